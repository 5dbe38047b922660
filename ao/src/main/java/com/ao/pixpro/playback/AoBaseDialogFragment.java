package com.ao.pixpro.playback;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

/**
 * A box of the playback screen (download progress, sharing notice). Shown in pb_placeholder, so
 * it draws as a page rather than a floating dialog.
 */
public abstract class AoBaseDialogFragment extends DialogFragment {
    protected IAo_Playback mCallBack = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host activity does not implement IAo_Playback; before onAttach,
        // mCallBack is null.
        mCallBack = (IAo_Playback) context;
    }

    /**
     * Empty hooks; a box overrides those it needs.
     */
    public void ReleaseFragment() {
    }

    public void SetBusy(boolean busy) {
    }

    public void clearThmFile() {
    }

    public void resetState() {
    }
}
