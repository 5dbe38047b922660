/*
 * Both public methods run the same MediaStore query on a different collection, matching
 * DISPLAY_NAME exactly and returning the _ID and DATA columns; the caller reads and closes the
 * cursor.
 */
package com.ao.sdk.utility.streaming;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds a media file in MediaStore by its file name (scoped storage, Android 10 and later).
 */
public class AoStorageNewVersion {

    public static Cursor quickLoadPhotoFiles(Context context, String fileName) {
        return quickLoad(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileName);
    }

    public static Cursor quickLoadVideoFiles(Context context, String fileName) {
        return quickLoad(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileName);
    }

    /**
     * The name is passed as a bound selection argument, so quotes in it need no escaping; the
     * resolver may return null instead of a cursor.
     */
    private static Cursor quickLoad(Context context, Uri uri, String fileName) {
        return context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{fileName}, null);
    }
}
