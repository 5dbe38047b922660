/*
 * Part of the stand-in for the Wi-Fi camera (a device), see StandInCamera.
 * The 1.22 text protocol over TCP on cmdPort, as the app side (WifiComm122) sends it: lines
 * "app <command> [value]" ended by CR LF. Replies are lines ended by LF alone (the app splits on
 * LF and parses the number after the last '='):
 *   app query              -> "capSize=..,capBurst=..,...,recTime=..,card=1|0" (16 pairs, then whether
 *                             the card is in) then "dv query rslt=0"
 *   app changeMode 0|1|2   -> "dv changeMode rslt=N" (capture, video, playback; 1 while recording or for another mode)
 *   app cap                -> "dv cap rslt=N" (a new JPEG)
 *   app record 1|0         -> "dv record rslt=N" (stop writes the movie)
 *   app date <d>, app GPS <lon>, <lat>, app <setting> <value> -> "dv <command> rslt=N" (1: a value not
 *                          among the setting's choices, those options and privateProfile list)
 *   app format, app reset  -> "dv <command> rslt=0"
 *   app password [<old> ]<new> -> "dv password rslt=N" (1: a wrong old password); taking a new password
 *                          the camera restarts its Wi-Fi with it: every connection ends (StandInCamera.restartWifi)
 *   app heartBeat 1        -> "dv heartBeat rslt=0";  app ack_sts -> nothing
 * and, for libAoCameraController's stand-in (stubs/aocontroller), which asks what the library asks:
 *   app version            -> "protocol=..,cdd=..,firmware=.." then "dv version rslt=0"
 *   app options            -> the choices of each setting, "capSize=0|1|2,..." then "dv options rslt=0"
 *   app privateProfile     -> "powerSave=..,powerSaveItems=0|180|300|600,wifiSave=..,wifiSaveItems=0|300" (auto
 *                             power-off and Wi-Fi saving; ao: minutes, 0|3|5|10 and 0|5) then "dv privateProfile rslt=0"
 *   app key                -> "key=<Wi-Fi password>" then "dv key rslt=0"
 *   app liveStream 1|0     -> "dv liveStream rslt=N" (1 in playback mode)
 *   app delete <n>[,<n>..] -> "dv delete rslt=N": deletes the files of those DCF numbers (1 when one is missing)
 *   app focus <x>,<y>      -> "dv focus rslt=0": focuses there (kept as setting focus)
 *   app params, app ev|iso|shutter|aperture|flash|selfTimer <v>: ao's common camera's
 *                          (camera.type=0), see AoCommonCamera
 * A capture in playback mode fails (rslt=1), and so does one on a full card (rslt=2), which the
 * common camera (camera.type=0) first tells every connection: "dv sysMessage=1" (card full).
 * As its state changes (StandInCamera's setters) it tells every connection: "dv battery=N", the
 * common camera "dv card=1|0" as the card goes in or out, and for an empty battery, the card taken
 * out, too hot or a recording ended at its limit the common camera's "dv sysMessage=15|0|41|29",
 * the 1.22 camera's "dv status=1|8|12|13".
 * The camera also sends "dv heartBeat" every 10 s. Any other "app <key> <value>" is kept as setting <key>.
 */
package stubs.camera;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

final class TextChannel {
    private final StandInCamera cam;
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    /**
     * The camera's state changed (StandInCamera): it tells every connection, the common camera
     * (type 0) by its system messages, the 1.22 camera by its status numbers.
     */
    void tell(String what) {
        boolean common = cam.type == 0;
        switch (what) {
            case "battery":
                notice("dv battery=" + cam.battery());
                if (cam.battery() <= StandInCamera.BATTERY_EMPTY) notice(common ? "dv sysMessage=15" : "dv status=1");
                break;
            case "card":
                if (common) notice("dv card=" + (cam.card() ? 1 : 0));
                if (!cam.card()) notice(common ? "dv sysMessage=0" : "dv status=8");
                break;
            case "temperature":
                if (cam.hot()) notice(common ? "dv sysMessage=41" : "dv status=12");
                break;
            case "recordLimit":
                notice(common ? "dv sysMessage=29" : "dv status=13");
                break;
            default:
                break;
        }
    }

    TextChannel(StandInCamera cam, int preferredPort) throws IOException {
        this.cam = cam;
        InetAddress a = InetAddress.getByName(cam.address);
        ServerSocket s;
        try {
            s = new ServerSocket(preferredPort, 50, a);
        } catch (BindException e) {
            s = new ServerSocket(0, 50, a);
        }
        server = s;
        daemon(this::accept, "camera-1.22");
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        drop();
    }

    /** Every connection ends (the camera's Wi-Fi restarts). */
    void drop() {
        for (Socket c : clients) {
            try {
                c.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (cam.running) {
            try {
                Socket c = server.accept();
                if (!cam.reachable()) {
                    c.close();
                    continue;
                }
                clients.add(c);
                cam.log("1.22 connection from " + c.getRemoteSocketAddress());
                daemon(() -> serve(c), "camera-1.22-client");
                daemon(() -> heartBeat(c), "camera-1.22-heartbeat");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void heartBeat(Socket c) {
        try {
            while (!c.isClosed()) {
                Thread.sleep(10_000);
                send(c, "dv heartBeat");
            }
        } catch (IOException | InterruptedException e) {
            // connection gone
        }
    }

    /** A line the camera sends unasked, to every connection. */
    private void notice(String line) {
        for (Socket c : clients) {
            try {
                send(c, line);
            } catch (IOException e) {
                // that connection is gone
            }
        }
    }

    private void send(Socket c, String line) throws IOException {
        synchronized (c) {
            OutputStream o = c.getOutputStream();
            o.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
            o.flush();
        }
    }

    private void serve(Socket c) {
        try (c; BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.US_ASCII))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                cam.log("1.22 <- " + line);
                List<String> replies = answer(line);
                for (String reply : replies) {
                    cam.log("1.22 -> " + reply);
                    send(c, reply);
                }
                if (replies.contains("dv password rslt=0")) cam.restartWifi();
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            clients.remove(c);
        }
    }

    private List<String> answer(String line) throws IOException {
        if (!line.startsWith("app ")) return List.of();
        String rest = line.substring(4).trim();
        int sp = rest.indexOf(' ');
        String cmd = sp < 0 ? rest : rest.substring(0, sp);
        String value = sp < 0 ? "" : rest.substring(sp + 1).trim();
        int rslt = 0;
        List<String> common = cam.commonAof() ? CommonCamera.answer(cam, cmd, value) : null;
        if (common != null) return common;
        switch (cmd) {
            case "query":
                return List.of(status(), "dv query rslt=0");
            case "ack_sts":
                return List.of();
            case "heartBeat":
                break;
            case "changeMode":
                if (cam.recording() || !value.matches("[012]")) {
                    rslt = 1;
                } else {
                    cam.setMode(value.equals("1") ? "video" : value.equals("2") ? "playback" : "image");
                    cam.log("mode " + cam.mode());
                }
                break;
            case "cap":
                if (cam.mode().equals("playback")) {
                    rslt = 1;
                } else if (cam.freePictures() == 0) {
                    rslt = 2;
                    if (cam.type == 0) {
                        notice("dv sysMessage=1");
                    }
                } else {
                    if (aoCommon()) AoCommonCamera.countDown(cam);
                    cam.capture();
                }
                break;
            case "version":
                return List.of("protocol=1.22,cdd=40,firmware=" + StandInCamera.FIRMWARE, "dv version rslt=0");
            case "options": {
                StringBuilder b = new StringBuilder("mode=0|1");
                for (String[] o : StandInCamera.OPTIONS) {
                    b.append(',').append(o[0]).append('=').append(cam.setting(o[0] + "Items"));
                }
                return List.of(b.toString(), "dv options rslt=0");
            }
            case "privateProfile":
                return List.of("powerSave=" + cam.setting("powerSave") + ",powerSaveItems=" + cam.setting("powerSaveItems")
                        + ",wifiSave=" + cam.setting("wifiSave") + ",wifiSaveItems=" + cam.setting("wifiSaveItems"),
                        "dv privateProfile rslt=0");
            case "key":
                return List.of("key=" + cam.password(), "dv key rslt=0");
            case "delete":
                for (String n : value.split(",")) {
                    File f = cam.fileByNumber(Integer.parseInt(n.trim()));
                    rslt = f != null && cam.delete(f) ? rslt : 1;
                }
                break;
            case "liveStream":
                rslt = cam.mode().equals("playback") && value.equals("1") ? 1 : 0;
                break;
            case "record":
                if (value.equals("1")) rslt = cam.startRecording() ? 0 : 1;
                else rslt = cam.stopRecording() != null ? 0 : 1;
                break;
            case "date":
                cam.setClock(value);
                cam.setSetting(cmd, value);
                break;
            case "format":
                cam.format();
                break;
            case "reset":
                cam.reset();
                break;
            case "password": {
                // with the old password before the new one (the 1.22 library gives both), a wrong old one is refused
                String[] p = value.split(" ", 2);
                rslt = p.length == 2 && !p[0].equals(cam.password()) ? 1 : 0;
                if (rslt == 0) cam.setPassword(p[p.length - 1]);
                cam.log("password " + value + (rslt == 0 ? "" : " refused"));
                break;
            }
            case "params":
            case "ev":
            case "iso":
            case "shutter":
            case "aperture":
            case "flash":
            case "selfTimer":
                if (aoCommon()) return AoCommonCamera.answer(cam, cmd, value);
                // the other cameras keep these as any other setting
            default:
                // settings: capSize, movieSize, capWB, movieWB, capFOV, movieFOV, capBurst, powerSave, wifiSave,
                // GPS, ...: a value outside the setting's choices is refused
                rslt = cam.offers(cmd, value) ? 0 : 1;
                if (rslt == 0) cam.setSetting(cmd, value);
                cam.log("setting " + cmd + " = " + value + (rslt == 0 ? "" : " refused"));
        }
        return List.of("dv " + cmd + " rslt=" + rslt);
    }

    /** The 16 name=value pairs app query reads, in its order, then the card's state. */
    private String status() {
        String m = cam.mode();
        int mode = m.equals("video") ? 1 : m.equals("playback") ? 2 : 0;
        return String.format(Locale.US, "capSize=%s,capBurst=%s,capWB=%s,capFOV=%s,capFOVMask=%s,movieSize=%s,"
                        + "movieWB=%s,movieFOV=%s,movieFOVMask=%s,freePicNum=%d,maxRecTime=%d,mode=%d,battery=%d,"
                        + "powerSave=%s,recStatus=%d,recTime=%d,card=%d",
                cam.setting("capSize"), cam.setting("capBurst"), cam.setting("capWB"), cam.setting("capFOV"),
                cam.setting("capFOVMask"), cam.setting("movieSize"), cam.setting("movieWB"), cam.setting("movieFOV"),
                cam.setting("movieFOVMask"), cam.freePictures(), cam.freeVideoSeconds(), mode, cam.battery(),
                cam.setting("powerSave"), cam.recording() ? 1 : 0, cam.recordSeconds(), cam.card() ? 1 : 0);
    }

    /** Runs as ao's common camera (ao profile, camera.type=0): see AoCommonCamera. */
    private boolean aoCommon() {
        return cam.type == 0 && !cam.commonAof();
    }
}
