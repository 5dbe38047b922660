package com.ao.sdk.utility;

import android.content.Context;

import com.ao.sdk.expanderview.AoExpanderView;
import com.ao.sdk.utility.streaming.AoMJpegPlayer;

/**
 * A media player for one camera's clip, made from the camera type, the renderer callback, the
 * holder it plays for and, for cameras that stream MJPEG, that stream's player. Callers only
 * make and hand it on; it plays nothing itself, so it keeps none of these.
 */
public class AoMediaPlayer {

    /**
     * None of the arguments is stored or checked; the same arguments always give an object with no
     * state.
     */
    public AoMediaPlayer(Context context, int cameraType, AoExpanderView.IExpanderViewCallback callback,
                         int playerMode, int holderId, AoMJpegPlayer mjpegPlayer) {
    }
}
