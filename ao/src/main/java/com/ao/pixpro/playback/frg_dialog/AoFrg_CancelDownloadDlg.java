/*
 * Shows a non-cancelable prompt over a running download and reports the user's choice to the
 * target fragment through the IFrg_AoFrg_CancelDownloadDlg callbacks. Building the dialog pauses
 * the download and raises the dialog-shown flag. Each way out then clears that flag and either
 * cancels the download (yes or the back key) or unpauses and resumes it (no). Every path calls
 * through mCallBack without a null check, so the target fragment must be set and must implement
 * the interface.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ao.pixpro.R;

@SuppressWarnings({"ConstantConditions", "StringBufferMayBeStringBuilder"})
public class AoFrg_CancelDownloadDlg extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = AoFrg_CancelDownloadDlg.class.getSimpleName();
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback." + AoFrg_CancelDownloadDlg.class.getSimpleName();

    private Dialog mAoAlertDialog = null;
    private IFrg_AoFrg_CancelDownloadDlg mCallBack = null;

    public interface IFrg_AoFrg_CancelDownloadDlg {
        void IFrg_CancelDownload_YesClick();

        void IFrg_CancelDownload_NoClick();

        void IFrg_SetDownloadPause(boolean bSet);

        void IFrg_SetDownloadCancel(boolean bSet);

        void IFrg_SetResumeDownload();

        void IFrg_SetDownloadCancelDialogShowFlag(boolean bSet);

        void IFrg_InvokingBkgndKeepAliveNotificaion(boolean bFlag);
    }

    // Binds mCallBack by casting the target fragment. A target that does not implement the
    // interface throws ClassCastException here. With no target, mCallBack stays null and the first
    // call in onCreateDialog throws NullPointerException.
    @Override
    public void onCreate(Bundle argu_0) {
        super.onCreate(argu_0);
        Fragment fragment = getTargetFragment();
        mCallBack = (IFrg_AoFrg_CancelDownloadDlg) fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle argu_0) {

        // The pause is set before the dialog is built, so the download is held while the user
        // decides. Only the no path lifts it again; the yes and back paths leave it paused and set
        // cancel.
        mCallBack.IFrg_SetDownloadPause(true);
        mCallBack.IFrg_SetDownloadCancelDialogShowFlag(true);

        String message = getResources().getString(R.string.STR_dialog_cancel_downloading);
        String str_yes = getResources().getString(R.string.STR_yes_caps);
        String str_no = getResources().getString(R.string.STR_no_caps);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);
        builder.setPositiveButton(str_yes, mCancelDownloadSayYes);
        builder.setNeutralButton(str_no, mCancelDownloadSayNo);
        mAoAlertDialog = builder.create();

        // With both cancel routes off, back presses and outside taps do not close the dialog by
        // themselves, so the buttons and the key listener below are the user's ways out.
        mAoAlertDialog.setCanceledOnTouchOutside(false);
        mAoAlertDialog.setCancelable(false);
        mAoAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mAoAlertDialog.show();
        // back key cancels the download
        mAoAlertDialog.setOnKeyListener(new Dialog.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.d(TAG, "onKey: event.getAction() = " + event.getAction());
                // isCanceled() filters out a back press the system has aborted. Only the up event
                // of one press runs this block.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    mCallBack.IFrg_SetDownloadCancel(true);
                    mCallBack.IFrg_CancelDownload_YesClick();
                    mCallBack.IFrg_SetDownloadCancelDialogShowFlag(false);

                    // cancel() closes the dialog even with setCancelable(false), because that flag
                    // only governs the dialog's own back and outside-touch handling. Returning
                    // true keeps the event from reaching that handling.
                    dialog.cancel();
                    Log.i(TAG, "AoFrg_CancelDownloadDlg KEYCODE_BACK");
                    return true;
                }
                return false;
            }
        });
        return mAoAlertDialog;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    // Repeats the yes and no callback sequences for views with ids R.id.yes and R.id.no, then
    // dismisses the fragment. The no branch here does not call IFrg_SetResumeDownload, and any
    // other id does nothing.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no:
                mCallBack.IFrg_SetDownloadPause(false);
                mCallBack.IFrg_CancelDownload_NoClick();
                mCallBack.IFrg_SetDownloadCancelDialogShowFlag(false);
                dismiss();
                break;
            case R.id.yes:
                mCallBack.IFrg_SetDownloadCancel(true);
                mCallBack.IFrg_CancelDownload_YesClick();
                mCallBack.IFrg_SetDownloadCancelDialogShowFlag(false);
                dismiss();
                break;
        }
    }

    // Positive button: sets cancel, clears the shown flag, then reports yes. AlertDialog closes
    // itself after a button listener returns, so no dismiss() is needed.
    private DialogInterface.OnClickListener mCancelDownloadSayYes = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.i(TAG, "cancel download !");
            mCallBack.IFrg_SetDownloadCancel(true);
            mCallBack.IFrg_SetDownloadCancelDialogShowFlag(false);

            mCallBack.IFrg_CancelDownload_YesClick();
        }
    };

    // Neutral button: lifts the pause set in onCreateDialog, clears the shown flag, asks for the
    // download to resume, then reports no.
    private DialogInterface.OnClickListener mCancelDownloadSayNo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.i(TAG, "keep downloading !");
            mCallBack.IFrg_SetDownloadPause(false);
            mCallBack.IFrg_SetDownloadCancelDialogShowFlag(false);
            mCallBack.IFrg_SetResumeDownload();

            mCallBack.IFrg_CancelDownload_NoClick();
        }
    };

    // Tints the view red on press and transparent on release. Returning false leaves the event to
    // the view's normal click handling.
    @Override
    public boolean onTouch(View v, MotionEvent mMotionEvent) {
        switch (mMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.RED);
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return false;
    }
}
