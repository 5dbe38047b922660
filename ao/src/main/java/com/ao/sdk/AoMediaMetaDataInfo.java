package com.ao.sdk;

import com.aoflibrary.IAofExpander;

/**
 * What AoMediaMetaDataParser reads from the boxes of an MP4/MOV file: camera and VR mode, lens
 * calibration, stereo/sphere type, and the gyro and accelerometer data with their rate and offsets.
 */
public class AoMediaMetaDataInfo {
    public int mCameraMode = 0;
    public int mVRMode = 0;
    public int mSphereType = 0;
    public int mStereoMode = 0;

    public float mPitch = 0;
    public float mYaw = 0;
    public float mRoll = 0;
    public float mCenterX = 0;
    public float mCenterY = 0;
    public float mRadius = 0;

    public float mDataRate = 0;
    /**
     * The axis arrays start null and stay so until the parser fills them, while the counts and
     * offsets start at 0.
     */
    public IAofExpander.Axis[] mGyroData = null;
    public IAofExpander.Axis[] mAccelData = null;
    public int mGyroData_number = 0;
    public int mGyro_LC_offset = 0;
    public int mGyro_RS_offset = 0;
    public int mAccel_LC_offset = 0;
    public int mAccel_RS_offset = 0;
}
