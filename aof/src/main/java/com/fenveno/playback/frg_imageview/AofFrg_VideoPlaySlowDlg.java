/*
 * Shows a non-cancelable alert saying a resolution is not supported, with one OK button and a
 * custom layout that holds a "don't ask again" checkbox. The target fragment, cast to
 * AofFrg_ImageViewer in onCreate, is told of OK through onOKClick. The checkbox choice is stored
 * as the boolean "video_play_slow_box_show" in the private "MyPrefs" preferences, both when OK is
 * pressed and again in onDestroyView.
 */
package com.fenveno.playback.frg_imageview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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

import com.arcsoft.aofmediaplus.R;

public class AofFrg_VideoPlaySlowDlg extends DialogFragment 
								implements 
								View.OnClickListener, 
								View.OnTouchListener {
	
	private static final String LOG_TAG = "[CommonApp]"+AofFrg_VideoPlaySlowDlg.class.getSimpleName();
	public static final String TAG_FRAGMENT_INDEX = "com.fenveno.playback." + LOG_TAG;
	
	private View mFrgView = null;
	
	private AofFrg_ImageViewer mCallBack;
	SharedPreferences mSharedpreference;
	/**
	 * Stays false unless the box is checked when OK is pressed, and onDestroyView writes whatever
	 * value it holds.
	 */
	boolean mDontAskAnymore=false;
	public static final int UI_SHOW_DELETE_DIALOG = 1;
	public static final int UI_SHOW_SPINNER = 2;
	public static final int UI_HIDE_DELETE_DIALOG = 3;
	public static final int UI_HIDE_SPINNER = 4;

	
	private Dialog mAofAlertDialog = null;
	public interface IFrg_AofFrg_VideoPlaySlowDlg {
		void onOKClick();
	}	
	 /*
	    * Positive button: stores the "don't ask again" choice and notifies the target fragment.
	    */
	    private DialogInterface.OnClickListener mSayYes =  new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	
	        	Log.i(LOG_TAG, "OK !");

	        	// The checkbox is looked up in the dialog's view tree when OK is clicked, and only
	        	// a checked box is stored here.
	        	CheckBox checkbox=(CheckBox)mAofAlertDialog.findViewById(R.id.alert_check);
				 if(checkbox.isChecked()){
				    mDontAskAnymore=checkbox.isChecked();
					SharedPreferences.Editor editor = mSharedpreference.edit();
				    editor.putBoolean("video_play_slow_box_show", mDontAskAnymore);
				    // commit() writes synchronously on the calling thread.
				    editor.commit();
				    Log.i(LOG_TAG, "mDontAskAnymore:"+mDontAskAnymore);
				 }
	        	mCallBack.onOKClick();

	        }
	    };
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // The target fragment must be an AofFrg_ImageViewer, or the cast throws
		 // ClassCastException; mSayYes calls onOKClick on it.
		 mCallBack = (AofFrg_ImageViewer) getTargetFragment();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        String strYes = this.getResources().getString(R.string.STR_ok_caps);
		mSharedpreference = getActivity().getSharedPreferences(
				"MyPrefs", Context.MODE_PRIVATE);
        
  		String prompt = "\u2027"+ this.getResources().getString(R.string.STR_dialog_not_support_resolution);
  		prompt += "\n";
        
  		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
  		builder.setMessage(prompt);

  		builder.setPositiveButton(strYes, mSayYes);
  		mAofAlertDialog = builder.create();
  		// The dialog and the fragment are both made non-cancelable, so back or an outside touch
  		// cannot dismiss it and only OK closes it.
  		mAofAlertDialog.setCanceledOnTouchOutside(false);
  		mAofAlertDialog.setCancelable(false);
  		setCancelable(false);
  		/*
  		* Inflate the layout to ascertain the layout component.
  		*/
  		LayoutInflater inflater = mAofAlertDialog.getLayoutInflater();
  		// The inflated layout supplies the alert_check checkbox that mSayYes reads.
  		View layout = inflater.inflate(R.layout.playback_alert_dialog, null);
  		((AlertDialog) mAofAlertDialog).setView(layout);
  		mAofAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		mAofAlertDialog.show();
  		return mAofAlertDialog;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(LOG_TAG, "onAttach");
	}
	
		
	@Override
	public void onDestroyView() {
		Log.d(LOG_TAG, "onDestroyView");
		// mSharedpreference is set in onCreateDialog, which runs before this method, so the value
		// is written on every teardown.
		SharedPreferences.Editor editor = mSharedpreference.edit();
	    editor.putBoolean("video_play_slow_box_show", mDontAskAnymore);
	    editor.commit();
		ReleaseFragment();
		super.onDestroyView();

	}
	
	

	public void deleteInstance() {
		mFrgView = null;
	}
	public void ReleaseFragment() {
		deleteInstance();
	}
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
