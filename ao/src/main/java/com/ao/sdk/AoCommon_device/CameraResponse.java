package com.ao.sdk.AoCommon_device;

import com.ao.sdk.AoDeviceDscFile;

import java.util.List;

/**
 * One reply of a common-protocol camera as WifiComm/WifiComm122 hand it to their command
 * callback: the response id and status, plus whatever that reply carries.
 */
public class CameraResponse {
    /**
     * The response id. Fields a reply does not carry keep their default, which is null for the
     * objects.
     */
    public int mAppCmd;
    public int mStatus;
    public String mMovieInfo;
    public String mKey;
    public String mFWVersion;
    public String mFtpPwd;

    public AoWiFiInfo mWiFiInfo;
    public AoPrivateProfile mPrivateProfile;
    public AoDeviceStatus mDeviceStstus;
    public List<AoDeviceDscFile> mFileList;

    /**
     * The setters only store the reference they are given.
     */
    public void setAoWiFiInfo(AoWiFiInfo info) {
        mWiFiInfo = info;
    }

    public void setAoDeviceStatus(AoDeviceStatus status) {
        mDeviceStstus = status;
    }

    public void setAoPrivateProfile(AoPrivateProfile profile) {
        mPrivateProfile = profile;
    }
}
