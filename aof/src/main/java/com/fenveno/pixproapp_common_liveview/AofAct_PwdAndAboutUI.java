/*
 * Hosts either the change-password screen or the about screen, chosen once in onCreate from the
 * intent's request code, and links the shown fragment to the camera through AofCamManager. onStart
 * takes the shared manager, registers the message handler and checks whether the camera has
 * finished booting. A finished boot calls IAof_SendDateTimeOk at once; a pending boot posts a
 * 30-second timeout that finishes the activity unless that callback cancels it first. After boot
 * the password fragment gets profile data pushed with request 19 or pulled through
 * request_ActivityToDo, and the about fragment gets the firmware version. onStop undoes the
 * registration and clears the boot flag.
 */
package com.fenveno.pixproapp_common_liveview;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenveno.SDK.aof_nfc.Aof_Dsc_Info;
import com.fenveno.SDK.aof_nfc.Aof_Nfc_Manager;
import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.SDK.aofcameralib.Aof_ParaInfo;
import com.fenveno.SDK.msgid.MsgId_User;
import com.fenveno.aofapplication.Aof_Application;
import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.aofstartup.Bug5497Workaround;
import com.fenveno.aofstartup.DataCenter;
import com.fenveno.pixproapp_common_liveview.frg_about.AofFrg_AboutUI;
import com.fenveno.pixproapp_common_liveview.frg_about.IActivityNotification;
import com.fenveno.pixproapp_common_liveview.frg_changepwd.AofFrg_ChangePassword;
import com.arcsoft.aofmediaplus.R;

/**
 * 修改密码 / 关于 界面的宿主 Activity
 * 根据 intent 中的 request code 决定显示哪一个 fragment
 */
public class AofAct_PwdAndAboutUI extends Aof_BaseActivity implements IAofLvCallback, IRequest_ActivityToDo, Bug5497Workaround.SoftKeyboardVisibilityChangeListener, AofFrg_AboutUI.IAbout_Callback {

    final String TAG = "[AofAct_PwdAndAboutUI] ";

    Context mContext;

    /**
     * Copied from the base activity in onCreate and only used to ask whether the app is already in
     * the foreground.
     */
    private Aof_Application mAofApp = null;

    //主要是需要调用到 AofCameraManager 中的各个接口 而已
    private AofCamManager mAofCamManager = null;

    /**
     * Holds one fragment at a time: registLVCallBack overwrites it, and unRegistLVCallBack clears
     * it whatever argument is passed.
     */
    private IRequest_FragmentToDo mFrgCallback; //request frg to do with data
    /**
     * Only ever carries mAof_CheckInitState posts; it is created in onCreate so it exists before
     * onStart can post to it.
     */
    private Handler mInternalMsgHandler;        //针对 camera 超时的处理

    /**
     * Created once in onCreate; onStart sets this activity as its target and
     * Aof_InitRemoteDeviceCommunication registers it with AofCamManager, and onStop undoes both.
     */
    private AofMsgHandler mAofMsgHandler = null;// used for AofCameramanager's callback

    /**
     * Full-screen overlay shown while waiting for boot or a password update, and hidden when boot
     * is confirmed or the activity stops.
     */
    private RelativeLayout mLoadingUI = null;
    private ProgressBar mprogressBar1 = null;

    /**
     * The two tags let the fragment manager tell the password fragment from the about fragment in
     * the shared container.
     */
    private final String TAG_AofAct_changePwdUI = "aof.AofActivity_change.password.UI";
    private final String TAG_AofAct_aboutUI = "aof.aofActivity_about_UI";

    boolean mIsBootOK = false;          //当 endBootup 之后 就可以认为启动成功了~
    /**
     * The same codes choose the fragment in onCreate and the reaction in IAof_SendDateTimeOk, so
     * both places must stay in step.
     */
    private int mCurShowUI = 40961;     // 40961: 修改密码, 40962: about

    /**
     * 30000 ms, so mAof_CheckInitState fires 30 seconds after it is posted unless it is removed
     * first.
     */
    final long TimeOut_BootFlow = 30000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pixproapp_common_pwd_main);

        Aof_LogCat.flow_d(TAG, "onCreate ..");

        mContext = this;
        mAofMsgHandler = new AofMsgHandler();
        mInternalMsgHandler = new Handler();

        mAofApp = m_AofApplication_Base;

        mLoadingUI =  (RelativeLayout) findViewById(R.id.progressLayout);
        mprogressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        //需要判断是显示哪一个frg   密码设置 / about信息
        mCurShowUI = this.getIntent().getIntExtra("Aof_RequestCode_Key", 40961);

        if (mCurShowUI == 40961) {
            Aof_LogCat.flow_e(TAG, "onCreate .. show change password UI");
            FragmentTransaction FT = getFragmentManager().beginTransaction();
            // replace, not add, so any fragment already in the container is removed before the new
            // one goes in.
            FT.replace(R.id.pixproapp_pwd_container, new AofFrg_ChangePassword(), TAG_AofAct_changePwdUI);
            FT.commit();

            //for the sloved the soft keyboard overlap in fullscreen
            Bug5497Workaround.assistActivity(this);
            // The keyboard workaround is set up only for the password screen; both listener
            // methods at the end of the class have empty bodies.
            Bug5497Workaround.setOnSoftKeyboardVisibilityChangeListener(this);
        } else {
            Aof_LogCat.flow_e(TAG, "onCreate .. show about UI");
            FragmentTransaction FT = getFragmentManager().beginTransaction();
            FT.replace(R.id.pixproapp_pwd_container, new AofFrg_AboutUI(), TAG_AofAct_aboutUI);
            FT.commit();
        }

    }

    @Override
    protected void onDestroy() {
        Aof_LogCat.flow_d(TAG, "onDestroy ..");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Aof_LogCat.flow_d(TAG, "onNewIntent ..");

        Aof_LogCat.flow_d(TAG, "Lv onNewIntent ..");
        String action = intent.getAction();
        // mAofCamManager is null outside onStart to onStop, so a tag arriving then is ignored.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && mAofCamManager != null) {
            //如果前后 nfc 不是一个wifi设备 需要重连，首页需要返回到首页重连
            Aof_Nfc_Manager NfcManager = new Aof_Nfc_Manager();
            Aof_Dsc_Info DscInfo = NfcManager.Aof_GetTagInfo(intent);
            // A tag for a different SSID returns result 45057 with the intent, so the caller can
            // reconnect to the new device.
            if (!mAofCamManager.Aof_getConnectedSSID().equals(DscInfo.Dsc_SSID)) {
                // The intent is passed back with the result so the caller can read the tag data
                // itself.
                setResult(45057, intent);
                this.finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Aof_LogCat.flow_d(TAG, "onPause ..");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Aof_LogCat.flow_d(TAG, "onResume ..");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Aof_LogCat.flow_d(TAG, "onStart ..");

        //get connect instance id
        mAofCamManager = mCamManager_Base;
        Aof_ReSetStateBar();

        // The callback is registered before the boot check, because that check may call
        // IAof_SendDateTimeOk at once.
        mAofMsgHandler.toRegisterCallback(this);

        // Must run after the callback is registered, because its boot-finished branch calls
        // IAof_SendDateTimeOk directly.
        Aof_InitRemoteDeviceCommunication();
    }

    @Override
    protected void onStop() {
        Aof_LogCat.flow_d(TAG, "onStop ..");
        super.onStop();

        // Unregistering and removing pending posts stops a boot timeout or camera callback from
        // reaching a stopped activity.
        AofCamManager.MsgHandler_UnRegister(mAofMsgHandler);
        mInternalMsgHandler.removeCallbacksAndMessages(null);

        mAofMsgHandler.unRegisterCallback();
        mAofMsgHandler.removeCallbacksAndMessages(null);
        // With the manager null, onNewIntent ignores tags, getFWVersion returns null and the
        // power-saving toasts fall back to 5.
        mAofCamManager = null;

        // Hidden here so the next start begins without the overlay until the boot check shows it
        // again.
        Aof_HideLoadingUI();

        // Boot must be confirmed again on the next start before profile data is served.
        mIsBootOK = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }


    /**
     * =====================================================================================================================================================
     * ！！！ private method      ！！！！
     * =====================================================================================================================================================
     */

    // 到达这里的时候 aofcammangager 可能已经到达 endBootup 状态 都要考虑
    private void Aof_InitRemoteDeviceCommunication() {
        // Without a manager nothing is registered, so only the timeout can end this wait.
        if (mAofCamManager == null) {
            Aof_LogCat.flow_d(TAG, "Camera Manager not initial ..");
            mInternalMsgHandler.postDelayed(mAof_CheckInitState, TimeOut_BootFlow);
            Aof_ShowLoadingUIWithBg();
        } else {
            // Registered before the boot checks, so a boot message that arrives later still
            // reaches this activity.
            AofCamManager.MsgHandler_Register(mAofMsgHandler);

            //如果完全是从 lv 界面跳转过来的 则应该是已经 connect 过了
            if (mAofApp.IsAppAlreadyInForeground() || mAofCamManager.Aof_CameraIsActived()) {

                // With no device, no timeout is posted and the overlay is not shown, so nothing
                // ends this screen automatically.
                if (AofCamManager.Aof_GetDeviceCount() > 0) {
                    if (mAofCamManager.Aof_CameraIsBootupFinish()) {
                        // Goes straight to the boot-finished handling, which fills the fragment
                        // and hides the overlay without waiting.
                        this.IAof_SendDateTimeOk();
                        mIsBootOK = true;
                    } else {
                        mInternalMsgHandler.postDelayed(mAof_CheckInitState, TimeOut_BootFlow);
                        Aof_ShowLoadingUIWithBg();
                    }
                } else {
                    Aof_LogCat.flow_e(TAG, "Aof_InitRemoteDeviceCommunication, No Device connect");
                }

            } else {
                // The overlay comes up first so the fragment is covered during the wait, and the
                // timeout then bounds that wait.
                Aof_ShowLoadingUIWithBg();
                mInternalMsgHandler.postDelayed(mAof_CheckInitState, TimeOut_BootFlow);
            }

        }
    }

    private void Aof_ShowLoadingUIWithBg() {
        // The black background hides the fragment completely, not just dims it, while the spinner
        // is shown.
        mLoadingUI.setBackgroundColor(Color.BLACK);
        mprogressBar1.setVisibility(View.VISIBLE);
        mLoadingUI.setVisibility(View.VISIBLE);
    }

    private void Aof_HideLoadingUI() {
        // Only the layout is hidden; the progress bar keeps its visibility and reappears with the
        // layout on the next show.
        mLoadingUI.setVisibility(View.GONE);
    }

    private void Aof_ReSetStateBar() {

    }

    // 这里 可以根据 fragment 的需求来获取参数
    private Bundle Aof_GetPrivateProfileInfo(int ID) {
        Bundle bunde = new Bundle();
        // The requested ID goes into the bundle so the fragment can tell a full refresh, ID 0,
        // from a single item.
        bunde.putInt("aofFrg.privateprofile.id", ID);

        // The cases fall through on purpose. ID 0 runs 2, then 3, then 1, so all items are filled,
        // while any other ID stops after its own case. Keep this case order and the ID != 0 guards
        // together.
        switch (ID) {
            // ID 为 0 时 依次填充所有项，其它 ID 只填充对应的一项
            case 0:

            case 2:
                // Each Aof_ParaInfo supplies its current value, item count and value list, stored
                // under keys that share a prefix.
                Aof_ParaInfo PowerOffInfo = mAofCamManager.Aof_Camera_GetPowerSavingInfo();
                bunde.putInt("aofFrg.privateprofile.poweroff.value", (int) PowerOffInfo.Current_Value);
                bunde.putInt("aofFrg.privateprofile.poweroff.count", PowerOffInfo.item_count);
                bunde.putLongArray("aofFrg.privateprofile.poweroff.itemlist", PowerOffInfo.Para_Value_List);
                if (ID != 0) {
                    break;
                }

            case 3:
                Aof_ParaInfo WifiPowerOffInfo = mAofCamManager.Aof_Camera_GetWifiPowerSavingInfo();
                bunde.putInt("aofFrg.privateprofile.wifipoweroff.value", (int) WifiPowerOffInfo.Current_Value);
                bunde.putInt("aofFrg.privateprofile.wifipoweroff.count", WifiPowerOffInfo.item_count);
                bunde.putLongArray("aofFrg.privateprofile.wifipoweroff.itemlist", WifiPowerOffInfo.Para_Value_List);
                if (ID != 0) {
                    break;
                }

            case 1:
                // The password is read from the camera manager, so the bundle holds the camera's
                // current password text.
                bunde.putString("aofFrg.privateprofile.pwd", mAofCamManager.Aof_Camera_GetPassword());
                if (ID != 0) {
                    break;
                }

            // ID 0 reaches this case after filling everything and is not an error.
            default:
                if (ID != 0) {
                    Aof_LogCat.data_e(TAG, "Unknow Private Profile Cmd ID");
                }
                break;
        }

        return bunde;
    }

    private void Aof_DevicePrivateProfileUpdate_PWD(String pwd) {
        Aof_ShowLoadingUIWithBg();

        // The SSID and BSSID of the current connection are the keys the new password is stored
        // under.
        String ssid = mAofCamManager.Aof_getConnectedSSID();
        String bssid = mAofCamManager.Aof_getConnectedBSSID();
        // The password is stored locally with the SSID and BSSID before the camera is told, so the
        // saved credentials match the new password.
        DataCenter dataCenter = new DataCenter(this, "AOF_DB", null, 3);
        dataCenter.WriteInfo(ssid, pwd, bssid);

        // The loading screen shown above stays up; this method does not hide it.
        mAofCamManager.Aof_Camera_SetPrivateProfile(pwd.getBytes());
    }

    private void Aof_BackToLv() {
        // No result is set, so the caller receives RESULT_CANCELED, unlike the disconnect path.
        this.finish();
    }


    // item 为需要更新哪一项
    private void Aof_UpdateUI_PrivateProfile(int item) {
        // With no fragment registered the profile bundle is never built, so no camera getters run.
        if (mFrgCallback != null) {
            // Request 19 delivers the bundle to the fragment; it does nothing when no fragment is
            // registered.
            mFrgCallback.requestToDo(19, Aof_GetPrivateProfileInfo(item), null);
        }
    }

    private void Aof_Disconnect() {
        // Result 45057 tells the caller to go back and reconnect, the same as an NFC tag for
        // another device.
        setResult(45057);
        this.finish();
    }

    /**
     * =====================================================================================================================================================
     * ！！！ IAof interface     ！！！！
     * =====================================================================================================================================================
     */

    /*
     * ==========================================================
     * Internal Callback
     ***********************************************************
     */
    // 启动超时 直接调用到 disconnect
    Runnable mAof_CheckInitState = new Runnable() {
        @Override
        public void run() {
            Aof_LogCat.flow_e(TAG, "Boot Time out !!!");
            IAof_DeviceDisconnect();
        }
    };

    /*
     * ==========================================================
     * AofCamera Callback Override
     ***********************************************************
     */

    @Override
    public void IAof_DeviceDisconnect() {
        // Reached from the camera callback, the boot timeout and the power-off message, and each
        // of them ends the activity with result 45057.
        Aof_Disconnect();
    }

    
    /* ---------------------------------------------------------
     * Connect
     *
     */
    @Override
    public void IAof_DeviceConnect() {

    }
    /* ---------------------------------------------------------
    * Camera Callback
    */

    @Override
    public void IAof_SetPrivateProfileOK() {
    }

    
    @Override
    public void IAof_GetPrivateProfileOK() {
    }

    @Override
    public void IAof_SetPassWordOK() {
    }

    /* ---------------------------------------------------------
     * Device Callback
     *
     */
    @Override
    public void IAof_GetDeviceStateOK() {

    }

    @Override
    public void IAof_UpdateDeviceStatus(int result) {

    }

    /* ----------------------------------------------------------
     * Goes Timing
     *
     */
    @Override
    public void IAof_SendDateTimeOk() {
        Aof_LogCat.flow_e(TAG, "IAof_SendDateTimeOk");

        // 这个时候，可以请求私有profile
        mInternalMsgHandler.removeCallbacks(mAof_CheckInitState);
        mIsBootOK = true;
        if(mCurShowUI  == 40961) {
            // ID 0 asks Aof_GetPrivateProfileInfo for every item, so the password screen gets
            // power saving, Wi-Fi power saving and password in one bundle.
            Aof_UpdateUI_PrivateProfile(0);
        }else if(mCurShowUI == 40962) {
            // If the about fragment has not registered yet, it can still get the version later
            // from getFWVersion, which answers once mIsBootOK is true.
            if(mAboutCallback != null){
                mAboutCallback.notifyFWVersion(Aof_getFWVersion());
            }
        }

        Aof_HideLoadingUI();
    }

    /* ----------------------------------------------------------
     * others
     *
     */
    @Override
    public void IAof_FormatSDCarkOK() {
    }

    @Override
    public void IAof_ResetDeviceOK() {
    }

    @Override
    public void IAof_SetFocusAction() {
    }

    @Override
    public void IAof_SetFocusOK() {
    }

    @Override
    public void IAof_SetLensOK() {
    }

    @Override
    public void IAof_SetModeOK() {
    }

    @Override
    public void IAof_SetPowerOffOK() {
    }

    @Override
    public void IAof_SetAAROK() {
    }

    @Override
    public void IAof_StartSessionOK() {
    }

    @Override
    public void IAof_CameraCmdError() {
    }

    @Override
    public void IAof_CaptureAck_Ready() {
    }

    @Override
    public void IAof_CaptureAck_Action() {
    }

    @Override
    public void IAof_CaptureAck_Final() {
    }

    @Override
    public void IAof_RecordAck_Ready() {
    }

    @Override
    public void IAof_RecordAck_Action() {
    }

    @Override
    public void IAof_RecordAck_Final() {
    }

    @Override
    public void IAof_GetAAROK() {
    }

    @Override
    public void IAof_UpdateDevicePara(int ID) {
    }

    @Override
    public void IAof_GetDeviceParaOK(int ID) {

    }

    @Override
    public void IAof_CameraSystemMsg(int msg) {
        // Logged in hex, while unknown codes in the default branch are logged in decimal.
        Aof_LogCat.flow_i(TAG, "IAof_CameraSystemMsg >> " + Integer.toHexString(msg));

        switch (msg) {
            case MsgId_User.DSC_ERR_BATTERY_END_LEVEL: // 关机状态
                Toast.makeText(mContext, "Battert end level", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_LENS_PARKING:
                Toast.makeText(mContext, "Lens Parking", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_LENS_ERROR:
                Toast.makeText(mContext, "Lens Error", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_LENS_UNSUPPORT:
                Toast.makeText(mContext, "Lens unsupport", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_LENS_REINSTALL:
                Toast.makeText(mContext, "Lens reinstall", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_NAND_FULL:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_nanad_full), Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_DISK_FULL:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_sdcard_full), Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_DISK_FAIL: //SDcard error
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_sdcard_error), Toast.LENGTH_SHORT).show();
                break;
            case MsgId_User.DSC_ERR_DISK_PROTECT:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_sdcard_protected), Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_CARD_IS_NOT_FORMAT:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_sdcard__unformatted), Toast.LENGTH_SHORT).show();
                break;
            case MsgId_User.DSC_ERR_SLOW_CARD:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_sdcard_lowspeed), Toast.LENGTH_SHORT).show();
                break;
            case MsgId_User.DSC_ERR_MAX_FOLDER:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_folder_toomany), Toast.LENGTH_SHORT).show();
                break;
            case MsgId_User.DSC_ERR_TIME_LIMIT:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_recording_time_limitation), Toast.LENGTH_SHORT).show();
                break;
            case MsgId_User.DSC_MSG_FW_UPDATE_FAIL:
                Toast.makeText(mContext, "FW Update Fail", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_MSG_FW_UPDATE_SUCCESS:
                Toast.makeText(mContext, "FW Update Success", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_BUSY_REJECT:
                Toast.makeText(mContext, "Busy reject", Toast.LENGTH_SHORT).show();
                break;

            case MsgId_User.DSC_ERR_SIZE_LIMIT:
                Toast.makeText(mContext, "Size limit", Toast.LENGTH_SHORT).show();
                break;

            // This message ends the session the same way as a boot timeout.
            case MsgId_User.DSC_MSG_POWER_OFF:
                IAof_DeviceDisconnect();
                break;

            // These messages are recognised and ignored on purpose, so they are not logged as
            // unknown.
            case MsgId_User.DSC_ERR_AV_IN:
            case MsgId_User.DSC_ERR_AV_OUT:
            case MsgId_User.DSC_ERR_CARD_IN:
            case MsgId_User.DSC_ERR_CARD_OUT:
            case MsgId_User.DSC_ERR_HDMI_IN:
            case MsgId_User.DSC_ERR_HDMI_OUT:
            case MsgId_User.DSC_ERR_USB_IN:
            case MsgId_User.DSC_ERR_USB_OUT:
            case MsgId_User.DSC_ERR_DC_IN:
            case MsgId_User.DSC_ERR_MDL:
            case MsgId_User.DSC_ACTION_REC_START:
            case MsgId_User.DSC_ACTION_FINAL:
            case MsgId_User.DSC_INTERRUPT_EVENT:
            case MsgId_User.DSC_NOTIFY_POSITION_RESULT:
            case MsgId_User.DSC_ERR_DC_OUT:

                break;
            
            case MsgId_User.DSC_ERR_HIGH_FPS:
                Toast.makeText(mContext, "Error High FPS", Toast.LENGTH_SHORT).show();
                break;

            // 提示设备 wifi 的关闭情况
            case MsgId_User.DSC_ERR_POWER_SAVING: {
                // When there is no manager, the toast shows 5.
                int wifioffTime = 5;
                if (mAofCamManager != null) 
                    wifioffTime = mAofCamManager.Aof_Camera_GetCurWifiOffValue();
                String subWifioff_Content = mContext.getResources().getString(R.string.STR_notice_wireless_note1);
                // The value is formatted as a string into the resource template; for example, a
                // current value of 3 puts "3" where the template's placeholder is.
                String Wifioff_Context = String.format(subWifioff_Content, String.valueOf(wifioffTime));
                Toast.makeText(mContext, Wifioff_Context, Toast.LENGTH_SHORT).show();
                break;
            }

            case MsgId_User.DSC_ERR_WIFI_SAVING: {
                // Handled the same way as DSC_ERR_POWER_SAVING, including the fallback of 5 when
                // there is no manager.
                int wifioffTime = 5;
                if (mAofCamManager != null) 
                    wifioffTime = mAofCamManager.Aof_Camera_GetCurWifiOffValue();
                String subWifioff_Content = mContext.getResources().getString(R.string.STR_notice_wireless_note1);
                String Wifioff_Context = String.format(subWifioff_Content, String.valueOf(wifioffTime));
                Toast.makeText(mContext, Wifioff_Context, Toast.LENGTH_SHORT).show();
                break;
            }
            case MsgId_User.DSC_ERR_BATTERY_TEMPER:
                Toast.makeText(mContext, getResources().getString(R.string.STR_notice_device_temp_high), Toast.LENGTH_SHORT).show();
                break;
            default :
                // Any code not listed above is only logged, and no toast is shown.
                Aof_LogCat.data_e(TAG, "Unknow Camera System Msg >> " + msg);
                break;
        }
    }

    @Override
    public void IAof_CameraCapActionFinal() {
    }

    @Override
    public void IAof_CameraRecActionFinal() {
    }

    @Override
    public void IAof_CameraSystemDisFull() {
    }

    @Override
    public void IAof_GetDeviceKeyOK() {

    }

    @Override
    public void IAof_CameraSystemBusy() {
    }

    /*
     * ==========================================================
     * implement IRequest_FragmentToDo
     ***********************************************************
     */
    @Override
    public void registLVCallBack(IRequest_FragmentToDo frgCallback) {
        // A second registration replaces the first, so only the latest fragment gets request 19
        // updates.
        mFrgCallback = frgCallback;
    }

    @Override
    public void unRegistLVCallBack(IRequest_FragmentToDo frgCallback) {
        mFrgCallback = null;
    }


    @Override
    public Bundle request_ActivityToDo(int request, Bundle params, Object callback) {
        // Each fragment request is matched on a fixed code; unknown codes fall to default and
        // return null.
        switch (request) {
            case -2147483476:
                // Leaves without a result, the same as the back key.
                Aof_BackToLv();
                break;

            // The new password goes to the camera and the local store in one step; the loading
            // screen is left showing.
            case -2147483625:
                // params must be non-null and carry the new password under the same key that
                // profile bundles use.
                Aof_DevicePrivateProfileUpdate_PWD(params.getString("aofFrg.privateprofile.pwd"));
                break;

            //由 fragment 主动触发去获得 UI 的更新
            case -2147480829:
                Aof_LogCat.flow_e(TAG, "mIsBootOK : " + mIsBootOK);
                // Before boot finishes this returns null, so the fragment must wait for the
                // request 19 update instead.
                if (mIsBootOK) {
                    // Returns the full bundle for ID 0, the same content IAof_SendDateTimeOk
                    // pushes with request 19.
                    return Aof_GetPrivateProfileInfo(0);
                }
                break;

            default:
                break;
        }

        return null;
    }

    /**
     * Set by the about fragment and cleared on unregister; IAof_SendDateTimeOk skips the version
     * notice while it is null.
     */
    IActivityNotification mAboutCallback = null;
    @Override
    public void registerNotifyListener(IActivityNotification callback) {
        mAboutCallback = callback;
    }

    @Override
    public void unregisterNotifyListener() {
        mAboutCallback = null;
    }
    
    @Override
    public void onBackKeyClick() {
        // The back key follows the same path as request -2147483476 and finishes without a result.
        Aof_BackToLv();
    }

    @Override
    public String getFWVersion() {
        // Null means the version is not known yet; it will come later through notifyFWVersion
        // after boot.
        return (mAofCamManager != null && mIsBootOK)? Aof_getFWVersion():null;
    }

    @Override
    public void onSoftKeyboardShow() {
    }

    @Override
    public void onSoftKeyboardHide() {
    }
}
