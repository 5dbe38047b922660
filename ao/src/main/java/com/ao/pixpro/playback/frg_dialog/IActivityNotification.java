package com.ao.pixpro.playback.frg_dialog;

/**
 * Lets the hosting activity tell the About screen the camera's firmware version (null when no
 * camera is connected).
 */
public interface IActivityNotification {
    /**
     * The About box takes this only while registered, between its onStart and onStop.
     */
    void notifyFWVersion(String fwVersion);
}
