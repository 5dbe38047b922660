/*
 * Asks the user to confirm a delete in a non-cancelable two-button dialog and reports the answer
 * to the target fragment through IFrg_AoFrg_DeleteDlg. The button listeners report yes or no and
 * set mIsClick. onDismiss reads that flag so that a dismissal not caused by a button is also
 * reported as no, exactly once.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ao.pixpro.R;

public class AoFrg_DeleteDlg extends DialogFragment {
    private static final String TAG = AoFrg_DeleteDlg.class.getSimpleName();
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback." + AoFrg_DeleteDlg.class.getSimpleName();

    private Dialog mAoAlertDialog = null;
    private IFrg_AoFrg_DeleteDlg mCallBack;

    /**
     * Set by either button and never cleared afterwards, so once a button is pressed, onDismiss
     * reports nothing for the rest of this instance.
     */
    boolean mIsClick = false;
    private RelativeLayout mLayout_delete_dlg;

    public interface IFrg_AoFrg_DeleteDlg {
        void IFrg_Delete_YesClick();

        void IFrg_Delete_NoClick();

        void IFrg_InvokingBkgndKeepAliveNotificaion(boolean bFlag);
    }

    /**
     * Casts the target fragment to the callback interface. A target that does not implement it
     * throws ClassCastException here.
     */
    @Override
    public void onCreate(Bundle argu_0) {
        super.onCreate(argu_0);

        Fragment fragment = getTargetFragment();
        mCallBack = (IFrg_AoFrg_DeleteDlg) fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle argu_0) {

        String message = getResources().getString(R.string.STR_dialog_delete);
        String str_yes = getResources().getString(R.string.STR_delete_caps);
        String str_no = getResources().getString(R.string.STR_cancel_caps);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);
        builder.setPositiveButton(str_yes, mDeleteFileSayYes);
        builder.setNeutralButton(str_no, mDeleteFileSayNo);
        mAoAlertDialog = builder.create();

        mAoAlertDialog.setCanceledOnTouchOutside(false);
        mAoAlertDialog.setCancelable(false);
        mAoAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAoAlertDialog.show();

        return mAoAlertDialog;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    // a dismissal without a button press counts as "no"
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Trace: tapping Cancel reports no and sets mIsClick before AlertDialog dismisses itself,
        // so this branch is skipped and no is reported once. Removing the dialog without a tap
        // arrives here with mIsClick false and reports no. The null check covers a dialog with no
        // target fragment.
        if (!mIsClick){
            if(mCallBack != null){
                mCallBack.IFrg_Delete_NoClick();
            }
            mIsClick = false;
        }
        super.onDismiss(dialog);
    }

    private DialogInterface.OnClickListener mDeleteFileSayYes = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.i(TAG, "delete !");
            // Yes is reported first and the flag is set after. Both happen before the dialog's own
            // dismissal, so onDismiss sees true.
            mCallBack.IFrg_Delete_YesClick();
            mIsClick = true;
        }
    };

    private DialogInterface.OnClickListener mDeleteFileSayNo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.i(TAG, "cancel delete !");
            mCallBack.IFrg_Delete_NoClick();
            mIsClick = true;
        }
    };
}
