package com.ao.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Reads the phone's shared media through MediaStore (scoped storage, Android 10 and later) and
 * makes bitmaps and EXIF readers for media files.
 */
public class ScopedStorageUtility {
    /**
     * These columns are also those of the empty cursor in orEmpty, so callers see _ID, DATA,
     * DISPLAY_NAME in this order whether or not the provider answered.
     */
    private static final String[] PROJECTION = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME};

    // All photos, or those whose path contains the given text
    public static Cursor loadPhotoFiles(Context context, String pathPart) {
        return load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pathPart);
    }

    // All videos, or those whose path contains the given text
    public static Cursor loadVideoFiles(Context context, String pathPart) {
        return load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pathPart);
    }

    // The videos of the given file name, or those whose path also contains pathPart
    public static Cursor quickLoadAssignVideoFile(Context context, String fileName, String pathPart) {
        String where = MediaStore.MediaColumns.DISPLAY_NAME + " = ?";
        String[] args = {fileName};
        if (pathPart != null && !pathPart.isEmpty()) {
            where += " AND " + MediaStore.MediaColumns.DATA + " LIKE ?";
            // Arguments follow the order of the ? marks, name first. For example, pathPart "DCIM"
            // becomes "%DCIM%". A % or _ inside pathPart also acts as a LIKE wildcard.
            args = new String[]{fileName, "%" + pathPart + "%"};
        }
        return orEmpty(context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, where, args, null));
    }

    private static Cursor load(Context context, Uri uri, String pathPart) {
        // A null selection and null arguments ask for every row.
        String where = null;
        String[] args = null;
        // Null and empty pathPart both mean no path filter.
        if (pathPart != null && !pathPart.isEmpty()) {
            where = MediaStore.MediaColumns.DATA + " LIKE ?";
            args = new String[]{"%" + pathPart + "%"};
        }
        return orEmpty(context.getContentResolver().query(uri, PROJECTION, where, args, null));
    }

    // A phone without a media provider has no shared media: an empty cursor
    private static Cursor orEmpty(Cursor cursor) {
        // The result is never null. The caller owns the cursor and closes it.
        return (cursor != null) ? cursor : new MatrixCursor(PROJECTION);
    }

    // Deletes the files of the app's folder of that name (e.g. "/Temp"), where downloads are written
    public static void deleteTempFile(Context context, String dirName) {
        // listFiles gives null when the folder is missing or not a folder. Only plain files go:
        // subfolders stay, and a failed delete is ignored.
        File[] files = new File(context.getFilesDir(), dirName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public static ExifInterface getExifInterface(String path, Context context, String pathPart) {
        try {
            // Null when the file can't be read.
            return new ExifInterface(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The image of the file scaled to width x height and turned by orientation degrees. keepRatio
     * true keeps the image's aspect ratio inside that box.
     */
    public static Bitmap createBitmap(String path, Context context, int width, int height, boolean keepRatio, String pathPart, int orientation) {
        // A box without area gives null before any decoding.
        if (width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. If the file can't be read, the size stays too small
        // for the loop, sample stays 1, and the second decode gives null.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int sample = 1;
        // Doubles while the halved image still covers the box in both sides, so the decode is
        // never smaller than asked. For example, 4000x3000 into 1000x750 gives 2, then 4, and
        // stops before 8 (4000/8 = 500 < 1000).
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap src = decodeFile(path, options);
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        if (keepRatio) {
            // For example, 1000x750 into 500x500: scale = min(0.5, 0.667) = 0.5, giving 500x375.
            // Max(1, ...) keeps a very thin image at least one pixel wide, because
            // createScaledBitmap refuses 0.
            float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
            width = Math.max(1, Math.round(src.getWidth() * scale));
            height = Math.max(1, Math.round(src.getHeight() * scale));
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        // No turn, so no second copy.
        if (orientation == 0) {
            return scaled;
        }
        Matrix matrix = new Matrix();
        // For 90 or 270 degrees, the result's width and height swap.
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
    }

    // through a stream of our own (BitmapFactory.decodeFile closes its descriptor in a way the
    // JVM host refuses)
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // The stream is closed after decoding, whether it succeeded or not.
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
