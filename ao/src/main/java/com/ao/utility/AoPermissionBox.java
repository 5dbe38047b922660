package com.ao.utility;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.ao.pixpro.playback.AoPlaybackActivity;
import com.ao.pixpro.startup.AoStartupActivity;

/**
 * ============================================================================
 * ClassName:	AoPermissionBox
 * Description: Runtime Permission Utility
 * ============================================================================
 */
public class AoPermissionBox {
    //-----------------------------------------------------------------
    // Data Member
    //-----------------------------------------------------------------
    private final String LOG_TAG = "AoBaseActivity";

    /**
     * Filled on every call to getLostPermissionList with the storage or media permissions for the
     * running SDK level, so it is null until that method has run once.
     */
    String[] CliamPermission = null;

    private Activity mRuntimeActivity = null;

    //-----------------------------------------------------------------
    // APIs
    //-----------------------------------------------------------------
    /**
     * Constructor
     *
     * @param activity: application activity
     */
    public AoPermissionBox(Activity activity) {
        mRuntimeActivity = activity;
    }


    /**
     * check if need special permission for android 6.0
     *
     * @return: true if need permission
     */
    public boolean IsNeedSpecialPermission() {
        String sysVersion = Build.VERSION.RELEASE;
        // Only an SDK 23 device whose release string is exactly "6.0" asks for write-settings
        // access; any other release string at SDK 23 returns false.
        if (Build.VERSION.SDK_INT == 23 && sysVersion.equals("6.0")) {
            return !Settings.System.canWrite(mRuntimeActivity);
        }
        return false;
    }


    /**
     * Check if the runtime permissions of the activity are OK
     *
     * @return: true if permission is OK
     */
    public boolean IsPermissionOK(String activityName) {
        //check if any runtime permission is lost
        String[] sPermissionlist = getLostPermissionList(activityName);
        if (sPermissionlist.length > 0) {
            return false;
        }

        return true;
    }


    /**
     * check if any runtime permission is unclaim
     *
     * @param activityLabel: activity name to trace check result
     *
     * @return: list of unclaim permission by java split command, for example: "ABC#DEF#HIJ" to {"ABC", "DEF", "HIJ"}
     */
    private String[] getLostPermissionList(String activityLabel) {

        // From TIRAMISU on, the media read permissions replace the external storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CliamPermission =  new String[] {Manifest.permission.READ_MEDIA_IMAGES
                    , Manifest.permission.READ_MEDIA_VIDEO};
        }
        else {
            CliamPermission =  new String[] {Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        String sLostPer = "#";
        for (String per : CliamPermission) {
            // check if permission is claimed
            int state = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? mRuntimeActivity.checkSelfPermission(per) : ActivityCompat.checkSelfPermission(mRuntimeActivity, per);
            // -1 is the value of PackageManager.PERMISSION_DENIED; any other state counts as
            // granted.
            if (state == -1) //need claim
            {
                if (isCliamPermission(activityLabel, per)) {
                    // Length 1 means the string still holds only the "#" seed, so the first
                    // missing permission replaces it instead of being appended.
                    if (sLostPer.length() == 1) {
                        sLostPer = per;
                    } else {
                        sLostPer = String.format("%s#%s", sLostPer, per);
                    }
                }
            }
        }

        // With nothing missing the string stays "#", and split drops trailing empty strings, so
        // the result is empty. "A#B" gives {"A", "B"}.
        return sLostPer.split("#");
    }


    /**
     * Check if the claim permission belong to specific activity
     *
     * @param activityLabel: the name of specific activity
     * @param permission: the permission name to check
     *
     * @return: true if claim permission belong to specific activity
     */
    private boolean isCliamPermission(String activityLabel, String permission) {
        String className = activityLabel;
        boolean status = false;

        // The match ignores case and compares against full class names. A name matching neither
        // activity claims nothing, so that activity always passes IsPermissionOK.
        if (className.equalsIgnoreCase(AoStartupActivity.class.getName())) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                if (permission.equals(Manifest.permission.READ_MEDIA_IMAGES))
                    status = true;

                if (permission.equals(Manifest.permission.READ_MEDIA_VIDEO))
                    status = true;
            }
            else
            {
                // ACCESS_FINE_LOCATION is never placed in CliamPermission, so this branch is never
                // reached from getLostPermissionList.
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    status = true;
                }
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    status = true;
                }
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    status = true;
                }
            }
        } else if (className.equalsIgnoreCase(AoPlaybackActivity.class.getName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                if (permission.equals(Manifest.permission.READ_MEDIA_IMAGES))
                    status = true;

                if (permission.equals(Manifest.permission.READ_MEDIA_VIDEO))
                    status = true;
            }
            else
            {
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    status = true;
                }
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    status = true;
                }
            }
        }

        return status;
    }


    /**
     * Apply all lost permissions to system
     *
     * @param activityName: activity name to trace check result
     */
    public void PermissionApply(String activityName) {
        // An empty list is still passed to the request call; the 0x04 request code must match the
        // one checked in the activity's permission result handler.
        String[] sLostPer = getLostPermissionList(activityName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRuntimeActivity.requestPermissions(sLostPer, 0x04);
        } else {
            ActivityCompat.requestPermissions(mRuntimeActivity, sLostPer, 0x04);
        }
    }
}
