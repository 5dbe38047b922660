package com.ao.sdk.utility.streaming;

import com.ao.sdk.expanderview.AoExpanderView;

/**
 * The MJPEG source of a media player, for one kind of camera (1 Pana, 2 Xatics), made with the
 * renderer callback its frames would go to. Callers only make and hand it on; it keeps neither.
 */
public class AoMJpegPlayer {

    /**
     * Neither the callback nor playerType is stored or checked.
     */
    public AoMJpegPlayer(AoExpanderView.IExpanderViewCallback callback, int playerType) {
    }
}
