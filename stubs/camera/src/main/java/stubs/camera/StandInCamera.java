/*
 * Stands in for the Wi-Fi camera, a device that can't be had here (it is not rebuilt). It speaks,
 * on one loopback address only, what the two apps' own code sends and parses:
 * - discovery over UDP ports 5175/5176 (Discovery),
 * - for ao: the OSC protocol, HTTP/JSON on httpPort (HttpFront),
 * - for aof: the 1.22 text protocol over TCP on cmdPort (TextChannel), its XML file list,
 *   downloads and deletes on httpPort, and Motion-JPEG live view on mediaPort.
 * It answers from its own state: a folder of media files (capture adds a JPEG, a recording adds a
 * movie at stop, delete removes one), the current mode, the settings the apps set, and battery and
 * storage figures it computes. Files sit directly in mediaDir and are served as /DCIM/100MEDIA/<name>.
 *
 * In-process: StandInCamera.start("127.0.0.2", dir) ... close(). Alone: see main.
 */
package stubs.camera;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInCamera implements AutoCloseable {

    // ---- state a test changes as it changes on a camera; the camera tells its connections (TextChannel.tell) ----
    /** At or below this battery percentage the camera says its battery is empty; above this temperature, too hot. */
    static final int BATTERY_EMPTY = 5;
    static final int HOT = 60;
    private Integer batteryLevel; // null: drains with the uptime
    private boolean card = true;
    private int temperature = 35;
    private int recordLimit = 1799;

    /** The battery at this percentage from now on. */
    public void setBattery(int percent) {
        synchronized (this) { batteryLevel = percent; }
        text.tell("battery");
    }

    /** Takes the memory card out (false) or puts it in. */
    public void setCard(boolean in) {
        synchronized (this) { card = in; }
        text.tell("card");
    }

    public void setTemperature(int celsius) {
        synchronized (this) { temperature = celsius; }
        text.tell("temperature");
    }

    /** The longest recording in seconds: at that length the camera ends it itself. */
    public synchronized void setRecordLimit(int seconds) {
        recordLimit = seconds;
    }

    synchronized boolean card() { return card; }

    synchronized boolean hot() { return temperature > HOT; }

    /**
     * Which app the discovery replies lead where: AO answers "AOFREPLY:..." with model type 22,
     * which ao's discovery takes for its OSC device (type 4); AOF answers on the 1.22 port, which
     * aof's discovery takes for its 1.22 text-protocol camera (WifiCommandStart122).
     */
    public enum Profile { AO, AOF }

    static final String DIR = "/DCIM/100MEDIA/";
    static final long CAPACITY = 4L << 30; // a 4 GiB card
    static final String PRODUCT = "StandInCamera";
    static final String DEFAULT_PASSWORD = "12345678";
    /** How long the camera's Wi-Fi takes to restart with a new password. */
    static final long WIFI_RESTART_MS = 3000;
    static final long WIFI_RESTART_AFTER_ANSWER_MS = 500;
    static final String FIRMWARE = "1.0.0";
    /**
     * The 1.22 settings and their choices, as indexes (app options lists them). The movie sizes are ones
     * both apps name: 2880x2880, 1440x1440, 848x480 60p and 30p (ao's list has no 1920x1080 or 1280x720).
     */
    static final String[][] OPTIONS = {{"capSize", "0|1|2"}, {"capBurst", "0|1"}, {"capWB", "0|1|2|3|4"},
            {"capFOV", "0|1|2|3"}, {"movieSize", "1|2|5|6"}, {"movieWB", "0|1|2|3|4"}, {"movieFOV", "0|1|2|3"}};

    final String address;
    final File mediaDir;
    final Profile profile;
    /** ao's device type the camera runs as (system property camera.type): 0 common, 1 DV122; -1 the profile's own. */
    final int type = Integer.getInteger("camera.type", -1);
    final boolean verbose;
    final long started = System.currentTimeMillis();
    final AtomicLong frames = new AtomicLong();
    volatile boolean running = true;
    /** Counts the camera's Wi-Fi restarts (restartWifi); a live-view stream ends at the next. */
    volatile int wifiStarts;
    /** While its Wi-Fi restarts (restartWifi), until this time, the camera is out of reach. */
    volatile long wifiBack;

    private final Map<String, Object> settings = new LinkedHashMap<>();
    private String mode = "image"; // image, video or playback
    private String password = DEFAULT_PASSWORD;
    private long recordStart = -1;
    private long clockOffset = 0;

    private HttpFront http;
    private HttpFront media;
    private TextChannel text;
    private Discovery discovery;
    private FtpFront ftp;

    private StandInCamera(String address, File mediaDir, Profile profile, boolean verbose) {
        this.address = address;
        this.mediaDir = mediaDir;
        this.profile = profile;
        this.verbose = verbose || Boolean.getBoolean("camera.verbose");
        defaults();
    }

    /**
     * Starts every service on the address. The profile comes from the system property
     * camera.profile (ao or aof); without it, AOF when aof's classes are on the class path, else AO.
     */
    public static StandInCamera start(String address, File mediaDir) {
        String p = System.getProperty("camera.profile");
        Profile profile;
        if (p != null) {
            profile = Profile.valueOf(p.toUpperCase(Locale.ROOT));
        } else {
            // aof's R class (its manifest package) is there whenever the aof module is
            profile = onClassPath("com.arcsoft.aofmediaplus.R") ? Profile.AOF : Profile.AO;
        }
        return start(address, mediaDir, profile, false);
    }

    private static StandInCamera start(String address, File mediaDir, Profile profile, boolean verbose) {
        System.setProperty("java.awt.headless", "true");
        StandInCamera c = new StandInCamera(address, mediaDir, profile, verbose);
        try {
            if (!mediaDir.isDirectory() && !mediaDir.mkdirs()) throw new IOException("cannot make " + mediaDir);
            c.http = new HttpFront(c, 80, false);
            c.media = new HttpFront(c, 9176, true);
            c.text = new TextChannel(c, 9175);
            c.discovery = new Discovery(c);
            if (c.commonAof()) c.ftp = new FtpFront(c, 21);
        } catch (IOException e) {
            c.close();
            throw new UncheckedIOException(e);
        }
        return c;
    }

    private static boolean onClassPath(String name) {
        try {
            Class.forName(name, false, StandInCamera.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Runs as aof's common camera (aof profile, camera.type=0): see CommonCamera and FtpFront. */
    boolean commonAof() { return profile == Profile.AOF && type == 0; }

    public String address() { return address; }
    public int httpPort() { return http.port(); }
    public int cmdPort() { return text.port(); }
    public int mediaPort() { return media.port(); }
    public File mediaDir() { return mediaDir; }

    /** The value the camera holds for a setting (OSC option name or 1.22 key), as text; null if none. */
    public synchronized String setting(String key) {
        if (key.equals("captureMode")) return captureMode();
        if (key.equals("wifiPassword")) return password;
        Object v = key.equals("fileFormat") ? settings.get(mode.equals("video") ? "videoFormat" : "imageFormat")
                : settings.get(key);
        if (v == null || v instanceof String) return (String) v;
        return Json.write(v);
    }

    /** The camera answers while it runs and its Wi-Fi is up: closed or restarting its Wi-Fi, it answers nothing. */
    boolean reachable() {
        return running && System.currentTimeMillis() >= wifiBack;
    }

    /** The operating mode: image, video or playback. */
    public synchronized String mode() { return mode; }

    public synchronized String password() { return password; }

    @Override
    public void close() {
        running = false;
        if (discovery != null) discovery.close();
        if (ftp != null) ftp.close();
        if (text != null) text.close();
        if (media != null) media.close();
        if (http != null) http.close();
    }

    // ---- state the protocols share ----

    synchronized void defaults() {
        settings.clear();
        // OSC options (ao)
        settings.put("exposureProgram", 2L);
        settings.put("exposureProgramSupport", List.of(2L));
        settings.put("iso", 0L);
        settings.put("isoSupport", List.of(0L, 100L, 200L, 400L, 800L, 1600L));
        settings.put("shutterSpeed", 0L);
        settings.put("shutterSpeedSupport", List.of(0L, 0.001, 0.01, 0.1));
        settings.put("aperture", 2.0);
        settings.put("apertureSupport", List.of(2.0));
        settings.put("whiteBalance", "auto");
        settings.put("whiteBalanceSupport",
                List.of("auto", "daylight", "cloudy-daylight", "incandescent", "fluorescent", "shade", "twilight"));
        settings.put("exposureCompensation", 0.0);
        settings.put("exposureCompensationSupport",
                List.of(-2.0, -1.7, -1.3, -1.0, -0.7, -0.3, 0.0, 0.3, 0.7, 1.0, 1.3, 1.7, 2.0));
        // a 360-degree camera's 2:1 sizes, the ones ao's OSCConvertParams knows
        settings.put("imageFormat", format("jpeg", 6624, 3312, 0));
        settings.put("videoFormat", format("mp4", 1920, 960, 30));
        settings.put("fileFormatSupport", List.of(format("jpeg", 6624, 3312, 0), format("mp4", 3840, 1920, 24),
                format("mp4", 1920, 960, 30)));
        settings.put("exposureDelay", 0L);
        settings.put("exposureDelaySupport", List.of(0L, 2L, 5L, 10L));
        settings.put("sleepDelay", 180L);
        settings.put("sleepDelaySupport", List.of(60L, 180L, 300L, 65535L));
        settings.put("offDelay", 300L);
        settings.put("offDelaySupport", List.of(300L, 600L, 1800L, 65535L));
        settings.put("gpsInfo", map("lat", 65535L, "lng", 65535L));
        settings.put("gyro", false);
        settings.put("gyroSupport", false);
        settings.put("gps", false);
        settings.put("gpsSupport", false);
        settings.put("imageStabilization", "off");
        settings.put("imageStabilizationSupport", List.of("off", "on"));
        settings.put("previewFormat", map("width", 640L, "height", 360L, "framerate", 10L));
        settings.put("previewFormatSupport", List.of(map("width", 640L, "height", 360L, "framerate", 10L)));
        settings.put("captureInterval", 10L);
        settings.put("captureIntervalSupport", map("minInterval", 2L, "maxInterval", 3600L));
        settings.put("captureNumber", 0L);
        settings.put("captureNumberSupport", map("minNumber", 2L, "maxNumber", 9999L));
        settings.put("pollingDelay", 3L);
        settings.put("delayProcessing", false);
        settings.put("delayProcessingSupport", List.of(false));
        settings.put("clientVersion", 2L);
        settings.put("_selfTimer", 0L);
        settings.put("_selfTimerSupport", List.of(0L, 2L, 10L));
        settings.put("_eis", "off");
        settings.put("_eisSupport", List.of("off", "on"));
        settings.put("_windCut", "off");
        settings.put("_windCutSupport", List.of("off", "on"));
        settings.put("_soundVolume", 2L);
        settings.put("_soundVolumeSupport", List.of(0L, 1L, 2L, 3L));
        settings.put("_unfoldMode", "rectangle");
        settings.put("_unfoldModeSupport", List.of("rectangle", "fisheye"));
        settings.put("_lensMode", "normal");
        settings.put("_lensModeSupport", List.of("vr", "normal"));
        // 1.22 settings (aof): indexes as the app sends them, each with its choices ("<key>Items")
        for (String[] o : OPTIONS) {
            settings.put(o[0], "0");
            settings.put(o[0] + "Items", o[1]);
        }
        settings.put("capSize", "1");
        settings.put("movieSize", "2");
        settings.put("capFOVMask", "15");
        settings.put("movieFOVMask", "15");
        // auto power-off and Wi-Fi saving, each its own time: aof's cameras count seconds (its menu names
        // 3, 5 and 10 min), ao's common and DV122 minutes (as ao's drawer shows them)
        boolean minutes = profile == Profile.AO;
        settings.put("powerSave", minutes ? "5" : "180");
        settings.put("powerSaveItems", minutes ? "0|3|5|10" : "0|180|300|600");
        settings.put("wifiSave", minutes ? "5" : "300");
        settings.put("wifiSaveItems", minutes ? "0|5" : "0|300");
        if (commonAof()) CommonCamera.defaults(settings);
        if (profile == Profile.AO && type == 0) AoCommonCamera.defaults(settings);
        mode = "image";
        password = DEFAULT_PASSWORD;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> format(String type, int w, int h, int fps) {
        Map<String, Object> m = map("type", type, "width", (long) w, "height", (long) h);
        if (fps > 0) m.put("framerate", (long) fps);
        return m;
    }

    synchronized Object option(String name) {
        switch (name) {
            case "captureMode": return captureMode();
            case "captureModeSupport": return List.of("image", "video");
            case "fileFormat": return settings.get(mode.equals("video") ? "videoFormat" : "imageFormat");
            case "wifiPassword": return password;
            case "totalSpace": return CAPACITY;
            case "remainingSpace": return freeBytes();
            case "remainingPictures": return freePictures();
            case "remainingVideoSeconds": return freeVideoSeconds();
            case "dateTimeZone": return new SimpleDateFormat("yyyy:MM:dd HH:mm:ssXXX", Locale.US).format(new Date(clock()));
            default: return settings.get(name);
        }
    }

    /** Option names the camera holds beyond those asked for: its own (vendor) options. */
    synchronized List<String> vendorOptions() {
        List<String> l = new ArrayList<>();
        for (String k : settings.keySet()) if (k.startsWith("_")) l.add(k);
        return l;
    }

    @SuppressWarnings("unchecked")
    synchronized void setOption(String name, Object value) {
        switch (name) {
            case "captureMode":
                mode = "video".equals(value) ? "video" : "image";
                break;
            case "wifiPassword":
                password = String.valueOf(value);
                break;
            case "fileFormat":
                Map<String, Object> f = (Map<String, Object>) value;
                settings.put("mp4".equals(f.get("type")) ? "videoFormat" : "imageFormat", f);
                break;
            case "dateTimeZone":
                try {
                    clockOffset = new SimpleDateFormat("yyyy:MM:dd HH:mm:ssXXX", Locale.US)
                            .parse(String.valueOf(value)).getTime() - System.currentTimeMillis();
                } catch (java.text.ParseException e) {
                    // the text is kept; the clock stays as it was
                }
                settings.put(name, value);
                break;
            default:
                settings.put(name, value);
        }
    }

    synchronized void setSetting(String key, String value) {
        settings.put(key, value);
    }

    /**
     * Whether the camera offers the value for the setting: its choices ("<key>Items") are a list
     * ("0|1|2") or one number, the mask of the bits it offers; a setting without choices takes any.
     */
    synchronized boolean offers(String key, String value) {
        String items = (String) settings.get(key + "Items");
        if (items == null) return true;
        if (items.contains("|")) return Arrays.asList(items.split("\\|")).contains(value);
        return value.matches("\\d+") && (Long.parseLong(value) & ~Long.parseLong(items)) == 0;
    }

    synchronized void setPassword(String pwd) {
        password = pwd;
    }

    /**
     * A new password: the camera restarts its Wi-Fi with it a moment after its answer (so the answer
     * reaches the app first), and every connection ends.
     */
    void restartWifi() {
        try {
            Thread.sleep(WIFI_RESTART_AFTER_ANSWER_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        wifiStarts++;
        wifiBack = System.currentTimeMillis() + WIFI_RESTART_MS;
        text.drop();
        log("Wi-Fi restarted");
    }

    synchronized void setMode(String m) {
        mode = m;
    }

    /** Sets the camera's clock from the app's "yyyy/MM/dd, HH:mm:ss". */
    synchronized void setClock(String dateTime) {
        try {
            clockOffset = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss", Locale.US).parse(dateTime).getTime()
                    - System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            // an unreadable date leaves the clock as it was
        }
    }

    synchronized long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    private String captureMode() {
        return mode.equals("video") ? "video" : "image";
    }

    synchronized boolean recording() {
        return recordStart >= 0;
    }

    synchronized int recordSeconds() {
        return recordStart < 0 ? 0 : (int) ((System.currentTimeMillis() - recordStart) / 1000);
    }

    int uptime() {
        return (int) ((System.currentTimeMillis() - started) / 1000);
    }

    /** Battery percentage: the one a test set, else full at start, one percent less each minute, never below 10. */
    synchronized int battery() {
        return batteryLevel != null ? batteryLevel : Math.max(10, 100 - uptime() / 60);
    }

    synchronized long freeBytes() {
        long used = 0;
        for (File f : files()) used += f.length();
        return Math.max(0, CAPACITY - used);
    }

    long freePictures() {
        return freeBytes() / 500_000;
    }

    long freeVideoSeconds() {
        return freeBytes() / 1_000_000;
    }

    // ---- the media folder ----

    static boolean isVideo(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mov") || n.endsWith(".mp4");
    }

    /** The media files, newest first. */
    synchronized List<File> files() {
        File[] all = mediaDir.listFiles(f -> f.isFile() && f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpg|mov|mp4)"));
        List<File> l = new ArrayList<>(all == null ? List.of() : Arrays.asList(all));
        l.sort((a, b) -> a.lastModified() != b.lastModified() ? Long.compare(b.lastModified(), a.lastModified())
                : b.getName().compareTo(a.getName()));
        return l;
    }

    /** The file with this name (any letter case), or null. */
    synchronized File file(String name) {
        for (File f : files()) if (f.getName().equalsIgnoreCase(name)) return f;
        return null;
    }

    /** The file whose name without extension is base (any letter case), or null. */
    synchronized File fileByBase(String base) {
        for (File f : files()) {
            String n = f.getName();
            if (n.substring(0, n.lastIndexOf('.')).equalsIgnoreCase(base)) return f;
        }
        return null;
    }

    /** The file with this DCF number, or null. */
    synchronized File fileByNumber(int n) {
        for (File f : files()) if (number(f) == n) return f;
        return null;
    }

    /** The DCF number of a file named like IMG_0007.JPG, else 0. */
    static int number(File f) {
        String digits = f.getName().replaceAll("^.*?(\\d+)\\.[^.]*$", "$1");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : 0;
    }

    private int nextNumber() {
        int max = 0;
        for (File f : files()) max = Math.max(max, number(f));
        return max + 1;
    }

    private String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(clock()));
    }

    /** Width and height the settings give: the OSC camera's format setting, or the 1.22 size index into sizes. */
    private int[] size(String formatKey, String sizeKey, int[][] sizes) {
        if (profile == Profile.AO && type < 0) {
            Map<?, ?> f = (Map<?, ?>) settings.get(formatKey);
            return new int[]{((Number) f.get("width")).intValue(), ((Number) f.get("height")).intValue()};
        }
        return sizes[Math.floorMod(intSetting(sizeKey), sizes.length)];
    }

    /** Takes a picture at the size the current settings give; returns the new file. */
    synchronized File capture() throws IOException {
        int[] s = size("imageFormat", "capSize", new int[][]{{1600, 1200}, {1280, 960}, {640, 480}});
        int w = s[0], h = s[1];
        File f = new File(mediaDir, String.format("IMG_%04d.JPG", nextNumber()));
        java.nio.file.Files.write(f.toPath(), Media.jpeg(Media.draw(w, h, frames.incrementAndGet(),
                PRODUCT, f.getName(), stamp(), "WB " + settings.get(profile == Profile.AO ? "whiteBalance" : "capWB"))));
        f.setLastModified(clock());
        log("captured " + f.getName() + " " + w + "x" + h);
        return f;
    }

    synchronized boolean startRecording() {
        if (recordStart >= 0) return false;
        long start = recordStart = System.currentTimeMillis();
        limitRecording(start);
        mode = "video";
        log("recording");
        return true;
    }

    /** At the record limit the recording that began at start ends, and the camera says why. */
    private void limitRecording(long start) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(recordLimit * 1000L);
                synchronized (this) {
                    if (recordStart != start) return;
                    stopRecording();
                }
                text.tell("recordLimit");
            } catch (InterruptedException | IOException e) {
                // the recording stays as it is
            }
        }, "camera-record-limit");
        t.setDaemon(true);
        t.start();
    }

    /** Ends the recording and writes its movie (two frames a second, at most 20); null if none ran. */
    synchronized File stopRecording() throws IOException {
        if (recordStart < 0) return null;
        long ms = Math.max(1, System.currentTimeMillis() - recordStart);
        recordStart = -1;
        int[] s = size("videoFormat", "movieSize",
                new int[][]{{1280, 720}, {960, 540}, {640, 360}, {640, 480}, {480, 360}, {320, 240}, {320, 180}});
        int w = s[0], h = s[1];
        File f = new File(mediaDir, String.format(profile == Profile.AO ? "MOV_%04d.MP4" : "MOV_%04d.MOV", nextNumber()));
        int n = (int) Math.min(20, Math.max(1, (ms + 499) / 500));
        List<byte[]> pics = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            pics.add(Media.jpeg(Media.draw(w, h, frames.incrementAndGet(), PRODUCT, f.getName(),
                    String.format("%.1f s", i * ms / 1000.0 / n))));
        }
        Media.writeMovie(f, pics, w, h, ms);
        f.setLastModified(clock());
        log("recorded " + f.getName() + " " + w + "x" + h + " " + ms + " ms");
        return f;
    }

    synchronized boolean delete(File f) {
        boolean ok = f.delete();
        log((ok ? "deleted " : "could not delete ") + f.getName());
        return ok;
    }

    /** Formats the card: every media file goes. */
    synchronized void format() {
        for (File f : files()) f.delete();
        log("formatted");
    }

    synchronized void reset() {
        defaults();
        log("reset to defaults");
    }

    private int intSetting(String key) {
        try {
            return Integer.parseInt(String.valueOf(settings.get(key)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One live-view frame: the disc and counter move, the mode and a recording mark show. */
    byte[] liveFrame() {
        String rec = recording() ? String.format("REC %02d:%02d", recordSeconds() / 60, recordSeconds() % 60) : "";
        return Media.jpeg(Media.draw(640, 360, frames.incrementAndGet(), "LIVE " + mode(),
                "frame " + frames.get(), new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(clock())), rec));
    }

    void log(String s) {
        if (verbose) System.out.println("[camera " + address + "] " + s);
    }

    /**
     * Runs the camera alone until stopped: java stubs.camera.StandInCamera [address [folder [ao|aof]]]
     * (defaults 127.0.0.2, a folder in the temp directory, ao). It prints what it listens on and
     * each request.
     */
    public static void main(String[] args) throws InterruptedException {
        String address = args.length > 0 ? args[0] : "127.0.0.2";
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/stand-in-camera");
        Profile profile = Profile.valueOf((args.length > 2 ? args[2]
                : System.getProperty("camera.profile", "ao")).toUpperCase(Locale.ROOT));
        StandInCamera c = start(address, dir, profile, true);
        System.out.println("Stand-in camera (" + profile + " profile), media folder " + dir.getAbsolutePath());
        System.out.println("  discovery  UDP " + address + ":5175 and :5176 (bound while an app's discovery holds those ports)");
        System.out.println("  HTTP       http://" + address + ":" + c.httpPort() + "/  (OSC, file lists, downloads, deletes)");
        System.out.println("  1.22 TCP   " + address + ":" + c.cmdPort());
        System.out.println("  live view  http://" + address + ":" + c.mediaPort() + "/  (Motion-JPEG)");
        CountDownLatch stop = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            c.close();
            stop.countDown();
        }));
        stop.await();
    }
}
