package com.ao.sdk.utility;

import android.content.Context;

import com.ao.sdk.expanderview.AoExpanderView;
import com.ao.sdk.utility.streaming.AoMJpegPlayer;

/**
 * A media player for one camera's clip: the camera type, the renderer callback, the holder it
 * plays for and, for cameras that stream MJPEG, that stream's player.
 */
public class AoMediaPlayer {
    private Context mContext;
    private int mCameraType;
    private AoExpanderView.IExpanderViewCallback mCallback;
    private int mPlayerMode;
    private int mHolderId;
    private AoMJpegPlayer mMJpegPlayer;

    public AoMediaPlayer(Context context, int cameraType, AoExpanderView.IExpanderViewCallback callback,
                         int playerMode, int holderId, AoMJpegPlayer mjpegPlayer) {
        mContext = context;
        mCameraType = cameraType;
        mCallback = callback;
        mPlayerMode = playerMode;
        mHolderId = holderId;
        mMJpegPlayer = mjpegPlayer;
    }
}
