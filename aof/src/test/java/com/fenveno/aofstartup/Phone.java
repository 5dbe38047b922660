package com.fenveno.aofstartup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenveno.aofbase.Aof_BaseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The state a person's phone has for the app (permissions, Wi-Fi), set through Robolectric's shadows. */
public final class Phone {
    /**
     * Only static helpers; never instantiated.
     */
    private Phone() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's permissions granted. */
    public static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Permissions granted, Wi-Fi on and not joined to any network. */
    public static void ready() {
        grant();
        // Wi-Fi is turned on first, then any join is left, so every test starts unjoined.
        app().getSystemService(WifiManager.class).setWifiEnabled(true);
        setWifi(null);
    }

    /** Joins the phone to the access point ssid (null: leaves any), as the system's Wi-Fi would. */
    public static void setWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The MAC address is set even when not joined.
        shadowOf(info).setMacAddress("02:00:00:00:00:10");
        if (ssid != null) {
            // WifiInfo reports a text SSID inside double quotes.
            shadowOf(info).setSSID("\"" + ssid + "\"");
            // A BSSID and network id are set only when joined; an unjoined WifiInfo keeps the
            // defaults.
            shadowOf(info).setBSSID("02:00:00:00:00:01");
            shadowOf(info).setNetworkId(1);
        }
        shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(info);
        // The connectivity state must match the WifiInfo above, or the app sees two different
        // answers.
        NetworkInfo net = ssid != null
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, net);
        // The app's receivers hear the change as if the system had sent it.
        app().sendBroadcast(changed);
    }

    /** The access points a Wi-Fi scan finds. */
    public static void setScanResults(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids)
            results.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:01:0" + results.size(), "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        shadowOf(app().getSystemService(WifiManager.class)).setScanResults(results);
    }

    /** The access point the app last asked the phone to join, or null. */
    public static WifiConfiguration joining() {
        ShadowWifiManager wifi = shadowOf(app().getSystemService(WifiManager.class));
        // The pair's first element is the network id. It is null until the app enables a network.
        return wifi.getLastEnabledNetwork() == null ? null : wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first);
    }

    /** Runs the main looper (clock included) until done, or fails after ms of looper time. */
    public static boolean runUntil(long ms, BooleanSupplier done) {
        // The condition is checked before each 100 ms step. With ms = 500 it is checked six times
        // and the looper moves up to 600 ms, then a last check decides.
        for (long t = 0; t <= ms; t += 100) {
            if (done.getAsBoolean())
                return true;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                // idleFor moves only the looper's clock. The real sleep gives threads outside the
                // looper, such as the camera connection, time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait counts as not done.
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Ends the camera manager the activities share (statics outlive a test). */
    public static void end() {
        // The manager is ended before the static is cleared; otherwise the next test would find
        // the old one.
        if (Aof_BaseActivity.mCamManager_Base != null) {
            Aof_BaseActivity.mCamManager_Base.Aof_deAofCamManager();
            Aof_BaseActivity.mCamManager_Base = null;
        }
        Aof_BaseActivity.m_AofApplication_Base = null;
        Aof_BaseActivity.mAofActivity = null;
    }

    /**
     * A finger on the view: a down and an up sent through its window (the activity's, where the
     * view is in it) at the view's centre, as the screen delivers a touch.
     */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates, which is what a window's dispatch expects.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t. The up follows 50 ms later, so it reads as a tap, not
        // a long press.
        touch(v, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void touch(View v, MotionEvent e) {
        Context c = v.getContext();
        // A view's context may be a wrapper, for example a themed one, around the activity.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // Only views in the activity's own decor go through the activity. A view in another
        // window, such as a dialog or popup, gets the touch at its own root.
        if (c instanceof Activity && ((Activity) c).getWindow().getDecorView() == v.getRootView()) {
            ((Activity) c).dispatchTouchEvent(e);
        } else {
            v.getRootView().dispatchTouchEvent(e);
        }
    }
}
