package com.ao.sdk.AoCommon_device;

import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_NOTSUPPORT;
import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ao.sdk.AoModelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertParaInfoTest {

    /** Types 0-2 support what the converter reads; the camera's bits then decide what shows. */
    @Test
    public void supportListFollowsTheModelAndTheCamerasBits() {
        // These two models differ in whether parameter 26 is supported.
        AoModelInfo unfolding = new AoModelInfo("AOFREPLY:SP360,7,P,127.0.0.2");
        AoModelInfo other = new AoModelInfo("AOFREPLY:DV146,3,P,127.0.0.2");
        CameraResponse r = new CameraResponse();
        r.mWiFiInfo = new AoWiFiInfo(0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0);
        ConvertMap map = new ConvertMap();

        // unfold mode: only the models the converter lists modes for
        assertEquals(CST_PARA_STATUS_VISIBLE, ConvertParaInfo.getAoDevParaInfo(26, r, unfolding,
                ConvertParaInfo.getSupportList(unfolding), map).getParaStatus());
        // The support list depends only on the model, so it is reused by every check below.
        int[] support = ConvertParaInfo.getSupportList(other);
        assertEquals(CST_PARA_STATUS_NOTSUPPORT, ConvertParaInfo.getAoDevParaInfo(26, r, other, support, map).getParaStatus());

        // flash: supported; no choices the camera reports leave it grey, its bits make it visible
        assertEquals(CST_PARA_STATUS_GRAY, ConvertParaInfo.getAoDevParaInfo(8, r, other, support, map).getParaStatus());
        // Bits 0 and 2 are set, so 0b101 gives the choices {0, 2}: each set bit's index becomes
        // one choice.
        r.mWiFiInfo.flash.visible = 0b101;
        r.mWiFiInfo.flash.available = 0b101;
        assertEquals(CST_PARA_STATUS_VISIBLE, ConvertParaInfo.getAoDevParaInfo(8, r, other, support, map).getParaStatus());
        // Only a setting that is both visible and available appears in the available list.
        assertArrayEquals(new int[]{0, 2}, ConvertParaInfo.getAoDevParaInfo(8, r, other, support, map).getAvailableList());

        // a setting shown whatever the camera reports (motion detection) is not named
        assertEquals(CST_PARA_STATUS_NOTSUPPORT, ConvertParaInfo.getAoDevParaInfo(25, r, other, support, map).getParaStatus());
    }
}
