/*
 * Drives a networked camera through JSON requests to its /osc endpoints and adapts it to the
 * AoRemoteDevice contract. Each sendCmd_ or Device*Connect method puts a Bundle naming the command
 * into executedCmdQ and posts one runnable to a single HandlerThread. That runnable takes one
 * bundle, performs the HTTP exchange and sends a result message holding the command name and a
 * status string to UIHandler on the main looper. UIHandler turns the message into the matching
 * IDeviceManagerResponse callback. Captures and deletes that the camera reports as in progress are
 * finished by daemon Timer tasks, which report through an HttpEventListener. Device info, state
 * and options are cached in deviceParams and read by the to* getters without a request; the
 * oscApiVersion chosen during INITIAL_DEVICE changes the request and reply shapes of most later
 * calls, so initialisation must finish first.
 */
package com.ao.sdk.AoOSC_device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceFocusInfo;
import com.ao.sdk.AoDeviceOpModeInfo;
import com.ao.sdk.AoDeviceParaInfo;
import com.ao.sdk.AoDeviceStatusInfo;
import com.ao.sdk.AoDeviceZoomInfo;
import com.ao.sdk.AoGpsInfo;
import com.ao.sdk.AoModelInfo;
import com.ao.sdk.AoRemoteDevice;
import com.ao.sdk.Dbug;
import com.ao.sdk.IDeviceManagerResponse;
import com.ao.sdk.cAoExifInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherited members used here include mCallback, executedCmdQ, mSupportList and mIsInitialDone.
 * executedCmdQ is filled by the sendCmd_ methods and drained by runnables on OSCApiHandlerThread.
 * mSupportList is rebuilt on that worker by setDeviceOptions and read by toCheckSupportFuncAt,
 * toGetSupportList and toGetDeviceParaInfoAt.
 */
public class AoOSCDevice extends AoRemoteDevice {
    /**
     * Bundle key whose meaning depends on the command: the target op mode for SWITCH_OP_MODE, the
     * parameter id for SET_DEVICE_PARAMETER, the entry count for GET_FILE_LIST, the file path or
     * URL for DELETE_FILE, and the captured file URL in a START_CAPTURE reply. The SWITCH_OP_MODE
     * and SET_DEVICE_PARAMETER replies echo their request value under this same key.
     */
    private static final String PARA_1 = "PARA_1";
    /**
     * Result bundle key for the status string. UIHandler treats only "done" as success; "failure"
     * and any device error code copied from an error body count as failure.
     */
    private static final String RESP_STATUS = "RESP_STATUS";
    /**
     * Second request value, used only by SET_DEVICE_PARAMETER to carry the common parameter value
     * next to the id in PARA_1.
     */
    private static final String PARA_2 = "PARA_2";
    final private String TAG = "AoOSCDevice";
    /**
     * Most branches test only for 1 and take the version 2 path for any other value, while
     * setDeviceState and jsonToDeviceFileInfoList test for 1 and 2 separately and read neither set
     * of version keys for other values. setDeviceInfo overwrites it during INITIAL_DEVICE with 1,
     * 2 or the camera's reported clientVersion, so the preset only applies to calls made before
     * initialisation.
     */
    private int oscApiVersion = 2; //preset output api version as ver2

    /**
     * Parsed from the constructor's string; it supplies the IP address, the SSID, the product name
     * and the model type. The null checks in the product and model getters only matter if it is
     * never assigned.
     */
    private AoModelInfo mDeviceModelInfo = null;
    /**
     * Converts in both directions between the common values callers use and the camera's own
     * values, for op modes, parameter values and the op mode info built from cached options.
     */
    private OSCConvertMap convMap;

    private String mIpAddress = null;

    /**
     * Last op mode the camera accepted, in common values. -1 means no mode, as at start and after
     * a switch to playback; it is reported back when a switch fails.
     */
    private int mCurOpMode = -1;


    /**
     * Session id for version 1 commands. startSession sets it and clears it on failure, and
     * updateSession may replace it with the id the camera returns.
     */
    private String mSessionId = null;

    /**
     * Entries from the last successful list call. The list methods assign a new list on the worker
     * thread rather than editing this one, so a reader sees either the old or the new list.
     */
    private List<DeviceFileInfo> mFileList;
    /**
     * Last stateFingerprint seen. setDeviceState sets it, checkForUpdates compares against it, and
     * a completed delete clears it to null.
     */
    private String mFingerPrint = null;
    /**
     * One field shared by capture polling and delete polling. Starting a poll replaces the
     * reference, so only the most recently created timer can be cancelled through it.
     */
    private Timer mCheckStatusTimer = null;
    /**
     * Listener for the current delete. Both delete overloads and DeletedTimerTask report through
     * this field instead of a parameter, because the timer reports after delete returns.
     */
    private HttpEventListener mHttpEventListener = null;

    /**
     * Cache of device info, state and options built from HTTP replies; the to* getters read it
     * with no request, so their answers are only as fresh as the last info, state or options call.
     */
    private DeviceParams deviceParams;
    /**
     * 3 * 1000 = 3000 ms, used both as the first delay and as the period of status polling for
     * captures and deletes.
     */
    private static final long CHECK_STATUS_PERIOD_MS = 3 * 1000;

    /**
     * Handler on OSCApiHandlerThread that runs every network exchange one at a time. onDestroy
     * sets it to null.
     */
    private Handler mCmdTask = null;
    /**
     * Created on the main looper, so every callback to mCallback runs on the main thread even when
     * the result was produced on the worker or on a Timer thread.
     */
    private Handler UIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle mBundle = msg.getData();
            String deviceCommand = mBundle.getString(DEVICE_COMMAND);
            String cmdStatus = mBundle.getString(RESP_STATUS);

            Dbug.i(TAG, String.format("UIHandler mCallback Cmd: %s, Status: %s", deviceCommand, cmdStatus));
            if (deviceCommand == null || cmdStatus == null || mCallback == null) {
                return;
            }

            // Every DEVICE_COMMANDS value has a case here. A success maps to code 0 and anything
            // else to -1, and each callback is passed null for its remaining arguments.
            switch (deviceCommand) {
                case DEVICE_COMMANDS.START_CONNECT:
                    // START_CONNECT reports only success; any other status produces no callback.
                    if (cmdStatus.equals("done")) {
                        mCallback.onDeviceConnection(null, null);
                    }
                    break;
                case DEVICE_COMMANDS.INITIAL_DEVICE:
                    if (cmdStatus.equals("done")) {
                        // mIsInitialDone is set only on success, so a failed initialisation can be
                        // retried.
                        mIsInitialDone = true;
                        mCallback.onDeviceInitialResponse(0, null, null);
                    } else {
                        mCallback.onDeviceInitialResponse(-1, null, null);
                    }
                    break;
                // The worker still replies for STOP_CONNECT, but nothing is passed to the
                // callback.
                case DEVICE_COMMANDS.STOP_CONNECT:

                    break;
                case DEVICE_COMMANDS.SWITCH_OP_MODE:
                    if (cmdStatus.equals("done")) {
                        int nextOpMode = mBundle.getInt(PARA_1);
                        // The current mode changes only after the device accepted captureMode. On
                        // failure, the unchanged previous mode is reported back.
                        mCurOpMode = nextOpMode;

                        mCallback.onSwitchOpModeResponse(0, nextOpMode, null, null);
                        // After a mode switch, parameter and status listeners are told to re-read,
                        // since the options set changes with the mode.
                        mCallback.onDeviceParaNotification(0, null, null);
                        mCallback.onDeviceStatusNotification(0, null, null);
                    } else {
                        // The old mode is reported so the caller can restore its UI.
                        mCallback.onSwitchOpModeResponse(-1, mCurOpMode, null, null);
                    }
                    break;
                case DEVICE_COMMANDS.START_CAPTURE:
                    if (cmdStatus.equals("done")) {
                        // The captured file URL is only logged. The success callback carries no
                        // file information.
                        String latestCapturedUrl = mBundle.getString(PARA_1);
                        Log.d(TAG, "latestCapturedUrl: " + latestCapturedUrl);
                        mCallback.onStartCaptureResponse(0, null, null);
                    } else {
                        mCallback.onStartCaptureResponse(-1, null, null);
                    }
                    break;
                // Success means the camera.stopCapture exchange succeeded; the recorded file URLs
                // that stopCapture reads stay inside that method.
                case DEVICE_COMMANDS.STOP_RECORD:
                    if (cmdStatus.equals("done")) {
                        mCallback.onStopRecordResponse(0, null, null);
                    } else {
                        mCallback.onStopRecordResponse(-1, null, null);
                    }
                    break;
                case DEVICE_COMMANDS.SET_DEVICE_PARAMETER:
                    // paraId is echoed back from the worker so the caller knows which parameter
                    // the result belongs to.
                    int paraId = mBundle.getInt(PARA_1);
                    if (cmdStatus.equals("done")) {
                        mCallback.onSetDeviceParaResponse(0, paraId, null, null);
                    } else {
                        mCallback.onSetDeviceParaResponse(-1, paraId, null, null);
                    }
                    break;
                // The list is not in the message. Callers read it through toGetPBFileList, which
                // builds its array from mFileList as the worker last replaced it.
                case DEVICE_COMMANDS.GET_FILE_LIST:
                    if (cmdStatus.equals("done")) {
                        mCallback.onGetFileListResponse(0, null, null);
                    } else {
                        mCallback.onGetFileListResponse(-1, null, null);
                    }
                    break;
                case DEVICE_COMMANDS.START_RECORD:
                    if (cmdStatus.equals("done")) {
                        mCallback.onStartRecordResponse(0, null, null);
                    } else {
                        mCallback.onStartRecordResponse(-1, null, null);
                    }
                    break;
                case DEVICE_COMMANDS.RESET_SYS:
                    if (cmdStatus.equals("done")) {
                        mCallback.onDoResetResponse(0, null, null);
                    } else {
                        mCallback.onDoResetResponse(-1, null, null);
                    }
                    break;
                // Follows the same 0 or -1 rule as the other commands, written as one expression;
                // the deleted path is not passed to the callback.
                case DEVICE_COMMANDS.DELETE_FILE:
                    mCallback.onDeleteFileResponse(cmdStatus.equals("done") ? 0 : -1, null, null);
                    break;
            }

        }
    };

    /**
     * Parses the model string, builds the conversion map and the option cache, and starts the
     * worker thread before any command can be queued. The support list is first computed from the
     * options cache as constructed and is recomputed each time setDeviceOptions parses a reply.
     */
    public AoOSCDevice(IDeviceManagerResponse callback, String deviceModelInfo) {
        mCallback = callback;
        mDeviceModelInfo = new AoModelInfo(deviceModelInfo);
        mIpAddress = mDeviceModelInfo.getServerIPAddr();
        convMap = new OSCConvertMap();
        // One looper thread serialises all HTTP work, so queued commands run one at a time in the
        // order they were offered.
        HandlerThread oscThread = new HandlerThread("OSCApiHandlerThread");
        oscThread.start();
        mCmdTask = new Handler(oscThread.getLooper());
        deviceParams = new DeviceParams();
        mSupportList = OSCConvertParams.getSupportList(deviceParams.deviceOptions);
        mFileList = new ArrayList<>();
    }

    /**
     * The status timer, pending UI messages and worker posts are dropped in that order. No
     * sendCmd_ or Device*Connect call may follow, since startExecuteCmd posts through mCmdTask.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCheckStatusTimer != null) {
            mCheckStatusTimer.cancel();
        }
        // Pending UI messages and queued worker posts are removed so no callback reaches a
        // destroyed owner.
        UIHandler.removeCallbacksAndMessages(null);
        mCmdTask.removeCallbacksAndMessages(null);
        mCmdTask = null;
    }

    /**
     * Command names shared by the request bundles and the result bundles, so UIHandler switches on
     * the same string the worker received.
     */
    interface DEVICE_COMMANDS {
        String INITIAL_DEVICE = "INITIAL_DEVICE";
        String STOP_CONNECT = "STOP_CONNECT";
        String START_CONNECT = "START_CONNECT";
        String SWITCH_OP_MODE = "SWITCH_OP_MODE";
        String START_CAPTURE = "START_CAPTURE";
        String STOP_RECORD = "STOP_RECORD";
        String SET_DEVICE_PARAMETER = "SET_DEVICE_PARAMETER";
        String GET_FILE_LIST = "GET_FILE_LIST";
        String START_RECORD = "START_RECORD";
        String RESET_SYS = "RESET_SYS";
        String DELETE_FILE = "DELETE_FILE";
    }

    /**
     * Bundle key for the command name, used in both the queued request and the result message.
     */
    private static final String DEVICE_COMMAND = "DEVICE_COMMAND";


    /**
     * Queues initialisation, which the worker runs as info, then state, then all options. The
     * boolean only means the work was posted; the outcome arrives through onDeviceInitialResponse.
     */
    @Override
    protected boolean sendCmd_InitialDevice() {
        Bundle initialDevice = new Bundle();
        initialDevice.putString(DEVICE_COMMAND, DEVICE_COMMANDS.INITIAL_DEVICE);
        executedCmdQ.offer(initialDevice);
        return startExecuteCmd();

    }

    /**
     * Sends nothing to the camera: the worker replies "done" and UIHandler calls
     * onDeviceConnection. Because it is queued, that callback comes after every command offered
     * before it.
     */
    @Override
    protected void DeviceStartConnect() {
        Bundle startConnect = new Bundle();
        startConnect.putString(DEVICE_COMMAND, DEVICE_COMMANDS.START_CONNECT);
        executedCmdQ.offer(startConnect);
        startExecuteCmd();
    }

    /**
     * Also sends nothing to the camera, and UIHandler makes no callback for it.
     */
    @Override
    protected void DeviceStopConnect() {
        Bundle stopConnect = new Bundle();
        stopConnect.putString(DEVICE_COMMAND, DEVICE_COMMANDS.STOP_CONNECT);
        executedCmdQ.offer(stopConnect);
        startExecuteCmd();

    }


    @Override
    protected boolean sendCmd_SwitchOpMode(final int nextOpMode) {
        // Switching mode drops any commands still queued, so only the switch and whatever is
        // queued after it run.
        executedCmdQ.clear();
        Bundle switchOpMode = new Bundle();
        switchOpMode.putString(DEVICE_COMMAND, DEVICE_COMMANDS.SWITCH_OP_MODE);
        // The mode is stored in common values. The worker converts it with convMap before sending,
        // and UIHandler stores it in mCurOpMode only after the camera accepted it.
        switchOpMode.putInt(PARA_1, nextOpMode);
        executedCmdQ.offer(switchOpMode);
        return startExecuteCmd();
    }


    /**
     * Playback needs no request to the camera. The mode is only reset locally to -1 and success is
     * reported at once.
     */
    @Override
    protected boolean sendCmd_SwitchToPlaybackMode() {
        mCurOpMode = -1;
        mCallback.onSwitchToPlaybackModeResponse(0, null, null);
        return true;
    }

    /**
     * The requested mode is ignored; playback always sets mode -1 and reports success at once.
     */
    @Override
    protected boolean sendCmd_SwitchToPlaybackMode(int nextOpMode) {
        return sendCmd_SwitchToPlaybackMode();
    }

    /**
     * The location is not sent; the queued capture carries only the command name.
     */
    @Override
    protected boolean sendCmd_StartCapture(AoGpsInfo gpsInfo) {

        Bundle startCapture = new Bundle();
        startCapture.putString(DEVICE_COMMAND, DEVICE_COMMANDS.START_CAPTURE);
        executedCmdQ.offer(startCapture);
        return startExecuteCmd();
    }

    /**
     * Defers to the base class, as do the other overrides below that only call super; none of them
     * sends a request from this class.
     */
    @Override
    protected boolean sendCmd_StopCapture() {

        return super.sendCmd_StopCapture();
    }

    /**
     * Queues a recording start. On the worker, startCapture first asks for video mode and then
     * sends camera.startCapture.
     */
    @Override
    protected boolean sendCmd_StartRecord() {
        Bundle startRecord = new Bundle();
        startRecord.putString(DEVICE_COMMAND, DEVICE_COMMANDS.START_RECORD);
        executedCmdQ.offer(startRecord);
        return startExecuteCmd();
    }

    /**
     * The location is dropped, as for a still capture.
     */
    @Override
    protected boolean sendCmd_StartRecord(AoGpsInfo gpsInfo) {
        return sendCmd_StartRecord();
    }

    /**
     * Queues camera.stopCapture, which the worker precedes with another request for video mode.
     */
    @Override
    protected boolean sendCmd_StopRecord() {

        Bundle stopRecord = new Bundle();
        stopRecord.putString(DEVICE_COMMAND, DEVICE_COMMANDS.STOP_RECORD);
        executedCmdQ.offer(stopRecord);
        return startExecuteCmd();
    }

    /**
     * Both values are common values. The worker maps paraId to a camera option key and converts
     * paraValue through convMap, and the result echoes paraId.
     */
    @Override
    protected boolean sendCmd_SetDeviceParameter(final int paraId, final int paraValue) {
        Bundle setDeviceParameter = new Bundle();
        setDeviceParameter.putString(DEVICE_COMMAND, DEVICE_COMMANDS.SET_DEVICE_PARAMETER);
        setDeviceParameter.putInt(PARA_1, paraId);
        setDeviceParameter.putInt(PARA_2, paraValue);
        executedCmdQ.offer(setDeviceParameter);
        return startExecuteCmd();
    }

    @Override
    protected boolean sendCmd_StartPIV(AoGpsInfo aoGpsInfo) {
        return super.sendCmd_StartPIV(aoGpsInfo);
    }

    @Override
    protected boolean sendCmd_SetDeviceSSIDPWD(String ssid, String pwd) {
        return super.sendCmd_SetDeviceSSIDPWD(ssid, pwd);
    }

    @Override
    protected boolean sendCmd_SetDeviceSSID(String ssid) {
        return super.sendCmd_SetDeviceSSID(ssid);
    }

    @Override
    protected boolean sendCmd_SetDevicePWD(String pwd) {
        return super.sendCmd_SetDevicePWD(pwd);
    }

    @Override
    protected boolean sendCmd_Format() {

        return super.sendCmd_Format();
    }

    @Override
    protected boolean sendCmd_ResetSys() {
        Bundle resetSys = new Bundle();
        resetSys.putString(DEVICE_COMMAND, DEVICE_COMMANDS.RESET_SYS);
        executedCmdQ.offer(resetSys);
        return startExecuteCmd();
    }

    @Override
    protected boolean sendCmd_SetPowerOff(int offMinutes) {
        return super.sendCmd_SetPowerOff(offMinutes);
    }

    @Override
    protected boolean sendCmd_SetWifiOff(int offMinutes) {

        return super.sendCmd_SetWifiOff(offMinutes);
    }

    @Override
    protected boolean sendCmd_DoZoom(AoDeviceConstant._CST_ZOOM_TELE_WIDE doZoomActionIn) {
        return super.sendCmd_DoZoom(doZoomActionIn);
    }

    @Override
    protected boolean sendCmd_SetFocus(final int focusModeIn, final int focusValueIn) {
        return super.sendCmd_SetFocus(focusModeIn, focusValueIn);
    }

    /**
     * Delegates with -1, which the count method turns into a request for 10 entries.
     */
    @Override
    protected boolean sendCmd_GetAllFileList() {

        return sendCmd_GetFileListWithCount(-1);
    }

    @Override
    protected boolean sendCmd_GetFileListWithCount(final int fileCnt) {
        Bundle getFileList = new Bundle();
        // -1 is the "all files" request from sendCmd_GetAllFileList. It is turned into an entry
        // count of 10, so at most 10 entries are asked for in that case.
        if (fileCnt == -1)
            getFileList.putInt(PARA_1, 10);
        else
            getFileList.putInt(PARA_1, fileCnt);
        getFileList.putString(DEVICE_COMMAND, DEVICE_COMMANDS.GET_FILE_LIST);
        executedCmdQ.offer(getFileList);
        return startExecuteCmd();
    }


    @Override
    protected boolean sendCmd_DeleteFile(AoDeviceDscFile delAoDeviceFile) {
        // Version 1 names the file by its device uri, version 2 by its URL.
        Bundle deleteFile = new Bundle();
        deleteFile.putString(DEVICE_COMMAND, DEVICE_COMMANDS.DELETE_FILE);
        deleteFile.putString(PARA_1, (oscApiVersion == 1) ? delAoDeviceFile.getFullPath() : delAoDeviceFile.getDownloadPathRaw());
        executedCmdQ.offer(deleteFile);
        return startExecuteCmd();
    }

    @Override
    protected boolean sendCmd_GetMovDuration(AoDeviceDscFile movFile) {
        return super.sendCmd_GetMovDuration(movFile);
    }

    @Override
    protected boolean sendCmd_GetDetailInfo(AoDeviceDscFile thmFile) {
        return super.sendCmd_GetDetailInfo(thmFile);
    }

    @Override
    protected boolean sendCmd_GetLensCalibData() {
        return super.sendCmd_GetLensCalibData();
    }

    @Override
    protected boolean sendCmd_KeepAlive() {
        return super.sendCmd_KeepAlive();
    }

    @Override
    protected boolean sendCmd_CloseDeviceWifi() {

        return super.sendCmd_CloseDeviceWifi();
    }

    @Override
    protected AoDeviceFocusInfo toGetFocusInfo() {
        return super.toGetFocusInfo();
    }


    /**
     * Linear search over the support list. setDeviceOptions rebuilds that list after each fully
     * parsed options reply, so the answer can change after initialisation or after a setting is
     * changed.
     */
    @Override
    protected boolean toCheckSupportFuncAt(final int funcId) {
        if (mSupportList != null) {
            for (int id : mSupportList) {
                if (id == funcId) {
                    return true;
                }
            }
        } else {
            // A model without a support list is treated as a programming error rather than as
            // supporting nothing.
            throw new RuntimeException("unImplement support List !!!");
        }
        return false;
    }

    @Override
    protected AoDeviceZoomInfo toGetZoomInfo() {
        return super.toGetZoomInfo();
    }

    @Override
    protected String toGetLiveViewUrl() {
        // The live view URL is the same command endpoint used for every other request, so live
        // preview goes through a POSTed camera.getLivePreview command rather than a separate
        // stream path.
        return "http://" + mIpAddress + "/osc/commands/execute";

    }

    /**
     * No request is made.
     */
    @Override
    protected int[] toGetPBModeList() {
        // Only playback mode 0 is offered.
        return new int[]{0};
    }

    @Override
    protected int[] toGetSupportList() {
        if (mSupportList != null) {
            int[] retSupportArray = new int[mSupportList.length];
            // A copy is returned so callers cannot change the internal support list.
            System.arraycopy(mSupportList, 0, retSupportArray, 0, mSupportList.length);
            return retSupportArray;
        }
        throw new RuntimeException("unImplement support List !!!");
    }

    @Override
    protected AoDeviceStatusInfo toGetDeviceStatusInfo() {
        // These fields have no counterpart in the OSC state, so fixed values are written into the
        // cached state on every call before the status object is built from it.
        // deviceState.getState() must already be set, which happens in setDeviceState during
        // initialisation.
        deviceParams.deviceState.getState().set_netStatus(String.valueOf(1));
        deviceParams.deviceState.getState().set_batteryStatus(0);
        deviceParams.deviceState.getState().set_storageType(0);
        deviceParams.deviceState.getState().set_orientation(0);
        deviceParams.deviceState.getState().set_totalRecTime(-1);
        deviceParams.deviceState.getState().set_gyroAngle(new int[]{0, 0, 0});
        deviceParams.deviceState.getState().set_eisInfo(new int[]{-2146848724, -2127978280});
        deviceParams.deviceState.getState().set_timelapseProgress(-1);

        int batteryStatus;

        // batteryLevel is a fraction from the state response, mapped to five steps. A level of 1.0
        // or more gives 4; 0.8 gives 3; 0.6 gives 2; 0.3 gives 1. Each boundary is exclusive, so
        // exactly 0.75 gives 2 and exactly 0.25 gives 0.
        if (deviceParams.deviceState.getState().getBatteryLevel() >= 1) {
            batteryStatus = 4;
        } else if (deviceParams.deviceState.getState().getBatteryLevel() > 0.75) {
            batteryStatus = 3;
        } else if (deviceParams.deviceState.getState().getBatteryLevel() > 0.50) {
            batteryStatus = 2;
        } else if (deviceParams.deviceState.getState().getBatteryLevel() > 0.25) {
            batteryStatus = 1;
        } else {
            batteryStatus = 0;
        }

        // The netStatus string written above is always "1", so Integer.valueOf does not fail here.
        // The gyro array has three entries and the eis array has two, matching the indexes read.
        return new AoDeviceStatusInfo(Integer.valueOf(deviceParams.deviceState.getState().get_netStatus()),
                deviceParams.deviceState.getState().get_batteryStatus(), batteryStatus,
                deviceParams.deviceState.getState().get_storageType(), deviceParams.deviceOptions.getRemainingPictures(),
                deviceParams.deviceOptions.getRemainingVideoSeconds(), deviceParams.deviceState.getState().get_orientation(),
                deviceParams.deviceState.getState().get_totalRecTime(),
                deviceParams.deviceState.getState().get_gyroAngle()[0], deviceParams.deviceState.getState().get_gyroAngle()[1], deviceParams.deviceState.getState().get_gyroAngle()[2],
                deviceParams.deviceState.getState().get_eisInfo()[0], deviceParams.deviceState.getState().get_eisInfo()[1], deviceParams.deviceState.getState().get_timelapseProgress());
    }

    /**
     * Built from the support list, the cached options and convMap; no request is made, so it
     * reflects the cache at the time of the call.
     */
    @Override
    protected AoDeviceParaInfo toGetDeviceParaInfoAt(final int paraId) {
        return OSCConvertParams.getAoDevParaInfo(paraId, mSupportList, deviceParams, convMap);
    }

    /**
     * Read from the cached options, which the wifiPassword key of getAllOptions fills; no request
     * is made.
     */
    @Override
    protected String toGetDevicePWD() {
        return deviceParams.deviceOptions.getWifiPassword();

    }

    /**
     * Comes from the model info string given to the constructor, not from the camera.
     */
    @Override
    protected String toGetDeviceSSID() {
        return mDeviceModelInfo.getDeviceSSID();

    }

    /**
     * Read from the DeviceInfo stored by the last info() call, so it reflects initialisation.
     */
    @Override
    protected String toGetDeviceFWVersion() {
        return deviceParams.deviceInfo.getFirmwareVersion();
    }

    //return entity is AoDeviceDscFile[]
    @Override
    protected AoDeviceDscFile[] toGetPBFileList() {
        // The list reflects the last successful listImages or listFiles call, and it is empty
        // before the first one.
        int fileCount = mFileList.size();
        AoDeviceDscFile[] aoDevDscFileList = new AoDeviceDscFile[fileCount];

        // Example with camera entries [c, b, a]: i = 0 goes to index 2, i = 1 to index 1 and i = 2
        // to index 0, giving [a, b, c].
        for (int i = 0; i < fileCount; i++) {
            AoDeviceDscFile aoDevDscFile = new AoDeviceDscFile();
            aoDevDscFile.setFileName(mFileList.get(i).getName());
            String fullPath, downloadUrl;
            // Version 1 entries carry a device-relative uri, and the download URL is built from
            // it. Version 2 entries carry the full URL.
            if (oscApiVersion == 1) {
                fullPath = mFileList.get(i).getUri();
                downloadUrl = "http://" + mIpAddress + "/" + fullPath;
            } else {
                downloadUrl = mFileList.get(i).getFileUrl();
                fullPath = downloadUrl.substring(("http://" + mIpAddress).length());
            }
            aoDevDscFile.setFullPath(fullPath);
            aoDevDscFile.setDownloadPathRaw(downloadUrl);
            // THM and SCN paths reuse the download URL with a query. The dcfIdx value is 0 when
            // the entry had no _dcfIndex, assuming DeviceFileInfo keeps an int default.
            aoDevDscFile.setDownloadPathThm(String.format(Locale.US, "%s?cmd=get&type=THM&dcfIdx=%d", downloadUrl, mFileList.get(i).get_dcfIndex()));
            aoDevDscFile.setDownloadPathScn(String.format(Locale.US, "%s?cmd=get&type=SCN&dcfIdx=%d", downloadUrl, mFileList.get(i).get_dcfIndex()));

            aoDevDscFile.setFileSize(mFileList.get(i).getSize());
            // Attribute, movie duration, view mode and unfold type are not known from a list entry
            // and are set to -1; time-lapse is always false and audio always true.
            aoDevDscFile.setFileAttribute(-1);
            // Only a ".jpg" extension, in any letter case, counts as a photo; every other file is
            // treated as video.
            aoDevDscFile.setFileType(mFileList.get(i).getName().toLowerCase(Locale.ENGLISH).endsWith(".jpg") ?
                    AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO : AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_VIDEO);

            String dateTimeZone = mFileList.get(i).getDateTimeZone();
            // The pattern expects the colon-separated date used by the file entries with a numeric
            // zone offset, such as "2015:07:10 11:05:18+0900". A new formatter is created per file
            // because SimpleDateFormat keeps mutable state.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ssZ", Locale.US);
            long timeInterval;
            try {
                timeInterval = sf.parse(dateTimeZone).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                timeInterval = -1;
            }
            // The parsed time is in milliseconds and is stored in seconds. If parsing fails, -1 ms
            // divided by 1000 is 0 in long arithmetic, so an unparseable date is stored as 0, not
            // -1.
            aoDevDscFile.setTimeInterval(timeInterval / 1000);
            aoDevDscFile.setMovieDuration(-1L);
            aoDevDscFile.setViewMode(-1);
            aoDevDscFile.setFileUnfoldType(-1);
            aoDevDscFile.setIsTimeLapseFile(false);
            aoDevDscFile.setHasAudio(true);

            // The camera lists newest first; the app's list has the newest last.
            aoDevDscFileList[fileCount - 1 - i] = aoDevDscFile;
        }
        return aoDevDscFileList;
    }

    /**
     * The current mode and the supported modes both come from cached options. A successful
     * setCaptureMode refreshes the current mode in the cache, because setOptions stores the
     * options it sent.
     */
    @Override
    protected AoDeviceOpModeInfo toGetOpModeInfo() {
        return convMap.getAoDevOpModeInfo(deviceParams.deviceOptions.getCaptureMode(), deviceParams.deviceOptions.getCaptureModeSupport());
    }

    @Override
    protected String toGetDeviceProductName() {
        // The fallback values are used only when no model info exists.
        if (mDeviceModelInfo == null) {
            return "AoProduct";
        } else {
            return mDeviceModelInfo.getProductName();
        }
    }

    @Override
    protected int toGetDeviceModelType() {
        if (mDeviceModelInfo == null) {
            return 22;
        } else {
            return mDeviceModelInfo.getModelType();
        }
    }

    @Override
    protected cAoExifInfo toGetExifInfo(String localPath) {
        return super.toGetExifInfo(localPath);
    }

    @Override
    protected void DeviceSetCommandType(int commandType) {
        super.DeviceSetCommandType(commandType);
    }

    @Override
    public int DeviceGetCommandType() {
        return super.DeviceGetCommandType();
    }

    /**
     * Pairs with the queue: every caller offers exactly one bundle and then calls this once, and
     * each posted runnable takes at most one bundle. It always returns true, so the boolean says
     * nothing about whether the command will succeed.
     */
    private boolean startExecuteCmd() {
        mCmdTask.post(new Runnable() {
            @Override
            public void run() {
                // Each post handles exactly one queued bundle, in FIFO order, on the single
                // OSCApiHandlerThread. Network calls therefore never run on the main thread and
                // never overlap with each other.
                if (executedCmdQ.isEmpty()) {
                    // The queue can be empty here when sendCmd_SwitchOpMode cleared it after
                    // earlier runnables were posted; those runnables end without sending any
                    // reply.
                    executedCmdQ.clear();
                    return;
                }
                // The queue holds Bundles built by the sendCmd_ methods. Every bundle carries
                // DEVICE_COMMAND; a bundle without it is dropped with no reply to the UI.
                Bundle mBundle = executedCmdQ.poll();
                String deviceCommand = mBundle.getString(DEVICE_COMMAND);
                if (deviceCommand == null) {
                    return;
                }
                // A fresh Message and result Bundle for each command, because a sent Message
                // belongs to the handler until it has been handled.
                Message message = new Message();
                Bundle respBundle = new Bundle();
                // Starts as "done", so START_CONNECT and STOP_CONNECT, which make no request,
                // report success.
                String doneCmd = "done";

                // Every branch sends exactly one message to UIHandler carrying the command name
                // and a status string. The status is "done", "failure" or an error code taken from
                // the device's error body.
                switch (deviceCommand) {
                    case DEVICE_COMMANDS.INITIAL_DEVICE:
                        doneCmd = info();
                        if (doneCmd.equals("done")) {
                            doneCmd = state();
                        }
                        if (doneCmd.equals("done")) {
                            doneCmd = getAllOptions();
                        }
                        // Initialisation stops at the first step that does not return "done". Info
                        // must come first because it sets oscApiVersion, which state() and
                        // getOptions() depend on.
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);

                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.STOP_CONNECT:
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.START_CONNECT:
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.SWITCH_OP_MODE:
                        // The common mode becomes the camera's captureMode string, and
                        // setCaptureMode returns "done" or the failure code from setOptions.
                        String captureMode = convMap.commonToSelfValue_OpMode(mBundle.getInt(PARA_1));
                        doneCmd = setCaptureMode(captureMode);
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        // The requested mode goes back so UIHandler can store it in mCurOpMode on
                        // success.
                        respBundle.putInt(PARA_1, mBundle.getInt(PARA_1));
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.START_CAPTURE:
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        // The reply for a capture is sent from the listener, not after takePicture
                        // returns. When the picture is still in progress, the listener fires later
                        // on the Timer thread, and respBundle and message are captured for that
                        // use.
                        doneCmd = takePicture(new HttpEventListener() {
                            @Override
                            public void onObjectChanged(String latestUrl) {
                                // Stored before onCompleted adds the status, so the URL is already
                                // in the bundle when the message is sent.
                                respBundle.putString(PARA_1, latestUrl);
                            }

                            @Override
                            public void onCheckStatus(boolean isDone) {

                            }

                            @Override
                            public void onCompleted() {
                                // no timer exists when the picture was done at once
                                if (mCheckStatusTimer != null) {
                                    // Cancelled before the message is sent, so no later tick
                                    // reports the same capture again.
                                    mCheckStatusTimer.cancel();
                                }
                                respBundle.putString(RESP_STATUS, "done");
                                message.setData(respBundle);
                                UIHandler.sendMessage(message);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                if (mCheckStatusTimer != null) {
                                    mCheckStatusTimer.cancel();
                                }
                                respBundle.putString(RESP_STATUS, errorMsg);
                                message.setData(respBundle);
                                UIHandler.sendMessage(message);
                            }
                        });
                        // takePicture's return value is not used here; the listener sends the only
                        // reply.
                        break;
                    case DEVICE_COMMANDS.STOP_RECORD:
                        // stopCapture returns "done" or the device error code, which becomes the
                        // status directly.
                        doneCmd = stopCapture();
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.SET_DEVICE_PARAMETER:
                        int paraId = mBundle.getInt(PARA_1);
                        int value = mBundle.getInt(PARA_2);
                        Log.d(TAG, String.format("sendCmd_SetDeviceParameter paraId: %d  value: %d", paraId, value));

                        try {
                            JSONObject input_json = new JSONObject();
                            // paraId is the common parameter id and is translated to the camera's
                            // option name and value. An id not listed here sends no request and
                            // still reports "done".
                            switch (paraId) {//CommonValue to Self Value
                                // Mapping from common id to option key: 7 whiteBalance, 2 iso, 1
                                // exposureCompensation, 42 _lensMode, 28 _eis, 43 _windCut, 26
                                // _unfoldMode, 44 _soundVolume, 16 _selfTimer. Each converter
                                // returns the JSON type that setDeviceOptions reads back for that
                                // key: string, int or float.
                                case 7:
                                    input_json.put("whiteBalance", convMap.CommonToSelfStringValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 2:
                                    input_json.put("iso", convMap.CommonToSelfValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 1:
                                    input_json.put("exposureCompensation", convMap.CommonToSelfFloatValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 42:
                                    input_json.put("_lensMode", convMap.CommonToSelfStringValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 28:
                                    input_json.put("_eis", convMap.CommonToSelfStringValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 43:
                                    input_json.put("_windCut", convMap.CommonToSelfStringValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 26:
                                    input_json.put("_unfoldMode", convMap.CommonToSelfStringValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 44:
                                    input_json.put("_soundVolume", convMap.CommonToSelfValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                                case 16:
                                    input_json.put("_selfTimer", convMap.CommonToSelfValue_At(paraId, value));
                                    doneCmd = setOptions(input_json);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // paraId is echoed so UIHandler can pass it to onSetDeviceParaResponse
                        // next to the status.
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        respBundle.putInt(PARA_1, mBundle.getInt(PARA_1));
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.GET_FILE_LIST:
                        // Already turned from -1 into 10 by sendCmd_GetFileListWithCount, so this
                        // is the exact entryCount sent.
                        int fileCount = mBundle.getInt(PARA_1);
                        // Version 1 uses camera.listImages and version 2 uses camera.listFiles.
                        // Both replace mFileList only when the response parses.
                        doneCmd = (oscApiVersion == 1) ? listImages(fileCount, 0, false) :
                                listFiles("all", fileCount, 0);
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.START_RECORD:
                        // startCapture asks for video mode first and ignores that result; the
                        // returned status covers only camera.startCapture.
                        doneCmd = startCapture();
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.RESET_SYS:
                        // reset returns "done" or the device error code from the error body.
                        doneCmd = reset();
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        respBundle.putString(RESP_STATUS, doneCmd);
                        message.setData(respBundle);
                        UIHandler.sendMessage(message);
                        break;
                    case DEVICE_COMMANDS.DELETE_FILE:
                        respBundle.putString(DEVICE_COMMAND, deviceCommand);
                        // As for a capture, the reply is sent from the listener: at once when the
                        // camera has deleted the file, or later from the status timer.
                        HttpEventListener deleteListener = new HttpEventListener() {
                            @Override
                            public void onObjectChanged(String latestUrl) {
                            }

                            @Override
                            public void onCheckStatus(boolean isDone) {
                            }

                            @Override
                            public void onCompleted() {
                                respBundle.putString(RESP_STATUS, "done");
                                message.setData(respBundle);
                                UIHandler.sendMessage(message);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                respBundle.putString(RESP_STATUS, errorMsg);
                                message.setData(respBundle);
                                UIHandler.sendMessage(message);
                            }
                        };
                        // Version 1 deletes by a single file uri, and version 2 sends the URL
                        // inside a one-element fileUrls array. PARA_1 was filled by
                        // sendCmd_DeleteFile using the same version test, so the path kind matches
                        // the overload.
                        if (oscApiVersion == 1)
                            delete(mBundle.getString(PARA_1), deleteListener);
                        else
                            delete(new String[]{mBundle.getString(PARA_1)}, deleteListener);
                        break;
                }
            }
        });
        return true;
    }

    /**
     * GET /osc/info sets the API version and device info. It must run before any call that
     * branches on oscApiVersion.
     */
    private String info() {
        // createHttpConnection configures method and body only for "POST", so this is a plain GET
        // with no body.
        HttpURLConnection connection = createHttpConnection("GET", "/osc/info");
        InputStream is = null;
        String doneCmd = "done";
        try {
            // getInputStream sends the request and waits for the status line; a 4xx or 5xx status
            // makes HttpURLConnection throw IOException, which leads to the error body path.
            connection.connect();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            Log.d(TAG, "info: " + responseData);
            // A response that fails to parse into device info reports "failure" even though the
            // HTTP call succeeded.
            if (!setDeviceInfo(new JSONObject(responseData))) doneCmd = "failure";
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // On an HTTP error status, getInputStream throws IOException and the device's JSON
            // error body is read instead.
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            // On the error path the input stream is still null, so only the connection is released
            // here; handleErrorStream has already closed the error stream.
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * This refreshes the fingerprint and the battery and storage state. The fields read depend on
     * oscApiVersion, so it must follow info().
     */
    private String state() {
        // No request body is written; the reply carries fingerprint and state. It must follow
        // info() so that setDeviceState reads the keys of the chosen version.
        HttpURLConnection connection = createHttpConnection("POST", "/osc/state");
        InputStream is = null;
        String doneCmd = "done";
        try {
            connection.connect();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            Log.d(TAG, "state responseData: " + responseData);
            // A reply lacking fingerprint, state, batteryLevel or the version's own keys reports
            // "failure" while keeping the earlier State object.
            if (!setDeviceState(new JSONObject(responseData))) doneCmd = "failure";
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * Without a fingerprint there is nothing to compare, so the call fails without a request.
     */
    private String checkForUpdates() {
        if (mFingerPrint == null) {
            return "failure";
        }

        // Sends the stored fingerprint and receives the current one. Equal fingerprints return
        // "done" with no further request; a changed one triggers state().
        HttpURLConnection connection = createHttpConnection("POST", "/osc/checkForUpdates");
        JSONObject input = new JSONObject();
        InputStream is = null;
        String doneCmd = "done";
        try {
            input.put("stateFingerprint", mFingerPrint);
            OutputStream os = connection.getOutputStream();
            // On Android getBytes uses UTF-8 by default, matching the charset in the Content-Type
            // header; every request body in this class is written the same way.
            os.write(input.toString().getBytes());
            connection.connect();
            // getOutputStream already opens the connection, so the body is written first. The
            // later connect() call is then a no-op kept for symmetry. The stream must be closed
            // before getInputStream so the request is sent.
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            String newFingerPrint = output.getString("stateFingerprint");
            // A new fingerprint means the camera state changed, so state is re-read. The new
            // fingerprint is then stored, overwriting the one state() just set.
            if (!newFingerPrint.equals(mFingerPrint)) {
                // When state() fails its code is returned, but the new fingerprint is still
                // stored.
                doneCmd = state();
                mFingerPrint = newFingerPrint;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * Sessions are only used with API version 1, which needs a sessionId in each command.
     */
    private String startSession() {
        // Version 1 only: the reply's results.sessionId becomes mSessionId, which the next
        // setOptions, getOptions or takePicture puts into its parameters.
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        String doneCmd = "done";
        try {
            input.put("name", "camera.startSession");
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            mSessionId = output.getJSONObject("results").getString("sessionId");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
            // A failed start clears the id so a stale session is not sent.
            mSessionId = null;
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * Sends the current session id with camera.updateSession and stores the id in the reply; on
     * error the stored id is kept.
     */
    private String updateSession() {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        String doneCmd = "done";
        try {
            input.put("name", "camera.updateSession");
            JSONObject parameters = new JSONObject();
            parameters.put("sessionId", mSessionId);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            // The device may return a different id, which replaces the stored one.
            mSessionId = output.getJSONObject("results").getString("sessionId");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * Sends camera.closeSession for the stored id and logs the reply; mSessionId keeps its value
     * whether or not the call succeeds.
     */
    private String closeSession() {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        String doneCmd = "done";
        try {

            input.put("name", "camera.closeSession");
            JSONObject parameters = new JSONObject();
            parameters.put("sessionId", mSessionId);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            Log.d(TAG, "closeSession success: " + responseData);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * Returns a status but reports the outcome through the listener. Each path that ends during
     * this call invokes exactly one of onCompleted or onError; on inProgress the report comes
     * later from CapturedTimerTask.
     */
    private String takePicture(HttpEventListener httpEventListener) {
        String doneCmd = "done";
        // The camera is put into image mode first. If that fails, the listener gets the error and
        // no picture is requested.
        String captureMode = setCaptureMode("image");
        if (!captureMode.equals("done")) {
            httpEventListener.onError(captureMode);
            return captureMode;
        }
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {
            input.put("name", "camera.takePicture");
            JSONObject parameters = new JSONObject();
            if (oscApiVersion == 1) {
                // Version 1 opens a new session for every picture.
                doneCmd = startSession();
                if (!doneCmd.equals("done")) {
                    httpEventListener.onError(doneCmd);
                    return doneCmd;
                }
                // With version 2 the parameters object stays empty, so camera.takePicture is sent
                // with {}.
                parameters.put("sessionId", mSessionId);
            }
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            Log.d(TAG, "takePicture: " + responseData);
            JSONObject output = new JSONObject(responseData);
            // Both state and id are read before the switch, so a reply missing either key goes to
            // the error path even when the capture finished.
            String state = output.getString("state");
            String id = output.getString("id");


            switch (state) {
                case "inProgress":
                    // This is a daemon timer so it never keeps the process alive. It is stored in
                    // the field so the listener can cancel it.
                    mCheckStatusTimer = new Timer(true);
                    // The task polls /osc/commands/status with this command id and reports through
                    // the same listener that takePicture received.
                    CapturedTimerTask capturedTimerTask = new CapturedTimerTask();
                    capturedTimerTask.setCommandId(id);
                    capturedTimerTask.setHttpEventListener(httpEventListener);
                    // Polling starts 3 s after the request and repeats every 3 s until the
                    // listener cancels the timer.
                    mCheckStatusTimer.scheduleAtFixedRate(capturedTimerTask, CHECK_STATUS_PERIOD_MS, CHECK_STATUS_PERIOD_MS);
                    break;
                case "done":
                    JSONObject results = output.getJSONObject("results");
                    // Version 1 results name the file "fileUri" and version 2 results name it
                    // "fileUrl".
                    String fileUrl = (oscApiVersion == 1) ? results.getString("fileUri") : results.getString("fileUrl");
                    httpEventListener.onObjectChanged(fileUrl);
                    httpEventListener.onCompleted();
                    break;
                default:
                    // Any state other than inProgress or done counts as failure.
                    doneCmd = "failure";
                    httpEventListener.onError(doneCmd);
                    break;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
            httpEventListener.onError(doneCmd);
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    private String startCapture() {
        String doneCmd = "done";
        // Video mode is requested first. Its result is ignored, so the start request is sent even
        // if the switch failed.
        setCaptureMode("video");
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {
            input.put("name", "camera.startCapture");
            JSONObject parameters = new JSONObject();
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            // The body is read only to finish the exchange. Any 2xx reply counts as success.
            InputStreamToString(is);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    private String stopCapture() {
        String doneCmd = "done";
        // The mode set is repeated before stopping, and its result is ignored too.
        setCaptureMode("video");
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        String[] fileUrls = null;
        try {
            input.put("name", "camera.stopCapture");
            JSONObject parameters = new JSONObject();
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            // A reply without state goes to the error path, even though the stop request itself
            // reached the camera.
            String state = output.getString("state");
            // The recorded file URLs are present only when the state is done. They are only
            // logged.
            if (state.equals("done")) {
                JSONObject results = output.getJSONObject("results");
                JSONArray fileUrlsArray = results.getJSONArray("fileUrls");
                int length = fileUrlsArray.length();
                fileUrls = new String[length];
                for (int i = 0; i < length; i++) {
                    fileUrls[i] = fileUrlsArray.getString(i);
                }
            }
            Log.d(TAG, "stopCapture fileUrls: " + Arrays.toString(fileUrls));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * The caller owns the returned stream and must close it. It is null when the request failed,
     * and in that case the connection is already closed.
     */
    public InputStream getLivePreview() {
        // On success the connection is not released here, because the returned stream still reads
        // from it; the caller ends the exchange by closing that stream.
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {
            input.put("name", "camera.getLivePreview");
            JSONObject parameters = new JSONObject();
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            handleErrorStream(connection.getErrorStream());
            closeConnIS(connection, null);
        } catch (JSONException e) {
            e.printStackTrace();
            closeConnIS(connection, null);
        }
        return is;
    }

    /**
     * Version 1 listing. entryCount limits the number of entries; the worker passes 0 for maxSize
     * and false for includeThumb.
     */
    private String listImages(int entryCount, int maxSize, boolean includeThumb) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        String doneCmd = "done";
        try {
            input.put("name", "camera.listImages");
            JSONObject parameters = new JSONObject();
            parameters.put("entryCount", entryCount);
            parameters.put("maxSize", maxSize);
            parameters.put("includeThumb", includeThumb);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            JSONArray entries = output.getJSONObject("results").getJSONArray("entries");
            // Replaced only when the reply parsed as far as results.entries; a bad entry inside
            // still yields the entries before it.
            mFileList = jsonToDeviceFileInfoList(entries);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * Version 2 listing. The worker asks for fileType "all" and passes 0 for maxThumbSize.
     */
    private String listFiles(String fileType, int entryCount, int maxThumbSize) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        String doneCmd = "done";
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {
            input.put("name", "camera.listFiles");
            JSONObject parameters = new JSONObject();
            parameters.put("fileType", fileType);
            parameters.put("entryCount", entryCount);
            parameters.put("maxThumbSize", maxThumbSize);
            input.put("parameters", parameters);
            Log.d(TAG, "listFiles input: " + input.toString());
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            Log.d(TAG, "listFiles responseData: " + responseData);
            JSONObject output = new JSONObject(responseData);
            JSONArray entries = output.getJSONObject("results").getJSONArray("entries");
            mFileList = jsonToDeviceFileInfoList(entries);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    private void processPicture() {


    }

    /**
     * The listener is kept in a field because DeletedTimerTask reports through it after this
     * method returns.
     */
    private void delete(String fileUri, HttpEventListener httpEventListener) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        // Set before the request so the catch block, the immediate result and DeletedTimerTask all
        // report through the same listener.
        mHttpEventListener = httpEventListener;
        try {
            input.put("name", "camera.delete");
            JSONObject parameters = new JSONObject();
            parameters.put("fileUri", fileUri);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            String state = output.getString("state");

            switch (state) {
                case "inProgress":
                    // The state call refreshes mFingerPrint, so checkForUpdates on each tick can
                    // tell when the deletion has changed the camera state.
                    state();
                    mCheckStatusTimer = new Timer(true);
                    DeletedTimerTask deletedTimerTask = new DeletedTimerTask();
                    // Stored so DeletedTimerTask can pass the uri to onObjectChanged when the
                    // delete completes.
                    deletedTimerTask.setDeletedFileId(fileUri);
                    // The first check runs 3000 ms after the request and then every 3000 ms until
                    // a tick sees checkForUpdates return "done".
                    mCheckStatusTimer.scheduleAtFixedRate(deletedTimerTask, CHECK_STATUS_PERIOD_MS, CHECK_STATUS_PERIOD_MS);
                    break;
                case "done":
                    mHttpEventListener.onObjectChanged(fileUri);
                    mHttpEventListener.onCompleted();
                    // Clearing the fingerprint makes later checkForUpdates calls fail until
                    // state() runs again.
                    mFingerPrint = null;
                    break;
                default:
                    mHttpEventListener.onError("failure");
                    break;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            mHttpEventListener.onError(handleErrorStream(connection.getErrorStream()));
        } finally {
            closeConnIS(connection, is);
        }
    }

    /**
     * Version 2 delete. The URLs go as a JSON array under fileUrls, and the reply is handled as in
     * the single-uri overload.
     */
    private void delete(String[] fileUrls, HttpEventListener httpEventListener) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        mHttpEventListener = httpEventListener;
        try {
            input.put("name", "camera.delete");
            JSONObject parameters = new JSONObject();
            parameters.put("fileUrls", new JSONArray(Arrays.asList(fileUrls)));
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            String state = output.getString("state");

            switch (state) {
                case "inProgress":
                    state();
                    mCheckStatusTimer = new Timer(true);
                    DeletedTimerTask deletedTimerTask = new DeletedTimerTask();
                    // With no file id set, completion reports a null object id.
                    mCheckStatusTimer.scheduleAtFixedRate(deletedTimerTask, CHECK_STATUS_PERIOD_MS, CHECK_STATUS_PERIOD_MS);
                    break;
                case "done":
                    // Unlike the single-uri overload, no onObjectChanged call comes before
                    // onCompleted here.
                    mHttpEventListener.onCompleted();
                    mFingerPrint = null;
                    break;
                default:
                    mHttpEventListener.onError("failure");
                    break;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            mHttpEventListener.onError(handleErrorStream(connection.getErrorStream()));
        } finally {
            closeConnIS(connection, is);
        }
    }

    /**
     * Returns the decoded bitmap, or null when the request fails or the response bytes are not an
     * image.
     */
    private Bitmap getImage(String fileUri) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        Bitmap image = null;
        try {
            input.put("name", "camera.getImage");
            JSONObject parameters = new JSONObject();
            parameters.put("fileUri", fileUri);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // The image bytes are decoded directly from the response. The result is null if the
            // data cannot be decoded.
            image = BitmapFactory.decodeStream(bis);
        } catch (IOException e) {
            e.printStackTrace();
            e.printStackTrace();
            handleErrorStream(connection.getErrorStream());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            closeConnIS(connection, is);
        }
        return image;
    }

    private void getMetadata(String fileUri) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {
            input.put("name", "camera.getMetadata");
            JSONObject parameters = new JSONObject();
            parameters.put("fileUri", fileUri);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            output.getJSONObject("results");
        } catch (IOException e) {
            e.printStackTrace();
            handleErrorStream(connection.getErrorStream());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            closeConnIS(connection, is);
        }
    }

    /**
     * The result starts as "failure" and becomes "done" only when the sent options were stored.
     */
    private String setOptions(JSONObject input_json) {
        String doneCmd = "failure";

        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        try {
            input.put("name", "camera.setOptions");
            JSONObject parameters = new JSONObject();
            if (oscApiVersion == 1) {
                // With version 1 every call opens a new session. If the start fails, the id is
                // null, and a null value is not added to the parameters by org.json's put.
                startSession();
                parameters.put("sessionId", mSessionId);
            }
            parameters.put("options", input_json);
            input.put("parameters", parameters);
            Log.d(TAG, "setOptions input: " + input.toString());
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();

            String responseData = InputStreamToString(connection.getInputStream());
            Log.d(TAG, "setOptions responseData: " + responseData);

            // The cache is updated from the options that were sent, not from the device's reply. A
            // setting counts as applied once the HTTP call returns without error, and the response
            // body is only logged.
            if (setDeviceOptions(parameters.getJSONObject("options")))
                doneCmd = "done";
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            // The input stream is read to the end and then released by disconnect.
            closeConnIS(connection, null);
        }
        return doneCmd;
    }

    /**
     * Fetches the named options and stores every returned key in the cache. The result is "done"
     * only when the whole options object parsed.
     */
    private String getOptions(String[] optionNames) {

        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        String doneCmd = "failure";
        try {

            input.put("name", "camera.getOptions");
            JSONObject parameters = new JSONObject();
            if (oscApiVersion == 1) {
                startSession();
                parameters.put("sessionId", mSessionId);
            }
            JSONArray optionNameArray = new JSONArray();
            // The option names are sent in the order given. The camera may leave out names it does
            // not know, and absent keys are skipped by setDeviceOptions.
            for (String name : optionNames) {
                optionNameArray.put(name);
            }
            parameters.put("optionNames", optionNameArray);
            input.put("parameters", parameters);
            Log.d(TAG, "getOptions input: " + input.toString());
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            Log.d(TAG, "getOptions responseData: " + responseData);
            JSONObject output = new JSONObject(responseData);
            JSONObject options = output.getJSONObject("results").getJSONObject("options");
            if (setDeviceOptions(options))
                doneCmd = "done";
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * camera.reset is sent without parameters; a 2xx reply that parses as JSON counts as success.
     */
    private String reset() {
        String doneCmd = "done";
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {

            input.put("name", "camera.reset");
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            Log.d(TAG, "reset success: " + output.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            doneCmd = handleErrorStream(connection.getErrorStream());
        } finally {
            closeConnIS(connection, is);
        }
        return doneCmd;
    }

    /**
     * Result is only logged: an HTTP error is read from the error body and a JSON error is
     * printed, and nothing is returned to the caller.
     */
    private void switchWifi(String preSharedKey, String wifiSsid, String wifiPwd) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {
            input.put("name", "camera.switchWifi");
            JSONObject parameters = new JSONObject();
            parameters.put("preSharedKey", preSharedKey);
            parameters.put("wifiSsid", wifiSsid);
            parameters.put("wifiPwd", wifiPwd);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            Log.d(TAG, "switchWifi success: " + output.toString());
        } catch (IOException e) {
            e.printStackTrace();
            handleErrorStream(connection.getErrorStream());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            closeConnIS(connection, is);
        }
    }

    /**
     * Same reporting as camera.switchWifi: success and failure are only logged.
     */
    private void uploadFile(String fileUrl, String uploadUrl, String accessToken) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input = new JSONObject();
        InputStream is = null;
        try {
            input.put("name", "camera.uploadFile");
            JSONObject parameters = new JSONObject();
            parameters.put("fileUrl", fileUrl);
            parameters.put("uploadUrl", uploadUrl);
            parameters.put("accessToken", accessToken);
            input.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            JSONObject output = new JSONObject(responseData);
            Log.d(TAG, "uploadFile success: " + output.toString());
        } catch (IOException e) {
            e.printStackTrace();
            handleErrorStream(connection.getErrorStream());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            closeConnIS(connection, is);
        }
    }

    /**
     * Returns the parsed status reply, or null on any error.
     */
    private JSONObject status(String id) {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/status");
        JSONObject input = new JSONObject();
        InputStream is = null;
        JSONObject output = null;
        try {
            // The status endpoint takes only the command id that an inProgress reply returned.
            input.put("id", id);
            Log.d(TAG, "status input: " + input.toString());
            OutputStream os = connection.getOutputStream();
            os.write(input.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            is = connection.getInputStream();
            String responseData = InputStreamToString(is);
            Log.d(TAG, "status responseData: " + responseData);
            output = new JSONObject(responseData);
        } catch (IOException e) {
            e.printStackTrace();
            handleErrorStream(connection.getErrorStream());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            closeConnIS(connection, is);
        }
        return output;
    }

    /**
     * Builds a fresh DeviceInfo from the /osc/info reply and decides oscApiVersion. Returns true
     * only when every required field parsed.
     */
    private boolean setDeviceInfo(JSONObject output_json) {
        boolean doneCmd = false;
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            deviceInfo.setManufacturer(output_json.getString("manufacturer"));
            deviceInfo.setModel(output_json.getString("model"));
            deviceInfo.setSerialNumber(output_json.getString("serialNumber"));
            deviceInfo.setFirmwareVersion(output_json.getString("firmwareVersion"));
            deviceInfo.setSupportUrl(output_json.getString("supportUrl"));
            deviceInfo.setGps(output_json.getBoolean("gps"));
            deviceInfo.setGyro(output_json.getBoolean("gyro"));
            // manufacturer through uptime, the api array and the endpoints object with both http
            // ports are required; the typed getters throw JSONException on a missing key.
            deviceInfo.setUptime(output_json.getInt("uptime"));

            JSONArray apis = output_json.getJSONArray("api");
            int length = apis.length();
            String[] array = new String[length];
            for (int i = 0; i < length; i++) {
                array[i] = apis.getString(i);
            }
            deviceInfo.setApi(array);
            JSONObject endpoints = output_json.getJSONObject("endpoints");
            DeviceInfo.OSCEndpoints oscEndpoints = new DeviceInfo.OSCEndpoints();
            oscEndpoints.setHttpPort(endpoints.getInt("httpPort"));
            oscEndpoints.setHttpUpdatesPort(endpoints.getInt("httpUpdatesPort"));
            // The https ports are optional in the info reply, while the http ports are required.
            if (endpoints.has("httpsPort"))
                oscEndpoints.setHttpsPort(endpoints.getInt("httpsPort"));
            if (endpoints.has("httpsUpdatesPort"))
                oscEndpoints.setHttpsUpdatesPort(endpoints.getInt("httpsUpdatesPort"));
            deviceInfo.setEndpoints(oscEndpoints);

            // A missing apiLevel entry is treated as an empty list.
            JSONArray apiLevels = output_json.optJSONArray("apiLevel");
            length = (apiLevels == null) ? 0 : apiLevels.length();
            int[] array2 = new int[length];
            boolean isApiV1 = false;
            boolean isApiV2 = false;
            for (int i = 0; i < length; i++) {
                array2[i] = apiLevels.getInt(i);
                // Levels other than 1 or 2 stay in the stored array but set no flag, so an
                // apiLevel of [3] ends as version 1.
                if (array2[i] == 1)
                    isApiV1 = true;
                else if (array2[i] == 2)
                    isApiV2 = true;
            }
            deviceInfo.setApiLevel(array2);
            // A camera that lists both API levels is asked which client version it is currently
            // set to, and that answer decides the request format. With only level 2 listed,
            // version 2 is used. Any other list, including an empty one, falls back to version 1.
            if (isApiV1 && isApiV2) {
                // getClientVersion makes its own request and may return whatever number the camera
                // reports, not only 1 or 2.
                oscApiVersion = getClientVersion();
                // The chosen version is also written into the cached options, where a later
                // clientVersion key can overwrite it.
                deviceParams.deviceOptions.setClientVersion(oscApiVersion);
            } else if (isApiV2) {
                oscApiVersion = 2;
            } else {
                oscApiVersion = 1;
            }

            // cameraId is read only for version 2.
            if (oscApiVersion == 2 && output_json.has("cameraId"))
                deviceInfo.setCameraId(output_json.getString("cameraId"));
            doneCmd = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The new DeviceInfo replaces the cached one even when parsing stopped partway through. In
        // that case it holds only the fields read before the exception, and the method returns
        // false.
        deviceParams.deviceInfo = deviceInfo;

        return doneCmd;
    }

    /**
     * fingerprint is stored first, so a reply that fails later inside the state object still
     * updates mFingerPrint while the previous State stays in deviceState.
     */
    private boolean setDeviceState(JSONObject output_json) {
        boolean doneCmd = true;
        try {
            mFingerPrint = output_json.getString("fingerprint");
            deviceParams.deviceState.setFingerprint(mFingerPrint);
            JSONObject state_json = output_json.getJSONObject("state");

            DeviceState.State state = new DeviceState.State();
            // batteryLevel is required. Its fraction is what toGetDeviceStatusInfo maps to steps.
            state.setBatteryLevel((float) state_json.getDouble("batteryLevel"));

            // Version 1 state carries sessionId and storageChanged, and version 2 carries
            // storageUri. A missing field for the active version fails the parse.
            if (oscApiVersion == 1) {
                state.setSessionId(state_json.getString("sessionId"));
                state.setStorageChanged(state_json.getBoolean("storageChanged"));
            } else if (oscApiVersion == 2) {
                state.setStorageUri(state_json.getString("storageUri"));
            }
            deviceParams.deviceState.setState(state);
        } catch (JSONException e) {
            e.printStackTrace();
            doneCmd = false;
        }
        return doneCmd;
    }

    /**
     * A parse error stops at the failing entry and returns the entries read so far. It does not
     * throw.
     */
    private List<DeviceFileInfo> jsonToDeviceFileInfoList(JSONArray entries) {
        List<DeviceFileInfo> list = new ArrayList<>();
        try {
            int count = entries.length();
            for (int i = 0; i < count; i++) {
                JSONObject entry = entries.getJSONObject(i);
                DeviceFileInfo fileInfo = new DeviceFileInfo();
                // name, size, dateTimeZone, width and height are required in every entry; a
                // missing key ends the list at the entry before it.
                fileInfo.setName(entry.getString("name"));
                fileInfo.setSize(entry.getLong("size"));
                fileInfo.setDateTimeZone(entry.getString("dateTimeZone"));
                fileInfo.setWidth(entry.getInt("width"));
                fileInfo.setHeight(entry.getInt("height"));
                if (entry.has("thumbnail"))
                    fileInfo.setThumbnail(entry.getString("thumbnail"));
                // The keys read depend on the version, so oscApiVersion must be set before
                // listing.
                if (oscApiVersion == 1) {
                    fileInfo.setUri(entry.getString("uri"));
                } else if (oscApiVersion == 2) {
                    fileInfo.setFileUrl(entry.getString("fileUrl"));
                    fileInfo.setProcessed(entry.getBoolean("isProcessed"));
                    fileInfo.setPreviewUrl(entry.getString("previewUrl"));
                }

                // _dcfIndex is optional and is left unset when absent.
                if (entry.has("_dcfIndex"))
                    fileInfo.set_dcfIndex(entry.getInt("_dcfIndex"));

                list.add(fileInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Every key is optional and only keys present overwrite the cache. One bad value stops the
     * remaining keys and returns false, while earlier keys stay updated.
     */
    private boolean setDeviceOptions(JSONObject options_json) {
        boolean doneCmd = false;
        try {

            // Every block follows the same steps: test with has, read the typed value, write the
            // cache. Array keys are copied into a new Java array of the matching element type.
            if (options_json.has("captureMode")) {
                String captureMode = options_json.getString("captureMode");
                deviceParams.deviceOptions.setCaptureMode(captureMode);
            }

            if (options_json.has("captureModeSupport")) {
                JSONArray captureModeSupport_json = options_json.getJSONArray("captureModeSupport");

                int length = captureModeSupport_json.length();
                String[] captureModeSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    captureModeSupport[i] = captureModeSupport_json.getString(i);
                }
                deviceParams.deviceOptions.setCaptureModeSupport(captureModeSupport);
            }

            if (options_json.has("captureStatus")) {
                String captureStatus = options_json.getString("captureStatus");
                deviceParams.deviceOptions.setCaptureStatus(captureStatus);
            }

            if (options_json.has("captureStatusSupport")) {
                JSONArray captureStatusSupport_json = options_json.getJSONArray("captureStatusSupport");

                int length = captureStatusSupport_json.length();
                String[] captureStatusSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    captureStatusSupport[i] = captureStatusSupport_json.getString(i);
                }
                deviceParams.deviceOptions.setCaptureStatusSupport(captureStatusSupport);
            }

            if (options_json.has("exposureProgram")) {
                int exposureProgram = options_json.getInt("exposureProgram");
                deviceParams.deviceOptions.setExposureProgram(exposureProgram);
            }

            if (options_json.has("exposureProgramSupport")) {
                JSONArray exposureProgramSupport_json = options_json.getJSONArray("exposureProgramSupport");

                int length = exposureProgramSupport_json.length();
                int[] exposureProgramSupport = new int[length];
                for (int i = 0; i < length; i++) {
                    exposureProgramSupport[i] = exposureProgramSupport_json.getInt(i);
                }
                deviceParams.deviceOptions.setExposureProgramSupport(exposureProgramSupport);
            }

            if (options_json.has("iso")) {
                int iso = options_json.getInt("iso");
                deviceParams.deviceOptions.setIso(iso);
            }

            if (options_json.has("isoSupport")) {
                JSONArray isoSupport_json = options_json.getJSONArray("isoSupport");

                int length = isoSupport_json.length();
                int[] isoSupport = new int[length];
                for (int i = 0; i < length; i++) {
                    isoSupport[i] = isoSupport_json.getInt(i);
                }
                deviceParams.deviceOptions.setIsoSupport(isoSupport);
            }


            if (options_json.has("shutterSpeed")) {
                // Floating values arrive as doubles and are narrowed to float before caching.
                float shutterSpeed = (float) options_json.getDouble("shutterSpeed");
                deviceParams.deviceOptions.setShutterSpeed(shutterSpeed);
            }

            if (options_json.has("shutterSpeedSupport")) {
                JSONArray shutterSpeedSupport_json = options_json.getJSONArray("shutterSpeedSupport");

                int length = shutterSpeedSupport_json.length();
                float[] shutterSpeedSupport = new float[length];
                for (int i = 0; i < length; i++) {
                    shutterSpeedSupport[i] = (float) shutterSpeedSupport_json.getDouble(i);
                }
                deviceParams.deviceOptions.setShutterSpeedSupport(shutterSpeedSupport);
            }

            if (options_json.has("aperture")) {
                float aperture = (float) options_json.getDouble("aperture");
                deviceParams.deviceOptions.setAperture(aperture);
            }

            if (options_json.has("apertureSupport")) {
                JSONArray apertureSupport_json = options_json.getJSONArray("apertureSupport");

                int length = apertureSupport_json.length();
                float[] apertureSupport = new float[length];
                for (int i = 0; i < length; i++) {
                    apertureSupport[i] = (float) apertureSupport_json.getDouble(i);
                }
                deviceParams.deviceOptions.setApertureSupport(apertureSupport);
            }

            if (options_json.has("whiteBalance")) {
                String whiteBalance = options_json.getString("whiteBalance");
                deviceParams.deviceOptions.setWhiteBalance(whiteBalance);
            }

            if (options_json.has("whiteBalanceSupport")) {
                JSONArray whiteBalanceSupport_json = options_json.getJSONArray("whiteBalanceSupport");

                int length = whiteBalanceSupport_json.length();
                String[] whiteBalanceSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    whiteBalanceSupport[i] = whiteBalanceSupport_json.getString(i);
                }
                deviceParams.deviceOptions.setWhiteBalanceSupport(whiteBalanceSupport);
            }

            if (options_json.has("exposureCompensation")) {
                float exposureCompensation = (float) options_json.getDouble("exposureCompensation");
                deviceParams.deviceOptions.setExposureCompensation(exposureCompensation);
            }

            if (options_json.has("exposureCompensationSupport")) {
                JSONArray exposureCompensationSupport_json = options_json.getJSONArray("exposureCompensationSupport");

                int length = exposureCompensationSupport_json.length();
                float[] exposureCompensationSupport = new float[length];
                for (int i = 0; i < length; i++) {
                    exposureCompensationSupport[i] = (float) exposureCompensationSupport_json.getDouble(i);
                }
                deviceParams.deviceOptions.setExposureCompensationSupport(exposureCompensationSupport);
            }

            if (options_json.has("fileFormat")) {
                // A new FileFormat replaces the cached one whole; type, width and height are
                // required inside it.
                DeviceOptions.FileFormat fileFormat = new DeviceOptions.FileFormat();
                JSONObject fileFormat_json = options_json.getJSONObject("fileFormat");

                fileFormat.setType(fileFormat_json.getString("type"));
                fileFormat.setWidth(fileFormat_json.getInt("width"));
                fileFormat.setHeight(fileFormat_json.getInt("height"));
                // framerate is present only for video formats, so it is optional.
                if (fileFormat_json.has("framerate"))
                    fileFormat.setFramerate(fileFormat_json.getInt("framerate"));

                deviceParams.deviceOptions.setFileFormat(fileFormat);
            }

            if (options_json.has("fileFormatSupport")) {
                JSONArray fileFormatSupport_json = options_json.getJSONArray("fileFormatSupport");

                int length = fileFormatSupport_json.length();
                DeviceOptions.FileFormat[] fileFormatSupport = new DeviceOptions.FileFormat[length];
                for (int i = 0; i < length; i++) {
                    DeviceOptions.FileFormat fileFormat = new DeviceOptions.FileFormat();
                    JSONObject fileFormat_json = fileFormatSupport_json.getJSONObject(i);

                    fileFormat.setType(fileFormat_json.getString("type"));
                    fileFormat.setWidth(fileFormat_json.getInt("width"));
                    fileFormat.setHeight(fileFormat_json.getInt("height"));
                    if (fileFormat_json.has("framerate"))
                        fileFormat.setFramerate(fileFormat_json.getInt("framerate"));

                    fileFormatSupport[i] = fileFormat;
                }
                deviceParams.deviceOptions.setFileFormatSupport(fileFormatSupport);
            }

            if (options_json.has("exposureDelay")) {
                int exposureDelay = options_json.getInt("exposureDelay");
                deviceParams.deviceOptions.setExposureDelay(exposureDelay);
            }

            if (options_json.has("exposureDelaySupport")) {
                JSONArray exposureDelaySupport_json = options_json.getJSONArray("exposureDelaySupport");

                int length = exposureDelaySupport_json.length();
                int[] exposureDelaySupport = new int[length];
                for (int i = 0; i < length; i++) {
                    exposureDelaySupport[i] = exposureDelaySupport_json.getInt(i);
                }
                deviceParams.deviceOptions.setExposureDelaySupport(exposureDelaySupport);
            }

            if (options_json.has("sleepDelay")) {
                int sleepDelay = options_json.getInt("sleepDelay");
                deviceParams.deviceOptions.setSleepDelay(sleepDelay);
            }

            if (options_json.has("sleepDelaySupport")) {
                JSONArray sleepDelaySupport_json = options_json.getJSONArray("sleepDelaySupport");

                int length = sleepDelaySupport_json.length();
                int[] sleepDelaySupport = new int[length];
                for (int i = 0; i < length; i++) {
                    sleepDelaySupport[i] = sleepDelaySupport_json.getInt(i);
                }
                deviceParams.deviceOptions.setSleepDelaySupport(sleepDelaySupport);
            }

            if (options_json.has("offDelay")) {
                int offDelay = options_json.getInt("offDelay");
                deviceParams.deviceOptions.setOffDelay(offDelay);
            }

            if (options_json.has("offDelaySupport")) {
                JSONArray offDelaySupport_json = options_json.getJSONArray("offDelaySupport");

                int length = offDelaySupport_json.length();
                int[] offDelaySupport = new int[length];
                for (int i = 0; i < length; i++) {
                    offDelaySupport[i] = offDelaySupport_json.getInt(i);
                }
                deviceParams.deviceOptions.setOffDelaySupport(offDelaySupport);
            }

            if (options_json.has("totalSpace")) {
                // Space values are read as long; the counts below are read as int.
                long totalSpace = options_json.getLong("totalSpace");
                deviceParams.deviceOptions.setTotalSpace(totalSpace);
            }

            if (options_json.has("remainingSpace")) {
                long remainingSpace = options_json.getLong("remainingSpace");
                deviceParams.deviceOptions.setRemainingSpace(remainingSpace);
            }

            if (options_json.has("remainingPictures")) {
                int remainingPictures = options_json.getInt("remainingPictures");
                deviceParams.deviceOptions.setRemainingPictures(remainingPictures);
            }

            if (options_json.has("gpsInfo")) {
                JSONObject gpsInfo_json = options_json.getJSONObject("gpsInfo");
                double lng, lat;
                lng = gpsInfo_json.getDouble("lng");
                lat = gpsInfo_json.getDouble("lat");
                // The reply has no altitude, so 0.0 is used.
                AoGpsInfo gpsInfo = new AoGpsInfo(lng, lat, 0.0);
                deviceParams.deviceOptions.setGpsInfo(gpsInfo);
            }

            if (options_json.has("dateTimeZone")) {
                String dateTimeZone = options_json.getString("dateTimeZone");
                deviceParams.deviceOptions.setDateTimeZone(dateTimeZone);
            }

            if (options_json.has("hdr")) {
                String hdr;
                if (oscApiVersion == 1) {
                    // Version 1 sends hdr as a boolean, which is stored as "true" or "false".
                    // Version 2 sends a string.
                    hdr = String.valueOf(options_json.getBoolean("hdr"));
                } else {
                    hdr = options_json.getString("hdr");
                }
                deviceParams.deviceOptions.setHdr(hdr);
            }

            if (options_json.has("hdrSupport")) {
                String[] hdrSupport;
                if (oscApiVersion == 1) {
                    // Version 1 hdrSupport is a single boolean, wrapped in a one-element array.
                    hdrSupport = new String[]{String.valueOf(options_json.getBoolean("hdrSupport"))};
                } else {
                    JSONArray hdrSupport_json = options_json.getJSONArray("hdrSupport");
                    int length = hdrSupport_json.length();
                    hdrSupport = new String[length];
                    for (int i = 0; i < length; i++) {
                        hdrSupport[i] = hdrSupport_json.getString(i);
                    }
                }
                deviceParams.deviceOptions.setHdrSupport(hdrSupport);
            }

            if (options_json.has("exposureBracket")) {
                // The bracket option objects are stored as raw JSON text.
                String exposureBracket = options_json.getJSONObject("exposureBracket").toString();
                deviceParams.deviceOptions.setExposureBracket(exposureBracket);
            }

            if (options_json.has("exposureBracketSupport")) {
                String exposureBracketSupport = options_json.getJSONObject("exposureBracketSupport").toString();
                deviceParams.deviceOptions.setExposureBracketSupport(exposureBracketSupport);
            }

            if (options_json.has("gyro")) {
                boolean gyro = options_json.getBoolean("gyro");
                deviceParams.deviceOptions.setGyro(gyro);
            }

            if (options_json.has("gyroSupport")) {
                // gyroSupport and gpsSupport are single booleans, unlike the array-valued support
                // keys.
                boolean gyroSupport = options_json.getBoolean("gyroSupport");
                deviceParams.deviceOptions.setGyroSupport(gyroSupport);
            }

            if (options_json.has("gps")) {
                boolean gps = options_json.getBoolean("gps");
                deviceParams.deviceOptions.setGps(gps);
            }

            if (options_json.has("gpsSupport")) {
                boolean gpsSupport = options_json.getBoolean("gpsSupport");
                deviceParams.deviceOptions.setGpsSupport(gpsSupport);
            }

            if (options_json.has("imageStabilization")) {
                String imageStabilization = options_json.getString("imageStabilization");
                deviceParams.deviceOptions.setImageStabilization(imageStabilization);
            }

            if (options_json.has("imageStabilizationSupport")) {
                JSONArray imageStabilizationSupport_json = options_json.getJSONArray("imageStabilizationSupport");

                int length = imageStabilizationSupport_json.length();
                String[] imageStabilizationSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    imageStabilizationSupport[i] = imageStabilizationSupport_json.getString(i);
                }
                deviceParams.deviceOptions.setImageStabilizationSupport(imageStabilizationSupport);
            }

            if (options_json.has("wifiPassword")) {
                String wifiPassword = options_json.getString("wifiPassword");
                deviceParams.deviceOptions.setWifiPassword(wifiPassword);
            }

            if (options_json.has("previewFormat")) {
                DeviceOptions.PreviewFormat previewFormat = new DeviceOptions.PreviewFormat();
                JSONObject previewFormat_json = options_json.getJSONObject("previewFormat");

                previewFormat.setWidth(previewFormat_json.getInt("width"));
                previewFormat.setHeight(previewFormat_json.getInt("height"));
                // Unlike fileFormat, previewFormat requires framerate, so a format without it
                // fails the parse.
                previewFormat.setFramerate(previewFormat_json.getInt("framerate"));

                deviceParams.deviceOptions.setPreviewFormat(previewFormat);
            }

            if (options_json.has("previewFormatSupport")) {
                JSONArray previewFormatSupport_json = options_json.getJSONArray("previewFormatSupport");

                int length = previewFormatSupport_json.length();
                DeviceOptions.PreviewFormat[] previewFormatSupport = new DeviceOptions.PreviewFormat[length];
                for (int i = 0; i < length; i++) {
                    DeviceOptions.PreviewFormat previewFormat = new DeviceOptions.PreviewFormat();
                    JSONObject previewFormat_json = previewFormatSupport_json.getJSONObject(i);

                    previewFormat.setWidth(previewFormat_json.getInt("width"));
                    previewFormat.setHeight(previewFormat_json.getInt("height"));
                    previewFormat.setFramerate(previewFormat_json.getInt("framerate"));

                    previewFormatSupport[i] = previewFormat;
                }
                deviceParams.deviceOptions.setPreviewFormatSupport(previewFormatSupport);
            }

            if (options_json.has("captureInterval")) {
                int captureInterval = options_json.getInt("captureInterval");
                deviceParams.deviceOptions.setCaptureInterval(captureInterval);
            }

            if (options_json.has("captureIntervalSupport")) {
                DeviceOptions.CaptureIntervalSupport intervalSupport = new DeviceOptions.CaptureIntervalSupport();
                // Interval and number support arrive as objects with min and max fields.
                intervalSupport.setMinInterval(options_json.getJSONObject("captureIntervalSupport").getInt("minInterval"));
                intervalSupport.setMaxInterval(options_json.getJSONObject("captureIntervalSupport").getInt("maxInterval"));
                deviceParams.deviceOptions.setCaptureIntervalSupport(intervalSupport);
            }

            if (options_json.has("captureNumber")) {
                int captureNumber = options_json.getInt("captureNumber");
                deviceParams.deviceOptions.setCaptureNumber(captureNumber);
            }

            if (options_json.has("captureNumberSupport")) {
                DeviceOptions.CaptureNumberSupport numberSupport = new DeviceOptions.CaptureNumberSupport();
                numberSupport.setMinNumber(options_json.getJSONObject("captureNumberSupport").getInt("minNumber"));
                numberSupport.setMaxNumber(options_json.getJSONObject("captureNumberSupport").getInt("maxNumber"));
                deviceParams.deviceOptions.setCaptureNumberSupport(numberSupport);
            }

            if (options_json.has("remainingVideoSeconds")) {
                int remainingVideoSeconds = options_json.getInt("remainingVideoSeconds");
                deviceParams.deviceOptions.setRemainingVideoSeconds(remainingVideoSeconds);
            }

            if (options_json.has("pollingDelay")) {
                int pollingDelay = options_json.getInt("pollingDelay");
                deviceParams.deviceOptions.setPollingDelay(pollingDelay);
            }

            if (options_json.has("delayProcessing")) {
                boolean delayProcessing = options_json.getBoolean("delayProcessing");
                deviceParams.deviceOptions.setDelayProcessing(delayProcessing);
            }

            if (options_json.has("delayProcessingSupport")) {
                JSONArray delayProcessingSupport_json = options_json.getJSONArray("delayProcessingSupport");

                int length = delayProcessingSupport_json.length();
                boolean[] delayProcessingSupport = new boolean[length];
                for (int i = 0; i < length; i++) {
                    delayProcessingSupport[i] = delayProcessingSupport_json.getBoolean(i);
                }
                deviceParams.deviceOptions.setDelayProcessingSupport(delayProcessingSupport);
            }

            // Only the cache changes here; oscApiVersion is chosen only by setDeviceInfo.
            if (options_json.has("clientVersion")) {
                int clientVersion = options_json.getInt("clientVersion");
                deviceParams.deviceOptions.setClientVersion(clientVersion);
            }

            if (options_json.has("photoStitching")) {
                String photoStitching = options_json.getString("photoStitching");
                deviceParams.deviceOptions.setPhotoStitching(photoStitching);
            }

            if (options_json.has("photoStitchingSupport")) {
                JSONArray photoStitchingSupport_json = options_json.getJSONArray("photoStitchingSupport");

                int length = photoStitchingSupport_json.length();
                String[] photoStitchingSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    photoStitchingSupport[i] = photoStitchingSupport_json.getString(i);
                }
                deviceParams.deviceOptions.setPhotoStitchingSupport(photoStitchingSupport);
            }

            if (options_json.has("videoStitching")) {
                String videoStitching = options_json.getString("videoStitching");
                deviceParams.deviceOptions.setVideoStitching(videoStitching);
            }

            if (options_json.has("videoStitchingSupport")) {
                JSONArray videoStitchingSupport_json = options_json.getJSONArray("videoStitchingSupport");

                int length = videoStitchingSupport_json.length();
                String[] videoStitchingSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    videoStitchingSupport[i] = videoStitchingSupport_json.getString(i);
                }
                deviceParams.deviceOptions.setVideoStitchingSupport(videoStitchingSupport);
            }

            if (options_json.has("videoGPS")) {
                String videoGPS = options_json.getString("videoGPS");
                deviceParams.deviceOptions.setVideoGPS(videoGPS);
            }

            if (options_json.has("videoGPSSupport")) {
                JSONArray videoGPSSupport_json = options_json.getJSONArray("videoGPSSupport");

                int length = videoGPSSupport_json.length();
                String[] videoGPSSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    videoGPSSupport[i] = videoGPSSupport_json.getString(i);
                }
                deviceParams.deviceOptions.setVideoGPSSupport(videoGPSSupport);
            }

            // The underscore-prefixed keys are the ones SET_DEVICE_PARAMETER sends, so a
            // successful setOptions stores them here; getAllOptions does not request them.
            if (options_json.has("_selfTimer")) {
                int _selfTimer = options_json.getInt("_selfTimer");
                deviceParams.deviceOptions.set_selfTimer(_selfTimer);
            }

            if (options_json.has("_selfTimerSupport")) {
                JSONArray _selfTimerSupport_json = options_json.getJSONArray("_selfTimerSupport");

                int length = _selfTimerSupport_json.length();
                int[] _selfTimerSupport = new int[length];
                for (int i = 0; i < length; i++) {
                    _selfTimerSupport[i] = _selfTimerSupport_json.getInt(i);
                }
                deviceParams.deviceOptions.set_selfTimerSupport(_selfTimerSupport);
            }

            if (options_json.has("_unfoldMode")) {
                String _unfoldMode = options_json.getString("_unfoldMode");
                deviceParams.deviceOptions.set_unfoldMode(_unfoldMode);
            }

            if (options_json.has("_unfoldModeSupport")) {
                JSONArray _unfoldModeSupport_json = options_json.getJSONArray("_unfoldModeSupport");

                int length = _unfoldModeSupport_json.length();
                String[] _unfoldModeSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    _unfoldModeSupport[i] = _unfoldModeSupport_json.getString(i);
                }
                deviceParams.deviceOptions.set_unfoldModeSupport(_unfoldModeSupport);
            }

            if (options_json.has("_eis")) {
                String _eis = options_json.getString("_eis");
                deviceParams.deviceOptions.set_eis(_eis);
            }

            if (options_json.has("_eisSupport")) {
                JSONArray _eisSupport_json = options_json.getJSONArray("_eisSupport");

                int length = _eisSupport_json.length();
                String[] _eisSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    _eisSupport[i] = _eisSupport_json.getString(i);
                }
                deviceParams.deviceOptions.set_eisSupport(_eisSupport);
            }

            if (options_json.has("_lensMode")) {
                String _lensMode = options_json.getString("_lensMode");
                deviceParams.deviceOptions.set_lensMode(_lensMode);
            }

            if (options_json.has("_lensModeSupport")) {
                JSONArray _lensModeSupport_json = options_json.getJSONArray("_lensModeSupport");

                int length = _lensModeSupport_json.length();
                String[] _lensModeSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    _lensModeSupport[i] = _lensModeSupport_json.getString(i);
                }
                deviceParams.deviceOptions.set_lensModeSupport(_lensModeSupport);
            }

            if (options_json.has("_windCut")) {
                String _windCut = options_json.getString("_windCut");
                deviceParams.deviceOptions.set_windCut(_windCut);
            }

            if (options_json.has("_windCutSupport")) {
                JSONArray _windCutSupport_json = options_json.getJSONArray("_windCutSupport");

                int length = _windCutSupport_json.length();
                String[] _windCutSupport = new String[length];
                for (int i = 0; i < length; i++) {
                    _windCutSupport[i] = _windCutSupport_json.getString(i);
                }
                deviceParams.deviceOptions.set_windCutSupport(_windCutSupport);
            }

            if (options_json.has("_soundVolume")) {
                int _soundVolume = options_json.getInt("_soundVolume");
                deviceParams.deviceOptions.set_soundVolume(_soundVolume);
            }

            if (options_json.has("_soundVolumeSupport")) {
                JSONArray _soundVolumeSupport_json = options_json.getJSONArray("_soundVolumeSupport");

                int length = _soundVolumeSupport_json.length();
                int[] _soundVolumeSupport = new int[length];
                for (int i = 0; i < length; i++) {
                    _soundVolumeSupport[i] = _soundVolumeSupport_json.getInt(i);
                }
                deviceParams.deviceOptions.set_soundVolumeSupport(_soundVolumeSupport);
            }
            // Rebuilt only after every present key parsed; a JSONException above skips the
            // rebuild, so the support list can lag behind cached values.
            mSupportList = OSCConvertParams.getSupportList(deviceParams.deviceOptions);
            doneCmd = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doneCmd;
    }

    /**
     * This reads only clientVersion, with no session, because it runs before the version is known.
     */
    private int getClientVersion() {
        HttpURLConnection connection = createHttpConnection("POST", "/osc/commands/execute");
        JSONObject input_json = new JSONObject();
        InputStream inputStream = null;
        // 1 is the result when the request fails at the network level.
        int version = 1;
        try {
            input_json.put("name", "camera.getOptions");
            JSONObject parameters = new JSONObject();
            JSONArray optionNameArray = new JSONArray();
            optionNameArray.put("clientVersion");
            parameters.put("optionNames", optionNameArray);
            input_json.put("parameters", parameters);
            OutputStream os = connection.getOutputStream();
            os.write(input_json.toString().getBytes());
            connection.connect();
            os.flush();
            os.close();
            inputStream = connection.getInputStream();
            String responseData = InputStreamToString(inputStream);
            JSONObject output_json = new JSONObject(responseData);
            // results.options.clientVersion must be present; a missing key raises JSONException,
            // which returns 2.
            version = output_json.getJSONObject("results").getJSONObject("options").getInt("clientVersion");

        } catch (IOException e) {
            e.printStackTrace();
            handleErrorStream(connection.getErrorStream());
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed answer is taken to mean version 2. A network failure instead keeps the
            // initial value of 1, so the two error kinds lead to different API versions.
            return 2;
        } finally {
            closeConnIS(connection, inputStream);
        }
        return version;
    }

    /**
     * The full option set is fetched once at initialisation. The trailing comma in the array
     * initialiser is legal Java.
     */
    private String getAllOptions() {
        // The option names are fixed; a key the camera leaves out keeps its earlier cached value.
        return getOptions(new String[]{
                "captureMode",
                "captureModeSupport",
                "exposureProgram",
                "exposureProgramSupport",
                "iso",
                "isoSupport",
                "shutterSpeed",
                "shutterSpeedSupport",
                "aperture",
                "apertureSupport",
                "whiteBalance",
                "whiteBalanceSupport",
                "exposureCompensation",
                "exposureCompensationSupport",
                "fileFormat",
                "fileFormatSupport",
                "exposureDelay",
                "exposureDelaySupport",
                "sleepDelay",
                "sleepDelaySupport",
                "offDelay",
                "offDelaySupport",
                "totalSpace",
                "remainingSpace",
                "remainingPictures",
                "gpsInfo",
                "dateTimeZone",
                "hdr",
                "hdrSupport",
                "exposureBracket",
                "exposureBracketSupport",
                "gyro",
                "gyroSupport",
                "gps",
                "gpsSupport",
                "imageStabilization",
                "imageStabilizationSupport",
                "wifiPassword",
                "previewFormat",
                "previewFormatSupport",
                "captureInterval",
                "captureIntervalSupport",
                "captureNumber",
                "captureNumberSupport",
                "remainingVideoSeconds",
                "pollingDelay",
                "delayProcessing",
                "delayProcessingSupport",
                "clientVersion",
        });
    }

    /**
     * Returns the file URL only when the command state is done. In every other case, including a
     * null status reply, it returns null.
     */
    private String checkCaptureStatus(JSONObject response) {
        String fileUrl = null;
        if (response == null) {
            return null;
        }
        try {
            // A reply without state is caught below and returns null, which the caller treats as
            // failure.
            String state = response.getString("state");
            if (state.equals("done")) {
                // An empty string means done without a readable URL, if the results lookup below
                // throws.
                fileUrl = "";
                JSONObject results = response.getJSONObject("results");
                // Version 1 reads fileUri and version 2 fileUrl, as in takePicture's immediate
                // done case.
                fileUrl = (oscApiVersion == 1) ? results.getString("fileUri") : results.getString("fileUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fileUrl;
    }

    /**
     * This is a one-key setOptions call, and its return value is the same status string.
     */
    private String setCaptureMode(String captureMode) {
        // Stays "failure" only if building the one-key JSON throws; otherwise the setOptions
        // result is returned unchanged.
        String doneCmd = "failure";
        try {
            JSONObject input_json = new JSONObject();
            input_json.put("captureMode", captureMode);
            doneCmd = setOptions(input_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doneCmd;
    }

    private String createUrl(String apiPath) {
        return "http://" + mIpAddress + apiPath;
    }


    /**
     * Only POST sets the method and enables a body, and every other method uses the default GET.
     * If opening the connection fails, null is returned and callers would fail on first use.
     */
    private HttpURLConnection createHttpConnection(String method, String apiPath) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(createUrl(apiPath)).openConnection();
            // The camera expects JSON in both directions.
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoInput(true);
            if (method.equals("POST")) {
                connection.setRequestMethod(method);
                connection.setDoOutput(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }


    /**
     * readLine drops line breaks. This is harmless for JSON but changes multi-line text.
     */
    private String InputStreamToString(InputStream is) throws IOException {
        // Decodes as UTF-8 whatever the reply's Content-Type says, and closes the stream through
        // the reader once the whole body has been read.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();

    }

    /**
     * Returns the device's error code, or "failure" when there is no error body or it cannot be
     * parsed. Callers pass this code on as the command status, and the UI treats anything except
     * "done" as failure.
     */
    private String handleErrorStream(InputStream errorStream) {
        String responseCode = "failure";
        try {
            if (errorStream != null) {
                String errorMessage;
                String responseData = InputStreamToString(errorStream);
                JSONObject response = new JSONObject(responseData);
                // Example: a body {"error":{"code":"badValue","message":"x"}} returns "badValue".
                // The code is assigned before message is read, so a body without message still
                // returns its code.
                JSONObject error = response.getJSONObject("error");
                responseCode = error.getString("code");
                errorMessage = error.getString("message");
                Log.e(TAG, "errorMessage: " + errorMessage);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // The error stream is always closed here, so callers must not reuse it.
            closeConnIS(null, errorStream);
        }
        return responseCode;
    }

    /**
     * Either argument may be null, and each one is released independently.
     */
    private void closeConnIS(HttpURLConnection connection, InputStream is) {
        // disconnect may close the socket; a stream closed afterwards is released anyway.
        if (connection != null) {
            connection.disconnect();
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This polls the status of one command. A tick that does not see done reports an error, and
     * the listener's onError cancels the timer.
     */
    private class CapturedTimerTask extends TimerTask {
        /**
         * Command id taken from the inProgress reply to camera.takePicture.
         */
        private String mCommandId;
        private HttpEventListener httpEventListener;

        private void setCommandId(String mCommandId) {
            this.mCommandId = mCommandId;
        }

        private void setHttpEventListener(HttpEventListener httpEventListener) {
            this.httpEventListener = httpEventListener;
        }

        @Override
        public void run() {
            // status returns null on any error, which checkCaptureStatus turns into null and this
            // tick reports as an error.
            JSONObject response = status(mCommandId);
            // still in progress (a self-timer counting down): the timer asks again
            if (response != null && "inProgress".equals(response.optString("state"))) {
                return;
            }
            // A done reply whose URL cannot be read gives "" and still counts as completed; any
            // state other than done gives null.
            String fileUri = checkCaptureStatus(response);
            if (fileUri != null) {
                httpEventListener.onObjectChanged(fileUri);
                httpEventListener.onCompleted();

            } else {
                httpEventListener.onError("failure");
            }
        }
    }

    /**
     * This polls the fingerprint until checkForUpdates succeeds. It then refreshes the state and
     * reports the deleted file through mHttpEventListener.
     */
    private class DeletedTimerTask extends TimerTask {

        /**
         * Stays null for the URL-array delete, which never sets it.
         */
        private String mDeletedFileId = null;

        private void setDeletedFileId(String mDeletedFileId) {
            this.mDeletedFileId = mDeletedFileId;

        }

        @Override
        public void run() {
            // checkForUpdates returns "done" whenever its exchange succeeds, and also the state
            // refresh when the fingerprint changed, so the first successful tick completes the
            // delete; a failed tick leaves the timer running.
            boolean isDone = checkForUpdates().equals("done");
            // Reports each tick's result; the listener built for DELETE_FILE does nothing with it.
            mHttpEventListener.onCheckStatus(isDone);
            if (isDone) {
                // The timer is cancelled before the callbacks so that no further tick runs after
                // completion.
                mCheckStatusTimer.cancel();
                // Refreshes the cached state and fingerprint after the delete; its result is not
                // checked.
                state();
                mHttpEventListener.onObjectChanged(mDeletedFileId);
                mHttpEventListener.onCompleted();
                // Cleared last, matching the immediate done path in delete.
                mFingerPrint = null;
            }
        }
    }
}
