package com.ao.sdk.AoCommon_device;

/**
 * The settings a common-protocol camera reports (response 1004): for each setting its current
 * value, and either the bit masks of the visible and available choices or the list of its items.
 * The native controller fills it; WifiComm122 keeps one up to date from DV122 replies.
 */
public class AoWiFiInfo {

    /** A setting whose choices are bits of a mask. */
    public static class cMaskPara {
        /**
         * The value holds the chosen bit; visible and available hold one bit per choice.
         */
        public int value;
        public int visible;
        public int available;
    }

    /** A setting whose choices are bits of a 64-bit mask. */
    public static class cLongMaskPara {
        /**
         * Same layout as cMaskPara, for settings whose choices can use bits above 31.
         */
        public long value;
        public long visible;
        public long available;
    }

    /** A setting whose choices are listed one by one; the first count items are valid. */
    public static class cItemPara {
        public int value;
        /**
         * Fixed room for at most 64 items.
         */
        public int[] items = new int[64];
        public int count;
    }

    public static class cEIS {
        public long selectable;
        public long on;
    }

    public static class cOIS {
        public int on;
    }

    /**
     * Mask settings: ConvertMap turns the single bit of each value into its index.
     */
    public cMaskPara wb = new cMaskPara();
    public cMaskPara flash = new cMaskPara();
    public cMaskPara cap_size = new cMaskPara();
    public cLongMaskPara mov_size = new cLongMaskPara();
    public cMaskPara img_quality = new cMaskPara();
    public cMaskPara self_cap_mode = new cMaskPara();
    public cMaskPara fov = new cMaskPara();
    public cLongMaskPara color_filter = new cLongMaskPara();
    public cLongMaskPara loop_record = new cLongMaskPara();
    public cMaskPara cap_op_mode = new cMaskPara();

    /**
     * Item settings: the constructor sets only their value; items and count are filled elsewhere.
     */
    public cItemPara ev = new cItemPara();
    public cItemPara iso = new cItemPara();
    public cItemPara shutter = new cItemPara();
    public cItemPara aperture = new cItemPara();
    public cItemPara time_lapse = new cItemPara();

    public cEIS eis = new cEIS();
    public cOIS mOISMode = new cOIS();

    /**
     * Single-value settings, copied as given.
     */
    public int cs_aspectratio;
    public int motion_detect;
    public int unfold_mode;
    public int notify_g_sensor;
    public int mNightView_Enable;
    public int burst_cap;

    /**
     * The current values of the item settings and of the single-value settings.
     */
    public AoWiFiInfo(int evValue, int isoValue, int shutterValue, int apertureValue,
                      int timeLapseValue, int csAspectRatio, int motionDetect, int unfoldMode,
                      int notifyGSensor, int nightViewEnable, int burstCap) {
        // Only values are set here; every mask, item list and count starts at zero until the
        // native controller fills it.
        ev.value = evValue;
        iso.value = isoValue;
        shutter.value = shutterValue;
        aperture.value = apertureValue;
        time_lapse.value = timeLapseValue;
        cs_aspectratio = csAspectRatio;
        motion_detect = motionDetect;
        unfold_mode = unfoldMode;
        notify_g_sensor = notifyGSensor;
        mNightView_Enable = nightViewEnable;
        burst_cap = burstCap;
    }
}
