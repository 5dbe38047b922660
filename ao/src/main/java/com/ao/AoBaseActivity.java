/*
 * Provides a base activity that ties each screen's lifecycle to a shared device manager and a
 * per-activity Wi-Fi monitor, and turns their callbacks into hooks that subclasses can override.
 * onCreate reads NFC tag data from the launching intent. onStart creates the device manager and a
 * WifiRoamer. onResume starts Wi-Fi monitoring only once permissions are satisfied, and onPause
 * and onStop tear the monitor down again, dropping the device manager only when the app has left
 * the foreground. Device callbacks that report initialization or changes to parameters 37 and 38
 * reread the power and Wi-Fi saving values, which gate the keep-alive command sent on user
 * touches.
 */
package com.ao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ao.app.AoBaseApplication;
import com.ao.pixpro.R;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.IDeviceManagerResponse;
import com.ao.sdk.ao_nfc.Ao_Dsc_Info;
import com.ao.sdk.ao_nfc.Ao_Nfc_Manager;
import com.ao.sdk.net.WifiRoamer;
import com.ao.utility.AoCheckSupportCameras;
import com.ao.utility.AoDBug;
import com.ao.utility.AoPermissionApply;
import com.ao.utility.AoPermissionBox;

import java.util.Locale;

public class AoBaseActivity extends AppCompatActivity implements IDeviceManagerResponse, WifiRoamer.IWiFiCallback {
    
    /**
     * Static, so every activity sees the same value; onDeviceInitialResponse sets it to "yes" or
     * "no" from the string the device reports, and it starts as "no".
     */
    public static String hasTimeStamp = "no";

    private final String TAG = AoBaseActivity.class.getSimpleName();

    /**
     * aoInitDeviceCommunication returns one of the last four states; AP_MODE is not produced by
     * that method.
     */
    public enum DEVICE_STATE {
        AP_MODE,
        NOT_CONNECT,                    //no Wi-Fi connection
        NEED_TO_BROADCAST,              //have Wi-Fi font, but no device font
        DEVICE_NEED_INIT,               //have Wi-Fi and device font, but need initiating
        DEVICE_ALREADY_INITED           //have Wi-Fi, device font, also already initiated
    }

    protected AoBaseApplication mApp = null;
    protected AoDeviceManager mDeviceManager = null;
    protected SharedPreferences mSharedPreferences = null;

    protected WifiRoamer mWifiManager = null;

    /**
     * Current device values for the two saving parameters; when both are 0 or less,
     * onUserInteraction sends no keep-alive. Both go back to 0 when the device manager is released
     * in onStop.
     */
    private int valueOfPowerSaving = 0;
    private int valueOfWifiSaving = 0;

    /**
     * Time in milliseconds of the last keep-alive sent, used to send at most one per second.
     */
    private long mPreTouchTime = 0;
    private Toast mAoToast = null;

    /**
     * SSID without quotes, set on WIFI_CONNECTED and cleared on WIFI_DISCONNECTED;
     * onDeviceConnection hands it to the application.
     */
    private String mCurConnectedSSID = "";
    /**
     * Holds the last result of IsSameSSID; onStop resets it to true.
     */
    private boolean isSameSSID = true;

    /**
     * Refreshed from every incoming intent. mDSCInfo is only replaced when the intent is an NDEF
     * tag, so a non-tag intent keeps the previous tag data.
     */
    private boolean mbNDEFAction = false;
    private Ao_Dsc_Info mDSCInfo = null;
    /**
     * Off by default; subclasses turn keep-alive on through SetKeepAliveEnableFlag.
     */
    private boolean mEnableKeepLive = false;

    private final String[] CliamPermission = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Requests any Wi-Fi network and, when one becomes available, binds the whole process to it,
     * so sockets opened by the app go over Wi-Fi rather than the system default network. Each call
     * registers a new request.
     */
    public void BindWiFi() {
        Log.i(TAG, "Bind Wi-Fi with APP");
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkRequest request = builder.build();
        cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // bindProcessToNetwork exists from API 23; older releases only have the static
                // setProcessDefaultNetwork.
                if (Build.VERSION.SDK_INT >= 23) {
                    cm.bindProcessToNetwork(network);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
                // Unregistering after the first onAvailable releases the request, so one call
                // binds once instead of rebinding on every later network change.
                cm.unregisterNetworkCallback(this);
            }
        });
    }

    /**
     * Call only after IsNDEFAction() has been true, because mDSCInfo stays null until an NDEF
     * intent arrives; the same holds for GetTagSSID.
     */
    public String GetTagPassword(){
        return mDSCInfo.Dsc_PWD;
    }

    public String GetTagSSID(){
        return  mDSCInfo.Dsc_SSID;
    }


    /**
     * Called from onCreate for the launching intent and from onNewIntent for later ones, so the
     * tag state always reflects the most recent intent.
     */
    private void updateNDEFActionState(Intent intent) {
        mbNDEFAction = Ao_Nfc_Manager.isNDEFTag(intent);
        if (mbNDEFAction == true) {
            mDSCInfo = Ao_Nfc_Manager.getInstance().Ao_GetTagInfo(intent);
            String ssid = mDSCInfo.Dsc_SSID;
            String pwd = mDSCInfo.Dsc_PWD;
            String ip = mDSCInfo.Client_IP;
            showDbugMsg(5, "ACTION_NDEF_DISCOVERED");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode())
            Log.w(TAG, "isInMultiWindowMode_onCreate");

        // Keeps the display on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mApp = (AoBaseApplication) getApplication();
        mSharedPreferences = getSharedPreferences("ao.sp360vr.sharedpreference.name", Context.MODE_PRIVATE);

        // Builds the supported-camera list from resources once per activity; IsOurProductName
        // checks device names against it.
        mAoCamChecker = new AoCheckSupportCameras(getResources().getStringArray(R.array.AoDeviceList));

        Intent intent = this.getIntent();
        updateNDEFActionState(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode())
            Log.w(TAG, "isInMultiWindowMode_onStart");

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The manager is built on the application context, so it can outlive this activity. This
        // activity registers for its responses on every start.
        mDeviceManager = AoDeviceManager.createInstance(this.getApplicationContext());
        mDeviceManager.registerCallback(this);

        // A fresh monitor is created on each start, because onStop sets the field to null; it is
        // named after the concrete subclass.
        mWifiManager = new WifiRoamer(this);
        mWifiManager.SetOwnerName(this.getClass().getSimpleName());
    }

    boolean mIsShareFlow = false;

    /**
     * Stores the flag only; nothing in this class reads mIsShareFlow.
     */
    public void SetShareFlow( boolean isShareFlow) {
        mIsShareFlow = isShareFlow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If permissions are missing, the permission screen is opened and Wi-Fi monitoring is not
        // started. When that screen closes, this activity resumes again and the check is repeated.
        if (IsNeedSpecialPermission() || IsPermissionOK(getClass().getName()) == false) {
            doPermissionApply();
            return;
        }

        {
            // The callback is registered before Start so that the first Wi-Fi events already reach
            // onWifiStatus.
            mWifiManager.RegisterWifiCallback(this);
            mWifiManager.Start();
        }
    }

    /**
     * Returns false before onStart and after onStop, while mWifiManager is null; otherwise it
     * reports the monitor's connection state.
     */
    public boolean  IsOurWiFiName() {
        if (mWifiManager == null) {
            return false;
        }

        return mWifiManager.IsConnected();
    }

    /**
     * A device counts as connected once it is online, whether or not it has finished initializing.
     */
    public boolean isDeviceTCPConnect() {
        if (mDeviceManager == null) {
            return false;
        }

        AoDeviceConstant._CST_DEVICE_STATUS status = mDeviceManager.aoDeviceConnectStatus();
        if ((status == AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_INITIATED) ||
            (status == AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_ONLINE)) {
            return true;
        }
        return false;
    }

    public AoCheckSupportCameras mAoCamChecker = null;

    /**
     * Requires mDeviceManager, so it is only valid between onStart and onStop. A null name gives
     * false. A name that is not in the supported list also destroys the device connection before
     * returning false.
     */
    public boolean IsOurProductName() {

        String name = mDeviceManager.aoDeviceGetProductName();
        if (name == null) {
            Log.d(TAG, "IsOurProductName: null");
            return false;
        } else {
            Log.d(TAG, "IsOurProductName: !null");
        }

        boolean result = mAoCamChecker.isSupportCamera(name);
        if (result == false) {
            mDeviceManager.aoDeviceDestroy();
        }

        return result;
    }

    /**
     * A field initializer, so this runs when the activity is constructed, before onCreate.
     */
    private AoPermissionBox mAoPermiBox = new AoPermissionBox(this);

    public boolean IsNeedSpecialPermission() {
        return mAoPermiBox.IsNeedSpecialPermission();
    }

    public boolean  IsPermissionOK( String strPerName){

        return mAoPermiBox.IsPermissionOK(strPerName);

    }

    private void doPermissionApply() {

        Intent intent = new Intent(AoBaseActivity.this, AoPermissionApply.class);
        // Request code 4 identifies the permission screen's result.
        startActivityForResult(intent, 4);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showDbugMsg(5, "onNewIntent");
        // getIntent() still returns the launching intent, so the tag state is read from the new
        // intent passed in here.
        updateNDEFActionState(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode())
            Log.w(TAG, "isInMultiWindowMode_onPause");

        // onResume may have returned early for permissions without starting the monitor, so
        // stopping is skipped unless it is actually running.
        if (mWifiManager.IsMonitoring()) {
            mWifiManager.UnRegisterWifiCallback();
            mWifiManager.Stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode())
            Log.w(TAG, "isInMultiWindowMode_onStop");

        mWifiManager = null;

        // If another activity of the app is in front, the shared device manager stays alive for
        // it. Otherwise it is deleted, and the saving values are reset so that no keep-alive is
        // sent until they are read again.
        if (mApp.isAppStillInForeground() == false) {
            AoDeviceManager.delInstance();
            mDeviceManager = null;
            valueOfPowerSaving = 0;
            valueOfWifiSaving = 0;
        }

        isSameSSID = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode())
            Log.w(TAG, "isInMultiWindowMode_onDestroy");
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Keep-alive is sent only when at least one saving value is positive and the subclass has
        // enabled it.
        if (valueOfPowerSaving <= 0 && valueOfWifiSaving <= 0) {
            //power/wifi saving value always 0 means always wakeup device, no power saving
            return;
        }
        else if (mEnableKeepLive == false) {
            return;
        }

        long cur = System.currentTimeMillis();
        // Throttles to one command per second. With touches at 1000, 1500 and 2000 ms, the first
        // sends because mPreTouchTime starts at 0. The second is skipped because 500 is not
        // greater than 999. The third sends because 1000 is greater than 999.
        if ((cur - mPreTouchTime) > 999) {
            mDeviceManager.sendCommandKeepAlive();
            showDbugMsg(2, "to Send keep alive command");
            mPreTouchTime = cur;
        }
    }

    // Debug output is disabled.
    private void showDbugMsg(int level, String msg){
    }


    /**
     * A message containing a newline uses the two-line layout, and anything else uses the one-line
     * layout; both put the text in tvAoToastContent.
     */
    private Toast getAoToast( String msg) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = null;
        if (msg.contains("\n") == true) {
            layout = inflater.inflate(R.layout.ao_toast_2line_layout, null);
        } else {
            layout = inflater.inflate(R.layout.ao_toast_1line_layout, null);
        }
        TextView textview = (TextView) layout.findViewById(R.id.tvAoToastContent);
        textview.setText(msg);

        Toast toast = new Toast(AoBaseActivity.this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        return toast;
    }

    public boolean IsNDEFAction() {
        return mbNDEFAction;
    }

    /**
     * Android reports a connected SSID in quotes, so "\"Cam\"" becomes Cam before it is compared
     * with the tag's SSID. This needs both a tag (mDSCInfo) and a live mWifiManager.
     */
    public boolean IsSameSSID() {

        String strRet = mWifiManager.GetConnectionInfo().getSSID();
        strRet = strRet.replaceAll("\"", "");
        isSameSSID = mDSCInfo.Dsc_SSID.equals(strRet);

        return isSameSSID;
    }


    /**
     * Maps the Wi-Fi and device state to a DEVICE_STATE. Being on Wi-Fi or having the hotspot
     * enabled is required first. Then OFFLINE gives NEED_TO_BROADCAST, ONLINE gives
     * DEVICE_NEED_INIT, and INITIATED gives DEVICE_ALREADY_INITED. Any other status leaves
     * NOT_CONNECT.
     */
    protected DEVICE_STATE aoInitDeviceCommunication() {
        DEVICE_STATE ret = DEVICE_STATE.NOT_CONNECT;

        if(mWifiManager.IsConnected() || mWifiManager.IsWifiApEnabled() ) {

            AoDeviceConstant._CST_DEVICE_STATUS status = mDeviceManager.aoDeviceConnectStatus();
            switch (status) {
                case CST_DEVICE_OFFLINE: {
                    ret = DEVICE_STATE.NEED_TO_BROADCAST;
                    showDbugMsg(3, "wifi connect, but no device online, so need to do broadcast");
                }
                break;
                case CST_DEVICE_ONLINE: {
                    ret = DEVICE_STATE.DEVICE_NEED_INIT;
                    showDbugMsg(3, "device online, but not do initial. so need to do initial.");
                }
                break;
                case CST_DEVICE_INITIATED: {
                    ret = DEVICE_STATE.DEVICE_ALREADY_INITED;
                    showDbugMsg(3, "device online, and finish intial.");
                }
                break;
                default:
                    break;
            }
        } else {
            ret = DEVICE_STATE.NOT_CONNECT;
        }

        return ret;
    }


    /**
     * Reads each saving value only if the device supports that function. An unsupported one keeps
     * its previous value, which is 0 after a reset.
     */
    private void toUpdateKeepAliveNotificationTime() {
        // 28: power saving function, 29: Wi-Fi saving function
        boolean bSuppPowerSaving = mDeviceManager.aoDeviceCheckSupportFuncAt(28);
        boolean bSuppWifiSaving = mDeviceManager.aoDeviceCheckSupportFuncAt(29);

        // 37: power saving parameter, 38: Wi-Fi saving parameter
        if (bSuppPowerSaving) {
            valueOfPowerSaving = mDeviceManager.aoDeviceGetParaInfoAt(37).getParaCurValue();
        }

        if (bSuppWifiSaving) {
            valueOfWifiSaving = mDeviceManager.aoDeviceGetParaInfoAt(38).getParaCurValue();
        }

        showDbugMsg(2, String.format(Locale.US, "PowerSaving : %d, WifiSaving : %d", valueOfPowerSaving, valueOfWifiSaving));
    }



    /**
     * Subclasses call this to allow or block the keep-alive sent from onUserInteraction.
     */
    protected void SetKeepAliveEnableFlag(boolean enabled) {
        mEnableKeepLive = enabled;
    }

    protected final void aoToShowToast(String msg) {
        // Cancelling first means a new message replaces the one on screen instead of queuing
        // behind it.
        aoToCancelToast();
        mAoToast = getAoToast(msg);
        mAoToast.show();
    }

    protected final void aoToCancelToast() {
        if (mAoToast != null) {
            mAoToast.cancel();
            mAoToast = null;
        }
    }


    @Override
    public void onDeviceConnection(Object theDevice, Object otherDevice) {
        // The SSID is recorded as the previous connection only when the phone is not running its
        // own hotspot.
        if (mWifiManager.IsWifiApEnabled() == false)
            mApp.setPreConnectedSSID(mCurConnectedSSID);
    }
    
    /**
     * Static, holding X1, X2, X3, Y1, Y2, Y3 in that order; null until onGetCalibDataInfoResponse
     * runs.
     */
    public static float[] myCalibDataInfoBase = null;
    
    private final Object syncLensCalibrateData = new Object();

    @Override
    public void onDeviceInitialResponse(int responseCode, Object theDevice, Object otherDevice) {
        if (responseCode == 0) {
            synchronized (syncLensCalibrateData) {
            }
            // theDevice carries a string here. "yes" in any case sets the flag, any other string
            // clears it, and null leaves it as it was.
            if( null != theDevice ) { 
                if (((String) theDevice).equalsIgnoreCase("yes"))
                    hasTimeStamp = "yes";
                else
                    hasTimeStamp = "no";

                AoDBug.d(TAG, "hasTimeStamp = "+hasTimeStamp);
            }
            // The device is now initialized, so the saving parameters can be read to decide
            // whether keep-alive is needed.
            toUpdateKeepAliveNotificationTime();
        }
    }

    @Override
    public void onDeviceDisconnection(Object theDevice, Object otherDevice) {

    }



    @Override
    public void onGetDetailInfoResponse(int responseCode, int actionID, int paraID, int status, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onStartCaptureResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onStopCaptureResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onStartRecordResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onStopRecordResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onSetZoomResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onDoFormatResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onDoResetResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onGetFileListResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onDeleteFileResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onSwitchOpModeResponse(int responseCode, int opMode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onStartPIVResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onSwitchToPlaybackModeResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onSetSSIDorPWDResponse(int responseCode, int actionID, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onCloseDeviceWifiResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onSetFocusResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onKeepAliveResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onFwUpgradeResponse(AoDeviceConstant._CST_FW_UPGRADE_STATUS status, float progress) {

    }

    @Override
    public void onDeviceFileUploadResponse(int responseCode, Object theDevice, Object otherDevice) {

    }

    @Override
    public void onSetDeviceParaResponse(int responseCode, int paraId, Object curValStr, Object maxValStr) {
        // Failed writes are ignored; only changes to the two saving parameters trigger a reread.
        if (responseCode != 0)
            return;

        if (paraId == 37 || paraId == 38) {
            toUpdateKeepAliveNotificationTime();
        }
    }



    @Override
    public void onGetCalibDataInfoResponse(float fvalX1, float fvalX2, float fvalX3, float fvalY1, float fvalY2, float fvalY3) {
        // A new array is stored each time, so holders of the old array keep the old values.
        myCalibDataInfoBase = new float[]{fvalX1, fvalX2, fvalX3, fvalY1, fvalY2, fvalY3};

        toUpdateKeepAliveNotificationTime();
    }

    @Override
    public void onDeviceParaNotification(int paraId, Object curValStr, Object maxValStr) {
        // Covers changes the device pushes on its own, for example when a setting is changed on
        // the device itself.
        if (paraId == 37 || paraId == 38) {
            toUpdateKeepAliveNotificationTime();
        }
    }

    @Override
    public void onDeviceStatusNotification(int notifyType, Object otherDevice, Object state) {

    }

    @Override
    public void onDeviceSysNotification(int notificationType, Object content, Object state) {

    }

    @Override
    public void onDeviceZoomStatusNotification(Object iStatus, Object theDevice) {

    }

    @Override
    public void onGetMovInfoResponse(int responseCode, int actionID, int paraID, int status, Object theDevice, Object otherDevice) {

    }


    @Override
    public void onWifiStatus(int event, Object subEvent, Object bundle) {

        // Each Wi-Fi event is forwarded to its hook; events not listed here are ignored.
        switch (event) {
            case WifiRoamer.WIFI_SCAN_RESULT: // scan result
                aoWifiNotify_ScanResult();
                break;
            case WifiRoamer.WIFI_CONNECTED: // connected
                // 切换Wi-Fi网络
                BindWiFi();
                // The process is bound to Wi-Fi first, and then the SSID is stored without quotes
                // before subclasses are notified.
                mCurConnectedSSID = mWifiManager.GetConnectionInfo().getSSID().replaceAll("\"", "");
                showDbugMsg(1, mCurConnectedSSID + " connected");
                aoWifiNotify_Connected();
                break;
            case WifiRoamer.WIFI_DISCONNECTED: // disconnected
                // Cleared so that a later onDeviceConnection does not store a stale SSID.
                mCurConnectedSSID = "";
                aoWifiNotify_Disconnect();
                break;
            case WifiRoamer.WIFI_CONNECT_TIMEOUT: // connect timeout
                aoWifiNotify_ConnectTimeout();
                break;
            case WifiRoamer.WIFI_AUTHENTICATING_ERROR: // authenticating error
                aoWifiNotify_AuthenticatingError();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No handling beyond the default; permission requests go through AoPermissionApply
        // instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return;
    }

    public void aoDeniedPermissionSetting() {
    }


    /**
     * These Wi-Fi hooks are empty by default and are called from onWifiStatus; subclasses override
     * the ones they need.
     */
    public void aoWifiNotify_ScanResult() {}

    public void aoWifiNotify_Connected() {}

    public void aoWifiNotify_Disconnect() {}

    public void aoWifiNotify_ConnectTimeout() {}

    public void aoWifiNotify_AuthenticatingError() {}

    public void aoShowGeotaggingSettingView() {}

    @Override
    public void onRegenThmScnFileResponse(int responseCode) {
    }
}
