/*
 * Drives the live-view camera action buttons (capture, start and stop recording, capture during
 * recording) and the self-timer overlay, turning taps into numeric requests sent to the host
 * activity through IRequest_ActivityToDo. The activity pushes parameter and device-state bundles
 * back through requestToDo, which updates the shared flags mIsRecording, mInSettingState,
 * mInSelfTimeMode and mCurOpMode. Those flags decide which group is visible. onStart must run
 * before any request that posts to mInternalHandler, since it registers the fragment and creates
 * the handler. onStop resets the settings, self-timer and recording UI and then unregisters.
 */
package com.fenveno.pixproapp_common_liveview.frg_cameraaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveno.pixproapp_common_liveview.Aof_CommonUtilities;
import com.fenveno.pixproapp_common_liveview.Aof_LogCat;
import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.arcsoft.aofmediaplus.R;

/**
 * Meant to be used as a single static instance obtained through getInstance; the host activity
 * must implement IRequest_ActivityToDo or attaching fails.
 */
public class AofFrg_CameraAction extends Fragment implements IRequest_FragmentToDo {
	final String TAG = "[AofFrg_CameraAction] ";
	/**
	 * Holds the one shared instance; it outlives views and is only cleared by delInstance.
	 */
	private static AofFrg_CameraAction mAofFrg_CameraAction = null;
	private RelativeLayout mRecordingGroup = null;
	private TextView mCur_RecordingTime = null;
	private ImageView mCaptureInRec = null;
	private ImageView mStopRecord = null;
	private FrameLayout mCameraActionGroup = null;
	private ImageView mCameraCapture = null;
	private ImageView mStartRecord = null;

    private ImageView mCapInRecAnimation = null;

	private ImageView mCancelSelfTimeIcon = null;
	private ImageView mSelfTimeCountingIcon = null;
	private RelativeLayout mSelfTimeGroup = null;

    /**
     * Set from bit 0 of the support value; together with op mode 64 it decides whether the
     * capture-in-recording button may appear.
     */
    boolean mSupportCapInRec = false;
    private Handler mInternalHandler = null;

    /**
     * Starts at 64, so before any parameter bundle arrives the UI behaves as in op mode 64
     * (start-record shown, capture hidden).
     */
    private int mCurOpMode = 64;
    private int mCurSelfTime = 0;
    private boolean mIsRecording = false;
    /**
     * Set when the capture-in-recording button is tapped and cleared by request 9 or 999, which
     * then re-evaluate that button's visibility.
     */
    private boolean mStartCapInRec = false;
	/**
	 * While either this or mInSelfTimeMode is true, device-state updates change mIsRecording but
	 * do not switch the recording or normal layout.
	 */
	private boolean mInSettingState = false;
	private boolean mInSelfTimeMode = false;

    /**
     * Remaining one-second ticks of the self-timer countdown, decremented by mSelfTimeCountTask.
     */
    private long mSelfTimeCountNum = 0;

	IRequest_ActivityToDo mCallback = null;

	/**
	 * Both flags are read from boolean resources in onStart and only select the layout rules in
	 * Aof_ReLocateUIPosition.
	 */
	private boolean mIsTable = false;
	private boolean mIsDV822Model = false;

	Rect viewRect = null;
	boolean inRange = false;

    /**
     * The first call creates the instance and stores supInfo in its arguments; the support flag is
     * applied later in onCreateView. Later calls overwrite the stored value and apply it at once,
     * so a view that is already built reflects the new support list.
     */
    public static AofFrg_CameraAction getInstance(long supInfo) {
        if(mAofFrg_CameraAction == null) {
            mAofFrg_CameraAction = new AofFrg_CameraAction();
            Bundle ArgsBundle = new Bundle();
            ArgsBundle.putLong("aofFrg.parameter.supportlist.value", supInfo);
            mAofFrg_CameraAction.setArguments(ArgsBundle);
        } else {
            mAofFrg_CameraAction.getArguments().putLong("aofFrg.parameter.supportlist.value", supInfo);
            mAofFrg_CameraAction.Aof_UpdateSupportState(supInfo);
        }
        return mAofFrg_CameraAction;
    }

	/**
	 * After this the next getInstance call builds a fresh fragment with new arguments.
	 */
	public static void delInstance() { mAofFrg_CameraAction = null; }

    /**
     * Only bit 0 counts: supInfo 5 (binary 101) enables capture during recording, 4 (binary 100)
     * disables it.
     */
    private void Aof_UpdateSupportState(long supInfo) {
        if((supInfo & 1L) > 0) {
            mSupportCapInRec = true;
        } else {
            mSupportCapInRec = false;
        }
    }

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Aof_LogCat.flow_d(TAG, "onAttach");

        try {
            // The cast fails fast here, so every later mCallback call can assume the interface is
            // present.
            mCallback = (IRequest_ActivityToDo) activity;
        } catch (ClassCastException e) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Aof_LogCat.flow_d(TAG, "onCreateView");
		// Each button is given its listener below, and the self-timer group and capture animation
		// start hidden until a request shows them.
		View thisView =	inflater.inflate(R.layout.pixproapp_common_lv_frgui_camera_action, container, false);

		mRecordingGroup = (RelativeLayout)thisView.findViewById(R.id.pixproapp_lv_frgui_dscaction_recording_osd);
		mCur_RecordingTime = (TextView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscaction_cur_recording_time);
		mCaptureInRec = (ImageView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscaction_capture_in_recording);
		mStopRecord = (ImageView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscation_stop_record);

		mCameraActionGroup = (FrameLayout)thisView.findViewById(R.id.pixproapp_lv_frgui_dscaction_actiongp);
		mCameraCapture = (ImageView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscation_capture);
		mStartRecord = (ImageView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscation_start_record);

        mCapInRecAnimation = (ImageView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscation_capinrec_animation);
        mCapInRecAnimation.setVisibility(View.INVISIBLE);

		mSelfTimeGroup = (RelativeLayout)thisView.findViewById(R.id.pixproapp_lv_frgui_dscation_cancel_selftime_group);
		mCancelSelfTimeIcon = (ImageView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscation_cancel_selftime_cap);
		mSelfTimeCountingIcon = (ImageView)thisView.findViewById(R.id.pixproapp_lv_frgui_dscation_cancel_selftime_animation);
		mSelfTimeGroup.setVisibility(View.INVISIBLE);

		mStopRecord.setOnClickListener(mToStopRec);
		mCaptureInRec.setOnClickListener(mToCaptureInRec);
		mStartRecord.setOnClickListener(mToStartRec);
		mCameraCapture.setOnTouchListener(mToCapture);
		mCancelSelfTimeIcon.setOnClickListener(mToCancelSelfTime);
		Bundle thisArgs = getArguments();
		// The arguments hold the latest value passed through getInstance, so it is applied again
		// here when the view is rebuilt.
		Aof_UpdateSupportState(thisArgs.getLong("aofFrg.parameter.supportlist.value"));
		return thisView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Aof_LogCat.flow_d(TAG, "onStart");

		// Check Screen Type
		mIsTable = getResources().getBoolean(R.bool.isTablet);
		mIsDV822Model = getResources().getBoolean(R.bool.isDV822Mode);
		Aof_ReLocateUIPosition();

		// Register Request fragment
		mCallback.registLVCallBack(this);
		
		// Register Handler
		mInternalHandler = new Handler();

		// Asks the activity for the current parameter bundle; a null reply leaves mCurOpMode and
		// mCurSelfTime unchanged.
		Bundle requestOpMode =
        mCallback.request_ActivityToDo(-2147480831, null, null);
		// extract info
		if(requestOpMode != null) {
			Aof_UpdateParameterInfo(requestOpMode);
		}

		// Asks for the current device state, which may switch the view into the recording layout
		// when a recording is already running.
		Bundle requestDeviceState =
        mCallback.request_ActivityToDo(-2147480830, null, null);
		// extract info
        if(requestDeviceState != null) {
            Aof_UpdateDeviceStateInfo(requestDeviceState);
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
		Aof_ReLocateUIPosition();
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

		// Calls its own handler with codes 106, 23 and 102 to leave settings state, hide the
		// self-timer UI and show the action group. A running recording is then reset to the normal
		// layout before the fragment stops listening.
		requestToDo(106, null, null);
        requestToDo(23, null, null);
		requestToDo(102, null, null);
		if(mIsRecording) Aof_UpdateUI_ShowNormal();

		// Unregist Request Fragment
		mCallback.unRegistLVCallBack(this);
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
		super.onDetach();
	}
	
	// UI processing
	private void Aof_ReLocateUIPosition() {
		// New LayoutParams are built on every call, so rules from an earlier orientation never
		// carry over.
		int curOrientation = getResources().getConfiguration().orientation;
		// Re-load UI default Rule
		RelativeLayout.LayoutParams capLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams devActionLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// When mIsTable is set, only the capture-in-recording button is moved; the stop button and
		// action group keep their current params.
		if(mIsTable) {
			capLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
			capLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			int heightPixels = getResources().getDisplayMetrics().heightPixels;
			// Places the button 72 dp below the vertical middle: with heightPixels 1920 and
			// densityDpi 320, moveTopSize = 960 + (72*320)/160 = 960 + 144 = 1104 pixels.
			int moveTopSize = ((heightPixels/2) + ((72 * getResources().getDisplayMetrics().densityDpi) / 160));
			capLayout.setMargins(0, moveTopSize, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_L_margin_R), 0);
			// The end margin is set as well as the right margin so the spacing also holds when
			// layout direction is right-to-left.
			capLayout.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_viewmode_L_margin_R));
			mCaptureInRec.setLayoutParams(capLayout);
		} else {
			if(curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Cap In Recording
				capLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				capLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
				capLayout.setMargins(
					0,
					0,
					(int)getResources().getDimension(R.dimen.pixproapp_common_lv_captrue_in_rec_L_margin_R),
					(int)getResources().getDimension(R.dimen.pixproapp_common_lv_captrue_in_rec_L_margin_B)
				);
                capLayout.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_captrue_in_rec_L_margin_R));

                // In landscape with mIsDV822Model the action buttons are centred vertically on the
                // end edge; otherwise they sit in the bottom end corner.
                if(mIsDV822Model) {
                    devActionLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
                    devActionLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                    devActionLayout.setMargins(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R),
                            0
                    );
                    devActionLayout.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R));
                } else {
                    // Device Action
                    devActionLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    devActionLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
                    devActionLayout.setMargins(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R),
                            (int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_B)
                    );
                    devActionLayout.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R));
                }
			} else {
				// Cap In Recording
				capLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				capLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
				capLayout.setMargins(
						(int)getResources().getDimension(R.dimen.pixproapp_common_lv_captrue_in_rec_P_margin_L),
						0,
						0,
						(int)getResources().getDimension(R.dimen.pixproapp_common_lv_captrue_in_rec_P_margin_B)
				);
                capLayout.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_captrue_in_rec_P_margin_L));

                // In portrait with mIsDV822Model the action buttons are centred along the bottom;
                // otherwise they sit in the bottom start corner.
                if(mIsDV822Model) {
                    devActionLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    devActionLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    devActionLayout.setMargins(
                            0,
                            0,
                            0,
                            (int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_B)
                    );
                } else {
                    // Device Action
                    devActionLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    devActionLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
                    devActionLayout.setMargins(
                            (int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_L),
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_B)
                    );
                    devActionLayout.setMarginStart((int) getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_L));
                }
			}
			mCaptureInRec.setLayoutParams(capLayout);
			// The same LayoutParams object is given to both the stop button and the action group,
			// so both get identical placement rules.
			mStopRecord.setLayoutParams(devActionLayout);
			mCameraActionGroup.setLayoutParams(devActionLayout);
		}
	}
	
	/**
	 * Item 0 updates both the op mode and the self-timer, item 18 only the op mode, item 17 only
	 * the self-timer; other ids are ignored.
	 */
	private void Aof_UpdateParameterInfo(Bundle DeliveryBundle) {
		int itemID = DeliveryBundle.getInt("aofFrg.infoid");
		switch(itemID) {
			case 0 :
			case 18 :
				long parameterValue = DeliveryBundle.getLong("aofFrg.paravalue.opmode");
				mCurOpMode = (int)parameterValue;
				Aof_LogCat.data_i(TAG, "op mode : " + mCurOpMode);
                // Swaps the capture and start-record buttons to match the new mode right away.
                Aof_UpdateUI_CameraAction(mCurOpMode);
				// only item 0 also carries the self-timer value
				if(itemID != 0) break;
			case 17 :
				// The self-timer is stored as an int in the bundle, unlike the op mode, which is
				// stored as a long.
				parameterValue = DeliveryBundle.getInt("aofFrg.paravalue.selfcap");
				mCurSelfTime = (int)parameterValue;
				Aof_LogCat.data_i(TAG, "Selftimer : " + mCurSelfTime);
                break;
		}
	}

    /**
     * State ids 0 and 16 carry the total recording time; a value above -1 means a recording is in
     * progress. This method only ever sets mIsRecording to true; it is cleared by
     * Aof_UpdateUI_ShowNormal, which runs in the branch below when the flag is already false.
     */
    private void Aof_UpdateDeviceStateInfo(Bundle DeliveryBundle) {
        int itemID = DeliveryBundle.getInt("aofFrg.stateid");
        switch(itemID) {
            case 0 :
            case 16 :
                long totalRecTime = DeliveryBundle.getLong("aofFrg.state.totalrecordtime");
                if(totalRecTime > -1) {
                    String strTotalTime = Aof_CommonUtilities.getCommonUilitesInstance().SwtichTimeToHHMMSS(totalRecTime);
                    mCur_RecordingTime.setText(strTotalTime);
                    mIsRecording = true;
				}
            break;
        }
        if((!mInSettingState) && (!mInSelfTimeMode)) {
            if (mIsRecording) {
                Aof_UpdateUI_ShowRecording();
            } else {
                Aof_UpdateUI_ShowNormal();
            }
        }
    }

    private void Aof_UpdateUI_CameraAction(int operationMode) {
        // Op modes 64 and 8192 show start-record in place of capture; any other mode shows
        // capture.
        if((operationMode == 64) || (operationMode == 8192)) {
            mCameraCapture.setVisibility(View.INVISIBLE);
            mStartRecord.setVisibility(View.VISIBLE);
        } else {
            mCameraCapture.setVisibility(View.VISIBLE);
            mStartRecord.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A self-timer value of 1 runs a short countdown of 2 ticks with the animation from the start
     * and no cancel button. Any other value runs 10 ticks, keeping cancel visible until tick 5.
     * Each tick is one second, posted on mInternalHandler.
     */
    private void Aof_UpdateUI_ShowSelfTimeUI() {
        mInSelfTimeMode = true;
        mCameraActionGroup.setVisibility(View.INVISIBLE);
        mSelfTimeGroup.setVisibility(View.VISIBLE);
        if(mCurSelfTime == 1) {
            mCancelSelfTimeIcon.setVisibility(View.INVISIBLE);
            mSelfTimeCountingIcon.setImageResource(R.drawable.pixproapp_common_lv_selftimer_animation);
            mSelfTimeAnimation = (AnimationDrawable)mSelfTimeCountingIcon.getDrawable();
            mSelfTimeAnimation.start();
            mSelfTimeCountNum = 2;
        } else {
            mCancelSelfTimeIcon.setVisibility(View.VISIBLE);
            mSelfTimeCountingIcon.setImageResource(R.drawable.commonapp_self);
            mSelfTimeCountNum = 10;
        }
        mInternalHandler.postDelayed(mSelfTimeCountTask, 1000);
    }

	/**
	 * Stopping the posted task here is what keeps a cancelled countdown from reaching its final
	 * request.
	 */
	private void Aof_UpdateUI_HideSelfTimeUI() {
        mInSelfTimeMode = false;
		mSelfTimeGroup.setVisibility(View.INVISIBLE);
		mCameraActionGroup.setVisibility(View.VISIBLE);
        mInternalHandler.removeCallbacks(mSelfTimeCountTask);
        mSelfTimeCountingIcon.setImageResource(R.drawable.commonapp_self);
        if(mSelfTimeAnimation != null) mSelfTimeAnimation.stop();
        mSelfTimeAnimation = null;
    }

    private void Aof_UpdateUI_ShowRecording() {
        mRecordingGroup.setVisibility(View.VISIBLE);
        mCameraActionGroup.setVisibility(View.INVISIBLE);

        // The capture-in-recording button is re-evaluated on each switch to recording, since the
        // support flag or op mode may have changed since the last recording.
        Aof_UpdateUI_CapInRecState();

        // The stop button's background is expected to be an AnimationDrawable; the null check
        // covers a missing background.
        mStopRecAnimation = (AnimationDrawable)mStopRecord.getBackground();
        if(mStopRecAnimation != null) mStopRecAnimation.start();

        mIsRecording = true;
    }

    private void Aof_UpdateUI_ShowNormal() {
        // Resets the elapsed-time text so the next recording starts from zero.
        mCur_RecordingTime.setText("00:00:00");
        mRecordingGroup.setVisibility(View.INVISIBLE);
        mCameraActionGroup.setVisibility(View.VISIBLE);

        if(mStopRecAnimation != null) mStopRecAnimation.stop();
        mStopRecAnimation = null;

        mIsRecording = false;
    }

    private void Aof_UpdateUI_CapInRecState() {
		// Shown only when the support bit is set and op mode is exactly 64; 8192 does not qualify.
		if(mSupportCapInRec && mCurOpMode == 64) {
            mCaptureInRec.setVisibility(View.VISIBLE);
        } else {
            mCaptureInRec.setVisibility(View.INVISIBLE);
        }
    }
	
	/**
	 * Sends one request on press and one on every release, plus a third on release only while the
	 * finger is still inside the button, tracked through MOVE events. Returning false lets the
	 * view's own touch handling run as well.
	 */
	private View.OnTouchListener mToCapture = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					viewRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					inRange = true;
					mCallback.request_ActivityToDo(-2147483486, null, null);
				break;
				case MotionEvent.ACTION_UP :
					v.performClick();
					if(inRange) mCallback.request_ActivityToDo(-2147483492, null, null);
					mCallback.request_ActivityToDo(-2147483485, null, null);
				break;
				case MotionEvent.ACTION_MOVE :
					Rect moveRect = new Rect();
					// getHitRect gives the button bounds in parent coordinates, so the touch point
					// is converted too by adding the view's x and y to the event's local position.
					v.getHitRect(moveRect);
					int newX = (int)(v.getX() + event.getX());
					int newY = (int)(v.getY() + event.getY());
					if(moveRect.contains(newX, newY)) {
						inRange = true;
					}
					else {
						inRange = false;
					}
				break;
			}
			return false;
		}
	};
	
	private View.OnClickListener mToStopRec = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCallback.request_ActivityToDo(-2147483490, null, null);
		}
	};
	
	private View.OnClickListener mToStartRec = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCallback.request_ActivityToDo(-2147483491, null, null);
		}
	};

    private View.OnClickListener mToCaptureInRec = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button hides itself until request 9 confirms the capture or request 999 resets
            // it.
            mCallback.request_ActivityToDo(-2147483494, null, null);
            mStartCapInRec = true;
            mCaptureInRec.setVisibility(View.INVISIBLE);
        }
    };

    private View.OnClickListener mToCancelSelfTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops the countdown first; the request sent then depends on op mode, and for 64 and
            // 8192 it is the same request the stop-record button sends.
            mInternalHandler.removeCallbacks(mSelfTimeCountTask);
            if((mCurOpMode == 8192) ||
                    (mCurOpMode == 64)) {
                mCallback.request_ActivityToDo(-2147483490, null, null);
            } else {
                mCallback.request_ActivityToDo(-2147483493, null, null);
            }
        }
    };

	AnimationDrawable mSelfTimeAnimation = null;
	/**
	 * Each run removes one tick and re-posts itself while ticks remain. For a 10-tick timer, the
	 * run that brings the count from 6 to 5 swaps in the animation and hides cancel. At zero a
	 * final request is sent only when the op mode is neither 8192 nor 64.
	 */
	private Runnable mSelfTimeCountTask = new Runnable() {
        @Override
        public void run() {
            mSelfTimeCountNum--;
            if(mSelfTimeCountNum == 5) {
                mSelfTimeCountingIcon.setImageResource(R.drawable.pixproapp_common_lv_selftimer_animation);
                mSelfTimeAnimation = (AnimationDrawable)mSelfTimeCountingIcon.getDrawable();
                mSelfTimeAnimation.start();
                mCancelSelfTimeIcon.setVisibility(View.INVISIBLE);
            }
            if(mSelfTimeCountNum > 0) {
                mInternalHandler.postDelayed(mSelfTimeCountTask, 1000);
            } else if((mCurOpMode != 8192) &&
                    (mCurOpMode != 64)) {
                mCallback.request_ActivityToDo(-2147480575, null, null);
            }
        }
    };
	
	AnimationDrawable mStopRecAnimation = null;
	
	// IRequest_FragmentToDo part
	@Override
	public void requestToDo(int requestInfo, Bundle DeliveryBundle,	Object objectSource) {
		// Requests that carry a bundle (10, 11, 27) read DeliveryBundle without a null check, so
		// callers must supply one.
		switch(requestInfo) {
			/** info **/
			case 102:
				// Codes 101 and 102 are ignored while recording, so the action group stays hidden
				// behind the recording layout.
				if(mIsRecording) break;
				mCameraActionGroup.setVisibility(View.VISIBLE);
			break;

			case 101:
				if(mIsRecording) break;
				mCameraActionGroup.setVisibility(View.INVISIBLE);
			break;
			
			case 10 : // Update Parameter
				Aof_UpdateParameterInfo(DeliveryBundle);
			break;
			
			case 11 :
                Aof_UpdateDeviceStateInfo(DeliveryBundle);
				break;

			case 9: // Update cap in video
				// A null source or Boolean true counts as a finished capture; any other object or
				// false leaves the UI unchanged.
				boolean isCapDone = false;
				if(objectSource == null) {
					isCapDone = true;
				} else if ((objectSource instanceof Boolean) && ((Boolean)objectSource == true)){
					isCapDone = true;
				}
                if(mIsRecording && isCapDone) {
                    // capture in video icon animation
                    mCapInRecAnimation.setVisibility(View.VISIBLE);
                    // Fades the overlay from 0.7 to fully transparent over one second.
                    PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0.7f, 0.f);
                    ObjectAnimator capInRecAnim = ObjectAnimator.ofPropertyValuesHolder(mCapInRecAnimation, animAlpha);
                    capInRecAnim.setDuration(1000);
                    capInRecAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Alpha is restored to 0.7 after hiding so the next capture starts its
                            // fade from the same value.
                            mCapInRecAnimation.setAlpha(0.7f);
                            mCapInRecAnimation.setVisibility(View.INVISIBLE);
                        }
                    });
                    capInRecAnim.start();

                    mStartCapInRec = false;
                    // Clears the in-progress mark and re-checks the capture button, letting it
                    // reappear for the next capture.
                    Aof_UpdateUI_CapInRecState();
                }
			break;
			case 22:
			case 24:
                Aof_UpdateUI_ShowSelfTimeUI();
				break;
			case 23:
                Aof_UpdateUI_HideSelfTimeUI();
				break;
			case 25:
				// An active self-timer is torn down here before switching to the recording layout,
				// which hides the action group itself.
				if(mInSelfTimeMode) {
				    mInSelfTimeMode = false;
					mSelfTimeGroup.setVisibility(View.INVISIBLE);
                    mInternalHandler.removeCallbacks(mSelfTimeCountTask);
                    mSelfTimeCountingIcon.setImageResource(R.drawable.commonapp_self);
				}
                Aof_UpdateUI_ShowRecording();
				break;
            case 26:
				Aof_UpdateUI_ShowNormal();
				break;
			case 27: // Update recording time
				// The elapsed value is formatted with the same helper used for the total recording
				// time in device-state updates.
				long countTime = DeliveryBundle.getLong("aofFrg.update.recording.time");
				String strTALongTime = Aof_CommonUtilities.getCommonUilitesInstance().SwtichTimeToHHMMSS(countTime);
				mCur_RecordingTime.setText(strTALongTime);
			break;

            case 103:
            case 105:
                mCameraActionGroup.setVisibility(View.INVISIBLE);
				// Marks settings as open so device-state updates stop switching layouts until 104
				// or 106 clears it.
				mInSettingState = true;
			break;

            case 104:
            case 106:
                mCameraActionGroup.setVisibility(View.VISIBLE);
				mInSettingState = false;
			break;

            case 999:
				// Only acts when a capture-in-recording tap is still unconfirmed, restoring the
				// button that the tap had hidden.
				if(mStartCapInRec) {
					mStartCapInRec = false;
					Aof_UpdateUI_CapInRecState();
				}
			break;
		}
	}
}
