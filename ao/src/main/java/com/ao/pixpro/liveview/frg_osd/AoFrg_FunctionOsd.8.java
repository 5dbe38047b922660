package com.ao.pixpro.liveview.frg_osd;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.Aof_CommonUtilities;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;
import com.ao.pixpro.liveview.resourece_map.AoResManager;

public class AoFrg_FunctionOsd extends AoLvBaseFragment {
    private final String LOG_TAG = String.format("[%s]","AoFrg_FunctionOsd");

    /* insight sub menu(moive record sub) */
    /* ==================================================================================================================*/
    ImageView mStillModeCsSize = null;
    ImageView mMovieModeMovieSize = null;
    ImageView mMovieModeAspectRatio = null;
    ImageView mMovieModeFrameRate = null;
    /* ==================================================================================================================*/

    /* self timer select list */
    /* ==================================================================================================================*/
    HorizontalScrollView mSelfTimeLstMain = null;
    LinearLayout mSelfTimeLstContainer = null;
    /* ==================================================================================================================*/


    /* ISO select list */
    /* ==================================================================================================================*/
    HorizontalScrollView mISOLstMain = null;
    LinearLayout mISOLstContainer = null;
    /* ==================================================================================================================*/

    /* adjust option bar */
    /* ==================================================================================================================*/
    ImageView mOptionBarMaxIcon = null;
    ImageView mOptionBarMinIcon = null;
    RelativeLayout mOptionBarContentGroup = null;
    TextView mOptionBarPreValueContent = null;
    TextView mOptionBarCurValueContent = null;
    TextView mOptionBarNextValueContent = null;
    /* ==================================================================================================================*/

    /* new level sensor */
    ImageView mDV136GSensorDotX = null;
    ImageView mDV136GSensorDotY = null;
    ImageView mDV136GSensorX_Content = null;
    ImageView mDV136GSensorY_Content = null;
    /* ==================================================================================================================*/


    /* input parameter */
    private Context mContext = null;

    /* current active UI and function button group */
    private int mCurOpMode = 1;

    /* current self timer value */
    private int mCurSelfTimeValue = -1;

    /* current ISO value */
    private int mCurISOValue = -1;

    /* current functon setting(SELF_TIME, ISO, ........) state */
    private FUNCSET_STATE mCurFuncSetState = FUNCSET_STATE.NONE;

    /* call back to create request */
    private IRequest_ActivityToDo mCallback = null;

    /* option bar */
    private int mBarOptionCurItemPos = 0;
    private int mBarOptionTotalItem = 0;
    private int[] mBarOptionDataSet = null;
    private float mBarOptionMoveOffset = 0;

    /* new level sensor in-use value */
    private float mNewLS_curOffSetX = 0;
    private float mNewLS_curOffSetY = 0;


    /**
     * <h>Ao_UpdateUI_CreateSelfTimeList</h>
     * <p>Description:This function  is used to create the self timer menu
     * according to the video self timer parameter.</p>
     */
    /* private utility function */
    /* ==================================================================================================================*/
    private void Ao_UpdateUI_CreateSelfTimeList() {
        /* Get the submenu that is currently being viewed. */
        int [] selfTimerList = toGetParaItemListAt(16).visibleList;

        int dimens_gap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);
        mSelfTimeLstContainer.removeAllViews();


        /* set back ground resource */
        int evLstDrawableIdx = ((selfTimerList.length>6)?6:selfTimerList.length);
        mSelfTimeLstMain.setBackgroundResource(AoResManager.GetInstance().GetIcon_OptionListHorizontalBg(evLstDrawableIdx));

        /* show all self timer item */
        for(int idx = 0; idx<selfTimerList.length;idx++){
            ImageView imgItm = new ImageView(mContext);
            LinearLayout.LayoutParams itmLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            /* set left margin */
            itmLayoutParams.setMargins(0,0,0,0);
            // Only items after the first get a left gap, so the gap appears between items and not
            // before the first one.
            if(idx>0){
                itmLayoutParams.setMargins(dimens_gap,0,0,0);
            }

            /* according to the current value, display different icons */
            int by_value = selfTimerList[idx];
            // Both branches set the same tag and listener; only the icon differs, so the click
            // handler can read the value from the tag.
            if(by_value == mCurSelfTimeValue){
                imgItm.setImageResource(AoResManager.GetInstance().GetIcon_SelfTimeFocusOption(by_value));
                imgItm.setTag(by_value);
                imgItm.setOnClickListener(mSelfTimeItemOnClick);
            }else{
                imgItm.setImageResource(AoResManager.GetInstance().GetIcon_SelfTimeOption(by_value));
                imgItm.setTag(by_value);
                imgItm.setOnClickListener(mSelfTimeItemOnClick);
            }

            mSelfTimeLstContainer.addView(imgItm,itmLayoutParams);
        }

    }
    /* ==================================================================================================================*/

    /**
     * <h>Ao_UpdateUI_CreateISOList</h>
     * <p>Description:This function  is used to create the ISO
     *  menu according to the video ISO parameter</p>
     */
    private void Ao_UpdateUI_CreateISOList() {
        int[] isoList = toGetParaItemListAt(2).visibleList;

        /* get gap between items */
        int dimens_gap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);

        /* get the width of one iso item icon */
        int clst_width = getResources().getDrawable(R.mipmap.commonapp_iso_100).getIntrinsicWidth();

        /* remove all child view */
        mISOLstContainer.removeAllViews();


        /* set back ground resource */
        int isoLstDrawableIdx = ((isoList.length>6)?6:isoList.length);
        mISOLstMain.setBackgroundResource(AoResManager.GetInstance().GetIcon_OptionListHorizontalBg(isoLstDrawableIdx));

        /* show all iso item */
        int focus_idx = 0;
        for(int idx = 0; idx<isoList.length;idx++){
            ImageView imgItm = new ImageView(mContext);
            LinearLayout.LayoutParams itmLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            /* set left margin */
            itmLayoutParams.setMargins(0,0,0,0);
            if(idx>0){
                itmLayoutParams.setMargins(dimens_gap,0,0,0);
            }

            /* according to the current value, display different icons */
            int by_value = isoList[idx];
            if(by_value == mCurISOValue){
                imgItm.setImageResource(AoResManager.GetInstance().GetIcon_ISOFocusOption(by_value));
                imgItm.setTag(by_value);
                imgItm.setOnClickListener(mISOItemOnClick);
                // The focus index is 1-based, and 0 means the current ISO is not in the list. When
                // values repeat, the last match is used.
                focus_idx = idx+1;
            }else{
                imgItm.setImageResource(AoResManager.GetInstance().GetIcon_ISOOption(by_value));
                imgItm.setTag(by_value);
                imgItm.setOnClickListener(mISOItemOnClick);
            }

            mISOLstContainer.addView(imgItm,itmLayoutParams);
        }

        /* request  iso list to scroll to the corresponding position */
        Ao_CalScollBarOffSet(2, isoLstDrawableIdx, focus_idx, dimens_gap+clst_width);
    }

    /**
     * The selected bar value is sent to the activity with the parameter id of the active function.
     * Any other state sends nothing.
     */
    private void Ao_SetOptionBarValue() {
        Bundle dataCfg = new Bundle();
        switch (mCurFuncSetState) {
            case EV:
                dataCfg.putInt("com.ao.pixpro.para.update.id", 1);
                // The bar data set must already be built by the matching create method before this
                // runs.
                dataCfg.putInt("com.ao.pixpro.para.update.new.value", mBarOptionDataSet[mBarOptionCurItemPos]);
                mCallback.toSendRequestToActivity(-2147483599,
                        dataCfg, null, null);
                break;
            case SHUTTER:
                dataCfg.putInt("com.ao.pixpro.para.update.id", 3);
                dataCfg.putInt("com.ao.pixpro.para.update.new.value", mBarOptionDataSet[mBarOptionCurItemPos]);
                mCallback.toSendRequestToActivity(-2147483599,
                        dataCfg, null, null);
                break;
            case APERTURE:
                dataCfg.putInt("com.ao.pixpro.para.update.id", 4);
                dataCfg.putInt("com.ao.pixpro.para.update.new.value", mBarOptionDataSet[mBarOptionCurItemPos]);
                mCallback.toSendRequestToActivity(-2147483599,
                        dataCfg, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 gets the largest offset and the last item gets 0. Example: 5 items with a 25 px
     * step put index 0 at 100 px and index 4 at 0 px.
     */
    private float Ao_CalculateTranslationYOffset(int CurIdx) {
        return (mBarOptionMoveOffset * (mBarOptionTotalItem - CurIdx - 1));
    }



    /*
     * =========================================================================================================
     * Description : this function  is used to create the available adjustment EV
     *  option bar according to the video EV parameter
     * ---------------------------------------------------------------------------------------------------------
     * Return : N/A
     * =========================================================================================================
     */
    private void Ao_UpdateUI_CreateEVList() {
        /* get all visible item from the parameter list */
        int[] evList = toGetParaItemListAt(1).visibleList;
        int currentValue = getParaValueAt(1);
        // This assumes the visible list is non-empty; an empty list throws here.
        int maxValue = evList[evList.length-1];
        int minValue = evList[0];


        /* update max/min icon */
        if(maxValue == 50 ){
            mOptionBarMaxIcon.setImageResource(R.mipmap.commonapp_ev_p2);
        }else{
            mOptionBarMaxIcon.setImageResource(R.mipmap.commonapp_ev_p3);
        }

        if(minValue == 10){
            mOptionBarMinIcon.setImageResource(R.mipmap.commonapp_ev_m2);
        }else{
            mOptionBarMinIcon.setImageResource(R.mipmap.commonapp_ev_m3);
        }

        Ao_InitBarOptionDataSet(evList,currentValue);

        Ao_UpdateBarOptionContent(mBarOptionCurItemPos,FUNCSET_STATE.EV);
    }

    /*
     * =========================================================================================================
     * Description : this function  is used to create the available adjustment Shutter speed
     *  option bar according to the video Shutter speed parameter
     * ---------------------------------------------------------------------------------------------------------
     * Return : N/A
     * =========================================================================================================
     */
    private void Ao_UpdateUI_CreateShutterList() {
        /* get all visible item from the parameter list */
        int[] shutterSpeedList = toGetParaItemListAt(3).visibleList;
        int currentValue = getParaValueAt(3);

        mOptionBarMaxIcon.setImageResource(R.mipmap.commonapp_shutter_highspeed);
        mOptionBarMinIcon.setImageResource(R.mipmap.commonapp_shutter_slow);

        /* invert array */
        int []newShutterSpeedList = new int[shutterSpeedList.length];
        for(int idx =0;idx<newShutterSpeedList.length;idx++){
            newShutterSpeedList[idx]  = shutterSpeedList[shutterSpeedList.length - 1 - idx];
        }

        /* init */
        Ao_InitBarOptionDataSet(newShutterSpeedList,currentValue);


        Ao_UpdateBarOptionContent(mBarOptionCurItemPos,FUNCSET_STATE.SHUTTER);
    }

    /*
     * =========================================================================================================
     * Description : this function  is used to create the available adjustment Aperture fnumber
     *  option bar according to the video Aperture fnumber parameter
     * ---------------------------------------------------------------------------------------------------------
     * Return : N/A
     * =========================================================================================================
     */
    private void Ao_UpdateUI_CreateApertureList() {
        /* get all visible item from the parameter list */
        int[] apertureList = toGetParaItemListAt(4).visibleList;
        int currentValue = getParaValueAt(4);

        mOptionBarMaxIcon.setImageResource(R.mipmap.commonapp_aperture_clear);
        mOptionBarMinIcon.setImageResource(R.mipmap.commonapp_aperture_fuzzy);

        Ao_InitBarOptionDataSet(apertureList,currentValue);


        Ao_UpdateBarOptionContent(mBarOptionCurItemPos,FUNCSET_STATE.APERTURE);
    }


    /*
     * =========================================================================================================
     * Description : This function copies the option list into the option bar data set, finds the
     *  position of the current value and moves the option bar to it.
     * ---------------------------------------------------------------------------------------------------------
     * Return : N/A
     * =========================================================================================================
     */

    private void Ao_InitBarOptionDataSet(int[] para_list_set, int value) {
        mBarOptionDataSet = null;
        mBarOptionDataSet = new int[para_list_set.length];
        mBarOptionTotalItem = para_list_set.length;
        mBarOptionCurItemPos = 0;

        /* setup data list */
        for(int idx = 0;idx<para_list_set.length;idx++){
            mBarOptionDataSet[idx] = para_list_set[idx];
            if(value == mBarOptionDataSet[idx]){
                mBarOptionCurItemPos = idx;
            }
        }

        int bgLen = getResources().getDrawable(R.mipmap.commonapp_line).getIntrinsicHeight();
        Log.e(LOG_TAG,"rang len : " + bgLen);
        // A single item cannot be divided into steps, since that would divide by zero. It is
        // placed at the middle of the line instead.
        if(mBarOptionTotalItem ==1){
            /* special case */
            /*
             * only one item, and move the y-axis offset to Max/Min division position
             */
            mOptionBarContentGroup.setTranslationY(bgLen/2.0f);
        }else{
            /* normal case */
            mBarOptionMoveOffset = (float)bgLen/(mBarOptionTotalItem-1);
            /* move to current position */
            mOptionBarContentGroup.setTranslationY(Ao_CalculateTranslationYOffset(mBarOptionCurItemPos));
        }
    }

    /**
     * curIdx must lie within the data set. The first and last positions show an empty neighbour,
     * and a one-item list shows both neighbours empty.
     */
    private void Ao_UpdateBarOptionContent(int curIdx,FUNCSET_STATE cur_set_state) {
        int maxIdx = mBarOptionDataSet.length-1;
        switch (cur_set_state){
            case EV:{
                /*
                 * show current content
                 */
                mOptionBarCurValueContent.setText(
                        AoResManager.GetInstance().GetContent_EVOption(mBarOptionDataSet[curIdx]));

                /*
                 * show previous and next content
                 */
                if(curIdx == 0){
                    mOptionBarPreValueContent.setText("");
                    mOptionBarNextValueContent.setText(maxIdx > 0 ?
                            AoResManager.GetInstance().GetContent_EVOption(mBarOptionDataSet[curIdx+1]) : "");
                }else if(curIdx == maxIdx){
                    mOptionBarPreValueContent.setText(
                            AoResManager.GetInstance().GetContent_EVOption(mBarOptionDataSet[curIdx-1]));
                    mOptionBarNextValueContent.setText("");
                }else{
                    mOptionBarPreValueContent.setText(
                            AoResManager.GetInstance().GetContent_EVOption(mBarOptionDataSet[curIdx-1]));
                    mOptionBarNextValueContent.setText(
                            AoResManager.GetInstance().GetContent_EVOption(mBarOptionDataSet[curIdx+1]));
                }
            }
            break;

            case SHUTTER:
                /*
                 * show current content
                 */
                mOptionBarCurValueContent.setText(
                        AoResManager.GetInstance().GetContent_Shutter(mBarOptionDataSet[curIdx]));

                /*
                 * show previous and next content
                 */
                if(curIdx == 0){
                    mOptionBarPreValueContent.setText("");
                    mOptionBarNextValueContent.setText(maxIdx > 0 ?
                            AoResManager.GetInstance().GetContent_Shutter(mBarOptionDataSet[curIdx+1]) : "");
                }else if(curIdx == maxIdx){
                    mOptionBarPreValueContent.setText(
                            AoResManager.GetInstance().GetContent_Shutter(mBarOptionDataSet[curIdx-1]));
                    mOptionBarNextValueContent.setText("");
                }else{
                    mOptionBarPreValueContent.setText(
                            AoResManager.GetInstance().GetContent_Shutter(mBarOptionDataSet[curIdx-1]));
                    mOptionBarNextValueContent.setText(
                            AoResManager.GetInstance().GetContent_Shutter(mBarOptionDataSet[curIdx+1]));
                }
                break;
            case APERTURE:
                /*
              * show current content
              */
                mOptionBarCurValueContent.setText(
                        Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[curIdx]));

                /*
                 * show previous and next content
                 */
                if(curIdx == 0){
                    mOptionBarPreValueContent.setText("");
                    mOptionBarNextValueContent.setText(maxIdx > 0 ?
                            Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[curIdx + 1]) : "");
                }else if(curIdx == maxIdx){
                    mOptionBarPreValueContent.setText(
                            Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[curIdx-1]));
                    mOptionBarNextValueContent.setText("");
                }else{
                    mOptionBarPreValueContent.setText(
                            Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[curIdx-1]));
                    mOptionBarNextValueContent.setText(
                            Aof_CommonUtilities.getCommonUilitesInstance().ConvertApertureValue(mBarOptionDataSet[curIdx+1]));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Each axis animates only when its target changes, from the stored offset to the new one over
     * 300 ms. The stored offset is updated right after start(), so a new call made mid-animation
     * starts from the new target, not from where the dot is drawn.
     */
    private void Ao_StartLSAnimation(float x_off, float y_off) {
        if (mNewLS_curOffSetX != x_off) {
            ObjectAnimator posAnimatorX = ObjectAnimator.ofFloat(mDV136GSensorDotX,
                    "translationX", new float[]{mNewLS_curOffSetX, x_off});
            posAnimatorX.setDuration(300);
            posAnimatorX.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mDV136GSensorDotX.setImageResource(R.mipmap.point_offset_h);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This runs after the field has already been set to the target, so it checks
                    // the final position. The centred icon is restored only when the dot comes to
                    // rest at 0.
                    if (mNewLS_curOffSetX == 0) {
                        mDV136GSensorDotX.setImageResource(R.mipmap.point_centre_h);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            posAnimatorX.start();

            mNewLS_curOffSetX = x_off;
        }

        if(mNewLS_curOffSetY != y_off){
            ObjectAnimator posAnimatorY = ObjectAnimator.ofFloat(mDV136GSensorDotY,
                    "translationY", new float[]{mNewLS_curOffSetY,y_off});
            posAnimatorY.setDuration(300);
            posAnimatorY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mDV136GSensorDotY.setImageResource(R.mipmap.point_offset_v);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mNewLS_curOffSetY == 0) {
                        mDV136GSensorDotY.setImageResource(R.mipmap.point_centre_v);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            posAnimatorY.start();
            mNewLS_curOffSetY = y_off;
        }
    }

    private void Ao_UpdateUI_GSensorAngle(int[] angle) {
        int h_axis_size = 0;
        int axis_category = 0;
        float point_centre_size = 0;

        if (angle != null) {
            /* translate: unit */
            int x_val = angle[0]/1000000;
            int y_val = angle[1]/1000000;
            int z_val = angle[2]/1000000;

            /* to judge vertical or horizontal*/
            /*
             * X : Y : Z
             */
            if (Math.abs((Math.abs(x_val) - 90)) > 50) {
                axis_category = 1;
            } else if (Math.abs((Math.abs(y_val) - 90)) > 50) {
                axis_category = 2;
            }


            /* redirect axis */
            switch (axis_category) {
                // Each case turns two axes into signed offsets from level (90 degrees) and swaps
                // the axis label icons to match.
                case 0: {
                    x_val = 90 - x_val;
                    y_val = y_val - 90;
                    mDV136GSensorX_Content.setImageResource(R.mipmap.axis_x);
                    mDV136GSensorY_Content.setImageResource(R.mipmap.axis_y);
                }
                break;
                case 1: {
                    x_val = 90 - y_val;
                    y_val = z_val - 90;

                    mDV136GSensorX_Content.setImageResource(R.mipmap.axis_y);
                    mDV136GSensorY_Content.setImageResource(R.mipmap.axis_z);
                }
                break;
                case 2: {
                    x_val = x_val - 90;
                    y_val = z_val - 90;
                    mDV136GSensorX_Content.setImageResource(R.mipmap.axis_x);
                    mDV136GSensorY_Content.setImageResource(R.mipmap.axis_z);
                }
                break;
            }


            /* calculate the point center size */
            h_axis_size = getResources().getDrawable(R.mipmap.level_bar_h).getIntrinsicWidth();
            point_centre_size = getResources().getDrawable(R.mipmap.point_centre_h).getIntrinsicWidth();
            // The usable track is the bar width minus one dot width, split into 31 steps for
            // angles -15..+15. Example: a 340 px bar and 30 px dot give 310/31 = 10 px per degree.
            float range_per_angle = (float) (h_axis_size - point_centre_size) / (30 + 1);

            /* calculate the point offset */
            float xOff = 0;
            float yOff = 0;

            if (x_val != 0) {
                if (x_val > 15) {
                    x_val = 15;
                } else if (x_val < -15) {
                    x_val = -15;
                }

                // Angles are clamped to plus or minus 15 before scaling, so the dot never leaves
                // the track; with 10 px per degree, 20 degrees becomes 15 and moves 150 px.
                xOff = x_val * range_per_angle;
            }
            if (y_val != 0) {
                if (y_val > 15) {
                    y_val = 15;
                } else if (y_val < -15) {
                    y_val = -15;
                }

                yOff = y_val * range_per_angle;
            }

            // Y is negated because screen translationY grows downward, so a positive tilt moves
            // the dot up.
            Ao_StartLSAnimation(xOff, -yOff);

            /* update content */
            String sContent = "%+d";
            // Negative values get width 3 and others width 2 in the format, so the minus sign
            // keeps the digits the same width. Example: -5 shows as "-05" and 5 shows as "05".
            if (x_val < 0 && y_val < 0) {
                switch (axis_category) {
                    case 0: {
                        sContent = "X %03d°,Y %03d°";
                    }
                    break;
                    case 1: {
                        sContent = "Y %03d°,Z %03d°";
                    }
                    break;
                    case 2: {
                        sContent = "X %03d°,Z %03d°";
                    }
                    break;
                }
            } else if (x_val < 0) {
                switch (axis_category) {
                    case 0: {
                        sContent = "X %03d°,Y %02d°";
                    }
                    break;
                    case 1: {
                        sContent = "Y %03d°,Z %02d°";
                    }
                    break;
                    case 2: {
                        sContent = "X %03d°,Z %02d°";
                    }
                    break;
                }

            } else if (y_val < 0) {
                switch (axis_category) {
                    case 0: {
                        sContent = "X %02d°,Y %03d°";
                    }
                    break;
                    case 1: {
                        sContent = "Y %02d°,Z %03d°";
                    }
                    break;
                    case 2: {
                        sContent = "X %02d°,Z %03d°";
                    }
                    break;
                }
            } else {
                switch (axis_category) {
                    case 0: {
                        sContent = "X %02d°,Y %02d°";
                    }
                    break;
                    case 1: {
                        sContent = "Y %02d°,Z %02d°";
                    }
                    break;
                    case 2: {
                        sContent = "X %02d°,Z %02d°";
                    }
                    break;
                }
            }

            // The formatted text is built here but is not used in this method.
            String szRang = String.format(sContent, x_val, y_val);
        }
    }


    /* update the level sensor */
    private void Ao_UpdateUI_ShowLevelSensor(int para_id, boolean state){
        // Only id 6 can show the sensor. Every other id hides it, whatever the state.
        switch (para_id){
            case 6:{
                if(state){
                    Ao_UpdateUI_ShowNewLevelSensor();
                }else{
                    Ao_UpdateUI_HideNewLevelSensor();
                }
            }
            break;
            default:{
                Ao_UpdateUI_HideNewLevelSensor();
            }
            break;
        }
    }


    /* update the aspect ratio */
    private void Ao_UpdateUI_AspectRatio(int ratio){
        // The aspect ratio icon changes only in modes 13 and 14; in other modes the call does
        // nothing.
        if(mCurOpMode == 13
                || mCurOpMode == 14){
            mMovieModeAspectRatio.setImageResource(AoResManager.GetInstance().
                    GetIncon_AspectRatio(ratio));
        }
    }

    /* update the movie size */
    private void Ao_UpdateUI_MovieSize(long para_size){
        // The size and frame-rate icons are both derived from the same packed size value.
        mMovieModeMovieSize.setImageResource(AoResManager.GetInstance()
                .GetIcon_MovieSize(para_size));
        mMovieModeFrameRate.setImageResource(AoResManager.GetInstance()
                .GetIcon_MovieFrameRate(para_size));
    }

    /* update the capture size */
    private void Ao_UpdateUI_CapSize(int csSize){
        mStillModeCsSize.setImageResource(AoResManager.GetInstance().GetIcon_CsSize(csSize));
    }
}
