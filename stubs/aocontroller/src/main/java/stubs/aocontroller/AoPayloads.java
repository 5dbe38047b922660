/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). The payloads the library hands to ao's RJNI... callbacks, built from the
 * stand-in camera's answers: AoDeviceStatus (1002) from its "app query" pairs, AoWiFiInfo (1004)
 * from those and the choices "app options" lists, AoPrivateProfile (1022) from "app privateProfile".
 * Choices go to the common protocol's bits, the ones WifiComm122 uses for the same settings.
 * EV, ISO, shutter, aperture, flash and self-timer come from "app params", as the camera keeps them.
 */
package stubs.aocontroller;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.util.Map;

final class AoPayloads {
    private AoPayloads() {
    }

    /** The camera's choice index of a common bit (the inverse of bit), -1 for none. */
    static int index(long[] bits, long bit) {
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] == bit) {
                return i;
            }
        }
        return -1;
    }

    static final long[] CAP_SIZE = {16384, 1024, 32};
    static final long[] MOVIE_SIZE = {4194304L, 17179869184L, 8589934592L, 524288L, 262144L, 32768L, 65536L};
    static final long[] WB = {1, 2, 4, 16, 8192};
    static final long[] FOV = {1, 2, 4, 8};
    /** Operating modes by the camera's mode (0 capture, 1 video); burst capture is 4096. */
    static final long[] OP_MODE = {1, 64};
    static final long BURST = 4096;

    /** The common bit of the camera's choice index, 0 for none. */
    static long bit(long[] bits, int index) {
        return index >= 0 && index < bits.length ? bits[index] : 0;
    }

    /** The bits of the choices the camera lists ("0|1|2"). */
    static long mask(long[] bits, String offered) {
        long m = 0;
        for (String i : offered == null ? new String[0] : offered.split("\\|")) {
            if (!i.isEmpty()) {
                m |= bit(bits, Integer.parseInt(i.trim()));
            }
        }
        return m;
    }

    /** Operating mode as AoDeviceStatus carries it: 8 capture, 16 video, 256 playback. */
    static long statusMode(int mode) {
        return mode == 2 ? 256 : mode == 1 ? 16 : 8;
    }

    static Object status(Object real, Map<String, String> q, String protocol) {
        int battery = Jni.num(q, "battery");
        boolean charging = battery == 101;
        long recording = Jni.num(q, "recStatus") != 0 ? Jni.num(q, "recTime") : -1;
        // storage: 0 the card is in (the live view shows its no-card sign for any other), 4 no card
        short storage = (short) (Jni.num(q, "card") == 1 ? 0 : 4);
        return Jni.make(real, "AoDeviceStatus",
                from(short.class, (short) (charging ? 100 : battery)), from(short.class, (short) (charging ? 1 : 3)),
                from(short.class, (short) 0), from(long.class, recording), from(long.class, 0L), from(long.class, 0L),
                from(short.class, storage), from(long.class, 0L), from(long.class, (long) Jni.num(q, "freePicNum")),
                from(long.class, (long) Jni.num(q, "maxRecTime")), from(long.class, 0L),
                from(long.class, statusMode(Jni.num(q, "mode"))), from(String.class, protocol),
                from(int.class, 0), from(int.class, 0), from(int.class, 0));
    }

    /** The settings and their choices; the capture or the movie ones as the camera's mode is. */
    static Object wifiInfo(Object real, Map<String, String> q, Map<String, String> offered) {
        Object info = Jni.make(real, "AoWiFiInfo", from(int.class, 0), from(int.class, 0), from(int.class, 0),
                from(int.class, 0), from(int.class, 0), from(int.class, 0), from(int.class, 0), from(int.class, 0),
                from(int.class, 0), from(int.class, 0), from(int.class, Jni.num(q, "capBurst")));
        boolean movie = Jni.num(q, "mode") == 1;
        String wb = movie ? "movieWB" : "capWB";
        String fov = movie ? "movieFOV" : "capFOV";
        maskPara(info, "wb", (int) bit(WB, Jni.num(q, wb)), mask(WB, offered.get(wb)));
        maskPara(info, "fov", (int) bit(FOV, Jni.num(q, fov)), mask(FOV, offered.get(fov)));
        maskPara(info, "cap_size", (int) bit(CAP_SIZE, Jni.num(q, "capSize")), mask(CAP_SIZE, offered.get("capSize")));
        long movieSize = mask(MOVIE_SIZE, offered.get("movieSize"));
        Jni.set(info, "mov_size.value", bit(MOVIE_SIZE, Jni.num(q, "movieSize")));
        Jni.set(info, "mov_size.visible", movieSize);
        Jni.set(info, "mov_size.available", movieSize);
        long op = movie ? OP_MODE[1] : Jni.num(q, "capBurst") == 1 ? BURST : OP_MODE[0];
        long burst = mask(new long[]{0, BURST}, offered.get("capBurst"));
        maskPara(info, "cap_op_mode", (int) op, mask(OP_MODE, offered.get("mode")) | burst);
        return info;
    }

    private static void maskPara(Object info, String name, int value, long choices) {
        Jni.set(info, name + ".value", value);
        Jni.set(info, name + ".visible", (int) choices);
        Jni.set(info, name + ".available", (int) choices);
    }

    /** Power and Wi-Fi saving times: the camera's power-save and Wi-Fi-save times, each with its choices. */
    static Object privateProfile(Object real, Map<String, String> p) {
        Object profile = Jni.make(real, "AoPrivateProfile");
        for (String[] t : new String[][]{{"power_saving_time", "powerSave"}, {"wifi_saving_time", "wifiSave"}}) {
            Jni.set(profile, t[0] + ".value", Jni.num(p, t[1]));
            int[] list = (int[]) Jni.get(profile, t[0] + ".items");
            int n = 0;
            for (String i : p.getOrDefault(t[1] + "Items", "").split("\\|")) {
                if (!i.isEmpty() && n < list.length) {
                    list[n++] = Integer.parseInt(i.trim());
                }
            }
            Jni.set(profile, t[0] + ".count", n);
        }
        return profile;
    }

    /** From "app params": EV, ISO, shutter and aperture with their item lists, flash and self-timer bits. */
    static void exposure(Object info, Map<String, String> p) {
        for (String k : new String[]{"ev", "iso", "shutter", "aperture"}) {
            Jni.set(info, k + ".value", Jni.num(p, k));
            int[] list = (int[]) Jni.get(info, k + ".items");
            int n = 0;
            for (String i : p.getOrDefault(k + "Items", "").split("\\|")) {
                if (!i.isEmpty() && n < list.length) {
                    list[n++] = Integer.parseInt(i.trim());
                }
            }
            Jni.set(info, k + ".count", n);
        }
        for (String[] k : new String[][]{{"flash", "flash"}, {"selfTimer", "self_cap_mode"}}) {
            int m = 0;
            for (String i : p.getOrDefault(k[0] + "Items", "").split("\\|")) {
                m |= i.isEmpty() ? 0 : Integer.parseInt(i.trim());
            }
            maskPara(info, k[1], Jni.num(p, k[0]), m);
        }
    }
}
