package com.fenveno.aofstartup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.aofmediaplus.R;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.pixproapp_common_liveview.AofRemoteLiveViewBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubs.camera.StandInCamera;

/** Connecting: discovery finds the stand-in camera, the 1.22 protocol boots it, the live view is opened. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private StandInCamera mCamera;
    private ActivityController<AofStartupActivity> mController;

    @Before
    public void setUp() throws Exception {
        File media = Files.createTempDirectory("aof-connect").toFile();
        mCamera = StandInCamera.start(System.getProperty("camera.discovery.address"), media);
        Phone.ready();
    }

    @After
    public void tearDown() {
        // Destroys the activity before Phone.end ends the camera manager, and only then closes the
        // camera.
        if (mController != null)
            mController.pause().stop().destroy();
        Phone.end();
        mCamera.close();
    }

    @Test
    public void onTheCamerasWifiTheAppBootsItOver122AndOpensTheLiveView() {
        Phone.setWifi("StandInCamera_AOF");
        mController = Robolectric.buildActivity(AofStartupActivity.class).setup();
        AofStartupActivity activity = mController.get();

        // mCamManager_Base is static and may not exist yet, so the null check comes before asking
        // whether the boot has finished.
        assertTrue(Phone.runUntil(30000, () -> Aof_BaseActivity.mCamManager_Base != null
                && Aof_BaseActivity.mCamManager_Base.Aof_CameraIsBootupFinish()));
        assertEquals(1, AofCamManager.Aof_GetDeviceCount());
        assertEquals("DV122", Aof_BaseActivity.mCamManager_Base.Aof_getModelName());
        assertNotNull(mCamera.setting("date"));   // the boot ends by setting the camera's clock

        assertTrue(Phone.runUntil(5000, activity::isFinishing));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AofRemoteLiveViewBase.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPickedCameraIsJoinedWithTheTypedPasswordWhichIsSavedOnceConnected() {
        // The scan lists one access point, so the device list is expected to reach exactly one
        // entry.
        Phone.setScanResults("StandInCamera_AOF");
        mController = Robolectric.buildActivity(AofStartupActivity.class).setup();
        AofStartupActivity activity = mController.get();
        ListView list = activity.findViewById(R.id.lvDeviceViewInSearch);
        assertTrue(Phone.runUntil(1000, () -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        ((EditText) activity.findViewById(R.id.etInPassword)).setText("12345678");
        activity.findViewById(R.id.btnConnect).performClick();

        // the phone's Wi-Fi joins the camera's network
        Phone.setWifi("StandInCamera_AOF");
        assertTrue(Phone.runUntil(30000, activity::isFinishing));
        assertEquals(AofRemoteLiveViewBase.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The clock setting is awaited on its own after the activity finishes, with its own 5 s
        // budget.
        assertTrue(Phone.runUntil(5000, () -> mCamera.setting("date") != null));
        // A new DataCenter with the same name and version reads the password back, so it must have
        // been written to that store and not just held by the activity.
        assertEquals("12345678", new DataCenter(Phone.app(), "AOF_DB", null, 3).GetPassword("StandInCamera_AOF"));
    }
}
