package com.ao.sdk.nt9660x_device;

import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceParaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One XML reply of an nt9666x camera, as XMLHandler fills it for the command sent: status and
 * value, plus what that command returns (capture result, supported commands, current settings,
 * movie sizes, menus, SSID, firmware update info, file list).
 */
public class CameraResponse {

    /**
     * Filled from the capture reply: which command it was, its status, and the new file's name and
     * path.
     */
    public static class cCapture {
        public int mCmd;
        public int mStatus;
        public String mName = "";
        public String mFPath = "";
    }

    public static class cUpdateFWInfo {
        public String mDownloadUrl = "";
        public String mFilePath = "";
        public String mVersion = "";
        public String mCheckMethod = "";
        public int mCheckValue;
    }

    public static class cSSID {
        public String SSID = "";
        public String PassPhrase = "";
    }

    /** One command of the current-status reply (3014) and its current value. */
    public static class cCmdStatus {
        public int mCmd;
        public int mStatus;
    }

    /** One movie size the camera offers (3030). */
    public static class cMovieSize {
        public String Name = "";
        public int Index;
        public String Size = "";
        public int FrameRate;
        public int Type;
    }

    /** One setting of the menu reply (3031) with its options. */
    public static class cMenu {
        public static class cOption {
            public int mIndex;
            public String mId = "";
        }

        public int mCmd;
        public String mName = "";
        public List<cOption> mOption = new ArrayList<>();
    }

    /**
     * mStatus is -1 when WifiCommNVT could not send the request or parse the reply.
     */
    public int mCmd;
    public int mStatus;
    public int mValue;
    /**
     * Strings start empty and lists start empty, so readers need no null checks on a reply that
     * lacks them.
     */
    public String mStr = "";

    public long mFreePicNum;
    public long mMaxRecordTime;
    public long mRecordingTime;
    public long mDiskFreeSpace;
    public int mBatteryLevel;
    public int mSDCardStatus;

    public String mFWVersion = "";
    public String mUpdateFWPath = "";
    public String mMovieInfo = "";

    public cCapture mCapture = new cCapture();
    public cUpdateFWInfo mUpdateFWInfo = new cUpdateFWInfo();
    public cSSID mSSID = new cSSID();

    public List<Integer> mSupportCmdList = new ArrayList<>();
    public List<cCmdStatus> mCmdStatusList = new ArrayList<>();
    public List<cMovieSize> mMovieSize = new ArrayList<>();
    public List<cMenu> mMenu = new ArrayList<>();
    /**
     * Filled only for the file list (3015), from AoSAXXMLFileListParser; stays empty otherwise.
     */
    public List<AoDeviceDscFile> mFileList = new ArrayList<>();
    /** The settings as common parameters, by common parameter id. */
    public HashMap<Integer, AoDeviceParaInfo> mDeviceParaInfoMap = new HashMap<>();
}
