/*
 * Plays one video file in an ExpansionView inside the fragment's surface frame, with controls for
 * unfold mode, up/down view mode, play/pause, seek, capture and back. The host activity, cast in
 * onAttach, supplies the file, saved modes, aspect ratio and EIS values in onCreateView. onResume
 * then builds the player through CreateVideoView after waiting for the host's playback mode.
 * Touches go through FingerTouch to pinch and tap detectors that change the angles and scale held
 * for the view. The view is given this fragment as its SeekbarCallback, whose methods update the
 * seek bar, times, spinner and saved position, and a one-second timer hides the mode panels after
 * four seconds without interaction.
 */
package com.fenveno.playback.frg_imageview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenveno.playback.AofPlaybackActivity;
import com.fenveno.playback.FileTable;
import com.fenveno.playbackview.ExpansionView;
import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AofFrg_VideoPlayer extends Fragment implements View.OnClickListener,View.OnTouchListener,ExpansionView.SeekbarCallback
{
    private final static String LOG_TAG = "[CommonApp]" + AofFrg_VideoPlayer.class.getSimpleName();
    /**
     * Built from LOG_TAG, so the value carries the "[CommonApp]" prefix followed by the simple
     * class name after the package-style prefix.
     */
    public final static String TAG_FRAGMENT_INDEX = "com.fenveno.playback." + LOG_TAG;
    private View mFrgView = null;
    private ImageView mPause, mPlay, mCapture, mVideo_back;
    private ImageView mSelectDome, mSelectInDome, mSelectRing, mSelectSegment, mSelectPanorama,mSelectViewModeUp,mSelectViewModeDown;
    private ImageView mSegment, mRing, mInDome, mDome, mPanorama,mViewModeUp,mViewModeDown;
    private FrameLayout mSurfaceView;
    private RelativeLayout mOSDLayout, mLayout_spinner, mLayout_unfold_mode,mLayout_view_mode_up_down;
    private FrameLayout VideoLayout;
    private RelativeLayout mLayout_video_playing_seekbar, mLayout_video_osd;

    private TextView mVideoDur, mCurTimeView, mFileDurView;

    private ImageView mMoviePlay, mNext, mPrevious,mIndex,
            mShare, mDownload, mDelete, mRotate;

    /**
     * Selector codes for UI_Setting; show codes run from 0x1F to 0x27 and hide codes from 0x33 to
     * 0x3B, and UI_Setting only needs them to be distinct switch labels.
     */
    public static final int UI_SHOW_PLAY = 0x1F;     //31;
    public static final int UI_SHOW_PAUSE = 0x20;    //32;
    public static final int UI_SHOW_PLAY_SYMBOL = 0x21;     //33;
    public static final int UI_SHOW_UNFOLD_MODE = 0x22;     //34;
    public static final int UI_SHOW_CAPTURE = 0x23;     //35;
    public static final int UI_SHOW_VIEW_MODE = 0x24;     //36;
    public static final int UI_SHOW_BACK = 0x25;     //37;
    public static final int UI_SHOW_SEEKBAR = 0x26;     //38;
    public static final int UI_SHOW_REQUIRE = 0x27;      //39;

    /**
     * Hide selectors; UI_Setting maps each one to the matching control or panel being set
     * INVISIBLE, except where its case body does otherwise.
     */
    public static final int UI_HIDE_PLAY = 0x33;     //51;
    public static final int UI_HIDE_PAUSE = 0x34;    //52;
    public static final int UI_HIDE_PLAY_SYMBOL = 0x35;     //53;
    public static final int UI_HIDE_UNFOLD_MODE = 0x36;     //54;
    public static final int UI_HIDE_CAPTURE = 0x37;     //55;
    public static final int UI_HIDE_VIEW_MODE = 0x38;     //56;
    public static final int UI_HIDE_BACK = 0x39;     //57;
    public static final int UI_HIDE_SEEKBAR = 0x3A;     //58;
    public static final int UI_HIDE_ALL = 0x3B;     //59;

    private int mVideoDuration;
    private Intent mIntent;
    private SeekBar mSeekbar;
    private int mSeconds, mMinutes, mHour;
    private RelativeLayout mProgressLayout = null;
    private RelativeLayout mActionLayout = null;
    private RelativeLayout mModeLayout = null;
    private String mMac;

    /**
     * Current player view; null before CreateVideoView runs and again after ReleaseFragment, so
     * most users check it before calling into it.
     */
    private ExpansionView mExpView = null;
    /**
     * mAngleX and mAngleY are the view position handed to the ExpansionView, mScaleFactor its
     * zoom; mPreviousX and mPreviousY hold the last touch coordinates that FingerTouch subtracts
     * to get drag deltas.
     */
    private float mPreviousX, mPreviousY, mAngleX, mAngleY, mScaleFactor = 1f;
    /**
     * mIsScaling is true only between onScaleBegin and onScaleEnd, and FingerTouch skips dragging
     * while it is set; mFullZoom comes from double-tap full zoom and mIsZoom from pinching, and
     * either one stops onConfigurationChanged from resetting the scale.
     */
    private boolean mIsScaling = false, mIsMovie = false, mFullZoom = false, mIsZoom = false;
    private Bitmap mBitmap = null;
    /**
     * Unfold mode, -1 until CreateVideoView loads the saved mode from the host; the buttons map
     * panorama to 6, dome to 3, indome to 9, ring to 2 and segment to 1, and mode 0 turns off
     * scaling and dragging.
     */
    private int mExpMode = -1;
    private int mCurrentImage = 0, mTotalImage = 0;
    /**
     * mbZooming marks a pinch past scale 1 and lets panorama drags move vertically; mIsViewModeUp
     * must be set before ChangeViewMode, because ProcessViewMode reads the field rather than the
     * argument.
     */
    private boolean mbZooming = false, mIsViewModeUp = true;
    private ArrayList<FileTable> mFTableList = new ArrayList<FileTable>();
    private FileTable mFTable;
    private boolean mIsCameraSelected = false;
    private boolean mIsSP360Series = false;
    private boolean mIsPinch = false;
    private ScaleGestureDetector mPinchDetector;
    private GestureDetector mTapDetector;
    private ImageView mReplay;
    /**
     * Desired play state; set the flag first, then call ChangePlayPause, which reads it to pause
     * or play the view.
     */
    private boolean mIsPause = false;
    private boolean mIstouchPause = false;
    private float mAspectRatio = 0;
    /**
     * Read from the host in onCreateView; only the value 1 turns on the model-series flag that
     * allows the unfold and view-mode panels to be shown.
     */
    private int mCameraModelSeries = 0;
    /**
     * Host activity, set in onAttach and cleared in onDestroy; onResume also uses it as the
     * monitor it waits on for the playback mode.
     */
    private AofPlaybackActivity mCallBack;
    private boolean mIsCall3rdParty = false;
    /**
     * EIS values from the host, kept at -1 when unset; setEIS only forwards them when both are
     * above zero.
     */
    private int mEIS_Depression = -1;
    private int mEIS_Margin = -1;
    /**
     * Cleared at each onResume and set once the spinner is hidden, so bufferReady2ShowOSD does its
     * spinner and OSD work at most once per resume.
     */
    private boolean mIsSpinnerHide;
    private boolean mIsLog = true;

    private RelativeLayout mLoadingUI = null;
    private ProgressBar mprogressBar1 = null;

    private String mURL_PreFix;
    private String mURL_PostFix;
    /**
     * After the timer hides the panels, mIsOSDClickable is false, and the next click only re-arms
     * it and is dropped unless it hits capture, back, pause or play.
     */
    private boolean mIsHideOSD = false;
    private boolean mIsOSDClickable = true;

    private Timer mTimer = null;
    /**
     * System.nanoTime of the last interaction, with -1 meaning none yet; SecTask compares it in
     * milliseconds against mTimerLimit each mInterval milliseconds.
     */
    private long mlastInteractionForAct = -1l;
    private final long mTimerLimit = 4000l;
    private final long  mInterval = 1000l;

    /**
     * Last player position read back from the view, saved to the host so that a restarted app can
     * seek to it.
     */
    private int mCurrentVideoDurationPos = 0;

    /**
     * Calls the fragment expects from its host for shared playback state, such as the selected
     * file, unfold and view modes, saved position, restart flag and keep-alive notification.
     */
    public static interface iAof_Playback{
        public void IAof_GoBackPreviousFragment();
        public String IAof_GetMacName();
        public boolean IAof_IsCameraSelected();
        public FileTable IAof_GetFileTable();
        public ArrayList<FileTable> IAof_GetDBDataList(int selected_mode, String mac);
        public int IAof_GetDBDataCount(int selected_mode, String mac);
        public boolean IAof_IsPbEnterPhoneMode();
        public boolean IAof_IsPlaybackModeSet();
        public void IAof_SetViewMode(boolean mode);
        public boolean IAof_GetViewMode();
        public void IAof_SetCurrentImage_Phone(int num);
        public void IAof_SetCurrentImage_Camera(int num);
        public int IAof_GetCurrentImage_Camera();
        public int IAof_GetCurrentImage_Phone();
        public void IAof_SetUnfoldMode(int mode);
        public int IAof_GetUnfoldMode();
        public String IAof_onHttpGetURL(String fileName);
        public String IAof_ConvertTimeToHHMMSS(long Sec);
        public void IAof_ClearDatabaseTable();
        public void IAof_Call3rdParty(String url);
        public void IAof_EnterLiveView();
        public void IAof_SetFileTable(FileTable table);
        public void IAof_SetCameraSelected(boolean isCamera);
        public void IAof_SetAspectRatio(float ratio);
        public float IAof_GetAspectRatio();
        public int IAof_GetCameraModelSeries();
        public int IAof_GetEISDepression();
        public int IAof_GetEISMargin();
        public void IAof_InvokingBkgndKeepAliveNotificaion(boolean isEnableAlive);
        public int IAof_GetCurrentVideoDuration();
        public boolean IAof_GetAppRestartFlag();
        public void IAof_SetCurrentVideoDuration(int duration);
        public void IAof_SetAppRestartFlag(boolean flag);
    }

    /**
     * Copied from the host in onCreateView; while true, the next setprogress call seeks to the
     * host's saved position and then clears the flag here and in the host.
     */
    private boolean mAppRestart;

    /***
     *	Handles the change between portrait and landscape
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mIsLog)
            Log.i(LOG_TAG, "onConfigurationChanged +");

        super.onConfigurationChanged(newConfig);

        // A rotation counts as interaction, so the auto-hide countdown restarts from now.
        mlastInteractionForAct = System.nanoTime();

        // Default scales depend on orientation, for example dome uses 45 in portrait and 25 in
        // landscape, so the default is reapplied only when the user has not zoomed by pinch or
        // double tap; only the scale is pushed here, although the angles are also reset in the
        // fields.
        if(mExpView !=null && (false == mFullZoom) && (false == mIsZoom)) {
            setScaleFactor(mExpMode);
            mExpView.setScale(mScaleFactor);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mIsLog)
                Log.i(LOG_TAG, "onConfigurationChanged: landscape");
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (mIsLog)
                Log.i(LOG_TAG, "onConfigurationChanged: portrait");
        }
    }

    @Override
    public void onAttach(Activity activity) {

        if (mIsLog)
            Log.d(LOG_TAG, "onAttach");
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type, and every later mCallBack call depends on it.
        mCallBack = (AofPlaybackActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mIsLog)
            Log.d(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)  {
        // Views must be inflated first, because initializeResources looks every control up on
        // mFrgView.
        mFrgView = inflater.inflate(R.layout.playback_videoplayer, container, false);
        if (mIsLog)
            Log.i(LOG_TAG, "onCreateView()");
        initializeResources();

        // Snapshot of the host's state for this file; later changes made here are written back
        // through the matching setters.
        mMac = mCallBack.IAof_GetMacName();
        mFTable = mCallBack.IAof_GetFileTable();
        mIsCameraSelected = mCallBack.IAof_IsCameraSelected();
        mIsViewModeUp = mCallBack.IAof_GetViewMode();
        mAspectRatio = mCallBack.IAof_GetAspectRatio();
        mCameraModelSeries = mCallBack.IAof_GetCameraModelSeries();

        if (1 == mCameraModelSeries)
        {
            mIsSP360Series = true;
        }
        else
        {
            mIsSP360Series = false;
        }
        mEIS_Depression = mCallBack.IAof_GetEISDepression();
        mEIS_Margin = mCallBack.IAof_GetEISMargin();
        // Starts the auto-hide timer unless one is already running.
        createTimer();
        mAppRestart = mCallBack.IAof_GetAppRestartFlag();
        if (mIsLog)
            Log.i(LOG_TAG,"onCreateView mAppRestart:"+mAppRestart);
        // A normal open resets the saved position to 0, so only a restart resumes from where
        // playback stopped.
        if (false == mAppRestart)
        {
            mCallBack.IAof_SetCurrentVideoDuration(0);
        }
        return mFrgView;
    }

    private void hideSeekBar() {
        // Posted to the UI thread so the Timer or player callbacks can call it; mFrgView becomes
        // null after deleteInstance, which makes a late post do nothing.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mFrgView != null) {
                    mSeekbar.setVisibility(View.INVISIBLE);
                    mFileDurView.setVisibility(View.INVISIBLE);
                    mCurTimeView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showSeekBar() {
        // Same posting pattern as hideSeekBar; setprogress calls this, so the bar appears once the
        // first progress value arrives.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mFrgView != null) {
                    mSeekbar.setVisibility(View.VISIBLE);
                    mFileDurView.setVisibility(View.VISIBLE);
                    mCurTimeView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (mIsLog)
            Log.d(LOG_TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (mIsLog)
            Log.d(LOG_TAG, "onStart");
        super.onStart();

    }

    @Override
    public void onResume() {
        if (mIsLog)
            Log.d(LOG_TAG, "onResume");
        super.onResume();

        // The seek bar stays hidden until the player reports progress through setprogress.
        hideSeekBar();

        String url = "";
        // The root view must be focusable and focused for the key listener below to receive the
        // BACK key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one BACK press call goBack once, not twice for
                // down and up.
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        (keyCode == KeyEvent.KEYCODE_BACK)) {
                    goBack();
                    return true;
                }
                return false;
            }
        });
        mIsSpinnerHide = false;
        UI_Setting(UI_HIDE_ALL);
        // Camera files play from an HTTP URL built from the server path and keep the spinner until
        // bufferReady2ShowOSD; local files hide the spinner and show the panels at once.
        if (mIsCameraSelected)
        {
            url = mCallBack.IAof_onHttpGetURL(mFTable.raw_server_path);
        }
        else
        {
            url = mFTable.raw_local_path;
            HideSpinner();
            createTimer();
            ShowOSDIcon();
            UI_Setting(UI_SHOW_REQUIRE);
            mIsSpinnerHide = true;
        }

        try {
            // Unless the host is in phone mode or already has its playback mode set, this waits on
            // the host's monitor for up to 10 seconds, releasing the lock, on the main thread; any
            // exception is printed and playback continues.
            synchronized (mCallBack) {
                // wait until the playback mode has been set
                if (!mCallBack.IAof_IsPbEnterPhoneMode() && !mCallBack.IAof_IsPlaybackModeSet())
                {
                    mCallBack.wait(10000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Built after the wait so the player starts under the playback mode the host has settled
        // on.
        CreateVideoView(url);

        // The restart flag is left set here. setprogress clears it, and writes the shared flag
        // back as false, after the first seek to the saved position.
        mIsPause = false;
        // Starting with the panels marked visible means the auto-hide timer can hide them again.
        mIsHideOSD = false;
        // Starts playback and turns the host's background keep-alive notification on.
        ChangePlayPause();
    }

    @Override
    public void onPause() {
        if (mIsLog)
            Log.d(LOG_TAG, "onPause");

        // Pausing here also switches the host's keep-alive notification off through
        // ChangePlayPause.
        mIsPause = true;
        ChangePlayPause();
        // Stops the auto-hide timer and drops any hide already posted, so no view work runs while
        // paused.
        removeTimer();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mIsLog)
            Log.d(LOG_TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mIsLog)
        {
            Log.d(LOG_TAG, "onDestroyView");
        }
        // Halts playback before ReleaseFragment removes the view from the layout and clears the
        // references.
        if (mExpView != null)
        {
            mExpView.pause();
            mExpView.stop();
        }
        ReleaseFragment();
        deleteInstance();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mIsLog) {
            Log.d(LOG_TAG, "onDestroy");
        }
        super.onDestroy();
        // Dropping the activity reference ends the link set in onAttach.
        mCallBack = null;
    }

    @Override
    public void onDetach() {
        if (mIsLog)
            Log.d(LOG_TAG, "onDetach");
        super.onDetach();
    }

    private void goBack() {
        if (mIsLog)
            Log.d(LOG_TAG, "goBack");
        // Pause first so the host's keep-alive notification is switched off before the fragment is
        // torn down.
        mIsPause = true;
        ChangePlayPause();
        // Leaving by back clears the restart flag and saves position 0, so the next open starts
        // from the beginning.
        mAppRestart = false;
        mCurrentVideoDurationPos = 0;
        mCallBack.IAof_SetCurrentVideoDuration(mCurrentVideoDurationPos);
        // Tears the player down directly before asking the host to switch to the previous
        // fragment.
        onDestroyView();
        mCallBack.IAof_GoBackPreviousFragment();
        mIsPause = false;
    }

    @Override
    public void onClick(View v) {
        // Every click restarts the auto-hide countdown.
        mlastInteractionForAct = System.nanoTime();
        // After an auto-hide, a click on the hidden panel area only makes the controls clickable
        // again; the four controls that are never hidden still act on the same click.
        if(mIsOSDClickable == false) {
            mIsOSDClickable = true;
            if( (v.getId() != R.id.capture) && (v.getId() != R.id.video_back) &&
                (v.getId() != R.id.pause) && (v.getId() != R.id.play))
                return;
        }
        switch (v.getId()) {
            // Stops and releases the player before the host switches to live view, so the view
            // does not keep running behind it.
            case R.id.capture:
                if (mIsLog)
                    Log.i(LOG_TAG, "capture press");
                mIsPause = true;
                ChangePlayPause();
                ReleaseFragment();
                mCallBack.IAof_EnterLiveView();
                break;

            // Each unfold button passes its mode number to ChangeUnfoldMode, which resets the
            // angles and scale for that mode and saves it in the host.
            case R.id.panorama:
                if (mIsLog)
                    Log.i(LOG_TAG, "panorama press");
                ChangeUnfoldMode(6);
                break;

            case R.id.dome:
                if (mIsLog)
                    Log.i(LOG_TAG, "dome press");
                ChangeUnfoldMode(3);
                break;

            case R.id.indome:
                if (mIsLog)
                    Log.i(LOG_TAG, "indome press");
                ChangeUnfoldMode(9);
                break;

            case R.id.ring:
                if (mIsLog)
                    Log.i(LOG_TAG, "ring press");
                ChangeUnfoldMode(2);
                break;

            case R.id.segment:
                if (mIsLog)
                    Log.i(LOG_TAG, "segment press");
                ChangeUnfoldMode(1);
                break;

            // The field is set before ChangeViewMode because ProcessViewMode reads mIsViewModeUp,
            // not the argument.
            case R.id.view_mode_up:
                mIsViewModeUp = true;
                ChangeViewMode(mIsViewModeUp);
                break;

            case R.id.view_mode_down:
                mIsViewModeUp = false;
                ChangeViewMode(mIsViewModeUp);
                break;

            // Pausing swaps the visible button to play, and playing swaps it back to pause.
            case R.id.pause:
                if (mIsLog)
                    Log.i(LOG_TAG, "pause press");
                mIsPause = true;
                ChangePlayPause();
                UI_Setting(UI_SHOW_PLAY);
                break;

            case R.id.play:
                if (mIsLog)
                    Log.i(LOG_TAG, "play press");
                mIsPause = false;
                ChangePlayPause();
                UI_Setting(UI_SHOW_PAUSE);
                break;

            case R.id.video_back:
                if (mIsLog) {
                    Log.i(LOG_TAG, "back");
                }
                goBack();
                break;
        }
    }

    /**
     * Looks up every control on the inflated root and registers this fragment as the click
     * listener for the buttons and seek bar.
     */
    private void initializeResources() {

        VideoLayout = (FrameLayout) mFrgView.findViewById(R.id.video_surface);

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


        mPlay = (ImageView) mFrgView.findViewById(R.id.play);
        mPlay.setOnClickListener(this);

        mPause = (ImageView) mFrgView.findViewById(R.id.pause);
        mPause.setOnClickListener(this);

        mVideo_back = (ImageView) mFrgView.findViewById(R.id.video_back);
        mVideo_back.setOnClickListener(this);

        // Seek bar changes go through seekbarchangelistener, which forwards them to the
        // ExpansionView.
        mSeekbar = (SeekBar) mFrgView.findViewById(R.id.seekbar);
        mSeekbar.setOnClickListener(this);
        mSeekbar.setOnSeekBarChangeListener(seekbarchangelistener);

        mFileDurView = (TextView) mFrgView.findViewById(R.id.FileDurView);

        mCurTimeView = (TextView) mFrgView.findViewById(R.id.CurTimeView);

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

        mSelectViewModeUp =  (ImageView) mFrgView.findViewById(R.id.select_view_mode_up);
        mSelectViewModeDown =  (ImageView) mFrgView.findViewById(R.id.select_view_mode_down);

        mLayout_video_osd = (RelativeLayout) mFrgView.findViewById(R.id.layout_video_osd);
        mLayout_view_mode_up_down = (RelativeLayout) mFrgView.findViewById(R.id.layout_view_mode_up_down);
        mLayout_video_playing_seekbar =  (RelativeLayout) mFrgView.findViewById(R.id.layout_video_playing_seekbar);

        mLayout_unfold_mode = (RelativeLayout) mFrgView.findViewById(R.id.layout_unfold_mode);

        mLayout_spinner = (RelativeLayout) mFrgView.findViewById(R.id.layout_spinner_pb_video);

        mLoadingUI = (RelativeLayout) mFrgView.findViewById(R.id.progressLayout_pb_video);
        mprogressBar1 = (ProgressBar) mFrgView.findViewById(R.id.progressBar1_pb_video);

        // The screen starts in the playing state, with the pause button shown.
        mIsPause = false;
        UI_Setting(UI_SHOW_PAUSE);
    }

    /**
     * Sets the default angles and scale for mExpMode, clears both zoom flags, and pushes the
     * result to the view if one exists; an unlisted mode leaves the previous values in place.
     */
    private void setViewPosition() {
        mFullZoom = false;
        mIsZoom = false;
        switch (mExpMode) {
            case 0:
                mAngleX = 0f;
                mAngleY = 0f;
                mScaleFactor = 1f;
                break;
            case 1:
                mAngleX = 0f;
                mAngleY = 0f;
                mScaleFactor = 1f;
                break;
            case 2:
                mAngleX = 0f;
                mAngleY = 10f;
                mScaleFactor = 0.34f;
                break;
            case 3:

                // Dome opens at an X angle of 1.57 with a scale that depends on orientation, 45 in
                // portrait and 25 in landscape.
                mAngleX = 1.57f;
                mAngleY = 0f;

                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mScaleFactor = 45f;
                } else {
                    mScaleFactor = 25f;
                }
                break;
            case 6:
                mAngleX = 0f;
                mAngleY = 0f;
                mScaleFactor = 1f;
                break;
            case 9:
                mAngleX = 3.14f;
                mAngleY = 32f;

                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mScaleFactor = 86f;
                } else {
                    mScaleFactor = 86f;
                }
                // In-dome with view mode down mirrors the Y angle, so 32 becomes -32.
                if (!mIsViewModeUp)
                    mAngleY = mAngleY * -1;
                break;
        }

        // Seeds the previous-position fields with the new angles before the next drag.
        mPreviousX = mAngleX;
        mPreviousY = mAngleY;

        if(null != mExpView) {
            // EIS is set before the position and scale so the view applies them with the current
            // margin.
            setEIS();
            mExpView.setViewPosition(mAngleX, mAngleY);
            mExpView.setScale(mScaleFactor);
        }
        if(mIsLog)
            Log.d(LOG_TAG, "AngleX:" + mAngleX + "AngleY:" + mAngleY + "mScaleFactor:" + mScaleFactor);
    }

    private void setEIS()
    {
        // Both values must be above zero; the default of -1 skips the call. They are scaled by
        // 1/10, so a depression of 25 and a margin of 10 become 2.5 and 1.0.
        if (mEIS_Depression > 0 && mEIS_Margin > 0)
        {
            Log.i(LOG_TAG,"TO setEisMargin() depression:"+mEIS_Depression+" margin:"+mEIS_Margin);
            if (null != mExpView)
            {
                float a = mEIS_Depression/10f;
                float b = mEIS_Margin/10f;
                mExpView.setEisMargin(a, b);
            }
        }
    }

    private void setExpMode(int mode) {
        // The mode sent to the view is the mExpMode field, so callers set the field before calling
        // this.
        if (mExpView != null)
            mExpView.setmode(mExpMode);
    }

    /**
     * Shows every plain unfold icon and hides every selected icon, then swaps the icons for the
     * given mode; mode 0 hides all five plain icons with none selected, and an unlisted mode
     * leaves all plain icons shown.
     */
    private void setUnfold_ModeIcons(int mode)
    {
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

        switch (mode)
        {
            case 3:
                mDome.setVisibility(View.INVISIBLE);
                mSelectDome.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRing.setVisibility(View.INVISIBLE);
                mSelectRing.setVisibility(View.VISIBLE);
                break;
            case 1:
                mSegment.setVisibility(View.INVISIBLE);
                mSelectSegment.setVisibility(View.VISIBLE);
                break;
            case 0:
                mDome.setVisibility(View.INVISIBLE);
                mInDome.setVisibility(View.INVISIBLE);
                mRing.setVisibility(View.INVISIBLE);
                mSegment.setVisibility(View.INVISIBLE);
                mPanorama.setVisibility(View.INVISIBLE);
                break;
            case 6:
                mPanorama.setVisibility(View.INVISIBLE);
                mSelectPanorama.setVisibility(View.VISIBLE);
                break;
            case 9:
                mInDome.setVisibility(View.INVISIBLE);
                mSelectInDome.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hides all four view-mode icons, then mode 1 shows selected-up with plain down and mode 2
     * shows plain up with selected-down; any other value leaves all four hidden.
     */
    private void setView_ModeIcons(int mode)
    {
        mViewModeUp.setVisibility(View.INVISIBLE);
        mViewModeDown.setVisibility(View.INVISIBLE);
        mSelectViewModeUp.setVisibility(View.INVISIBLE);
        mSelectViewModeDown.setVisibility(View.INVISIBLE);

        switch (mode)
        {
            case 1:
                mSelectViewModeUp.setVisibility(View.VISIBLE);
                mViewModeDown.setVisibility(View.VISIBLE);
                break;
            case 2:
                mViewModeUp.setVisibility(View.VISIBLE);
                mSelectViewModeDown.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Changes view visibility, so it must run on the UI thread; the timer reaches it through
     * mMsgHandler on the main looper.
     */
    private void UI_Setting(int mode) {
        switch (mode) {
            case UI_SHOW_PLAY:
                mPause.setVisibility(View.INVISIBLE);
                mPlay.setVisibility(View.VISIBLE);
                break;

            case UI_SHOW_PAUSE:
                mPause.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.INVISIBLE);
                break;

            case UI_SHOW_PLAY_SYMBOL:
                break;
            case UI_SHOW_UNFOLD_MODE:
                mLayout_unfold_mode.setVisibility(View.VISIBLE);
                break;
            case UI_SHOW_CAPTURE:
                mCapture.setVisibility(View.VISIBLE);
                break;

            case UI_SHOW_VIEW_MODE:
                mLayout_view_mode_up_down.setVisibility(View.VISIBLE);
                break;
            case UI_SHOW_BACK:
                mVideo_back.setVisibility(View.VISIBLE);
                break;
            case UI_SHOW_SEEKBAR:
                mLayout_video_playing_seekbar.setVisibility(View.VISIBLE);
                break;
            case UI_SHOW_REQUIRE:
                break;

            case UI_HIDE_PLAY:
                // This code shows the pause button and hides play, the same result as
                // UI_SHOW_PAUSE.
                mPause.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.INVISIBLE);
                break;

            case UI_HIDE_PAUSE:
                break;

            case UI_HIDE_PLAY_SYMBOL:
                break;

            case UI_HIDE_UNFOLD_MODE:
                mLayout_unfold_mode.setVisibility(View.INVISIBLE);
                break;

            case UI_HIDE_CAPTURE:
                mCapture.setVisibility(View.INVISIBLE);
                break;

            case UI_HIDE_VIEW_MODE:
                mLayout_view_mode_up_down.setVisibility(View.INVISIBLE);
                break;

            case UI_HIDE_BACK:
                mVideo_back.setVisibility(View.INVISIBLE);
                break;
            case UI_HIDE_SEEKBAR:

                mLayout_video_playing_seekbar.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards seek bar events to the ExpansionView; only changes made by the user reset the
     * auto-hide countdown, while setProgress calls from setprogress arrive with fromUser false and
     * are still forwarded.
     */
    SeekBar.OnSeekBarChangeListener seekbarchangelistener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(mExpView != null) {
                mExpView.stoptrackingtouch(seekBar);
            }
            if(mIsLog)
                Log.w(LOG_TAG, "... onStopTrackingTouch ");
            onUserInteraction();
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
            if(mIsLog)
                Log.w(LOG_TAG, "... onStartTrackingTouch ");
            onUserInteraction();
        }
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if(fromUser == true) {
                if(mIsLog)
                    Log.w(LOG_TAG, "... onProgressChanged ");
                onUserInteraction();
            }
            if(mExpView == null)
                return;
            mExpView.progresschanged(seekBar, progress, fromUser);
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    private void InitUI()
    {
        boolean bIsCamera = mIsCameraSelected;
        if (mIsSP360Series)
        {
            UI_Setting(UI_SHOW_VIEW_MODE);
            UI_Setting(UI_SHOW_UNFOLD_MODE);

            if(mIsViewModeUp) {
                setView_ModeIcons(1);
            } else {
                setView_ModeIcons(2);
            }
        }
        else
        {
            UI_Setting(UI_HIDE_VIEW_MODE);
            UI_Setting(UI_HIDE_UNFOLD_MODE);
        }
    }

    /**
     * Decides whether the scale counts as fully zoomed for the mode; dome and in-dome zoom in as
     * the value falls, so their test is at or below a limit, for example dome at 11.25 or lower,
     * while segment and panorama need 4 or higher and ring needs 1.36 or higher.
     */
    private boolean checkFullZoom() {
        switch (mExpMode) {
            case 0:
                return false;
            case 1:
                return (mScaleFactor >= 4f) ? true : false;
            case 2:
                return (mScaleFactor >= 1.36f) ? true : false;
            case 3:
                return (mScaleFactor <= 11.25f) ? true : false;
            case 6:
                return (mScaleFactor >= 4f) ? true : false;
            case 9:
                return (mScaleFactor <= 21.5f) ? true : false;
            default:
                return false;
        }
    }

    /**
     * Resets the angles, scale and zoom flags to the defaults for the given mode, with the same
     * values setViewPosition uses, but does not touch the view.
     */
    private void setScaleFactor(int mode)
    {
        mFullZoom = false;
        mIsZoom = false;
        switch (mode) {
            case 0:
                mAngleX = 0f;
                mAngleY = 0f;
                mScaleFactor = 1f;
                return;
            case 1:
                mAngleX = 0f;
                mAngleY = 0f;
                mScaleFactor = 1f;
                return;
            case 2:
                mScaleFactor = 0.34f;
                mAngleX = 0f;
                mAngleY = 10f;
                return;
            case 3:
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mScaleFactor = 45f;
                } else {
                    mScaleFactor = 25f;
                }
                mAngleX = 1.57f;
                mAngleY = 0f;
                return;
            case 6:
                mAngleX = 0f;
                mAngleY = 0f;
                mScaleFactor = 1f;
                return;
            case 9:
                mAngleX = 3.14f;
                mAngleY = 32f;
                mScaleFactor = 86f;
                if (!mIsViewModeUp)
                    mAngleY = mAngleY * -1;
                return;
            default:
                return;
        }
    }

    /**
     * Jumps to the full-zoom scale for mExpMode and sets mFullZoom only if the view exists. For
     * mode 9 the product 2.8666666 × 10 is about 28.67, below the 58 floor, so the scale ends at
     * 58.
     */
    private void fullZoomImage() {
        switch (mExpMode) {
            case 0:
                mScaleFactor = 3f;
                break;
            case 1://Segment
                mScaleFactor = 3f;
                break;
            case 2://Ring
                mScaleFactor = 1.02f;
                break;
            case 3://Dome
                mScaleFactor = 15f;
                break;
            case 6:
                mScaleFactor = 3f;
                break;
            case 9:
                mScaleFactor = 2.8666666f * 10f;

                if (mScaleFactor > 100f) {
                    mScaleFactor = 100f;
                }

                if (mScaleFactor < 58f) {
                    mScaleFactor = 58f;
                }
                break;
        }

        if (mExpView != null) {
            mExpView.setScale(mScaleFactor);
            mFullZoom = true;
        }
        if (mIsLog)
            Log.i(LOG_TAG, "fullZoomImage mScaleFactor:" + mScaleFactor);
    }

    /**
     * Returns to the default scale for mExpMode and clears all zoom flags; modes 0 and 6 also
     * re-center the angles. The in-dome value of 86 lies inside the 58 to 100 range, so the clamps
     * leave it unchanged.
     */
    private void zoomOut() {
        switch (mExpMode) {
            case 0:
                mScaleFactor = 1f;
                mAngleX = 0f;
                mAngleY = 0f;
                mExpView.setViewPosition(mAngleX, mAngleY);
                break;
            case 1:
                mScaleFactor = 1f;
                break;
            case 2:
                mScaleFactor = 0.34f;
                break;
            case 3:
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mScaleFactor = 45f;
                } else {
                    mScaleFactor = 25f;
                }
                break;
            case 6://Panorama
                mScaleFactor = 1f;
                mAngleX = 0f;
                mAngleY = 0f;
                mExpView.setViewPosition(mAngleX, mAngleY);
                break;
            case 9:
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mScaleFactor = 86f;
                } else {
                    mScaleFactor = 86f;
                }

                if (mScaleFactor > 100f) {
                    mScaleFactor = 100f;
                }

                if (mScaleFactor < 58f) {
                    mScaleFactor = 58f;
                }

                break;
        }
        mExpView.setScale(mScaleFactor);
        mFullZoom = false;
        mbZooming = false;
        mIsZoom = false;
        if (mIsLog)
            Log.i(LOG_TAG, "zoomOut mScaleFactor:" + mScaleFactor);
    }

    /**
     * Creates the pinch and tap detectors and routes every touch on the given view to FingerTouch;
     * CreateVideoView calls it with the fragment root after the ExpansionView exists.
     */
    private void onPinchListener(View v) {
        mPinchDetector = new ScaleGestureDetector(getActivity().getApplicationContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {

                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        mIsScaling = true;
                        return super.onScaleBegin(detector);
                    }

                    public void onScaleEnd(ScaleGestureDetector detector) {
                        mIsScaling = false;
                        super.onScaleEnd(detector);
                    }

                    public boolean onScale(ScaleGestureDetector detector) {
                        // Dome and in-dome divide by the gesture factor, so spreading the fingers
                        // lowers their value, for example 45 / 1.1 ≈ 40.9; this matches
                        // fullZoomImage using 15 against a dome default of 45.
                        if ((mExpMode == 3) || (mExpMode == 9)) {
                            mScaleFactor = mScaleFactor / detector.getScaleFactor();
                        } else {
                            mScaleFactor = mScaleFactor * detector.getScaleFactor();
                        }

                        // Apart from ring, the scale is floored at 1, where the angles return to 0
                        // and both zoom flags clear; in-dome is then clamped to 58 to 100.
                        if (mExpMode != 2) {
                            if (mScaleFactor > 1f) {
                                mbZooming = true;
                            } else if (mScaleFactor <= 1f) {
                                mScaleFactor = 1f;
                                mAngleX = 0f;
                                mAngleY = 0f;
                                mbZooming = false;
                                mFullZoom = false;
                            }
                            if (9 == mExpMode) {
                                if (mScaleFactor > 100f) {
                                    mScaleFactor = 100f;
                                }
                                if (mScaleFactor < 58f) {
                                    mScaleFactor = 58f;
                                }
                            }
                        }

                        // Mode 0 never applies a pinch to the view. In other modes the new value
                        // reaches the view only while checkFullZoom is false, so a segment pinch
                        // to 4.2 stays in the field and shows only once a later pinch brings it
                        // below 4.
                        if (mExpMode != 0) {
                            mIsZoom = true;
                            if (checkFullZoom() == false && mExpView != null) {
                                switch (mExpMode) {
                                    // Ring is floored at its default of 0.34, and dome is capped
                                    // at its orientation default of 45 or 25; hitting either limit
                                    // clears mIsZoom.
                                    case 2:
                                        if (mScaleFactor < 0.34f) {
                                            mScaleFactor = 0.34f;
                                            mIsZoom = false;
                                        }
                                        break;
                                    case 3:
                                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            if (mScaleFactor > 45f) {
                                                mScaleFactor = 45f;
                                                mIsZoom = false;
                                            }
                                        } else {
                                            if (mScaleFactor > 25f) {
                                                mScaleFactor = 25f;
                                                mIsZoom = false;
                                            }
                                        }
                                        break;
                                }
                                mExpView.setScale(mScaleFactor);
                            } else {
                                Log.d(LOG_TAG, "---full zoom---" + mScaleFactor);
                            }
                        }
                        return true;
                    }
                }
        );

        mTapDetector = new GestureDetector(getActivity().getApplicationContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A confirmed single tap, not the first tap of a double tap, asks the view
                        // to show its controls.
                        if (mExpView == null) {
                            return super.onSingleTapConfirmed(e) ;
                        }

                        mExpView.showCtrl();
                        Log.i(LOG_TAG, "onSingleTapConfirmed()");
                        return super.onSingleTapConfirmed(e);
                    }
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    // Double tap toggles between fullZoomImage and zoomOut according to mFullZoom,
                    // and does nothing in mode 0.
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        Log.i(LOG_TAG, "onDoubleTap()");
                        if (mExpMode != 0) {
                            if (mFullZoom) {
                                if (6 == mExpMode) {
                                    mbZooming = false;
                                }
                                zoomOut();
                            } else {
                                fullZoomImage();
                            }
                        }

                        return super.onDoubleTap(e);
                    }
                }
        );

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return FingerTouch(event);
            }
        });
    }

    /**
     * Finger position at ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    private float pre_x, pre_y;

    /**
     * Handles every touch on the fragment root: it counts up and move as interaction, reshows
     * hidden panels on a short tap, feeds both gesture detectors, and turns drags into angle
     * changes unless a pinch is in progress. It always returns true so the root keeps receiving
     * the gesture.
     */
    private boolean FingerTouch(MotionEvent event) {
        if (event == null)
        {
            return true;
        }

        if (mExpView == null)
        {
            return true;
        }
        int action = event.getAction();

        if (action == event.ACTION_UP || action == event.ACTION_MOVE){
            onUserInteraction();
        }

        // Movement under 100 pixels on both axes counts as a tap: down at (200, 300) and up at
        // (260, 350) gives differences of 60 and 50, so hidden panels are shown again.
        if(action == event.ACTION_UP){
            float cur_x = event.getX();
            float cur_y = event.getY();
            float diff_x;
            float diff_y;
            diff_x = (pre_x - cur_x >= 0)? pre_x - cur_x : cur_x - pre_x;
            diff_y = (pre_y - cur_y >= 0) ? pre_y - cur_y : cur_y - pre_y;

            if((!(diff_x >= 100))&&((!(diff_y >= 100)))) {
                if(mIsHideOSD) {
                    showOSDLayout();
                }
            }
        }

        if (mIsLog)
            Log.i(LOG_TAG, "FingerTouch()");
        // Both detectors see every event before the drag code, and a pinch in progress skips the
        // drag so two fingers do not also move the view.
        mPinchDetector.onTouchEvent(event);
        mTapDetector.onTouchEvent(event);
        if (mIsScaling) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pre_x = x;
                pre_y = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The deltas come from the previous event, scaled per mode; for segment a
                // 100-pixel move right adds 0.05 to the X angle.
                float dx = x - mPreviousX;
                float dy = y - mPreviousY;
                float temp_x = 0;
                float temp_y = 0;
                switch (mExpMode) {
                    case 1:  // segment
                        mAngleX = mAngleX + dx * 0.0005f;
                        mAngleY = mAngleY + dy * 0.001f;
                        break;

                    case 0:
                        break;

                    case 6:  // panorama
                        // Panorama moves vertically only while zoomed by double tap or pinch;
                        // otherwise only the X angle follows the finger.
                        if ((mFullZoom == false) && (mbZooming == false)) {
                            mAngleX += (-dx * 0.001f);
                        } else {
                            mAngleX += (-dx * 0.001f);
                            mAngleY += (-dy * 0.002f);
                        }

                        break;

                    case 2: // Ring
                        mAngleX += dx * 0.1f;
                        mAngleY += dy * 0.2f;
                        break;

                    case 3: // Dome
                        mAngleX += (-dx * 0.0028125f);
                        // The two minus signs cancel, so the dome Y angle grows with a downward
                        // drag at 0.001875 per pixel.
                        mAngleY += (-dy * (-0.001875f));
                        break;

                    case 9: // Indome
                        // Steps of 20 or more are dropped, which for in-dome means a jump of 200
                        // pixels horizontally or 100 pixels vertically between two events.
                        temp_x = mAngleX + (-dx * 0.1f);
                        temp_y = mAngleY + (dy * 0.2f);

                        // ignore jumps of 20 or more
                        if (!(Math.abs(temp_x - mAngleX) >= 20f) && !(Math.abs(temp_y - mAngleY) >= 20f)) {
                            mAngleX = temp_x;
                            mAngleY = temp_y;
                        }

                        break;

                    default:
                        break;
                }

                // The view adjusts the angles for the mode, and every mode except dome takes the
                // adjusted values back.
                PointF p = mExpView.adujstExpModePos(mAngleX, mAngleY, mExpMode);

                if (mExpMode != 3) {
                    mAngleX = p.x;
                    mAngleY = p.y;
                }
                break;
        }
        // The previous position is updated on every event, including down, so the first move is
        // measured from where the finger landed.
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }

    private void GetFileTableList() {
        if (mIsCameraSelected) {
            mFTableList = mCallBack.IAof_GetDBDataList(106, mMac);

            if (mFTableList == null) {
                mTotalImage = 0;
                return;
            }

            mTotalImage = mCallBack.IAof_GetTotalCameraFileCount();

        } else {
            mFTableList = mCallBack.IAof_GetDBDataList(104, mMac);
            if (mFTableList == null) {
                mTotalImage = 0;
                return;
            }
            mTotalImage = mCallBack.IAof_GetDBDataCount(104, mMac);
        }
    }

    /**
     * Except in mode 0, asks the view to invert the position for the current up/down setting and
     * keeps the result unless the mode is dome, then refreshes the view-mode icons.
     */
    private void ProcessViewMode() {
        if ((mExpView != null) && (mExpMode != 0)) {
            PointF p = mExpView.setRoundInversedX(!mIsViewModeUp, mAngleX, mAngleY, mExpMode);
            if (mExpMode != 3) {
                mAngleX = p.x;
                mAngleY = p.y;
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
            mTotalImage = mCallBack.IAof_GetDBDataCount(104, mMac);
        } else {
            mTotalImage = mCallBack.IAof_GetDBDataCount(105, null);
        }
    }

    /**
     * The order matters: the field is set first because setExpMode and setViewPosition read it,
     * then icons, view mode, defaults and view position are applied, and finally the mode is saved
     * in the host.
     */
    private void ChangeUnfoldMode(int mode) {
        mExpMode = mode;
        setUnfold_ModeIcons(mExpMode);
        setExpMode(mExpMode);
        setScaleFactor(mExpMode);
        setViewPosition();
        mCallBack.IAof_SetUnfoldMode(mExpMode);
    }

    /**
     * ProcessViewMode reads mIsViewModeUp, so the argument is only what gets saved in the host.
     */
    private void ChangeViewMode(boolean bInverse) {
        ProcessViewMode();
        mCallBack.IAof_SetViewMode(bInverse);
    }

    /**
     * Stops the player, removes it from the layout and drops the reference; a second call skips
     * the view work. deleteInstance also nulls mFrgView, so hideSeekBar and showSeekBar posts
     * after this do nothing.
     */
    public void ReleaseFragment() {
        if (mExpView != null) {
            mExpView.pause();
            mExpView.stop();
            mExpView.removeRunnable();
            VideoLayout.removeAllViews();
            mExpView = null;
        }
        deleteInstance();
    }

    private String getURL(String name) {
        return mURL_PreFix + name + mURL_PostFix;
    }

    @Override
    public void setprogress(int progress) {
        // A progress of 0 is shown as 1 on the seek bar.
        int current = progress;
        if (progress == 0)
        {
            current = 1;
        }
        mSeekbar.setProgress(current);
        showSeekBar();
        if (mExpView != null)
        {
            // On a restart the player seeks once to the position the host saved, then the flag is
            // cleared here and in the host so later calls do not seek again.
            if (mAppRestart)
            {
                mCurrentVideoDurationPos = mCallBack.IAof_GetCurrentVideoDuration();
                if (mIsLog)
                    Log.i(LOG_TAG, "setprogress() set mCurrentVideoDurationPos:"+mCurrentVideoDurationPos);
                mExpView.SetVideoSeekTo(mCurrentVideoDurationPos);
                mAppRestart = false;
                mCallBack.IAof_SetAppRestartFlag(mAppRestart);
            }
            // Every call saves the player's current position in the host, which is what a later
            // restart resumes from.
            mCurrentVideoDurationPos = mExpView.GetCurrentPlayerDuration();
            mCallBack.IAof_SetCurrentVideoDuration(mCurrentVideoDurationPos);
            if (mIsLog)
                Log.i(LOG_TAG, "setprogress() mCurrentVideoDurationPos:"+mCurrentVideoDurationPos);
        }


    }

    @Override
    public void setTotalduration(String duration) {
        // FileDurView is the same view held in mFileDurView, looked up again on each call.
        TextView cur_video_dur = (TextView) mFrgView.findViewById(R.id.FileDurView);
        cur_video_dur.setText(duration);
    }

    @Override
    public void setCurrentduration(String duration) {
        TextView cur_play_time = (TextView) mFrgView.findViewById(R.id.CurTimeView);
        cur_play_time.setText(duration);
    }

    /**
     * Hands control back to the host by asking it to switch fragments.
     */
    @Override
    public void sendstop() {
        mCallBack.IAof_SwitchFragment(4L);
    }

    @Override
    public void hideProgressDialog() {
        HideSpinner();
    }

    @Override
    public void showProgressDialog() {
        ShowSpinner();
    }

    /**
     * Pauses or plays the view according to mIsPause and swaps the seek bar thumb to match; the
     * host's keep-alive notification follows the play state even when there is no view.
     */
    private void ChangePlayPause() {
        if (mExpView != null) {
            if (mIsPause) {
                mExpView.pause();
                Drawable drawable = getResources().getDrawable(R.drawable.commonapp_pb_bar_play_point);
                mSeekbar.setThumb(drawable);

            } else {
                mExpView.play();
                Drawable drawable = getResources().getDrawable(R.drawable.commonapp_pb_bar_play_no_point);
                mSeekbar.setThumb(drawable);
            }
        }
        mCallBack.IAof_InvokingBkgndKeepAliveNotificaion(!mIsPause);
    }

    /**
     * Runs on the Timer's own thread every mInterval; nanoseconds are divided by 1,000,000 to get
     * milliseconds, so 4.5 s idle gives 4500 > 4000 and the hide is posted to the main thread.
     * Once the panels are hidden, mIsHideOSD stops further posts.
     */
    private class SecTask extends TimerTask {
        private long now = -1l;

        @Override
        public void run() {
            now = System.nanoTime();

            if((mIsHideOSD == false)&&(mlastInteractionForAct != -1l)) {
                if( ((now - mlastInteractionForAct)/(1000000l)) > mTimerLimit) {
                    mMsgHandler.postDelayed(mHideOSDCallback, 0);
                }
            }
        }
    }

    /**
     * The first tick comes one interval after creation, and the countdown starts from now; an
     * existing timer is left running as it is.
     */
    private void createTimer() {
        if(mTimer == null) {
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new SecTask(), mInterval, mInterval);
            mlastInteractionForAct = System.nanoTime();
        }
    }

    /**
     * Also removes a hide already posted to the handler, so the panels do not vanish after a
     * pause.
     */
    private void removeTimer() {
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mMsgHandler.removeCallbacks(mHideOSDCallback);
    }

    private Runnable mHideOSDCallback = new Runnable() {
        @Override
        public void run() {
            if(mIsLog)
                Log.i(LOG_TAG,"time out,call hideOSDLayout()");
            hideOSDLayout();
        }
    };

    /**
     * Bound to the main looper so the hide callback can change views from the Timer's thread.
     */
    Handler mMsgHandler = new Handler(Looper.getMainLooper());

    /**
     * Hides only the unfold and view-mode panels; capture, back, play and pause stay visible,
     * which is why onClick still lets them act.
     */
    private void hideOSDLayout(){
        mIsOSDClickable = false;
        UI_Setting(UI_HIDE_UNFOLD_MODE);
        UI_Setting(UI_HIDE_VIEW_MODE);
        mIsHideOSD = true;
    }

    /**
     * The panels return only for the model series that shows them at start.
     */
    private void showOSDLayout(){
        if(mIsLog)
            Log.d(LOG_TAG,"Show OSD Layout");
        mIsOSDClickable = true;
        if(mIsSP360Series){
            UI_Setting(UI_SHOW_UNFOLD_MODE);
            UI_Setting(UI_SHOW_VIEW_MODE);
        }
        mIsHideOSD = false;
    }

    public void onUserInteraction(){//For activity
        // Only the timestamp changes, which restarts the auto-hide countdown.
        mlastInteractionForAct = System.nanoTime();

        if(mIsHideOSD == false) {
            if (mIsOSDClickable == false) {
            }
        }
    }

    public void deleteInstance() {
        mFrgView = null;
    }

    /**
     * Shows the loading spinner with a transparent background while the camera stream buffers.
     */
    private void ShowSpinner() {
        if (mIsLog) {
            Log.i(LOG_TAG, "ShowSpinner()");
        }
        mLayout_spinner.setVisibility(View.VISIBLE);
        mLoadingUI.setBackgroundColor(Color.TRANSPARENT);
        mprogressBar1.setVisibility(View.VISIBLE);
        mLoadingUI.setVisibility(View.VISIBLE);
    }

    private void HideSpinner() {
        if (mIsLog) {
            Log.i(LOG_TAG, "HideSpinner()");
        }
        mLayout_spinner.setVisibility(View.INVISIBLE);
        mLoadingUI.setBackgroundColor(Color.TRANSPARENT);
        mprogressBar1.setVisibility(View.INVISIBLE);
        mLoadingUI.setVisibility(View.INVISIBLE);
    }

    /**
     * Panel visibility is first set from the series flag, then the view-mode panel is overridden
     * by the mode: mode 0 or below hides it, and any other mode shows it with the matching icons
     * even for other series.
     */
    private void ShowOSDIcon()
    {
        if (mIsSP360Series)
        {
            UI_Setting(UI_SHOW_VIEW_MODE);
            UI_Setting(UI_SHOW_UNFOLD_MODE);
        }
        else
        {
            UI_Setting(UI_HIDE_VIEW_MODE);
            UI_Setting(UI_HIDE_UNFOLD_MODE);
        }

        if (mExpMode <= 0)
        {
            UI_Setting(UI_HIDE_VIEW_MODE);
        }
        else
        {
            UI_Setting(UI_SHOW_VIEW_MODE);
            if (mIsViewModeUp)
            {
                setView_ModeIcons(1);
            }
            else
            {
               setView_ModeIcons(2);
            }
        }
    }

    /**
     * Builds a new player for the URL after applying the saved unfold mode, replaces whatever the
     * surface frame held, and installs the gesture handling. EIS is applied before and after,
     * because the first call may find no view yet. With a null URL no view is created, but the
     * view mode and keep-alive are still applied.
     */
    private void CreateVideoView(String url)
    {
        setEIS();
        ChangeUnfoldMode(mCallBack.IAof_GetUnfoldMode());
        if (url != null)
        {
            if (mExpView != null)
            {
                mExpView.stop();
                mExpView.removeRunnable();
            }
            // A previous player is stopped and its runnable removed before this one replaces it.
            mExpView = new ExpansionView(getActivity().getApplicationContext(), url, mExpMode, this,mAspectRatio);

            setViewPosition();

            VideoLayout.removeAllViews();

            VideoLayout.addView(mExpView);

            onPinchListener(mFrgView);
        }

        ChangeViewMode(mIsViewModeUp);
        setEIS();

        mCallBack.IAof_InvokingBkgndKeepAliveNotificaion(true);
    }

    @Override
    public void bufferReady2ShowOSD() {
        if (false == mIsSpinnerHide) {
            if (mIsLog)
                Log.i(LOG_TAG,"bufferReady2ShowOSD() hide spinner");
            HideSpinner();
            createTimer();
            ShowOSDIcon();
            UI_Setting(UI_SHOW_REQUIRE);
            mIsSpinnerHide = true;
        }
    }

}
