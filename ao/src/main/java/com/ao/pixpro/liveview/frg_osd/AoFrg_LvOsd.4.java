package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoSortTool;
import com.ao.pixpro.startup.STI;
import com.ao.utility.AoDBug;

import java.util.Locale;

public class AoFrg_LvOsd extends AoLvBaseFragment implements
        View.OnClickListener
{
    private ImageButton m_ibMenu = null;
    private STI.OnFragActionListener  mFragAcionListener = null;
    // For ui item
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
    FrameLayout flPlaybackGP = null;
    ImageView imgBatteryIcon = null;
    ImageView imgState1Icon = null;
    ImageView imgState2Icon = null;
    ImageView imgState3Icon = null;
    ImageView imgISOorFPSIcon = null;
    ImageView imgTimeOrMDIcon = null;
    ImageView imgSelftCapAni = null;
    TextView txtCapNumberUI = null;
    TextView txtRemainingRecordTimeUI = null;
    ImageView imgNoSDCardIcon = null;
    TextView txtRecordTimeUI = null;
    ImageView imgFuncSubMenuArrowPrvUp = null;
    ImageView imgFuncSubMenuArrowNextDown = null;
    TextView txtSlideMenuWBTitle = null;
    TextView txtSlideMenuEVTitle = null;
    TextView txtSlideMenuSelfTimeTitle = null;
    TextView txtSlideMenuVRViewModeTitle = null;
    TextView txtSlideMenuRoundViewModeTitle = null;
    TextView txtSlideMenuFOVTitle = null;
    RelativeLayout rlSlideMenuGP = null;
    RelativeLayout rlSlideMenuTriggerBar = null;
    ImageView imgOpenFuncMenuIcon = null;
    ImageView imgSlideMenuWBIcon = null;
    ImageView imgSlideMenuEVIcon = null;
    ImageView imgSlideMenuSelfTimeIcon = null;
    ImageView imgSlideMenuVRViewModeIcon = null;
    ImageView imgSlideMenuRoundViewModeIcon = null;
    ImageView imgSlideMenuFOVIcon = null;
    // For OSD show/hide
    boolean isHideOSD = false;
    boolean isInRecording = false;
    boolean isCaptureMode = false;


    AoSortTool aoSortTool = null;

    private View.OnClickListener mOnMenuIconClick = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            mCallback.toSendRequestToActivity(-2147483400, null, null, null);
        }
    };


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
        // The current movie size is passed along with the sorted order so the submenu can mark the
        // active entry. The follow-up request to the activity is sent only after the submenu is
        // built.
        aoCreateFuncSubMenu1(mCurMovSize,displayOrder, FUNCSET_STATE.MOVSIZE,mToChangeMovSizeIconClick);
        mCallback.toSendRequestToActivity(-2147483386,null,null,null);
    }



    AnimationDrawable mNoSDCardAnimation = null;

    boolean isSelfTimeOpen = false;
    boolean isInSelfTimeCounting = false;

    int mFuncSubMenuMaxOffset = 0;


    private void frgDoRecordAction() {
        // State 8 must be 0 before any record request is sent. Any other value shows the SD card
        // dialog and sends nothing.
        if (getStateInfoAt(8) == 0) {
            // The loading UI is requested before the request goes out, so the user gets feedback
            // while the activity handles it.
            toRequestShowLoadingUI(1);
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
        // In mode 18 the capture button starts and stops a recording. It goes through the record
        // path so the SD check and the self-timer cancel choice happen in one place.
        if(mCurOpMode == 18){// this mode is driven by the record action
            frgDoRecordAction();
            return;
        }
        if (getStateInfoAt(8) == 0) {
            toRequestShowLoadingUI(1);
            // While a self-timer countdown runs, pressing again sends a different request from the
            // normal start request, so the countdown is cancelled rather than a second shot being
            // started.
            if(isInSelfTimeCounting){
                mCallback.toSendRequestToActivity(-2147483645,null,null,null);
            }else {
                mCallback.toSendRequestToActivity(Integer.MIN_VALUE,null,null,null);
                // The start sound is played here only in modes 11 and 12 with no self-timer. With
                // a self-timer open, the sound is not triggered from this call.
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
        // Both arrows are made visible first, then at most one is hidden. When
        // mFuncSubMenuMaxOffset is 0, offset 0 hits the first branch only, so the down arrow stays
        // visible.
        if(mOffsetIndex == 0){
            imgFuncSubMenuArrowPrvUp.setVisibility(View.INVISIBLE);
        }else if(mOffsetIndex == mFuncSubMenuMaxOffset){
            imgFuncSubMenuArrowNextDown.setVisibility(View.INVISIBLE);
        }
    }



    AnimationDrawable mStopRecAnimation = null;
    private int lenOfMemoryStateUI = 0;

    /**
     * Switches the OSD to recording layout. isInRecording is set first, and controls that could
     * change settings mid-recording are hidden. The per-mode switch then picks the animated stop
     * icon and the time box background.
     */
    private void aoInRecordingUI() {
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



        // The default case comes first in source order but still only runs for modes other than 15
        // and 18. Mode 18 hides the REC dot and uses the green time box.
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

        // The background set above is cast to AnimationDrawable, so every drawable chosen in the
        // switch must be an animation-list. Any other type makes this cast throw.
        mStopRecAnimation = (AnimationDrawable)imgStopRecordIcon.getBackground();
        if(mStopRecAnimation!=null){
            mStopRecAnimation.start();
        }

    }


    /**
     * Reverses aoInRecordingUI. The stop animation is stopped and its reference dropped so that a
     * later start uses the newly set background. The normal icons then come back only if the user
     * had not hidden the OSD.
     */
    private void aoOutRecordingUI() {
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

        // In mode 18 the capture button is the start control, matching the redirect in
        // frgDoCaptureAction.
        if(mCurOpMode == 18){
            imgStartCaptureIcon.setVisibility(View.VISIBLE);
        }else {
            imgStartRecordIcon.setVisibility(View.VISIBLE);
        }

        flPlaybackGP.setVisibility(View.VISIBLE);

        toCheckBatteryIconVisibleState();


        rlSlideMenuGP.setVisibility(View.VISIBLE);
        rlSlideMenuTriggerBar.setVisibility(View.VISIBLE);

        // isHideOSD is kept across recording, so leaving recording restores whichever visibility
        // state the user chose before.
        if(!isHideOSD){
            aoShowNormalUI();
        }else{
            aoHideNormalUI();
        }
    }

    /**
     * The host activity must implement OnFragActionListener. Otherwise this throws at attach time
     * rather than failing later on first use.
     */
    private void InitFragActionListener(Context context){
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
        // The pressed state is added before the empty state set because StateListDrawable uses the
        // first match. An empty set listed first would match every state, and the pressed image
        // would never appear.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed},getResources().getDrawable(R.mipmap.commonapp_hove_lv_menu_icon));
        sld.addState(new int[]{},getResources().getDrawable(R.mipmap.commonapp_lv_menu_icon));
        m_ibMenu.setImageDrawable(sld);
        // Color.alpha(0) returns 0, so the background becomes fully transparent and only the state
        // drawable shows.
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
        // Convert lens value 2 hides the expand mode icon. Every other value shows it.
        if(curConvertLens != 2) {
            imgExpandModeIcon.setVisibility(View.VISIBLE);
        }else{
            imgExpandModeIcon.setVisibility(View.INVISIBLE);
        }

        m_ibMenu.setVisibility(View.VISIBLE);

        aoCheckStorageTypeState();


        updateEIS_ColorFilter_WindCut_State();
        updateFPS_TimeLapse_MotionDetect_State();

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

        toCheckBatteryIconVisibleState();


        // The no-SD animation is stopped only when its icon is currently visible. After hiding,
        // the reference is cleared, so the next show must create it again.
        if(imgNoSDCardIcon.getVisibility() == View.VISIBLE){
            if(mNoSDCardAnimation!=null){
                mNoSDCardAnimation.stop();
                mNoSDCardAnimation = null;
            }
            imgNoSDCardIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hides everything aoHideNormalUI does, plus the shutter, playback and mode controls. Nothing
     * is left to tap except what is outside this list.
     */
    private void aoHideAllUI() {
        aoHideNormalUI();

        imgHideAllIcon.setVisibility(View.INVISIBLE);
        flPlaybackGP.setVisibility(View.INVISIBLE);
        imgStartCaptureIcon.setVisibility(View.INVISIBLE);
        imgStartRecordIcon.setVisibility(View.INVISIBLE);
        imgCamModeIcon.setVisibility(View.INVISIBLE);
    }


    /**
     * Only icons that are currently VISIBLE become INVISIBLE. Icons that are GONE stay GONE, so
     * they keep taking no layout space.
     */
    private void aoHideAllSlideMenuMainIcon(){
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

    /**
     * Each slide-menu entry is shown only when its parameter state is 1. Entries that do not apply
     * are set GONE, not INVISIBLE, so the remaining entries close up.
     */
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

        // Both view-mode entries are reset to GONE before the switch. Lens mode 0 therefore shows
        // neither entry, 9 to 12 show the VR entry, and any other value shows the round entry.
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
        // FOV needs both a listed movie size and parameter state 12 equal to 1.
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
        // Right margin of the first state icon on tablets: one 54dp slot plus a 24dp gap, plus
        // half the difference between size_072 and the 54dp slot, plus a 12dp gap. All of it is
        // added on top of lenOfMemoryStateUI, so the icons move left as that width grows.
        float offsetR = (getPixel(R.dimen.size_54dp)+getPixel(R.dimen.size_24dp))
                +( getPixel(R.dimen.size_072)-getPixel(R.dimen.size_54dp))/2
                +getPixel(R.dimen.size_12dp);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.rightMargin = (int)(lenOfMemoryStateUI+offsetR);
        params1.topMargin = (int)getPixel(R.dimen.size_24dp);

        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Each further tablet icon sits one 28dp icon width plus a 4dp gap further from the right
        // edge than the one before it.
        params2.rightMargin = (int)(lenOfMemoryStateUI+offsetR+getPixel(R.dimen.size_28dp)+getPixel(R.dimen.size_4dp));
        params2.topMargin = (int)getPixel(R.dimen.size_24dp);

        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The third icon is two steps of (28dp + 4dp) from the first, e.g. 2 * 32dp = 64dp beyond
        // offsetR.
        params3.rightMargin = (int)(lenOfMemoryStateUI+offsetR+((getPixel(R.dimen.size_28dp)+getPixel(R.dimen.size_4dp))*2));
        params3.topMargin = (int)getPixel(R.dimen.size_24dp);

        imgState1Icon.setLayoutParams(params1);
        imgState2Icon.setLayoutParams(params2);
        imgState3Icon.setLayoutParams(params3);
    }

    /**
     * Positions the three state icons with fresh layout params on every call. Tablets use a
     * separate fixed top-row layout, whatever the orientation. Phones choose between a bottom
     * stack and a top row from the current orientation, so this must run again after a
     * configuration change.
     */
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
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
            // In portrait the three icons stack upward from the bottom right. offsetB clears half
            // of (74dp - 56dp), which is 9dp, plus 16dp + 54dp + 16dp + 34dp, for 129dp in all
            // before pixel conversion.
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
            // Each portrait icon is exactly one icon height (34dp) above the previous one, with no
            // gap between them.
            params2.bottomMargin = (int)(offsetB+getPixel(R.dimen.size_34dp));

            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.rightMargin = (int)getPixel(R.dimen.size_8dp);
            params3.bottomMargin = (int)(offsetB+(getPixel(R.dimen.size_34dp)*2));

        }else{
            // In landscape the icons line up along the top, leftward from the right edge. offsetR
            // is 9dp + 16dp + 56dp + 8dp = 89dp, plus lenOfMemoryStateUI.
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
            // Landscape icons are spaced by their own 54dp width, so adjacent icons touch.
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

}
