/*
 * Each sendCmd_ method queues its commands in executedCmdQ and calls runFlow, which sends the
 * first one and rolls back the state, the flags and the queue when it can't. Replies arrive on
 * WifiComm's thread. onCmdResponse copies the fields the flow reads and posts onFlowResponse,
 * which drops replies that don't answer the last command sent, sends the next queued command, or
 * calls endFlow. endFlow reports the result by the initial flag first, then by the flow's
 * STATE_MACHINE state, then by the last command sent. The toGet methods read the last reply kept
 * in mCameraInfo and the model info given at construction.
 */
package com.ao.sdk.AoCommon_device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ao.sdk.AoCommon_device.WifiComPacket.WIFIAPP_CMD;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceFocusInfo;
import com.ao.sdk.AoDeviceOpModeInfo;
import com.ao.sdk.AoDeviceParaInfo;
import com.ao.sdk.AoDeviceStatusInfo;
import com.ao.sdk.AoGpsInfo;
import com.ao.sdk.AoModelInfo;
import com.ao.sdk.AoRemoteDevice;
import com.ao.sdk.Dbug;
import com.ao.sdk.IDeviceManagerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Device type 0: a camera driven through WifiComm and the maker's native camera controller.
 * Each command flow queues its WIFIAPP_CMD bundles in executedCmdQ; startExecuteCmd sends the
 * next one, each reply sends the one after, and the last reply (or the first failure) ends the
 * flow with the matching IDeviceManagerResponse callback on the main thread.
 */
public class AoDevice_Common extends AoRemoteDevice
        implements WifiComm.CommandCallback, WifiComm.NotifyCallback {

    private final String TAG = "AoDevice_Common";

    protected AoModelInfo mDeviceModelInfo = null;
    /** The camera's last reply; WifiComm keeps one object and overwrites it in place. */
    protected CameraResponse mCameraInfo = null;
    /**
     * mCurOpMode is the common operating mode the camera is in, -1 until it is known. mToOpMode is
     * the mode a switch is heading for, copied to mCurOpMode only when the switch succeeds.
     */
    protected int mCurOpMode = -1;
    protected int mToOpMode = -1;
    /** Runs the flow steps and the callbacks on the main thread. */
    protected Handler flowHandler = new Handler(Looper.getMainLooper());
    /**
     * Converts values between the pages' common numbering and the camera's own numbering.
     */
    protected ConvertMap convMap = new ConvertMap();
    /** Paths of the files whose movie info was asked for, oldest first. */
    protected List<String> tmpStoreGetMovDurationFilePath = new ArrayList<>();

    private WifiComm mWifiComm = null;
    /**
     * The flow under way; READY when there is none. isBusy reads it.
     */
    private STATE_MACHINE mState = STATE_MACHINE.READY;
    /**
     * True from sendCmd_InitialDevice until its flow ends, so endFlow reports to
     * onDeviceInitialResponse before checking anything else.
     */
    private boolean mIsInitialFlow = false;
    /**
     * True while a sent command waits for its reply.
     */
    private boolean mIsCmdRunning = false;
    /**
     * The command most recently sent. Replies are checked against it, and endFlow picks the
     * callback by it.
     */
    private WIFIAPP_CMD mLastCmd = null;
    /**
     * The parameter a set-parameter flow changes, or -1 when there is none; endFlow reads it in
     * its default case.
     */
    private int mToParaID = -1;
    /** The last touch focus: its point and the camera's result. */
    private AoDeviceFocusInfo mFocusInfo = null;

    /**
     * mDeviceModelInfo, parsed from strModelInfo, supplies the camera's address, media port, SSID,
     * product name and model type used below.
     */
    public AoDevice_Common(IDeviceManagerResponse dmResponse, String strModelInfo) {
        mCallback = dmResponse;
        mDeviceModelInfo = new AoModelInfo(strModelInfo);
        mSupportList = ConvertParaInfo.getSupportList(mDeviceModelInfo);
    }

    /* transport: WifiComm here, WifiComm122 for the DV122 */

    protected void commStart() {
        // A new WifiComm is made on each start and commStop drops it, so commExecute fails between
        // a stop and the next start.
        mWifiComm = new WifiComm(this);
        mWifiComm.RegisterCmdCallback(this);
        mWifiComm.RegisterNotifyCallback(this);
        mWifiComm.start();
    }

    protected boolean commExecute(Bundle bundle) {
        // False both when the transport has not started and when it refuses the command.
        return mWifiComm != null && mWifiComm.ExecuteCmd(bundle);
    }

    protected void commStop() {
        if (mWifiComm != null) {
            mWifiComm.WifiCommStop();
            mWifiComm = null;
        }
    }

    /** The URL of the camera's XML file list; latest > 0 asks for the newest files only. */
    protected String getFileListUrl(int latest) {
        // With latest 20 the URL ends in ?custom=1&latest=20; with 0 it asks for the whole list,
        // as sendCmd_GetAllFileList does.
        String url = "http://" + mDeviceModelInfo.getServerIPAddr() + "/?custom=1";
        if (latest > 0) {
            url += "&latest=" + latest;
        }
        return url;
    }

    @Override
    protected void DeviceStartConnect() {
        commStart();
    }

    @Override
    protected void DeviceStopConnect() {
        commStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending flow steps and callbacks are dropped first, so none of them reaches the caller
        // after destroy.
        flowHandler.removeCallbacksAndMessages(null);
        commStop();
    }

    /* flow control */

    protected void setStateTo(STATE_MACHINE state) {
        mState = state;
    }

    protected void resetStateToReady() {
        mState = STATE_MACHINE.READY;
    }

    /** Sends the next queued command; false when there is none or it can't be sent. */
    protected boolean startExecuteCmd() {
        // poll takes the head of the queue, so commands go out in the order they were queued.
        Bundle msg = executedCmdQ.poll();
        if (msg == null) {
            return false;
        }
        // Recorded before sending, so even a failed send leaves the command for runFlow's log.
        mLastCmd = (WIFIAPP_CMD) msg.getSerializable("WIFIAPP_CMD");
        // isBusy reports true while this is set.
        mIsCmdRunning = commExecute(msg);
        return mIsCmdRunning;
    }

    private Bundle newCmd(WIFIAPP_CMD cmd) {
        Bundle msg = new Bundle();
        msg.putSerializable("WIFIAPP_CMD", cmd);
        return msg;
    }

    /**
     * Sends the first queued command of a new flow. On failure it resets the state, the initial
     * flag and the queue so the next flow starts clean, and returns false to the sendCmd_ caller.
     */
    private boolean runFlow() {
        boolean hasExecuteResult = startExecuteCmd();
        if (!hasExecuteResult) {
            Dbug.e(TAG, "first CMD execute fail in " + mLastCmd + " flow ..");
            resetStateToReady();
            mIsInitialFlow = false;
            executedCmdQ.clear();
        }
        return hasExecuteResult;
    }

    /**
     * Queues the GPS step ahead of the caller's command when there is a position; with null, the
     * flow is just the caller's command.
     */
    private void offerGps(AoGpsInfo gpsInfo) {
        if (gpsInfo != null) {
            Bundle msg = newCmd(WIFIAPP_CMD.setGpsInfoJNI);
            // WifiComm and WifiComm122 read para1 as the latitude, para2 as the longitude
            msg.putDouble("para1", gpsInfo.getLatitude());
            msg.putDouble("para2", gpsInfo.getLongitude());
            msg.putDouble("para3", gpsInfo.getAltitude());
            executedCmdQ.offer(msg);
        }
    }

    /* replies from WifiComm's thread */

    @Override
    public void onCmdResponse(final CameraResponse response, final Object object) {
        // the reply object is reused for the next reply, so what the flow needs is taken now
        final int appCmd = response.mAppCmd;
        final int status = response.mStatus;
        final String movieInfo = response.mMovieInfo;
        // The flow then continues on the main thread, like the connection and notification
        // callbacks below.
        flowHandler.post(new Runnable() {
            @Override
            public void run() {
                onFlowResponse(response, appCmd, status, movieInfo, object);
            }
        });
    }

    @Override
    public void onServerConnection(final int connStatus) {
        flowHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    return;
                }
                // 0x4000: connected, otherwise the connection failed or was lost
                if (connStatus == 0x4000) {
                    mCallback.onDeviceConnection(null, null);
                } else {
                    mCallback.onDeviceDisconnection(null, null);
                }
            }
        });
    }

    @Override
    public void onSysNotification(final int id, final int status, Object object) {
        flowHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    return;
                }
                switch (id) {
                    case 3001:
                        mCallback.onDeviceParaNotification(status, null, null);
                        break;
                    case 3002:
                        mCallback.onDeviceStatusNotification(status, null, null);
                        break;
                    case 3003:
                        // the camera's own message (RJNIOnCameraSystemMessage), numbered as the live view's
                        mCallback.onDeviceSysNotification(status, null, null);
                        break;
                    default:
                        // no camera message: WifiComm122 reports its burst setting as 25 on each status query
                        Dbug.d(TAG, "notification " + id + " value " + status);
                        break;
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void onFlowResponse(CameraResponse response, int appCmd, int status, String movieInfo, Object object) {
        // A reply that doesn't answer the last command sent is dropped without touching the queue,
        // so a late answer from an earlier flow cannot advance the current one.
        if (mLastCmd == null || !answers(appCmd, mLastCmd)) {
            Dbug.d(TAG, "late reply " + appCmd + ", not for " + mLastCmd);
            return;
        }
        // Kept even when the caller is gone, so the toGet methods see the newest state.
        mCameraInfo = response;
        mIsCmdRunning = false;
        if (mCallback == null) {
            return;
        }
        Dbug.d(TAG, "response " + appCmd + " status " + status + " for " + mLastCmd);
        // 9999 is the file-list reply; its list arrives as the callback object and is stored on
        // the reply for toGetPBFileList.
        if (appCmd == 9999 && object != null) {
            mCameraInfo.mFileList = (List<AoDeviceDscFile>) object;
        }
        // Any non-zero status ends the flow at once with code -1, and the commands still queued
        // are dropped.
        if (status != 0) {
            executedCmdQ.clear();
            endFlow(-1, movieInfo);
            return;
        }
        // More commands are queued: send the next and wait for its reply. A send failure ends the
        // flow with -1.
        if (!executedCmdQ.isEmpty()) {
            if (!startExecuteCmd()) {
                executedCmdQ.clear();
                endFlow(-1, movieInfo);
            }
            return;
        }
        // The last command was answered with status 0, so the flow succeeded.
        endFlow(0, movieInfo);
    }

    /**
     * Whether the reply answers cmd: 9999 the file list and -1 the movie info, which the transports
     * answer themselves, the camera's codes the rest (WifiComm122 answers a mode change or a setting
     * with its status, 1002, so the code does not name the command).
     */
    private static boolean answers(int appCmd, WIFIAPP_CMD cmd) {
        boolean local = cmd == WIFIAPP_CMD.WIFIAPP_CMD_FILELIST || cmd == WIFIAPP_CMD.WIFIAPP_CMD_GETMOVINFO;
        // For example, while WIFIAPP_CMD_FILELIST waits, 9999 matches and 1002 does not; while
        // setEVJNI waits, any code except 9999 and -1 matches.
        return appCmd == 9999 ? cmd == WIFIAPP_CMD.WIFIAPP_CMD_FILELIST
                : appCmd == -1 ? cmd == WIFIAPP_CMD.WIFIAPP_CMD_GETMOVINFO : !local;
    }

    /**
     * Reports the end of a flow with code 0 for success or -1 for failure. The three checks run in
     * order and the first that applies reports, so a flow gets at most one callback.
     */
    private void endFlow(int code, String movieInfo) {
        if (mIsInitialFlow) {
            mIsInitialFlow = false;
            if (code == 0) {
                doInitialSuccess(0);
            } else {
                mCallback.onDeviceInitialResponse(code, null, null);
            }
            return;
        }

        // The state is read and reset to READY before any callback runs, so isBusy is already
        // false when the callback runs.
        STATE_MACHINE state = mState;
        resetStateToReady();
        switch (state) {
            case SWITCH_MODE_CAPTURE:
            case SWITCH_MODE_MOVIE:
            case SWITCH_MODE_LOOPREC:
                if (code == 0) {
                    doSetOpModeSuccess();
                } else {
                    // On failure mCurOpMode is unchanged and is passed back as the mode still in
                    // force.
                    mCallback.onSwitchOpModeResponse(code, mCurOpMode, null, null);
                }
                return;
            case SWITCH_MODE_PB:
                mCallback.onSwitchToPlaybackModeResponse(code, null, null);
                return;
            case START_REC:
                mCallback.onStartRecordResponse(code, null, null);
                return;
            case STOP_REC:
                mCallback.onStopRecordResponse(code, null, null);
                return;
            case GET_MOV_DURATION: {
                // mMovieInfo is "<duration or size>:<width>:<height>"
                String path = tmpStoreGetMovDurationFilePath.isEmpty() ? null : tmpStoreGetMovDurationFilePath.remove(0);
                // Defaults are kept for any missing or unreadable field. For example "12:640"
                // gives 12, 640 and -1, and a single number with no colon gives that number, -1
                // and -1.
                int[] info = {0, -1, -1};
                if (movieInfo != null) {
                    String[] parts = movieInfo.split(":");
                    for (int i = 0; i < parts.length && i < 3; i++) {
                        try {
                            info[i] = Integer.parseInt(parts[i].trim());
                        } catch (NumberFormatException e) {
                            Dbug.e(TAG, "bad movie info " + movieInfo);
                        }
                    }
                }
                mCallback.onGetMovInfoResponse(code, info[0], info[1], info[2], path, null);
                return;
            }
            default:
                break;
        }

        if (mLastCmd == null) {
            return;
        }
        // Flows without a state of their own are reported by the command last sent, which on
        // failure is the command that failed.
        switch (mLastCmd) {
            // A failed GPS step ends a capture flow early, so it is reported as the capture's
            // result; a recording with GPS is reported earlier, through its START_REC state.
            case setGpsInfoJNI:
            case captureImageJNI:
                mCallback.onStartCaptureResponse(code, null, null);
                break;
            case stopCaptureImageJNI:
                mCallback.onStopCaptureResponse(code, null, null);
                break;
            case WIFIAPP_CMD_FILELIST:
                mCallback.onGetFileListResponse(code, null, null);
                break;
            case deleteFileJNI:
                mCallback.onDeleteFileResponse(code, null, null);
                break;
            case formatSDCardJNI:
                mCallback.onDoFormatResponse(code, null, null);
                break;
            case resetCameraJNI:
                mCallback.onDoResetResponse(code, null, null);
                break;
            case setDSCPasswordJNI:
                // 2: the password
                mCallback.onSetSSIDorPWDResponse(code, 2, null, null);
                break;
            case setTouchFocusJNI:
                // the live view shows result 1 as focused
                mFocusInfo = new AoDeviceFocusInfo(mFocusInfo.getFocus_X(), mFocusInfo.getFocus_Y(), code == 0 ? 1 : 0);
                mCallback.onSetFocusResponse(code, null, null);
                break;
            case requestCloseWifi:
                mCallback.onCloseDeviceWifiResponse(code, null, null);
                break;
            default:
                // the set-parameter flow ends with reading the parameters back
                if (mToParaID >= 0) {
                    if (code == 0) {
                        doSetParameterSuccess();
                    } else {
                        mCallback.onSetDeviceParaResponse(code, mToParaID, null, null);
                    }
                    mToParaID = -1;
                }
                break;
        }
    }

    protected void doInitialSuccess(int initialLevel) {
        Dbug.d(TAG, "initial done, level " + initialLevel);
        // mIsInitialDone is set before the callback, so the caller already sees the device as
        // initialised when it is told.
        mIsInitialDone = true;
        if (mCameraInfo != null && mCameraInfo.mWiFiInfo != null) {
            // The current mode is read from the last reply's capture mode when the reply has Wi-Fi
            // info; otherwise it stays as it was.
            mCurOpMode = convMap.selfToCommonValue_OpMode(mCameraInfo.mWiFiInfo.cap_op_mode.value);
        }
        mCallback.onDeviceInitialResponse(0, null, null);
    }

    protected void doSetParameterSuccess() {
        mCallback.onSetDeviceParaResponse(0, mToParaID, null, null);
    }

    protected void doSetOpModeSuccess() {
        // Only a successful switch changes mCurOpMode.
        mCurOpMode = mToOpMode;
        mCallback.onSwitchOpModeResponse(0, mCurOpMode, null, null);
    }

    /** Common operating modes: 0-12 and 18 take pictures, 13-15 record movies, 16-17 loop-record. */
    protected boolean isCaptureMode(int opMode) {
        return (opMode >= 0 && opMode <= 12) || opMode == 18;
    }

    protected boolean isMovieMode(int opMode) {
        return opMode >= 13 && opMode <= 15;
    }

    protected boolean isLoopRecMode(int opMode) {
        return opMode == 16 || opMode == 17;
    }

    /* commands */

    @Override
    protected boolean sendCmd_InitialDevice() {
        // The queue is cleared first, so the initial flow holds only the six commands below.
        executedCmdQ.clear();
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.setDateTimeJNI));
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.getDSCStatusJNI));
        Bundle msg = newCmd(WIFIAPP_CMD.getDSCParamJNI);
        msg.putInt("para1", 0);
        executedCmdQ.offer(msg);
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.getDSCPrivateProfileJNI));
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.getDSCKeyJNI));
        // 1 starts the live-view stream, which toGetLiveViewUrl names
        msg = newCmd(WIFIAPP_CMD.setLiveStreamJNI);
        msg.putInt("para1", 1);
        executedCmdQ.offer(msg);
        mIsInitialFlow = true;
        return runFlow();
    }

    @Override
    protected boolean sendCmd_SwitchOpMode(int opMode) {
        // The state decides the callback at the flow's end: for example 14 gives
        // SWITCH_MODE_MOVIE, 16 gives SWITCH_MODE_LOOPREC, and 5 or any other value gives
        // SWITCH_MODE_CAPTURE.
        STATE_MACHINE theState = STATE_MACHINE.SWITCH_MODE_CAPTURE;
        if (isMovieMode(opMode)) {
            theState = STATE_MACHINE.SWITCH_MODE_MOVIE;
        } else if (isLoopRecMode(opMode)) {
            theState = STATE_MACHINE.SWITCH_MODE_LOOPREC;
        }
        mToOpMode = opMode;
        setStateTo(theState);
        executedCmdQ.clear();
        // Already in that mode, so nothing is sent. Success is posted, so it arrives later on the
        // main thread rather than inside this call, and the state goes back to READY at once.
        if (mCurOpMode == mToOpMode) {
            flowHandler.post(new Runnable() {
                @Override
                public void run() {
                    doSetOpModeSuccess();
                }
            });
            resetStateToReady();
            return true;
        }
        // between the capture and movie families the camera's mode changes first, as in
        // AoDevice_Pana; the movie family has one operating mode, so that change lands on it
        if (isMovieMode(mToOpMode) != isMovieMode(mCurOpMode)) {
            // For example, from 3 to 14 only setRecordModeJNI is queued; from 14 to 3,
            // setCaptureModeJNI and then setCapOpModeJNI; from 3 to 16, just setCapOpModeJNI.
            executedCmdQ.offer(newCmd(isMovieMode(mToOpMode) ? WIFIAPP_CMD.setRecordModeJNI : WIFIAPP_CMD.setCaptureModeJNI));
        }
        if (!isMovieMode(mToOpMode)) {
            Bundle msg = newCmd(WIFIAPP_CMD.setCapOpModeJNI);
            msg.putInt("para1", convMap.commonToSelfValue_OpMode(mToOpMode));
            executedCmdQ.offer(msg);
        }
        return runFlow();
    }

    @Override
    protected boolean sendCmd_SwitchToPlaybackMode() {
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.setDSCPlaybackModeJNI));
        setStateTo(STATE_MACHINE.SWITCH_MODE_PB);
        return runFlow();
    }

    @Override
    protected boolean sendCmd_StartCapture(AoGpsInfo gpsInfo) {
        offerGps(gpsInfo);
        // The capture follows the optional GPS step; endFlow reports this flow by its last
        // command.
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.captureImageJNI));
        return runFlow();
    }

    @Override
    protected boolean sendCmd_StopCapture() {
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.stopCaptureImageJNI));
        return runFlow();
    }

    @Override
    protected boolean sendCmd_StartPIV(AoGpsInfo gpsInfo) {
        // A picture taken during recording is sent as a plain capture.
        return sendCmd_StartCapture(gpsInfo);
    }

    @Override
    protected boolean sendCmd_StartRecord() {
        // START_REC makes endFlow report onStartRecordResponse, whichever step ended the flow.
        setStateTo(STATE_MACHINE.START_REC);
        Bundle msg = newCmd(WIFIAPP_CMD.startRecordingJNI);
        // 2 starts recording, 3 stops it
        msg.putInt("para1", 2);
        executedCmdQ.offer(msg);
        return runFlow();
    }

    @Override
    protected boolean sendCmd_StartRecord(AoGpsInfo gpsInfo) {
        // The GPS step goes first, then the record command; the state that sendCmd_StartRecord
        // sets covers both.
        offerGps(gpsInfo);
        return sendCmd_StartRecord();
    }

    @Override
    protected boolean sendCmd_StopRecord() {
        setStateTo(STATE_MACHINE.STOP_REC);
        Bundle msg = newCmd(WIFIAPP_CMD.stopRecordingJNI);
        msg.putInt("para1", 3);
        executedCmdQ.offer(msg);
        return runFlow();
    }

    @Override
    protected boolean sendCmd_SetDeviceParameter(int paraID, int paraValue) {
        WIFIAPP_CMD cmd;
        // longPara marks the settings sent as a long, converted by commonToSelfLongValue_At
        // instead of commonToSelfValue_At.
        boolean longPara = false;
        switch (paraID) {
            case 1: cmd = WIFIAPP_CMD.setEVJNI; break;
            case 2: cmd = WIFIAPP_CMD.setISOJNI; break;
            case 3: cmd = WIFIAPP_CMD.setShutterJNI; break;
            case 4: cmd = WIFIAPP_CMD.setApertureJNI; break;
            case 6: cmd = WIFIAPP_CMD.setTimeLapseRecJNI; break;
            case 7: cmd = WIFIAPP_CMD.setWhiteBalanceModeJNI; longPara = true; break;
            case 8: cmd = WIFIAPP_CMD.setFlashJNI; break;
            case 9: cmd = WIFIAPP_CMD.setImageSizeJNI; break;
            case 10: cmd = WIFIAPP_CMD.setVideoSizeJNI; longPara = true; break;
            case 11: cmd = WIFIAPP_CMD.setImgQualityJNI; break;
            case 12: cmd = WIFIAPP_CMD.setFovJNI; break;
            case 13: cmd = WIFIAPP_CMD.setColorFilterJNI; longPara = true; break;
            case 16: cmd = WIFIAPP_CMD.setSelfCapModeJNI; break;
            case 24: cmd = WIFIAPP_CMD.LoopRecordCameraJNI; longPara = true; break;
            case 25: cmd = WIFIAPP_CMD.setMotionDetectJNI; break;
            case 26: cmd = WIFIAPP_CMD.setUnfoldModeJNI; break;
            case 27: cmd = WIFIAPP_CMD.setGSensorNotificationJNI; break;
            case 28: cmd = WIFIAPP_CMD.setEISJNI; longPara = true; break;
            case 29: cmd = WIFIAPP_CMD.setOISJNI; break;
            case 30: cmd = WIFIAPP_CMD.setNightViewJNI; break;
            case 37: cmd = WIFIAPP_CMD.powerOffCameraJNI; break;
            case 38: cmd = WIFIAPP_CMD.wifiPowerOffCameraJNI; break;
            default:
                // An unsupported id, such as 5, queues nothing and leaves mToParaID as it was.
                Dbug.e(TAG, "sendCmd_SetDeviceParameter unsupported para " + paraID);
                return false;
        }
        // Set before runFlow, so endFlow knows the parameter when the read-back ends the flow.
        mToParaID = paraID;
        Bundle msg = newCmd(cmd);
        if (longPara) {
            msg.putLong("para1", convMap.commonToSelfLongValue_At(paraID, paraValue));
        } else {
            msg.putInt("para1", convMap.commonToSelfValue_At(paraID, paraValue));
        }
        // For example, paraID 1 queues setEVJNI and then getDSCParamJNI; 37 queues
        // powerOffCameraJNI and then getDSCPrivateProfileJNI.
        executedCmdQ.offer(msg);
        // read the parameters back, so mCameraInfo holds the new value (power and Wi-Fi saving: the private profile)
        Bundle get = newCmd(paraID == 37 || paraID == 38 ? WIFIAPP_CMD.getDSCPrivateProfileJNI : WIFIAPP_CMD.getDSCParamJNI);
        get.putInt("para1", 0);
        executedCmdQ.offer(get);
        boolean ret = runFlow();
        if (!ret) {
            // A flow that never started must not leave its parameter behind for a later flow's
            // endFlow.
            mToParaID = -1;
        }
        return ret;
    }

    @Override
    protected boolean sendCmd_SetDevicePWD(String pwd) {
        Bundle msg = newCmd(WIFIAPP_CMD.setDSCPasswordJNI);
        // The new password goes in both para1 and para2.
        msg.putString("para1", pwd);
        msg.putString("para2", pwd);
        executedCmdQ.offer(msg);
        return runFlow();
    }

    @Override
    protected boolean sendCmd_Format() {
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.formatSDCardJNI));
        return runFlow();
    }

    @Override
    protected boolean sendCmd_ResetSys() {
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.resetCameraJNI));
        return runFlow();
    }

    @Override
    protected boolean sendCmd_SetFocus(int x, int y) {
        // The result is -1 until the reply comes; endFlow then replaces it with 1 or 0 and keeps
        // the point.
        mFocusInfo = new AoDeviceFocusInfo(x, y, -1);
        Bundle msg = newCmd(WIFIAPP_CMD.setTouchFocusJNI);
        msg.putLong("para1", x);
        msg.putLong("para2", y);
        executedCmdQ.offer(msg);
        return runFlow();
    }

    @Override
    protected boolean sendCmd_CloseDeviceWifi() {
        executedCmdQ.offer(newCmd(WIFIAPP_CMD.requestCloseWifi));
        return runFlow();
    }

    @Override
    protected boolean sendCmd_GetAllFileList() {
        // A count of 0 leaves the latest parameter off the URL, so the whole list is requested.
        return sendCmd_GetFileListWithCount(0);
    }

    @Override
    protected boolean sendCmd_GetFileListWithCount(int fileCnt) {
        Bundle msg = newCmd(WIFIAPP_CMD.WIFIAPP_CMD_FILELIST);
        msg.putString("para1", getFileListUrl(fileCnt));
        executedCmdQ.offer(msg);
        return runFlow();
    }

    /** Deletes the file by its number on the camera. */
    @Override
    protected boolean sendCmd_DeleteFile(AoDeviceDscFile file) {
        Bundle msg = newCmd(WIFIAPP_CMD.deleteFileJNI);
        // para1 is an array of indexes, here holding only this file's index.
        msg.putSerializable("para1", new int[]{file.getDcfIndex()});
        msg.putInt("para2", 1);
        executedCmdQ.offer(msg);
        return runFlow();
    }

    @Override
    protected boolean sendCmd_GetMovDuration(AoDeviceDscFile dscFile) {
        // Photos, null files and files without a full path are refused without starting a flow.
        if (dscFile == null || dscFile.getFullPath() == null
                || dscFile.getFileType() == AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO) {
            return false;
        }
        setStateTo(STATE_MACHINE.GET_MOV_DURATION);
        Bundle msg = newCmd(WIFIAPP_CMD.WIFIAPP_CMD_GETMOVINFO);
        msg.putString("para1", dscFile.getDownloadPathRaw());
        executedCmdQ.add(msg);
        // The path is queued alongside the command so endFlow can hand it back with the info.
        tmpStoreGetMovDurationFilePath.add(dscFile.getFullPath());
        boolean ret = runFlow();
        if (!ret) {
            // A flow that failed to start takes its path back off the list, so later replies still
            // pair with their own paths.
            tmpStoreGetMovDurationFilePath.remove(tmpStoreGetMovDurationFilePath.size() - 1);
        }
        return ret;
    }

    /* state */

    @Override
    protected AoDeviceParaInfo toGetDeviceParaInfoAt(int paraId) {
        // Without a reply carrying Wi-Fi info, no parameter can be described.
        if (mCameraInfo == null || mCameraInfo.mWiFiInfo == null) {
            return null;
        }
        return ConvertParaInfo.getAoDevParaInfo(paraId, mCameraInfo, mDeviceModelInfo, mSupportList, convMap);
    }

    @Override
    protected AoDeviceStatusInfo toGetDeviceStatusInfo() {
        if (mCameraInfo == null || mCameraInfo.mDeviceStstus == null) {
            return null;
        }
        AoDeviceStatus st = mCameraInfo.mDeviceStstus;
        // the camera's battery is a percentage (status 1 charging, 3 on battery); the live view
        // takes AoOSCDevice's five steps (4 full to 0 empty) and its state 0 on battery, 1 charging
        int level = st.getBatteryUsage();
        // For example, 100 gives 4, 80 gives 3, 51 gives 2, 26 gives 1, and 25 or less gives 0.
        int steps = level >= 100 ? 4 : level > 75 ? 3 : level > 50 ? 2 : level > 25 ? 1 : 0;
        return new AoDeviceStatusInfo((int) st.getNetStatus(), st.getBatteryStatus() == 1 ? 1 : 0, steps,
                st.getStorageType(), (int) st.getCaptureNumber(), (int) st.getRemainingRecordTime(),
                st.getDscOrientation(), (int) st.getRecordingTime(),
                st.getHorizontalAngle(), st.getVerticalAngle(), st.getHeightAngle(),
                st.getEis_Depression(), st.getEis_Margin(), st.getTimeLapseProgress());
    }

    @Override
    protected AoDeviceOpModeInfo toGetOpModeInfo() {
        if (mCameraInfo == null || mCameraInfo.mWiFiInfo == null) {
            // Without a reply the list is empty, but the current mode is still reported.
            return new AoDeviceOpModeInfo(mCurOpMode, new int[0]);
        }
        ArrayList<Integer> modes = new ArrayList<>();
        int visible = mCameraInfo.mWiFiInfo.cap_op_mode.visible;
        // Each set bit of the visible mask is one selectable camera mode, converted to the common
        // numbering in ascending bit order; a mask of 5 gives the common values for 1 and 4.
        for (int bit = 0; bit < 31; bit++) {
            if ((visible & (1 << bit)) != 0) {
                modes.add(convMap.selfToCommonValue_OpMode(1 << bit));
            }
        }
        int[] list = new int[modes.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = modes.get(i);
        }
        return new AoDeviceOpModeInfo(mCurOpMode, list);
    }

    @Override
    protected AoDeviceDscFile[] toGetPBFileList() {
        ArrayList<AoDeviceDscFile> tmpFiles = new ArrayList<>();
        // The array is empty when no file list has been received yet.
        if (mCameraInfo != null && mCameraInfo.mFileList != null) {
            String host = "http://" + mDeviceModelInfo.getServerIPAddr();
            for (AoDeviceDscFile file : mCameraInfo.mFileList) {
                AoDeviceDscFile tmpFile = new AoDeviceDscFile(file);
                // Each file is rebuilt with the camera's host in front of its paths. The raw
                // download path comes from the full path; the thumbnail and screen paths come from
                // the paths the list gave.
                tmpFile.setDownloadPathRaw(host + file.getFullPath());
                tmpFile.setDownloadPathThm(host + file.getDownloadPathThm());
                tmpFile.setDownloadPathScn(host + file.getDownloadPathScn());
                tmpFiles.add(tmpFile);
            }
        }
        return tmpFiles.toArray(new AoDeviceDscFile[0]);
    }

    @Override
    protected String toGetLiveViewUrl() {
        String host = mDeviceModelInfo.getServerIPAddr().split(":")[0];
        return "http://" + host + ":" + mDeviceModelInfo.getMediaPort();
    }

    @Override
    protected AoDeviceFocusInfo toGetFocusInfo() {
        return mFocusInfo;
    }

    /** One playback mode, the one setDSCPlaybackModeJNI enters. */
    @Override
    protected int[] toGetPBModeList() {
        return new int[]{0};
    }

    @Override
    protected String toGetDevicePWD() {
        // The key from the last reply, or null before any reply.
        return mCameraInfo == null ? null : mCameraInfo.mKey;
    }

    @Override
    protected String toGetDeviceSSID() {
        return mDeviceModelInfo.getDeviceSSID();
    }

    @Override
    protected String toGetDeviceProductName() {
        return mDeviceModelInfo.getProductName();
    }

    @Override
    protected String toGetDeviceFWVersion() {
        return mCameraInfo == null ? null : mCameraInfo.mFWVersion;
    }

    @Override
    protected int toGetDeviceModelType() {
        return mDeviceModelInfo.getModelType();
    }

    @Override
    protected String toGetProtocolVersion() {
        if (mCameraInfo == null || mCameraInfo.mDeviceStstus == null) {
            return null;
        }
        return mCameraInfo.mDeviceStstus.getProtocolVersion();
    }

    @Override
    protected boolean isBusy() {
        // Busy while a command waits for its reply or while any flow state other than READY is
        // set.
        return mIsCmdRunning || mState != STATE_MACHINE.READY;
    }

    @Override
    protected boolean isInRecording() {
        // A recording time of -1 or less means not recording; having no status yet also counts as
        // not recording.
        return mCameraInfo != null && mCameraInfo.mDeviceStstus != null
                && mCameraInfo.mDeviceStstus.getRecordingTime() > -1;
    }
}
