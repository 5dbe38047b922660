package com.ao.sdk;

/**
 * One parameter as common values: its id, current value, status, the values to show and the
 * values that can be chosen.
 */
public class AoDeviceParaInfo {
	private int mParaID;
	private int mParaCurValue;
	private AoDeviceConstant._CST_PARA_STATUS mParaStatus;
	private int[] mVisibleList;
	private int[] mAvailableList;

	public AoDeviceParaInfo(int paraID, int paraCurValue, AoDeviceConstant._CST_PARA_STATUS paraStatus,
			int[] visibleList, int[] availableList) {
		this.mParaID = paraID;
		this.mParaCurValue = paraCurValue;
		this.mParaStatus = paraStatus;
		// Both lists are kept and returned as passed, not copied, so changing one from outside
		// changes this object.
		this.mVisibleList = visibleList;
		this.mAvailableList = availableList;
	}

	public int getParaID() {
		return mParaID;
	}

	public int getParaCurValue() {
		return mParaCurValue;
	}

	public AoDeviceConstant._CST_PARA_STATUS getParaStatus() {
		return mParaStatus;
	}

	public int[] getVisibleList() {
		return mVisibleList;
	}

	public int[] getAvailableList() {
		return mAvailableList;
	}
}
