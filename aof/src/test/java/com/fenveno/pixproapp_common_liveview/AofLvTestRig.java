package com.fenveno.pixproapp_common_liveview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.aofstartup.AofStartupActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.camera.StandInCamera;

/**
 * What the live-view tests share: the stand-in camera, the program's start up to its live view,
 * and letting the main looper run (at the pace of real time, so the app's timeouts keep their
 * length) while real sockets talk to the camera.
 */
final class AofLvTestRig {

    static final long TIMEOUT_MS = 40000;

    /** The access point of the stand-in camera on 127.0.0.2, as its discovery reply names it. */
    static final String SSID = "StandInCamera_0002";

    final StandInCamera cam;
    ActivityController<AofStartupActivity> startup;
    ActivityController<AofRemoteLiveViewBase> liveView;

    AofLvTestRig(File mediaDir) throws Exception {
        ShadowLog.stream = System.out;
        cam = StandInCamera.start("127.0.0.2", mediaDir);
    }

    /** Starts the program as a person would and follows it to its live view, ready to use. */
    AofRemoteLiveViewBase openLiveView() {
        phoneJoinedTo(SSID);
        startup = Robolectric.buildActivity(AofStartupActivity.class).setup();
        Intent lv = nextStarted(startup.get(), AofRemoteLiveViewBase.class);
        assertNotNull("the start page opens the live view", lv);
        // as the system does: the start page pauses, the live view comes up, the start page stops
        startup.pause();
        liveView = Robolectric.buildActivity(AofRemoteLiveViewBase.class, lv).setup();
        startup.stop();
        final AofRemoteLiveViewBase activity = liveView.get();
        assertTrue("the live view gets ready", waitUntil(() ->
                activity.getFragmentManager().findFragmentByTag("aof.AofFrg_FunctionOsd") != null
                && activity.findViewById(com.arcsoft.aofmediaplus.R.id.progressLayout).getVisibility() == View.GONE));
        return activity;
    }

    /**
     * A person's phone: the app's permissions granted, Wi-Fi on and joined to the camera's
     * access point, which a scan also finds.
     */
    static void phoneJoinedTo(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setMacAddress("02:00:00:00:00:10");
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
    }

    /** The next activity the given one starts of that class, waiting for it. */
    static Intent nextStarted(Activity from, Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    static boolean waitUntil(BooleanSupplier condition) {
        return waitUntil(condition, TIMEOUT_MS);
    }

    static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long start = System.nanoTime();
        long last = start;
        while (true) {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if ((now - start) / 1000000 > timeoutMs) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the app run for a while. */
    static void idle(long ms) {
        waitUntil(() -> false, ms);
    }

    /** Ends what a test started; a new process would start without the app's statics. */
    void close() {
        finish(liveView);
        finish(startup);
        cam.close();
        if (Aof_BaseActivity.mCamManager_Base != null) {
            Aof_BaseActivity.mCamManager_Base.Aof_deAofCamManager();
            Aof_BaseActivity.mCamManager_Base = null;
        }
        Aof_BaseActivity.m_AofApplication_Base = null;
    }

    static void finish(ActivityController<?> c) {
        if (c == null) {
            return;
        }
        try { c.pause(); } catch (RuntimeException e) { }
        try { c.stop(); } catch (RuntimeException e) { }
        try { c.destroy(); } catch (RuntimeException e) { }
    }
}
