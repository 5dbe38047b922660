package com.fenveno.SDK.aofcameralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenveno.aofstartup.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.camera.StandInCamera;

/** The camera manager against the stand-in camera: discovery, the 1.22 boot, and requests with their answers. */
@RunWith(RobolectricTestRunner.class)
public class AofCamManagerTest {
    private StandInCamera mCamera;
    private AofCamManager mManager;
    private final List<Integer> mMessages = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mCamera = StandInCamera.start(System.getProperty("camera.discovery.address"), Files.createTempDirectory("aof-sdk").toFile());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AofCamManager.MsgHandler_Register(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mMessages.add(msg.what);
            }
        });
        mManager = new AofCamManager(app);
        mManager.start();
    }

    @After
    public void tearDown() {
        mManager.Aof_deAofCamManager();
        mCamera.close();
    }

    private static boolean runUntil(long ms, BooleanSupplier done) {
        return Phone.runUntil(ms, done);
    }

    @Test
    public void findsAndBootsThe122CameraThenItsRequestsChangeIt() throws Exception {
        assertTrue(runUntil(60000, () -> mMessages.contains(0xA0000401)));   // boot done
        assertTrue(mMessages.contains(0xB0001001));   // connected
        assertTrue(mManager.Aof_CameraIsBootupFinish());
        assertEquals(1, mManager.Aof_GetWifiProtocolType());
        assertEquals(8, mManager.Aof_CameraGetDSCStatus().OperatingMode);   // capture mode, read from the status query

        // capture: the GPS line goes first, then the picture is taken
        int files = mCamera.mediaDir().list().length;
        mManager.Aof_CameraCapture();
        assertTrue(runUntil(10000, () -> mMessages.contains(0x90000017)));
        assertEquals(files + 1, mCamera.mediaDir().list().length);

        // a setting: FOV "narrow" (common value 4) is the camera's index 2, read back from the camera
        mManager.Aof_CameraSetDscPara(13, 4);
        assertTrue(runUntil(10000, () -> mMessages.contains(0xA0000A00 + 13)));
        assertEquals("2", mCamera.setting("capFOV"));
        assertEquals(4, mManager.Aof_GetCameraPara_value(13));

        // the Wi-Fi password: the camera takes it and restarts its Wi-Fi, so it goes away and is let go
        mManager.Aof_Camera_SetPrivateProfile("87654321".getBytes());
        assertTrue(runUntil(10000, () -> mMessages.contains(0xA0001005)));
        assertEquals("87654321", mCamera.password());
        assertTrue(runUntil(10000, () -> mMessages.contains(0xB0001002)));
        assertEquals(0, AofCamManager.Aof_GetDeviceCount());
    }

    /** Wi-Fi saving is the camera's own setting: the Wi-Fi off value is it, not auto power-off. */
    @Test
    public void wifiOffValueIsTheCamerasWifiSavingNotItsAutoPowerOff() {
        assertTrue(runUntil(60000, () -> mMessages.contains(0xA0000401)));   // boot done
        mManager.Aof_Camera_SetPrivateProfileWifiPowerOff(0);
        assertTrue(runUntil(10000, () -> mMessages.contains(0xA0001005)));   // the camera took it
        assertEquals("0", mCamera.setting("wifiSave"));
        assertEquals("180", mCamera.setting("powerSave"));   // the camera's two times now differ
        assertEquals(0, mManager.Aof_Camera_GetCurWifiOffValue());
    }
}
