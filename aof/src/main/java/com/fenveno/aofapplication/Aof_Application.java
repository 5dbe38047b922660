package com.fenveno.aofapplication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application: knows whether one of its activities is on screen (the base activity keeps the camera
 * session only while it is), the live-view mode the user last chose, and which one-time notices were shown.
 */
public class Aof_Application extends Application
{
	/**
	 * This counts started minus stopped activities. Only the lifecycle callbacks change it.
	 */
	private int mStartedActivities = 0;
	private int mCurLvMode = 0;
	/**
	 * It is static, so the flag holds for the whole process, not just this instance.
	 */
	private static boolean mGPSDlgAsked = false;
	private boolean mPWRSaveDlgAsked = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			// When moving from one screen to another, the new one starts before the old one stops,
			// so the count briefly reaches 2.
			public void onActivityStarted(Activity activity) { mStartedActivities++; }
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) { mStartedActivities--; }
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	/** True while at least one activity of the app is started (visible). */
	public boolean IsAppInForeground()
	{
		return mStartedActivities > 0;
	}

	/** True when, besides the activity starting now, another of the app's activities is still visible: the
	 * app came from one of its own screens, not from the background. */
	public boolean IsAppAlreadyInForeground()
	{
		return mStartedActivities > 1;
	}

	/** The location notice is offered once per run of the app. */
	public static boolean Aof_NeedToShowGPSDlg()
	{
		boolean need = !mGPSDlgAsked;
		mGPSDlgAsked = true;
		return need;
	}

	/** The power-saving notice is offered once per run of the app. */
	public boolean Aof_NeedToShowPWRSaveDlg()
	{
		boolean need = !mPWRSaveDlgAsked;
		mPWRSaveDlgAsked = true;
		return need;
	}

	public void Aof_SetCurLvMode(int mode)
	{
		mCurLvMode = mode;
	}

	public int Aof_GetCurLvMode()
	{
		return mCurLvMode;
	}
}
