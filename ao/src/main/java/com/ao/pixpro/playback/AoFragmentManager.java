/*
 * Decides which playback screen fills the activity's placeholder view and keeps a history stack of
 * screen ids, so back navigation, spinners and dialogs can return to the right screen. Lifecycle
 * calls, activity messages, device-state changes and user actions all end in SwitchFragment. It
 * picks one screen by testing bits of an id, commits a replace transaction and moves that id to
 * the top of mFragmentStack. Going back pops the top id, releases the fragment held for it and
 * switches to the id now on top, with fixed fallbacks when the stack is empty. The screen indices,
 * the stack, the playback state code and the held fragments are static, so they outlive one
 * manager instance until onDestroy clears the indices and the stack.
 */
package com.ao.pixpro.playback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox;
import com.ao.pixpro.playback.frg_imageview.AoFrg_SingleViewer;
import com.ao.pixpro.playback.frg_imageview.AoFrg_Spinner;
import com.ao.pixpro.playback.frg_imageview.AoFrg_VideoPlayer;
import com.ao.pixpro.playback.frg_indexview.AoFrg_IndexViewer;
import com.ao.pixpro.playback.frg_noticeview.AoFrg_SharingNoticeViewerDlg;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.net.WifiRoamer;
import com.ao.utility.AoDBug;
import com.google.vr.cardboard.ThreadUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class AoFragmentManager {

    private final String TAG = this.getClass().getSimpleName();
    //Static variables
    public static long mCurrentFrgIndex;
    /**
     * Id that was current before the latest SwitchFragment call, updated even when that call shows
     * nothing; used as a fallback target when the stack runs empty.
     */
    public static long mPreviousFrgIndex;
    /**
     * Screen history with the newest id at the end; SwitchFragment removes an id before appending
     * it, so returning to a screen moves it to the top instead of adding a second copy.
     */
    public static ArrayList<Long> mFragmentStack = new ArrayList<Long>();
    /**
     * Code for the activity in progress, written by the show methods and message handlers: 1
     * notice viewer, 2 delete, 3 download, 4 index viewer, 5 image viewer, 6 video player; showing
     * the spinner leaves it unchanged.
     */
    private static int mCurrentPBState;
    /**
     * Whether the camera's file list rather than the phone's is browsed; SwitchFragment reloads it
     * from the callback on every switch.
     */
    private static boolean mIsCameraSelected;
    //Variables to store fragments states
    private static AoBaseFragment mAoCurrentFragment;
    /**
     * Dialog-style screen last looked up or shown (download box or sharing notice); getDownloadBox
     * and InitNoticeView overwrite it on every call, possibly with null.
     */
    private static AoBaseDialogFragment mAoCurrentDialogFragment;
    public Context mContext;
    protected IAo_Playback mCallBack = null;
    /**
     * Compared with the value IAo_GetWakeFrom returns in onStart; any value other than the
     * start-up and live-view codes is handled like a return from background.
     */
    private int WAKE_FROM_BACKGROUND = 0x000103;
    private int WAKE_FROM_LIVE_VIEW = 0x000104;
    private int WAKE_FROM_START_UP = 0x000105;
    private int mWakeFrom = WAKE_FROM_BACKGROUND;
    private int mDeviceState;
    /**
     * Set only when onStart sees a start-up wake, so that the following onResume opens the index
     * viewer.
     */
    private boolean bPbActivatebyStartup = false;
    /**
     * Created by the first handleMessage call; case 38 posts the delayed return through it, and
     * onStop and goBackPreviousFragment cancel through it.
     */
    private Handler mHandler = null;
    /**
     * Background thread that runs the reachability check for the sharing notice; onBackPressed
     * interrupts it so its result is dropped.
     */
    private Thread mThread = null;
    /**
     * Delay in milliseconds before a finished plain download returns to the previous screen.
     */
    final long TimeOut_GoToPreFragment = 4000;

    /**
     * The context must be an AoPlaybackActivity that implements IAo_Playback, otherwise the casts
     * throw ClassCastException; the same object is kept both as mContext and as the callback.
     */
    public AoFragmentManager(Context context) {
        mCallBack = (IAo_Playback) (mContext = (AoPlaybackActivity) context);
    }

    /**
     * Reads the two screen indices under the keys CurrentFragment and PreviousFragment; with no
     * saved state the static values are kept as they are, and the stack itself is not restored
     * here.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentFrgIndex = savedInstanceState.getLong("CurrentFragment");
            mPreviousFrgIndex = savedInstanceState.getLong("PreviousFragment");
        }
    }

    public void onStart() {
        // The wake source decides the first screen: start-up defers to onResume, live view shows
        // the spinner at once, and any other source shows it only for a camera list outside the
        // notice state.
        mWakeFrom = mCallBack.IAo_GetWakeFrom();

        if (mWakeFrom == WAKE_FROM_START_UP) {
            mIsCameraSelected = false;
            bPbActivatebyStartup = true;

        } else if (mWakeFrom == WAKE_FROM_LIVE_VIEW) {

            // ShowSpinner goes through SwitchFragment, which reloads mIsCameraSelected from the
            // callback, so the flag is forced to true after the spinner and not before.
            ShowSpinner();
            mIsCameraSelected = true;
            bPbActivatebyStartup = false;

        } else {

            // State 1 is set by the sharing notice viewer, which is left in place rather than
            // covered by the spinner.
            if (mIsCameraSelected && mCurrentPBState != 1) {
                ShowSpinner();
            }
            bPbActivatebyStartup = false;
        }
    }

    public void onResume() {
        // Runs only after a start-up wake; while the share action is pending the index viewer is
        // not forced, so the share flow keeps its screen.
        if (bPbActivatebyStartup) {
            if (mCallBack.IAo_GetActionItemSelected() != AoPlaybackActivity.ActionItemSelected.SHARE) {
                SwitchFragment(2L);
            }
        }
    }

    public void onPause() {
        // The delete queue is dropped only when the user was deleting; a non-empty queue under any
        // other action is kept.
        int size = mCallBack.IAo_GetQueue4DeleteDSC().size();
        if (size > 0) {
            if (mCallBack.IAo_GetActionItemSelected() == AoPlaybackActivity.ActionItemSelected.DELETE) {
                mCallBack.IAo_ClearQueue4DeleteDSC();

                if (mAoCurrentFragment != null)
                    mAoCurrentFragment.clearMultiChoiceMode();

                HideSpinner();
            }
        }
    }

    public void onStop() {
        // Without the device TCP link, the download box found by tag is torn down by calling its
        // onDestroy directly.
        if (!mCallBack.IAo_IsDeviceTCPConnect()) {
            mAoCurrentDialogFragment = getDownloadBox();
            if (mAoCurrentDialogFragment != null) {
                mAoCurrentDialogFragment.onDestroy();
                AoDBug.i(TAG, "wifi disconnect destroy download box");
            }
        }

        // Cancels a pending delayed return so it cannot fire after stop; mHandler stays null until
        // the first message arrives.
        if (mHandler != null)
            mHandler.removeCallbacks(mAo_Back2PreFragment);
    }

    public void onDestroy() {
        // Clears the static history so the next manager instance starts from an empty stack.
        mCurrentFrgIndex = 0;
        mPreviousFrgIndex = 0;
        mFragmentStack.clear();
    }


    /**
     * One Handler is created on the first message and reused, so later removeCallbacks calls reach
     * callbacks posted earlier.
     */
    public void handleMessage(Message msg) {

        if (mHandler == null)
            mHandler = new Handler();
        // Codes not listed below fall to default and are ignored.
        int message = msg.what;
        switch (message) {
            // An existing viewer is only refreshed; with none held, the image viewer is opened
            // unless the activity reports a restart. The spinner is hidden on every path.
            case 82:
                AoDBug.i(TAG, "show first image");
                int TotalCamera = mCallBack.IAo_GetTotalCameraFileCount();
                AoDBug.i(TAG, "mTotalCameraFileCount = " + TotalCamera);

                if (mAoCurrentFragment != null) {
                    mAoCurrentFragment.RefreshViewer();
                } else {
                    if (!mCallBack.IAo_GetAppRestartFlag()) {
                        SwitchFragment(4L);
                    }
                }

                HideSpinner();
                break;

            // Hides the spinner if it is current. The downloaded file's position is then looked up
            // and, when found (non-negative), made the current image of whichever side is
            // selected.
            case 83:
                // locate the downloaded file and refresh the viewer
                if (mCurrentFrgIndex == 128L)
                    HideSpinner();

                int scn_camera_index = mCallBack.IAo_QueryScnOrder(AoPlaybackActivity.mDL_scn_local_file);
                if (scn_camera_index >= 0) {
                    if (mIsCameraSelected) {
                        mCallBack.IAo_SetCurrentImage_Camera(scn_camera_index);
                        AoDBug.i(TAG, "1 mCurrentImage_Camera=" + scn_camera_index);
                    } else {
                        mCallBack.IAo_SetCurrentImage_Phone(scn_camera_index);
                        AoDBug.i(TAG, "1 mCurrentImage_Phone=" + scn_camera_index);
                    }
                }
                // While the activity waits for an updated index, the image viewer is switched to
                // again; otherwise the held fragment is refreshed, but only once its own callback
                // is attached.
                if (mCallBack.IAo_GetWaitForFetchUpdatedIndex()) {
                    SwitchFragment(4L);
                } else {
                    if (mAoCurrentFragment != null && mAoCurrentFragment.mCallBack != null)
                        mAoCurrentFragment.RefreshViewer();
                }
                break;

            // Cases 34 to 38 all mark the download state 3; only 35 and 38 also change screens.
            case 34:
                AoDBug.i(TAG, "#### PB_MSG_DOWNLOAD_INIT_COUNT");
                mCurrentPBState = 3;
                break;

            case 35:
                AoDBug.i(TAG, "#### PB_MSG_READY_TO_DOWNLOAD");
                mCurrentPBState = 3;

                // Opens the download box, then looks it up by tag to clear its thumbnail file. A
                // fragment commit runs asynchronously, so a newly created box may not be found
                // yet, and the null check skips it.
                SwitchFragment(8L);
                mAoCurrentDialogFragment = getDownloadBox();
                if (mAoCurrentDialogFragment != null) {
                    mAoCurrentDialogFragment.clearThmFile();
                }
                break;

            case 36:
                AoDBug.i(TAG, "#### PB_MSG_START_TO_DOWNLOAD");
                mCurrentPBState = 3;
                break;

            case 37:
                AoDBug.i(TAG, "#### PB_MSG_RESUME_TO_DOWNLOAD");
                mCurrentPBState = 3;

                break;

            // Share continues to the sharing notice viewer; a plain download returns to the
            // previous screen after TimeOut_GoToPreFragment (4000 ms) through
            // mAo_Back2PreFragment. In every case both counters go back to zero.
            case 38:
                AoDBug.i(TAG, "#### PB_MSG_DOWNLOAD_ALL_FINISH");
                mCurrentPBState = 3;
                if (mCallBack.IAo_GetActionItemSelected() == AoPlaybackActivity.ActionItemSelected.SHARE) {
                    SwitchFragment(64L);
                } else if (mCallBack.IAo_GetActionItemSelected() == AoPlaybackActivity.ActionItemSelected.DOWNLOAD) {
                    mHandler.postDelayed(mAo_Back2PreFragment, TimeOut_GoToPreFragment);
                }
                mCallBack.IAo_SetDownloadCountSuccess(0);
                mCallBack.IAo_setDownloadCountFail(0);
                if(mAoCurrentFragment != null)
                    mAoCurrentFragment.clearMultiChoiceMode();    //close multi select UI


                break;

            // Cases 50 to 52 mark the delete state 2; the spinner shown at the start stays up
            // through processing.
            case 50:
                AoDBug.i(TAG, "======== delete start ! ========");
                mCurrentPBState = 2;
                ShowSpinner();
                break;

            case 51:
                AoDBug.i(TAG, "======== delete processing ! ========");
                mCurrentPBState = 2;
                break;

            // After deletion the action resets to NONE; on the camera side the spinner is shown
            // again, and on the phone side it is hidden.
            case 52:
                AoDBug.i(TAG, "======== delete finish ! ========");
                mCurrentPBState = 2;
                if (mAoCurrentFragment != null) {
                    mAoCurrentFragment.clearMultiChoiceMode();  //close multi select UI
                }
                mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.NONE);

                if (mIsCameraSelected) {
                    ShowSpinner();
                } else {
                    HideSpinner();
                }
                break;


            default:
                break;
        }

    }

    /**
     * Only two device states are handled. State 4 shows the spinner for a camera list unless it is
     * already current, which would otherwise also set mPreviousFrgIndex to 128; state 1 hides it.
     * Other states change nothing.
     */
    public void handleDeviceState() {
        mDeviceState = mCallBack.IAo_getCurrentDeviceState();

        switch (mDeviceState) {
            case 4: {

                if (mIsCameraSelected && mCurrentFrgIndex != 128L) {
                    ShowSpinner();
                }

            }
            break;

            case 1: {
                HideSpinner();
            }
            break;

        }
    }

    /**
     * Acts only when the delete was cancelled: it clears the flag first so the next response is
     * not treated as cancelled, then closes multi-select and the spinner.
     */
    public void onDeleteFileResponse() {
        if (mCallBack.IAo_GetDeleteCancel() == true) {
            mCallBack.IAo_SetDeleteCancel(false);
            if (mAoCurrentFragment != null) {
                mAoCurrentFragment.clearMultiChoiceMode();
            }

            HideSpinner();
        }
    }

    /**
     * A null list and an empty list both clear the server records and show the index viewer; a
     * list with entries is passed to the activity and synced to the camera database, and the
     * spinner is hidden.
     */
    public void onHttpGetDSCFileList(ArrayList<AoDeviceDscFile> aoDevice_dsclist) {
        if (aoDevice_dsclist == null) {
            mCallBack.IAo_ClearServerRecords();
            SwitchFragment(2L);
        } else {
            if (aoDevice_dsclist.size() == 0) {
                mCallBack.IAo_ClearServerRecords();
                SwitchFragment(2L);
            } else {
                mCallBack.IAo_onHttpGetDSCFileList(aoDevice_dsclist);
                mCallBack.IAo_SyncCamera_DB();
                HideSpinner();
            }
        }
    }

    /**
     * Forwarded only to the held plain fragment; while a dialog screen is up that reference is
     * null and the state is dropped.
     */
    public void updateState(String state) {
        if (mAoCurrentFragment != null) {
            mAoCurrentFragment.UpdateState(state);
        }
    }

    //Update imageviewer duration
    public void updateVideoDuration(HttpFileInfo info, int duration) {
        if (mAoCurrentFragment != null) {
            AoDBug.i(TAG, "onGetMovInfoResponse() update image viewer videoduration:" + duration);
            mAoCurrentFragment.updateVideoDuration(info, duration);
        }
    }

    //----------------------------------------------------------------------------
    // Camera/Phone Selection control
    //----------------------------------------------------------------------------
    public void setCameraSelected(boolean isSelected) {
        // The next SwitchFragment overwrites this with the callback's value.
        mIsCameraSelected = isSelected;
    }
    //----------------------------------------------------------------------------
    // Fragment Manager
    //----------------------------------------------------------------------------

    public void goBackPreviousFragment() {

        // When the download box is in history, the delayed return is cancelled, the box is reset
        // and both counters are zeroed before leaving it.
        if (SearchFragmentInStack(8L)) {
            mHandler.removeCallbacks(mAo_Back2PreFragment);
            mAoCurrentDialogFragment = getDownloadBox();
            if (mAoCurrentDialogFragment != null)
                mAoCurrentDialogFragment.resetState();
            mCallBack.IAo_SetDownloadCountSuccess(0);
            mCallBack.IAo_setDownloadCountFail(0);
        }

        // Pops and releases the top entry, then switches to the id now on top. Example: stack [2,
        // 4, 32] pops 32 and returns 4, and SwitchFragment(4) keeps [2, 4].
        long frgId = PopFrgmentIndexFromStack();
        AoDBug.i(TAG, "GoBackPreviousFragment frid:" + frgId);

        if (frgId > 0)
            SwitchFragment(frgId);
        else {
            // With nothing left on the stack, the video player falls back to the image viewer and
            // the download box to the index viewer; otherwise the previous id is used, and with no
            // previous id the activity finishes.
            if (mCurrentFrgIndex == 32L)
                SwitchFragment(4L);
            else if (mCurrentFrgIndex == 8L)
                SwitchFragment(2L);
            else if (mPreviousFrgIndex != 0)
                SwitchFragment(mPreviousFrgIndex);
            else {
                AoDBug.i(TAG, "finish");
                mCallBack.IAo_FinishActivity();
            }
        }

    }

    // Fragment ids: 1 previous, 2 index viewer, 4 image viewer, 8 download box,
    // 32 video player, 64 sharing notice viewer, 128 spinner
    public void SwitchFragment(long frgIndex) {
        // The previous index is updated even when frgIndex matches no screen; in that case nothing
        // is committed and the stack is left unchanged.
        mPreviousFrgIndex = mCurrentFrgIndex;
        mIsCameraSelected = mCallBack.IAo_IsCameraSelected();
        boolean bPushStack = true;

        // Check if Show PREVIOUS Fragment
        if ((frgIndex & 1L) > 0)
            frgIndex = Get_AoFrg_Previous(frgIndex);

        // Bit 1 first turns the request into the newest stack entry sharing another bit with it.
        // With stack [2, 4, 128], frgIndex 5 yields 4; with no match it yields 0, and no branch
        // runs. The remaining bits are tested in the order 2, 4, 64, 8, 32, 128, so when several
        // are set only the first is shown.
        if ((frgIndex & 2L) > 0) {
            PopDlgFrgmentIndexFromStack();
            Show_AoFrg_IndexViewer();
        } else if ((frgIndex & 4L) > 0) {
            // Only the side in use is checked, and 2 rather than 4 is stored on fallback, so the
            // stack matches the screen actually shown.
            PopDlgFrgmentIndexFromStack();

            // nothing to show, fall back to the index viewer
            if ((!mIsCameraSelected && mCallBack.IAo_GetDBDataCount(105) == 0)
                    || (mIsCameraSelected && mCallBack.IAo_GetTotalCameraFileCount() == 0)) {
                Show_AoFrg_IndexViewer();
                frgIndex = 2L;
            } else
                Show_AoFrg_ImageViewer();
        } else if ((frgIndex & 64L) > 0) {
            PopDlgFrgmentIndexFromStack();
            ShowNoticeViewer();
        } else if ((frgIndex & 8L) > 0) {
            Show_AoFrg_DownloadBox();
        } else if ((frgIndex & 32L) > 0) {
            Show_AoFrg_VidoPlayer();
        } else if ((frgIndex & 128L) > 0) {
            Show_AoFrg_Spinner();
        } else {
            bPushStack = false;
        }

        // Moving the id to the top keeps one entry per screen. Example: [8, 4] followed by
        // SwitchFragment(8) gives [4, 8], because the download branch pops nothing first.
        if (bPushStack) {
            RemoveFragmentIndexFromStack(frgIndex);
            mCurrentFrgIndex = frgIndex;
            mFragmentStack.add(frgIndex);
        }

        return;
    }

    /**
     * Matches whole ids by value; size is re-read after each removal so the loop stays inside the
     * shrunken list.
     */
    private void RemoveFragmentIndexFromStack(long frgIndex) {
        int size = mFragmentStack.size();
        for (int i = 0; i < size; i++) {
            if (mFragmentStack.get(i) == frgIndex) {
                mFragmentStack.remove(i);
                size = mFragmentStack.size(); // Update size
            }

        }

        return;
    }

    /**
     * Releases the held fragment for the top entry's kind before removing it, then returns the new
     * top id, or 0 when the stack is empty. Example: [4, 128] releases the spinner and returns 4.
     */
    public long PopFrgmentIndexFromStack() {
        int size = mFragmentStack.size() - 1;
        long frgIndex;
        if (size >= 0) {
            ReleaseFragmentResource(mFragmentStack.get(size));
            mFragmentStack.remove(size);
        }

        size = mFragmentStack.size() - 1;
        if (size >= 0)
            frgIndex = mFragmentStack.get(size);
        else
            frgIndex = 0;

        return frgIndex;

    }

    /**
     * Removes the top entry only when it is exactly 64, 8, 32 or 128; tops such as 2 or 4, and an
     * empty stack, are left as they are.
     */
    private void PopDlgFrgmentIndexFromStack() {
        int size = 0;
        size = mFragmentStack.size() - 1;
        long frgIndex = 0;
        if (size >= 0) {
            frgIndex = mFragmentStack.get(size);
            switch ((int) frgIndex) {
                case 64:
                case 8:
                    mFragmentStack.remove(size);
                    break;

                case 32:
                    mFragmentStack.remove(size);
                    break;

                case 128:
                    mFragmentStack.remove(size);
                    break;

                default:
                    break;
            }
        }
        return;

    }

    /**
     * The id only selects which held reference is released. Viewer, video and spinner ids release
     * mAoCurrentFragment; the download-box id releases the dialog and clears both references; 64
     * releases nothing.
     */
    public void ReleaseFragmentResource(long frgIndex) {

        if (((frgIndex & 2L) > 0) || ((frgIndex & 4L) > 0) || ((frgIndex & 32L) > 0) || ((frgIndex & 128L) > 0)) {
            if (mAoCurrentFragment != null) {
                mAoCurrentFragment.ReleaseFragment();
                mAoCurrentFragment = null;
            }
        } else if ((frgIndex & 8L) > 0) {
            if (mAoCurrentDialogFragment != null) {
                mAoCurrentDialogFragment.ReleaseFragment();
                mAoCurrentDialogFragment = null;
                mAoCurrentFragment = null;
            }
        }

        return;
    }

    /**
     * Scans from the newest entry down and returns the first one whose bits overlap frgIndex, or 0
     * when nothing matches or the stack is empty.
     */
    private long Get_AoFrg_Previous(long frgIndex) {
        long ret = 0;
        int size = mFragmentStack.size() - 1;

        if (size >= 0) {

            for (int i = size; i >= 0; i--) {
                ret = mFragmentStack.get(i);

                if ((ret & frgIndex) > 0)
                    return ret;
            }

        }
        return 0;
    }

    private void Show_AoFrg_IndexViewer() {
        // Each show method reuses the fragment already registered under its tag, or creates one,
        // and replaces whatever fills pb_placeholder with it.
        mCurrentPBState = 4;
        AoPlaybackActivity.mIsIndexBrowing = true;
        FragmentManager fg_manager = mCallBack.IAo_GetFragmentManager();
        FragmentTransaction transaction = fg_manager.beginTransaction();
        AoDBug.i(TAG, "Show_AoFrg_IndexViewer()");
        mAoCurrentFragment = (AoFrg_IndexViewer) fg_manager.findFragmentByTag(AoFrg_IndexViewer.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment == null) {
            mAoCurrentFragment = new AoFrg_IndexViewer();
        }
        transaction.replace(R.id.pb_placeholder, mAoCurrentFragment, AoFrg_IndexViewer.TAG_FRAGMENT_INDEX);
        transaction.commit();
    }

    private void Show_AoFrg_ImageViewer() {
        // Unlike the other show methods, any exception here is logged and the switch is abandoned,
        // while the caller still records 4 as current.
        mCurrentPBState = 5;
        AoPlaybackActivity.mIsIndexBrowing = false;
        try {
            FragmentManager fg_manager = mCallBack.IAo_GetFragmentManager();
            FragmentTransaction transaction = fg_manager.beginTransaction();
            AoDBug.i(TAG, "Show_AoFrg_ImageViewer()");
            mAoCurrentFragment = (AoFrg_SingleViewer) fg_manager.findFragmentByTag("AoFrg_SingleViewer");
            if (mAoCurrentFragment == null) {
                AoDBug.d(TAG, "do not found single view, create a new one");
                mAoCurrentFragment = new AoFrg_SingleViewer();
            }
            transaction.replace(R.id.pb_placeholder, mAoCurrentFragment, "AoFrg_SingleViewer");
            transaction.commit();
        } catch (Exception e) {
            AoDBug.e(TAG, e.getMessage());
            e.printStackTrace();
        }

    }

    private void Show_AoFrg_DownloadBox() {
        // The download box goes into the same placeholder as the viewers; its tag is the fully
        // qualified class name, which getDownloadBox must match.
        mCurrentPBState = 3;
        // the download box is a dialog fragment, no plain fragment stays current
        mAoCurrentFragment = null;
        FragmentManager fg_manager = mCallBack.IAo_GetFragmentManager();
        FragmentTransaction transaction = fg_manager.beginTransaction();
        AoDBug.i(TAG, "Show_AoFrg_DownloadBox()");
        mAoCurrentDialogFragment = (AoFrg_DownloadBox) fg_manager.findFragmentByTag("com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox");
        if (mAoCurrentDialogFragment == null) {
            mAoCurrentDialogFragment = new AoFrg_DownloadBox();
            AoDBug.i(TAG, "Show_AoFrg_DownloadBox() new Instance");
        }
        transaction.replace(R.id.pb_placeholder, mAoCurrentDialogFragment, "com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox");
        transaction.commit();
    }

    private void Show_AoFrg_VidoPlayer() {
        // Sets state 6 but leaves mIsIndexBrowing as it was, unlike the index and image viewers.
        mCurrentPBState = 6;
        FragmentManager fg_manager = mCallBack.IAo_GetFragmentManager();
        FragmentTransaction transaction = fg_manager.beginTransaction();
        AoDBug.i(TAG, "Show_AoFrg_VidoPlayer()");
        mAoCurrentFragment = (AoFrg_VideoPlayer) fg_manager.findFragmentByTag(AoFrg_VideoPlayer.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment == null) {
            mAoCurrentFragment = new AoFrg_VideoPlayer();
        }
        transaction.replace(R.id.pb_placeholder, mAoCurrentFragment, AoFrg_VideoPlayer.TAG_FRAGMENT_INDEX);
        transaction.commit();
    }

    /**
     * The spinner keeps the state code, so GetCurrentPBState still reports the state from before
     * it. A commit after the activity saved its state throws IllegalStateException, which is
     * caught here so a late spinner does not crash.
     */
    private void Show_AoFrg_Spinner() {
        FragmentManager fg_manager = mCallBack.IAo_GetFragmentManager();
        FragmentTransaction transaction = fg_manager.beginTransaction();
        AoDBug.i(TAG, "Show_AoFrg_Spinner()");
        mAoCurrentFragment = (AoFrg_Spinner) fg_manager.findFragmentByTag(AoFrg_Spinner.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment == null) {
            mAoCurrentFragment = new AoFrg_Spinner();
        }
        transaction.replace(R.id.pb_placeholder, mAoCurrentFragment, AoFrg_Spinner.TAG_FRAGMENT_INDEX);
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void ShowNoticeViewer() {
        // The plain fragment reference is cleared because the notice is a dialog fragment; a newly
        // created one gets DialogFragment.STYLE_NORMAL with the default theme.
        mCurrentPBState = 1;
        AoDBug.i(TAG, "Show_AoFrg_NoticeViewer()");
        mAoCurrentFragment = null;
        FragmentManager fg_manager = mCallBack.IAo_GetFragmentManager();
        FragmentTransaction transaction = fg_manager.beginTransaction();
        mAoCurrentDialogFragment = (AoFrg_SharingNoticeViewerDlg) fg_manager.findFragmentByTag(AoFrg_SharingNoticeViewerDlg.TAG_FRAGMENT_INDEX);
        if (mAoCurrentDialogFragment == null) {
            mAoCurrentDialogFragment = new AoFrg_SharingNoticeViewerDlg();
            mAoCurrentDialogFragment.setStyle(0, 0);
        }
        transaction.replace(R.id.pb_placeholder, mAoCurrentDialogFragment, AoFrg_SharingNoticeViewerDlg.TAG_FRAGMENT_INDEX);
        transaction.commit();
    }

    // Used to init Notice view's info
    public void InitNoticeView(WifiRoamer wifi_roamer, ConnectivityManager cm) {
        // Does nothing if the notice dialog is not registered. With neither Wi-Fi nor mobile data,
        // the dialog is set idle at once; otherwise it shows busy while a new background thread
        // checks reachability, replacing any earlier mThread reference.
        mCurrentPBState = 1;
        mAoCurrentDialogFragment = (AoFrg_SharingNoticeViewerDlg) mCallBack.IAo_GetFragmentManager().findFragmentByTag(AoFrg_SharingNoticeViewerDlg.TAG_FRAGMENT_INDEX);
        if (mAoCurrentDialogFragment == null)
            return;
        //whether wifi or Cellular Data is connected
        if (mIsCameraSelected) {
            if (!wifi_roamer.IsConnected() && !isMobileDataEnabled(cm)) {
                mAoCurrentDialogFragment.SetBusy(false);
            } else {
                mAoCurrentDialogFragment.SetBusy(true);
                mThread = new Thread(isNetworkRechableTask);
                mThread.start();
            }
        } else {
            if (!wifi_roamer.IsConnected() && !isMobileDataEnabled(cm)) {
                mAoCurrentDialogFragment.SetBusy(false);
            } else {
                mAoCurrentDialogFragment.SetBusy(true);
                mThread = new Thread(isNetworkRechableTask);
                mThread.start();
            }
        }
    }

    /**
     * Resolves a fixed public host name; getAllByName throws UnknownHostException rather than
     * returning null, so a successful lookup gives true and a failed one false. The lookup blocks,
     * so it runs on mThread.
     */
    private boolean isNetworkReachable() {
        boolean bIsReachable = false;
        try {
            if (InetAddress.getAllByName("www.baidu.com") != null)
                bIsReachable = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return bIsReachable;
    }

    /**
     * Calls the hidden ConnectivityManager method getMobileDataEnabled through reflection; missing
     * mobile network info, a missing method or any invocation error all give false.
     */
    private boolean isMobileDataEnabled(ConnectivityManager cm) {
        boolean mobileDataEnabled = false;
        Method getMobileDataEnabledMethod;

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobileInfo != null) {
            try {
                Class cmClass = Class.forName(cm.getClass().getName());

                getMobileDataEnabledMethod = cmClass.getDeclaredMethod("getMobileDataEnabled");
                mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(cm);
            } catch (Exception e) {
                // Some problem accessible private API
            }

        }

        return mobileDataEnabled;
    }

    public long GetCurrentFrgIndex() {
        return mCurrentFrgIndex;
    }

    public long GetPreviousFrgIndex() {
        return mPreviousFrgIndex;
    }

    public int GetCurrentPBState() {
        return mCurrentPBState;
    }

    /**
     * Pushes the spinner like any other screen, so HideSpinner can pop back to the screen beneath
     * it.
     */
    public void ShowSpinner() {
        SwitchFragment(128L);
    }

    public void HideSpinner() {
        // Does nothing unless the spinner is current. Example: stack [2, 4, 128] pops to 4 and
        // switches there; if popping empties the stack, mPreviousFrgIndex is used, and 0 there
        // leaves the screen unchanged.
        if (mCurrentFrgIndex == 128L) {
            long frgId = PopFrgmentIndexFromStack();
            AoDBug.i(TAG, "goBackPreviousFragment frgId :" + frgId);
            if (frgId > 0)
                SwitchFragment(frgId);
            else {
                if (mPreviousFrgIndex != 0)
                    SwitchFragment(mPreviousFrgIndex);
            }
        }
    }

    /**
     * Each drawer, about and mode call replaces the held fragment with the index viewer found by
     * tag, or with null when it is not registered, before forwarding.
     */
    public void UpdateUI_CloseDrawerMenu() {
        mAoCurrentFragment = (AoFrg_IndexViewer) mCallBack.IAo_GetFragmentManager().findFragmentByTag(AoFrg_IndexViewer.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment != null)
            mAoCurrentFragment.closeDrawer();
    }

    public void UpdateUI_OpenDrawerMenu() {
        mAoCurrentFragment = (AoFrg_IndexViewer) mCallBack.IAo_GetFragmentManager().findFragmentByTag(AoFrg_IndexViewer.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment != null)
            mAoCurrentFragment.openDrawer();
    }

    public void UpdateUI_ShowAbout() {
        AoDBug.i(TAG, "UpdateUI_ShowAbout()");
        mAoCurrentFragment = (AoFrg_IndexViewer) mCallBack.IAo_GetFragmentManager().findFragmentByTag(AoFrg_IndexViewer.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment != null)
            mAoCurrentFragment.UpdateUI_ShowAbout();
    }

    public void UpdateUI_SelectSmartPhoneMode() {
        mAoCurrentFragment = (AoFrg_IndexViewer) mCallBack.IAo_GetFragmentManager().findFragmentByTag(AoFrg_IndexViewer.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment != null)
            mAoCurrentFragment.UpdateUI_SelectSmartPhoneMode();
    }

    //Get previous fragment ID
    public long GetPreFrgID() {
        // Returns the entry just below the top, or -1 when there are fewer than two entries; the
        // stack is not changed.
        long fragmentID = -1;
        if (mFragmentStack != null && mFragmentStack.size() >= 2) {
            fragmentID = mFragmentStack.get(mFragmentStack.size() - 2);
        }
        return fragmentID;
    }

    public void onCancelDownload_YesClick() {
        // Cancels the download and closes multi-select on the index viewer if it is registered.
        // Then it walks the stack from the top for the newest image or index viewer entry and
        // switches to it; when the top is neither, the index viewer is shown at that first step.
        mCallBack.IAo_onCancelDownload();
        mAoCurrentFragment = (AoFrg_IndexViewer) mCallBack.IAo_GetFragmentManager().findFragmentByTag(AoFrg_IndexViewer.TAG_FRAGMENT_INDEX);
        if (mAoCurrentFragment != null)
            mAoCurrentFragment.clearMultiChoiceMode();
        long popupID = 4L;
        long lastIndex = mFragmentStack.size() - 1;

        for (long i = lastIndex; i >= 0; i--) {
            popupID = mFragmentStack.get((int) i);

            if (popupID == 4L || popupID == 2L) {
                SwitchFragment(popupID);
                break;
            } else if (i == lastIndex) {
                SwitchFragment(2L);
            }
        }
    }

    public void onCancelDownload_NoClick() {
        // Answering no reopens the download box, moving 8 back to the top of the stack.
        SwitchFragment(8L);
    }

    public AoBaseDialogFragment getDownloadBox() {
        // Also overwrites mAoCurrentDialogFragment with the lookup result, so a missing box clears
        // that reference.
        mAoCurrentDialogFragment = (AoFrg_DownloadBox) mCallBack.IAo_GetFragmentManager().findFragmentByTag("com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox");
        return mAoCurrentDialogFragment;
    }

    public boolean SearchFragmentInStack(long frgIndex) {
        // Compares whole ids, not bits, so 8 finds only a download box entry.
        int size = mFragmentStack.size();
        for (int i = 0; i < size; i++) {
            if (mFragmentStack.get(i) == frgIndex)
                return true;
        }
        return false;
    }

    public void onBackPressed() {
        AoDBug.d(TAG, "onBackPressed");
        // With the download box in history, back acts only during a download or share: it cancels
        // the transfer, steps back, then resets the action to NONE. Under any other action, back
        // is ignored here.
        if (SearchFragmentInStack(8L)) {
            if (mCallBack.IAo_GetActionItemSelected() == AoPlaybackActivity.ActionItemSelected.DOWNLOAD ||
                    mCallBack.IAo_GetActionItemSelected() == AoPlaybackActivity.ActionItemSelected.SHARE) {
                AoDBug.i(TAG, "mAoFrg_DownloadBox != null");
                mCallBack.IAo_onCancelDownload();
                goBackPreviousFragment();
                mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.NONE);
            }
        } else {
            // Interrupting lets the reachability task drop its result once the lookup returns. A
            // held plain fragment handles back itself; with only a dialog up, the spinner is
            // popped first and then the history.
            if (mThread != null) {
                mThread.interrupt();
            }
            if (mAoCurrentFragment != null) {
                AoDBug.d(TAG, "onBackPressed mAoCurrentFragment = " + mAoCurrentFragment);
                mAoCurrentFragment.onBackPressed();
            } else {
                HideSpinner();
                goBackPreviousFragment();
            }
        }
    }

    /**
     * Posted by case 38 after a finished plain download and removed in onStop and
     * goBackPreviousFragment, so it fires only when neither ran within the timeout.
     */
    Runnable mAo_Back2PreFragment = new Runnable() {
        @Override
        public void run() {
            AoDBug.e(TAG, "Timeout ! Go back to previous fragment !!!");
            goBackPreviousFragment();
        }
    };

    /**
     * Runs on mThread; the interrupt flag is checked after the blocking lookup, so a back press in
     * between suppresses both outcomes. Results go to the UI thread: reachable starts the share
     * option, and unreachable clears the busy state.
     */
    private Runnable isNetworkRechableTask = new Runnable() {
        @Override
        public void run() {
            boolean bIsReachable = isNetworkReachable();
            if (!mThread.isInterrupted()) {
                if (bIsReachable) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.IAo_OptionShare();
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAoCurrentDialogFragment != null)
                                mAoCurrentDialogFragment.SetBusy(false);
                        }
                    });
                }
            }
        }
    };

    /**
     * Forwarded only when the held fragment is the index viewer or the single image viewer.
     */
    public void toNotifyCameraState(boolean enabledCommand) {
        if (mAoCurrentFragment != null) {
            if (mAoCurrentFragment instanceof AoFrg_IndexViewer) {
                mAoCurrentFragment.toNotifyCameraState(enabledCommand);
            }
            if (mAoCurrentFragment instanceof AoFrg_SingleViewer) {
                mAoCurrentFragment.toNotifyCameraState(enabledCommand);
            }
        }
    }

    /**
     * Only the index viewer receives the floating action button call.
     */
    public void toControlFAB() {
        if (mAoCurrentFragment != null) {
            if (mAoCurrentFragment instanceof AoFrg_IndexViewer) {
                mAoCurrentFragment.toControlFAB();
            }
        }
    }
}
