/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). ao's com.ao.sdk.AoCommon_device.WifiComm122 (device type 1, AoDevice_Dv122)
 * speaks most commands itself over SocketClientThread, and sends the rest through the library's
 * ...JNI natives; this shadow implements the ones the code calls. Each opens a CameraLink to the
 * camera's text channel, carries its command, and answers from the link's thread through
 * WifiComm122's own RJNIOnResponseFromCamera with the code and payload its callers expect.
 */
package stubs.aocontroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.ao.sdk.AoCommon_device.WifiComm122", isInAndroidSdk = false)
public class ShadowWifiComm122 {

    @RealObject
    private Object real;

    /** Auto power-off after so many minutes (0 never): the camera's power-save time. */
    @Implementation
    protected int powerOffCameraJNI(int time_delay) {
        send("powerSave " + time_delay, (rslt, data) -> Jni.respond(real, 1023, rslt, null));
        return 0;
    }

    /** Sends one command on a link of its own, closed once the camera has answered. */
    private void send(String command, CameraLink.Reply reply) {
        Object info = Jni.get(real, "targetDevice.mDeviceModelInfo");
        CameraLink.sendOnce(Jni.host((String) Jni.call(info, "getServerIPAddr")),
                (Integer) Jni.call(info, "getCmdPort"), command, reply);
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
}
