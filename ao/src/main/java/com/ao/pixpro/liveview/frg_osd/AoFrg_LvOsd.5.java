package com.ao.pixpro.liveview.frg_osd;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.utility.AoDBug;

import java.util.Locale;

/**
 * Live-view OSD fragment; this part re-lays out every overlay control in code for tablet screens,
 * using display size and dimen resources rather than the XML layout.
 */
public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener {

	private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());

	/**
	 * OSD iron icon
	 */
	ImageView imgStartCaptureIcon = null;
	ImageView imgStartRecordIcon = null;
	ImageView imgStopRecordIcon = null;
	ImageView imgRecIcon = null;
	ImageView imgLoopRecIcon = null;
	ImageView imgPIVIcon = null;
	ImageView imgHideAllIcon = null;
	ImageView imgWifiOffIcon = null;
	TextView txtTLMovFileTimeContent = null;

	/**
	 * Camera play back icon
	 */
	ImageView imgCamModeIcon = null;
	FrameLayout flPlaybackGP = null;

	// ---------------- TOP 4 ICON START
	/**
	 * OSD Battery icon
	 */
	ImageView imgBatteryIcon = null;
	ImageView imgISOorFPSIcon = null;
	ImageView imgTimeOrMDIcon = null;

	/**
	 * OSD text icon
	 */
	TextView txtCapNumberUI = null;
	TextView txtRemainingRecordTimeUI = null;
	ImageView imgNoSDCardIcon = null;
	// ---------------- TOP 4 ICON END

	TextView txtRecordTimeUI = null;

	RelativeLayout rlFuncSubMenuGPContainer = null;
	RelativeLayout rlSlideFuncEVSubMenuListGP = null;
	RelativeLayout rlSlideFuncEVMenuListBarGP = null;
	RelativeLayout rlSlideFuncEVMaxMinIconGP = null;

	boolean isHideOSD = false;

	float maxEVBallTranslation = 0;

	/**
	 * Assumes all view fields are already bound; any null field throws here. Margins are
	 * recomputed from the current display height, so call again after a rotation or size change.
	 */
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
		imgStartCaptureIcon.setLayoutParams(rp_start_capture_p);
		imgStartRecordIcon.setLayoutParams(rp_start_capture_p);
		imgStopRecordIcon.setLayoutParams(rp_start_capture_p);

		int imgID = 0;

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

		// Centres a 72dp icon in the gap between the vertically centred shutter button and the
		// bottom edge: half of (h - 72dp) is the space below the shutter, minus the icon, halved.
		// With h=1200px and 72dp=144px: ((1200-144)/2 - 144)/2 = 192px.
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

		// Same split, but for a 20dp-high text row. With h=1200px and 20dp=40px: (528-40)/2 =
		// 244px, then the margin below subtracts another 20dp and 4dp.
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
		// Adds half the width difference between a 72dp button and the 54dp battery icon, so the
		// battery lines up centred over the column of 72dp buttons.
		rpRightTopBattery_p.rightMargin = (int) (getPixel(R.dimen.size_24dp)
				+ (getPixel(R.dimen.size_072) - getPixel(R.dimen.size_54dp)) / 2);
		imgBatteryIcon.setLayoutParams(rpRightTopBattery_p);

		RelativeLayout.LayoutParams rpRightTopText_p = new
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) getPixel(R.dimen.size_34dp));
		rpRightTopText_p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rpRightTopText_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rpRightTopText_p.topMargin = (int) (getPixel(R.dimen.size_24dp));
		// Text sits directly left of the battery icon. The no-SD icon below gets the same margin,
		// so the two share one spot.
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
		// Puts the ISO/FPS and time/MD icons 24dp plus their own 34dp height above the mode
		// button's bottom margin. The result can go negative on short screens.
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
		// The second small icon sits one 28dp width plus a 4dp gap to the left of the first.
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

		// The EV text list is 400dp wide and full screen height, centred on the screen.
		RelativeLayout.LayoutParams rpEVMenuTxt_p = new
				RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_400dp),
				h);
		rpEVMenuTxt_p.addRule(RelativeLayout.CENTER_IN_PARENT);

		rpEVMenuBar_p.addRule(RelativeLayout.CENTER_VERTICAL);
		rpEVMenuBar_p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// The EV bar's right edge lands 12dp right of the middle of the 400dp text area: 200dp -
		// 110dp + 12dp = 102dp left margin.
		float d_leftMarginOfEVMenuBar = (getPixel(R.dimen.size_400dp)) / 2
				- getPixel(R.dimen.size_110dp) + (getPixel(R.dimen.size_24dp)) / 2;
		rpEVMenuBar_p.leftMargin = (int) d_leftMarginOfEVMenuBar;

		rpEVMaxMinIcon_p.addRule(RelativeLayout.CENTER_VERTICAL);
		rpEVMaxMinIcon_p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// The max/min icons start right where the 110dp bar ends.
		rpEVMaxMinIcon_p.leftMargin = (int) (d_leftMarginOfEVMenuBar
				+ getPixel(R.dimen.size_110dp) - 0);

		rlSlideFuncEVSubMenuListGP.setLayoutParams(rpEVMenuTxt_p);
		rlSlideFuncEVMenuListBarGP.setLayoutParams(rpEVMenuBar_p);
		rlSlideFuncEVMaxMinIconGP.setLayoutParams(rpEVMaxMinIcon_p);

		// The EV ball may move half of 256dp, i.e. 128dp, up or down from centre. This assumes a
		// 256dp travel track inside the 288dp bar.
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
		// Vertically centres the 32dp record-time text in the top half of the screen: h/4 - 16dp.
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
		// The REC icon sits one 32dp row above the record time. The subtracted height is 32dp,
		// although the icon itself is 34dp tall.
		float f_rpRecIcon_pMT = rpRecordTimeUI_p.topMargin
				- (int) getPixel(R.dimen.size_32dp);
		// Right-aligns the 80dp REC icon with the right edge of the 103dp time text: 24 + 103 - 80
		// = 47dp.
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
		// The loop icon's right margin is 34dp smaller than the REC icon's, so it is placed to the
		// right of the REC icon.
		rpLoopRecIcon_p.rightMargin = rpRecIcon_p.rightMargin
				- (int) getPixel(R.dimen.size_34dp);
		imgLoopRecIcon.setLayoutParams(rpLoopRecIcon_p);

		//----------------------- Function Setting
		RelativeLayout.LayoutParams oldLayoutParams = (RelativeLayout.LayoutParams) rlFuncSubMenuGPContainer.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(oldLayoutParams.width,
				oldLayoutParams.height);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// Starts the sub-menu 45dp + 12dp left of the screen's horizontal centre.
		layoutParams.leftMargin = (int) ((w / 2.0f) - getPixel(R.dimen.size_45dp) - getPixel(R.dimen.size_12dp)); //12  GAP
		layoutParams.rightMargin = (int) (getPixel(R.dimen.size_16dp) + getPixel(R.dimen.size_74dp)); //16 is gap
		rlFuncSubMenuGPContainer.setLayoutParams(layoutParams);
	}
}
