/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). The payloads the library hands to aof's RJNI... callbacks
 * (com.fenveno.SDK.aofcameralib), built from the stand-in camera's answers: AofDSCStatus (1002)
 * from its "app query" pairs, AofWiFiInfo (1004) from those, the choices "app options" lists and
 * the common camera's "app params", AofPrivateProfile (1022) from "app privateProfile" and the
 * password "app key" gives. Choices go to the common protocol's bits (AoPayloads' tables).
 */
package stubs.aocontroller;

import java.util.Map;

final class AofPayloads {
    private AofPayloads() {
    }

    static Object status(Object real, Map<String, String> q) {
        Object s = Jni.make(real, "AofDSCStatus");
        int battery = Jni.num(q, "battery");
        Jni.set(s, "mBatteryStatus", battery == 101 ? 1 : 3);
        Jni.set(s, "mBatteryUsage", battery == 101 ? 100 : battery);
        Jni.set(s, "mCaptureNumber", (long) Jni.num(q, "freePicNum"));
        Jni.set(s, "mRemainingRecordTime", (long) Jni.num(q, "maxRecTime"));
        Jni.set(s, "mOperatingMode", AoPayloads.statusMode(Jni.num(q, "mode")));
        Jni.set(s, "mRecordingTime", Jni.num(q, "recStatus") != 0 ? (long) Jni.num(q, "recTime") : -1L);
        // 1 the card is in, 0 out
        Jni.set(s, "mStorageType", Jni.num(q, "card"));
        return s;
    }

    /** The settings and their choices; the capture or the movie ones as the camera's mode is. */
    static Object wifiInfo(Object real, Map<String, String> q, Map<String, String> offered, Map<String, String> p) {
        Object info = Jni.make(real, "AofWiFiInfo");
        boolean movie = Jni.num(q, "mode") == 1;
        String wb = movie ? "movieWB" : "capWB";
        String fov = movie ? "movieFOV" : "capFOV";
        bits(info, "wb", AoPayloads.bit(AoPayloads.WB, Jni.num(q, wb)), AoPayloads.mask(AoPayloads.WB, offered.get(wb)));
        bits(info, "fov", AoPayloads.bit(AoPayloads.FOV, Jni.num(q, fov)), AoPayloads.mask(AoPayloads.FOV, offered.get(fov)));
        long capSize = AoPayloads.bit(AoPayloads.CAP_SIZE, Jni.num(q, "capSize"));
        bits(info, "cap_size", capSize, AoPayloads.mask(AoPayloads.CAP_SIZE, offered.get("capSize")));
        bits(info, "mov_size", AoPayloads.bit(AoPayloads.MOVIE_SIZE, Jni.num(q, "movieSize")),
                AoPayloads.mask(AoPayloads.MOVIE_SIZE, offered.get("movieSize")));
        long op = movie ? AoPayloads.OP_MODE[1] : Jni.num(q, "capBurst") == 1 ? AoPayloads.BURST : AoPayloads.OP_MODE[0];
        bits(info, "cap_op_mode", op, AoPayloads.mask(AoPayloads.OP_MODE, offered.get("mode"))
                | (offered.getOrDefault("capBurst", "").contains("1") ? AoPayloads.BURST : 0));
        Jni.set(info, "burst_cap", Jni.num(q, "capBurst"));
        Jni.set(info, "cs_aspectratio", capSize == 1024 ? 3 : 1);
        if (p != null) {
            for (String[] l : new String[][]{{"ev", "ev"}, {"iso", "iso"}, {"shutter", "shutter"}, {"aperture", "aperture"}}) {
                String[] items = p.getOrDefault(l[0] + "Items", "").split("\\|");
                int[] values = new int[items.length];
                for (int i = 0; i < items.length; i++) values[i] = Integer.parseInt(items[i].trim());
                Jni.set(info, l[1] + ".items", values);
                Jni.set(info, l[1] + ".count", values.length);
                Jni.set(info, l[1] + ".value", Jni.num(p, l[0]));
            }
            bits(info, "flash", Jni.num(p, "flash"), Jni.num(p, "flashItems"));
            bits(info, "self_cap_mode", Jni.num(p, "selfTimer"), Jni.num(p, "selfTimerItems"));
            int zoom = Jni.num(p, "zoom");
            Jni.set(info, "zoom.type", 1);
            Jni.set(info, "zoom.opt_step", Jni.num(p, "zoomSteps"));
            Jni.set(info, "zoom.dig_step", 0);
            Jni.set(info, "zoom.opt_curr_value", zoom);
            Jni.set(info, "zoom.dig_curr_value", 0);
            Jni.set(info, "zoom.magnification_integer", 1 + zoom);
            String[] focus = p.getOrDefault("focus", "0|0").split("\\|");
            Jni.set(info, "setfocus.set_focus_id_x", Integer.parseInt(focus[0]));
            Jni.set(info, "setfocus.set_focus_id_y", Integer.parseInt(focus[1]));
        }
        return info;
    }

    /**
     * The camera's system message (the common protocol's number, as ao's live view names them) as
     * aof's: 0 the card out (a card error), 1 card full, 15 battery empty, 29 the recording at its
     * limit, 41 too hot; 0 for one aof has none for.
     */
    static int message(int sysMessage) {
        switch (sysMessage) {
            case 0: return 0x90000001;
            case 1: return 0x90000002;
            case 15: return 0x90000010;
            case 29: return 0x9000001C;
            case 41: return 0x90003001;
            default: return 0;
        }
    }

    private static void bits(Object info, String name, long value, long choices) {
        Jni.set(info, name + ".value", value);
        Jni.set(info, name + ".visible", choices);
        Jni.set(info, name + ".available", choices);
    }

    /** Power and Wi-Fi saving times (the camera's power-save and Wi-Fi-save times), each with its choices; the password. */
    static Object privateProfile(Object real, Map<String, String> p, String password) {
        Object profile = Jni.make(real, "AofPrivateProfile");
        for (String[] t : new String[][]{{"power_saving_time", "powerSave"}, {"wifi_saving_time", "wifiSave"}}) {
            String[] items = p.getOrDefault(t[1] + "Items", "").split("\\|");
            int[] list = new int[items.length];
            for (int i = 0; i < items.length; i++) list[i] = Integer.parseInt(items[i].trim());
            Jni.set(profile, t[0] + ".value", Jni.num(p, t[1]));
            Jni.set(profile, t[0] + ".items", list);
            Jni.set(profile, t[0] + ".count", list.length);
        }
        Jni.set(profile, "passwd", password);
        return profile;
    }
}
