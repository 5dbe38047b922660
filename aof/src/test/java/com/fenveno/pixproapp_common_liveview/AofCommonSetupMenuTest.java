package com.fenveno.pixproapp_common_liveview;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Format, reset and the password on the common camera (camera.type=0), through libAoCameraController's natives. */
@RunWith(RobolectricTestRunner.class)
public class AofCommonSetupMenuTest extends AofCameraSetupMenuTest {
    @Override
    protected void camera(boolean set) {
        // Clearing rather than setting another value keeps camera.type from reaching later tests
        // in the same JVM.
        if (set) System.setProperty("camera.type", "0");
        else System.clearProperty("camera.type");
    }
}
