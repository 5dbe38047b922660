package com.ao.pixpro.liveview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ao.AoBaseActivity;
import com.ao.AoSPConstants;
import com.ao.app.AoBaseApplication;
import com.ao.pixpro.R;
import com.ao.pixpro.about.AoAboutAct_new;
import com.ao.pixpro.liveview.frg_liveview.AoFrg_LiveView;
import com.ao.pixpro.liveview.frg_menu.AoFrg_GeoAnnounce;
import com.ao.pixpro.liveview.frg_menu.AoFrg_Menu;
import com.ao.pixpro.liveview.frg_menu.AofFrg_SlideMenuUI;
import com.ao.pixpro.liveview.frg_osd.AoFrg_FunctionOsd;
import com.ao.pixpro.password.AoChangePasswordAct;
import com.ao.pixpro.playback.AoPlaybackActivity;
import com.ao.pixpro.startup.AoStartupActivity;
import com.ao.pixpro.startup.STI;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceFocusInfo;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.AoDeviceOpModeInfo;
import com.ao.sdk.AoDeviceParaInfo;
import com.ao.sdk.AoDeviceStatusInfo;
import com.ao.sdk.AoDeviceZoomInfo;
import com.ao.sdk.AoGpsInfo;
import com.ao.sdk.net.WifiRoamer;
import com.ao.utility.AoDBug;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AoLiveView extends AoBaseActivity implements AoLvConstants, IRequest_ActivityToDo, STI.OnFragActionListener, LocationListener {
    /**
     * The tag is the runtime class's simple name. Instance initialiser blocks like this one run
     * before the constructor body.
     */
    private final String LOG_TAG; {LOG_TAG = String.format("%s", getClass().getSimpleName());}
    /**
     * Set on a successful init response and consumed once, by whichever of onSwitchOpModeResponse
     * or onGetFileListResponse first sees it set. That consumer clears it and sends the live view
     * start request to the fragments.
     */
    private boolean isNeedToStartLV = false;

    // Slide Menu
    private DrawerLayout mDrawerLayout; {mDrawerLayout = null;}
    /**
     * mSlideMenuContainer holds the slide menu fragment, and its width sets how far onDrawerSlide
     * shifts mLiveViewContainer and the OSD container. Both views are looked up in onCreate.
     */
    private RelativeLayout mSlideMenuContainer; {mSlideMenuContainer = null;}
    private FrameLayout mLiveViewContainer; {mLiveViewContainer = null;}

    PointF touchDownPoint;
    final long TIMEOUT_FOR_GPS = 10000;
    final float DISTANCE_FOR_GPS = (float) 10.01;
    AoBaseApplication myApp; {myApp = null;}
    /**
     * Copy of the base class's mDeviceManager, assigned in onStart and set to null in onStop. Most
     * command and query paths dereference this copy, so they need to run between those two calls.
     * The teardown paths in onDeviceDisconnection, onActivityResult and onNewIntent use
     * mDeviceManager instead.
     */
    AoDeviceManager myAoDeviceManager;  {myAoDeviceManager = null;}
    SharedPreferences mySharedPF; { mySharedPF = null; }
    /**
     * Copy of the base class's mWifiManager, with the same onStart to onStop lifetime as
     * myAoDeviceManager.
     */
    WifiRoamer myWifiRoamer; {myWifiRoamer = null;}
    /**
     * The OSD and setting menu containers are shown alternately: aoToHandleSettingMenuUI makes one
     * VISIBLE and the other GONE, and aoInitFragmentUI hides the menu container.
     */
    FrameLayout flOsdFragContainer; { flOsdFragContainer = null; }
    FrameLayout flMenuFragContainer; { flMenuFragContainer = null; }
    /**
     * rlLoadingGroup is the loading overlay and pgLoadingUI its spinner. The show and hide methods
     * change them together with mLoadingCount.
     */
    RelativeLayout rlLoadingGroup; { rlLoadingGroup = null; }
    ProgressBar pgLoadingUI; { pgLoadingUI = null; }
    private Handler mInnerHandler = new Handler();
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs on the main
     * thread alongside the lifecycle callbacks. All delayed work in this class goes through this
     * one handler, which lets onStop cancel it with a single call.
     */
    Handler mMsgHandler; {mMsgHandler = null;}
    private Context mContext; { mContext = null; }
    /**
     * -1 means no mode is known yet. aoToGetOpModeInfo and onSwitchOpModeResponse refresh it, and
     * onStop sets it back to -1.
     */
    private int mCurOperateMode; {mCurOperateMode = -1;}
    /**
     * The touch-capture and GPS settings are loaded from SharedPreferences in onCreate with false
     * as default. Their update methods write the new value back before notifying fragments.
     */
    private boolean mTouchCapSetting; {mTouchCapSetting = false;}
    private boolean mGpsInfoSetting; {mGpsInfoSetting = false;}
    /**
     * Both view modes start at 2 and live only in memory. This class neither reads nor writes a
     * preference for them, so a new activity instance starts again at 2.
     */
    private int mRoundViewMode; {mRoundViewMode = 2;}
    private int mVRViewMode; {mVRViewMode = 2;}
    /**
     * Holds the result of the most recent sendCommandSetZoom call, including each retry made by
     * retryDeviceRequest.
     */
    public int zoomRltCode; {zoomRltCode = 0;}
    public AoDeviceConstant._CST_ZOOM_TELE_WIDE beforeZoomState;

    /**
     * Chooses the error extra that onDeviceDisconnection attaches to the startup intent.
     */
    enum NOTIFY_ERR_STATE {
        NONE,
        TEMPERATE_HIGH,
        SESSION_REFUSED
    }
    /**
     * Set just before a delayed disconnect, read by onDeviceDisconnection, and reset to NONE in
     * onStop.
     */
    NOTIFY_ERR_STATE errState; { errState = NOTIFY_ERR_STATE.NONE;}

    /**
     * Loaded from preferences in onCreate and rewritten by aoToUpdateTouchFocusSettingValue.
     */
    private boolean mTouchFocusSetting; {mTouchFocusSetting = false;}
    /**
     * True for 4 s after the first back press. A second press inside that window leaves the
     * screen.
     */
    boolean mExit; {mExit = false;}

    /**
     * onResume rebuilds the fragment UI only while this and mFlagSet.isInitOK are both true.
     * onResume and onStop both clear it.
     */
    boolean doSaveInstanceState; {doSaveInstanceState = false;}
    /**
     * Both timeouts are in milliseconds and are posted as delays for mToDisconnectState.
     * BROADCASTTIMEOUT follows the start of a broadcast connection, and INITTIMEOUT follows a
     * successful send of the init command.
     */
    final long BROADCASTTIMEOUT = 10000;
    final long INITTIMEOUT = 15000;
    /**
     * This is the single timeout and teardown task. It is posted with delays and removed by
     * identity, so it must remain one shared instance.
     */
    private Runnable mToDisconnectState = () -> {
        onDeviceDisconnection(null, null);
    };

    // Fragments
    final String AoFrg_LiveView_TAG; { AoFrg_LiveView_TAG = "com.ao.pixpro.liveview.AoFrg_LiveView.Fragment.LOG_TAG"; }
    /**
     * Copied from the base class's myCalibDataInfoBase on every init response and handed to
     * fragments on request. It stays null until the first init response arrives.
     */
    float[] mCalibrateDataArray;
    /**
     * Set by aoToChangeOpMode when a switch stops streaming, carried in the switch response bundle
     * and then cleared.
     */
    boolean inStopLvState; // for op state change
    /**
     * Number of outstanding overlay shows. The show methods raise it and aoHideLoadingUI lowers
     * it.
     */
    int mLoadingCount; { mLoadingCount = 0; }
    /**
     * Set from support function 51 on each successful init. The first qualifying op-mode response
     * clears it, so the latest file is requested at most once per init.
     */
    boolean needToGetLastFileURL; {needToGetLastFileURL = false;}
    /**
     * Holds the enable-location dialog built below API 23, so toDismissDlg can dismiss it and drop
     * the reference.
     */
    Dialog myDialog; { myDialog = null; }
    /**
     * Opens the system location source settings. The reference in myDialog is left as it is.
     */
    private DialogInterface.OnClickListener toActionGPS = (dialog, which) -> {
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    };
    private DialogInterface.OnClickListener toDismissDlg = (dialog, which) -> {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = null;
    };
    /**
     * The callback list is created in the constructor, before any lifecycle method, so fragments
     * can register as soon as they attach.
     */
    public AoLiveView() {
        mFrgCallbackList = new ArrayList<>();
    }
    /**
     * Fragments that receive pushed requests. toRegisterCallback keeps each entry unique, and
     * delivery follows list order.
     */
    List<IRequest_FragmentToDo> mFrgCallbackList;
    /**
     * Opening the menu also starts GPS state polling, and closing stops it, so the poll runs only
     * while the menu shows. The menu and OSD containers are kept mutually exclusive.
     */
    private void aoToHandleSettingMenuUI() {
        Log.d("TAG", "aoToHandleSettingMenuUI: mFlagSet.isSettingMenuOpen = "+mFlagSet.isSettingMenuOpen);
        if (mFlagSet.isSettingMenuOpen) {
            aoToStartPollingGPSState();
            // getInstance returns the cached menu fragment. Its class name is used as the tag,
            // which is what the close branch looks up.
            AoFrg_Menu aoFrg_Menu = AoFrg_Menu.getInstance();
            // commit is asynchronous, so the fragment attaches after this method returns, while
            // the container visibility changes at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.flMenuFragContainer, aoFrg_Menu, AoFrg_Menu.class.getName()).commit();
            flMenuFragContainer.setVisibility(View.VISIBLE);
            flOsdFragContainer.setVisibility(View.GONE);
        } else {
            aoToStopPollingGPSState();
            // On close, GPS polling stops first. The menu fragment is removed only if one is
            // attached, but the containers are switched back either way.
            Fragment aoFrg_Menu = getSupportFragmentManager().findFragmentByTag(AoFrg_Menu.class.getName());
            if (aoFrg_Menu != null) {
                getSupportFragmentManager().beginTransaction().remove(aoFrg_Menu).commit();
                // The menu's cached instance is dropped along with the fragment, so the next open
                // gets a fresh instance from getInstance.
                AoFrg_Menu.delInstance();
                AoDBug.d(LOG_TAG, "remove menu fragment");
            }
            flMenuFragContainer.setVisibility(View.GONE);
            flOsdFragContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AoDBug.d(LOG_TAG, "onActivityResult " + String.format(Locale.ENGLISH, "reqCode = %d, rltCode = %d", requestCode, resultCode));
        // -99 ends the session. -98 destroys the device and forwards the returned intent to the
        // startup activity, so data must be non-null for -98. Other result codes are ignored.
        if (resultCode == -99) {
            onDeviceDisconnection(null, null);
        } else if (resultCode == -98) {
            mDeviceManager.aoDeviceDestroy();
            // The returned intent is reused, extras included, with only its target class changed.
            data.setClass(AoLiveView.this, AoStartupActivity.class);
            startActivity(data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While any overlay state is active (a function panel, a self-timer countdown, or the
        // slide or setting menu), back is forwarded to the fragments to close it rather than
        // leaving the screen.
        if (mFlagSet.funcState != FUNC_STATE.NONE ||
                mFlagSet.isInSelfTimeCapCounting ||
            mFlagSet.isSlideMenuOpen ||
             mFlagSet.isSettingMenuOpen) {
            // The flags are not cleared here. They change when a fragment reports back through
            // toSendRequestToActivity, for example through the panel-close or slide-menu-close
            // actions, or in onStop.
            toSendRequestToFragment(-1879047531, null, null, null);
            return;
        }

        // The geo notice was pushed with addToBackStack in aoToDoGeotaggingSetting, so popping the
        // back stack removes it without leaving the screen.
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(AoFrg_GeoAnnounce.class.getName());
        if (findFragmentByTag != null) {
            getSupportFragmentManager().popBackStack();
            return;
        }

        // exit application with press two times
        if (mExit == false) {
            // The first press only warns and arms mExit. A 4 s post on mMsgHandler disarms it, and
            // a second press within that time reaches super.onBackPressed, which finishes the
            // activity.
            aoToShowToast(getString(R.string.STR_notice_press_back_exitapp));
            mExit = true;
            mMsgHandler.postDelayed(() -> {
                mExit = false;
            }, 4 * 1000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Delay in milliseconds between GPS provider-state checks while the setting menu is open.
     */
    final long GPS_POLLING_INTERVAL = 5000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aolv_baseui);
        AoDBug.d(LOG_TAG, "AoLiveView onCreate !! -- " + getTaskId());

        // The same check chooses between the fused client and LocationManager in
        // startLocationUpdates and stopLocationUpdates, so it must give the same answer across the
        // lifecycle.
        if (isAvailabileGoogleAPI()) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // The last known location seeds gpsInfo only when permission is already granted.
            // Without it, gpsInfo keeps -1 until updates arrive. The listener is tied to this
            // activity, and a null location leaves the fields unchanged.
            if (hasLocationPermission()) {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                if (location != null) {
                    gpsInfo.longitude = location.getLongitude();
                    gpsInfo.latitude = location.getLatitude();
                    gpsInfo.altitude = location.getAltitude();
                    AoDBug.e(LOG_TAG, String.format(Locale.ENGLISH,
                            "LastLocation = (%f, %f, %f)", gpsInfo.altitude, gpsInfo.latitude, gpsInfo.longitude));
                } else {
                    AoDBug.e(LOG_TAG, "Get last location fail..");
                }
            });
            }
            // On the Play services path the request and callback are built once here. Every later
            // startLocationUpdates and stopLocationUpdates call reuses them, so both must exist
            // before onResume.
            createLocationRequest();
            createLocationCallback();
        } else {
            // Without Play services the platform LocationManager is used, and this activity itself
            // is the LocationListener.
            mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        }

        // mApp and mSharedPreferences are inherited from AoBaseActivity. The views below are
        // fetched from the aolv_baseui layout set above.
        myApp = mApp;
        mySharedPF = mSharedPreferences;
        mSlideMenuContainer = (RelativeLayout) findViewById(R.id.aof_submenu_container);
        mLiveViewContainer = (FrameLayout) findViewById(R.id.flLvFragContainer);
        flOsdFragContainer = (FrameLayout) findViewById(R.id.flOsdFragContainer);
        flMenuFragContainer = (FrameLayout) findViewById(R.id.flMenuFragContainer);
        rlLoadingGroup = (RelativeLayout) findViewById(R.id.rlLoadingGroup);
        pgLoadingUI = (ProgressBar) findViewById(R.id.pgLoadingUI);
        mContext = this;
        // The handler binds to the main looper because onCreate runs on the main thread.
        mMsgHandler = new Handler();
        // Each setting reads false when no value has been stored yet.
        mTouchCapSetting = mySharedPF.getBoolean("ao.sp360vr.AoLiveView.touchcap.value", false);
        mTouchFocusSetting = mySharedPF.getBoolean(AoSPConstants.KEY_AOLIVEVIEW_TOUCH_FOCUS_VALUE, false);
        mGpsInfoSetting = mySharedPF.getBoolean("ao.sp360vr.AoLiveView.gpsinfo.value", false);

        // The worker thread sets myLooper and mTask on its own thread, so both may still be null
        // right after start returns.
        aoMyTestThread = new myThread();
        aoMyTestThread.start();

    }

    /**
     * This runs a looper on its own thread. mTask posts onto it, and onDestroy quits myLooper to
     * end the thread.
     */
    class myThread extends Thread {
        @Override
        public void run() {
            // prepare must run before the Handler is built, because a Handler created without
            // arguments binds to the current thread's looper.
            Looper.prepare();
            myLooper = Looper.myLooper(); // don't forget to quit
            mTask = new Handler();
            AoDBug.e(LOG_TAG,"Thread Run Start...");
            // loop blocks this thread until onDestroy calls quit on myLooper. The final log runs
            // after that.
            Looper.loop();
            AoDBug.e(LOG_TAG,"Thread Run End...");
        }
    }
    // GPS function

    private FusedLocationProviderClient mFusedLocationClient;

    private LocationCallback mLocationCallback;

    /**
     * Only ConnectionResult.SUCCESS counts as available. Any other status, such as a missing or
     * outdated Play services install, selects the LocationManager path.
     */
    private boolean isAvailabileGoogleAPI() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Either fine or coarse location is enough here. The geotagging actions, by contrast, check
     * fine location only.
     */
    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        // These fragment classes cache instances behind getInstance. Dropping the caches here
        // means the next activity gets fresh fragments.
        AoFrg_LiveView.delInstance();
        AoFrg_FunctionOsd.delInstance();
        // myLooper is set on the worker thread, so it may still be null if the thread has not yet
        // reached prepare.
        if (myLooper != null) {
            myLooper.quit();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AoDBug.d(LOG_TAG, "onNewIntent");
        // A new intent for a different SSID restarts from the startup activity. The startup
        // activity is launched before the device manager is destroyed.
        boolean isSameConnect = IsSameSSID();
        // A matching SSID leaves the activity running, and the new intent is otherwise unused.
        if (!isSameConnect) {
            intent.setClass(AoLiveView.this, AoStartupActivity.class);
            startActivity(intent);
            mDeviceManager.aoDeviceDestroy();
            finish();
        }
    }

    @Override
    protected void onPause() {
        AoDBug.e(LOG_TAG, "onPause");
        super.onPause();
        // Updates stop only while a GPS or network provider is enabled, which is the same
        // condition onResume uses to start them.
        if (isGPSEnable()) {
            stopLocationUpdates();
        }
        // closeDialog dismisses the format or reset dialog. The enable-location dialog in myDialog
        // is not touched here.
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AoDBug.d(LOG_TAG, "onResume()");
        if (isGPSEnable()) {
            startLocationUpdates();
        }
        // This rebuilds the fragments only when initialisation had completed, and the flag is
        // cleared so the rebuild happens once.
        if (doSaveInstanceState && mFlagSet.isInitOK) {
            doSaveInstanceState = false;
            aoInitFragmentUI();
            aoToHandleSettingMenuUI();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus gains are announced to all registered fragments. When the geo notice is attached,
        // it also receives losses directly.
        if (hasFocus) {
            toSendRequestToFragment(-1879047393, null, null, null);
        }
        Fragment childFragment = getSupportFragmentManager().findFragmentByTag(AoFrg_GeoAnnounce.class.getName());
        if (childFragment == null) return;
        if (childFragment instanceof AoLvBaseFragment.IOnFocusListenable) {
            AoLvBaseFragment.IOnFocusListenable listenable = (AoLvBaseFragment.IOnFocusListenable) childFragment;
            listenable.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AoDBug.e(LOG_TAG, "onSaveInstanceState");
        // The fragments are removed before super saves state, so the fragment manager has none of
        // them to restore. commitAllowingStateLoss is required because the state is being saved at
        // this point.
        removeAllFragment();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AoDBug.d(LOG_TAG, "onStart()");
        // The manager references dropped in onStop are restored before anything uses them. InitUI
        // then sets up the drawer again on every start.
        myWifiRoamer = mWifiManager;
        myAoDeviceManager = mDeviceManager;
        InitUI();
            // The timeouts posted below all run mToDisconnectState. AP mode waits 120000 ms,
            // broadcast waits BROADCASTTIMEOUT (10 s) and init waits INITTIMEOUT (15 s).
            // onDeviceConnection or onDeviceInitialResponse cancels them on success.
            AoBaseActivity.DEVICE_STATE ds = super.aoInitDeviceCommunication();
            // Each branch leaves the screen waiting for the next device callback. AP and broadcast
            // wait for onDeviceConnection, DEVICE_NEED_INIT waits for onDeviceInitialResponse, and
            // NOT_CONNECT ends the activity at once.
            switch (ds) {
                case AP_MODE:
                    aoShowLoadingUIWithBg();
                    AoDBug.e(LOG_TAG, "in hotspot mode!!");
                    // true selects the hotspot connection. The opaque overlay shown above is
                    // hidden once by onDeviceConnection.
                    myAoDeviceManager.AoStartDeviceConnection(true);
                    mMsgHandler.postDelayed(mToDisconnectState, 120000);
                    break;
                case NOT_CONNECT:
                    onDeviceDisconnection(null, null);
                    break;
                case NEED_TO_BROADCAST:
                    // need to go broadcast
                    myAoDeviceManager.AoStartDeviceConnection(false);
                    mMsgHandler.postDelayed(mToDisconnectState, BROADCASTTIMEOUT);
                    aoShowLoadingUIWithBg();
                    break;
                case DEVICE_NEED_INIT:
                    // aoToInitRemoteDevice shows the overlay and posts INITTIMEOUT itself when the
                    // send succeeds.
                    aoToInitRemoteDevice();
                    break;
                case DEVICE_ALREADY_INITED:
                    // Fragments are created first. The synthetic success response then sets
                    // isInitOK and isNeedToStartLV just as a real one would.
                    aoInitFragmentUI();
                    AoDBug.d(LOG_TAG, "DEVICE_ALREADY_INITED with mCurOperateMode = " +
                            myAoDeviceManager.aoDeviceGetOperationMode().getCurOperatingMode());
                    // An already initialised device skips the init command and goes straight
                    // through the success path with code 0.
                    onDeviceInitialResponse(0, null, null);
                    break;
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AoDBug.e(LOG_TAG, "onStop");
        // A recording still running when the screen stops is stopped first, while the device
        // manager reference is still set.
        if(myAoDeviceManager != null && aoIsRecording() > -1) {
            aoToStopRecord();
        }

        // Every overlay flag is reset and the drawer is closed, so the next start begins with no
        // panel, menu or countdown active.
        mFlagSet.isSlideMenuOpen = false;
        mDrawerLayout.closeDrawers();
        mFlagSet.funcState = FUNC_STATE.NONE;
        mFlagSet.isInitOK = false;
        mFlagSet.isInSelfTimeCapCounting = false;
        mFlagSet.isSettingMenuOpen = false;

        mCurOperateMode = -1;
        // The manager reference is dropped here and reassigned in onStart. Code reached between
        // onStop and onStart must not use it.
        myAoDeviceManager = null;
        myWifiRoamer = null;
        // This cancels every pending post on this handler: disconnect timeouts, synthetic
        // responses, zoom retries, GPS polling and the back-press reset.
        mMsgHandler.removeCallbacksAndMessages(null);
        aoForceHideLoadingUI();
        errState = NOTIFY_ERR_STATE.NONE;
        doSaveInstanceState = false;
    }

    private void InitUI() {
        // ========================================
        // slide menu
        // ========================================

        mDrawerLayout = (DrawerLayout)findViewById(R.id.dlbaseui_MenuBox);
        // Unlocking here undoes a LOCKED_CLOSED left behind by a recording start before the
        // activity stopped.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.pixproapp_common_slidemenu_shadow));
        DrawerLayout.DrawerListener dl = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The live view and OSD slide by the drawer's visible width. For example, a 300 px
                // menu at offset 0.5 moves them 150 px. The value is negated for right-to-left
                // layouts so the content moves away from the drawer.
                float moveFactor = (mSlideMenuContainer.getWidth() * slideOffset);
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL) {
                    moveFactor = -moveFactor;
                }
                mLiveViewContainer.setTranslationX(moveFactor);

                flOsdFragContainer.setTranslationX(moveFactor);
                // The OSD is hidden once the drawer is at least 70% open, and it reappears while
                // the drawer closes below that point.
                if (slideOffset < 0.7) {
                    flOsdFragContainer.setVisibility(View.VISIBLE);
                } else {
                    flOsdFragContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer sends the same fragment request as a window focus gain.
                Log.d("TAG", "onDrawerOpened: ");
                toSendRequestToFragment(-1879047393,null,null,null);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                Log.d("TAG", "onDrawerClosed: ");
                // Closing by gesture goes through the same handler as a programmatic close, so
                // isSlideMenuOpen is cleared and fragments are notified either way.
                toSendRequestToActivity(-2147483393, null, null, null);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        // addDrawerListener is used from N onward and setDrawerListener below that. Both register
        // this one listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mDrawerLayout.addDrawerListener(dl);
        else {
            mDrawerLayout.setDrawerListener(dl);
        }
        // 2F / 100 is 2 percent of the display width. setDrawLeftEdgeSize applies it only if it
        // exceeds the default edge.
        setDrawLeftEdgeSize(this, mDrawerLayout, 2F / 100);
    }

    /**
     * These flags describe which overlay is active. onStop resets them all, so each start begins
     * from a plain live view.
     */
    class FlagSet {
        /**
         * isInitOK is true only from a successful init response until onStop. onResume checks it
         * before rebuilding, and fragments can query it.
         */
        boolean isInitOK; {isInitOK = false;}
        boolean isSlideMenuOpen; { isSlideMenuOpen = false; }
        boolean isSettingMenuOpen; {isSettingMenuOpen = false;}
        boolean isInSelfTimeCapCounting; {isInSelfTimeCapCounting = false;}
        FUNC_STATE funcState; {funcState = FUNC_STATE.NONE;}
    }
    FlagSet mFlagSet; {mFlagSet = new FlagSet();}

    /**
     * Each panel-open action in toSendRequestToActivity stores one of these values, and its
     * matching close action stores NONE. onBackPressed only tests whether the value is NONE.
     */
    enum FUNC_STATE {
        NONE,
        OPMODE,
        UNFOLDE,
        CAP_SIZE,
        ISO,
        MOV_SIZE,
        CAMMODE,
        WB,
        EV,
        SELFCAP,
        ROUND_VIEW_MODE,
        VR_VIEW_MODE,
        FOV,
        SHUTTER,
        APERTURE
    }

    /**
     * Reads the direction from the default locale, while the drawer code reads it from the
     * configuration's screen layout bits.
     */
    private boolean isRtlSetting() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public Bundle OnFragGetAction(int actionID, String strParam) {
        return null;
    }

    /**
     * Each field stays at -1 until the first fix or last known location overwrites it.
     */
    class GpsInfo
    {
        double longitude = -1;
        double latitude = -1;
        double altitude = -1;
    }
    /**
     * Set in onCreate only when Play services are unavailable and null otherwise.
     * startLocationUpdates and stopLocationUpdates check it for null.
     */
    private LocationManager mLocationManager; {mLocationManager = null;}
    LocationRequest mLocationRequest;
    /**
     * Guards the LocationManager path, so a second onResume without a stop does not register this
     * listener twice.
     */
    private boolean isStartLocationUpdates; {isStartLocationUpdates = false; }
    /**
     * Written by the location callbacks on the main thread and read when a capture or record
     * command needs coordinates.
     */
    GpsInfo gpsInfo = new GpsInfo();

    public boolean isGPSEnable()
    {
        // Either provider counts, so a device with only network location enabled is reported as
        // enabled.
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * This returns -1 when no status info is available. Callers treat any value above -1 as
     * recording in progress.
     */
    private int aoIsRecording() {
        // Needs myAoDeviceManager, which is set only between onStart and onStop. onStop checks it
        // for null before calling.
        AoDeviceStatusInfo asi = myAoDeviceManager.aoDeviceGetStatusInfo();
        return (asi != null ? asi.getRecordingTime() : -1);
    }

    /**
     * Existing fragments are looked up by tag and reused, so repeated calls do not stack
     * duplicates.
     */
    private void aoInitFragmentUI() {
        // init OSD and LiveView fragments
        AoFrg_FunctionOsd osdFrg =
                (AoFrg_FunctionOsd) getSupportFragmentManager().findFragmentByTag(AoFrg_FunctionOsd.class.getName());

        if (osdFrg == null) {
            // getInstance(0) returns the cached OSD fragment, and the class name tag lets later
            // calls find it.
            osdFrg = AoFrg_FunctionOsd.getInstance(0);
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.flOsdFragContainer, osdFrg, AoFrg_FunctionOsd.class.getName()).commit();
        }
        Log.d("TAG", "special case osd layout");
        // If the drawer is already open, the OSD stays hidden and the geo notice, if shown, is
        // told that it has focus.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            flOsdFragContainer.setVisibility(View.GONE);
            toSendRequestToFragment(-1879047393, null, null, null);
            Fragment childFragment = getSupportFragmentManager().findFragmentByTag(AoFrg_GeoAnnounce.class.getName());
            if (childFragment != null) {
                if (childFragment instanceof AoLvBaseFragment.IOnFocusListenable) {
                    AoLvBaseFragment.IOnFocusListenable listenable = (AoLvBaseFragment.IOnFocusListenable) childFragment;
                    listenable.onWindowFocusChanged(true);
                }
            }
        } else
            flOsdFragContainer.setVisibility(View.VISIBLE);

        // The menu container is hidden on every rebuild. In the onResume rebuild,
        // aoToHandleSettingMenuUI runs right after and shows the menu again if isSettingMenuOpen
        // is still set.
        flMenuFragContainer.setVisibility(View.GONE);

        AoFrg_LiveView liveFrg =
                (AoFrg_LiveView) getSupportFragmentManager().
                        findFragmentByTag(AoFrg_LiveView_TAG);

        if (liveFrg == null) {
            liveFrg = AoFrg_LiveView.getInstance();
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.flLvFragContainer, liveFrg, AoFrg_LiveView_TAG).commit();
        }
    }
    /**
     * Removes the OSD, slide menu and live view fragments and drops their cached instances, so a
     * rebuild creates new ones. The setting menu and geo notice fragments are left as they are.
     */
    private void removeAllFragment() {
        Fragment f1 = (AoFrg_FunctionOsd) getSupportFragmentManager().findFragmentByTag(AoFrg_FunctionOsd.class.getName());
        if (f1 != null) {
            getSupportFragmentManager().beginTransaction().remove(f1).commitAllowingStateLoss();
            AoFrg_FunctionOsd.delInstance();
            AoDBug.d(LOG_TAG, "remove osd fragment");
        }

        Fragment f2 = (AofFrg_SlideMenuUI) getSupportFragmentManager().findFragmentByTag(AofFrg_SlideMenuUI.class.getName());
        if (f2 != null) {
            getSupportFragmentManager().beginTransaction().remove(f2).commitAllowingStateLoss();
            AofFrg_SlideMenuUI.delInstance();
            AoDBug.d(LOG_TAG, "remove menu fragment");
        }

        Fragment f3 = (AoFrg_LiveView) getSupportFragmentManager().findFragmentByTag(AoFrg_LiveView_TAG);
        if (f3 != null) {
            getSupportFragmentManager().beginTransaction().remove(f3).commitAllowingStateLoss();
            AoFrg_LiveView.delInstance();
            AoDBug.d(LOG_TAG, "remove LiveView fragment");
        }
    }

    private void aoToInitRemoteDevice() {
        // A nonzero send result is only logged: no overlay is shown and no timeout is posted. On
        // success, the opaque overlay and INITTIMEOUT wait for onDeviceInitialResponse, which
        // removes the timeout and hides the overlay once.
        int rtlCode = myAoDeviceManager.sendCommandDeviceInitial();
        if (rtlCode != 0) {
            // some error
            AoDBug.e(LOG_TAG, "aoToInitRemoteDevice fail " + rtlCode);
        } else {
            aoShowLoadingUIWithBg();
            mMsgHandler.postDelayed(mToDisconnectState, INITTIMEOUT);
        }
    }

    /**
     * The current mode is cached here as well as returned, so later switch logs and failures
     * report it.
     */
    private Bundle aoToGetOpModeInfo() {
        // The op mode list is copied into a new array before it is stored, so the Bundle does not
        // share the device info's array.
        Bundle bundle = new Bundle();
        AoDeviceOpModeInfo info = myAoDeviceManager.aoDeviceGetOperationMode();
        mCurOperateMode = info.getCurOperatingMode();
        int[] opModes = new int[info.getOperateModeList().length];
        System.arraycopy(info.getOperateModeList(), 0, opModes, 0, opModes.length);
        Log.d("TAG", "aoToGetOpModeInfo -> " + mCurOperateMode);
        bundle.putInt("com.ao.pixpro.cur.opmode.id", mCurOperateMode);
        bundle.putIntArray("com.ao.pixpro.opmode.list", opModes);
        return bundle;
    }


    /**
     * Pushes the Bundle to every fragment without being asked. The query path in
     * toSendRequestToActivity returns the same kind of Bundle to one caller instead.
     */
    private void aoToUpdateStateInfo(int stateId) {
        Bundle bundle = aoToGetStateDataAt(stateId);
        toSendRequestToFragment(-1879047934, bundle, null, null);
    }

    // state id 0 collects every state, any other id only its own
    private Bundle aoToGetStateDataAt(int stateId) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.update.state.id", stateId);
        AoDeviceStatusInfo curInfo = myAoDeviceManager.aoDeviceGetStatusInfo();
        // Each case stops with its own break test. For example, id 5 stores only the remaining
        // recording time, and id 1, 7 or 10 reaches default and returns a Bundle holding just the
        // id. A new case must keep its own break test, or single-id queries will spill into the
        // next case.
        switch (stateId) {
            case 0:
            case 2:
                // A network status of 4 tears the session down. This check also runs for id 0, so
                // a full state query can end the activity.
                if (curInfo.getNetworkStatus() == 4) {
                    onDeviceDisconnection(null, null);
                }
                if (stateId != 0) break;
            case 3:
                bundle.putInt("com.ao.pixpro.battery.usage", curInfo.getBatteryUsage());
                if (stateId != 0) break;
            case 4:
                bundle.putInt("com.ao.pixpro.battery.status", curInfo.getBatteryStatus());
                if (stateId != 0) break;
            case 5:// update record time..
                bundle.putInt("com.ao.pixpro.remaining.recording.time", curInfo.getRemainingRecordTime());
                if (stateId != 0) break;
            case 6:
                bundle.putInt("com.ao.pixpro.number.of.shots", curInfo.getCaptureNumber());
                if (stateId != 0) break;
            case 8:
                bundle.putInt("com.ao.pixpro.storage.type", curInfo.getStorageType());
                if (stateId != 0) break;
            case 9:
                bundle.putInt("com.ao.pixpro.ep.orientation", curInfo.getOrientation());
                if (stateId != 0) break;
            case 11:
                bundle.putInt("com.ao.pixpro.total.record.time", curInfo.getRecordingTime());
                if (stateId != 0) break;
            case 12:
                int accData[] = {curInfo.getSensorAccX(), curInfo.getSensorAccY(),
                        curInfo.getSensorAccZ()};
                bundle.putIntArray("com.ao.pixpro.g.sensor.acc", accData);
                if (stateId != 0) break;
            case 13:
                int angleData[] = {curInfo.getHorizontalAngle(), curInfo.getVerticalAngle(),
                        curInfo.getHeightAngle()};
                bundle.putIntArray("com.ao.pixpro.g.sensor.angle", angleData);
                if (stateId != 0) break;
            case 14:
                int eisData[] = {curInfo.getEis_Depression(), curInfo.getEis_Margin()};
                bundle.putIntArray("com.ao.pixpro.eis.info",eisData);
                if (stateId != 0) break;
            case 15:
                bundle.putInt("com.ao.pixpro.timelapse.progress", curInfo.getTimeLapseProgress());
                break;
            default:
                break;
        }
        return bundle;
    }

    /**
     * isResponse travels as the params object. onSetDeviceParaResponse passes true, and
     * onDeviceParaNotification passes false.
     */
    private void aoToUpdateParameter(int paraId,boolean isResponse) {
        Bundle b = aoToGetParameterDataAt(paraId);
        toSendRequestToFragment(-1879047935, b, isResponse, null);
    }

    // parameter id 0 collects every parameter, any other id only its own
    private Bundle aoToGetParameterDataAt(int paraId) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.para.update.id", paraId);

        AoDeviceParaInfo paraInfo;
        // The case order is not numeric. With id 0, every case from 2 down to 12 runs in written
        // order, and each fetches its own AoDeviceParaInfo. A single id such as 7 fetches only
        // white balance and stops at its break test. Id 26 is stored under an unfoldmode value key
        // and an unfold state key. Any unlisted id returns a Bundle with only the id.
        switch (paraId) {
            case 0:
            case 2:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(2);
                bundle.putInt("com.ao.pixpro.cur.iso.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.iso.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 3:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(3);
                bundle.putInt("com.ao.pixpro.cur.shutter.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.shutter.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 4:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(4);
                bundle.putInt("com.ao.pixpro.cur.aperture.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.aperture.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 18:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(18);
                bundle.putInt("com.ao.pixpro.cur.ascn.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.ascn.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 19:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(19);
                bundle.putInt("com.ao.pixpro.cur.aspectratio.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.aspectratio.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 8:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(8);
                bundle.putInt("com.ao.pixpro.cur.flash.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.flash.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 44:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(44);
                bundle.putInt("com.ao.pixpro.cur.volume.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.volume.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 37:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(37);
                bundle.putInt("com.ao.pixpro.cur.powersave.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.powersave.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 38:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(38);
                bundle.putInt("com.ao.pixpro.cur.wifisave.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.wifisave.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 34:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(34);
                bundle.putInt("com.ao.pixpro.cur.dateprint.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.dateprint.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 43:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(43);
                bundle.putInt("com.ao.pixpro.cur.windcut.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.windcut.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 42:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(42);
                bundle.putInt("com.ao.pixpro.cur.lensmode.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.lensmode.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 28:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(28);
                bundle.putInt("com.ao.pixpro.cur.eis.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.eis.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 24:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(24);
                bundle.putInt("com.ao.pixpro.cur.loop.rec.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.loop.rec.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 25:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(25);
                bundle.putInt("com.ao.pixpro.cur.motiondetection.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.motiondetection.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 6:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(6);
                bundle.putInt("com.ao.pixpro.cur.timelapse.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.timelapse.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 7:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(7);
                bundle.putInt("com.ao.pixpro.cur.wb.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.wb.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 10:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(10);
                bundle.putInt("com.ao.pixpro.cur.movsize.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.movsize.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 9:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(9);
                bundle.putInt("com.ao.pixpro.cur.capsize.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.capsize.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 1:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(1);
                bundle.putInt("com.ao.pixpro.cur.ev.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.ev.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 26:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(26);
                bundle.putInt("com.ao.pixpro.cur.unfoldmode.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.unfold.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 16:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(16);
                bundle.putInt("com.ao.pixpro.cur.selftime.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.selftime.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 13:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(13);
                bundle.putInt("com.ao.pixpro.cur.colorfilter.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.colorfilter.state", covertParamState(paraInfo.getParaStatus()));
                if (paraId != 0) break;
            case 12:
                paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(12);
                bundle.putInt("com.ao.pixpro.cur.fov.value", paraInfo.getParaCurValue());
                bundle.putInt("com.ao.pixpro.cur.fov.state", covertParamState(paraInfo.getParaStatus()));

                break;
            default:
                break;
        }
        return bundle;
    }
    private Bundle aoToGetParaItemListAt(int paraId) {
        AoDBug.d(LOG_TAG, "aoToGetParaItemListAt : " + paraId);
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.para.update.id", paraId);
        // Only these ids have item lists. Any other id, including 18, 19 and 8, which do have
        // current values above, throws a RuntimeException. Add an id here before a fragment may
        // request its list.
        switch (paraId) {
            case 10:
            case 9:
            case 26:
            case 1:
            case 2:
            case 4:
            case 3:
            case 28:
            case 6:
            case 7:
            case 16:
            case 13:
            case 12:
            case 42:
            case 43:
            case 34:
            case 38:
            case 37:
            case 44:
            case 24:
            case 25:
                break;
            default:
                throw new RuntimeException("aoToGetParaItemListAt " + paraId + " not implement !!!");
        }
        // The available and visible lists are copied into new arrays, so later changes to the
        // bundle do not reach the device info object.
        AoDeviceParaInfo paraInfo = myAoDeviceManager.aoDeviceGetParaInfoAt(paraId);
        int avaIntArray[] = new int[paraInfo.getAvailableList().length];
        int visIntArray[] = new int[paraInfo.getVisibleList().length];
        System.arraycopy(paraInfo.getAvailableList(), 0, avaIntArray, 0, avaIntArray.length);
        System.arraycopy(paraInfo.getVisibleList(), 0, visIntArray, 0, visIntArray.length);
        bundle.putIntArray("com.ao.pixpro.para.available.list", avaIntArray);
        bundle.putIntArray("com.ao.pixpro.para.visible.list", visIntArray);
        return bundle;
    }

    /**
     * This maps the device status to the int the fragments read: VISIBLE gives 1, GRAY gives 0,
     * and any other status gives -1.
     */
    private int covertParamState(AoDeviceConstant._CST_PARA_STATUS paraStatus) {
        int state = -1;
        switch (paraStatus) {
            case CST_PARA_STATUS_VISIBLE:
                state = 1;
                break;
            case CST_PARA_STATUS_GRAY:
                state = 0;
                break;
        }
        return state;
    }

    /**
     * The bundle names this activity's simple class under KEY_STARTUP_ACTIVER, and this activity
     * finishes instead of staying beneath the playback screen.
     */
    protected void aoGoToPlaybackUI() {
        Bundle bundle = new Bundle();
        bundle.putString(AoSPConstants.KEY_STARTUP_ACTIVER, AoLiveView.this.getClass().getSimpleName());
        Intent intent = new Intent(AoLiveView.this, AoPlaybackActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
    /**
     * Request codes 1 and 2 are not told apart on return. onActivityResult acts only on the result
     * code, -99 or -98.
     */
    protected void aoGoToChangePasswordUI() {
        Intent intent = new Intent(AoLiveView.this, AoChangePasswordAct.class);
        startActivityForResult(intent, 1);
    }
    protected void aoGoToAboutUI() {
        Intent intent = new Intent(AoLiveView.this, AoAboutAct_new.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Coordinates are sent only when the user setting is on and a GPS or network provider is
     * enabled. Otherwise -1 for all three values is sent. The fields may also still hold their
     * initial -1 if no fix has arrived.
     */
    private AoGpsInfo aoToGetGPSInfo() {
        AoGpsInfo gpsInfo;
        if (mGpsInfoSetting && isGPSEnable()) {
            gpsInfo = new AoGpsInfo(this.gpsInfo.longitude, this.gpsInfo.latitude, this.gpsInfo.altitude);
        } else {
            gpsInfo = new AoGpsInfo(-1, -1, -1);
        }
        return gpsInfo;
    }

    private void aoToStartPIVCapture() {
        final AoGpsInfo gpsInfo = aoToGetGPSInfo();
        // The GPS info is taken at send time from the last fix, or is -1 for all values when the
        // setting or the providers are off.
        final int rltCode = myAoDeviceManager.sendCommandStartPIV(gpsInfo);

        // A nonzero code means the command failed locally. The matching response callback is then
        // invoked by hand 333 ms later, so fragments see the failure on the same path as a device
        // reply and the UI state they hold gets unwound.
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToStartPIVCapture capture fail with error : " + rltCode);
            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onStartPIVResponse(defRlt, null, null);
            }, 333);
        }
    }
    private void aoToStartCapture() {
        final AoGpsInfo gpsInfo = aoToGetGPSInfo();
        final int rltCode = myAoDeviceManager.sendCommandStartCapture(gpsInfo);

        // This uses the same failure path as aoToStartPIVCapture: a local send error is folded by
        // covertResultValue and delivered 333 ms later through onStartCaptureResponse.
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToStartCapture capture fail with error : " + rltCode);
            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onStartCaptureResponse(defRlt, null, null);
            }, 333);
        }
    }
    /**
     * Stopping a capture sends no GPS info. A send failure reaches onStopCaptureResponse after 333
     * ms.
     */
    private void aoToStopCapture() {
        final int rltCode = myAoDeviceManager.sendCommandStopCapture();
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToStopCapture fail with error : " + rltCode);
            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onStopCaptureResponse(defRlt, null, null);
            }, 333);
        }
    }

    private void aoToStartRecord() {
        final int rltCode = myAoDeviceManager.sendCommandStartRecord();
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToStartRecord fail with error : " + rltCode);
            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onStartRecordResponse(defRlt, null, null);
            }, 333);
        }
        // The drawer is locked shut while recording is requested, whether or not the send failed.
        // aoToStopRecord unlocks it again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    /**
     * Differs from aoToStartRecord only in sending the current GPS info with the command.
     */
    private void aoToStartRecordWithGPSInfo() {
        final AoGpsInfo gpsInfo = aoToGetGPSInfo();
        final int rltCode = myAoDeviceManager.sendCommandStartRecord(gpsInfo);
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToStartRecordWithGPSInfo fail with error : " + rltCode);
            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onStartRecordResponse(defRlt, null, null);
            }, 333);
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    private void aoToStopRecord() {
        final int rltCode = myAoDeviceManager.sendCommandStopRecord();
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToStopRecord fail with error : " + rltCode);
            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onStopRecordResponse(defRlt, null, null);
            }, 333);
        }
        // The drawer is unlocked even when the stop command failed to send.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
    /**
     * isStopStreaming 1 marks the switch as one that stops the live stream. onSwitchOpModeResponse
     * reports the mark and then clears it. The drawer is locked whenever the device reports a
     * recording time.
     */
    private void aoToChangeOpMode(int newModeId, int isStopStreaming) {
        AoDBug.d(LOG_TAG, String.format(Locale.US,
                "CurOpMode = %d , NewOpMode = %d", mCurOperateMode, newModeId));

        int rltCode = myAoDeviceManager.sendCommandSwitchOpMode(newModeId);

        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToChangeOpMode fail with error : " + rltCode);

            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                // The synthetic failure carries mCurOperateMode, the mode before the switch, so
                // the response reports the device as still in its old mode.
                this.onSwitchOpModeResponse(defRlt, mCurOperateMode, null, null);
            }, 333);
        }

        // Cleared first so that an earlier switch's mark is not carried into this one.
        inStopLvState = false;
        // Fragments are told to stop streaming only after the switch command has been sent.
        if (isStopStreaming == 1) {
            inStopLvState = true;
            toSendRequestToFragment(-1879048189, null, null, null);
        }
        if (aoIsRecording() != -1) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
    private void aoToChangeOpMode(int newModeId) {
        // 0 means the live stream is left running and fragments receive no stop request.
        aoToChangeOpMode(newModeId, 0);
    }

    /**
     * Requests are delivered synchronously, in registration order, to every registered fragment
     * callback. A callback that unregisters itself during delivery modifies the list while it is
     * being iterated.
     */
    private void toSendRequestToFragment(int actionID, Bundle bundle, Object params, Object addParams) {
        for (IRequest_FragmentToDo frgCb : mFrgCallbackList) {
            frgCb.toSendRequestToFragment(actionID, bundle, params, addParams);
        }
    }
    /**
     * The preference is written before the delayed post reads the field. The 33 ms post runs a
     * hide, which balances a show made by the caller.
     */
    private void aoToUpdateTouchCapSettingValue(boolean newTouchCapSet) {
        mTouchCapSetting = newTouchCapSet;
        mySharedPF.edit().putBoolean("ao.sp360vr.AoLiveView.touchcap.value", mTouchCapSetting).apply();

        mMsgHandler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.ao.pixpro.touch.cap.value", mTouchCapSetting);
            toSendRequestToFragment(-1879047933, bundle, null, null);
            aoHideLoadingUI();
        }, 33);

    }

    private void aoToUpdateTouchFocusSettingValue(boolean newTouchFocusSet) {
        // Like the touch-capture update, this posts a hide without a show of its own. The hide
        // balances a show made by the caller, or, if none is outstanding, the floor at 0 absorbs
        // it.
        mTouchFocusSetting = newTouchFocusSet;
        mySharedPF.edit().putBoolean(AoSPConstants.KEY_AOLIVEVIEW_TOUCH_FOCUS_VALUE, mTouchFocusSetting).apply();

        mMsgHandler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.ao.pixpro.touch.focus.value", mTouchFocusSetting);
            toSendRequestToFragment(-1879047929, bundle, null, null);
            aoHideLoadingUI();
        }, 33);

    }

    private void aoSetFocus(int x, int y) {
        // The see-through overlay shown here is hidden by onSetFocusResponse on success, on a
        // device error and on the synthetic failure alike.
        aoShowLoadingUI();
        final int rltCode = myAoDeviceManager.sendCommandSetFocus(x,y);
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoSetFocus fail with error : " + rltCode);
            int defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onSetFocusResponse(defRlt, null, null);
            }, 333);
        }
    }

    private void aoSetZoomeState(AoDeviceConstant._CST_ZOOM_TELE_WIDE ZoomState) {
        zoomRltCode = myAoDeviceManager.sendCommandSetZoom(ZoomState);
        // Result 1 on a stop command is retried. Tele and wide commands that return 1 are not
        // retried.
        if (zoomRltCode == 1 && ZoomState == AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_STOP) {
             retryDeviceRequest(ZoomState);
        }
    }

    /**
     * This resends the same zoom state every 100 ms for as long as the device keeps answering 1.
     * Each attempt overwrites zoomRltCode. Because the retries run on mMsgHandler, onStop's
     * removeCallbacksAndMessages stops the chain.
     */
    private void retryDeviceRequest(AoDeviceConstant._CST_ZOOM_TELE_WIDE ZoomState) {
        mMsgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zoomRltCode = AoLiveView.this.myAoDeviceManager.sendCommandSetZoom(ZoomState);
                if (zoomRltCode == 1) {
                    retryDeviceRequest(ZoomState);
                }
            }
        }, 100);

    }
    
    /**
     * The show here is balanced by the hide in the 33 ms post.
     */
    private void aoToUpdateGpsSettingValue(boolean enable) {
        mGpsInfoSetting = enable;
        mySharedPF.edit().putBoolean("ao.sp360vr.AoLiveView.gpsinfo.value", mGpsInfoSetting).apply();

        aoShowLoadingUI();

        mMsgHandler.postDelayed(()->{
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.ao.pixpro.gps.enable.value", mGpsInfoSetting);
            bundle.putBoolean("com.ao.pixpro.gps.enable.state", isGPSEnable());
            toSendRequestToFragment(-1879047932, bundle, null, null);
            aoHideLoadingUI();
        },33);
    }

    private void aoToUpdateRoundViewModeSettingValue(int roundViewMode) {
        // The new mode is kept in memory only. The overlay is shown here and hidden by the post 33
        // ms later.
        mRoundViewMode = roundViewMode;
        aoShowLoadingUI();
        mMsgHandler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putInt("com.ao.pixpro.round.view.mode.value", mRoundViewMode);
            toSendRequestToFragment(-1879047931, bundle, null, null);
            aoHideLoadingUI();
        }, 33);
    }

    private void aoToUpdateVRViewModeSettingValue(int VRViewMode) {
        // Follows the same flow as the round view mode update, with its own key and fragment
        // action.
        mVRViewMode = VRViewMode;
        aoShowLoadingUI();
        mMsgHandler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putInt("com.ao.pixpro.vr.view.mode.value", mVRViewMode);
            toSendRequestToFragment(-1879047930, bundle, null, null);
            aoHideLoadingUI();
        }, 33);
    }

    private void aoToChangeParameterValueAt(int paraId, int newVaule) {
        // Nothing on this class's response path hides this overlay, because
        // onSetDeviceParaResponse only forwards the refreshed parameter. It is cleared by the hide
        // request in toSendRequestToActivity or by the forced hide in onStop.
        aoShowLoadingUI();
        AoDBug.d(LOG_TAG, "aoToChangeParameterValueAt " + paraId + " with newValue = " + newVaule);
        // defRlt is assigned only once, in the failure branch, so it is effectively final and the
        // lambda may capture it.
        int defRlt; //Default return value
        final int rltCode = myAoDeviceManager.sendCommandSetDevicePara(paraId, newVaule);
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToChangeParameterValueAt fail with error : " + rltCode);
            defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onSetDeviceParaResponse(defRlt, paraId, null, null);
            }, 333);
        }
    }

    private void aoToCloseDeviceWifi() {
        // A send failure reaches onCloseDeviceWifiResponse after 333 ms, like the other commands.
        AoDBug.d(LOG_TAG, "aoToCloseDeviceWifi");
        int defRlt; //Default return value
        final int rltCode = myAoDeviceManager.sendCommandCloseDeviceWifi();
        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "aoToCloseDeviceWifi fail with error : " + rltCode);
            defRlt = covertResultValue(rltCode);
            mMsgHandler.postDelayed(() -> {
                this.onCloseDeviceWifiResponse(defRlt, null, null);
            }, 333);
        }
    }

    /**
     * Types 1, 2 and 3 map to the see-through, opaque and no-spinner overlays. Any other type
     * shows nothing and does not change the count.
     */
    private void toShowLoadingUIWithType(int type) {
        switch (type) {
            case 1:
                aoShowLoadingUI(); break;
            case 2:
                aoShowLoadingUIWithBg(); break;
            case 3:
                aoShowLoadingUINoProgress(); break;
        }
    }
    /**
     * Show and hide calls are counted. Each show must be paired with one aoHideLoadingUI, and the
     * overlay only disappears when the count returns to 0. For example, show, show, hide leaves
     * the count at 1 and the overlay visible. 0x000000 has zero alpha, so the overlay is
     * see-through. The colour is only applied when the overlay is newly shown.
     */
    private void aoShowLoadingUI() {
        if (rlLoadingGroup.getVisibility() != View.VISIBLE) {
            rlLoadingGroup.setBackgroundColor(0x000000);
            pgLoadingUI.setVisibility(View.VISIBLE);
            rlLoadingGroup.setVisibility(View.VISIBLE);
        }
        mLoadingCount++;
    }
    /**
     * Counts the same way as aoShowLoadingUI, but the spinner is made INVISIBLE, so only the
     * see-through cover shows.
     */
    private void aoShowLoadingUINoProgress() {
        if (rlLoadingGroup.getVisibility() != View.VISIBLE) {
            rlLoadingGroup.setBackgroundColor(0x000000);
            pgLoadingUI.setVisibility(View.INVISIBLE);
            rlLoadingGroup.setVisibility(View.VISIBLE);
        }
        mLoadingCount++;
    }
    /**
     * The opaque black background is set even if the overlay is already showing, so this call
     * darkens a see-through overlay that is already up.
     */
    private void aoShowLoadingUIWithBg() {
        rlLoadingGroup.setBackgroundColor(0xff000000);
        if (rlLoadingGroup.getVisibility() != View.VISIBLE) {
            pgLoadingUI.setVisibility(View.VISIBLE);
            rlLoadingGroup.setVisibility(View.VISIBLE);
        }
        mLoadingCount++;
    }

    private void aoHideLoadingUI() {
        Log.d("TAG", "aoHideLoadingUI");
        // The count is floored at 0, so extra hides are harmless. A later show still needs its own
        // hide.
        mLoadingCount = (mLoadingCount == 0) ? 0 : mLoadingCount - 1;
        // For example, a count of 2 drops to 1 and the overlay stays up, while a count of 1 drops
        // to 0 and the overlay goes.
        if (mLoadingCount == 0) {
            rlLoadingGroup.setVisibility(View.GONE);
        }
    }
    /**
     * This clears every pending show at once. It is used on stop, where outstanding responses will
     * never arrive to balance the count.
     */
    private void aoForceHideLoadingUI() {
        mLoadingCount = 0;
        rlLoadingGroup.setVisibility(View.GONE);
    }
    // widen the drawer's left-edge drag area to a share of the screen width
    private void setDrawLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        // Null inputs return at once and leave the edge size unchanged.
        if (activity == null || drawerLayout == null) return;
        // mLeftDragger and mEdgeSize are private fields reached by reflection. Any exception, such
        // as a missing field, is swallowed by the empty catch and leaves the stock edge size in
        // place.
        try {
            // find ViewDragHelper and set it accessible
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            // find edgesize and set is accessible
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);
            // set new edgesize
            DisplayMetrics dsm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dsm);
            // The new edge is never smaller than the stock one. For example, with a 1080 px wide
            // display and 2F / 100, the width-based value is (int) 21.6 = 21 px, and the larger of
            // that and the default is used.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (dsm.widthPixels * displayWidthPercentage)));
        } catch (Exception e) {
        }
    }

    @Override public void OnFragClickAction(int j_JkCoreFragClickAction, String strParam) {
        // Only the OSD menu button is handled, with the same effect as the open-setting-menu
        // request. Any other id logs a warning.
        switch (j_JkCoreFragClickAction) {
            case R.id.iblvosdui_Menu:
                mFlagSet.isSettingMenuOpen = true;
                aoToHandleSettingMenuUI();
                break;
            default:
                Log.w(LOG_TAG, "Unknown fragment click action !");
                break;
        }
    }

    @Override
    public void OnFragDoAction(int fragActID, String strParam) {
        // fragActID indexes the action enum directly. An id outside its range throws
        // ArrayIndexOutOfBoundsException.
        Log.i(LOG_TAG, String.format("Fragment action : %s",
                AoStartupActivity.ST_FRAGMENT_ACTION.values()[fragActID].toString()));
    }

    @Override
    public void onGetFileListResponse(int reqId, Object reqParam1, Object reqParam2) {
        String thumb_path = "";
        // The thumbnail path is the first entry's, and only when reqId is 0 and the list is
        // non-empty. Otherwise an empty path is still sent, so fragments always get an answer.
        if (reqId == 0) {
            AoDeviceDscFile[] dscFiles;
            // aoDeviceGetFileList may return null or an empty array, and both leave thumb_path
            // empty.
            if (((dscFiles = myAoDeviceManager.aoDeviceGetFileList()) != null) &&
                    (dscFiles.length >= 1)) {
                AoDBug.d(LOG_TAG, "File list size = " + dscFiles.length);
                thumb_path = dscFiles[0].getDownloadPathThm();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("com.ao.pixpro.last.thumbnail.url", thumb_path);
        toSendRequestToFragment(-1879047394, bundle, null, null);

        // This is the deferred live view start set up in onSwitchOpModeResponse. It fires at most
        // once per initialisation because the flag is cleared first.
        if (isNeedToStartLV) {
            isNeedToStartLV = false;
            toSendRequestToFragment(-1879047927, null, null, null);
        }
    }

    @Override
    public void onSetFocusResponse(int rltCode, Object param1, Object param2) {
        // On success, the focus point and result code read back from the device go to the
        // fragments. On failure nothing is sent. The overlay is hidden in both cases.
        if (rltCode == 0) {
            AoDeviceFocusInfo info = myAoDeviceManager.aoDeviceGetFocusInfo();
            Bundle b = new Bundle();
            b.putInt("com.ao.pixpro.paravalue.focus.x", info.getFocus_X());
            b.putInt("com.ao.pixpro.paravalue.focus.y", info.getFocus_Y());
            b.putInt("com.ao.pixpro.paravalue.focus.result", info.getResultCode());
            toSendRequestToFragment(-1879047156, b, null, null);
        } else {
            AoDBug.d(LOG_TAG, "onSetFocusResponse error with response code = " + rltCode);
        }
        aoHideLoadingUI();
    }

    @Override
    public void onDeviceConnection(Object param1, Object param2) {
        Log.d("TAG", "onDeviceConnection: for testing");
        super.onDeviceConnection(param1, param2);
        // update ui with the current work state
        if (mAoCamChecker.isSupportCamera(myAoDeviceManager.aoDeviceGetProductName())){
            // Worked count for the AP path: onStart's show makes 1, aoToInitRemoteDevice's show
            // makes 2, the hide below makes 1, and the hide in onDeviceInitialResponse returns it
            // to 0. The timeout removed here is replaced by the INITTIMEOUT posted in
            // aoToInitRemoteDevice.
            mMsgHandler.removeCallbacks(mToDisconnectState);
            aoInitFragmentUI();
            aoToInitRemoteDevice();
            aoHideLoadingUI();
        } else {
            // For a product mAoCamChecker rejects, the device is destroyed. Any pending timeout
            // stays posted and the overlay stays shown, so mToDisconnectState ends the session
            // when that timeout expires.
            myAoDeviceManager.aoDeviceDestroy();
        }
    }

    @Override
    public void onDeviceDisconnection(Object param1, Object param2) {
        // Several paths call this method: the timeout, Wi-Fi loss, sys notifications and activity
        // results. The finishing check ensures only the first call destroys the device manager and
        // launches the startup screen.
        if (this.isFinishing()) {
            return;
        }
        Log.i(LOG_TAG, "AoLiveView::onDeviceDisconnection");

        // mDeviceManager is used rather than the myAoDeviceManager copy, so this still works after
        // onStop has set the copy to null.
        mDeviceManager.aoDeviceDestroy();

        Intent startupIntent = new Intent(mContext, AoStartupActivity.class);
        // The startup activity receives ERR_DV_DISCONNECT as the intent action.
        startupIntent.setAction("ERR_DV_DISCONNECT");
        // The extra is 0 for high temperature, 1 for a refused session and -1 otherwise, and the
        // startup activity receives it.
        switch (errState) {
            case TEMPERATE_HIGH:
                startupIntent.putExtra("com.aoi.jkimage.error.in.live.view", 0);
                break;
            case SESSION_REFUSED:
                startupIntent.putExtra("com.aoi.jkimage.error.in.live.view", 1);
                break;
            case NONE:
                startupIntent.putExtra("com.aoi.jkimage.error.in.live.view", -1);
                break;
        }
        startActivity(startupIntent);
        finish();
    }

    @Override
    public void onDeviceInitialResponse(int rltCode, Object param1, Object param2) {
        super.onDeviceInitialResponse(rltCode, param1, param2);
        // The pending timeout is removed for every result code, errors included, so an ignored
        // error leaves no timeout running.
        mMsgHandler.removeCallbacks(mToDisconnectState);
        // The calibration data is refreshed on each init response, before the result code is
        // checked.
        mCalibrateDataArray = myCalibDataInfoBase;

        if (rltCode != 0) {
            AoDBug.e(LOG_TAG, "onDeviceInitialResponse with error " + rltCode);
            switch (rltCode) {
                // Code 1 is ignored: the activity stays as it is, init is not marked OK and the
                // loading overlay is left showing.
                case 1:
                    break;
                case -9:
                    // errState must be set before mToDisconnectState runs, because
                    // onDeviceDisconnection reads it to choose the error extra. The 33 ms delay
                    // lets this callback return first.
                    errState = NOTIFY_ERR_STATE.SESSION_REFUSED;
                    mMsgHandler.postDelayed(mToDisconnectState, 33);
                    break;
                default:
                    Log.w(LOG_TAG, "Unknown ack code!!");
            }
            return;
        }
        // On success the UI is marked ready, and the live view start is queued behind the first
        // op-mode or file-list response.
        mFlagSet.isInitOK = true;
        isNeedToStartLV = true;
        // The support list is fetched here and its return value is discarded. Fragments can
        // request it again later.
        myAoDeviceManager.aoDeviceGetSupportList();
        // Support function 51 decides whether the first successful op-mode switch fetches the
        // latest file.
        needToGetLastFileURL = myAoDeviceManager.aoDeviceCheckSupportFuncAt(51);
        toSendRequestToFragment(-1879048192, null, null, null);
        // This hide balances the overlay shown when the init command was sent. In the
        // already-initialised path no show is pending, and the floor at 0 absorbs it.
        aoHideLoadingUI();

        // getInstance is called even when the fragment is already attached. The instance is added
        // only when the tag lookup finds nothing.
        AofFrg_SlideMenuUI aoFrg_slidemenuUI = AofFrg_SlideMenuUI.getInstance();
        // The slide menu fragment is added only once. On a re-init after onStart the existing
        // instance is kept.
        if(getSupportFragmentManager().findFragmentByTag(AofFrg_SlideMenuUI.class.getName()) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.aof_submenu_container, aoFrg_slidemenuUI, AofFrg_SlideMenuUI.class.getName());
            ft.commit();
        }

        // Below API 23 no runtime location permission is requested. The user is instead prompted
        // to enable location when no provider is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){  // SDK < 23
            if (!isGPSEnable()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("");
                builder.setMessage(getResources().getText(R.string.STR_dialog_gps_turnon_location).toString());
                builder.setPositiveButton(getResources().getText(R.string.STR_ok_caps).toString(), toActionGPS);
                builder.setNegativeButton(getResources().getText(R.string.STR_ans_cancel_caps).toString(), toDismissDlg);
                // The dialog cannot be cancelled by back or by an outside touch, so the user must
                // pick a button. myDialog keeps the reference for toDismissDlg.
                myDialog = builder.create();
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.setCancelable(false);
                myDialog.show();
            }
        }
    }

    @Override
    public void onSwitchOpModeResponse(int rltCode, int curOpModeId, Object param1, Object param2) {
        // The mode is taken from the response even on failure. A synthetic failure passes the
        // previous mode, so in that case the value stays the same.
        mCurOperateMode = curOpModeId;

        // The last-file request is sent only once per session, only on a successful switch, and
        // only while not recording. In that branch, starting the live view is left to
        // onGetFileListResponse, which checks isNeedToStartLV. Otherwise the live view starts
        // here.
        if (aoIsRecording() <= -1 && needToGetLastFileURL && rltCode == 0) {
            needToGetLastFileURL = false;
            myAoDeviceManager.sendCommandGetLatestFiles(1);
        } else if (isNeedToStartLV) {
            isNeedToStartLV = false;
            toSendRequestToFragment(-1879047927, null, null, null);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        Log.d("TAG", "onSwitchOpModeResponse -> " + mCurOperateMode);
        bundle.putInt("com.ao.pixpro.cur.opmode.id", mCurOperateMode);
        bundle.putBoolean("com.ao.pixpro.lv.stream.change.op.mode", inStopLvState);
        // Any live view start request above goes out before this switch result, so fragments
        // receive the start first.
        toSendRequestToFragment(-1879048191, bundle, null, null);
        // The flag belongs to a single switch. It is cleared once the response has carried it to
        // the fragments.
        inStopLvState = false;
    }

    @Override
    public void onStartCaptureResponse(int rltCode, Object param1, Object param2) {
        // This handler and the four after it wrap rltCode in a Bundle under the same key and
        // forward it with their own action id. They touch no other state.
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048160, bundle, null, null);
    }
    @Override
    public void onStopCaptureResponse(int rltCode, Object param1, Object param2) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048159, bundle, null, null);
    }

    @Override
    public void onStartPIVResponse(int rltCode, Object param1, Object param2) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048158, bundle, null, null);
    }
    @Override
    public void onStartRecordResponse(int rltCode, Object param1, Object param2) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048157, bundle, null, null);
    }
    @Override
    public void onStopRecordResponse(int rltCode, Object param1, Object param2) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048156, bundle, null, null);
    }

    @Override
    public void onSetDeviceParaResponse(int rltCode, int paraId, Object param1, Object param2) {
        // super runs first, and then the refreshed parameter is pushed with isResponse set to
        // true.
        super.onSetDeviceParaResponse(rltCode, paraId, param1, param2);
        aoToUpdateParameter(paraId,true);
    }

    @Override
    public void onDoFormatResponse(int rltCode, Object param1, Object param2) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048155, bundle, null, null);
        // This hide pairs with the opaque overlay shown by mFormatSDCardSayYes.
        aoHideLoadingUI();
    }

    @Override
    public void onDoResetResponse(int rltCode, Object param1, Object param2) {
        // Reset shows no overlay, so this response hides none.
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048154, bundle, null, null);
    }

    @Override
    public void onCloseDeviceWifiResponse(int rltCode, Object param1, Object param2) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ao.pixpro.cmdresponse.state", rltCode);
        toSendRequestToFragment(-1879048153, bundle, null, null);
    }

    @Override
    public void onDeviceParaNotification(int paraId, Object param1, Object param2) {
        super.onDeviceParaNotification(paraId, param1, param2);
        // Performs the same refresh as a set response, but with isResponse set to false.
        aoToUpdateParameter(paraId, false);
    }

    @Override
    public void onDeviceStatusNotification(int stateId, Object param1, Object param2) {
        super.onDeviceStatusNotification(stateId, param1, param2);
        // Status changes go through aoToGetStateDataAt, where id 0 or 2 can end the session.
        aoToUpdateStateInfo(stateId);
    }

    @Override
    public void onDeviceSysNotification(int sysId, Object param1, Object param2) {
        super.onDeviceSysNotification(sysId, param1, param2);
        AoDBug.d(LOG_TAG, "onDeviceSysNotification with sys_id : " + sysId);
        // Ids 0 to 4, 15, 29, 30, 37 and 61 show a toast, and 27 and 41 end the session. The
        // remaining listed ids are forwarded to the fragments with their own action ids, and
        // unlisted ids are only logged.
        switch (sysId) {
            case 0:
                aoToShowToast(getResources().getString(R.string.STR_notice_sdcard_error));
                break;
            case 1:
                aoToShowToast(getResources().getString(R.string.STR_notice_sdcard_full));
                break; //SD Card full
            case 2:
                aoToShowToast(getResources().getString(R.string.STR_notice_nanad_full));
                break; //Nand full
            case 3:
                aoToShowToast(getResources().getString(R.string.STR_notice_sdcard_protected));
                AoDBug.e(LOG_TAG, "SD Card protected");
                break; //SD Card protected
            case 61:
                aoToShowToast(getResources().getString(R.string.STR_notice_flash_charge));
                break; //Flash is charging
            case 15:
                aoToShowToast(getResources().getString(R.string.STR_notice_outofbattery));
                AoDBug.e(LOG_TAG, "Out of battery!!");
                break; //Out of battery!!
            case 29:
                aoToShowToast(getResources().getString(R.string.STR_notice_recording_time_limitation));
                AoDBug.e(LOG_TAG, "recording_time_limitation!!");
                break; //Recording time is more over than limitation
            case 37:
                aoToShowToast(getResources().getString(R.string.STR_notice_sdcard__unformatted));
                break; //SD card unformatted
            case 4:
                aoToShowToast(getResources().getString(R.string.STR_notice_folder_toomany));
                break; //too many folders
            case 30:
                aoToShowToast(getResources().getString(R.string.STR_notice_sdcard_lowspeed));
                break; //SD card speed too low
            // Power off disconnects immediately. Temperature uses a 33 ms post instead, after
            // setting errState.
            case 27:
                AoDBug.e(LOG_TAG, "Power off");
                // Running the task directly disconnects before this method returns, with errState
                // unchanged. The startup intent therefore carries -1 unless an error state was
                // already set.
                mToDisconnectState.run();
                break;
            case 41:
                errState = NOTIFY_ERR_STATE.TEMPERATE_HIGH;
                mMsgHandler.postDelayed(mToDisconnectState, 33);
                break;
            case 19:
                toSendRequestToFragment(-1879047166, null, null, null);
                break;
            case 58:
                toSendRequestToFragment(-1879047157, null, null, null);
                break;
            case 59:
                toSendRequestToFragment(-1879047158, null, null, null);
                break;
            case 22:
                toSendRequestToFragment(-1879047160, null, null, null);
                break;
            case 23:
                toSendRequestToFragment(-1879047159, null, null, null);
                break;
            case 24:
                toSendRequestToFragment(-1879047168, null, null, null);
                break;
            case 25:
                toSendRequestToFragment(-1879047167, null, null, null);
                break;
            default:
                AoDBug.e(LOG_TAG, "onDeviceSysNotification with sysID = " + sysId);
                break;
        }
    }

    @Override
    public void onDeviceZoomStatusNotification(Object param1, Object param2) {
        super.onDeviceZoomStatusNotification(param1, param2);

        AoDeviceZoomInfo info = myAoDeviceManager.aoDeviceGetZoomInfo();
        // A null zoom info throws instead of skipping the update.
        if (info == null) throw new RuntimeException("onDeviceZoomStatusNotification, unknown flow!!!");
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ao.pixpro.paravalue.zoom.type", info.getZoomType());
        bundle.putInt("com.ao.pixpro.paravalue.zoom.optstep", info.get_OptMaxStep());
        bundle.putInt("com.ao.pixpro.paravalue.zoom.digstep", info.get_DigMaxStep());
        bundle.putInt("com.ao.pixpro.paravalue.zoom.optcurstep", info.get_OptCurStep());
        bundle.putInt("com.ao.pixpro.paravalue.zoom.digcurstep", info.get_DigCurStep());
        bundle.putInt("com.ao.pixpro.paravalue.zoom.value", info.getZoomValue());
        toSendRequestToFragment(-1879047928, bundle, null, null);
    }

    /**
     * A reconnect needs no action here. Connection handling runs through onDeviceConnection.
     */
    @Override
    public void aoWifiNotify_Connected() {
    }

    @Override
    public void aoWifiNotify_Disconnect() {
        AoDBug.d(LOG_TAG, "aoWifiNotify_Disconnect()");
        // Wi-Fi loss takes the same teardown path as the timeout. The finishing check there makes
        // repeated calls harmless.
        this.onDeviceDisconnection(null,null);
    }

    /**
     * Removing before adding keeps each callback in the list at most once. A repeat registration
     * also moves that callback to the end of the delivery order.
     */
    @Override
    public void toRegisterCallback(IRequest_FragmentToDo frgCb) {
        mFrgCallbackList.remove(frgCb);
        mFrgCallbackList.add(frgCb);
    }

    @Override
    public void toUnRegisterCallback(IRequest_FragmentToDo frgCb) {
        mFrgCallbackList.remove(frgCb);
    }

    @Override
    public Bundle toSendRequestToActivity(int actionID, Bundle bundle, Object params, Object addParams) {
        // Query ids build and return a new Bundle, while command ids act and return null, as does
        // any unknown id. Cases that read bundle need a non-null one.
        Bundle rtnBundle = null;
        switch (actionID) {
            case -2147481344:
                rtnBundle = new Bundle();
                rtnBundle.putBoolean("com.ao.pixpro.init.state", mFlagSet.isInitOK);
                break;
            case -2147481343:
                rtnBundle = new Bundle();
                // Returns the live view URL as the device manager reports it.
                rtnBundle.putString("com.ao.pixpro.lv.url", myAoDeviceManager.aoDeviceGetLiveViewUrl());
                break;
            case -2147481342:
                // Queries return data to the caller only and push nothing to the other fragments.
                rtnBundle = aoToGetStateDataAt(bundle.getInt("com.ao.pixpro.update.state.id"));
                break;
            case -2147481341:
                rtnBundle = aoToGetParameterDataAt(bundle.getInt("com.ao.pixpro.para.update.id"));
                break;
            case -2147481340:
                rtnBundle = aoToGetOpModeInfo();
                break;
            case -2147481339:
                rtnBundle = new Bundle();
                rtnBundle.putBoolean("com.ao.pixpro.touch.cap.value", mTouchCapSetting);
                break;
            case -2147483598:
                aoToUpdateTouchCapSettingValue(bundle.getBoolean("com.ao.pixpro.touch.cap.value"));
                break;
            case -2147481330:
                rtnBundle = new Bundle();
                rtnBundle.putBoolean("com.ao.pixpro.touch.focus.value", mTouchFocusSetting);
                break;
            case -2147483563:
                aoToUpdateTouchFocusSettingValue(bundle.getBoolean("com.ao.pixpro.touch.focus.value"));
                break;
            case -2147483592:
                aoSetFocus(bundle.getInt("com.ao.pixpro.paravalue.focus.x"), bundle.getInt("com.ao.pixpro.paravalue.focus.y"));
                break;
            case -2147483591:
                // The zoom state arrives as a Serializable and is cast to the enum, so the caller
                // must store that enum under this key.
                aoSetZoomeState((AoDeviceConstant._CST_ZOOM_TELE_WIDE) bundle.getSerializable("com.ao.pixpro.set.zoom.type"));
                break;
            case -2147481338:
                rtnBundle = new Bundle();
                // Recording the state seen here as the baseline stops the polling task from
                // reporting a change the fragment already knows about.
                preGpsInfoEnableState = isGPSEnable();
                rtnBundle.putBoolean("com.ao.pixpro.gps.enable.value", mGpsInfoSetting);
                rtnBundle.putBoolean("com.ao.pixpro.gps.enable.state", isGPSEnable());
                break;
            case -2147483597:
                aoToUpdateGpsSettingValue(bundle.getBoolean("com.ao.pixpro.gps.enable.value"));
                break;
            case -2147481328: {
                rtnBundle = new Bundle();
                // Reads the stored preference instead of mGpsInfoSetting. The two agree because
                // aoToUpdateGpsSettingValue writes both.
                boolean temp = mySharedPF.getBoolean("ao.sp360vr.AoLiveView.gpsinfo.value", false);
                rtnBundle.putBoolean("com.ao.pixpro.gps.enable.state", isGPSEnable());
                rtnBundle.putBoolean("com.ao.pixpro.gps.enable.value", temp);
                break;
            }
            case -2147481337:
                rtnBundle = new Bundle();
                rtnBundle.putInt("com.ao.pixpro.round.view.mode.value", mRoundViewMode);
                break;
            case -2147483596:
                aoToUpdateRoundViewModeSettingValue(bundle.getInt("com.ao.pixpro.round.view.mode.value"));
                break;
            case -2147481336:
                rtnBundle = new Bundle();
                rtnBundle.putInt("com.ao.pixpro.vr.view.mode.value", mVRViewMode);
                break;
            case -2147483595:
                aoToUpdateVRViewModeSettingValue(bundle.getInt("com.ao.pixpro.vr.view.mode.value"));
                break;
            case -2147483600:
                rtnBundle = aoToGetParaItemListAt(bundle.getInt("com.ao.pixpro.para.update.id"));
                break;
            case -2147483599:
                aoToChangeParameterValueAt(bundle.getInt("com.ao.pixpro.para.update.id"),bundle.getInt("com.ao.pixpro.para.update.new.value"));
                break;
            case -2147483631:
                // Type 1, 2 or 3 picks the overlay style, as mapped in toShowLoadingUIWithType.
                toShowLoadingUIWithType(bundle.getInt("com.ao.pixpro.type.of.loadingUI"));
                break;
            case -2147483630:
                aoHideLoadingUI();
                break;
            // Integer.MIN_VALUE is the start-capture action id.
            case Integer.MIN_VALUE:
                aoToStartCapture();
                break;
            case -2147483645:
                aoToStopCapture();
                break;
            case -2147483641:
                aoToStartPIVCapture();
                break;
            case -2147483644:
                aoToStartRecord();
                break;
            case -2147483643:
                aoToStartRecordWithGPSInfo();
                break;
            case -2147483642:
                aoToStopRecord();
                break;
            case -2147483639:
                aoToChangeOpMode(bundle.getInt("com.ao.pixpro.cur.opmode.id"));
                break;
            case -2147483601:
                aoToCloseDeviceWifi();
                break;
            case -2147483568:
                aoGoToPlaybackUI();
                break;
            case -2147483567:
                aoGoToChangePasswordUI();
                break;
            case -2147483566:
                aoGoToAboutUI();
                break;
            case -2147481329: {
                String productName = myAoDeviceManager.aoDeviceGetProductName();
                rtnBundle = new Bundle();
                rtnBundle.putString("com.ao.pixpro.product.name", productName);
                break;
            }
            case -2147483594:
                aoCreateAndShowAlertDlg(bundle.getString("com.ao.pixpro.dialog.title"),
                        bundle.getString("com.ao.pixpro.dialog.message"),
                        bundle.getString("com.ao.pixpro.dialog.positive.btn.txt"),
                        bundle.getString("com.ao.pixpro.dialog.neutral.btn.txt"),
                        mFormatSDCardSayYes, mFormatSDCardSayNo);
                break;
            case -2147483593:
                aoCreateAndShowAlertDlg(bundle.getString("com.ao.pixpro.dialog.title"),
                        bundle.getString("com.ao.pixpro.dialog.message"),
                        bundle.getString("com.ao.pixpro.dialog.positive.btn.txt"),
                        bundle.getString("com.ao.pixpro.dialog.neutral.btn.txt"),
                        mResetDeviceSayYes, mResetDeviceSayNo);
                break;
            case -2147483362:
                // The reply comes back through onGetFileListResponse, which also sends any pending
                // live view start.
                myAoDeviceManager.sendCommandGetLatestFiles(1);
                break;
            case -2147481331: {
                // Answers whether the device supports the function id given in the bundle.
                boolean isSupport = myAoDeviceManager.aoDeviceCheckSupportFuncAt(bundle.getInt("com.ao.pixpro.check.func.id.support"));
                rtnBundle = new Bundle();
                rtnBundle.putBoolean("com.ao.pixpro.check.func.id.result", isSupport);
                break;
            }
            case -2147481334:
                rtnBundle = new Bundle();
                // hasTimeStamp comes from the base class and must be non-null. Any value other
                // than yes, in any letter case, gives false.
                if (hasTimeStamp.equalsIgnoreCase("yes")) {
                    rtnBundle.putBoolean("com.ao.pixpro.lv.has.timestamp.value", true);
                } else {
                    rtnBundle.putBoolean("com.ao.pixpro.lv.has.timestamp.value", false);
                }
                break;
            case -2147481335:
                rtnBundle = new Bundle();
                // Null until the first init response has copied the calibration data.
                rtnBundle.putFloatArray("com.ao.pixpro.calibration.data.value",mCalibrateDataArray);
                break;
            case -2147481333:
                rtnBundle = new Bundle();
                rtnBundle.putIntArray("com.ao.pixpro.device.support.list", myAoDeviceManager.aoDeviceGetSupportList());
                break;
            case -2147483617:
                // These two ids relay params and addParams unchanged to the fragments, with no
                // bundle.
                toSendRequestToFragment(-1879047680, null, params, addParams);
                break;
            case -2147483616:
                toSendRequestToFragment(-1879047679, null, params, addParams);
                break;
            case -2147483393: {
                mFlagSet.isSlideMenuOpen = false;
                // A null bundle always closes every drawer. The non-animated close of the start
                // drawer applies only to right-to-left layouts with CLOSE_ANIM set.
                if (bundle == null) {
                    mDrawerLayout.closeDrawers();
                } else {
                    boolean isRtl = (getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
                    if (isRtl) {
                        if (bundle.getBoolean("CLOSE_ANIM", false)) {
                            mDrawerLayout.closeDrawer(Gravity.START, false);
                        } else {
                            mDrawerLayout.closeDrawers();
                        }
                    } else {
                        mDrawerLayout.closeDrawers();
                    }
                }
                // Fragments are told after the flag is cleared and the drawer has started closing.
                toSendRequestToFragment(-1879047527, null, null, null);
                break;
            }
            // Every listed permission must be granted. Otherwise the system request runs, and
            // geotagging is shown only if fine location comes back granted.
            case -2147483602: {
                boolean isGranted = true;
                // CliamPermission holds only fine location, so the loop checks that single
                // permission.
                for (String permission : CliamPermission) {
                    int result = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)?
                            checkSelfPermission(permission) :
                            ActivityCompat.checkSelfPermission(this, permission);
                    isGranted &= (result == PackageManager.PERMISSION_GRANTED);
                }
                if (isGranted) {
                    aoToDoGeotaggingSetting();
                } else {
                    // The callback of locationPermissionRequest decides what happens once the user
                    // answers.
                    locationPermissionRequest.launch(CliamPermission);
                }
                break;
            }
            case -2147483396:
                mFlagSet.isInSelfTimeCapCounting = true;
                toSendRequestToFragment(-1879047530, null, null, null);
                break;
            case -2147483395:
                mFlagSet.isInSelfTimeCapCounting = false;
                toSendRequestToFragment(-1879047529, null, null, null);
                break;
            case -2147483394: {
                Log.d("TAG", "toSendRequestToActivity: ");
                // The flag is set right after openDrawer is called. onDrawerOpened sends its own
                // notice later, when the drawer is fully open.
                mDrawerLayout.openDrawer(Gravity.START);
                mFlagSet.isSlideMenuOpen = true;
                toSendRequestToFragment(-1879047528, null, null, null);
                // update GPS info
                boolean isGPSPermission = true;
                String[] permissionList = CliamPermission;
                for (String permission : permissionList) {
                    int result = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)?
                            checkSelfPermission(permission) :
                            ActivityCompat.checkSelfPermission(this, permission);
                    isGPSPermission &= (result == PackageManager.PERMISSION_GRANTED);
                }
                // Without fine location, the GPS setting is forced off by dispatching the GPS
                // update action to this same method. That writes false to preferences and shows
                // and then hides the overlay.
                if (!isGPSPermission) {
                    Bundle b = new Bundle();
                    b.putBoolean("com.ao.pixpro.gps.enable.value", false);
                    toSendRequestToActivity(-2147483597, b, null, null);
                }
                break;
            }
            case -2147483400:
                // Has the same effect as the OSD menu click, and the close id below reverses it.
                mFlagSet.isSettingMenuOpen = true;
                aoToHandleSettingMenuUI();
                break;
            case -2147483399:
                mFlagSet.isSettingMenuOpen = false;
                aoToHandleSettingMenuUI();
                break;
            case -2147483398:
                toSendRequestToFragment(-1879046911, null, null, null);
                break;
            case -2147483392:
                // From here on, each panel id pair stores the panel's FUNC_STATE on open and NONE
                // on close, then forwards a matching fragment action. The two ids that only
                // forward leave funcState as it was.
                mFlagSet.funcState = FUNC_STATE.OPMODE;
                toSendRequestToFragment(-1879047424, null, null, null);
                break;

            case -2147483391:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047423, null, null, null);
                break;

            case -2147483390:
                mFlagSet.funcState = FUNC_STATE.UNFOLDE;
                toSendRequestToFragment(-1879047422, null, null, null);
                break;

            case -2147483389:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047421, null, null, null);
                break;
            case -2147483388:
                mFlagSet.funcState = FUNC_STATE.CAP_SIZE;
                toSendRequestToFragment(-1879047420, null, null, null);
                break;
            case -2147483387:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047419, null, null, null);
                break;
            case -2147483386:
                mFlagSet.funcState = FUNC_STATE.MOV_SIZE;
                toSendRequestToFragment(-1879047418, null, null, null);
                break;
            case -2147483385:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047417, null, null, null);
                break;
            case -2147483384:
                mFlagSet.funcState = FUNC_STATE.WB;
                toSendRequestToFragment(-1879047416, null, null, null);
                break;
            case -2147483383:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047415, null, null, null);
                break;
            case -2147483382:
                mFlagSet.funcState = FUNC_STATE.EV;
                toSendRequestToFragment(-1879047414, null, null, null);
                break;
            case -2147483381:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047413, null, null, null);
                break;
            case -2147483380:
                mFlagSet.funcState = FUNC_STATE.SELFCAP;
                toSendRequestToFragment(-1879047412, null, null, null);
                break;
            case -2147483379:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047411, null, null, null);
                break;
            case -2147483378:
                mFlagSet.funcState = FUNC_STATE.ROUND_VIEW_MODE;
                toSendRequestToFragment(-1879047410, null, null, null);
                break;
            case -2147483377:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047409, null, null, null);
                break;
            case -2147483376:
                mFlagSet.funcState = FUNC_STATE.VR_VIEW_MODE;
                toSendRequestToFragment(-1879047408, null, null, null);
                break;
            case -2147483375:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047407, null, null, null);
                break;
            case -2147483374:
                mFlagSet.funcState = FUNC_STATE.CAMMODE;
                toSendRequestToFragment(-1879047406, null, null, null);
                break;
            case -2147483373:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047405, null, null, null);
                break;
            case -2147483372:
                mFlagSet.funcState = FUNC_STATE.FOV;
                toSendRequestToFragment(-1879047404, null, null, null);
                break;
            case -2147483371:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047403, null, null, null);
                break;
            case -2147483370:
                mFlagSet.funcState = FUNC_STATE.ISO;
                toSendRequestToFragment(-1879047402, null, null, null);
                break;
            case -2147483369:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047401, null, null, null);
                break;
            case -2147483368:
                toSendRequestToFragment(-1879047400, null, null, null);
                break;
            case -2147483367:
                toSendRequestToFragment(-1879047399, null, null, null);
                break;
            case -2147483366:
                mFlagSet.funcState = FUNC_STATE.SHUTTER;
                toSendRequestToFragment(-1879047398, null, null, null);
                break;
            case -2147483365:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047397, null, null, null);
                break;
            case -2147483364:
                mFlagSet.funcState = FUNC_STATE.APERTURE;
                toSendRequestToFragment(-1879047396, null, null, null);
                break;
            case -2147483363:
                mFlagSet.funcState = FUNC_STATE.NONE;
                toSendRequestToFragment(-1879047395, null, null, null);
                break;
            default:
                break;
        }
        return rtnBundle;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Nothing extra is done here. The geotagging permission result in this class arrives
        // through locationPermissionRequest instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Registered as a field initialiser, before the activity starts, as registerForActivityResult
     * requires. Only fine location counts: a coarse-only grant logs the failure and shows no
     * geotagging screen.
     */
    ActivityResultLauncher<String[]> locationPermissionRequest =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                Boolean fineLocationGranted = result.getOrDefault(
                        Manifest.permission.ACCESS_FINE_LOCATION, false);
                if (fineLocationGranted != null && fineLocationGranted) {
                    aoToDoGeotaggingSetting();
                } else {
                    Log.d("TAG", ": locationPermissionRequest failed.");
                }
            }
    );

    private final String[] CliamPermission = {
        Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public void aoDeniedPermissionSetting() {
        super.aoDeniedPermissionSetting();
        Log.d("TAG", "test mantis bug Android 6.0 aoDeniedPermissionSetting");
    }

    @Override
    public void aoShowGeotaggingSettingView() {
        // super runs first, and then the geo notice fragment is added over the OSD.
        super.aoShowGeotaggingSettingView();
        aoToDoGeotaggingSetting();
        Log.d("TAG", "test mantis bug Android 6.0 aoShowGeotaggingSettingView");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called only on the LocationManager path. The fused path uses mLocationCallback.
        aoHandleGPSLocationInfo(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        AoDBug.d(LOG_TAG, "onStatusChanged = " + provider);
    }

    @Override public void onProviderEnabled(String provider) {
        AoDBug.d(LOG_TAG, "onProviderEnabled = " + provider);
    }

    @Override public void onProviderDisabled(String provider) {
        AoDBug.d(LOG_TAG, "onProviderDisabled = " + provider);
    }

    private void aoHandleGPSLocationInfo(Location location) {
        // The three fields are overwritten together from one fix, so they never mix values from
        // different fixes.
        gpsInfo.altitude = location.getAltitude();
        gpsInfo.latitude = location.getLatitude();
        gpsInfo.longitude = location.getLongitude();

        AoDBug.d(LOG_TAG, String.format(Locale.ENGLISH,
                "LastLocation = (%f, %f, %f)", gpsInfo.altitude, gpsInfo.latitude, gpsInfo.longitude));
    }

    /**
     * The fused client requests updates every 60 s, accepts them as often as every 30 s, and uses
     * balanced power accuracy.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(30000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * With Play services, the fused client is used and the callback runs on the main looper.
     * Without them, the best enabled provider is used with no time or distance threshold.
     * isStartLocationUpdates keeps that path from registering twice.
     */
    protected void startLocationUpdates() {
        if (!hasLocationPermission()) {
            return;
        }
        if (isAvailabileGoogleAPI()) {
            // The fused path is not guarded by isStartLocationUpdates, so each call issues a
            // request with the same callback instance.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback,
                    null /* Looper */);
        } else {
            if (isStartLocationUpdates == false && mLocationManager != null) {
                isStartLocationUpdates = true;
                Criteria criteria = new Criteria();
                // getBestProvider with enabledOnly true returns an enabled provider or null. A
                // null or empty name registers no listener.
                String bestProvider = mLocationManager.getBestProvider(criteria, true);
                if (bestProvider != null && !"".equals(bestProvider)) {
                    // A minimum time of 0 ms and a minimum distance of 0 m ask for every update
                    // the provider delivers, and each one reaches onLocationChanged.
                    mLocationManager.requestLocationUpdates(bestProvider, 0, 0, this);
                }
            }
        }
    }

    /**
     * Only the LocationManager path tracks whether updates are running. Its removal errors are
     * logged and the flag is cleared regardless.
     */
    protected void stopLocationUpdates() {
        if (isAvailabileGoogleAPI()) {
            // Removal uses the same callback instance that was passed when requesting.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } else {
            if (isStartLocationUpdates && mLocationManager != null) {
                try {
                    mLocationManager.removeUpdates(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isStartLocationUpdates = false;
            }
        }
    }

    protected void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // When a batch holds several fixes, the last one wins.
                for(Location location: locationResult.getLocations()) {
                    gpsInfo.longitude = location.getLongitude();
                    gpsInfo.latitude = location.getLatitude();
                    gpsInfo.altitude = location.getAltitude();
                    AoDBug.e(LOG_TAG, String.format(Locale.ENGLISH,
                            "LastLocation = (%f, %f, %f)", gpsInfo.altitude, gpsInfo.latitude, gpsInfo.longitude));
                }
            }
        };
    }

    private void aoToStartPollingGPSState() {
        // Each call posts one more check, and the task reposts itself. The chain ends only through
        // aoToStopPollingGPSState or onStop clearing the handler.
        mMsgHandler.postDelayed(pollingGPSStateTask, GPS_POLLING_INTERVAL);
    }

    private void aoToStopPollingGPSState() {
        mMsgHandler.removeCallbacks(pollingGPSStateTask);
    }

    /**
     * The provider-enabled state last reported to fragments, which the polling task compares
     * against.
     */
    boolean preGpsInfoEnableState; {preGpsInfoEnableState = false;}
    /**
     * This reposts itself every GPS_POLLING_INTERVAL (5000 ms) until aoToStopPollingGPSState
     * removes it. It notifies fragments only when the provider-enabled state differs from the last
     * known one. The baseline is also refreshed by the GPS state query in toSendRequestToActivity.
     */
    private Runnable pollingGPSStateTask = () -> {
        boolean newEnableState = isGPSEnable();
        if (newEnableState != preGpsInfoEnableState) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.ao.pixpro.gps.enable.value", mGpsInfoSetting);
            bundle.putBoolean("com.ao.pixpro.gps.enable.state", isGPSEnable());
            toSendRequestToFragment(-1879047932, bundle, null, null);
            preGpsInfoEnableState = newEnableState;
            AoDBug.d(LOG_TAG, "GPSStateTask update GPS enable state..");
        }
        aoToStartPollingGPSState();
    };

    /**
     * myLooper is set on the worker thread by myThread.run and read on the main thread by
     * onDestroy.
     */
    Looper myLooper; {myLooper = null;}
    Handler mTask; {mTask = null;}
    myThread aoMyTestThread; {aoMyTestThread = null;}

    /**
     * The geo notice is added over the OSD and onto the back stack, so a back press pops it.
     */
    private void aoToDoGeotaggingSetting() {
        FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        fft.add(R.id.flOsdFragContainer, new AoFrg_GeoAnnounce(), AoFrg_GeoAnnounce.class.getName());
        fft.addToBackStack(AoFrg_GeoAnnounce.class.getName());
        fft.commit();
    }
    /**
     * The format or reset confirmation dialog currently tracked, or null.
     */
    Dialog mFormatResetDialog; {mFormatResetDialog = null;}
    /**
     * Only one format or reset dialog is tracked. Showing another replaces the reference, and
     * closeDialog on pause dismisses whichever is current.
     */
    private void aoCreateAndShowAlertDlg(String title, String message, String positiveBtntxt, String neutralBtnTxt,
                                         DialogInterface.OnClickListener positiveLsn, DialogInterface.OnClickListener neutralLsn) {
        // mContext is this activity, set in onCreate.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtntxt, positiveLsn);
        builder.setNeutralButton(neutralBtnTxt, neutralLsn);
        mFormatResetDialog = builder.create();
        mFormatResetDialog.setCanceledOnTouchOutside(false);
        mFormatResetDialog.setCancelable(false);
        mFormatResetDialog.show();
    }

    /**
     * Clearing the reference whether or not a dialog was tracked makes a second call do nothing.
     */
    private void closeDialog() {
        if (mFormatResetDialog != null) {
            mFormatResetDialog.dismiss();
        }
        mFormatResetDialog = null;
    }

    /**
     * This closes the slide menu, shows the opaque overlay and sends the format.
     * onDoFormatResponse later hides the overlay once. The reference is cleared without
     * dismissing, and the dialog is left for AlertDialog's own dismissal on button press.
     */
    private DialogInterface.OnClickListener mFormatSDCardSayYes = (dialog, which) -> {
        aoShowLoadingUIWithBg();
        mFormatResetDialog = null;
        toSendRequestToActivity(-2147483393, null, null, null);
        // go to format
        myAoDeviceManager.sendCommandDoFormat();
    };

    private DialogInterface.OnClickListener mFormatSDCardSayNo = (dialog, which) -> {
        // The cancel buttons dismiss the dialog explicitly and clear the reference.
        dialog.dismiss();
        mFormatResetDialog = null;
    };

    /**
     * Reset sends at once with no overlay and no drawer change, unlike the format confirmation.
     */
    private DialogInterface.OnClickListener mResetDeviceSayYes = (dialog, which) -> {
        mFormatResetDialog = null;
        myAoDeviceManager.sendCommandDoReset();
    };

    private DialogInterface.OnClickListener mResetDeviceSayNo = (dialog, which) -> {
        dialog.dismiss();
        mFormatResetDialog = null;
    };

    /**
     * This passes 0 and 1 through unchanged and folds every other nonzero code into -1. The
     * synthetic responses below therefore only ever carry 0, 1 or -1.
     */
    private int covertResultValue(int defRltCode) {
        int returnRlt = -1;
        switch (defRltCode) {
            case 0:
                returnRlt = 0;
                break;
            case 1:
                returnRlt = 1;
                break;
        }
        return returnRlt;
    }


}
