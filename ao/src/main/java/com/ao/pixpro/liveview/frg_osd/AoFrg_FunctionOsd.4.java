package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;
import com.ao.pixpro.playback.frg_slidemenu.Ao_CommonUtilities;
import com.ao.utility.AoAsyncDownLoadTool;
import com.ao.utility.AoDBug;
import com.ao.utility.AoTimerTool;

public class AoFrg_FunctionOsd extends AoLvBaseFragment
{
    private static final boolean isDV122Proj;
    private static AoFrg_FunctionOsd mAoFrg_FunctionOsd;
    private final String LOG_TAG = String.format("[%s]", "AoFrg_FunctionOsd");

    ImageView mOpenSlideMenu = null;
    ImageView mThumbnail = null;
    private TextView mCur_RecordingTime = null;
    private RelativeLayout mSelfTimeGroup = null;
    private ImageView mCancelSelfTimeIcon = null;
    private ImageView mSelfTimeCountingIcon = null;

    private Context mContext = null;
    private Handler mInternalHandler = null;

    private boolean mIsRecording = false;
    private int mCurOpMode = 1;
    private boolean mIsSupportTouchFocus = false;
    private boolean mTouchFocusOn = false;

    private boolean isInSelfTimeCounting = false;
    private int selfTimeCountNum = 0;
    private int selfTimeCapTimeoutNum = 0;
    private FUNCSET_STATE mCurFuncSetState = FUNCSET_STATE.NONE;
    private boolean mIsTable = false;

    private boolean isCaptureMode = false;
    boolean toKeepThumbnail = true;
    Bitmap tmpKeepThumbnail = null;

    AoAsyncDownLoadTool downLoadTool = null;
    private AoTimerTool timerTool = null;
    private IRequest_ActivityToDo mCallback = null;

    private boolean pbIconUsingLvImage = false;

    private ImageView mFovMode = null;
    private int mCurFovValue_ForDV122 = 1;
    private Handler hideThmHandler = new Handler();

    private FrameLayout mFovLstGroup = null;
    private ScrollView mFovLstMain_P = null;
    private HorizontalScrollView mFovLstMain_L = null;
    private LinearLayout mFovLstContainer_P = null;
    private LinearLayout mFovLstContainer_L = null;
    private SparseIntArray mFovDrawable = null;
    private SparseIntArray mFovFocusDrawable = null;
    AnimationDrawable mSelfTimeAnimation=null;
    boolean toDownloadLastThumbnail = true;
    AnimationDrawable mStopRecAnimation = null;
    AnimationDrawable mNoSDCardAnimation;
    private Runnable mPbIconTimeOut;

    private void Ao_UpdateUI_ShowFovList_ForDV122()
    {
        int curOrientation = getResources().getConfiguration().orientation;
        mFovLstGroup.setVisibility(View.VISIBLE);
        if(curOrientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable)
        {
            mFovLstMain_P.setVisibility(View.VISIBLE);
            mFovLstMain_L.setVisibility(View.GONE);
        }
        else
        {
            mFovLstMain_P.setVisibility(View.GONE);
            mFovLstMain_L.setVisibility(View.VISIBLE);
        }
    }

    private void Ao_UpdateUI_CreateFovList_ForDV122()
    {
        int curOrientation = getResources().getConfiguration().orientation;

        mFovLstContainer_P.removeAllViews();
        mFovLstContainer_L.removeAllViews();

        int[] visibleList = toGetParaItemListAt(12).visibleList;

        // at most 6 items fit into the list background
        int listLen = visibleList.length;
        // Only the background and box size are capped at 6; the loop below still adds every
        // visible item, so a longer list scrolls inside the 6-item frame.
        if(visibleList.length > 6)
        {
            listLen = 6;
        }

        int mSingleBgHeight = ContextCompat.getDrawable(mContext, R.mipmap.commonapp_hover_hdr).getIntrinsicWidth();
        int mItemGap = (int)getResources().getDimension(R.dimen.pixproapp_common_lv_option_gap);

        // Total list length along its scroll axis: with an item size of 60, gap 8 and 4 items this
        // is 60*4 + 3*8 = 264. The drawable's width is used as the item size, so items are taken
        // to be square.
        int mLstTotalHeight = mSingleBgHeight*listLen + (listLen-1)*mItemGap;

        RelativeLayout.LayoutParams mFovLstLayoutParam;
        LinearLayout mFovLstContainer;
        // Phones in portrait use the vertical list at the bottom-start corner; tablets, and phones
        // in landscape, use the horizontal list at the bottom-end corner. The same test is
        // repeated below and must stay in step.
        if(curOrientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable)
        {
            mFovLstContainer = (LinearLayout)mFovLstContainer_P;
            mFovLstLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mLstTotalHeight);
            mFovLstLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            mFovLstLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mFovLstLayoutParam.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L),
                    0,
                    0,
                    (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_B));
            // Set as margin-start too, so the left margin mirrors correctly under right-to-left
            // layouts.
            mFovLstLayoutParam.setMarginStart((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_P_margin_L));
        }
        else
        {
            mFovLstContainer = (LinearLayout)mFovLstContainer_L;
            mFovLstLayoutParam = new RelativeLayout.LayoutParams(mLstTotalHeight, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mFovLstLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            mFovLstLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mFovLstLayoutParam.setMargins(0,
                    0,
                    (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R),
                    (int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_B));
            // Set as margin-end too, so the right margin mirrors correctly under right-to-left
            // layouts.
            mFovLstLayoutParam.setMarginEnd((int)getResources().getDimension(R.dimen.pixproapp_common_lv_unflodmode_L_margin_R));
        }

        mFovLstGroup.setLayoutParams(mFovLstLayoutParam);

        // list backgrounds keyed by the number of items
        SparseIntArray bgVArray = new SparseIntArray();
        bgVArray.append(2, R.mipmap.commonapp_v_updown_button2);
        bgVArray.append(3, R.mipmap.commonapp_v_updown_button3);
        bgVArray.append(4, R.mipmap.commonapp_v_updown_button4);
        bgVArray.append(5, R.mipmap.commonapp_v_updown_button5);
        bgVArray.append(6, R.mipmap.commonapp_v_updown_button6);

        SparseIntArray bgHArray = new SparseIntArray();
        bgHArray.append(2, R.mipmap.commonapp_leftright_button2);
        bgHArray.append(3, R.mipmap.commonapp_leftright_button3);
        bgHArray.append(4, R.mipmap.commonapp_leftright_button4);
        bgHArray.append(5, R.mipmap.commonapp_leftright_button5);
        bgHArray.append(6, R.mipmap.commonapp_leftright_button6);

        if(curOrientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable)
        {
            // Backgrounds exist only for 2 to 6 items; for 0 or 1 item SparseIntArray.get returns
            // 0, which is not a valid resource id.
            mFovLstGroup.setBackgroundResource(bgVArray.get(listLen));
        }
        else
        {
            mFovLstGroup.setBackgroundResource(bgHArray.get(listLen));
        }

        for(int i=0; i<visibleList.length; i++)
        {
            ImageView fovItem = new ImageView(mContext);
            LinearLayout.LayoutParams mFovItemLayoutParam =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first item gets no leading gap, so n items take n-1 gaps, which matches the
            // total length computed above.
            if(i == 0)
            {
                mFovItemLayoutParam.setMargins(0,
                        0,
                        0,
                        0);
            }
            else
            {
                if(curOrientation == Configuration.ORIENTATION_PORTRAIT && !mIsTable)
                {
                    mFovItemLayoutParam.setMargins(0,
                            mItemGap,
                            0,
                            0);
                }
                else {
                    mFovItemLayoutParam.setMargins(mItemGap,
                            0,
                            0,
                            0);
                }
            }

            // The tag carries the FOV value so the shared click listener can tell which option was
            // tapped.
            fovItem.setTag(visibleList[i]);
            fovItem.setOnClickListener(mItemSetFov_ForDV122);

            // The selected value shows its highlighted image; all other values use the clickable
            // image. A value missing from both maps resolves to resource id 0.
            if(visibleList[i] == mCurFovValue_ForDV122)
            {
                fovItem.setImageResource(mFovFocusDrawable.get(visibleList[i]));
            }
            else
            {
                fovItem.setImageResource(mFovDrawable.get(visibleList[i]));
            }

            mFovLstContainer.addView(fovItem, mFovItemLayoutParam);
        }
    }

    /**
     * Both maps stay empty unless isDV122Proj is set, and the list builder then finds no images
     * for any value.
     */
    private void Ao_CreateFovRes_ForDV122()
    {
        mFovFocusDrawable = new SparseIntArray();
        mFovDrawable = new SparseIntArray();
        if(isDV122Proj)
        {
            //ultra wide(1), 中廣角(2), 窄角(3), 水晶球(4)
            mFovDrawable.append(1, R.drawable.pixproapp_common_lv_fov_option_wide_click);
            mFovDrawable.append(2, R.drawable.pixproapp_common_lv_fov_option_medium_click);
            mFovDrawable.append(3, R.drawable.pixproapp_common_lv_fov_option_narrow_click);
            mFovDrawable.append(4, R.drawable.pixproapp_common_lv_fov_option_waterring_click);

            //ultra wide(1), 中廣角(2), 窄角(3), 水晶球(4)
            mFovFocusDrawable.append(1, R.mipmap.commonapp_fov_hove_ultra_wide);
            mFovFocusDrawable.append(2, R.mipmap.commonapp_fov_hove_medium);
            mFovFocusDrawable.append(3, R.mipmap.commonapp_fov_hove_narrow);
            mFovFocusDrawable.append(4, R.mipmap.commonapp_fov_hove_water_ring);
        }

    }

    private void Ao_UpdateUI_FOV(int curFOV)
    {
        Log.d("TAG", "Ao_UpdateUI_FOV: curFOV = " + curFOV);
        // Values outside 1 to 4 leave the current icon unchanged.
        switch (curFOV)
        {
            case 1://ultra wide
            {
                mFovMode.setImageResource(R.mipmap.commonapp_fov_ultra_wide);
                break;
            }
            case 2://medium
            {
                mFovMode.setImageResource(R.mipmap.commonapp_fov_medium);
                break;
            }
            case 3://narrow
            {
                mFovMode.setImageResource(R.mipmap.commonapp_fov_narrow);
                break;
            }
            case 4://waterring
            {
                mFovMode.setImageResource(R.mipmap.commonapp_fov_water_ring);
                break;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        Log.i(LOG_TAG, "GonDestroy");
        // Clears the static reference so the destroyed fragment is not kept alive.
        mAoFrg_FunctionOsd = null;
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        boolean isRightToLeft = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) ==
                Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
        if(!mIsTable && isRightToLeft)
        {
            mOpenSlideMenu.setImageResource(R.drawable.pixproapp_common_lv_only_slidemenu_rtl_click);
        }
        else
        {
            mOpenSlideMenu.setImageResource(R.drawable.pixproapp_common_lv_only_slidemenu_click);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Read before the UI is repositioned, since layout choices depend on whether the device is
        // a tablet.
        mIsTable = getResources().getBoolean(R.bool.isTablet);
        Ao_ReLocateUIPosition();
        // Registers before sending requests, so replies and events sent back to this fragment are
        // delivered.
        mCallback.toRegisterCallback(this);
        mInternalHandler = new Handler();

        Bundle tmpBdl =
                mCallback.toSendRequestToActivity(-2147481344,
                        null,null,null);
        // If the device finished initialising before this fragment started, the init work runs now
        // instead of waiting for a notification.
        if(tmpBdl.getBoolean("com.ao.pixpro.init.state", false))
        {
            Log.d(LOG_TAG, "onStart() ->" +
                " Init flow ok");
            toNotifyDeviceInitialOK();
        }

        tmpBdl =
                mCallback.toSendRequestToActivity(-2147481330,
                        null,null,null);
        mTouchFocusOn = tmpBdl.getBoolean("com.ao.pixpro.touch.focus.value");

        Ao_UpdateUI_TouchFocusState();

        // Any half-open function-setting state is dropped whenever the fragment starts again.
        if(mCurFuncSetState != FUNCSET_STATE.NONE)
        {
            mCurFuncSetState = FUNCSET_STATE.NONE;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancels the pending download and sets the flag so the last thumbnail is fetched again on
        // the next start.
        downLoadTool.cancelTask();
        toDownloadLastThumbnail = true;
        releaseUselessBmp();
        if(tmpKeepThumbnail != null)
        {
            if(!tmpKeepThumbnail.isRecycled())
            {
                tmpKeepThumbnail.recycle();
            }
        }
        if(mStopRecAnimation!=null)
        {
            mStopRecAnimation.stop();
            mStopRecAnimation = null;
        }

        if(mNoSDCardAnimation!=null)
        {
            mNoSDCardAnimation.stop();
            mNoSDCardAnimation=null;
        }

        isInSelfTimeCounting=false;

        if(mSelfTimeAnimation!=null)
        {
            mSelfTimeAnimation.stop();
            mSelfTimeAnimation=null;
        }

        // Unregisters and clears the pending handler work and timers so that no callbacks reach a
        // stopped fragment.
        mCallback.toUnRegisterCallback(this);
        mInternalHandler.removeCallbacksAndMessages(null);
        timerTool.stopTimer();
        hideThmHandler.removeCallbacks(mPbIconTimeOut);
    }

    private void releaseUselessBmp()
    {
        Drawable dw = mThumbnail.getDrawable();
        if(dw instanceof BitmapDrawable)
        {
            Bitmap bmp = ((BitmapDrawable)dw).getBitmap();
            if(bmp != null)
            {
                bmp.isRecycled();
            }
        }
    }

    @Override
    protected void toHandleThumbnail(Bitmap thumbnail)
    {
        Log.d(LOG_TAG, "toHandleThumbnail with keep = " + toKeepThumbnail);
        // While toKeepThumbnail is set, the bitmap is only held in tmpKeepThumbnail and not shown;
        // otherwise it is drawn as a circle and any held bitmap reference is dropped.
        if(!toKeepThumbnail)
        {
            releaseUselessBmp();
            mThumbnail.setImageBitmap(createCircleBitmap(thumbnail));
            tmpKeepThumbnail = null;
        }
        else
        {
            tmpKeepThumbnail = thumbnail;
        }
    }

    @Override
    protected void toNotifyDeviceInitialOK()
    {
        super.toGetOperateModeInfo();

        Bundle tmpBdl =
                mCallback.toSendRequestToActivity(-2147481333,
                        null,null,null);

        int[] supportList = tmpBdl.getIntArray("com.ao.pixpro.device.support.list");

        // Touch focus is enabled only when item 33 appears in the device's support list.
        if(Ao_CommonUtilities.getCommonUilitesInstance().toFindItemInArray(supportList, 33) >= 0)
        {
            mIsSupportTouchFocus = true;
        }
        else
        {
            mIsSupportTouchFocus = false;
        }

        isCaptureMode = toCheckCaptureMode();
        super.toGetStatusInfoAt(0);
        super.toGetParamInfoAt(0);

        int tmpVulue = super.getStateInfoAt(11);
        tmpBdl = new Bundle();
        // A negative state value means no recording is running, so the time display and timer stay
        // untouched.
        if(tmpVulue > -1)
        {
            if(mCurOpMode == 14)
            {
                int resLen = getParaValueAt(24);
                if(resLen != 0)
                {
                    // Wraps elapsed time within one clip length: resLen is in minutes, so with
                    // resLen 2 a value of 150 s becomes 150 % 120 = 30 s. A zero length is skipped
                    // to avoid division by zero.
                    tmpVulue = tmpVulue%(60*resLen);
                }
            }

            mCur_RecordingTime.setText(switchTimeToHHMMSS((long)tmpVulue));
            timerTool.startTimer((long)tmpVulue);
            mCallback.toSendRequestToActivity(-2147483398,null,null,null);
        }

        toRequestShowLoadingUI(2);

        tmpBdl =
        mCallback.toSendRequestToActivity(-2147481329,
                                                null,null,null);
        // When the product supports thumbnail fetching, the playback icon comes from that;
        // otherwise it uses the live-view image.
        if(isGetThmSupported(tmpBdl.getString("com.ao.pixpro.product.name")))
        {
            pbIconUsingLvImage = false;
        }
        else
        {
            pbIconUsingLvImage = true;
        }

        tmpBdl = new Bundle();
        tmpBdl.putInt("com.ao.pixpro.cur.opmode.id", super.mCurOpMode);
        tmpBdl.putInt("com.ao.pixpro.to.stop.lv.stream", 0);
        mCallback.toSendRequestToActivity(
                -2147483639, tmpBdl,null, null);
    }

    @Override
    protected void toNotifySelfCapState(boolean isRun)
    {
        Log.d(LOG_TAG, "toNotifySelfCapState with : "+isRun);
        if(isRun)
        {
            isInSelfTimeCounting = true;
            timerTool.startCountdownTimer(selfTimeCapTimeoutNum);

            aoHideAllUI();
            mSelfTimeGroup.setVisibility(View.VISIBLE);
            // Cancelling is offered only for countdowns longer than 3 seconds, and the icon is
            // hidden again once 3 seconds or fewer remain.
            if(selfTimeCapTimeoutNum>3)
            {
                mCancelSelfTimeIcon.setVisibility(View.VISIBLE);
            }

            // Short countdowns start the animation at once; longer ones start it when the count
            // reaches 5.
            if(selfTimeCapTimeoutNum<=5)
            {
                mSelfTimeCountingIcon.setImageResource(R.drawable.pixproapp_common_lv_selftime_animation);
                mSelfTimeAnimation = (AnimationDrawable) mSelfTimeCountingIcon.getDrawable();
                mSelfTimeAnimation.start();
            }
        }
        else
        {
            timerTool.stopTimer();
            isInSelfTimeCounting = false;

            if(mSelfTimeAnimation!=null)
            {
                mSelfTimeAnimation.stop();
                mSelfTimeAnimation=null;
            }

            mSelfTimeGroup.setVisibility(View.GONE);
            mSelfTimeCountingIcon.setImageResource(R.mipmap.commonapp_self);
            mCancelSelfTimeIcon.setVisibility(View.INVISIBLE);
            aoShowAllUI();
        }
    }

    @Override
    protected void toNotifyTimeUpdate(int num)
    {
        super.toNotifyTimeUpdate(num);
        AoDBug.d(LOG_TAG, "toNotifyTimeUpdate");
        if(isInSelfTimeCounting)
        {
            Log.d(LOG_TAG, "count : "+num);
            selfTimeCountNum = num;

            if(selfTimeCountNum == 5)
            {
                mSelfTimeCountingIcon.setImageResource(R.drawable.pixproapp_common_lv_selftime_animation);
                mSelfTimeAnimation = (AnimationDrawable) mSelfTimeCountingIcon.getDrawable();
                mSelfTimeAnimation.start();

            }

            if(selfTimeCountNum <=3)
            {
                mCancelSelfTimeIcon.setVisibility(View.INVISIBLE);
            }

            // At zero the countdown ends. Capture modes other than 18 show the next thumbnail
            // directly. Other modes keep it back, requesting the live-view image first when that
            // is the icon source, and then send the follow-up request.
            if(selfTimeCountNum <= 0)
            {
                Log.d(LOG_TAG, "SelfTime count timeout..");

                if(mSelfTimeAnimation!=null)
                {
                    mSelfTimeAnimation.stop();
                    mSelfTimeAnimation=null;
                }

                mSelfTimeGroup.setVisibility(View.GONE);

                if(mCurOpMode == 14)
                {
                    mCur_RecordingTime.setVisibility(View.VISIBLE);
                }

                timerTool.stopTimer();
                isInSelfTimeCounting = false;

                if(isCaptureMode && (mCurOpMode != 18))
                {
                    toKeepThumbnail = false;
                    mCallback.toSendRequestToActivity(
                            -2147483617, null, null, null);
                }
                else
                {
                    if(pbIconUsingLvImage)
                    {
                        toKeepThumbnail = true;
                        mCallback.toSendRequestToActivity(
                                -2147483617, null, null, null);
                    }
                    mCallback.toSendRequestToActivity(
                            -2147483395, null, null, null);
                }

                toRequestShowLoadingUI(1);
            }
        }
        else
        {
            mCur_RecordingTime.setText(switchTimeToHHMMSS(num));
            if(mIsRecording && mCurOpMode == 14)
            {
                int tmp =
                        getParaValueAt(24);

                switch (tmp)
                {
                    case 2:
                    {
                        // The parameter holds minutes; only a value of 2 is handled, giving 120
                        // seconds. When the count reaches that mark the timer restarts as a
                        // count-to-max timer.
                        tmp *= 60;
                        if(num == tmp)
                        {
                            timerTool.stopTimer();
                            timerTool.startCountToMaxNumTimer(tmp);
                        }
                        break;
                    }
                    // Any other length leaves the timer running as is and only logs an error.
                    default:
                    {
                        AoDBug.e(LOG_TAG, "unknown case on DV139");
                    }
                }
            }
        }
    }
}
