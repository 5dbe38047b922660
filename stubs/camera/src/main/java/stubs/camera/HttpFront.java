/*
 * Part of the stand-in for the Wi-Fi camera (a device), see StandInCamera.
 * The camera's HTTP side, on com.sun.net.httpserver:
 * - on httpPort (80 when it can be had): the OSC API as ao's AoOSCDevice calls it (/osc/info,
 *   /osc/state, /osc/checkForUpdates, /osc/commands/execute, /osc/commands/status), the live view
 *   on GET /osc/commands/execute, the 1.22 file lists (/:sda1:.xml:Sub, and /?custom=1 with
 *   upper-case tags), downloads of /DCIM/100MEDIA/<name> with .thm/.scn (1.22: <name>.thu/.scr) and ?type=THM|SCN images,
 *   and deletes (<path>.delete.chipsipcmd);
 * - on mediaPort: the Motion-JPEG live view for any GET.
 */
package stubs.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the camera's HTTP requests on a com.sun.net.httpserver server bound to the camera's
 * address, falling back to any free port when the preferred one is taken. Each exchange is logged,
 * then sent by its path to the OSC handlers, the two file lists, deletes or downloads; on a
 * live-view-only front, every request goes to the Motion-JPEG stream. A RuntimeException becomes a
 * 500 reply, and the exchange is always closed.
 */
final class HttpFront {
    private final StandInCamera cam;
    private final HttpServer server;
    private final Map<String, Map<String, Object>> commands = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "camera-http");
        t.setDaemon(true);
        return t;
    });

    HttpFront(StandInCamera cam, int preferredPort, boolean liveViewOnly) throws IOException {
        this.cam = cam;
        InetAddress a = InetAddress.getByName(cam.address);
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(a, preferredPort), 0);
        } catch (BindException e) {
            s = HttpServer.create(new InetSocketAddress(a, 0), 0);
            System.err.println("[camera] port " + preferredPort + " on " + cam.address + " not free, using "
                    + s.getAddress().getPort()
                    + (preferredPort == 80 ? " (aof's downloads and file lists name no port, so they need 80)" : ""));
        }
        server = s;
        server.setExecutor(threads);
        server.createContext("/", ex -> {
            try {
                cam.log(ex.getRequestMethod() + " " + ex.getRequestURI() + " (port " + port() + ")");
                if (liveViewOnly) {
                    liveView(ex);
                } else {
                    handle(ex);
                }
            } catch (RuntimeException e) {
                if (cam.verbose) e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void close() {
        server.stop(0);
        threads.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        boolean get = ex.getRequestMethod().equals("GET");
        if (path.startsWith("/osc/")) {
            // OSC level 2 has no GET on this path, since its live preview is the POST command
            // camera.getLivePreview. That command is not among execute's cases, so it gets
            // unknownCommand, and only a GET here streams frames.
            if (get && path.equals("/osc/commands/execute")) {
                liveView(ex);
            } else if (get && path.equals("/osc/info")) {
                json(ex, 200, info());
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object in = body.isBlank() ? null : Json.parse(body);
                Map<?, ?> req = in instanceof Map ? (Map<?, ?>) in : Map.of();
                switch (path) {
                    case "/osc/state":
                        json(ex, 200, StandInCamera.map("fingerprint", fingerprint(), "state", StandInCamera.map(
                                "batteryLevel", cam.battery() / 100.0,
                                "storageUri", "http://" + host(ex) + StandInCamera.DIR)));
                        break;
                    case "/osc/checkForUpdates":
                        json(ex, 200, StandInCamera.map("stateFingerprint", fingerprint(), "throttleTimeout", 1L));
                        break;
                    case "/osc/commands/execute":
                        execute(ex, req);
                        break;
                    case "/osc/commands/status":
                        Map<String, Object> done = commands.get(String.valueOf(req.get("id")));
                        if (done == null) error(ex, String.valueOf(req.get("id")), "invalidParameterValue", "no such command");
                        else json(ex, 200, done);
                        break;
                    default:
                        send(ex, 404, "text/plain", new byte[0]);
                }
            }
        } else if (path.equals("/:sda1:.xml:Sub")) {
            send(ex, 200, "text/xml", list122().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".delete.chipsipcmd")) {
            delete122(ex, path.substring(0, path.length() - ".delete.chipsipcmd".length()));
        } else if (path.equals("/") && query.contains("custom=1")) {
            send(ex, 200, "text/xml", listCommon(query).getBytes(StandardCharsets.UTF_8));
        } else {
            download(ex, path, query);
        }
    }

    // ---- OSC ----

    private Map<String, Object> info() {
        return StandInCamera.map(
                "manufacturer", "StandIn",
                "model", StandInCamera.PRODUCT,
                "serialNumber", "SI0000001",
                "firmwareVersion", StandInCamera.FIRMWARE,
                "supportUrl", "http://" + cam.address + "/",
                "gps", false,
                "gyro", false,
                "uptime", (long) cam.uptime(),
                "api", List.of("/osc/info", "/osc/state", "/osc/checkForUpdates", "/osc/commands/execute",
                        "/osc/commands/status"),
                "endpoints", StandInCamera.map("httpPort", (long) port(), "httpUpdatesPort", (long) port()),
                "apiLevel", List.of(2L));
    }

    /** Changes whenever what /osc/state or the file list would show changes. */
    private String fingerprint() {
        StringBuilder b = new StringBuilder(cam.mode()).append(cam.recording()).append(cam.battery());
        for (File f : cam.files()) b.append(f.getName()).append(f.length());
        return "FIG_" + Integer.toHexString(b.toString().hashCode());
    }

    private void execute(HttpExchange ex, Map<?, ?> req) throws IOException {
        String name = String.valueOf(req.get("name"));
        Map<?, ?> p = req.get("parameters") instanceof Map ? (Map<?, ?>) req.get("parameters") : Map.of();
        switch (name) {
            case "camera.getOptions": {
                Map<String, Object> options = StandInCamera.map();
                List<Object> names = new ArrayList<>(p.get("optionNames") instanceof List ? (List<?>) p.get("optionNames") : List.of());
                // Every vendor option is added even when it was not asked for, so the reply can
                // carry more than the requested names, unlike OSC, which returns only the options
                // named in optionNames.
                names.addAll(cam.vendorOptions());
                for (Object n : names) {
                    Object v = cam.option(String.valueOf(n));
                    if (v != null) options.put(String.valueOf(n), v);
                }
                json(ex, 200, done(name, StandInCamera.map("options", options)));
                break;
            }
            case "camera.setOptions": {
                Map<?, ?> options = p.get("options") instanceof Map ? (Map<?, ?>) p.get("options") : Map.of();
                for (Map.Entry<?, ?> e : options.entrySet()) {
                    cam.setOption(String.valueOf(e.getKey()), e.getValue());
                    cam.log("option " + e.getKey() + " = " + Json.write(e.getValue()));
                }
                json(ex, 200, done(name, null));
                break;
            }
            case "camera.takePicture": {
                if (!cam.mode().equals("image") || cam.recording()) {
                    error(ex, name, "disabledCommand", "not in image mode");
                    break;
                }
                String id = String.valueOf(ids.incrementAndGet());
                Object timer = cam.option("_selfTimer");
                long seconds = timer instanceof Number ? ((Number) timer).longValue() : 0;
                if (seconds > 0) {
                    // the self-timer counts down; the app asks /osc/commands/status until it is done
                    String host = host(ex);
                    commands.put(id, StandInCamera.map("name", name, "state", "inProgress", "id", id));
                    json(ex, 200, commands.get(id));
                    threads.execute(() -> {
                        try {
                            Thread.sleep(seconds * 1000);
                            commands.put(id, taken(name, id, "http://" + host + StandInCamera.DIR + cam.capture().getName()));
                        } catch (InterruptedException | IOException e) {
                            commands.put(id, StandInCamera.map("name", name, "state", "error", "id", id,
                                    "error", StandInCamera.map("code", "unexpected", "message", String.valueOf(e))));
                        }
                    });
                    break;
                }
                commands.put(id, taken(name, id, url(ex, cam.capture())));
                json(ex, 200, commands.get(id));
                break;
            }
            case "camera.startCapture":
                if (!cam.mode().equals("video")) {
                    error(ex, name, "disabledCommand", "not in video mode");
                } else if (!cam.startRecording()) {
                    error(ex, name, "disabledCommand", "already recording");
                } else {
                    json(ex, 200, done(name, null));
                }
                break;
            case "camera.stopCapture": {
                File f = cam.stopRecording();
                if (f == null) error(ex, name, "disabledCommand", "not recording");
                else json(ex, 200, done(name, StandInCamera.map("fileUrls", List.of(url(ex, f)))));
                break;
            }
            case "camera.listFiles": {
                String type = String.valueOf(p.containsKey("fileType") ? p.get("fileType") : "all");
                int start = p.get("startPosition") instanceof Number ? ((Number) p.get("startPosition")).intValue() : 0;
                int count = p.get("entryCount") instanceof Number ? ((Number) p.get("entryCount")).intValue() : Integer.MAX_VALUE;
                List<File> all = new ArrayList<>();
                for (File f : cam.files()) {
                    boolean video = StandInCamera.isVideo(f.getName());
                    if (type.equals("all") || type.equals("video") == video) all.add(f);
                }
                // No maxThumbSize is read and previewUrl is always empty, so no entry carries a
                // thumbnail, unlike OSC level 2, which embeds one when maxThumbSize is given.
                List<Object> entries = new ArrayList<>();
                for (int i = start; i < all.size() && entries.size() < count; i++) {
                    File f = all.get(i);
                    int[] size = StandInCamera.isVideo(f.getName()) ? Media.movieInfo(f) : Media.jpegSize(f);
                    entries.add(StandInCamera.map(
                            "name", f.getName(),
                            "fileUrl", url(ex, f),
                            "size", f.length(),
                            "dateTimeZone", new SimpleDateFormat("yyyy:MM:dd HH:mm:ssZ", Locale.US).format(new Date(f.lastModified())),
                            "width", (long) size[0],
                            "height", (long) size[1],
                            "isProcessed", true,
                            "previewUrl", "",
                            "_dcfIndex", (long) StandInCamera.number(f)));
                }
                json(ex, 200, done(name, StandInCamera.map("entries", entries, "totalEntries", (long) all.size())));
                break;
            }
            case "camera.delete": {
                List<Object> urls = new ArrayList<>();
                if (p.get("fileUrls") instanceof List) urls.addAll((List<?>) p.get("fileUrls"));
                if (p.get("fileUri") != null) urls.add(p.get("fileUri"));
                List<File> gone = new ArrayList<>();
                for (Object u : urls) {
                    String s = String.valueOf(u);
                    if (s.equals("all") || s.equals("image") || s.equals("video")) {
                        for (File f : cam.files()) {
                            if (s.equals("all") || s.equals("video") == StandInCamera.isVideo(f.getName())) gone.add(f);
                        }
                        continue;
                    }
                    File f = cam.file(s.substring(s.lastIndexOf('/') + 1));
                    if (f == null) {
                        error(ex, name, "invalidParameterValue", "no such file: " + s);
                        return;
                    }
                    gone.add(f);
                }
                for (File f : gone) cam.delete(f);
                json(ex, 200, done(name, null));
                break;
            }
            case "camera.reset":
                cam.reset();
                json(ex, 200, done(name, null));
                break;
            default:
                error(ex, name, "unknownCommand", "unknown command " + name);
        }
    }

    private static Map<String, Object> taken(String name, String id, String fileUrl) {
        Map<String, Object> r = done(name, StandInCamera.map("fileUrl", fileUrl));
        r.put("id", id);
        return r;
    }

    private static Map<String, Object> done(String name, Map<String, Object> results) {
        Map<String, Object> r = StandInCamera.map("name", name, "state", "done");
        if (results != null) r.put("results", results);
        return r;
    }

    private void error(HttpExchange ex, String name, String code, String message) throws IOException {
        json(ex, 400, StandInCamera.map("name", name, "state", "error",
                "error", StandInCamera.map("code", code, "message", message)));
    }

    /** The host the client used (with its port, if it named one), so URLs start as it expects. */
    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : cam.address + (port() == 80 ? "" : ":" + port());
    }

    private String url(HttpExchange ex, File f) {
        return "http://" + host(ex) + StandInCamera.DIR + f.getName();
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json;charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    // ---- 1.22 lists, downloads and deletes ----

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The list aof's AofSAXXMLHandler_DV122 reads: <picture>/<video> with name, time, fpath, size, duration. */
    private String list122() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Sub>\n");
        SimpleDateFormat t = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
        for (File f : cam.files()) {
            boolean video = StandInCamera.isVideo(f.getName());
            b.append(video ? "<video>" : "<picture>")
                    .append("<name>").append(xml(f.getName())).append("</name>")
                    .append("<time>").append(t.format(new Date(f.lastModified()))).append("</time>")
                    .append("<fpath>").append(xml(StandInCamera.DIR + f.getName())).append("</fpath>")
                    .append("<size>").append(f.length()).append("</size>");
            if (video) b.append("<duration>").append(Media.movieInfo(f)[2]).append("</duration>");
            b.append(video ? "</video>\n" : "</picture>\n");
        }
        return b.append("</Sub>\n").toString();
    }

    /** The list behind "/?custom=1[&latest=N]": upper-case tags, DOS date/time codes, newest first. */
    private String listCommon(String query) {
        List<File> files = cam.files();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("latest=(\\d+)").matcher(query);
        if (m.find()) files = files.subList(0, Math.min(files.size(), Integer.parseInt(m.group(1))));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<LIST>\n<FILECOUNT>")
                .append(files.size()).append("</FILECOUNT>\n<ALLFile>\n");
        Calendar c = Calendar.getInstance();
        for (File f : files) {
            c.setTimeInMillis(f.lastModified());
            long date = ((c.get(Calendar.YEAR) - 1980L) << 9) | ((c.get(Calendar.MONTH) + 1L) << 5) | c.get(Calendar.DAY_OF_MONTH);
            long time = ((long) c.get(Calendar.HOUR_OF_DAY) << 11) | ((long) c.get(Calendar.MINUTE) << 5) | (c.get(Calendar.SECOND) / 2);
            b.append("<File><NAME>").append(xml(f.getName())).append("</NAME>")
                    .append("<FPATH>").append(xml(StandInCamera.DIR + f.getName())).append("</FPATH>")
                    .append("<SIZE>").append(f.length()).append("</SIZE>")
                    .append("<TIMECODE>").append(date << 16 | time).append("</TIMECODE>")
                    .append("<DCFINDEX>").append(StandInCamera.number(f)).append("</DCFINDEX></File>\n");
        }
        return b.append("</ALLFile>\n</LIST>\n").toString();
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String base(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The media file a requested name (with extension e) stands for: itself, or the file of its thumbnail or screennail. */
    private File fileOf(String name, String e) {
        return e.equals("thm") || e.equals("scn") ? cam.fileByBase(base(name))
                : e.equals("thu") || e.equals("scr") ? cam.file(base(name)) : cam.file(name);
    }

    /**
     * Thumbnails (.thm, or 1.22's <file>.thu) and screennails (.scn, or 1.22's <file>.scr) go with
     * their file; deleting the file deletes them.
     */
    private void delete122(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String e = ext(name);
        File f = fileOf(name, e);
        boolean ok = f != null && (e.equals("thm") || e.equals("scn") || e.equals("thu") || e.equals("scr") || cam.delete(f));
        send(ex, ok ? 200 : 404, "text/plain", new byte[0]);
    }

    private void download(HttpExchange ex, String path, String query) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String e = ext(name);
        String kind = query.contains("type=THM") || e.equals("thu") ? "thm" : query.contains("type=SCN") || e.equals("scr") ? "scn" : e;
        File f = fileOf(name, e);
        if (f == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (kind.equals("thm") || kind.equals("scn")) {
            byte[] src = StandInCamera.isVideo(f.getName()) ? Media.firstFrame(f) : Files.readAllBytes(f.toPath());
            if (src == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            send(ex, 200, "image/jpeg", kind.equals("thm") ? Media.scaled(src, 160, 120) : Media.scaled(src, 640, 480));
            return;
        }
        String type = e.equals("jpg") ? "image/jpeg" : e.equals("mp4") ? "video/mp4" : "video/quicktime";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream o = ex.getResponseBody()) {
            Files.copy(f.toPath(), o);
        }
    }

    // ---- live view ----

    /**
     * Endless multipart Motion-JPEG, about ten frames a second. Each part is "--frame", then
     * Content-Type and Content-Length headers, a blank line and the JPEG, as MjpegInputStream reads it.
     */
    private void liveView(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream o = ex.getResponseBody();
        int wifi = cam.wifiStarts;
        try {
            while (cam.running && wifi == cam.wifiStarts) {
                byte[] jpg = cam.liveFrame();
                o.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpg.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                o.write(jpg);
                o.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                o.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException gone) {
            cam.log("live view closed");
        }
    }
}
