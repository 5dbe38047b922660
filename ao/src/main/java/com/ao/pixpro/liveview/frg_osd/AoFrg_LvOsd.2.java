package com.ao.pixpro.liveview.frg_osd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoLvRes;
import com.ao.pixpro.liveview.AoSyncScrollView;
import com.ao.utility.AoDBug;
import com.ao.utility.streaming.AoAudioPlayer;
import java.util.Timer;

/**
 * 主要负责响应用户对OSD进行的各种操作的响应处理（点击、触摸等）
 * 同时负责更新OSD上面的UI状态 比如显示当前的拍照模式、视频分辨率、录像时间、SD卡空间等
 */
public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener {

	/**
	 * OSD根布局
	 */
	RelativeLayout rlLvOsdRootContainer = null;

	//MARK:-> Status icon field
	
	/**
	 * 开始拍照图标
	 */
	ImageView imgStartCaptureIcon = null;

	/**
	 * 开始录像图标
	 */
	ImageView imgStartRecordIcon = null;

	/**
	 * 停止录像图标
	 */
	ImageView imgStopRecordIcon = null;

	/**
	 * 正在录像的图标
	 */
	ImageView imgRecIcon = null;

	/**
	 * 正在循环录像的图标
	 */
	ImageView imgLoopRecIcon = null;

	/**
	 * PIV图标
	 */
	ImageView imgPIVIcon = null;

	/**
	 * 隐藏所有UI元素的图标
	 */
	ImageView imgHideAllIcon = null;

	/**
	 * 显示当前的拍照模式
	 */
	ImageView imgOpModeIcon = null;

	/**
	 * 显示当前的分辨率
	 * 拍照模式下就是图片分辨率
	 * 其他模式下就是视频分辨率
	 */
	ImageView imgResolutionIcon = null;

	/**
	 * 显示当前的展开模式
	 */
	ImageView imgExpandModeIcon = null;

	/**
	 * WIFI关闭图标
	 */
	ImageView imgWifiOffIcon = null;

	/**
	 * Lapse Record 时候，显示录像的时间长度
	 */
	TextView txtTLMovFileTimeContent = null;

	/**
	 * 相机模式图标
	 */
	ImageView imgCamModeIcon = null;

	/**
	 * 回放入口的布局
	 */
	FrameLayout flPlaybackGP = null;

	/**
	 * 点击的时候，接入回放模块
	 */
	ImageView imgThumbnailIcon = null;
	ImageView imgPlaybackIcon = null;

	/**
	 * 电池电量
	 */
	ImageView imgBatteryIcon = null;

	/**
	 * 可拍摄的图片数量
	 */
	TextView txtCapNumberUI = null;

	/**
	 * 可录制的视频长度
	 */
	TextView txtRemainingRecordTimeUI = null;

	/**
	 * 状态图标
	 */
	ImageView imgState1Icon = null;
	ImageView imgState2Icon = null;
	ImageView imgState3Icon = null;
	TextView txtRecordTimeUI = null;

	/**
	 * ISO或者FPS图标
	 */
	ImageView imgISOorFPSIcon = null;
	ImageView imgTimeOrMDIcon = null;

	/**
	 * 自拍的动画图标
	 */
	ImageView imgSelftCapAni = null;

	/**
	 * 未插入SD卡的时候，显示的SD卡图标的图片
	 */
	ImageView imgNoSDCardIcon = null;

	//MARK:-> All Slide sub menu item clicked field
	
	/**
	 * OSD 子菜单栏
	 */
	RelativeLayout rlFuncSubMenuGPContainer = null;
	AoSyncScrollView scvFuncSubMenuOwner1 = null;
	LinearLayout llFuncSubMenuContainer1 = null;
	AoSyncScrollView scvFuncSubMenuOwner2 = null;
	LinearLayout llFuncSubMenuContainer2 = null;
	ImageView imgFuncSubMenuArrowPrvUp = null;
	ImageView imgFuncSubMenuArrowNextDown = null;
	ImageView imgFuncSubMenuBG = null;

	RelativeLayout rlAllSlideSubMenuGP = null;
	/**
	 * 关闭子菜单
	 */
	ImageView imgCloseSlideMenuIcon = null;
	LinearLayout llSlideMenuItemTxtGP = null;
	TextView txtSlideMenuWBTitle = null;
	TextView txtSlideMenuEVTitle = null;
	TextView txtSlideMenuSelfTimeTitle = null;
	TextView txtSlideMenuVRViewModeTitle = null;
	TextView txtSlideMenuRoundViewModeTitle = null;
	TextView txtSlideMenuFOVTitle = null;
	RelativeLayout rlSlideMenuGP = null;
	/**
	 * 子菜单滑出的触发条
	 */
	RelativeLayout rlSlideMenuTriggerBar = null;
	/**
	 * 打开子菜单
	 */
	ImageView imgOpenFuncMenuIcon = null;
	LinearLayout llSlideMenuItemIconGP = null;
	ImageView imgSlideMenuWBIcon = null;
	ImageView imgSlideMenuEVIcon = null;
	ImageView imgSlideMenuSelfTimeIcon = null;
	ImageView imgSlideMenuVRViewModeIcon = null;
	ImageView imgSlideMenuRoundViewModeIcon = null;
	ImageView imgSlideMenuFOVIcon = null;
	
	//MARK:-> WB EV selftime fps fov view field
	RelativeLayout rlSlideFuncSubMenuListGP = null;
	ImageView imgSlideFuncSubMenuBG = null;
	ScrollView scvSlideFuncSubMenuListGP_V = null;
	LinearLayout llSlideFuncSubMenuListContainer_V = null;
	HorizontalScrollView scvSlideFuncSubMenuListGP_H = null;
	LinearLayout llSlideFuncSubMenuListContainer_H = null;
	ImageView imgSlideFuncSubMenuArrowPrvUp = null;
	ImageView imgSlideFuncSubMenuArrowNextDown = null;
	
	//MARK:-> EV field
	RelativeLayout rlSlideFuncEVSubMenuListGP = null;
	RelativeLayout rlSlideFuncEVMenuListBarGP = null;
	ImageView imgEVControlBar = null;
	ImageView imgEVControlBall = null;
	TextView txtCurEVValue = null;
	RelativeLayout rlSlideFuncEVMaxMinIconGP = null;

	//MARK:-> Object field
	Context mContext = null;
	private View.OnClickListener mOnCloseSlideMenuIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			// The local open and controlling state is reset before the reset request goes to the
			// activity, so the activity never sees this fragment still in a controlling state.
			aoResetFuncSetState();
			// send message to reset controlling state
			mCallback.toSendRequestToActivity(-2147483393, null, null, null);
		}
	};
	
	float mSlideMenuTranslationOffset = 0; // in case of device rotate we need to adjust the translate offset
	float mSlideMenuTriggerBarTransOffset = 0; // in case of device rotate we need to adjust the translate offset

	/**
	 * 进入回放界面
	 */
	private View.OnClickListener mOnPlaybackIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			toGoToPlaybackUI();
		}
	};
	
	/**
	 * 打开video或者图片分辨率的submenu列表
	 */
	private View.OnClickListener mOnResolutionIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// isCaptureMode selects which list is built: the picture-size list in capture mode,
			// otherwise the movie-size list.
			if (isCaptureMode) {
				// 拍照模式
				aoCreateCapSizeList(); // 拍照分辨率
			} else {
				// 视频模式
				aoCreateMovSizeList(); // 视频分辨率
			}
		}
	};
	
	/**
	 * create view on this fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		// The time-lapse movie length label starts as GONE, not INVISIBLE, so it takes up no
		// layout space until it is shown.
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
		imgStartRecordIcon.setOnTouchListener(mOnStartCameraActionTouch);
		imgStopRecordIcon.setOnClickListener(mOnStopRecordIconClick);
		
		// MARK: Init slide menu scroll listener
		scvFuncSubMenuOwner1.setAoSyncScrollViewListener(aoSyncScrollViewListener);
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
		// The menu and its trigger bar start shifted left by their own offsets so that they sit
		// off screen. onStart() later reapplies or replaces these values once the real orientation
		// and device type are known.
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
		// The shared live-view resources are deleted here for all live-view fragments, not just
		// this one, so other fragments must not use them after this fragment is destroyed.
		AoLvRes.delInstance();
		super.onDestroy();
	}

	//MARK:-> life cycle
	@Override
	public void onPause() {
		super.onPause();
		
		// The player and timer are released on pause and created again in onResume(), so their
		// lifetime matches the foreground period. Fields are set to null so that onResume()
		// rebuilds them.
		if (audioPlayer != null) {
			
			audioPlayer.stop();
			audioPlayer = null;
		}
		
		if (soundPlayTimer != null) {
			
			soundPlayTimer.cancel();
			soundPlayTimer = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The null checks keep onResume() from replacing a player or timer that already exists. A
		// cancelled Timer cannot be reused, which is why onPause() also nulls it.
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
		needToShowTimeLapsePhotoDlg = mySharedPreferences.getBoolean("ao.sp360vr.AoLiveView.timelapse.dlg.value", true);
		needToShowMovSize3840x1920ERWarringMsg = mySharedPreferences.getBoolean("ao.sp360vr.AoLiveView.movsize.3840x1920er.warring.dlg.value", true);
		needToShowMovSize1280x640ERWarringMsg = mySharedPreferences.getBoolean("ao.sp360vr.AoLiveView.movsize.1280x640er.warring.dlg.value", true);
		
		// The preference flags are read before super.onStart() and InitUI(), so UI built there
		// already sees the stored "show this dialog again" choices. Each flag defaults to true, so
		// a missing key means the dialog or warning is shown.
		super.onStart();
		InitUI();
		// mContext is assigned only here, after InitUI() has run, so InitUI() and earlier
		// lifecycle steps cannot rely on it. onResume() creates the audio player from this field
		// and runs after onStart(), so it receives the activity context.
		mContext = getActivity();
		
		// MARK:-> check whether the slide menu is currently open
		boolean isSlideMenuOpen = false;
		// The menu counts as open only when both translations are zero, because a hidden menu is
		// always shifted on X or Y by a nonzero offset. This must be read before the offsets are
		// recalculated, since recalculation changes what "hidden" means after a rotation.
		if (rlSlideMenuGP.getTranslationX() == 0 && rlSlideMenuGP.getTranslationY() == 0) {
			isSlideMenuOpen = true;
		}
		
		// 1. calculator translation offset
		calculateSlideMenuTranslationOffset();
		
		// 2. relocate ui position
		aoRelocationUIPosition();
		
		// 3. keep a hidden slide menu hidden at the new offset
		if (!isSlideMenuOpen) {
			// Phone portrait hides the menu off the left edge on X; phone landscape and both
			// tablet orientations hide it downward on Y instead. Each branch zeroes the other axis
			// so a stale offset from the previous orientation does not remain.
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
		if (isInitFlowOk) {
			AoDBug.d(LOG_TAG, "onStart() -> Init flow ok");
			toNotifyDeviceInitialOK();
		}
		
		// MARK: -> set view mode value
		mRoundViewModeSetting = mCallback.toSendRequestToActivity(-2147481337, null, null, null).getInt("com.ao.pixpro.round.view.mode.value");
		mVRViewModeSetting = mCallback.toSendRequestToActivity(-2147481336, null, null, null).getInt("com.ao.pixpro.vr.view.mode.value");
		imgSlideMenuRoundViewModeIcon.setImageResource(getRoundViewModeResIdAt(mRoundViewModeSetting));
		imgSlideMenuVRViewModeIcon.setImageResource(getVRViewModeResIdAt(mVRViewModeSetting));
	}
}
