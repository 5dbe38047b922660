package com.ao.pixpro.playback.frg_slidemenu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Helpers shared by playback and the live view: finding a value in a list, and making a square
 * thumbnail from a rectangular one.
 */
public class Ao_CommonUtilities
{
    private static Ao_CommonUtilities myInstance = null;

    public static Ao_CommonUtilities getCommonUilitesInstance()
    {
        // The instance is made on first use and kept for the process.
        if (myInstance == null) myInstance = new Ao_CommonUtilities();
        return myInstance;
    }

    // index of item in array, -1 when absent or the array is null
    public int toFindItemInArray(int[] array, int item)
    {
        if (array == null) return -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == item) return i;
        }
        return -1;
    }

    // the centred square cut from the bitmap, turned by orientation degrees
    public Bitmap createPruneBitmap(Bitmap src, int orientation)
    {
        // The cut is the largest centred square; 400x300 gives size 300, cut at x 50 and y 0.
        int size = Math.min(src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        // The square is rotated after the cut, so it stays square; a 0 orientation skips the
        // rotation.
        if (orientation != 0) matrix.postRotate(orientation);
        // With filtering on, the rotated pixels are smoothed.
        return Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size, matrix, true);
    }

    // the whole bitmap, turned by orientation degrees, centred on a black square
    public Bitmap createRectangleBitmap(Bitmap src, int orientation)
    {
        Matrix matrix = new Matrix();
        if (orientation != 0) matrix.postRotate(orientation);
        Bitmap turned = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        // For example, 400x300 turned 90 becomes 300x400; size is 400, the picture is drawn at x
        // 50 and y 0, with black bars left and right.
        int size = Math.max(turned.getWidth(), turned.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        // The bitmap filter smooths the drawn pixels.
        canvas.drawBitmap(turned, (size - turned.getWidth()) / 2f, (size - turned.getHeight()) / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
