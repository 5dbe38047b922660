package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoLvRes;
import com.ao.utility.AoDBug;
import com.ao.utility.AoTimerTool;

public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener {
    private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());

    ImageView imgStartCaptureIcon = null;
    ImageView imgStartRecordIcon = null;
    ImageView imgOpModeIcon = null,
            imgCamModeIcon = null,
            imgThumbnailIcon = null,
            imgState1Icon = null, imgState2Icon = null, imgState3Icon = null,
            imgISOorFPSIcon = null,
            imgTimeOrMDIcon = null;

    TextView txtRecordTimeUI = null;
    RelativeLayout rlSlideFuncSubMenuListGP = null;
    ImageView imgSlideFuncSubMenuBG = null;
    ScrollView scvSlideFuncSubMenuListGP_V = null;
    LinearLayout llSlideFuncSubMenuListContainer_V = null;
    HorizontalScrollView scvSlideFuncSubMenuListGP_H = null;
    LinearLayout llSlideFuncSubMenuListContainer_H = null;
    ImageView imgSlideFuncSubMenuArrowPrvUp = null;
    ImageView imgSlideFuncSubMenuArrowNextDown = null;
    AoLvRes myRes = null;
    Context mContext = null;
    boolean isHideOSD = false;
    boolean isInRecording = false;
    boolean isCaptureMode = false;
    boolean toKeepThumbnail = true;
    AoTimerTool timerTool = null;
    boolean isInSelfTimeCounting = false;
    int mFuncSubMenuMaxOffset = 0;
    boolean toDownloadLastThumbnail = true;
    boolean isSlideMenuOpen = false;


    /**
     * Rebuilds the slide-out sub menu from source: one button per entry, tagged with its key,
     * highlighted when it equals selected. Portrait or tablet uses the vertical scroller,
     * otherwise the horizontal one. source must hold at least one entry, since source[0] is read
     * without a check.
     */
    private void aoCreateFuncSubMenu2(int selected, int[] source, FUNCSET_STATE state, View.OnClickListener listener) {

        final int mCurScreenOrientation = this.getResources().getConfiguration().orientation;
        final int iBtnWidth = (int) this.getPixel(R.dimen.size_45dp);
        final int iBtnHeigth = (int) this.getPixel(R.dimen.size_45dp);
        final int iBtnMargin = (int) this.getPixel(R.dimen.size_4dp);
        final RelativeLayout.LayoutParams paramsArrow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams paramsArrowNext = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // clean and init
        llSlideFuncSubMenuListContainer_V.removeAllViews();
        llSlideFuncSubMenuListContainer_H.removeAllViews();
        scvSlideFuncSubMenuListGP_V.setVisibility(View.GONE);
        scvSlideFuncSubMenuListGP_H.setVisibility(View.GONE);

        // Set Background; at most 6 buttons are visible at once
        final int iRealSize = source.length > 6 ? 6 : source.length;
        // Visible length of the menu: iRealSize buttons plus one margin between each pair. With
        // 45dp buttons, 4dp margins and 3 items this is 3*45 + 2*4 = 143dp; any list of 6 or more
        // gives 6*45 + 5*4 = 290dp.
        final int iMenuLengthForSV = iBtnWidth * iRealSize + iBtnMargin * (iRealSize - 1);
        LinearLayout llMenuContainer;
        // Tablets always take the vertical layout, whatever the orientation.
        if (mCurScreenOrientation == Configuration.ORIENTATION_PORTRAIT || isTablet) {
            scvSlideFuncSubMenuListGP_V.setVisibility(View.VISIBLE);
            llMenuContainer = llSlideFuncSubMenuListContainer_V;
            imgSlideFuncSubMenuBG.setImageResource(myRes.getFuncSubMenuBGV(iRealSize));
            // Outer group is the scroll area plus 21dp on each side, which leaves room for the
            // arrows.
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
        AoDBug.d(LOG_TAG, "newY mFuncSubMenuTotalLength = " + mFuncSubMenuMaxOffset);
        // The "previous" arrow starts hidden because a freshly built menu sits at offset zero.
        imgSlideFuncSubMenuArrowPrvUp.setVisibility(View.INVISIBLE);
        imgSlideFuncSubMenuArrowNextDown.setVisibility(View.INVISIBLE);
        if (mFuncSubMenuMaxOffset > 0) {
            imgSlideFuncSubMenuArrowNextDown.setVisibility(View.VISIBLE);
        }

        // Add the first button, without a leading margin
        ImageView imgBtn = new ImageView(mContext);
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

        // iBtnIndex steps with idx, incremented in setTag, so each button reads the same source
        // entry for its check, icon and tag.
        int iBtnIndex = 1;
        final int iVMargin = (int) this.getPixel(R.dimen.size_4dp);
        final int iHMargin = (int) this.getPixel(R.dimen.size_4dp);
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


    /**
     * Maps a menu key to its icon for the given setting group. Throws instead of returning -1, so
     * a key with no icon fails loudly rather than showing a blank button.
     */
    private int aoGetResID(FUNCSET_STATE state, int key) {
        int mTmpResID = -1;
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
                    key |= 0x80000000;
                }
                mTmpResID = myRes.getFOVIconIDAt(key);
                break;

            default:
                mTmpResID = -1;
                break;
        }
        if (mTmpResID == -1) {
            throw new RuntimeException("aoGetResID error with key = " + key);
        }
        return mTmpResID;
    }


    /**
     * Same lookup for string resources, covering fewer groups; any other group leaves -1 and
     * throws. A result of 0 is also rejected.
     */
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
        if (mTmpStrID == -1 || mTmpStrID == 0) {
            throw new RuntimeException("aoGetStrID error with key = " + key);
        }
        return mTmpStrID;
    }

    // ==========************ UI updating related method start ************=======//

    protected void toUpdateOpModeInfo(int iCurOpMode, int[] source) {
        AoDBug.d(LOG_TAG, "Current Opmode : " + mCurOpMode);
        int mResID = myRes.getOpModeIconIDAt(mCurOpMode);
        // A negative resource ID from the table means the mode is unknown, so the refresh stops
        // with an exception.
        if (mResID < 0) {
            throw new RuntimeException("toUpdateOpModeInfo get opMode Res error !! CurOpMode : " + mCurOpMode);
        }
        imgOpModeIcon.setImageResource(mResID);
        // Both action buttons are hidden first, so a mode not listed below leaves neither shown.
        imgStartRecordIcon.setVisibility(View.INVISIBLE);
        imgStartCaptureIcon.setVisibility(View.INVISIBLE);
        isCaptureMode = toCheckCaptureMode();
        // During recording both buttons stay hidden, and the storage check is skipped too.
        if (isInRecording) return;
        // Capture modes show the shutter button, recording modes the record button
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
        aoCheckStorageTypeState();
    }


    /**
     * Fills the three state slots in order with the EIS, color filter and wind noise icons. An
     * icon that is off takes no slot, so the shown ones stay packed from slot 1.
     */
    void updateEIS_ColorFilter_WindCut_State() {
        // No update while the OSD is hidden, the self-timer counts, the slide menu is open or
        // recording runs, so these slots are not shown over those states.
        if (isHideOSD || isInSelfTimeCounting || isSlideMenuOpen || isInRecording) return;
        this.imgState1Icon.setVisibility(View.INVISIBLE);
        this.imgState2Icon.setVisibility(View.INVISIBLE);
        this.imgState3Icon.setVisibility(View.INVISIBLE);
        // Each shown icon takes the next free state slot
        ImageView mImgObj = this.imgState1Icon;
        // Parameter 28 needs both a state of 1 and a nonzero value to count as on.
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
            // A color filter value of 0 shows no icon; only positive values are looked up.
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

    /**
     * The FPS slot shows time lapse for opmode 18, otherwise the movie size FPS in recording
     * modes. The second slot shows motion detection in opmode 13 and the time lapse interval in
     * opmode 15.
     */
    private void updateFPS_TimeLapse_MotionDetect_State() {
        if (isHideOSD || isInSelfTimeCounting || isSlideMenuOpen || isInRecording) return;
        this.imgISOorFPSIcon.setVisibility(View.INVISIBLE);
        this.imgTimeOrMDIcon.setVisibility(View.INVISIBLE);
        ImageView mImgFPS = this.imgISOorFPSIcon;
        ImageView mImgTimeLapse = this.imgTimeOrMDIcon;
        if (mCurOpMode == 18) {
            int mTimeLapse = getParaValueAt(6);
            mImgFPS.setVisibility(View.VISIBLE);
            mImgFPS.setImageResource(myRes.getTimeLapseIconIDAt(mTimeLapse));
        } else if (!isCaptureMode) {
            // With movie size unavailable, both slots stay hidden.
            if (getParaStateAt(10) != 1)
                return;
            int mMovSize = getParaValueAt(10);
            mImgFPS.setVisibility(View.VISIBLE);
            mImgFPS.setImageResource(myRes.getMovSizeFPSIconIDAt(mMovSize));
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


    /**
     * Swaps the action button image so the self-timer length shows on it. Only the button for the
     * current capture or record mode is changed.
     */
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

    /**
     * Visibility follows the state of parameter 42; the icon image is not changed here.
     */
    private void aoToShowLensModeIcon() {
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
        // Mode and status are read before isCaptureMode and the remaining time depend on them.
        super.toGetOperateModeInfo();
        this.isCaptureMode = this.toCheckCaptureMode();
        super.toGetStatusInfoAt(0);
        super.toGetParamInfoAt(0);
        int mRemainTime = super.getStateInfoAt(11);
        Bundle data = new Bundle();
        // A remaining time of -1 or less means no recording is in progress; otherwise the timer
        // resumes from the device's value.
        if (mRemainTime > -1) {
            // In opmode 14 the elapsed time wraps at the configured maximum (minutes)
            if (mCurOpMode == 14) {
                int mMaxSec = getParaValueAt(24);
                if (mMaxSec != 0) {
                    // Parameter 24 is in minutes, hence *60. With a 5-minute maximum and 730
                    // seconds reported, the display starts at 730 % 300 = 130. A maximum of 0
                    // skips this step and avoids a division by zero.
                    mRemainTime = mRemainTime % (mMaxSec * 60);
                }
            }
            this.txtRecordTimeUI.setText(switchTimeToHHMMSS(mRemainTime));
            timerTool.startTimer(mRemainTime);
            mCallback.toSendRequestToActivity(-2147483398, null, null, null);
        }
        // The loading UI is shown before the request that stops or starts the live view stream is
        // sent.
        toRequestShowLoadingUI(2);
        data.putInt("com.ao.pixpro.cur.opmode.id", mCurOpMode);
        data.putInt("com.ao.pixpro.to.stop.lv.stream", 0);
        mCallback.toSendRequestToActivity(-2147483639, data, null, null);
    }


    @Override
    protected void toNotifyRecordingState(boolean isRecording) {
        super.toNotifyRecordingState(isRecording);
        if (isRecording) aoInRecordingUI();
        else aoOutRecordingUI();
    }

    @Override
    protected void toNotifySwitchOpModeOK(int iToOpModeFlag, int iCurOpModelId, boolean isBusy) {
        // A nonzero flag means the switch failed; the activity request is still sent before
        // returning.
        if (iToOpModeFlag != 0) {
            Toast.makeText(getActivity(), "Switch OpMode fail", Toast.LENGTH_SHORT).show();
            mCallback.toSendRequestToActivity(-2147483630, null, null, null);
            return;
        }
        // Only the first successful switch takes this branch, since the flag is cleared at once.
        if (toDownloadLastThumbnail) {
            toDownloadLastThumbnail = false;
            "".equals(toGetLastThumbnailURL());
        }
        toUpdateOpModeInfo(iCurOpModelId, mOpModeList);
        toGetParamInfoAt(0);
        toNotifyParameterUpdate(0, false);
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    Bitmap tmpKeepThumbnail = null;

    @Override
    protected void toHandleThumbnail(Bitmap thumbnail) {
        AoDBug.d(LOG_TAG, "toHandleThumbnail");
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
        // 3 means the self-timer began, 0 means the capture succeeded, and anything else drops the
        // held thumbnail.
        switch (iResultCode) {
            case 3:
                // Self-timer started
                mCallback.toSendRequestToActivity(-2147483396, null, null, null);
                playCaptureStartSound(-2147483396, mCurOpMode);
                break;
            case 0:
                releaseUselessBmp();
                if (tmpKeepThumbnail != null) {
                    imgThumbnailIcon.setImageBitmap(this.createCircleBitmap(tmpKeepThumbnail));
                    tmpKeepThumbnail = null;
                }
                // Opmodes 11 and 12 play no start sound on success.
                if (mCurOpMode != 12
                        && mCurOpMode != 11) {
                    playCaptureStartSound(Integer.MIN_VALUE, mCurOpMode);
                }
                break;
            default:
                // On failure the held bitmap is recycled only while it is kept, then the reference
                // is cleared so it is not shown later.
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
        // The operating sound stops only when a self-timer countdown was cancelled successfully.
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
                // Opmode 14 counts up to the maximum from parameter 24, given in minutes; other
                // modes run an open-ended timer.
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


}
