/*
 * Shows the app's version, read from the package manager, and the camera's firmware version. The
 * firmware version is asked of the host on each resume and pushed again by the host through
 * notifyFWVersion while the screen is started. A tap on the back icon is passed on to the host.
 */
package com.fenveno.pixproapp_common_liveview.frg_about;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveno.pixproapp_common_liveview.Aof_LogCat;
import com.arcsoft.aofmediaplus.R;

/**
 * The About screen: the app's version and the camera's firmware version. The host implements
 * IAbout_Callback; it gives the firmware version (null while unknown) and later hands it on
 * through IActivityNotification.
 */
public class AofFrg_AboutUI extends Fragment implements View.OnClickListener, IActivityNotification {

    final String TAG = "[AofFrg_AboutUI] ";

    public interface IAbout_Callback {
        public void registerNotifyListener(IActivityNotification callback);
        public void unregisterNotifyListener();
        public void onBackKeyClick();
        public String getFWVersion();
    }

    private IAbout_Callback mCallback = null;
    private ImageView mBackIcon = null;
    private TextView  mAppVersion = null;
    private TextView  mFwVersion = null;

    public AofFrg_AboutUI() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IAbout_Callback; any other host makes this cast throw.
        mCallback = (IAbout_Callback)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pixproapp_common_about_ui, container, false);
        mBackIcon = (ImageView)rootView.findViewById(R.id.pixproapp_about_back);
        mAppVersion = (TextView)rootView.findViewById(R.id.pixproapp_about_app_version);
        mFwVersion = (TextView)rootView.findViewById(R.id.pixproapp_about_fw_version);
        mBackIcon.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host may push the firmware version only between onStart and onStop; onStop removes
        // the listener again.
        mCallback.registerNotifyListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Aof_UpdateUI_AppVersion();
        // Reading the version here shows a value the host learned while this screen was stopped;
        // null shows as four dashes.
        Aof_UpdateUI_FWVersion(mCallback.getFWVersion());
    }

    @Override
    public void onStop() {
        mCallback.unregisterNotifyListener();
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Cleared so that no callback reaches an activity that has gone.
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // After onDetach the host is gone, so a late click does nothing.
        if(v.getId() == R.id.pixproapp_about_back && mCallback != null) {
            mCallback.onBackKeyClick();
        }
    }

    @Override
    public void notifyFWVersion(String fwVersion) {
        Aof_UpdateUI_FWVersion(fwVersion);
    }

    private void Aof_UpdateUI_FWVersion(String fwVersion) {
        // Before onCreateView has run there is no text view, so an early notification is dropped
        // and onResume shows the version later.
        if(mFwVersion == null) {
            return;
        }
        if(fwVersion == null) {
            mFwVersion.setText(getResources().getString(R.string.STR_about_fw_version, "----"));
        } else {
            mFwVersion.setText(getResources().getString(R.string.STR_about_fw_version, fwVersion));
        }
    }

    private void Aof_UpdateUI_AppVersion() {
        String versionName = "";
        try {
            // If the lookup fails, the name stays empty and the text shows the label with no
            // version.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            Aof_LogCat.data_e(TAG, "Error getting version");
        }
        mAppVersion.setText(getResources().getString(R.string.STR_about_app_version, versionName));
    }
}
