package com.ao.sdk;

import android.util.Log;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

public class AoMediaMetaDataParser {
    private final String TAG = getClass().getSimpleName();

    enum BOX_NAME {
        ftyp, moov, mvhd, trak, udta, free, mdat,
    }

    enum AO_BOX_NAME {
        m$cm,
        m$vr,
        _cx_,
        _cy_,
        _yaw,
        ptch,
        rads,
        roll,
        fmt,
        inf,
        pose,
        fwvr,
        pofs,
        tkvr,
    }

    private HashMap<String, String> mBoxMark;
    private HashMap<String, String> mAoBoxMark;

    private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;
    /**
     * Pitch value from Metadata
     */
    private float mPitchOfLensB = 0;
    /**
     * PitchOfLensB denominator
     */
    private float mPitchOfLensB_deno = 0;
    /**
     * yaw value from Metadata
     */
    private float mYawOfLensB = 0;
    /**
     * Roll value from Metadata
     */
    private float mRollOfLensB = 0;
    /**
     * X-direction offset of center coordinates
     */
    private float mXOffsetOfLensB = 0;
    /**
     * Y-direction offset of center coordinates
     */
    private float mYOffsetOfLensB = 0;
    /**
     * Lens spherical radius value from Metadata
     */
    private float mRadiusOfLensB = 0;
    /**
     * Whether the info box names a KODAK PIXPRO 4KVR360 or ORBIT360 4K camera
     */
    private boolean mIsDV139 = false;

    private void retrieveBox(String videoPath) {
        reset();

        int cnt = 8;
        byte[] boxB = new byte[cnt];
        boolean isEof = false;

        File file = new File(videoPath);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            isEof = (raf.read(boxB) == -1);
            while (!isEof) {
                String boxName = getBoxName(boxB);
                // Box sizes include the 8-byte header that has already been read, so 8 is
                // subtracted to get the payload length; a size field of 24 leaves 16 payload
                // bytes.
                long boxSize = (getBoxSize(boxB) - 8);
                // A negative payload means the size field was below 8, and seeking by it would
                // move backwards, so the scan stops here.
                if (boxSize < 0) {
                    Log.w(TAG, String.format(Locale.ENGLISH, "Invalid box size : %s", boxName));
                    break;
                }

                if (!(BOX_NAME.ftyp.toString().equals(boxName)
                        || BOX_NAME.mvhd.toString().equals(boxName)
                        || BOX_NAME.udta.toString().equals(boxName)
                        || BOX_NAME.free.toString().equals(boxName)
                        || BOX_NAME.mdat.toString().equals(boxName))) {

                    // moov is recorded but not skipped: the next header read comes from inside it,
                    // so its child boxes such as trak, mvhd and udta appear in this same flat
                    // loop.
                    if (BOX_NAME.moov.toString().equals(boxName)) {
                        // Entries are stored as "offset#payloadSize", where offset is the file
                        // position just after the 8-byte header.
                        mBoxMark.put(boxName, String.format(Locale.ENGLISH, "%d#%d", raf.getFilePointer(), boxSize));
                        // moov is a container: step into its first child box
                        isEof = (raf.read(boxB) == -1);

                        continue;
                    } else if (BOX_NAME.trak.toString().equals(boxName)) {
                        mBoxMark.put(boxName, String.format(Locale.ENGLISH, "%d#%d", raf.getFilePointer(), boxSize));
                    } else {
                        Log.w(TAG, String.format(Locale.ENGLISH, "Unknown box name : %s", boxName));
                    }
                } else {
                    mBoxMark.put(boxName, String.format(Locale.ENGLISH, "%d#%d", raf.getFilePointer(), boxSize));
                }

                // Skips the payload so the next read lands on the following sibling header; a
                // later box with the same name overwrites the earlier entry.
                raf.seek(raf.getFilePointer() + boxSize);
                isEof = (raf.read(boxB) == -1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.w(TAG, "File can't close");
            }
        }
    }

    /**
     * Only runs after retrieveBox has recorded udta, and scans the boxes that start at the udta
     * payload offset.
     */
    private void retrieveAOCIBox(String videoPath) {
        if (mBoxMark.containsKey(BOX_NAME.udta.toString())) {
            int cnt = 8;
            byte[] boxB = new byte[cnt];
            boolean isEof = false;
            File file = new File(videoPath);
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                raf.seek(Long.parseLong(mBoxMark.get(BOX_NAME.udta.toString()).split("#")[0]));
                isEof = (raf.read(boxB) == -1);
                while (!isEof) {
                    String boxName = getBoxName(boxB);
                    long boxSize = (getBoxSize(boxB) - 8);
                    // Besides rejecting sizes under 8, this refuses payloads past the end of the
                    // file or too large for the int cast used when allocating the payload arrays.
                    if (boxSize < 0 || boxSize > raf.length() - raf.getFilePointer()
                            || boxSize > Integer.MAX_VALUE) {
                        Log.w(TAG, String.format(Locale.ENGLISH, "Invalid box size : %s", boxName));
                        break;
                    }
                    // Spaces in the four-character name are replaced with '$' so names can be
                    // compared against enum constants, which cannot contain spaces; "m cm" becomes
                    // "m$cm".
                    if (boxName.contains(" ")) {
                        boxName = boxName.replace(" ", "$");
                    }
                    // fmt and inf are matched on the last three characters, so any first byte is
                    // accepted and the map key drops it.
                    if (AO_BOX_NAME.fmt.toString().equals(boxName.substring(1))
                            || AO_BOX_NAME.inf.toString().equals(boxName.substring(1))) {
                        byte[] payloadB = new byte[(int) boxSize];
                        // Reading the payload advances the pointer past this box, so the loop
                        // continues without the shared seek below.
                        raf.read(payloadB);

                        mAoBoxMark.put(boxName.substring(1), getString(payloadB).trim());
                        isEof = (raf.read(boxB) == -1);

                        continue;
                    } else if (AO_BOX_NAME.fwvr.toString().equals(boxName)
                            || AO_BOX_NAME.tkvr.toString().equals(boxName)) {
                        byte[] payloadB = new byte[(int) boxSize];
                        raf.read(payloadB);

                        mAoBoxMark.put(boxName, getString(payloadB).trim());
                        isEof = (raf.read(boxB) == -1);

                        continue;
                    } else if (AO_BOX_NAME.m$cm.toString().equals(boxName)
                            || AO_BOX_NAME.m$vr.toString().equals(boxName)
                            || AO_BOX_NAME._cx_.toString().equals(boxName)
                            || AO_BOX_NAME._cy_.toString().equals(boxName)
                            || AO_BOX_NAME._yaw.toString().equals(boxName)
                            || AO_BOX_NAME.ptch.toString().equals(boxName)
                            || AO_BOX_NAME.rads.toString().equals(boxName)
                            || AO_BOX_NAME.roll.toString().equals(boxName)
                            || AO_BOX_NAME.pose.toString().equals(boxName)
                            || AO_BOX_NAME.pofs.toString().equals(boxName)) {
                        // Numeric boxes are only located here; their values are read later by the
                        // update_ methods using the stored "offset#payloadSize".
                        mAoBoxMark.put(boxName, String.format(Locale.ENGLISH, "%d#%d", raf.getFilePointer(), boxSize));
                    }

                    raf.seek(raf.getFilePointer() + boxSize);
                    isEof = (raf.read(boxB) == -1);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.w(TAG, "File can't close");
                }
            }
        }
    }

    private void reset() {
        mBoxMark.clear();
        mAoBoxMark.clear();
    }

    /**
     * Returns the four bytes at offsets 4 to 7 of the header, decoded as US-ASCII.
     */
    private String getBoxName(byte[] box) {
        ByteBuffer bb = ByteBuffer.allocate(box.length - 4);

        bb.put(box, 4, 4);
        bb.flip();

        return Charset.forName("US-ASCII").decode(bb).toString();
    }

    /**
     * Reads bytes 0 to 3 of the header in ByteBuffer's default big-endian order.
     */
    private long getBoxSize(byte[] box) {
        ByteBuffer bb = ByteBuffer.allocate(4);

        bb.put(box, 0, 4);
        bb.flip();

        // The 32-bit size field is unsigned, so the mask widens it to a non-negative long; bytes
        // 80 00 00 00 give 2147483648 rather than a negative int.
        return bb.getInt() & 0xFFFFFFFFL;
    }

    private String getString(byte[] b) {
        ByteBuffer bb = ByteBuffer.allocate(b.length);

        bb.put(b);
        bb.flip();

        return Charset.forName("US-ASCII").decode(bb).toString();
    }

    /**
     * update_inf runs first so mIsDV139 reflects the inf box before the numeric boxes are read;
     * each update_ method needs mAoMediaMetaDataInfo to be non-null.
     */
    private void updating(String videoPath) {
        if (mAoBoxMark.containsKey(AO_BOX_NAME.inf.toString())) {
            update_inf();
        }
        File file = new File(videoPath);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            if (mAoBoxMark.containsKey(AO_BOX_NAME.m$cm.toString())) {
                update_m$cm(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME.m$vr.toString())) {
                update_m$vr(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME.ptch.toString())) {
                update_ptch(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME._yaw.toString())) {
                update__yaw(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME.roll.toString())) {
                update_roll(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME._cx_.toString())) {
                update__cx_(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME._cy_.toString())) {
                update__cy_(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME.rads.toString())) {
                update_rads(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME.pofs.toString())) {
                update_pofs(raf);
            }
            if (mAoBoxMark.containsKey(AO_BOX_NAME.pose.toString())) {
                update_pose(raf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.w(TAG, "File can't close");
            }
        }
    }

    /**
     * Refreshes only the inf flag and the pose value from the same file, leaving the other fields
     * as they were.
     */
    private void updateDataRate(String videoPath) {
        if (mAoBoxMark.containsKey(AO_BOX_NAME.inf.toString())) {
            update_inf();
        }
        File file = new File(videoPath);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            if (mAoBoxMark.containsKey(AO_BOX_NAME.pose.toString())) {
                update_pose(raf);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.w(TAG, "File can't close");
            }
        }
    }

    /**
     * Requires an inf entry in mAoBoxMark; callers check for it before calling.
     */
    private void update_inf() {
        String infoStr = mAoBoxMark.get(AO_BOX_NAME.inf.toString());
        // Any inf text containing either model string sets the flag, and anything else clears it.
        if (infoStr.contains("KODAK PIXPRO 4KVR360") || infoStr.contains("KODAK PIXPRO ORBIT360 4K")) {
            mIsDV139 = true;
        } else {
            mIsDV139 = false;
        }
    }

    private void update__cx_(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME._cx_.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        // The buffer is at least 8 bytes so the two getInt calls below never underflow, even for a
        // shorter payload; missing bytes stay zero.
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        // clear resets the position to 0 so values are read from the start of the payload that
        // read filled through the backing array.
        buffer.clear();
        // The payload holds a big-endian numerator then denominator as signed 32-bit ints; 1500
        // and 1000 give 1.5.
        this.mXOffsetOfLensB = buffer.getInt();
        float tmpFloat = buffer.getInt();
        // In float division a zero denominator gives Infinity or NaN instead of throwing.
        this.mAoMediaMetaDataInfo.mCenterX = (this.mXOffsetOfLensB / tmpFloat);
    }

    private void update__cy_(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME._cy_.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        // Same layout as _cx_: at least 8 bytes, numerator then denominator.
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        this.mYOffsetOfLensB = buffer.getInt();
        float tmpFloat = buffer.getInt();
        this.mAoMediaMetaDataInfo.mCenterY = (this.mYOffsetOfLensB / tmpFloat);
    }

    private void update__yaw(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME._yaw.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        // Same numerator/denominator layout as _cx_; the raw numerator is also kept in
        // mYawOfLensB.
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        this.mYawOfLensB = buffer.getInt();
        float tmpFloat = buffer.getInt();
        this.mAoMediaMetaDataInfo.mYaw = (this.mYawOfLensB / tmpFloat);
    }

    private void update_m$cm(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME.m$cm.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        // Only the first two bytes are used, as a big-endian signed short.
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        this.mAoMediaMetaDataInfo.mCameraMode = buffer.getShort();
    }

    private void update_m$vr(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME.m$vr.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        // Same layout as m$cm: a big-endian short at the start of the payload.
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        this.mAoMediaMetaDataInfo.mVRMode = buffer.getShort();
    }

    private void update_rads(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME.rads.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        // Numerator then denominator; 9000 over 100 gives a radius of 90.0.
        this.mRadiusOfLensB = buffer.getInt();
        float tmpFloat = buffer.getInt();
        this.mAoMediaMetaDataInfo.mRadius = (this.mRadiusOfLensB / tmpFloat);
    }

    private void update_roll(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME.roll.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        // Numerator then denominator; the raw numerator is kept in mRollOfLensB.
        this.mRollOfLensB = buffer.getInt();
        float tmpFloat = buffer.getInt();
        this.mAoMediaMetaDataInfo.mRoll = (this.mRollOfLensB / tmpFloat);
    }

    private void update_ptch(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME.ptch.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        // Unlike the other ratios, the denominator is also kept, in mPitchOfLensB_deno.
        this.mPitchOfLensB = buffer.getInt();
        this.mPitchOfLensB_deno = buffer.getInt();
        this.mAoMediaMetaDataInfo.mPitch = (this.mPitchOfLensB / this.mPitchOfLensB_deno);
    }

}
