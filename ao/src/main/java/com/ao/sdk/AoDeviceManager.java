/*
 * Manages one connection at a time to a camera found on the local network, and passes app commands
 * and device events between the two. AoStartDeviceConnection starts a broadcast discovery thread.
 * Its callback, posted onto mHandler's thread, builds one device object from the reported command
 * type, stops discovery, and starts connecting. The sendCommand methods then go through mCurDevice
 * and return the ResultCode values, while the device's replies come back through this class's
 * IDeviceManagerResponse methods and are relayed to the callback set by registerCallback. A
 * separate group of helpers parses EXIF and media metadata, reading through MediaStore streams on
 * API level 29 and above and through plain file paths below it.
 */
package com.ao.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.ao.sdk.AoCommon_device.AoDevice_Common;
import com.ao.sdk.AoCommon_device.AoDevice_Dv122;
import com.ao.sdk.AoCommon_device.AoDevice_Pana;
import com.ao.sdk.AoCommon_device.AoDevice_Xatics;
import com.ao.sdk.AoCommon_device.BroadcastCommon;
import com.ao.sdk.expanderview.AoExpanderView;
import com.ao.sdk.nt9660x_device.AoDevice_nt9666x;
import com.ao.sdk.nt9660x_device.Broadcast;
import com.ao.sdk.utility.AoMediaPlayer;
import com.ao.sdk.utility.streaming.AoMJpegPlayer;
import com.ao.sdk.utility.streaming.AoStorageNewVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class AoDeviceManager  implements  IDeviceManagerResponse{
	private final String TAG = String.format("[%s]", "AoDeviceManager");
	private final String SDK_VERSION = "V1.0.0";


	/**
	 * Numeric tags that pick which discovery thread AoStartDeviceConnection creates;
	 * mEnableBroadcastType is final, so the choice is fixed when the class is compiled.
	 */
	private final int BROADCASt_COMMON_TYPE = 1;
	private final int BROADCAST_NT9666X_TYPE = 2;
	private final int mEnableBroadcastType =BROADCASt_COMMON_TYPE;
	private final boolean mbSkipBroadcastForTest =false;
	/**
	 * Return codes for every sendCommand method: Success when the device accepts the command, Busy
	 * when the device reports it cannot take one now, fail when there is no device or the send is
	 * refused, and NotSupport for unsupported features.
	 */
	public static final int ResultCode_Success = 0;
	public static final int ResultCode_Busy = 1;
	public static final int ResultCode_fail = -1;
	public static final int ResultCode_NotSupport = -2;

	/**
	 * The one shared manager. It is created lazily by getInstance or createInstance and cleared by
	 * delInstance.
	 */
	private static AoDeviceManager mInstance = null;
	
	/**
	 * The single connected or connecting camera. It stays null until the first discovery reply is
	 * handled, and any later reply is ignored while it is set. Most getters and commands return
	 * null or ResultCode_fail while it is null.
	 */
	public AoRemoteDevice mCurDevice = null;
	private Context mContext = null;
	/**
	 * Holds the descriptor opened by filePathConvertToInputStream_video so that the metadata
	 * methods can detach it after parsing.
	 */
	public ParcelFileDescriptor mFileDescriptor;
	/**
	 * API level at which file access switches from direct paths to MediaStore content URIs;
	 * getAndroidVersion compares against it.
	 */
	public static final int STORAGE_CHANGE_VERSION = 29;

	
	/**
	 * Replaces any earlier listener. Most relay methods below call it without a null check, so it
	 * should be set before device events can arrive.
	 */
	public  void registerCallback(IDeviceManagerResponse callback){
		this.mCallback = callback;
	}
	
	IDeviceManagerResponse mCallback = null;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the first getInstance or
	 * createInstance call must come from a thread with a Looper; discovery results later run on
	 * that thread.
	 */
	private AoDeviceManager(){
		mHandler =new Handler();
	}

	private AoDeviceManager(Context context){
		mHandler =new Handler();
		this.mContext = context;
	}
	private void AoDumpVersion()
	{
		Dbug.d(TAG,"SDK Version : "+ SDK_VERSION);
	}
	/**
	 * Returns the existing instance if there is one, so a context passed later to createInstance
	 * is ignored. An instance made here has a null mContext, which filePathConvertToInputStream
	 * needs.
	 */
	public static AoDeviceManager getInstance(){
		if(mInstance == null){
			mInstance = new AoDeviceManager();
		}
		mInstance.AoDumpVersion();
		return mInstance;
	}
	
	/**
	 * Stores the context only when it creates the instance. It must be the first call for the
	 * MediaStore helpers to have a context.
	 */
	public static AoDeviceManager createInstance(Context context){
		if(mInstance == null){
			mInstance  = new AoDeviceManager(context);
		}
		mInstance.AoDumpVersion();
		return mInstance;
	}

	
	/**
	 * Shuts down the manager: stops discovery and any connection, destroys the device, and drops
	 * the listener. The instance itself stays in place until delInstance runs.
	 */
	public  void   aoDeviceDestroy(){
		Dbug.i(TAG, "aoDeviceDestroy()...");
		// Set first, so that a discovery runnable already posted to mHandler sees the flag and
		// does not create a new device after teardown.
		mIsDestroy=true;
		AoStopDeviceConnection();
		if(mCurDevice !=null){
			mCurDevice.onDestroy();
			mCurDevice =null;
		}
		mCallback =null;
	}
	/**
	 * Tears down and clears the singleton, so the next getInstance or createInstance builds a
	 * fresh manager with a new Handler.
	 */
	public static void delInstance(){
		if(mInstance !=null){
			mInstance.aoDeviceDestroy();
			mInstance=null;
		}
	}

	private Broadcast       broadcastThread = null;
	private BroadcastCommon broadcastThreadCommon = null;

	
	/**
	 * Blocks device creation in the discovery callback between aoDeviceDestroy and the next
	 * AoStartDeviceConnection.
	 */
	private boolean mIsDestroy=false;
	/**
	 * Starts discovery on a background thread. The selfalarmMode flag is passed through to the
	 * broadcast thread unchanged.
	 */
	public  void  AoStartDeviceConnection(boolean selfalarmMode){
		mIsDestroy=false;
		if (mEnableBroadcastType == BROADCASt_COMMON_TYPE) {
			// Calling this again while a thread is still running does nothing. Discovery thread
			// fields are set to null whenever a thread is stopped, so a later call can start a new
			// one.
			if (broadcastThreadCommon == null) {
				Dbug.i(TAG, "Create broadcastThreadCommon");
				broadcastThreadCommon = new BroadcastCommon(GetBroadcastAddr(), selfalarmMode);
				// The callback is registered before start so that a reply arriving right after the
				// thread begins is not missed.
				broadcastThreadCommon.RegisterBroadcastCallback(mBroadcastCallback);
				broadcastThreadCommon.start();


			}
		}
		else if (mEnableBroadcastType == BROADCAST_NT9666X_TYPE) {
			if (broadcastThread == null) {
				broadcastThread = new Broadcast(GetBroadcastAddr(), selfalarmMode);
				broadcastThread.RegisterBroadcastCallback(mBroadcastCallback);
				broadcastThread.start();
			}
		}



	}


	/**
	 * Feeds a fixed reply string into the discovery callback with command type 4, which takes the
	 * AoDevice_Xatics branch, without any network traffic.
	 */
	private void simulateDv146Discovery() {
		String dv146Response = "AOFREPLY:DV146,1,OSCProductName,192.168.1.1,255.255.255.0,OSCMacAddress,80,9175,0,OSCDeviceSSID";
		mBroadcastCallback.onDeviceDiscovered(
				4,
				dv146Response
		);
	}
	/**
	 * Stops both kinds of discovery thread if present and asks the device to disconnect. It keeps
	 * mCurDevice, so status and getters still see the device object afterwards.
	 */
	public  void AoStopDeviceConnection(){
		if(broadcastThread !=null){
			broadcastThread.BroadcastStop();
			broadcastThread =null;
		}
		
		if(broadcastThreadCommon != null){
			broadcastThreadCommon.BroadcastStop();
			broadcastThreadCommon =null;
		}
		
		if(mCurDevice!=null){
			mCurDevice.DeviceStopConnect();
		}
	}
	
	/**
	 * Chooses the address the discovery query is sent to. It scans interfaces whose names pass
	 * VerifyInterfaceName and takes the broadcast address of a non-loopback IPv4 address. If none
	 * is found, it falls back to the all-ones address.
	 */
	private InetAddress GetBroadcastAddr(){
		InetAddress broadcast = null;
		// The discovery setting: a run that names the camera's address asks only there (null, so
		// no query at all, if the name does not resolve).
		String discoveryAddr = System.getProperty("camera.discovery.address");
		if(discoveryAddr != null){
			try {
				return InetAddress.getByName(discoveryAddr);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return null;
			}
		}
		Enumeration<NetworkInterface> interfaces;
		NetworkInterface myInterface =null;
		try {
			if(NetworkInterface.getNetworkInterfaces()!=null){
				
				interfaces = NetworkInterface.getNetworkInterfaces();
				while(interfaces.hasMoreElements()) {
					myInterface =interfaces.nextElement();
					// Names are matched by substring, so an interface is skipped only if its name
					// contains none of the listed fragments.
					if(!VerifyInterfaceName(myInterface.getName())){
						continue;
					}
					Enumeration<InetAddress> addrs = myInterface.getInetAddresses();
					while(addrs.hasMoreElements()) {
						InetAddress ia = addrs.nextElement();
						// A 4-byte address means IPv4; IPv6 has no broadcast address, so those
						// entries are skipped.
						if(!ia.isLoopbackAddress() && (ia.getAddress().length == 4)) {
							NetworkInterface networkInterface;
							networkInterface = NetworkInterface.getByInetAddress(ia);
							// The break leaves only this inner loop, while the outer loops keep
							// scanning. The value kept therefore comes from the last qualifying
							// address, and a later interface whose addresses all lack a broadcast
							// resets it to null.
							for(InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
								broadcast = interfaceAddress.getBroadcast();
								if(broadcast != null){
									break;
								}
							}
						}
					}
				}
			}else{
				Dbug.i(TAG, "NetworkInterface.getNetworkInterfaces() return null");
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}  
		
		// Reached when no interface gave a broadcast address or the interface scan threw.
		if(broadcast == null){
			Dbug.w(TAG, "Broadcast address is null");
			byte [] broadcastBytes = new byte[4];
			int ip =-1;
			
			for(int i = 0; i < 4 ; i++) {
			    int shift = i * 8;
				int value = ip >> shift;
				broadcastBytes[i] = (byte) (value & 0xFF);
			}
			try {
				broadcast = InetAddress.getByAddress(broadcastBytes);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		
		return broadcast;
	}
	
	/**
	 * Discovery events arrive on the broadcast thread. Each handler reposts its work to mHandler,
	 * so mCurDevice and the thread fields are changed only on the handler's thread.
	 */
	private  BroadcastCallback.IBraodcastCallback mBroadcastCallback = new BroadcastCallback.IBraodcastCallback() {
		
		@Override
		public void onDeviceDiscovered(final int command_type, final String camModelInfo) {
		
			// command_type and camModelInfo are final so the posted Runnable can capture them.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Only the first reply after a start builds a device. A reply that arrives
					// once a device exists, or after destroy, goes to the else branch instead.
					if(mCurDevice == null && !mIsDestroy){
						// The command type from the reply selects the device class, and the same
						// number is stored on the device for later matching in onConnectFailed.
						// For example, type 2 builds AoDevice_Pana and type 3 builds
						// AoDevice_nt9666x, which gets no model info.
						switch(command_type){
						case 0:
							mCurDevice = new AoDevice_Common(mInstance, camModelInfo);
							mCurDevice.DeviceSetCommandType(0);
							break;
						case 1:
							mCurDevice = new AoDevice_Dv122(mInstance, camModelInfo);
							mCurDevice.DeviceSetCommandType(1);
							break;
						case 3:
							mCurDevice = new AoDevice_nt9666x(mInstance);
							mCurDevice.DeviceSetCommandType(3);
							break;
						case 4:
							mCurDevice = new AoDevice_Xatics(mInstance, camModelInfo);
							mCurDevice.DeviceSetCommandType(4);
							break;
						case 2:
							mCurDevice = new AoDevice_Pana(mInstance, camModelInfo);
							mCurDevice.DeviceSetCommandType(2);
							break;
						default:

						}
						// Discovery is stopped before connecting so the broadcast thread stops
						// querying while the device connects.
						if(broadcastThread != null){
							broadcastThread.BroadcastStop();
							broadcastThread =null;
						}
						
						if(broadcastThreadCommon != null){
							broadcastThreadCommon.BroadcastStop();
							broadcastThreadCommon =null;
						}
						
						Dbug.d(TAG, "Start to connect device... wifi_cmd_type:"+ command_type);
						mCurDevice.DeviceStartConnect();

					}else{
						// A reply that arrives while a device already exists asks that device to
						// stop connecting.
						if(mCurDevice != null){
							mCurDevice.DeviceStopConnect();
						}
					}
					
					// Runs on every path, so discovery never continues after any reply has been
					// handled.
					if(broadcastThread != null){
						broadcastThread.BroadcastStop();
						broadcastThread =null;
					}
					
					if(broadcastThreadCommon != null){
						broadcastThreadCommon.BroadcastStop();
						broadcastThreadCommon =null;
					}
				}
			});
			
		}

		// Stops the discovery thread that matches the failed command type, then reports a
		// disconnection to the listener when the failure concerns the current device.
		@Override
		public void onConnectFailed(final int commandType, Object data) {
		
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Only types 0 and 3 stop a thread here; other types leave discovery running.
					switch(commandType){
						case 0:
							if(broadcastThreadCommon != null){
								broadcastThreadCommon.BroadcastStop();
								broadcastThreadCommon =null;
							}
							break;
						case 3:
							if(broadcastThread != null){
								broadcastThread.BroadcastStop();
								broadcastThread =null;
							}
							break;
					}
					
					// The failure is reported only when its command type matches the current
					// device, so a late failure from another protocol does not disconnect it.
					if(mCurDevice != null){
						if(mCurDevice.DeviceGetCommandType() == commandType){
							if(mCallback != null){
								mCallback.onDeviceDisconnection(null, null);
							}
						}
					}else{
						// With no device, a disconnection is reported only while the common thread
						// is still alive. For example, a type 0 failure has just cleared
						// broadcastThreadCommon, so it reports nothing, while a type 1 failure
						// with the common thread running does report.
						if(broadcastThread == null && broadcastThreadCommon != null){
							if(mCallback != null){
								mCallback.onDeviceDisconnection(null, null);
							}
						}
					}
				}
			});
		}
	};
	
	/**
	 * Created in the constructor and bound to that thread's Looper; the discovery callbacks post
	 * onto it.
	 */
	Handler mHandler = null;
	
	/**
	 * Accepts interface names containing any of seven fragments. "lo" also lets through loopback
	 * interfaces, whose addresses GetBroadcastAddr then filters out with isLoopbackAddress.
	 */
	private boolean VerifyInterfaceName(String name){
		Dbug.i(TAG, String.format("My name is %s", name));
		boolean bName =false;
		bName =name.contains("ap0");
		bName =bName||name.contains("eth0");
		bName =bName||name.contains("lo");
		bName =bName||name.contains("mon.wlan1");
		bName =bName||name.contains("sit0");
		bName =bName||name.contains("wlan0");
		bName =bName||name.contains("wlan1");
		return bName;
	}

	/**
	 * Maps the device state to three values: OFFLINE when there is no device, INITIATED once the
	 * device reports initialisation done, and ONLINE in between.
	 */
	public AoDeviceConstant._CST_DEVICE_STATUS aoDeviceConnectStatus(){
		AoDeviceConstant._CST_DEVICE_STATUS status =  AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_OFFLINE;
	
		if(mCurDevice == null){
			status = AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_OFFLINE;
		}else{
			if(mCurDevice.isDeviceInitailDone()){
				status =AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_INITIATED;
			}else{
				status =AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_ONLINE;
			}
		}
		
		
		return status;
	}
	
	/**
	 * Like the getters that follow, it asks the current device directly and returns null when
	 * there is none.
	 */
	public int[] aoDeviceGetSupportList(){
		int[] funcList =null;
		if(mCurDevice!=null){
			funcList = mCurDevice.toGetSupportList();
		}
		return funcList;
	}

	public AoDeviceStatusInfo aoDeviceGetStatusInfo(){
		AoDeviceStatusInfo info = null;
		if(mCurDevice !=null){
			info = mCurDevice.toGetDeviceStatusInfo();
		}
		return info;
	}

	/**
	 * The index is passed to the device unchanged; its range is set by the device class.
	 */
	public AoDeviceParaInfo aoDeviceGetParaInfoAt(int index){
		AoDeviceParaInfo info = null;
		if(mCurDevice !=null){
			info = mCurDevice.toGetDeviceParaInfoAt(index);
		}
		return info;
	}

	public String aoDeviceGetPWD(){
		String str = null;
		if(mCurDevice !=null){
			str = mCurDevice.toGetDevicePWD();
		}

		return str;
	}

	public String aoDeviceGetSSID(){
		String str = null;
		if(mCurDevice !=null){
			str = mCurDevice.toGetDeviceSSID();
		}

		return str;
	}

	public String aoDeviceGetProductName(){
		String str = null;
		if(mCurDevice !=null){
			str = mCurDevice.toGetDeviceProductName();
		}

		return str;
	}

	public String aoDeviceGetModelName(){
		String str = null;
		if(mCurDevice !=null){
			str = mCurDevice.toGetDeviceModelName();
		}

		return str;
	}

	public String aoDeviceGetFWVersion(){
		String str = null;
		if(mCurDevice !=null){
			str = mCurDevice.toGetDeviceFWVersion();
		}

		return str;
	}
	
	public AoDeviceDscFile[] aoDeviceGetFileList(){
		
		AoDeviceDscFile[] info =null;
		if(mCurDevice !=null){
			info =mCurDevice.toGetPBFileList();
		}
		return info;
	}
	
	public String aoDeviceGetLiveViewUrl(){
		String strUrl =null;
		if(mCurDevice !=null){
			strUrl =mCurDevice.toGetLiveViewUrl(); 
		}
		return strUrl;
	}
	
	public AoDeviceZoomInfo aoDeviceGetZoomInfo(){
		AoDeviceZoomInfo info =null;
		if(mCurDevice !=null){
			info =mCurDevice.toGetZoomInfo();
		}
		
		return info;
	}




	/**
	 * Returns false with no device. sendCommandGetLatestFiles relies on this check with index 51.
	 */
	public boolean aoDeviceCheckSupportFuncAt(int index){
		boolean bSupport=false;
		if(mCurDevice !=null){
			bSupport =mCurDevice.toCheckSupportFuncAt(index);
		}
		return bSupport;
	}

	public AoDeviceFocusInfo aoDeviceGetFocusInfo(){
		AoDeviceFocusInfo info =null;
		if(mCurDevice !=null){
			info =mCurDevice.toGetFocusInfo();
		}
		return info;
	}


	public AoDeviceOpModeInfo aoDeviceGetOperationMode(){
		AoDeviceOpModeInfo info =null;
		if(mCurDevice !=null){
			info =mCurDevice.toGetOpModeInfo();
		}
		return info;
	}

	public int[] aoDeviceGetPlaybackModeList(){
		int[] info =null;
		if(mCurDevice !=null){
			info =mCurDevice.toGetPBModeList();
		}
		return info;
	}

	/**
	 * Static and independent of any device, so a view can be built before discovery.
	 */
	public static  AoExpanderView  aoDeviceGetExpanderView(Context context,int playerType,AoExpanderView.IExpanderViewCallback ownerInterface,boolean isVR){
		return new AoExpanderView(context, playerType, ownerInterface,isVR);
	}
	
	/**
	 * Parses EXIF from the given stream with a freshly obtained parser and copies selected fields
	 * into a new AoExifInfo. The do/while(false) block runs exactly once.
	 */
	public AoExifInfo aoDeviceGetExif(InputStream istream){
		AoExifInfo info = new AoExifInfo();
		AoEXIFParser exifparser;

		
		// getInstance here is paired with delInstance below, so each call works on a fresh parser
		// state.
		exifparser =AoEXIFParser.getInstance();
		do{
			exifparser.toParsing(istream);
		
			info.setDuration(exifparser.getDuration());	
			
			// map the parser's unfold mode onto the unfolding type
			switch(exifparser.getUnfoldMode()){
			case 1:
				info.setUnfoldModeType(1);
				break;
			case 2:
				info.setUnfoldModeType(2);
				break;
			case 3:
				info.setUnfoldModeType(3);
				break;
			// Codes 1 to 3 keep their value, while 5, 6 and 9 are renumbered. For example, parser
			// mode 6 is stored as unfold type 4, and any code not listed becomes 0.
			case 5:
				info.setUnfoldModeType(6);
				break;
			case 6:
				info.setUnfoldModeType(4);
				break;
			case 9:
				info.setUnfoldModeType(5);
				break;
			default:
				info.setUnfoldModeType(0);
				break;
	
			}
			
			// The parser value is divided by 10 and cast to short, so a reading of 125 is stored
			// as 12.
			info.setEISDepression((short) (exifparser.getEISDepression()/10));
			info.setEISMargin((short) (exifparser.getEISMargin()/10));
			info.setModelName(exifparser.getModelName());
		
		}while(false);
		// The parser singleton is released here; the other EXIF methods below keep it.
		AoEXIFParser.delInstance();
		return info;
	}
	public cAoExifInfo aoDeviceGetExifInfo(String strURL){
		cAoExifInfo info = null;
		if(mCurDevice != null){
			info =mCurDevice.toGetExifInfo(strURL);
		}
		
		return info;
	}
	/**
	 * On API level 29 and above it reads through a MediaStore stream found by file name, and below
	 * that it parses the path directly. It returns whatever the parser returns, including for a
	 * null stream.
	 */
	public cAoExifInfo aoGetExifInfo(String strURL){
		cAoExifInfo info = null;
		AoEXIFParser exifparser;
		exifparser = AoEXIFParser.getInstance();
		if (getAndroidVersion()){
			info = exifparser.ExifParseAll(filePathConvertToInputStream(strURL),strURL);
		}else{
			info = exifparser.ExifParseAll(strURL);
		}
		return info;
	}

	/**
	 * Always parses by path, with no MediaStore lookup, for files the app can open directly.
	 */
	public cAoExifInfo aoGetExifInfoForInternalStorage(String strURL){
		cAoExifInfo info = null;
		AoEXIFParser exifparser;
		exifparser = AoEXIFParser.getInstance();
		info = exifparser.ExifParseAll(strURL);
		return info;
	}
	/**
	 * Despite its name it returns a flag: true on API level 29 (STORAGE_CHANGE_VERSION) or higher,
	 * meaning callers should use MediaStore streams.
	 */
	public boolean getAndroidVersion(){
		if(Build.VERSION.SDK_INT >= STORAGE_CHANGE_VERSION){
			Dbug.e(TAG, "Use 10 Features, Android Version: " + STORAGE_CHANGE_VERSION);
			return true;
		}
		return false;
	}
	/**
	 * Opens a photo through MediaStore using only its file name. It returns null when no row
	 * matches, when the path does not contain ".jpg", or when opening fails.
	 */
	public InputStream filePathConvertToInputStream(String strURL){
		InputStream is = null;
		File file = new File(strURL);
		// Only the last path part is used for the query, so two files with the same name in
		// different folders cannot be told apart; the first row wins.
		Cursor cursor = AoStorageNewVersion.quickLoadPhotoFiles(mContext,file.getName());
		if (cursor != null && cursor.moveToFirst()) {
			Uri uri = null;
			// The check lower-cases the whole path and looks for ".jpg" anywhere in it; other
			// types leave uri null.
			if(strURL.toLowerCase().contains(".jpg")){
				uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
			}
			if (uri != null) {
				try {
					is = new FileInputStream(mContext.getContentResolver().openFileDescriptor(uri, "rw").getFileDescriptor());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return is;
	}
	/**
	 * Video counterpart of filePathConvertToInputStream. It keeps the ParcelFileDescriptor in
	 * mFileDescriptor so that the caller can detach it after parsing.
	 */
	public InputStream filePathConvertToInputStream_video(String strURL){
		InputStream is = null;
		// Cleared first so a caller's null check reflects this call and not a previous one.
		mFileDescriptor = null;
		File file = new File(strURL);
		Cursor cursor = AoStorageNewVersion.quickLoadVideoFiles(mContext,file.getName());
		if (cursor != null && cursor.moveToFirst()) {
			Uri uri = null;
			uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
			try {
				// Opened in "rw" mode through the content resolver; the stream wraps the same
				// underlying descriptor.
				mFileDescriptor = mContext.getContentResolver().openFileDescriptor(uri, "rw");
				is = new FileInputStream(mFileDescriptor.getFileDescriptor());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return is;
	}
	public cAoExifInfo aoGetExifLevelDataInfo(String strURL){
		cAoExifInfo info = null;
		AoEXIFParser exifparser;
		exifparser= AoEXIFParser.getInstance();
		if (getAndroidVersion()){
			info = exifparser.ExifParseGyroData(filePathConvertToInputStream(strURL));
		}else{
			info = exifparser.ExifParseGyroData(strURL);
		}
		return info;
	}
	
	public AoMediaMetaDataInfo aoGetMetaDataInfo(String strURL){
		 
		AoMediaMetaDataParser metaParser;
		AoMediaMetaDataInfo info =null;
		
		metaParser= AoMediaMetaDataParser.getInstance();
		info = metaParser.ParseAllInfo(strURL);
		
		return info;
	}
	/**
	 * On API level 29 and above it parses through a MediaStore stream and then detaches the
	 * descriptor, and below that it parses by path. The calibration, level and data-rate methods
	 * below follow the same pattern.
	 */
	public AoMediaMetaDataInfo aoGetMetaDataRegenInfo(String strURL){
		 
		AoMediaMetaDataParser metaParser;
		AoMediaMetaDataInfo info = null;
		metaParser= AoMediaMetaDataParser.getInstance();
		if (getAndroidVersion()) {
			info = metaParser.ParseRegen(filePathConvertToInputStream_video(strURL));
			// detachFd takes the raw descriptor out of the ParcelFileDescriptor, so closing that
			// wrapper later no longer closes it.
			if (mFileDescriptor != null) {
				mFileDescriptor.detachFd();
			}
		}else {
			info = metaParser.ParseRegen(strURL);
		}
		return info;
	}
	public AoMediaMetaDataInfo aoGetMetaDataCalibInfo(String strURL){
		 
		AoMediaMetaDataParser metaParser;
		AoMediaMetaDataInfo info = null;
		metaParser= AoMediaMetaDataParser.getInstance();
		if (getAndroidVersion()) {
			info = metaParser.ParseCalibration(filePathConvertToInputStream_video(strURL));
			if (mFileDescriptor != null) {
				mFileDescriptor.detachFd();
			}
		}else {
			info = metaParser.ParseCalibration(strURL);
		}
		return info;
	}
	
	public AoMediaMetaDataInfo aoGetMetaDataLevelInfo(String strURL){
		 
		AoMediaMetaDataParser metaParser;
		AoMediaMetaDataInfo info = null;
		metaParser= AoMediaMetaDataParser.getInstance();
		if (getAndroidVersion()) {
			info = metaParser.ParseLevelData(filePathConvertToInputStream_video(strURL));
			if (mFileDescriptor != null) {
				mFileDescriptor.detachFd();
			}
		}else {
			info = metaParser.ParseLevelData(strURL);
		}
		return info;
	}
	
	public AoMediaMetaDataInfo aoGetMetaDataDataRate(String strURL){
		 
		AoMediaMetaDataParser metaParser;
		AoMediaMetaDataInfo info = null;
		metaParser= AoMediaMetaDataParser.getInstance();
		if (getAndroidVersion()) {
			info = metaParser.ParseDataRate(filePathConvertToInputStream_video(strURL));
			if (mFileDescriptor != null) {
				mFileDescriptor.detachFd();
			}
		}else {
			info = metaParser.ParseDataRate(strURL);
		}
		return info;
	}
	
	/**
	 * On both branches the mesh is read by path. The MediaStore branch only opens and then
	 * detaches a descriptor around the call.
	 */
	public AoMediaMeshDataInfo aoGetMetaDataMeshInfo(String strURL){
		AoMediaMetaDataParser metaParser;
		AoMediaMeshDataInfo info = null;
		metaParser= AoMediaMetaDataParser.getInstance();
		if (getAndroidVersion()){
			// The returned stream is not used; the call only sets mFileDescriptor for the detach
			// below.
			filePathConvertToInputStream_video(strURL);
			info =metaParser.GetMesh(strURL);
			if (mFileDescriptor != null) {
				mFileDescriptor.detachFd();
			}
		}else {
			info =metaParser.GetMesh(strURL);
		}
		return info;
	}
	
	/**
	 * Picks the MJPEG decoding variant from the device class: AoDevice_Pana gets 1 and
	 * AoDevice_Xatics gets 2. AoDevice_Common, other devices and no device all give null.
	 */
	public AoMJpegPlayer aoGetMJpegPlayer(AoExpanderView.IExpanderViewCallback callback){
		AoMJpegPlayer player =null;
		
		if (mCurDevice ==null) return null;
		
		if(mCurDevice instanceof AoDevice_Pana){
			player = new AoMJpegPlayer(callback,1);
		}else if(mCurDevice instanceof AoDevice_Xatics ){
			player = new AoMJpegPlayer(callback,2);
		}else if(mCurDevice instanceof AoDevice_Common ){
		
		}

		
		return player;
	}
	
	/**
	 * Uses the same variant choice as aoGetMJpegPlayer but always returns an AoMediaPlayer. With
	 * no device, or a device type without an MJPEG variant, the player gets a null MJPEG player.
	 */
	public AoMediaPlayer  aoGetMediaPlayer(Context context,int cameraType,AoExpanderView.IExpanderViewCallback callback,int holderId){
		
		AoMJpegPlayer mjpegPlayer =null;
		
		do{
			if(mCurDevice instanceof AoDevice_Pana) {
				mjpegPlayer = new AoMJpegPlayer(callback, 1);
			}else if(mCurDevice instanceof AoDevice_Xatics ){
				mjpegPlayer = new AoMJpegPlayer(callback,2);
			}else if(mCurDevice instanceof AoDevice_Common ){

			}

		}while(false);
		return new AoMediaPlayer(context, cameraType, callback,0,holderId,mjpegPlayer);
	}

	/*
	 * Action command send to device!!
	 * 
	 * **/

	public int sendCommandDeviceInitial(){
		// Unlike most commands, initialisation and op-mode switching skip the busy check and can
		// only return Success or fail.
		int nRet = ResultCode_fail;
		
		if(mCurDevice !=null){
			if(mCurDevice.sendCmd_InitialDevice()){
				nRet =ResultCode_Success;
			}
		}
		
		return nRet;
	}
	
	
	/**
	 * The opMode value is passed to the device unchanged.
	 */
	public int sendCommandSwitchOpMode(int opMode){
		int nRet = ResultCode_fail;
		
		if(mCurDevice !=null){
			if(mCurDevice.sendCmd_SwitchOpMode(opMode)){
				nRet =ResultCode_Success;
			}
		}
		
		return nRet;
	}
	
	/**
	 * The usual command pattern: fail with no device, Busy when the device reports busy, otherwise
	 * Success or fail depending on whether the device accepted the send. The reply arrives later
	 * through the matching response callback.
	 */
	public int sendCommandSwitchToPlaybackMode(){
		int nRet = ResultCode_fail;
		
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_SwitchToPlaybackMode()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		
		return nRet;
	}
	
	public int sendCommandSwitchToPlaybackMode(int modeType){
		int nRet = ResultCode_fail;
		
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_SwitchToPlaybackMode(modeType)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		
		return nRet;
	}
	
	public int sendCommandStartCapture(AoGpsInfo info){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){			
				if(mCurDevice.sendCmd_StartCapture(info)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		
		return nRet;
	}
	
	public int sendCommandStopCapture(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){			
				if(mCurDevice.sendCmd_StopCapture()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		
		return nRet;
	}
	
	public int sendCommandStartRecord(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_StartRecord()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandStartRecord(AoGpsInfo info){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_StartRecord(info)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandStopRecord(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_StopRecord()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}


	/**
	 * Checks isInRecording instead of isBusy, so Busy here means a recording is in progress.
	 */
	public int sendCommandStartPIV(AoGpsInfo info){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isInRecording()){
				if(mCurDevice.sendCmd_StartPIV(info)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}


	public int sendCommandSetDevicePara(int id, int value){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				boolean bResult = mCurDevice.sendCmd_SetDeviceParameter(id, value);
				if(bResult){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	/**
	 * Chooses the device call by which arguments are null: both present sends SSID and password
	 * together, a null SSID sends only the password, and a null password sends only the SSID.
	 */
	protected int sendCommandSetSSIDorPWD(String ssid,String pwd){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				boolean bResult = false;
				if(ssid !=null && pwd !=null){
					bResult = mCurDevice.sendCmd_SetDeviceSSIDPWD(ssid, pwd);
				}else if(ssid == null){
					bResult = mCurDevice.sendCmd_SetDevicePWD(pwd);
				}else if(pwd == null){
					bResult = mCurDevice.sendCmd_SetDeviceSSID(ssid);
				}
				if(bResult){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	
	public int sendCommandSetDevicePWD(String newPWD){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null && newPWD!=null){
			if(!mCurDevice.isBusy()){
				boolean bResult = mCurDevice.sendCmd_SetDevicePWD(newPWD);
				if(bResult){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandSetDeviceSSID(String newSSID){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null && newSSID!=null){
			if(!mCurDevice.isBusy()){
				boolean bResult = mCurDevice.sendCmd_SetDeviceSSID(newSSID);
				if(bResult){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandSetZoom(AoDeviceConstant._CST_ZOOM_TELE_WIDE tele_wide){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_DoZoom(tele_wide)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandSetFocus(int x,int y){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_SetFocus(x, y)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandDoFormat(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_Format()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandDoReset(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_ResetSys()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandGetLatestFiles(int limitAmount){
		int nRet = ResultCode_fail;
		// This command is refused with fail, not NotSupport, when the device does not list support
		// index 51.
		if(mCurDevice !=null && aoDeviceCheckSupportFuncAt(51)){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_GetFileListWithCount(limitAmount)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	public int sendCommandGetAllFiles(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_GetAllFileList()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	public int sendCommandDeleteFile(AoDeviceDscFile info){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_DeleteFile(info)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	public int sendCommandGetMovInfo(AoDeviceDscFile info){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_GetMovDuration(info)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandGetDetailInfo(AoDeviceDscFile info){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_GetDetailInfo(info)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandGetLensCalibDataInfo(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_GetLensCalibData()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandKeepAlive(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_KeepAlive()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandCloseDeviceWifi(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_CloseDeviceWifi()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	/**
	 * The upload info is passed to the device, and progress is reported through
	 * onFwUpgradeResponse.
	 */
	public int sendCommandFwUpdate(AoUploadFileInfo uploadFileInfo){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_FWUpdate(uploadFileInfo)){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}
	
	public int sendCommandFileUploadAbort(){
		int nRet = ResultCode_fail;
		if(mCurDevice !=null){
			if(!mCurDevice.isBusy()){
				if(mCurDevice.sendCmd_FileUploadAbort()){
					nRet =ResultCode_Success;
				}
			}else{
				nRet = ResultCode_Busy;
			}
		}
		return nRet;
	}

	/**
	*	IDeviceManagerResponse function
	*
	*/
	@Override
	public void onDeviceConnection(Object obj1, Object obj2) {
		// These response methods are called by the device, which was built with this manager as
		// its callback; each one passes the event to the registered listener.
		if(mCallback !=null){
			mCallback.onDeviceConnection(obj1, obj2);
		}
	}
	@Override
	public void onDeviceDisconnection(Object obj1, Object obj2) {
		if(mCallback !=null){
			mCallback.onDeviceDisconnection(obj1, obj2);
		}
	}
	@Override
	public void onDeviceInitialResponse(int code, Object obj1, Object obj2) {
		if(mCallback !=null){

			// obj1 from the device is replaced by a "yes"/"no" string that depends only on the
			// device's model type; obj2 is passed on unchanged.
			int nModel =  mCurDevice.toGetDeviceModelType();
			String strMessage = "no";
			// Model types 8, 16 and 18 produce "yes"; every other value produces "no".
			if(nModel == 8 ||
					nModel == 16 ||
					nModel == 18){
				strMessage = "yes";
			}

			mCallback.onDeviceInitialResponse(code, strMessage, obj2);
		}
	}
	/**
	 * From here on, most relays call mCallback without checking for null, so they need a
	 * registered listener.
	 */
	@Override
	public void onSwitchOpModeResponse(int code, int opMode, Object obj1, Object obj2) {
		mCallback.onSwitchOpModeResponse(code, opMode, obj1, obj2);
	}
	@Override
	public void onSwitchToPlaybackModeResponse(int code,Object obj1, Object obj2) {
		mCallback.onSwitchToPlaybackModeResponse(code, obj1, obj2);
	}
	@Override
	public void onStartCaptureResponse(int code, Object obj1, Object obj2) {
		mCallback.onStartCaptureResponse(code, obj1, obj2);
	}
	@Override
	public void onStopCaptureResponse(int code, Object obj1, Object obj2) {
		mCallback.onStopCaptureResponse(code, obj1, obj2);
	}
	@Override
	public void onStartRecordResponse(int code, Object obj1, Object obj2) {
		mCallback.onStartRecordResponse(code, obj1, obj2);
	}
	@Override
	public void onStopRecordResponse(int code, Object obj1, Object obj2) {
		mCallback.onStopRecordResponse(code, obj1, obj2);
	}

	@Override
	public void onStartPIVResponse(int code, Object obj1, Object obj2) {
		mCallback.onStartPIVResponse(code, obj1, obj2);
	}

	@Override
	public void onSetDeviceParaResponse(int code, int with, Object obj1, Object obj2) {
		mCallback.onSetDeviceParaResponse(code, with, obj1, obj2);
	}
	@Override
	public void onSetFocusResponse(int code, Object obj1, Object obj2) {
		mCallback.onSetFocusResponse(code, obj1, obj2);
	}
	@Override
	public void onSetSSIDorPWDResponse(int code, int with, Object obj1, Object obj2) {
		mCallback.onSetSSIDorPWDResponse(code, with, obj1, obj2);
	}
	@Override
	public void onDoFormatResponse(int code, Object obj1, Object obj2) {
		mCallback.onDoFormatResponse(code, obj1, obj2);
	}
	@Override
	public void onDoResetResponse(int code, Object obj1, Object obj2) {
		mCallback.onDoResetResponse(code, obj1, obj2);
	}
	@Override
	public void onDeviceParaNotification(int id, Object obj1, Object obj2) {
		mCallback.onDeviceParaNotification(id, obj1, obj2);
	}
	@Override
	public void onDeviceStatusNotification(int status, Object obj1, Object obj2) {
		mCallback.onDeviceStatusNotification(status, obj1, obj2);
	}
	@Override
	public void onDeviceSysNotification(int notification, Object obj1, Object obj2) {
		mCallback.onDeviceSysNotification(notification, obj1, obj2);
	}
	@Override
	public void onDeleteFileResponse(int code, Object obj1, Object obj2) {
		mCallback.onDeleteFileResponse(code, obj1, obj2);
	}
	@Override
	public void onGetFileListResponse(int code, Object obj1, Object obj2) {
		mCallback.onGetFileListResponse(code, obj1, obj2);
	}
	/**
	 * Upload and regeneration responses stop here and are not passed to the listener.
	 */
	@Override
	public void onDeviceFileUploadResponse(int code, Object obj1, Object obj2) {
	}
	@Override
	public void onRegenThmScnFileResponse(int code) {
	}
	@Override
	public void onSetZoomResponse(int code,Object obj1, Object obj2) {
		mCallback.onSetZoomResponse(code, obj1, obj2);
	}
	@Override
	public void onDeviceZoomStatusNotification(Object obj1, Object obj2) {
		mCallback.onDeviceZoomStatusNotification(obj1, obj2);
	}
	@Override
	public void onGetMovInfoResponse(int code,int wmode, int fullSize,int thumbSize, Object obj1, Object obj2) {
		mCallback.onGetMovInfoResponse(code,wmode, fullSize, thumbSize, obj1, obj2);
	}
	@Override
	public void onGetDetailInfoResponse(int code,int wmode, int fullSize,int thumbSize, Object obj1, Object obj2) {
		mCallback.onGetDetailInfoResponse(code,wmode, fullSize, thumbSize, obj1, obj2);	
	}

	@Override
	public void onGetCalibDataInfoResponse(float k1, float k3,float k5, float rate_P, float rate_V,float scale_F) {
		mCallback.onGetCalibDataInfoResponse(k1, k3, k5, rate_P, rate_V, scale_F);

	}
	@Override
	public void onKeepAliveResponse(int code, Object point,Object url) {
		mCallback.onKeepAliveResponse(code, point, url);
	}
	@Override
	public void onCloseDeviceWifiResponse(int code, Object result,Object reserved) {
		mCallback.onCloseDeviceWifiResponse(code, result, reserved);
	}
	@Override
	public void onFwUpgradeResponse(AoDeviceConstant._CST_FW_UPGRADE_STATUS status,float progress) {
		mCallback.onFwUpgradeResponse(status, progress);
	}

	/**
	 * Gives no result to the caller. It returns silently when there is no device or it is busy,
	 * and otherwise only logs whether the send was accepted.
	 */
	public void sendCommandRegenThmScnFile(int thmType , int scnType) {

		if (mCurDevice == null || mCurDevice.isBusy()){
			return;
		}
		int nResult = mCurDevice.sendCmd_RegenSys(thmType, scnType) ? ResultCode_Success : ResultCode_fail;
		Dbug.d(TAG, "sendCommandRegenThmScnFile: " + nResult);
	}

	/**
	 * Returns null when no device is present; otherwise it returns the device's reported protocol
	 * version string.
	 */
	public String aoGetProtocolVersion(){
		String strVersion =null;
		if(mCurDevice != null){
			strVersion = mCurDevice.toGetProtocolVersion();
		}
		return strVersion;
	}
}
