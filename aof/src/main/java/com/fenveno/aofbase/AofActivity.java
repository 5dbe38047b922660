/*
 * Keeps a connected camera from timing out by posting a notify command, through a Handler, to the
 * camera manager while the user stays active. All state is static and shared by every instance.
 * refreshKeepAliveParams reads the camera's power-off and Wi-Fi-off values, derives a tick
 * interval and an idle limit, and schedules a fixed-rate Timer whose RepeatedTask decides on each
 * tick whether to post the notify Runnable. The refresh is driven in order:
 * KeepAliveRefreshProfileCallback posts mRefreshProfileCallback, which raises the renewing flag
 * and requests the private profile; a later GetPrivateProfileData call sees the flag, clears it
 * and refreshes. onUserInteraction stamps the time and may restart notifies, and
 * removeKeepAliveTimer resets everything.
 */
package com.fenveno.aofbase;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenveno.SDK.aofcameralib.AofCamManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Because every field is static, all instances share one timer, one set of flags and one camera
 * manager, and each constructor call replaces that manager.
 */
public class AofActivity
{
//***** control MAGIC define *****//
	protected static boolean mIsDVmode = true;
    protected static boolean mIsCameraAvailable = false;
    private static String LOG_TAG = "[CommonApp]" + AofActivity.class.getSimpleName();

    private static boolean mIsLogTracing = false;

//***************************** control keep alive noti mechanism **************************//
	private static long mKeepAliveInterval = 18000;	// default is  18000ms
	/**
	 * Idle limit in ms: the smaller positive off value times 1000.
	 */
	private static long mKeepAliveLimitTime = 0;
	/**
	 * Idle time counted in steps of one tick while notifies are suspended, reset to 0 whenever a
	 * notify is posted.
	 */
	private static long mKeepAliveEclipsedTime = 0;
	/**
	 * Period the timer was last scheduled with, or -1 when none, so createKeepAliveTimer
	 * reschedules only when the interval changes.
	 */
	private static long mKeepAliveTimeout = -1;
	/**
	 * nanoTime of the last interaction, or -1 when unset, in which case RepeatedTask treats the
	 * user as active.
	 */
	private static long mlastInteraction = -1;
	
	private static Timer mKeepAliveTimer = null;
	private static boolean mIsKeepAlive = true;
	private static boolean mIsInvokingRenewingParams = false;
	private static boolean mIsKeepAliveNotificationEnable = false;
	private static boolean mIsBackgroundNotifyKeepAlive = false;
	
	private static AofCamManager mCamManager = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so the
     * posted Runnables run there and not on the Timer thread.
     */
    protected static Handler mMsgHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        }
    };
    
    private static Runnable mKeepAliveCallback = new Runnable()
	{
		@Override
		public void run()
		{
				if( mCamManager!=null )
				{
					if(mIsLogTracing)	Log.w(LOG_TAG, "send keep alive notify cmd to DSC");
					mCamManager.Aof_Camera_SendAppNotify2DSC(-1879039997);
				}
				else
				{
					if(mIsLogTracing)	Log.e(LOG_TAG, "... mAofCamController==NULL in mKeepAliveCallback ");
				}
			if(mIsLogTracing)	Log.w(LOG_TAG, "mKeepAliveCallback.run()");
		}
	};
    
	protected static Runnable mRefreshProfileCallback = new Runnable()
	{
		@Override
		public void run()
		{
			// The flag must be raised before the profile request so that GetPrivateProfileData,
			// called afterwards, knows to refresh the keep-alive parameters.
			InvokingRenewingParams();
			if( mCamManager!=null )
			{
				mCamManager.Aof_Camera_GetPrivateProfile();
			}
		}
	};

	public AofActivity(AofCamManager camManager)
	{
		mCamManager = camManager;
	}
	
	public void overrideLollipopPendingFadeTransition()
    {
        if (Build.VERSION.SDK_INT >= 21) {
        }
    }
	
	protected static void InvokingBkgndKeepAliveNotificaion( boolean isBackgroundNotify )
	{
		synchronized( AofActivity.class )
		{
			mIsBackgroundNotifyKeepAlive = isBackgroundNotify;
			if(mIsLogTracing)	Log.w(LOG_TAG, "... mIsBackgroundNotifyKeepAlive : " + mIsBackgroundNotifyKeepAlive);
		}
	}
	
	private static void InvokingRenewingParams()
	{
		synchronized( AofActivity.class )
		{
			mIsInvokingRenewingParams = true;
			if(mIsLogTracing)	Log.w(LOG_TAG, "... mIsInvokingRenewingParams : " + mIsInvokingRenewingParams);
		}
	}
	
	private void createKeepAliveTimer()
	{
		if( mKeepAliveTimer==null )
		{
			mKeepAliveTimer = new Timer();
			if(mIsLogTracing)	Log.w(LOG_TAG, "... new mKeepAliveTimer+");
			mKeepAliveTimeout = -1;
		}
		// A new timer resets the stored period to -1, so this comparison always schedules on it;
		// the first tick comes after 1 ms.
		if( mKeepAliveTimeout !=mKeepAliveInterval )
		{
			mKeepAliveTimeout = mKeepAliveInterval;
			mKeepAliveTimer.scheduleAtFixedRate( new RepeatedTask(), 1, mKeepAliveTimeout );
			if(mIsLogTracing)	Log.w(LOG_TAG, "... mKeepAliveTimer new schedule:" + mKeepAliveTimeout);
		}
	}
	
	private void removeKeepAliveTimer()
	{
		if (mKeepAliveTimer != null)
		{
			mKeepAliveTimer.cancel();
			mKeepAliveTimer = null;
			if(mIsLogTracing)	Log.w(LOG_TAG, "stop mKeepAliveTimer");
		}
		// Drops any notify still queued, so none runs after teardown.
		mMsgHandler.removeCallbacks(mKeepAliveCallback);
		if(mIsLogTracing)	Log.w(LOG_TAG, "remove mKeepAliveTimer");
		
		mKeepAliveTimeout = -1;
		mlastInteraction = -1;
		
		mIsKeepAlive = true;
		mIsInvokingRenewingParams = false;
		mIsKeepAliveNotificationEnable = false;
		mIsBackgroundNotifyKeepAlive = false;
	}
	
	private void refreshKeepAliveParams()
	{
		synchronized( AofActivity.class )
		{
			if( mCamManager==null ){
				return;
			}
			int powerOffValue = mCamManager.Aof_Camera_GetCurPowerOffValue();
			int wifiOffValue = mCamManager.Aof_Camera_GetCurWifiOffValue();
			
			if(mIsLogTracing)	Log.w(LOG_TAG, "... pv:" + powerOffValue + " , wpv:" + wifiOffValue);
			// Keep-alive is needed when either off value is positive; both at 0 tears everything
			// down.
			mIsKeepAliveNotificationEnable = ( powerOffValue>0 || wifiOffValue>0 )? true : false;
			if(mIsLogTracing)	Log.w(LOG_TAG, "... mIsKeepAliveNotificationEnable : " + mIsKeepAliveNotificationEnable);
			if( mIsKeepAliveNotificationEnable )
			{
				mMsgHandler.postDelayed(mKeepAliveCallback, 0);	// reset keep alive timer !
				mKeepAliveEclipsedTime = 0;
				mIsKeepAlive = true;
				if(mIsLogTracing)	Log.w(LOG_TAG, "... refreshKeepAliveParams(): mMsgHandler post mKeepAliveCallback");
				// Example: power 0 and Wi-Fi 300 give an interval of max(10,30)*1000 = 30000 ms
				// and a limit of 300000 ms; 600 and 120 use 120 and give 12000 and 120000; a value
				// of 50 gives max(10,5), so 10000 ms.
				if( powerOffValue==0 )
				{
					mKeepAliveInterval = Math.max(10, wifiOffValue/10) * 1000;
					mKeepAliveLimitTime = wifiOffValue * 1000;
				}
				else if( wifiOffValue==0 )
				{
					mKeepAliveInterval = Math.max(10, powerOffValue/10) * 1000;
					mKeepAliveLimitTime = powerOffValue * 1000;
				}
				else
				{
					mKeepAliveInterval = Math.max(10, Math.min(powerOffValue, wifiOffValue) / 10) * 1000;
					mKeepAliveLimitTime = Math.min(powerOffValue, wifiOffValue) * 1000;
				}
				if(mIsLogTracing)	Log.w(LOG_TAG, "... mKeepAliveInterval : " + mKeepAliveInterval );
				createKeepAliveTimer();
			}
			else {
				removeKeepAliveTimer();
			};
		}
	}
    
	protected void onResume()
	{
//	***** control keep alive noti mechanism*****
//		start keep alive timer
		synchronized( AofActivity.class )
		{
			// Starts the interaction time a fixed nanosecond offset before now; no task is
			// scheduled here, only createKeepAliveTimer adds one.
			mlastInteraction = (System.nanoTime() - 64771072);
			if(mKeepAliveTimer == null)
			{
				mKeepAliveTimer = new Timer();
				if(mIsLogTracing)	Log.w(LOG_TAG, "... new mKeepAliveTimer*");
			}
		}
	}

	protected void onDestroy()
	{
		removeKeepAliveTimer();
	}
	
	public void onUserInteraction()
	{
//	***** control keep alive noti mechanism*****
		synchronized( AofActivity.class )
		{
			mlastInteraction = (System.nanoTime());
			if(mIsLogTracing)	Log.w(LOG_TAG, "... onUserInteraction : " + mlastInteraction);
			// bring mKeepAliveCallback back in the condiction
			if( mIsKeepAliveNotificationEnable && !mIsBackgroundNotifyKeepAlive && (mKeepAliveEclipsedTime) + mKeepAliveTimeout >= mKeepAliveLimitTime )
			{
				mMsgHandler.postDelayed(mKeepAliveCallback, 0);
				mKeepAliveEclipsedTime = 0;
				mIsKeepAlive = true;
				if(mIsLogTracing)	Log.w(LOG_TAG, "... onUserInteraction(): mMsgHandler post mKeepAliveCallback");
			}
		}
	}
	
	private class RepeatedTask extends TimerTask
	{
        private long now = -1;
		@Override
		public void run() 
		{
			// In background-notify mode notifies never stop; otherwise idle time in ms
			// (nanoseconds divided by 1000000) longer than one period suspends them.
			if( mIsKeepAliveNotificationEnable )
			{
                if (mIsBackgroundNotifyKeepAlive)
                {
                    mIsKeepAlive = true;
                }
                else
                {
                    now = System.nanoTime();
                    if (mlastInteraction != -1 && (now-mlastInteraction)/1000000 > mKeepAliveTimeout)
                        mIsKeepAlive = false;
                    else
                        mIsKeepAlive = true;
                }
			}
			else {
				mIsKeepAlive = false;
			}
			
//			*********************** tune keep alive timer *****************************************
			if( mIsKeepAlive )
			{
				mMsgHandler.postDelayed(mKeepAliveCallback, 0);
				mKeepAliveEclipsedTime = 0;
			}
			else if( mKeepAliveEclipsedTime >= mKeepAliveLimitTime ) {
				if(mIsLogTracing)	Log.w(LOG_TAG, "... stop counting mKeepAliveEclipsedTime:" + mKeepAliveEclipsedTime);
			}
			else {
				mKeepAliveEclipsedTime+=mKeepAliveTimeout;
				if(mIsLogTracing)	Log.w(LOG_TAG, "... go on counting mKeepAliveEclipsedTime:" + mKeepAliveEclipsedTime);
			}
		}
	}
	
	/**
	 * Acts only on the first call after mRefreshProfileCallback ran; later calls find the flag
	 * cleared and do nothing.
	 */
	public void GetPrivateProfileData()
	{
		// for disable any keep alive action in renew parameters
		if(mIsInvokingRenewingParams)
		{
			mIsInvokingRenewingParams = false;
			refreshKeepAliveParams();
		}
	}
	
// Aof Skills
	public void KeepAliveRefreshProfileCallback(long timeout)
	{
		// timeout is the delay in ms before the profile refresh runs on mMsgHandler.
		mMsgHandler.postDelayed(mRefreshProfileCallback, timeout);
	}

	public void KeepAliveonUserInteraction()
	{
		onUserInteraction();
	}


};
