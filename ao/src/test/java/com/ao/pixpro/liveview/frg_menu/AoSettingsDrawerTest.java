/*
 * Robolectric tests for the live view's slide-out settings drawer and the screens its rows open,
 * run against a StandInCamera with a temporary media folder. connect waits until the drawer's main
 * list has rows, because that fragment is added only after the camera is initialised. openDrawer
 * clicks the OSD button and then calls computeScroll on each poll so that the drawer actually
 * slides open. Rows are found by comparing their titles with resource strings, and settings the
 * app keeps on the phone are checked in its shared-preferences file. Each wait stores the
 * controller returned by AoPhone.run back into lv.
 */
package com.ao.pixpro.liveview.frg_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.ao.AoSPConstants;
import com.ao.pixpro.R;
import com.ao.pixpro.about.AoAboutAct_new;
import com.ao.pixpro.liveview.AoLiveView;
import com.ao.pixpro.startup.AoPhone;
import com.ao.sdk.AoDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;


import stubs.camera.StandInCamera;

/** The live view's settings drawer and the screens it opens, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class AoSettingsDrawerTest {

    /**
     * A fresh media folder for the camera in each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInCamera cam;
    /**
     * Replaced after each AoPhone.run, which may return a different controller.
     */
    private ActivityController<? extends Activity> lv;

    @Before
    public void connect() throws Exception {
        cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, tmp.newFolder());
        lv = AoPhone.startConnected();
        // the drawer's fragment is added once the camera is initialised
        lv = AoPhone.run(lv, () -> list(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer) != null
                && list(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer).getCount() > 0, 5000);
    }

    @After
    public void close() {
        // Ends the app's screens through AoPhone, then closes the camera.
        AoPhone.closeAll();
        cam.close();
    }

    private ListView list(int id) {
        // Null when the front activity has no view with this id; the cast assumes that the view is
        // a ListView.
        return (ListView) AoPhone.front().findViewById(id);
    }

    private void idle(long ms) throws Exception {
        // Lets the app run for the full ms, since the condition never holds.
        lv = AoPhone.run(lv, () -> false, ms);
    }

    private void openDrawer() throws Exception {
        AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_openslidmenu).performClick();
        // the drawer slides in as frames are drawn (computeScroll); Robolectric draws none itself
        DrawerLayout drawer = (DrawerLayout) AoPhone.front().findViewById(R.id.dlbaseui_MenuBox);
        // Each poll advances the drawer's scroller; without the computeScroll calls isDrawerOpen
        // would stay false.
        lv = AoPhone.run(lv, () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }, 3000);
    }

    /** Clicks the main-list row with this title. */
    private void clickMainItem(int titleRes) throws Exception {
        ListView main = list(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
        String title = AoPhone.app().getString(titleRes);
        // Rows are matched by exact string equality with the localized title.
        for (int i = 0; i < main.getCount(); i++) {
            if (title.equals(((Aof_MainMenuItem) main.getItemAtPosition(i)).getMainTitle())) {
                // performItemClick needs a row view, so the adapter builds a new one for position
                // i; the position is also passed as the item id.
                main.performItemClick(main.getAdapter().getView(i, null, main), i, i);
                // Gives the click 300 ms to take effect before the caller checks the result.
                idle(300);
                return;
            }
        }
        // Reached only when no row has this title.
        throw new AssertionError("no drawer item " + title);
    }

    /**
     * Returns null when no row carries the title, which lets tests assert that an item is absent.
     */
    private Aof_MainMenuItem mainItem(int titleRes) {
        ListView main = list(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
        for (int i = 0; i < main.getCount(); i++) {
            Aof_MainMenuItem item = (Aof_MainMenuItem) main.getItemAtPosition(i);
            if (AoPhone.app().getString(titleRes).equals(item.getMainTitle())) {
                return item;
            }
        }
        return null;
    }

    /** In the open sub list: the row with the focus mark. */
    private Aof_SubMenuItem focusedSubItem() {
        ListView sub = list(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);
        for (int i = 0; i < sub.getCount(); i++) {
            // Returns the first row whose focus state is set, or null when none is.
            if (((Aof_SubMenuItem) sub.getItemAtPosition(i)).getFocusState()) {
                return (Aof_SubMenuItem) sub.getItemAtPosition(i);
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        // The preference file where the test expects the app to store touch-capture, touch-focus
        // and GPS values.
        return AoPhone.app().getSharedPreferences("ao.sp360vr.sharedpreference.name", Context.MODE_PRIVATE);
    }

    @Test
    public void drawerOpensFromTheOsdAndEachListShowsTheCamerasCurrentValue() throws Exception {
        openDrawer();
        DrawerLayout drawer = (DrawerLayout) AoPhone.front().findViewById(R.id.dlbaseui_MenuBox);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // this app's drawer leaves format, reset and password out (AofFrg_SlideMenuUI.aoUpdateSupportState)
        assertNull(mainItem(R.string.STR_menu_format));
        assertNull(mainItem(R.string.STR_menu_password));
        // the camera offers EIS, but this drawer has its row for the DV136 only (aoUpdateDataSet_EIS)
        assertNull(mainItem(R.string.STR_menu_eis));

        clickMainItem(R.string.STR_menu_image_size);
        assertEquals(View.VISIBLE, AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_group).getVisibility());
        // The focused row's value must equal the device's current value of parameter 9; movie size
        // below uses parameter 10.
        assertEquals(AoDeviceManager.getInstance().aoDeviceGetParaInfoAt(9).getParaCurValue(), focusedSubItem().getItemValue());

        // Leaves the sub list before another main row is opened.
        AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_back).performClick();
        clickMainItem(R.string.STR_menu_movie_size);
        assertEquals(AoDeviceManager.getInstance().aoDeviceGetParaInfoAt(10).getParaCurValue(), focusedSubItem().getItemValue());
    }

    @Test
    public void touchFocusAndTouchCaptureSettingsAreKept() throws Exception {
        openDrawer();
        clickMainItem(R.string.STR_menu_touch_capture);
        ListView sub = list(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);
        sub.performItemClick(sub.getAdapter().getView(0, null, sub), 0, 0); // On
        idle(300);
        // Defaults to false, so the check also fails when the key was never written.
        assertTrue(prefs().getBoolean("ao.sp360vr.AoLiveView.touchcap.value", false));
        assertEquals(AoPhone.app().getString(R.string.STR_on), mainItem(R.string.STR_menu_touch_capture).getSubContent());

        // The current touch-focus value; tapping the OSD group must flip it.
        boolean focus = prefs().getBoolean(AoSPConstants.KEY_AOLIVEVIEW_TOUCH_FOCUS_VALUE, false);
        AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_group).performClick();
        idle(300);
        // The default is the old value, so a missing key reads as no change and fails.
        assertEquals(!focus, prefs().getBoolean(AoSPConstants.KEY_AOLIVEVIEW_TOUCH_FOCUS_VALUE, focus));
    }

    @Test
    public void geotaggingShowsItsNoticeAndItsSwitchTurnsLocationTaggingOn() throws Exception {
        LocationManager lm = (LocationManager) AoPhone.app().getSystemService(Context.LOCATION_SERVICE);
        // Turns the GPS provider on in Robolectric's location manager before the geotagging row is
        // opened.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openDrawer();
        clickMainItem(R.string.STR_menu_geotagging);
        FragmentActivity a = (FragmentActivity) AoPhone.front();
        // The notice fragment is looked up by its class name as the tag.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(AoFrg_GeoAnnounce.class.getName()));
        // Location tagging stays off until the switch is pressed.
        assertFalse(prefs().getBoolean("ao.sp360vr.AoLiveView.gpsinfo.value", false));

        a.findViewById(R.id.ibSwitch_Agree).performClick();
        idle(300);
        assertTrue(prefs().getBoolean("ao.sp360vr.AoLiveView.gpsinfo.value", false));
    }

    @Test
    public void aboutShowsTheAppAndCameraFirmwareVersionsAndItsBackIconReturns() throws Exception {
        openDrawer();
        clickMainItem(R.string.STR_menu_about);
        // Waits for the about screen and for its firmware view, so the lookups below do not return
        // null.
        lv = AoPhone.run(lv, () -> AoPhone.front() instanceof AoAboutAct_new
                && AoPhone.front().findViewById(R.id.txtAboutFwversionContent) != null, 5000);
        Activity about = AoPhone.front();
        String fw = AoDeviceManager.getInstance().aoDeviceGetFWVersion();
        // The firmware text must contain the version the device manager reports.
        assertTrue(((TextView) about.findViewById(R.id.txtAboutFwversionContent)).getText().toString().contains(fw));
        assertTrue(((TextView) about.findViewById(R.id.txtAboutAppversionContent)).getText().toString().contains("Android"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.rlAboutFwVerGp).getVisibility());
        // its own back icon returns to the live view
        about.findViewById(R.id.imgAboutBackIcon).performClick();
        // Waits until the live view is in front again.
        lv = AoPhone.run(lv, () -> AoPhone.front() instanceof AoLiveView, 5000);
        assertTrue(AoPhone.front() instanceof AoLiveView);
    }
}
