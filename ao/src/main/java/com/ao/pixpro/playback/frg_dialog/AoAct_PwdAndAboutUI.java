/*
 * Hosts either a password-change screen or the about screen, chosen by the request code in the
 * launching intent: any code other than 40961 puts AoFrg_AboutUI into the container. On each start
 * it registers with the shared AoDeviceManager and checks the Wi-Fi state. If the phone is not an
 * access point and Wi-Fi is not connected, the password screen closes with result 45057, while the
 * about screen goes straight to the initialised path. If Wi-Fi is connected, the device status
 * leads to a connection broadcast, an initial command, or the initialised path.
 * onDeviceInitialResponse sets mIsBootOK and pushes the firmware version to whichever fragment
 * registered through the IAbout_Callback methods. onStop drops queued handler posts, hides the
 * overlay and clears mIsBootOK.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ao.AoBaseActivity;
import com.ao.app.AoBaseApplication;
import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_slidemenu.IRequest_ActivityToDo;
import com.ao.pixpro.playback.frg_slidemenu.IRequest_FragmentToDo;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.IDeviceManagerResponse;
import com.ao.sdk.net.WifiRoamer;
import com.ao.utility.AoDBug;

public class AoAct_PwdAndAboutUI extends
		AoBaseActivity implements
		IRequest_ActivityToDo, IDeviceManagerResponse, WifiRoamer.IWiFiCallback, AoFrg_AboutUI.IAbout_Callback {

	@SuppressWarnings("unused")
	final String TAG = "AofAct_PwdAndAboutUI>> ";
	private AoBaseApplication myApp = null;
	private AoDeviceManager mAoDeviceManager = null;
	@SuppressWarnings("unused")
	private final String TAG_AofAct_changePwdUI = "aof.AofActivity_change.password.UI";
	private final String TAG_AofAct_aboutUI = "aof.aofActivity_about_UI";

	Context mContext;
	private RelativeLayout mLoadingUI  = null;
	private ProgressBar mprogressBar1  = null;
	private Handler    mInternalMsgHandler       = null;
	@SuppressWarnings("unused")
	private IRequest_FragmentToDo mFrgCallback;
	/**
	 * Set true only in onDeviceInitialResponse and cleared in onStop; it gates
	 * IAo_About_getFWVersion.
	 */
	boolean mIsBootOK = false;
	// request code from the caller: 40961 = password UI, anything else shows the about UI
	private int mCurShowUI = 40961;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.pixproapp_common_pwd_main);		
		AoDBug.i(TAG, "onCreate ..");
		
		mContext = this;
		mInternalMsgHandler = new Handler();
		myApp = mApp;
		mLoadingUI  = (RelativeLayout) findViewById(R.id.progressLayout);
		mprogressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// Built here because onStart, which always runs after onCreate, needs it in
		// Ao_InitRemoteDeviceCommunication.
		mWifiRoamer = new WifiRoamer(mContext);
		Intent fromLv = getIntent();
		// A missing extra falls back to 40961, the password mode; for example, an extra of 40962
		// takes the branch below and adds the about fragment.
		mCurShowUI = fromLv.getIntExtra("Ao_RequestCode_Key", 40961);  
		if(mCurShowUI != 40961){
			AoDBug.i(TAG, "onCreate .. show about UI");
			FragmentManager fragmentManager =getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Added under a tag so the fragment can be found by tag; replace leaves at most one
			// fragment in the container.
			ft.replace(R.id.pixproapp_pwd_container, new AoFrg_AboutUI(), TAG_AofAct_aboutUI);
			ft.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		AoDBug.i(TAG, "onDestroy ..");
		super.onDestroy();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		AoDBug.i(TAG, "onPause ..");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AoDBug.i(TAG, "onResume ..");
	}


	@Override
	protected void onStart() {
		super.onStart();
		AoDBug.i(TAG, "onStart ..");
		mAoDeviceManager = AoDeviceManager.getInstance();
		// Registered before communication starts, so responses triggered by the next call reach
		// this activity.
		mAoDeviceManager.registerCallback(this);	
		Ao_InitRemoteDeviceCommunication();
	}

	@Override
	protected void onStop() {
		AoDBug.i(TAG, "onStop ..");
		super.onStop();
		// Drops any disconnect Runnable that onWifiStatus queued and that has not yet run, so it
		// cannot finish the activity after it has stopped.
		mInternalMsgHandler.removeCallbacksAndMessages(null);
		Ao_HideLoadingUI();
		// Cleared so that IAo_About_getFWVersion returns null until the device has initialised again.
		mIsBootOK = false;
	}
	
	/**
	 * The black background covers the screen while a command waits; the matching response handler
	 * hides it again.
	 */
	private void Ao_ShowLoadingUIWithBg()
	{
		mLoadingUI.setBackgroundColor(Color.BLACK);
		mprogressBar1.setVisibility(View.VISIBLE);		
		mLoadingUI.setVisibility(View.VISIBLE);
	}
	
	private void Ao_HideLoadingUI()
	{
		mLoadingUI.setVisibility(View.GONE);
	}
	
	private Bundle Ao_GetAPModeInfo()
	{
		return new Bundle();
	}
	

	/**
	 * A zero return means the command was sent; the overlay then stays up until
	 * onSetSSIDorPWDResponse hides it, whatever its retCode. On a non-zero return it only logs.
	 */
	private void Ao_DevicePrivateProfileUpdate_PWD(String password)
	{
		int result = mAoDeviceManager.sendCommandSetDevicePWD(password);
		if(result == 0)
		{
			Ao_ShowLoadingUIWithBg();
		}
		else
		{
			AoDBug.i(TAG, "set Password error!!");
		}
	}
	
	private void Ao_BackToLv()
	{
		finish();
	}
	
	private void Ao_Disconnect()
	{
		// 45057 tells the caller the device link is gone, unlike Ao_BackToLv, which sets no
		// result.
		setResult(45057);
		finish();
	}
	
	private WifiRoamer mWifiRoamer = null;
	@Override
	public void onWifiStatus(int what, Object arg1, Object arg2) {
		switch(what )
		{
			case WifiRoamer.WIFI_DISCONNECTED: // device disconnected
				mInternalMsgHandler.post(new Runnable()
	            {
					@Override
					public void run() {
						onDeviceDisconnection(null, null);						
					}
	            });
				
				break;
			case WifiRoamer.WIFI_CONNECTED:
				AoDBug.e(TAG, "wifi CONNECTED");
				break;
			case WifiRoamer.WIFI_AUTHENTICATING_ERROR:
				AoDBug.e(TAG, "wifi AUTHENTICATING_ERROR");
				break;
			case WifiRoamer.WIFI_SCAN_RESULT:
				AoDBug.e(TAG, "wifi SCAN_RESULT");
				break;	
			case WifiRoamer.WIFI_CONNECT_TIMEOUT:
				AoDBug.e(TAG, "wifi CONNECT_TIMEOUT");
				break;		
		}
	}
	
	/**
	 * Does nothing at all while the phone's Wi-Fi access point is enabled. For example, on the
	 * about screen with Wi-Fi connected and the device offline, no overlay is shown and a
	 * connection broadcast starts; its outcome arrives later through onDeviceConnection.
	 */
	private void Ao_InitRemoteDeviceCommunication()
	{
		if(mWifiRoamer.IsWifiApEnabled() == false)
		{
			if(mWifiRoamer.IsConnected() == false)
			{
				// With no Wi-Fi, the password screen closes with the disconnect result. The about
				// screen still opens and shows its no-connection state, because IAo_About_getFWVersion
				// returns null until a device has initialised.
				if(mCurShowUI == 40961)
				{
					onDeviceDisconnection(null, null);
				}
				else
				{
					onDeviceInitialResponse(0, null, null);
				}
			}
			else
			{
				AoDeviceConstant._CST_DEVICE_STATUS status = mAoDeviceManager.aoDeviceConnectStatus();
				
				switch(status)
				{
					case CST_DEVICE_OFFLINE:						
						AoDBug.e(TAG, "wifi connect, but no device online, so need to do broadcast");
						// Only 40962 skips the overlay here; the password mode (40961) and any
						// other code show it.
						if(mCurShowUI != 40962)
						{
							Ao_ShowLoadingUIWithBg();
						}
						// Always passes false, because the outer branch is only entered when the
						// access point is off.
						mAoDeviceManager.AoStartDeviceConnection(mWifiRoamer.IsWifiApEnabled());
						break;

					case CST_DEVICE_ONLINE:
						AoDBug.e(TAG, "device online, but not do initial. so need to do initial.");
						onDeviceConnection(null, null);
						break;		

					case CST_DEVICE_INITIATED:
						AoDBug.e(TAG, "device online, and finish initial.");
						onDeviceInitialResponse(0, null, null);
						break;
				}
			}
		}
	}
	
	// DEVICE
	@Override
	public void onDeviceConnection(Object arg1, Object arg2) {
		Ao_HideLoadingUI();
		int result = mAoDeviceManager.sendCommandDeviceInitial();
		if(result == 0)
		{
			Ao_ShowLoadingUIWithBg();
		}
		else
		{
			AoDBug.i(TAG, "onDeviceConnection error with response code = " + result);
		}
	}

	@Override
	public void onDeviceDisconnection(Object arg1, Object arg2) {
		Ao_Disconnect();
	}
	
	@Override
	public void onDeviceInitialResponse(int retCode, Object arg1, Object arg2) {
		Ao_UpdateUI_PrivateProfile();
		if (mAboutCallback != null) {
			mAboutCallback.notifyFWVersion(mAoDeviceManager.aoDeviceGetFWVersion());
		}
		mIsBootOK = true;		
		Ao_HideLoadingUI();
	}
	
	@Override
	public void onDoResetResponse(int retCode, Object arg1, Object arg2) {
	}
	
	@Override
	public void onDoFormatResponse(int retCode, Object arg1, Object arg2) {
	}
	
	@Override
	public void onDeviceStatusNotification(int arg0, Object arg1, Object arg2) {
	}

	@Override
	public void onDeviceZoomStatusNotification(Object arg1, Object arg2) {
	}
	
	@Override
	public void onDeviceParaNotification(int arg0, Object arg1, Object arg2) {
	}
	
	@Override
	public void onDeviceSysNotification(int arg0, Object arg1, Object arg2) {
	}
	

	@Override
	public void onStartPIVResponse(int retCode, Object arg1, Object arg2) {
	}

	@Override
	public void onStopCaptureResponse(int retCode, Object arg1, Object arg2) {
		
	}

	@Override
	public void onStartCaptureResponse(int retCode, Object arg1, Object arg2) {
		
	}

	@Override
	public void onStartRecordResponse(int retCode, Object arg1, Object arg2) {
		
	}

	@Override
	public void onStopRecordResponse(int retCode, Object arg1, Object arg2) {
	
	}
	
	@Override
	public void onSetZoomResponse(int retCode, Object arg1, Object arg2) {
	}

	@Override
	public void onSetFocusResponse(int retCode, Object arg1, Object arg2) {
	}
	
	@Override
	public void onSetDeviceParaResponse(int retCode, int item, Object arg1, Object arg2) {
	}

	@Override
	public void onSetSSIDorPWDResponse(int retCode, int typeStrId, Object arg1, Object arg2) {
		Ao_HideLoadingUI();
	}

	@Override
	public void onSwitchOpModeResponse(int retCode, int item, Object arg1, Object arg2) {
	}
	@Override
	public void onGetFileListResponse(int retCode, Object arg1, Object arg2) {
	}
	@Override
	public void onDeleteFileResponse(int retCode, Object arg1, Object arg2) {
	}
	@Override
	public void onSwitchToPlaybackModeResponse(int retCode, Object arg1, Object arg2)
	{
	}
	@Override
	public void onGetMovInfoResponse(int retCode, int playTimeSecond, int videoWidth, int videoHeight, Object arg1, Object arg2) {
	}
	@Override
	public void onKeepAliveResponse(int retCode, Object arg1, Object arg2) {
	}
	@Override
	public void onRegenThmScnFileResponse(int retCode) {
	}
	@Override
	public void onCloseDeviceWifiResponse(int retCode, Object arg1, Object arg2) {
		super.onCloseDeviceWifiResponse(retCode, arg1, arg2);	
	}

	private void Ao_UpdateUI_PrivateProfile()
	{
		
	}

	public void IAo_About_onBackKeyClick() {
		//from fragment to activity
		Ao_BackToLv();
	}
	
	/**
	 * Returns null before onStart has fetched the manager, and before initialisation or after
	 * onStop; AoFrg_AboutUI shows its no-connection group for null.
	 */
	public String IAo_About_getFWVersion() {
		// FW Version in the About dialog
		if (mAoDeviceManager != null && mIsBootOK) {
			return mAoDeviceManager.aoDeviceGetFWVersion();
		}	
		return null;
	}
	
	IActivityNotification mAboutCallback = null;
	/**
	 * Only one listener slot exists, so each new registration replaces the previous one.
	 */
	public void IAo_About_registerNotifyListener(IActivityNotification act) {
		mAboutCallback = act;
	}
	
	public void IAo_About_unregisterNotifyListener() {
		mAboutCallback = null;
	}
	
	public void onSoftKeyboardShow() {
		//leave for keyboard box. not use here.
	}

	public void onSoftKeyboardHide() {
		//leave for keyboard box. not use here.
	}
	
	@Override
	public Bundle request_ActivityToDo(int requestCode,
			Bundle request_ActToFrg_SF, Object request_ActToFrg_OS) {
		// Returns null for every request code.
		return null;
	}

	@Override
	public void registLVCallBack(IRequest_FragmentToDo act) {
		mFrgCallback = act;
	}

	@Override
	public void unRegistLVCallBack(IRequest_FragmentToDo act) {
		// Clears the stored callback whatever argument is passed.
		mFrgCallback = null;
	}
}
