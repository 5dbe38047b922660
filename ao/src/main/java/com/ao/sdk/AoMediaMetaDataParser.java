package com.ao.sdk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class AoMediaMetaDataParser {
    private static final int AVG_SAMPLE_NUM = 7;

    private static AoMediaMetaDataParser mMediaParser = null;

    private BufferedInputStream mBufferedInputStream;

    private final String TAG = getClass().getSimpleName();

    private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;
    private float mPitchOfLensB = 0.0f;
    private float mPitchOfLensB_deno = 0.0f;
    private float mYawOfLensB = 0.0f;
    private float mRollOfLensB = 0.0f;
    private float mXOffsetOfLensB = 0.0f;
    private float mYOffsetOfLensB = 0.0f;
    private float mRadiusOfLensB = 0.0f;
    private boolean mIsDV139 = false;

    private AoMediaMeshDataInfo mAoMediaMeshDataInfo = null;
    private boolean mHasMesh = false;

    private final boolean USE_NEW_PARSER;
    private String mFileUrl;
    private final int BOX_HEADER_SIZE;
    private HashMap<String, String> mBoxMark;
    private HashMap<String, String> mAoBoxMark;

    public AoMediaMetaDataParser() {
        USE_NEW_PARSER = true;
        mFileUrl = "";
        BOX_HEADER_SIZE = 8;
        mBoxMark = new HashMap<String, String>();
        mAoBoxMark = new HashMap<String, String>();
    }

    public static AoMediaMetaDataParser getInstance() {
        if (mMediaParser == null) {
            mMediaParser = new AoMediaMetaDataParser();
        }

        return mMediaParser;
    }
    public static void delInstance() {
        mMediaParser = null;
    }

    public AoMediaMetaDataInfo ExifParseAll(String path)
    {
        long file_length = 0;
        long atom_size = 0;
        long atom_addr = 0;
        byte[] byte_4 = new byte[4];
        byte[] byte_8 = new byte[8];
        long udta_max_addr = 0;
        long udta_len = 0;

        String tmp_str, tmpstr_0, tmpstr_3, tmpstr_6;

        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();

        File f = new File(path);
        long ret_value_ptr = 0;
        long get_avc1_size = 0;
        byte[] avc1_byte;
        byte[] avctmp_byte;
        byte[] st3dcompare = "st3d".getBytes();

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "r");
            file_length = raf.length();
            file_length --;
            if (file_length <= 0)
                return mAoMediaMetaDataInfo;

            while (true) {
                raf.seek(atom_addr);
                raf.read(byte_8);

                System.arraycopy(byte_8, 0, byte_4, 0, 4);
                atom_size = byte2long(byte_4, 0, false);

                System.arraycopy(byte_8, 4, byte_4, 0, 4);

                tmpstr_0 = byte2string(byte_4);
                tmp_str = tmpstr_0;
                Log.d(TAG, "#### atom size:" + atom_size + " atom name:" + tmp_str);

                // container boxes: step into them by skipping only the header
                if (tmp_str.contains("moov") || tmp_str.contains("udta")) {
                    atom_addr += BOX_HEADER_SIZE;
                    if (tmp_str.contains("udta")) {
                        udta_max_addr = atom_addr + atom_size;
                        udta_len = atom_size;
                    }
                }
                else if (tmp_str.contains("fmt") ){
                    raf.seek(atom_addr + BOX_HEADER_SIZE );
                    byte[] byte_29 = new byte[15];
                    byte[] byte_29_tmp = new byte[15];
                    raf.read(byte_29);
                    System.arraycopy(byte_29, 0, byte_29_tmp, 0, 15);

                    tmpstr_3 = byte2string(byte_29_tmp);
                    Log.i(TAG, "parse fmt:" + tmpstr_3);
                    if (tmpstr_3.contains("JK Imaging Ltd.") || tmpstr_3.contains("Elite Brands Inc.")) {
                        atom_addr += atom_size;
                    } else {
                        Log.i(TAG, "device is not our camera!");
                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                }
                // model name box; minf/dinf and already detected devices fall through to the checks below
                else if (tmp_str.contains("inf") && !tmpstr_0.equals("minf") && !tmpstr_0.equals("dinf") && !mIsDV139) {
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    byte[] byte_29 = new byte[24];
                    byte[] byte_29_tmp = new byte[24];
                    raf.read(byte_29);
                    System.arraycopy(byte_29, 0, byte_29_tmp, 0, 24);

                    tmpstr_6 = byte2string(byte_29_tmp);
                    Log.i(TAG, "parse end mModelName:" + tmpstr_6);

                    if (tmpstr_6.contains("KODAK PIXPRO 4KVR360") || tmpstr_6.contains("KODAK PIXPRO ORBIT360 4K")) {
                        mIsDV139 = true;
                        Log.i(TAG, "device is Dv139!");
                    }
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("m cm") ){
                    ret_value_ptr = atom_addr + BOX_HEADER_SIZE;
                    raf.seek(ret_value_ptr);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(byte_4, 0, false);
                    Log.i(TAG, "parse end mCameraMode:" + mAoMediaMetaDataInfo.mCameraMode);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("m vr")) {
                    ret_value_ptr = atom_addr + BOX_HEADER_SIZE;
                    raf.seek(ret_value_ptr);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mAoMediaMetaDataInfo.mVRMode =  Get2ByteValue(byte_4, 0, false);
                    Log.i(TAG, "parse end mVRMode:" + mAoMediaMetaDataInfo.mVRMode);
                    atom_addr += atom_size;
                }
                // lens parameters are only read for DV139 devices; the pitch box also holds the common denominator
                else if (tmp_str.contains("ptch") && mIsDV139) {
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mPitchOfLensB = byte2int(byte_4, 0, false);
                    Log.i(TAG, "parse end mPitchOfLensB:" + mPitchOfLensB);

                    System.arraycopy(byte_8, 4, byte_4, 0, 4);
                    mPitchOfLensB_deno = byte2int(byte_4, 0, false);
                    Log.i(TAG, "parse end mPitchOfLensB_deno:" + mPitchOfLensB_deno);
                    mAoMediaMetaDataInfo.mPitch = mPitchOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mAoMediaMetaDataInfo.mPitch:" + mAoMediaMetaDataInfo.mPitch);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("_yaw") && mIsDV139) {
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mYawOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mYaw = mYawOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mYaw:" + mAoMediaMetaDataInfo.mYaw);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("roll") && mIsDV139) {
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mRollOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mRoll = mRollOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mRoll:" + mAoMediaMetaDataInfo.mRoll);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("_cx_") && mIsDV139) {
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mXOffsetOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mCenterX = mXOffsetOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mCenterX:" + mAoMediaMetaDataInfo.mCenterX);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("_cy_") && mIsDV139) {
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mYOffsetOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mCenterY = mYOffsetOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mCenterY:" + mAoMediaMetaDataInfo.mCenterY);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("rads") && mIsDV139) {
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mRadiusOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mRadius = mRadiusOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mRadiusOfLensB:" + mAoMediaMetaDataInfo.mRadius);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("trak")) {
                    atom_addr += BOX_HEADER_SIZE;
                }
                else if (tmp_str.contains("uuid")) {
                    mAoMediaMetaDataInfo.mSphereType = 0;
                    Log.i(TAG, "Do have uuid!!!!!!!");
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("mdia") || tmp_str.contains("minf") ||
                        tmp_str.contains("stbl") || tmp_str.contains("stsd")) {
                    atom_addr += BOX_HEADER_SIZE;
                }
                // scan the avc1 sample entry for an st3d box holding the stereo mode
                else if (tmp_str.contains("avc1") && (atom_size >= BOX_HEADER_SIZE) &&
                        (atom_size <= file_length) && (atom_size <= Integer.MAX_VALUE)) {
                    get_avc1_size = atom_size;
                    int get_avc1_size_int = (int)get_avc1_size;
                    avc1_byte = new byte[get_avc1_size_int];
                    avctmp_byte = new byte[16];

                    Log.i(TAG, "avc1!!!!!!!!");
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(avc1_byte);
                    int i = 0 ;
                    while(i < (get_avc1_size_int - 4)) {

                        avctmp_byte[0] = (byte)(avc1_byte[i] & 0xff);
                        avctmp_byte[1] = (byte)(avc1_byte[i + 1] & 0xff);
                        avctmp_byte[2] = (byte)(avc1_byte[i + 2] & 0xff);
                        avctmp_byte[3] = (byte)(avc1_byte[i + 3] & 0xff);

                        if((avctmp_byte[0] == st3dcompare[0]) && (avctmp_byte[1] == st3dcompare[1]) &&
                                (avctmp_byte[2] == st3dcompare[2]) && (avctmp_byte[3] == st3dcompare[3]) ) {

                            Log.d(TAG, "has st3d!!!");
                            raf.seek(atom_addr + BOX_HEADER_SIZE + i + 4 + 4);
                            raf.read(byte_8);
                            System.arraycopy(byte_8, 0, byte_4, 0, 4);
                            mAoMediaMetaDataInfo.mStereoMode = byte_8[0];
                            Log.i(TAG, "parse end mStereoMode:" + mAoMediaMetaDataInfo.mStereoMode);
                            if(mAoMediaMetaDataInfo.mStereoMode == 0){
                                mAoMediaMetaDataInfo.mSphereType = 0;
                            }else {
                                mAoMediaMetaDataInfo.mSphereType = 1;
                            }
                            Log.i(TAG, "parse end mSphereType:" + mAoMediaMetaDataInfo.mSphereType);
                        }

                        i++;
                    }
                    atom_addr += atom_size;
                }
                else  {
                    // implausible sizes only skip the header
                    if ((atom_size == 0) || (atom_size > file_length) || (atom_size < 8)) {
                        atom_addr += BOX_HEADER_SIZE;
                    } else {
                        atom_addr += atom_size;
                    }
                }

                if ((udta_max_addr != 0) && (atom_addr >= udta_max_addr) && udta_len > 1000)
                {
                    Log.i(TAG, "@@@@ exit !! atom_addr:" + atom_addr + " udta_max_addr:" + udta_max_addr);
                    return mAoMediaMetaDataInfo;
                }
                else if (atom_addr >= file_length)
                {
                    Log.i(TAG, "@@@@ exit !! atom_addr exceed file length");
                    return mAoMediaMetaDataInfo;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mAoMediaMetaDataInfo;
    }

}
