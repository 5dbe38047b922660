package com.fenveno.playback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Media files for the stand-in camera's folder. */
final class TestMedia {
    private TestMedia() {}

    /** A w x h JPEG of one colour (shade picks it), so files tell apart. */
    static void jpeg(File f, int w, int h, int shade) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = shade == 0 ? 0xCC3333 : shade == 1 ? 0x33CC33 : 0x3333CC;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, rgb);
        ImageIO.write(img, "jpg", f);
    }
}
