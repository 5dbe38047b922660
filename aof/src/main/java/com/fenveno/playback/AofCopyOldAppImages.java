/*
 * Moves images left by an older app's folder layout into a new tree under external storage, and
 * records each moved file in a SQLite file table before deleting the original. The "move" button
 * shows a spinner and posts COPY_START to mHandler, which starts an AsyncTask. That task calls
 * CopyOldAppImageAction, which walks the directory from the "OldImageDir" extra through
 * ParseAllDirByRecursive, ParseAllFiles and InsertData2DB, then posts COPY_FINISH so the UI thread
 * opens playback. ParseAllFiles sets per-file fields that InsertData2DB then reads. mDataBase is
 * shared with the worker thread and is nulled under its lock by DeInitDataBase.
 */
package com.fenveno.playback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class AofCopyOldAppImages extends Activity implements View.OnClickListener {

	/**
	 * Used as the log tag and also as part of TAG_FRAGMENT_INDEX.
	 */
	private static String LOG_TAG = "[AOF]"+AofCopyOldAppImages.class.getName();
	public static final String TAG_FRAGMENT_INDEX = "com.fenveno.playback." + LOG_TAG;

	//old file name
	private final static String Old_Dir_Raw2 = "PIXPRO SP360_";
	/**
	 * Matched by substring against child paths in the non-SP360 walk, so any path containing it
	 * qualifies.
	 */
	private final static String Old_Dir_Raw = "Contents";
	private final static String Old_Dir_Media2 = "/PIXPRO_SP360";
	private final static String Old_Dir_Media = "/PIXPRO";
	/**
	 * Matched with endsWith, so the walk recurses into a child whose path ends with it.
	 */
	private final static String Old_Dir_SP1 = "SP1";
	
	public final static String mOldLocal_Media_Root = Environment.getExternalStorageDirectory().toString();

	//Database
	private DBSQLiteHelper mDataBase = null;
	private String mLocal_Path_Database;

	// Extract directory
	private final String New_Dir_Media = "/PIXPRO Image";
	private final String New_Dir_Thmnail = "/.Thmnail";
	private final String New_Dir_Scnnail = "/.Scnnail";
	private final String New_Dir_Camera = "/.Camera";
	private final String New_Dir_Phone = "/.Phone";
	private final String New_Dir_Raw = "";
	private final String New_Dir_Temp = "/.Temp";
	private final String New_Dir_Database = "/.Database";
	private final String New_Dir_OldImage = "/Old";

	/**
	 * Root of the new tree; the database folder and the "/Old" per-mac folders are built under it.
	 */
	private final String mNewLocal_Media = Environment.getExternalStorageDirectory() + New_Dir_Media;
	private final String mOldLocal_Media = Environment.getExternalStorageDirectory() + Old_Dir_Media;
	private final String mOldLocal_Media2 = Environment.getExternalStorageDirectory() + Old_Dir_Media2;

	/**
	 * Message codes for mHandler: COPY_START starts the background task, and COPY_FINISH returns
	 * to playback on the UI thread.
	 */
	public final int COPY_START = 1;
	public final int COPY_FINISH = 2;

	// Storage data
	private String mScnFile, mThmFile, mRawFile;
	/**
	 * Per-file values written by ParseAllFiles for the current entry and read by InsertData2DB, so
	 * they must be set before each insert.
	 */
	private int mVideoDuration = 0;
	private int mUnfoldMode = 0, mOrientation = 0;
	private String mfullpath_local_raw, mfullpath_local_thm_phone, mfullpath_local_scn_phone;
	
	//UI
	private Button mbtnMove = null;
	private Button mbtnLater = null;
	private RelativeLayout mLoadingUI = null;
	private ProgressBar mprogressBar1 = null;
	private ImageView mCopyIcon = null;
	private TextView mOldAppImageText = null;
	private RelativeLayout mLayoutButons = null;
	/**
	 * Any value other than UI_SHOW_SPINNER reaches the default branch of UI_Setting and shows the
	 * idle screen.
	 */
	public static final int UI_SHOW_SPINNER = 11;
	public static final int UI_HIDE_SPINNER = 58;
	private Handler mHandler = null;
	
	//SP360
	private boolean mIsSP360Series = false;
	/**
	 * Set only at the top of ParseAllFiles, from the suffix of the folder being parsed.
	 */
	private boolean mIsTHMDir = false, mIsSCNDir = false, mIsRAWDir = false;

	// SP360 EXIF parser
	private AofExifParser mAofExifParser = null;
	
	//Old Data Directory
	private String mOldImageDir = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the extras are read before
		// any view or copy work that depends on them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		GetBundleData(getIntent().getExtras());

		setContentView(R.layout.playback_copy_oldapp_images);
		
		initializeResources();
		InitDataBase();
		CreateHandler();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		Log.d(LOG_TAG, "---on resume");

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Closing and nulling the database here makes a walk still running on the worker thread
		// stop at its next null check.
		DeInitDataBase();
	}

	/**
	 * Copies each entry of a folder into the new tree, writes three records for it (thm, scn and
	 * raw), then deletes the original. Example for mac "abc": the thumbnail folder becomes
	 * "<storage>/pixpro image/old/abc/.thmnail/.phone", created if absent, and the thumbnail file
	 * inside it is named "abc@" plus the thm name. The raw copy goes straight into
	 * "<storage>/pixpro image/old/abc".
	 */
	public void ParseAllFiles(File folder, String mac) {

		//get the directory / thm / raw(scn) on the old data
		String full_folder_path = folder.getPath();
		if(mIsSP360Series){
			mIsTHMDir = false;
			mIsSCNDir = false;
			mIsRAWDir = false;
			if(full_folder_path.endsWith("/.THM"))
				mIsTHMDir = true;
			else if(full_folder_path.endsWith("/.SCN"))
				mIsSCNDir = true;
			else
				mIsRAWDir = true;
		}
		
		File[] ListFiles = folder.listFiles();
		// listFiles returns null when the path is not a directory, so a single file passed in is
		// processed as a one-entry list.
		if (ListFiles == null) {
			File f = new File(full_folder_path);
			ListFiles = new File[1];
			ListFiles[0] = f;
		}
		final int SIZE = ListFiles.length;
		String full_path = null, full_path_temp = null, full_path_scn = null;
		for (int i = 0; i < SIZE; i++) {
			// The screen was left and its database closed: the rest stays where it is.
			if (mDataBase == null)
				return;
			Log.i(LOG_TAG, "old filename:"+ListFiles[i].getName());

			full_path = ListFiles[i].getPath();
			//skip the thm / scn folders, the file list and mov files; thm and scn are handled together with their raw file
			if (full_path.endsWith("/.THM")
					|| full_path.endsWith("/.SCN")|| full_path.contains("filelist.xml")|| full_path.endsWith(".mov") || full_path.endsWith(".MOV"))
				continue;
			
			//change to lower case
			full_path = ListFiles[i].getPath().toLowerCase(Locale.ENGLISH);
			String RawName = AofPlaybackActivity.GetFileName_inFullPath(full_path);
			if(mIsSP360Series == true){
				//get the full path of thm from the full path of raw
				String rawPath_Dir = AofPlaybackActivity.GetDir_inFullPath(full_path);
				String full_path_thm = rawPath_Dir + ".thm/" + AofPlaybackActivity.ReplaceExtName(RawName, ".thm");
				full_path_scn = rawPath_Dir + ".scn/"  + AofPlaybackActivity.ReplaceExtName(RawName, ".scn");
				full_path_temp = full_path_thm;//used for exif parse
			}
			
			//get all file names
			mRawFile = mac + "@" + RawName;
			mThmFile = mac + "@" + AofPlaybackActivity.ReplaceExtName(RawName, ".thm");
			mScnFile = mac + "@" + AofPlaybackActivity.ReplaceExtName(RawName, ".scn");

			//get all information from File
			if(mIsSP360Series == true){
				// Duration, unfold mode and rotation are read from the thumbnail's EXIF, not from
				// the raw file.
				mAofExifParser.ExifParseAll(full_path_temp); 
				mVideoDuration = mAofExifParser.GetVideoTime();
				mUnfoldMode = mAofExifParser.GetUnfoldMode();
				mOrientation = mAofExifParser.GetBitmapRotation();
			}
			else{

				if(AofPlaybackActivity.IsVideoFile(full_path)){
					mVideoDuration = GetVideoDuration(full_path);
					// MediaPlayer reports milliseconds and integer division gives seconds, e.g.
					// 12500 gives 12. A clip under one second gives 0 and is then treated as not a
					// movie by every duration > 0 check.
					mVideoDuration = 	mVideoDuration / 1000;				
				} else {
					mVideoDuration = 0;
				}
				mUnfoldMode = 0;
				mOrientation = 0;
			}
			//Create File Folder on phone
			mfullpath_local_thm_phone = mNewLocal_Media + "/Old" + "/" + mac + New_Dir_Thmnail + New_Dir_Phone;
			mfullpath_local_scn_phone = mNewLocal_Media + "/Old" + "/" + mac + New_Dir_Scnnail + New_Dir_Phone;
			mfullpath_local_raw = mNewLocal_Media + "/Old" + "/" + mac + New_Dir_Raw;

			AofPlaybackActivity.CreateDirIfNotExists(mfullpath_local_thm_phone.toLowerCase(Locale.ENGLISH));
			AofPlaybackActivity.CreateDirIfNotExists(mfullpath_local_scn_phone.toLowerCase(Locale.ENGLISH));
			AofPlaybackActivity.CreateDirIfNotExists(mfullpath_local_raw.toLowerCase(Locale.ENGLISH));
			
			//add filename
			mfullpath_local_thm_phone += "/" + mThmFile;
			mfullpath_local_scn_phone += "/" + mScnFile;
			mfullpath_local_raw += "/" + RawName;
			
			mfullpath_local_thm_phone = mfullpath_local_thm_phone.toLowerCase(Locale.ENGLISH);
			mfullpath_local_scn_phone = mfullpath_local_scn_phone.toLowerCase(Locale.ENGLISH);
			mfullpath_local_raw = mfullpath_local_raw.toLowerCase(Locale.ENGLISH);

			//change the file name if a movie is detected. 
			mfullpath_local_thm_phone =	AofPlaybackActivity.AddPrefix2Filename(mfullpath_local_thm_phone,
					mVideoDuration > 0);
			mfullpath_local_scn_phone =	AofPlaybackActivity.AddPrefix2Filename(mfullpath_local_scn_phone,
					mVideoDuration > 0);

			//copy RAW file to phone
			try {
				// A failed copy is logged and the entry is skipped, so no records are inserted
				// and the original is kept.
				AofPlaybackActivity.FileCopy(full_path, mfullpath_local_raw);
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}

			//copy Thumbnail file (SP360) or generate (Other)
			if(mIsSP360Series){
				try {
					AofPlaybackActivity.FileCopy(full_path_temp, mfullpath_local_thm_phone);
				} catch (IOException e) {
					e.printStackTrace();
				}
				InsertData2DB(ListFiles[i].getPath(), AofConstantsPb.FILE_TYPE_THM, mac);
			}
			else{
				// Generated from the source file, so this must happen before the DeleteFile below.
				GenerateThmScnFileFromLocalRaw(full_path, mfullpath_local_thm_phone, AofConstantsPb.FILE_TYPE_THM);
				InsertData2DB(ListFiles[i].getPath(), AofConstantsPb.FILE_TYPE_THM, mac);
			}

			//copy Screennail file (SP360) or generate (Other)
			if(mIsSP360Series){
				try {
					AofPlaybackActivity.FileCopy(full_path_scn, mfullpath_local_scn_phone);
				} catch (IOException e) {
					e.printStackTrace();
				}
				InsertData2DB(ListFiles[i].getPath(), AofConstantsPb.FILE_TYPE_SCN, mac);
			}
			else{
				GenerateThmScnFileFromLocalRaw(full_path, mfullpath_local_scn_phone, AofConstantsPb.FILE_TYPE_SCN);
				InsertData2DB(ListFiles[i].getPath(), AofConstantsPb.FILE_TYPE_SCN, mac);
			}		

			//Add all record to DataBase 
			if(mIsSP360Series){
				// SP360 entries are classed as video by their EXIF duration; the other series use
				// the file name instead.
				InsertData2DB(ListFiles[i].getPath(), mVideoDuration > 0 ? AofConstantsPb.FILE_TYPE_VIDEO : AofConstantsPb.FILE_TYPE_JPG, mac);
			}
			else{
				InsertData2DB(ListFiles[i].getPath(), AofPlaybackActivity.IsVideoFile(ListFiles[i].getPath()) ? AofConstantsPb.FILE_TYPE_VIDEO : AofConstantsPb.FILE_TYPE_JPG, mac);
			}		
			Log.i(LOG_TAG, "delete old raw file:"+full_path);
			// Runs only after the raw copy succeeded and all three inserts were attempted.
			// InsertData2DB reads the original's size and mtime, so the delete has to come last.
			AofPlaybackActivity.DeleteFile(full_path);
		}
	}

	/**
	 * Classifies the given directory as SP360 by its path and re-sets the shared series flag on
	 * every call, including recursive ones. For SP360, each child whose path contains "SP360_" is
	 * parsed with the text after its last underscore as the mac. For other directories, a child
	 * containing "Contents" has each of its entries parsed, and a child ending in "SP1" is walked
	 * again by recursion.
	 */
	public void ParseAllDirByRecursive(File fileOrDirectory) {

		Log.i(LOG_TAG, "isDirectory:"+fileOrDirectory.isDirectory());
		Log.i(LOG_TAG, "list:"+fileOrDirectory.listFiles());
		
		if(fileOrDirectory.getPath().contains("PIXPRO_SP360")){
			mIsSP360Series = true;
			// The EXIF parser is created once and then reused.
			InitExifParser();
		}
		else
			mIsSP360Series = false;

		if (fileOrDirectory.isDirectory()) {

			for (File child : fileOrDirectory.listFiles()) {

				//Step 1. get the child path
				String full_path = child.getPath();
				String absolutePath;
				Log.i(LOG_TAG,"11 path:"+full_path+" mIsSP360Series:"+mIsSP360Series);
				
				//Parse all files from a folder (Contents)
				Log.i(LOG_TAG, "child dir:"+child.getPath());
				if(mIsSP360Series){
					Log.i(LOG_TAG, "SP360 series ss");
					if(full_path.contains("SP360_")){
						absolutePath = full_path;

						// Example: ".../PIXPRO_SP360/PIXPRO SP360_ab12" gives idx just past the
						// last underscore, so the mac is "ab12".
						int idx = full_path.lastIndexOf("_")+1;
						int len = full_path.length();
						String MacAddress =	full_path.substring(idx,len).toLowerCase(Locale.ENGLISH);
						Log.i(LOG_TAG, "the mac:"+MacAddress);
						
						File new_file = new File(absolutePath);
						ParseAllFiles(new_file, MacAddress);
						
					}
					else
						Log.i(LOG_TAG, "SP360 series but NOT SP360");
				}
				else{
					//walk through all directories looking for #Contents
					Log.i(LOG_TAG, "NOT SP360 series");
					if(full_path.contains(Old_Dir_Raw)){
						Log.i(LOG_TAG,"path contains Contents");

						// The mac is the last path segment, e.g. ".../PIXPRO/Contents" gives
						// "contents".
						int idx = full_path.lastIndexOf("/")+1;
						int len = full_path.length();
						String MacAddress =	full_path.substring(idx,len).toLowerCase(Locale.ENGLISH);
						Log.i(LOG_TAG, "the old mac:"+MacAddress);

						File[] fileList = child.listFiles();
						final int SIZE = fileList.length;
						for (int i = 0; i < SIZE; i++) {

							full_path = fileList[i].getName();

							//a sub directory is named after the mac; it applies to that entry only
							String EntryMac = MacAddress;
							// A directory entry uses its own name as the mac; plain files keep the
							// parent's value.
							if(fileList[i].isDirectory())
								EntryMac = full_path;

							Log.i(LOG_TAG,"old mac:"+EntryMac);
							ParseAllFiles(fileList[i], EntryMac);
						}
					}
					else
						Log.i(LOG_TAG, "path NOT contains Contents");
				}
				
				// Only non-SP360 directories recurse, and the recursive call reclassifies the
				// series from the child's path.
				if(!mIsSP360Series){
					//walk through all directories looking for #SP1
					full_path = child.getPath();
					Log.i(LOG_TAG,"22 path:"+full_path);

					if(full_path.endsWith(Old_Dir_SP1)){
						ParseAllDirByRecursive(child);
					}
					else
						Log.i(LOG_TAG, "22 No SP1 folder");
				}
			}
		}
		
		Log.i(LOG_TAG, "fileOrDirectory:"+fileOrDirectory.getPath());
		Log.i(LOG_TAG, "parent path:"+fileOrDirectory.getParent());
	}

	/**
	 * Builds one FileTable row from the per-file fields set by ParseAllFiles and from
	 * OldFullPath's mtime and size. It returns the stored local path, or "" when the database is
	 * closed. file_type picks the location type and local path: thumbnail, screennail, or raw for
	 * both JPG and video.
	 */
	private String InsertData2DB(String OldFullPath, int file_type,
			String macAddress_str) {
		String full_path = null;
		String raw_name = AofPlaybackActivity.GetFileName_inFullPath(OldFullPath);
		String raw_name_org = mRawFile;
		
		String mThmFile_name = mThmFile;
		String mScnFile_name = mScnFile;

		File file = new File(OldFullPath);
		long time_code = file.lastModified();
		String date_time = HttpFileInfo
				.ConvertMilliSecondTimeCodeToDate(time_code);
		long size = file.length();

		String mfullpath_local_thm_phone_name = mfullpath_local_thm_phone;
		String mfullpath_local_scn_phone_name = mfullpath_local_scn_phone;

		String mfullpath_local_raw_name = mfullpath_local_raw;

		if (mDataBase == null)
			return "";

		String macAddress = macAddress_str.toLowerCase(Locale.ENGLISH);

		int video_time = 0;
		if (AofPlaybackActivity.IsVideoFile(raw_name_org))
			video_time = mVideoDuration;

		// IS_MOVIE comes from the duration, while is_video below comes from the raw file name;
		// they can differ for SP360 files.
		final boolean IS_MOVIE = mVideoDuration > 0;

		int unfold_mode = 0, orientation = 0;
		if (mIsSP360Series == true) {
			unfold_mode = mUnfoldMode;
			orientation = mOrientation;
		}
		FileTable tbl = new FileTable();
		int loc_type = 0;
		switch (file_type) {
		case AofConstantsPb.FILE_TYPE_THM: // thm
			loc_type = AofConstantsPb.LOC_TYPE_LOCAL_THUMBNAIL_PHONE;
			full_path = mfullpath_local_thm_phone_name;
			raw_name = AofPlaybackActivity.AddPrefix2Filename(
					mThmFile_name, IS_MOVIE);
			break;
		case AofConstantsPb.FILE_TYPE_SCN: // scn
			loc_type = AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_PHONE;
			full_path = mfullpath_local_scn_phone_name;
			raw_name = AofPlaybackActivity.AddPrefix2Filename(
					mScnFile_name, IS_MOVIE);
			break;
		case AofConstantsPb.FILE_TYPE_JPG: // RAW PICTURE
		case AofConstantsPb.FILE_TYPE_VIDEO: // video
			loc_type = AofConstantsPb.LOC_TYPE_LOCAL_RAW;
			full_path = mfullpath_local_raw_name;
			raw_name = AofPlaybackActivity.AddPrefix2Filename(raw_name_org,
					IS_MOVIE);
			break;
		}

		boolean is_video = AofPlaybackActivity.IsVideoFile(raw_name_org);
		int is_video_bool = is_video == true ? 1 : 0;

		// Example: "clip.mp4" gives 2 and "clip.mov" gives 1; any other video name also gives 2.
		int video_type = 0;
		if (is_video_bool == 1) {
			if (raw_name_org.contains(".mp4"))
				video_type = 2;
			else if (raw_name_org.contains(".mov"))
				video_type = 1;
			else
				video_type = 2;								
		}
		
		// generate loc_mac_filename
		String loc_mac_filename = loc_type + "_" + macAddress + "_" + raw_name;
		loc_mac_filename = loc_mac_filename.toLowerCase(Locale.ENGLISH);

		tbl.loc_type = loc_type;
		tbl.file_type = file_type;
		tbl.file_name = raw_name;
		tbl.is_video = is_video_bool;

		tbl.date_time = date_time;

		tbl.local_path = full_path;
		tbl.server_path = "";
		tbl.raw_local_path = mfullpath_local_raw_name;
		tbl.raw_server_path = "";
		tbl.server_path = "";
		tbl.size = size;
		tbl.dcf_index = 0;
		tbl.video_time = video_time;
		tbl.file_exist = 1;
		tbl.unfold_mode = unfold_mode;
		tbl.orientation = orientation;
		tbl.time_code = time_code;
		tbl.loc_mac_filename = loc_mac_filename;

		tbl.product_name = "";
		tbl.ssid = "";
		tbl.mac = macAddress;
		tbl.video_type = video_type;

		if (loc_type >= 200)
			tbl.file_exist = 0;

		Log.i(LOG_TAG, "insert database");
		// The insert runs only if this helper is still current while holding the lock that
		// DeInitDataBase holds when closing it.
		DBSQLiteHelper db = mDataBase;
		if (db == null)
			return "";
		synchronized (db) {
			if (mDataBase == db)
				db.AddFileTable(tbl);
		}

		return full_path;
	}

	private int GetVideoDuration(String fullpath) {
    	// create returns null when the file cannot be opened, and the duration is then 0.
    	// getDuration is in milliseconds.
    	MediaPlayer mdp = MediaPlayer.create(this, Uri.parse(fullpath));
    	if (mdp == null) return 0;
    	    	        	    	
    	int duration = mdp.getDuration();
    	mdp.release();
		return duration;
     }
		
	/**
	 * Videos get a frame thumbnail from createVideoThumbnail. Pictures are decoded and reduced by
	 * extractThumbnail to 1024x1024, and thm and scn outputs are made the same way.
	 */
	public void GenerateThmScnFileFromLocalRaw(String full_path_raw, String full_path, int file_type){	
		Bitmap bmp = null;
		
		//video: frame thumbnail; picture: scaled to 1024x1024
		if(AofPlaybackActivity.IsVideoFile(full_path_raw))
			bmp	= ThumbnailUtils.createVideoThumbnail(full_path_raw,1);	
		else
			bmp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(full_path_raw), 1024, 1024);
			
		//save bitmap to file
		SaveBitmap2File(full_path, bmp);
	}
	
	/**
	 * Writes JPEG at quality 90 only when the path is recognised as a thm or scn file; otherwise
	 * the stream is opened and closed with nothing written. Errors are only logged.
	 */
	public void SaveBitmap2File(String full_path, Bitmap bmp){
		FileOutputStream out = null;
		
		try {
		     out = new FileOutputStream(full_path);

		   if(AofPlaybackActivity.IsThmFile(full_path)){
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out); // bmp pic to out streams
		   }
		   if(AofPlaybackActivity.IsScnFile(full_path)){
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out); // bmp pic to streams
		   }
		     
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		     try{
		            out.close();
		     } catch(Throwable ignore) {}
		}
	}

	/**
	 * Runs on the AsyncTask's worker thread. COPY_FINISH is posted whether or not the source
	 * directory exists.
	 */
	private void CopyOldAppImageAction() {
		InitDataBase();
		
		String FolderPath = GetOldImageDir();
		
		final File direct = new File(FolderPath); // specify the root path

		if (direct.exists())
			ParseAllDirByRecursive(direct);
		
		Log.i(LOG_TAG, "send message COPY_FINISH");
		Message msg = new Message();
		msg.what = COPY_FINISH;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Creates the helper only when none is open, so repeated calls reuse the same one.
	 */
	private void InitDataBase() {
		mLocal_Path_Database = mNewLocal_Media + New_Dir_Database;
		CreateDirIfNotExists(mLocal_Path_Database);
		if (mDataBase == null) {
			mDataBase = new DBSQLiteHelper(this, mLocal_Path_Database);
			mDataBase.CreateFileTableIfNotExists();
		}
	}

	/**
	 * Returns true when the folder already exists or mkdirs succeeds.
	 */
	public static boolean CreateDirIfNotExists(String path) {
		boolean ret = true;
		File file = new File(path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e(LOG_TAG, "Problem creating folder:" + path);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Holding the helper's lock lets an insert in progress finish before close, and the nulled
	 * field makes later checks return early.
	 */
	private void DeInitDataBase() {
		DBSQLiteHelper db = mDataBase;
		if (db != null) {
			synchronized (db) {
				db.CloseDB();

				db.close();
			
				mDataBase = null;
			}
		}
	}

	/**
	 * Views start with the spinner hidden and the prompt and buttons shown.
	 */
	private void initializeResources(){
		mbtnMove = (Button)findViewById(R.id.btn_move);
		mbtnMove.setOnClickListener(this);
		mbtnLater = (Button)findViewById(R.id.btn_later);
		mbtnLater.setOnClickListener(this);
		mCopyIcon = (ImageView)findViewById(R.id.copy_icon);
		mOldAppImageText = (TextView)findViewById(R.id.copy_oldapp_image_text);
		mLayoutButons = (RelativeLayout)findViewById(R.id.layout_buttons);
		mLoadingUI = (RelativeLayout) findViewById(R.id.progressLayout_pb_copymain);
		mprogressBar1 = (ProgressBar) findViewById(R.id.progressBar1_pb_copymain);
		mprogressBar1.setVisibility(View.INVISIBLE);
		mLoadingUI.setVisibility(View.INVISIBLE);
		UI_Setting(UI_HIDE_SPINNER);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.btn_move:
			UI_Setting(UI_SHOW_SPINNER);
			Message msg = new Message();
			msg.what = COPY_START;
			mHandler.sendMessage(msg);
			break;
		case R.id.btn_later:
			//DO NOT COPY ANY IMAGES
			GotoPlayback();
			break;
		}
	}

	//set Spinner Icon
	private void UI_Setting(int flag){
		switch (flag){
		default:
			//show img and text
			mprogressBar1.setVisibility(View.INVISIBLE);
			mLoadingUI.setVisibility(View.INVISIBLE);
			mCopyIcon.setVisibility(View.VISIBLE);
			mOldAppImageText.setVisibility(View.VISIBLE);
			mLayoutButons.setVisibility(View.VISIBLE);
			break;
		case UI_SHOW_SPINNER:
			mprogressBar1.setVisibility(View.VISIBLE);
			mLoadingUI.setVisibility(View.VISIBLE);
			mCopyIcon.setVisibility(View.INVISIBLE);
			mOldAppImageText.setVisibility(View.INVISIBLE);
			mLayoutButons.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * The Handler is created in onCreate on the main thread, so COPY_FINISH posted from the worker
	 * thread is handled on the UI thread. The guard keeps it to one handler.
	 */
	private void CreateHandler() {
		if (mHandler != null)
			return;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case COPY_START:
					// A new task is made for each start and is given the current database helper.
					AsyncTaskCopyOldAppImages task = new AsyncTaskCopyOldAppImages();
					task.execute(mDataBase);
					break;
				case COPY_FINISH:
					UI_Setting(UI_HIDE_SPINNER);
					GotoPlayback();
					break;
				}
			}
		};
	}

	/**
	 * Closes the database before leaving and finishes this screen, so Back does not return to it.
	 */
	private void GotoPlayback() {
		DeInitDataBase();
		startActivity(new Intent(this,AofPlaybackActivity.class));
		finish();
	}
	
	private void InitExifParser(){		
		if ( mAofExifParser == null)
			mAofExifParser  = new AofExifParser();		
	}

	private void GetBundleData(Bundle b){
		if(b != null){
			// The source root; it stays null when the extra is absent.
			mOldImageDir = b.getString("OldImageDir", null);
		}		
	}

	private String GetOldImageDir(){
		return mOldImageDir;
	}

	/**
	 * Its doInBackground installs the passed helper as mDataBase and runs the whole copy on the
	 * worker thread.
	 */
	public class AsyncTaskCopyOldAppImages extends
	AsyncTask<DBSQLiteHelper, Void, Integer> {

		AsyncTaskCopyOldAppImages() {
		}

		@Override
		protected Integer doInBackground(DBSQLiteHelper... t) {
			Log.i(LOG_TAG, "call CopyOldAppImageAction()");
			mDataBase = t[0];
			CopyOldAppImageAction();
			return 1;
		}

		protected void onPostExecute() {
		}

		protected void onProgressUpdate(Integer... progress) {
		}
	}
}
