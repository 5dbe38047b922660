/*
 * A confirmation dialog that controls a running download through callbacks on its target fragment.
 * It pauses the download as soon as the dialog is built. "Yes" sets the cancel flag, lifts the
 * pause and reports the choice. "No" only lifts the pause and reports it. The dialog cannot be
 * dismissed in any other way, so the pause always ends through one of the two buttons.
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
 * Asks whether to stop the downloads; the download pauses while it asks. The target fragment must
 * implement IFrg_AofFrg_CancelDownloadDlg.
 */
public class AofFrg_CancelDownloadDlg extends DialogFragment {

	private static final String LOG_TAG = "[CommonApp]"+AofFrg_CancelDownloadDlg.class.getSimpleName();

	private Dialog mAofAlertDialog = null;
	private IFrg_AofFrg_CancelDownloadDlg mCallBack = null;

	public interface IFrg_AofFrg_CancelDownloadDlg {
		void IFrg_CancelDownload_YesClick();
		void IFrg_CancelDownload_NoClick();
		void IFrg_SetDownloadPause(boolean flag);
		void IFrg_SetDownloadCancel(boolean flag);
		void IFrg_InvokingBkgndKeepAliveNotificaion(boolean flag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment fragment = getTargetFragment();
		// setTargetFragment must be called before showing. A target that does not implement the
		// interface throws ClassCastException here, and a missing target leaves mCallBack null, so
		// onCreateDialog throws.
		mCallBack = (IFrg_AofFrg_CancelDownloadDlg) fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// onCreateDialog runs again if the fragment is recreated, which sends the pause request a
		// second time.
		mCallBack.IFrg_SetDownloadPause(true);

		String message = getResources().getString(R.string.STR_dialog_cancel_downloading);
		String str_yes = getResources().getString(R.string.STR_yes_caps);
		String str_no = getResources().getString(R.string.STR_no_caps);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage(message);
		builder.setPositiveButton(str_yes, mCancelDownloadSayYes);
		builder.setNeutralButton(str_no, mCancelDownloadSayNo);
		mAofAlertDialog = builder.create();
		// These calls, together with setCancelable on the fragment, block the back key and outside
		// touches.
		mAofAlertDialog.setCanceledOnTouchOutside(false);
		mAofAlertDialog.setCancelable(false);
		setCancelable(false);
		mAofAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return mAofAlertDialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(LOG_TAG, "onAttach");
	}

	private DialogInterface.OnClickListener mCancelDownloadSayYes = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i(LOG_TAG, "cancel download !");
			// The cancel flag is set before the pause is lifted, so it is already in place when
			// the download resumes.
			mCallBack.IFrg_SetDownloadCancel(true);
			mCallBack.IFrg_SetDownloadPause(false);
			mCallBack.IFrg_CancelDownload_YesClick();
		}
	};

	private DialogInterface.OnClickListener mCancelDownloadSayNo = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i(LOG_TAG, "keep downloading !");
			// The cancel flag is left untouched, so the download simply resumes.
			mCallBack.IFrg_SetDownloadPause(false);
			mCallBack.IFrg_CancelDownload_NoClick();
		}
	};
}
