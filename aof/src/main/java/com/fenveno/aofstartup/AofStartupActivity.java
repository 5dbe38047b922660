/*
 * Acts as the entry screen that places either a session page or a session-error page in
 * R.id.startupContainer. It is entered in three ways. A normal launch shows the session page. An
 * NFC NDEF intent reads the device SSID, password and IP from the tag and writes the phone's
 * details back when the phone is not on that SSID. A SESSION_ERROR intent carries a device name
 * and password and shows the error page. onResume registers a broadcast receiver and chooses the
 * UI state; onPause unregisters it. The error page's buttons come back through PressButton, which
 * either broadcasts a playback request or retries with a stored password. The receiver then starts
 * playback, image copying or live view and finishes this activity.
 */
package com.fenveno.aofstartup;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenveno.SDK.aof_nfc.Aof_Dsc_Info;
import com.fenveno.SDK.aof_nfc.Aof_Mobile_Info;
import com.fenveno.SDK.aof_nfc.Aof_Nfc_Manager;
import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.SDK.net.WifiRoamer;
import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.aofbase.SessionErrorPage;
import com.fenveno.pixproapp_common_liveview.AofRemoteLiveViewBase;
import com.fenveno.playback.AofCopyOldAppImages;
import com.fenveno.playback.AofPlaybackActivity;
import com.arcsoft.aofmediaplus.R;

public class AofStartupActivity extends Aof_BaseActivity
							    implements SessionErrorPage.FragCallback                // the activity has implements the interface for the fragment
{
/* Used for log */
	private final String LOG_TAG							  = "[CommonApp]AofStartupActivity";
	
/* Used for exit timeout after pressing back */
	private final int INTERVAL_TIMEOUT                        = 4000;
	
/* First run key */
    private final String FIRST_RUN                            = "FIRST_RUN";
	
/* Status */
	private boolean mbNFCTouch                                = false;
	/**
	 * Set in onPause so that the next onResume does not rerun the manual start path; after a pause
	 * only an NFC touch rebuilds the UI.
	 */
	private boolean mbPause                                   = false;
	/**
	 * Set by the retry button and consumed once by InitDataPackage, which clears it while packing
	 * the re-connect bundle.
	 */
	private boolean mbReConnect                               = false;
	/**
	 * Set when launched with the SESSION_ERROR action; the next onResume clears it and shows the
	 * error page before any other path.
	 */
	private boolean mbStartbyActivity                         = false;                  // this state flag for start this page by activity
	
/* back flag */
	private int mPressBackCount                               = 0;
	
/* Status for UI change */
	enum STARTUP_STATE {NONE, SESSION, SESSION_ERROR}
	/**
	 * Together with mPreviousState this is only logged and switched on inside UpdateUI.
	 */
	private STARTUP_STATE mCurrentState                       = STARTUP_STATE.NONE;    // UI current state
	private STARTUP_STATE mPreviousState                      = STARTUP_STATE.NONE;    // UI previous state
	
/* Camera Manager */
	public  AofCamManager AOFCamMgr                           = null;                  // this is cam management
	
/* Message dispatcher */
	private DispatchHandler Dispatcher                        = new DispatchHandler();
	
/* Used to receive relative return status */
	private IntentMessageReceiver IMR                         = new IntentMessageReceiver();
	
/* Fragment objects */
	private Fragment FragSessionPage                          = new SessionPage();
	/**
	 * Each fragment is created once per activity instance; FragSessionPage may later be replaced
	 * by the instance the fragment manager already holds under the SESSION tag.
	 */
	private Fragment FragSessionErrorPage                     = new SessionErrorPage();
	
/* WiFi manager */
	private WifiRoamer WifiMgr                                = null;                   // WiFi Roamer object.
	
/* Connect related info */
	private String mDeviceSSID;
	private String mDevicePWD;
	/**
	 * Only filled from an NFC tag and only written to the log.
	 */
	private String mDeviceIP;
	
/* For higt temperature */
	boolean   caseByHighTemperature                           = false;
    /**
     * Kept in a field so onPause can dismiss the dialog if it is still showing.
     */
    private AlertDialog mHighTemp_Dlg                         = null;
	
/* when activity do creating */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i(LOG_TAG, "onCreate +");
		super.onCreate(savedInstanceState);

		/* Hide the status bar . */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		/* Remove title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/* set layout */
		setContentView(R.layout.aof_startup_activity);
		
		/* Init resources */
		InitResources();
		
		// getAction() can be null for an explicit launch, so it is checked before either equals
		// call.
		if(getIntent().getAction() != null)
		{
			if(getIntent().getAction().equals("android.nfc.action.NDEF_DISCOVERED"))
			{
				// Reuses the same NFC path that a later tag touch takes. It runs after
				// InitResources because NFCHandshake depends on WifiMgr.
				onNewIntent(getIntent());
			}
			else if(getIntent().getAction().equals(SessionErrorPage.SESSION_ERROR))
			{
				mDeviceSSID = getIntent().getStringExtra("DEVICE_NAME");
				mDevicePWD  = getIntent().getStringExtra("DEVICE_PWD");
				// The high-temperature flag defaults to false and is consumed by UpdateUI, which
				// shows the warning dialog once and clears the flag.
				caseByHighTemperature = getIntent().getBooleanExtra("aof.high.temperature.error.get", false);
				
				/* set flag */
				mbStartbyActivity = true;
			}
		}

		Log.i(LOG_TAG, "onCreate -");
	}

/* Init resources */
	private void InitResources()
	{
		/* get cam manager from base activity */
		AOFCamMgr = mCamManager_Base;
		
		/* Instantiate WiFi Roamer. */
		WifiMgr = new WifiRoamer(this);
        // The regex "\\." splits on literal dots, so for
        // "com.fenveno.aofstartup.AofStartupActivity" the array has 4 elements and the last one,
        // "AofStartupActivity", becomes the owner name.
        String[] strings = getClass().getName().split(String.format("\\."));
        WifiMgr.SetOwnerName(strings[strings.length - 1]);
		
		// While the phone's hotspot is on, Wi-Fi is left alone; otherwise station Wi-Fi is
		// switched on if it is off.
		if (WifiMgr.IsWifiApEnabled() == false)
		{
			if (WifiMgr.IsWifiEnabled() == false)
			{
				WifiMgr.SetWifiEnabled(true);
			}
		}
	}
	
/* when activity recall create, like NFC encoding */
	@Override
	protected void onNewIntent(Intent intent)
    {
	    super.onNewIntent(intent);

	    // Cleared first so that any non-NFC intent leaves the activity in the non-NFC state.
	    mbNFCTouch = false;
	    if (intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED))
	    {
	    	Log.i(LOG_TAG, "NFC touch strarting...");
	    	mbNFCTouch = true;
	    	NFCHandshake(intent);
	    }
	}
	
/* Handle NFC Intent */
	private void NFCHandshake(Intent intent)
	{
		Log.i(LOG_TAG, "NFCHandshake +");

		/* Create object of Aof_Nfc_Manager. */
		Aof_Nfc_Manager nfc_manager = new Aof_Nfc_Manager();
		// The device SSID, password and client IP all come from the tag read here and replace any
		// values held before.
		Aof_Dsc_Info dsc_info = nfc_manager.Aof_GetTagInfo(intent);
		mDeviceSSID = dsc_info.Dsc_SSID;
		mDevicePWD = dsc_info.Dsc_PWD;
		mDeviceIP = dsc_info.Client_IP;
		// The password is logged as a fixed mask rather than its value.
		Log.i(LOG_TAG, String.format("Info: %s, %s, %s, %s", mDeviceSSID, "***", mDeviceIP, nfc_manager.Aof_Get_DscInfo().Dsc_Tag_Type));
		
		/* write phone info to tag if not connected to the device SSID */
        String ssid = null;
        if (WifiMgr.IsConnected() == true)
        	ssid = WifiMgr.GetConnectionInfo().getSSID().replaceAll("\"", "");
		// Uses contains rather than equals, so a connection SSID that merely includes the device
		// SSID counts as already connected and the tag is not written.
		if (ssid == null || !ssid.contains(mDeviceSSID))
		{
            // Every field except the MAC address stays empty unless the hotspot is on, so a phone
            // in station mode writes only its MAC to the tag.
            Aof_Mobile_Info mobile_info = new Aof_Mobile_Info();
            mobile_info.MobileDevice_SSID = "";
            mobile_info.MobileDevice_PWD = "";
            mobile_info.MobileDevice_IP = "";
            mobile_info.MobileDevice_wifi_ch = "";
            mobile_info.MobileDevice_MAC = WifiMgr.GetMacAddress();
            if (WifiMgr.IsWifiApEnabled())
            {
            	mobile_info.MobileDevice_SSID = WifiMgr.GetWifiApSSID();
            	mobile_info.MobileDevice_PWD = WifiMgr.GetWifiApPassword();
            	String strBroadCastAddr = WifiMgr.GetBroadcastAddr().toString();
            	mobile_info.MobileDevice_IP = strBroadCastAddr.substring(1, strBroadCastAddr.lastIndexOf(".")) + ".100";
            	mobile_info.MobileDevice_wifi_ch = "11";
            }
            // The write result only selects the toast: a short one on success and a long one on
            // failure.
            if (nfc_manager.Aof_WritePhoneInfoToTag((Tag)intent.getParcelableExtra(NfcAdapter.EXTRA_TAG), mobile_info))
            	Toast.makeText(this, getString(R.string.STR_nfc_switch_connection), Toast.LENGTH_SHORT).show();
            else 
            	Toast.makeText(this, getString(R.string.STR_nfc_tag_failed), Toast.LENGTH_LONG).show();
        }

		Log.i(LOG_TAG, "NFCHandshake -");
	}

/* Handle application exit event */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
		    mPressBackCount++;
		    // The first press shows a hint and schedules a reset after INTERVAL_TIMEOUT (4000 ms).
		    // A second press before the reset finishes the activity. For example, presses at 0 s
		    // and 2 s exit, but presses at 0 s and 5 s count as 1 and then 1 again.
		    if(mPressBackCount == 1)
		    {
		    	/* if press back again, exit application */
		        Toast.makeText(AofStartupActivity.this, R.string.STR_notice_press_back_exitapp, Toast.LENGTH_SHORT).show();
		        
		        /* add timeout mechanism */
		        Dispatcher.postDelayed(new Runnable()
		        {
	                @Override
	                public void run()
	                {
	                    mPressBackCount = 0;
	                }
		        }, INTERVAL_TIMEOUT);
		    }
		    else if(mPressBackCount >= 2)
		    {
		        finish();
		    }
		    // Consuming every Back press stops the default handling, so only the two-press rule
		    // can finish the activity.
		    return true;
		}
		else 
		{
		    return super.onKeyDown(keyCode, event);
	    }
	}

/* when activity resume */
	@Override
	protected void onResume()
	{
		Log.i(LOG_TAG, "onResume +");
		super.onResume();
		
		/* check permission */
		if(!IsNeedSpecialPermission())
		{
		    /* load some resources */
		    LoadResources();
		    
		    /* arrange UI depend on both NFC status or manual */
		    if (mbStartbyActivity)
		    {
		    	// A launch with SESSION_ERROR takes priority over NFC and manual start, and is
		    	// handled only once because the flag is cleared here.
		    	mbStartbyActivity = false;    // reset flag
		    	UpdateUI(STARTUP_STATE.SESSION_ERROR);
		    }
		    else if (mbPause)
	        {
	        	// After a pause without an NFC touch, nothing is rebuilt and the fragment shown
	        	// before the pause stays. When the activity is reused, onNewIntent runs before
	        	// this point, so a fresh tag touch sets mbNFCTouch first.
	        	mbPause = false;
	        	if (mbNFCTouch)
	            	StartingViaNFC();
	        }
	        else
	        {
	        	if (mbNFCTouch)
	                StartingViaNFC();
	        	else
	        		StartingViaManual();
	        }
		}
		
		Log.i(LOG_TAG, "onResume -");
	}
	
/* Load resources */
	private void LoadResources()
	{
		// Registered on every resume and unregistered in onPause under the same permission check,
		// so the two calls stay paired.
		Log.i(LOG_TAG, "LoadResources +");
		
		/* register message */
		IntentFilter intentFilter = new IntentFilter("StartActivityPlayback");
		intentFilter.addAction("StartActivityLiveview");
		intentFilter.addAction(SessionErrorPage.SESSION_ERROR);
        /* Register intent message receiver. */
        registerReceiver(IMR, intentFilter);
                
		Log.i(LOG_TAG, "LoadResources -");
	}
/* enter app manually */
	private void StartingViaManual()
	{
		Log.i(LOG_TAG, "StartingViaManual +");

		if (WifiMgr.IsWifiApEnabled())
		{
			// With the phone's hotspot on, the hotspot name is used as the device name.
			mDeviceSSID = WifiMgr.GetWifiApSSID();
			
			/* wait a moment */
			try 
			{
                // This sleep blocks the calling thread, here the UI thread, for 500 ms before the
                // session page is shown.
                Thread.sleep(500);
            }
			catch (InterruptedException e) 
			{
                e.printStackTrace();
            }
			
			/* update UI */
            UpdateUI(STARTUP_STATE.SESSION);
		}
		else
		{
			// When not connected, mDeviceSSID keeps whatever value it had before, possibly null.
			if (WifiMgr.IsConnected())
	            mDeviceSSID = WifiMgr.GetConnectionInfo().getSSID().replaceAll("\"", "");

			/* update UI */
	        UpdateUI(STARTUP_STATE.SESSION);
		}
		
		Log.i(LOG_TAG, "StartingViaManual -");
	}
	
/* enter app via NFC */
	private void StartingViaNFC()
	{
		Log.i(LOG_TAG, "StartingViaNFC +");
		
		// Both branches end in the SESSION state; the only difference is that without a hotspot,
		// station Wi-Fi is switched on first.
		if (WifiMgr.IsWifiApEnabled())
		{
			/* update UI */
			UpdateUI(STARTUP_STATE.SESSION);
        }
		else
		{
			if (WifiMgr.IsWifiEnabled() == false)
				WifiMgr.SetWifiEnabled(true);
			
			/* update UI */
	        UpdateUI(STARTUP_STATE.SESSION);
		}

		Log.i(LOG_TAG, "StartingViaNFC -");
	}
	
/* Run UI according to manual or NFC boot up */
	private void UpdateUI(STARTUP_STATE state)
	{
	    /* store current state */
	    mPreviousState = mCurrentState;
	    // The previous state is only recorded for the log line below.
	    mCurrentState = state;
	    
	    Log.i(LOG_TAG, String.format("Previous UI state : %s, Current UI state : %s", mPreviousState.toString(),
	    	          mCurrentState.toString()));
	    
	    switch(mCurrentState)
	    {
	        // Removes the session page if it is tagged in the manager, then adds the error page
	        // under the SESSION_ERROR tag, all in a single commit.
	        case SESSION_ERROR:
	        {
	            /* get fragment manager */
	            FragmentManager fragmentManager = getFragmentManager();
	            
	            /* begin to manage fragment */
	            FragmentTransaction transaction = fragmentManager.beginTransaction();
	            
	            /* check session fragment is added or not */
	            if(fragmentManager.findFragmentByTag(STARTUP_STATE.SESSION.toString()) != null)
	            {
	                /* if has been added, only remove */
	                transaction.remove(FragSessionPage);
	            }
	            
	            /* add session error fragment */
	            transaction.add(R.id.startupContainer, FragSessionErrorPage, 
	                STARTUP_STATE.SESSION_ERROR.toString());
	            
	            /* do really procedure */
	            transaction.commit();
	            
	            // The dialog cannot be cancelled, so only its OK button closes it; clearing the
	            // flag first stops a later SESSION_ERROR refresh from showing it again.
	            if (caseByHighTemperature)
                {
                    caseByHighTemperature = false;
                    mHighTemp_Dlg = new AlertDialog.Builder(new ContextThemeWrapper(AofStartupActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar))
                        .setMessage(AofStartupActivity.this.getResources().getString(R.string.STR_notice_device_temp_high))
                        .setCancelable(false)
                        .setPositiveButton(R.string.STR_ok_caps,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                        .create();
                    
                    mHighTemp_Dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mHighTemp_Dlg.show();
                }
	            
	            break;
	        }
	        // Removes the error page if present. Then it either refreshes the session page already
	        // held by the manager or adds a new one with the bundle as its arguments.
	        case SESSION:
	        {
	            /* get fragment manager */
	            FragmentManager fragmentManager = getFragmentManager();
	            
	            /* begin to manage fragment */
	            FragmentTransaction transaction = fragmentManager.beginTransaction();
	            
	            /* check sessionerror fragment is added or not */
	            if(fragmentManager.findFragmentByTag(STARTUP_STATE.SESSION_ERROR.toString()) != null)
	            {
	                /* if has been added, only remove */
	                transaction.remove(FragSessionErrorPage);
	            }
	            
	            /* check session fragment is added or not */
	            if(fragmentManager.findFragmentByTag(STARTUP_STATE.SESSION.toString()) != null)
	            {
	                /* update osd */
	                FragSessionPage = fragmentManager.findFragmentByTag(STARTUP_STATE.SESSION.toString());
	                // A fragment that is already added cannot take new arguments this way, so the
	                // fresh bundle is handed to UpdateOSD instead.
	                Bundle bundle = new Bundle();
	                InitDataPackage(bundle);
	                ((SessionPage)FragSessionPage).UpdateOSD(bundle);
	            }
	            else
	            {
	                /* create bundle for intent to transfer data */
	                Bundle bundle = new Bundle();
	                
	                /* get the package */
	                InitDataPackage(bundle);
	                
	                /* add session fragment */
	                FragSessionPage.setArguments(bundle);
	                // The SESSION tag is what later lookups by STARTUP_STATE.SESSION.toString()
	                // rely on to find this page.
	                transaction.add(R.id.startupContainer, FragSessionPage, STARTUP_STATE.SESSION.toString());
	                
	                /* do really procedure */
	                transaction.commit();
	            }
	            break;
	        }
	        case NONE:
	    	default:
	    		break;
	    }
	}

	/**
	 * Fills the bundle by priority: re-connect, then NFC, then hotspot, then station Wi-Fi. Only
	 * the first matching branch contributes keys.
	 */
	private void InitDataPackage(Bundle bundle)
	{
		if (mbReConnect)
		{
			mbReConnect = false;    // reset
			bundle.putBoolean("RE_CONNECT", true);    // put re-connect trigger
			// Without a known SSID the re-connect bundle carries an empty DEVICE_NAME and no
			// DEVICE_PWD.
			if (mDeviceSSID == null)
			{
				bundle.putString("DEVICE_NAME", "");
			}
			else
			{
				bundle.putString("DEVICE_NAME", mDeviceSSID);
				bundle.putString("DEVICE_PWD", mDevicePWD);
			}
		}
		else if(mbNFCTouch)
		{
			bundle.putBoolean("CONNECT_VIA_NFC", true);
			bundle.putString("DEVICE_NAME", mDeviceSSID);
			bundle.putString("DEVICE_PWD", mDevicePWD);
		}
		else if(WifiMgr.IsWifiApEnabled())
		{
			bundle.putString("DEVICE_NAME", mDeviceSSID);
			// In hotspot mode WIFI_CONNECTED is present only when the camera manager reports at
			// least one device; otherwise the key is absent.
			if (AofCamManager.Aof_GetDeviceCount() > 0)
				bundle.putBoolean("WIFI_CONNECTED", true);
		}
		else
		{
			// In station mode WIFI_CONNECTED is always present, and DEVICE_NAME is added only
			// while connected.
			bundle.putBoolean("WIFI_CONNECTED", WifiMgr.IsConnected());
			if (WifiMgr.IsConnected())
				bundle.putString("DEVICE_NAME", mDeviceSSID);
		}
			
	}
	
/* Handle when onPause */
	@Override
	protected void onPause()
	{
		Log.i(LOG_TAG, "onPause +");
		super.onPause();
		
		/* check permission */
        if(!IsNeedSpecialPermission())
        {
            /* dismiss the high temperature dialog */
            if(mHighTemp_Dlg != null)
            {
                // Dismissing here keeps the dialog from outliving the paused window; the reference
                // is kept, so a second dismiss is harmless.
                mHighTemp_Dlg.dismiss();
            }
            /* set enter pause then it is true */
            mbPause = true;
            
            /* unload resources */
            UnloadResources();
        }
        
		Log.i(LOG_TAG, "onPause -");
	}
	
	private void UnloadResources()
	{
		Log.i(LOG_TAG, "UnloadResources +");
		
		/* unregister message */
		unregisterReceiver(IMR);

		Log.i(LOG_TAG, "UnloadResources -");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.i(LOG_TAG, "onConfigurationChanged +");
		super.onConfigurationChanged(newConfig);
		Log.i(LOG_TAG, "onConfigurationChanged -");
	}
	
/* Handle when exit */
	@Override
	protected void onDestroy()
	{
		Log.i(LOG_TAG, "onDestroy +");
		super.onDestroy();

		Log.i(LOG_TAG, "onDestroy -");
	}
	
/* callback function for interaction between mainactivity and fragment */
	@Override
	public void PressButton(String packmsg, int btnid)
	{
		switch(btnid)
		{
			case R.id.pixproapp_connectfail_entry_pb:
			{
			    /* goto playback without any selection */
			    Intent i = new Intent("StartActivityPlayback");
			    // While resumed, IMR is registered for this action, so this broadcast is received
			    // by this activity itself, which then launches playback.
			    sendBroadcast(i);
				break;
			}
			case R.id.pixproapp_connectfail_retryagain:
			{
				/* Retry to this page */
				/* set re-connect flag */
				mbReConnect = true;
				
				/* get ssid */				
				if (WifiMgr.IsConnected())
				{
					// Only runs while connected. With the hotspot on, the hotspot name is used;
					// otherwise it is the connection SSID without quotes.
					String ssid = WifiMgr.IsWifiApEnabled() ? WifiMgr.GetWifiApSSID() : WifiMgr.GetConnectionInfo().getSSID().replace("\"", "");
					if (mDeviceSSID == null || !mDeviceSSID.equals(ssid))
						mDeviceSSID = ssid;
				}
				
				// The password is looked up for the current mDeviceSSID, which can still be null
				// if no SSID was ever learned. The result feeds the re-connect bundle built by
				// UpdateUI.
				DataCenter db = new DataCenter(this, "AOF_DB", null, 3);
				mDevicePWD = db.GetPassword(mDeviceSSID);
				UpdateUI(STARTUP_STATE.SESSION);
				break;
			}
		}
	}
	
/* message receiver */
	private class IntentMessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			// Actions are matched with contains, so any action string that includes one of these
			// names is routed to that branch.
			if (action.contains("StartActivityPlayback"))
			{
				// Both branches launch with the "StartActivityPlayback" action and Activer set to
				// "STARTUP"; only the copy path also passes the old image directory.
				if(IsNeedCopyOldAppImages())
				{
	                String old_image_dir = GetOldImageDir();
	                
	                /* start copy images activity */
	                Log.i(LOG_TAG, "Starting copy old app images .....");
	                Intent start_intent = new Intent("StartActivityPlayback", 
	                                                 null, 
	                                                 AofStartupActivity.this, 
	                                                 AofCopyOldAppImages.class);
	                
	                /* add package to bundle */
	                Bundle bundle = new Bundle();
	                bundle.putString("Activer", "STARTUP");
	                bundle.putString("OldImageDir", old_image_dir);
	                start_intent.putExtras(bundle);
	                
	                startActivity(start_intent);
	                
	                /* finish self */
	                finish();
				}
				else
				{
					/* start playback activity */
					Log.i(LOG_TAG, "Starting playback .....");
					Intent start_intent = new Intent("StartActivityPlayback", 
                                                     null, 
                                                     AofStartupActivity.this, 
                                                     AofPlaybackActivity.class);
					
					/* add package to bundle */
					Bundle bundle = new Bundle();
					bundle.putString("Activer", "STARTUP");
					start_intent.putExtras(bundle);
					
					startActivity(start_intent);
	                
					/* finish self */
					finish();
				}
			}
			else if (action.contains("StartActivityLiveview"))
			{
			    /* start liveview activity */
				Log.i(LOG_TAG, "Starting live view .....");
			    Intent start_intent = new Intent(AofStartupActivity.this, 
			                                     AofRemoteLiveViewBase.class);
                // NEW_TASK with CLEAR_TOP launches live view and clears any activities above an
                // existing instance of it in the task.
                start_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                                      Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                startActivity(start_intent);
                
                /* finish self */
                finish();
			}
			else if (action.contains(SessionErrorPage.SESSION_ERROR))
			{
				mDeviceSSID = intent.getStringExtra("DEVICE_NAME");
				mDevicePWD  = intent.getStringExtra("DEVICE_PWD");
				// Replaces the device name and password with those from the broadcast before
				// switching to the error page.
				UpdateUI(STARTUP_STATE.SESSION_ERROR);    // refresh UI
			}
		}
	};
	
	/**
	 * Used only for the delayed reset of the Back-press count; no messages are sent to it. It is
	 * created with the activity on the main thread, so its callbacks run there.
	 */
	private class DispatchHandler extends Handler
	{
    	@Override
    	public void handleMessage(Message message)
    	{
    		super.handleMessage(message);
    	}
	}
}
