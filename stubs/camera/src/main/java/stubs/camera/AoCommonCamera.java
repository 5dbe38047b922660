/*
 * Part of the stand-in for the Wi-Fi camera (a device), see StandInCamera.
 * What the camera adds when it runs as ao's common camera (ao profile, camera.type=0), for the
 * stand-in of libAoCameraController (stubs/aocontroller) to carry over the text channel:
 *   app params             -> "ev=..,evItems=10|20|..,iso=..,isoItems=..,shutter=..,aperture=..,flash=..,
 *                             selfTimer=.." (each with its "Items") then "dv params rslt=0"
 *   app ev|iso|shutter|aperture|flash|selfTimer <v> -> "dv <name> rslt=N" (1: a value it does not offer)
 * Values are the library's: EV 30 is 0 EV (10 a step of 1 EV), ISO and the shutter's 1/s (0 auto),
 * aperture in tenths of f, flash bits (1 off, 2 auto, 4 on), self-timer bits (0 off, 2 two seconds,
 * 4 ten seconds): with one set, a capture waits that long first.
 */
package stubs.camera;

import java.util.List;
import java.util.Map;

final class AoCommonCamera {
    private AoCommonCamera() {
    }

    /** Each setting: its name, its value at start, the choices it offers. */
    private static final String[][] SETTINGS = {{"ev", "30", "10|20|30|40|50"}, {"iso", "0", "0|100|200|400|800"},
            {"shutter", "0", "0|30|60|125|250"}, {"aperture", "28", "28|40|56"}, {"flash", "1", "1|2|4"},
            {"selfTimer", "0", "0|2|4"}};

    static void defaults(Map<String, Object> settings) {
        for (String[] s : SETTINGS) {
            settings.put(s[0], s[1]);
        }
    }

    static List<String> answer(StandInCamera cam, String cmd, String value) {
        int rslt = 0;
        if (cmd.equals("params")) {
            StringBuilder b = new StringBuilder();
            for (String[] s : SETTINGS) {
                b.append(b.length() == 0 ? "" : ",").append(s[0]).append('=').append(cam.setting(s[0]))
                        .append(',').append(s[0]).append("Items=").append(s[2]);
            }
            return List.of(b.toString(), "dv params rslt=0");
        } else {
            for (String[] s : SETTINGS) {
                if (s[0].equals(cmd)) {
                    rslt = List.of(s[2].split("\\|")).contains(value) ? 0 : 1;
                }
            }
            if (rslt == 0) {
                cam.setSetting(cmd, value);
            }
            cam.log("setting " + cmd + " = " + value + (rslt == 0 ? "" : " refused"));
        }
        return List.of("dv " + cmd + " rslt=" + rslt);
    }

    /** Before a capture: the self-timer's count, if one is set. */
    static void countDown(StandInCamera cam) {
        String t = cam.setting("selfTimer");
        int seconds = "2".equals(t) ? 2 : "4".equals(t) ? 10 : 0;
        if (seconds > 0) {
            cam.log("self-timer " + seconds + " s");
            try {
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
