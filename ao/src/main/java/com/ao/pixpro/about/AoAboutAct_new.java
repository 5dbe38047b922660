package com.ao.pixpro.about;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ao.AoBaseActivity;
import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_dialog.AoFrg_AboutUI;
import com.ao.pixpro.playback.frg_dialog.IActivityNotification;
import com.ao.sdk.AoDeviceConstant;

/**
 * The About screen the live view opens (request 2): the app's version and the connected camera's
 * firmware version, in AoFrg_AboutUI. A lost camera returns -99, as the password screen does.
 */
public class AoAboutAct_new extends AoBaseActivity implements AoFrg_AboutUI.IAbout_Callback {

    /**
     * Set by the fragment's register call and cleared by its unregister call.
     */
    private IActivityNotification mAboutCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixproapp_common_pwd_main);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would swap the restored one for a new instance.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Tagged with its class name, so the fragment can be looked up by that tag.
            ft.replace(R.id.pixproapp_pwd_container, new AoFrg_AboutUI(), AoFrg_AboutUI.class.getName());
            ft.commit();
        }
        // the fragment's back icon dismisses it, which removes it: the screen then goes back
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // True only when the fragment is taken out, as a dismiss does. A destroy caused by
                // the activity finishing or being recreated leaves it false, so finish is not
                // called again.
                if (f.isRemoving()) {
                    IAo_About_onBackKeyClick();
                }
            }
        }, false);
    }

    @Override
    public void onDeviceDisconnection(Object theDevice, Object otherDevice) {
        // -99 tells the caller that the camera was lost.
        setResult(-99);
        finish();
    }

    @Override
    public void aoWifiNotify_Disconnect() {
        // A lost Wi-Fi link is handled like a lost camera.
        onDeviceDisconnection(null, null);
    }

    @Override
    public void IAo_About_registerNotifyListener(IActivityNotification act) {
        mAboutCallback = act;
    }

    @Override
    public void IAo_About_unregisterNotifyListener() {
        mAboutCallback = null;
    }

    @Override
    public void IAo_About_onBackKeyClick() {
        finish();
    }

    /** Null while no initialised camera is connected; AoFrg_AboutUI then shows "no connection". */
    @Override
    public String IAo_About_getFWVersion() {
        // A camera that is connected but not yet initialised also gives null.
        if (mDeviceManager != null
                && mDeviceManager.aoDeviceConnectStatus() == AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_INITIATED) {
            return mDeviceManager.aoDeviceGetFWVersion();
        }
        return null;
    }
}
