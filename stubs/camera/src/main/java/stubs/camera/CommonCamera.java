/*
 * Part of the stand-in for the Wi-Fi camera (a device), see StandInCamera.
 * What the camera adds when it runs as aof's common camera (aof profile, camera.type=0), for the
 * stand-in of libAoCameraController (stubs/aocontroller) to carry over the text channel:
 *   app params             -> "ev=..,evItems=-20|..,iso=..,isoItems=..,shutter=..,aperture=..,flash=..,
 *                             selfTimer=..,zoom=..,zoomSteps=..,focus=x|y" then "dv params rslt=0"
 *   app lens 3|4|5|6|7     -> one zoom step in (3, 5) or out (4, 6); 7 stops: "dv lens rslt=0"
 *   app delete <n>         -> deletes the file of DCF number n: "dv delete rslt=N" (1: no such file)
 *   app regen <n>          -> makes the thumbnail and screennail of file n anew: "dv regen rslt=N"
 * ev, iso, shutter, aperture, flash, selfTimer and focus are set as any other setting
 * ("app iso 200"). Values are the common protocol's: EV in tenths, ISO and the shutter's 1/s
 * (0 auto), aperture in tenths of f, flash and self-timer bits. FtpFront serves the files over FTP.
 */
package stubs.camera;

import java.io.File;
import java.util.List;
import java.util.Map;

final class CommonCamera {
    private CommonCamera() {
    }

    static final int ZOOM_STEPS = 5;

    /** The settings of the common camera, and the choices it offers (the "<name>Items"). */
    static void defaults(Map<String, Object> settings) {
        settings.put("ev", "0");
        settings.put("evItems", "-20|-10|0|10|20");
        settings.put("iso", "0");
        settings.put("isoItems", "0|100|200|400|800");
        settings.put("shutter", "0");
        settings.put("shutterItems", "0|30|60|125|250");
        settings.put("aperture", "28");
        settings.put("apertureItems", "28|40|56");
        settings.put("flash", "4");
        settings.put("flashItems", "7");
        settings.put("selfTimer", "0");
        settings.put("selfTimerItems", "3");
        settings.put("zoom", "0");
        settings.put("focus", "500000|500000");
    }

    /** The answer to a command only the common camera takes, else null. */
    static List<String> answer(StandInCamera cam, String cmd, String value) {
        int rslt = 0;
        switch (cmd) {
            case "params": {
                StringBuilder b = new StringBuilder("zoomSteps=" + ZOOM_STEPS);
                for (String k : new String[]{"ev", "iso", "shutter", "aperture", "flash", "selfTimer"}) {
                    b.append(',').append(k).append('=').append(cam.setting(k))
                            .append(',').append(k).append("Items=").append(cam.setting(k + "Items"));
                }
                b.append(",zoom=").append(cam.setting("zoom")).append(",focus=").append(cam.setting("focus"));
                return List.of(b.toString(), "dv params rslt=0");
            }
            case "lens": {
                int step = Integer.parseInt(cam.setting("zoom"));
                int move = value.equals("3") || value.equals("5") ? 1 : value.equals("4") || value.equals("6") ? -1 : 0;
                cam.setSetting("zoom", String.valueOf(Math.max(0, Math.min(ZOOM_STEPS - 1, step + move))));
                break;
            }
            case "delete":
            case "regen": {
                File f = byNumber(cam, value);
                // a regenerated thumbnail is drawn from the file when it is fetched, as every other
                rslt = f == null || (cmd.equals("delete") && !cam.delete(f)) ? 1 : 0;
                break;
            }
            default:
                return null;
        }
        return List.of("dv " + cmd + " rslt=" + rslt);
    }

    private static File byNumber(StandInCamera cam, String n) {
        for (File f : cam.files()) {
            if (String.valueOf(StandInCamera.number(f)).equals(n.trim())) return f;
        }
        return null;
    }
}
