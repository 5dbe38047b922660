/*
 * Shows a confirmation dialog that the back key and outside touches cannot close, and reports the
 * choice to the fragment found through getTargetFragment in onCreate. Delete calls
 * IFrg_Delete_YesClick and Cancel calls IFrg_Delete_NoClick. The mIsClick flag keeps a later
 * dismissal from reporting a second answer.
 */
package com.fenveno.playback.frg_imageview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.arcsoft.aofmediaplus.R;

/**
 * Asks whether to delete; the target fragment must implement IFrg_AofFrg_DeleteDlg.
 */
public class AofFrg_DeleteDlg extends DialogFragment {

	private static final String LOG_TAG = "[CommonApp]"+AofFrg_DeleteDlg.class.getSimpleName();

	private Dialog mAofAlertDialog = null;
	private IFrg_AofFrg_DeleteDlg mCallBack;
	/**
	 * Set by either button before its callback runs. AlertDialog dismisses itself after a button
	 * press, so onDismiss then sees true and does not call IFrg_Delete_NoClick a second time.
	 */
	boolean mIsClick = false;

	public interface IFrg_AofFrg_DeleteDlg {
		void IFrg_Delete_YesClick();
		void IFrg_Delete_NoClick();
		void IFrg_InvokingBkgndKeepAliveNotificaion(boolean set);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment fragment = getTargetFragment();
		// The cast throws ClassCastException if the target fragment does not implement the
		// interface. With no target fragment, mCallBack stays null, and onDismiss checks for that.
		mCallBack = (IFrg_AofFrg_DeleteDlg) fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getResources().getString(R.string.STR_dialog_delete);
		String str_yes = getResources().getString(R.string.STR_delete_caps);
		String str_no = getResources().getString(R.string.STR_cancel_caps);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage(message);
		builder.setPositiveButton(str_yes, mDeleteFileSayYes);
		builder.setNeutralButton(str_no, mDeleteFileSayNo);
		mAofAlertDialog = builder.create();
		// Because neither outside touches nor the back key close the dialog, the answer normally
		// comes from one of the two buttons.
		mAofAlertDialog.setCanceledOnTouchOutside(false);
		mAofAlertDialog.setCancelable(false);
		mAofAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return mAofAlertDialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(LOG_TAG, "onAttach");
	}

	// a dismissal without a button press counts as "no"
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!mIsClick && mCallBack != null) {
			mCallBack.IFrg_Delete_NoClick();
		}
		super.onDismiss(dialog);
	}

	private DialogInterface.OnClickListener mDeleteFileSayYes = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i(LOG_TAG, "delete !");
			mIsClick = true;
			mCallBack.IFrg_Delete_YesClick();
		}
	};

	private DialogInterface.OnClickListener mDeleteFileSayNo = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i(LOG_TAG, "cancel delete !");
			mIsClick = true;
			mCallBack.IFrg_Delete_NoClick();
		}
	};
}
