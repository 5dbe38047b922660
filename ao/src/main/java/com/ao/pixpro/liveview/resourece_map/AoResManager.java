/*
 * For several settings it keeps a values array and one or two icon arrays of the same length,
 * where index i of an icon array belongs to values[i]. pick searches the values for an exact match
 * and returns the icon at the same index, or the setting's "other" icon when the value is absent.
 * Capture size, movie size, frame rate, aspect ratio and time-lapse map values by switch or if
 * chains instead. The text helpers build strings from the value and return "" for values they do
 * not know. All the tables are static final, and the only state is the instance from GetInstance.
 */
package com.ao.pixpro.liveview.resourece_map;

import com.ao.pixpro.R;

import java.util.Locale;

/**
 * Icon and text for each value of a camera setting, as the live view and its setting menu show
 * them. Values are the SDK's common values; a value without its own icon gets the setting's
 * generic one.
 */
public class AoResManager {
    /**
     * Created by the first GetInstance call and kept for later calls.
     */
    private static AoResManager myInstance = null;

    public static AoResManager GetInstance()
    {
        if (myInstance == null) myInstance = new AoResManager();
        return myInstance;
    }

    /**
     * The three white-balance arrays have 10 entries in matching order. A value added here needs
     * an icon at the same index in both icon arrays; otherwise pick returns another value's icon
     * or reads past the end of an icon array.
     */
    private static final int[] WB_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    private static final int[] WB_ICONS = { R.mipmap.aolv_wb_0, R.mipmap.aolv_wb_1, R.mipmap.aolv_wb_2, R.mipmap.aolv_wb_3, R.mipmap.aolv_wb_4, R.mipmap.aolv_wb_5, R.mipmap.aolv_wb_6, R.mipmap.aolv_wb_7, R.mipmap.aolv_wb_8, R.mipmap.aolv_wb_9 };
    private static final int[] WB_FOCUS_ICONS = { R.mipmap.aolv_wb_0_focus, R.mipmap.aolv_wb_1_focus, R.mipmap.aolv_wb_2_focus, R.mipmap.aolv_wb_3_focus, R.mipmap.aolv_wb_4_focus, R.mipmap.aolv_wb_5_focus, R.mipmap.aolv_wb_6_focus, R.mipmap.aolv_wb_7_focus, R.mipmap.aolv_wb_8_focus, R.mipmap.aolv_wb_9_focus };

    /**
     * Nineteen values, matched exactly, so a value between the listed steps, such as 125, gets
     * aolv_iso_other.
     */
    private static final int[] ISO_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 50, 80, 100, 200, 400, 800, 1600, 3200, 6400 };
    private static final int[] ISO_ICONS = { R.mipmap.aolv_iso_0, R.mipmap.aolv_iso_1, R.mipmap.aolv_iso_2, R.mipmap.aolv_iso_3, R.mipmap.aolv_iso_4, R.mipmap.aolv_iso_5, R.mipmap.aolv_iso_6, R.mipmap.aolv_iso_7, R.mipmap.aolv_iso_8, R.mipmap.aolv_iso_9, R.mipmap.aolv_iso_50, R.mipmap.aolv_iso_80, R.mipmap.aolv_iso_100, R.mipmap.aolv_iso_200, R.mipmap.aolv_iso_400, R.mipmap.aolv_iso_800, R.mipmap.aolv_iso_1600, R.mipmap.aolv_iso_3200, R.mipmap.aolv_iso_6400 };
    private static final int[] ISO_FOCUS_ICONS = { R.mipmap.aolv_iso_0_focus, R.mipmap.aolv_iso_1_focus, R.mipmap.aolv_iso_2_focus, R.mipmap.aolv_iso_3_focus, R.mipmap.aolv_iso_4_focus, R.mipmap.aolv_iso_5_focus, R.mipmap.aolv_iso_6_focus, R.mipmap.aolv_iso_7_focus, R.mipmap.aolv_iso_8_focus, R.mipmap.aolv_iso_9_focus, R.mipmap.aolv_iso_50_focus, R.mipmap.aolv_iso_80_focus, R.mipmap.aolv_iso_100_focus, R.mipmap.aolv_iso_200_focus, R.mipmap.aolv_iso_400_focus, R.mipmap.aolv_iso_800_focus, R.mipmap.aolv_iso_1600_focus, R.mipmap.aolv_iso_3200_focus, R.mipmap.aolv_iso_6400_focus };

    // self-timer: 0 off, 1 two seconds, 2 ten seconds
    private static final int[] SELFTIME_VALUES = { 0, 1, 2, 3 };
    /**
     * Both self-timer icon arrays follow SELFTIME_VALUES index for index.
     */
    private static final int[] SELFTIME_ICONS = { R.mipmap.aolv_selftime_0, R.mipmap.aolv_selftime_1, R.mipmap.aolv_selftime_2, R.mipmap.aolv_selftime_3 };
    private static final int[] SELFTIME_FOCUS_ICONS = { R.mipmap.aolv_selftime_0_focus, R.mipmap.aolv_selftime_1_focus, R.mipmap.aolv_selftime_2_focus, R.mipmap.aolv_selftime_3_focus };

    // EV: 30 + 10 x EV, in thirds of a stop (10 = -2.0, 30 = 0, 50 = +2.0)
    private static final int[] EV_VALUES = { 10, 14, 17, 20, 24, 27, 30, 33, 36, 40, 43, 46, 50 };
    /**
     * EV has only plain icons and no focus set, so no focus method exists for it; a value off
     * these steps, such as 37, gets aolv_ev_other.
     */
    private static final int[] EV_ICONS = { R.mipmap.aolv_ev_10, R.mipmap.aolv_ev_14, R.mipmap.aolv_ev_17, R.mipmap.aolv_ev_20, R.mipmap.aolv_ev_24, R.mipmap.aolv_ev_27, R.mipmap.aolv_ev_30, R.mipmap.aolv_ev_33, R.mipmap.aolv_ev_36, R.mipmap.aolv_ev_40, R.mipmap.aolv_ev_43, R.mipmap.aolv_ev_46, R.mipmap.aolv_ev_50 };

    /**
     * Each operating-mode value equals its index, 0 to 20.
     */
    private static final int[] OPMODE_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
    private static final int[] OPMODE_ICONS = { R.mipmap.aolv_opmode_0, R.mipmap.aolv_opmode_1, R.mipmap.aolv_opmode_2, R.mipmap.aolv_opmode_3, R.mipmap.aolv_opmode_4, R.mipmap.aolv_opmode_5, R.mipmap.aolv_opmode_6, R.mipmap.aolv_opmode_7, R.mipmap.aolv_opmode_8, R.mipmap.aolv_opmode_9, R.mipmap.aolv_opmode_10, R.mipmap.aolv_opmode_11, R.mipmap.aolv_opmode_12, R.mipmap.aolv_opmode_13, R.mipmap.aolv_opmode_14, R.mipmap.aolv_opmode_15, R.mipmap.aolv_opmode_16, R.mipmap.aolv_opmode_17, R.mipmap.aolv_opmode_18, R.mipmap.aolv_opmode_19, R.mipmap.aolv_opmode_20 };
    private static final int[] OPMODE_FOCUS_ICONS = { R.mipmap.aolv_opmode_0_focus, R.mipmap.aolv_opmode_1_focus, R.mipmap.aolv_opmode_2_focus, R.mipmap.aolv_opmode_3_focus, R.mipmap.aolv_opmode_4_focus, R.mipmap.aolv_opmode_5_focus, R.mipmap.aolv_opmode_6_focus, R.mipmap.aolv_opmode_7_focus, R.mipmap.aolv_opmode_8_focus, R.mipmap.aolv_opmode_9_focus, R.mipmap.aolv_opmode_10_focus, R.mipmap.aolv_opmode_11_focus, R.mipmap.aolv_opmode_12_focus, R.mipmap.aolv_opmode_13_focus, R.mipmap.aolv_opmode_14_focus, R.mipmap.aolv_opmode_15_focus, R.mipmap.aolv_opmode_16_focus, R.mipmap.aolv_opmode_17_focus, R.mipmap.aolv_opmode_18_focus, R.mipmap.aolv_opmode_19_focus, R.mipmap.aolv_opmode_20_focus };

    /**
     * Indexed directly by item count, entries 0 to 6; counts 0, 1 and 2 share button2, and the
     * getters clamp every count into this range.
     */
    private static final int[] OPTION_LIST_H_BG = { R.mipmap.commonapp_leftright_button2, R.mipmap.commonapp_leftright_button2,
            R.mipmap.commonapp_leftright_button2, R.mipmap.commonapp_leftright_button3, R.mipmap.commonapp_leftright_button4,
            R.mipmap.commonapp_leftright_button5, R.mipmap.commonapp_leftright_button6 };
    private static final int[] OPTION_LIST_V_BG = { R.mipmap.commonapp_v_updown_button2, R.mipmap.commonapp_v_updown_button2,
            R.mipmap.commonapp_v_updown_button2, R.mipmap.commonapp_v_updown_button3, R.mipmap.commonapp_v_updown_button4,
            R.mipmap.commonapp_v_updown_button5, R.mipmap.commonapp_v_updown_button6 };

    /**
     * Linear scan returning the first index whose value equals the long argument, with the int
     * entry widened for the comparison, or -1 when no entry matches.
     */
    private static int find(int[] values, long value)
    {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }

    /**
     * Example: GetIcon_ISOOption(400) finds 400 at index 14 and returns ISO_ICONS[14],
     * aolv_iso_400; 500 is not found, so the call returns aolv_iso_other.
     */
    private static int pick(int[] values, int[] icons, long value, int other)
    {
        int idx = find(values, value);
        return (idx < 0) ? other : icons[idx];
    }

    /**
     * Each getter passes its int value on to pick as a long; the focus variants use the same
     * values array with their focus icon array and focus fallback.
     */
    public int GetIcon_WBOption(int value) { return pick(WB_VALUES, WB_ICONS, value, R.mipmap.aolv_wb_other); }
    public int GetIcon_WBFocusOption(int value) { return pick(WB_VALUES, WB_FOCUS_ICONS, value, R.mipmap.aolv_wb_other_focus); }
    public int GetIcon_ISOOption(int value) { return pick(ISO_VALUES, ISO_ICONS, value, R.mipmap.aolv_iso_other); }
    public int GetIcon_ISOFocusOption(int value) { return pick(ISO_VALUES, ISO_FOCUS_ICONS, value, R.mipmap.aolv_iso_other_focus); }
    public int GetIcon_SelfTimeOption(int value) { return pick(SELFTIME_VALUES, SELFTIME_ICONS, value, R.mipmap.aolv_selftime_other); }
    public int GetIcon_SelfTimeFocusOption(int value) { return pick(SELFTIME_VALUES, SELFTIME_FOCUS_ICONS, value, R.mipmap.aolv_selftime_other_focus); }
    public int GetIcon_EVOption(int value) { return pick(EV_VALUES, EV_ICONS, value, R.mipmap.aolv_ev_other); }
    public int GetIcon_OpmodeOption(int value) { return pick(OPMODE_VALUES, OPMODE_ICONS, value, R.mipmap.aolv_opmode_other); }
    public int GetIcon_OpmodeFocusOption(int value) { return pick(OPMODE_VALUES, OPMODE_FOCUS_ICONS, value, R.mipmap.aolv_opmode_other_focus); }

    // background of an option list showing count items (at most 6)
    public int GetIcon_OptionListHorizontalBg(int count) { return OPTION_LIST_H_BG[Math.max(0, Math.min(count, 6))]; }
    /**
     * Example: a count of 9 is clamped to 6 and gives button6; a count of -3 is clamped to 0 and
     * gives button2.
     */
    public int GetIcon_OptionListVerticalBg(int count) { return OPTION_LIST_V_BG[Math.max(0, Math.min(count, 6))]; }

    // capture size: 22 is 6624x3312, 28 and 29 are equirectangular sizes
    public int GetIcon_CsSize(int value)
    {
        // Only 22, 28 and 29 have their own capture-size icons.
        switch (value) {
            case 22: return R.mipmap.aolv_cssize_22;
            case 28: return R.mipmap.aolv_cssize_28;
            case 29: return R.mipmap.aolv_cssize_29;
            default: return R.mipmap.aolv_cssize_other;
        }
    }

    /**
     * An unknown capture size gives "", so the row shows no value text.
     */
    public String GetContent_CsSizeItemSubContent(int value)
    {
        switch (value) {
            case 22: return "6624x3312";
            case 28: return "7K 2:1";
            case 29: return "4K 2:1";
            // the common and DV122 cameras' sizes, by their bit (32, 1024, 16384)
            case 5: return "2M";
            case 10: return "8M";
            case 14: return "12M";
            default: return "";
        }
    }

    // movie size: 50 3840x1920 15fps, 51 3840x1920 24fps, 52 1920x960 30fps, 53 1280x640 120fps
    public int GetIcon_MovieSize(long value)
    {
        // 50 and 51 share the 4K icon; GetIcon_MovieFrameRate tells them apart.
        if (value == 50 || value == 51) return R.mipmap.aolv_moviesize_4k;
        if (value == 52) return R.mipmap.aolv_moviesize_2k;
        if (value == 53) return R.mipmap.aolv_moviesize_hs;
        return R.mipmap.aolv_moviesize_other;
    }

    public String GetContent_MovieSizeItemSubContent(long value)
    {
        // Any movie size not listed gives "".
        if (value == 50) return "3840x1920 15fps";
        if (value == 51) return "3840x1920 24fps";
        if (value == 52) return "1920x960 30fps";
        if (value == 53) return "1280x640 120fps";
        // the common and DV122 cameras' sizes, by their bit (32768, ..., 17179869184)
        if (value == 15) return "848x480 60p";
        if (value == 16) return "848x480 30p";
        if (value == 18) return "1280x720 30p";
        if (value == 19) return "1280x720 60p";
        if (value == 22) return "1920x1080 30p";
        if (value == 33) return "1440x1440";
        if (value == 34) return "2880x2880";
        return "";
    }

    /**
     * Frame-rate icons are keyed by the same movie-size values: 50 gives 15 fps, 51 24, 52 30 and
     * 53 120; any other value gives aolv_fps_other.
     */
    public int GetIcon_MovieFrameRate(long value)
    {
        if (value == 50) return R.mipmap.aolv_fps_15;
        if (value == 51) return R.mipmap.aolv_fps_24;
        if (value == 52) return R.mipmap.aolv_fps_30;
        if (value == 53) return R.mipmap.aolv_fps_120;
        return R.mipmap.aolv_fps_other;
    }

    /**
     * Aspect values 0, 1 and 2 have their own icons; any other value gets aolv_aspect_other.
     */
    public int GetIncon_AspectRatio(int value)
    {
        switch (value) {
            case 0: return R.mipmap.aolv_aspect_0;
            case 1: return R.mipmap.aolv_aspect_1;
            case 2: return R.mipmap.aolv_aspect_2;
            default: return R.mipmap.aolv_aspect_other;
        }
    }

    // time-lapse interval in seconds, 0 is off
    public int GetIcon_TimeLapse(int value)
    {
        // Zero and negative intervals both show the off icon; 5 shows the on icon.
        return (value <= 0) ? R.mipmap.aolv_timelapse_off : R.mipmap.aolv_timelapse_on;
    }

    public String GetContent_TimeLapseSubContent(int value)
    {
        // Example: 10 gives "10 sec" and -1 gives "OFF".
        return (value <= 0) ? "OFF" : String.format(Locale.ENGLISH, "%d sec", value);
    }

    public String GetContent_ColorFilterSubContent(long value)
    {
        // The long is narrowed to int before the switch, so only its low 32 bits are matched:
        // 4294967296 narrows to 0 and gives "Normal".
        switch ((int) value) {
            case 0: return "Normal";
            case 1: return "Vivid";
            case 2: return "Sepia";
            case 3: return "B&W";
            default: return "";
        }
    }

    // EV text from its common value: 30 gives "0.0", 43 gives "+1.3", 10 gives "-2.0"
    public String GetContent_EVOption(int value)
    {
        // tenth is the offset from 0 EV in tenths: 43 gives 13 and 17 gives -13.
        int tenth = value - 30;
        if (tenth == 0) return "0.0";
        // The sign is chosen from tenth and both digits come from its absolute value, so -13
        // prints "-1.3"; 14 gives -16 and "-1.6".
        return String.format(Locale.ENGLISH, "%s%d.%d", (tenth > 0) ? "+" : "-", Math.abs(tenth) / 10, Math.abs(tenth) % 10);
    }

    // shutter from its common value, the denominator of the exposure time: 250 gives "1/250", 0 (auto) "AUTO"
    public String GetContent_Shutter(int value)
    {
        // 0 is tested first and gives "AUTO"; 1 or any negative value gives one second, 1";
        // anything else becomes a fraction, so 250 gives "1/250".
        return (value == 0) ? "AUTO" : (value <= 1) ? "1\"" : "1/" + value;
    }
}
