/*
 * Base Activity that shares one application reference, one camera manager and one keep-alive
 * helper with all subclasses through static fields. onStart creates and starts the camera manager.
 * onResume either opens the permission screen or binds the process to Wi-Fi and resumes
 * keep-alive. onStop, once the application reports it is in the background, stops keep-alive and
 * then pauses and releases the manager. User interaction is passed on to keep-alive. The class
 * also removes cached thumbnails and their database rows for the current camera after an SD
 * format, and scans older image folders for JPG or MP4 files.
 */
package com.fenveno.aofbase;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.aofapplication.Aof_Application;
import com.fenveno.playback.AofConstantsPb;
import com.fenveno.playback.AofPlaybackActivity;
import com.fenveno.playback.DBSQLiteHelper;
import com.fenveno.utility.AoPermissionApply;
import com.fenveno.utility.AoPermissionBox;
import com.arcsoft.aofmediaplus.R;

import java.io.File;
import java.util.Locale;

public class Aof_BaseActivity extends Activity
{
	private final String LOG_TAG = "[CommonApp]Aof_BaseActivity";
//app
	public static Aof_Application m_AofApplication_Base = null;
	/**
	 * Shared by all activities; null after deAofCamManager until the next onStart.
	 */
	public static AofCamManager mCamManager_Base = null;
	/**
	 * Built lazily in onResume and cleared in onStop once the app is in the background, so the
	 * three forwarding methods below depend on it.
	 */
	public static AofActivity mAofActivity = null;

	private AoPermissionBox mAoPermiBox;

	public static Fragment mSpin_Base = null;
	public static Fragment mConnectFailDlg_Base = null;

	public static boolean mIsClosingApp = false;

	public Aof_BaseActivity()
	{
		mAoPermiBox = new AoPermissionBox(this);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(LOG_TAG," Base: onCreate !!");
	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG," Base: onDestroy !!");

		// m_AofApplication_Base is first set by CreateCamManager in onStart, which onDestroy and
		// onStop depend on.
		if(m_AofApplication_Base.IsAppInForeground())
		{
			Log.i(LOG_TAG,"onDestroy App in Foreground");
		}
		else
		{
			Log.i(LOG_TAG,"onDestroy App in Background");
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(android.content.Intent data)
	{
		super.onNewIntent(data);
		Log.i(LOG_TAG," Base: onNewIntent !!");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(LOG_TAG," Base: onPause !!");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Keep-alive is resumed only when no special permission is needed and the permissions for
		// this class are granted; otherwise AoPermissionApply is launched with request code 4.
		if(IsNeedSpecialPermission() || !IsPermissionOK(getClass().getName()))
		{
			doPermissionApply();
		}
		else
		{
			bindWiFiNetwork();

			// Captures whichever manager exists now; onStart has already run CreateCamManager.
			if(mAofActivity == null)
				mAofActivity = new AofActivity(mCamManager_Base);

			mAofActivity.onResume();
		}

		Log.i(LOG_TAG," Base: onResume !!");
	}

	//------ management of special permissions of the manifest ------
	public boolean IsNeedSpecialPermission()
	{
		return mAoPermiBox.IsNeedSpecialPermission();
	}

	public boolean IsPermissionOK(String FileName)
	{
		return mAoPermiBox.IsPermissionOK(FileName);
	}

	private void doPermissionApply()
	{
		Intent intent = new Intent(this, AoPermissionApply.class);
		startActivityForResult(intent, 4);
	}

	private void bindWiFiNetwork()
	{
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		// Requests a Wi-Fi network; on its first availability all process sockets are bound to it,
		// and the callback unregisters itself so the binding happens once per request.
		NetworkRequest request = builder.addTransportType(ConnectivityManager.TYPE_WIFI).build();

		ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
			@Override
			public void onAvailable(Network network) {
				super.onAvailable(network);
				// bindProcessToNetwork exists from API 23; older releases use the static
				// setProcessDefaultNetwork.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					cm.bindProcessToNetwork(network);
				} else {
					ConnectivityManager.setProcessDefaultNetwork(network);
				}
				cm.unregisterNetworkCallback(this);
			}
		};
		cm.requestNetwork(request, callback);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(LOG_TAG," Base: onStart !!");

		CreateCamManager();
	}

	@Override
    protected void onStop() {
		super.onStop();
		Log.i(LOG_TAG," Base: onStop !!");

		if(m_AofApplication_Base.IsAppInForeground())
			Log.i(LOG_TAG,"onStop App in Foreground");
		else
		{
			Log.i(LOG_TAG,"onStop App in Background");

			// Keep-alive is stopped first so no notify is posted to a manager that is being
			// released, then the TCP session is paused and the manager is freed.
			if(mCamManager_Base!=null)
			{
				Log.i(LOG_TAG,"call StopCamManager() & deAofCamManager()");
				if(mAofActivity != null)
					mAofActivity.onDestroy();
				mAofActivity = null;
				StopCamManager();
				deAofCamManager();
			}
		}
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onUserInteraction()
	{
        super.onUserInteraction();
		if( mAofActivity!=null )
			mAofActivity.KeepAliveonUserInteraction();
	}

	public void CreateCamManager()
	{
		if(m_AofApplication_Base == null)
		{
			Log.i(LOG_TAG,"create m_AofApplication_Base");
			m_AofApplication_Base = (Aof_Application)getApplication();
		}

		if(mCamManager_Base == null)
		{
			Log.i(LOG_TAG,"create mCamManager_Base");
			mCamManager_Base = new AofCamManager(m_AofApplication_Base.getBaseContext());
			// Manual mode is switched off before start().
			mCamManager_Base.Aof_EnableManualMode(false);
			mCamManager_Base.start();
		}
	}

	public void StopCamManager()
	{
		if(mCamManager_Base!=null)
		{
			Log.i(LOG_TAG,"call Aof_PauseTCPSession()");
			mCamManager_Base.Aof_PauseTCPSession();
		}
	}

	public void deAofCamManager()
	{
		if(mCamManager_Base!=null)
		{
			Log.i(LOG_TAG,"call Aof_deAofCamManager()");
			mCamManager_Base.Aof_deAofCamManager();
			// Cleared so that the next CreateCamManager builds a new manager.
			mCamManager_Base = null;
		}
	}

	public void InvokingBkgndKeepAliveNotificaion( boolean isBackgroundNotify )
	{
		// The called method is static, so this call works even when mAofActivity is null; the next
		// two methods are instance calls and need onResume to have created it.
		mAofActivity.InvokingBkgndKeepAliveNotificaion(isBackgroundNotify);
	}

	public void GetPrivateProfileData()
	{
		mAofActivity.GetPrivateProfileData();
	}

	public void KeepAliveRefreshProfileCallback(long timeout)
	{
		mAofActivity.KeepAliveRefreshProfileCallback(timeout);
	}

	public String Aof_getFWVersion()
	{
		if(mCamManager_Base != null)
			return mCamManager_Base.Aof_getFWVersion();
		else
			return null;
	}

    public void DeleteDirRecursive(File fileOrDirectory)
    {
        // Deletes depth-first, because File.delete fails on a directory that still has entries.
        if (fileOrDirectory.isDirectory())
        {
            for (File child : fileOrDirectory.listFiles())
            {
                DeleteDirRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

	public void DeleteLocalFilesAfterFormatSD()
	{
		String dirLocalFiles = Environment.getExternalStorageDirectory().toString() + "/" + "PIXPRO Image";
		String ProductName;
		if(mCamManager_Base == null)
			return;

		ProductName = mCamManager_Base.Aof_getProductName();
		if (dirLocalFiles.contains("RICOH Image"))
		{
			ProductName = ProductName.replaceAll("Kodak", "Ricoh");
		}

		String MacName = mCamManager_Base.Aof_getMacName();
		// The lowercase MAC keys the database rows, while the folder path keeps the original case.
		String MacAddr = MacName.toLowerCase(Locale.ENGLISH);

		String strPath = dirLocalFiles + "/." + ProductName + "/." + MacName;
		String strPathForThumb = strPath + "/.Thmnail/.Camera";
		String strPathForSysnail = strPath + "/.Scnnail/.Camera";

		String strPathForDb = dirLocalFiles + "/.Database";
		DBSQLiteHelper db = new DBSQLiteHelper(this, strPathForDb);
		// When the database folder is absent, nothing is deleted.
		if(!IsDirExists(strPathForDb))
			return;

		db.CreateFileTableIfNotExists();

		File f = new File(strPathForThumb);
		if (f.isDirectory())
		{
			DeleteDirRecursive(f);
		}

		f = new File(strPathForSysnail);
		if (f.isDirectory())
		{
			DeleteDirRecursive(f);
		}

		// Removes the local thumbnail and screennail rows for this camera, matching the folders
		// deleted above.
		db.DeleteFileTable(AofConstantsPb.LOC_TYPE_LOCAL_THUMBNAIL_CAMERA, MacAddr);
		db.DeleteFileTable(AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_CAMERA, MacAddr);
		db.CloseDB();
		db.close();
	}

    public boolean IsDirExists(String _Path)
    {
        File f = new File(_Path);
        if(f.exists())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    private boolean mIsJPG_MP4_exist = false;
    private String mOldImageDir = null;
    
    /**
     * Runs three checks in turn, one per folder and app-name pair; when more than one matches, the
     * last one sets mOldImageDir and the answer.
     */
    public boolean IsNeedCopyOldAppImages()
    {
        boolean ans1=false;
        String app_name = getResources().getString(R.string.app_name);
        app_name = app_name.toLowerCase(Locale.ENGLISH);
        
        // for KodakRemoteViewer
        String bkdir = Environment.getExternalStorageDirectory().toString() +"/" +"PIXPRO/Contents";
        File b = new File(bkdir);
        if (b.exists() && app_name.contains("pixpro remote viewer"))
        {
        	mOldImageDir = bkdir;
        	ans1 = ParseAllFiles2CheckJPG_MP4Exist(b);
            Log.i(LOG_TAG,"ans1:"+ans1);
        }
        
        // for KodakSP1
        bkdir = Environment.getExternalStorageDirectory().toString() +"/" +"PIXPRO/SP1/Contents";
        b = new File(bkdir);
        if (b.exists() && app_name.contains("pixpro sp1"))
        {
        	mOldImageDir = bkdir;
        	ans1 = ParseAllFiles2CheckJPG_MP4Exist(b);
            Log.i(LOG_TAG,"ans1:"+ans1);
        }
        
        // for PIXPRO_SP360
        bkdir = Environment.getExternalStorageDirectory().toString() +"/" +"PIXPRO_SP360";
        b = new File(bkdir);
        if (b.exists() && app_name.contains("pixpro sp360"))
        {
        	mOldImageDir = bkdir;
        	ans1 = ParseAllFiles2CheckJPG_MP4Exist(b);
            Log.i(LOG_TAG,"ans1:"+ans1);
        }
        
        if(ans1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean ParseAllFiles2CheckJPG_MP4Exist( File _b )
    {
        // Matches are recorded in the mIsJPG_MP4_exist field, so a hit inside a subfolder is still
        // returned by the outer call even though the recursive result is not read.
        for(File fortest22 : _b.listFiles())
        {
        	Log.i(LOG_TAG,"all filelist:"+fortest22.getPath().toString());
        	if(fortest22.isDirectory())
        	{
        		ParseAllFiles2CheckJPG_MP4Exist(fortest22);
        	}
        	else
        	{
        		String dir_name = AofPlaybackActivity.GetDir_inFullPath(fortest22.getPath().toString());
        		Log.i(LOG_TAG,"the folder:"+dir_name);
        		// Files whose parent folder name, as returned by GetDir_inFullPath, contains a dot
        		// are skipped; only all-lowercase or all-uppercase jpg and mp4 extensions match.
        		if(!dir_name.contains("."))
        		{
        			Log.i(LOG_TAG,"not hidden folder:"+dir_name);
        			if(fortest22.getPath().toString().endsWith(".jpg") || fortest22.getPath().toString().endsWith(".JPG") ||
    					   fortest22.getPath().toString().endsWith(".mp4") || fortest22.getPath().toString().endsWith(".MP4") )
        			{
        				mIsJPG_MP4_exist = true;
        				break;
        			}
        		}
        	}
        }
        return mIsJPG_MP4_exist;
    }
    
    /**
     * Null until IsNeedCopyOldAppImages finds a matching folder.
     */
    public String GetOldImageDir()
    {
        return mOldImageDir;
    }
}
