/*
 * Part of the stand-in for the Wi-Fi camera (a device), see StandInCamera.
 * What the camera's sensor and encoder would make: frames it draws (a moving disc, a counter and
 * the time, so each frame differs), JPEG files, thumbnails scaled from them, and short movies
 * written as QuickTime/ISO boxes (ftyp, mdat, moov) holding Motion-JPEG samples, ending in the
 * camera's trailer (its length).
 */
package stubs.camera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    /** Draws frame number n: the disc moves, the hue turns and the bar grows with n. */
    static BufferedImage draw(int w, int h, long n, String... lines) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((n % 360) / 360f, 0.4f, 0.35f));
        g.fillRect(0, 0, w, h);
        int r = Math.max(4, h / 8);
        int x = (int) (w / 2 + w / 3 * Math.sin(n * 0.07));
        int y = (int) (h / 2 + h / 4 * Math.cos(n * 0.05));
        g.setColor(new Color(250, 210, 60));
        g.fillOval(x - r, y - r, 2 * r, 2 * r);
        g.setColor(Color.WHITE);
        g.fillRect(0, h - Math.max(2, h / 40), (int) (w * ((n % 100) / 100.0)), Math.max(2, h / 40));
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, Math.max(8, h / 14)));
            int line = 1;
            for (String s : lines) {
                g.drawString(s, h / 20, line++ * (h / 12));
            }
        } catch (Throwable noFonts) {
            // text is a nicety: the disc and the bar still change from frame to frame
        }
        g.dispose();
        return img;
    }

    static byte[] jpeg(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Scales a JPEG to fit w x h (keeping its aspect) and encodes it again. */
    static byte[] scaled(byte[] jpeg, int w, int h) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (src == null) throw new IOException("not an image");
        double f = Math.min((double) w / src.getWidth(), (double) h / src.getHeight());
        int sw = Math.max(1, (int) (src.getWidth() * f));
        int sh = Math.max(1, (int) (src.getHeight() * f));
        BufferedImage dst = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, sw, sh, null);
        g.dispose();
        return jpeg(dst);
    }

    /** Width and height read from a JPEG's header, without decoding it. */
    static int[] jpegSize(File f) {
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(f)) {
            var readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                var r = readers.next();
                r.setInput(in);
                return new int[]{r.getWidth(0), r.getHeight(0)};
            }
        } catch (IOException e) {
            // an unreadable file lists with no size
        }
        return new int[]{0, 0};
    }

    // ---- movies ----

    private static byte[] box(String type, byte[]... parts) {
        int len = 8;
        for (byte[] p : parts) len += p.length;
        ByteBuffer b = ByteBuffer.allocate(len);
        b.putInt(len).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    private static byte[] ints(int... v) {
        ByteBuffer b = ByteBuffer.allocate(v.length * 4);
        for (int x : v) b.putInt(x);
        return b.array();
    }

    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    /**
     * Writes a movie of Motion-JPEG frames lasting durationMs: QuickTime ('qt  ', sample entry
     * 'jpeg') for .MOV, the same boxes under an ISO brand for .MP4.
     */
    static void writeMovie(File f, List<byte[]> frames, int w, int h, long durationMs) throws IOException {
        boolean mp4 = f.getName().toLowerCase().endsWith(".mp4");
        int n = frames.size();
        int delta = (int) Math.max(1, durationMs / n);
        int duration = delta * n;
        int now = (int) (System.currentTimeMillis() / 1000 + 2082844800L); // seconds since 1904

        byte[] ftyp = mp4 ? box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200),
                "isommp41".getBytes(StandardCharsets.US_ASCII))
                : box("ftyp", "qt  ".getBytes(StandardCharsets.US_ASCII), ints(0x200),
                "qt  ".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] sizes = new int[n];
        for (int i = 0; i < n; i++) {
            data.write(frames.get(i));
            sizes[i] = frames.get(i).length;
        }
        byte[] mdat = box("mdat", data.toByteArray());

        byte[] mvhd = box("mvhd", ints(0, now, now, 1000, duration, 0x10000), new byte[]{1, 0},
                new byte[10], ints(MATRIX), new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(3, now, now, 1, 0, duration, 0, 0, 0, 0), ints(MATRIX),
                ints(w << 16, h << 16));
        byte[] mdhd = box("mdhd", ints(0, now, now, 1000, duration), new byte[]{0x55, (byte) 0xC4, 0, 0});
        byte[] hdlr = box("hdlr", ints(0), mp4 ? new byte[4] : "mhlr".getBytes(StandardCharsets.US_ASCII),
                "vide".getBytes(StandardCharsets.US_ASCII), new byte[12], new byte[1]);
        byte[] vmhd = box("vmhd", ints(1), new byte[8]);
        byte[] dinf = box("dinf", box("dref", ints(0, 1), box("url ", ints(1))));
        ByteBuffer entry = ByteBuffer.allocate(78);
        entry.put(new byte[6]).putShort((short) 1).put(new byte[16]).putShort((short) w).putShort((short) h)
                .putInt(0x480000).putInt(0x480000).putInt(0).putShort((short) 1);
        byte[] name = "Photo - JPEG".getBytes(StandardCharsets.US_ASCII);
        entry.put((byte) name.length).put(name).put(new byte[31 - name.length]);
        entry.putShort((short) 24).putShort((short) -1);
        byte[] stsd = box("stsd", ints(0, 1), box("jpeg", entry.array()));
        byte[] stts = box("stts", ints(0, 1, n, delta));
        byte[] stsc = box("stsc", ints(0, 1, 1, n, 1));
        byte[] stsz = box("stsz", ints(0, 0, n), ints(sizes));
        byte[] stco = box("stco", ints(0, 1, ftyp.length + 8));
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr,
                box("minf", vmhd, dinf, box("stbl", stsd, stts, stsc, stsz, stco)))));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(mdat);
        out.write(moov);
        // the camera's trailer, which ao's movie info reads (WifiComm.toGetMovInfo): the length in
        // seconds (little-endian), then the kind
        out.write(box("free", ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt((duration + 999) / 1000).array(),
                (mp4 ? "mp4 " : "mov ").getBytes(StandardCharsets.US_ASCII)));
        Files.write(f.toPath(), out.toByteArray());
    }

    /** Index of a box type inside the top-level moov box, or -1. */
    private static int find(byte[] b, String type) {
        int pos = 0;
        while (pos + 8 <= b.length) {
            int size = ByteBuffer.wrap(b, pos, 4).getInt();
            if (new String(b, pos + 4, 4, StandardCharsets.US_ASCII).equals("moov")) {
                byte[] t = type.getBytes(StandardCharsets.US_ASCII);
                for (int i = pos + 8; i + 4 <= Math.min(b.length, pos + size); i++) {
                    if (b[i] == t[0] && b[i + 1] == t[1] && b[i + 2] == t[2] && b[i + 3] == t[3]) return i;
                }
                return -1;
            }
            if (size < 8) return -1;
            pos += size;
        }
        return -1;
    }

    /** {width, height, duration in seconds (rounded up)} of a movie; zeros when unreadable. */
    static int[] movieInfo(File f) {
        try {
            byte[] b = Files.readAllBytes(f.toPath());
            int mvhd = find(b, "mvhd");
            int tkhd = find(b, "tkhd");
            if (mvhd < 0 || tkhd < 0) return new int[]{0, 0, 0};
            ByteBuffer bb = ByteBuffer.wrap(b);
            int scale = bb.getInt(mvhd + 16);
            long dur = bb.getInt(mvhd + 20) & 0xffffffffL;
            return new int[]{bb.getInt(tkhd + 80) >>> 16, bb.getInt(tkhd + 84) >>> 16,
                    (int) ((dur + scale - 1) / Math.max(1, scale))};
        } catch (IOException | RuntimeException e) {
            return new int[]{0, 0, 0};
        }
    }

    /** The first sample of a movie this camera wrote (a JPEG), or null. */
    static byte[] firstFrame(File f) {
        try {
            byte[] b = Files.readAllBytes(f.toPath());
            int stsz = find(b, "stsz");
            int stco = find(b, "stco");
            if (stsz < 0 || stco < 0) return null;
            ByteBuffer bb = ByteBuffer.wrap(b);
            int off = bb.getInt(stco + 12);
            int len = bb.getInt(stsz + 8) != 0 ? bb.getInt(stsz + 8) : bb.getInt(stsz + 16);
            byte[] frame = new byte[len];
            System.arraycopy(b, off, frame, 0, len);
            return frame;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
