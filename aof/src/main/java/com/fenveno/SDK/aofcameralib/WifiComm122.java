/*
 * Speaks a line-based text protocol over a SocketClientThread, with one request outstanding at a
 * time. Request waits for tcpState to return to idle, sets the state for the expected reply,
 * schedules a timeout message and posts the line to the socket thread. CommandInterpreter answers
 * heartbeats, acknowledges notifications, and otherwise reads the line according to tcpState: it
 * cancels the timeout, returns to idle and broadcasts the same codes the base class uses.
 * cWifiHandler handles connection events and timeouts on the command thread. Setters the text
 * protocol lacks fall back to inherited natives, whose replies reach the base OnResponse, or fail
 * at once.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenveno.SDK.msgid.MsgId_User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The 1.22 text protocol over SocketClientThread: the app sends "app ..." lines (CR LF), the camera answers
 * "dv ... rslt=N" lines, the "app query" status line, and notifications ("dv status=N", "dv battery=N", ...),
 * which are acknowledged with "app ack_sts"; "dv heartBeat" is answered with "app heartBeat 1".
 * One request is outstanding at a time (tcpState). Boot: query, then date; its result ends the boot (0xA0000401).
 * Requests: query, date, GPS, changeMode, cap, record, capSize/movieSize/capWB/movieWB/capFOV/movieFOV/capBurst.
 * Lens, ISO, EV, flash, shutter, aperture, self-timer, loop record, format, reset, password, power-off and
 * Wi-Fi-off times, private profile, thumbnail regeneration and the app's notices go through the natives of
 * libAoCameraController, which answer through WifiComm's RJNIOnResponseFromCamera.
 */
public class WifiComm122 extends WifiComm {
	private static final String LOG_TAG = "WifiComm122";

	/**
	 * 0 until a playback request settles; then 1 when the camera is in playback and -1 when the
	 * change fails or times out. No message is broadcast for playback.
	 */
	public volatile int PB_State = 0;

	/**
	 * The value says which reply the next non-notification line is; tcp_idle means no request is
	 * outstanding, and Request refuses to send until it returns.
	 */
	private static final int tcp_idle				= 0;
	private static final int tcp_wait_query_data	= 1;
	private static final int tcp_wait_query_rslt	= 2;
	private static final int tcp_wait_date_rslt		= 3;
	private static final int tcp_wait_gps_rslt		= 4;
	private static final int tcp_wait_cap_rslt		= 5;
	private static final int tcp_wait_chgMode_rslt	= 6;
	private static final int tcp_wait_setDspPara	= 8;
	private static final int tcp_wait_rec_ack		= 11;

	/**
	 * The mode number is sent verbatim in "app changeMode N".
	 */
	private static final int DSC_OP_MODE_CAPTURE	= 0;
	private static final int DSC_OP_MODE_VIDEO		= 1;
	private static final int DSC_OP_MODE_PLAYBACK	= 2;

	// available/visible masks reported for this device
	private static final long op_visible	= 4097;
	private static final long wb_visible	= 8215;
	private static final long cs_visible	= 17440;
	private static final long mov_visible	= 25774882816L;

	/**
	 * Written by Request and the timeout handler on the command thread, and by CommandInterpreter
	 * on the caller's thread, so it is volatile.
	 */
	private volatile int tcpState = tcp_idle;
	/**
	 * Set before the socket is closed, so the 8192 or 8193 that a deliberate close causes is not
	 * forwarded to the parent as a lost connection.
	 */
	private volatile boolean mStopping = false;
	private SocketClientThread TCPclientThread = null;

	public WifiComm122(AofCamera target, Handler parentHandler)
	{
		super(target, parentHandler);
		// The controller is created in the base constructor, so the version string can be preset
		// before any status arrives.
		mAofCameraController.mAofDSCStatus.mProtocolVersion = "1.22";
	}

	@Override
	public void run()
	{
		Looper.prepare();
		myLooper = Looper.myLooper();
		// new Handler() with no looper binds to this thread's looper, which prepare has just
		// created; cWifiHandler must exist before the socket thread can report 256 (connected).
		WifiThreadHandler = new cWifiHandler();

		TCPclientThread = new SocketClientThread(this);
		TCPclientThread.start();
		TCPclientThread.EnableTCP();
		Looper.loop();
	}

	@Override
	public void WifiCommStop()
	{
		mStopping = true;
		if (TCPclientThread != null) {
			// The client is copied to a final local because the Runnable has to capture a final
			// value.
			final SocketClientThread client = TCPclientThread;
			// the socket thread's looper runs once it is connected: TcpStop closes the socket and ends it
			if (client.clientThreadHandler != null)
				client.clientThreadHandler.post(new Runnable() { public void run() { client.TcpStop(); } });
			client.ClientCloseSocket();
		}
		// the 1.22 session ends with its socket
		wifiTCP_connected = false;
		super.WifiCommStop();
	}

	public void SendMessageToHandler(int tcpresID)
	{
		// Queues an empty message on the command thread, where cWifiHandler handles the connection
		// codes 256, 8192 and 8193 and the request timeouts.
		WifiThreadHandler.sendEmptyMessage(tcpresID);
	}

	/** Sends one line; requests go through Request, which keeps them one at a time. */
	private boolean SendCommand(String cmd)
	{
		Log.d(LOG_TAG, "TCP command sending cmd: " + cmd);
		// CR LF ends each line. The send is posted to the socket thread's handler, so this method
		// returns true before anything is written, and Request only returns false when the line
		// cannot be queued because a request is outstanding.
		final byte[] buf = (cmd + "\r\n").getBytes();
		TCPclientThread.clientThreadHandler.post(new Runnable() {
			public void run() {
				TCPclientThread.ClientSendMessage(buf, buf.length);
			}
		});
		return true;
	}

	/** Waits (up to ms) for the outstanding request to be answered, so the next one can go out. */
	private void WaitIdle(long ms)
	{
		// Polls every 20 ms. An interrupt returns at once without clearing the state, so Request's
		// check afterwards decides.
		long end = System.currentTimeMillis() + ms;
		while (tcpState != tcp_idle && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private boolean Request(String cmd, int state, int timeoutMsg, long timeout)
	{
		// The wait is capped at 5 s: the stop-record request, with its one-hour timeout, still
		// waits at most 5000 ms for idle. The timeout message is scheduled before the line is
		// sent, and the reply handler removes it.
		WaitIdle(Math.min(timeout, 5000));
		if (tcpState != tcp_idle) {
			Log.d(LOG_TAG, "TCP command sending is not allowed ! cmd: " + cmd);
			return false;
		}
		// the state is set before the line goes out: the answer may come before this thread runs again
		tcpState = state;
		WifiThreadHandler.sendEmptyMessageDelayed(timeoutMsg, timeout);
		return SendCommand(cmd);
	}

	/**
	 * Private, like the base method, so the ReStartSession override below is needed for a restart
	 * to use the status query.
	 */
	private void StartUpCmd()
	{
		wifiTCP_connected = true;
		wifiCtl.bapp_bootup = true;
		QueryStatus();
	}

	private boolean QueryStatus()
	{
		// The reply is two lines: a status data line, with 15 s allowed, and then a result line,
		// with 2.5 s allowed through 4128.
		return Request("app query", tcp_wait_query_data, 4097, 15000);
	}

	private void SendDateTime()
	{
		// The English locale keeps the pattern's digits and separators independent of the device
		// locale. A refused request is reported at once, and a timeout is reported through 4129.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss", Locale.ENGLISH);
		if (!Request("app date " + sdf.format(new Date()), tcp_wait_date_rslt, 4129, 20000))
			SendOutMessage(MsgId_User.ACK_SEND_DATETIME_FAIL);
	}

	private void SetDscMode(int dsc_mode, int cur_state)
	{
		wifiCtl.wifi_cur_state = cur_state;
		// A refused request for playback only sets PB_State to -1; for a live mode it broadcasts
		// ACK_LIVESTREAM_FAIL.
		if (!Request("app changeMode " + dsc_mode, tcp_wait_chgMode_rslt, 4132, 25000)) {
			if (cur_state == wifi_cur_set_dsc_pb_mode)
				PB_State = -1;
			else
				SendOutMessage(MsgId_User.ACK_LIVESTREAM_FAIL);
		}
	}

	@Override
	public void EnterLiveView()
	{
		SetDscMode(DSC_OP_MODE_CAPTURE, wifi_cur_set_live_mode);
	}

	@Override
	public void EnterPlayback(int camera_phone_sel)
	{
		// When the camera is already in playback, PB_State becomes 1 with no request sent.
		if (mAofCameraController.mAofDSCStatus.mOperatingMode == 256) {
			PB_State = 1;
			return;
		}
		SetDscMode(DSC_OP_MODE_PLAYBACK, wifi_cur_set_dsc_pb_mode);
	}

	@Override
	public void SetLiveModeCapture()
	{
		SetDscMode(DSC_OP_MODE_CAPTURE, wifi_cur_set_live_mode);
	}

	@Override
	public void SetLiveModeRecord()
	{
		SetDscMode(DSC_OP_MODE_VIDEO, wifi_cur_set_live_mode);
	}

	@Override
	public void SetLiveModeLoopRecord()
	{
		wifiCtl.wifi_cur_state = wifi_cur_set_live_mode;
		// The text protocol has no loop-record mode, so the native is used: its 1001 reply calls
		// ReadDscStatus below, and the status query then reports the mode.
		Cmd(1001, setRecordLoopModeJNI());
	}

	@Override
	public void ReStartSession()
	{
		StartUpCmd();
	}

	@Override
	public void SetStopSession()
	{
		wifiCtl.wifi_cur_state = wifi_cur_stop_session_finish;
	}

	@Override
	public void SetGPS2DSC(AofCameraController.AofGPSInfo gps)
	{
		double latitude = gps.latitude, longitude = gps.longitude;
		// -255 marks an unknown position; the camera takes 255/255 for it
		if (longitude == -255)
			latitude = longitude = 255;
		Request("app GPS " + String.format(Locale.ENGLISH, "%f, %f", longitude, latitude), tcp_wait_gps_rslt, 4130, 2000);
	}

	@Override
	public void SetStartCapture()
	{
		wifiCtl.wifi_cur_state = wifi_cur_set_start_capture;
		// A refused request is reported as busy rather than failed, and the capture gets 60 s to
		// answer.
		if (!Request("app cap", tcp_wait_cap_rslt, 4131, 60000))
			SendOutMessage(MsgId_User.ACK_CAP_BUSY);
	}

	@Override
	public void SetStopCapture()
	{
		// 1.22 captures one picture per "app cap": nothing to stop
		SendOutMessage(MsgId_User.DSC_ACTION_CAP_FINAL);
	}

	@Override
	public void SetStartRecord()
	{
		wifiCtl.wifi_cur_state = wifi_cur_set_start_record;
		// Start and stop both wait in tcp_wait_rec_ack; wifi_cur_state, set before the request,
		// decides whether the reply announces a start or a stop. Stop allows up to an hour.
		if (!Request("app record 1", tcp_wait_rec_ack, 4105, 2500))
			SendOutMessage(MsgId_User.ACK_REC_BUSY);
	}

	@Override
	public void SetStopRecord()
	{
		wifiCtl.wifi_cur_state = wifi_cur_set_stop_record;
		if (!Request("app record 0", tcp_wait_rec_ack, 4106, 3600000))
			SendOutMessage(MsgId_User.ACK_REC_BUSY);
	}

	@Override
	public void SetDscPara(int infoID, long value)
	{
		// Maps the common value to the camera's index: infoID 8 with value 16 becomes 3, so in
		// capture mode the line is "app capWB 3". Values not in the table pass through unchanged.
		int val = covertValue_CommonToDV122(infoID, value);
		// A capture operating mode of 64 means movie, which selects the movie white-balance and
		// FOV commands.
		boolean bCaptureMode = (mAofCameraController.mAofWiFiInfo.cap_op_mode.value != 64);
		String cmd;
		switch (infoID) {
			// These ids have no text command, so they go through the natives; their 1005 reply
			// calls the ReadDscPara override, which re-reads through the status query.
			case 1: case 2: case 3: case 4: case 9: case 17:
				mInfoID = infoID;
				wifiCtl.wifi_cur_state = wifi_cur_set_dsc_para;
				Cmd(1005, infoID == 1 ? setEVJNI((int) value) : infoID == 2 ? setISOJNI((int) value)
						: infoID == 3 ? setShutterJNI((int) value) : infoID == 4 ? setApertureJNI((int) value)
						: infoID == 9 ? setFlashJNI((int) value) : setSelfCapModeJNI((int) value));
				return;
			case 11: cmd = "app movieSize " + val; break;
			case 10: cmd = "app capSize " + val; break;
			case 8: cmd = (bCaptureMode ? "app capWB " : "app movieWB ") + val; break;
			case 13: cmd = (bCaptureMode ? "app capFOV " : "app movieFOV ") + val; break;
			case 25: cmd = "app capBurst " + val; break;
			case 18:
				// 4096 turns burst on and 1 turns it off; any other mode, including 64, has no
				// command here and fails with ACK_SETPARA_FAIL.
				if (value == 4096) cmd = "app capBurst 1";
				else if (value == 1) cmd = "app capBurst 0";
				else cmd = null;
				break;
			default: cmd = null; break;
		}
		if (cmd == null) {
			SendOutMessage(MsgId_User.ACK_SETPARA_FAIL);
			return;
		}
		mInfoID = infoID;
		wifiCtl.wifi_cur_state = wifi_cur_set_dsc_para;
		// A parameter the protocol lacks fails with ACK_SETPARA_FAIL, while a request refused
		// because another one is outstanding reports ACK_SETPARA_BUSY.
		if (!Request(cmd, tcp_wait_setDspPara, 4101, 2500))
			SendOutMessage(MsgId_User.ACK_SETPARA_BUSY);
	}

	@Override
	public void SetDSC_CAP_OPERAT_MODE(int mode)
	{
		SetDscPara(18, mode);
	}

	/** A parameter set through a native is read back with the status query. */
	@Override
	protected void ReadDscPara()
	{
		wifiCtl.wifi_cur_state = wifi_cur_get_dsc_para;
		// Posted, so the query starts after the current reply has been handled. Its result, seen
		// in state wifi_cur_get_dsc_para, announces ACK_PARANOTIFY_START + mInfoID.
		WifiThreadHandler.post(new Runnable() { public void run() { QueryStatus(); } });
	}

	/** After a mode set through a native the status query reads the mode and reports it set. */
	@Override
	protected void ReadDscStatus()
	{
		WifiThreadHandler.post(new Runnable() { public void run() { QueryStatus(); } });
	}

	@Override
	public void SetPrivateProfile(byte[] password)
	{
		final String pwd = new String(password);
		mProfileDone = new Runnable() { public void run() { mAofCameraController.mAofPrivateProfile.passwd = pwd; } };
		// The stored password goes as the old one and the new string as the new one; only a
		// successful 1023 reply copies the new one into the profile.
		Cmd(1023, setDSCPasswordJNI(mAofCameraController.mAofPrivateProfile.passwd, pwd));
	}

	@Override
	public void SetPrivateProfile(final int power_saving_time)
	{
		mProfileDone = new Runnable() { public void run() { mAofCameraController.mAofPrivateProfile.power_saving_time.value = power_saving_time; } };
		Cmd(1023, powerOffCameraJNI(power_saving_time));
	}

	@Override
	public void SetPrivateProfileWifi(final int wifi_saving_time)
	{
		mProfileDone = new Runnable() { public void run() { mAofCameraController.mAofPrivateProfile.wifi_saving_time.value = wifi_saving_time; } };
		Cmd(1023, wifiPowerOffCameraJNI(wifi_saving_time));
	}

	@Override
	public void SetFormatSD() { Cmd(1018, formatSDCardJNI()); }
	@Override
	public void SetResetWifi() { Cmd(1019, resetCameraJNI()); }
	@Override
	public void SetLens(int mode) { Cmd(1015, setLensJNI(mode)); }
	@Override
	public void SetRegenThmScnFle(int[] file_list, int regen_type) { Cmd(1021, regenThumbnailJNI(file_list, file_list.length, regen_type)); }
	@Override
	public void SetRegenThmScnFle(int file_indx, int regen_type) { SetRegenThmScnFle(new int[] {file_indx}, regen_type); }
	@Override
	public void GetPrivateProfile() { Cmd(1022, getDSCPrivateProfileJNI()); }
	@Override
	public void SendAppNotify2DSC(int msgid) { Cmd(1017, appNotifyJNI(msgid)); }

	// 1.22 has no commands for these: they are answered as failed
	@Override
	public void SetTouchFocus(int x_pos, int y_pos) { SendOutMessage(MsgId_User.ACK_FOCUS_FAIL); }
	@Override
	public void SetPrivateProfile(byte[] password, int power_saving_time) { SendOutMessage(MsgId_User.ACK_SET_PRIVATE_PROFILE_FAIL); }
	@Override
	public void GetDefaultAPPName() { SendOutMessage(MsgId_User.ACK_GETAAR_FAIL); }
	@Override
	public void SetDefaultAPPName(String app_name) { SendOutMessage(MsgId_User.ACK_SETAAR_FAIL); }
	@Override
	public void SetDeleteFle(int[] file_list) { SendOutMessage(MsgId_User.ACK_DELFILE_FAIL); }
	@Override
	public void SetDeleteFle(int file_indx) { SendOutMessage(MsgId_User.ACK_DELFILE_FAIL); }

	@Override
	public boolean IsTCP_Idle()
	{
		// The text protocol keeps one request at a time, so this reports whether tcpState is idle.
		return tcpState == tcp_idle;
	}

	@Override
	public int GetAppProtocolVersion()
	{
		// Both ends report 122 without asking the library.
		return 122;
	}

	@Override
	public int GetDSCProtocolVersion()
	{
		return 122;
	}

	/**
	 * Parses the "app query" reply: name=value pairs in a fixed order (capture size, burst, capture WB, capture
	 * FOV and mask, movie size, movie WB, movie FOV and mask, free pictures, max record time, mode, battery,
	 * power saving, record status, record time, and the card: 1 in, 0 out).
	 */
	private void GET_DSC_STATUS(String cmdStr)
	{
		// All 17 values are parsed before any field is written, so a non-numeric value throws from
		// the loop and leaves the controller unchanged; CommandInterpreter catches that exception.
		AofDSCStatus status = mAofCameraController.mAofDSCStatus;
		AofWiFiInfo info = mAofCameraController.mAofWiFiInfo;
		// Splitting on both '=' and ',' makes names and values alternate: "capSize=1,capBurst=0"
		// gives v[0]=1, v[1]=0. A shorter line leaves the remaining slots 0, except v[16].
		StringTokenizer st = new StringTokenizer(cmdStr, "=,");
		int[] v = new int[17];
		v[16] = 1; // a line without the card's state: the card is in
		for (int i = 0; i < v.length && st.hasMoreTokens(); i++) {
			st.nextToken(); // name
			if (st.hasMoreTokens())
				v[i] = Integer.parseInt(st.nextToken().trim());
		}
		int cap_size_id = v[0], cap_burst = v[1], cap_wb_id = v[2], cap_fov = v[3], cap_fovMask = v[4];
		int mov_size_id = v[5], movie_wb_id = v[6], movie_fov = v[7], movie_fovMask = v[8];
		info.burst_cap = cap_burst;
		status.mCaptureNumber = v[9];
		status.mRemainingRecordTime = v[10];

		// mode: 0 capture, 1 video, 2 playback
		int mode = v[11];
		boolean movie;
		if (mode != 2) {
			// Capture with burst on is treated as mode 3, which covertValue_DV122ToCommon maps to
			// 4096; mode 1 maps to 64, and mode 0 without burst maps to 1.
			if (mode == 0 && cap_burst == 1)
				mode = 3;
			UpdateWifInfo(18, covertValue_DV122ToCommon(18, mode), op_visible, op_visible);
			movie = (mode == 1);
			status.mOperatingMode = movie ? 16 : 8;
		} else {
			status.mOperatingMode = 256;
			// Playback reports no capture or movie mode, so the previous operating mode decides
			// which settings are shown.
			movie = (info.cap_op_mode.value == 64);
		}
		// The side not in use gets zero available and visible masks, so only the capture or the
		// movie size is offered. Size 10 is updated before 11, so the active side sets
		// cs_aspectratio.
		UpdateWifInfo(10, covertValue_DV122ToCommon(10, cap_size_id), movie ? 0 : cs_visible, movie ? 0 : cs_visible);
		UpdateWifInfo(11, covertValue_DV122ToCommon(11, mov_size_id), movie ? mov_visible : 0, movie ? mov_visible : 0);
		UpdateWifInfo(13, covertValue_DV122ToCommon(13, movie ? movie_fov : cap_fov), movie ? movie_fovMask : cap_fovMask, movie ? movie_fovMask : cap_fovMask);
		UpdateWifInfo(8, covertValue_DV122ToCommon(8, movie ? movie_wb_id : cap_wb_id), wb_visible, wb_visible);

		// battery level, 101 means charging
		SetBattery(v[12]);
		status.mStorageType = v[16];

		AofPrivateProfile profile = mAofCameraController.mAofPrivateProfile;
		// The status line carries one power-saving value, and it is written to both the power-off
		// time and the Wi-Fi-off time.
		profile.power_saving_time.value = v[13];
		profile.power_saving_time.count = 0;
		profile.wifi_saving_time.value = v[13];
		profile.wifi_saving_time.count = 0;

		// A record status of 0 gives -1, meaning not recording; otherwise the reported record time
		// is used.
		status.mRecordingTime = (v[14] == 0) ? -1 : v[15];
	}

	private void SetBattery(int value)
	{
		AofDSCStatus status = mAofCameraController.mAofDSCStatus;
		// 101 sets status 1 and leaves the last usage value in place; any other value sets status
		// 3 and stores the value as usage.
		if (value == 101) {
			status.mBatteryStatus = 1;
		} else {
			status.mBatteryStatus = 3;
			status.mBatteryUsage = value;
		}
	}

	private int covertValue_CommonToDV122(int infoID, long value)
	{
		// Returns the value's index in the table: infoID 10 with value 1024 gives 1. A value not
		// in the table, or an id without a table, is cast to int unchanged.
		long[] table = ValueTable(infoID);
		if (table != null) {
			for (int i = 0; i < table.length; i++)
				if (table[i] == value)
					return i;
		}
		return (int) value;
	}

	private long covertValue_DV122ToCommon(int infoID, int value)
	{
		if (infoID == 18) // capture operating mode, anything unknown maps to still
			return value == 1 ? 64L : (value == 3 ? 4096L : 1L);
		long[] table = ValueTable(infoID);
		// The index must lie in the table; an out-of-range index, or an id without a table, gives
		// 0.
		if (table != null && value >= 0 && value < table.length)
			return table[value];
		return 0;
	}

	private static long[] ValueTable(int infoID)
	{
		switch (infoID) {
			// Each call builds a fresh array, and a value's index is the number the camera uses,
			// so the order of entries must not change.
			case 10: return new long[] {16384L, 1024L, 32L};
			case 11: return new long[] {4194304L, 17179869184L, 8589934592L, 524288L, 262144L, 32768L, 65536L};
			case 8: return new long[] {1L, 2L, 4L, 16L, 8192L};
			case 13: return new long[] {1L, 2L, 4L, 8L};
		}
		return null;
	}

	private void UpdateWifInfo(int infoId, long value, long available, long visible)
	{
		AofWiFiInfo info = mAofCameraController.mAofWiFiInfo;
		// Ids without a case are ignored; ids 11 and 10 also derive cs_aspectratio, but only when
		// the entry is available.
		switch (infoId) {
			case 11:
				info.mov_size.available = available;
				info.mov_size.visible = visible;
				info.mov_size.value = value;
				if (available != 0)
					info.cs_aspectratio = (value == 17179869184L || value == 8589934592L) ? 4 : 3;
				break;
			case 10:
				info.cap_size.available = available;
				info.cap_size.visible = visible;
				info.cap_size.value = value;
				if (available != 0) {
					// Capture size 1024 gives 3 and sizes 32 and 16384 give 1; any other size
					// leaves the ratio unchanged.
					if (value == 1024)
						info.cs_aspectratio = 3;
					else if (value == 32 || value == 16384)
						info.cs_aspectratio = 1;
				}
				break;
			case 8:
				info.wb.available = available;
				info.wb.visible = visible;
				info.wb.value = value;
				break;
			case 18:
				info.cap_op_mode.available = available;
				info.cap_op_mode.visible = visible;
				info.cap_op_mode.value = value;
				break;
			case 13:
				info.fov.available = available;
				info.fov.visible = visible;
				info.fov.value = value;
				break;
		}
	}

	/** The integer after the last '=' of a result line, or -1. */
	private int checkCmdRsltCode(String cmdstr)
	{
		try {
			// "dv cap rslt=0" gives 0. A line with no '=' makes lastIndexOf return -1, so the
			// whole line is parsed, fails, and gives -1.
			return Integer.parseInt(cmdstr.substring(cmdstr.lastIndexOf("=") + 1).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Handles unsolicited notifications; true when the line was one (the caller then acknowledges it with
	 * "app ack_sts").
	 */
	private boolean NotifyInterpreter(String cmdstr)
	{
		// Splits at '=': "dv battery=80" yields the name "dv battery" and the value 80. A line
		// with no '=' or with a non-numeric value is not a notification.
		StringTokenizer st = new StringTokenizer(cmdstr, "=");
		String notifyName = st.hasMoreTokens() ? st.nextToken().trim() : "";
		// The record result is excluded so that it reaches the tcp_wait_rec_ack branch of
		// CommandInterpreter.
		if (notifyName.equals("dv record rslt") || !st.hasMoreTokens()) {
			return false;
		}
		int notifyValue;
		try {
			notifyValue = Integer.parseInt(st.nextToken().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		AofDSCStatus status = mAofCameraController.mAofDSCStatus;
		if (notifyName.equals("dv status")) {
			// status codes are forwarded as system messages
			switch (notifyValue) {
				case 1: SendOutMessage(MsgId_User.DSC_ERR_BATTERY_END_LEVEL); break;
				case 2: SendOutMessage(MsgId_User.DSC_INTERRUPT_EVENT); SendOutMessage(MsgId_User.DSC_ERR_DISK_FULL); break;
				case 3: SendOutMessage(MsgId_User.DSC_INTERRUPT_EVENT); SendOutMessage(MsgId_User.DSC_ERR_MAX_FOLDER); break;
				case 4: SendOutMessage(MsgId_User.DSC_ERR_CARD_IS_NOT_FORMAT); break;
				case 6: SendOutMessage(MsgId_User.DSC_ERR_DISK_FAIL); break;
				case 7: SendOutMessage(MsgId_User.DSC_MSG_POWER_OFF); break;
				// Card state 0 matches what the status query stores when the card is out.
				case 8: status.mStorageType = 0; SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS); break; // the card taken out
				case 11: SendOutMessage(MsgId_User.DSC_ERR_SLOW_CARD); break;
				case 12: SendOutMessage(MsgId_User.DSC_ERR_BATTERY_TEMPER); break;
				case 13:
					SendOutMessage(MsgId_User.DSC_INTERRUPT_EVENT); SendOutMessage(MsgId_User.DSC_ERR_TIME_LIMIT); SendOutMessage(MsgId_User.DSC_ACTION_REC_FINAL);
					// status 13 ends a recording: any record request is answered
					status.mRecordingTime = -1;
					// A pending record request would otherwise keep the session busy until its
					// timeout; only the stop-record timeout, 4106, is cancelled here.
					tcpState = tcp_idle;
					WifiThreadHandler.removeMessages(4106);
					break;
				case 14: SendOutMessage(MsgId_User.DSC_ERR_POWER_SAVING); break;
				case 15: SendOutMessage(MsgId_User.DSC_INTERRUPT_EVENT); SendOutMessage(MsgId_User.DSC_ERR_NAND_FULL); break;
			}
		} else if (notifyName.equals("dv freePicNum")) {
			status.mCaptureNumber = notifyValue;
			SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS);
		} else if (notifyName.equals("dv battery")) {
			SetBattery(notifyValue);
			SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS);
		} else if (notifyName.equals("dv maxRecTime")) {
			status.mRemainingRecordTime = notifyValue;
			SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS);
		} else if (notifyName.equals("dv capFOV") || notifyName.equals("dv movieFOV")) {
			// One FOV field serves both capture and movie, so either notification overwrites it.
			mAofCameraController.mAofWiFiInfo.fov.value = covertValue_DV122ToCommon(13, notifyValue);
			SendOutMessage(MsgId_User.ACK_PARANOTIFY_START + 13);
		} else if (notifyName.equals("dv capFOVMask") || notifyName.equals("dv movieFOVMask")) {
			mAofCameraController.mAofWiFiInfo.fov.available = notifyValue;
			mAofCameraController.mAofWiFiInfo.fov.visible = notifyValue;
			SendOutMessage(MsgId_User.ACK_PARANOTIFY_START + 13);
		} else {
			return false;
		}
		return true;
	}

	/** Called by SocketClientThread with each line the camera sends. */
	public void CommandInterpreter(String cmdstr)
	{
		// Heartbeat lines are handled before the tcpState switch, so they never end an outstanding
		// request.
		cmdstr = cmdstr.trim();
		if (cmdstr.length() == 0)
			return;
		if (cmdstr.equals("dv heartBeat")) {
			SendCommand("app heartBeat 1");
			return;
		} else if (cmdstr.contains("dv heartBeat rslt")) {
			return;
		}
		Log.i(LOG_TAG, "Interpreter received command: " + cmdstr);

		// Notifications are acknowledged and consumed here, whatever tcpState is, so they are
		// never taken as the reply to a request.
		if (NotifyInterpreter(cmdstr)) {
			SendCommand("app ack_sts");
			return;
		}

		int rslt;
		switch (tcpState) {
			case tcp_wait_query_data:
				WifiThreadHandler.removeMessages(4097);
				// The data line moves the query to its second stage, and 4128 then limits the wait
				// for the result line to 2.5 s.
				tcpState = tcp_wait_query_rslt;
				try {
					GET_DSC_STATUS(cmdstr);
				} catch (NumberFormatException e) {
					Log.e(LOG_TAG, "bad status line: " + cmdstr);
				}
				WifiThreadHandler.sendEmptyMessageDelayed(4128, 2500);
				break;

			case tcp_wait_query_rslt:
				WifiThreadHandler.removeMessages(4128);
				tcpState = tcp_idle;
				// During the boot the three OK codes stand in for the base class's separate
				// status, parameter and session replies. The date request is posted to the command
				// thread, where Request waits.
				if (wifiCtl.bapp_bootup) {
					SendOutMessage(MsgId_User.ACK_SESSION_START_OK);	// session started
					SendOutMessage(MsgId_User.ACK_GET_DSCSTATE_OK);	// state read
					SendOutMessage(MsgId_User.ACK_GET_DSCPARA_OK);	// parameters read
					WifiThreadHandler.post(new Runnable() { public void run() { SendDateTime(); } });
				} else if (wifiCtl.wifi_cur_state == wifi_cur_set_live_mode) {
					SendOutMessage(MsgId_User.ACK_LIVESTREAM_OK);
					SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS);	// the new mode's status
				} else if (wifiCtl.wifi_cur_state == wifi_cur_get_dsc_para) {
					SendOutMessage(MsgId_User.ACK_PARANOTIFY_START + mInfoID);
					SendOutMessage(MsgId_User.ACK_GET_DSCPARA_OK);
				} else {
					SendOutMessage(MsgId_User.ACK_GET_DSC_STATUS);
				}
				break;

			case tcp_wait_date_rslt:
				WifiThreadHandler.removeMessages(4129);
				// The result code is not read: any non-notification line in this state ends the
				// boot with ACK_SEND_DATETIME_OK.
				tcpState = tcp_idle;
				wifiCtl.bapp_bootup = false;
				SendOutMessage(MsgId_User.ACK_SEND_DATETIME_OK);	// date set: boot finished
				break;

			case tcp_wait_gps_rslt:
				WifiThreadHandler.removeMessages(4130);
				// GPS replies only free the session; nothing is broadcast.
				tcpState = tcp_idle;
				break;

			case tcp_wait_chgMode_rslt:
				WifiThreadHandler.removeMessages(4132);
				tcpState = tcp_idle;
				// Success in a live mode posts a status query, whose result reports
				// ACK_LIVESTREAM_OK because wifi_cur_state is still wifi_cur_set_live_mode.
				rslt = checkCmdRsltCode(cmdstr);
				if (wifiCtl.wifi_cur_state == wifi_cur_set_dsc_pb_mode) {
					if (rslt == 0)
						mAofCameraController.mAofDSCStatus.mOperatingMode = 256;
					PB_State = (rslt == 0) ? 1 : -1;
				} else if (rslt == 0) {
					// the new mode's settings come with the next status query
					WifiThreadHandler.post(new Runnable() { public void run() { QueryStatus(); } });
				} else {
					SendOutMessage(MsgId_User.ACK_LIVESTREAM_FAIL);
				}
				break;

			case tcp_wait_cap_rslt:
				WifiThreadHandler.removeMessages(4131);
				tcpState = tcp_idle;
				rslt = checkCmdRsltCode(cmdstr);
				if (rslt == 0) {
					SendOutMessage(MsgId_User.ACK_CAP_READY);	// ready
					SendOutMessage(MsgId_User.ACK_CAP_START_FINAL);	// final
					SendOutMessage(MsgId_User.DSC_ACTION_CAP_FINAL);	// capture done
					// The query after a capture refreshes counts such as free pictures.
					WifiThreadHandler.post(new Runnable() { public void run() { QueryStatus(); } });
				} else if (rslt == 1) {
					SendOutMessage(MsgId_User.ACK_CAP_BUSY);	// busy
				} else if (rslt == 2 || rslt == 3) {
					SendOutMessage(MsgId_User.ACK_CAP_DISKFULL);	// card full
				} else {
					SendOutMessage(MsgId_User.ACK_CAP_FAIL);
				}
				break;

			case tcp_wait_rec_ack:
				// Both record timeouts are removed because start and stop share this state.
				WifiThreadHandler.removeMessages(4105);
				WifiThreadHandler.removeMessages(4106);
				tcpState = tcp_idle;
				rslt = checkCmdRsltCode(cmdstr);
				if (rslt == 0) {
					if (wifiCtl.wifi_cur_state == wifi_cur_set_start_record) {
						mAofCameraController.mAofDSCStatus.mRecordingTime = 0;
						SendOutMessage(MsgId_User.ACK_REC_READY);	// ready
						SendOutMessage(MsgId_User.ACK_REC_START_FINAL);	// final
						SendOutMessage(MsgId_User.DSC_ACTION_REC_START);	// recording started
					} else {
						mAofCameraController.mAofDSCStatus.mRecordingTime = -1;
						SendOutMessage(MsgId_User.ACK_REC_ACTION);	// saving
						SendOutMessage(MsgId_User.ACK_REC_STOP_FINAL);	// stopped
						SendOutMessage(MsgId_User.DSC_ACTION_REC_FINAL);	// record done
					}
				} else if (rslt == 1) {
					SendOutMessage(MsgId_User.ACK_REC_BUSY);	// busy
				} else if (rslt == 2 || rslt == 3) {
					SendOutMessage(MsgId_User.ACK_REC_DISKFULL);	// card full
				} else {
					SendOutMessage(MsgId_User.ACK_REC_FAIL);
				}
				break;

			case tcp_wait_setDspPara:
				WifiThreadHandler.removeMessages(4101);
				tcpState = tcp_idle;
				// On success the state changes to wifi_cur_get_dsc_para, so the following query
				// announces ACK_PARANOTIFY_START + mInfoID.
				if (checkCmdRsltCode(cmdstr) == 0) {
					wifiCtl.wifi_cur_state = wifi_cur_get_dsc_para;
					WifiThreadHandler.post(new Runnable() { public void run() { QueryStatus(); } });
				} else {
					SendOutMessage(MsgId_User.ACK_SETPARA_FAIL);
				}
				break;

			// A line that arrives when no request is outstanding is logged and then dropped.
			default:
				break;
		}
	}

	/**
	 * Runs on the command thread; connection events and every request timeout arrive here as plain
	 * message codes.
	 */
	private class cWifiHandler extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 256: // TCP connected
					// The socket is up, so the boot query starts.
					StartUpCmd();
					break;
				case 8192: // TCP connect failed
				case 8193: // TCP closed
					wifiTCP_connected = false;
					// After WifiCommStop has set mStopping, losing the socket is expected and is
					// not reported to the parent.
					if (!mStopping)
						SendMessageToParent(msg.what);
					break;
				case 4132: // changeMode timeout
					// A changeMode timeout sets PB_State to -1 for playback; for a live mode it
					// only frees the session and broadcasts nothing.
					if (wifiCtl.wifi_cur_state == wifi_cur_set_dsc_pb_mode)
						PB_State = -1;
					tcpState = tcp_idle;
					Log.d(LOG_TAG, "TCP command timeout " + msg.what);
					break;
				case 4097: case 4101: case 4105: case 4106: case 4128: case 4129: case 4130: case 4131:
					// Every timeout frees the session first, so the next Request can go out even
					// though no reply came.
					tcpState = tcp_idle;
					Log.d(LOG_TAG, "TCP command timeout " + msg.what);
					if (msg.what == 4129)
						SendOutMessage(MsgId_User.ACK_SEND_DATETIME_FAIL);
					else if (msg.what == 4131)
						SendOutMessage(MsgId_User.ACK_CAP_BUSY);
					else if (msg.what == 4105 || msg.what == 4106)
						SendOutMessage(MsgId_User.ACK_REC_BUSY);
					else if (msg.what == 4101)
						SendOutMessage(MsgId_User.ACK_SETPARA_BUSY);
					else if ((msg.what == 4097 || msg.what == 4128) && !wifiCtl.bapp_bootup) {
						if (wifiCtl.wifi_cur_state == wifi_cur_set_live_mode)
							SendOutMessage(MsgId_User.ACK_LIVESTREAM_FAIL);
						else if (wifiCtl.wifi_cur_state == wifi_cur_get_dsc_para)
							SendOutMessage(MsgId_User.ACK_SETPARA_FAIL);
					}
					break;
			}
		}
	}

	/* the natives of libAoCameraController the 1.22 camera takes */
	private native int setRecordLoopModeJNI();
	private native int resetCameraJNI();
	private native int formatSDCardJNI();
	private native int setDSCPasswordJNI(String oldPassword, String newPassword);
	private native int setEVJNI(int value);
	private native int appNotifyJNI(long timeInterval);
	private native int setLensJNI(int value);
	private native int setFlashJNI(int value);
	private native int setISOJNI(int value);
	private native int setSelfCapModeJNI(int value);
	private native int setShutterJNI(int value);
	private native int setApertureJNI(int value);
	private native int regenThumbnailJNI(int []fileIDList, int fileCount,int isAll);
	private native int powerOffCameraJNI(int timeInterval);
	private native int wifiPowerOffCameraJNI(int time);
	private native int getDSCPrivateProfileJNI();
}
