/*
 * Part of the stand-in for the Wi-Fi camera (a device), see StandInCamera.
 * UDP discovery. The apps send "AOFQUERY:<model>,1" from their port 5176 to port 5175 (the common
 * way) and from their port 5175 to port 5176 (the 1.22 way), and read answers on the port they sent
 * from. The answer is "model,type,product,IP,netmask,MAC,mediaPort,cmdPort,endianness,SSID":
 * - AO profile: on port 5175 only, "AOFREPLY:" + fields with model type 22, which ao's discovery
 *   takes for its OSC camera (device type 4); IP carries ":port" when HTTP is not on 80.
 * - AOF profile: on port 5176 only, the fields alone (no "AOFREPLY:", which aof's 1.22 parser would
 *   glue to the model name) with model DV122, which aof takes for a 1.22 camera (WifiCommandStart122).
 *   The system property camera.model names another model for this reply (aof keeps a 1.22 camera by
 *   the port it answers on; the model name only picks aof's screens for that model).
 * - AO profile run as ao's common camera (camera.type=0): as AO, with model type 1 and the live-view
 *   port, which ao's discovery takes for device type 0; as its DV122 (camera.type=1): as AOF, which
 *   ao's discovery takes for device type 1.
 * - AOF profile run as aof's common camera (camera.type=0): "AOFREPLY:" + fields on port 5175, model
 *   DV146 unless camera.model names another, which aof's Broadcast takes for the common protocol.
 *
 * Ports: both apps bind 5175 and 5176 on the wildcard address, and the camera binds them on its own
 * address. Linux lets the two coexist only when both sockets have SO_REUSEADDR set (aof's Broadcast
 * sets it right after binding, ao's BroadcastCommon before) and the camera binds second, since a
 * socket bound without it (as the apps' are at the moment they bind) conflicts with any other.
 * So the camera binds a port only while another socket holds it (seen in /proc/net/udp*), and lets
 * it go when that one goes, so that the app can bind again later.
 */
package stubs.camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

final class Discovery {
    static final int COMMON_PORT = 5175;
    static final int PORT_122 = 5176;

    private final StandInCamera cam;
    private final byte[] addr;
    private final String ownHex;
    private final List<Thread> threads;

    Discovery(StandInCamera cam) throws IOException {
        this.cam = cam;
        this.addr = InetAddress.getByName(cam.address).getAddress();
        // /proc shows an IPv4 address as the little-endian hex of its 32 bits
        this.ownHex = String.format("%02X%02X%02X%02X", addr[3], addr[2], addr[1], addr[0]);
        int answered = cam.profile == StandInCamera.Profile.AO && cam.type != 1 || cam.commonAof() ? COMMON_PORT : PORT_122;
        threads = List.of(new Thread(() -> listen(answered), "camera-discovery-" + answered));
        for (Thread t : threads) {
            t.setDaemon(true);
            t.start();
        }
    }

    void close() {
        for (Thread t : threads) t.interrupt();
    }

    /** The answer to a query, from the camera's current state. */
    String reply() {
        boolean ao = cam.profile == StandInCamera.Profile.AO;
        boolean osc = ao && cam.type < 0;
        String ip = cam.address + (ao && cam.httpPort() != 80 ? ":" + cam.httpPort() : "");
        String mac = String.format("02CA%02X%02X%02X%02X", addr[0], addr[1], addr[2], addr[3]);
        String fields = String.join(",", osc ? "DV146" : System.getProperty("camera.model", cam.commonAof() ? "DV146" : "DV122"), osc ? "22" : "1", StandInCamera.PRODUCT, ip,
                "255.0.0.0", mac, String.valueOf(osc ? cam.httpPort() : cam.mediaPort()),
                String.valueOf(cam.cmdPort()), "0", StandInCamera.PRODUCT + "_" + mac.substring(8));
        return ao && cam.type != 1 || cam.commonAof() ? "AOFREPLY:" + fields : fields + "\n";
    }

    /** True when a socket other than one on the camera's own address is bound to the port. */
    private boolean heldByOther(int port) {
        Path udp = Path.of("/proc/net/udp");
        if (!Files.exists(udp)) return true; // elsewhere: just bind
        String p = String.format(":%04X", port);
        for (Path f : new Path[]{udp, Path.of("/proc/net/udp6")}) {
            try {
                for (String line : Files.readAllLines(f)) {
                    String[] cols = line.trim().split("\\s+");
                    if (cols.length > 1 && cols[1].toUpperCase(Locale.ROOT).endsWith(p)
                            && !cols[1].toUpperCase(Locale.ROOT).startsWith(ownHex, cols[1].length() - p.length() - 8)) {
                        return true;
                    }
                }
            } catch (IOException e) {
                // no IPv6 table
            }
        }
        return false;
    }

    private void listen(int port) {
        boolean warned = false;
        while (cam.running && !Thread.currentThread().isInterrupted()) {
            try {
                if (!heldByOther(port)) {
                    Thread.sleep(50);
                    continue;
                }
                DatagramSocket s = new DatagramSocket(null);
                try {
                    s.setReuseAddress(true);
                    s.bind(new InetSocketAddress(cam.address, port));
                } catch (SocketException e) {
                    s.close();
                    if (!warned) {
                        System.err.println("[camera] cannot bind " + cam.address + ":" + port
                                + " beside the socket holding it (it needs SO_REUSEADDR): " + e);
                        warned = true;
                    }
                    Thread.sleep(100);
                    continue;
                }
                cam.log("discovery: listening on UDP " + cam.address + ":" + port);
                try (s) {
                    s.setSoTimeout(100);
                    byte[] buf = new byte[256];
                    while (cam.running && !Thread.currentThread().isInterrupted()) {
                        DatagramPacket in = new DatagramPacket(buf, buf.length);
                        try {
                            s.receive(in);
                        } catch (SocketTimeoutException e) {
                            if (!heldByOther(port)) break;
                            continue;
                        }
                        String q = new String(buf, 0, in.getLength(), StandardCharsets.US_ASCII).trim();
                        if (!q.startsWith("AOFQUERY:") || !cam.reachable()) continue;
                        byte[] r = reply().getBytes(StandardCharsets.US_ASCII);
                        s.send(new DatagramPacket(r, r.length, in.getSocketAddress()));
                        cam.log("discovery: " + q + " from " + in.getSocketAddress() + " -> " + reply().trim());
                    }
                }
                cam.log("discovery: released UDP " + cam.address + ":" + port);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                cam.log("discovery: " + e);
            }
        }
    }
}
