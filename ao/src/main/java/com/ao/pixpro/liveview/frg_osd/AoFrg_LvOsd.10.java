package com.ao.pixpro.liveview.frg_osd;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoSyncScrollView;
import com.ao.utility.AoDBug;
import com.ao.utility.streaming.AoAudioPlayer;
import java.util.Timer;
import java.util.TimerTask;

public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener{

    @Override
    protected void toNotifyFuncSettingStateChange(FUNCSET_STATE funcSetState) {

        switch(funcSetState)
        {
            case OPMODE:
            {
                // Each sub-menu state starts from a blank screen. Only the active icon, in its
                // hover look, stays visible along with the start button for the current capture or
                // record mode.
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

            // The capture size applies only to stills, so only the capture button is shown here,
            // whatever isCaptureMode says.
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

            // The movie size applies only to video, so only the record button is shown here.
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

            case WB:
            case SELFCAP:
            case ROUND_VIEW_MODE:
            case VR_VIEW_MODE:
            case FOV: {
                // These states keep the OSD and swap the slide menu for its generic sub-menu list,
                // unlike EV, which uses its own list.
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

                // The task auto-closes the EV list after 5 s. The default branch removes it so it
                // cannot fire after the state has already been reset.
                mMsgHandler.postDelayed(mResetFuncSetStateTask, 5000L);
            }
            break;

            // Any state not listed above is treated as a reset. It clears the highlight of the
            // previous state and restores the normal OSD.
            default: {
                mMsgHandler.removeCallbacks(mResetFuncSetStateTask);
                mFuncSubMenuMaxOffset = 0;
                // The scroll is posted so it runs on the view's queue after any pending layout,
                // and the sub-menu always reopens scrolled to the start.
                scvFuncSubMenuOwner1.post(new Runnable() {
                    @Override
                    public void run() {
                        scvFuncSubMenuOwner1.smoothScrollTo(0, 0);
                    }
                });

                // Slide-menu states only hid the slide menu, so they restore it and return early.
                // That skips the OSD restore below, which they never hid.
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

                rlFuncSubMenuGPContainer.setVisibility(View.INVISIBLE);
                imgHideAllIcon.setVisibility(View.VISIBLE);
                aoToShowLensModeIcon();
                flPlaybackGP.setVisibility(View.VISIBLE);

                // This brings back the normal UI only when the user has not hidden the OSD.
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
                // With type 0 the switch falls through every case, so all items refresh in order
                // down to 15.
                if (stateInfoType != 0) break;
            case 5:
                txtRemainingRecordTimeUI.setText(this.formatTimeToString(getStateInfoAt(5)));
                if (stateInfoType != 0) break;
            case 6:
                txtCapNumberUI.setText(String.valueOf(getStateInfoAt(6)));
                if (stateInfoType != 0) break;
            case 8:
                aoCheckStorageTypeState();
                if (stateInfoType != 0) break;
            case 15:
                int lapseInterval = getStateInfoAt(15);
                // The interval label is updated only in op mode 15. Otherwise the value is read
                // but not shown.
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
        // These notifications are expected only while recording, so a call outside a recording is
        // reported through AoDBug.
        if (!isInRecording) {
            AoDBug.throwError("Error state when get MotDetRecStart notification");
        }
        imgRecIcon.setVisibility(RelativeLayout.VISIBLE);
        txtRecordTimeUI.setBackground(getResources().getDrawable(R.mipmap.dv139_lv_rec_timebox));
    }

    @Override
    protected void toNotifyMotDetRecStop() {
        if (!isInRecording) {
            AoDBug.throwError("Error state when get MotDetRecStop notification");
        }
        imgRecIcon.setVisibility(RelativeLayout.INVISIBLE);
        // Clearing the background removes the recording timebox that the start notification set.
        txtRecordTimeUI.setBackground(null);
    }

    @Override
    protected void toNotifyLvState(boolean isLvOn) {
        super.toNotifyLvState(isLvOn);

        // When live view goes off, this checks for and shows the no-stream state after the base
        // class has handled the change.
        if (!isLvOn) {
            aoCheckNoLvStreamInfo();
        }
    }

    ImageView imgStartCaptureIcon = null;
    ImageView imgStartRecordIcon = null;
    ImageView imgRecIcon = null;
    ImageView imgHideAllIcon = null;
    ImageView imgOpModeIcon = null;
    ImageView imgResolutionIcon = null;
    ImageView imgExpandModeIcon = null;
    TextView txtTLMovFileTimeContent = null;
    ImageView imgCamModeIcon = null;
    FrameLayout flPlaybackGP = null;
    TextView txtCapNumberUI = null;
    TextView txtRemainingRecordTimeUI = null;
    TextView txtRecordTimeUI = null;
    RelativeLayout rlFuncSubMenuGPContainer = null;
    AoSyncScrollView scvFuncSubMenuOwner1 = null;
    LinearLayout llSlideMenuItemTxtGP = null;
    RelativeLayout rlSlideMenuGP = null;
    RelativeLayout rlSlideMenuTriggerBar = null;
    RelativeLayout rlSlideFuncSubMenuListGP = null;
    RelativeLayout rlSlideFuncEVSubMenuListGP = null;

    Handler mMsgHandler = null;

    boolean isHideOSD = false;
    boolean isInRecording = false;
    boolean isCaptureMode = false;

    /**
     * This holds the self-timer length. Only 2 and 10 produce a countdown sound.
     */
    int selfTimeCapTimeoutNum = 0;

    private Runnable mResetFuncSetStateTask = new Runnable() {
        public void run() {
            aoResetFuncSetState();
        }
    };

    int mFuncSubMenuMaxOffset = 0;

    /**
     * Indexes 1, 2 and 3 map to down, front and back. Any other index, including 0, falls back to
     * up.
     */
    private int getRoundViewModeResIdAt(int index) {

        int resId;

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

    /**
     * Indexes 0, 2 and 3 each have their own image. Any other index, including 1, falls back to
     * the main-lens up image.
     */
    private int getVRViewModeResIdAt( int index ) {

        int resId;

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

    private AoAudioPlayer audioPlayer = null;
    private Timer soundPlayTimer = null;

    private int playCount = 0;    // count the repeat time of triggering sound.

    /**
     * Runs one tick at once, then one every 500 ms. Ticks 1 to 4 each play a beep, and tick 5
     * plays the start sound and stops the timer. That gives four beeps, with the start sound at
     * about 2 s.
     */
    private void playSelfTimerSound2(final int mode) {
        // A cancelled java.util.Timer cannot be scheduled again, so a new Timer replaces it after
        // each cancel.
        if (soundPlayTimer != null) {
            soundPlayTimer.cancel();
            soundPlayTimer = new Timer();
        }

        soundPlayTimer.schedule(new TimerTask() {
            public void run() {
                playCount++;
                if (playCount > 4) {
                    playStartAudio(mode);
                    soundPlayTimer.cancel();
                } else {
                    audioPlayer.createAoAudioPlayer(R.raw.de_st_1);
                }
            }
        }, 0, 500L);
    }

    /**
     * This runs in two stages. First comes a 1000 ms timer whose ticks 1 to 8 beep at 0 to 7 s.
     * Tick 9, at 8 s, swaps in a 500 ms timer. That timer beeps at 8.0, 8.5 and 9.0 s and plays
     * the start sound at 9.5 s.
     */
    private void playSelfTimerSound10(final int mode) {
        if (soundPlayTimer != null) {
            soundPlayTimer.cancel();
            soundPlayTimer = new Timer();
        }

        soundPlayTimer.schedule(new TimerTask() {
            public void run() {
                playCount++;
                if (playCount > 8) {
                    soundPlayTimer.cancel();
                    // The count is reset so the faster stage counts its own ticks from 1.
                    playCount = 0;
                    // The field is replaced from inside the timer thread, so a later cancel
                    // through soundPlayTimer reaches the second-stage timer.
                    soundPlayTimer = new Timer();
                    soundPlayTimer.schedule(new TimerTask() {
                        public void run() {
                            playCount++;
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
        // Only a result equal to this code starts the self-timer countdown; any other result plays
        // the start sound at once. Only timeouts of 2 and 10 get a countdown, so any other timeout
        // plays nothing at all.
        if (result != -2147483396) {
            playStartAudio(mode);
        } else { // For selftime capture
            // The timer tasks count up from playCount, so it must be zero before each countdown
            // starts.
            playCount = 0;
            if (selfTimeCapTimeoutNum == 2) {
                playSelfTimerSound2(mode);
            } else if (selfTimeCapTimeoutNum == 10) {
                playSelfTimerSound10(mode);
            }
        }
    }

    private void playRecordStartSound(int result, int mode) {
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

    /**
     * Modes 0 and 18 play the shutter sound, and 11 and 12 play the fast burst sound. Modes 13 to
     * 16 play the video-on sound. Other modes are silent.
     */
    private void playStartAudio(int mode){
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

    /**
     * Only modes 13 to 16 have a stop sound, matching the video modes in playStartAudio.
     */
    private void playRecordStopSound(int mode) {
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
        soundPlayTimer.cancel();
    }
}
