/*
 * Runs each request as a flow. A sendCmd_* method queues one or more camera commands in mCmdQ and
 * calls runFlow, which sends the first. WifiCommNVT delivers each reply on its own thread, and
 * onCmdResponse moves it to the main thread. There onFlowResponse keeps the reply's data and sends
 * the next queued command on success; on failure or at the end it calls endFlow with 0 or -1.
 * Replies build up in mCameraInfo, from which buildParaInfo derives the common parameter table and
 * support list that the toGet* methods read. Connection and status events are likewise posted to
 * the main thread and handed to the callback.
 */
package com.ao.sdk.nt9660x_device;

import android.os.Handler;
import android.os.Looper;

import com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceOpModeInfo;
import com.ao.sdk.AoDeviceParaInfo;
import com.ao.sdk.AoGpsInfo;
import com.ao.sdk.AoRemoteDevice;
import com.ao.sdk.Dbug;
import com.ao.sdk.IDeviceManagerResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Device type 3: a camera on the nt9666x chip, driven through WifiCommNVT. Its discovery reply
 * is not handed on, so it is reached at the chip's own access-point address. Commands
 * (the camera's command ids) go out one at a time; each flow's last reply ends it with the
 * matching IDeviceManagerResponse callback on the main thread.
 */
public class AoDevice_nt9666x extends AoRemoteDevice {
    private final String TAG = "AoDevice_nt9666x";

    /** The camera's address on its own access point. */
    protected String mServerAddr = "192.168.1.254";

    // the camera's command ids
    private static final int CMD_CAPTURE = 1001;
    private static final int CMD_FREE_PIC_NUM = 1003;
    private static final int CMD_RECORD = 2001;
    private static final int CMD_MAX_REC_TIME = 2009;
    private static final int CMD_MODE_CHANGE = 3001;
    private static final int CMD_QUERY_CMD_LIST = 3002;
    private static final int CMD_SET_SSID = 3003;
    private static final int CMD_SET_PASSPHRASE = 3004;
    private static final int CMD_FORMAT = 3010;
    private static final int CMD_RESET = 3011;
    private static final int CMD_FW_VERSION = 3012;
    private static final int CMD_QUERY_STATUS = 3014;
    private static final int CMD_FILE_LIST = 3015;
    private static final int CMD_HEARTBEAT = 3016;
    private static final int CMD_BATTERY = 3019;
    private static final int CMD_GET_SSID = 3029;
    private static final int CMD_MENU_LIST = 3031;
    private static final int CMD_DELETE_ONE = 4003;

    // camera modes of CMD_MODE_CHANGE, and the common operating modes they stand for
    private static final int MODE_PHOTO = 0;
    private static final int MODE_MOVIE = 1;
    private static final int MODE_PLAYBACK = 2;
    private static final int OP_MODE_STILL = 12;
    private static final int OP_MODE_MOVIE = 13;

    /**
     * Main-looper handler through which every link event and reply reaches the flow code and the
     * callback, in posting order.
     */
    private final Handler flowHandler = new Handler(Looper.getMainLooper());
    private final ConvertMap convMap = ConvertMap.getInstance();
    /**
     * Created by DeviceStartConnect and nulled by DeviceStopConnect. While it is null, sendNext
     * fails, so any flow started then ends at once with runFlow returning false.
     */
    private WifiCommNVT mWifiComm = null;

    /** One queued command: id, number and text (either may be null). */
    private static class NvtCmd {
        final int cmd;
        final Integer par;
        final String str;

        NvtCmd(int cmd, Integer par, String str) {
            this.cmd = cmd;
            this.par = par;
            this.str = str;
        }
    }

    /**
     * Commands of the open flow still to be sent; the head goes out only after the previous reply
     * has succeeded.
     */
    private final Queue<NvtCmd> mCmdQ = new LinkedList<>();
    /**
     * The command id that names the open flow, or -1 when no flow is open. mFlowPara is the flow's
     * argument: the camera mode for a mode change, 1 or 0 for start or stop record, the common
     * parameter id for a setting, and -1 otherwise.
     */
    private int mFlowCmd = -1;
    private int mFlowPara = -1;
    /**
     * True from a successful send until its reply arrives.
     */
    private boolean mIsCmdRunning = false;

    /**
     * Holds the parts of successful replies kept by keepReply; the file list, settings, Wi-Fi name
     * and firmware version read by the toGet* methods come from here.
     */
    private CameraResponse mCameraInfo = new CameraResponse();
    /**
     * mCurOpMode is the mode reported to callers; mToOpMode is the target of a pending switch and
     * is adopted only when that switch succeeds.
     */
    private int mCurOpMode = OP_MODE_STILL;
    private int mToOpMode = OP_MODE_STILL;
    private boolean mInRecording = false;

    public AoDevice_nt9666x(IDeviceManagerResponse dmResponse) {
        mCallback = dmResponse;
    }

    @Override
    protected void DeviceStartConnect() {
        // A new WifiCommNVT for each connect, given this device so that its link events and
        // replies come back through the package-level methods below.
        mWifiComm = new WifiCommNVT(this);
        mWifiComm.Start();
    }

    @Override
    protected void DeviceStopConnect() {
        if (mWifiComm != null) {
            mWifiComm.Stop();
            mWifiComm = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped first, so replies already queued never reach the callback
        // after destroy.
        flowHandler.removeCallbacksAndMessages(null);
        DeviceStopConnect();
    }

    /* link events, on WifiCommNVT's threads */

    void onServerConnection(final int status) {
        flowHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    return;
                }
                // Only status 16384 counts as connected; every other value is passed on as a
                // disconnection.
                if (status == 16384) {
                    mCallback.onDeviceConnection(null, null);
                } else {
                    mCallback.onDeviceDisconnection(null, null);
                }
            }
        });
    }

    void onStatusNotify(final int cmd, final int status) {
        flowHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    Dbug.d(TAG, "notify cmd " + cmd + " status " + status);
                    // ConvertMap converts the camera's status value to the common notification;
                    // the command id is only logged.
                    mCallback.onDeviceSysNotification(convMap.selfToCommonValue_SysNotification(status), null, null);
                }
            }
        });
    }

    void onCmdResponse(final int cmd, final CameraResponse resp) {
        // Posting makes replies get handled one at a time on the main thread, in the order they
        // arrived.
        flowHandler.post(new Runnable() {
            @Override
            public void run() {
                onFlowResponse(cmd, resp);
            }
        });
    }

    /* flows */

    private boolean runFlow(int flowCmd, int flowPara) {
        // Records the flow, then sends its first queued command. If nothing could be sent (empty
        // queue, no link, or SendCmd refused), the queue and flow are reset and the caller gets
        // false, with no callback to follow.
        mFlowCmd = flowCmd;
        mFlowPara = flowPara;
        if (!sendNext()) {
            mCmdQ.clear();
            mFlowCmd = -1;
            return false;
        }
        return true;
    }

    private boolean sendNext() {
        // The head is removed before sending, so a refused command is not retried.
        NvtCmd next = mCmdQ.poll();
        if (next == null || mWifiComm == null) {
            return false;
        }
        mIsCmdRunning = mWifiComm.SendCmd(next.cmd, next.par, next.str);
        return mIsCmdRunning;
    }

    private void onFlowResponse(int cmd, CameraResponse resp) {
        // The reply ends the running command. Its data is kept before the callback check, so
        // mCameraInfo stays current even with no callback registered.
        mIsCmdRunning = false;
        keepReply(cmd, resp);
        if (mCallback == null) {
            return;
        }
        // Any nonzero camera status counts as failure and is reported as -1.
        int code = resp.mStatus == 0 ? 0 : -1;
        // Example: in the initial flow the fourth reply (3012) succeeds with four commands left,
        // so 3029 is sent and the flow stays open. If that send is refused, the flow ends here
        // with -1.
        if (code == 0 && !mCmdQ.isEmpty()) {
            if (sendNext()) {
                return;
            }
            code = -1;
        }
        // Remaining commands are dropped, and the flow is closed before endFlow, so a new flow can
        // be started from inside the callback.
        mCmdQ.clear();
        int flow = mFlowCmd;
        mFlowCmd = -1;
        endFlow(flow, code);
    }

    /** Keeps what a reply tells about the camera. */
    private void keepReply(int cmd, CameraResponse resp) {
        // A failed reply leaves the stored info untouched.
        if (resp.mStatus != 0) {
            return;
        }
        switch (cmd) {
            case CMD_QUERY_CMD_LIST:
                mCameraInfo.mSupportCmdList = resp.mSupportCmdList;
                break;
            case CMD_QUERY_STATUS:
                mCameraInfo.mCmdStatusList = resp.mCmdStatusList;
                for (CameraResponse.cCmdStatus st : resp.mCmdStatusList) {
                    // The camera's mode-change status maps to the common mode: movie for
                    // MODE_MOVIE, and still for any other value, playback included.
                    if (st.mCmd == CMD_MODE_CHANGE) {
                        mCurOpMode = st.mStatus == MODE_MOVIE ? OP_MODE_MOVIE : OP_MODE_STILL;
                    }
                }
                break;
            case CMD_MENU_LIST:
                mCameraInfo.mMenu = resp.mMenu;
                break;
            case CMD_FW_VERSION:
                mCameraInfo.mFWVersion = resp.mFWVersion;
                break;
            case CMD_GET_SSID:
                mCameraInfo.mSSID = resp.mSSID;
                break;
            case CMD_BATTERY:
                mCameraInfo.mBatteryLevel = resp.mBatteryLevel;
                break;
            case CMD_FREE_PIC_NUM:
                mCameraInfo.mFreePicNum = resp.mFreePicNum;
                break;
            case CMD_MAX_REC_TIME:
                mCameraInfo.mMaxRecordTime = resp.mMaxRecordTime;
                break;
            case CMD_CAPTURE:
                mCameraInfo.mCapture = resp.mCapture;
                break;
            case CMD_FILE_LIST:
                mCameraInfo.mFileList = resp.mFileList;
                break;
            default:
                break;
        }
    }

    private void endFlow(int flow, int code) {
        switch (flow) {
            case CMD_QUERY_CMD_LIST: // the initial flow starts with the command list
                if (code == 0) {
                    // Initial success marks the device ready and builds the parameter table from
                    // the menu and status replies kept during this flow.
                    mIsInitialDone = true;
                    buildParaInfo();
                }
                mCallback.onDeviceInitialResponse(code, null, null);
                break;
            case CMD_MODE_CHANGE:
                // A playback switch reports through its own callback and leaves mCurOpMode as it
                // was.
                if (mFlowPara == MODE_PLAYBACK) {
                    mCallback.onSwitchToPlaybackModeResponse(code, null, null);
                } else {
                    if (code == 0) {
                        // On failure the previous mode is reported, so the reported mode stays the
                        // one in effect.
                        mCurOpMode = mToOpMode;
                    }
                    mCallback.onSwitchOpModeResponse(code, mCurOpMode, null, null);
                }
                break;
            case CMD_CAPTURE:
                mCallback.onStartCaptureResponse(code, null, null);
                break;
            case CMD_RECORD:
                if (mFlowPara == 1) {
                    // A failed start leaves recording off, while a failed stop below leaves it on.
                    mInRecording = code == 0;
                    mCallback.onStartRecordResponse(code, null, null);
                } else {
                    if (code == 0) {
                        mInRecording = false;
                    }
                    mCallback.onStopRecordResponse(code, null, null);
                }
                break;
            case CMD_SET_SSID:
                mCallback.onSetSSIDorPWDResponse(code, 1, null, null);
                break;
            case CMD_SET_PASSPHRASE:
                mCallback.onSetSSIDorPWDResponse(code, 2, null, null);
                break;
            case CMD_FORMAT:
                mCallback.onDoFormatResponse(code, null, null);
                break;
            case CMD_RESET:
                mCallback.onDoResetResponse(code, null, null);
                break;
            case CMD_FILE_LIST:
                mCallback.onGetFileListResponse(code, null, null);
                break;
            case CMD_DELETE_ONE:
                mCallback.onDeleteFileResponse(code, null, null);
                break;
            case CMD_HEARTBEAT:
                mCallback.onKeepAliveResponse(code, null, null);
                break;
            default:
                // a setting: its common id is the flow's parameter; the settings were read back
                if (code == 0) {
                    buildParaInfo();
                }
                // The common paraId carried in mFlowPara is reported, not the camera id that named
                // the flow.
                mCallback.onSetDeviceParaResponse(code, mFlowPara, null, null);
                break;
        }
    }

    /** Turns the current values (3014) and the menus (3031) into common parameter infos. */
    private void buildParaInfo() {
        // Rebuilt from scratch each time, so settings no longer in the menu disappear from both
        // the map and the support list.
        mCameraInfo.mDeviceParaInfoMap.clear();
        ArrayList<Integer> support = new ArrayList<>();
        for (CameraResponse.cMenu menu : mCameraInfo.mMenu) {
            try {
                int paraId = convMap.selfToCommonValue_ParaId(menu.mCmd);
                int cur = 0;
                for (CameraResponse.cCmdStatus st : mCameraInfo.mCmdStatusList) {
                    if (st.mCmd == menu.mCmd) {
                        // If several status entries match this setting, the last one wins; if none
                        // does, the value stays 0.
                        cur = convMap.selfToCommonValue_At(paraId, st.mStatus);
                    }
                }
                int[] items = new int[menu.mOption.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = convMap.selfToCommonValue_At(paraId, menu.mOption.get(i).mIndex);
                }
                // Example: a menu with three options gives a visible setting with three items; one
                // with no options is still listed, but gray.
                _CST_PARA_STATUS status = items.length > 0 ? _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE
                        : _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                // The same item array is passed for both option arguments.
                mCameraInfo.mDeviceParaInfoMap.put(paraId, new AoDeviceParaInfo(paraId, cur, status, items, items));
                support.add(convMap.paraIDtoSupportID(paraId));
            } catch (RuntimeException e) {
                // a setting (or value) ConvertMap has no common counterpart for is left out
                Dbug.w(TAG, "setting " + menu.mCmd + " left out: " + e.getMessage());
            }
        }
        // The support list follows menu order and holds only the settings that converted.
        mSupportList = new int[support.size()];
        for (int i = 0; i < mSupportList.length; i++) {
            mSupportList[i] = support.get(i);
        }
    }

    /* commands */

    @Override
    protected boolean sendCmd_InitialDevice() {
        // Cleared first, so the initial flow runs exactly these eight queries in this order and
        // succeeds only if all eight do.
        mCmdQ.clear();
        mCmdQ.offer(new NvtCmd(CMD_QUERY_CMD_LIST, null, null));
        mCmdQ.offer(new NvtCmd(CMD_MENU_LIST, null, null));
        mCmdQ.offer(new NvtCmd(CMD_QUERY_STATUS, null, null));
        mCmdQ.offer(new NvtCmd(CMD_FW_VERSION, null, null));
        mCmdQ.offer(new NvtCmd(CMD_GET_SSID, null, null));
        mCmdQ.offer(new NvtCmd(CMD_BATTERY, null, null));
        mCmdQ.offer(new NvtCmd(CMD_FREE_PIC_NUM, null, null));
        mCmdQ.offer(new NvtCmd(CMD_MAX_REC_TIME, null, null));
        // The flow is named by the command-list id, which endFlow treats as the initial flow.
        return runFlow(CMD_QUERY_CMD_LIST, -1);
    }

    @Override
    protected boolean sendCmd_SwitchOpMode(int opMode) {
        int mode;
        // Only still and movie are accepted; any other mode returns false without sending.
        if (opMode == OP_MODE_STILL) {
            mode = MODE_PHOTO;
        } else if (opMode == OP_MODE_MOVIE) {
            mode = MODE_MOVIE;
        } else {
            return false;
        }
        // Stored so that endFlow can adopt it once the camera confirms the switch.
        mToOpMode = opMode;
        mCmdQ.offer(new NvtCmd(CMD_MODE_CHANGE, mode, null));
        return runFlow(CMD_MODE_CHANGE, mode);
    }

    @Override
    protected boolean sendCmd_SwitchToPlaybackMode() {
        mCmdQ.offer(new NvtCmd(CMD_MODE_CHANGE, MODE_PLAYBACK, null));
        return runFlow(CMD_MODE_CHANGE, MODE_PLAYBACK);
    }

    @Override
    protected boolean sendCmd_StartCapture(AoGpsInfo gpsInfo) {
        mCmdQ.offer(new NvtCmd(CMD_CAPTURE, null, null));
        return runFlow(CMD_CAPTURE, -1);
    }

    @Override
    protected boolean sendCmd_StartRecord() {
        // Par 1 starts recording and 0 stops it; the same value becomes mFlowPara, which endFlow
        // uses to choose the callback.
        mCmdQ.offer(new NvtCmd(CMD_RECORD, 1, null));
        return runFlow(CMD_RECORD, 1);
    }

    @Override
    protected boolean sendCmd_StartRecord(AoGpsInfo gpsInfo) {
        return sendCmd_StartRecord();
    }

    @Override
    protected boolean sendCmd_StopRecord() {
        mCmdQ.offer(new NvtCmd(CMD_RECORD, 0, null));
        return runFlow(CMD_RECORD, 0);
    }

    @Override
    protected boolean sendCmd_SetDeviceParameter(int paraId, int paraValue) {
        int selfId;
        int selfValue;
        try {
            // Both conversions throw for an id or value with no camera counterpart; the request
            // then fails at once with false.
            selfId = convMap.commonToSelfValue_ParaId(paraId);
            selfValue = convMap.CommonToSelfValue_At(paraId, paraValue);
        } catch (RuntimeException e) {
            Dbug.e(TAG, "sendCmd_SetDeviceParameter: " + e.getMessage());
            return false;
        }
        // The setting is followed by a status query, so buildParaInfo in endFlow sees the value
        // the camera now holds. Example: common id P converts to camera command C; the flow is
        // named C and carries P, so the callback reports P.
        mCmdQ.offer(new NvtCmd(selfId, selfValue, null));
        mCmdQ.offer(new NvtCmd(CMD_QUERY_STATUS, null, null));
        return runFlow(selfId, paraId);
    }

    @Override
    protected boolean sendCmd_SetDeviceSSID(String ssid) {
        mCmdQ.offer(new NvtCmd(CMD_SET_SSID, null, ssid));
        return runFlow(CMD_SET_SSID, -1);
    }

    @Override
    protected boolean sendCmd_SetDevicePWD(String pwd) {
        mCmdQ.offer(new NvtCmd(CMD_SET_PASSPHRASE, null, pwd));
        return runFlow(CMD_SET_PASSPHRASE, -1);
    }

    @Override
    protected boolean sendCmd_Format() {
        mCmdQ.offer(new NvtCmd(CMD_FORMAT, 1, null));
        return runFlow(CMD_FORMAT, -1);
    }

    @Override
    protected boolean sendCmd_ResetSys() {
        mCmdQ.offer(new NvtCmd(CMD_RESET, null, null));
        return runFlow(CMD_RESET, -1);
    }

    @Override
    protected boolean sendCmd_KeepAlive() {
        mCmdQ.offer(new NvtCmd(CMD_HEARTBEAT, null, null));
        return runFlow(CMD_HEARTBEAT, -1);
    }

    @Override
    protected boolean sendCmd_GetAllFileList() {
        mCmdQ.offer(new NvtCmd(CMD_FILE_LIST, null, null));
        return runFlow(CMD_FILE_LIST, -1);
    }

    @Override
    protected boolean sendCmd_DeleteFile(AoDeviceDscFile file) {
        // A file without a path gives false, and no flow starts.
        if (file == null || file.getFullPath() == null) {
            return false;
        }
        mCmdQ.offer(new NvtCmd(CMD_DELETE_ONE, null, file.getFullPath()));
        return runFlow(CMD_DELETE_ONE, -1);
    }

    /* state */

    @Override
    protected AoDeviceParaInfo toGetDeviceParaInfoAt(int paraId) {
        // Never null: an id missing from the table, including before initialisation, yields a
        // not-supported info with value 0 and no options.
        AoDeviceParaInfo info = mCameraInfo.mDeviceParaInfoMap.get(paraId);
        if (info == null) {
            info = new AoDeviceParaInfo(paraId, 0, _CST_PARA_STATUS.CST_PARA_STATUS_NOTSUPPORT, null, null);
        }
        return info;
    }

    @Override
    protected AoDeviceOpModeInfo toGetOpModeInfo() {
        return new AoDeviceOpModeInfo(mCurOpMode, new int[]{OP_MODE_STILL, OP_MODE_MOVIE});
    }

    /** The camera's paths read "A:\DIR\NAME"; served at "/DIR/NAME", thumbnails by cmd 4001, screen-nails by 4002. */
    @Override
    protected AoDeviceDscFile[] toGetPBFileList() {
        // A null file list gives an empty array.
        ArrayList<AoDeviceDscFile> files = new ArrayList<>();
        if (mCameraInfo.mFileList != null) {
            for (AoDeviceDscFile file : mCameraInfo.mFileList) {
                // URLs are set on a new object built from each listed file, not on the listed one.
                AoDeviceDscFile tmpFile = new AoDeviceDscFile(file);
                String path = file.getFullPath() == null ? "" : file.getFullPath();
                // Everything up to the first ':' is dropped (nothing is dropped when there is
                // none), and backslashes become slashes; a null path becomes the bare camera
                // address.
                path = path.substring(path.indexOf(':') + 1).replace('\\', '/');
                String raw = "http://" + mServerAddr + path;
                tmpFile.setDownloadPathRaw(raw);
                tmpFile.setDownloadPathThm(raw + "?custom=1&cmd=4001");
                tmpFile.setDownloadPathScn(raw + "?custom=1&cmd=4002");
                files.add(tmpFile);
            }
        }
        return files.toArray(new AoDeviceDscFile[0]);
    }

    @Override
    protected String toGetLiveViewUrl() {
        return "http://" + mServerAddr + ":8192";
    }

    @Override
    protected String toGetDevicePWD() {
        return mCameraInfo.mSSID.PassPhrase;
    }

    @Override
    protected String toGetDeviceSSID() {
        return mCameraInfo.mSSID.SSID;
    }

    @Override
    protected String toGetDeviceFWVersion() {
        return mCameraInfo.mFWVersion;
    }

    @Override
    protected boolean isBusy() {
        // True while a command awaits its reply or a flow is open; runFlow itself does not check
        // it.
        return mIsCmdRunning || mFlowCmd != -1;
    }

    @Override
    protected boolean isInRecording() {
        return mInRecording;
    }
}
