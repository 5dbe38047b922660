/*
 * Checks that a password written for a camera name reads back, and that writing again for that
 * name replaces it rather than adding an entry.
 */
package com.fenveno.aofstartup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved-password store the session page reads before it asks for a password. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

    @Test
    public void savedPasswordComesBackAndIsReplacedForTheSameCamera() {
        DataCenter dc = new DataCenter(RuntimeEnvironment.getApplication(), "AOF_DB", null, 3);
        // A new Robolectric application starts with no stored entry for CAM-1.
        assertNull(dc.GetPassword("CAM-1"));

        dc.WriteInfo("CAM-1", "12345678", "02:00:00:00:00:01");
        assertEquals("12345678", dc.GetPassword("CAM-1"));

        dc.WriteInfo("CAM-1", "87654321", "02:00:00:00:00:01");
        assertEquals("87654321", dc.GetPassword("CAM-1"));
        // Two writes give one device.
        assertEquals(1, dc.GetDeviceCount());
    }
}
