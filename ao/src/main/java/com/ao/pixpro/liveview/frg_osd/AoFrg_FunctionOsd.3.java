package com.ao.pixpro.liveview.frg_osd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import androidx.core.content.ContextCompat;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;

/**Live view on-screen display fragment: view lookup and click/touch wiring for the OSD
 * controls, plus the DV122 FOV list setup.
 */
public class AoFrg_FunctionOsd extends AoLvBaseFragment
{
    /**
     * This flag is fixed for the life of the class. It alone decides whether the DV122 FOV views
     * are looked up and wired in onCreateView.
     */
    private static final boolean isDV122Proj;

    
    /*Widget*/
    RelativeLayout mOsdMain=null;

    RelativeLayout mTopGroup=null;
    ImageView mOpenSlideMenu=null;
    ImageView mOpenOptionMenu=null;
    ImageView mCloseOptionMenu=null;
    ImageView mBatteryState=null;
    RelativeLayout mStillModeStateGroup=null;
    ImageView mStillModeCsSize=null;
    TextView mStillModeCsCapacity=null;
    RelativeLayout mMovieModeStateGroup=null;
    ImageView mMovieModeMovieSize=null;
    TextView mMovieModeMovieCapacity=null;
    ImageView mMovieModeAspectRatio=null;
    ImageView mMovieModeFrameRate=null;
    ImageView mOpModeIcon=null;
    RelativeLayout mFlashGroup=null;
    ImageView mFlashIcon=null;
    TextView mFlashContent=null;
    RelativeLayout mTouchFocusGroup=null;
    ImageView mTouchFocusIcon=null;
    TextView mTouchFocusContent=null;
    LinearLayout mAperture_ShutterGroup=null;
    TextView mApertureContent=null;
    TextView mShutterContent=null;
    /**
     * Op-mode and FOV lists each have a portrait ScrollView and a landscape HorizontalScrollView,
     * each with its own container.
     */
    private FrameLayout mOpModeLstGroup=null;
    private ScrollView mOpModeLstMain_P=null;
    private HorizontalScrollView mOpModeLstMain_L=null;
    private LinearLayout mOpModeLstContainer_P=null;
    private LinearLayout mOpModeLstContainer_L=null;
    ImageView mQuickToCapMode=null;
    ImageView mQuickToRec=null;

    LinearLayout mOptionFuncGroup=null;

    RelativeLayout mWBOptionFuncGroup=null;
    ImageView mWBOptionFuncCurIcon=null;
    HorizontalScrollView mWBLstMain=null;
    LinearLayout mWBLstContainer=null;
    RelativeLayout mSelfTimeOptionFuncGroup=null;
    ImageView mSelfTimeOptionFuncCurIcon=null;
    HorizontalScrollView mSelfTimeLstMain=null;
    LinearLayout mSelfTimeLstContainer=null;
    RelativeLayout mISOOptionFuncGroup=null;
    ImageView mISOOptionFuncCurIcon=null;
    HorizontalScrollView mISOLstMain=null;
    LinearLayout mISOLstContainer=null;
    RelativeLayout mEVOptionFuncGroup=null;
    ImageView mEVOptionFuncCurIcon=null;

    RelativeLayout mOptionBarGroup=null;
    ImageView mOptionBarMaxIcon=null;
    ImageView mOptionBarMinIcon=null;
    RelativeLayout mOptionBarContentGroup=null;
    TextView mOptionBarPreValueContent=null;
    TextView mOptionBarCurValueContent=null;
    TextView mOptionBarNextValueContent=null;

    ImageView mNoSDCardIcon=null;

    RelativeLayout mDV136GSensorX_Axis=null;
    RelativeLayout mDV136GSensorY_Axis=null;
    ImageView mDV136GSensorDotX=null;
    ImageView mDV136GSensorDotY=null;
    ImageView mDV136GSensorX_Content=null;
    ImageView mDV136GSensorY_Content=null;
	
	ImageView mEISorOISIcon=null;
    ImageView mColorFilterIcon=null;

    ImageView mThumbnail=null;

    private ImageView mCameraCapture=null;
    private ImageView mStartRecord=null;
    private RelativeLayout mRecordingGroup=null;
    private TextView mCur_RecordingTime=null;
    private FrameLayout mCameraActionGroup=null;
    private ImageView mCaptureInRec=null;
    private ImageView mStopRecord=null;
    private RelativeLayout mSelfTimeGroup=null;
    private ImageView mCancelSelfTimeIcon=null;
    private ImageView mSelfTimeCountingIcon=null;

    private ImageView mFovMode=null;



    /**
     * This inflates the OSD layout without attaching it to the container, looks up every widget,
     * and wires the listeners. Each lookup is cast to a fixed type, so the layout's view types
     * must match these casts or a ClassCastException is thrown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved)
    {
        // The layout is inflated with attachToRoot set to false because the fragment framework
        // attaches the returned view itself.
        View rootView=inflater.inflate(R.layout.pixproapp_common_lv_frgui_function_osd,container,false);

        /*Widget*/
        mOsdMain=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_main);

        mTopGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_top_group);


        mOpenSlideMenu=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_openslidmenu);
        mOpenOptionMenu=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_openfuncmenu);
        mCloseOptionMenu=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_closefuncmenu);
        mBatteryState=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_battery_state);
        mStillModeStateGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_group);
        mStillModeCsSize=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_cssize);
        mStillModeCsCapacity=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_cap_capacity);

        mMovieModeStateGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_moviemode_status_group);
        // These movie-mode fields are read from ids named under stillmode_status. The ids, not the
        // field names, decide which views are bound.
        mMovieModeMovieSize=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_moviesize);
        mMovieModeMovieCapacity=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_capacity);
        mMovieModeAspectRatio=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_aspectratio);
        mMovieModeFrameRate=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_framerate);
        mOpModeIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode);

        mFlashGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_group);
        mFlashIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_icon);
        mFlashContent=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_flash_content);
        mTouchFocusGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_group);
        mTouchFocusIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_icon);
        mTouchFocusContent=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_touchfocus_content);
        mAperture_ShutterGroup=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_aperture_shutter_group);
        mApertureContent=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_apertur_content);
        mShutterContent=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_shutter_content);
        mQuickToCapMode=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_quicktocap_mode);
        mQuickToRec=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_quicktorec);
        mCameraCapture=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_dscation_capture);
        mStartRecord=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_dscation_start_record);

        mRecordingGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_dscaction_recording_osd);
        mCur_RecordingTime=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_dscaction_cur_recording_time);
        mCameraActionGroup=(FrameLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_dscaction_actiongp);

        mCaptureInRec=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_dscaction_capture_in_recording);
        mStopRecord=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_dscation_stop_record);

        mSelfTimeGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_dscation_cancel_selftime_group);
        mCancelSelfTimeIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_dscation_cancel_selftime_cap);
        mSelfTimeCountingIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_dscation_cancel_selftime_animation);

        mOpModeLstGroup=(FrameLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_group);
        mOpModeLstMain_P=(ScrollView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_main);
        mOpModeLstMain_L=(HorizontalScrollView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_main);
        mOpModeLstContainer_P=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
        mOpModeLstContainer_L=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_container);

        mOptionFuncGroup=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_group);
        mWBOptionFuncGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_group);
        mWBOptionFuncCurIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_current_value);
        mWBLstMain=(HorizontalScrollView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_group);
        mWBLstContainer=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_container);

        mSelfTimeOptionFuncGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_group);
        mSelfTimeOptionFuncCurIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_current_value);
        mSelfTimeLstMain=(HorizontalScrollView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_group);
        mSelfTimeLstContainer=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_container);

        mISOOptionFuncGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_group);
        mISOOptionFuncCurIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_current_value);
        mISOLstMain=(HorizontalScrollView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_group);
        mISOLstContainer=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_container);

        mEVOptionFuncGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_group);
        mEVOptionFuncCurIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_current_value);

        mOptionBarGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_group);
        mOptionBarMaxIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_max);
        mOptionBarMinIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_min);
        mOptionBarContentGroup=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_value_group);
        mOptionBarPreValueContent=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_down_value);
        mOptionBarCurValueContent=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_cur_value);
        mOptionBarNextValueContent=(TextView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_optionbar_top_value);

        mNoSDCardIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_nosdcard);
        // The no-SD-card icon starts invisible, not gone, so it still takes up its layout space.
        mNoSDCardIcon.setVisibility(View.INVISIBLE);


        /*DV136 G-Sensor*/
        mDV136GSensorX_Axis=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis);
        mDV136GSensorY_Axis=(RelativeLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis);
        mDV136GSensorDotX=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_dot_x);
        mDV136GSensorDotY=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_dot_y);
        mDV136GSensorX_Content=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_content);
        mDV136GSensorY_Content=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_content);
        // This call must come after the six G-sensor views are looked up, because it works on
        // those fields.
        Ao_UpdateUI_HideNewLevelSensor();//Hide level sensor UI.


        mEISorOISIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_eis_or_ois);
        mColorFilterIcon=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_funcosd_colorfilter);


        /*Add Listener*/
        mOsdMain.setOnTouchListener(mMainOsdOnTouch);
        // Aperture and shutter share one touch listener but have separate click listeners. The
        // touch listener runs first, and if it returns true the click never fires.
        mApertureContent.setOnTouchListener(mAperture_shutterOnTouch);
        mShutterContent.setOnTouchListener(mAperture_shutterOnTouch);
        mShutterContent.setOnClickListener(mShutterIconOnClick);
        mApertureContent.setOnClickListener(mApertureIconOnClick);
        mTouchFocusGroup.setOnClickListener(mTouchFocusOnClick);
        mFlashGroup.setOnClickListener(mToSetFlash);
        mQuickToCapMode.setOnClickListener(mToQuickSwitchCap);
        mQuickToRec.setOnClickListener(mToQuickStartRec);
        mOpModeIcon.setOnClickListener(mOpModeIconOnClick);
        mOpenOptionMenu.setOnClickListener(mOpenOptionMenuOnClick);
        mCloseOptionMenu.setOnClickListener(mCloseOptionMenuOnClick);
        mWBOptionFuncCurIcon.setOnClickListener(mWBIconOnClick);
        mSelfTimeOptionFuncCurIcon.setOnClickListener(mSelfTimeIconOnClick);
        mISOOptionFuncCurIcon.setOnClickListener(mISOIconOnClick);
        mEVOptionFuncCurIcon.setOnClickListener(mEVIconOnClick);
        mOptionBarGroup.setOnTouchListener(mOnOptionBarGroupTouch);
        mOpenSlideMenu.setOnClickListener(mOpenSlideMenuOnClick);
        // Capture reacts to touch rather than click, so it can respond to press and release
        // separately. Record start and stop use plain clicks.
        mCameraCapture.setOnTouchListener(mToCapture);
        mStartRecord.setOnClickListener(mToStartRec);
        mStopRecord.setOnClickListener(mToStopRec);
        mCancelSelfTimeIcon.setOnClickListener(mToCancelSelfTime);
        // One touch listener is shared by all the scrollable lists: op-mode portrait and
        // landscape, WB, self-timer and ISO.
        mOpModeLstMain_P.setOnTouchListener(mOptionContainerOnTouch);
        mOpModeLstMain_L.setOnTouchListener(mOptionContainerOnTouch);
        mWBLstMain.setOnTouchListener(mOptionContainerOnTouch);
        mSelfTimeLstMain.setOnTouchListener(mOptionContainerOnTouch);
        mISOLstMain.setOnTouchListener(mOptionContainerOnTouch);
        // These are the starting visibilities. The option bar is hidden, the quick-record icon is
        // shown, and the quick-capture icon is hidden until the mode changes.
        mOptionBarGroup.setVisibility(View.INVISIBLE);
        mQuickToRec.setVisibility(View.VISIBLE);
        mQuickToCapMode.setVisibility(View.INVISIBLE);

        /*Thumbnail*/
        mThumbnail=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_thumbnail);
        mThumbnail.setImageResource(R.mipmap.commonapp_playback_entry);
        // This cast assumes the mipmap resolves to a BitmapDrawable. Any other drawable type
        // throws ClassCastException here, and a null drawable fails on getBitmap().
        BitmapDrawable bitmapThumbnail = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), R.mipmap.commonapp_playback_entry);
        // The same resource was set just above. This call replaces it with its raw bitmap, so the
        // view ends up holding a bitmap rather than the resource drawable.
        mThumbnail.setImageBitmap(bitmapThumbnail.getBitmap());
        mThumbnail.setOnClickListener(mGoToPlayBack);

        /*Add for DV122 FOV UI*/
        if(isDV122Proj)
        {
            // Every DV122 FOV lookup and listener call sits inside one try block. A failure part
            // way through is swallowed, so the FOV fields assigned before it stay set, the ones
            // after it keep their earlier values, and the view is still returned.
            try
            {
                mFovLstGroup=(FrameLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_group_for_DV122);
                mFovLstMain_P=(ScrollView)rootView.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_portrait_main_for_DV122);
                mFovLstMain_L=(HorizontalScrollView)rootView.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_landspcape_main_for_DV122);
                mFovLstContainer_P=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_portrait_container_for_DV122);
                mFovLstContainer_L=(LinearLayout)rootView.findViewById(R.id.pixproapp_lv_frgui_fovmodelist_landspcape_container_for_DV122);
                mFovMode=(ImageView)rootView.findViewById(R.id.pixproapp_lv_frgui_fovmode_for_DV122);
                // The FOV list starts hidden. Only the FOV mode icon is wired to a click, and that
                // handler decides when the list is shown.
                mFovLstGroup.setVisibility(View.INVISIBLE);

                // The touch listener is attached to the portrait FOV container on both lines. The
                // landscape FOV container gets no listener here.
                mFovLstContainer_P.setOnTouchListener(mUnfoldModeContainerOnTouch_ForDV122);
                mFovLstContainer_P.setOnTouchListener(mUnfoldModeContainerOnTouch_ForDV122);
                mFovMode.setOnClickListener(mToSetFovMode_ForDV122);
            }
            catch (Exception ex)
            {

            }
        }

        return rootView;
    }



    /*Widget Touch*/
    private View.OnTouchListener mMainOsdOnTouch=new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Returning false does not consume the event, so touches on the OSD root still reach
            // its children and any default handling.
            return false;
        }
    };

    /**
     * Opening the aperture list is done on click. Touches on the same view are seen first by the
     * shared aperture/shutter touch listener.
     */
    private View.OnClickListener mApertureIconOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ao_UpdateUI_CreateApertureList();
            // The aperture list is rebuilt before the activity is notified. The int is a fixed
            // request code that this fragment and the activity must agree on, and it carries no
            // extra arguments.
            mCallback.toSendRequestToActivity(-2147483364, null, null, null);
        }
    };

    /**
     * The EV handler runs when the EV current-value icon is clicked.
     */
    private View.OnClickListener mEVIconOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ao_UpdateUI_CreateEVList();
            // The EV list is rebuilt first, then the request is sent with its own fixed code and
            // null arguments.
            mCallback.toSendRequestToActivity(-2147483382, null,null,null);
        }
    };

    /**
     * This field is package-visible, unlike most of the other listeners.
     */
    View.OnClickListener mGoToPlayBack=new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {mCallback.toSendRequestToActivity(-2147483568, null,null,null);}
    };

}
