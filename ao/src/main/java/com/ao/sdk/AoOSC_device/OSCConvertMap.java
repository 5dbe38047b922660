package com.ao.sdk.AoOSC_device;

import com.ao.sdk.AoDeviceOpModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the camera's OSC option values and the common values the screens use, by
 * common parameter id:
 * 1 EV: common = 30 + EV * 10 (EV -2.0 is 10, 0 is 30, +0.3 is 33, +2.0 is 50);
 * 2 ISO: the ISO number itself (0 is auto);
 * 7 white balance: the index of the OSC name in WB_NAMES;
 * 16 self-timer seconds and 44 sound volume: the number itself;
 * 28 EIS and 43 wind cut: 0 "off", 1 "on".
 * Operating modes: 12 still ("image"), 13 movie ("video"), 18 time-lapse photo ("interval").
 * A parameter or value not listed throws.
 */
public class OSCConvertMap {
    private static final String[] WB_NAMES = {
            "auto", "daylight", "cloudy-daylight", "incandescent", "fluorescent", "shade", "twilight"
    };
    private static final String[] SWITCH_NAMES = {"off", "on"};
    private static final String[] OP_MODE_NAMES = {"image", "video", "interval"};
    private static final int[] OP_MODE_VALUES = {12, 13, 18};

    public int selfToCommonValue_At(int paraID, int val) {
        switch (paraID) {
            case 2:
            case 16:
            case 44:
                return val;
            default:
                throw new RuntimeException(String.format("Unknown self para id = %d", paraID));
        }
    }

    public int selfFloatToCommonValue_At(int paraID, float val) {
        if (paraID == 1) {
            return 30 + Math.round(val * 10);
        }
        throw new RuntimeException(String.format("Unknown self para id = %d", paraID));
    }

    public int selfStringToCommonValue_At(int paraID, String val) {
        return indexOf(namesOf(paraID), val, paraID);
    }

    public int CommonToSelfValue_At(int paraID, int val) {
        return selfToCommonValue_At(paraID, val);
    }

    public float CommonToSelfFloatValue_At(int paraID, int val) {
        if (paraID == 1) {
            return (val - 30) / 10f;
        }
        throw new RuntimeException(String.format("Unknown common para id = %d", paraID));
    }

    public String CommonToSelfStringValue_At(int paraID, int val) {
        String[] names = namesOf(paraID);
        if (val < 0 || val >= names.length) {
            throw new RuntimeException(String.format("Unknown common value %d of para id = %d", val, paraID));
        }
        return names[val];
    }

    public String commonToSelfValue_OpMode(int opMode) {
        for (int i = 0; i < OP_MODE_VALUES.length; i++) {
            if (OP_MODE_VALUES[i] == opMode) {
                return OP_MODE_NAMES[i];
            }
        }
        throw new RuntimeException(String.format("Unknown common op mode = %d", opMode));
    }

    /**
     * The current capture mode and the supported ones as common op modes. Supported modes
     * without a common value are left out; an unknown current mode is -1.
     */
    public AoDeviceOpModeInfo getAoDevOpModeInfo(String captureMode, String[] captureModeSupport) {
        int cur = -1;
        List<Integer> modes = new ArrayList<>();
        for (int i = 0; i < OP_MODE_NAMES.length; i++) {
            if (OP_MODE_NAMES[i].equals(captureMode)) {
                cur = OP_MODE_VALUES[i];
            }
        }
        if (captureModeSupport != null) {
            for (String name : captureModeSupport) {
                for (int i = 0; i < OP_MODE_NAMES.length; i++) {
                    if (OP_MODE_NAMES[i].equals(name)) {
                        modes.add(OP_MODE_VALUES[i]);
                    }
                }
            }
        }
        int[] list = new int[modes.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = modes.get(i);
        }
        return new AoDeviceOpModeInfo(cur, list);
    }

    private static String[] namesOf(int paraID) {
        switch (paraID) {
            case 7:
                return WB_NAMES;
            case 28:
            case 43:
                return SWITCH_NAMES;
            default:
                throw new RuntimeException(String.format("Unknown para id = %d", paraID));
        }
    }

    private static int indexOf(String[] names, String val, int paraID) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(val)) {
                return i;
            }
        }
        throw new RuntimeException(String.format("Unknown self value %s of para id = %d", val, paraID));
    }
}
