package com.ao.pixpro.liveview.frg_osd;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoSortTool;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;
import com.ao.utility.AoAsyncDownLoadTool;
import com.ao.utility.AoBitmapTool;
import com.ao.utility.AoTimerTool;

public class AoFrg_FunctionOsd extends AoLvBaseFragment {

	/***********************************************************************************************
	 * FrgOsd - private field
	 *******************************************************************************************--*/
	private final String LOG_TAG = String.format("[%s]", AoFrg_FunctionOsd.class.getSimpleName());

	RelativeLayout mTopGroup = null;

	ImageView mOpenOptionMenu = null;
	ImageView mCloseOptionMenu = null;

	// bmp @ aoSetUIOpMode
	ImageView mOpModeIcon = null;

	RelativeLayout mFlashGroup = null;

	RelativeLayout mTouchFocusGroup = null;

	LinearLayout mAperture_ShutterGroup = null;

	// operation method selection
	ImageView mQuickToCapMode = null;
	ImageView mQuickToRec = null;

	// option
	LinearLayout mOptionFuncGroup = null;

	// bmp @ option bar
	RelativeLayout mOptionBarContentGroup = null;

	ImageView mNoSDCardIcon = null;

	// thumbnail
	// bmp
	ImageView mThumbnail = null;

	private FrameLayout mCameraActionGroup = null;
	/***********************************************************************************************
	 * FrgOsd - Golbal field
	 *******************************************************************************************--*/
	// ao
	private Context mContext = null;

	// ao
	private Handler mInternalHandler = null;

	// ctrl
	private int mCurOpMode = 1;

	// ui video
	private boolean mIsSupportTouchFocus = false;

	// ao
	private boolean mTouchFocusOn = false;

	// ctrl
	private boolean mFlashEnable = true;

	private enum APERTURE_SHUTTER_STATE {
		ALL, ONLY_APERTURE, ONLY_SHUTTER, NONE
	}

	private APERTURE_SHUTTER_STATE mCurApertureShutterState = APERTURE_SHUTTER_STATE.NONE;

	private FUNCSET_STATE mCurFuncSetState = FUNCSET_STATE.NONE;

	// ui
	private boolean mIsFuncMenuShow = true;

	// camera_video mode
	// ui
	private boolean isCaptureMode = false;

	// ao
	AoAsyncDownLoadTool downLoadTool = null;

	// ao
	private AoSortTool aoSortTool = null;

	public AoFrg_FunctionOsd() {
	}

	// c2
	private static final boolean isDV122Proj = true;

	// androidRes
	public static AoFrg_FunctionOsd getInstance(long key) {
		// A single shared fragment is kept; the key argument is not used. delInstance clears it so
		// the next call builds a new one.
		if (null == mAoFrg_FunctionOsd)
			mAoFrg_FunctionOsd = new AoFrg_FunctionOsd();
		return mAoFrg_FunctionOsd;
	}

	// aoRes
	private void aoHideAllUI() {

		mFovMode.setVisibility(View.INVISIBLE);
		mCameraActionGroup.setVisibility(View.INVISIBLE);

		// group
		mTopGroup.setVisibility(View.INVISIBLE);

		// touch focus
		mTouchFocusGroup.setVisibility(View.INVISIBLE);
		// option.
		mOptionFuncGroup.setVisibility(View.INVISIBLE);

		// image - single
		// modeIcon
		mOpModeIcon.setVisibility(View.INVISIBLE);
		// thumbnail
		mThumbnail.setVisibility(View.INVISIBLE);
		// operation method selection
		mQuickToRec.setVisibility(View.INVISIBLE);
		mQuickToCapMode.setVisibility(View.INVISIBLE);
		// flash
		mFlashGroup.setVisibility(View.INVISIBLE);
		// image - multiple
		// shutter & apertrure
		mAperture_ShutterGroup.setVisibility(View.INVISIBLE);

		// The no-SD-card animation is stopped and dropped only while its icon is visible; the icon
		// becomes GONE rather than INVISIBLE so it takes no layout space.
		if (mNoSDCardIcon.getVisibility() == View.VISIBLE) {
			if (null != mNoSDCardAnimation) {
				mNoSDCardAnimation.stop();
				mNoSDCardAnimation = null;
			}
			mNoSDCardIcon.setVisibility(View.GONE);
		}
	}

	// aoRes
	private void aoShowAllUI() {

		mFovMode.setVisibility(View.VISIBLE);
		mCameraActionGroup.setVisibility(View.VISIBLE);

		// group
		mTopGroup.setVisibility(View.VISIBLE);

		// option.
		mOptionFuncGroup.setVisibility(View.VISIBLE);

		// image - single
		// modeIcon
		mOpModeIcon.setVisibility(View.VISIBLE);
		// thumbnail
		mThumbnail.setVisibility(View.VISIBLE);
		// if camera mode
		if (isCaptureMode) {
			// In capture mode the shortcut switches to recording, and in video mode it switches
			// back to capture, so only one of the two is ever visible after this call.
			mQuickToRec.setVisibility(View.VISIBLE);
			mQuickToCapMode.setVisibility(View.INVISIBLE);
		} else {
			// video mode
			mQuickToRec.setVisibility(View.INVISIBLE);
			mQuickToCapMode.setVisibility(View.VISIBLE);
		}
		// flash
		mFlashGroup.setVisibility(mFlashEnable ? View.VISIBLE : View.INVISIBLE);
		// touch focus
		mTouchFocusGroup.setVisibility(mIsSupportTouchFocus ? View.VISIBLE : View.INVISIBLE);

		// image - multiple
		// shutter & apertrure
		mAperture_ShutterGroup.setVisibility(mCurApertureShutterState == APERTURE_SHUTTER_STATE.NONE ? View.INVISIBLE
				: View.VISIBLE);

		// Runs after the general show so the storage check decides the final state of the storage
		// icon.
		aoCheckStorageTypeState();
		// option bar
		Ao_UpdateUI_FuncMenuState(mIsFuncMenuShow);

	}

	public static void delInstance() {
		mAoFrg_FunctionOsd = null;
	}

	private static AoFrg_FunctionOsd mAoFrg_FunctionOsd = null;

	//
	private IRequest_ActivityToDo mCallback = null;

	/***********************************************************************************************
	 * Override
	 *******************************************************************************************--*/
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Make sure our Activity implements the required callback interface
		try {
			// Assign the object reference
			mCallback = (IRequest_ActivityToDo) context;

			// save ctx
			mContext = context;

		} catch (ClassCastException e) {
			// The host activity must implement IRequest_ActivityToDo; every click handler here
			// sends its requests through mCallback.
			throw new ClassCastException(context.toString() + " must implement IRequest_ActivityToDo");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.i(LOG_TAG, "onConfigurationChanged");

		// relocation for main osd
		Ao_ReLocateUIPosition();

		// if cur func set state is optionMode;
		if (FUNCSET_STATE.OPMODE == mCurFuncSetState) {
			// fill opmode list cell data
			Ao_UpdateUI_CreateOpModeList();
			// show option mode
			Ao_UpdateUI_ShowOpModeList();
		}

		// if cur func set state is fov;
		if (FUNCSET_STATE.FOV == mCurFuncSetState) {
			// fill fov list cell data
			Ao_UpdateUI_CreateFovList_ForDV122();
			// show fov
			Ao_UpdateUI_ShowFovList_ForDV122();
		}

	}

	// ao - thumbnail timer
	private Handler mMsgHandler = null;

	private AoTimerTool timerTool = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// handler for the timer callbacks;
		mMsgHandler = new Handler();

		// ---caution: let the timer initiate after the mMsgHandler; not the contracy;
		// initiate the timer;
		timerTool = new AoTimerTool(new AoTimerTool.IAoTimerCallback() {

			@Override
			public void onTimerChanged(final long curSecondNum, final long timerId) {

				mMsgHandler.post(new Runnable() {

					@Override
					public void run() {
						// The elapsed second count is narrowed to int here; it wraps only after
						// about 68 years of ticks.
						toNotifyTimeUpdate((int) curSecondNum);
					}
				});

			}
		});

		// download pb thumbnail
		downLoadTool = new AoAsyncDownLoadTool(new AoAsyncDownLoadTool.IAsyncTaskCallback() {

			@Override
			public void onProgressUpdate(long lParam) {

			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(Bitmap result) {

				// ui
				if (null != result) {

					int width = (int) getPixel(R.dimen.size_45dp);
					int height = (int) getPixel(R.dimen.size_45dp);

					Bitmap scaledBitmap = AoBitmapTool.aoCreateCenteredBitmap(result, width, height);

					// release the source bitmap unless it is kept as the scaled one
					if (!result.sameAs(scaledBitmap)) {
						// delete
						result.recycle();
					}

					// The thumbnail is shown as a circle cut from the 45dp square made above.
					mThumbnail.setImageBitmap(createCircleBitmap(scaledBitmap));
				}

			}
		});

		// sort tool
		aoSortTool = AoSortTool.getInstance();

		// c2
		// res
		if (isDV122Proj) {
			Ao_CreateFovRes_ForDV122();
		}
	}

	/***********************************************************************************************
	 * Constant/Definition
	 *******************************************************************************************--*/
	private final int ANGLE_OFFSET = 1000000;
	private final int AXIS_OFFSET = 90;

	private final int AOF_XY_PANEL = 0;
	private final int AOF_YZ_PANEL = 1;
	private final int AOF_XZ_PANEL = 2;

	/***********************************************************************************************
	 * Golbal field
	 *******************************************************************************************--*/
	private float mNewLS_curOffSetX = 0.0f;
	private float mNewLS_curOffSetY = 0.0f;

	// uiWork
	private int mOpMode_ScollBar_Offset = 0;
	private int mWB_ScollBar_Offset = 0;
	private int mISO_ScollBar_Offset = 0;

	final int SCOLLTYPE_OPMODE = 0;
	final int SCOLLTYPE_WB = 1;
	final int SCOLLTYPE_ISO = 2;

	//
	private View.OnClickListener mToStopRec = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			toRequestShowLoadingUI(1);
			// request to stop recording;
			mCallback.toSendRequestToActivity(-2147483642, null, null, null);
		}
	};

	//
	private View.OnClickListener mToCancelSelfTime = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// In these two op modes the button stops recording rather than cancelling the
			// self-timer.
			if (mCurOpMode == 14 || mCurOpMode == 13) {
				// request to stop recording;
				mCallback.toSendRequestToActivity(-2147483642, null, null, null);
			} else {
				// request to cancel selftime
				mCallback.toSendRequestToActivity(-2147483645, null, null, null);
			}
		}
	};

	//
	private View.OnClickListener mTouchFocusOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// ui
			boolean newValue = !(mTouchFocusOn);
			// request to activity
			Bundle toRequestBundle = new Bundle();
			toRequestBundle.putBoolean("com.ao.pixpro.touch.focus.value", newValue);
			//
			mCallback.toSendRequestToActivity(-2147483563, toRequestBundle, null, null);

		}
	};

	// handle wb
	private View.OnClickListener mWBIconOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// update wb list
			Ao_UpdateUI_CreateWBList();
			// TO request
			mCallback.toSendRequestToActivity(-2147483384, null, null, null);

			// hide option menu
			mOpenOptionMenu.setVisibility(View.INVISIBLE);
			mCloseOptionMenu.setVisibility(View.INVISIBLE);
		}
	};

	private View.OnClickListener mWBItemOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			//
			int newValue = (Integer) v.getTag();
			// to update para
			if (getParaValueAt(7) != newValue) {
				// toUpdatePara
				Log.d(LOG_TAG, "ToChangeWB with value : " + newValue);
				// request to activity
				Bundle toRequestBundle = new Bundle();
				toRequestBundle.putInt("com.ao.pixpro.para.update.id", 7);
				toRequestBundle.putInt("com.ao.pixpro.para.update.new.value", newValue);
				//
				mCallback.toSendRequestToActivity(-2147483599, toRequestBundle, null, null);
			}

			// request to back to main osd
			mCallback.toSendRequestToActivity(-2147483383, null, null, null);

		}
	};

	private View.OnTouchListener mMainOsdOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so touches on the main OSD reach its child views.
			return false;
		}
	};

	private int mBarOptionCurItemPos = 0;
	private int mBarOptionTotalItem = 0;
	private int[] mBarOptionDataSet = null;
	private float mBarOptionMoveOffset = 0.0f;
	private float mOptionBarStartY = 0.0f;

	View.OnTouchListener mOnOptionBarGroupTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int startPos = 0;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Any touch on the bar cancels the pending timeout so the bar cannot close while
				// the user is dragging.
				mInternalHandler.removeCallbacks(mOptionSetTimeOut);

				mOptionBarStartY = event.getY();
				break;

			case MotionEvent.ACTION_UP:
				//
				v.performClick();
				Ao_SetOptionBarValue();
				// reStart timeout
				mInternalHandler.postDelayed(mOptionSetTimeOut, 5000);
				break;

			case MotionEvent.ACTION_MOVE:
				boolean needUpdate = false;
				// A drag must pass mBarOptionMoveOffset in Y before it moves one item; moving down
				// steps back toward 0, moving up steps forward. A bar with one item never moves.
				if ((event.getY() - mOptionBarStartY) > mBarOptionMoveOffset//
						&& mBarOptionTotalItem != 1) {
					// change bar option position;
					mBarOptionCurItemPos = ((mBarOptionCurItemPos - 1) >= startPos) ? (--mBarOptionCurItemPos)
							: (startPos);

					//
					needUpdate = true;

				} else if ((event.getY() - mOptionBarStartY) < -mBarOptionMoveOffset//
						&& mBarOptionTotalItem != 1) {

					// change bar option position;
					mBarOptionCurItemPos = ((mBarOptionCurItemPos + 1) < mBarOptionTotalItem) ? (++mBarOptionCurItemPos)
							: (mBarOptionTotalItem - 1);

					//
					needUpdate = true;

				}
				// ui -bar option item
				if (needUpdate) {
					// update cur start Y;
					mOptionBarStartY = event.getY();

					mOptionBarContentGroup.setTranslationY(Ao_CalculateTranslationYOffset(mBarOptionCurItemPos));
					Ao_UpdateBarOptionContent(mBarOptionCurItemPos, mCurFuncSetState);
				}
				break;
			}

			// Consumes every event so the drag is not also handled by views underneath.
			return true;
		}
	}; // end - ontouch

	// touch Event
	private View.OnTouchListener mOptionContainerOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInternalHandler.removeCallbacks(mOptionSetTimeOut);
				break;

			case MotionEvent.ACTION_UP:
				v.performClick();
				// cancel timeout
				mInternalHandler.removeCallbacks(mOptionSetTimeOut);
				break;
			}

			// Returns false so the container's children still receive the touch.
			return false;
		}
	};

	// option set timeout
	private Runnable mOptionSetTimeOut = new Runnable() {

		@Override
		public void run() {
			Log.e(LOG_TAG, "mOptionSetTimeOut");
			// check
			switch (mCurFuncSetState) {
			case OPMODE:
				mCallback.toSendRequestToActivity(-1879047423, null, null, null);
				break;

			case WB:
				mCallback.toSendRequestToActivity(-1879047415, null, null, null);
				break;

			case SELFCAP:
				mCallback.toSendRequestToActivity(-1879047411, null, null, null);
				break;

			case ISO:
				mCallback.toSendRequestToActivity(-1879047401, null, null, null);
				break;

			case EV:
				mCallback.toSendRequestToActivity(-1879047413, null, null, null);
				break;

			case SHUTTER:
				mCallback.toSendRequestToActivity(-1879047397, null, null, null);
				break;

			case APERTURE:
				mCallback.toSendRequestToActivity(-1879047395, null, null, null);
				break;

			default:
				break;
			}
		}
	};

	private View.OnTouchListener mUnfoldModeContainerOnTouch_ForDV122 = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("TAG", "onTouch: ACTION_DOWN");
				break;
			//
			case MotionEvent.ACTION_UP:
				Log.d("TAG", "onTouch: ACTION_UP");
				v.performClick();

				break;
			}

			return false;
		}
	};

	// fov list
	private FrameLayout mFovLstGroup = null;
	private ScrollView mFovLstMain_P = null;
	private HorizontalScrollView mFovLstMain_L = null;
	private LinearLayout mFovLstContainer_P = null;
	private LinearLayout mFovLstContainer_L = null;
	// array
	private SparseIntArray mFovDrawable = null;
	private SparseIntArray mFovFocusDrawable = null;
	//
	private ImageView mFovMode = null;

	// c2
	// others
	View.OnClickListener mToSetFovMode_ForDV122 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// update fov list
			Ao_UpdateUI_CreateFovList_ForDV122();
			Bundle toRequestBundle = null;
			mCallback.toSendRequestToActivity(-2147483372, toRequestBundle, null, null);

		}
	};

	// others
	private View.OnClickListener mItemSetFov_ForDV122 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Each FOV item carries its value as an Integer tag; an item without one throws here.
			int newValue = (Integer) ((ImageView) v).getTag();

			// SendRequestToActivity - update para

			Bundle toRequestBundle = new Bundle();
			toRequestBundle.putInt("com.ao.pixpro.para.update.id", 12);
			toRequestBundle.putInt("com.ao.pixpro.para.update.new.value", newValue);
			if (mCallback != null)
				mCallback.toSendRequestToActivity(-2147483599, toRequestBundle, null, null);
			// back to main operation panel.
			mCallback.toSendRequestToActivity(-2147483371, null, null, null);
		}
	};

	// update ui
	AnimationDrawable mSelfTimeAnimation = null;

	// ui
	boolean toDownloadLastThumbnail = true;

	AnimationDrawable mStopRecAnimation = null;

	AnimationDrawable mNoSDAnimation = null;

	AnimationDrawable mNoSDCardAnimation = null;

	private Runnable mPbIconTimeOut = new Runnable() {

		@Override
		public void run() {

			// bmpRecycle
			releaseUselessBmp();
			//
			BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(),
					R.mipmap.commonapp_playback_entry);
			// ui
			mThumbnail.setImageBitmap(bitmapDrawable.getBitmap());

		}
	};
}
