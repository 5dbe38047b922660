package com.fenveno.common_app_dv822;

/**
 * Markers of a JPEG in the live-view stream: start of image and end of image.
 */
public class AofConstants {
    public static final byte[] START_OF_IMAGE = { (byte)0xFF, (byte)0xD8 };
    /**
     * These arrays are mutable and shared; callers must not write into them.
     */
    public static final byte[] END_OF_FILE    = { (byte)0xFF, (byte)0xD9 };
}
