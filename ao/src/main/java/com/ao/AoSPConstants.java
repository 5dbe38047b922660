package com.ao;

/**
 * Keys shared between the activities: intent extras and SharedPreferences entries.
 */
public class AoSPConstants {
    /** Intent extra naming the activity that started the next one (its simple class name). */
    public static final String KEY_STARTUP_ACTIVER = "ao.sp360vr.startup.activer";
    /** SharedPreferences entry holding the live view's touch-focus setting. */
    public static final String KEY_AOLIVEVIEW_TOUCH_FOCUS_VALUE = "ao.sp360vr.AoLiveView.touchfocus.value";
}
