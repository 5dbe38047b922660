package com.ao.pixpro.playback;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A page of the playback screen shown in pb_placeholder. The hooks do nothing unless the page
 * needs them.
 */
public abstract class AoBaseFragment extends Fragment {
    protected IAo_Playback mCallBack = null;
    protected boolean mExit = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host activity does not implement IAo_Playback.
        mCallBack = (IAo_Playback) context;
    }

    // The fragment ids of AoFragmentManager; its page state is shared by every instance.
    public void SwitchFragment(long frgIndex) {
        new AoFragmentManager(getActivity()).SwitchFragment(frgIndex);
    }

    /**
     * False before onAttach, while mCallBack is still null.
     */
    public boolean IsPermissionOK() {
        return mCallBack != null && mCallBack.IAo_IsPermissionOK();
    }

    public void RefreshViewer() {
    }

    public void UpdateState(String state) {
    }

    public void updateVideoDuration(HttpFileInfo info, int duration) {
    }

    public void ReleaseFragment() {
    }

    public void clearMultiChoiceMode() {
    }

    public void openDrawer() {
    }

    public void closeDrawer() {
    }

    public void UpdateUI_ShowAbout() {
    }

    public void UpdateUI_SelectSmartPhoneMode() {
    }

    public void onBackPressed() {
    }

    public void toNotifyCameraState(boolean isLost) {
    }

    public void toControlFAB() {
    }
}
