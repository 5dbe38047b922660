package com.ao.sdk.AoCommon_device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.ao.sdk.AoCommon_device.WifiComPacket.WIFIAPP_CMD;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceParaInfo;
import com.ao.sdk.IDeviceManagerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type-2 device (AoDevice_Pana on AoDevice_Common) without the native controller: the
 * transport answers each command at once, with success or (for failOn) failure, from a reply
 * object set up here, so the flows, their callbacks and the value conversions run as joined.
 */
@RunWith(RobolectricTestRunner.class)
public class AoDevice_PanaTest {

    /**
     * One entry per callback, in call order, as method name plus arguments. The assertions index
     * into this list.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<WIFIAPP_CMD> sent = new ArrayList<>();
    private WIFIAPP_CMD failOn = null;

    /**
     * The proxy returns null for every method. That works for void callbacks, but one returning a
     * primitive would throw.
     */
    private final IDeviceManagerResponse callback = (IDeviceManagerResponse) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{IDeviceManagerResponse.class},
            (proxy, method, args) -> {
                calls.add(method.getName() + Arrays.toString(args));
                return null;
            });

    private class Device extends AoDevice_Pana {
        final CameraResponse reply = new CameraResponse();

        Device() {
            super(callback, "AOFREPLY:P1,7,PANA,127.0.0.2,255.0.0.0,02:00:00:00:00:01,80,9175,0,PANA-CAM");
            mSupportList = new int[]{9, 24}; // the support ids ConvertParaInfo checks (photo size 9)
            // Worked example: cap_size value 1024 is bit 10, so the common value is 10. Visible
            // 1024|32 is bits 10 and 5, giving {5, 10}, and available 1024 gives {10}.
            AoWiFiInfo wifi = new AoWiFiInfo(0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0);
            wifi.cap_op_mode.value = 1;
            wifi.cap_size.value = 1024;
            wifi.cap_size.visible = 1024 | 32;
            wifi.cap_size.available = 1024;
            reply.setAoWiFiInfo(wifi);
            reply.setAoDeviceStatus(new AoDeviceStatus((short) 80, (short) 3, (short) 0, -1, 0, 0, (short) 1,
                    0, 99, 600, 1, 8, "1.2.3", 0, 0, 0));
        }

        @Override
        protected boolean commExecute(Bundle bundle) {
            WIFIAPP_CMD cmd = (WIFIAPP_CMD) bundle.getSerializable("WIFIAPP_CMD");
            sent.add(cmd);
            reply.mAppCmd = 1000;
            // The chosen command fails with status -1; every other command succeeds with 0.
            reply.mStatus = cmd == failOn ? -1 : 0;
            // The reply arrives inside commExecute, so each flow moves to its next command before
            // this call returns.
            onCmdResponse(reply, null);
            return true;
        }
    }

    @Test
    public void runsCommandFlows() {
        Device dev = new Device();

        dev.sendCmd_InitialDevice();
        // Callbacks are posted to the main looper and reach the proxy only when it idles.
        ShadowLooper.idleMainLooper();
        assertEquals("onDeviceInitialResponse[0, null, null]", calls.get(0));

        // photo size: the device's bit masks become common values (bit index)
        AoDeviceParaInfo size = dev.toGetDeviceParaInfoAt(9);
        assertEquals(10, size.getParaCurValue());
        assertEquals(AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE, size.getParaStatus());
        assertArrayEquals(new int[]{5, 10}, size.getVisibleList());
        assertArrayEquals(new int[]{10}, size.getAvailableList());
        // unfold mode: the device's 1 (rectangle) reads as common 0
        assertEquals(0, dev.toGetDeviceParaInfoAt(26).getParaCurValue());
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5}, dev.toGetDeviceParaInfoAt(26).getVisibleList());

        // model 7; still (12) to movie (13): movie mode, live stream off, then the operating mode bit 64
        sent.clear();
        dev.sendCmd_SwitchOpMode(13);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(WIFIAPP_CMD.setRecordModeJNI, WIFIAPP_CMD.setLiveStreamJNI,
                WIFIAPP_CMD.setCapOpModeJNI), sent);
        assertEquals("onSwitchOpModeResponse[0, 13, null, null]", calls.get(1));

        // a refused setting reports its failure with the parameter id and leaves the device ready
        failOn = WIFIAPP_CMD.setImageSizeJNI;
        dev.sendCmd_SetDeviceParameter(9, 5);
        ShadowLooper.idleMainLooper();
        assertEquals("onSetDeviceParaResponse[-1, 9, null, null]", calls.get(2));
        failOn = null;
        // Repeats the same setting with nothing failing, showing the earlier failure left the
        // device ready.
        sent.clear();
        dev.sendCmd_SetDeviceParameter(9, 5);
        ShadowLooper.idleMainLooper();
        // A successful setting is followed by a parameter read.
        assertEquals(Arrays.asList(WIFIAPP_CMD.setImageSizeJNI, WIFIAPP_CMD.getDSCParamJNI), sent);
        assertEquals("onSetDeviceParaResponse[0, 9, null, null]", calls.get(3));
    }
}
