package com.fenveno.aofstartup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.fenveno.pixproapp_common_liveview.AofRemoteLiveViewBase;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import stubs.camera.StandInCamera;

/** The start activity's ways in: an NFC tag, and the error page when no camera answers, with its retry. */
@RunWith(RobolectricTestRunner.class)
public class AofStartupActivityTest {
    private ActivityController<AofStartupActivity> mController;
    private StandInCamera mCamera;

    @Before
    public void setUp() {
        Phone.ready();
    }

    @After
    public void tearDown() {
        // Only tests that built an activity have a controller. The activity is taken through
        // pause, stop and destroy before Phone.end clears the shared camera manager statics.
        if (mController != null)
            mController.pause().stop().destroy();
        Phone.end();
        if (mCamera != null)
            mCamera.close();
    }

    /**
     * Writes one length byte and then the bytes. write(int) keeps only the low 8 bits, so a field
     * must be shorter than 256 bytes; for "PIXPRO SP360_4444" the length byte is 17.
     */
    private static void field(ByteArrayOutputStream out, byte[] data) {
        out.write(data.length);
        out.write(data, 0, data.length);
    }

    @Test
    public void anNfcTagStartsTheHandshakeWithTheCameraItNames() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        field(payload, "PIXPRO SP360_4444".getBytes());
        field(payload, "44444444".getBytes());
        // The third field holds the four address bytes 172.16.0.10. The cast is needed because 172
        // is beyond a signed byte.
        field(payload, new byte[] {(byte) 172, 16, 0, 10});
        NdefMessage tag = new NdefMessage(new NdefRecord[] {new NdefRecord(NdefRecord.TNF_UNKNOWN, new byte[0], new byte[0], payload.toByteArray())});
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {tag});

        mController = Robolectric.buildActivity(AofStartupActivity.class, intent).setup();
        AofStartupActivity activity = mController.get();
        // With a condition that never holds, runUntil idles the looper for its whole budget. Steps
        // at 0, 100 through 500 make six 100 ms idles, then it returns false, which is ignored
        // here.
        Phone.runUntil(500, () -> false);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlConnectOSD).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tvConnectMessage)).getText().toString().contains("PIXPRO SP360_4444"));
        // The SSID and key are expected in double quotes, the form WifiConfiguration uses for text
        // values.
        assertEquals("\"PIXPRO SP360_4444\"", Phone.joining().SSID);
        assertEquals("\"44444444\"", Phone.joining().preSharedKey);
    }

    @Test
    public void withNoCameraTheErrorPageShowsAndRetryConnectsOnceItIsBack() throws Exception {
        Phone.setWifi("StandInCamera_AOF");
        mController = Robolectric.buildActivity(AofStartupActivity.class).setup();
        AofStartupActivity activity = mController.get();
        Phone.runUntil(500, () -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlConnectOSD).getVisibility());

        // nothing answers: the connection times out onto the error page
        assertTrue(Phone.runUntil(75000, () -> activity.findViewById(R.id.pixproapp_connectfail_retryagain) != null));
        // The session page must be gone once the error page shows.
        assertNull(activity.getFragmentManager().findFragmentByTag("SESSION"));

        // the camera is back; retry returns to the session page, which connects
        mCamera = StandInCamera.start(System.getProperty("camera.discovery.address"), Files.createTempDirectory("aof-retry").toFile());
        activity.findViewById(R.id.pixproapp_connectfail_retryagain).performClick();
        Phone.runUntil(500, () -> false);
        // Retry removes the error page's button and puts the SESSION fragment back before the
        // connection completes.
        assertNull(activity.findViewById(R.id.pixproapp_connectfail_retryagain));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("SESSION"));
        assertTrue(Phone.runUntil(30000, activity::isFinishing));
        assertEquals(AofRemoteLiveViewBase.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
