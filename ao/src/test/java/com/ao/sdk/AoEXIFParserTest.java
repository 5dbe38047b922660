package com.ao.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AoEXIFParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final int TIFF = 12; // after FFD8, FFE1, length and "Exif\0\0"

    private static void entry(ByteBuffer b, int tag, int type, int count, int value) {
        b.putShort((short) tag).putShort((short) type).putInt(count).putInt(value);
    }

    /** A JPEG whose EXIF names the maker and model and whose maker note holds the camera's tags. */
    private File jpeg(String name, String maker) throws Exception {
        return jpeg(name, maker, "KODAK PIXPRO 4KVR360");
    }

    private File jpeg(String name, String maker, String model) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(320).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0x01, 0x20});
        b.put("Exif\0\0".getBytes(StandardCharsets.US_ASCII));
        b.put("II".getBytes(StandardCharsets.US_ASCII)).putShort((short) 0x2A).putInt(8);
        // IFD0 at TIFF+8: maker, model, EXIF IFD pointer
        b.position(TIFF + 8);
        b.putShort((short) 3);
        entry(b, 0x10F, 2, 17, 50);
        entry(b, 0x110, 2, model.length() + 1, 72);
        entry(b, 0x8769, 4, 1, 96);
        b.position(TIFF + 50);
        b.put((maker + "\0").getBytes(StandardCharsets.US_ASCII));
        b.position(TIFF + 72);
        b.put((model + "\0").getBytes(StandardCharsets.US_ASCII));
        // EXIF IFD: the maker note pointer
        b.position(TIFF + 96);
        b.putShort((short) 1);
        entry(b, 0x927C, 7, 150, 112);
        // maker note: 8-byte header, count and 2 bytes, then the entries; offsets count from its start
        int note = TIFF + 112;
        b.position(note + 8);
        b.putShort((short) 7).putShort((short) 0);
        entry(b, 0x311, 5, 1, 100); // pitch: numerator and the common denominator
        entry(b, 0x312, 5, 1, 108); // yaw
        entry(b, 0x30C, 4, 1, 5);   // display (unfold) mode
        entry(b, 0x30F, 4, 1, 2);   // camera mode
        entry(b, 0x310, 4, 1, 1);   // VR mode
        entry(b, 0x505, 4, 1, 0x10007D); // EIS depression: low 16 bits
        entry(b, 0x506, 4, 1, 30);  // EIS margin
        b.position(note + 100);
        b.putInt(450).putInt(100).putInt(-250);
        b.position(318);
        b.put((byte) 0xFF).put((byte) 0xD9);
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /** The camera's EXIF and maker-note values reach cAoExifInfo; another maker's JPEG is refused. */
    @Test
    public void parsesCameraExif() throws Exception {
        cAoExifInfo info = AoEXIFParser.getInstance().ExifParseAll(jpeg("a.jpg", "JK Imaging, Ltd.").getPath());
        assertEquals("kodak pixpro 4kvr360", info.mModelName.replace("\0", ""));
        assertEquals(5, info.mUnfoldMode);
        assertEquals(2, info.mCameraMode);
        assertEquals(1, info.mVRMode);
        assertEquals(0x7D, info.mEisDepression);
        assertEquals(30, info.mEisMargin);
        assertEquals(4.5f, info.mPitch, 1e-6);
        assertEquals(-2.5f, info.mYaw, 1e-6);

        assertNull(AoEXIFParser.getInstance().ExifParseAll(jpeg("b.jpg", "Other Maker Corp").getPath()));
        // not a JPEG
        File txt = tmp.newFile("c.jpg");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("hello, not a picture".getBytes(StandardCharsets.US_ASCII));
        }
        assertNull(AoEXIFParser.getInstance().ExifParseAll(txt.getPath()));
    }

    /** A refused file is read again: a second call with its path is refused too, not answered from the first. */
    @Test
    public void aRefusedFileStaysRefused() throws Exception {
        AoEXIFParser.delInstance();
        String other = jpeg("e.jpg", "Other Maker Corp").getPath();
        assertNull(AoEXIFParser.getInstance().ExifParseAll(other));
        assertNull(AoEXIFParser.getInstance().ExifParseAll(other));
    }

    /** Read as a stream (as on API 29 and up), another model's lens tags do not hide the tags after them. */
    @Test
    public void streamParseOfAnotherModelReadsTheTagsAfterItsLensTags() throws Exception {
        AoEXIFParser.delInstance();
        File f = jpeg("d.jpg", "JK Imaging, Ltd.", "KODAK PIXPRO SP360 4K");
        try (InputStream in = new FileInputStream(f)) {
            cAoExifInfo info = AoEXIFParser.getInstance().ExifParseAll(in, f.getPath());
            assertEquals(5, info.mUnfoldMode);
            assertEquals(2, info.mCameraMode);
            assertEquals(1, info.mVRMode);
            assertEquals(30, info.mEisMargin);
        }
    }
}
