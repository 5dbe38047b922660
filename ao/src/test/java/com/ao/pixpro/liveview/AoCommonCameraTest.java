package com.ao.pixpro.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ao.pixpro.R;
import com.ao.pixpro.startup.AoPhone;
import com.ao.pixpro.startup.AoStartupActivity;
import com.ao.sdk.AoDeviceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import stubs.camera.StandInCamera;

/**
 * Jobs on the common camera (device type 0) that the DV122 doesn't share: its own messages, as
 * libAoCameraController hands them on, and touch focus (WifiComm122 refuses it).
 */
@RunWith(RobolectricTestRunner.class)
public class AoCommonCameraTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        AoPhone.closeAll();
        AoDeviceManager.delInstance();
        System.clearProperty("camera.type");
    }

    @Test
    public void aFullCardRefusesTheShotAndSaysSo() throws Exception {
        File media = tmp.newFolder();
        // a movie as big as the card
        try (RandomAccessFile big = new RandomAccessFile(new File(media, "MOV_0001.MP4"), "rw")) {
            big.setLength(4L << 30);
        }
        System.setProperty("camera.type", "0");
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, media)) {
            ActivityController<? extends Activity> lv = AoPhone.startConnected();
            AoPhone.tap(AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_dscation_capture));
            String full = AoPhone.app().getString(R.string.STR_notice_sdcard_full);
            View loading = lv.get().findViewById(R.id.rlLoadingGroup);
            // the camera tells the full card first, then refuses the shot, which ends the wait
            AoPhone.run(lv, () -> full.equals(toast()) && !loading.isShown(), 10000);
            assertEquals(full, toast());
            assertFalse(loading.isShown());
            assertEquals(1, media.list().length);
        }
    }

    /**
     * The camera's messages as its state changes: the card taken out (its sign shows until it is
     * back), an empty battery, a recording at its limit, each shows its message; too hot, the camera
     * goes and the start screen says why.
     */
    @Test
    public void cameraNoticesShowTheirMessages() throws Exception {
        System.setProperty("camera.type", "0");
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, tmp.newFolder())) {
            ActivityController<? extends Activity> lv = AoPhone.startConnected();
            cam.setCard(false);
            lv = shows(lv, R.string.STR_notice_sdcard_error);
            View noCard = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_nosdcard);
            lv = AoPhone.run(lv, noCard::isShown, 10000);
            assertTrue("the no-card sign shows", noCard.isShown());
            cam.setCard(true);
            lv = AoPhone.run(lv, () -> !noCard.isShown(), 10000);
            assertFalse("it goes with the card back", noCard.isShown());
            cam.setBattery(3);
            lv = shows(lv, R.string.STR_notice_outofbattery);
            cam.setRecordLimit(1);
            ImageView thumbnail = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_thumbnail);
            Object before = thumbnail.getDrawable();
            AoPhone.tap(AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_quicktorec));
            lv = shows(lv, R.string.STR_notice_recording_time_limitation);
            assertEquals("the camera ended the recording", 1, cam.mediaDir().list().length);
            // the recording screen ends, and the thumbnail becomes the new movie's
            View start = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_dscation_start_record);
            lv = AoPhone.run(lv, () -> start.isShown() && thumbnail.getDrawable() != before, 10000);
            assertTrue("the recording screen ended", start.isShown());
            assertTrue("the movie's thumbnail", thumbnail.getDrawable() != before);
            cam.setTemperature(70);
            AoPhone.run(lv, () -> AoPhone.front() instanceof AoStartupActivity, 10000);
            TextView message = AoPhone.front().findViewById(R.id.tvStartupMessage);
            assertEquals(AoPhone.app().getString(R.string.STR_notice_device_temp_high), message.getText().toString());
        }
    }

    private static ActivityController<? extends Activity> shows(ActivityController<? extends Activity> lv, int message)
            throws Exception {
        String text = AoPhone.app().getString(message);
        lv = AoPhone.run(lv, () -> text.equals(toast()), 10000);
        assertEquals(text, toast());
        return lv;
    }

    /** With touch focus on, a tap on the live view: the camera focuses there and the mark shows it focused. */
    @Test
    public void touchFocusShowsTheCamerasResult() throws Exception {
        System.setProperty("camera.type", "0");
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, tmp.newFolder())) {
            ActivityController<? extends Activity> lv = AoPhone.startConnected();
            AoPhone.tap(AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_group));
            TextView on = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_content);
            lv = AoPhone.run(lv, () -> "ON".contentEquals(on.getText()), 3000);
            AoPhone.tap(AoPhone.front().findViewById(R.id.flLvContainer));
            ImageView mark = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_focus_state);
            AoPhone.run(lv, mark::isShown, 10000);
            assertEquals(R.mipmap.commonapp_focus_success, shadowOf(mark.getDrawable()).getCreatedFromResId());
            assertEquals("500000,500000", cam.setting("focus"));
        }
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tvAoToastContent)).getText().toString();
    }

    /** The camera's value and the app's, once it has read it back. */
    private static ActivityController<? extends Activity> until(ActivityController<? extends Activity> lv,
            StandInCamera cam, String name, String value, int paraId, int appValue) throws Exception {
        lv = AoPhone.run(lv, () -> value.equals(cam.setting(name))
                && AoDeviceManager.getInstance().aoDeviceGetParaInfoAt(paraId).getParaCurValue() == appValue, 10000);
        assertEquals(value, cam.setting(name));
        assertEquals(appValue, AoDeviceManager.getInstance().aoDeviceGetParaInfoAt(paraId).getParaCurValue());
        return lv;
    }

    private static ActivityController<? extends Activity> pick(ActivityController<? extends Activity> lv,
            int iconId, int listId, int item) throws Exception {
        AoPhone.front().findViewById(iconId).performClick();
        ViewGroup list = AoPhone.front().findViewById(listId);
        lv = AoPhone.run(lv, () -> list.isShown() && list.getChildCount() > item, 3000);
        list.getChildAt(item).performClick();
        return lv;
    }

    /**
     * The quick settings the camera's report brings, each by its own path: a pick from ISO's list,
     * a step up the aperture's bar, a tap on flash; the camera takes each, and refuses a value it
     * doesn't offer.
     */
    @Test
    public void quickSettingsReachTheCamera() throws Exception {
        System.setProperty("camera.type", "0");
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, tmp.newFolder())) {
            ActivityController<? extends Activity> lv = AoPhone.startConnected();
            // the camera's shutter is auto (0)
            TextView shutter = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_shutter_content);
            lv = AoPhone.run(lv, () -> "AUTO".contentEquals(shutter.getText()), 3000);
            assertEquals("AUTO", shutter.getText().toString());
            // ISO's choices: auto, 100, 200, 400, 800
            lv = pick(lv, R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_current_value,
                    R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_container, 2);
            lv = until(lv, cam, "iso", "200", 2, 200);

            AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_apertur_content).performClick();
            View bar = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_group);
            lv = AoPhone.run(lv, bar::isShown, 3000);
            long t = SystemClock.uptimeMillis();
            float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - bar.getHeight() / 3f, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - bar.getHeight() / 3f, 0));
            lv = until(lv, cam, "aperture", "40", 4, 40);

            // off: the tap asks for on (bit 4)
            AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_group).performClick();
            lv = until(lv, cam, "flash", "4", 8, 2);

            Bundle iso = new Bundle();
            iso.putInt("com.ao.pixpro.para.update.id", 2);
            iso.putInt("com.ao.pixpro.para.update.new.value", 300);
            ((IRequest_ActivityToDo) AoPhone.front()).toSendRequestToActivity(-2147483599, iso, null, null);
            AoPhone.run(lv, () -> false, 2000);
            assertEquals("200", cam.setting("iso"));
            assertEquals(200, AoDeviceManager.getInstance().aoDeviceGetParaInfoAt(2).getParaCurValue());
        }
    }

    /** The camera's self-timer, picked in the live view: the shot comes when it has counted down. */
    @Test
    public void selfTimerDelaysTheShot() throws Exception {
        System.setProperty("camera.type", "0");
        File media = tmp.newFolder();
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, media)) {
            ActivityController<? extends Activity> lv = AoPhone.startConnected();
            // off, 2 s, 10 s
            lv = pick(lv, R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_current_value,
                    R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_container, 1);
            lv = until(lv, cam, "selfTimer", "2", 16, 1);
            long start = System.currentTimeMillis();
            AoPhone.tap(AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_dscation_capture));
            View loading = lv.get().findViewById(R.id.rlLoadingGroup);
            // the shot, then the camera's answer, which ends the wait
            AoPhone.run(lv, () -> media.list().length == 1 && !loading.isShown(), 15000);
            assertEquals(1, media.list().length);
            assertFalse(loading.isShown());
            assertTrue("after the countdown", System.currentTimeMillis() - start >= 2000);
        }
    }

    /**
     * A burst shot keeps a live-view frame for its thumbnail; the phone leaves the app (home) during
     * the camera's self-timer, so that shot's answer is lost, and comes back. A touch-capture shot
     * (it keeps no frame of its own) then gets a live-view frame as its thumbnail, not the frame the
     * stop let go of (drawing that one throws).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShotAfterLeavingMidShotShowsItsThumbnail() throws Exception {
        System.setProperty("camera.type", "0");
        AoPhone.app().getSharedPreferences("ao.sp360vr.sharedpreference.name", Context.MODE_PRIVATE).edit()
                .putBoolean("ao.sp360vr.AoLiveView.touchcap.value", true).commit();
        File media = tmp.newFolder();
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, media)) {
            ActivityController<? extends Activity> lv = AoPhone.startConnected();
            lv = pick(lv, R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_current_value,
                    R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_container, 1);
            lv = until(lv, cam, "selfTimer", "2", 16, 1);
            AoPhone.tap(AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode));
            ViewGroup modes = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
            lv = AoPhone.run(lv, modes::isShown, 3000);
            AoPhone.tap(modes.findViewWithTag(1));
            View loading = lv.get().findViewById(R.id.rlLoadingGroup);
            lv = AoPhone.run(lv, () -> opMode() == 1 && !loading.isShown(), 10000);
            AoPhone.tap(AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_dscation_capture));
            lv = AoPhone.run(lv, () -> false, 1000);
            lv.pause().stop();
            lv.restart().start().resume();
            lv = AoPhone.run(lv, () -> media.list().length == 1 && opMode() == 1 && !loading.isShown(), 15000);
            ImageView thumbnail = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_thumbnail);
            Object before = thumbnail.getDrawable();
            AoPhone.tap(AoPhone.front().findViewById(R.id.flLvContainer));
            lv = AoPhone.run(lv, () -> media.list().length == 2 && thumbnail.getDrawable() != before && !loading.isShown(), 15000);
            assertEquals(2, media.list().length);
            assertTrue("the shot's thumbnail", thumbnail.getDrawable() != before);
        }
    }

    private static int opMode() {
        Bundle b = ((IRequest_ActivityToDo) AoPhone.front()).toSendRequestToActivity(-2147481340, null, null, null);
        return b.getInt("com.ao.pixpro.cur.opmode.id");
    }
}
