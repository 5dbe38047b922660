/*
 * Robolectric tests that drive the live-view activity against a StandInCamera whose media folder
 * is a fresh temporary folder for each test. connect starts the camera, opens the app already
 * connected through AoPhone, and waits until the renderer holds a frame. Every wait goes through
 * until, which lets AoPhone.run advance the app and stores the controller it returns back into lv.
 * Helpers read the screen's state: the renderer's private bitmap, the number of files in the
 * camera's media folder, the resource an icon was made from, and the latest toast's text. close
 * ends the activity, then the device manager singleton and the camera, with the last two in a
 * finally block.
 */
package com.ao.pixpro.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoPlaybackActivity;
import com.ao.pixpro.startup.AoPhone;
import com.ao.pixpro.startup.AoStartupActivity;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.expanderview.AoExpanderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.camera.StandInCamera;

/** The live-view screen and its on-screen controls, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class AoLiveViewTest {

    /**
     * Gives each test its own media folder, so file counts start from what that test's camera has
     * written.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInCamera cam;
    /**
     * Controller of the screen in front; AoPhone.run can hand back another one, so each wait
     * writes its result here and teardown acts on the latest.
     */
    private ActivityController<? extends Activity> lv;

    @Before
    public void connect() throws Exception {
        cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, tmp.newFolder());
        lv = AoPhone.startConnected();
        // Up to 20 seconds; the tests below assume a frame already exists, for example
        // streamShowsFrames calls getWidth on it without a null check.
        assertTrue("live view streaming", until(() -> frame() != null, 20000));
    }

    @After
    public void close() {
        // the app's singletons outlive a test: end the screen (it stops its stream) and the session
        try {
            // lv is still null if starting the camera or the app threw, and a destroyed activity
            // is not driven through its lifecycle again.
            if (lv != null && !lv.get().isDestroyed()) lv.pause().stop().destroy();
        } finally {
            // Runs even when the lifecycle calls throw, so the next test does not find this test's
            // session in the singleton.
            AoDeviceManager.delInstance();
            cam.close();
        }
    }

    /**
     * AoPhone.run drives the app for up to ms milliseconds; the condition is then read once more,
     * so false means it still fails at the end. Passing () -> false simply lets the app run for
     * the whole time.
     */
    private boolean until(BooleanSupplier done, long ms) throws Exception {
        lv = AoPhone.run(lv, done, ms);
        return done.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong T only fails at the caller; the lookup always searches
        // whichever activity is in front now.
        return (T) AoPhone.front().findViewById(id);
    }

    private boolean shown(int id) {
        View v = view(id);
        // False both for a missing view and for a hidden one; isShown also needs every ancestor to
        // be visible.
        return v != null && v.isShown();
    }

    /** The frame the live view's renderer holds, or null. */
    private Bitmap frame() {
        ViewGroup box = view(R.id.flLvContainer);
        // Null until the container's first child is an AoExpanderView, which makes callers keep
        // waiting instead of failing.
        if (box == null || box.getChildCount() == 0 || !(box.getChildAt(0) instanceof AoExpanderView)) return null;
        try {
            // mFrame is private and is read by reflection; if the field is renamed, the lookup
            // throws and frame turns that into an AssertionError.
            Field f = AoExpanderView.class.getDeclaredField("mFrame");
            f.setAccessible(true);
            return (Bitmap) f.get(box.getChildAt(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int files() {
        // Only regular files are counted; listFiles returns null when the folder cannot be listed,
        // and that counts as zero.
        File[] list = cam.mediaDir().listFiles(File::isFile);
        return list == null ? 0 : list.length;
    }

    private int iconRes(int id) {
        Drawable d = ((ImageView) view(id)).getDrawable();
        // Icons are compared by the resource id recorded by Robolectric's shadow, not by drawable
        // identity; 0 when the view has no drawable.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the text view inside the toast's own layout; null when no toast has been shown
        // yet.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tvAoToastContent)).getText().toString();
    }

    @Test
    public void streamShowsFrames() throws Exception {
        Bitmap first = frame();
        assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
        // A reference comparison: the test passes once the renderer holds a different Bitmap
        // object than the first one.
        assertTrue("frames keep coming", until(() -> frame() != first, 5000));
        assertEquals(View.GONE, view(R.id.rlLoadingGroup).getVisibility());
        assertEquals(View.GONE, view(R.id.txtNoLvStreamInfo).getVisibility());
    }

    @Test
    public void shutterTakesPictureAndThumbnailOpensPlayback() throws Exception {
        // The count is taken before the tap, so the wait accepts exactly one new file.
        int before = files();
        // The bitmap from before the shot; a new last-shot thumbnail is recognised by a different
        // bitmap reference.
        Bitmap thumb = ((BitmapDrawable) ((ImageView) view(R.id.pixproapp_lv_frgui_thumbnail)).getDrawable()).getBitmap();
        AoPhone.tap(view(R.id.pixproapp_lv_frgui_dscation_capture));
        assertTrue("camera took a picture", until(() -> files() == before + 1, 10000));
        assertTrue("the controls are back", shown(R.id.pixproapp_lv_frgui_funcosd_top_group));
        assertTrue("last-shot thumbnail", until(() -> {
            Drawable d = ((ImageView) view(R.id.pixproapp_lv_frgui_thumbnail)).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != thumb;
        }, 10000));
        // The thumbnail is tapped only after the loading group is no longer shown.
        assertTrue("no wait covers it", until(() -> !shown(R.id.rlLoadingGroup), 5000));
        AoPhone.tap(view(R.id.pixproapp_lv_frgui_thumbnail));
        assertTrue("playback", until(() -> AoPhone.front() instanceof AoPlaybackActivity, 5000));
    }

    /**
     * Starts a recording with the given button, checks that the camera is in video mode, records
     * for about 1.5 seconds, stops it, then waits for exactly one new file, the recording OSD
     * hidden and the start button back.
     */
    private void recordAndStop(int startId) throws Exception {
        int before = files();
        view(startId).performClick();
        assertTrue("recording", until(() -> shown(R.id.pixproapp_lv_frgui_dscaction_recording_osd)
                && shown(R.id.pixproapp_lv_frgui_dscation_stop_record), 10000));
        // Checked after recording begins, so the quick button must have moved the camera to video
        // as well.
        assertEquals("video", cam.mode());
        // An idle wait that gives the movie some length before the stop click.
        until(() -> false, 1500);
        view(R.id.pixproapp_lv_frgui_dscation_stop_record).performClick();
        assertTrue("movie saved", until(() -> files() == before + 1
                && !shown(R.id.pixproapp_lv_frgui_dscaction_recording_osd)
                && shown(R.id.pixproapp_lv_frgui_dscation_start_record), 10000));
    }

    /** The quick button switches to video and records; then the record button in video mode. */
    @Test
    public void recordStartsAndStops() throws Exception {
        recordAndStop(R.id.pixproapp_lv_frgui_funcosd_quicktorec);
        // The camera is now in video mode, so the plain record button is tested here.
        recordAndStop(R.id.pixproapp_lv_frgui_dscation_start_record);
    }

    @Test
    public void switchesOperatingMode() throws Exception {
        // Mode and icon resource are saved first; the test needs both to differ afterwards.
        String mode = cam.mode();
        int icon = iconRes(R.id.pixproapp_lv_frgui_funcosd_opmode);
        view(R.id.pixproapp_lv_frgui_funcosd_opmode).performClick();
        assertTrue("mode list", until(() -> shown(R.id.pixproapp_lv_frgui_funcosd_opmodelist_group), 3000));
        ViewGroup list = view(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
        View other = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Items carry an int mode id as their tag; untagged items are skipped, and the loop
            // keeps the last item whose id differs from the current one, asking iconMode again for
            // each item.
            if (item.getTag() != null && (int) item.getTag() != iconMode()) other = item;
        }
        assertNotNull("another mode offered", other);
        other.performClick();
        assertTrue("camera switched", until(() -> !mode.equals(cam.mode())
                && iconRes(R.id.pixproapp_lv_frgui_funcosd_opmode) != icon, 10000));
        // The mode list must close by itself after the pick.
        assertTrue(until(() -> !shown(R.id.pixproapp_lv_frgui_funcosd_opmodelist_group), 3000));
    }

    private int iconMode() {
        // Asks the front activity, through its request interface, for a Bundle; the numeric
        // request code is passed as it is and the current mode id is read from the returned key.
        Bundle b = ((IRequest_ActivityToDo) AoPhone.front()).toSendRequestToActivity(-2147481340, null, null, null);
        return b.getInt("com.ao.pixpro.cur.opmode.id");
    }

    /** Picks, in the list the setting's icon opens, the first value that isn't the current one;
     *  the camera's option must change and so must the icon. */
    private void changeListSetting(int iconId, int listId, String option) throws Exception {
        String before = cam.setting(option);
        int icon = iconRes(iconId);
        view(iconId).performClick();
        assertTrue(option + " list", until(() -> shown(listId), 3000));
        ViewGroup list = view(listId);
        View other = null;
        // Stops at the first match because the condition also checks other == null.
        for (int i = 0; i < list.getChildCount() && other == null; i++) {
            int res = shadowOf(((ImageView) list.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // The current value's entry uses a drawable whose resource name ends in "_focus", so
            // the first entry without that suffix is a different value.
            if (!AoPhone.app().getResources().getResourceEntryName(res).endsWith("_focus")) {
                other = list.getChildAt(i);
            }
        }
        assertNotNull(option + ": another value offered", other);
        other.performClick();
        // The camera's value is read again on each poll, and the icon must have changed too.
        assertTrue(option + " set", until(() -> !before.equals(cam.setting(option)) && iconRes(iconId) != icon, 10000));
    }

    @Test
    public void quickSettingsChangeCameraAndIcon() throws Exception {
        // the option menu is open from the start
        assertTrue(shown(R.id.pixproapp_lv_frgui_funcosd_optionmenu_group));
        // White balance first, then ISO, both with the same list-pick steps.
        changeListSetting(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_current_value,
                R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_container, "whiteBalance");
        changeListSetting(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_current_value,
                R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_container, "iso");

        // EV: its icon opens the option bar; a drag up moves one step and the release sets it
        String ev = cam.setting("exposureCompensation");
        view(R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_current_value).performClick();
        assertTrue("EV bar", until(() -> shown(R.id.pixproapp_lv_frgui_funcosd_optionbar_group), 3000));
        View bar = view(R.id.pixproapp_lv_frgui_funcosd_optionbar_group);
        // All three events share this down time, and their event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        // The centre of the bar in the bar's own coordinates.
        float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves up by a third of the bar's height, which the test expects to be one step.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - bar.getHeight() / 3f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - bar.getHeight() / 3f, 0));
        // Only the camera's value is checked here, not the EV icon.
        assertTrue("EV set", until(() -> !ev.equals(cam.setting("exposureCompensation")), 10000));
    }

    /** The OSC camera's self-timer: the longest pick sets the camera's, and the shot comes when it
     *  has counted down (past the app's first status check). */
    @Test
    public void selfTimerDelaysTheShot() throws Exception {
        view(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_current_value).performClick();
        ViewGroup list = view(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_container);
        // The list must be shown with exactly three entries, so index 2 below is the last one.
        assertTrue("self-timer list", until(() -> list.isShown() && list.getChildCount() == 3, 3000));
        list.getChildAt(2).performClick();
        // Once the pick is applied, the camera's _selfTimer option reads "10".
        assertTrue("set", until(() -> "10".equals(cam.setting("_selfTimer")), 10000));
        // Ten seconds, matching the "10" the camera now holds.
        long ms = 10000;
        int before = files();
        Drawable thumb = ((ImageView) view(R.id.pixproapp_lv_frgui_thumbnail)).getDrawable();
        // Wall-clock time from just before the tap, compared against ms after the file appears.
        long start = System.currentTimeMillis();
        AoPhone.tap(view(R.id.pixproapp_lv_frgui_dscation_capture));
        // Allows the countdown plus another ten seconds.
        assertTrue("camera took a picture", until(() -> files() == before + 1, ms + 10000));
        // Fails if the picture arrived before the ten seconds were up.
        assertTrue("after the countdown", System.currentTimeMillis() - start >= ms);
        // Passes once the thumbnail view holds a different drawable object.
        assertTrue("the app shows the shot", until(() ->
                ((ImageView) view(R.id.pixproapp_lv_frgui_thumbnail)).getDrawable() != thumb, 10000));
    }

    @Test
    public void cameraNoticeShowsItsMessage() throws Exception {
        AoLiveView screen = (AoLiveView) AoPhone.front();
        // Calls the screen's notification callback directly; the test expects code 1 to toast the
        // SD-card-full text and code 15 the out-of-battery text.
        screen.onDeviceSysNotification(1, null, null);
        assertEquals(screen.getString(R.string.STR_notice_sdcard_full), toast());
        screen.onDeviceSysNotification(15, null, null);
        assertEquals(screen.getString(R.string.STR_notice_outofbattery), toast());
        // too hot: the session ends and the start screen is told why
        screen.onDeviceSysNotification(41, null, null);
        assertTrue(until(() -> AoPhone.front() instanceof AoStartupActivity, 5000));
        // -1 as the default tells a missing extra apart from the 0 the test expects.
        assertEquals(0, AoPhone.front().getIntent().getIntExtra("com.aoi.jkimage.error.in.live.view", -1));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        Activity screen = AoPhone.front();
        screen.onBackPressed();
        // Lets the app run for 200 ms before the toast is read; the first back must not finish the
        // screen.
        until(() -> false, 200);
        assertEquals(screen.getString(R.string.STR_notice_press_back_exitapp), toast());
        assertTrue(!screen.isFinishing());
        screen.onBackPressed();
        // The second back press finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
