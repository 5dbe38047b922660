/*
 * Runs the remote live-view screen for a connected camera. A numeric state machine in
 * mLiveView_CurState records which command is pending. Camera-manager callbacks (the IAof_*
 * methods) move that state and update the UI. Fragment requests arriving through
 * request_ActivityToDo become camera commands. Fragments register through registLVCallBack, and
 * every outgoing notification goes through Aof_SendRequest, which hands a command id and Bundle to
 * each registered callback in turn. Most commands follow one pattern: raise the counted loading
 * overlay, send the command, enter a pending state, then on the matching OK callback refresh the
 * UI, drop the overlay and return to READY_TODO. The camera manager is taken in onStart and
 * cleared in onStop, and a delayed boot-timeout runnable treats the device as lost unless
 * IAof_SendDateTimeOk cancels it first.
 */
package com.fenveno.pixproapp_common_liveview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveno.SDK.aof_nfc.Aof_Dsc_Info;
import com.fenveno.SDK.aof_nfc.Aof_Nfc_Manager;
import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.SDK.aofcameralib.Aof_DeviceStatus;
import com.fenveno.SDK.aofcameralib.Aof_ParaInfo;
import com.fenveno.SDK.msgid.MsgId_User;
import com.fenveno.aofapplication.Aof_Application;
import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.aofbase.SessionErrorPage;
import com.fenveno.aofstartup.AofStartupActivity;
import com.fenveno.pixproapp_common_liveview.frg_about.AofFrg_AboutUI;
import com.fenveno.pixproapp_common_liveview.frg_about.IActivityNotification;
import com.fenveno.pixproapp_common_liveview.frg_cameraaction.AofFrg_CameraAction;
import com.fenveno.pixproapp_common_liveview.frg_changepwd.AofFrg_ChangePassword;
import com.fenveno.pixproapp_common_liveview.frg_funcosd.AofFrg_FunctionOsd;
import com.fenveno.pixproapp_common_liveview.frg_glliveview.AofFrg_glLiveViewUI;
import com.fenveno.pixproapp_common_liveview.frg_normalliveview.AofFrg_normalLiveViewUI;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.AoFrg_GeoAnnounce;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.AofFrg_SlideMenuUI;
import com.fenveno.pixproapp_common_liveview.resourece_map.Aof_ResManager;
import com.fenveno.playback.AofCopyOldAppImages;
import com.fenveno.playback.AofPlaybackActivity;
import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts at once as the message-handler callback (IAofLvCallback), the target of fragment requests
 * (IRequest_ActivityToDo), the session-error page callback, a location listener and the About
 * screen callback. That is why one object holds the shared state that all these entry points read
 * and write.
 */
public class AofRemoteLiveViewBase
        extends Aof_BaseActivity
        implements IAofLvCallback,
                   IRequest_ActivityToDo,
                   SessionErrorPage.FragCallback,
                   LocationListener,
                   AofFrg_AboutUI.IAbout_Callback {

    /**
     * Prefix passed to every Aof_LogCat call so the log lines from this screen can be filtered
     * together.
     */
    final String TAG = "[AofRemoteLiveViewBase] ";

    /**
     * Name of the private preferences file read in onCreate. It holds the dialog opt-outs, the
     * geotag setting and the per-camera touch-focus and touch-capture flags.
     */
    final String LV_SHAREDPREFERENCES_NAME = "aof.lv.sharedpreferences";

    /**
     * The stored value defaults to true, meaning the dialog is shown. It becomes false only when
     * the user ticks the check box in the dialog's custom layout and presses the dismiss button.
     */
    final String SHAREDPREFERENCES_KEY_GPSDLG         = "aof.sharedpreferences.key.gpsdialog";
    final String SHAREDPREFERENCES_KEY_PWRSAVEDLG     = "aof.sharedpreferences.key.powersavedialog";
    /**
     * The touch keys are never used bare. A "." and the camera's Aof_getMacName() value are
     * appended, so each camera remembers its own touch-focus and touch-capture choice.
     */
    final String SHAREDPREFERENCES_KEY_TOUCHFOCUS     = "aof.sharedpreferences.key.touchfocus";
    final String SHAREDPREFERENCES_KEY_TOUCHCAPTURE   = "aof.sharedpreferences.key.touchcapture";

    /**
     * Log labels indexed by state number in Aof_ChangeLVStateMachine and
     * Aof_CameraSystem_InterrupEvent. Entry n must describe the constant with value n, and a new
     * state constant needs a new entry here. Otherwise the logging line throws
     * ArrayIndexOutOfBoundsException before the state is stored.
     */
    final String[] LV_SATE_DEBUG = { "IDLE",
                                     "DEVICE_CONNECTED",
                                     "INIT_SESSION",
                                     "READY_TODO",
                                     "CHANGE_TO_CAPTURE_MODE",
                                     "CHANGE_TO_MOVIE_MODE",
                                     "CHANGE_TO_LOOPRECORD_MODE",
                                     "CHANGE_MOVIE_MODE_TO_CAPTURE",
                                     "SET_PARAMETER",
                                     "SET_PASSWORD",
                                     "SET_POWEROFF",
                                     "SET_WIFIPOWEROFF",
                                     "SET_FOCUS",
                                     "SET_ZOOM_STATE",
                                     "START_CAPTURE",
                                     "START_CAPTURE_CONTINUE",
                                     "CAPTURE_IN_COUNTING",
                                     "CONT. CAPTURE_IN_COUNTING",
                                     "STOP_CAPTURE",
                                     "STOP_CONT_CAPTURE",
                                     "START_RECORD",
                                     "RECOR_COUNTING",
                                     "RECORD_ING",
                                     "STOP_RECORD",
                                     "RECORD_SAVE",
                                     "FORMAT SD",
                                     "RESET DEVICE",
                                     "QUICK START RECORD" };

    /**
     * The numeric order matters. Tests such as mLiveView_CurState >= LV_STATE_READY_TODO treat
     * IDLE, DEVICE_CONNECTED and INIT_SESSION as "no session yet" and every value from 3 upward as
     * a live session. New constants must be placed with that in mind.
     */
    final int  LV_STATE_IDLE                        = 0;
    final int  LV_STATE_DEVICE_CONNECTED            = 1;
    final int  LV_STATE_INIT_SESSION                = 2;
    final int  LV_STATE_READY_TODO                  = 3;
    final int  LV_STATE_CHANGE_TO_CAPTURE_MODE      = 4;
    final int  LV_STATE_CHANGE_TO_MOVIE_MODE        = 5;
    final int  LV_STATE_CHANGE_TO_LOOPRECORD_MODE   = 6;
    final int  LV_STATE_CHANGE_MOVIE_MODE_TO_CAPTURE= 7;
    final int  LV_STATE_SET_PARAMETER               = 8;
    final int  LV_STATE_SET_PASSWORD                = 9;
    final int  LV_STATE_SET_POWEROFF                = 10;
    final int  LV_STATE_SET_WIFIPOWEROFF            = 11;
    final int  LV_STATE_SET_FOCUS                   = 12;
    final int  LV_STATE_SET_ZOOM_STATE              = 13;
    final int  LV_STATE_START_CAPTURE               = 14;
    final int  LV_STATE_START_CAPTURE_CONT          = 15;
    final int  LV_STATE_START_CAPTURE_COUNTING      = 16;
    final int  LV_STATE_START_CAPTURE_CONT_COUNTING = 17;
    final int  LV_STATE_STOP_CAPTURE                = 18;
    final int  LV_STATE_STOP_CAPTURE_CONT           = 19;
    final int  LV_STATE_START_RECORD                = 20;
    final int  LV_STATE_RECORD_COUNTING             = 21;
    final int  LV_STATE_RECORD_ING                  = 22;
    final int  LV_STATE_STOP_RECORD                 = 23;
    final int  LV_STATE_RECORD_SAVING               = 24;
    final int  LV_STATE_FORMAT_SD                   = 25;
    final int  LV_STATE_RESET_DEVICE                = 26;
    final int  LV_STATE_QUICK_START_RECORD          = 27;
    /***************************************************************/

    private int  mLiveView_CurState = LV_STATE_IDLE;

    /**
     * Set to this in onCreate and used for toasts and dialog builders. It stays null before
     * onCreate runs.
     */
    private Context        mContext = null;
    /**
     * Registered with this activity in onStart and with the AofCamManager static handler list in
     * Aof_InitRemoteDeviceCommunication. onStop undoes both registrations and clears its queued
     * messages.
     */
    private AofMsgHandler  mAofMsgHandler = null;
    /**
     * The Application object, cast in onCreate. It answers the foreground checks and the two "need
     * to show dialog" checks, and it keeps the live-view mode across screens through
     * Aof_SetCurLvMode and Aof_GetCurLvMode.
     */
    private Aof_Application   mAofApp = null;
    /**
     * Copied from the base class in onStart and set to null in onStop. Most helpers dereference it
     * without a check, so they must only run while the activity is started and a manager was
     * present.
     */
    private AofCamManager     mAofCamManager = null;
    /**
     * Opened once in onCreate with MODE_PRIVATE. Writes from the dialogs and touch setters use
     * commit(), which writes synchronously.
     */
    private SharedPreferences mSharePreferences = null;
    /**
     * Main-thread handler for delayed work: the boot timeout, the zoom long-press and zoom-exit
     * runnables, the exit-confirm reset and the recording-time updates. onStop removes everything
     * queued on it.
     */
    private Handler           mInternalMsgHandler = null;
    /**
     * Starts as capture and changes only in IAof_SetModeOK once the camera confirms a mode switch.
     * Aof_CameraSystem_InterrupEvent reads it when a quick-start record is interrupted.
     */
    private Lv_OpMode      m_CurOpMode = Lv_OpMode.OP_CAPTURE;

    /*
     * [Widget By UI] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private RelativeLayout    mLoadingUI = null;
    /**
     * The slide-menu drawer. Its lock mode is switched closed during recording, continuous capture
     * and some fragment-driven actions, and switched back to unlocked when they end.
     */
    private DrawerLayout      mDrawerLayout = null;
    /**
     * Kept so IAof_SendDateTimeOk can avoid opening the power-saving dialog while this one is
     * still on screen, and so its button handler can find its check box.
     */
    private AlertDialog       mGPS_Dlg = null;
    /**
     * Dismissed in onPause. It is rebuilt on each Aof_ShowPowerSaveDlg call.
     */
    private AlertDialog       mPwrSave_Dlg = null;

    /**
     * The live-view, camera-action and OSD containers are shifted sideways together as the drawer
     * slides, so the drawer appears to push the screen rather than cover it.
     */
    private FrameLayout mLiveViewContainer = null;
    private RelativeLayout mCameraActionContainer = null;
    private RelativeLayout mOsdContainer = null;
    private RelativeLayout mSlideMenuContainer = null;
    /**
     * Starts GONE. The connection-failure fragment is also added into this container by
     * Aof_UpdateUI_ShowDisconnectUI.
     */
    private RelativeLayout mChangePWDContainer = null;
    /**
     * Starts GONE. Its visibility is the test Aof_UpdateUI_HideAbout uses to decide whether a back
     * press is consumed.
     */
    private RelativeLayout mAboutContainer = null;

    /**
     * Shown by the normal loading calls and hidden by Aof_ShowLoadingUINoProgress, so one overlay
     * can either block input silently or show a spinner.
     */
    private ProgressBar mprogressBar1 = null;
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    /*
     * [Variable for GPS] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private LocationManager mLocationManager = null;
    /**
     * Chosen again on every onResume with coarse accuracy among the enabled providers. It may be
     * null when nothing matches.
     */
    private String mBestGPSProvider = "";
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    private String mConnectedSSID = null;

    /**
     * Capture op-mode value saved by Aof_SwitchMovieModeToCapture_ModeIs. IAof_SetModeOK applies
     * it only after the camera confirms capture mode. It holds -1 until the first such switch.
     */
    private int     mMovieToCapture_ModeIs = -1;

    /**
     * Both touch flags are loaded per camera in IAof_SendDateTimeOk, changed by the fragment
     * setters and forced to false after a device reset.
     */
    private boolean mIsEnableTouchFocus = false;
    private boolean mIsEnableTouchCapture = false;

    /*
     * [Fragment Tag] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private final String TAG_AofFrg_glLiveViewUI    = "aof.AofFrg_glLiveViewUI";
    /**
     * Fragment tags let Aof_CheckDeviceModel and the disconnect UI find fragments already
     * attached, so a repeated connect does not add a second copy.
     */
    private final String TAG_AofFrg_FunctionOsd     = "aof.AofFrg_FunctionOsd";
    private final String TAG_AofFrg_CameraAction    = "aof.AofFrg_CameraAction";
    private final String TAG_AofFrg_RemoteLv_SlideMenu = "aof.AofFrg_RemoteLv_SlideMenu";
    private final String TAG_AofFrg_normalLiveViewUI= "aof.AofFrg_normalLiveViewUI";
    private final String TAG_AofFrg_changePwdUI     = "aof.AofFrg_change.password.UI";
    private final String TAG_AofFrg_ConnectionFailedUI  = "aof.AofFrg_ConnecttionFailed_UI";
    private final String TAG_AofFrg_AboutUI         = "aof.AofFrg.about.UI";
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */


    /*
     * [Local variable] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private boolean mIsOpenMenu = false;
    /**
     * Client-side view of the camera's operating mode. Aof_SwitchOpModeTo picks the camera command
     * and the pending state from it.
     */
    private enum Lv_OpMode {
        // Capture Mode
        OP_CAPTURE,
        // Recorder Mode
        OP_RECORD,
        // Loop recorder Mode
        OP_LOOPRECORD
    }

    /**
     * First back press sets it and shows a toast. A second press within 4000 ms really leaves.
     */
    boolean mExit = false;
    /**
     * Copied from the zoom info's type in Aof_GetDeviceInfo. While it is 0 the volume keys keep
     * their normal behaviour; any other value turns them into zoom keys.
     */
    int  mModelZoomType = 0;
    /**
     * Nesting count for the loading overlay. Each show adds one and each hide removes one, floored
     * at 0. The overlay disappears only when the count returns to 0.
     */
    int  mLoadingCount = 0;

    /**
     * True from Aof_StartRecordingTimerThread until Aof_StopRecordingTimerThread. It turns a
     * requested READY_TODO into RECORD_ING, keeps the drawer locked and blocks the thumbnail
     * query.
     */
    private boolean mIsRecording = false;
    /**
     * Cleared when an interrupt arrives during a single-shot countdown, so the next capture-final
     * callback skips its thumbnail refresh. It is set back to true afterwards.
     */
    boolean mUpdateThumb = true;
    /**
     * Elapsed recording seconds. The timer thread adds one each second, and the main thread reads
     * it when the posted update runs.
     */
    private long    m_CurRecordingTime = 0;
    /**
     * Single-thread scheduler that ticks the recording time. Non-null exactly while a timer is
     * running, which is what the stop method tests.
     */
    private ScheduledExecutorService mTimerService = null;
    /**
     * Loop-record cut-off in seconds, or -1 for none. Updates are sent only while the elapsed time
     * is within it. For example, with a 300 s limit, ticks up to 300 are shown and later ones are
     * not.
     */
    private long    mLoopRecord_limit = -1;
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    /*
     * [Dialog Call Back] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private DialogInterface.OnClickListener mFormatSDCardSayYes = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Overlay first, then the format command, then FORMAT_SD. In that state
            // DSC_ACTION_FINAL is routed to IAof_FormatSDCarkOK and IAof_CameraSystemBusy is
            // ignored. The field is cleared so onStop will not dismiss a dialog that has already
            // closed.
            Aof_ShowLoadingUI();
            mAofCamManager.Aof_CameraFormatSD();
            Aof_ChangeLVStateMachine(LV_STATE_FORMAT_SD, "mFormatSDCardSayYes");
            Aof_ReSetStateBar();
            mFormatResetDialog = null;
        }
    };
    private DialogInterface.OnClickListener mFormatSDCardSayNo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Declining only closes the dialog. No state change or command is sent.
            dialog.dismiss();
            Aof_ReSetStateBar();
            mFormatResetDialog = null;
        }
    };
    private DialogInterface.OnClickListener mResetDeviceSayYes = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Same sequence as the format path, but with the reset command and RESET_DEVICE.
            // IAof_ResetDeviceOK later returns to READY_TODO and clears the touch settings.
            Aof_ShowLoadingUI();
            mAofCamManager.Aof_CameraDeviceReset();
            Aof_ChangeLVStateMachine(LV_STATE_RESET_DEVICE, "mResetDeviceSayYes");
            Aof_ReSetStateBar();
            mFormatResetDialog = null;
        }
    };
    private DialogInterface.OnClickListener mResetDeviceSayNo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Aof_ReSetStateBar();
            mFormatResetDialog = null;
        }
    };
    /**
     * Whichever format or reset dialog Aof_CreateAndShowAlertDlg built last. onStop dismisses it
     * only when the application has left the foreground.
     */
    Dialog                                  mFormatResetDialog = null;
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    /*
     * [About UI] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    boolean       mIsInAbout_UI              = false;
    /**
     * Cleared by the hide methods when their containers are hidden.
     */
    boolean       mIsInChangePWD_UI          = false;
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    /*
     * [Fragment - Connection failed] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private SessionErrorPage mFrgConnectionFailUI = null;
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    /*
     * [Toast] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private Toast mMsgToast = null;
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    /*
     * [Timer out for boot flow] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    final long  TimeOut_BootFlow                    = 15000;
    /**
     * Boot watchdog. It is posted with 15000 ms or 25000 ms delays and is cancelled by
     * IAof_SendDateTimeOk or by onStop. If it fires, the session is torn down exactly as on a real
     * disconnect.
     */
    Runnable mAof_CheckInitState = new Runnable() {
        @Override
        public void run() {
            Aof_LogCat.flow_e(TAG, "Boot Time out !!!");
            IAof_DeviceDisconnect();
        }
    };
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    Runnable                     mAof_UpdateRecordTime = new Runnable() {
        @Override
        public void run() {
            // The cut-off uses <=, so the tick equal to the limit is still shown. With no loop
            // limit (-1) every tick is sent.
            if(mLoopRecord_limit == -1 ||
                    m_CurRecordingTime <= mLoopRecord_limit) {
                Bundle    mbundle = new Bundle();
                mbundle.putLong("aofFrg.update.recording.time", m_CurRecordingTime);
                // Command 27 carries the elapsed seconds to the registered fragments under the key
                // shown.
                Aof_SendRequest(27, mbundle, null);
            }
        }
    };
    /**
     * Stops the recording timer when run. Within this class it is defined but never posted.
     */
    Runnable                     mAof_StopTimerOnLoopRecord = new Runnable() {
        @Override
        public void run()
        {
            Aof_StopRecordingTimerThread();
        }
    };
    /**
     * True once a long press has started continuous zoom. While it is set, onKeyDown consumes
     * every key, so repeated volume-key events do not reach the system.
     */
    boolean                      mIsContinueZoom    = false;
    /**
     * Fires 300 ms after a volume-up press that is still held. It sends continuous zoom type 5,
     * which Aof_SetZoom sends without the overlay, then tells fragments with command 101.
     */
    private Runnable             mStartZoomTeleContinue = new Runnable() {
        @Override
        public void run()
        {
            Aof_LogCat.flow_e(TAG, "mStartZoomTeleContinue");
            mIsContinueZoom = true;
            Bundle bundle = new Bundle();
            bundle.putInt("aofFrg.setzoom.type", 5);
            Aof_SetZoom(bundle);
            Aof_SendRequest(101, null, null);
        }
    };
    /**
     * Same as the tele runnable but with zoom type 6 for the volume-down key.
     */
    private Runnable             mStartZoomWideContinue = new Runnable() {
        @Override
        public void run()
        {
            Aof_LogCat.flow_e(TAG, "mStartZoomWideContinue");
            mIsContinueZoom = true;
            Bundle bundle = new Bundle();
            bundle.putInt("aofFrg.setzoom.type", 6);
            Aof_SetZoom(bundle);
            Aof_SendRequest(101, null, null);
        }
    };
    /**
     * Posted 4000 ms after a zoom key is released. Command 102 tells fragments that zooming has
     * ended. A new key press within that window removes it first.
     */
    private Runnable             Aof_Notify_OutZoomState = new Runnable() {
        @Override
        public void run()
        {
            Aof_SendRequest(102, null, null);
        }
    };

    /**
     * Geotag on or off, restored in onCreate from preferences. Aof_UpdateGpsSettingValue changes
     * it and it is reported back through request 0x8000001D.
     */
    private boolean             mGpsInfoSetting    = false;

    /**
     * Receivers for Aof_SendRequest. registLVCallBack keeps each callback at most once.
     */
    ArrayList<IRequest_FragmentToDo>  mFrgCallback = new ArrayList<IRequest_FragmentToDo>();

    /**
     * Set and cleared by the About screen through register/unregisterNotifyListener.
     */
    private IActivityNotification mToAboutUICallback = null;

    /**
     * Last burst-capture value read (parameter 25), or -1. Request 0x80000004 consumes it: a value
     * of 1 routes the switch back to capture through the op-mode 4096 path, then it resets to -1.
     */
    private long                mPreBurstCap        = -1;
    /**
     * Set when the camera reports a battery temperature error. IAof_DeviceDisconnect passes it to
     * the startup screen and clears it.
     */
    private boolean             caseByHighTemperature = false;


    public AofRemoteLiveViewBase() {

        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are looked up before any listener uses them, and the preferences
        // are opened before Aof_ShowLocationDlg reads its opt-out key.
        super.onCreate(savedInstanceState);

        // The screen stays on while live view is shown, because the flag is on this activity's
        // window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The platform requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pixproapp_common_lv_main);

        Aof_LogCat.flow_d(TAG, "Lv onCreate ..");
        /*
         * Init. UI component
         */
        Aof_InitUIComponent();

        /*
         * Init. Local Variable
         */
        this.mContext = this;
        this.mAofMsgHandler = new AofMsgHandler();
        this.mInternalMsgHandler = new Handler();

        mAofApp = (Aof_Application)getApplication();

        this.mSharePreferences = this.getSharedPreferences(LV_SHAREDPREFERENCES_NAME,
                                                            Context.MODE_PRIVATE);
        // Restores the geotag choice saved by Aof_UpdateGpsSettingValue. It defaults to off.
        mGpsInfoSetting = this.mSharePreferences.getBoolean(
                "com.fenveno.gps.info.value", false);

        /*
         * Show
         */
        Aof_ShowLocationDlg();

        mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The state bar is reset before the session checks below run.
        Aof_LogCat.flow_d(TAG, "Lv onStart ..");

        Aof_ReSetStateBar();
        /*
         * Live View Activity register to AofMsgHandler
         */
        this.mAofMsgHandler.toRegisterCallback(this);
        // The manager can be null here. Aof_InitRemoteDeviceCommunication then starts the boot
        // watchdog instead of talking to the camera.
        this.mAofCamManager = this.mCamManager_Base;
        Aof_InitRemoteDeviceCommunication();
        // Runs after the drawer and session setup so any layout adjustment sees the current
        // configuration.
        Aof_ReLocateUIPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Aof_LogCat.flow_d(TAG, "Lv onResume ..");

        // Any lock left from recording or continuous capture is released on return to the screen.
        // Later callbacks may lock it again.
        this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Before boot has finished there is no stream to resume. IAof_SendDateTimeOk starts it in
        // that case.
        if(mLiveView_CurState >= LV_STATE_READY_TODO) {
            Aof_StartLiveStream();
        }
        if(mLocationManager != null) {
            Criteria mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            mBestGPSProvider = mLocationManager.getBestProvider(mCriteria, true);
            // getBestProvider may return null when no provider matches. In that case no updates
            // are requested.
            if(mBestGPSProvider != null && !"".equals(mBestGPSProvider) &&
                    mLocationManager.isProviderEnabled(mBestGPSProvider)) {
                Aof_LogCat.flow_e(TAG, "Lv GPS enable(" + mBestGPSProvider + ") .. ");
                // Asks for updates at most every 1000 ms and for movements of 0.01 m or more.
                // onPause removes them.
                mLocationManager.requestLocationUpdates(mBestGPSProvider, 1000, (float)0.01, this);
            }
        }

        // The SSID is only read when onStart has set the manager. Otherwise the last known value
        // is kept.
        if(mAofCamManager != null) {
            mConnectedSSID = mAofCamManager.Aof_getConnectedSSID();
        }
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Aof_LogCat.flow_d(TAG, "Lv onNewIntent ..");

        String action = intent.getAction();
        // An NFC tag naming the camera already connected is ignored. A tag for another SSID sends
        // the same intent to the startup screen and closes this one.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            if(mAofCamManager != null) {
                Aof_Nfc_Manager mNfcMgr = new Aof_Nfc_Manager();
                Aof_Dsc_Info mDsc_Info = mNfcMgr.Aof_GetTagInfo(intent);
                String currentSSID = mAofCamManager.Aof_getConnectedSSID();
                if(!currentSSID.equals(mDsc_Info.Dsc_SSID)) {
                    intent.setClass(this, AofStartupActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
    	// The stream is stopped and location updates removed before the base class pauses.
    	Aof_StopLiveStream();
    	if(mLocationManager != null)
    	{
    		mLocationManager.removeUpdates(this);
    	}
        super.onPause();
        Aof_LogCat.flow_d(TAG, "Lv onPause ..");
        if(mPwrSave_Dlg != null) {
            // The power-saving dialog is not kept across a pause. It is shown again only by a
            // later trigger.
            mPwrSave_Dlg.dismiss();
        }

        // A pause during a capture or record countdown sends command 23 to the fragments.
        if (mLiveView_CurState == LV_STATE_START_CAPTURE_CONT_COUNTING
         || mLiveView_CurState == LV_STATE_START_CAPTURE_COUNTING
         || mLiveView_CurState == LV_STATE_RECORD_COUNTING) {
            Aof_SendRequest(23, null, null);
        }
    }

    @Override
    protected void onStop() {
    	if (mAofCamManager != null)
    	{
    	    // For one model matched by name, a recording in progress is stopped as the screen goes
    	    // to the background. Other models keep recording.
    	    if ("DV122".equals(mAofCamManager.Aof_getModelName())
    	            && mLiveView_CurState == LV_STATE_RECORD_ING) {
    	        Aof_LogCat.flow_e(TAG, "On DV122 model, stop recording when app is on background");
    	        mAofCamManager.Aof_CameraStopRecord();
            }
    	}
        // The model-specific stop above runs before the base class stops, while the manager is
        // still set.
        super.onStop();

        Aof_LogCat.flow_d(TAG, "Lv onStop ..");
        // Teardown order: the timer stops first, then every delayed runnable (boot watchdog, zoom,
        // exit reset) is dropped. Next the handler is detached from this activity and from the
        // camera manager, and only then is the manager cleared and the state returned to IDLE.
        Aof_StopRecordingTimerThread();
        this.mInternalMsgHandler.removeCallbacksAndMessages(null);
        this.mAofMsgHandler.unRegisterCallback();
        this.mAofMsgHandler.removeCallbacksAndMessages(null);
        AofCamManager.MsgHandler_UnRegister(this.mAofMsgHandler);
        this.mAofCamManager = null;
        Aof_ChangeLVStateMachine(LV_STATE_IDLE, "onStop()");
        // The counter is zeroed before the hide call, so the overlay is removed regardless of how
        // many shows were pending.
        mLoadingCount = 0;
        Aof_HideLoadingUI();
        // The drawer is closed so the next start begins with the menu shut.
        Aof_UpdateUI_CloseDrawerMenu();

        // A dialog is kept while only this activity stops inside a foreground app. It is dropped
        // when the whole app goes to the background.
        if(mAofApp.IsAppInForeground() == false && mFormatResetDialog != null) {
            mFormatResetDialog.dismiss();
            mFormatResetDialog = null;
        }

        // Cancels the long toast kept from the Wi-Fi saving message so it does not outlive the
        // screen.
        if(mMsgToast != null) {
            mMsgToast.cancel();
            mMsgToast = null;
        }

    }

    @Override
    protected void onDestroy() {

        // Only logs in the background case; no cleanup depends on the check.
        if(mAofApp.IsAppInForeground() == false) {
            Aof_LogCat.flow_d(TAG, "LV onDestroy !! Aof_deleteCameraMangerInstance");
        }
        // Singletons for resources, utilities and each fragment are deleted so the next live-view
        // launch gets fresh instances.
        Aof_ResManager.deleteInstance();
        Aof_CommonUtilities.deleteInstance();
        AofFrg_FunctionOsd.delInstance();
        AofFrg_CameraAction.delInstance();
        AofFrg_glLiveViewUI.delInstance();
        AofFrg_normalLiveViewUI.delInstance();
        AofFrg_SlideMenuUI.delInstance();
        AofFrg_ChangePassword.delInstance();
        super.onDestroy();
        Aof_LogCat.flow_d(TAG, "Lv onDestroy ..");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Aof_LogCat.flow_e(TAG, "requestCode : " + requestCode + " resultCode : " + resultCode);
        // 40961 and 40962 are the request codes used when opening the change-password and About
        // screens. A result code of 45057 from either screen ends the session through
        // IAof_DeviceDisconnect.
        switch(requestCode) {
            case 40961:
            case 40962:
                Aof_LogCat.flow_e(TAG, "LV on !! from change pwd UI or about UI ...");
                if(45057 == resultCode) {
                    IAof_DeviceDisconnect();
                } else if (45057 == resultCode) {
                    data.setClass(this, AofStartupActivity.class);
                    startActivity(data);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Aof_ReLocateUIPosition();
        Aof_LogCat.flow_d(TAG, "Lv onConfigurationChanged ..");
    }

    @Override
    public void onBackPressed() {
        Aof_LogCat.flow_d(TAG, "Lv onBackPress ..");
        // Back is consumed by the first step that applies: hide the password screen, hide the
        // About screen, ignore back during a countdown, close an open drawer. Only if none applies
        // does the two-press exit run.
        if(Aof_UpdateUI_HideChangePwd()) {

        } else if(Aof_UpdateUI_HideAbout()) {

        } else if (mLiveView_CurState == LV_STATE_START_CAPTURE_CONT_COUNTING
                || mLiveView_CurState == LV_STATE_START_CAPTURE_COUNTING
                || mLiveView_CurState == LV_STATE_RECORD_COUNTING) {
        } else if (mIsOpenMenu) {
            Aof_UpdateUI_CloseDrawerMenu();
        } else {
            // The second press must come within 4000 ms. After that the posted runnable clears
            // mExit and the next press starts over with the toast.
            if (!mExit) {
                Toast.makeText(mContext,
                        R.string.STR_notice_press_back_exitapp, Toast.LENGTH_SHORT).show();
                mExit = true;
                mInternalMsgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExit = false;
                    }
                }, 4000);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * A zoom-capable model in READY_TODO or RECORD_ING arms a 300 ms timer on volume down and
     * consumes the key. If the key is released first, onKeyUp cancels the timer and sends a single
     * step. For example, a 200 ms tap sends type 3, while holding for 1 s starts type 5 at 300 ms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Is this keystroke is a camera zoom key
        if(mModelZoomType != 0
           && !mIsContinueZoom)
        {
            if(mLiveView_CurState == LV_STATE_READY_TODO|| mLiveView_CurState == LV_STATE_RECORD_ING) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    {
                        Aof_LogCat.flow_e(TAG, "onKeyDown - KEYCODE_VOLUME_UP");
                        // The flag is already false on this path. The zoom-exit notification from
                        // an earlier release is cancelled so it does not fire mid-zoom.
                        mIsContinueZoom = false;
                        mInternalMsgHandler.removeCallbacks(Aof_Notify_OutZoomState);
                        mInternalMsgHandler.postDelayed(mStartZoomTeleContinue, 300/*Long Press*/);
                        return true;
                    }
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    {
                        Aof_LogCat.flow_e(TAG, "onKeyDown - KEYCODE_VOLUME_DOWN");
                        mIsContinueZoom = false;
                        mInternalMsgHandler.removeCallbacks(Aof_Notify_OutZoomState);
                        mInternalMsgHandler.postDelayed(mStartZoomWideContinue, 300/*Long Press*/);
                        return true;
                    }
                    default:
                        break; // Don't do anything special for regular keys
                }
            }
        }

        // During continuous zoom every key down is swallowed, including ones that skipped the zoom
        // block above.
        if(mIsContinueZoom == true) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Release cancels the pending long-press runnable. If continuous zoom had started, type 7 ends
     * it; otherwise a single step is sent (type 3 for up, type 4 for down). Fragments are told
     * 4000 ms later that zooming is over.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Is this keystroke is a camera zoom key
        if(mModelZoomType != 0)
        {
            if(mLiveView_CurState == LV_STATE_READY_TODO
               || mLiveView_CurState == LV_STATE_RECORD_ING) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    {
                        Aof_LogCat.flow_e(TAG, "onKeyUp - KEYCODE_VOLUME_UP");

                        mInternalMsgHandler.removeCallbacks(mStartZoomTeleContinue);
                        if(mIsContinueZoom) {
                            final Bundle bundle = new Bundle();
                            bundle.putInt("aofFrg.setzoom.type", 7);
                            Aof_SetZoom(bundle);
                        }
                        else {
                            final Bundle bundle = new Bundle();
                            bundle.putInt("aofFrg.setzoom.type", 3);
                            Aof_SetZoom(bundle);
                        }
                        // Cleared on every release so the next press goes through the 300 ms
                        // arming again.
                        mIsContinueZoom = false;
                        mInternalMsgHandler.postDelayed(Aof_Notify_OutZoomState, 4000);
                        return true;
                    }
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    {
                        Aof_LogCat.flow_e(TAG, "onKeyUp - KEYCODE_VOLUME_DOWN");
                        // Same release logic as volume up, with the wide-direction runnable and
                        // single-step type 4.
                        mInternalMsgHandler.removeCallbacks(mStartZoomWideContinue);
                        if(mIsContinueZoom) {
                            final Bundle bundle = new Bundle();
                            bundle.putInt("aofFrg.setzoom.type", 7);
                            Aof_SetZoom(bundle);
                        }
                        else
                        {
                            final Bundle bundle = new Bundle();
                            bundle.putInt("aofFrg.setzoom.type", 4);
                            Aof_SetZoom(bundle);
                        }
                        mIsContinueZoom = false;
                        mInternalMsgHandler.postDelayed(Aof_Notify_OutZoomState, 4000);
                        return true;
                    }
                    default:
                        break; // Don't do anything special for regular keys
                }
            }
        }
        // Keys other than these two, or keys in other states, keep their default handling.
        return super.onKeyUp(keyCode, event);
    }

    /*
     * [Private function] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */

    /*
     * Init. Live view UI component
     */
    private void Aof_InitUIComponent() {

        // The drawer and every container must exist before any callback or request can touch them,
        // because the methods that use them assume they are non-null.
        this.mDrawerLayout = (DrawerLayout)findViewById(R.id.aof_drawlayout);
        this.mDrawerLayout.setScrimColor(
                getResources().getColor(R.color.pixproapp_common_slidemenu_shadow));

        mLoadingUI = (RelativeLayout)findViewById(R.id.progressLayout);
        mprogressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
        this.mLiveViewContainer = (FrameLayout)findViewById(R.id.aof_lv_container);
        this.mCameraActionContainer = (RelativeLayout)findViewById(R.id.aof_osd_camera_action_container);
        this.mOsdContainer = (RelativeLayout)findViewById(R.id.aof_osd_common_container);
        this.mSlideMenuContainer = (RelativeLayout)findViewById(R.id.aof_submenu_container);
        this.mChangePWDContainer = (RelativeLayout)findViewById(R.id.aof_osd_password_container);
        // Both overlay containers start GONE, so the hide methods report nothing to hide until
        // something makes them visible.
        this.mChangePWDContainer.setVisibility(View.GONE);
        this.mAboutContainer = (RelativeLayout)findViewById(R.id.aof_osd_about_container);
        this.mAboutContainer.setVisibility(View.GONE);

        Aof_InitConnectFailedUIComponent();

        this.mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content shifts by the drawer width times the slide fraction. For example, a
                // 600 px menu at offset 0.5 moves the containers 300 px, and the sign flips in
                // right-to-left layouts.
                float moveFactor = mSlideMenuContainer.getWidth() * slideOffset;

                int mScreenLayoutInfo = getResources().getConfiguration().screenLayout;
                if((mScreenLayoutInfo & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL) {
                    // Right-to-left layout: move the content the other way
                    moveFactor = -1 * moveFactor;
                }

                // Move the Views inside the left draw, not the entire LinearLayout
                mLiveViewContainer.setTranslationX(moveFactor);
                mOsdContainer.setTranslationX(moveFactor);
                mCameraActionContainer.setTranslationX(moveFactor);
                // Below 0.7 open, the OSD and camera-action views stay visible and command 14 is
                // sent. At or past 0.7 they are hidden and command 13 is sent. Both are sent on
                // every slide event.
                if(slideOffset < 0.7)
                {
                    mOsdContainer.setVisibility(View.VISIBLE);
                    mCameraActionContainer.setVisibility(View.VISIBLE);
                    Aof_SendRequest(14, null, null);
                } else {
                    mOsdContainer.setVisibility(View.INVISIBLE);
                    mCameraActionContainer.setVisibility(View.INVISIBLE);
                    Aof_SendRequest(13, null, null);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Read by onBackPressed so back closes the menu before anything else.
                mIsOpenMenu = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mIsOpenMenu = false;
                // Command 555 tells the fragments the drawer has fully closed.
                Aof_SendRequest(555, null, null);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * While recording, a return to READY_TODO is stored as RECORD_ING. For example, a parameter
     * change made during recording ends in RECORD_ING, so start-record stays blocked and capture
     * stays allowed. The log line reads both states from LV_SATE_DEBUG before the new one is
     * stored.
     */
    public void Aof_ChangeLVStateMachine(int new_state, String caller) {
        if (new_state == LV_STATE_READY_TODO && mIsRecording) {
            // If now is recording process, change state to 'recording state'
            new_state = LV_STATE_RECORD_ING;
        }
        Aof_LogCat.flow_i(TAG, caller + " - (" + LV_SATE_DEBUG[mLiveView_CurState] + "->" + LV_SATE_DEBUG[new_state] + ")");
        this.mLiveView_CurState = new_state;
    }

    /**
     * The view is restyled only when it is not already visible, but the count rises on every call.
     * Each call therefore needs one matching hide.
     */
    private void Aof_ShowLoadingUI() {
        if(mLoadingUI.getVisibility() != View.VISIBLE) {
            mLoadingUI.setBackgroundColor(
                    getResources().getColor(R.color.pixproapp_common_loading_bg));
            mprogressBar1.setVisibility(View.VISIBLE);
            mLoadingUI.setVisibility(View.VISIBLE);
        }
        mLoadingCount ++;
    }

    /**
     * Same counting as the normal overlay, but with a transparent background and no spinner. It
     * blocks touches without showing a wait indicator.
     */
    private void Aof_ShowLoadingUINoProgress() {
        if(mLoadingUI.getVisibility() != View.VISIBLE) {
            mLoadingUI.setBackgroundColor(0);
            mprogressBar1.setVisibility(View.INVISIBLE);
            mLoadingUI.setVisibility(View.VISIBLE);
        }
        mLoadingCount ++;
    }

    /**
     * Restyles even when already visible, so a plain overlay becomes a black full-screen wait
     * screen. The count still increases by one.
     */
    private void Aof_ShowLoadingUIWithBg() {
        mLoadingUI.setBackgroundColor(Color.BLACK);
        mprogressBar1.setVisibility(View.VISIBLE);
        mLoadingUI.setVisibility(View.VISIBLE);
        mLoadingCount ++;
    }

    private void Aof_HideLoadingUI() {
        // Never goes below 0. For example, two shows and one hide leave the count at 1 and the
        // overlay visible; a second hide removes it.
        this.mLoadingCount = this.mLoadingCount == 0 ? 0 : this.mLoadingCount - 1;
        if(this.mLoadingCount == 0) {
            mLoadingUI.setVisibility(View.GONE);
        }
    }

    /**
     * Drops every pending show at once. Used after command errors, where the matching hides may
     * never come.
     */
    private void Aof_toForceHideLoadingUI() {
        Aof_LogCat.flow_e(TAG, "Error !!! Force to Hide Loading UI..");
        this.mLoadingCount = 0;
        mLoadingUI.setVisibility(View.GONE);
    }

    /*
     * Start live view stream
     */
    private void Aof_StartLiveStream() {
        /*
         * Packet request parameter
         */
        String url = "http://" + AofCamManager.AofCams.mServerAddr + ":" + AofCamManager.AofCams.mMediaPort;
        Bundle bundle = new Bundle();
        bundle.putString("AofFrg.lvurl", url);
        // Parameter 28 is read as an index and converted for the fragment. An index of 1 is
        // unmapped, so the fragment receives 6 and an aspect ratio is added from parameter 21.
        int unfoldMode = (int)mAofCamManager.Aof_GetCameraPara_value(28);
        bundle.putInt("aofFrg.paravalue.unfoldmode",
                Aof_SwitchIndexToValue_UnfoldMode(unfoldMode));
        if(unfoldMode == 1) {
            bundle.putFloat("aofFrg.paravalue.aspectratio",
                    Aof_SwitchIndxToValue_AspectRatio((int)mAofCamManager.Aof_GetCameraPara_value(21)));
        }
        // Command 0 asks the live-view fragment to open the URL in this Bundle.
        Aof_SendRequest(0, bundle, null);
    }
    /*
     * Stop live view stream
     */
    private void Aof_StopLiveStream() {
        /*
         * To stop live view stream
         */
        Aof_SendRequest(1, null, null);
    }
    /*
     * Get State ID Information
     */
    private Bundle Aof_GetDeviceState(int stateId) {
    	// The device status snapshot is read once and every field below comes from it.
    	Bundle bundle = new Bundle ();
    	Aof_DeviceStatus mAofDeviceStatus = mAofCamManager.Aof_CameraGetDSCStatus();
        bundle.putInt("aofFrg.stateid", stateId);

        bundle.putString("aofFrg.state.version", mAofDeviceStatus.ProtocolVersion);

        // The cases fall through on purpose. stateId 0 enters at case 0 and runs every later block
        // down to default, so one call fills every key; any other id stops after its own block.
        // For example, 9 returns only the battery status, plus the id and version every bundle
        // has.
        switch(stateId) {
            // State IDs without data to report
            case 5:
            // These ids carry only the id and protocol version.
            case 7:
            case 15: {
                break;
            }
            case 0:
            case 6: {
                // Operating mode is logged but not placed in the Bundle.
                Aof_LogCat.data_i(TAG, "DSC_STATUS_OPERAT_MODE : " + mAofDeviceStatus.OperatingMode);
                if(stateId != 0) {
                    break;
                }
            }
            case 8: {
                Aof_LogCat.data_i(TAG, "DSC_STATUS_BATTERY_USAGE : " + mAofDeviceStatus.BatteryUsage);
                bundle.putInt("aofFrg.state.battertusage", mAofDeviceStatus.BatteryUsage);
                if(stateId != 0) {
                    break;
                }
            }
            case 9: {
                Aof_LogCat.data_i(TAG, "DSC_STATUS_BATTERY_STATUS : " + mAofDeviceStatus.BatteryStatus);
                bundle.putInt("aofFrg.state.battertstatus", mAofDeviceStatus.BatteryStatus);
                if(stateId != 0) {
                    break;
                }
            }
            case 10: {
                Aof_LogCat.data_i(TAG, "DSC_STATUS_REMAINING_RECORD_TIME : " + mAofDeviceStatus.RemainingRecordTime);
                bundle.putLong("aofFrg.state.remainingrecordtime", mAofDeviceStatus.RemainingRecordTime);
                if(stateId != 0) {
                    break;
                }
            }
            case 11: {
                Aof_LogCat.data_i(TAG, "DSC_STATUS_CAPTURE_NUMBEROFSHOTS : " + mAofDeviceStatus.CaptureNumber);
                bundle.putLong("aofFrg.state.capturenumberofshots", mAofDeviceStatus.CaptureNumber) ;
                if(stateId != 0) {
                    break;
                }
            }
            case 12: {
            	Aof_LogCat.data_i(TAG, "DSC_STATUS_FLASH_STATUS : " + mAofDeviceStatus.FlashStatus);
                bundle.putLong("aofFrg.state.flashstatus", mAofDeviceStatus.FlashStatus);
                if(stateId != 0) {
                    break;
                }
            }
            case 13: {
            	Aof_LogCat.data_i(TAG, "DSC_STATUS_STORAGE_TYPE : " + mAofDeviceStatus.StorageType);
                bundle.putInt("aofFrg.state.storagetype", mAofDeviceStatus.StorageType);
                if(stateId != 0) {
                    break;
                }
            }
            case 14: {
            	Aof_LogCat.data_i(TAG, "DSC_STATUS_EP_ORIENTATION : " + mAofDeviceStatus.Orientation);
                bundle.putInt("aofFrg.state.eporientation", mAofDeviceStatus.Orientation);
                if(stateId != 0) {
                    break;
                }
            }
            case 16: {
            	Aof_LogCat.data_i(TAG, "DSC_STATUS_TOTAL_RECORD_TIME : " + mAofDeviceStatus.RecordingTime);
                bundle.putLong("aofFrg.state.totalrecordtime", mAofDeviceStatus.RecordingTime);
                if(stateId != 0) {
                    break;
                }
            }
            case 17: {
                // The three values are sent as a long array under one key.
                long[] acc = new long[3];
                acc[0] = mAofDeviceStatus.SensorAccX;
                acc[1] = mAofDeviceStatus.SensorAccY;
                acc[2] = mAofDeviceStatus.SensorAccY;
            	Aof_LogCat.data_i(TAG, "DSC_STATUS_G_SENSOR_ACC : ["
                                     + acc[0]
                                     + ", "
                                     + acc[1]
                                     + ", "
                                     + acc[2]
                                     + "]");
                bundle.putLongArray("aofFrg.state.gsensoracc",acc);
                if(stateId != 0) {
                    break;
                }
            }
            case 18: {
                // Horizontal, vertical and height angles, in that order, under one key.
                long[] as = new long[3];
                as[0] = mAofDeviceStatus.HorizontalAngle;
                as[1] = mAofDeviceStatus.VerticalAngle;
                as[2] = mAofDeviceStatus.HeightAngle;
            	Aof_LogCat.data_i(TAG, "DSC_STATUS_G_SENSOR_ANGLE : ["
                                     + as[0]
                                     + ", "
                                     + as[1]
                                     + ", "
                                     + as[2]
                                     + "]");
                bundle.putLongArray("aofFrg.state.gsensorangle",as);
                if(stateId != 0) {
                    break;
                }
            }
            case 19: {
            	/**
            	 * EIS information will be sent back if and only if the protocol
            	 * version is 0.0.38.
            	 */
            	if("0.0.38".equals(mAofDeviceStatus.ProtocolVersion))
            	{
            		float neg_depression = mAofDeviceStatus.Eis_Depression;
            		float eis_margin = mAofDeviceStatus.Eis_Margin;
            		Aof_LogCat.data_i(TAG, "DSC_STATUS_ID_EIS_INFO : ["
            				               + neg_depression
            				               + ", "
            				               + eis_margin
            				               + "]");
            		bundle.putFloat("aofFrg.state.eis.depression",neg_depression);
            		bundle.putFloat("aofFrg.state.eis.margin", eis_margin);
            	}
            	if(stateId != 0) {
            		break;
            	}
            }
            default: {
                // With stateId 0 this block is reached by fall-through and logs nothing. Only a
                // real unknown id is reported.
                if(stateId != 0) {
                    Aof_LogCat.data_e(TAG, "Unknow State ID ...");
                }
            }
        }
        return bundle;
    }
    /*
     * Get Detail Information by ID
     */
    private Bundle Aof_GetDeviceDetailInfoById(int id) {
        // Returns null for the ids grouped first and for unknown ids, so a 0x80000007 request for
        // one of them gets null back.
        Bundle bundle = null;
        switch(id) {
            case 0:
            case 6:
            case 12:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 27: {
            	String str = "not implement yet";
            	Aof_LogCat.flow_e(TAG, str);
                break;
            }
            // Each full entry shares one layout: a per-id value key and state key, then visible
            // count and list, then available count and list. The last four keys are the same for
            // every id, so a reader can handle the lists without knowing which parameter it is.
            case 1: {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putInt("aofFrg.paravalue.ev", (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.ev", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 2: {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putInt("aofFrg.paravalue.iso", (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.iso", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 3:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putInt("aofFrg.paravalue.shutter", (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.shutter", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 4:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                // Aperture takes its value from the ParaInfo's Current_Value instead of a separate
                // Aof_GetCameraPara_value call.
                bundle.putInt("aofFrg.paravalue.aperture", (int)mParaInfo.Current_Value);
                bundle.putBoolean("aofFrg.parastate.aperture", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 5: {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);

                Aof_LogCat.flow_e(TAG, "mModelZoomType : " + mModelZoomType);
                // Zoom has no item lists. It sends the zoom type, the optical and digital step
                // counts, their current steps and the raw current value.
                bundle.putInt("aofFrg.paravalue.zoom.type", mParaInfo.zoomInfo.type);
                bundle.putInt("aofFrg.paravalue.zoom.opt.step", mParaInfo.zoomInfo.opt_step);
                bundle.putInt("aofFrg.paravalue.zoom.dig.step", mParaInfo.zoomInfo.dig_step);
                bundle.putInt("aofFrg.paravalue.zoom.opt.curstep", mParaInfo.zoomInfo.opt_cur_value);
                bundle.putInt("aofFrg.paravalue.zoom.dig.curstep", mParaInfo.zoomInfo.dig_cur_value);
                bundle.putLong("aofFrg.paravalue.zoom.value", mParaInfo.Current_Value);
                break;
            }
            case 7:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putInt("aofFrg.paravalue.time.lapse.rec",
                        (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.time.lapse.rec", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 8:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                // White balance, movie size, color filter, op mode and EIS values are stored as
                // long, unlike the int-valued entries, and must be read with getLong.
                bundle.putLong("aofFrg.paravalue.wb", mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.wb", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 9:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putInt("aofFrg.paravalue.flash", (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.flash", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 10:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putInt("aofFrg.paravalue.cssize", (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.cssize", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 11:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putLong("aofFrg.paravalue.moviesize", mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.moviesize", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 13:  {
            	bundle = new Bundle();
            	Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
            	bundle.putInt("aofFrg.paravalue.fov", (int)mAofCamManager.Aof_GetCameraPara_value(id));
            	bundle.putBoolean("aofFrg.parastate.fov", mParaInfo.para_state);
            	// Visible Count
            	bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
            	// Visible List
            	bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
            	// Available Count
            	bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
            	// Available List
            	bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
            	break;
            }
            case 14:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putLong("aofFrg.paravalue.color.filter", mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.color.filter", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 17:  {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
                bundle.putInt("aofFrg.paravalue.selfcap", (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.selfcap", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 18:  {
            	bundle = new Bundle();
            	Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
            	bundle.putLong("aofFrg.paravalue.opmode",
            			        mAofCamManager.Aof_GetCameraPara_value(18));
                bundle.putBoolean("aofFrg.parastate.opmode", mParaInfo.para_state);
            	// Visible Count
            	bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
            	// Visible List
            	bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
            	// Available Count
            	bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
            	// Available List
            	bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
            	break;
            }
            case 25: {
            	bundle = new Bundle();
                bundle.putInt("aofFrg.paravalue.burstcapture", (int)mAofCamManager.Aof_GetCameraPara_value(id));
                bundle.putBoolean("aofFrg.parastate.burstcapture", true);
                // Burst capture uses a fixed two-item visible list {0, 1} stored as an int array,
                // whereas most other ids store long arrays. No available list is added.
                int [] visibleList = {0, 1};
            	// Visible Count
            	bundle.putInt("aofFrg.detailpara_visiblecount", visibleList.length);
            	// Visible List
            	bundle.putIntArray("aofFrg.detailpara_visiblelist", visibleList);
            	bundle.putInt("aofFrg.detailpara_visiblecount", visibleList.length);
            	bundle.putIntArray("aofFrg.detailpara_visiblelist", visibleList);
            	break;
            }
            case 26: {
                bundle = new Bundle();
                Aof_ParaInfo mParaInfo = this.mAofCamManager.Aof_CameraGet_ParaInfo(26);
                // Missing lists are only logged. The Bundle still gets the possibly null arrays.
                if(mParaInfo.Para_Support_List == null || mParaInfo.Para_Value_List == null) {
                    Aof_LogCat.data_e(TAG, "INFO_ID_LOOP_RECORD null data");
                }
                // Current value
                bundle.putInt("aofFrg.paravalue.looprecord",
                        (int)mAofCamManager.Aof_GetCameraPara_value(26));
                bundle.putBoolean("aofFrg.parastate.looprecord", mParaInfo.para_state);
                // Visible Count
                bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
                // Visible List
                bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
                // Available Count
                bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
                // Available List
                bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
                break;
            }
            case 28: {
            	bundle = new Bundle();
                // Unfold mode lists indexes 1 through 6, built by the loop as i + 1. The current
                // value is converted the same way as for the live stream.
                int visibleListCount = 6;
                int [] visibleList = new int[visibleListCount];
                for(int i = 0; i < visibleListCount; i ++) {
                	visibleList[i] = i + 1;
                }
                bundle.putInt("aofFrg.paravalue.unfoldmode",
                        Aof_SwitchIndexToValue_UnfoldMode((int)this.mAofCamManager.Aof_GetCameraPara_value(28)));
                bundle.putBoolean("aofFrg.parastate.unfoldmode", true);
                // Visible Count
            	bundle.putInt("aofFrg.detailpara_visiblecount", visibleListCount);
            	// Visible List
            	bundle.putIntArray("aofFrg.detailpara_visiblelist", visibleList);
            	bundle.putInt("aofFrg.detailpara_visiblecount", visibleListCount);
            	bundle.putIntArray("aofFrg.detailpara_visiblelist", visibleList);
            	break;
            }
            case 29:  {
            	bundle = new Bundle();
            	bundle.putInt("aofFrg.paravalue.notify.gsensor",
            			        (int)mAofCamManager.Aof_GetCameraPara_value(id));
            	bundle.putBoolean("aofFrg.parastate.notify.gsensor", true);

            	// Level-sensor notification uses the same fixed {0, 1} int list as burst capture.
            	int [] visibleList = {0, 1};
            	// Visible Count
            	bundle.putInt("aofFrg.detailpara_visiblecount", visibleList.length);
            	// Visible List
            	bundle.putIntArray("aofFrg.detailpara_visiblelist", visibleList);
            	bundle.putInt("aofFrg.detailpara_visiblecount", visibleList.length);
            	bundle.putIntArray("aofFrg.detailpara_visiblelist", visibleList);
            	break;
            }
            case 30:  {
            	bundle = new Bundle();
            	Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(id);
            	bundle.putLong("aofFrg.paravalue.time.eis.mode",
            			        mAofCamManager.Aof_GetCameraPara_value(30));
            	bundle.putBoolean("aofFrg.parastate.time.eis.mode", mParaInfo.para_state);
            	// Visible Count
            	bundle.putInt("aofFrg.detailpara_visiblecount", mParaInfo.item_count);
            	// Visible List
            	bundle.putLongArray("aofFrg.detailpara_visiblelist", mParaInfo.Para_Value_List);
            	// Available Count
            	bundle.putInt("aofFrg.detailpara_availablecount", mParaInfo.support_item_count);
            	// Available List
            	bundle.putLongArray("aofFrg.detailpara_availablelist", mParaInfo.Para_Support_List);
            	break;
            }
            default: {
                Aof_LogCat.data_e(TAG, "Aof_GetDeviceDetailInfoById Unknow Info ID ...");
                break;
            }
        }

        return bundle;
    }
    /*
     * Get Brief Information by ID; id 0 collects all of them
     */
    private Bundle  Aof_GetDeviceInfo(int id) {
        // The cases fall through on purpose. Id 0 starts at case 0 and runs every block down to
        // default, so the order of the cases is the order of the camera reads. A single id stops
        // at its own break. Ids 24, 19, 16, 22, 27 and 6 add nothing beyond the info id.
        Bundle  mbBundle = new Bundle();
        mbBundle.putInt("aofFrg.infoid", id);

        switch (id) {
            case 0:
            case 24: {
                if(id != 0) {
                    break;
                }
            }
            case 4: {
				Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(4);
				mbBundle.putInt("aofFrg.paravalue.aperture",
						        (int)mParaInfo.Current_Value);
				mbBundle.putBoolean("aofFrg.parastate.aperture", mParaInfo.para_state);

        		if (id != 0) {
        			break;
        		}
			}
            case 19: {
                if(id != 0) {
                    break;
                }
            }
            case 25: {
                int burstCapture = (int)mAofCamManager.Aof_GetCameraPara_value(25);
                // Saved for request 0x80000004. A later switch back to capture then knows whether
                // burst was on.
                mPreBurstCap = burstCapture;
                mbBundle.putInt("aofFrg.paravalue.burstcapture", burstCapture);
                // The burst state flag is true only for one model matched by name and false for
                // every other model.
                if ("DV122".equals(mAofCamManager.Aof_getModelName())) {
                    mbBundle.putBoolean("aofFrg.parastate.burstcapture", true);
                } else {
                    mbBundle.putBoolean("aofFrg.parastate.burstcapture", false);
                }
                if (id != 0) {
                    break;
                }
            }
            case 16: {
                if(id != 0) {
                    break;
                }
            }
            case 18: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(18);
                mbBundle.putLong("aofFrg.paravalue.opmode",
                                    mAofCamManager.Aof_GetCameraPara_value(18));
                mbBundle.putBoolean("aofFrg.parastate.opmode", mParaInfo.para_state);

                // Stores the camera's current op mode in the Application. IAof_SendDateTimeOk
                // prefers this stored value on the next boot when it is above 0.
                mAofApp.Aof_SetCurLvMode((int)mParaInfo.Current_Value);

                if(id != 0) {
                    break;
                }
            }
            case 10: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(10);
                mbBundle.putInt("aofFrg.paravalue.cssize",
                                (int)mAofCamManager.Aof_GetCameraPara_value(10));
                mbBundle.putBoolean("aofFrg.parastate.cssize", mParaInfo.para_state);

                if (id != 0) {
                    break;
                }
            }
            case 14: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(14);
                mbBundle.putLong("aofFrg.paravalue.color.filter",
                                 mAofCamManager.Aof_GetCameraPara_value(14));
                mbBundle.putBoolean("aofFrg.parastate.color.filter",
                                    mParaInfo.para_state);

                if (id != 0) {
                    break;
                }
            }
            case 21: {
                // Both the converted ratio and the raw index are sent. For example, index 3 gives
                // 16/9 ≈ 1.778 and index 3 itself.
                mbBundle.putFloat("aofFrg.paravalue.aspectratio",
                        Aof_SwitchIndxToValue_AspectRatio((int)mAofCamManager.Aof_GetCameraPara_value(21)));
                mbBundle.putInt("aofFrg.paravalue.aspectratio.index",
                        (int)mAofCamManager.Aof_GetCameraPara_value(21));
                if (id != 0) {
                    break;
                }
            }
            case 1: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(1);
                mbBundle.putInt("aofFrg.paravalue.ev",
                        (int)mAofCamManager.Aof_GetCameraPara_value(1));
                mbBundle.putBoolean("aofFrg.parastate.ev", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 22: {
                if(id != 0) {
                    break;
                }
            }
            case 9: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(9);
                mbBundle.putInt("aofFrg.paravalue.flash",
                               (int)mAofCamManager.Aof_GetCameraPara_value(9));
                mbBundle.putBoolean("aofFrg.parastate.flash", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 13: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(13);
                mbBundle.putInt("aofFrg.paravalue.fov",
                                (int)mAofCamManager.Aof_GetCameraPara_value(13));
                mbBundle.putBoolean("aofFrg.parastate.fov", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 12: {
                mbBundle.putInt("aofFrg.paravalue.imgquality",
                                (int)mAofCamManager.Aof_GetCameraPara_value(12));
                if (id != 0) {
                    break;
                }
            }
            case 2: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(2);
                mbBundle.putInt("aofFrg.paravalue.iso",
                               (int)mAofCamManager.Aof_GetCameraPara_value(2));
                mbBundle.putBoolean("aofFrg.parastate.iso", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 26: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(26);
                mbBundle.putInt("aofFrg.paravalue.looprecord",
                        (int)mAofCamManager.Aof_GetCameraPara_value(26));
                mbBundle.putBoolean("aofFrg.parastate.looprecord", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 27: {
                if(id != 0) {
                    break;
                }
            }
            case 11: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(11);
                mbBundle.putLong("aofFrg.paravalue.moviesize",
                                mAofCamManager.Aof_GetCameraPara_value(11));
                mbBundle.putBoolean("aofFrg.parastate.moviesize",
                                    mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 29: {
                mbBundle.putInt("aofFrg.paravalue.notify.gsensor",
                                (int)mAofCamManager.Aof_GetCameraPara_value(29));
                if (id != 0) {
                    break;
                }
            }
            case 6: {
                if(id != 0) {
                    break;
                }
            }
            case 23: {
                // Sent as a boolean that is true only when the raw value equals 1.
                mbBundle.putBoolean("aofFrg.paravalue.saveraw",
                        (int)mAofCamManager.Aof_GetCameraPara_value(23) == 1);
                if (id != 0) {
                    break;
                }
            }
            case 15: {
                mbBundle.putLong("aofFrg.paravalue.scene",
                                 mAofCamManager.Aof_GetCameraPara_value(15));
                if (id != 0) {
                    break;
                }
            }
            case 20: {
                mbBundle.putInt("aofFrg.paravalue.ascn",
                                (int)mAofCamManager.Aof_GetCameraPara_value(20));
                if (id != 0) {
                    break;
                }
            }
            case 17:  {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(17);
                mbBundle.putInt("aofFrg.paravalue.selfcap",
                                (int)mAofCamManager.Aof_GetCameraPara_value(17));
                mbBundle.putBoolean("aofFrg.parastate.selfcap", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 3: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(3);
                mbBundle.putInt("aofFrg.paravalue.shutter",
                                (int)mAofCamManager.Aof_GetCameraPara_value(3));
                mbBundle.putBoolean("aofFrg.parastate.shutter", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 7: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(7);
                mbBundle.putInt("aofFrg.paravalue.time.lapse.rec",
                                (int)mAofCamManager.Aof_GetCameraPara_value(7));
                mbBundle.putBoolean("aofFrg.parastate.time.lapse.rec",
                                    mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 28: {
                mbBundle.putInt("aofFrg.paravalue.unfoldmode",
                        Aof_SwitchIndexToValue_UnfoldMode((int)mAofCamManager.Aof_GetCameraPara_value(28)));
                if (id != 0) {
                    break;
                }
            }
            case 8: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(8);
                mbBundle.putLong("aofFrg.paravalue.wb",
                                 mAofCamManager.Aof_GetCameraPara_value(8));
                mbBundle.putBoolean("aofFrg.parastate.wb", mParaInfo.para_state);
                if (id != 0) {
                    break;
                }
            }
            case 30:  {
        		Aof_ParaInfo mParaInfo = this.mAofCamManager.Aof_CameraGet_ParaInfo(30);
        		mbBundle.putLong("aofFrg.paravalue.time.eis.mode",
        		                 mAofCamManager.Aof_GetCameraPara_value(30));
        		mbBundle.putBoolean("aofFrg.parastate.time.eis.mode", mParaInfo.para_state);
        		if (id != 0) {
        			break;
        		}
        	}
            case 5: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_CameraGet_ParaInfo(5);
                // The zoom type is cached here, and onKeyDown/onKeyUp test it to enable volume-key
                // zoom. Only calls reaching case 5, that is id 5 or id 0, refresh it.
                mModelZoomType = mParaInfo.zoomInfo.type;
                mbBundle.putInt("aofFrg.paravalue.zoom.type",
                        mParaInfo.zoomInfo.type);

                mbBundle.putInt("aofFrg.paravalue.zoom.opt.step",
                        mParaInfo.zoomInfo.opt_step);
                mbBundle.putInt("aofFrg.paravalue.zoom.dig.step",
                        mParaInfo.zoomInfo.dig_step);
                mbBundle.putInt("aofFrg.paravalue.zoom.opt.curstep",
                        mParaInfo.zoomInfo.opt_cur_value);
                mbBundle.putInt("aofFrg.paravalue.zoom.dig.curstep",
                        mParaInfo.zoomInfo.dig_cur_value);

                mbBundle.putLong("aofFrg.paravalue.zoom.value", mParaInfo.Current_Value);
                if (id != 0) {
                    break;
                }
            }
            default: {
                // A 0 id reaches default by fall-through and is not reported as unknown.
                if(id != 0) {
                    Aof_LogCat.data_e(TAG, "Aof_GetDeviceInfo Unknow Info ID ...");
                }
                break;
            }
        }
        return mbBundle;
    }
    /*
     * Get Private Profile Information by ID
     */
    private Bundle Aof_GetPrivateProfileInfo(int id) {
        // Falls through like the other lookups. Id 0 fills power-off (also id 2), Wi-Fi power-off
        // (id 3) and the password (id 1); a single id stops after its own block.
        Bundle bundle = new Bundle();
        bundle.putInt("aofFrg.privateprofile.id", id);
        switch(id) {
            case 0:
            case 2:{
                // Power-off sends its current value, item count and value list. The list is a long
                // array and the value is cast to int.
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_Camera_GetPowerSavingInfo();
                bundle.putInt("aofFrg.privateprofile.poweroff.value",
                        (int)mParaInfo.Current_Value);
                // Item Count
                bundle.putInt("aofFrg.privateprofile.poweroff.count",
                        mParaInfo.item_count);
                // Item List
                bundle.putLongArray("aofFrg.privateprofile.poweroff.itemlist",
                        mParaInfo.Para_Value_List);
                if(id != 0) {
                    break;
                }
            }
            case 3: {
                Aof_ParaInfo mParaInfo = mAofCamManager.Aof_Camera_GetWifiPowerSavingInfo();
                bundle.putInt("aofFrg.privateprofile.wifipoweroff.value",
                        (int)mParaInfo.Current_Value);
                // Item Count
                bundle.putInt("aofFrg.privateprofile.wifipoweroff.count",
                        mParaInfo.item_count);
                // Item List
                bundle.putLongArray("aofFrg.privateprofile.wifipoweroff.itemlist",
                        mParaInfo.Para_Value_List);
                if(id != 0) {
                    break;
                }
            }
            case 1: {
                String pwd = mAofCamManager.Aof_Camera_GetPassword();
                bundle.putString("aofFrg.privateprofile.pwd", pwd);
                if(id != 0) {
                    break;
                }
            }
            default: {
                if(id != 0) {
                    Aof_LogCat.data_e(TAG, "Unknow Private Profile Cmd ID");
                }
                break;
            }
        }
        return bundle;
    }
    /**
     * Overlay and SET_FOCUS are raised here. The DSC_NOTIFY_POSITION_RESULT message leads to
     * Aof_UpdateUI_TouchFocus, which hides the overlay and reports the result.
     */
    private void    Aof_SetFocus(Bundle mBundle) {
        Aof_ShowLoadingUI();
        int x_point = mBundle.getInt("aofFrg.paravalue.focus.x");
        int y_point = mBundle.getInt("aofFrg.paravalue.focus.y");
        mAofCamManager.Aof_CameraDSC_SetTouchFocus(x_point, y_point);
        Aof_ChangeLVStateMachine(LV_STATE_SET_FOCUS, "Aof_SetFocus");
    }
    /**
     * The key handlers send types 3, 4, 5, 6 and 7. Types 5 and 6, which start continuous zoom,
     * skip the overlay and state change so zooming stays responsive. Every other type waits in
     * SET_ZOOM_STATE until IAof_SetLensOK.
     */
    private void    Aof_SetZoom(Bundle mBundle) {
        int zoomType = mBundle.getInt("aofFrg.setzoom.type");
        /*
         * If set zoom continue type, no loading ui
         */
        if (zoomType != 5
           && zoomType != 6) {
            Aof_ShowLoadingUI();
            Aof_ChangeLVStateMachine(LV_STATE_SET_ZOOM_STATE,"Aof_SetZoom");
        }
        mAofCamManager.Aof_CameraDSC_SetZoomStatus(zoomType);
    }
    /*
     * Setting the json and media communication
     */
    private void Aof_InitRemoteDeviceCommunication()
    {
        // Without a manager the screen goes to IDLE behind a black wait screen. The 15000 ms
        // watchdog then ends the session unless it is cancelled first.
        if( this.mAofCamManager == null) {
            Aof_LogCat.flow_d(TAG, "Camera Manager not initial ..");
            this.mInternalMsgHandler.postDelayed(mAof_CheckInitState, TimeOut_BootFlow);
            Aof_ChangeLVStateMachine(LV_STATE_IDLE, "Aof_InitRemoteDeviceCommunication, mAofCamManager is null");
            Aof_ShowLoadingUIWithBg();
        }
        else {
            // Camera messages reach this activity only after this registration, so it precedes
            // every camera query below.
            AofCamManager.MsgHandler_Register(this.mAofMsgHandler);
            // Treated as a live connection when the app was already in the foreground or the
            // camera reports itself active. Otherwise the session is restarted as below.
            if(mAofApp.IsAppAlreadyInForeground() || mAofCamManager.Aof_CameraIsActived()) {
                if(AofCamManager.Aof_GetDeviceCount() > 0) {
                    Aof_CheckDeviceModel();
                    Aof_ShowLoadingUIWithBg();
                    // A connected device gets a longer 25000 ms watchdog.
                    this.mInternalMsgHandler.postDelayed(mAof_CheckInitState, 25000);
                    if(mAofCamManager.Aof_CameraIsBootupFinish()) {
                        Aof_LogCat.flow_d(TAG, "boot flow finish..");
                        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_InitRemoteDeviceCommunication, boot flow finish..");
                        // If boot already finished, the date-time callback is run directly, since
                        // the camera will not send it again. That call cancels the watchdog just
                        // posted.
                        IAof_SendDateTimeOk();
                    }
                    else {
                        Aof_LogCat.flow_d(TAG, "boot flow finish not yet..");
                        // Otherwise the boot messages still to come move the session forward from
                        // INIT_SESSION.
                        Aof_ChangeLVStateMachine(LV_STATE_INIT_SESSION, "Aof_InitRemoteDeviceCommunication, boot flow finish not yet..");
                    }
                }
                else {
                    Aof_LogCat.flow_e(TAG, "Aof_InitRemoteDeviceCommunication, No Device connect");
                    // No device listed means the session is over, so it is torn down at once.
                    IAof_DeviceDisconnect();
                }

            }
            else {

               // A camera that is neither active nor in a foreground app waits in IDLE under the
               // 15000 ms watchdog.
               Aof_ChangeLVStateMachine(LV_STATE_IDLE, "Aof_InitRemoteDeviceCommunication, Restart TCP session ..");
               Aof_ShowLoadingUIWithBg();
               this.mInternalMsgHandler.postDelayed(mAof_CheckInitState, TimeOut_BootFlow);
            }
        }
    }
    /*
     * Show the GPS setting dialog
     */
    private void Aof_ShowLocationDlg() {
        // Shown only when the user has not opted out and the Application says this launch needs
        // it.
        if(mSharePreferences.getBoolean(SHAREDPREFERENCES_KEY_GPSDLG, true)
           && Aof_Application.Aof_NeedToShowGPSDlg()) {
            LocationManager mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enable =  mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean net_enable = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // The dialog appears when either GPS or network location is off; both must be on to
            // skip it.
            if(gps_enable == false || net_enable == false) {
                mGPS_Dlg = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog_NoActionBar))
                        .setMessage(R.string.STR_dialog_gps_turnon_location)
                        .setCancelable(false)
                        .setNegativeButton(R.string.STR_settings_caps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // The settings button opens the system location settings for
                                // result with request code 105.
                                startActivityForResult(intent, 105);
                            }
                        })
                        .setPositiveButton(R.string.STR_no_caps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The check box comes from the custom alert_dialog layout set on
                                // the dialog before it is shown.
                                CheckBox mCheckBox = (CheckBox)mGPS_Dlg.findViewById(R.id.alert_check);
                                if(mCheckBox.isChecked()) {
                                    SharedPreferences.Editor ed = mSharePreferences.edit();
                                    ed.putBoolean(SHAREDPREFERENCES_KEY_GPSDLG, false);
                                    ed.commit();
                                }
                                // Dismissing the GPS dialog chains to the power-saving notice, but
                                // only in READY_TODO with a Wi-Fi off value above 0. That notice
                                // was held back while this dialog was showing.
                                if(mAofCamManager != null
                                        && mLiveView_CurState == LV_STATE_READY_TODO
                                        && mAofCamManager.Aof_Camera_GetCurWifiOffValue() > 0)
                                    Aof_ShowPowerSaveDlg();
                            }
                        })
                        .create();

                // The custom view is attached after create() and before show(), and it carries the
                // opt-out check box both buttons look for.
                View alertDlg = mGPS_Dlg.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                mGPS_Dlg.setView(alertDlg);
                mGPS_Dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mGPS_Dlg.show();
                mGPS_Dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
                mGPS_Dlg.getButton(DialogInterface.BUTTON_POSITIVE);
            }
        }
    }
    /*
     * Show the power saving message
     */
    private void Aof_ShowPowerSaveDlg() {
        // Both the stored opt-out and the Application's own check must allow the dialog.
        if(mSharePreferences.getBoolean(SHAREDPREFERENCES_KEY_PWRSAVEDLG, true)) {
            if(mAofApp.Aof_NeedToShowPWRSaveDlg() == true) {
                // The message joins three strings, with the number 30 formatted into the middle
                // one and bullet characters before the last two.
                String messagePwrSave = getResources().getString(R.string.STR_notice_wireless_note1) + "\n\n"
                        + "\u25cf " + String.format(getResources().getString(R.string.STR_notice_wireless_note2), String.valueOf(30)) + "\n\n"
                        + "\u25cf " + getResources().getString(R.string.STR_notice_wireless_note3);

                mPwrSave_Dlg = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog_NoActionBar))
                        .setMessage(messagePwrSave).setCancelable(false)
                        .setPositiveButton(R.string.STR_ok_caps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ticking the box writes the opt-out flag, so later boots skip
                                // this dialog.
                                CheckBox mCheckBox = (CheckBox)mPwrSave_Dlg.findViewById(R.id.alert_check);
                                if(mCheckBox.isChecked()) {
                                    SharedPreferences.Editor ed = mSharePreferences.edit();
                                    ed.putBoolean(SHAREDPREFERENCES_KEY_PWRSAVEDLG, false);
                                    ed.commit();
                                }
                            }
                        }).create();

                View alertDlg = mPwrSave_Dlg.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                mPwrSave_Dlg.setView(alertDlg);
                mPwrSave_Dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog window is set full-screen before it is shown.
                mPwrSave_Dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPwrSave_Dlg.show();
            }
        }
    }

    private void Aof_CheckDeviceModel() {
        // Maps the model name to 0, 1 or 2 for the fragment factories. One model name gives 1, two
        // others give 2, and any other name stays 0.
        long model_name = 0;
        if(mAofCamManager.Aof_getModelName().equals("DV136")) {
            model_name = 1;
        } else if ("DV122".equals(mAofCamManager.Aof_getModelName())
                || "DV822".equals(mAofCamManager.Aof_getModelName())) {
            model_name = 2;
        }

        Aof_LogCat.flow_e(TAG, "model name : " + mAofCamManager.Aof_getModelName());
        /*
         * Init. Resource Manager
         * In order to mapping key code and info id by correct model
         */
        Aof_ResManager mResManager = Aof_ResManager.getInstance(0);
        // The resource manager needs the model name so key codes and info ids are mapped for this
        // model.
        mResManager.Aof_SetModelName(mAofCamManager.Aof_getModelName());
        /*
         * Init. Camera Action
         */
        AofFrg_CameraAction mFrg_CameraAction = AofFrg_CameraAction.getInstance(model_name);
        // Each fragment is added only when its tag is not already attached. IAof_DeviceConnect
        // calls this again on reconnect, and the check keeps a second copy from stacking up.
        if(getFragmentManager().findFragmentByTag(TAG_AofFrg_CameraAction) == null) {
            FragmentTransaction addtrans = getFragmentManager().beginTransaction();
            addtrans.add(R.id.aof_osd_camera_action_container, mFrg_CameraAction,
                    TAG_AofFrg_CameraAction);
            addtrans.commit();
        }
        /*
         * Init. Function OSD
         */
        AofFrg_FunctionOsd mFrg_FunctionOsd = AofFrg_FunctionOsd.getInstance(model_name);
        if(getFragmentManager().findFragmentByTag(TAG_AofFrg_FunctionOsd) == null) {
            FragmentTransaction addtrans = getFragmentManager().beginTransaction();
            addtrans.add(R.id.aof_osd_common_container, mFrg_FunctionOsd, TAG_AofFrg_FunctionOsd);
            addtrans.commit();
        }
        /*
         * Init. Slide Menu
         */
        AofFrg_SlideMenuUI mFrgSlideMenuUI = AofFrg_SlideMenuUI.getInstance(model_name);
        if(getFragmentManager().findFragmentByTag(TAG_AofFrg_RemoteLv_SlideMenu) == null) {
            FragmentTransaction addtrans = getFragmentManager().beginTransaction();
            addtrans.add(R.id.aof_submenu_container, mFrgSlideMenuUI, TAG_AofFrg_RemoteLv_SlideMenu);
            addtrans.commit();
        }
        /*
         * Init. Live View UI
         */
        if((1 & model_name) > 0) {
            AofFrg_normalLiveViewUI.delInstance();
            AofFrg_glLiveViewUI mLiveView = AofFrg_glLiveViewUI.getInstance(model_name);
            FragmentTransaction addtrans = getFragmentManager().beginTransaction();
            addtrans.replace(R.id.aof_lv_container, mLiveView, TAG_AofFrg_glLiveViewUI);
            addtrans.commit();
        } else {
            AofFrg_glLiveViewUI.delInstance();
            AofFrg_normalLiveViewUI mLiveView = AofFrg_normalLiveViewUI.getInstance(model_name);
            FragmentTransaction addtrans = getFragmentManager().beginTransaction();
            addtrans.replace(R.id.aof_lv_container, mLiveView, TAG_AofFrg_normalLiveViewUI);
            addtrans.commit();
        }
    }
    /*
     * Close the slide menu in left side
     */
    private void Aof_UpdateUI_CloseDrawerMenu() {
        // Closes every open drawer. onDrawerClosed then clears mIsOpenMenu and sends command 555.
        this.mDrawerLayout.closeDrawers();
    }
    /*
     * Open the slide menu in the left side
     */
    private void Aof_UpdateUI_OpenDrawerMenu() {
        // Command 18 goes to the fragments before the drawer starts opening.
        Aof_SendRequest(18, null, null);
        this.mDrawerLayout.openDrawer(Gravity.START);
    }


    /*
     * [A] To get the device information by different ID >>>>>>>>>>>>>>>>>>>>>>
     */
    private boolean Aof_UpdateUI_IsRecording() {
        // A status RecordingTime of 0 or more counts as recording; a negative value means not
        // recording.
        return mAofCamManager.Aof_CameraGetDSCStatus().RecordingTime >= 0;
    }
    private void Aof_UpdateUI_AllDeviceState() {
    	Bundle mBundle = Aof_GetDeviceState(0);
    	// Sends the full status (state id 0) as command 11.
    	Aof_SendRequest(11, mBundle, null);
    }
    private void Aof_UpdateUI_StateInfo(int state_id) {
    	Bundle mBundle = Aof_GetDeviceState(state_id);
        Aof_SendRequest(11, mBundle, null);
    }
    private void Aof_UpdateUI_ParameterInfo(int info_id) {
        Aof_LogCat.flow_d(TAG, "Aof_UpdateUI_ParameterInfo --> " + info_id);
        // Command 10 carries the parameter Bundle. If a parameter set was pending, this is where
        // its overlay is dropped and the state returns to ready.
        Bundle mBundle = Aof_GetDeviceInfo(info_id);
        Aof_SendRequest(10, mBundle, null);

        if(mLiveView_CurState == LV_STATE_SET_PARAMETER) {
            Aof_HideLoadingUI();
            Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_UpdateUI_ParameterInfo, info_id:" + info_id);
        }
    }
    /*
     * Private Profile
     */
    private void Aof_UpdateUI_PrivateProfile(int type) {
        Bundle mBundle = Aof_GetPrivateProfileInfo(type);
        Aof_SendRequest(19, mBundle, null);
        // A pending password or power-off change finishes here: the overlay is dropped and the
        // state returns to ready.
        if(mLiveView_CurState == LV_STATE_SET_PASSWORD
                || mLiveView_CurState == LV_STATE_SET_POWEROFF
                || mLiveView_CurState == LV_STATE_SET_WIFIPOWEROFF) {
            Aof_HideLoadingUI();
            Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_UpdateUI_PrivateProfile, type_id:" + type);
        }

        // The refresh is always passed the value 10L, whether or not a profile change was pending.
        KeepAliveRefreshProfileCallback(10L);
    }
    /*
     * Touch Focus
     */
    private void Aof_UpdateUI_TouchFocus() {
        // The overlay raised by Aof_SetFocus is dropped before the focus result is sent with
        // command 17.
        Aof_HideLoadingUI();
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_UpdateUI_TouchFocus");
        Bundle mBundle = new Bundle();
        mBundle.putInt("aofFrg.paravalue.focus.result",
                mAofCamManager.Aof_GetCameraFocus_Result());
        mBundle.putInt("aofFrg.paravalue.focus.x",
                mAofCamManager.Aof_GetCameraFocus_Xvalue());
        mBundle.putInt("aofFrg.paravalue.focus.y",
                mAofCamManager.Aof_GetCameraFocus_Yvalue());
        Aof_SendRequest(17, mBundle, null);
    }
    /*
     * Set Lens Complete
     */
    private void Aof_UpdateUI_SetLensOK() {
        // Ends a zoom step started in Aof_SetZoom.
        Aof_HideLoadingUI();
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_UpdateUI_SetLensOK");
    }
    /*
     * Device mode dependent
     */
    private void Aof_SwitchOpModeTo(Lv_OpMode op_mode) {
        // Each branch enters a CHANGE_TO_* state before sending the command, so IAof_SetModeOK can
        // tell which mode was asked for. IAof_SetModeOK also drops this overlay.
        Aof_ShowLoadingUI();
        switch(op_mode) {
            case OP_CAPTURE: {
                Aof_ChangeLVStateMachine(LV_STATE_CHANGE_TO_CAPTURE_MODE, "Aof_SwitchOpModeTo " + op_mode);
                mAofCamManager.Aof_CameraSetCaptureMode();
                break;
            }
            case OP_RECORD: {
                Aof_ChangeLVStateMachine(LV_STATE_CHANGE_TO_MOVIE_MODE, "Aof_SwitchOpModeTo " + op_mode);
                mAofCamManager.Aof_CameraSetRecordMode();
                break;
            }
            case OP_LOOPRECORD: {
                Aof_ChangeLVStateMachine(LV_STATE_CHANGE_TO_LOOPRECORD_MODE, "Aof_SwitchOpModeTo " + op_mode);
                mAofCamManager.Aof_CameraSetLoopRecordMode();
                break;
            }
            default: {
                // Any other value logs, drops the overlay and sends nothing.
                Aof_LogCat.flow_e(TAG, "Swtich to error mode(" + mLiveView_CurState + ")");
                Aof_HideLoadingUI();
            }
        }
    }

    private void Aof_SwitchMovieModeToCapture_ModeIs(int capture_mode_is) {
        // The capture op mode is stored before the switch. IAof_SetModeOK sees
        // CHANGE_MOVIE_MODE_TO_CAPTURE and then sends this value as parameter 18.
        Aof_ShowLoadingUI();
        mMovieToCapture_ModeIs = capture_mode_is;
        mAofCamManager.Aof_CameraSetCaptureMode();
        Aof_ChangeLVStateMachine(LV_STATE_CHANGE_MOVIE_MODE_TO_CAPTURE, "Aof_SwitchMovieModeToCapture_ModeIs, capture mode:" + capture_mode_is);
    }
    /*
     * [B] To set the device information by different ID >>>>>>>>>>>>>>>>>>>>>>>
     */
    /*
     * Device unfold mode dependent
     */
    private void Aof_DeviceParaUpdate_UnfoldMode(int unFoldMode) {
        // The fragment's value is converted to the camera index before sending. For example, value
        // 1 becomes index 3, and unmapped values become index 1.
        Aof_ShowLoadingUI();
        int unfold_mode = Aof_SwitchValueToIndex_UnfoldMode(unFoldMode);
        mAofCamManager.Aof_CameraSetDscPara(28, unfold_mode);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_UnfoldMode, unFoldeMode:" + unFoldMode);
    }
    /*
     * Device CS SIZE dependent
     */
    private void Aof_DeviceParaUpdate_CSSIZE(long new_cssize) {
        // Every parameter setter below follows one pattern: raise the overlay, send one parameter
        // id with the new value, and enter SET_PARAMETER. The matching IAof_GetDeviceParaOK then
        // calls Aof_UpdateUI_ParameterInfo, which drops the overlay and returns to ready.
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(10, new_cssize);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_CSSIZE, new_cssize:" + new_cssize);
    }
    /*
     * Device MOVIE SIZE dependent
     */
    private void Aof_DeviceParaUpdate_MOVIESIZE(long new_moviesize) {
        Aof_ShowLoadingUI();
        // Parameter 11, the same id Aof_GetDeviceInfo reads as movie size.
        mAofCamManager.Aof_CameraSetDscPara(11, new_moviesize);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_MOVIESIZE, new_moviesize:" + new_moviesize);
    }
    /*
     * Device Capture mode dependent
     */
    private void Aof_DeviceParaUpdate_CAPOPMODE(int new_mode) {
        Aof_ShowLoadingUI();
        // Parameter 18 is the op mode. IAof_SetModeOK also sends it at the end of a
        // movie-to-capture switch.
        mAofCamManager.Aof_CameraSetDscPara(18, new_mode);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_CAPOPMODE, new capture mode:" + new_mode);
    }
    /*
     * Device SELF TIME dependent
     */
    private void Aof_DeviceParaUpdate_SELFTIME(int new_selftime) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(17, new_selftime);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_SELFTIME, new_selftime:" + new_selftime);
    }
    /*
     * Device wide angle dependent
     */
    private void Aof_DeviceParaUpdate_FOV(int new_fov) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(13, new_fov);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_FOV, new_fov:" + new_fov);
    }
    /*
     * Device CAP BURST dependent
     */
    private void Aof_DeviceParaUpdate_CAPBURST(int new_capburst) {
       Aof_ShowLoadingUI();
       // Parameter 25, the value Aof_GetDeviceInfo caches in mPreBurstCap.
       mAofCamManager.Aof_CameraSetDscPara(25, new_capburst);
       Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_CAPBURST, new_capburst:" + new_capburst);
    }
    /*
     * Device WB dependent
     */
    private void Aof_DeviceParaUpdate_WB(long new_wb) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(8, new_wb);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_WB, new_wb:" + new_wb);
    }
    /*
     * Device ISO dependent
     */
    private void Aof_DeviceParaUpdate_ISO(long new_iso) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(2, new_iso);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_ISO, new_iso:" + new_iso);
    }
    /*
     * Device APERTURE dependent
     */
    private void Aof_DeviceParaUpdate_APERTURE(long new_aperture) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(4, new_aperture);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_APERTURE, new_aperture:" + new_aperture);
    }
    /*
     * Device SHUTTER dependent
     */
    private void Aof_DeviceParaUpdate_SHUTTER(long new_shutter) {
        Aof_ShowLoadingUI();
        // The value is logged before sending.
        Aof_LogCat.flow_e(TAG, "new shutter value : " + new_shutter);
        mAofCamManager.Aof_CameraSetDscPara(3, new_shutter);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_SHUTTER, new_shutter:" + new_shutter);
    }
    /*
     * Device EV dependent
     */
    private void Aof_DeviceParaUpdate_EV(long new_ev) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(1, new_ev);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_EV, new_ev:" + new_ev);
    }
    /*
     * Device FLASH dependent
     */
    private void Aof_DeviceParaUpdate_FLASH(long new_flash) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(9, new_flash);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_FLASH, new flash:" + new_flash);
    }
    /*
     * Device LOOP RECORDING dependent
     */
    private void Aof_DeviceParaUpdate_LOOPREC(long new_looprec) {
        Aof_ShowLoadingUI();
        // Parameter 26 also sets the loop length read by Aof_StartRecordingTimerThread.
        mAofCamManager.Aof_CameraSetDscPara(26, new_looprec);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_LOOPREC, new_looprec:" + new_looprec);
    }
    /*
     * Device EIS dependent
     */
    private void Aof_DeviceParaUpdate_EIS(long new_eis) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(30, new_eis);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_EIS, new_eis:" + new_eis);
    }
    /*
     * Device LEVEL SENSOR dependent
     */
    private void Aof_DeviceParaUpdate_LEVELSENSOR(long new_levelsensor) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(29, new_levelsensor);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_LEVELSENSOR, new_levelsensor:" + new_levelsensor);
    }
    /*
     * Device COLOR FILTER dependent
     */
    private void Aof_DeviceParaUpdate_COLORFILTER(long new_colorfilter) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(14, new_colorfilter);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_COLORFILTER, new_colorfilter:" + new_colorfilter);
    }
    /*
     * Device TIME LAPSE dependent
     */
    private void Aof_DeviceParaUpdate_TIMELAPSE(long new_timelapse) {
        Aof_ShowLoadingUI();
        mAofCamManager.Aof_CameraSetDscPara(7, new_timelapse);
        Aof_ChangeLVStateMachine(LV_STATE_SET_PARAMETER, "Aof_DeviceParaUpdate_TIMELAPSE, new_timelapse:" + new_timelapse);
    }
    /*
     * Device power off dependent
     */
    private void Aof_DevicePrivateProfileUpdate_POWEROFF(long new_poweroff) {
        Aof_ShowLoadingUI();
        // The value is cast to int for the profile call. SET_POWEROFF makes the OK callbacks
        // refresh profile id 2.
        mAofCamManager.Aof_Camera_SetPrivateProfile((int)new_poweroff);
        Aof_ChangeLVStateMachine(LV_STATE_SET_POWEROFF, "Aof_DevicePrivateProfileUpdate_POWEROFF, poweroff:" + new_poweroff);
    }
    /*
     * Device wifi power off dependent
     */
    private void Aof_DevicePrivateProfileUpdate_WIFIPOWEROFF(long new_wifipoweroff) {
        Aof_ShowLoadingUI();
        // SET_WIFIPOWEROFF makes the OK callbacks refresh profile id 3.
        mAofCamManager.Aof_Camera_SetPrivateProfileWifiPowerOff((int)new_wifipoweroff);
        Aof_ChangeLVStateMachine(LV_STATE_SET_WIFIPOWEROFF, "Aof_DevicePrivateProfileUpdate_WIFIPOWEROFF, wiifpoweroff:" + new_wifipoweroff);
    }
    /*
     * Device PWD
     */
    private void Aof_DevicePrivateProfileUpdate_PWD(String newPwd) {
        // The black wait screen stays up while the change-password fragment is removed and its
        // singleton deleted, before the new password goes out. It is sent as bytes in the platform
        // default charset, as String.getBytes() gives.
        Aof_ShowLoadingUIWithBg();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(AofFrg_ChangePassword.getInstance(""));
        transaction.commit();
        AofFrg_ChangePassword.delInstance();

        mAofCamManager.Aof_Camera_SetPrivateProfile(newPwd.getBytes());
        Aof_ChangeLVStateMachine(LV_STATE_SET_PASSWORD, "Aof_DevicePrivateProfileUpdate_PWD");
    }
    /*
     * Go to PlayBack
     */
    private void Aof_GotoPlayBack() {
        // Both branches start the next activity with NEW_TASK and CLEAR_TASK, which clears the
        // current task so this screen does not remain underneath.
        if(IsNeedCopyOldAppImages()) {
            // go to AofCopy old App Images
            Aof_LogCat.flow_i(TAG, "Go to Copy old App Images");
            Bundle bCopyImage = new Bundle();
            // The old image folder is passed under the "OldImageDir" key.
            String imageDir = GetOldImageDir();
            Intent mOldImageDir_Intent = new Intent(this, AofCopyOldAppImages.class);
            mOldImageDir_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bCopyImage.putString("OldImageDir", imageDir);
            mOldImageDir_Intent.putExtras(bCopyImage);
            startActivity(mOldImageDir_Intent);
        } else {
            Aof_LogCat.flow_i(TAG, "Go to Playback");
            mIsClosingApp = false;
            Intent mPlayBackActivityIntent = new Intent(this, AofPlaybackActivity.class);
            mPlayBackActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mPlayBackActivityIntent);
            if(mIsClosingApp)
                finish();
        }
    }
    /*
     * Start Capture
     */
    private void Aof_StartCapture() {
        // Single capture is accepted only when idle-ready or while recording. Any other state
        // ignores the request.
        if(mLiveView_CurState == LV_STATE_READY_TODO || mLiveView_CurState == LV_STATE_RECORD_ING) {
            Aof_ChangeLVStateMachine(LV_STATE_START_CAPTURE, "Aof_StartCapture");
            Aof_ShowLoadingUI();
            mAofCamManager.Aof_CameraCapture();
        }
    }

    /*
     * Start Capture in OSD and not show animation on live stream
     */
    private void Aof_StartCapture_NoLoading() {
        if(mLiveView_CurState == LV_STATE_READY_TODO || mLiveView_CurState == LV_STATE_RECORD_ING) {
            Aof_ChangeLVStateMachine(LV_STATE_START_CAPTURE, "Aof_StartCapture_NoLoading");
            // Same guard and command as Aof_StartCapture, but the overlay blocks input without a
            // spinner.
            Aof_ShowLoadingUINoProgress();
            mAofCamManager.Aof_CameraCapture();
        }
    }

    /*
     * Stop Capture
     */
    private void Aof_StopCapture() {
    	// A capture countdown is cancelled for the fragments with command 23 first. The stop
    	// command is then sent whatever the state is.
    	if (mLiveView_CurState == LV_STATE_START_CAPTURE_CONT_COUNTING
    	  || mLiveView_CurState == LV_STATE_START_CAPTURE_COUNTING) {
    		Aof_SendRequest(23, null, null);
    	}
    	Aof_ShowLoadingUI();
        Aof_ChangeLVStateMachine(LV_STATE_STOP_CAPTURE, "Aof_StopCapture");
        mAofCamManager.Aof_CameraStopCapture();
    }
    /*
     * Camera action capture/shutter
     */
    private void Aof_CameraAction_Shutter() {
        // Acts as a toggle: in READY_TODO it starts a capture, and in any other state it stops
        // one. When parameter 18 is 2048 or 4096 the capture enters START_CAPTURE_CONT; other
        // values enter START_CAPTURE.
        if(mLiveView_CurState == LV_STATE_READY_TODO) {
        int shutterMode = (int)mAofCamManager.Aof_GetCameraPara_value(18);
            if (shutterMode == 2048
                || shutterMode == 4096) {
                Aof_ChangeLVStateMachine(LV_STATE_START_CAPTURE_CONT, "Aof_CameraAction_Shutter");
            }
            else {
                Aof_ChangeLVStateMachine(LV_STATE_START_CAPTURE, "Aof_CameraAction_Shutter");
            }
            // The drawer is unlocked at the start. IAof_CaptureAck_Ready locks it again once a
            // continuous countdown begins.
            this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            Aof_ShowLoadingUI();
            mAofCamManager.Aof_CameraCapture();
        }
        else {
            Aof_ShowLoadingUI();
            Aof_ChangeLVStateMachine(LV_STATE_STOP_CAPTURE, "Aof_CameraAction_Shutter");
            mAofCamManager.Aof_CameraStopCapture();
        }
    }
    /*
     * Start recording
     */
    private void Aof_StartRecord() {
        // Recording starts only from READY_TODO, so during RECORD_ING a second start is ignored.
        if(mLiveView_CurState == LV_STATE_READY_TODO) {
            Aof_ChangeLVStateMachine(LV_STATE_START_RECORD, "Aof_StartRecord");
            Aof_ShowLoadingUI();
            mAofCamManager.Aof_CameraStartRecord();
        }
    }
    /*
     * Stop recording
     */
    private void Aof_StopRecord() {
        // A record countdown is cancelled for the fragments with command 23 before the stop.
        if (mLiveView_CurState == LV_STATE_RECORD_COUNTING) {
            Aof_SendRequest(23, null, null);
        }

        // Stop is sent only from the countdown or recording states. Elsewhere the request is
        // ignored.
        if(mLiveView_CurState == LV_STATE_RECORD_COUNTING || mLiveView_CurState == LV_STATE_RECORD_ING) {
            Aof_ChangeLVStateMachine(LV_STATE_STOP_RECORD, "Aof_StopRecord");
            Aof_ShowLoadingUI();
            mAofCamManager.Aof_CameraStopRecord();
        }
    }
    /*
     * System interrupt
     */
    private void Aof_CameraSystem_InterrupEvent() {
        Aof_LogCat.flow_e(TAG, "System interrup event in " + LV_SATE_DEBUG[mLiveView_CurState]);
        // Each pending action unwinds differently. A pending single capture or record start
        // returns to ready. Continuous capture re-raises the overlay. A single-shot countdown only
        // suppresses its thumbnail. Any recording state stops the timer and waits in
        // RECORD_SAVING. States not listed are left unchanged.
        switch(mLiveView_CurState) {
            case LV_STATE_START_CAPTURE: {
                Aof_HideLoadingUI();
                Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_CameraSystem_InterrupEvent");
                break;
            }
            case LV_STATE_START_CAPTURE_CONT:
            case LV_STATE_START_CAPTURE_CONT_COUNTING: {
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                Aof_ShowLoadingUI();
                break;
            }
            case LV_STATE_START_CAPTURE_COUNTING: {
                mUpdateThumb = false;
                break;
            }
            case LV_STATE_START_RECORD: {
                Aof_HideLoadingUI();
                Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_CameraSystem_InterrupEvent");
                break;
            }
            case LV_STATE_RECORD_ING:
            case LV_STATE_STOP_RECORD:
            case LV_STATE_RECORD_SAVING:{
                // The timer stops and the state moves to RECORD_SAVING with the overlay up.
                // Command 26 goes to the fragments; the final record callback or a later ready
                // transition ends it.
                Aof_StopRecordingTimerThread();
                Aof_ChangeLVStateMachine(LV_STATE_RECORD_SAVING, "Aof_CameraSystem_InterrupEvent");
                Aof_SendRequest(26, null, null);
                Aof_ShowLoadingUI();
                break;
            }
            case LV_STATE_QUICK_START_RECORD: {
                Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_CameraSystem_InterrupEvent");
                // System interrupted in quick start record process
                if (m_CurOpMode == Lv_OpMode.OP_RECORD) {
                    Aof_UpdateUI_ParameterInfo(0);
                    Aof_UpdateUI_AllDeviceState();
                }
                Aof_HideLoadingUI();
                break;
            }
        }
    }
    /*
     * Start the timer
     */
    private void Aof_StartRecordingTimerThread() {
        // Any running timer is stopped first. That also resets m_CurRecordingTime to 0, so a value
        // a caller set beforehand survives only when no timer was running.
        Aof_StopRecordingTimerThread();
        mTimerService = Executors.newScheduledThreadPool(1);
        // Ticks on a pool thread once a second, starting 1 s after this call. Each tick adds one
        // second and posts the fragment update to the main thread.
        mTimerService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                m_CurRecordingTime += 1;
                mInternalMsgHandler.post(mAof_UpdateRecordTime);
            }
        }, 1, 1, TimeUnit.SECONDS);
        // In op mode 8192, loop setting 2 gives a 300 s limit and setting 4 gives 600 s. Other
        // loop settings leave the limit as it was. In any other op mode there is no limit.
        if(mAofCamManager.Aof_GetCameraPara_value(18) == 8192) {
            long ltype = mAofCamManager.Aof_GetCameraPara_value(26);
            if(ltype == 2) {
                mLoopRecord_limit = 5 * 60;
            } else if(ltype == 4) {
                mLoopRecord_limit = 10 * 60;
            }
        } else {
            mLoopRecord_limit = -1;
        }
        // Sends the starting value at once rather than waiting a second for the first tick.
        mInternalMsgHandler.post(mAof_UpdateRecordTime);
        mIsRecording = true;
        // The drawer stays locked closed while recording. Aof_SetDrawerUnLockMode checks
        // mIsRecording so other commands do not unlock it.
        this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    /*
     * Stop the timer
     */
    private void Aof_StopRecordingTimerThread() {
    	// Safe to call repeatedly. Only a running timer is shut down, and only then are the
    	// elapsed time, loop limit and recording flag reset and the drawer unlocked.
    	if(mTimerService != null) {
            mTimerService.shutdownNow();
            mTimerService = null;
            m_CurRecordingTime = 0;
            mInternalMsgHandler.removeCallbacks(mAof_UpdateRecordTime);
            mLoopRecord_limit = -1;
            mIsRecording = false;
            this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    	}
    }
    /*
     * Setting touch focus configuration
     */
    private void Aof_UpdateTouchFocusState(Bundle mBundle) {
        // Stores the flag under this camera's key and passes the same Bundle on to the fragments
        // as command 91.
        mIsEnableTouchFocus = mBundle.getBoolean("aofFrg.touchfocus.enable.state");
        SharedPreferences.Editor ed = mSharePreferences.edit();
        ed.putBoolean(
                SHAREDPREFERENCES_KEY_TOUCHFOCUS
                + "." + mAofCamManager.Aof_getMacName(), mIsEnableTouchFocus);
        ed.commit();
        Aof_SendRequest(91, mBundle, null);
    }
    /*
     * Setting touch capture configuration
     */
    private void Aof_UpdateTouchCaptureState(Bundle mBundle) {
        // Same as touch focus, with the touch-capture key and command 92.
        mIsEnableTouchCapture = mBundle.getBoolean("aofFrg.touchcapture.enable.state");
        SharedPreferences.Editor ed = mSharePreferences.edit();
        ed.putBoolean(
                SHAREDPREFERENCES_KEY_TOUCHCAPTURE
                + "." + mAofCamManager.Aof_getMacName(), mIsEnableTouchCapture);
        ed.commit();
        Aof_SendRequest(92, mBundle, null);
    }
    /*
     * There is something goes wrong, let the UI to back to main menu.
     */
    private void Aof_CmdHasProblem() {
        // Recovery path for camera errors. Every pending overlay is dropped, the state returns to
        // ready, and command 999 tells the fragments to go back to their main view.
        Aof_toForceHideLoadingUI();
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "Aof_CmdHasProblem");
        Aof_SendRequest(999, null, null);
    }
    /*
     * Open drawer lock
     */
    private void Aof_SetDrawerUnLockMode() {
        // Other commands must not unlock the drawer mid-recording, so only an idle session gets
        // unlocked here.
        if(!mIsRecording) {
            this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
    /*
     * Show the alert dialog
     */
    private void Aof_CreateAndShowAlertDlg(String Title, String content_message,
                                        String positiveBtnContent,String neutralBtnContent,
                                        DialogInterface.OnClickListener onPostiveClickCallback,
                                        DialogInterface.OnClickListener onNeutralClickCallback) {
        // Built with the dark Holo theme. It cannot be cancelled by touch or back, so one of the
        // two buttons must close it.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK);
        mBuilder.setTitle(Title);
        mBuilder.setMessage(content_message);
        mBuilder.setPositiveButton(positiveBtnContent, onPostiveClickCallback);
        mBuilder.setNeutralButton(neutralBtnContent, onNeutralClickCallback);
        mFormatResetDialog = mBuilder.create();

        // alert_dialog_set_cancelable
        mFormatResetDialog.setCanceledOnTouchOutside(false);
        mFormatResetDialog.setCancelable(false);

        // alert_dialog_show
        mFormatResetDialog.show();

        // The title text and title divider are found through platform resource ids looked up by
        // name, then recolored.
        Resources resources = mFormatResetDialog.getContext().getResources();
        int myColor = resources.getColor(R.color.white);
        int textViewId = resources.getIdentifier("alertTitle", "id", "android");
        TextView tv = (TextView) mFormatResetDialog.getWindow().getDecorView().findViewById(textViewId);
        tv.setTextColor(myColor);

        myColor = resources.getColor(R.color.dialog_divider);
        textViewId = resources.getIdentifier("titleDivider", "id", "android");
        mFormatResetDialog.getWindow().getDecorView().findViewById(textViewId).setBackgroundColor(myColor);
    }
    /*
     * 'About' UI for show
     */
    private void Aof_UpdateUI_ShowAbout() {
        // The About screen is a separate activity. Request code 40962 brings its result back
        // through onActivityResult.
        Intent mIntent = new Intent(this, AofAct_PwdAndAboutUI.class);
        mIntent.putExtra("Aof_RequestCode_Key", 40962);
        startActivityForResult(mIntent, 40962);
    }
    /*
     * 'About' UI for hide
     */
    private boolean Aof_UpdateUI_HideAbout() {
        // Returns true and reopens the drawer only if the About container is visible.
        // onBackPressed uses the result to decide whether back was consumed.
        if(mAboutContainer.getVisibility() == View.VISIBLE) {
            mAboutContainer.setVisibility(View.INVISIBLE);
            mIsInAbout_UI = false;
            Aof_UpdateUI_OpenDrawerMenu();
            return true;
        } else {
            return false;
        }
    }
    private void Aof_UpdateUI_ShowChangePwd() {
        // The change-password screen uses the same activity with request code 40961.
        Intent mIntent = new Intent(this, AofAct_PwdAndAboutUI.class);
        mIntent.putExtra("Aof_RequestCode_Key", 40961);
        startActivityForResult(mIntent, 40961);
    }
    private boolean Aof_UpdateUI_HideChangePwd() {
        // The typed text is cleared before hiding, so a later visit starts empty. The drawer is
        // reopened as with About.
        if(mChangePWDContainer.getVisibility() == View.VISIBLE) {
            AofFrg_ChangePassword.clearTextContent();
            mChangePWDContainer.setVisibility(View.INVISIBLE);
            Aof_UpdateUI_OpenDrawerMenu();
            mIsInChangePWD_UI = false;
            return true;
        } else {
            return false;
        }
    }
    /*
     * Connection failed
     */
    private void Aof_UpdateUI_ShowDisconnectUI() {
        // A new error page is created on each call. Any change-password fragment is removed in the
        // same transaction, so the two never share the container.
        this.mFrgConnectionFailUI = new SessionErrorPage();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if(getFragmentManager().findFragmentByTag(TAG_AofFrg_changePwdUI) != null) {
            transaction.remove(AofFrg_ChangePassword.getInstance(""));
            AofFrg_ChangePassword.delInstance();
        }
        transaction.add(R.id.aof_osd_password_container, this.mFrgConnectionFailUI, TAG_AofFrg_ConnectionFailedUI);
        transaction.commit();
    }
    private void Aof_UpdateUI_HideDisconnectUI() {
        // Runs only when the error page is attached, so calling it on a first connect does
        // nothing.
        if(getFragmentManager().findFragmentByTag(TAG_AofFrg_ConnectionFailedUI) != null) {
        	Aof_LogCat.flow_e(TAG, "HideDisconnectUI");
        	FragmentTransaction mFragTrans = getFragmentManager().beginTransaction();
        	mFragTrans.remove(mFrgConnectionFailUI);
        	mFragTrans.commit();
        	this.mFrgConnectionFailUI = null;
        }
    }

    private void Aof_ShowToast(String message) {
        // Short toast. Unlike the Wi-Fi saving message, it is not kept for cancelling in onStop.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Retry in session-error-page callback
     * @param fragmentName
     * @param view_id
     */
    @Override
    public void PressButton(String fragmentName, int view_id) {
        // fragmentName is matched as a regular expression against the class's string form, which
        // is "class " followed by its full name. Playback opens the playback screen and retry
        // closes this activity.
        if(fragmentName.matches(SessionErrorPage.class.toString())) {
            switch(view_id) {
                case R.id.pixproapp_connectfail_entry_pb:
                {
                    Aof_GotoPlayBack();
                    break;
                }
                case R.id.pixproapp_connectfail_retryagain:
                {
                    finish();
                    break;
                }
            }
        }
    }

    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */
    /*
     * [B] The callback function registered from Aof_MsgHandler >>>>>>>>>>>>>>>>
     */
    @Override
    public void IAof_DeviceConnect() {
        // Passes through DEVICE_CONNECTED straight into INIT_SESSION, so both steps appear in the
        // log. The error page is removed and the fragments for this model are set up again.
        Aof_LogCat.flow_i(TAG, "Device online ..");
        Aof_ChangeLVStateMachine(LV_STATE_DEVICE_CONNECTED, "IAof_DeviceConnect");
        Aof_ChangeLVStateMachine(LV_STATE_INIT_SESSION, "IAof_DeviceConnect");
        Aof_UpdateUI_HideDisconnectUI();
        Aof_CheckDeviceModel();
    }
    @Override
    public void IAof_DeviceDisconnect() {
        Aof_LogCat.flow_i(TAG, "Device offline ..");
        /*
         * Reset loading count and hid loading UI
         */
        this.mLoadingCount = 0;
        Aof_HideLoadingUI();
        /*
         * To Stop Live Stream
         */
        Aof_StopLiveStream();
        Aof_ChangeLVStateMachine(LV_STATE_IDLE, "IAof_DeviceDisconnect");
        // The startup screen is opened with the "SerrsionError" action, the last known SSID and
        // the high-temperature flag. The flag is cleared after finish() so the next session starts
        // without it.
        Intent intent = new Intent(this, AofStartupActivity.class);
        intent.setAction("SerrsionError");
        intent.putExtra("DEVICE_NAME", mConnectedSSID);
        intent.putExtra("aof.high.temperature.error.get", caseByHighTemperature);
        startActivity(intent);
        finish();
        caseByHighTemperature = false;
    }
    @Override
    public void IAof_StartSessionOK() {
        // Only moves the state. The boot sequence continues through the later callbacks.
        Aof_ChangeLVStateMachine(LV_STATE_INIT_SESSION, "IAof_StartSessionOK");
    }
    @Override
    public void IAof_GetDeviceParaOK(int info_id) {
        // During boot, parameter replies are only logged. In SET_PARAMETER the update function
        // itself finishes the request. Any other state updates the UI, drops one overlay level and
        // returns to ready.
        switch(mLiveView_CurState) {
            case LV_STATE_INIT_SESSION: {
                Aof_LogCat.flow_i(TAG, "Get Device Para(Boot flow)");
                break;
            }
            case LV_STATE_SET_PARAMETER: {
                Aof_UpdateUI_ParameterInfo(info_id);
                break;
            }
            default: {
                Aof_UpdateUI_ParameterInfo(info_id);
                Aof_HideLoadingUI();
                Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_GetDeviceParaOK");
                break;
            }
        }
    }
    @Override
    public void IAof_GetDeviceStateOK() {
        Aof_LogCat.flow_i(TAG, "Get Device State OK");
    }
    @Override
    public void IAof_GetDeviceKeyOK() {
        Aof_LogCat.flow_i(TAG, "Get Dsc Key OK");
    }
    @Override
    public void IAof_GetPrivateProfileOK() {
        Aof_LogCat.flow_i(TAG, "Get Private Profile OK");
        // The profile data is fetched through the base class.
        GetPrivateProfileData();
    }
    @Override
    public void IAof_SendDateTimeOk() {
        // This callback marks the end of boot, so the watchdog is cancelled first.
        this.mInternalMsgHandler.removeCallbacks(mAof_CheckInitState);

        // A camera already recording resumes the timer from its reported time. For example, 42 s
        // from the device makes the next tick show 43 s. The op-mode parameter is refreshed and
        // the state becomes RECORD_ING.
        if(Aof_UpdateUI_IsRecording()) { // Now, device state in recording..
            // To initialize the recording timer thread
            Aof_LogCat.flow_d(TAG, "boot ok and device is recording...");
            m_CurRecordingTime = mAofCamManager.Aof_CameraGetDSCStatus().RecordingTime;
            Aof_StartRecordingTimerThread();
            Aof_UpdateUI_ParameterInfo(18);
            Aof_ChangeLVStateMachine(LV_STATE_RECORD_ING, "IAof_SendDateTimeOk, Recording");
            Aof_SendRequest(25, null, null);
        }
        else {

            // Command 26 is sent either way. Models other than the one matched by name also
            // request the latest thumbnail.
            if ("DV122".equals(mAofCamManager.Aof_getModelName())) {
                Aof_SendRequest(26, null, null);
            } else {
                Aof_SendRequest(26, null, null);
                Aof_LoadTheLastThumb();
            }

        }

        // The stream, full status and full private profile are requested for every boot.
        Aof_StartLiveStream();

        Aof_UpdateUI_AllDeviceState();
        Aof_UpdateUI_PrivateProfile(0);

        mIsEnableTouchFocus = mSharePreferences.getBoolean(
                SHAREDPREFERENCES_KEY_TOUCHFOCUS
                + "." + mAofCamManager.Aof_getMacName(), false);
        mIsEnableTouchCapture = mSharePreferences.getBoolean(
                SHAREDPREFERENCES_KEY_TOUCHCAPTURE
                + "." + mAofCamManager.Aof_getMacName(), false);
        // One Bundle is reused: command 92 goes out with both the touch-focus and touch-capture
        // entries, while command 91 carried only touch focus.
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("aofFrg.touchfocus.enable.state", mIsEnableTouchFocus);
        Aof_SendRequest(91, mBundle, null);
        mBundle.putBoolean("aofFrg.touchcapture.enable.state", mIsEnableTouchCapture);
        Aof_SendRequest(92, mBundle, null);

        // To set OP Mode if now is recording process, otherwise update UI
        Aof_DeviceStatus mStatus = mAofCamManager.Aof_CameraGetDSCStatus();
        // When the camera reports operating mode 256, a mode switch is issued. The mode stored in
        // the Application wins if above 0, otherwise parameter 18 is used, and 64 chooses record.
        // For example, a stored 64 switches to record even if the camera reports another mode.
        if(mStatus.OperatingMode == 256) {
            long bootMode = mAofCamManager.Aof_GetCameraPara_value(18);
            long setMode = mAofApp.Aof_GetCurLvMode();
            bootMode = setMode > 0 ? setMode : bootMode;
            if (bootMode == 64) {
                Aof_SwitchOpModeTo(Lv_OpMode.OP_RECORD);
            } else {
                mAofCamManager.Aof_GetCameraPara_value(25);
                Aof_SwitchOpModeTo(Lv_OpMode.OP_CAPTURE);
            }
        }
        else {
            // Any other operating mode refreshes every parameter and goes straight to ready.
            Aof_UpdateUI_ParameterInfo(0);
            Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_SendDateTimeOk, Ready");
        }

        // Drops the overlay level raised by Aof_InitRemoteDeviceCommunication.
        Aof_HideLoadingUI();
        // The power-saving notice needs a Wi-Fi off value above 0, and it waits if the GPS dialog
        // is on screen. That dialog shows it when dismissed.
        if(mAofCamManager.Aof_Camera_GetCurWifiOffValue() > 0) {
            if(mGPS_Dlg == null) {
                Aof_ShowPowerSaveDlg();
            } else {
                if(mGPS_Dlg.isShowing() == false) {
                    Aof_ShowPowerSaveDlg();
                }
            }
        }
    }
    @Override
    public void IAof_SetModeOK() {
        // The pending CHANGE_* state tells which mode was confirmed. The movie-to-capture and
        // quick-start cases continue with another command, so they skip the refresh and ready
        // transition below.
        boolean isUpdate = true;

        switch (mLiveView_CurState) {
            case LV_STATE_CHANGE_TO_CAPTURE_MODE: {
                m_CurOpMode = Lv_OpMode.OP_CAPTURE;
                break;
            }
            case LV_STATE_CHANGE_TO_MOVIE_MODE: {
                m_CurOpMode = Lv_OpMode.OP_RECORD;
                break;
            }
            case LV_STATE_CHANGE_TO_LOOPRECORD_MODE: {
                m_CurOpMode = Lv_OpMode.OP_LOOPRECORD;
                break;
            }
            case LV_STATE_CHANGE_MOVIE_MODE_TO_CAPTURE: {
                m_CurOpMode = Lv_OpMode.OP_CAPTURE;
                // The stored capture op mode is sent now. Its parameter reply finishes the chain
                // from SET_PARAMETER.
                Aof_DeviceParaUpdate_CAPOPMODE(mMovieToCapture_ModeIs);
                isUpdate = false;
                break;
            }
            case LV_STATE_QUICK_START_RECORD:
                m_CurOpMode = Lv_OpMode.OP_RECORD;
                // Change record mode OK
                Aof_ShowLoadingUI();
                isUpdate = false;
                break;
        }

        Aof_LogCat.flow_d(TAG, "Set Mode OK and Currnt Op Mode(" + m_CurOpMode + ")");
        if(isUpdate == true) {
            // If the camera is recording, the full status and command 25 are sent again so the
            // fragments show the recording UI.
            if (Aof_UpdateUI_IsRecording()) {
                Aof_LogCat.flow_d(TAG, "Re-send dsc_status notify on changing mode..");
                Aof_UpdateUI_AllDeviceState();
                Aof_SendRequest(25, null, null);
            }
            Aof_UpdateUI_ParameterInfo(0);
            Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_SetModeOK()");
        }
        // Each mode-switch command raised one overlay level, which is dropped here.
        Aof_HideLoadingUI();
    }
    @Override
    public void IAof_UpdateDevicePara(int info_id) {
        Aof_UpdateUI_ParameterInfo(info_id);
    }
    @Override
    public void IAof_UpdateDeviceStatus(int stateId) {
        // Each status update in QUICK_START_RECORD resends start record. IAof_RecordAck_Final then
        // moves the state out of QUICK_START_RECORD.
        Aof_UpdateUI_StateInfo(stateId);

        if (mLiveView_CurState == LV_STATE_QUICK_START_RECORD) {
            mAofCamManager.Aof_CameraStartRecord();
        }
    }
    @Override
    public void IAof_SetPrivateProfileOK() {
        // Power-off and Wi-Fi power-off changes refresh their profile ids. A password change
        // instead stores the new password.
        switch(mLiveView_CurState) {
            case LV_STATE_SET_POWEROFF: {
                Aof_UpdateUI_PrivateProfile(2);
                break;
            }
            case LV_STATE_SET_WIFIPOWEROFF: {
                Aof_UpdateUI_PrivateProfile(3);
                break;
            }
            case LV_STATE_SET_PASSWORD: {
                /*
                 * Update pwd to SharedPreferences
                 */
                SharedPreferences mSharedPreferences = getSharedPreferences("pixprosp360",Context.MODE_PRIVATE);
                String currSSID = mAofCamManager.Aof_getSSID();
                String currPWD = mAofCamManager.Aof_Camera_GetPassword();
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString(currSSID, currPWD);
                editor.commit();
                Aof_LogCat.flow_i(TAG, "Update Pwd OK(" + currSSID + ")");
                break;
            }
        }
        // Every path, including ones not listed, returns to ready and drops one overlay level.
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_SetPrivateProfileOK");
        Aof_HideLoadingUI();
    }
    @Override
    public void IAof_SetPowerOffOK() {
        // Same refresh and finish as IAof_SetPrivateProfileOK, without the password case.
        switch(mLiveView_CurState) {
            case LV_STATE_SET_POWEROFF: {
                Aof_UpdateUI_PrivateProfile(2);
                break;
            }
            case LV_STATE_SET_WIFIPOWEROFF: {
                Aof_UpdateUI_PrivateProfile(3);
                break;
            }
        }
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_SetPowerOffOK");
        Aof_HideLoadingUI();
    }
    @Override
    public void IAof_SetFocusAction() {
        Aof_LogCat.flow_i(TAG, "Set focus action");
    }
    @Override
    public void IAof_SetFocusOK() {
        Aof_LogCat.flow_i(TAG, "Set focus ok");
    }
    @Override
    public void IAof_SetLensOK() {
        Aof_LogCat.flow_i(TAG, "IAof_SetLensOK");
        Aof_UpdateUI_SetLensOK();
    }
    @Override
    public void IAof_SetPassWordOK() {
        Aof_LogCat.flow_i(TAG, "IAof_SetPassWordOK");
    }

    @Override
    public void IAof_GetAAROK() {
    }

    @Override
    public void IAof_SetAAROK() {
    }

    @Override
    public void IAof_CaptureAck_Action() {
        Aof_LogCat.flow_e(TAG, "IAof_CaptureAck_Action");

        // Command 30 is always sent. Command 9 follows unless a stop is pending.
        Aof_SendRequest(30, null, null);
        switch(mLiveView_CurState) {
            case LV_STATE_STOP_CAPTURE: {
            	break;
            }
            default: {
                Aof_SendRequest(9, null, null);
                break;
            }
        }
    }
    @Override
    public void IAof_CaptureAck_Final() {
        Aof_LogCat.flow_e(TAG, "IAof_CaptureAck_Final");
        // A pending stop returns to ready. A continuous capture keeps going, with the drawer
        // locked.
        Aof_SendRequest(30, null, null);
        switch(mLiveView_CurState) {
            case LV_STATE_STOP_CAPTURE: {
                Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_CaptureAck_Final");
                break;
            }
            case LV_STATE_START_CAPTURE_CONT: {
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
        }
        Aof_HideLoadingUI();
    }
    @Override
    public void IAof_CaptureAck_Ready() {
        // A single capture moves into its countdown state. A continuous capture moves into its own
        // countdown and locks the drawer. Command 22 is sent in every case.
        Aof_HideLoadingUI();
        switch(mLiveView_CurState) {
            case LV_STATE_START_CAPTURE: {
                Aof_ChangeLVStateMachine(LV_STATE_START_CAPTURE_COUNTING, "IAof_CaptureAck_Ready");
                break;
            }
            case LV_STATE_START_CAPTURE_CONT: {
                Aof_ChangeLVStateMachine(LV_STATE_START_CAPTURE_CONT_COUNTING, "IAof_CaptureAck_Ready");
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
        }
        Aof_SendRequest(22, null, null);
    }
    @Override
    public void IAof_RecordAck_Action() {
        // Only a pending stop reacts: the timer ends and the state waits in RECORD_SAVING until
        // the final callback.
        switch(mLiveView_CurState) {
            case LV_STATE_STOP_RECORD: {
                Aof_StopRecordingTimerThread();
                Aof_ChangeLVStateMachine(LV_STATE_RECORD_SAVING, "IAof_RecordAck_Action");
                Aof_SendRequest(26, null, null);
                break;
            }
        }
    }
    @Override
    public void IAof_RecordAck_Final() {
        // A confirmed start resets and starts the timer, enters RECORD_ING and sends command 25. A
        // confirmed stop ends the timer and returns to ready with command 26. Quick start behaves
        // like a start and also refreshes every parameter.
        switch(mLiveView_CurState) {
            case LV_STATE_START_RECORD: {
                this.m_CurRecordingTime = 0;
                Aof_StartRecordingTimerThread();
                Aof_ChangeLVStateMachine(LV_STATE_RECORD_ING, "IAof_RecordAck_Final");
                Aof_SendRequest(25, null, null);
                break;
            }
            case LV_STATE_STOP_RECORD: {
                Aof_StopRecordingTimerThread();
                Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_RecordAck_Final");
                Aof_SendRequest(26, null, null);
                break;
            }
            case LV_STATE_QUICK_START_RECORD: {

                // Change record mode OK, start the timer
                this.m_CurRecordingTime = 0;
                Aof_StartRecordingTimerThread();
                Aof_ChangeLVStateMachine(LV_STATE_RECORD_ING, "IAof_RecordAck_Final");
                Aof_SendRequest(25, null, null);
                Aof_UpdateUI_ParameterInfo(0);
                break;
            }
        }
        Aof_HideLoadingUI();
    }
    @Override
    public void IAof_RecordAck_Ready() {
        // A confirmed record start enters the countdown and sends command 24.
        switch(mLiveView_CurState) {
            case LV_STATE_START_RECORD: {
                Aof_ChangeLVStateMachine(LV_STATE_RECORD_COUNTING, "IAof_RecordAck_Ready");
                Aof_SendRequest(24, null, null);
                break;
            }
        }
        Aof_HideLoadingUI();
    }

    @Override
    public void IAof_CameraCapActionFinal() {
        Aof_HideLoadingUI();
        // Continuous and stopped captures load the latest thumbnail. A single-shot countdown sends
        // command 9. Each is skipped when an interrupt cleared mUpdateThumb.
        switch(mLiveView_CurState) {
            case LV_STATE_START_CAPTURE_CONT_COUNTING: {
                if (mUpdateThumb) {
                    Aof_LoadTheLastThumb();
                }
                break;
            }
            case LV_STATE_START_CAPTURE_CONT: {
                if (mUpdateThumb) {
                    Aof_LoadTheLastThumb();
                }
                break;
            }
            case LV_STATE_STOP_CAPTURE: {
                if (mUpdateThumb) {
                    Aof_LoadTheLastThumb();
                }
                break;
            }
            case LV_STATE_START_CAPTURE_COUNTING: {
                if (mUpdateThumb) {
                    Aof_SendRequest(9, null, null);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Reset here, so an interrupt suppresses only one thumbnail refresh.
        mUpdateThumb = true;
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_CameraCapActionFinal");
    }

    @Override
    public void IAof_CameraRecActionFinal() {
        Aof_LogCat.flow_d(TAG, "IAof_CameraRecActionFinal");
        Aof_HideLoadingUI();

        // For the model matched by name, every overlay level is dropped and command 9 is sent.
        // Other models load the latest thumbnail.
        if ("DV122".equals(mAofCamManager.Aof_getModelName())) {
            Aof_toForceHideLoadingUI();
            Aof_SendRequest(9, null, null);
        } else {
            Aof_LoadTheLastThumb();
        }

        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_CameraRecActionFinal");
    }

    @Override
    public void IAof_FormatSDCarkOK() {
        // Files kept locally are deleted after a format. Fragments are told with command 601.
        DeleteLocalFilesAfterFormatSD();
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_FormatSDCarkOK");
        Aof_SendRequest(601, null, null);
        Aof_HideLoadingUI();
    }

    @Override
    public void IAof_ResetDeviceOK() {
        // Fragments get command 602. Touch focus and capture are then forced off and stored as off
        // for this camera.
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_ResetDeviceOK");
        Aof_SendRequest(602, null, null);

        // After a device reset, touch focus and touch capture go back to disabled
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("aofFrg.touchfocus.enable.state", false);
        mBundle.putBoolean("aofFrg.touchcapture.enable.state", false);
        Aof_UpdateTouchFocusState(mBundle);
        Aof_UpdateTouchCaptureState(mBundle);

        Aof_HideLoadingUI();
    }
    @Override
    public void IAof_CameraSystemMsg(int msgId) {
        Aof_LogCat.flow_i(TAG, "IAof_CameraSystemMsg >> " + Integer.toHexString(msgId));
        // Message ids from the camera manager: record-start and action-final move the state
        // machine, disk and storage errors run the error recovery, and most others only show a
        // toast. The id is logged in hex.
        switch(msgId) {
            case MsgId_User.DSC_ACTION_REC_START: {
                // A record countdown that ends becomes a running recording with a fresh timer. A
                // repeat start message during recording restarts the timer, which resets the count
                // to 0.
                if(mLiveView_CurState == LV_STATE_RECORD_COUNTING) {
                    // To initialize the recording timer thread
                    m_CurRecordingTime = 0;
                    Aof_StartRecordingTimerThread();
                    Aof_ChangeLVStateMachine(LV_STATE_RECORD_ING, "IAof_CameraSystemMsg");
                    Aof_SendRequest(25, null, null);
                } else if (mLiveView_CurState == LV_STATE_RECORD_ING) {
                    Aof_StopRecordingTimerThread();
                    Aof_StartRecordingTimerThread();
                }
                break;
            }
            case MsgId_User.DSC_ERR_CARD_IS_NOT_FORMAT: {
                Aof_ShowToast(getResources().getString(R.string.STR_notice_sdcard__unformatted));
                break;
            }
            case MsgId_User.DSC_ERR_DISK_FAIL: {
                // Storage errors first reset the UI through Aof_CmdHasProblem, then show the
                // matching toast.
                Aof_CmdHasProblem();
                Aof_ShowToast(getResources().getString(R.string.STR_notice_sdcard_error));
                break;
            }
            case MsgId_User.DSC_ERR_DISK_FULL: {
                Aof_CmdHasProblem();
                Aof_ShowToast(getResources().getString(R.string.STR_notice_sdcard_full));
                break;
            }
            case MsgId_User.DSC_ERR_NAND_FULL: {
                Aof_CmdHasProblem();
                Aof_ShowToast(getResources().getString(R.string.STR_notice_nanad_full));
                break;
            }
            case MsgId_User.DSC_ERR_DISK_PROTECT: {
                Aof_CmdHasProblem();
                Aof_ShowToast(getResources().getString(R.string.STR_notice_sdcard_protected));
                break;
            }
            case MsgId_User.DSC_ERR_MAX_FOLDER: {
                Aof_CmdHasProblem();
                Aof_ShowToast(getResources().getString(R.string.STR_notice_folder_toomany));
                break;
            }
            case MsgId_User.DSC_ERR_LENS_ERROR: {
                Aof_ShowToast("Lens Error");
                break;
            }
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
            {
                // Cable, card and power connection messages need no action.
                break;
            }
            case MsgId_User.DSC_ERR_BATTERY_END_LEVEL: {
                Aof_ShowToast(getResources().getString(R.string.STR_notice_outofbattery));
                break;
            }
            case MsgId_User.DSC_ERR_BUSY_REJECT: {
                Aof_ShowToast("Busy reject");
                break;
            }
            case MsgId_User.DSC_ACTION_FINAL: {
                // DSC_ACTION_FINAL is read as the end of a format only while FORMAT_SD is pending.
                if(this.mLiveView_CurState == LV_STATE_FORMAT_SD) {
                    IAof_FormatSDCarkOK();
                } else {
                    Aof_ShowToast("Dsc Action Final");
                }
                break;
            }
            case MsgId_User.DSC_MSG_POWER_OFF: {
                // Camera power-off is handled exactly as a lost connection.
                IAof_DeviceDisconnect();
                break;
            }
            case MsgId_User.DSC_INTERRUPT_EVENT: {
                Aof_CameraSystem_InterrupEvent();
                break;
            }
            case MsgId_User.DSC_ERR_TIME_LIMIT: {
                Aof_ShowToast(getResources().getString(R.string.STR_notice_recording_time_limitation));
                break;
            }
            case MsgId_User.DSC_ERR_SLOW_CARD: {
                Aof_ShowToast(getResources().getString(R.string.STR_notice_sdcard_lowspeed));
                break;
            }
            case MsgId_User.DSC_ERR_SIZE_LIMIT: {
                Aof_ShowToast("Size limit");
                break;
            }
            case MsgId_User.DSC_NOTIFY_POSITION_RESULT: {
                Aof_UpdateUI_TouchFocus();
                break;
            }
            case MsgId_User.DSC_MSG_FW_UPDATE_SUCCESS: {
                Aof_ShowToast("FW Update Success");
                break;
            }
            case MsgId_User.DSC_MSG_FW_UPDATE_FAIL: {
                Aof_ShowToast("FW Update Fail");
                break;
            }
            case MsgId_User.DSC_ERR_HIGH_FPS: {
                Aof_ShowToast("Error High FPS");
                break;
            }
            case MsgId_User.DSC_ERR_DC_OUT: {
                break;
            }
            case MsgId_User.DSC_ERR_LENS_PARKING: {
                Aof_ShowToast("Lens Parking");
                break;
            }
            case MsgId_User.DSC_ERR_LENS_UNSUPPORT: {
                Aof_ShowToast("Lens unsupport");
                break;
            }
            case MsgId_User.DSC_ERR_LENS_REINSTALL: {
                Aof_ShowToast("Lens reinstall");
                break;
            }
            case MsgId_User.DSC_ERR_BATTERY_TEMPER: {
                // No toast here. The flag is passed to the startup screen when the session ends.
                caseByHighTemperature = true;
                break;
            }
            case MsgId_User.DSC_ERR_POWER_SAVING: {
                // Without a manager, the fallback value 5 goes into the message.
                int offValue = mAofCamManager != null
                        ? mAofCamManager.Aof_Camera_GetCurWifiOffValue() : 5;
                String tmp = String.format(getResources().getString(R.string.STR_notice_wireless_note2), String.valueOf(offValue));
                Aof_LogCat.flow_e(TAG, "tmp : " + tmp);
                Aof_ShowToast(tmp);
                break;
            }
            case MsgId_User.DSC_ERR_WIFI_SAVING: {
                if(mAofCamManager != null) {
                    mAofCamManager.Aof_Camera_GetCurWifiOffValue();
                }
                // The message always shows 5. The toast is kept so onStop can cancel it.
                String tmpStr = String.format(getResources().getString(R.string.STR_notice_wireless_note2), String.valueOf(5));
                Aof_LogCat.flow_e(TAG, "tmpStr : " + tmpStr);
                mMsgToast = Toast.makeText(this.mContext, tmpStr, Toast.LENGTH_LONG);
                mMsgToast.show();
                break;
            }
            default: {
                Aof_LogCat.data_e(TAG, "Unknow Camera System Msg >> " + msgId);
            }
        }
    }

    @Override
    public void IAof_CameraSystemDisFull() {
        // A disk-full report during a pending record start stops the timer and sends command 26
        // before the usual error recovery.
        if(mLiveView_CurState == LV_STATE_START_RECORD) {
            Aof_StopRecordingTimerThread();
            Aof_SendRequest(26, null, null);
        }
        Aof_CmdHasProblem();
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_CameraSystemDisFull");
        Aof_ShowToast(getResources().getString(R.string.STR_notice_sdcard_full));
        Aof_HideLoadingUI();
    }

    @Override
    public void IAof_CameraSystemBusy() {
        // Busy reports are ignored while a format is running. Otherwise the UI is reset as for
        // other errors.
        if(this.mLiveView_CurState != LV_STATE_FORMAT_SD) {
            Aof_ShowToast("System busy..");
            Aof_CmdHasProblem();
            Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_CameraSystemBusy");
            Aof_HideLoadingUI();
        }
    }

    @Override
    public void IAof_CameraCmdError() {
        // Generic failure: a toast, then the same reset as other errors.
        Aof_ShowToast(getResources().getString(R.string.STR_notice_operation_failed));
        Aof_CmdHasProblem();
        Aof_ChangeLVStateMachine(LV_STATE_READY_TODO, "IAof_CameraCmdError");
        Aof_HideLoadingUI();
    }
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */
    /*
     * [Geotage] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /*
     * [Fragment communication] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private void Aof_UpdateGpsSettingValue(boolean gpsSetting) {
    	// The choice is saved, then fragments get command 0x8000001F with both the provider state
    	// and the setting.
    	mGpsInfoSetting = gpsSetting;
    	mSharePreferences.edit().putBoolean(
    			"com.fenveno.gps.info.value", mGpsInfoSetting).commit();
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("com.fenveno.gps.enable.state", isGPSEnable());
    	bundle.putBoolean("com.fenveno.gps.enable.value", mGpsInfoSetting);
    	Aof_SendRequest(0x8000001F, bundle, null);
    }

    /**
     * Reports true when either GPS or network location is enabled.
     */
    private boolean isGPSEnable() {
    	LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    	if (mLocationManager != null) {
    		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    		    || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    	}
    	return false;
    }

    @Override
    public void registerNotifyListener(
            IActivityNotification listener) {
        // The last registered About listener replaces any earlier one.
        this.mToAboutUICallback = listener;
    }

    @Override
    public void unregisterNotifyListener() {
        this.mToAboutUICallback = null;
    }

    @Override
    public void onBackKeyClick() {
        Aof_UpdateUI_HideAbout();
    }

    @Override
    public String getFWVersion() {
        // The firmware version is returned only once a session is ready. Before that, callers get
        // null.
        String version = null;
        if(this.mAofCamManager != null
          && this.mLiveView_CurState >= LV_STATE_READY_TODO) {
            version = this.Aof_getFWVersion();
        }
        return version;
    }

    @Override
    public Bundle request_ActivityToDo(int commandId, Bundle params, Object objarg) {
        // Only query commands return a Bundle; every action command returns null. Setter commands
        // read their value from params without a null check, so they need a Bundle carrying the
        // documented key.
        Bundle res = null;
        switch(commandId) {
            case 0x80000001: {
                Aof_DeviceParaUpdate_UnfoldMode(params.getInt("aofFrg.paravalue.unfoldmode"));
                break;
            }
            case 0x80000004: {
                // 8192 and 64 go straight to loop-record and record modes. Any other value means
                // capture. In that case a burst value of 1 seen earlier routes through the
                // movie-to-capture chain with op mode 4096, and the cached burst value is reset to
                // -1 either way.
                int opMode = params.getInt("aofFrg.paravalue.opmode");
                if (opMode == 8192) {
                    Aof_SwitchOpModeTo(Lv_OpMode.OP_LOOPRECORD);
                    break;
                }
                if (opMode == 64) {
                    Aof_SwitchOpModeTo(Lv_OpMode.OP_RECORD);
                    break;
                }
                if (mPreBurstCap == 1) {
                    Aof_SwitchMovieModeToCapture_ModeIs(4096);
                } else {
                    Aof_SwitchOpModeTo(Lv_OpMode.OP_CAPTURE);
                }
                mPreBurstCap = -1;
                break;
            }
            case 0x80000005: {
                Aof_SwitchMovieModeToCapture_ModeIs(params.getInt("aofFrg.paravalue.opmode"));
                break;
            }
            case 0x80000006: {
                Aof_GotoPlayBack();
                break;
            }
            case 0x80000007: {
                // May return null for ids without detail data.
                res = Aof_GetDeviceDetailInfoById(params.getInt("aofFrg.infoid"));
                break;
            }
            case 0x80000008: {
                res = Aof_GetPrivateProfileInfo(params.getInt("aofFrg.privateprofile.id"));
                break;
            }
            case 0x80000009: {
                Aof_DeviceParaUpdate_CAPOPMODE(params.getInt("aofFrg.paravalue.opmode"));
                break;
            }
            case 0x8000000A: {
                Aof_DeviceParaUpdate_CSSIZE(params.getLong("aofFrg.paravalue.cssize"));
                break;
            }
            case 0x8000000B: {
                Aof_DeviceParaUpdate_MOVIESIZE(params.getLong("aofFrg.paravalue.moviesize"));
                break;
            }
            case 0x8000000C: {
                Aof_DeviceParaUpdate_SELFTIME(params.getInt("aofFrg.paravalue.selfcap"));
                break;
            }
            case 0x8000000D: {
                Aof_DeviceParaUpdate_WB(params.getLong("aofFrg.paravalue.wb"));
                break;
            }
            case 0x8000000E: {
                Aof_DeviceParaUpdate_ISO(params.getLong("aofFrg.paravalue.iso"));
                break;
            }
            case 0x8000000F: {
                Aof_DeviceParaUpdate_APERTURE(params.getLong("aofFrg.paravalue.aperture"));
                break;
            }
            case 0x80000010: {
                Aof_DeviceParaUpdate_SHUTTER(params.getLong("aofFrg.paravalue.shutter"));
                break;
            }
            case 0x80000011: {
                Aof_DeviceParaUpdate_EV(params.getLong("aofFrg.paravalue.ev"));
                break;
            }
            case 0x80000012: {
                Aof_DeviceParaUpdate_FLASH(params.getLong("aofFrg.paravalue.flash"));
                break;
            }
            case 0x80000013: {
                Aof_DeviceParaUpdate_LOOPREC(params.getLong("aofFrg.paravalue.looprecord"));
                break;
            }
            case 0x80000014: {
                Aof_DeviceParaUpdate_LEVELSENSOR(params.getLong("aofFrg.paravalue.notify.gsensor"));
                break;
            }
            case 0x80000015: {
                Aof_DevicePrivateProfileUpdate_POWEROFF(params.getLong("aofFrg.privateprofile.poweroff.value"));
                break;
            }
            case 0x80000016: {
                Aof_DevicePrivateProfileUpdate_WIFIPOWEROFF(params.getLong("aofFrg.privateprofile.wifipoweroff.value"));
                break;
            }
            case 0x80000017: {
                Aof_DevicePrivateProfileUpdate_PWD(params.getString("aofFrg.privateprofile.pwd"));
                break;
            }
            case 0x80000018: {
                Aof_DeviceParaUpdate_COLORFILTER(params.getLong("aofFrg.paravalue.color.filter"));
                break;
            }
            case 0x80000019: {
                Aof_DeviceParaUpdate_TIMELAPSE(params.getLong("aofFrg.paravalue.time.lapse.rec"));
                break;
            }
            case 0x8000001A: {
                Aof_DeviceParaUpdate_EIS(params.getLong("aofFrg.paravalue.time.eis.mode"));
                break;
            }
            case 0x8000001B: {
                Aof_DeviceParaUpdate_FOV(params.getInt("aofFrg.paravalue.fov"));
                break;
            }
            case 0x8000001C: {
                Aof_DeviceParaUpdate_CAPBURST(params.getInt("aofFrg.paravalue.burstcapture"));
                break;
            }
            case 0x8000001D: {
            	// Answers with the current provider state and the saved geotag setting.
            	res = new Bundle();
            	res.putBoolean("com.fenveno.gps.enable.state", isGPSEnable());
            	res.putBoolean("com.fenveno.gps.enable.value", mGpsInfoSetting);
            	break;
            }
            case 0x8000001E: {
            	Aof_UpdateGpsSettingValue(params.getBoolean("com.fenveno.gps.enable.value"));
            	break;
            }
            case 0x80000094: {
                // Quick start record
                Aof_ShowLoadingUI();
                Aof_ChangeLVStateMachine(LV_STATE_QUICK_START_RECORD, "Quick Start Record");
                mPreBurstCap = mAofCamManager.Aof_GetCameraPara_value(25);
                mAofCamManager.Aof_CameraSetRecordMode();
                break;
            }
            case 0x80000095: {
                // The dialog texts are read with keys that contain a comma, so the sender must use
                // the same spellings.
                String title_s = params.getString("aofFrg.alert,dialog.title");
                String content_s = params.getString("aofFrg.alert,dialog.message");
                String positive_s = params.getString("aofFrg.alert,dialog.positivebtn.content");
                String neutral_s = params.getString("aofFrg.alert,dialog.neutralbtn.content");
                Aof_CreateAndShowAlertDlg(title_s, content_s, positive_s, neutral_s,
                        mFormatSDCardSayYes, mFormatSDCardSayNo);
                break;
            }
            case 0x80000096: {
                String title_s = params.getString("aofFrg.alert,dialog.title");
                String content_s = params.getString("aofFrg.alert,dialog.message");
                String positive_s = params.getString("aofFrg.alert,dialog.positivebtn.content");
                String neutral_s = params.getString("aofFrg.alert,dialog.neutralbtn.content");
                Aof_CreateAndShowAlertDlg(title_s, content_s, positive_s, neutral_s,
                        mResetDeviceSayYes, mResetDeviceSayNo);
                break;
            }
            case 0x80000097: {
                Aof_SetZoom(params);
                break;
            }
            case 0x80000098: {
                // A tap normally starts touch focus. During a continuous capture or its countdown,
                // the same tap stops the capture instead.
                if (mLiveView_CurState != LV_STATE_START_CAPTURE_CONT
                        && mLiveView_CurState != LV_STATE_START_CAPTURE_CONT_COUNTING) {
                    Aof_SetFocus(params);
                    break;
                }
                Aof_StopCapture();
                break;
            }
            case 0x80000099: {
                Aof_StartCapture();
                break;
            }
            case 0x8000009A: {
                Aof_StartCapture_NoLoading();
                break;
            }
            case 0x8000009B: {
                Aof_StopCapture();
                break;
            }
            case 0x8000009C: {
                Aof_CameraAction_Shutter();
                break;
            }
            case 0x8000009D: {
                Aof_StartRecord();
                break;
            }
            case 0x8000009E: {
                Aof_StopRecord();
                break;
            }
            case 0x800000A0: {
                Aof_UpdateUI_OpenDrawerMenu();
                break;
            }
            case 0x800000A1: {
                Aof_UpdateUI_CloseDrawerMenu();
                break;
            }
            case 0x800000A2: {
                // Forwards to the fragments as command 20.
                Aof_SendRequest(20, null, null);
                break;
            }
            case 0x800000A3: {
                Aof_SendRequest(21, null, null);
                break;
            }
            case 0x800000A4: {
            	// Opens the geotag notice fragment.
            	aofToDoGeotaggingSetting();
            	break;
            }
            case 0x800000AA: {
                Aof_UpdateUI_ShowAbout();
                break;
            }
            case 0x800000AB: {
                Aof_UpdateUI_ShowChangePwd();
                break;
            }
            case 0x800000AC: {
                Aof_UpdateUI_HideChangePwd();
                break;
            }
            // Odd commands lock the drawer, even ones unlock it
            case 0x80000A01: {
                Aof_SendRequest(101, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A02: {
                // Zoom-end is held back while a zoom step is still pending, so the drawer stays
                // locked until that step completes.
                if(mLiveView_CurState != LV_STATE_SET_ZOOM_STATE) {
                    Aof_SendRequest(102, null, null);
                    this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                break;
            }
            case 0x80000A03: {
                Aof_SendRequest(103, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A04: {
                Aof_SendRequest(104, null, null);
                // Unlock goes through Aof_SetDrawerUnLockMode, so the drawer stays locked while
                // recording.
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000A05: {
                Aof_SendRequest(105, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A06: {
                Aof_SendRequest(106, null, null);
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000A07: {
                Aof_SendRequest(107, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A08: {
                Aof_SendRequest(108, null, null);
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000A09: {
                Aof_SendRequest(109, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A0A: {
                Aof_SendRequest(110, null, null);
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000A0B: {
                Aof_SendRequest(111, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A0C: {
                Aof_SendRequest(112, null, null);
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000A0D: {
                Aof_SendRequest(113, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A0E: {
                Aof_SendRequest(114, null, null);
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000A0F: {
                Aof_SendRequest(115, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A10: {
                Aof_SendRequest(116, null, null);
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000A12: {
                Aof_SendRequest(117, null, null);
                this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 0x80000A13: {
                Aof_SendRequest(118, null, null);
                Aof_SetDrawerUnLockMode();
                break;
            }
            case 0x80000B01: {
                // The three full-snapshot queries answer only once a session is ready. Earlier
                // calls return null.
                if(mLiveView_CurState >= LV_STATE_READY_TODO) {
                    res = Aof_GetDeviceInfo(0);
                }
                break;
            }
            case 0x80000B02: {
                if(mLiveView_CurState >= LV_STATE_READY_TODO) {
                    res = Aof_GetDeviceState(0);
                }
                break;
            }
            case 0x80000B03: {
                if(mLiveView_CurState >= LV_STATE_READY_TODO) {
                    res = Aof_GetPrivateProfileInfo(0);
                }
                break;
            }
            case 0x80000B04: {
                // The thumbnail query needs a ready session that is not recording, a manager and
                // at least one device. Otherwise it returns null and Aof_LoadTheLastThumb sends
                // nothing.
                if(this.mLiveView_CurState >= LV_STATE_READY_TODO
                        && !mIsRecording
                        && mAofCamManager != null
                        && AofCamManager.Aof_GetDeviceCount() > 0) {
                    String serverAddr = AofCamManager.AofCams.mServerAddr;
                    String encryption = this.mAofCamManager.Aof_CameraGetHttp_EncryptAccountPwd();
                    // The URL is made from the server address, fixed query parameters and the
                    // manager's encrypted account string. The address and that string are also
                    // returned separately.
                    String url = "http://" + serverAddr
                            + "/?custom=1&latest=1&usr=dscuser&pwd=PASSWORD_PLACEHOLDER&"
                            + encryption;

                    res = new Bundle();
                    res.putString("AofFrg.thumbip", serverAddr);
                    res.putString("AofFrg.thumbencrypty", encryption);
                    res.putString("AofFrg.thumburl", url);
                }
                break;
            }
            case 0x80000BF0: {
                // The touch setters persist the flag and echo the Bundle to the fragments.
                Aof_UpdateTouchFocusState(params);
                break;
            }
            case 0x80000BF1: {
                res = new Bundle();
                res.putBoolean("aofFrg.touchfocus.enable.state", mIsEnableTouchFocus);
                break;
            }
            case 0x80000BF2: {
                Aof_UpdateTouchCaptureState(params);
                break;
            }
            case 0x80000BF3: {
                res = new Bundle();
                res.putBoolean("aofFrg.touchcapture.enable.state", mIsEnableTouchCapture);
                break;
            }
            case 0x80000C01: {
                // Lets a fragment cancel a countdown through command 23, which is broadcast to
                // every fragment.
                Aof_SendRequest(23, null, null);
                break;
            }
            case 0x8FFFFFF1: {
                // Lets fragments raise and drop the shared overlay. Each show request needs a
                // matching hide.
                Aof_ShowLoadingUI();
                break;
            }
            case 0x8FFFFFF2: {
                Aof_HideLoadingUI();
                break;
            }
            default: {
                break;
            }
        }
        return res;
    }

    @Override
    public void registLVCallBack(IRequest_FragmentToDo callback) {
        // Remove-then-add keeps each callback at most once and moves a re-registered one to the
        // end of the dispatch order.
        if(mFrgCallback != null) {
            mFrgCallback.remove(callback);
            mFrgCallback.add(callback);
        }
    }

    @Override
    public void unRegistLVCallBack(IRequest_FragmentToDo callback) {
        if(mFrgCallback != null) {
            mFrgCallback.remove(callback);
        }
    }
    private void Aof_SendRequest(int commandId, Bundle params, Object objarg) {
        // Delivers to each registered callback in registration order, on the caller's thread.
        for(int ix = 0; ix < mFrgCallback.size(); ix ++) {
            mFrgCallback.get(ix).requestToDo(commandId, params, objarg);
        }
    }
    /*
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */
    private void aofToDoGeotaggingSetting() {
    	// The notice is added to the back stack, so back removes it before the activity's own back
    	// handling runs.
    	AoFrg_GeoAnnounce mAnnounce = new AoFrg_GeoAnnounce();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.aof_osd_common_container, mAnnounce, AoFrg_GeoAnnounce.class.getName());
        transaction.addToBackStack(AoFrg_GeoAnnounce.class.getName());
        transaction.commit();
    }
    private void Aof_ReLocateUIPosition() {
    }

    private void Aof_ReSetStateBar() {
    }
    private void Aof_InitConnectFailedUIComponent() {
    }
    private void Aof_LoadTheLastThumb() {
        // IAof_SendDateTimeOk calls this before it sets the live view ready, and 0x80000B04 answers
        // only once it is: the request goes out after the caller's step.
        mInternalMsgHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null answer, from a session that is not ready or a recording in progress,
                // means no thumbnail request is sent.
                Bundle thumbInfo = request_ActivityToDo(0x80000B04, null, null);
                if(thumbInfo != null) {
                    Aof_SendRequest(5, thumbInfo, null);
                }
            }
        });
    }

    /**
     * Converts the camera's unfold index to the value the fragments use. Index 2 gives 2, 3 gives
     * 1, 4 gives 0, 5 gives 4 and 6 gives 5. Any other index, including 1, gives 6.
     */
    private int Aof_SwitchIndexToValue_UnfoldMode(int index) {
        int nativeValue = 0;
        switch(index){
        case 2: {
            nativeValue = 2;
            break;
        }
        case 3: {
            nativeValue = 1;
            break;
        }
        case 4: {
            nativeValue = 0;
            break;
        }
        case 5: {
            nativeValue = 4;
            break;
        }
        case 6: {
            nativeValue = 5;
            break;
        }
        default: {
            nativeValue = 6;
            break;
        }
        }
        return nativeValue;
    }
    /**
     * Inverse of the mapping above. 0 gives 4, 1 gives 3, 2 gives 2, 4 gives 5 and 5 gives 6, and
     * any other value gives 1. A round trip holds for every case: 6 goes to index 1 and back to 6.
     */
    private int Aof_SwitchValueToIndex_UnfoldMode(int value) {
        int ix = 0;
        switch(value) {
        case 0x00: {
            ix = 4;
            break;
        }
        case 0x01: {
            ix = 3;
            break;
        }
        case 0x02: {
            ix = 2;
            break;
        }
        case 0x04: {
            ix = 5;
            break;
        }
        case 0x05: {
            ix = 6;
            break;
        }
        default: {
            ix = 1;
            break;
        }
        }
        return ix;
    }
    /**
     * Index 1 gives 4/3 ≈ 1.333, 2 gives 1.5, 3 gives 16/9 ≈ 1.778 and 4 gives 1.0. Any other
     * index returns 0, so readers should treat 0 as "no ratio".
     */
    private float Aof_SwitchIndxToValue_AspectRatio(int ix) {
        float aspectSize = 0;
        switch(ix) {
        case 1: {
            aspectSize = 4f/3;
            break;
        }
        case 2: {
            aspectSize = 3f/2;
            break;
        }
        case 3: {
            aspectSize = 16f/9;
            break;
        }
        case 4: {
            aspectSize = 1f/1;
            break;
        }
        default: {
            break;
        }
        }

        return aspectSize;
    }
}
