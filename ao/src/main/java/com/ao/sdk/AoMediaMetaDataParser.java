package com.ao.sdk;

import android.util.Log;

import com.aoflibrary.IAofExpander;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.Inflater;

/**
 * One instance carries state between calls. The two box maps and mFileUrl let a repeated
 * ParseCalibration or ParseDataRate on the same path skip indexing, and the lens fields and
 * mIsDV139 feed later byte-scan parses.
 */
public class AoMediaMetaDataParser {
    private static final int AVG_SAMPLE_NUM = 7;
    /**
     * This is the window size for the InputStream parsers. At most this many bytes are read per
     * pass, and an input reporting at least this many bytes gets a second pass over its last
     * window.
     */
    private static final int VIDEO_HEADER_CHUNK = 50 * 1024 * 1024;

    /**
     * These are the tags that retrieveBox records. Each constant is compared by its enum name with
     * the four header characters decoded as ASCII.
     */
    enum BOX_NAME {
        ftyp, moov, mvhd, trak, udta, free, mdat,
    }

    /**
     * These are the tags retrieveAOCIBox looks for inside udta. Spaces in a tag are turned into
     * '$' before comparison, so m$cm and m$vr match the tags "m cm" and "m vr". fmt and inf have
     * three letters because the first byte of those tags is dropped before they are compared.
     */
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

    /**
     * This is the shared instance behind getInstance. delInstance sets it to null, so the next
     * getInstance builds a new parser with empty maps and cleared flags.
     */
    private static AoMediaMetaDataParser mMediaParser = null;

    /**
     * Holds the BufferedInputStream that wraps the caller's stream during an InputStream parse.
     * Each of those methods closes it in finally, and closing the wrapper also closes the caller's
     * stream.
     */
    private BufferedInputStream mBufferedInputStream;

    private final String TAG = getClass().getSimpleName();

    /**
     * Result of the current parse. Each parse entry point assigns a new object here before
     * reading, so an object already returned is not written again by later parse calls.
     */
    private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;
    private float mPitchOfLensB = 0.0f;
    /**
     * Pitch denominator, kept across calls. The byte-scan parsers divide the yaw, roll, _cx_, _cy_
     * and rads numerators by it, so a ptch box has to be read first for those ratios to use its
     * own denominator. At its initial 0 the quotients become Infinity or NaN.
     */
    private float mPitchOfLensB_deno = 0.0f;
    private float mYawOfLensB = 0.0f;
    private float mRollOfLensB = 0.0f;
    private float mXOffsetOfLensB = 0.0f;
    private float mYOffsetOfLensB = 0.0f;
    private float mRadiusOfLensB = 0.0f;
    /**
     * True once an inf box has carried one of the two model strings. It gates the lens branches of
     * ExifParseAll and ParseAllInfo and picks the axis remap in ParseLevelData. Only
     * ParseLevelData and update_inf clear it, so other parsers see whatever value a previous call
     * left.
     */
    private boolean mIsDV139 = false;

    private AoMediaMeshDataInfo mAoMediaMeshDataInfo = null;
    /**
     * False until GetMesh has finished its first mesh block. getIndexDelta and getCoordinate read
     * it to choose between the first and the second coordinate set.
     */
    private boolean mHasMesh = false;

    private final boolean USE_NEW_PARSER;
    /**
     * Path most recently indexed by retrieveBox. It starts empty, which makes isSameFile false on
     * the first ParseCalibration or ParseDataRate.
     */
    private String mFileUrl;
    /**
     * Length of a plain box header: the 4-byte size plus the 4-byte tag.
     */
    private final int BOX_HEADER_SIZE;
    /**
     * Maps a top-level or moov-level tag to "offset#payloadSize", where offset is the file
     * position right after that box's 8-byte header.
     */
    private HashMap<String, String> mBoxMark;
    /**
     * Maps a udta child tag either to "offset#payloadSize" for the numeric boxes, or to the
     * trimmed ASCII payload text for fmt, inf, fwvr and tkvr.
     */
    private HashMap<String, String> mAoBoxMark;

    public AoMediaMetaDataParser() {
        USE_NEW_PARSER = true;
        mFileUrl = "";
        BOX_HEADER_SIZE = 8;
        mBoxMark = new HashMap<String, String>();
        mAoBoxMark = new HashMap<String, String>();
    }

    /**
     * Returns the same parser on every call until delInstance clears it, and creates it on first
     * use.
     */
    public static AoMediaMetaDataParser getInstance() {
        if (mMediaParser == null) {
            mMediaParser = new AoMediaMetaDataParser();
        }

        return mMediaParser;
    }
    public static void delInstance() {
        mMediaParser = null;
    }

    /**
     * Walks the file box by box from offset 0. Container boxes (moov, udta, trak, mdia, minf,
     * stbl, stsd) are entered by skipping only their header, and leaf boxes are skipped by their
     * size. Tags are matched with contains, so any tag holding a searched string takes that
     * branch. It returns null when an fmt box holds neither maker string. Otherwise it returns the
     * filled object when the walk passes a udta larger than 1000 bytes, reaches the file length,
     * or hits an IOException.
     */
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
            // After the decrement, file_length is the offset of the last byte. Files of 0 or 1
            // bytes return the empty result at once, and the walk ends when atom_addr reaches that
            // offset.
            file_length --;
            if (file_length <= 0)
                return mAoMediaMetaDataInfo;

            while (true) {
                raf.seek(atom_addr);
                raf.read(byte_8);

                System.arraycopy(byte_8, 0, byte_4, 0, 4);
                // The first four header bytes are a big-endian unsigned size, so 00 00 00 18 gives
                // 24. The next four bytes are the tag, decoded as UTF-8.
                atom_size = byte2long(byte_4, 0, false);

                System.arraycopy(byte_8, 4, byte_4, 0, 4);

                tmpstr_0 = byte2string(byte_4);
                tmp_str = tmpstr_0;
                Log.d(TAG, "#### atom size:" + atom_size + " atom name:" + tmp_str);

                // container boxes: step into them by skipping only the header
                if (tmp_str.contains("moov") || tmp_str.contains("udta")) {
                    atom_addr += BOX_HEADER_SIZE;
                    if (tmp_str.contains("udta")) {
                        // udta_max_addr is computed after the header skip, so it is the header end
                        // plus the box size. A udta at 1000 with size 2000 gives 1008 + 2000 =
                        // 3008.
                        udta_max_addr = atom_addr + atom_size;
                        udta_len = atom_size;
                    }
                }
                else if (tmp_str.contains("fmt") ){
                    // The first 15 payload bytes are compared against the two maker strings. Any
                    // other text closes the file and ends the parse with null.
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
                    // The first 24 payload bytes hold the model text. Once mIsDV139 is set this
                    // branch is no longer taken, so a later inf tag falls through to the generic
                    // size-based skip.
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
                    // Only the first two payload bytes form the value, read big-endian and
                    // unsigned by Get2ByteValue; 00 02 gives camera mode 2.
                    ret_value_ptr = atom_addr + BOX_HEADER_SIZE;
                    raf.seek(ret_value_ptr);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(byte_4, 0, false);
                    Log.i(TAG, "parse end mCameraMode:" + mAoMediaMetaDataInfo.mCameraMode);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("m vr")) {
                    // The VR mode uses the same layout as the camera mode: two big-endian unsigned
                    // bytes at the start of the payload.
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
                    // The payload holds two big-endian signed ints, numerator then denominator;
                    // 4500 and 100 give a pitch of 45.0. A zero denominator gives Infinity or NaN
                    // instead of an exception.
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
                    // Yaw keeps only its numerator and divides it by mPitchOfLensB_deno, so it
                    // relies on a ptch box earlier in the walk. 9000 over a denominator of 100
                    // gives 90.0.
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mYawOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mYaw = mYawOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mYaw:" + mAoMediaMetaDataInfo.mYaw);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("roll") && mIsDV139) {
                    // Roll has the same shape as yaw: one numerator over the shared pitch
                    // denominator.
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mRollOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mRoll = mRollOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mRoll:" + mAoMediaMetaDataInfo.mRoll);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("_cx_") && mIsDV139) {
                    // The center x numerator also shares the pitch denominator; 1920 over 100
                    // gives 19.2.
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mXOffsetOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mCenterX = mXOffsetOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mCenterX:" + mAoMediaMetaDataInfo.mCenterX);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("_cy_") && mIsDV139) {
                    // Center y follows the same rule as center x.
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mYOffsetOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mCenterY = mYOffsetOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mCenterY:" + mAoMediaMetaDataInfo.mCenterY);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("rads") && mIsDV139) {
                    // rads uses the same denominator as well, so all five lens ratios shift
                    // together if the pitch denominator changes.
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(byte_8);
                    System.arraycopy(byte_8, 0, byte_4, 0, 4);
                    mRadiusOfLensB = byte2int(byte_4, 0, false);
                    mAoMediaMetaDataInfo.mRadius = mRadiusOfLensB / mPitchOfLensB_deno;
                    Log.i(TAG, "parse end mRadiusOfLensB:" + mAoMediaMetaDataInfo.mRadius);
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("trak")) {
                    // trak is entered the same way as moov, so its child boxes come next in the
                    // walk.
                    atom_addr += BOX_HEADER_SIZE;
                }
                else if (tmp_str.contains("uuid")) {
                    // A uuid box sets sphere type 0. An st3d found later in the walk can still
                    // raise it to 1, because whichever runs last wins.
                    mAoMediaMetaDataInfo.mSphereType = 0;
                    Log.i(TAG, "Do have uuid!!!!!!!");
                    atom_addr += atom_size;
                }
                else if (tmp_str.contains("mdia") || tmp_str.contains("minf") ||
                        tmp_str.contains("stbl") || tmp_str.contains("stsd")) {
                    // These four are containers too, which is what lets the walk reach the avc1
                    // sample entry inside stsd.
                    atom_addr += BOX_HEADER_SIZE;
                }
                // scan the avc1 sample entry for an st3d box holding the stereo mode
                else if (tmp_str.contains("avc1") && (atom_size >= BOX_HEADER_SIZE) &&
                        (atom_size <= file_length) && (atom_size <= Integer.MAX_VALUE)) {
                    // The size checks above keep this allocation within the file length and make
                    // the cast to int exact.
                    get_avc1_size = atom_size;
                    int get_avc1_size_int = (int)get_avc1_size;
                    avc1_byte = new byte[get_avc1_size_int];
                    avctmp_byte = new byte[16];

                    Log.i(TAG, "avc1!!!!!!!!");
                    raf.seek(atom_addr + BOX_HEADER_SIZE);
                    raf.read(avc1_byte);
                    int i = 0 ;
                    // Searches the sample entry byte by byte for the tag st3d. The loop keeps
                    // going after a hit, so the last st3d in the entry decides the stereo mode.
                    while(i < (get_avc1_size_int - 4)) {

                        avctmp_byte[0] = (byte)(avc1_byte[i] & 0xff);
                        avctmp_byte[1] = (byte)(avc1_byte[i + 1] & 0xff);
                        avctmp_byte[2] = (byte)(avc1_byte[i + 2] & 0xff);
                        avctmp_byte[3] = (byte)(avc1_byte[i + 3] & 0xff);

                        if((avctmp_byte[0] == st3dcompare[0]) && (avctmp_byte[1] == st3dcompare[1]) &&
                                (avctmp_byte[2] == st3dcompare[2]) && (avctmp_byte[3] == st3dcompare[3]) ) {

                            Log.d(TAG, "has st3d!!!");
                            // The stereo byte sits 8 bytes past the start of the tag: 4 for the
                            // tag and 4 more. With the tag at payload index 100, the read starts
                            // at atom_addr + 116.
                            raf.seek(atom_addr + BOX_HEADER_SIZE + i + 4 + 4);
                            raf.read(byte_8);
                            System.arraycopy(byte_8, 0, byte_4, 0, 4);
                            mAoMediaMetaDataInfo.mStereoMode = byte_8[0];
                            Log.i(TAG, "parse end mStereoMode:" + mAoMediaMetaDataInfo.mStereoMode);
                            // Stereo mode 0 maps to sphere type 0, and any other value maps to 1.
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

                // The walk stops at the end of udta only when that udta is larger than 1000 bytes.
                // With a smaller one it runs on until the file length.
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

	/**
	 * Reads one window of the file and searches it for the udta, fmt, m cm and m vr tags instead
	 * of walking headers. When a udta with a fitting size is found, the buffer is swapped for the
	 * udta bytes starting at its tag, so the other three searches run inside udta only. It returns
	 * null for an empty file, an fmt without either maker string, or an IOException, and otherwise
	 * the filled object.
	 */
	public AoMediaMetaDataInfo ParseRegen(String file_path) {
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
		
		RandomAccessFile  f_handler = null;
        byte udta[]        	     = null;
        byte fmt[]        	     = null;
        byte cm[]        	     = null;
        byte vr[]        	     = null;

        File fileSD = new File(file_path);
        
		udta 					 = "udta".getBytes();
		
		fmt						 = " fmt".getBytes();
		cm						 = "m cm".getBytes();
		vr	 					 = "m vr".getBytes();
		
		boolean mHasData = false;
		boolean hasSeek = false;
		
		try {
            f_handler = new RandomAccessFile (fileSD,"r"); 
            long fileLength = f_handler.length();
            
			// fileLength becomes the last byte's offset, and files under 50 MiB read exactly that
			// many bytes from offset 0.
			fileLength -= 1;
            if ( fileLength <= 0 ) {
            	Log.i(TAG, "fileLength <= 0");
            	return null;
            }
            
            int readLength = -1;
            int bigData = 0;
            int MAX_READ = 50 * 1024 * 1024;
            if (fileLength < MAX_READ) {
            	readLength = (int)fileLength;
            } else {
            	// Files of 50 MiB or more read only their first 50 MiB and are marked big, which
            	// allows one more pass over the tail.
            	readLength = MAX_READ;
            	bigData = 1;
            }
            
            byte[]  byteMetaData = new byte[readLength];
            
	        long load_addr = 0;

            while(true) {
            	f_handler.seek(load_addr);
            	f_handler.read(byteMetaData);

            	// Only the first udta match counts. A match before index 4 is ignored, because the
            	// 4-byte size just before the tag would start outside the buffer.
            	int udta_addr = indexOfSubList(byteMetaData, udta);
            	if (udta_addr >= 4) {
            		// read only the udta atom and search inside it
            		long udta_len = byte2long(byteMetaData, udta_addr - 4, false);
            		Log.i(TAG, "####udta size:"+udta_len);
            		// These are the bytes from the udta tag to the end of the file, and the udta
            		// bytes after its size field (size minus 4) must fit in them. In a 10000-byte
            		// file with the tag at 9000, 1000 bytes remain, so sizes up to 1004 are
            		// accepted.
            		long udta_remain = (fileLength + 1) - (load_addr + udta_addr);
            		if (udta_len >= 4 && udta_len - 4 <= udta_remain) {
            			// The new buffer begins at the tag, so indexes found later count from the
            			// udta tag, not from the file start.
            			byteMetaData = new byte[(int)udta_len - 4];
            			f_handler.seek(load_addr + udta_addr);
            			f_handler.read(byteMetaData);
            			mHasData = true;
            		}
            	}

            	int fmt_addr = indexOfSubList(byteMetaData, fmt);
            	if (fmt_addr != -1) {
            		// Adding 4 moves past " fmt" to the first byte of the 15-byte maker text.
            		fmt_addr += 4;
            		byte []head = getByteData(15, byteMetaData, fmt_addr);
            		String fmtName = byte2string(head);
            		Log.i(TAG,"parse fmt:"+fmtName);
            		if(!(fmtName.contains("JK Imaging Ltd.") || fmtName.contains("Elite Brands Inc."))) {
            			Log.i(TAG,"device is not our camera!");
            			return null;
            		}
            	}

            	int cm_addr = indexOfSubList(byteMetaData, cm);
            	if (cm_addr != -1) {
            		// Four bytes are copied from just past "m cm", but only the first two make up
            		// the mode.
            		cm_addr += 4;
            		byte []camera_mode = getByteData(4, byteMetaData, cm_addr);
            		mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(camera_mode, 0, false);
            		Log.i(TAG,"parse end mCameraMode:"
            				+mAoMediaMetaDataInfo.mCameraMode
            		);
            	}

            	int vr_addr = indexOfSubList(byteMetaData, vr);
            	if (vr_addr != -1) {
            		// The VR mode is read the same way: two bytes just past the "m vr" tag.
            		vr_addr += 4;
            		byte []vr_mode = getByteData(4, byteMetaData, vr_addr);
            		mAoMediaMetaDataInfo.mVRMode = Get2ByteValue(vr_mode, 0, false);
            		Log.i(TAG,"parse end mVRMode:"
            				+mAoMediaMetaDataInfo.mVRMode
            		);
            	}

            	// nothing found in the head of a big file: scan its tail once
            	if ( bigData == 1 && mHasData == false && !hasSeek) {
            		// This puts the end of the tail window at the last byte's offset; for an 80
            		// MiB file the window starts 1 byte before 30 MiB. It is reached only when no
            		// udta was taken, so byteMetaData still has the full window size.
            		load_addr = fileLength - readLength;
            		Log.i(TAG, "@@@@ big file no data has to parse back data!");
            		hasSeek = true;
            		continue;
            	}
            	// A small file, a file whose udta was found, and a big file after its tail pass
            	// all end here with the filled object.
            	return mAoMediaMetaDataInfo;
            }

		}catch (IOException e)     {
        }finally{
        	if(f_handler!=null){
            try {
            	Log.i(TAG, "fileHandler.close");
            	f_handler.close();
            } catch (IOException e) {
            	Log.i(TAG, "fileHandler Exception");
            }
        	}
        }
		return null;
	}

	/**
	 * Checks every byte offset of the window for a four-byte tag and handles it in place, so
	 * values are read at fixed distances from the tag position i rather than from box headers. The
	 * window rules match ParseRegen: the whole file less its last byte under 50 MiB; otherwise the
	 * first 50 MiB, then the last 50 MiB once when neither udta nor mshp was seen. It returns null
	 * for an empty file, an fmt without either maker string, or an IOException.
	 */
	public AoMediaMetaDataInfo ParseAllInfo(String file_path) {
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
		
		RandomAccessFile  f_handler = null;
        byte ptch[]  	 		 = null;
        byte yaw[]				 = null;
        byte roll[]				 = null;
        byte cx[]				 = null;
        byte cy[]				 = null;
        byte rads[]				 = null;
        byte uuid[] 	 		 = null;
        byte udta[]        	     = null;
        byte moov[]        	     = null;
        byte fmt[]        	     = null;
        byte inf[]        	     = null;
        byte cm[]        	     = null;
        byte vr[]        	     = null;
        byte avc1[]              = null;
        byte st3d[]              = null;
        byte camm[]              = null;
        byte equi[]              = null;
        byte mshp[]              = null;

        File fileSD = new File(file_path);
        
        ptch					 = "ptch".getBytes();
        yaw						 = "_yaw".getBytes();
        roll					 = "roll".getBytes();
        cx					     = "_cx_".getBytes();
        cy					     = "_cy_".getBytes();
        rads					 = "rads".getBytes();
		uuid					 = "uuid".getBytes();
		udta 					 = "udta".getBytes();
		moov 					 = "moov".getBytes();
		
		fmt						 = " fmt".getBytes();
		inf						 = " inf".getBytes();
		cm						 = "m cm".getBytes();
		vr	 					 = "m vr".getBytes();

		avc1					 = "avc1".getBytes();
		st3d					 = "st3d".getBytes();
		
		camm					 = "camm".getBytes();
		equi					 = "equi".getBytes();
		mshp					 = "mshp".getBytes();
		
		boolean mHasData = false;
		boolean hasSeek = false;
		
		long udta_len = 0;
		
		try {
            f_handler = new RandomAccessFile (fileSD,"r"); 
            long fileLength = f_handler.length();
            
			fileLength -= 1;
            if ( fileLength <= 0 ) {
            	Log.i(TAG, "fileLength <= 0");
            	return null;
            }
            
            int readLength = -1;
            int bigData = 0;
            int MAX_READ = 50 * 1024 * 1024;
            if (fileLength < MAX_READ) {
            	readLength = (int)fileLength;
            } else {
            	readLength = MAX_READ;
            	bigData = 1;
            }
            int atom_size_addr = 0;
            
            byte[]  byteMetaData = new byte[readLength];
            
	        long udta_max_addr = 0;
	        long load_addr = 0;

            while(true) {
            	f_handler.seek(load_addr);
            	f_handler.read(byteMetaData);
            	
                // The bound stops four bytes short of the window end, so i + 3 stays inside the
                // buffer.
                for ( int i = 0; i < readLength - 4; i++ ) {
                	byte []parse_atom = new byte[4];
                	parse_atom[0] = (byte)( byteMetaData[i] & 0x00FF);
                	parse_atom[1] = (byte)( byteMetaData[i+1] & 0x00FF);
                	parse_atom[2] = (byte)( byteMetaData[i+2] & 0x00FF);
                	parse_atom[3] = (byte)( byteMetaData[i+3] & 0x00FF);
				
	                if (parse_atom[0] == moov[0]
	                	&& parse_atom[1] == moov[1]
	                    && parse_atom[2] == moov[2]
	                        && parse_atom[3] == moov[3]
	                	   ) {
	                    // The moov size field sits in the 4 bytes before the tag, and it is only
	                    // logged.
	                    atom_size_addr = i-4;
	                    
	                    long tag_len = byte2long(byteMetaData, atom_size_addr, false);
	                    Log.d(TAG, "####Moov size:"+tag_len);
	                } else if ( parse_atom[0] == udta[0]
	                            &&parse_atom[1] == udta[1]
	                            &&parse_atom[2] == udta[2]
	                            &&parse_atom[3] == udta[3] 
	                	) {
                    atom_size_addr = i-4;
                    
                    udta_len = byte2long(byteMetaData, atom_size_addr, false);
                    // udta_max_addr is the window index just past the udta box: the tag index plus
                    // the size minus 4. A tag at 2000 with size 5000 gives 6996, which is the size
                    // field at 1996 plus 5000.
                    udta_max_addr = i + udta_len - 4;
                    Log.d(TAG, "####udta size:"+udta_len);
                    mHasData = true;
	                } else if (					parse_atom[1] == fmt[1]
	                                            && parse_atom[2] == fmt[2]
	                    && parse_atom[3] == fmt[3]) {
                    // Only the last three tag bytes are compared, so any byte followed by "fmt"
                    // counts as this tag. The maker text starts right after it, at i + 4.
                    int tmp_addr = i + 4;
                    byte []head = getByteData(15,byteMetaData,tmp_addr);
                    String fmtName = byte2string(head);
                    Log.i(TAG,"parse fmt:"+fmtName);
                    if(!(fmtName.contains("JK Imaging Ltd.") || fmtName.contains("Elite Brands Inc."))) {
                        Log.i(TAG,"device is not our camera!");
                        return null;
                    }
	                } else if (					parse_atom[1] == inf[1]
	                                            && parse_atom[2] == inf[2]
	                    && parse_atom[3] == inf[3]
	                    && !mIsDV139) {
						// inf is matched the same way on its last three bytes, and only until
						// mIsDV139 is set. The model text is the 24 bytes after the tag.
						int tmp_addr_model = i + 4;
						byte[] head_model = getByteData(24, byteMetaData, tmp_addr_model);
						String modelName = byte2string(head_model);

						Log.i(TAG, "parse end mModelName:" + modelName);
						if (modelName.contains("KODAK PIXPRO 4KVR360") ||
								modelName.contains("KODAK PIXPRO ORBIT360 4K")) {
							mIsDV139 = true;
						}
	                }else if (					parse_atom[0] == cm[0]
	                                            && parse_atom[1] == cm[1]
	                    && parse_atom[2] == cm[2]
	                    && parse_atom[3] == cm[3]) {
                	// i points at the tag itself, so the value starts right after it with no
                	// header skip. Only the first two of the four copied bytes form the mode.
                	int tmp_addr = i;
                    tmp_addr += 4;
                    byte []camera_mode = getByteData(4, byteMetaData, tmp_addr);
                    mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(camera_mode, 0, false);
                    Log.i(TAG,"parse end mCameraMode:"
                                    +mAoMediaMetaDataInfo.mCameraMode
                    );
	                }else if (			    	parse_atom[0] == vr[0]
	                                            && parse_atom[1] == vr[1]
	                    && parse_atom[2] == vr[2]
	                    && parse_atom[3] == vr[3]) {
                	// The VR mode is read like the camera mode: two big-endian bytes right after
                	// the tag.
                	int tmp_addr = i;
                    tmp_addr += 4;
                    byte []vr_mode = getByteData(4, byteMetaData, tmp_addr);
                    mAoMediaMetaDataInfo.mVRMode = Get2ByteValue(vr_mode, 0, false);
                    Log.i(TAG,"parse end mVRMode:"
                            +mAoMediaMetaDataInfo.mVRMode
                    );
	                }else if (					parse_atom[0] == ptch[0]
								&& parse_atom[1] == ptch[1]
								&& parse_atom[2] == ptch[2]
								&& parse_atom[3] == ptch[3]
								&& mIsDV139
	                	) {
	                	// The numerator is at i + 4 and the denominator at i + 8, both big-endian
	                	// signed ints. This branch runs only after an inf tag has set mIsDV139
	                	// earlier in the same window or in an earlier call.
	                	int tmp_addr = i;
	                	tmp_addr += 4;
	                	mPitchOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
						Log.i(TAG,"parse end mPitchOfLensB:"
		                        +mPitchOfLensB
		                );

	                	tmp_addr += 4;
	                	mPitchOfLensB_deno = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
						Log.i(TAG,"parse end mPitchOfLensB_deno:"
		                        +mPitchOfLensB_deno
		                );

	                	mAoMediaMetaDataInfo.mPitch = (mPitchOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mAoMediaMetaDataInfo.mPitch:"
								+ mAoMediaMetaDataInfo.mPitch
		                );
	                } else if (	parse_atom[0] == yaw[0]
								&& parse_atom[1] == yaw[1]
								&& parse_atom[2] == yaw[2]
								&& parse_atom[3] == yaw[3]
								&& mIsDV139
	                	) {
	            	    // Yaw reads one int after the tag and divides it by the pitch denominator,
	            	    // so it needs a ptch tag before it in the scan to use that box's own
	            	    // denominator.
	            	    int tmp_addr = i;
	            	    tmp_addr += 4;

	                	mYawOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);

	                	mAoMediaMetaDataInfo.mYaw = (mYawOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mYaw:"
        		                + mAoMediaMetaDataInfo.mYaw
	            		);
	                } else if (			parse_atom[0] == roll[0]
								&& parse_atom[1] == roll[1]
								&& parse_atom[2] == roll[2]
								&& parse_atom[3] == roll[3]
								&& mIsDV139
	                	) {

                	    // Roll, center x, center y and radius below follow the yaw pattern: one
                	    // int right after the tag over mPitchOfLensB_deno.
                	    int tmp_addr = i;
                	    tmp_addr += 4;

                	    mRollOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
                	    mAoMediaMetaDataInfo.mRoll = (mRollOfLensB/mPitchOfLensB_deno);
                	    Log.i(TAG, "parse end mRoll:"
                    			+ mAoMediaMetaDataInfo.mRoll
                	    );
	                } else if (					parse_atom[0] == cx[0]
								&& parse_atom[1] == cx[1]
								&& parse_atom[2] == cx[2]
								&& parse_atom[3] == cx[3]
								&& mIsDV139
	                	) {
	                	int tmp_addr = i;
	                	tmp_addr += 4;

	                	mXOffsetOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
	                	mAoMediaMetaDataInfo.mCenterX = (mXOffsetOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mCenterX:"
	                			+ mAoMediaMetaDataInfo.mCenterX
	                	);
	                } else if (					parse_atom[0] == cy[0]
								&& parse_atom[1] == cy[1]
								&& parse_atom[2] == cy[2]
								&& parse_atom[3] == cy[3]
								&& mIsDV139
	                	) {

                	    int tmp_addr = i;
                	    tmp_addr += 4;

                    	mYOffsetOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
                    	mAoMediaMetaDataInfo.mCenterY = (mYOffsetOfLensB/mPitchOfLensB_deno);
                    	Log.i(TAG, "parse end mCenterY:"
                    			+ mAoMediaMetaDataInfo.mCenterY
                    	);
	                } else if (					parse_atom[0] == rads[0]
								&& parse_atom[1] == rads[1]
								&& parse_atom[2] == rads[2]
								&& parse_atom[3] == rads[3]
								&& mIsDV139
	                	) {

                	    int tmp_addr = i;
                	    tmp_addr += 4;

	                	mRadiusOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
	                	mAoMediaMetaDataInfo.mRadius = (mRadiusOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mRadiusOfLensB:"
                    			+ mAoMediaMetaDataInfo.mRadius
	                	);
	                } else if (		    		parse_atom[0] == uuid[0]
								&& parse_atom[1] == uuid[1]
								&& parse_atom[2] == uuid[2]
								&& parse_atom[3] == uuid[3]
	                	) {
                	    // Every uuid tag in the window resets the sphere type to 0, even when an
                	    // st3d earlier in the scan had set it to 1.
                	    mAoMediaMetaDataInfo.mSphereType = 0;
                	    Log.i(TAG, "Do have uuid!");
	                } else if (			parse_atom[0] == avc1[0]
								&& parse_atom[1] == avc1[1]
								&& parse_atom[2] == avc1[2]
								&& parse_atom[3] == avc1[3]
	                	) {
                	    // The avc1 and camm tags are only logged; no values are read for them.
                	    Log.i(TAG, "do has avc1!");
	                } else if ( 		parse_atom[0] == st3d[0]
								&& parse_atom[1] == st3d[1]
								&& parse_atom[2] == st3d[2]
								&& parse_atom[3] == st3d[3]
	                	) {
                	    Log.i(TAG, "do has st3d!");
                		// The stereo byte is 8 bytes past the start of the tag, the same position
                		// ExifParseAll reads. A later uuid tag can still reset the sphere type to
                		// 0.
                		mAoMediaMetaDataInfo.mStereoMode = byteMetaData[8 + i];
        	    	    Log.i(TAG,"parse end mStereoMode:" + mAoMediaMetaDataInfo.mStereoMode);
            	    	if(mAoMediaMetaDataInfo.mStereoMode == 0) {
                			mAoMediaMetaDataInfo.mSphereType = 0;
                		} else {
                			mAoMediaMetaDataInfo.mSphereType = 1;
                		}
    					Log.i(TAG,"parse end mSphereType:" + mAoMediaMetaDataInfo.mSphereType);
	                }else if (			parse_atom[0] == camm[0]
								&& parse_atom[1] == camm[1]
								&& parse_atom[2] == camm[2]
								&& parse_atom[3] == camm[3]
	                	) {
                	    Log.i(TAG, "do has camm!");
	                } else if ( 		parse_atom[0] == equi[0]
								&& parse_atom[1] == equi[1]
								&& parse_atom[2] == equi[2]
								&& parse_atom[3] == equi[3]
	                	) {
                	    Log.i(TAG, "do has equi!");
	                } else if ( 		parse_atom[0] == mshp[0]
								&& parse_atom[1] == mshp[1]
								&& parse_atom[2] == mshp[2]
								&& parse_atom[3] == mshp[3]
	                	) {
                	    int atom_size_addr_mshp = i-4;

                	    // The 4 bytes before the tag are the mshp size. With a size of 1000, i
                	    // moves 996 further before the loop's own increment, and the move is
                	    // capped at the window end.
                	    long equi_len = byte2long(byteMetaData, atom_size_addr_mshp, false);
                	    Log.i(TAG, "do has mshp!");

                	    // skip over the mshp atom
                	    if (equi_len > 4) {
                	        i += (int) Math.min(equi_len - 4, (long) (readLength - i));
                	    }
                        mHasData = true;
	                }
	                
	                // This stops the scan once i passes the udta end, but only for a udta over
	                // 1000 bytes. udta_max_addr is a window index, so it is compared with i
	                // directly.
	                if ( i >= udta_max_addr && udta_max_addr != 0 && udta_len > 1000 ) {
                    Log.i(TAG, "@@@@ exit !! i:"+i+" udta_max_addr:"+udta_max_addr);
                    return mAoMediaMetaDataInfo;
	                }
	                
	                // readLength - 5 is the last i the loop visits, so this check runs on the
	                // final offset of the window, or sooner after an mshp skip.
	                if ( i >= readLength - 5 ) {
	                	// nothing found in the head of a big file: scan its tail once
	                	if ( bigData == 1 && mHasData == false && !hasSeek) {
	                		load_addr = fileLength - readLength;
	                		Log.i(TAG, "@@@@ big file no data has to parse back data!");
	                		hasSeek = true;
	                		// break leaves the byte loop, and the outer while loop re-reads from
	                		// the new tail position.
	                		break;
	                	}
	                	Log.i(TAG, "@@@@ exit !! atom_addr exceed file length! mHasData = "+ mHasData);
	                	return mAoMediaMetaDataInfo;
                }
            }
            }

		}catch (IOException e)     {
        }finally{
        	if(f_handler!=null){
            try {
            	Log.i(TAG, "fileHandler.close");
            	f_handler.close();
            } catch (IOException e) {
            	Log.i(TAG, "fileHandler Exception");
            }
        	}
        }
		return null;
	}

    /******************************************************************************regen****************************************************************************************/
    public AoMediaMetaDataInfo ParseRegen(InputStream in) {
        // Stream counterpart of ParseRegen(String). It reads at most VIDEO_HEADER_CHUNK bytes, as
        // sized from available(), and searches them for udta, fmt, m cm and m vr. The fmt, m cm
        // and m vr searches run on utdatmp, which holds the udta bytes when a fitting udta was
        // found. It returns null on an empty stream, an fmt mismatch or an IOException.
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        byte[] udtaAtomType = "udta".getBytes();
        byte[] regenAtomType = " fmt".getBytes();
        byte[] regenCameraMode = "m cm".getBytes();
        byte[] regenVRMode = "m vr".getBytes();

        byte[] srcByteData;
        int readByteLimit = VIDEO_HEADER_CHUNK;
        // Starts zero-filled, so without an accepted udta the tag searches below find nothing and
        // the modes stay at their defaults.
        byte[] utdatmp = new byte[readByteLimit];

        int srcByteLength = 0;
        int file_length = 0;
        int blockCount = 0;
        boolean regenAtomIsAvailable = false;
        boolean regenAtomIsExceed = false;
        try {
            mBufferedInputStream = new BufferedInputStream(in);
            if (mBufferedInputStream.available() > 0) {
                // The count from available() is taken as the stream length, both for sizing the
                // window and for the tail skip.
                file_length = mBufferedInputStream.available();
                if (file_length >= VIDEO_HEADER_CHUNK) {
                    srcByteLength = VIDEO_HEADER_CHUNK;
                    regenAtomIsExceed = true;
                } else {
                    srcByteLength = file_length;
                }

                srcByteData = new byte[srcByteLength];

                // The mark limit equals the window size, so reset can still return to the start
                // after one full window has been read.
                mBufferedInputStream.mark(srcByteLength);
                while (true) {
                    mBufferedInputStream.read(srcByteData);

                    int index = indexOfSubList(srcByteData, udtaAtomType);
                    if (index >= 4) {
                        long offset = index - 4;
                        long atomSize = byte2long(srcByteData, (int) offset, false);
                        Log.i(TAG, "####udta size:" + atomSize);

                        // The udta is accepted only if its bytes after the size field fit in the
                        // window, counted from the tag onward.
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
                        // fmtIndex + (4 - 1) + 1 is the index just past the 4-byte tag, where the
                        // 15-byte maker text begins.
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
                        // This is the index just past "m cm"; only the first two of the four
                        // copied bytes form the mode.
                        int akey_cm_offset = cameraModeIndex + (regenCameraMode.length - 1) + 1;
                        akeysCameraModeattomByteData = getByteData(4, utdatmp, akey_cm_offset);
                        mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(akeysCameraModeattomByteData, 0, false);
                        Log.i(TAG, "parse end mCameraMode:" + mAoMediaMetaDataInfo.mCameraMode);
                    }

                    int vrModeIndex = indexOfSubList(utdatmp, regenVRMode);
                    if (vrModeIndex != -1) {

                        byte[] akeysVRModeattomByteData = null;

                        // The VR mode is read the same way, just past "m vr".
                        int akey_vr_offset = vrModeIndex + (regenVRMode.length - 1) + 1;
                        akeysVRModeattomByteData = getByteData(4, utdatmp, akey_vr_offset);
                        mAoMediaMetaDataInfo.mVRMode = Get2ByteValue(akeysVRModeattomByteData, 0, false);
                        Log.i(TAG, "parse end mVRMode:" + mAoMediaMetaDataInfo.mVRMode);
                    }

                    // a big file without udta in its head is searched once more from its tail
                    if (regenAtomIsExceed == true && regenAtomIsAvailable == false && blockCount == 0) {
                        mBufferedInputStream.reset();
                        // After reset the stream is back at the start, and skipping file_length -
                        // srcByteLength puts the next read on the last window. An 80 MiB stream
                        // skips 30 MiB and then reads the last 50 MiB.
                        mBufferedInputStream.skip((file_length - srcByteLength));
                        Log.i(TAG, "@@@@ big file no data has to parse back data!");
                        blockCount++;
                    } else {
                        // One pass, or two for a big stream whose head had no accepted udta, ends
                        // the loop with the filled object.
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

    /**
     * Naive search that returns the first index where target occurs in source, or -1. An empty
     * target matches at 0. A target longer than source gives -1, because the loop bound is then
     * zero or negative.
     */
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

    /**
     * Copies sourceSize bytes starting at start into a new array. A range reaching past the end of
     * src throws ArrayIndexOutOfBoundsException.
     */
    public byte[] getByteData(int sourceSize, byte[] src, int start) {
        byte[] target = new byte[sourceSize];
        for (int i = 0; i < sourceSize; ++i) {
            target[i] = src[start + i];
        }
        return target;
    }

    /*************************************************************************Calibration*********************************************************************************************************************/
    public AoMediaMetaDataInfo ParseCalibration(String fileUrl) {
        // Indexes the file's boxes only when the path differs from the last one indexed, ignoring
        // case. A repeated path reuses the maps from the earlier call, so box positions are not
        // re-read. mFileUrl is set before indexing, so a path counts as indexed even if indexing
        // stopped early.
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        if (!isSameFile(fileUrl)) {
            mFileUrl = fileUrl;
            retrieveBox(fileUrl);
            retrieveAOCIBox(mFileUrl);
        }

        // This always runs on a fresh result object, so values are read from the file again on
        // every call even when indexing is skipped.
        updating(fileUrl);

        return mAoMediaMetaDataInfo;
    }

    /**
     * Reads the stream window, keeps the udta bytes when they fit, and scans them byte by byte for
     * ptch, _yaw, roll, _cx_, _cy_ and rads without the mIsDV139 gate. It returns the object only
     * when a rads tag is reached. Values set before that tag are kept, and tags after it are not
     * read. Every other outcome, including an empty stream, returns null.
     */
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

                        // Each value starts right after its tag. ptch also carries the denominator
                        // at i + 8 that the other five divide by; with no ptch earlier in this
                        // scan, mPitchOfLensB_deno holds whatever an earlier call left.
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

                        // The tail pass runs once, only for a big stream whose first window had no
                        // accepted udta.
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
        // Uses the same indexing shortcut as ParseCalibration(String), then reads only inf and
        // pose, so camera mode and lens fields stay at their defaults in the returned object.
        mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
        if (!isSameFile(fileUrl)) {
            mFileUrl = fileUrl;
            retrieveBox(fileUrl);
            retrieveAOCIBox(mFileUrl);
        }

        updateDataRate(fileUrl);

        return mAoMediaMetaDataInfo;
    }

    /**
     * Looks for the first pose tag inside a udta larger than 1000 bytes. It stores the big-endian
     * int that starts 12 bytes past the tag's start, 8 bytes after the tag, directly as mDataRate.
     * It returns null when no such tag is found or the stream is empty.
     */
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
                                // A udta whose bytes don't fit the window is treated as absent, so
                                // the size test below fails.
                                udta_size = 0;
                            }
                        }

                        // Without a usable udta over 1000 bytes, the parse returns null at once,
                        // unless this is the first window of a big stream with no accepted udta,
                        // which still has its tail to try.
                        if (udta_size <= 1000) {
                            if (!regenAtomIsExceed || regenAtomIsAvailable || blockCount != 0) {
                                return null;
                            }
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

	/**
	 * Reads gyro and accelerometer tables from pose, sensor offsets from pofs and the model from
	 * inf, all inside udta, and resamples them into IAofExpander.Axis arrays. Files under 100 MiB,
	 * after subtracting one byte, are read whole. Larger ones are read in a 50 MiB window at the
	 * start and then once at the tail, when the head gave no gyro data. The object is returned
	 * once a matching model and the pose block have both been seen, in either order. It is also
	 * returned at the end of the udta bytes when gyro data exists, and otherwise the result is
	 * null.
	 */
	public AoMediaMetaDataInfo ParseLevelData(String str_file_path)
	{
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();

		int xxx,yyy;

		byte[] z1 = {0,0,0,0};
		int data_num_start_pos=0;

		float gyro_duration;
		float gyro_scale_factor;
		float data_rate;
		int rate;

		float accle_duration;
		float accle_scale_factor;

		float[][] gyro_table;
		float[][] accl_table;

		int ITEM_NUM = 3;

		int gyro_num = 0;
		int gyro_num_pos = -1;

		int acce_num = 0;

		int gyro_num_high_rate = 0;

		int i=0;

		int pos_offset=0;

		float test_gyro_data_output[] = {0,0,0};

		String key_exp_inf = " inf";
		String key_exp_pose = "pose";
		String key_exp_udta = "udta";
		String key_exp_pofs = "pofs";

		byte[] exp_inf = key_exp_inf.getBytes();
		byte[] exp_pose = key_exp_pose.getBytes();
		byte[] exp_udta = key_exp_udta.getBytes();
		byte[] exp_pofs = key_exp_pofs.getBytes();

		// The flag is cleared here, so a model match from an earlier call doesn't change the axis
		// remap of this file.
		mIsDV139 = false;

		File file = new File(str_file_path);

		RandomAccessFile fileHandler = null;

		long file_length=0;
		byte[] buf_block;
		int block_cnt=0;
		int block_index=0;

		int block_byte_num=0;
		long block_byte_pos= 0;

		int atom_addr=-1;
		long atom_size=0;

		boolean mHasData = false;

		int test_cnt=0;

		try {
			fileHandler = new RandomAccessFile(file, "r");

			file_length = fileHandler.length()-1;

			Log.i(TAG,"fileLength = "+file_length);

			if(file_length <= 0)
			{
				Log.i(TAG,"fileLength <= 0");
				return null;
			}
			else if(file_length < 104857600)
			{
				// smaller than 100 MB: read the whole file at once
				block_byte_num = (int)file_length;
				block_cnt=0;
			}
			else
			{
				// big file: read 50 MB blocks
				block_byte_num = 52428800;
				// block_cnt marks a big file, which allows one tail read later.
				block_cnt=1;
			}

			buf_block =new byte[block_byte_num];

			while(true)
			{
				fileHandler.seek(block_byte_pos);
				fileHandler.read(buf_block);

				atom_addr = indexOfSubList(buf_block,exp_udta);

				// if find ATOM_USER_DATA, read the whole user data atom
				if(atom_addr != -1)
				{
					if(atom_addr < 4)
					{
						return null;
					}

					// The udta size is the 4 bytes just before the tag, read big-endian and
					// unsigned.
					atom_size =byte2long(buf_block,atom_addr-4,false);

					Log.i(TAG,"####udta size:"+atom_size);

					// The udta bytes after its size field must lie within the file. In a 2000-byte
					// file with the tag at 1500 in the first block, 500 bytes remain, so sizes up
					// to 504 pass.
					if(atom_size < 4 || atom_size - 4 > file_length + 1 - (block_byte_pos + atom_addr))
					{
						Log.i(TAG,"udta size out of range");
						return null;
					}

					// block_byte_num keeps the window size, so the loop below relies on the length
					// check at its top to stop at the end of this shorter udta buffer.
					buf_block =new byte[(int) atom_size-4];

					fileHandler.seek(block_byte_pos + atom_addr);
					fileHandler.read(buf_block);
				}

				// atom_size keeps its value from an earlier window when this one had no udta tag,
				// and a udta of 1000 bytes or less is not parsed.
				if(atom_size>1000)
				{
					// start to parse
					block_index=0;
					while ( block_index<block_byte_num-4)
					{
						// Running out of udta bytes returns the object only when gyro data was
						// built and mHasData is set; otherwise the result is null.
						if(block_index + 4 > buf_block.length)
						{
							if(mHasData&&(mAoMediaMetaDataInfo.mGyroData!=null))
							{
								return mAoMediaMetaDataInfo;
							}
							return null;
						}

						z1[0] = (byte)(buf_block[block_index] & 0xff);
						z1[1] = (byte)(buf_block[block_index+1] & 0xff);
						z1[2] = (byte)(buf_block[block_index+2] & 0xff);
						z1[3] = (byte)(buf_block[block_index+3] & 0xff);

						//find first atom?
						if((z1[1]==exp_inf[1]) && (z1[2]==exp_inf[2]) && (z1[3]==exp_inf[3]) && (!mIsDV139))
						{
							// The model text is the 24 bytes after the tag. A match that follows
							// an already decoded pose block returns at once.
							String str_model = byte2string(getByteData(24,buf_block,block_index+4));
							if(str_model.contains("KODAK PIXPRO 4KVR360")||str_model.contains("KODAK PIXPRO ORBIT360 4K"))
							{
								mIsDV139=true;
								if(mHasData)
								{
									return mAoMediaMetaDataInfo;
								}
								mHasData= true;
							}
						}
						// find second atom?
						else if((z1[0]==exp_pofs[0]) && (z1[1]==exp_pofs[1]) && (z1[2]==exp_pofs[2]) && (z1[3]==exp_pofs[3]))
						{
							// Six big-endian unsigned 16-bit fields follow the tag. The 2nd and
							// 3rd are the gyro LC and RS offsets, and the 5th and 6th are the
							// accelerometer ones.
							int acce_baby_offset_LC,gyro_baby_offset_LC,acce_baby_offset_RS,gyro_baby_offset_RS;

							// value read but not used
							two_byte2int(getByteData(2,buf_block,block_index+4),false);
							gyro_baby_offset_LC = two_byte2int(getByteData(2,buf_block,block_index+4 +2),false);
							gyro_baby_offset_RS = two_byte2int(getByteData(2,buf_block,block_index+4 +4),false);

							mAoMediaMetaDataInfo.mGyro_LC_offset = gyro_baby_offset_LC;
							mAoMediaMetaDataInfo.mGyro_RS_offset = gyro_baby_offset_RS;

							// value read but not used
							two_byte2int(getByteData(2,buf_block,block_index+4 +6),false);
							acce_baby_offset_LC = two_byte2int(getByteData(2,buf_block,block_index+4 +8),false);
							acce_baby_offset_RS = two_byte2int(getByteData(2,buf_block,block_index+4 +10),false);

							mAoMediaMetaDataInfo.mAccel_LC_offset = acce_baby_offset_LC;
							mAoMediaMetaDataInfo.mAccel_RS_offset = acce_baby_offset_RS;
						}
						// find third atom?
						else if(z1[0]==exp_pose[0] && z1[1]==exp_pose[1] && z1[2]==exp_pose[2] && z1[3]==exp_pose[3])
						{
							// Offsets count from the tag start: +12 duration, +16 scale factor,
							// +20 gyro count, then 24-byte gyro entries from +24. A duration of
							// 400 with a scale of 100 gives a data rate of 4.
							gyro_duration = byte2int(getByteData(4,buf_block,block_index +12),0,false);
							gyro_scale_factor = byte2int(getByteData(4,buf_block,block_index +16),0,false);
							data_rate = mAoMediaMetaDataInfo.mDataRate = gyro_duration / gyro_scale_factor;

							gyro_num = byte2int(getByteData(4,buf_block,block_index +20),0,false);

							// Every gyro entry plus 40 more bytes must fit in the udta bytes, and
							// a negative count is rejected before the table is allocated.
							if(gyro_num < 0 || (long)block_index + 24L*gyro_num + 40 > buf_block.length)
							{
								Log.i(TAG,"gyro count out of range");
								return null;
							}

							mAoMediaMetaDataInfo.mGyroData_number = gyro_num;

							gyro_table = new float[gyro_num][ITEM_NUM];

							for(i=0;i<gyro_num;i++)
							{
								// Each 24-byte entry holds x at +0, a shared denominator at +4, y
								// at +8 and z at +16; the ints at +12 and +20 are not read. An x
								// of 250 over 100 gives 2.5.
								gyro_num_pos=block_index+24+24*i;

								xxx = byte2int(getByteData(4,buf_block,gyro_num_pos),0,false);
								yyy = byte2int(getByteData(4,buf_block,gyro_num_pos+4),0,false);
								gyro_table[i][0] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,gyro_num_pos+8),0,false);
								gyro_table[i][1] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,gyro_num_pos+16),0,false);
								gyro_table[i][2] = xxx/(float)yyy;
							}

							// accelerometer header follows the last gyro entry
							i--;
							// After the decrement i is gyro_num - 1, so +48 + pos_offset equals
							// +24 + 24 * gyro_num, the byte after the table. With 2 entries the
							// accelerometer header starts at +72.
							pos_offset = 24*i;

							// value read but not used
							byte2int(getByteData(4,buf_block,block_index+48+pos_offset),0,false);
							// The accelerometer header holds an unread int, the duration, the
							// scale factor and the count; the entries start at +64 + pos_offset.
							accle_duration = byte2int(getByteData(4,buf_block,block_index+52+pos_offset),0,false);
							accle_scale_factor = byte2int(getByteData(4,buf_block,block_index+56+pos_offset),0,false);

							acce_num = byte2int(getByteData(4,buf_block,block_index+60+pos_offset),0,false);

							data_num_start_pos=block_index+64+pos_offset;

							// The accelerometer entries must also fit before the table is
							// allocated, and a negative count ends the parse with null.
							if(acce_num < 0 || (long)data_num_start_pos + 24L*acce_num > buf_block.length)
							{
								Log.i(TAG,"accel count out of range");
								return null;
							}

							accl_table = new float[acce_num][ITEM_NUM];

							for(i=0;i<acce_num;i++)
							{
								// Accelerometer entries use the same 24-byte layout as gyro
								// entries, one shared denominator per entry.
								xxx = byte2int(getByteData(4,buf_block,data_num_start_pos + 24*i),0,false);
								yyy = byte2int(getByteData(4,buf_block,data_num_start_pos + 4 + 24*i),0,false);
								accl_table[i][0] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,data_num_start_pos + 8 + 24*i),0,false);
								accl_table[i][1] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,data_num_start_pos + 16 + 24*i),0,false);
								accl_table[i][2] = xxx/(float)yyy;
							}

							// i now equals acce_num, so the scan jumps 20 bytes past the end of
							// the accelerometer table. With 2 gyro and 3 accelerometer entries the
							// table ends at +160 and the scan resumes at +180.
							block_index = block_index+84+pos_offset+24*i;

							// rate is the truncated duration over scale. Above 1, outputs are
							// produced once per rate samples, so 1000 gyro samples at rate 4 give
							// 250.
							rate = (int)data_rate;
							if(rate > 1)
							{
						   /* set high buffer numbers of gyro data and acce data */
								gyro_num_high_rate = gyro_num/rate;
								mAoMediaMetaDataInfo.mGyroData_number = gyro_num_high_rate;

								IAofExpander.Axis[] gyro_data = new IAofExpander.Axis[gyro_num_high_rate];

								for(i=0; i<gyro_num_high_rate; i++)
								{
									// Each output sums the gyro samples from i * rate plus the LC
									// offset onward. The run length is the integer quotient of
									// duration and scale, and the run is clamped to the last
									// sample.
									test_gyro_data_output = calcGyroHR(i*rate+mAoMediaMetaDataInfo.mGyro_LC_offset,gyro_num,gyro_table,(int)gyro_duration,(int)gyro_scale_factor);

									gyro_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										// For mIsDV139 files the axes are remapped: (x, y, z)
										// becomes (y, -x, -z).
										gyro_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										gyro_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mGyroData = gyro_data;

								IAofExpander.Axis[] accel_data = new IAofExpander.Axis[gyro_num_high_rate];
								for(i=0; i<gyro_num_high_rate; i++)
								{
									// Accelerometer outputs use the same count and step as gyro,
									// averaged over a wider window by calcAcclHR starting from the
									// accelerometer LC offset.
									test_gyro_data_output = calcAcclHR(mAoMediaMetaDataInfo.mAccel_LC_offset + i*rate,acce_num,accl_table,(int)accle_duration,(int)accle_scale_factor);

									accel_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										accel_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										accel_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mAccelData = accel_data;
							}
							else
							{
								// At a rate of 1 or less, each output averages up to 7 gyro
								// samples centred on i - 4, with negative indexes clamped to 0.
								// Both arrays have gyro_num entries.
								IAofExpander.Axis[] gyro_data = new IAofExpander.Axis[gyro_num];

								for(i=0; i<gyro_num; i++)
								{
									test_gyro_data_output = calcGyro(i-4,gyro_num,gyro_table);

									gyro_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										gyro_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										gyro_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mGyroData = gyro_data;

								IAofExpander.Axis[] accel_data = new IAofExpander.Axis[gyro_num];
								for(i=0; i<gyro_num; i++)
								{
									// Accelerometer output i averages from up to three samples
									// before i through i. Past the end of the accelerometer table
									// it returns zeros.
									test_gyro_data_output = calcAccl(i,acce_num,accl_table);

									accel_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										accel_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										accel_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mAccelData = accel_data;
							}

							// If the model match came first, the pose block completes the result;
							// otherwise the flag waits for a model match or the end of the scan.
							if(mHasData)
							{
								return mAoMediaMetaDataInfo;
							}
							mHasData= true;
						}

						// The end-of-window test runs on the last index the inner loop visits.
						if(block_index>=block_byte_num-5)
						{
							if((block_cnt!=0)&&(mAoMediaMetaDataInfo.mGyroData==null)&&(test_cnt==0))
							{
								// read the last block of the big file next
								block_byte_pos=file_length-block_byte_num;
								Log.i(TAG,"@@@@ big file no data has to parse back data!");
								// The inner loop then ends, and the outer loop re-reads from the
								// tail position.
								test_cnt=1;
							}
							else if(mHasData&&(mAoMediaMetaDataInfo.mGyroData!=null))
							{
								Log.i(TAG,"@@@@ exit !! atom_addr exceed file length! mHasData = "+mHasData);
								return mAoMediaMetaDataInfo;
							}
							else
							{
								Log.i(TAG,"@@@@ exit !! atom_addr exceed file length! mHasData = "+mHasData +" return null");
								return null;
							}
						}
						block_index++;
					}
				}
				else if((block_cnt!=0)&&(test_cnt==0))
				{
					// no user data in the first block: read the last block of the big file next
					block_byte_pos=file_length-block_byte_num;
					test_cnt=1;
				}
				else
				{
					return null;
				}
			}//End While

		}
		catch(IOException ioe)
		{
			return null;
		}
		finally
		{
			if(fileHandler!=null)
			{
				try {
					Log.i(TAG,"fileHandler.close");
					fileHandler.close();
				} catch (IOException e) {
					Log.i(TAG,"fileHandler Exception");
				}
			}
		}

	}

	/**
	 * Stream form of ParseLevelData. It reads one window of up to 50 MiB, takes the udta bytes,
	 * and scans them for inf, pofs and pose using the same layouts as the file version. It returns
	 * the object once a matching model and a decoded pose block have both been seen, in either
	 * order. If the model never matches, the scan runs to the end of udta and the result is null
	 * even though the pose block was decoded.
	 */
	public AoMediaMetaDataInfo ParseLevelData(InputStream is) {
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();

		mIsDV139= false;

		byte[] udta = "udta".getBytes();
		byte[] minf = " inf".getBytes();
		byte[] pofs = "pofs".getBytes();
		byte[] pose = "pose".getBytes();

		// Starts as a zero-filled 50 MiB array. It is only scanned after a udta has replaced it,
		// because udta_sl stays 0 otherwise.
		byte[] udta_data = new byte[50 * 1024 * 1024];
		int udta_sz = 0;
		int pose_offset = 0;

		try {
			mBufferedInputStream = new BufferedInputStream(is);
			if (mBufferedInputStream.available() <= 0) {
				return null; // No meta file parsed
			}

			// The count from available() is taken as the stream length for the window size and the
			// tail skip.
			int index = mBufferedInputStream.available();
			Log.d(TAG, "mBufferedInputStream.available = " + index);

			boolean largeFile = false;
			int bufferLength = index;
			byte[] bdata;
			int skipData = 0;

			if (!mBufferedInputStream.markSupported()) {
				Log.d(TAG, "do not support mark!");
				return null; // No meta file parsed
			}
			if (index >= 50 * 1024 * 1024) {
				largeFile = true;
				bufferLength = 50 * 1024 * 1024;
			}
			bdata = new byte[bufferLength];

			mBufferedInputStream.mark(bufferLength);
			long udta_sl = 0; // udta size

			long pofs_unknown = 0;
			int pofs_gryo_lc_offset = 0; // pofs gryo LC offset
			int pofs_gryo_rs_offset = 0; // pofs gryo RS offset
			int pofs_acce_lc_offset = 0; // pofs accelerometer LC offset
			int pofs_acce_rs_offset = 0; // pofs accelerometer RS offset

			float pose_minutes = 0;
			float pose_seconds = 0;
			float pose_how_many_gyro_data_for_one_frame = 0;
			long pose_gyro_how_many_frame = 0;
			float[][] acc_average = null;

			while (true) {
				mBufferedInputStream.read(bdata);

				int epos = indexOfSubList(bdata, udta);
				if (epos >= 4) {
					udta_sl = byte2long(bdata, epos - 4, false); // udta_size
					Log.i(TAG, "####udta size:" + udta_sl);
					// A udta whose bytes after the size field don't fit the window ends the parse
					// with null instead of being skipped.
					if (udta_sl < 4 || udta_sl - 4 > bdata.length - epos) {
						return null;
					}
					udta_sz = (int) udta_sl;
					udta_data = new byte[udta_sz - 4];
					System.arraycopy(bdata, epos, udta_data, 0,udta_data.length);
				}
				// A window without a udta over 1000 bytes returns null at once, so the tail pass
				// below runs only after a udta was scanned without reaching a return.
				if (udta_sl > 1000) { //Get the UDTA,start parse dat
					int i;
					for (i = 0; i < udta_data.length - 4; i++) {
						// minf box: match " inf", the first byte is not compared
						if ((udta_data[i + 1] == minf[1]) && (udta_data[i + 2] == minf[2]) && (udta_data[i + 3] == minf[3])) {
							// cam model name
							if (!mIsDV139) {
								byte[] minf_model_name = getByteData(24, udta_data, i + 4);
								String temp_str = byte2string(minf_model_name);
								Log.i(TAG, "pose mModelName:" + temp_str);
								if (temp_str.contains("KODAK PIXPRO 4KVR360") || temp_str.contains("KODAK PIXPRO ORBIT360 4K")) {
									mIsDV139 = true;
									if (pose_offset != 0) {
										return mAoMediaMetaDataInfo;
									} else {
										pose_offset = 1;
									}

								}
							}
						} else if ((udta_data[i] == pofs[0]) && (udta_data[i + 1] == pofs[1])
								&& (udta_data[i + 2] == pofs[2]) && (udta_data[i + 3] == pofs[3])) {
							// The pofs fields sit at the same offsets as in the file version:
							// 16-bit values at +4 through +14, with the 2nd, 3rd, 5th and 6th kept
							// as offsets.
							byte[] pofs_unknown_tmp = getByteData(2, udta_data, i + 4);
							pofs_unknown = two_byte2int(pofs_unknown_tmp, false);
							byte[] pofs_gryo_lc_offset_tmp = getByteData(2, udta_data, i + 6);
							pofs_gryo_lc_offset = two_byte2int(pofs_gryo_lc_offset_tmp, false);
							byte[] pofs_gryo_rs_offset_tmp = getByteData(2, udta_data, i + 8);
							pofs_gryo_rs_offset = two_byte2int(pofs_gryo_rs_offset_tmp, false);
							Log.i(TAG, "pose type = " + pofs_unknown);
							Log.i(TAG, "pose gyro lc_offset = " + pofs_gryo_lc_offset);
							Log.i(TAG, "pose gyro rs_offset = " + pofs_gryo_rs_offset);
                            mAoMediaMetaDataInfo.mGyro_LC_offset = pofs_gryo_lc_offset;
                            mAoMediaMetaDataInfo.mGyro_RS_offset = pofs_gryo_rs_offset;

							byte[] pofs_acce_test_tmp = getByteData(2, udta_data, i + 10);
							two_byte2int(pofs_acce_test_tmp,
									false);

							byte[] pofs_acce_lc_offset_tmp = getByteData(2, udta_data, i + 12);
							pofs_acce_lc_offset = two_byte2int(pofs_acce_lc_offset_tmp, false);
							byte[] pofs_acce_rs_offset_tmp = getByteData(2, udta_data, i + 14);
							pofs_acce_rs_offset = two_byte2int(pofs_acce_rs_offset_tmp, false);
                            mAoMediaMetaDataInfo.mAccel_LC_offset = pofs_acce_lc_offset;
							mAoMediaMetaDataInfo.mAccel_RS_offset = pofs_acce_rs_offset;

						} else if ((udta_data[i] == pose[0]) && (udta_data[i + 1] == pose[1])
								&& (udta_data[i + 2] == pose[2]) && (udta_data[i + 3] == pose[3])) {
							// These are the same two ints the file version reads at +12 and +16,
							// and their quotient becomes mDataRate.
							byte[] pose_sec_tmp = getByteData(4, udta_data, i + 12);
							pose_minutes = byte2int(pose_sec_tmp, 0, false);

							byte[] pose_seconds_tmp = getByteData(4, udta_data, i + 16);
							pose_seconds = byte2int(pose_seconds_tmp, 0, false);

							pose_how_many_gyro_data_for_one_frame = pose_minutes / pose_seconds; // how many gyro length
							Log.i(TAG, "pose how many gyro data for one frame:" + pose_how_many_gyro_data_for_one_frame);

							mAoMediaMetaDataInfo.mDataRate = pose_how_many_gyro_data_for_one_frame;

							// pose gyro data of frames
							byte[] pose_gyro_frame_tmp = getByteData(4, udta_data, i + 20);
							pose_gyro_how_many_frame = byte2int(pose_gyro_frame_tmp, 0, false);
							Log.i(TAG, "pose gyro data number of frames:" + pose_gyro_how_many_frame);
							// The entries plus 16 more bytes must fit in the udta bytes, and a
							// negative count returns null.
							if (pose_gyro_how_many_frame < 0
									|| i + 40 + 24L * pose_gyro_how_many_frame > udta_data.length) {
								return null;
							}
							mAoMediaMetaDataInfo.mGyroData_number = (int) pose_gyro_how_many_frame;

							float[][] gyro_data = new float[(int) pose_gyro_how_many_frame][3];
							byte[] pose_deno_temp = null;
							int gyro_offset = 0;
							int update_i =0;
							for (int n = 0; n < pose_gyro_how_many_frame; n++) {
								// Each entry is 24 bytes: x at +0, a denominator at +4 shared by
								// all three axes, y at +8 and z at +16.
								gyro_offset = i + 24 + (24 * n);

								byte[] pose_x_tmp = getByteData(4, udta_data,
										gyro_offset);
								float pose_x = byte2int(pose_x_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] x:" + pose_x);
								byte[] pose_x_deno_tmp = getByteData(4, udta_data,
										gyro_offset + 4);
								float gryo_x_deno = byte2int(pose_x_deno_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] x_deno:" + gryo_x_deno);
                                gyro_data[n][0] = pose_x/gryo_x_deno;
								Log.i(TAG, "pose gyro data[" + n + "] x value:" + gyro_data[n][0]);

								byte[] pose_y_tmp = getByteData(4, udta_data,
										gyro_offset + 8);
								float pose_y = byte2int(pose_y_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] y:" + pose_y);
                                gyro_data[n][1] = pose_y/gryo_x_deno;

								byte[] pose_z_tmp = getByteData(4, udta_data,
										gyro_offset + 16);
								float pose_z = byte2int(pose_z_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] z:" + pose_z);
                                gyro_data[n][2] = pose_z/gryo_x_deno;


							}
							//turn to accelerometer offset
							update_i = i + 24 + (24 * (int) pose_gyro_how_many_frame);
							// The accelerometer header starts right after the gyro table. It holds
							// an unread int, then the two ints passed to calcAcclHR as offset and
							// interval, then the entry count; the entries start at +16.
							pose_deno_temp = getByteData(4, udta_data,
									update_i);
							byte2int(pose_deno_temp, 0, false);

							pose_deno_temp = getByteData(4, udta_data,
									update_i + 4);
							float pose_acc_x_deno = byte2int(pose_deno_temp, 0, false);

							pose_deno_temp = getByteData(4, udta_data,
									update_i + 8);
							float pose_acc_y_deno= byte2int(pose_deno_temp, 0, false);

							byte[] acc_average_tmp = getByteData(4, udta_data,
									update_i + 12);
							int acc_average_data = byte2int(acc_average_tmp, 0, false);
							// The accelerometer entries must fit before the table is allocated.
							if (acc_average_data < 0
									|| update_i + 12 + 24L * acc_average_data > udta_data.length) {
								return null;
							}
							acc_average =new float[acc_average_data][3];

							for (int n = 0; n < acc_average_data; n++) {
								// Accelerometer entries use the same 24-byte layout as gyro
								// entries.
								gyro_offset = update_i + 16 + (24 * n);

								byte[] pose_acc_x_tmp = getByteData(4, udta_data,
										gyro_offset);
								float pose_acc_x = byte2int(pose_acc_x_tmp, 0, false);
								byte[] pose_acc_row_deno_tmp = getByteData(4, udta_data,
										gyro_offset + 4);
								float pose_acc_row_deno = byte2int(pose_acc_row_deno_tmp, 0, false);

								acc_average[n][0] = pose_acc_x/pose_acc_row_deno;

								byte[] pose_acc_y_tmp = getByteData(4, udta_data,
										gyro_offset + 8);
								float pose_acc_y = byte2int(pose_acc_y_tmp, 0, false);

								acc_average[n][1] = pose_acc_y/pose_acc_row_deno;

								byte[] pose_acc_z_tmp = getByteData(4, udta_data,
										gyro_offset + 16);
								float pose_acc_z = byte2int(pose_acc_z_tmp, 0, false);

								acc_average[n][2] =pose_acc_z/pose_acc_row_deno;

							}
							// continue the scan behind the accelerometer data
							i = update_i + 36 + (24 * acc_average_data);


							// Above one sample per frame, the gyro table is stepped in runs of
							// that size; 800 samples at 4 per frame give 200 outputs.
							if ((int) pose_how_many_gyro_data_for_one_frame > 1) {
								/******************* Deal with gyro data ***************/
								// More than one gyro sample per frame
								int gyro_calc_list_number=(int) (pose_gyro_how_many_frame/(int) pose_how_many_gyro_data_for_one_frame);
                                mAoMediaMetaDataInfo.mGyroData_number = gyro_calc_list_number;


								IAofExpander.Axis[] gryodata =new IAofExpander.Axis[gyro_calc_list_number];

								for(int n=0; n<gyro_calc_list_number; n++)
								{
									int hr_offset = n * (int)pose_how_many_gyro_data_for_one_frame;

									// Each output sums one run of gyro samples starting at the
									// gyro LC offset plus the run start, clamped at the last
									// sample.
									float[] tmp_data = calcGyroHR(mAoMediaMetaDataInfo.mGyro_LC_offset + hr_offset, (int) pose_gyro_how_many_frame,
                                            gyro_data, (int) pose_minutes, (int) pose_seconds);

									gryodata[n]=new IAofExpander.Axis();
									if (mIsDV139) {
										// For mIsDV139 streams, (x, y, z) becomes (y, -x, -z), as
										// in the file version.
										gryodata[n].set(tmp_data[1], -tmp_data[0], -tmp_data[2]);
									} else {
										gryodata[n].set(tmp_data[0], tmp_data[1], tmp_data[2]);
									}

								}

								mAoMediaMetaDataInfo.mGyroData = gryodata;

								//Calculate the acce data
								IAofExpander.Axis[] accel =new IAofExpander.Axis[gyro_calc_list_number];

								for(int m=0; m<gyro_calc_list_number; m++)
								{
									int hr_offset = m * (int)pose_how_many_gyro_data_for_one_frame;

									// The accelerometer outputs follow the gyro count and step,
									// averaged by calcAcclHR over the whole accelerometer table.
									float[] tmp_data1 = calcAcclHR(mAoMediaMetaDataInfo.mAccel_LC_offset + hr_offset, acc_average.length,
											acc_average, (int) pose_acc_x_deno, (int) pose_acc_y_deno);

									accel[m]=new IAofExpander.Axis();
									if (mIsDV139) {
										accel[m].set(tmp_data1[1], -tmp_data1[0], -tmp_data1[2]);
									} else {
										accel[m].set(tmp_data1[0], tmp_data1[1], tmp_data1[2]);
									}


								}
                                mAoMediaMetaDataInfo.mAccelData = accel;

							}
							else {

								/******************* Deal with gyro data ***************/
								IAofExpander.Axis[] gryodata =new IAofExpander.Axis[(int) pose_gyro_how_many_frame];

								for(int n=0; n<pose_gyro_how_many_frame; n++)

								{
									// At one sample per frame or less, each output averages up to
									// 7 samples centred on n - 4, with negative indexes clamped to
									// 0.
									float[] tmp_data = calcGyro(n-4,(int)pose_gyro_how_many_frame,gyro_data);

									gryodata[n]=new IAofExpander.Axis();
									if (mIsDV139) {
										gryodata[n].set(tmp_data[1], -tmp_data[0], -tmp_data[2]);
									} else {
										gryodata[n].set(tmp_data[0], tmp_data[1], tmp_data[2]);
									}

								}
                                mAoMediaMetaDataInfo.mGyroData = gryodata;


								//Calculate the acce data
								IAofExpander.Axis[] accel =new IAofExpander.Axis[(int) pose_gyro_how_many_frame];

								for(int m=0; m<pose_gyro_how_many_frame; m++)

								{
									// The accelerometer output m averages from up to three samples
									// before m through m.
									float[] tmp_data1 = calcAccl(m,acc_average.length,acc_average);

									accel[m]=new IAofExpander.Axis();
									if (mIsDV139) {
										accel[m].set(tmp_data1[1], -tmp_data1[0], -tmp_data1[2]);
									} else {
										accel[m].set(tmp_data1[0], tmp_data1[1], tmp_data1[2]);
									}


								}
                                mAoMediaMetaDataInfo.mAccelData = accel;


                        }

							// If no model match has been seen yet, pose_offset is raised and the
							// scan goes on. A later model match then returns the object.
							if (pose_offset == 0) {
								pose_offset++;
									continue; // keep scanning for the model name
							}

                            return mAoMediaMetaDataInfo;
						}

					}

				} else {
					return null;
				}
				// The tail of a large stream is read once, and only when neither the model nor the
				// pose block has been seen.
				if (largeFile && (skipData == 0) && (pose_offset == 0)) {
					// search the tail of a large file once more
					mBufferedInputStream.reset();
					mBufferedInputStream.skip(index - bufferLength);
					skipData = 1;
				} else {
					return null;
				}

			}
		} catch (IOException e) {
			// read errors report no metadata
		} finally {
			if (mBufferedInputStream != null) {
				try {
					Log.i(TAG, "mBufferedInputStream.close");
					mBufferedInputStream.close();
				} catch (IOException e) {
					Log.i(TAG, "mBufferedInputStream Exception");
				}
			}
		}

		return null;
	}

	/**
	 * Reads 4 bytes at pos as an unsigned 32-bit value, big-endian when little_endian is false, so
	 * 00 00 10 00 gives 4096. The mask keeps values of 2^31 and above positive: 80 00 00 00 gives
	 * 2147483648.
	 */
	public long byte2long(byte[] b, int pos, boolean little_endian) {
		byte[] bb = new byte[4];
		bb[0] = (byte) (b[pos] & 0xff);
		bb[1] = (byte) (b[pos + 1] & 0xff);
		bb[2] = (byte) (b[pos + 2] & 0xff);
		bb[3] = (byte) (b[pos + 3] & 0xff);
		if (little_endian) {
			return (((bb[3] & 0xff) << 24) + ((bb[2] & 0xff) << 16) + ((bb[1] & 0xff) << 8) + ((bb[0] & 0xff) << 0)) & 0xFFFFFFFFL;
		} else {
			return (((bb[0] & 0xff) << 24) + ((bb[1] & 0xff) << 16) + ((bb[2] & 0xff) << 8) + ((bb[3] & 0xff) << 0)) & 0xFFFFFFFFL;
		}
	}

	/**
	 * Decodes the bytes as UTF-8 without trimming, so padding bytes stay in the string, and
	 * callers match with contains.
	 */
	public String byte2string(byte[] strByte) {
		try {
			return new String(strByte, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Whatever pos is, the int is built from indices 0 to 3, so callers pass a 4-byte copy from
	 * getByteData. The result is signed: FF FF FF FE gives -2.
	 */
	public int byte2int(byte[] b, int pos, boolean littleEndian) {
		if (littleEndian) {
			return ((b[3] & 0xff) << 24) + ((b[2] & 0xff) << 16) + ((b[1] & 0xff) << 8) + ((b[0] & 0xff) << 0);
		} else {
			return ((b[0] & 0xff) << 24) + ((b[1] & 0xff) << 16) + ((b[2] & 0xff) << 8) + ((b[3] & 0xff) << 0);
		}
	}

	/**
	 * Gives an unsigned 16-bit value from b[0] and b[1]. Big-endian 01 2C gives 300, and FF FF
	 * gives 65535, whereas update_pofs reads the same bytes with getShort as -1.
	 */
	public int two_byte2int(byte[] b, boolean little_endian) {
		if (little_endian) {
			return ((b[1] & 0xff) << 8) + ((b[0] & 0xff) << 0);
		} else {
			return ((b[0] & 0xff) << 8) + ((b[1] & 0xff) << 0);
		}
	}

	/**
	 * Gives an unsigned 16-bit value from pos and pos + 1, so 00 02 gives 2. The update_m$cm path
	 * reads a signed short instead.
	 */
	private int Get2ByteValue(byte[] b, int pos, boolean little_endian) {
		byte[] bb = new byte[2];
		bb[0] = (byte) (b[pos] & 0xff);
		bb[1] = (byte) (b[pos + 1] & 0xff);
		if (little_endian) {
			return ((bb[1] & 0xff) << 8) + ((bb[0] & 0xff) << 0);
		} else {
			return ((bb[0] & 0xff) << 8) + ((bb[1] & 0xff) << 0);
		}
	}

  /**
   * Finds the first mshp tag in a window, inflates its payload, and decodes up to two mesh blocks
   * from it into mAoMediaMeshDataInfo. The window is the whole file under 100 MiB; otherwise it is
   * the first 50 MiB, then the last 50 MiB once. The method returns after handling the first mshp
   * it meets. It returns null on an empty file, a missing mshp, an out-of-range length or count,
   * or an IOException.
   */
  public AoMediaMeshDataInfo GetMesh(String fileUrl) {
    mHasMesh = false;
    mAoMediaMeshDataInfo = new AoMediaMeshDataInfo();
    byte[] temp = new byte[8];
    byte[] mesh_head_type = new byte[4];
    byte[] mesh_head_type_sear = "mshp".getBytes();

    byte[] mesh_sear_type = "mesh".getBytes();
    byte[] mesh_sear_type4 = new byte[4];
    int index_search;

    byte[] contents;
    byte[] contents1;

    long total_file_size = 0;
    byte[] contents_start;
    long atom_start_addr = 0;

    boolean isReadBack = false;
    // set once the tail of a big file has been searched as well
    boolean isReadBack2 = false;

    File file = new File(fileUrl);
    RandomAccessFile raf = null;
    int read = 0;

    try {
      raf = new RandomAccessFile(file, "r");
      // One is taken off the length, so files of zero or one byte return null before any buffer is
      // allocated.
      total_file_size = raf.length() - 1;
      if (total_file_size <= 0) {
        return null;
      }
      // Files under 100 MiB are searched in one read. Larger files are searched first in a 50 MiB
      // window from the start, then once more in a window of the same size at the tail.
      if (total_file_size < 100 * 1024 * 1024) {
        read = (int) total_file_size;
        isReadBack = false;
      } else {
        read = 50 * 1024 * 1024;
        isReadBack = true;
      }
      contents_start = new byte[read];

      while (true) {
        raf.seek(atom_start_addr);
        raf.read(contents_start);
        for (index_search = 0; index_search < (read - 4); index_search++) {

          mesh_head_type[0] = (byte) (contents_start[index_search] & 0xff);
          mesh_head_type[1] = (byte) (contents_start[index_search + 1] & 0xff);
          mesh_head_type[2] = (byte) (contents_start[index_search + 2] & 0xff);
          mesh_head_type[3] = (byte) (contents_start[index_search + 3] & 0xff);

          if (index_search >= 4 &&
              (mesh_head_type[0] == mesh_head_type_sear[0]) &&
              (mesh_head_type[1] == mesh_head_type_sear[1]) &&
              (mesh_head_type[2] == mesh_head_type_sear[2]) &&
              (mesh_head_type[3] == mesh_head_type_sear[3])) {
            // The four bytes just before the "mshp" tag hold the box length. That is why a match
            // is only accepted from offset 4 onward.
            int atom_mesh_len = (int) byte2long(contents_start, index_search - 4, false);
            // The box length includes 20 bytes ahead of the payload: the 4-byte length, the 4-byte
            // tag and 12 more header bytes. The payload is read from 12 bytes past the tag.
            int compressed_mesh_len = atom_mesh_len - 20;
            // A negative length, or a payload running past the end of the file, ends parsing with
            // null.
            if (compressed_mesh_len < 0 || compressed_mesh_len > raf.length() - (atom_start_addr + index_search + 4 + 12)) {
              return null;
            }
            contents = new byte[compressed_mesh_len];
            raf.seek(atom_start_addr + index_search + 4 + 12);
            raf.read(contents);
            // The payload is raw deflate data. If inflation throws, the compressed bytes come back
            // unchanged.
            contents1 = decompress(contents);
            // The outer scan variable index_search is reused here. The method returns after this
            // inner loop, so the outer scan never resumes.
            int search_index_length = contents1.length - 4;

            for (index_search = 0; index_search < search_index_length; index_search++) {
              mesh_sear_type4[0] = (byte) (contents1[index_search] & 0xff);
              mesh_sear_type4[1] = (byte) (contents1[index_search + 1] & 0xff);
              mesh_sear_type4[2] = (byte) (contents1[index_search + 2] & 0xff);
              mesh_sear_type4[3] = (byte) (contents1[index_search + 3] & 0xff);

              // The match must start at offset 2 or later, because the two bytes before the "mesh"
              // tag are copied into temp.
              if (index_search >= 2 &&
                  (mesh_sear_type4[0] == mesh_sear_type[0]) &&
                  (mesh_sear_type4[1] == mesh_sear_type[1]) &&
                  (mesh_sear_type4[2] == mesh_sear_type[2]) &&
                  (mesh_sear_type4[3] == mesh_sear_type[3])) {
                temp[0] = contents1[index_search - 2];
                temp[1] = contents1[index_search - 1];

                // get mash_block start
                if (index_search + 8 > contents1.length) {
                  return null;
                }
                // The float count is the big-endian int right after the tag, and the floats follow
                // from +8.
                int VertCount = fourByte2int(contents1, index_search + 4);
                // The float count is limited to what the remaining bytes can hold at 4 bytes per
                // float.
                if (VertCount < 0 || VertCount > (contents1.length - index_search - 8) / 4) {
                  return null;
                }
                // This is the bit width of each packed delta, ceil(log2(2 * count)). For example,
                // 100 floats gives log2(200) ≈ 7.64, so 8 bits.
                int c_pc_size = (int) Math.ceil(Math.log((double) (VertCount * 2)) / Math.log((double) 2));
                // Both arrays are sized by the float count, and only the one selected by mHasMesh
                // is filled.
                float coor_arr[] = new float[VertCount];
                float coor_arr_second[] = new float[VertCount];

                // The first mesh fills coor_arr. Once mHasMesh is set, a second mesh fills
                // coor_arr_second and marks mHasSecondMesh.
                for (int i = 0; i < VertCount; i++) {
                  if (!mHasMesh) {
                    coor_arr[i] = fourByte2float(contents1, index_search + 8 + i * 4);
                  } else {
                    this.mAoMediaMeshDataInfo.mHasSecondMesh = true;
                    coor_arr_second[i] = fourByte2float(contents1, index_search + 8 + i * 4);
                  }

                }

                // The vertex count is the int right after the float table.
                int index_start = index_search + 8 + VertCount * 4;
                if (index_start + 4 > contents1.length) {
                  return null;
                }
                this.mAoMediaMeshDataInfo.mVertex_count = fourByte2int(contents1, index_start + 0);

                index_start = index_start + 4;
                // Each vertex packs five fields (X, Y, Z, U, V) of c_pc_size bits. The product is
                // computed in long so a large count can't wrap before the bounds check. For
                // example, 1000 vertices at 8 bits is 40000 bits, or 5000 bytes.
                long vertex_bits = (long) this.mAoMediaMeshDataInfo.mVertex_count * c_pc_size * 5;
                if (this.mAoMediaMeshDataInfo.mVertex_count < 0 || vertex_bits < 0
                    || (vertex_bits + 7) / 8 > contents1.length - index_start) {
                  return null;
                }
                // The return value is the number of bytes consumed by the packed deltas, or -1
                // when a delta would index outside the float table.
                int temp_d1 = getIndexDelta(contents1, index_start, c_pc_size, this.mAoMediaMeshDataInfo.mVertex_count, coor_arr, coor_arr_second);
                if (temp_d1 < 0) {
                  return null;
                }
                // The packed deltas are skipped whole bytes at a time, so the texture block count
                // starts on the next byte boundary.
                index_start = index_start + temp_d1;

                if (index_start + 4 > contents1.length) {
                  return null;
                }
                int textureblock = fourByte2int(contents1, index_start);
                // Each texture block needs at least 6 header bytes: a texture id, an index type
                // and a 4-byte index length. A count that can't fit ends parsing with null.
                if (textureblock < 0 || (textureblock > 0
                    && (index_start + 4 + 2 + 4 > contents1.length
                    || textureblock > (contents1.length - index_start - 4) / 6))) {
                  return null;
                }
                for (int j = 0; j < textureblock; j++) {
                  // index_start does not change inside this loop, so each pass reads the texture
                  // id, index type and index length from the same three positions.
                  this.mAoMediaMeshDataInfo.mTexture_ID = contents1[index_start + 4];
                  this.mAoMediaMeshDataInfo.mIndex_type = contents1[index_start + 5];
                  int index_length = fourByte2int(contents1, index_start + 6);
                  // The index width is ceil(log2(2 * vertex count)); 500 vertices give log2(1000)
                  // ≈ 9.97, so 10 bits.
                  int C_PF_size = (int) Math.ceil(Math.log((double) (this.mAoMediaMeshDataInfo.mVertex_count * 2)) / Math.log((double) 2));
                  if (!mHasMesh) {
                    // The bit count is computed in long so a large index_length times the width
                    // can't overflow before it is compared with the remaining bytes.
                    long index_bits = (long) index_length * C_PF_size;
                    if (index_length < 0 || index_bits < 0
                        || (index_bits + 7) / 8 > contents1.length - (index_start + 4 + 2 + 4)) {
                      return null;
                    }
                    // Triangle indices are decoded only for the first mesh.
                    getIndexAsDelta(contents1, index_start + 4 + 2 + 4, C_PF_size, index_length);
                  }
                }

                // A second mesh ends the search at once. After the first one, the flag is set and
                // scanning continues for another "mesh" tag.
                if (mHasMesh) {
                  Log.d(TAG, "has two mash box end!");
                  return this.mAoMediaMeshDataInfo;
                } else {
                  mHasMesh = true;
                  Log.d(TAG, "mHasMesh = true");
                }
              } //end if: found mesh tag
            } //end index_search loop on decompressed data

            Log.d(TAG, "has mAoMediaMeshDataInfo end");
            // The whole inflated payload was scanned and at most one mesh was found.
            return this.mAoMediaMeshDataInfo;
          } //end if: found mesh box

          // At the end of the window, only a big file gets one more pass over its tail. Otherwise
          // no mesh box was found and null is returned.
          if (index_search >= (read - 5)) {
            if (isReadBack && !isReadBack2) {
              // The tail window ends at the last byte's offset. The for loop's next test then
              // fails, and the while loop re-reads from this position.
              atom_start_addr = total_file_size - read;
              isReadBack2 = true;
              Log.i(TAG, "@@@@ big file no mesh data has to parse back data!");
            } else {
              Log.i(TAG, "@@@@ exit !! atom_addr exceed file length! no mesh!!");
              return null;
            }
          }
        } //end outer index_search loop
      } // end while loop
    } catch (IOException e) {
      return null;
    } finally {
      try {
        if (raf != null) {
          raf.close();
        }
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Inflates raw deflate data 1 KiB per inflate call into an output stream that starts at the
   * input size and grows as needed. A break on needsInput or needsDictionary keeps whatever was
   * inflated so far.
   */
  public static byte[] decompress(byte[] data) {
    byte[] output;

    // nowrap = true means the input has no zlib header or checksum.
    Inflater decompresser = new Inflater(true);
    decompresser.reset();
    decompresser.setInput(data);

    ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
    try {
      byte[] buf = new byte[1024];
      while (!decompresser.finished()) {
        int i = decompresser.inflate(buf);
        // This stops on truncated input or input that needs a preset dictionary, where inflate
        // would keep returning 0 and the loop would never end.
        if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
          break;
        }
        o.write(buf, 0, i);
      }
      output = o.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
      output = data;
    } finally {
      try {
        o.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // This releases the inflater's native memory. It runs on the failure path as well.
    decompresser.end();
    return output;
  }

  /**
   * The result is signed, so FF FF FF FF gives -1, which the count checks in GetMesh reject.
   */
  public int fourByte2int(byte[] bytes, int offset) {
    // Reads a big-endian int. For example, bytes 00 00 01 02 give 258.
    int n = ((bytes[offset + 0] & 0xff) << 24) +
        ((bytes[offset + 1] & 0xff) << 16) +
        ((bytes[offset + 2] & 0xff) << 8) +
        (bytes[offset + 3] & 0xff);
    return n;
  }

  /**
   * For example, 3F 80 00 00 gives 1.0.
   */
  public float fourByte2float(byte[] bytes, int offset) {
    // Reads a big-endian IEEE 754 float from four bytes.
    return ByteBuffer.wrap(new byte[]{(byte) (bytes[offset + 0] & 0xff), (byte) (bytes[offset + 1] & 0xff),
        (byte) (bytes[offset + 2] & 0xff), (byte) (bytes[offset + 3] & 0xff)}).order(ByteOrder.BIG_ENDIAN).getFloat();
  }

  /**
   * Unpacks pcFace groups of five zigzag deltas, each pcSize bits, read most significant bit
   * first. The bit count is rounded up to whole bytes. For example, 3 vertices at 5 bits is 75
   * bits, so 10 bytes are read and returned.
   */
  public int getIndexDelta(byte[] t_data, int offset, int pcSize, int pcFace, float[] x, float[] x2) {
    int p_pcSize = pcSize;
    byte[] bit = null;
    // Total bits for pcFace vertices of five fields each; the division below rounds it up to whole
    // bytes.
    int length = pcFace * p_pcSize * 5;
    int size = length / 8;
    if (size * 8 < length) {
      size += 1;
    }
    // Bytearray holds one element per bit, 8 per input byte, each element 0 or 1.
    byte[] Bytearray = new byte[size * 8];
    for (int i = 0; i < size; i++) {
      bit = byte2bit(t_data[offset + i]);                       //byte-->Bits
      System.arraycopy(bit, 0, Bytearray, i * 8, bit.length);     //append to Bytearray
    }

    int[] Xcoor = new int[pcFace];
    int[] Ycoor = new int[pcFace];
    int[] Zcoor = new int[pcFace];
    int[] Ucoor = new int[pcFace];
    int[] Vcoor = new int[pcFace];

    int[] Xcoor2 = new int[pcFace];
    int[] Ycoor2 = new int[pcFace];
    int[] Zcoor2 = new int[pcFace];
    int[] Ucoor2 = new int[pcFace];
    int[] Vcoor2 = new int[pcFace];
    for (int m = 0; m < pcFace; m++) {
      // Vertex m's five fields are contiguous: X at bit m * 5 * pcSize, then Y, Z, U and V each
      // pcSize further on. With pcSize 8 and m 2, X starts at bit 80 and V at bit 112.
      int index_start = m * p_pcSize * 5;

      // The mHasMesh state at call time decides whether the first or the second set of coordinates
      // is filled.
      if (!mHasMesh) {
        // parseInt reads the bit string as unsigned binary, and zigzagDecode then turns it into a
        // signed delta; bits 00000011 give 3, which decodes to -2.
        Xcoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start, p_pcSize), 2));
        Ycoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize, p_pcSize), 2));
        Zcoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 2, p_pcSize), 2));
        Ucoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 3, p_pcSize), 2));
        Vcoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 4, p_pcSize), 2));
      } else {
        Xcoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start, p_pcSize), 2));
        Ycoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize, p_pcSize), 2));
        Zcoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 2, p_pcSize), 2));
        Ucoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 3, p_pcSize), 2));
        Vcoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 4, p_pcSize), 2));
      }
    }
    if (!mHasMesh) {
      // This is checked before getCoordinate, which indexes the float table with the same running
      // sums and would otherwise throw.
      if (!deltasInRange(x.length, Xcoor, Ycoor, Zcoor, Ucoor, Vcoor)) {
        return -1;
      }
      getCoordinate(x, Xcoor, Ycoor, Zcoor, Ucoor, Vcoor);
    } else {
      if (!deltasInRange(x2.length, Xcoor2, Ycoor2, Zcoor2, Ucoor2, Vcoor2)) {
        return -1;
      }
      getCoordinate(x2, Xcoor2, Ycoor2, Zcoor2, Ucoor2, Vcoor2);
    }

    // The byte count lets GetMesh step past the packed deltas to the texture block count.
    return size;
  }

  /**
   * Each array holds deltas. Every running position (delta plus the sum of earlier deltas) must
   * lie in [0, limit). For example, deltas 2, -1, 3 give positions 2, 1, 4.
   */
  private static boolean deltasInRange(int limit, int[]... deltaArrays) {
    for (int[] deltas : deltaArrays) {
      int sum = 0;
      for (int d : deltas) {
        // d + sum is the same index getCoordinate reads before it adds d to its own running sum.
        int idx = d + sum;
        if (idx < 0 || idx >= limit) {
          return false;
        }
        sum += d;
      }
    }
    return true;
  }

  /**
   * Decodes index_length zigzag deltas of pcSize bits. It stores their running sums as triangle
   * indices, so deltas 3, -1, 2 become 3, 2, 4. It returns the number of bytes consumed.
   */
  public int getIndexAsDelta(byte[] t_data, int offset, int pcSize, int pcFace) {

    byte[] bit = null;
    //Delta Index
    int p_pcSize = pcSize;
    int valenceCount = pcFace;

    // One pcSize-bit field per index, rounded up to whole bytes below; 10 indices of 10 bits need
    // 100 bits, so 13 bytes.
    int length = valenceCount * p_pcSize;
    int size = length / 8;
    if (size * 8 < length) {
      size += 1;
    }
    byte[] indexArray2 = new byte[size * 8];

    for (int i = 0; i < size; i++) {
      bit = byte2bit(t_data[offset + i]);
      System.arraycopy(bit, 0, indexArray2, i * 8, bit.length);
    }
    String index = "";
    int[] Tricoor = new int[valenceCount];
    // Each call replaces the index array, so only the last decoded block remains.
    this.mAoMediaMeshDataInfo.mTriIndicies = new int[valenceCount];
    int index_start;
    int total = 0;
    index = "";

    for (int j = 0; j < valenceCount; j++) {
      // Index j starts at bit j * pcSize in the bit array.
      index_start = j * p_pcSize;
      index = bit2string(indexArray2, index_start, p_pcSize);
      Tricoor[j] = zigzagDecode(Integer.parseInt(index, 2));
      total += Tricoor[j];
      // Each stored index is the running sum of the deltas so far, not the delta itself.
      this.mAoMediaMeshDataInfo.mTriIndicies[j] = total;
    }
    return size;
  }

  /**
   * Bit 7 lands in index 0, so the array reads most significant bit first. The sign-extending
   * shift has no effect, because only the low bit is kept at each step.
   */
  public byte[] byte2bit(byte t_byte) {
    byte[] bits = new byte[8];
    for (int i = 7; i >= 0; i--) {
      // Each step keeps the lowest bit and then shifts right, so bits[7] gets bit 0 and bits[0]
      // gets bit 7; 0xA0 gives 1,0,1,0,0,0,0,0.
      bits[i] = (byte) (t_byte & 0x1);
      t_byte = (byte) (t_byte >> 1);
    }
    return bits;
  }

  /**
   * The result is a string of '0' and '1' characters for Integer.parseInt with radix 2. bitCount
   * must stay under 32 or parsing fails.
   */
  public String bit2string(byte[] t_data, int offset, int bitCount) {
    String result = "";
    for (int i = 0; i < bitCount; i++) {
      // Each element is 0 or 1, so toString adds one character per bit; bits 1, 0, 1 build "101",
      // which parses to 5.
      result += Integer.toString(t_data[offset + i]);
    }
    return result;
  }

  /**
   * Zigzag mapping: 0 → 0, 1 → -1, 2 → 1, 3 → -2.
   */
  public int zigzagDecode(int arg) {
    int i = 0;
    if (arg % 2 == 0) {
      i = arg / 2;
    } else {
      // Odd values map to negatives: 5 gives -(6) / 2 = -3.
      i = ((-(arg + 1)) / 2);
    }
    return i;
  }

  /**
   * Turns five delta streams into absolute indexes into the float table x and stores the float at
   * each index. Each axis keeps its own running sum, so X deltas 2, -1, 3 read x[2], x[1] and
   * x[4].
   */
  public void getCoordinate(float[] x, final int[] Xcoor, final int[] Ycoor, final int[] Zcoor, final int[] Ucoor, final int[] Vcoor) {

    int xsum = 0;
    int ysum = 0;
    int zsum = 0;
    int usum = 0;
    int vsum = 0;

    // The target arrays are sized by mVertex_count, which must not exceed the delta arrays'
    // length.
    if (!mHasMesh) {
      this.mAoMediaMeshDataInfo.mXcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mYcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mZcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mUcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mVcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
    } else {
      this.mAoMediaMeshDataInfo.mXcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mYcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mZcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mUcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mVcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
    }

    for (int i = 0; i < this.mAoMediaMeshDataInfo.mVertex_count; i++) {
      if (!mHasMesh) {
        this.mAoMediaMeshDataInfo.mXcoordinate[i] = x[Xcoor[i] + xsum];
        xsum += Xcoor[i];
        this.mAoMediaMeshDataInfo.mYcoordinate[i] = x[Ycoor[i] + ysum];
        ysum += Ycoor[i];
        this.mAoMediaMeshDataInfo.mZcoordinate[i] = x[Zcoor[i] + zsum];
        zsum += Zcoor[i];
        this.mAoMediaMeshDataInfo.mUcoordinate[i] = x[Ucoor[i] + usum];
        usum += Ucoor[i];
        this.mAoMediaMeshDataInfo.mVcoordinate[i] = x[Vcoor[i] + vsum];
        vsum += Vcoor[i];
      } else {
        this.mAoMediaMeshDataInfo.mXcoordinate_second[i] = x[Xcoor[i] + xsum];
        xsum += Xcoor[i];
        this.mAoMediaMeshDataInfo.mYcoordinate_second[i] = x[Ycoor[i] + ysum];
        ysum += Ycoor[i];
        this.mAoMediaMeshDataInfo.mZcoordinate_second[i] = x[Zcoor[i] + zsum];
        zsum += Zcoor[i];
        this.mAoMediaMeshDataInfo.mUcoordinate_second[i] = x[Ucoor[i] + usum];
        usum += Ucoor[i];
        this.mAoMediaMeshDataInfo.mVcoordinate_second[i] = x[Vcoor[i] + vsum];
        vsum += Vcoor[i];
      }

    }
  }

  /**
   * Averages up to 7 samples centred on idx. When idx < 3 the window starts at idx, not 0. For
   * example, idx 1 with count 10 averages samples 1 to 4. An idx at or past count returns zeros.
   */
  private float[] calcGyro(int idx, int count, float[][] value) {
    // If idx is at or past count the window is skipped and zeros come back.
    float ret[] = {0, 0, 0};
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx - 3;
      if (s0 < 0)
        s0 = idx;
      else if (s0 >= count) {
        s0 = count - 1;
      }
      // The end is clamped to the last sample, so fewer samples are averaged near the end; with
      // count 10 and idx 9 the window is 6 to 9, averaged over 4.
      int e0 = idx + 3;
      if (e0 < 0)
        e0 = s0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      int n = e0 - s0 + 1;
      float tmp[] = {0, 0, 0};
      while (s0 <= e0) {
        tmp[0] += value[s0][0];
        tmp[1] += value[s0][1];
        tmp[2] += value[s0++][2];
      }
      ret[0] = tmp[0] / n;
      ret[1] = tmp[1] / n;
      ret[2] = tmp[2] / n;
    }
    return ret;
  }

  /**
   * Averages four samples, from three before idx through idx. Near the start the window begins at
   * idx instead, so idx 5 with count 10 averages 2 to 5, and idx 1 averages 1 to 4. An idx at or
   * past count returns zeros.
   */
  private float[] calcAccl(int idx, int count, float[][] value) {
    float ret[] = {0, 0, 0};
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx - 3;
      if (s0 >= 0) {
        if (s0 >= count) {
          s0 = count - 1;
        }
      } else {
        s0 = idx;
      }
      // the end of the range is taken from the already adjusted start
      int e0 = s0 + 3;
      if (e0 < 0)
        e0 = s0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      int n = e0 - s0 + 1;
      float tmp[] = {0, 0, 0};
      while (s0 <= e0) {
        tmp[0] += value[s0][0];
        tmp[1] += value[s0][1];
        tmp[2] += value[s0++][2];
      }
      ret[0] = tmp[0] / n;
      ret[1] = tmp[1] / n;
      ret[2] = tmp[2] / n;
    }
    return ret;
  }

  /**
   * Sums, without averaging, the offsetMSec / intervalMSec samples starting at idx, clamped to the
   * last sample. For example, 100 / 20 sums 5 samples. An intervalMSec of 0 throws
   * ArithmeticException.
   */
  private float[] calcGyroHR(int idx, int count, float[][] value, int offsetMSec, int intervalMSec) {
    // A negative idx starts at sample 0, and an idx at or past count returns zeros.
    float ret[] = {0, 0, 0};
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx;
      int e0;
      if (s0 < 0)
        s0 = 0;
      else if (s0 >= count) {
        s0 = count - 1;
      }
      // e0 is the last sample of the run; with idx 8 and 100 / 20 = 5 it is 12, and with count 10
      // it becomes 9, so only samples 8 and 9 are summed. When offsetMSec is below intervalMSec
      // the quotient is 0. For idx above 0 nothing is then summed, while at idx 0 the clamp sums
      // sample 0 alone.
      e0 = idx + offsetMSec / intervalMSec - 1;
      if (e0 < 0)
        e0 = 0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      while (s0 <= e0) {
        ret[0] += value[s0][0];
        ret[1] += value[s0][1];
        ret[2] += value[s0++][2];
      }
    }
    return ret;
  }

  /**
   * Averages from idx - 3k to idx + 4k - 1, where k = offsetMSec / intervalMSec. For example, k =
   * 2 and idx 10 give samples 4 to 17. A start below 0 falls back to idx.
   */
  private float[] calcAcclHR(int idx, int count, float[][] value, int offsetMSec, int intervalMSec) {
    float ret[] = {0, 0, 0};
    int offCount;
    // This is integer division, so an interval of 0 throws ArithmeticException. A quotient of 0
    // with idx above 0 makes n zero and every component NaN.
    offCount = offsetMSec / intervalMSec;
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx - offCount * 3, e0;
      if (s0 < 0)
        s0 = idx;
      else if (s0 >= count) {
        s0 = count - 1;
      }
      e0 = idx + offCount * 4 - 1;
      if (e0 < 0)
        e0 = s0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      int n = e0 - s0 + 1;
      float tmp[] = {0, 0, 0};
      while (s0 <= e0) {
        tmp[0] += value[s0][0];
        tmp[1] += value[s0][1];
        tmp[2] += value[s0++][2];
      }
      ret[0] = tmp[0] / n;
      ret[1] = tmp[1] / n;
      ret[2] = tmp[2] / n;
    }
    return ret;
  }


  /**
   * The comparison ignores case, and an empty stored path never matches.
   */
  private boolean isSameFile(String fileUrl) {
    // Compares against the last indexed path.
    if (!mFileUrl.isEmpty())
      return mFileUrl.equalsIgnoreCase(fileUrl);
    else
      return false;
  }

    /**
     * Clears both maps, then reads 8-byte headers from the start of the file and records ftyp,
     * moov, mvhd, trak, udta, free and mdat as offset and payload size. It stops at end of file,
     * at a size field under 8, or on an IOException. A size field of 1, used by the 64-bit size
     * form, gives -7 and stops the scan, as does a size field of 0.
     */
    private void retrieveBox(String videoPath) {
        reset();

        int cnt = 8;
        byte[] boxB = new byte[cnt];
        boolean isEof = false;

        File file = new File(videoPath);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // A read of -1 means the file is empty; a short read at the end leaves stale header
            // bytes in boxB.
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
                        // Unknown names are logged but still skipped by their payload size below.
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
                // Starts at the udta payload offset recorded by retrieveBox, so the first header
                // read is udta's first child.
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
                        // The cast is exact because the size check above limits boxSize to
                        // Integer.MAX_VALUE.
                        byte[] payloadB = new byte[(int) boxSize];
                        // Reading the payload advances the pointer past this box, so the loop
                        // continues without the shared seek below.
                        raf.read(payloadB);

                        // The key drops the first character: " inf" becomes "$inf" after the space
                        // swap and is stored under "inf".
                        mAoBoxMark.put(boxName.substring(1), getString(payloadB).trim());
                        isEof = (raf.read(boxB) == -1);

                        continue;
                    } else if (AO_BOX_NAME.fwvr.toString().equals(boxName)
                            || AO_BOX_NAME.tkvr.toString().equals(boxName)) {
                        // fwvr and tkvr keep their full four-character names as keys.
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

                    // Boxes not listed above are skipped the same way, and a later box with the
                    // same name overwrites the earlier entry.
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

    /**
     * Runs at the start of each indexing pass, so boxes from a previously indexed file do not
     * remain.
     */
    private void reset() {
        mBoxMark.clear();
        mAoBoxMark.clear();
    }

    /**
     * Returns the four bytes at offsets 4 to 7 of the header, decoded as US-ASCII.
     */
    private String getBoxName(byte[] box) {
        // For an 8-byte header this allocates 4 bytes, exactly the tag.
        ByteBuffer bb = ByteBuffer.allocate(box.length - 4);

        bb.put(box, 4, 4);
        bb.flip();

        return Charset.forName("US-ASCII").decode(bb).toString();
    }

    /**
     * Reads bytes 0 to 3 of the header in ByteBuffer's default big-endian order.
     */
    private long getBoxSize(byte[] box) {
        // An 8-byte header is assumed; only its first 4 bytes are used here.
        ByteBuffer bb = ByteBuffer.allocate(4);

        bb.put(box, 0, 4);
        bb.flip();

        // The 32-bit size field is unsigned, so the mask widens it to a non-negative long; bytes
        // 80 00 00 00 give 2147483648 rather than a negative int.
        return bb.getInt() & 0xFFFFFFFFL;
    }

    /**
     * Decodes the whole payload as US-ASCII; bytes above 0x7F become the replacement character,
     * and callers trim the result.
     */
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
        // Unlike the byte-scan parsers, this reads the lens values whether or not mIsDV139 is set.
        if (mAoBoxMark.containsKey(AO_BOX_NAME.inf.toString())) {
            update_inf();
        }
        File file = new File(videoPath);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // Each update_ method divides by its own denominator, so the order of the lens reads
            // below does not change the results.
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
        // Splitting on '#' gives the payload offset and the payload size.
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
        // The denominator is read as an int and widened to float, so 1000 becomes 1000.0.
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
        // 540 over 100 gives a center y of 5.4.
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
        // 9000 over 100 gives a yaw of 90.0.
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
        // getShort is signed: FF FE gives -2, while Get2ByteValue in the byte-scan parsers gives
        // 65534 for the same bytes.
        this.mAoMediaMetaDataInfo.mCameraMode = buffer.getShort();
    }

    private void update_m$vr(RandomAccessFile raf) throws IOException {
        String[] tempStr = mAoBoxMark.get(AO_BOX_NAME.m$vr.toString()).split("#");
        raf.seek(Long.parseLong(tempStr[0]));

        // Same layout as m$cm: a big-endian short at the start of the payload.
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(Integer.parseInt(tempStr[1]), 8));
        raf.read(buffer.array());
        buffer.clear();
        // The VR mode is also a signed short here.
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
        // A denominator of 100 with a numerator of 4500 gives a pitch of 45.0.
        this.mPitchOfLensB_deno = buffer.getInt();
        this.mAoMediaMetaDataInfo.mPitch = (this.mPitchOfLensB / this.mPitchOfLensB_deno);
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
        // Only the offset half of the entry is used; the read length is fixed at 12 bytes.
        long offset = Long.parseLong(offset_length[0]);

        // Skips the 8-byte box header; the three fields are read as big-endian ints, the
        // ByteBuffer default.
        ao_object.seek(offset + 8);
        ao_object.read(buffer.array());
        buffer.clear();

        float mTotalNumber = buffer.getInt();
        // The sample rate is the first int over the second; 400 and 100 give 4.0.
        float mTotalPeriod = buffer.getInt();

        // This is float division, so a zero period yields Infinity or NaN rather than throwing.
        mAoMediaMetaDataInfo.mDataRate = (mTotalNumber / mTotalPeriod);
        // Masking to long and casting back to int keeps the same 32 bits; 00 00 01 F4 gives 500.
        mAoMediaMetaDataInfo.mGyroData_number = (int) (buffer.getInt() & 0xFFFFFFFFl);
    }

    /**
     *
     * @param ao_object: RandomAccessFile for file
     */
    private void update_pofs(RandomAccessFile ao_object) throws IOException {
        String[] offset_length = mAoBoxMark.get(AO_BOX_NAME.pofs.toString()).split("#");
        long offset = Long.parseLong(offset_length[0]);
        // The length is the payload size recorded by retrieveAOCIBox.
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
        // These are signed shorts, read in the same order as the pofs fields of the byte-scan
        // parsers.
        mAoMediaMetaDataInfo.mGyro_LC_offset = buffer.getShort();
        mAoMediaMetaDataInfo.mGyro_RS_offset = buffer.getShort();

        buffer.getShort();  // skipped
        mAoMediaMetaDataInfo.mAccel_LC_offset = buffer.getShort();
        mAoMediaMetaDataInfo.mAccel_RS_offset = buffer.getShort();
    }


    /**
     * Reads the gyro and accelerometer tables of the pose box into two local float arrays. It
     * relies on the pose entry and on mGyroData_number set by update_pose.
     */
    private void update_poseFrameData(String mFileName) {
        String[] offset_length = mAoBoxMark.get(AO_BOX_NAME.pose.toString()).split("#");
        int length = Integer.parseInt(offset_length[1]);
        // The 20 bytes are the 8-byte header plus the 12 bytes of fields read by update_pose,
        // which must run first so that mGyroData_number is set.
        int read_length = length - 20; // skip the box header and the fields read by update_pose
        long offset = Long.parseLong(offset_length[0]);

        File file = new File(mFileName);
        // The table size comes from the count that update_pose stored, not from the box length.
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
        // Each sample reads three pairs of 4-byte ints, 24 bytes in all; with the whole-box check
        // above, the reads stay within the buffer.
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
        // The accelerometer table uses the same count and 24-byte layout as the gyro table.
        for (int i = 0; i < mAoMediaMetaDataInfo.mGyroData_number; i++) {
            accel_data[i][0] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
            accel_data[i][1] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
            accel_data[i][2] = (float) (buffer.getInt() & 0xFFFFFFFFl) / (float) (buffer.getInt() & 0xFFFFFFFFl);
        }
    }



    /**
     * Returns true only when indexing stored fmt text containing the first of the two maker
     * strings. The second string accepted by the other parsers is not tested here, and before any
     * indexing the map is empty, so the result is false.
     */
    public boolean IsKodakFile() {
        if (mAoBoxMark.containsKey(AO_BOX_NAME.fmt.toString()) && mAoBoxMark.get(AO_BOX_NAME.fmt.toString()).contains("JK Imaging Ltd.")) {
            return true;
        } else {
            return false;
        }
    }
}
