package com.fenveno.pixproapp_common_liveview.frg_about;

/**
 * What the host activity tells the About screen once the camera has answered.
 */
public interface IActivityNotification {
    /**
     * This may arrive before the screen's view exists; it is then dropped.
     */
    public void notifyFWVersion(String fwVersion);
}
