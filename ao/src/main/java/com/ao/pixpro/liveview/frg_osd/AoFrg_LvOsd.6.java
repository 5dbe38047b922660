package com.ao.pixpro.liveview.frg_osd;

import android.content.res.Configuration;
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
 * @file AoFrg_LvOsd.java
 * @brief Live View Fragment For Manage OSD UI
 */
public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener
{
    /**
     * The tag is built at runtime from the concrete class name, so subclasses log under their own
     * name.
     */
    private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());
    /** Top Function OSD Part */
    // START Capture Button Part
    ImageView imgStartCaptureIcon = null;
    /**
     * These buttons share the capture button's position and size, as set at the end of the phone
     * relocation.
     */
    ImageView imgStartRecordIcon = null;
    ImageView imgStopRecordIcon = null;
    // Top Function List Button
    ImageView imgRecIcon = null;
    ImageView imgLoopRecIcon = null;
    ImageView imgPIVIcon = null;
    ImageView imgHideAllIcon = null;
    ImageView imgOpModeIcon = null;
    ImageView imgResolutionIcon = null;
    ImageView imgExpandModeIcon = null;
    // Wi-Fi Icon
    ImageView imgWifiOffIcon = null;
    // Time Lapse Movie File Write Time
    TextView txtTLMovFileTimeContent = null;
    // Cam Icon Slot
    ImageView imgCamModeIcon = null;
    // Play Back Group Part
    FrameLayout flPlaybackGP = null;
    /** Bottom OSD Part */
    // Battery Icon
    ImageView imgBatteryIcon = null;
    // ISO or FPS
    ImageView imgISOorFPSIcon = null;
    // Time or MD
    ImageView imgTimeOrMDIcon = null;
    // Capture Number UI
    TextView txtCapNumberUI = null;
    // Remaining Record Time UI
    TextView txtRemainingRecordTimeUI = null;
    // No SD Card Icon
    ImageView imgNoSDCardIcon = null;
    // Record Time UI
    TextView txtRecordTimeUI = null;
    // Function Sub Menu Group Part
    RelativeLayout rlFuncSubMenuGPContainer = null;
    // Slide Function EV Sub Menu List Group Part
    RelativeLayout rlSlideFuncEVSubMenuListGP = null;
    // EV Menu List Bar
    RelativeLayout rlSlideFuncEVMenuListBarGP = null;
    // EV Menu List Max And Min Icon Group
    RelativeLayout rlSlideFuncEVMaxMinIconGP = null;
    // Is Hide OSD
    boolean isHideOSD = false;
    // Max EV Ball Translation
    float maxEVBallTranslation = 0.0F;

    /**
     * @brief Relocation UI Icon Position in Phone Device
     */
    private void aoRelocationUIPosition()
    {// Relocation UI Icon Position in Phone Device
        // Check Is Tablet
        if (isTablet)
        {
            // Tablets use their own layout and return here, so none of the phone LayoutParams
            // below are built or applied on a tablet.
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
        // Only the size is set here. The alignment rules are added per orientation below, because
        // each new object starts with no rules.
        RelativeLayout.LayoutParams playbackIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_56dp), (int) getPixel(R.dimen.size_56dp));
        // Declare Battery Icon
        RelativeLayout.LayoutParams batteryIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_54dp), (int) getPixel(R.dimen.size_34dp));
        // Declare Capture Number UI Parameters
        RelativeLayout.LayoutParams captureNumber_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getPixel(R.dimen.size_34dp));
        // Declare ISO Or FPS UI
        RelativeLayout.LayoutParams isoOrFPSUI_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_28dp), (int) getPixel(R.dimen.size_34dp));
        // This has the same size as the ISO or FPS icon. The two are laid out side by side in both
        // orientations.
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
        // The height matches the 288dp EV menu list bar, so the icon column lines up with the bar
        // when both are vertically centred.
        RelativeLayout.LayoutParams evMenuListMaxMinIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_32dp), (int) getPixel(R.dimen.size_288dp));
        // Declare No SD Card Icon
        RelativeLayout.LayoutParams noSDCardIcon_param = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_50dp), (int) getPixel(R.dimen.size_34dp));
        // Declare Time Lapse Movie Write Time
        RelativeLayout.LayoutParams txtTimeLapseWriteTime_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getPixel(R.dimen.size_20dp));
        // Declare Time Time Lapse Content
        RelativeLayout.LayoutParams txtTimeLapseContent_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getPixel(R.dimen.size_20dp));
        // Only ORIENTATION_PORTRAIT takes this branch. Every other value, including undefined or
        // square, falls through to the landscape layout.
        if(ori == Configuration.ORIENTATION_PORTRAIT)
        {// Portrait
            // Decide Hide All Icon Image
            int imgHideIcon = (isHideOSD == true ? R.mipmap.dv139_lv_display_show : R.mipmap.dv139_lv_display_hide);
            // The icon shows the action the button will perform. While the OSD is hidden it
            // displays the "show" image, and the "hide" image otherwise.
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
            // The 56dp side icons are centred in that half. Continuing the example: (429 - 168) /
            // 2 = 130.5, which truncates to 130px of left margin.
            float f_leftMargin = (f_capIcon_left_diff_between_haldSize - getPixel(R.dimen.size_56dp)) / 2.0f;
            // Set Camera Mode Icon
            float f_bottomMarginCamModeIcon = ((getPixel(R.dimen.size_74dp) - getPixel(R.dimen.size_56dp)) / 2.0f) + getPixel(R.dimen.size_16dp);
            // Set Camera Mode Icon Left and Bottom Margin
            cameraModeIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The camera mode icon and the playback group use the same margin from opposite edges,
            // so they stay mirrored around the capture button.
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
            // The battery row is stacked above the camera mode icon row: the centred bottom
            // offset, plus a 54dp step, plus a 16dp gap.
            batteryIcon_param.bottomMargin = (int)(f_bottomMarginCamModeIcon + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_16dp));
            // Set Capture Number UI Right and Bottom Margin
            captureNumber_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            captureNumber_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The capture number sits directly left of the 54dp battery icon and shares its bottom
            // offset. The same params object is also given to the remaining record time text.
            captureNumber_param.rightMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_54dp));
            captureNumber_param.bottomMargin = (int)(getPixel(R.dimen.size_54dp) + f_bottomMarginCamModeIcon + getPixel(R.dimen.size_16dp));
            // NO SD Card UI
            noSDCardIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            noSDCardIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The no SD card icon takes the same slot as the capture number, so the two overlap
            // and are expected to be shown one at a time.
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
            // The time or MD icon sits right of the 28dp ISO or FPS icon with a 4dp gap, on the
            // same row.
            timeOrMDUI_param.leftMargin = (int)(f_leftMargin + getPixel(R.dimen.size_28dp) + getPixel(R.dimen.size_4dp));
            timeOrMDUI_param.bottomMargin = (int)(f_bottomMarginCamModeIcon + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_16dp));
            // REC Icon Position
            float f_rightMarginRecIcon = ((float)width - getPixel(R.dimen.size_74dp)) / 2.0f;
            // This centres the 103dp record time box in that space. In the 3x example: (429 - 309)
            // / 2 = 60px.
            float f_rightMarginRecIconDiff = (f_rightMarginRecIcon - getPixel(R.dimen.size_103dp)) / 2.0f;
            // This centres the 32dp record time box vertically on the capture button: (74 - 32) /
            // 2 + 16 = 37dp from the bottom.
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
            // The content line is stacked above the write time line by the 20dp line height plus a
            // 4dp gap.
            txtTimeLapseContent_param.bottomMargin = (int)(f_bottomMarginTimeLapseWriteFIleTime + getPixel(R.dimen.size_20dp) + getPixel(R.dimen.size_4dp));
            // REC Icon Position
            recIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // rightMargin + width of the REC icon equals f_rightMarginRecIconDiff + 103dp, so the
            // left edge of the REC icon lines up with the left edge of the record time box. The
            // icon sits directly above that box.
            recIcon_param.rightMargin = (int)(getPixel(R.dimen.size_103dp) - getPixel(R.dimen.size_080) + f_rightMarginRecIconDiff);
            recIcon_param.bottomMargin = (int)(getPixel(R.dimen.size_32dp) + f_bottomMarginRecIcon);
            // Loop REC Icon Position
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // This margin plus the 34dp width equals the right edge of the REC icon, so the loop
            // icon sits immediately to its right on the same row.
            loopRecIcon_param.rightMargin = (int)(f_rightMarginRecIconDiff + (getPixel(R.dimen.size_103dp) - getPixel(R.dimen.size_080) - getPixel(R.dimen.size_34dp)));
            loopRecIcon_param.bottomMargin = (int)(f_bottomMarginRecIcon + getPixel(R.dimen.size_32dp));
            // Set Function Sub Menu Parameters
            float f_leftMarginSubMenu = (((float)width - getPixel(R.dimen.size_8dp) * 2 - getPixel(R.dimen.size_56dp) * 5) / 4.0f);
            // Adding one edge margin and one icon width starts the sub menu at the left edge of
            // the second icon slot. In the example: 48 + 24 + 168 = 240px.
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
            // The 110dp bar is placed so that its right edge ends 12dp (half of 24dp) past the
            // horizontal centre of the panel.
            float f_leftMarginSlideFuncEVSubMenu = ((float)width / 2.0f) - getPixel(R.dimen.size_110dp) + (getPixel(R.dimen.size_24dp) / 2.0f);
            evMenuListBar_param.leftMargin = (int)f_leftMarginSlideFuncEVSubMenu;
            // EV Menu List Max And Min Icon Parameters
            evMenuListMaxMinIcon_param.addRule(RelativeLayout.CENTER_VERTICAL);
            evMenuListMaxMinIcon_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The max and min icons start right where the EV bar ends. Both are 288dp tall and
            // vertically centred, so they line up.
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
            // Both the right and end margins are set, so the button keeps its 16dp inset whichever
            // way the layout direction resolves margins.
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
            // The mode expand icon follows the Wi-Fi icon along the bottom, offset by the 56dp
            // icon, the 8dp margin and a 20dp gap. This mirrors the portrait top margin.
            modeExpandIcon_param.leftMargin = (int)(getPixel(R.dimen.size_56dp) + getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_20dp));
            modeExpandIcon_param.bottomMargin = (int)getPixel(R.dimen.size_8dp);
            // Half Of Remaining Height Beside Start Capture Icon
            float f_capIcon_top_diff_between_haldSize = (((float)height - getPixel(R.dimen.size_74dp)) / 2.0f);
            // This centres a 56dp icon in that space vertically. The camera mode icon uses it from
            // the bottom and the playback group uses it from the top.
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
            // This centres the 20dp content line in the space below the capture button.
            float f_bottomTimeLapsContent = (f_leftMarginTimerWriteFileTime - getPixel(R.dimen.size_20dp)) / 2.0f;
            txtTimeLapseContent_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtTimeLapseContent_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtTimeLapseContent_param.rightMargin = (int)getPixel(R.dimen.size_16dp);
            txtTimeLapseContent_param.bottomMargin = (int)(f_bottomTimeLapsContent);
            // Time Lapse Write Time
            txtTimeLapseWriteTime_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtTimeLapseWriteTime_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtTimeLapseWriteTime_param.rightMargin = (int)getPixel(R.dimen.size_16dp);
            // The write time line is placed 4dp below the content line, so in landscape it sits
            // under the content rather than above it as in portrait.
            txtTimeLapseWriteTime_param.bottomMargin = (int)(f_bottomTimeLapsContent - getPixel(R.dimen.size_4dp) - getPixel(R.dimen.size_20dp));
            // Set Playback Icon Right and Top Margin
            playbackIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            playbackIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            playbackIcon_param.rightMargin = (int)f_leftMarginCamModeIcon;
            playbackIcon_param.topMargin = (int)f_topMargin;
            // Set Battery Icon Right and Top Margin
            batteryIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            batteryIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The battery, capture number and no SD card items share a row just 4dp below the top
            // edge. The capture number and no SD card icon start 54dp left of the battery.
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
            // The ISO or FPS and time or MD icons form a row 4dp above the bottom edge, aligned
            // with the camera mode column.
            isoOrFPSUI_param.bottomMargin = (int)(getPixel(R.dimen.size_4dp));
            // Time Or MD UI
            timeOrMDUI_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeOrMDUI_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            timeOrMDUI_param.rightMargin = (int)(f_leftMarginCamModeIcon + getPixel(R.dimen.size_28dp) + getPixel(R.dimen.size_4dp));
            timeOrMDUI_param.bottomMargin = (int)(getPixel(R.dimen.size_4dp));
            // REC Icon Position
            float f_topMarginRecIcon = ((float)height - getPixel(R.dimen.size_74dp)) / 2.0f;
            // This centres the 32dp record time box in the space above the capture button.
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
            // The REC and loop REC icons sit 34dp above the top of the record time box, one icon
            // height. Their right margins keep the portrait rule: REC is left-aligned with the box
            // and loop REC sits just to its right.
            recIcon_param.topMargin = (int)(f_topMarginRecIconDiff - getPixel(R.dimen.size_34dp));
            // Loop REC Icon Position
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            loopRecIcon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            loopRecIcon_param.rightMargin = (int)(getPixel(R.dimen.size_16dp) + (getPixel(R.dimen.size_103dp) - getPixel(R.dimen.size_080)) - getPixel(R.dimen.size_34dp));
            loopRecIcon_param.topMargin = (int)(f_topMarginRecIconDiff - getPixel(R.dimen.size_34dp));
            // Set Function Sub Menu Parameters
            funcSubMenu_param.addRule(RelativeLayout.CENTER_VERTICAL);
            // In landscape the sub menu starts 45dp left of the screen's horizontal centre. Its
            // right margin keeps it clear of the capture button column (16dp + 74dp).
            funcSubMenu_param.leftMargin = (int)(((float)width / 2.0f) - getPixel(R.dimen.size_45dp));
            funcSubMenu_param.rightMargin = (int)(getPixel(R.dimen.size_16dp) + getPixel(R.dimen.size_74dp));
            // Slide Function EV Sub Menu
            slideFuncEVSubMenu_parma = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_400dp), height);
            slideFuncEVSubMenu_parma.addRule(RelativeLayout.CENTER_IN_PARENT);
            // EV Menu List Bar
            evMenuListBar_param.addRule(RelativeLayout.CENTER_VERTICAL);
            evMenuListBar_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // This is the same rule as in portrait, but measured against the 400dp panel width
            // because the panel is no longer full width.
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
        // All three capture buttons share one LayoutParams object, so they always occupy the same
        // spot. This presumes only one of them is visible at a time.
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

        // A value of 2 lays out two icons. Any other value takes the three icon layout.
        if(TopFuncListSize == 2)
        {// Top Function List Only Have 2 Icon
            // The height is split into four 072 slots between 24dp top and bottom margins, with
            // three equal gaps. The icons fill slots two and three, and the expand mode icon keeps
            // margins of zero.
            float f_diffSize = (((float)screenH - getPixel(R.dimen.size_24dp) * 2 - getPixel(R.dimen.size_072) * 4) / 3.0f);

            // Resolution
            resolutionIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            resolutionIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) + f_diffSize);
            // Operation Mode
            opModeIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            // The operation mode icon goes in slot three: the top margin, two slots and two gaps.
            opModeIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) * 2.0f + f_diffSize * 2.0f);
        }
        else
        {// Top Function List 3 Icon
            // This uses five slots and four gaps. Expand mode, resolution and operation mode fill
            // slots two to four, so the first slot stays free.
            float f_diffSize = (((float)screenH - getPixel(R.dimen.size_24dp) * 2 - getPixel(R.dimen.size_072) * 5) / 4.0f);

            // Expand Mode
            expandModeIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            expandModeIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) + f_diffSize);
            // Resolution
            resolutionIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            resolutionIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) * 2.0f + 2.0f * f_diffSize);
            // Operation Mode
            opModeIcon_param.leftMargin = (int)getPixel(R.dimen.size_24dp);
            // The operation mode icon goes in slot four: the top margin, three slots and three
            // gaps.
            opModeIcon_param.topMargin = (int)(getPixel(R.dimen.size_24dp) + getPixel(R.dimen.size_072) * 3.0f + f_diffSize * 3.0f);
        }
        // Set Operation Mode Icon Layout Parameters
        imgOpModeIcon.setLayoutParams(opModeIcon_param);
        // Set Resolution Icon Layout Parameters
        imgResolutionIcon.setLayoutParams(resolutionIcon_param);
        // Set Expand Mode Icon Layout Parameters
        imgExpandModeIcon.setLayoutParams(expandModeIcon_param);
    }

}
