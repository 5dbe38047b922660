package com.ao.sdk;

/**
 * The point of the last touch focus and its result.
 */
public class AoDeviceFocusInfo {
	private int mFocus_X;
	private int mFocus_Y;
	private int mResultCode;

	/**
	 * All values are fixed at construction, since there are no setters.
	 */
	public AoDeviceFocusInfo(int focus_X, int focus_Y, int resultCode) {
		this.mFocus_X = focus_X;
		this.mFocus_Y = focus_Y;
		this.mResultCode = resultCode;
	}

	public int getFocus_X() {
		return mFocus_X;
	}

	public int getFocus_Y() {
		return mFocus_Y;
	}

	public int getResultCode() {
		return mResultCode;
	}
}
