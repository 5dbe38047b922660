/*
 * Wraps the Wi-Fi link to a camera for an Android app. After construction, one of the two start
 * methods creates a WifiComm or WifiComm122 worker thread and caches its AofCameraController. Most
 * command methods check that the worker exists and reports wifiTCP_connected, then post a Runnable
 * to the worker's WifiThreadHandler so the request runs on that thread. Getter methods read the
 * cached controller's mAofWiFiInfo, mAofDSCStatus or mAofPrivateProfile directly, and numeric
 * parameter ids are mapped to those fields by three switch methods and the CameraGet_ParaInfo_*
 * helpers. Stopping joins a helper thread that calls WifiCommStop and then clears the worker
 * reference, after which the guarded calls do nothing or return their fallback values.
 */
package com.fenveno.SDK.aofcameralib;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class AofCamera {
	private static final String LOG_TAG = "AofCamera";

	/**
	 * Active worker. It is null before a start method runs and again after StopWifiComm, and
	 * nearly every public method tests it first, so it also serves as the "session started" flag.
	 */
	private WifiComm wifiThread=null;

	/**
	 * Static, so one table is shared by all instances. Each constructor clears and refills it
	 * through MsgInfo_Setup, which is why the static MsgInfo_GetString only returns names once
	 * some instance has been built.
	 */
	static private HashMap<Integer,String> MsgInfoArr = new HashMap<Integer,String>();
	/**
	 * Values stored in wifi_com_type. The 0x01 value selects the WifiComm122 worker and also
	 * changes the formats built by the URL methods further down.
	 */
	private static final byte wifi_protocol_common=0x00;
	private static final byte wifi_protocol_122	 =0x01;

	//***** DSC Wifi SSID *****//
	public int	DeviceID=0;
	/**
	 * Public connection details that are filled in from outside this class. Of these, only
	 * mServerAddr is read here: it is the host in every HTTP URL and the value CameraGetFtpIP
	 * returns, and deAofCamera resets it to null.
	 */
	public	String		mDSCSSID="";
	public	String		mServerAddr;
	public String		mCommandPort;
	public String		mMediaPort;
	public	String		mType;
	public	String		mModelName;
	public	String		mProductName;
	public	String		mEndianness;
	public	String		mNetMask;
	public	String		mMAC;

	////////////////////////////////////////////////////////////////////////////////////////////
	//
	// for WifiThread 1.22
	//
	////////////////////////////////////////////////////////////////////////////////////////////
	private Context mainContext;
	/**
	 * Passed to each worker's constructor, so the worker reports through the handler given to this
	 * object's constructor.
	 */
	private Handler parentMsgHandler;

	/**
	 * When the 1.22 protocol is in use, this is the same object as wifiThread, kept with its
	 * concrete type so that PB_State can be reached. StopWifiComm clears only wifiThread, so this
	 * field keeps the last 1.22 worker.
	 */
	private WifiComm122 wifiThread122=null;
	/**
	 * The start methods set this before their null check. Calling a start method while a worker is
	 * already running therefore switches the URL formats and the playback wait, but not the
	 * worker.
	 */
	private byte wifi_com_type=wifi_protocol_common;
	/**
	 * The worker's controller, copied at start so that getters can read camera state without going
	 * through the worker thread.
	 */
	private AofCameraController mAofCameraController;
	/**
	 * URL key from CameraGetHttp_EncryptURL. The download URL builders fill it on first use, and
	 * StopWifiComm resets it to null so the next session fetches it again.
	 */
	private String encrypt_str;
	/**
	 * Stores the context used by GetGPS for location lookups and the handler passed to the worker.
	 * No connection is opened until WifiCommandStart or WifiCommandStart122 is called.
	 */
	public AofCamera(Context context,Handler _parentMsgHandler)
	{
		encrypt_str = null;
		wifiThread=null;
		mAofCameraController=null;
		parentMsgHandler=_parentMsgHandler;
		mainContext=context;
		MsgInfo_Setup();
	}
	/**
	 * Selects the common protocol and creates and starts a WifiComm only when no worker of either
	 * kind exists yet.
	 */
	public void WifiCommandStart()
	{
		wifi_com_type= wifi_protocol_common;
		if(wifiThread==null) {
			Log.d(LOG_TAG,"WifiCommandStart !!!");
			wifiThread=new WifiComm(this, parentMsgHandler);
			// The controller is taken before start() so that it is already cached when the worker
			// thread begins running.
			mAofCameraController=wifiThread.mAofCameraController;
			wifiThread.start();
		}
	}
	/**
	 * Same as WifiCommandStart, except that it uses a WifiComm122. The null test is on wifiThread,
	 * so a running worker of either kind stops a second one from being created.
	 */
	public void WifiCommandStart122()
	{
		wifi_com_type= wifi_protocol_122;
		if(wifiThread==null) {
			Log.d(LOG_TAG,"WifiCommandStart !!!");
			wifiThread122=new WifiComm122(this, parentMsgHandler);
			wifiThread=wifiThread122;
			mAofCameraController=wifiThread.mAofCameraController;
			wifiThread.start();
		}
	}
	/**
	 * Runs WifiCommStop on a separate cStopWifiComm thread and blocks until that thread finishes,
	 * then clears the worker and the URL key. With no worker, it only clears that state.
	 */
	private void StopWifiComm()
	{
		if(wifiThread==null)
		{}
		else {
			cStopWifiComm mStopWifiComm ;
			mStopWifiComm = new cStopWifiComm();
			Log.d(LOG_TAG,"Socket closing !");
			mStopWifiComm.start();
			try {
				// Waiting here means the socket has been closed before the fields are cleared. If
				// the wait is interrupted, the trace is printed and shutdown continues without
				// waiting.
				mStopWifiComm.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// This must come after the join: cStopWifiComm reads this field when it runs, so clearing
		// the field earlier would hand that thread a null.
		wifiThread=null;
		encrypt_str=null;
		Log.d(LOG_TAG,"Socket close Done!");
	}
	public void AofCameraStop()
	{
		StopWifiComm();
		wifiThread = null;
	}
	/**
	 * Stops the link and also forgets the server address, so the URL builders and CameraGetFtpIP
	 * see null until mServerAddr is set again.
	 */
	public void deAofCamera()
	{
		StopWifiComm();
		mServerAddr = null;
		CameraHandler_RemoveAll();
	}
	/**
	 * Stops the link but keeps mServerAddr, unlike deAofCamera.
	 */
	public void deAofCameraTCP() {
		StopWifiComm();
	}
	/**
	 * Clears the table first so that, after each construction, it holds exactly these entries.
	 * Keys in 0x01xx and 0x1xxx cover connection and timeout events, 0x2000 and 0x3000 are connect
	 * failures, and 0xA0xx are protocol message names.
	 */
	private void MsgInfo_Setup()
	{
		MsgInfoArr.clear();
		MsgInfoArr.put(0x0100	,"ServerConnected");
		MsgInfoArr.put(0x1000	,"wait_sessionAckTimeout");
		MsgInfoArr.put(0x1001	,"wait_dscStatusTimeout");
		MsgInfoArr.put(0x1002	,"wait_dscParaTimeout");
		MsgInfoArr.put(0x1003	,"wait_AckResponseTimeout");
		MsgInfoArr.put(0x2000	,"tcp_connect_fail");
		MsgInfoArr.put(0x3000	,"ftp_connect_fail");
		MsgInfoArr.put(0xA001 ,"SYN_REQUEST");
		MsgInfoArr.put(0xA002 ,"SYN_HEARTBEAT");
		MsgInfoArr.put(0xA003 ,"SYN_NOTIFY");
		MsgInfoArr.put(0xA004 ,"ACK_RESPONSE");
		MsgInfoArr.put(0xA005 ,"ACK_SUCCESS");
		MsgInfoArr.put(0xA006 ,"ACK_BUSY");
		MsgInfoArr.put(0xA007, "ACK_FAIL");
		/*** SessionID ***/
		MsgInfoArr.put(0xA008, "ACK_SESSION_OK");
		MsgInfoArr.put(0xA009, "ACK_SESSION_FAIL");
		/*** Lens control ***/
		MsgInfoArr.put(0xA016, "ACK_LENS_OK");
		MsgInfoArr.put(0xA017, "ACK_LENS_BUSY");
		MsgInfoArr.put(0xA018, "ACK_LENS_FAIL");
	}
	/**
	 * Never returns null. For example, 0xA005 gives "ACK_SUCCESS", while an id that is not in the
	 * table gives "".
	 */
	public static String MsgInfo_GetString(int msg_id)
	{
		if(MsgInfoArr.get(msg_id)!=null)
			return MsgInfoArr.get(msg_id);
		else
			return "";
	}

	/**
	 * Posts EnterPlayback to the worker. Under the 1.22 protocol, the calling thread then blocks
	 * until the worker moves PB_State away from 0.
	 */
	public void CameraEnterPlayback(final int camera_phone_sel)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			// The reset comes before the post so that the wait loop below does not see a non-zero
			// state left over from an earlier playback request.
			if(wifi_com_type==wifi_protocol_122)	wifiThread122.PB_State=0x00;
			wifiThread.WifiThreadHandler.post(new Runnable(){ public void run() {wifiThread.EnterPlayback(camera_phone_sel);} });
			Log.d(LOG_TAG,"Enter playback !");
		}
		if(wifi_com_type==wifi_protocol_122)
		{
			// The worker is copied once, so the loop keeps testing the same worker even if
			// StopWifiComm clears the field meanwhile.
			WifiComm tThread=wifiThread;
			// There is no timeout. The loop ends when PB_State becomes non-zero, when there is no
			// worker, or when the link reports disconnected. A reply that takes 2 s costs about
			// 200 passes of 10 ms each.
			while(wifiThread122.PB_State==0 && tThread!=null && tThread.wifiTCP_connected)
			{
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * This is the guard-and-post pattern that most command methods share. Nothing is sent while
	 * disconnected, and the method returns at once without waiting for the camera's reply.
	 */
	public void CameraEnterLiveView()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.EnterLiveView();}});
			Log.d(LOG_TAG,"Enter LiveView !");
		}
	}
	public void CameraSetCaptureMode()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetLiveModeCapture();}});
		}
	}
	public void CameraSetRecordMode()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetLiveModeRecord();}});
		}
	}
	public void CameraSetLoopRecordMode()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetLiveModeLoopRecord();}});
		}
	}
	/**
	 * The Runnable sends the position first and the capture command second, so the camera receives
	 * location data before it starts the shot.
	 */
	public void CameraCapture()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			wifiThread.WifiThreadHandler.post(new Runnable() {
				public void run() {
					// GetGPS runs on the worker thread here, and it reads the wifiThread field at
					// the moment it runs.
					AofCameraController.AofGPSInfo tGPSInfo=GetGPS();
					wifiThread.SetGPS2DSC(tGPSInfo);
					wifiThread.SetStartCapture();
				}
			});
			Log.d(LOG_TAG,"Capture !");
		}
	}
	public void CameraStopCapture()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetStopCapture();}});
			Log.d(LOG_TAG,"Stop Capture !");
		}
	}
	public void CameraStartRecord()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetStartRecord();}});
			Log.d(LOG_TAG,"Start Recording !");
		}
	}
	public void  CameraStopRecord()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetStopRecord();}});
			Log.d(LOG_TAG,"Stop Recording !");
		}
	}
	/**
	 * Returns 0 when disconnected, which cannot be told apart from a real count of zero. The cast
	 * narrows getCaptureNumber's result to int.
	 */
	public int CameraGetCapNum()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			return (int)mAofCameraController.mAofDSCStatus.getCaptureNumber();
		}
		else
			return 0;
	}
	/**
	 * Same as CameraGetCapNum, but for the remaining record time.
	 */
	public int CameraGetMovieTime()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			return (int)mAofCameraController.mAofDSCStatus.getRemainingRecordTime();
		}
		else
			return 0;
	}
	/**
	 * Returns the controller's own status object, so its fields can change after this returns as
	 * the worker updates it.
	 */
	public AofDSCStatus CameraGetDSCStatus()
	{
		if (wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofDSCStatus;
		} else {
			return null;
		}

	}
	public void CameraReStartSession()
	{
		if (wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() {
				public void run() {
					wifiThread.ReStartSession();
				}
			});
			Log.d(LOG_TAG, "ReStartSession !");
		}
	}
	/**
	 * para_id and value are captured as finals and handed to SetDscPara on the worker thread.
	 */
	public void CameraSetDscPara(final int para_id,final long value)
	{
		if (wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() {
				public void run() {
					wifiThread.SetDscPara(para_id,value);
				}
			});
			Log.d(LOG_TAG, "SetDscPara !");
		}
	}
	public boolean CameraIsDscPhoneConnected()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			return wifiThread.IsDscPhoneConnected();
		}
		return false;
	}
	/**
	 * The result is exactly the connection guard used by the command methods.
	 */
	public boolean CameraIsDSCReachable()
	{
		if(null!=wifiThread&&wifiThread.wifiTCP_connected) {
			return true;
		} else {
			return false;
		}
	}

	public void CameraDSC_CAP_OPERAT_MODE(final int mode)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable(){ public void run() {wifiThread.SetDSC_CAP_OPERAT_MODE(mode);} });
			Log.d(LOG_TAG,"CameraDSC_CAP_OPERAT_MODE !");
		}
	}
	public void CameraDSC_SetZoomStatus(final int mode)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable(){ public void run() {wifiThread.SetLens(mode);} });
			Log.d(LOG_TAG,"CameraDSC_SetZoomStatus !!");
		}

	}
	/**
	 * The focus coordinates and result that GetCameraFocus_Xvalue, GetCameraFocus_Yvalue and
	 * GetCameraFocus_Result return are read from mAofWiFiInfo.setfocus.
	 */
	public void CameraDSC_SetTouchFocus(final int x_pos,final int y_pos)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable(){ public void run() {wifiThread.SetTouchFocus(x_pos,y_pos);} });
			Log.d(LOG_TAG,"CameraDSC_SetZoomStatus !!");
		}

	}
    /**
     * Maps a numeric parameter id to its current value in mAofWiFiInfo. Ids 1–4 and 6–18, plus 26,
     * read the value field of a structured entry, and 30 reads the eis on field. Ids 19–25 and
     * 27–29 read plain fields. Id 5, any unlisted id such as 0 or 31, and a disconnected worker
     * all give -1.
     */
    public long  GetCameraPara_value(int para_id)
    {
            if(wifiThread!=null&&wifiThread.wifiTCP_connected)
            {
                    switch(para_id)
                    {
                            case 1:		return mAofCameraController.mAofWiFiInfo.ev.value;
                            case 2:		return mAofCameraController.mAofWiFiInfo.iso.value;
                            case 3:		return mAofCameraController.mAofWiFiInfo.shutter.value;
                            case 4:		return mAofCameraController.mAofWiFiInfo.aperture.value;
                            case 5:		return -1;
                            case 6:		return mAofCameraController.mAofWiFiInfo.period_cap.value;
                            case 7:		return mAofCameraController.mAofWiFiInfo.time_lapse.value;
                            case 8:		return mAofCameraController.mAofWiFiInfo.wb.value;
                            case 9:		return mAofCameraController.mAofWiFiInfo.flash.value;
                            case 10:	return mAofCameraController.mAofWiFiInfo.cap_size.value;
                            case 11:	return mAofCameraController.mAofWiFiInfo.mov_size.value;
                            case 12:	return mAofCameraController.mAofWiFiInfo.img_quality.value;
                            case 13:	return mAofCameraController.mAofWiFiInfo.fov.value;
                            case 14:	return mAofCameraController.mAofWiFiInfo.color_filter.value;
                            case 15:	return mAofCameraController.mAofWiFiInfo.scene.value;
                            case 16:	return mAofCameraController.mAofWiFiInfo.cap_mode.value;
                            case 17:	return mAofCameraController.mAofWiFiInfo.self_cap_mode.value;
                            case 18:	return mAofCameraController.mAofWiFiInfo.cap_op_mode.value;
                            case 19:	return mAofCameraController.mAofWiFiInfo.blink;
                            case 20:	return mAofCameraController.mAofWiFiInfo.ascn;
                            case 21:	return mAofCameraController.mAofWiFiInfo.cs_aspectratio;
                            case 22:	return mAofCameraController.mAofWiFiInfo.face_detect;
                            case 23:	return mAofCameraController.mAofWiFiInfo.save_raw;
                            case 24:	return mAofCameraController.mAofWiFiInfo.animal_cap;
                            case 25:	return mAofCameraController.mAofWiFiInfo.burst_cap;
                            case 26:	return mAofCameraController.mAofWiFiInfo.loop_record.value;
                            case 27:	return mAofCameraController.mAofWiFiInfo.motion_detect;
                            case 28:	return mAofCameraController.mAofWiFiInfo.unfold_mode;
                            case 29:	return mAofCameraController.mAofWiFiInfo.notify_g_sensor;
                            case 30:	return mAofCameraController.mAofWiFiInfo.eis.on;
                    }
            }
            return -1;
    }
	/**
	 * Returns the whole structured entry, not just its value. The runtime type depends on the id,
	 * so callers cast to the matching AofWiFiInfo type, as the CameraGet_ParaInfo_* helpers do.
	 * Only ids 1–18, 26 and 30 are mapped; others give null.
	 */
	public Object CameraDSC_GetParaInfo(int para_id) {
		if (wifiThread!=null&&wifiThread.wifiTCP_connected) {
			switch (para_id) {
			case 1:
				return mAofCameraController.mAofWiFiInfo.ev;
			case 2:
				return mAofCameraController.mAofWiFiInfo.iso;
			case 3:
				return mAofCameraController.mAofWiFiInfo.shutter;
			case 4:
				return mAofCameraController.mAofWiFiInfo.aperture;
			case 5:
				return mAofCameraController.mAofWiFiInfo.zoom;
			case 6:
				return mAofCameraController.mAofWiFiInfo.period_cap;
			case 7:
				return mAofCameraController.mAofWiFiInfo.time_lapse;
			case 8:
				return mAofCameraController.mAofWiFiInfo.wb;
			case 9:
				return mAofCameraController.mAofWiFiInfo.flash;
			case 10:
				return mAofCameraController.mAofWiFiInfo.cap_size;
			case 11:
				return mAofCameraController.mAofWiFiInfo.mov_size;
			case 12:
				return mAofCameraController.mAofWiFiInfo.img_quality;
			case 13:
				return mAofCameraController.mAofWiFiInfo.fov;
			case 14:
				return mAofCameraController.mAofWiFiInfo.color_filter;
			case 15:
				return mAofCameraController.mAofWiFiInfo.scene;
			case 16:
				return mAofCameraController.mAofWiFiInfo.cap_mode;
			case 17:
				return mAofCameraController.mAofWiFiInfo.self_cap_mode;
			case 18:
				return mAofCameraController.mAofWiFiInfo.cap_op_mode;
            case 26:
                return mAofCameraController.mAofWiFiInfo.loop_record;
			case 30:
				return mAofCameraController.mAofWiFiInfo.eis;
			}
		}
		return null;
	}
	/**
	 * Nothing is kept while there is no worker, so handlers must be registered after a start
	 * method has run.
	 */
	public void CameraHandler_Register(Handler handler)
	{
		if (wifiThread != null)
			wifiThread.WifiMsgHandler_Register(handler);
	}
	public void CameraHandler_RemoveAll()
	{
		if(wifiThread!=null)
			wifiThread.WifiMsgHandler_RemoveAll();
	}
	public void CameraHandler_RemoveIndx(int indx)
	{
		if(wifiThread!=null)
			wifiThread.WifiMsgHandler_RemoveIndex(indx);
	}
	public void CameraHandler_RemoveObj(Handler handler)
	{
		if(wifiThread!=null)
			wifiThread.WifiMsgHandler_RemoveObj(handler);
	}

	/**
	 * Posts SetStopSession, then blocks the caller on a WaitThread for up to about one second
	 * before returning.
	 */
	public void CameraStopSession()
	{
		if(null==wifiThread)return;
		if(wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() {
				public void run() {
					// The Runnable checks the field again because StopWifiComm may have cleared it
					// between posting and running.
					if(null==wifiThread)return;
					wifiThread.SetStopSession();
				}
			});
			WaitThread waitThread = new WaitThread();
			try {
				// The WaitThread constructor has already started this thread, so joining here
				// blocks until that thread's loop ends.
				waitThread.worker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(LOG_TAG,"CameraStopSession !");
		}
	}

	public void CameraRequestDefaultAPPName()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.GetDefaultAPPName();} });
		}
	}
	public void CameraSetDefaultAPPName(final String app_name)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetDefaultAPPName(app_name);} });
		}
	}

	/**
	 * Unlike the other getters, this has no connection check; it reads mNfcAAR from the cached
	 * controller directly.
	 */
	public String CameraGetAPPNameInTag()
	{
		return mAofCameraController.mNfcAAR;
	}
	/**
	 * The key is only returned while connected. The download URL builders store the first result
	 * in encrypt_str.
	 */
	public String CameraGetHttp_EncryptURL()
	{
		if(null==wifiThread)return null;
		if(wifiThread.wifiTCP_connected)
			return mAofCameraController.mKey;
		else
			return null;
	}
	public String CameraGetFtp_EncryptPwd()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
			return mAofCameraController.mFtpPwd;
		else
			return null;
	}
	/**
	 * Returns the stored address whether or not a worker is running.
	 */
	public String CameraGetFtpIP()
	{
		return mServerAddr;
	}

	// Waits up to about one second for the wifi state to reach 532
	class WaitThread implements Runnable {
		/**
		 * Started in the constructor, so creating a WaitThread both begins the wait and provides
		 * something to join.
		 */
		Thread worker;
		int count;

		WaitThread() {
			worker = new Thread(this);
			worker.start();
		}

		public void run() {
			try {
				count = 0;
				// Stops at whichever comes first: 100 passes of 10 ms, the outer wifiThread
				// becoming null, or the state reaching the target. The field is read on every
				// pass, so a concurrent stop also ends the wait.
				while (count < 100 && null != wifiThread && wifiThread.wifiCtl.wifi_cur_state != 532) {
					Thread.sleep(10);
					count++;
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Returns the last known position from the best enabled provider. It does not request a new
	 * fix. All three coordinates stay at the -255.0 placeholder when both providers are off or
	 * when no last location exists.
	 */
	private AofCameraController.AofGPSInfo GetGPS()
	{
		// AofGPSInfo is an inner class, so it is created through the worker's controller instance
		// as its outer object.
		AofCameraController.AofGPSInfo mAofGPSInfo=wifiThread.mAofCameraController.new AofGPSInfo(-255.0, -255.0, -255.0);
		LocationManager locationManager = (LocationManager)mainContext.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Location location= null;
		// Neither provider is enabled, so the placeholder values are returned unchanged.
		if (!isGPSEnabled && !isNetworkEnabled) {
		} else {
			locationManager =  (LocationManager) mainContext.getSystemService(Context.LOCATION_SERVICE);
			Criteria cri = new Criteria();
	    	// An empty Criteria with enabledOnly set to true picks among the enabled providers
	    	// without any accuracy or power preference.
	    	String provider = locationManager.getBestProvider(cri, true);
	    	location = locationManager.getLastKnownLocation(provider);
	    	if (location != null) {
	    		mAofGPSInfo.altitude = location.getAltitude();
    			mAofGPSInfo.latitude = location.getLatitude();
				mAofGPSInfo.longitude = location.getLongitude();
	        }
		}
		return mAofGPSInfo;
	}
	/**
	 * The cast truncates toward zero: 25.7 gives 25 and -25.7 gives -25.
	 */
	private int GetInteger(double rawNumber)
	{
		int iPortion = 0;
		iPortion=(int) rawNumber;
		return iPortion;
	}
	/**
	 * Takes the fractional part, scales it by 10^8 and truncates. For example, 25.123456789 leaves
	 * about 0.123456789, which gives 12345678. A negative input gives a negative result: -25.5
	 * gives -50000000.
	 */
	private int GetDecimal(double rawNumber)
	{
	double iPortion = (long) rawNumber;
		double iDecimal=(rawNumber - iPortion)*100000000;
		iDecimal=(long) iDecimal;
		return (int)iDecimal;
	}
	/**
	 * Decodes the bytes as UTF-8. Every Java platform is required to support that charset, so the
	 * wrapped exception is not expected in practice.
	 */
	private String byte2string(byte[]bStr) {
		try {
			return new String(bStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Dispatches a parameter id to its helper. Ids 6, 12, 15, 16, 19, 20, 22–25 and 27–29 fall
	 * through to null, as does any call while disconnected.
	 */
	public Aof_ParaInfo CameraGet_ParaInfo(int para_id) {
		if (wifiThread!=null&&wifiThread.wifiTCP_connected) {
			switch (para_id) {
			case 1:
				return CameraGet_ParaInfo_EV();
			case 2:
				return CameraGet_ParaInfo_ISO();
			case 3:
				return CameraGet_ParaInfo_SHUTTER();
			case 4:
				return CameraGet_ParaInfo_APERTURE();
			case 5:
				return CameraGet_ParaInfo_ZOOM();
			case 8:
				return CameraGet_ParaInfo_WB();
			case 9:
				return CameraGet_ParaInfo_FLASH();
			case 10:
				return CameraGet_ParaInfo_CSSIZE();
			case 11:
				return CameraGet_ParaInfo_MOVIESIZE();
			case 21:
				return CameraGet_ParaInfo_ASPECT();
			case 13:
				return CameraGet_ParaInfo_FOV();
			case 17:
				return CameraGet_ParaInfo_SELFTIMER();
			case 7:
				return CameraGet_ParaInfo_TIMELAPSEREC();
			case 18:
				return CameraGet_ParaInfo_OPMODE();
			case 14:
				return CameraGet_ParaInfo_COLORFILTER();
            case 26:
                return CameraGet_ParaInfo_LOOPRECORD();
			case 30:
				return CameraGet_ParaInfo_EIS();
			}
		}
		return null;
	}

	/**
	 * Callers must be connected: when disconnected, CameraDSC_GetParaInfo yields null, and this
	 * helper and the other structured-entry helpers below dereference that result without
	 * checking. This one uses the bitmask form of Aof_ParaInfo, passing the visible and available
	 * fields.
	 */
	public Aof_ParaInfo CameraGet_ParaInfo_OPMODE() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise32 tcap_op_mode = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(18);
		tParaInfo = new Aof_ParaInfo(18,
				"OP MODE", tcap_op_mode.visible, tcap_op_mode.available,
				tcap_op_mode.value);
		return tParaInfo;
	}

	/**
	 * List-type entries such as EV, ISO, shutter, aperture and time lapse use the other
	 * Aof_ParaInfo form, which passes an item count and an items array instead of masks.
	 */
	public Aof_ParaInfo CameraGet_ParaInfo_EV() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cEV tev = (AofWiFiInfo.cEV) CameraDSC_GetParaInfo(1);
		tParaInfo = new Aof_ParaInfo(1, "EV Setup",
				tev.count, tev.items, tev.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_ISO() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cISO tiso = (AofWiFiInfo.cISO) CameraDSC_GetParaInfo(2);
		tParaInfo = new Aof_ParaInfo(2, "ISO Setup",
				tiso.count, tiso.items, tiso.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_SHUTTER() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cShutter tshutter = (AofWiFiInfo.cShutter) CameraDSC_GetParaInfo(3);
		tParaInfo = new Aof_ParaInfo(3,
				"Shutter Setup", tshutter.count, tshutter.items,
				tshutter.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_APERTURE() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cAperture tAperture = (AofWiFiInfo.cAperture) CameraDSC_GetParaInfo(4);
		tParaInfo = new Aof_ParaInfo(4,
				"Aperture Setup", tAperture.count, tAperture.items,
				tAperture.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_WB() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise32 twb = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(8);
		tParaInfo = new Aof_ParaInfo(8, "WB Setup",
				twb.visible, twb.available, twb.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_FLASH() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise32 tflash = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(9);
		tParaInfo = new Aof_ParaInfo(9,
				"Flash Setup", tflash.visible, tflash.available,
				tflash.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_CSSIZE() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise32 tCS = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(10);
		tParaInfo = new Aof_ParaInfo(10,
				"Capture Size Setup", tCS.visible, tCS.available,
				tCS.value);
		return tParaInfo;
	}

	/**
	 * The movie size entry is a cBitWise64, so it uses the 64-bit bitmask fields, unlike the
	 * 32-bit entries above.
	 */
	public Aof_ParaInfo CameraGet_ParaInfo_MOVIESIZE() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise64 tMOVIESIZE = (AofWiFiInfo.cBitWise64) CameraDSC_GetParaInfo(11);
		tParaInfo = new Aof_ParaInfo(11,
				"Movie Size Setup", tMOVIESIZE.visible,
				tMOVIESIZE.available, tMOVIESIZE.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_SELFTIMER() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise32 tSELF = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(17);
		tParaInfo = new Aof_ParaInfo(17,
				"Self-timer Setup", tSELF.visible, tSELF.available,
				tSELF.value);
		return tParaInfo;
	}

	/**
	 * Zoom uses a form of Aof_ParaInfo with no id or display name. Instead it passes the optical
	 * and digital step counts, their current values, and the magnification split into integer and
	 * decimal parts.
	 */
	public Aof_ParaInfo CameraGet_ParaInfo_ZOOM() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cZoom tZoom = (AofWiFiInfo.cZoom) CameraDSC_GetParaInfo(5);
		tParaInfo = new Aof_ParaInfo(tZoom.type, tZoom.opt_step,
				tZoom.dig_step, tZoom.opt_curr_value, tZoom.dig_curr_value,
				tZoom.magnification_integer, tZoom.magnification_decimal);
		return tParaInfo;
	}

	/**
	 * Aspect ratio is a plain field, so it is read through GetCameraPara_value. When disconnected,
	 * this builds an entry with -1 instead of dereferencing a null entry.
	 */
	public Aof_ParaInfo CameraGet_ParaInfo_ASPECT() {
		Aof_ParaInfo tParaInfo = null;
		long tAspect = GetCameraPara_value(21);
		tParaInfo = new Aof_ParaInfo(21,
				"Aspect ratio", tAspect);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_FOV() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise32 tFOV = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(13);
		tParaInfo = new Aof_ParaInfo(13, "FOV Setup",
				tFOV.visible, tFOV.available, tFOV.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_LOOPRECORD() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise64 tLOOPRECORD = (AofWiFiInfo.cBitWise64) CameraDSC_GetParaInfo(26);
		tParaInfo = new Aof_ParaInfo(26,
				"Loop Record Setup", tLOOPRECORD.visible,
				tLOOPRECORD.available, tLOOPRECORD.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_COLORFILTER() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cBitWise64 tcolor = (AofWiFiInfo.cBitWise64) CameraDSC_GetParaInfo(14);
		tParaInfo = new Aof_ParaInfo(14,
				"Color Filter Setup", tcolor.visible,
				tcolor.available, tcolor.value);
		return tParaInfo;
	}

	public Aof_ParaInfo CameraGet_ParaInfo_TIMELAPSEREC() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cTimeElapse t = (AofWiFiInfo.cTimeElapse) CameraDSC_GetParaInfo(7);
		tParaInfo = new Aof_ParaInfo(7,
				"Time Lapse Rec Setup", t.count, t.items, t.value);
		return tParaInfo;
	}

	/**
	 * Builds a two-choice entry by hand. On value 2 shows "ON" and any other value shows "OFF",
	 * and the entry is enabled only when selectable equals 2. For example, on=2 with selectable=1
	 * gives "ON" with para_state false. Both lists map index 0 to 1 ("OFF") and index 1 to 2
	 * ("ON").
	 */
	public Aof_ParaInfo CameraGet_ParaInfo_EIS() {
		Aof_ParaInfo tParaInfo = null;
		AofWiFiInfo.cEisMode t = (AofWiFiInfo.cEisMode) CameraDSC_GetParaInfo(30);
		tParaInfo = new Aof_ParaInfo(-1, "EIS", t.on);
		// The id is overwritten after construction because the constructor was given -1.
		tParaInfo.Para_ID = 30;
		tParaInfo.Current_Value = t.on;
		tParaInfo.Current_Content = (t.on == 2 ? "ON" : "OFF");
		tParaInfo.para_state = (t.selectable == 2) ? true : false;
		tParaInfo.item_count = 2;
		tParaInfo.Para_Support_Content_List = new String[tParaInfo.item_count];
		tParaInfo.Para_Support_Content_List[0] = "OFF";
		tParaInfo.Para_Support_Content_List[1] = "ON";
		tParaInfo.Para_Support_List = new long[tParaInfo.item_count];
		tParaInfo.Para_Support_List[0] = 1;
		tParaInfo.Para_Support_List[1] = 2;
		tParaInfo.Para_Value_Content_List = new String[tParaInfo.item_count];
		tParaInfo.Para_Value_Content_List[0] = "OFF";
		tParaInfo.Para_Value_Content_List[1] = "ON";
		tParaInfo.Para_Value_List = new long[tParaInfo.item_count];
		tParaInfo.Para_Value_List[0] = 1;
		tParaInfo.Para_Value_List[1] = 2;
		return tParaInfo;
	}

	/**
	 * Only sends the request. Camera_GetPrivateProfileData returns whatever the controller holds
	 * at the moment it is read.
	 */
	public void Camera_GetPrivateProfile()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.GetPrivateProfile();} });
		}
	}
	public AofPrivateProfile Camera_GetPrivateProfileData()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofPrivateProfile;
		}
		return null;
	}
	/**
	 * The three overloads send the password and the power-off time together, the password alone,
	 * or the time alone.
	 */
	public void Camera_SetPrivateProfile(final byte[] password,final int power_saving_time)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetPrivateProfile(password,power_saving_time);} });
		}
	}
	public void Camera_SetPrivateProfile(final byte[] password)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetPrivateProfile(password);} });
		}
	}
	public void Camera_SetPrivateProfile(final int power_saving_time)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetPrivateProfile(power_saving_time);} });
		}
	}
	public void Camera_SetPrivateProfileWifi(final int wifi_saving_time)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetPrivateProfileWifi(wifi_saving_time);} });
		}
	}
	/**
	 * Deletes by passing either a list of file indexes or a single index to the worker's
	 * SetDeleteFle.
	 */
	public void Camera_SetDeleteFile(final int [] file_list)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetDeleteFle(file_list);} });
		}
	}
	public void Camera_SetDeleteFile(final int file_indx)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetDeleteFle(file_indx);} });
		}
	}
	/**
	 * Only the 1.22 protocol has a delete URL: the file path, with ".delete.chipsipcmd" appended,
	 * goes after the server address. Under the common protocol this returns "", and deletion goes
	 * through Camera_SetDeleteFile instead.
	 */
	public String GetDeleteUrl(String FilePathName)
	{
		if(wifi_com_type!=wifi_protocol_common)	return "http://"+mServerAddr+FilePathName+".delete.chipsipcmd";
		else									return "";
	}
	public void Camera_SetRegenThmScnFle(final int [] file_list,final int regen_type)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetRegenThmScnFle(file_list,regen_type);} });
		}
	}
	public void Camera_SetRegenThmScnFle(final int file_indx,final int regen_type)
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetRegenThmScnFle(file_indx,regen_type);} });
		}
	}
	public String Camera_GetPassword()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofPrivateProfile.passwd;
		}
		return null;
	}
	/**
	 * Returns -1 when disconnected; otherwise the stored power-off time.
	 */
	public int Camera_GetCurPowerOffValue()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofPrivateProfile.power_saving_time.value;
		}
		return -1;
	}
	public int Camera_GetCurWifiOffValue()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofPrivateProfile.wifi_saving_time.value;
		}
		return -1;
	}
	/**
	 * Turns the stored power-off choices into display lists. A value of 0 shows as "Off", and
	 * other values are divided by 60 using integer division, so 300 gives "5 min" and 90 gives "1
	 * min". The entry is disabled when the count is 0, and the value and support lists are filled
	 * identically.
	 */
	public Aof_ParaInfo Camera_GetPowerSavingInfo()
	{
		Aof_ParaInfo mAof_ParaInfo= null;


		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			AofPrivateProfile.cPower_Saving_Time tParaInfo=mAofCameraController.mAofPrivateProfile.power_saving_time;
			mAof_ParaInfo=new Aof_ParaInfo(-1, "Power Off", tParaInfo.value);
			mAof_ParaInfo.item_count=tParaInfo.count;
			mAof_ParaInfo.para_state= mAof_ParaInfo.item_count==0? false:true;
			mAof_ParaInfo.Para_Content=tParaInfo.value==0 ? "Off" : (tParaInfo.value/60)+" min";
			mAof_ParaInfo.support_item_count=mAof_ParaInfo.item_count;
			mAof_ParaInfo.Para_Value_List=new long[mAof_ParaInfo.item_count];
			mAof_ParaInfo.Para_Value_Content_List=new String[mAof_ParaInfo.item_count];
			mAof_ParaInfo.Para_Support_List=new long[mAof_ParaInfo.item_count];
			mAof_ParaInfo.Para_Support_Content_List=new String[mAof_ParaInfo.item_count];
			// Reads count entries from items, so count must not exceed the length of the items
			// array.
			for (int i=0;i<mAof_ParaInfo.item_count;i++)
			{
				int _value_=tParaInfo.items[i];
				mAof_ParaInfo.Para_Value_List[i]=tParaInfo.items[i];
				mAof_ParaInfo.Para_Support_List[i]=tParaInfo.items[i];
				if(_value_==0)
				{
					mAof_ParaInfo.Para_Value_Content_List[i]="Off";
					mAof_ParaInfo.Para_Support_Content_List[i]="Off";
				}
				else
				{
					mAof_ParaInfo.Para_Value_Content_List[i]=tParaInfo.items[i]/60 + " min";
					mAof_ParaInfo.Para_Support_Content_List[i]=tParaInfo.items[i]/60 + " min";
				}
			}
		}
		return mAof_ParaInfo;
	}
	/**
	 * Same conversion as Camera_GetPowerSavingInfo, applied to wifi_saving_time, except that
	 * para_state is true even when the count is 0.
	 */
	public Aof_ParaInfo Camera_GetWifiPowerSavingInfo()
	{
		Aof_ParaInfo mAof_ParaInfo= null;
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			AofPrivateProfile.cPower_Saving_Time tParaInfo=mAofCameraController.mAofPrivateProfile.wifi_saving_time;
			mAof_ParaInfo=new Aof_ParaInfo(-1, "Power Off", tParaInfo.value);
			mAof_ParaInfo.item_count=tParaInfo.count;
			mAof_ParaInfo.para_state=true;
			mAof_ParaInfo.Para_Content=tParaInfo.value==0 ? "Off" : (tParaInfo.value/60)+" min";
			mAof_ParaInfo.support_item_count=mAof_ParaInfo.item_count;
			mAof_ParaInfo.Para_Value_List=new long[mAof_ParaInfo.item_count];
			mAof_ParaInfo.Para_Value_Content_List=new String[mAof_ParaInfo.item_count];
			mAof_ParaInfo.Para_Support_List=new long[mAof_ParaInfo.item_count];
			mAof_ParaInfo.Para_Support_Content_List=new String[mAof_ParaInfo.item_count];
			for (int i=0;i<mAof_ParaInfo.item_count;i++)
			{
				int _value_=tParaInfo.items[i];
				mAof_ParaInfo.Para_Value_List[i]=tParaInfo.items[i];
				mAof_ParaInfo.Para_Support_List[i]=tParaInfo.items[i];
				if(_value_==0)
				{
					mAof_ParaInfo.Para_Value_Content_List[i]="Off";
					mAof_ParaInfo.Para_Support_Content_List[i]="Off";
				}
				else
				{
					mAof_ParaInfo.Para_Value_Content_List[i]=tParaInfo.items[i]/60 + " min";
					mAof_ParaInfo.Para_Support_Content_List[i]=tParaInfo.items[i]/60 + " min";
				}
			}
		}
		return mAof_ParaInfo;
	}
	/**
	 * True only while connected and after the worker's bapp_bootup flag has gone false.
	 */
	public boolean IsCameraBootFinish()
	{
		if(null==wifiThread)			return false;
		if(wifiThread.wifiTCP_connected)
		{
			return !wifiThread.wifiCtl.bapp_bootup;
		}
		return false;
	}

	public int GetCameraFocus_Xvalue()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofWiFiInfo.setfocus.set_focus_id_x;
		}
		else
			return -1;
	}
	public int GetCameraFocus_Yvalue()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofWiFiInfo.setfocus.set_focus_id_y;
		}
		else
			return -1;
	}
	public int GetCameraFocus_Result()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			return mAofCameraController.mAofWiFiInfo.setfocus.set_focus_result;
		}
		else
			return -1;
	}
	/**
	 * Returns false when disconnected; otherwise the answer comes from the worker.
	 */
	public boolean CameraIsTCP_Idle()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected)
		{
			return wifiThread.IsTCP_Idle();
		}
		else return false;
	}
	public void CameraFormatSD()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetFormatSD();} });
		}
	}
	public void CameraResetWifi()
	{
		if(wifiThread!=null&&wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SetResetWifi();} });
		}
	}

	/**
	 * Starts the download on an AsyncTask background thread and returns at once. onPostExecute is
	 * empty, so the caller gets no signal when the file is ready.
	 */
	public void GetXMLFileList(final String str_url, final String dest_dir, final String dest_filename) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {}
			@Override
			protected Void doInBackground(Void... params) {
				DownloadXMLFileList(str_url, dest_dir, dest_filename);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {}
		}.execute((Void[]) null);
	}
	/**
	 * Opens the URL twice: once to read the advertised length and once to stream the body, which
	 * is written to dest_dir in 1 KB chunks. Only the last level of dest_dir is created.
	 * Exceptions are printed and not passed on.
	 */
	private void DownloadXMLFileList(String url, String dest_dir, String dest_filename)
	{
		try {
		        URL sUrl = new URL(url);
		        URLConnection connection = sUrl.openConnection();
		        connection.connect();
		        long fileSize = connection.getContentLength();
				InputStream input = sUrl.openStream();
		        File outputFilePath = new File(dest_dir);
		        if (!outputFilePath.exists()) {
		        	outputFilePath.mkdir();
		        }
		        FileOutputStream output = new FileOutputStream(outputFilePath + "//" + dest_filename);
		        byte data[] = new byte[1024];
		        long total = 0;
		        int count;
		        int oldProg = 0;
		        int prog;
		        while ((count = input.read(data)) != -1) {
		             total += count;
		             // This is the percentage of the advertised length received so far; for
		             // example, 5120 of 10240 bytes gives 50.
		             prog = (int)total * 100 / (int)fileSize;
					if ((prog%10) == 0){
					if (oldProg != prog) {
		        		oldProg = prog;
		        	}}
		             output.write(data, 0, count);
		        }
		        input.close();
		        output.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Under the common protocol, builds a query that contains an optional latest count, fixed
	 * account parameters and the URL key. For example, latest=20 adds "latest=20&", while 0 or a
	 * negative value leaves it out. The 1.22 protocol uses a fixed XML listing path instead.
	 */
	public String GetDownloadUrl_XML(int latest)
	{
		String sLatest = "";

		if(wifi_com_type==wifi_protocol_common)
		{
			if (latest > 0) {
				sLatest = "latest=" + latest + "&";
			}

			// The key is fetched once and reused until StopWifiComm resets encrypt_str.
			if(null== encrypt_str )	encrypt_str =CameraGetHttp_EncryptURL();
			return "http://" + mServerAddr + "/?custom=1&" + sLatest + "usr=dscuser&pwd=12345678&" + encrypt_str ;
		}
		else
			return "http://" + mServerAddr + "/:sda1:.xml:Sub";
	}
    /**
     * The path is appended directly after the host, so it needs a leading slash. Under the common
     * protocol, the same fixed account parameters and key used by GetDownloadUrl_XML are added as
     * a query string.
     */
    public String GetDownloadUrl(String FilePathName)
    {
		String DownloadUrl;
        if(wifi_com_type==wifi_protocol_common)
		{
			if(null== encrypt_str )	encrypt_str =CameraGetHttp_EncryptURL();
			DownloadUrl="http://"+mServerAddr + FilePathName+"?usr=dscuser&pwd=12345678&"+ encrypt_str;
		}
		else
			DownloadUrl="http://"+mServerAddr + FilePathName;
		return DownloadUrl;
	}

	/**
	 * Returns 0x00 for the common protocol or 0x01 for 1.22, as last set by a start method.
	 */
	public byte GetWifiProtocolType()
	{
		return  wifi_com_type;
	}

	public void Camera_SendAppNotify2DSC(final int msgid)
	{
		if(null==wifiThread)return;
		if(wifiThread.wifiTCP_connected) {
			wifiThread.WifiThreadHandler.post(new Runnable() { public void run() {wifiThread.SendAppNotify2DSC(msgid);}});
		}
	}
	/**
	 * Unlike the command methods, this only needs a worker, not a live connection. It returns 0
	 * when there is no worker; GetDSCProtocolVersion below behaves the same way.
	 */
	public int GetAppProtocolVersion()
	{
		if(wifiThread!=null) return wifiThread.GetAppProtocolVersion();
		return 0;
	}
	public int GetDSCProtocolVersion()
	{
		if(wifiThread!=null) return wifiThread.GetDSCProtocolVersion();
		return 0;
	}
	/**
	 * Reads the outer wifiThread field when it runs, which is why StopWifiComm clears that field
	 * only after joining this thread.
	 */
	public class cStopWifiComm extends Thread {
		public void run() {
			wifiThread.WifiCommStop();
		}
	}

	/**
	 * Returns null when there is no worker or when the version string is empty. A null version
	 * also passes the empty check and comes back as null.
	 */
	public String Aof_getFWVersion()
	{
		if(null!=wifiThread&&!"".equals(wifiThread.mAofCameraController.getFWVersion())) return wifiThread.mAofCameraController.getFWVersion();
		return null;
	}
}
