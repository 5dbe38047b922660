/*
 * Drives the startup activity's session page under Robolectric with a scripted phone. Phone.ready
 * in setUp and Phone.end in tearDown bracket each test, and Phone.setScanResults decides which
 * networks a scan returns. Each test launches the activity through launch, which keeps the
 * controller so tearDown can wind the activity down. Phone.runUntil serves as a bounded wait: its
 * boolean result is asserted, and with () -> false it only lets the given time pass. Phone.joining
 * exposes the network configuration the page last tried to join, and is null when it tried none.
 */
package com.fenveno.aofstartup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.aofmediaplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The session page: the cameras a Wi-Fi scan finds, the password they need. */
@RunWith(RobolectricTestRunner.class)
public class SessionPageTest {
    /**
     * Kept so tearDown can end whichever activity the test launched; it stays null when a test
     * fails before launching.
     */
    private ActivityController<AofStartupActivity> mController;

    @Before
    public void setUp() {
        Phone.ready();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run before Phone.end, so the activity is gone before the phone's
        // state is reset.
        if (mController != null)
            mController.pause().stop().destroy();
        Phone.end();
    }

    private AofStartupActivity launch() {
        // setup() takes the activity through create, start and resume, so the page is on screen
        // and its first scan starts.
        mController = Robolectric.buildActivity(AofStartupActivity.class).setup();
        return mController.get();
    }

    @Test
    public void camerasFoundByTheScanAreListedAndPullToRefreshScansAgain() {
        Phone.setScanResults("PIXPRO SP360_1111", "PIXPRO SP360_2222");
        AofStartupActivity activity = launch();
        ListView list = activity.findViewById(R.id.lvDeviceViewInSearch);
        // Two scanned networks must give two list rows; 3000 ms bounds the wait for the first scan
        // to fill the adapter.
        assertTrue(Phone.runUntil(3000, () -> list.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSearchOSD).getVisibility());

        Phone.setScanResults("PIXPRO SP360_1111", "PIXPRO SP360_2222", "PIXPRO SP360_3333");
        // The page is looked up by its fragment tag so the test can call its pull-to-refresh
        // handler directly instead of making a gesture.
        SessionPage page = (SessionPage) activity.getFragmentManager().findFragmentByTag("SESSION");
        // A rescan is given 12000 ms, much longer than the first scan's wait, before the third
        // network must appear as a third row.
        page.onRefresh();
        assertTrue(Phone.runUntil(12000, () -> list.getAdapter().getCount() == 3));
    }

    @Test
    public void pickingACameraAsksItsPasswordUnlessSavedAndRefusesAShortOne() {
        // The second network gets a saved password before launch, written through the app's
        // database (AOF_DB, version 3) with an address, so picking its row needs no prompt.
        new DataCenter(Phone.app(), "AOF_DB", null, 3).WriteInfo("PIXPRO SP360_2222", "22222222", "02:00:00:00:01:01");
        Phone.setScanResults("PIXPRO SP360_1111", "PIXPRO SP360_2222");
        AofStartupActivity activity = launch();
        ListView list = activity.findViewById(R.id.lvDeviceViewInSearch);
        assertTrue(Phone.runUntil(3000, () -> list.getAdapter().getCount() == 2));

        // no saved password: the page asks for it
        list.performItemClick(null, 0, 0);
        // Lets 200 ms pass so the work the click posts can run before the overlay is checked.
        Phone.runUntil(200, () -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlInputOSD).getVisibility());
        View error = activity.findViewById(R.id.tvAuthenticatingErrorMessage);
        assertEquals(View.GONE, error.getVisibility());

        // show/hide password
        EditText password = activity.findViewById(R.id.etInPassword);
        // Checking the box shows the typed text through the HideReturns transformation; a second
        // click masks it again.
        CheckBox show = activity.findViewById(R.id.cbHidePassword);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // too short, then empty: refused with the message, no network is joined
        for (String typed : new String[] {"1234567", ""}) {
            // A seven-character entry, one shorter than the eight-character saved password, and an
            // empty one must each keep the input overlay up, show the error and leave joining()
            // null.
            password.setText(typed);
            activity.findViewById(R.id.btnConnect).performClick();
            Phone.runUntil(500, () -> false);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rlInputOSD).getVisibility());
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(null, Phone.joining());
        }

        // back to the list; the camera with a saved password is joined with it at once
        activity.findViewById(R.id.btnCancel).performClick();
        // Cancel returns to the list, which must fill again with the same two rows.
        assertTrue(Phone.runUntil(3000, () -> list.getAdapter().getCount() == 2));
        // Row 1 is the network with the saved password, so picking it goes straight to connecting
        // with no prompt.
        list.performItemClick(null, 1, 1);
        Phone.runUntil(200, () -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlConnectOSD).getVisibility());
        // The framework's Wi-Fi configuration keeps the SSID and key wrapped in double quotes, so
        // the expected strings carry them.
        assertEquals("\"PIXPRO SP360_2222\"", Phone.joining().SSID);
        assertEquals("\"22222222\"", Phone.joining().preSharedKey);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPasswordBeingTypedStaysWhileTheScanGoesOn() {
        Phone.setScanResults("PIXPRO SP360_1111");
        AofStartupActivity activity = launch();
        // the one camera found is picked by itself; with no saved password the page asks for it
        View input = activity.findViewById(R.id.rlInputOSD);
        // 5000 ms covers the scan and the automatic pick of the only row.
        assertTrue(Phone.runUntil(5000, () -> input.getVisibility() == View.VISIBLE));
        EditText password = activity.findViewById(R.id.etInPassword);
        password.setText("1234");
        // 3000 ms of further scanning must neither hide the prompt nor clear the four characters
        // typed.
        Phone.runUntil(3000, () -> false);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("1234", password.getText().toString());
    }
}
