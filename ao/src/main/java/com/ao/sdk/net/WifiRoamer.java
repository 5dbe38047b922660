/*
 * Watches the phone's Wi-Fi through a broadcast receiver that is registered between Start and
 * Stop. It also offers direct queries and actions (connection state, saved networks, scan results,
 * enabling a saved network) that work whether or not it is monitoring. Broadcasts become the event
 * codes above and go to the single registered callback; with none registered, they are dropped.
 * Connection events fire only on a change from the state recorded at Start. EnableNetwork arms a
 * timer on the main looper that reports a timeout unless Wi-Fi is connected by then.
 */
package com.ao.sdk.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi state of the phone and its changes, through Android's WifiManager and
 * ConnectivityManager. While started, it reports changes to the registered callback with these
 * event codes: -1375731711 connected, -1375731710 disconnected, -1375731709 scan results ready,
 * -1375666175 authentication error, -1375666174 connect timeout (after EnableNetwork).
 */
public class WifiRoamer {

    public interface IWiFiCallback {
        void onWifiStatus(int event, Object subEvent, Object bundle);
    }

    public static final int WIFI_CONNECTED = -1375731711;
    public static final int WIFI_DISCONNECTED = -1375731710;
    public static final int WIFI_SCAN_RESULT = -1375731709;
    public static final int WIFI_AUTHENTICATING_ERROR = -1375666175;
    public static final int WIFI_CONNECT_TIMEOUT = -1375666174;

    final long CONNECT_TIMEOUT = 30 * 1000;

    private final String TAG = "WifiRoamer";
    private String mOwnerName = "";

    private Context mContext = null;
    private WifiManager mWifiManager = null;
    private ConnectivityManager mConnectivityManager = null;
    private IWiFiCallback mCallback = null;
    /**
     * Main-looper handler that runs the connect timeout, so the timeout event arrives on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mIsMonitoring = false;
    private boolean mLastConnected = false;

    /**
     * Posted by EnableNetwork; if Wi-Fi came up in the meantime it reports nothing.
     */
    private final Runnable mConnectTimeout = () -> {
        if (!IsConnected()) {
            notifyStatus(WIFI_CONNECT_TIMEOUT, null);
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                notifyStatus(WIFI_SCAN_RESULT, null);
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    // The sub-event carries the new SupplicantState taken from the broadcast.
                    notifyStatus(WIFI_AUTHENTICATING_ERROR, intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
                }
            } else {
                // Only changes are reported: the state at Start is the starting point.
                boolean connected = IsConnected();
                // Network-state and connectivity broadcasts both land here and can arrive for the
                // same change; comparing with mLastConnected lets only the first of them report
                // it.
                if (connected != mLastConnected) {
                    mLastConnected = connected;
                    if (connected) {
                        // The pending timeout is cancelled so that a drop shortly after connecting
                        // is reported only as a disconnection, not also as a timeout.
                        mHandler.removeCallbacks(mConnectTimeout);
                        notifyStatus(WIFI_CONNECTED, null);
                    } else {
                        notifyStatus(WIFI_DISCONNECTED, null);
                    }
                }
            }
        }
    };

    public WifiRoamer(Context context) {
        // The application context is kept so that the roamer holds no activity.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void SetOwnerName(String name) {
        mOwnerName = name;
    }

    public void RegisterWifiCallback(IWiFiCallback callback) {
        mCallback = callback;
    }

    public void UnRegisterWifiCallback() {
        mCallback = null;
    }

    public void Start() {
        // Guarded so that a second Start does not register the same receiver twice.
        if (mIsMonitoring) {
            return;
        }
        // The current state becomes the baseline: a phone already connected at Start produces no
        // WIFI_CONNECTED until it has disconnected first.
        mLastConnected = IsConnected();
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // From API level 33 the overload that takes an export flag is used; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        mIsMonitoring = true;
        Log.i(TAG, mOwnerName + ": monitoring Wi-Fi, connected = " + mLastConnected);
    }

    public void Stop() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (!mIsMonitoring) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        // Dropping the pending timeout means no event follows Stop.
        mHandler.removeCallbacks(mConnectTimeout);
        mIsMonitoring = false;
    }

    public boolean IsMonitoring() {
        return mIsMonitoring;
    }

    public boolean IsConnected() {
        // Reads the legacy NetworkInfo for the Wi-Fi type; a null result counts as not connected.
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** True while the phone itself is a Wi-Fi hotspot (a hidden WifiManager method). */
    public boolean IsWifiApEnabled() {
        try {
            // The method is looked up at run time; any failure, such as a missing method or a
            // refused call, yields false.
            Method method = mWifiManager.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(mWifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    public WifiInfo GetConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public void SetWifiEnabled(boolean enabled) {
        mWifiManager.setWifiEnabled(enabled);
    }

    /** Connects to a saved network by SSID; a connect timeout is reported if it does not come up. */
    public void EnableNetwork(String ssid) {
        for (WifiConfiguration config : getConfiguredNetworks()) {
            // Quotes are stripped on both sides, so a saved "\"Cam\"" matches both Cam and
            // "\"Cam\"". The first match wins, and no later entries are tried.
            if (config.SSID != null && config.SSID.replaceAll("\"", "").equals(ssid.replaceAll("\"", ""))) {
                mWifiManager.enableNetwork(config.networkId, true);
                mHandler.removeCallbacks(mConnectTimeout);
                // Any earlier timer is replaced, so only the latest attempt can time out,
                // CONNECT_TIMEOUT after this call.
                mHandler.postDelayed(mConnectTimeout, CONNECT_TIMEOUT);
                return;
            }
        }
        // With no saved match, nothing is enabled and no timer or event follows.
        Log.w(TAG, "EnableNetwork: no saved network " + ssid);
    }

    /** SSIDs of the saved networks, without quotes. */
    public List<String> GetSavedWiFiList() {
        List<String> list = new ArrayList<>();
        for (WifiConfiguration config : getConfiguredNetworks()) {
            // Entries without an SSID are skipped, so the list may be shorter than the saved
            // configurations.
            if (config.SSID != null) {
                list.add(config.SSID.replaceAll("\"", ""));
            }
        }
        return list;
    }

    public List<ScanResult> GetScanList() {
        List<ScanResult> list = mWifiManager.getScanResults();
        // Never null: a null result from WifiManager becomes an empty list.
        return (list != null) ? list : new ArrayList<ScanResult>();
    }

    private List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> list = null;
        try {
            // Without permission, the SecurityException is logged and callers see an empty list,
            // the same as for a null result.
            list = mWifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to read the saved networks");
        }
        return (list != null) ? list : new ArrayList<WifiConfiguration>();
    }

    private void notifyStatus(int event, Object subEvent) {
        if (mCallback != null) {
            // The bundle argument is always null here.
            mCallback.onWifiStatus(event, subEvent, null);
        }
    }
}
