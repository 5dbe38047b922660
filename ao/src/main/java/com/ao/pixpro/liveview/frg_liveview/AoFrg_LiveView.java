/*
 * Shows a camera's MJPEG live view inside an expander view and turns touches on it into zoom,
 * focus and capture requests sent to the hosting activity through mCallback. Start-up runs in
 * order: toNotifyDeviceInitialOK reads the stream URL and decides whether live view may run,
 * toNotifySwitchOpModeOK calls toStartDisplayLiveViewStream to create the expander view, and that
 * view's onSurfaceCreated posts Task_LvConfigExpanderView, which sets isGLSurfaceViewReady and
 * applies unfold mode, calibration and view mode. Separately, Task_LvStreamConnection starts a
 * MjpegThread whose onFrameUpdate sizes the visible area and hands frames to the expander view.
 * Parameter and state updates from the base fragment pass through handleUnfoldChange,
 * handleCapSizeChange and toNotifyStateInfoUpdate and change the same shared fields. Pinch,
 * tele/wide buttons and the tasks on mInnerHandler share mContinueState and mIsContinueZoom so
 * that each continuous zoom ends with one stop command.
 */
package com.ao.pixpro.liveview.frg_liveview;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.expanderview.AoExpanderView;
import com.ao.utility.AoDBug;
import com.ao.utility.MjpegThread;

import java.util.Locale;
import java.util.Timer;

/**
 * A single shared instance drives the live view; it relies on the inherited mCallback, mMsgHandler
 * and mCurOpMode, and every request to the activity is an integer code plus an optional Bundle.
 */
public class AoFrg_LiveView extends AoLvBaseFragment
{
    private final String TAG = this.getClass().getSimpleName();

    //mjpeg buffer size for common
    private static final int MJPG_BUF_FOR_COMMON = 400000;

    //mjpeg buffer size for DC186
    private static final int MJPG_BUF_FOR_DC186 = 30000;
    /**
     * Chosen again in aoStartLvStreamConnection from the product name before each new MjpegThread
     * is built, so this initial value only holds until the first connection.
     */
    private int mjpegFrameBuf = MJPG_BUF_FOR_COMMON;
    /**
     * Pixel size of the area the frame fills, centred inside the expander view; touch focus, touch
     * capture and the focus icon all map positions through this rectangle.
     */
    int liveViewWidth;
    int liveViewHeight;
    ImageView mFocusState;
    /**
     * Set on every ACTION_DOWN and read on ACTION_MOVE to measure how far the finger has drifted
     * from where it landed.
     */
    PointF touchDownPoint;

    /**
     * Cleared by delInstance, so the next getInstance call builds a new fragment.
     */
    private static AoFrg_LiveView myInstance = null;
    /**
     * Delay in milliseconds for hiding the focus icon and the zoom value group and for running
     * mOutZoomTask after zooming ends.
     */
    private final long TIMEOUT_4000 = 4000;
    /**
     * Smallest change in scale factor between two onScale calls that counts as zooming; e.g. 1.000
     * to 1.020 is a change of 0.020, at least 0.015, so it is read as tele.
     */
    private final float SCALE_OFFSET = 0.015f;

    /**
     * Updated by toNotifyFuncSettingStateChange; while it is not NONE the pinch detector gets no
     * events and a tap only closes the open function set.
     */
    private AoLvBaseFragment.FUNCSET_STATE mCurFuncMenuMode =
            AoLvBaseFragment.FUNCSET_STATE.NONE;
    /**
     * Runs the zoom tasks; onStop drops everything queued on it.
     */
    private Handler mInnerHandler = new Handler();

    //LV base container
    FrameLayout flDisplayContainer = null;

    /**
     * Null whenever no live view is shown; rebuilt when the layout switches to or from the 2:1
     * mode and released whenever the stream stops.
     */
    AoExpanderView mAoExpanderView = null;

    /**
     * Null when no stream runs; aoStartLvStreamConnection only builds a new thread when this is
     * null.
     */
    MjpegThread mLvStreamThread = null;
    /**
     * Written only by the stream thread's connect and disconnect callbacks.
     */
    boolean isLvDisplaying = false;
    /**
     * Set in toNotifyDeviceInitialOK; the stream thread is built with whatever value it holds at
     * connection time.
     */
    String mLvURL = "";
    /**
     * One-shot request: the next frame in onFrameUpdate clears it and produces the thumbnail.
     */
    boolean toTakeThumbnail = false;
    /**
     * Thumbnail side length in pixels, resolved from a dimension resource in onCreate.
     */
    int mThumbnailSize = 0;

    //multi-style display
    int mCurExpanderMode  = 0;
    /**
     * -1 means not yet known, so the next size parameter always counts as a change;
     * toNotifySwitchOpModeOK resets both sizes to -1.
     */
    int mCurCaptureSize =  -1;
    int mCurMovieSize = -1;

    /**
     * Touch flags loaded in onStart and kept current by the toNotify... callbacks; they select
     * what a tap on the live view does.
     */
    boolean isTouchFocusOn = false;
    boolean isTouchCapOn = false;
    boolean isSelfTimeCounting = false;

    /**
     * While true, a tap on the live view only sends the request that belongs to the slide menu.
     */
    boolean isSlideMenuOpen = false;

    //user mode
    int myRoundViewMode = 0;
    /**
     * Starts at 2; confirmVRViewModeState moves 0 or 1 to 2 when the source is equirectangular.
     */
    int myVRViewMode = 2;
    /**
     * Device orientation from state 9; values 1 and 3 swap frame width and height in
     * onFrameUpdate.
     */
    int myOrientation = 0;
    /**
     * Recomputed before each expander view configuration; only VR unfold modes can make it true.
     */
    boolean isEqInputSource = false;

    TextView txtNoLvStreamInfo = null;

    /**
     * True only after Task_LvConfigExpanderView has run on the current expander view; every path
     * that drops the view resets it, and all calls into the view except creation and teardown
     * check it first.
     */
    boolean isGLSurfaceViewReady = false;

    /**
     * Keeps the loading UI up until either the first frame arrives or live view turns out to be
     * disabled; both paths clear it so the hide request is sent once.
     */
    boolean waitFirstLvFrameCome = true;

    /**
     * Fixed zoom that planet mode (unfold mode 11) sets as both the maximum and the current scale.
     */
    final float planetScaleValue = (float)1.182;

    private boolean hasTimeStamp = false;

    // 單位：Pixel
    private float curFrameWidth = 0;
    /**
     * Orientation-adjusted size of the last frame, 0 until one arrives; a change triggers
     * recomputing liveViewWidth and liveViewHeight.
     */
    private float curFrameHeight = 0;

    private final boolean mbShowStreamInfo = false;
    private int mFrameCount = 0;
    private int mFrameH = 0;
    private int mFrameW = 0;
    private RelativeLayout mrlStreamInfo = null;
    private TextView mtvStreamInfo = null;
    private Timer mStreamTimer = null;

    private ImageView mDscdoZoomStateIcon =   null;

    private ImageView mZoomTele =   null;
    private ImageView mZoomWide =   null;
    private RelativeLayout mDscdoZoomGp =   null;
    private RelativeLayout mZoomGroup   =   null;
    private TextView mDscdoZoomCurValue = null;
    private TextView mZoomRate  =   null;

    /**
     * Set from the zoom support check in toNotifyDeviceInitialOK and cleared when the device
     * reports zoom type NONE; it gates the pinch detector.
     */
    private boolean mCanZoom    =   true;
    /**
     * True between the enter and leave zoom requests handled in toSendRequestToFragment, while the
     * zoom group with its rate is visible.
     */
    private boolean mInZoomState    =   false;
    /**
     * True while a continuous tele or wide command is running on the device and no stop has been
     * sent for it yet.
     */
    private boolean mIsContinueZoom =   false;
    /**
     * Set when a pinch starts and cleared on each ACTION_UP, so the lift that ends a pinch is not
     * also handled as a focus tap or zoom exit.
     */
    private boolean mScaleBegin = false;
    /**
     * 0 means no continuous zoom, 1 continuous tele, 2 continuous wide; a new direction is sent
     * only from 0.
     */
    private int mContinueState  =   0;
    /**
     * Scale factor seen on the previous onScale call; direction is judged between consecutive
     * events, not from the start of the gesture.
     */
    private float mPre_Scale    =   1;
    private ScaleGestureDetector mZoomDetector   =   null;
    /**
     * Turns a pinch into continuous tele or wide commands, sends a stop when the pinch ends, and
     * schedules leaving zoom state 4 seconds later.
     */
    private android.view.ScaleGestureDetector.SimpleOnScaleGestureListener mOnScaleGestureListener   =
            new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener(){
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Growing by at least SCALE_OFFSET means tele; only sent while mContinueState
                    // is 0, so a gesture sends one direction until a stop resets the state.
                    if(detector.getScaleFactor()>mPre_Scale && detector.getScaleFactor()-mPre_Scale>=SCALE_OFFSET) {
                        if(mContinueState==0) {
                            mContinueState = 1;
                            mIsContinueZoom=true;
                            stopContinueZoomNeeded = true;
                            Bundle args = new Bundle();
                            args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_TELE_CONTINUE);
                            mCallback.toSendRequestToActivity(-2147483591, args, null, null);
                        }
                    }else if(detector.getScaleFactor()<mPre_Scale && mPre_Scale-detector.getScaleFactor()>=SCALE_OFFSET){
                        if(mContinueState==0) {
                            mContinueState = 2;
                            mIsContinueZoom=true;
                            stopContinueZoomNeeded = true;
                            Bundle args = new Bundle();
                            args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_WIDE_CONTINUE);
                            mCallback.toSendRequestToActivity(-2147483591, args, null, null);
                        }
                    }

                    // Any qualifying movement pushes mStopZoomTask back to 500 ms ahead, so
                    // fingers held still for half a second stop the lens and return mContinueState
                    // to 0, letting the next movement pick a new direction.
                    if(detector.getScaleFactor()>mPre_Scale && detector.getScaleFactor()-mPre_Scale>=SCALE_OFFSET ||
                            detector.getScaleFactor()<mPre_Scale && mPre_Scale-detector.getScaleFactor()>=SCALE_OFFSET){
                        mInnerHandler.removeCallbacks(mStopZoomTask);
                        mInnerHandler.postDelayed(mStopZoomTask,500);
                    }

                    mPre_Scale  =   detector.getScaleFactor();
                    // mPre_Scale is updated on every call, including ones below the threshold, so
                    // slow drift never adds up to a zoom command.
                    return super.onScale(detector);
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // Cancelling mOutZoomTask keeps zoom state from timing out mid-gesture; the
                    // request sent next is the counterpart of the one mOutZoomTask sends.
                    mScaleBegin =   true;
                    mPre_Scale  =   detector.getScaleFactor();
                    mInnerHandler.removeCallbacks(mOutZoomTask);
                    mCallback.toSendRequestToActivity(-2147483368,null,null,null);
                    return super.onScaleBegin(detector);
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // A stop goes out only when this gesture started a continuous zoom that is
                    // still running; if mStopZoomTask already stopped it, nothing more is sent.
                    if(mIsContinueZoom){
                        mIsContinueZoom=false;
                        mContinueState = 0;
                        Bundle args = new Bundle();
                        args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_STOP);
                        mCallback.toSendRequestToActivity(-2147483591, args, null, null);
                    }
                    // Leaving zoom state is delayed 4 seconds; a new pinch or button press in that
                    // time cancels it.
                    mInnerHandler.postDelayed(mOutZoomTask, TIMEOUT_4000);
                    super.onScaleEnd(detector);
                }
            };

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AoFrg_LiveView getInstance()
    {
        if (myInstance == null) myInstance = new AoFrg_LiveView();
        return myInstance;
    }

    public static void delInstance()
    {
        myInstance = null;
    }

    static float[] myCalibDataInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getPixel is inherited; the size must be known before any thumbnail request reaches
        // onFrameUpdate.
        mThumbnailSize = (int)getPixel(R.dimen.size_45dp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The container gets the touch listener so pinch, focus and capture work over the whole
        // area, not just the expander view added inside it later.
        View view = inflater.inflate(R.layout.aolv_frg_lvstreamui,
                                     container, false);

        flDisplayContainer = (FrameLayout)view.findViewById(R.id.flLvContainer);
        flDisplayContainer.setOnTouchListener(mOnExpanderViewTouch);

        txtNoLvStreamInfo = (TextView)view.findViewById(R.id.txtNoLvStreamInfo);
        // The no-live-view text and the zoom groups start hidden; aoCheckNoLvStreamInfo and the
        // zoom state requests show them.
        txtNoLvStreamInfo.setVisibility(View.GONE);

        mFocusState = (ImageView)view.findViewById(R.id.pixproapp_lv_frgui_focus_state);

        mDscdoZoomCurValue  =   (TextView)view.findViewById(R.id.pixproapp_lv_frgui_dscaction_dsczoom_value);
        mDscdoZoomGp  =   (RelativeLayout)view.findViewById(R.id.pixproapp_lv_frgui_dscation_dsczoom_group);
        mDscdoZoomStateIcon =   (ImageView)view.findViewById(R.id.pixproapp_lv_frgui_dscaction_dsczoom_icon);

        mZoomGroup = (RelativeLayout)view.findViewById(R.id.pixproapp_lv_frgui_zoom_group);
        mZoomRate = (TextView)view.findViewById(R.id.pixproapp_lv_frgui_zoomrate);
        mZoomTele = (ImageView)view.findViewById(R.id.pixproapp_lv_frgui_tele);
        mZoomWide = (ImageView)view.findViewById(R.id.pixproapp_lv_frgui_wide);

        mDscdoZoomGp.setVisibility(View.GONE);
        mZoomGroup.setVisibility(View.GONE);
        mZoomRate.setVisibility(View.GONE);


        // The pinch detector only receives events that mOnExpanderViewTouch passes on, and only
        // while zoom is allowed and no function menu is open.
        mZoomDetector = new ScaleGestureDetector(this.getActivity(),mOnScaleGestureListener);
        // The tele and wide buttons tell a short press (one step) from a long press (continuous
        // zoom) by a 300 ms delay.
        mZoomTele.setOnTouchListener(mOnZoomTeleTouch);
        mZoomWide.setOnTouchListener(mOnZoomWideTouch);

        return view;
    }

    // Updates the zoom rate UI from the zoom info reported by the device.
    private void Aof_UpdateUI_ZoomRate(Bundle zoomInfo,boolean isNeedUI){
        // All six values come from the device's zoom report; cur_value is the zoom ratio in
        // hundredths.
        AoDeviceConstant._CST_ZOOM_TYPE cstZoomType    =   (AoDeviceConstant._CST_ZOOM_TYPE) zoomInfo.getSerializable("com.ao.pixpro.paravalue.zoom.type");
        int opt_step   =   zoomInfo.getInt("com.ao.pixpro.paravalue.zoom.optstep");
        int dig_step   =   zoomInfo.getInt("com.ao.pixpro.paravalue.zoom.digstep");
        int opt_cur_step   =   zoomInfo.getInt("com.ao.pixpro.paravalue.zoom.optcurstep");
        int dig_cur_step   =   zoomInfo.getInt("com.ao.pixpro.paravalue.zoom.digcurstep");
        int cur_value   =   zoomInfo.getInt("com.ao.pixpro.paravalue.zoom.value");
        Log.i(TAG,String.format("[ZoomType = %s, opt_step = %d, dig_step = %d, cur_opt_step = %d, cur_dig_step = %d, cur_value = %d]",
                cstZoomType.toString(),
                opt_step,
                dig_step,
                opt_cur_step,
                dig_cur_step,
                cur_value));
        // Only the init check in toNotifyDeviceInitialOK sets this back to true; until then pinch
        // zoom stays off.
        if(cstZoomType == AoDeviceConstant._CST_ZOOM_TYPE.CST_ZOOM_NONE){
            mCanZoom    =   false;
        }

        // the last optical step is opt_step on the AZ1000 and opt_step - 1 on other devices
        int maxStepOffset = 0;
        if(AoDeviceManager.getInstance().aoDeviceGetProductName().equalsIgnoreCase("PIXPRO AZ1000"))
        {
            maxStepOffset = 0;
        }
        else
        {
            // other devices
            maxStepOffset = 1;
        }
        // Example: opt_step 10 on a device using offset 1 and opt_cur_step 9 gives 9 + 1 == 10;
        // with dig_step 0 that is the maximum, but with dig_step 4 and dig_cur_step 2 it is not.
        boolean isMaxStep = (opt_cur_step+maxStepOffset==opt_step) && (dig_step==0||dig_cur_step==dig_step);


        // At maximum zoom the tele button is hidden and the value shows the max color and icon.
        if(isMaxStep){
            mZoomTele.setVisibility(View.INVISIBLE);
            mDscdoZoomCurValue.setTextColor(getResources().getColor(R.color.pixproapp_common_dsczoom_max_color));
            mDscdoZoomStateIcon.setImageResource(R.mipmap.commonapp_device_zoom_maxiam);
        }else{
            mZoomTele.setVisibility(View.VISIBLE);
            mDscdoZoomCurValue.setTextColor(getResources().getColor(R.color.pixproapp_common_dsczoom_normal));
            mDscdoZoomStateIcon.setImageResource(R.mipmap.commonapp_device_zoom);
        }
        // Example: cur_value 250 gives "2", ".50" and "x", shown as 2.50x; Locale.ENGLISH keeps
        // the digits ASCII whatever the device language.
        mZoomRate.setText(String.valueOf(cur_value/100)+String.format(Locale.ENGLISH,".%02d",(cur_value%100))+Character.toString('x'));
        mDscdoZoomCurValue.setText(String.valueOf(cur_value/100)+String.format(Locale.ENGLISH,".%02d",(cur_value%100))+Character.toString('x'));

        // Digital step in digital zoom type, optical step otherwise; the tap capture branch of
        // mOnExpanderViewTouch reads it.
        mCurZoomStep =  (cstZoomType== AoDeviceConstant._CST_ZOOM_TYPE.CST_ZOOM_DIG)?dig_cur_step:opt_cur_step;

        // Any pending hide is dropped first so the 4 second timer restarts from this report.
        mInnerHandler.removeCallbacks(mDscDoZoomTask);
        // For product names containing either of these two model strings the zoom value group is
        // never shown.
        if(AoDeviceManager.getInstance().aoDeviceGetProductName().contains("MN40Z") ||
                AoDeviceManager.getInstance().aoDeviceGetProductName().contains("MN26Z"))
        {
            Log.d(TAG, "Aof_UpdateUI_ZoomRate: " + AoDeviceManager.getInstance().aoDeviceGetProductName());
            isNeedUI = false;
        }
        // In zoom state the larger zoom group already shows the rate, so the small value group
        // stays hidden; otherwise it shows and hides itself after 4 seconds.
        if(mInZoomState || !isNeedUI){
            mDscdoZoomGp.setVisibility(View.INVISIBLE);
        }else{
            mInnerHandler.postDelayed(mDscDoZoomTask,TIMEOUT_4000);
            mDscdoZoomGp.setVisibility(View.VISIBLE);
        }
        // Sends one extra stop when a continuous zoom was started earlier and its state has since
        // returned to idle, then clears the flag; the flag starts true, so the first report while
        // idle also sends a stop.
        if(this.stopContinueZoomNeeded && !mIsContinueZoom && mContinueState==0){
            Bundle args = new Bundle();
            args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_STOP);
            mCallback.toSendRequestToActivity(-2147483591,args,null,null);
            stopContinueZoomNeeded = false;
        }

    }

    /**
     * Hides the small zoom value group once its 4 second display ends.
     */
    private Runnable mDscDoZoomTask =   new Runnable() {
        public void run(){
            mDscdoZoomGp.setVisibility(View.GONE);
        }
    };

    /**
     * Leaves zoom state; a tap while in zoom state sends the same request at once.
     */
    private Runnable mOutZoomTask   =   new Runnable() {
        public void run(){
            mCallback.toSendRequestToActivity(-2147483367,null,null,null);
        }
    };

    /**
     * Posted 300 ms after the tele button goes down; if it runs before release the press becomes
     * continuous tele, and ACTION_UP then sends a stop instead of a single step.
     */
    private Runnable mStartZoomTeleContinue = new Runnable() {
        @Override
        public void run() {
            mIsContinueZoom =   true;
            mContinueState = 1;
            stopContinueZoomNeeded = true;
            Bundle args = new Bundle();
            args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_TELE_CONTINUE);
            mCallback.toSendRequestToActivity(-2147483591,args,null,null);
        }
    };

    /**
     * Wide counterpart of mStartZoomTeleContinue, marking state 2.
     */
    private Runnable mStartZoomWideContinue = new Runnable() {
        @Override
        public void run() {
            mIsContinueZoom =   true;
            mContinueState = 2;
            stopContinueZoomNeeded = true;
            Bundle args = new Bundle();
            args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_WIDE_CONTINUE);
            mCallback.toSendRequestToActivity(-2147483591,args,null,null);
        }
    };

    /**
     * Runs 500 ms after the last qualifying pinch movement and stops the lens; resetting the state
     * lets the next movement in the same pinch start a new direction.
     */
    private Runnable mStopZoomTask = () -> {
        Log.d(TAG,"stop zoom");
        mContinueState = 0;
        mIsContinueZoom =   false;
        Bundle args = new Bundle();
        args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_STOP);
        mCallback.toSendRequestToActivity(-2147483591,args,null,null);
    };

    /**
     * Release within 300 ms sends a single tele step; a longer press has already started
     * continuous tele, so release sends a stop; either way zoom state ends 4 seconds after release
     * unless another press comes.
     */
    private View.OnTouchListener mOnZoomTeleTouch   =   (v, event) -> {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                mInnerHandler.removeCallbacks(mStartZoomTeleContinue);
                if(mIsContinueZoom){
                    mContinueState = 0;
                    mIsContinueZoom=false;
                    Bundle args = new Bundle();
                    args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_STOP);
                    mCallback.toSendRequestToActivity(-2147483591, args, null, null);
                }else{
                    Bundle args = new Bundle();
                    args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_TELE);
                    mCallback.toSendRequestToActivity(-2147483591,args,null,null);
                }
                // performClick keeps the view's click handling and accessibility events in step
                // with this listener.
                v.performClick();
                mInnerHandler.postDelayed(mOutZoomTask, TIMEOUT_4000);
                break;
            case MotionEvent.ACTION_DOWN:
                // Clears any leftover flag so this press starts as a short press, and cancels the
                // pending zoom state exit while the button is held.
                mIsContinueZoom=false;
                mInnerHandler.removeCallbacks(mOutZoomTask);
                mInnerHandler.postDelayed(mStartZoomTeleContinue, 300);
                break;
        }
        return false;
    };

    /**
     * Same short and long press handling as the tele button, sending wide commands.
     */
    private View.OnTouchListener mOnZoomWideTouch   =   (v, event) -> {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                mInnerHandler.removeCallbacks(mStartZoomWideContinue);
                if(mIsContinueZoom){
                    mContinueState = 0;
                    mIsContinueZoom=false;
                    Bundle args = new Bundle();
                    args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_STOP);
                    mCallback.toSendRequestToActivity(-2147483591, args, null, null);
                }else{
                    Bundle args = new Bundle();
                    args.putSerializable("com.ao.pixpro.set.zoom.type",AoDeviceConstant._CST_ZOOM_TELE_WIDE.CST_LENS_WIDE);
                    mCallback.toSendRequestToActivity(-2147483591,args,null,null);
                }
                v.performClick();
                mInnerHandler.postDelayed(mOutZoomTask, TIMEOUT_4000);
                break;
            case MotionEvent.ACTION_DOWN:
                mIsContinueZoom=false;
                mInnerHandler.removeCallbacks(mOutZoomTask);
                mInnerHandler.postDelayed(mStartZoomWideContinue, 300);
                break;
        }
        return false;
    };

    /**
     * Last reported zoom step; 0 until the first zoom report.
     */
    int mCurZoomStep = 0;

    /**
     * Set whenever a continuous zoom starts; Aof_UpdateUI_ZoomRate uses it to send one stop after
     * the zoom has gone idle.
     */
    private boolean stopContinueZoomNeeded = true;

    /**
     * Loads settings from the activity each time the fragment starts; every request here must
     * return a Bundle, since the result is read without a null check.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Bundle bd = mCallback.toSendRequestToActivity(-2147481339, null, null, null);
        isTouchCapOn = bd.getBoolean("com.ao.pixpro.touch.cap.value");

        bd = mCallback.toSendRequestToActivity(-2147481330, null, null, null);
        isTouchFocusOn = bd.getBoolean("com.ao.pixpro.touch.focus.value");

        // The init state is fetched here but checked last, so view modes and calibration data are
        // in place before toNotifyDeviceInitialOK runs.
        Bundle initBd = mCallback.toSendRequestToActivity(-2147481344, null, null, null);

        bd = mCallback.toSendRequestToActivity(-2147481337, null, null, null);
        myRoundViewMode = bd.getInt("com.ao.pixpro.round.view.mode.value");

        bd = mCallback.toSendRequestToActivity(-2147481336, null, null, null);
        myVRViewMode = bd.getInt("com.ao.pixpro.vr.view.mode.value");

        bd = mCallback.toSendRequestToActivity(-2147481335, null, null, null);
        // Calibration needs at least six floats when present; a null array just skips calibration.
        myCalibDataInfo = bd.getFloatArray("com.ao.pixpro.calibration.data.value");

        if (initBd.getBoolean("com.ao.pixpro.init.state", false))
        {
            toNotifyDeviceInitialOK();
        }
    }

    /**
     * Restarts the stream only after a pause and only while live view is enabled; the flag is
     * cleared either way, so a later onResume without a pause starts nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (needToResumeLvStream && lvEnable)
        {
            // Creates or reconfigures the expander view first; the stream thread is started by the
            // posted task after it.
            toStartDisplayLiveViewStream();
            mMsgHandler.post(Task_LvStreamConnection);
        }
        needToResumeLvStream = false;
    }

    /**
     * Recomputes the visible area after rotation and, in 2:1 mode, resizes the expander view to
     * the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // restore the full-screen scale of the expander view after rotation
        float widthRate = 0, heightRate =0;
        int containerSize_width, containerSize_height;
        if(mAoExpanderView != null){
            // The view still has its pre-rotation size here, so its old height stands for the new
            // width; example: a 1920x1080 view with a 1280x720 frame gives 1080/1280 = 0.84375 and
            // 1920/720 = 2.67, the smaller wins, giving 1080x607.
            heightRate = ((float)mAoExpanderView.getHeight() / curFrameWidth);
            widthRate = ((float)mAoExpanderView.getWidth() / curFrameHeight);
        }
        float fillScreenRate = heightRate > widthRate ? widthRate : heightRate;

        containerSize_width = (int)(curFrameWidth * fillScreenRate);
        containerSize_height = (int)(curFrameHeight * fillScreenRate);
        liveViewWidth = containerSize_width;
        liveViewHeight = containerSize_height;

        if (mCurExpanderMode == 9 && mAoExpanderView != null)
        {
            int current = getResources().getConfiguration().orientation;
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            // 2:1 layout: screen width by half of it, e.g. 1080 wide gives 1080x540.
            FrameLayout.LayoutParams glLP = new FrameLayout.LayoutParams(width, (width >> 1));
            glLP.gravity = Gravity.CENTER;

            mAoExpanderView.setLayoutParams(glLP);
        }
        // A focus icon shown before rotation would sit in the wrong place, so it is hidden and its
        // hide task dropped.
        if(mFocusState.getVisibility() == View.VISIBLE){
            mFocusState.setVisibility(View.INVISIBLE);
            mMsgHandler.removeCallbacks(Aof_SetFocus_UITimeout);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The flag lets onResume rebuild the stream; stopping also releases the expander view.
        needToResumeLvStream = true;
        aoStopLvStreamConnection();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        aoStopLvStreamConnection();
        // Clearing both handlers drops any queued zoom, hide, reconnect and configuration tasks so
        // none run after stop; needToResumeLvStream is cleared so a later onResume does not
        // restart the stream on its own.
        mInnerHandler.removeCallbacksAndMessages(null);
        mMsgHandler.removeCallbacksAndMessages(null);
        needToResumeLvStream = false;
        if(mFocusState.getVisibility() == View.VISIBLE){
            mFocusState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void frgDoCaptureAction()
    {
        // Shows the loading UI before the capture request is sent.
        toRequestShowLoadingUI(1);
        mCallback.toSendRequestToActivity(Integer.MIN_VALUE, null, null, null);
    }

    /**
     * Places the focus result icon where the device focused; x and y arrive in millionths of the
     * visible live area, the same scale touch focus sends.
     */
    @Override
    protected void toNotifyTouchFocusState(Bundle aRspInfo) {
        super.toNotifyTouchFocusState(aRspInfo);

        // Cancels an earlier hide so the new icon gets its full 4 seconds.
        mMsgHandler.removeCallbacks(Aof_SetFocus_UITimeout);
        int x   =   aRspInfo.getInt("com.ao.pixpro.paravalue.focus.x");
        int y   =   aRspInfo.getInt("com.ao.pixpro.paravalue.focus.y");
        int result  = aRspInfo.getInt("com.ao.pixpro.paravalue.focus.result");
        if(result == 1){
            mFocusState.setImageResource(R.mipmap.commonapp_focus_success);
        }else{
            mFocusState.setImageResource(R.mipmap.commonapp_focus_failure);
        }

        // The visible area is centred in the expander view; example: a 1000x500 area in a 1200x600
        // view starts at left 100, top 50.
        int containerLeft = (mAoExpanderView.getWidth())/ 2 - liveViewWidth/2;
        int containerTop = (mAoExpanderView.getHeight()) / 2 - liveViewHeight/2;
        Rect liveViewRact = new Rect(containerLeft , containerTop, containerLeft + liveViewWidth, containerTop + liveViewHeight);

        // Example with that area: x = 500000 gives 500000 * 1000 / 1000000 + 100 = 600, the
        // horizontal centre.
        float focusX = (float)x*(liveViewRact.right - liveViewRact.left)/1000000 + liveViewRact.left;
        float focusY = (float)y*(liveViewRact.bottom - liveViewRact.top)/1000000 + liveViewRact.top;
        int halfFocusStateWidth = mFocusState.getWidth()/2;
        int halfFocusStateHeight = mFocusState.getHeight()/2;

        /**
         * Focus state image position calculation.
         * There are 3 issue that we need to handle:
         * 1. The center of LiveView
         * 2. The left / top edge of LiveView
         * 3. The right / bottom edge of LiveView
         */

        float left = focusX - halfFocusStateWidth;
        // The icon is centred on the focus point; e.g. focusX 600 with an 80 pixel icon gives left
        // 560 and right 640.
        float top = focusY - halfFocusStateHeight;
        float right = focusX - halfFocusStateWidth + mFocusState.getWidth();
        float bottom = focusY - halfFocusStateHeight+ mFocusState.getHeight();

        // Example: focusX 120 gives left 80, which is at most 100, so left becomes 100; focusX
        // 1080 gives right 1120, past 1100, so left moves back 20 to 1020.
        if(left <= liveViewRact.left)
            left = liveViewRact.left;
        else if(right >= liveViewRact.right)
            left = left - (right - liveViewRact.right);

        if(top <= liveViewRact.top)
            top = liveViewRact.top;
        else if(bottom >= liveViewRact.bottom)
            top = top - (bottom - liveViewRact.bottom);

        // mirror the x position for right-to-left layouts
        int screenLayout = getResources().getConfiguration().screenLayout;
        if ((screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL) {
            left = left - (liveViewRact.right - mFocusState.getWidth()) - liveViewRact.left;
        }

        mFocusState.setTranslationX(left);
        mFocusState.setTranslationY(top);

        mFocusState.setVisibility(View.VISIBLE);

        // The icon hides after 4 seconds; with touch capture on, a capture follows every focus
        // result, successful or not.
        mMsgHandler.postDelayed(Aof_SetFocus_UITimeout, TIMEOUT_4000);
        if(isTouchCapOn){
            frgDoCaptureAction();
        }
    }

    /**
     * Set by toStartDisplayLiveViewStream and cleared by aoStopLvStreamConnection; it keeps
     * toNotifySwitchOpModeOK and toNotifyLvState from starting the display twice.
     */
    boolean alreadyStartLvStream = false;
    /**
     * Set in onPause and read once in onResume.
     */
    boolean needToResumeLvStream = false;
    /**
     * Unfold mode the current expander view was built for; reLocationLvContainerSize compares
     * against it.
     */
    int mPreExpanderMode = -1; //pre-expander_mode
    /**
     * Decided at init; false makes the first mode switch disable live view instead of starting it,
     * after which it stays true.
     */
    boolean needToStartLvAtFirst = true;
    /**
     * Whether live view may run; onResume checks it before restarting.
     */
    boolean lvEnable = true;
    /**
     * Without an expander view, builds one sized for the current mode and returns; its
     * configuration waits for onSurfaceCreated. With a view already in place, only the view mode
     * or orientation is applied again. The stream thread itself is started by
     * Task_LvStreamConnection.
     */
    private void toStartDisplayLiveViewStream()
    {
        AoDBug.d(TAG,"toStartDisplayLiveViewStream..");
        alreadyStartLvStream = true;

        if (mAoExpanderView == null)
        {
            // Recording the mode keeps reLocationLvContainerSize from rebuilding the view just
            // created.
            mPreExpanderMode = mCurExpanderMode;
            if (mCurExpanderMode == 9)
            {
                toChangeExpViewSizeTo2_1();
            }
            else
            {
                toChangeExpViewSizeToFullScreen();
            }
            return;
        }
        // VR unfold modes 9 to 12 use the VR view mode, mode 0 follows device orientation, and
        // every other mode uses the round view mode.
        switch (mCurExpanderMode)
        {
            case 9:
            case 10:
            case 11:
            case 12:
            {
                aoToSetViewMode(myVRViewMode);
            }
            break;
            case 0:
            {
                mAoExpanderView.aoSetOrientation(myOrientation);
            }
            break;
            default:
            {
                aoToSetViewMode(myRoundViewMode);
            }
        }
    }

    /**
     * Stops the stream thread, waiting up to 5 seconds for it to end; the expander view is
     * released only when a thread existed.
     */
    private void aoStopLvStreamConnection()
    {
        AoDBug.d(TAG,"aoStopLvStreamConnection..");
        if (mLvStreamThread != null)
        {
            mLvStreamThread.stopStream();
            try {
                mLvStreamThread.join(5*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mLvStreamThread = null;

            if (mAoExpanderView  !=   null){
                // The ready flag drops before the view is paused and released, so touch and frame
                // paths stop calling into it.
                isGLSurfaceViewReady = false;
                mAoExpanderView.onPause();
                flDisplayContainer.removeAllViews();
                mAoExpanderView.deInstance();
                mAoExpanderView =   null;
            }
        }
        alreadyStartLvStream = false;
    }

    /**
     * Maps a view mode setting to the expander view's own value: 1 gives 3, 2 gives 0, 3 gives 2,
     * anything else 1; e.g. the default VR mode 2 gives 0. Callers must ensure mAoExpanderView is
     * not null.
     */
    private void aoToSetViewMode(int mode){

        switch (mode)
        {
            case 1:
            {
                mAoExpanderView.aoSetViewMode(3);
            }
            break;
            case 2:
            {
                mAoExpanderView.aoSetViewMode(0);
            }
            break;
            case 3:
            {
                mAoExpanderView.aoSetViewMode(2);
            }
            break;
            default:
            {
                mAoExpanderView.aoSetViewMode(1);
            }
        }
    }

    @Override
    public void toSendRequestToFragment(int aReqCode,
                                        Bundle aReqInfo,
                                        Object activityDlgInfo,
                                        Object extroDlgInfo) {
        // The base class sees every request first; only the codes below get extra handling here.
        super.toSendRequestToFragment(aReqCode,aReqInfo,activityDlgInfo,extroDlgInfo);

        switch (aReqCode)
        {
            // Hides a visible focus icon and its pending hide task.
            case -1879048160:
                if(mFocusState.getVisibility() == View.VISIBLE){
                    mFocusState.setVisibility(View.INVISIBLE);
                    mMsgHandler.removeCallbacks(Aof_SetFocus_UITimeout);
                }
                break;
            case -1879047928:
            {
                // A zoom report from the device, with the small value group allowed.
                Aof_UpdateUI_ZoomRate(aReqInfo,true);
            }break;
            case -1879047927:
            {
                // Starts or restarts the stream thread.
                mMsgHandler.post(Task_LvStreamConnection);
            }
            break;
            case -1879047400:
            {
                // Entering zoom state shows the zoom controls and hides the focus icon and small
                // value group.
                mInZoomState    =   true;
                mZoomGroup.setVisibility(View.VISIBLE);
                mZoomRate.setVisibility(View.VISIBLE);
                mFocusState.setVisibility(View.INVISIBLE);
                mDscdoZoomGp.setVisibility(View.GONE);
            }break;
            case -1879047399:
            {
                // Leaving zoom state hides the controls; the small value group returns with the
                // next zoom report.
                mInZoomState    =   false;
                mZoomGroup.setVisibility(View.INVISIBLE);
                mZoomRate.setVisibility(View.GONE);
            }break;
            default:
                break;
        }
    }

    /**
     * Rebuilds or reconfigures the expander view when parameter 26 changes; the raw value is
     * compared before negatives are turned into 0.
     */
    private void handleUnfoldChange() {
        int nMode = getParaValueAt(26);

        if (mCurExpanderMode == nMode) return;

        mCurExpanderMode = (nMode < 0) ? 0 : nMode;

        // The layout change has to come first: it may replace the view, and
        // handleExpanderViewChange then skips configuring a view that is not ready.
        reLocationLvContainerSize();
        handleExpanderViewChange();
    }

    /**
     * Applies input source, unfold mode, calibration, planet scale and view mode to a ready
     * expander view; if the view is not ready yet, Task_LvConfigExpanderView applies the same
     * fields once the surface exists.
     */
    private void handleExpanderViewChange() {
        if (isVRUnfoldMode(mCurExpanderMode)) isEqInputSource = toCheckEqSource();
        else
            isEqInputSource = false;

        if (  (mAoExpanderView  !=   null)  && (isGLSurfaceViewReady) ){
            AoDBug.d(TAG, "mCurExpanderMode = " + mCurExpanderMode + " / isEqInputSource : " + isEqInputSource);
            mAoExpanderView.aoSetInputSourceType(isEqInputSource);
            mAoExpanderView.aoSetImageType(mCurExpanderMode, false);
            if (isVRUnfoldMode(mCurExpanderMode)){
                if (myCalibDataInfo != null){
                    mAoExpanderView.aoSetLensCalib(myCalibDataInfo[0], myCalibDataInfo[1],
                            myCalibDataInfo[2], myCalibDataInfo[3],
                            myCalibDataInfo[4], myCalibDataInfo[5]);
                }
            }

            // planet mode
            if(mCurExpanderMode == 11){
                AoDBug.d(TAG, "Planet mode !! set scale to " + planetScaleValue);
                mAoExpanderView.aoCanToScale(true);
                mAoExpanderView.aoSetMaxScale(planetScaleValue);
                mAoExpanderView.aoZoomTo(planetScaleValue);
                mAoExpanderView.aoCanToScale(false);
            }

            switch (mCurExpanderMode)
            {
                case 9:
                case 10:
                case 11:
                case 12:
                {
                    aoToSetViewMode(myVRViewMode);
                }
                break;
                case 0:
                {
                    mAoExpanderView.aoSetOrientation(myOrientation);
                }
                break;
                default:
                {
                    aoToSetViewMode(myRoundViewMode);
                }
            }
        }
    }

    /**
     * True only for unfold modes 9 to 12.
     */
    private boolean isVRUnfoldMode(int nMode)
    {
        switch (nMode)
        {
            case 9 :
            case 10 :
            case 11 :
            case 12 :
            {
                return true;
            }

            default :
            {
            }
        }
        return  false;
    }

    /**
     * True when parameter 42 has state 1 and value 0; only then do size changes reconfigure the
     * expander view.
     */
    private boolean isVRLens() {
        if (getParaStateAt(42) == 1 &&
                getParaValueAt(42) == 0)
            return true;
        return false;
    }

    /**
     * Acts only in capture mode and only when the capture size really changed; a new size can
     * change the equirectangular check, so the VR mode is confirmed and, for the VR lens, the view
     * reconfigured.
     */
    private void handleCapSizeChange() {
        if (toCheckCaptureMode()) {
            int nCapSize = getParaValueAt(9);
            if (nCapSize != mCurCaptureSize) {
                mCurCaptureSize = nCapSize;
                confirmVRViewModeState();

                if (isVRLens()) handleExpanderViewChange();
            }
        }

    }

    /**
     * Movie mode counterpart of handleCapSizeChange, reading parameter 10.
     */
    private void handleMovieSizeChange() {
        if (!toCheckCaptureMode()) {
            int nMovieSize = getParaValueAt(10);
            if (nMovieSize != mCurMovieSize) {
                mCurMovieSize = nMovieSize;
                confirmVRViewModeState();

                if (isVRLens()) handleExpanderViewChange();
            }
        }
    }

    /**
     * With an equirectangular source, VR modes 0 and 1 are replaced by 2 and the change is
     * reported to the activity; modes 2 and 3 are left alone.
     */
    private void confirmVRViewModeState() {
        if ( toCheckEqSource() ) {
            if (myVRViewMode == 0 || myVRViewMode == 1) {
                myVRViewMode = 2;
                Bundle extraData = new Bundle();
                extraData.putInt("com.ao.pixpro.vr.view.mode.value", myVRViewMode);
                mCallback.toSendRequestToActivity(-2147483595, extraData, null, null);
            }
        }
    }

    /**
     * Capture sizes 28 and 29, or movie sizes 50, 52 and 53 outside capture mode, count as
     * equirectangular; the same three movie sizes disable live view in toNotifyDeviceInitialOK.
     */
    private boolean toCheckEqSource()
    {
        if (toCheckCaptureMode())
        {
            int nCapSize = getParaValueAt(9);
            return ((nCapSize == 28) || (nCapSize == 29)) ? true : false;
        }

        int nMovieSize = getParaValueAt(10);
        return ( (nMovieSize == 50) || (nMovieSize == 52) || (nMovieSize == 53) ) ? true : false;
    }

    /**
     * Shows the no-live-view text after live view is disabled; in operation modes 15 and 18 it is
     * centred with its current text, otherwise its text is set in a branch chosen by movie size
     * with no gravity.
     */
    private void aoCheckNoLvStreamInfo()
    {
        String szText = "";
        if((mCurOpMode == 15 ||mCurOpMode==18))
        {
            txtNoLvStreamInfo.setGravity(Gravity.CENTER);
            txtNoLvStreamInfo.setVisibility(View.VISIBLE);

        }else
        {
            int nMovieSize = getParaValueAt(10);
            txtNoLvStreamInfo.setGravity(Gravity.NO_GRAVITY);
            switch (nMovieSize)
            {
                case 50:{
                    szText = String.format(Locale.US,"" ,"3840x1920 15fps");
                    txtNoLvStreamInfo.setText(szText);
                    txtNoLvStreamInfo.setVisibility(View.VISIBLE);
                    break;
                }
                case 52:{
                    szText = String.format(Locale.US, "" ,"1920x960 30fps");
                    txtNoLvStreamInfo.setText(szText);
                    txtNoLvStreamInfo.setVisibility(View.VISIBLE);
                    break;
                }
                case 53:{
                    szText = String.format(Locale.US, "" ,"1280x640 120fps");
                    txtNoLvStreamInfo.setText(szText);
                    txtNoLvStreamInfo.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    szText = String.format(Locale.US, "" ,"unknown size");
                    txtNoLvStreamInfo.setText(szText);
                    txtNoLvStreamInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reLocationLvContainerSize()
    {
        // rebuild the expander view only when switching to or from the 2:1 view
        boolean isChangeTo2_1 		= (mCurExpanderMode == 9) && (mPreExpanderMode != 9)	;
        boolean isChangeFrom2_1 	= (mCurExpanderMode != 9) && (mPreExpanderMode == 9)	;
        if (isChangeTo2_1)
        {
            isGLSurfaceViewReady = false;
            flDisplayContainer.removeAllViews();
            if (mAoExpanderView != null) mAoExpanderView.deInstance();
            mAoExpanderView = null;
            toChangeExpViewSizeTo2_1();

        }
        else if (isChangeFrom2_1)
        {
            isGLSurfaceViewReady = false;
            flDisplayContainer.removeAllViews();
            if (mAoExpanderView != null) mAoExpanderView.deInstance();
            mAoExpanderView = null;
            toChangeExpViewSizeToFullScreen();
        }
        // Updated on every call so the next comparison starts from the current mode.
        mPreExpanderMode = mCurExpanderMode;

    }

    /**
     * Builds the expander view for the current mode at screen width by half of it, e.g. 1080x540,
     * centred; callers clear the container before calling.
     */
    private void toChangeExpViewSizeTo2_1()
    {
        int width = getResources().getDisplayMetrics().widthPixels;

        FrameLayout.LayoutParams glLP = new FrameLayout.LayoutParams(width, (width >> 1));
        glLP.gravity = Gravity.CENTER;
        mAoExpanderView = AoDeviceManager.aoDeviceGetExpanderView(this.getActivity(),
                mCurExpanderMode,
                expanderViewCallback, true);
        flDisplayContainer.addView(mAoExpanderView, glLP);
    }

    /**
     * Builds the expander view for the current mode, sized to its content and centred, after
     * clearing the container.
     */
    private void toChangeExpViewSizeToFullScreen()
    {
        flDisplayContainer.removeAllViews();

        FrameLayout.LayoutParams glLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        glLP.gravity = Gravity.CENTER;
        mAoExpanderView = AoDeviceManager.aoDeviceGetExpanderView(this.getActivity(), mCurExpanderMode,
                expanderViewCallback,
                true);
        flDisplayContainer.addView(mAoExpanderView, glLP);
    }

    /**
     * Runs once the device reports it is initialised: fetches status 0, parameters 26, 9 and 10
     * and the operation mode, then reads the stream URL and zoom support and decides whether live
     * view may start.
     */
    @Override
    protected void toNotifyDeviceInitialOK()
    {
        Bundle extraData;

        toGetStatusInfoAt(0);

        toGetParamInfoAt(26);
        toGetParamInfoAt(9);
        toGetParamInfoAt(10);

        toGetOperateModeInfo();
        mCurExpanderMode = getParaValueAt(26);
        AoDBug.d(TAG,  "init ok with expander mode = " + mCurExpanderMode);

        // A negative unfold mode is treated as mode 0.
        if (mCurExpanderMode < 0) mCurExpanderMode = 0;

        extraData = mCallback.toSendRequestToActivity(-2147481343, null, null, null);
        mLvURL = extraData.getString("com.ao.pixpro.lv.url");
        AoDBug.d(TAG, "URL of Live-view Stream = " + mLvURL);

        extraData = new Bundle();
        extraData.putInt("com.ao.pixpro.check.func.id.support", 4);
        extraData = mCallback.toSendRequestToActivity(-2147481331, extraData, null, null);
        mCanZoom    =   extraData.getBoolean("com.ao.pixpro.check.func.id.result");

        // Example: state 11 supported and operation mode 15 means noLvMode, so live view stays
        // off; if state 11 is negative, live view starts whatever the mode or movie size.
        boolean supportSta = (getStateInfoAt(11) >= 0);
        boolean largeMovieSize = (getParaValueAt(10) == 50)||(getParaValueAt(10) == 53)||(getParaValueAt(10) == 52);
        boolean noLvMode = (mCurOpMode == 18) || (mCurOpMode == 15) || largeMovieSize;
        boolean startLv = !noLvMode || !supportSta;

        needToStartLvAtFirst = startLv;
        lvEnable = startLv;
        waitFirstLvFrameCome = true;
        // The loading UI stays until the first frame arrives or the first mode switch finds live
        // view disabled.
        toRequestShowLoadingUI(2);
    }

    /**
     * Starts the display when nothing has started yet or the switch is compulsive, as long as init
     * allowed live view.
     */
    @Override
    protected void toNotifySwitchOpModeOK(int lastMode, int curMode, boolean compulsive)
    {
        if ((alreadyStartLvStream == false) || compulsive)
        {
            if (needToStartLvAtFirst) {
                toStartDisplayLiveViewStream();
            }
        }

        // Taken only on the first switch after init said no live view: the flag flips to true,
        // live view is disabled, which shows the info text, and the loading UI is hidden.
        if (!needToStartLvAtFirst)
        {
            needToStartLvAtFirst = true;
            toNotifyLvState(false);
            if (waitFirstLvFrameCome) {
                waitFirstLvFrameCome = false;
                toRequestHideLoadingUI();
            }
        }

        toGetParamInfoAt(26);
        // Forgetting both sizes makes the size handlers treat the fetched values as changes and
        // reconfigure.
        mCurCaptureSize = mCurMovieSize = -1;
        if (toCheckCaptureMode()) {
            toGetParamInfoAt(9);
        } else {
            toGetParamInfoAt(10);
        }
    }

    @Override
    protected void toGetThumbnail() {
        // The next frame reaching onFrameUpdate produces the thumbnail.
        toTakeThumbnail = true;
    }

    @Override
    protected void toStopDisplayLiveViewStream()
    {
        aoStopLvStreamConnection();
    }

    /**
     * **********************************************
     * <p/>
     * customizing UI windows by Sub-class
     * <p/>
     * ***********************************************
     */
    @Override
    protected void toNotifyFuncSettingStateChange(AoLvBaseFragment.FUNCSET_STATE aState) {
        super.toNotifyFuncSettingStateChange(aState);
        this.mCurFuncMenuMode = aState;
    }

    @Override
    protected void toNotifyParameterUpdate(int aIndex, boolean isCaptureState) {
        // index 0 refreshes capture size, movie size and unfold mode together
        switch (aIndex)
        {
            case 26: handleUnfoldChange();       break;
            // Index 0 falls through to run capture size, movie size and unfold handling in that
            // order; 9 and 10 stop after their own handler.
            case 0:
            case 9:{
                handleCapSizeChange();
                if (aIndex != 0) break;
            }
            case 10:{
                handleMovieSizeChange();
                if (aIndex != 0) break;
                handleUnfoldChange();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void toNotifyStateInfoUpdate(int aIndex) {
        Log.d(TAG, "toNotifyStateInfoUpdate: stateID= " + aIndex);

        // index 0 refreshes all of the states below
        switch (aIndex){
            case 0:
            case 14:{
                // Depth and margin arrive as hundredths; e.g. values 30 and 15 become 0.30 and
                // 0.15. Only applied to a ready view and not in unfold mode 0.
                if ((isGLSurfaceViewReady) && (mAoExpanderView != null) && (mCurExpanderMode != 0))
                {
                    int [] values	=	getStateArrInfoAt(14);
                    AoDBug.d(TAG,String.format(Locale.US,"depression :%d , margin : %d",values[0],values[1]));
                    float depression	=	(values[0]    * 1.0f) / 100.0f;
                    float margin	=	(values[1]    * 1.0f) / 100.0f;
                    mAoExpanderView.aoSetEIS(depression, margin);
                }
                if (aIndex != 0) break;
            }
            case 9: {
                // Orientation is always stored, for later frames and configuration, but applied to
                // the view only in unfold mode 0.
                myOrientation = getStateInfoAt(9);
                AoDBug.d(TAG,"orientaion : "+myOrientation);
                if ((isGLSurfaceViewReady) && (mAoExpanderView != null) && (mCurExpanderMode == 0) )
                {
                    mAoExpanderView.aoSetOrientation(myOrientation);
                }
                if (aIndex != 0) break;
            }
            case 13:
                getStateArrInfoAt(13);
                break;
            default:
            {
                break;
            }
        }
    }

    @Override
    protected void toNotifySelfCapState(boolean isSelfTimeCount) {
        this.isSelfTimeCounting = isSelfTimeCount;
    }

    @Override
    protected void toNotifyTouchCapInfoUpdate(boolean onOff) {
        // Selects the capture branch on tap and the capture after a focus result.
        isTouchCapOn = onOff;

    }

    @Override
    protected void toNotifyTouchFocusInfoUpdate(boolean onOff){
        super.toNotifyTouchFocusInfoUpdate(onOff);
        isTouchFocusOn   =   onOff;
    }

    @Override
    protected void toNotifySlideMenuState(boolean onOff) {
        // Stored only; read on the next tap.
        this.isSlideMenuOpen = onOff;
    }

    /**
     * Always stored; applied at once only to a ready view, otherwise Task_LvConfigExpanderView
     * applies it.
     */
    @Override
    protected void toNotifyRoundViewModeUpdate(int mode) {
        myRoundViewMode = mode;
        if ( (mAoExpanderView != null) && (isGLSurfaceViewReady) ){
            aoToSetViewMode(myRoundViewMode);
        }
    }

    @Override
    protected void toNotifyVRViewModeUpdate(int mode) {
        myVRViewMode = mode;
        if ( (mAoExpanderView != null) && (isGLSurfaceViewReady) ){
            aoToSetViewMode(myVRViewMode);
        }
    }

    /**
     * Enabling starts the display if it has not started and hides the info text; disabling stops
     * the stream and drops the expander view.
     */
    @Override
    protected void toNotifyLvState(boolean isEnable) {
        super.toNotifyLvState(isEnable);
        AoDBug.e(TAG, "toNotifyLvState:" + isEnable);
        lvEnable = isEnable;
        if (isEnable)
        {
            if (!alreadyStartLvStream) toStartDisplayLiveViewStream();
            txtNoLvStreamInfo.setVisibility(View.GONE);
        }
        else
        {
            aoStopLvStreamConnection();
            flDisplayContainer.removeAllViews();
            // When a stream thread existed, aoStopLvStreamConnection has already released and
            // cleared the view, so this only releases a view that had no stream.
            if (mAoExpanderView != null) mAoExpanderView.deInstance();
            // Queued connection and configuration tasks are dropped so none of them touch the
            // released view.
            mMsgHandler.removeCallbacks(Task_LvStreamConnection);
            mMsgHandler.removeCallbacks(Task_LvConfigExpanderView);
            mAoExpanderView = null;
            aoCheckNoLvStreamInfo();
        }
    }

    /**
     * Stops any old thread, waiting up to 3 seconds, starts a new one, then replays state 0 so EIS
     * and orientation reach the view.
     */
    private Runnable Task_LvStreamConnection = () -> {
        AoDBug.d(TAG,"Task_LvStreamConnection");
        if (mLvStreamThread != null) {

            mLvStreamThread.stopStream();
            try {
                mLvStreamThread.join(3*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mLvStreamThread  =   null;
        aoStartLvStreamConnection();	// start Live-View Stream
        toNotifyStateInfoUpdate(0);
    };

    @Override
    protected void sysNotification_RecStart()
    {
        AoDBug.e(TAG, "sysNotification_RecStart");
    }

    /**
     * Does nothing if a thread exists; otherwise reads the timestamp setting and product name from
     * the activity and builds the thread with the URL and buffer size.
     */
    private void aoStartLvStreamConnection()
    {
        if (mLvStreamThread == null)
        {

            Bundle bd = mCallback.toSendRequestToActivity(-2147481334, null, null, null);
            boolean hasTimeStamp = bd.getBoolean("com.ao.pixpro.lv.has.timestamp.value");
            String productName = mCallback.toSendRequestToActivity(-2147481329, null, null, null).getString("com.ao.pixpro.product.name");

            // A product name equal to this model string gives a 30000 byte frame buffer, any other
            // name or a null name 400000.
            if (productName != null && productName.equalsIgnoreCase("PIXPRO AZ1000"))
                mjpegFrameBuf = MJPG_BUF_FOR_DC186;
            else
                mjpegFrameBuf = MJPG_BUF_FOR_COMMON;

            mLvStreamThread  =   new MjpegThread(this.mLvURL, mjpegFrameBuf, hasTimeStamp, this.mjpegThreadCallback);

            mLvStreamThread.start();
        }

    }

    public void setHasTimeStamp(boolean hasTimeStamp)
    {
        this.hasTimeStamp = hasTimeStamp;
    }

    /**
     * Hides the focus icon 4 seconds after a focus result.
     */
    private Runnable Aof_SetFocus_UITimeout = new Runnable() {
        @Override
        public void run() {
            mFocusState.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Closes the open function set by sending the request that belongs to it; states not listed
     * are logged by ordinal only.
     */
    private void aoResetFuncSetState(){
        switch (this.getCurFuncSetState()){
            case EV:
                mCallback.toSendRequestToActivity(-2147483381,null,null,null);
                break;
            case APERTURE:
                mCallback.toSendRequestToActivity(-2147483363,null,null,null);
                break;
            case SHUTTER:
                mCallback.toSendRequestToActivity(-2147483365,null,null,null);
                break;
            case ISO:
                mCallback.toSendRequestToActivity(-2147483369,null,null,null);
                break;
            case OPMODE:
                mCallback.toSendRequestToActivity(-2147483391,null,null,null);
                break;
            case SELFCAP:
                mCallback.toSendRequestToActivity(-2147483379,null,null,null);
                break;
            case FOV:
                mCallback.toSendRequestToActivity(-2147483371,null,null,null);
                break;
            case WB:
                mCallback.toSendRequestToActivity(-2147483383,null,null,null);
                break;
            default:
                Log.i(TAG,String.format("Unknow function sets state %d",this.getCurFuncSetState().ordinal()));
                break;
        }
    }

    /**
     * *****************************************
     * deal touch event in the Sub-Fragment
     * *****************************************
     */
    boolean isTouchMoving = false;
    /**
     * Drift in pixels beyond which a touch is a move; e.g. dx 20 and dy 20 give 28.3, above 25, so
     * that touch neither focuses nor captures.
     */
    float MOVE_OFFSET = (float) 25;
    /**
     * Consumes every event so the container keeps the whole gesture. Events go to the pinch
     * detector first, then to tap handling, then to a ready expander view.
     */
    private View.OnTouchListener mOnExpanderViewTouch  =   new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(mCanZoom && mCurFuncMenuMode == FUNCSET_STATE.NONE){
                mZoomDetector.onTouchEvent(event);
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    isTouchMoving = false;
                    touchDownPoint = new PointF(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    // On release the first matching case wins: close function set, close slide
                    // menu, touch focus, leave zoom state, touch capture.
                    if (mCurFuncMenuMode != FUNCSET_STATE.NONE)
                    {
                        aoResetFuncSetState();
                   } else if (isSlideMenuOpen)
                    {
                        mCallback.toSendRequestToActivity(-2147483393, null, null, null);
                    } else 	if (((mCurOpMode != 14 && mCurOpMode !=13)&&!mScaleBegin&&!mInZoomState)&&(isTouchFocusOn && !isTouchMoving) )
                    {
                        if (mAoExpanderView != null) {
                        // touch focus at the position relative to the live view area
                        int containerLeft = (mAoExpanderView.getWidth()) / 2 - liveViewWidth/2;
                        int containerTop = (mAoExpanderView.getHeight()) / 2 - liveViewHeight/2;
                        Rect liveViewRact = new Rect(containerLeft , containerTop, containerLeft + liveViewWidth, containerTop + liveViewHeight);

                         // Example: area from 100 to 1100 and a tap at x 600 gives ratio 0.5, sent
                         // as 500000; taps outside the area are ignored.
                         if (liveViewRact.contains((int)event.getX(), (int)event.getY())) {
                             float ratio_X = (event.getX() - (float)liveViewRact.left)/((float)liveViewRact.right - (float)liveViewRact.left);
                             float ratio_Y = (event.getY() - (float)liveViewRact.top)/((float)liveViewRact.bottom - (float)liveViewRact.top);
                             int tmpX = (int)(ratio_X * 1000000);
                            int tmpY = (int)(ratio_Y * 1000000);

                            Bundle bundle = new Bundle();
                            bundle.putInt("com.ao.pixpro.paravalue.focus.x",tmpX);
                            bundle.putInt("com.ao.pixpro.paravalue.focus.y",tmpY);
                            mCallback.toSendRequestToActivity(-2147483592, bundle, null, null);
                        }else if(isTouchCapOn){
                        }
                        }
                    }else if(mInZoomState&&!mScaleBegin){
                        // A tap in zoom state that was not a pinch leaves zoom state at once.
                        mCallback.toSendRequestToActivity(-2147483367,null,null,null);
                    }else if((mCurZoomStep!=0||!mInZoomState)&&(isTouchCapOn&&!isTouchMoving) && !isSelfTimeCounting&&!mInZoomState&&(mCurOpMode != 14 && mCurOpMode !=13)){

                        int containerLeft = (mAoExpanderView.getWidth()) / 2 - liveViewWidth/2;
                        int containerTop = (mAoExpanderView.getHeight()) / 2 - liveViewHeight/2;
                        Rect liveViewRact = new Rect(containerLeft , containerTop, containerLeft + liveViewWidth, containerTop + liveViewHeight);

                        if (liveViewRact.contains((int)event.getX(), (int)event.getY())) {
                            frgDoCaptureAction();
                        }
                    }
                    // Cleared on every release so the next tap is not taken for a pinch.
                    mScaleBegin =   false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured from touchDownPoint; once set, the flag stays until the next
                    // ACTION_DOWN.
                    if (PointF.length(event.getX() - touchDownPoint.x, event.getY() - touchDownPoint.y) > MOVE_OFFSET)
                    	isTouchMoving = true;
                    break;
                default:break;
            }
            // The expander view gets each event after this fragment has handled it, only once
            // configured.
            if ((mAoExpanderView  !=   null)&&(isGLSurfaceViewReady))
                mAoExpanderView.aoOnFingerTouch(event);

            return true;
        }
    };

    /**
     * Marks the view ready first, so later updates go straight to it, then applies the same
     * settings as handleExpanderViewChange.
     */
    private Runnable Task_LvConfigExpanderView = () -> {
        isGLSurfaceViewReady = true;
        if (isVRUnfoldMode(mCurExpanderMode))
        {
           isEqInputSource = toCheckEqSource();
        }
        else
            isEqInputSource = false;

        AoDBug.d(TAG,  "onSurfaceCreated mCurExpanderMode = " + mCurExpanderMode + " / isEqInputSource : " + isEqInputSource);

        mAoExpanderView.aoSetInputSourceType(isEqInputSource);
        mAoExpanderView.aoSetImageType(mCurExpanderMode, false);
        if (isVRUnfoldMode(mCurExpanderMode) && myCalibDataInfo != null){
            // As in handleExpanderViewChange, calibration is only sent if the activity gave data.
            mAoExpanderView.aoSetLensCalib(myCalibDataInfo[0], myCalibDataInfo[1],
                    myCalibDataInfo[2], myCalibDataInfo[3],
                    myCalibDataInfo[4], myCalibDataInfo[5]);
        }
        // planet mode
        if(mCurExpanderMode == 11){
            AoDBug.d(TAG, "Planet mode !! set scale to " + planetScaleValue);
            mAoExpanderView.aoCanToScale(true);
            mAoExpanderView.aoSetMaxScale(planetScaleValue);
            mAoExpanderView.aoZoomTo(planetScaleValue);
            mAoExpanderView.aoCanToScale(false);
        }
        switch (mCurExpanderMode)
        {
            case 9:
            case 10:
            case 11:
            case 12:
            {
                aoToSetViewMode(myVRViewMode);
            }
            break;
            case 0:
            {
                mAoExpanderView.aoSetOrientation(myOrientation);
            }
            break;
            default:
            {
                aoToSetViewMode(myRoundViewMode);
            }
        }
    };

    /**
     * Only onSurfaceCreated acts; posting moves the configuration onto mMsgHandler's thread.
     */
    AoExpanderView.IExpanderViewCallback expanderViewCallback  =   new AoExpanderView.IExpanderViewCallback() {
        @Override
        public void onSurfaceCreated(SurfaceTexture surface, Object trackListener, Object trackerName) {
            if (isLvDisplaying)
            {
            }
            mMsgHandler.post(Task_LvConfigExpanderView);
        }

        @Override
        public void onSetFrame(Object param) {

        }

        @Override
        public void onDrawFrameEnd(Object width, Object height) {
        }

        @Override
        public void onDrawFrame(Object param) {
        }

        @Override
        public void onDraw(Canvas canvas) {

        }

        @Override
        public void onScreenshotTaken(Bitmap screenShot) {
        }
    };

    /**
     * Stream thread events: connection state, reconnection and frame handling.
     */
    private MjpegThread.IMjpegThreadCallback mjpegThreadCallback = new MjpegThread.IMjpegThreadCallback() {
        @Override
        public void onConnected() {
            isLvDisplaying = true;
        }

        @Override
        public void onDisconnect(boolean isFromServer) {
            isLvDisplaying = false;
            // Only a disconnect from the server side is retried, one second later; a stop from
            // this side is not.
            if (isFromServer) {
                mMsgHandler.postDelayed(Task_LvStreamConnection, 1000);
            }
        }


        @Override
        public void onFrameUpdate(Bitmap bm) {

            if (toTakeThumbnail) {
                // Cleared first so one request gives one thumbnail; ThumbnailUtils crops and
                // scales the frame to a square of mThumbnailSize before it is posted to the
                // activity.
                toTakeThumbnail = false;
                final Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bm, mThumbnailSize, mThumbnailSize);
                mMsgHandler.post( () -> {
                    mCallback.toSendRequestToActivity(-2147483616, null, thumbImage, null);
                });
            }

            float frameWidth = 0.f;
            float frameHeight = 0.f;
            // Orientations 1 and 3 swap the sides; e.g. a 1280x720 frame counts as 720x1280.
            if ((myOrientation == 1) || (myOrientation == 3))
            {
                frameWidth = bm.getHeight();
                frameHeight = bm.getWidth();
            }
            else
            {
                frameWidth = bm.getWidth();
                frameHeight = bm.getHeight();
            }

            // Recomputed only when the frame size changes; example: a 1080x1920 view and a
            // 1280x720 frame give 1080/1280 = 0.84375 and 1920/720 = 2.67, the smaller wins,
            // giving 1080x607 so the whole frame fits.
            if(curFrameWidth != frameWidth || curFrameHeight != frameHeight){
                curFrameWidth = frameWidth;
                curFrameHeight = frameHeight;

                // fit the source image to the view
                float heightRate = 0, widthRate = 0;
                heightRate = ((float)mAoExpanderView.getWidth() / curFrameWidth);
                widthRate = ((float)mAoExpanderView.getHeight() / curFrameHeight);
                float fillScreenRate = heightRate > widthRate ? widthRate : heightRate;

                int containerSize_width = (int)(curFrameWidth * fillScreenRate);
                int containerSize_height = (int)(curFrameHeight * fillScreenRate);
                liveViewWidth = containerSize_width;
                liveViewHeight = containerSize_height;
            }

            // Frames that arrive before the view is configured are not drawn.
            if ((mAoExpanderView  !=   null) && (isGLSurfaceViewReady))
            {
                mAoExpanderView.aoToDrawImage(bm);
            }

            // Posted 100 ms later; the flag makes only the first frame hide the loading UI.
            mMsgHandler.postDelayed( () -> {
                if (waitFirstLvFrameCome)
                {
                    waitFirstLvFrameCome = false;
                    toRequestHideLoadingUI();
                }
            }, 100);
        }
    };

}
