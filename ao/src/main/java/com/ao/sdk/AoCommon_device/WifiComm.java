/*
 * Links an Android app to a camera over Wi-Fi through the native AoCameraController library. The
 * class is a thread: run() opens a TCP session to the device, then runs a Looper whose Handler
 * executes the commands that ExecuteCmd posts, one at a time. Each command is a Bundle naming a
 * WIFIAPP_CMD value, with arguments under para1 to para3. It becomes either a native call or an
 * HTTP fetch of a movie's trailing bytes, a movie XML or a file-list XML. All results pass through
 * one static CameraResponse, which the failure paths here and the RJNI callback methods fill
 * before calling the registered listeners. Both callbacks must be registered before start(), and
 * WifiCommStop ends the session and quits the looper.
 */
package com.ao.sdk.AoCommon_device;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.Dbug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * WifiComm provides the capability to send command to device for controlling
 * device and receives response from device through the native camera
 * controller library.
 *
 * submit command thru WifiComm Thread, the a callback is invoked to client.
 * when an event incomes, a callback is invoked to client.
 */
public class WifiComm extends Thread implements WifiComPacket {
    private final String TAG = WifiComm.class.getSimpleName();
    private final String LOG_TAG = WifiComm.class.getSimpleName();
    /**
     * Read only in run(), where its mDeviceModelInfo supplies the server IP address for the TCP
     * connection, so that info must be in place before start().
     */
    public AoDevice_Common targetDevice;

    static {
        // Runs once when the class is loaded, and every native method declared below resolves
        // against this library. If loading fails, class initialization throws UnsatisfiedLinkError
        // and no WifiComm can be created.
        System.loadLibrary("AoCameraController");
    }
    /**
     * Video Encoding Attribute
     */
    public static AoVideoEncAttr mAoVideoEncAttr = null;
    /**
     * device CDD protocol version
     */
    private static int mDeviceProtocolVersion = 0;

    private Looper mylooper = null;
    /**
     * Starts idle and is set back to wifi_status_idle by WifiReset.
     */
    public int wifi_status = wifi_status_idle;

    /**
     * Set true in run() only when establishTCPConnectionJNI returned 0. WifiCommStop checks it to
     * decide whether stopSessionJNI must be called, and WifiReset clears it.
     */
    public boolean wifiTCP_connected = false;

    /**
     * Static, so one listener serves every WifiComm instance and a later RegisterCmdCallback
     * replaces it for all. The HTTP command cases in ExecuteCmd call it without a null check,
     * while RJNIOnResponseFromCamera skips delivery when it is null.
     */
    private static CommandCallback mCmdCb = null;
    /**
     * Also static and shared. ServerConnection and StatusNotify call it unguarded, so it must be
     * registered before start(), whereas the RJNIOn handlers check it for null.
     */
    private static NotifyCallback mNotifyCb = null;
    /**
     * Created on this thread inside run() and bound to its Looper. It stays null until run()
     * reaches that point, so an ExecuteCmd call made earlier throws NullPointerException instead
     * of queuing the command.
     */
    private Handler mCmdTask = null; // it accepts inputs
    /**
     * One static response object reused for every result. Each delivery overwrites mAppCmd,
     * mStatus and the payload fields in place, and every listener call receives this same
     * instance, so a value must be copied out before the next response arrives.
     */
    private static CameraResponse mCamResponse = new CameraResponse();

    /**
     * Only stores the device; no connection exists until start() runs run() on the new thread.
     */
    public WifiComm(AoDevice_Common device) {
        targetDevice = device;
    }

    /**
     * Returns true when the directory already exists or mkdirs() created it, and false only when
     * creation failed. A null path makes new File throw NullPointerException. Both callers ignore
     * the result, so a failure shows up later when FileOutputStream cannot open the file.
     */
    private boolean CreateDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e(TAG, "Creating folder failure :" + path);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Queues the command for the WifiComm thread and returns true at once, whatever the command's
     * outcome; results arrive only through the registered callbacks. The getter used in each case
     * must match the type the caller stored: Bundle.getInt on a value stored as a long logs a
     * warning and yields the default 0.
     */
    public boolean ExecuteCmd(final Bundle bundle) {
        // Posting serializes commands: the Handler runs them one at a time in post order on the
        // looper thread, so a slow HTTP fetch or native call delays every command queued behind
        // it.
        mCmdTask.post(new Runnable() {
            @Override
            public void run() {
                int retVal = 0;

                // A missing key yields null, and switching on a null enum throws
                // NullPointerException on the command thread; the exception is uncaught, so it
                // ends the looper thread.
                WIFIAPP_CMD wAPP_CMD = (WIFIAPP_CMD) bundle.getSerializable("WIFIAPP_CMD");

                switch (wAPP_CMD) {
                    // The trailer fetch writes its answer into mCamResponse.mMovieInfo and then
                    // reports mAppCmd -1 with status 0 whether or not the fetch worked. A listener
                    // recognizes failure from the "0:-1:-1" default left in mMovieInfo.
                    case WIFIAPP_CMD_GETMOVINFO:
                        String movieUrl = bundle.getString("para1");
                        toGetMovInfo(movieUrl);
                        mCamResponse.mAppCmd = -1;
                        mCamResponse.mStatus = 0;
                        mCmdCb.onCmdResponse(mCamResponse, null);
                        break;
                    // Same reporting as the case above, but the size comes from parsing an XML
                    // description at the URL rather than from the file's last bytes.
                    case WIFIAPP_CMD_GETMOVINFOXML:
                        String url = bundle.getString("para1");
                        toGetMovInfoXML(url);
                        mCamResponse.mAppCmd = -1;
                        mCamResponse.mStatus = 0;
                        mCmdCb.onCmdResponse(mCamResponse, null);
                        break;
                    case WIFIAPP_CMD_FILELIST:
                        // The empty second argument makes ParseFileList skip saving the XML to
                        // disk.
                        String path = bundle.getString("para1");
                        ArrayList<AoDeviceDscFile> dir = ParseFileList(path, "");
                        // Code 9999 carries the sorted list as the callback's second argument,
                        // with status -1 when the list came back null.
                        mCamResponse.mAppCmd = 9999;
                        mCamResponse.mStatus = (dir != null) ? 0 : -1;
                        mCmdCb.onCmdResponse(mCamResponse, (Object) dir);
                        break;
                    case sendAppStatusJNI:
                        double recTime = bundle.getDouble("para1");
                        double org_width = bundle.getDouble("para2");
                        double org_height = bundle.getDouble("para3");
                        // Like every native case below, only a -1 return counts as failure. It is
                        // turned into a response through RJNIOnResponseFromCamera with a
                        // per-command code and status -1; any other return sends nothing from
                        // here.
                        retVal = sendAppStatusJNI(recTime, org_width, org_height);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1001, retVal, null);
                        }
                        break;
                    case getDSCParamJNI:
                        int cmd = bundle.getInt("para1");
                        retVal = getDSCParamJNI(cmd);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1004, retVal, null);
                        }
                        break;
                    case LoopRecordCameraJNI:
                        long l = bundle.getLong("para1");
                        retVal = LoopRecordCameraJNI(l);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setDateTimeJNI:
                        retVal = setDateTimeJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1003, retVal, null);
                        }
                        break;
                    case getDSCStatusJNI:
                        retVal = getDSCStatusJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1002, retVal, null);
                        }
                        break;
                    case setMobilePlaybackModeJNI:
                        // The return value is ignored, so this command never produces a failure
                        // callback.
                        setMobilePlaybackModeJNI();
                        break;
                    case setDSCPasswordJNI:
                        String pwd = bundle.getString("para1");
                        String confirm_pwd = bundle.getString("para2");
                        retVal = setDSCPasswordJNI(pwd, confirm_pwd);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1023, retVal, null);
                        }
                        break;
                    case powerOffCameraJNI:
                        int time_off = bundle.getInt("para1");
                        retVal = powerOffCameraJNI(time_off);
                        if (retVal == -1) {
                            // Reports failure with code 1023, the same code used by
                            // setDSCPasswordJNI and wifiPowerOffCameraJNI, so the listener cannot
                            // tell these three failures apart by mAppCmd alone.
                            RJNIOnResponseFromCamera(1023, retVal, null);
                        }
                        break;
                    case getDSCKeyJNI:
                        retVal = getDSCKeyJNI();
                        if (retVal == -1) {
                            // The failure payload is an empty string rather than null;
                            // RJNIOnResponseFromCamera stores it into mKey for code 1020.
                            RJNIOnResponseFromCamera(1020, retVal, "");
                        }
                        break;
                    case resetCameraJNI:
                        retVal = resetCameraJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1019, retVal, null);
                        }
                        break;
                    case regenThumbnailJNI:
                        // The native call takes an ID array and a count, so the single ID from
                        // para1 is wrapped in a one-element array and the count is fixed at 1.
                        int[] spe_id_array = new int[1];
                        spe_id_array[0] = bundle.getInt("para1");
                        int thumb_type = bundle.getInt("para2");
                        retVal = regenThumbnailJNI(spe_id_array, 1, thumb_type);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1021, retVal, null);
                        }
                        break;
                    case stopDiscoveryJNI:
                        // Neither stopDiscoveryJNI nor deInitializeJNI has its result checked, so
                        // neither reports anything.
                        stopDiscoveryJNI();
                        break;
                    case deInitializeJNI:
                        deInitializeJNI();
                        break;
                    case captureImageJNI:
                        retVal = captureImageJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1007, retVal, null);
                        }
                        break;
                    case setCapModeJNI:
                        int modeid = bundle.getInt("para1");
                        // The result is discarded here and for setAspectRatioJNI below, so neither
                        // produces a failure response.
                        setCapModeJNI(modeid);
                        break;
                    case setAspectRatioJNI:
                        int asodp = bundle.getInt("para1");
                        setAspectRatioJNI(asodp);
                        break;
                    case startRecordingJNI:
                        int rec_statusID = bundle.getInt("para1");
                        Dbug.d(TAG, "startRecording with rec_statusID = " + rec_statusID);
                        // startRecordingJNI and stopRecordingJNI both report failure as code 1008.
                        retVal = startRecordingJNI(rec_statusID);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1008, retVal, null);
                        }
                        break;
                    case formatSDCardJNI:
                        retVal = formatSDCardJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1018, retVal, null);
                        }
                        break;
                    case setCaptureModeJNI:
                        retVal = setCaptureModeJNI();
                        if (retVal == -1) {
                            // The mode switches for capture, record, playback, movie and still
                            // playback, and loop record all report failure as 1001, the same code
                            // sendAppStatusJNI uses. RJNIOnResponseFromCamera attaches no payload
                            // for that code.
                            RJNIOnResponseFromCamera(1001, retVal, null);
                        }
                        break;
                    case setRecordModeJNI:
                        retVal = setRecordModeJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1001, retVal, null);
                        }
                        break;
                    case setDSCPlaybackModeJNI:
                        retVal = setDSCPlaybackModeJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1001, retVal, null);
                        }
                        break;
                    case setDSCPlaybackModeMovieJNI:
                        retVal = setDSCPlaybackModeMovieJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1001, retVal, null);
                        }
                        break;
                    case setDSCPlaybackModeStillJNI:
                        retVal = setDSCPlaybackModeStillJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1001, retVal, null);
                        }
                        break;
                    case setRecordLoopModeJNI:
                        retVal = setRecordLoopModeJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1001, retVal, null);
                        }
                        break;
                    case setAinmalCapJNI:
                        int AnimalCap_dp = bundle.getInt("para1");
                        // Most setting commands from here on share failure code 1005, which
                        // LoopRecordCameraJNI also uses. RJNIOnResponseFromCamera has no case for
                        // it, so it logs the code as an error and still delivers the response.
                        retVal = setAinmalCapJNI(AnimalCap_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setAscnJNI:
                        int Ascn_dp = bundle.getInt("para1");
                        retVal = setAscnJNI(Ascn_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setColorFilterJNI:
                        // Color filter, EIS, scene, video size and white balance are read with
                        // getLong, so the caller must store these values as long or they arrive as
                        // 0.
                        long Color_dp = bundle.getLong("para1");
                        retVal = setColorFilterJNI(Color_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setTimeLapseRecJNI:
                        int TimeLapRecdp = bundle.getInt("para1");
                        retVal = setTimeLapseRecJNI(TimeLapRecdp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setEISJNI:
                        long EIS_dp = bundle.getLong("para1");
                        retVal = setEISJNI(EIS_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case getVideoEncAttrJNI:
                        retVal = getVideoEncAttrJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1026, retVal, null);
                        }
                        break;
                    case setVideoEncAttrJNI:
                        int VideoEncdp = bundle.getInt("para1");
                        retVal = setVideoEncAttrJNI(VideoEncdp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1027, retVal, null);
                        }
                        break;
                    case setEVJNI:
                        int EV_dp = bundle.getInt("para1");
                        retVal = setEVJNI(EV_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setFaceDetectJNI:
                        int Face_dp = bundle.getInt("para1");
                        retVal = setFaceDetectJNI(Face_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setFlashJNI:
                        int Flash_dp = bundle.getInt("para1");
                        retVal = setFlashJNI(Flash_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setFovJNI:
                        int FOV_dp = bundle.getInt("para1");
                        retVal = setFovJNI(FOV_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setBlinkJNI:
                        int Blink_dp = bundle.getInt("para1");
                        retVal = setBlinkJNI(Blink_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setBurstCaptureJNI:
                        int BurstCap_dp = bundle.getInt("para1");
                        retVal = setBurstCaptureJNI(BurstCap_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setCapOpModeJNI:
                        int CapOpModedp = bundle.getInt("para1");
                        retVal = setCapOpModeJNI(CapOpModedp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setApertureJNI:
                        int Aperture_dp = bundle.getInt("para1");
                        retVal = setApertureJNI(Aperture_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setImageSizeJNI:
                        int Imagesize_dp = bundle.getInt("para1");
                        // setImageSizeJNI is declared with a long parameter, and the int from
                        // para1 widens to it.
                        retVal = setImageSizeJNI(Imagesize_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setImgQualityJNI:
                        int Imgdp = bundle.getInt("para1");
                        retVal = setImgQualityJNI(Imgdp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setISOJNI:
                        int ISO_dp = bundle.getInt("para1");
                        retVal = setISOJNI(ISO_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setNightViewJNI:
                        int NightView_dp = bundle.getInt("para1");
                        retVal = setNightViewJNI(NightView_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setOISJNI:
                        int OIS_dp = bundle.getInt("para1");
                        retVal = setOISJNI(OIS_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setPeriodCapJNI:
                        int Period_dp = bundle.getInt("para1");
                        retVal = setPeriodCapJNI(Period_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setSaveRawJNI:
                        int SaveRaw_dp = bundle.getInt("para1");
                        retVal = setSaveRawJNI(SaveRaw_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setSceneJNI:
                        long Scene_dp = bundle.getLong("para1");
                        retVal = setSceneJNI(Scene_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setSelfCapModeJNI:
                        int Self_dp = bundle.getInt("para1");
                        retVal = setSelfCapModeJNI(Self_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setShutterJNI:
                        int Shutter_dp = bundle.getInt("para1");
                        retVal = setShutterJNI(Shutter_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setVideoSizeJNI:
                        long Video_dp = bundle.getLong("para1");
                        retVal = setVideoSizeJNI(Video_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setWhiteBalanceModeJNI:
                        long Balance_dp = bundle.getLong("para1");
                        retVal = setWhiteBalanceModeJNI(Balance_dp);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case stopCaptureImageJNI:
                        // Failure is reported as 1007, the same code as captureImageJNI.
                        retVal = stopCaptureImageJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1007, retVal, null);
                        }
                        break;
                    case stopRecordingJNI:
                        int S_rec_statusID = bundle.getInt("para1");
                        Dbug.d(TAG, "stopRecording with rec_statusID = " + S_rec_statusID);
                        retVal = stopRecordingJNI(S_rec_statusID);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1008, retVal, null);
                        }
                        break;
                    case deleteFileJNI:
                        // para1 must hold an int[] stored as a Serializable. para2 is passed to
                        // the native call as the count, separately from the array's own length.
                        int[] spe_del_id_array = (int[]) bundle.getSerializable("para1");
                        int FileID_count = bundle.getInt("para2");
                        retVal = deleteFileJNI(spe_del_id_array, FileID_count);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1013, retVal, null);
                        }
                        break;
                    case setTouchFocusJNI:
                        long x = bundle.getLong("para1");
                        long y = bundle.getLong("para2");
                        // Touch coordinates arrive as longs, x under para1 and y under para2.
                        retVal = setTouchFocusJNI(x, y);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1014, retVal, null);
                        }
                        break;

                    case setLiveStreamJNI:
                        // The local int named WIFIAPP_CMD hides the enum type name within this
                        // case; it is only the first argument to setLiveStreamJNI.
                        int WIFIAPP_CMD = bundle.getInt("para1");
                        long vidType = bundle.getLong("para2");
                        int voice_enable = bundle.getInt("para3");
                        retVal = setLiveStreamJNI(WIFIAPP_CMD, vidType, voice_enable);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1009, retVal, null);
                        }
                        break;
                    case getDSCPrivateProfileJNI:
                        retVal = getDSCPrivateProfileJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1022, retVal, null);
                        }
                        break;
                    case wifiPowerOffCameraJNI:
                        int time = bundle.getInt("para1");
                        retVal = wifiPowerOffCameraJNI(time);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1023, retVal, null);
                        }
                        break;
                    case getAppProtocolVersionJNI:
                        // The result is ignored, so there is no failure response for this command.
                        getAppProtocolVersionJNI();
                        break;
                    case getNfcAARJNI:
                        retVal = getNfcAARJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1024, retVal, null);
                        }
                        break;
                    case setNfcAARJNI:
                        String nfcAAR = bundle.getString("para1");
                        retVal = setNfcAARJNI(nfcAAR);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1025, retVal, null);
                        }
                        break;
                    case setGpsInfoJNI:
                        double latitude = bundle.getDouble("para1");
                        double longitude = bundle.getDouble("para2");
                        double altitude = bundle.getDouble("para3");
                        // setGpsInfoJNI and appNotifyJNI both report failure as 1017.
                        retVal = setGpsInfoJNI(latitude, longitude, altitude);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1017, retVal, null);
                        }
                        break;
                    case appNotifyJNI:
                        long appnotify = bundle.getLong("para1");
                        retVal = appNotifyJNI(appnotify);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1017, retVal, null);
                        }
                        break;
                    case getUpdateFWInfoJNI:
                        retVal = getUpdateFWInfoJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1029, retVal, null);
                        }
                        break;
                    case startUpdateFWJNI:
                        String apkpath = bundle.getString("para1");
                        // The para1 path is passed unchanged to the native routine; failure is
                        // reported as 1028, while getUpdateFWInfoJNI uses 1029.
                        retVal = startUpdateFWJNI(apkpath);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1028, retVal, null);
                        }
                        break;
                    case setDateTimePrintJNI:
                        int dataTimePrint = bundle.getInt("para1");
                        retVal = setDateTimePrintJNI(dataTimePrint);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setVolumeJNI:
                        int mVolume = bundle.getInt("para1");
                        retVal = setVolumeJNI(mVolume);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setGSensorNotificationJNI:
                        int sensitivity = bundle.getInt("para1");
                        retVal = setGSensorNotificationJNI(sensitivity);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setLensJNI:
                        int lensType = bundle.getInt("para1");
                        retVal = setLensJNI(lensType);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1015, retVal, null);
                        }
                        break;
                    case setLensModeJNI:
                        int lensMode = bundle.getInt("para1");
                        retVal = setLensModeJNI(lensMode);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setWindCutJNI:
                        int windCutMode = bundle.getInt("para1");
                        retVal = setWindCutJNI(windCutMode);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setMotionDetectJNI:
                        int motionDetect = bundle.getInt("para1");
                        retVal = setMotionDetectJNI(motionDetect);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case setUnfoldModeJNI:
                        int unfoldMode = bundle.getInt("para1");
                        retVal = setUnfoldModeJNI(unfoldMode);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1005, retVal, null);
                        }
                        break;
                    case requestCloseWifi:// request the device to close its Wifi
                        retVal = closeDeviceWifiJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(1030, retVal, null);
                        }
                        break;

                    case sendMobileDeviceNameJNI:
                        // 2001 is one of the codes RJNIOnResponseFromCamera handles without a
                        // payload and without logging an error.
                        retVal = sendMobileDeviceNameJNI();
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(2001, retVal, null);
                        }
                        break;

                    case fileUploadInitJNI:
                        String targetPath = bundle.getString("para1");
                        long fileSize = bundle.getLong("para2");
                        // First of the upload steps, reporting failure as 4001; the send step is
                        // posted separately with its own path and ID.
                        retVal = fileUploadInitJNI(targetPath, fileSize);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(4001, retVal, null);
                        }
                        break;
                    case fileUploadSendJNI:
                        String localFilePath = bundle.getString("para1");
                        long upID = bundle.getLong("para2");
                        // Send and finish run back to back in this one case. A -1 from the send
                        // reports 4002 and skips finish; otherwise the send result is passed to
                        // fileUploadFinishJNI together with upID.
                        retVal = fileUploadSendJNI(localFilePath, upID);
                        if (retVal == -1) {
                            RJNIOnResponseFromCamera(4002, retVal, null);
                        } else {
                            // Finish receives only the file name: splitting "dir/sub/fw.bin" on
                            // '/' leaves "fw.bin" as the last element, and a path with no '/' is
                            // used whole.
                            String str[] = localFilePath.split("/");
                            localFilePath = str[str.length - 1];
                            retVal = fileUploadFinishJNI(localFilePath, upID, retVal);
                            if (retVal == -1) {
                                RJNIOnResponseFromCamera(4003, retVal, null);
                            }
                        }
                        break;
                    // Posting this command does nothing, because finish already ran inside the
                    // send case.
                    case fileUploadFinishJNI:
                        // uploadFinish is integrated with uploadSend
                        break;
                    default:
                        // Enum values with no case here are only logged, and no callback is made
                        // for them.
                        Log.w(TAG, "Unimplement jni function");
                        break;
                }
            }
        });

        // A true result only means the command was queued.
        return true;
    }

    /**
     * Adds the first len bytes as signed Java bytes, so the values 0x80 to 0xFF contribute
     * negatively: {0x01, 0xFF} sums to 1 + (-1) = 0. A len larger than packet.length makes the
     * loop throw ArrayIndexOutOfBoundsException.
     */
    long calcuChecksum(byte[] packet, int len) {
        long checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum + packet[i];
        }
        return checksum;
    }


    /**
     * Downloads the whole file at url and inspects only its final eight bytes. When the last four
     * read as "mov" or "mp4" after trimming, the four bytes before them are taken as a
     * little-endian integer and published in mCamResponse.mMovieInfo as "value:-1:-1". Any other
     * ending, an exception or a timeout leaves "0:-1:-1".
     */
    protected void toGetMovInfo(String url) {
        HttpURLConnection c = null;
        InputStream is = null;

        // The default is set before any I/O, so every failure path leaves a defined value.
        mCamResponse.mMovieInfo = String.format("%d:%d:%d", 0, -1, -1);

        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);//get direct access to url
            // Asks the server to close the connection after this response instead of keeping it
            // alive.
            c.setRequestProperty("Connection", "close");
            c.setDoInput(true);
            // A read that stalls for more than 5 seconds throws SocketTimeoutException, which is
            // caught below and leaves the default result.
            c.setReadTimeout(5 * 1000);
            c.connect();
            is = c.getInputStream();
            // After the loop, the first lastRead bytes of buf are the last bytes of the stream,
            // up to 8, which form the tail examined below.
            byte[] buf = new byte[4096];
            byte[] tail = new byte[8];
            int nRead = 0;
            int lastRead = 0;

            // keep the last bytes of the stream, which hold the trailer, across reads
            while ((nRead = is.read(buf)) > -1) {
                // Keeps a sliding window of up to 8 bytes: n new bytes come from the end of this
                // read, and keep older bytes are shifted to the front of tail to make room. After
                // a 4096-byte read, tail holds that read's last 8 bytes; a following 3-byte read
                // gives n 3 and keep 5, so tail[3..7] move to tail[0..4] and the new bytes fill
                // tail[5..7].
                int n = Math.min(nRead, 8);
                int keep = Math.min(lastRead, 8 - n);
                System.arraycopy(tail, lastRead - keep, tail, 0, keep);
                System.arraycopy(buf, nRead - n, tail, keep, n);
                lastRead = keep + n;
            }
            // The tail is copied back to the start of buf, so from here buf[0..lastRead) holds the
            // stream's final bytes in order.
            System.arraycopy(tail, 0, buf, 0, lastRead);

            byte[] lbx = new byte[4];
            byte[] lbxSz = new byte[4];
            // With fewer than four bytes in total, lastRead - 4 is negative and arraycopy throws;
            // the catch absorbs it and the default stays.
            System.arraycopy(buf, lastRead - 4, lbx, 0, 4);
            String ls = new String(lbx, "UTF-8");
            ls = ls.trim();

            // trim() strips padding bytes up to and including a space, such as NUL, so "mp4"
            // followed by one padding byte still matches.
            if (ls.equals("mov") || ls.equals("mp4")) {
                System.arraycopy(buf, lastRead - 4 - 4, lbxSz, 0, 4);
                int i0, i1, i2, i3;
                i0 = lbxSz[0] & 0xFF;
                i1 = lbxSz[1] & 0xFF;
                i2 = lbxSz[2] & 0xFF;
                i3 = lbxSz[3] & 0xFF;
                // Each byte is masked to 0..255 before shifting, and the four are assembled least
                // significant first. Bytes 10 27 00 00 give 0x2710 = 10000, published as
                // "10000:-1:-1", while a top byte of 0x80 or more gives a negative int.
                int iRet = i0 | (i1 << 8) | (i2 << 16) | (i3 << 24);
                mCamResponse.mMovieInfo = String.format("%d:%d:%d", iRet, -1, -1);
            }
        } catch (Exception e) {
            Dbug.e(TAG,"error:"+e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (c != null) {
                c.disconnect();
            }
        }
    }

    /**
     * Fetches an XML description of a movie with the User-Agent "AOF LiveView".
     * AoVDXMLParser.parseVDXML extracts a size, which is published in mMovieInfo as "size:-1:-1",
     * and any exception leaves "0:-1:-1". getInputStream() opens the connection implicitly, so no
     * connect() call is needed.
     */
    protected void toGetMovInfoXML(String url) {
        HttpURLConnection c = null;
        InputStream is = null;

        mCamResponse.mMovieInfo = String.format("%d:%d:%d", 0, -1, -1);

        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);

            c.setRequestProperty("User-Agent", "AOF LiveView");

            is = c.getInputStream();
            int fileSize = AoVDXMLParser.parseVDXML(is);
            mCamResponse.mMovieInfo = String.format("%d:%d:%d", fileSize, -1, -1);
        } catch (Exception e) {
            Dbug.e(TAG,"error:"+e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the directory part of fpath including its final separator, so "dir/sub/a.xml" gives
     * "dir/sub/". '/' is searched first and '\\' only when there is no '/'; a bare name with
     * neither gives "//", and null gives null.
     */
    private String GetDir_inFullPath(String fpath) {
        if (fpath == null)
            return null;

        String ret_Dir;
        int idx = fpath.lastIndexOf("/");
        if (idx < 0) {
            idx = fpath.lastIndexOf("\\");
            if (idx < 0) {
                ret_Dir = "//";
            } else {
                ret_Dir = fpath.substring(0, idx + 1);
            }
        } else {
            ret_Dir = fpath.substring(0, idx + 1);
        }
        return ret_Dir;
    }

    /**
     * Fetches the XML file list at url, parses it with AoSAXXMLFileListParser and sorts it by time
     * interval, earliest first. When filepath is non-empty, the same URL is fetched a second time
     * so the raw XML can be saved there, because the parser consumed the first stream. On any
     * exception the error is logged and fileList is returned as it stands: null if parsing never
     * finished, or unsorted if the refetch failed.
     */
    private ArrayList<AoDeviceDscFile> ParseFileList(String url, String filepath) {
        HttpURLConnection c = null;
        InputStream is = null;
        ArrayList<AoDeviceDscFile> fileList = null;

        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
            c.setRequestProperty("Connection", "close");
            c.setDoInput(true);
            c.connect();
            Log.i(TAG, "0 ParseFileList() Status Line Code: " + c.getResponseCode()
                    + " filepath:" + filepath);
            Log.i(TAG, "0 ParseFileList() Status Line Message: " + c.getResponseMessage());

            is = c.getInputStream();
            fileList = AoSAXXMLFileListParser.parse(is);

            if (!filepath.isEmpty()) {
                c.disconnect();
                is.close();

                u = new URL(url);
                c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
                c.setRequestProperty("Connection", "close");
                c.setDoInput(true);
                c.connect();
                is = c.getInputStream();

                // SaveXML closes this stream itself; the finally below closes it again and ignores
                // any IOException.
                SaveXML(is, filepath);
            }

            // Sort files by time interval
            Collections.sort(fileList, new Comparator<AoDeviceDscFile>() {
                @Override
                public int compare(AoDeviceDscFile file1, AoDeviceDscFile file2) {
                    // Returns only the sign of file1's interval minus file2's, so 5 against 9
                    // gives -1 and earlier intervals sort first. Equal intervals keep their parsed
                    // order because Collections.sort is stable.
                    return file1.getTimeInterval() - file2.getTimeInterval() > 0 ? 1 : file1.getTimeInterval() - file2.getTimeInterval() < 0 ? -1 : 0;
                }
            });

        } catch (Exception e) {
            Log.i(TAG, "error:" + e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (c != null) {
                c.disconnect();
            }
        }
        Log.i(TAG, "end of ParseFileList()");
        return fileList;
    }

    /**
     * Takes effect for all instances, because the field is static.
     */
    public void RegisterCmdCallback(CommandCallback cb) {
        mCmdCb = cb;
    }

    public void RegisterNotifyCallback(NotifyCallback cb) {
        mNotifyCb = cb;
    }

    /**
     * Thread body. It prepares a Looper, creates mCmdTask bound to it, waits 133 ms and opens the
     * TCP session to the device's server IP. It then passes Build.MODEL to setDeviceNameJNI,
     * reports the outcome through ServerConnection, and blocks in Looper.loop() serving posted
     * commands until WifiCommStop quits the looper.
     */
    @Override
    public void run() {
        int valid_socket = 0;

        // Initialize Looper for WifiComm handler
        Looper.prepare();

        // set up the looper and handler for the async thread
        this.mylooper = Looper.myLooper();

        // The handler is created before the connection attempt, so commands posted while
        // connecting are queued and run once Looper.loop() starts.
        mCmdTask = new Handler(mylooper);

        try {
            // An interrupt during the pause is only logged, and the connection attempt goes ahead
            // anyway.
            sleep(133);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Blocks this thread until the native connect returns; 0 is treated as success and any
        // other value as failure.
        valid_socket = establishTCPConnectionJNI(targetDevice.mDeviceModelInfo.getServerIPAddr());
        setDeviceNameJNI(Build.MODEL);

        // ServerConnection receives 0x4000 on success and 0x4001 on failure. Either way the looper
        // still runs, so commands posted after a failed connect are still executed.
        if (valid_socket == 0) {
            ServerConnection(0x4000);
            wifiTCP_connected = true;
        } else {
            ServerConnection(0x4001);
            wifiTCP_connected = false;
        }
        // Returns only after mylooper.quit() in WifiCommStop. run() then ends, and a Thread cannot
        // be started again, so reconnecting needs a new instance.
        Looper.loop();
    }

    /**
     * Copies the stream to filePath in 4 KB chunks after creating the parent directories, and
     * returns true only when more than 0x41 (65) bytes were written. A shorter file is logged as a
     * failure but left on disk. Both the output and the given input stream are closed before
     * returning.
     */
    private boolean SaveXML(InputStream is, String filePath) {
        OutputStream output = null;
        boolean ret = false;

        CreateDirIfNotExists(GetDir_inFullPath(filePath));
        Log.i(TAG, "to save file:" + filePath);

        try {
            int bytesRead = 0;
            long total = 0;
            byte[] buffer = new byte[4096];
            output = new FileOutputStream(filePath);

            while ((bytesRead = is.read(buffer)) != -1) {
                total += bytesRead;
                output.write(buffer, 0, bytesRead);
            }
            if (total > 0x41) {
                Log.i(TAG, "Save File OK, File Total Size:" + total);
                ret = true;
            } else {
                Log.i(TAG, "Save File NG, File Total Size:" + total);
            }
        } catch (Exception e) {
            Log.i(TAG, "error:" + e);
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        Log.i(TAG, "end of SaveXML()");
        return ret;
    }

    /**
     * Applies the same copy and the same 65-byte success rule as SaveXML, but opens its own direct
     * HTTP connection to url and disconnects it afterwards.
     */
    private boolean SaveXMLFileList(String url, String path) {
        OutputStream output = null;
        InputStream is = null;
        boolean ret = false;
        HttpURLConnection c = null;

        //create path
        CreateDirIfNotExists(GetDir_inFullPath(path));

        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
            c.setRequestProperty("Connection", "close");
            c.setDoInput(true);
            c.connect();

            Log.i(TAG, "SaveXMLFileList() Status Line Code: " + c.getResponseCode());
            Log.i(TAG, "SaveXMLFileList() Status Line Message: " + c.getResponseMessage());

            is = c.getInputStream();

            int bytesRead = 0;
            long total = 0;
            byte[] buffer = new byte[4096];
            output = new FileOutputStream(path);

            while ((bytesRead = is.read(buffer)) != -1) {
                total += bytesRead;
                output.write(buffer, 0, bytesRead);
            }
            if (total > 0x41) {
                Log.i(TAG, "Save File OK, File Total Size:" + total);
                ret = true;
            } else {
                Log.i(TAG, "Save File NG, File Total Size:" + total);
            }
        } catch (Exception e) {
            Log.i(TAG, "error:" + e);
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            if (c != null) {
                c.disconnect();
            }
        }
        Log.i(TAG, "end of SaveXMLFileList()");
        return ret;
    }


    /**
     * mNotifyCb is called unguarded, so this throws NullPointerException when no NotifyCallback
     * was registered.
     */
    public void ServerConnection(int ServerConnStatus) {
        mNotifyCb.onServerConnection(ServerConnStatus);
    }

    /**
     * Forwards both values to onSysNotification with no payload, through the same unguarded call
     * as ServerConnection.
     */
    public void StatusNotify(int push_status, int modeStatus) {
        mNotifyCb.onSysNotification(push_status, modeStatus, null);
    }

    /**
     * Tears down in order: it drops queued commands so they never run after the session ends, ends
     * the native session only when one was opened, then quits the looper so run() returns. A
     * command already executing on the thread is not interrupted and can still finish after
     * stopSessionJNI.
     */
    public void WifiCommStop() {
        if (mCmdTask != null) {
            // drop pending commands
            mCmdTask.removeCallbacksAndMessages(null);
        }
        if (wifiTCP_connected) {
            // End the command session
            stopSessionJNI();
            wifiTCP_connected = false;
        }

        // quit() discards any messages still queued and ends Looper.loop() in run(). Clearing the
        // field makes a second WifiCommStop skip this step.
        if (mylooper != null) {
            mylooper.quit();
            mylooper = null;
        }
        WifiReset();
    }

    /**
     * Resets only the two status fields; the native session and the looper are left untouched.
     */
    public void WifiReset() {
        wifi_status = wifi_status_idle;
        wifiTCP_connected = false;
    }

    /******************************************************
     *native call back function Implement functions
     ******************************************************/
    // Implement RJNIOnCameraDiscovered if needed
    protected void RJNIOnCameraDiscovered(final String info) {
    }

    /**
     * A null info is ignored. Otherwise it is stored in the shared response and listeners are
     * notified with id 3001 and the parameter id; the data itself goes only into mCamResponse, not
     * into the notification.
     */
    protected void RJNIOnCameraParamChange(final AoWiFiInfo info, int id) {
        Log.i(TAG, "RJNIOnCameraParamChange id:" + id);
        if (info != null) {
            mCamResponse.setAoWiFiInfo(info);
            if (mNotifyCb != null) {
                mNotifyCb.onSysNotification(3001, id, null);
            }
        }
    }

    /**
     * Same pattern as the parameter handler: a null sData is ignored, the status goes into the
     * shared response, and the notification uses id 3002 with statusId.
     */
    protected void RJNIOnCameraStatusChange(final AoDeviceStatus sData, int statusId) {

        Log.i(TAG, "RJNIOnCameraStatusChange statusId:" + statusId);
        if (sData != null) {
            mCamResponse.setAoDeviceStatus(sData);
            if (mNotifyCb != null) {
                mNotifyCb.onSysNotification(3002, statusId, null);
            }
        }
    }

    /**
     * Builds mCamResponse.mFWVersion from raw bytes, with the decoding chosen by the protocol
     * version stored through RJNIOnCameraDscProtocolVersion. A null array leaves the version
     * empty.
     */
    protected void RJNIGetUpdateFWInfo(byte[] fwver, int fwVerLen) {

        mCamResponse.mFWVersion = "";

        if (fwver != null) {
            // Above protocol 38, every byte from 0x20 to 0x7F across the whole array is appended
            // and all other bytes are skipped, so {'V','1',0,'2'} gives "V12". If the first byte
            // is 0, the loop stops at once and the version stays empty.
            if (mDeviceProtocolVersion > 38) {
                for (int i = 0; i < fwver.length; i++) {
                    if (fwver[0] == 0) {
                        break;
                    }

                    if (fwver[i] >= 0x20 && fwver[i] <= 0x7f) {
                        mCamResponse.mFWVersion += (char) fwver[i];
                    }
                }
            } else {
                // Older protocols, including the default 0 before any version arrives, take
                // exactly the first four bytes as characters without filtering. An array shorter
                // than four makes this throw ArrayIndexOutOfBoundsException.
                for (int j = 0; j < 4; j++) {
                    mCamResponse.mFWVersion += (char) fwver[j];
                }
            }
        }
    }

    /**
     * Unlike the parameter and status handlers, this notifies without any stored data: id 3003 and
     * the message ID.
     */
    protected void RJNIOnCameraSystemMessage(int msgID) {
        Log.i(TAG, "RJNIOnCameraSystemMessage msg:" + msgID);
        if (mNotifyCb != null) {

            mNotifyCb.onSysNotification(3003, msgID, null);
        }

    }

    /**
     * Common response path for native callbacks and for ExecuteCmd's failure cases. It records the
     * command code and status in the shared response, stores the payload into the field matching
     * the code, and calls onCmdResponse with a null second argument. Nothing happens when no
     * command callback is registered.
     */
    protected void RJNIOnResponseFromCamera(int cddcmd, int ret, Object res) {
        if (mCmdCb != null) {
            mCamResponse.mAppCmd = cddcmd;
            mCamResponse.mStatus = ret;
            // res is cast to the type expected for its code, so a payload of another type throws
            // ClassCastException, while a null res passes the cast and is stored as null.
            switch (cddcmd) {
                case 1004:
                    mCamResponse.setAoWiFiInfo((AoWiFiInfo) res);
                    break;
                case 1001:
                case 1003:
                    // do nothing
                    break;
                case 1002:
                    mCamResponse.setAoDeviceStatus((AoDeviceStatus) res);
                    break;

                case 1013:
                case 1029:
                case 2001:
                    //do nothing
                    break;
                case 1020:
                    mCamResponse.mKey = (String) res;
                    break;
                case 1022:
                    mCamResponse.setAoPrivateProfile((AoPrivateProfile) res);
                    break;
                // Codes without a case, such as 1005, are logged as errors but still delivered,
                // with only mAppCmd and mStatus updated.
                default:
                    Log.e(TAG, "get command : "+cddcmd);
                    break;
            }
            mCmdCb.onCmdResponse(mCamResponse, null);
        }
    }

    /**
     * Static, so the version from the last connected device applies to every instance;
     * RJNIGetUpdateFWInfo chooses its decoding by it.
     */
    protected void RJNIOnCameraDscProtocolVersion(int ver) {
        mDeviceProtocolVersion = ver;
    }

    /**
     * Stores the password in the shared response without notifying any listener.
     */
    protected void RJNIOnCameraGetFtpPwd(String password) {
        mCamResponse.mFtpPwd = password;
    }


    /**
     * holds the state of the WiFi connection, whether TCP or UDP.
     */
    public static final int wifi_status_idle = 0;
    /**
     * Possible values of wifi_status, with idle at 0.
     */
    public static final int wifi_status_UDP_connected = 1;
    public static final int wifi_status_TCP_connected = 2;
    public static final int wifi_status_DSC_connected = 3;


    /**
     * tcp_idle and tcp_disconnected are both 0, so the two states cannot be told apart by value.
     */
    public static final int tcp_idle = 0;
    public static final int tcp_connected = 1;
    public static final int tcp_disconnected = 0;

    /*
     *
     * Interface and callback for WifiComm's Registrant to register
     */
    public interface CommandCallback {
        /**
         * Always receives the shared mCamResponse. The second argument is the file list for code
         * 9999 and null for every other response made here.
         */
        void onCmdResponse(CameraResponse response, Object object);
    }

    public interface NotifyCallback {
        /**
         * Receives 0x4000 after a successful connect in run() and 0x4001 after a failed one.
         */
        void onServerConnection(int ConnStatus);

        /**
         * Events 3001, 3002 and 3003 come from the parameter, status and system-message handlers,
         * each with a null object; StatusNotify passes any id through unchanged.
         */
        void onSysNotification(int id, int status, Object object);
    }

    /*
    * JNI native method
    */
    private native int discoverCameraJNI(String serverip,
                                                     String macid, int devNum);

    /**
     * run() treats a return of 0 as an open session and any other value as failure.
     */
    private native int establishTCPConnectionJNI(String serverip);

    /**
     * Called by WifiCommStop only while wifiTCP_connected is true.
     */
    private native int stopSessionJNI();

    private native int stopDiscoveryJNI();

    /**
     * Invoked once in run() with Build.MODEL, after the connect attempt and whether or not it
     * succeeded.
     */
    private native int setDeviceNameJNI(String devname);

    private native int sendMobileDeviceNameJNI();

    private native void deInitializeJNI();

    private native int getDSCStatusJNI();

    private native int sendAppStatusJNI(double RecordingTime,
                                                    double org_width, double org_height);

    private native int captureImageJNI();

    private native int stopCaptureImageJNI();

    private native int setCaptureModeJNI();

    private native int startRecordingJNI(int recID);

    private native int stopRecordingJNI(int s_recID);

    private native int setRecordModeJNI();

    private native int setLiveStreamJNI(int wifiapp_cmd, long videoStreamType, int have_vocie);

    private native int setDSCPlaybackModeJNI();

    private native int setTouchFocusJNI(long x, long y);

    private native int getDSCParamJNI(int type);

    private native int LoopRecordCameraJNI(long rec_time);

    private native int setDateTimeJNI();

    private native int powerOffCameraJNI(int time_delay);

    private native int wifiPowerOffCameraJNI(int time_delay);

    private native int setMobilePlaybackModeJNI();

    private native int setDSCPasswordJNI(String pwd, String confirm_pwd);

    private native int deleteFileJNI(int[] spe_id_array, int count);

    private native int getDSCKeyJNI();

    private native int resetCameraJNI();

    private native int formatSDCardJNI();

    private native int regenThumbnailJNI(int[] s_rec_statusID_array, int id_count,
                                                     int thumb_type);

    private native int getDSCPrivateProfileJNI();

    private native int setDSCPlaybackModeMovieJNI();

    private native int setDSCPlaybackModeStillJNI();

    private native int setRecordLoopModeJNI();

    private native int getAppProtocolVersionJNI();

    private native int getNfcAARJNI();

    private native int setNfcAARJNI(String nfcAAR);

    private native int setGpsInfoJNI(double latitude, double longitude,
                                                 double altitude);
    private native int appNotifyJNI(long app_status);

    private native int getUpdateFWInfoJNI();

    private native int startUpdateFWJNI(String path);

    private native int setCapModeJNI(int modeID);

    private native int setAscnJNI(int Ascn_param);

    private native int setColorFilterJNI(long colorFilter);

    private native int setTimeLapseRecJNI(int time);

    private native int setEISJNI(long EIS_param);

    private native int setAinmalCapJNI(int AinmalCap_param);

    private native int getVideoEncAttrJNI();

    private native int setVideoEncAttrJNI(int setVideoEncAttr_param);

    private native int setEVJNI(int EV_param);

    private native int setFaceDetectJNI(int Face_param);

    private native int setFlashJNI(int Flash_param);

    private native int setFovJNI(int Fov_param);

    private native int setBlinkJNI(int Blink_param);

    private native int setBurstCaptureJNI(int BurstCapture_param);

    private native int setCapOpModeJNI(int CapOpMode_param);

    private native int setAspectRatioJNI(int AspectRatio_param);

    private native int setApertureJNI(int Aperture_param);

    private native int setImageSizeJNI(long ImageSize_param);

    private native int setImgQualityJNI(int ImgQuality_param);

    private native int setISOJNI(int ISO_param);

    private native int setNightViewJNI(int NightView_param);

    private native int setOISJNI(int OIS_param);

    private native int setPeriodCapJNI(int PeriodCap_param);

    private native int setSaveRawJNI(int SaveRaw_param);

    private native int setSceneJNI(long Scene_param);

    private native int setSelfCapModeJNI(int SelfCapMode_param);

    private native int setShutterJNI(int Shutter_param);

    private native int setUnfoldModeJNI(int UnfoldMode_param);

    private native int setVideoSizeJNI(long VideoSize_param);

    private native int setWhiteBalanceModeJNI(long colorFilter);

    private native int setDateTimePrintJNI(int param);

    private native int setVolumeJNI(int param);

    private native int setGSensorNotificationJNI(int param);

    private native int setLensJNI(int param);

    private native int setWindCutJNI(int param);

    private native int setMotionDetectJNI(int param);

    // request the device to close its wifi
    private native int closeDeviceWifiJNI();

    private native int setLensModeJNI(int param);

    private native int fileUploadInitJNI(String fileName, long fileSize);

    private native int fileUploadSendJNI(String localFilePath, long startPos);

    private native int fileUploadFinishJNI(String fileName, long fileSize, long upID);


}
