package com.ao.pixpro.liveview.frg_osd;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoLvRes;
import com.ao.utility.AoDBug;
import com.ao.utility.AoTimerTool;

public class AoFrg_LvOsd extends AoLvBaseFragment implements
        View.OnClickListener {

    private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());

    // All UI components...
    ImageView imgStartCaptureIcon = null;
    ImageView imgStartRecordIcon = null;
    ImageView imgHideAllIcon = null;
    ImageView imgResolutionIcon = null;
    ImageView imgExpandModeIcon = null;
    ImageView imgCamModeIcon = null;
    FrameLayout flPlaybackGP = null;
    ImageView imgThumbnailIcon = null;
    ImageView imgISOorFPSIcon = null;
    ImageView imgSelftCapAni = null;
    TextView txtRecordTimeUI = null;

    RelativeLayout rlAllSlideSubMenuGP = null;
    RelativeLayout rlSlideMenuGP = null;
    RelativeLayout rlSlideMenuTriggerBar = null;

    // For all sub icon menu items
    ImageView imgSlideMenuWBIcon = null;
    ImageView imgSlideMenuEVIcon = null;
    ImageView imgSlideMenuSelfTimeIcon = null;
    ImageView imgSlideMenuVRViewModeIcon = null;
    ImageView imgSlideMenuRoundViewModeIcon = null;
    ImageView imgSlideMenuFOVIcon = null;

    AoLvRes myRes = null;
    Bitmap tmpKeepThumbnail = null;

    boolean isHideOSD = false;
    boolean isInRecording = false;
    boolean isCaptureMode = false;
    boolean toKeepThumbnail = true;
    int selfTimeCapTimeoutNum = 0; // Set as 0 would means not counting
    /**
     * Used as the round view mode until toNotifyRoundViewModeUpdate supplies a value.
     */
    int mRoundViewModeSetting = 2;
    int mVRViewModeSetting = 0;

    AoTimerTool timerTool = null;

    boolean isSelfTimeOpen = false;
    boolean isInSelfTimeCounting = false;
    int selfTimeCountNum = 0; // Set as 0 would means not counting

    float mSlideMenuTranslationOffset = 0.0f;
    float mSlideMenuTriggerBarTransOffset = 0.0f;

    AnimationDrawable mSelfTimeAnimation = null;
    boolean isSlideMenuOpen = false;

    @Override
    protected void toNotifyStopRecordEnd(int rtnCode) {

        AoDBug.d(LOG_TAG, "toNotifyStopRecordEnd with result = " + rtnCode);

        if (rtnCode != 0) {
            AoDBug.e(LOG_TAG, "toNotifyStopRecordEnd with error code " + rtnCode);
            // On failure the kept thumbnail is recycled and dropped, so a later success cannot
            // show a stale frame.
            if (tmpKeepThumbnail != null) {
                tmpKeepThumbnail.recycle();
            }
            tmpKeepThumbnail = null;
        } else {
            // A stop result during a countdown only stops the sound and sends the request. The
            // recording UI and thumbnail are left untouched.
            if (isInSelfTimeCounting) {
                stopPlayOperatingSound();
                mCallback.toSendRequestToActivity(-2147483395,
                        null, null, null);
            } else {
                playRecordStopSound(mCurOpMode);
                aoOutRecordingUI();
                timerTool.stopTimer();
                // The thumbnail is updated only when live view ran during recording at this movie
                // size.
                if (!isNoLvInRecordingMovSize()) {
                    releaseUselessBmp();

                    // No kept bitmap turns off thumbnail keeping for later recordings.
                    if (tmpKeepThumbnail == null) {
                        toKeepThumbnail = false;
                    } else {
                        // Only a circular copy is shown. The kept bitmap reference is dropped
                        // without being recycled here.
                        imgThumbnailIcon
                                .setImageBitmap(createCircleBitmap(tmpKeepThumbnail));
                        tmpKeepThumbnail = null;
                    }
                }
            }
        }

        // This request is sent for every result code, including failures.
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    @Override
    protected void toNotifyOnBackKeyPress() {

        AoDBug.d(LOG_TAG, "toNotifyOnBackKeyPress -> selfTimeCountNum : " + selfTimeCountNum);

        // A countdown is cancelled from the back key only while at least 3 seconds remain. Below
        // that, the stop icons are already hidden by toNotifyTimeUpdate, and back presses are
        // ignored by this branch.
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
        if (engageTimer) {
            isInSelfTimeCounting = true;
            timerTool.startCountdownTimer(selfTimeCapTimeoutNum);

            // Change All possible UI item
            aoHideAllUI();
            // The slide menu and its trigger bar are hidden separately because aoHideAllUI is also
            // used when the menu opens, and there they must stay shown.
            rlSlideMenuGP.setVisibility(View.INVISIBLE);
            rlSlideMenuTriggerBar.setVisibility(View.INVISIBLE);
            imgSelftCapAni.setVisibility(View.VISIBLE);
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

            // The cast assumes both self-cap backgrounds are AnimationDrawable. Any other drawable
            // type would throw here.
            mSelfTimeAnimation = (AnimationDrawable)imgSelftCapAni.getBackground();
            if (mSelfTimeAnimation!=null) {
                mSelfTimeAnimation.start();
            }
        } else {
            timerTool.stopTimer();
            isInSelfTimeCounting = false;

            if (mSelfTimeAnimation!=null) {
                mSelfTimeAnimation.stop();
                mSelfTimeAnimation = null;
            }

            imgSelftCapAni.setVisibility(View.GONE);

            // The normal UI is restored according to isHideOSD, so ending a countdown does not
            // undo a user's choice to hide the OSD.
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

        if (isInSelfTimeCounting) {
            AoDBug.d(LOG_TAG, "count : " + remainT);
            selfTimeCountNum = remainT;
            // Tricky to hide cam action icon...
            if (selfTimeCountNum<=3) {
                imgStartCaptureIcon.setVisibility(View.INVISIBLE);
                imgStartRecordIcon.setVisibility(View.INVISIBLE);
            }

            if (selfTimeCountNum<=0) {

                AoDBug.d(LOG_TAG, "SelfTime count timeout..");
                if (mSelfTimeAnimation!=null) {
                    mSelfTimeAnimation.stop();
                    mSelfTimeAnimation = null;
                }
                imgSelftCapAni.setVisibility(View.GONE);
                timerTool.stopTimer();
                isInSelfTimeCounting = false;

                // At timeout, capture in any mode other than 18 only shows loading type 1.
                // Recording, and capture in mode 18, send the request first and then show loading
                // type 2.
                if(isCaptureMode && (mCurOpMode != 18)) {
                    toRequestShowLoadingUI(1);
                } else {
                    mCallback.toSendRequestToActivity(-2147483395,
                            null, null, null);
                    toRequestShowLoadingUI(2);
                }
            }
        } else {
            // Outside a countdown the same callback drives the recording clock, so remainT is
            // shown as the elapsed time.
            txtRecordTimeUI.setText(switchTimeToHHMMSS(remainT));
            if (isInRecording && (mCurOpMode == 14)) {
                int loopTimeIdx = getParaValueAt(24);
                // Only loop index 2 is handled, as 2 * 60 = 120 seconds. When the displayed time
                // reaches 120, the timer is restarted with startCountToMaxNumTimer(120).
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

        // Captures without the self timer are not handled here.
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

        aoOutRecordingUI();
        timerTool.stopTimer();
        releaseUselessBmp();
    }

    @Override
    protected void sysNotification_RecStart() {
        // This recording start is handled only when the self timer is on. It clears any remaining
        // countdown before switching to the recording UI.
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
        isSlideMenuOpen = isOpen;
        if (isOpen) {
            aoHideAllUI();
            // Sub icon group
            rlAllSlideSubMenuGP.setVisibility(View.VISIBLE);
        } else {
            // Portrait on a phone slides the menu horizontally, while landscape or a tablet slides
            // it vertically. The sign differs: X is negated and Y is not.
            if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT && !isTablet) {
                rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
            } else {
                rlSlideMenuGP.setTranslationY(mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationY(mSlideMenuTriggerBarTransOffset);
            }
            rlAllSlideSubMenuGP.setVisibility(View.INVISIBLE);
            // Closing the menu restores only the icons hidden on open. The normal UI again follows
            // isHideOSD.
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
        // Only a failure hides the loading UI here. On success the loading UI stays up.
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
            case 0:
                isUpdateEIS_CF_COLORFILTER = true;
                isUpdateFPS_TIMELAPSE_MOTIONDETECT = true;
            case 7:
                int wbID = getParaValueAt(7);
                // A negative value leaves the current white-balance icon in place.
                if (wbID>=0) {
                    imgSlideMenuWBIcon.setImageResource(myRes.getWBIconIDAt(wbID));
                }
                if (paraId!=0) {
                    break;
                }
            case 9:
                int iconId = getParaValueAt(9);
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
                // A negative value leaves the current EV icon in place.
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
                    // isSelfTimeOpen is set only while state 16 is 1. With any other state it
                    // keeps its last value.
                    if (iconId > 0) {
                        aoUpdateCamActionICon_WithSelfTimeInfo();
                        isSelfTimeOpen = true;
                    } else {
                        aoUpdateCamActionICon_WithSelfTimeInfo();
                        isSelfTimeOpen = false;
                    }
                    // The value-to-timeout mapping (1 to 2 s, 2 to 10 s, anything else to 0) must
                    // match the animation picked in toNotifySelfCapState. There, value 1 plays the
                    // 2 s frames and every other value plays the 10 s frames.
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
                    if (lensType == 1) {
                        // Lens type 1 is carried in the top bit of the FOV index, so 3 becomes
                        // 0x80000003, a negative int. getFOVIconIDAt must accept that flagged
                        // value.
                        fovIdx |= 0x80000000;
                    }
                    imgSlideMenuFOVIcon.setImageResource(myRes.getFOVIconIDAt(fovIdx));
                }
                if (paraId!=0) {
                    break;
                }
            case 42:
                // A state other than 1 hides the lens-mode icon, but its image is still updated
                // below. This block never makes the icon visible again.
                if (getParaStateAt(42) != 1) {
                    imgCamModeIcon.setVisibility(View.INVISIBLE);
                }
                int lensModeIdx = getParaValueAt(42);
                imgCamModeIcon.setImageResource(myRes.getLensModeIconIDAt(lensModeIdx));
                aoReLocationTopFuncPosition();
                // Lens mode 2 always hides the expand-mode icon. The icon reappears only when no
                // hidden OSD, open slide menu, recording or countdown would cover it.
                if (lensModeIdx == 2) {
                    imgExpandModeIcon.setVisibility(View.INVISIBLE);
                } else {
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
        // The main slide-menu icons are refreshed for every paraId, including unknown ones.
        aoShowAllEnableSlideMenuMainIcon();
        if(isUpdateEIS_CF_COLORFILTER) {
            updateEIS_ColorFilter_WindCut_State();
        }
        if (isUpdateFPS_TIMELAPSE_MOTIONDETECT) {
            updateFPS_TimeLapse_MotionDetect_State();
        }
        // Loading is hidden last, after all icon and state updates.
        if(toHideLoading) toRequestHideLoadingUI();
    }
}
