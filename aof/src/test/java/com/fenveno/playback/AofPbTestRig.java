package com.fenveno.playback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.playback.frg_imageview.AofFrg_ImageViewer;

import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.aofstartup.Phone;
import com.fenveno.pixproapp_common_liveview.AofLvTestRig;
import com.fenveno.pixproapp_common_liveview.AofRemoteLiveViewBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.camera.StandInCamera;

/**
 * What the playback tests share: the stand-in camera, the program's start up to its live view
 * (AofLvTestRig), then playback as the live view's thumbnail opens it, and letting the main looper
 * run with real time while real sockets talk to the camera.
 */
final class AofPbTestRig {

    /**
     * This is the bound for every waitUntil without its own timeout. It covers the camera's boot
     * and transfers over real sockets.
     */
    static final long TIMEOUT_MS = 30000;

    final StandInCamera cam;
    final AofLvTestRig lv;
    ActivityController<AofPlaybackActivity> playback;

    /** phoneStorage: the phone's shared storage, named in lower case as the app names its files. */
    AofPbTestRig(File mediaDir, File phoneStorage) throws Exception {
        // Storage is set before AofLvTestRig starts the program, so the program sees this folder
        // from its first read.
        ShadowEnvironment.setExternalStorageDirectory(phoneStorage.toPath());
        lv = new AofLvTestRig(mediaDir);
        cam = lv.cam;
    }

    /** Starts the program as a person would and follows it to its live view, once the camera's boot has ended. */
    void connect() {
        lv.openLiveView();
        // the boot's last command (the date) answered: the command channel is free again
        final long[] idleSince = {0};
        assertTrue("the camera's boot ends", waitUntil(() -> {
            // Any busy poll resets the clock. Idle must then hold unbroken for more than 500 ms,
            // so a short gap between two boot commands is not taken as the end.
            if (!Aof_BaseActivity.mCamManager_Base.Aof_CameraIsTCP_Idle())
                idleSince[0] = 0;
            else if (idleSince[0] == 0)
                idleSince[0] = System.currentTimeMillis();
            return idleSince[0] != 0 && System.currentTimeMillis() - idleSince[0] > 500;
        }));
    }

    /** Opens playback as the live view's thumbnail does, once connected. */
    AofPlaybackActivity openPlayback() {
        // connect runs once per rig. Later calls reuse the live view already open.
        if (lv.liveView == null)
            connect();
        AofRemoteLiveViewBase live = lv.liveView.get();
        View thumb = live.findViewById(R.id.pixproapp_lv_frgui_thumbnail);
        // The tap is only sent once the thumbnail is shown, as it would be ignored before then.
        assertTrue("the live view shows its thumbnail", waitUntil(thumb::isShown));
        Phone.tap(thumb);
        Intent pb = nextStarted(live, AofPlaybackActivity.class);
        assertNotNull("the thumbnail opens playback", pb);
        // The live view pauses before playback is set up and stops after it. This follows
        // Android's order for one activity starting another.
        lv.liveView.pause();
        playback = Robolectric.buildActivity(AofPlaybackActivity.class, pb).setup();
        lv.liveView.stop();
        return playback.get();
    }

    /** Waits until the image viewer shows the camera file of that name (as playback names it). */
    static AofFrg_ImageViewer showsImage(AofPlaybackActivity pb, String name) {
        assertTrue("the image viewer shows " + name, waitUntil(() -> {
            Fragment f = pb.getFragmentManager().findFragmentById(R.id.playback_container);
            // One child in surface_frame means an image is drawn. The file_name check makes sure
            // it is this file and not the one shown before.
            return f instanceof AofFrg_ImageViewer && f.getView() != null
                    && ((ViewGroup) f.getView().findViewById(R.id.surface_frame)).getChildCount() == 1
                    && pb.IAof_GetFileTable() != null && name.equals(pb.IAof_GetFileTable().file_name);
        }));
        return (AofFrg_ImageViewer) pb.getFragmentManager().findFragmentById(R.id.playback_container);
    }

    /** The dialog showing now, once there is one. */
    static AlertDialog dialog() {
        // The latest dialog can be an earlier, dismissed one, so it must also be showing.
        assertTrue("a dialog shows", waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Where playback keeps what it downloads. */
    static File downloads() {
        return new File(Environment.getExternalStorageDirectory(), "pixpro image");
    }

    /** The next activity the given one starts of that class, waiting for it. */
    static Intent nextStarted(Activity from, Class<?> cls) {
        return AofLvTestRig.nextStarted(from, cls);
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    static boolean waitUntil(BooleanSupplier condition) {
        return waitUntil(condition, TIMEOUT_MS);
    }

    static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        return AofLvTestRig.waitUntil(condition, timeoutMs);
    }

    void close() {
        if (playback != null) {
            // Errors here are dropped so that lv.close still runs, for example when playback is
            // already destroyed.
            try { playback.pause().stop().destroy(); } catch (Exception e) { }
        }
        lv.close();
    }
}
