/*
 * Shows the batch download box and starts the batch when it opens. While the box is resumed, a
 * main-thread handler reruns UpdateUI every 200 ms. Each run reads the counters from the activity
 * and the current file's progress from the activity's mAoDownloadFile. Once every file is
 * finished, the box keeps its final result and swaps Cancel for OK. Cancel opens a confirmation
 * dialog whose answers come back through the IFrg_ methods and are passed on to the activity.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoBaseDialogFragment;
import com.ao.pixpro.playback.AoPlaybackActivity;

import java.util.Locale;

/**
 * The download box: how many of the selected files arrived, the progress of the current one, a
 * cancel button (asks first) and, once all are done, an OK button. Opening it starts the batch.
 */
public class AoFrg_DownloadBox extends AoBaseDialogFragment implements View.OnClickListener,
        AoFrg_CancelDownloadDlg.IFrg_AoFrg_CancelDownloadDlg {
    private static final long REFRESH_MS = 200;

    private View mFrgView = null;
    private TextView mCount;
    private TextView mResult;
    private ProgressBar mProgressBar;
    private Button mCancelButton;
    private Button mOKButton;
    private Handler mHandler = null;
    // The batch's result stays shown once complete: the activity zeroes its counters right after
    private boolean mDone = false;

    /**
     * Reposts itself only while mHandler is set, so clearing mHandler in onPause or
     * ReleaseFragment ends the loop.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            UpdateUI();
            if (mHandler != null) {
                mHandler.postDelayed(this, REFRESH_MS);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFrgView = inflater.inflate(R.layout.ao_pb_downloadbox, container, false);
        mCount = (TextView) mFrgView.findViewById(R.id.pb_dl_count);
        mResult = (TextView) mFrgView.findViewById(R.id.pb_dl_result);
        mProgressBar = (ProgressBar) mFrgView.findViewById(R.id.pb_dl_progress);
        mCancelButton = (Button) mFrgView.findViewById(R.id.pb_dl_cancel);
        mOKButton = (Button) mFrgView.findViewById(R.id.pb_dl_ok);
        mCancelButton.setOnClickListener(this);
        mOKButton.setOnClickListener(this);
        return mFrgView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new handler on each resume; the old one was dropped in onPause.
        mHandler = new Handler(Looper.getMainLooper());
        UpdateUI();
        if (!mCallBack.IAo_GetDownloadingFlag()) {
            mCallBack.IAo_SendStartDownloadMessage();
        }
        mHandler.postDelayed(mRefresh, REFRESH_MS);
    }

    @Override
    public void onPause() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onPause();
    }

    /**
     * Shows the number of the file in progress. With total 5 and finished 2 it shows "3/5"; with
     * finished 5 the batch is done and it shows "5/5". Math.min keeps the count from going past
     * total, and with total 0 it shows "0/0" and is never done.
     */
    public void UpdateUI() {
        // Once mDone is true nothing is read again, so the counts and result stay on screen while
        // the activity zeroes its counters.
        if (mFrgView == null || mCallBack == null || mDone) {
            return;
        }
        int total = mCallBack.IAo_GetTotalDownloadCount();
        int finished = mCallBack.IAo_GetDownloadCountFinish();
        boolean done = total > 0 && finished >= total;
        mCount.setText(String.format(Locale.US, "%d/%d", Math.min(finished + (done ? 0 : 1), total), total));
        AoPlaybackActivity activity = (AoPlaybackActivity) getActivity();
        if (activity != null && activity.mAoDownloadFile != null) {
            // getProgress is truncated to an int; a finished batch forces the bar to 100.
            mProgressBar.setProgress(done ? 100 : (int) activity.mAoDownloadFile.getProgress());
        }
        if (done) {
            mResult.setText(getString(R.string.STR_download_result, mCallBack.IAo_GetDownloadCountSuccess(), mCallBack.IAo_GetDownloadCountFail()));
        }
        mDone = done;
        mResult.setVisibility(done ? View.VISIBLE : View.INVISIBLE);
        mOKButton.setVisibility(done ? View.VISIBLE : View.GONE);
        mCancelButton.setVisibility(done ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelButton) {
            AoFrg_CancelDownloadDlg dlg = new AoFrg_CancelDownloadDlg();
            // Setting the target fragment makes the confirmation dialog report its answers to this
            // box.
            dlg.setTargetFragment(this, -1);
            dlg.show(getParentFragmentManager(), AoFrg_CancelDownloadDlg.TAG_FRAGMENT_INDEX);
        } else if (v == mOKButton) {
            mCallBack.IAo_GoBackPreviousFragment();
        }
    }

    /**
     * Clearing mDone lets UpdateUI follow the next batch again.
     */
    @Override
    public void clearThmFile() {
        mDone = false;
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void resetState() {
        clearThmFile();
    }

    @Override
    public void ReleaseFragment() {
        // Stops the refresh, and the null view makes any later UpdateUI return at once.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mFrgView = null;
    }

    @Override
    public void IFrg_CancelDownload_YesClick() {
        mCallBack.IAo_onCancelDownload_YesClick();
    }

    @Override
    public void IFrg_CancelDownload_NoClick() {
        mCallBack.IAo_onCancelDownload_NoClick();
    }

    @Override
    public void IFrg_SetDownloadPause(boolean flag) {
        mCallBack.IAo_SetDownloadPause(flag);
    }

    @Override
    public void IFrg_SetDownloadCancel(boolean flag) {
        // Clearing the downloading flag lets onResume start a new batch the next time the box
        // opens.
        mCallBack.IAo_SetDownloadCancel(flag);
        mCallBack.IAo_SetDownloadingFlag(false);
    }

    @Override
    public void IFrg_SetResumeDownload() {
        mCallBack.IAo_SetDownloadPause(false);
    }

    @Override
    public void IFrg_SetDownloadCancelDialogShowFlag(boolean flag) {
        mCallBack.IAo_SetDownloadCancelDialogShowFlag(flag);
    }

    @Override
    public void IFrg_InvokingBkgndKeepAliveNotificaion(boolean flag) {
        mCallBack.IAo_InvokingBkgndKeepAliveNotificaion(flag);
    }
}
