package com.ao.pixpro.liveview.frg_osd;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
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
import com.ao.pixpro.liveview.Aof_CommonUtilities;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;
import com.ao.pixpro.liveview.resourece_map.AoResManager;

/**
 * Live-view overlay fragment that shows the capture settings (flash, touch focus,
 * aperture/shutter, WB, ISO, self-timer, EV, storage and sensor icons) and keeps their visibility
 * in step with the menu and function-set state.
 */
public class AoFrg_FunctionOsd extends AoLvBaseFragment{

    ImageView mOpenOptionMenu = null;
    ImageView mCloseOptionMenu = null;
    ImageView mOpModeIcon = null;

    RelativeLayout mFlashGroup = null;
    ImageView mFlashIcon = null;
    TextView mFlashContent = null;

    RelativeLayout mTouchFocusGroup = null;
    ImageView mTouchFocusIcon = null;
    TextView mTouchFocusContent = null;

    LinearLayout mAperture_ShutterGroup = null;
    TextView mApertureContent = null;
    TextView mShutterContent = null;
    private FrameLayout mOpModeLstGroup = null;
    private ScrollView mOpModeLstMain_P = null;
    private HorizontalScrollView mOpModeLstMain_L = null;

    LinearLayout mOptionFuncGroup = null;
    RelativeLayout mWBOptionFuncGroup = null;
    ImageView mWBOptionFuncCurIcon = null;

    RelativeLayout mSelfTimeOptionFuncGroup = null;
    ImageView mSelfTimeOptionFuncCurIcon = null;

    RelativeLayout mISOOptionFuncGroup = null;
    ImageView mISOOptionFuncCurIcon = null;

    RelativeLayout mEVOptionFuncGroup = null;
    ImageView mEVOptionFuncCurIcon = null;

    ImageView mNoSDCardIcon = null;

    RelativeLayout mDV136GSensorX_Axis = null;
    RelativeLayout mDV136GSensorY_Axis = null;
    ImageView mDV136GSensorX_Content = null;
    ImageView mDV136GSensorY_Content = null;

    ImageView mEISorOISIcon = null;

    ImageView mColorFilterIcon = null;


    ImageView mThumbnail = null;

    private Context mContext = null;

    private int mCurOpMode = 1;

    private boolean mIsSupportTouchFocus = false;

    private boolean mIsDV136Model= false;
    private boolean mTouchFocusOn = false;

    private boolean mFlashEnable = true;
    private FLASH_STATE mCurFlashState = FLASH_STATE.FLASH_OFF;

    private APERTURE_SHUTTER_STATE mCurApertureShutterState = APERTURE_SHUTTER_STATE.NONE;
    private boolean mApertureEnable = false;
    private boolean mShutterEnable = false;
    private int mCurApertureValue = -1;
    private int mCurShutterValue = -1;

    private FUNCSET_STATE mCurFuncSetState = FUNCSET_STATE.NONE;
    private boolean mIsFuncMenuShow = true;

    private boolean mIsTable = false;
    boolean toKeepThumbnail = true;
    Bitmap tmpKeepThumbnail = null;

    private IRequest_ActivityToDo mCallback = null;
    private boolean pbIconUsingLvImage = false;
    boolean toDownloadLastThumbnail = true;

    private enum APERTURE_SHUTTER_STATE {
        ALL,
        ONLY_APERTURE,
        ONLY_SHUTTER,
        NONE
    }



    private enum FLASH_STATE {
        FLASH_OFF,
        FLASH_ON,
        FLASH_AUTO
    }

    /**
     * Only op mode 14 shows a loop icon, and only values 5 and 10 change it. Any other value keeps
     * the previous icon.
     */
    private void Ao_UpdateUI_LoopOpMode(int value){
        // loop recording mode
        if (mCurOpMode == 14){
            if (value == 5){
                mOpModeIcon.setImageResource(R.mipmap.commonapp_loop_5min);
            }else if (value == 10){
                mOpModeIcon.setImageResource(R.mipmap.commonapp_loop_10min);
            }
        }
    }

    private int mOpMode_ScollBar_Offset;

    /**
     * Derives the aperture/shutter state from the two enable flags, e.g. aperture off and shutter
     * on gives ONLY_SHUTTER. It must be set before the switch below, which picks the layout from
     * it.
     */
    private void Ao_UpdateUI_Aperture_Shutter(){
        if (mApertureEnable && mShutterEnable){
            mCurApertureShutterState = APERTURE_SHUTTER_STATE.ALL;
        }else if (!mApertureEnable && mShutterEnable){
            mCurApertureShutterState = APERTURE_SHUTTER_STATE.ONLY_SHUTTER;
        }else if (mApertureEnable && !mShutterEnable){
            mCurApertureShutterState = APERTURE_SHUTTER_STATE.ONLY_APERTURE;
        }else{
            mCurApertureShutterState = APERTURE_SHUTTER_STATE.NONE;
        }

        // Text stays white unless one of these two values is being set, so a highlight put on it
        // elsewhere is not cleared mid-edit.
        if (mCurFuncSetState != FUNCSET_STATE.APERTURE && mCurFuncSetState != FUNCSET_STATE.SHUTTER){
            mApertureContent.setTextColor(Color.WHITE);
            mShutterContent.setTextColor(Color.WHITE);
        }

        if (mCurApertureShutterState == APERTURE_SHUTTER_STATE.NONE){
            mAperture_ShutterGroup.setVisibility(LinearLayout.INVISIBLE);
        }else{

            // The aperture list is rebuilt only when the group is shown and aperture is the value
            // being set.
            if (mIsFuncMenuShow){
                mAperture_ShutterGroup.setVisibility(LinearLayout.VISIBLE);
                if (mCurFuncSetState == FUNCSET_STATE.APERTURE){
                    Ao_UpdateUI_CreateApertureList();
                }
            }else{
                mAperture_ShutterGroup.setVisibility(LinearLayout.INVISIBLE);
            }

            // In ALL the two values sit apart with fixed margins. A single value is centred with
            // zero margins, and the other view is GONE so it takes no space.
            switch (mCurApertureShutterState){
                case ALL:
                    mApertureContent.setVisibility(TextView.VISIBLE);
                    mApertureContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    {
                        // Both setMargins and setMarginStart are set so the gap holds in
                        // left-to-right and right-to-left layouts. Start margin wins when both are
                        // present.
                        LinearLayout.LayoutParams ap = (LinearLayout.LayoutParams) mApertureContent.getLayoutParams();
                        ap.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR),0,0,0);
                        ap.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR));
                        mApertureContent.setLayoutParams(ap);
                    }

                    mShutterContent.setVisibility(TextView.VISIBLE);
                    mShutterContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    {
                        // Left margin is the centre gap between the two values, right and end
                        // margins are the outer gap, mirroring the aperture side.
                        LinearLayout.LayoutParams ap = (LinearLayout.LayoutParams) mShutterContent.getLayoutParams();
                        ap.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_center),0,(int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR),0);
                        ap.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_aperture_shutter_gp_magin_gap_LR));
                        mShutterContent.setLayoutParams(ap);
                    }

                    mApertureContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mCurApertureValue) );
                    mShutterContent.setText(AoResManager.GetInstance().GetContent_Shutter(mCurShutterValue));
                    break;
                case ONLY_APERTURE:
                    mShutterContent.setVisibility(TextView.GONE);
                    mApertureContent.setVisibility(TextView.VISIBLE);
                    mApertureContent.setGravity(Gravity.CENTER);
                    {
                        LinearLayout.LayoutParams ap = (LinearLayout.LayoutParams) mApertureContent.getLayoutParams();
                        ap.setMargins(0,0,0,0);
                        mApertureContent.setLayoutParams(ap);
                    }
                    mApertureContent.setText(Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mCurApertureValue) );
                    break;
                case ONLY_SHUTTER:

                    mApertureContent.setVisibility(TextView.GONE);
                    mShutterContent.setVisibility(TextView.VISIBLE);
                    mShutterContent.setGravity(Gravity.CENTER);
                    {
                        LinearLayout.LayoutParams ap = (LinearLayout.LayoutParams) mShutterContent.getLayoutParams();
                        ap.setMargins(0,0,0,0);
                        mShutterContent.setLayoutParams(ap);
                    }
                    mShutterContent.setText(AoResManager.GetInstance().GetContent_Shutter(mCurShutterValue));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * flashState 0 is off and 1 is auto. Every other value, including negatives, is treated as on.
     */
    private void Ao_UpdateUI_Flash(boolean isCapMode,int flashState){
        switch (flashState){
            case 0:
                mCurFlashState = FLASH_STATE.FLASH_OFF;
                mFlashIcon.setImageResource(R.mipmap.commonapp_flash_off);
                mFlashContent.setText("OFF");
                mFlashContent.setTextColor(Color.WHITE);
                break;
            case 1:
                mCurFlashState = FLASH_STATE.FLASH_AUTO;
                mFlashIcon.setImageResource(R.mipmap.commonapp_flash_auto);
                mFlashContent.setText("AUTO");
                mFlashContent.setTextColor(Aof_CommonUtilities.getCommonUilitesInstance().getResColor(mContext,R.color.lv_text_focus_color));
                break;
            default:
                mCurFlashState = FLASH_STATE.FLASH_ON;
                mFlashIcon.setImageResource(R.mipmap.commonapp_flash_on);
                mFlashContent.setText("ON");

                mFlashContent.setTextColor(Aof_CommonUtilities.getCommonUilitesInstance().getResColor(mContext,R.color.lv_text_focus_color));
                break;
        }

        // Outside capture mode the stored state is forced to OFF after the icon is updated, so the
        // icon can show the camera value while the group is hidden.
        if (!isCapMode){
            mCurFlashState = FLASH_STATE.FLASH_OFF;
            mFlashGroup.setVisibility(RelativeLayout.INVISIBLE);
        }else{
            // Flash is shown only with the menu open and no function being set.
            if (mIsFuncMenuShow && mCurFuncSetState == FUNCSET_STATE.NONE){
                mFlashGroup.setVisibility(RelativeLayout.VISIBLE);
            }else{
                mFlashGroup.setVisibility(RelativeLayout.INVISIBLE);
            }
        }
    }

    /**
     * A negative value leaves the current icon in place, and only visibility follows capture mode.
     * The same rule holds for ISO, self-timer and EV below.
     */
    private void Ao_UpdateUI_WB(boolean isCapMode,int value){
        if (value >= 0){
            mWBOptionFuncCurIcon.setImageResource(AoResManager.GetInstance().GetIcon_WBOption(value) );
        }
        if (isCapMode){
            mWBOptionFuncGroup.setVisibility(RelativeLayout.VISIBLE);
        }else{
            mWBOptionFuncGroup.setVisibility(RelativeLayout.GONE);
        }
    }

    private void Ao_UpdateUI_ISO(boolean isCapMode,int value){
        if (value >= 0){
            mISOOptionFuncCurIcon.setImageResource(AoResManager.GetInstance().GetIcon_ISOOption(value) );
        }
        if (isCapMode){
            mISOOptionFuncGroup.setVisibility(RelativeLayout.VISIBLE);
        }else{
            mISOOptionFuncGroup.setVisibility(RelativeLayout.GONE);
        }
    }

    private void Ao_UpdateUI_SelfTime(boolean isCapMode,int value){
        if (value >= 0){
            mSelfTimeOptionFuncCurIcon.setImageResource(AoResManager.GetInstance().GetIcon_SelfTimeOption(value) );
        }
        if (isCapMode){
            mSelfTimeOptionFuncGroup.setVisibility(RelativeLayout.VISIBLE);
        }else{
            mSelfTimeOptionFuncGroup.setVisibility(RelativeLayout.GONE);
        }
    }

    private void Ao_UpdateUI_EV(boolean isCapMode,int value){
        if (value >= 0){
            mEVOptionFuncCurIcon.setImageResource(AoResManager.GetInstance().GetIcon_EVOption(value) );
        }
        if (isCapMode){
            mEVOptionFuncGroup.setVisibility(RelativeLayout.VISIBLE);
        }else{
            mEVOptionFuncGroup.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * Icon and text always follow mTouchFocusOn. Visibility also needs the menu open, model
     * support, no function being set, and an op mode outside 13 to 16.
     */
    private void Ao_UpdateUI_TouchFocusState(){
        if (mTouchFocusOn){
            mTouchFocusIcon.setImageResource(R.mipmap.commonapp_touch_on);
            mTouchFocusContent.setText("ON");
            mTouchFocusContent.setTextColor(getResources().getColor(R.color.lv_text_focus_color));
        }else{
            mTouchFocusIcon.setImageResource(R.mipmap.commonapp_touch_off);
            mTouchFocusContent.setText("OFF");
            mTouchFocusContent.setTextColor(Color.WHITE);
        }

        // touch focus is hidden in op modes 13 to 16
        if (!mIsFuncMenuShow ||
                !mIsSupportTouchFocus ||
                mCurOpMode == 13 ||
                mCurOpMode == 14 ||
                mCurOpMode == 15 ||
                mCurOpMode == 16 ||
                mCurFuncSetState != FUNCSET_STATE.NONE){
            mTouchFocusGroup.setVisibility(RelativeLayout.INVISIBLE);
        }else{
            mTouchFocusGroup.setVisibility(RelativeLayout.VISIBLE);
        }

    }

    /**
     * Opening brings back only the groups whose state allows it: flash when mFlashEnable is set,
     * aperture/shutter unless its state is NONE. Touch focus applies its own rules.
     */
    private void Ao_UpdateUI_FuncMenuState(boolean isOpen){
        if (isOpen){
            Ao_UpdateUI_TouchFocusState();
            if (mFlashEnable){
                mFlashGroup.setVisibility(RelativeLayout.VISIBLE);
            }
            if (mCurApertureShutterState != APERTURE_SHUTTER_STATE.NONE){
                mAperture_ShutterGroup.setVisibility(LinearLayout.VISIBLE);
            }
            mOptionFuncGroup.setVisibility(LinearLayout.VISIBLE);
        }else{
            mTouchFocusGroup.setVisibility(RelativeLayout.INVISIBLE);
            mFlashGroup.setVisibility(RelativeLayout.INVISIBLE);
            if (mCurFuncSetState != FUNCSET_STATE.APERTURE && mCurFuncSetState != FUNCSET_STATE.SHUTTER){
                mAperture_ShutterGroup.setVisibility(LinearLayout.INVISIBLE);
            }

            // While APERTURE or another option is being set, the option group keeps its current
            // visibility here.
            if ( mCurFuncSetState == FUNCSET_STATE.NONE ||
                mCurFuncSetState == FUNCSET_STATE.EV ||
                mCurFuncSetState == FUNCSET_STATE.OPMODE){
                mOptionFuncGroup.setVisibility(LinearLayout.INVISIBLE);
            }
        }

        // This block runs after the one above, so mOptionFuncGroup always ends VISIBLE when open
        // and GONE when closed, whatever the earlier branch set.
        if (isOpen){
            mOpenOptionMenu.setVisibility(ImageView.VISIBLE);
            mOptionFuncGroup.setVisibility(LinearLayout.VISIBLE);
            mCloseOptionMenu.setVisibility(ImageView.GONE);
        }else{
            mCloseOptionMenu.setVisibility(ImageView.VISIBLE);
            mOpenOptionMenu.setVisibility(ImageView.GONE);
            mOptionFuncGroup.setVisibility(LinearLayout.GONE);
        }
    }

    private void Ao_UpdateUI_HideNewLevelSensor(){
        mDV136GSensorX_Axis.setVisibility(ViewGroup.INVISIBLE);
        mDV136GSensorY_Axis.setVisibility(ViewGroup.INVISIBLE);
        mDV136GSensorX_Content.setVisibility(ViewGroup.INVISIBLE);
        mDV136GSensorY_Content.setVisibility(ViewGroup.INVISIBLE);
    }

    private void Ao_UpdateUI_ShowNewLevelSensor(){
        mDV136GSensorX_Axis.setVisibility(ViewGroup.VISIBLE);
        mDV136GSensorY_Axis.setVisibility(ViewGroup.VISIBLE);
        mDV136GSensorX_Content.setVisibility(ViewGroup.VISIBLE);
        mDV136GSensorY_Content.setVisibility(ViewGroup.VISIBLE);
    }

    /**
     * Portrait on a non-tablet uses the vertical list, and every other case uses the horizontal
     * one. The scroll is posted so it runs after layout, when the list has a size to scroll
     * within.
     */
    private void  Ao_UpdateUI_ShowOpModeList(){
        int orientation = getResources().getConfiguration().orientation ;

        mOpModeLstGroup.setVisibility(View.VISIBLE);
        if ((orientation == Configuration.ORIENTATION_PORTRAIT) && (!mIsTable)){
            mOpModeLstMain_P.setVisibility(View.VISIBLE);
            mOpModeLstMain_L.setVisibility(View.GONE);
            mOpModeLstMain_P.post(new Runnable() {
                @Override
                public void run() {
                    mOpModeLstMain_P.scrollTo(0,mOpMode_ScollBar_Offset);
                }
            });
        }else{
            mOpModeLstMain_P.setVisibility(View.GONE);
            mOpModeLstMain_L.setVisibility(View.VISIBLE);
            mOpModeLstMain_L.post(new Runnable() {
                @Override
                public void run() {
                    mOpModeLstMain_L.scrollTo(mOpMode_ScollBar_Offset,0);
                }
            });
        }
    }

    AnimationDrawable mNoSDAnimation;
    AnimationDrawable mNoSDCardAnimation;
    /**
     * sdState 0 stops and drops the animation and hides the icon. Any other value starts the
     * animation held as the icon's drawable.
     */
    private void Ao_UpdateUI_StorageType(int sdState){
        if (sdState == 0){
            if (mNoSDAnimation != null){
                mNoSDAnimation.stop();
            }
            mNoSDAnimation = null;
            mNoSDCardIcon.setVisibility(ImageView.INVISIBLE);
        }else{
            // This cast needs the icon's drawable to be an AnimationDrawable. Any other drawable
            // throws ClassCastException.
            mNoSDAnimation = (AnimationDrawable) mNoSDCardIcon.getDrawable();
            mNoSDAnimation.start();
            mNoSDCardIcon.setVisibility(ImageView.VISIBLE);
        }
        // While a function is being set, the icon is hidden even though the animation may keep
        // running.
        if (mCurFuncSetState != FUNCSET_STATE.NONE){
            mNoSDCardIcon.setVisibility(ViewGroup.INVISIBLE);
        }
    }

    /**
     * On the DV136 model this call only hides the icon outside op modes 13 and 14 and never makes
     * it visible. On other models it is always hidden.
     */
    private void Ao_UpdateUI_EIS(boolean isCapMode,long state){
        if (mIsDV136Model){
            if (mCurOpMode != 14 && mCurOpMode != 13){
                mEISorOISIcon.setVisibility(ImageView.INVISIBLE);
            }
        }else{
            mEISorOISIcon.setVisibility(ImageView.INVISIBLE);
        }
        if (mCurFuncSetState != FUNCSET_STATE.NONE){
            mEISorOISIcon.setVisibility(ViewGroup.INVISIBLE);
        }
    }

    /**
     * The colour filter icon shows only in capture mode with a non-zero state, and never while a
     * function is being set.
     */
    private void Ao_UpdateUI_ColorFilter(boolean isCapMode ,long state){
        if ( isCapMode && (state != 0x00) ){
            mColorFilterIcon.setVisibility(ViewGroup.VISIBLE);
        }else{
            mColorFilterIcon.setVisibility(ViewGroup.INVISIBLE);
        }
        if (mCurFuncSetState != FUNCSET_STATE.NONE){
            mColorFilterIcon.setVisibility(ViewGroup.INVISIBLE);
        }
    }

    /**
     * This path reads the icon's background, while Ao_UpdateUI_StorageType reads its drawable.
     * Each keeps its own animation field, so stopping one does not stop the other.
     */
    private void aoCheckStorageTypeState(){
        // state index 8 holds the storage type, 0 means no card
        if (getStateInfoAt(8) == 0){
            mNoSDCardIcon.setVisibility(ImageView.GONE);
            toUpdateMemoryCapacity();
            if (mNoSDCardAnimation != null) {
                mNoSDCardAnimation.stop();
                mNoSDCardAnimation = null;
            }
        }else{
            mNoSDCardIcon.setVisibility(ImageView.VISIBLE);
            // The null check covers a background that is an AnimationDrawable but null. A
            // background of another type throws here.
            mNoSDCardAnimation = (AnimationDrawable) mNoSDCardIcon.getBackground();
            if (mNoSDCardAnimation != null) {
                mNoSDCardAnimation.start();
            }
        }
    }

    private void toUpdateMemoryCapacity(){
    }

    /**
     * Returns false only for the two listed model names, compared without case. Every other name
     * is treated as supported. A null name throws NullPointerException.
     */
    private boolean isGetThmSupported(String name){
        if( !name.equalsIgnoreCase("PIXPRO AZ1000") &&
            !name.equalsIgnoreCase("Kodak-SP1")){
            return true;
        }else{
            return false;
        }
    }
    private void toUpdatePbIconImage(){
        if (pbIconUsingLvImage == true){
            toDownloadLastThumbnail = false;
            mCallback.toSendRequestToActivity(-2147483617,null,null,null);
        }else {
            toDownloadLastThumbnail = true;
            mCallback.toSendRequestToActivity(-2147483362, null, null, null);
        }
    }
    /**
     * With no kept bitmap, this asks for the live-view image instead. Otherwise it shows the kept
     * one as a circle and clears the keep state so it is used only once.
     */
    private void updatePbIconWithKeepLvImage(){
        if (tmpKeepThumbnail == null){
            toKeepThumbnail = false;
            mCallback.toSendRequestToActivity(-2147483617,null,null,null);
        }else{
            // Old bitmaps are released before the new one is set.
            releaseUselessBmp();
            mThumbnail.setImageBitmap( createCircleBitmap(tmpKeepThumbnail));
            tmpKeepThumbnail = null;
            toKeepThumbnail = false;
        }
    }
}
