/*
 * A dialog shown before a share. On resume it turns busy and asks the activity to start its notice
 * check, which later calls SetBusy to reveal the message and the two share choices; Cancel stays
 * shown in both states. Each of the three buttons maps to one activity call. mFrgView also serves
 * as the flag that tells posted UI updates whether the view still exists.
 */
package com.ao.pixpro.playback.frg_noticeview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoBaseDialogFragment;
import com.ao.pixpro.playback.AoPlaybackActivity;

/**
 * Before sharing: while the activity looks for a way to the internet the box is busy; when there
 * is none (the phone is on the camera's Wi-Fi), it offers to leave the Wi-Fi and share, or to
 * share as is.
 */
public class AoFrg_SharingNoticeViewerDlg extends AoBaseDialogFragment implements View.OnClickListener {
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback.frg_noticeview.AoFrg_SharingNoticeViewerDlg";

    private View mFrgView = null;
    private ProgressBar mBusy;
    private TextView mMessage;
    private View mWifiOffShare;
    private View mShare;
    private View mCancel;
    /**
     * Main-thread handler: SetBusy's view changes run here whichever thread calls it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFrgView = inflater.inflate(R.layout.ao_pb_sharenotice, container, false);
        mBusy = (ProgressBar) mFrgView.findViewById(R.id.pb_share_busy);
        mMessage = (TextView) mFrgView.findViewById(R.id.pb_share_msg);
        mWifiOffShare = mFrgView.findViewById(R.id.pb_share_wifi_off);
        mShare = mFrgView.findViewById(R.id.pb_share_go);
        mCancel = mFrgView.findViewById(R.id.pb_share_cancel);
        mWifiOffShare.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        return mFrgView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Busy is set before the check starts, so the choices stay hidden until the activity
        // reports back.
        SetBusy(true);
        mCallBack.IAo_InitNoticeView();
    }

    // May be called from the network check's thread
    @Override
    public void SetBusy(boolean busy) {
        mHandler.post(() -> {
            // The update may run after the view is gone, once onDestroyView or ReleaseFragment has
            // cleared mFrgView; it then does nothing.
            if (mFrgView == null) {
                return;
            }
            mBusy.setVisibility(busy ? View.VISIBLE : View.GONE);
            // Busy hides the message and both share buttons; not busy shows them and hides the
            // spinner.
            mMessage.setVisibility(busy ? View.GONE : View.VISIBLE);
            mWifiOffShare.setVisibility(busy ? View.GONE : View.VISIBLE);
            mShare.setVisibility(busy ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void onClick(View v) {
        // Turning Wi-Fi off calls AoPlaybackActivity directly, so the host must be that activity.
        if (v == mWifiOffShare) {
            ((AoPlaybackActivity) getActivity()).IAo_OptionShareTurnOffWiFi();
        } else if (v == mShare) {
            mCallBack.IAo_OptionShare();
        } else if (v == mCancel) {
            mCallBack.IAo_ClickCancelButton();
            mCallBack.IAo_GoBackPreviousFragment();
        }
    }

    @Override
    public void ReleaseFragment() {
        // Clearing the view makes any pending SetBusy update return early.
        mFrgView = null;
    }

    @Override
    public void onDestroyView() {
        mFrgView = null;
        super.onDestroyView();
    }
}
