package com.ao.sdk.expanderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view that shows the live-view or playback frames. This is a plain renderer: it draws the
 * last frame it was given, fitted into the view, turned by the camera orientation and scaled by
 * the zoom the code sets; the 360-degree unfolding settings (image type, VR, input source, view
 * mode, lens calibration, EIS) are taken but not applied.
 */
public class AoExpanderView extends View {

    public interface IExpanderViewCallback
    {
        void onSurfaceCreated(SurfaceTexture surface, Object trackListener, Object trackerName);
        void onSetFrame(Object param);
        void onDrawFrameEnd(Object width, Object height);
        void onDrawFrame(Object param);
        void onDraw(Canvas canvas);
        void onScreenshotTaken(Bitmap screenShot);
    }

    private IExpanderViewCallback mCallback;
    private int mOrientation = 0;
    private boolean mCanScale = false;
    private float mMaxScale = 1f;
    private float mScale = 1f;
    /**
     * volatile because aoToDrawImage may write it from the stream thread while onDraw reads it on
     * the UI thread.
     */
    private volatile Bitmap mFrame = null;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();

    public AoExpanderView(Context context, int imageType, IExpanderViewCallback callback, boolean isVR) {
        super(context);
        mCallback = callback;
    }

    // The view is ready to take frames once it is attached.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCallback != null) mCallback.onSurfaceCreated(null, null, null);
    }

    public void aoSetImageType(int imageType, boolean isVR) {
    }

    public void aoSetInputSourceType(boolean isEqSource) {
    }

    public void aoSetLensCalib(float a, float b, float c, float d, float e, float f) {
    }

    public void aoSetViewMode(int mode) {
    }

    // camera orientation in quarter turns
    public void aoSetOrientation(int orientation) {
        mOrientation = orientation;
        postInvalidate();
    }

    public void aoSetEIS(float depression, float margin) {
    }

    public void aoCanToScale(boolean canScale) {
        mCanScale = canScale;
    }

    public void aoSetMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void aoZoomTo(float scale) {
        if (mCanScale) {
            // Capped at mMaxScale but not floored; the call is ignored entirely while scaling is
            // off.
            mScale = Math.min(scale, mMaxScale);
            postInvalidate();
        }
    }

    // May be called from the stream thread; the frame is drawn on the next pass.
    public void aoToDrawImage(Bitmap frame) {
        mFrame = frame;
        if (mCallback != null) mCallback.onSetFrame(frame);
        postInvalidate();
    }

    public boolean aoOnFingerTouch(MotionEvent event) {
        return false;
    }

    public void onPause() {
    }

    public void deInstance() {
        mFrame = null;
        mCallback = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once into a local, so a frame set during this pass cannot mix two bitmaps.
        Bitmap frame = mFrame;
        if (frame != null && !frame.isRecycled() && getWidth() > 0 && getHeight() > 0) {
            if (mCallback != null) mCallback.onDrawFrame(frame);
            // Odd quarter turns swap width and height for fitting: a 1920x1080 frame turned once
            // fits as 1080x1920.
            boolean turned = (mOrientation % 2) != 0;
            float fw = turned ? frame.getHeight() : frame.getWidth();
            float fh = turned ? frame.getWidth() : frame.getHeight();
            // Fit inside the view, then zoom. A 1080x1920 fit into a 1080x1080 view gives min(1,
            // 0.5625) = 0.5625, times mScale.
            float scale = Math.min(getWidth() / fw, getHeight() / fh) * mScale;
            // The order matters: centre the bitmap on the origin, turn it there, scale it, then
            // move it to the view centre. Turning after the move would swing it off the view.
            mMatrix.reset();
            mMatrix.postTranslate(-frame.getWidth() / 2f, -frame.getHeight() / 2f);
            mMatrix.postRotate(90 * mOrientation);
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(frame, mMatrix, mPaint);
            if (mCallback != null) mCallback.onDrawFrameEnd(getWidth(), getHeight());
        }
        // Runs on every pass, whether or not a frame was drawn.
        if (mCallback != null) mCallback.onDraw(canvas);
    }
}
