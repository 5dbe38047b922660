/*
 * Runs the live view against the test camera with no camera property set. It checks the stream,
 * capture, recording, mode and white-balance switching, card status, layout and the path back to
 * the start page. setUp builds AofLvTestRig on a fresh media folder and opens the live view, and
 * tearDown closes the rig. Tests act on widgets, then wait with AofLvTestRig.waitUntil for the
 * camera's media folder, mode or settings and for the screen to follow. switchMode picks a mode
 * from whichever orientation's list holds it.
 */
package com.fenveno.pixproapp_common_liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

/**
 * The live view's jobs, from the program's start against the stand-in camera (a 1.22 camera,
 * model DV122, so the MJPEG live view).
 */
@RunWith(RobolectricTestRunner.class)
public class AofLiveViewTest {

    /**
     * Fresh media folder per test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AofLvTestRig rig;
    private AofRemoteLiveViewBase lv;

    @Before
    public void setUp() throws Exception {
        rig = new AofLvTestRig(tmp.newFolder("media"));
        lv = rig.openLiveView();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private int files() {
        // Counts the camera's media files; tests compare against a count taken first, so what the
        // folder held at the start does not matter.
        return rig.cam.mediaDir().listFiles().length;
    }

    @Test
    public void liveViewShowsTheCamerasFrames() {
        MjpegView view = lv.findViewById(R.id.pixproapp_lv_frgui_liveview_streamview);
        // A one-element array lets the callback lambda hand the frame out.
        final Bitmap[] frame = new Bitmap[1];
        // Asks for a 32×24 frame; the width check confirms the requested size was applied.
        view.takeOneFrame(bmp -> frame[0] = bmp, 32, 24);
        assertTrue("a frame arrives", AofLvTestRig.waitUntil(() -> frame[0] != null));
        assertEquals(32, frame[0].getWidth());
        // While a card is in, the no-card sign is INVISIBLE rather than GONE.
        assertEquals("the camera's card is in", View.INVISIBLE, lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_nosdcard).getVisibility());
    }

    @Test
    public void shutterTakesAPictureAndShowsItsThumbnail() {
        // Counted before the tap, so the check is for one more file.
        int before = files();
        // This camera's own thumbnail view, not the pixproapp_lv_frgui_thumbnail that the common
        // test reads.
        ImageView thumb = lv.findViewById(R.id.pixproapp_lv_frgui_thumbnail_for_DV122);
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_dscation_capture));
        assertTrue("the camera stores a picture", AofLvTestRig.waitUntil(() -> files() == before + 1));
        assertTrue("the controls are back", AofLvTestRig.waitUntil(lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_main)::isShown));
        assertTrue("the latest thumbnail shows", AofLvTestRig.waitUntil(() ->
                thumb.getVisibility() == View.VISIBLE && thumb.getDrawable() != null));
    }

    @Test
    public void recordStartsAndStops() {
        // 64 is the tag of the movie entry in the mode list.
        switchMode(64);
        assertTrue(AofLvTestRig.waitUntil(() -> "video".equals(rig.cam.mode())));
        int before = files();
        View recordingOsd = lv.findViewById(R.id.pixproapp_lv_frgui_dscaction_recording_osd);
        AofLvTestRig.waitUntil(() -> lv.findViewById(R.id.pixproapp_lv_frgui_dscation_start_record).isShown());
        lv.findViewById(R.id.pixproapp_lv_frgui_dscation_start_record).performClick();
        assertTrue("recording shows", AofLvTestRig.waitUntil(() -> recordingOsd.getVisibility() == View.VISIBLE));
        AofLvTestRig.idle(1500);
        lv.findViewById(R.id.pixproapp_lv_frgui_dscation_stop_record).performClick();
        assertTrue("the camera stores the movie", AofLvTestRig.waitUntil(() -> files() == before + 1));
        assertTrue(AofLvTestRig.waitUntil(() -> recordingOsd.getVisibility() != View.VISIBLE));
    }

    /** "To Movie" in photo mode: the camera goes to movie mode and records, and the screen shows it; Stop ends it. */
    @Test
    public void quickRecordStartsARecording() {
        rig.quickRecordStartsARecording();
    }

    private void switchMode(int opMode) {
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode).performClick();
        ViewGroup port = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
        ViewGroup land = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_container);
        // The portrait list is tried first; the || skips the landscape list when portrait held the
        // tag.
        assertTrue("the mode list offers " + opMode, AofLvTestRig.tapTagged(port, opMode) || AofLvTestRig.tapTagged(land, opMode));
    }

    @Test
    public void switchingPhotoAndMovieModeChangesTheCameraAndTheIcon() {
        ImageView icon = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode);
        // The photo-mode icon's resource id, compared after each switch.
        int photoIcon = shadowOf(icon.getDrawable()).getCreatedFromResId();
        switchMode(64);
        assertTrue(AofLvTestRig.waitUntil(() -> "video".equals(rig.cam.mode())));
        assertTrue(AofLvTestRig.waitUntil(() ->
                shadowOf(icon.getDrawable()).getCreatedFromResId() != photoIcon));
        // Tag 1 brings back photo mode, seen as the mode image and the first icon again.
        switchMode(1);
        assertTrue(AofLvTestRig.waitUntil(() -> "image".equals(rig.cam.mode())));
        assertTrue(AofLvTestRig.waitUntil(() ->
                shadowOf(icon.getDrawable()).getCreatedFromResId() == photoIcon));
    }

    @Test
    public void whiteBalanceQuickSettingChangesTheCameraAndTheIcon() {
        // White balance before the change; the wait passes on any new value.
        String before = rig.cam.setting("capWB");
        ImageView wb = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_current_value);
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_openfuncmenu).performClick();
        wb.performClick();
        // The icon is read after the list opens, so a change can come only from the pick.
        int iconBefore = shadowOf(wb.getDrawable()).getCreatedFromResId();
        ViewGroup list = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_container);
        // More than one child shows that the list was filled.
        assertTrue("the white balance list opens", list.getChildCount() > 1);
        // daylight: the second white-balance bit
        assertTrue(AofLvTestRig.tapTagged(list, 2));
        // Tag 2 picks daylight; the camera's capWB must then differ from its first value.
        assertTrue("the camera's white balance changes", AofLvTestRig.waitUntil(() -> !before.equals(rig.cam.setting("capWB"))));
        assertTrue("the icon changes", AofLvTestRig.waitUntil(() ->
                shadowOf(wb.getDrawable()).getCreatedFromResId() != iconBefore));
    }

    /** At its limit the camera ends the recording and says so (dv status=13); the screen ends it too. */
    @Test
    public void recordingTheCameraEndsEndsOnScreen() {
        rig.recordingTheCameraEndsEndsOnScreen();
    }

    /** The card taken out shows the no-card sign (dv status=8); once it is back the next status read clears it. */
    @Test
    public void cardOutShowsTheNoCardSign() {
        View noCard = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_nosdcard);
        rig.cam.setCard(false);
        assertTrue(AofLvTestRig.waitUntil(() -> noCard.getVisibility() == View.VISIBLE));
        rig.cam.setCard(true);
        // Tapping capture is what prompts the next status read here.
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_dscation_capture));
        assertTrue(AofLvTestRig.waitUntil(() -> noCard.getVisibility() != View.VISIBLE));
    }

    /** The level-sensor panel keeps its place from the layout, the middle of the screen, at its phone size. */
    @Test
    public void theLevelSensorPanelStaysInTheMiddle() {
        View panel = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_levelsensor_gp);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        // RelativeLayout.TRUE is the value a rule such as CENTER_IN_PARENT holds when it is set.
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.CENTER_IN_PARENT));
        // The width must equal the dimension resource in pixels, truncated to int.
        assertEquals((int) lv.getResources().getDimension(R.dimen.pixproapp_common_lv_gsensor_gp_width), lp.width);
    }

    @Test
    public void losingTheCameraReturnsToTheStartPageWithItsError() {
        rig.cam.close();
        Intent back = AofLvTestRig.nextStarted(lv, AofStartupActivity.class);
        assertNotNull("the start page opens again", back);
        // The start page is started with action SerrsionError, the error case it opens on.
        assertEquals("SerrsionError", back.getAction());
        assertTrue(lv.isFinishing());
    }
}
