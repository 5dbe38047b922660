package com.fenveno.playback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Media files for the stand-in camera's folder. */
final class TestMedia {
    private TestMedia() {}

    /**
     * A w x h JPEG of one colour, padded after its end with extra zero bytes (a big file, sparse on disk),
     * dated age seconds back so the camera lists the newest first.
     */
    static File jpeg(File f, int w, int h, int rgb, int extra, int age) throws IOException {
        // Every pixel is set to the same colour, so the image content is one colour throughout.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, rgb);
        ImageIO.write(img, "jpg", f);
        if (extra > 0) {
            try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
                // Lengthening the file after ImageIO has written it keeps the image bytes first,
                // with the added bytes after them.
                out.setLength(out.length() + extra);
            }
        }
        // The long literal keeps age * 1000 out of int range; age 60 dates the file one minute
        // back.
        f.setLastModified(System.currentTimeMillis() - age * 1000L);
        return f;
    }
}
