/*
 * Shows the About dialog with the app's version name and the camera's firmware version. The host
 * activity must implement IAbout_Callback: it supplies the firmware version when the dialog is
 * built and receives the OK click. The dialog registers itself as the activity's listener in
 * onStart and unregisters in onStop, so firmware updates reach it only while it is visible.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import com.ao.pixpro.R;

/**
 * The About box of playback: the app's version and the camera's firmware version.
 */
public class AoFrg_AboutUI_new extends DialogFragment implements IActivityNotification {

    // the same callbacks as the other About screen's
    public interface IAbout_Callback extends AoFrg_AboutUI.IAbout_Callback {
    }

    private IAbout_Callback mCallback = null;
    private TextView mFWVersion = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with ClassCastException if the activity does not implement IAbout_Callback.
        mCallback = (IAbout_Callback) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.ao_pb_about, null);
        TextView appVersion = (TextView) view.findViewById(R.id.pb_about_app_version);
        mFWVersion = (TextView) view.findViewById(R.id.pb_about_fw_version);
        // getPackageInfo throws when the package cannot be found, and versionName can be null;
        // either way the text shows an empty version.
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        appVersion.setText(String.format(getString(R.string.STR_app_version), "Android", version != null ? version : ""));
        // mFWVersion was set above, so this first value is visible even before any update arrives.
        notifyFWVersion(mCallback.IAo_About_getFWVersion());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STR_menu_about)
                .setView(view)
                .setPositiveButton(R.string.STR_ok_caps, (dialog, which) -> mCallback.IAo_About_onBackKeyClick())
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here until onStop the activity can push firmware versions to notifyFWVersion.
        mCallback.IAo_About_registerNotifyListener(this);
    }

    @Override
    public void onStop() {
        mCallback.IAo_About_unregisterNotifyListener();
        super.onStop();
    }

    @Override
    public void notifyFWVersion(String version) {
        if (mFWVersion != null) {
            mFWVersion.setText(String.format(Locale.US, getString(R.string.STR_camera_version), version));
        }
    }

    /**
     * Not part of IActivityNotification; replaces the firmware line with the no-device text.
     */
    public void notifyCameraDisconnection() {
        if (mFWVersion != null) {
            mFWVersion.setText(getString(R.string.STR_nodevice_title));
        }
    }
}
