// Stand-in for com.google.vr.cardboard.ThreadUtils of the Google VR SDK, which no registry serves.
// Only the one method the apps call: runOnUiThread, which runs the task on the main thread.
package com.google.vr.cardboard;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
