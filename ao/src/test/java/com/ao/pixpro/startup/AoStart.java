package com.ao.pixpro.startup;

import android.app.Activity;

import com.ao.pixpro.liveview.AoLiveView;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceManager;
import com.ao.utility.AoPermissionApply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import stubs.camera.StandInCamera;

/**
 * Starts program ao (README): the stand-in camera on loopback, the phone's state (permissions
 * granted, Wi-Fi on the camera's network), then the manifest's launcher; the main looper runs
 * while the app discovers and connects. What shows is written to target/ao-start/*.png, the app's
 * log to target/ao-start/app.log.
 * -Dao.start.camera=off leaves the stand-in stopped; -Dao.start.permissions=refused grants none.
 * -Dao.start.seconds=N runs that long after connecting (default 5). -Dcamera.type=0 or 1 (which
 * StandInCamera.start reads) runs the stand-in as ao's common or DV122 camera instead of its OSC one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AoStart {

    @Test
    public void start() throws Exception {
        File out = new File("target/ao-start");
        out.mkdirs();
        // The stream is auto-flushed so the log is complete up to the point where a failing run
        // stops.
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(out, "app.log")), true);
        // the discovery setting: the stand-in's loopback address
        String address = System.getProperty("camera.discovery.address", "127.0.0.2");
        // Writes the address back so the property is set even when it was not given on the command
        // line. The default matches AoPhone.CAMERA_ADDRESS.
        System.setProperty("camera.discovery.address", address);

        StandInCamera cam = null;
        // Any value but "off", absence included, starts the camera.
        if (!"off".equals(System.getProperty("ao.start.camera"))) {
            File media = new File(out, "camera-media");
            media.mkdirs();
            cam = StandInCamera.start(address, media);
        }
        try {
            if (!"refused".equals(System.getProperty("ao.start.permissions"))) {
                AoPhone.grantPermissions();
            }
            AoPhone.wifiOn("\"StandInCamera\"");

            ActivityController<? extends Activity> front = AoPhone.launchLauncher();
            // Taken straight after setup, before the main looper has run anything.
            AoPhone.screenshot(front.get(), new File(out, "1-startup.png"));

            // until connected and initialised, or back on the start screen with a message
            front = AoPhone.run(front, () -> (AoPhone.front() instanceof AoLiveView
                    && AoDeviceManager.getInstance().aoDeviceConnectStatus() == AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_INITIATED)
                    || "ERR_DV_DISCONNECT".equals(AoPhone.front().getIntent().getAction())
                    || AoPhone.front() instanceof AoPermissionApply, 30000);
            // Since done is never true, this runs the whole time. For example, ao.start.seconds=5
            // gives 5000 ms.
            front = AoPhone.run(front, () -> false, 1000L * Integer.getInteger("ao.start.seconds", 5));
            // The file is named after the activity in front, for example 2-AoLiveView.png.
            AoPhone.screenshot(front.get(), new File(out, "2-" + front.get().getClass().getSimpleName() + ".png"));
        } finally {
            // cam is null when -Dao.start.camera=off.
            if (cam != null) {
                cam.close();
            }
        }
    }
}
