/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). The camera link: the session that library holds with the camera, to the
 * stand-in camera's TCP text channel (stubs/camera TextChannel). It knows no app class, so every
 * shadow of a class that calls the library (ShadowWifiComm, ShadowWifiComm122, ...) uses it alike.
 *
 * send("cap", reply) writes the line "app cap" and, when the camera's answer "dv cap rslt=N" comes,
 * calls reply.answer(N, lines) on the link's own reader thread, as the library calls back from its
 * thread; lines are the data lines the camera sent before its answer (the query's pairs, ...).
 * One command is out at a time; later ones wait in order. A command sent on a closed link, or out
 * when the camera goes, is answered with -1. The camera's heartbeat is answered here; every other
 * line it sends unasked ("dv status=N", ...) goes to the Notice given at open, and so does the
 * camera closing the link.
 */
package stubs.aocontroller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CameraLink implements AutoCloseable {

    /** The camera's answer to one command: its result code (0 done) and the lines before it. */
    public interface Reply {
        void answer(int rslt, List<String> data);
    }

    /** A line the camera sends unasked; gone when the camera closes the link (not when close() does). */
    public interface Notice {
        void notice(String line);

        default void gone() {
        }
    }

    private final Socket socket;
    private final Notice notice;
    private final ArrayDeque<Object[]> waiting = new ArrayDeque<>();
    private final List<String> data = new ArrayList<>();
    private String out;
    private Reply outReply;
    private boolean closed;

    private CameraLink(Socket socket, Notice notice) {
        this.socket = socket;
        this.notice = notice;
        Thread t = new Thread(this::read, "aocontroller-link");
        t.setDaemon(true);
        t.start();
    }

    /** Connects to the camera's text channel; null when it can't be reached. */
    public static CameraLink open(String host, int port, Notice notice) {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            return new CameraLink(s, notice);
        } catch (IOException e) {
            return null;
        }
    }

    /** Sends one command on a link of its own, closed once the camera has answered. */
    static void sendOnce(String host, int port, String command, Reply reply) {
        CameraLink link = open(host, port, null);
        if (link == null) {
            fail(reply);
            return;
        }
        link.send(command, (rslt, data) -> {
            link.close();
            reply.answer(rslt, data);
        });
    }

    /** Sends "app " + command; reply (may be null) gets the camera's answer. */
    public void send(String command, Reply reply) {
        synchronized (this) {
            if (!closed) {
                waiting.add(new Object[]{command, reply});
                if (out == null) {
                    next();
                }
                return;
            }
        }
        fail(reply);
    }

    /** The name=value pairs of the camera's data lines ("a=1,b=2"). */
    public static Map<String, String> pairs(List<String> lines) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : lines) {
            for (String pair : line.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    m.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return m;
    }

    @Override
    public void close() {
        List<Object[]> dropped = new ArrayList<>();
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            if (out != null) {
                dropped.add(new Object[]{out, outReply});
                out = null;
            }
            dropped.addAll(waiting);
            waiting.clear();
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Object[] c : dropped) {
            fail((Reply) c[1]);
        }
    }

    /** Answers -1 from another thread, as a command that never reached the camera. */
    static void fail(Reply reply) {
        if (reply != null) {
            Thread t = new Thread(() -> reply.answer(-1, List.of()), "aocontroller-link");
            t.setDaemon(true);
            t.start();
        }
    }

    /** Writes the next waiting command (with the lock held). */
    private void next() {
        Object[] c = waiting.poll();
        if (c == null) {
            return;
        }
        out = (String) c[0];
        outReply = (Reply) c[1];
        data.clear();
        write("app " + out);
    }

    private void write(String line) {
        try {
            OutputStream o = socket.getOutputStream();
            o.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
            o.flush();
        } catch (IOException e) {
            // the reader sees the camera go and fails what is out
        }
    }

    private void read() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty()) {
                    handle(line);
                }
            }
        } catch (IOException e) {
            // the camera went
        }
        boolean asked;
        synchronized (this) {
            asked = closed;
        }
        close();
        if (!asked && notice != null) {
            notice.gone();
        }
    }

    private void handle(String line) {
        Reply reply = null;
        List<String> lines = null;
        int rslt = -1;
        synchronized (this) {
            if (line.equals("dv heartBeat")) {
                write("app heartBeat 1");
                return;
            }
            if (line.startsWith("dv heartBeat rslt")) {
                return;
            }
            String answer = out == null ? null : "dv " + out.split(" ")[0] + " rslt=";
            if (answer != null && line.startsWith(answer)) {
                try {
                    rslt = Integer.parseInt(line.substring(answer.length()).trim());
                } catch (NumberFormatException e) {
                    rslt = -1;
                }
                reply = outReply;
                lines = new ArrayList<>(data);
                out = null;
                next();
            } else if (!line.startsWith("dv ")) {
                data.add(line);
                return;
            }
        }
        if (lines == null) {
            if (notice != null) {
                notice.notice(line);
            }
        } else if (reply != null) {
            reply.answer(rslt, lines);
        }
    }
}
