/*
 * Checks the setup-menu actions for format, reset and the password change. Each test runs against
 * the camera that AofLvTestRig serves, and the model is chosen through camera(). setUp sets that
 * property before the rig is built and the live view opened. tearDown first finishes any password
 * page or restarted start page, then closes the rig, and clears the property last. Subclasses
 * override camera() to run the same tests against another camera kind. Each test drives the menu
 * through AofLvTestRig helpers, then waits with waitUntil for the camera's stored files, settings
 * or password to change.
 */
package com.fenveno.pixproapp_common_liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.aofstartup.AofStartupActivity;
import com.fenveno.aofstartup.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Format, reset and the camera's password, which the menu offers to cameras other than the DV122:
 * the stand-in camera answers as a 1.22 camera of another model (AofCommonSetupMenuTest: as the
 * common camera).
 */
@RunWith(RobolectricTestRunner.class)
public class AofCameraSetupMenuTest {

    /**
     * Each test gets a fresh folder as the camera's media store.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AofLvTestRig rig;
    private AofRemoteLiveViewBase lv;
    /**
     * Set only by the tests that open these pages; tearDown passes them to AofLvTestRig.finish
     * even when they are still null.
     */
    private ActivityController<AofAct_PwdAndAboutUI> pwd;
    private ActivityController<AofStartupActivity> restart;

    /** The camera these tests run against, set by system properties. */
    protected void camera(boolean set) {
        // Called first in setUp, so the property is in place before the rig and live view are
        // created.
        if (set) System.setProperty("camera.model", "STANDIN122");
        else System.clearProperty("camera.model");
    }

    @Before
    public void setUp() throws Exception {
        camera(true);
        rig = new AofLvTestRig(tmp.newFolder("media"));
        lv = rig.openLiveView();
    }

    @After
    public void tearDown() {
        // Opened pages are finished before rig.close, and the property is cleared after it so it
        // does not carry into the next test.
        AofLvTestRig.finish(pwd);
        AofLvTestRig.finish(restart);
        rig.close();
        camera(false);
    }

    /**
     * Opens the menu and picks the item whose label is the given string resource. It then confirms
     * the dialog that the pick must raise. The asserts make a missing confirmation fail here
     * rather than as a timed-out wait later.
     */
    private void askAndAgree(int item) {
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(item));
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("it asks first", dlg);
        assertTrue(dlg.isShowing());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void formatAsksThenErasesTheCard() throws Exception {
        // One file on the card gives format something to erase; the wait passes once the directory
        // lists nothing.
        assertTrue(new File(rig.cam.mediaDir(), "IMG_0001.JPG").createNewFile());
        askAndAgree(R.string.STR_menu_format);
        assertTrue("the camera's card is erased", AofLvTestRig.waitUntil(() -> rig.cam.mediaDir().listFiles().length == 0));
    }

    @Test
    public void resetAsksThenResetsTheCamera() {
        // the app set the camera's clock when it connected; a reset forgets it
        assertNotNull(rig.cam.setting("date"));
        askAndAgree(R.string.STR_menu_reset);
        // A null date setting is the sign that the camera was reset.
        assertTrue("the camera resets", AofLvTestRig.waitUntil(() -> rig.cam.setting("date") == null));
    }

    @Test
    public void changePasswordRefusesShortMismatchedAndWrongOldEntriesAndChangesTheCamerasPassword() {
        // The password item must start the password/about page; nextStarted takes that intent from
        // the live view, and openPwdAbout builds the activity from it.
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(R.string.STR_menu_password));
        Intent i = AofLvTestRig.nextStarted(lv, AofAct_PwdAndAboutUI.class);
        assertNotNull(i);
        pwd = rig.openPwdAbout(i);
        AofAct_PwdAndAboutUI act = pwd.get();
        EditText old = act.findViewById(R.id.pixproapp_changepwd_old);
        EditText neu = act.findViewById(R.id.pixproapp_changepwd_new);
        EditText again = act.findViewById(R.id.pixproapp_changepwd_confirm);
        TextView message = act.findViewById(R.id.pixproapp_changepwd_message);
        // The camera's current password is kept to prove that refused entries leave it unchanged.
        String current = rig.cam.password();
        old.setText(current);

        // Three characters are refused with the length message.
        neu.setText("abc");
        again.setText("abc");
        act.findViewById(R.id.pixproapp_changepwd_update).performClick();
        assertEquals(act.getString(R.string.STR_password_length), message.getText().toString());

        // The lengths pass but the entries differ in the last character, so the mismatch message
        // shows; idle(300) gives any change sent time to reach the camera before the password is
        // compared.
        neu.setText("abcd1234");
        again.setText("abcd1235");
        act.findViewById(R.id.pixproapp_changepwd_update).performClick();
        assertEquals(act.getString(R.string.STR_password_not_match), message.getText().toString());
        AofLvTestRig.idle(300);
        assertEquals(current, rig.cam.password());

        // the old password is checked against the one the camera's private profile gives
        again.setText("abcd1234");
        // With new and confirm now matching, the only fault left is the wrong old password.
        old.setText("wrong999");
        act.findViewById(R.id.pixproapp_changepwd_update).performClick();
        assertEquals(act.getString(R.string.STR_password_wrong), message.getText().toString());
        AofLvTestRig.idle(300);
        assertEquals(current, rig.cam.password());

        // All three entries are right, so the change must reach the camera.
        old.setText(current);
        act.findViewById(R.id.pixproapp_changepwd_update).performClick();
        assertTrue("the camera's password changes", AofLvTestRig.waitUntil(() -> "abcd1234".equals(rig.cam.password())));
    }

    /**
     * The camera takes a new password and restarts its Wi-Fi with it: the page goes the app's
     * camera-lost way to the start page, whose Retry joins the camera again with the new password.
     */
    @Test
    public void afterANewPasswordTheCameraIsLostAndJoinedAgainWithTheNewOne() {
        AofLvTestRig.pick(lv, AofLvTestRig.openMenu(lv), lv.getString(R.string.STR_menu_password));
        Intent i = AofLvTestRig.nextStarted(lv, AofAct_PwdAndAboutUI.class);
        pwd = rig.openPwdAbout(i);
        AofAct_PwdAndAboutUI act = pwd.get();
        ((EditText) act.findViewById(R.id.pixproapp_changepwd_old)).setText(rig.cam.password());
        ((EditText) act.findViewById(R.id.pixproapp_changepwd_new)).setText("abcd1234");
        ((EditText) act.findViewById(R.id.pixproapp_changepwd_confirm)).setText("abcd1234");
        Phone.tap(act.findViewById(R.id.pixproapp_changepwd_update));
        // The password page finishing is the visible sign that the camera was lost after the
        // change.
        assertTrue("the camera is lost", AofLvTestRig.waitUntil(act::isFinishing));
        assertEquals("abcd1234", rig.cam.password());
        // Hands the password page's result code back to the live view, as a return from that page
        // would; the live view must then start the start page with action SerrsionError.
        shadowOf(lv).receiveResult(i, shadowOf(act).getResultCode(), null);
        Intent start = AofLvTestRig.nextStarted(lv, AofStartupActivity.class);
        assertEquals("SerrsionError", start.getAction());

        // the phone is off the camera's restarted Wi-Fi until it joins with the new password
        Phone.setWifi(null);
        // The start page is built from the live view's intent so it opens on the error path, with
        // its Retry button.
        restart = Robolectric.buildActivity(AofStartupActivity.class, start).setup();
        Phone.tap(restart.get().findViewById(R.id.pixproapp_connectfail_retryagain));
        // Retry must try a join, with the new key wrapped in the configuration's quotes.
        assertTrue(AofLvTestRig.waitUntil(() -> Phone.joining() != null));
        assertEquals("\"abcd1234\"", Phone.joining().preSharedKey);
        // With the phone back on the camera's SSID the join completes, and the start page must
        // open the live view again.
        Phone.setWifi(AofLvTestRig.SSID);
        assertNotNull("the camera is joined again", AofLvTestRig.nextStarted(restart.get(), AofRemoteLiveViewBase.class));
    }
}
