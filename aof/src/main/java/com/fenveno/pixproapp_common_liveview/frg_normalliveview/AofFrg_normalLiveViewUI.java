/*
 * Shows a camera's MJPEG live view inside an Android Fragment and turns touches on it into
 * requests sent to the hosting activity through IRequest_ActivityToDo: tap-to-focus, touch
 * capture, pinch or button zoom, field-of-view selection and opening playback. The activity drives
 * the UI back through requestToDo, whose request codes set the shared mode flags (zoom, recording,
 * function menu, FOV list) that the touch listeners read before deciding what to send. A
 * background MJHttpTask opens the stream with retries and hands it to the MjpegView, while
 * AofLvLoadLatestThumbnail fetches the latest thumbnail on the same single-thread executor. One
 * Handler carries the delayed runnables that hide the focus mark, stop zoom and leave zoom state,
 * and onStop clears them all together with the registration.
 */
package com.fenveno.pixproapp_common_liveview.frg_normalliveview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenveno.pixproapp_common_liveview.AofLvLoadLatestThumbnail;
import com.fenveno.pixproapp_common_liveview.Aof_CommonUtilities;
import com.fenveno.pixproapp_common_liveview.Aof_LogCat;
import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.fenveno.pixproapp_common_liveview.resourece_map.Aof_ResManager;
import com.arcsoft.aofmediaplus.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AofFrg_normalLiveViewUI extends Fragment implements IRequest_FragmentToDo
{
	final String TAG = "[AofFrg_normalLiveViewUI]";
	/**
	 * Frame buffer size passed to MjpegInputStream.create for every connection attempt.
	 */
	final int MjFrameBuf = 400000 ;
	/**
	 * One worker thread, so the live-view connect task and the thumbnail download run one after
	 * the other, never at the same time.
	 */
	final int DOWNLOAD_THREAD_COUNT = 1;
	final long TIMEOUT_3000 = 3000;
	final long TIMEOUT_4000 = 4000;
	
	/**
	 * Single shared instance handed out by getInstance and cleared only by delInstance.
	 */
	private static AofFrg_normalLiveViewUI mAofFrg_normalLiveViewUI = null;

	/**
	 * Intrinsic width of the no-image drawable, used both as the thumbnail view size and as the
	 * decode size for downloaded and captured thumbnails.
	 */
	private int mThumbSize ;
	private FrameLayout mLivewArea = null;
	private MjpegView m_mjView = null;
	
	private RelativeLayout mZoomGroup = null;
	private ImageView mZoomTele = null;
	private ImageView mZoomWide = null;
	private TextView mZoomRate = null;
	private ImageView mFocusState = null;
	private ImageView mThumbnail = null;
	
	ImageView mTempThumbnailForDV122 = null;
	private FrameLayout mFovLstGroup = null;
	private ScrollView mFovLstMain_P = null;
	private HorizontalScrollView mFovLstMain_L = null;
	private LinearLayout mFovLstContainer_P = null;
	private LinearLayout mFovLstContainer_L = null;
	private ImageView mFovMode = null;
	/**
	 * Map FOV values 1, 2, 4 and 8 to their normal and selected list-button drawables; filled in
	 * onCreate.
	 */
	private SparseIntArray mFovDrawable = null;
	private SparseIntArray mFovFocusDrawable = null;
	/**
	 * True while the FOV option list is shown; set by request 103 and cleared by 104.
	 */
	private boolean mInSetFov_ForDV122 = false;
	
	private MjpegInputStream m_LV_Source = null;
	private MJHttpTask m_mjhTask = null;
	
	private AofLvLoadLatestThumbnail mAofLvLoadLatestThumbnail = null ;
	private Context mContext = null ;
	private Handler mInternalHandler = null;
	private ScaleGestureDetector mZoomDetector = null;
	
	/**
	 * Starts at 64, one of the two modes in which onFocusTouch sends neither focus nor
	 * touch-capture requests, so taps do neither until parameter info reports another mode.
	 */
	private int mCurOpMode = 64 ;
	private int mCurFovValue_ForDV122 = 1; //1: wide
	private boolean mIsContinueZoom = false ;
	private boolean mInZoomState = false;
	private boolean mInRecording = false;
	private boolean mTouchFocusOn = false ; 
	private boolean mIsEnableTouchCapture = false;
	/**
	 * Cleared when a zoom update reports type 0; nothing in this class sets it back to true, so
	 * pinch detection stays off for the rest of the instance.
	 */
	private boolean mCanZoom = true ;
	private FUNC_MENU_MODE mCurFuncMenuMode = FUNC_MENU_MODE.NONE ;
	private boolean mIsTable = false;
	private boolean mIsDV122Model = false ;
	
	/**
	 * Reuses the static instance if one exists: the support value is written back into its
	 * arguments and applied at once, so the flag is current even before onCreateView reads the
	 * arguments again.
	 */
	public static AofFrg_normalLiveViewUI getInstance(long value){
		if( mAofFrg_normalLiveViewUI == null ){
			mAofFrg_normalLiveViewUI = new AofFrg_normalLiveViewUI();
			Bundle bundle = new Bundle();
			bundle.putLong("aofFrg.parameter.supportlist.value", value );
			mAofFrg_normalLiveViewUI.setArguments(bundle);
		}else{
			mAofFrg_normalLiveViewUI.getArguments().putLong("aofFrg.parameter.supportlist.value", value );
			mAofFrg_normalLiveViewUI.Aof_UpdateSupportState(value);
		}
		return mAofFrg_normalLiveViewUI;
	}
		
	public static void delInstance(){
		mAofFrg_normalLiveViewUI = null;
	}
	
	/**
	 * Only bit 1 of the support value matters: value & 2 is either 0 or 2, so the test is true
	 * exactly when that bit is set, e.g. 6 gives 2 (DV122 flag on) and 5 gives 0 (flag off).
	 */
	private void Aof_UpdateSupportState(long value){
		if(( value & 2L ) > 1 ){
			mIsDV122Model = true ;
		}else{
			mIsDV122Model = false ;
		}
	}
	
	public AofFrg_normalLiveViewUI()
	{
		
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		Aof_LogCat.flow_d(TAG,"onAttach");
		super.onAttach(activity);
        try {
            mCallback = (IRequest_ActivityToDo)activity;
            mContext = activity ;
        } catch (ClassCastException e) {
            // Rethrows with the activity name so the failure states which interface the host is
            // missing.
            throw new ClassCastException(activity.toString()
                    + " must implement IRequest_ActivityToDo");
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Aof_LogCat.flow_d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		// Reading the size here, before any view exists, lets Aof_ReLocateUIPosition and the
		// download code use it from onStart on.
		mThumbSize = getResources().getDrawable(R.drawable.commonapp_playback_no_image).getIntrinsicWidth() ;
		mZoomDetector = new ScaleGestureDetector(mContext, mOnScaleGestureListener);
		// The FOV drawable maps must exist before the FOV list can be built on a click or
		// configuration change.
		Aof_CreateFovRes_ForDV122();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		Aof_LogCat.flow_d(TAG,"onCreateView");
		View mFrg_normalLiveViewUI = inflater.inflate(R.layout.pixproapp_common_lv_frgui_surfaceview, container, false);
		mLivewArea = (FrameLayout)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_liveview_lvarea);
		m_mjView = (MjpegView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_liveview_streamview);
		mZoomGroup = (RelativeLayout)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_zoom_group);
		mZoomTele = (ImageView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_tele);
		mZoomWide = (ImageView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_wide);
		mZoomRate = (TextView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_zoomrate);
		mFocusState = (ImageView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_focus_state);
		mThumbnail = (ImageView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_thumbnail);
		mZoomGroup.setVisibility(View.INVISIBLE);
		mZoomRate.setVisibility(View.INVISIBLE);
		
		mTempThumbnailForDV122 = (ImageView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_thumbnail_for_DV122);
		mTempThumbnailForDV122.setVisibility(View.INVISIBLE);
		mFovLstGroup = (FrameLayout)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_group_for_DV122);
		mFovLstMain_P = (ScrollView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_portrait_main_for_DV122);
		mFovLstMain_L = (HorizontalScrollView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_landspcape_main_for_DV122);
		mFovLstContainer_P = (LinearLayout)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_portrait_container_for_DV122);
		mFovLstContainer_L = (LinearLayout)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_landspcape_container_for_DV122);
		mFovMode = (ImageView)mFrg_normalLiveViewUI.findViewById(R.id.pixproapp_lv_frgui_fovmode_for_DV122);
		
		mFovLstGroup.setVisibility(View.INVISIBLE);
		mFovLstContainer_P.setOnTouchListener(mUnfoldModeContainerOnTouch_ForDV122);
		// The listener cancels the FOV timeout on touch down so the list stays open while the user
		// is touching it.
		mFovLstContainer_P.setOnTouchListener(mUnfoldModeContainerOnTouch_ForDV122);
		mFovMode.setOnClickListener(mToSetFovMode_ForDV122);
		
		// All taps and pinches on the live-view area go through mOnFocusTouch, which also feeds
		// the scale detector.
		mLivewArea.setOnTouchListener(mOnFocusTouch);
		mZoomTele.setOnTouchListener(mOnZoomTeleTouch);
		mZoomWide.setOnTouchListener(mOnZoomWideTouch);
		mThumbnail.setOnClickListener(mGoToPlayBack);
		Bundle bundle = getArguments();
		// The support flag is read again from the arguments here, so a value changed through
		// getInstance before the view was created is still applied.
		Aof_UpdateSupportState(bundle.getLong("aofFrg.parameter.supportlist.value"));
		return mFrg_normalLiveViewUI;
	}
	
	@Override
	public void onStart(){
		Aof_LogCat.flow_d(TAG,"onStart");
		super.onStart();
		// The tablet flag must be read before Aof_ReLocateUIPosition, which picks its layout
		// branch from it.
		mIsTable = getResources().getBoolean(R.bool.isTablet);
		Aof_ReLocateUIPosition();
		/*************** Regist Callback **************/
		mCallback.registLVCallBack(this);
		// A new Handler per start; onStop removes every pending callback from it, so runnables
		// posted before a stop never reach the views afterwards.
		mInternalHandler = new Handler();
		Bundle touchfocus = mCallback.request_ActivityToDo(-2147480591, null, null);
		// Each of these queries returns a Bundle whose boolean is used without a null check,
		// unlike the three queries below.
		mTouchFocusOn = touchfocus.getBoolean("aofFrg.touchfocus.enable.state");
		Bundle touchcapture = mCallback.request_ActivityToDo(-2147480589, null, null);
		mIsEnableTouchCapture = touchcapture.getBoolean("aofFrg.touchcapture.enable.state");
		
		/*************** Update LiveView UI Info **************/
		Bundle paraInfo = mCallback.request_ActivityToDo(-2147480831,null,null);
		if( paraInfo != null ){
			Aof_UpdateParameterInfo(paraInfo);
		}
		Bundle deviceStateInfo = mCallback.request_ActivityToDo(-2147480830,null,null);
		if( deviceStateInfo != null ){
			// mIsFromBoot is true only around this call, so only the start-up device state decides
			// between the recording and the normal layout; later state updates through requestToDo
			// 11 leave that choice alone.
			mIsFromBoot = true ;
			Aof_UpdateDeviceStateInfo(deviceStateInfo);
			mIsFromBoot = false ;
		}
		Bundle thumbInfo = mCallback.request_ActivityToDo(-2147480828, null, null);
		
		// The latest thumbnail is fetched at start only when the DV122 flag is off.
		if(thumbInfo != null && !mIsDV122Model ){
			Aof_toDownLoadLatestTHM(thumbInfo.getString("AofFrg.thumburl"),thumbInfo.getString("AofFrg.thumbip"),thumbInfo.getString("AofFrg.thumbencrypty"));
		}
	}
	
	@Override
	public void onResume(){
		Aof_LogCat.flow_d(TAG,"onResume");
		super.onResume();
		// Keeps the RTL flag current so the focus-mark position can be re-based in
		// Aof_UpdateTouchFocusState.
		mIsRTL = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Aof_LogCat.flow_d(TAG,"onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		// Layout rules depend on orientation, so they are rebuilt first; an open FOV list is then
		// rebuilt and shown again because the portrait and landscape lists use different
		// containers.
		Aof_ReLocateUIPosition();	
		if(mInSetFov_ForDV122){
			Aof_UpdateUI_CreateFovList_ForDV122();
			Aof_UpdateUI_ShowFovList_ForDV122();
		}
	}
	
	@Override
	public void onPause(){
		Aof_LogCat.flow_d(TAG,"onPause");
		super.onPause();
	}
	
	@Override
	public void onStop(){
		Aof_LogCat.flow_d(TAG,"onStop");
		super.onStop();
		// shutdownNow interrupts a running connect or download and drops the pool; the next use
		// creates a new one.
		Aof_CancelDownloadThread();
		if( mFocusState.getVisibility() == View.VISIBLE ){
			mFocusState.setVisibility(View.INVISIBLE);
		}
		// Leaving the FOV list, a function menu or zoom state goes through requestToDo so the same
		// flags and visibilities are reset as when the activity asks for it; zoom state is only
		// left here when no menu is active.
		if(mInSetFov_ForDV122){
			requestToDo(104,null,null);
		}
		if( mCurFuncMenuMode != FUNC_MENU_MODE.NONE ){
			requestToDo(14,null,null);
		}else if( mInZoomState ){
			requestToDo(102,null,null);			
		}
		mTempThumbnailForDV122.setVisibility(View.INVISIBLE);
		mThumbnail.setVisibility(View.VISIBLE);
		
		// Unregistering before clearing the handler stops new requests from the activity while
		// pending UI runnables are being dropped.
		mCallback.unRegistLVCallBack(this);
		mInternalHandler.removeCallbacksAndMessages(null);
	}
	@Override
	public void onDestroy(){
		Aof_LogCat.flow_d(TAG,"onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach(){
		Aof_LogCat.flow_d(TAG,"onDetach");
		// Frees the thumbnail bitmap when the fragment leaves its activity.
		Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mThumbnail);
		super.onDetach();
	}
	
/*************** Download Thread Part Start ***************/
	private ExecutorService m_DownLoadThreadPool = null;
	/**
	 * Creates the pool on first use inside a double-checked block and otherwise returns the
	 * existing one; both MJHttpTask and the thumbnail loader are queued on it.
	 */
	private ExecutorService Aof_CreateDownloadThread(){
		if ( m_DownLoadThreadPool == null ){
			synchronized (ExecutorService.class) {
				if( m_DownLoadThreadPool == null ){
					m_DownLoadThreadPool = Executors.newFixedThreadPool(DOWNLOAD_THREAD_COUNT);
				}
			}
		}
		return m_DownLoadThreadPool ;
	}
	/**
	 * After this the field is null, so the next Aof_CreateDownloadThread call builds a fresh pool.
	 */
	private synchronized void Aof_CancelDownloadThread(){
		if( m_DownLoadThreadPool != null ){
			m_DownLoadThreadPool.shutdownNow();
			m_DownLoadThreadPool = null ;
		}
	}
/*************** Download Thread Part End ***************/	
	
	public void Aof_StartPlayMJPEG(){
		// Playback starts only after MJHttpTask has stored a stream and the view exists; otherwise
		// the call does nothing.
		if( m_LV_Source == null )
			return ;
		if( m_mjView == null )
			return ;
		m_mjView.setDisplayMode(4);
		m_mjView.setSource(m_LV_Source);
	}
	public void Aof_StopPlayMJPEG(){
		if( m_mjView != null ){
			m_mjView.OnlyStopShowMJpg();
		}
	}

	/**
	 * Display of frames is stopped before the stream is closed and stopped, so the view is no
	 * longer showing from a stream that is going away.
	 */
	public void Aof_StopMJPEGHttpConnect(){
		//first make check stop.
		Aof_StopPlayMJPEG();
		//then close source
		if( m_LV_Source != null ){
			try {
				m_LV_Source.close();
			} catch (IOException e) {
				// A failed close is only logged; stop() still runs and the field is still cleared,
				// so Aof_StartPlayMJPEG does nothing until a new connection succeeds.
				e.printStackTrace();
			}
			m_LV_Source.stop();
			m_LV_Source = null ;
		}
	}
	
	private void Aof_toDownLoadLatestTHM(String remoteLatestThm, String ip, String key) {
		Aof_LogCat.flow_i(TAG,"Aof_toDownLoadLatestTHM");
		mAofLvLoadLatestThumbnail = null;
		// A new loader is built for each request, decoding to mThumbSize square and reporting
		// through mAofLoadThumbState.
		mAofLvLoadLatestThumbnail = new AofLvLoadLatestThumbnail(ip, key,mThumbSize, mThumbSize, mAofLoadThumbState);
		mAofLvLoadLatestThumbnail.executeOnExecutor(Aof_CreateDownloadThread(), remoteLatestThm);
	}

	/**
	 * Rebuilds the layout parameters of the overlay views from scratch for tablet, phone landscape
	 * or phone portrait. Both setMargins and setMarginEnd/Start are applied so the margins follow
	 * the layout direction.
	 */
	private void Aof_ReLocateUIPosition(){
		int mRotate = getResources().getConfiguration().orientation ;
		RelativeLayout.LayoutParams zoomGp_P = null ;
		RelativeLayout.LayoutParams zoomRate_P = null;
		RelativeLayout.LayoutParams thumbnail_P = null;
		RelativeLayout.LayoutParams fovMode_P = null;
		RelativeLayout.LayoutParams temp_thumbnail_P = null;
		
		zoomGp_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
		zoomRate_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);			
		thumbnail_P = new RelativeLayout.LayoutParams(mThumbSize, mThumbSize);
		fovMode_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		temp_thumbnail_P = new RelativeLayout.LayoutParams(mThumbSize, mThumbSize);
		// The tablet branch uses one arrangement for both orientations and leaves the layout of
		// the FOV button and FOV list group untouched.
		if( mIsTable ){	
			zoomGp_P.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			zoomGp_P.addRule(RelativeLayout.ALIGN_PARENT_END);
			zoomGp_P.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_B));
			zoomGp_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_R));
			mZoomGroup.setLayoutParams(zoomGp_P);
			
			zoomRate_P.addRule(RelativeLayout.ALIGN_START, R.id.pixproapp_lv_frgui_zoom_group);					
			zoomRate_P.addRule(RelativeLayout.ABOVE, R.id.pixproapp_lv_frgui_zoom_group);					
			zoomRate_P.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomrate_margin_B));
			mZoomRate.setLayoutParams(zoomRate_P);
			
			thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_END);
			thumbnail_P.setMargins(0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_T), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R), 0);
			thumbnail_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R));
			mThumbnail.setLayoutParams(thumbnail_P);
			
			temp_thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			temp_thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_END);
			temp_thumbnail_P.setMargins(0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_T), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R), 0);
			temp_thumbnail_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
			mTempThumbnailForDV122.setLayoutParams(temp_thumbnail_P);
		}else{
			// Phone landscape places the thumbnail at the top end and the FOV button at the bottom
			// end.
			if( mRotate == Configuration.ORIENTATION_LANDSCAPE ){
				zoomGp_P.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
				zoomGp_P.addRule(RelativeLayout.ALIGN_PARENT_END);		
				zoomGp_P.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_B));
				zoomGp_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_R));
				
				zoomRate_P.addRule(RelativeLayout.ALIGN_START, R.id.pixproapp_lv_frgui_zoom_group);					
				zoomRate_P.addRule(RelativeLayout.ABOVE, R.id.pixproapp_lv_frgui_zoom_group);					
				zoomRate_P.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomrate_margin_B));
				
				thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_TOP);					
				thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_END);					
				thumbnail_P.setMargins(0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_T), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R), 0);
				thumbnail_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R));
				
				temp_thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				temp_thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_END);
				temp_thumbnail_P.setMargins(0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_T), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R), 0);
				temp_thumbnail_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
			

				fovMode_P.addRule(RelativeLayout.ALIGN_PARENT_END);
				fovMode_P.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				fovMode_P.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_B));
				fovMode_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
				
			}else{
				zoomGp_P.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
				zoomGp_P.addRule(RelativeLayout.ALIGN_PARENT_END);		
				zoomGp_P.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_B));
				zoomGp_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomgp_margin_R));
				
				zoomRate_P.addRule(RelativeLayout.ALIGN_START, R.id.pixproapp_lv_frgui_zoom_group);					
				zoomRate_P.addRule(RelativeLayout.ABOVE, R.id.pixproapp_lv_frgui_zoom_group);					
				zoomRate_P.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_zoomrate_margin_B));
				
				thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					
				thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_END);					
				thumbnail_P.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_B));
				thumbnail_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_R));

				temp_thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					
				temp_thumbnail_P.addRule(RelativeLayout.ALIGN_PARENT_END);					
				temp_thumbnail_P.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_B));
				temp_thumbnail_P.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_R));
				
				fovMode_P.addRule(RelativeLayout.ALIGN_PARENT_START);
				fovMode_P.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				fovMode_P.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_B));
				fovMode_P.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L));
				
			}
			mZoomGroup.setLayoutParams(zoomGp_P);
			mZoomRate.setLayoutParams(zoomRate_P);
			mThumbnail.setLayoutParams(thumbnail_P);
			mTempThumbnailForDV122.setLayoutParams(temp_thumbnail_P);
			mFovMode.setLayoutParams(fovMode_P);
			// The FOV list group shares the FOV button's parameters until
			// Aof_UpdateUI_CreateFovList_ForDV122 gives it its own size.
			mFovLstGroup.setLayoutParams(fovMode_P);
		}
	}

	/**
	 * The captured frame arrives asynchronously in mOnthumbLoaderListener, scaled to the thumbnail
	 * size.
	 */
	private void Aof_UpdateUI_TakeAFrame(){
		if( m_mjView != null ){
			m_mjView.takeOneFrame(mOnthumbLoaderListener, mThumbSize, mThumbSize);
		}
	}
	/**
	 * Picks what to do from the state id in the bundle; rotation comes from the same bundle key in
	 * cases 14 and 0.
	 */
	private void Aof_UpdateDeviceStateInfo(Bundle bundle){
		int mStateID = bundle.getInt("aofFrg.stateid");
		switch (mStateID) {
		case 14:
			m_mjView.SetMjpegRotation(bundle.getInt("aofFrg.state.eporientation"));
			break;
		case 0:
			m_mjView.SetMjpegRotation(bundle.getInt("aofFrg.state.eporientation"));
			// falls through to read the record time
		case 16:
			long recordtime = bundle.getLong("aofFrg.state.totalrecordtime");
			// Below only for init.
			if( mIsFromBoot ){
				// A total record time of -1 means the normal layout; any value from 0 up shows the
				// recording layout, e.g. -1 shows normal and 0 shows recording.
				if(recordtime > -1 ){
					Aof_UpdateUI_ShowRecording();
				}else{
					Aof_UpdateUI_ShowNormal();
				}
			}
			break;
		default:
			break;
		}		
	}
	/**
	 * Info id 0 carries every field at once (mode, FOV and zoom), while ids 18, 13 and 5 each
	 * update just one of them; ids not listed are ignored.
	 */
	private void Aof_UpdateParameterInfo(Bundle infoBundle) {
		int mInfoID = infoBundle.getInt("aofFrg.infoid");
		switch (mInfoID) {
		case 0:
			// The mode is sent as a long and narrowed to int; onFocusTouch compares it with 8192
			// and 64.
			mCurOpMode = (int)(infoBundle.getLong("aofFrg.paravalue.opmode"));
			mCurFovValue_ForDV122 = infoBundle.getInt("aofFrg.paravalue.fov");
			Aof_UpdateUI_FOV(mCurFovValue_ForDV122);
			Aof_UpdateUI_ZoomRate(infoBundle);
			break;
		case 18:
			mCurOpMode = (int)(infoBundle.getLong("aofFrg.paravalue.opmode"));
			break;
		case 13:
			mCurFovValue_ForDV122 = infoBundle.getInt("aofFrg.paravalue.fov");
			Aof_UpdateUI_FOV(mCurFovValue_ForDV122);
			break;
		case 5:
			Aof_UpdateUI_ZoomRate(infoBundle);
			break;
		default:
			//Do nothing...
			break;
		}
	}
	
	/**
	 * Sets the tele button's visibility, the zoom-rate text and mCurZoomStep from one zoom bundle.
	 */
	private void Aof_UpdateUI_ZoomRate(Bundle bundle){
		int type = bundle.getInt("aofFrg.paravalue.zoom.type");
		int opt_zoom_step = bundle.getInt("aofFrg.paravalue.zoom.opt.step");
		int dig_zoom_step = bundle.getInt("aofFrg.paravalue.zoom.dig.step");
		int cur_opt_zoom_step = bundle.getInt("aofFrg.paravalue.zoom.opt.curstep");
		int cur_dig_zoom_step = bundle.getInt("aofFrg.paravalue.zoom.dig.curstep");
		long mCurValue = bundle.getLong("aofFrg.paravalue.zoom.value");
		Aof_LogCat.data_i(TAG, "(ZoomType, opt_step, dig_step, cur_opt_step, cur_dig_step, cur_value) = " + "(" + type + "," + opt_zoom_step + "," + dig_zoom_step
				+ "," + cur_opt_zoom_step + "," + cur_dig_zoom_step
				+ "," + mCurValue +")");
		if(0 == type){
			mCanZoom = false;
		}
		// Tele is hidden once optical zoom is at its last step and digital zoom is either absent
		// or at its current limit, e.g. opt steps 5, current 4, digital steps 0 hides it.
		if(((opt_zoom_step - 1) == cur_opt_zoom_step)&& (dig_zoom_step == 0 || dig_zoom_step == cur_dig_zoom_step)){
			mZoomTele.setVisibility(View.INVISIBLE);
		}else{
			mZoomTele.setVisibility(View.VISIBLE);			
		}
		// The value is in hundredths of a magnification, so 350 becomes "3.50x" and 1205 becomes
		// "12.05x".
		int times_int = (int) (mCurValue/100);
		int times_fraction = (int) (mCurValue%100);
		String zoomtimetext = String.valueOf(times_int) + String.format(".%02d", times_fraction) + "x";
		mZoomRate.setText(zoomtimetext);
		// Type 2 tracks the digital step, any other type the optical one; onFocusTouch checks this
		// step for 0.
		mCurZoomStep = type == 2 ? cur_dig_zoom_step : cur_opt_zoom_step;
	}
	
	/**
	 * Places the focus mark from the camera's reply and re-arms its 4-second hide timer.
	 */
	private void Aof_UpdateTouchFocusState(Bundle bundle){
		Aof_LogCat.flow_i(TAG,"Aof_UpdateTouchFocusState");
		// A previous hide timer is removed first so an older timeout cannot hide the new mark
		// early.
		mInternalHandler.removeCallbacks(Aof_SetFocus_UITimeout);
		int mFocusX = bundle.getInt("aofFrg.paravalue.focus.x");
		int mFocusY = bundle.getInt("aofFrg.paravalue.focus.y");
		int focusResult = bundle.getInt("aofFrg.paravalue.focus.result"); //0: false 1:true
		if( focusResult ==1 ){
			mFocusState.setImageResource(R.drawable.commonapp_focus_success);
		}else{
			mFocusState.setImageResource(R.drawable.commonapp_focus_failure);
		}
		
		Rect displayRect = m_mjView.getDisplayBmpSize();
		
		// Focus coordinates are in millionths of the displayed bitmap rect, the inverse of the
		// mapping in onFocusTouch: with left 100, right 1100 and x 250000, the point is
		// 250000*1000/1000000+100 = 350.
		float mFocusPointX = (float)mFocusX*(displayRect.right - displayRect.left)/1000000 + displayRect.left ;
		float mFocusPointY = (float)mFocusY*(displayRect.bottom - displayRect.top)/1000000 + displayRect.top ;
		
		//Judge focus state image border.
		float mFG_Left = mFocusPointX - mFocusState.getWidth()/2;
		float mFG_Top = mFocusPointY - mFocusState.getHeight()/2;
		float mFG_Right = mFocusState.getWidth() + mFG_Left ;
		float mFG_Bottom = mFocusState.getHeight() + mFG_Top ;
		// Keeps the mark inside the rect: the left edge is clamped to the rect, or, if the right
		// edge passes it, the mark shifts back by the overflow, e.g. width 80 at x 1090 gives left
		// 1050, right 1130, overflow 30, left 1020.
		if( mFG_Left <= displayRect.left ){
			mFG_Left = displayRect.left ;
		}else if( mFG_Right >= displayRect.right ){
			mFG_Left = mFG_Left - (mFG_Right - displayRect.right);
		}
		if( mFG_Top <= displayRect.top ){
			mFG_Top = displayRect.top ;
		}else if( mFG_Bottom >= displayRect.bottom ){
			mFG_Top = mFG_Top - (mFG_Bottom - displayRect.bottom);
		}
		
		// Under RTL the x translation is re-based; with rect 100 to 1100, width 80 and left 1020
		// it becomes 1020-(1100-80)-100 = -100.
		if( mIsRTL ){
			mFG_Left = mFG_Left - (displayRect.right - mFocusState.getWidth()) - displayRect.left ;
		}
		
		
		this.mFocusState.setTranslationX(mFG_Left);
		this.mFocusState.setTranslationY(mFG_Top);
		
		this.mFocusState.setVisibility(View.VISIBLE);
		mInternalHandler.postDelayed(Aof_SetFocus_UITimeout,TIMEOUT_4000);
		// With touch capture enabled, a focus reply is followed straight away by the capture
		// request.
		if(mIsEnableTouchCapture){
			mCallback.request_ActivityToDo(-2147483492, null, null);
		}
	}
	
	/**
	 * Only FOV values 1, 2, 4 and 8 change the button icon; any other value leaves the current
	 * icon.
	 */
	private void Aof_UpdateUI_FOV(int mFOV){
		switch (mFOV) {
		case 1:
			mFovMode.setImageResource(R.drawable.pixproapp_common_lv_fov_wide_click);
			break;
		case 2:
			mFovMode.setImageResource(R.drawable.pixproapp_common_lv_fov_medium_click);
			break;
		case 4:
			mFovMode.setImageResource(R.drawable.pixproapp_common_lv_fov_narrow_click);
			break;
		case 8:
			mFovMode.setImageResource(R.drawable.pixproapp_common_lv_fov_waterring_click);
			break;
		default:
			//Do nothing....
			break;
		}
	}
	
	/**
	 * Sets the recording flag that the function-menu and zoom-exit paths check before showing the
	 * thumbnail again.
	 */
	private void Aof_UpdateUI_ShowRecording(){
		mInRecording = true ;
		mThumbnail.setVisibility(View.INVISIBLE);
		mFocusState.setVisibility(View.INVISIBLE);
		mFovMode.setVisibility(View.INVISIBLE);
		mTempThumbnailForDV122.setVisibility(View.INVISIBLE);
	}
	/**
	 * Restores only the thumbnail and FOV button; the focus mark and temporary thumbnail stay
	 * hidden until something else shows them.
	 */
	private void Aof_UpdateUI_ShowNormal(){
		mInRecording = false ;
		mThumbnail.setVisibility(View.VISIBLE);
		mFovMode.setVisibility(View.VISIBLE);
	}
	/**
	 * The thumbnail and FOV button come back only when leaving menu mode while not recording; any
	 * menu mode, or recording, keeps them hidden.
	 */
	private void Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE mFuncMode){
		mCurFuncMenuMode = mFuncMode ;
		mFocusState.setVisibility(View.INVISIBLE);
		mTempThumbnailForDV122.setVisibility(View.INVISIBLE);
		if( mCurFuncMenuMode == FUNC_MENU_MODE.NONE && !mInRecording){
			mThumbnail.setVisibility(View.VISIBLE);
			mFovMode.setVisibility(View.VISIBLE);
		}else{
			mThumbnail.setVisibility(View.INVISIBLE);
			mFovMode.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Sends the request tied to the open menu, so a tap on the live view while a menu is open goes
	 * to that menu instead of focusing; NONE sends nothing.
	 */
	private void Aof_Check_FuncMenuState(){
		switch (mCurFuncMenuMode) {
		case EV:
			mCallback.request_ActivityToDo(-2147481074, null, null);
			break;
		case ISO:
			mCallback.request_ActivityToDo(-2147481076, null, null);
			break;
		case OPMODE:
			mCallback.request_ActivityToDo(-2147481082, null, null);
			break;
		case SELFTIME:
			mCallback.request_ActivityToDo(-2147481078, null, null);
			break;
		case SHUTTER:
			mCallback.request_ActivityToDo(-2147481072, null, null);
			break;
		case WB:
			mCallback.request_ActivityToDo(-2147481080, null, null);
			break;
		case APERTURE:
			mCallback.request_ActivityToDo(-2147481069, null, null);
			break;
		default:
			//Do nothing...
			break;
		}
	}
	/************************ Options ********************************/
	private void Aof_UpdateUI_CreateFovList_ForDV122(){
		int orientation = getResources().getConfiguration().orientation;
		mFovLstContainer_P.removeAllViews();
		mFovLstContainer_L.removeAllViews();
		Bundle bundle = new Bundle();
		bundle.putInt("aofFrg.infoid", 13);
		bundle = mCallback.request_ActivityToDo(-2147483641, bundle, null);
		long[] visOpArray = bundle.getLongArray("aofFrg.detailpara_visiblelist");
		int visSize = visOpArray.length ;
		// The size and background are computed for at most 6 items, though every entry in the
		// array still gets a button.
		if(visOpArray.length> 6){
			visSize = 6 ;
		}
		int optItemheight = getResources().getDrawable(R.drawable.commonapp_hover_front).getIntrinsicWidth() ;
		int optItemGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
		// Length along the list is items plus gaps, e.g. 4 items of 60 px with a 10 px gap give
		// 4*60 + 3*10 = 270.
		int lTotalSize = (optItemheight)*visSize + (visSize - 1)*(optItemGap);
		LinearLayout mContainer = null;
		RelativeLayout.LayoutParams lParams = null ;
		// Phones in portrait use the vertical list at the bottom start; tablets and landscape
		// phones use the horizontal list at the bottom end.
		if( orientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable ){
			mContainer = mFovLstContainer_P;
			lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, lTotalSize);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lParams.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_B));
			lParams.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L));
		}else{
			mContainer = mFovLstContainer_L;
			lParams = new RelativeLayout.LayoutParams(lTotalSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_B));
			lParams.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
		}
		mFovLstGroup.setLayoutParams(lParams);
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable ){
			mFovLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListVerticalBg(visSize));
		}else{
			mFovLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(visSize));
		}
		
		ImageView mOpButton = null;
		LinearLayout.LayoutParams imgParam ;
		for (int i = 0; i < visOpArray.length; i++) {
			mOpButton = new ImageView(mContext);
			imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first button has no margin and each later one gets the gap before it, above in
			// the vertical list and to its left in the horizontal one.
			if( i == 0) {
				imgParam.setMargins(0, 0, 0, 0);
			}else{
				if(orientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable ){
					imgParam.setMargins(0, optItemGap, 0, 0);
				}else{
					imgParam.setMargins(optItemGap, 0, 0, 0);
				}
			}
			// The FOV value is stored as an Integer tag and read back in mItemSetFov_ForDV122 when
			// the button is tapped.
			mOpButton.setTag(Integer.valueOf((int)visOpArray[i]));
			mOpButton.setOnClickListener(mItemSetFov_ForDV122);
			// The current FOV gets its selected drawable; a value missing from the maps gets
			// resource id 0 from SparseIntArray.get.
			if( visOpArray[i] == mCurFovValue_ForDV122){
				mOpButton.setImageResource(mFovFocusDrawable.get((int)visOpArray[i]));
			}else{
				mOpButton.setImageResource(mFovDrawable.get((int)visOpArray[i]));
			}
			mContainer.addView(mOpButton, imgParam);
		}
	}
	private void Aof_CreateFovRes_ForDV122(){
		mFovDrawable = new SparseIntArray();
		mFovFocusDrawable = new SparseIntArray();
		mFovDrawable.append(1, R.drawable.pixproapp_common_lv_fov_option_wide_click);
		mFovDrawable.append(2, R.drawable.pixproapp_common_lv_fov_option_medium_click);
		mFovDrawable.append(4, R.drawable.pixproapp_common_lv_fov_option_narrow_click);
		mFovDrawable.append(8, R.drawable.pixproapp_common_lv_fov_option_waterring_click);
		mFovFocusDrawable.append(1, R.drawable.commonapp_fov_hove_ultra_wide);
		mFovFocusDrawable.append(2, R.drawable.commonapp_fov_hove_medium);
		mFovFocusDrawable.append(4, R.drawable.commonapp_fov_hove_narrow);
		mFovFocusDrawable.append(8, R.drawable.commonapp_fov_hove_water_ring);
	}
	/**
	 * Shows the list group and switches between the vertical and horizontal scroll views by the
	 * same orientation and tablet test used to build the list.
	 */
	private void Aof_UpdateUI_ShowFovList_ForDV122(){
		int mRotate = getResources().getConfiguration().orientation; 
		mFovLstGroup.setVisibility(View.VISIBLE);
		if( mRotate == Configuration.ORIENTATION_PORTRAIT && !mIsTable ){
			mFovLstMain_P.setVisibility(View.VISIBLE);
			mFovLstMain_L.setVisibility(View.GONE);			
		}else{
			mFovLstMain_P.setVisibility(View.GONE);
			mFovLstMain_L.setVisibility(View.VISIBLE);			
		}
	}
	
/************************************************************************/
/* Unique Variable(s)                                                   */
/************************************************************************/
	IRequest_ActivityToDo mCallback = null;
	boolean mIsFromBoot = false ;
	/**
	 * Refreshed in onResume from the configuration's layout-direction bits.
	 */
	boolean mIsRTL = false ;

/************************************************************************/
/* Touch/Gesture Listener(s)                                            */
/************************************************************************/
	float mFDown_X = 0 ; 
	float mFDown_Y = 0 ;
	boolean mIsMoveAction = false;
	/**
	 * Finger travel in pixels, on either axis, beyond which a tap is treated as a move: down at
	 * (100,100) and a move to (105,112) passes on y.
	 */
	final float MOVE_OFFSET = (float)10;
	private View.OnTouchListener mOnFocusTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the FOV list is open, any touch on the live view sends the same request as the
			// FOV timeout and item tap, and is not consumed.
			if( mInSetFov_ForDV122 ){
				mCallback.request_ActivityToDo(-2147481084, null, null);
				return false ;
			}
			// The scale detector sees the event before the switch below, so onScaleBegin can set
			// mScaleBegin before the ACTION_UP branch checks it.
			if( mCanZoom && mCurFuncMenuMode == FUNC_MENU_MODE.NONE )
				mZoomDetector.onTouchEvent(event);
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mFDown_X = event.getX();
				mFDown_Y = event.getY();
				mIsMoveAction = false ;
				break;
		
            case MotionEvent.ACTION_MOVE:  
                float xMoved = event.getX();  
                float yMoved = event.getY();  
                if(Math.abs( xMoved - mFDown_X ) > MOVE_OFFSET || Math.abs( yMoved - mFDown_Y ) > MOVE_OFFSET){  
                	mIsMoveAction = true ;
                }
                break ;  
                
			// On release exactly one action is chosen in order: menu handling, tap-to-focus,
			// leaving zoom state, or touch capture.
			case MotionEvent.ACTION_UP:
				v.performClick();
				if( mCurFuncMenuMode != FUNC_MENU_MODE.NONE ){
					Aof_Check_FuncMenuState();
				}else if( mCurOpMode != 8192 
						&& mCurOpMode != 64 
						&& m_LV_Source != null 
						&& !mScaleBegin 
						&& !mInZoomState
						&& mTouchFocusOn){
					Rect displayRect = m_mjView.getDisplayBmpSize();
					if( displayRect.contains((int)event.getX(), (int)event.getY())){
						// Converts the tap to millionths of the displayed rect, e.g. x 350 in a
						// rect from 100 to 1100 gives (250/1000)*1000000 = 250000.
						int mFocusX = (int)(((event.getX()-displayRect.left)/(displayRect.right - displayRect.left)) * 1000000) ;
						int mFocusY = (int)(((event.getY()-displayRect.top)/(displayRect.bottom - displayRect.top)) * 1000000) ;
						Bundle bundle = new Bundle();
						bundle.putInt("aofFrg.paravalue.focus.x", mFocusX);
						bundle.putInt("aofFrg.paravalue.focus.y", mFocusY);
						mCallback.request_ActivityToDo(-2147483496, bundle, null); 
					}else if(mIsEnableTouchCapture){
						mCallback.request_ActivityToDo(-2147483492, null, null);
					}
				}else if( mInZoomState && !mScaleBegin ){
					mCallback.request_ActivityToDo(-2147481086, null, null);
				}else if(mCurZoomStep == 0 && mInZoomState){
					mCallback.request_ActivityToDo(-2147481086, null, null);					
				}else if(mIsEnableTouchCapture
						&& !mIsMoveAction
						&& !mInZoomState
						&& mCurOpMode != 8192 
						&& mCurOpMode != 64){
					mCallback.request_ActivityToDo(-2147483492, null, null);
				}
				// Cleared only after the branches above have used it, so the lift that ends a
				// pinch never focuses or captures.
				mScaleBegin = false ;
				break;
			default:
				//Do nothing...
				break;
			}
			// Consuming the event keeps the whole gesture, including ACTION_MOVE and ACTION_UP,
			// coming to this listener.
			return true;
		}
	};
	
	// Zoom types: 3 tele, 4 wide, 5 continuous tele, 6 continuous wide, 7 stop continuous zoom
	private Runnable mStopZoomTask = new Runnable(){
		@Override
		public void run() {
			Aof_LogCat.flow_d(TAG,"stop zoom");
			mContinueState = 0 ;
			mIsContinueZoom = false ;
			Bundle bundle = new Bundle();
			bundle.putInt("aofFrg.setzoom.type", 7);
			mCallback.request_ActivityToDo(-2147483497, bundle, null);
		}
	};
	private boolean mScaleBegin = false ;
	/**
	 * Scale factor from the previous callback; a change of at least SCALE_OFFSET against it counts
	 * as movement.
	 */
	private float mPre_Scale = 1.0f ;
	private final float SCALE_OFFSET = (float)0.015;
	/**
	 * 0 when no continuous zoom is running, 1 after tele was started and 2 after wide was started
	 * by a pinch.
	 */
	private int mContinueState = 0 ;
	private ScaleGestureDetector.SimpleOnScaleGestureListener mOnScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Starts continuous tele only when none is running and the factor rose by at least
			// 0.015, e.g. 1.00 to 1.02; a fall of the same size starts wide.
			if( ( detector.getScaleFactor()> mPre_Scale)&& (detector.getScaleFactor() - mPre_Scale)>=SCALE_OFFSET&& mContinueState== 0 ){
				Aof_LogCat.flow_d(TAG,"start tele");
				mContinueState = 1 ;
				mIsContinueZoom = true ;
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.setzoom.type", 5);
				mCallback.request_ActivityToDo(-2147483497, bundle, null);
			}else if( (detector.getScaleFactor()< mPre_Scale )&& (mPre_Scale - detector.getScaleFactor())>=SCALE_OFFSET&& mContinueState == 0){
				//start wide.
				mContinueState = 2 ;
				mIsContinueZoom = true ;
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.setzoom.type", 6);
				mCallback.request_ActivityToDo(-2147483497, bundle, null);
			}
			
			// Any large enough step, either way, pushes the stop timer back 500 ms.
			if((detector.getScaleFactor()> mPre_Scale)&& (detector.getScaleFactor() - mPre_Scale)>=SCALE_OFFSET
					|| (detector.getScaleFactor()< mPre_Scale )&& (mPre_Scale - detector.getScaleFactor())>=SCALE_OFFSET){
				mInternalHandler.removeCallbacks(mStopZoomTask);
				mInternalHandler.postDelayed(mStopZoomTask, 500);
			}
			
			mPre_Scale = detector.getScaleFactor();
			return super.onScale(detector);
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mScaleBegin = true ;
			mPre_Scale = detector.getScaleFactor();
			// A pending exit from zoom state is cancelled so the zoom UI stays up during the
			// pinch.
			mInternalHandler.removeCallbacks(Aof_Notify_OutZoomState);
			mCallback.request_ActivityToDo(-2147481087, null, null);
			return super.onScaleBegin(detector);
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// If the pinch started continuous zoom it is stopped at once rather than waiting for
			// mStopZoomTask, and the 4-second exit timer is armed.
			if( mIsContinueZoom ){
				mIsContinueZoom = false ;
				mContinueState = 0 ;
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.setzoom.type", 7);
				mCallback.request_ActivityToDo(-2147483497, bundle, null);
			}
			mInternalHandler.postDelayed(Aof_Notify_OutZoomState,TIMEOUT_4000);
			super.onScaleEnd(detector);
		}
	};
	
	/**
	 * A press shorter than 300 ms sends one wide step; a longer hold starts continuous wide
	 * through mStartZoomWideContinue, and the release then sends the stop type.
	 */
	private View.OnTouchListener mOnZoomWideTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsContinueZoom = false ;
				// Holding a zoom button cancels the pending exit from zoom state, and the release
				// re-arms it for 4 seconds.
				mInternalHandler.removeCallbacks(Aof_Notify_OutZoomState);
				mInternalHandler.postDelayed(mStartZoomWideContinue, 300);
				break;
			case MotionEvent.ACTION_UP:
				mInternalHandler.removeCallbacks(mStartZoomWideContinue);
				if( mIsContinueZoom ){
					Bundle bundle = new Bundle();
					bundle.putInt("aofFrg.setzoom.type", 7);
					mCallback.request_ActivityToDo(-2147483497, bundle, null);				
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("aofFrg.setzoom.type", 4);
					mCallback.request_ActivityToDo(-2147483497, bundle, null);
				}
				v.performClick();
				mInternalHandler.postDelayed(Aof_Notify_OutZoomState,TIMEOUT_4000);
				break;
			default:
				//Do nothing...
				break;
			}
			// Returning false leaves the event to the view's own touch handling.
			return false;
		}
	};
	/**
	 * Same timing as the wide button, with the tele step type for a short press and continuous
	 * tele for a hold.
	 */
	private View.OnTouchListener mOnZoomTeleTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsContinueZoom = false ;
				mInternalHandler.removeCallbacks(Aof_Notify_OutZoomState);
				mInternalHandler.postDelayed(mStartZoomTeleContinue, 300);
				break;
			case MotionEvent.ACTION_UP:
				mInternalHandler.removeCallbacks(mStartZoomTeleContinue);
				if( mIsContinueZoom ){
					Bundle bundle = new Bundle();
					bundle.putInt("aofFrg.setzoom.type", 7);
					mCallback.request_ActivityToDo(-2147483497, bundle, null);				
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("aofFrg.setzoom.type", 3);
					mCallback.request_ActivityToDo(-2147483497, bundle, null);
				}
				v.performClick();
				mInternalHandler.postDelayed(Aof_Notify_OutZoomState,TIMEOUT_4000);
				break;
			default:
				//Do nothing...
				break;
			}
			return false;
		}
	};
	
	
	
/************************************************************************/
/* Thumbnail API(s)                                                     */
/************************************************************************/
	AofLvLoadLatestThumbnail.IAofLoadThumbState mAofLoadThumbState = new AofLvLoadLatestThumbnail.IAofLoadThumbState() {
		@Override
		public void onPreExecute() {}
		
		@Override
		public void onDownloadFinish(Bitmap result) {
			// The old bitmap is released before being replaced, whether or not the download
			// produced a new one.
			Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mThumbnail);
			if( result != null ){
				// A downloaded bitmap is shown in circular form; a null result clears the view.
				mThumbnail.setImageBitmap(Aof_CommonUtilities.getCommonUilitesInstance().createCircleBitmap(result));
				
			}else{
				mThumbnail.setImageDrawable(null);
			}
		}
		
		@Override
		public void onCancelled() {}

		@Override
		public void checkFileType(boolean isPhoto) {}
	};
	
/************************************************************************/
/* ZOOM: IN/OUT API(s)                                                  */
/************************************************************************/
	
	private Runnable mStartZoomTeleContinue = new Runnable() {
		// Runs 300 ms after a tele press unless the release removed it first; setting the flag
		// makes that release send the stop type.
		@Override
		public void run() {
			mIsContinueZoom = true ;
			Bundle bundle = new Bundle();
			bundle.putInt("aofFrg.setzoom.type", 5);
			mCallback.request_ActivityToDo(-2147483497, bundle, null);
		}
	};
	private Runnable mStartZoomWideContinue = new Runnable() {
		@Override
		public void run() {
			mIsContinueZoom = true ;
			Bundle bundle = new Bundle();
			bundle.putInt("aofFrg.setzoom.type", 6);
			mCallback.request_ActivityToDo(-2147483497, bundle, null);
		}
	};
/************************************************************************/
/* Focus State API(s)                                                   */
/************************************************************************/
	private Runnable Aof_SetFocus_UITimeout = new Runnable() {
		@Override
		public void run() {
			mFocusState.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Posted 4 seconds after a pinch or a zoom-button release; sends the request that ends zoom
	 * state.
	 */
	private Runnable Aof_Notify_OutZoomState = new Runnable() {
		@Override
		public void run() {
			mCallback.request_ActivityToDo(-2147481086, null, null);
		}
	};
	
/**************************Function Menu**************************************/
	private enum FUNC_MENU_MODE {
		NONE,
		WB,
		SELFTIME,
		ISO,
		EV,
		SHUTTER,
		APERTURE,
		OPMODE
	}
	
	View.OnClickListener mGoToPlayBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCallback.request_ActivityToDo(-2147483642, null, null);
		}
	};

	
	


/************************************************************************/
/* Media View Listener(s)                                               */
/************************************************************************/

    MjpegView.onthumbLoaderListener mOnthumbLoaderListener = new MjpegView.onthumbLoaderListener(){
	    @Override
	    public void onImageLoader(Bitmap bmp){
			// Each captured frame replaces the temporary thumbnail, releasing the old bitmap, and
			// restarts its 4-second hide timer; a null frame changes nothing.
			if(bmp != null){
				mInternalHandler.removeCallbacks(mHideThumbnailForDV122);
				Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mTempThumbnailForDV122);
				mTempThumbnailForDV122.setImageBitmap(bmp);
				mTempThumbnailForDV122.setVisibility(View.VISIBLE);
				mInternalHandler.postDelayed(mHideThumbnailForDV122,TIMEOUT_4000);
			}
		}
	};
	private Runnable mHideThumbnailForDV122 = new Runnable() {
		@Override
		public void run() {
			mTempThumbnailForDV122.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Touch down on the FOV list cancels any pending FOV timeout; the event is not consumed so the
	 * buttons still get their clicks.
	 */
	private View.OnTouchListener mUnfoldModeContainerOnTouch_ForDV122 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInternalHandler.removeCallbacks(mSetFovTimeOut_ForDV122);
				break;
			case MotionEvent.ACTION_UP:
				v.performClick();
				break;
			default:
				//Do noting...
				break;
			}
			return false;
		}
	};
	
	private Runnable mSetFovTimeOut_ForDV122 = new Runnable() {
		@Override
		public void run() {
			mCallback.request_ActivityToDo(-2147481084, null, null);
		}
	};
	
	View.OnClickListener mToSetFovMode_ForDV122 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The list is rebuilt from the activity's current visible list on each click before
			// the request is sent.
			Aof_UpdateUI_CreateFovList_ForDV122();
			mCallback.request_ActivityToDo(-2147481085, null, null);
		}
	};
	
	private View.OnClickListener mItemSetFov_ForDV122 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads back the FOV value stored as the button's tag when the list was built.
			int fov_value = (Integer) ((ImageView)v).getTag()  ;
			Bundle bundle = new Bundle(); 
			bundle.putInt("aofFrg.paravalue.fov", fov_value);
			if( mCallback != null)
				mCallback.request_ActivityToDo(-2147483621, bundle, null);
			// After the chosen FOV is sent, the same request used by the timeout is sent as well.
			mCallback.request_ActivityToDo(-2147481084, null, null);
		}
	};
	
	/**
	 * Current zoom step from the last zoom update; onFocusTouch checks it for 0.
	 */
	int mCurZoomStep = 0 ;
	
	@Override
	public void requestToDo(int requestID, Bundle bundle, Object object) {
		switch (requestID) {
		case 0:
			String lvurl = bundle.getString("AofFrg.lvurl");
			// Any earlier connect task is cancelled so only the newest URL can install a stream.
			if( m_mjhTask != null ){
				m_mjhTask.cancel(true);
			}
			m_mjhTask = new MJHttpTask();
			m_mjhTask.executeOnExecutor(Aof_CreateDownloadThread(),lvurl);
			break;
		case 1:
			Aof_StopMJPEGHttpConnect();
			break;
		case 5:
			String thumburl = bundle.getString("AofFrg.thumburl");
			String thumbip = bundle.getString("AofFrg.thumbip");
			String encryty = bundle.getString("AofFrg.thumbencrypty");
			Aof_toDownLoadLatestTHM(thumburl,thumbip,encryty);
			break;
		// Clears the thumbnail and frees its bitmap without starting a download.
		case 601:
			//Here just Reseet Thumbnail to NUll.
			Aof_CommonUtilities.getCommonUilitesInstance().releaseBitamp(mThumbnail);
			mThumbnail.setImageDrawable(null);
			break;
			
		case 9:
			Aof_UpdateUI_TakeAFrame();
			break;
			
		case 10:
			Aof_UpdateParameterInfo(bundle);
			break;
			
		case 11:
			Aof_UpdateDeviceStateInfo(bundle);
			break;
			
		case 17:
			Aof_UpdateTouchFocusState(bundle);
			break;
		case 13:
			mThumbnail.setVisibility(View.INVISIBLE);
			mFovMode.setVisibility(View.INVISIBLE);
			break;
		// Code 14 and the even codes 106 to 118 all close the function menu; the odd codes 105 to
		// 117 below each open one menu.
		case 14:
		case 106:
		case 108:
		case 110:
		case 112:
		case 114:
		case 116:
		case 118:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.NONE);
			break;
		case 24:
		case 25:
			Aof_UpdateUI_ShowRecording();
			break;
		case 26:
			//Show normal layout items.
			Aof_UpdateUI_ShowNormal();
			break;
		// Hides all overlay items and cancels the focus-mark timer so it cannot fire later.
		case 20:
		case 22:
			mThumbnail.setVisibility(View.INVISIBLE);
			mFocusState.setVisibility(View.INVISIBLE);
			mInternalHandler.removeCallbacks(Aof_SetFocus_UITimeout);
			mFovMode.setVisibility(View.INVISIBLE);
			mTempThumbnailForDV122.setVisibility(View.INVISIBLE);
			break;
		case 21:
		case 23:
			// Leaves any open menu first, then shows the thumbnail and FOV button even while
			// recording.
			if(mCurFuncMenuMode != FUNC_MENU_MODE.NONE){
				Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.NONE);	
			}
			mThumbnail.setVisibility(View.VISIBLE);
			mFovMode.setVisibility(View.VISIBLE);
			break;
		case 91:
			mTouchFocusOn = bundle.getBoolean("aofFrg.touchfocus.enable.state");
			break;
		case 92:
			mIsEnableTouchCapture = bundle.getBoolean("aofFrg.touchcapture.enable.state");
			break;
		case 101:
			// Entering zoom state shows the zoom controls and hides the rest; onFocusTouch and
			// onStop read this flag.
			mInZoomState = true ;
			mZoomGroup.setVisibility(View.VISIBLE);
			mZoomRate.setVisibility(View.VISIBLE);
			mThumbnail.setVisibility(View.INVISIBLE);
			mFocusState.setVisibility(View.INVISIBLE);
			mFovMode.setVisibility(View.INVISIBLE);
			break;
		case 102:
			mInZoomState = false ;
			mZoomGroup.setVisibility(View.INVISIBLE);
			mZoomRate.setVisibility(View.INVISIBLE);
			// The thumbnail stays hidden while recording, but the FOV button is shown either way.
			if( !mInRecording ){
				mThumbnail.setVisibility(View.VISIBLE);
			}
			mFovMode.setVisibility(View.VISIBLE);
			break;
		case 103:
			Aof_UpdateUI_ShowFovList_ForDV122();
			mThumbnail.setVisibility(View.INVISIBLE);
			mFovMode.setVisibility(View.INVISIBLE);
			// Flag set after showing the list; onFocusTouch, onConfigurationChanged and onStop all
			// check it.
			mInSetFov_ForDV122 = true ;
			break;
		case 104:
			mFovLstGroup.setVisibility(View.INVISIBLE);
			mThumbnail.setVisibility(View.VISIBLE);
			mFovMode.setVisibility(View.VISIBLE);
			mInSetFov_ForDV122 = false ;
			// Any pending FOV timeout is cancelled when the list closes.
			mInternalHandler.removeCallbacks(mSetFovTimeOut_ForDV122);
			break;
		case 105:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.OPMODE);
			break;
		case 107:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.WB);
			break;
		case 109:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.SELFTIME);
			break;
		case 113:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.EV);
			break;
		case 111:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.ISO);
			break;
			
		case 115:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.SHUTTER);
			break;
		case 117:
			Aof_UpdateUI_InFuncMenuMode(FUNC_MENU_MODE.APERTURE);
			break;
			
		case 30:
			// Hides the focus mark only if it is visible, and stops its timer with it.
			if(mFocusState.getVisibility()==View.VISIBLE){
				mFocusState.setVisibility(View.INVISIBLE);
				mInternalHandler.removeCallbacks(Aof_SetFocus_UITimeout);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the live-view stream off the UI thread and installs it on success.
	 */
	class MJHttpTask extends AsyncTask<String , Void, MjpegInputStream>{
		/**
		 * Volatile because onCancelled sets it on the UI thread while doInBackground reads it in
		 * its loop.
		 */
		private volatile boolean finished = false;
		@Override
		protected MjpegInputStream doInBackground(String... lvurl) {
			MjpegInputStream tmpLV_Source = null ;
			int tryCnt = 0;
			// Tries to connect up to 25 times with a one-second pause after each failure; a cancel
			// or an interrupted pause ends the loop early.
			do {
				MjpegInputStream fdHttpStream = null;
				try {
					fdHttpStream = MjpegInputStream.create(lvurl[0],MjFrameBuf);
				} catch (Exception e) {
					Log.i(TAG, lvurl[0] + " Read Stream Error");
				}
				
				if(fdHttpStream != null){
					tmpLV_Source = fdHttpStream;
					finished = true ;
				}else{
					try {
						// Each failure reports progress, so onProgressUpdate calls
						// MjpegInputStream.ErrorStop on the UI thread before the next try.
						publishProgress();
						Thread.sleep(1000);
						tryCnt++;
					} catch (InterruptedException e) {
						e.printStackTrace();
						// The interrupt flag is restored and the task cancelled, so the loop
						// condition sees isCancelled and exits.
						Thread.currentThread().interrupt();
						cancel(false);
					} 
				}

			} while (!finished && !this.isCancelled() && tryCnt < 25);// 25 seconds timeout
			return tmpLV_Source;
		}
		
		@Override
		protected void onCancelled(){
			finished = true ;
			super.onCancelled();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			MjpegInputStream.ErrorStop();
		}
		@Override
		protected void onPostExecute(MjpegInputStream result) {
			// AsyncTask skips this method for a cancelled task, so only a task still running
			// installs its stream and starts playback; a null result after all tries only logs and
			// calls ErrorStop.
			if (result != null) {
				m_LV_Source = result;
				Aof_StartPlayMJPEG();
			} else {
				Log.i(TAG, "Mjpeg Timeout !! ");
				MjpegInputStream.ErrorStop();
			}
			super.onPostExecute(result);
		}
	}
}
