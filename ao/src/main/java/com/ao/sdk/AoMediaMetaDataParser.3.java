package com.ao.sdk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AoMediaMetaDataParser {

    private static final int VIDEO_HEADER_CHUNK = 50 * 1024 * 1024;

    private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;
    private final String TAG = this.getClass().getSimpleName();

    private BufferedInputStream mBufferedInputStream;

    private float mPitchOfLensB = 0.0F;
    private float mPitchOfLensB_deno = 0.0F;
    private float mYawOfLensB = 0.0F;
    private float mRollOfLensB = 0.0F;
    private float mXOffsetOfLensB = 0.0F;
    private float mYOffsetOfLensB = 0.0F;
    private float mRadiusOfLensB = 0.0F;

    private String mFileUrl;

    /******************************************************************************regen****************************************************************************************/
    public AoMediaMetaDataInfo ParseRegen(InputStream in) {
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        byte[] udtaAtomType = "udta".getBytes();
        byte[] regenAtomType = " fmt".getBytes();
        byte[] regenCameraMode = "m cm".getBytes();
        byte[] regenVRMode = "m vr".getBytes();

        byte[] srcByteData;
        int readByteLimit = VIDEO_HEADER_CHUNK;
        byte[] utdatmp = new byte[readByteLimit];

        int srcByteLength = 0;
        int file_length = 0;
        int blockCount = 0;
        boolean regenAtomIsAvailable = false;
        boolean regenAtomIsExceed = false;
        try {
            mBufferedInputStream = new BufferedInputStream(in);
            if (mBufferedInputStream.available() > 0) {
                file_length = mBufferedInputStream.available();
                if (file_length >= VIDEO_HEADER_CHUNK) {
                    srcByteLength = VIDEO_HEADER_CHUNK;
                    regenAtomIsExceed = true;
                } else {
                    srcByteLength = file_length;
                }

                srcByteData = new byte[srcByteLength];

                mBufferedInputStream.mark(srcByteLength);
                while (true) {
                    mBufferedInputStream.read(srcByteData);

                    int index = indexOfSubList(srcByteData, udtaAtomType);
                    if (index >= 4) {
                        long offset = index - 4;
                        long atomSize = byte2long(srcByteData, (int) offset, false);
                        Log.i(TAG, "####udta size:" + atomSize);

                        if (atomSize >= 4 && atomSize - 4 <= srcByteData.length - index) {
                            byte[] tmp = new byte[(int) atomSize - 4];
                            System.arraycopy(srcByteData, index, tmp, 0, tmp.length);
                            utdatmp = tmp;
                            regenAtomIsAvailable = true;
                        }
                    }

                    int fmtIndex = indexOfSubList(utdatmp, regenAtomType);
                    if (fmtIndex != -1) {
                        byte[] fmtAtomByteData;

                        int mov_device_offset;
                        mov_device_offset = fmtIndex + (regenAtomType.length - 1) + 1;
                        fmtAtomByteData = getByteData(15, utdatmp, mov_device_offset);
                        String device_name = byte2string(fmtAtomByteData);
                        if (!device_name.contains("JK Imaging Ltd.") && !device_name.contains("Elite Brands Inc.")) {
                            Log.i(TAG, "device is not our camera!");
                            return null;
                        }
                    }

                    int cameraModeIndex = indexOfSubList(utdatmp, regenCameraMode);
                    if (cameraModeIndex != -1) {

                        byte[] akeysCameraModeattomByteData = null;
                        int akey_cm_offset = cameraModeIndex + (regenCameraMode.length - 1) + 1;
                        akeysCameraModeattomByteData = getByteData(4, utdatmp, akey_cm_offset);
                        mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(akeysCameraModeattomByteData, 0, false);
                        Log.i(TAG, "parse end mCameraMode:" + mAoMediaMetaDataInfo.mCameraMode);
                    }

                    int vrModeIndex = indexOfSubList(utdatmp, regenVRMode);
                    if (vrModeIndex != -1) {

                        byte[] akeysVRModeattomByteData = null;

                        int akey_vr_offset = vrModeIndex + (regenVRMode.length - 1) + 1;
                        akeysVRModeattomByteData = getByteData(4, utdatmp, akey_vr_offset);
                        mAoMediaMetaDataInfo.mVRMode = Get2ByteValue(akeysVRModeattomByteData, 0, false);
                        Log.i(TAG, "parse end mVRMode:" + mAoMediaMetaDataInfo.mVRMode);
                    }

                    // a big file without udta in its head is searched once more from its tail
                    if (regenAtomIsExceed == true && regenAtomIsAvailable == false && blockCount == 0) {
                        mBufferedInputStream.reset();
                        mBufferedInputStream.skip((file_length - srcByteLength));
                        Log.i(TAG, "@@@@ big file no data has to parse back data!");
                        blockCount++;
                    } else {
                        break;
                    }
                }

            } else {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (mBufferedInputStream != null) {
                try {
                    mBufferedInputStream.close();
                } catch (IOException e) {
                    Log.i(TAG, "mBufferedInputStream Exception");
                }
            }

        }

        return mAoMediaMetaDataInfo;
    }

    private int indexOfSubList(byte[] source, byte[] target) {
        if (source == null || target == null) {
            return -1;
        } else if (target.length == 0) {
            return 0;
        } else {
            outer:
            for (int i = 0; i < source.length - target.length + 1; i++) {
                for (int j = 0; j < target.length; j++) {
                    if (source[i + j] != target[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    public byte[] getByteData(int sourceSize, byte[] src, int start) {
        byte[] target = new byte[sourceSize];
        for (int i = 0; i < sourceSize; ++i) {
            target[i] = src[start + i];
        }
        return target;
    }

    /*************************************************************************Calibration*********************************************************************************************************************/
    public AoMediaMetaDataInfo ParseCalibration(String fileUrl) {
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        if (!isSameFile(fileUrl)) {
            mFileUrl = fileUrl;
            retrieveBox(fileUrl);
            retrieveAOCIBox(mFileUrl);
        }

        updating(fileUrl);

        return mAoMediaMetaDataInfo;
    }

    public AoMediaMetaDataInfo ParseCalibration(InputStream in) {
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        byte[] udtaAtomType = "udta".getBytes();
        byte[] ptchAtomType = "ptch".getBytes();
        byte[] yawAtomType = "_yaw".getBytes();
        byte[] rollAtomType = "roll".getBytes();
        byte[] xoffsetAtomType = "_cx_".getBytes();
        byte[] yoffsetAtomType = "_cy_".getBytes();
        byte[] radiusAtomType = "rads".getBytes();


        byte[] srcByteData;
        int readByteLimit = VIDEO_HEADER_CHUNK;
        byte[] utdatmp = new byte[readByteLimit];

        int srcByteLength = 0;
        int file_length = 0;
        int blockCount = 0;
        boolean regenAtomIsAvailable = false;
        boolean regenAtomIsExceed = false;
        try {
            mBufferedInputStream = new BufferedInputStream(in);
            if (mBufferedInputStream.available() > 0) {
                file_length = mBufferedInputStream.available();

                if (mBufferedInputStream.markSupported()) {
                    if (file_length >= VIDEO_HEADER_CHUNK) {
                        srcByteLength = VIDEO_HEADER_CHUNK;
                        regenAtomIsExceed = true;
                    } else {
                        srcByteLength = file_length;
                    }

                    srcByteData = new byte[srcByteLength];

                    mBufferedInputStream.mark(srcByteLength);
                    while (true) {
                        mBufferedInputStream.read(srcByteData);

                        int index = indexOfSubList(srcByteData, udtaAtomType);
                        if (index >= 4) {
                            long offset = index - 4;
                            long atomSize = byte2long(srcByteData, (int) offset, false);
                            Log.i(TAG, "####udta size:" + atomSize);

                            if (atomSize >= 4 && atomSize - 4 <= srcByteData.length - index) {
                                byte[] tmp = new byte[(int) atomSize - 4];
                                System.arraycopy(srcByteData, index, tmp, 0, tmp.length);
                                utdatmp = tmp;
                                regenAtomIsAvailable = true;
                            }
                        }

                        for (int i = 0; i < utdatmp.length - 4; i++) {
                            if (utdatmp[i] == ptchAtomType[0] && utdatmp[i + 1] == ptchAtomType[1] && utdatmp[i + 2] == ptchAtomType[2] && utdatmp[i + 3] == ptchAtomType[3]) {

                                mPitchOfLensB = byte2int(getByteData(4, utdatmp, i + 4), 0, false);
                                Log.i(TAG, "parse end mPitchOfLensB:" + mPitchOfLensB);

                                mPitchOfLensB_deno = byte2int(getByteData(4, utdatmp, i + 8), 0, false);
                                Log.i(TAG, "parse end mPitchOfLensB_deno:" + mPitchOfLensB_deno);

                                mAoMediaMetaDataInfo.mPitch = mPitchOfLensB / mPitchOfLensB_deno;
                                Log.i(TAG, "parse end mAoMediaMetaDataInfo.mPitch:" + mAoMediaMetaDataInfo.mPitch);

                            } else if (utdatmp[i] == yawAtomType[0] && utdatmp[i + 1] == yawAtomType[1] && utdatmp[i + 2] == yawAtomType[2] && utdatmp[i + 3] == yawAtomType[3]) {
                                mYawOfLensB = byte2int(getByteData(4, utdatmp, i + 4), 0, false);
                                mAoMediaMetaDataInfo.mYaw = mYawOfLensB / mPitchOfLensB_deno;
                                Log.i(TAG, "parse end mYaw:" + mAoMediaMetaDataInfo.mYaw);

                            } else if (utdatmp[i] == rollAtomType[0] && utdatmp[i + 1] == rollAtomType[1] && utdatmp[i + 2] == rollAtomType[2] && utdatmp[i + 3] == rollAtomType[3]) {
                                mRollOfLensB = byte2int(getByteData(4, utdatmp, i + 4), 0, false);
                                mAoMediaMetaDataInfo.mRoll = mRollOfLensB / mPitchOfLensB_deno;
                                Log.i(TAG, "parse end mRoll:" + mAoMediaMetaDataInfo.mRoll);

                            } else if (utdatmp[i] == xoffsetAtomType[0] && utdatmp[i + 1] == xoffsetAtomType[1] && utdatmp[i + 2] == xoffsetAtomType[2] && utdatmp[i + 3] == xoffsetAtomType[3]) {
                                mXOffsetOfLensB = byte2int(getByteData(4, utdatmp, i + 4), 0, false);
                                mAoMediaMetaDataInfo.mCenterX = mXOffsetOfLensB / mPitchOfLensB_deno;
                                Log.i(TAG, "parse end mCenterX:" + mAoMediaMetaDataInfo.mCenterX);

                            } else if (utdatmp[i] == yoffsetAtomType[0] && utdatmp[i + 1] == yoffsetAtomType[1] && utdatmp[i + 2] == yoffsetAtomType[2] && utdatmp[i + 3] == yoffsetAtomType[3]) {
                                mYOffsetOfLensB = byte2int(getByteData(4, utdatmp, i + 4), 0, false);
                                mAoMediaMetaDataInfo.mCenterY = mYOffsetOfLensB / mPitchOfLensB_deno;
                                Log.i(TAG, "parse end mCenterY:" + mAoMediaMetaDataInfo.mCenterY);

                            } else if (utdatmp[i] == radiusAtomType[0] && utdatmp[i + 1] == radiusAtomType[1] && utdatmp[i + 2] == radiusAtomType[2] && utdatmp[i + 3] == radiusAtomType[3]) {
                                mRadiusOfLensB = byte2int(getByteData(4, utdatmp, i + 4), 0, false);
                                mAoMediaMetaDataInfo.mRadius = mRadiusOfLensB / mPitchOfLensB_deno;
                                Log.i(TAG, "parse end mRadiusOfLensB:" + mAoMediaMetaDataInfo.mRadius);
                                return mAoMediaMetaDataInfo;
                            }
                        }

                        if (regenAtomIsExceed == true && regenAtomIsAvailable == false && blockCount == 0) {
                            mBufferedInputStream.reset();
                            mBufferedInputStream.skip((file_length - srcByteLength));
                            Log.i(TAG, "@@@@ big file no data has to parse back data!");
                            blockCount++;
                        } else {
                            Log.i(TAG, "@@@@ exit !! atom_addr exceed file length!");
                            break;
                        }
                    }

                } else {
                    Log.d(TAG, "do not support mark!");
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (mBufferedInputStream != null) {
                try {
                    mBufferedInputStream.close();
                } catch (IOException e) {
                    Log.i(TAG, "mBufferedInputStream Exception");
                }
            }

        }

        return null;
    }

    /***************************************************************************dateRate************************************************************************************************************************/

    public AoMediaMetaDataInfo ParseDataRate(String fileUrl) {
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        if (!isSameFile(fileUrl)) {
            mFileUrl = fileUrl;
            retrieveBox(fileUrl);
            retrieveAOCIBox(mFileUrl);
        }

        updateDataRate(fileUrl);

        return mAoMediaMetaDataInfo;
    }

    public AoMediaMetaDataInfo ParseDataRate(InputStream in) {
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        byte[] udtaAtomType = "udta".getBytes();
        byte[] gpstutatomType = "pose".getBytes();

        byte[] srcByteData;
        int readByteLimit = VIDEO_HEADER_CHUNK;
        byte[] utdatmp = new byte[readByteLimit];

        int srcByteLength = 0;
        int file_length = 0;
        int blockCount = 0;
        boolean regenAtomIsAvailable = false;
        boolean regenAtomIsExceed = false;
        long udta_size = 0;
        try {
            mBufferedInputStream = new BufferedInputStream(in);
            if (mBufferedInputStream.available() > 0) {
                file_length = mBufferedInputStream.available();
                if (mBufferedInputStream.markSupported()) {
                    if (file_length >= VIDEO_HEADER_CHUNK) {
                        srcByteLength = VIDEO_HEADER_CHUNK;
                        regenAtomIsExceed = true;
                    } else {
                        srcByteLength = file_length;
                    }

                    srcByteData = new byte[srcByteLength];

                    mBufferedInputStream.mark(srcByteLength);
                    while (true) {
                        mBufferedInputStream.read(srcByteData);

                        int index = indexOfSubList(srcByteData, udtaAtomType);
                        if (index >= 4) {
                            long offset = index - 4;
                            udta_size = byte2long(srcByteData, (int) offset, false);
                            Log.i(TAG, "####udta size:" + udta_size);

                            if (udta_size >= 4 && udta_size - 4 <= srcByteData.length - index) {
                                byte[] tmp = new byte[(int) udta_size - 4];
                                System.arraycopy(srcByteData, index, tmp, 0, tmp.length);
                                utdatmp = tmp;
                                regenAtomIsAvailable = true;
                            } else {
                                udta_size = 0;
                            }
                        }

                        if (udta_size <= 1000) {
                            return null;
                        } else {
                            for (int i = 0; i < utdatmp.length - 4; i++) {
                                if (utdatmp[i] == gpstutatomType[0] && utdatmp[i + 1] == gpstutatomType[1] && utdatmp[i + 2] == gpstutatomType[2] && utdatmp[i + 3] == gpstutatomType[3]) {
                                    float gyro_rate = byte2int(getByteData(4, utdatmp, i + 12), 0, false);
                                    Log.i(TAG, "pose gyro_rate = " + gyro_rate);
                                    mAoMediaMetaDataInfo.mDataRate = gyro_rate;
                                    return mAoMediaMetaDataInfo;
                                }
                            }
                        }

                        if (regenAtomIsExceed == true && regenAtomIsAvailable == false && blockCount == 0) {
                            mBufferedInputStream.reset();
                            mBufferedInputStream.skip((file_length - srcByteLength));
                            blockCount++;
                        } else {
                            break;
                        }
                    }

                } else {
                    Log.d(TAG, "do not support mark!");
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (mBufferedInputStream != null) {
                try {
                    mBufferedInputStream.close();
                } catch (IOException e) {
                    Log.i(TAG, "mBufferedInputStream Exception");
                }
            }

        }

        return null;
    }

}
