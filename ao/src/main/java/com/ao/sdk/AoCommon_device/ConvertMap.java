package com.ao.sdk.AoCommon_device;

/**
 * Converts the values of a common-protocol camera to the common ones and back. Settings whose
 * choices the camera reports as bit masks (white balance 7, flash 8, photo size 9, movie size 10,
 * quality 11, FOV 12, colour 13, self-timer 16, loop recording 24) hold one bit as their value:
 * the common value is that bit's index. Unfold mode 26: the camera's 1 (rectangle) is common 0,
 * its 0 (fish/ortho) common 5, as AoDevice_Pana reads them. All other values are the same on
 * both sides.
 * The camera's operating modes are bits too (1 still, 64 movie, 4096 burst, as WifiComm122 reports
 * them); the common ones are 12 still, 13 movie and 1 burst.
 */
public class ConvertMap {
    /**
     * Parallel arrays: index i on one side matches index i on the other, so both must keep the
     * same order and length.
     */
    private static final int[] SELF_OP_MODES = {1, 64, 4096};
    private static final int[] COMMON_OP_MODES = {12, 13, 1};

    private static boolean isMaskPara(int paraID) {
        switch (paraID) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
            case 24:
                return true;
            default:
                return false;
        }
    }

    public int selfToCommonValue_At(int paraID, int val) {
        // Widened without sign so a value with bit 31 set stays positive: 0x80000000 gives 31.
        return selfLongToCommonValue_At(paraID, val & 0xFFFFFFFFL);
    }

    public int selfLongToCommonValue_At(int paraID, long val) {
        if (paraID == 26) {
            // Every value other than 1 maps to 5.
            return val == 1 ? 0 : 5;
        }
        if (isMaskPara(paraID)) {
            // Index of the lowest set bit: 16 gives 4. A value of 0 maps to 0, the same as bit 0.
            return val == 0 ? 0 : Long.numberOfTrailingZeros(val);
        }
        return (int) val;
    }

    public int commonToSelfValue_At(int paraID, int val) {
        // For mask settings, a bit above 31 is lost in the cast; use the long form for 64-bit
        // masks.
        return (int) commonToSelfLongValue_At(paraID, val);
    }

    public long commonToSelfLongValue_At(int paraID, int val) {
        if (paraID == 26) {
            return val == 0 ? 1 : 0;
        }
        if (isMaskPara(paraID)) {
            // val must be 0..63 because shift counts wrap at 64; 4 gives 16.
            return 1L << val;
        }
        return val;
    }

    public int commonToSelfValue_OpMode(int opMode) {
        for (int i = 0; i < COMMON_OP_MODES.length; i++) {
            if (COMMON_OP_MODES[i] == opMode) {
                return SELF_OP_MODES[i];
            }
        }
        // An unknown common mode throws, while the reverse lookup returns -1.
        throw new RuntimeException(String.format("Unknown common op mode = %d", opMode));
    }

    public int selfToCommonValue_OpMode(int opMode) {
        for (int i = 0; i < SELF_OP_MODES.length; i++) {
            if (SELF_OP_MODES[i] == opMode) {
                return COMMON_OP_MODES[i];
            }
        }
        return -1;
    }
}
