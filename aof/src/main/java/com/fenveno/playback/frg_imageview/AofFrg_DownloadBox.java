/*
 * Shows a download-progress dialog whose hosting activity must implement iAof_Playback; onAttach
 * casts the activity to that interface. The activity supplies the counters and starts, pauses or
 * cancels the download. Public SendMessage* methods store values in fields and post a message to a
 * handler created in onResume, and that handler applies them on the main thread through
 * CheckStateAndUpdateUI, UpdateUI and UpdateThumb. UI_Setting picks which widgets are visible for
 * the downloading or finished layout, and UpdateUI fills in their texts. Messages sent before
 * onResume or after onDestroyView are dropped because the handler is null then.
 */
package com.fenveno.playback.frg_imageview;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenveno.playback.AofExifParser;
import com.arcsoft.aofmediaplus.R;

import java.util.Locale;

public class AofFrg_DownloadBox extends DialogFragment 
								implements 
								View.OnClickListener,
								View.OnTouchListener,
								AofFrg_CancelDownloadDlg.IFrg_AofFrg_CancelDownloadDlg{
	
	private static final String LOG_TAG = "[CommonApp]"+AofFrg_DownloadBox.class.getSimpleName();
	public static final String TAG_FRAGMENT_INDEX = "com.fenveno.playback." + LOG_TAG;
	
	//Fragment layout 
	private View mFrgView = null;
	private ImageView mOKButton;
	private ImageView mCancelButton;
	private TextView mFinish;
	private TextView mSuccess;
	private TextView mFail;
	private TextView mPrompt_Segmentation;
	private ImageView mThmImageView = null;
	private ProgressBar mProgressBar;
	
	/**
	 * Set in initializeResources; UpdateThumb multiplies 200 by it to get the longest thumbnail
	 * side in pixels, for example 400 px at density 2.0.
	 */
	private float mScreenDensity;

	/**
	 * These counters are copied from the activity by GetCount or passed in through
	 * SendMessageUpdateUI, and UpdateUI reads them on the main thread.
	 */
	private int mRawDownloadCount_Success = 0;
	private int mRawDownloadCount_Fail = 0;
	private int mTotalDownloadCount = 0;
	private int mDownloadCount = 0;
	private int mFinishDownloadCount = 0;
	
	private Bitmap mBitmap;
	/**
	 * Written by SendMessageUpdateProgressBar and reset to 0 each time onCreateView runs.
	 */
	private int mProgress;
	/**
	 * Last thumbnail path. It outlives the view so that onResume can post it again; only
	 * clearThmFile resets it.
	 */
	private String mThmFile;
	private Handler mHandler;
	/**
	 * Copied from the activity in onResume. While it is true, the previous mUIState is kept
	 * instead of being reset to STATE_INITIAL.
	 */
	private boolean mAppRestart;
	private boolean mIsDownloading;
	
	/**
	 * STATE_INITIAL and STATE_DOWNLOADING produce the same layout and texts in UI_Setting and
	 * UpdateUI.
	 */
	public static final int STATE_INITIAL = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_FINISH = 3;
	
	/**
	 * The hosting activity must implement this interface, or the cast in onAttach throws
	 * ClassCastException.
	 */
	public interface iAof_Playback {
		void IAof_SwitchFragment(long Frg_Identifier);
		void IAof_GoBackPreviousFragment();
	    int IAof_GetDownloadCountSuccess();
	    int IAof_GetDownloadCountFail();
	    int IAof_GetDownloadCountFinish();
	    int IAof_GetDownloadCountTotal();
	    int IAof_GetTotalDownloadCount();
	    void IAof_onCancelDownload_YesClick();
	    void IAof_onCancelDownload_NoClick();
	    void IAof_SetAppRestartFlag(boolean flag);
	    boolean IAof_GetAppRestartFlag();
	    boolean IAof_GetDownloadingFlag();
	    void IAof_InvokingBkgndKeepAliveNotificaion(boolean flag);
	    void IAof_SendStartDownloadMessage();
	    void IAof_SetDownloadPause(boolean flag);
	    void IAof_SetDownloadCancel(boolean flag);
	    void IAof_SetDownloadingFlag(boolean flag);
	} 
	private iAof_Playback mCallBack;
	
	/**
	 * Message what-codes dispatched by the handler built in CreateInternalHandler.
	 */
	public final static int UPDATE_FRAGMENT_UI = 1;
	public final static int UPDATE_FRAGMENT_THUMBNAIL = 2;
	public final static int UPDATE_FRAGMENT_PROGRESSBAR = 3;
	
	public AofFrg_DownloadBox() {
		mHandler = null;
		mBitmap = null;
		mProgress = 0;
		mThmFile = null;
		mAppRestart = false;
		mIsDownloading = false;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mFrgView = inflater.inflate(R.layout.playback_downloading, container, false);       
	    // mCallBack is already set here because onAttach runs before onCreateView.
	    GetCount();
		initializeResources();
		Log.d("WWWW", "1 mUIState = " + mUIState);
		mProgress = 0;
		return mFrgView;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallBack = (iAof_Playback) activity;
		Log.d(LOG_TAG, "onAttach");
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate");
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(LOG_TAG, "onActivityCreated");
	} 
	
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d(LOG_TAG, "onStart");
	}
	
	
	@Override
	public void onResume(){		
		super.onResume();
		Log.d(LOG_TAG, "onResume");
	    // Counts are fetched again because the download may have moved on while this fragment was
	    // not resumed.
	    GetCount();
        // The handler exists only from this point, so SendMessage* calls made before the first
        // onResume are ignored.
        CreateInternalHandler();
        
        mAppRestart = mCallBack.IAof_GetAppRestartFlag();
        if (!mAppRestart)
        	mUIState = STATE_INITIAL;
        // UpdateUI fills in the texts and UI_Setting then sets visibility and records mUIState, so
        // both see the same state.
        UpdateUI(mUIState);
        Log.d("WWWW", "4 mUIState = " + mUIState);
        UI_Setting(mUIState);
        
        // Passes true to the activity's IAof_InvokingBkgndKeepAliveNotificaion on every resume.
        mCallBack.IAof_InvokingBkgndKeepAliveNotificaion(true);

        // The posted UPDATE_FRAGMENT_UI runs after onResume returns and picks the downloading or
        // finished layout from the refreshed counts.
        SendMessageUpdateUI();
        Log.i(LOG_TAG, "mThmFile:"+mThmFile);
        // Posts the last thumbnail path again so a recreated view shows it again.
        if(mThmFile != null)
        	SendMessageUpdateThumbnail(mThmFile);

        mIsDownloading = mCallBack.IAof_GetDownloadingFlag();
        Log.i(LOG_TAG, "onResume() mAppRestart:"+mAppRestart);
        
        // Start is skipped only when both flags are true. For example, restart true with
        // downloading false still sends the start message.
        if (mAppRestart&&mIsDownloading) {
        	// Restarted while a download is still running: keep it going
        	Log.i(LOG_TAG, "Not restart nor downloading, no need send download cmd");
        }else {
        	Log.i(LOG_TAG,"send start download message");
			mCallBack.IAof_SendStartDownloadMessage();
        }
			
        // The restart flag is used once. It is cleared both in the activity and here, so the next
        // onResume starts again from STATE_INITIAL.
        if (mAppRestart) {
        	Log.i(LOG_TAG,"IAof_SetAppRestartFlag to false");
        	mCallBack.IAof_SetAppRestartFlag(false);
        	mAppRestart = false;
        }
            
	}

	
	@Override
	public void onPause(){
		super.onPause();
		Log.d(LOG_TAG, "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.d(LOG_TAG, "onStop");
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(LOG_TAG, "onDestroyView");
		// Drops the handler and its queued messages so that no pending update touches the views
		// being destroyed.
		deleteInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(LOG_TAG, "onDestroy");
		
		// From here on, the IFrg_* forwarders and GetCount have no callback until onAttach sets it
		// again.
		mCallBack = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d(LOG_TAG, "onDetach");
	}

	
	@Override
	public void onClick(View v) {
		// Cancel opens a confirmation dialog; OK, which is shown only on the finished layout, asks
		// the activity to go back.
		switch (v.getId()) {
		case R.id.Cancelbutton:
			Log.i(LOG_TAG,"Cancelbutton press");
			ShowCancelDialog();
			break;
		case R.id.OKbutton:
			Log.i(LOG_TAG,"OKbutton press");
			mCallBack.IAof_GoBackPreviousFragment();
			break;
		}
		
	}
	
	private void initializeResources(){
		if (mFrgView==null)
			return;
		Log.i(LOG_TAG,"initializeResources");
		
		mOKButton = (ImageView)mFrgView.findViewById(R.id.OKbutton);
		mOKButton.setOnClickListener(this);	
		
		mCancelButton = (ImageView)mFrgView.findViewById(R.id.Cancelbutton);
		mCancelButton.setOnClickListener(this);
		
		mThmImageView = (ImageView)mFrgView.findViewById(R.id.thumbnail_Image);
		mProgressBar = (ProgressBar)mFrgView.findViewById(R.id.progressBar1);
		DisplayMetrics dm =getResources().getDisplayMetrics();
		mScreenDensity = dm.density;
		
		mPrompt_Segmentation = (TextView)mFrgView.findViewById(R.id.text_prompt_segmentation);
		mFinish = (TextView)mFrgView.findViewById(R.id.text_prompt_download_finish);
		mSuccess = (TextView)mFrgView.findViewById(R.id.text_prompt_download_success);
		mFail = (TextView)mFrgView.findViewById(R.id.text_prompt_download_fail);
	}
	
	private void UI_Setting(int UIState) {
		
		// Every widget is hidden first, so each state lists only the widgets it shows.
		mOKButton.setVisibility(View.INVISIBLE);
		mCancelButton.setVisibility(View.INVISIBLE);
		mThmImageView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		mPrompt_Segmentation.setVisibility(View.INVISIBLE);
		mFinish.setVisibility(View.INVISIBLE);
		mSuccess.setVisibility(View.INVISIBLE);
		mFail.setVisibility(View.INVISIBLE); 
		
		switch (UIState) {
		case STATE_INITIAL:
		case STATE_DOWNLOADING:
			mCancelButton.setVisibility(View.VISIBLE);
			mThmImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mPrompt_Segmentation.setVisibility(View.VISIBLE);
			break;
		case STATE_FINISH:
			mOKButton.setVisibility(View.VISIBLE);
			mFinish.setVisibility(View.VISIBLE);
			mSuccess.setVisibility(View.VISIBLE);
			mFail.setVisibility(View.VISIBLE); 
			mThmImageView.setVisibility(View.INVISIBLE);
		default:
			break;
		}
		
		// UpdateThumb reads this value so that it never shows the thumbnail on the finished
		// layout.
		mUIState = UIState;
		Log.d("WWWW", "2 mUIState = " + mUIState);
	}
	
	
	/**
	 * Finished means total > 0 and finished == total. For example, 10 of 10 gives STATE_FINISH and
	 * 3 of 10 gives STATE_DOWNLOADING; with total 0 nothing changes.
	 */
	private void CheckStateAndUpdateUI() {			
	
		// Switch between the downloading and the finished layout
			
		if ((mTotalDownloadCount>0)&&(mFinishDownloadCount == mTotalDownloadCount)) {
			// Every file has been handled
			UI_Setting(STATE_FINISH);
			Log.d("WWWW", "5 mUIState = " + mUIState);
			UpdateUI(STATE_FINISH);
		}else if(mTotalDownloadCount>0) {
			// Not finish yet
			UI_Setting(STATE_DOWNLOADING);
			Log.d("WWWW", "6 mUIState = " + mUIState);
			UpdateUI(STATE_DOWNLOADING);
		}
	}
	
	private int mUIState = STATE_INITIAL;
	/**
	 * Only sets texts and progress; visibility is left to UI_Setting. Does nothing once the view
	 * has been released.
	 */
	public void UpdateUI(int UIState) {		
		if (mFrgView==null)
			return;
		
        switch (UIState) {
		case STATE_INITIAL:
		// The fraction names the file now in progress. With 3 finished of 10 it substitutes "4"
		// and "10", and Locale.ENGLISH keeps the digits ASCII on any device locale.
		case STATE_DOWNLOADING:
			// 1 / 10 , Number += 1
	      	mPrompt_Segmentation.setText(String.format(getString(R.string.STR_download_fraction),
	      			String.format(Locale.ENGLISH,"%d", mFinishDownloadCount+1),
	      			String.format(Locale.ENGLISH,"%d", mTotalDownloadCount)));
	      	mProgressBar.setProgress(mProgress);
			break;
		case STATE_FINISH:
			
			mSuccess.setText(String.format(getString(R.string.STR_download_successful),
	      			String.format(Locale.ENGLISH,"%d", mRawDownloadCount_Success)));
			mFail.setText(String.format(getString(R.string.STR_download_failed),
	      			String.format(Locale.ENGLISH,"%d", mRawDownloadCount_Fail)));
			break;
		default:
			break;
		}

	}
		
	private void CreateInternalHandler(){
		
		// Creates at most one handler, which is reused across resumes until deleteInstance clears
		// it.
		if (mHandler != null)
			return;
		
		// The no-argument Handler binds to the looper of the thread that creates it. onResume runs
		// on the main thread, so handleMessage works on the views there.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case UPDATE_FRAGMENT_UI:
						CheckStateAndUpdateUI();
						break;
					case UPDATE_FRAGMENT_THUMBNAIL:
						Log.i(LOG_TAG, "update thumbnail");
						UpdateThumb();
						break;
					case UPDATE_FRAGMENT_PROGRESSBAR:
						// Progress updates refresh the fraction text and the bar from mProgress
						// without changing visibility.
						UpdateUI(STATE_DOWNLOADING);
						break;
				}
				super.handleMessage(msg);
			}	
		};
	}
	
	/**
	 * Counts are stored before posting so the handler reads the new values. When there is no
	 * handler, even the counts are not stored.
	 */
	public void SendMessageUpdateUI(int total_file_number, int posted_file_number, 
			int Count_Success, int Count_Fail) {
		if (mHandler == null)
			return;
		
		mRawDownloadCount_Success = Count_Success;
		mRawDownloadCount_Fail = Count_Fail;
		mTotalDownloadCount = total_file_number;
		mFinishDownloadCount = posted_file_number;
		
		Message msg = new Message();
		msg.what = UPDATE_FRAGMENT_UI;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Re-evaluates the layout using the counts already held.
	 */
	public void SendMessageUpdateUI() {
		if (mHandler == null)
			return;
		
		Message msg = new Message();
		msg.what = UPDATE_FRAGMENT_UI;
		mHandler.sendMessage(msg);
	}
	
	public void SendMessageUpdateThumbnail(String thm)	{
		if (mHandler == null)
			return;
			
		// The path is kept only when a handler exists; UpdateThumb reads it when the message
		// arrives.
		mThmFile = thm;	

		Message msg = new Message();
		msg.what = this.UPDATE_FRAGMENT_THUMBNAIL;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Decodes into mBitmap without displaying it; the next UpdateThumb replaces mBitmap.
	 */
	public void SetThumb(String thm)	{
		mBitmap = BitmapFactory.decodeFile(thm); 
	}
	
	public void UpdateThumb()	{
	    int nMaxLength =(int) ( 200 * this.mScreenDensity);
		Bitmap bm = null;
		int nRotate = 0;
	    // BitmapFactory.decodeFile returns null for a missing or undecodable file. Exceptions are
	    // only printed, so in either case bm stays null and the thumbnail is hidden.
	    try{
	    	bm = BitmapFactory.decodeFile(this.mThmFile); 
	    	nRotate = AofExifParser.GetBitmapRotation(this.mThmFile);
	    }catch (Exception e) {
	        e.printStackTrace();
	    }
	     
	    if(bm != null) {
	    	// Rotation is applied before scaling, so the size limit applies to the orientation
	    	// that is displayed.
	    	bm = AofExifParser.SetBitMapRotation(bm, nRotate);
	    	Bitmap scaled = scaleBitmap(bm, nMaxLength);
	    	bm = createCircleBitmap(scaled);
	    	// The scaled copy is recycled only when createCircleBitmap returned a different
	    	// bitmap built from it.
	    	if (bm != scaled)
	    		scaled.recycle();
	    }
	     
	    if(bm!=null) {
	    	this.mBitmap = bm;
	    } else {
	    	this.mBitmap = null;
	    }
	    
	    // The thumbnail is shown only while the layout is not the finished one.
	    if(mBitmap != null && mUIState != STATE_FINISH) {
	    	if (mUIState != STATE_FINISH) {
		    	mThmImageView.setVisibility(View.VISIBLE);
				mThmImageView.setImageBitmap(mBitmap);
			}
	    } else {
	    	if(mBitmap == null) {
	    		Log.i(LOG_TAG, "UpdateThumb() bitmap is null");
	    	}
	    	mThmImageView.setVisibility(View.INVISIBLE);
	    }
	}
	
	public void SendMessageUpdateProgressBar(long pos)	{
		if (mHandler == null)
			return;
						
		Message msg = new Message();
		// The long position is cast to int before the handler applies it to the progress bar.
		this.mProgress = (int)pos;
		msg.what = UPDATE_FRAGMENT_PROGRESSBAR;
		mHandler.sendMessage(msg);
	}
	
	private Bitmap createCircleBitmap(Bitmap bm) {
		// Bitmap.createBitmap(Bitmap) can return the source object itself, which is why
		// UpdateThumb compares the result with its argument before recycling.
		return Bitmap.createBitmap(bm);
	}
	
	/**
	 * Keeps the aspect ratio and fits the longest side to nMaxLength, scaling smaller images up.
	 * With max 400: 800x600 gives min(0.667, 0.5) = 0.5, so 400x300; 200x100 gives min(4, 2) = 2,
	 * so 400x200; 400x300 stays at 1.0.
	 */
	private Bitmap scaleBitmap(Bitmap bm, int nMaxLength)
	{
	    int nRealWidth = bm.getWidth();
	    int nRealHeight = bm.getHeight();
	    
	    double dbRate = 1.0;
	    if(nRealWidth == nMaxLength) {
	        if(nRealHeight == nMaxLength) {
	            //do nothing
	        } else if(nRealHeight < nMaxLength) {
	            //do nothing
	        } else {// (nRealHeight > nMaxLength)
	        	dbRate = ((double)nMaxLength) / nRealHeight;
	        }
	    } else if(nRealWidth < nMaxLength) {
	        if(nRealHeight == nMaxLength) {
	            //do nothing
	        } else if(nRealHeight < nMaxLength) {
	        	dbRate = minimumOf(((double)nMaxLength) / nRealHeight, ((double)nMaxLength) / nRealWidth);
	        } else {// (nRealHeight > nMaxLength)
	        	dbRate = ((double)nMaxLength) / nRealHeight;
	        }
	    } else { // (nRealWidth > nMaxLength)
	        if(nRealHeight == nMaxLength) {
	        	dbRate = ((double)nMaxLength) / nRealWidth;
	        } else if(nRealHeight < nMaxLength) {
	        	dbRate = ((double)nMaxLength) / nRealWidth;
	        } else {// (nRealHeight > nMaxLength)
	        	dbRate = minimumOf(((double)nMaxLength) / nRealHeight, ((double)nMaxLength) / nRealWidth);
	        }	    
	    }
	    
	    // The int cast truncates, so a dimension can come out one pixel under the target.
	    nRealWidth = (int)(nRealWidth * dbRate);
	    nRealHeight = (int)(nRealHeight * dbRate);
	    
	    return Bitmap.createScaledBitmap(bm, nRealWidth, nRealHeight, true);
	}
	/**
	 * Runs from onDestroyView and ReleaseFragment. removeCallbacksAndMessages(null) empties the
	 * queue, and SendMessage* calls do nothing until onResume creates a new handler.
	 */
	public void deleteInstance() {

		if(mBitmap != null) {
			Log.i(LOG_TAG, "downloadbox recycle bitmap");
			mBitmap = null;
		}
		if (mHandler != null) {
			Log.i(LOG_TAG, "downloadbox release handler");
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		mFrgView = null;
	}
	
	public void ReleaseFragment() {
		Log.i(LOG_TAG,"downloadbox release fragment");
		deleteInstance();
	}

	/**
	 * The cancel dialog reports its answers through these methods, which forward each call to the
	 * activity.
	 */
	@Override
	public void IFrg_CancelDownload_YesClick() {
		mCallBack.IAof_onCancelDownload_YesClick();	
	}
	@Override
	public void IFrg_CancelDownload_NoClick() {
		mCallBack.IAof_onCancelDownload_NoClick();		
	}
	@Override
	public void IFrg_SetDownloadPause(boolean flag) {
		mCallBack.IAof_SetDownloadPause(flag);	
	}
	@Override
	public void IFrg_SetDownloadCancel(boolean flag) {
		// Cancel also clears the activity's downloading flag, so a later restarted onResume sends
		// the start message again.
		mCallBack.IAof_SetDownloadCancel(flag);
		mCallBack.IAof_SetDownloadingFlag(false);
	}
	
	private void ShowCancelDialog() {
		AofFrg_CancelDownloadDlg fragment = new AofFrg_CancelDownloadDlg();        
        // The target fragment lets the dialog call back into the IFrg_* methods here; the request
        // code -1 is not read in this class.
        fragment.setTargetFragment(this, -1);
        fragment.show(getFragmentManager(),"ThisCancelDownloadDialog");
		return;
	}
	
	@Override
	public void IFrg_InvokingBkgndKeepAliveNotificaion(boolean flag) {
		mCallBack.IAof_InvokingBkgndKeepAliveNotificaion(flag);	
	}
	
	/**
	 * Total is assigned twice, and the value kept is the one from IAof_GetTotalDownloadCount.
	 */
	private void GetCount() {
		mRawDownloadCount_Success = mCallBack.IAof_GetDownloadCountSuccess();
	    mRawDownloadCount_Fail = mCallBack.IAof_GetDownloadCountFail();
	    mFinishDownloadCount = mCallBack.IAof_GetDownloadCountFinish();
	    mTotalDownloadCount = mCallBack.IAof_GetDownloadCountTotal();
	    mTotalDownloadCount = mCallBack.IAof_GetTotalDownloadCount();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}

	/**
	 * Returns x on a tie.
	 */
	private double minimumOf(double x, double y) {
		if (x <= y) {
			return x;
		}
		return y;
	}

	/**
	 * After this call, onResume no longer posts the old thumbnail again.
	 */
	public void clearThmFile() {
		mThmFile = null;
	}


}
