package com.ao.utility;

import android.util.Log;

/**
 * Log helper of the app screens: each level hands on to android.util.Log with the caller's tag.
 * throwError stops the flow that reached a case it cannot handle.
 */
public class AoDBug {

    /**
     * Each level passes the tag and the message straight to Log.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Never returns; the unchecked exception ends the caller's flow unless someone catches it.
     */
    public static void throwError(String msg) {
        throw new RuntimeException(msg);
    }
}
