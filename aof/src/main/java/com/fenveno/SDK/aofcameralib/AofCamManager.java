/*
 * Discovers network cameras over Wi-Fi, keeps a shared list of them and relays camera and Wi-Fi
 * events to application handlers. A single instance runs as a Looper thread whose cMsgHandler
 * receives events from WifiRoamer, the broadcast thread and the cameras, renumbers the Wi-Fi ones
 * and forwards every message to each registered outbound handler. A discovery reply is parsed into
 * the static scratch fields, CheckInDevice appends a new AofCamera to DeviceList unless that
 * address is already listed, and DEVICE_CONNECTED is sent with the camera's IP. AofCams is the
 * current camera, and most public Aof_ methods forward to it or return a default when it is null.
 * Aof_deAofCamManager undoes the setup and clears the singleton.
 */
package com.fenveno.SDK.aofcameralib;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenveno.SDK.msgid.MsgId_User;
import com.fenveno.SDK.net.WifiRoamer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Extends Thread so that run() can host a Looper; mMsgHandler only exists after start() has run
 * far enough to create it.
 */
public class AofCamManager extends Thread{
	
	private static final String LOG_TAG = "AofCamManager";

	/**
	 * Scratch fields shared by both reply parsers and overwritten by each reply. A field that a
	 * shorter reply does not reach keeps the value from an earlier reply, possibly from another
	 * camera.
	 */
	private static String mIP;
	private static String mMAC;
	private static String mModelName;
	private static String mType;
	private static String mProductName;
	private static String mNetMask;
	private static String mMediaPort;
	private static String mCommandPort;
	private static String mEndianness;
	private static String mDSCSSID = "";
	/**
	 * The one discovery thread, or null when none is running; paths that stop it outside hotspot
	 * mode also null it so a later CONNECTED can create a new one.
	 */
	private static Broadcast broadcastThread;
	public static InetAddress broadcastAddr;
	public static int broadcastIp = -1;
	/**
	 * Guarded by synchronizing on the list itself in check-in, check-out and release; each
	 * camera's DeviceID is the list size at the moment it was added.
	 */
	public static ArrayList<AofCamera> DeviceList = new ArrayList<AofCamera>();
	/**
	 * Rebuilt in place by Aof_CameraGetDSCDeviceDataList, so every caller holds the same list
	 * object and sees it change on the next rebuild.
	 */
	public static ArrayList<AofCameraData> DeviceDataList = new ArrayList<AofCameraData>();
	public static int DeviceCount = 0;
	/**
	 * Camera that the forwarding methods act on; set when the first camera is checked in and reset
	 * to the first remaining camera after a removal.
	 */
	public static AofCamera AofCams = null;
	private static Context mainContext; 
	private WifiRoamer mWifiManager;
	private static cMsgHandler mMsgHandler;
	/**
	 * Every message passed to SendOutMessage is copied to each handler here, in registration
	 * order.
	 */
	private static ArrayList<Handler> MessageOutHandlers = new ArrayList<Handler>();
	/**
	 * Makes CheckInDevice refuse new cameras while Aof_deAofCamManager is releasing everything.
	 */
	private static boolean isEndingManager = false;
	
	private WifiManager mWifi = null;
	/**
	 * Reference counted, so each acquire() in a constructor must be matched by the release() in
	 * Aof_deAofCamManager.
	 */
	private WifiManager.MulticastLock mMultiCast;
	/**
	 * Captured in run() so teardown can quit this thread's loop from another thread.
	 */
	private Looper mylooper = null;
	
	/**
	 * When true, startup and later CONNECTED events skip automatic discovery and the caller drives
	 * it through Aof_StartCamManager or Aof_DeviceSearching.
	 */
	private boolean mbManaulMode = false;
	
	private static AofCamManager mInstance = null;
	/**
	 * Returns the existing instance unchanged, so refHandler from any later call is not
	 * registered. Only the first call constructs the manager, stores it and starts its thread.
	 */
	public static AofCamManager instantiate(Context context, Handler refHandler){
		if( mInstance != null ) {
			return mInstance;
	    }
		mInstance = new AofCamManager(context, refHandler);
		mInstance.start();
		return mInstance;
	}
	
	/**
	 * Returns null before instantiate or after Aof_deAofCamManager has cleared the instance.
	 */
	public static AofCamManager getRetainInstance(){
	    return mInstance;
	}
	
	/**
	 * Marker that DeviceRecognizing requires in a reply; DeviceRecognizing122 skips it when it is
	 * the first token.
	 */
	public static String aofReply = "AOFREPLY";
	
	/**
	 * Sets up Wi-Fi access and the multicast lock but does not register with WifiRoamer; run()
	 * does that once the thread starts, unless manual mode is on.
	 */
	public AofCamManager(Context context){
		isEndingManager = false;
		mainContext = context;
		mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mMultiCast = mWifi.createMulticastLock("just some tag text");
		mMultiCast.setReferenceCounted(true);
		mMultiCast.acquire();
		
		DeviceList.clear();
		mWifiManager = new WifiRoamer(context);
		mInstance = this;
	}
	
	/**
	 * mMsgHandler is only assigned in run(), so this registration uses whatever the static field
	 * holds at construction time; run() registers again with the handler it creates. refHandler
	 * becomes an outbound handler.
	 */
	public AofCamManager(Context context, Handler refHandler) {
		isEndingManager = false;
		mainContext = context;
		mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mMultiCast = mWifi.createMulticastLock("just some tag text");
		mMultiCast.setReferenceCounted(true);
		mMultiCast.acquire();
		
		DeviceList.clear();
		mWifiManager = new WifiRoamer(context);
		mWifiManager.Register(mMsgHandler, -1375731697);
		mWifiManager.Start();
		
		MsgHandler_Register(refHandler);
	}
	
	/**
	 * Refreshes broadcastAddr on every call, leaving it null if it cannot be resolved. It creates
	 * and starts a Broadcast thread only when none exists; otherwise it returns after the refresh.
	 */
	private void CreateBraodcastThread(){
		Log.i(LOG_TAG,"run CreateBraodcastThread()");
		try {
			broadcastAddr = getBroadcastAddress(); 
		} catch (IOException e) {
			// Failed to get broadcastAddr. Be ready for it later exception..
			broadcastAddr = null;
		}
		{
			if( broadcastThread != null ) return;
			if( broadcastThread == null ){
				Log.i(LOG_TAG,"Create broadcastThread");
				// The Broadcast thread gets mMsgHandler so its events come back through this
				// manager's queue, and it is told whether the phone is acting as a hotspot.
				broadcastThread = new Broadcast(mMsgHandler, mWifiManager.IsWifiApEnabled());
			}
			broadcastThread.start();	
		}
	}

	@Override
	public void run() {
		// prepare() must come before the handler is created so the handler binds to this thread's
		// queue and all its messages run here.
		Looper.prepare();
    	mylooper = Looper.myLooper();
        mMsgHandler = new cMsgHandler();
        
        if( !mbManaulMode ) {
	        if (mWifiManager != null){
	    		mWifiManager.Register(mMsgHandler, -1375731697);
	    		mWifiManager.Start();
	        }
	        
	        // Discovery starts at once only if Wi-Fi is already connected; otherwise the CONNECTED
	        // case starts it later.
	        if(mWifiManager.IsConnected())
	        {
        		CreateBraodcastThread();
	        }
        }
        
        
        // Blocks for the life of the manager until mylooper.quit() in Aof_deAofCamManager.
        Looper.loop();
        
	}

	/**
	 * Acts on a few codes, rewriting some msg.what values in place, then forwards every message,
	 * known or not, to the outbound handlers. Codes 257, 8192 and 8193 carry the camera's address
	 * string in obj.
	 */
	private class cMsgHandler extends Handler{
		@Override
        public void handleMessage(Message msg) {
			switch (msg.what){
	    		case WifiRoamer.CONNECTED: { // wifi connected
	    			// msg.what is replaced before forwarding, so outbound handlers receive the
	    			// rewritten number rather than the WifiRoamer code; the same holds for the
	    			// next three cases.
	    			msg.what = 20480;
	    			
	    			if( !mbManaulMode ) {
	    			
		    			// Repeated CONNECTED events do not create a second discovery thread while
		    			// one is still referenced.
		    			if( broadcastThread == null )
		    			{
		    				Log.i(LOG_TAG,"cMsgHandler AOF_WIFI_CONNECTED CreateBraodcastThread()");
		    				CreateBraodcastThread();
		    			}
		    			
	    			}
	    			break;
	    		}
	    		case WifiRoamer.DISCONNECTED: { // wifi disconnected
	    			msg.what = 20481;
	    			// In hotspot mode, losing the station link keeps the cameras, because they
	    			// reach the phone through its own access point.
	    			if( mWifiManager.IsWifiApEnabled() == false){
	    				StopAllDevices();
	    			}
	    			break;
	    		}
	    		case WifiRoamer.TIMEOUT: msg.what = 20482; break;
	    		case WifiRoamer.SCAN_DONE: msg.what = 20483; break;
	    		// Stops discovery outside hotspot mode and then releases the named camera; 8192
	    		// and 8193 release it without touching discovery.
	    		case 257: {
	    			Log.i(LOG_TAG,"Device request disconnecting ! Stop device !!");
	    			Aof_StopDevice((String) msg.obj);
	    			break;
	    		}
	    		case 8192: {
	    			Log.i(LOG_TAG,"Device disconnected ! Chectout device !!");
		    		ReleaseDevice((String) msg.obj);
			    	break;
			    }
	    		case 8193: {
	    			Log.i(LOG_TAG,"Device disconnected ! Chectout device !!");
		    		ReleaseDevice((String) msg.obj);
			    	break;
			    }
	    		
		    }
		// Forwarding happens after the case is handled, so when receivers see a disconnect the
		// camera has already been removed from DeviceList.
		SendOutMessage(msg);
        }
    }
	
	protected static void DeviceRecognizing(String fulMsg){
		
		String recMsg = null;
		AofCamera DeviceFound;
		
        recMsg = fulMsg;
        if (!recMsg.contains(aofReply)) return;
        if (recMsg.contains(aofReply)){
        	String[] anntStrings, ierahamStrings1;
        	anntStrings = recMsg.split(":");
        	ierahamStrings1 = (anntStrings.length > 1) ? anntStrings[1].split(",") : new String[0];
        	for(int x = 0; x < ierahamStrings1.length; x=x+1){
        		switch (x) {
					case 0 : mModelName = ierahamStrings1[x]; break;
					case 1 : mType = ierahamStrings1[x]; break;
					case 2 : mProductName = ierahamStrings1[x]; break;
					case 3 : mIP = ierahamStrings1[x]; break;
					case 4 : mNetMask = ierahamStrings1[x]; break;
					case 5 : mMAC = ierahamStrings1[x]; break;
					case 6 : mMediaPort = ierahamStrings1[x]; break;
					case 7 : mCommandPort = ierahamStrings1[x]; break;
					case 8 : mEndianness = ierahamStrings1[x]; break;
					case 9 : mDSCSSID = ierahamStrings1[x]; break;
				}
        	}
        }
        
        // CheckInDevice returns null for an address already listed, so repeated replies from the
        // same camera produce no new device or message.
        DeviceFound = CheckInDevice(mIP);
        if( DeviceFound != null) {
    		Message msg = new Message();
    		Log.i(LOG_TAG,"Type 1 ! New device found !!!!!");
    		DeviceFound.mServerAddr = mIP;
    		DeviceFound.mMAC = mMAC;
    		DeviceFound.mModelName = mModelName;
    		DeviceFound.mType = mType;
    		DeviceFound.mProductName = mProductName;
    		DeviceFound.mNetMask = mNetMask;
    		DeviceFound.mMediaPort = mMediaPort;
    		DeviceFound.mCommandPort = mCommandPort;
    		DeviceFound.mEndianness = mEndianness;
    		DeviceFound.mDSCSSID = mDSCSSID;
    		
    		msg.what = MsgId_User.DEVICE_CONNECTED; // TCP connected
    		msg.obj = mIP;
    		SendOutMessage(msg);
    		// The command session starts only after DEVICE_CONNECTED has been queued to the
    		// outbound handlers.
    		DeviceFound.WifiCommandStart();
        }
    }
	
	/**
	 * packType 0 splits on ':' and ','; any other value splits on ',' and newline, so a leading
	 * "AOFREPLY:M" stays one token and becomes the model name. Fields are then taken in the same
	 * order as in DeviceRecognizing.
	 */
	protected static void DeviceRecognizing122(String fulMsg, char packType){
		
		AofCamera DeviceFound;
		StringTokenizer strToken;
		
		if( packType == 0){
			strToken = new StringTokenizer(fulMsg,":,");
		}
		else{
			strToken = new StringTokenizer(fulMsg,",\n");
		}
		
		if(strToken.hasMoreTokens()){
			mModelName = strToken.nextToken();
			// The token is used as a pattern tested against the marker; a token equal to
			// "AOFREPLY" matches and is skipped. For "AOFREPLY:M,T" with packType 0, this leaves
			// model M and type T.
			if( aofReply.matches( mModelName ) && strToken.hasMoreTokens() ){
				mModelName = strToken.nextToken();
			}
			if(strToken.hasMoreTokens()) mType = strToken.nextToken();
			if(strToken.hasMoreTokens()) mProductName = strToken.nextToken();
			if(strToken.hasMoreTokens()) mIP = strToken.nextToken();
			if(strToken.hasMoreTokens()) mNetMask = strToken.nextToken();
			if(strToken.hasMoreTokens()) mMAC = strToken.nextToken();
			if(strToken.hasMoreTokens()) mMediaPort = strToken.nextToken();
			if(strToken.hasMoreTokens()) mCommandPort = strToken.nextToken();
			if(strToken.hasMoreTokens()) mEndianness = strToken.nextToken();
			if(strToken.hasMoreTokens()) mDSCSSID = strToken.nextToken();
		}
        
        DeviceFound = CheckInDevice(mIP);
        if( DeviceFound != null) {
    		Message msg = new Message();
    		Log.i(LOG_TAG,"Type 2 ! New device found !!!!!");
    		DeviceFound.mServerAddr = mIP;
    		DeviceFound.mMAC = mMAC;
    		DeviceFound.mModelName = mModelName;
    		DeviceFound.mType = mType;
    		DeviceFound.mProductName = mProductName;
    		DeviceFound.mNetMask = mNetMask;
    		DeviceFound.mMediaPort = mMediaPort;
    		DeviceFound.mCommandPort = mCommandPort;
    		DeviceFound.mEndianness = mEndianness;
    		DeviceFound.mDSCSSID = mDSCSSID;
    		
    		msg.what = MsgId_User.DEVICE_CONNECTED; // TCP connected
    		msg.obj = mIP;
    		SendOutMessage(msg);
    		
    		// Requires broadcastThread to be non-null. The thread is stopped but the reference is
    		// kept, so the CONNECTED case will not create a replacement until another path nulls
    		// it.
    		broadcastThread.BroadcastStop();
            
            DeviceFound.WifiCommandStart122();
        }
    }
	
	/**
	 * Returns null during teardown or when DeviceAddr is already listed; otherwise it appends a
	 * camera whose DeviceID is the new list size. For example, with IDs 1, 2 and 3 listed,
	 * removing ID 1 leaves size 2, so the next camera gets ID 3 again. AofCams is set here only
	 * when the list was empty.
	 */
	protected static AofCamera CheckInDevice(String DeviceAddr){
		
		if (isEndingManager) return null;
		
		synchronized (DeviceList) {		
			if (!DeviceList.isEmpty()){
				for (AofCamera tempDE : DeviceList){
					if(tempDE.mServerAddr.equals(DeviceAddr)){
						return null;
					}
				}
				
				DeviceList.add(new AofCamera(mainContext,mMsgHandler));
				
				DeviceCount = DeviceList.size();
				AofCamera newDE = DeviceList.get(DeviceCount-1);
				newDE.DeviceID = DeviceCount;
				return newDE;
				
			}
			else{
				DeviceList.add(new AofCamera(mainContext,mMsgHandler));
				DeviceCount=1;
				AofCamera newDE = DeviceList.get(0);
				newDE.DeviceID = 1;
				AofCams = newDE;
				
				return newDE;
			}
		}
    }
	
	/**
	 * Matches on the host-address string, sends DEVICE_DISCONNECTED with that address, and removes
	 * the camera without calling deAofCamera on it, unlike ReleaseDevice.
	 */
	protected static void CheckOutDevice(InetAddress DeviceAddr){
		
		boolean isFound = false;
		Message msg = new Message();
		
		synchronized (DeviceList) {		
			if (!DeviceList.isEmpty()){
				for (AofCamera tempDE : DeviceList){
					if(tempDE.mServerAddr.equals(DeviceAddr.getHostAddress())){
						isFound = true;
						msg.what = MsgId_User.DEVICE_DISCONNECTED; // TCP disconnected
	    				msg.obj = tempDE.mServerAddr;
	    				SendOutMessage(msg);
	    				
	    				DeviceList.remove(tempDE);
	    				DeviceCount = DeviceList.size();
						// Leaving the loop right after remove() is required, because advancing a
						// for-each iterator over a list modified this way throws
						// ConcurrentModificationException.
						break;
					}
				}
				if(isFound){
					if( DeviceCount > 0)AofCams = DeviceList.get(0);	
					else{
						AofCams = null;
						Log.i(LOG_TAG,"CheckOutDevice 2 AofCams = null");
					}
				}
			}
			else {
				AofCams = null;
				Log.i(LOG_TAG,"CheckOutDevice 1 AofCams = null");
			}
		}
    }
	
	public static int Aof_GetDeviceCount()
	{
        return DeviceList.size();
    }
	
	/**
	 * Tears down only the current camera and clears AofCams; the camera object stays in
	 * DeviceList.
	 */
	protected void CameraStop(){
		if( AofCams != null ) 
		{
			Log.i(LOG_TAG,"CameraStop AofCams = null");
			AofCams.deAofCamera();
			AofCams = null;
		}
    }
	
	/**
	 * Shuts the camera down, sends DEVICE_DISCONNECTED and removes it; an unknown address does
	 * nothing and sends nothing. The break has the same iterator reason as in CheckOutDevice.
	 */
	protected void ReleaseDevice(String DeviceAddr){
		
		Message msg = new Message();
		
		synchronized (DeviceList) {		
			if (!DeviceList.isEmpty()){
				for (AofCamera tempDE : DeviceList){
					if(tempDE.mServerAddr.equals(DeviceAddr)){
						tempDE.deAofCamera();
						msg.what = MsgId_User.DEVICE_DISCONNECTED; // TCP disconnected
	    				msg.obj = tempDE.mServerAddr;
	    				SendOutMessage(msg);
						DeviceList.remove(tempDE);
						DeviceCount = DeviceList.size();
						if( DeviceCount > 0 )AofCams = DeviceList.get(0);	
						else {
							AofCams = null;
							Log.i(LOG_TAG,"ReleaseDevice AofCams = null");
						}
						break;
					}
				}
			}
		}
    }
	
	/**
	 * Nulling broadcastThread after stopping it lets a later CONNECTED event start discovery
	 * again.
	 */
	public void Aof_StopDevice(String DeviceAddr){
		if( mWifiManager.IsWifiApEnabled() == false){
			if( broadcastThread != null)
			{
				broadcastThread.BroadcastStop();
				broadcastThread = null;
			}
		}
		ReleaseDevice(DeviceAddr);	
		
	}
	
	/**
	 * Iterates DeviceList without taking its lock.
	 */
	protected void AllDeviceStopSession(){
		for (AofCamera tempDE : DeviceList){
			tempDE.CameraStopSession();
		}
    }
	
	protected void StopAllDevices(){
		if( mWifiManager.IsWifiApEnabled() == false){
			if( broadcastThread != null)
			{
				broadcastThread.BroadcastStop();
				broadcastThread = null;
			}
		}
		ReleaseAllDevices();
    }

	/**
	 * Reusing one Message for every camera works because SendOutMessage copies it into a fresh
	 * message per handler. AofCams is not changed here.
	 */
	private void ReleaseAllDevices(){
		Message msg = new Message();
		
		synchronized (DeviceList) {		
			for (AofCamera tempDE : DeviceList){
				tempDE.deAofCamera();
				msg.what = MsgId_User.DEVICE_DISCONNECTED; // TCP disconnected
				msg.obj = tempDE.mServerAddr;
				SendOutMessage(msg);
			}
			DeviceList.clear();
			DeviceCount = 0;
			Log.i(LOG_TAG,"ReleaseAllDevices");
		}
    }
	
	/**
	 * Stops discovery outside hotspot mode and only the TCP side of each camera; the cameras stay
	 * listed so Aof_ReStartTCPSession can restart them.
	 */
	private void StopAllDevicesTCP(){
		if( mWifiManager.IsWifiApEnabled() == false){
			if( broadcastThread != null)
			{
				broadcastThread.BroadcastStop();
				broadcastThread = null;
			}
		}
		ReleaseAllDevicesTCP();
    }
	
	private void ReleaseAllDevicesTCP(){
		synchronized (DeviceList) {		
			for (AofCamera tempDE : DeviceList){
				tempDE.deAofCameraTCP();
			}
		}
    }
	
	/**
	 * Raises the ending flag first so replies that arrive during teardown are not checked in. It
	 * then releases the multicast lock, stops discovery, ends sessions, releases cameras, stops
	 * and unregisters WifiRoamer and quits the loop. The flag is lowered again afterwards.
	 */
	public void Aof_deAofCamManager(){
		isEndingManager = true;
		mMultiCast.release();
		if( broadcastThread != null )
		{
			Log.d(LOG_TAG,"Start UDP closing !");
			broadcastThread.BroadcastStop();
	        broadcastThread = null;
	        Log.d(LOG_TAG,"UDP closed !");
		}
		AllDeviceStopSession();
        ReleaseAllDevices();
        mWifiManager.Stop();
        mWifiManager.Unregister(mMsgHandler, -1375731697);
        if (mylooper != null) mylooper.quit();
        isEndingManager = false;
        // Outbound handlers are removed last so the DEVICE_DISCONNECTED messages from
        // ReleaseAllDevices still reach them.
        MsgHandler_RemoveAll();
        if (mInstance == this) mInstance = null;
    }
	
	/**
	 * Outside hotspot mode this builds 255.255.255.255. Since '*' binds tighter than '>>' and '>>'
	 * tighter than '&', k=0 gives 0xFFFFFFFF & 0xFF = 0xFF and k=3 gives (0xFFFFFFFF >> 24) & 0xFF
	 * = 0xFF. In hotspot mode WifiRoamer supplies the address.
	 */
	protected InetAddress getBroadcastAddress() throws IOException {
		if( mWifiManager.IsWifiApEnabled() == false)
		{	
			// Limited broadcast address 255.255.255.255
			byte[] bcastAddress = new byte[4];
			for (int k = 0; k < 4; k++) {
				bcastAddress[k] = (byte) (0xFFFFFFFF >> 8 * k & 0xFF);
			}
			return InetAddress.getByAddress(bcastAddress);
		}else{
			return mWifiManager.GetBroadcastAddr();
		}
    }
	
	 private boolean CameraConnected(){
        if(AofCams != null){
        	return AofCams.CameraIsDSCReachable();
        }

        return false;
    }

    /**
     * True only when WifiRoamer reports a connection and the current camera reports itself
     * reachable.
     */
    protected boolean CameraIsActived(){
    	
    	if( mWifiManager.IsConnected() && CameraConnected()){
    		return true;
    	}
    	else{
    		return false;
    	}
	}
    
    public boolean Aof_CameraIsActived(){
    	return CameraIsActived();
    }
    
    public void Aof_PauseTCPSession()
    {
    	StopAllDevicesTCP();
    }
    
    /**
     * Sends one DEVICE_CONNECTED per listed camera, with no address in obj, then restarts that
     * camera's command session; DeviceList is iterated without its lock.
     */
    public void Aof_ReStartTCPSession() {
        Message msg;
        
        Log.i(LOG_TAG,"Aof_ReStartTCPSession 1");
        
        
        for (AofCamera tempDE : DeviceList){
            msg = new Message();
            msg.what = MsgId_User.DEVICE_CONNECTED; // TCP connected
            SendOutMessage(msg);
            
            Log.i(LOG_TAG,"Aof_ReStartTCPSession 2");
            
            tempDE.WifiCommandStart();
        }
    }
    
    /**
     * Carries no address in obj, unlike the discovery announcements.
     */
    public void Aof_SendConnectedMsg(){
    	Message msg = new Message();
        msg.what = MsgId_User.DEVICE_CONNECTED; // TCP connected
        SendOutMessage(msg);
    }
    
    /**
     * run() reads this flag once at startup, while the CONNECTED case reads it on every reconnect.
     */
    public void Aof_EnableManualMode(boolean bManaulMode)
    {
    	mbManaulMode = bManaulMode;
    }
    
    /**
     * Starts discovery on request whatever the manual-mode setting; it does nothing more if a
     * discovery thread already exists.
     */
    public void Aof_StartCamManager(){
    	Log.i(LOG_TAG,"Aof_StartCamManager CreateBraodcastThread");
    	CreateBraodcastThread();
		return;
    }
	
	/**
	 * Does not check for duplicates, so a handler registered twice receives two copies of each
	 * message.
	 */
	public static void MsgHandler_Register(Handler handlerObj){
		
		MessageOutHandlers.add(handlerObj);
    }
	
	public static void MsgHandler_UnRegister(Handler handlerObj)
	{
		synchronized (MessageOutHandlers) {
			try {
				MessageOutHandlers.remove(handlerObj);
			} catch (Exception ex) {
				Log.d(LOG_TAG, "Remove handler error !!");
			}
			
		}
	}
	
	public static void MsgHandler_RemoveAll(){
		
		MessageOutHandlers.clear();
    }
	
	/**
	 * An index outside the list is ignored.
	 */
	protected static void MsgHandler_RemoveIndex(int indx){
		
		if (indx >= 0 && indx < MessageOutHandlers.size() ) MessageOutHandlers.remove(indx);
		else return;
    }

	/**
	 * Each handler gets its own message from obtainMessage with the fields copied in by copyFrom,
	 * so the caller's msg is never queued itself and may be reused.
	 */
	private static void SendOutMessage(Message msg){
		for (int i=0;i<MessageOutHandlers.size();i++){
			Message copyMsg = MessageOutHandlers.get(i).obtainMessage(msg.what);
			copyMsg.copyFrom(msg);
			MessageOutHandlers.get(i).sendMessage(copyMsg);
		}

    }
	
	/**
	 * From here down, most camera-control methods forward to AofCams and do nothing or return 0,
	 * -1, false or null when no camera is current.
	 */
	public void Aof_CameraEnterPlayback(int playbackmode){
		if (AofCams != null) AofCams.CameraEnterPlayback(playbackmode);
	}

	public void Aof_CameraSetCaptureMode(){
		if (AofCams != null) AofCams.CameraSetCaptureMode();
	}
	
	public void Aof_CameraSetRecordMode(){
		if (AofCams != null) AofCams.CameraSetRecordMode();
	}
	
	public void Aof_CameraSetLoopRecordMode(){
		if (AofCams != null) AofCams.CameraSetLoopRecordMode();
	}
	
	public void Aof_CameraCapture(){
		if (AofCams != null) AofCams.CameraCapture();
	}
	
	public void Aof_CameraStopCapture(){
		if (AofCams != null) AofCams.CameraStopCapture();
	}
	
	public void Aof_CameraStartRecord(){
		if (AofCams != null) AofCams.CameraStartRecord();
	}
	
	public void Aof_CameraStopRecord(){
		if (AofCams != null) AofCams.CameraStopRecord();
	}
	
	public int Aof_CameraGetCapNum(){
		if (AofCams != null) {
			return AofCams.CameraGetCapNum();
		}
		else return 0;
	}
	
	public int Aof_CameraGetMovieTime(){
		if (AofCams != null) {
			return AofCams.CameraGetMovieTime();
		}
		else return 0;
	}
	
	/**
	 * Copies each field from the current camera's status into a new Aof_DeviceStatus, calling
	 * CameraGetDSCStatus() once per field.
	 */
	public Aof_DeviceStatus Aof_CameraGetDSCStatus(){
		
		if (AofCams != null) {
			Aof_DeviceStatus DSCStatus = new Aof_DeviceStatus();
			DSCStatus.BatteryStatus = AofCams.CameraGetDSCStatus().getBatteryStatus();
			DSCStatus.BatteryUsage = AofCams.CameraGetDSCStatus().getBatteryUsage();
			DSCStatus.CaptureNumber = AofCams.CameraGetDSCStatus().getCaptureNumber();
			DSCStatus.RemainingRecordTime = AofCams.CameraGetDSCStatus().getRemainingRecordTime();
	    	DSCStatus.RecordingTime = AofCams.CameraGetDSCStatus().getRecordingTime();
			DSCStatus.Orientation = AofCams.CameraGetDSCStatus().getDscOrientation();
			DSCStatus.StorageType = AofCams.CameraGetDSCStatus().getStorageType();
			DSCStatus.ProtocolVersion = AofCams.CameraGetDSCStatus().getProtocolVersion();
			DSCStatus.OperatingMode = AofCams.CameraGetDSCStatus().getOperatingMode();
			DSCStatus.HorizontalAngle = AofCams.CameraGetDSCStatus().getHorizontalAngle();
			DSCStatus.HeightAngle = AofCams.CameraGetDSCStatus().getHeightAngle();
			DSCStatus.VerticalAngle = AofCams.CameraGetDSCStatus().getVerticalAngle();
			DSCStatus.SensorAccX = AofCams.CameraGetDSCStatus().getSensorAccX();
			DSCStatus.SensorAccY = AofCams.CameraGetDSCStatus().getSensorAccY();
			DSCStatus.SensorAccZ = AofCams.CameraGetDSCStatus().getSensorAccZ();
			DSCStatus.FlashStatus = AofCams.CameraGetDSCStatus().getFlashStatus();
			DSCStatus.Eis_Depression = AofCams.CameraGetDSCStatus().getEis_Depression();
			DSCStatus.Eis_Margin = AofCams.CameraGetDSCStatus().getEis_Margin();
			
			return DSCStatus;
		}
		else return null;
	}
	
	public void Aof_CameraReStartSession(){
		if (AofCams != null) {
			Log.i(LOG_TAG,"Aof_CameraReStartSession");
			AofCams.CameraReStartSession();
		}
	}
	
	public void Aof_CameraSetDscPara(int ID,long param){
		if (AofCams != null) AofCams.CameraSetDscPara(ID, param);
	}
	
	protected boolean CameraIsDscPhoneConnected(){
		if (AofCams != null) {
			return AofCams.CameraIsDscPhoneConnected();
		}
		else return false;
	}
	
	public boolean Aof_CameraIsDSCReachable(){
		if (AofCams != null) {
			return AofCams.CameraIsDSCReachable();
		}
		else return false;
	}
	
	public void Aof_CameraDSC_SetZoomStatus(int ZoomIn){
		if (AofCams != null) AofCams.CameraDSC_SetZoomStatus(ZoomIn);
	}
	
	public void Aof_CameraDSC_SetTouchFocus(int Tx, int Ty){
		if (AofCams != null) AofCams.CameraDSC_SetTouchFocus(Tx, Ty);
	}

	public long Aof_GetCameraPara_value(int funcID){
		if (AofCams != null) {
			return AofCams.GetCameraPara_value(funcID);
		}
		else return 0;
	}
	
	public void Aof_CameraHandler_Register(Handler refHandler){
		if (AofCams != null) AofCams.CameraHandler_Register(refHandler);
	}
	
	public void Aof_CameraHandler_RemoveAll(){
		if (AofCams != null) AofCams.CameraHandler_RemoveAll();
	}
	
	protected void Aof_CameraHandler_RemoveIndx(int indx){
		if (AofCams != null) AofCams.CameraHandler_RemoveIndx(indx);
	}
	
	public void Aof_CameraHandler_RemoveObj(Handler obj){
		if (AofCams != null) AofCams.CameraHandler_RemoveObj(obj);
	}
	
	public String Aof_CameraGetHttp_EncryptAccountPwd(){
		if (AofCams != null) return AofCams.CameraGetHttp_EncryptURL();
		else return null;
	}
	
	/**
	 * Rebuilds DeviceDataList and uses the first listed camera's address, then appends CmdName
	 * directly, so CmdName must begin with the path separator. The query carries the fixed account
	 * and the camera's encrypted token. It returns null when no camera is current or none is
	 * listed.
	 */
	public String Aof_CameraGetHttp_URL(String CmdName){
		String http_url;
		Aof_CameraGetDSCDeviceDataList();
		if (AofCams == null) return null;
		String code = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0) http_url = "http://"+DeviceDataList.get(0).mServerAddr+CmdName+"?usr=dscuser&pwd=12345678&"+code;
		else http_url = null;

		return http_url;
	}
	
	public String Aof_CameraGetHttp_URL_Prefix(){
		String http_url;
		Aof_CameraGetDSCDeviceDataList();
		if (AofCams == null) return null;

		String code = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0) http_url = "http://"+DeviceDataList.get(0).mServerAddr;
		else http_url = null;

		return http_url;
	}
	
	/**
	 * Returns the query string without a leading '?', for joining with the prefix above.
	 */
	public String Aof_CameraGetHttp_URL_Postfix(){
		String http_url;
		Aof_CameraGetDSCDeviceDataList();
		if (AofCams == null) return null;
		String code = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0){
			AofCameraData camData = DeviceDataList.get(0);
			http_url = "usr="+"dscuser"+"&pwd="+"12345678"+"&"+code;
		}
		else http_url = null;

		return http_url;
	}
	
	/**
	 * The built request goes to AofCams.GetXMLFileList and nothing is returned here.
	 */
	public void Aof_CameraGetXML_FileList(String CmdName, String xmlKey){
		String http_url;
		Aof_CameraGetDSCDeviceDataList();
		if (AofCams == null) return;
		String code = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0){
			http_url = "http://"+DeviceDataList.get(0).mServerAddr+"/?custom=1&usr=dscuser&pwd=12345678&"+code;
			AofCams.GetXMLFileList(http_url, CmdName, xmlKey);
		}
		else http_url = null;
	}
	
	/**
	 * Same request path as the file list, with a password-check flag and a different fixed
	 * account.
	 */
	public void Aof_CameraCheckHttpPwd(String CmdName, String xmlKey){
		String http_url;
		Aof_CameraGetDSCDeviceDataList();
		if (AofCams == null) return;
		String code = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0){
			http_url = "http://"+DeviceDataList.get(0).mServerAddr+"/?CHKPWDONLY=1&custom=1&usr=aofuser&pwd=25335175&"+code;
			AofCams.GetXMLFileList(http_url, CmdName, xmlKey);
		}
		else http_url = null;
	}
	
	public void Aof_CameraRequestDefaultAPPName(){
		if ( AofCams != null ) AofCams.CameraRequestDefaultAPPName();
	}
	
	public void Aof_CameraSetDefaultAPPName(String AppName){
		if ( AofCams != null ) AofCams.CameraSetDefaultAPPName(AppName);
	}
	
	public String Aof_CameraGetAPPNameInTag(){
		if ( AofCams != null ) return AofCams.CameraGetAPPNameInTag();
		else return null;
	}
	
	public String Aof_CameraGetDSCFtpPassword(){
		if (AofCams == null) return null;
		return AofCams.CameraGetFtp_EncryptPwd();
	}
	
	public String Aof_CameraGetDSCFtpAccount(){
		return "aofuser";
	}
	
	public String Aof_CameraGetDSCFtpIP(){
		if (AofCams == null) return null;
		return AofCams.CameraGetFtpIP();
	}
	
	/**
	 * Copies the identity fields of each camera into new AofCameraData objects; DeviceList is read
	 * without its lock.
	 */
	public ArrayList<AofCameraData> Aof_CameraGetDSCDeviceDataList(){
		AofCameraData camData;
		DeviceDataList.clear();
		int DeviceSize = DeviceList.size();
		for (int i=0; i < DeviceSize; i++){
			AofCamera camObj = DeviceList.get(i);
			camData = new AofCameraData();
			camData.mServerAddr = camObj.mServerAddr;
			camData.mMAC = camObj.mMAC;
			camData.mModelName = camObj.mModelName;
			camData.mType = camObj.mType;
			camData.mProductName = camObj.mProductName;
			camData.mNetMask = camObj.mNetMask;
			camData.mMediaPort = camObj.mMediaPort;
			camData.mCommandPort = camObj.mCommandPort;
			camData.mEndianness = camObj.mEndianness;
			camData.mDSCSSID = camObj.mDSCSSID;
			camData.DeviceID = camObj.DeviceID;
			DeviceDataList.add(camData);
		}
		
		return DeviceDataList;
	}
	
	public Aof_ParaInfo Aof_CameraGet_ParaInfo(int iFunc){
		if (AofCams != null) return AofCams.CameraGet_ParaInfo(iFunc);
		else return null;
	}
	
	public boolean Aof_CameraIsTCP_Idle(){
		if (AofCams != null) return AofCams.CameraIsTCP_Idle();
		else return false;
	}
	
	public void Aof_CameraFormatSD(){
		if (AofCams != null) AofCams.CameraFormatSD();
	}
	
	public void Aof_CameraDeviceReset(){
		if (AofCams != null) AofCams.CameraResetWifi();
	}
	
	public void Aof_Camera_GetPrivateProfile(){
		if (AofCams != null) AofCams.Camera_GetPrivateProfile();
	}
	
	public AofPrivateProfile Aof_Camera_GetPrivateProfileData(){
		if (AofCams != null){
			return AofCams.Camera_GetPrivateProfileData();
		}
		else return null;
		
	}
	
	public void Aof_Camera_SetPrivateProfile(byte[] privPro, int offset){
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfile(privPro, offset);
        }
	}
	
	public void Aof_Camera_SetPrivateProfile(byte[] privPro){
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfile(privPro);
        }
	}
	
	public void Aof_Camera_SetPrivateProfile(int nPowerOnOff){
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfile(nPowerOnOff);
        }
	}
	
	public void Aof_Camera_SetPrivateProfileWifiPowerOff(int nWifiPowerOnOff){
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfileWifi(nWifiPowerOnOff);
        }
	}
	
	public String Aof_Camera_GetPassword(){
		if (AofCams != null) return AofCams.Camera_GetPassword();
		else return null;
	}
	
	public int Aof_Camera_GetCurPowerOffValue(){
		if (AofCams != null) return AofCams.Camera_GetCurPowerOffValue();
		else return -1;
	}
	
	public int Aof_Camera_GetCurWifiOffValue(){
		if (AofCams != null) return AofCams.Camera_GetCurWifiOffValue();
		else return -1;
	}
	
	public Aof_ParaInfo Aof_Camera_GetPowerSavingInfo(){
		if (AofCams != null) return AofCams.Camera_GetPowerSavingInfo();
		else return null;
	}
	
	public Aof_ParaInfo Aof_Camera_GetWifiPowerSavingInfo(){
		if (AofCams != null) return AofCams.Camera_GetWifiPowerSavingInfo();
		else return null;
	}
	
	public boolean Aof_CameraIsBootupFinish(){
		boolean isFinished = false;
		if( AofCams != null )
			isFinished =  AofCams.IsCameraBootFinish();
		return isFinished;
	}
	
	public void Aof_CameraSetDeleteFile(int iCmdNum[]){
		if (AofCams != null) AofCams.Camera_SetDeleteFile(iCmdNum);
	}
	
	public void Aof_CameraSetDeleteFile(int iCmdNum){
		if (AofCams != null) AofCams.Camera_SetDeleteFile(iCmdNum);
	}
	
	public void Aof_CameraSetRegenThmScnFle(int iCmdNum[], int iCmd){
		if (AofCams != null) AofCams.Camera_SetRegenThmScnFle(iCmdNum, iCmd);
	}
	
	public void Aof_CameraSetRegenThmScnFle(int iCmdNum, int iCmd){
		if (AofCams != null) AofCams.Camera_SetRegenThmScnFle(iCmdNum, iCmd);
	}
	
	public String Aof_getModelName(){
		if (AofCams != null) return AofCams.mModelName;
		else return null;
	}
	
	/**
	 * Returns the last value parsed from any reply, which need not belong to AofCams.
	 */
	public String Aof_getProductName(){
		return mProductName;
	}
	
	/**
	 * Strips the colons and stores the result back in the shared field, so repeated calls return
	 * the same string.
	 */
	public String Aof_getMacName(){
		mMAC = mMAC.replaceAll(":", "");
		return mMAC;
	}
	
	/**
	 * Last SSID parsed from a reply, or "" if no reply carried one.
	 */
	public String Aof_getSSID(){
		return mDSCSSID;
	}
	
	public int Aof_GetCameraFocus_Xvalue(){
		if (AofCams != null) return AofCams.GetCameraFocus_Xvalue();
		else return -1;
	}
	
	public int Aof_GetCameraFocus_Yvalue(){
		if (AofCams != null) return AofCams.GetCameraFocus_Yvalue();
		else return -1;
	}
	
	public int Aof_GetCameraFocus_Result(){
		if (AofCams != null) return AofCams.GetCameraFocus_Result();
		else return -1;
	}
	
	public InetAddress Aof_getBroadcastAddr(){
		
		return mWifiManager.GetBroadcastAddr();
		
	}
	
	public String Aof_getConnectedBSSID(){
		
		return mWifiManager.GetConnectionInfo().getBSSID();
		
	}
	
	public String Aof_getConnectedSSID(){
		
		// Android's WifiInfo reports the SSID wrapped in double quotes, which are removed here.
		return mWifiManager.GetConnectionInfo().getSSID().replaceAll("\"","");
		
	}
	
	public String Aof_getMACAddress(){
		
		return mWifiManager.GetMacAddress();
		
	}
	
	public String Aof_getWifiApPassword(){
		
		return mWifiManager.GetWifiApPassword();
	}
	public String Aof_getWifiApSSID(){
		
		return mWifiManager.GetWifiApSSID();
		
	}
	
	public boolean Aof_isWifiApEnabled(){
		
		return mWifiManager.IsWifiApEnabled();
		
	}
	
	public boolean Aof_isWifiEnabled(){
		
		return mWifiManager.IsWifiEnabled();
		
	}
	
	public boolean Aof_setWifiEnabled(boolean enable){
		
		return mWifiManager.SetWifiEnabled(enable);
		
	}
	
	/**
	 * Credentials must be set on WifiRoamer before Connect so the connection attempt uses them.
	 */
	public void Aof_Connect(String SSID, String Password, long timeOut_Millis){
		
		// Pass to Wifiroamer
		
		mWifiManager.SetDeviceAP(SSID, Password);
		mWifiManager.Connect(timeOut_Millis);
		
	}
	
	public void Aof_setLocalIP(String ipadd){
		
		mWifiManager.SetAdvanceSettings(	"STATIC",
											ipadd, //IP_address e.g. 172.16.0.*
											"172.16.0.254",
											"172.16.0.254",
											"");
		
	}
	
	/**
	 * Unlike CreateBraodcastThread, this always stops any existing discovery thread and starts a
	 * fresh one with a freshly resolved address.
	 */
	public void Aof_DeviceSearching(){
		
		try {
			broadcastAddr = getBroadcastAddress(); 
		} catch (IOException e) {
			// Failed to get broadcastAddr. Be ready for it later exception..
			broadcastAddr = null;
		}
		
		if( broadcastThread == null )
		{
			broadcastThread = new Broadcast(mMsgHandler, mWifiManager.IsWifiApEnabled());
			broadcastThread.start();
		}
		else
		{
			broadcastThread.BroadcastStop();
			
			broadcastThread = new Broadcast(mMsgHandler, mWifiManager.IsWifiApEnabled());
			broadcastThread.start();
		}
	}
	
	/**
	 * Accepts the MAC with or without colons, but matches only a camera whose stored MAC has no
	 * colons. It sends one DEVICE_CONNECTED without obj on a match and nothing otherwise.
	 */
	public void Aof_IsDeviceConnected(String mac_NoColon){
		
		String tmp = mac_NoColon.replace(":", "");
		
		for (AofCamera tempDE : DeviceList){
			if(tempDE.mMAC.equals(tmp)){	
				// Sent Message
				Message msg = new Message();
				msg.what = MsgId_User.DEVICE_CONNECTED; // TCP connected
				SendOutMessage(msg);
				break;
			}
		}
	}
	
	public boolean Aof_IsManualMode(){
		
		return mbManaulMode;
	}

	public String GetDownloadUrl_XML(int mediaType)
	{
		if( AofCams != null )
		{			
			return AofCams.GetDownloadUrl_XML(mediaType);
		}
		else return null;
	}
	
	public String GetDownloadUrl(String url)
	{
		if( AofCams != null )
		{
			return AofCams.GetDownloadUrl(url);	
		}
		else return null;
	}
	
  /**
   * Returns 0 when no camera is current.
   */
  public byte Aof_GetWifiProtocolType()
  {
    if (AofCams != null)
    {
      return AofCams.GetWifiProtocolType();
    }
    else return 0;
  }
  
  public void Aof_Camera_SendAppNotify2DSC(int notifyID)
  {
    if (AofCams != null)
    {
      AofCams.Camera_SendAppNotify2DSC(notifyID);
    }
  }	

	public String GetDeleteUrl(String FileName)
	{	
		if( AofCams != null )	
			return AofCams.GetDeleteUrl(FileName);
		else return null;	
	}
	
	public int GetAppProtocolVersion()
	{
		if( AofCams != null )
		{
			return AofCams.GetAppProtocolVersion();
		}
		else return 0;
	}
	
	public int GetDSCProtocolVersion()
	{
		if( AofCams != null )
		{
			return AofCams.GetDSCProtocolVersion();
		}
		else return 0;
	}

	public String Aof_getFWVersion(){
		if( AofCams != null )
			return AofCams.Aof_getFWVersion();
		else return null;
	}
}
