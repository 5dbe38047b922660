/*
 * Shows one playback item, either a camera file or a phone file, as a decoded bitmap inside an
 * AofImageViewer, with gestures to pan, pinch, double-tap zoom, fling between items and switch
 * unfold and view modes. All data lookups, navigation and file actions go through the host
 * activity's iAof_Playback callback, which onAttach stores before onCreateView reads indexes and
 * counts from it. onResume starts a one-second OSD timer and builds the viewer in CreateImageView,
 * which picks the file path, decodes it and attaches the view. ReleaseFragment resets zoom state
 * and drops the view before the host switches screens, and the angle, scale and zoom fields are
 * shared by the touch handlers and the mode helpers.
 */
package com.fenveno.playback.frg_imageview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveno.mediamgr.AofMediaInfo;
import com.fenveno.playback.AofConstantsPb;
import com.fenveno.playback.AofExifParser;
import com.fenveno.playback.AofPlaybackActivity;
import com.fenveno.playback.FileTable;
import com.fenveno.playbackview.AofImageViewer;
import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the slow-playback and delete dialog interfaces, so the dialogs it shows with
 * setTargetFragment(this, -1) can report back through onOKClick and the IFrg_ delete methods.
 */
public class AofFrg_ImageViewer extends Fragment implements View.OnClickListener,
		View.OnTouchListener, AofFrg_VideoPlaySlowDlg.IFrg_AofFrg_VideoPlaySlowDlg,
		AofFrg_DeleteDlg.IFrg_AofFrg_DeleteDlg {
	private final static String LOG_TAG = "[CommonApp]" + AofFrg_ImageViewer.class.getSimpleName();
	/**
	 * Built from LOG_TAG, so it ends with the class's simple name.
	 */
	public final static String TAG_FRAGMENT_INDEX = "com.fenveno.playback."
			+ LOG_TAG;
	/**
	 * Minimum travel in pixels on an axis. onFling uses it to accept a swipe, and FingerTouch uses
	 * it to tell a tap from a drag on ACTION_UP.
	 */
	private static final int SWIPE_DISTANCE_THRESHOLD = 100;
	/**
	 * Compared with the fling velocity that GestureDetector reports in pixels per second.
	 */
	private static final int SWIPE_VELOCITY_THRESHOLD = 400;
	/**
	 * Assigned in onAttach and set to null in onDestroy. Almost every method calls it without a
	 * null check, so it may only be used between those two lifecycle calls.
	 */
	public iAof_Playback mCallBack = null;
	private View mFrgView = null;
	/**
	 * Replaced by GetScreenResolution from the display size. For example, a 1080 px wide portrait
	 * screen gives 1080 * 3 / 4 = 810.
	 */
	private int SWIPE_DISTANCE_THRESHOLD_ZOOM_IN = 500;
	private int SWIPE_VELOCITY_THRESHOLD_ZOOM_IN = 2000;
	private Timer mTimer = null;
	/**
	 * Time of the last touch or click from System.nanoTime. The value -1 means no time is
	 * recorded, and then SecTask never hides the OSD.
	 */
	private long mlastInteractionForAct = -1;
	private final long mTimerLimit; // remove OSD after 4s
	private final long mInterval; // run timer every 1s
	/**
	 * Command codes for UI_Setting. Codes 1 to 3 choose which buttons of the share row appear, and
	 * the other show and hide codes switch one layout each; UI_HIDE_ALL hides every OSD layout at
	 * once.
	 */
	public final static int UI_SHOW_SHARE_DOWNLOAD_DELETE = 1;
	public final static int UI_SHOW_SHARE_ROTATE_DELETE = 2;
	public final static int UI_SHOW_SHARE_DELETE = 3;
	public final static int UI_SHOW_PLAY_SYMBOL = 4;
	public final static int UI_SHOW_UNFOLD_MODE = 5;
	public final static int UI_SHOW_PRE_NEXT_IMAGE = 6;
	public final static int UI_SHOW_CAPTURE = 7;
	public final static int UI_SHOW_VIEW_MODE = 8;
	public final static int UI_SHOW_NO_CONTENT = 9;
	public final static int UI_SHOW_INDEX = 10;
	public final static int UI_SHOW_SPINNER = 11;

	public final static int UI_HIDE_ALL = 100;
	public final static int UI_HIDE_SHARE_ALL = 50;
	public final static int UI_HIDE_PLAY_SYMBOL = 51;
	public final static int UI_HIDE_UNFOLD_MODE = 52;
	public final static int UI_HIDE_PRE_NEXT_IMAGE = 53;
	public final static int UI_HIDE_CAPTURE = 54;
	public final static int UI_HIDE_VIEW_MODE = 55;
	public final static int UI_HIDE_NO_CONTENT = 56;
	public final static int UI_HIDE_INDEX = 57;
	public final static int UI_HIDE_SPINNER = 58;

	private FrameLayout mSurfaceView = null;
	private RelativeLayout mOSDLayout = null;
	private RelativeLayout mProgressLayout = null;
	private RelativeLayout mActionLayout = null;
	private RelativeLayout mModeLayout = null;
	private RelativeLayout mLayout_share_download_rotate_delete, mLayout_video_play_symbol, mLayout_unfold_mode,
		mLayout_pre_next_image, mLayout_view_mode_up_down, mLayout_nocontents;
	private RelativeLayout mLayout_spinner;
	private ImageView mPrevious, mNext, mShare, mShare2, mIndex;
	private ImageView mCapture, mDelete, mDownload, mRotate, mMoviePlay;
 	private ImageView mDome, mInDome, mPanorama, mRing, mSegment;
 	private ImageView mSelectDome, mSelectInDome, mSelectPanorama, mSelectRing, mSelectSegment;
 	private ImageView mViewModeUp, mViewModeDown, mSelectViewModeUp, mSelectViewModeDown;
 	private TextView mVideoDur;
 	private AofImageViewer mAofImageViewer;
 	/**
 	 * True between onScaleBegin and onScaleEnd. While it is set, FingerTouch feeds the detectors
 	 * but applies no panning.
 	 */
 	private boolean mIsScaling = false;
 	private boolean mIsMovie = false;
	/**
	 * pre_x and pre_y hold the finger-down point for the tap test on release. mPreviousX and
	 * mPreviousY hold the last finger point for move deltas. mAngleX and mAngleY hold the view
	 * position given to the viewer.
	 */
	private float pre_x, pre_y, mPreviousX, mPreviousY, mAngleX, mAngleY;
	/**
	 * Set by resetParams to the scale in use at release. onResume reapplies it when the host
	 * reports the restart flag.
	 */
	private float mKeepScaleFactor;
 	/**
 	 * mFullZoom is set by a double-tap full zoom and mIsZoom by a pinch. mIsDoubleTap makes the
 	 * next short release skip re-showing the OSD.
 	 */
 	private boolean mFullZoom = false, mIsZoom = false, mIsDoubleTap = false;
 	private Bitmap mBitmap = null;
 	private String mThumUrl = null;
	private ViewGroup.LayoutParams mParam = null;
	/**
	 * Current positions in the camera list and the phone list. SetCurrentImage copies them to the
	 * host, and FetchUpdatedIndex and IFrg_Delete_YesClick read them back.
	 */
	private int mCurrentImage_Camera, mCurrentImage_Phone;
	/**
	 * FingerTouch stores the last MotionEvent action here, and panning is applied only when the
	 * previous action was DOWN or MOVE.
	 */
	private int mPreviousMotionEvent = -1;
 	/**
 	 * The current unfold mode. ShowOSDIcon treats any value of 0 or below as having no unfold or
 	 * view-mode controls.
 	 */
 	private int mExpMode = AofConstantsPb.RENDER_UNFOLD_MODE_INIT;
 	/**
 	 * What the scale means depends on the mode. In dome and indome a pinch divides it, so a
 	 * smaller value is a closer view; in the other modes a larger value is closer.
 	 */
 	private float mScaleFactor = 1;
 	private ScaleGestureDetector mPinchDetector;
 	private GestureDetector mTapDetector;
 	private int mTotalImage = 0;
 	private ViewGroup mContainer;
 	/**
 	 * Set when a pinch raises a non-ring, non-indome scale above 1. It is cleared when the scale
 	 * returns to 1 or on zoom out.
 	 */
 	private boolean mbZooming = false;
 	private String mVideoTime;
 	private int mHour, mMinutes, mSeconds, mVideoDuration;
 	/**
 	 * After the OSD hides, mIsOSDClickable is false, so the next click only re-enables it and is
 	 * swallowed unless it is capture or play.
 	 */
 	private boolean mIsHideOSD = false, mIsOSDClickable = true, mIsViewModeUp = true;
 	private ArrayList<FileTable> mFTableList = new ArrayList<FileTable>();
 	private LayoutInflater mInflater;
 	private String mMac;
 	private Intent mIntent;
 	/**
 	 * The record currently shown. Share, download, delete and video playback all read their paths
 	 * from it, so those paths bail out while it is null.
 	 */
 	private FileTable mFTable;
	private boolean mIsCameraSelected = false;
	private boolean mIsSP360Series = false;
	private boolean mIsPinch = false;
	private int mCameraModelSeries = 0;
	private boolean mIsCall3rdParty = false;
	private boolean mIsPlayingVideo = false;
	private long mTimeStart =-1, mTimeEnd = -1, mTimeDiff = -1;
	private String MEASURETIME_TAG = "WWWW";
	private String MEASURETIME_IDENTIFY = "imageviewer ";
	private RelativeLayout mLoadingUI = null;
	private ProgressBar mprogressBar1 = null;
	/**
	 * Count of loading-overlay show calls not yet matched by a hide call. The overlay goes away
	 * only when it reaches 0.
	 */
	private int mLoadingCount = 0;
	private SharedPreferences mSharedpreference;
	private boolean mDontAskAnymore = false;
	/**
	 * EIS values, where -1 means unset. setEIS forwards them only when both are positive.
	 */
	private int mEIS_Depression = -1, mEIS_Margin = -1;
	private int mTotalCameraFileCount = 0;
	/**
	 * Delay in ms before a tap re-shows the OSD. This leaves room for a double tap to cancel it.
	 */
	private int mTimeOut_ShowIcon = 200;
	private boolean mAppRestart = false;
	private final boolean mIsLocalToLoadRawFile;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

    	mFrgView = inflater.inflate(R.layout.playback_imageviewer, container, false);
    	// Reads host state through mCallBack, which onAttach must have set already.
    	mMac = mCallBack.IAof_GetMacName();
    	mIsCameraSelected = mCallBack.IAof_IsCameraSelected();
    	mCameraModelSeries = mCallBack.IAof_GetCameraModelSeries();

		// The starting series flag. For phone items, CreateImageView replaces it from the record's
		// product_name.
		if (mCameraModelSeries == 1) {
			mIsSP360Series = true;
		} else {
			mIsSP360Series = false;
		}
    	mIsViewModeUp = mCallBack.IAof_GetViewMode();
		mTotalCameraFileCount = mCallBack.IAof_GetTotalCameraFileCount();
    	Log.i(LOG_TAG,"mIsCameraSelected:" + mIsCameraSelected);

    	// Must run before showOSDLayout, because UI_Setting dereferences the view fields found
    	// here.
    	initializeResources();

    	mCurrentImage_Camera = mCallBack.IAof_GetCurrentImage_Camera();
		mCurrentImage_Phone = mCallBack.IAof_GetCurrentImage_Phone();
		Log.i(LOG_TAG, "onCreateView mCurrentImage_Camera:" + mCurrentImage_Camera +
				" mCurrentImage_Phone:" + mCurrentImage_Phone);
    	// Sets mTotalImage. ShowOSDIcon needs it, and a count of 0 there hides everything but
    	// capture and index.
    	CheckImageCount();

		showOSDLayout();

		// Loads the record list for the selected source into mFTableList and resets mTotalImage.
		// CreateImageView and CheckImageCount count again before navigation uses the count.
		GetFileTableList();

		// Attaches the pinch, tap and touch handling to the inflated root view, so it must follow
		// the inflate call.
		onPinchListener(mFrgView);
		mCallBack.IAof_InvokingBkgndKeepAliveNotificaion(false);
		ShowSpinner(true);

		return mFrgView;
	}


	/**
	 * A Fragment needs a public no-argument constructor. This one must also assign the three final
	 * fields that have no initializer.
	 */
	public AofFrg_ImageViewer() {
		mSurfaceView = null;
		mProgressLayout = null;
		mActionLayout = null;
		mModeLayout = null;
		mIsScaling = false;
		mIsMovie = false;
		mFullZoom = false;
		mIsZoom = false;
		mIsDoubleTap = false;
		mBitmap = null;
		mThumUrl = null;
		mParam = null;
		mPreviousMotionEvent = -1;
		mExpMode = AofConstantsPb.RENDER_UNFOLD_MODE_INIT;
		mScaleFactor = 1;
		mTotalImage = 0;
		mbZooming = false;
		mIsViewModeUp = true;
		mFTableList = new ArrayList<FileTable>();
		mIsCameraSelected = false;
		mIsSP360Series = false;
		mIsPinch = false;
		mCameraModelSeries = 0;
		mIsCall3rdParty = false;
		mIsPlayingVideo = false;
		mTimeStart =-1;
		mTimeEnd = -1;
		mTimeDiff = -1;
		MEASURETIME_TAG = "WWWW";
		MEASURETIME_IDENTIFY = "imageviewer ";
		mLoadingUI = null;
		mprogressBar1 = null;
		mLoadingCount = 0;
		mDontAskAnymore = false;
		mEIS_Depression = -1;
		mEIS_Margin = -1;
		mTotalCameraFileCount = 0;
		mTimerLimit = 4000;
		mInterval = 1000;
		mTimeOut_ShowIcon = 200;
		mAppRestart = false;
		mKeepScaleFactor = 1.0f;
		mIsLocalToLoadRawFile = true;
	}


	/**
	 * The host activity must implement this interface, because onAttach casts the activity to it.
	 */
	public interface iAof_Playback {

		public void IAof_GoBackPreviousFragment();

		public void IAof_EnterLiveView();

		public int IAof_GetDBDataCount(int mode, String mac);

		public String IAof_GetFileName_inFullPath(String inPath);

		public void IAof_SwitchFragment(long page_Id_To_show);

		public void IAof_PrintDBData();

		public String IAof_ConvertTimeToHHMMSS(long duration);

		public Bitmap IAof_getBitmapFromMemCache(String key);

		public void IAof_addBitmapToMemoryCache(String key, Bitmap bitmap);

		public String IAof_onHttpGetURL(String fromFileURL);

		public Bitmap IAof_DecodeBitmap(String decodeUrl, int width, int height);

		public ArrayList<FileTable> IAof_GetDBDataList(int mode, String mac);

		public int IAof_GetCurrentImage_Camera();
		
		public int IAof_GetCurrentImage_Phone();

    	public String IAof_GetMacName();

		public void IAof_SetUnfoldMode(int unfoldMode);

		public int IAof_GetUnfoldMode();

		public void IAof_SetViewMode(boolean isViewModeUp);

    	public boolean IAof_GetViewMode();

    	public boolean IAof_GetWaitForFetchUpdatedIndex();

    	public void IAof_SetWaitForFetchUpdatedIndex(boolean b);

    	public FileTable IAof_GetDBData(int myMode, int idx, String MAC);

    	public void IAof_Remove_AofFrg_VidoPlayer();

    	public void IAof_SetScaleFactor(float fScaleFactor);

    	public void IAof_SetAspectRatio(float fAspectRatio);

		public float IAof_GetAspectRatio();

		public void IAof_SetFileTable(FileTable fTable);

		public FileTable IAof_GetFileTable();

    	public boolean IAof_GetAppRestartFlag();

		public void IAof_SetAppRestartFlag(boolean enable);

    	public float IAof_GetScaleFactor();

    	public boolean IAof_IsCameraSelected();

    	public void IAof_SetCurrentImage_Camera(int currentImg);

    	public void IAof_SetCurrentImage_Phone(int currentImg);

    	public void IAof_AssignedToDelete(ArrayList<FileTable> ArrayList);

    	public int IAof_GetCameraModelSeries();

    	public void IAof_Call3rdParty(String path);

		public int FilterUnfoldmode(int unfoldmode);

		public FileTable IAof_GetLocalRawData(String lookup_raw_local_path);

		public FileTable IAof_GetScnData(boolean mIsCameraSelected, String lookup_local_path);

		public void IAof_DLScnFromCamera(int currentImg);

		public void IAof_AssignSelectedFilesToDownload(
				ArrayList<AofMediaInfo> allDBFiles);

		public void IAof_AssignSelectedFilesToShare(
				ArrayList<AofMediaInfo> selectedMediaList);

		public boolean IAof_IsPbEnterPhoneMode();

		public boolean IAof_IsPlaybackModeSet();

		public void IAof_ClearDatabaseTable();

		public void IAof_Delete_YesClick();

		public void IAof_CancelHFS();

		public void IAof_InvokingBkgndKeepAliveNotificaion(boolean set);

		public int IAof_GetTotalCameraFileCount();

		public void IAof_SetActionItemSelected(AofPlaybackActivity.ActionItemSelected action);

		public void IAof_SetEISMargin(int eis_margin);

		public void IAof_SetEISDepression(int eis_depression);

		public void IAof_SetCameraSelected(boolean b);
    }


	@Override
	public void onAttach(Activity activity){
		Log.d(LOG_TAG,"onAttach");
		super.onAttach(activity);
		// The cast throws ClassCastException if the activity does not implement iAof_Playback.
		mCallBack = (iAof_Playback)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		Log.d(LOG_TAG,"onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(LOG_TAG,"onActivityCreated");

	}

	@Override
	public void onStart(){
		Log.d(LOG_TAG,"onStart");
		super.onStart();
		// Looks up a delete dialog left under the same tag that ShowDeleteDialog uses and
		// dismisses it, so none survives into a restarted view.
		AofFrg_DeleteDlg df = (AofFrg_DeleteDlg) getFragmentManager()
				.findFragmentByTag("Test123Aof");
		if (df != null) {
			Log.e("AAAA", "Visible : " + df.isVisible());
			df.dismiss();
		}
	}

	@Override
	public void onResume(){
		Log.d(LOG_TAG,"onResume");

		// Uses the host's saved scale, unless the host reports a restart; in that case it uses the
		// value resetParams kept at the last release.
		float scaleFactor = mCallBack.IAof_GetScaleFactor();
		mAppRestart = mCallBack.IAof_GetAppRestartFlag();
		if (mAppRestart) {
			scaleFactor = mKeepScaleFactor;
		}

		GetScreenResolution();
		// Clears the guard that DoPlayVideo sets, so play works again after coming back from
		// playback.
		if (mIsPlayingVideo) {
			mIsPlayingVideo = false;
		}

		// Holds the callback's monitor, as Object.wait requires, and blocks the UI thread for up
		// to 10 s unless a mode is already set. The condition is tested once, so a notify, the
		// timeout or a spurious wakeup all continue.
		try {
			synchronized (mCallBack) {
				if (!mCallBack.IAof_IsPbEnterPhoneMode() && !mCallBack.IAof_IsPlaybackModeSet()){
					mCallBack.wait(10000);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// The scale is applied after CreateImageView, because that call may have built a new
		// viewer.
		createTimer();
		CreateImageView();
		Log.i(LOG_TAG, "scale:" + scaleFactor);

		if (mAofImageViewer != null) {
			mAofImageViewer.setScale(scaleFactor);
		}
		mScaleFactor = scaleFactor;
		mIsHideOSD = false;
		super.onResume();
	}


	/**
	 * Setting mAofImageViewer to null makes CreateImageView build a new viewer for the current
	 * index. With no items left, the host is asked to switch fragments instead.
	 */
	public void RefreshViewer() {
		if (mTotalImage == 0) {
			ShowSpinner(false);
			Log.i(LOG_TAG, "Show no picture");
			mCallBack.IAof_SwitchFragment(2);
			return;
		}

		ShowSpinner(true);
		mAofImageViewer = null;
		CreateImageView();
		ShowSpinner(false);
	}

	@Override
	public void onPause(){
		Log.d(LOG_TAG,"onPause");
		// Stops the timer and any pending hide callback, so SecTask posts nothing while paused.
		removeTimer();
		super.onPause();
	}

	@Override
	public void onStop(){
		Log.d(LOG_TAG,"onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView(){
		Log.d(LOG_TAG,"onDestroyView");
		// Drops the viewer, detectors, timer and view references before the framework destroys the
		// view.
		ReleaseFragment();
		super.onDestroyView();
	}

	@Override
	public void onDestroy(){
		Log.d(LOG_TAG,"onDestroy");
		super.onDestroy();
		mCallBack = null;
	}

	@Override
	public void onDetach(){
		Log.d("WWWW","image viewer onDetach");
		super.onDetach();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (mAofImageViewer == null) {
			return;
		}

		// After rotation, an unzoomed view gets its mode defaults again, because the dome default
		// differs by orientation: 45 in portrait, 25 in landscape.
		if (mAofImageViewer != null && !mFullZoom && !mIsZoom) {
			setScaleFactor(mExpMode);
			mAofImageViewer.setScale(mScaleFactor);
		}
		showOSDLayout();
		mlastInteractionForAct = System.nanoTime();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i(LOG_TAG, "onConfigurationChanged: landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i(LOG_TAG, "onConfigurationChanged: portrait");
			// When zoomed in portrait, only the vertical angle is reset and the horizontal pan is
			// kept.
			if (mFullZoom || mIsZoom) {
				mAngleY = 0.0f;
				mAofImageViewer.setViewPosition(mAngleX, mAngleY);
			}
		}
		// Recomputes the decode size and thresholds for the new screen width.
		GetScreenResolution();
	}

	@Override
	public void onClick(View v) {
		// Recording the click time restarts the OSD auto-hide countdown.
		mlastInteractionForAct = System.nanoTime();
		// The first click after the OSD hid only makes it clickable again. Capture and play still
		// fall through to their actions.
		if (mIsOSDClickable == false) {
			mIsOSDClickable = true;
			switch (v.getId()) {
			case R.id.capture:
			case R.id.video_play_symbol:
				break;

			default:
				return;
			}
		}

		switch (v.getId()) {
		case R.id.index:
			Log.i(LOG_TAG, "index press");
			UI_Setting(UI_HIDE_ALL);
			UI_Setting(UI_SHOW_SPINNER);
			ReleaseFragment();
			mCallBack.IAof_SwitchFragment(2);
			break;

		case R.id.share:
		case R.id.share2:
			Log.i(LOG_TAG, "share press");
			if (mFTable == null) {
				Log.w(LOG_TAG, "share press but mFTable==null ");
				return;
			}
			// Releases the viewer first. A camera item's path goes to the download list and a
			// phone item's path to the share list, and both record SHARE and switch the host to
			// fragment 64.
			ReleaseFragment();
			ArrayList<AofMediaInfo> selectedMediaList = new ArrayList<AofMediaInfo>();
			AofMediaInfo info = new AofMediaInfo();
			info.setFilePath(mFTable.raw_local_path);
			selectedMediaList.add(info);
			mCallBack.IAof_SetActionItemSelected(AofPlaybackActivity.ActionItemSelected.SHARE);
			if(mIsCameraSelected){
				mCallBack.IAof_AssignSelectedFilesToDownload(selectedMediaList);
	    		mCallBack.IAof_SwitchFragment(64);
			}else{
				mCallBack.IAof_AssignSelectedFilesToShare(selectedMediaList);
				mCallBack.IAof_SwitchFragment(64);
			}

     		mCallBack.IAof_InvokingBkgndKeepAliveNotificaion(true);
			break;

		case R.id.download:
			Log.i(LOG_TAG, "download press");
			if (mFTable == null) {
				Log.w(LOG_TAG, "download press but mFTable==null ");
				return;
			}
			// Hides the OSD and releases the viewer, then hands the shown file's raw_local_path to
			// the host's download list.
			UI_Setting(UI_HIDE_ALL);
			ReleaseFragment();
			mCallBack.IAof_SetActionItemSelected(AofPlaybackActivity.ActionItemSelected.DOWNLOAD);
			selectedMediaList = new ArrayList<AofMediaInfo>();
			info = new AofMediaInfo();
			info.setFilePath(mFTable.raw_local_path);
			selectedMediaList.add(info);
			mCallBack.IAof_AssignSelectedFilesToDownload(selectedMediaList);
			break;

		case R.id.rotate:
			Log.i(LOG_TAG, "rotate press");
			// When zoomed, both angles are zeroed before rotating, so the rotated image starts
			// from the centre position.
			if (mAofImageViewer != null) {
				if (mFullZoom || mIsZoom) {
					mAngleX = 0.0f;
					mAngleY = 0.0f;
					mAofImageViewer.setViewPosition(mAngleX, mAngleY);
				}
				mAofImageViewer.rotateImage();
			}
			break;

		case R.id.delete:
			Log.i(LOG_TAG, "delete press");
			if (mFTable == null) {
				Log.w(LOG_TAG, "delete press but mFTable==null ");
				return;
			}
			Log.i(LOG_TAG, "delete dcf_index:" + mFTable.dcf_index
					+ " filename:" + mFTable.file_name);
			mCallBack.IAof_SetActionItemSelected(AofPlaybackActivity.ActionItemSelected.DELETE);
			// Gives the host the current index before the record is queued for deletion and the
			// confirm dialog opens. IFrg_Delete_YesClick reads the indexes back afterwards.
			SetCurrentImage();
			ArrayList<FileTable> tempFileList = new ArrayList<>();
			tempFileList.add(mFTable);
			mCallBack.IAof_AssignedToDelete(tempFileList);
			ShowDeleteDialog();
			break;

		// The previous button maps to onSwipeRight and the next button to onSwipeLeft, matching
		// the fling directions.
		case R.id.pre_image:
			Log.i(LOG_TAG, "pre image press");
			onSwipeRight();
			break;

		case R.id.next_image:
			Log.i(LOG_TAG, "next image press");
			onSwipeLeft();
			break;

		case R.id.dome:
			Log.i(LOG_TAG, "dome press");
			ChangeUnfoldMode(AofConstantsPb.RENDER_UNFOLD_MODE_DOME);
			break;

		case R.id.indome:
			Log.i(LOG_TAG, "indome press");
			ChangeUnfoldMode(AofConstantsPb.RENDER_UNFOLD_MODE_INDOME);
			break;

		case R.id.ring:
			Log.i(LOG_TAG, "ring press");
			ChangeUnfoldMode(AofConstantsPb.RENDER_UNFOLD_MODE_RING);
			break;

		case R.id.segment:
			Log.i(LOG_TAG, "segment press");
			ChangeUnfoldMode(AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT);
			break;

		case R.id.panorama:
			Log.i(LOG_TAG, "panorama press");
			ChangeUnfoldMode(AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA);
			break;

		case R.id.capture:
			Log.i(LOG_TAG, "enter liveview press");
			// Drops the viewer before the host enters live view.
			ReleaseFragment();
			mCallBack.IAof_EnterLiveView();
			break;

		case R.id.view_mode_up:
			// Stores the new up or down choice before ChangeViewMode re-inverts the viewer and
			// tells the host.
			mIsViewModeUp = true;
			ChangeViewMode(mIsViewModeUp);
			break;

		case R.id.view_mode_down:
			mIsViewModeUp = false;
			ChangeViewMode(mIsViewModeUp);
			break;

		case R.id.video_play_symbol:
			Log.i(LOG_TAG,"video_play_symbol press");
			// If the stored "video_play_slow_box_show" flag is true, playback starts at once. The
			// default false shows the slow-playback dialog, whose OK arrives at onOKClick.
			mSharedpreference = getActivity().getSharedPreferences("MyPrefs",
					Context.MODE_PRIVATE);
			mDontAskAnymore = mSharedpreference.getBoolean(
					"video_play_slow_box_show", false);
			if (mDontAskAnymore) {
				Log.i(LOG_TAG, "play video directly");
				DoPlayVideo();
			} else {
				Log.i(LOG_TAG, "check wifi slow warning");
				AofFrg_VideoPlaySlowDlg df = new AofFrg_VideoPlaySlowDlg();
				 df.setTargetFragment(this, -1);
				df.show(getFragmentManager(), "Test");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Finds every OSD view in mFrgView and registers this fragment as click listener. It also
	 * clears mAofImageViewer so the next CreateImageView builds one.
	 */
	private void initializeResources() {

		Log.e(LOG_TAG, "initializeResources mSurfaceView");
		mAofImageViewer = null;
		mSurfaceView = (FrameLayout) mFrgView
				.findViewById(R.id.surface_frame);
		mIndex = (ImageView) mFrgView.findViewById(R.id.index);
		mIndex.setOnClickListener(this);
		mPrevious = (ImageView) mFrgView.findViewById(R.id.pre_image);
		mPrevious.setOnClickListener(this);
		mNext = (ImageView) mFrgView.findViewById(R.id.next_image);
		mNext.setOnClickListener(this);
		mShare = (ImageView) mFrgView.findViewById(R.id.share);
		mShare.setOnClickListener(this);
		mShare2 = (ImageView) mFrgView.findViewById(R.id.share2);
		mShare2.setOnClickListener(this);
		mDownload = (ImageView) mFrgView.findViewById(R.id.download);
		mDownload.setOnClickListener(this);
		mRotate = (ImageView) mFrgView.findViewById(R.id.rotate);
		mRotate.setOnClickListener(this);
		mDelete = (ImageView) mFrgView.findViewById(R.id.delete);
		mDelete.setOnClickListener(this);
		mCapture = (ImageView) mFrgView.findViewById(R.id.capture);
		mCapture.setOnClickListener(this);
		mDome = (ImageView) mFrgView.findViewById(R.id.dome);
		mDome.setOnClickListener(this);
		mInDome = (ImageView) mFrgView.findViewById(R.id.indome);
		mInDome.setOnClickListener(this);
		mRing = (ImageView) mFrgView.findViewById(R.id.ring);
		mRing.setOnClickListener(this);
		mSegment = (ImageView) mFrgView.findViewById(R.id.segment);
		mSegment.setOnClickListener(this);
		mMoviePlay = (ImageView) mFrgView.findViewById(R.id.video_play_symbol);
		mMoviePlay.setOnClickListener(this);
		mVideoDur = (TextView) mFrgView.findViewById(R.id.video_dur);
		mSelectDome = (ImageView) mFrgView.findViewById(R.id.select_dome);
		mSelectInDome = (ImageView) mFrgView.findViewById(R.id.select_indome);
		mSelectRing = (ImageView) mFrgView.findViewById(R.id.select_ring);
		mSelectSegment = (ImageView) mFrgView.findViewById(R.id.select_segment);
		mPanorama = (ImageView) mFrgView.findViewById(R.id.panorama);
		mPanorama.setOnClickListener(this);
		mSelectPanorama = (ImageView) mFrgView.findViewById(R.id.select_panorama);
		mViewModeUp = (ImageView) mFrgView.findViewById(R.id.view_mode_up);
		mViewModeUp.setOnClickListener(this);
		mViewModeDown = (ImageView) mFrgView.findViewById(R.id.view_mode_down);
		mViewModeDown.setOnClickListener(this);
		mSelectViewModeUp = (ImageView) mFrgView.findViewById(R.id.select_view_mode_up);
		mSelectViewModeDown = (ImageView) mFrgView.findViewById(R.id.select_view_mode_down);
		mLayout_pre_next_image = (RelativeLayout) mFrgView.findViewById(R.id.layout_pre_next_image);
		mLayout_share_download_rotate_delete = (RelativeLayout) mFrgView.findViewById(R.id.layout_share_download_rotate_delete);
		mLayout_view_mode_up_down = (RelativeLayout) mFrgView.findViewById(R.id.layout_view_mode_up_down);
		mLayout_nocontents = (RelativeLayout) mFrgView.findViewById(R.id.layout_nocontents);
		mLayout_unfold_mode = (RelativeLayout) mFrgView.findViewById(R.id.layout_unfold_mode);
		mLayout_video_play_symbol = (RelativeLayout) mFrgView.findViewById(R.id.layout_video_play_symbol);
		mLayout_spinner = (RelativeLayout) mFrgView.findViewById(R.id.layout_spinner_imageviewer);
		mLoadingUI = (RelativeLayout) mFrgView.findViewById(R.id.progressLayout_imageviewer);
		mprogressBar1 = (ProgressBar) mFrgView.findViewById(R.id.progressBar1_imageviewer);
	}


	/**
	 * Copies the host's current camera and phone indexes into this fragment.
	 */
	public void FetchUpdatedIndex() {
		mCurrentImage_Camera = mCallBack.IAof_GetCurrentImage_Camera();
	    mCurrentImage_Phone = mCallBack.IAof_GetCurrentImage_Phone();
	}


	/**
	 * Builds the viewer only when mAofImageViewer is null: it counts items, resolves the record
	 * and image path for the current index, decodes, applies the unfold mode and adds the view.
	 * Any early return leaves the viewer null, so a later call tries again.
	 */
	private void CreateImageView() {

		int orientation;
		String lookup_local_path = "";

		if (mBitmap != null) {
			mBitmap = null;
		}

		if (mAofImageViewer == null) {
			Log.d(LOG_TAG,"---create image viewer---");
			mParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// The host flag is used once. When set, the indexes are re-read and the flag is
			// cleared.
			boolean mIsFromIndexView = mCallBack.IAof_GetWaitForFetchUpdatedIndex();
			if (mIsFromIndexView) {
				FetchUpdatedIndex();
				mCallBack.IAof_SetWaitForFetchUpdatedIndex(false);
			}

			if (mIsCameraSelected) {
				mTotalImage = mCallBack.IAof_GetTotalCameraFileCount();
			} else {
				mTotalImage = mCallBack.IAof_GetDBDataCount(AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_PHONE,
						null);
			}

			if (mTotalImage == 0) {
				ShowSpinner(false);
				Log.i(LOG_TAG, "Show no picture");
				mCallBack.IAof_SwitchFragment(2);
				return;
			}

			UI_Setting(UI_HIDE_NO_CONTENT);

			lookup_local_path = "";
			// For a camera item, the server record gives a local_path used to find its scn record.
			// If that is missing, a transparent loading overlay is shown and a download is
			// requested; the path stays empty, so the method returns below.
			if (mIsCameraSelected) {
				mFTable = mCallBack.IAof_GetDBData(AofConstantsPb.LOC_TYPE_SERVER, mCurrentImage_Camera, mMac);
				if (mFTable != null) {
					String err_desc = "3 mCurrentImage_Camera=" + mCurrentImage_Camera + " mMac=" + mMac + " mFTable.local_path=" + mFTable.local_path;
					mFTable = mCallBack.IAof_GetScnData(mIsCameraSelected, mFTable.local_path);
					if (mFTable == null) {
						// just download and create a scn file !
						Log.e(LOG_TAG, err_desc);
						mLayout_spinner.setBackgroundColor(Color.TRANSPARENT);
						mLayout_spinner.setVisibility(View.VISIBLE);
						Aof_ShowLoadingUI();
						mCallBack.IAof_DLScnFromCamera(mCurrentImage_Camera);
					} else {
						lookup_local_path = mFTable.local_path;
					}
				}
			} else {
				// For a phone photo, the raw record at the same index leads through raw_local_path
				// to the file that is decoded. mFTable is then replaced by the scn record of the
				// thumbnail path. A phone video decodes its scn record's own path.
				mFTable = mCallBack.IAof_GetDBData(AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_PHONE, mCurrentImage_Phone, null);
				if (mFTable != null ) {
					String lookup_local_path2 = mFTable.local_path;
					if (mFTable.is_video == 0) { // for photo : find raw file, then use scn file
						mFTable = mCallBack.IAof_GetDBData(AofConstantsPb.LOC_TYPE_LOCAL_RAW, mCurrentImage_Phone, null);
						String err_desc = "3.1 mCurrentImage_Phone=" + mCurrentImage_Phone + " mMac=" + mMac + " mFTable.local_path=" + (mFTable == null ? "null" : mFTable.local_path);
						if (mFTable != null) {
							mFTable = mCallBack.IAof_GetLocalRawData(mFTable.raw_local_path);
						}
						if (mFTable == null) {
							Log.e(LOG_TAG, err_desc);
						} else {
							lookup_local_path = mFTable.local_path;
							err_desc = "3.1.1 mCurrentImage_Phone=" + mCurrentImage_Phone + " mMac=" + mMac + "  lookup_local_path=" + lookup_local_path2;
							mFTable = mCallBack.IAof_GetScnData(mIsCameraSelected, lookup_local_path2);
							if (mFTable == null) {
								Log.e(LOG_TAG, err_desc);
							}
						}
					} else { // for video : use scn file
						String err_desc = "3.2 mCurrentImage_Phone=" + mCurrentImage_Phone + " mMac=" + mMac + " mFTable.local_path=" + mFTable.local_path;
						mFTable = mCallBack.IAof_GetScnData(mIsCameraSelected, lookup_local_path2);
						if (mFTable == null) {
							Log.e(LOG_TAG, err_desc);
						} else {
							lookup_local_path = mFTable.local_path;
						}
					}
				}
			}

			// Both checks return with the viewer still null, which leaves the loading overlay and
			// spinner as they are.
			if (lookup_local_path.isEmpty()) {
				Log.w(LOG_TAG, "pathToLoadPic.isEmpty(). it's not ready yet. mIsFromIndexView="+mIsFromIndexView);
				return;
			}
			if (mFTable == null) {
				Log.w(LOG_TAG, "mFTable is null. it's not ready yet. mIsFromIndexView="+mIsFromIndexView);
				return;
			}
			// Undoes the transparent spinner and loading overlay shown while a camera scn was
			// missing; the counter drops by one.
			mLayout_spinner.setBackgroundColor(Color.BLACK);
			mLayout_spinner.setVisibility(View.INVISIBLE);
			Aof_HideLoadingUI();

			// The host may rewrite the record's unfold mode. The filtered value becomes the
			// current mode and is written back into the record.
			mFTable.unfold_mode = mCallBack.FilterUnfoldmode(mFTable.unfold_mode);
			mExpMode = mFTable.unfold_mode;
			Log.d(LOG_TAG, "EXPANDERMODE: " + mExpMode);
			mIsMovie = (mFTable.is_video == 1) ? true : false;
			if(mIsCameraSelected== false)
			{
				if (mIsHideOSD == false) {
					// For phone items the SP360 flag comes from a case-insensitive "sp360" match
					// in product_name, and showOSDLayout then shows the matching buttons.
					if (mFTable.product_name.toLowerCase(Locale.ENGLISH).contains("sp360")) {
						mIsSP360Series = true;
					} else {
						mIsSP360Series = false;
					}
					showOSDLayout();
				}
			}
			else
			{
				if (mIsHideOSD == false) {
					showOSDLayout();
				}
			}
			ShowLeftRightArrow();
			
			orientation = mFTable.orientation;        
			if (mIsMovie) {
				// video_time is multiplied by 1000 before conversion. For example, 75 becomes
				// 75000 for IAof_ConvertTimeToHHMMSS.
				mVideoTime = mCallBack.IAof_ConvertTimeToHHMMSS(mFTable.video_time * 1000);
				mVideoDur.setText(mVideoTime);
				UI_Setting(UI_SHOW_PLAY_SYMBOL);
				Log.i(LOG_TAG, "Video Time:" + mVideoTime + " in DB:"+ mFTable.video_time);
			} else {
				UI_Setting(UI_HIDE_PLAY_SYMBOL);
			}
			
			if (mIsCameraSelected) {
				Log.i(LOG_TAG, "current idx:"+mCurrentImage_Camera+" decode file:"+mCallBack.IAof_GetFileName_inFullPath(lookup_local_path));
			} else {
				Log.i(LOG_TAG, "current idx:"+mCurrentImage_Phone+" decode file:"+mCallBack.IAof_GetFileName_inFullPath(lookup_local_path));
			}

			Log.i(LOG_TAG, "decode bitmap");

			try {
				// Camera items and videos are decoded at the screen-based size, width by width * 3
				// / 4. Phone photos pass 0, 0. Either bitmap is then rotated by the record's
				// orientation.
				if (mIsCameraSelected || mIsMovie) {
					mBitmap = mCallBack.IAof_DecodeBitmap(lookup_local_path, mPictureWidth, mPictureHeight);
					if (mBitmap != null)
					mBitmap = AofExifParser.SetBitMapRotation(mBitmap, orientation);
				} else {
					mBitmap = mCallBack.IAof_DecodeBitmap(lookup_local_path, 0, 0);
					if (mBitmap != null)
						mBitmap = AofExifParser.SetBitMapRotation(mBitmap, orientation);
				}
			} catch (Exception e) {
				Log.i(LOG_TAG, "IAof_DecodeBitmap() fails. " + e.getMessage());
				Toast.makeText(getActivity().getApplicationContext(),"Decode Bitmap fails!!",Toast.LENGTH_SHORT).show();
			}
			
			// A null result, from a failed decode or a caught exception, returns before any view
			// is created.
			if (mBitmap == null) {
				Log.e(LOG_TAG, "mBitmap is null. it's not ready yet. mIsFromIndexView=" + mIsFromIndexView);
				return;
			}

			int picWidth = mBitmap.getWidth();
			int picHeight = mBitmap.getHeight();
			Log.i(LOG_TAG, "IAof_DecodeBitmap()'s pic width:" + picWidth + " pic height:" + picHeight + " file:" + lookup_local_path);

			mAofImageViewer = new AofImageViewer(
					getActivity().getApplicationContext(),
					mExpMode, mThumUrl, null, mBitmap);

			// Pauses the UI thread for 50 ms before the mode is applied to the new viewer.
			SystemClock.sleep(50);

			// Sets the icons, viewer mode, default scale and angles, and pushes the position and
			// scale to the new viewer.
			ChangeUnfoldMode(mFTable.unfold_mode);

			if (mSurfaceView != null) {
				mSurfaceView.removeAllViews();
				Log.d(LOG_TAG, "---add view---");

				// In any mode other than front, the up or down inversion is applied. The returned
				// angles are kept except in dome mode.
				if (mAofImageViewer != null && mExpMode != AofConstantsPb.RENDER_UNFOLD_MODE_FRONT) {
					boolean reverse = (mIsViewModeUp == true) ? false : true;
					if (mAofImageViewer != null) {
						PointF returnValue = mAofImageViewer.setRoundInversedX(reverse, mAngleX, mAngleY, mExpMode, mIsPinch);
						if (mExpMode != AofConstantsPb.RENDER_UNFOLD_MODE_DOME) {
							mAngleX = returnValue.x;
							mAngleY = returnValue.y;
						}
					}
					Log.d(LOG_TAG, "---createImageView: mAofImageViewer.setRoundInversed----" + reverse);
				}
				mSurfaceView.addView(mAofImageViewer, mParam);

			} else {
				Log.e(LOG_TAG, "mSurfaceView is null");
			}
		}

		// Runs whether or not a viewer was just built. It publishes the index, record, mode and,
		// if a renderer exists, its aspect ratio to the host.
		SetCurrentImage();
		mCallBack.IAof_SetFileTable(mFTable);
		mCallBack.IAof_SetUnfoldMode(mExpMode);
		if (mAofImageViewer != null && mAofImageViewer.mRenderer != null) {
			mCallBack.IAof_SetAspectRatio(mAofImageViewer.mRenderer.mAspectRatio);
		}
	    System.gc();
	    ShowSpinner(false);
		showOSDLayout();
		return;
	}


	/**
	 * Also copies the angles into mPreviousX and mPreviousY. The next ACTION_DOWN sets those back
	 * to finger coordinates.
	 */
	private void setViewPosition() {

		mPreviousX = mAngleX;
		mPreviousY = mAngleY;

		if (mAofImageViewer != null) {
			setEIS();
			mAofImageViewer.setViewPosition(mAngleX, mAngleY);
			mAofImageViewer.setScale(mScaleFactor);
		}
		
		Log.d(LOG_TAG, "AngleX:" + mAngleX + "AngleY:" + mAngleY + "mScaleFactor:" + mScaleFactor);
	}

	
	private void setExpMode(int mode) {

		if (mAofImageViewer != null) {
			mAofImageViewer.setExpMode(mode);
		}
	}
	
	/**
	 * The stored values are in tenths. For example, depression 25 and margin 5 reach the viewer as
	 * 2.5 and 0.5.
	 */
	private void setEIS() {

		if (mEIS_Depression > 0 && mEIS_Margin > 0) {
			Log.i("ZZZZ","viewer setEisMargin() depression:" + mEIS_Depression + " margin:" + mEIS_Margin);
			if (mAofImageViewer != null) {
				float depression, margin;
				depression = (float) mEIS_Depression / 10.0f;
				margin = (float) mEIS_Margin / 10.0f;
				mAofImageViewer.setEisMargin(depression, margin);
			}
		}
	}


	/**
	 * First shows all five plain icons and hides the selected ones. Then, for the given mode, it
	 * swaps the plain icon for its selected one; front mode hides all five.
	 */
	private void setUnfold_ModeIcons(int unfoldMode) {
		
		mDome.setVisibility(View.VISIBLE);
		mInDome.setVisibility(View.VISIBLE);
		mRing.setVisibility(View.VISIBLE);
		mSegment.setVisibility(View.VISIBLE);
		mPanorama.setVisibility(View.VISIBLE);
		mSelectDome.setVisibility(View.INVISIBLE);
		mSelectInDome.setVisibility(View.INVISIBLE);
		mSelectRing.setVisibility(View.INVISIBLE);
		mSelectSegment.setVisibility(View.INVISIBLE);
		mSelectPanorama.setVisibility(View.INVISIBLE);

		switch (unfoldMode) {
		case AofConstantsPb.RENDER_UNFOLD_MODE_FRONT:
			mDome.setVisibility(View.INVISIBLE);
			mInDome.setVisibility(View.INVISIBLE);
			mRing.setVisibility(View.INVISIBLE);
			mSegment.setVisibility(View.INVISIBLE);
			mPanorama.setVisibility(View.INVISIBLE);
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_DOME: // dome
			mDome.setVisibility(View.INVISIBLE);
			mSelectDome.setVisibility(View.VISIBLE);
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_RING: // ring
			mRing.setVisibility(View.INVISIBLE);
			mSelectRing.setVisibility(View.VISIBLE);
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT: // segment
			mSegment.setVisibility(View.INVISIBLE);
			mSelectSegment.setVisibility(View.VISIBLE);
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA: // panorama
			mPanorama.setVisibility(View.INVISIBLE);
			mSelectPanorama.setVisibility(View.VISIBLE);
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_INDOME: // indome
			mInDome.setVisibility(View.INVISIBLE);
			mSelectInDome.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 1 marks up as selected with down offered, and 2 the reverse. Any other value leaves all four
	 * icons hidden.
	 */
	private void setView_ModeIcons(int viewMode) {

		mViewModeUp.setVisibility(View.INVISIBLE);
		mViewModeDown.setVisibility(View.INVISIBLE);
		mSelectViewModeUp.setVisibility(View.INVISIBLE);
		mSelectViewModeDown.setVisibility(View.INVISIBLE);
		switch (viewMode) {
		case 1:
			mSelectViewModeUp.setVisibility(View.VISIBLE);
			mViewModeDown.setVisibility(View.VISIBLE);
			break;

		case 2:
			mViewModeUp.setVisibility(View.VISIBLE);
			mSelectViewModeDown.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Applies one show or hide command to the OSD views. These views must already be bound by
	 * initializeResources.
	 */
	private void UI_Setting(int Mode) {
		switch (Mode) {

		case UI_HIDE_ALL:

			mLayout_share_download_rotate_delete.setVisibility(View.INVISIBLE);
			mLayout_video_play_symbol.setVisibility(View.INVISIBLE);
			mLayout_unfold_mode.setVisibility(View.INVISIBLE);
			mLayout_pre_next_image.setVisibility(View.INVISIBLE);
		 	mCapture.setVisibility(View.INVISIBLE);
			mLayout_view_mode_up_down.setVisibility(View.INVISIBLE);
			mLayout_nocontents.setVisibility(View.INVISIBLE);
		 	mIndex.setVisibility(View.INVISIBLE);
		 	mLayout_spinner.setVisibility(View.INVISIBLE);

			break;

		case UI_HIDE_SHARE_ALL:
			
			mLayout_share_download_rotate_delete.setVisibility(View.INVISIBLE);
			break;

		case UI_SHOW_SHARE_DOWNLOAD_DELETE:
		case UI_SHOW_SHARE_ROTATE_DELETE:
		case UI_SHOW_SHARE_DELETE:
			
			// All five share-row buttons are hidden first, so each command shows exactly its own
			// subset.
			mLayout_share_download_rotate_delete.setVisibility(View.VISIBLE);
			mShare2.setVisibility(View.INVISIBLE);
			mShare.setVisibility(View.INVISIBLE);
			mDownload.setVisibility(View.INVISIBLE);
			mRotate.setVisibility(View.INVISIBLE);
			mDelete.setVisibility(View.INVISIBLE);
			
			switch (Mode) {
			
			case UI_SHOW_SHARE_DOWNLOAD_DELETE:
				mShare.setVisibility(View.VISIBLE);
				mDownload.setVisibility(View.VISIBLE);
				mDelete.setVisibility(View.VISIBLE);
				break;

			case UI_SHOW_SHARE_ROTATE_DELETE:
				mShare.setVisibility(View.VISIBLE);
				mRotate.setVisibility(View.VISIBLE);
				mDelete.setVisibility(View.VISIBLE);
				break;

			case UI_SHOW_SHARE_DELETE:
				mShare2.setVisibility(View.VISIBLE);
				mDelete.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			break;
			
		case UI_HIDE_PLAY_SYMBOL:
			
			mLayout_video_play_symbol.setVisibility(View.INVISIBLE);
			break;

		case UI_SHOW_PLAY_SYMBOL:
			
			mLayout_video_play_symbol.setVisibility(View.VISIBLE);
			break;

		case UI_HIDE_UNFOLD_MODE:

			mLayout_unfold_mode.setVisibility(View.INVISIBLE);
			break;

		case UI_SHOW_UNFOLD_MODE:

			mLayout_unfold_mode.setVisibility(View.VISIBLE);
			break;

		case UI_HIDE_PRE_NEXT_IMAGE:

			mLayout_pre_next_image.setVisibility(View.INVISIBLE);
			break;

		case UI_SHOW_PRE_NEXT_IMAGE:
			
			mLayout_pre_next_image.setVisibility(View.VISIBLE);
			break;

		case UI_HIDE_CAPTURE:
			
			mCapture.setVisibility(View.INVISIBLE);
			break;

		case UI_SHOW_CAPTURE:

			mCapture.setVisibility(View.VISIBLE);
			break;

		case UI_HIDE_VIEW_MODE:

			mLayout_view_mode_up_down.setVisibility(View.INVISIBLE);
			break;

		case UI_SHOW_VIEW_MODE:

			mLayout_view_mode_up_down.setVisibility(View.VISIBLE);
			break;

		case UI_HIDE_NO_CONTENT:

			mLayout_nocontents.setVisibility(View.INVISIBLE);
			break;

		// Hides the action rows and shows the no-content layout, but leaves index, capture and
		// spinner as they are.
		case UI_SHOW_NO_CONTENT:

			mLayout_pre_next_image.setVisibility(View.INVISIBLE);
			mLayout_share_download_rotate_delete
					.setVisibility(View.INVISIBLE);
			mLayout_view_mode_up_down.setVisibility(View.INVISIBLE);
			mLayout_unfold_mode.setVisibility(View.INVISIBLE);
			mLayout_video_play_symbol.setVisibility(View.INVISIBLE);
			mLayout_nocontents.setVisibility(View.VISIBLE);
			break;

		case UI_HIDE_INDEX:

			mIndex.setVisibility(View.INVISIBLE);
			break;

		case UI_SHOW_INDEX:

			mIndex.setVisibility(View.VISIBLE);
			break;

		// The spinner commands also move the loading-overlay counter, so each show should be
		// paired with a hide.
		case UI_HIDE_SPINNER:

			mLayout_spinner.setVisibility(View.INVISIBLE);
			Aof_HideLoadingUI();
			break;

		case UI_SHOW_SPINNER:

			mLayout_spinner.setVisibility(View.VISIBLE);
			Aof_ShowLoadingUI();
			break;

		default:
			
			break;
		}
	}

	/**
	 * Picks the share row by source: camera items get share, download and delete; SP360 phone
	 * items get share and delete; other phone items get share, rotate and delete. Navigation and
	 * mode rows appear only for the SP360 series.
	 */
	private void InitUI() {

		mIsHideOSD = false;

		if (mIsCameraSelected) {
			UI_Setting(UI_SHOW_SHARE_DOWNLOAD_DELETE);
		} else {
			if (mIsSP360Series) {
				UI_Setting(UI_SHOW_SHARE_DELETE);
			} else {
				UI_Setting(UI_SHOW_SHARE_ROTATE_DELETE);
			}
		}

		if (mIsSP360Series) {
			UI_Setting(UI_SHOW_PRE_NEXT_IMAGE);
			UI_Setting(UI_SHOW_VIEW_MODE);
			UI_Setting(UI_SHOW_UNFOLD_MODE);
			if (mIsViewModeUp) {
				setView_ModeIcons(1);
			} else {
				setView_ModeIcons(2);
			}
		} else {
			UI_Setting(UI_HIDE_PRE_NEXT_IMAGE);
			UI_Setting(UI_HIDE_VIEW_MODE);
			UI_Setting(UI_HIDE_UNFOLD_MODE);
		}
	}

	/**
	 * Resets the zoom flags and loads the mode's default scale and angles. Dome uses 45 in
	 * portrait and 25 in landscape, and indome flips its vertical angle to -32 when viewing down.
	 */
	private void setScaleFactor(int expMode) {

		mFullZoom = false;
		mIsZoom = false;

		switch (expMode) {
		case AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA: // panorama
		case AofConstantsPb.RENDER_UNFOLD_MODE_FRONT:
		case AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT: // segment
			mAngleX = 0.0f;
			mAngleY = 0.0f;
			mScaleFactor = 1.0f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_DOME: // dome
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mScaleFactor = 45;
			} else {
				mScaleFactor = 25.0f;
			}
			mAngleX = 1.57f;
			mAngleY = 0.0f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_RING: // ring
			mScaleFactor = 0.34f;
			mAngleX = 0.00f;
			mAngleY = 10.0f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_INDOME: // indome
			mAngleX = 3.14f;
			mAngleY = 32.0f;
			mScaleFactor = 86.0f;
			if (mIsViewModeUp == false) {
				mAngleY *= -1;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Counts the items again, then moves forward. At the end the index is clamped back without a
	 * refresh; for example, with 5 items, index 4 becomes 5 and returns to 4.
	 */
	private void onSwipeLeft() {
		Log.i(LOG_TAG, "onSwipeLeft()");
		CheckImageCount();
		if (mIsCameraSelected) {
			mCurrentImage_Camera++;
			if (mCurrentImage_Camera >= mTotalImage) {
				mCurrentImage_Camera = (mCurrentImage_Camera >= mTotalImage - 1) ? mTotalImage - 1 : mCurrentImage_Camera;
			} else {
				Log.i(LOG_TAG, "onSwipeLeft mCurrentImage_Camera:"+mCurrentImage_Camera);
				RefreshViewer();
			}
		} else {
			mCurrentImage_Phone++;
			if (mCurrentImage_Phone >= mTotalImage) {
				mCurrentImage_Phone = (mCurrentImage_Phone >= mTotalImage - 1) ? mTotalImage - 1 : mCurrentImage_Phone;
			} else {
				Log.i(LOG_TAG, "onSwipeLeft mCurrentImage_Phone:"+mCurrentImage_Phone);
				RefreshViewer();
			}
		}
	}

	/**
	 * Counts the items again. At index 0 nothing happens; otherwise the index drops by one and the
	 * viewer is rebuilt.
	 */
	private void onSwipeRight() {
		Log.i(LOG_TAG, "onSwipeRight()");
		CheckImageCount();
		if (mIsCameraSelected) {
			if (mCurrentImage_Camera != 0) {
				mCurrentImage_Camera--;
				mCurrentImage_Camera = (mCurrentImage_Camera > 0) ? mCurrentImage_Camera : 0;
				Log.i(LOG_TAG, "onSwipeRight mCurrentImage_Camera:"+mCurrentImage_Camera);
				RefreshViewer();
			}
		} else {
			if (mCurrentImage_Phone != 0) {
				mCurrentImage_Phone--;
				mCurrentImage_Phone = (mCurrentImage_Phone > 0) ? mCurrentImage_Phone : 0;
				Log.i(LOG_TAG, "onSwipeRight mCurrentImage:"+mCurrentImage_Phone);
				RefreshViewer();
			}
		}
	}

	/**
	 * Loads the record list for the selected source. A null list sets the count to 0.
	 */
	private void GetFileTableList() {

		if (mIsCameraSelected) {
			mFTableList = mCallBack.IAof_GetDBDataList(AofConstantsPb.LOC_TYPE_SERVER, mMac);
			if (mFTableList == null) {
				mTotalImage = 0;
			} else{
				mTotalImage = mCallBack.IAof_GetTotalCameraFileCount();
			}
		} else {
			mFTableList = mCallBack.IAof_GetDBDataList(AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_PHONE, null);
			if (mFTableList == null) {
				mTotalImage = 0;
			} else
				mTotalImage = 0;
		}
	}

	/**
	 * In any mode other than front, the viewer is inverted to match the up or down choice; dome
	 * keeps its own angles. Then the view-mode icons are updated.
	 */
	private void ProcessViewMode() {

		if (mAofImageViewer != null && mExpMode != AofConstantsPb.RENDER_UNFOLD_MODE_FRONT) {
			boolean reverse = (mIsViewModeUp == true) ? false : true;
			PointF returnValue = mAofImageViewer.setRoundInversedX(reverse, mAngleX, mAngleY, mExpMode, mIsPinch);
			if (mExpMode != AofConstantsPb.RENDER_UNFOLD_MODE_DOME) {
				mAngleX = returnValue.x;
				mAngleY = returnValue.y;
			}
		}

		if (mIsViewModeUp) {
			setView_ModeIcons(1);
		} else {
			setView_ModeIcons(2);
		}
	}

	private void CheckImageCount() {

		if (mIsCameraSelected) {
			mTotalImage = mCallBack.IAof_GetTotalCameraFileCount();
		} else {
			mTotalImage = mCallBack.IAof_GetDBDataCount(AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_PHONE, null);
		}
	}

	/**
	 * The order matters: icons, then the viewer's mode, then the defaults for that mode, then
	 * pushing the position and scale, then telling the host.
	 */
	private void ChangeUnfoldMode(int expMode) {

		mExpMode = expMode;
		setUnfold_ModeIcons(mExpMode);
		setExpMode(mExpMode);
		setScaleFactor(mExpMode);
		setViewPosition();
		mCallBack.IAof_SetUnfoldMode(mExpMode);
	}

	private void ChangeViewMode(boolean isViewModeUP) {

		ProcessViewMode();
		mCallBack.IAof_SetViewMode(isViewModeUP);
	}

	/**
	 * Saves the scale into mKeepScaleFactor before resetting it to 1, and tells the host 1.
	 * Setting the interaction time to -1 stops the auto-hide until createTimer seeds it again.
	 */
	private void resetParams() {

		mIsHideOSD = false;
		mIsOSDClickable = true;
		mlastInteractionForAct = -1;

		mIsScaling = false;
		mKeepScaleFactor = mScaleFactor;
		mScaleFactor = 1;
		mbZooming = false;
		mIsMovie = false;
		mFullZoom = false;
		mIsZoom = false;
		mIsDoubleTap = false;
		mExpMode = AofConstantsPb.RENDER_UNFOLD_MODE_INIT;
		mIsViewModeUp = true;
		mIsPinch = false;

		mCallBack.IAof_SetScaleFactor(mScaleFactor);
	}

	/**
	 * Clears zoom state, empties and drops the surface, detectors and viewer, stops the timer and
	 * drops mFrgView. UI_Setting calls after this still use the view fields bound earlier.
	 */
	public void ReleaseFragment() {

		Log.i("WWWW", "imageviewer ReleaseFragment()");
		
		resetParams();
		if (mSurfaceView != null) {
			mSurfaceView.removeAllViews();
			mSurfaceView = null;
		}
		if (mPinchDetector != null) {
			mPinchDetector = null;
		}
		if (mTapDetector != null) {
			mTapDetector = null;
		}
		if (mAofImageViewer != null) {
			mAofImageViewer = null;
		}
		removeTimer();
		deleteInstance();
	}

	/**
	 * Tests whether the scale is past the full-zoom bound for the current mode. Dome and indome
	 * zoom in as the value falls, so their test is "at or below"; the other modes use "at or
	 * above".
	 */
	private boolean checkFullZoom() {

		boolean returnValue = false;
		switch (mExpMode) {
		case AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA: // panorama
		case AofConstantsPb.RENDER_UNFOLD_MODE_FRONT:
			if (mScaleFactor >= 4)
				returnValue = true;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_DOME: // dome
			if (mScaleFactor <= 11.25f) {
				returnValue = true;
			}
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_RING: // ring
			if (mScaleFactor >= 1.36f) {
				returnValue = true;
			}
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT: // segment
			if (mScaleFactor >= 4) {
				returnValue = true;
			}
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_INDOME: // indome
			if (mScaleFactor <= 21.5f) {
				returnValue = true;
			}
			break;

		default:
			break;
		}
		return returnValue;
	}

	/**
	 * Jumps to a fixed close-up scale for each mode. In indome the clamp to the range 58 to 100
	 * raises 43 to 58. mFullZoom is set only when a viewer exists.
	 */
	private void fullZoomImage() {

		switch (mExpMode) {
		case AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA: // panorama
			mScaleFactor = 2.00f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_FRONT:
			mScaleFactor = 2.0f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_DOME: // dome
			mScaleFactor = 22.5f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_RING: // ring
			mScaleFactor = 0.68f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT: // segment
			mScaleFactor = 2.0f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_INDOME: // indome
			mScaleFactor = 43.0f;
			if (mScaleFactor > 100.0f) {
				mScaleFactor = 100.0f;
			}
			if (mScaleFactor < 58.0f) {
				mScaleFactor = 58.0f;
			}
			break;

		default:
			break;
		}

		if (mAofImageViewer != null) {
			mAofImageViewer.setScale(mScaleFactor);
			mFullZoom = true;
		}
		Log.i(LOG_TAG, "fullZoomImage mScaleFactor:" + mScaleFactor);
	}

	/**
	 * Restores each mode's default scale. Only panorama and front also recentre the angles, and
	 * all zoom flags are cleared.
	 */
	private void zoomOut() {

		if (mAofImageViewer == null) {
			return;
		}

		switch (mExpMode) {
		case AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA: // panorama
		case AofConstantsPb.RENDER_UNFOLD_MODE_FRONT:
			mScaleFactor = 1.0f;
			mAngleX = 0;
			mAngleY = 0;
			mAofImageViewer.setViewPosition(mAngleX, mAngleY);
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_DOME: // dome
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mScaleFactor = 45;
			} else {
				mScaleFactor = 25.0f;
			}
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_RING: // ring
			mScaleFactor = 0.34f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT: // segment
			mScaleFactor = 1.0f;
			break;

		case AofConstantsPb.RENDER_UNFOLD_MODE_INDOME: // indome
			mScaleFactor = 86.0f;
			break;

		default:
			break;
		}
		mAofImageViewer.setScale(mScaleFactor);
		mFullZoom = false;
		mbZooming = false;
		mIsZoom = false;
		Log.i(LOG_TAG, "zoomOut mScaleFactor:" + mScaleFactor);
	}

	/**
	 * Handles each touch in order: it updates the interaction time, checks for a tap on release,
	 * feeds both gesture detectors, then pans by finger movement unless a pinch is in progress.
	 */
	private boolean FingerTouch(MotionEvent event) {

		if (event == null)
			return true;

		final int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
		    onUserInteraction();
			if (action == MotionEvent.ACTION_UP) {
				float current_x = event.getX();
				float current_y = event.getY();

				float value1, value2;
				// Absolute distances from the finger-down point. For example, pre_x 300 and
				// release x 260 give 40, under the 100 px threshold, so it counts as a tap.
				if ((pre_x - current_x) >= 0) {
					value1 = pre_x - current_x;
				} else {
					value1 = current_x - pre_x;
				}
				if ((pre_y - current_y) >= 0) {
					value2 = pre_y - current_y;
				} else {
					value2 = current_y - pre_y;
				}

				// a short tap brings the hidden OSD back
				if (!((value1 >= SWIPE_DISTANCE_THRESHOLD) || (value2 >= SWIPE_DISTANCE_THRESHOLD))) {
					if (mIsHideOSD == true) {
						if (mIsDoubleTap == false) {
							Log.i(LOG_TAG, "mMsgHandler.postDelayed(mShowIcons)");
							// Shows the hidden OSD after mTimeOut_ShowIcon ms. onDoubleTap removes
							// this callback if a second tap follows.
							mMsgHandler.postDelayed(mShowIcons, mTimeOut_ShowIcon);
						} else {
							Log.i(LOG_TAG, "mIsDoubleTap:" + mIsDoubleTap);
							mIsDoubleTap = false;
						}
					}
				}
			}
		}

		// Both detectors see every event, including during a pinch, so scale and double-tap
		// detection keep working.
		if (mPinchDetector != null) {
			mPinchDetector.onTouchEvent(event);
		}

		if (mTapDetector != null) {
			mTapDetector.onTouchEvent(event);
		}

		if (mIsScaling) {
			return true;
		}

		float x = event.getX();
		float y = event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pre_x = x;
			pre_y = y;
			
			mPreviousX = x;
			mPreviousY = y;
			break;

		case MotionEvent.ACTION_UP:
			mIsPinch = false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (mPreviousMotionEvent == MotionEvent.ACTION_DOWN
				|| mPreviousMotionEvent == MotionEvent.ACTION_MOVE) {

				float dx = x - mPreviousX;
				float dy = y - mPreviousY;
				mPreviousX = x;
				mPreviousY = y;
				// Each mode turns finger movement into angle change with its own gain and sign.
				// For example, a 100 px drag right in panorama lowers mAngleX by 0.1.
				switch (mExpMode) {
				case AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA: // panorama
					if (mFullZoom == true || mbZooming == true) {
						mAngleX -= 0.001f * dx;
						mAngleY -= 0.002f * dy;
					}

					else {
						mAngleX -= 0.001f * dx;
					}
					break;

				case AofConstantsPb.RENDER_UNFOLD_MODE_FRONT:
					if ((mFullZoom == true || mIsZoom == true) && mScaleFactor != 1) {
						mAngleX += 0.0005f * dx;
						mAngleY += 0.001f * dy;
					}
					break;

				case AofConstantsPb.RENDER_UNFOLD_MODE_DOME: // dome
					mAngleX += -0.0028125f * dx;
					mAngleY += -0.001875f * -dy;
					break;

				case AofConstantsPb.RENDER_UNFOLD_MODE_RING: // ring
					mAngleX += 0.1f * dx;
					mAngleY += 0.2f * dy;
					break;

				case AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT: // segment
					mAngleX += 0.0005f * dx;
					mAngleY += 0.001f * dy;
					break;

				// A step is discarded when either angle would change by 20 or more. For example,
				// dx -200 gives a change of exactly 20, so the angles stay put.
				case AofConstantsPb.RENDER_UNFOLD_MODE_INDOME: // indome
					float newX, newY, tempX, tempY;
					newX = mAngleX + (-0.1f * dx);
					newY = mAngleY + (0.2f * dy);
					tempX = Math.abs(newX - mAngleX);
					tempY = Math.abs(newY - mAngleY);
					if (tempX >= 20 || tempY >= 20) {
						break;
					} else {
						mAngleX = newX;
						mAngleY = newY;
					}
					break;

				default:
					break;
				}
				// The viewer may adjust the proposed angles for the mode, and the stored angles
				// take its result.
				if (mAofImageViewer != null) {
					PointF newAngle = mAofImageViewer.adujstExpModePos(mAngleX, mAngleY, mExpMode, mIsPinch);
					mAngleX = newAngle.x;
					mAngleY = newAngle.y;
				}
			}
			break;

		// A raised second finger marks the gesture as a pinch until the final ACTION_UP clears it.
		case MotionEvent.ACTION_POINTER_UP:
			mIsPinch = true;
			break;
		}
		mPreviousMotionEvent = action;
		return true;
	}

	/**
	 * Sets up the pinch and tap detectors that FingerTouch feeds, and routes the root view's
	 * touches to FingerTouch.
	 */
	private void onPinchListener(View in) {

		mPinchDetector = new ScaleGestureDetector(getActivity().getApplicationContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				mIsScaling = true;
				return super.onScaleBegin(detector);
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				mIsScaling = false;
				super.onScaleEnd(detector);
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {

				// Dome and indome divide by the pinch factor, so spreading the fingers zooms in.
				// For example, scale 25 with factor 1.25 becomes 20.
				if (mExpMode == AofConstantsPb.RENDER_UNFOLD_MODE_DOME || mExpMode == AofConstantsPb.RENDER_UNFOLD_MODE_INDOME) {
					mScaleFactor = mScaleFactor / detector.getScaleFactor();
				} else {
					mScaleFactor = mScaleFactor * detector.getScaleFactor();
				}

				// Every mode but ring is clamped here. Indome stays within 58 to 100. The other
				// modes have a floor of 1, which also recentres and clears the zoom flags, and any
				// value above 1 sets mbZooming.
				if (mExpMode != AofConstantsPb.RENDER_UNFOLD_MODE_RING) {
					if (mExpMode == AofConstantsPb.RENDER_UNFOLD_MODE_INDOME) {
						if (mScaleFactor > 100.0f) {
							mScaleFactor = 100.0f;
						}
						if (mScaleFactor < 58.0f) {
							mScaleFactor = 58.0f;
						}
					} else if (mScaleFactor > 1) {
						mbZooming = true;
					} else if (mScaleFactor <= 1) {
						mScaleFactor = 1;
						mAngleX = 0;
						mAngleY = 0;
						mbZooming = false;
						mFullZoom = false;
					}
				}

				// For a video in front mode, the new scale is stored but not applied to the viewer
				// or sent to the host.
				if (mIsMovie && mExpMode == AofConstantsPb.RENDER_UNFOLD_MODE_FRONT) {
					return true;
				}

				mIsZoom = true;
				// Past the full-zoom bound, the viewer keeps its last applied scale, while
				// mScaleFactor and the host still receive the new value.
				boolean isFullZoom = checkFullZoom();

				if (!isFullZoom) {
					if (mAofImageViewer != null) {
						switch (mExpMode) {
						// Ring has a minimum of 0.34. Dome has a maximum of 45 in portrait or 25
						// in landscape, and reaching a limit clears mIsZoom.
						case AofConstantsPb.RENDER_UNFOLD_MODE_RING: // ring
							if (mScaleFactor < 0.34f) {
								mScaleFactor = 0.34f;
								mIsZoom = false;
							}
							break;

						case AofConstantsPb.RENDER_UNFOLD_MODE_DOME: // dome
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								if (mScaleFactor > 45) {
									mScaleFactor = 45;
									mIsZoom = false;
								}
							} else {
								if (mScaleFactor > 25.0f) {
									mScaleFactor = 25.0f;
									mIsZoom = false;
								}
							}
							break;

						default:
							break;
						}
						mAofImageViewer.setScale(mScaleFactor);
					}
				}

				mCallBack.IAof_SetScaleFactor(mScaleFactor);
				return true;
			}
		});

		mTapDetector = new GestureDetector(getActivity().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return super.onSingleTapConfirmed(e);
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {

						// Toggles between the full-zoom scale and the mode default, except for a
						// video in front mode. In every case it cancels the pending OSD show and
						// sets mIsDoubleTap, so the release that follows does not queue another.
						if (mIsMovie == false || mExpMode != AofConstantsPb.RENDER_UNFOLD_MODE_FRONT) {
							if ((mFullZoom == false) && (mbZooming==false)) {
								Log.i(LOG_TAG, "call fullZoomImage()");
								fullZoomImage();
							} else {
								if (AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA == mExpMode
										|| mExpMode == AofConstantsPb.RENDER_UNFOLD_MODE_FRONT) {
									mbZooming = false;
								}
								Log.i(LOG_TAG, "call zoomOut()");
								zoomOut();
							}
						}
						Log.i(LOG_TAG, "removeCallbacks(mShowIcons)");
						mMsgHandler.removeCallbacks(mShowIcons);
						mIsDoubleTap = true;
						mCallBack.IAof_SetScaleFactor(mScaleFactor);
						return super.onDoubleTap(e);
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

						// Only a mostly horizontal fling of more than 100 px at more than 400 px/s
						// counts. A rightward fling goes to the previous item and a leftward one
						// to the next. A zoomed view or the SP360 series stops navigation.
						float deltaX = e2.getX() - e1.getX();
						float deltaY = e2.getY() - e1.getY();

						if (mFullZoom || mbZooming || mIsZoom) {
							Log.i(LOG_TAG, "Zooming");
						} else {
							Log.i(LOG_TAG, "Not zooming");
						}

						if (Math.abs(deltaX) > Math.abs(deltaY)) {
							if (Math.abs(deltaX) > SWIPE_DISTANCE_THRESHOLD
									&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
								if (deltaX > 0) {
									Log.i(LOG_TAG, "1 mFullZoom:"+mFullZoom+" mbZooming:"+mbZooming+" mIsZoom:"+mIsZoom);
									if (mFullZoom || mbZooming) {
										Log.i(LOG_TAG, "1 zooming,so don't swipe next picture");
										return true;
									} else {
										Log.i(LOG_TAG, "new swipe right");
										if (!mIsSP360Series)
											onSwipeRight();
									}
								} else {
									Log.i(LOG_TAG, "2 mFullZoom:"+mFullZoom+" mbZooming:"+mbZooming+" mIsZoom:"+mIsZoom);
									if (mFullZoom || mbZooming) {
										Log.i(LOG_TAG, "2 zooming,so don't swipe next picture");
										return true;
									} else {
										Log.i(LOG_TAG, "new swipe left");
										if (!mIsSP360Series)
											onSwipeLeft();
									}

								}
								return true;
							}
						}

						return false;
					}
				});

		// Routes touches on the root view to FingerTouch. It returns true, so this view consumes
		// every event.
		in.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return FingerTouch(event);
			}
		});
	}
	

	/**
	 * Runs on the Timer's background thread and posts the hide to the main looper. For example, 5
	 * s after the last interaction, 5000 ms exceeds mTimerLimit and the OSD hides.
	 */
	private class SecTask extends TimerTask {

		private long now = -1;

		@Override
		public void run() {

			now = System.nanoTime();
			if (mIsHideOSD == false && mlastInteractionForAct != -1
					&& ((now - mlastInteractionForAct) / 1000000 > mTimerLimit)) {
				mMsgHandler.postDelayed(mHideOSDCallback, 0);
			}
		}
	}


	private Runnable mSwipeCallback = new Runnable() {

		@Override
		public void run() {
			// Asks the host to download the scn for the current camera index.
			mCallBack.IAof_DLScnFromCamera(mCurrentImage_Camera);
		}
	};

	private Runnable mHideOSDCallback = new Runnable() {

		@Override
		public void run() {
			Log.i(LOG_TAG, "time out,call hideOSDLayout()");
			hideOSDLayout();
		}
	};


	/**
	 * Bound to the main looper, so runnables posted from the Timer thread run on the UI thread,
	 * where the view calls must happen.
	 */
	Handler mMsgHandler = new Handler(Looper.getMainLooper());


	Runnable mShowIcons = new Runnable() {

		@Override
		public void run() {
			Log.i(LOG_TAG, "delay to show icons !");
			showOSDLayout();
		}
	};


	/**
	 * Creates at most one Timer, which first runs after 1000 ms and then every 1000 ms. It also
	 * seeds the interaction time so the 4 s countdown starts now.
	 */
	private void createTimer() {

		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.scheduleAtFixedRate(new SecTask(), 1000, 1000);
			mlastInteractionForAct = System.nanoTime();
		}
	}


	/**
	 * Cancels the Timer and removes a queued hide. A queued mShowIcons is left in place.
	 */
	private void removeTimer() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		mMsgHandler.removeCallbacks(mHideOSDCallback);
	}


	/**
	 * Hides the share, unfold, navigation, view-mode and index controls, but leaves the play
	 * symbol and capture as they are. Marking the OSD not clickable makes the next click only
	 * restore it.
	 */
	private void hideOSDLayout() {

		Log.d(LOG_TAG, "hide OSD Layout");

		mIsOSDClickable = false;
		UI_Setting(UI_HIDE_SHARE_ALL);
		UI_Setting(UI_HIDE_UNFOLD_MODE);
		UI_Setting(UI_HIDE_PRE_NEXT_IMAGE);
		UI_Setting(UI_HIDE_VIEW_MODE);
		UI_Setting(UI_HIDE_INDEX);
		mIsHideOSD = true;
	}


	private void showOSDLayout() {

		Log.d(LOG_TAG, "Show OSD Layout");

		mIsOSDClickable = true;
		ShowOSDIcon();
		mIsHideOSD = false;
	}

	/**
	 * Restarts the OSD countdown for each touch that FingerTouch reports.
	 */
	public void onUserInteraction() {
		mlastInteractionForAct = System.nanoTime();
		if (mIsHideOSD == false && mIsOSDClickable == false) {
		}
	}

	/**
	 * Returns false. The touches this fragment acts on come through the anonymous listener set in
	 * onPinchListener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	/**
	 * For camera items the host turns raw_server_path into a URL; for phone items raw_local_path
	 * is used. Only a substring ".mov" or ".MOV" selects the external player, and a null path
	 * returns false.
	 */
	private boolean IsNeedCall3rdPartyPlayVideo() {
		String fileInfo;
		if (mIsCameraSelected) {
			fileInfo = mCallBack.IAof_onHttpGetURL(mFTable.raw_server_path);
		} else {
			fileInfo = mFTable.raw_local_path;
		}
		if (fileInfo == null) {
			return false;
		}
		if (fileInfo.contains(".mov")
				|| fileInfo.contains(".MOV")) {
			return true;
		}
		return false;
	}


	/**
	 * Passes the same path that IsNeedCall3rdPartyPlayVideo checked to the host's external-player
	 * call.
	 */
	private void Call3rdParty() {
		String fileInfo;
		if (mIsCameraSelected) {
			fileInfo = mCallBack.IAof_onHttpGetURL(mFTable.raw_server_path);
		} else {
			fileInfo = mFTable.raw_local_path;
		}
		mCallBack.IAof_Call3rdParty(fileInfo);
	}
	
	
	/**
	 * Hides both arrows, then shows them by position. With 5 items, index 0 shows next, 1 to 3
	 * show both, and 4 shows previous; a single item shows none. The camera single-item test uses
	 * mTotalCameraFileCount.
	 */
	private void ShowLeftRightArrow() {

		mPrevious.setVisibility(View.INVISIBLE); 
		mNext.setVisibility(View.INVISIBLE);
		int mCurrentImage;
		
		if (mIsCameraSelected) {

			if(mTotalCameraFileCount == 1)
				return;
			mCurrentImage = mCurrentImage_Camera;
			Log.i(LOG_TAG, "ShowLeftRightArrow mCurrentImage_Camera:"+mCurrentImage_Camera+" mTotalImage:"+mTotalImage);
		}
		else {
				if (mTotalImage == 1)
					return;
			mCurrentImage = mCurrentImage_Phone;
			Log.i(LOG_TAG, "ShowLeftRightArrow mCurrentImage_Phone:"+mCurrentImage_Phone+" mTotalImage:"+mTotalImage);
		}
				

		if (mCurrentImage == 0) { 
			mNext.setVisibility(View.VISIBLE);
		}
		else if(mCurrentImage > 0 && mCurrentImage < mTotalImage - 1) {
			mPrevious.setVisibility(View.VISIBLE);
			mNext.setVisibility(View.VISIBLE);
		}
		else if(mCurrentImage == mTotalImage-1) { // last one.
			mPrevious.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void deleteInstance() {
		mFrgView = null;
	}


	public void ShowSpinner(boolean show) {
	}


	/**
	 * Each call adds one to the counter. The overlay is set to transparent with the progress bar
	 * only when it is not already visible.
	 */
	private void Aof_ShowLoadingUI() {

		if (mLoadingUI.getVisibility() != View.VISIBLE) {
			mLoadingUI.setBackgroundColor(Color.TRANSPARENT); 
			mprogressBar1.setVisibility(View.VISIBLE);
			mLoadingUI.setVisibility(View.VISIBLE);
		}
		mLoadingCount++;
	} 

	
	/**
	 * Like Aof_ShowLoadingUI, but the overlay appears without the progress bar.
	 */
	private void Aof_ShowLoadingUINoProgress() {

		if (mLoadingUI.getVisibility() != View.VISIBLE) {
			mLoadingUI.setBackgroundColor(Color.TRANSPARENT); 
			mprogressBar1.setVisibility(View.INVISIBLE);
			mLoadingUI.setVisibility(View.VISIBLE);
		}
		mLoadingCount++;
	} 


	/**
	 * Always forces a black background and the progress bar, even if the overlay is already
	 * visible.
	 */
	private void Aof_ShowLoadingUIWithBg() {

		mLoadingUI.setBackgroundColor(Color.BLACK); 
		mprogressBar1.setVisibility(View.VISIBLE);
		mLoadingUI.setVisibility(View.VISIBLE);
		mLoadingCount++;
	} 


	/**
	 * Counts down without going below 0 and hides the overlay only at 0. For example, two shows
	 * and one hide leave it visible.
	 */
	private void Aof_HideLoadingUI() {

		mLoadingCount = (mLoadingCount == 0) ? 0 : (mLoadingCount - 1);
		if ( mLoadingCount == 0 ) {
			mLoadingUI.setVisibility(View.GONE);
		}
	} 


	@Override
	public void onOKClick() {
		DoPlayVideo();

	}

	/**
	 * mIsPlayingVideo blocks repeat taps until onResume clears it. A .mov file goes to the
	 * external player; anything else releases this viewer, clears the restart flag, removes the
	 * old player and switches the host to fragment 32.
	 */
	private void DoPlayVideo() {
		if (!mIsPlayingVideo) {
			UI_Setting(UI_SHOW_SPINNER);
			mIsPlayingVideo = true;
			mIsCall3rdParty = IsNeedCall3rdPartyPlayVideo();
			if (mIsCall3rdParty) {
				Call3rdParty();
			} else {
				ReleaseFragment();
				mCallBack.IAof_SetAppRestartFlag(false);
				mCallBack.IAof_Remove_AofFrg_VidoPlayer();
				mCallBack.IAof_SwitchFragment(32);
			}
			UI_Setting(UI_HIDE_SPINNER);
		}
	}


	/**
	 * The decode size follows the screen width. For example, a 1080 px wide screen gives 1080 by
	 * 1080 * 3 / 4 = 810.
	 */
	private void GetScreenResolution() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity()
				.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		int tmpWidth, tmpHeight;
		tmpWidth = metrics.widthPixels;
		tmpHeight = metrics.heightPixels;
		mPictureWidth = tmpWidth;
		mPictureHeight = tmpWidth * 3 / 4;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			SWIPE_DISTANCE_THRESHOLD_ZOOM_IN = mPictureHeight;
		} else {
			SWIPE_DISTANCE_THRESHOLD_ZOOM_IN = mPictureWidth * 2 / 3;
		}
	}


	/**
	 * After the host performs the delete, the indexes and camera count are read back, because the
	 * deletion may have moved them.
	 */
	@Override
	public void IFrg_Delete_YesClick() {
		mCallBack.IAof_Delete_YesClick();
		mCurrentImage_Camera = mCallBack.IAof_GetCurrentImage_Camera();
		mCurrentImage_Phone = mCallBack.IAof_GetCurrentImage_Phone();
		mTotalCameraFileCount = mCallBack.IAof_GetTotalCameraFileCount();
	}

	/**
	 * Clears the recorded DELETE action when the user declines.
	 */
	@Override
	public void IFrg_Delete_NoClick() {
		mCallBack.IAof_SetActionItemSelected(AofPlaybackActivity.ActionItemSelected.NONE);
	}

	@Override
	public void IFrg_InvokingBkgndKeepAliveNotificaion(boolean set) {
		mCallBack.IAof_InvokingBkgndKeepAliveNotificaion(set);
	}

	/**
	 * This tag matches the lookup in onStart, which dismisses a leftover dialog.
	 */
	private void ShowDeleteDialog() {

		AofFrg_DeleteDlg df = new AofFrg_DeleteDlg();
		df.setTargetFragment(this, -1);
		df.show(getFragmentManager(), "Test123Aof");
	}

	/**
	 * Sends only the index of the active source to the host.
	 */
	private void SetCurrentImage()
	{
		if (mIsCameraSelected) {
			mCallBack.IAof_SetCurrentImage_Camera(mCurrentImage_Camera);
		} else {
			mCallBack.IAof_SetCurrentImage_Phone(mCurrentImage_Phone);
		}
	}

	/**
	 * Camera items always get share, download and delete. Phone items get share and delete when an
	 * unfold mode is active or the item is a video, and share, rotate and delete otherwise. With
	 * no items everything is hidden except capture, and index is always shown last.
	 */
	private void ShowOSDIcon(){

		if (mIsCameraSelected) {
			UI_Setting(UI_SHOW_SHARE_DOWNLOAD_DELETE);
			if (mExpMode <= 0) {
				Log.i(LOG_TAG, "1 ShowOSDIcon() UI_HIDE_UNFOLD_MODE");
				UI_Setting(UI_HIDE_UNFOLD_MODE);
				UI_Setting(UI_HIDE_VIEW_MODE);
			} else {
				Log.i(LOG_TAG, "2 ShowOSDIcon() UI_SHOW_UNFOLD_MODE");
				UI_Setting(UI_SHOW_UNFOLD_MODE);
				UI_Setting(UI_SHOW_VIEW_MODE);
				if (mIsViewModeUp) {
					setView_ModeIcons(1);
				} else {
					setView_ModeIcons(2);
				}
			}
			if (mIsMovie) {
				mVideoDur.setText(mVideoTime);
				UI_Setting(UI_SHOW_PLAY_SYMBOL);
			} else {
				UI_Setting(UI_HIDE_PLAY_SYMBOL);
			}
		} else {
			if (mExpMode <= 0) {
				Log.i(LOG_TAG, "3 ShowOSDIcon() UI_HIDE_UNFOLD_MODE");
				UI_Setting(UI_HIDE_UNFOLD_MODE);
				UI_Setting(UI_SHOW_SHARE_ROTATE_DELETE);
				UI_Setting(UI_HIDE_VIEW_MODE);
			} else {
				Log.i(LOG_TAG, "4 ShowOSDIcon() UI_SHOW_UNFOLD_MODE");
				UI_Setting(UI_SHOW_UNFOLD_MODE);
				UI_Setting(UI_SHOW_SHARE_DELETE);
				UI_Setting(UI_SHOW_VIEW_MODE);
				if (mIsViewModeUp) {
					setView_ModeIcons(1);
				} else {
					setView_ModeIcons(2);
				}
			}
			if (mIsMovie) {
				mVideoDur.setText(mVideoTime);
				UI_Setting(UI_SHOW_PLAY_SYMBOL);
				UI_Setting(UI_SHOW_SHARE_DELETE);
			} else {
				UI_Setting(UI_HIDE_PLAY_SYMBOL);
			}
		}

		if (mIsSP360Series) {
			UI_Setting(UI_SHOW_PRE_NEXT_IMAGE);
		} else {
			UI_Setting(UI_HIDE_PRE_NEXT_IMAGE);
		}

		if (mTotalImage == 0) {
			UI_Setting(UI_HIDE_ALL);
			UI_Setting(UI_SHOW_CAPTURE);
		}
		UI_Setting(UI_SHOW_INDEX);
	}


	private void MeasureTimeStart(String tag) {
	}


	private void MeasureTimeEnd(String tag) {
	}


	/**
	 * Set by GetScreenResolution in onResume and onConfigurationChanged, and used by
	 * CreateImageView as the decode size. Both are 0 until then.
	 */
	private int mPictureWidth;
	private int mPictureHeight;
}
