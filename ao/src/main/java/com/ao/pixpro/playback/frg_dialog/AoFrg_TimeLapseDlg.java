/*
 * Shows a non-cancelable dialog whose single OK button only dismisses it; nothing is reported to
 * another fragment. On view teardown, ReleaseFragment goes through deleteInstance to null mFrgView
 * before the superclass destroys the view.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.ao.pixpro.R;

@SuppressWarnings("StringBufferMayBeStringBuilder")
public class AoFrg_TimeLapseDlg extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = AoFrg_TimeLapseDlg.class.getSimpleName();
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback." + AoFrg_TimeLapseDlg.class.getSimpleName();

    private View mFrgView = null;
    private Dialog mAofAlertDialog = null;

    @Override
    public void onCreate(Bundle argu_0) {
        super.onCreate(argu_0);
    }

    @Override
    public Dialog onCreateDialog(Bundle argu_0) {

        String str_ok = getResources().getString(R.string.STR_ok_caps);
        String message = "" + "\n";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);
        builder.setPositiveButton(str_ok, mSayYes);
        mAofAlertDialog = builder.create();

        // Back presses and outside taps are blocked, so the dialog closes only through the OK
        // button or through code that dismisses the fragment.
        mAofAlertDialog.setCanceledOnTouchOutside(false);
        mAofAlertDialog.setCancelable(false);
        mAofAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mAofAlertDialog.show();

        return mAofAlertDialog;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        ReleaseFragment();
        super.onDestroyView();
    }

    private DialogInterface.OnClickListener mSayYes = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.i(TAG, "OK !");
            // Dismisses through the fragment rather than the dialog, which also removes this
            // DialogFragment from its fragment manager.
            dismiss();
        }
    };

    @Override
    public void onClick(View view) {
    }

    /**
     * Returning false passes touch events on to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent mMotionEvent) {
        return false;
    }

    public void deleteInstance() {
        mFrgView = null;
    }

    /**
     * Only delegates to deleteInstance, which clears mFrgView.
     */
    public void ReleaseFragment() {
        deleteInstance();
    }
}
