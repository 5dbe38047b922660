package com.ao.pixpro.liveview.frg_osd;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoLvRes;
import com.ao.pixpro.liveview.AoSortTool;
import com.ao.utility.AoAsyncDownLoadTool;
import com.ao.utility.AoDBug;
import com.ao.utility.AoTimerTool;

public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener{
    private final String LOG_TAG = String.format("[%s]",AoFrg_LvOsd.this.getClass().getSimpleName());

    ImageView imgStartCaptureIcon = null;
    ImageView imgStartRecordIcon = null;
    ImageView imgHideAllIcon = null;
    FrameLayout flPlaybackGP = null;

    ImageView imgBatteryIcon = null;
    TextView  txtCapNumberUI = null;
    TextView  txtRemainingRecordTimeUI = null;
    ImageView imgNoSDCardIcon = null;

    RelativeLayout rlAllSlideSubMenuGP = null;
    RelativeLayout rlSlideMenuGP = null;
    RelativeLayout rlSlideMenuTriggerBar = null;
    ImageView imgOpenFuncMenuIcon = null;

    ImageView imgEVControlBall = null;
    TextView  txtCurEVValue = null;

    Handler mMsgHandler = null;
    AoLvRes myRes = null;
    Bitmap tmpKeepThumbnail = null;

    boolean isHideOSD = false;
    boolean isInRecording = false;
    boolean isCaptureMode = false;

    int mRoundViewModeSetting = 2;
    int mVRViewModeSetting = 0;

    AoTimerTool timerTool = null;
    AoSortTool aoSortTool = null;
    AnimationDrawable mNoSDCardAnimation = null;
    boolean isLowLevelBattery = false;
    boolean isInSelfTimeCounting = false;

    private Runnable mResetFuncSetStateTask = new Runnable() {
        @Override
        public void run() {
            aoResetFuncSetState();
        }
    };

    float maxEVBallTranslation = 0.0f;
    float oneStepOffset = 0.0f;
    int curEVValueIdx = 0;
    int[] tmpEVItemList = null;

    AnimationDrawable mStopRecAnimation = null;
    boolean toDownloadLastThumbnail = true;
    AoAsyncDownLoadTool downLoadTool = null;
    AnimationDrawable mSelfTimeAnimation = null;
    boolean isSlideMenuOpen = false;

    @Override
    public void onStop() {
        super.onStop();
        // Cancel the pending download and allow a fresh one after restart. Animations are dropped
        // so that the next start re-reads them from the views.
        downLoadTool.cancelTask();
        toDownloadLastThumbnail = true;
        releaseUselessBmp();
        if (tmpKeepThumbnail != null && !tmpKeepThumbnail.isRecycled()) {
            tmpKeepThumbnail.recycle();
        }

        if (mStopRecAnimation != null) {
            mStopRecAnimation.stop();
            mStopRecAnimation = null;
        }

        if (mNoSDCardAnimation != null) {
            mNoSDCardAnimation.stop();
            mNoSDCardAnimation = null;
        }

        isInSelfTimeCounting = false;
        if (mSelfTimeAnimation != null) {
            mSelfTimeAnimation.stop();
            mSelfTimeAnimation = null;
        }
        // Clear every queued message and runnable, including mResetFuncSetStateTask, so nothing
        // runs after the fragment stops.
        mMsgHandler.removeCallbacksAndMessages(null);
        timerTool.stopTimer();
    }

    private void aoResetFuncSetState() {
        // Cancel any pending scheduled reset first, so that a direct call and a delayed one do not
        // both fire.
        mMsgHandler.removeCallbacks(mResetFuncSetStateTask);
        FUNCSET_STATE curState = getCurFuncSetState();
        // Each open function menu sends its own close request to the activity. NONE and unlisted
        // states send nothing.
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
        // State 8 equal to 0 hides the no-card icon and stops its animation. Any other value shows
        // the animated icon and hides both capacity texts.
        if (getStateInfoAt(8) == 0) {
            imgNoSDCardIcon.setVisibility(View.GONE);
            touUpdateMemoryCapacity();
            if (mNoSDCardAnimation != null) {
                mNoSDCardAnimation.stop();
                mNoSDCardAnimation = null;
            }
        }else{
            imgNoSDCardIcon.setVisibility(View.VISIBLE);
            txtCapNumberUI.setVisibility(View.GONE);
            txtRemainingRecordTimeUI.setVisibility(View.GONE);
            mNoSDCardAnimation = (AnimationDrawable) imgNoSDCardIcon.getBackground();
            if (mNoSDCardAnimation != null) {
                mNoSDCardAnimation.start();
            }
        }
    }

    private void aoUpdateBatteryState() {
        int adaptarState = getStateInfoAt(4);
        // Adapter state 0 means the battery level from state 3 picks the icon. Levels 0 to 2 mark
        // low battery. Adapter states 1 to 3 show a charging or adapter icon, and other nonzero
        // adapter states leave the icon unchanged.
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
        toCheckBatteryIconVisibleState();
    }

    private void touUpdateMemoryCapacity() {
        // Capacity text stays hidden while any overlay, recording, countdown or function menu is
        // active. Only with none of these does it show either the photo count or the remaining
        // record time, depending on the mode.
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
        // The order matters here. Low battery overrides the OSD-hidden state, but any open menu,
        // recording or countdown hides the icon regardless.
        if (isHideOSD) imgBatteryIcon.setVisibility(View.INVISIBLE);
        else imgBatteryIcon.setVisibility(View.VISIBLE);

        if (isLowLevelBattery) imgBatteryIcon.setVisibility(View.VISIBLE);

        if (getCurFuncSetState() != FUNCSET_STATE.NONE || isSlideMenuOpen || isInRecording || isInSelfTimeCounting) {
            imgBatteryIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void aoUpdateEVBallPosAndDescription(int index) {
        // The index must lie within tmpEVItemList. An out-of-range index is reported through
        // throwError before the array is read.
        if (index < 0 || index >= tmpEVItemList.length) {
            AoDBug.throwError("aoUpdateEVBallPosAndDescription can't find "+ index +" in ev list.");
        }

        txtCurEVValue.setText(myRes.getEVStrIDAt(tmpEVItemList[index]));

        float newBallTransY = 0.0f;
        // When oneStepOffset is 0 (a single EV item), the ball and its label stay at translation
        // 0.
        if (oneStepOffset != 0f) {
            // Spread the EV ball from maxEVBallTranslation at index 0 down to
            // -maxEVBallTranslation at the last index. For example, with max 90 and 7 items the
            // step is 30, so index 3 sits at 0.
            newBallTransY = maxEVBallTranslation - index * oneStepOffset;
        }
        imgEVControlBall.setTranslationY(newBallTransY);
        txtCurEVValue.setTranslationY(newBallTransY);
    }

    private void toChangeEv(int postion) {
        int newValue = tmpEVItemList[postion];
        // Nothing is sent when the chosen EV already equals the current value, so no loading UI
        // appears for a no-op.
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
        aoCreateFuncSubMenu2(getParaValueAt(7),aoSortTool.getWBListDisplayOrder(wbItemListGp.availableList),
                FUNCSET_STATE.WB, mToChangeWBIconClick);
        mCallback.toSendRequestToActivity(-2147483384,null, null, null);
    }

    private void aoCreateEVItemList() {
        ItemListGP evItemListGp = toGetParaItemListAt(1);
        if (evItemListGp == null) AoDBug.throwError("aoCreateEVItemList  with null list");
        // The ball's full travel is twice maxEVBallTranslation. With one item the step is left at
        // 0, so there is no division by zero and the ball stays centred.
        float fullTrans = maxEVBallTranslation * 2;
        int evListCnt = evItemListGp.availableList.length;
        if (evListCnt == 1) oneStepOffset = 0f;
        else oneStepOffset = fullTrans / (evListCnt - 1);
        // Keep a private copy of the EV values so that later index lookups in toChangeEv and
        // aoUpdateEVBallPosAndDescription do not depend on the source list staying the same.
        tmpEVItemList = new int[evListCnt];
        System.arraycopy(evItemListGp.availableList,0,tmpEVItemList,0,evListCnt);

        int tmpValue = getParaValueAt(1);
        // -1 marks "not found". If the current EV value is missing from the list, throwError is
        // reached before the index is used.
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
        // Fixed display order of the round view modes. The current selection comes from
        // mRoundViewModeSetting, which starts at 2.
        int[] roundViewMode =new int[] {2, 3, 0, 1};
        aoCreateFuncSubMenu2(mRoundViewModeSetting,roundViewMode,FUNCSET_STATE.ROUND_VIEW_MODE, mToChangeRoundViewModeIconClick);
        mCallback.toSendRequestToActivity(-2147483378,null, null, null);
    }

    private void aoCreateVRViewModeList() {
        int[] vrViewMode;
        if (isCaptureMode) {
            int tmpValue = getParaValueAt(9);
            // With capture size 28 or 29, or movie size 50, 52 or 53, only the first two VR view
            // modes are offered.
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

    float mSlideMenuTranslationOffset = 0f;
    float mSlideMenuTriggerBarTransOffset = 0f;

    private void calculateSlideMenuTranslationOffset(){
        int orientation = getResources().getConfiguration().orientation;
        // Phones in portrait slide the menu horizontally. Tablets and landscape slide it
        // vertically, so the screen height is used instead.
        if(orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet) {
            float halfSreenWidth = (float) getResources().getDisplayMetrics().widthPixels;
            float allSubMenuHeight = (float) getPixel(R.dimen.dv139_lv_openmenu_size);
            // The menu slides by half of (screen extent + open-menu size). For example, a 1080 px
            // width with a 200 px menu gives 640. The "half" variables actually hold the full
            // screen size, and the halving happens here.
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
            float newTransX = rlSlideMenuGP.getTranslationX() + deltaX;
            // Clamp horizontal travel to the range [-mSlideMenuTranslationOffset, 0]. The trigger
            // bar follows the menu but stops at its own smaller offset at the far end.
            if (newTransX >= 0f) {
                rlSlideMenuGP.setTranslationX(0f);
                rlSlideMenuTriggerBar.setTranslationX(0f);
            }else if (newTransX <= -mSlideMenuTranslationOffset) {
                rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
            }else{
                rlSlideMenuGP.setTranslationX(newTransX);
                rlSlideMenuTriggerBar.setTranslationX(newTransX);
            }
            float absTransX = -rlSlideMenuGP.getTranslationX();
            // While the menu is still within half of its travel from rest, the drag counts as
            // hidden and all UI is hidden. Otherwise the live-view controls are restored.
            if (absTransX <= mSlideMenuTranslationOffset / 2) autoHideAllUI = true;
        }else {
            float newTransY = rlSlideMenuGP.getTranslationY() + deltaY;
            // The vertical layout mirrors the portrait branch with a positive direction: travel is
            // clamped to [0, mSlideMenuTranslationOffset].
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

    /**
     * Snaps the menu to whichever end is nearer, using the same half-travel threshold as the drag
     * handler so that the drag state and the final state agree.
     */
    protected void aoFinalSlideMenuPosition() {
        int orientation = getResources().getConfiguration().orientation;
        float absTransOffset = mSlideMenuTranslationOffset / 2;
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet) {
            if (rlSlideMenuGP.getTranslationX() >= -absTransOffset) {
                rlSlideMenuGP.setTranslationX(0f);
                rlSlideMenuTriggerBar.setTranslationX(0f);
            } else {
                rlSlideMenuGP.setTranslationX(-mSlideMenuTranslationOffset);
                rlSlideMenuTriggerBar.setTranslationX(-mSlideMenuTriggerBarTransOffset);
            }
        }else{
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
        // The lens-mode submenu is built only when parameter 42 reports state 1.
        if (getParaStateAt(42) != 1) return;
        ItemListGP camModeItemListGp = toGetParaItemListAt(42);
        // Swap entries 1 and 2 for display order. This changes the shared availableList in place,
        // so each call flips them again. Lists shorter than 3 are left as they are.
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
        // When parameter 42 equals 1, the expander choices are fixed to {3, 5} instead of the
        // reported list.
        if (getParaValueAt(42) == 1) {
            ItemListGP expanderModeItemListGp = new ItemListGP();//force
            expanderModeItemListGp.visibleList = expanderModeItemListGp.availableList = new int[]{3, 5};
            aoCreateFuncSubMenu1(getParaValueAt(26),expanderModeItemListGp.availableList, FUNCSET_STATE.UNFOLDMODE, mToChangeExpanderModeIconClick);
        }else{
            ItemListGP expanderModeItemListGp = toGetParaItemListAt(26);
            if (expanderModeItemListGp == null) AoDBug.throwError("aoCreateExpanderModeList get ExpanderMode with null list");
            // Rotate entries 1..3 so the old third entry comes first. For example, [a,b,c,d]
            // becomes [a,d,b,c]. Like the lens list, this edits the shared list in place, and
            // lists shorter than 4 are untouched.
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
        aoCreateFuncSubMenu1(getParaValueAt(9),aoSortTool.getCapSizeListDisplayOrder(capSizeItemListGp.availableList), FUNCSET_STATE.CAPSIZE, mToChangeCapSizeIconClick);
        mCallback.toSendRequestToActivity(-2147483388,null, null, null);
    }

}
