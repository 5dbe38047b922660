/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). aof's com.fenveno.SDK.aofcameralib.WifiComm (the common protocol) declares the
 * library's ...JNI natives as ao's WifiComm does; this shadow implements the ones it calls. Each
 * carries its command to the stand-in camera (run as aof's common camera) over a CameraLink and
 * answers from the link's thread through WifiComm's own callbacks: RJNIOnResponseFromCamera with
 * the command's code and a payload built from the camera's state (AofPayloads),
 * RJNIOnCameraDscProtocolVersion, RJNIGetUpdateFWInfo and RJNIOnCameraGetFtpPwd. What the camera
 * refuses comes back with its non-zero result. What the camera tells on its own goes on as its
 * message (RJNIOnCameraSystemMessage, aof's number) and the status it then reports
 * (RJNIOnCameraStatusChange); a recording it has ended, a focus it has done and its going are told
 * as below.
 */
package stubs.aocontroller;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(className = "com.fenveno.SDK.aofcameralib.WifiComm", isInAndroidSdk = false)
public class ShadowAofWifiComm {

    @RealObject
    private Object real;
    private CameraLink link;
    /** A recording this link started, until the camera ends it. */
    private boolean recording;

    /** The library is loaded: there is nothing to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private void send(String command, CameraLink.Reply reply) {
        if (link == null) {
            CameraLink.fail(reply);
        } else {
            link.send(command, reply);
        }
    }

    /** A command whose answer is just its result, under the given response code. */
    private int command(String command, int code) {
        send(command, (rslt, data) -> Jni.respond(real, code, rslt, null));
        return 0;
    }

    /** A setting of the capture or the movie mode, whichever the camera is in. */
    private int modeSetting(String capture, String movie, long[] bits, long bit) {
        int i = 0;
        while (i < bits.length && bits[i] != bit) i++;
        if (i == bits.length) return -1;
        int index = i;
        send("query", (rslt, q) -> {
            String key = Jni.num(CameraLink.pairs(q), "mode") == 1 ? movie : capture;
            if (rslt != 0 || key == null) {
                Jni.respond(real, 1005, rslt != 0 ? rslt : 1, null);
            } else {
                command(key + " " + index, 1005);
            }
        });
        return 0;
    }

    @Implementation
    protected int establishTCPConnectionJNI(String serverip) {
        int port = Integer.parseInt((String) Jni.get(real, "targetDevice.mCommandPort"));
        link = CameraLink.open(serverip, port, new CameraLink.Notice() {
            /** "dv sysMessage=N", "dv battery=N", "dv card=N": the camera's message, then its status. */
            @Override
            public void notice(String line) {
                if (line.startsWith("dv sysMessage=")) {
                    message(AofPayloads.message(Jni.num(CameraLink.pairs(List.of(line.substring(3))), "sysMessage")));
                }
                statusChanged();
            }

            /** The session is lost: WifiComm tells its parent the connection closed (8193), as WifiComm122 does. */
            @Override
            public void gone() {
                Jni.call(real, "SendMessageToParent", from(int.class, 8193));
            }
        });
        if (link == null) {
            return -1;
        }
        send("version", (rslt, data) -> Jni.call(real, "RJNIOnCameraDscProtocolVersion",
                from(int.class, Jni.num(CameraLink.pairs(data), "cdd"))));
        return 0;
    }

    @Implementation
    protected int setDeviceNameJNI(String devname) {
        send("deviceName " + devname, (rslt, data) -> { });
        return 0;
    }

    @Implementation
    protected int stopSessionJNI() {
        if (link != null) {
            link.close();
            link = null;
        }
        return 0;
    }

    @Implementation
    protected int getDSCStatusJNI() {
        send("query", (rslt, q) -> Jni.respond(real, 1002, rslt, rslt == 0 ? AofPayloads.status(real, CameraLink.pairs(q)) : null));
        return 0;
    }

    private interface Params {
        void got(int rslt, Object info);
    }

    /** The camera's settings and choices: its query pairs, the choices it offers and its other settings. */
    private void getParams(Params done) {
        send("query", (r1, q) -> send("options", (r2, o) -> send("params", (r3, p) -> {
            int rslt = r1 != 0 ? r1 : r2 != 0 ? r2 : r3;
            done.got(rslt, rslt == 0 ? AofPayloads.wifiInfo(real, CameraLink.pairs(q), CameraLink.pairs(o), CameraLink.pairs(p)) : null);
        })));
    }

    @Implementation
    protected int getDSCParamJNI(int type) {
        getParams((rslt, info) -> Jni.respond(real, 1004, rslt, info));
        return 0;
    }

    /** The key of the camera's URLs; the FTP password comes with it. */
    @Implementation
    protected int getDSCKeyJNI() {
        send("key", (rslt, k) -> {
            String key = rslt == 0 ? CameraLink.pairs(k).get("key") : "";
            Jni.call(real, "RJNIOnCameraGetFtpPwd", from(String.class, key));
            Jni.respond(real, 1020, rslt, key);
        });
        return 0;
    }

    @Implementation
    protected int getUpdateFWInfoJNI() {
        send("version", (rslt, data) -> {
            byte[] fw = CameraLink.pairs(data).getOrDefault("firmware", "").getBytes(StandardCharsets.US_ASCII);
            Jni.call(real, "RJNIGetUpdateFWInfo", from(byte[].class, fw), from(int.class, fw.length));
            Jni.respond(real, 1029, rslt, null);
        });
        return 0;
    }

    @Implementation
    protected int getDSCPrivateProfileJNI() {
        send("privateProfile", (rslt, p) -> send("key", (r2, k) -> Jni.respond(real, 1022, rslt != 0 ? rslt : r2,
                rslt == 0 && r2 == 0 ? AofPayloads.privateProfile(real, CameraLink.pairs(p), CameraLink.pairs(k).get("key")) : null)));
        return 0;
    }

    @Implementation
    protected int setDateTimeJNI() {
        return command("date " + new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss", Locale.US).format(new Date()), 1003);
    }

    @Implementation
    protected int setGpsInfoJNI(double latitude, double longitude, double altitude) {
        return command(String.format(Locale.US, "GPS %f, %f", longitude, latitude), 1017);
    }

    @Implementation
    protected int appNotifyJNI(long app_status) {
        return command("appNotify " + app_status, 1017);
    }

    @Implementation
    protected int captureImageJNI() {
        return command("cap", 1007);
    }

    @Implementation
    protected int startRecordingJNI(int recID) {
        send("record 1", (rslt, data) -> {
            recording = rslt == 0;
            Jni.respond(real, 1008, rslt, null);
        });
        return 0;
    }

    @Implementation
    protected int stopRecordingJNI(int s_recID) {
        send("record 0", (rslt, data) -> {
            recording = false;
            Jni.respond(real, 1008, rslt, null);
        });
        return 0;
    }

    private void message(int msgId) {
        if (msgId != 0) {
            Jni.call(real, "RJNIOnCameraSystemMessage", from(int.class, msgId));
        }
    }

    /**
     * The status the camera now reports. A recording it has ended meanwhile ends on screen as the
     * 1.22 camera's does (WifiComm122): interrupted (0x9000001B), then done (0x90000018).
     */
    private void statusChanged() {
        send("query", (rslt, q) -> {
            if (rslt != 0) {
                return;
            }
            Map<String, String> s = CameraLink.pairs(q);
            Jni.call(real, "RJNIOnCameraStatusChange", from(Jni.sibling(real, "AofDSCStatus"), AofPayloads.status(real, s)),
                    from(int.class, 0));
            if (recording && Jni.num(s, "recStatus") == 0) {
                recording = false;
                message(0x9000001B);
                message(0x90000018);
            }
        });
    }

    @Implementation
    protected int setCaptureModeJNI() {
        return command("changeMode 0", 1001);
    }

    @Implementation
    protected int setRecordModeJNI() {
        return command("changeMode 1", 1001);
    }

    @Implementation
    protected int setDSCPlaybackModeJNI() {
        return command("changeMode 2", 1001);
    }

    /** Operating modes are the common bits: 1 still and 4096 burst (capture), 64 movie. */
    @Implementation
    protected int setCapOpModeJNI(int mode) {
        return mode == AoPayloads.OP_MODE[1] ? command("changeMode 1", 1005)
                : mode == AoPayloads.BURST ? command("capBurst 1", 1005)
                : mode == AoPayloads.OP_MODE[0] ? command("capBurst 0", 1005) : -1;
    }

    @Implementation
    protected int setWhiteBalanceModeJNI(long wb) {
        return modeSetting("capWB", "movieWB", AoPayloads.WB, wb);
    }

    @Implementation
    protected int setFovJNI(int fov) {
        return modeSetting("capFOV", "movieFOV", AoPayloads.FOV, fov);
    }

    @Implementation
    protected int setImageSizeJNI(long size) {
        return modeSetting("capSize", "capSize", AoPayloads.CAP_SIZE, size);
    }

    @Implementation
    protected int setVideoSizeJNI(long size) {
        return modeSetting("movieSize", "movieSize", AoPayloads.MOVIE_SIZE, size);
    }

    @Implementation
    protected int setEVJNI(int ev) {
        return command("ev " + ev, 1005);
    }

    @Implementation
    protected int setISOJNI(int iso) {
        return command("iso " + iso, 1005);
    }

    @Implementation
    protected int setShutterJNI(int shutter) {
        return command("shutter " + shutter, 1005);
    }

    @Implementation
    protected int setApertureJNI(int aperture) {
        return command("aperture " + aperture, 1005);
    }

    @Implementation
    protected int setFlashJNI(int flash) {
        return command("flash " + flash, 1005);
    }

    @Implementation
    protected int setSelfCapModeJNI(int selfTimer) {
        return command("selfTimer " + selfTimer, 1005);
    }

    /** The lens moves: the camera's new zoom goes out as a change of parameter 5, then the answer. */
    @Implementation
    protected int setLensJNI(int mode) {
        send("lens " + mode, (rslt, data) -> getParams((r, info) -> {
            if (info != null) {
                Jni.call(real, "RJNIOnCameraParamChange", from(Jni.sibling(real, "AofWiFiInfo"), info), from(int.class, 5));
            }
            Jni.respond(real, 1015, rslt, null);
        }));
        return 0;
    }

    /**
     * The camera's answer is its focus result (0 focused): it comes with the camera's parameters
     * and then message 0x9000001F, on which the live view draws its focus mark.
     */
    @Implementation
    protected int setTouchFocusJNI(long x, long y) {
        send("focus " + x + "|" + y, (rslt, data) -> {
            Jni.respond(real, 1014, rslt, null);
            getParams((r, info) -> {
                if (info != null) {
                    Jni.set(info, "setfocus.set_focus_result", rslt == 0 ? 1 : 0);
                    Jni.call(real, "RJNIOnCameraParamChange", from(Jni.sibling(real, "AofWiFiInfo"), info), from(int.class, 0));
                    message(0x9000001F);
                }
            });
        });
        return 0;
    }

    @Implementation
    protected int setDSCPasswordJNI(String pwd, String confirm_pwd) {
        return pwd.equals(confirm_pwd) ? command("password " + pwd, 1023) : -1;
    }

    @Implementation
    protected int powerOffCameraJNI(int time_delay) {
        return command("powerSave " + time_delay, 1023);
    }

    @Implementation
    protected int wifiPowerOffCameraJNI(int time_delay) {
        return command("wifiSave " + time_delay, 1023);
    }

    @Implementation
    protected int formatSDCardJNI() {
        return command("format", 1018);
    }

    @Implementation
    protected int resetCameraJNI() {
        return command("reset", 1019);
    }

    /** One command per file, answered once all are. */
    private int each(String command, int[] ids, int count, int code) {
        int[] left = {count};
        int[] worst = {0};
        for (int i = 0; i < count; i++) {
            send(command + " " + ids[i], (rslt, data) -> {
                synchronized (left) {
                    worst[0] = rslt != 0 ? rslt : worst[0];
                    if (--left[0] == 0) {
                        Jni.respond(real, code, worst[0], null);
                    }
                }
            });
        }
        return count > 0 ? 0 : -1;
    }

    @Implementation
    protected int deleteFileJNI(int[] ids, int count) {
        return each("delete", ids, count, 1013);
    }

    @Implementation
    protected int regenThumbnailJNI(int[] ids, int count, int type) {
        return each("regen", ids, count, 1021);
    }
}
