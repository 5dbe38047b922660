/*
 * Sends one or several media files to the system share chooser, optionally after a confirmation
 * dialog whose answer can be remembered in the default SharedPreferences. Each path is first run
 * through MediaScannerConnection, whose callback supplies a Uri, and the SEND_MULTIPLE intent is
 * built inside that callback. Right after the chooser is started, a Runnable on a static Handler
 * marks the app as closing and finishes the Activity. The context is cast to Activity both to
 * start the chooser and to finish, so it must be one.
 */
package com.fenveno.playbackview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.mediamgr.AofMediaInfo;
import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;

public class ShareMedia 
{
	private Context mContext = null;
	private String mFilePath;
	private ArrayList<AofMediaInfo> mAofMediaInfo;
	/**
	 * Chooses what the dialog's positive answer shares: mFilePath when true, mAofMediaInfo when
	 * false.
	 */
	private boolean mIsSingle = false;
	private boolean mIsVideo = true;
	private boolean mAnyVideo = false;
	private ArrayList<Uri> mMultiList;
	/**
	 * Count of scanner callbacks received for the current multi-file batch.
	 */
	private int mNoFiles;
	public CheckBox mCheck;
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEdit;
	private View mCheckBox;
	public AlertDialog mShareAlert;
	/**
	 * Created without a Looper argument when the class is initialised, so it posts to the looper
	 * of that thread.
	 */
	private static final Handler mMsgHandler = new Handler();
	
	/**
	 * Runs after the chooser has been started. It flags the app as closing and finishes the
	 * Activity.
	 */
	private final Runnable mRunnable = new Runnable() {
        @Override
        public void run () {
            if (mContext!= null) {
            	Aof_BaseActivity.mIsClosingApp = true;
                ((Activity)mContext).finish();
            }
        }
    };
    
	public ShareMedia(Context context) 
	{
		mContext = context;
	}

	public void shareMedia(String filePath)
	{
		shareImage(filePath);
	}
	
	public void shareSingleMedia(String filePath, boolean bShowAlert)
	{
		// The path is stored before any dialog appears, because the dialog's button handler reads
		// it later.
		mFilePath = filePath;
		mIsSingle = true;
		if (bShowAlert) {
			if (mContext != null) {
				displayLocalAlert();
			} 
		} else {
			shareImage(mFilePath);
		}
	}
	
	public void shareMultipleMedia(ArrayList<AofMediaInfo> aofMediaInfo, boolean bShowAlert)
	{
		mAofMediaInfo = aofMediaInfo;
		mIsSingle = false;
		if (bShowAlert) {
			if (mContext != null) {
				displayLocalAlert();
			}
		} else {
			shareMultiple(mAofMediaInfo);
		}
	}
	
	/**
	 * Can only check the box, never clear it. It needs displayLocalAlert to have created mCheck
	 * first.
	 */
	public void selectCheckBox(boolean selectOK) {
		if(selectOK)
			mCheck.setChecked(selectOK);
	}

	private void displayLocalAlert()
	{
		mCheckBox = View.inflate(mContext, R.layout.alert_dialog, null);
		mCheck = (CheckBox) mCheckBox.findViewById(R.id.alert_check);

		mShared = PreferenceManager.getDefaultSharedPreferences(mContext);
		mEdit = mShared.edit();

		// The dialog is shown only while "shareState" is false. Its value is stored from the
		// checkbox when a dialog button is pressed.
		if(mShared.getBoolean("shareState", false) == false) {
			mShareAlert = new AlertDialog.Builder(
					mContext,
					AlertDialog.THEME_HOLO_DARK).create();
			
			mShareAlert.setView(mCheckBox);
			DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Any button other than OK counts as a refusal. The checkbox decides whether
					// this answer is replayed next time without a dialog.
					boolean share = which == AlertDialog.BUTTON_POSITIVE;
					mEdit.putBoolean("shareState", mCheck.isChecked());
					mEdit.putBoolean("shareSelect", share);
					mEdit.commit();
					if(share && mIsSingle)
						shareImage(mFilePath);
					else if(share)
						shareMultiple(mAofMediaInfo);
				}
			};
			mShareAlert.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(android.R.string.ok), answer);
			mShareAlert.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel), answer);
			mShareAlert.show();

			// The buttons exist once the dialog is shown. The null check skips the listeners if
			// either lookup still returns null.
			Button neg = mShareAlert.getButton(AlertDialog.BUTTON_NEGATIVE);
			Button pos = mShareAlert.getButton(AlertDialog.BUTTON_POSITIVE);

			// Turns a button red while it is pressed. Returning false lets the normal click still
			// reach the dialog listener.
			View.OnTouchListener listener = new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			            v.setBackgroundColor(Color.RED);
			            break;
			        case MotionEvent.ACTION_UP:
			        	v.setBackgroundColor(Color.TRANSPARENT);
			            break;
			    }
					return false;
				}   
			};
            if(neg != null && pos != null) {
                neg.setOnTouchListener(listener);
                pos.setOnTouchListener(listener);
            }
		}
		else {

			// The dialog is suppressed here, so the stored answer decides: a remembered OK shares
			// at once, and a remembered Cancel does nothing.
			if(mShared.getBoolean("shareSelect", false) == true) {
				if(mIsSingle)
					shareImage(mFilePath);
				else
					shareMultiple(mAofMediaInfo);
			}
		}
	}

	private void shareImage(final String filePath)
	{
		// The scanner reports the Uri asynchronously, so the intent is built only in the callback.
		MediaScannerConnection.scanFile(mContext, new String[] { filePath }, null, 
				new MediaScannerConnection.OnScanCompletedListener() {

			@Override
			public void onScanCompleted(String path, Uri uri) {

				ArrayList<Uri> list = new ArrayList<Uri>();
				Log.d("TAG","Uri:" +uri);
				list.add(uri);
				Log.d("TAG","list:"+list);
				Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
				if(filePath.contains(".MP4")||filePath.contains(".mp4")||filePath.contains(".MOV"))
					share.setType("video/*");
				else
					share.setType("image/*");
				Log.d("TAG", "shareImage");
				share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
				((Activity)mContext).startActivityForResult(Intent.createChooser(share,"Share via.."), 106);

				// Posted with no delay, so the Activity is finished right after the chooser
				// request.
				mMsgHandler.postDelayed(mRunnable, 0);	
			}
		});
	}



	/**
	 * The video type is used only when every path looks like video, and any type when photos and
	 * videos are mixed. mIsVideo is never set back to true, so one image batch makes every later
	 * batch image-typed.
	 */
	private void shareMultiple(ArrayList<AofMediaInfo> aofMediaInfo)
	{	
		final int arr_size = aofMediaInfo.size();
		String[] mediaPath = new String[arr_size];

		mAnyVideo = false;
		for(int i = 0; i < aofMediaInfo.size(); i++) {
			mediaPath[i] = aofMediaInfo.get(i).getFilePath();

			if(!(mediaPath[i].contains(".MP4")||mediaPath[i].contains(".mp4")||mediaPath[i].contains(".MOV")||mediaPath[i].contains(".mov")))
				mIsVideo = false;
			else
				mAnyVideo = true;
		}

		// The counter and the list are reset before scanning, because the scan callbacks fill
		// them.
		mNoFiles = 0;
		mMultiList = new ArrayList<Uri>();
		scanFile(mediaPath);
	}

	private void scanFile(final String[] filePath)
	{
		// Each scanned path triggers one callback, and the Uri is appended in callback order. The
		// intent is sent only when the count reaches the number of paths, so three paths give one
		// chooser, after the third callback.
		MediaScannerConnection.scanFile(mContext,
				filePath, null,
				new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri)
			{
				Log.d("TAG","URI: "+uri);
				mNoFiles++;
				mMultiList.add(uri);
				if(mNoFiles == filePath.length)
				{
					Log.d("TAG", "List:"+mMultiList);
					Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
					if(mIsVideo)
					{
						share.setType("video/*");
					} else if(mAnyVideo) {
						share.setType("*/*");
					} else {
						share.setType("image/*");
					}
					Log.d("TAG", "scanFile");
					share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mMultiList);
					((Activity)mContext).startActivityForResult(Intent.createChooser(share,"Share via.."), 106);

					mMsgHandler.postDelayed(mRunnable, 0);
				}
			}
		});
	}
	
}
