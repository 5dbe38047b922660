/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). ao's com.ao.sdk.AoCommon_device.WifiComm (device type 0, AoDevice_Common)
 * declares the library's ...JNI natives; this shadow implements the ones the code calls. Each
 * carries its command to the stand-in camera over a CameraLink and answers from the link's thread
 * through WifiComm's own callbacks (RJNIOnResponseFromCamera with the code its callers expect and
 * a payload built from the camera's state, RJNIOnCameraStatusChange, RJNIOnCameraParamChange,
 * and, once connected, RJNIOnCameraDscProtocolVersion and RJNIGetUpdateFWInfo; the camera's own
 * messages through RJNIOnCameraSystemMessage, then its status, a recording it ended itself with message
 * 25; its going through ServerConnection). What the camera refuses comes back with its non-zero result.
 */
package stubs.aocontroller;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(className = "com.ao.sdk.AoCommon_device.WifiComm", isInAndroidSdk = false)
public class ShadowWifiComm {

    @RealObject
    private Object real;
    private CameraLink link;
    private String protocol = "0";
    /** Whether the camera was recording when it last reported its status. */
    private boolean recording;

    /** Auto power-off after so many minutes (0 never): the camera's power-save time. */
    @Implementation
    protected int powerOffCameraJNI(int time_delay) {
        return command("powerSave " + time_delay, 1023);
    }

    /** Photo size: the common bit, sent as the camera's choice index. */
    @Implementation
    protected int setImageSizeJNI(long size) {
        return command("capSize " + AoPayloads.index(AoPayloads.CAP_SIZE, size), 1005);
    }

    @Implementation
    protected int setVideoSizeJNI(long size) {
        return command("movieSize " + AoPayloads.index(AoPayloads.MOVIE_SIZE, size), 1005);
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

    /** The camera's settings and choices: its query pairs, then the choices it offers. */
    private void params(CameraLink.Reply done, Object[] info) {
        send("query", (rslt, q) -> send("options", (r2, o) -> {
            info[0] = rslt == 0 && r2 == 0 ? AoPayloads.wifiInfo(real, CameraLink.pairs(q), CameraLink.pairs(o)) : null;
            exposure(done, info, rslt != 0 ? rslt : r2);
        }));
    }

    /**
     * After a change of mode or recording, or a notice: the status the camera now reports, then the
     * answer; a recording the camera has ended itself ends as a stop does, with message 25 (recording ended).
     */
    private void statusChanged(int code, int rslt) {
        send("query", (r, q) -> {
            boolean was = recording;
            if (r == 0) {
                Jni.call(real, "RJNIOnCameraStatusChange", from(sibling("AoDeviceStatus"), status(q)), from(int.class, 0));
            }
            if (code != 0) {
                Jni.respond(real, code, rslt, null);
            } else if (was && !recording) {
                Jni.call(real, "RJNIOnCameraSystemMessage", from(int.class, 25));
            }
        });
    }

    /** The camera's status (its query pairs); keeps whether it is recording. */
    private Object status(List<String> q) {
        Map<String, String> pairs = CameraLink.pairs(q);
        recording = Jni.num(pairs, "recStatus") != 0;
        return AoPayloads.status(real, pairs, protocol);
    }

    private Class<?> sibling(String name) {
        return Jni.sibling(real, name);
    }

    @Implementation
    protected int establishTCPConnectionJNI(String serverip) {
        int port = (Integer) Jni.call(Jni.get(real, "targetDevice.mDeviceModelInfo"), "getCmdPort");
        link = CameraLink.open(Jni.host(serverip), port, new CameraLink.Notice() {
            /** "dv sysMessage=N": the camera's system message N (1 card full, ...), then its status. */
            @Override
            public void notice(String line) {
                if (line.startsWith("dv battery=") || line.startsWith("dv card=")) {
                    statusChanged(0, 0);
                } else if (line.startsWith("dv sysMessage=")) {
                    Jni.call(real, "RJNIOnCameraSystemMessage", from(int.class,
                            Jni.num(CameraLink.pairs(List.of(line.substring(3))), "sysMessage")));
                    statusChanged(0, 0);
                }
            }

            /** The session is lost: reported as the failed connection (0x4001) WifiComm knows. */
            @Override
            public void gone() {
                Jni.call(real, "ServerConnection", from(int.class, 0x4001));
            }
        });
        if (link == null) {
            return -1;
        }
        send("version", (rslt, data) -> {
            Map<String, String> v = CameraLink.pairs(data);
            protocol = v.getOrDefault("protocol", "0");
            Jni.call(real, "RJNIOnCameraDscProtocolVersion", from(int.class, Jni.num(v, "cdd")));
            byte[] fw = v.getOrDefault("firmware", "").getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            Jni.call(real, "RJNIGetUpdateFWInfo", from(byte[].class, fw), from(int.class, fw.length));
        });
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
    protected int setDateTimeJNI() {
        return command("date " + new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss", Locale.US).format(new Date()), 1003);
    }

    @Implementation
    protected int getDSCStatusJNI() {
        send("query", (rslt, q) -> Jni.respond(real, 1002, rslt, rslt == 0 ? status(q) : null));
        return 0;
    }

    @Implementation
    protected int getDSCParamJNI(int type) {
        Object[] info = new Object[1];
        params((rslt, data) -> Jni.respond(real, 1004, rslt, info[0]), info);
        return 0;
    }

    @Implementation
    protected int getDSCPrivateProfileJNI() {
        send("privateProfile", (rslt, p) -> Jni.respond(real, 1022, rslt,
                rslt == 0 ? AoPayloads.privateProfile(real, CameraLink.pairs(p)) : null));
        return 0;
    }

    @Implementation
    protected int getDSCKeyJNI() {
        send("key", (rslt, k) -> Jni.respond(real, 1020, rslt, rslt == 0 ? CameraLink.pairs(k).get("key") : ""));
        return 0;
    }

    @Implementation
    protected int setLiveStreamJNI(int wifiapp_cmd, long videoStreamType, int have_vocie) {
        return command("liveStream " + wifiapp_cmd, 1009);
    }

    @Implementation
    protected int captureImageJNI() {
        send("cap", (rslt, data) -> statusChanged(1007, rslt));
        return 0;
    }

    @Implementation
    protected int startRecordingJNI(int recID) {
        send("record 1", (rslt, data) -> statusChanged(1008, rslt));
        return 0;
    }

    @Implementation
    protected int stopRecordingJNI(int s_recID) {
        send("record 0", (rslt, data) -> statusChanged(1008, rslt));
        return 0;
    }

    /**
     * Operating modes are the common bits: 1 still and 4096 burst capture (the camera's capBurst
     * 0 or 1), 64 movie (its video mode). The new settings are reported, then the answer.
     */
    @Implementation
    protected int setCapOpModeJNI(int capOpModeParam) {
        String command = capOpModeParam == AoPayloads.OP_MODE[1] ? "changeMode 1"
                : capOpModeParam == AoPayloads.OP_MODE[0] ? "capBurst 0" : capOpModeParam == AoPayloads.BURST ? "capBurst 1" : null;
        if (command == null) {
            return -1;
        }
        send(command, (rslt, data) -> {
            if (rslt != 0) {
                Jni.respond(real, 1005, rslt, null);
                return;
            }
            Object[] info = new Object[1];
            params((r, d) -> {
                if (info[0] != null) {
                    Jni.call(real, "RJNIOnCameraParamChange", from(sibling("AoWiFiInfo"), info[0]), from(int.class, 18));
                }
                statusChanged(1005, r);
            }, info);
        });
        return 0;
    }

    @Implementation
    protected int setCaptureModeJNI() {
        send("changeMode 0", (rslt, data) -> statusChanged(1001, rslt));
        return 0;
    }

    @Implementation
    protected int setRecordModeJNI() {
        send("changeMode 1", (rslt, data) -> statusChanged(1001, rslt));
        return 0;
    }

    @Implementation
    protected int setDSCPlaybackModeJNI() {
        send("changeMode 2", (rslt, data) -> statusChanged(1001, rslt));
        return 0;
    }

    /** Focus at the point tapped, 0 to 1,000,000 across and down the live view. */
    @Implementation
    protected int setTouchFocusJNI(long x, long y) {
        return command("focus " + x + "," + y, 1014);
    }

    /** The files by their numbers on the camera. */
    @Implementation
    protected int deleteFileJNI(int[] spe_id_array, int count) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ids.append(i == 0 ? "" : ",").append(spe_id_array[i]);
        }
        return command("delete " + ids, 1013);
    }

    @Implementation
    protected int setGpsInfoJNI(double latitude, double longitude, double altitude) {
        return command(String.format(Locale.US, "GPS %f, %f", longitude, latitude), 1017);
    }

    /** Then the exposure settings, flash and self-timer the camera reports, with their choices. */
    private void exposure(CameraLink.Reply done, Object[] info, int rslt) {
        send("params", (r, p) -> {
            if (info[0] != null && r == 0) {
                AoPayloads.exposure(info[0], CameraLink.pairs(p));
            }
            done.answer(rslt != 0 ? rslt : r, List.of());
        });
    }

    /** A setting the camera keeps under its name: "app <name> <value>", answered under 1005. */
    private int set(String name, long value) {
        return command(name + " " + value, 1005);
    }

    @Implementation
    protected int setEVJNI(int param) {
        return set("ev", param);
    }

    @Implementation
    protected int setISOJNI(int param) {
        return set("iso", param);
    }

    @Implementation
    protected int setShutterJNI(int param) {
        return set("shutter", param);
    }

    @Implementation
    protected int setApertureJNI(int param) {
        return set("aperture", param);
    }

    @Implementation
    protected int setFlashJNI(int param) {
        return set("flash", param);
    }

    @Implementation
    protected int setSelfCapModeJNI(int param) {
        return set("selfTimer", param);
    }

    /** The camera keeps white balance by the capture or movie mode it is in, as the choice's index. */
    @Implementation
    protected int setWhiteBalanceModeJNI(long param) {
        int index = AoPayloads.index(AoPayloads.WB, param);
        if (index < 0) {
            return -1;
        }
        send("query", (rslt, q) -> {
            if (rslt != 0) {
                Jni.respond(real, 1005, rslt, null);
            } else {
                command((Jni.num(CameraLink.pairs(q), "mode") == 1 ? "movieWB " : "capWB ") + index, 1005);
            }
        });
        return 0;
    }
}
