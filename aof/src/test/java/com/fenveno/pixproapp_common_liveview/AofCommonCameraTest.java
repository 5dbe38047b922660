/*
 * Runs the live view against the test camera in its common-protocol form. That form is selected by
 * camera.type=0, set before AofLvTestRig is built and cleared after it closes. Each test acts
 * through the live view's widgets or touch events, then waits with AofLvTestRig.waitUntil until
 * the camera's stored state and the screen both agree. The camera's state here means its media
 * files, mode and named settings. Some cases live in rig methods so AofLiveViewTest runs the same
 * steps on the other camera kind. files() counts the media folder, and touch() turns view-local
 * coordinates into a tap sent through the live view's window.
 */
package com.fenveno.pixproapp_common_liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.aofstartup.AofStartupActivity;
import com.fenveno.aofstartup.Phone;
import com.fenveno.pixproapp_common_liveview.frg_normalliveview.MjpegView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * The live view's jobs on the common protocol, from the program's start against the stand-in
 * camera run as aof's common camera (camera.type=0), through the stand-in of libAoCameraController.
 */
@RunWith(RobolectricTestRunner.class)
public class AofCommonCameraTest {

    /**
     * Each test gets a fresh media folder for the camera.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AofLvTestRig rig;
    private AofRemoteLiveViewBase lv;

    @Before
    public void setUp() throws Exception {
        // Set before the rig is built so the camera and app start as the common kind.
        System.setProperty("camera.type", "0");
        rig = new AofLvTestRig(tmp.newFolder("media"));
        lv = rig.openLiveView();
    }

    @After
    public void tearDown() {
        rig.close();
        // Cleared only after close so nothing still running sees the property vanish.
        System.clearProperty("camera.type");
    }

    private int files() {
        // Counts entries in the camera's media folder; the waits compare it with the number of
        // pictures or movies expected.
        return rig.cam.mediaDir().listFiles().length;
    }

    /** A finger at (x, y) in v, through the live view's window. */
    private void touch(View v, int x, int y) {
        // getLocationInWindow gives v's offset in the window; adding it turns (x, y) within v into
        // the window coordinates the live view's dispatch takes.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap rather than a drag.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    @Test
    public void twoPhotosGoToTheCamera() {
        // The count is checked after each shot, 1 then 2, so each capture must store one file.
        for (int n = 1; n <= 2; n++) {
            final int want = n;
            Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_dscation_capture));
            assertTrue("the camera stores picture " + n, AofLvTestRig.waitUntil(() -> files() == want));
            // Not asserted; the wait only gives the progress layer time to close before the
            // controls are checked.
            AofLvTestRig.waitUntil(() -> lv.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
            assertTrue("the controls are back", AofLvTestRig.waitUntil(lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_main)::isShown));
        }
    }

    @Test
    public void recordStartsAndStops() {
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode).performClick();
        ViewGroup port = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
        ViewGroup land = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_container);
        // The movie entry, tagged 64, is sought in both orientations' lists, since either may hold
        // it.
        assertTrue("the mode list offers movie", AofLvTestRig.tapTagged(port, 64) || AofLvTestRig.tapTagged(land, 64));
        assertTrue(AofLvTestRig.waitUntil(() -> "video".equals(rig.cam.mode())));
        View start = lv.findViewById(R.id.pixproapp_lv_frgui_dscation_start_record);
        // The start button is waited for, since it must be shown before the click.
        assertTrue(AofLvTestRig.waitUntil(start::isShown));
        start.performClick();
        View recordingOsd = lv.findViewById(R.id.pixproapp_lv_frgui_dscaction_recording_osd);
        assertTrue("recording shows", AofLvTestRig.waitUntil(() -> recordingOsd.getVisibility() == View.VISIBLE));
        AofLvTestRig.idle(1500);
        lv.findViewById(R.id.pixproapp_lv_frgui_dscation_stop_record).performClick();
        // The card starts empty, so the movie is the only file.
        assertTrue("the camera stores the movie", AofLvTestRig.waitUntil(() -> files() == 1));
        assertTrue(AofLvTestRig.waitUntil(() -> recordingOsd.getVisibility() != View.VISIBLE));
    }

    /** "To Movie" in photo mode: the camera goes to movie mode and records, and the screen shows it; Stop ends it. */
    @Test
    public void quickRecordStartsARecording() {
        // The steps live in the rig, so both camera kinds run the same case.
        rig.quickRecordStartsARecording();
    }

    /** A recording the camera ends at its limit ends on screen too, with the camera's message. */
    @Test
    public void recordingTheCameraEndsEndsOnScreen() {
        rig.recordingTheCameraEndsEndsOnScreen();
    }

    /** The camera's card taken out and put back, and its battery running out, show in the live view. */
    @Test
    public void cardAndBatteryShowAsTheCameraTellsThem() {
        View noCard = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_nosdcard);
        // Card out must show the sign and the card-error toast; card back must hide the sign.
        rig.cam.setCard(false);
        assertTrue("the no-card sign shows", AofLvTestRig.waitUntil(() -> noCard.getVisibility() == View.VISIBLE));
        assertEquals(lv.getString(R.string.STR_notice_sdcard_error), ShadowToast.getTextOfLatestToast());
        rig.cam.setCard(true);
        assertTrue("it goes with the card back", AofLvTestRig.waitUntil(() -> noCard.getVisibility() != View.VISIBLE));
        ImageView battery = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_battery_state);
        // setBattery(3) must bring the commonapp_battery04 icon and then the out-of-battery toast.
        rig.cam.setBattery(3);
        assertTrue("the battery shows empty", AofLvTestRig.waitUntil(() ->
                shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.commonapp_battery04));
        assertTrue(AofLvTestRig.waitUntil(() -> lv.getString(R.string.STR_notice_outofbattery).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void losingTheCameraReturnsToTheStartPage() {
        // Closing the camera ends the session; the live view must start the start page and finish.
        rig.cam.close();
        assertNotNull("the start page opens again", AofLvTestRig.nextStarted(lv, AofStartupActivity.class));
        assertTrue(lv.isFinishing());
        // the app's discovery goes on; a camera that is gone is not found again while the live view ends
        AofLvTestRig.waitUntil(() -> false, 2000);
    }

    @Test
    public void autoPowerOffChoiceSetsTheCamera() {
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(R.string.STR_menu_power_off));
        // The submenu item is picked by its label; the camera keeps the value in seconds, 10 × 60
        // = 600.
        AofLvTestRig.pick(lv, lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer), "10 min");
        assertTrue("the camera takes it", AofLvTestRig.waitUntil(() -> "600".equals(rig.cam.setting("powerSave"))));
    }

    /** Wi-Fi saving is the camera's own setting: turning it off leaves auto power-off as it was. */
    @Test
    public void wifiSavingOffSetsTheCameraAndLeavesAutoPowerOff() {
        // The auto power-off value is read before the change, so it can be compared after it.
        String powerOff = rig.cam.setting("powerSave");
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(R.string.STR_menu_wifi_saving));
        AofLvTestRig.pick(lv, lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer), lv.getString(R.string.STR_off));
        // Off is stored as 0 in the wifiSave setting.
        assertTrue("the camera takes it", AofLvTestRig.waitUntil(() -> "0".equals(rig.cam.setting("wifiSave"))));
        assertEquals(powerOff, rig.cam.setting("powerSave"));
    }

    @Test
    public void movieSizeChoiceSetsTheCamera() {
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(R.string.STR_menu_movie_size));
        // the camera holds the index of its movie size; 848x480 30p is the seventh
        AofLvTestRig.pick(lv, lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer), "848x480 30p");
        // Counting from 0, the seventh entry is index 6.
        assertTrue("the camera takes it", AofLvTestRig.waitUntil(() -> "6".equals(rig.cam.setting("movieSize"))));
    }

    @Test
    public void aboutShowsTheCamerasFirmwareVersion() {
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(R.string.STR_menu_about));
        android.content.Intent i = AofLvTestRig.nextStarted(lv, AofAct_PwdAndAboutUI.class);
        org.robolectric.android.controller.ActivityController<AofAct_PwdAndAboutUI> about = rig.openPwdAbout(i);
        TextView fw = about.get().findViewById(R.id.pixproapp_about_fw_version);
        String shown = fw.getText().toString();
        // The text is read before the page finishes; the comparison after it uses only the
        // activity's resources.
        AofLvTestRig.finish(about);
        // The expected text is STR_about_fw_version formatted with the camera's firmware string
        // 1.0.0; the shown text is the assert message, so a failure prints it.
        assertTrue(shown, shown.equals(about.get().getString(R.string.STR_about_fw_version, "1.0.0")));
    }

    @Test
    public void zoomTeleStepsTheLensAndShowsTheRate() {
        // the zoom state a pinch on the live view asks for shows tele and wide
        lv.request_ActivityToDo(-2147481087, null, null);
        View tele = lv.findViewById(R.id.pixproapp_lv_frgui_tele);
        // Tele only shows once that zoom state is in place.
        assertTrue(AofLvTestRig.waitUntil(tele::isShown));
        Phone.tap(tele);
        assertTrue("the tap is tele's: the zoom bar stays for the next step", tele.isShown());
        // One tele step must set the camera's zoom to 1 and the rate text to 2.00x.
        assertTrue("the camera zooms in", AofLvTestRig.waitUntil(() -> "1".equals(rig.cam.setting("zoom"))));
        TextView rate = lv.findViewById(R.id.pixproapp_lv_frgui_zoomrate);
        assertTrue(AofLvTestRig.waitUntil(() -> "2.00x".equals(rate.getText().toString())));
    }

    @Test
    public void isoQuickSettingChangesTheCamera() {
        // The function menu opens first so the ISO value can be clicked; tapTagged then taps the
        // list child tagged 400 and reports whether one was found.
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_openfuncmenu).performClick();
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_current_value).performClick();
        ViewGroup list = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_container);
        assertTrue("the ISO list offers 400", AofLvTestRig.tapTagged(list, 400));
        assertTrue("the camera's ISO changes", AofLvTestRig.waitUntil(() -> "400".equals(rig.cam.setting("iso"))));
    }

    @Test
    public void evBarStepsTheCamerasExposureAndItsIcon() {
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_openfuncmenu));
        ImageView icon = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_current_value);
        // EV 0 has no icon of its own: the one that reads "EV"
        assertEquals(R.drawable.aof_ev_2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The EV icon must be shown before it can take the tap that opens the bar.
        assertTrue(AofLvTestRig.waitUntil(icon::isShown));
        Phone.tap(icon);
        View bar = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_group);
        assertTrue("the EV bar opens", AofLvTestRig.waitUntil(bar::isShown));
        long t = SystemClock.uptimeMillis();
        // each step of a drag up takes the next value: 0 to +1.0 to +2.0 (in tenths)
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // All events share down time t; the drag goes from y 400 to 200 and then to 10 within the
        // bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // Lifting at the last move's point commits +2.0, which the camera holds as 20.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue("the camera's EV changes", AofLvTestRig.waitUntil(() -> "20".equals(rig.cam.setting("ev"))));
        assertTrue("the icon reads EV +2", AofLvTestRig.waitUntil(() ->
                shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.commonapp_ev_p2));
    }

    @Test
    public void thumbnailShowsAfterConnectingToACameraHoldingPictures() throws Exception {
        ImageView thumb = lv.findViewById(R.id.pixproapp_lv_frgui_thumbnail);
        // A fresh card holds no pictures, so there is no thumbnail at first.
        assertNull("the camera holds no pictures", thumb.getDrawable());
        // the app goes to the background, its session with the camera ends, and the camera takes a
        // picture; back in front, the app connects anew and its live view waits for the camera's boot
        rig.liveView.pause().stop();
        // A 64×48 JPEG is written straight into the camera's folder while the app is stopped, so
        // the app learns of it only on reconnecting.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(rig.cam.mediaDir(), "IMG_0001.JPG"));
        // restart() and then resume() bring the activity back to the front.
        rig.liveView.restart().resume();
        assertTrue("the picture's thumbnail shows", AofLvTestRig.waitUntil(() -> thumb.getDrawable() != null));
    }

    @Test
    public void selfTimerQuickSettingChangesTheCamera() {
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_openfuncmenu).performClick();
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_current_value).performClick();
        ViewGroup list = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_container);
        // 2: the ten-second bit
        assertTrue("the self-timer list offers 10 s", AofLvTestRig.tapTagged(list, 2));
        // The camera stores the bit value itself, 2.
        assertTrue("the camera's self-timer changes", AofLvTestRig.waitUntil(() -> "2".equals(rig.cam.setting("selfTimer"))));
    }

    @Test
    public void flashButtonStepsTheCamerasFlash() {
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_openfuncmenu).performClick();
        TextView shown = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_content);
        // Flash starts at ON, which is value 4.
        assertTrue(AofLvTestRig.waitUntil(() -> "ON".equals(shown.getText().toString())));
        // the app's flash values: 1 off, 2 auto, 4 on; on steps to auto
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_group).performClick();
        // One click steps the flash from on (4) to auto (2), and the label follows.
        assertTrue("the camera's flash changes", AofLvTestRig.waitUntil(() -> "2".equals(rig.cam.setting("flash"))));
        assertTrue(AofLvTestRig.waitUntil(() -> "AUTO".equals(shown.getText().toString())));
    }

    @Test
    public void touchFocusTapFocusesTheCamera() {
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(R.string.STR_menu_touch_focus));
        AofLvTestRig.pick(lv, lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer), lv.getString(R.string.STR_on));
        // Back closes the menu so the live area can take the touch.
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_back));
        // Gives the menu time to close and the stream time to draw before the drawn frame's bounds
        // are read.
        AofLvTestRig.settle(lv);
        AofLvTestRig.idle(4500);
        MjpegView view = lv.findViewById(R.id.pixproapp_lv_frgui_liveview_streamview);
        // The rectangle the frame is drawn in; a point a quarter in from its top-left lands inside
        // the picture.
        Rect shown = view.getDisplayBmpSize();
        // The focus value before the tap; any change after it counts as the camera focusing.
        String before = rig.cam.setting("focus");
        touch(lv.findViewById(R.id.pixproapp_lv_frgui_liveview_lvarea), shown.left + shown.width() / 4, shown.top + shown.height() / 4);
        assertTrue("the camera focuses there", AofLvTestRig.waitUntil(() -> !before.equals(rig.cam.setting("focus"))));
        assertTrue(rig.cam.setting("focus").startsWith("250000|"));
        // the camera's result: the focus mark shows, and the wait for it ends
        ImageView mark = lv.findViewById(R.id.pixproapp_lv_frgui_focus_state);
        assertTrue(AofLvTestRig.waitUntil(() -> mark.getVisibility() == View.VISIBLE
                && lv.findViewById(R.id.progressLayout).getVisibility() == View.GONE));
        // The mark's drawable must be the success one.
        assertEquals(R.drawable.commonapp_focus_success, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
