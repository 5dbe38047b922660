/*
 * onStart sets everything up once: it makes the media folders, opens the database, installs the
 * slide menu for the connected model and, when a camera is present, runs a thread. That thread
 * puts the camera in playback, starts the FTP or HTTP downloader and queues the request for the
 * camera's file list. The downloader reports back through the IAof_onHttp methods: the list
 * replaces the camera's database rows, and each finished screennail, thumbnail or raw file adds a
 * row and refreshes a viewer or the download counters via runOnUiThread. After setup, every
 * database call takes the lock on mDataBase. Fragments read and set viewer state held in the
 * fields through the iAof_Playback interfaces.
 */
package com.fenveno.playback;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.LruCache;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.mediamgr.AofMediaInfo;
import com.fenveno.pixproapp_common_liveview.AofAct_PwdAndAboutUI;
import com.fenveno.pixproapp_common_liveview.AofRemoteLiveViewBase;
import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.fenveno.playback.frg_imageview.AofFrg_DownloadBox;
import com.fenveno.playback.frg_imageview.AofFrg_ImageViewer;
import com.fenveno.playback.frg_imageview.AofFrg_VideoPlayer;
import com.fenveno.playback.frg_indexview.AofFrg_IndexViewer;
import com.fenveno.playback.frg_indexview.AofFrg_PbSlideMenu;
import com.fenveno.playbackview.AofMediaFiles;
import com.fenveno.playbackview.ShareMedia;
import com.arcsoft.aofmediaplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Playback of the camera's files (or, with no camera, of the phone's copies): it puts the camera
 * in playback mode, fetches its file list, keeps one database row per file and hosts the image
 * viewer, the index viewer, the video player, the download box and the slide menu.
 */
public class AofPlaybackActivity extends Aof_BaseActivity implements
		AofFrg_ImageViewer.iAof_Playback, AofFrg_DownloadBox.iAof_Playback,
		AofFrg_VideoPlayer.iAof_Playback, AofFrg_IndexViewer.iAof_Playback, IRequest_ActivityToDo {

	private static final String LOG_TAG = "[CommonApp]" + AofPlaybackActivity.class.getSimpleName();

	/**
	 * Static. It is set from the base activity's mCamManager_Base in onStart and used by every
	 * camera call here, so those calls need onStart to have run.
	 */
	public static AofCamManager mCamManager = null;

	public enum ActionItemSelected { NONE, SHARE, DOWNLOAD, DELETE }

	/**
	 * Compared with Aof_GetWifiProtocolType. This value selects the HTTP downloader, SetData122
	 * and HTTP deletes; any other value selects FTP, SetData and deletes by DCF index through the
	 * camera manager.
	 */
	private static final byte WIFI_PROTOCOL_122 = 0x01;
	/**
	 * file_type4action of the list request queued in onStart, whose answer arrives in
	 * IAof_onHttpGetDSCFileList.
	 */
	private static final int HTTP_ACTION_TYPE_XML_ALL = 8;

	private String mLocal_Media, mLocal_Path_Database, mLocal_Path_Camera, mLocal_Path_Raw;
	private DBSQLiteHelper mDataBase = null;
	private HFSDownload mHFSDownload = null;
	private FTPDownload mFTPDownload = null;
	/**
	 * Stays HTTP unless onStart finds a camera whose protocol is not WIFI_PROTOCOL_122.
	 */
	private int mDownloaderType = AofConstantsPb.DOWNLOADER_TYPE_HFS;
	private LruCache<String, Bitmap> mMemoryCache;

	private boolean mIsStarted = false;
	private boolean mIsCameraSelected = false;
	/**
	 * volatile because the playback thread sets it while the UI reads it through
	 * IAof_IsPlaybackModeSet.
	 */
	private volatile boolean mIsPlaybackModeSet = false;
	private boolean mIsPbEnterPhoneMode = false;
	private String mMac = "";
	private String mProductName = "";
	private int mCameraModelSeries = 0;

	private ArrayList<AofMediaFiles> mMediaFileList = new ArrayList<AofMediaFiles>();
	/**
	 * Separate indexes into the camera rows and the phone list, so switching source keeps both.
	 * IAof_onHttpDeleteComplete pulls the camera index back into range.
	 */
	private int mCurrentImage_Camera = 0, mCurrentImage_Phone = 0;
	private int mUnfoldMode = 0;
	private boolean mIsViewModeUp = true;
	private boolean mWaitForFetchUpdatedIndex = false;
	private float mScaleFactor = 1.0f, mAspectRatio = 0;
	private FileTable mFileTable = null;
	private boolean mAppRestart = false;
	/**
	 * -1 until a fragment sets them through the setters below.
	 */
	private int mEISMargin = -1, mEISDepression = -1;
	private int mCurrentVideoDuration = 0;
	private ActionItemSelected mActionItemSelected = ActionItemSelected.NONE;

	private ArrayList<HttpFileInfo> mDownloadList = new ArrayList<HttpFileInfo>();
	private ArrayList<AofMediaInfo> mDownloadedMedia = new ArrayList<AofMediaInfo>();
	private ArrayList<FileTable> mDeleteList = new ArrayList<FileTable>();
	/**
	 * Counters of the current batch: reset by IAof_SendStartDownloadMessage, advanced by the
	 * complete and fail callbacks, and compared in DownloadCountChanged.
	 */
	private int mTotalDownloadCount = 0, mDownloadCount_Success = 0, mDownloadCount_Fail = 0;
	/**
	 * volatile because the downloader side polls these through the getters while UI actions set
	 * them.
	 */
	private volatile boolean mIsDownloadCancel = false, mIsDownloadPause = false, mIsDownloading = false;

	private AofFrg_ImageViewer mImageViewer = null;
	private AofFrg_IndexViewer mIndexViewer = null;
	private AofFrg_DownloadBox mDownloadBox = null;
	private IRequest_FragmentToDo mMenuCallback = null;
	private DrawerLayout mDrawerLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.playback_drawlayout);
		// sizeOf measures entries in bytes, so 8 * 1024 * 1024 caps the cache at 8 MiB of decoded
		// pixels, and the least recently used bitmaps are evicted beyond that.
		mMemoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again after every stop. The flag makes the database, menu and camera thread
		// set up once per activity instance.
		if (mIsStarted)
			return;
		mIsStarted = true;
		mCamManager = mCamManager_Base;
		InitDirAndDB();

		// With no connected device the activity runs in phone mode: no camera call is made, and
		// the viewer opens on the phone's copies.
		mIsCameraSelected = AofCamManager.Aof_GetDeviceCount() > 0;
		mIsPbEnterPhoneMode = !mIsCameraSelected;
		long supportlist = 0;
		if (mIsCameraSelected) {
			String model = mCamManager.Aof_getModelName();
			// The model string picks the slide menu's support list and the series. Series 1 is the
			// only one FilterUnfoldmode lets unfold.
			if ("DV136".equals(model)) {
				mCameraModelSeries = 1;
				supportlist = 1;
			} else if ("DV122".equals(model)) {
				supportlist = 2;
			}
		}
		// The menu is installed before the camera thread starts, so it is in place while the
		// camera is still changing mode.
		getFragmentManager().beginTransaction()
				.replace(R.id.playback_submenu_container, AofFrg_PbSlideMenu.getInstance(supportlist)).commit();

		if (mIsCameraSelected) {
			// The MAC is lowercased once here because it is part of every loc_mac_filename key.
			// The camera folder path keeps the MAC as returned and is lowercased where folders are
			// made or written.
			mMac = mCamManager.Aof_getMacName().toLowerCase(Locale.ENGLISH);
			mProductName = mCamManager.Aof_getProductName();
			mLocal_Path_Camera = mLocal_Media + "/." + mProductName + "/." + mCamManager.Aof_getMacName();
			CreateDirIfNotExists((mLocal_Path_Camera + AofConstantsPb.Dir_Scnnail + AofConstantsPb.Dir_Camera).toLowerCase(Locale.ENGLISH));
			CreateDirIfNotExists((mLocal_Path_Camera + AofConstantsPb.Dir_Thmnail + AofConstantsPb.Dir_Camera).toLowerCase(Locale.ENGLISH));
			if (mCamManager.Aof_GetWifiProtocolType() != WIFI_PROTOCOL_122)
				mDownloaderType = AofConstantsPb.DOWNLOADER_TYPE_FTP;
			new Thread() {
				@Override
				public void run() {
					// blocks until the camera answers the mode change
					mCamManager.Aof_CameraEnterPlayback(AofConstantsPb.SEL_CAMERA);
					// The flag is set and notifyAll runs under the activity's monitor, so a thread
					// waiting on the activity wakes only after the flag is true.
					synchronized (AofPlaybackActivity.this) {
						mIsPlaybackModeSet = true;
						AofPlaybackActivity.this.notifyAll();
					}
					// The downloader starts only after the mode change returns. The list request
					// goes on the middle queue, while per-file screennail and thumbnail requests
					// use the high one.
					StartDownloader();
					HttpFileInfo xml = new HttpFileInfo();
					xml.file_type4action = HTTP_ACTION_TYPE_XML_ALL;
					xml.action = AofConstantsPb.HTTP_ACTION_DOWNLOAD;
					AddQueue(AofConstantsPb.DOWNLOAD_MID_QUEUE, xml);
				}
			}.start();
		} else {
			// Phone mode opens the viewer at once; with a camera it opens when the file list
			// arrives in IAof_onHttpGetDSCFileList.
			IAof_SwitchFragment(AofConstantsPb.FRAGMENT_IMAGE_VIEWER);
		}
	}

	@Override
	protected void onDestroy() {
		// Both downloaders are stopped before the database closes. The close takes the mDataBase
		// lock, so it waits for a write already in progress.
		if (mHFSDownload != null)
			mHFSDownload.StopHttpDownloadTask();
		if (mFTPDownload != null)
			mFTPDownload.StopFtpDownloadTask();
		AofFrg_PbSlideMenu.delInstance();
		if (mDataBase != null) {
			synchronized (mDataBase) {
				mDataBase.CloseDB();
				mDataBase.close();
			}
		}
		super.onDestroy();
	}

	private void InitDirAndDB() {
		// Media root on external storage. The raw and database folders below it are made before
		// the database opens.
		mLocal_Media = Environment.getExternalStorageDirectory().toString() + AofConstantsPb.Dir_Media;
		// HttpFileInfo lower-cases the local paths, so the raw folder is made under that name
		mLocal_Path_Raw = (mLocal_Media + AofConstantsPb.Dir_Raw).toLowerCase(Locale.ENGLISH);
		mLocal_Path_Database = mLocal_Media + AofConstantsPb.Dir_Database;
		CreateDirIfNotExists(mLocal_Path_Raw);
		CreateDirIfNotExists(mLocal_Path_Database);
		mDataBase = new DBSQLiteHelper(this, mLocal_Path_Database);
		mDataBase.CreateFileTableIfNotExists();
	}

	/**
	 * Only one of the two downloaders is created, so AddQueue reaches whichever exists.
	 */
	private void StartDownloader() {
		if (mDownloaderType == AofConstantsPb.DOWNLOADER_TYPE_FTP) {
			mFTPDownload = new FTPDownload(this, this);
			mFTPDownload.DoConnect();
			mFTPDownload.StartFtpDownloadTask();
		} else {
			mHFSDownload = new HFSDownload(this, this);
			mHFSDownload.StartHttpDownloadTask();
		}
	}

	/**
	 * With neither downloader set, as in phone mode or before the playback thread has started one,
	 * the request is dropped silently.
	 */
	private void AddQueue(int priority, HttpFileInfo httpfile) {
		if (mFTPDownload != null)
			mFTPDownload.AddPriorityQueue(priority, httpfile);
		else if (mHFSDownload != null)
			mHFSDownload.AddPriorityQueue(priority, httpfile);
	}

	/**
	 * Builds the request and all local paths for one camera file; the protocol type decides which
	 * setter fills them.
	 */
	private HttpFileInfo NewHttpFileInfo(AofMediaFiles amf) {
		HttpFileInfo h = new HttpFileInfo();
		if (mCamManager.Aof_GetWifiProtocolType() == WIFI_PROTOCOL_122)
			h.SetData122(amf, mLocal_Path_Camera, mLocal_Path_Raw);
		else
			h.SetData(amf, mLocal_Path_Camera, mLocal_Path_Raw);
		return h;
	}

	private FileTable NewFileTable(HttpFileInfo h, int loc_type, String local_path) {
		FileTable t = new FileTable();
		t.loc_type = loc_type;
		// Row key made of location type, MAC and file name, lowercased. Example: loc_type 3, MAC
		// ab:cd, file DSC_0001.JPG gives 3_ab:cd_dsc_0001.jpg. One camera file gets one key per
		// location type, which is how IAof_onHttpDeleteComplete finds its server, screennail and
		// thumbnail rows.
		t.loc_mac_filename = (loc_type + "_" + mMac + "_" + h.filename).toLowerCase(Locale.ENGLISH);
		t.file_type = h.file_type;
		t.file_name = h.filename;
		t.local_path = local_path;
		t.server_path = h.fullpath_server;
		t.raw_local_path = h.fullpath_local_raw;
		t.raw_server_path = h.fullpath_server;
		t.date_time = h.datetime;
		t.time_code = h.timecode;
		t.size = h.size;
		t.is_video = (h.file_type == AofConstantsPb.FILE_TYPE_VIDEO) ? 1 : 0;
		t.video_time = h.videotime;
		t.dcf_index = h.dcf_index;
		t.file_exist = 1;
		t.product_name = mProductName;
		t.mac = mMac;
		// The video type is read from the file name: a .mov ending gives MOV, any other video
		// gives MP4, and non-videos get 0.
		t.video_type = (t.is_video == 1) ? (h.filename.endsWith(".mov") ? AofConstantsPb.VIDEO_TYPE_MOV : AofConstantsPb.VIDEO_TYPE_MP4) : 0;
		return t;
	}

	/** The camera file whose local copy would be raw_local_path, or -1. */
	private int FindMediaFile(String raw_local_path) {
		// Each entry's file info is rebuilt to compare paths, so one lookup builds up to one
		// HttpFileInfo per listed file; the first match wins.
		for (int i = 0; i < mMediaFileList.size(); i++) {
			if (NewHttpFileInfo(mMediaFileList.get(i)).fullpath_local_raw.equals(raw_local_path))
				return i;
		}
		return -1;
	}

	//------ static file helpers ------
	public static String GetFileName_inFullPath(String fullpath) {
		// "a/b/c.jpg" gives "c.jpg". With no slash, lastIndexOf returns -1 and the whole string
		// comes back.
		return fullpath.substring(fullpath.lastIndexOf("/") + 1);
	}

	public static String GetDir_inFullPath(String fullpath) {
		// Keeps the trailing slash: "a/b/c.jpg" gives "a/b/".
		return fullpath.substring(0, fullpath.lastIndexOf("/") + 1);
	}

	public static String ReplaceExtName(String filename, String ext) {
		int dot = filename.lastIndexOf(".");
		// ext must carry its own dot: ("c.mov", ".thm") gives "c.thm", and a name with no dot just
		// gets ext appended.
		return ((dot < 0) ? filename : filename.substring(0, dot)) + ext;
	}

	/** "dir/name" becomes "dir/aofvideoname" or "dir/aofjpgname", as HttpFileInfo names them. */
	public static String AddPrefix2Filename(String fullpath, boolean is_video) {
		String prefix = is_video ? AofConstantsPb.FILENAME_PREFIX_VIDEO : AofConstantsPb.FILENAME_PREFIX_JPG;
		return GetDir_inFullPath(fullpath) + prefix + GetFileName_inFullPath(fullpath);
	}

	public static boolean IsVideoFile(String path) {
		String p = path.toLowerCase(Locale.ENGLISH);
		return p.endsWith(".mov") || p.endsWith(".mp4");
	}

	public static boolean IsThmFile(String path) {
		return path.toLowerCase(Locale.ENGLISH).endsWith(".thm");
	}

	public static boolean IsScnFile(String path) {
		return path.toLowerCase(Locale.ENGLISH).endsWith(".scn");
	}

	public static boolean CreateDirIfNotExists(String path) {
		File file = new File(path);
		// True when the folder already exists or mkdirs made it; the callers here ignore the
		// result.
		return file.exists() || file.mkdirs();
	}

	/**
	 * The nested try blocks close the output before the input, and still close the input when
	 * opening the output throws.
	 */
	public static void FileCopy(String src, String dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static boolean DeleteFile(String path) {
		return new File(path).delete();
	}

	//------ fragments ------
	@Override
	public void IAof_SwitchFragment(long page_Id_To_show) {
		FragmentManager fm = getFragmentManager();
		// Each branch nulls the viewer fields it replaces. The download callbacks test those
		// fields, so they refresh only the fragment in the container.
		if (page_Id_To_show == AofConstantsPb.FRAGMENT_PREVIOUS) {
			IAof_GoBackPreviousFragment();
		} else if (page_Id_To_show == AofConstantsPb.FRAGMENT_INDEX_VIEWER) {
			mImageViewer = null;
			mIndexViewer = new AofFrg_IndexViewer();
			// commitAllowingStateLoss lets this run from callbacks that arrive after the activity
			// has saved its state.
			fm.beginTransaction().replace(R.id.playback_container, mIndexViewer).commitAllowingStateLoss();
		} else if (page_Id_To_show == AofConstantsPb.FRAGMENT_IMAGE_VIEWER) {
			mIndexViewer = null;
			mImageViewer = new AofFrg_ImageViewer();
			fm.beginTransaction().replace(R.id.playback_container, mImageViewer).commitAllowingStateLoss();
		} else if (page_Id_To_show == AofConstantsPb.FRAGMENT_VIDEO_PLAYER) {
			mImageViewer = null;
			mIndexViewer = null;
			fm.beginTransaction().replace(R.id.playback_container, new AofFrg_VideoPlayer()).commitAllowingStateLoss();
		} else if (page_Id_To_show == AofConstantsPb.FRAGMENT_DOWNLOAD_BOX
				|| page_Id_To_show == AofConstantsPb.FRAGMENT_NOTICE_VIEWER) {
			// a share from the camera downloads the files first
			if (mIsCameraSelected && mDownloadBox == null) {
				// mDownloadBox == null stops a second request from stacking another box. In phone
				// mode no box is shown.
				mDownloadBox = new AofFrg_DownloadBox();
				// Not cancelable, so back or an outside tap cannot close it; it closes through
				// IAof_GoBackPreviousFragment.
				mDownloadBox.setCancelable(false);
				mDownloadBox.show(fm, AofFrg_DownloadBox.TAG_FRAGMENT_INDEX);
			}
		}
	}

	@Override
	public void IAof_GoBackPreviousFragment() {
		// Going back always lands on the image viewer, whatever was shown before, after any
		// download box is dismissed.
		if (mDownloadBox != null) {
			mDownloadBox.dismissAllowingStateLoss();
			mDownloadBox = null;
		}
		IAof_SwitchFragment(AofConstantsPb.FRAGMENT_IMAGE_VIEWER);
	}

	@Override
	public void IAof_Remove_AofFrg_VidoPlayer() {
		Fragment f = getFragmentManager().findFragmentById(R.id.playback_container);
		// Removes only when the container holds the player, so a late call after a switch removes
		// nothing.
		if (f instanceof AofFrg_VideoPlayer)
			getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
	}

	@Override
	public void IAof_EnterLiveView() {
		Intent intent = new Intent(this, AofRemoteLiveViewBase.class);
		// CLEAR_TOP closes activities above an existing live view, and finish removes playback
		// from the stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void IAof_Call3rdParty(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(path), "video/*");
		startActivity(intent);
	}

	//------ slide menu ------
	@Override
	public Bundle request_ActivityToDo(int request, Bundle params, Object callback) {
		switch (request) {
		case 0x800000AA: // About
			Intent intent = new Intent(this, AofAct_PwdAndAboutUI.class);
			intent.putExtra("Aof_RequestCode_Key", 40962);
			startActivityForResult(intent, 40962);
			break;
		case 0x800000A1: // close the slide menu
			mDrawerLayout.closeDrawers();
			// The fragment that registered through registLVCallBack is told after the drawer
			// closes, if one is registered.
			if (mMenuCallback != null)
				mMenuCallback.requestToDo(555, null, null);
			break;
		default:
			break;
		}
		// Every request returns null, so callers get no result Bundle.
		return null;
	}

	@Override
	public void registLVCallBack(IRequest_FragmentToDo frgCallback) {
		mMenuCallback = frgCallback;
	}

	@Override
	public void unRegistLVCallBack(IRequest_FragmentToDo frgCallback) {
		// Clears only when the same callback is still registered, so a late unregister from an old
		// fragment keeps a newer one.
		if (mMenuCallback == frgCallback)
			mMenuCallback = null;
	}

	//------ database ------
	@Override
	public int IAof_GetDBDataCount(int mode, String mac) {
		// Counts by fetching the whole list, so each count costs a full query.
		return IAof_GetDBDataList(mode, mac).size();
	}

	@Override
	public ArrayList<FileTable> IAof_GetDBDataList(int mode, String mac) {
		synchronized (mDataBase) {
			return mDataBase.GetFileTableList(mode, mac);
		}
	}

	@Override
	public FileTable IAof_GetDBData(int myMode, int idx, String MAC) {
		ArrayList<FileTable> list = IAof_GetDBDataList(myMode, MAC);
		// An out-of-range idx gives null instead of throwing; IAof_DLScnFromCamera and
		// IAof_DLThmFromCamera return on null.
		return (idx >= 0 && idx < list.size()) ? list.get(idx) : null;
	}

	@Override
	public void IAof_PrintDBData() {
		for (FileTable t : IAof_GetDBDataList(AofConstantsPb.LOC_TYPE_SERVER, mMac))
			Log.i(LOG_TAG, t.toString());
	}

	@Override
	public FileTable IAof_GetLocalRawData(String lookup_raw_local_path) {
		synchronized (mDataBase) {
			return mDataBase.GetFileTableByLocalPath(AofConstantsPb.LOC_TYPE_LOCAL_RAW, lookup_raw_local_path);
		}
	}

	/** The screennail row for local_path, when its file is there. */
	@Override
	public FileTable IAof_GetScnData(boolean mIsCameraSelected, String lookup_local_path) {
		FileTable t;
		synchronized (mDataBase) {
			t = mDataBase.GetFileTableByLocalPath(mIsCameraSelected ? AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_CAMERA
					: AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_PHONE, lookup_local_path);
		}
		// A row whose file has gone from storage counts as missing and returns null.
		return (t != null && new File(t.local_path).exists()) ? t : null;
	}

	@Override
	public void IAof_ClearDatabaseTable() {
		synchronized (mDataBase) {
			// Removes only this camera's server rows; local copies and their rows stay.
			mDataBase.DeleteFileTable(AofConstantsPb.LOC_TYPE_SERVER, mMac);
		}
	}

	@Override
	public int IAof_GetTotalCameraFileCount() {
		return IAof_GetDBDataCount(AofConstantsPb.LOC_TYPE_SERVER, mMac);
	}

	//------ camera file list and downloads (HFSDownload / FTPDownload) ------
	public String IAof_onHttpGetURLPreFix() {
		return mCamManager.Aof_CameraGetHttp_URL_Prefix();
	}

	public String IAof_onHttpGetURLPostFix() {
		return mCamManager.Aof_CameraGetHttp_URL_Postfix();
	}

	public String IAof_onFtpGetUserName() {
		return mCamManager.Aof_CameraGetDSCFtpAccount();
	}

	public String IAof_onFtpGetPassword() {
		return mCamManager.Aof_CameraGetDSCFtpPassword();
	}

	public String IAof_onFtpGetIP() {
		return mCamManager.Aof_CameraGetDSCFtpIP();
	}

	/** Keeps a copy of the camera's XML list as filelist.xml in the camera's folder. */
	public boolean IAof_onHttpSaveXMLFileList(String url) {
		HttpURLConnection conn = null;
		try {
			// Proxy.NO_PROXY sends the request straight to the camera's address, even when the
			// phone has a proxy configured.
			conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
			InputStream in = conn.getInputStream();
			// Writes into the lowercased camera folder that onStart created. Any IOException is
			// logged and the method returns false.
			OutputStream out = new FileOutputStream(mLocal_Path_Camera.toLowerCase(Locale.ENGLISH) + "/filelist.xml");
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			Log.e(LOG_TAG, "save xml list: " + e);
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** The camera's list replaces the camera rows; the viewer then opens on the first file. */
	public void IAof_onHttpGetDSCFileList(ArrayList<AofMediaFiles> fileList) {
		// A null list leaves the previous list and rows as they were.
		if (fileList == null)
			return;
		// The downloader's list object is kept as is; later deletes remove entries from it.
		mMediaFileList = fileList;
		synchronized (mDataBase) {
			// Clearing and re-adding happen under one lock, so readers synchronized on mDataBase
			// never see a half-filled table. Each row's local_path is the camera screennail path,
			// which IAof_GetScnData looks up.
			mDataBase.DeleteFileTable(AofConstantsPb.LOC_TYPE_SERVER, mMac);
			for (AofMediaFiles amf : fileList) {
				HttpFileInfo h = NewHttpFileInfo(amf);
				mDataBase.AddFileTable(NewFileTable(h, AofConstantsPb.LOC_TYPE_SERVER, h.fullpath_local_scn_camera));
			}
		}
		runOnUiThread(new Runnable() {
			public void run() {
				IAof_SwitchFragment(AofConstantsPb.FRAGMENT_IMAGE_VIEWER);
			}
		});
	}

	@Override
	public void IAof_DLScnFromCamera(int currentImg) {
		// currentImg indexes the server rows in database order. FindMediaFile then maps the row to
		// the camera list by raw path, so the two lists are matched by path rather than by
		// position.
		FileTable t = IAof_GetDBData(AofConstantsPb.LOC_TYPE_SERVER, currentImg, mMac);
		int i = (t == null) ? -1 : FindMediaFile(t.raw_local_path);
		if (i < 0)
			return;
		HttpFileInfo h = NewHttpFileInfo(mMediaFileList.get(i));
		h.file_type4action = AofConstantsPb.FILE_TYPE_SCN;
		// The high queue is used for single-file requests the viewer is waiting on; the file list
		// and batch downloads go on the middle queue.
		AddQueue(AofConstantsPb.DOWNLOAD_HIGH_QUEUE, h);
	}

	/** Asks the camera for the thumbnail of file currentImg (camera order), for the index viewer. */
	@Override
	public void IAof_DLThmFromCamera(int currentImg) {
		FileTable t = IAof_GetDBData(AofConstantsPb.LOC_TYPE_SERVER, currentImg, mMac);
		int i = (t == null) ? -1 : FindMediaFile(t.raw_local_path);
		if (i < 0)
			return;
		HttpFileInfo h = NewHttpFileInfo(mMediaFileList.get(i));
		h.file_type4action = AofConstantsPb.FILE_TYPE_THM;
		AddQueue(AofConstantsPb.DOWNLOAD_HIGH_QUEUE, h);
	}

	public boolean IAof_CheckIfFileExistInLocal(HttpFileInfo httpfile) {
		// The local copy to test follows what the request fetches: THM and SCN check the camera
		// thumbnail and screennail paths, and any other action type checks the raw path.
		switch (httpfile.file_type4action) {
		case AofConstantsPb.FILE_TYPE_THM:
			return new File(httpfile.fullpath_local_thm_camera).exists();
		case AofConstantsPb.FILE_TYPE_SCN:
			return new File(httpfile.fullpath_local_scn_camera).exists();
		default:
			return new File(httpfile.fullpath_local_raw).exists();
		}
	}

	/** A second download of a file already on the phone is saved as name_1.ext, name_2.ext, ... */
	public HttpFileInfo IAof_onHttpGetNewFileSeqOfHttpFile(HttpFileInfo httpfile) {
		// Tries _1, _2 and so on until a free name. Example: with photo.jpg and photo_1.jpg
		// present, seq 1 is taken, so the file becomes photo_2.jpg. The path needs a dot, since
		// substring(0, -1) throws.
		String raw = httpfile.fullpath_local_raw;
		int dot = raw.lastIndexOf(".");
		int seq = 0;
		String name;
		do {
			name = raw.substring(0, dot) + "_" + (++seq) + raw.substring(dot);
		} while (new File(name).exists());
		httpfile.fullpath_local_raw = name;
		return httpfile;
	}

	/** The box's cancel stops the transfer it found running; a thumbnail or screennail starting after it runs. */
	public void IAof_onHttpDownloadStart(HttpFileInfo httpfile) {
		if (httpfile.file_type4action == AofConstantsPb.FILE_TYPE_THM || httpfile.file_type4action == AofConstantsPb.FILE_TYPE_SCN)
			mIsDownloadCancel = false;
		// The box's preview switches to this file's camera screennail only when that screennail is
		// already on the phone.
		if (mDownloadBox != null && new File(httpfile.fullpath_local_scn_camera).exists())
			mDownloadBox.SendMessageUpdateThumbnail(httpfile.fullpath_local_scn_camera);
	}

	public void IAof_onHttpSetProgress(double file_download_size) {
		if (mDownloadBox != null)
			mDownloadBox.SendMessageUpdateProgressBar((long) file_download_size);
	}

	public void IAof_onHttpDownloadComplete(HttpFileInfo httpfile, boolean bUseNewSequence) {
		if (httpfile.file_type4action == AofConstantsPb.FILE_TYPE_SCN) {
			synchronized (mDataBase) {
				mDataBase.AddFileTable(NewFileTable(httpfile, AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_CAMERA,
						httpfile.fullpath_local_scn_camera));
			}
			runOnUiThread(new Runnable() {
				public void run() {
					// isResumed skips a viewer that is not on screen. The field is null once
					// another fragment has replaced it.
					if (mImageViewer != null && mImageViewer.isResumed())
						mImageViewer.RefreshViewer();
				}
			});
		} else if (httpfile.file_type4action == AofConstantsPb.FILE_TYPE_THM) {
			synchronized (mDataBase) {
				mDataBase.AddFileTable(NewFileTable(httpfile, AofConstantsPb.LOC_TYPE_LOCAL_THUMBNAIL_CAMERA,
						httpfile.fullpath_local_thm_camera));
			}
			runOnUiThread(new Runnable() {
				public void run() {
					if (mIndexViewer != null && mIndexViewer.isResumed())
						mIndexViewer.RefreshViewer();
				}
			});
		} else if (httpfile.file_type4action == AofConstantsPb.FILE_TYPE_JPG
				|| httpfile.file_type4action == AofConstantsPb.FILE_TYPE_VIDEO) {
			// Only raw JPG and video files count toward the batch; screennails and thumbnails
			// never touch the counters.
			synchronized (mDataBase) {
				mDataBase.AddFileTable(NewFileTable(httpfile, AofConstantsPb.LOC_TYPE_LOCAL_RAW, httpfile.fullpath_local_raw));
			}
			AofMediaInfo info = new AofMediaInfo();
			info.setFilePath(httpfile.fullpath_local_raw);
			// mDownloadedMedia collects the phone paths that are shared when a SHARE batch
			// finishes.
			mDownloadedMedia.add(info);
			mDownloadCount_Success++;
			DownloadCountChanged();
		}
	}

	public void IAof_onHttpDownloadFail(HttpFileInfo httpfile) {
		if (httpfile.file_type4action == AofConstantsPb.FILE_TYPE_JPG
				|| httpfile.file_type4action == AofConstantsPb.FILE_TYPE_VIDEO) {
			mDownloadCount_Fail++;
			DownloadCountChanged();
		}
	}

	private void DownloadCountChanged() {
		// Example: a total of 5 with 3 done and 2 failed gives finished 5, and with SHARE selected
		// the 3 downloaded files are shared. The box is updated on every call.
		int finished = mDownloadCount_Success + mDownloadCount_Fail;
		if (mDownloadBox != null)
			mDownloadBox.SendMessageUpdateUI(mTotalDownloadCount, finished, mDownloadCount_Success, mDownloadCount_Fail);
		if (finished == mTotalDownloadCount && mActionItemSelected == ActionItemSelected.SHARE) {
			// Copied, so the share works on a fixed list even if a new batch clears
			// mDownloadedMedia.
			final ArrayList<AofMediaInfo> shared = new ArrayList<AofMediaInfo>(mDownloadedMedia);
			runOnUiThread(new Runnable() {
				public void run() {
					new ShareMedia(AofPlaybackActivity.this).shareMultipleMedia(shared, false);
				}
			});
		}
	}

	public void IAof_onHttpCameraRegenThmScnFile(int index, int download_type) {
		mCamManager.Aof_CameraSetRegenThmScnFle(index, download_type);
	}

	/** aof offers no small download size (no menu sets one), so downloads take the original file. */
	public boolean IAof_IsSmallDLSizeApplied() {
		return false;
	}

	public boolean IAof_GetDownloadCancel() {
		return mIsDownloadCancel;
	}

	public boolean IAof_GetDownloadPause() {
		return mIsDownloadPause;
	}

	/** No screen cancels or pauses a delete, so neither getter is ever true. */
	public boolean IAof_GetDeleteCancel() {
		return false;
	}

	public boolean IAof_GetDeletePause() {
		return false;
	}

	@Override
	public void IAof_AssignSelectedFilesToDownload(ArrayList<AofMediaInfo> allDBFiles) {
		mDownloadList.clear();
		// Each selected path is matched to the camera list. Unmatched paths are dropped, so the
		// batch can be smaller than the selection. file_type4action is set to the file's own type,
		// so the raw file is fetched.
		for (AofMediaInfo info : allDBFiles) {
			int i = FindMediaFile(info.getFilePath());
			if (i >= 0) {
				HttpFileInfo h = NewHttpFileInfo(mMediaFileList.get(i));
				h.file_type4action = h.file_type;
				mDownloadList.add(h);
			}
		}
		// Only DOWNLOAD opens the box here; the queue itself starts in
		// IAof_SendStartDownloadMessage.
		if (mActionItemSelected == ActionItemSelected.DOWNLOAD)
			IAof_SwitchFragment(AofConstantsPb.FRAGMENT_DOWNLOAD_BOX);
	}

	@Override
	public void IAof_AssignSelectedFilesToShare(ArrayList<AofMediaInfo> selectedMediaList) {
		new ShareMedia(this).shareMultipleMedia(selectedMediaList, false);
	}

	@Override
	public void IAof_SendStartDownloadMessage() {
		// Flags and counters are reset before queuing, so the new batch's callbacks count from
		// zero. The closing DownloadCountChanged shows 0 of total at once.
		mIsDownloadCancel = false;
		mIsDownloadPause = false;
		mDownloadCount_Success = 0;
		mDownloadCount_Fail = 0;
		mDownloadedMedia.clear();
		mTotalDownloadCount = mDownloadList.size();
		for (HttpFileInfo h : mDownloadList)
			AddQueue(AofConstantsPb.DOWNLOAD_MID_QUEUE, h);
		DownloadCountChanged();
	}

	@Override
	public int IAof_GetDownloadCountSuccess() {
		return mDownloadCount_Success;
	}

	@Override
	public int IAof_GetDownloadCountFail() {
		return mDownloadCount_Fail;
	}

	@Override
	public int IAof_GetDownloadCountFinish() {
		return mDownloadCount_Success + mDownloadCount_Fail;
	}

	@Override
	public int IAof_GetDownloadCountTotal() {
		return mTotalDownloadCount;
	}

	@Override
	public int IAof_GetTotalDownloadCount() {
		return mTotalDownloadCount;
	}

	@Override
	public void IAof_onCancelDownload_YesClick() {
		// Empties the pending queues of whichever downloaders exist, then closes the box and
		// returns to the image viewer.
		if (mHFSDownload != null)
			mHFSDownload.RemoveAllPriorityQueue();
		if (mFTPDownload != null)
			mFTPDownload.RemoveAllPriorityQueue();
		IAof_GoBackPreviousFragment();
	}

	/** The dialog has already lifted the pause, so the download goes on. */
	@Override
	public void IAof_onCancelDownload_NoClick() {
	}

	@Override
	public boolean IAof_GetDownloadingFlag() {
		return mIsDownloading;
	}

	@Override
	public void IAof_SetDownloadingFlag(boolean flag) {
		mIsDownloading = flag;
	}

	@Override
	public void IAof_SetDownloadPause(boolean flag) {
		mIsDownloadPause = flag;
	}

	@Override
	public void IAof_SetDownloadCancel(boolean flag) {
		mIsDownloadCancel = flag;
	}

	@Override
	public void IAof_CancelHFS() {
		if (mHFSDownload != null)
			mHFSDownload.CancelHttpDownloadTask();
	}

	//------ delete ------
	@Override
	public void IAof_AssignedToDelete(ArrayList<FileTable> ArrayList) {
		// Keeps the caller's list. IAof_Delete_YesClick reads it and then replaces it with a new
		// empty list.
		mDeleteList = ArrayList;
	}

	/** 1.22 cameras delete over HTTP; the others take the DCF numbers over the command channel. */
	@Override
	public void IAof_Delete_YesClick() {
		// Rows with no match in the camera list are skipped. Over HTTP the delete is queued, and
		// IAof_onHttpDeleteComplete runs when the downloader reports it. Otherwise the command is
		// sent and completion runs at once on this thread.
		for (FileTable t : mDeleteList) {
			int i = FindMediaFile(t.raw_local_path);
			if (i < 0)
				continue;
			HttpFileInfo h = NewHttpFileInfo(mMediaFileList.get(i));
			if (mCamManager.Aof_GetWifiProtocolType() == WIFI_PROTOCOL_122) {
				h.action = AofConstantsPb.HTTP_ACTION_DELETE;
				AddQueue(AofConstantsPb.DOWNLOAD_HIGH_QUEUE, h);
			} else {
				mCamManager.Aof_CameraSetDeleteFile(h.dcf_index);
				IAof_onHttpDeleteComplete(h);
			}
		}
		mDeleteList = new ArrayList<FileTable>();
	}

	/** Nothing shows a delete's start; the viewer is switched when it ends. */
	public void IAof_onHttpDeleteStart(HttpFileInfo httpfile) {
	}

	public void IAof_onHttpDeleteComplete(HttpFileInfo httpfile) {
		// Removes the entry from the camera list, then the server, screennail and thumbnail rows.
		// Their keys are rebuilt through NewFileTable, so they match the keys written earlier.
		// Local raw copies and their rows stay.
		int i = FindMediaFile(httpfile.fullpath_local_raw);
		if (i >= 0)
			mMediaFileList.remove(i);
		synchronized (mDataBase) {
			mDataBase.DeleteByLocMacFilename(NewFileTable(httpfile, AofConstantsPb.LOC_TYPE_SERVER, null).loc_mac_filename);
			mDataBase.DeleteByLocMacFilename(NewFileTable(httpfile, AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_CAMERA, null).loc_mac_filename);
			mDataBase.DeleteByLocMacFilename(NewFileTable(httpfile, AofConstantsPb.LOC_TYPE_LOCAL_THUMBNAIL_CAMERA, null).loc_mac_filename);
		}
		DeleteFile(httpfile.fullpath_local_scn_camera);
		DeleteFile(httpfile.fullpath_local_thm_camera);
		int total = IAof_GetTotalCameraFileCount();
		// Example: with 10 files, deleting the last one while on index 9 leaves 9 rows, so the
		// index moves to 8. An empty list gives 0.
		if (mCurrentImage_Camera >= total)
			mCurrentImage_Camera = (total > 0) ? total - 1 : 0;
		mActionItemSelected = ActionItemSelected.NONE;
		runOnUiThread(new Runnable() {
			public void run() {
				IAof_SwitchFragment(AofConstantsPb.FRAGMENT_IMAGE_VIEWER);
			}
		});
	}

	public void IAof_onHttpDeleteFail(HttpFileInfo httpfile) {
		Log.e(LOG_TAG, "delete failed: " + httpfile.fullpath_server);
	}

	//------ viewer state ------
	@Override
	public String IAof_GetFileName_inFullPath(String inPath) {
		return GetFileName_inFullPath(inPath);
	}

	@Override
	public String IAof_ConvertTimeToHHMMSS(long duration) {
		long s = duration / 1000;
		// Example: 3725000 ms is 3725 s, formatted as 01:02:05, and the leftover milliseconds are
		// dropped. Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
	}

	@Override
	public Bitmap IAof_getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	@Override
	public void IAof_addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry is kept, so the first bitmap stored for a key stays until it is
		// evicted.
		if (mMemoryCache.get(key) == null)
			mMemoryCache.put(key, bitmap);
	}

	@Override
	public String IAof_onHttpGetURL(String fromFileURL) {
		return mCamManager.GetDownloadUrl(fromFileURL);
	}

	/** Decodes a local image no larger than about width x height (full size when they are 0). */
	@Override
	public Bitmap IAof_DecodeBitmap(String decodeUrl, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(decodeUrl, opts);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;
			// Doubles the sample size while the halved image stays at least width x height.
			// Example: a 4000x3000 file asked at 1000x750 gives 4 (1000x750), since 8 would give
			// 500x375. Only powers of two are used, matching how BitmapFactory applies
			// inSampleSize.
			while (opts.outWidth / (opts.inSampleSize * 2) >= width && opts.outHeight / (opts.inSampleSize * 2) >= height)
				opts.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(decodeUrl, opts);
	}

	@Override
	public int IAof_GetCurrentImage_Camera() {
		return mCurrentImage_Camera;
	}

	@Override
	public int IAof_GetCurrentImage_Phone() {
		return mCurrentImage_Phone;
	}

	@Override
	public void IAof_SetCurrentImage_Camera(int currentImg) {
		mCurrentImage_Camera = currentImg;
	}

	@Override
	public void IAof_SetCurrentImage_Phone(int currentImg) {
		mCurrentImage_Phone = currentImg;
	}

	@Override
	public String IAof_GetMacName() {
		return mMac;
	}

	@Override
	public void IAof_SetUnfoldMode(int unfoldMode) {
		mUnfoldMode = unfoldMode;
	}

	@Override
	public int IAof_GetUnfoldMode() {
		return mUnfoldMode;
	}

	/** Only the 360-degree cameras unfold; other files show flat (mode 0). */
	@Override
	public int FilterUnfoldmode(int unfoldmode) {
		return (mCameraModelSeries == 1) ? unfoldmode : AofConstantsPb.RENDER_UNFOLD_MODE_FRONT;
	}

	@Override
	public void IAof_SetViewMode(boolean isViewModeUp) {
		mIsViewModeUp = isViewModeUp;
	}

	@Override
	public boolean IAof_GetViewMode() {
		return mIsViewModeUp;
	}

	@Override
	public boolean IAof_GetWaitForFetchUpdatedIndex() {
		return mWaitForFetchUpdatedIndex;
	}

	@Override
	public void IAof_SetWaitForFetchUpdatedIndex(boolean b) {
		mWaitForFetchUpdatedIndex = b;
	}

	@Override
	public void IAof_SetScaleFactor(float fScaleFactor) {
		mScaleFactor = fScaleFactor;
	}

	@Override
	public float IAof_GetScaleFactor() {
		return mScaleFactor;
	}

	@Override
	public void IAof_SetAspectRatio(float fAspectRatio) {
		mAspectRatio = fAspectRatio;
	}

	@Override
	public float IAof_GetAspectRatio() {
		return mAspectRatio;
	}

	@Override
	public void IAof_SetFileTable(FileTable fTable) {
		mFileTable = fTable;
	}

	@Override
	public FileTable IAof_GetFileTable() {
		return mFileTable;
	}

	@Override
	public boolean IAof_GetAppRestartFlag() {
		return mAppRestart;
	}

	@Override
	public void IAof_SetAppRestartFlag(boolean enable) {
		mAppRestart = enable;
	}

	@Override
	public boolean IAof_IsCameraSelected() {
		return mIsCameraSelected;
	}

	@Override
	public void IAof_SetCameraSelected(boolean b) {
		mIsCameraSelected = b;
	}

	@Override
	public int IAof_GetCameraModelSeries() {
		return mCameraModelSeries;
	}

	@Override
	public boolean IAof_IsPbEnterPhoneMode() {
		return mIsPbEnterPhoneMode;
	}

	@Override
	public boolean IAof_IsPlaybackModeSet() {
		return mIsPlaybackModeSet;
	}

	@Override
	public void IAof_InvokingBkgndKeepAliveNotificaion(boolean set) {
		// Runs the base activity's notification call only when its mAofActivity is set.
		if (mAofActivity != null)
			InvokingBkgndKeepAliveNotificaion(set);
	}

	@Override
	public void IAof_SetActionItemSelected(ActionItemSelected action) {
		mActionItemSelected = action;
	}

	@Override
	public void IAof_SetEISMargin(int eis_margin) {
		mEISMargin = eis_margin;
	}

	@Override
	public void IAof_SetEISDepression(int eis_depression) {
		mEISDepression = eis_depression;
	}

	@Override
	public int IAof_GetEISMargin() {
		return mEISMargin;
	}

	@Override
	public int IAof_GetEISDepression() {
		return mEISDepression;
	}

	@Override
	public int IAof_GetCurrentVideoDuration() {
		return mCurrentVideoDuration;
	}

	@Override
	public void IAof_SetCurrentVideoDuration(int duration) {
		mCurrentVideoDuration = duration;
	}
}
