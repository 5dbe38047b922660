package com.fenveno.SDK.aofcameralib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * The command thread of one camera. Commands are posted to WifiThreadHandler and run on this thread;
 * what the camera answers goes out as messages to the parent handler (AofCamManager) and to the handlers
 * registered here.
 *
 * This class is the common protocol, whose wire format lives in the maker's native library
 * (libAoCameraController), which is not had: it reports the connection failed (8192) and sends nothing.
 * WifiComm122 speaks the 1.22 text protocol.
 */
public class WifiComm extends Thread {
	private static final String LOG_TAG = "WifiComm";

	public boolean				wifiTCP_connected = false;
	public Handler				WifiThreadHandler;
	public AofCameraController	mAofCameraController = new AofCameraController();
	public AofCamera			targetDevice;
	public cwifiControl			wifiCtl = new cwifiControl();

	protected Handler			parentMsgHandler;
	protected Looper			myLooper;
	private ArrayList<Handler>	WifiMsgHandlers = new ArrayList<Handler>();

	public WifiComm(AofCamera target, Handler parentHandler)
	{
		targetDevice = target;
		parentMsgHandler = parentHandler;
	}

	public class cwifiControl {
		public volatile int		wifi_cur_state;
		public volatile boolean	bapp_bootup = true;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		myLooper = Looper.myLooper();
		WifiThreadHandler = new Handler(myLooper);
		Log.e(LOG_TAG, "common protocol needs libAoCameraController, not available: " + targetDevice.mServerAddr);
		SendMessageToParent(8192);
		Looper.loop();
	}

	/** Tells the parent (AofCamManager) about the connection; 8192/8193 make it release this camera. */
	protected void SendMessageToParent(int what)
	{
		if (parentMsgHandler != null)
			parentMsgHandler.sendMessage(parentMsgHandler.obtainMessage(what, targetDevice.mServerAddr));
	}

	/** Sends a camera message (0xA0000xxx, 0x8000xxxx, 0x9000xxxx) to the parent and every registered handler. */
	protected void SendOutMessage(int what)
	{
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
			if (indx >= 0 && indx < WifiMsgHandlers.size())
				WifiMsgHandlers.remove(indx);
		}
	}

	public void WifiMsgHandler_RemoveObj(Handler handler)
	{
		synchronized (WifiMsgHandlers) {
			WifiMsgHandlers.remove(handler);
		}
	}

	public void WifiCommStop()
	{
		wifiTCP_connected = false;
		if (myLooper != null) {
			myLooper.quit();
			myLooper = null;
		}
	}

	private void NotAvailable(String cmd)
	{
		Log.e(LOG_TAG, cmd + ": common protocol not available");
	}

	public void EnterLiveView() { NotAvailable("EnterLiveView"); }
	public void EnterPlayback(int camera_phone_sel) { NotAvailable("EnterPlayback"); }
	public void SetLiveModeCapture() { NotAvailable("SetLiveModeCapture"); }
	public void SetLiveModeRecord() { NotAvailable("SetLiveModeRecord"); }
	public void SetLiveModeLoopRecord() { NotAvailable("SetLiveModeLoopRecord"); }
	public void ReStartSession() { NotAvailable("ReStartSession"); }
	public void SetStopSession() { NotAvailable("SetStopSession"); }
	public void SetGPS2DSC(AofCameraController.AofGPSInfo gps) { NotAvailable("SetGPS2DSC"); }
	public void SetStartCapture() { NotAvailable("SetStartCapture"); }
	public void SetStopCapture() { NotAvailable("SetStopCapture"); }
	public void SetStartRecord() { NotAvailable("SetStartRecord"); }
	public void SetStopRecord() { NotAvailable("SetStopRecord"); }
	public void SetDscPara(int para_id, long value) { NotAvailable("SetDscPara"); }
	public void SetDSC_CAP_OPERAT_MODE(int mode) { NotAvailable("SetDSC_CAP_OPERAT_MODE"); }
	public void SetLens(int mode) { NotAvailable("SetLens"); }
	public void SetTouchFocus(int x_pos, int y_pos) { NotAvailable("SetTouchFocus"); }
	public void GetPrivateProfile() { NotAvailable("GetPrivateProfile"); }
	public void SetPrivateProfile(byte[] password, int power_saving_time) { NotAvailable("SetPrivateProfile"); }
	public void SetPrivateProfile(byte[] password) { NotAvailable("SetPrivateProfile"); }
	public void SetPrivateProfile(int power_saving_time) { NotAvailable("SetPrivateProfile"); }
	public void SetPrivateProfileWifi(int wifi_saving_time) { NotAvailable("SetPrivateProfileWifi"); }
	public void GetDefaultAPPName() { NotAvailable("GetDefaultAPPName"); }
	public void SetDefaultAPPName(String app_name) { NotAvailable("SetDefaultAPPName"); }
	public void SetDeleteFle(int[] file_list) { NotAvailable("SetDeleteFle"); }
	public void SetDeleteFle(int file_indx) { NotAvailable("SetDeleteFle"); }
	public void SetRegenThmScnFle(int[] file_list, int regen_type) { NotAvailable("SetRegenThmScnFle"); }
	public void SetRegenThmScnFle(int file_indx, int regen_type) { NotAvailable("SetRegenThmScnFle"); }
	public void SetFormatSD() { NotAvailable("SetFormatSD"); }
	public void SetResetWifi() { NotAvailable("SetResetWifi"); }
	public void SendAppNotify2DSC(int msgid) { NotAvailable("SendAppNotify2DSC"); }

	public boolean IsDscPhoneConnected()
	{
		return wifiTCP_connected;
	}

	public boolean IsTCP_Idle()
	{
		return true;
	}

	public int GetAppProtocolVersion()
	{
		return 0;
	}

	public int GetDSCProtocolVersion()
	{
		return 0;
	}
}
