package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.resourece_map.AoResManager;

/**
 * On-screen display fragment. Lays out the on-screen controls, shows the
 * battery state and usage icons, and builds the white-balance option list.
 */
public class AoFrg_FunctionOsd extends AoLvBaseFragment
{
	/*
	 * UI Group
	 */
	ImageView mBatteryState 					= null;	
	
	ImageView mOpModeIcon						= null;
	
	RelativeLayout mFlashGroup					= null;
	
	RelativeLayout mTouchFocusGroup				= null;
	
	LinearLayout mAperture_ShutterGroup			= null;
	
	ImageView mQuickToCapMode					= null;	
	
	ImageView mQuickToRec						= null;

	HorizontalScrollView mWBLstMain 			= null;
	
	LinearLayout mWBLstContainer 				= null;
	
	RelativeLayout mOptionBarGroup		= null;	
	
	RelativeLayout	mDV136GSensorX_Axis			= null;
	
	RelativeLayout	mDV136GSensorY_Axis			= null;
	
	ImageView	mDV136GSensorX_Content			= null;
	
	ImageView	mDV136GSensorY_Content			= null;
	
	ImageView  	mThumbnail							= null;

	private FrameLayout		mCameraActionGroup		= null; // camera action group

	private ImageView		mStopRecord				= null;

	private Context 		mContext				= null;	

	/* WB information */
	private int mCurWBValue = -1;

	/**
	 * Chooses the tablet layout branch when relocating the OSD views.
	 */
	private boolean mIsTable = false;

	private ImageView mFovMode = null;
	
	/**
	 * Builds new layout params on every call and assigns them, so nothing from an earlier layout
	 * carries over for the views that get set. The form factor flag picks between the tablet and
	 * phone branches, and orientation picks between landscape and portrait.
	 */
	private void Ao_ReLocateUIPosition()
	{
		// Orientation is read fresh on each call, so calling this again after a configuration
		// change lays the views out for the new orientation.
		int iOrientation = getResources().getConfiguration().orientation;
		RelativeLayout.LayoutParams rl_flash_param = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_width)
				, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_height));
		RelativeLayout.LayoutParams osdIcon_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams thumbnail_param = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_size)
				, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_size));
		RelativeLayout.LayoutParams ApertureShutter_RG_param = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_width)
				, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_height));
		RelativeLayout.LayoutParams TouchFocusParam = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_width)
				, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_height));
		RelativeLayout.LayoutParams OpModeIconParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams FovModeIconParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams QuickToCapModeIconParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams OptionBarGroupParam = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_width)
				, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_height));
		RelativeLayout.LayoutParams StopRecordParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Intrinsic width and height come from the drawable's own pixel size for the current
		// density, not from a dimen resource.
		int w = getResources().getDrawable(R.mipmap.level_bar_h).getIntrinsicWidth();
		int h = getResources().getDrawable(R.mipmap.level_bar_h).getIntrinsicHeight();
		RelativeLayout.LayoutParams xAxisParam = new RelativeLayout.LayoutParams(w,h);
		// The vertical axis reuses the horizontal bar drawable with width and height swapped, so a
		// 200x20 bar gives a 20x200 vertical axis. The vertical bar is never measured separately.
		RelativeLayout.LayoutParams yAxisParam = new RelativeLayout.LayoutParams(h,w);
		RelativeLayout.LayoutParams G_Sensor_X_Param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams G_Sensor_Y_Param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The tablet branch repositions only the option bar, the G-sensor axes and their content,
		// and the touch focus group. The flash, action, thumbnail, aperture/shutter, mode icons
		// and stop record views keep whatever layout params they already had.
		if (mIsTable == true)
		{
			OptionBarGroupParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			OptionBarGroupParam.addRule(RelativeLayout.CENTER_VERTICAL);
			mOptionBarGroup.setLayoutParams(OptionBarGroupParam);
			xAxisParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			xAxisParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (iOrientation == Configuration.ORIENTATION_LANDSCAPE)
				xAxisParam.bottomMargin = (int)getResources().getDimension(R.dimen.dv136_ls_x_axis_L_B);
			else
				xAxisParam.bottomMargin = (int)getResources().getDimension(R.dimen.dv136_ls_x_axis_P_B);
			yAxisParam.addRule(RelativeLayout.ALIGN_PARENT_START);
			yAxisParam.addRule(RelativeLayout.CENTER_VERTICAL);
			// On a tablet the vertical axis stays on the start side in both orientations. Only the
			// margin dimension changes with orientation.
			if (iOrientation == Configuration.ORIENTATION_LANDSCAPE)
				yAxisParam.setMarginStart((int)getResources().getDimension(R.dimen.dv136_ls_y_axis_L_L));
			else
				yAxisParam.setMarginStart((int)getResources().getDimension(R.dimen.dv136_ls_y_axis_P_R));
			// The content rules refer to the axis views by id, so the content and the axes must be
			// siblings in the same RelativeLayout. If they are not, the START_OF, ALIGN_TOP,
			// ALIGN_START and BELOW rules have nothing to anchor to.
			G_Sensor_X_Param.addRule(RelativeLayout.START_OF, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis);
			G_Sensor_X_Param.addRule(RelativeLayout.ALIGN_TOP, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis);
			G_Sensor_Y_Param.addRule(RelativeLayout.ALIGN_START, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis);
			G_Sensor_Y_Param.addRule(RelativeLayout.BELOW, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis);
			mDV136GSensorX_Axis.setLayoutParams(xAxisParam);
			mDV136GSensorY_Axis.setLayoutParams(yAxisParam);
			mDV136GSensorX_Content.setLayoutParams(G_Sensor_X_Param);
			mDV136GSensorY_Content.setLayoutParams(G_Sensor_Y_Param);
			TouchFocusParam.addRule(RelativeLayout.ALIGN_PARENT_START);
			TouchFocusParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			TouchFocusParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L)
				, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_T), 0, 0);
			TouchFocusParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L));
			mTouchFocusGroup.setLayoutParams(TouchFocusParam);
		}
		else
		{
			if (iOrientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				//flash location
				rl_flash_param.addRule(RelativeLayout.ALIGN_PARENT_START);
				rl_flash_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Both setMargins and setMarginStart are set on purpose. The left margin serves
				// layouts that ignore direction, and the start margin takes over once direction is
				// resolved, so right-to-left screens mirror correctly. Keep the two values equal
				// when editing.
				rl_flash_param.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_L), 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_B));
				rl_flash_param.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_L_margin_L));

				//camera dsc_action location
				osdIcon_param.addRule(RelativeLayout.ALIGN_PARENT_END);
				osdIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				osdIcon_param.setMargins(0,0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_B));
				osdIcon_param.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R));
				//thumbnail location
				thumbnail_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				thumbnail_param.addRule(RelativeLayout.ALIGN_PARENT_END);
				thumbnail_param.setMargins(0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_T)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R), 0);
				thumbnail_param.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R));

				//ApertureShutter location
				ApertureShutter_RG_param.addRule(RelativeLayout.ALIGN_PARENT_START);
				ApertureShutter_RG_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				ApertureShutter_RG_param.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_L), 0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_B));
				ApertureShutter_RG_param.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_L_margin_L));
				//TouchFocus location
				TouchFocusParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				TouchFocusParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				TouchFocusParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_T), 0, 0);
				TouchFocusParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_L_margin_L));
				//opmode location
				OpModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				OpModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END);
				OpModeIconParam.setMargins(0,0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_B));
				OpModeIconParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_L_margin_R));
				//fovmode location
				FovModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				FovModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END);
				FovModeIconParam.setMargins(0,0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_B));
				FovModeIconParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
				//quick cap or rec mode location
				QuickToCapModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END);
				QuickToCapModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				QuickToCapModeIconParam.setMargins(0,0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_R)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_B));
				QuickToCapModeIconParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_L_margin_R));
				OptionBarGroupParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				OptionBarGroupParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				OptionBarGroupParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_L_margin_L),0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_L_margin_B));
				OptionBarGroupParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_L_margin_L));
				xAxisParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				xAxisParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				xAxisParam.bottomMargin = (int)getResources().getDimension(R.dimen.dv136_ls_x_axis_L_B);
				yAxisParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				yAxisParam.addRule(RelativeLayout.CENTER_VERTICAL);
				yAxisParam.setMarginStart((int)getResources().getDimension(R.dimen.dv136_ls_y_axis_L_L));
				G_Sensor_X_Param.addRule(RelativeLayout.START_OF, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis);
				G_Sensor_X_Param.addRule(RelativeLayout.ALIGN_TOP, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis);
				G_Sensor_Y_Param.addRule(RelativeLayout.ALIGN_START, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis);
				G_Sensor_Y_Param.addRule(RelativeLayout.BELOW, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis);

				//stop record  layoutparams
				StopRecordParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				StopRecordParam.addRule(RelativeLayout.ALIGN_PARENT_END);
				StopRecordParam.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_B));
				StopRecordParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_L_margin_R));
			}
			else
			{
				//for portrait
				//flash location
				rl_flash_param.addRule(RelativeLayout.ALIGN_PARENT_END);
				rl_flash_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rl_flash_param.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_P_margin_R), (int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_P_margin_B));
				rl_flash_param.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_flash_P_margin_R));

				//camera dsc_action location
				osdIcon_param.addRule(RelativeLayout.ALIGN_PARENT_START);
				osdIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				osdIcon_param.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_L), 0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_B));
				osdIcon_param.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_L));
				//thumbnail location
				thumbnail_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				thumbnail_param.addRule(RelativeLayout.ALIGN_PARENT_END);
				thumbnail_param.setMargins(0,0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_R)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_P_margin_B));
				thumbnail_param.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_thumbnail_L_margin_R));
				//ApertureShutter location
				ApertureShutter_RG_param.addRule(RelativeLayout.ALIGN_PARENT_END);
				ApertureShutter_RG_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				ApertureShutter_RG_param.setMargins(0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_P_margin_R)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_P_margin_B));
				ApertureShutter_RG_param.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_P_margin_R));
				//TouchFocus location
				TouchFocusParam.addRule(RelativeLayout.ALIGN_PARENT_END);
				TouchFocusParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				TouchFocusParam.setMargins(0, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_P_margin_T)
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_P_margin_R), 0);
				TouchFocusParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_touchfocus_P_margin_R));
				//opmode location
				OpModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				OpModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				OpModeIconParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L),0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_B));
				OpModeIconParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_opmode_P_margin_L));
				//fovmode location
				FovModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				FovModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				FovModeIconParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L),0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_B));
				FovModeIconParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L));
				//quick cap or rec mode location
				QuickToCapModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				QuickToCapModeIconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				QuickToCapModeIconParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_P_margin_L),0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_P_margin_B));
				QuickToCapModeIconParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_quickfuction_P_margin_L));
				OptionBarGroupParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				OptionBarGroupParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				OptionBarGroupParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_P_margin_L),0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_P_margin_B));
				OptionBarGroupParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_optionbar_group_P_margin_L));
				xAxisParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				xAxisParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				xAxisParam.bottomMargin = (int)getResources().getDimension(R.dimen.dv136_ls_x_axis_P_B);
				// On a phone in portrait, the vertical axis moves to the end side, unlike the
				// landscape and tablet layouts, so its margin is an end margin.
				yAxisParam.addRule(RelativeLayout.ALIGN_PARENT_END);
				yAxisParam.addRule(RelativeLayout.CENTER_VERTICAL);
				yAxisParam.setMarginEnd((int)getResources().getDimension(R.dimen.dv136_ls_y_axis_P_R));
				G_Sensor_X_Param.addRule(RelativeLayout.START_OF, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis);
				G_Sensor_X_Param.addRule(RelativeLayout.ALIGN_TOP, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis);
				G_Sensor_Y_Param.addRule(RelativeLayout.ALIGN_START, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis);
				G_Sensor_Y_Param.addRule(RelativeLayout.BELOW, R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis);

				//stop record  layoutparams
				StopRecordParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				StopRecordParam.addRule(RelativeLayout.ALIGN_PARENT_START);
				StopRecordParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_L), 0, 0
						, (int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_B));
				StopRecordParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_dscaction_P_margin_L));
			}

			// The phone branch applies params to every OSD view, so all of these fields must
			// already be bound before this method runs. A null view here throws.
			mCameraActionGroup.setLayoutParams(osdIcon_param);
			mThumbnail.setLayoutParams(thumbnail_param);

			mFlashGroup.setLayoutParams(rl_flash_param);
			mAperture_ShutterGroup.setLayoutParams(ApertureShutter_RG_param);
			mTouchFocusGroup.setLayoutParams(TouchFocusParam);
			mOpModeIcon.setLayoutParams(OpModeIconParam);
			mFovMode.setLayoutParams(FovModeIconParam);
			mQuickToCapMode.setLayoutParams(QuickToCapModeIconParam);
			// Both quick icons get the same params object, so they always sit at the same spot.
			// Any change to QuickToCapModeIconParam moves both.
			mQuickToRec.setLayoutParams(QuickToCapModeIconParam);
			mOptionBarGroup.setLayoutParams(OptionBarGroupParam);
			mDV136GSensorX_Axis.setLayoutParams(xAxisParam);
			mDV136GSensorY_Axis.setLayoutParams(yAxisParam);
			mDV136GSensorX_Content.setLayoutParams(G_Sensor_X_Param);
			mDV136GSensorY_Content.setLayoutParams(G_Sensor_Y_Param);

			mStopRecord.setLayoutParams(StopRecordParam);
		}
	}
	
	/*
	 * Battery Related
	 */
	private int mBatteryCurStateValue = 0;
	
	/**
	 * Maps a battery state code to the status icon. Codes 1 and 2 set USB icons directly, and 0
	 * defers to the usage icon.
	 */
	private void Ao_UpdateUI_BatteryState(int iBatteryState)
	{
		switch(iBatteryState)
		{
			case 0: // battery mode
				// Battery mode redraws from the last stored usage value, so switching back from
				// USB restores the usage icon without a new reading.
				Ao_UpdateUI_BatteryUsage(mBattertCurUsageValue);
			break;
			case 1: // USB charging
				mBatteryState.setImageResource(R.mipmap.commonapp_usb_charging);
			break;
			case 2: // USB Full
				mBatteryState.setImageResource(R.mipmap.commonapp_usb_charge_full);
			break;
				// An unknown state leaves the icon as it was.
				default: break;
		}
	}
	
	/**
	 * Starts at 100, which matches no usage case, so the icon is not changed until a real usage
	 * value is stored.
	 */
	private int mBattertCurUsageValue = 100;
	
	/**
	 * Maps a usage level to one of the battery icons, but only in battery mode.
	 */
	private void Ao_UpdateUI_BatteryUsage(int iBatteryUsage)
	{
		// The usage icon is drawn only while the stored state is 0, battery mode. In the charging
		// states the USB icon set by the state update stays in place.
		if (mBatteryCurStateValue != 0)
			return;
		
		// Values 2 and 3 share one icon. Any value outside 0 to 4 leaves the current image
		// unchanged.
		switch(iBatteryUsage)
		{
				case 0:
				mBatteryState.setImageResource(R.mipmap.commonapp_battery04);
				break;
				case 1:
				mBatteryState.setImageResource(R.mipmap.commonapp_battery03);
				break;
				case 2:
				case 3:
				mBatteryState.setImageResource(R.mipmap.commonapp_battery02);
				break;
				case 4:
				mBatteryState.setImageResource(R.mipmap.commonapp_battery01);
				break;
			default: break;
		}
	}	
	
	/*
	 * WB Related
	 */
	private void Ao_UpdateUI_CreateWBList()
	{
		// At most six items are counted for the background and scroll math. Every visible option
		// is still added, and the extra ones are reached by scrolling.
		final int PIXPROAPP_SCROLL_CUR_MAX_COUNT = 6;
		
		// parameter 7 holds the white balance options
		final int[] iCurVisibleArr = toGetParaItemListAt(7).visibleList;
		int i;
		final int iItemGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
		final int iItemWidth = getResources().getDrawable(R.mipmap.commonapp_wb_awb).getIntrinsicWidth();
		int iOffSetPos = 0;
		
		// The container is cleared first so that rebuilding the list never stacks duplicate items.
		mWBLstContainer.removeAllViews();
		int iCurSettedCount = iCurVisibleArr.length;
		// Caps the count used for sizing at 6, so 9 visible options still pick the six-item
		// background.
		if (iCurSettedCount > PIXPROAPP_SCROLL_CUR_MAX_COUNT)
			iCurSettedCount = PIXPROAPP_SCROLL_CUR_MAX_COUNT;
			
		/// update the optionbar background 
		mWBLstMain.setBackgroundResource(AoResManager.GetInstance().GetIcon_OptionListHorizontalBg(iCurSettedCount));
		
        // Loops over the full visible list, not the capped count.
        for(i = 0; i< iCurVisibleArr.length; i++)
		{
			final ImageView kItemImageView = new ImageView(mContext);
			final LinearLayout.LayoutParams kLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	
			kLayoutParam.setMargins(0, 0, 0, 0);
			// Only items after the first get a leading gap, so the row starts flush with the
			// container.
			if (i > 0)
				kLayoutParam.setMargins(iItemGap, 0, 0, 0);

			// The item matching the current white balance gets the focused icon. Every item
			// carries its option value as a tag for the click listener.
			if (iCurVisibleArr[i] == mCurWBValue)
			{
				kItemImageView.setImageResource(AoResManager.GetInstance().GetIcon_WBFocusOption(iCurVisibleArr[i]));
				kItemImageView.setTag(iCurVisibleArr[i]);
				kItemImageView.setOnClickListener(mWBItemOnClick);
				// The offset is 1-based, so a match at index 2 gives 3. It stays 0 when the
				// current value is not in the list, including the initial -1.
				iOffSetPos = i + 1;
			}
			else
			{
				kItemImageView.setImageResource(AoResManager.GetInstance().GetIcon_WBOption(iCurVisibleArr[i]));
				kItemImageView.setTag(iCurVisibleArr[i]);
				kItemImageView.setOnClickListener(mWBItemOnClick);
			}
			mWBLstContainer.addView(kItemImageView, kLayoutParam);
		}
		// The scroll step per item is gap plus icon width, so a gap of 10 and a width of 60 give
		// 70 px per item. The auto white balance icon's width stands in for every icon, so all
		// icons are assumed to be the same width.
		Ao_CalScollBarOffSet(1,iCurSettedCount,iOffSetPos,iItemGap + iItemWidth);
	}
}
