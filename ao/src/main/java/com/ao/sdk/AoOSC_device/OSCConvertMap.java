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
 * 16 self-timer: the index of the seconds in SELF_TIMER_SECONDS (1 is 2 s, 2 is 10 s, as the live
 * view counts them down);
 * 44 sound volume: the number itself;
 * 28 EIS and 43 wind cut: 0 "off", 1 "on";
 * 26 unfold mode: 0 "rectangle", 5 "fisheye" (the common values of ConvertMap);
 * 42 lens mode: 0 "vr" (the live view's VR lens), 1 "normal".
 * Operating modes: 12 still ("image"), 13 movie ("video"), 18 time-lapse photo ("interval").
 * A parameter or value not listed throws.
 */
public class OSCConvertMap {
    /**
     * Order is the contract, because a name's index is its common value; add new names only at the
     * end.
     */
    private static final String[] WB_NAMES = {
            "auto", "daylight", "cloudy-daylight", "incandescent", "fluorescent", "shade", "twilight"
    };
    private static final String[] SWITCH_NAMES = {"off", "on"};
    /**
     * The index is the common value: 0 s is 0, 2 s is 1, 10 s is 2.
     */
    private static final int[] SELF_TIMER_SECONDS = {0, 2, 10};
    /**
     * UNFOLD_NAMES[i] pairs with UNFOLD_VALUES[i], so both arrays must keep the same length and
     * order.
     */
    private static final String[] UNFOLD_NAMES = {"rectangle", "fisheye"};
    private static final int[] UNFOLD_VALUES = {0, 5};
    private static final String[] LENS_NAMES = {"vr", "normal"};
    /**
     * Paired by index with OP_MODE_VALUES, so "interval" goes with 18.
     */
    private static final String[] OP_MODE_NAMES = {"image", "video", "interval"};
    private static final int[] OP_MODE_VALUES = {12, 13, 18};

    public int selfToCommonValue_At(int paraID, int val) {
        switch (paraID) {
            case 2:
            case 44:
                // ISO and sound volume use the same number on both sides.
                return val;
            case 16:
                // Maps seconds to an index, so 10 gives 2; a value not in the table gives -1 and
                // throws.
                int i = position(SELF_TIMER_SECONDS, val);
                if (i < 0) {
                    throw new RuntimeException(String.format("Unknown self value %d of para id = %d", val, paraID));
                }
                return i;
            default:
                throw new RuntimeException(String.format("Unknown self para id = %d", paraID));
        }
    }

    public int selfFloatToCommonValue_At(int paraID, float val) {
        if (paraID == 1) {
            // Rounds instead of casting, because a float times 10 need not come out whole; -2.0
            // gives 10 and +2.0 gives 50.
            return 30 + Math.round(val * 10);
        }
        throw new RuntimeException(String.format("Unknown self para id = %d", paraID));
    }

    public int selfStringToCommonValue_At(int paraID, String val) {
        int i = indexOf(namesOf(paraID), val, paraID);
        // indexOf throws for an unknown name, so i is always in range here; for unfold the index
        // goes through UNFOLD_VALUES, so "fisheye" gives 5.
        return paraID == 26 ? UNFOLD_VALUES[i] : i;
    }

    public int CommonToSelfValue_At(int paraID, int val) {
        // Only the self-timer differs between the two directions. Other ids reuse
        // selfToCommonValue_At, which passes 2 and 44 through and throws for the rest.
        if (paraID == 16) {
            if (val < 0 || val >= SELF_TIMER_SECONDS.length) {
                throw new RuntimeException(String.format("Unknown common value %d of para id = %d", val, paraID));
            }
            return SELF_TIMER_SECONDS[val];
        }
        return selfToCommonValue_At(paraID, val);
    }

    public float CommonToSelfFloatValue_At(int paraID, int val) {
        if (paraID == 1) {
            // Float division, so 33 gives 0.3 and 10 gives -2.0; integer division would drop the
            // tenths.
            return (val - 30) / 10f;
        }
        throw new RuntimeException(String.format("Unknown common para id = %d", paraID));
    }

    public String CommonToSelfStringValue_At(int paraID, int val) {
        String[] names = namesOf(paraID);
        // For unfold the value is looked up in UNFOLD_VALUES (5 gives index 1, 3 gives -1); other
        // ids use the value as the index. The check below rejects both kinds of miss.
        int i = paraID == 26 ? position(UNFOLD_VALUES, val) : val;
        if (i < 0 || i >= names.length) {
            throw new RuntimeException(String.format("Unknown common value %d of para id = %d", val, paraID));
        }
        return names[i];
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
        // A null or unknown captureMode never matches, so cur stays -1.
        int cur = -1;
        List<Integer> modes = new ArrayList<>();
        for (int i = 0; i < OP_MODE_NAMES.length; i++) {
            if (OP_MODE_NAMES[i].equals(captureMode)) {
                cur = OP_MODE_VALUES[i];
            }
        }
        // A null list gives an empty array, and a name listed twice appears twice.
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

    /**
     * Only ids that have OSC names are listed here, so ids 1, 2, 16 and 44 throw in the string
     * conversions.
     */
    private static String[] namesOf(int paraID) {
        switch (paraID) {
            case 7:
                return WB_NAMES;
            case 28:
            case 43:
                return SWITCH_NAMES;
            case 26:
                return UNFOLD_NAMES;
            case 42:
                return LENS_NAMES;
            default:
                throw new RuntimeException(String.format("Unknown para id = %d", paraID));
        }
    }

    private static int position(int[] values, int val) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == val) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The match is exact and case-sensitive; a null val matches nothing and throws.
     */
    private static int indexOf(String[] names, String val, int paraID) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(val)) {
                return i;
            }
        }
        throw new RuntimeException(String.format("Unknown self value %s of para id = %d", val, paraID));
    }
}
