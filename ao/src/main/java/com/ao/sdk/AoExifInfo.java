package com.ao.sdk;

/**
 * The EXIF values AoDeviceManager.aoDeviceGetExif hands on: duration, unfold type, EIS values
 * and model name.
 */
public class AoExifInfo {
    private int mDuration = 0;
    private int mUnfoldModeType = 0;
    /**
     * The EIS values are shorts, so int sources must be cast.
     */
    private short mEISDepression = 0;
    private short mEISMargin = 0;
    /**
     * Stays null until set, while the numbers start at 0.
     */
    private String mModelName = null;

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setUnfoldModeType(int type) {
        mUnfoldModeType = type;
    }

    public void setEISDepression(short depression) {
        mEISDepression = depression;
    }

    public void setEISMargin(short margin) {
        mEISMargin = margin;
    }

    public void setModelName(String name) {
        mModelName = name;
    }
}
