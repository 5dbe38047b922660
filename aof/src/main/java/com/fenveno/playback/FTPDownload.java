/*
 * Downloads camera media files over FTP on one worker thread, with an activity supplying
 * credentials, URL parts and result callbacks. Callers put download items into a high, mid or low
 * queue, and FTPDownloadTask always serves the highest non-empty queue first. DoConnect opens the
 * shared mFTPClient that DoDownload's transfers and directory changes use. StartFtpDownloadTask
 * and StopFtpDownloadTask toggle the static task fields, which the worker loop reads to decide
 * whether to keep running. XML list items do not go through FTP: they build an HTTP listing URL
 * and pass the parsed media list back to the activity.
 */
package com.fenveno.playback;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.fenveno.playbackview.AofMediaFiles;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class FTPDownload {
	private static String LOG_TAG = "[CommonApp]" + FTPDownload.class.getSimpleName();

	/**
	 * Static and volatile, so every instance and the worker thread see the same current task; a
	 * worker keeps running only while it is still the task stored here.
	 */
	public static volatile FTPDownloadTask mFtpDownloadTask = null;
	public static volatile boolean mIsDownloadTaskRunning = false;

	private ArrayList<AofMediaFiles> mMediaFileList;
	private String mURL_PostFix;
	private String mURL_PreFix;

	public boolean bGetXMLFile = false;
	/**
	 * offerFirst puts new high-priority items at the head, so the item added last is served first;
	 * the mid and low queues are FIFO LinkedLists.
	 */
	public LifoBlockingDeque<HttpFileInfo> PriHighQ;
	public Queue<HttpFileInfo> PriMidQ;
	public Queue<HttpFileInfo> PriLowQ;
	private AofDSCMediaFiles mAofDSCMediaFiles = null;
	private AofPlaybackActivity mCallBack = null;

	/**
	 * Port 21 is the standard FTP control port and is passed to every FtpConnect call from
	 * DoConnectThread.
	 */
	private int mPort = 21;
	/**
	 * Set by DoConnectThread and read by DoConnect after the wait; cleared again in
	 * StopFtpDownloadTask.
	 */
	private boolean mIsFtpConnect = false;
	public FTPClient mFTPClient = null;
	Context mContext;
	
	private String mUserName;
	private String mPassword;
	private String mIP;

	/**
	 * The activity must be an AofPlaybackActivity. The FTP user name, password and IP are read
	 * once here, so later changes in the activity take effect only in a new instance.
	 */
	public FTPDownload(Context context, Activity activity) {
		PriHighQ = new LifoBlockingDeque<HttpFileInfo>();
		PriMidQ = new LinkedList<HttpFileInfo>();
		PriLowQ = new LinkedList<HttpFileInfo>();
		mContext = context;
		mCallBack = (AofPlaybackActivity) activity;
		mUserName = mCallBack.IAof_onFtpGetUserName();
		mPassword = mCallBack.IAof_onFtpGetPassword();
		mIP = mCallBack.IAof_onFtpGetIP();
	}

	/**
	 * Does nothing while a task exists, so only one worker runs per static slot. The URL prefix
	 * and postfix are read fresh on each start.
	 */
	public void StartFtpDownloadTask(){
		if(mFtpDownloadTask == null){
			mURL_PreFix = mCallBack.IAof_onHttpGetURLPreFix();
			mURL_PostFix = mCallBack.IAof_onHttpGetURLPostFix();
			mIsDownloadTaskRunning = true;
			mFtpDownloadTask = new FTPDownloadTask(mContext);
			mFtpDownloadTask.start();
		}	
	}

	/**
	 * Clearing mFtpDownloadTask makes the old worker's loop test fail, so it exits after its
	 * current item even if a new task is started at once.
	 */
	public void StopFtpDownloadTask(){
		if(mFtpDownloadTask != null){
			mIsDownloadTaskRunning = false;
			mFtpDownloadTask = null;
		}

		if(mFTPClient != null){
			FtpDisconnect();
			mFTPClient = null;
			mIsFtpConnect = false;
		}
	}

	/**
	 * Picks server and local paths by file type, switches the FTP directory, skips the transfer if
	 * the file is already local, then reports complete or fail through the callback.
	 */
	private void DoDownload(HttpFileInfo FileInfo){

		if (FileInfo == null)
			return;
		
		String fullpath_local=null, fullpath_server=null;
		// server path as a download URL, used for the retry attempt
        String fullpath_local_retry = null;
		
    	switch(FileInfo.file_type4action){
			case AofConstantsPb.FILE_TYPE_THM:	{//thm
				fullpath_server = FileInfo.fullpath_server_thm;
				fullpath_local = FileInfo.fullpath_local_thm_camera;
				fullpath_local_retry = GetDownloadUrl(FileInfo.fullpath_server_thm);
			}break;
			case AofConstantsPb.FILE_TYPE_SCN:	{//scn
				fullpath_server = FileInfo.fullpath_server_scn;
				fullpath_local = FileInfo.fullpath_local_scn_camera;
				fullpath_local_retry = GetDownloadUrl(FileInfo.fullpath_server_scn);
			}break;
			case AofConstantsPb.FILE_TYPE_JPG:	{//photo
				fullpath_server = FileInfo.fullpath_server;
				fullpath_local = FileInfo.fullpath_local_raw;
				fullpath_local_retry = GetDownloadUrl(FileInfo.fullpath_server);
			}break;
			case AofConstantsPb.FILE_TYPE_VIDEO:	{//video
				fullpath_server = FileInfo.fullpath_server;
				fullpath_local = FileInfo.fullpath_local_raw;
				fullpath_local_retry = GetDownloadUrl(FileInfo.fullpath_server);
			}break;

		    // All four XML types end here and return before any FTP work. If mCamManager is null,
		    // mMediaFileList keeps its previous value, which is still passed to the callback.
		    case AofConstantsPb.FILE_TYPE_XML_5:
            case AofConstantsPb.FILE_TYPE_XML_20:
            case AofConstantsPb.FILE_TYPE_XML_40:
            case AofConstantsPb.FILE_TYPE_XML_ALL:{//xml
            	String url = GetDownloadUrl_XML(FileInfo.file_type4action);
            	mCallBack.IAof_onHttpSaveXMLFileList(url);
    			mAofDSCMediaFiles = AofDSCMediaFiles.getInstance();
    			if(AofPlaybackActivity.mCamManager!=null)
    				mMediaFileList = mAofDSCMediaFiles.RetrieveMediaInfoList (url,AofPlaybackActivity.mCamManager.Aof_GetWifiProtocolType());
    			mCallBack.IAof_onHttpGetDSCFileList(mMediaFileList);
    			return;
            }
		}
    	
    	
        //change dir
        String CurDir = FtpGetCurrentDir();
        String targetDir = GetDir(fullpath_server);
        if(CurDir != targetDir){
        	FtpChangeDir(targetDir);
        }
		
		//if the file is exist in local, Do next event
		if(mCallBack.IAof_CheckIfFileExistInLocal(FileInfo)){
			//file is exist,Do download complete event and return
	        mCallBack.IAof_onHttpDownloadComplete (FileInfo, true);
	        return;
		}

		//Download
		switch(DownloadAction(fullpath_server,fullpath_local,FileInfo)){
			case 0:	{
				//fail, Do download fail event
				mCallBack.IAof_onHttpDownloadFail (FileInfo);
			}break;
			case 1:	{
				//success, Do download complete event
		        mCallBack.IAof_onHttpDownloadComplete (FileInfo, false);
		        return;
			}
			case 2: {
				int status =DownloadAction(fullpath_local_retry,fullpath_local,FileInfo); 
				if(status == 1){
		        mCallBack.IAof_onHttpDownloadComplete (FileInfo, false);
				}else{
				//fail ,download fail event
				mCallBack.IAof_onHttpDownloadFail (FileInfo);
				}	
			}break;
		}

	}
	/**
	 * A Priority value that matches none of the three cases drops the item without notice.
	 */
	public void AddPriorityQueue(int Priority, HttpFileInfo FileInfo){
		switch(Priority){
			case AofConstantsPb.DOWNLOAD_HIGH_QUEUE:{
				synchronized (PriHighQ){
					PriHighQ.offerFirst(FileInfo);
				}
			}break;
			case AofConstantsPb.DOWNLOAD_MID_QUEUE:{
				synchronized (PriMidQ){
					PriMidQ.add(FileInfo);
				}
			}break;
			case AofConstantsPb.DOWNLOAD_LOW_QUEUE:{
				synchronized (PriLowQ){
					PriLowQ.add(FileInfo);
				}
			}break;
		}
	}
	public void RemoveAllPriorityQueue() {
		PriHighQ.clear();
		PriMidQ.clear();
		PriLowQ.clear();
	}
	/**
	 * For FILE_TYPE_XML_20 this returns prefix + "/?custom=1&latest=20&" + postfix.
	 * FILE_TYPE_XML_ALL adds no latest parameter.
	 */
	private String GetDownloadUrl_XML(int Action){
		
		 String latest = "";
		switch (Action) {
            case AofConstantsPb.FILE_TYPE_XML_5:
                latest = "latest=5&";
                break;
            case AofConstantsPb.FILE_TYPE_XML_20:
                latest = "latest=20&";
                break;
            case AofConstantsPb.FILE_TYPE_XML_40:
                latest = "latest=40&";
                break;
            case AofConstantsPb.FILE_TYPE_XML_ALL:
                latest = "";
                break;
        }
		return mURL_PreFix + "/?custom=1&" + latest + mURL_PostFix;
	}
	/**
	 * For "/DCIM/a.jpg" this returns prefix + "/DCIM/a.jpg?" + postfix.
	 */
	private String GetDownloadUrl(String fullpath) {
		return mURL_PreFix + fullpath + "?" + mURL_PostFix;
	}
	/*
	 * 0: fail to download 
	 * 1: success download from camera
	 * */
    protected int DownloadAction(String fullpath_server, String fullpath_local, HttpFileInfo FileInfo) {
		// A null path, such as one left unset for a file type, returns 0 before anything is
		// logged.
		if (fullpath_server == null || fullpath_local == null || FileInfo == null)
				return 0;
		
		//download from FTP
				Log.i(LOG_TAG, "Ftp download:"+ fullpath_local);
				try {
					File newFile = new File(fullpath_local);
					mFTPClient.download(fullpath_server, newFile);
					return 1;
				}
				catch (Exception e) {
					Log.d(LOG_TAG,"download failed");
					return 0;
				}

	}
	/**
	 * Builds a new client on each call, so mFTPClient is replaced even when the connection then
	 * fails. After login the client uses binary type and passive mode.
	 */
	public boolean FtpConnect(String ipAddress, String username, String password, int port) {

	    // We want to connect to the FTP server
	    try {
	    	mFTPClient = new FTPClient();
	        if( mFTPClient.connect(ipAddress, port)!=null  ){

	            // We have to authenticate with the server
	        	mFTPClient.login(username, password);
	        	mFTPClient.setType(FTPClient.TYPE_BINARY);
	        	mFTPClient.setPassive(true);
	        	return true;
	        }
	    }
	    //Connect to server failed or wrong password
	    catch (Exception e) {
	        Log.e(LOG_TAG,"Error: could not connect to host " + ipAddress + e.toString() );
	    }
	    return false;
	}

	public boolean FtpDisconnect() {
	    try {
	    	mFTPClient.disconnect(true);
	        return true;
	    }
	    catch (Exception e) {
	    	Log.d(LOG_TAG, "Error occurred while disconnecting from ftp server." + e.toString());
	   }
	    return false;
	}

	/**
	 * Returns null when the server query throws.
	 */
	private String FtpGetCurrentDir() {
	    // Get Current Directory
	    try {
	        return mFTPClient.currentDirectory();
	    }
	    catch (Exception e) {
	    	Log.d(LOG_TAG, "Error: could not get current working directory.");

	    }
	    return null;
	}
	
	private boolean FtpChangeDir(String dir) {
	    // Change current Directory
	    try {
	        mFTPClient.changeDirectory(dir);
	    }
	    catch (Exception e) {
	    	Log.d(LOG_TAG, "Error: could not change directory to " + dir);
	    }
	    return false;
	}

	/**
	 * Keeps the directory with its trailing separator: "/DCIM/100/a.jpg" gives "/DCIM/100/" and
	 * "DCIM\\a.jpg" gives "DCIM\\". A name with no separator gives "//".
	 */
	private String GetDir(String filename){

    	int idx = filename.lastIndexOf("/");
    	String dir;
    	if(idx < 0 ){
    		idx = filename.lastIndexOf("\\");
    		if( idx < 0 ) dir = "//";
    		else dir = filename.substring(0, idx+1);
    	}
    	else{
    		dir = filename.substring(0, idx+1);
    	}
    	
    	return dir;
	}
	/**
	 * Blocks the caller until the connect thread notifies, then returns the connection flag that
	 * thread set.
	 */
	public boolean DoConnect(){
		DoConnectThread threadA = new DoConnectThread();
		// the thread holds its looper after connecting, so the answer comes by notify, not by join
		synchronized (threadA) {
			threadA.start();
			try {
				threadA.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return mIsFtpConnect;
	}
	
	class DoConnectThread extends Thread {
		DoConnectThread() {
		}

		public void run() {
			Looper.prepare();

			// When already connected, the thread skips connecting and only notifies, so DoConnect
			// returns true at once.
			if (!mIsFtpConnect) {
				mIsFtpConnect = FtpConnect(mIP, mUserName, mPassword, mPort);

				if (mIsFtpConnect) {
					Log.i(LOG_TAG, "FTP connect Success !");
					
				} else {
					Log.i(LOG_TAG, "FTP connect failed !");
				}
			}
			synchronized (this) {
				notifyAll();
			}

			Looper.loop();
		}
	}
	public class FTPDownloadTask extends Thread{
		public FTPDownloadTask(Context context){
		}
		/**
		 * When all three queues are empty, the loop goes round again and polls each of them.
		 */
		public void run(){
				HttpFileInfo FileInfo = null;
			// after each handled item, start again from the high priority queue
			while(mIsDownloadTaskRunning && mFtpDownloadTask == this){

				//high priority queue
				synchronized (PriHighQ){
					FileInfo = PriHighQ.poll();
				}
				if(FileInfo != null){

					// Any action other than HTTP_ACTION_DOWNLOAD goes to DoDelete.
					if(FileInfo.action == AofConstantsPb.HTTP_ACTION_DOWNLOAD){
						DoDownload( FileInfo);
					}else{
						DoDelete( FileInfo);
					}
					continue;
				}
				
				//mid priority queue
				synchronized (PriMidQ){
					FileInfo = PriMidQ.poll();
				}
				if(FileInfo != null){

					if(FileInfo.action == AofConstantsPb.HTTP_ACTION_DOWNLOAD){
						DoDownload( FileInfo);
					}else{
						DoDelete( FileInfo);
					}
					continue;
				}
				
				//low priority queue
				synchronized (PriLowQ){
					FileInfo = PriLowQ.poll();
				}
				if(FileInfo != null){

					if(FileInfo.action == AofConstantsPb.HTTP_ACTION_DOWNLOAD){
						DoDownload( FileInfo);
					}else{
						DoDelete( FileInfo);
					}
				}

			}
		}

	}
	/**
	 * Reports whether the static task slot is filled, not whether its thread is still alive.
	 */
	public boolean IsDownloadTaskRunning(){
		if(mFtpDownloadTask == null) return false;
		else return true;
	}
	private void DoDelete(HttpFileInfo FileInfo){
		
	}
	/**
	 * The callbacks the activity gives this class: URL parts, FTP credentials, and the results of
	 * list and download work.
	 */
	public interface iAof_HFSDownload{
		void IAof_onHttpCameraRegenThmScnFile(int height, int width);
		boolean IAof_onHttpSaveXMLFileList(String url);
		void IAof_onHttpGetDSCFileList (ArrayList<AofMediaFiles> m);
		void IAof_onHttpDownloadComplete (HttpFileInfo FileInfo, boolean IsFileExist);
		void IAof_onHttpDownloadFail (HttpFileInfo FileInfo);
		boolean IAof_onHttpCheckIfFileExistAtLocal (String path);
		void IAof_onHttpDeleteLocalFile(String path);
		String IAof_onHttpGetURLPostFix ();
		String IAof_onHttpGetURLPreFix ();

		String IAof_onFtpGetUserName();	//FTP
		String IAof_onFtpGetPassword();	//FTP
		String IAof_onFtpGetIP();		//FTP
	}
}
