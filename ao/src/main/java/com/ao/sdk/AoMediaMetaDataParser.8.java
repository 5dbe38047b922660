package com.ao.sdk;

import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class AoMediaMetaDataParser {

    private final String TAG = this.getClass().getSimpleName();

    private HashMap<String, String> mAoBoxMark;
    private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;

    enum BOX_NAME {
        ftyp, moov, mvhd, trak, udta, free, mdat,
    }

    enum AO_BOX_NAME {
        m$cm, m$vr, _cx_, _cy_, _yaw, ptch, rads, roll, fmt, inf, pose, fwvr, pofs, tkvr
    }

    /**
     *
     * @param ao_object: RandomAccessFile for file
     */
    private void update_pose(RandomAccessFile ao_object) throws IOException {
        // total_number, total_period, gyro_num
        // size 12bytes
        ByteBuffer buffer = ByteBuffer.allocate(12);
        // Box positions are stored as "offset#length" strings, so index 0 is the start offset of
        // the box in the file.
        String[] offset_length = mAoBoxMark.get(AO_BOX_NAME.pose.toString()).split("#");
        long offset = Long.parseLong(offset_length[0]);

        // Skips the 8-byte box header; the three fields are read as big-endian ints, the
        // ByteBuffer default.
        ao_object.seek(offset + 8);
        ao_object.read(buffer.array());
        buffer.clear();

        float mTotalNumber = buffer.getInt();
        float mTotalPeriod = buffer.getInt();

        // This is float division, so a zero period yields Infinity or NaN rather than throwing.
        mAoMediaMetaDataInfo.mDataRate = (mTotalNumber / mTotalPeriod);
        mAoMediaMetaDataInfo.mGyroData_number = (int) (buffer.getInt() & 0xFFFFFFFFl);
    }

    /**
     *
     * @param ao_object: RandomAccessFile for file
     */
    private void update_pofs(RandomAccessFile ao_object) throws IOException {
        String[] offset_length = mAoBoxMark.get(AO_BOX_NAME.pofs.toString()).split("#");
        long offset = Long.parseLong(offset_length[0]);
        int length = Integer.parseInt(offset_length[1]);

        // Checked before allocating so that a bogus length cannot size the buffer past the file;
        // 12 bytes covers the six shorts read below.
        if (offset < 0 || length < 12 || length > ao_object.length() - offset) {
            throw new IOException("Invalid pofs box");
        }

        ao_object.seek(offset);
        ByteBuffer buffer = ByteBuffer.allocate(length);
        ao_object.read(buffer.array());

        buffer.clear();
        buffer.getShort();  // skipped
        mAoMediaMetaDataInfo.mGyro_LC_offset = buffer.getShort();
        mAoMediaMetaDataInfo.mGyro_RS_offset = buffer.getShort();

        buffer.getShort();  // skipped
        mAoMediaMetaDataInfo.mAccel_LC_offset = buffer.getShort();
        mAoMediaMetaDataInfo.mAccel_RS_offset = buffer.getShort();
    }


    private void update_poseFrameData(String mFileName) {
        String[] offset_length = mAoBoxMark.get(AO_BOX_NAME.pose.toString()).split("#");
        int length = Integer.parseInt(offset_length[1]);
        // The 20 bytes are the 8-byte header plus the 12 bytes of fields read by update_pose,
        // which must run first so that mGyroData_number is set.
        int read_length = length - 20; // skip the box header and the fields read by update_pose
        long offset = Long.parseLong(offset_length[0]);

        File file = new File(mFileName);
        int gyro_number = mAoMediaMetaDataInfo.mGyroData_number;
        // Each sample takes 24 bytes of gyro and 24 bytes of accel, plus a 16-byte gap, so 10
        // samples need 496 bytes. The 48L keeps the product from overflowing int.
        if (offset < 0 || read_length < 0 || read_length > file.length() - offset - 20
                || gyro_number < 0 || gyro_number * 48L + 16 > read_length) {
            Log.w(TAG, "Invalid pose box");
            return;
        }

        ByteBuffer buffer = ByteBuffer.allocate(read_length);

        RandomAccessFile ao_object = null;
        try {
            ao_object = new RandomAccessFile(file, "r");

            // If opening or reading fails, the buffer stays zero-filled and the loops below still
            // run over it.
            ao_object.seek(offset + 20);
            ao_object.read(buffer.array());
            buffer.clear();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ao_object != null) {
                try {
                    ao_object.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.w(TAG, "File can't close");
                }
            }
        }

        /* gyro_data */
        float[][] gyro_data = new float[mAoMediaMetaDataInfo.mGyroData_number][3];
        for (int i = 0; i < mAoMediaMetaDataInfo.mGyroData_number; i++) {
            // Each axis is an unsigned numerator/denominator pair, so a zero denominator gives NaN
            // or Infinity.
            gyro_data[i][0] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
            gyro_data[i][1] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
            gyro_data[i][2] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
        }
        // Skips the 16 bytes between the gyro block and the accel block.
        buffer.position(buffer.position() + 16);

        /* accel_data */
        float[][] accel_data = new float[mAoMediaMetaDataInfo.mGyroData_number][3];
        for (int i = 0; i < mAoMediaMetaDataInfo.mGyroData_number; i++) {
            accel_data[i][0] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
            accel_data[i][1] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
            accel_data[i][2] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
        }
    }



    public boolean IsKodakFile() {
        if (mAoBoxMark.get(AO_BOX_NAME.fmt.toString()).contains("JK Imaging Ltd.")) {
            return true;
        } else {
            return false;
        }
    }
}
