package com.ao.pixpro.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLiveView;
import com.ao.sdk.AoDeviceManager;
import com.ao.utility.AoPermissionApply;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

import stubs.camera.StandInCamera;

/** The start of program ao: the launcher, the messages it shows when the live view comes back, NFC. */
@RunWith(RobolectricTestRunner.class)
public class AoStartupActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeApp() {
        // Empties AoPhone's static stack and result map and destroys whatever is still open, so
        // the camera connection ends with the test.
        AoPhone.closeAll();
    }

    private static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.tvStartupMessage)).getText().toString();
    }

    @Test
    public void launcherOpensTheLiveViewWhichConnectsToTheCamera() throws Exception {
        // The camera is closed by try-with-resources even when an assertion fails; its media
        // folder is a fresh temporary one.
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, tmp.newFolder())) {
            ActivityController<? extends Activity> front = AoPhone.startConnected();
            assertTrue(front.get() instanceof AoLiveView);
            assertEquals("StandInCamera", AoDeviceManager.getInstance().aoDeviceGetProductName());
        }
    }

    @Test
    public void withoutACameraTheStartScreenSaysNoCameraWasFound() throws Exception {
        AoPhone.grantPermissions();
        AoPhone.wifiOn("\"StandInCamera\"");
        // Nothing listens at the camera address here, so the wait ends only once the start screen
        // is in front with the disconnect action; 30000 ms caps it.
        AoPhone.run(AoPhone.launchLauncher(), () -> AoPhone.front() instanceof AoStartupActivity
                && "ERR_DV_DISCONNECT".equals(AoPhone.front().getIntent().getAction()), 30000);
        assertEquals(AoPhone.app().getString(R.string.STR_nodevice_title), message(AoPhone.front()));
    }

    @Test
    public void disconnectIntentShowsItsReasonAndConnectTriesAgain() throws Exception {
        AoPhone.grantPermissions();
        // The error extra chooses the message: 0 gives the high-temperature notice and 1 the
        // session-refused notice, as the two asserts below check.
        Intent hot = new Intent(AoPhone.app(), AoStartupActivity.class).setAction("ERR_DV_DISCONNECT")
                .putExtra("com.aoi.jkimage.error.in.live.view", 0);
        ActivityController<? extends Activity> c = AoPhone.launch(hot);
        assertEquals(AoPhone.app().getString(R.string.STR_notice_device_temp_high), message(c.get()));
        // Nothing was started: the start screen waits for the connect button rather than retrying
        // by itself.
        assertNull(shadowOf(AoPhone.app()).getNextStartedActivity());

        // newIntent delivers to the same instance, so the message must change in place.
        c.newIntent(new Intent(hot).putExtra("com.aoi.jkimage.error.in.live.view", 1));
        assertEquals(AoPhone.app().getString(R.string.STR_notice_session_refused), message(c.get()));

        c.get().findViewById(R.id.btnStartupConnect).performClick();
        Intent next = shadowOf(AoPhone.app()).getNextStartedActivity();
        assertEquals(AoLiveView.class.getName(), next.getComponent().getClassName());
    }

    private static Intent ndefIntent(String ssid, String pwd) {
        // Payload is ssid, password and camera address, each as one length byte then its bytes;
        // "CAM-TAG-1" gives 9 followed by nine bytes.
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        for (String s : new String[]{ssid, pwd, AoPhone.CAMERA_ADDRESS}) {
            p.write(s.length());
            p.write(s.getBytes(), 0, s.length());
        }
        NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/ao".getBytes(), new byte[0], p.toByteArray());
        return new Intent(AoPhone.app(), AoStartupActivity.class).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{new NdefMessage(record)});
    }

    @Test
    public void nfcTagIsReadAndItsCameraOpensOnceThePhoneIsOnItsNetwork() throws Exception {
        AoPhone.grantPermissions();
        // another network: the tag's camera is named, the live view waits
        AoPhone.wifiOn("\"HomeNetwork\"");
        ActivityController<? extends Activity> c = AoPhone.launch(ndefIntent("CAM-TAG-1", "12345678"));
        assertTrue(message(c.get()).contains("CAM-TAG-1"));
        assertNull(shadowOf(AoPhone.app()).getNextStartedActivity());

        // on the tag's network: straight to the live view
        AoPhone.wifiOn("\"CAM-TAG-1\"");
        // A second launch on the tag's network; AoPhone pushes it above the first instance, which
        // stays on the stack until closeAll.
        AoPhone.launch(ndefIntent("CAM-TAG-1", "12345678"));
        Intent next = shadowOf(AoPhone.app()).getNextStartedActivity();
        assertEquals(AoLiveView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsOpenThePermissionScreenInsteadOfTheLiveView() throws Exception {
        AoPhone.wifiOn("\"StandInCamera\"");
        ActivityController<? extends Activity> c = AoPhone.launchLauncher();
        // launchLauncher only runs setup, so the request stays recorded on the shadow and no
        // permission screen is created.
        ShadowActivity.IntentForResult next = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(AoPermissionApply.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(4, next.requestCode);
        // This test grants no permissions, so it drains every plain start the app made and checks
        // that none is the live view.
        for (Intent i; (i = shadowOf(AoPhone.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(AoLiveView.class.getName(), i.getComponent().getClassName());
        }
    }
}
