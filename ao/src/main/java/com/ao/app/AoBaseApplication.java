package com.ao.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The program's Application. It counts the started activities of this app, so an activity's
 * onStop can tell whether the whole app has left the foreground, and it remembers the SSID of
 * the network on which the last device connection was made.
 */
public class AoBaseApplication extends Application {

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts the app's
     * activities now between those two calls. Lifecycle callbacks run on the main thread, so a
     * plain int needs no lock.
     */
    private int mStartedActivities = 0;
    private String mPreConnectedSSID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, before any activity of the app starts, so no start is missed and
        // the count never goes below zero.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity activity) {
                mStartedActivities++;
            }
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivities--;
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * A stopping activity is taken off the count in its super.onStop(). When one activity of this
     * app hands over to another, the new one has started before the old one stops, so the count
     * stays above zero.
     */
    public boolean isAppStillInForeground() {
        return mStartedActivities > 0;
    }

    public void setPreConnectedSSID(String ssid) {
        mPreConnectedSSID = ssid;
    }
}
