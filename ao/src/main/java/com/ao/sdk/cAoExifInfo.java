package com.ao.sdk;

import com.aoflibrary.IAofExpander;

/**
 * What AoEXIFParser reads from a JPEG's EXIF (or a video's header): model, mode, unfold and
 * lens calibration values, and the g-sensor reading.
 */
public class cAoExifInfo {
    public String mModelName = null;
    public int mMovDuration = 0;
    public int mUnfoldMode = 0;
    public int mCameraMode = 0;
    public int mVRMode = 0;
    public int mFileType = 0;
    /**
     * The two EIS values start at -1, while every other number starts at 0.
     */
    public int mEisDepression = -1;
    public int mEisMargin = -1;
    public int mSphereType = 0;
    public int mGPSTag = 0;

    public float mPitch = 0;
    public float mYaw = 0;
    public float mRoll = 0;
    public float mCenterX = 0;
    public float mCenterY = 0;
    public float mRadius = 0;

    /**
     * Stays null unless the parser stores g-sensor data.
     */
    public IAofExpander.Axis[] mGyroData = null;
}
