/*
 * One reader thread per source decodes frames, stores the latest in mCurFrame and asks for a
 * redraw; onDraw, on the main thread, paints it centred, rotated and scaled. A one-shot thumbnail
 * request placed with takeOneFrame is served from the next decoded frame. Clearing mRunning and
 * mSource stops the loop.
 */
package com.fenveno.pixproapp_common_liveview.frg_normalliveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenveno.pixproapp_common_liveview.Aof_LogCat;

/**
 * Shows the frames of an MjpegInputStream: a thread reads them and the view draws the latest,
 * fitted to the view (display mode 4) or filling it, turned by the camera's orientation
 * (0..3 quarter turns).
 */
public class MjpegView extends View {

    private static final String TAG = "[MjpegView] ";

    public static final int SIZE_BEST_FIT = 4;

    public interface onthumbLoaderListener {
        public void onImageLoader(Bitmap bmp);
    }

    private int mDisplayMode = SIZE_BEST_FIT;
    private int mRotation = 0;
    private MjpegInputStream mSource = null;
    private Thread mPlayThread = null;
    /**
     * Both flags are written on one thread and read on the other, so volatile makes each change
     * visible without locking.
     */
    private volatile boolean mRunning = false;
    private volatile Bitmap mCurFrame = null;
    private final Rect mDisplayRect = new Rect();

    private onthumbLoaderListener mThumbListener = null;
    private int mThumbWidth = 0;
    private int mThumbHeight = 0;

    public MjpegView(Context context) {
        super(context);
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public void SetMjpegRotation(int orientation) {
        mRotation = orientation;
        postInvalidate();
    }

    /**
     * Starts showing the stream's frames, in place of any stream shown before.
     */
    public void setSource(MjpegInputStream source) {
        OnlyStopShowMJpg();
        mSource = source;
        mRunning = true;
        final MjpegInputStream playSource = source;
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Comparing with playSource ends an older thread after setSource has replaced its
                // source, even though mRunning is true again for the new one.
                while(mRunning && mSource == playSource) {
                    Bitmap frame;
                    try {
                        frame = playSource.readMjpegFrame();
                    } catch (Exception e) {
                        Aof_LogCat.data_e(TAG, "read frame error : " + e);
                        break;
                    }
                    if(frame == null) {
                        // A read error or the end of the stream ends this thread; the last frame
                        // stays stored.
                        break;
                    }
                    mCurFrame = frame;
                    Aof_DeliverThumbnail(frame);
                    postInvalidate();
                }
            }
        }, "MjpegView");
        mPlayThread.start();
    }

    /**
     * Stops showing frames; the stream itself stays open for its owner to close.
     */
    public void OnlyStopShowMJpg() {
        mRunning = false;
        mSource = null;
        mPlayThread = null;
    }

    /**
     * The next frame, scaled to width x height, goes to the listener on the main thread.
     */
    public void takeOneFrame(onthumbLoaderListener listener, int width, int height) {
        synchronized (this) {
            mThumbListener = listener;
            mThumbWidth = width;
            mThumbHeight = height;
        }
    }

    /**
     * Where the current frame is drawn within the view.
     */
    public Rect getDisplayBmpSize() {
        synchronized (mDisplayRect) {
            // Before the first frame is drawn the rect is empty, and the whole view is reported.
            if(mDisplayRect.isEmpty()) {
                return new Rect(0, 0, getWidth(), getHeight());
            }
            return new Rect(mDisplayRect);
        }
    }

    private void Aof_DeliverThumbnail(Bitmap frame) {
        final onthumbLoaderListener listener;
        final Bitmap thumb;
        synchronized (this) {
            if(mThumbListener == null) {
                return;
            }
            listener = mThumbListener;
            // Scaled inside the lock so a new request cannot change the size midway; a size of 0
            // or less becomes 1 because createScaledBitmap refuses non-positive sizes. Clearing
            // the listener serves each request a single frame.
            thumb = Bitmap.createScaledBitmap(frame, Math.max(1, mThumbWidth), Math.max(1, mThumbHeight), true);
            mThumbListener = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onImageLoader(thumb);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        OnlyStopShowMJpg();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        Bitmap frame = mCurFrame;
        // After a stop the view shows only black, even though a frame is still stored.
        if(frame == null || !mRunning) {
            return;
        }
        // An odd number of quarter turns swaps width and height, so the fit is computed on the
        // turned frame.
        boolean turned = (mRotation % 2) == 1;
        int bmpW = turned ? frame.getHeight() : frame.getWidth();
        int bmpH = turned ? frame.getWidth() : frame.getHeight();
        int viewW = getWidth();
        int viewH = getHeight();
        int drawW = viewW;
        int drawH = viewH;
        if(mDisplayMode == SIZE_BEST_FIT && bmpW > 0 && bmpH > 0) {
            float ratio = (float)bmpW / bmpH;
            drawW = viewW;
            // Fit the width first and fall back to the height if that is too tall: a 640x480 frame
            // turned once is 480x640, ratio 0.75; in a 1080x1920 view that gives 1080x1440,
            // centred with top 240.
            drawH = (int)(viewW / ratio);
            if(drawH > viewH) {
                drawH = viewH;
                drawW = (int)(viewH * ratio);
            }
        }
        int left = (viewW - drawW) / 2;
        int top = (viewH - drawH) / 2;
        synchronized (mDisplayRect) {
            mDisplayRect.set(left, top, left + drawW, top + drawH);
        }
        Matrix matrix = new Matrix();
        // The frame's centre goes to the origin, is turned, its turned size is scaled to the drawn
        // size and it is moved to the view's centre; in other modes drawW and drawH are the view's
        // size, so the frame is stretched to fill it.
        matrix.postTranslate(-frame.getWidth() / 2f, -frame.getHeight() / 2f);
        matrix.postRotate(mRotation * 90);
        matrix.postScale((float)drawW / bmpW, (float)drawH / bmpH);
        matrix.postTranslate(viewW / 2f, viewH / 2f);
        canvas.drawBitmap(frame, matrix, null);
    }
}
