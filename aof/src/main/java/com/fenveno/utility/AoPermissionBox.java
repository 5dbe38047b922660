/*
 * Works out which runtime permissions an activity, named by class name, still lacks and requests
 * them. isCliamPermission filters the three checked permissions per activity,
 * getLostPermissionList collects the denied and claimed ones, and both IsPermissionOK and
 * PermissionApply build on that list. A separate check covers the write-settings permission.
 */
package com.fenveno.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.aofstartup.AofStartupActivity;
import com.fenveno.playback.AofPlaybackActivity;

public class AoPermissionBox {
    private final String LOG_TAG = Aof_BaseActivity.class.getSimpleName();
    private Activity mRuntimeActivity = null;
    private final String[] CliamPermission = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public AoPermissionBox(Activity activity) {
        mRuntimeActivity = activity;
    }

    public boolean IsNeedSpecialPermission() {
        String __sysVersion = Build.VERSION.RELEASE;
        // Only SDK M with a release string of exactly "6.0" is checked; every other version
        // returns false without calling canWrite.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && (__sysVersion.equals("6.0"))) {
            boolean bSetting = Settings.System.canWrite(mRuntimeActivity);
            if (!bSetting) {
                return true;
            }
        }
        return false;
    }

    public boolean IsPermissionOK(String whichActivity) {
        // OK when none of the permissions claimed for this activity is missing
        return (getLostPermissionList(whichActivity).length == 0);
    }

    /**
     * For example, a playback caller lacking both storage permissions only claims
     * READ_EXTERNAL_STORAGE, so the result holds that single name.
     */
    private String[] getLostPermissionList(String whichActivity) {
        String[] strTemp = CliamPermission;
        // The "#" seed marks an empty list: while it is one character long, the first name
        // replaces it, and later names are appended after "#". If nothing is added, "#".split("#")
        // gives an empty array because trailing empty strings are dropped.
        String strRet = "#";
        for (String __i : strTemp) {
            int __res = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                __res = mRuntimeActivity.checkSelfPermission(__i);
            } else {
                __res = ActivityCompat.checkSelfPermission(mRuntimeActivity, __i);
            }
            if (__res == PackageManager.PERMISSION_DENIED) {
                if (isCliamPermission(whichActivity, __i) == false)
                    continue;
                if (strRet.length() == 1)
                    strRet = __i;
                else
                    strRet = String.format("%s#%s", strRet, __i);
            }
        }
        strTemp = strRet.split("#");
        return strTemp;
    }

    /**
     * Startup claims all three permissions and playback only READ_EXTERNAL_STORAGE. Any other
     * class name claims none, so IsPermissionOK is true for it.
     */
    private boolean isCliamPermission(String whichActivity, String whichPermission) {
        if (whichActivity.equalsIgnoreCase(AofStartupActivity.class.getName())) {
            boolean __bRet = false;
            if (whichPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
                __bRet = true;
            if (whichPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                __bRet = true;
            if (whichPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                __bRet = true;
            return __bRet;
        } else if (whichActivity.equalsIgnoreCase(AofPlaybackActivity.class.getName())) {
            if (whichPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                return true;
        }
        return false;
    }

    public void PermissionApply(String whichActivity) {
        String[] strTemp = getLostPermissionList(whichActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // AoPermissionApply.onRequestPermissionsResult matches request code 4 to handle the
            // answer.
            mRuntimeActivity.requestPermissions(strTemp, 4);
        } else {
            ActivityCompat.requestPermissions(mRuntimeActivity, strTemp, 4);
        }
    }
}
