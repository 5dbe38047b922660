/*
 * Looks at each file's extension to choose one MIME type for the whole batch and turns each path
 * into a provider URI. It then starts a chooser that grants read access to those URIs. The context
 * must be an Activity, because the chooser is started for a result with request code 106.
 */
package com.ao.pixpro.playback.playbackview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ao.pixpro.playback.AoMediaInfo;
import com.ao.utility.AoDBug;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Hands the phone's files to the share sheet (ACTION_SEND_MULTIPLE), as content URIs of the
 * app's file provider.
 */
public class ShareMedia {
    private static final String TAG = "ShareMedia";
    private final Context mContext;

    public ShareMedia(Context context) {
        mContext = context;
    }

    // showAlert is false everywhere it is called: the share sheet opens at once
    public void shareMultipleMedia(ArrayList<AoMediaInfo> mediaInfo, boolean showAlert) {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean allVideo = true;
        boolean anyVideo = false;
        for (AoMediaInfo info : mediaInfo) {
            String path = info.getFilePath();
            // Lowercasing with a fixed locale lets ".MP4" match whatever the device language.
            String lower = path.toLowerCase(Locale.ENGLISH);
            if (!lower.endsWith(".mp4") && !lower.endsWith(".mov")) {
                allVideo = false;
            } else {
                anyVideo = true;
            }
            try {
                uris.add(FileProvider.getUriForFile(mContext, mContext.getPackageName(), new File(path)));
            } catch (IllegalArgumentException e) {
                AoDBug.e(TAG, "not shareable: " + path);
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType(allVideo ? "video/*" : (anyVideo ? "*/*" : "image/*"));
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Without this flag the receiving app could not open the content URIs.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) mContext).startActivityForResult(Intent.createChooser(share, "Share via.."), 106);
    }
}
