package com.fenveno.pixproapp_common_liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_MainMenuItem;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_SubMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
    private ActivityController<AofAct_PwdAndAboutUI> pwdAbout;

    @Before
    public void setUp() throws Exception {
        rig = new AofLvTestRig(tmp.newFolder("media"));
        lv = rig.openLiveView();
    }

    @After
    public void tearDown() {
        if (pwdAbout != null) {
            try { pwdAbout.pause().stop().destroy(); } catch (Exception e) { }
        }
        rig.close();
    }

    private ListView openMenu() {
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_openslidmenu).performClick();
        AofLvTestRig.idle(300);
        DrawerLayout drawer = lv.findViewById(R.id.aof_drawlayout);
        assertTrue("the slide menu opens", drawer.isDrawerOpen(Gravity.START));
        return lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
    }

    /** Picks the row of a list whose title (main menu) or text (choices) is the given text. */
    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String t = item instanceof Aof_MainMenuItem ? ((Aof_MainMenuItem) item).getMainTitle()
                    : ((Aof_SubMenuItem) item).getContent();
            if (text.equals(t)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                AofLvTestRig.idle(300);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private String str(int id) {
        return lv.getString(id);
    }

    @Test
    public void menuItemShowsTheCamerasValueAndPickingAChoiceSetsIt() {
        pick(openMenu(), str(R.string.STR_menu_image_size));
        ListView choices = lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);
        assertTrue("the choices show", lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_group).isShown());
        // the camera holds the index of its image size; the choices hold its bit: 16384, 1024, 32
        long[] bits = { 16384, 1024, 32 };
        int current = Integer.parseInt(rig.cam.setting("capSize"));
        Aof_SubMenuItem other = null;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            Aof_SubMenuItem item = (Aof_SubMenuItem) choices.getAdapter().getItem(i);
            assertEquals(item.getContent(), item.getItemValue() == bits[current], item.getFocusState());
            if (!item.getFocusState()) {
                other = item;
            }
        }
        assertNotNull(other);
        pick(choices, other.getContent());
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
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        pick(openMenu(), str(R.string.STR_menu_geotagging));
        assertTrue("the notice shows", AofLvTestRig.waitUntil(() -> {
            View preface = lv.findViewById(R.id.rlGeo_Preface);
            return preface != null && preface.isShown();
        }));
        lv.findViewById(R.id.ibSwitch_Agree).performClick();
        AofLvTestRig.idle(500);
        Button agree = lv.findViewById(R.id.btnClause_YES);
        assertTrue("the rules show", lv.findViewById(R.id.rlGeo_Clause).isShown());
        assertTrue("agreeing is possible once read", AofLvTestRig.waitUntil(agree::isEnabled));
        agree.performClick();
        AofLvTestRig.idle(300);
        assertTrue(lv.getSharedPreferences("aof.lv.sharedpreferences", Context.MODE_PRIVATE)
                .getBoolean("com.fenveno.gps.info.value", false));

        lv.findViewById(R.id.ibTitle_Back).performClick();
        AofLvTestRig.idle(300);
        View shutter = lv.findViewById(R.id.pixproapp_lv_frgui_dscation_capture);
        long t = android.os.SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue("the picture is tagged with the phone's place", AofLvTestRig.waitUntil(() -> {
            String gps = rig.cam.setting("GPS");
            return gps != null && gps.contains("121.5") && gps.contains("25.0");
        }));
    }

    private AlertDialog askAndAgree(int item) {
        pick(openMenu(), str(item));
        AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("it asks first", dlg);
        assertTrue(dlg.isShowing());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dlg;
    }

    @Test
    public void formatAsksThenErasesTheCard() throws Exception {
        new java.io.File(rig.cam.mediaDir(), "OLD_0001.JPG").createNewFile();
        askAndAgree(R.string.STR_menu_format);
        assertTrue("the camera's card is erased", AofLvTestRig.waitUntil(() -> rig.cam.mediaDir().listFiles().length == 0));
    }

    @Test
    public void resetAsksThenResetsTheCamera() {
        // the app set the camera's clock when it connected; a reset forgets it
        assertNotNull(rig.cam.setting("date"));
        askAndAgree(R.string.STR_menu_reset);
        assertTrue("the camera resets", AofLvTestRig.waitUntil(() -> rig.cam.setting("date") == null));
    }

    private AofAct_PwdAndAboutUI openPwdAbout(int item, int requestCode) {
        pick(openMenu(), str(item));
        Intent i = AofLvTestRig.nextStarted(lv, AofAct_PwdAndAboutUI.class);
        assertNotNull(i);
        assertEquals(requestCode, i.getIntExtra("Aof_RequestCode_Key", 0));
        pwdAbout = Robolectric.buildActivity(AofAct_PwdAndAboutUI.class, i).setup();
        AofLvTestRig.idle(500);
        return pwdAbout.get();
    }

    @Test
    public void changePasswordRefusesWrongAndShortEntriesAndChangesTheCamerasPassword() {
        AofAct_PwdAndAboutUI act = openPwdAbout(R.string.STR_menu_password, 40961);
        EditText old = act.findViewById(R.id.pixproapp_changepwd_old);
        EditText neu = act.findViewById(R.id.pixproapp_changepwd_new);
        EditText again = act.findViewById(R.id.pixproapp_changepwd_confirm);
        TextView message = act.findViewById(R.id.pixproapp_changepwd_message);
        String current = rig.cam.password();

        old.setText("wrong123");
        neu.setText("abcd1234");
        again.setText("abcd1234");
        act.findViewById(R.id.pixproapp_changepwd_update).performClick();
        assertEquals(act.getString(R.string.STR_password_wrong), message.getText().toString());

        old.setText(current);
        neu.setText("abc");
        again.setText("abc");
        act.findViewById(R.id.pixproapp_changepwd_update).performClick();
        assertEquals(act.getString(R.string.STR_password_length), message.getText().toString());
        assertEquals(current, rig.cam.password());

        neu.setText("abcd1234");
        again.setText("abcd1234");
        act.findViewById(R.id.pixproapp_changepwd_update).performClick();
        assertTrue("the camera's password changes", AofLvTestRig.waitUntil(() -> "abcd1234".equals(rig.cam.password())));
    }

    @Test
    public void aboutShowsTheAppAndFirmwareVersions() {
        AofAct_PwdAndAboutUI act = openPwdAbout(R.string.STR_menu_about, 40962);
        TextView app = act.findViewById(R.id.pixproapp_about_app_version);
        TextView fw = act.findViewById(R.id.pixproapp_about_fw_version);
        String fwVersion = lv.Aof_getFWVersion();
        assertNotNull(fwVersion);
        assertTrue(AofLvTestRig.waitUntil(() -> fw.getText().toString().contains(fwVersion)));
        assertTrue(app.getText().toString().startsWith(act.getString(R.string.STR_about_app_version, "").trim()));
    }
}
