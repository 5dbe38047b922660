/*
 * While IsNeedSpecialPermission holds, onResume sends the user to the system write-settings
 * screen, and returning from there runs the check again. After that, the runtime permissions of
 * the calling activity, named by its class, are requested if they are not yet held. The permission
 * result then decides whether this screen finishes or restarts playback.
 */
package com.ao.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoPlaybackActivity;

/**
 * Screen started for result (request code 4) by an activity whose runtime permissions are
 * missing. It asks the system for them on behalf of the calling activity and then returns.
 */
public class AoPermissionApply extends Activity {
    private AoPermissionBox mPermiBox = new AoPermissionBox(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ao_permission_apply);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPermiBox.IsNeedSpecialPermission()) {
            Intent goSetting = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            goSetting.setData(Uri.parse("package:" + getPackageName()));
            startActivity(goSetting);
        } else if (getCallingActivity() != null) {
            if (!mPermiBox.IsPermissionOK(getCallingActivity().getClassName()))
                mPermiBox.PermissionApply(getCallingActivity().getClassName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4: {
                // A playback caller is started afresh rather than resumed; any other caller is
                // simply returned to.
                if (getCallingActivity().getClassName().equalsIgnoreCase(AoPlaybackActivity.class.getName()))
                    restartPB();
                else
                    finish();
            }
        }
    }

    private void restartPB() {
        Intent intent = new Intent(AoPermissionApply.this, AoPlaybackActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing task, including this screen and the old
        // playback screen, so playback starts as a new root activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
