package com.fenveno.pixproapp_common_liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.aofstartup.Phone;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_MainMenuItem;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_SubMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The slide menu's jobs, from the program's start against the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
public class AofSettingsMenuTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AofLvTestRig rig;
    private AofRemoteLiveViewBase lv;
    /**
     * Set only through openPwdAbout; it stays null in the other tests, and AofLvTestRig.finish
     * returns at once on null.
     */
    private ActivityController<AofAct_PwdAndAboutUI> pwdAbout;

    @Before
    public void setUp() throws Exception {
        rig = new AofLvTestRig(tmp.newFolder("media"));
        lv = rig.openLiveView();
    }

    @After
    public void tearDown() {
        // The About page goes first, while the live view beneath it still exists; rig.close then
        // finishes the live view and start page, closes the camera and ends the phone.
        AofLvTestRig.finish(pwdAbout);
        rig.close();
    }

    private ListView openMenu() {
        return AofLvTestRig.openMenu(lv);
    }

    private void pick(ListView list, String text) {
        AofLvTestRig.pick(lv, list, text);
    }

    private String str(int id) {
        return lv.getString(id);
    }

    /**
     * Every row is cast to Aof_MainMenuItem, so this fits only the main list; it compares each
     * row's main title with the resolved string, and it is false on an empty list.
     */
    private boolean offers(ListView menu, int title) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (str(title).equals(((Aof_MainMenuItem) menu.getAdapter().getItem(i)).getMainTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void menuItemShowsTheCamerasValueAndPickingAChoiceSetsIt() {
        ListView menu = openMenu();
        // a DV122 is not offered format, reset and password
        assertTrue(offers(menu, R.string.STR_menu_about));
        assertTrue(!offers(menu, R.string.STR_menu_format) && !offers(menu, R.string.STR_menu_reset)
                && !offers(menu, R.string.STR_menu_password));
        pick(menu, str(R.string.STR_menu_image_size));
        ListView choices = lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);
        assertTrue("the choices show", lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_group).isShown());
        // the camera holds the index of its image size; the choices hold its bit: 16384, 1024, 32
        long[] bits = { 16384, 1024, 32 };
        // The camera's value is an index into bits, so "1" means only the choice whose item value
        // is 1024 may be focused; parseInt throws if the camera reports no number.
        int current = Integer.parseInt(rig.cam.setting("capSize"));
        Aof_SubMenuItem other = null;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            Aof_SubMenuItem item = (Aof_SubMenuItem) choices.getAdapter().getItem(i);
            // The message is the choice's own text, so a failure names the row; a choice must be
            // focused exactly when its value is the camera's bit.
            assertEquals(item.getContent(), item.getItemValue() == bits[current], item.getFocusState());
            // other ends as the last unfocused choice; with a single choice it stays null and the
            // next assertion fails.
            if (!item.getFocusState()) {
                other = item;
            }
        }
        assertNotNull(other);
        pick(choices, other.getContent());
        // This maps the picked bit back to the camera's index: a choice worth 32 stops the loop at
        // index 2, so the camera must then report "2". A value outside bits runs past the array
        // and throws.
        int index = 0;
        while (bits[index] != other.getItemValue()) {
            index++;
        }
        final String chosen = String.valueOf(index);
        assertTrue("the camera takes the choice", AofLvTestRig.waitUntil(() ->
                chosen.equals(rig.cam.setting("capSize"))));
    }

    @Test
    public void geotaggingShowsItsNoticeAndAgreedTurnsTaggingOn() {
        LocationManager lm = (LocationManager) lv.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.0);
        here.setLongitude(121.5);
        // Both providers are on and a fixed place is simulated before the menu opens, so the app
        // has a position once tagging is on; the same numbers are looked for in the camera's GPS
        // setting.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        pick(openMenu(), str(R.string.STR_menu_geotagging));
        assertTrue("the notice shows", AofLvTestRig.waitUntil(() -> {
            View preface = lv.findViewById(R.id.rlGeo_Preface);
            return preface != null && preface.isShown();
        }));
        lv.findViewById(R.id.ibSwitch_Agree).performClick();
        // Lets the rules page take the notice's place before its views are read.
        AofLvTestRig.idle(500);
        Button agree = lv.findViewById(R.id.btnClause_YES);
        assertTrue("the rules show", lv.findViewById(R.id.rlGeo_Clause).isShown());
        // The agree button starts disabled; waitUntil keeps the looper running until it is enabled
        // or the timeout passes.
        assertTrue("agreeing is possible once read", AofLvTestRig.waitUntil(agree::isEnabled));
        agree.performClick();
        AofLvTestRig.idle(300);
        // The default is false, so a choice the app never stored fails the assertion as well.
        assertTrue(lv.getSharedPreferences("aof.lv.sharedpreferences", Context.MODE_PRIVATE)
                .getBoolean("com.fenveno.gps.info.value", false));

        lv.findViewById(R.id.ibTitle_Back).performClick();
        AofLvTestRig.idle(300);
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_dscation_capture));
        // Only checks that both numbers appear somewhere in the camera's GPS value, not their
        // format or order.
        assertTrue("the picture is tagged with the phone's place", AofLvTestRig.waitUntil(() -> {
            String gps = rig.cam.setting("GPS");
            return gps != null && gps.contains("121.5") && gps.contains("25.0");
        }));
    }

    private AofAct_PwdAndAboutUI openPwdAbout(Intent i) {
        // Kept in the field so teardown finishes the page even when an assertion fails first.
        pwdAbout = rig.openPwdAbout(i);
        return pwdAbout.get();
    }

    @Test
    public void aboutShowsTheAppAndFirmwareVersions() {
        pick(openMenu(), str(R.string.STR_menu_about));
        Intent i = AofLvTestRig.nextStarted(lv, AofAct_PwdAndAboutUI.class);
        assertNotNull(i);
        // The intent must carry the request code under this key; the default 0 makes a missing
        // extra fail.
        assertEquals(40962, i.getIntExtra("Aof_RequestCode_Key", 0));
        AofAct_PwdAndAboutUI act = openPwdAbout(i);
        TextView app = act.findViewById(R.id.pixproapp_about_app_version);
        TextView fw = act.findViewById(R.id.pixproapp_about_fw_version);
        // the 1.22 protocol reports no firmware version
        String fwVersion = lv.Aof_getFWVersion();
        // When the live view has no firmware version, the page is expected to show "----" in its
        // place.
        assertEquals(act.getString(R.string.STR_about_fw_version, fwVersion == null ? "----" : fwVersion),
                fw.getText().toString());
        assertEquals(act.getString(R.string.STR_about_app_version, "1.0"), app.getText().toString());
        act.findViewById(R.id.pixproapp_about_back).performClick();
        // The back control finishes the page rather than starting another one.
        assertTrue(act.isFinishing());
    }

    /** A movie size the app lists for a DV122 but the camera does not offer is refused; the row keeps the camera's. */
    @Test
    public void aMovieSizeTheCameraDoesNotOfferIsRefusedAndItsRowKeepsTheCamerasSize() {
        // Only the portrait list is used. The test waits until the camera reports "video", so the
        // menu is opened with the camera already in movie mode.
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode));
        ViewGroup modes = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
        assertTrue(AofLvTestRig.waitUntil(() -> modes.findViewWithTag(64) != null && modes.isShown()));
        Phone.tap(modes.findViewWithTag(64));
        assertTrue(AofLvTestRig.waitUntil(() -> "video".equals(rig.cam.mode())));
        ListView menu = openMenu();
        pick(menu, str(R.string.STR_menu_movie_size));
        // The choice is found by its shown text, not by its value.
        pick(lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer), "1920x1080 30p");
        assertTrue("the camera refuses it", AofLvTestRig.waitUntil(() ->
                str(R.string.STR_notice_operation_failed).equals(ShadowToast.getTextOfLatestToast())));
        // The camera's stored movie size must still be "2" after the refusal.
        assertEquals("2", rig.cam.setting("movieSize"));
        Aof_MainMenuItem row = null;
        // row ends as the last main row with that title; if none matches it stays null, and
        // getSubContent throws.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Aof_MainMenuItem item = (Aof_MainMenuItem) menu.getAdapter().getItem(i);
            row = str(R.string.STR_menu_movie_size).equals(item.getMainTitle()) ? item : row;
        }
        assertEquals("1440x1440", row.getSubContent());
    }
}
