/*
 * Plays the video that the single viewer stored with IAo_SetFileTable: it streams from the
 * camera's server path when the camera is selected, otherwise it plays the phone's raw file.
 * Playback starts on each resume and stops on pause, and the back button returns to the previous
 * fragment.
 */
package com.ao.pixpro.playback.frg_imageview;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoBaseFragment;
import com.ao.pixpro.playback.FileTable;

import java.io.File;

/**
 * Plays the video the single viewer chose: streamed from the camera, or the phone's file.
 */
public class AoFrg_VideoPlayer extends AoBaseFragment {
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback.frg_imageview.AoFrg_VideoPlayer";

    private VideoView mVideoView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ao_pb_videoplayer, container, false);
        mVideoView = (VideoView) view.findViewById(R.id.pb_video_view);
        view.findViewById(R.id.pb_video_back).setOnClickListener(v -> onBackPressed());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored file the player stays blank.
        FileTable ft = mCallBack.IAo_GetFileTable();
        if (ft == null) {
            return;
        }
        // A camera video is parsed as a server address; a phone video is wrapped as a file URI.
        Uri uri = mCallBack.IAo_IsCameraSelected() ? Uri.parse(ft.raw_server_path) : Uri.fromFile(new File(ft.raw_local_path));
        // The URI is set again on every resume, so playback starts from the beginning after a
        // pause.
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            // Stops the stream or file whenever the page leaves the screen.
            mVideoView.stopPlayback();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        mCallBack.IAo_GoBackPreviousFragment();
    }

    @Override
    public void ReleaseFragment() {
        mVideoView = null;
    }
}
