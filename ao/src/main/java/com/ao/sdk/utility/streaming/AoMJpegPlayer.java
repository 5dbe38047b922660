package com.ao.sdk.utility.streaming;

import com.ao.sdk.expanderview.AoExpanderView;

/**
 * The MJPEG source of a media player, for one kind of camera (1 Pana, 2 Xatics); its frames go to
 * the renderer behind the callback.
 */
public class AoMJpegPlayer {
    private AoExpanderView.IExpanderViewCallback mCallback;
    private int mPlayerType;

    public AoMJpegPlayer(AoExpanderView.IExpanderViewCallback callback, int playerType) {
        mCallback = callback;
        mPlayerType = playerType;
    }
}
