/*
 * Runs one camera's command session on its own looper thread. run opens the TCP connection through
 * the loaded native library, then StartUpCmd starts a boot chain in which each reply sends the
 * next request. Public setters record the pending request kind in wifiCtl.wifi_cur_state and call
 * a native through Cmd. The library answers through RJNIOnResponseFromCamera, which posts the
 * reply to WifiThreadHandler so that OnResponse runs on this thread, updates mAofCameraController
 * and broadcasts message codes through SendOutMessage. WifiCommStop ends the session and quits the
 * looper, which lets run return.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenveno.SDK.msgid.MsgId_User;

import java.util.ArrayList;

/**
 * The command thread of one camera. Commands are posted to WifiThreadHandler and run on this thread;
 * what the camera answers goes out as messages to the parent handler (AofCamManager) and to the handlers
 * registered here.
 *
 * This class speaks the common protocol through the maker's native library (libAoCameraController): each
 * command is a ...JNI native, and the library answers through the RJNI... callbacks below, which keep what
 * the camera reports in mAofCameraController and hand on the messages AofCamManager and AofMsgHandler
 * take. Boot: status, parameters, key, private profile, firmware version, then the date, whose
 * answer ends the boot (0xA0000401). WifiComm122 speaks the 1.22 text protocol.
 */
public class WifiComm extends Thread {
	private static final String LOG_TAG = "WifiComm";

	static {
		// Runs once, when the class is initialized, so every native declared below is bound before
		// any instance can call it; if the library cannot be loaded, the class fails to initialize
		// with an UnsatisfiedLinkError.
		System.loadLibrary("AoCameraController");
	}

	/**
	 * These values go into wifiCtl.wifi_cur_state before a request is sent, so OnResponse can tell
	 * which request a shared reply code belongs to: a 1001 reply, for example, is read as playback
	 * when the state is wifi_cur_set_dsc_pb_mode, and as live mode otherwise.
	 */
	protected static final int wifi_cur_set_live_mode	= 0x1FA;
	protected static final int wifi_cur_set_dsc_pb_mode	= 0x1FB;
	protected static final int wifi_cur_get_dsc_para	= 0x1F7;
	protected static final int wifi_cur_set_dsc_para	= 0x1F8;
	protected static final int wifi_cur_set_start_capture	= 0x20E;
	protected static final int wifi_cur_set_start_record	= 0x211;
	protected static final int wifi_cur_set_stop_record	= 0x212;
	protected static final int wifi_cur_stop_session_finish = 0x214;

	/**
	 * Set by StartUpCmd and cleared by WifiCommStop; while it is false, WifiCommStop skips
	 * stopSessionJNI.
	 */
	public boolean				wifiTCP_connected = false;
	/**
	 * Stays null until run creates it on this thread's looper; RJNIOnResponseFromCamera posts
	 * every reply through it.
	 */
	public Handler				WifiThreadHandler;
	/**
	 * The callbacks replace whole sub-objects (status, parameters, private profile) rather than
	 * editing them, so code holding an older sub-object reference keeps seeing the old values.
	 */
	public AofCameraController	mAofCameraController = new AofCameraController();
	public AofCamera			targetDevice;
	public cwifiControl			wifiCtl = new cwifiControl();

	protected Handler			parentMsgHandler;
	protected Looper			myLooper;
	/**
	 * The parameter id of the last SetDscPara; once the parameters are read back, it is added to
	 * ACK_PARANOTIFY_START, so id 2 produces ACK_PARANOTIFY_START + 2.
	 */
	protected int				mInfoID = 0;
	// what a successful private-profile request (1023) changes
	protected Runnable			mProfileDone;
	/**
	 * Stays 0 until RJNIOnCameraDscProtocolVersion sets it, and selects how RJNIGetUpdateFWInfo
	 * decodes the firmware bytes.
	 */
	private int					mDeviceProtocolVersion = 0;
	/**
	 * Every access locks this list, so a handler registered or removed on another thread never
	 * races SendOutMessage's loop.
	 */
	private ArrayList<Handler>	WifiMsgHandlers = new ArrayList<Handler>();

	public WifiComm(AofCamera target, Handler parentHandler)
	{
		targetDevice = target;
		parentMsgHandler = parentHandler;
	}

	/**
	 * Both fields are volatile because callers' threads write them while the command thread reads
	 * them in OnResponse. bapp_bootup stays true from StartUpCmd until the date reply ends the
	 * boot chain.
	 */
	public class cwifiControl {
		public volatile int		wifi_cur_state;
		public volatile boolean	bapp_bootup = true;
	}

	@Override
	public void run()
	{
		// prepare has to come before new Handler(myLooper), and loop has to be the last call,
		// because it blocks until WifiCommStop quits the looper.
		Looper.prepare();
		myLooper = Looper.myLooper();
		WifiThreadHandler = new Handler(myLooper);
		// The connection attempt runs on this thread before the loop starts. On success the device
		// model is sent and the boot chain starts; on a non-zero result the parent gets 8192 and
		// the looper idles until it is stopped.
		if (establishTCPConnectionJNI(targetDevice.mServerAddr) == 0) {
			setDeviceNameJNI(Build.MODEL);
			StartUpCmd();
		} else {
			SendMessageToParent(8192);
		}
		Looper.loop();
	}

	/** Tells the parent (AofCamManager) about the connection; 8192/8193 make it release this camera. */
	protected void SendMessageToParent(int what)
	{
		// The message carries the server address as obj, so a parent that drives several cameras
		// can tell which one connected or dropped.
		if (parentMsgHandler != null)
			parentMsgHandler.sendMessage(parentMsgHandler.obtainMessage(what, targetDevice.mServerAddr));
	}

	/** Sends a camera message (0xA0000xxx, 0x8000xxxx, 0x9000xxxx) to the parent and every registered handler. */
	protected void SendOutMessage(int what)
	{
		// The parent gets an empty message with the same code as each registered handler, so the
		// two paths see exactly the same codes.
		if (parentMsgHandler != null)
			parentMsgHandler.sendEmptyMessage(what);
		synchronized (WifiMsgHandlers) {
			for (Handler h : WifiMsgHandlers)
				h.sendEmptyMessage(what);
		}
	}

	public void WifiMsgHandler_Register(Handler handler)
	{
		synchronized (WifiMsgHandlers) {
			WifiMsgHandlers.add(handler);
		}
	}

	public void WifiMsgHandler_RemoveAll()
	{
		synchronized (WifiMsgHandlers) {
			WifiMsgHandlers.clear();
		}
	}

	public void WifiMsgHandler_RemoveIndex(int indx)
	{
		synchronized (WifiMsgHandlers) {
			// An index outside 0..size-1 is ignored instead of throwing.
			if (indx >= 0 && indx < WifiMsgHandlers.size())
				WifiMsgHandlers.remove(indx);
		}
	}

	public void WifiMsgHandler_RemoveObj(Handler handler)
	{
		synchronized (WifiMsgHandlers) {
			// ArrayList.remove(Object) drops only the first equal entry, so a handler registered
			// twice stays registered once.
			WifiMsgHandlers.remove(handler);
		}
	}

	/**
	 * Calling this twice is harmless: the flag is already false, and the second call finds
	 * myLooper null.
	 */
	public void WifiCommStop()
	{
		if (wifiTCP_connected)
			stopSessionJNI();
		wifiTCP_connected = false;
		if (myLooper != null) {
			myLooper.quit();
			myLooper = null;
		}
	}

	/**
	 * Boot chain as OnResponse drives it: 1002 status, then 1004 parameters, then 1020 key, then
	 * 1022 private profile, then 1029 firmware and 1003 date. The 1003 reply clears bapp_bootup.
	 */
	private void StartUpCmd()
	{
		wifiTCP_connected = true;
		wifiCtl.bapp_bootup = true;
		SendOutMessage(MsgId_User.ACK_SESSION_START_OK);	// session started
		Cmd(1002, getDSCStatusJNI());
	}

	/** A native that could not send its command (-1) is answered as failed at once. */
	protected void Cmd(int cddcmd, int ret)
	{
		if (ret == -1)
			RJNIOnResponseFromCamera(cddcmd, ret, null);
	}

	public void EnterLiveView() { SetLiveModeCapture(); }
	/**
	 * A playback reply is handled directly in OnResponse, with no status read-back, and
	 * camera_phone_sel is not used here.
	 */
	public void EnterPlayback(int camera_phone_sel) { wifiCtl.wifi_cur_state = wifi_cur_set_dsc_pb_mode; Cmd(1001, setDSCPlaybackModeJNI()); }
	public void SetLiveModeCapture() { wifiCtl.wifi_cur_state = wifi_cur_set_live_mode; Cmd(1001, setCaptureModeJNI()); }
	public void SetLiveModeRecord() { wifiCtl.wifi_cur_state = wifi_cur_set_live_mode; Cmd(1001, setRecordModeJNI()); }
	public void SetLiveModeLoopRecord() { wifiCtl.wifi_cur_state = wifi_cur_set_live_mode; Cmd(1001, setRecordLoopModeJNI()); }
	public void ReStartSession() { StartUpCmd(); }
	/**
	 * Only records the state; no command goes to the camera.
	 */
	public void SetStopSession() { wifiCtl.wifi_cur_state = wifi_cur_stop_session_finish; }
	/**
	 * Reply code 1017, which SendAppNotify2DSC also uses, has no case in OnResponse, so neither
	 * success nor failure produces a message.
	 */
	public void SetGPS2DSC(AofCameraController.AofGPSInfo gps) { Cmd(1017, setGpsInfoJNI(gps.latitude, gps.longitude, gps.altitude)); }
	public void SetStartCapture() { wifiCtl.wifi_cur_state = wifi_cur_set_start_capture; Cmd(1007, captureImageJNI()); }
	public void SetStopCapture() { Cmd(1007, stopCaptureImageJNI()); }
	// 2 starts a recording, 3 stops it
	public void SetStartRecord() { wifiCtl.wifi_cur_state = wifi_cur_set_start_record; Cmd(1008, startRecordingJNI(2)); }
	public void SetStopRecord() { wifiCtl.wifi_cur_state = wifi_cur_set_stop_record; Cmd(1008, stopRecordingJNI(3)); }

	/**
	 * Maps the common parameter id to its native. Ids 8, 10, 11, 14, 15, 26 and 30 pass the full
	 * long value; the rest cast it to int. An unknown id, such as 5 or 31, sets ret to -1, so Cmd
	 * reports ACK_SETPARA_FAIL at once.
	 */
	public void SetDscPara(int para_id, long value)
	{
		int ret;
		switch (para_id) {
			case 1: ret = setEVJNI((int) value); break;
			case 2: ret = setISOJNI((int) value); break;
			case 3: ret = setShutterJNI((int) value); break;
			case 4: ret = setApertureJNI((int) value); break;
			case 6: ret = setPeriodCapJNI((int) value); break;
			case 7: ret = setTimeLapseRecJNI((int) value); break;
			case 8: ret = setWhiteBalanceModeJNI(value); break;
			case 9: ret = setFlashJNI((int) value); break;
			case 10: ret = setImageSizeJNI(value); break;
			case 11: ret = setVideoSizeJNI(value); break;
			case 12: ret = setImgQualityJNI((int) value); break;
			case 13: ret = setFovJNI((int) value); break;
			case 14: ret = setColorFilterJNI(value); break;
			case 15: ret = setSceneJNI(value); break;
			case 16: ret = setCapModeJNI((int) value); break;
			case 17: ret = setSelfCapModeJNI((int) value); break;
			case 18: ret = setCapOpModeJNI((int) value); break;
			case 19: ret = setBlinkJNI((int) value); break;
			case 20: ret = setAscnJNI((int) value); break;
			case 21: ret = setAspectRatioJNI((int) value); break;
			case 22: ret = setFaceDetectJNI((int) value); break;
			case 23: ret = setSaveRawJNI((int) value); break;
			case 24: ret = setAinmalCapJNI((int) value); break;
			case 25: ret = setBurstCaptureJNI((int) value); break;
			case 26: ret = LoopRecordCameraJNI(value); break;
			case 27: ret = setMotionDetectJNI((int) value); break;
			case 28: ret = setUnfoldModeJNI((int) value); break;
			case 29: ret = setGSensorNotificationJNI((int) value); break;
			case 30: ret = setEISJNI(value); break;
			default: ret = -1; break;
		}
		// Set even when ret is -1. On success the 1005 reply calls ReadDscPara, and the 1004 reply
		// that follows, seen in state wifi_cur_get_dsc_para, announces ACK_PARANOTIFY_START +
		// mInfoID.
		mInfoID = para_id;
		wifiCtl.wifi_cur_state = wifi_cur_set_dsc_para;
		Cmd(1005, ret);
	}

	public void SetDSC_CAP_OPERAT_MODE(int mode) { SetDscPara(18, mode); }
	public void SetLens(int mode) { Cmd(1015, setLensJNI(mode)); }
	public void SetTouchFocus(int x_pos, int y_pos)
	{
		// The coordinates are stored before the request and are kept whether or not the camera
		// accepts them.
		mAofCameraController.mAofWiFiInfo.setfocus.set_focus_id_x = x_pos;
		mAofCameraController.mAofWiFiInfo.setfocus.set_focus_id_y = y_pos;
		Cmd(1014, setTouchFocusJNI(x_pos, y_pos));
	}
	public void GetPrivateProfile() { Cmd(1022, getDSCPrivateProfileJNI()); }
	public void SetPrivateProfile(final byte[] password, int power_saving_time)
	{
		// the power-off time first: a new password restarts the camera's Wi-Fi
		SetPrivateProfile(power_saving_time);
		// The power-off completion is wrapped: on success of the first 1023, OnResponse runs it,
		// which stores the power time and then sends the password request. If the first request
		// fails, mProfileDone is cleared and the password is never sent.
		final Runnable powerDone = mProfileDone;
		mProfileDone = new Runnable() { public void run() { powerDone.run(); SetPrivateProfile(password); } };
	}
	public void SetPrivateProfile(byte[] password)
	{
		// new String(byte[]) decodes with the platform's default charset; the same string is
		// passed as both the password and its confirmation.
		final String pwd = new String(password);
		// Only one completion can be pending: a second profile request issued before the reply
		// replaces this Runnable, and the first reply then runs the newer one.
		mProfileDone = new Runnable() { public void run() { mAofCameraController.mAofPrivateProfile.passwd = pwd; } };
		Cmd(1023, setDSCPasswordJNI(pwd, pwd));
	}
	public void SetPrivateProfile(final int power_saving_time)
	{
		mProfileDone = new Runnable() { public void run() { mAofCameraController.mAofPrivateProfile.power_saving_time.value = power_saving_time; } };
		Cmd(1023, powerOffCameraJNI(power_saving_time));
	}
	public void SetPrivateProfileWifi(final int wifi_saving_time)
	{
		mProfileDone = new Runnable() { public void run() { mAofCameraController.mAofPrivateProfile.wifi_saving_time.value = wifi_saving_time; } };
		Cmd(1023, wifiPowerOffCameraJNI(wifi_saving_time));
	}
	public void GetDefaultAPPName() { Cmd(1024, getNfcAARJNI()); }
	public void SetDefaultAPPName(String app_name) { Cmd(1025, setNfcAARJNI(app_name)); }
	/**
	 * The count passed to the native is the array length, so an empty array sends a zero count.
	 */
	public void SetDeleteFle(int[] file_list) { Cmd(1013, deleteFileJNI(file_list, file_list.length)); }
	public void SetDeleteFle(int file_indx) { SetDeleteFle(new int[] {file_indx}); }
	public void SetRegenThmScnFle(int[] file_list, int regen_type) { Cmd(1021, regenThumbnailJNI(file_list, file_list.length, regen_type)); }
	public void SetRegenThmScnFle(int file_indx, int regen_type) { SetRegenThmScnFle(new int[] {file_indx}, regen_type); }
	public void SetFormatSD() { Cmd(1018, formatSDCardJNI()); }
	public void SetResetWifi() { Cmd(1019, resetCameraJNI()); }
	public void SendAppNotify2DSC(int msgid) { Cmd(1017, appNotifyJNI(msgid)); }

	/** After a mode was set: the new mode's status and parameters are read before it is reported set. */
	protected void ReadDscStatus()
	{
		Cmd(1002, getDSCStatusJNI());
	}

	/** After a parameter was set: its new value comes with the parameters read back. */
	protected void ReadDscPara()
	{
		wifiCtl.wifi_cur_state = wifi_cur_get_dsc_para;
		Cmd(1004, getDSCParamJNI(0));
	}

	public boolean IsDscPhoneConnected()
	{
		return wifiTCP_connected;
	}

	/**
	 * Always true here: this class keeps no gate on outstanding native requests.
	 */
	public boolean IsTCP_Idle()
	{
		return true;
	}

	public int GetAppProtocolVersion()
	{
		// Asks the library on every call; nothing is cached.
		return getAppProtocolVersionJNI();
	}

	public int GetDSCProtocolVersion()
	{
		return mDeviceProtocolVersion;
	}

	/*
	 * Callbacks of the native library. They may come on the library's thread: what follows a reply runs
	 * on this command thread.
	 */
	protected void RJNIOnResponseFromCamera(final int cddcmd, final int ret, final Object res)
	{
		Log.d(LOG_TAG, "RJNIOnResponseFromCamera:" + cddcmd + ", status " + ret);
		WifiThreadHandler.post(new Runnable() { public void run() { OnResponse(cddcmd, ret, res); } });
	}

	/** A capture or record result: 0 done, 1 busy, 2 or 3 card full, else failed (as the 1.22 results). */
	private boolean ActionResult(int ret, int busy, int full, int fail)
	{
		// Worked values: ret 0 returns true with no message, ret 1 sends busy, ret 2 or 3 sends
		// full, and ret 5 or -1 sends fail.
		if (ret == 0)
			return true;
		SendOutMessage(ret == 1 ? busy : (ret == 2 || ret == 3) ? full : fail);
		return false;
	}

	/**
	 * Only ret 0 counts as success; any other value, including the -1 produced by Cmd, takes the
	 * failure branch.
	 */
	private void OnResponse(int cddcmd, int ret, Object res)
	{
		AofCameraController ctl = mAofCameraController;
		boolean ok = (ret == 0);
		switch (cddcmd) {
			case 1001: // operating mode
				// Playback success records mode 256 at once. Live-mode success instead reads
				// status (1002) and then parameters (1004), and only the 1004 reply reports
				// ACK_LIVESTREAM_OK.
				if (wifiCtl.wifi_cur_state == wifi_cur_set_dsc_pb_mode) {
					if (ok)
						ctl.mAofDSCStatus.mOperatingMode = 256;
					SendOutMessage(ok ? MsgId_User.ACK_SESSION_PKMODE_OK : MsgId_User.ACK_SESSION_FAIL);
				} else if (ok) {
					ReadDscStatus();
				} else {
					SendOutMessage(MsgId_User.ACK_LIVESTREAM_FAIL);
				}
				break;
			case 1002: // status
				if (!ok) {
					SendOutMessage(MsgId_User.ACK_GET_DSCSTATE_FAIL);
					break;
				}
				// A successful reply with no object keeps the previous status but still moves the
				// chain on.
				if (res != null)
					ctl.mAofDSCStatus = (AofDSCStatus) res;
				// During boot the parameter read follows the status read; after a live-mode change
				// the status read leads to the parameter read; any other status read just
				// announces ACK_GET_DSC_STATUS.
				if (wifiCtl.bapp_bootup) {
					SendOutMessage(MsgId_User.ACK_GET_DSCSTATE_OK);
					Cmd(1004, getDSCParamJNI(0));
				} else if (wifiCtl.wifi_cur_state == wifi_cur_set_live_mode) {
					Cmd(1004, getDSCParamJNI(0));
				} else {
					SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS);
				}
				break;
			case 1004: // parameters
				if (!ok) {
					// A failed read that is part of a live-mode change is reported as a
					// live-stream failure rather than as a parameter failure.
					SendOutMessage(wifiCtl.wifi_cur_state == wifi_cur_set_live_mode ? MsgId_User.ACK_LIVESTREAM_FAIL : MsgId_User.ACK_GET_DSCPARA_FAIL);
					break;
				}
				if (res != null)
					ctl.mAofWiFiInfo = (AofWiFiInfo) res;
				if (wifiCtl.bapp_bootup) {
					SendOutMessage(MsgId_User.ACK_GET_DSCPARA_OK);
					Cmd(1020, getDSCKeyJNI());
				} else if (wifiCtl.wifi_cur_state == wifi_cur_set_live_mode) {
					SendOutMessage(MsgId_User.ACK_LIVESTREAM_OK);
					SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS);	// the new mode's status
				} else if (wifiCtl.wifi_cur_state == wifi_cur_get_dsc_para) {
					SendOutMessage(MsgId_User.ACK_PARANOTIFY_START + mInfoID);
					SendOutMessage(MsgId_User.ACK_GET_DSCPARA_OK);
				} else {
					SendOutMessage(MsgId_User.ACK_GET_DSCPARA_OK);
				}
				break;
			case 1020: // key of the HTTP URLs
				// The key becomes an empty string on failure, and the boot chain still continues
				// to the private profile.
				ctl.mKey = ok && res != null ? (String) res : "";
				SendOutMessage(ok ? MsgId_User.ACK_GET_KEY_OK : MsgId_User.ACK_GET_KEY_FAIL);
				if (wifiCtl.bapp_bootup)
					Cmd(1022, getDSCPrivateProfileJNI());
				break;
			case 1003: // date: ends the boot
				// A date reply outside the boot is ignored; during the boot either result ends it.
				if (wifiCtl.bapp_bootup) {
					wifiCtl.bapp_bootup = false;
					SendOutMessage(ok ? MsgId_User.ACK_SEND_DATETIME_OK : MsgId_User.ACK_SEND_DATETIME_FAIL);
				}
				break;
			case 1005: // parameter set
				if (ok)
					ReadDscPara();
				else
					SendOutMessage(MsgId_User.ACK_SETPARA_FAIL);
				break;
			case 1007: // capture
				if (ActionResult(ret, MsgId_User.ACK_CAP_BUSY, MsgId_User.ACK_CAP_DISKFULL, MsgId_User.ACK_CAP_FAIL)) {
					SendOutMessage(MsgId_User.ACK_CAP_READY);	// ready
					SendOutMessage(MsgId_User.ACK_CAP_START_FINAL);	// final
					SendOutMessage(MsgId_User.DSC_ACTION_CAP_FINAL);	// capture done
				}
				break;
			case 1008: // record
				if (!ActionResult(ret, MsgId_User.ACK_REC_BUSY, MsgId_User.ACK_REC_DISKFULL, MsgId_User.ACK_REC_FAIL))
					break;
				if (wifiCtl.wifi_cur_state == wifi_cur_set_start_record) {
					// The recording time restarts at 0 when a recording starts and becomes -1 once
					// it stops, matching what the 1.22 status parsing stores.
					ctl.mAofDSCStatus.mRecordingTime = 0;
					SendOutMessage(MsgId_User.ACK_REC_READY);	// ready
					SendOutMessage(MsgId_User.ACK_REC_START_FINAL);	// final
					SendOutMessage(MsgId_User.DSC_ACTION_REC_START);	// recording started
				} else {
					ctl.mAofDSCStatus.mRecordingTime = -1;
					SendOutMessage(MsgId_User.ACK_REC_ACTION);	// saving
					SendOutMessage(MsgId_User.ACK_REC_STOP_FINAL);	// stopped
					SendOutMessage(MsgId_User.DSC_ACTION_REC_FINAL);	// record done
				}
				break;
			case 1013: SendOutMessage(ok ? MsgId_User.ACK_DELFILE_OK : MsgId_User.ACK_DELFILE_FAIL); break;	// delete
			case 1014: SendOutMessage(ok ? MsgId_User.ACK_FOCUS_OK : MsgId_User.ACK_FOCUS_FAIL); break;	// touch focus
			case 1015: SendOutMessage(ok ? MsgId_User.ACK_SETLENS_OK : MsgId_User.ACK_SETLENS_FAIL); break;	// lens (zoom)
			case 1018: SendOutMessage(ok ? MsgId_User.ACK_FORMATSD_OK : MsgId_User.ACK_FORMATSD_FAIL); break;	// format
			case 1019: SendOutMessage(ok ? MsgId_User.ACK_RESET_OK : MsgId_User.ACK_RESET_FAIL); break;	// reset
			case 1021: SendOutMessage(ok ? MsgId_User.ACK_REGENFILE_OK : MsgId_User.ACK_REGENFILE_FAIL); break;	// thumbnail regenerated
			case 1022: // private profile
				if (ok && res != null)
					ctl.mAofPrivateProfile = (AofPrivateProfile) res;
				SendOutMessage(ok ? MsgId_User.ACK_GET_PRIVATE_PROFILE_OK : MsgId_User.ACK_GET_PRIVATE_PROFILE_FAIL);
				// Both requests go out back to back. 1029 has no case here, because the firmware
				// string arrives through RJNIGetUpdateFWInfo, so the date reply alone ends the
				// boot.
				if (wifiCtl.bapp_bootup) {
					Cmd(1029, getUpdateFWInfoJNI());
					Cmd(1003, setDateTimeJNI());
				}
				break;
			case 1023: // password, power-off or Wi-Fi-off time
				// mProfileDone is cleared before done runs, because a chained completion such as
				// SetPrivateProfile(byte[], int) sets a new mProfileDone from inside run, and
				// clearing it afterwards would drop the next step.
				Runnable done = mProfileDone;
				mProfileDone = null;
				if (ok && done != null)
					done.run();
				SendOutMessage(ok ? MsgId_User.ACK_SET_PRIVATE_PROFILE_OK : MsgId_User.ACK_SET_PRIVATE_PROFILE_FAIL);
				break;
			case 1024: // app name of the NFC tag
				if (ok && res != null)
					ctl.mNfcAAR = (String) res;
				SendOutMessage(ok ? MsgId_User.ACK_GETAAR_OK : MsgId_User.ACK_GETAAR_FAIL);
				break;
			case 1025: SendOutMessage(ok ? MsgId_User.ACK_SETAAR_OK : MsgId_User.ACK_SETAAR_FAIL); break;
			default: break;
		}
	}

	/**
	 * The status id is added to ACK_GET_DSC_STATUS, so receivers can tell which status changed; a
	 * null status is ignored and nothing is sent.
	 */
	protected void RJNIOnCameraStatusChange(AofDSCStatus status, int statusId)
	{
		if (status != null) {
			mAofCameraController.mAofDSCStatus = status;
			SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS + statusId);
		}
	}

	protected void RJNIOnCameraParamChange(AofWiFiInfo info, int id)
	{
		if (info != null) {
			mAofCameraController.mAofWiFiInfo = info;
			SendOutMessage(MsgId_User.ACK_PARANOTIFY_START + id);
		}
	}

	/** The camera's own notices (0x9000xxxx), handed on as they come. */
	protected void RJNIOnCameraSystemMessage(int msgID)
	{
		SendOutMessage(msgID);
	}

	/** From protocol version 39 on the printable bytes, before it the first four, as the version. */
	protected void RJNIGetUpdateFWInfo(byte[] fwver, int fwVerLen)
	{
		String v = "";
		if (fwver != null) {
			// With protocol version 38 or lower, exactly the first four bytes become characters;
			// above 38, the whole array is scanned and only bytes from 0x20 to 0x7f are kept. A
			// zero first byte gives an empty string.
			for (int i = 0; i < (mDeviceProtocolVersion > 38 ? fwver.length : 4) && fwver[0] != 0; i++) {
				if (mDeviceProtocolVersion <= 38 || (fwver[i] >= 0x20 && fwver[i] <= 0x7f))
					v += (char) fwver[i];
			}
		}
		mAofCameraController.mFWVersion = v;
	}

	protected void RJNIOnCameraDscProtocolVersion(int ver)
	{
		mDeviceProtocolVersion = ver;
	}

	protected void RJNIOnCameraGetFtpPwd(String password)
	{
		mAofCameraController.mFtpPwd = password;
	}

	/* the natives of libAoCameraController for the commands above */
	private native int establishTCPConnectionJNI(String serverip);
	private native int stopSessionJNI();
	private native int setDeviceNameJNI(String devname);
	private native int getDSCStatusJNI();
	private native int captureImageJNI();
	private native int stopCaptureImageJNI();
	private native int setCaptureModeJNI();
	private native int startRecordingJNI(int recID);
	private native int stopRecordingJNI(int s_recID);
	private native int setRecordModeJNI();
	private native int setDSCPlaybackModeJNI();
	private native int setTouchFocusJNI(long x, long y);
	private native int getDSCParamJNI(int type);
	private native int LoopRecordCameraJNI(long rec_time);
	private native int setDateTimeJNI();
	private native int powerOffCameraJNI(int time_delay);
	private native int wifiPowerOffCameraJNI(int time_delay);
	private native int setDSCPasswordJNI(String pwd, String confirm_pwd);
	private native int deleteFileJNI(int[] spe_id_array, int count);
	private native int getDSCKeyJNI();
	private native int resetCameraJNI();
	private native int formatSDCardJNI();
	private native int regenThumbnailJNI(int[] s_rec_statusID_array, int id_count, int thumb_type);
	private native int getDSCPrivateProfileJNI();
	private native int setRecordLoopModeJNI();
	private native int getAppProtocolVersionJNI();
	private native int getNfcAARJNI();
	private native int setNfcAARJNI(String nfcAAR);
	private native int setGpsInfoJNI(double latitude, double longitude, double altitude);
	private native int appNotifyJNI(long app_status);
	private native int getUpdateFWInfoJNI();
	private native int setCapModeJNI(int modeID);
	private native int setAscnJNI(int Ascn_param);
	private native int setColorFilterJNI(long colorFilter);
	private native int setTimeLapseRecJNI(int time);
	private native int setEISJNI(long EIS_param);
	private native int setAinmalCapJNI(int AinmalCap_param);
	private native int setEVJNI(int EV_param);
	private native int setFaceDetectJNI(int Face_param);
	private native int setFlashJNI(int Flash_param);
	private native int setFovJNI(int Fov_param);
	private native int setBlinkJNI(int Blink_param);
	private native int setBurstCaptureJNI(int BurstCapture_param);
	private native int setCapOpModeJNI(int CapOpMode_param);
	private native int setAspectRatioJNI(int AspectRatio_param);
	private native int setApertureJNI(int Aperture_param);
	private native int setImageSizeJNI(long ImageSize_param);
	private native int setImgQualityJNI(int ImgQuality_param);
	private native int setISOJNI(int ISO_param);
	private native int setPeriodCapJNI(int PeriodCap_param);
	private native int setSaveRawJNI(int SaveRaw_param);
	private native int setSceneJNI(long Scene_param);
	private native int setSelfCapModeJNI(int SelfCapMode_param);
	private native int setShutterJNI(int Shutter_param);
	private native int setUnfoldModeJNI(int UnfoldMode_param);
	private native int setVideoSizeJNI(long VideoSize_param);
	private native int setWhiteBalanceModeJNI(long colorFilter);
	private native int setGSensorNotificationJNI(int param);
	private native int setLensJNI(int param);
	private native int setMotionDetectJNI(int param);
}
