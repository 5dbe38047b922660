/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). aof's com.fenveno.SDK.aofcameralib.WifiComm122 speaks most commands itself
 * over SocketClientThread and sends the rest through the library's ...JNI natives, declared as
 * ao's WifiComm122 declares them; this shadow implements them. Each opens a CameraLink of its own
 * to the camera's text channel, carries its command, and answers from the link's thread through
 * WifiComm's RJNIOnResponseFromCamera with the code and payload its callers expect.
 */
package stubs.aocontroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.fenveno.SDK.aofcameralib.WifiComm122", isInAndroidSdk = false)
public class ShadowAofWifiComm122 {

    @RealObject
    private Object real;

    /** Sends one command on a link of its own, closed once the camera has answered. */
    private void send(String command, CameraLink.Reply reply) {
        CameraLink.sendOnce((String) Jni.get(real, "targetDevice.mServerAddr"),
                Integer.parseInt((String) Jni.get(real, "targetDevice.mCommandPort")), command, reply);
    }

    private int command(String command, int code) {
        send(command, (rslt, data) -> Jni.respond(real, code, rslt, null));
        return 0;
    }

    @Implementation
    protected int getDSCPrivateProfileJNI() {
        send("privateProfile", (rslt, p) -> send("key", (r2, k) -> Jni.respond(real, 1022, rslt != 0 ? rslt : r2,
                rslt == 0 && r2 == 0 ? AofPayloads.privateProfile(real, CameraLink.pairs(p), CameraLink.pairs(k).get("key")) : null)));
        return 0;
    }

    /** A 1.22 camera has no loop recording: the mode the camera does not know is refused. */
    @Implementation
    protected int setRecordLoopModeJNI() {
        return command("changeMode 3", 1001);
    }

    @Implementation
    protected int formatSDCardJNI() {
        return command("format", 1018);
    }

    @Implementation
    protected int resetCameraJNI() {
        return command("reset", 1019);
    }

    /** The camera takes the new password only with its old one. */
    @Implementation
    protected int setDSCPasswordJNI(String oldPassword, String newPassword) {
        return command("password " + oldPassword + " " + newPassword, 1023);
    }

    @Implementation
    protected int powerOffCameraJNI(int timeInterval) {
        return command("powerSave " + timeInterval, 1023);
    }

    @Implementation
    protected int wifiPowerOffCameraJNI(int time) {
        return command("wifiSave " + time, 1023);
    }

    @Implementation
    protected int appNotifyJNI(long timeInterval) {
        return command("appNotify " + timeInterval, 1017);
    }

    @Implementation
    protected int setLensJNI(int value) {
        return command("lens " + value, 1015);
    }

    @Implementation
    protected int setEVJNI(int value) {
        return command("ev " + value, 1005);
    }

    @Implementation
    protected int setISOJNI(int value) {
        return command("iso " + value, 1005);
    }

    @Implementation
    protected int setFlashJNI(int value) {
        return command("flash " + value, 1005);
    }

    @Implementation
    protected int setShutterJNI(int value) {
        return command("shutter " + value, 1005);
    }

    @Implementation
    protected int setApertureJNI(int value) {
        return command("aperture " + value, 1005);
    }

    @Implementation
    protected int setSelfCapModeJNI(int value) {
        return command("selfTimer " + value, 1005);
    }

    @Implementation
    protected int regenThumbnailJNI(int[] fileIDList, int fileCount, int isAll) {
        return command("regen " + fileIDList[0], 1021);
    }
}
