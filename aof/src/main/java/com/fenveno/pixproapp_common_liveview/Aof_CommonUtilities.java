package com.fenveno.pixproapp_common_liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Small helpers the live-view fragments share: resource texts and colours, time and aperture
 * texts, the round thumbnail. One instance, freed by deleteInstance when the live view ends.
 */
public class Aof_CommonUtilities {

    private static Aof_CommonUtilities mInstance = null;

    /**
     * This is not synchronized, so two threads calling at once could each create an instance.
     * After deleteInstance, the next call makes a fresh one.
     */
    public static Aof_CommonUtilities getCommonUilitesInstance() {
        if(mInstance == null) {
            mInstance = new Aof_CommonUtilities();
        }
        return mInstance;
    }

    public static void deleteInstance() {
        mInstance = null;
    }

    public String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public int getResColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Seconds as HH:MM:SS.
     */
    public String SwtichTimeToHHMMSS(long seconds) {
        // Negative seconds show as 00:00:00.
        if(seconds < 0) {
            seconds = 0;
        }
        // 3725 gives 01:02:05. Past 99 hours the hours field grows wider. Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * The camera gives the f-number in tenths: 28 is F2.8.
     */
    public String ConvertApertureValue(int value) {
        // 28 gives F2.8, and 0 gives F0.0.
        return String.format(Locale.US, "F%.1f", value / 10.0f);
    }

    /**
     * The bitmap cut to the largest circle it holds, as the live view shows the latest thumbnail.
     */
    public Bitmap createCircleBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not offset, so a non-square source gives its top-left square, not its
        // centre.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Takes the bitmap off the view and recycles it.
     */
    public void releaseBitamp(ImageView view) {
        if(view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        // The bitmap is taken off the view before recycling so the view never draws a recycled
        // bitmap.
        view.setImageDrawable(null);
        if(drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if(bitmap != null && !bitmap.isRecycled()) {
                // The bitmap must not be shown anywhere else, since recycling frees it for every
                // user.
                bitmap.recycle();
            }
        }
    }
}
