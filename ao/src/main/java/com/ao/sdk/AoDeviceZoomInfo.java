/*
 * Immutable zoom snapshot: the constructor stores six values and the getters return them
 * unchanged, so each zoom update needs a new object.
 */
package com.ao.sdk;

/**
 * The zoom state: its type, the optical and digital step counts and current steps, and the zoom
 * rate times 100.
 */
public class AoDeviceZoomInfo {
	/**
	 * Either CST_ZOOM_NONE or CST_ZOOM_DIG; the enum has no other value.
	 */
	private AoDeviceConstant._CST_ZOOM_TYPE mZoomType;
	private int mOptMaxStep;
	private int mDigMaxStep;
	private int mOptCurStep;
	private int mDigCurStep;
	/**
	 * The rate is stored times 100, so 250 here stands for a 2.5x zoom.
	 */
	private int mZoomValue;

	public AoDeviceZoomInfo(AoDeviceConstant._CST_ZOOM_TYPE zoomType, int optMaxStep, int digMaxStep,
			int optCurStep, int digCurStep, int zoomValue) {
		this.mZoomType = zoomType;
		this.mOptMaxStep = optMaxStep;
		this.mDigMaxStep = digMaxStep;
		this.mOptCurStep = optCurStep;
		this.mDigCurStep = digCurStep;
		this.mZoomValue = zoomValue;
	}

	public AoDeviceConstant._CST_ZOOM_TYPE getZoomType() {
		return mZoomType;
	}

	public int get_OptMaxStep() {
		return mOptMaxStep;
	}

	public int get_DigMaxStep() {
		return mDigMaxStep;
	}

	public int get_OptCurStep() {
		return mOptCurStep;
	}

	public int get_DigCurStep() {
		return mDigCurStep;
	}

	public int getZoomValue() {
		return mZoomValue;
	}
}
