/*
 * Holds the camera status fields, with one read-only getter each. The fields are package-private,
 * so only code in com.fenveno.SDK.aofcameralib can write them. Callers elsewhere see them through
 * the getters or through the Aof_DeviceStatus copy.
 */
package com.fenveno.SDK.aofcameralib;

/**
 * The camera state as the command thread last read it (AofCameraController.mAofDSCStatus).
 * Operating mode: 8 capture, 16 movie, 256 playback. Recording time -1 means not recording.
 */
public class AofDSCStatus {
	int		mBatteryStatus;
	int		mBatteryUsage;
	int		mDscOrientation;
	int		mStorageType;
	long	mCaptureNumber;
	long	mRemainingRecordTime;
	/**
	 * Starts at -1, so a fresh status reads as not recording until a value is stored.
	 */
	long	mRecordingTime = -1;
	long	mFlashStatus;
	long	mOperatingMode;
	long	mHorizontalAngle;
	long	mVerticalAngle;
	long	mHeightAngle;
	long	mSensorAccX;
	long	mSensorAccY;
	long	mSensorAccZ;
	/**
	 * Starts empty, so getProtocolVersion gives an empty string rather than null until it is set.
	 */
	String	mProtocolVersion = "";
	float	mEis_Depression;
	float	mEis_Margin;

	public int getBatteryStatus() { return mBatteryStatus; }
	public int getBatteryUsage() { return mBatteryUsage; }
	public int getDscOrientation() { return mDscOrientation; }
	public int getStorageType() { return mStorageType; }
	public long getCaptureNumber() { return mCaptureNumber; }
	public long getRemainingRecordTime() { return mRemainingRecordTime; }
	public long getRecordingTime() { return mRecordingTime; }
	public long getFlashStatus() { return mFlashStatus; }
	public long getOperatingMode() { return mOperatingMode; }
	public long getHorizontalAngle() { return mHorizontalAngle; }
	public long getVerticalAngle() { return mVerticalAngle; }
	public long getHeightAngle() { return mHeightAngle; }
	public long getSensorAccX() { return mSensorAccX; }
	public long getSensorAccY() { return mSensorAccY; }
	public long getSensorAccZ() { return mSensorAccZ; }
	public String getProtocolVersion() { return mProtocolVersion; }
	public float getEis_Depression() { return mEis_Depression; }
	public float getEis_Margin() { return mEis_Margin; }
}
