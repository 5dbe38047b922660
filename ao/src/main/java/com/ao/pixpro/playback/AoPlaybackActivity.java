/*
 * Runs the playback screen, which browses media on a connected camera and in the phone's local
 * folders. It hands UI work to an AoFragmentManager and answers the fragments through the
 * IAo_Playback callbacks. The lifecycle methods open the local SQLite file index and register
 * Wi-Fi and connectivity broadcasts. onStart also starts device communication, whose callbacks
 * move from initialisation to playback mode, then to the camera file list and to per-movie
 * duration queries. Downloads and deletions run through AoDownloadFile, AoDeleteFile and the
 * static DownloadUtility and DeleteUtility tasks, driven by numbered messages on
 * mInternalMsgHandler, with mHFSFilesList mirrored in the database.
 */
package com.ao.pixpro.playback;

import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.LruCache;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.ao.AoBaseActivity;
import com.ao.AoSPConstants;
import com.ao.app.AoBaseApplication;
import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLiveView;
import com.ao.pixpro.playback.frg_dialog.AoFrg_AboutUI;
import com.ao.pixpro.playback.frg_dialog.AoFrg_AboutUI_new;
import com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox;
import com.ao.pixpro.playback.frg_dialog.IActivityNotification;
import com.ao.pixpro.playback.frg_indexview.KeyValueComparator;
import com.ao.pixpro.playback.frg_slidemenu.Ao_CommonUtilities;
import com.ao.pixpro.playback.frg_slidemenu.IRequest_ActivityToDo;
import com.ao.pixpro.playback.frg_slidemenu.IRequest_FragmentToDo;
import com.ao.pixpro.playback.playbackview.AoCacheHolderFragment;
import com.ao.pixpro.playback.playbackview.DateHolder;
import com.ao.pixpro.playback.playbackview.ShareMedia;
import com.ao.pixpro.startup.AoStartupActivity;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.AoMediaMetaDataInfo;
import com.ao.sdk.cAoExifInfo;
import com.ao.sdk.expanderview.AoExpanderView;
import com.ao.sdk.net.WifiRoamer;
import com.ao.sdk.utility.AoMediaPlayer;
import com.ao.utility.AoDBug;
import com.ao.utility.DeleteUtility;
import com.ao.utility.DownloadUtility;
import com.ao.utility.ScopedStorageUtility;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Implements several callback interfaces, so the fragments, the Wi-Fi roamer, the device manager
 * and the HTTP download and delete utilities all call into this one activity. Most state is held
 * in fields shared between those callbacks, and some of it is static so that it outlives one
 * activity instance.
 */
public class AoPlaybackActivity extends AoBaseActivity implements IRequest_ActivityToDo, AoFrg_AboutUI.IAbout_Callback,
        AoFrg_AboutUI_new.IAbout_Callback, WifiRoamer.IWiFiCallback, IAo_Playback, DownloadUtility.IAo_DownloadUtility,
        DeleteUtility.IAo_DeleteUtility {
    public static final int AO_DSC_ALL = 0;
    public static final int AO_DSC_MOVIE = 1;
    public static final int AO_DSC_STILL = 2;
    /**
     * Set to 0 by default and to 1 by RecognizeCameraModel when the package name matches one of
     * two listed names. Each DownloadUtility receives it through syncCameraModel, both when it is
     * created and whenever it is fetched again.
     */
    private static int mCameraModelSeries;
    /**
     * Static, so it survives recreation of the activity. True means the camera side is browsed and
     * false means the phone side. Most database lookups below choose their type code from this
     * flag, for example 100 instead of 101 for thumbnail records.
     */
    private static boolean mIsCameraSelected;// to indicate the type by button selection
    /**
     * Static copy of the base class device manager. onStart and initDeviceWifiStateChange set it
     * and onStop sets it to null, so any callback that arrives after onStop has to check it for
     * null before use.
     */
    public static AoDeviceManager myAoDeviceManager;
    public static ActionItemSelected mActionItemSelected = ActionItemSelected.NONE;
    /**
     * Shared HTTP task holders. RestartHFS, IAo_HFSStart or IAo_HFSStartDelete create them lazily,
     * and StopHFS stops them and clears them in onDestroy.
     */
    public static DownloadUtility mDownloadUtility = null;
    public static DeleteUtility mDeleteUtility = null;
    /**
     * Root folder for local media. onStart swaps it for the app files directory when
     * AoScopedStorage.getAndroidVersion() is true and otherwise keeps this external-storage
     * folder.
     */
    private static String mLocal_Media = Environment.getExternalStorageDirectory().toString() + "/PIXPRO Image";
    public static boolean mIsIndexBrowing = false;
    /**
     * Single-view positions for each side, held in static fields. IAo_SendShowFirstPicMessage
     * resets both to 0, and IAo_QueryMediaInfo moves one of them to the sequence it finds when
     * called for regeneration.
     */
    private static int mCurrentImage_Camera = 0;
    private static int mCurrentImage_Phone = 0;
    /**
     * Local path of the screennail that single view should display. IAo_DLScnFromCamera and both
     * IAo_QueryScnOrder overloads fill it in.
     */
    public static String mDL_scn_local_file = "";
    private static FileTable mFTable = null;
    public static int myFileType = 0;
    private static int mExpMode = 0x00;
    private final String TAG = getClass().getSimpleName();
    /**
     * 1 means the camera side was chosen last and 2 means the phone side. SetCameraSelected writes
     * it, and CheckUserLastCameraPhoneSelection reads it back once the camera reports playback
     * mode.
     */
    private long mLastCameraPhone = 1;
    public AoDeleteFile mAoDeleteFile;
    public AoDownloadFile mAoDownloadFile;
    float mCalibrateDataArray[];
    int mCount = 0;
    AoBaseApplication myApp = null;
    Context mContext = null;
    WifiRoamer myWifiRoamer = null;
    Handler mInternalMsgHandler = null;
    SharedPreferences mySharedPF = null;
    private boolean mbStaringShare = false;
    private AoFragmentManager mFragmentManager;
    private boolean mIsDisconnectedSnackBarAndWifiButtonShown = false;
    private boolean isMoveFileFinish = false;
    /**
     * Return values of IsActiverStartup, which tell onStart which screen launched the activity.
     * mWakeFrom starts as the background value.
     */
    private int WAKE_FROM_BACKGROUND = 259;
    private int WAKE_FROM_LIVE_VIEW = 260;
    private int WAKE_FROM_START_UP = 261;
    private int mWakeFrom = 259;
    private boolean bPbActivatebyStartup = false;
    private Handler mHandler = null;
    /**
     * Milliseconds that CheckState waits after a broadcast connection attempt before it treats the
     * camera as lost.
     */
    private int TIMEOUT = 15000;
    AoBaseActivity.DEVICE_STATE curState = null;
    private boolean mIsDSCConnected = false;
    /**
     * Bitmap cache measured in kilobytes. It is kept in a retained AoCacheHolderFragment, so the
     * same cache is reused after the activity is recreated.
     */
    private LruCache<String, Bitmap> mLruCache;
    /**
     * Camera files as HttpFileInfo entries, in the order onHttpGetDSCFileList builds them.
     * Camera-side sequence numbers from IAo_QueryScnOrder and mCurrentImage_Camera are indices
     * into this list.
     */
    private ArrayList<HttpFileInfo> mHFSFilesList = new ArrayList<>();
    private ArrayList<AoDeviceDscFile> mMediaFileList = null;
    Queue<HttpFileInfo> mDownLoadQueue = new LinkedList<>();
    /**
     * Download progress counters. onSaveInstanceState stores them only while the current fragment
     * index is 8, and onCreate reads them back with a default of 0.
     */
    private int mTotalDownloadCount = 0;
    private int mRawDownloadCount_Success = 0;
    private int mRawDownloadCount_Fail = 0;
    private boolean mIsDownloadCancelled = false;
    private boolean mIsDownloadPause = false;
    private boolean mIsDownloading = false;
    private boolean mIsDownloadCancelDialogShow = false;
    private boolean mAppRestart = false;

    private boolean mIsFromSingleView = false;

    boolean mIsDeleteCancel = false;
    /**
     * Number of camera deletions expected and number completed. When onDeleteFileResponse finds
     * the two equal, it posts message 52 to finish the delete flow.
     */
    private int mFileCountForDelete = 0;
    private int mFileCountDeleted = 0;
    private boolean isDeletePermissionOpen = false;

    /**
     * Camera files still waiting to be deleted, sent one at a time. Message 51 polls the head of
     * the queue, and each successful onDeleteFileResponse posts 51 again until the counts match.
     */
    private Queue<HttpFileInfo> mQueue4DeleteDSC = new LinkedList<>();
    /**
     * File whose delete command is in flight, kept so that onDeleteFileResponse can report that
     * same file to AoDeleteFile as deleted.
     */
    private HttpFileInfo mLastHttpFile4Delete = null;
    /**
     * Set by the downloader through IAo_SetCurrentDownloadFile. CancelDownload uses it to work out
     * which partially written local file to remove.
     */
    private HttpFileInfo mCurrentDownloadingFile = null;

    /**
     * False when the permission check in onCreate fails. Every lifecycle method then skips its own
     * work, and mFragmentManager, the database and the helpers are never built.
     */
    private boolean mIsPermissionOK = true;
    /**
     * Media chosen for sharing or downloading. It is saved under "MediaInfo" and is the list that
     * ShareMultipleMedia receives from every share path.
     */
    private ArrayList<AoMediaInfo> mFetchItems = null;
    /**
     * Once this many milliseconds have passed since the first host lookup, updateInternetStatus
     * tries no further hosts.
     */
    private final int mDetectInternetTimeout = 1000;
    private final int STATUS_INTERNET_AVAILABLE = 1;
    private final int STATUS_INTERNET_UNAVAILABLE = 2;
    private boolean mbDetectionProcessing = false;
    private boolean mbSettingButtonPressed = false;
    private boolean mbInternetAvailable = false;


    private DBSQLiteHelper mDataBase = null;
    private String mLocal_Path_Camera;
    private String mLocal_Path_Phone;
    private String mLocal_Path_Database;
    private String mLocal_Path_Raw;
    private String mLocal_Path_Temp;
    /**
     * Base folders for camera working files and for raw files. GetWorkingDirectory sets them, and
     * GetLocalDirectory derives every sub path from them.
     */
    private String mWorkingTempDir = null;
    private String mWorkingRawDir = null;
    private int mTotalCameraFileCount = 0;
    /**
     * True while a screennail for single view is being fetched. While it is set, IAo_QueryScnOrder
     * leaves mDL_scn_local_file alone.
     */
    private boolean mWaitScnFromCameraReady = false;
    private boolean mWaitForFetchUpdatedIndex = false;
    private Intent mRemoteLiveView = null;

    private boolean mOutput = false;
    private boolean mShare = false;

    private ArrayList<AoDeviceDscFile> m_alMediaFiles = null;
    /**
     * Camera movies whose duration the file list left unknown. askMovInfo queries the camera for
     * them one at a time.
     */
    private Queue<HttpFileInfo> mMovInfoQueue = new LinkedList<>();

    /**
     * Set by CheckLocalDirectory when one of its folders was missing. onRestart then clears the
     * bitmap cache and reopens the database.
     */
    private boolean mCheckDirExif = false;
    /**
     * Largest number of items in one index group in getDSCFiles. onStart raises it to 144 on large
     * screens and 140 on others.
     */
    public int MAX_LIMIT_CONTROL = 96;
    public int TEST_MAX_LIMIT_CONTROL = 4;
    private int mCurrentVideoDuration = 0;

    /**
     * Playback mode chosen by SendPlaybackModeCmd when the camera offers two or more modes.
     */
    private int mDscMode = 2;
    /**
     * Set when the video chooser started by CallQuicktimePlayer returns. onResume clears it when
     * TCP is down but the phone is still on the camera's Wi-Fi.
     */
    private boolean mHas3rdPartyTask = false;
    /**
     * True when onStart left the device state unresolved, either because startup launched the
     * activity or because a broadcast or init is pending. Only then does onResume check the TCP
     * link and update the FAB and snackbar.
     */
    private boolean mIsNeedCheckState = false;
    private IActivityNotification mToAboutUICallback = null;
    /**
     * Registered fragment callbacks. registLVCallBack removes a callback before adding it, so the
     * same callback is never listed twice.
     */
    ArrayList<IRequest_FragmentToDo> mFrgCallback = new ArrayList<>();
    private int mDLSizeOptionValue = 0;  //0:Full size;1:Small size
    private boolean mIsWifiStateChange = false;
    /**
     * Set by onResume so that the next IAo_CheckFABShownStatus call does nothing except reset it.
     */
    private boolean isOnResumeExecute = false;
    private boolean isWifiConnect = false;
    /**
     * Gates the saved Wi-Fi list logic in onResume, onPause and onDeviceInitialResponse.
     */
    private boolean showSnackBarFlag = false;
    /**
     * Posted TIMEOUT ms after a broadcast connection attempt. If no connection was confirmed by
     * then and the user is not sharing, it runs the normal disconnection path.
     * onGetFileListResponse, onStop and IAo_EnterLiveView remove it.
     */
    Runnable CheckState = new Runnable() {
        @Override
        public void run() {
            if (mActionItemSelected != ActionItemSelected.SHARE) {
                Log.d(TAG, String.valueOf(mIsDSCConnected));
                if (!mIsDSCConnected) {
                    onDeviceDisconnection(null, null);
                } else {
                    Log.d(TAG, "Connect, Not Show StartUpActivity");
                }
            }
        }
    };
    private Runnable mInternetDetection;
    private Runnable mStartingShareTask;
    /**
     * Passed to every snackbar here. It only forwards to the default onDismissed.
     */
    private Snackbar.Callback mSbCB = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);
        }
    };
    TimerTask snackbarTimer;
    /**
     * Registered in initializeResources for three Wi-Fi actions and the connectivity action, and
     * unregistered in onDestroy. Each handled action ends in updateState. Scan results are
     * received but ignored.
     */
    private BroadcastReceiver mMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            AoDBug.d(TAG, String.format("Receive broadcast : %s", action));

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!mbStaringShare) {
                    // A connected high-priority mobile network while sharing has not started
                    // begins the share flow. The flag is set first so that later broadcasts do not
                    // start it again.
                    if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).isConnected()) {
                        mbStaringShare = true;
                        // mInternetDetection starts an InternetDetectTask thread. When a host
                        // lookup succeeds, that task leads to mStartingShareTask, which shares
                        // mFetchItems.
                        mTaskHandler.postDelayed(mInternetDetection, 0);
                    }
                }
                updateState(action);

            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                updateState(action);

            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                updateState(action);

            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            }
        }
    };
    private ShareMedia mShareMedia = null;
    private Handler mTaskHandler;

    /**
     * Restores the action selection and download counters saved by onSaveInstanceState. Then, only
     * when permissions pass, it opens the database, loads the saved preferences, and builds the
     * download and delete helpers and the fragment manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AoDBug.i(TAG, "AoPlaybackActivity : onCreate !!");
        setContentView(R.layout.ao_playback_container);
        if (savedInstanceState != null) {
            mFetchItems = savedInstanceState.getParcelableArrayList("MediaInfo");
            // A bundle without this key gives 0, which fromInt maps to NONE.
            mActionItemSelected = ActionItemSelected.fromInt(savedInstanceState.getInt("ActionItemSelected"));
            mTotalDownloadCount = savedInstanceState.getInt("mTotalDownloadCount");
            mRawDownloadCount_Success = savedInstanceState.getInt("mRawDownloadCount_Success");
            mRawDownloadCount_Fail = savedInstanceState.getInt("mRawDownloadCount_Fail");
        }

        mIsPermissionOK = IsPermissionOK(this.getClass().getName());

        if (mIsPermissionOK) {
            // InitDataBase also sets mWorkingRawDir to the .Database path. A later
            // GetWorkingDirectory call replaces it with the real raw folder.
            InitDataBase();
            InitShareNotice();
            GetInstanceStateData();
            mAppRestart = false;
            mAoDownloadFile = new AoDownloadFile(this);
            mAoDeleteFile = new AoDeleteFile(this);
            mFragmentManager = new AoFragmentManager(this);
            mFragmentManager.onCreate(savedInstanceState);


        }
    }

    /**
     * Sets up shared members, handlers, the cache and receivers, then decides from the launching
     * screen whether to start device communication here. The resulting DEVICE_STATE picks between
     * broadcasting, sending init or reusing an already initialised device.
     */
    @Override
    protected void onStart() {
        AoDBug.i(TAG, "AoPlaybackActivity : onStart !!");
        // Tells the base class whether a share flow is active before super.onStart runs.
        super.SetShareFlow(mActionItemSelected == ActionItemSelected.SHARE);
        super.onStart();

        if (mIsPermissionOK) {
            mContext = AoPlaybackActivity.this;
            if (AoScopedStorage.getAndroidVersion()) {
                mLocal_Media = mContext.getFilesDir().getAbsolutePath();
            } else {
                mLocal_Media = Environment.getExternalStorageDirectory().toString() + "/PIXPRO Image";
            }

            // Copies members that the base class provides into this class's fields. The device
            // manager goes into the static field, so other classes can reach it as well.
            AoPlaybackActivity.myAoDeviceManager = this.mDeviceManager;
            AoPlaybackActivity.myAoDeviceManager.registerCallback(this);
            this.myApp = this.mApp;
            this.mySharedPF = this.mSharedPreferences;
            this.myWifiRoamer = this.mWifiManager;

            CreateAllHandler();
            initializeResources();
            mFragmentManager.onStart();


            // Reads which screen started the activity from the intent extras. The extra is removed
            // just below, so IsActiverStartup sees no key on a later onStart: null extras then
            // give WAKE_FROM_BACKGROUND, but a bundle that only lacks the key still gives the
            // startup default.
            mWakeFrom = IsActiverStartup(getIntent().getExtras());

            if (mWakeFrom == WAKE_FROM_START_UP) {
                mIsCameraSelected = false;
                bPbActivatebyStartup = true;
            } else if (mWakeFrom == WAKE_FROM_LIVE_VIEW) {
                mIsCameraSelected = true;
                bPbActivatebyStartup = false;
            } else {
                bPbActivatebyStartup = false;
            }
            getIntent().removeExtra(AoSPConstants.KEY_STARTUP_ACTIVER);

            // Launched from the startup screen, so no device communication starts here. onResume
            // checks the connection instead because mIsNeedCheckState is true.
            if (bPbActivatebyStartup) {
                mIsNeedCheckState = true;
                return;
            }

            mIsNeedCheckState = false;
            mHandler = new Handler();
            curState = null;

            // The base class reports the device state. Both pending states, broadcast and init,
            // also mark mIsNeedCheckState, so onResume checks the link.
            curState = super.aoInitDeviceCommunication();
            if (curState == DEVICE_STATE.NEED_TO_BROADCAST || curState == DEVICE_STATE.DEVICE_NEED_INIT) {
                mIsNeedCheckState = true;
            }

            AoDBug.i(TAG, "curState:" + curState);

            // The fragment manager sees the new curState before any command in the switch below is
            // sent.
            mFragmentManager.handleDeviceState();
            switch (curState) {
                case AP_MODE:
                    AoDBug.i(TAG, "AP_MODE");

                    break;

                case NOT_CONNECT:
                    AoDBug.i(TAG, "NOT_CONNECT");
                    break;

                case NEED_TO_BROADCAST:
                    AoDBug.i(TAG, "NEED_TO_BROADCAST");
                    // Starts broadcast discovery and arms CheckState. If no file list arrives
                    // within 15000 ms, the device is treated as disconnected.
                    AoPlaybackActivity.myAoDeviceManager.AoStartDeviceConnection(false);
                    mHandler.postDelayed(CheckState, TIMEOUT);

                    break;

                case DEVICE_NEED_INIT:
                    AoDBug.i(TAG, "DEVICE_NEED_INIT");
                    // The reply arrives later through onDeviceInitialResponse, which continues to
                    // playback mode.
                    myAoDeviceManager.sendCommandDeviceInitial();
                    break;

                case DEVICE_ALREADY_INITED:
                    AoDBug.i(TAG, "DEVICE_ALREADY_INITED");
                    // An already initialised device skips the init round trip on the camera side.
                    // onDeviceInitialResponse is called directly with response 0 and null handler
                    // and status. The phone side does nothing here.
                    if (mIsCameraSelected) {
                        mAoDownloadFile.setFirstImageShow(true);
                        onDeviceInitialResponse(0, null, null);
                    }
                    break;
                default:
                    break;
            }


            // Sets how many items fit in one index group: 144 on a large or extra-large screen and
            // 140 on others.
            if (IAo_isPad())
                MAX_LIMIT_CONTROL = 144;
            else
                MAX_LIMIT_CONTROL = 140;

        }
    }

    /**
     * Syncs the database with files on disk, resumes the fragments, and, when onStart left the
     * state open, matches the connection UI to the TCP link.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AoDBug.i(TAG, " AoPlaybackActivity : onResume !!");
        isOnResumeExecute = true;
        if (mIsPermissionOK) {
            mIsDeleteCancel = false;
            // Runs on every resume, so local files deleted outside the app lose their database
            // rows and derived thumbnails before the fragments list them.
            SyncPhone_DB();

            // After the delete-permission flow in onActivityResult, the fragment manager's
            // onResume is skipped once and the flag is reset.
            if (!isDeletePermissionOpen) {
                mFragmentManager.onResume();
            } else {
                isDeletePermissionOpen = false;
            }

            if (!mIsNeedCheckState) return;

            Log.d(TAG, "onResume: isDeviceTCPConnect() " + isDeviceTCPConnect() + ", mIsDisconnectedSnackBarAndWifiButtonShown : " + mIsDisconnectedSnackBarAndWifiButtonShown);
            // No TCP link and no disconnect banner showing. On a foreign Wi-Fi the camera is
            // marked lost and the snackbar is shown. On the camera's own Wi-Fi only the
            // third-party flag is cleared.
            if (isDeviceTCPConnect() == false && mIsDisconnectedSnackBarAndWifiButtonShown == false) {
                Log.d(TAG, "onResume: isDeviceTCPConnect false and ui disconnect");

                if (!IsOurWiFiName()) {
                    mFragmentManager.toNotifyCameraState(true);
                    showConnectionStatusMessage(false);
                } else if (mHas3rdPartyTask) {
                    mHas3rdPartyTask = false;
                }
            } else if (isDeviceTCPConnect()) {
                Log.d(TAG, "onResume: isDeviceTCPConnect true");
                mFragmentManager.toNotifyCameraState(false);
                controlFAB();
            } else {
                Log.d(TAG, "onResume: Other");
            }

            // After 10000 ms with no TCP link, scanned SSIDs are wrapped in double quotes to match
            // the quoted form saved from WifiInfo.getSSID in onDeviceInitialResponse. Any match
            // with a saved camera network shows the "find other device" snackbar.
            if (showSnackBarFlag) {
                if (myWifiRoamer.IsConnected()) {
                    snackbarTimer = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> {
                                if (isDeviceTCPConnect() == false) {
                                    List<ScanResult> scanResultsList = GetWiFiScanResult();
                                    List<String> scanResultName = new ArrayList<String>();
                                    for (int i = 0; i < scanResultsList.size(); i++) {
                                        scanResultName.add("\"" + scanResultsList.get(i).SSID + "\"");
                                    }
                                    SharedPreferences preferences = getSharedPreferences("wifiList", Context.MODE_PRIVATE);
                                    List<String> savedWifiList = new ArrayList<>();
                                    int size = preferences.getInt("wifiCount", 0);

                                    for (int i = 0; i < size; i++) {
                                        String wifiList = preferences.getString("item_" + i, null);
                                        savedWifiList.add(wifiList);
                                    }

                                    for (int i = 0; i < scanResultName.size(); i++) {
                                        for (int j = 0; j < savedWifiList.size(); j++) {
                                            if (scanResultName.get(i).equals(savedWifiList.get(j)) == true) {
                                                toShowPopMessage(getString(R.string.STR_snackersbar_findotherdevice), getString(R.string.STR_ans_switchwifi_caps), mSbCB);
                                                break;
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    };
                    // The task runs on the Timer's own thread, which is why its body posts the
                    // work back through runOnUiThread.
                    Timer timer = new Timer();
                    timer.schedule(snackbarTimer, 10000);
                }
            }
        }

    }

    /**
     * Saves preferences and marks any delete chain as cancelled before the fragments pause, so
     * message 51 clears the queue instead of continuing.
     */
    @Override
    protected void onPause() {
        if (mIsPermissionOK) {
            SaveInstanceStateData();
            AoDBug.i(TAG, " AoPlaybackActivity : onPause !!");
            mIsDeleteCancel = true;
            mFragmentManager.onPause();
            if (showSnackBarFlag) {
                snackbarTimer.cancel();
            }
        }
        super.onPause();
    }

    /**
     * Pauses downloads, drops queued handler messages and the CheckState timeout, then releases
     * the static device manager. On the camera side it also marks the disconnect banner as shown,
     * so onResume does not show it again right away.
     */
    @Override
    protected void onStop() {
        AoDBug.i(TAG, " AoPlaybackActivity : onStop !!");
        AoDBug.i(TAG, "onStop() Pause Download");
        if (mIsPermissionOK) {
            PauseDownload();
            RemoveAllHandler();

            if (mHandler != null) {
                mHandler.removeCallbacks(CheckState);
            }

            mFragmentManager.onStop();

            // Temp files are removed only when no camera is connected.
            if (!checkDSCConnection()) {
                ScopedStorageUtility.deleteTempFile(this, "/Temp");
            }

            AoPlaybackActivity.myAoDeviceManager = null;
            this.myWifiRoamer = null;
            Log.d(TAG, "20210401 Alex add, fix camera device manager = null problem");

            if (mIsCameraSelected) {
                mIsDisconnectedSnackBarAndWifiButtonShown = true;
            }
        }


        super.onStop();
    }

    /**
     * Stops the HTTP tasks, blocks for 300 ms, then closes the database, clears the bitmap cache
     * and unregisters the receiver. The static action selection is reset to NONE so that a new
     * instance starts clean.
     */
    @Override
    protected void onDestroy() {
        AoDBug.i(TAG, " AoPlaybackActivity: onDestroy !!");

        if (mIsPermissionOK) {
            StopHFS();
            SystemClock.sleep(300);
            DeInitDataBase();
            ClearMemCache();
            mFragmentManager.onDestroy();

            if (mMsgReceiver != null) {
                unregisterReceiver(mMsgReceiver);
            }

            mActionItemSelected = ActionItemSelected.NONE;
            this.myApp = null;
            this.mySharedPF = null;
        }
        super.onDestroy();
    }

    /**
     * Runs before onStart on a return to the activity. It rebuilds the media root if it
     * disappeared and reopens the database when any working folder had to be recreated.
     */
    @Override
    protected void onRestart() {
        AoDBug.i(TAG, " AoPlaybackActivity : onRestart !!");
        super.onRestart();

        if (mIsPermissionOK) {
            mAppRestart = true;
            AoDBug.i(TAG, "onRestart mLastCameraPhone:" + mLastCameraPhone);

            mCheckDirExif = false;
            // If the media root is gone, a sibling path with a trailing "Z" is created and renamed
            // onto the root, so "<root>Z" becomes "<root>" and the folder exists again. The
            // database is then reopened on it.
            if (!AoPlaybackUtility.CheckIfDirExist(mLocal_Media)) {
                String mLocal_Media_Tmp = mLocal_Media + "Z";
                AoPlaybackUtility.CreateDirIfNotExists(mLocal_Media_Tmp);
                AoPlaybackUtility.RenameFolder(mLocal_Media_Tmp, mLocal_Media);
                AoPlaybackUtility.DeleteDirRecursive(new File(mLocal_Media_Tmp));

                DeInitDataBase();
                InitDataBase();
            }
            GetWorkingDirectory();
            CreateLocalDirectory(mWorkingTempDir, mWorkingRawDir);

            // CheckLocalDirectory found a missing folder, so cached bitmaps and the open database
            // may refer to deleted files. Both are reset.
            if (mCheckDirExif) {
                AoDBug.i(TAG, "Dir Mistake to delete");
                ClearMemCache();
                DeInitDataBase();

                InitDataBase();
            }
        }
    }

    /**
     * Saves the fetched media, the current fragment index and, for some indices, the previous
     * index and the download progress. onCreate restores the download progress with a default of
     * 0, and the fragment manager restores the indices.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AoDBug.i(TAG, " AoPlaybackActivity : onSaveInstanceState !!");
        outState.putParcelableArrayList("MediaInfo", mFetchItems);
        if (mFragmentManager == null) {
            super.onSaveInstanceState(outState);
            return;
        }
        outState.putLong("CurrentFragment", mFragmentManager.GetCurrentFrgIndex());

        // The previous fragment index is stored for every current index except 2 and 4.
        if (mFragmentManager.GetCurrentFrgIndex() != 2L && mFragmentManager.GetCurrentFrgIndex() != 4L) {
            outState.putLong("PreviousFragment", mFragmentManager.GetPreviousFrgIndex());
        }

        if (mFragmentManager.GetCurrentFrgIndex() == 8L) {
            outState.putInt("ActionItemSelected", mActionItemSelected.getValue());
            outState.putInt("mTotalDownloadCount", mTotalDownloadCount);
            outState.putInt("mRawDownloadCount_Success", mRawDownloadCount_Success);
            outState.putInt("mRawDownloadCount_Fail", mRawDownloadCount_Fail);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Points both the database path and mWorkingRawDir at "<root>/.Database" and creates that
     * folder. The helper and its file table are created only when none is open, so repeated calls
     * reuse the same helper.
     */
    private void InitDataBase() {
        mLocal_Path_Database = mWorkingRawDir = mLocal_Media + "/.Database";
        AoDBug.d(TAG, "InitDataBase()..." + mLocal_Path_Database);
        AoPlaybackUtility.CreateDirIfNotExists(mLocal_Path_Database);
        if (mDataBase == null) {
            // On scoped storage the helper gets an empty directory string instead of the .Database
            // path.
            if (AoScopedStorage.getAndroidVersion()) {
                mDataBase = new DBSQLiteHelper(this, "");
            } else {
                mDataBase = new DBSQLiteHelper(this, mLocal_Path_Database + "/");
            }
            mDataBase.CreateFileTableIfNotExists();
        }
    }

    /**
     * Closes and drops the helper. Callers such as SyncPhone_DB, UpdateDataForRegen and
     * ClearServerRecords check for null afterwards, and InitDataBase builds a fresh one.
     */
    private void DeInitDataBase() {
        AoDBug.d(TAG, "DeInitDataBase()...");
        if (mDataBase != null) {
            mDataBase.CloseDB();
            mDataBase.close();
            mDataBase = null;
        }
    }

    /**
     * Called once the camera confirms playback mode, so the working folders reflect the current
     * connection state before the file list arrives.
     */
    private void InitDirAndDB() {
        GetWorkingDirectory();
        CreateLocalDirectory(mWorkingTempDir, mWorkingRawDir);
        RecognizeCameraModel();
    }

    /**
     * Picks the raw folder, which on scoped storage is a lowercase folder under Pictures and
     * otherwise the media root, and sets the temp folder to the root only while connected. It then
     * removes unexpected sub folders of the media root.
     */
    public void GetWorkingDirectory() {
        if (mIsDSCConnected) {
            mWorkingTempDir = mLocal_Media;
            if (AoScopedStorage.getAndroidVersion()) {
                mWorkingRawDir = Environment.getExternalStorageDirectory().toString() + "/Pictures" + "/PIXPRO Image".toLowerCase();
            } else {
                mWorkingRawDir = mLocal_Media;
            }
        } else {

            if (AoScopedStorage.getAndroidVersion()) {
                mWorkingRawDir = Environment.getExternalStorageDirectory().toString() + "/Pictures" + "/PIXPRO Image".toLowerCase();
            } else {
                mWorkingRawDir = mLocal_Media;
            }
        }

        File file = new File(mLocal_Media);
        boolean del_database = false;

        // Any sub folder whose lowercase name does not end with camera, temp, database or phone is
        // deleted recursively. For example ".Temp" is kept and "old" is removed. Any removal also
        // deletes the database file and its journal below.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = files.length - 1; i >= 0; i--) {
                    if (files[i].isDirectory()) {
                        String tmp_folder = files[i].getName();
                        if (!tmp_folder.toLowerCase().endsWith("camera") &&
                                !tmp_folder.toLowerCase().endsWith("temp") &&
                                !tmp_folder.toLowerCase().endsWith("database") &&
                                !tmp_folder.toLowerCase().endsWith("phone")) {
                            Log.i(TAG, "Check Folder : " + mLocal_Media + "/" + files[i].getName());
                            File dir = new File(mLocal_Media + "/" + files[i].getName());
                            if (dir.isDirectory()) AoPlaybackUtility.DeleteDirRecursive(dir);
                            del_database = true;
                        }
                    }
                }
            }
        }
        if (del_database) {
            File db = new File(mLocal_Media + "/.Database/AOF_DB");
            File db_j = new File(mLocal_Media + "/.Database/AOF_DB-journal");
            db.delete();
            db_j.delete();
        }
    }

    /**
     * Derives the local paths from the two base folders, then checks and creates them. This order
     * matters because CheckLocalDirectory reads the fields that GetLocalDirectory sets.
     */
    public void CreateLocalDirectory(String workingTempDir, String workingRawDir) {
        GetLocalDirectory(workingTempDir, workingRawDir);
        CheckLocalDirectory();
    }

    /**
     * With a temp base "/r" and a raw base "/w", camera and phone paths are "/r" followed by their
     * AoConstantsPb names, temp is "/r/.Temp", raw is "/w", and the database path is
     * "/w/.Database".
     */
    public void GetLocalDirectory(String workingTempDir, String workingRawDir) {
        String mLocal_Dir_Camera = AoConstantsPb.Dir_Camera;
        String mLocal_Dir_Phone = AoConstantsPb.Dir_Phone;
        mLocal_Path_Camera = workingTempDir + mLocal_Dir_Camera;
        mLocal_Path_Phone = workingTempDir + mLocal_Dir_Phone;
        mLocal_Path_Raw = "" + workingRawDir;
        mLocal_Path_Temp = workingTempDir + "/.Temp";
        mLocal_Path_Database = workingRawDir + "/.Database";
    }

    /**
     * Flags mCheckDirExif when any of the four paths is missing, then creates camera, phone, temp
     * and raw. The database folder is only checked here, and InitDataBase creates it.
     */
    public void CheckLocalDirectory() {
        if (!AoPlaybackUtility.CheckIfDirExist(mLocal_Path_Camera) ||
                !AoPlaybackUtility.CheckIfDirExist(mLocal_Path_Phone) ||
                !AoPlaybackUtility.CheckIfDirExist(mLocal_Path_Database) ||
                !AoPlaybackUtility.CheckIfDirExist(mLocal_Path_Temp)) {
            mCheckDirExif = true; // try to avoid Dir mistake deleted data
        }

        AoPlaybackUtility.CreateDirIfNotExists(mLocal_Path_Camera);
        AoPlaybackUtility.CreateDirIfNotExists(mLocal_Path_Phone);
        AoPlaybackUtility.CreateDirIfNotExists(mLocal_Path_Temp);
        AoPlaybackUtility.CreateDirIfNotExists(mLocal_Path_Raw);

        AoDBug.i(TAG, "CREATE DIRECTORY #################");
        AoDBug.i(TAG, "mLocal_Path_Camera:" + mLocal_Path_Camera);
        AoDBug.i(TAG, "mLocal_Path_Phone:" + mLocal_Path_Phone);
        AoDBug.i(TAG, "mLocal_Path_Raw:" + mLocal_Path_Raw);
        AoDBug.i(TAG, "mLocal_Path_Temp:" + mLocal_Path_Temp);
        AoDBug.i(TAG, "mLocal_Path_Database:" + mLocal_Path_Database);
    }

    /**
     * Sets the model series from the package name: 1 for either of two listed names, compared
     * without regard to case, and 0 for everything else.
     */
    private void RecognizeCameraModel() {
        AoDBug.d(TAG, "...RecognizeCameraModel()");
        String param = this.GetPackageName();

        int ModelSeries = 0;

        if (param.equalsIgnoreCase("com.jkimaging.pixprosp360") || param.equalsIgnoreCase("com.ao.SP360_4K")) {
            ModelSeries = 1;
        }

        mCameraModelSeries = ModelSeries;
        AoDBug.d(TAG, "...RecognizeCameraModel = " + ModelSeries);
    }

    private String GetPackageName() {
        String param = getPackageName();

        return param;
    }

    /**
     * Maps the launcher recorded in the extras to a wake code. A null bundle gives
     * WAKE_FROM_BACKGROUND. A bundle without the key falls back to "AoStartupActivity" and so
     * gives WAKE_FROM_START_UP. A value containing "AoLiveView" gives WAKE_FROM_LIVE_VIEW.
     */
    private int IsActiverStartup(Bundle bundle) {
        int status = WAKE_FROM_BACKGROUND;
        if (bundle != null) {
            String activityName = bundle.getString(AoSPConstants.KEY_STARTUP_ACTIVER, "AoStartupActivity");
            if (activityName.contains("AoStartupActivity")) {
                status = WAKE_FROM_START_UP;
            } else if (activityName.contains("AoLiveView")) {
                status = WAKE_FROM_LIVE_VIEW;
            }
        }
        return status;
    }

    public void CreateAllHandler() {
        createInternalMsgHandler();
    }

    /**
     * Builds the handler only once per instance. Every message first goes to the fragment manager.
     * This switch then drives the download and delete steps, and each step posts the next code.
     */
    private void createInternalMsgHandler() {
        if (mInternalMsgHandler != null) {
            return;
        }
        // Created from onStart on the main thread, so this handler runs there. That is why worker
        // threads below post to it instead of touching the UI.
        mInternalMsgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mFragmentManager.handleMessage(msg);
                switch (msg.what) {
                    // Download init, code 34: resets the counters, takes the total from the
                    // download table list, and posts 35 to mark the downloader ready.
                    case 34:
                        AoDBug.i(TAG, "#### PB_MSG_DOWNLOAD_INIT_COUNT");
                        mAoDownloadFile.ResetDownloadCount();
                        mTotalDownloadCount = mAoDownloadFile.getDownloadFTableList().size();
                        AoDBug.i(TAG, "handle: download init count:" + mTotalDownloadCount);
                        Message msgReady = new Message();
                        msgReady.what = 35;
                        mInternalMsgHandler.sendMessage(msgReady);
                        break;

                    // Clears the cancel and pause flags so the download loop can run. The start
                    // itself comes separately as code 36 from IAo_SendStartDownloadMessage.
                    case 35:
                        AoDBug.i(TAG, "#### PB_MSG_READY_TO_DOWNLOAD");
                        mIsDownloadCancelled = false;
                        mIsDownloadPause = false;
                        break;

                    case 36:
                        AoDBug.i(TAG, "#### PB_MSG_START_TO_DOWNLOAD");
                        AoDBug.i(TAG, "handle: start to download");
                        DownloadSelectedFiles();
                        break;

                    case 37:
                        AoDBug.i(TAG, "#### PB_MSG_RESUME_TO_DOWNLOAD");
                        mAoDownloadFile.SetResumeDownloadRaw();
                        break;

                    // All downloads finished: the resume list is cleared and pause is released, so
                    // a later pause starts from a clean state.
                    case 38:
                        AoDBug.i(TAG, "#### PB_MSG_DOWNLOAD_ALL_FINISH");
                        AoDBug.i(TAG, "handle: download all finish");
                        mAoDownloadFile.clearTempResumeDownloadList();
                        mIsDownloadPause = false;

                        break;

                    // Delete start. On the camera side the expected count is taken from
                    // AoDeleteFile. The delete itself runs on a worker thread, which posts 51 when
                    // DoDeleteFiles returns.
                    case 50:
                        AoDBug.i(TAG, "======== delete start ! ========");
                        if (mIsCameraSelected) {
                            mFileCountDeleted = 0;
                            mFileCountForDelete = mAoDeleteFile.getDeleteFTableList();
                        }
                        mIsDeleteCancel = false;
                        AoDBug.i(TAG, "======== delete count:" + mFileCountForDelete);
                        Thread th = new Thread() {
                            @Override
                            public void run() {
                                mAoDeleteFile.DoDeleteFiles();
                                Message message = new Message();
                                message.what = 51;
                                mInternalMsgHandler.sendMessage(message);
                            }
                        };
                        th.start();
                        break;

                    // Phone-side deletes finish at once with 52. On the camera side, while not
                    // cancelled, the queue is taken from AoDeleteFile, otherwise it is cleared.
                    // Exactly one file is then sent, and onDeleteFileResponse posts 51 again for
                    // the next one.
                    case 51:
                        AoDBug.i(TAG, "======== delete processing ! ========");
                        // Blocks the main thread for 100 ms before each delete step.
                        SystemClock.sleep(100);
                        if (!mIsCameraSelected) {
                            Message _message = new Message();
                            _message.what = 52;
                            mInternalMsgHandler.sendMessage(_message);
                        } else {
                            if (!mIsDeleteCancel) {
                                mQueue4DeleteDSC = mAoDeleteFile.GetQueList();
                            } else {
                                mAoDeleteFile.ClearQueList();
                            }

                            HttpFileInfo hTmp = mQueue4DeleteDSC.poll();
                            if (hTmp != null) {
                                mAoDeleteFile.SetData2Queue4Delete(3, 1, hTmp);
                                mLastHttpFile4Delete = hTmp;
                            }

                        }
                        break;

                    // Delete finished. On the camera side a fresh file list is requested, and its
                    // reply rebuilds mHFSFilesList. If fragment index 4 is showing, the current
                    // screennail is fetched again.
                    case 52:
                        AoDBug.i(TAG, "======== delete finish ! ========");
                        if (mIsCameraSelected) {
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(() -> {
                                int iRet = myAoDeviceManager.sendCommandGetAllFiles();
                                if (iRet != 0) {
                                    AoDBug.e(TAG, "sendCommandGetAllFiles with error : " + iRet);
                                }
                            }, 0);

                        }

                        if (mIsCameraSelected && mFragmentManager.GetCurrentFrgIndex() == 4L) {
                            IAo_DLScnFromCamera(mCurrentImage_Camera, true);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Reuses the retained cache when one exists; otherwise it builds a new one. It then registers
     * mMsgReceiver for the Wi-Fi and connectivity actions.
     */
    private void initializeResources() {
        AoCacheHolderFragment cacheHolderFragment = AoCacheHolderFragment.getCacheHolderFragment(getSupportFragmentManager());

        mLruCache = cacheHolderFragment.mRetainedCache;
        if (mLruCache == null) {
            // The cache size is an eighth of the maximum heap in kilobytes. For a 256 MB heap that
            // is 262144 / 8 = 32768 KB. sizeOf below counts each bitmap in KB on the same scale.
            int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = memClass / 8;
            mLruCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };
            cacheHolderFragment.mRetainedCache = mLruCache;
        }

        if (mMsgReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            registerReceiver(mMsgReceiver, filter);
        }
    }

    /**
     * Refreshes mIsDSCConnected before the fragment manager reacts to the broadcast action, so the
     * fragments read the current connection state.
     */
    private void updateState(String action) {

        checkDSCConnection();
        mFragmentManager.updateState(action);
    }


    /**
     * Any status other than CST_DEVICE_OFFLINE counts as connected. With no device manager, for
     * example after onStop, the result is false.
     */
    private boolean checkDSCConnection() {
        if (myAoDeviceManager != null) {
            AoDBug.d(TAG, "myAoDeviceManager.aoDeviceConnectStatus() = " + myAoDeviceManager.aoDeviceConnectStatus());
            mIsDSCConnected = (myAoDeviceManager.aoDeviceConnectStatus() == AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_OFFLINE) ? false : true;
            AoDBug.d(TAG, "CheckDSCConnection():mIsDSCConnected = " + mIsDSCConnected);
        } else {
            mIsDSCConnected = false;
        }

        return mIsDSCConnected;
    }

    @Override
    public void onWifiStatus(int wifiStatus, Object param1, Object param2) {
        super.onWifiStatus(wifiStatus, param1, param2);
    }

    /**
     * Marks Wi-Fi as connected and posts the connection UI update through runOnUiThread.
     */
    @Override
    public void aoWifiNotify_Connected() {
        AoDBug.d(TAG, "aoWifiNotify_Connected()......");
        super.aoWifiNotify_Connected();
        isWifiConnect = true;

        runOnUiThread(() -> {
            updateConnectionStatus(true);
        });

    }

    /**
     * Destroys the device session and, on the camera side, switches to the phone side. If fragment
     * index 4 is showing, its resources are released and index 2 is shown instead. On the phone
     * side the banner flag is cleared so the disconnect message can appear.
     */
    @Override
    public void aoWifiNotify_Disconnect() {
        AoDBug.d(TAG, "aoWifiNotify_Disconnect()......");
        super.aoWifiNotify_Disconnect();

        if (myAoDeviceManager != null) {
            mIsDSCConnected = false;
            AoDBug.d(TAG, "aoWifiNotify_Disconnect():mIsDSCConnected=" + mIsDSCConnected + " mIsCameraSelected=" + mIsCameraSelected);
            myAoDeviceManager.aoDeviceDestroy();
        }

        if (mIsCameraSelected) {
            runOnUiThread(() -> {
                SetCameraSelected(false);
                if (mFragmentManager.GetCurrentFrgIndex() == 4L) {
                    mFragmentManager.ReleaseFragmentResource(4L);
                    mFragmentManager.SwitchFragment(2L);
                } else {
                    mFragmentManager.UpdateUI_SelectSmartPhoneMode();
                }
            });
        } else {
            mIsDisconnectedSnackBarAndWifiButtonShown = false;
        }

        runOnUiThread(() -> {
            updateConnectionStatus(false);
        });
    }

    /**
     * Turns Wi-Fi off or switches to the given network before sharing, so the share does not go
     * through the camera's network.
     */
    public void IAo_OptionShareTurnOffWiFi() {
        myWifiRoamer.SetWifiEnabled(false);
        ShareMultipleMedia(mFetchItems);
    }

    public void IAo_OptionShareEnableWiFi(String SSID) {
        myWifiRoamer.EnableNetwork(SSID);
        ShareMultipleMedia(mFetchItems);
    }

    @Override
    public boolean IAo_IsPermissionOK() {
        return IsPermissionOK(this.getClass().getName());
    }

    public List<String> GetSavedWiFiList() {
        List<String> lWifi = myWifiRoamer.GetSavedWiFiList();

        return lWifi;
    }

    /**
     * Removes database records for local raw files that no longer exist, together with their
     * thumbnail and screennail records and files. Real paths are gathered first, from MediaStore
     * on scoped storage and from the media root otherwise, in lowercase.
     */
    private void SyncPhone_DB() {
        AoDBug.d(TAG, "---------- SyncPhone_DB() ---------- begin");

        ArrayList<FileTable> FTableList = null;
        if (mDataBase == null) {
            AoDBug.d(TAG, "---------- mDataBase == null ");
            return;
        }

        ArrayList<String> lstRealPhone_Raw = new ArrayList<String>();
        ArrayList<String> lstSQLiteRawToDel = new ArrayList<String>();
        ArrayList<String> lstRealPhone_Thm = new ArrayList<String>();
        ArrayList<String> lstRealPhone_Scn = new ArrayList<String>();
        ArrayList<FileTable> ScnOrphanTable = new ArrayList<FileTable>();
        ArrayList<FileTable> ThmAndScnOrphanTable = new ArrayList<FileTable>();
        File mLocal_MediaDir;

        if (AoScopedStorage.getAndroidVersion()) {
            mLocal_MediaDir = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures" + "/PIXPRO Image".toLowerCase());
            File mLocal_MediaDir_V = new File(Environment.getExternalStorageDirectory().toString() + "/Movies" + "/PIXPRO Image".toLowerCase());
        } else {
            mLocal_MediaDir = new File(mLocal_Media);
        }

        Cursor cursor;
        if (AoScopedStorage.getAndroidVersion()) {

            // Keeps only MediaStore entries whose lowercase DATA path contains the lowercase media
            // folder name. Photos and videos end up in the same list.
            cursor = ScopedStorageUtility.loadPhotoFiles(mContext, "");
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).toLowerCase();
                if(path.contains("/PIXPRO Image".toLowerCase())) {
                    lstRealPhone_Raw.add(path);
                }
            }

            cursor = ScopedStorageUtility.loadVideoFiles(mContext, "");
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)).toLowerCase();
                if(path.contains("/PIXPRO Image".toLowerCase())) {
                    lstRealPhone_Raw.add(path);
                }
            }

        } else {
            if (mLocal_MediaDir.exists() && mLocal_MediaDir.isDirectory()) {
                File[] files = mLocal_MediaDir.listFiles();

                if (files != null) {

                    for (int i = files.length - 1; i >= 0; i--) {
                        if (files[i].isDirectory()) {
                            continue;
                        }
                        String tmp_path = files[i].getAbsolutePath().toLowerCase(Locale.ENGLISH);
                        AoDBug.d(TAG, "---------- file list under mLocal_Media :" + tmp_path);
                        lstRealPhone_Raw.add(tmp_path);

                        // A file with no extension keeps its whole path as the base name.
                        int dotIndex = tmp_path.lastIndexOf(".");
                        if (dotIndex < 0) dotIndex = tmp_path.length();
                        String tmp_path2 = tmp_path.substring(0, dotIndex);
                        tmp_path2 = tmp_path2 + ".scn";
                        String tmp_filename_scn = AoPlaybackUtility.GetFileName_inFullPath(tmp_path2);
                        tmp_path2 = tmp_path.substring(0, dotIndex);
                        tmp_path2 = tmp_path2 + ".thm";
                        String tmp_filename_thm = AoPlaybackUtility.GetFileName_inFullPath(tmp_path2);
                        lstRealPhone_Thm.add(tmp_path);
                        lstRealPhone_Scn.add(tmp_path);
                    }
                }
            }
        }

        int lstRealPhone_Raw_cnt = lstRealPhone_Raw.size();
        AoDBug.i(TAG, ">> Phone records count=" + lstRealPhone_Raw_cnt);


        if (mDataBase == null) {
            return;
        }

        // Starts with every raw record path, then removes the ones that exist on disk. The rest
        // are stale. For example, records for a and b with only a on disk leave b to delete.
        FTableList = mDataBase.GetLocalRawFileTableOrderByTimeList();

        if (FTableList != null) {
            int size = FTableList.size();
            for (int j = 0; j < size; j++) {
                String raw_local_path = FTableList.get(j).raw_local_path;
                lstSQLiteRawToDel.add(raw_local_path);
                String tmp_filename_path = AoPlaybackUtility.GetFileName_inFullPath(raw_local_path);
                AoDBug.d(TAG, "---------- db (LOC_TYPE_LOCAL_RAW) :" + tmp_filename_path + ": " + FTableList.get(j).toString());
            }
            lstSQLiteRawToDel.removeAll(lstRealPhone_Raw);
        }

        // All deletions for stale records run inside one transaction, which ends at
        // WellEndTransaction.
        mDataBase.BeginTransaction();
        int lstSQLiteRawToDel_Cnt = lstSQLiteRawToDel.size();
        for (int i = 0; i < lstSQLiteRawToDel_Cnt; i++) {
            String fullPath = lstSQLiteRawToDel.toArray()[i].toString();
            ArrayList<FileTable> FTables = mDataBase.GetFileTableByRawLocalPathList(fullPath);
            if (FTables == null) {
                break;
            }
            int FTables_cnt = FTables.size();
            for (int j = 0; j < FTables_cnt; j++) {
                int loc_type = FTables.get(j).loc_type;
                String local_path = FTables.get(j).local_path;
                // For each stale raw path, every record sharing it is handled. Thumbnail and
                // screennail rows also have their files removed, while the raw row loses only its
                // record, since the raw file is already gone.
                switch (loc_type) {
                    case 101: // local phone thumbnail
                    case 105: // local phone screennail
                        AoDBug.i(TAG, "to delete local_path:" + local_path);
                        File fd = new File(local_path);
                        if (fd.exists()) {
                            AoPlaybackUtility.safeDelete(fd);
                        }
                        mDataBase.DeleteFileTableByLocalPath(loc_type, local_path);
                        break;
                    case 102: // local raw file
                        mDataBase.DeleteFileTableByLocalPath(loc_type, local_path);
                        break;
                }
            }
        }

        mDataBase.WellEndTransaction();

        AoDBug.d(TAG, "---------- SyncPhone_DB() ---------- end");
    }

    /**
     * Lets the database compare the current camera list with its records through UpdateBulkData.
     * Each record it returns is deleted by id, and its local file is removed. Calls on the helper
     * are synchronized on it, and the method stops if the helper has been released.
     */
    private void SyncCamera_DB() {
        int i;
        int size;
        AoDBug.i(TAG, "---------- SyncCamera_DB ---------- begin");
        int hfs_size = mHFSFilesList.size();
        AoDBug.i(TAG, "========== hfs size:" + hfs_size);

        ArrayList<FileTable> FTableList = null;

        synchronized (mDataBase) {
            FTableList = mDataBase.UpdateBulkData(mHFSFilesList, -1);
        }

        String local_path;
        if (FTableList != null) {
            size = FTableList.size();
            for (i = 0; i < size; i++) {
                if (mDataBase == null) {
                    return;
                }

                FileTable mFTable = FTableList.get(i);
                if (mFTable != null) {
                    local_path = mFTable.local_path;
                    String per_filename = mFTable.file_name;
                    AoDBug.i(TAG, "========== local filename:" + per_filename);

                    if (mDataBase == null) {
                        return;
                    }

                    synchronized (mDataBase) {
                        if (mDataBase == null) {
                            return;
                        }
                        Log.d(TAG, "SyncCamera_DB: ### ftable.id " + mFTable.id);
                        mDataBase.DeleteByID(mFTable.id);
                    }
                    synchronized (mDataBase) {
                        Log.d(TAG, "SyncCamera_DB: ### local_path " + local_path);
                        AoPlaybackUtility.DeleteFile(local_path);
                    }

                    AoDBug.i(TAG, "========== sync camera & db delete local:" + local_path);
                }
            }
        }
    }

    /**
     * Stops and drops both HTTP tasks. The next RestartHFS or IAo_HFSStart creates new ones.
     */
    private void StopHFS() {
        if (mDownloadUtility != null) {
            AoDBug.i(TAG, "StopHFS()");
            mDownloadUtility.StopHttpDownloadTask();
            mDownloadUtility = null;
        }

        if (mDeleteUtility != null) {
            AoDBug.i(TAG, "StopHFS()");
            mDeleteUtility.StopHttpDeleteTask();
            mDeleteUtility = null;
        }

    }

    private void PauseDownload() {
        IAo_SetDownloadPause(true);
    }

    private void ResumeDownload() {
        IAo_SetDownloadPause(false);
    }

    /**
     * Sets the cancel flag first, so the download loop sees it even when nothing is in flight.
     * With a current file, it empties the queue and builds a FileTable for the partial file, whose
     * type follows file_type4action. AoDeleteFile then removes that file, and temp files are
     * cleared.
     */
    private void CancelDownload() {
        mIsDownloadCancelled = true;

        FileTable saveFT = new FileTable();
        ArrayList<FileTable> tempArrayList = new ArrayList<FileTable>();
        if (mCurrentDownloadingFile == null) {
            Log.d(TAG, "CancelDownload: mCurrentDownloadingFile null");
            return;
        }

        Log.d(TAG, "CancelDownload: RemoveAllPriorityQueue");
        mDownloadUtility.RemoveAllPriorityQueue();

        if (mCurrentDownloadingFile != null) {
            // Thumbnail downloads (1) map to record type 101, screennails (2) to 105, and raw
            // files (3 or 4) to 102. The raw path and the thumbnail name are filled in for every
            // type.
            switch (mCurrentDownloadingFile.file_type4action) {
                case 1: // thumbnail
                    saveFT.local_path = mCurrentDownloadingFile.GetLocalPhoneThmFile();
                    saveFT.loc_type = 101;
                    break;
                case 2: // screennail
                    saveFT.local_path = mCurrentDownloadingFile.GetLocalPhoneScnFile();
                    saveFT.loc_type = 105;
                    break;
                case 3: // raw file
                case 4:
                    saveFT.local_path = mCurrentDownloadingFile.GetLocalRawFile();
                    saveFT.loc_type = 102;
                    break;
            }
            saveFT.mac = null;
            saveFT.file_name = mCurrentDownloadingFile.filename;
            saveFT.raw_local_path = mCurrentDownloadingFile.GetLocalRawFile();
            saveFT.loc_mac_filename = mCurrentDownloadingFile.GetLocMacFilename(101);
            tempArrayList.add(saveFT);
            AoDBug.i(TAG, "cancel file:" + mCurrentDownloadingFile.GetLocalRawFile());

            mAoDeleteFile.DeleteLocalFile(tempArrayList);
        }

        ScopedStorageUtility.deleteTempFile(mContext, "/Temp");
    }

    /**
     * Remembers the file before sending, so the asynchronous onDeleteFileResponse can report it.
     * Returns true only when the device manager exists and accepts the command with 0.
     */
    @Override
    public boolean IAo_SendCommandDelete(HttpFileInfo h4Delete) {
        boolean bRet = false;
        if (h4Delete != null) {
            AoDBug.i(TAG, "SendCommandDelete()" + h4Delete.filename);
            mLastHttpFile4Delete = h4Delete;

            if (myAoDeviceManager == null) {
                return false;
            }
            int iRet = myAoDeviceManager.sendCommandDeleteFile(h4Delete.dscFileInfo);
            bRet = (iRet == 0) ? true : false;
        }
        return bRet;
    }

    /**
     * Builds the share chain: a connectivity broadcast starts mInternetDetection, which runs an
     * InternetDetectTask thread. On STATUS_INTERNET_AVAILABLE that task leads to
     * mStartingShareTask on mTaskHandler, which shares mFetchItems. The unavailable status is sent
     * but not handled here.
     */
    public void InitShareNotice() {
        mStartingShareTask = () -> {
            AoDBug.d(TAG, "Starting Share Task");
            ShareMultipleMedia(mFetchItems);
        };

        mTaskHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STATUS_INTERNET_AVAILABLE:
                        AoDBug.i(TAG, "STATUS_INTERNET_AVAILABLE");
                        mTaskHandler.postDelayed(mStartingShareTask, 0);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        mInternetDetection = () -> new Thread(new InternetDetectTask()).start();

    }

    /**
     * Tries three public hosts in turn. A later host is tried only while less than
     * mDetectInternetTimeout ms (1000) have passed since the first lookup began. The result is
     * also stored in mbInternetAvailable for InternetDetectTask.
     */
    private boolean updateInternetStatus() {
        mbInternetAvailable = false;
        long startTime = SystemClock.uptimeMillis();
        if (lookupHost("www.facebook.com") != -1) {
            AoDBug.i(TAG, "lookup Facebook success");
            mbInternetAvailable = true;
        } else if (SystemClock.uptimeMillis() - startTime <= mDetectInternetTimeout) {
            if (lookupHost("www.baidu.com") != -1) {
                AoDBug.i(TAG, "lookup Baidu success");
                mbInternetAvailable = true;
            } else if (SystemClock.uptimeMillis() - startTime <= mDetectInternetTimeout) {
                if (lookupHost("www.google.co.jp") != -1) {
                    AoDBug.i(TAG, "lookup Google success");
                    mbInternetAvailable = true;
                }
            }
        }

        return mbInternetAvailable;
    }

    public int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr;

        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16) | ((addrBytes[1] & 0xff) << 8) | (addrBytes[0] & 0xff);
        return addr;
    }


    /**
     * With a null list it shows a toast and returns. Otherwise one ShareMedia is created lazily
     * and reused for every share.
     */
    public void ShareMultipleMedia(ArrayList<AoMediaInfo> aoMediaInfo) {

        if (aoMediaInfo == null) {
            AoDBug.e(TAG, "ShareMultipleMedia():aoMediaInfo==null. Nothing to share!");
            aoToShowToast("Nothing to share!");
            return;
        }

        if (mShareMedia == null) {
            mShareMedia = new ShareMedia(this);
        }

        mShareMedia.shareMultipleMedia(aoMediaInfo, false);
    }


    /**
     * Builds a raw record (type 102) from the media info and updates the stored row if one exists.
     * It then turns the same FileTable into a thumbnail record for DonwloadThm 0, or a screennail
     * record for 1, and updates that row too. The returned table is the last variant built, so any
     * other value returns the raw one.
     */
    public FileTable UpdateDataForRegen(AoMediaInfo single, int video_time, int DonwloadThm, int unfold_mode, int file_unfold_type, int orientation) {
        if (mDataBase == null) {
            return null;
        }
        FileTable mFTable = null;
        String raw_local_path = single.getFilePath();

        String filename = AoPlaybackUtility.GetFileName_inFullPath(raw_local_path);
        String phoneDir;
        String subRawPath;
        // Derived files live in "<files dir>/phone/" on scoped storage. Otherwise they live in the
        // raw file's own folder plus ".phone/".
        if (AoScopedStorage.getAndroidVersion()) {
            phoneDir = mContext.getFilesDir().getAbsolutePath();
            subRawPath = "/phone/";
        } else {
            phoneDir = AoPlaybackUtility.GetDir_inFullPath(raw_local_path);
            subRawPath = ".phone/";
        }
        mFTable = new FileTable();
        String loc_mac_filename = single.getLocMacFilename(102);
        String datetime = single.getDateOfCreation().toDateTime();
        long time_code = single.getDateOfCreation().getTimeInMillis();
        int time_lapse_file = single.getIsTimeLapseFile();
        long size_byte = single.getFileSize();

        int media_type = 0;
        int file_exist = 1;
        int is_video = 0;
        int video_time_seconds = 0;
        int video_type = 0;
        int dcf_index = 0;

        // Videos get media type 4 and the given duration, and video_type is 1 for ".mov" and 2 for
        // ".mp4". Everything else is a still with media type 3 and duration 0.
        if (AoPlaybackUtility.IsVideoFile(raw_local_path)) {
            is_video = 1;
            video_time_seconds = video_time;
            media_type = 4;
            if (raw_local_path.contains(".mov")) {
                video_type = 1;
            } else if (raw_local_path.contains(".mp4")) {
                video_type = 2;
            }
        } else {
            media_type = 3;
            video_time_seconds = 0;
        }
        mFTable.loc_mac_filename = loc_mac_filename;
        mFTable.loc_type = 102;
        mFTable.file_type = media_type;
        mFTable.file_name = filename;
        mFTable.local_path = raw_local_path;
        mFTable.server_path = " ";
        mFTable.raw_local_path = raw_local_path;
        mFTable.raw_server_path = " ";
        mFTable.date_time = datetime;
        mFTable.time_code = time_code;
        mFTable.size = size_byte;
        mFTable.is_video = is_video;
        mFTable.video_time = video_time_seconds;
        mFTable.dcf_index = dcf_index;
        mFTable.file_exist = file_exist;
        mFTable.unfold_mode = unfold_mode;
        mFTable.orientation = orientation;
        mFTable.product_name = " ";
        mFTable.ssid = " ";
        mFTable.mac = " ";
        mFTable.video_type = video_type;
        mFTable.file_action = 0;
        mFTable.file_unfold_type = file_unfold_type;
        mFTable.is_time_lapse = time_lapse_file;
        mFTable.orientation = orientation;

        FileTable dbTable = null;

        // Only rows that already exist are updated. UpdateFileInformation receives the file name,
        // orientation and video time, so the other fields built here are not written by this path.
        dbTable = mDataBase.GetFileTableByRawLocalPath(mFTable.loc_type, mFTable.raw_local_path);
        if (dbTable != null) {
            synchronized (mDataBase) {
                mDataBase.UpdateFileInformation(mFTable.file_name, mFTable.orientation, mFTable.video_time);
                AoDBug.i(TAG, "Update Raw File DataBase");
            }
        }

        if (DonwloadThm == 0) {
            loc_mac_filename = single.getLocMacFilename(101);
            String thmfile = phoneDir + subRawPath + loc_mac_filename;
            mFTable.loc_mac_filename = loc_mac_filename;
            mFTable.loc_type = 101;
            mFTable.file_type = 1;
            mFTable.file_name = loc_mac_filename;
            mFTable.local_path = thmfile;
            mFTable.orientation = orientation;
            AoDBug.i(TAG, "thm local_path:" + thmfile);

            dbTable = mDataBase.GetFileTableByLocalPath(mFTable.loc_type, mFTable.local_path);
            if (dbTable != null) {
                synchronized (mDataBase) {
                    mDataBase.UpdateFileInformation(mFTable.file_name, mFTable.orientation, mFTable.video_time);
                    AoDBug.i(TAG, "Update Thm File DataBase");
                }
            }
        } else if (DonwloadThm == 1) {
            String PhoneScnFileName = single.getLocMacFilename(105);
            String scnfile = phoneDir + subRawPath + PhoneScnFileName;
            mFTable.loc_mac_filename = PhoneScnFileName;
            mFTable.loc_type = 105;
            mFTable.file_type = 2;
            mFTable.file_name = PhoneScnFileName;
            mFTable.local_path = scnfile;
            mFTable.orientation = orientation;
            AoDBug.i(TAG, "scn local_path:" + scnfile);

            dbTable = mDataBase.GetFileTableByLocalPath(mFTable.loc_type, mFTable.local_path);
            if (dbTable != null) {
                synchronized (mDataBase) {
                    mDataBase.UpdateFileInformation(mFTable.file_name, mFTable.orientation, mFTable.video_time);
                    AoDBug.i(TAG, "Update Scn File DataBase");
                }
            }
        }


        return mFTable;
    }

    /**
     * Refreshes the raw, thumbnail and screennail rows of an existing record inside one
     * transaction. The thumbnail and screennail names are derived by rewriting the stored
     * loc_mac_filename.
     */
    public void UpdateDataForRegen(FileTable Mfiletable,int video_time, int orientation) {
        if (mDataBase == null) {
            return;
        }
        String raw_local_path = Mfiletable.raw_local_path;
        String filename = AoPlaybackUtility.GetFileName_inFullPath(raw_local_path);
        String phoneDir;
        String subRawPath;
        if (AoScopedStorage.getAndroidVersion()) {
            phoneDir = mContext.getFilesDir().getAbsolutePath();
            subRawPath = "/phone/";
        } else {
            phoneDir = AoPlaybackUtility.GetDir_inFullPath(raw_local_path);
            subRawPath = ".phone/";
        }

        mDataBase.BeginTransaction();
        FileTable mFTable = new FileTable();
        String loc_mac_filename = Mfiletable.loc_mac_filename;
        String phone_loc_mac_filename = loc_mac_filename;
        String datetime = Mfiletable.date_time;
        long time_code = Mfiletable.time_code;
        int file_unfold_type = Mfiletable.file_unfold_type;
        long size_byte = Mfiletable.size;

        int media_type = 0;
        int file_exist = 1;
        int is_video = 0;
        int video_time_seconds = 0;
        int video_type = 0;
        int dcf_index = 0;

        if (AoPlaybackUtility.IsVideoFile(raw_local_path)) {
            is_video = 1;
            video_time_seconds = video_time;
            media_type = 4;
            if (raw_local_path.contains(".mov")) {
                video_type = 1;
            } else if (raw_local_path.contains(".mp4")) {
                video_type = 2;
            }
        } else {
            media_type = 3;
            video_time_seconds = 0;
        }

        int unfold_mode = Mfiletable.unfold_mode;

        mFTable.loc_mac_filename = loc_mac_filename;
        mFTable.loc_type = 102;
        mFTable.file_type = media_type;
        mFTable.file_name = filename;
        mFTable.local_path = raw_local_path;
        mFTable.server_path = " ";
        mFTable.raw_local_path = raw_local_path;
        mFTable.raw_server_path = " ";
        mFTable.date_time = datetime;
        mFTable.time_code = time_code;
        mFTable.size = size_byte;
        mFTable.is_video = is_video;
        mFTable.video_time = video_time_seconds;
        mFTable.dcf_index = dcf_index;
        mFTable.file_exist = file_exist;
        mFTable.unfold_mode = unfold_mode;
        mFTable.orientation = orientation;
        mFTable.product_name = " ";
        mFTable.ssid = " ";
        mFTable.mac = " ";
        mFTable.video_type = video_type;
        mFTable.file_action = 0;
        mFTable.file_unfold_type = file_unfold_type;

        FileTable dbTable = null;

        dbTable = mDataBase.GetFileTableByRawLocalPath(mFTable.loc_type, mFTable.raw_local_path);
        if (dbTable != null) {
            synchronized (mDataBase) {
                mDataBase.UpdateFileInformation(mFTable.file_name, mFTable.orientation, mFTable.video_time);
                AoDBug.i(TAG, "Update Raw File DataBase");
            }
        }

        loc_mac_filename = phone_loc_mac_filename.replace("102", "101");
        if (loc_mac_filename.contains("jpg")) {
            loc_mac_filename = loc_mac_filename.replace("jpg", "thm");
        } else if (loc_mac_filename.contains("mov")) {
            loc_mac_filename = loc_mac_filename.replace("mov", "thm");
        } else if (loc_mac_filename.contains("mp4")) {
            loc_mac_filename = loc_mac_filename.replace("mp4", "thm");
        }
        String thmfile = phoneDir + subRawPath + loc_mac_filename;
        mFTable.loc_mac_filename = loc_mac_filename;
        mFTable.loc_type = 101;
        mFTable.file_type = 1;
        mFTable.file_name = loc_mac_filename;
        mFTable.local_path = thmfile;
        mFTable.orientation = orientation;
        AoDBug.i(TAG, "thm local_path:" + thmfile);

        dbTable = mDataBase.GetFileTableByLocalPath(mFTable.loc_type, mFTable.local_path);
        if (dbTable != null) {
            synchronized (mDataBase) {
                mDataBase.UpdateFileInformation(mFTable.file_name, mFTable.orientation, mFTable.video_time);
                AoDBug.i(TAG, "Update Thm File DataBase");
            }
        }

        String PhoneScnFileName = loc_mac_filename.replace("101", "105").replace("thm", "scn");
        String scnfile = phoneDir + subRawPath + PhoneScnFileName;
        mFTable.loc_mac_filename = PhoneScnFileName;
        mFTable.loc_type = 105;
        mFTable.file_type = 2;
        mFTable.file_name = PhoneScnFileName;
        mFTable.local_path = scnfile;
        mFTable.orientation = orientation;
        AoDBug.i(TAG, "scn local_path:" + scnfile);

        dbTable = mDataBase.GetFileTableByLocalPath(mFTable.loc_type, mFTable.local_path);
        if (dbTable != null) {
            synchronized (mDataBase) {
                mDataBase.UpdateFileInformation(mFTable.file_name, mFTable.orientation, mFTable.video_time);
                AoDBug.i(TAG, "Update Scn File DataBase");
            }
        }

        mDataBase.WellEndTransaction();
    }

    /**
     * Broadcasts a media-scanner request for one file, so the system media index picks up a file
     * that was added or removed.
     */
    public void InformOS2UpdateDBAfterFileAddDelete(Context context, String filename) {

        File cc = new File(filename);
        Uri uri = Uri.fromFile(cc);
        Intent rescanintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(rescanintent);
    }

    /**
     * Restores the working temp folder and the download size option from their own preference
     * files. A missing value leaves the temp folder null and the size option 0, which means full
     * size.
     */
    private void GetInstanceStateData() {
        SharedPreferences camera_ssid = getApplicationContext().getSharedPreferences("CAMERA_SSID", Context.MODE_PRIVATE);

        SharedPreferences working_dir = getApplicationContext().getSharedPreferences("WORKING_DIR", Context.MODE_PRIVATE);
        mWorkingTempDir = working_dir.getString("WORKING_DIR", null);

        SharedPreferences dl_size = getApplicationContext().getSharedPreferences("MENU_DLSIZE", Context.MODE_PRIVATE);
        mDLSizeOptionValue = dl_size.getInt("MENU_DLSIZE", 0);
    }

    /**
     * Writes the working folder, the download size option and the camera or phone choice with
     * apply, which returns before the disk write finishes. onPause calls it.
     */
    private void SaveInstanceStateData() {
        SharedPreferences.Editor camera_ssid = getApplicationContext().getSharedPreferences("CAMERA_SSID", Context.MODE_PRIVATE).edit();

        SharedPreferences.Editor working_dir = getApplicationContext().getSharedPreferences("WORKING_DIR", Context.MODE_PRIVATE).edit();
        working_dir.putString("WORKING_DIR", mWorkingTempDir);
        working_dir.apply();

        SharedPreferences.Editor dl_size = getApplicationContext().getSharedPreferences("MENU_DLSIZE", Context.MODE_PRIVATE).edit();
        dl_size.putInt("MENU_DLSIZE", mDLSizeOptionValue);
        dl_size.apply();

        SharedPreferences.Editor camera_phone = getApplicationContext().getSharedPreferences("IS_CAMERA_SELECTED", Context.MODE_PRIVATE).edit();
        camera_phone.putBoolean("IS_CAMERA_SELECTED", mIsCameraSelected);
        camera_phone.apply();
    }

    private void ClearMemCache() {
        AoDBug.i(TAG, "clear memory cache");
        mLruCache.evictAll();
    }

    public List<ScanResult> GetWiFiScanResult() {

        List<ScanResult> scanResult = myWifiRoamer.GetScanList();

        return scanResult;
    }

    /**
     * Drops every pending message and runnable on the internal handler, including the delayed
     * power-off and delete steps.
     */
    private void RemoveAllHandler() {
        if (mInternalMsgHandler != null) {
            mInternalMsgHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * While fragment index 2 is in the back stack during a delete action, going back empties the
     * camera delete queue and sets the cancel flag before the fragments handle the key.
     */
    @Override
    public void onBackPressed() {
        AoDBug.i(TAG, "onBackPressed()");
        if (mFragmentManager.SearchFragmentInStack(2L) && mActionItemSelected == ActionItemSelected.DELETE) {
            mQueue4DeleteDSC.clear();
            mIsDeleteCancel = true;
        }
        mFragmentManager.onBackPressed();
    }

    /**
     * Handles results from screens this activity started. Request 40963 finishes the
     * delete-permission flow, 40966 marks the return from the video chooser, and the other codes
     * are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AoDBug.e(TAG, "requestCode : " + requestCode + " resultCode : " + resultCode);
        switch (requestCode) {
            case 40961:
            case 40962:
                AoDBug.e(TAG, "Pb on !! from change pwd UI or about UI ...");
                if (resultCode == 45057) {
                    checkDSCConnection();
                    IAo_ShowDisconnected();
                } else if (resultCode == 45057) {
                    data.setClass(this, AoStartupActivity.class);
                    data.setAction("ERR_DV_DISCONNECT");
                    startActivity(data);
                    this.finish();
                }
                break;
            // After the user grants the delete request, each stored item is checked by opening its
            // URI for read and write. Items that throw are skipped. Matching thumbnail records are
            // marked with file_action 2 and passed into the normal delete flow, and the stored
            // list is then cleared.
            case 40963:
                Log.d(TAG, "onActivityResult: wait to delete");
                if(resultCode == RESULT_OK){
                    Log.d(TAG, "onActivityResult: test delete processing in");

                    int i, size;
                    SharedPreferences sp = getSharedPreferences("delete_permission_check", Context.MODE_PRIVATE);
                    size = sp.getInt("DeleteList", 0);
                    ArrayList<FileTable> tempDelList = new ArrayList<FileTable>();
                    int j=0;
                    // Stored keys are 1-based: entry i is read from "item_(i+1)" and
                    // "item_path_(i+1)", so a count of 2 reads item_1 and item_2.
                    for (i = 0; i < size; i++) {
                        j = i;
                        Log.d(TAG, "onActivityResult: ### position = " + i);
                        String position = String.valueOf(++j);
                        String item_uri = sp.getString("item_" + position, null);
                        String item_path = sp.getString("item_path_" + position, null);
                        try {
                            AssetFileDescriptor afd = mContext.getContentResolver().openAssetFileDescriptor(Uri.parse(item_uri), "rw");
                            try {
                                afd.close();
                            } catch (IOException iox) {
                                iox.printStackTrace();
                            }

                            // Builds the thumbnail name from the raw record: "101", then the raw
                            // name from index 3 up to its last dot, then ".thm". For example
                            // "102@T#A.jpg" gives "101@T#A.thm".
                            String thm_path = "101" + mDataBase.GetFileTableByRawLocalPath(item_path).loc_mac_filename.substring(3, mDataBase.GetFileTableByRawLocalPath(item_path).loc_mac_filename.lastIndexOf(".")) + ".thm";
                            FileTable ft = mDataBase.GetFileTable(thm_path);

                            Log.d(TAG, "onActivityResult: add delete list");
                            if (ft != null) {
                                ft.file_action = 2;
                                tempDelList.add(ft);
                            }
                        } catch (FileNotFoundException fnfe) {
                            fnfe.printStackTrace();
                        } catch (RecoverableSecurityException e) {
                            Log.d(TAG, "onActivityResult: not add delete list");
                            e.printStackTrace();
                        }
                    }

                    // Marks the permission flow so the next onResume skips the fragment manager
                    // once. It then runs the delete as if the user had confirmed it.
                    if (tempDelList.size() > 0) {
                        isDeletePermissionOpen = true;
                        Log.e(TAG, "onActivityResult: count = " + tempDelList.size());
                        IAo_AssignedToDelete(tempDelList);
                        IAo_SetActionItemSelected(ActionItemSelected.DELETE);
                        IAo_Delete_YesClick();
                    }

                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    editor.commit();
                }
                break;
            case 40964:
                Log.d(TAG, "onActivityResult: wait to regen");
                break;
            case 40965:
                Log.d(TAG, "SHAREDPREFERENCES_MOVE_FILE move file done");
                break;
            case 40966:
                mHas3rdPartyTask = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void IAo_About_registerNotifyListener(IActivityNotification pAbout_Listener) {
        mToAboutUICallback = pAbout_Listener;
    }

    @Override
    public void IAo_About_unregisterNotifyListener() {
        mToAboutUICallback = null;
    }

    @Override
    public void IAo_About_onBackKeyClick() {
        AoDBug.d(TAG, "pb.onBackKeyClick()");
    }

    /**
     * Returns the device firmware version, or the product name when the version is empty. Without
     * a device manager it returns the "no device" string.
     */
    @Override
    public String IAo_About_getFWVersion() {
        String sVerison = null;
        if (myAoDeviceManager != null) {
            sVerison = myAoDeviceManager.aoDeviceGetFWVersion();
            if (sVerison == null || sVerison.isEmpty()) {
                sVerison = myAoDeviceManager.aoDeviceGetProductName();
            }
        } else {
            sVerison = this.getResources().getText(R.string.STR_nodevice_title).toString();
        }
        return sVerison;
    }

    @Override
    public void registLVCallBack(IRequest_FragmentToDo mLVCallback) {
        if (mFrgCallback != null) {
            mFrgCallback.remove(mLVCallback);
            mFrgCallback.add(mLVCallback);
        }
    }

    @Override
    public void unRegistLVCallBack(IRequest_FragmentToDo mLVCallback) {
        if (mFrgCallback != null) {
            mFrgCallback.remove(mLVCallback);
        }
    }

    /**
     * Answers numbered requests from fragments. Only the connection-state query and the
     * download-size query return a Bundle, and every other case returns null. Setting the download
     * size also writes it straight to preferences.
     */
    @Override
    public Bundle request_ActivityToDo(int subFragmentlvID, Bundle outContainer, Object param1) {
        Bundle bundle = null;
        switch (subFragmentlvID) {
            case -1879048240: // check device connect state
                checkDSCConnection();
                bundle = new Bundle();
                bundle.putBoolean("aofFrg.pb.checkdevice.connect.state", mIsDSCConnected);
                return bundle;

            case -2147480829:
                checkDSCConnection();
                break;

            case -1879048230:
            case -1879048229:

                break;
            case -2147483485: // show about page
                mFragmentManager.UpdateUI_ShowAbout();
                break;
            case -2147483486: // open drawer menu
                mFragmentManager.UpdateUI_OpenDrawerMenu();
                break;
            case -2147483488: // close drawer menu
                mFragmentManager.UpdateUI_CloseDrawerMenu();
                break;

            case -1879048224: // query download size option
                bundle = new Bundle();
                bundle.putInt("aofFrg.paravalue.dlsize", mDLSizeOptionValue);
                return bundle;

            case -1879048208: // set download size option
                mDLSizeOptionValue = outContainer.getInt("aofFrg.paravalue.dlsize");
                SharedPreferences.Editor dl_size = getApplicationContext().getSharedPreferences("MENU_DLSIZE", Context.MODE_PRIVATE).edit();
                dl_size.putInt("MENU_DLSIZE", mDLSizeOptionValue);
                dl_size.apply();
                break;

            default:
                AoDBug.e(TAG, "not implement yet; requestCode=" + subFragmentlvID);
                break;
        }
        return null;
    }

    @Override
    public boolean IAo_IsCameraSelected() {
        return mIsCameraSelected;
    }

    @Override
    public void IAo_SetCameraSelected(boolean isSelected) {
        SetCameraSelected(isSelected);
    }

    /**
     * Records the choice in both the static flag and mLastCameraPhone (1 for camera, 2 for phone),
     * then tells the fragment manager.
     */
    public void SetCameraSelected(boolean isSelected) {
        mIsCameraSelected = isSelected;

        if (isSelected)
            mLastCameraPhone = 1;
        else
            mLastCameraPhone = 2;

        mFragmentManager.setCameraSelected(isSelected);

        AoDBug.i(TAG, "SetCameraSelected() mIsCameraSelected:" + mIsCameraSelected);
        AoDBug.i(TAG, "SetCameraSelected mLastCameraPhone:" + mLastCameraPhone);
    }

    @Override
    public void IAo_SetCurrentImage_Camera(int iValue) {
        mCurrentImage_Camera = iValue;
    }

    @Override
    public void IAo_SetCurrentImage_Phone(int iValue) {
        mCurrentImage_Phone = iValue;
    }

    @Override
    public int IAo_GetCurrentImage_Camera() {
        return mCurrentImage_Camera;
    }

    @Override
    public int IAo_GetCurrentImage_Phone() {
        return mCurrentImage_Phone;
    }

    /**
     * Reads the launcher again from the current intent extras. After onStart removed the key, it
     * reports background for null extras and startup for a bundle without the key.
     */
    @Override
    public int IAo_GetWakeFrom() {
        return IsActiverStartup(getIntent().getExtras());
    }

    /**
     * Maps curState to 0 through 4 in declaration order, and any other state to -1. curState has
     * to be set by then, because switching on a null enum throws.
     */
    @Override
    public int IAo_getCurrentDeviceState() {
        Log.d(TAG, "IAo_getCurrentDeviceState curState = " + curState);
        switch (curState) {
            case AP_MODE:
                return 0;
            case NOT_CONNECT:
                return 1;
            case NEED_TO_BROADCAST:
                return 2;
            case DEVICE_NEED_INIT:
                return 3;
            case DEVICE_ALREADY_INITED:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Removes the pending CheckState timeout before leaving, so it does not fire after the live
     * view has taken over.
     */
    @Override
    public void IAo_EnterLiveView() {
        if (mHandler != null) {
            mHandler.removeCallbacks(CheckState);
        }

        this.finish();
        EnterLiveView();
    }

    /**
     * Opens the live view with CLEAR_TOP and REORDER_TO_FRONT and finishes this activity. Errors
     * are printed and otherwise ignored.
     */
    public void EnterLiveView() {
        try {
            Log.d(TAG, "EnterLiveView");

            mRemoteLiveView = new Intent(AoPlaybackActivity.this, AoLiveView.class);
            mRemoteLiveView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mRemoteLiveView);
            this.finish();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }


    @Override
    public FragmentManager IAo_GetFragmentManager() {
        return this.getSupportFragmentManager();
    }

    @Override
    public void IAo_GoBackPreviousFragment() {
        mFragmentManager.goBackPreviousFragment();
    }

    @Override
    public void IAo_ToShowToast(String name) {
        aoToShowToast(name);
    }

    @Override
    public void IAo_FinishActivity() {
        this.finish();
    }
    //------- downloading -------

    @Override
    public int IAo_GetTotalDownloadCount() {
        // The counters below are plain fields that AoDownloadFile and the fragments read and
        // write. "Finish" is the sum of successes and failures.
        return mTotalDownloadCount;
    }

    @Override
    public int IAo_GetDownloadCountSuccess() {
        return mRawDownloadCount_Success;
    }

    @Override
    public int IAo_GetDownloadCountFail() {
        return mRawDownloadCount_Fail;
    }

    @Override
    public int IAo_GetDownloadCountFinish() {
        return (mRawDownloadCount_Success + mRawDownloadCount_Fail);
    }

    @Override
    public void IAo_SetDownloadCountSuccess(int count) {
        mRawDownloadCount_Success = count;
    }

    @Override
    public void IAo_setDownloadCountFail(int count) {
        mRawDownloadCount_Fail = count;
    }

    @Override
    public void IAo_SendStartDownloadMessage() {
        Message msg = new Message();
        msg.what = 36;
        AoDBug.i(TAG, "IAo_SendStartDownloadMessage");
        mInternalMsgHandler.sendMessage(msg);
    }

    @Override
    public int IAo_GetResumeDownloadList() {
        return mAoDownloadFile.getResumeDownloadListSize();
    }

    @Override
    public void IAo_SendResumeDownloadMessage() {
        Message msg = new Message();
        msg.what = 37;
        AoDBug.i(TAG, "IAo_SendResumeDownloadMessage");
        mInternalMsgHandler.sendMessage(msg);
    }

    @Override
    public void IAo_SetDownloadPause(boolean flag) {
        AoDBug.i(TAG, "set download pause:" + flag);
        mIsDownloadPause = flag;
    }

    @Override
    public void IAo_SetRestartPauseFlag(boolean flag) {
        AoDBug.i(TAG, "set download pause:" + flag);
        mIsDownloadPause = flag;
    }

    /**
     * Cancelling also releases a pause, so a cancelled download does not stay paused.
     */
    @Override
    public void IAo_SetDownloadCancel(boolean flag) {
        AoDBug.i(TAG, "set download cancel:" + flag);
        mIsDownloadCancelled = flag;
        if (mIsDownloadCancelled == true) {
            if (mIsDownloadPause == true) {
                mIsDownloadPause = false;
                AoDBug.i(TAG, "IAo_SetDownloadCancel() mIsDownloadPause:" + mIsDownloadPause);
            }
        }
    }

    @Override
    public void IAo_onHttpDownloadStart(HttpFileInfo httFile) {
        mAoDownloadFile.onHttpDownloadStart(httFile);
    }

    @Override
    public void IAo_onHttpDownloadComplete(HttpFileInfo httFile, boolean filecreated) {
        mAoDownloadFile.onHttpDownloadComplete(httFile, filecreated);
    }

    @Override
    public void IAo_onHttpDownloadFail(HttpFileInfo httFile, int reason) {
        mAoDownloadFile.onHttpDownloadFail(httFile, reason);
    }

    public void DownloadSelectedFiles() {
        mAoDownloadFile.DownloadRawAndSCN(mAoDownloadFile.getDownloadFTableList());
    }

    @Override
    public boolean IAo_GetDownloadingFlag() {
        return mIsDownloading;
    }

    @Override
    public void IAo_SetDownloadingFlag(boolean flag) {
        mIsDownloading = flag;
    }

    /**
     * Keeps a copy of the selection for later sharing, but only in share or download mode, then
     * passes the list to AoDownloadFile.
     */
    @Override
    public void IAo_AssignSelectedFilesToDownload(ArrayList<AoMediaInfo> aoMediaInfo) {
        if (mActionItemSelected == ActionItemSelected.SHARE || mActionItemSelected == ActionItemSelected.DOWNLOAD) {
            mFetchItems = new ArrayList<>(aoMediaInfo);
        }
        mAoDownloadFile.AssignSelectedFilesToDownload(aoMediaInfo);
    }

    @Override
    public boolean IAo_GetDownloadCancel() {
        return mIsDownloadCancelled;
    }

    @Override
    public boolean IAo_GetDownloadPause() {
        return mIsDownloadPause;
    }

    /**
     * Fetches the screennail of camera file number sequence for single view. An index outside
     * mHFSFilesList returns without doing anything. A file already recorded locally posts message
     * 83 at once. The same file currently downloading is not queued again, and anything else is
     * fetched on an AsyncHttpTask.
     */
    @Override
    public void IAo_DLScnFromCamera(int sequence, boolean isRotate) {

        int fileCount = mHFSFilesList.size();
        AoDBug.d(TAG, "SCN sequence = " + sequence + " and mHFSFilesList.size() = " + fileCount);
        mIsFromSingleView = isRotate;

        if (fileCount <= sequence || sequence < 0) {
            AoDBug.i(TAG, "SCN sequence =" + sequence + " and mHFSFilesList.size() = " + fileCount);

            return;
        }

        mWaitScnFromCameraReady = true;
        HttpFileInfo Mfile = mHFSFilesList.get(sequence);
        Mfile.file_type4action = 2;

        // The database has a row for the local screennail, so the wait flag is cleared and the
        // ready message 83 reaches the fragments through the handler.
        if (CheckIfFileExistInLocal(Mfile)) {
            mDL_scn_local_file = Mfile.GetLocalCameraScnFile();
            mWaitScnFromCameraReady = false;
            Message msg = new Message();
            msg.what = 83;
            AoDBug.i(TAG, "send msg : SCN picture ready");
            mInternalMsgHandler.sendMessage(msg);

        } else {
            // While the downloader reports state 1 and its current file has the same camera
            // screennail path, only the expected path is recorded and the duplicate request is
            // dropped.
            if (mDownloadUtility.GetDownloadState() == 1) {
                HttpFileInfo currentFile = mDownloadUtility.GetCurrentDownloadFile();
                if (Mfile.GetLocalCameraScnFile().equals(currentFile.GetLocalCameraScnFile())) {
                    mDL_scn_local_file = Mfile.GetLocalCameraScnFile();
                    Log.d(TAG, "IAo_DLScnFromCamera: File RepeatDownload!");
                    return;
                }
            }
            new AsyncHttpTask().execute(Mfile);
        }
    }


    @Override
    public boolean IAo_IsSmallDLSizeApplied() {
        boolean isDLSmallSizeFile = false;
        if (mDLSizeOptionValue == 1) {
            isDLSmallSizeFile = true;
        }

        return isDLSmallSizeFile;
    }


    /**
     * Returns the first free sequence number for a raw path. If "/d/a.jpg" and "/d/a_1.jpg" exist
     * but "/d/a_2.jpg" does not, the result is "2". A path that does not exist returns "0".
     */
    private String GetRawFileSeq(String raw_filePath) {
        String RawDir = AoPlaybackUtility.GetDir_inFullPath(raw_filePath);
        String rawfilename = AoPlaybackUtility.GetFileName_inFullPath(raw_filePath);
        File originalFile;

        originalFile = new File(raw_filePath);
        int sequence_scn = 0;
        while (originalFile.exists()) {
            int dotIndex = rawfilename.lastIndexOf(".");
            String newfilename = rawfilename.substring(0, dotIndex) + "_" + (++sequence_scn) + rawfilename.substring(dotIndex);
            originalFile = new File(RawDir, newfilename);
        }
        if (sequence_scn == 0) {
            return "0";
        }

        return String.format("%d", sequence_scn);
    }

    @Override
    public HttpFileInfo IAo_AdjustFileNameWithSequence(HttpFileInfo mfile) {
        return AdjustFileNameWithSequence(mfile);
    }

    /**
     * Gives the thumbnail, screennail, file name and raw path the same sequence suffix. The raw
     * path is rewritten last because each call computes the sequence from the original raw path.
     * Renaming it first would make the others probe the new name.
     */
    public HttpFileInfo AdjustFileNameWithSequence(HttpFileInfo mfile) {
        String rawFile = mfile.fullpath_local_raw;

        rawFile = AddScnThmWithNewSequence(mfile.fullpath_local_raw, mfile.fullpath_local_thm_phone);
        mfile.fullpath_local_thm_phone = rawFile;
        rawFile = AddScnThmWithNewSequence(mfile.fullpath_local_raw, mfile.fullpath_local_scn_phone);
        mfile.fullpath_local_scn_phone = rawFile;

        rawFile = AddScnThmWithNewSequence(mfile.fullpath_local_raw, mfile.filename);
        mfile.filename = rawFile;
        rawFile = AddScnThmWithNewSequence(mfile.fullpath_local_raw, mfile.fullpath_local_raw);
        mfile.fullpath_local_raw = rawFile;

        return mfile;
    }

    @Override
    public Bitmap IAo_GetBadImage() {
        return BitmapFactory.decodeResource(getResources(), R.mipmap.pbk_imageerror);
    }

    @Override
    public void IAo_writeBitmapToFile(String destFile, Bitmap image) {
        AoDownloadFile.writeBitmapToFile(destFile, image);
    }

    /**
     * Appends the raw file's free sequence to another name. Compound names containing "@" get
     * their header part replaced by the tail part plus "_" and the sequence. Other names get the
     * sequence before the extension. Sequence 0 leaves the name unchanged.
     */
    public String AddScnThmWithNewSequence(String rawPath, String new_filePath) {
        String seqStr = GetRawFileSeq(rawPath);
        int nSeq = Integer.parseInt(seqStr);

        if (new_filePath.contains("@")) {
            String header = AoPlaybackUtility.GetDataInCompoundFileName(new_filePath, 3);
            String tail = AoPlaybackUtility.GetDataInCompoundFileName(new_filePath, 7);

            if (nSeq > 0) {
                String tmp = tail + "_" + seqStr;
                new_filePath = new_filePath.replaceAll(header, tmp);
            }
        } else {
            if (nSeq > 0)
                new_filePath = GetNameWithNewSequence(new_filePath, nSeq);
        }

        return new_filePath;
    }

    /**
     * Joins the name without its extension, "_" and the number, then the GetExtName result. For
     * example, sequence 2 on ".../a" plus its extension gives ".../a_2" followed by that
     * extension.
     */
    private String GetNameWithNewSequence(String inputFileFullPath, int nSeq) {
        String ext = AoPlaybackUtility.GetExtName(inputFileFullPath);
        String newPathWithoutSeq = AoPlaybackUtility.GetNameWithoutExt(inputFileFullPath);
        String newFullPath = newPathWithoutSeq + "_" + nSeq + ext;

        return newFullPath;
    }

    @Override
    public boolean IAo_GetDownloadCancelDialogShowFlag() {
        return mIsDownloadCancelDialogShow;
    }

    @Override
    public void IAo_SetDownloadCancelDialogShowFlag(boolean flag) {
        AoDBug.i(TAG, "#### IAo_SetDownloadCancelDialogShowFlag:" + flag);
        mIsDownloadCancelDialogShow = flag;
    }

    @Override
    public void IAo_SetResumeDownloadHttpList(ArrayList<HttpFileInfo> resumeList) {
        mAoDownloadFile.resumeDownload(resumeList);
    }

    @Override
    public ArrayList<HttpFileInfo> IAo_GetDownloadFileList() {
        return mHFSFilesList;
    }

    @Override
    public void IAo_SendDownloadInitCountMessage() {
        Message msg = new Message();
        msg.what = 34;
        mInternalMsgHandler.sendMessage(msg);
    }

    /**
     * Only when the previous fragment index is 0 are both positions reset and message 82 posted.
     * The fragment manager handles that message.
     */
    @Override
    public void IAo_SendShowFirstPicMessage() {
        if (mFragmentManager.GetPreviousFrgIndex() == 0L) {
            mCurrentImage_Camera = 0;
            mCurrentImage_Phone = 0;
            Message msg = new Message();
            msg.what = 82;
            AoDBug.i(TAG, "send msg : show first picture");
            mInternalMsgHandler.sendMessage(msg);
        }
    }

    @Override
    public void IAo_SendScnPicReadyMessage() {
        Message msg = new Message();
        msg.what = 83;
        AoDBug.i(TAG, "send msg : SCN picture ready");
        mInternalMsgHandler.sendMessage(msg);
    }

    @Override
    public void IAo_SendDownloadAllFinish() {
        Message msg = new Message();
        msg.what = 38;
        AoDBug.i(TAG, "send msg : download all finish");
        mInternalMsgHandler.sendMessage(msg);
    }

    /**
     * Creates and starts the download task on first use. Every call syncs the camera model into
     * the returned task.
     */
    @Override
    public DownloadUtility IAo_HFSStart() {
        if (mDownloadUtility == null) {
            mDownloadUtility = new DownloadUtility(AoPlaybackActivity.this);
            AoDBug.i(TAG, "RestartHFS()");
            if (mDownloadUtility != null) {
                mDownloadUtility.syncCameraModel(mCameraModelSeries);
                if (!mDownloadUtility.IsDownloadTaskRunning()) {
                    mDownloadUtility.StartHttpDownloadTask();
                }
            }
        }
        mDownloadUtility.syncCameraModel(mCameraModelSeries);
        return mDownloadUtility;
    }

    @Override
    public void IAo_RestartHFS() {
        if (mDownloadUtility == null) {
            mDownloadUtility = new DownloadUtility(AoPlaybackActivity.this);
            AoDBug.i(TAG, "RestartHFS()");
            if (mDownloadUtility != null) {
                mDownloadUtility.syncCameraModel(mCameraModelSeries);
                if (!mDownloadUtility.IsDownloadTaskRunning()) {
                    mDownloadUtility.StartHttpDownloadTask();
                }
            }
        }
        mDownloadUtility.syncCameraModel(mCameraModelSeries);
    }

    @Override
    public boolean IAo_GetWaitScnFromCameraReady() {
        return mWaitScnFromCameraReady;
    }

    @Override
    public void IAo_SetWaitScnFromCameraReady(boolean flag) {
        mWaitScnFromCameraReady = flag;
    }

    @Override
    public void IAo_SetCurrentDownloadFile(HttpFileInfo file) {
        this.mCurrentDownloadingFile = file;
    }

    /**
     * Cancels the active download and clears the downloading flag. The fragment and counter reset
     * happen separately in IAo_onCancelDownload_YesClick.
     */
    @Override
    public void IAo_onCancelDownload() {
        CancelDownload();
        mIsDownloading = false;
    }


    @Override
    public void IAo_onCancelDownload_YesClick() {
        mFragmentManager.onCancelDownload_YesClick();
        mRawDownloadCount_Success = 0;
        mRawDownloadCount_Fail = 0;
    }

    @Override
    public void IAo_onCancelDownload_NoClick() {
        mFragmentManager.onCancelDownload_NoClick();
    }

    @Override
    public void IAo_onHttpSetProgress(double progress) {
        mAoDownloadFile.onHttpSetProgress(progress);
    }

    /**
     * Records a raw file written by the app, asks the media scanner to index it, and then adds a
     * screennail and a thumbnail record for it. The same FileTable object is changed and added
     * three times in that order.
     */
    @Override
    public void IAo_FilesToOutput(FileTable single, String filename) {

        synchronized (mDataBase) {
            AoDBug.d("FTable", "FTable = " + single.toString());
            mDataBase.AddFileTable(single);
        }

        InformOS2UpdateDBAfterFileAddDelete(this, single.raw_local_path);


        // Derived records point into the phone folder under the media root.
        String path = mLocal_Media + AoConstantsPb.Dir_Phone + "/";
        //to fill SCN data to database for each raw
        single.loc_type = 105;
        single.file_type = 2;
        // Names follow "<type>@<date_time>#<name>$<name>.<ext>". For example, name A at time T
        // gives "105@T#A$A.scn" here and "101@T#A$A.thm" below.
        single.file_name = single.loc_type + "@" + single.date_time + "#" +
                filename + "$" + filename + ".scn";
        single.local_path = path + single.file_name;
        single.loc_mac_filename = single.file_name;
        synchronized (mDataBase) {
            AoDBug.d("FTable", "scn FTable = " + single.toString());
            mDataBase.AddFileTable(single);
        }

        //to fill THM data to database for each raw
        single.loc_type = 101;
        single.file_type = 1;
        single.file_name = single.loc_type + "@" + single.date_time + "#" +
                filename + "$" + filename + ".thm";
        single.local_path = path + single.file_name;
        single.loc_mac_filename = single.file_name;
        synchronized (mDataBase) {
            AoDBug.d("FTable", "thm FTable = " + single.toString());
            mDataBase.AddFileTable(single);
        }
    }

    @Override
    public boolean IAo_GetOutputFlag() {
        return mOutput;
    }

    @Override
    public void IAo_SetOutputFlag(boolean flag) {
        mOutput = flag;
    }

    @Override
    public boolean IAo_GetExpanderViewShareFlag() {
        return mShare;
    }

    @Override
    public void IAo_SetExpanderViewShareFlag(boolean flag) {
        mShare = flag;
    }


    @Override
    public void IAo_AssignSelectedFilesToDelete(boolean deleteLocal, ArrayList<AoMediaInfo> aoMediaInfo) {
        mAoDeleteFile.AssignSelectedFilesToDelete(deleteLocal, aoMediaInfo);
    }

    @Override
    public void IAo_onHttpDeleteLocalFile(String filePath) {
        onHttpDeleteLocalFile(filePath);
    }

    public void onHttpDeleteLocalFile(String file) {

        AoPlaybackUtility.DeleteFile(file);
    }

    @Override
    public void IAo_AssignedToDelete(ArrayList<FileTable> AoFTableList) {
        mAoDeleteFile.AssignedToDelete(AoFTableList);
    }

    /**
     * Creates and starts the delete task on first use and returns the shared instance.
     */
    @Override
    public DeleteUtility IAo_HFSStartDelete() {
        if (mDeleteUtility == null) {
            mDeleteUtility = new DeleteUtility(AoPlaybackActivity.this);
            AoDBug.i(TAG, "RestartHFS()");
            if (mDeleteUtility != null) {
                if (!mDeleteUtility.IsDeleteTaskRunning()) {
                    mDeleteUtility.StartHttpDeleteTask();
                }
            }
        }
        return mDeleteUtility;
    }


    @Override
    public void IAo_ClearQueue4DeleteDSC() {
        mQueue4DeleteDSC.clear();
    }

    @Override
    public Queue<HttpFileInfo> IAo_GetQueue4DeleteDSC() {
        return mQueue4DeleteDSC;
    }

    @Override
    public void IAo_SetDeleteCancel(boolean flag) {
        mIsDeleteCancel = flag;
    }

    @Override
    public boolean IAo_GetDeleteCancel() {
        return mIsDeleteCancel;
    }


    @Override
    public void IAo_DeleteDBData(String loc_mac_filename) {
        synchronized (mDataBase) {
            mDataBase.DeleteFileTable(loc_mac_filename);
        }
    }

    @Override
    public ArrayList<AoDeviceDscFile> IAo_getMediaFileList() {
        return mMediaFileList;
    }

    /**
     * Starts the delete flow by posting message 50 to the internal handler.
     */
    @Override
    public void IAo_Delete_YesClick() {
        Message msg = new Message();
        msg.what = 50;
        AoDBug.i(TAG, "send delete message");
        mInternalMsgHandler.sendMessage(msg);
    }

    /**
     * Rebuilds mFetchItems in share mode only. JPG, MP4 and MOV paths are shared directly. Any
     * other path is replaced by the raw file path found through its thumbnail record (type 100 on
     * the camera side, 101 on the phone side), and entries without a record are dropped.
     */
    @Override
    public void IAo_AssignSelectedFilesToShare(ArrayList<AoMediaInfo> aoMediaInfoList) {

        if (mActionItemSelected == ActionItemSelected.SHARE) {
            if (mFetchItems != null) {
                mFetchItems.clear();
            }
            mFetchItems = new ArrayList<>();
            int size = aoMediaInfoList.size();
            for (int i = 0; i < size; i++) {
                synchronized (mDataBase) {
                    AoMediaInfo info = aoMediaInfoList.get(i);

                    String filename = AoPlaybackUtility.GetFileName_inFullPath(info.getFilePath());
                    if (!filename.toLowerCase().endsWith(".jpg") && !filename.toLowerCase().endsWith(".mp4") && !filename.toLowerCase().endsWith(".mov")) {
                        FileTable Phonefile_table = null;
                        if (mIsCameraSelected) {
                            String loc_mac_filename = info.getLocMacFilename(100);
                            Phonefile_table = mDataBase.GetFileTable(loc_mac_filename);
                        } else {
                            String loc_mac_filename = info.getLocMacFilename(101);
                            Phonefile_table = mDataBase.GetFileTable(loc_mac_filename);
                        }

                        if (Phonefile_table != null) {
                            AoMediaInfo mInfo = new AoMediaInfo();
                            mInfo.setFilePath(Phonefile_table.raw_local_path);
                            mFetchItems.add(mInfo);
                        }
                    } else {
                        mFetchItems.add(info);
                    }
                }
            }
        }
    }

    /**
     * Hands the Wi-Fi roamer and connectivity service to the fragments, but only when permissions
     * passed.
     */
    @Override
    public void IAo_InitNoticeView() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mIsPermissionOK) {
            mFragmentManager.InitNoticeView(myWifiRoamer, connectivityManager);
        }
    }

    @Override
    public void IAo_OptionShare() {
        AoDBug.d(TAG, "IAo_OptionShare():mFetchItems==null: " + (mFetchItems == null));
        ShareMultipleMedia(mFetchItems);
    }

    @Override
    public void IAo_SetShareFiles(ArrayList<AoMediaInfo> aoFetchItems) {
        SetShareFiles(aoFetchItems);
    }

    private void SetShareFiles(ArrayList<AoMediaInfo> aoFetchItems) {
        mFetchItems = aoFetchItems;
    }

    @Override
    public void IAo_SetUnfoldMode(int unfold_mode) {
        mExpMode = unfold_mode;
    }

    @Override
    public int IAo_GetUnfoldMode() {
        return mExpMode;
    }


    //----------------database----------------

    @Override
    public FileTable IAo_GetDBData(int curr_sequence, int view_count) {
        return GetDBData(curr_sequence, view_count);
    }

    /**
     * The database queries below are unguarded and assume an open helper, so they must not run
     * after DeInitDataBase.
     */
    public FileTable GetDBData(int curr_sequence, int view_count) {
        return mDataBase.GetFileTableOrderByTime(curr_sequence, view_count);
    }

    @Override
    public int IAo_GetDBDataCount(int LocActionType) {
        return GetDBDataCount(LocActionType);
    }

    public int GetDBDataCount(int LocActionType) {
        return mDataBase.GetFileTableOrderByTimeCount(LocActionType);
    }

    @Override
    public ArrayList<FileTable> IAo_GetDBDataList(int LocActionType) {
        return GetDBDataList(LocActionType);
    }

    public ArrayList<FileTable> GetDBDataList(int LocActionType) {
        return mDataBase.GetFileTableOrderByTimeList(LocActionType);
    }

    @Override
    public FileTable IAo_GetFileTable(String loc_mac_filename) {
        return GetFileTable(loc_mac_filename);
    }

    private FileTable GetFileTable(String loc_mac_filename) {
        AoDBug.i(TAG, "GetFileTable() loc_mac_filename:" + loc_mac_filename);
        return mDataBase.GetFileTable(loc_mac_filename);
    }

    @Override
    public void IAo_SyncCamera_DB() {
        SyncCamera_DB();
    }

    /**
     * Returns to the startup screen with the "ERR_DV_DISCONNECT" action and finishes, except
     * during sharing, when the activity stays.
     */
    @Override
    public void IAo_ShowDisconnected() {
        if (mActionItemSelected != ActionItemSelected.SHARE) {
            Intent intent = new Intent(AoPlaybackActivity.this, AoStartupActivity.class);
            intent.setAction("ERR_DV_DISCONNECT");
            AoPlaybackActivity.this.startActivity(intent);
            AoPlaybackActivity.this.finish();
        }
    }

    @Override
    public boolean IAo_IsWifiConnected() {
        return IsOurWiFiName();
    }


    @Override
    public boolean IAo_GetAppRestartFlag() {
        return mAppRestart;
    }

    @Override
    public void IAo_SetAppRestartFlag(boolean flag) {
        mAppRestart = flag;
    }

    /**
     * Repeats onStart's device setup after the Wi-Fi has changed. It re-registers with the base
     * class device manager first, then branches on the new state. Unlike onStart, the already
     * initialised case does not set the first image flag.
     */
    @Override
    public void IAo_restartWifiConnect() {
        curState = null;
        if (mHandler == null) {
            mHandler = new Handler();
        }

        initDeviceWifiStateChange();

        curState = super.aoInitDeviceCommunication();

        AoDBug.i(TAG, "curState:" + curState);
        mFragmentManager.handleDeviceState();

        switch (curState) {
            case AP_MODE:
                AoDBug.i(TAG, "AP_MODE");
                break;

            case NOT_CONNECT:
                AoDBug.i(TAG, "NOT_CONNECT");
                break;

            case NEED_TO_BROADCAST:
                AoDBug.i(TAG, "NEED_TO_BROADCAST");
                AoPlaybackActivity.myAoDeviceManager.AoStartDeviceConnection(false);
                mHandler.postDelayed(CheckState, TIMEOUT);
                break;

            case DEVICE_NEED_INIT:
                AoDBug.i(TAG, "DEVICE_NEED_INIT");
                myAoDeviceManager.sendCommandDeviceInitial();
                break;

            case DEVICE_ALREADY_INITED:
                AoDBug.i(TAG, "DEVICE_ALREADY_INITED");
                if (mIsCameraSelected) {
                    onDeviceInitialResponse(0, null, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void IAo_OnHttpCameraRegenThmScnFile(int index, int type) {
        onHttpCameraRegenThmScnFile(index, type);
    }

    @Override
    public void IAo_OnHttpCameraRegenThmScnFileForFirstDownload(int index, int type) {
        onHttpCameraRegenThmScnFile(index, type);
    }

    /**
     * Asks the camera to regenerate thumbnail or screennail data for one index. Without a device
     * manager the request is dropped.
     */
    public void onHttpCameraRegenThmScnFile(int index, int type) {

        if (myAoDeviceManager != null) {
            myAoDeviceManager.sendCommandRegenThmScnFile(index, type);
        }
    }

    @Override
    public int IAo_GetCurrentVideoDuration() {
        return mCurrentVideoDuration;
    }

    @Override
    public void IAo_SetCurrentVideoDuration(int duration) {
        mCurrentVideoDuration = duration;
    }

    @Override
    public void IAo_Call3rdParty(String fullPathToPlay) {
        CallQuicktimePlayer(fullPathToPlay);
    }

    /**
     * Opens a video in an external player through a chooser. Remote http URLs are passed as they
     * are. On scoped storage a local file becomes a MediaStore content URI found by its name, and
     * otherwise a FileProvider URI whose authority is the package name. The result comes back as
     * request 40966.
     */
    public void CallQuicktimePlayer(String fullPathToPlay) {
        String es;
        try {
            boolean isRemote = fullPathToPlay.trim().toLowerCase().startsWith("http://");
            File playmovie_file;
            Uri playmovie_uri = null;
            Uri playmovie_media_uri = null;
            if (isRemote) {
                es = fullPathToPlay;
            } else {
                playmovie_file = new File(fullPathToPlay);
                if (AoScopedStorage.getAndroidVersion()) {
                    Cursor cursor = ScopedStorageUtility.quickLoadAssignVideoFile(mContext, playmovie_file.getName(), "");
                    if (cursor != null && cursor.moveToFirst()) {
                        AoDBug.i(TAG, "quickLoadVideoFiles cursor size = " + cursor.getCount());
                        playmovie_media_uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex("_id")));
                        es = playmovie_file.getAbsolutePath().replaceFirst("/", "file:///");
                        playmovie_uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), new File(fullPathToPlay));
                    } else {
                        es = null;
                    }
                } else {
                    es = playmovie_file.getAbsolutePath().replaceFirst("/", "file:///");
                    playmovie_uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), new File(fullPathToPlay));
                }
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (isRemote) {
                i.setDataAndType(Uri.parse(es), "video/*");
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(es));
            } else {
                if (AoScopedStorage.getAndroidVersion()) {
                    i.setDataAndType(playmovie_media_uri, this.getContentResolver().getType(playmovie_media_uri));
                } else {
                    i.setDataAndType(playmovie_uri, this.getContentResolver().getType(playmovie_uri));
                }
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(es));
            }
            Intent intent2 = Intent.createChooser(i, "Play this video with");
            // The chooser starts only when some activity can resolve it. Otherwise nothing
            // happens.
            if (intent2.resolveActivity(mContext.getPackageManager()) != null) {
                this.startActivityForResult(intent2, 40966);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Compares each entry's lowercased server path with the argument exactly as given, so callers
     * have to pass a lowercase path. The stored path is returned with its original case, or null
     * if none matches.
     */
    @Override
    public String IAo_GetRawServerPathFromFileList(String fullpath_server) {
        int size = mHFSFilesList.size();
        for (int i = 0; i <= size - 1; i++) {
            HttpFileInfo temp = mHFSFilesList.get(i);
            if (temp.fullpath_server.toLowerCase(Locale.ENGLISH).equals(fullpath_server)) {
                return temp.fullpath_server;
            }
        }

        return null;
    }

    @Override
    public int IAo_GetCameraModelSeries() {
        return mCameraModelSeries;
    }

    @Override
    public String IAo_GetFileName_inFullPath(String fullpath) {
        return AoPlaybackUtility.GetFileName_inFullPath(fullpath);
    }

    @Override
    public Bitmap IAo_DecodeBitmap(String fullpath, int width, int height) {
        return AoPlaybackUtility.decodeSampledBitmapFromUri(fullpath, width, height);
    }

    @Override
    public boolean IAo_CheckIfFileExistInLocal(HttpFileInfo httpFile) {
        return CheckIfFileExistInLocal(httpFile);
    }

    /**
     * Checks the database, not the file system. The action type picks the path and the record
     * type: raw paths with 102, thumbnails with 100, screennails with 104, each using the camera
     * or phone path depending on the side. Any matching row means the file exists.
     */
    public boolean CheckIfFileExistInLocal(HttpFileInfo httpFile) {
        int LocActionType = 0;
        String local_path = null;
        switch (httpFile.file_type4action) {
            case 3:
            case 4:
                local_path = httpFile.fullpath_local_raw;
                LocActionType = 102;
                break;
            case 1:
                if (mIsCameraSelected)
                    local_path = httpFile.GetLocalCameraThmFile();// to find exist file at camera side
                else
                    local_path = httpFile.GetLocalPhoneThmFile();
                LocActionType = 100;
                break;
            case 2:
                if (mIsCameraSelected)
                    local_path = httpFile.GetLocalCameraScnFile();
                else
                    local_path = httpFile.GetLocalPhoneScnFile();

                LocActionType = 104;
                break;
        }

        int rowCount = mDataBase.GetFileTableCountByLocalPath(LocActionType, local_path);

        if (rowCount > 0) {
            return true;
        }

        return false;
    }

    @Override
    public String IAo_ConvertTimeToHHMMSS(long timeInSecond) {
        return AoPlaybackUtility.ConvertTimeToHHMMSS(timeInSecond);
    }

    /**
     * Starting share, download or delete makes sure both HTTP tasks exist before the action
     * begins.
     */
    @Override
    public void IAo_SetActionItemSelected(ActionItemSelected itemSelected) {
        mActionItemSelected = itemSelected;
        if (mActionItemSelected == ActionItemSelected.SHARE || mActionItemSelected == ActionItemSelected.DOWNLOAD || mActionItemSelected == ActionItemSelected.DELETE) {
            RestartHFS();
        }
    }

    @Override
    public ActionItemSelected IAo_GetActionItemSelected() {
        return mActionItemSelected;
    }

    /**
     * Creates the download and delete tasks if missing and starts them if they are not already
     * running. Calling it when both exist only resyncs the camera model.
     */
    private void RestartHFS() {
        if (mDownloadUtility == null) {
            mDownloadUtility = new DownloadUtility(AoPlaybackActivity.this);
            AoDBug.i(TAG, "RestartHFS()");
            if (mDownloadUtility != null) {
                mDownloadUtility.syncCameraModel(mCameraModelSeries);
                if (!mDownloadUtility.IsDownloadTaskRunning()) {
                    mDownloadUtility.StartHttpDownloadTask();
                }
            }
        }
        mDownloadUtility.syncCameraModel(mCameraModelSeries);

        if (mDeleteUtility == null) {
            mDeleteUtility = new DeleteUtility(AoPlaybackActivity.this);
            AoDBug.i(TAG, "RestartHFS()");
            if (mDeleteUtility != null) {
                if (!mDeleteUtility.IsDeleteTaskRunning()) {
                    mDeleteUtility.StartHttpDeleteTask();
                }
            }
        }
    }

    @Override
    public void IAo_SetWaitForFetchUpdatedIndex(boolean flag) {
        SetWaitForFetchUpdatedIndex(flag);
    }

    public void SetWaitForFetchUpdatedIndex(boolean flag) {
        mWaitForFetchUpdatedIndex = flag;
    }

    @Override
    public boolean IAo_GetWaitForFetchUpdatedIndex() {
        return mWaitForFetchUpdatedIndex;
    }

    @Override
    public void IAo_onHttpGetDSCFileList(ArrayList<AoDeviceDscFile> FileList) {
        onHttpGetDSCFileList(FileList);
    }

    /**
     * Rebuilds mHFSFilesList from a fresh camera list, clears old server records, stores the new
     * ones, and then queues duration queries for movies without one. Entries are added from the
     * end of the given list back to its start.
     */
    public void onHttpGetDSCFileList(ArrayList<AoDeviceDscFile> FileList) {
        mDownLoadQueue.clear();
        mMediaFileList = FileList;
        int size = FileList.size();

        long tPre_FragmentID = mFragmentManager.GetPreFrgID();
        AoDBug.e("AAAA", "onHttpGetDSCFileList/tPre_FragmentID:" + tPre_FragmentID);

        if (size > 0) {
            mHFSFilesList.clear();
            ClearServerRecords();

            // The last two entries of the given list get screennail downloads queued, and the rest
            // are marked for thumbnails only. With 5 files, indices 4 and 3 are queued and 2, 1
            // and 0 become thumbnail entries. With 1 file only index 0 is queued.
            int bornDownItemCount = 2;
            if (size <= bornDownItemCount) {
                bornDownItemCount = size;
            }

            for (int i = size - 1; i >= size - bornDownItemCount; i--) {
                AoDeviceDscFile aoDeviceFile = FileList.get(i);
                HttpFileInfo httpFile = new HttpFileInfo();
                httpFile.SetData(aoDeviceFile, mWorkingTempDir, mWorkingRawDir);
                mHFSFilesList.add(httpFile);

                // Screennail prefetching is skipped when the previous fragment ID is 2.
                if (tPre_FragmentID != 2L) {
                    RestartHFS();
                    mAoDownloadFile.SetData2Queue4Download(53, 0, 2, 1, httpFile);
                }
            }
            for (int i = size - bornDownItemCount - 1; i >= 0; i--) {
                AoDeviceDscFile aoDeviceFile = FileList.get(i);
                HttpFileInfo httpFile = new HttpFileInfo();
                httpFile.SetData(aoDeviceFile, mWorkingTempDir, mWorkingRawDir);
                httpFile.file_type4action = 1;
                mHFSFilesList.add(httpFile);
            }
        }
        // Server-side records are inserted as type 106 for the whole list in one synchronized
        // call.
        InsertBulkData2DB(106, mHFSFilesList);
        // the length of each movie the camera's list leaves out, asked of the camera one at a time
        mMovInfoQueue.clear();
        for (HttpFileInfo httpFile : mHFSFilesList) {
            if (httpFile.dscFileInfo.getMovieDuration() < 0 && AoPlaybackUtility.IsVideoFile(httpFile.filename)) {
                mMovInfoQueue.offer(httpFile);
            }
        }
        askMovInfo();
    }

    /**
     * Asks only for the head of the queue. onGetMovInfoResponse removes that head on success and
     * calls this again, so requests go out one after another. A failed response leaves the head in
     * place and sends nothing further.
     */
    private void askMovInfo() {
        if (!mMovInfoQueue.isEmpty()) {
            myAoDeviceManager.sendCommandGetMovInfo(mMovInfoQueue.peek().dscFileInfo);
        }
    }

    /**
     * Passes the camera list to the fragment manager and wakes any thread waiting on this
     * activity's monitor. It returns at once if the database has been released.
     */
    public void getDSCFileList(ArrayList<AoDeviceDscFile> fileList) {
        if (mDataBase == null) {
            return;
        }
        mFragmentManager.onHttpGetDSCFileList(fileList);

        try {
            synchronized (this) {
                notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InsertBulkData2DB(int LocType, ArrayList<HttpFileInfo> httpList) {
        synchronized (mDataBase) {
            mDataBase.InsertBulkData(LocType, httpList, myAoDeviceManager);
        }
    }

    /**
     * Deletes every server record of type 106. It does nothing if the database is closed or its
     * folder does not exist.
     */
    private void ClearServerRecords() {
        if (mDataBase == null) {
            return;
        }

        if (!AoScopedStorage.checkDataBaseDirExist(mLocal_Path_Database)) {
            return;
        }

        synchronized (mDataBase) {
            mDataBase.DeleteFileTable(106);
        }

        AoDBug.i(TAG, "ClearServerRecords()");

    }

    @Override
    public void IAo_ClearServerRecords() {
        ClearServerRecords();
    }

    @Override
    public void IAo_invokeExtStorageMediaScanner() {
        invokeExtStorageMediaScanner(AoPlaybackActivity.this, mLocal_Media);
    }

    /**
     * Requests a media scan for each JPG, MP4 or MOV file directly inside the folder, without
     * descending into sub folders. Paths outside external storage, and null paths, are ignored.
     */
    public void invokeExtStorageMediaScanner(Context mContext, String DirectoryPath) {
        String root_dir = Environment.getExternalStorageDirectory().getPath();
        if (DirectoryPath == null || !DirectoryPath.startsWith(root_dir + "/")) {
            return;
        }
        AoDBug.d("ExternalStorage", "scaning DirectoryPath =" + DirectoryPath);
        File mLocal_MediaDir = new File(DirectoryPath);
        if (mLocal_MediaDir.exists() && mLocal_MediaDir.isDirectory()) {
            File[] files = mLocal_MediaDir.listFiles();
            if (files != null) {
                Uri uri;
                Intent intent;
                for (int i = files.length - 1; i >= 0; i--) {
                    if (files[i].isDirectory()) {
                        continue;
                    }
                    String tmp_filename = files[i].getName();
                    if (!tmp_filename.toLowerCase().endsWith(".jpg") && !tmp_filename.toLowerCase().endsWith(".mp4") && !tmp_filename.toLowerCase().endsWith(".mov")) {
                        continue;
                    }
                    uri = Uri.fromFile(files[i]);
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    mContext.sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void IAo_SetFileTable(FileTable FT) {
        mFTable = FT;
    }

    @Override
    public FileTable IAo_GetFileTable() {
        return mFTable;
    }

    /**
     * Finds the time-ordered position of a screennail by its name with ".scn" as the extension.
     * Camera side uses type 106 and phone side type 105. On the camera side a missing name returns
     * 0 instead of -1, and an empty path returns -1.
     */
    @Override
    public int IAo_QueryScnOrder(String scnFilePath) {
        int sequence = -1;
        String scn_filename;

        if (scnFilePath.isEmpty()) {
            return sequence;
        }
        AoDBug.d(TAG, "...FilePath=" + scnFilePath);

        scn_filename = AoPlaybackUtility.GetFileName_inFullPath(scnFilePath);
        scn_filename = AoPlaybackUtility.ReplaceExtName(scn_filename, ".scn");
        if (mIsCameraSelected) {
            sequence = mDataBase.GetSequenceOrderByTime(106, scn_filename);
            if (sequence < 0) {
                AoDBug.e(TAG, "sequence is -1, when GetSequenceOrderByTime(LOC_TYPE_SERVER,scnfile,null )=" + scn_filename);
                return 0;
            }
            // While no fetch is pending and the index is in range, the single-view path is set to
            // the camera screennail at that position.
            if (!mWaitScnFromCameraReady && (mHFSFilesList.size() > sequence)) {
                mDL_scn_local_file = mHFSFilesList.get(sequence).fullpath_local_scn_camera;
            }
        } else {
            sequence = mDataBase.GetSequenceOrderByTime(105, scn_filename);
        }

        AoDBug.i(TAG, "IAo_QueryScnOrder sequence = " + sequence + ", scnfile= " + scn_filename);
        return sequence;
    }

    /**
     * Same lookup as the path overload, but the name comes from the media info: type 104 on the
     * camera side and 105 on the phone side. A null argument returns -1.
     */
    @Override
    public int IAo_QueryScnOrder(AoMediaInfo singleInfo) {
        int sequence = -1;
        String scn_filename = "";

        if (singleInfo == null) {
            return sequence;
        }
        if (mIsCameraSelected) {
            scn_filename = singleInfo.getLocMacFilename(104);
            sequence = mDataBase.GetSequenceOrderByTime(106, scn_filename);
            if (sequence < 0) {
                AoDBug.e(TAG, "sequence is -1, when GetSequenceOrderByTime(LOC_TYPE_SERVER,scnfile,null )=" + scn_filename);
                return 0;
            }
            if (!mWaitScnFromCameraReady && (mHFSFilesList.size() > sequence)) {
                mDL_scn_local_file = mHFSFilesList.get(sequence).fullpath_local_scn_camera;
            }
        } else {
            scn_filename = singleInfo.getLocMacFilename(105);
            sequence = mDataBase.GetSequenceOrderByTime(105, scn_filename);
        }

        AoDBug.i(TAG, "IAo_QueryScnOrder sequence = " + sequence + ", scnfile= " + scn_filename);
        return sequence;
    }

    /**
     * Looks up the position and, when called for regeneration with a position of 0 or more, moves
     * that side's current image to it and marks that an updated index is awaited.
     */
    @Override
    public int IAo_QueryMediaInfo(AoMediaInfo singleInfo, boolean forRegen) {
        int sequence = IAo_QueryScnOrder(singleInfo);
        if (mIsCameraSelected) {
            if (forRegen) {
                if (sequence >= 0) {
                    SetWaitForFetchUpdatedIndex(true);

                    mCurrentImage_Camera = sequence;
                    AoDBug.i(TAG, "11 mCurrentImage_Camera=" + mCurrentImage_Camera);
                }
            }
        } else {
            if (forRegen) {
                if (sequence >= 0) {
                    SetWaitForFetchUpdatedIndex(true);
                    mCurrentImage_Phone = sequence;
                    AoDBug.i(TAG, "1 mCurrentImage_Phone=" + mCurrentImage_Phone);
                }
            }
        }
        return sequence;
    }

    @Override
    public int[] IAo_GetSupportList() {
        AoDBug.i(TAG, "IAo_GetSupportList");
        int[] iArray = null;
        if (myAoDeviceManager != null) {
            iArray = myAoDeviceManager.aoDeviceGetSupportList();
        }
        return iArray;
    }

    @Override
    public Bitmap IAo_getBitmapFromMemCache(String key) {
        return getBitmapFromMemCache(key);
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return mLruCache.get(key);
    }

    /**
     * Returns a thumbnail bitmap for one media item, or null. On the camera side it first queues
     * the thumbnail download for the matching camera entry. On the phone side it regenerates
     * missing thumbnail and screennail files. In both cases the path then comes from the database
     * record, and the file must exist before it is decoded and reshaped.
     */
    @Override
    public Bitmap IAo_GetThumbBitmap(AoMediaInfo single, int colWidth) {
        String filepathThm = null;
        boolean thmExist = false;

        if (mIsCameraSelected) {
            HttpFileInfo mfile;
            // Finds the camera entry whose local raw path equals the item's path, marks it as a
            // thumbnail action, copies its date, and queues the download. An item with no match
            // returns null.
            for (int i = 0; i < mHFSFilesList.size(); i++) {
                mfile = mHFSFilesList.get(i);
                if (single.getFilePath().equals(mfile.fullpath_local_raw)) {
                    thmExist = true;
                    mfile.file_type4action = 1;
                    single.setDate(mfile.datetime);
                    mAoDownloadFile.DownloadThmOrScnFile(mfile, false);
                    break;
                }
            }
            if (!thmExist) {
                return null;
            }
        } else {
            AoDBug.i(TAG, "Regen Action");
            String locMacFileName = single.getLocMacFilename(101);
            String Regen_file;
            // Expected thumbnail location, matching the folders that UpdateDataForRegen uses: the
            // app files "/phone/" folder on scoped storage, otherwise ".Phone/" next to the raw
            // file.
            if (AoScopedStorage.getAndroidVersion()) {
                Regen_file = mContext.getFilesDir().getAbsolutePath() + "/phone/" + locMacFileName;
            } else {
                Regen_file = AoPlaybackUtility.GetDir_inFullPath(single.getFilePath()) + ".Phone/" + locMacFileName;
            }
            AoDBug.i(TAG, "Regen File Path: " + Regen_file);
            boolean Regen_file_exist = AoScopedStorage.checkFileExist(Regen_file, mContext, 0);
            Log.d(TAG, "IAo_GetThumbBitmap: verify file exist = " + Regen_file_exist);

            // The file is missing, so the item is flagged for regeneration and given the date
            // stored in its record before AoRegenFile builds both files.
            if (!Regen_file_exist) {
                single.setByRegen(true);
                FileTable ft = null;
                ft = mDataBase.GetFileTableByRawLocalPath(101, single.getFilePath());
                if (ft != null) {
                    single.setDate(ft.date_time);
                    single.setDateOfCreation(DateHolder.convertAttrToDate(ft.time_code));
                }

                AoRegenFile am = new AoRegenFile(this);
                AoDBug.i(TAG, "send create message" + single.getFilePath());
                am.GenerateThmAndScnBitmap(single);
                AoDBug.i(TAG, "get message");
            }
        }

        FileTable Phonefile_table = null;

        synchronized (mDataBase) {
            FileTable ft;
            if (mIsCameraSelected) {
                String loc_mac_filename = single.getLocMacFilename(100);
                ft = mDataBase.GetFileTable(loc_mac_filename);
            } else {
                String loc_mac_filename = single.getLocMacFilename(101);
                ft = mDataBase.GetFileTable(loc_mac_filename);
            }

            if (ft != null) {
                // Uses the record's local path in lowercase as the file to decode.
                filepathThm = ft.local_path.toLowerCase();
                Log.d(TAG, " IAo_GetThumbBitmap: " + filepathThm);
            } else {
                Phonefile_table = null;
                AoDBug.w(TAG, "File not found 0002 = " + Phonefile_table);
            }

            AoDBug.i(TAG, "IAo_GetThumbBitmap filepathThm:" + filepathThm);
        }

        if (filepathThm == null) {
            return null;
        }

        File file = new File(filepathThm);

        if (!file.exists()) {
            AoDBug.i(TAG, "IAo_GetThumbBitmap File not found");
            return null;
        }
        AoDBug.i(TAG, "#### colwidth:" + colWidth);

        Bitmap mbm = null;
        // Devices reporting one particular product name decode at full size and are cut into shape
        // with the item's orientation. Other devices decode at 200 by 200 and use the rotation
        // read from the file.
        if ((mIsCameraSelected) && (myAoDeviceManager.aoDeviceGetProductName() != null)) {
            if (myAoDeviceManager.aoDeviceGetProductName().equalsIgnoreCase("PIXPRO AZ1000")) {
                AoDBug.d(TAG, "DC186(AZ1000) display type, Xatic .thm is different to Common device");
                mbm = AoPlaybackUtility.decodeSampledBitmapFromUri(filepathThm, 0, 0);
                if (mbm != null && mbm.getWidth() != mbm.getHeight()) {
                    mbm = Ao_CommonUtilities.getCommonUilitesInstance().createPruneBitmap(mbm, single.getOrientation());
                }
            } else {
                if (mIsCameraSelected) {
                    AoDBug.d(TAG, "camera side display type");
                    mbm = AoPlaybackUtility.decodeSampledBitmapFromUri(filepathThm, 200, 200);
                    int orientation = AoPlaybackUtility.GetBitmapRotation(filepathThm);
                    Log.d(TAG, "camera side orientation : " +  orientation);
                    if (mbm != null && mbm.getWidth() != mbm.getHeight()) {
                        mbm = Ao_CommonUtilities.getCommonUilitesInstance().createRectangleBitmap(mbm, orientation);
                    }
                }
            }

        } else {
            if (mIsCameraSelected) {
                AoDBug.d(TAG, "camera side display type");
                mbm = AoPlaybackUtility.decodeSampledBitmapFromUri(filepathThm, 200, 200);
                int orientation = AoPlaybackUtility.GetBitmapRotation(filepathThm);
                Log.d(TAG, "camera side orientation : " +  orientation);
                if (mbm != null && mbm.getWidth() != mbm.getHeight()) {
                    mbm = Ao_CommonUtilities.getCommonUilitesInstance().createPruneBitmap(mbm, orientation);
                }
            } else {
                AoDBug.d(TAG, "phone side display type");
                mbm = AoPlaybackUtility.decodeSampledBitmapFromUri(filepathThm, 200, 200);
                if (mbm != null && mbm.getWidth() != mbm.getHeight()) {
                    Log.d(TAG, "phone side orientation : " +  single.getOrientation());
                    mbm = Ao_CommonUtilities.getCommonUilitesInstance().createRectangleBitmap(mbm, single.getOrientation());
                }
            }
        }

        return mbm;
    }

    @Override
    public void IAo_addBitmapToMemoryCache(String key, Bitmap bitmap) {
        addBitmapToMemoryCache(key, bitmap);
    }

    /**
     * Keeps the first bitmap stored under a key. A null key or bitmap, or a key already cached,
     * leaves the cache unchanged.
     */
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if ((key != null) && (bitmap != null) && (getBitmapFromMemCache(key) == null)) {
            mLruCache.put(key, bitmap);
        }
    }

    /**
     * Reads the unfold type from the thumbnail record (type 100 on the camera side, 101 on the
     * phone side). It returns -1 when there is no record, and the next method does the same for
     * the time-lapse flag.
     */
    @Override
    public int IAo_GetFileUnfoldType4IndexViewer(AoMediaInfo media, boolean IsOnCamera) {
        int unfoldType = -1;
        String loc_mac_filename;
        if (IsOnCamera) {
            loc_mac_filename = media.getLocMacFilename(100);
        } else {
            loc_mac_filename = media.getLocMacFilename(101);
        }

        FileTable ft = mDataBase.GetFileTable(loc_mac_filename);
        if (ft != null) {
            unfoldType = ft.file_unfold_type;
        }

        return unfoldType;
    }

    @Override
    public int IAo_GetTimeLapse4IndexViewer(AoMediaInfo media, boolean IsOnCamera) {
        int time_lapse = -1;
        String loc_mac_filename;
        if (IsOnCamera) {
            loc_mac_filename = media.getLocMacFilename(100);
        } else {
            loc_mac_filename = media.getLocMacFilename(101);
        }

        FileTable ft = mDataBase.GetFileTable(loc_mac_filename);
        if (ft != null) {
            time_lapse = ft.is_time_lapse;
        }

        return time_lapse;
    }

    @Override
    public boolean IAo_IsTimeLapsePhotoAtCameraSide(AoMediaInfo single) {
        HttpFileInfo mfile;

        if (mIsCameraSelected) {
            for (int i = 0; i < mHFSFilesList.size(); i++) {
                mfile = mHFSFilesList.get(i);
                if (single.getFilePath().equals(mfile.fullpath_local_raw)) {
                    if (mfile.fullpath_server.toLowerCase(Locale.ENGLISH).replaceAll("http:", "").contains("tp")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }


        return false;
    }

    /**
     * Refreshes the cached count from mHFSFilesList before returning it.
     */
    @Override
    public int IAo_GetTotalCameraFileCount() {
        if (mHFSFilesList != null) {
            mTotalCameraFileCount = mHFSFilesList.size();
        } else {
            mTotalCameraFileCount = 0;
        }

        return mTotalCameraFileCount;
    }

    @Override
    public AoDeviceManager IAo_GetDeviceManager() {
        return myAoDeviceManager;
    }

    @Override
    public List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> IAo_getMediaFilesLocal(String locDirPath) {
        return AoScopedStorage.getMediaInfoList(mContext, mDataBase);
    }

    @Override
    public List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> IAo_getMediaFilesDSC() {
        return getDSCFiles();
    }

    /**
     * Groups the server records into index sections. Records are read in time order, and each one
     * gets a name made of a group counter and the first ten characters of its date. The counter
     * advances once a group holds MAX_LIMIT_CONTROL items, so 300 same-day files with a limit of
     * 140 form groups of 140, 140 and 20.
     */
    public List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> getDSCFiles() {
        Map<DateHolder, ArrayList<AoMediaInfo>> gUp = new IdentityHashMap<>();
        Map<String, ArrayList<AoMediaInfo>> gMap = new TreeMap<>();
        List<String> gList = new ArrayList<>();

        List<FileTable> FTList;

        FTList = mDataBase.GetFileTableOrderByTimeList(106);

        if (FTList == null || FTList.isEmpty()) {
            return Collections.emptyList();
        }

        int groupIndex = 0;
        for (FileTable fileTable : FTList) {
            AoMediaInfo aoMediaInfo = createMediaInfo(fileTable);

            String groupName = createGroupName(groupIndex, aoMediaInfo);
            gList.add(groupName);
            // Items with the same group name collect in one list. A new date starts a new list
            // even when the counter has not moved.
            gMap.computeIfAbsent(groupName, sk -> new ArrayList<>()).add(aoMediaInfo);

            // start a new group once the current one is full
            if (gMap.get(groupName).size() >= MAX_LIMIT_CONTROL) {
                groupIndex++;
            }
        }

        // gList repeats each name once per item, but each repeat puts the same first-item
        // DateHolder object as the key. The IdentityHashMap therefore keeps one entry per group,
        // and groups whose equal dates are different objects stay apart.
        for (String groupKeys : gList) {
            gUp.put(gMap.get(groupKeys).get(0).getDateOfCreation(), new ArrayList<>(gMap.get(groupKeys)));
        }

        List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> groupByGroupName = new ArrayList<>(gUp.entrySet());
        // Orders the groups with KeyValueComparator by value in REMOTE order.
        groupByGroupName.sort(new KeyValueComparator(KeyValueComparator.Type.VALUE, KeyValueComparator.Order.REMOTE));
        return groupByGroupName;
    }

    /**
     * Copies one record into an AoMediaInfo. Videos get media type 3 and a duration string, and
     * stills get type 1. Unfold type and time-lapse flag are then taken from the matching
     * thumbnail record (type 100) when it exists.
     */
    private AoMediaInfo createMediaInfo(FileTable fileTable) {
        AoMediaInfo aoMediaInfo = new AoMediaInfo();
        aoMediaInfo.setFilePath(fileTable.raw_local_path);
        aoMediaInfo.setMediaId(fileTable.dcf_index);
        aoMediaInfo.setFileSize(fileTable.size);
        aoMediaInfo.setOrientation(fileTable.orientation);
        aoMediaInfo.setDate(fileTable.date_time);
        aoMediaInfo.setFileUnfoldType(fileTable.file_unfold_type);
        aoMediaInfo.setIsTimeLapseFile(fileTable.is_time_lapse);

        if (fileTable.is_video == 1) {
            aoMediaInfo.setMediaType(3);
            if (fileTable.video_time > 0) {
                // Stored seconds are multiplied by 1000 before formatting. A stored 0 or negative
                // value becomes the string "0".
                aoMediaInfo.setVideoDuration(AoPlaybackUtility.ConvertTimeToHHMMSS(fileTable.video_time * 1000));
            } else {
                aoMediaInfo.setVideoDuration("0");
            }
        } else {
            aoMediaInfo.setMediaType(1);
        }
        aoMediaInfo.setDateOfCreation(DateHolder.convertAttrToDate(fileTable.time_code));

        String loc_mac_filename = aoMediaInfo.getLocMacFilename(100);
        FileTable Phonefile_table = mDataBase.GetFileTableV2(loc_mac_filename);
        if (Phonefile_table != null) {
            aoMediaInfo.setFileUnfoldType(Phonefile_table.file_unfold_type);
            aoMediaInfo.setIsTimeLapseFile(Phonefile_table.is_time_lapse);
        }

        return aoMediaInfo;
    }

    private String createGroupName(int groupIndex, AoMediaInfo aoMediaInfo) {
        return "Group-" + groupIndex + "-" + aoMediaInfo.getDateOfCreation().toString().substring(0, 10);
    }

    /**
     * Counts a large or extra-large screen layout as a tablet.
     */
    @Override
    public boolean IAo_isPad() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        int currentSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        return currentSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void IAo_SetFileType(int fileType) {
        myFileType = fileType;
    }

    @Override
    public int IAo_GetFileType() {
        return myFileType;
    }

    @Override
    public float[] IAo_GetCalibDataInfo() {
        return mCalibrateDataArray;
    }

    /**
     * Returns the calibration values in the order pitch, yaw, roll, center X, center Y and radius,
     * or null when no info is read. The video variant below returns the same order from media
     * metadata.
     */
    @Override
    public float[] IAo_GetCalibDataInfoLocal(String mpath) {
        cAoExifInfo cExifInfo = myAoDeviceManager.aoGetExifInfo(mpath);
        if (cExifInfo != null) {
            return new float[]{cExifInfo.mPitch, cExifInfo.mYaw, cExifInfo.mRoll, cExifInfo.mCenterX, cExifInfo.mCenterY, cExifInfo.mRadius};
        } else {
            return null;
        }
    }

    @Override
    public float[] IAo_GetCalibDataInfoLocalVideo(String mpath) {
        AoMediaMetaDataInfo cExifInfo = myAoDeviceManager.aoGetMetaDataInfo(mpath);
        if (cExifInfo != null) {
            return new float[]{cExifInfo.mPitch, cExifInfo.mYaw, cExifInfo.mRoll, cExifInfo.mCenterX, cExifInfo.mCenterY, cExifInfo.mRadius};
        } else {
            return null;
        }
    }

    @Override
    public AoMediaPlayer IAo_GetMediaPlayer(Context context, int type, AoExpanderView.IExpanderViewCallback expanderViewCallback, int mediaId) {
        return myAoDeviceManager.aoGetMediaPlayer(context, type, expanderViewCallback, mediaId);
    }

    /**
     * Accepts the camera only when mAoCamChecker supports its product name. It then records
     * whether the camera is online, marks the first image to be shown, and sends device init,
     * whose reply is onDeviceInitialResponse. Unsupported devices are destroyed.
     */
    @Override
    public void onDeviceConnection(Object handler, Object deviceName) {
        AoDBug.i(TAG, "Pb callback onDeviceConnection()");
        super.onDeviceConnection(handler, deviceName);
        if (myAoDeviceManager == null) {
            return;
        }

        if (this.mAoCamChecker.isSupportCamera(myAoDeviceManager.aoDeviceGetProductName())) {
            if (myAoDeviceManager != null) {
                mIsDSCConnected = (myAoDeviceManager.aoDeviceConnectStatus() == AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_ONLINE) ? true : false;
                AoDBug.d(TAG, "2 onDeviceConnection():mIsDSCConnected=" + mIsDSCConnected + " mIsCameraSelected=" + mIsCameraSelected);
                mAoDownloadFile.setFirstImageShow(true);
            }
            int iRet = AoPlaybackActivity.myAoDeviceManager.sendCommandDeviceInitial();
            if (iRet != 0) {
                AoDBug.d(TAG, "response != AoDeviceManager.ResultCode_Success  in onDeviceConnection()");
            }
        } else {
            AoPlaybackActivity.myAoDeviceManager.aoDeviceDestroy();
        }
    }

    /**
     * Marks the camera offline and destroys its session. On the camera side it moves to the phone
     * view, posting that switch to the UI thread. It then marks the camera lost, shows the
     * lost-connection snackbar and hides the spinner.
     */
    @Override
    public void onDeviceDisconnection(Object handler, Object deviceName) {
        AoDBug.i(TAG, "Pb callback onDeviceDisconnection()");
        if (myAoDeviceManager != null) {
            mIsDSCConnected = false;
            AoDBug.d(TAG, "onDeviceDisconnection():mIsDSCConnected=" + mIsDSCConnected + " mIsCameraSelected=" + mIsCameraSelected);
            myAoDeviceManager.aoDeviceDestroy();
        }

        if (mIsCameraSelected) {
            runOnUiThread(() -> {
                SetCameraSelected(false);
                if (mFragmentManager.GetCurrentFrgIndex() == 4L) {
                    mFragmentManager.ReleaseFragmentResource(4L);
                    mFragmentManager.SwitchFragment(2L);
                } else {
                    mFragmentManager.UpdateUI_SelectSmartPhoneMode();
                }
            });
        }

        mFragmentManager.toNotifyCameraState(true);
        toShowPopMessage(getString(R.string.STR_snackersbar_lostconnection),
                getString(R.string.STR_settings_caps),
                mSbCB);
        mFragmentManager.HideSpinner();
    }

    /**
     * Takes the calibration data on the camera side, marks the device connected and asks for
     * playback mode. The next step arrives in onSwitchToPlaybackModeResponse.
     */
    @Override
    public void onDeviceInitialResponse(int response, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "Pb callback onDeviceInitialResponse()");
        super.onDeviceInitialResponse(response, eventHandler, statusCode);
        if (mIsCameraSelected) {
            mCalibrateDataArray = this.myCalibDataInfoBase;
        }

        mIsDSCConnected = true;
        SendPlaybackModeCmd();
        updateConnectionStatus(true);

        // Adds the current SSID to the "wifiList" preferences as the next "item_N" entry unless a
        // stored entry already contains it. For example, with two entries it writes item_2 and a
        // count of 3.
        if (showSnackBarFlag == true) {
            List<String> lstWiFi = new ArrayList<>();
            SharedPreferences preferences = getSharedPreferences("wifiList", Context.MODE_PRIVATE);
            int size = preferences.getInt("wifiCount", 0);

            for (int i = 0; i < size; i++) {
                String wifiList = preferences.getString("item_" + i, null);
                lstWiFi.add(wifiList);
            }

            SharedPreferences.Editor editor = getSharedPreferences("wifiList", Context.MODE_PRIVATE).edit();

            if (lstWiFi.size() == 0) {
                editor.putInt("wifiCount", 1);
                editor.putString("item_0", mWifiManager.GetConnectionInfo().getSSID().toString());

                editor.commit();
            } else {
                boolean hasWifiAlready = false;
                for (int i = 0; i < lstWiFi.size(); i++) {
                    if (lstWiFi.get(i).toString().contains(mWifiManager.GetConnectionInfo().getSSID().toString())) {
                        hasWifiAlready = true;
                    }
                }

                if (hasWifiAlready == false) {
                    editor.putInt("wifiCount", lstWiFi.size() + 1);
                    editor.putString("item_" + lstWiFi.size(), mWifiManager.GetConnectionInfo().getSSID().toString());

                    editor.commit();
                }
            }
        }
    }

    /**
     * Chooses how to enter playback. With two or more modes, it sends mode 2 when the current
     * operating mode is 12 or below and mode 1 otherwise. With fewer modes, it sends the plain
     * command and retries while the camera answers busy.
     */
    private void SendPlaybackModeCmd() {
        AoDBug.i(TAG, "In SendPlaybackModeCmd()");
        if (myAoDeviceManager != null) {
            AoDBug.i(TAG, "send enter playback mode cmd");
            int playbackModeList[] = myAoDeviceManager.aoDeviceGetPlaybackModeList();
            Log.d(TAG, "SendPlaybackModeCmd: pbmode length:" + playbackModeList.length);
            if (playbackModeList.length >= 2) {
                AoDBug.i(TAG, "SendPlaybackModeCmd() mAppRestart:" + mAppRestart + " IAo_IsCameraSelected():" + IAo_IsCameraSelected());
                if (myAoDeviceManager.aoDeviceGetOperationMode().getCurOperatingMode() <= 12) {
                    mDscMode = 2;
                } else {
                    mDscMode = 1;
                }

                if (mDscMode == 2) {
                    myAoDeviceManager.sendCommandSwitchToPlaybackMode(2);
                } else if (mDscMode == 1) {
                    myAoDeviceManager.sendCommandSwitchToPlaybackMode(1);
                } else {
                    myAoDeviceManager.sendCommandSwitchToPlaybackMode(2);
                }
            } else {
                int reVal = myAoDeviceManager.sendCommandSwitchToPlaybackMode();

                // device busy, retry later
                if (reVal == 1) {
                    retryCheck();
                }
            }
        } else {
            AoDBug.i(TAG, "mAoDeviceManager is null, give up sending playback mode cmd");
        }
    }

    /**
     * Resends the playback command every 333 ms while the answer is 1 and mCount is 5 or less.
     * That makes seven sends in retryCheck, at counts 0 through 6, plus the first in
     * SendPlaybackModeCmd. The count is reset when it stops.
     */
    public void retryCheck() {
        int reVal;
        reVal = myAoDeviceManager.sendCommandSwitchToPlaybackMode();
        if (reVal == 1 && mCount <= 5) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                mCount++;
                AoDBug.i(TAG, "cur repeat count: " + mCount);
                retryCheck();
            }, 333);
        } else {
            mCount = 0;
        }
    }

    /**
     * Shows the lost-connection snackbar only when it is not already marked as shown. After 5000
     * ms the mark is cleared and the FAB is refreshed, so a later loss can show it again.
     */
    private void showConnectionStatusMessage(boolean isConnected) {
        if (!isConnected && mIsDisconnectedSnackBarAndWifiButtonShown == false) {
            Log.d(TAG, "showConnectionStatusMessage");
            toShowPopMessage(getString(R.string.STR_snackersbar_lostconnection),
                    getString(R.string.STR_settings_caps),
                    mSbCB);

            mIsDisconnectedSnackBarAndWifiButtonShown = true;

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "message timer running");
                    runOnUiThread(() -> {
                        mIsWifiStateChange = true;
                        mIsDisconnectedSnackBarAndWifiButtonShown = false;
                        controlFAB();
                    });
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 5000);
        }
    }

    /**
     * Tells the fragments the camera state, the inverse of isConnected, and shows the
     * lost-connection message when disconnected.
     */
    private void updateConnectionStatus(boolean isConnected) {
        AoDBug.d(TAG, "updateConnectionStatus()......" + isConnected);

        mFragmentManager.toNotifyCameraState(!isConnected);
        showConnectionStatusMessage(isConnected);

    }

    @Override
    public void onSwitchOpModeResponse(int opmode, int response, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "Pb callback onSwitchOpModeResponse()");
    }

    /**
     * On success it reports the deleted file, refreshes single view if it is showing, and posts 52
     * once all expected camera deletions are counted. On the camera side any shortfall posts 51 to
     * send the next queued file. A failure also posts 51, so the queue keeps moving.
     */
    @Override
    public void onDeleteFileResponse(int response, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "Pb callback onDeleteFileResponse()");
        if (response == 0) {
            mAoDeleteFile.onHttpDeleteSuccess(mLastHttpFile4Delete);
            if (mIsCameraSelected && mFragmentManager.GetCurrentFrgIndex() == 4L) {
                IAo_DLScnFromCamera(mCurrentImage_Camera, true);
            }

            mFileCountDeleted = mAoDeleteFile.GetFileCountDelete();
            if (mFileCountDeleted == mFileCountForDelete) {
                Message message = new Message();
                message.what = 52;
                mInternalMsgHandler.sendMessage(message);
            }
        } else {
            mAoDeleteFile.onHttpDeleteFail();
        }

        if (mIsCameraSelected && (mFileCountDeleted != mFileCountForDelete)) {
            Message message = new Message();
            message.what = 51;
            mInternalMsgHandler.sendMessage(message);
        }

        mFragmentManager.onDeleteFileResponse();
    }

    /**
     * On success it builds the camera list and starts the HTTP tasks, hands the list on, and
     * cancels the CheckState timeout because the camera has answered. A null list from the device
     * is passed on as null.
     */
    @Override
    public void onGetFileListResponse(int response, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "Pb callback onGetFileListResponse()");
        if (response == 0) {
            AoDBug.i(TAG, "onGetFileListResponse()");
            AoDeviceDscFile[] FileObjs = myAoDeviceManager.aoDeviceGetFileList();
            m_alMediaFiles = null;
            if (FileObjs == null) {
                AoDBug.i(TAG, "File List is null from onGetFileListResponse()");
            } else {
                RestartHFS();
                m_alMediaFiles = new ArrayList<AoDeviceDscFile>(Arrays.asList(FileObjs));
            }

            getDSCFileList(m_alMediaFiles);


            if (mHandler != null) {
                mHandler.removeCallbacks(CheckState);
                AoDBug.i(TAG, "check connection, remove handler");
            }
        } else {
            AoDBug.d(TAG, "ackCode != AoDeviceConstant._CST_ACK_CODE.CST_ACK_SUCCESS in onGetFileListResponse()");
        }
    }

    /**
     * Applies a duration reply to the head of the movie queue, both in the database and in the
     * fragments, then asks for the next movie. A reply with an empty queue is only logged.
     */
    @Override
    public void onGetMovInfoResponse(int response, int videoTime, int videoWidth, int videoHeight, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "Pb callback onGetMovInfoResponse()");
        if (response == 0) {
            HttpFileInfo httpfile = mMovInfoQueue.poll();
            if (httpfile == null) {
                AoDBug.w(TAG, "httpfile==null in onGetMovInfoResponse()");
            } else {
                httpfile.videotime = videoTime;
                AoDBug.i(TAG, "update db server raw file:" + httpfile.GetServerRawFile() + " video_time:" + videoTime);
                synchronized (mDataBase) {
                    mDataBase.UpdateVideoTime(httpfile.GetServerRawFile(), videoTime);
                    mFragmentManager.updateVideoDuration(httpfile, videoTime);
                }
                askMovInfo();
            }
        } else {
            AoDBug.d(TAG, "ackCode != AoDeviceConstant._CST_ACK_CODE.CST_ACK_SUCCESS in onGetMovInfoResponse()");
        }
    }

    @Override
    public void onGetDetailInfoResponse(int response, int paraId, int paraCurIndex, int paraType, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "Pb callback onGetDetailInfoResponse()");
    }

    @Override
    public void onGetCalibDataInfoResponse(float mDeltaPtich, float mDeltaYaw, float mDeltaRoll, float mCenterU, float mCenterV, float mMaskRadius) {
        AoDBug.i(TAG, "Pb callback onGetCalibDataInfoResponse()");
    }

    @Override
    public void onDeviceParaNotification(int paraId, Object param1, Object param2) {
        AoDBug.i(TAG, "Pb callback onDeviceParaNotification()");
    }

    @Override
    public void onDeviceStatusNotification(int opMode, Object param1, Object param2) {
        AoDBug.i(TAG, "Pb callback onDeviceStatusNotification()");
    }

    @Override
    public void onDeviceZoomStatusNotification(Object state, Object param2) {
        AoDBug.i(TAG, "Pb callback onDeviceZoomStatusNotification()");
    }

    /**
     * On camera power-off (event 42), the session is destroyed and the startup screen shown after
     * 333 ms on the internal handler. Other events are only logged.
     */
    @Override
    public void onDeviceSysNotification(int sysEvent, Object param1, Object param2) {
        AoDBug.i(TAG, "Pb callback onDeviceSysNotification()");
        switch (sysEvent) {
            case 1:
                AoDBug.i(TAG, "Camera Disk Full");
                break;
            case 3:
                AoDBug.i(TAG, "Camera Disk Protect");
                break;
            case 42:
                AoDBug.i(TAG, "Camera Power Off");
                mInternalMsgHandler.postDelayed(() -> {
                    if (myAoDeviceManager != null) {
                        myAoDeviceManager.aoDeviceDestroy();
                    }
                    IAo_ShowDisconnected();
                }, 333);
                break;
            default:
                break;
        }
    }

    /**
     * On success it requests the full file list, refreshes the connection flag, prepares the
     * working folders, restores the last camera or phone choice and releases any download pause. A
     * busy answer resends the command, and any other answer returns to the startup screen.
     */
    @Override
    public void onSwitchToPlaybackModeResponse(int response, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "Pb callback onSwitchToPlaybackModeResponse()");
        if (response == 0) {
            int iReturn = myAoDeviceManager.sendCommandGetAllFiles();
            if (iReturn != 0) {
                AoDBug.e(TAG, "sendCommandGetAllFiles with error : " + iReturn);
            }

            checkDSCConnection();
            InitDirAndDB();
            CheckUserLastCameraPhoneSelection();
            ResumeDownload();
        } else if(response == 1){
            AoDBug.e(TAG, "SwitchToPlaybackModeResponse CST_ACK_BUSY");
            myAoDeviceManager.sendCommandSwitchToPlaybackMode();
        } else {
            IAo_ShowDisconnected();
            AoDBug.e(TAG, "SwitchToPlaybackModeResponse with error !!");
        }
    }

    /**
     * mLastCameraPhone equal to 1 restores the camera side, and any other value restores the phone
     * side.
     */
    private void CheckUserLastCameraPhoneSelection() {
        if (mLastCameraPhone == 1)
            mIsCameraSelected = true;
        else
            mIsCameraSelected = false;

        mFragmentManager.setCameraSelected(mIsCameraSelected);

        AoDBug.i(TAG, "CheckUserLastCameraPhoneSelection() mIsCameraSelected:" + mIsCameraSelected);
        AoDBug.i(TAG, "CheckUserLastCameraPhoneSelection mLastCameraPhone:" + mLastCameraPhone);
    }

    @Override
    public void onKeepAliveResponse(int ackCode, Object eventHandler, Object statusCode) {
        AoDBug.i(TAG, "in onKeepAliveResponse()");
    }

    /**
     * Opens the general wireless settings when the phone's hotspot is on and the Wi-Fi settings
     * otherwise, then finishes this activity.
     */
    @Override
    public void IAo_Jump2SysSetting() {
        Intent intent;
        if (myWifiRoamer.IsWifiApEnabled() == true) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        this.finish();
    }

    /**
     * The first call after onResume only clears the resume flag. Later calls update the camera
     * state and the FAB from the TCP link.
     */
    @Override
    public void IAo_CheckFABShownStatus() {
        AoDBug.d(TAG, "IAo_CheckFABShownStatus()......");

        if (isOnResumeExecute == false) {
            if (isDeviceTCPConnect() == false) {
                mFragmentManager.toNotifyCameraState(true);
                controlFAB();
            } else {
                mFragmentManager.toNotifyCameraState(false);
                controlFAB();
            }
        } else {
            isOnResumeExecute = false;
        }
    }

    @Override
    public boolean IAo_IsOurProductName() {
        return IsOurProductName();
    }

    @Override
    public boolean IAo_IsDeviceTCPConnect() {
        return isDeviceTCPConnect();
    }

    @Override
    public void IAo_ChangeDisconnectedSnackBarAndWifiButtonVisibleState(boolean state) {
        mIsDisconnectedSnackBarAndWifiButtonShown = state;
    }

    /**
     * Every snackbar is anchored to pb_placeholder and its action button opens system settings.
     * The callback is attached with addCallback on Android P and later, and with setCallback
     * before.
     */
    private void toShowPopMessage(String message, String actionText, Snackbar.Callback sbCB) {
        AoDBug.d(TAG, "toShowPopMessage()......");
        Snackbar snackbar = Snackbar.make(this.findViewById(R.id.pb_placeholder), message, Snackbar.LENGTH_SHORT);
        // The 5000 ms duration replaces the LENGTH_SHORT value given to make.
        snackbar.setDuration(5000);
        snackbar.setAction(actionText, v -> {
            IAo_Jump2SysSetting();
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.ao_snackbar_text_color));
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.ao_snackbar_background));
        if (sbCB != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                snackbar.addCallback(sbCB);
            } else {
                snackbar.setCallback(sbCB);
            }
        }
        snackbar.show();

    }

    private void controlFAB() {
        mFragmentManager.toControlFAB();
    }

    /**
     * Re-registers for device callbacks with the base class device manager after the Wi-Fi
     * changes.
     */
    public void initDeviceWifiStateChange() {
        myAoDeviceManager = this.mDeviceManager;
        if (myAoDeviceManager != null) {
            myAoDeviceManager.registerCallback(this);
        }
    }

    /**
     * On loss with no banner showing, it shows the snackbar and after 5000 ms marks the banner
     * shown and refreshes the FAB. On regain while TCP is up or the camera's Wi-Fi is joined, it
     * clears the banner and re-registers the device callbacks if a Wi-Fi change was recorded.
     */
    @Override
    public void IAo_ControlWifiState(boolean IsLost) {
        AoDBug.d(TAG, "IAo_ControlWifiState()......" + "IsLost = " + IsLost + " mIsDisconnectedSnackBarAndWifiButtonShown = " + mIsDisconnectedSnackBarAndWifiButtonShown);
        if (IsLost == true && mIsDisconnectedSnackBarAndWifiButtonShown == false) {
            toShowPopMessage(getString(R.string.STR_snackersbar_lostconnection),
                    getString(R.string.STR_settings_caps),
                    mSbCB);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "run: running");
                    runOnUiThread(() -> {
                        mIsWifiStateChange = true;
                        mIsDisconnectedSnackBarAndWifiButtonShown = true;

                        controlFAB();
                    });

                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 5000);
        } else if (IsLost == false && (isDeviceTCPConnect() == true || IsOurWiFiName() == true)) {
            Log.d(TAG, "toNotifyCameraState: connect success");
            mIsDisconnectedSnackBarAndWifiButtonShown = false;
            controlFAB();

            if (mIsWifiStateChange) {
                initDeviceWifiStateChange();
            }
        }
    }

    @Override
    public void IAo_SetPlaybackResumeFlag(boolean flag) {
        isOnResumeExecute = flag;
    }

    @Override
    public void IAo_ClickCancelButton() {
        IAo_SetActionItemSelected(ActionItemSelected.NONE);
    }

    @Override
    public void IAo_CancelRegen() {
    }

    @Override
    public AoFrg_DownloadBox IAo_DownloadBoxInitialize() {
        return null;
    }

    @Override
    public boolean IAo_GetSingleViewRegenFlag() {
        return false;
    }

    @Override
    public void IAo_InvokingBkgndKeepAliveNotificaion(boolean flag) {
    }

    @Override
    public void IAo_SetSingleViewRegenFlag(boolean flag) {
    }

    @Override
    public boolean IAo_onHttpCheckIfFileExistAtLocal(String filePath) {
        return false;
    }

    /**
     * Runs on its own thread from mInternetDetection. It checks the internet only when no check is
     * running, and sends the result to mTaskHandler unless the settings button was pressed.
     */
    class InternetDetectTask implements Runnable {
        @Override
        public void run() {
            if (mbDetectionProcessing == false) {
                mbDetectionProcessing = true;
                updateInternetStatus();
                if (!mbSettingButtonPressed) {
                    if (mbInternetAvailable) {
                        mTaskHandler.sendEmptyMessage(STATUS_INTERNET_AVAILABLE);
                    } else {
                        mTaskHandler.sendEmptyMessage(STATUS_INTERNET_UNAVAILABLE);
                    }
                }
            }
        }
    }

    /**
     * Fetches one thumbnail or screennail off the main thread through AoDownloadFile, passing
     * whether the request came from single view.
     */
    public class AsyncHttpTask extends AsyncTask<HttpFileInfo, Integer, Void> {

        AsyncHttpTask() {
        }

        @Override
        protected Void doInBackground(HttpFileInfo... params) {
            mAoDownloadFile.DownloadThmOrScnFile(params[0], mIsFromSingleView);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute() {
        }
    }

    /**
     * Action modes with stable integer values, which are what onSaveInstanceState stores and
     * fromInt reads back.
     */
    public enum ActionItemSelected {
        NONE(0),
        LONG_PRESS(1),
        SHARE(2),
        DOWNLOAD(3),
        DELETE(4),
        VRSCREEN(5),
        VRTOSHARE(6);

        private final int _value;

        private ActionItemSelected(int intValue) {
            _value = intValue;
        }

        public int getValue() {
            return _value;
        }

        /**
         * Returns the constant with the given value, or null when none matches. For example 4
         * gives DELETE and 9 gives null.
         */
        public static ActionItemSelected fromInt(int intValue) {
            for (ActionItemSelected o : ActionItemSelected.values()) {
                if (o.getValue() == intValue)
                    return o;
            }
            return null;
        }
    }
}
