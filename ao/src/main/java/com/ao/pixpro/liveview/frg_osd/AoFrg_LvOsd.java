package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoLvRes;
import com.ao.pixpro.liveview.AoSortTool;
import com.ao.pixpro.liveview.AoSyncScrollView;
import com.ao.pixpro.startup.STI;
import com.ao.utility.AoDBug;
import com.ao.utility.AoTimerTool;
import com.ao.utility.streaming.AoAudioPlayer;
import java.util.Timer;

public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener{
	
	private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());
	
	private int lenOfMemoryStateUI = 0;
	
	ImageView imgSelftCapAni = null;	
	TextView txtCapNumberUI = null;							// to show the count of capturing.
	TextView txtRemainingRecordTimeUI = null;			// to show the remaining record time
	
	AnimationDrawable mNoSDCardAnimation = null; 	
	
	SharedPreferences mySharedPreferences = null;
	
	private AoAudioPlayer audioPlayer = null;
	
	private Timer soundPlayTimer = null;
	private Timer continueShotTimer = null;
	AoTimerTool timerTool = null;
	AoSortTool aoSortTool = null;
	
	private static AoFrg_LvOsd myInstance = null;
	
	private STI.OnFragActionListener mFragAcionListener = null;

	private ImageButton m_ibMenu = null; 
	private View.OnClickListener mOnMenuIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCallback.toSendRequestToActivity(-2147483400, null, null, null);
		}
	};
	
	
	RelativeLayout rlLvOsdRootContainer = null;
	
	ImageView imgStartCaptureIcon = null;
	ImageView imgStartRecordIcon = null;
	ImageView imgStopRecordIcon = null;
	ImageView imgRecIcon = null;
	ImageView imgLoopRecIcon = null;
	ImageView imgPIVIcon = null;
	ImageView imgHideAllIcon = null;				
	
	ImageView imgOpModeIcon = null;
	ImageView imgResolutionIcon = null;
	ImageView imgExpandModeIcon = null;
	ImageView imgWifiOffIcon = null;
	TextView txtTLMovFileTimeContent = null;
	ImageView imgCamModeIcon = null;
	
	
	// Playback Icon -------------------------------------------
	// re-positions the state icons whenever the width of the observed view changes
	private View.OnLayoutChangeListener mMemoryStateUIOnLayoutChange = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(final View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) {
			final int curLen = right-left;
			// Repositions only when the width really changes, so repeated layout passes at the
			// same size do nothing.
			if(lenOfMemoryStateUI != curLen){
				
				lenOfMemoryStateUI = curLen;
				
				// Posted rather than run directly, so the icon repositioning runs after the
				// current layout pass instead of inside the layout callback.
				mMsgHandler.post(new Runnable() {
					@Override
					public void run() {
						aoUpdateStateXIconPosition();
					}
				});
			}
		}
	};
	
	FrameLayout flPlaybackGP = null;
	ImageView imgThumbnailIcon = null;
	ImageView imgPlaybackIcon = null;
	
	
	
	// Playback Icon -------------------------------------------
	
	ImageView imgBatteryIcon = null;
	
	ImageView imgState1Icon = null;
	ImageView imgState2Icon = null;
	ImageView imgState3Icon = null;
	
	ImageView imgISOorFPSIcon = null;
	ImageView imgTimeOrMDIcon = null;	
	
	ImageView imgNoSDCardIcon = null;
	
	TextView txtRecordTimeUI = null;		// to show the current record time.

	
	
	// [FuncSubMenu] UI --------------------------------------------------------
	RelativeLayout rlFuncSubMenuGPContainer = null;

	AoSyncScrollView scvFuncSubMenuOwner1 = null;
	LinearLayout llFuncSubMenuContainer1 = null;
	AoSyncScrollView scvFuncSubMenuOwner2 = null;
	LinearLayout llFuncSubMenuContainer2 = null;
	
	
	ImageView imgFuncSubMenuArrowPrvUp = null;
	ImageView imgFuncSubMenuArrowNextDown = null;
	
	ImageView imgFuncSubMenuBG = null;
	// [All SlideSubMenu] UI --------------------------------------------------------
	RelativeLayout rlAllSlideSubMenuGP = null;
	
	ImageView imgCloseSlideMenuIcon = null;
	
	LinearLayout llSlideMenuItemTxtGP = null;
	TextView txtSlideMenuWBTitle = null;
	TextView txtSlideMenuEVTitle = null;
	TextView txtSlideMenuSelfTimeTitle = null;
	TextView txtSlideMenuVRViewModeTitle = null;
	TextView txtSlideMenuRoundViewModeTitle = null;
	TextView txtSlideMenuFOVTitle = null;

	RelativeLayout rlSlideMenuGP = null;
	
	RelativeLayout rlSlideMenuTriggerBar = null;
	ImageView imgOpenFuncMenuIcon = null;

	LinearLayout llSlideMenuItemIconGP = null;
	ImageView imgSlideMenuWBIcon = null;
	ImageView imgSlideMenuEVIcon = null;
	ImageView imgSlideMenuSelfTimeIcon = null;
	ImageView imgSlideMenuVRViewModeIcon = null;
	ImageView imgSlideMenuRoundViewModeIcon = null;
	ImageView imgSlideMenuFOVIcon = null;
	
	// [FuncSubMenuList XXX] UI ------------------------------------------------
	RelativeLayout rlSlideFuncSubMenuListGP = null;		// for WB , Self Timer , etc. setting
	
	ImageView imgSlideFuncSubMenuBG = null;
	
	ScrollView scvSlideFuncSubMenuListGP_V = null;
	LinearLayout llSlideFuncSubMenuListContainer_V = null;
	
	HorizontalScrollView scvSlideFuncSubMenuListGP_H = null;
	LinearLayout llSlideFuncSubMenuListContainer_H = null;
	
	ImageView imgSlideFuncSubMenuArrowPrvUp = null;
	ImageView imgSlideFuncSubMenuArrowNextDown = null;
	
	RelativeLayout rlSlideFuncEVSubMenuListGP = null;		// for EV setting
	
	RelativeLayout rlSlideFuncEVMenuListBarGP = null;
	ImageView imgEVControlBar = null;
	ImageView imgEVControlBall = null;
	TextView txtCurEVValue = null;
	RelativeLayout rlSlideFuncEVMaxMinIconGP = null;
	
	Handler mMsgHandler = null;
	AoLvRes myRes = null;
	Bitmap tmpKeepThumbnail = null;
	Context mContext = null;
	boolean isHideOSD = false;								// The OSD is hiding or not
	boolean isInRecording = false;						// Recording or not
	boolean isCaptureMode = false;						// Capture mode or not
	boolean toKeepThumbnail = true;
	boolean needToShowTimeLapsePhotoDlg = true;
	boolean needToShowMovSize3840x1920ERWarringMsg = true;
	boolean needToShowMovSize1280x640ERWarringMsg = true;
	int selfTimeCapTimeoutNum = 0;
	int mRoundViewModeSetting = 2;
	int mVRViewModeSetting = 0;

	
	boolean isLowLevelBattery = false;
	boolean isSelfTimeOpen = false;
	boolean isInSelfTimeCounting = false;		// check the self timer countdown flow is running or not
	int selfTimeCountNum = 0;	
	
	

	private Runnable mResetFuncSetStateTask = new Runnable() {
		@Override
		public void run() {
			aoResetFuncSetState();
		}
	};		
	
	float maxEVBallTranslation = 0.0f;
	float oneStepOffset = 0.0f;
	int curEVValueIdx = 0;
	float MOVE_STEP = 25.0f;
	
	private View.OnTouchListener mOnSlideFuncEVSubMenuListGPTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int action = event.getAction();
			
			switch(action){
				case MotionEvent.ACTION_DOWN:{
					startPosY = event.getY();
					
					// Cancels a pending auto-close so the panel is not reset in the middle of a
					// drag.
					mMsgHandler.removeCallbacks(mResetFuncSetStateTask);
					
					break;
				}
				case MotionEvent.ACTION_UP:{
					// Sends the EV change only on release, so intermediate positions during the
					// drag only move the ball and label.
					toChangeEv(curEVValueIdx);
					
					
					// Closes the function menu 5 seconds after the finger lifts. ACTION_DOWN
					// cancels this, so the panel stays open while the user keeps adjusting.
					mMsgHandler.postDelayed(mResetFuncSetStateTask, 5*1000);
					
					break;
				}
				case MotionEvent.ACTION_MOVE:{
					
					// Measured from the last anchor, not from the first touch-down, so the offset
					// never exceeds about MOVE_STEP before it resets.
					final float moveOffsetY = event.getY()-startPosY;
					
					// each MOVE_STEP of vertical drag changes the EV index by one
					if(moveOffsetY>MOVE_STEP){
						curEVValueIdx--;
						// Clamps at index 0. A drag down lowers the index and a drag up raises it,
						// because screen Y grows downward.
						curEVValueIdx = curEVValueIdx<=0? 0 : curEVValueIdx;
						// Resets the anchor after each step, so one long drag moves one index per
						// MOVE_STEP pixels instead of jumping. With MOVE_STEP 25, a 60 px drag
						// gives two steps and leaves a 10 px remainder.
						startPosY = event.getY();
						aoUpdateEVBallPosAndDescription(curEVValueIdx);
						
					}else if(moveOffsetY<-MOVE_STEP){
						curEVValueIdx++;
						// Clamps the index to the last slot of tmpEVItemList, so the array must be
						// built before any drag. A null list throws here, and an empty one gives
						// -1, so the list needs at least one entry.
						curEVValueIdx = curEVValueIdx>=tmpEVItemList.length-1? tmpEVItemList.length-1 : curEVValueIdx;
						startPosY = event.getY();
						aoUpdateEVBallPosAndDescription(curEVValueIdx);

					}				
					
					break;
				}				
			}			
				
			// Always consumes the event so this view keeps getting MOVE and UP for the whole
			// gesture.
			return true;
		}
	};
	
	// [For FuncSubMenu] ----------------------------------------------------------	

	private View.OnClickListener mToChangeWBIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag must hold an Integer value id. A missing tag throws NullPointerException
			// when unboxed.
			int paraValueStrId = (Integer)v.getTag();
			
			// Sends the change and shows the loading UI only when the value differs from the
			// current one. The menu-close request below is sent in both cases.
			if(getParaValueAt(7)!=paraValueStrId){			
				AoDBug.d(LOG_TAG, "ToChangeWB with value : " + paraValueStrId);
				toRequestShowLoadingUI(1);						
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("com.ao.pixpro.para.update.id", 7);
				dataBundle.putInt("com.ao.pixpro.para.update.new.value", paraValueStrId);					
				mCallback.toSendRequestToActivity(-2147483599, 
						dataBundle, null, null);					
			}
						
			mCallback.toSendRequestToActivity(-2147483383, null, null, null);	
		}
	};
		
	int[] tmpEVItemList = null;
	
	
	// [For FuncSubMenuList V] -----------------------------------------------------
	private View.OnClickListener mToChangeSelfCapIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int paraValueStrId = (Integer)v.getTag();
			
			if(getParaValueAt(16)!=paraValueStrId){			
				AoDBug.d(LOG_TAG, "mToChangeSelfCapIconClick with value : " + paraValueStrId);
				toRequestShowLoadingUI(1);						
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("com.ao.pixpro.para.update.id", 16);
				dataBundle.putInt("com.ao.pixpro.para.update.new.value", paraValueStrId);					
				mCallback.toSendRequestToActivity(-2147483599, 
						dataBundle, null, null);					
			}
						
			mCallback.toSendRequestToActivity(-2147483379, null, null, null);	
		}
	};
		
	private View.OnClickListener mToChangeRoundViewModeIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {									
			// Compares against the local mRoundViewModeSetting, not a camera parameter, and shows
			// no loading UI. This mode is applied by the activity.
			final int paraValueStrId = (Integer)v.getTag();
			
			if(mRoundViewModeSetting!=paraValueStrId){			
				AoDBug.d(LOG_TAG, "mToChangeRoundViewModeIconClick with value : " + paraValueStrId);	
				
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("com.ao.pixpro.round.view.mode.value", paraValueStrId);					
				mCallback.toSendRequestToActivity(-2147483596, 
						dataBundle, null, null);										
			}
										
			mCallback.toSendRequestToActivity(-2147483377, null, null, null);	
		}
	};
	
	private View.OnClickListener mToChangeVRViewModeIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {									
			final int paraValueStrId = (Integer)v.getTag();
			
			if(mVRViewModeSetting!=paraValueStrId){			
				AoDBug.d(LOG_TAG, "mToChangeVRViewModeIconClick with value : " + paraValueStrId);	
				
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("com.ao.pixpro.vr.view.mode.value", paraValueStrId);					
				mCallback.toSendRequestToActivity(-2147483595, 
						dataBundle, null, null);										
			}
										
			mCallback.toSendRequestToActivity(-2147483375, null, null, null);				
		}
	};

	private View.OnClickListener mToChangeFOVIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int paraValueStrId = (Integer)v.getTag();
			
			if(getParaValueAt(12)!=paraValueStrId){			
				AoDBug.d(LOG_TAG, "mToChangeFOVIconClick with value : " + paraValueStrId);
				toRequestShowLoadingUI(1);						
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("com.ao.pixpro.para.update.id", 12);
				dataBundle.putInt("com.ao.pixpro.para.update.new.value", paraValueStrId);					
				mCallback.toSendRequestToActivity(-2147483599, 
						dataBundle, null, null);					
			}
						
			mCallback.toSendRequestToActivity(-2147483371, null, null, null);			
		}
	};
	
	
	
	// [For All SlideSubMenu] ----------------------------------------------------
	private View.OnClickListener mSlideMenuItemClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.imgSlideMenuWBIcon:{
				aoCreateWBItemList();
				break;
			}
			case R.id.imgSlideMenuEVIcon:{
				aoCreateEVItemList();
				break;
			}
			case R.id.imgSlideMenuSelfTimeIcon:{
				aoCreateSelfCapItemList();
				break;
			}
			case R.id.imgSlideMenuVRViewModeIcon:{
				aoCreateVRViewModeList();
				break;
			}
			case R.id.imgSlideMenuRoundViewModeIcon:{
				aoCreateRoundViewModeList();
				break;
			}
			case R.id.imgSlideMenuFOVIcon:{
				aoCreateFOVList();
				break;
			}
			default:{
				// Every icon that uses this listener must match one of the cases above, or
				// AoDBug.throwError is reached.
				AoDBug.throwError("mSlideMenuItemClick unknown view id !!");
				break;
			}
			}
			
		}
	};
	
	
	
	
	private View.OnClickListener mOnCloseSlideMenuIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resets local state before telling the activity, so the UI is already closed when the
			// request is handled.
			aoResetFuncSetState();
			
			mCallback.toSendRequestToActivity(-2147483393, null, null, null);	
		}
	};
	
	float startPosX = 0.0f;
	float startPosY = 0.0f;
			
	float mSlideMenuTranslationOffset = 0.0f;			// to determine the rlSlideMenuGP translation!!
	float mSlideMenuTriggerBarTransOffset = 0.0f;		// to determine the rlSlideMenuTriggerBar translation!!
	
	private View.OnTouchListener mOnAllSlideSubMenuGPTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// While any function submenu is open, the first touch only closes it and returns
			// false, so that gesture does nothing else here.
			final FUNCSET_STATE curFState = getCurFuncSetState();
			if(curFState!=FUNCSET_STATE.NONE){
				aoResetFuncSetState();								
				return false;
			}			
			
			if(event.getAction()==MotionEvent.ACTION_UP){
				// Checked again because the state may have changed since the start of this call.
				if(getCurFuncSetState()==FUNCSET_STATE.NONE){
					mCallback.toSendRequestToActivity(-2147483393, null, null, null);	
				}
			}
						
			return true;
		}
	};
				
	
	private View.OnTouchListener mOnSlideMenuGPTouch_1 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			final FUNCSET_STATE curFState = getCurFuncSetState();
			// Unlike the container listener, this one consumes the closing touch, so the same
			// gesture cannot start dragging the menu.
			if(curFState!=FUNCSET_STATE.NONE){
				aoResetFuncSetState();								
				return true;
			}
			
			final int actionCode = event.getAction();
			switch(actionCode){
			case MotionEvent.ACTION_DOWN:{
				
				imgOpenFuncMenuIcon.setVisibility(View.INVISIBLE);
				v.setPressed(true);
				
				startPosX = event.getX();
				startPosY = event.getY();
				
				break;
			}			
			case MotionEvent.ACTION_MOVE:{
				final float offsetX = event.getX()-startPosX;
				final float offsetY = event.getY()-startPosY;
				aoChangeSlideMenuPosition(offsetX, offsetY);
				break;
			}
			
			case MotionEvent.ACTION_UP:{				
				v.setPressed(false);
								
				aoFinalSlideMenuPosition();
				
				
				// The menu counts as open only when both translations are exactly 0 after
				// aoFinalSlideMenuPosition has snapped it. Any other resting position is reported
				// as closed.
				final boolean isOpening = 
						(rlSlideMenuGP.getTranslationX()==0 && rlSlideMenuGP.getTranslationY()==0)?
								true : false;
								
				if(isOpening){
					mCallback.toSendRequestToActivity(-2147483394, null, null, null);	
				}else{
					mCallback.toSendRequestToActivity(-2147483393, null, null, null);
				}
				
				break;
			}
			}		
						
			return true;				
		}
	};
	
	/**
	 * Set once the drag from ACTION_DOWN exceeds 10 px. For the open icon it separates a tap,
	 * which opens the menu, from a drag.
	 */
	boolean moveCase = false;
	
	private View.OnTouchListener mOnSlideMenuGPTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			final FUNCSET_STATE curFState = getCurFuncSetState();
			if(curFState!=FUNCSET_STATE.NONE){
				aoResetFuncSetState();								
				return true;
			}
			
			final int actionCode = event.getAction();
			switch(actionCode){
			case MotionEvent.ACTION_DOWN:{
				
				imgOpenFuncMenuIcon.setVisibility(View.INVISIBLE);
				v.setPressed(true);
				
				startPosX = event.getX();
				startPosY = event.getY();
				// Reset on every touch-down so an earlier drag does not turn the next tap into a
				// move.
				moveCase = false;
				break;
			}			
			case MotionEvent.ACTION_MOVE:{
				final float offsetX = event.getX()-startPosX;
				final float offsetY = event.getY()-startPosY;								
				aoChangeSlideMenuPosition(offsetX, offsetY);
				
				if(!moveCase){		
					// Straight-line distance from the touch-down point. For example, offsets (6,
					// 8) give exactly 10, which still counts as a tap.
					final float dist = PointF.length(offsetX, offsetY);
					if(dist>10){
						moveCase = true;
						AoDBug.d(LOG_TAG, "moveCase !!!");
					}
				}
				
				break;
			}
			
			case MotionEvent.ACTION_UP:{				
				v.setPressed(false);
										
				if(v.getId()==R.id.imgOpenFuncMenuIcon){					
					if(!moveCase){
						// a tap without dragging opens the menu
						if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT
								&& !isTablet){
							rlSlideMenuGP.setTranslationX(0);
						}else{
							rlSlideMenuGP.setTranslationY(0);
						}						
					}					
				}
								
				// Runs after the tap override so the snap logic sees the opened position.
				aoFinalSlideMenuPosition();				
				
				final boolean isOpening = 
						(rlSlideMenuGP.getTranslationX()==0 && rlSlideMenuGP.getTranslationY()==0)?
								true : false;
								
				if(isOpening){
					mCallback.toSendRequestToActivity(-2147483394, null, null, null);	
				}else{
					mCallback.toSendRequestToActivity(-2147483393, null, null, null);
				}
				
				break;
			}
			}		
						
			return true;				
		}
	};
	
	private View.OnTouchListener mOnRootContainerTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only touch-down closes an open submenu. Returning false lets the touch continue to
			// other handlers.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				final FUNCSET_STATE curFState = getCurFuncSetState();
				if(curFState!=FUNCSET_STATE.NONE){
					aoResetFuncSetState();								
				}
			}
			return false;
		}
	};
		
	
	private View.OnClickListener mOnPlaybackIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toGoToPlaybackUI();					
		}
	};

}
