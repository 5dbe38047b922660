/*
 * Each icon getter finds its value's index with Aof_IconIndex in a value list and uses that index
 * to pick from the matching icon array. The focus variants reuse the same value list with a second
 * icon array, so a value maps to the same position in both. The operating-mode getters use
 * switches instead. The text getters either hand the value to a new Aof_CameraInfo or format it
 * directly. The only instance state is the model name; all tables are static.
 */
package com.fenveno.pixproapp_common_liveview.resourece_map;

import com.fenveno.SDK.aofcameralib.Aof_CameraInfo;
import com.arcsoft.aofmediaplus.R;

/**
 * Maps the camera's parameter values to the icons and texts the live view shows. Each setting's
 * value list names, in its icons' order, the values (bits for white balance, sizes and colour;
 * EV in tenths, ISO, self-timer bits, aspect index, time-lapse seconds) an icon of their own
 * shows; any other value gets the setting's last icon, which shows no value. The texts come from
 * the SDK's Aof_CameraInfo, which names each value. One instance per live view, set to the
 * connected model.
 */
public class Aof_ResManager {

    /**
     * Shared instance: getInstance() makes it on first use or after deleteInstance, while
     * getInstance(int) always replaces it.
     */
    private static Aof_ResManager mInstance = null;

    private String mModelName = "";

    /**
     * Each ICON_ array has exactly one more entry than its VALUE_ list, because Aof_IconIndex
     * returns the list's length for an unknown value. Adding a value needs an icon inserted at the
     * same place, ahead of the last entry.
     */
    private static final int[] ICON_WB       = { R.drawable.commonapp_wb_awb, R.drawable.aof_wb_1, R.drawable.aof_wb_2,
                                                 R.drawable.aof_wb_3, R.drawable.aof_wb_4, R.drawable.aof_wb_5 };
    /**
     * Example: white balance 4 is found at index 2 and shows aof_wb_2. Value 3 is not listed, so
     * the search ends at 5 and shows aof_wb_5.
     */
    private static final long[] VALUE_WB     = { 1, 2, 4, 8, 16 };
    private static final int[] ICON_WB_FOCUS = { R.drawable.aof_wb_focus_0, R.drawable.aof_wb_focus_1, R.drawable.aof_wb_focus_2,
                                                 R.drawable.aof_wb_focus_3, R.drawable.aof_wb_focus_4, R.drawable.aof_wb_focus_5 };
    private static final int[] ICON_ISO       = { R.drawable.commonapp_iso_100, R.drawable.aof_iso_1, R.drawable.aof_iso_2,
                                                  R.drawable.aof_iso_3, R.drawable.aof_iso_4, R.drawable.aof_iso_5 };
    private static final long[] VALUE_ISO     = { 100, 200, 400, 800, 1600 };
    private static final int[] ICON_ISO_FOCUS = { R.drawable.aof_iso_focus_0, R.drawable.aof_iso_focus_1, R.drawable.aof_iso_focus_2,
                                                  R.drawable.aof_iso_focus_3, R.drawable.aof_iso_focus_4, R.drawable.aof_iso_focus_5 };
    /**
     * EV 20 is index 2 and shows commonapp_ev_p2. EV 0 or -10 runs past the list to index 4,
     * aof_ev_2.
     */
    private static final int[] ICON_EV        = { R.drawable.commonapp_ev_m3, R.drawable.commonapp_ev_m2, R.drawable.commonapp_ev_p2,
                                                  R.drawable.commonapp_ev_p3, R.drawable.aof_ev_2 };
    private static final long[] VALUE_EV      = { -30, -20, 20, 30 };
    private static final int[] ICON_SELFTIME       = { R.drawable.aof_selftime_0, R.drawable.aof_selftime_1, R.drawable.aof_selftime_2,
                                                       R.drawable.aof_selftime_3 };
    /**
     * Self-timer 2 picks aof_selftime_2. Any unlisted value, 4 for instance, ends at index 3 and
     * picks aof_selftime_3.
     */
    private static final long[] VALUE_SELFTIME     = { 0, 1, 2 };
    private static final int[] ICON_SELFTIME_FOCUS = { R.drawable.aof_selftime_focus_0, R.drawable.aof_selftime_focus_1,
                                                       R.drawable.aof_selftime_focus_2, R.drawable.aof_selftime_focus_3 };
    private static final int[] ICON_CSSIZE     = { R.drawable.aof_cssize_1, R.drawable.aof_cssize_2, R.drawable.aof_cssize_3,
                                                   R.drawable.aof_cssize_0 };
    private static final long[] VALUE_CSSIZE   = { 32, 1024, 16384 };
    // 848x480 60p and 30p, 1440x1440, 1280x720 30p and 60p, 1920x1080 30p
    private static final int[] ICON_MOVIESIZE  = { R.drawable.aof_moviesize_0, R.drawable.aof_moviesize_0, R.drawable.aof_moviesize_1,
                                                   R.drawable.aof_moviesize_2, R.drawable.aof_moviesize_2, R.drawable.aof_moviesize_2,
                                                   R.drawable.aof_moviesize_3 };
    /**
     * The last listed value is above Integer.MAX_VALUE, which is why the movie-size getters take a
     * long. Example: 65536 is index 1 and shares aof_moviesize_0 with 32768; 4194304 is index 5,
     * aof_moviesize_2; an unlisted size gets index 6, aof_moviesize_3.
     */
    private static final long[] VALUE_MOVIESIZE = { 32768L, 65536L, 8589934592L, 262144L, 524288L, 4194304L };
    // the 60p sizes
    private static final int[] ICON_FRAMERATE  = { R.drawable.aof_framerate_1, R.drawable.aof_framerate_1, R.drawable.aof_framerate_0 };
    /**
     * Looked up with a movie-size value, not a rate: 32768 or 524288 show aof_framerate_1, and
     * every other size shows aof_framerate_0.
     */
    private static final long[] VALUE_FRAMERATE = { 32768L, 524288L };
    private static final int[] ICON_COLORFILTER = { R.drawable.aof_color_0, R.drawable.aof_color_1, R.drawable.aof_color_2,
                                                    R.drawable.aof_color_3 };
    private static final long[] VALUE_COLORFILTER = { 1, 2, 4 };
    private static final int[] ICON_TIMELAPSE  = { R.drawable.aof_timelapse_0, R.drawable.aof_timelapse_1 };
    /**
     * Value 0 shows aof_timelapse_0; any other interval, such as 10 seconds, ends at index 1 and
     * shows aof_timelapse_1.
     */
    private static final long[] VALUE_TIMELAPSE = { 0 };
    // aspect index 1 is 4:3 (AofRemoteLiveViewBase's Aof_SwitchIndxToValue_AspectRatio)
    private static final int[] ICON_ASPECT     = { R.drawable.aof_aspect_0, R.drawable.aof_aspect_1 };
    /**
     * Index 1 shows aof_aspect_1, and every other index shows aof_aspect_0.
     */
    private static final long[] VALUE_ASPECT   = { 1 };

    public static Aof_ResManager getInstance() {
        if(mInstance == null) {
            mInstance = new Aof_ResManager();
        }
        return mInstance;
    }

    /**
     * The live view asks with 0 when it sets the model; a new instance starts then.
     */
    public static Aof_ResManager getInstance(int type) {
        // Drops the previous instance together with its model name, so the new one starts with an
        // empty name until Aof_SetModelName runs.
        mInstance = new Aof_ResManager();
        return mInstance;
    }

    public static void deleteInstance() {
        // The next getInstance() then builds a fresh instance; references that callers already
        // hold keep working on the old one.
        mInstance = null;
    }

    public void Aof_SetModelName(String modelName) {
        mModelName = modelName;
    }

    /*
     * Operating modes: 1 photo, 64 movie, 2048 continuous, 4096 burst, 8192 loop record.
     */
    public int getIcon_OpmodeOption(int opMode) {
        // Photo mode 1, and any mode not listed, falls to the default auto icon.
        switch(opMode) {
            case 64:   return R.drawable.aof_opmode_movie;
            case 2048: return R.drawable.aof_opmode_cont;
            case 4096: return R.drawable.aof_opmode_burst;
            case 8192: return R.drawable.aof_opmode_loop;
            default:   return R.drawable.pixproapp_common_lv_opmode_option_auto_click;
        }
    }

    public int getIcon_OpmodeFocusOption(int opMode) {
        switch(opMode) {
            case 64:   return R.drawable.aof_opmode_movie_focus;
            case 2048: return R.drawable.aof_opmode_cont_focus;
            case 4096: return R.drawable.aof_opmode_burst_focus;
            case 8192: return R.drawable.aof_opmode_loop_focus;
            default:   return R.drawable.aof_opmode_photo_focus;
        }
    }

    public int getIcon_OpmodeNoBg(int opMode) {
        switch(opMode) {
            case 64:   return R.drawable.aof_opmode_movie_nobg;
            case 2048: return R.drawable.aof_opmode_cont_nobg;
            case 4096: return R.drawable.aof_opmode_burst_nobg;
            case 8192: return R.drawable.aof_opmode_loop_nobg;
            default:   return R.drawable.aof_opmode_photo_nobg;
        }
    }

    /**
     * Every item count gets the same background drawable, and so does the vertical variant below.
     */
    public int getIcon_OptionListHorizontalBg(int itemCount) {
        return R.drawable.aof_optionlist_bg;
    }

    public int getIcon_OptionListVerticalBg(int itemCount) {
        return R.drawable.aof_optionlist_bg;
    }

    public int getIcon_WBOption(int wb) {
        return ICON_WB[Aof_IconIndex(VALUE_WB, wb)];
    }

    public int getIcon_WBFocusOption(int wb) {
        return ICON_WB_FOCUS[Aof_IconIndex(VALUE_WB, wb)];
    }

    public int getIcon_SelfTimeOption(int selfTime) {
        return ICON_SELFTIME[Aof_IconIndex(VALUE_SELFTIME, selfTime)];
    }

    public int getIcon_SelfTimeFocusOption(int selfTime) {
        return ICON_SELFTIME_FOCUS[Aof_IconIndex(VALUE_SELFTIME, selfTime)];
    }

    public int getIcon_ISOOption(int iso) {
        return ICON_ISO[Aof_IconIndex(VALUE_ISO, iso)];
    }

    public int getIcon_ISOFocusOption(int iso) {
        return ICON_ISO_FOCUS[Aof_IconIndex(VALUE_ISO, iso)];
    }

    public int getIcon_EVOption(int ev) {
        return ICON_EV[Aof_IconIndex(VALUE_EV, ev)];
    }

    public int getIcon_CsSize(int csSize) {
        return ICON_CSSIZE[Aof_IconIndex(VALUE_CSSIZE, csSize)];
    }

    public int getIcon_TimeLapse(int seconds) {
        return ICON_TIMELAPSE[Aof_IconIndex(VALUE_TIMELAPSE, seconds)];
    }

    public int getIcon_MovieSize(long movieSize) {
        return ICON_MOVIESIZE[Aof_IconIndex(VALUE_MOVIESIZE, movieSize)];
    }

    public int getIcon_MovieFrameRate(long movieSize) {
        return ICON_FRAMERATE[Aof_IconIndex(VALUE_FRAMERATE, movieSize)];
    }

    public int getIcon_ColorFilter(long colorFilter) {
        return ICON_COLORFILTER[Aof_IconIndex(VALUE_COLORFILTER, colorFilter)];
    }

    public int getIncon_AspectRatio(int index) {
        return ICON_ASPECT[Aof_IconIndex(VALUE_ASPECT, index)];
    }

    public String getContent_EVOption(int ev) {
        // Each text getter builds a new Aof_CameraInfo per call and returns its text for the
        // value, so nothing is cached here.
        return new Aof_CameraInfo(1).AOF_GetDSC_EV_Content_At(ev);
    }

    public String getContent_Shutter(int shutter) {
        return new Aof_CameraInfo(3).AOF_GetDSC_SHUTTER_Content_At(shutter);
    }

    public String getContent_CsSizeItemSubContent(int csSize) {
        return new Aof_CameraInfo(10).AOF_GetDSC_CSSIZE_Content_At(csSize);
    }

    public String getContent_MovieSizeItemSubContent(long movieSize) {
        return new Aof_CameraInfo(11).AOF_GetDSC_MOVIESIZE_Content_At(movieSize);
    }

    public String getContent_ColorFilterSubContent(long colorFilter) {
        return new Aof_CameraInfo(14).AOF_GetDSC_COLORFILTER_Content_At(colorFilter);
    }

    /**
     * Time-lapse interval in whole seconds; 0 is off.
     */
    public String getContent_TimeLapseSubContent(int seconds) {
        // Example: 0 gives "OFF" and 10 gives "10 s".
        return seconds == 0 ? "OFF" : seconds + " s";
    }

    /*
     * Icon index of a value: its place in the setting's value list, else the icon after them.
     */
    private int Aof_IconIndex(long[] values, long value) {
        // Linear search on longs, so an int argument is widened before comparing: -30 matches
        // VALUE_EV[0]. When values repeat, the first match wins. A miss returns values.length,
        // which is a valid index only because each icon array is one entry longer.
        int i = 0;
        while(i < values.length && values[i] != value) {
            i++;
        }
        return i;
    }
}
