/*
 * Checks the OSC conversion layer in both directions. Camera option values held in
 * DeviceParams.deviceOptions are read back through OSCConvertParams.getAoDevParaInfo as common
 * parameter values, with their lists and status. OSCConvertMap turns common values back into
 * camera values. Each parameter is looked up by a common id against a support list, which
 * getSupportList builds from the choices the camera's options report.
 */
package com.ao.sdk.AoOSC_device;

import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_NOTSUPPORT;
import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ao.sdk.AoDeviceOpModeInfo;
import com.ao.sdk.AoDeviceParaInfo;

import org.junit.Test;

public class OSCConvertParamsTest {

    /**
     * Builds one file format entry; the test gives the still jpeg entry a framerate of 0.
     */
    private static DeviceOptions.FileFormat format(String type, int w, int h, int fps) {
        DeviceOptions.FileFormat f = new DeviceOptions.FileFormat();
        f.setType(type);
        f.setWidth(w);
        f.setHeight(h);
        f.setFramerate(fps);
        return f;
    }

    /** Camera options read back as common values, and common values sent as camera options. */
    @Test
    public void convertsOptionsBothWays() {
        OSCConvertMap map = new OSCConvertMap();
        DeviceParams params = new DeviceParams();
        DeviceOptions o = params.deviceOptions;
        o.setExposureCompensation(-0.7f);
        o.setExposureCompensationSupport(new float[]{-2.0f, -0.3f, 0f, 0.3f, 2.0f});
        o.setIso(400);
        o.setIsoSupport(new int[]{0, 100, 400});
        o.setWhiteBalance("cloudy-daylight");
        o.setWhiteBalanceSupport(new String[]{"auto", "daylight", "cloudy-daylight"});
        o.setFileFormat(format("mp4", 1920, 960, 30));
        o.setFileFormatSupport(new DeviceOptions.FileFormat[]{
                format("jpeg", 6624, 3312, 0), format("mp4", 3840, 1920, 24), format("mp4", 1920, 960, 30)});
        // Common ids this model supports; 9 is absent, which the not-supported check below relies
        // on.
        int[] support = {0, 1, 7, 10};

        AoDeviceParaInfo ev = OSCConvertParams.getAoDevParaInfo(1, support, params, map);
        // The expected values fit common EV = 30 + ten times the camera value: -0.7 gives 30 - 7 =
        // 23, and the supported -2.0, -0.3, 0, 0.3, 2.0 give 10, 27, 30, 33, 50.
        assertEquals(23, ev.getParaCurValue());
        assertArrayEquals(new int[]{10, 27, 30, 33, 50}, ev.getVisibleList());
        assertEquals(CST_PARA_STATUS_VISIBLE, ev.getParaStatus());

        AoDeviceParaInfo iso = OSCConvertParams.getAoDevParaInfo(2, support, params, map);
        assertEquals(400, iso.getParaCurValue());
        // ISO passes through unchanged, so the camera's own list, 0 included, comes back as the
        // available list.
        assertArrayEquals(new int[]{0, 100, 400}, iso.getAvailableList());

        AoDeviceParaInfo wb = OSCConvertParams.getAoDevParaInfo(7, support, params, map);
        // White balance is an index into the camera's supported names: cloudy-daylight is the
        // third, so 2, and the visible list holds indexes 0 to 2.
        assertEquals(2, wb.getParaCurValue());
        assertArrayEquals(new int[]{0, 1, 2}, wb.getVisibleList());

        AoDeviceParaInfo movie = OSCConvertParams.getAoDevParaInfo(10, support, params, map);
        // The expected ids put jpeg at 0 and the two mp4 formats at 51 and 52; the current
        // 1920x960 at 30 fps matches the third entry, 52.
        assertEquals(52, movie.getParaCurValue());
        assertArrayEquals(new int[]{0, 51, 52}, movie.getVisibleList());

        // not in the model's support list; supported with no choices
        assertEquals(CST_PARA_STATUS_NOTSUPPORT, OSCConvertParams.getAoDevParaInfo(9, support, params, map).getParaStatus());
        // An empty choice list leaves ISO in the support list but greyed, unlike id 9, which is
        // missing from the list.
        o.setIsoSupport(new int[0]);
        assertEquals(CST_PARA_STATUS_GRAY, OSCConvertParams.getAoDevParaInfo(2, support, params, map).getParaStatus());

        // common -> camera, as setOptions and the mode switch send them
        assertEquals(0.3f, map.CommonToSelfFloatValue_At(1, 33), 1e-6);
        // These undo the readings above: common 10 gives back -2.0, ISO 800 stays 800, and white
        // balance index 1 gives daylight.
        assertEquals(-2.0f, map.CommonToSelfFloatValue_At(1, 10), 1e-6);
        assertEquals(800, map.CommonToSelfValue_At(2, 800));
        assertEquals("daylight", map.CommonToSelfStringValue_At(7, 1));
        assertEquals("image", map.commonToSelfValue_OpMode(12));
        assertEquals("video", map.commonToSelfValue_OpMode(13));

        AoDeviceOpModeInfo mode = map.getAoDevOpModeInfo("video", new String[]{"image", "video", "_other"});
        // A mode with no common id, such as _other, is dropped from the list, while the current
        // video maps to 13.
        assertEquals(13, mode.getCurOperatingMode());
        assertArrayEquals(new int[]{12, 13}, mode.getOperateModeList());

        // the camera's own options: self-timer seconds as the live view's steps, unfold and lens modes
        assertEquals(2, map.selfToCommonValue_At(16, 10));
        // Self-timer seconds and live-view steps map both ways: 10 seconds is step 2, and step 1
        // is 2 seconds.
        assertEquals(2, map.CommonToSelfValue_At(16, 1));
        // Lens and unfold names use fixed tables: fisheye is 5 under id 26, and 0 is rectangle
        // under 26 but vr under 42.
        assertEquals(5, map.selfStringToCommonValue_At(26, "fisheye"));
        assertEquals("rectangle", map.CommonToSelfStringValue_At(26, 0));
        assertEquals("vr", map.CommonToSelfStringValue_At(42, 0));
    }

    /** The camera's own options are supported only when its report carries their choices. */
    @Test
    public void supportListFollowsTheCamerasReport() {
        DeviceParams params = new DeviceParams();
        DeviceOptions o = params.deviceOptions;
        assertArrayEquals(new int[]{0, 1, 7, 9, 10, 26, 51}, OSCConvertParams.getSupportList(o));
        o.set_selfTimer(2);
        o.set_selfTimerSupport(new int[]{0, 2, 10});
        o.set_lensMode("vr");
        o.set_lensModeSupport(new String[]{"vr"});
        int[] support = OSCConvertParams.getSupportList(o);
        // Ids for the camera's own options follow the base ids: 16 once self-timer choices are
        // reported, 49 once lens-mode choices are.
        assertArrayEquals(new int[]{0, 1, 7, 9, 10, 26, 51, 16, 49}, support);

        AoDeviceParaInfo timer = OSCConvertParams.getAoDevParaInfo(16, support, params, new OSCConvertMap());
        assertEquals(CST_PARA_STATUS_VISIBLE, timer.getParaStatus());
        // Seconds 0, 2 and 10 show as steps 0, 1 and 2.
        assertArrayEquals(new int[]{0, 1, 2}, timer.getVisibleList());
        // No choices are reported for id 28, so it is absent from the list and not supported.
        assertEquals(CST_PARA_STATUS_NOTSUPPORT,
                OSCConvertParams.getAoDevParaInfo(28, support, params, new OSCConvertMap()).getParaStatus());
    }
}
