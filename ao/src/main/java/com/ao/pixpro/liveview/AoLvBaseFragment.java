/*
 * Base class for live-view fragments that exchange messages with their host activity and keep a
 * local copy of camera parameter and status values. Outgoing calls go through helper methods: each
 * puts an id into a Bundle, calls the activity's toSendRequestToActivity, copies the reply into
 * the local caches and then calls an overridable hook. Incoming calls arrive in
 * toSendRequestToFragment, which switches on a message id, updates shared state (operating mode,
 * function-setting state, thumbnail URL, caches) and forwards to the same empty hooks. The
 * activity link exists only between onStart and onStop, so every outgoing helper must run inside
 * that window. Subclasses read the caches through the getParaValueAt, getParaStateAt,
 * getStateInfoAt and getStateArrInfoAt accessors and override only the hooks they need.
 */
package com.ao.pixpro.liveview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.ao.pixpro.R;
import com.ao.sdk.AoDeviceManager;
import com.ao.utility.AoDBug;

import java.util.Locale;

/**
 * Implements the fragment side of the messaging protocol and shares the constant interface. Every
 * hook has an empty body, so a message whose hook is not overridden has no visible effect beyond
 * the state this class stores itself.
 */
public abstract class AoLvBaseFragment extends Fragment implements IRequest_FragmentToDo, AoLvConstants
{
    /**
     * Built in onCreate with the no-argument constructor, so it posts to the looper of the thread
     * that runs onCreate, normally the main thread. onStop clears everything queued on it, so
     * nothing posted earlier runs after the fragment stops.
     */
    protected Handler mMsgHandler = null;
    /**
     * The host activity seen through the request interface. onStart sets it and onStop sets it
     * back to null, so any outgoing helper called outside that window dereferences null.
     */
    protected IRequest_ActivityToDo mCallback = null;
    /**
     * Current operating mode id. It stays -1 until toGetOperateModeInfo or a mode-switch message
     * sets it, and toCheckCaptureMode treats -1 as a capture mode.
     */
    protected int mCurOpMode = -1;
    /**
     * Mode list from the last toGetOperateModeInfo reply. It stays null until that call and stays
     * null afterwards if the reply had no such array.
     */
    protected int[] mOpModeList = null;

    /**
     * Function-setting panel that is currently selected. Every command message that changes it
     * first copies the old value into mPreFuncSetState, so a hook can compare the two.
     */
    private FUNCSET_STATE mCurFuncSetState = FUNCSET_STATE.NONE;
    private FUNCSET_STATE mPreFuncSetState = FUNCSET_STATE.NONE;
    /**
     * Starts empty and is replaced only by the last-thumbnail message. It becomes null if that
     * message's bundle lacks the key.
     */
    private String mLastThumbnailURL = "";

    /**
     * Cache of value/state pairs indexed by parameter id. onCreate creates it and onDestroy sets
     * it to null, so reading it after onDestroy dereferences null, and a new create cycle starts
     * again with every entry at -1.
     */
    private ParaDataSet paraDataSet = null;

    /**
     * Read from a boolean resource in onCreate, so it follows the resource qualifiers in effect at
     * that moment; it is false before onCreate.
     */
    protected boolean isTablet = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each onCreate replaces the handler with a new one bound to the current thread's looper.
        mMsgHandler = new Handler();

        // Creates the cache only when absent. Because onDestroy resets it to null, each
        // create/destroy cycle begins with all values and states at -1.
        if(paraDataSet == null) {
            paraDataSet = new ParaDataSet();
        }

        isTablet = getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            // The cast is the contract check: the host activity must implement
            // IRequest_ActivityToDo. Casting a null getActivity() does not throw in Java, which is
            // why registration is guarded by a null check.
            mCallback = (IRequest_ActivityToDo)getActivity();

            if(mCallback != null) {
                // Registering lets the activity push messages into toSendRequestToFragment. onStop
                // undoes this, so pushed messages reach the fragment only while it is started.
                mCallback.toRegisterCallback(this);
            }
        }
        catch (ClassCastException e)
        {
            // Rethrown with the activity's simple class name, so the error says which activity
            // does not implement the interface.
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement IRequest_ActivityToDo");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Closes any dialog tracked in myDialog whenever the fragment pauses, so a dialog shown by
        // this class does not stay open over a paused fragment.
        toDismissDialog();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // A null token removes every pending callback and message on this handler, whatever its
        // what code.
        mMsgHandler.removeCallbacksAndMessages(null);

        // Unregisters before dropping the reference. mCallback must still be non-null here, which
        // holds when onStart found an attached activity.
        mCallback.toUnRegisterCallback(this);
        mCallback = null;
    }

    @Override
    public void onDestroy()
    {
        // Dropped before the superclass call. The status cache myStateDataSet is not touched and
        // keeps its last values.
        paraDataSet = null;

        super.onDestroy();
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to Get Liveview Mode
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final void toGetOperateModeInfo()
    {
        // Synchronous request: the reply Bundle is the return value. The activity is expected to
        // answer with a non-null Bundle holding the current mode id and the mode list; a null
        // reply is only reported through AoDBug.
        Bundle result = mCallback.toSendRequestToActivity(-2147481340, null, null, null);

        if(result == null) {
            AoDBug.throwError("toUpdateStatusInfoAt with null result..");
        }

        // Bundle.getInt yields 0 for a missing key, and getIntArray yields null.
        mCurOpMode = result.getInt("com.ao.pixpro.cur.opmode.id");
        mOpModeList = result.getIntArray("com.ao.pixpro.opmode.list");
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to Update Status info
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final void toGetStatusInfoAt(int stateID)
    {
        // The reply must carry its own state id, because updateMyStateDataSet chooses what to copy
        // from the reply's id, not from stateID. A reply id of 0 makes it read every state key.
        Bundle b = new Bundle();
        b.putInt("com.ao.pixpro.update.state.id", stateID);

        Bundle result = mCallback.toSendRequestToActivity(-2147481342, b, null, null);

        if(result == null) {
            AoDBug.throwError("toUpdateStatusInfoAt with null result..");
        }

        // The cache is updated before the hook runs, so an override of toNotifyStateInfoUpdate
        // that calls getStateInfoAt already sees the new value.
        updateMyStateDataSet(result);
        toNotifyStateInfoUpdate(stateID);
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to Update Parameter info
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final void toGetParamInfoAt(int paraID)
    {
        // Same scheme as the state request: the reply's own parameter id drives
        // updateMyParaDataSet, and a reply id of 0 refreshes all 24 parameters.
        Bundle b = new Bundle();
        b.putInt("com.ao.pixpro.para.update.id", paraID);

        Bundle result = mCallback.toSendRequestToActivity(-2147481341, b, null, null);

        if(result == null) {
            AoDBug.throwError("toUpdateStatusInfoAt with null result..");
        }

        // Cache first, hook second. isFromCap is false here because the fragment asked for this
        // update; pushed updates take the flag from the message instead.
        updateMyParaDataSet(result);
        toNotifyParameterUpdate(paraID, false);
    }

    /**
     * Read together with toNotifyFuncSettingStateChange: once a change happens, getPreFuncSetState
     * returns the panel that was selected before it.
     */
    protected final FUNCSET_STATE getCurFuncSetState()
    {
        return mCurFuncSetState;
    }

    protected final FUNCSET_STATE getPreFuncSetState()
    {
        return mPreFuncSetState;
    }

    /**
     * Returns the empty string until the activity sends the last-thumbnail message.
     */
    protected final String toGetLastThumbnailURL()
    {
        return mLastThumbnailURL;
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to Update LoadingUI Visible / Invisible
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final void toRequestShowLoadingUI(int type_of_loading)
    {
        // Only the loading type is sent, and the reply Bundle is ignored.
        Bundle b = new Bundle();
        b.putInt("com.ao.pixpro.type.of.loadingUI", type_of_loading);

        mCallback.toSendRequestToActivity(-2147483631, b, null, null);
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to Update LoadingUI Visible / Invisible
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final void toRequestHideLoadingUI()
    {
        // No payload is sent, and the reply is ignored.
        mCallback.toSendRequestToActivity(-2147483630, null, null, null);
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to handling GoToPlaybackUI
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final void toGoToPlaybackUI()
    {
        // Request with no payload whose reply is ignored.
        mCallback.toSendRequestToActivity(-2147483568, null, null, null);
    }



    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ****************************************************** to Get Available ItemList
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final ItemListGP toGetParaItemListAt(int paraID)
    {
        Bundle b = new Bundle();
        b.putInt("com.ao.pixpro.para.update.id", paraID);

        // The reply is expected to be non-null. Either list may be missing from it, in which case
        // getIntArray gives null for that list.
        Bundle r = mCallback.toSendRequestToActivity(-2147483600, b, null, null);

        int[] availableList = r.getIntArray("com.ao.pixpro.para.available.list");
        int[] visibleList  = r.getIntArray("com.ao.pixpro.para.visible.list");

        ItemListGP gp = null;
        // The result is null only when both lists are missing. If just one list is present, the
        // wrapper is still returned with the other field null, so callers check each list
        // separately.
        if((availableList != null) || (visibleList != null)){
            gp =  new ItemListGP();
            gp.availableList = availableList;
            gp.visibleList = visibleList;
        }

        return gp;
    }

    /**
     * Declared as an inner class rather than a static one, so each instance holds a reference to
     * the enclosing fragment.
     */
    public final class ItemListGP {
        public int[] availableList = null;
        public int[] visibleList = null;
    }


    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to format time to string
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    public final String formatTimeToString(long time)
    {
        // Negative input returns the default "00". Below one hour the hour field is left out.
        // Example: 125 gives minute 2 and second 5, so "02:05"; 3725 gives hour 1 and remain 125,
        // so "01:02:05".
        String timeStr = "00";

        if(time >= 0) {
            if( time >= 3600)
            {
                long hour = time / 3600;
                // remain is the time modulo 3600, written as a subtraction; for 7384 seconds it is
                // 7384 - 7200 = 184.
                long remain = time - 3600*hour;
                long minute = remain / 60;
                long second = remain % 60;

                // Locale.ENGLISH keeps ASCII digits whatever the device locale. %02d pads but
                // never truncates, so 100 hours or more prints three or more hour digits.
                timeStr = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
            } else {
                long minute = time / 60;
                long second = time % 60;

                timeStr = String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
            }
        }

        return timeStr;
    }

    /**
     * Formats a time in seconds as HH:MM:SS.
     */
    public final String switchTimeToHHMMSS(long time)
    {
        // Always prints three fields, unlike formatTimeToString: 59 gives "00:00:59", 3600 gives
        // "01:00:00", and negative input returns the default "00:00:00".
        String timeStr = "00:00:00";

        if( time >= 0)
        {
            long hour = time /3600;
            long remain = time - 3600*hour;
            long minute = remain / 60;
            long second = remain % 60;

            timeStr = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }

        return timeStr;
    }


    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to get pixel from resource
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final float getPixel(int resId)
    {
        // Resources.getDimension returns the value already converted to pixels for the current
        // display metrics, as an unrounded float.
        return getResources().getDimension(resId);
    }


    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to draw circle bitmap
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final Bitmap createCircleBitmap(Bitmap image)
    {
        // result receives the circular image. output is the square crop used only by the general
        // branch.
        Bitmap result = null;
        Bitmap output = null;

        // One exact product name, compared without regard to case, selects a crop of fixed
        // proportion instead of the largest centered square. The device manager must return a
        // non-null name here.
        if(AoDeviceManager.getInstance().aoDeviceGetProductName().equalsIgnoreCase("PIXPRO AZ1000")){
            // crop the centered square covering 90 of every 160 pixels of width
            double ratio = image.getWidth() / 160.0;
            // The crop side is 90/160 of the width, centered on both axes. Example: width 320
            // gives ratio 2.0, side 180 and x offset (320-180)/2 = 70; the height must be at least
            // 180, or Bitmap.createBitmap rejects the region.
            Bitmap resizedBitmap = Bitmap.createBitmap(image, (int)((image.getWidth()-90*ratio)/2), (int)((image.getHeight()-90*ratio)/2), (int)(90*ratio), (int)(90*ratio));

            // ARGB_8888 has an alpha channel, so pixels outside the drawn circle stay transparent.
            result = Bitmap.createBitmap(resizedBitmap.getWidth(), resizedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // CLAMP only affects sampling outside the source bounds. The circle lies inside the
            // crop, so the shader paints the cropped pixels at their own positions.
            BitmapShader shader = new BitmapShader(resizedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();  
            paint.setShader(shader);  
            Canvas c = new Canvas(result);  
            // The radius is half the crop side, so the circle touches all four edges; a side of
            // 180 gives center 90,90 and radius 90. In this branch the input image is not
            // recycled.
            c.drawCircle(resizedBitmap.getWidth() / 2, resizedBitmap.getHeight() / 2, (int)(90*ratio) / 2, paint);
        } else {

            // For landscape input, a height-by-height square is cut from the horizontal middle:
            // 400x300 gives x offset 50 and a 300x300 square. Portrait 300x400 gives y offset 50
            // in the next branch.
            if (image.getWidth() > image.getHeight()) {
                output = Bitmap.createBitmap(image, (image.getWidth() - image.getHeight()) / 2, 0, image.getHeight(), image.getHeight());
            } else if (image.getWidth() < image.getHeight()) {
                output = Bitmap.createBitmap(image, 0, (image.getHeight() - image.getWidth()) / 2, image.getWidth(), image.getWidth());
            } else {
                // A square input is used as it is, with no new bitmap created.
                output = image;
            }

            // Bitmap.sameAs compares dimensions, config and pixels. A crop from a non-square input
            // always differs in size, so the input gets recycled and the caller must not draw it
            // afterwards. A square input is the same object as output and is kept.
            if (!output.sameAs(image)) {
                image.recycle();
            }

            // Same transparent ARGB_8888 canvas as the other branch, sized to the square crop.
            result = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(output, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            Canvas c = new Canvas(result);
            // The radius is (side - 2) / 2, so the edge sits about a pixel inside the border: a
            // side of 300 gives center 150,150 and radius 149.
            c.drawCircle(output.getWidth() / 2, output.getHeight() / 2, (output.getWidth() - 2) / 2, paint);
        }

        return result;
    }



    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to handling ShowTwoBtnDialog
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    Dialog myDialog = null;
    /**
     * Closes any dialog still tracked before building a new one, so myDialog refers to at most one
     * dialog. With cancel and outside-touch both disabled, only the two buttons close it, and
     * AlertDialog dismisses it after either button's listener runs.
     */
    protected final void toShowTwoBtnDialog(String title, String message, String btn01_msg, DialogInterface.OnClickListener btn01_listener,
                                            String btn02_msg, DialogInterface.OnClickListener btn02_listener)
    {
        toDismissDialog();

        // The second argument is the theme resource id handed to the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 5);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn01_msg, btn01_listener);
        builder.setNegativeButton(btn02_msg, btn02_listener);

        // Stored so that toDismissDialog, including the call from onPause, can close it.
        myDialog = builder.create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to handling ShowOneBtnDialog
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected final void toShowOneBtnDialog(String title, String message, String btn01_msg)
    {
        // The single button's listener only dismisses the dialog. The same non-cancelable settings
        // follow below.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 5);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn01_msg, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        // Replaces the reference in myDialog, so a later toDismissDialog closes this dialog.
        myDialog = builder.create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }
    /**
     * Does nothing when no dialog is tracked. Otherwise it dismisses the dialog and forgets it, so
     * a second call has no effect.
     */
    protected final void toDismissDialog()
    {
        if(myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = null;
    }


    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to check the current liveview is a capture mode
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    public final boolean toCheckCaptureMode()
    {
        // Every mode counts as a capture mode except ids 13 to 16. That includes the initial -1,
        // so before any mode is known this returns true.
        boolean iscapMode = true;

        switch(mCurOpMode) {

            case 13:
            case 14:
            case 15:
            case 16:
                iscapMode = false;
                break;
            default:
                break;
        }

        return iscapMode;
    }


    /**
     * Entry point for messages pushed by the activity: a message id, an optional Bundle and two
     * untyped objects. Cases that read the Bundle need it non-null, and missing keys read as 0,
     * false or null. Ids not listed reach default and are ignored.
     */
    @Override
	public void toSendRequestToFragment(int msgId, Bundle bundle, Object obj1, Object obj2)
	{
		switch(msgId)
		{
			case -1879048192:

				// This case reads neither the Bundle nor the objects, so the activity may pass
				// null for them.
				toNotifyDeviceInitialOK();
				break;
			case -1879048191:

                // Stored before the hook runs, so toCheckCaptureMode called inside
                // toNotifySwitchOpModeOK already reflects the new mode.
                mCurOpMode = bundle.getInt("com.ao.pixpro.cur.opmode.id");
                int cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
                // The explicit false default matches what getBoolean returns for a missing key
                // anyway.
                boolean isStreamChangeOPMode = bundle.getBoolean("com.ao.pixpro.lv.stream.change.op.mode", false);
				toNotifySwitchOpModeOK(cmdStatus, mCurOpMode, isStreamChangeOPMode);

				break;
			case -1879048190:

				final String lvURL = bundle.getString("com.ao.pixpro.lv.url");
				final int expMode = bundle.getInt("com.ao.pixpro.lv.expmode");
				// obj2 is passed through to the hook untouched as its optional parameters; obj1 is
				// not used by this case.
				toStartDisplayLiveViewStream(lvURL, expMode, obj2);

				break;
			case -1879048189:

				toStopDisplayLiveViewStream();
				break;
			case -1879048160:

				// This case declares its own local instead of reusing cmdStatus.
				final int result = bundle.getInt("com.ao.pixpro.cmdresponse.state");
				toNotifyStartCaptureEnd(result);
				break;
			case -1879048159:

				// cmdStatus was declared in the mode-switch case. Later cases may assign and read
				// it because all cases share one block scope, and each assigns it before use.
				cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
				toNotifyStopCaptureEnd(cmdStatus);
				break;
            case -1879048158:

                cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
                toNotifyStartPIVCaptureEnd(cmdStatus);
                break;
			case -1879048157:

				cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
				toNotifyStartRecordEnd(cmdStatus);
				break;
			case -1879048156:

				cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
				toNotifyStopRecordEnd(cmdStatus);
				break;
			case -1879048155:

				cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
				toNotifyDoFormatEnd(cmdStatus);
				break;
			case -1879048154:

                cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
				toNotifyDoResetEnd(cmdStatus);
				break;
			case -1879048153:

                cmdStatus = bundle.getInt("com.ao.pixpro.cmdresponse.state");
				toNotifyCloseDeviceWifiEnd(cmdStatus);
				break;
			case -1879047935:
				
				// The cache is updated before the hook runs. obj1 is cast to Boolean and unboxed,
				// so the activity must pass a non-null Boolean here or the unboxing throws.
				updateMyParaDataSet(bundle);
                int paraId = bundle.getInt("com.ao.pixpro.para.update.id");
                toNotifyParameterUpdate(paraId, (Boolean) obj1);
				break;
			case -1879047934:
				
				updateMyStateDataSet(bundle);

				// The hook receives the id from the bundle; 0 means every cached state was just
				// refreshed.
				int stateID = bundle.getInt("com.ao.pixpro.update.state.id");
				toNotifyStateInfoUpdate(stateID);

				break;
		    case -1879047933:
		    	
		    	// Missing boolean keys in these update messages read as false, and missing int
		    	// keys read as 0.
		    	boolean value = bundle.getBoolean("com.ao.pixpro.touch.cap.value");
		        toNotifyTouchCapInfoUpdate(value);
		    	break;
            case -1879047932:

                boolean enableState = bundle.getBoolean("com.ao.pixpro.gps.enable.state");
                boolean enableValue = bundle.getBoolean("com.ao.pixpro.gps.enable.value");
                toNotifyGpsInfoUpdate(enableState, enableValue);
                break;
            case -1879047931:

                int mode = bundle.getInt("com.ao.pixpro.round.view.mode.value");
                toNotifyRoundViewModeUpdate(mode);
                break;
            case -1879047930:

                int mode_vr = bundle.getInt("com.ao.pixpro.vr.view.mode.value");
                toNotifyVRViewModeUpdate(mode_vr);
                break;
            case -1879047929:
            	
            	boolean touchFoucsvalue = bundle.getBoolean("com.ao.pixpro.touch.focus.value");
                toNotifyTouchFocusInfoUpdate(touchFoucsvalue);
                break;
                
		    case -1879047679:
		    	
		    	// obj1 must be a Bitmap or null; any other type fails the cast.
		    	toHandleThumbnail((Bitmap)obj1);
		    	break;
		    case -1879047680:
		    	
		    	// Only the request hook runs here. The bitmap itself arrives through the separate
		    	// message handled just above.
		    	toGetThumbnail();
		    	break;	
		    	
            case -1879047530:

                // Self-capture, settings-menu and slide-menu messages each map a pair of ids to
                // true and false on the same hook.
                toNotifySelfCapState(true);
                break;
            case -1879047529:

                toNotifySelfCapState(false);
                break;

            case -1879047156:

                toNotifyTouchFocusState(bundle);
                break;

            case -2147482989:

                toNotifySettingMenuState(true);
                break;
            case -2147482988:

                toNotifySettingMenuState(false);
                break;

		    case -1879046911:
		    	
		    	toNotifyRecordingState(true);
		    	break;
		    case -1879047531:
		    	
		    	toNotifyOnBackKeyPress();
		    	break;
		    case -1879047394:
		    	
		    	// Stored before the hook runs, so an override of toNotifyGetFileList can read it
		    	// through toGetLastThumbnailURL.
		    	mLastThumbnailURL = bundle.getString("com.ao.pixpro.last.thumbnail.url");
		    	toNotifyGetFileList();
		    	
		    	break;

		    case -1879047168:
		    	
		    	sysNotification_CapFinal();
		    	break;
            case -1879047166:

                sysNotification_RecStart();
                break;
		    case -1879047167:
		    	
		    	sysNotification_RecFinal();
		    	break;
		    	
			case -1879047160:
				
				toNotifyMotDetRecStart();
				break;
			case -1879047159:
				
				toNotifyMotDetRecStop();
				break;
			case -1879047157: {

				// The live-view pause state also comes as two ids, one for true and one for false.
				toNotifyLvState(true);
			} break;
			case -1879047158: {

				toNotifyLvState(false);
			} break;

            case -1879047528: {

                toNotifySlideMenuState(true);
            } break;
            case -1879047527: {

                toNotifySlideMenuState(false);
            } break;

			/* ********************************************************************* */
		    /* ********************************************************************* */
		    /** 
		     * ********************************************** Command Handing
		     */
		    /* ********************************************************************* */
		    case -1879047424:
		    	
		    	// Every panel case saves the current state as previous, sets the new one and fires
		    	// the hook. Sending the same id twice leaves previous and current equal.
		    	mPreFuncSetState = mCurFuncSetState;
		    	mCurFuncSetState = FUNCSET_STATE.OPMODE;
		    	toNotifyFuncSettingStateChange(mCurFuncSetState);
				
                break;
            case -1879047420:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.CAPSIZE;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047418:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.MOVSIZE;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
			case -1879047416:
				
		    	mPreFuncSetState = mCurFuncSetState;
		    	mCurFuncSetState = FUNCSET_STATE.WB;
		    	toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047414:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.EV;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047412:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.SELFCAP;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047410:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.ROUND_VIEW_MODE;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047408:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.VR_VIEW_MODE;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047422:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.UNFOLDMODE;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047406:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.LENSMODE;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
            case -1879047404:

                mPreFuncSetState = mCurFuncSetState;
                mCurFuncSetState = FUNCSET_STATE.FOV;
                toNotifyFuncSettingStateChange(mCurFuncSetState);

                break;
			case -1879047402:
				
		    	mPreFuncSetState = mCurFuncSetState;
		    	mCurFuncSetState = FUNCSET_STATE.ISO;
		    	toNotifyFuncSettingStateChange(mCurFuncSetState);
		    
			    break;
			case -1879047398:
				
		    	mPreFuncSetState = mCurFuncSetState;
		    	mCurFuncSetState = FUNCSET_STATE.SHUTTER;
		    	toNotifyFuncSettingStateChange(mCurFuncSetState);

			    break;
			case -1879047396:
				
		    	mPreFuncSetState = mCurFuncSetState;
		    	mCurFuncSetState = FUNCSET_STATE.APERTURE;
		    	toNotifyFuncSettingStateChange(mCurFuncSetState);

			    break; 
		    // the remaining function-setting commands reset the state
		    case -1879047423:
		    case -1879047421:
		    case -1879047419:
		    case -1879047417:
		    case -1879047415:
		    case -1879047413:
		    case -1879047411:
		    case -1879047409:
		    case -1879047407:
		    case -1879047405:
		    case -1879047403:
		    case -1879047401:
		    case -1879047397:
		    case -1879047395:
		    	
		    	// The panel being closed stays in mPreFuncSetState, so the hook, which receives
		    	// NONE, can still ask which panel just ended.
		    	mPreFuncSetState = mCurFuncSetState;
		    	mCurFuncSetState = FUNCSET_STATE.NONE;
		    	toNotifyFuncSettingStateChange(mCurFuncSetState);

			    break;
		    default:
			    break;
		}
	}
	
	/**
	 * One value for each panel the command messages can select, plus NONE, used as the initial
	 * state and by every reset command.
	 */
	public enum FUNCSET_STATE
	{
		NONE,
		APERTURE,
		CAPSIZE,
		EV,
		FOV,
		ISO,
		LENSMODE,
		MOVSIZE,
		OPMODE,
		ROUND_VIEW_MODE,
		SELFCAP,
		SHUTTER,
		UNFOLDMODE,
		VR_VIEW_MODE,
		WB
	}

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to handling ParaBtnUpdate
     * **************************************************************************************
     */
    /* ************************************************************************************* */

    protected final int getParaValueAt(int paraID)
    {
        // -1 is only a starting value. Each of the 24 listed ids replaces it, while any other id,
        // including 0, throws instead. A listed id that was never updated since the cache was
        // created still returns -1.
        int paraValue = -1;

        switch (paraID)
        {
            case 1:
                paraValue = paraDataSet.ev.value;
                break;
            case 16:
                paraValue = paraDataSet.selfTime.value;
                break;
            case 4:
                paraValue = paraDataSet.aperture.value;
                break;
            case 28:
                paraValue = paraDataSet.eis.value;
                break;
            case 19:
                paraValue = paraDataSet.aspect_ratio.value;
                break;
            case 42:
                paraValue = paraDataSet.lensMode.value;
                break;
            case 43:
                paraValue = paraDataSet.windCut.value;
                break;
            case 44:
                paraValue = paraDataSet.volume.value;
                break;
            case 24:
                paraValue = paraDataSet.loop_rec.value;
                break;
            case 7:
                paraValue = paraDataSet.wb.value;
                break;
            case 9:
                paraValue = paraDataSet.capSize.value;
                break;
            case 6:
                paraValue = paraDataSet.timeLapse.value;
                break;
            case 10:
                paraValue = paraDataSet.movSize.value;
                break;
            case 25:
                paraValue = paraDataSet.motioDet.value;
                break;
            case 12:
                paraValue = paraDataSet.fov.value;
                break;
            case 13:
                paraValue = paraDataSet.colorFilter.value;
                break;
            case 34:
                paraValue = paraDataSet.datePrint.value;
                break;
            case 38:
                paraValue = paraDataSet.wifiSave.value;
                break;
            case 37:
                paraValue = paraDataSet.powerSave.value;
                break;
            case 2:
                paraValue = paraDataSet.iso.value;
                break;
            case 3:
                paraValue = paraDataSet.shutter.value;
                break;
            case 8:
                paraValue = paraDataSet.flash.value;
                break;
            case 18:
                paraValue = paraDataSet.ascn.value;
                break;
            case 26:
                paraValue = paraDataSet.unfoldMode.value;
                break;
            default:
                throw new RuntimeException("getParaValueAt with error paraID : " + paraID);
        }
        return paraValue;
    }

    /**
     * Accepts exactly the same 24 ids as getParaValueAt and reads the state half of the same pair;
     * any other id throws.
     */
    protected final int getParaStateAt(int paraID)
    {
        int paraState = -1;

        switch (paraID)
        {
            case 1:
                paraState = paraDataSet.ev.state;
                break;
            case 16:
                paraState = paraDataSet.selfTime.state;
                break;
            case 4:
                paraState = paraDataSet.aperture.state;
                break;
            case 28:
                paraState = paraDataSet.eis.state;
                break;
            case 19:
                paraState = paraDataSet.aspect_ratio.state;
                break;
            case 42:
                paraState = paraDataSet.lensMode.state;
                break;
            case 43:
                paraState = paraDataSet.windCut.state;
                break;
            case 44:
                paraState = paraDataSet.volume.state;
                break;
            case 24:
                paraState = paraDataSet.loop_rec.state;
                break;
            case 7:
                paraState = paraDataSet.wb.state;
                break;
            case 9:
                paraState = paraDataSet.capSize.state;
                break;
            case 6:
                paraState = paraDataSet.timeLapse.state;
                break;
            case 10:
                paraState = paraDataSet.movSize.state;
                break;
            case 25:
                paraState = paraDataSet.motioDet.state;
                break;
            case 12:
                paraState = paraDataSet.fov.state;
                break;
            case 13:
                paraState = paraDataSet.colorFilter.state;
                break;
            case 34:
                paraState = paraDataSet.datePrint.state;
                break;
            case 38:
                paraState = paraDataSet.wifiSave.state;
                break;
            case 37:
                paraState = paraDataSet.powerSave.state;
                break;
            case 2:
                paraState = paraDataSet.iso.state;
                break;
            case 3:
                paraState = paraDataSet.shutter.state;
                break;
            case 8:
                paraState = paraDataSet.flash.state;
                break;
            case 18:
                paraState = paraDataSet.ascn.state;
                break;
            case 26:
                paraState = paraDataSet.unfoldMode.state;
                break;
            default:
                throw new RuntimeException("getParaStateAt with error paraID : " + paraID);
        }
        return paraState;
    }


    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** sub class
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    class ParaDataSet
    {
        /**
         * One ParaSubSet per parameter. Every entry starts at -1/-1 and is refreshed only by
         * updateMyParaDataSet.
         */
        ParaSubSet wb = new ParaSubSet();
        ParaSubSet ev = new ParaSubSet();
        ParaSubSet capSize = new ParaSubSet();
        ParaSubSet movSize = new ParaSubSet();
        ParaSubSet timeLapse = new ParaSubSet();
        ParaSubSet unfoldMode = new ParaSubSet();
        ParaSubSet fov = new ParaSubSet();
        ParaSubSet motioDet = new ParaSubSet();
        ParaSubSet selfTime = new ParaSubSet();
        ParaSubSet colorFilter = new ParaSubSet();
        ParaSubSet eis = new ParaSubSet();
        ParaSubSet lensMode = new ParaSubSet();
        ParaSubSet windCut = new ParaSubSet();
        ParaSubSet datePrint = new ParaSubSet();
        ParaSubSet wifiSave = new ParaSubSet();
        ParaSubSet powerSave = new ParaSubSet();
        ParaSubSet volume = new ParaSubSet();
        ParaSubSet loop_rec = new ParaSubSet();
        ParaSubSet aspect_ratio = new ParaSubSet();
        ParaSubSet aperture = new ParaSubSet();
        ParaSubSet shutter = new ParaSubSet();
        ParaSubSet flash = new ParaSubSet();
        ParaSubSet iso = new ParaSubSet();
        ParaSubSet ascn = new ParaSubSet();
        ParaSubSet touch_focus = new ParaSubSet();
    }

    class ParaSubSet
    {
        /**
         * -1 means the value was never reported. After an update, a key missing from the Bundle is
         * stored as 0, not -1.
         */
        int value = -1;
        int state = -1;
    }

    // paraID 0 updates every parameter by falling through all cases
    private void updateMyParaDataSet(Bundle b)
    {
        // The reply's own id decides what is copied. A single listed id runs its case and then
        // breaks; for example, 9 writes only capSize. An id of 0 enters at case 1 and falls
        // through all 24 cases in the order written, down to default. Ids not listed leave the
        // cache unchanged.
        int paraID = b.getInt("com.ao.pixpro.para.update.id");

        switch (paraID)
        {
            case 0:
            case 1:
                paraDataSet.ev.value = b.getInt("com.ao.pixpro.cur.ev.value");
                paraDataSet.ev.state = b.getInt("com.ao.pixpro.cur.ev.state");

                // The break is conditional so that id 0 falls into the next case. Without the
                // condition, 0 would refresh only ev; without the break, every id would also
                // refresh all parameters listed below it.
                if (paraID != 0) {
                    break;
                }
            case 16:
                paraDataSet.selfTime.value = b.getInt("com.ao.pixpro.cur.selftime.value");
                paraDataSet.selfTime.state = b.getInt("com.ao.pixpro.cur.selftime.state");

                if (paraID != 0) {
                    break;
                }
            case 4:
                paraDataSet.aperture.value = b.getInt("com.ao.pixpro.cur.aperture.value");
                paraDataSet.aperture.state = b.getInt("com.ao.pixpro.cur.aperture.state");

                if (paraID != 0) {
                    break;
                }
            case 28:
                paraDataSet.eis.value = b.getInt("com.ao.pixpro.cur.eis.value");
                paraDataSet.eis.state = b.getInt("com.ao.pixpro.cur.eis.state");

                if (paraID != 0) {
                    break;
                }
            case 19:
                paraDataSet.aspect_ratio.value = b.getInt("com.ao.pixpro.cur.aspectratio.value");
                paraDataSet.aspect_ratio.state = b.getInt("com.ao.pixpro.cur.aspectratio.state");

                if (paraID != 0) {
                    break;
                }
            case 42:
                paraDataSet.lensMode.value = b.getInt("com.ao.pixpro.cur.lensmode.value");
                paraDataSet.lensMode.state = b.getInt("com.ao.pixpro.cur.lensmode.state");

                if (paraID != 0) {
                    break;
                }
            case 43:
                paraDataSet.windCut.value = b.getInt("com.ao.pixpro.cur.windcut.value");
                paraDataSet.windCut.state = b.getInt("com.ao.pixpro.cur.windcut.state");

                if (paraID != 0) {
                    break;
                }
            case 44:
                paraDataSet.volume.value = b.getInt("com.ao.pixpro.cur.volume.value");
                paraDataSet.volume.state = b.getInt("com.ao.pixpro.cur.volume.state");

                if (paraID != 0) {
                    break;
                }
            case 24:
                paraDataSet.loop_rec.value = b.getInt("com.ao.pixpro.cur.loop.rec.value");
                paraDataSet.loop_rec.state = b.getInt("com.ao.pixpro.cur.loop.rec.state");

                if (paraID != 0) {
                    break;
                }
            case 7:
                paraDataSet.wb.value = b.getInt("com.ao.pixpro.cur.wb.value");
                paraDataSet.wb.state = b.getInt("com.ao.pixpro.cur.wb.state");

                if (paraID != 0) {
                    break;
                }
            case 9:
                paraDataSet.capSize.value = b.getInt("com.ao.pixpro.cur.capsize.value");
                paraDataSet.capSize.state = b.getInt("com.ao.pixpro.cur.capsize.state");

                if (paraID != 0) {
                    break;
                }
            case 10:
                paraDataSet.movSize.value = b.getInt("com.ao.pixpro.cur.movsize.value");
                paraDataSet.movSize.state = b.getInt("com.ao.pixpro.cur.movsize.state");

                if (paraID != 0) {
                    break;
                }
            case 6:
                paraDataSet.timeLapse.value = b.getInt("com.ao.pixpro.cur.timelapse.value");
                paraDataSet.timeLapse.state = b.getInt("com.ao.pixpro.cur.timelapse.state");

                if (paraID != 0) {
                    break;
                }
            case 12:
                paraDataSet.fov.value = b.getInt("com.ao.pixpro.cur.fov.value");
                paraDataSet.fov.state = b.getInt("com.ao.pixpro.cur.fov.state");

                if (paraID != 0) {
                    break;
                }
            case 25:
                paraDataSet.motioDet.value = b.getInt("com.ao.pixpro.cur.motiondetection.value");
                paraDataSet.motioDet.state = b.getInt("com.ao.pixpro.cur.motiondetection.state");

                if (paraID != 0) {
                    break;
                }
            case 13:
                paraDataSet.colorFilter.value = b.getInt("com.ao.pixpro.cur.colorfilter.value");
                paraDataSet.colorFilter.state = b.getInt("com.ao.pixpro.cur.colorfilter.state");

                if (paraID != 0) {
                    break;
                }
            case 34:
                paraDataSet.datePrint.value = b.getInt("com.ao.pixpro.cur.dateprint.value");
                paraDataSet.datePrint.state = b.getInt("com.ao.pixpro.cur.dateprint.state");

                if (paraID != 0) {
                    break;
                }
            case 38:
                paraDataSet.wifiSave.value = b.getInt("com.ao.pixpro.cur.wifisave.value");
                paraDataSet.wifiSave.state = b.getInt("com.ao.pixpro.cur.wifisave.state");

                if (paraID != 0) {
                    break;
                }
            case 37:
                paraDataSet.powerSave.value = b.getInt("com.ao.pixpro.cur.powersave.value");
                paraDataSet.powerSave.state = b.getInt("com.ao.pixpro.cur.powersave.state");

                if (paraID != 0) {
                    break;
                }
            case 2:
                paraDataSet.iso.value = b.getInt("com.ao.pixpro.cur.iso.value");
                paraDataSet.iso.state = b.getInt("com.ao.pixpro.cur.iso.state");

                if (paraID != 0) {
                    break;
                }
            case 3:
                paraDataSet.shutter.value = b.getInt("com.ao.pixpro.cur.shutter.value");
                paraDataSet.shutter.state = b.getInt("com.ao.pixpro.cur.shutter.state");

                if (paraID != 0) {
                    break;
                }
            case 8:
                paraDataSet.flash.value = b.getInt("com.ao.pixpro.cur.flash.value");
                paraDataSet.flash.state = b.getInt("com.ao.pixpro.cur.flash.state");

                if (paraID != 0) {
                    break;
                }
            case 18:
                paraDataSet.ascn.value = b.getInt("com.ao.pixpro.cur.ascn.value");
                paraDataSet.ascn.state = b.getInt("com.ao.pixpro.cur.ascn.state");

                if (paraID != 0) {
                    break;
                }
            case 26:
                paraDataSet.unfoldMode.value = b.getInt("com.ao.pixpro.cur.unfoldmode.value");
                // The state key is not built the same way as the value key. Both must match
                // exactly what the activity puts into the Bundle.
                paraDataSet.unfoldMode.state = b.getInt("com.ao.pixpro.cur.unfold.state");

                if (paraID != 0) {
                    break;
                }
            default:
                break;
        }
    }



    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to handling StatusInfoUpdate
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    class StatusDataSet
    {
        /**
         * Plain holder whose fields default to 0, unlike ParaSubSet's -1, so a state that was
         * never reported reads as 0.
         */
        protected int mRemainingRecordTime;
        protected int mBatteryStatus;
        protected int mCaptureNumber;
        protected int mBatteryUsage;
        protected int mOrientation;
        protected int mStorageType;
        protected int mRecordingTime;
        /**
         * Filled from the time-lapse progress key under state id 15.
         */
        protected int mFileTime;

        /**
         * The three angles are filled together from one three-element array under state id 13.
         */
        protected int mHorizontalAngle;
        protected int mVerticalAngle;
        protected int mHeightAngle;

        /**
         * The two EIS values are filled together from one two-element array under state id 14.
         */
        protected int mEis_Depression;
        protected int mEis_Margin;
    }

    /**
     * Unlike paraDataSet, it is created with the fragment and never cleared.
     */
    StatusDataSet myStateDataSet = new StatusDataSet();

    protected final int getStateInfoAt(int stateID)
    {
        // Returns -1 for ids not listed, including 12, 13 and 14, whose data is either not stored
        // or only available as arrays. Listed ids return 0 until their first update.
        int result = -1;
        switch(stateID)
        {
        case 3:
            result = myStateDataSet.mBatteryUsage;
            break;

        case 4:
            result = myStateDataSet.mBatteryStatus;
            break;

        case 5:
            result = myStateDataSet.mRemainingRecordTime;
            break;

        case 6:
            result = myStateDataSet.mCaptureNumber;
            break;

        case 8:
            result = myStateDataSet.mStorageType;
            break;

        case 11:
            result = myStateDataSet.mRecordingTime;
            break;

        case 9:
            result = myStateDataSet.mOrientation;
            break;
        case 15:
            result = myStateDataSet.mFileTime;
            break;
        default:
            break;
        }
        return result;
    }

    protected final int[] getStateArrInfoAt(int stateID)
    {
        int[] result = null;

        switch(stateID)
        {
            // Each call builds a new array: id 14 gives [depression, margin] and id 13 gives
            // [horizontal, vertical, height]. Changing the returned array does not change the
            // cache.
            case 14:

                int[] a = new int[2];
                a[0] = myStateDataSet.mEis_Depression;
                a[1] = myStateDataSet.mEis_Margin;
                result = a;
                break;
            case 13:

                int[] r = new int[3];
                r[0] = myStateDataSet.mHorizontalAngle;
                r[1] = myStateDataSet.mVerticalAngle;
                r[2] = myStateDataSet.mHeightAngle;
                result = r;
            // Case 13 has no break and falls into default, which only breaks, so the angle array
            // is still returned.
            default:
                break;

        }

        // Any id other than 13 and 14 leaves result null and throws.
        if(result == null) {
            throw new RuntimeException("getStateArrInfoAt with erro stateID : " + stateID);
        }

        return result;
    }

    // stateID 0 updates every state by falling through all cases
    private void updateMyStateDataSet(Bundle b)
    {
        // Same fall-through scheme as updateMyParaDataSet. Id 0 walks 3, 4, 5, 6, 8, 9, 15, 11,
        // 12, 13, 14 in that order and reads every key; other ids not listed do nothing.
        int stateID = b.getInt("com.ao.pixpro.update.state.id");

        switch(stateID)
        {
        case 0:
        case 3:
        	myStateDataSet.mBatteryUsage = b.getInt("com.ao.pixpro.battery.usage");

            if(stateID != 0) {
                break;
            }
        case 4:
        	myStateDataSet.mBatteryStatus = b.getInt("com.ao.pixpro.battery.status");

            if(stateID != 0) {
                break;
            }
        case 5:
        	myStateDataSet.mRemainingRecordTime = b.getInt("com.ao.pixpro.remaining.recording.time");

            if(stateID != 0) {
                break;
            }
        case 6:
        	myStateDataSet.mCaptureNumber = b.getInt("com.ao.pixpro.number.of.shots");

            if(stateID != 0) {
                break;
            }
        case 8:
        	myStateDataSet.mStorageType = b.getInt("com.ao.pixpro.storage.type");

            if(stateID != 0) {
                break;
            }
        case 9:
        	myStateDataSet.mOrientation = b.getInt("com.ao.pixpro.ep.orientation");

            if(stateID != 0) {
                break;
            }
        case 15:
        	myStateDataSet.mFileTime = b.getInt("com.ao.pixpro.timelapse.progress");

            if(stateID != 0) {
                break;
            }
        case 11:
        	myStateDataSet.mRecordingTime = b.getInt("com.ao.pixpro.total.record.time");

            if(stateID != 0) {
                break;
            }
        // Id 12 stores nothing. It only ends the chain for its own id, and for id 0 passes control
        // on to the angle case.
        case 12:

            if(stateID != 0) {
                break;
            }
        case 13:

            int[] angleValues = b.getIntArray("com.ao.pixpro.g.sensor.angle");
            // A missing array keeps the old angles. A present array needs at least three elements,
            // or the indexing throws.
            if(angleValues != null) {
                myStateDataSet.mHorizontalAngle = angleValues[0];
                myStateDataSet.mVerticalAngle   = angleValues[1];
                myStateDataSet.mHeightAngle     = angleValues[2];
            }

            if(stateID != 0) {
                break;
            }

        case 14:
            int[] eisValues = b.getIntArray("com.ao.pixpro.eis.info");
            // A missing array keeps the old values. A present array needs at least two elements,
            // or the indexing throws.
            if(eisValues != null) {
                myStateDataSet.mEis_Depression = eisValues[0];
                myStateDataSet.mEis_Margin     = eisValues[1];
            }

            if(stateID != 0) {
                break;
            }

        default:
            break;
        }
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** Interface - IOnFocusListenable
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    public interface IOnFocusListenable {
        /**
         * Single-method contract for receiving window focus changes as a boolean.
         */
        void onWindowFocusChanged(boolean hasFocus);
    }



    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to Notify Outer Event
     * **************************************************************************************
     */
    /* ************************************************************************************* */
    protected void toNotifyOnBackKeyPress()
    {
    }
    
    /**
     * The dispatcher calls this with true from one message id only; no other code here calls it.
     */
    protected void toNotifyRecordingState(boolean isRecording)
    {
    }

    /**
     * Runs after the same message has stored the new mLastThumbnailURL.
     */
    protected void toNotifyGetFileList()
    {
    }

    /**
     * These system notifications carry no data. An override reads whatever it needs from the
     * caches or from the mode fields.
     */
    protected void sysNotification_RecStart()
    {
        
    }
    
    protected void sysNotification_CapFinal()
    {
    }
    
    protected void sysNotification_RecFinal()
    {
    }
    
    protected void toNotifyMotDetRecStart()
    {
    }
    
    protected void toNotifyMotDetRecStop()
    {
    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /**
     * ******************************************************** to update LiveviewInfo
     * **************************************************************************************
     */
    /* ************************************************************************************* */

    protected void toNotifyDeviceInitialOK()
    {
    }
    
    /**
     * isResponseOK is the raw command status int from the Bundle, not a boolean. curOpMode has
     * already been stored in mCurOpMode.
     */
    protected void toNotifySwitchOpModeOK(int isResponseOK, int curOpMode, boolean streamChangeOPMode)
    {
    }
    
    /**
     * lv_url is null and lv_expMode is 0 if the Bundle lacked those keys.
     */
    protected void toStartDisplayLiveViewStream(final String lv_url, final int lv_expMode, Object opt_params)
    {
    }

    protected void toStopDisplayLiveViewStream()
    {
    }

    /**
     * Receives true and false from two separate message ids.
     */
    protected void toNotifyLvState(boolean isPause)
    {
    }
    
    /**
     * isOK is the raw command status int; this class does not interpret it.
     */
    protected void toNotifyStartCaptureEnd(int isOK)
    {
    }
    
    protected void toNotifyStopCaptureEnd(int isOK)
    {
    }

    protected void toNotifyStartPIVCaptureEnd(int isOK)
    {
    }

    protected void toNotifyStartRecordEnd(int isOK)
    {
    }
    
    protected void toNotifyStopRecordEnd(int isOK)
    {
    }

    protected void toNotifyDoFormatEnd(int isOK)
    {
    }
    
    protected void toNotifyDoResetEnd(int isOK)
    {
    }
    
    protected void toNotifyCloseDeviceWifiEnd(int isOK)
    {
    }

    /**
     * Called for pushed state messages and after toGetStatusInfoAt. A stateID of 0 means every
     * cached state was refreshed.
     */
    protected void toNotifyStateInfoUpdate(int stateID)
    {
    }

    protected void toNotifyGpsInfoUpdate(boolean enableState, boolean enableValue)
    {
    }
    
    protected void toNotifyTouchCapInfoUpdate(boolean enable)
    {
    }

    protected void toNotifyTimeUpdate(int time)
    {
    }

    protected void toNotifyTouchFocusInfoUpdate(boolean enable)
    {
    }

    protected void toNotifyRoundViewModeUpdate(int mode)
    {
    }
    protected void toNotifyVRViewModeUpdate(int mode)
    {
    }
    /**
     * isFromCap is the Boolean from obj1 for pushed updates and false for updates requested
     * through toGetParamInfoAt. A paraID of 0 means every parameter was refreshed.
     */
    protected void toNotifyParameterUpdate(int paraID, boolean isFromCap)
    {
    }

    /**
     * Called for both panel selections and resets. At that point getPreFuncSetState already holds
     * the prior value.
     */
    protected void toNotifyFuncSettingStateChange(FUNCSET_STATE functionMode)
    {
    }
    
    protected void toNotifySelfCapState(boolean unable)
    {
    }

    /**
     * Receives the message Bundle as it arrived, so the override parses it.
     */
    protected void toNotifyTouchFocusState(Bundle bundle)
    {
    }

    protected void toNotifySettingMenuState(boolean unable)
    {
    }

    protected void toNotifySlideMenuState(boolean unable)
    {
    }

    protected void toGetThumbnail()
    {
    }

    /**
     * thumbnail is whatever the activity passed as obj1 and may be null.
     */
    protected void toHandleThumbnail(Bitmap thumbnail)
    {
    }

}
