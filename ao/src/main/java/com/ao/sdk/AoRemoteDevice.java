package com.ao.sdk;

import android.os.Bundle;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base of every device class. AoDeviceManager holds the current device as this type and calls
 * the sendCmd_* commands and the toGet* getters; a device class overrides what its protocol
 * offers. What it does not override is not supported: commands return false, getters null (the
 * model type -1) and the busy and recording checks false.
 * Results go to mCallback.
 */
public abstract class AoRemoteDevice {

	/** The steps of the command flows a device runs. */
	public enum STATE_MACHINE {
		/**
		 * The order of these constants sets their ordinal(), so inserting one shifts every
		 * constant after it.
		 */
		READY,
		SWITCH_MODE_CAPTURE,
		SWITCH_MODE_MOVIE,
		SWITCH_MODE_LOOPREC,
		SWITCH_MODE_PB,
		START_REC,
		STOP_REC,
		GET_MOV_DURATION
	}

	/**
	 * Null until set and null again after onDestroy, so every use of it has to allow for null.
	 */
	protected IDeviceManagerResponse mCallback = null;
	protected boolean mIsInitialDone = false;
	/**
	 * Null means nothing is supported, and toCheckSupportFuncAt then returns false for every id.
	 */
	protected int[] mSupportList = null;
	/** Commands waiting to be sent, one Bundle each, oldest first. */
	protected Queue<Bundle> executedCmdQ = new ConcurrentLinkedQueue<>();

	/**
	 * Stays -1 until DeviceSetCommandType is called.
	 */
	private int mCommandType = -1;

	/** A reply the camera sends after this is dropped: the devices' posts check mCallback. */
	protected void onDestroy() {
		executedCmdQ.clear();
		mCallback = null;
	}

	protected void DeviceStartConnect() {
	}

	protected void DeviceStopConnect() {
	}

	/** The discovery type that created this device (see AoDeviceManager). */
	protected void DeviceSetCommandType(int commandType) {
		mCommandType = commandType;
	}

	public int DeviceGetCommandType() {
		return mCommandType;
	}

	/* commands */

	protected boolean sendCmd_InitialDevice() {
		return false;
	}

	protected boolean sendCmd_SwitchOpMode(int opMode) {
		return false;
	}

	protected boolean sendCmd_SwitchToPlaybackMode() {
		return false;
	}

	protected boolean sendCmd_SwitchToPlaybackMode(int pbMode) {
		return false;
	}

	protected boolean sendCmd_StartCapture(AoGpsInfo gpsInfo) {
		return false;
	}

	protected boolean sendCmd_StopCapture() {
		return false;
	}

	protected boolean sendCmd_StartRecord() {
		return false;
	}

	/**
	 * A device that records with GPS must override this overload as well; overriding only
	 * sendCmd_StartRecord() leaves this one returning false.
	 */
	protected boolean sendCmd_StartRecord(AoGpsInfo gpsInfo) {
		return false;
	}

	protected boolean sendCmd_StopRecord() {
		return false;
	}

	protected boolean sendCmd_StartPIV(AoGpsInfo gpsInfo) {
		return false;
	}

	protected boolean sendCmd_SetDeviceParameter(int paraId, int paraValue) {
		return false;
	}

	protected boolean sendCmd_SetDeviceSSIDPWD(String ssid, String pwd) {
		return false;
	}

	protected boolean sendCmd_SetDeviceSSID(String ssid) {
		return false;
	}

	protected boolean sendCmd_SetDevicePWD(String pwd) {
		return false;
	}

	protected boolean sendCmd_Format() {
		return false;
	}

	protected boolean sendCmd_ResetSys() {
		return false;
	}

	protected boolean sendCmd_SetPowerOff(int offMinutes) {
		return false;
	}

	protected boolean sendCmd_SetWifiOff(int offMinutes) {
		return false;
	}

	protected boolean sendCmd_DoZoom(AoDeviceConstant._CST_ZOOM_TELE_WIDE zoomAction) {
		return false;
	}

	protected boolean sendCmd_SetFocus(int x, int y) {
		return false;
	}

	protected boolean sendCmd_GetAllFileList() {
		return false;
	}

	protected boolean sendCmd_GetFileListWithCount(int fileCnt) {
		return false;
	}

	protected boolean sendCmd_DeleteFile(AoDeviceDscFile file) {
		return false;
	}

	protected boolean sendCmd_GetMovDuration(AoDeviceDscFile file) {
		return false;
	}

	protected boolean sendCmd_GetDetailInfo(AoDeviceDscFile file) {
		return false;
	}

	protected boolean sendCmd_GetLensCalibData() {
		return false;
	}

	protected boolean sendCmd_KeepAlive() {
		return false;
	}

	protected boolean sendCmd_CloseDeviceWifi() {
		return false;
	}

	protected boolean sendCmd_FWUpdate(AoUploadFileInfo uploadFileInfo) {
		return false;
	}

	protected boolean sendCmd_FileUploadAbort() {
		return false;
	}

	protected boolean sendCmd_RegenSys(int thmType, int scnType) {
		return false;
	}

	/* state */

	protected int[] toGetSupportList() {
		// Returns the stored array itself, or null if none was set.
		return mSupportList;
	}

	/**
	 * Linear scan; a null list or an id that is not listed gives false.
	 */
	protected boolean toCheckSupportFuncAt(int funcId) {
		if (mSupportList != null) {
			for (int id : mSupportList) {
				if (id == funcId) {
					return true;
				}
			}
		}
		return false;
	}

	protected AoDeviceStatusInfo toGetDeviceStatusInfo() {
		return null;
	}

	protected AoDeviceParaInfo toGetDeviceParaInfoAt(int paraId) {
		return null;
	}

	protected String toGetDevicePWD() {
		return null;
	}

	protected String toGetDeviceSSID() {
		return null;
	}

	protected String toGetDeviceProductName() {
		return null;
	}

	protected String toGetDeviceModelName() {
		return null;
	}

	protected String toGetDeviceFWVersion() {
		return null;
	}

	protected int toGetDeviceModelType() {
		return -1;
	}

	protected String toGetProtocolVersion() {
		return null;
	}

	protected AoDeviceDscFile[] toGetPBFileList() {
		return null;
	}

	protected String toGetLiveViewUrl() {
		return null;
	}

	protected AoDeviceZoomInfo toGetZoomInfo() {
		return null;
	}

	protected AoDeviceFocusInfo toGetFocusInfo() {
		return null;
	}

	protected AoDeviceOpModeInfo toGetOpModeInfo() {
		return null;
	}

	protected int[] toGetPBModeList() {
		return null;
	}

	protected cAoExifInfo toGetExifInfo(String localPath) {
		return null;
	}

	/**
	 * False until a device class sets mIsInitialDone.
	 */
	protected boolean isDeviceInitailDone() {
		return mIsInitialDone;
	}

	/** True while the device cannot take another command. */
	protected boolean isBusy() {
		return false;
	}

	protected boolean isInRecording() {
		return false;
	}
}
