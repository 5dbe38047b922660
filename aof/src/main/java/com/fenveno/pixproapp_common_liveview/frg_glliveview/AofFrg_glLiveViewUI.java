/*
 * Hosts a GL live view inside an Android fragment, with overlay controls: a thumbnail, an
 * unfold-mode button, a view up/down toggle and an unfold-mode picker list. The host activity
 * drives it by sending integer events to requestToDo (start or stop the stream, parameter and
 * device-state updates, OSD and menu visibility, picker show and hide). The fragment asks the
 * activity for work through request_ActivityToDo with numeric codes. mExpMode, mAngleX, mAngleY
 * and mScaleFactor are shared by the mode-change path, the default-position path, the drag handler
 * and the live view's position callback. Angles are clamped against limits read from the live
 * view. onAttach must find an IRequest_ActivityToDo activity, onStart registers with it and
 * creates the handler, and onStop cancels downloads and unregisters.
 */
package com.fenveno.pixproapp_common_liveview.frg_glliveview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fenveno.pixproapp_common_liveview.AofLvLoadLatestThumbnail;
import com.fenveno.pixproapp_common_liveview.Aof_CommonUtilities;
import com.fenveno.pixproapp_common_liveview.Aof_LogCat;
import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.fenveno.pixproapp_common_liveview.resourece_map.Aof_ResManager;
import com.aoflibrary.IAofExpander;
import com.arcsoft.aofmediaplus.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AofFrg_glLiveViewUI extends Fragment implements IRequest_FragmentToDo{
	final String TAG = "[AofFrg_glLiveView] ";
	
	/**
	 * A pool of one thread runs thumbnail downloads one after another, in the order they are
	 * submitted.
	 */
	private final int DOWNLOAD_THREAD_COUNT = 1;
	
	/**
	 * Default view angles and scale for each unfold mode, applied by setViewPosition and
	 * Aof_ChangeExpMode; the _LANDSCAPE scales replace the portrait ones when the current
	 * orientation is not portrait.
	 */
	final float DEFAULT_DOME_ANGLEX       = 1.57f;
	final float DEFAULT_DOME_ANGLEY       = 0.0f;
	final float DEFAULT_DOME_SCALE        = 45.0f;
	final float DEFAULT_DOME_SCALE_LANDSCAPE = 25.0f;
	final float DEFAULT_PANEL_ANGLEX      = 0.0f;
	final float DEFAULT_PANEL_ANGLEY      = 0.0f;
	final float DEFAULT_PANEl_SCALE       = 1.0f;
	final float DEFAULT_RING_ANGLEX       = 0.0f;
	final float DEFAULT_RING_ANGLEY       = 10.0f;
	final float DEFAULT_RING_SCALE        = 0.36f;
	final float DEFAULT_RING_SCALE_LANDSCAPE = 0.4f;
	final float DEFAULT_INDOME_ANGLEX     = 3.14f;
	final float DEFAULT_INDOME_ANGLEY     = 28.0f;
	final float DEFAULT_INDOME_SCALE      = 80.0f;
	final float DEFAULT_INDOME_SCALE_LANDSCAPE = 80.0f;
	
	/**
	 * Multipliers that turn a drag delta in pixels into an angle change for each mode in
	 * ACTION_MOVE; a negative factor reverses direction. Example: a 100 px rightward drag in dome
	 * mode changes mAngleX by 100 * -0.0028125 = -0.28125, while in panel mode 160 px adds 0.08.
	 */
	private final float DOME_TOUCH_SCALE_FACTOR_X    = -0.0028125f;
	private final float DOME_TOUCH_SCALE_FACTOR_Y    = -0.001875f;
	private final float PANEL_TOUCH_SCALE_FACTOR_X   = 0.08f / 160f;
	private final float PANEL_TOUCH_SCALE_FACTOR_Y   = 0.16f / 160f;
	private final float RING_TOUCH_SCALE_FACTOR_X    = 0.1f;                      //rotation X
	private final float RING_TOUCH_SCALE_FACTOR_Y    = 72.0f / 360f;    //rotation Y
	private final float PANORAMA_TOUCH_SCALE_FACTOR_X = -0.002f;
	private final float INDOME_TOUCH_SCALE_FACTOR_X  = 0.1f;                      //rotation X
	private final float INDOME_TOUCH_SCALE_FACTOR_Y  = 72.0f / 360f;    //rotation Y
	
	
	// 6: front, 4: panorama, 2: panel, 1: ring, 5: magic flat, 0: dome
	private final int[] UNFOLDEMODE_LIST  = { 
			6,
			4,
			2,
			1,
			5,
			0,
		};
	
	/**
	 * View references are bound in onCreateView and stay null before it, so any method that
	 * touches them needs the view to exist.
	 */
	private FrameLayout      mLvDisplayArea = null;
	private RelativeLayout   mGlOsd         = null;
	private ImageView        mThumbnail     = null;
	private ImageView        mUnfoldMode    = null;
	private ImageView        mViewMode      = null;
	private FrameLayout      mUnfoldModeLstGroup    = null;
	private ScrollView       mUnfoldModeLstMain_P   = null;
	private HorizontalScrollView mUnfoldModeLstMain_L = null;
	private LinearLayout     mUnfoldModeLstContainer_P = null;
	private LinearLayout     mUnfoldModeLstContainer_L = null;
	
	private Context          mContext       = null;
	private Handler          mInternalHandler = null;
	
	/**
	 * Created by event 0 and dropped by event 1; most view-control methods do nothing while it is
	 * null.
	 */
	private AofLiveView      mLiveView      = null;
	/**
	 * Intrinsic width of the placeholder drawable, read in onCreate; it is used as both the width
	 * and the height of the thumbnail view and of downloaded or grabbed thumbnails.
	 */
	private int              mThumbSize     = 0;	
	/**
	 * Shared instance returned by getInstance until delInstance clears it.
	 */
	private static AofFrg_glLiveViewUI mAofFrg_glLiveViewUI = null;
	
	/**
	 * Current unfold mode code, using the codes listed in UNFOLDEMODE_LIST; it starts at 6, the
	 * front mode.
	 */
	private int              mExpMode       = 6;
	/**
	 * Operation mode from parameter updates; while it is 64 or 8192, a tap does not trigger
	 * capture.
	 */
	private int              mCurOpMode     = 64; //current operation mode
	/**
	 * Current view position sent to the live view; setViewPosition treats both values being
	 * exactly 0 as "not yet set" and replaces them with the mode defaults.
	 */
	private float            mAngleX        = 0.0f;
	private float            mAngleY        = 0.0f;
	private float            mScaleFactor   = 1.0f;
	/**
	 * Last touch coordinates, used to compute per-event drag deltas; setViewPosition and
	 * Aof_SetRealViewPosition also overwrite them with the angle values.
	 */
	private float            mPreviousX     = 0.0f;
	private float            mPreviousY     = 0.0f;
	private float            mCurAspectRatio = 0;
	/**
	 * Passed to the live view inverted (!mIsViewUp), and chooses the up or down icon on the
	 * view-mode button.
	 */
	private boolean          mIsViewUp      = true;  // default is view up
	private boolean          mInRecording   = false;
	
	/**
	 * True between events 103 and 104 while the picker list is shown; a touch on the live view
	 * then asks the activity to hide the list instead of dragging.
	 */
	private boolean          mInSetUnfoldMode = false;
	
	/**
	 * Loaded from the activity in onStart and changed by event 92; it gates tap-to-capture in the
	 * live-view touch handler.
	 */
	private boolean          mIsEnableTouchCapture = false;
	
	private AofLvLoadLatestThumbnail  mAofLvLoadLatestThumbnail = null;
	private ExecutorService  m_DownLoadThreadPool = null;                   //used for downloading the thumbnail
	
	/**
	 * Map each unfold mode code to its normal and highlighted list-item drawables; they are filled
	 * in onCreate and read when the list is built.
	 */
	private SparseIntArray     mUnfoldModeDrawable     = null;
	private SparseIntArray     mUnfoldModeFocusDrawable = null;
	/**
	 * NONE while no function menu is open; any other value hides the controls, and a touch on the
	 * live view then goes to Aof_Check_FuncMenuState.
	 */
	private FUNC_MENU_MODE   mCurFuncMenuMode = FUNC_MENU_MODE.NONE;
	
	/**
	 * Read from R.bool.isTablet in onStart; tablets get the horizontal picker list in every
	 * orientation and a separate control layout.
	 */
	private boolean          mIsTable = false;
	
	IRequest_ActivityToDo    mCallback = null;
	
	public AofFrg_glLiveViewUI(){}
	/**
	 * Singleton accessor. Only the first call creates the fragment; every call stores supportList
	 * in its arguments, and later calls also pass the new list to Aof_UpdateSupportState.
	 */
	public static AofFrg_glLiveViewUI getInstance(long supportList){
		if(mAofFrg_glLiveViewUI == null){
			mAofFrg_glLiveViewUI = new AofFrg_glLiveViewUI();
			Bundle _SupportListBundle = new Bundle();
			_SupportListBundle.putLong("aofFrg.parameter.supportlist.value" , supportList);
			mAofFrg_glLiveViewUI.setArguments(_SupportListBundle);
		}else{
			// getArguments returns the Bundle stored by setArguments, so this write changes the
			// value that onCreateView later reads.
			mAofFrg_glLiveViewUI.getArguments().putLong("aofFrg.parameter.supportlist.value" , supportList);
			mAofFrg_glLiveViewUI.Aof_UpdateSupportState(supportList); 
		}
		return mAofFrg_glLiveViewUI;
	}
	
	/**
	 * Clears only the static reference, so the next getInstance builds a new fragment; an instance
	 * that is already attached is not touched.
	 */
	public static void delInstance(){
		mAofFrg_glLiveViewUI = null;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Aof_LogCat.flow_d(TAG, "onAttach");
		this.mContext = activity;
		// Every later request goes through mCallback without a null check, so an activity that
		// does not implement the interface fails here with a descriptive ClassCastException.
		try {
			mCallback = (IRequest_ActivityToDo) activity;
			this.mContext = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IRequest_ActivityToDo");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Aof_LogCat.flow_d(TAG, "onCreate");
		
		mThumbSize = getResources().getDrawable(R.drawable.commonapp_playback_no_image).getIntrinsicWidth();
		// Must run before any list build, because Aof_UpdateUI_CreateUnfoldModeList looks up item
		// drawables in these maps.
		Aof_CreateUnfoldModeRes();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Aof_LogCat.flow_d(TAG, "onCreateView");
		
		View view = inflater.inflate(R.layout.pixproapp_common_lv_frgui_glsurfaceview,
				container, false);
		
		mLvDisplayArea = (FrameLayout) view.findViewById(R.id.pixproapp_lv_frgui_glliveview_lvarea);
		mGlOsd         = (RelativeLayout) view.findViewById(R.id.pixproapp_lv_frgui_glliveview_osd);
		mThumbnail     = (ImageView) view.findViewById(R.id.pixproapp_lv_frgui_gl_thumbnail);
		mUnfoldMode    = (ImageView) view.findViewById(R.id.pixproapp_lv_frgui_gl_unfoldmode);
		mViewMode      = (ImageView) view.findViewById(R.id.pixproapp_lv_frgui_gl_viewmode);
		mUnfoldModeLstGroup = (FrameLayout) view.findViewById(R.id.pixproapp_lv_frgui_gl_unfoldmodelist_group);
		mUnfoldModeLstMain_P  = (ScrollView) view.findViewById(R.id.pixproapp_lv_frgui_gl_unfoldmodelist_portrait_main);
		mUnfoldModeLstMain_L  = (HorizontalScrollView) view.findViewById(R.id.pixproapp_lv_frgui_gl_unfoldmodelist_landspcape_main);
		mUnfoldModeLstContainer_P = (LinearLayout) view.findViewById(R.id.pixproapp_lv_frgui_gl_unfoldmodelist_portrait_container);
		mUnfoldModeLstContainer_L = (LinearLayout) view.findViewById(R.id.pixproapp_lv_frgui_gl_unfoldmodelist_landspcape_container);
		// The picker stays hidden until event 103 makes it visible.
		mUnfoldModeLstGroup.setVisibility(View.INVISIBLE);
		
		//-- set interface
		mLvDisplayArea.setOnTouchListener(mLiveViewOnTouchListener);
		mThumbnail.setOnClickListener(mGoToPlayBack);
		mUnfoldMode.setOnClickListener(mToSetUnfoldMode);
		mViewMode.setOnClickListener(mToSetViewMode);
		mUnfoldModeLstMain_P.setOnTouchListener(mUnfoldModeContainerOnTouch);
		mUnfoldModeLstMain_L.setOnTouchListener(mUnfoldModeContainerOnTouch);
		
		//-- update UI by support list
		Aof_UpdateSupportState(getArguments().getLong("aofFrg.parameter.supportlist.value"));
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Aof_LogCat.flow_d(TAG, "onStart");
		// Read before Aof_ReLocateUIPosition because that method branches on it.
		mIsTable = getResources().getBoolean(R.bool.isTablet);
		Aof_ReLocateUIPosition();
		
		// Registration lets the activity deliver requestToDo events; onStop undoes it.
		mCallback.registLVCallBack(this);
		mInternalHandler = new Handler();
		
		// get touch capture enable state
		mIsEnableTouchCapture = mCallback.request_ActivityToDo(-2147480589, null, null).getBoolean("aofFrg.touchcapture.enable.state");
		// get playback thumbnail info
		final Bundle thmbParaBundle = mCallback.request_ActivityToDo(-2147480828, null, null);
		// A null reply means there is no thumbnail to fetch, so no download starts.
		if(thmbParaBundle != null){
			Aof_toDownLoadLatestTHM(thmbParaBundle.getString("AofFrg.thumburl"), thmbParaBundle.getString("AofFrg.thumbip"), thmbParaBundle.getString("AofFrg.thumbencrypty"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Aof_LogCat.flow_d(TAG, "onResume");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Aof_LogCat.flow_d(TAG, "onConfigurationChanged");		
		// The scale defaults depend on orientation, so the view is re-positioned. Existing angles
		// are kept unless both are 0, and they are re-clamped.
		setViewPosition();
		Aof_ReLocateUIPosition();
		// An open list is rebuilt because the container and its size switch between the vertical
		// and horizontal variants.
		if(mInSetUnfoldMode){
			Aof_UpdateUI_CreateUnfoldModeList();
			Aof_UpdateUI_ShowUnfoldModeList();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Aof_LogCat.flow_d(TAG, "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Aof_LogCat.flow_d(TAG, "onStop");
		
		// Cancelling first stops a download that is still running from writing into the thumbnail
		// after the fragment stops.
		Aof_CancelDownloadThread();
		// Event 104 closes an open picker and cancels its timeout; otherwise event 21 makes the
		// OSD visible and leaves any function menu. Either way the next start begins with normal
		// controls.
		if(mInSetUnfoldMode){
			requestToDo(104, null, null);
		}else {
			requestToDo(21, null, null);
		}
		mCallback.unRegistLVCallBack(this);
		// Drops any pending runnables, including the list timeout, so nothing runs against the
		// stopped fragment.
		mInternalHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onDestroy() {
		Aof_LogCat.flow_d(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Aof_LogCat.flow_d(TAG, "onDetach");
		Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mThumbnail);
		super.onDetach();
	}
	
/******************************
 * [define private/protect method]
 * ****************************/
	private void Aof_ReLocateUIPosition(){
		// Builds new layout params for the thumbnail, unfold button and view-mode button from the
		// tablet flag and orientation. setMargins sets left and right margins, and the
		// setMarginStart/End calls repeat the same values for the relative direction.
		final int orientation = getResources().getConfiguration().orientation;
		RelativeLayout.LayoutParams thumbaillp = new RelativeLayout.LayoutParams(mThumbSize,mThumbSize);
		RelativeLayout.LayoutParams unfoldModelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams viewModelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// On tablets only the view-mode button and the thumbnail are moved; the unfold button and
		// the list group keep the params they already have.
		if(mIsTable){
			viewModelp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			viewModelp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// The top margin is half the screen height plus 72 dp converted to pixels. Example: a
			// height of 1600 px at 320 dpi gives 800 + 144 = 944.
			int ht = getResources().getDisplayMetrics().heightPixels/2+(int)((72f*(float)getResources().getDisplayMetrics().densityDpi)/160f);
			viewModelp.setMargins(0, ht, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_L_margin_R), 0);
			viewModelp.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_L_margin_R));
			mViewMode.setLayoutParams(viewModelp);		
			
			thumbaillp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			thumbaillp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			thumbaillp.setMargins(0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_T), (int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R), 0);
			thumbaillp.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R));
			mThumbnail.setLayoutParams(thumbaillp);
			
		}else{
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				thumbaillp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				thumbaillp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
				thumbaillp.setMargins(0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_T), (int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R), 0);
				thumbaillp.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R));
				
				unfoldModelp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
				unfoldModelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				unfoldModelp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R), (int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_B));
				unfoldModelp.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
				
				viewModelp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
				viewModelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				viewModelp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_L_margin_R), (int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_L_margin_B));
				viewModelp.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_L_margin_R));
			}else{
				thumbaillp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				thumbaillp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
				thumbaillp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_R), (int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_B));
				thumbaillp.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_R));
				
				unfoldModelp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
				unfoldModelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				unfoldModelp.setMargins((int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L), 0, 0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_B));
				unfoldModelp.setMarginStart((int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L));
				
				viewModelp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
				viewModelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				viewModelp.setMargins((int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_P_margin_L), 0, 0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_P_margin_B));
				viewModelp.setMarginStart((int) getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_P_margin_L));
			}
			
			mThumbnail.setLayoutParams(thumbaillp);
			mUnfoldMode.setLayoutParams(unfoldModelp);
			mViewMode.setLayoutParams(viewModelp);
			
			// The list group shares the unfold button's params so it opens where the button sits;
			// Aof_UpdateUI_CreateUnfoldModeList replaces them with sized params.
			mUnfoldModeLstGroup.setLayoutParams(unfoldModelp);
		}
		
		 
	}
	
	/**
	 * Creates the single-thread pool lazily with a check, lock and recheck. After
	 * Aof_CancelDownloadThread sets the field to null, the next call builds a new pool.
	 */
	private ExecutorService Aof_CreateDownloadThread(){
		if(m_DownLoadThreadPool == null){
			synchronized(ExecutorService.class){ 
                if(m_DownLoadThreadPool == null){
                	m_DownLoadThreadPool = Executors.newFixedThreadPool(DOWNLOAD_THREAD_COUNT);
                }
			}
		}
		return m_DownLoadThreadPool;
	}
	
	/**
	 * shutdownNow interrupts the running download and drops queued ones; clearing the field allows
	 * a later download to start a new pool.
	 */
	private synchronized void Aof_CancelDownloadThread(){
		if(m_DownLoadThreadPool != null){
			m_DownLoadThreadPool.shutdownNow();
			m_DownLoadThreadPool = null;
		}
	}

	/**
	 * The previous loader is replaced without being cancelled. The new one gets the thumbnail size
	 * for both dimensions and reports to mAofLoadThumbState, and it runs on the download pool with
	 * url as its argument.
	 */
	private void Aof_toDownLoadLatestTHM(String url , String ip , String encryptky){
		Aof_LogCat.flow_e(TAG, "Aof_toDownLoadLatestTHM");
		mAofLvLoadLatestThumbnail = null;
		mAofLvLoadLatestThumbnail = new AofLvLoadLatestThumbnail(ip , encryptky , mThumbSize , mThumbSize, mAofLoadThumbState);
		mAofLvLoadLatestThumbnail.executeOnExecutor(Aof_CreateDownloadThread(), url);
	}
	
	/**
	 * The first call clears the display area, adds a new AofLiveView and applies default
	 * positioning. Later calls only switch its mode. Both paths then refresh the view-mode button.
	 */
	private void Aof_CreateLiveView(String url ,int initMode){
		if(mLiveView == null){
			mLvDisplayArea.removeAllViews();
			android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLiveView = new AofLiveView(mContext,initMode,url,mLiveViewCallback);
			mLvDisplayArea.addView(mLiveView, lp);
			setViewPosition();
		}else{
			Aof_ChangeExpMode(initMode);
		}
		Aof_UpdateUI_ViewMode(initMode);
	}
	
	/**
	 * Stops the stream and drops the reference, so the next event 0 builds a fresh view. The old
	 * view stays in mLvDisplayArea until that call removes all views.
	 */
	private void Aof_StopLiveView(){
		if(mLiveView != null){
			mLiveView.stopStream();
		}
		mLiveView = null;
	}
	
	/**
	 * Picks default angles and a scale for mExpMode. The scale is always reset, but the default
	 * angles are used only when the current angles are both 0. A code with no case leaves x and y
	 * at 0 and the scale unchanged.
	 */
	private void setViewPosition(){
		float x = 0 ,y = 0;
		switch(mExpMode){
			case 2: // panel
			case 4: // panorama
			case 6: // front
				x = DEFAULT_PANEL_ANGLEX;
				y = DEFAULT_PANEL_ANGLEY;
				mScaleFactor = DEFAULT_PANEl_SCALE;
				break;
			case 0: // dome
				x = DEFAULT_DOME_ANGLEX;
				y = DEFAULT_DOME_ANGLEY;
				
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					mScaleFactor = DEFAULT_DOME_SCALE;
				}else{
					mScaleFactor = DEFAULT_DOME_SCALE_LANDSCAPE;
				}
				break;
			case 1: // ring
				x = DEFAULT_RING_ANGLEX;
				y = DEFAULT_RING_ANGLEY;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					mScaleFactor = DEFAULT_RING_SCALE;
				}else{
					mScaleFactor = DEFAULT_RING_SCALE_LANDSCAPE;
				}
				break;
			case 5: // magic flat
				x = DEFAULT_INDOME_ANGLEX;
				y = DEFAULT_INDOME_ANGLEY;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					mScaleFactor = DEFAULT_INDOME_SCALE;
				}else{
					mScaleFactor = DEFAULT_INDOME_SCALE_LANDSCAPE;
				}
				break;
		}
		
		// Without a live view only mScaleFactor changes; the angles and previous-touch values are
		// left alone.
		if(mLiveView != null){
			boolean isPanoramaMode = false;
			IAofExpander.LimitPos xlp = new IAofExpander.LimitPos();
			IAofExpander.LimitPos ylp = new IAofExpander.LimitPos();
			mLiveView.getLimitedPos(xlp, ylp);
			if(mAngleX == 0.0f && mAngleY == 0.0f){
				mAngleY = y;
				mAngleX = x;
			}
			// panorama and panel wrap around horizontally
			if(mExpMode == 4 || mExpMode == 2 ){
				isPanoramaMode = true;
			}
			// X past a limit jumps to the opposite limit in panel and panorama modes and clamps to
			// the same limit otherwise; Y always clamps. Example: with x limits -1 and 1 in
			// panorama, 1.2 becomes -1, while in dome it becomes 1.
			if(mAngleX < xlp.min) {
				mAngleX = (isPanoramaMode)?xlp.max:xlp.min;	
			}else if(mAngleX > xlp.max) {
				mAngleX = (isPanoramaMode)?xlp.min:xlp.max;
			}
			
			if(mAngleY < ylp.min) {
				mAngleY = ylp.min;
			}else if(mAngleY > ylp.max){
				mAngleY = ylp.max; 
			}
			
			mPreviousX = mAngleX;
			mPreviousY = mAngleY;
			
			// Front mode sets only the position; every other mode re-sends the mode with the
			// inverted view-up flag and the angles.
			if(mExpMode != 6) {
				mLiveView.Aof_ChangeViewMode(mExpMode,!mIsViewUp,mAngleX, mAngleY);
			}else {
				mLiveView.setViewPosition(mAngleX, mAngleY);
			}
			mLiveView.setScale(mScaleFactor);
		}
	}
	
	/**
	 * Unlike setViewPosition, this overwrites the angles with the mode defaults without checking
	 * them. It sends mode, flag, angles and scale in one call, without clamping. The mode argument
	 * is not stored here, so callers set mExpMode themselves. Nothing happens while the live view
	 * is null.
	 */
	private void Aof_ChangeExpMode(int unfoldMode){
		if(mLiveView != null){
			float x = 0.0f ,y = 0.0f;
			switch(unfoldMode){
				case 2: // panel
				case 4: // panorama
				case 6: // front
					x = DEFAULT_PANEL_ANGLEX;
					y = DEFAULT_PANEL_ANGLEY;
					mScaleFactor = DEFAULT_PANEl_SCALE; 
					break;
				case 0: // dome
					x = DEFAULT_DOME_ANGLEX;
					y = DEFAULT_DOME_ANGLEY;
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
						mScaleFactor = DEFAULT_DOME_SCALE;
					}else{
						mScaleFactor = DEFAULT_DOME_SCALE_LANDSCAPE;
					}
					break;
				case 1: // ring
					x = DEFAULT_RING_ANGLEX;
					y = DEFAULT_RING_ANGLEY;
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
						mScaleFactor = DEFAULT_RING_SCALE;
					}else{
						mScaleFactor = DEFAULT_RING_SCALE_LANDSCAPE;
					}
					break;
				case 5: // magic flat
					x = DEFAULT_INDOME_ANGLEX;
					y = DEFAULT_INDOME_ANGLEY;
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
						mScaleFactor = DEFAULT_INDOME_SCALE;
					}else{
						mScaleFactor = DEFAULT_INDOME_SCALE_LANDSCAPE;
					}
					break;
			}
			mAngleX = x;
			mAngleY = y;
			mLiveView.Aof_ChangeModeTo(unfoldMode , !mIsViewUp , x , y , mScaleFactor);
			Aof_UpdateUI_ViewMode(unfoldMode);
		}
	}
	
	/**
	 * Keeps the current angles and only changes the view-up flag, which is sent inverted, as in
	 * the other calls.
	 */
	private void Aof_ChangeViewMode(boolean viewMode){
		if(mLiveView != null){
			mLiveView.Aof_ChangeViewMode(mExpMode, !viewMode, mAngleX, mAngleY);
		}
	}
	/**
	 * update device state information
	 * @param stateBundle
	 */
	private void Aof_UpdateDeviceStateInfo(Bundle stateBundle){
		// State updates that arrive before the stream starts are dropped.
		if(mLiveView == null) return;
		
		int stateId = stateBundle.getInt("aofFrg.stateid");
		// Falls through on purpose: state 0 sets the rotation and then the EIS margin, 14 sets
		// only the rotation, and 19 sets only the EIS margin.
		switch(stateId){
			case 0:
			case 14:
				mLiveView.setRotate(stateBundle.getInt("aofFrg.state.eporientation"));
				if(stateId != 0) break;
				// state 0 also updates the EIS margin
			case 19:
				// The EIS margin is applied only when the version string equals this literal
				// exactly, and never in front mode.
				if(stateBundle.getString("aofFrg.state.version").equals("0.0.38")){
					float depression = stateBundle.getFloat("aofFrg.state.eis.depression");
					float margin = stateBundle.getFloat("aofFrg.state.eis.margin");
					if(mLiveView != null && mExpMode!= 6){
						mLiveView.Aof_ChangeEISMargin(mExpMode, depression,margin, mAngleX, mAngleY);
					}
				}
				break;
		}
	}
	/**
	 * update parameter  
	 * eg : change the unfold mode
	 * @param paramBundle
	 */
	private void Aof_UpdateParameterInfo(Bundle paramBundle){
		int paramid = paramBundle.getInt("aofFrg.infoid");
		int paramValue = 0;
		// Falls through on purpose: id 0 updates the operation mode, unfold mode and aspect ratio,
		// while 18, 28 and 21 each update only their own field.
		switch(paramid){
			case 0:
			case 18:
				mCurOpMode = (int) paramBundle.getLong("aofFrg.paravalue.opmode");
				if(paramid != 0) break;
				// id 0 updates all parameters
			case 28:
				paramValue = paramBundle.getInt("aofFrg.paravalue.unfoldmode");
				// Example: id 28 with value 0 while mExpMode is 6 sets mExpMode to 0 and switches
				// the live view to dome defaults. The button icon is refreshed even when the mode
				// did not change.
				if(paramValue != mExpMode){
					mExpMode = paramValue;
					Aof_ChangeExpMode(mExpMode);
				}
				Aof_UpdateUI_UnfoldMode(mExpMode);
				if(paramid != 0) break;
			case 21:
				float newRatio = paramBundle.getFloat("aofFrg.paravalue.aspectratio");
				if(newRatio != mCurAspectRatio){
					mCurAspectRatio = newRatio;
				}
				break;
			}
	}
	
	private void Aof_UpdateUI_UnfoldMode(int unfoldMode){
		// The default branch covers the front mode 6 and any code not listed.
		switch(unfoldMode){
			case 0: // dome
				mUnfoldMode.setImageResource(R.drawable.pixproapp_common_lv_unfold_dome_click);
				break;
			case 2: // panel
				mUnfoldMode.setImageResource(R.drawable.pixproapp_common_lv_unfold_panel_click);
				break;
			case 5: // magic flat
				mUnfoldMode.setImageResource(R.drawable.pixproapp_common_lv_unfold_magicflat_click);
				break;
			case 4: // panorama
				mUnfoldMode.setImageResource(R.drawable.pixproapp_common_lv_unfold_panorama_click);
				break;
			case 1: // ring
				mUnfoldMode.setImageResource(R.drawable.pixproapp_common_lv_unfold_ring_click);
				break;
			default:
				mUnfoldMode.setImageResource(R.drawable.pixproapp_common_lv_unfold_front_click);
				break;
		}
	}
	
	/**
	 * The view-mode button is hidden in front mode. Every path that restores the controls calls
	 * this method, so the button stays hidden in that mode.
	 */
	private void Aof_UpdateUI_ViewMode(int unfoldMode){
		if(unfoldMode == 6){
			mViewMode.setVisibility(View.INVISIBLE);
		}else{
			mViewMode.setVisibility(View.VISIBLE);
			if(mIsViewUp){
				mViewMode.setImageResource(R.drawable.pixproapp_common_lv_viewmode_up_click);
			}else{
				mViewMode.setImageResource(R.drawable.pixproapp_common_lv_viewmode_down_click);
			}
		}
	}
	
	private void Aof_UpdateUI_ShowUnfoldModeList(){
		int orientation = getResources().getConfiguration().orientation;
		mUnfoldModeLstGroup.setVisibility(View.VISIBLE);
		// Phones in portrait use the vertical scroll list; landscape and tablets use the
		// horizontal one.
		if(orientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
			mUnfoldModeLstMain_P.setVisibility(View.VISIBLE);
			mUnfoldModeLstMain_L.setVisibility(View.GONE);
		}else{
			mUnfoldModeLstMain_P.setVisibility(View.GONE);
			mUnfoldModeLstMain_L.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds every list item from scratch, so a change of mode or orientation shows up the next
	 * time the list is opened.
	 */
	private void Aof_UpdateUI_CreateUnfoldModeList(){
		final int orientation = getResources().getConfiguration().orientation;
		mUnfoldModeLstContainer_P.removeAllViews();
		mUnfoldModeLstContainer_L.removeAllViews();
		int itemCount = UNFOLDEMODE_LIST.length;
		// The count used for sizing and for the background is capped at 6; with the six listed
		// modes it equals the list length.
		if(UNFOLDEMODE_LIST.length>6) itemCount = 6;
		int itemSize = getResources().getDrawable(R.drawable.commonapp_hover_front).getIntrinsicWidth();
		int itemGap = (int) getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
		// The list length is the item sizes plus the gaps between items. Example: 6 items of 96 px
		// with 12 px gaps gives 6*96 + 5*12 = 636 px.
		int listSize = (itemCount*itemSize)+((itemCount-1)*itemGap);
		
		LinearLayout listContainer = null;
		RelativeLayout.LayoutParams listLp = null;
		if(orientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
			listContainer = mUnfoldModeLstContainer_P;
			listLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , listSize);
			listLp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
			listLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			listLp.setMargins((int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L), 0, 0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_B));
			listLp.setMarginStart((int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L));
		}else{
			listContainer = mUnfoldModeLstContainer_L;
			listLp = new RelativeLayout.LayoutParams(listSize , RelativeLayout.LayoutParams.WRAP_CONTENT);
			listLp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			listLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			listLp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R), (int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_B));
			listLp.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
		}
		mUnfoldModeLstGroup.setLayoutParams(listLp);
		if(orientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
			// The background is chosen by item count and direction from the resource manager.
			mUnfoldModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListVerticalBg(itemCount));
		}else{
			mUnfoldModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(itemCount));
		}
		
		for(int i = 0 ;i<UNFOLDEMODE_LIST.length;++i){
			ImageView item = new ImageView(mContext);
			LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the first item has no leading gap. The others get the gap above them in the
			// vertical list or on the left in the horizontal one.
			if(i == 0){
				itemLp.setMargins(0, 0, 0, 0);
			}else {
				if(orientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
					itemLp.setMargins(0, itemGap, 0, 0);
				}else{
					itemLp.setMargins(itemGap, 0, 0, 0);
				}
			}
			// The mode code is kept in the view tag, and mItemSetUnfoldMode reads it back on
			// click.
			item.setTag(UNFOLDEMODE_LIST[i]);
			item.setOnClickListener(mItemSetUnfoldMode);
			// The item for the current mode uses the highlighted drawable.
			if(UNFOLDEMODE_LIST[i] == mExpMode){
				item.setImageResource(mUnfoldModeFocusDrawable.get(UNFOLDEMODE_LIST[i]));
			}else{
				item.setImageResource(mUnfoldModeDrawable.get(UNFOLDEMODE_LIST[i]));
			}
			listContainer.addView(item,itemLp);
		}
	}
	/**
	 * Both maps use the codes from UNFOLDEMODE_LIST; SparseIntArray.get returns 0 for a code that
	 * is absent.
	 */
	private void Aof_CreateUnfoldModeRes(){
		mUnfoldModeDrawable = new SparseIntArray();
		mUnfoldModeFocusDrawable = new SparseIntArray();
		mUnfoldModeDrawable.append(6,R.drawable.pixproapp_common_lv_unfoldmode_option_front_click);
		mUnfoldModeDrawable.append(0  ,R.drawable.pixproapp_common_lv_unfoldmode_option_dome_click);
		mUnfoldModeDrawable.append(5,R.drawable.pixproapp_common_lv_unfoldmode_option_indome_click);
		mUnfoldModeDrawable.append(2 ,R.drawable.pixproapp_common_lv_unfoldmode_option_panel_click);
		mUnfoldModeDrawable.append(4 ,R.drawable.pixproapp_common_lv_unfoldmode_option_panorama_click);
		mUnfoldModeDrawable.append(1 ,R.drawable.pixproapp_common_lv_unfoldmode_option_ring_click);
		
		mUnfoldModeFocusDrawable.append(6,R.drawable.commonapp_hover_front);
		mUnfoldModeFocusDrawable.append(0  ,R.drawable.commonapp_hover_dome);
		mUnfoldModeFocusDrawable.append(5,R.drawable.commonapp_hover_magicflat);
		mUnfoldModeFocusDrawable.append(2 ,R.drawable.commonapp_hover_seg);
		mUnfoldModeFocusDrawable.append(4 ,R.drawable.commonapp_hover_panorama);
		mUnfoldModeFocusDrawable.append(1 ,R.drawable.commonapp_hover_ring);
	}
	
	private void Aof_UpdateSupportState(long mSupportlist) {
		
	}
	
	
	/**
	 * The grabbed frame comes back through mLiveViewCallback.setThumbnail.
	 */
	private void Aof_UpdateUI_TakeAFrame(){
		if(mLiveView != null) mLiveView.generateThumbnail();
	}
	
	/**
	 * Besides hiding the whole OSD layer, mInRecording makes setThumbnail ignore grabbed frames
	 * until Aof_UpdateUI_ShowNormal.
	 */
	private void Aof_UpdateUI_ShowRecording(){
		mInRecording = true;
		mGlOsd.setVisibility(RelativeLayout.INVISIBLE);
	}
	
	private void Aof_UpdateUI_ShowNormal(){
		mInRecording = false;
		mGlOsd.setVisibility(RelativeLayout.VISIBLE);
	}
	
	/**
	 * Entering any menu hides the three controls. Leaving restores the thumbnail and the unfold
	 * button, and the view-mode button as Aof_UpdateUI_ViewMode decides.
	 */
	private void Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE funcMode){
		mCurFuncMenuMode = funcMode;
		if(mCurFuncMenuMode != FUNC_MENU_MODE.NONE){
			mThumbnail.setVisibility(View.INVISIBLE);
			mUnfoldMode.setVisibility(View.INVISIBLE);
			mViewMode.setVisibility(View.INVISIBLE);
		}else{
			mThumbnail.setVisibility(View.VISIBLE);
			mUnfoldMode.setVisibility(View.VISIBLE);
			Aof_UpdateUI_ViewMode(mExpMode);
		}
	}
	
	/**
	 * Sends the activity the request code tied to the open menu; NONE sends nothing.
	 */
	private void Aof_Check_FuncMenuState(){
		switch(mCurFuncMenuMode){
			case WB:
				mCallback.request_ActivityToDo(-2147481080, null, null);
				break;
			case SELFTIME:
				mCallback.request_ActivityToDo(-2147481078, null, null);
				break;
			case ISO:
				mCallback.request_ActivityToDo(-2147481076, null, null);
				break;
			case EV:
				mCallback.request_ActivityToDo(-2147481074, null, null);
				break;
			case SHUTTER:
				mCallback.request_ActivityToDo(-2147481072, null, null);
				break;
			case APERTURE:
				mCallback.request_ActivityToDo(-2147481069, null, null);
				break;
			case OPMODE:
				mCallback.request_ActivityToDo(-2147481082, null, null);
				break;
		}
	}

	/**
	 * A gesture becomes a drag once the finger moves more than 10 px on either axis from the down
	 * point; a drag suppresses tap capture on release. Example: down at (100,100) and a move to
	 * (108,105) is still a tap, while (112,100) is a drag.
	 */
	final float MOVE_OFFSET = 10f;
	float mFDown_X = 0; 
	float mFDown_Y = 0;
	boolean mIsMoveAction = false;
	View.OnTouchListener mLiveViewOnTouchListener = new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While the picker or a function menu is open, each touch event makes its
					// request and returns false, leaving the event unconsumed; no drag or capture
					// happens.
					if(mInSetUnfoldMode){
						// hide unfold mode list
						mCallback.request_ActivityToDo(-2147481084, null, null);
						return false;
					}
					if(mCurFuncMenuMode != FUNC_MENU_MODE.NONE){
						Aof_Check_FuncMenuState();
						return false;
					}
					
					float x = event.getX();
					float y = event.getY();
					boolean isPanorama = false;
					switch (event.getAction()) {
		            case MotionEvent.ACTION_UP:
		                v.performClick();
		                
		                // trigger capture on tap
		                if(mIsEnableTouchCapture && !mIsMoveAction && mCurOpMode != 64 && mCurOpMode != 8192)mCallback.request_ActivityToDo(-2147483492, null, null);
		                
		                break;
		            case MotionEvent.ACTION_DOWN:
		            	mFDown_X = x;
		            	mFDown_Y = y;
		            	mIsMoveAction = false;
		            	break;
		            case MotionEvent.ACTION_MOVE:
		            	
		                // Deltas are measured from the last recorded event. The record is also
		                // updated on ACTION_DOWN, so the first move is measured from the down
		                // point.
		                float moveX = x - mPreviousX;
		                float moveY = y - mPreviousY;
		                
		                if(Math.abs((x-mFDown_X)) > MOVE_OFFSET || Math.abs((y-mFDown_Y)) > MOVE_OFFSET)mIsMoveAction = true;
		                
		                IAofExpander.LimitPos xlp = new IAofExpander.LimitPos();
		    	        IAofExpander.LimitPos ylp = new IAofExpander.LimitPos();
		    	        // A drag has no effect until the live view has been created by
		    	        // request 0.
		    	        if(mLiveView == null) break;
		    	        mLiveView.getLimitedPos(xlp, ylp);
		    	        
		    	        // Front mode (6) has no case, so its angles stay the same but are still
		    	        // sent. Panorama resets Y to 0, and panel and panorama wrap X. Example: a
		    	        // 50 px downward drag in ring mode adds 50 * 0.2 = 10 to mAngleY.
		    	        switch(mExpMode){
		                	case 0: // dome
		                		mAngleX += (moveX*DOME_TOUCH_SCALE_FACTOR_X);
		                		mAngleY += (-moveY*DOME_TOUCH_SCALE_FACTOR_Y);
		                		break;
		                	case 2: // panel
		                		mAngleX += (moveX*PANEL_TOUCH_SCALE_FACTOR_X);
		                		mAngleY += (moveY*PANEL_TOUCH_SCALE_FACTOR_Y);
		                		isPanorama = true;
		                		break;
		                	case 1: // ring
		                		mAngleX += (moveX*RING_TOUCH_SCALE_FACTOR_X);
		                		mAngleY += (moveY*RING_TOUCH_SCALE_FACTOR_Y);
		                		break;
		                	case 4: // panorama
		                		mAngleX += (moveX*PANORAMA_TOUCH_SCALE_FACTOR_X);
		                		mAngleY = 0;
		                		isPanorama = true;
		                		break;
		                	case 5: // magic flat
		                		mAngleX += (-moveX*INDOME_TOUCH_SCALE_FACTOR_X);
		                		mAngleY += (moveY*INDOME_TOUCH_SCALE_FACTOR_Y);
		                		break;
		                }    

		                // Same wrap-or-clamp rule as setViewPosition, applied to the limits read
		                // for this event.
		                if(mAngleX < xlp.min) {
		                	mAngleX = (isPanorama)?xlp.max:xlp.min;	
		                }else if(mAngleX > xlp.max) {
		                	mAngleX = (isPanorama)?xlp.min:xlp.max;
		                }
		                
		                if(mAngleY < ylp.min) {
		                	mAngleY = ylp.min;
		                }else if(mAngleY > ylp.max){
		                	mAngleY = ylp.max; 
		                }
		            	
		            	
		                if(mLiveView != null) mLiveView.setViewPosition(mAngleX, mAngleY);
		                break;
					}
					// Reached by every event that was not dropped earlier, including the break
					// when the live view is null, so the deltas stay continuous.
					mPreviousX = x;
					mPreviousY = y;
					return true;
				}
	};
	
	AofLvLoadLatestThumbnail.IAofLoadThumbState mAofLoadThumbState = new AofLvLoadLatestThumbnail.IAofLoadThumbState() {
	
		@Override
		public void onPreExecute() {
		}
	
		@Override
		public void onDownloadFinish(Bitmap bitmap) {
			// The old thumbnail bitmap is released before it is replaced; a null download result
			// leaves the view empty.
			Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mThumbnail);
			if(bitmap != null){
				mThumbnail.setImageBitmap(Aof_CommonUtilities.getCommonUilitesInstance().createCircleBitmap(bitmap));
			}else{
				mThumbnail.setImageDrawable(null);
			}
		}

		@Override
		public void checkFileType(boolean isKnowType) {
		}
	
		@Override
		public void onCancelled() {
		}
	};
	
	AofLiveView.LiveViewCallback mLiveViewCallback = new AofLiveView.LiveViewCallback() {
		
		@Override
		public void setThumbnail(Bitmap bitmap) {
			// ThumbnailUtils.extractThumbnail center-crops the grab to mThumbSize square before it
			// is made circular; grabs that arrive during recording are ignored.
			if(bitmap != null && mInRecording == false){
				Bitmap b = ThumbnailUtils.extractThumbnail(bitmap, mThumbSize, mThumbSize);
				Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mThumbnail);
				mThumbnail.setImageBitmap(Aof_CommonUtilities.getCommonUilitesInstance().createCircleBitmap(b));
			}
		}
		
		@Override
		public void disconnect() {
		}

		// The live view reports its real position. Storing it in both the angles and the previous
		// values keeps later drags and re-positioning in line with what is shown.
		@Override
		public void Aof_SetRealViewPosition(float mX, float mY) {
			mAngleX = mX;
			mAngleY = mY;
			mPreviousX = mAngleX;
			mPreviousY = mAngleY;
		}
	};
	
	View.OnClickListener mToSetUnfoldMode = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The list is built before the activity is asked; event 103 in requestToDo makes it
			// visible.
			Aof_UpdateUI_CreateUnfoldModeList();
			// show unfold mode list
			mCallback.request_ActivityToDo(-2147481085, null, null);
		}
	};
	
	private View.OnClickListener mItemSetUnfoldMode = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag holds the boxed mode code set in Aof_UpdateUI_CreateUnfoldModeList. The
			// choice goes to the activity, and the fragment itself does not change mExpMode here.
			int unfoldmode = (int) ((ImageView)v).getTag();
			Bundle para = new Bundle();
			para.putInt("aofFrg.paravalue.unfoldmode", unfoldmode);
			// set unfold mode
			if(mCallback != null) mCallback.request_ActivityToDo(-2147483647, para, null);
			// hide unfold mode list
			mCallback.request_ActivityToDo(-2147481084, null, null);
		}
	};
	
	View.OnClickListener mToSetViewMode = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Flips the flag, then updates the icon and pushes the inverted flag with the current
			// angles to the live view.
			mIsViewUp = !mIsViewUp;
			Aof_UpdateUI_ViewMode(mExpMode);
			Aof_ChangeViewMode(mIsViewUp);
		}
	};
	
	View.OnClickListener mGoToPlayBack = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {		
			// switch from live view to playback
			mCallback.request_ActivityToDo(-2147483642, null, null);
		}
	};
	
	/**
	 * A touch down inside the list removes a pending timeout that would hide it. Returning false
	 * keeps scrolling and item clicks working.
	 */
	private View.OnTouchListener mUnfoldModeContainerOnTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
	            case MotionEvent.ACTION_UP:
	                v.performClick();
	                break;
	            case MotionEvent.ACTION_DOWN:
	            	mInternalHandler.removeCallbacks(mSetUnfoldModeTimeOut);
	            	break;
	            case MotionEvent.ACTION_MOVE:
	                break;
			}
			return false;
		}
	};
	
	/**
	 * When run, it asks the activity to hide the list; event 104 and onStop remove it.
	 */
	private Runnable mSetUnfoldModeTimeOut = new Runnable() {
		
		@Override
		public void run() {
			// hide unfold mode list
			mCallback.request_ActivityToDo(-2147481084, null, null);
		}
	};
	

	/**
	 * Dispatches events from the activity. Events 0, 5, 10, 11 and 92 read from parameter and need
	 * it non-null, and codes with no case are ignored.
	 */
	@Override
	public void requestToDo(int event, Bundle parameter, Object Attachment) {
		switch(event){
			case 0: // start live view
				String lvurl = parameter.getString("AofFrg.lvurl");
				mExpMode = parameter.getInt("aofFrg.paravalue.unfoldmode");
				
				Aof_CreateLiveView(lvurl, mExpMode);
				// In front mode the aspect ratio is read from the start bundle, and
				// Aof_ChangeExpMode runs again. That re-applies the front defaults to a live view
				// that already exists.
				if(mExpMode == 6){
					mCurAspectRatio = parameter.getFloat("aofFrg.paravalue.aspectratio");
					Aof_ChangeExpMode(mExpMode);
				}
				
				break;
			case 1: // stop live view
				Aof_StopLiveView();
				break;
			case 5: // load latest thumbnail
				Aof_toDownLoadLatestTHM(parameter.getString("AofFrg.thumburl"), parameter.getString("AofFrg.thumbip"), parameter.getString("AofFrg.thumbencrypty"));
				break;
			case 601: // clear thumbnail
				Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mThumbnail);
				mThumbnail.setImageDrawable(null);
				break;
			// Hides the controls but leaves the OSD layer visible; event 14 brings them back and
			// keeps the front-mode rule for the view-mode button.
			case 13: // hide OSD temporarily
				mThumbnail.setVisibility(View.INVISIBLE);
				mUnfoldMode.setVisibility(View.INVISIBLE);
				mViewMode.setVisibility(View.INVISIBLE);
				break;
			case 14: // show OSD again
				mThumbnail.setVisibility(View.VISIBLE);
				mUnfoldMode.setVisibility(View.VISIBLE);
				Aof_UpdateUI_ViewMode(mExpMode);
				break;				
			case 10: // parameter update
				Aof_UpdateParameterInfo(parameter);
				break;
			case 11: // state update
				Aof_UpdateDeviceStateInfo(parameter);
				break;
			case 9: // take a frame
				Aof_UpdateUI_TakeAFrame();
				break;
			case 20:
			case 22:
				mGlOsd.setVisibility(View.INVISIBLE);
				break;
			// Along with showing the OSD layer, this closes any open function menu; onStop uses
			// event 21 for that.
			case 21:
			case 23:
				if(mCurFuncMenuMode != FUNC_MENU_MODE.NONE){
					Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.NONE);
				}
				mGlOsd.setVisibility(View.VISIBLE);
				break;
			case 24:
			case 25:
				Aof_UpdateUI_ShowRecording();
				break;
			case 26:
				Aof_UpdateUI_ShowNormal();
				break;
			// Odd events 105 to 117 open a function menu, and even events 106 to 118 close it.
			case 117:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.APERTURE);
				break;
			case 115:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.SHUTTER);
				break;
			case 113:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.EV);
				break;
			case 111:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.ISO);
				break;
			case 109:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.SELFTIME);
				break;
			case 107:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.WB);
				break;
			case 105:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.OPMODE);
				break;
			case 106:
			case 108:
			case 110:
			case 112:
			case 114:
			case 116:
			case 118:
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.NONE);
				break;
			// Besides showing the list, this hides the three controls and sets mInSetUnfoldMode,
			// so live-view touches then ask the activity to hide the list.
			case 103: // show unfold mode list
				Aof_UpdateUI_ShowUnfoldModeList();
				mThumbnail.setVisibility(View.INVISIBLE);
				mUnfoldMode.setVisibility(View.INVISIBLE);
				mViewMode.setVisibility(View.INVISIBLE);
				mInSetUnfoldMode = true;
				break;
			case 104: // hide unfold mode list
				mUnfoldModeLstGroup.setVisibility(View.INVISIBLE);
				mThumbnail.setVisibility(View.VISIBLE);
				mUnfoldMode.setVisibility(View.VISIBLE);
				Aof_UpdateUI_ViewMode(mExpMode);
				mInSetUnfoldMode = false;
				// Cancels a pending timeout so it cannot ask to hide the list again later.
				mInternalHandler.removeCallbacks(mSetUnfoldModeTimeOut);
				break;
			case 92: // set touch capture enable state
				mIsEnableTouchCapture = parameter.getBoolean("aofFrg.touchcapture.enable.state");
				break;
		}
	}
	
	/**
	 * Function menus that hide the controls; Aof_Check_FuncMenuState maps each one except NONE to
	 * a request code for the activity.
	 */
	private static enum FUNC_MENU_MODE{
		NONE,
		WB,
		SELFTIME,
		ISO,
		EV,
		SHUTTER,
		APERTURE,
		OPMODE	
	}
}
