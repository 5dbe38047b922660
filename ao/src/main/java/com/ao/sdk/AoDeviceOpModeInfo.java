package com.ao.sdk;

/**
 * The device's current operating mode and the modes it offers, as common mode values.
 */
public class AoDeviceOpModeInfo {
	private int mCurOperatingMode;
	private int[] mOperateModeList;

	public AoDeviceOpModeInfo(int curOperatingMode, int[] operateModeList) {
		this.mCurOperatingMode = curOperatingMode;
		// The array is kept as passed, not copied, so later changes by the caller show through the
		// getter.
		this.mOperateModeList = operateModeList;
	}

	public int getCurOperatingMode() {
		return mCurOperatingMode;
	}

	public int[] getOperateModeList() {
		return mOperateModeList;
	}
}
