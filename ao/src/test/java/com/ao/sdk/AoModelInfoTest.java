package com.ao.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AoModelInfoTest {

    /** The reply fields the device classes connect with, including an address that carries a port. */
    @Test
    public void parsesDiscoveryReply() {
        AoModelInfo info = new AoModelInfo(
                "AOFREPLY:XA1,22,PIXPRO X1,127.0.0.2:8080,255.0.0.0,02:00:00:00:00:01,8081,9175,0,CAM-SSID\n");
        // The address keeps its port; it is not split at the colon.
        assertEquals("127.0.0.2:8080", info.getServerIPAddr());
        assertEquals(22, info.getModelType());
        assertEquals("PIXPRO X1", info.getProductName());
        assertEquals(9175, info.getCmdPort());
        assertEquals("CAM-SSID", info.getDeviceSSID());

        // a short or garbled reply leaves the rest empty
        AoModelInfo other = new AoModelInfo("AOFREPLY:DV146,x,P");
        assertEquals(-1, other.getModelType());
        assertEquals("", other.getServerIPAddr());
        assertEquals(-1, other.getCmdPort());
    }
}
