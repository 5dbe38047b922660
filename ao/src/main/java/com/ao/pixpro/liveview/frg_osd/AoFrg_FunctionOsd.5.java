package com.ao.pixpro.liveview.frg_osd;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.Aof_CommonUtilities;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;
import com.ao.utility.AoDBug;
import com.ao.utility.AoTimerTool;

public class AoFrg_FunctionOsd extends AoLvBaseFragment {
	private final String 	LOG_TAG = String.format("[%s]", "AoFrg_FunctionOsd");
	
	
	
	// Option Function List
	ImageView	mOpenOptionMenu = null;
	ImageView	mCloseOptionMenu = null;
	TextView	mStillModeCsCapacity = null;
	TextView	mMovieModeMovieCapacity = null;
	
	LinearLayout	mAperture_ShutterGroup = null;
	TextView		mApertureContent = null;
	TextView		mShutterContent = null;
	
	private FrameLayout 				mOpModeLstGroup = null;
	
	LinearLayout	mOptionFuncGroup = null;
	
	//// WB Function Item
	ImageView	mWBOptionFuncCurIcon = null;
	HorizontalScrollView		mWBLstMain = null;
	
	//// Self-Timer Function Item
	ImageView	mSelfTimeOptionFuncCurIcon = null;
	HorizontalScrollView		mSelfTimeLstMain = null;
	
	//// ISO Function Item
	ImageView	mISOOptionFuncCurIcon = null;
	HorizontalScrollView		mISOLstMain = null;

	//// EV Function Item
	RelativeLayout	mOptionBarGroup = null;
	
	// Information OSD
	private TextView 	mCur_RecordingTime = null;

	private FrameLayout		mCameraActionGroup = null;
	private RelativeLayout	mSelfTimeGroup = null;

	
	private int 		mCurOpMode = 1; 
	//// Additional Parameters
	private boolean 	mIsSupportLevelSensor = false;
	private boolean		mIsSupportUnfoldMode = false;
	private boolean		mIsDV136Model = false;
	
	private boolean 	mFlashEnable = true;
	private boolean 	mIsSelfTimeOpen = false;
	private boolean		isInSelfTimeCounting = false;
	private int 		selfTimeCapTimeoutNum = 0;
	
	private int			mCurFlashValue = 0;
	private boolean		mApertureEnable = false;
	private boolean		mShutterEnable = false;
	private int			mCurApertureValue = -1;
	private int			mCurShutterValue = -1;
	
	private boolean 	mWBEnable = true;
	private int 		mCurWBValue = -1;
	private boolean		mSelfTimeEnable = true;
	private int 		mCurSelfTimeValue = -1;
	private boolean 	mISOEnable = true;
	private int 		mCurISOValue = -1;
	
	private boolean 	mEVEnable = true;
	private int			mCurEVValue = -1;
	
	private boolean		mColorFilterEnable = false;
	private long		mCurColorFilterValue = -1;
	private boolean		mEISEnable = false;
	private long		mCurEISValue = -1;
	
	private int			mStorageType = 0;
	
	
	
	private AoLvBaseFragment.FUNCSET_STATE mCurFuncSetState 		= AoLvBaseFragment.FUNCSET_STATE.NONE;
	private int									mCurUnfoldMode 		= 6;
	private boolean								mIsLevelSensorOn 	= false;
	
	private int 								mBatteryCurStateValue = 0;
	private int 								mBattertCurUsageValue = 100;
	
	private int     					mCurLoopRecValue = -1;
	
	
	boolean						toKeepThumbnail = true;
	Bitmap						tmpKeepThumbnail = null;
	private AoTimerTool			timerTool = null;
	
	
	private IRequest_ActivityToDo   	mCallback = null;
	
	private boolean				pbIconUsingLvImage = false;
	
	private ImageView			mFovMode = null;
	private int					mCurFovValue_ForDV122 = 1;
	private FrameLayout			mFovLstGroup = null;
	
	AnimationDrawable			mSelfTimeAnimation = null;
	boolean						toDownloadLastThumbnail = true;
	
	
	
	@Override
	protected void
		toNotifyFuncSettingStateChange(AoLvBaseFragment.FUNCSET_STATE curState) 
	{
		mCurFuncSetState = curState;
		
		// Initialized UI component
		switch (getPreFuncSetState()) {
			case WB:			mWBLstMain.setVisibility(View.GONE);	mWBOptionFuncCurIcon.setVisibility(View.VISIBLE);			break;
			case SELFCAP:		mSelfTimeOptionFuncCurIcon.setVisibility(View.VISIBLE);	mSelfTimeLstMain.setVisibility(View.GONE);	break;
			case ISO:			mISOLstMain.setVisibility(View.GONE);					mISOOptionFuncCurIcon.setVisibility(View.VISIBLE);	break;
			case EV:			mOptionBarGroup.setVisibility(View.INVISIBLE);			break;
			default:			break;
		}
		// The previous state's controls are restored before everything is hidden, so the new state
		// starts from its collapsed icons.
		aoHideAllUI();
		
		// Show UI
		switch (curState) {
			// In the APERTURE and SHUTTER states the shared group stays the same, and only the
			// highlighted label changes.
			case APERTURE:			mApertureContent.setTextColor(getResources().getColor(R.color.lv_text_focus_color));
															mShutterContent.setTextColor(Color.WHITE);
															
															mAperture_ShutterGroup.setVisibility(View.VISIBLE);
															mOptionBarGroup.setVisibility(View.VISIBLE);
															mOpenOptionMenu.setVisibility(View.INVISIBLE);
															mCloseOptionMenu.setVisibility(View.INVISIBLE);
															break;
			case CAPSIZE:
			case MOVSIZE:
			case LENSMODE:
			case UNFOLDMODE:
			case VR_VIEW_MODE:
			case ROUND_VIEW_MODE:	break;
			case FOV:				mFovMode.setVisibility(View.INVISIBLE);
															Ao_UpdateUI_ShowFovList_ForDV122();
															mOpenOptionMenu.setVisibility(View.INVISIBLE);
															mCloseOptionMenu.setVisibility(View.INVISIBLE);
															break;
			case EV:				mOptionBarGroup.setVisibility(View.VISIBLE);
															mOpenOptionMenu.setVisibility(View.INVISIBLE);
															mCloseOptionMenu.setVisibility(View.INVISIBLE);
															break;
			
			case ISO:				mOptionFuncGroup.setVisibility(View.VISIBLE);
															mISOOptionFuncCurIcon.setVisibility(View.INVISIBLE);
															mISOLstMain.setVisibility(View.VISIBLE);
															break;
			case SHUTTER:			mShutterContent.setTextColor(getResources().getColor(R.color.lv_text_focus_color));
															mApertureContent.setTextColor(Color.WHITE);
															
															mAperture_ShutterGroup.setVisibility(View.VISIBLE);
															mOptionBarGroup.setVisibility(View.VISIBLE);
															mOpenOptionMenu.setVisibility(View.INVISIBLE);
															mCloseOptionMenu.setVisibility(View.INVISIBLE);
															break;
			case SELFCAP:			mOptionFuncGroup.setVisibility(View.VISIBLE);
															mSelfTimeOptionFuncCurIcon.setVisibility(View.INVISIBLE);
															mSelfTimeLstMain.setVisibility(View.VISIBLE);
															break;
			case OPMODE:			mOpModeLstGroup.setVisibility(View.VISIBLE);
																mCameraActionGroup.setVisibility(View.INVISIBLE);
																mFovMode.setVisibility(View.INVISIBLE);
																break;
			case WB:				mOptionFuncGroup.setVisibility(View.VISIBLE);
															mWBOptionFuncCurIcon.setVisibility(View.INVISIBLE);
															mWBLstMain.setVisibility(View.VISIBLE);
		
															break;
			default: {
																// Any state not listed, for example NONE, brings
																// back the full UI and then closes whatever the
																// previous state had opened.
																aoShowAllUI();
																
																switch (getPreFuncSetState()) {
																	case APERTURE: 		case SHUTTER:			mApertureContent.setTextColor(Color.WHITE);
																																					mShutterContent.setTextColor(Color.WHITE);
																	// After an APERTURE or SHUTTER state there is no
																	// break, so both labels turn white and then fall
																	// into the EV branch, which also hides the option
																	// bar.
																	case EV:					mOptionBarGroup.setVisibility(View.GONE);
																																break;
																	case SELFCAP:			mSelfTimeOptionFuncCurIcon.setVisibility(View.VISIBLE);
																																mSelfTimeLstMain.setVisibility(View.GONE);
																																break;
																	case WB:					mWBLstMain.setVisibility(View.GONE);
																																mWBOptionFuncCurIcon.setVisibility(View.VISIBLE);
																																break;
																	case ISO:					mISOLstMain.setVisibility(View.GONE);
																																mISOOptionFuncCurIcon.setVisibility(View.VISIBLE);
																																break;
																	case OPMODE:		mOpModeLstGroup.setVisibility(View.GONE);
																																	mCameraActionGroup.setVisibility(View.VISIBLE);
																																	break;
																	case FOV:				mFovLstGroup.setVisibility(View.INVISIBLE);
																																break;
																	default:			break;
																}
																
			}
		}
		
	}
	
	//// Receive Message
	@Override
	protected void
		toNotifyParameterUpdate(int toKeepLv, boolean toHideLvLoading) {
		Log.i(LOG_TAG, String.format("Update ID is %d", toKeepLv));
		
		// ID 0 updates everything by falling through all cases; any other ID updates only its own item
		switch (toKeepLv) {
			// Every ID here only breaks when it arrived alone; with ID 0 the update skips these
			// and falls into the real updates below.
			case 0:				// Update All
			case 5:
			case 11:
			case 14:
			case 17:
			case 20:
			case 21:
			case 22:
			case 23:
			case 25:
				// Any nonzero ID stops after its own case, so one parameter change touches only
				// its own UI item, while ID 0 runs every case down to default.
				if (toKeepLv != 0)
					break;
			
				//// First Level Function
// 1.Opration Mode	
			case 12:
				Ao_UpdateUI_FOV(mCurFovValue_ForDV122 = getParaValueAt(12));
				if (toKeepLv != 0)
					break;

			case 24:
				Ao_UpdateUI_LoopOpMode(
							mCurLoopRecValue = getParaValueAt(24));
				if (toKeepLv != 0)
					break;

			case 9:
				Ao_UpdateUI_CapSize(
						getParaValueAt(9));
				if (toKeepLv != 0)
					break;
	
			case 10:
				Ao_UpdateUI_MovieSize(
						getParaValueAt(10));
				if (toKeepLv != 0)
					break;
	
			case 19:
				Ao_UpdateUI_AspectRatio(
						getParaValueAt(19));
				if (toKeepLv != 0)
					break;
								
// 2. Aperture / Shutter
// 2-1. Aperture Value
			case 4:
				mApertureEnable = (getParaStateAt(4) == 1)? true: false;
				mCurApertureValue = getParaValueAt(4);
				Ao_UpdateUI_Aperture_Shutter();
				if (toKeepLv != 0)
					break;

// 2-2. Shutter Value
			case 3:
				mShutterEnable = (getParaStateAt(3) == 1)? true : false;
				mCurShutterValue = getParaValueAt(3);
				Ao_UpdateUI_Aperture_Shutter();
				if (toKeepLv != 0)
					break;
									
// 3. EV Value
			case 1:
				mCurEVValue = getParaValueAt(1);
				mEVEnable = getParaStateAt(1) == 1;
				
				// On the DV136 model EV is forced off in op mode 14 regardless of the reported
				// state, so the EV control stays disabled there.
				if (mIsDV136Model && mCurOpMode == 14)
					mEVEnable = false;
				
				Ao_UpdateUI_EV(mEVEnable, mCurEVValue);
				if (toKeepLv != 0)
					break;
	
//// 2nd Level Function
// 1.Flash
			case 8:
				mFlashEnable = (getParaStateAt(8) == 1)? true : false;
				mCurFlashValue = getParaValueAt(8);
				Ao_UpdateUI_Flash(mFlashEnable, mCurFlashValue);
				if (toKeepLv != 0)
					break;
	
// 2. ISO	
			case 2:
				mCurISOValue = getParaValueAt(2);
				mISOEnable = (getParaStateAt(2) == 1)? true : false;
				Ao_UpdateUI_ISO(mISOEnable, mCurISOValue);
				if (toKeepLv != 0)
					break;
								
// 3. Level Sensor Setting
			case 27:
				// The level sensor state is read only on models that support it; otherwise
				// mIsLevelSensorOn keeps its last value.
				if (mIsSupportLevelSensor) {
					// Any nonzero state counts as on, not just 1.
					mIsLevelSensorOn = (getParaStateAt(27) == 0)? false : true;
					Ao_UpdateUI_ShowLevelSensor(mCurUnfoldMode, mIsLevelSensorOn);
				}
				if (toKeepLv != 0)
					break;
				
			case 18:
				getParaValueAt(18);
				if (toKeepLv != 0)
					break;
								
// 4. Self-Timer Function
			case 16:
				mCurSelfTimeValue = getParaValueAt(16);
				mSelfTimeEnable = (getParaStateAt(16) == 1)? true : false;
				// Self-timer value 1 maps to a 2 count and value 2 to a 10 count; any other value,
				// or a disabled timer, gives 0.
				if (mSelfTimeEnable) {
					// The timer counts as open only for a positive value, so value 0 keeps
					// mIsSelfTimeOpen false even when the item is enabled.
					mIsSelfTimeOpen = (mCurSelfTimeValue > 0)? true : false;
					switch(mCurSelfTimeValue)
					{
						case 1:  selfTimeCapTimeoutNum = 2;   break;
						case 2:  selfTimeCapTimeoutNum = 10;  break;
						default: selfTimeCapTimeoutNum = 0;   break;
					}
				} else {
					mIsSelfTimeOpen = false;
					selfTimeCapTimeoutNum = 0;
				}
	
				Ao_UpdateUI_SelfTime(mSelfTimeEnable, mCurSelfTimeValue);
				if (toKeepLv != 0)
					break;
				
			case 6:
				if (toKeepLv != 0)
					break;
							
// 5. Level Sensor Setting by Unfold Mode
			case 26:
				// Without unfold-mode support, mCurUnfoldMode keeps its default of 6 and is still
				// passed to the level-sensor update from ID 27.
				if (mIsSupportUnfoldMode) {
					mCurUnfoldMode = getParaValueAt(26);
					Ao_UpdateUI_ShowLevelSensor(mCurUnfoldMode, mIsLevelSensorOn);
				}
				if (toKeepLv != 0)
					break;
							
//// 3rd Level Function
// 1. WB Setting
			case 7:
				mWBEnable = (getParaStateAt(7) == 1)? true: false;
				mCurWBValue = getParaValueAt(7);
				Ao_UpdateUI_WB(mWBEnable, mCurWBValue);
				if (toKeepLv != 0)
					break;

// 2. Color Filter Setting
			case 13:
				mColorFilterEnable = (getParaStateAt(13) == 1)? true: false;
				mCurColorFilterValue = getParaValueAt(13);
				Ao_UpdateUI_ColorFilter(mColorFilterEnable, mCurColorFilterValue);
				if (toKeepLv != 0)
					break;
	
// 3. EIS Setting
			case 28:
				mEISEnable = (getParaStateAt(28) == 1)? true : false;
				mCurEISValue = getParaValueAt(28);
				Ao_UpdateUI_EIS(mEISEnable, mCurEISValue);
				if (toKeepLv != 0)
					break;
			
			default:
				// The error log is skipped for ID 0, because the update-all pass always ends here
				// through fall-through.
				if (toKeepLv != 0)
					Log.e(LOG_TAG, "Unknown Info ID ...");
				break;
		}

//// Trigger Operation
		if ((toKeepLv == 0) ||
			(toKeepLv == 3) || 
			(toKeepLv == 4) )
			Ao_UpdateUI_Aperture_Shutter();

		
		// The loading UI is hidden only after all parameter updates have been applied.
		if (toHideLvLoading == true)
			toRequestHideLoadingUI();
	}
		
	@Override
	protected void
		toNotifyStateInfoUpdate(int toKeepLv) {
		// ID 0 updates everything by falling through all cases; any other ID updates only its own item
		switch (toKeepLv) {
			case 0:		// Get All DIS Value
			case 1:
			case 2:
			case 9:
			case 10:
				if (toKeepLv != 0)
					break;

			case 4:
				Ao_UpdateUI_BatteryState(
						mBatteryCurStateValue = getStateInfoAt(4));
				if (toKeepLv != 0)
					break;

			case 3:
				Ao_UpdateUI_BatteryUsage(
						mBattertCurUsageValue = getStateInfoAt(3));
				if (toKeepLv != 0)
					break;

			// Update Movie Capacity
			case 5: {
				// The movie capacity value is named as minutes before it is formatted as HH:MM:SS
				// text.
				long tmpMinutes = getStateInfoAt(5);
				mMovieModeMovieCapacity.setText(
						Aof_CommonUtilities.getCommonUilitesInstance().SwtichTimeToHHMMSS(tmpMinutes));
				if (toKeepLv != 0)
					break;
			}

			// Update Remaining Photo Count
			case 6: {
				long tmpPhotoNums = getStateInfoAt(6);
				mStillModeCsCapacity.setText(String.valueOf(tmpPhotoNums));
				if (toKeepLv != 0)
					break;
			}

			//// 	Not in used
			case 7:
				getStateInfoAt(7);
				if (toKeepLv != 0)
					break;
							
			case 8:
				Ao_UpdateUI_StorageType(
						mStorageType = getStateInfoAt(8));
				if (toKeepLv != 0)
					break;
							
			case 11:
				if (toKeepLv != 0)
					break;
								
			case 12:
				if (toKeepLv != 0)
					break;
									
			case 13: {
				int[] tmpArray = getStateArrInfoAt(13);
				
				// The angle array is fetched even without level-sensor support but is only shown
				// when the sensor is supported.
				if (mIsSupportLevelSensor)
					Ao_UpdateUI_GSensorAngle(tmpArray);
				// This case always breaks, so with ID 0 the update-all pass ends here and never
				// reaches default.
				break;
			}
			
			default: break;
		}
	}
	
	@Override
	protected void
		toNotifyStartRecordEnd(int resultAlready) {
		super.toNotifyStartRecordEnd(resultAlready);
		
		Log.d(LOG_TAG, "toNotifyStartRecordEnd with result = " + resultAlready);
		
		
		switch (resultAlready) {
			case 0:			// Success
				Ao_UpdateUI_ShowRecording();
				
				mCur_RecordingTime.setText("00:00:00");
				// Op mode 14 counts up to a fixed limit taken from parameter 24 in minutes, so 5
				// minutes gives a 300 count; all other modes use the plain running timer.
				if (mCurOpMode != 14)
					timerTool.startTimer();
				else {
					int minutes = getParaValueAt(24);
					timerTool.startCountToMaxNumTimer(minutes * 60);
				}
				
				
				// When the playback icon uses the live-view image, a thumbnail is kept at record
				// start so that it can be shown after recording stops.
				if (pbIconUsingLvImage == true) {
					toKeepThumbnail = true;
					mCallback.toSendRequestToActivity(-2147483617, null, null, null);
				}
				
				break;
				
				case 3:
					mCallback.toSendRequestToActivity(-2147483396, null, null, null);
					break;

				default:
					AoDBug.e(LOG_TAG, "toNotifyStartRecordEnd with error code " + resultAlready);
					break;
		}
			
		// This request is sent after every start result, including errors.
		mCallback.toSendRequestToActivity(-2147483630, null, null, null);
	}
	
	@Override
	protected void
		toNotifyStopRecordEnd(int resultAlready) {
		super.toNotifyStopRecordEnd(resultAlready);
		
		Log.d(LOG_TAG, "toNotifyStopRecordEnd with result = " + resultAlready);
		
		if (resultAlready  == 0) {		// Stop Record Success
			// A stop that arrives during self-timer counting is passed to the activity as its own
			// request, and the normal UI and timer are left untouched.
			if (isInSelfTimeCounting) 
				mCallback.toSendRequestToActivity(-2147483395, null, null, null);
			else {
				Ao_UpdateUI_ShowNormal();
				timerTool.stopTimer();
				
				if (pbIconUsingLvImage == false) {
					toDownloadLastThumbnail = true;
					mCallback.toSendRequestToActivity(-2147483362, null, null, null);
				}
				else
					updatePbIconWithKeepLvImage();
			}
		}
		else {
			AoDBug.e(LOG_TAG, "toNotifyStopRecordEnd with error code " + resultAlready);
			
			// On a failed stop the kept thumbnail is recycled and cleared so that a stale bitmap
			// is not shown later.
			Bitmap tbp = tmpKeepThumbnail;
			if (tbp != null)
				tbp.recycle();
			tmpKeepThumbnail = null;
		}
					
		// This request is sent after every stop result, success or failure.
		mCallback.toSendRequestToActivity(-2147483630, null, null, null);
	}
	
	@Override
	protected void
		toNotifyRecordingState(boolean isRecording) {
		super.toNotifyRecordingState(isRecording);
		
		if (isRecording)		Ao_UpdateUI_ShowRecording();
		else					Ao_UpdateUI_ShowNormal();
	}
	
	@Override
	protected void
		sysNotification_RecStart() {
		// Only an open self-timer reacts here; other recording starts are handled through
		// toNotifyStartRecordEnd.
		super.sysNotification_RecStart();
		
		/**
		 * Initialized: Self-Timer State
		 */
		if (mIsSelfTimeOpen) {
			// A recording start that arrives during the self-timer countdown ends the countdown
			// first. The timer is stopped and the animation and self-timer group are removed
			// before the recording timer restarts.
			if (isInSelfTimeCounting) {
				timerTool.stopTimer();
				isInSelfTimeCounting = false;
			
				if (mSelfTimeAnimation != null) {
					mSelfTimeAnimation.stop();
					// The animation reference is cleared so that a later countdown starts a new
					// one.
					mSelfTimeAnimation = null;
				}
				
				mSelfTimeGroup.setVisibility(View.GONE);
				mCur_RecordingTime.setVisibility(View.VISIBLE);
			}
			
			/// Update Function Menu
			Ao_UpdateUI_ShowRecording();
			
			mCur_RecordingTime.setText(switchTimeToHHMMSS(0L));
			timerTool.startTimer();
			
			mCallback.toSendRequestToActivity(-2147483630, null, null, null);
		}
	}
	
	@Override
	protected void
		sysNotification_RecFinal() {
		super.sysNotification_RecFinal();
		
		Ao_UpdateUI_ShowNormal();
		timerTool.stopTimer();

		// This uses the same thumbnail choice as a successful stop: either download the last
		// file's thumbnail or reuse the kept live-view image.
		if (pbIconUsingLvImage == false) {
			toDownloadLastThumbnail = true;
			mCallback.toSendRequestToActivity(-2147483362, null, null, null);
		}
		else
			updatePbIconWithKeepLvImage();
	}
}
