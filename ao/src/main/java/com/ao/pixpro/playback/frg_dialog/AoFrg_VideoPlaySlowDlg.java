/*
 * Shows a non-cancelable notice with an OK button and a custom layout holding a checkbox. It
 * stores the checkbox result in the private "MyPrefs" preferences, then calls onOKClick on the
 * target fragment, which must be an AoFrg_SingleViewer. The preference is written when OK is
 * pressed with the box checked, and again, without condition, in onDestroyView from
 * mDontAskAnymore. onCreateDialog must run before onDestroyView, because mSharedpreference is
 * assigned there.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_imageview.AoFrg_SingleViewer;

@SuppressWarnings("StringBufferMayBeStringBuilder")
public class AoFrg_VideoPlaySlowDlg extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = AoFrg_VideoPlaySlowDlg.class.getSimpleName();
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback." + AoFrg_VideoPlaySlowDlg.class.getSimpleName();

    private View mFrgView = null;
    /**
     * Starts false and becomes true only when OK is pressed with the box checked. onDestroyView
     * persists whatever value it then holds.
     */
    boolean mDontAskAnymore = false;
    private Dialog mAofAlertDialog = null;
    SharedPreferences mSharedpreference;
    private AoFrg_SingleViewer mCallBack;

    public static final int UI_SHOW_DELETE_DIALOG = 1;
    public static final int UI_SHOW_SPINNER = 2;
    public static final int UI_HIDE_DELETE_DIALOG = 3;
    public static final int UI_HIDE_SPINNER = 4;

    public interface IFrg_AoFrg_VideoPlaySlowDlg{
        void onOKClick();
    }

    @Override
    public void onCreate(Bundle argu_0) {
        super.onCreate(argu_0);

        Fragment fragment = getTargetFragment();
        mCallBack = (AoFrg_SingleViewer) fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle argu_0) {

        mSharedpreference = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
        String str_ok = getResources().getString(R.string.STR_ok_caps);
        String message = getResources().getString(R.string.STR_dialog_not_support_resolution) + "\n";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);
        builder.setPositiveButton(str_ok, mSayYes);
        mAofAlertDialog = builder.create();

        mAofAlertDialog.setCanceledOnTouchOutside(false);
        mAofAlertDialog.setCancelable(false);

        // The inflated layout becomes the dialog's content view. It must contain a CheckBox with
        // id R.id.alert_check, because the OK listener looks it up and dereferences it.
        LayoutInflater inflater = mAofAlertDialog.getLayoutInflater();
        View alert = inflater.inflate(R.layout.playback_alert_dialog, null);
        ((AlertDialog) mAofAlertDialog).setView(alert);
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

        // Trace: OK with the box unchecked leaves mDontAskAnymore false, so false is stored here.
        // OK with the box checked stores true in the listener and again here. commit() writes
        // synchronously.
        SharedPreferences.Editor editor = mSharedpreference.edit();
        editor.putBoolean("video_play_slow_box_show", mDontAskAnymore);
        editor.commit();

        ReleaseFragment();
        super.onDestroyView();
    }

    private DialogInterface.OnClickListener mSayYes = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.i(TAG, "OK !");
            CheckBox checkBox = (CheckBox) mAofAlertDialog.findViewById(R.id.alert_check);
            // Only a checked box is written right away; an unchecked box is left for onDestroyView
            // to store as false.
            if (checkBox.isChecked()) {
                mDontAskAnymore = checkBox.isChecked();
                SharedPreferences.Editor editor = mSharedpreference.edit();
                editor.putBoolean("video_play_slow_box_show", mDontAskAnymore);
                editor.commit();
                Log.i(TAG, "mDontAskAnymore:" + mDontAskAnymore);
            }
            // Runs whether or not the box was checked. AlertDialog closes itself after this
            // listener returns.
            mCallBack.onOKClick();
        }
    };

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent mMotionEvent) {
        return false;
    }

    public void deleteInstance() {
        mFrgView = null;
    }

    public void ReleaseFragment() {
        deleteInstance();
    }
}
