/*
 * Drives the controls drawn over a camera live view. It inflates the overlay, places its controls
 * for the current orientation and device class, and turns parameter and device-state bundles from
 * the hosting activity into icons and labels. Taps and drags become requests sent back through
 * IRequest_ActivityToDo. onStart registers the fragment for pushed commands through requestToDo,
 * pulls the first touch-focus, parameter and state bundles, and redraws from them.
 * mCurFuncSetState tracks the one setting menu that is open and changes only inside requestToDo,
 * so a click that asks the host for a menu changes nothing until the matching command comes back.
 * One shared instance is kept in a static field and rebuilt after onDestroy.
 */
package com.fenveno.pixproapp_common_liveview.frg_funcosd;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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
import android.widget.TextView;

import com.fenveno.pixproapp_common_liveview.Aof_CommonUtilities;
import com.fenveno.pixproapp_common_liveview.Aof_LogCat;
import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.fenveno.pixproapp_common_liveview.resourece_map.Aof_ResManager;
import com.arcsoft.aofmediaplus.R;

/**
 * The hosting activity must implement IRequest_ActivityToDo, which onAttach checks. This class
 * implements IRequest_FragmentToDo so the activity can push commands back through requestToDo once
 * onStart has registered it.
 */
public class AofFrg_FunctionOsd  extends Fragment
implements IRequest_FragmentToDo{
	final String TAG = "[AofFrg_FunctionOsd] ";
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Mode Status Group UI ITEM View                                                            //
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static AofFrg_FunctionOsd mAofFrg_FunctionOsd = null;
	
	/**
	 * Root of the whole overlay. Hiding it hides every control at once, which many requestToDo
	 * commands and the total-record-time state rely on.
	 */
	RelativeLayout mOsdMain = null;
	/**
	 * Hidden while a setting menu is open and shown again by
	 * Aof_UpdateUI_InFuncMenuSettingState(true).
	 */
	RelativeLayout mTopGroup = null;
    ImageView mOpenSlideMenu = null;
    /**
     * The open and close buttons are shown one at a time. Their listeners swap them and set
     * mIsFuncMenuShow.
     */
    ImageView mOpenOptionMenu = null;
    ImageView mCloseOptionMenu = null;
    /**
     * Shows either a charging icon or a charge-level band. Aof_UpdateUI_BatteryState and
     * Aof_UpdateUI_BatteryUsage choose which.
     */
    ImageView mBatteryState = null;
    // 
    RelativeLayout mStillModeStateGroup = null;
    ImageView mStillModeCsSize = null;
    /**
     * Filled with the remaining shot count from device state 11.
     */
    TextView mStillModeCsCapacity = null;
    // 
    RelativeLayout mMovieModeStateGroup = null;
    ImageView mMovieModeMovieSize = null;
    /**
     * Filled with the remaining record time from device state 10, formatted by SwtichTimeToHHMMSS
     * in the shared utility.
     */
    TextView mMovieModeMovieCapacity = null;
    /**
     * Changed only while the op mode is 64 or 8192. See Aof_UpdateUI_AspectRatio.
     */
    ImageView mMovieModeAspectRatio = null;
    /**
     * Set from the movie size code, not from a separate frame-rate value.
     */
    ImageView mMovieModeFrameRate = null;
    // Operation mode
    ImageView mOpModeIcon = null;
    // flash
    RelativeLayout mFlashGroup = null;
    ImageView mFlashIcon = null;
    TextView mFlashContent = null;
    // shutter apreture video
    LinearLayout mAperture_ShutterGroup = null;
    /**
     * The aperture and shutter labels share one group. Aof_UpateUI_Aperture_Shutter shows one
     * label, both or neither, and sets their margins to match.
     */
    TextView mApertureContent = null;
    TextView mShutterContent = null;
    // Touch focus
    RelativeLayout mTouchFocusGroup = null;
    /**
     * Part of the touch-focus group, whose visibility rules are in Aof_UpdateUI_TouchFocusState.
     */
    ImageView mTouchFocusIcon = null;
    TextView mTouchFocusContent = null;
    // 
    private FrameLayout mOpModeLstGroup = null;
    /**
     * Portrait phones use the vertical scroll view and its container, while landscape and tablets
     * use the horizontal pair. Every list rebuild clears both containers, so only the one in use
     * holds items.
     */
    private ScrollView mOpModeLstMain_P = null;
    private HorizontalScrollView mOpModeLstMain_L = null;
    private LinearLayout mOpModeLstContainer_P = null;
    private LinearLayout mOpModeLstContainer_L = null;
    // Quick switch to capture mode
    ImageView mQuickToCapMode = null;
    // Quick start rec    
    ImageView mQuickToRec = null;
    //
    LinearLayout mOptionFuncGroup = null;
    /**
     * The WB, self-timer, ISO and EV entries sit in one option group. It is hidden while the EV,
     * shutter or aperture bar is open.
     */
    RelativeLayout mWBOptionFuncGroup= null;
    ImageView mWBOptionFuncCurIcon= null;
    /**
     * Each list's scroll view gets mOptionContainerOnTouch in onCreateView, so touching the list
     * cancels a pending auto-close.
     */
    HorizontalScrollView mWBLstMain = null;
    LinearLayout mWBLstContainer = null;
    
    /**
     * Self-timer entry, built like the WB entry but with no stored scroll offset.
     */
    RelativeLayout mSelfTimeOptionFuncGroup= null;
    ImageView mSelfTimeOptionFuncCurIcon= null;
    HorizontalScrollView mSelfTimeLstMain = null;
    LinearLayout mSelfTimeLstContainer = null;
    
    RelativeLayout mISOOptionFuncGroup= null;
    ImageView mISOOptionFuncCurIcon= null;
    HorizontalScrollView mISOLstMain = null;
    LinearLayout mISOLstContainer = null;
    
    /**
     * EV has no icon list. Its icon opens the shared option bar instead.
     */
    RelativeLayout mEVOptionFuncGroup= null;
    ImageView mEVOptionFuncCurIcon= null;
    
    /**
     * Vertical bar shared by EV, shutter and aperture. mOnOptionBarGroupTouch steps through
     * mBarOptionDataSet while the finger drags.
     */
    RelativeLayout mOptionBarGroup = null;
    ImageView mOptionBarMaxIcon = null;
    ImageView mOptionBarMinIcon = null;
    /**
     * Shifted vertically by Aof_CalculateTranslationYOffset so the current value sits at its place
     * along the line.
     */
    RelativeLayout mOptionBarContentGroup = null;
    TextView mOptionBarPreValueContent = null;
    TextView mOptionBarCurValueContent = null;
    TextView mOptionBarNextValueContent = null;
    /**
     * Animated and shown while the storage type is anything other than 1.
     */
    ImageView mNoSDCardIcon = null;
    // In DV136
    RelativeLayout mGSensorGroup = null;
    /**
     * Translated away from the centre in proportion to the clamped tilt. See
     * Aof_UpdateUI_GSensorAngle.
     */
    ImageView mGSensorDot = null;
    TextView mGSensorCurTxt = null;
    ImageView mGSensorCloseBtn = null;
    ImageView mGSensorHorizontalAxis = null;
    ImageView mGSensorVerticalAxis  = null;
    // In DV136 Model
    ImageView mEISorOISIcon = null;
    
    /**
     * Visible only for an enabled color filter whose value is not 1.
     */
    ImageView mColorFilterIcon  = null;
    //
    private Context mContext = null;
    /**
     * Runs mOptionSetTimeOut. onStart makes a new one each time, and onStop removes its pending
     * callbacks.
     */
    private Handler mInternalHandler = null;
    
    /**
     * Set by commands 24 and 25 and cleared by 26. While it is set, command 102 leaves the overlay
     * hidden.
     */
    private boolean mIsRecording = false;
    
    /**
     * Op mode code from the host, such as 1, 64 or 8192. Many visibility rules compare against 64
     * and 8192, and the general op mode list tests it as a bit against the supported mask.
     */
    private int mCurOpMode = 1;
    /**
     * These support flags are set by Aof_UpdateSupportState from the support bits. The defaults
     * here hold until that first runs in onCreateView.
     */
    private boolean mIsSupportLevelSensor = false;
    private boolean mIsSupportTouchFocus = false;
    private boolean mIsSupportUnfoldMode = false;
    private boolean mIsSupportQuickFunc = true;
    private boolean mIsDV136Model = false;
    private boolean mIsDV122Model = false;
    
    /**
     * Updated from onStart's initial query and from command 91. The touch-focus click sends its
     * opposite to the host.
     */
    private boolean mTouchFocusOn = false;
    // flash
    private boolean mFlashEnable = true;
    /**
     * Derived from the raw host value by Aof_UpdateUI_Flash. mToSetFlash reads it to pick the next
     * value to request.
     */
    private FLASH_STATE mCurFlashState = FLASH_STATE.FLASH_OFF;
    // From host
    private int mCurFlashValue = 1;
    /**
     * Recomputed from mApertureEnable and mShutterEnable each time the combined label is redrawn.
     */
    private APERTURE_SHUTTER_STATE mCurApertureShutterState = APERTURE_SHUTTER_STATE.NONE;
    
    /**
     * Together with mShutterEnable, decides which label of the aperture and shutter group is
     * shown.
     */
    private boolean mApertureEnable = false;
    
    private boolean mShutterEnable = false;
    
    /**
     * Stays -1 until the host sends a value through parameter 4 or a full update.
     */
    private int mCurApertureValue = -1;
    
    /**
     * Stays -1 until the host sends a value through parameter 3 or a full update.
     */
    private int mCurShutterValue = -1;
    
    private boolean mWBEnable = true;
    /**
     * Narrowed from the host's long. It is compared against the int tags of the WB list to pick
     * the focused icon.
     */
    private int mCurWBValue = -1;
    
    private boolean mSelfTimeEnable = true;
    private int mCurSelfTimeValue = -1;
    
    private boolean mISOEnable = true;
    private int mCurISOValue = -1;
    
    private boolean mEVEnable = true;
    private int mCurEVValue = -1;
    
    private boolean mColorFilterEnable = false;
    /**
     * Stored as a long because the host sends it as one. A value of 1 hides the icon.
     */
    private long mCurColorFilterValue = -1;
    
    // In DV136 Model
    private boolean mEISEnable = false;
    /**
     * Shows the icon only when it is 2, enabled, in op mode 64 or 8192, and with the DV136
     * profile.
     */
    private long mCurEISValue = -1;
    /**
     * 1 hides and stops the no-card icon. Any other value starts its animation.
     */
    private int mStorageType = 1;
    /**
     * The one setting menu that is open. Only Aof_UpdateUI_EnterFuncSetState and
     * Aof_UpdateUI_BackFuncSetState change it, and both run from requestToDo.
     */
    private FUNC_MENU_STATE mCurFuncSetState = FUNC_MENU_STATE.NONE;
    
    /**
     * Starts at 6, the only unfold mode that lets the level sensor show. When unfold mode is
     * unsupported, parameter 28 never changes it.
     */
    private int mCurUnfoldMode = 6;
    /**
     * Set from parameter 29 only when the level sensor is supported.
     */
    private boolean mIsLevelSensorOn = false;
    /**
     * Battery state. 1 and 2 show charging icons, and 3 shows the usage band. Starting at 3 means
     * the first usage value draws a band.
     */
    private int mBatteryCurStateValue = 3;
    /**
     * Percentage in the range 0 to 100. It starts full, so state 3 draws the top band until the
     * host reports otherwise.
     */
    private int mBattertCurUsageValue = 100;
    /**
     * Loop record value. Values 2 and 4 choose the op mode icon while the mode is 8192.
     */
    private int mCurLoopRecValue = -1;
    /**
     * Starts true, so all option controls are expanded until the close button is tapped.
     */
    private boolean mIsFuncMenuShow = true;
    /**
     * Values for the open bar in display order. Aof_InitBarOptionDataSet rebuilds them each time a
     * bar list is created.
     */
    private int[] mBarOptionDataSet = null;
    /**
     * Pixels of line per step. It is also the drag distance that moves the bar by one step.
     */
    private float mBarOptionMoveOffset = 0.0f;
    /**
     * Index into mBarOptionDataSet of the value under the bar. The drag handler keeps it within 0
     * to mBarOptionTotalItem - 1.
     */
    private int mBarOptionCurItemPos = 0;
    private int mBarOptionTotalItem = 0;
    /**
     * Read from a boolean resource in onStart. Tablets use one layout for both orientations and
     * always the horizontal op mode list.
     */
    private boolean mIsTable = false;
    //DV822 model
    private boolean mIsDV822Model = false;
    /**
     * Filled from parameter 25.
     */
    private int mCurBurstCap = 0;

	/**
	 * The host activity, cast in onAttach. Every request and the live-view registration go through
	 * it, so it must be set before onStart.
	 */
	IRequest_ActivityToDo mCallback = null;

	/**
	 * Display state of the flash. FLASH_OFF also covers a disabled flash, so the next tap then
	 * requests the value that turns it on.
	 */
	private enum FLASH_STATE
	{
		FLASH_OFF, FLASH_ON, FLASH_AUTO
	};
	/**
	 * Which of aperture and shutter are enabled. NONE hides the whole group.
	 */
	private enum APERTURE_SHUTTER_STATE
	{
		ALL, ONLY_APERTURE, ONLY_SHUTTER, NONE
	};
    
	/**
	 * NONE means no setting menu is open. OPMODE, WB, SELFTIME and ISO use icon lists, and EV,
	 * SHUTTER and APERTURE use the shared option bar.
	 */
	private enum FUNC_MENU_STATE
	{
		NONE,
		WB,
		SELFTIME,
		ISO,
		EV,
		SHUTTER,
		APERTURE,
		OPMODE
	};
		
	/**
	 * Returns the shared fragment. The first call builds it with the support bits in its
	 * arguments, so onCreateView can apply them after recreation. Later calls refresh both the
	 * flags on the existing instance and the stored arguments. onDestroy and delInstance clear
	 * the static, so the next call builds a new fragment.
	 */
	public static AofFrg_FunctionOsd getInstance(long mSupportList) {
		// The new fragment's flags are not applied here. onCreateView reads them from the
		// arguments once the views exist.
		if(mAofFrg_FunctionOsd == null)
		{
			mAofFrg_FunctionOsd = new AofFrg_FunctionOsd();
			Bundle argu = new Bundle();
			argu.putLong("aofFrg.parameter.supportlist.value", mSupportList);
			mAofFrg_FunctionOsd.setArguments(argu);
		}else{
			// setArguments is refused once a fragment is active, so the existing bundle is updated
			// in place and the flags are applied directly.
			mAofFrg_FunctionOsd.getArguments().putLong("aofFrg.parameter.supportlist.value", mSupportList);
			mAofFrg_FunctionOsd.Aof_UpdateSupportState(mSupportList);
		}
		return mAofFrg_FunctionOsd;
	}
	
	public static void delInstance() {
		// Only drops the shared reference. The fragment itself keeps running until its own
		// lifecycle ends.
		mAofFrg_FunctionOsd = null;
	}
	
	/**
	 * Bit 0 wins over bit 1. For example, a list of 3 selects the DV136 profile. Without either
	 * bit, touch focus is enabled and the level sensor and unfold mode are off.
	 */
	private void Aof_UpdateSupportState(long mSupportList)
	{
		// bit 0: DV136 model, bit 1: DV122 model
    	if((mSupportList & 1L) > 0)
    	{
    		// Level sensor and unfold mode are on, and touch focus and the quick buttons are off.
    		mIsSupportLevelSensor = true;
    		mIsSupportTouchFocus = false;
    		mIsSupportUnfoldMode = true;
    		mIsSupportQuickFunc = false;
    		mIsDV136Model = true;
    		mIsDV122Model = false;
    	}else if((mSupportList & 2L) > 0){
    		// Quick buttons stay on unless the DV822 flag is already set.
    		mIsSupportLevelSensor = false;
    		mIsSupportTouchFocus = false;
    		mIsSupportUnfoldMode = false;
    		mIsSupportQuickFunc = true;
    		mIsDV136Model = false;
    		mIsDV122Model = true;
    		
    		// mIsDV822Model is set only in onStart. When this runs from onCreateView it still
    		// holds its earlier value, so onStart reapplies the DV822 override.
    		if (mIsDV822Model)
    		{
    			mIsSupportQuickFunc = false;
    		}
    	}else{
    		// Fallback profile with touch focus and quick buttons on.
    		mIsSupportLevelSensor = false;
    		mIsSupportTouchFocus = true;
    		mIsSupportUnfoldMode = false;
    		mIsSupportQuickFunc = true;
    		mIsDV136Model = false;
    		mIsDV122Model = false;
    	}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Aof_LogCat.flow_d(TAG, "onAttach");
		mContext = activity;
		try
		{
			// The cast fails for any activity that does not implement IRequest_ActivityToDo. The
			// exception is then rethrown with a message naming the activity.
			mCallback = (IRequest_ActivityToDo) activity;
			mContext = activity;
		}catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
					+ " must implement IRequest_ActivityToDo");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Aof_LogCat.flow_d(TAG, "onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Aof_LogCat.flow_d(TAG, "onCreateView");
		// attachToRoot is false. The fragment manager adds the returned view to the container
		// itself.
		View aof_view = inflater.inflate(R.layout.pixproapp_common_lv_frgui_function_osd, container, false);

		mOsdMain = (RelativeLayout) aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_main);
		mTopGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_top_group);
		mOpenSlideMenu = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_openslidmenu);
		mOpenOptionMenu = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_openfuncmenu);
		mCloseOptionMenu = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_closefuncmenu);
		mBatteryState = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_battery_state);
        // 
		mStillModeStateGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_group);
		mStillModeCsSize = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_cssize);
		mStillModeCsCapacity = (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_cap_capacity);
		// 
		mMovieModeStateGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_moviemode_status_group);
        mMovieModeMovieSize= (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_moviesize);
		mMovieModeMovieCapacity = (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_capacity);
		mMovieModeAspectRatio = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_aspectratio);
		mMovieModeFrameRate = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_framerate);
        // Operation mode
		mOpModeIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode);
        // Flash
		mFlashGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_group);
		mFlashIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_icon);
		mFlashContent = (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_content);
        // shutter apreture video
		mAperture_ShutterGroup = (LinearLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_aperture_shutter_group);
		mApertureContent = (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_apertur_content);
		mShutterContent = (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_shutter_content);
        // Touch focus
		mTouchFocusGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_group);
		mTouchFocusIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_icon);
		mTouchFocusContent = (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_content);
        // Operation mode list
		mOpModeLstGroup = (FrameLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_group);
		mOpModeLstMain_P = (ScrollView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_main);
		mOpModeLstMain_L =  (HorizontalScrollView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_main);
		mOpModeLstContainer_P = (LinearLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
		mOpModeLstContainer_L = (LinearLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_container);
        // Quick switch to capture mode
		mQuickToCapMode = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_quicktocap_mode);
        // Quick start rec
		mQuickToRec = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_quicktorec);
		//
		mOptionFuncGroup = (LinearLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_group);
		mWBOptionFuncGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_group);
		mWBOptionFuncCurIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_current_value);
		mWBLstMain = (HorizontalScrollView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_group);
		mWBLstContainer = (LinearLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_container);
		// Self timer
		mSelfTimeOptionFuncGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_group);
		mSelfTimeOptionFuncCurIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_current_value);
		mSelfTimeLstMain = (HorizontalScrollView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_group);
		mSelfTimeLstContainer = (LinearLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_container);
		// ISO
		mISOOptionFuncGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_group);
		mISOOptionFuncCurIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_current_value);
		mISOLstMain = (HorizontalScrollView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_group);
		mISOLstContainer = (LinearLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_container);
		// EV
		mEVOptionFuncGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_group);
		mEVOptionFuncCurIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_current_value);
		// Option bar
		mOptionBarGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_group);
		mOptionBarMaxIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_max);
		mOptionBarMinIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_min);
		mOptionBarContentGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_value_group);
		mOptionBarPreValueContent = (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_down_value);
		mOptionBarCurValueContent =  (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_cur_value);
		mOptionBarNextValueContent =  (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_top_value);
		// No SD card
		mNoSDCardIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_nosdcard);
		// Starts hidden. Aof_UpdateUI_StorageType shows it when the storage type is not 1.
		mNoSDCardIcon.setVisibility(View.INVISIBLE);
		// G sensor
		mGSensorGroup = (RelativeLayout)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_levelsensor_gp);
		mGSensorDot = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_g_sensor_dot);
		mGSensorCurTxt =  (TextView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_g_sensor_value);
		mGSensorCloseBtn = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_g_sensor_close);
		mGSensorHorizontalAxis = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_g_sensor_horizontal_axis);
		mGSensorVerticalAxis = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_g_sensor_vertical_axis);
		// Starts hidden. Aof_UpdateUI_ShowLevelSensor shows it in unfold mode 6 with the sensor
		// on.
		mGSensorGroup.setVisibility(View.INVISIBLE);
		//In DV136 Model
		mEISorOISIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_eis_or_ois);
		// Color filter
		mColorFilterIcon = (ImageView)aof_view.findViewById(R.id.pixproapp_lv_frgui_funcosd_colorfilter); 
		
		// The labels get both a touch listener and a click listener. The touch listener consumes
		// each event and calls performClick on release, and that call fires the click listener
		// that builds the bar.
		mApertureContent.setOnTouchListener(mAperture_shutterOnTouch);
		mShutterContent.setOnTouchListener(mAperture_shutterOnTouch);
		mShutterContent.setOnClickListener(mShutterIconOnClick);
		mApertureContent.setOnClickListener(mApertureIconOnClick);
		mTouchFocusGroup.setOnClickListener(mTouchFocusOnClick);
		
		// The whole flash group is the tap target, not just its icon.
		mFlashGroup.setOnClickListener(mToSetFlash);
		// quick switch to capture mode
        mQuickToCapMode.setOnClickListener(mToQuickSwitchCap);
        // quick to start recording
        mQuickToRec.setOnClickListener(mToQuickStartRec);
		// 
		mOpModeIcon.setOnClickListener(mOpModeIconOnClick);
		// The open and close buttons only change local visibility. No request goes to the host.
		mOpenOptionMenu.setOnClickListener(mOpenOptionMenuOnClick);
		mCloseOptionMenu.setOnClickListener(mCloseOptionMenuOnClick);
		mWBOptionFuncCurIcon.setOnClickListener(mWBIconOnClick);
		mSelfTimeOptionFuncCurIcon.setOnClickListener(mSelfTimeIconOnClick);
		mISOOptionFuncCurIcon.setOnClickListener(mISOIconOnClick);
		mEVOptionFuncCurIcon.setOnClickListener(mEVIconOnClick);
		// The bar has a touch listener only. Dragging moves through the values, and release sends
		// the chosen one.
		mOptionBarGroup.setOnTouchListener(mOnOptionBarGroupTouch);
		mOpenSlideMenu.setOnClickListener(mOpenSlideMenuOnClick);
		
		// These listeners return false, so the scroll views keep scrolling while their touches
		// cancel the auto-close timer.
		mOpModeLstMain_P.setOnTouchListener(mOptionContainerOnTouch);
		mOpModeLstMain_L.setOnTouchListener(mOptionContainerOnTouch);
		mWBLstMain.setOnTouchListener(mOptionContainerOnTouch);
		mSelfTimeLstMain.setOnTouchListener(mOptionContainerOnTouch);
		mISOLstMain.setOnTouchListener(mOptionContainerOnTouch);
		// Closing the level sensor only asks the host to turn it off. The group hides when the
		// host reports value 0 through parameter 29.
		mGSensorCloseBtn.setOnClickListener(mCloseLevelSensorOnClick);

		// The support flags are applied here, after the views exist, because onStart reads them
		// right after this. getArguments() returns null if the fragment was not built through
		// getInstance.
		Bundle argument = getArguments();
		// A missing key reads as 0, which selects the fallback profile with touch focus enabled.
		long mSupportState = argument.getLong("aofFrg.parameter.supportlist.value");
		Aof_UpdateSupportState( mSupportState);
		return aof_view;
	}

	@Override
	public void onStart() {
		 super.onStart();
		 Aof_LogCat.flow_d(TAG, "onStart");
		 // Tablet and DV822 flags must be read before Aof_ReLocateUIPosition and the host queries,
		 // because both branch on them.
		 mIsTable = getResources().getBoolean(R.bool.isTablet);
		 // Resource-driven, so the same flag holds for the whole run of the app.
		 mIsDV822Model = getResources().getBoolean(R.bool.isDV822Mode);
		 Aof_LogCat.flow_d(TAG, "DV822Model : " + mIsDV822Model);
		 if (mIsDV822Model)
		 {
			mIsSupportQuickFunc = false; 
		 }
		 Aof_ReLocateUIPosition();
		 // Registers as the live-view callback before the initial queries, so requestToDo pushes
		 // can arrive from here on. onStop unregisters it.
		 mCallback.registLVCallBack(this);
		 // A new handler is made on each start. onStop clears its pending callbacks so the option
		 // timeout cannot fire after the fragment stops.
		 mInternalHandler = new Handler();
		 // Get the current touch focus state.
		 Bundle argTouch = mCallback.request_ActivityToDo(-2147480591, null, null);
		 // The reply is read without a null check, so the host must answer this request with a
		 // bundle.
		 mTouchFocusOn = argTouch.getBoolean("aofFrg.touchfocus.enable.state");
		 
		 // A reply with info id 0 runs every parameter case in one pass. With no reply, the field
		 // defaults stay.
		 Bundle parameterlistArgu = mCallback.request_ActivityToDo(-2147480831, null, null);
		 if(parameterlistArgu != null)
		 {
			 Aof_UpdateParameterInfo(parameterlistArgu);
		 }
		 
		 // A reply with state id 0 walks every state case. With no reply, the battery and storage
		 // views keep their layout defaults.
		 Bundle statelistArgue = mCallback.request_ActivityToDo(-2147480830, null, null);
		 if(statelistArgue != null)
		 {
			 Aof_UpdateDeviceStateInfo(statelistArgue);
		 }
		 // Runs last so the mode, flash, aperture and shutter, EIS and filter views reflect the
		 // values just pulled from the host.
		 Aof_UpdateUI_EnableSupportUI();
	}
	
	@Override
	public void onResume() {
		 super.onResume();
		 Aof_LogCat.flow_d(TAG, "onResume");
		 // Only the layout-direction bits of screenLayout are kept. Right-to-left phones get the
		 // mirrored slide-menu icon. Tablets always keep the default icon.
		 final int mScreenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK;
		 // Only the layout-direction bits remain after the mask, so this compares direction, not
		 // screen size.
		 boolean mIsRightToLeft = mScreenSize == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL; 
		 if (mIsTable || !mIsRightToLeft)
		 {
			 mOpenSlideMenu.setImageResource(R.drawable.pixproapp_common_lv_only_slidemenu_click);
		 }else{
			 mOpenSlideMenu.setImageResource(R.drawable.pixproapp_common_lv_only_slidemenu_rtl_click);
		 }
		 
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Aof_LogCat.flow_d(TAG, "onConfigurationChanged");
		Aof_ReLocateUIPosition();
		// The op mode list is sized and filled per orientation, so while it is open it is rebuilt
		// and shown again after rotation.
		if(mCurFuncSetState == FUNC_MENU_STATE.OPMODE)
		{
			// Picks the same list builder as the op mode icon click, keyed on the model flags.
			if(mIsDV136Model)
				Aof_UpdateUI_CreateOpModeList_DV136();
			else if(mIsDV122Model)
				Aof_UpdateUI_CreateOpModeList_DV122DV822();
			else
				Aof_UpdateUI_CreateOpModeList();
			// Shows the list again so it is sized and scrolled for the new orientation.
			Aof_UpdateUI_ShowOpModeList();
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
		 // Reuses the host command handlers. Command 102 reshows the OSD unless recording, and 21
		 // leaves any open setting menu, so the fragment stops in a neutral state.
		 requestToDo(102,null, null);
		 // Runs before unregistering, and it closes the menu locally rather than asking the host.
		 requestToDo(21,null, null);
		 // From here on the host stops pushing commands to this fragment until the next onStart.
		 mCallback.unRegistLVCallBack(this);
		 // Removes the pending auto-close so it cannot send a request after the fragment stops.
		 // The handler is replaced in the next onStart.
		 mInternalHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onDestroy() {
		Aof_LogCat.flow_d(TAG, "GonDestroy");
		// Clears the shared reference before the superclass call, so the next getInstance builds a
		// new fragment.
		mAofFrg_FunctionOsd = null;
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Aof_LogCat.flow_d(TAG, "onDetach");
		super.onDetach();
	}
	
	/**
	 * Rebuilds every layout rule from scratch on each call. A reused params object would keep
	 * rules from the previous orientation, because addRule only adds.
	 */
	private void Aof_ReLocateUIPosition()
	{
        // Read on each call, so onStart and onConfigurationChanged both see the current
        // orientation.
        int mOrientation = getResources().getConfiguration().orientation;
        //
        RelativeLayout.LayoutParams mFlashLayoutParam = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_width), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_height));
        RelativeLayout.LayoutParams mApertureLayoutParam = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_width), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_height));
        RelativeLayout.LayoutParams mTouchFocusLayoutParam = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_width), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_height));
        // The op mode icon and the quick buttons wrap their content, so only their rules and
        // margins change.
        RelativeLayout.LayoutParams mOpModeIconIconLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams mQuickFuncLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams mOptionBarGroupLayoutParam = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_width), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_height));
        // Only the size of this params object is used, and only on phones.
        RelativeLayout.LayoutParams mGSensorGroupLayoutParam = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_gsensor_gp_width), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_gsensor_gp_hieght));
        // On tablets one layout is used for both orientations. The op mode icon keeps its XML
        // position, and the G-sensor group is not resized.
        if (mIsTable)
        {
			mFlashLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
    		// Tablet positions match the landscape phone layout for the flash, aperture and touch
    		// focus groups.
    		mFlashLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		mFlashLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_B));
    		// setMarginStart is set along with setMargins so the margin follows the layout
    		// direction in right-to-left locales.
    		mFlashLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_L));
            mFlashGroup.setLayoutParams(mFlashLayoutParam);
    		// shutter apreture video
    		mApertureLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
    		mApertureLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		mApertureLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_B));
    		mApertureLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_L));
    		mAperture_ShutterGroup.setLayoutParams(mApertureLayoutParam);
    		// Quick to cap mode and rec
    		mQuickFuncLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
    		// Both quick buttons share one params object. Aof_UpdateUI_QuickFuncState makes at
    		// most one of them visible.
    		mQuickFuncLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Quick buttons sit 72dp below the vertical middle of the screen. For example, with
            // 1600 px height at 320 dpi, the top margin is 800 + 72*320/160 = 944 px.
            int mHeightPixels = getResources().getDisplayMetrics().heightPixels;
            // Integer halving drops any odd pixel, so 1601 px gives 800.
            mHeightPixels = mHeightPixels/2;
            int mQuickValue = 72;
            // Convert the quick value from dp to px
            mQuickValue = getResources().getDisplayMetrics().densityDpi * mQuickValue/160;
            // Multiplying before dividing keeps precision. At 240 dpi this gives 72*240/160 = 108
            // px, added to the half height.
            mHeightPixels = mHeightPixels + mQuickValue;
    		mQuickFuncLayoutParam.setMargins(0, mHeightPixels, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_R), 0);
    		mQuickFuncLayoutParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_R));
    		mQuickToCapMode.setLayoutParams(mQuickFuncLayoutParam);
    		mQuickToRec.setLayoutParams(mQuickFuncLayoutParam);
    		// Option bar
    		mOptionBarGroupLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		// On tablets the option bar sits in the middle of the screen instead of at the bottom
    		// start.
    		mOptionBarGroupLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
    		mOptionBarGroup.setLayoutParams(mOptionBarGroupLayoutParam);
    		// Touch focus
    		mTouchFocusLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
    		// Touch focus sits at the top start on tablets, the same as in landscape on phones.
    		mTouchFocusLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    		mTouchFocusLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_T), 0, 0);
    		mTouchFocusLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L));
            mTouchFocusGroup.setLayoutParams(mTouchFocusLayoutParam);
        }else{
            // Landscape phone: flash, aperture and touch focus go to the start side, and op mode
            // and the quick buttons go to the end side.
            if(mOrientation == Configuration.ORIENTATION_LANDSCAPE)
            {
    			// setMarginStart follows setMargins so the start margin also holds in
    			// right-to-left layouts.
    			mFlashLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        		mFlashLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mFlashLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_B));
        		mFlashLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_L));
        		// shutter apreture video
        		mApertureLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        		// Aperture and shutter sit at the bottom start next to the flash, using their own
        		// landscape margins.
        		mApertureLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mApertureLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_B));
        		mApertureLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_L));
        		//Touch focus
        		mTouchFocusLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        		// Touch focus goes to the top start in landscape.
        		mTouchFocusLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        		mTouchFocusLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_T), 0, 0);
        		mTouchFocusLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L));
        		// Operation mode
        		mOpModeIconIconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		// The op mode icon goes to the bottom end in landscape and the bottom start in
        		// portrait.
        		mOpModeIconIconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        		mOpModeIconIconLayoutParam.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_B));
        		mOpModeIconIconLayoutParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R));
        		// Quick to cap mode and rec
        		mQuickFuncLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        		// The quick buttons go to the bottom end in landscape and the bottom start in
        		// portrait.
        		mQuickFuncLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mQuickFuncLayoutParam.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_B));
                mQuickFuncLayoutParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_R));
                // Option bar
        		mOptionBarGroupLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		// The option bar stays at the bottom start on phones in both orientations, with
        		// different margins.
        		mOptionBarGroupLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        		mOptionBarGroupLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_L_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_L_margin_B));
        		mOptionBarGroupLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_L_margin_L));
            }else{
            	// Flash
    			mFlashLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        		// Portrait phone mirrors the landscape sides: flash, aperture and touch focus go
        		// to the end side.
        		mFlashLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mFlashLayoutParam.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_P_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_P_margin_B));
        		mFlashLayoutParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_P_margin_R));
        		// shutter apreture video
        		mApertureLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        		mApertureLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mApertureLayoutParam.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_P_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_P_margin_B));
        		mApertureLayoutParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_P_margin_R));
        		//Touch focus
        		mTouchFocusLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        		mTouchFocusLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        		mTouchFocusLayoutParam.setMargins(0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_P_margin_T), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_P_margin_R), 0);
        		mTouchFocusLayoutParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_P_margin_R));
        		// Operation mode
        		mOpModeIconIconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mOpModeIconIconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        		mOpModeIconIconLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_B));
        		mOpModeIconIconLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L));
        		// Quick to cap mode and rec
        		mQuickFuncLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        		mQuickFuncLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mQuickFuncLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_P_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_P_margin_B));
                mQuickFuncLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_P_margin_L));
            	// Option bar
        		mOptionBarGroupLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        		mOptionBarGroupLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        		mOptionBarGroupLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_P_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_P_margin_B));
        		mOptionBarGroupLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_P_margin_L));
            }
            // The params are applied after the branch, so both phone orientations share one set of
            // calls.
            mFlashGroup.setLayoutParams(mFlashLayoutParam);
    		mAperture_ShutterGroup.setLayoutParams(mApertureLayoutParam);
    		mTouchFocusGroup.setLayoutParams(mTouchFocusLayoutParam);
    		mOpModeIcon.setLayoutParams(mOpModeIconIconLayoutParam);
    		mQuickToCapMode.setLayoutParams(mQuickFuncLayoutParam);
    		mQuickToRec.setLayoutParams(mQuickFuncLayoutParam);
    		mOptionBarGroup.setLayoutParams(mOptionBarGroupLayoutParam);
    		
    		// The G-sensor group is only resized on phones. Its layout rules stay as defined in
    		// XML.
    		ViewGroup.LayoutParams mGSensorCurParams = mGSensorGroup.getLayoutParams();
    		// Only width and height come from the new object, because its rule list is empty.
    		mGSensorCurParams.width = mGSensorGroupLayoutParam.width;
    		mGSensorCurParams.height = mGSensorGroupLayoutParam.height;
    		mGSensorGroup.setLayoutParams(mGSensorCurParams);
        }
	}
	
	/**
	 * Uses stored fields only, so it works even when the host sent no bundles. The field defaults
	 * are drawn in that case.
	 */
	private void Aof_UpdateUI_EnableSupportUI()
	{
		// Touch focus and the quick buttons depend on mCurOpMode, like the status bar and EIS
		// calls below.
		Aof_UpdateUI_TouchFocusState();
		Aof_UpdateUI_QuickFuncState();
		Aof_UpdateUI_ModeStateBarInfo(mCurOpMode);
		Aof_UpdateUI_Flash(mFlashEnable, mCurFlashValue);
		Aof_UpateUI_Aperture_Shutter();
		Aof_UpdateUI_EIS(mEISEnable, mCurEISValue);
		Aof_UpdateUI_ColorFilter(mColorFilterEnable, mCurColorFilterValue);
		// Close
		mOptionBarGroup.setVisibility(View.INVISIBLE);
	}
	
	private void Aof_UpdateDeviceStateInfo(Bundle mDeviceStatelist)
	{
		// A missing key reads as 0, which walks every case as a full update.
		int mStateID = mDeviceStatelist.getInt("aofFrg.stateid");
		// State ID 0 carries every state and runs through all cases.
		switch(mStateID)
		{
		case 0:
		case 9:
			// State 9 is redrawn immediately. When the state is 3, the icon comes from the usage
			// value already stored.
			mBatteryCurStateValue = mDeviceStatelist.getInt("aofFrg.state.battertstatus");
			Aof_LogCat.data_i(TAG, "batter state : "+ mBatteryCurStateValue);
			Aof_UpdateUI_BatteryState(mBatteryCurStateValue);
			if(mStateID != 0)
				break;
		case 8:
			mBattertCurUsageValue = mDeviceStatelist.getInt("aofFrg.state.battertusage");
			// Usage bands apply only when the stored state is 3. Otherwise the value is kept for
			// later and the icon stays.
			Aof_UpdateUI_BatteryUsage(mBattertCurUsageValue);
			Aof_LogCat.data_i(TAG, "batter usage : "+ mBattertCurUsageValue);
			if(mStateID != 0)
				break;
		case 10:
			// The time is shown even when the overlay is hidden, so it is current when shown
			// again.
			long mRemainingRecordTime = mDeviceStatelist.getLong("aofFrg.state.remainingrecordtime");
			mMovieModeMovieCapacity.setText(Aof_CommonUtilities.getCommonUilitesInstance().SwtichTimeToHHMMSS(mRemainingRecordTime));
			if(mStateID != 0)
				break;
		case 11:
			// Shown as a plain decimal count.
			long mCaptureNumber = mDeviceStatelist.getLong("aofFrg.state.capturenumberofshots");
			mStillModeCsCapacity.setText(String.valueOf(mCaptureNumber));
			if(mStateID != 0)
				break;
		case 12:
			// The flash state is only logged. The flash icon comes from parameter 9 instead.
			long mFlashState = mDeviceStatelist.getLong("aofFrg.state.flashstatus");
			Aof_LogCat.data_i(TAG, "flash state : "+ mFlashState);
			if(mStateID != 0)
				break;
		case 13:
			// Storage type is kept so Aof_UpdateUI_InFuncMenuSettingState can restore the icon
			// after a menu closes.
			mStorageType = mDeviceStatelist.getInt("aofFrg.state.storagetype");
			Aof_UpdateUI_StorageType(mStorageType);
			if(mStateID != 0)
				break;
		case 16:
			// A total record time of 0 or more hides the overlay, and -1 or below shows it. In a
			// full update a missing key reads as 0 and hides it.
			if(mDeviceStatelist.getLong("aofFrg.state.totalrecordtime") > -1L)
				mOsdMain.setVisibility(View.INVISIBLE);
			else
				mOsdMain.setVisibility(View.VISIBLE);
			if(mStateID != 0)
				break;
		case 18:
			// The array must hold at least three entries, because the log line reads indexes 0 to
			// 2.
			long mGSensorAngle[] = mDeviceStatelist.getLongArray("aofFrg.state.gsensorangle");
			Aof_LogCat.data_i(TAG, "G sensor " + "Angle[" + mGSensorAngle[0] + ", " + mGSensorAngle[1] + ", " + mGSensorAngle[2] + "]");
			if(mIsSupportLevelSensor)
				Aof_UpdateUI_GSensorAngle(mGSensorAngle);
			// Last case, so it breaks for every id, including 0.
			break;
		}
	}
	
	/**
	 * Applies one parameter update from the host bundle. Info ID 0 means the bundle carries every
	 * key and walks the whole chain. Any other ID reads only its own keys and breaks. An unknown
	 * ID reaches the default branch and is logged.
	 */
	private void Aof_UpdateParameterInfo(Bundle mParameterlistArgu)
	{
		// A missing key reads as 0, so a bundle without an id runs as a full update.
		int mParameterCode = mParameterlistArgu.getInt("aofFrg.infoid");
		// Info ID 0 carries every parameter and runs through all cases.
		switch(mParameterCode)
		{
			// These IDs are accepted but nothing is done for them. Only ID 0 falls past them into
			// the real cases.
			case 0:
			// In a full update the listed IDs fall through to case 26, so every real case below
			// runs in this order.
			case 5:
			case 6:
			case 12:
			case 13:
			case 15:
			case 16:
			case 19:
			case 22:
			case 23:
			case 24:
			case 27:
				if(mParameterCode != 0)
					break;
			case 26:
				// The loop icon changes only while the mode is 8192. In a full update this runs
				// before op mode is read, and case 18 then redraws it through
				// Aof_UpdateUI_CapOpMode.
				mCurLoopRecValue = mParameterlistArgu.getInt("aofFrg.paravalue.looprecord");
				Aof_UpdateUI_LoopOpMode(mCurLoopRecValue);
				if(mParameterCode != 0)
					break;
			case 25:
				// Kept in mCurBurstCap.
				mCurBurstCap = mParameterlistArgu.getInt("aofFrg.paravalue.burstcapture");
				if(mParameterCode != 0)
					break;
			case 18:
				// Read as a long and narrowed to int, the type every mode comparison uses.
				mCurOpMode = (int)mParameterlistArgu.getLong("aofFrg.paravalue.opmode");
				Aof_LogCat.data_i(TAG, " op mode : "+ mCurOpMode);
				// The mode drives the status group, the mode icon, the quick buttons and touch
				// focus, so all four are redrawn here.
				Aof_UpdateUI_ModeStateBarInfo(mCurOpMode);
				Aof_UpdateUI_CapOpMode(mCurOpMode);
				Aof_UpdateUI_QuickFuncState();
				Aof_UpdateUI_TouchFocusState();
				// A false or missing state disables the icon, so taps on it do nothing.
				if(mParameterlistArgu.getBoolean("aofFrg.parastate.opmode"))
					mOpModeIcon.setEnabled(true);
				else
					mOpModeIcon.setEnabled(false);
				if(mParameterCode != 0)
					break;
			case 10:
				// Icon chosen by the resource manager from the size code.
				Aof_UpdateUI_CapSize(mParameterlistArgu.getInt("aofFrg.paravalue.cssize"));
				if(mParameterCode != 0)
					break;
			case 11:
				// The movie size code chooses both the size and the frame-rate icons.
				Aof_UpdateUI_MovieSize(mParameterlistArgu.getLong("aofFrg.paravalue.moviesize"));
				if(mParameterCode != 0)
					break;
			case 21:
				// In a full update this runs after op mode, so the 64 and 8192 check sees the new
				// mode.
				Aof_UpdateUI_AspectRatio(mParameterlistArgu.getInt("aofFrg.paravalue.aspectratio.index"));
				if(mParameterCode != 0)
					break;
			case 4:
				// Only stores the values. The combined label is redrawn after the switch.
				mApertureEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.aperture");
				mCurApertureValue = mParameterlistArgu.getInt("aofFrg.paravalue.aperture");
				Aof_LogCat.data_i(TAG, " aperture : "+ mCurApertureValue);
				if(mParameterCode != 0)
					break;
			case 3:
				// Like aperture, only stored here so the second switch can redraw both at once.
				mShutterEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.shutter");
				mCurShutterValue = mParameterlistArgu.getInt("aofFrg.paravalue.shutter");
				Aof_LogCat.data_i(TAG, " shutter : "+ mCurShutterValue);
				if(mParameterCode != 0)
					break;
			case 1:
				// Value and enable flag are read before the DV136 override so the override has the
				// final say.
				mCurEVValue = mParameterlistArgu.getInt("aofFrg.paravalue.ev");
				mEVEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.ev");
				// On DV136 the EV control is forced off in op mode 8192, whatever the host sends.
				// The forced value also feeds the EV icon visibility.
				if(mIsDV136Model && mCurOpMode == 8192)
				{
					mEVEnable = false;
				}
				
				// Negative values leave the icon unchanged, and the enable flag controls
				// visibility.
				Aof_UpdateUI_EV(mEVEnable, mCurEVValue);
				if(mParameterCode != 0)
					break;
			case 9:
				// In a full update the flash is also redrawn from onStart through
				// Aof_UpdateUI_EnableSupportUI.
				mFlashEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.flash");
				mCurFlashValue = mParameterlistArgu.getInt("aofFrg.paravalue.flash");
				Aof_UpdateUI_Flash(mFlashEnable, mCurFlashValue);
				Aof_LogCat.data_i(TAG, " flash : "+ mCurFlashValue);
				if(mParameterCode != 0)
					break;
			case 2:
				// Negative values keep the previous ISO icon, and the enable flag sets visibility.
				mCurISOValue = mParameterlistArgu.getInt("aofFrg.paravalue.iso");
				mISOEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.iso");
				Aof_UpdateUI_ISO(mISOEnable, mCurISOValue);
				Aof_LogCat.data_i(TAG, " ISO : "+ mCurISOValue);
				if(mParameterCode != 0)
					break;
			case 29:
				if(mIsSupportLevelSensor)
				{
					// The value is read as an int even though it is stored in a long. Zero means
					// the level sensor is off, and any other value means on.
					long mAngle = mParameterlistArgu.getInt("aofFrg.paravalue.notify.gsensor");
					// For example, a stored 45 turns the sensor on and 0 turns it off.
					if (mAngle == 0)
						mIsLevelSensorOn = false;
					else
						mIsLevelSensorOn = true;
					// Visibility also needs unfold mode 6, so turning the sensor on in another
					// unfold mode shows nothing.
					Aof_UpdateUI_ShowLevelSensor(mCurUnfoldMode, mIsLevelSensorOn);
				}
				if(mParameterCode != 0)
					break;
			case 20:
				// ASCN is logged only and changes no view.
				Aof_LogCat.data_i(TAG, " ASCN : "+ mParameterlistArgu.getInt("aofFrg.paravalue.ascn"));
				if(mParameterCode != 0)
					break;
			case 17:
				// The value picks the self-timer icon. The flag hides the whole entry with GONE,
				// so it takes no space in the option group.
				mCurSelfTimeValue = mParameterlistArgu.getInt("aofFrg.paravalue.selfcap");
				mSelfTimeEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.selfcap");
				Aof_UpdateUI_SelfTime(mSelfTimeEnable, mCurSelfTimeValue);
				if(mParameterCode != 0)
					break;
			case 7:
				// Case 7 reads nothing. It only breaks on its own or passes on to case 28 in a
				// full update.
				if(mParameterCode != 0)
					break;
			case 28:
				// Without unfold support the stored mode stays at 6, so only the sensor flag
				// decides visibility.
				if(mIsSupportUnfoldMode)
				{
					mCurUnfoldMode = mParameterlistArgu.getInt("aofFrg.paravalue.unfoldmode");
					Aof_UpdateUI_ShowLevelSensor(mCurUnfoldMode, mIsLevelSensorOn);
				}
				if(mParameterCode != 0)
					break;
			case 8:
				// Narrowed to int to match the int tags the WB list gives its items.
				mWBEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.wb");
				mCurWBValue = (int)(mParameterlistArgu.getLong("aofFrg.paravalue.wb"));
				Aof_UpdateUI_WB(mWBEnable, mCurWBValue);
				if(mParameterCode != 0)
					break;
			case 14:
				// Value 1 hides the icon, and any other enabled value shows it.
				mColorFilterEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.color.filter");
				mCurColorFilterValue = mParameterlistArgu.getLong("aofFrg.paravalue.color.filter");
				Aof_UpdateUI_ColorFilter(mColorFilterEnable, mCurColorFilterValue);
				Aof_LogCat.data_i(TAG, "mColorFilterEnable : " + mColorFilterEnable + " mCurColorFilterValue :" + mCurColorFilterValue);
				if(mParameterCode != 0)
					break;
			case 30:
				// Shown only on DV136 in modes 64 and 8192, and only when enabled with value 2.
				mEISEnable = mParameterlistArgu.getBoolean("aofFrg.parastate.time.eis.mode");
				mCurEISValue = mParameterlistArgu.getLong("aofFrg.paravalue.time.eis.mode");
				Aof_UpdateUI_EIS(mEISEnable, mCurEISValue);
				Aof_LogCat.data_i(TAG, "mEISEnable : " + mEISEnable + " mCurEISValue :" + mCurEISValue);
				if(mParameterCode != 0)
					break;
			// A full update also ends here after case 30 and logs nothing.
			default:
				if(mParameterCode != 0)
					Aof_LogCat.data_e(TAG, "Unknow Info ID ...");
				break;
		}
		// Runs after the switch so aperture and shutter are both stored before the combined label
		// is redrawn. IDs 3 and 4 each update one half and need the redraw too. A full update (ID
		// 0) redraws once.
		switch(mParameterCode)
		{
		// IDs 4, 3 and 0 redraw the combined label. Every other ID skips this switch.
		case 4:
		case 3:
		case 0:
			Aof_UpateUI_Aperture_Shutter();
		}
	}
	
	/**
	 * Updates the battery icon for the given charging state.
	 * @param mStateValue  the battery charging state.
	 */
	private void Aof_UpdateUI_BatteryState(int mStateValue)
	{
    	// States other than 1, 2 and 3 leave the icon as it was.
    	switch(mStateValue)
    	{
    	case 1:
    		// Show charging icon
			mBatteryState.setImageResource(R.drawable.commonapp_usb_charging);
    		break;
    	case 2:
    		// Show charge complete icon
    		mBatteryState.setImageResource(R.drawable.commonapp_usb_charge_full);
    		break;
    	// The band comes from the stored usage, which may date from an earlier update.
    	case 3:
    		// Show battery usage
    		Aof_UpdateUI_BatteryUsage(mBattertCurUsageValue);
    		break;
    	}
	}
	
	/**
	 * Shows the current power level while the battery is not charging.
	 * @param mBatteryUsage -> param need to be 0 ~ 100;
	 */
	private void Aof_UpdateUI_BatteryUsage(int mBatteryUsage)
	{
		// Icons for charge level are shown only in state 3. During charging (1) or full charge (2)
		// the charging icon stays. Bands are 0–29, 30–49, 50–69 and 70–100. A value above 100
		// leaves the icon unchanged.
		if(mBatteryCurStateValue == 3)
		{
			// For example, 29 shows the lowest band, 30 the next, and 100 the top.
			if(mBatteryUsage < 30)
			{
				// battery04
				mBatteryState.setImageResource(R.drawable.commonapp_battery04);
			}else if(mBatteryUsage >= 30 && mBatteryUsage < 50){
				// battery03
				mBatteryState.setImageResource(R.drawable.commonapp_battery03); 
			}else if(mBatteryUsage >= 50 && mBatteryUsage < 70){
				// battery02
				mBatteryState.setImageResource(R.drawable.commonapp_battery02);
			}else if(mBatteryUsage >= 70 && mBatteryUsage <= 100){
				// battery01
				mBatteryState.setImageResource(R.drawable.commonapp_battery01);
			}
		}
	}
	

	/**
	 * Builds a fixed three-item op mode list for DV122 and DV822. Items are 4096, 64 and 1. The
	 * third item takes a different icon whenever one of the first two is the current mode.
	 */
	private void Aof_UpdateUI_CreateOpModeList_DV122DV822()
	{
		// Display order of the three items. The tag of each item is its mode code.
		int mOpModeList[] = {4096, 64, 1};

    	int mOrientation = getResources().getConfiguration().orientation;
    	// Both containers are cleared because the orientation may have changed since the last
    	// build.
    	mOpModeLstContainer_P.removeAllViews();
    	mOpModeLstContainer_L.removeAllViews();
    	// Every item is sized by this one drawable's width when the strip length is worked out.
    	int mItemWidth = getResources().getDrawable(R.drawable.commonapp_hover_shoot).getIntrinsicWidth();    	
    	// Gap between neighbouring items, also used as the leading margin of every item after the
    	// first.
    	int mGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
		int limitedLength = mOpModeList.length;
		if(mOpModeList.length  > 6 )
			limitedLength = 6;
		// Width of the list strip for at most six items. For example, three 60 px items with a 10
		// px gap give 3*60 + 2*10 = 200 px. More items than six must scroll.
		int mOpModeLstLen = mItemWidth*limitedLength + (limitedLength - 1)*mGap;
		RelativeLayout.LayoutParams mLayoutParams = null;
		LinearLayout mOpModeGroup = null;
		// Landscape and tablets use the horizontal container. Only a portrait phone uses the
		// vertical one.
		if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
		{
			// The horizontal strip is sized in width and wraps its height. The vertical one does
			// the reverse.
			mLayoutParams = new RelativeLayout.LayoutParams(mOpModeLstLen, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayoutParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_B));
			mLayoutParams.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R));
			mOpModeGroup = mOpModeLstContainer_L;
		}else{
			mLayoutParams = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, mOpModeLstLen);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayoutParams.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L),0 , 0,  (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_B));
			mLayoutParams.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L));
			mOpModeGroup = mOpModeLstContainer_P;
		}
        // Size and position are set on the outer frame. The scroll view inside scrolls when the
        // items need more room.
        mOpModeLstGroup.setLayoutParams(mLayoutParams);
		// Set BG
		if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
		{
			// The background image is chosen for the capped item count.
			mOpModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(limitedLength));
		}else
		{
			mOpModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListVerticalBg(limitedLength));
		}
		// The first item has no margin, and each later one gets the gap before it along the list
		// direction.
		for(int i = 0; i< mOpModeList.length; i++)
		{
			// Items are created from the activity context saved in onAttach.
			ImageView mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams  mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i == 0)
				mImageViewLayoutParams.setMargins(0, 0, 0, 0);
			else
			{
				if (mOrientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable)
					mImageViewLayoutParams.setMargins(0, mGap, 0, 0);
				else
					mImageViewLayoutParams.setMargins(mGap, 0, 0, 0);
			}
			// The tag holds the op mode code that the click listener sends back to the host.
			mImageView.setTag(mOpModeList[i]);
			// Each item shares the DV122/DV822 listener, which ignores a pick of the current mode.
			mImageView.setOnClickListener(mOpModeItemOnClick_DV122DV822);
			switch(i)
			{
			case 0:
				// The first two items show the focus icon when they are the current mode.
				if(mCurOpMode == 4096)
				{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeFocusOption(4096));
				}else{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeOption(4096));
				}
				break;
			case 1:
				if(mCurOpMode == 64)
				{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeFocusOption(64));
				}else{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeOption(64));
				}
				break;
			default:
				// The third item's icon depends on whether the current mode is one of the first
				// two, not on whether mode 1 is current.
				if(mCurOpMode == 64 || mCurOpMode == 4096)
				{
					mImageView.setImageResource(R.drawable.pixproapp_common_lv_opmode_option_auto_click);
				}else{
					mImageView.setImageResource(R.drawable.commonapp_hover_shoot);
				}
				break;
			}
			// Added to whichever container matches the orientation, so the other stays empty.
			mOpModeGroup.addView(mImageView, mImageViewLayoutParams);
		}
	}
	
	// DV136
	private void Aof_UpdateUI_CreateOpModeList_DV136()
	{ 
		// Same layout as the DV122/DV822 list, with 8192 first. Its listener sends every pick, the
		// current mode included.
		int mOpModeList[] = {8192, 64, 1};

    	int mOrientation = getResources().getConfiguration().orientation;
    	mOpModeLstContainer_P.removeAllViews();
    	mOpModeLstContainer_L.removeAllViews();
    	int mItemWidth = getResources().getDrawable(R.drawable.commonapp_hover_shoot).getIntrinsicWidth();    	
    	int mGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
		int limitedLength = mOpModeList.length;
		if(mOpModeList.length  > 6 )
			limitedLength = 6;
		// Three items give 3 widths plus 2 gaps.
		int mOpModeLstLen = mItemWidth*limitedLength + (limitedLength - 1)*mGap;
		RelativeLayout.LayoutParams mLayoutParams = null;
		LinearLayout mOpModeGroup = null;
		// Landscape and tablets use the horizontal strip at the bottom end. Portrait phones use
		// the vertical one at the bottom start.
		if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
		{
			mLayoutParams = new RelativeLayout.LayoutParams(mOpModeLstLen, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayoutParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_B));
			mLayoutParams.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R));
			mOpModeGroup = mOpModeLstContainer_L;
		}else{
			mLayoutParams = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, mOpModeLstLen);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayoutParams.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L),0 , 0,  (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_B));
			mLayoutParams.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L));
			mOpModeGroup = mOpModeLstContainer_P;
		}
        mOpModeLstGroup.setLayoutParams(mLayoutParams);
		// Set BG
		if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
		{
			mOpModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(limitedLength));
		}else
		{
			mOpModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListVerticalBg(limitedLength));
		}
		for(int i = 0; i< mOpModeList.length; i++)
		{
			ImageView mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams  mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i == 0)
				mImageViewLayoutParams.setMargins(0, 0, 0, 0);
			else
			{
				if (mOrientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable)
					mImageViewLayoutParams.setMargins(0, mGap, 0, 0);
				else
					mImageViewLayoutParams.setMargins(mGap, 0, 0, 0);
			}
			// The tag holds the mode code that the DV136 listener sends back.
			mImageView.setTag(mOpModeList[i]);
			mImageView.setOnClickListener(mOpModeItemOnClick_DV136);
			switch(i)
			{
			case 0:
				if(mCurOpMode == 8192)
				{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeFocusOption(8192));
				}else{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeOption(8192));
				}
				break;
			case 1:
				if(mCurOpMode == 64)
				{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeFocusOption(64));
				}else{
					mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeOption(64));
				}
				break;
			default:
				// The third item changes icon when 8192 or 64 is the current mode.
				if(mCurOpMode == 64 || mCurOpMode == 8192)
				{
					mImageView.setImageResource(R.drawable.pixproapp_common_lv_opmode_option_auto_click);
				}else{
					mImageView.setImageResource(R.drawable.commonapp_hover_shoot);
				}
				break;
			}
			// Items fill the container for the current orientation.
			mOpModeGroup.addView(mImageView, mImageViewLayoutParams);
		}
	}
	
	/**
	 * Builds the op mode list from the host's supported modes, in the fixed display order of
	 * mOpModeList. The current mode is always shown, even if the host leaves it out of the
	 * supported list.
	 */
	private void Aof_UpdateUI_CreateOpModeList()
	{
    	// A mode appears only when it is current or its bit is set in the supported mask.
    	int mOpModeList[] = {128, 1024, 512, 2048, 4096, 8192, 2, 4, 8, 1, 16, 64, 32};

    	int mOrientation = getResources().getConfiguration().orientation;
    	mOpModeLstContainer_P.removeAllViews();
    	mOpModeLstContainer_L.removeAllViews();
    	// Get the current support state.
    	Bundle mParamaIdArgu = new Bundle();
    	mParamaIdArgu.putInt("aofFrg.infoid", 18);
    	// Info id 18 asks the host for the supported op modes. The reply and its array must not be
    	// null.
    	Bundle mSupportStateArgu = mCallback.request_ActivityToDo(-2147483641, mParamaIdArgu, null);
    	// Each entry is a single mode code, combined into one mask below.
    	long mSupportState[] = mSupportStateArgu.getLongArray("aofFrg.detailpara_visiblelist");
    	// Mode 64 is seeded into the mask so it is listed even when the host omits it.
    	int mSupportStateValue = 64;
    	// For example, entries 1 and 128 with the seeded 64 give the mask 193.
    	for(int i = 0; i < mSupportState.length; i++)
    	{
    		mSupportStateValue |= (int)mSupportState[i];
    	}
    	
    	
    	int mItemWidth = getResources().getDrawable(R.drawable.commonapp_hover_shoot).getIntrinsicWidth();    	
    	int mGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
		int mCurIndex =0;
		int mCurFoucsIndex = 0;
		// The extra slot counts mode 64, which is always added, for the strip size. The width is
		// still capped at six items.
		int limitedLength = mSupportState.length+1;
		// For example, four supported modes give a count of 5, and nine give 10, capped to 6.
		if(limitedLength > 6 )
			limitedLength = 6;
		// The strip holds at most six items. More items scroll inside it.
		int mOpModeLstLen = mItemWidth*limitedLength + (limitedLength - 1)*mGap;
		
		RelativeLayout.LayoutParams mLayoutParams = null;
		
		LinearLayout mOpModeGroup = null;
		// Same orientation rule and margins as the fixed lists.
		if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
		{
			mLayoutParams = new RelativeLayout.LayoutParams(mOpModeLstLen, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayoutParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_B));
			mLayoutParams.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R));
			mOpModeGroup = mOpModeLstContainer_L;
		}else{
			mLayoutParams = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, mOpModeLstLen);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayoutParams.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L),0 , 0,  (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_B));
			mLayoutParams.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L));
			mOpModeGroup = mOpModeLstContainer_P;
		}
        mOpModeLstGroup.setLayoutParams(mLayoutParams);
		// Set BG
		if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
		{
			mOpModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(limitedLength));
		}else
		{
			mOpModeLstGroup.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListVerticalBg(limitedLength));
		}
		// Walks the fixed display order, so the host's order does not matter.
		for(int i = 0; i< mOpModeList.length; i++)
		{
			ImageView mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams  mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mImageViewLayoutParams.setMargins(0, 0, 0, 0);
			// The current mode is placed even when the mask lacks its bit, and it gets the focus
			// icon.
			if(mOpModeList[i] == mCurOpMode)
			{ // current op mode
				// Only items after the first placed one get a gap, whatever their index in
				// mOpModeList.
				if(mCurIndex > 0)
				{
					if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
					{
						mImageViewLayoutParams.setMargins(mGap, 0, 0, 0); 
					}else{
						mImageViewLayoutParams.setMargins(0,mGap,0,0);
					}
				}
				mImageView.setTag(mOpModeList[i]);
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeFocusOption(mCurOpMode));
				mImageView.setOnClickListener(mOpModeItemOnClick);
				mCurIndex += 1;
				// Focus index is 1-based: it counts the items placed up to and including the
				// current one. Aof_CalScollBarOffSet relies on this.
				mCurFoucsIndex = mCurIndex;
				mOpModeGroup.addView(mImageView, mImageViewLayoutParams);
			}else if((mSupportStateValue & mOpModeList[i]) > 0)
			{ // op mode has support
				// Supported modes get the plain icon and the same gap rule as the current one.
				if(mCurIndex > 0)
				{
					if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
					{
						mImageViewLayoutParams.setMargins(mGap, 0, 0, 0); 
					}else{
						mImageViewLayoutParams.setMargins(0,mGap,0,0);
					}
				}
				mImageView.setTag(mOpModeList[i]);
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_OpmodeOption(mOpModeList[i]));
				mImageView.setOnClickListener(mOpModeItemOnClick);
				mCurIndex += 1;
				mOpModeGroup.addView(mImageView, mImageViewLayoutParams);
			}
		}
		/*
		 * Init op mode sel to icon location.
		 */
		Aof_CalScollBarOffSet(SCOLLTYPE_OPMODE, limitedLength, mCurFoucsIndex, mItemWidth+mGap);
	}
	/*
	 * 
	 *   the WB option layout will be create.
	 */
	private void Aof_UpdateUI_CreateWBList()
	{ 
		// Info id 8 asks the host for the supported WB values.
		Bundle mParamIDArgu = new Bundle();
		mParamIDArgu.putInt("aofFrg.infoid", 8);
    	// The reply and its array must not be null, because both are read without checks.
    	Bundle mSupportStateArgu = mCallback.request_ActivityToDo(-2147483641, mParamIDArgu, null);
    	long mWBEnableListArgu[] = mSupportStateArgu.getLongArray("aofFrg.detailpara_visiblelist");
    	int mGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
    	// Every WB item is sized by the AWB icon's width when the scroll offset is worked out.
    	int mItemWidth = getResources().getDrawable(R.drawable.commonapp_wb_awb).getIntrinsicWidth();
    	mWBLstContainer.removeAllViews();
    	// For example, eight WB values cap to 6 for the background and the visible count.
    	int mLimitedTemp = mWBEnableListArgu.length;
    	if(mLimitedTemp > 6)
    		mLimitedTemp = 6;
    	// The background goes on the scroll view, which is sized by the layout file.
    	mWBLstMain.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(mLimitedTemp));
    	// Stays 0 when the current WB is not in the list, which gives scroll offset 0.
    	int mCurFoucsIndex =0;
    	for(int i = 0; i < mWBEnableListArgu.length; i++)
    	{
			ImageView mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams  mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mImageViewLayoutParams.setMargins(0, 0, 0, 0);
			if(i > 0)
				mImageViewLayoutParams.setMargins(mGap, 0, 0, 0);
			// Host entries are narrowed to int so the tag type matches what mWBItemOnClick reads.
			int mCurWBId = (int)mWBEnableListArgu[i];
			// Only the matching value gets the focus icon. Every item, focused or not, uses the
			// same listener.
			if(mCurWBId == mCurWBValue)
			{
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_WBFocusOption(mCurWBId));
				mImageView.setTag(mCurWBId);
				mImageView.setOnClickListener(mWBItemOnClick);
				// 1-based, so for example the eighth item with a strip of six gives a scroll of
				// (8-6) items.
				mCurFoucsIndex = i+1;
			}else{
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_WBOption(mCurWBId));
				mImageView.setTag(mCurWBId);
				mImageView.setOnClickListener(mWBItemOnClick);
			}
			mWBLstContainer.addView(mImageView, mImageViewLayoutParams);
		
    	}
    	// The offset is stored and applied later by Aof_UpdateUI_ShowWBList after layout.
    	Aof_CalScollBarOffSet(SCOLLTYPE_WB, mLimitedTemp, mCurFoucsIndex,mGap+ mItemWidth);
	}
	
	
	/**
	 * Builds the self-timer list. No scroll offset is computed, so the list always opens at its
	 * start.
	 */
	private void Aof_UpdateUI_CreateSelfTimeList()
	{ 
		// Info id 17 asks the host for the supported self-timer values.
		Bundle mParamIDArgu = new Bundle();
		mParamIDArgu.putInt("aofFrg.infoid", 17);
    	Bundle mSupportStateArgu = mCallback.request_ActivityToDo(-2147483641, mParamIDArgu, null);
    	long mSelfEnableListArgu[] = mSupportStateArgu.getLongArray("aofFrg.detailpara_visiblelist");
    	int mGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
    	mSelfTimeLstContainer.removeAllViews();
    	int mLimitedTemp = mSelfEnableListArgu.length;
    	if(mLimitedTemp > 6)
    		mLimitedTemp = 6;
    	// Background chosen for the capped count, as in the WB list.
    	mSelfTimeLstMain.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(mLimitedTemp));
    	for(int i = 0; i < mSelfEnableListArgu.length; i++)
    	{
			ImageView mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams  mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mImageViewLayoutParams.setMargins(0, 0, 0, 0);
			if(i > 0)
				mImageViewLayoutParams.setMargins(mGap, 0, 0, 0);
			// Narrowed to int for the tag that mSelfTimeItemOnClick reads.
			int mCurSelfTimerId = (int)mSelfEnableListArgu[i];
			// A match with the stored value gets the focus icon. With the initial -1, no item
			// matches.
			if(mCurSelfTimerId == mCurSelfTimeValue)
			{
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_SelfTimeFocusOption(mCurSelfTimerId));
				mImageView.setTag(mCurSelfTimerId);
				mImageView.setOnClickListener(mSelfTimeItemOnClick);
			}else{
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_SelfTimeOption(mCurSelfTimerId));
				mImageView.setTag(mCurSelfTimerId);
				mImageView.setOnClickListener(mSelfTimeItemOnClick);
			}
			mSelfTimeLstContainer.addView(mImageView, mImageViewLayoutParams);
		
    	}
	}
	
	private void Aof_UpdateUI_CreateISOList()
	{ 
		Bundle mParamIDArgu = new Bundle();
		// Info id 2 asks the host for the supported ISO values.
		mParamIDArgu.putInt("aofFrg.infoid", 2);
    	Bundle mSupportStateArgu = mCallback.request_ActivityToDo(-2147483641, mParamIDArgu, null);
    	long mISOEnableListArgu[] = mSupportStateArgu.getLongArray("aofFrg.detailpara_visiblelist");
    	int mGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
    	// The ISO 100 icon's width sizes each item in the offset call.
    	int mItemWidth = getResources().getDrawable(R.drawable.commonapp_iso_100).getIntrinsicWidth();
    	mISOLstContainer.removeAllViews();
    	int mLimitedTemp = mISOEnableListArgu.length;
    	if(mLimitedTemp > 6)
    		mLimitedTemp = 6;
    	// Background chosen for the capped count of ISO items.
    	mISOLstMain.setBackgroundResource(Aof_ResManager.getInstance().getIcon_OptionListHorizontalBg(mLimitedTemp));
    	for(int i = 0; i < mISOEnableListArgu.length; i++)
    	{
			ImageView mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams  mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mImageViewLayoutParams.setMargins(0, 0, 0, 0);
			if(i > 0)
				mImageViewLayoutParams.setMargins(mGap, 0, 0, 0);
			int mCurISOValue = (int)mISOEnableListArgu[i];
			// The local variable shadows the field, so the field is read explicitly through this.
			if(mCurISOValue == this.mCurISOValue)
			{
				// The tag keeps the int value that mISOItemOnClick sends back as a long.
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_ISOFocusOption(mCurISOValue));
				mImageView.setTag(mCurISOValue);
				mImageView.setOnClickListener(mISOItemOnClick);
			}else{
				mImageView.setImageResource(Aof_ResManager.getInstance().getIcon_ISOOption(mCurISOValue));
				mImageView.setTag(mCurISOValue);
				mImageView.setOnClickListener(mISOItemOnClick);
			}
			mISOLstContainer.addView(mImageView, mImageViewLayoutParams);
		
    	}
    	// A focus index of 0 always gives offset 0, so the ISO list opens at its start whatever
    	// the current value is.
    	Aof_CalScollBarOffSet(SCOLLTYPE_ISO, mLimitedTemp, 0,mGap+ mItemWidth);
	}
	/**
	 * Sends the value under the bar's current position to the host, using the request for the menu
	 * currently open. Other states send nothing.
	 */
	private void Aof_SetOptionBarValue()
	{
		// The value is sent as a long though it is stored as an int.
		Bundle mSelectValueArgu = new Bundle();
		switch(mCurFuncSetState)
		{
		case EV:
			// The index comes from the drag state, so the data set must have been built for this
			// same menu.
			mSelectValueArgu.putLong("aofFrg.paravalue.ev",mBarOptionDataSet[mBarOptionCurItemPos]);
			mCallback.request_ActivityToDo(-2147483631, mSelectValueArgu, null);
			break;
		case SHUTTER:
			mSelectValueArgu.putLong("aofFrg.paravalue.shutter",mBarOptionDataSet[mBarOptionCurItemPos]);
			mCallback.request_ActivityToDo(-2147483632, mSelectValueArgu, null);
			break;
		case APERTURE:
			mSelectValueArgu.putLong("aofFrg.paravalue.aperture",mBarOptionDataSet[mBarOptionCurItemPos]);
			mCallback.request_ActivityToDo(-2147483633, mSelectValueArgu, null);
			break;
		}
	}
	
	/**
	 * The bar content shifts down by one step per item. Position 0 and the last position both map
	 * to the top, offset*(total-1).
	 */
	private float Aof_CalculateTranslationYOffset(int mCurPos)
	{
		// For example, with 5 items and a 20 px step, position 0 gives 80, position 1 gives 60 and
		// position 4 gives 0.
		float mOffsetY = 0;
		if(mCurPos > 0)
		{
			// A higher position moves the content up, because a smaller positive translation is
			// closer to the top.
			mOffsetY = mBarOptionMoveOffset*(mBarOptionTotalItem - mCurPos - 1);
		}else{
			mOffsetY = mBarOptionMoveOffset*(mBarOptionTotalItem - 1);
		}
		return mOffsetY;
	}
	/**
	 * The visible list must hold at least one entry and be sorted ascending. The first and last
	 * entries choose the min and max icons.
	 */
	private void Aof_UpdateUI_CreateEVList()
	{ 
		// Info id 1 asks the host for the supported EV values and the current one.
		Bundle mParamIDArgu = new Bundle();
		mParamIDArgu.putInt("aofFrg.infoid", 1);
    	Bundle mSupportStateArgu = mCallback.request_ActivityToDo(-2147483641, mParamIDArgu, null);
    	long mEVEnableListArgu[] = mSupportStateArgu.getLongArray("aofFrg.detailpara_visiblelist");
    	// The current EV value is read from the support-state reply, not from mCurEVValue.
    	int mEVCurValue = mSupportStateArgu.getInt("aofFrg.paravalue.ev");
    	
    	// The last and first entries set the max and min icons, so an empty list cannot be used
    	// here.
    	int mEVMaxValue = (int)mEVEnableListArgu[mEVEnableListArgu.length-1];
    	int mEVMinValue = (int)mEVEnableListArgu[0];

		// update the ev max icon
		if(mEVMaxValue == 15)
			mOptionBarMaxIcon.setImageResource(R.drawable.commonapp_ev_p2);
		else
			mOptionBarMaxIcon.setImageResource(R.drawable.commonapp_ev_p3);
		// update the ev min icon
		if(mEVMinValue == 3)
			mOptionBarMinIcon.setImageResource(R.drawable.commonapp_ev_m2);
		else
			mOptionBarMinIcon.setImageResource(R.drawable.commonapp_ev_m3);
		
		// Builds the data set and finds the bar position of the current value before drawing its
		// text.
		Aof_InitBarOptionDataSet(mEVEnableListArgu, mEVCurValue);
    	Aof_UpdateBarOptionContent(mBarOptionCurItemPos, FUNC_MENU_STATE.EV);
	}
	
	private void Aof_UpdateUI_CreateShutterList()
	{ 
		// Info id 3 asks the host for the supported shutter values and the current one.
		Bundle mParamIDArgu = new Bundle();
		mParamIDArgu.putInt("aofFrg.infoid", 3);
    	Bundle mSupportStateArgu = mCallback.request_ActivityToDo(-2147483641, mParamIDArgu, null);
    	long mShutterEnableListArgu[] = mSupportStateArgu.getLongArray("aofFrg.detailpara_visiblelist");
    	// The current value comes from the reply, not from mCurShutterValue.
    	int mShutterCurValue = mSupportStateArgu.getInt("aofFrg.paravalue.shutter");
    	// update the shutter max icon
		mOptionBarMaxIcon.setImageResource(R.drawable.commonapp_shutter_highspeed);
		
		// update the shutter min icon
		mOptionBarMinIcon.setImageResource(R.drawable.commonapp_shutter_slow);
		
		/*
		 * reverse the array.
		 */
		int mLen = mShutterEnableListArgu.length;
		// For example, host order [a, b, c] becomes [c, b, a], which moves the current index to
		// match.
		long mInvertList[] = new long[mLen];
		for(int i = 0; i<mLen; i++)
		{
			mInvertList[i] = mShutterEnableListArgu[mLen - 1- i];
		}
		// Lookup of the current value runs on the reversed list, so the position points into that
		// order.
		Aof_InitBarOptionDataSet(mInvertList, mShutterCurValue);
    	Aof_UpdateBarOptionContent(mBarOptionCurItemPos, FUNC_MENU_STATE.SHUTTER);
	}
	
	private void Aof_UpdateUI_CreateApertureList()
	{ 
		// Info id 4 asks the host for the supported aperture values and the current one.
		Bundle mParamIDArgu = new Bundle();
		mParamIDArgu.putInt("aofFrg.infoid", 4);
    	Bundle mSupportStateArgu = mCallback.request_ActivityToDo(-2147483641, mParamIDArgu, null);
    	long mApertureEnableListArgu[] = mSupportStateArgu.getLongArray("aofFrg.detailpara_visiblelist");
    	// The current value comes from the reply, not from mCurApertureValue.
    	int mApertureCurValue = mSupportStateArgu.getInt("aofFrg.paravalue.aperture");

    	// update the aperture max icon
		mOptionBarMaxIcon.setImageResource(R.drawable.commonapp_aperture_clear);
		// update the aperture min icon
		mOptionBarMinIcon.setImageResource(R.drawable.commonapp_aperture_fuzzy);
		// Host order is kept as is, unlike the shutter list.
		Aof_InitBarOptionDataSet(mApertureEnableListArgu, mApertureCurValue);
    	Aof_UpdateBarOptionContent(mBarOptionCurItemPos, FUNC_MENU_STATE.APERTURE);
	}
	
	/**
	 * The position defaults to 0 when the current value is not in the list. With duplicate values,
	 * the last match wins.
	 */
	private void Aof_InitBarOptionDataSet(long mDataSet[], int curValue)
	{
    	// The previous array is replaced. Each value is narrowed from long to int.
    	mBarOptionDataSet = null;
    	mBarOptionDataSet = new int[mDataSet.length];
    	// Reset before the scan, so a value not in the list leaves the bar at position 0.
    	mBarOptionCurItemPos = 0;
    	mBarOptionTotalItem = mDataSet.length;
    	for(int i = 0; i < mDataSet.length; i++)
    	{
    		mBarOptionDataSet[i] = (int)mDataSet[i];
    		if(curValue == mBarOptionDataSet[i])
    		{
    			mBarOptionCurItemPos= i;
    		}
    	}
    	// The height of the line drawable is the full travel of the content.
    	Drawable mRangeRes = getResources().getDrawable(R.drawable.commonapp_line);
    	int mRangeLen = mRangeRes.getIntrinsicHeight();
    	Aof_LogCat.flow_e(TAG, "rang len : " + mRangeLen);
    	// A single item cannot be divided into steps, so its content is centred on the range.
    	// mBarOptionMoveOffset is left as it was, and the touch handler checks for one item before
    	// using it.
    	if(mBarOptionTotalItem == 1)
    	{
    		// Half the line height places one value halfway along.
    		mOptionBarContentGroup.setTranslationY(mRangeLen/2.0f);
    	}else{
    		// Step per item across the drawn line. For example, a 200 px line with 11 items gives
    		// a 20 px step.
    		mBarOptionMoveOffset = ((float)mRangeLen)/(mBarOptionTotalItem - 1);
        	// Applies the position found in the scan.
        	mOptionBarContentGroup.setTranslationY(Aof_CalculateTranslationYOffset(mBarOptionCurItemPos));
    	}
	}
	/**
	 * Shows the selected value with its neighbours. Edge positions leave the missing neighbour
	 * blank. mCurPos must be within the data set.
	 */
	private void Aof_UpdateBarOptionContent(int mCurPos,FUNC_MENU_STATE mType)
	{
		// For a single item this is 0, so position 0 takes the first branch below and both
		// neighbours stay blank.
		int mTotalMaxPos = mBarOptionDataSet.length - 1;
    	// The three cases differ only in the formatter used for the values.
    	switch(mType)
    	{
    	case EV:
    		mOptionBarCurValueContent.setText(Aof_ResManager.getInstance().getContent_EVOption(mBarOptionDataSet[mCurPos]));
    		// Position 0 has no previous value. Its next neighbour is shown only when a second
    		// item exists.
    		if(mCurPos == 0)
    		{
    			mOptionBarPreValueContent.setText("");
    			if(mCurPos < mTotalMaxPos)
    				mOptionBarNextValueContent.setText(Aof_ResManager.getInstance().getContent_EVOption(mBarOptionDataSet[mCurPos+1]));
    			else
    				mOptionBarNextValueContent.setText("");
    		}else if(mCurPos == mTotalMaxPos){
    			mOptionBarPreValueContent.setText(Aof_ResManager.getInstance().getContent_EVOption(mBarOptionDataSet[mCurPos-1]));
    			mOptionBarNextValueContent.setText("");
    		}else{
    			mOptionBarPreValueContent.setText(Aof_ResManager.getInstance().getContent_EVOption(mBarOptionDataSet[mCurPos-1]));
    			mOptionBarNextValueContent.setText(Aof_ResManager.getInstance().getContent_EVOption(mBarOptionDataSet[mCurPos+1]));
    		}
    		break;
    	case SHUTTER:
    		mOptionBarCurValueContent.setText(Aof_ResManager.getInstance().getContent_Shutter(mBarOptionDataSet[mCurPos]));
    		if(mCurPos == 0)
    		{
    			mOptionBarPreValueContent.setText("");
    			if(mCurPos < mTotalMaxPos)
    				mOptionBarNextValueContent.setText(Aof_ResManager.getInstance().getContent_Shutter(mBarOptionDataSet[mCurPos+1]));
    			else
    				mOptionBarNextValueContent.setText("");
    		}else if(mCurPos == mTotalMaxPos){
    			mOptionBarPreValueContent.setText(Aof_ResManager.getInstance().getContent_Shutter(mBarOptionDataSet[mCurPos -1]));
    			mOptionBarNextValueContent.setText("");
    		}else{
    			mOptionBarPreValueContent.setText(Aof_ResManager.getInstance().getContent_Shutter(mBarOptionDataSet[mCurPos-1]));
    			mOptionBarNextValueContent.setText(Aof_ResManager.getInstance().getContent_Shutter(mBarOptionDataSet[mCurPos+1]));
    		}
    		break;
    	case APERTURE:
    		// Aperture text comes from ConvertApertureValue in the shared utility, unlike EV and
    		// shutter, which use the resource manager.
    		mOptionBarCurValueContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[mCurPos]));
    		if(mCurPos == 0)
    		{
    			mOptionBarPreValueContent.setText("");
    			if(mCurPos < mTotalMaxPos)
    				mOptionBarNextValueContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[mCurPos+1]));
    			else
    				mOptionBarNextValueContent.setText("");
    		}else if(mCurPos == mTotalMaxPos){
    			mOptionBarPreValueContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[mCurPos-1]));
    			mOptionBarNextValueContent.setText("");
    		}else{
    			mOptionBarPreValueContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[mCurPos-1]));
    			mOptionBarNextValueContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[mCurPos+1]));
    		}
    		break;
    	}
	}
	
	private void Aof_UpdateUI_GSensorAngle(long mAngleValue[])
	{
		// A null array leaves the dot and text unchanged.
		if(mAngleValue != null)
		{
			// Raw readings are scaled down by one million. The cast binds before the division, so
			// a long above the int range wraps before being divided.
			int mAxisX = (int)mAngleValue[0]/ANGLE_OFFSET;
			// For example, a raw reading of 90000000 becomes 90, which sits exactly on the
			// reference.
			int mAxisY = (int)mAngleValue[1]/ANGLE_OFFSET;
			int mAxisZ = (int)mAngleValue[2]/ANGLE_OFFSET;
			//
			int mOffsetAngle = 50;
			// Distance of each axis from 90. If X is more than 50 away, the Y/Z view is used. If
			// not, and Y is more than 50 away, the X/Z view is used. Otherwise the X/Y view is
			// used.
			int mAngleX = Math.abs(Math.abs(mAxisX) - AXIS_OFFSET);
			int mAngleY = Math.abs(Math.abs(mAxisY) - AXIS_OFFSET);
			// For example, X of 150 gives |150 - 90| = 60, which is more than 50, so the Y/Z view
			// is chosen. X of 80 with Y of 20 gives 10 and 70, so the X/Z view is chosen.
			int mCurrentSectionPanel = AOF_XY_PANEL;
			if(mAngleX > mOffsetAngle) // y ,z
			{
				mCurrentSectionPanel = AOF_YZ_PANEL;
			}else if(mAngleY > mOffsetAngle){ // x,z
				mCurrentSectionPanel = AOF_XZ_PANEL;
			}else{ // x,y
				mCurrentSectionPanel = AOF_XY_PANEL;
			}
			// Widest tilt shown, in degrees either way.
			int mMaxOffsetAngle = 15;
			float mOffsetNormalizeX = 0;
			float mOffsetNormalizeY = 0;
			// Each view turns its two axes into signed offsets from 90 and labels the axis images
			// to match.
			switch(mCurrentSectionPanel)
			{
			case AOF_XY_PANEL:
				// In the X/Y view X is flipped, so X of 85 gives +5 and Y of 95 gives +5.
				mAxisX = AXIS_OFFSET - mAxisX;
				mAxisY = mAxisY - AXIS_OFFSET;
				mGSensorHorizontalAxis.setImageResource(R.drawable.commonapp_x);
				mGSensorVerticalAxis.setImageResource(R.drawable.commonapp_y);
				break;
			case AOF_YZ_PANEL:
				mAxisX = AXIS_OFFSET - mAxisY;
				mAxisY = mAxisZ - AXIS_OFFSET;
				mGSensorHorizontalAxis.setImageResource(R.drawable.commonapp_y);
				mGSensorVerticalAxis.setImageResource(R.drawable.commonapp_z);
				break;
			case AOF_XZ_PANEL:
				mAxisX = mAxisX - AXIS_OFFSET;
				mAxisY = mAxisZ - AXIS_OFFSET;
				mGSensorHorizontalAxis.setImageResource(R.drawable.commonapp_x);
				mGSensorVerticalAxis.setImageResource(R.drawable.commonapp_z);
				break;
			}
			
				
			// Size is read from the laid-out dot. Before layout both halves are 0, so the dot
			// stays centred.
			int mDotHalfWidth  = mGSensorDot.getWidth()/2;
			int mDotHalfHeight = mGSensorDot.getHeight()/2;
			if(mAxisX != 0)
			{
				// Tilt is clamped to ±15 before scaling, so the dot moves at most 15 half-widths
				// from centre.
				if(mAxisX > mMaxOffsetAngle)
					mAxisX = mMaxOffsetAngle;
				else if(mAxisX < -mMaxOffsetAngle)
					mAxisX = -mMaxOffsetAngle;
				// For example, X of 20 clamps to 15, and with a 10 px half-width the dot shifts
				// 150 px.
				mOffsetNormalizeX = mAxisX*mDotHalfWidth;
			}
			
			// Same clamping and scaling on the vertical axis, using the half-height.
			if(mAxisY != 0)
			{
				if(mAxisY > mMaxOffsetAngle)
					mAxisY = mMaxOffsetAngle;
				else if(mAxisY < -mMaxOffsetAngle)
					mAxisY = -mMaxOffsetAngle;
				
				mOffsetNormalizeY = mAxisY*mDotHalfHeight;
			}
			
			// Horizontal offset applied as is. Positive values move the dot toward the end of the
			// screen.
			mGSensorDot.setTranslationX(mOffsetNormalizeX);
			// The sign is flipped because screen Y grows downward and a positive tilt should move
			// the dot up.
			mGSensorDot.setTranslationY(-mOffsetNormalizeY);
			
			String mCurContent = "";
			// Negative values get a three-wide field so the minus sign fits alongside two digits.
			// For example, -5 prints as "-05" and 5 prints as "05".
			if(mAxisX < 0)
			{
				// Each sign pairing picks field widths so both values print with two digits and
				// any minus sign.
				if(mAxisY < 0)
				{
				switch(mCurrentSectionPanel)
				{
				case AOF_XY_PANEL:
					mCurContent = "X %03d°,Y %03d°";
					break;
				case AOF_YZ_PANEL:
					mCurContent = "Y %03d°,Z %03d°";
					break;
				case AOF_XZ_PANEL:
					mCurContent = "X %03d°,Z %03d°";
					break;
				}
				}else{
					switch(mCurrentSectionPanel)
					{
					case AOF_XY_PANEL:
						mCurContent = "X %03d°,Y %02d°";
						break;
					case AOF_YZ_PANEL:
						mCurContent = "Y %03d°,Z %02d°";
						break;
					case AOF_XZ_PANEL:
						mCurContent = "X %03d°,Z %02d°";
						break;
					}
				}
					
			}else if(mAxisY < 0){
				switch(mCurrentSectionPanel)
				{
				case AOF_XY_PANEL:
					mCurContent = "X %02d°,Y %03d°";
					break;
				case AOF_YZ_PANEL:
					mCurContent = "Y %02d°,Z %03d°";
					break;
				case AOF_XZ_PANEL:
					mCurContent = "X %02d°,Z %03d°";
					break;
				}
			}
			else{
				switch(mCurrentSectionPanel)
				{
				case AOF_XY_PANEL:
					mCurContent = "X %02d°,Y %02d°";
					break;
				case AOF_YZ_PANEL:
					mCurContent = "Y %02d°,Z %02d°";
					break;
				case AOF_XZ_PANEL:
					mCurContent = "X %02d°,Z %02d°";
					break;
				}
			}
			// Both values are formatted after clamping, so the label shows at most ±15.
			mCurContent = String.format(mCurContent, mAxisX, mAxisY);
			mGSensorCurTxt.setText(mCurContent);
		}
	}
	
	private void Aof_UpdateUI_ShowLevelSensor(int mUnfoldMode, boolean mIsLevelSensorOn)
	{
		// The level sensor shows only in unfold mode 6 with the sensor on.
		if(mUnfoldMode == 6)
		{
			// The parameter shadows the field of the same name. Callers pass the stored field.
			if(mIsLevelSensorOn)
				mGSensorGroup.setVisibility(View.VISIBLE);
			else
				mGSensorGroup.setVisibility(View.INVISIBLE);
		}else{
			mGSensorGroup.setVisibility(View.INVISIBLE);
		}
	}
	
	private void Aof_UpdateUI_AspectRatio(int index)
	{
		// Aspect ratio applies only to modes 64 and 8192. Other modes leave the icon unchanged.
		if(mCurOpMode == 64 || mCurOpMode == 8192)
		{
			// The index picks the icon through the resource manager.
			mMovieModeAspectRatio.setImageResource(Aof_ResManager.getInstance().getIncon_AspectRatio(index));
		}
	}

	private void Aof_UpdateUI_MovieSize(long movieSize)
	{
		// One size code chooses both the size icon and the frame-rate icon.
		mMovieModeMovieSize.setImageResource(Aof_ResManager.getInstance().getIcon_MovieSize(movieSize));
		mMovieModeFrameRate.setImageResource(Aof_ResManager.getInstance().getIcon_MovieFrameRate(movieSize));
	}

	private void Aof_UpdateUI_CapSize(int csSize)
	{
		// Icon chosen from the capture size code.
		mStillModeCsSize.setImageResource(Aof_ResManager.getInstance().getIcon_CsSize(csSize));
	}
	
	/**
	 * Swaps the still and movie status groups only when the wrong one is visible. If both are
	 * hidden, both stay hidden.
	 */
	private void Aof_UpdateUI_ModeStateBarInfo(int mCurrentOpMode)
	{
		if(mCurrentOpMode == 64 || mCurrentOpMode == 8192)
		{
			// Mode 64 or 8192 swaps to the movie group when the still group is showing.
			if(mStillModeStateGroup.getVisibility() == View.VISIBLE)
			{
				mStillModeStateGroup.setVisibility(View.INVISIBLE);
				mMovieModeStateGroup.setVisibility(View.VISIBLE);
			}
		}else{
			// Any other mode swaps back to the still group when the movie group is showing.
			if(mMovieModeStateGroup.getVisibility() == View.VISIBLE)
			{
				mStillModeStateGroup.setVisibility(View.VISIBLE);
				mMovieModeStateGroup.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * The parameter shares its name with the field, so the final call goes through this. Mode 8192
	 * takes its icon from the loop-record value instead.
	 */
	private void Aof_UpdateUI_CapOpMode(int mOpModeIcon)
	{
		// The int parameter is reused to hold a drawable id before it is set on the view.
		switch(mOpModeIcon)
		{
		case 64:
			mOpModeIcon = Aof_ResManager.getInstance().getIcon_OpmodeNoBg(mOpModeIcon);
			break;
		case 8192:
			// Returns early, so the loop icon is not overwritten by the setImageResource below.
			Aof_UpdateUI_LoopOpMode(mCurLoopRecValue);
			return;
		case 1:
			// With the DV136 or DV122 profile, mode 1 uses a fixed shoot icon. Other profiles ask
			// the resource manager.
			if(mIsDV136Model || mIsDV122Model)
				mOpModeIcon = R.drawable.commonapp_shoot;
			else
				mOpModeIcon = Aof_ResManager.getInstance().getIcon_OpmodeNoBg(mOpModeIcon);
			break;
		default:
			mOpModeIcon = Aof_ResManager.getInstance().getIcon_OpmodeNoBg(mOpModeIcon);
			break;
		}
		// The field is reached through this because the parameter hides it.
		this.mOpModeIcon.setImageResource(mOpModeIcon);
	}
	
	private void Aof_UpdateUI_LoopOpMode(int mLoopRecValue)
	{
		// Only loop values 2 and 4 have icons. Any other value keeps the previous icon.
		if(mCurOpMode == 8192)
		{
			// Widened to long before comparing with the 2L and 4L constants.
			long mLoopValue = mLoopRecValue;
			if(mLoopValue == 2L)
			{
				mOpModeIcon.setImageResource(R.drawable.commonapp_loop_5min);
			}else if(mLoopValue == 4L){
				mOpModeIcon.setImageResource(R.drawable.commonapp_loop_10min);
			}
		}
	}
	private void Aof_UpateUI_Aperture_Shutter()
	{
		// For example, aperture enabled with shutter disabled gives ONLY_APERTURE.
		if(mApertureEnable && mShutterEnable)
			mCurApertureShutterState = APERTURE_SHUTTER_STATE.ALL;
		else if(!mApertureEnable && mShutterEnable)
			mCurApertureShutterState = APERTURE_SHUTTER_STATE.ONLY_SHUTTER;
		else if(mApertureEnable && !mShutterEnable)
			mCurApertureShutterState = APERTURE_SHUTTER_STATE.ONLY_APERTURE;
		else
			mCurApertureShutterState = APERTURE_SHUTTER_STATE.NONE;
		
		// Highlight colours are reset unless one of these two settings is being edited.
		if(mCurFuncSetState!= FUNC_MENU_STATE.APERTURE && mCurFuncSetState!= FUNC_MENU_STATE.SHUTTER)
		{
			mApertureContent.setTextColor(0xFFFFFFFF);
			mShutterContent.setTextColor(0xFFFFFFFF);
		}
		
		if(mCurApertureShutterState == APERTURE_SHUTTER_STATE.NONE)
			mAperture_ShutterGroup.setVisibility(View.INVISIBLE);
		else
		{
			// Visibility follows mIsFuncMenuShow, but the labels below are still updated while
			// hidden.
			if(mIsFuncMenuShow)
				mAperture_ShutterGroup.setVisibility(View.VISIBLE);
			else
				mAperture_ShutterGroup.setVisibility(View.INVISIBLE);
			// Each case sets gravity and margins for its layout before writing the text.
			switch(mCurApertureShutterState)
			{
			case ALL:
				mApertureContent.setVisibility(View.VISIBLE);
				mApertureContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				// The existing layout params are edited in place, so margins set here remain until
				// a single-label case sets them to zero.
				LinearLayout.LayoutParams mApertrueParams = (LinearLayout.LayoutParams)mApertureContent.getLayoutParams();
				mApertrueParams.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR), 0, 0, 0);
				mApertrueParams.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR));
				mApertureContent.setLayoutParams(mApertrueParams);
				
				mShutterContent.setVisibility(View.VISIBLE);
				mShutterContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams mShutterParams = (LinearLayout.LayoutParams)mShutterContent.getLayoutParams();
				mShutterParams.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_center), 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR), 0);
				mShutterParams.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR));
				mShutterContent.setLayoutParams(mShutterParams);
				mApertureContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mCurApertureValue));
				mShutterContent.setText(Aof_ResManager.getInstance().getContent_Shutter(mCurShutterValue));
				break;
			case ONLY_APERTURE:
				// GONE rather than INVISIBLE, so the hidden label takes no space and the remaining
				// one can centre in the group.
				mShutterContent.setVisibility(View.GONE);
				mApertureContent.setVisibility(View.VISIBLE);
				mApertureContent.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams mApertureParamsOnly = (LinearLayout.LayoutParams)mApertureContent.getLayoutParams();
				mApertureParamsOnly.setMargins(0, 0, 0, 0);
				mApertureContent.setLayoutParams(mApertureParamsOnly);
				mApertureContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mCurApertureValue));
				break;
			case ONLY_SHUTTER:
				// Mirror of the aperture-only case for the shutter label.
				mApertureContent.setVisibility(View.GONE);
				mShutterContent.setVisibility(View.VISIBLE);
				mShutterContent.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams mShutterParamsOnly = (LinearLayout.LayoutParams)mShutterContent.getLayoutParams();
				mShutterParamsOnly.setMargins(0, 0, 0, 0);
				mShutterContent.setLayoutParams(mShutterParamsOnly);
				mShutterContent.setText(Aof_ResManager.getInstance().getContent_Shutter(mCurShutterValue));
				break;
			}
		}
	}
	/**
	 * Flash value 1 means off and 2 means auto. Any other value is shown as on. A disabled flash
	 * is treated as off and hidden.
	 */
	private void Aof_UpdateUI_Flash(boolean mFlashEnalbe, int mCurFlashState)
	{
		// The parameter hides the field, so the field is written through this.
		switch(mCurFlashState)
		{
		case 1:
			// Value 1 shows white OFF text. The AUTO and ON cases below use the pink colour.
			this.mCurFlashState = FLASH_STATE.FLASH_OFF;
			mFlashIcon.setImageResource(R.drawable.commonapp_flash_off);
			mFlashContent.setText("OFF");
			mFlashContent.setTextColor(0xFFFFFFFF);
			break;
		case 2:
			this.mCurFlashState = FLASH_STATE.FLASH_AUTO;
			mFlashIcon.setImageResource(R.drawable.commonapp_flash_auto);
			mFlashContent.setText("AUTO");
			mFlashContent.setTextColor(Aof_CommonUtilities.getCommonUilitesInstance().getResColor(mContext, R.color.pixproapp_common_text_color_pink));
			break;
		default:
			this.mCurFlashState = FLASH_STATE.FLASH_ON;
			mFlashIcon.setImageResource(R.drawable.commonapp_flash_on);
			mFlashContent.setText("ON");
			mFlashContent.setTextColor(Aof_CommonUtilities.getCommonUilitesInstance().getResColor(mContext, R.color.pixproapp_common_text_color_pink));
			break;
		}
		// A disabled flash overrides the state chosen above. The next tap then requests the value
		// that turns it on.
		if(!mFlashEnalbe )
		{
			this.mCurFlashState =FLASH_STATE.FLASH_OFF;
			mFlashGroup.setVisibility(View.INVISIBLE);
		}	
		else
		{
			// An enabled flash is shown only when the option controls are expanded and no menu is
			// open.
			if(mIsFuncMenuShow  && mCurFuncSetState == FUNC_MENU_STATE.NONE)
				mFlashGroup.setVisibility(View.VISIBLE);
			else
				mFlashGroup.setVisibility(View.INVISIBLE);
		}
	}
	
	private void Aof_UpdateUI_WB(boolean WBEnable, int curWBID)
	{
		// Values of 0 and below keep the previous icon, so the initial -1 draws nothing.
		if(curWBID > 0)
		{
			mWBOptionFuncCurIcon.setImageResource(Aof_ResManager.getInstance().getIcon_WBOption(curWBID));
		}
		
		// A disabled WB uses GONE so the other option entries close the gap.
		if(WBEnable)
			mWBOptionFuncGroup.setVisibility(View.VISIBLE);
		else
			mWBOptionFuncGroup.setVisibility(View.GONE);
	}
	
	private void Aof_UpdateUI_ISO(boolean ISOEnable, int curISOID)
	{
		// Unlike WB, a value of 0 draws an icon here. Only negative values, such as the initial
		// -1, are skipped.
		if(curISOID >= 0)
		{
			mISOOptionFuncCurIcon.setImageResource(Aof_ResManager.getInstance().getIcon_ISOOption(curISOID));
		}
		
		if(ISOEnable)
			mISOOptionFuncGroup.setVisibility(View.VISIBLE);
		else
			mISOOptionFuncGroup.setVisibility(View.GONE);
	}
	
	private void Aof_UpdateUI_SelfTime(boolean SelfTimeEnable, int curSelfTimeID)
	{
		// Zero and above draw an icon, as with ISO.
		if(curSelfTimeID >= 0)
		{
			mSelfTimeOptionFuncCurIcon.setImageResource(Aof_ResManager.getInstance().getIcon_SelfTimeOption(curSelfTimeID));
		}
		
		if(SelfTimeEnable)
		{
			mSelfTimeOptionFuncGroup.setVisibility(View.VISIBLE);
		}else{
			mSelfTimeOptionFuncGroup.setVisibility(View.GONE);
		}
	}

	private void Aof_UpdateUI_EV(boolean EVEnable, int curEVID)
	{
		// Zero and above draw an icon. A negative value keeps the previous one.
		if(curEVID >= 0)
		{
			mEVOptionFuncCurIcon.setImageResource(Aof_ResManager.getInstance().getIcon_EVOption(curEVID));
		}
		
		if(EVEnable)
			mEVOptionFuncGroup.setVisibility(View.VISIBLE);
		else
			mEVOptionFuncGroup.setVisibility(View.GONE);
	}
	private void Aof_UpdateUI_TouchFocusState()
	{
		// The icon and text show the stored state, whatever the visibility rule below decides.
		if(mTouchFocusOn)
		{
			mTouchFocusIcon.setImageResource(R.drawable.commonapp_touch_on);
			mTouchFocusContent.setText("ON");
			mTouchFocusContent.setTextColor(getResources().getColor(R.color.pixproapp_common_text_color_pink));
		}else{
			mTouchFocusIcon.setImageResource(R.drawable.commonapp_touch_off);
			mTouchFocusContent.setText("OFF");
			mTouchFocusContent.setTextColor(0xFFFFFFFF);
		}
		
		// Touch focus shows only with the menu open, on supporting models, outside modes 64 and
		// 8192, and with no setting menu active.
		if(mIsFuncMenuShow && mIsSupportTouchFocus && mCurOpMode != 8192 && mCurOpMode != 64 && mCurFuncSetState == FUNC_MENU_STATE.NONE)
			mTouchFocusGroup.setVisibility(View.VISIBLE);
		else
			mTouchFocusGroup.setVisibility(View.INVISIBLE);
	}
	
	private void Aof_UpdateUI_QuickFuncState()
	{
		// The quick buttons show only when supported and with no menu open.
		if(mIsSupportQuickFunc && mCurFuncSetState == FUNC_MENU_STATE.NONE)
		{
			// Modes 64 and 8192 show the button that switches back to capture. Any other mode
			// shows the record button.
			if(mCurOpMode == 8192 || mCurOpMode == 64)
			{
				mQuickToCapMode.setVisibility(View.VISIBLE);
				mQuickToRec.setVisibility(View.INVISIBLE);
			}else{
				mQuickToCapMode.setVisibility(View.INVISIBLE);
				mQuickToRec.setVisibility(View.VISIBLE);
			}
		}else{
			mQuickToCapMode.setVisibility(View.INVISIBLE);
			mQuickToRec.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Hiding keeps the aperture and shutter group visible while its own setting is being edited.
	 * The option group stays visible for WB, self-timer and ISO.
	 */
	private void Aof_UpdateUI_FuncMenuState(boolean mIsShow)
	{
		if(mIsShow)
		{
			// Showing reapplies the touch-focus rules instead of forcing the group visible.
			Aof_UpdateUI_TouchFocusState();
			// The flash here shows whenever it is enabled, without the open-menu check that
			// Aof_UpdateUI_Flash applies.
			if(mFlashEnable)
				mFlashGroup.setVisibility(View.VISIBLE);
			// Aperture and shutter come back only if at least one of them is enabled.
			if(mCurApertureShutterState != APERTURE_SHUTTER_STATE.NONE)
				mAperture_ShutterGroup.setVisibility(View.VISIBLE);
			mOptionFuncGroup.setVisibility(View.VISIBLE);
		}else{
			mTouchFocusGroup.setVisibility(View.INVISIBLE);
			mFlashGroup.setVisibility(View.INVISIBLE);
			// The group stays visible while its own bar is being edited, so the highlighted label
			// remains on screen.
			if(mCurFuncSetState != FUNC_MENU_STATE.APERTURE && mCurFuncSetState != FUNC_MENU_STATE.SHUTTER)
				mAperture_ShutterGroup.setVisibility(View.INVISIBLE);
			// The option group is hidden only with no menu open or for EV and op mode. The list
			// menus keep it, so their lists stay reachable.
			if(mCurFuncSetState == FUNC_MENU_STATE.NONE || mCurFuncSetState == FUNC_MENU_STATE.EV || mCurFuncSetState ==FUNC_MENU_STATE.OPMODE)
				mOptionFuncGroup.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private void Aof_UpdateUI_InFuncMenuSettingState(boolean mIsShow)
	{
		// false hides the top row and status icons while a menu is open. true restores each one by
		// reapplying its own rule.
		if(!mIsShow)
		{
			mTopGroup.setVisibility(View.INVISIBLE);
			// quick func button
			mQuickToCapMode.setVisibility(View.INVISIBLE);
			mQuickToRec.setVisibility(View.INVISIBLE);
			mNoSDCardIcon.setVisibility(View.INVISIBLE);
			mGSensorGroup.setVisibility(View.INVISIBLE);
			mColorFilterIcon.setVisibility(View.INVISIBLE);
			mEISorOISIcon.setVisibility(View.INVISIBLE);
		}else{
			// Each item is redrawn from stored fields, not simply made visible.
			mTopGroup.setVisibility(View.VISIBLE);
			Aof_UpdateUI_QuickFuncState();
			Aof_UpdateUI_StorageType(mStorageType);
			// Only profiles with level-sensor support reshow the G-sensor group.
			if(mIsSupportLevelSensor)
				Aof_UpdateUI_ShowLevelSensor(mCurUnfoldMode, mIsLevelSensorOn);
			Aof_UpdateUI_ColorFilter(mColorFilterEnable, mCurColorFilterValue);
			Aof_UpdateUI_EIS(mEISEnable, mCurEISValue);
		}
	}
	/**
	 * Offset is zero while the 1-based focus fits in the visible count. Otherwise it scrolls by
	 * the overflow. For example, focus 8 of 6 visible at 70 px gives 140 px.
	 */
	private void Aof_CalScollBarOffSet(int mType,int mTotalCount, int mCurFoucsIndex, int mItemLen)
	{
		int mCurScollBarOffset = 0;
		// For example, a focus of 4 with 6 visible gives 0, and a focus of 8 gives two item
		// lengths.
		if(mTotalCount >= mCurFoucsIndex)
		{
			mCurScollBarOffset = 0;
		}else{
			mCurScollBarOffset = (mCurFoucsIndex-mTotalCount)*mItemLen;
		}
		// Each list keeps its own offset until the next build replaces it.
		switch(mType)
		{
		case SCOLLTYPE_OPMODE:
			mOpMode_ScollBar_Offset = mCurScollBarOffset;
			break;
		case SCOLLTYPE_WB:
			mWB_ScollBar_Offset = mCurScollBarOffset;
			break;
		case SCOLLTYPE_ISO:
			mISO_ScollBar_Offset = mCurScollBarOffset;
			Aof_LogCat.flow_e(TAG, "mISO_ScollBar_Offset : " + mISO_ScollBar_Offset);
			break;
		}
	}
	private void Aof_UpdateUI_ShowWBList()
	{
		mWBLstMain.setVisibility(View.VISIBLE);
		// Scrolling is posted so it runs after the newly filled list has been laid out. An
		// immediate scrollTo would be clamped to the old width.
		mWBLstMain.post(new Runnable() {
			public void run() {
				mWBLstMain.scrollTo(mWB_ScollBar_Offset, 0);
				}
			});
	}
	
	private void Aof_UpdateUI_ShowISOList()
	{
		mISOLstMain.setVisibility(View.VISIBLE);
		// Same posted scroll as the WB list, using the ISO offset.
		this.mISOLstMain.post(new Runnable() {
			public void run() {
				mISOLstMain.scrollTo(mISO_ScollBar_Offset, 0);
				Aof_LogCat.flow_e(TAG, "Aof_UpdateUI_ShowISOList : " + mISO_ScollBar_Offset);
				}
			});
	}
	
	private void Aof_UpdateUI_ShowOpModeList()
	{
		// Orientation and mIsTable pick the same scroll view the list builder filled.
		int mOrientation = getResources().getConfiguration().orientation;
		mOpModeLstGroup.setVisibility(View.VISIBLE);
		if(mOrientation != Configuration.ORIENTATION_PORTRAIT || mIsTable)
		{
			mOpModeLstMain_P.setVisibility(View.GONE);
			mOpModeLstMain_L.setVisibility(View.VISIBLE);
			// Posted so the scroll runs after layout. fullScroll to the right end brings the last
			// items into view.
			this.mOpModeLstMain_L.post(new Runnable() {
				public void run() {
					mOpModeLstMain_L.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					}
				});
		}else{
			this.mOpModeLstMain_P.post(new Runnable() {
				public void run() {
					mOpModeLstMain_P.fullScroll(ScrollView.FOCUS_DOWN);
					}
	        });
			// In portrait the vertical list scrolls to its bottom and the horizontal one is
			// removed from layout.
			mOpModeLstMain_P.setVisibility(View.VISIBLE);
			mOpModeLstMain_L.setVisibility(View.GONE);
		}
	}
	/**
	 * Any open menu is closed first so only one setting state is active at a time.
	 */
	private void Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE mState)
	{
		// Any open menu is closed first, which also cancels its pending auto-close.
		if(mCurFuncSetState != FUNC_MENU_STATE.NONE)
		{
			Aof_UpdateUI_BackFuncSetState();
		}
		// Set before the switch so the visibility helpers called afterwards see the new state.
		this.mCurFuncSetState = mState;
		switch(mCurFuncSetState)
		{
		case OPMODE:
			Aof_UpdateUI_ShowOpModeList();
			mOpModeIcon.setVisibility(View.INVISIBLE);
			break;
		case WB:
			mWBOptionFuncCurIcon.setVisibility(View.INVISIBLE);
			Aof_UpdateUI_ShowWBList();
			break;
		case SELFTIME:
			mSelfTimeOptionFuncCurIcon.setVisibility(View.INVISIBLE);
			// The self-timer list has no stored offset, so it opens at its start.
			mSelfTimeLstMain.setVisibility(View.VISIBLE);
			break;
		case ISO:
			mISOOptionFuncCurIcon.setVisibility(View.INVISIBLE);
			Aof_UpdateUI_ShowISOList();
			break;
		case EV:
			// EV hides the option group and shows the bar. The bar data and text were filled when
			// the EV icon was clicked.
			mOptionFuncGroup.setVisibility(View.INVISIBLE);
			mOptionBarGroup.setVisibility(View.VISIBLE);
			break;
		case SHUTTER:
			mOptionFuncGroup.setVisibility(View.INVISIBLE);
			mOptionBarGroup.setVisibility(View.VISIBLE);
			mShutterContent.setTextColor(getResources().getColor(R.color.pixproapp_common_text_color_pink));
			mAperture_ShutterGroup.setVisibility(View.VISIBLE);
			break;
		case APERTURE:
			mOptionFuncGroup.setVisibility(View.INVISIBLE);
			mOptionBarGroup.setVisibility(View.VISIBLE);
			mApertureContent.setTextColor(getResources().getColor(R.color.pixproapp_common_text_color_pink));
			mAperture_ShutterGroup.setVisibility(View.VISIBLE);
			break;
		}
		// The mode icon is hidden for every state, including those with no case above.
		mOpModeIcon.setVisibility(View.INVISIBLE);
	}
	
	private void Aof_UpdateUI_BackFuncSetState()
	{
		// Each case undoes what the same case did on entry.
		switch(mCurFuncSetState)
		{
		case OPMODE:
			mOpModeLstGroup.setVisibility(View.INVISIBLE);
			mOpModeIcon.setVisibility(View.VISIBLE);
			break;
		case WB:
			mWBOptionFuncCurIcon.setVisibility(View.VISIBLE);
			mWBLstMain.setVisibility(View.INVISIBLE);
			break;
		case SELFTIME:
			mSelfTimeOptionFuncCurIcon.setVisibility(View.VISIBLE);
			mSelfTimeLstMain.setVisibility(View.INVISIBLE);
			break;
		case ISO:
			mISOOptionFuncCurIcon.setVisibility(View.VISIBLE);
			mISOLstMain.setVisibility(View.INVISIBLE);
			break;
		case EV:
			mOptionBarGroup.setVisibility(View.INVISIBLE);
			break;
		case SHUTTER:
			mOptionBarGroup.setVisibility(View.INVISIBLE);
			mShutterContent.setTextColor(0xFFFFFFFF);
			break;
		case APERTURE:
			mOptionBarGroup.setVisibility(View.INVISIBLE);
			mApertureContent.setTextColor(0xFFFFFFFF);
			break;
		}
		// Restored for every state, including NONE.
		mOpModeIcon.setVisibility(View.VISIBLE);
		// Reset before the auto-close is removed, so a later command sees no open menu.
		mCurFuncSetState = FUNC_MENU_STATE.NONE;
		// Cancels a pending auto-close so it cannot act on the next menu.
		mInternalHandler.removeCallbacks(mOptionSetTimeOut);
	}
	
	private void Aof_UpdateUI_StorageType(int mStorageType)
	{
		// Type 1 stops the animation and hides the icon.
		if(mStorageType == 1)
		{
			if(mNoSDAnimation != null)
				mNoSDAnimation.stop();
			// Dropping the reference lets the next non-1 value fetch the drawable again.
			mNoSDAnimation = null;
			mNoSDCardIcon.setVisibility(View.INVISIBLE);
		}else{
			// Assumes the icon's drawable is an AnimationDrawable. Any other drawable makes this
			// cast fail.
			mNoSDAnimation = (AnimationDrawable)mNoSDCardIcon.getDrawable();
			mNoSDAnimation.start();
			mNoSDCardIcon.setVisibility(View.VISIBLE);
		}
	}
	  
	/**
	 * The EIS icon shows only on DV136 in modes 64 or 8192 with value 2.
	 */
	private void Aof_UpdateUI_EIS(boolean mEISEnable, long mCurEISValue)
	{
		// 
		if(!mIsDV136Model)
			mEISorOISIcon.setVisibility(View.INVISIBLE);
		else if(mCurOpMode == 64 || mCurOpMode == 8192)
		{
			// Value 2 with EIS enabled shows the icon. Any other combination hides it.
			if(mEISEnable && mCurEISValue == 2L)
			{
				mEISorOISIcon.setVisibility(View.VISIBLE);
			}else{
				mEISorOISIcon.setVisibility(View.INVISIBLE);
			}
		}else
			mEISorOISIcon.setVisibility(View.INVISIBLE);
	}
	
	private void Aof_UpdateUI_ColorFilter(boolean mColorFilterEnable, long mCurColorFilterValue)
	{
		// Filter value 1 hides the icon. Any other enabled value shows it.
		if(mColorFilterEnable && mCurColorFilterValue != 1L)
			mColorFilterIcon.setVisibility(View.VISIBLE);
		else
			mColorFilterIcon.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void requestToDo(int mCmdId, Bundle mArgument, Object obj) {
		// Commands 10, 11 and 91 read mArgument, so it must not be null for them. The other
		// commands ignore it.
		switch(mCmdId)
		{
		// Parameter pushes use the same handler as onStart's initial query, so a single ID updates
		// one setting.
		case 10:
			Aof_UpdateParameterInfo(mArgument);
			break;
		case 11:
			Aof_UpdateDeviceStateInfo(mArgument);
			break;
		case 20:
			// Commands 20, 22, 101 and 103 only hide the overlay. No state is changed.
			mOsdMain.setVisibility(View.INVISIBLE);
			break;
		case 21:
			// Commands 21, 26 and 104 close any open menu, restore the top row and option
			// controls, and show the overlay.
			if(mCurFuncSetState != FUNC_MENU_STATE.NONE)
			{
				Aof_UpdateUI_BackFuncSetState();
				Aof_UpdateUI_InFuncMenuSettingState(true);
				Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			}
			mOsdMain.setVisibility(View.VISIBLE);
			break;
		case 22:
			mOsdMain.setVisibility(View.INVISIBLE);
			break;
		case 23:
			mOsdMain.setVisibility(View.VISIBLE);
			break;
		case 24:
		case 25:
			mOsdMain.setVisibility(View.INVISIBLE);
			// Recording hides the overlay. Command 102 will not show it again until 26 clears this
			// flag.
			mIsRecording = true;
			break;
		case 26:
			if(mCurFuncSetState != FUNC_MENU_STATE.NONE)
			{
				Aof_UpdateUI_BackFuncSetState();
				Aof_UpdateUI_InFuncMenuSettingState(true);
				Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			}
			mOsdMain.setVisibility(View.VISIBLE);
			mIsRecording = false;
			break;
		case 101:
			mOsdMain.setVisibility(View.INVISIBLE);
			break;
		case 102:
			// Shows the overlay only when not recording. onStop also calls this.
			if(!mIsRecording)
			{
				mOsdMain.setVisibility(View.VISIBLE);
			}
			break;
		case 103:
			mOsdMain.setVisibility(View.INVISIBLE);
			break;
		case 104:
			if(mCurFuncSetState != FUNC_MENU_STATE.NONE)
			{
				Aof_UpdateUI_BackFuncSetState();
				Aof_UpdateUI_InFuncMenuSettingState(true);
				Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			}
			mOsdMain.setVisibility(View.VISIBLE);
			break;
		case 105:
			// Odd commands 105 to 117 open a menu. The state is set before
			// Aof_UpdateUI_FuncMenuState(false) runs, so that call keeps the groups the open menu
			// needs.
			Aof_UpdateUI_InFuncMenuSettingState(false);
			Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE.OPMODE);
			Aof_UpdateUI_FuncMenuState(false);
			break;
		case 106:
			// Even commands 106 to 118 close whatever menu is open, not only their own, then
			// restore the top row and the option controls' expanded or collapsed setting.
			Aof_UpdateUI_BackFuncSetState();
			Aof_UpdateUI_InFuncMenuSettingState(true);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			break;
		case 107:
			Aof_UpdateUI_InFuncMenuSettingState(false);
			Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE.WB);
			Aof_UpdateUI_FuncMenuState(false);
			break;
		case 108:
			Aof_UpdateUI_BackFuncSetState();
			Aof_UpdateUI_InFuncMenuSettingState(true);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			break;
		case 109:
			Aof_UpdateUI_InFuncMenuSettingState(false);
			Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE.SELFTIME);
			Aof_UpdateUI_FuncMenuState(false);
			break;
		case 110:
			Aof_UpdateUI_BackFuncSetState();
			Aof_UpdateUI_InFuncMenuSettingState(true);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			break;
		case 111:
			Aof_UpdateUI_InFuncMenuSettingState(false);
			Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE.ISO);
			Aof_UpdateUI_FuncMenuState(false);
			break;
		case 112:
			Aof_UpdateUI_BackFuncSetState();
			Aof_UpdateUI_InFuncMenuSettingState(true);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			break;
		case 113:
			Aof_UpdateUI_InFuncMenuSettingState(false);
			Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE.EV);
			Aof_UpdateUI_FuncMenuState(false);
			break;
		case 114:
			Aof_UpdateUI_BackFuncSetState();
			Aof_UpdateUI_InFuncMenuSettingState(true);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			break;
		case 115:
			Aof_UpdateUI_InFuncMenuSettingState(false);
			Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE.SHUTTER);
			Aof_UpdateUI_FuncMenuState(false);
			break;
		case 116:
			Aof_UpdateUI_BackFuncSetState();
			Aof_UpdateUI_InFuncMenuSettingState(true);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			break;
		case 117:
			Aof_UpdateUI_InFuncMenuSettingState(false);
			Aof_UpdateUI_EnterFuncSetState(FUNC_MENU_STATE.APERTURE);
			Aof_UpdateUI_FuncMenuState(false);
			break;
		case 118:
			Aof_UpdateUI_BackFuncSetState();
			Aof_UpdateUI_InFuncMenuSettingState(true);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
			break;
		
		case 91:
			Bundle mTOUCHFCOUS_ON = mArgument;
			// The host's reply to the touch-focus click arrives here and redraws the icon and
			// visibility.
			mTouchFocusOn = mTOUCHFCOUS_ON.getBoolean("aofFrg.touchfocus.enable.state");
			Aof_UpdateUI_TouchFocusState();
			break;
		// Command 999 rebuilds the open bar from host data so it drops the value the user dragged
		// to.
		case 999:
			if(mCurFuncSetState != FUNC_MENU_STATE.NONE)
			{ // executive the cmd not support pop.
				Aof_LogCat.flow_i(TAG, "cmd error in setting function mode.");
				
				// Op mode and the list menus are left as they are. Only bar menus are rebuilt.
				switch(mCurFuncSetState)
				{
				case EV:
					Aof_UpdateUI_CreateEVList();
					break;
				case SHUTTER:
					Aof_UpdateUI_CreateShutterList();
					break;
				case APERTURE:
					Aof_UpdateUI_CreateApertureList();
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Shows a pressed background on down and the normal one on release. The click listener runs
	 * through performClick.
	 */
	private View.OnTouchListener mAperture_shutterOnTouch = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch(motionEvent.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				mAperture_ShutterGroup.setBackgroundResource(R.drawable.commonapp_aperture_shutter_hover_button);
				break;
			case MotionEvent.ACTION_UP:
				mAperture_ShutterGroup.setBackgroundResource(R.drawable.commonapp_aperture_shutter_button);
				view.performClick();
				// The id switch only logs which label was released.
				int mViewID = view.getId();
				switch(mViewID)
				{
				case R.id.pixproapp_lv_frgui_funcosd_apertur_content:
					Aof_LogCat.flow_e(TAG, "open aperture setting UI");
					break;
				case R.id.pixproapp_lv_frgui_funcosd_shutter_content:
					Aof_LogCat.flow_e(TAG, "open shutter setting UI");
					break;
				}
				break;
			}
			// Returns true to consume the touch. That is why performClick is called by hand on
			// release.
			return true;
		}
	};
    private View.OnClickListener mTouchFocusOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Bundle argument = new Bundle();
			// Requests the opposite of the stored state. The stored state changes only through
			// onStart or command 91.
			argument.putBoolean("aofFrg.touchfocus.enable.state", !mTouchFocusOn);
			mCallback.request_ActivityToDo(-2147480592,argument, null);
		}
	};
	private View.OnClickListener mOpModeIconOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// The list is filled before the request is sent, so a later command 105 shows
			// up-to-date items.
			if(mIsDV136Model)
				Aof_UpdateUI_CreateOpModeList_DV136();
			else if(mIsDV122Model)
				Aof_UpdateUI_CreateOpModeList_DV122DV822();
			else
				Aof_UpdateUI_CreateOpModeList();
			// The menu state changes only if the host answers with command 105.
			mCallback.request_ActivityToDo(-2147481083, null, null);
		}
	};
	private View.OnClickListener mWBIconOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			
			// The WB list is built and its scroll offset stored before the request, ready for
			// command 107.
			Aof_UpdateUI_CreateWBList();
			mCallback.request_ActivityToDo(-2147481081, null, null);
		}
	};
	
	private View.OnClickListener mSelfTimeIconOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// The self-timer list is built before the request, ready for command 109.
			Aof_UpdateUI_CreateSelfTimeList();
			mCallback.request_ActivityToDo(-2147481079, null, null);
		}
	};
	
	private View.OnClickListener mISOIconOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// The ISO list is built before the request, ready for command 111.
			Aof_UpdateUI_CreateISOList();
			mCallback.request_ActivityToDo(-2147481077, null, null);
		}
	};
	private View.OnClickListener mEVIconOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// The EV, shutter and aperture clicks fill the bar data and text here. The bar becomes
			// visible only with command 113, 115 or 117.
			Aof_UpdateUI_CreateEVList();
			mCallback.request_ActivityToDo(-2147481075, null, null);
		}
	};
	private View.OnClickListener mShutterIconOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// The shutter list is built reversed before the request, ready for command 115.
			Aof_UpdateUI_CreateShutterList();
			mCallback.request_ActivityToDo(-2147481073, null, null);
		}
	};
	
	private View.OnClickListener mApertureIconOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// The aperture list is built in host order before the request, ready for command 117.
			Aof_UpdateUI_CreateApertureList();
			mCallback.request_ActivityToDo(-2147481070, null, null);
		}
	};
	
	//DV136
	private View.OnClickListener mOpModeItemOnClick_DV136 = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			ImageView image = (ImageView)view;
			// The tag set when the list was built holds the mode code as an Integer.
			int mOpModeId = (Integer)image.getTag();
			Bundle bundle = new Bundle();
			bundle.putInt("aofFrg.paravalue.opmode", mOpModeId);
			// The first request sends the mode, and the second asks the host to close the list.
			mCallback.request_ActivityToDo(-2147483644, bundle, null);
			mCallback.request_ActivityToDo(-2147481082, null, null);
		}
	};
	private View.OnClickListener mOpModeItemOnClick_DV122DV822 = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// Modes 64 and 8192 count as not still, and everything else as still.
			boolean mIsStill = false;
			if(mCurOpMode == 64 ||mCurOpMode == 8192)
			{
				mIsStill = false;
			}else{
				mIsStill = true;
			}
			
			ImageView image = (ImageView)view;
			int mOpModeId = (Integer)image.getTag();
			
			// Picking the current mode does nothing and leaves the list open.
			if(mOpModeId == mCurOpMode)
				return;
			
			Bundle bundle = new Bundle();
			bundle.putInt("aofFrg.paravalue.opmode", mOpModeId);
			// Mode 64 uses one request. Any other pick uses one of two requests, chosen by whether
			// the current mode is 64 or 8192.
			if( mOpModeId == 64)
				mCallback.request_ActivityToDo(-2147483644, bundle, null);
			else if (mIsStill)
				mCallback.request_ActivityToDo(-2147483639, bundle, null);
			else
				mCallback.request_ActivityToDo(-2147483643, bundle, null);
			mCallback.request_ActivityToDo(-2147481082, null, null);
		}
	};
	private View.OnClickListener mOpModeItemOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			boolean mIsStill = false;
			if(mCurOpMode == 64 ||mCurOpMode == 8192)
			{
				mIsStill = false;
			}else{
				mIsStill = true;
			}
			// Unlike the DV122/DV822 listener, picking the current mode still sends a request.
			int mOpModeId = (Integer)view.getTag();
			Bundle bundle = new Bundle();
			bundle.putInt("aofFrg.paravalue.opmode", mOpModeId);
			// Modes 64 and 8192, and every mode on DV122, use the first request. Other models
			// choose the request by whether the current mode is still or movie.
			if( mOpModeId == 64)
				mCallback.request_ActivityToDo(-2147483644, bundle, null);
			else if(mOpModeId == 8192)
				mCallback.request_ActivityToDo(-2147483644, bundle, null);
			else if(mIsDV122Model)
				mCallback.request_ActivityToDo(-2147483644, bundle, null);
			else if (mIsStill)
				mCallback.request_ActivityToDo(-2147483639, bundle, null);
			else
				mCallback.request_ActivityToDo(-2147483643, bundle, null);
			mCallback.request_ActivityToDo(-2147481082, null, null);
		}
	};
	
	private View.OnClickListener mWBItemOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			int mWB = (Integer)view.getTag();
			Bundle bundle = new Bundle();
			// WB goes back to the host as a long, the same type it arrives as.
			bundle.putLong("aofFrg.paravalue.wb", mWB);
			mCallback.request_ActivityToDo(-2147483635, bundle, null);
			mCallback.request_ActivityToDo(-2147481080, null, null);
		}
	};

	private View.OnClickListener mSelfTimeItemOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			int mSelfTimeId = (Integer)view.getTag();
			Bundle bundle = new Bundle();
			// The self-timer value is sent as an int.
			bundle.putInt("aofFrg.paravalue.selfcap", mSelfTimeId);
			mCallback.request_ActivityToDo(-2147483636, bundle, null);
			mCallback.request_ActivityToDo(-2147481078, null, null);
		}
	};
	
	private View.OnClickListener mISOItemOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			int mISOId = (Integer)view.getTag();
			Bundle bundle = new Bundle();
			// ISO is sent as a long, though the tag holds an int.
			bundle.putLong("aofFrg.paravalue.iso", mISOId);
			mCallback.request_ActivityToDo(-2147483634, bundle, null);
			mCallback.request_ActivityToDo(-2147481076, null, null);
		}
	};

	private View.OnClickListener mToSetFlash = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			// Cycle to the next flash value
			switch(mCurFlashState)
			{
			// Off sends 4, on sends 2 and auto sends 1. The label changes only when the host
			// pushes the new value through parameter 9.
			case FLASH_AUTO:
				bundle.putLong("aofFrg.paravalue.flash", 1L);
				break;
			case FLASH_ON:
				bundle.putLong("aofFrg.paravalue.flash", 2L);
				break;
			default:
				bundle.putLong("aofFrg.paravalue.flash", 4L);
			}
			// One request carries the chosen value, and no local state changes here.
			mCallback.request_ActivityToDo(-2147483630, bundle, null);
		}
		
	};
	private View.OnClickListener mToQuickSwitchCap = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			// Sends mode 0 with the same request the mode lists use for mode 64.
			bundle.putInt("aofFrg.paravalue.opmode", 0);
			mCallback.request_ActivityToDo(-2147483644, bundle, null);
		}
	};
	private View.OnClickListener mToQuickStartRec = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The record request carries no bundle.
			mCallback.request_ActivityToDo(-2147483500, null, null);
		}
	};
	private View.OnTouchListener mOptionContainerOnTouch = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch(motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					Aof_LogCat.flow_e(TAG, "mOptionContainerOnTouch ACTION_DOWN");
					// Touching a list cancels a pending auto-close. The auto-close is posted only
					// from the option bar.
					mInternalHandler.removeCallbacks(mOptionSetTimeOut);
					break;
				case MotionEvent.ACTION_UP:
					view.performClick();
					Aof_LogCat.flow_e(TAG, "mOptionContainerOnTouch ACTION_UP");
					// The auto-close is cancelled again on release, since the press may have
					// posted nothing.
					mInternalHandler.removeCallbacks(mOptionSetTimeOut);
					break;
			}	
			// Returns false so the scroll views still receive the touch and can scroll.
			return false;
		}
	};
	private View.OnClickListener mOpenOptionMenuOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// Showing sets the flag first, so the helper's touch-focus check reads the new value.
			mIsFuncMenuShow = true;
			mCloseOptionMenu.setVisibility(View.VISIBLE);
			mOpenOptionMenu.setVisibility(View.INVISIBLE);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
		}
		
	};
	private View.OnClickListener mCloseOptionMenuOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// Hiding keeps some groups visible while their menu is open. See
			// Aof_UpdateUI_FuncMenuState.
			mIsFuncMenuShow = false;
			mCloseOptionMenu.setVisibility(View.INVISIBLE);
			mOpenOptionMenu.setVisibility(View.VISIBLE);
			Aof_UpdateUI_FuncMenuState(mIsFuncMenuShow);
		}
		
	};
	
	private View.OnClickListener mOpenSlideMenuOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// The slide-menu request carries no bundle.
			mCallback.request_ActivityToDo(-2147483488, null, null);
		}
		
	};
	/**
	 * Y of the last step. It is reset after each step so the next move is measured from there.
	 */
	float mOptionBarStartY = 0.0f;
	View.OnTouchListener mOnOptionBarGroupTouch = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			boolean mIsOffsetY = false;
			switch(motionEvent.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				mInternalHandler.removeCallbacks(mOptionSetTimeOut);
				// The start Y is captured on press, and any pending auto-close is cancelled.
				mOptionBarStartY = motionEvent.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// One step is taken each time the finger moves one item spacing. Dragging down
				// lowers the position and dragging up raises it, clamped to the list.
				if(motionEvent.getY() - mOptionBarStartY > mBarOptionMoveOffset && mBarOptionTotalItem != 1)
				{
					// For example, with a 20 px step, a drag down of 45 px makes one step on the
					// first event past 20 px. The start then resets, so the next step needs
					// another 20 px.
					mIsOffsetY =true;
					if(mBarOptionCurItemPos - 1 >= 0)
						mBarOptionCurItemPos -= 1;
					else
						mBarOptionCurItemPos = 0;
				}else if(motionEvent.getY() - mOptionBarStartY < -mBarOptionMoveOffset && mBarOptionTotalItem != 1)
				{
					// Dragging up raises the position, clamped at the last item.
					mIsOffsetY = true;
					if(mBarOptionCurItemPos + 1 >= mBarOptionTotalItem)
						mBarOptionCurItemPos = mBarOptionTotalItem - 1;
					else
						mBarOptionCurItemPos += 1;
				}
				
				if(mIsOffsetY)
				{
					// The start is moved only when a step is made, so slow drags still add up.
					mOptionBarStartY = motionEvent.getY();
					mOptionBarContentGroup.setTranslationY(Aof_CalculateTranslationYOffset(mBarOptionCurItemPos));
					Aof_UpdateBarOptionContent(mBarOptionCurItemPos, mCurFuncSetState);
				}
				break;
			case MotionEvent.ACTION_UP:
				// performClick is called by hand because this listener consumes the event.
				view.performClick();
				// Sends the value under the bar on every release, even when no step was made.
				Aof_SetOptionBarValue();
				
				// After a value is chosen, the menu closes five seconds later unless it is touched
				// again.
				mInternalHandler.postDelayed(mOptionSetTimeOut, 5000);
				break;
			}	
			return true;
		}
	};
	
	private Runnable mOptionSetTimeOut = new Runnable(){

		@Override
		public void run() {
			Aof_LogCat.flow_e(TAG, "mOptionSetTimeOut");
			// Sends the close request for the open menu and does nothing with none open. For op
			// mode, WB, self-timer and ISO these are the same requests the item listeners send
			// after a pick.
			switch (mCurFuncSetState)
			{
			case OPMODE:
				mCallback.request_ActivityToDo(-2147481082, null, null);
				break;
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
			}
		}
	};
	
	private View.OnClickListener mCloseLevelSensorOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			Bundle data = new Bundle();
			// Sends 0, the value that parameter 29 treats as off.
			data.putLong("aofFrg.paravalue.notify.gsensor", 0);
			mCallback.request_ActivityToDo(-2147483628, data, null);
		}
	};
	/**
	 * Raw G-sensor readings are divided by this to give whole degrees.
	 */
	final private int ANGLE_OFFSET = 1000000;
	
    /**
     * Each axis is measured as its distance from this value, both to choose the view and to centre
     * the dot.
     */
    final private int AXIS_OFFSET = 90;
    
	/**
	 * View ids chosen by Aof_UpdateUI_GSensorAngle, each naming the two axes shown.
	 */
	final private int AOF_XY_PANEL = 0;
	final private int AOF_YZ_PANEL = 1;
	final private int AOF_XZ_PANEL = 2;
	/**
	 * Set by Aof_CalScollBarOffSet. The WB and ISO offsets are applied when their lists are shown.
	 */
	private int mOpMode_ScollBar_Offset = 0;
	private int mWB_ScollBar_Offset = 0;
	private int mISO_ScollBar_Offset = 0;
	// for calculate the scoll bar offset
	final int SCOLLTYPE_OPMODE = 0;
	/**
	 * Keys that pick which offset field Aof_CalScollBarOffSet writes.
	 */
	final int SCOLLTYPE_WB = 1;
	final int SCOLLTYPE_ISO = 2;
	
	/**
	 * Holds the running no-card animation so it can be stopped when storage type returns to 1.
	 */
	AnimationDrawable mNoSDAnimation = null;
}
