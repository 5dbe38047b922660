package com.ao.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Bitmap helpers: a centred crop at a given size, and the height-to-width ratio of an image file.
 */
public class AoBitmapTool {

    /**
     * Scales the source so it covers width x height and cuts the centre out. A source already of
     * that size is returned as it is.
     */
    public static Bitmap aoCreateCenteredBitmap(Bitmap src, int width, int height)
    {
        // Returns the same instance, so recycling the result also recycles src.
        if (src.getWidth() == width && src.getHeight() == height)
            return src;

        // The larger ratio covers both sides. For example, 400x300 into 200x200 gives scale
        // max(0.5, 0.667) = 0.667, so the image is 267x200, shifted by x = -33 and y = 0.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Height divided by width of the image in the file, read from its header; 0 when the file
     * can't be decoded.
     */
    public static float aoGetBitmapAspectRatio(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return 0;
        // For example, a 4000x3000 image gives 0.75.
        return (float) options.outHeight / (float) options.outWidth;
    }
}
