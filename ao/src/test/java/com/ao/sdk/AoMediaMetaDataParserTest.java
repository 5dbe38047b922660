/*
 * Builds a small MP4 in a temporary file: an ftyp box, a moov box holding udta with the camera's
 * tagged boxes plus an st3d box, then a zero-filled mdat. It checks that AoMediaMetaDataParser
 * reads each value back. The same file with another maker string must give null.
 */
package com.ao.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AoMediaMetaDataParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One box: 4-byte big-endian size, 4-byte type, the payload. */
    private static byte[] box(byte[] type, byte[]... payload) {
        // The payloads are gathered first because the size field counts them: 8 header bytes plus
        // the body length.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : payload) {
            body.write(p, 0, p.length);
        }
        // ByteBuffer writes big-endian by default, as the box size needs. For example, a box with
        // a 4-byte payload gets the size 12.
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size()).put(type).put(body.toByteArray()).array();
    }

    private static byte[] type(String t) {
        return t.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] ints(int... v) {
        // Each value takes four big-endian bytes.
        ByteBuffer b = ByteBuffer.allocate(4 * v.length);
        for (int i : v) {
            b.putInt(i);
        }
        return b.array();
    }

    private File movie(String name, String maker) throws Exception {
        // ptch holds 300 and 100 and reads back as 3.0. The other angle boxes hold one value each,
        // which comes out divided by 100: -150 gives -1.5 and 50 gives 0.5. The centre and radius
        // values are also divided by 100, so 96000 gives 960.
        byte[] udta = box(type("udta"),
                box(type("\u00a9fmt"), maker.getBytes(StandardCharsets.US_ASCII)),
                box(type("\u00a9inf"), "KODAK PIXPRO 4KVR360\0\0\0\0".getBytes(StandardCharsets.US_ASCII)),
                box(type("m cm"), new byte[]{0, 3, 0, 0}),
                box(type("m vr"), new byte[]{0, 1, 0, 0}),
                box(type("ptch"), ints(300, 100)),
                box(type("_yaw"), ints(-150)),
                box(type("roll"), ints(50)),
                box(type("_cx_"), ints(96000)),
                box(type("_cy_"), ints(48000)),
                box(type("rads"), ints(90000)));
        // The fifth byte of st3d, after four zero bytes, holds 2, the stereo mode the test
        // expects.
        byte[] st3d = box(type("st3d"), new byte[]{0, 0, 0, 0, 2});
        // ftyp comes first, then moov with the metadata, then mdat with 64 zero bytes of media
        // data.
        byte[] file = concat(box(type("ftyp"), type("mp42")), box(type("moov"), udta, st3d), box(type("mdat"), new byte[64]));
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(file);
        }
        return f;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** The camera's boxes in a movie's user data fill AoMediaMetaDataInfo; another maker's movie gives null. */
    @Test
    public void parsesMovieBoxes() throws Exception {
        AoMediaMetaDataInfo info = AoMediaMetaDataParser.getInstance().ParseAllInfo(movie("a.mp4", "JK Imaging Ltd.").getPath());
        assertEquals(3, info.mCameraMode);
        assertEquals(1, info.mVRMode);
        assertEquals(3.0f, info.mPitch, 1e-6);
        assertEquals(-1.5f, info.mYaw, 1e-6);
        assertEquals(0.5f, info.mRoll, 1e-6);
        assertEquals(960f, info.mCenterX, 1e-3);
        assertEquals(480f, info.mCenterY, 1e-3);
        assertEquals(900f, info.mRadius, 1e-3);
        assertEquals(2, info.mStereoMode);
        assertEquals(1, info.mSphereType);

        // Only the ©fmt text differs from the first file, so this case isolates the maker check.
        assertNull(AoMediaMetaDataParser.getInstance().ParseAllInfo(movie("b.mov", "Other Maker Co.").getPath()));
    }
}
