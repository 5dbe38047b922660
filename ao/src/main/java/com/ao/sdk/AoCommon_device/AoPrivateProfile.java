package com.ao.sdk.AoCommon_device;

/**
 * The camera's power and Wi-Fi saving times (response 1022), each a current value with the list
 * of its items; the first count items are valid.
 */
public class AoPrivateProfile {

    public static class cSavingTime {
        public int value;
        /**
         * Fixed at 32 slots. The ones at count and beyond stay 0.
         */
        public int[] items = new int[32];
        public int count;
    }

    public cSavingTime power_saving_time = new cSavingTime();
    public cSavingTime wifi_saving_time = new cSavingTime();

    public AoPrivateProfile() {
    }
}
