/*
 * Carries one reading of the device state from the device layer to the screens. The constructor
 * stores fourteen values, and the getters hand each one back unchanged, with nothing computed on
 * the way.
 */
package com.ao.sdk;

/**
 * The device state as the screens read it. -1 marks a value the device does not report.
 */
public class AoDeviceStatusInfo {
	/**
	 * Every field is private and is written only in the constructor, so a status object never
	 * changes once built and each new reading needs a new object.
	 */
	private int mNetworkStatus;
	private int mBatteryStatus;
	private int mBatteryUsage;
	private int mStorageType;
	private int mCaptureNumber;
	private int mRemainingRecordTime;
	private int mOrientation;
	private int mRecordingTime;
	private int mHorizontalAngle;
	private int mVerticalAngle;
	private int mHeightAngle;
	private int mEis_Depression;
	private int mEis_Margin;
	private int mTimeLapseProgress;
	private int mSensorAccX;
	private int mSensorAccY;
	private int mSensorAccZ;

	/**
	 * @param batteryStatus  charging state
	 * @param batteryUsage   battery level step
	 * @param captureNumber  pictures that still fit
	 * @param remainingRecordTime seconds of video that still fit
	 * @param recordingTime  seconds recorded so far
	 */
	public AoDeviceStatusInfo(int networkStatus, int batteryStatus, int batteryUsage, int storageType,
			int captureNumber, int remainingRecordTime, int orientation, int recordingTime,
			int horizontalAngle, int verticalAngle, int heightAngle,
			int eis_Depression, int eis_Margin, int timeLapseProgress) {
		// Values are stored as given, with no range check, so a -1 for an unreported value reaches
		// the getters unchanged. All fourteen parameters are ints taken by position, so two
		// swapped arguments still compile.
		this.mNetworkStatus = networkStatus;
		this.mBatteryStatus = batteryStatus;
		this.mBatteryUsage = batteryUsage;
		this.mStorageType = storageType;
		this.mCaptureNumber = captureNumber;
		this.mRemainingRecordTime = remainingRecordTime;
		this.mOrientation = orientation;
		this.mRecordingTime = recordingTime;
		this.mHorizontalAngle = horizontalAngle;
		this.mVerticalAngle = verticalAngle;
		this.mHeightAngle = heightAngle;
		// The two EIS values travel here as plain ints, while AoExifInfo keeps its EIS depression
		// and margin as shorts.
		this.mEis_Depression = eis_Depression;
		this.mEis_Margin = eis_Margin;
		this.mTimeLapseProgress = timeLapseProgress;
	}

	public int getNetworkStatus() {
		return mNetworkStatus;
	}

	public int getBatteryStatus() {
		return mBatteryStatus;
	}

	public int getBatteryUsage() {
		return mBatteryUsage;
	}

	public int getStorageType() {
		return mStorageType;
	}

	public int getCaptureNumber() {
		return mCaptureNumber;
	}

	public int getRemainingRecordTime() {
		return mRemainingRecordTime;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public int getRecordingTime() {
		return mRecordingTime;
	}

	public int getHorizontalAngle() {
		return mHorizontalAngle;
	}

	public int getVerticalAngle() {
		return mVerticalAngle;
	}

	public int getHeightAngle() {
		return mHeightAngle;
	}

	public int getEis_Depression() {
		return mEis_Depression;
	}

	public int getEis_Margin() {
		return mEis_Margin;
	}

	public int getTimeLapseProgress() {
		return mTimeLapseProgress;
	}

	public int getSensorAccX() {
		return mSensorAccX;
	}

	public int getSensorAccY() {
		return mSensorAccY;
	}

	public int getSensorAccZ() {
		return mSensorAccZ;
	}
}
