package com.fenveno.pixproapp_common_liveview;

import android.util.Log;

/**
 * The app's log: flow_* for the program's course, data_* for the values it handles.
 */
public class Aof_LogCat {
    /**
     * All five methods go straight to android.util.Log. flow and data differ only in name, not in
     * output.
     */
    public static void flow_d(String tag, String msg) {
        Log.d(tag, msg);
    }
    public static void flow_i(String tag, String msg) {
        Log.i(tag, msg);
    }
    public static void flow_e(String tag, String msg) {
        Log.e(tag, msg);
    }
    public static void data_i(String tag, String msg) {
        Log.i(tag, msg);
    }
    public static void data_e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
