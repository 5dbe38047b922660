/*
 * Drives the live-view on-screen display. It binds the capture, record, status and menu views,
 * positions them with pixel math for phone portrait, phone landscape and tablet, and keeps their
 * icons and visibility in step with device parameters and state. Touches and clicks become
 * numbered requests sent through mCallback.toSendRequestToActivity. Results come back through the
 * toNotify and sysNotification overrides, which redraw the views. Shared flags such as isHideOSD,
 * isInRecording, isCaptureMode, isSlideMenuOpen and isInSelfTimeCounting gate what each update may
 * show. onCreateView binds the views before onStart positions them and runs the init check, and
 * onStop tears down timers, animations and posted tasks.
 */
package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ao.utility.AoAsyncDownLoadTool;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import java.util.Locale;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;
import java.util.TimerTask;

public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener{
	
	/**
	 * Built from the runtime class name, so a subclass logs under its own name in brackets, for
	 * example "[AoFrg_LvOsd]".
	 */
	private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());
	
	/**
	 * Width in pixels of whichever memory-state view (capture count, remaining time or no-SD icon)
	 * was laid out last. The landscape and tablet state-icon rows add it to their right margin so
	 * they sit just left of that view. It starts at 0 until the first layout pass.
	 */
	private int lenOfMemoryStateUI = 0;
	
	ImageView imgSelftCapAni = null;	
	TextView txtCapNumberUI = null;							// to show the count of capturing.
	TextView txtRemainingRecordTimeUI = null;			// to show the remaining record time
	
	/**
	 * Taken from the no-SD icon's background while storage state 8 is nonzero. It is stopped and
	 * nulled when the state clears, when the normal UI is hidden, and in onStop.
	 */
	AnimationDrawable mNoSDCardAnimation = null; 	
	
	SharedPreferences mySharedPreferences = null;
	
	/**
	 * Created in onResume and stopped and nulled in onPause. Every sound method dereferences it,
	 * so sounds are only expected between those two callbacks.
	 */
	private AoAudioPlayer audioPlayer = null;
	
	/**
	 * Drives the beep sequences of the self-timer. It is created in onResume and cancelled and
	 * nulled in onPause. A cancelled java.util.Timer cannot schedule again, so each sequence
	 * replaces it with a fresh Timer before scheduling.
	 */
	private Timer soundPlayTimer = null;
	private Timer continueShotTimer = null;
	/**
	 * Counts record time, loop-record time and self-timer countdowns. It is created in onCreate,
	 * and its ticks are reposted to the main looper before they reach toNotifyTimeUpdate.
	 */
	AoTimerTool timerTool = null;
	/**
	 * Supplies the display order used for the WB, capture-size and movie-size submenus, so buttons
	 * appear in that order rather than in the device list's order.
	 */
	AoSortTool aoSortTool = null;
	
	private static AoFrg_LvOsd myInstance = null;
	
	/**
	 * Set only by InitFragActionListener, which rejects a context that does not implement
	 * STI.OnFragActionListener.
	 */
	private STI.OnFragActionListener mFragAcionListener = null;

	/**
	 * Looked up from the hosting activity in InitUI, not from this fragment's layout.
	 * aoShowNormalUI, aoHideNormalUI and aoInRecordingUI dereference it, so InitUI must run first;
	 * onStart calls it before any of them.
	 */
	private ImageButton m_ibMenu = null; 
	private View.OnClickListener mOnMenuIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sends the request with no payload; the activity decides what the menu button does.
			mCallback.toSendRequestToActivity(-2147483400, null, null, null);
		}
	};
	
	
	/**
	 * Root of the inflated layout. Its touch listener closes any open function submenu on the
	 * first touch.
	 */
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
			// Only a change in width moves the state icons. Their new LayoutParams cause another
			// layout pass, and this comparison lets that pass end without moving them again.
			if(lenOfMemoryStateUI != curLen){
				
				lenOfMemoryStateUI = curLen;
				
				// Posted rather than run inline, so the new LayoutParams are applied after the
				// current layout pass instead of from inside its callback.
				mMsgHandler.post(new Runnable() {
					@Override
					public void run() {
						aoUpdateStateXIconPosition();
					}
				});
			}
		}
	};
	
	/**
	 * Holds the thumbnail and playback icons so they are shown, hidden and positioned as one
	 * group.
	 */
	FrameLayout flPlaybackGP = null;
	ImageView imgThumbnailIcon = null;
	ImageView imgPlaybackIcon = null;
	
	
	
	// Playback Icon -------------------------------------------
	
	ImageView imgBatteryIcon = null;
	
	/**
	 * Three interchangeable slots. updateEIS_ColorFilter_WindCut_State fills them in order, so an
	 * icon's slot depends on which icons before it are shown.
	 */
	ImageView imgState1Icon = null;
	ImageView imgState2Icon = null;
	ImageView imgState3Icon = null;
	
	/**
	 * Shows either the FPS of the movie size or a time-lapse icon. imgTimeOrMDIcon beside it shows
	 * a motion-detect or time-lapse icon (see updateFPS_TimeLapse_MotionDetect_State).
	 */
	ImageView imgISOorFPSIcon = null;
	ImageView imgTimeOrMDIcon = null;	
	
	ImageView imgNoSDCardIcon = null;
	
	TextView txtRecordTimeUI = null;		// to show the current record time.

	
	
	// [FuncSubMenu] UI --------------------------------------------------------
	RelativeLayout rlFuncSubMenuGPContainer = null;

	/**
	 * The icon column and the name column of the header submenu. Both views share
	 * aoSyncScrollViewListener, and aoCreateFuncSubMenu1 gives them the same height so their rows
	 * line up.
	 */
	AoSyncScrollView scvFuncSubMenuOwner1 = null;
	LinearLayout llFuncSubMenuContainer1 = null;
	AoSyncScrollView scvFuncSubMenuOwner2 = null;
	LinearLayout llFuncSubMenuContainer2 = null;
	
	
	/**
	 * Scroll arrows of the header submenu. aoUpdateFuncMenuUpDownIcon hides the up arrow at offset
	 * 0 and the down arrow at mFuncSubMenuMaxOffset.
	 */
	ImageView imgFuncSubMenuArrowPrvUp = null;
	ImageView imgFuncSubMenuArrowNextDown = null;
	
	ImageView imgFuncSubMenuBG = null;
	// [All SlideSubMenu] UI --------------------------------------------------------
	RelativeLayout rlAllSlideSubMenuGP = null;
	
	ImageView imgCloseSlideMenuIcon = null;
	
	/**
	 * Title labels of the slide menu. Vertical in phone portrait, horizontal otherwise
	 * (aoReLocationSlidMenuUIPosition).
	 */
	LinearLayout llSlideMenuItemTxtGP = null;
	TextView txtSlideMenuWBTitle = null;
	TextView txtSlideMenuEVTitle = null;
	TextView txtSlideMenuSelfTimeTitle = null;
	TextView txtSlideMenuVRViewModeTitle = null;
	TextView txtSlideMenuRoundViewModeTitle = null;
	TextView txtSlideMenuFOVTitle = null;

	/**
	 * The slide menu panel. It is open exactly when both of its translations are 0; closed, it
	 * sits at -mSlideMenuTranslationOffset on X in phone portrait or +mSlideMenuTranslationOffset
	 * on Y otherwise. The touch handlers and onStart decide open or closed from that test.
	 */
	RelativeLayout rlSlideMenuGP = null;
	
	/**
	 * A thin drag strip that moves with the panel. At the closed end it uses its own
	 * mSlideMenuTriggerBarTransOffset, so it stays partly on screen as a handle.
	 */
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
	
	/**
	 * Only one of the vertical and horizontal lists is visible at a time. aoCreateFuncSubMenu2
	 * picks the vertical one for phone portrait or any tablet and the horizontal one for phone
	 * landscape.
	 */
	ScrollView scvSlideFuncSubMenuListGP_V = null;
	LinearLayout llSlideFuncSubMenuListContainer_V = null;
	
	HorizontalScrollView scvSlideFuncSubMenuListGP_H = null;
	LinearLayout llSlideFuncSubMenuListContainer_H = null;
	
	ImageView imgSlideFuncSubMenuArrowPrvUp = null;
	ImageView imgSlideFuncSubMenuArrowNextDown = null;
	
	RelativeLayout rlSlideFuncEVSubMenuListGP = null;		// for EV setting
	
	/**
	 * The EV slider. The ball and the value text both move by translationY, and
	 * aoUpdateEVBallPosAndDescription sets them together.
	 */
	RelativeLayout rlSlideFuncEVMenuListBarGP = null;
	ImageView imgEVControlBar = null;
	ImageView imgEVControlBall = null;
	TextView txtCurEVValue = null;
	RelativeLayout rlSlideFuncEVMaxMinIconGP = null;
	
	/**
	 * Bound to the main looper, so every post and delayed reset runs on the UI thread. onStop
	 * clears all of its pending work with removeCallbacksAndMessages(null).
	 */
	Handler mMsgHandler = new Handler(Looper.getMainLooper());
	/**
	 * Looked up for icon and string resource ids keyed by parameter values. onDestroy releases the
	 * shared instance through AoLvRes.delInstance.
	 */
	AoLvRes myRes = null;
	/**
	 * A thumbnail that arrived while toKeepThumbnail was true. It is shown once a capture or
	 * record result confirms success, and is recycled on an error result or in onStop.
	 */
	Bitmap tmpKeepThumbnail = null;
	/**
	 * Set to the activity in onStart. onResume uses it for AoAudioPlayer, and the submenu builders
	 * use it to create views; in the fragment lifecycle onStart runs before both.
	 */
	Context mContext = null;
	boolean isHideOSD = false;								// The OSD is hiding or not
	boolean isInRecording = false;						// Recording or not
	boolean isCaptureMode = false;						// Capture mode or not
	/**
	 * True: a new thumbnail is held in tmpKeepThumbnail until a result handler decides. False:
	 * toHandleThumbnail shows it at once and flips this back to true. Only a successful record
	 * stop with nothing held sets it to false.
	 */
	boolean toKeepThumbnail = true;
	/**
	 * These three flags are loaded from shared preferences in onStart, defaulting to true when a
	 * key is missing.
	 */
	boolean needToShowTimeLapsePhotoDlg = true;
	boolean needToShowMovSize3840x1920ERWarringMsg = true;
	boolean needToShowMovSize1280x640ERWarringMsg = true;
	/**
	 * Self-timer length in seconds, derived from parameter 16 in toNotifyParameterUpdate: value 1
	 * gives 2, value 2 gives 10, anything else gives 0. It seeds the countdown timer and picks the
	 * beep sequence.
	 */
	int selfTimeCapTimeoutNum = 0;
	/**
	 * Defaults until onStart reads both settings from the activity. The click listeners compare
	 * against these copies, not against device parameters, and the toNotify view-mode callbacks
	 * update them.
	 */
	int mRoundViewModeSetting = 2;
	int mVRViewModeSetting = 0;

	
	/**
	 * Forces the battery icon visible even when the OSD is hidden; toCheckBatteryIconVisibleState
	 * still hides it while a submenu, the slide menu, a recording or a countdown is active.
	 */
	boolean isLowLevelBattery = false;
	/**
	 * True when parameter 16 has a value above 0. The capture path, sounds and the CapFinal and
	 * RecStart notifications branch on it.
	 */
	boolean isSelfTimeOpen = false;
	boolean isInSelfTimeCounting = false;		// check the self timer countdown flow is running or not
	/**
	 * Last countdown value in seconds from toNotifyTimeUpdate. The back key cancels the countdown
	 * only while this is 3 or more.
	 */
	int selfTimeCountNum = 0;	
	
	

	/**
	 * Closes whichever function submenu is open. It is posted 5 seconds after the EV slider opens
	 * or after an EV drag ends, and is removed on touch-down and on every reset so it cannot fire
	 * twice.
	 */
	private Runnable mResetFuncSetStateTask = new Runnable() {
		@Override
		public void run() {
			aoResetFuncSetState();
		}
	};		
	
	/**
	 * Half the slider travel in pixels. Both relocation paths set it to half of size_256dp, so the
	 * ball moves between -max and +max.
	 */
	float maxEVBallTranslation = 0.0f;
	/**
	 * Pixel distance between neighbouring EV values, computed in aoCreateEVItemList. It is 0 when
	 * only one value exists, which keeps the ball centred.
	 */
	float oneStepOffset = 0.0f;
	int curEVValueIdx = 0;
	/**
	 * Pixels of vertical drag per EV step. One MOVE event changes the index by at most one step,
	 * however far the finger moved.
	 */
	float MOVE_STEP = 25.0f;
	
	private View.OnTouchListener mOnSlideFuncEVSubMenuListGPTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int action = event.getAction();
			
			switch(action){
				case MotionEvent.ACTION_DOWN:{
					// Anchors the drag and cancels the pending auto-close, so the slider cannot
					// disappear while the finger is down.
					startPosY = event.getY();
					
					mMsgHandler.removeCallbacks(mResetFuncSetStateTask);
					
					break;
				}
				case MotionEvent.ACTION_UP:{
					// The device is asked to change EV only on release, so a drag over several
					// steps sends a single request. toChangeEv skips it when the value did not
					// change.
					toChangeEv(curEVValueIdx);
					
					
					// Re-arms the 5-second auto-close once the finger lifts.
					mMsgHandler.postDelayed(mResetFuncSetStateTask, 5*1000);
					
					break;
				}
				case MotionEvent.ACTION_MOVE:{
					
					// Measured from the last step point, not from touch-down. Example: down at
					// y=100, a move to 130 is 30 > 25, so the index drops by one and the anchor
					// becomes 130. A later move to 150 is only 20 and changes nothing.
					final float moveOffsetY = event.getY()-startPosY;
					
					// each MOVE_STEP of vertical drag changes the EV index by one
					if(moveOffsetY>MOVE_STEP){
						// Dragging down lowers the index. Because the ball's translation is max
						// minus index times step, a lower index also moves the ball down, so the
						// ball follows the finger.
						curEVValueIdx--;
						curEVValueIdx = curEVValueIdx<=0? 0 : curEVValueIdx;
						startPosY = event.getY();
						aoUpdateEVBallPosAndDescription(curEVValueIdx);
						
					}else if(moveOffsetY<-MOVE_STEP){
						curEVValueIdx++;
						// Clamped to the last index, so an upward drag past the top keeps the
						// highest EV value.
						curEVValueIdx = curEVValueIdx>=tmpEVItemList.length-1? tmpEVItemList.length-1 : curEVValueIdx;
						startPosY = event.getY();
						aoUpdateEVBallPosAndDescription(curEVValueIdx);

					}				
					
					break;
				}				
			}			
				
			// Consuming every event keeps MOVE and UP coming to this listener after ACTION_DOWN.
			return true;
		}
	};
	
	// [For FuncSubMenu] ----------------------------------------------------------	

	private View.OnClickListener mToChangeWBIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the parameter value that aoCreateFuncSubMenu2 stored on the button.
			int paraValueStrId = (Integer)v.getTag();
			
			// A request goes out only when the picked value differs from the current parameter 7.
			// The loading UI is requested before the request is sent.
			if(getParaValueAt(7)!=paraValueStrId){			
				AoDBug.d(LOG_TAG, "ToChangeWB with value : " + paraValueStrId);
				toRequestShowLoadingUI(1);						
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("com.ao.pixpro.para.update.id", 7);
				dataBundle.putInt("com.ao.pixpro.para.update.new.value", paraValueStrId);					
				mCallback.toSendRequestToActivity(-2147483599, 
						dataBundle, null, null);					
			}
						
			// Sent whether or not the value changed. It is the same code aoResetFuncSetState sends
			// for WB, so tapping the current value still closes the submenu.
			mCallback.toSendRequestToActivity(-2147483383, null, null, null);	
		}
	};
		
	/**
	 * Copy of the available EV values, in slider order. Index i is both the value sent to the
	 * device and the ball position; aoCreateEVItemList fills it.
	 */
	int[] tmpEVItemList = null;
	
	
	// [For FuncSubMenuList V] -----------------------------------------------------
	private View.OnClickListener mToChangeSelfCapIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int paraValueStrId = (Integer)v.getTag();
			
			// Same flow as WB, on parameter 16. The closing code matches the SELFCAP case of
			// aoResetFuncSetState.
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
			final int paraValueStrId = (Integer)v.getTag();
			
			// Compared with the local copy, and no loading UI is requested. The new value is sent
			// under its own bundle key, and the copy only changes when toNotifyRoundViewModeUpdate
			// reports it back.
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
			
			// Same as the round view mode listener, using mVRViewModeSetting and
			// toNotifyVRViewModeUpdate.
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
			
			// Same flow as WB, on parameter 12. The closing code matches the FOV case of
			// aoResetFuncSetState.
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
			
			// Each slide-menu icon builds its own submenu contents, and that builder also sends
			// the request that opens it. Building therefore comes before the state change that
			// shows the list.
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
				// An unlisted view id reports an error through AoDBug.throwError instead of being
				// ignored.
				AoDBug.throwError("mSlideMenuItemClick unknown view id !!");
				break;
			}
			}
			
		}
	};
	
	
	
	
	private View.OnClickListener mOnCloseSlideMenuIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any open submenu is closed before the slide menu closes. The request that follows is
			// the same one a drag sends when it ends with the menu closed.
			aoResetFuncSetState();
			
			mCallback.toSendRequestToActivity(-2147483393, null, null, null);	
		}
	};
	
	/**
	 * Shared by the EV slider and both slide-menu touch listeners. Each gesture overwrites them on
	 * ACTION_DOWN.
	 */
	float startPosX = 0.0f;
	float startPosY = 0.0f;
			
	float mSlideMenuTranslationOffset = 0.0f;			// to determine the rlSlideMenuGP translation!!
	float mSlideMenuTriggerBarTransOffset = 0.0f;		// to determine the rlSlideMenuTriggerBar translation!!
	
	private View.OnTouchListener mOnAllSlideSubMenuGPTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			final FUNCSET_STATE curFState = getCurFuncSetState();
			// While a submenu is open, the first touch only closes it. Returning false leaves the
			// event unconsumed, so after a DOWN this listener gets no more events from that
			// gesture.
			if(curFState!=FUNCSET_STATE.NONE){
				aoResetFuncSetState();								
				return false;
			}			
			
			// With no submenu open, lifting a finger on the backdrop closes the slide menu.
			if(event.getAction()==MotionEvent.ACTION_UP){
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
			if(curFState!=FUNCSET_STATE.NONE){
				aoResetFuncSetState();								
				return true;
			}
			
			final int actionCode = event.getAction();
			switch(actionCode){
			case MotionEvent.ACTION_DOWN:{
				
				// The open icon is hidden while the panel is dragged, and restored by the show and
				// hide paths once the drag settles.
				imgOpenFuncMenuIcon.setVisibility(View.INVISIBLE);
				v.setPressed(true);
				
				startPosX = event.getX();
				startPosY = event.getY();
				
				break;
			}			
			case MotionEvent.ACTION_MOVE:{
				final float offsetX = event.getX()-startPosX;
				final float offsetY = event.getY()-startPosY;
				// Offsets are taken from the DOWN point of this gesture; aoChangeSlideMenuPosition
				// adds them to the panel's current translation and clamps the result.
				aoChangeSlideMenuPosition(offsetX, offsetY);
				break;
			}
			
			case MotionEvent.ACTION_UP:{				
				v.setPressed(false);
								
				// Snaps the panel fully open or fully closed before the open test below reads its
				// translation.
				aoFinalSlideMenuPosition();
				
				
				// Open means both translations are exactly 0, which only a snap to the open end
				// produces.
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
				// Cleared on every DOWN, so whether a release counts as a tap is judged per
				// gesture.
				moveCase = false;
				break;
			}			
			case MotionEvent.ACTION_MOVE:{
				final float offsetX = event.getX()-startPosX;
				final float offsetY = event.getY()-startPosY;								
				aoChangeSlideMenuPosition(offsetX, offsetY);
				
				if(!moveCase){		
					// Straight-line distance from the DOWN point. Example: offsets (6, 8) give 10,
					// which is not above 10, so the gesture still counts as a tap.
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
										
				// A tap on the open icon sets the panel's translation on the menu's axis to 0.
				// aoFinalSlideMenuPosition then sees it past the halfway point and snaps the panel
				// and trigger bar fully open.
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
			// Only ACTION_DOWN is checked. Returning false leaves the touch unconsumed.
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
			// toGoToPlaybackUI is inherited.
			toGoToPlaybackUI();					
		}
	};
	
	/**
	 * 打开video或者图片分辨率的submenu列表
	 */
	private View.OnClickListener mOnResolutionIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// isCaptureMode is refreshed by toUpdateOpModeInfo and toNotifyDeviceInitialOK, so the
			// list matches the last mode the device reported.
			if (isCaptureMode) {
				// 拍照模式
				aoCreateCapSizeList(); // 拍照分辨率
			} else {
				// 视频模式
				aoCreateMovSizeList(); // 视频分辨率
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the non-view helpers are built here; views do not exist until onCreateView.
		super.onCreate(savedInstanceState);
		// the timer's ticks are shown on the main thread
		timerTool = new AoTimerTool(new AoTimerTool.IAoTimerCallback() {
			@Override
			public void onTimerChanged(final long curSecondNum, final long timerId) {
				mMsgHandler.post(new Runnable() {
					@Override
					public void run() {
						toNotifyTimeUpdate((int) curSecondNum);
					}
				});
			}
		});
		// thumbnails reach this fragment through toHandleThumbnail; its own tool only needs cancelling
		downLoadTool = new AoAsyncDownLoadTool(null);
		// A shared instance; this fragment only reads display orders from it.
		aoSortTool = AoSortTool.getInstance();
	}
	
	/**
	 * create view on this fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.aolv_frg_lvosdui, container, false);

		//MARK:-> Init UI Object
		rlLvOsdRootContainer = (RelativeLayout) view.findViewById(R.id.rlLvOsdRootContainer);
		
		// MARK:-> init status icon
		imgStartCaptureIcon = (ImageView) view.findViewById(R.id.imgStartCaptureIcon);
		imgStartRecordIcon = (ImageView) view.findViewById(R.id.imgStartRecordIcon);
		imgStopRecordIcon = (ImageView) view.findViewById(R.id.imgStopRecordIcon);
		imgRecIcon = (ImageView) view.findViewById(R.id.imgRecIcon);
		imgLoopRecIcon = (ImageView) view.findViewById(R.id.imgLoopRecIcon);
		imgPIVIcon = (ImageView) view.findViewById(R.id.imgPIVIcon);
		imgHideAllIcon = (ImageView) view.findViewById(R.id.imgHideAllIcon);
		imgOpModeIcon = (ImageView) view.findViewById(R.id.imgOpModeIcon);
		imgResolutionIcon = (ImageView) view.findViewById(R.id.imgResolutionIcon);
		imgExpandModeIcon = (ImageView) view.findViewById(R.id.imgExpandModeIcon);
		imgWifiOffIcon = (ImageView) view.findViewById(R.id.imgWifiOffIcon);
		imgCamModeIcon = (ImageView) view.findViewById(R.id.imgCamModeIcon);
		flPlaybackGP = (FrameLayout) view.findViewById(R.id.flPlaybackGP);
		imgThumbnailIcon = (ImageView) view.findViewById(R.id.imgThumbnailIcon);
		imgPlaybackIcon = (ImageView) view.findViewById(R.id.imgPlaybackIcon);
		imgBatteryIcon = (ImageView) view.findViewById(R.id.imgBatteryIcon);
		txtCapNumberUI = (TextView) view.findViewById(R.id.txtCapNumberUI);
		txtRemainingRecordTimeUI = (TextView) view.findViewById(R.id.txtRemainingRecordTimeUI);
		imgState1Icon = (ImageView) view.findViewById(R.id.imgState1Icon);
		imgState2Icon = (ImageView) view.findViewById(R.id.imgState2Icon);
		imgState3Icon = (ImageView) view.findViewById(R.id.imgState3Icon);
		imgISOorFPSIcon = (ImageView) view.findViewById(R.id.imgISOorFPSIcon);
		imgTimeOrMDIcon = (ImageView) view.findViewById(R.id.imgTimeOrMDIcon);
		txtRecordTimeUI = (TextView) view.findViewById(R.id.txtRecordTimeUI);
		txtTLMovFileTimeContent = (TextView) view.findViewById(R.id.txtTLMovFileTimeContent);
		// Starts GONE. Only aoInRecordingUI in opmode 15 makes it visible, and aoOutRecordingUI
		// sets it back to GONE.
		txtTLMovFileTimeContent.setVisibility(View.GONE);
		
		// MARK:-> init functional submenu views
		rlFuncSubMenuGPContainer = (RelativeLayout) view.findViewById(R.id.rlFuncSubMenuGPContainer);
		scvFuncSubMenuOwner1 = (AoSyncScrollView) view.findViewById(R.id.scvFuncSubMenuOwner1);
		llFuncSubMenuContainer1 = (LinearLayout) view.findViewById(R.id.llFuncSubMenuContainer1);
		scvFuncSubMenuOwner2 = (AoSyncScrollView) view.findViewById(R.id.scvFuncSubMenuOwner2);
		llFuncSubMenuContainer2 = (LinearLayout) view.findViewById(R.id.llFuncSubMenuContainer2);
		imgFuncSubMenuArrowPrvUp = (ImageView) view.findViewById(R.id.imgFuncSubMenuArrowPrvUp);
		imgFuncSubMenuArrowNextDown = (ImageView) view.findViewById(R.id.imgFuncSubMenuArrowNextDown);
		imgFuncSubMenuBG = (ImageView) view.findViewById(R.id.imgFuncSubMenuBG);
		
		// MARK:-> init slide menu related views
		rlAllSlideSubMenuGP = (RelativeLayout) view.findViewById(R.id.rlAllSlideSubMenuGP);
		imgCloseSlideMenuIcon = (ImageView) view.findViewById(R.id.imgCloseSlideMenuIcon);
		llSlideMenuItemTxtGP = (LinearLayout) view.findViewById(R.id.llSlideMenuItemTxtGP);
		txtSlideMenuWBTitle = (TextView) view.findViewById(R.id.txtSlideMenuWBTitle);
		txtSlideMenuEVTitle = (TextView) view.findViewById(R.id.txtSlideMenuEVTitle);
		txtSlideMenuSelfTimeTitle = (TextView) view.findViewById(R.id.txtSlideMenuSelfTimeTitle);
		txtSlideMenuVRViewModeTitle = (TextView) view.findViewById(R.id.txtSlideMenuVRViewModeTitle);
		txtSlideMenuRoundViewModeTitle = (TextView) view.findViewById(R.id.txtSlideMenuRoundViewModeTitle);
		txtSlideMenuFOVTitle = (TextView) view.findViewById(R.id.txtSlideMenuFOVTitle);
		rlSlideMenuGP = (RelativeLayout) view.findViewById(R.id.rlSlideMenuGP);
		rlSlideMenuTriggerBar = (RelativeLayout) view.findViewById(R.id.rlSlideMenuTriggerBar);
		imgOpenFuncMenuIcon = (ImageView) view.findViewById(R.id.imgOpenFuncMenuIcon);
		llSlideMenuItemIconGP = (LinearLayout) view.findViewById(R.id.llSlideMenuItemIconGP);
		imgSlideMenuWBIcon = (ImageView) view.findViewById(R.id.imgSlideMenuWBIcon);
		imgSlideMenuEVIcon = (ImageView) view.findViewById(R.id.imgSlideMenuEVIcon);
		imgSlideMenuSelfTimeIcon = (ImageView) view.findViewById(R.id.imgSlideMenuSelfTimeIcon);
		imgSlideMenuVRViewModeIcon = (ImageView) view.findViewById(R.id.imgSlideMenuVRViewModeIcon);
		imgSlideMenuRoundViewModeIcon = (ImageView) view.findViewById(R.id.imgSlideMenuRoundViewModeIcon);
		imgSlideMenuFOVIcon = (ImageView) view.findViewById(R.id.imgSlideMenuFOVIcon);
		
		// MARK:-> init WB EV Selftime FPS FOV views
		rlSlideFuncSubMenuListGP = (RelativeLayout) view.findViewById(R.id.rlSlideFuncSubMenuListGP);
		imgSlideFuncSubMenuBG = (ImageView) view.findViewById(R.id.imgSlideFuncSubMenuBG);
		scvSlideFuncSubMenuListGP_V = (ScrollView) view.findViewById(R.id.scvSlideFuncSubMenuListGP_V);
		llSlideFuncSubMenuListContainer_V = (LinearLayout) view.findViewById(R.id.llSlideFuncSubMenuListContainer_V);
		scvSlideFuncSubMenuListGP_H = (HorizontalScrollView) view.findViewById(R.id.scvSlideFuncSubMenuListGP_H);
		llSlideFuncSubMenuListContainer_H = (LinearLayout) view.findViewById(R.id.llSlideFuncSubMenuListContainer_H);
		
		imgSlideFuncSubMenuArrowPrvUp = (ImageView) view.findViewById(R.id.imgSlideFuncSubMenuArrowPrvUp);
		imgSlideFuncSubMenuArrowNextDown = (ImageView) view.findViewById(R.id.imgSlideFuncSubMenuArrowNextDown);
		
		// MARK:-> init EV views
		rlSlideFuncEVSubMenuListGP = (RelativeLayout) view.findViewById(R.id.rlSlideFuncEVSubMenuListGP);
		rlSlideFuncEVMenuListBarGP = (RelativeLayout) view.findViewById(R.id.rlSlideFuncEVMenuListBarGP);
		imgEVControlBar = (ImageView) view.findViewById(R.id.imgEVControlBar);
		imgEVControlBall = (ImageView) view.findViewById(R.id.imgEVControlBall);
		txtCurEVValue = (TextView) view.findViewById(R.id.txtCurEVValue);
		rlSlideFuncEVMaxMinIconGP = (RelativeLayout) view.findViewById(R.id.rlSlideFuncEVMaxMinIconGP);
		
		// MARK:-> init no-sd card icon
		imgNoSDCardIcon = (ImageView) view.findViewById(R.id.imgNoSDCardIcon);
		
		// MARK:-> init rec ani icon
		imgSelftCapAni = (ImageView) view.findViewById(R.id.imgSelftCapAni);
		
		
		// MARK:-> hide all views
		rlFuncSubMenuGPContainer.setVisibility(View.INVISIBLE);
		// These views start hidden, before any device state is known. toUpdateOpModeInfo,
		// aoInRecordingUI and the notification handlers show the right ones once data arrives.
		imgFuncSubMenuArrowPrvUp.setVisibility(View.INVISIBLE);
		imgFuncSubMenuArrowNextDown.setVisibility(View.INVISIBLE);
		imgStartCaptureIcon.setVisibility(View.INVISIBLE);
		imgStopRecordIcon.setVisibility(View.INVISIBLE);
		imgRecIcon.setVisibility(View.INVISIBLE);
		imgLoopRecIcon.setVisibility(View.INVISIBLE);
		txtRecordTimeUI.setVisibility(View.INVISIBLE);
		imgPIVIcon.setVisibility(View.INVISIBLE);
		imgWifiOffIcon.setVisibility(View.INVISIBLE);
		rlAllSlideSubMenuGP.setVisibility(View.INVISIBLE);
		rlSlideFuncSubMenuListGP.setVisibility(View.INVISIBLE);
		rlSlideFuncEVSubMenuListGP.setVisibility(View.INVISIBLE);
		imgNoSDCardIcon.setVisibility(View.GONE);
		imgSelftCapAni.setVisibility(View.GONE);
		
		// MARK:->Init Hide touch event
		rlLvOsdRootContainer.setOnTouchListener(mOnRootContainerTouch);
		
		// MARK:->Init Hide Icons
		imgHideAllIcon.setOnClickListener(mOnHideAllIconClick);
		
		// MARK:->Init Camera action
		imgStartCaptureIcon.setOnTouchListener(mOnStartCameraActionTouch);
		// Capture and record start share one touch listener, and only one of the two icons is
		// visible in any mode.
		imgStartRecordIcon.setOnTouchListener(mOnStartCameraActionTouch);
		imgStopRecordIcon.setOnClickListener(mOnStopRecordIconClick);
		
		// MARK: Init slide menu scroll listener
		scvFuncSubMenuOwner1.setAoSyncScrollViewListener(aoSyncScrollViewListener);
		// Both submenu columns report scrolls to the same listener, which keeps the other column
		// aligned.
		scvFuncSubMenuOwner2.setAoSyncScrollViewListener(aoSyncScrollViewListener);
		
		// MARK:->Init Operation Icon list
		imgOpModeIcon.setOnClickListener(mOnOpModeIconClick);
		imgExpandModeIcon.setOnClickListener(mOnExpanderModeIconClick);
		imgCamModeIcon.setOnClickListener(mOnCamModeIconClick);
		imgResolutionIcon.setOnClickListener(mOnResolutionIconClick);
		
		// MARK:-> Init playback icon
		imgPlaybackIcon.setOnClickListener(mOnPlaybackIconClick);
		
		// MARK: -> Init slide menu
		rlSlideMenuTriggerBar.setOnTouchListener(mOnSlideMenuGPTouch_1);
		// The open icon gets the tap-aware listener; the trigger bar at 792 only drags.
		imgOpenFuncMenuIcon.setOnTouchListener(mOnSlideMenuGPTouch);
		imgCloseSlideMenuIcon.setOnClickListener(mOnCloseSlideMenuIconClick);
		
		// MARK:-> Init slide menu sub-menu item
		rlAllSlideSubMenuGP.setOnTouchListener(mOnAllSlideSubMenuGPTouch);
		imgSlideMenuWBIcon.setOnClickListener(mSlideMenuItemClick);
		imgSlideMenuEVIcon.setOnClickListener(mSlideMenuItemClick);
		imgSlideMenuSelfTimeIcon.setOnClickListener(mSlideMenuItemClick);
		imgSlideMenuVRViewModeIcon.setOnClickListener(mSlideMenuItemClick);
		imgSlideMenuRoundViewModeIcon.setOnClickListener(mSlideMenuItemClick);
		imgSlideMenuFOVIcon.setOnClickListener(mSlideMenuItemClick);
		
		// MARK:-> function define translate x to hide slide menu
		calculateSlideMenuTranslationOffset();
		// Hidden along X for now, whatever the orientation. onStart recomputes the offsets and
		// re-hides along the right axis once orientation and dimensions are known.
		rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
		rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
		
		// MARK:-> Init Funciton submenu gesture recognizer
		rlSlideFuncEVSubMenuListGP.setOnTouchListener(mOnSlideFuncEVSubMenuListGPTouch);
		
		// MARK: -> Init PIV icons
		imgPIVIcon.setOnClickListener(mOnPIVIconClick);
		
		// MARK: -> Init WIFI icons
		imgWifiOffIcon.setOnClickListener(mOnWifiOffIconClick);
		
		
		// MARK: -> Init memory state UI layout listeners
		txtCapNumberUI.addOnLayoutChangeListener(mMemoryStateUIOnLayoutChange);
		// All three memory-state views report through one listener, so lenOfMemoryStateUI follows
		// whichever of them is laid out.
		txtRemainingRecordTimeUI.addOnLayoutChangeListener(mMemoryStateUIOnLayoutChange);
		imgNoSDCardIcon.addOnLayoutChangeListener(mMemoryStateUIOnLayoutChange);
		
		// inflate view
		return view;
	}
	
	/**
	 * destroy resources used by entire lv fragments(include all lv fragment)
	 */
	@Override
	public void onDestroy() {
		// The shared resource instance is released before super.onDestroy, for every live-view
		// fragment (see the javadoc).
		AoLvRes.delInstance();
		super.onDestroy();
	}

	//MARK:-> life cycle
	@Override
	public void onPause() {
		super.onPause();
		
		// The player and the beep timer exist only while the fragment is resumed; onResume
		// rebuilds both.
		if (audioPlayer != null) {
			
			audioPlayer.stop();
			audioPlayer = null;
		}
		
		if (soundPlayTimer != null) {
			
			// Cancelling stops any beep sequence still running, since a TimerTask keeps running on
			// the Timer's own thread after the UI pauses.
			soundPlayTimer.cancel();
			soundPlayTimer = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Relies on mContext, which onStart set just before.
		if (audioPlayer == null) {
			audioPlayer = new AoAudioPlayer(mContext);
		}
		
		if (soundPlayTimer == null) {
			soundPlayTimer = new Timer();
		}
	}
	
	//MARK: -> load resources for some UI
	@Override
	public void onStart() {
		
		// MARK: -> get shared preferences files
		mySharedPreferences = getActivity().getSharedPreferences("ao.sp360vr.sharedpreference.name", Activity.MODE_PRIVATE);
		// Each flag defaults to true when its key was never saved.
		needToShowTimeLapsePhotoDlg = mySharedPreferences.getBoolean("ao.sp360vr.AoLiveView.timelapse.dlg.value", true);
		needToShowMovSize3840x1920ERWarringMsg = mySharedPreferences.getBoolean("ao.sp360vr.AoLiveView.movsize.3840x1920er.warring.dlg.value", true);
		needToShowMovSize1280x640ERWarringMsg = mySharedPreferences.getBoolean("ao.sp360vr.AoLiveView.movsize.1280x640er.warring.dlg.value", true);
		
		super.onStart();
		// InitUI binds m_ibMenu before anything that may show or hide it runs.
		InitUI();
		// The submenu builders and the audio player need this context.
		mContext = getActivity();
		
		// MARK:-> check whether the slide menu is currently open
		boolean isSlideMenuOpen = false;
		// Open or closed is read from the old translation before the offsets are recomputed, since
		// a rotation changes both the offset and the axis.
		if (rlSlideMenuGP.getTranslationX() == 0 && rlSlideMenuGP.getTranslationY() == 0) {
			isSlideMenuOpen = true;
		}
		
		// 1. calculator translation offset
		calculateSlideMenuTranslationOffset();
		
		// 2. relocate ui position
		aoRelocationUIPosition();
		
		// 3. keep a hidden slide menu hidden at the new offset
		if (!isSlideMenuOpen) {
			// A panel that was open stays at (0,0). A closed one is re-hidden on the axis for the
			// current layout, and the other axis is set to 0 so an old offset from the previous
			// orientation does not remain.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet) {
				// phone portrait 
				rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
				rlSlideMenuGP.setTranslationY(0);
				rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
				rlSlideMenuTriggerBar.setTranslationY(0);
			} else {
				// phone landscape | tablet portrait | tablet landscape
				rlSlideMenuGP.setTranslationX(0);
				rlSlideMenuGP.setTranslationY(mSlideMenuTranslationOffset);
				rlSlideMenuTriggerBar.setTranslationX(0);
				rlSlideMenuTriggerBar.setTranslationY(mSlideMenuTriggerBarTransOffset);
			}
		}
		
		// MARK:-> check Device init flow
		boolean isInitFlowOk = mCallback.toSendRequestToActivity(-2147481344, null, null, null).getBoolean("com.ao.pixpro.init.state", false);
		// Bundle.getBoolean with default false means a missing key counts as not ready, and the
		// init flow is skipped.
		if (isInitFlowOk) {
			AoDBug.d(LOG_TAG, "onStart() -> Init flow ok");
			toNotifyDeviceInitialOK();
		}
		
		// MARK: -> set view mode value
		mRoundViewModeSetting = mCallback.toSendRequestToActivity(-2147481337, null, null, null).getInt("com.ao.pixpro.round.view.mode.value");
		// Bundle.getInt without a default returns 0 when the key is missing, so a missing value
		// becomes mode 0.
		mVRViewModeSetting = mCallback.toSendRequestToActivity(-2147481336, null, null, null).getInt("com.ao.pixpro.vr.view.mode.value");
		// The slide-menu icons reflect the settings just read.
		imgSlideMenuRoundViewModeIcon.setImageResource(getRoundViewModeResIdAt(mRoundViewModeSetting));
		imgSlideMenuVRViewModeIcon.setImageResource(getVRViewModeResIdAt(mVRViewModeSetting));
	}

    /**
     * Background animation of the stop-record icon during recording. It is replaced in
     * aoInRecordingUI and stopped in aoOutRecordingUI and onStop.
     */
    AnimationDrawable mStopRecAnimation = null;
    /**
     * True until the first successful opmode switch after each start; onStop sets it again.
     */
    boolean toDownloadLastThumbnail = true;
    AoAsyncDownLoadTool downLoadTool = null;
    AnimationDrawable mSelfTimeAnimation = null;
    /**
     * Set by toNotifySlideMenuState. The memory, battery and state-icon updates all stay quiet
     * while it is true.
     */
    boolean isSlideMenuOpen = false;

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any thumbnail download and re-arms the one-time fetch for the next start.
        downLoadTool.cancelTask();
        toDownloadLastThumbnail = true;
        // Recycles the bitmap now in the thumbnail view, then recycles any held thumbnail too.
        releaseUselessBmp();
        if (tmpKeepThumbnail != null && !tmpKeepThumbnail.isRecycled()) {
            tmpKeepThumbnail.recycle();
        }
        tmpKeepThumbnail = null;

        if (mStopRecAnimation != null) {
            mStopRecAnimation.stop();
            mStopRecAnimation = null;
        }

        if (mNoSDCardAnimation != null) {
            mNoSDCardAnimation.stop();
            mNoSDCardAnimation = null;
        }

        // Clears the countdown flag and stops its animation, so a restart does not resume a stale
        // countdown.
        isInSelfTimeCounting = false;
        if (mSelfTimeAnimation != null) {
            mSelfTimeAnimation.stop();
            mSelfTimeAnimation = null;
        }
        // Removes every pending post, including the auto-close task and queued timer ticks, before
        // the timer itself stops.
        mMsgHandler.removeCallbacksAndMessages(null);
        timerTool.stopTimer();
    }

    private void aoResetFuncSetState() {
        // The pending auto-close is removed first, so it cannot fire again after this manual
        // reset.
        mMsgHandler.removeCallbacks(mResetFuncSetStateTask);
        FUNCSET_STATE curState = getCurFuncSetState();
        // Each state maps to the same close code its own selection listener sends. NONE and any
        // unlisted state send nothing.
        switch (curState) {
            case WB:
                mCallback.toSendRequestToActivity(-2147483383,null,null,null);
                break;
            case EV:
                mCallback.toSendRequestToActivity(-2147483381,null,null,null);
                break;
            case FOV:
                mCallback.toSendRequestToActivity(-2147483371,null,null,null);
                break;
            case LENSMODE:
                mCallback.toSendRequestToActivity(-2147483373,null,null,null);
                break;
            case UNFOLDMODE:
                mCallback.toSendRequestToActivity(-2147483389,null,null,null);
                break;
            case CAPSIZE:
                mCallback.toSendRequestToActivity(-2147483387,null,null,null);
                break;
            case MOVSIZE:
                mCallback.toSendRequestToActivity(-2147483385,null,null,null);
                break;
            case SELFCAP:
                mCallback.toSendRequestToActivity(-2147483379,null,null,null);
                break;
            case ROUND_VIEW_MODE:
                mCallback.toSendRequestToActivity(-2147483377,null,null,null);
                break;
            case VR_VIEW_MODE:
                mCallback.toSendRequestToActivity(-2147483375,null,null,null);
                break;
            case OPMODE:
                mCallback.toSendRequestToActivity(-2147483391,null,null,null);
                break;
            default:
                break;
        }
    }

    private void aoCheckStorageTypeState() {
        // State 8 equal to 0 takes the path that shows the capture or time counter. Any other
        // value shows the animated no-SD icon instead.
        if (getStateInfoAt(8) == 0) {
            imgNoSDCardIcon.setVisibility(View.GONE);
            // touUpdateMemoryCapacity may leave the counters alone when an overlay is active.
            touUpdateMemoryCapacity();
            if (mNoSDCardAnimation != null) {
                mNoSDCardAnimation.stop();
                mNoSDCardAnimation = null;
            }
        }else{
            imgNoSDCardIcon.setVisibility(View.VISIBLE);
            txtCapNumberUI.setVisibility(View.GONE);
            txtRemainingRecordTimeUI.setVisibility(View.GONE);
            // The icon's background is cast to AnimationDrawable, so the layout must give it an
            // animation-list background.
            mNoSDCardAnimation = (AnimationDrawable) imgNoSDCardIcon.getBackground();
            if (mNoSDCardAnimation != null) {
                mNoSDCardAnimation.start();
            }
        }
    }

    private void aoUpdateBatteryState() {
        int adaptarState = getStateInfoAt(4);
        // Adapter state 0 chooses the icon from battery level state 3. Levels 0 to 2 also mark the
        // battery as low.
        if (adaptarState == 0) {
            int batteryCapacityState = getStateInfoAt(3);
            switch (batteryCapacityState) {
                case 0:
                    isLowLevelBattery = true;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_empty);
                    break;
                case 1:
                    isLowLevelBattery = true;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_less0_25);
                    break;
                case 2:
                    isLowLevelBattery = true;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_mid50_25);
                    break;
                case 3:
                    isLowLevelBattery = false;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_mid75_50);
                    break;
                default:
                    isLowLevelBattery = false;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_full75);
                    break;
            }
        }else{
            // Adapter states 1 to 3 choose charging icons and clear the low flag. Any other
            // nonzero value leaves both the icon and the flag as they were.
            switch (adaptarState) {
                case 1:
                    isLowLevelBattery = false;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_charging);
                    break;
                case 2:
                    isLowLevelBattery = false;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_charging100);
                    break;
                case 3:
                    isLowLevelBattery = false;
                    imgBatteryIcon.setImageResource(R.mipmap.dv139_lv_battery_usbadapter);
                    break;
            }
        }
        // Visibility is re-evaluated every time, because the low flag may have just changed.
        toCheckBatteryIconVisibleState();
    }

    private void touUpdateMemoryCapacity() {
        // The counters stay untouched while the OSD is hidden, a countdown runs, the slide menu is
        // open, a recording runs or a submenu is open.
        if (isHideOSD || isInSelfTimeCounting || isSlideMenuOpen || isInRecording || getCurFuncSetState() != FUNCSET_STATE.NONE) return;
        if (isCaptureMode) {
            txtCapNumberUI.setVisibility(View.VISIBLE);
            txtRemainingRecordTimeUI.setVisibility(View.GONE);
        } else {
            txtCapNumberUI.setVisibility(View.GONE);
            txtRemainingRecordTimeUI.setVisibility(View.VISIBLE);
        }
    }

    private void toCheckBatteryIconVisibleState(){
        // Three rules, later ones winning. A hidden OSD hides the icon, a low battery shows it
        // again, and any active overlay hides it regardless. Example: OSD hidden, battery low, no
        // overlay: the icon is visible.
        if (isHideOSD) imgBatteryIcon.setVisibility(View.INVISIBLE);
        else imgBatteryIcon.setVisibility(View.VISIBLE);

        if (isLowLevelBattery) imgBatteryIcon.setVisibility(View.VISIBLE);

        if (getCurFuncSetState() != FUNCSET_STATE.NONE || isSlideMenuOpen || isInRecording || isInSelfTimeCounting) {
            imgBatteryIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void aoUpdateEVBallPosAndDescription(int index) {
        if (index < 0 || index >= tmpEVItemList.length) {
            AoDBug.throwError("aoUpdateEVBallPosAndDescription can't find "+ index +" in ev list.");
        }

        // The value text is set first, then the ball and the text get the same translation.
        txtCurEVValue.setText(myRes.getEVStrIDAt(tmpEVItemList[index]));

        float newBallTransY = 0.0f;
        if (oneStepOffset != 0f) {
            // Index 0 sits at +max, the bottom of the travel. Example: max 128 px with 5 values
            // gives a step of 64 px, so index 0 is at +128, index 2 at 0 and index 4 at -128.
            newBallTransY = maxEVBallTranslation - index * oneStepOffset;
        }
        imgEVControlBall.setTranslationY(newBallTransY);
        txtCurEVValue.setTranslationY(newBallTransY);
    }

    private void toChangeEv(int postion) {
        int newValue = tmpEVItemList[postion];
        // Equal to the current parameter 1: nothing is sent and no loading UI is requested.
        if (getParaValueAt(1) == newValue) return;
        AoDBug.d(LOG_TAG,"toChangeEv with value : "+newValue);
        toRequestShowLoadingUI(1);
        Bundle options = new Bundle();
        options.putInt("com.ao.pixpro.para.update.id",1);
        options.putInt("com.ao.pixpro.para.update.new.value",newValue);
        mCallback.toSendRequestToActivity(-2147483599,options, null, null);
    }

    private void aoCreateWBItemList() {
        ItemListGP wbItemListGp = toGetParaItemListAt(7);
        if (wbItemListGp == null) AoDBug.throwError("aoCreateWBItemList  with null list");
        // Buttons follow AoSortTool's WB order, and the current value 7 is highlighted.
        aoCreateFuncSubMenu2(getParaValueAt(7),aoSortTool.getWBListDisplayOrder(wbItemListGp.availableList),
                FUNCSET_STATE.WB, mToChangeWBIconClick);
        mCallback.toSendRequestToActivity(-2147483384,null, null, null);
    }

    private void aoCreateEVItemList() {
        ItemListGP evItemListGp = toGetParaItemListAt(1);
        if (evItemListGp == null) AoDBug.throwError("aoCreateEVItemList  with null list");
        // The travel spans from -max to +max, so the full length is twice the max. n values divide
        // it into n-1 gaps.
        float fullTrans = maxEVBallTranslation * 2;
        int evListCnt = evItemListGp.availableList.length;
        if (evListCnt == 1) oneStepOffset = 0f;
        else oneStepOffset = fullTrans / (evListCnt - 1);
        tmpEVItemList = new int[evListCnt];
        // Copied, so later changes to the item list cannot shift the slider's index-to-value
        // mapping while it is shown.
        System.arraycopy(evItemListGp.availableList,0,tmpEVItemList,0,evListCnt);

        int tmpValue = getParaValueAt(1);
        // Starts at -1. It stays -1 when the current value is not in the list, and that is
        // reported as an error.
        curEVValueIdx = -1;
        for (int idx = 0; idx < tmpEVItemList.length; idx++) {
            if (tmpEVItemList[idx] == tmpValue) {
                curEVValueIdx = idx;
                break;
            }
        }
        if (curEVValueIdx == -1) {
            AoDBug.throwError("aoCreateEVItemList can't find "+ tmpValue +" in ev item list.");
        }

        // The ball is placed before the open request, so it appears already at the current value.
        aoUpdateEVBallPosAndDescription(curEVValueIdx);
        mCallback.toSendRequestToActivity(-2147483382,null, null, null);
    }

    private void aoCreateSelfCapItemList() {
        ItemListGP selfCapItemListGp = toGetParaItemListAt(16);
        if (selfCapItemListGp == null) AoDBug.throwError("aoCreateSelfCapItemList  with null list");
        aoCreateFuncSubMenu2(getParaValueAt(16),selfCapItemListGp.availableList,FUNCSET_STATE.SELFCAP, mToChangeSelfCapIconClick);
        mCallback.toSendRequestToActivity(-2147483380,null, null, null);
    }

    private void aoCreateRoundViewModeList() {
        // A fixed order of the four round view modes. getRoundViewModeResIdAt maps 2, 3, 0 and 1
        // to the front, back, up and down icons.
        int[] roundViewMode =new int[] {2, 3, 0, 1};
        aoCreateFuncSubMenu2(mRoundViewModeSetting,roundViewMode,FUNCSET_STATE.ROUND_VIEW_MODE, mToChangeRoundViewModeIconClick);
        mCallback.toSendRequestToActivity(-2147483378,null, null, null);
    }

    private void aoCreateVRViewModeList() {
        int[] vrViewMode;
        // The list shrinks to {2, 3} for capture size 28 or 29 in capture mode, or for movie size
        // 50, 52 or 53 in video mode. Otherwise all four VR modes are offered.
        if (isCaptureMode) {
            int tmpValue = getParaValueAt(9);
            if (tmpValue == 28 || tmpValue == 29) {
                vrViewMode = new int[]{2, 3};
            } else {
                vrViewMode = new int[]{2, 3, 1, 0};
            }
        }else{
            int tmpValue = getParaValueAt(10);
            if (tmpValue == 50 || tmpValue == 52 ||tmpValue == 53) {
                vrViewMode = new int[]{2, 3};
            } else {
                vrViewMode = new int[]{2, 3, 1, 0};
            }
        }
        aoCreateFuncSubMenu2(mVRViewModeSetting,vrViewMode,FUNCSET_STATE.VR_VIEW_MODE, mToChangeVRViewModeIconClick);
        mCallback.toSendRequestToActivity(-2147483376,null, null, null);
    }

    private void aoCreateFOVList() {
        ItemListGP fovItemListGp = toGetParaItemListAt(12);
        if (fovItemListGp == null) AoDBug.throwError("aoCreateFOVList  with null list");
        aoCreateFuncSubMenu2(getParaValueAt(12),fovItemListGp.availableList,FUNCSET_STATE.FOV, mToChangeFOVIconClick);
        mCallback.toSendRequestToActivity(-2147483372,null, null, null);
    }

    private void calculateSlideMenuTranslationOffset(){
        int orientation = getResources().getConfiguration().orientation;
        // Phone portrait slides along X and uses the screen width; everything else slides along Y
        // and uses the height.
        if(orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet) {
            float halfSreenWidth = (float) getResources().getDisplayMetrics().widthPixels;
            float allSubMenuHeight = (float) getPixel(R.dimen.dv139_lv_openmenu_size);
            // Example: width 1080 px and an open-menu size of 120 px give (1080+120)/2 = 600 px
            // for the panel. With a 6dp strip of 18 px the trigger bar gets (1080-18)/2 = 531 px.
            mSlideMenuTranslationOffset = (halfSreenWidth + allSubMenuHeight) / 2;
            mSlideMenuTriggerBarTransOffset = (halfSreenWidth - (float) getPixel(R.dimen.size_6dp)) / 2;
        }else{
            float halfSreenHeight = (float) getResources().getDisplayMetrics().heightPixels;
            float allSubMenuHeight = (float) getPixel(R.dimen.dv139_lv_openmenu_size);
            mSlideMenuTranslationOffset = (halfSreenHeight + allSubMenuHeight) / 2;
            mSlideMenuTriggerBarTransOffset = (halfSreenHeight - (float) getPixel(R.dimen.size_6dp)) / 2;
        }
        AoDBug.d(LOG_TAG,"mSlideMenuTriggerBarTransOffset : "+mSlideMenuTriggerBarTransOffset);
        AoDBug.d(LOG_TAG,"mSlideMenuTranslationOffset : "+ mSlideMenuTranslationOffset);
    }

    protected void aoChangeSlideMenuPosition(float deltaX,float deltaY) {
        boolean autoHideAllUI = false;
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet) {
            // The panel is clamped between -offset (closed) and 0 (open). In between, the trigger
            // bar moves to the same translation as the panel.
            float newTransX = rlSlideMenuGP.getTranslationX() + deltaX;
            if (newTransX >= 0f) {
                rlSlideMenuGP.setTranslationX(0f);
                rlSlideMenuTriggerBar.setTranslationX(0f);
            }else if (newTransX <= -mSlideMenuTranslationOffset) {
                rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
                // At the closed end the trigger bar takes its own smaller offset, not the panel's.
                rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
            }else{
                rlSlideMenuGP.setTranslationX(newTransX);
                rlSlideMenuTriggerBar.setTranslationX(newTransX);
            }
            float absTransX = -rlSlideMenuGP.getTranslationX();
            // Within half the offset of fully open, the main UI is hidden. Example: offset 600 and
            // translation -250 give 250 ≤ 300, so everything hides.
            if (absTransX <= mSlideMenuTranslationOffset / 2) autoHideAllUI = true;
        }else {
            float newTransY = rlSlideMenuGP.getTranslationY() + deltaY;
            // Off phone portrait the panel is clamped between 0 (open) and +offset (closed), and
            // the same halfway rule applies.
            if (newTransY <= 0f) {
                rlSlideMenuGP.setTranslationY(0f);
                rlSlideMenuTriggerBar.setTranslationY(0f);
            } else if (newTransY >= mSlideMenuTranslationOffset) {
                rlSlideMenuGP.setTranslationY(mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationY(mSlideMenuTriggerBarTransOffset);
            } else {
                rlSlideMenuGP.setTranslationY(newTransY);
                rlSlideMenuTriggerBar.setTranslationY(newTransY);
            }
            float absTransY = rlSlideMenuGP.getTranslationY();
            if (absTransY <= mSlideMenuTranslationOffset / 2) autoHideAllUI = true;
        }

        if (autoHideAllUI) aoHideAllUI();
        else{
            // The restore path shows the buttons the open panel had hidden, and the remaining
            // icons follow isHideOSD.
            rlAllSlideSubMenuGP.setVisibility(View.INVISIBLE);
            imgHideAllIcon.setVisibility(View.VISIBLE);
            aoToShowLensModeIcon();
            flPlaybackGP.setVisibility(View.VISIBLE);
            if (isCaptureMode) imgStartCaptureIcon.setVisibility(View.VISIBLE);
            else imgStartRecordIcon.setVisibility(View.VISIBLE);
            if (!isHideOSD) aoShowNormalUI();
            else aoHideNormalUI();
            imgOpenFuncMenuIcon.setVisibility(View.INVISIBLE);
        }
    }

    protected void aoFinalSlideMenuPosition() {
        int orientation = getResources().getConfiguration().orientation;
        float absTransOffset = mSlideMenuTranslationOffset / 2;
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet) {
            // At or beyond the halfway point the panel snaps open, otherwise closed. Example:
            // offset 600 and translation -290 is at least -300, so it opens.
            if (rlSlideMenuGP.getTranslationX() >= -absTransOffset) {
                rlSlideMenuGP.setTranslationX(0f);
                rlSlideMenuTriggerBar.setTranslationX(0f);
            } else {
                rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
            }
        }else{
            // On the Y axis the test is mirrored: a translation at or below half the offset snaps
            // open.
            if (rlSlideMenuGP.getTranslationY() <= absTransOffset) {
                rlSlideMenuGP.setTranslationY(0f);
                rlSlideMenuTriggerBar.setTranslationY(0f);
            } else {
                rlSlideMenuGP.setTranslationY(mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationY(mSlideMenuTriggerBarTransOffset);
            }
        }
    }

    private void aoCreateCamModeList() {
        // Returns quietly when parameter 42 is disabled.
        if (getParaStateAt(42) != 1) return;
        ItemListGP camModeItemListGp = toGetParaItemListAt(42);
        // Swaps entries 1 and 2 in place. Example: [a, b, c] becomes [a, c, b].
        if (camModeItemListGp.availableList.length >= 3) {
            int tmpNormalValue = camModeItemListGp.availableList[1];
            int tmpMacroValue = camModeItemListGp.availableList[2];
            camModeItemListGp.availableList[1] = tmpMacroValue;
            camModeItemListGp.availableList[2] = tmpNormalValue;
        }
        aoCreateFuncSubMenu1(getParaValueAt(42),camModeItemListGp.availableList,FUNCSET_STATE.LENSMODE, mToChangeCamModeIconClick);
        mCallback.toSendRequestToActivity(-2147483374,null, null, null);
    }

    private void aoCreateExpanderModeList() {
        // With parameter 42 at 1 the list is forced to {3, 5}, no matter what the device list
        // holds.
        if (getParaValueAt(42) == 1) {
            ItemListGP expanderModeItemListGp = new ItemListGP();//force
            expanderModeItemListGp.visibleList = expanderModeItemListGp.availableList = new int[]{3, 5};
            aoCreateFuncSubMenu1(getParaValueAt(26),expanderModeItemListGp.availableList, FUNCSET_STATE.UNFOLDMODE, mToChangeExpanderModeIconClick);
        }else{
            ItemListGP expanderModeItemListGp = toGetParaItemListAt(26);
            if (expanderModeItemListGp == null) AoDBug.throwError("aoCreateExpanderModeList get ExpanderMode with null list");
            // Moves entry 3 to position 1 and shifts entries 1 and 2 down by one. Example: [a, b,
            // c, d] becomes [a, d, b, c]. Lists shorter than 4 keep their order.
            if (expanderModeItemListGp.availableList.length >= 4) {
                int firstValue = expanderModeItemListGp.availableList[1];
                int secondValue = expanderModeItemListGp.availableList[2];
                int fisrtSubValue = expanderModeItemListGp.availableList[3];
                expanderModeItemListGp.availableList[1] = fisrtSubValue;
                expanderModeItemListGp.availableList[2] = firstValue;
                expanderModeItemListGp.availableList[3] = secondValue;
            }
            aoCreateFuncSubMenu1(getParaValueAt(26),expanderModeItemListGp.availableList, FUNCSET_STATE.UNFOLDMODE, mToChangeExpanderModeIconClick);
        }
        mCallback.toSendRequestToActivity(-2147483390,null, null, null);
    }

    private void aoCreateCapSizeList() {
        ItemListGP capSizeItemListGp = toGetParaItemListAt(9);
        if (capSizeItemListGp == null) AoDBug.throwError("aoCreateCapSizeList  with null list");
        // Buttons follow AoSortTool's capture-size order, and the current parameter 9 value is
        // highlighted.
        aoCreateFuncSubMenu1(getParaValueAt(9),aoSortTool.getCapSizeListDisplayOrder(capSizeItemListGp.availableList), FUNCSET_STATE.CAPSIZE, mToChangeCapSizeIconClick);
        mCallback.toSendRequestToActivity(-2147483388,null, null, null);
    }


    private void aoCreateMovSizeList() {
        ItemListGP movSizeGP = toGetParaItemListAt(10);
        if(movSizeGP == null){
            AoDBug.throwError("aoCreateMovSizeList  with null list");
        }
        int mCurMovSize = getParaValueAt(10);
        // ============================
        // The display order
        // ============================
        int displayOrder[] = aoSortTool.getMovSizeDisplayOrder(movSizeGP.availableList);
        aoCreateFuncSubMenu1(mCurMovSize,displayOrder, FUNCSET_STATE.MOVSIZE,mToChangeMovSizeIconClick);
        mCallback.toSendRequestToActivity(-2147483386,null,null,null);
    }

    /**
     * Pixels the list can scroll beyond its visible window. Both submenu builders overwrite it,
     * and it returns to 0 when a submenu closes. At 0 or below, no down arrow is shown.
     */
    int mFuncSubMenuMaxOffset = 0;


    private void frgDoRecordAction() {
        // Nothing is sent unless state 8 is 0; otherwise a one-button dialog is shown.
        if (getStateInfoAt(8) == 0) {
            toRequestShowLoadingUI(1);
            // During a countdown this sends the same code the back-key handler uses to stop a
            // record countdown.
            if(isInSelfTimeCounting){
                mCallback.toSendRequestToActivity(-2147483642,null,null,null);
            }else {
                mCallback.toSendRequestToActivity(-2147483643,null,null,null);
            }

        } else {
            toShowOneBtnDialog("","No SD Card","OK");
        }
    }



    private void frgDoCaptureAction()
    {
        // In opmode 18 the shutter runs the record flow instead.
        if(mCurOpMode == 18){// this mode is driven by the record action
            frgDoRecordAction();
            return;
        }
        if (getStateInfoAt(8) == 0) {
            toRequestShowLoadingUI(1);
            if(isInSelfTimeCounting){
                mCallback.toSendRequestToActivity(-2147483645,null,null,null);
            }else {
                // Opmodes 11 and 12 without a self-timer play the start sound right away. For
                // every other mode it plays in toNotifyStartCaptureEnd on success, which leaves
                // out 11 and 12, so no mode plays it twice.
                mCallback.toSendRequestToActivity(Integer.MIN_VALUE,null,null,null);
                if(!isSelfTimeOpen && (mCurOpMode == 12 || mCurOpMode == 11) ) {
                    playCaptureStartSound(Integer.MIN_VALUE, mCurOpMode);
                }
            }
        } else {
            toShowOneBtnDialog("","No SD Card","OK");
        }

    }

    private void aoUpdateFuncMenuUpDownIcon(int mOffsetIndex){
        imgFuncSubMenuArrowPrvUp.setVisibility(View.VISIBLE);
        imgFuncSubMenuArrowNextDown.setVisibility(View.VISIBLE);
        // At offset 0 only the up arrow hides, at the maximum only the down arrow. When the
        // maximum is 0, offset 0 takes the first branch and the down arrow stays visible.
        if(mOffsetIndex == 0){
            imgFuncSubMenuArrowPrvUp.setVisibility(View.INVISIBLE);
        }else if(mOffsetIndex == mFuncSubMenuMaxOffset){
            imgFuncSubMenuArrowNextDown.setVisibility(View.INVISIBLE);
        }
    }

    private void aoInRecordingUI() {
        // The flag is set first, so toCheckBatteryIconVisibleState further down already hides the
        // battery.
        isInRecording = true;
        imgStopRecordIcon.setVisibility(View.VISIBLE);
        imgRecIcon.setVisibility(View.VISIBLE);
        txtRecordTimeUI.setVisibility(View.VISIBLE);
        if(mCurOpMode == 14){
            imgLoopRecIcon.setVisibility(View.VISIBLE);
        }
        imgWifiOffIcon.setVisibility(View.VISIBLE);

        imgHideAllIcon.setVisibility(View.INVISIBLE);
        imgOpModeIcon.setVisibility(View.INVISIBLE);
        imgResolutionIcon.setVisibility(View.INVISIBLE);
        imgExpandModeIcon.setVisibility(View.INVISIBLE);
        m_ibMenu.setVisibility(View.INVISIBLE);
        imgISOorFPSIcon.setVisibility(View.INVISIBLE);
        imgTimeOrMDIcon.setVisibility(View.INVISIBLE);
        imgCamModeIcon.setVisibility(View.INVISIBLE);
        imgStartRecordIcon.setVisibility(View.INVISIBLE);
        imgStartCaptureIcon.setVisibility(View.INVISIBLE);

        if (isCaptureMode) {
            txtCapNumberUI.setVisibility(View.INVISIBLE);
        }else {
            txtRemainingRecordTimeUI.setVisibility(View.INVISIBLE);
        }
        flPlaybackGP.setVisibility(View.INVISIBLE);


        imgOpenFuncMenuIcon.setVisibility(View.INVISIBLE);

        rlSlideMenuGP.setVisibility(View.INVISIBLE);
        rlSlideMenuTriggerBar.setVisibility(View.INVISIBLE);
        toCheckBatteryIconVisibleState();
        imgState1Icon.setVisibility(View.INVISIBLE);
        imgState2Icon.setVisibility(View.INVISIBLE);
        imgState3Icon.setVisibility(View.INVISIBLE);
        imgSelftCapAni.setVisibility(View.GONE);



        // In Java the default label may come first; opmodes 15 and 18 replace the default
        // animation and time box. Opmode 15 also shows the time-lapse file time reset to zero, and
        // opmode 18 hides the REC icon and uses the green time box.
        switch(mCurOpMode){
            default:
                imgStopRecordIcon.setBackground(getResources().getDrawable(R.drawable.dv139_lv_ani_recording));
                txtRecordTimeUI.setBackground(getResources().getDrawable(R.mipmap.dv139_lv_rec_timebox));
                break;
            case 15:
                imgStopRecordIcon.setBackground(getResources().getDrawable(R.drawable.dv139_lv_ani_tl_mov_rec));
                txtTLMovFileTimeContent.setVisibility(View.VISIBLE);
                txtTLMovFileTimeContent.setText(formatTimeToString(0));
                txtRecordTimeUI.setBackground(getResources().getDrawable(R.mipmap.dv139_lv_rec_timebox));
                break;
            case 18:
                imgRecIcon.setVisibility(View.GONE);
                imgStopRecordIcon.setBackground(getResources().getDrawable(R.drawable.dv139_lv_ani_tl_photo_rec));
                txtRecordTimeUI.setBackground(getResources().getDrawable(R.mipmap.dv139_lv_rec_timebox_green));
                break;
        }
        aoCheckNoLvStreamInfo();

        // Read after the background was replaced above, so the animation started is the one for
        // the current mode.
        mStopRecAnimation = (AnimationDrawable)imgStopRecordIcon.getBackground();
        if(mStopRecAnimation!=null){
            mStopRecAnimation.start();
        }

    }


    private void aoOutRecordingUI() {
        // Cleared before the battery check and the show-or-hide call below, so those see recording
        // as finished.
        isInRecording = false;
        imgStopRecordIcon.setVisibility(View.INVISIBLE);
        imgRecIcon.setVisibility(View.INVISIBLE);
        imgLoopRecIcon.setVisibility(View.INVISIBLE);
        txtRecordTimeUI.setVisibility(View.INVISIBLE);
        imgPIVIcon.setVisibility(View.INVISIBLE);
        imgWifiOffIcon.setVisibility(View.INVISIBLE);



        String.format(Locale.US,"",String.valueOf(0));
        txtTLMovFileTimeContent.setVisibility(View.GONE);
        txtTLMovFileTimeContent.setText(formatTimeToString(0));
        if(mStopRecAnimation!=null){
            mStopRecAnimation.stop();
        }
        mStopRecAnimation = null;

        imgHideAllIcon.setVisibility(View.VISIBLE);
        aoToShowLensModeIcon();

        // Opmode 18 is started from the shutter icon, so that icon returns instead of the record
        // icon.
        if(mCurOpMode == 18){
            imgStartCaptureIcon.setVisibility(View.VISIBLE);
        }else {
            imgStartRecordIcon.setVisibility(View.VISIBLE);
        }

        flPlaybackGP.setVisibility(View.VISIBLE);

        toCheckBatteryIconVisibleState();


        rlSlideMenuGP.setVisibility(View.VISIBLE);
        rlSlideMenuTriggerBar.setVisibility(View.VISIBLE);

        if(!isHideOSD){
            aoShowNormalUI();
        }else{
            aoHideNormalUI();
        }
    }

    private void InitFragActionListener(Context context){
        // Fails fast with a RuntimeException naming the host when it does not implement the
        // listener.
        if (!(context instanceof STI.OnFragActionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragActionListener");
        }
        mFragAcionListener = (STI.OnFragActionListener) context;
    }

    private void InitUI() {
        // ============================
        //  for menu
        // ============================
        m_ibMenu = (ImageButton) getActivity().findViewById(R.id.iblvosdui_Menu);
        m_ibMenu.setOnClickListener(mOnMenuIconClick);
        // The pressed state comes first because a StateListDrawable uses the first state set that
        // matches; the empty set matches everything.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed},getResources().getDrawable(R.mipmap.commonapp_hove_lv_menu_icon));
        sld.addState(new int[]{},getResources().getDrawable(R.mipmap.commonapp_lv_menu_icon));
        m_ibMenu.setImageDrawable(sld);
        // Color.alpha(0) is 0, a fully transparent color, so only the drawable shows.
        m_ibMenu.setBackgroundColor(Color.alpha(0));

    }

    /*In video mode, movie sizes 50, 52 and 53 have no live view while recording.*/
    private boolean isNoLvInRecordingMovSize(){
        if(!isCaptureMode){
           int curMovSize =  getParaValueAt(10);
           if(curMovSize == 50 || curMovSize == 52 || curMovSize == 53){
               return true;
           }
        }

        return false;
    }

    private void aoShowNormalUI() {

        imgOpModeIcon.setVisibility(View.VISIBLE);
        imgResolutionIcon.setVisibility(View.VISIBLE);

        int curConvertLens = getParaValueAt(42);
        // The expand icon is hidden when parameter 42 is 2, the same rule case 42 of
        // toNotifyParameterUpdate applies.
        if(curConvertLens != 2) {
            imgExpandModeIcon.setVisibility(View.VISIBLE);
        }else{
            imgExpandModeIcon.setVisibility(View.INVISIBLE);
        }

        m_ibMenu.setVisibility(View.VISIBLE);

        // The storage check decides which counter or the no-SD icon appears.
        aoCheckStorageTypeState();


        updateEIS_ColorFilter_WindCut_State();
        updateFPS_TimeLapse_MotionDetect_State();

        // Set visible directly, unlike aoHideNormalUI, which goes through the low-battery rules.
        imgBatteryIcon.setVisibility(View.VISIBLE);
    }


    private void aoHideNormalUI() {

        imgOpModeIcon.setVisibility(View.INVISIBLE);
        imgResolutionIcon.setVisibility(View.INVISIBLE);
        imgExpandModeIcon.setVisibility(View.INVISIBLE);
        m_ibMenu.setVisibility(View.INVISIBLE);
        imgISOorFPSIcon.setVisibility(View.INVISIBLE);
        imgTimeOrMDIcon.setVisibility(View.INVISIBLE);


        if (isCaptureMode) {
            txtCapNumberUI.setVisibility(View.INVISIBLE);
        }else {
            txtRemainingRecordTimeUI.setVisibility(View.INVISIBLE);
        }

        imgState1Icon.setVisibility(View.INVISIBLE);
        imgState2Icon.setVisibility(View.INVISIBLE);
        imgState3Icon.setVisibility(View.INVISIBLE);

        imgOpenFuncMenuIcon.setVisibility(View.INVISIBLE);

        // The battery goes through its rules, so a low battery stays visible while the rest hides.
        toCheckBatteryIconVisibleState();


        // The no-SD animation is stopped along with the icon; aoCheckStorageTypeState restarts it
        // when the normal UI returns.
        if(imgNoSDCardIcon.getVisibility() == View.VISIBLE){
            if(mNoSDCardAnimation!=null){
                mNoSDCardAnimation.stop();
                mNoSDCardAnimation = null;
            }
            imgNoSDCardIcon.setVisibility(View.GONE);
        }
    }

    private void aoHideAllUI() {
        // Adds the action, playback, hide and lens icons on top of everything aoHideNormalUI
        // hides.
        aoHideNormalUI();

        imgHideAllIcon.setVisibility(View.INVISIBLE);
        flPlaybackGP.setVisibility(View.INVISIBLE);
        imgStartCaptureIcon.setVisibility(View.INVISIBLE);
        imgStartRecordIcon.setVisibility(View.INVISIBLE);
        imgCamModeIcon.setVisibility(View.INVISIBLE);
    }


    private void aoHideAllSlideMenuMainIcon(){
        // Only visible icons become INVISIBLE; icons set GONE stay GONE and take no space in the
        // row.
        if(imgSlideMenuWBIcon.getVisibility() == View.VISIBLE){
            imgSlideMenuWBIcon.setVisibility(View.INVISIBLE);
        }
        if(imgSlideMenuEVIcon.getVisibility() == View.VISIBLE){
            imgSlideMenuEVIcon.setVisibility(View.INVISIBLE);
        }
        if(imgSlideMenuSelfTimeIcon.getVisibility() == View.VISIBLE){
            imgSlideMenuSelfTimeIcon.setVisibility(View.INVISIBLE);
        }
        if(imgSlideMenuVRViewModeIcon.getVisibility() == View.VISIBLE){
            imgSlideMenuVRViewModeIcon.setVisibility(View.INVISIBLE);
        }
        if(imgSlideMenuRoundViewModeIcon.getVisibility() == View.VISIBLE){
            imgSlideMenuRoundViewModeIcon.setVisibility(View.INVISIBLE);
        }
        if(imgSlideMenuFOVIcon.getVisibility() == View.VISIBLE){
            imgSlideMenuFOVIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void aoShowAllEnableSlideMenuMainIcon(){
        if(getParaStateAt(7) == 1){
            imgSlideMenuWBIcon.setVisibility(View.VISIBLE);
            txtSlideMenuWBTitle.setVisibility(View.VISIBLE);
        }else{
            imgSlideMenuWBIcon.setVisibility(View.GONE);
            txtSlideMenuWBTitle.setVisibility(View.GONE);
        }

        if(getParaStateAt(1) == 1){
            imgSlideMenuEVIcon.setVisibility(View.VISIBLE);
            txtSlideMenuEVTitle.setVisibility(View.VISIBLE);
        }else {
            imgSlideMenuEVIcon.setVisibility(View.GONE);
            txtSlideMenuEVTitle.setVisibility(View.GONE);
        }

        if(getParaStateAt(16) == 1){
            imgSlideMenuSelfTimeIcon.setVisibility(View.VISIBLE);
            txtSlideMenuSelfTimeTitle.setVisibility(View.VISIBLE);
        }else {
            imgSlideMenuSelfTimeIcon.setVisibility(View.GONE);
            txtSlideMenuSelfTimeTitle.setVisibility(View.GONE);
        }

        // Both view-mode entries are reset to GONE first. Parameter 26 values 9 to 12 show the VR
        // entry, 0 shows neither, and any other value shows the round entry.
        imgSlideMenuVRViewModeIcon.setVisibility(View.GONE);
        txtSlideMenuVRViewModeTitle.setVisibility(View.GONE);
        txtSlideMenuRoundViewModeTitle.setVisibility(View.GONE);
        imgSlideMenuRoundViewModeIcon.setVisibility(View.GONE);
        if(getParaStateAt(26) == 1) {
            int lensMode = getParaValueAt(26);
            switch (lensMode) {
                case 9:
                case 10:
                case 11:
                case 12:
                    txtSlideMenuVRViewModeTitle.setVisibility(View.VISIBLE);
                    imgSlideMenuVRViewModeIcon.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    break;
                default:
                    txtSlideMenuRoundViewModeTitle.setVisibility(View.VISIBLE);
                    imgSlideMenuRoundViewModeIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }

        int curMovSize = getParaValueAt(10);
        // FOV is only offered for these movie sizes
        boolean isEnable = curMovSize == 13 || curMovSize == 14 || curMovSize == 15 || curMovSize == 16
                || curMovSize == 34 || curMovSize == 35 || curMovSize == 36 || curMovSize == 37;
        // The FOV entry needs both a listed movie size and parameter 12 enabled.
        if(isEnable && (getParaStateAt(12) == 1) ){
            txtSlideMenuFOVTitle.setVisibility(View.VISIBLE);
            imgSlideMenuFOVIcon.setVisibility(View.VISIBLE);
        }else {
            txtSlideMenuFOVTitle.setVisibility(View.GONE);
            imgSlideMenuFOVIcon.setVisibility(View.GONE);
        }

    }

    private void aoUpdateStateXIconPosition_Tablet(){



        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_28dp),(int)getPixel(R.dimen.size_34dp));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_28dp),(int)getPixel(R.dimen.size_34dp));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_28dp),(int)getPixel(R.dimen.size_34dp));
        // Tablet layout: the row starts left of the memory UI and the 72dp battery column. Each
        // later icon moves 28dp plus a 4dp gap further left.
        float offsetR = (getPixel(R.dimen.size_54dp)+getPixel(R.dimen.size_24dp))
                +( getPixel(R.dimen.size_072)-getPixel(R.dimen.size_54dp))/2
                +getPixel(R.dimen.size_12dp);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.rightMargin = (int)(lenOfMemoryStateUI+offsetR);
        params1.topMargin = (int)getPixel(R.dimen.size_24dp);

        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.rightMargin = (int)(lenOfMemoryStateUI+offsetR+getPixel(R.dimen.size_28dp)+getPixel(R.dimen.size_4dp));
        params2.topMargin = (int)getPixel(R.dimen.size_24dp);

        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.rightMargin = (int)(lenOfMemoryStateUI+offsetR+((getPixel(R.dimen.size_28dp)+getPixel(R.dimen.size_4dp))*2));
        params3.topMargin = (int)getPixel(R.dimen.size_24dp);

        imgState1Icon.setLayoutParams(params1);
        imgState2Icon.setLayoutParams(params2);
        imgState3Icon.setLayoutParams(params3);
    }

    private void aoUpdateStateXIconPosition(){
        if(isTablet){
            aoUpdateStateXIconPosition_Tablet();
            return;
        }
        int  mOrientation = getResources().getConfiguration().orientation;
        float offsetR = 0.0f;
        float offsetB = 0.0f;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_54dp),(int)getPixel(R.dimen.size_34dp));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_54dp),(int)getPixel(R.dimen.size_34dp));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_54dp),(int)getPixel(R.dimen.size_34dp));
        // Phone portrait stacks the three icons upward from above the bottom controls, 34dp apart,
        // at the right edge. This ignores lenOfMemoryStateUI.
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
            offsetB = (getPixel(R.dimen.size_74dp)-getPixel(R.dimen.size_56dp))/2
                    +getPixel(R.dimen.size_16dp)
                    +getPixel(R.dimen.size_54dp)
                    +getPixel(R.dimen.size_16dp)
                    +getPixel(R.dimen.size_34dp);

            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.rightMargin = (int)getPixel(R.dimen.size_8dp);
            params1.bottomMargin = (int)offsetB;


            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.rightMargin = (int)getPixel(R.dimen.size_8dp);
            params2.bottomMargin = (int)(offsetB+getPixel(R.dimen.size_34dp));

            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.rightMargin = (int)getPixel(R.dimen.size_8dp);
            params3.bottomMargin = (int)(offsetB+(getPixel(R.dimen.size_34dp)*2));

        }else{
            // Phone landscape lays them out left of the memory UI and the capture column, 54dp
            // apart, as in the tablet row.
            offsetR = (getPixel(R.dimen.size_74dp)-getPixel(R.dimen.size_56dp))/2
                    +getPixel(R.dimen.size_16dp)
                    +getPixel(R.dimen.size_56dp)
                    +getPixel(R.dimen.size_8dp);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.rightMargin = (int)(lenOfMemoryStateUI+offsetR);
            params1.topMargin = (int)getPixel(R.dimen.size_4dp);

            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.rightMargin = (int)(lenOfMemoryStateUI+offsetR+getPixel(R.dimen.size_54dp));
            params2.topMargin = (int)getPixel(R.dimen.size_4dp);

            params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.rightMargin = (int)(lenOfMemoryStateUI+offsetR+(getPixel(R.dimen.size_54dp)*2));
            params3.topMargin = (int)getPixel(R.dimen.size_4dp);
        }


        imgState1Icon.setLayoutParams(params1);
        imgState2Icon.setLayoutParams(params2);
        imgState3Icon.setLayoutParams(params3);


    }

	private void aoRelcationUIPosition_Tablet(){

		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;

		AoDBug.i(LOG_TAG, String.format(Locale.US,"[w, h] = [%d, %d]", w, h));

		// Start capture icon
		RelativeLayout.LayoutParams rp_start_capture_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_072),
				(int) getPixel(R.dimen.size_072));
		rp_start_capture_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp_start_capture_p.addRule(RelativeLayout.CENTER_VERTICAL);
		rp_start_capture_p.rightMargin = (int) getPixel(R.dimen.size_24dp);
		// The three action icons share one params object and the same spot; only one of them is
		// visible at a time.
		imgStartCaptureIcon.setLayoutParams(rp_start_capture_p);
		imgStartRecordIcon.setLayoutParams(rp_start_capture_p);
		imgStopRecordIcon.setLayoutParams(rp_start_capture_p);

		int imgID = 0;

		// The hide icon's image shows the action a tap would take next.
		if(isHideOSD){
			imgID = R.mipmap.dv139_lv_display_show_horizontal;
		}
		else {
			imgID = R.mipmap.dv139_lv_display_hide_horizontal;
		}

		imgHideAllIcon.setImageResource(imgID);

		RelativeLayout.LayoutParams rpLeftBottom_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_072),
				(int) getPixel(R.dimen.size_072));
		rpLeftBottom_p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rpLeftBottom_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rpLeftBottom_p.leftMargin = (int) getPixel(R.dimen.size_24dp);
		rpLeftBottom_p.bottomMargin = (int) getPixel(R.dimen.size_24dp);
		imgHideAllIcon.setLayoutParams(rpLeftBottom_p);
		imgWifiOffIcon.setLayoutParams(rpLeftBottom_p);

		RelativeLayout.LayoutParams rpLeftTop_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_072),
				(int) getPixel(R.dimen.size_072));
		rpLeftTop_p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rpLeftTop_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpLeftTop_p.leftMargin = (int) getPixel(R.dimen.size_24dp);
		rpLeftTop_p.topMargin = (int) getPixel(R.dimen.size_24dp);

		// Centre of the free space between the screen edge and the central action button, minus
		// half an icon. Example: h=1600 and size_072=108 px give ((1600-108)/2 - 108)/2 = 319 px.
		float f2_dp = ((h - getPixel(R.dimen.size_072)) / 2.0f
				- getPixel(R.dimen.size_072)) / 2.0f;
		RelativeLayout.LayoutParams rpRightBottom_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_072),
				(int) getPixel(R.dimen.size_072));
		rpRightBottom_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rpRightBottom_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpRightBottom_p.rightMargin = (int) getPixel(R.dimen.size_24dp);
		rpRightBottom_p.bottomMargin = (int) f2_dp;
		imgCamModeIcon.setLayoutParams(rpRightBottom_p);
		imgPIVIcon.setLayoutParams(rpRightBottom_p);

		float bottomOfTxtSpace = (h - getPixel(R.dimen.size_072)) / 2.0f;
		bottomOfTxtSpace = (bottomOfTxtSpace - getPixel(R.dimen.size_20dp)) / 2.0f;
		RelativeLayout.LayoutParams rpOfTxtTLMovFileTime_p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) getPixel(R.dimen.size_20dp));
		rpOfTxtTLMovFileTime_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rpOfTxtTLMovFileTime_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpOfTxtTLMovFileTime_p.rightMargin = (int) getPixel(R.dimen.size_24dp);
		rpOfTxtTLMovFileTime_p.bottomMargin = (int) (bottomOfTxtSpace
				- getPixel(R.dimen.size_20dp) - getPixel(R.dimen.size_4dp));
		txtTLMovFileTimeContent.setLayoutParams(rpOfTxtTLMovFileTime_p);

		RelativeLayout.LayoutParams rpRightTop_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_072),
				(int) getPixel(R.dimen.size_072));
		rpRightTop_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpRightTop_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpRightTop_p.rightMargin = (int) getPixel(R.dimen.size_24dp);
		rpRightTop_p.topMargin = (int) f2_dp;
		flPlaybackGP.setLayoutParams(rpRightTop_p);

		// ---------------- TOP 4 FUNC START
		RelativeLayout.LayoutParams rpRightTopBattery_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_54dp),
				(int) getPixel(R.dimen.size_34dp));
		rpRightTopBattery_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpRightTopBattery_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpRightTopBattery_p.topMargin = (int) (getPixel(R.dimen.size_24dp));
		rpRightTopBattery_p.rightMargin = (int) (getPixel(R.dimen.size_24dp)
				+ (getPixel(R.dimen.size_072) - getPixel(R.dimen.size_54dp)) / 2);
		imgBatteryIcon.setLayoutParams(rpRightTopBattery_p);

		RelativeLayout.LayoutParams rpRightTopText_p = new
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) getPixel(R.dimen.size_34dp));
		rpRightTopText_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpRightTopText_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpRightTopText_p.topMargin = (int) (getPixel(R.dimen.size_24dp));
		rpRightTopText_p.rightMargin = rpRightTopBattery_p.rightMargin
				+ (int) getPixel(R.dimen.size_54dp);
		txtCapNumberUI.setLayoutParams(rpRightTopText_p);
		txtRemainingRecordTimeUI.setLayoutParams(rpRightTopText_p);

		RelativeLayout.LayoutParams rpNoSDCardUI_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_50dp),
				(int) getPixel(R.dimen.size_34dp));
		rpNoSDCardUI_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpNoSDCardUI_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpNoSDCardUI_p.topMargin = (int) (getPixel(R.dimen.size_24dp));
		rpNoSDCardUI_p.rightMargin = rpRightTopBattery_p.rightMargin
				+ (int) getPixel(R.dimen.size_54dp);
		imgNoSDCardIcon.setLayoutParams(rpNoSDCardUI_p);

		// ---------------- TOP 4 FUNC END

		aoReLocationTopFuncPosition_Tablet();
		aoReLocationSlidMenuUIPosition_Tablet();
		aoUpdateStateXIconPosition_Tablet();

		// ---------------- RIGHT BUTTOM 2 FUNC START
		RelativeLayout.LayoutParams rpRightBottomLeftBattery_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_28dp),
				(int) getPixel(R.dimen.size_34dp));
		// The FPS and time icons sit a 24dp gap plus their own height above the camera-mode icon
		// at the lower right.
		float f_bottomOfRBFSpace = f2_dp - getPixel(R.dimen.size_24dp)
				- getPixel(R.dimen.size_34dp);
		float bottomOfRBFSRight = getPixel(R.dimen.size_24dp)
				+ (getPixel(R.dimen.size_072) - getPixel(R.dimen.size_28dp))
				/ 2.0f;
		rpRightBottomLeftBattery_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rpRightBottomLeftBattery_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpRightBottomLeftBattery_p.rightMargin = (int) (bottomOfRBFSRight);
		rpRightBottomLeftBattery_p.bottomMargin = (int) (f_bottomOfRBFSpace);
		imgISOorFPSIcon.setLayoutParams(rpRightBottomLeftBattery_p);

		RelativeLayout.LayoutParams rpRightBottomRightBattery_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_28dp),
				(int) getPixel(R.dimen.size_34dp));
		rpRightBottomRightBattery_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rpRightBottomRightBattery_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpRightBottomRightBattery_p.bottomMargin = rpRightBottomLeftBattery_p.bottomMargin;
		rpRightBottomRightBattery_p.rightMargin = rpRightBottomLeftBattery_p.rightMargin
				+ (int) (getPixel(R.dimen.size_28dp)
				+ getPixel(R.dimen.size_4dp));
		imgTimeOrMDIcon.setLayoutParams(rpRightBottomRightBattery_p);
		// ---------------- RIGHT BUTTOM 2 FUNC END

		// ---------------------------- EV SETTING ----------------------
		RelativeLayout.LayoutParams rpEVMenuBar_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_110dp),
				(int) getPixel(R.dimen.size_288dp));

		RelativeLayout.LayoutParams rpEVMaxMinIcon_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_32dp),
				(int) getPixel(R.dimen.size_288dp));

		RelativeLayout.LayoutParams rpEVMenuTxt_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_400dp),
				h);
		rpEVMenuTxt_p.addRule(RelativeLayout.CENTER_IN_PARENT);

		rpEVMenuBar_p.addRule(RelativeLayout.CENTER_VERTICAL);
		rpEVMenuBar_p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// The bar's left edge is half the 400dp panel minus the bar width plus half of 24dp, so
		// the bar sits just left of centre with the min/max icons right after it.
		float d_leftMarginOfEVMenuBar = (getPixel(R.dimen.size_400dp)) / 2
				- getPixel(R.dimen.size_110dp) + (getPixel(R.dimen.size_24dp)) / 2;
		rpEVMenuBar_p.leftMargin = (int) d_leftMarginOfEVMenuBar;

		rpEVMaxMinIcon_p.addRule(RelativeLayout.CENTER_VERTICAL);
		rpEVMaxMinIcon_p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		rpEVMaxMinIcon_p.leftMargin = (int) (d_leftMarginOfEVMenuBar
				+ getPixel(R.dimen.size_110dp) - 0);

		rlSlideFuncEVSubMenuListGP.setLayoutParams(rpEVMenuTxt_p);
		rlSlideFuncEVMenuListBarGP.setLayoutParams(rpEVMenuBar_p);
		rlSlideFuncEVMaxMinIconGP.setLayoutParams(rpEVMaxMinIcon_p);

		// Half of 256dp, so the ball can move 128dp up or down from centre.
		maxEVBallTranslation = getPixel(R.dimen.size_256dp) / 2.0f;

		// ---------------------------------------------------------------

		/***
		 * Record Time + capture text section
		 */
		RelativeLayout.LayoutParams rpRecordTimeUI_p = null;
		rpRecordTimeUI_p = new RelativeLayout.LayoutParams(
				(int) getPixel(R.dimen.size_103dp),
				(int) getPixel(R.dimen.size_32dp));

		rpRecordTimeUI_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpRecordTimeUI_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A quarter of the height, so the record time is centred in the upper quarter.
		float rightTopSpace = (h / 2.0f) / 2.0f;
		float centerTopMargin = rightTopSpace - getPixel(R.dimen.size_32dp) / 2.0f;
		rpRecordTimeUI_p.rightMargin = (int) getPixel(R.dimen.size_24dp);
		rpRecordTimeUI_p.topMargin = (int) centerTopMargin;
		txtRecordTimeUI.setLayoutParams(rpRecordTimeUI_p);

		RelativeLayout.LayoutParams rpRecIcon_p = new RelativeLayout.LayoutParams(
				(int) getPixel(R.dimen.size_080),
				(int) getPixel(R.dimen.size_34dp));
		rpRecIcon_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpRecIcon_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		float f_rpRecIcon_pMT = rpRecordTimeUI_p.topMargin
				- (int) getPixel(R.dimen.size_32dp);
		float f_rpRecIcon_pMR = getPixel(R.dimen.size_24dp)
				+ getPixel(R.dimen.size_103dp)
				- getPixel(R.dimen.size_080);

		rpRecIcon_p.topMargin = (int) f_rpRecIcon_pMT;
		rpRecIcon_p.rightMargin = (int) f_rpRecIcon_pMR;
		imgRecIcon.setLayoutParams(rpRecIcon_p);

		RelativeLayout.LayoutParams rpLoopRecIcon_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_34dp),
				(int) getPixel(R.dimen.size_34dp));
		rpLoopRecIcon_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpLoopRecIcon_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpLoopRecIcon_p.topMargin = rpRecIcon_p.topMargin;
		rpLoopRecIcon_p.rightMargin = rpRecIcon_p.rightMargin
				- (int) getPixel(R.dimen.size_34dp);
		imgLoopRecIcon.setLayoutParams(rpLoopRecIcon_p);

		//----------------------- Function Setting
		RelativeLayout.LayoutParams oldLayoutParams = (RelativeLayout.LayoutParams) rlFuncSubMenuGPContainer.getLayoutParams();
		// Width and height are copied from the existing params, but the old alignment rules are
		// dropped.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(oldLayoutParams.width,
				oldLayoutParams.height);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		layoutParams.leftMargin = (int) ((w / 2.0f) - getPixel(R.dimen.size_45dp) - getPixel(R.dimen.size_12dp)); //12  GAP
		layoutParams.rightMargin = (int) (getPixel(R.dimen.size_16dp) + getPixel(R.dimen.size_74dp)); //16 is gap
		rlFuncSubMenuGPContainer.setLayoutParams(layoutParams);
	}

    /**
     * @brief Relocation UI Icon Position in Phone Device
     */
    private void aoRelocationUIPosition()
    {// Relocation UI Icon Position in Phone Device
        // Check Is Tablet
        if (isTablet)
        {
            // Tablets use one layout for both orientations.
            aoRelcationUIPosition_Tablet();
            return;
        }

        // Get Current Screen Orientation
        int ori = getResources().getConfiguration().orientation;
        // Display Resolution
        int width = getResources().getDisplayMetrics().widthPixels, height = getResources().getDisplayMetrics().heightPixels;
        // Log Screen Size
        AoDBug.i(LOG_TAG, String.format(Locale.US, "[w, h] = [%d, %d]", width, height));
        // Declare Start Capture Icon Parameters
        RelativeLayout.LayoutParams startCaptureIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_74dp), (int) getPixel(R.dimen.size_74dp));
        // Declare WI-FI OFF Icon Parameters
        RelativeLayout.LayoutParams wifiOffIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_56dp), (int) getPixel(R.dimen.size_56dp));
        // Declare Top Right Icon Display
        RelativeLayout.LayoutParams topRightIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_56dp), (int) getPixel(R.dimen.size_56dp));
        // Declare Mode, Resolution Extension Icon Parameter
        RelativeLayout.LayoutParams modeExpandIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_56dp), (int) getPixel(R.dimen.size_56dp));
        // Declare Camera Mode And Playback UI Icon Parameters
        RelativeLayout.LayoutParams cameraModeIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_56dp), (int) getPixel(R.dimen.size_56dp));
        RelativeLayout.LayoutParams playbackIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_56dp), (int) getPixel(R.dimen.size_56dp));
        // Declare Battery Icon
        RelativeLayout.LayoutParams batteryIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_54dp), (int) getPixel(R.dimen.size_34dp));
        // Declare Capture Number UI Parameters
        RelativeLayout.LayoutParams captureNumber_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getPixel(R.dimen.size_34dp));
        // Declare ISO Or FPS UI
        RelativeLayout.LayoutParams isoOrFPSUI_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_28dp), (int) getPixel(R.dimen.size_34dp));
        RelativeLayout.LayoutParams timeOrMDUI_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_28dp), (int) getPixel(R.dimen.size_34dp));
        // Declare Record Time UI
        RelativeLayout.LayoutParams recordTimeUi_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_103dp), (int) getPixel(R.dimen.size_32dp));
        // Declare REC Icon UI Parameters
        RelativeLayout.LayoutParams recIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_080), (int) getPixel(R.dimen.size_34dp));
        // Declare Loop REC Icon
        RelativeLayout.LayoutParams loopRecIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_34dp), (int) getPixel(R.dimen.size_34dp));
        // Declare Current Sub Menu Param
        RelativeLayout.LayoutParams curSubMenu_param = (RelativeLayout.LayoutParams) rlFuncSubMenuGPContainer.getLayoutParams();
        // Declare Function Sub Menu Parameters
        RelativeLayout.LayoutParams funcSubMenu_param = new RelativeLayout.LayoutParams(curSubMenu_param.width, curSubMenu_param.height);
        // Declare Slide Function EV Sub Menu Parameters
        RelativeLayout.LayoutParams slideFuncEVSubMenu_parma;
        // Declare EV Menu List Bar Parameters
        RelativeLayout.LayoutParams evMenuListBar_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_110dp), (int) getPixel(R.dimen.size_288dp));
        RelativeLayout.LayoutParams evMenuListMaxMinIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_32dp), (int) getPixel(R.dimen.size_288dp));
        // Declare No SD Card Icon
        RelativeLayout.LayoutParams noSDCardIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_50dp), (int) getPixel(R.dimen.size_34dp));
        // Declare Time Lapse Movie Write Time
        RelativeLayout.LayoutParams txtTimeLapseWriteTime_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getPixel(R.dimen.size_20dp));
        // Declare Time Time Lapse Content
        RelativeLayout.LayoutParams txtTimeLapseContent_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getPixel(R.dimen.size_20dp));
        if(ori == Configuration.ORIENTATION_PORTRAIT)
        {// Portrait
            // Decide Hide All Icon Image
            int imgHideIcon = (isHideOSD == true ? R.mipmap.dv139_lv_display_show : R.mipmap.dv139_lv_display_hide);
            // The image shows what the hide button does next: show when hidden, hide otherwise.
            imgHideAllIcon.setImageResource(imgHideIcon);
            // Start Capture Button
            startCaptureIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            startCaptureIcon_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            startCaptureIcon_param.bottomMargin = (int)getPixel(R.dimen.size_16dp);
            // WIFI OFF Icon
            //   1.Top
            wifiOffIcon_param.leftMargin = (int)getPixel(R.dimen.size_8dp);
            wifiOffIcon_param.topMargin = (int)getPixel(R.dimen.size_8dp);
            // Top Right Icon
            topRightIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            topRightIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topRightIcon_param.topMargin = (int)getPixel(R.dimen.size_8dp);
            topRightIcon_param.rightMargin = (int)getPixel(R.dimen.size_8dp);
            // Mode Expand Icon
            modeExpandIcon_param.topMargin = (int)(getPixel(R.dimen.size_56dp) + getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_20dp));
            modeExpandIcon_param.leftMargin = (int)getPixel(R.dimen.size_8dp);
            // Half Of Remaining Width Beside Start Capture Icon
            float f_capIcon_left_diff_between_haldSize = (((float)width - getPixel(R.dimen.size_74dp)) / 2.0f);
            // Example: width 1080 px, 74dp = 222 px and 56dp = 168 px give (1080-222)/2 = 429,
            // then (429-168)/2 = 130 px. The camera-mode and playback icons sit 130 px from either
            // side.
            float f_leftMargin = (f_capIcon_left_diff_between_haldSize - getPixel(R.dimen.size_56dp)) / 2.0f;
            // Set Camera Mode Icon
            float f_bottomMarginCamModeIcon = ((getPixel(R.dimen.size_74dp) - getPixel(R.dimen.size_56dp)) / 2.0f) + getPixel(R.dimen.size_16dp);
            // Set Camera Mode Icon Left and Bottom Margin
            cameraModeIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cameraModeIcon_param.leftMargin = (int)f_leftMargin;
            cameraModeIcon_param.bottomMargin = (int)(f_bottomMarginCamModeIcon);
            // Set Playback Icon Right and Bottom Margin
            playbackIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playbackIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            playbackIcon_param.rightMargin = (int)f_leftMargin;
            playbackIcon_param.bottomMargin = (int)(f_bottomMarginCamModeIcon);
            // Set Battery Icon Right and Bottom Margin
            batteryIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            batteryIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            batteryIcon_param.rightMargin = (int)(getPixel(R.dimen.size_8dp));
            batteryIcon_param.bottomMargin = (int)(f_bottomMarginCamModeIcon + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_16dp));
            // Set Capture Number UI Right and Bottom Margin
            captureNumber_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            captureNumber_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            captureNumber_param.rightMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_54dp));
            captureNumber_param.bottomMargin = (int)(getPixel(R.dimen.size_54dp) + f_bottomMarginCamModeIcon + getPixel(R.dimen.size_16dp));
            // NO SD Card UI
            noSDCardIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            noSDCardIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            noSDCardIcon_param.rightMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_54dp));
            noSDCardIcon_param.bottomMargin = (int)(getPixel(R.dimen.size_54dp) + f_bottomMarginCamModeIcon + getPixel(R.dimen.size_16dp));
            // ISO OR FPS UI
            isoOrFPSUI_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            isoOrFPSUI_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            isoOrFPSUI_param.leftMargin = (int)(f_leftMargin);
            isoOrFPSUI_param.bottomMargin = (int)(f_bottomMarginCamModeIcon + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_16dp));
            // Time Or MD UI
            timeOrMDUI_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            timeOrMDUI_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            timeOrMDUI_param.leftMargin = (int)(f_leftMargin + getPixel(R.dimen.size_28dp) + getPixel(R.dimen.size_4dp));
            timeOrMDUI_param.bottomMargin = (int)(f_bottomMarginCamModeIcon + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_16dp));
            // REC Icon Position
            float f_rightMarginRecIcon = ((float)width - getPixel(R.dimen.size_74dp)) / 2.0f;
            // Record time is centred in the space right of the capture button, in the same way as
            // the side icons.
            float f_rightMarginRecIconDiff = (f_rightMarginRecIcon - getPixel(R.dimen.size_103dp)) / 2.0f;
            float f_bottomMarginRecIcon = ((getPixel(R.dimen.size_74dp) - getPixel(R.dimen.size_32dp)) / 2.0f) + getPixel(R.dimen.size_16dp);
            // Record Time UI - Set Right and Bottom Margin
            recordTimeUi_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordTimeUi_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            recordTimeUi_param.rightMargin = (int)(f_rightMarginRecIconDiff);
            recordTimeUi_param.bottomMargin = (int) f_bottomMarginRecIcon;
            // Time Lapse Write File Time
            float f_bottomMarginTimeLapseWriteFIleTime = ((getPixel(R.dimen.size_74dp) - getPixel(R.dimen.size_20dp)) / 2.0f) + getPixel(R.dimen.size_16dp);
            txtTimeLapseWriteTime_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            txtTimeLapseWriteTime_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtTimeLapseWriteTime_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            txtTimeLapseWriteTime_param.bottomMargin = (int)f_bottomMarginTimeLapseWriteFIleTime;
            // Time Lapse Content
            txtTimeLapseContent_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            txtTimeLapseContent_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtTimeLapseContent_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            txtTimeLapseContent_param.bottomMargin = (int)(f_bottomMarginTimeLapseWriteFIleTime + getPixel(R.dimen.size_20dp) + getPixel(R.dimen.size_4dp));
            // REC Icon Position
            recIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            recIcon_param.rightMargin = (int)(getPixel(R.dimen.size_103dp) - getPixel(R.dimen.size_080) + f_rightMarginRecIconDiff);
            recIcon_param.bottomMargin = (int)(getPixel(R.dimen.size_32dp) + f_bottomMarginRecIcon);
            // Loop REC Icon Position
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            loopRecIcon_param.rightMargin = (int)(f_rightMarginRecIconDiff + (getPixel(R.dimen.size_103dp) - getPixel(R.dimen.size_080) - getPixel(R.dimen.size_34dp)));
            loopRecIcon_param.bottomMargin = (int)(f_bottomMarginRecIcon + getPixel(R.dimen.size_32dp));
            // Set Function Sub Menu Parameters
            float f_leftMarginSubMenu = (((float)width - getPixel(R.dimen.size_8dp) * 2 - getPixel(R.dimen.size_56dp) * 5) / 4.0f);
            // Width minus two 8dp edges and five 56dp icons is split into four gaps. The menu
            // starts one icon and one gap in, under the second top icon.
            f_leftMarginSubMenu += getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp);
            funcSubMenu_param.addRule(RelativeLayout.CENTER_VERTICAL);
            funcSubMenu_param.leftMargin = (int)f_leftMarginSubMenu;
            funcSubMenu_param.rightMargin = (int)getPixel(R.dimen.size_45dp);
            // Slide Function EV Sub Menu
            slideFuncEVSubMenu_parma = new RelativeLayout.LayoutParams(width, (int)getPixel(R.dimen.size_400dp));
            slideFuncEVSubMenu_parma.addRule(RelativeLayout.CENTER_IN_PARENT);
            // EV Menu List Bar
            evMenuListBar_param.addRule(RelativeLayout.CENTER_VERTICAL);
            evMenuListBar_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Half the width minus the 110dp bar plus half of 24dp, the same centring as on
            // tablet, but using the screen width.
            float f_leftMarginSlideFuncEVSubMenu = ((float)width / 2.0f) - getPixel(R.dimen.size_110dp) + (getPixel(R.dimen.size_24dp) / 2.0f);
            evMenuListBar_param.leftMargin = (int)f_leftMarginSlideFuncEVSubMenu;
            // EV Menu List Max And Min Icon Parameters
            evMenuListMaxMinIcon_param.addRule(RelativeLayout.CENTER_VERTICAL);
            evMenuListMaxMinIcon_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            evMenuListMaxMinIcon_param.leftMargin = (int)(f_leftMarginSlideFuncEVSubMenu + getPixel(R.dimen.size_110dp));
        }
        else
        {// Landscape
            // Decide Hide All Icon Image
            int imgHideIcon = (isHideOSD == true ? R.mipmap.dv139_lv_display_show_horizontal : R.mipmap.dv139_lv_display_hide_horizontal);
            imgHideAllIcon.setImageResource(imgHideIcon);
            // Start Capture Button
            startCaptureIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            startCaptureIcon_param.addRule(RelativeLayout.CENTER_VERTICAL);
            startCaptureIcon_param.rightMargin = (int)getPixel(R.dimen.size_16dp);
            // The end margin repeats the right margin, so the icon keeps its spacing in
            // right-to-left layouts too.
            startCaptureIcon_param.setMarginEnd((int)getPixel(R.dimen.size_16dp));
            //   1.Top
            topRightIcon_param.leftMargin = (int)getPixel(R.dimen.size_8dp);
            topRightIcon_param.topMargin = (int)getPixel(R.dimen.size_8dp);
            // WIFI OFF Icon
            //   2.Bottom
            wifiOffIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            wifiOffIcon_param.leftMargin = (int)getPixel(R.dimen.size_8dp);
            wifiOffIcon_param.bottomMargin = (int)getPixel(R.dimen.size_8dp);
            // Mode Expand Icon
            modeExpandIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            modeExpandIcon_param.leftMargin = (int)(getPixel(R.dimen.size_56dp) + getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_20dp));
            modeExpandIcon_param.bottomMargin = (int)getPixel(R.dimen.size_8dp);
            // Half Of Remaining Height Beside Start Capture Icon
            float f_capIcon_top_diff_between_haldSize = (((float)height - getPixel(R.dimen.size_74dp)) / 2.0f);
            // The landscape version of the portrait centring, along the height beside the action
            // button.
            float f_topMargin = (f_capIcon_top_diff_between_haldSize - getPixel(R.dimen.size_56dp)) / 2.0f;
            // Set Camera Mode Icon
            float f_leftMarginCamModeIcon = ((getPixel(R.dimen.size_74dp) - getPixel(R.dimen.size_56dp)) / 2.0f) + getPixel(R.dimen.size_16dp);
            // Set Camera Mode Icon Right and Bottom Margin
            cameraModeIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cameraModeIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cameraModeIcon_param.rightMargin = (int)(f_leftMarginCamModeIcon);
            cameraModeIcon_param.bottomMargin = (int)(f_topMargin);
            // Set Time Lapse Content
            float f_leftMarginTimerWriteFileTime = (((float)height - getPixel(R.dimen.size_74dp)) / 2.0f);
            // The time-lapse content is centred in the lower free space, and the write time sits
            // 4dp plus its own height below it.
            float f_bottomTimeLapsContent = (f_leftMarginTimerWriteFileTime - getPixel(R.dimen.size_20dp)) / 2.0f;
            txtTimeLapseContent_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtTimeLapseContent_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtTimeLapseContent_param.rightMargin = (int)getPixel(R.dimen.size_16dp);
            txtTimeLapseContent_param.bottomMargin = (int)(f_bottomTimeLapsContent);
            // Time Lapse Write Time
            txtTimeLapseWriteTime_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtTimeLapseWriteTime_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtTimeLapseWriteTime_param.rightMargin = (int)getPixel(R.dimen.size_16dp);
            txtTimeLapseWriteTime_param.bottomMargin = (int)(f_bottomTimeLapsContent - getPixel(R.dimen.size_4dp) - getPixel(R.dimen.size_20dp));
            // Set Playback Icon Right and Top Margin
            playbackIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            playbackIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            playbackIcon_param.rightMargin = (int)f_leftMarginCamModeIcon;
            playbackIcon_param.topMargin = (int)f_topMargin;
            // Set Battery Icon Right and Top Margin
            batteryIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            batteryIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            batteryIcon_param.topMargin = (int)(getPixel(R.dimen.size_4dp));
            batteryIcon_param.rightMargin = (int)(f_leftMarginCamModeIcon);
            // Set Capture Number UI Right and Top Margin
            captureNumber_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            captureNumber_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            captureNumber_param.topMargin = (int)(getPixel(R.dimen.size_4dp));
            captureNumber_param.rightMargin = (int)(getPixel(R.dimen.size_54dp) + f_leftMarginCamModeIcon);
            // NO SD Card UI
            noSDCardIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            noSDCardIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            noSDCardIcon_param.topMargin = (int)(getPixel(R.dimen.size_4dp));
            noSDCardIcon_param.rightMargin = (int)(getPixel(R.dimen.size_54dp) + f_leftMarginCamModeIcon);
            // ISO OR FPS UI
            isoOrFPSUI_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            isoOrFPSUI_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            isoOrFPSUI_param.rightMargin = (int)(f_leftMarginCamModeIcon);
            isoOrFPSUI_param.bottomMargin = (int)(getPixel(R.dimen.size_4dp));
            // Time Or MD UI
            timeOrMDUI_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeOrMDUI_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            timeOrMDUI_param.rightMargin = (int)(f_leftMarginCamModeIcon + getPixel(R.dimen.size_28dp) + getPixel(R.dimen.size_4dp));
            timeOrMDUI_param.bottomMargin = (int)(getPixel(R.dimen.size_4dp));
            // REC Icon Position
            float f_topMarginRecIcon = ((float)height - getPixel(R.dimen.size_74dp)) / 2.0f;
            // The record time is centred in the upper free space, and the REC icons sit one 34dp
            // row above it.
            float f_topMarginRecIconDiff = (f_topMarginRecIcon - getPixel(R.dimen.size_32dp)) / 2.0f;
            // Record Time UI Set Position
            recordTimeUi_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordTimeUi_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordTimeUi_param.rightMargin = (int)(getPixel(R.dimen.size_16dp));
            recordTimeUi_param.topMargin = (int)(f_topMarginRecIconDiff);
            // REC Icon Position
            recIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recIcon_param.rightMargin = (int)(getPixel(R.dimen.size_16dp) + (getPixel(R.dimen.size_103dp) - getPixel(R.dimen.size_080)));
            recIcon_param.topMargin = (int)(f_topMarginRecIconDiff - getPixel(R.dimen.size_34dp));
            // Loop REC Icon Position
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            loopRecIcon_param.rightMargin = (int)(getPixel(R.dimen.size_16dp) + (getPixel(R.dimen.size_103dp) - getPixel(R.dimen.size_080)) - getPixel(R.dimen.size_34dp));
            loopRecIcon_param.topMargin = (int)(f_topMarginRecIconDiff - getPixel(R.dimen.size_34dp));
            // Set Function Sub Menu Parameters
            funcSubMenu_param.addRule(RelativeLayout.CENTER_VERTICAL);
            // Starts 45dp left of centre and ends before the 74dp action column and its 16dp gap.
            funcSubMenu_param.leftMargin = (int)(((float)width / 2.0f) - getPixel(R.dimen.size_45dp));
            funcSubMenu_param.rightMargin = (int)(getPixel(R.dimen.size_16dp) + getPixel(R.dimen.size_74dp));
            // Slide Function EV Sub Menu
            slideFuncEVSubMenu_parma = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_400dp), height);
            // A 400dp-wide panel spanning the full height, centred on screen.
            slideFuncEVSubMenu_parma.addRule(RelativeLayout.CENTER_IN_PARENT);
            // EV Menu List Bar
            evMenuListBar_param.addRule(RelativeLayout.CENTER_VERTICAL);
            evMenuListBar_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            float f_leftMarginSlideFuncEVSubMenu = (getPixel(R.dimen.size_400dp) / 2.0f) - getPixel(R.dimen.size_110dp) + (getPixel(R.dimen.size_24dp) / 2.0f);
            evMenuListBar_param.leftMargin = (int)f_leftMarginSlideFuncEVSubMenu;
            // EV Menu List Max And Min Icon Parameters
            evMenuListMaxMinIcon_param.addRule(RelativeLayout.CENTER_VERTICAL);
            evMenuListMaxMinIcon_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            evMenuListMaxMinIcon_param.leftMargin = (int)(f_leftMarginSlideFuncEVSubMenu + getPixel(R.dimen.size_110dp));
        }

        // Relocation Top Function Icon
        aoReLocationTopFuncPosition();
        // Relocation Start Capture Icon
        imgStartCaptureIcon.setLayoutParams(startCaptureIcon_param);
        // The three action icons share one params object, as on tablet.
        imgStartRecordIcon.setLayoutParams(startCaptureIcon_param);
        imgStopRecordIcon.setLayoutParams(startCaptureIcon_param);
        // Relocation WIFI Icon
        imgWifiOffIcon.setLayoutParams(wifiOffIcon_param);
        // Set Camera Mode Icon Parameters
        imgCamModeIcon.setLayoutParams(cameraModeIcon_param);
        // Set Playback Icon Parameters
        flPlaybackGP.setLayoutParams(playbackIcon_param);
        // Set Battery Icon Parameters
        imgBatteryIcon.setLayoutParams(batteryIcon_param);
        // Set Capture Number UI Parameters
        txtCapNumberUI.setLayoutParams(captureNumber_param);
        // Set Remaining Time UI Parameters
        txtRemainingRecordTimeUI.setLayoutParams(captureNumber_param);
        // Set NO SD Card UI Parameters
        imgNoSDCardIcon.setLayoutParams(noSDCardIcon_param);
        // Set ISO OR FPS UI Parameters
        imgISOorFPSIcon.setLayoutParams(isoOrFPSUI_param);
        // Set Time Or MD UI Parameters
        imgTimeOrMDIcon.setLayoutParams(timeOrMDUI_param);
        // Set PIV Icon Parameters
        imgPIVIcon.setLayoutParams(cameraModeIcon_param);
        // Record Time UI Set Position
        txtRecordTimeUI.setLayoutParams(recordTimeUi_param);
        // REC Icon Position
        imgRecIcon.setLayoutParams(recIcon_param);
        // Loop REC Icon Position
        imgLoopRecIcon.setLayoutParams(loopRecIcon_param);
        // Set Function SubMenu Parameters
        rlFuncSubMenuGPContainer.setLayoutParams(funcSubMenu_param);
        // Set Up Slide Function UI Position
        aoReLocationSlidMenuUIPosition();
        // Update State X Icon Position
        aoUpdateStateXIconPosition();
        // Set Slide Function EV Sub Menu
        rlSlideFuncEVSubMenuListGP.setLayoutParams(slideFuncEVSubMenu_parma);
        // Set EV Menu List Bar Parameters
        rlSlideFuncEVMenuListBarGP.setLayoutParams(evMenuListBar_param);
        // Set EV Menu List Max And Min Icon Position
        rlSlideFuncEVMaxMinIconGP.setLayoutParams(evMenuListMaxMinIcon_param);
        // Update Max EV Ball Translation
        maxEVBallTranslation = getPixel(R.dimen.size_256dp) / 2.0f;
        // Time Lapse Movie File Time
        txtTLMovFileTimeContent.setLayoutParams(txtTimeLapseWriteTime_param);
    }

    /**
     * @brief Adjust Top Function Icon Position For Tablet
     * @see void aoReLocationTopFuncPosition()
     */
    private void aoReLocationTopFuncPosition_Tablet()
    {// Set Top Function Icon Position For Tablet
        // Get Screen Size
        int screenH = getResources().getDisplayMetrics().heightPixels;
        // Get Top Function List Size
        int TopFuncListSize = getParaValueAt(42);
        // Declare Operation Mode Icon Parameters
        RelativeLayout.LayoutParams opModeIcon_param = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_072), (int)getPixel(R.dimen.size_072));
        // Declare Resolution Parameters
        RelativeLayout.LayoutParams resolutionIcon_param = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_072), (int)getPixel(R.dimen.size_072));
        // Declare Expand Mode Parameters
        RelativeLayout.LayoutParams expandModeIcon_param = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_072), (int)getPixel(R.dimen.size_072));

        // Parameter 42 at 2 leaves only two icons, resolution and operation mode; the expand icon
        // keeps default params and is hidden elsewhere for that value.
        if(TopFuncListSize == 2)
        {// Top Function List Only Have 2 Icon
            // The height less two 24dp edges and four 72dp slots is split into three gaps. Slot 0
            // at the top is not assigned here. Example: 1600 px with 24dp = 36 px and 72dp = 108
            // px gives (1600-72-432)/3 ≈ 365 px per gap.
            float f_diffSize = (((float)screenH - getPixel(R.dimen.size_24dp) * 2 - getPixel(R.dimen.size_072) * 4) / 3.0f);

            // Resolution
            resolutionIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            resolutionIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) + f_diffSize);
            // Operation Mode
            opModeIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            opModeIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) * 2.0f + f_diffSize * 2.0f);
        }
        else
        {// Top Function List 3 Icon
            // Five slots and four gaps; the expand, resolution and operation icons take slots 1 to
            // 3.
            float f_diffSize = (((float)screenH - getPixel(R.dimen.size_24dp) * 2 - getPixel(R.dimen.size_072) * 5) / 4.0f);

            // Expand Mode
            expandModeIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            expandModeIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) + f_diffSize);
            // Resolution
            resolutionIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            resolutionIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) * 2.0f + 2.0f * f_diffSize);
            // Operation Mode
            opModeIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            opModeIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) * 3.0f + f_diffSize * 3.0f);
        }
        // Set Operation Mode Icon Layout Parameters
        imgOpModeIcon.setLayoutParams(opModeIcon_param);
        // Set Resolution Icon Layout Parameters
        imgResolutionIcon.setLayoutParams(resolutionIcon_param);
        // Set Expand Mode Icon Layout Parameters
        imgExpandModeIcon.setLayoutParams(expandModeIcon_param);
    }
    
	
	private void aoReLocationTopFuncPosition(){
		
		if(isTablet){
			aoReLocationTopFuncPosition_Tablet();
			return;
		}
		
		int orientation = this.getResources().getConfiguration().orientation;
		int WIDTH = this.getResources().getDisplayMetrics().widthPixels;
		int HEIGHT = this.getResources().getDisplayMetrics().heightPixels;
		
		// Parameter 42 chooses two or three top icons, the same value test as on tablet.
		int resolution = getParaValueAt(42);

		RelativeLayout.LayoutParams opModeParams  = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_56dp), (int)getPixel(R.dimen.size_56dp));
		RelativeLayout.LayoutParams resolutionParams  = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_56dp), (int)getPixel(R.dimen.size_56dp));
		RelativeLayout.LayoutParams expandParams   = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_56dp), (int)getPixel(R.dimen.size_56dp));

		if(orientation == Configuration.ORIENTATION_PORTRAIT){

            if( resolution == 2)
            {
            	// Example: width 1080 px, 8dp = 24 px and 56dp = 168 px give (1080-48-672)/3 = 120
            	// px per gap. Slot 1 starts at 24+168+120 = 312 px.
            	float cells = (WIDTH - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*4.0F ) / 3.0F;
            	AoDBug.e(LOG_TAG, "gap : " + cells);

            	opModeParams.topMargin = (int)getPixel(R.dimen.size_8dp);
            	opModeParams.leftMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

				resolutionParams.topMargin = (int)getPixel(R.dimen.size_8dp);
				resolutionParams.leftMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2.0F + cells*2.0F);

            } else {
            	// Three icons: five slots with four gaps, leaving slot 0 at the left edge
            	// unassigned here.
            	float cells = (WIDTH - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*5.0F ) / 4.0F;

            	opModeParams.topMargin = (int)getPixel(R.dimen.size_8dp);
            	opModeParams.leftMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

				resolutionParams.topMargin = (int)getPixel(R.dimen.size_8dp);
				resolutionParams.leftMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2.0F + cells*2.0F);

            	expandParams.topMargin = (int)getPixel(R.dimen.size_8dp);
            	expandParams.leftMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp)*3.0F + cells*3.0F);
            }
			
		} else {
			
			// Landscape turns the row into a column on the left edge, top to bottom: expand (if
			// shown), resolution, then operation mode.
			if( resolution == 2){

            	float cells = (HEIGHT - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*4.0F ) / 3.0F;

            	resolutionParams.leftMargin = (int)(getPixel(R.dimen.size_8dp));
            	resolutionParams.topMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

            	opModeParams.leftMargin = (int)(getPixel(R.dimen.size_8dp));
            	opModeParams.topMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2 + cells*2);

            } else {
            	float cells = (HEIGHT - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*5.0F ) / 4.0F;

            	expandParams.leftMargin = (int)getPixel(R.dimen.size_8dp);
            	expandParams.topMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

            	resolutionParams.leftMargin = (int)getPixel(R.dimen.size_8dp);
            	resolutionParams.topMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2 + cells*2);

            	opModeParams.leftMargin = (int)getPixel(R.dimen.size_8dp);
            	opModeParams.topMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*3 + cells*3);

            }
		}
		
		imgOpModeIcon.setLayoutParams(opModeParams);
		imgResolutionIcon.setLayoutParams(resolutionParams);
		imgExpandModeIcon.setLayoutParams(expandParams); 
	}	
	

	private void aoReLocationSlidMenuUIPosition(){
		
		AoDBug.d(LOG_TAG, "aoReLocationSlidMenuUIPosition");
		
		int orientation = this.getResources().getConfiguration().orientation;

		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_32dp), (int)getPixel(R.dimen.size_32dp));
		RelativeLayout.LayoutParams openLayoutParams  = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_54dp), (int)getPixel(R.dimen.size_54dp));
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams((int)getPixel(R.dimen.size_54dp), (int)getPixel(R.dimen.size_54dp));  

		LinearLayout.LayoutParams titleLayoutParams = null;
		RelativeLayout.LayoutParams rlUILayoutParam = null;
		RelativeLayout.LayoutParams txtLayoutParams = null;
		RelativeLayout.LayoutParams rlUITriggerLayoutParam = null;
		RelativeLayout.LayoutParams tILayoutParams = null;

		
		
		// Phone portrait: a 108x480dp panel centred vertically, icons in a vertical column, titles
		// in a 180dp column right of the icons.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){	

			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayoutParams.topMargin = (int) getPixel(R.dimen.size_16dp);
			closeLayoutParams.rightMargin = (int) getPixel(R.dimen.size_16dp);

			llSlideMenuItemTxtGP.setOrientation(LinearLayout.VERTICAL);
			llSlideMenuItemTxtGP.setGravity(Gravity.CENTER);
			txtLayoutParams  = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_180dp), (int) getPixel(R.dimen.size_480dp));
			txtLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			txtLayoutParams.leftMargin = (int) (getPixel(R.dimen.size_16dp) + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_6dp));

			titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getPixel(R.dimen.size_54dp));  
			titleLayoutParams.topMargin = (int)getPixel(R.dimen.size_12dp);
			titleLayoutParams.bottomMargin = (int)getPixel(R.dimen.size_12dp); 
			
			
			txtSlideMenuWBTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuEVTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuSelfTimeTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuVRViewModeTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuRoundViewModeTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			
			
			// Half the width minus half an icon. The panel's left edge starts near the screen
			// centre, and the slide offset then moves it left.
			int offset = (int) (this.getResources().getDisplayMetrics().widthPixels - getPixel(R.dimen.size_54dp)) / 2;
			
			rlUILayoutParam = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_108dp), 
					                                         (int) getPixel(R.dimen.size_480dp));

			 rlUILayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
			 rlUILayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			 rlUILayoutParam.leftMargin = offset;
			 
			 // The trigger bar is a 6dp strip centred in its parent, vertical in portrait.
			 rlUITriggerLayoutParam = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_6dp), 
             RelativeLayout.LayoutParams.MATCH_PARENT);
			 rlUITriggerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

			 
				llSlideMenuItemIconGP.setOrientation(LinearLayout.VERTICAL);
				llSlideMenuItemIconGP.setGravity(Gravity.CENTER);
				tILayoutParams = new RelativeLayout.LayoutParams(
						(int) getPixel(R.dimen.size_54dp), (int) getPixel(R.dimen.size_480dp));
				tILayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tILayoutParams.rightMargin = (int) getPixel(R.dimen.size_54dp);

				imgOpenFuncMenuIcon.setImageResource(R.drawable.dv139_lv_slidemenuopen_click_v);
				
				openLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				openLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				iconLayoutParams.topMargin = (int) getPixel(R.dimen.size_12dp);
				iconLayoutParams.bottomMargin = (int) getPixel(R.dimen.size_12dp);
				
			
		} else {
			
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayoutParams.topMargin = (int) getPixel(R.dimen.size_16dp);
			closeLayoutParams.rightMargin = (int) getPixel(R.dimen.size_16dp);

            // Landscape: a 480x108dp panel along the bottom, horizontal icon row, and titles in a
            // row above it.
            llSlideMenuItemTxtGP.setOrientation(LinearLayout.HORIZONTAL);
            llSlideMenuItemTxtGP.setGravity(Gravity.CENTER);
            txtLayoutParams = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_480dp),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtLayoutParams.bottomMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_6dp));



            txtSlideMenuWBTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuEVTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuSelfTimeTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuVRViewModeTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuRoundViewModeTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


            titleLayoutParams = new LinearLayout.LayoutParams((int)getPixel(R.dimen.size_74dp), (int)getPixel(R.dimen.size_74dp));
            titleLayoutParams.leftMargin = (int)(getPixel(R.dimen.size_4dp) / 2f);
            titleLayoutParams.rightMargin = (int)(getPixel(R.dimen.size_4dp) / 2f);



            // Half the height minus half an icon, used as bottom margin so the panel starts near
            // the vertical centre.
            int offset = (int) (this.getResources().getDisplayMetrics().heightPixels - getPixel(R.dimen.size_54dp)) / 2;

            rlUILayoutParam = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_480dp),
                    (int) getPixel(R.dimen.size_108dp));

            rlUILayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlUILayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlUILayoutParam.bottomMargin = offset;



            rlUITriggerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getPixel(R.dimen.size_6dp));
            rlUITriggerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

			 
				llSlideMenuItemIconGP.setOrientation(LinearLayout.HORIZONTAL);
				llSlideMenuItemIconGP.setGravity(Gravity.CENTER);
				tILayoutParams = new RelativeLayout.LayoutParams(
						(int) getPixel(R.dimen.size_480dp), (int) getPixel(R.dimen.size_54dp));
				tILayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tILayoutParams.topMargin = (int) getPixel(R.dimen.size_54dp);

				imgOpenFuncMenuIcon.setImageResource(R.drawable.dv139_lv_slidemenuopen_click_h);
				
				openLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);	
				openLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				
				iconLayoutParams.leftMargin = (int) getPixel(R.dimen.size_12dp);
				iconLayoutParams.rightMargin = (int) getPixel(R.dimen.size_12dp);
		}

		// Title params are shared by all five titles. No FOV title params are set here.
		imgCloseSlideMenuIcon.setLayoutParams(closeLayoutParams);
		llSlideMenuItemTxtGP.setLayoutParams(txtLayoutParams);
		txtSlideMenuWBTitle.setLayoutParams(titleLayoutParams);	
		txtSlideMenuEVTitle.setLayoutParams(titleLayoutParams);	
		txtSlideMenuSelfTimeTitle.setLayoutParams(titleLayoutParams);	
		txtSlideMenuVRViewModeTitle.setLayoutParams(titleLayoutParams);			
		txtSlideMenuRoundViewModeTitle.setLayoutParams(titleLayoutParams);			
		rlSlideMenuGP.setLayoutParams(rlUILayoutParam);
		rlSlideMenuTriggerBar.setLayoutParams(rlUITriggerLayoutParam);
		llSlideMenuItemIconGP.setLayoutParams(tILayoutParams);
		
		imgOpenFuncMenuIcon.setLayoutParams(openLayoutParams);
		
		imgSlideMenuWBIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuEVIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuSelfTimeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuVRViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuRoundViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuFOVIcon.setLayoutParams(iconLayoutParams);
	}	
	
	private void aoReLocationSlidMenuUIPosition_Tablet(){

		int nWidth = this.getResources().getDisplayMetrics().widthPixels;
		// Bottom margin of half the height minus half the open-menu size, so the panel starts near
		// the vertical centre on tablets.
		int offset = (int) (this.getResources().getDisplayMetrics().heightPixels - getPixel(R.dimen.dv139_lv_openmenu_size)) / 2;
				
		// Three quarters of the screen width and two 72dp rows tall, one row for the open icon and
		// one for the item icons.
		RelativeLayout.LayoutParams rlUILayoutParam = new RelativeLayout.LayoutParams((int) (nWidth*3/4), 
                (int) (getPixel(R.dimen.size_072) + getPixel(R.dimen.size_072)));
		 rlUILayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 rlUILayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 rlUILayoutParam.bottomMargin = offset;
		 rlSlideMenuGP.setLayoutParams(rlUILayoutParam);
		
		
		
		 RelativeLayout.LayoutParams rlUITriggerLayoutParam = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.MATCH_PARENT, (int) getPixel(R.dimen.size_6dp));
		 rlUITriggerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		 rlSlideMenuTriggerBar.setLayoutParams(rlUITriggerLayoutParam);

		 
		 
		RelativeLayout.LayoutParams openLayoutParams  = new RelativeLayout.LayoutParams(
				(int)getPixel(R.dimen.dv139_lv_openmenu_size), (int)getPixel(R.dimen.dv139_lv_openmenu_size));
		openLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		openLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imgOpenFuncMenuIcon.setImageResource(R.drawable.dv139_lv_slidemenuopen_click_h);
		imgOpenFuncMenuIcon.setLayoutParams(openLayoutParams);
		
		
		llSlideMenuItemIconGP.setOrientation(LinearLayout.HORIZONTAL);
		llSlideMenuItemIconGP.setGravity(Gravity.CENTER);
		// The item row matches the panel width and sits in the second 72dp row.
		RelativeLayout.LayoutParams tILayoutParams = new RelativeLayout.LayoutParams(
				nWidth*3/4, (int)getPixel(R.dimen.size_072));
		tILayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tILayoutParams.topMargin = (int) getPixel(R.dimen.size_072);
		llSlideMenuItemIconGP.setLayoutParams(tILayoutParams);
		
		
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams((int)getPixel(R.dimen.size_072),(int)getPixel(R.dimen.size_072));  
		
		iconLayoutParams.leftMargin = (int)getPixel(R.dimen.size_12dp);
		iconLayoutParams.rightMargin = (int)getPixel(R.dimen.size_12dp);
			
		
		imgSlideMenuWBIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuEVIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuSelfTimeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuVRViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuRoundViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuFOVIcon.setLayoutParams(iconLayoutParams);
	}

	
	private void releaseUselessBmp(){
		
		Drawable drawable = imgThumbnailIcon.getDrawable();
		
		// Only BitmapDrawable content is recycled. The view still references the recycled bitmap,
		// so callers set a new image or null afterwards (as toHandleThumbnail and the record
		// handlers do).
		if (drawable instanceof BitmapDrawable){
			Bitmap bmp=((BitmapDrawable)drawable).getBitmap();
			if(!bmp.isRecycled() ){
			    bmp.recycle(); 
			}
		}		
	}	
	
	private void aoCreateFuncSubMenu1(int srcId, int[] funcArr, FUNCSET_STATE funcState, View.OnClickListener listener){

		int orientation = this.getResources().getConfiguration().orientation;
		
		int totalShowCnt = 6;
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			if ( funcArr.length <= 6)
				totalShowCnt = funcArr.length;
		} else {
			if ( funcArr.length <= 6)
			totalShowCnt = funcArr.length;
		}		
		
		// The background image depends on the visible count, at most 6.
		imgFuncSubMenuBG.setImageResource(myRes.getFuncSubMenuBGV(totalShowCnt));

		llFuncSubMenuContainer1.removeAllViews();
		llFuncSubMenuContainer2.removeAllViews();
		
		int btnHeight = (int) getPixel(R.dimen.size_45dp);
		int btnMargin = (int) getPixel(R.dimen.size_4dp); 
		

		 // Visible window: n buttons and n-1 gaps. Example: 45dp = 135 px, 4dp = 12 px and 8 items
		 // give 6*135+5*12 = 870 px. The full list is 8*135+7*12 = 1164 px, so the maximum offset
		 // is 294 px.
		 int mFuncSubMenuTotalLength = ((btnHeight * totalShowCnt) + (btnMargin * (totalShowCnt -1) ))  ;
		 mFuncSubMenuMaxOffset = btnHeight * funcArr.length + (btnMargin *  ((funcArr.length -1))) - mFuncSubMenuTotalLength  ;
		 
		 AoDBug.d(LOG_TAG, "newY mFuncSubMenuTotalLength = " + mFuncSubMenuMaxOffset);
		
		 imgFuncSubMenuArrowPrvUp.setVisibility(View.INVISIBLE);
		 imgFuncSubMenuArrowNextDown.setVisibility(View.INVISIBLE);
		 
		 if(mFuncSubMenuMaxOffset > 0)
			 imgFuncSubMenuArrowNextDown.setVisibility(View.VISIBLE);
		 
		 	 //SUB Menu Group 
		    RelativeLayout.LayoutParams rlsubMenuGPParams = (RelativeLayout.LayoutParams) rlFuncSubMenuGPContainer.getLayoutParams();  
		    // The container adds a 21dp margin above and below the visible window.
		    rlsubMenuGPParams.height = (int) (2.0*getPixel(R.dimen.size_21dp) + mFuncSubMenuTotalLength );
		    rlFuncSubMenuGPContainer.setLayoutParams(rlsubMenuGPParams); 
		 
			 
		         
	    // The icon column is one button wide and the name column fills the rest; both take the
	    // window height so they scroll in step.
	    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(  			  
	  			  btnHeight, mFuncSubMenuTotalLength );  
	    
	    //Name
	    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
	  		  LinearLayout.LayoutParams.MATCH_PARENT,   
	  		  mFuncSubMenuTotalLength );  
	    layoutParams2.leftMargin = (int) getPixel(R.dimen.size_6dp);
	    layoutParams2.rightMargin = (int) getPixel(R.dimen.size_6dp);
	    
	  		    
		scvFuncSubMenuOwner1.setLayoutParams(layoutParams1);
		scvFuncSubMenuOwner2.setLayoutParams(layoutParams2);
		
		
		ImageView btnBase = null;		
		LinearLayout.LayoutParams btnParams  = null;
		
		
		TextView btnTextView = null;		
		LinearLayout.LayoutParams btnTextParams = null;

		//the first btn.
		btnBase = new ImageView(mContext);  
		// The first button has no top margin; later ones add 4dp. This matches the n-1 gaps in the
		// length formula.
		btnParams = new LinearLayout.LayoutParams((btnHeight), btnHeight);  
		
		// The current value gets the highlighted background; the rest get the clickable one.
		if(srcId == funcArr[0] )
			btnBase.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
		else
			btnBase.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));	
		
		btnBase.setImageResource(aoGetResID(funcState, funcArr[0]));
		btnBase.setOnClickListener(listener);
		btnBase.setTag(funcArr[0]);
		
		llFuncSubMenuContainer1.addView(btnBase, btnParams);  							

		// Name
		btnTextView = new TextView(mContext);  
		btnTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);  
		btnTextView.setTextColor(Color.WHITE);
		btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.size_12dp));
		btnTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);	
		btnTextView.setText(aoGetStrID(funcState, funcArr[0]));
			//API 23
			if (Build.VERSION.SDK_INT < 23) {
		    // setTextAppearance(Context, int) is the pre-API-23 form, and setTextAppearance(int)
		    // exists only from API 23.
		    btnTextView.setTextAppearance(getActivity(), R.style.txt_shadow_style_1);
			} else {
			    btnTextView.setTextAppearance(R.style.txt_shadow_style_1);
			}
		btnTextView.setTag(funcArr[0]);
		llFuncSubMenuContainer2.addView(btnTextView, btnTextParams);

		
		
	    for( int btnSort = 1 ; btnSort < funcArr.length ; btnSort++){
			btnBase = new ImageView(mContext);  
			btnParams = new LinearLayout.LayoutParams(btnHeight, btnHeight);  		
			btnParams.topMargin = (int) getPixel(R.dimen.size_4dp);

			if(srcId == funcArr[btnSort] )
				btnBase.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
			else
				btnBase.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));	
			
			btnBase.setImageResource(aoGetResID(funcState, funcArr[btnSort]));
			btnBase.setOnClickListener(listener);
			btnBase.setTag(funcArr[btnSort]);
	    	llFuncSubMenuContainer1.addView(btnBase, btnParams);

			
			btnTextView = new TextView(mContext);  
			btnTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);  		
			btnTextParams.topMargin = (int) getPixel(R.dimen.size_4dp);
			btnTextView.setTextColor(Color.WHITE);
			btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.size_12dp));
			btnTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);		
			
			btnTextView.setText(aoGetStrID(funcState, funcArr[btnSort]));
			
			//API 23
			if (Build.VERSION.SDK_INT < 23) {
		    btnTextView.setTextAppearance(getActivity(), R.style.txt_shadow_style_1);
			} else {
			    btnTextView.setTextAppearance(R.style.txt_shadow_style_1);
			}

			btnTextView.setTag(funcArr[0]);
			llFuncSubMenuContainer2.addView(btnTextView, btnTextParams);			
	   
		}	    
	}


    private void aoCreateFuncSubMenu2(int selected, int[] source, FUNCSET_STATE state, View.OnClickListener listener) {

        final int mCurScreenOrientation = this.getResources().getConfiguration().orientation;
        final int iBtnWidth = (int) this.getPixel(R.dimen.size_45dp);
        final int iBtnHeigth = (int) this.getPixel(R.dimen.size_45dp);
        final int iBtnMargin = (int) this.getPixel(R.dimen.size_4dp);
        final RelativeLayout.LayoutParams paramsArrow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams paramsArrowNext = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // clean and init
        llSlideFuncSubMenuListContainer_V.removeAllViews();
        // Both lists are cleared and hidden, and only the one for the current layout is shown
        // again below.
        llSlideFuncSubMenuListContainer_H.removeAllViews();
        scvSlideFuncSubMenuListGP_V.setVisibility(View.GONE);
        scvSlideFuncSubMenuListGP_H.setVisibility(View.GONE);

        // Set Background; at most 6 buttons are visible at once
        final int iRealSize = source.length > 6 ? 6 : source.length;
        // The visible window is capped at 6 buttons, using the same n buttons plus n-1 gaps
        // formula as aoCreateFuncSubMenu1.
        final int iMenuLengthForSV = iBtnWidth * iRealSize + iBtnMargin * (iRealSize - 1);
        LinearLayout llMenuContainer;
        // Vertical on phone portrait and on every tablet; horizontal only on phone landscape.
        if (mCurScreenOrientation == Configuration.ORIENTATION_PORTRAIT || isTablet) {
            scvSlideFuncSubMenuListGP_V.setVisibility(View.VISIBLE);
            llMenuContainer = llSlideFuncSubMenuListContainer_V;
            imgSlideFuncSubMenuBG.setImageResource(myRes.getFuncSubMenuBGV(iRealSize));
            final int iMenuTotalMargin = (int) (this.getPixel(R.dimen.size_21dp) * 2);
            final int iRealMenuSize = iMenuLengthForSV + iMenuTotalMargin;
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iBtnHeigth, iRealMenuSize);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlSlideFuncSubMenuListGP.setLayoutParams(params);
            // Set Arrow
            paramsArrow.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgSlideFuncSubMenuArrowPrvUp.setLayoutParams(paramsArrow);
            imgSlideFuncSubMenuArrowPrvUp.setImageResource(R.mipmap.dv139_func_pop_arrow_prv_up);
            paramsArrowNext.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgSlideFuncSubMenuArrowNextDown.setLayoutParams(paramsArrowNext);
            imgSlideFuncSubMenuArrowNextDown.setImageResource(R.mipmap.dv139_func_pop_arrow_next_down);
            // Set Scroll Content
            final RelativeLayout.LayoutParams paramScv = new RelativeLayout.LayoutParams(iBtnHeigth, iMenuLengthForSV);
            paramScv.addRule(RelativeLayout.CENTER_IN_PARENT);
            scvSlideFuncSubMenuListGP_V.setLayoutParams(paramScv);
        } else {
            scvSlideFuncSubMenuListGP_H.setVisibility(View.VISIBLE);
            llMenuContainer = llSlideFuncSubMenuListContainer_H;
            imgSlideFuncSubMenuBG.setImageResource(myRes.getFuncSubMenuBGH(iRealSize));
            final int iMenuTotalMargin = (int) (this.getPixel(R.dimen.size_21dp) * 2);
            final int iRealMenuSize = iMenuLengthForSV + iMenuTotalMargin;
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iRealMenuSize, iBtnHeigth);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlSlideFuncSubMenuListGP.setLayoutParams(params);
            // Set Arrow
            paramsArrow.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgSlideFuncSubMenuArrowPrvUp.setLayoutParams(paramsArrow);
            imgSlideFuncSubMenuArrowPrvUp.setImageResource(R.mipmap.dv139_func_pop_arrow_prv_left);
            paramsArrowNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgSlideFuncSubMenuArrowNextDown.setLayoutParams(paramsArrowNext);
            imgSlideFuncSubMenuArrowNextDown.setImageResource(R.mipmap.dv139_func_pop_arrow_next_right);
            // Set Scroll Content
            final RelativeLayout.LayoutParams paramScv = new RelativeLayout.LayoutParams(iMenuLengthForSV, iBtnHeigth);
            paramScv.addRule(RelativeLayout.CENTER_IN_PARENT);
            scvSlideFuncSubMenuListGP_H.setLayoutParams(paramScv);
        }

        // Scroll range beyond the visible part; the "next" arrow is shown only when there is more
        mFuncSubMenuMaxOffset = source.length * iBtnWidth + iBtnMargin * (source.length - 1) - iMenuLengthForSV;
        // Scroll range beyond the window; only a positive value shows the next arrow.
        AoDBug.d(LOG_TAG, "newY mFuncSubMenuTotalLength = " + mFuncSubMenuMaxOffset);
        imgSlideFuncSubMenuArrowPrvUp.setVisibility(View.INVISIBLE);
        imgSlideFuncSubMenuArrowNextDown.setVisibility(View.INVISIBLE);
        if (mFuncSubMenuMaxOffset > 0) {
            imgSlideFuncSubMenuArrowNextDown.setVisibility(View.VISIBLE);
        }

        // Add the first button, without a leading margin
        ImageView imgBtn = new ImageView(mContext);
        // The first button carries no leading margin, matching the gap count in the length
        // formula.
        if (mCurScreenOrientation == Configuration.ORIENTATION_PORTRAIT || isTablet) {
            LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(iBtnHeigth, iBtnWidth);
            if (selected == source[0]) {
                imgBtn.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
            } else {
                imgBtn.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));
            }
            imgBtn.setImageResource(aoGetResID(state, source[0]));
            imgBtn.setOnClickListener(listener);
            imgBtn.setTag(source[0]);
            llMenuContainer.addView(imgBtn, vparams);
        } else {
            LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(iBtnWidth, iBtnHeigth);
            if (selected == source[0]) {
                imgBtn.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
            } else {
                imgBtn.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));
            }
            imgBtn.setImageResource(aoGetResID(state, source[0]));
            imgBtn.setOnClickListener(listener);
            imgBtn.setTag(source[0]);
            llMenuContainer.addView(imgBtn, hParams);
        }

        // Advances with idx, so source[iBtnIndex] is the same element the loop visits.
        int iBtnIndex = 1;
        final int iVMargin = (int) this.getPixel(R.dimen.size_4dp);
        final int iHMargin = (int) this.getPixel(R.dimen.size_4dp);
        // Each later button gets a 4dp top or left margin, by orientation, and the picked value as
        // its tag for the click listeners.
        for (int idx = 1; idx < source.length; idx++) {
            imgBtn = new ImageView(mContext);
            if (mCurScreenOrientation == Configuration.ORIENTATION_PORTRAIT || isTablet) {
                LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(iBtnHeigth, iBtnWidth);
                vparams.topMargin = iVMargin;
                if (selected == source[iBtnIndex]) {
                    imgBtn.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
                } else {
                    imgBtn.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));
                }
                imgBtn.setImageResource(aoGetResID(state, source[iBtnIndex]));
                imgBtn.setOnClickListener(listener);
                imgBtn.setTag(source[iBtnIndex++]);
                llMenuContainer.addView(imgBtn, vparams);
            } else {
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(iBtnWidth, iBtnHeigth);
                lparams.leftMargin = iHMargin;
                if (selected == source[iBtnIndex]) {
                    imgBtn.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
                } else {
                    imgBtn.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));
                }
                imgBtn.setImageResource(aoGetResID(state, source[iBtnIndex]));
                imgBtn.setOnClickListener(listener);
                imgBtn.setTag(source[iBtnIndex++]);
                llMenuContainer.addView(imgBtn, lparams);
            }
        }
    }


    private int aoGetResID(FUNCSET_STATE state, int key) {
        int mTmpResID = -1;
        // Each submenu state has its own table. EV has no case here and falls to the default.
        switch (state) {
            case OPMODE:
                mTmpResID = myRes.getOpModeIconIDAt(key);
                break;
            case WB:
                mTmpResID = myRes.getWBIconIDAt(key);
                break;
            case SELFCAP:
                mTmpResID = myRes.getSelfCapIconIDAt(key);
                break;
            case ROUND_VIEW_MODE:
                mTmpResID = getRoundViewModeResIdAt(key);
                break;
            case VR_VIEW_MODE:
                mTmpResID = getVRViewModeResIdAt(key);
                break;
            case UNFOLDMODE:
                mTmpResID = myRes.getUnfoldModeIconIDAt(key);
                break;
            case CAPSIZE:
                mTmpResID = myRes.getCapSizeIconIDAt(key);
                break;
            case MOVSIZE:
                mTmpResID = myRes.getMovSizeIconIDAt(key);
                break;
            case LENSMODE:
                mTmpResID = myRes.getLensModeIconIDAt(key);
                break;
            case FOV:
                // With EIS on, the FOV icons are looked up with the high bit set
                if (getParaValueAt(28) == 1) {
                    // Sets the sign bit of the key in place, so the error message below shows the
                    // modified key.
                    key |= 0x80000000;
                }
                mTmpResID = myRes.getFOVIconIDAt(key);
                break;

            default:
                mTmpResID = -1;
                break;
        }
        // -1 from any table or from the default becomes a RuntimeException, so an unknown value
        // stops the menu build.
        if (mTmpResID == -1) {
            throw new RuntimeException("aoGetResID error with key = " + key);
        }
        return mTmpResID;
    }


    private int aoGetStrID(FUNCSET_STATE state, int key) {
        int mTmpStrID = -1;
        switch (state) {
            case OPMODE:
                mTmpStrID = myRes.getOpModeStrIDAt(key);
                break;
            case UNFOLDMODE:
                mTmpStrID = myRes.getUnfoldModeStrIDAt(key);
                break;
            case CAPSIZE:
                mTmpStrID = myRes.getCapSizeStrIDAt(key);
                break;
            case MOVSIZE:
                mTmpStrID = myRes.getMovSizeStrIDAt(key);
                break;
            case LENSMODE:
                mTmpStrID = myRes.getLensModeStrIDAt(key);
                break;
        }
        // Only the five listed states have name tables; any other state keeps -1. 0 is also
        // rejected, since Android never assigns resource id 0.
        if (mTmpStrID == -1 || mTmpStrID == 0) {
            throw new RuntimeException("aoGetStrID error with key = " + key);
        }
        return mTmpStrID;
    }

    // ==========************ UI updating related method start ************=======//

    protected void toUpdateOpModeInfo(int iCurOpMode, int[] source) {
        AoDBug.d(LOG_TAG, "Current Opmode : " + mCurOpMode);
        // A negative id throws, so an opmode with no icon stops here.
        int mResID = myRes.getOpModeIconIDAt(mCurOpMode);
        if (mResID < 0) {
            throw new RuntimeException("toUpdateOpModeInfo get opMode Res error !! CurOpMode : " + mCurOpMode);
        }
        imgOpModeIcon.setImageResource(mResID);
        imgStartRecordIcon.setVisibility(View.INVISIBLE);
        imgStartCaptureIcon.setVisibility(View.INVISIBLE);
        // Refreshed before the recording check, so the resolution submenu picks the right list
        // even during a recording.
        isCaptureMode = toCheckCaptureMode();
        // While recording, both start icons stay hidden; aoOutRecordingUI brings the right one
        // back.
        if (isInRecording) return;
        // Capture modes show the shutter button, recording modes the record button
        switch (mCurOpMode) {
            // Opmodes 0 to 12 and 18 show the shutter, and 13 to 16 the record button. Any other
            // value shows neither.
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
                imgStartCaptureIcon.setVisibility(View.VISIBLE);
                break;
            case 13:
            case 15:
            case 16:
                imgStartRecordIcon.setVisibility(View.VISIBLE);
                break;
            case 14:
                imgStartRecordIcon.setVisibility(View.VISIBLE);
                break;
        }
        // The storage state is re-applied because the mode decides which counter may show.
        aoCheckStorageTypeState();
    }


    void updateEIS_ColorFilter_WindCut_State() {
        // With an overlay active the slots keep their current visibility; aoShowNormalUI runs this
        // again once the overlay ends.
        if (isHideOSD || isInSelfTimeCounting || isSlideMenuOpen || isInRecording) return;
        this.imgState1Icon.setVisibility(View.INVISIBLE);
        this.imgState2Icon.setVisibility(View.INVISIBLE);
        this.imgState3Icon.setVisibility(View.INVISIBLE);
        // Each shown icon takes the next free state slot
        ImageView mImgObj = this.imgState1Icon;
        // Example: EIS off, color filter 3 and wind cut on. The color filter takes slot 1 and wind
        // cut slot 2, and slot 3 stays hidden.
        boolean mToShowEIS = getParaStateAt(28) == 1;
        if (mToShowEIS
                && getParaValueAt(28) != 0) {
            mImgObj.setImageResource(R.mipmap.dv139_menu_eis_on);
            mImgObj.setVisibility(View.VISIBLE);
            mImgObj = this.imgState2Icon;
        }

        boolean mToShowColorFilter = getParaStateAt(13) == 1;
        if (mToShowColorFilter) {
            int mValue = getParaValueAt(13);
            // Color filter value 0 shows nothing and frees its slot for wind cut.
            if (mValue > 0) {
                mImgObj.setImageResource(myRes.getColorFilterIconIDAt(mValue));
                mImgObj.setVisibility(View.VISIBLE);
                mImgObj = this.imgState3Icon;
            }
        }

        boolean mToShowWindNoiseCut = getParaStateAt(43) == 1;
        if (mToShowWindNoiseCut
                && getParaValueAt(43) != 0) {
            mImgObj.setImageResource(R.mipmap.dv139_menu_wind_noise_reduction_on);
            mImgObj.setVisibility(View.VISIBLE);
        }
    }

    private void updateFPS_TimeLapse_MotionDetect_State() {
        if (isHideOSD || isInSelfTimeCounting || isSlideMenuOpen || isInRecording) return;
        this.imgISOorFPSIcon.setVisibility(View.INVISIBLE);
        this.imgTimeOrMDIcon.setVisibility(View.INVISIBLE);
        ImageView mImgFPS = this.imgISOorFPSIcon;
        ImageView mImgTimeLapse = this.imgTimeOrMDIcon;
        // Opmode 18 shows the time-lapse value of parameter 6 in the FPS slot. Other capture modes
        // leave both icons hidden.
        if (mCurOpMode == 18) {
            int mTimeLapse = getParaValueAt(6);
            mImgFPS.setVisibility(View.VISIBLE);
            mImgFPS.setImageResource(myRes.getTimeLapseIconIDAt(mTimeLapse));
        } else if (!isCaptureMode) {
            // Video mode returns early when parameter 10 is disabled, leaving both icons hidden.
            if (getParaStateAt(10) != 1)
                return;
            int mMovSize = getParaValueAt(10);
            mImgFPS.setVisibility(View.VISIBLE);
            mImgFPS.setImageResource(myRes.getMovSizeFPSIconIDAt(mMovSize));
            // Opmode 13 adds the motion-detect icon when parameter 25 is 1. Opmode 15 adds the
            // time-lapse icon from parameter 6.
            if (mCurOpMode == 13) {
                if (getParaValueAt(25) == 1) {
                    mImgTimeLapse.setVisibility(View.VISIBLE);
                    mImgTimeLapse.setImageResource(R.mipmap.dv139_menu_motiondetection_on);
                }
            } else if (mCurOpMode == 15) {
                int mValue = getParaValueAt(6);
                mImgTimeLapse.setVisibility(View.VISIBLE);
                mImgTimeLapse.setImageResource(myRes.getTimeLapseIconIDAt(mValue));
            }
        }
    }


    private void aoUpdateCamActionICon_WithSelfTimeInfo() {
        // Self-timer value: 1 = 2 seconds, 2 = 10 seconds, otherwise off
        switch (getParaValueAt(16)) {
            case 1:
                if (isCaptureMode) {
                    imgStartCaptureIcon.setImageResource(R.drawable.dv139_lv_selftime_shutter_2s_click);
                } else {
                    imgStartRecordIcon.setImageResource(R.drawable.dv139_lv_selftime_record_2s_click);
                }
                break;
            case 2:
                if (isCaptureMode) {
                    imgStartCaptureIcon.setImageResource(R.drawable.dv139_lv_selftime_shutter_10s_click);
                } else {
                    imgStartRecordIcon.setImageResource(R.drawable.dv139_lv_selftime_record_10s_click);
                }
                break;
            default:
                if (isCaptureMode) {
                    imgStartCaptureIcon.setImageResource(R.drawable.dv139_lv_shutter_click);
                } else {
                    imgStartRecordIcon.setImageResource(R.drawable.dv139_lv_startrec_click);
                }
                break;
        }
    }

    private void aoToShowLensModeIcon() {
        // Only parameter 42's enabled state decides this icon's visibility.
        if (getParaStateAt(42) != 1) {
            imgCamModeIcon.setVisibility(View.INVISIBLE);
            return;
        }
        imgCamModeIcon.setVisibility(View.VISIBLE);
    }


    private void aoCheckNoLvStreamInfo() {
        getParaValueAt(10);
    }

    // ==========************ UI updating related method end ************=======//

    @Override
    protected void toNotifyDeviceInitialOK() {
        // Refreshes opmode, status and parameter data before the init state is read.
        super.toGetOperateModeInfo();
        this.isCaptureMode = this.toCheckCaptureMode();
        super.toGetStatusInfoAt(0);
        super.toGetParamInfoAt(0);
        // State 11 above -1 restarts the record-time display and timer from that many seconds.
        // Example for opmode 14 with parameter 24 at 5: 400 % 300 = 100 seconds.
        int mRemainTime = super.getStateInfoAt(11);
        Bundle data = new Bundle();
        if (mRemainTime > -1) {
            // In opmode 14 the elapsed time wraps at the configured maximum (minutes)
            if (mCurOpMode == 14) {
                int mMaxSec = getParaValueAt(24);
                if (mMaxSec != 0) {
                    mRemainTime = mRemainTime % (mMaxSec * 60);
                }
            }
            this.txtRecordTimeUI.setText(switchTimeToHHMMSS(mRemainTime));
            timerTool.startTimer(mRemainTime);
            mCallback.toSendRequestToActivity(-2147483398, null, null, null);
        }
        // Loading UI type 2, then a request carrying the current opmode and a 0 stop-stream flag.
        toRequestShowLoadingUI(2);
        data.putInt("com.ao.pixpro.cur.opmode.id", mCurOpMode);
        data.putInt("com.ao.pixpro.to.stop.lv.stream", 0);
        mCallback.toSendRequestToActivity(-2147483639, data, null, null);
    }


    @Override
    protected void toNotifyRecordingState(boolean isRecording) {
        // super runs first, then the recording UI is entered or left to match the reported state.
        super.toNotifyRecordingState(isRecording);
        if (isRecording) aoInRecordingUI();
        else aoOutRecordingUI();
    }

    @Override
    protected void toNotifySwitchOpModeOK(int iToOpModeFlag, int iCurOpModelId, boolean isBusy) {
        // A nonzero flag means the switch failed: a toast is shown, and the same closing request
        // as every other result handler here is sent.
        if (iToOpModeFlag != 0) {
            Toast.makeText(getActivity(), "Switch OpMode fail", Toast.LENGTH_SHORT).show();
            mCallback.toSendRequestToActivity(-2147483630, null, null, null);
            return;
        }
        // Runs once per start; onStop re-arms it.
        if (toDownloadLastThumbnail) {
            toDownloadLastThumbnail = false;
            "".equals(toGetLastThumbnailURL());
        }
        toUpdateOpModeInfo(iCurOpModelId, mOpModeList);
        toGetParamInfoAt(0);
        // Parameter update 0 redraws every icon from fresh parameters, with false leaving the
        // loading UI as it is.
        toNotifyParameterUpdate(0, false);
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    @Override
    protected void toHandleThumbnail(Bitmap thumbnail) {
        AoDBug.d(LOG_TAG, "toHandleThumbnail");
        // When not keeping, the new thumbnail is shown as a circle at once and keeping is switched
        // back on. Otherwise it waits in tmpKeepThumbnail for a result.
        if (!toKeepThumbnail) {
            releaseUselessBmp();
            imgThumbnailIcon.setImageBitmap(this.createCircleBitmap(thumbnail));
            toKeepThumbnail = true;
        } else {
            tmpKeepThumbnail = thumbnail;
        }
    }


    @Override
    protected void toNotifyStartCaptureEnd(int iResultCode) {
        AoDBug.d(LOG_TAG, "toNotifyStartCaptureEnd with result code = " + iResultCode);
        switch (iResultCode) {
            case 3:
                // Self-timer started
                mCallback.toSendRequestToActivity(-2147483396, null, null, null);
                playCaptureStartSound(-2147483396, mCurOpMode);
                break;
            // Success shows the held thumbnail. The start sound plays here except for opmodes 11
            // and 12, which frgDoCaptureAction already played.
            case 0:
                releaseUselessBmp();
                if (tmpKeepThumbnail != null) {
                    imgThumbnailIcon.setImageBitmap(this.createCircleBitmap(tmpKeepThumbnail));
                    tmpKeepThumbnail = null;
                }
                if (mCurOpMode != 12
                        && mCurOpMode != 11) {
                    playCaptureStartSound(Integer.MIN_VALUE, mCurOpMode);
                }
                break;
            // Any other result drops the held thumbnail. It is recycled only while keeping is on.
            default:
                if (toKeepThumbnail && tmpKeepThumbnail != null) {
                    tmpKeepThumbnail.recycle();
                }
                tmpKeepThumbnail = null;
                break;
        }
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    @Override
    protected void toNotifyStopCaptureEnd(int iResultCode) {
        // A stop that succeeds during a countdown ends the beeps and sends the same code used when
        // a countdown finishes.
        if (iResultCode == 0 && isInSelfTimeCounting) {
            stopPlayOperatingSound();
            mCallback.toSendRequestToActivity(-2147483395, null, null, null);
        }
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    @Override
    protected void toNotifyStartPIVCaptureEnd(int iResultCode) {
        AoDBug.d(LOG_TAG, "toNotifyStartPIVCaptureEnd with result code = " + iResultCode);
        if (iResultCode == 1) {
            AoDBug.d(LOG_TAG, "toNotifyStartPIVCaptureEnd with busy");
        }
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    @Override
    protected void toNotifyStartRecordEnd(int iResultCode) {
        AoDBug.d(LOG_TAG, "toNotifyStartRecordEnd with result = " + iResultCode);
        switch (iResultCode) {
            case 0:
                aoInRecordingUI();
                txtRecordTimeUI.setText("00:00:00");
                // Opmode 14 counts up to parameter 24 times 60 seconds; other modes run a free
                // timer from zero.
                if (mCurOpMode == 14) {
                    int mMaxSec = getParaValueAt(24);
                    timerTool.startCountToMaxNumTimer(mMaxSec * 60);
                } else timerTool.startTimer();
                playRecordStartSound(Integer.MIN_VALUE, mCurOpMode);
                break;
            case 3:
                // Self-timer started
                mCallback.toSendRequestToActivity(-2147483396, null, null, null);
                playRecordStartSound(-2147483396, mCurOpMode);
                break;
            default:
                AoDBug.e(LOG_TAG, "toNotifyStartRecordEnd with error code " + iResultCode);
                break;
        }
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    @Override
    protected void toNotifyStopRecordEnd(int rtnCode) {

        AoDBug.d(LOG_TAG, "toNotifyStopRecordEnd with result = " + rtnCode);

        // A failed stop drops any held thumbnail.
        if (rtnCode != 0) {
            AoDBug.e(LOG_TAG, "toNotifyStopRecordEnd with error code " + rtnCode);
            if (tmpKeepThumbnail != null) {
                tmpKeepThumbnail.recycle();
            }
            tmpKeepThumbnail = null;
        } else {
            // A successful stop during a countdown only stops the beeps; no recording was running.
            if (isInSelfTimeCounting) {
                stopPlayOperatingSound();
                mCallback.toSendRequestToActivity(-2147483395,
                        null, null, null);
            } else {
                playRecordStopSound(mCurOpMode);
                aoOutRecordingUI();
                timerTool.stopTimer();
                // Movie sizes 50, 52 and 53 keep the current thumbnail.
                if (!isNoLvInRecordingMovSize()) {
                    releaseUselessBmp();

                    // With nothing held, the view is cleared and keeping is switched off, so the
                    // next thumbnail is shown on arrival.
                    if (tmpKeepThumbnail == null) {
                        imgThumbnailIcon.setImageDrawable(null);
                        toKeepThumbnail = false;
                    } else {
                        imgThumbnailIcon
                                .setImageBitmap(createCircleBitmap(tmpKeepThumbnail));
                        tmpKeepThumbnail = null;
                    }
                }
            }
        }

        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    @Override
    protected void toNotifyOnBackKeyPress() {

        AoDBug.d(LOG_TAG, "toNotifyOnBackKeyPress -> selfTimeCountNum : " + selfTimeCountNum);

        // Back is handled in this order: a countdown with 3 or more seconds left is stopped, else
        // an open submenu closes, else an open slide menu closes. Under 3 seconds the countdown
        // ignores back, matching the hidden action icons.
        if (isInSelfTimeCounting && (selfTimeCountNum>=3)) {
            toRequestShowLoadingUI(1);
            Bundle opState = new Bundle();
            if (isCaptureMode) {
                mCallback.toSendRequestToActivity(
                        -2147483645, null, null, null);
            } else {
                mCallback.toSendRequestToActivity(
                        -2147483642, null, null, null);
            }
        } else if (getCurFuncSetState() != FUNCSET_STATE.NONE) {
            aoResetFuncSetState();
        } else if (isSlideMenuOpen) {
            mCallback.toSendRequestToActivity(-2147483393,
                    null, null, null);
        }
    }

    @Override
    protected void toNotifySelfCapState(boolean engageTimer) {

        AoDBug.d(LOG_TAG, "toNotifySelfCapState with : " + engageTimer);
        // The countdown starts at selfTimeCapTimeoutNum, and every other overlay is hidden for its
        // duration.
        if (engageTimer) {
            isInSelfTimeCounting = true;
            timerTool.startCountdownTimer(selfTimeCapTimeoutNum);

            // Change All possible UI item
            aoHideAllUI();
            rlSlideMenuGP.setVisibility(View.INVISIBLE);
            rlSlideMenuTriggerBar.setVisibility(View.INVISIBLE);
            imgSelftCapAni.setVisibility(View.VISIBLE);
            // Parameter 16 at 1 uses the 2-second animation; any other value uses the 10-second
            // one.
            if (getParaValueAt(16) != 1) {
                imgSelftCapAni.setBackground(getResources().getDrawable(R.drawable.dv139_lv_ani_selfcap_10s));
            } else {
                imgSelftCapAni.setBackground(getResources().getDrawable(R.drawable.dv139_lv_ani_selfcap_2s));
            }
            if (isCaptureMode) {
                imgStartCaptureIcon.setImageResource(R.drawable.dv139_lv_stop_selftime_shutter_click);
                imgStartCaptureIcon.setVisibility(View.VISIBLE);
            } else {
                imgStartRecordIcon.setVisibility(View.VISIBLE);
                imgStartRecordIcon.setImageResource(R.drawable.dv139_lv_stop_selftime_record_click);
            }

            mSelfTimeAnimation = (AnimationDrawable)imgSelftCapAni.getBackground();
            if (mSelfTimeAnimation!=null) {
                mSelfTimeAnimation.start();
            }
        } else {
            // Ending the countdown restores the normal or hidden UI, then the action icon with its
            // self-timer image.
            timerTool.stopTimer();
            isInSelfTimeCounting = false;

            if (mSelfTimeAnimation!=null) {
                mSelfTimeAnimation.stop();
                mSelfTimeAnimation = null;
            }

            imgSelftCapAni.setVisibility(View.GONE);

            if (!isHideOSD) {
                aoShowNormalUI();
            } else {
                aoHideNormalUI();
            }

            imgHideAllIcon.setVisibility(View.VISIBLE);
            aoToShowLensModeIcon();
            flPlaybackGP.setVisibility(View.VISIBLE);
            rlSlideMenuGP.setVisibility(View.VISIBLE);
            rlSlideMenuTriggerBar.setVisibility(View.VISIBLE);

            // Make all cam action icons back...
            if (isCaptureMode) {
                imgStartCaptureIcon.setVisibility(View.VISIBLE);
                aoUpdateCamActionICon_WithSelfTimeInfo();
            } else {
                imgStartRecordIcon.setVisibility(View.VISIBLE);
                aoUpdateCamActionICon_WithSelfTimeInfo();
            }
        }
    }

    @Override
    protected void toNotifyTimeUpdate(int remainT) {

        // Ticks arrive on the main thread from the post in onCreate. During a countdown they are
        // remaining seconds; otherwise they are elapsed record time.
        if (isInSelfTimeCounting) {
            AoDBug.d(LOG_TAG, "count : " + remainT);
            selfTimeCountNum = remainT;
            // Tricky to hide cam action icon...
            if (selfTimeCountNum<=3) {
                imgStartCaptureIcon.setVisibility(View.INVISIBLE);
                imgStartRecordIcon.setVisibility(View.INVISIBLE);
            }

            // At 0 the animation and timer stop. Outside opmode 18, capture mode only requests the
            // loading UI; otherwise the finish code is sent and loading UI type 2 requested.
            if (selfTimeCountNum<=0) {

                AoDBug.d(LOG_TAG, "SelfTime count timeout..");
                if (mSelfTimeAnimation!=null) {
                    mSelfTimeAnimation.stop();
                    mSelfTimeAnimation = null;
                }
                imgSelftCapAni.setVisibility(View.GONE);
                timerTool.stopTimer();
                isInSelfTimeCounting = false;

                if(isCaptureMode && (mCurOpMode != 18)) {
                    toRequestShowLoadingUI(1);
                } else {
                    mCallback.toSendRequestToActivity(-2147483395,
                            null, null, null);
                    toRequestShowLoadingUI(2);
                }
            }
        } else {
            txtRecordTimeUI.setText(switchTimeToHHMMSS(remainT));
            // Loop recording handles only parameter 24 value 2. Example: at tick 120 the timer
            // restarts its count to 120, so the shown time wraps at two minutes.
            if (isInRecording && (mCurOpMode == 14)) {
                int loopTimeIdx = getParaValueAt(24);
                switch(loopTimeIdx) {
                    case 2:
                        loopTimeIdx = 2 * 60;
                        if (remainT == loopTimeIdx) {
                            timerTool.stopTimer();
                            timerTool.startCountToMaxNumTimer(loopTimeIdx);
                        }
                        break;
                    default:
                        AoDBug.e(LOG_TAG, "unknown case on DV139");
                }
            }
        }
    }

    @Override
    protected void sysNotification_CapFinal() {

        AoDBug.d(LOG_TAG, "sysNotification_CapFinal with isSelfTimeOpen =" + isSelfTimeOpen);

        // Only matters with a self-timer set: any countdown is cleared, then the finish and
        // closing requests are sent.
        if (isSelfTimeOpen) {
            if (isInSelfTimeCounting) {
                timerTool.stopTimer();
                isInSelfTimeCounting = false;
            }
            mCallback.toSendRequestToActivity(-2147483395,
                    null, null, null);
            mCallback.toSendRequestToActivity(-2147483630, null, null, null);
        }
    }

    @Override
    protected void sysNotification_RecFinal() {

        AoDBug.d(LOG_TAG, "sysNotification_RecFinal !!");

        // The recording UI and timer stop, and the thumbnail view is cleared.
        aoOutRecordingUI();
        timerTool.stopTimer();
        releaseUselessBmp();
        imgThumbnailIcon.setImageDrawable(null);
    }

    @Override
    protected void sysNotification_RecStart() {
        // Only with a self-timer set, when recording starts on the device after the countdown. The
        // countdown visuals are cleared and the record timer starts at 0.
        if (isSelfTimeOpen) {

            if (isInSelfTimeCounting) {
                timerTool.stopTimer();
                isInSelfTimeCounting = false;
                if (mSelfTimeAnimation!=null) {
                    mSelfTimeAnimation.stop();
                    mSelfTimeAnimation = null;
                }
                imgSelftCapAni.setVisibility(View.GONE);
            }
            aoInRecordingUI();
            // Start recording timer
            txtRecordTimeUI.setText(switchTimeToHHMMSS(0L));
            timerTool.startTimer();
            mCallback.toSendRequestToActivity(-2147483630, null, null, null);
        }
    }

    @Override
    protected void toNotifySlideMenuState(boolean isOpen) {
        // The flag is set first so the show and hide helpers below see the new state.
        isSlideMenuOpen = isOpen;
        if (isOpen) {
            aoHideAllUI();
            // Sub icon group
            rlAllSlideSubMenuGP.setVisibility(View.VISIBLE);
        } else {
            // Closing re-hides the panel on the current axis, in case the close came from a button
            // rather than a drag.
            if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT && !isTablet) {
                rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
            } else {
                rlSlideMenuGP.setTranslationY(mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationY(mSlideMenuTriggerBarTransOffset);
            }
            rlAllSlideSubMenuGP.setVisibility(View.INVISIBLE);
            imgHideAllIcon.setVisibility(View.VISIBLE);
            aoToShowLensModeIcon();
            flPlaybackGP.setVisibility(View.VISIBLE);
            if (isCaptureMode) {
                imgStartCaptureIcon.setVisibility(View.VISIBLE);
            } else {
                imgStartRecordIcon.setVisibility(View.VISIBLE);
            }

            if (!isHideOSD) {
                aoShowNormalUI();
            } else {
                aoHideNormalUI();
            }
        }
    }

    @Override
    protected void toNotifyRoundViewModeUpdate(int viewModeIdx) {
        // Stores the device-confirmed mode; the next open of its submenu highlights it.
        mRoundViewModeSetting = viewModeIdx;
        imgSlideMenuRoundViewModeIcon.setImageResource(getRoundViewModeResIdAt(viewModeIdx));
    }

    @Override
    protected void toNotifyVRViewModeUpdate(int viewModeIdx) {
        mVRViewModeSetting = viewModeIdx;
        imgSlideMenuVRViewModeIcon.setImageResource(getVRViewModeResIdAt(viewModeIdx));
    }

    @Override
    protected void toNotifyDoFormatEnd(int rtnCode) {
        AoDBug.e(LOG_TAG, "toNotifyDoFormatEnd with result code = " + rtnCode);
        // Release the kept thumbnail after a successful format
        if (rtnCode == 0) {
            releaseUselessBmp();
            imgThumbnailIcon.setImageDrawable(null);
        }
    }

    @Override
    protected void toNotifyCloseDeviceWifiEnd(int rtnCode) {
        AoDBug.d(LOG_TAG, "toNotifyCloseDeviceWifiEnd with result code = "+rtnCode);
        // Only failure is handled here: the loading UI hides and a toast is shown.
        if (rtnCode != 0) {
            toRequestHideLoadingUI();
            Toast.makeText(getActivity(), "Try to close wifi of remote device fail!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void toNotifyParameterUpdate(int paraId, boolean toHideLoading) {

        boolean isUpdateEIS_CF_COLORFILTER = false;
        boolean isUpdateFPS_TIMELAPSE_MOTIONDETECT = false;

        // paraId 0 refreshes every icon below and both dependent states
        switch (paraId) {
            // Cases fall through. paraId 0 runs every case down to 42's break. Each other id runs
            // its own case and stops at its paraId != 0 check; case 10 has none and also updates
            // the EV icon. Example: 7 updates only the WB icon.
            case 0:
                isUpdateEIS_CF_COLORFILTER = true;
                isUpdateFPS_TIMELAPSE_MOTIONDETECT = true;
            case 7:
                int wbID = getParaValueAt(7);
                if (wbID>=0) {
                    imgSlideMenuWBIcon.setImageResource(myRes.getWBIconIDAt(wbID));
                }
                if (paraId!=0) {
                    break;
                }
            case 9:
                int iconId = getParaValueAt(9);
                // The resolution icon follows capture size only in capture mode, and movie size
                // (case 10) only in video mode.
                if (getParaStateAt(9) == 1 && isCaptureMode) {
                    imgResolutionIcon.setImageResource(myRes.getCapSizeIconIDAt(iconId));
                }
                if (paraId!=0) {
                    break;
                }
            case 10:
                iconId = getParaValueAt(10);
                if (getParaStateAt(10) == 1
                        && !isCaptureMode) {
                    imgResolutionIcon.setImageResource(myRes.getMovSizeIconIDAt(iconId));
                    imgISOorFPSIcon.setImageResource(myRes.getMovSizeFPSIconIDAt(iconId));
                }
                // Falls through to the EV icon for every paraId
            case 1:
                iconId = getParaValueAt(1);
                getParaStateAt(1);
                if (iconId>=0) {
                    imgSlideMenuEVIcon.setImageResource(myRes.getEVIconIDAt(iconId));
                }
                if (paraId!=0) {
                    break;
                }
            case 26:
                iconId = getParaValueAt(26);
                if (getParaStateAt(26) == 1) {
                    imgExpandModeIcon.setEnabled(true);
                    imgExpandModeIcon.setImageResource(
                            aoGetResID(FUNCSET_STATE.UNFOLDMODE, iconId));
                } else {
                    imgExpandModeIcon.setEnabled(false);
                }
                if (paraId!=0) {
                    break;
                }
            case 16:
                iconId = getParaValueAt(16);
                if (getParaStateAt(16) == 1) {
                    if (iconId>=0) {
                        imgSlideMenuSelfTimeIcon.setImageResource(myRes.getSelfCapIconIDAt(iconId));
                    }
                    // Either way the shutter or record image is updated. A value above 0 turns the
                    // self-timer on, and 0 or less turns it off.
                    if (iconId > 0) {
                        aoUpdateCamActionICon_WithSelfTimeInfo();
                        isSelfTimeOpen = true;
                    } else {
                        aoUpdateCamActionICon_WithSelfTimeInfo();
                        isSelfTimeOpen = false;
                    }
                    switch(iconId) {
                        case 1:
                            selfTimeCapTimeoutNum = 2;
                            break;
                        case 2:
                            selfTimeCapTimeoutNum = 10;
                            break;
                        default:
                            selfTimeCapTimeoutNum = 0;
                    }
                }
                if (paraId!=0) {
                    break;
                }
            case 12:
                if (getParaStateAt(12) == 1) {
                    int fovIdx = getParaValueAt(12);
                    int lensType = getParaValueAt(28);
                    // When parameter 28 is 1 the FOV key gets its high bit set, the same rule
                    // aoGetResID applies when building the FOV submenu.
                    if (lensType == 1) {
                        fovIdx |= 0x80000000;
                    }
                    imgSlideMenuFOVIcon.setImageResource(myRes.getFOVIconIDAt(fovIdx));
                }
                if (paraId!=0) {
                    break;
                }
            case 42:
                // A disabled parameter 42 hides the camera-mode icon, but its image is still
                // updated.
                if (getParaStateAt(42) != 1) {
                    imgCamModeIcon.setVisibility(View.INVISIBLE);
                }
                int lensModeIdx = getParaValueAt(42);
                imgCamModeIcon.setImageResource(myRes.getLensModeIconIDAt(lensModeIdx));
                // The number of top icons depends on parameter 42, so they are re-laid out
                // whenever it changes.
                aoReLocationTopFuncPosition();
                if (lensModeIdx == 2) {
                    imgExpandModeIcon.setVisibility(View.INVISIBLE);
                } else {
                    // The expand icon reappears only when no overlay is active and the OSD is not
                    // hidden.
                    if (!isHideOSD && !isSlideMenuOpen && !isInRecording && !isInSelfTimeCounting) {
                        imgExpandModeIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6:
            case 25:
                isUpdateFPS_TIMELAPSE_MOTIONDETECT = true;
                break;
            case 13:
            case 28:
            case 43:
                isUpdateEIS_CF_COLORFILTER = true;
                break;
            case 19:
            case 37:
            case 38:
                break;
            default:
                AoDBug.e(LOG_TAG, "toNotifyParameterUpdate with unimplemented paraID : "+paraId);
        }
        // The slide-menu entries are re-evaluated after every update, since any parameter can
        // enable or disable them.
        aoShowAllEnableSlideMenuMainIcon();
        if(isUpdateEIS_CF_COLORFILTER) {
            updateEIS_ColorFilter_WindCut_State();
        }
        if (isUpdateFPS_TIMELAPSE_MOTIONDETECT) {
            updateFPS_TimeLapse_MotionDetect_State();
        }
        // The loading UI is hidden only when the caller asks for it.
        if(toHideLoading) toRequestHideLoadingUI();
    }

    @Override
    protected void toNotifyFuncSettingStateChange(FUNCSET_STATE funcSetState) {

        switch(funcSetState)
        {
            // Header submenus hide the whole OSD except their own icon, highlighted, and the start
            // button for the current mode.
            case OPMODE:
            {
                this.aoHideAllUI();

                imgOpModeIcon.setVisibility(View.VISIBLE);
                imgOpModeIcon.setBackground(getResources()
                        .getDrawable(R.mipmap.dv139_lv_setting_button_hover));
                rlFuncSubMenuGPContainer.setVisibility(View.VISIBLE);

                if (isCaptureMode) {
                    imgStartCaptureIcon.setVisibility(View.VISIBLE);
                } else {
                    imgStartRecordIcon.setVisibility(View.VISIBLE);
                }

            }
            break;

            case UNFOLDMODE:
            {
                this.aoHideAllUI();

                imgExpandModeIcon.setVisibility(View.VISIBLE);
                imgExpandModeIcon.setBackground(getResources()
                        .getDrawable(R.mipmap.dv139_lv_setting_button_hover));
                rlFuncSubMenuGPContainer.setVisibility(View.VISIBLE);
                if (isCaptureMode) {
                    imgStartCaptureIcon.setVisibility(View.VISIBLE);
                } else {
                    imgStartRecordIcon.setVisibility(View.VISIBLE);
                }

            }
            break;

            case LENSMODE:
            {
                this.aoHideAllUI();

                imgCamModeIcon.setVisibility(View.VISIBLE);
                imgCamModeIcon.setBackground(getResources()
                        .getDrawable(R.mipmap.dv139_lv_setting_button_hover));
                rlFuncSubMenuGPContainer.setVisibility(View.VISIBLE);
                if (isCaptureMode) {
                    imgStartCaptureIcon.setVisibility(View.VISIBLE);
                } else {
                    imgStartRecordIcon.setVisibility(View.VISIBLE);
                }

            }
            break;

            case CAPSIZE:
            {
                this.aoHideAllUI();

                imgResolutionIcon.setVisibility(View.VISIBLE);
                imgResolutionIcon.setBackground(getResources()
                        .getDrawable(R.mipmap.dv139_lv_setting_button_hover));
                rlFuncSubMenuGPContainer.setVisibility(View.VISIBLE);
                imgStartCaptureIcon.setVisibility(View.VISIBLE);
            }
            break;

            case MOVSIZE:
            {
                this.aoHideAllUI();

                imgResolutionIcon.setVisibility(View.VISIBLE);
                imgResolutionIcon.setBackground(getResources()
                        .getDrawable(R.mipmap.dv139_lv_setting_button_hover));


                rlFuncSubMenuGPContainer.setVisibility(View.VISIBLE);

               imgStartRecordIcon.setVisibility(View.VISIBLE);
            }
            break;

            // Slide submenus hide the slide panel and titles and show the shared list that
            // aoCreateFuncSubMenu2 filled.
            case WB:
            case SELFCAP:
            case ROUND_VIEW_MODE:
            case VR_VIEW_MODE:
            case FOV: {
                llSlideMenuItemTxtGP.setVisibility(View.INVISIBLE);
                rlSlideFuncEVSubMenuListGP.setVisibility(View.INVISIBLE);
                rlSlideMenuGP.setVisibility(View.INVISIBLE);
                rlSlideMenuTriggerBar.setVisibility(View.INVISIBLE);

                rlSlideFuncSubMenuListGP.setVisibility(View.VISIBLE);
            }
            break;

            case EV:
            {
                llSlideMenuItemTxtGP.setVisibility(View.INVISIBLE);
                rlSlideFuncSubMenuListGP.setVisibility(View.INVISIBLE);
                rlSlideMenuGP.setVisibility(View.INVISIBLE);
                rlSlideMenuTriggerBar.setVisibility(View.INVISIBLE);
                rlSlideFuncEVSubMenuListGP.setVisibility(View.VISIBLE);

                // The EV slider closes itself after 5 seconds unless the user touches it.
                mMsgHandler.postDelayed(mResetFuncSetStateTask, 5000L);
            }
            break;

            default: {
                // Closing cancels the auto-close and resets the scroll range. The header list
                // scrolls back to the top after it is laid out.
                mMsgHandler.removeCallbacks(mResetFuncSetStateTask);
                mFuncSubMenuMaxOffset = 0;
                scvFuncSubMenuOwner1.post(new Runnable() {
                    @Override
                    public void run() {
                        scvFuncSubMenuOwner1.smoothScrollTo(0, 0);
                    }
                });

                // The previous state decides what to restore. Header submenus drop their highlight
                // and fall through to restoring the OSD.
                switch (this.getPreFuncSetState()) {
                    case OPMODE:
                        imgOpModeIcon.setBackground(getResources()
                                .getDrawable(R.drawable.dv139_lv_btn_click_2));
                        break;

                    case SELFCAP:
                    case WB:
                    case ROUND_VIEW_MODE:
                    case VR_VIEW_MODE:
                    case FOV:
                        rlSlideFuncSubMenuListGP.setVisibility(View.INVISIBLE);
                        rlSlideMenuGP.setVisibility(View.VISIBLE);
                        rlSlideMenuTriggerBar.setVisibility(View.VISIBLE);
                        // Returns without restoring the main OSD, because the slide menu is still
                        // open and keeps it hidden.
                        return;
                    case UNFOLDMODE:
                        imgExpandModeIcon.setBackground(getResources()
                                .getDrawable(R.drawable.dv139_lv_btn_click_2));
                        break;

                    case CAPSIZE:
                    case MOVSIZE:
                        imgResolutionIcon.setBackground(getResources()
                                .getDrawable(R.drawable.dv139_lv_btn_click_2));
                        break;

                    case EV:
                        rlSlideFuncEVSubMenuListGP.setVisibility(View.INVISIBLE);
                        rlSlideMenuGP.setVisibility(View.VISIBLE);
                        rlSlideMenuTriggerBar.setVisibility(View.VISIBLE);
                        return;
                    case LENSMODE:
                        imgCamModeIcon.setBackground(getResources()
                                .getDrawable(R.drawable.dv139_lv_btn_click_2));
                        break;

                    default:
                        break;
                }

                // The header submenu hides and the normal UI returns according to isHideOSD.
                rlFuncSubMenuGPContainer.setVisibility(View.INVISIBLE);
                imgHideAllIcon.setVisibility(View.VISIBLE);
                aoToShowLensModeIcon();
                flPlaybackGP.setVisibility(View.VISIBLE);

                if(!isHideOSD)
                    this.aoShowNormalUI();
                else
                    this.aoHideNormalUI();
            }
            break;
        }

    }

    @Override
    protected void toNotifyStateInfoUpdate(int stateInfoType) {
        // Type 0 refreshes every item; any other type refreshes only its own item.
        switch (stateInfoType) {
            case 0:
            case 3:
            case 4:
                aoUpdateBatteryState();
                if (stateInfoType != 0) break;
            case 5:
                // State 5 is formatted as time for the remaining-record-time counter.
                txtRemainingRecordTimeUI.setText(this.formatTimeToString(getStateInfoAt(5)));
                if (stateInfoType != 0) break;
            case 6:
                txtCapNumberUI.setText(String.valueOf(getStateInfoAt(6)));
                if (stateInfoType != 0) break;
            case 8:
                aoCheckStorageTypeState();
                if (stateInfoType != 0) break;
            case 15:
                // The time-lapse file time only updates in opmode 15.
                int lapseInterval = getStateInfoAt(15);
                if (this.mCurOpMode == 15) {
                    txtTLMovFileTimeContent.setText(formatTimeToString(lapseInterval));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void toNotifyMotDetRecStart() {
        if (!isInRecording) {
            AoDBug.throwError("Error state when get MotDetRecStart notification");
        }
        // Motion-detect start shows the REC icon and the red time box; stop hides both.
        imgRecIcon.setVisibility(RelativeLayout.VISIBLE);
        txtRecordTimeUI.setBackground(getResources().getDrawable(R.mipmap.dv139_lv_rec_timebox));
    }

    @Override
    protected void toNotifyMotDetRecStop() {
        if (!isInRecording) {
            AoDBug.throwError("Error state when get MotDetRecStop notification");
        }
        imgRecIcon.setVisibility(RelativeLayout.INVISIBLE);
        txtRecordTimeUI.setBackground(null);
    }

    @Override
    protected void toNotifyLvState(boolean isLvOn) {
        super.toNotifyLvState(isLvOn);

        // Runs only when live view turns off.
        if (!isLvOn) {
            aoCheckNoLvStreamInfo();
        }
    }

    private int getRoundViewModeResIdAt(int index) {

        int resId;

        // Values 1 to 3 have their own icons; any other value gets the up icon.
        switch (index) {
            case 1:
                resId = R.mipmap.dv139_func_visaul_down;
                break;

            case 2:
                resId = R.mipmap.dv139_func_visaul_front;
                break;

            case 3:
                resId = R.mipmap.dv139_func_visaul_back;
                break;

            default:
                resId = R.mipmap.dv139_func_visaul_up;
                break;
        }

        return resId;
    }

    private int getVRViewModeResIdAt( int index ) {

        int resId;

        // Values 0, 2 and 3 have their own icons; 1 and any other value get the main-lens-up icon.
        switch ( index ) {
            case 0:
                resId = R.mipmap.dv139_func_visaul_vr_mainlens_down;
                break;
            case 2:
                resId = R.mipmap.dv139_func_visaul_vr_lcd_up;
                break;
            case 3:
                resId = R.mipmap.dv139_func_visaul_vr_lcd_down;
                break;
            default:
                resId = R.mipmap.dv139_func_visaul_vr_mainlens_up;
                break;
        }

        return resId;
    }

    /**
     * Shared by both beep sequences, which run on the Timer thread. The start-sound methods reset
     * it before each self-timer sequence.
     */
    private int playCount = 0;    // count the repeat time of triggering sound.

    private void playSelfTimerSound2(final int mode) {
        if (soundPlayTimer != null) {
            // A cancelled Timer cannot schedule again, so a fresh one replaces it before the new
            // sequence starts.
            soundPlayTimer.cancel();
            soundPlayTimer = new Timer();
        }

        soundPlayTimer.schedule(new TimerTask() {
            public void run() {
                playCount++;
                // Ticks every 500 ms starting at once. Ticks 1 to 4 beep at 0, 0.5, 1.0 and 1.5 s,
                // and tick 5 at 2.0 s plays the start sound and cancels the timer.
                if (playCount > 4) {
                    playStartAudio(mode);
                    soundPlayTimer.cancel();
                } else {
                    audioPlayer.createAoAudioPlayer(R.raw.de_st_1);
                }
            }
        }, 0, 500L);
    }

    private void playSelfTimerSound10(final int mode) {
        if (soundPlayTimer != null) {
            soundPlayTimer.cancel();
            soundPlayTimer = new Timer();
        }

        soundPlayTimer.schedule(new TimerTask() {
            public void run() {
                playCount++;
                // Beeps once a second for ticks 1 to 8 (0 to 7 s). Tick 9 at 8 s swaps in a 500 ms
                // timer.
                if (playCount > 8) {
                    soundPlayTimer.cancel();
                    playCount = 0;
                    soundPlayTimer = new Timer();
                    soundPlayTimer.schedule(new TimerTask() {
                        public void run() {
                            playCount++;
                            // The faster phase beeps on ticks 1 to 3 (8.0, 8.5 and 9.0 s) and
                            // plays the start sound on tick 4 at 9.5 s.
                            if (playCount > 3) {
                                playStartAudio(mode);
                                soundPlayTimer.cancel();
                            } else {
                                audioPlayer.createAoAudioPlayer(R.raw.de_st_1);
                            }
                        }
                    }, 0, 500L);
                } else {
                    audioPlayer.createAoAudioPlayer(R.raw.de_st_1);
                }
            }
        }, 0, 1000L);
    }

    private void playCaptureStartSound(int result, final int mode) {
        // -2147483396 is the code the self-timer result handlers send and pass in here; it picks
        // the beep sequence. A timeout other than 2 or 10 plays nothing.
        if (result != -2147483396) {
            playStartAudio(mode);
        } else { // For selftime capture
            playCount = 0;
            if (selfTimeCapTimeoutNum == 2) {
                playSelfTimerSound2(mode);
            } else if (selfTimeCapTimeoutNum == 10) {
                playSelfTimerSound10(mode);
            }
        }
    }

    private void playRecordStartSound(int result, int mode) {
        // Same selection as playCaptureStartSound, for the record flow.
        if(result != -2147483396) {
            playStartAudio(mode);
        } else {
            playCount = 0;
            if (selfTimeCapTimeoutNum == 2) {
                playSelfTimerSound2(mode);
            } else if (selfTimeCapTimeoutNum == 10) {
                playSelfTimerSound10(mode);
            }
        }
    }

    private void playStartAudio(int mode){
        // Opmodes 0 and 18 get the shutter sound, 11 and 12 the burst sound, and 13 to 16 the
        // video-start sound. Other modes are silent.
        switch (mode) {
            case 0:
            case 18:
                audioPlayer.createAoAudioPlayer(R.raw.de_sh_1);
                break;

            case 11:
            case 12:{
                audioPlayer.createAoAudioPlayer(R.raw.cont_shot_fast_1);
                break;
            }
            case 13:
            case 14:
            case 15:
            case 16: {
                audioPlayer.createAoAudioPlayer(R.raw.de_vid_on);
                break;
            }
            default:
                break;
        }
    }

    private void playRecordStopSound(int mode) {
        // Only opmodes 13 to 16 play a stop sound.
        switch (mode) {
            case 13:
            case 14:
            case 15:
            case 16: {
                audioPlayer.createAoAudioPlayer(R.raw.de_vid_off);
                break;
            }
            default:
                break;
        }
    }

    private void stopPlayOperatingSound() {
        // Cancelling leaves the field non-null, so the next beep sequence replaces it with a fresh
        // Timer before scheduling.
        soundPlayTimer.cancel();
    }
}
