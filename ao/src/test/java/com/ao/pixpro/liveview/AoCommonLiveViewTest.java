package com.ao.pixpro.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.frg_menu.Aof_MainMenuItem;
import com.ao.pixpro.liveview.frg_menu.Aof_SubMenuItem;
import com.ao.pixpro.liveview.resourece_map.AoResManager;
import com.ao.pixpro.startup.AoPhone;
import com.ao.pixpro.startup.AoStartupActivity;
import com.ao.sdk.AoCommon_device.AoDevice_Common;
import com.ao.sdk.AoCommon_device.AoDevice_Dv122;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.expanderview.AoExpanderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.camera.StandInCamera;

/**
 * The live view on ao's common (device type 0) and DV122 (type 1) cameras: the stand-in camera runs
 * as that type (camera.type) and the stand-in for libAoCameraController carries the natives.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AoCommonLiveViewTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "camera.type={0}")
    public static List<Object[]> types() {
        return List.of(new Object[]{0}, new Object[]{1});
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final int type;
    private StandInCamera cam;
    private ActivityController<? extends Activity> lv;

    public AoCommonLiveViewTest(int type) {
        this.type = type;
    }

    @Before
    public void connect() throws Exception {
        System.setProperty("camera.type", String.valueOf(type));
        cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, tmp.newFolder());
        lv = AoPhone.startConnected();
    }

    @After
    public void close() {
        try {
            if (lv != null && !lv.get().isDestroyed()) lv.pause().stop().destroy();
        } finally {
            AoDeviceManager.delInstance();
            cam.close();
            System.clearProperty("camera.type");
        }
    }

    private boolean until(BooleanSupplier done, long ms) throws Exception {
        lv = AoPhone.run(lv, done, ms);
        return done.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) AoPhone.front().findViewById(id);
    }

    private boolean shown(int id) {
        View v = view(id);
        return v != null && v.isShown();
    }

    private Bitmap frame() {
        ViewGroup box = view(R.id.flLvContainer);
        if (box == null || box.getChildCount() == 0 || !(box.getChildAt(0) instanceof AoExpanderView)) return null;
        return ReflectionHelpers.getField(box.getChildAt(0), "mFrame");
    }

    private int files() {
        File[] list = cam.mediaDir().listFiles(File::isFile);
        return list == null ? 0 : list.length;
    }

    /** Opens the settings drawer from the live view, and in it the sub list of the row titled so. */
    private ListView openDrawerAt(int titleRes) throws Exception {
        assertTrue("the drawer is closed", slideDrawer(false));
        tapFree(R.id.pixproapp_lv_frgui_funcosd_openslidmenu);
        slideDrawer(true);
        ListView main = view(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
        for (int i = 0; i < main.getCount(); i++) {
            Aof_MainMenuItem item = (Aof_MainMenuItem) main.getItemAtPosition(i);
            if (AoPhone.app().getString(titleRes).equals(item.getMainTitle())) {
                assertEquals(item.getMainTitle(), Aof_MainMenuItem.VISIBLE, item.getVisibleState());
                tapRow(main, i);
                ListView sub = view(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);
                until(() -> sub.isShown() && sub.getChildCount() > 0, 3000);
                return sub;
            }
        }
        throw new AssertionError("no drawer row " + AoPhone.app().getString(titleRes));
    }

    /** In the open sub list, whose rows all name a choice, picks the first that is not the current value; returns its title. */
    private String pickAnother(ListView sub) throws Exception {
        for (int i = 0; i < sub.getCount(); i++) {
            assertFalse("a choice without a name", ((Aof_SubMenuItem) sub.getItemAtPosition(i)).getContent().isEmpty());
        }
        for (int i = 0; i < sub.getCount(); i++) {
            Aof_SubMenuItem item = (Aof_SubMenuItem) sub.getItemAtPosition(i);
            if (!item.getFocusState()) {
                tapRow(sub, i);
                return item.getContent();
            }
        }
        throw new AssertionError("no other choice");
    }

    /** Lets the drawer slide (it moves as the screen draws) until it is open, or out of sight. */
    private boolean slideDrawer(boolean open) throws Exception {
        DrawerLayout drawer = view(R.id.dlbaseui_MenuBox);
        return until(() -> {
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(GravityCompat.START) : !drawer.isDrawerVisible(GravityCompat.START);
        }, 3000);
    }

    /** A finger on the control once no wait covers it. */
    private void tapFree(int id) throws Exception {
        assertTrue("no wait covers the controls", until(() -> !shown(R.id.rlLoadingGroup), 5000));
        AoPhone.tap(view(id));
    }

    /** A finger on the list's row at position, once the list has laid it out. */
    private void tapRow(ListView list, int position) throws Exception {
        until(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null, 3000);
        AoPhone.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /**
     * A picked photo size, movie size, auto power-off time becomes the camera's, and its row shows
     * it; each choice the camera offers is one the drawer names. The DV122 offers movie sizes in
     * movie mode only (WifiComm122 gives the other mode's size no choices).
     */
    @Test
    public void drawerPicksChangeTheCamerasSettings() throws Exception {
        for (String[] size : new String[][]{{"capSize", String.valueOf(R.string.STR_menu_image_size)},
                {"movieSize", String.valueOf(R.string.STR_menu_movie_size)},
                {"powerSave", String.valueOf(R.string.STR_menu_power_off)}}) {
            if (type == 1 && size[0].equals("movieSize")) continue;
            String before = cam.setting(size[0]);
            String title = pickAnother(openDrawerAt(Integer.parseInt(size[1])));
            assertTrue(size[0], until(() -> !before.equals(cam.setting(size[0])), 10000));
            ListView main = view(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
            assertTrue(until(() -> title.equals(row(main, Integer.parseInt(size[1])).getSubContent()), 5000));
            tapFree(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_back);
        }
        // the drawer has closed, and the camera takes the next command: a shot
        int before = files();
        assertTrue("the drawer is closed", slideDrawer(false));
        tapFree(R.id.pixproapp_lv_frgui_dscation_capture);
        assertTrue("a picture", until(() -> files() == before + 1, 10000));
    }

    private static Aof_MainMenuItem row(ListView main, int titleRes) {
        for (int i = 0; i < main.getCount(); i++) {
            Aof_MainMenuItem item = (Aof_MainMenuItem) main.getItemAtPosition(i);
            if (AoPhone.app().getString(titleRes).equals(item.getMainTitle())) return item;
        }
        return null;
    }

    private int batteryIcon() {
        ImageView icon = view(R.id.pixproapp_lv_frgui_funcosd_battery_state);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The live view shows the camera's battery, and its change when the camera reports it low. */
    @Test
    public void batteryShowsTheCamerasLevel() throws Exception {
        assertTrue("full", until(() -> batteryIcon() == R.mipmap.commonapp_battery01, 5000));
        cam.setBattery(20);
        assertTrue("low", until(() -> batteryIcon() == R.mipmap.commonapp_battery04, 5000));
    }

    @Test
    public void connectsToItsDeviceTypeAndStreams() throws Exception {
        Object device = ReflectionHelpers.getField(AoDeviceManager.getInstance(), "mCurDevice");
        assertEquals(type == 0 ? AoDevice_Common.class : AoDevice_Dv122.class, device.getClass());
        assertTrue("live view streaming", until(() -> frame() != null, 20000));
        Bitmap first = frame();
        assertTrue("frames keep coming", until(() -> frame() != first, 5000));
        assertNull("no camera message", ShadowToast.getLatestToast());
    }

    @Test
    public void shutterTakesTwoPictures() throws Exception {
        int before = files();
        AoPhone.tap(view(R.id.pixproapp_lv_frgui_dscation_capture));
        assertTrue("first picture", until(() -> files() == before + 1, 10000));
        assertTrue("the controls are back", shown(R.id.pixproapp_lv_frgui_funcosd_top_group));
        until(() -> false, 1000);
        AoPhone.tap(view(R.id.pixproapp_lv_frgui_dscation_capture));
        assertTrue("second picture", until(() -> files() == before + 2, 10000));
    }

    /** With geotagging on, a shot sends the phone's position to the camera ("lon, lat"). */
    @Test
    public void geotaggedShotSendsThePhonesPosition() throws Exception {
        lv.pause().stop().destroy();
        AoDeviceManager.delInstance();
        AoPhone.app().getSharedPreferences("ao.sp360vr.sharedpreference.name", Context.MODE_PRIVATE).edit()
                .putBoolean("ao.sp360vr.AoLiveView.gpsinfo.value", true).commit();
        LocationManager lm = (LocationManager) AoPhone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lv = AoPhone.startConnected();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.5);
        here.setLongitude(121.25);
        ((AoLiveView) AoPhone.front()).onLocationChanged(here);
        int before = files();
        AoPhone.tap(view(R.id.pixproapp_lv_frgui_dscation_capture));
        assertTrue("picture", until(() -> files() == before + 1, 10000));
        assertEquals("121.250000, 25.500000", cam.setting("GPS"));
    }

    @Test
    public void recordStartsAndStops() throws Exception {
        int before = files();
        view(R.id.pixproapp_lv_frgui_funcosd_quicktorec).performClick();
        assertTrue("recording", until(() -> cam.mode().equals("video")
                && shown(R.id.pixproapp_lv_frgui_dscation_stop_record), 10000));
        until(() -> false, 1500);
        view(R.id.pixproapp_lv_frgui_dscation_stop_record).performClick();
        assertTrue("movie saved", until(() -> files() == before + 1
                && shown(R.id.pixproapp_lv_frgui_dscation_start_record), 10000));
        // "To Photo" with a file list on its way, as playback asks (once the live view's own is done):
        // the list's reply answers no later command, and the camera and the screen go to photos
        int[] asked = {-1};
        lv = AoPhone.run(lv, () -> (asked[0] = AoDeviceManager.getInstance().sendCommandGetAllFiles()) == 0, 5000);
        assertEquals("file list asked", 0, asked[0]);
        AoPhone.tap(view(R.id.pixproapp_lv_frgui_funcosd_quicktocap_mode));
        assertTrue("to photos", until(() -> !cam.mode().equals("video") && shown(R.id.pixproapp_lv_frgui_funcosd_quicktorec), 10000));
    }

    /** The camera goes while the phone's Wi-Fi stays: the session ends on the start screen. */
    @Test
    public void losingTheCameraEndsTheSession() throws Exception {
        cam.close();
        assertTrue(until(() -> AoPhone.front() instanceof AoStartupActivity
                && "ERR_DV_DISCONNECT".equals(AoPhone.front().getIntent().getAction()), 15000));
    }

    private int opMode() {
        Bundle b = ((IRequest_ActivityToDo) AoPhone.front()).toSendRequestToActivity(-2147481340, null, null, null);
        return b.getInt("com.ao.pixpro.cur.opmode.id");
    }

    /** The modes the camera offers, one after another: the camera's mode or burst setting changes. */
    @Test
    public void switchesOperatingMode() throws Exception {
        for (int pick = 0; ; pick++) {
            int mode = opMode();
            String state = cam.mode() + cam.setting("capBurst");
            view(R.id.pixproapp_lv_frgui_funcosd_opmode).performClick();
            assertTrue("mode list", until(() -> shown(R.id.pixproapp_lv_frgui_funcosd_opmodelist_group), 3000));
            ViewGroup list = view(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
            List<View> others = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (item.getTag() != null && (int) item.getTag() != mode) others.add(item);
            }
            assertTrue("another mode offered", others.size() > 0);
            if (pick >= others.size()) break;
            others.get(pick).performClick();
            assertTrue("camera switched", until(() -> opMode() != mode
                    && !state.equals(cam.mode() + cam.setting("capBurst")), 10000));
        }
    }

    /**
     * The mode list a finger opens holds only modes the list knows (12, 13, 1) that the camera
     * offers, and only a mode 12 or 13 item shows that mode's icon (the DV122 offers 12 and burst).
     */
    @Test
    public void modeListShowsOfferedModesWithTheirOwnIcons() throws Exception {
        int[] offered = ((IRequest_ActivityToDo) AoPhone.front())
                .toSendRequestToActivity(-2147481340, null, null, null).getIntArray("com.ao.pixpro.opmode.list");
        tapFree(R.id.pixproapp_lv_frgui_funcosd_opmode);
        assertTrue("mode list", until(() -> shown(R.id.pixproapp_lv_frgui_funcosd_opmodelist_group), 3000));
        ViewGroup list = view(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
        assertTrue(list.getChildCount() > 1);
        AoResManager res = AoResManager.GetInstance();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView item = (ImageView) list.getChildAt(i);
            int mode = (int) item.getTag();
            assertTrue("item " + i + ": mode " + mode, List.of(12, 13, 1).contains(mode)
                    && Arrays.stream(offered).anyMatch(m -> m == mode));
            int icon = shadowOf(item.getDrawable()).getCreatedFromResId();
            for (int m : new int[]{12, 13}) {
                assertEquals("item " + i + " (mode " + mode + ") with mode " + m + "'s icon", mode == m,
                        icon == res.GetIcon_OpmodeOption(m) || icon == res.GetIcon_OpmodeFocusOption(m));
            }
        }
    }

    /** White balance, the one quick setting both offer: the camera's second choice, kept by its mode. */
    @Test
    public void whiteBalancePickReachesTheCamera() throws Exception {
        view(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_current_value).performClick();
        ViewGroup list = view(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_container);
        assertTrue("list", until(() -> list.isShown() && list.getChildCount() > 1, 3000));
        list.getChildAt(1).performClick();
        assertTrue("camera's white balance", until(() -> "1".equals(cam.setting("capWB"))
                && AoDeviceManager.getInstance().aoDeviceGetParaInfoAt(7).getParaCurValue() == 1, 10000));
    }
}
