package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;
import com.ao.pixpro.liveview.resourece_map.AoResManager;
import com.ao.pixpro.playback.frg_slidemenu.Ao_CommonUtilities;
import com.ao.utility.AoAsyncDownLoadTool;
import com.ao.utility.AoDBug;
import com.ao.utility.AoTimerTool;

/**
 * Live view OSD fragment: operate-mode switching, capture and record state callbacks,
 * and the operate-mode option list layout.
 */
public class AoFrg_FunctionOsd extends AoLvBaseFragment{
	private final String LOG_TAG = String.format("[%s]", AoFrg_FunctionOsd.class.getSimpleName());
	RelativeLayout mOsdMain = null;
	
	ImageView mOpenOptionMenu = null;
	ImageView mCloseOptionMenu = null;
	RelativeLayout mStillModeStateGroup = null;
	RelativeLayout mMovieModeStateGroup = null;
		
	ImageView mOpModeIcon = null;

	RelativeLayout mTouchFocusGroup = null;
	
	private FrameLayout mOpModeLstGroup = null;
	private LinearLayout mOpModeLstContainer_P = null;
	private LinearLayout mOpModeLstContainer_L = null;
	
	ImageView mQuickToCapMode = null;
	ImageView mQuickToRec = null;
	ImageView mThumbnail = null;
	
	private ImageView mCameraCapture = null;
	private ImageView mStartRecord = null;
		
	private RelativeLayout mRecordingGroup = null;
	
	private TextView mCur_RecordingTime = null;
	
	boolean mSupportCapInRec = false;
	private ImageView mCaptureInRec = null;
	private ImageView mStopRecord = null;
	
	private Context mContext = null;
	
	private boolean mIsRecording = false;
	private boolean mIsQuickRec = false;
	private int mCurOpMode = 1;
	private int mPreOpMode = 1;
	private int mRetryChangeOpModeCnt =0;
	private boolean mIsSupportTouchFocus = false;
	private boolean mTouchFocusOn = false;
	
	private boolean mIsSelfTimeOpen = false;
	private boolean isInSelfTimeCounting = false;

	private boolean mIsTable = false;
	
	private boolean isCaptureMode = false;
	
	boolean toKeepThumbnail = true;
	Bitmap tmpKeepThumbnail = null;
	
	AoAsyncDownLoadTool downLoadTool = null;
	private AoTimerTool timerTool = null;
	private Handler mMsgHandler = null;
	private IRequest_ActivityToDo mCallback = null;
	
	private boolean pbIconUsingLvImage = false;
	boolean toDownloadLastThumbnail = true;
	AnimationDrawable mStopRecAnimation = null;
	
	private int mOpMode_ScollBar_Offset;
	private int mWB_ScollBar_Offset;
	private int mISO_ScollBar_Offset;
	
	@Override
	protected void toNotifySwitchOpModeOK(int ret, int toOpMode, boolean isForceInit){
		super.toNotifySwitchOpModeOK(ret, toOpMode, isForceInit);
		
		if (ret != 0) {
			// Failures are counted across calls. Up to six failures schedule a retry; after that
			// each failure shows a toast and no further retry is posted.
			if (mRetryChangeOpModeCnt > 5) {
				Toast.makeText(getActivity(), "Switch OpMode fail", 0).show();
				mCallback.toSendRequestToActivity(-2147483630, null, null, null);
			}
			else {
				toGetOperateModeInfo();
				Log.e(LOG_TAG, "Switch OpMode fail retryChangeOpMode ");
				// The retry asks for the mode held by the base class, not this class's own
				// mCurOpMode field, which hides it. The value is captured now so the delayed task
				// sends the mode current at failure time.
				final int opMode = super.mCurOpMode;
				
				// Retry the mode switch after a delay
				mMsgHandler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Bundle arg = new Bundle();
						arg.putInt("com.ao.pixpro.cur.opmode.id", opMode);
						arg.putInt("com.ao.pixpro.to.stop.lv.stream", 1);
						mCallback.toSendRequestToActivity(-2147483639, arg, null, null);
					}
				}, 3000L);
			}
			// The count rises on every failure, including those past the limit. Only a successful
			// switch resets it to 0.
			mRetryChangeOpModeCnt ++;
		}
		else {
			toUpdateOpModeInfo(toOpMode, mOpModeList);
			toGetParamInfoAt(0);
			toNotifyParameterUpdate(0, false);
			
			mCallback.toSendRequestToActivity(-2147483630, null, null, null);
			
			// A pending quick record starts once the switch succeeds. The flag is cleared so later
			// switches do not start recording again.
			if(mIsQuickRec){
				toRequestShowLoadingUI(1);
				mCallback.toSendRequestToActivity(-2147483644, null, null, null);
				mIsQuickRec = false;
				mOpenOptionMenu.setVisibility(View.INVISIBLE);
				mCloseOptionMenu.setVisibility(View.INVISIBLE);
			}
			
			mRetryChangeOpModeCnt = 0;
		}
	}

	@Override
	protected void toNotifyGetFileList(){
		super.toNotifyGetFileList();
		
		// The last thumbnail is fetched once per raise of this flag. An empty URL means there is
		// nothing to fetch, so no task starts.
		if(toDownloadLastThumbnail == true){
			toDownloadLastThumbnail = false;
			String lastThumbnailURL = toGetLastThumbnailURL();
			
			if(!"".equals(lastThumbnailURL)){
				downLoadTool.startTask(lastThumbnailURL);
			}
		}
		
		toRequestHideLoadingUI();
	}
	
	@Override
	protected void toNotifyDoFormatEnd(int ret){
		if (ret == 0) {
			releaseUselessBmp();
			mThumbnail.setImageDrawable(null);
		}
	}
	
	@Override
	protected void toNotifyTouchFocusInfoUpdate(boolean isOn){
		super.toNotifyTouchFocusInfoUpdate(isOn);
		mTouchFocusOn = isOn;
		Ao_UpdateUI_TouchFocusState();
	}
	
	@Override
	protected void toNotifyStartCaptureEnd(int ret){
		Log.d(LOG_TAG, "toNotifyStartCaptureEnd with result code = "+ ret);
		
		if (ret != 0) {
			if (ret == 3) {
				toRequestHideLoadingUI();
				mCallback.toSendRequestToActivity(-2147483396,null, null, null);
			}
			else {
				toRequestHideLoadingUI();
				// The kept bitmap is recycled only while keeping is on. The reference is dropped
				// either way so it is never reused.
				if (toKeepThumbnail && tmpKeepThumbnail != null) {
					tmpKeepThumbnail.recycle();
				}
				
				tmpKeepThumbnail = null;
			}
		}
		else {
			// Modes 12 and 11 refresh the playback icon by downloading the newest thumbnail after
			// a file list update. Other modes reuse the kept live view image.
			if(pbIconUsingLvImage == false){
				if((mCurOpMode == 12)
					|| (mCurOpMode == 11)){
					toDownloadLastThumbnail = true;
					mCallback.toSendRequestToActivity(-2147483362, null, null, null);
				}
				else{
					updatePbIconWithKeepLvImage();
				}
			}
			else{
				updatePbIconWithKeepLvImage();
			}
			
			toRequestHideLoadingUI();
		}
	}
	
	@Override
	protected void toNotifyStopCaptureEnd(int ret){
		super.toNotifyStopCaptureEnd(ret);
		if(ret == 0){
			// The self-timer follow-up request is sent only when the stop succeeded during a
			// countdown. The request at the end is sent regardless of the result.
			if(isInSelfTimeCounting == true){
				mCallback.toSendRequestToActivity(-2147483395, null,null, null);
			}
		}
		mCallback.toSendRequestToActivity(-2147483630, null,null, null);
	}
	
	@Override
	protected void sysNotification_CapFinal(){
		super.sysNotification_CapFinal();
		
		AoDBug.d(LOG_TAG, "sysNotification_CapFinal");
		// A final capture during a countdown stops the timer and turns off thumbnail keeping
		// before the follow-up requests.
		if(mIsSelfTimeOpen){
			if(isInSelfTimeCounting == true){
				timerTool.stopTimer();
				isInSelfTimeCounting = false;
				toKeepThumbnail = false;
				mCallback.toSendRequestToActivity(-2147483617,null, null, null);
			}
			mCallback.toSendRequestToActivity(-2147483395,null, null, null);
			mCallback.toSendRequestToActivity(-2147483630, null,null, null);
		}
	}
	
	protected void toUpdateOpModeInfo(int opMode, int[] opmodeArray){
		// The previous mode must be saved before the current one is overwritten.
		mPreOpMode = mCurOpMode;
		mCurOpMode = opMode;
		
		Log.d(LOG_TAG, "Current Opmode : " + super.mCurOpMode);
		
		int resId = AoResManager.GetInstance().GetIcon_OpmodeOption(opMode);
		
		// A negative resource id means the mode has no icon. Failing here stops a bad id from
		// reaching setImageResource.
		if(resId < 0){
			throw new RuntimeException("toUpdateOpModeInfo get opMode Res error !! CurOpMode : "+ mCurOpMode);
		}
		
		mOpModeIcon.setImageResource(resId);
		
		// Mode 1 replaces the icon just set with a fixed shoot icon.
		if (opMode == 1) {
			mOpModeIcon.setImageResource(R.mipmap.commonapp_shoot);
		}
		
		// For the modes listed in the switch this value is overwritten below. Any other mode keeps
		// the result of toCheckCaptureMode.
		isCaptureMode = toCheckCaptureMode();
		
		switch (mCurOpMode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 18:
		{
			mCameraCapture.setVisibility(View.VISIBLE);
			mStartRecord.setVisibility(View.INVISIBLE);
			mQuickToCapMode.setVisibility(View.INVISIBLE);
			mQuickToRec.setVisibility(View.VISIBLE);
			Log.d("TAG", "toUpdateOpModeInfo update ");
			Bundle data = mCallback.toSendRequestToActivity(-2147481333, null,null, null);
			int[] lvOptionList = data.getIntArray("com.ao.pixpro.device.support.list");
			
			// Touch focus is offered only when option 33 appears in the device support list.
			int result = Ao_CommonUtilities.getCommonUilitesInstance().toFindItemInArray(lvOptionList, 33);
			
			if(result >= 0){
				mIsSupportTouchFocus = true;
			}
			else{
				mIsSupportTouchFocus = false;
			}
			
			mTouchFocusGroup.setVisibility(mIsSupportTouchFocus ? View.VISIBLE : View.INVISIBLE);
			
			isCaptureMode = true;
			
			// The state groups swap only if the other group was showing. If neither is visible,
			// both stay hidden.
			if (mMovieModeStateGroup.getVisibility() == View.VISIBLE) {
				mStillModeStateGroup.setVisibility(View.VISIBLE);
				mMovieModeStateGroup.setVisibility(View.INVISIBLE);
			}
		}
			break;
		case 13:
		case 14:
		case 15:
		case 16:
		{
			mCameraCapture.setVisibility(View.INVISIBLE);
			mStartRecord.setVisibility(View.VISIBLE);
			
			// While recording, the quick buttons keep their current state.
			if(mIsRecording == false){
				mQuickToCapMode.setVisibility(View.VISIBLE);
				mQuickToRec.setVisibility(View.INVISIBLE);
			}
			
			mIsSupportTouchFocus = false;
			mTouchFocusGroup.setVisibility(View.INVISIBLE);
			
			isCaptureMode = false;
			
			if (mStillModeStateGroup.getVisibility() == View.VISIBLE) {
				mStillModeStateGroup.setVisibility(View.INVISIBLE);
				mMovieModeStateGroup.setVisibility(View.VISIBLE);
			}
		}
			break;
		}
		
		aoCheckStorageTypeState();
		
		return;
	}
	
	@Override
	public void toSendRequestToFragment(int cmd, Bundle msg, Object arg1, Object arg2) {
		super.toSendRequestToFragment(cmd, msg, arg1, arg2);
		
		switch (cmd){
			case -1879047400:{
					mOsdMain.setVisibility(View.INVISIBLE);
			}
			break;
		
			case -1879047399:{
					mOsdMain.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	private void Ao_UpdateUI_CapInRecState(){
		if(mSupportCapInRec == true && mCurOpMode == 13){
			mCaptureInRec.setVisibility(View.VISIBLE);
		}
		else{
			mCaptureInRec.setVisibility(View.INVISIBLE);
		}
	}
	
	private void Ao_UpdateUI_CreateOpModeList(){
		
		// This order fixes the list positions. Index 0 gets the mode 12 icon, index 1 the mode 13
		// icon, and any later index the shoot icon.
		int supportOpMode[] = {12, 13, 1};

		int configOrientation = getResources().getConfiguration().orientation;
		LinearLayout container = mOpModeLstContainer_P;
		mOpModeLstContainer_P.removeAllViews();
		mOpModeLstContainer_L.removeAllViews();
		
		Bundle data = mCallback.toSendRequestToActivity(-2147481340, null, null, null);
		final int opMode[] = data.getIntArray("com.ao.pixpro.opmode.list");
		// The buffer is sized to the device list, not the supported list. Slots past supportCount
		// stay 0, and the item loop below walks the full device list length.
		int[] opModeListBuf = new int[opMode.length];
		int supportCount = 0;
		
		for(int i=0; i<supportOpMode.length; i ++){
			if(Ao_CommonUtilities.getCommonUilitesInstance().toFindItemInArray(opMode, supportOpMode[i]) >= 0 ){
				opModeListBuf[supportCount ++] = supportOpMode[i];
				// This stops the loop before it writes past the buffer when the device list is
				// shorter than the supported list.
				if(supportCount >= opModeListBuf.length){
					break;
				}
			}
		}
		
		// At most 6 items are visible at once
		int screenRow = opMode.length>6?6:opMode.length;

		int listIcoWidth = getResources().getDrawable(R.mipmap.commonapp_hover_shoot).getIntrinsicWidth();
		int listHeight = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
		// The extent is icons plus the gaps between them. For example, 3 icons of 60 px with 10 px
		// gaps give 3*60 + 2*10 = 200.
		int chageOrientListHeight = screenRow * listIcoWidth + (screenRow - 1) * listHeight;
		
		// A portrait phone uses a vertical list anchored bottom-start, sized by height. Tablets
		// and landscape use a horizontal list anchored bottom-end, sized by width.
		if(configOrientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
			container = mOpModeLstContainer_P;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, chageOrientListHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_START);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L), 0, 0,
					(int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_B));
			params.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L));
			
			mOpModeLstGroup.setLayoutParams(params);
			if(configOrientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
				mOpModeLstGroup.setBackgroundResource(AoResManager.GetInstance().GetIcon_OptionListVerticalBg(screenRow));
			}
			else{
				mOpModeLstGroup.setBackgroundResource(AoResManager.GetInstance().GetIcon_OptionListHorizontalBg(screenRow));
			}
		}
		else{
			container = mOpModeLstContainer_L;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chageOrientListHeight, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_END);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(0,0,(int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R),
					(int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_B));
			params.setMarginEnd((int) getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R));
			
			mOpModeLstGroup.setLayoutParams(params);
			
			if (configOrientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false) {
				mOpModeLstGroup.setBackgroundResource(AoResManager.GetInstance().GetIcon_OptionListVerticalBg(screenRow));
			}
			else {
				mOpModeLstGroup.setBackgroundResource(AoResManager.GetInstance().GetIcon_OptionListHorizontalBg(screenRow));
			}
		}
				
		final int size = opMode.length;
		int opModeShowItemCount = 0;
		int curItemLocation = 0;
		int iconResource = 0;
		for(int i = 0; i < size; i ++){
		
			// Every item after the first gets a leading gap along the list axis: top margin when
			// vertical, left margin when horizontal.
			ImageView item = new ImageView(mContext);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(0, 0, 0, 0);
				
			// Only the item matching the current mode records its 1-based position, which feeds
			// the scroll offset. Otherwise the two branches build the same view.
			if(opModeListBuf[i] == mCurOpMode){
					if(opModeShowItemCount > 0){
						if(configOrientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
							param.setMargins(0, listHeight, 0, 0);
						}
						else{
							param.setMargins(listHeight, 0, 0, 0);
						}
					}
						
					item.setTag(opModeListBuf[i]);
					if(i == 0){
						if(mCurOpMode==12){
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeFocusOption(12);
							item.setImageResource(iconResource);
						}
						else{
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeOption(12);
							item.setImageResource(iconResource);
						}
					}
					else if(i == 1){
						if(mCurOpMode==13){
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeFocusOption(13);
							item.setImageResource(iconResource);
						}
						else{
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeOption(13);
							item.setImageResource(iconResource);
						}
					}
					else{
						if(mCurOpMode == 12 || mCurOpMode == 13){
							item.setImageResource(R.drawable.pixproapp_common_lv_opmode_option_auto_click);
						}
						else{
							item.setImageResource(R.mipmap.commonapp_hover_shoot);
						}
					}
						
					item.setOnClickListener(mOpModeItemOnClick);
					container.addView(item, param);
					opModeShowItemCount ++;
					curItemLocation = opModeShowItemCount;
				}
				else{
					if(opModeShowItemCount > 0){
						if(configOrientation == Configuration.ORIENTATION_PORTRAIT && mIsTable == false){
							param.setMargins(0, listHeight, 0, 0);
						}
						else{
							param.setMargins(listHeight, 0, 0, 0);
						}
					}
						
					item.setTag(opModeListBuf[i]);
						
					if(i == 0){
						if(mCurOpMode==12){
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeFocusOption(12);
							item.setImageResource(iconResource);
						}
						else{
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeOption(12);
							item.setImageResource(iconResource);
						}
					}
					else if(i == 1){
						if(mCurOpMode==13){
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeFocusOption(13);
							item.setImageResource(iconResource);
						}
						else{
							iconResource = AoResManager.GetInstance().GetIcon_OpmodeOption(13);
							item.setImageResource(iconResource);
						}
					}
					else{
						if(mCurOpMode == 12 || mCurOpMode == 13){
							item.setImageResource(R.drawable.pixproapp_common_lv_opmode_option_auto_click);
						}
						else{
							item.setImageResource(R.mipmap.commonapp_hover_shoot);
						}
					}
						
					item.setOnClickListener(mOpModeItemOnClick);
					container.addView(item, param);
					opModeShowItemCount ++;
				}
		}
	
		// One list step is an icon width plus one gap.
		Ao_CalScollBarOffSet(0, screenRow ,curItemLocation, listIcoWidth + listHeight);
	}

	private void Ao_UpdateUI_ShowNormal(){
		aoShowAllUI();
		mRecordingGroup.setVisibility(View.INVISIBLE);
		mCur_RecordingTime.setVisibility(View.INVISIBLE);
		
		if(mStopRecAnimation != null){
			mStopRecAnimation.stop();
		}
		
		// The reference is cleared so a later recording picks up the current background again.
		mStopRecAnimation = null;
		
		mIsRecording = false;
	}
	
	private void Ao_UpdateUI_ShowRecording(){
		aoHideAllUI();
		mRecordingGroup.setVisibility(View.VISIBLE);
		mCur_RecordingTime.setVisibility(View.VISIBLE);
		
		Ao_UpdateUI_CapInRecState();
		// The stop button background must be an AnimationDrawable, or this cast throws.
		mStopRecAnimation = (AnimationDrawable) mStopRecord.getBackground();
		
		if(mStopRecAnimation != null){
			mStopRecAnimation.start();
		}
		
		mIsRecording = true;
	}
	
	private void Ao_CalScollBarOffSet(int toWhatBar, int showItemCount, int curItemLocation, int itemWidth){
		int offset = 0;
		
		// No scroll is needed while the current item fits in the visible rows. For example, with 6
		// rows, the item at position 8 and a step of 70 px, the offset is (8 - 6) * 70 = 140.
		if(showItemCount >= curItemLocation){
			offset = 0;
		}
		else{
			offset = (curItemLocation - showItemCount) * itemWidth;
		}
		
		// Bar 0 is the operate-mode list, 1 the WB bar and 2 the ISO bar. Any other value computes
		// an offset but stores nothing.
		switch(toWhatBar){
		case 0:
			mOpMode_ScollBar_Offset = offset;
			break;
		case 1:
			mWB_ScollBar_Offset = offset;
			break;
		case 2:
			mISO_ScollBar_Offset = offset;
			Log.e(LOG_TAG, "mISO_ScollBar_Offset : " + mISO_ScollBar_Offset);
			break;
		}
	}
}
