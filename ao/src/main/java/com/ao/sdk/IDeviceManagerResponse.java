/*
 * Declares the results and notifications the device layer reports upward. Most of them carry two
 * untyped objects that a device fills as it chooses; AoDevice_nt9666x passes null for both in each
 * call it makes, and 0 or -1 as the code.
 */
package com.ao.sdk;

/**
 * Results and notifications of the device layer. AoDeviceManager implements it to receive them
 * from the device, and hands each on to the one callback registered with it.
 */
public interface IDeviceManagerResponse {

	void onDeviceConnection(Object obj1, Object obj2);

	void onDeviceDisconnection(Object obj1, Object obj2);

	/**
	 * AoDevice_nt9666x reports 0 only when all eight of its initial queries succeeded, and -1 when
	 * any one of them failed or could not be sent.
	 */
	void onDeviceInitialResponse(int code, Object obj1, Object obj2);

	/**
	 * opMode is the mode in effect after the call: the new mode on success, and the unchanged one
	 * on failure, as AoDevice_nt9666x reports it.
	 */
	void onSwitchOpModeResponse(int code, int opMode, Object obj1, Object obj2);

	void onSwitchToPlaybackModeResponse(int code, Object obj1, Object obj2);

	void onStartCaptureResponse(int code, Object obj1, Object obj2);

	void onStopCaptureResponse(int code, Object obj1, Object obj2);

	void onStartRecordResponse(int code, Object obj1, Object obj2);

	void onStopRecordResponse(int code, Object obj1, Object obj2);

	void onStartPIVResponse(int code, Object obj1, Object obj2);

	/**
	 * paraId is the common parameter id that was asked for, not the camera's own command id.
	 */
	void onSetDeviceParaResponse(int code, int paraId, Object obj1, Object obj2);

	void onSetFocusResponse(int code, Object obj1, Object obj2);

	/**
	 * with tells which value was set: in AoDevice_nt9666x, 1 for the SSID and 2 for the
	 * passphrase.
	 */
	void onSetSSIDorPWDResponse(int code, int with, Object obj1, Object obj2);

	void onDoFormatResponse(int code, Object obj1, Object obj2);

	void onDoResetResponse(int code, Object obj1, Object obj2);

	void onDeviceParaNotification(int id, Object obj1, Object obj2);

	void onDeviceStatusNotification(int status, Object obj1, Object obj2);

	void onDeviceSysNotification(int notification, Object obj1, Object obj2);

	void onDeleteFileResponse(int code, Object obj1, Object obj2);

	void onGetFileListResponse(int code, Object obj1, Object obj2);

	void onDeviceFileUploadResponse(int code, Object obj1, Object obj2);

	void onRegenThmScnFileResponse(int code);

	void onSetZoomResponse(int code, Object obj1, Object obj2);

	void onDeviceZoomStatusNotification(Object obj1, Object obj2);

	void onGetMovInfoResponse(int code, int wmode, int fullSize, int thumbSize, Object obj1, Object obj2);

	void onGetDetailInfoResponse(int code, int wmode, int fullSize, int thumbSize, Object obj1, Object obj2);

	void onGetCalibDataInfoResponse(float k1, float k3, float k5, float rate_P, float rate_V, float scale_F);

	void onKeepAliveResponse(int code, Object obj1, Object obj2);

	void onCloseDeviceWifiResponse(int code, Object obj1, Object obj2);

	void onFwUpgradeResponse(AoDeviceConstant._CST_FW_UPGRADE_STATUS status, float progress);
}
