/*
 * Extracts camera metadata (model name, unfold, camera and VR modes, lens-B calibration, G-sensor
 * values, file type, video duration, EIS values) from a local file, or from a thumbnail downloaded
 * first when the input contains "http:", and stores it in one cAoExifInfo that ExifParse returns.
 * ExifParseAll opens the file into mFileHandler and sets bLittleEndian from the byte-order mark.
 * Only then does it walk IFD0, the Exif IFD and the maker note through the shared readers
 * Get2ByteValue(int) and GetValueAtOffsetField, which depend on both. If the model-name count is
 * out of range, it closes that handle and hands the file to VideoParser2GetExifInfo, which walks
 * size-and-type boxes with its own handle and big-endian helpers. Downloads go through DownloadThm
 * into one fixed temp file, either on an AsyncTask that ExifParse waits for or through a
 * main-looper Handler that downloads and then parses.
 */
package com.ao.sdk.AoCommon_device;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ao.sdk.cAoExifInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * One instance carries state across calls: mAoExifInfo is created once in the constructor and
 * refilled in place, so a field not found in the current file keeps the value from an earlier
 * parse, and GSensorData only grows. Parses on one instance must not overlap, since all readers
 * share mFileHandler, bLittleEndian and the temp file.
 */
class AoExifParser_Common 
{
	
	/**
	 * Public codes for render unfold modes; GetUnfoldMode returns the raw display-mode value read
	 * from the file, which is not mapped onto these here.
	 */
	public static final int RENDER_UNFOLD_MODE_INIT = -1;	  	
	public static final int RENDER_UNFOLD_MODE_FRONT = 0;   
	public static final int RENDER_UNFOLD_MODE_SEGMENT = 1; 
	public static final int RENDER_UNFOLD_MODE_RING  = 2; 
	public static final int RENDER_UNFOLD_MODE_DOME = 3;    	 
	public static final int RENDER_UNFOLD_MODE_PANORAMA = 6;  //for panorama mode	
	public static final int RENDER_UNFOLD_MODE_INDOME = 9;     
	private static String LOG_TAG = "[AO]" +  AoExifParser_Common.class.getSimpleName();

	
	/**
	 * Fixed selector for DownloadThm's URL rewriting; with this value the .jpg/.mp4 to .thm branch
	 * is taken.
	 */
	private final String WhichParser = "AoExifParser_Common";
	
	/**
	 * Return codes of DownloadThmOrScnAction; DownloadThm tests for the literal 1. The value 0 is
	 * also sent as a message code by the internal handler after a failed download.
	 */
	private final int HTTP_DOWNLOAD_FAIL = 0;
	private final int HTTP_DOWNLOAD_SUCCESS = 1;
	/**
	 * Message codes handled by the main-looper handler: 10 downloads, 11 parses the downloaded
	 * file.
	 */
	private final int HTTP_MSG_DOWNLOAD = 10;
    private final int HTTP_MSG_PARSE_THM = 11;
    
	/**
	 * Every download writes to this one path, so a new download overwrites the file an earlier
	 * parse read.
	 */
	private final String TempDir = Environment.getExternalStorageDirectory().toString() + "/Media";
	private final String TempFile =  TempDir + "/test.thm";
	
	
	/**
	 * Offset of the 4-byte value/offset field inside a 12-byte IFD entry (2-byte tag, 2-byte type,
	 * 4-byte count, then the value).
	 */
	private final int Tag_Offset_Field_Pos = 8;
	/**
	 * Standard EXIF tag IDs for the camera model string, the pointer to the Exif IFD and the maker
	 * note.
	 */
	private final int TAG_MODEL_NAME = 0x0110;// field tag ID
	private final int TAG_EXIF_IFD = 0x8769;  
	private final int TAG_MAKER_NOTE = 0x927C;
	
	/**
	 * Tag IDs looked up in the maker-note IFD; the G-sensor and LENSB entries hold an offset,
	 * relative to the maker-note start, to their data rather than the value itself.
	 */
	private final int TAG_DISPLAY_MODE = 0x030C;  
	private final int TAG_G_SENSOR = 0x030D;  
	private final int TAG_CAMERA_MODE = 0x030F;
	private final int TAG_VR_MODE = 0x0310;
	private final int TAG_PITCH_LENSB = 0x0311; 
	private final int TAG_YAW_LENSB = 0x0312; 
	private final int TAG_ROLL_LENSB = 0x0313; 
	private final int TAG_XOFFSET_LENSB = 0x0314; 
	private final int TAG_YOFFSET_LENSB = 0x0315; 
	private final int TAG_RADIUS_LENSB = 0x0316; 
 
	/**
	 * Further maker-note tag IDs; these values are read directly from the entry's value field.
	 */
	private final int TAG_FILE_TYPE = 0x0503;
	private final int TAG_VIDEO_DURAION = 0x0504;
	private final int TAG_EIS_DEPRESSION = 0x0505; 
	private final int TAG_EIS_MARGIN = 0x0506; 

	
	/**
	 * Public file type codes that a caller can compare with GetFileType.
	 */
	public final int FILE_TYPE_JPG = 0;
	public final int FILE_TYPE_VIDEO = 1;	
	private int mUnfoldMode = 0; 
	private int mCameraMode = 0;
	private int mVRMode = 0;	
	private int mCalibration_Offset = 0;
	private int mCalibrationDataAddr = 0;	
	private float mPitchOfLensB = 0;
	/**
	 * Denominator read with the pitch value and reused as the divisor for yaw, roll, both centre
	 * offsets and radius, in both the EXIF and the box parser. The pitch entry therefore has to be
	 * met before those entries; otherwise they are divided by the initial 0 or by a denominator
	 * left from an earlier parse.
	 */
	private float mPitchOfLensB_deno = 0; 
	private float mYawOfLensB = 0; 
	private float mRollOfLensB = 0; 
	private float mXOffsetOfLensB = 0; 
	private float mYOffsetOfLensB = 0; 
	private float mRadiusOfLensB = 0;	
	private int mGPSTag = 0; 	
	private int mFileType = 0; 
	private int mVideoTime = 0;
	private ArrayList<Integer> GSensorData = new ArrayList<Integer>();  
	
	/**
	 * Base for offsets: first the position of the IFD0 entry count (20), then reset to the
	 * maker-note start, to which the G-sensor and calibration offsets are added.
	 */
	private int mAofTiffHeaderAddr = 0; 
	private int mGSensor_Offset = 0; 
	private int mGSensorDataAddr = 0; 
	/**
	 * Stay -1 until a file carrying the matching maker-note tag is parsed; later parses without
	 * the tag keep the old value.
	 */
	private int mEIS_Depression = -1; 
	private int mEIS_Margin = -1; 

	private String mModelName = null;
	
	/**
	 * Byte order for the mFileHandler readers; set by ExifParseAll before any of them runs. The
	 * box parser ignores it and always reads big-endian.
	 */
	private boolean bLittleEndian = true; 
	
	/**
	 * Opened by ExifParseAll and closed before it hands back parsed results;
	 * GetValueAtOffsetField, Get2ByteValue(int) and GetVideoTimeFromThm read through it and must
	 * only run while it is open.
	 */
	private RandomAccessFile mFileHandler = null;
	cAoExifInfo mAoExifInfo = null;
	private Handler mHandler = null;
	/**
	 * Index of the last byte (length - 1), not the length; Get2ByteValue's bounds check and the
	 * thumbnail trailer position are computed from it.
	 */
	private long mFileSize;

	/**
	 * Builds the result holder once and a handler bound to the main looper, which works no matter
	 * which thread constructs the parser.
	 */
	public AoExifParser_Common()
	{	

	
		mAoExifInfo = new cAoExifInfo();
		CreateInternalHandler();	
			
	}
	
	/**
	 * Chooses by input: any string containing "http:" is turned into a thumbnail URL and
	 * downloaded to TempFile, which is then parsed; anything else is parsed as a local path. The
	 * returned object is mAoExifInfo even when the download or ExifParseAll fails, so it can carry
	 * values from an earlier call.
	 */
	public cAoExifInfo ExifParse(String input)
	{	
	
		if( input.contains("http:") )
		{	
			AsyncHttpTask task = new AsyncHttpTask();
			boolean bRet = false;
		
			try {
				// execute starts DownloadThm on a background thread and get() blocks this thread
				// until it returns; an interrupt or a thrown exception leaves bRet false.
				bRet = task.execute(input).get(); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			
			if( bRet == true )
				ExifParseAll(TempFile);
			else
				Log.i(LOG_TAG,"download thm for ExifParse fail ! file:" + TempFile);
		}
		else
			ExifParseAll(input);
					
		return mAoExifInfo;
	}	
	
	
	public cAoExifInfo ExifParseAll(String input)
	{		
		
		// Parses a JPEG-style EXIF block, or a file whose model-name count is out of range (handed
		// to the video parser). Returns mAoExifInfo, or null when the file cannot be opened or its
		// length minus one is zero or less.
		int Indir_File_MAX = 0;
		int Indir_Entry_Count = 0;
		int Indir_Entry_Pos = 0;
		byte[] temp = new byte[4];
		byte[] temp2 = new byte[8];		
		
		File file = new File(input);
		int lEndianCheck = 0;
		
		try 
		{
			mFileHandler = new RandomAccessFile(file, "r");
			
			try{	            
				// A file of 0 or 1 bytes makes mFileSize 0 or less, and the method returns null
				// before any read.
				mFileSize = mFileHandler.length() - 1;
				if(mFileSize <= 0) return null;
	        
			} catch (IOException e) {
				e.printStackTrace();
			}	
		
        } catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}	
				
		try {
			// The byte-order mark is expected at offset 12; offsets stored in the IFD entries are
			// counted from this point, which is why 12 is added to them below.
			mFileHandler.seek(12);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		try {
			mFileHandler.read(temp2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		   			
		System.arraycopy(temp2, 0, temp, 0, 4);  
		
		// Two ASCII letters, so both bytes are below 0x80 and sign extension does not matter: "II"
		// gives 0x4949, "MM" gives 0x4d4d; anything else keeps little-endian.
		lEndianCheck = (temp[1]<<8) + temp[0];
		
		if(lEndianCheck == 0x4d4d) 
		{			
			bLittleEndian = false; //Big Endian
		}
		else if(lEndianCheck == 0x4949) 
		{			
			bLittleEndian = true; //Little Endian
		}
		else 
		{	
			bLittleEndian = true; //default is little endian 
		}
	
		int exif_ifd_value = 0;
		int maker_note_value = 0;	
		int entry_tag_addr = 0;
		
		// 12 plus the 8-byte TIFF header: assumes IFD0 immediately follows the header, and reads
		// its 2-byte entry count with the byte order just chosen.
		mAofTiffHeaderAddr = 20;
		Indir_Entry_Count = Get2ByteValue(mAofTiffHeaderAddr); 
		Indir_Entry_Pos = mAofTiffHeaderAddr + 2;
			
		// Each IFD entry is 12 bytes; the tag ID sits in its first 2 bytes.
		for(int i=0;i<Indir_Entry_Count;i++)
		{
			int mNowTag = Get2ByteValue(Indir_Entry_Pos);	
	
			if(mNowTag ==  TAG_EXIF_IFD)
			{
				// Here the entry position itself is moved onto the value field; the value read is
				// the Exif IFD offset counted from position 12.
				Indir_Entry_Pos = Indir_Entry_Pos + Tag_Offset_Field_Pos;
				entry_tag_addr = Indir_Entry_Pos;
				exif_ifd_value = GetValueAtOffsetField(entry_tag_addr);
			}
			else if(mNowTag ==  TAG_MODEL_NAME)//0x0110====>model name
			{
				// The count of the ASCII model string sits 4 bytes into the entry. A count outside
				// 1..200 is taken to mean the file is not this EXIF layout, so the handle is
				// closed and the file goes to the box parser instead.
				entry_tag_addr = Indir_Entry_Pos + 4; //count field position
				int ModelStringCounts = GetValueAtOffsetField(entry_tag_addr); 
				if( ModelStringCounts > 200 || ModelStringCounts<= 0)   //for video
				{
					
					try { mFileHandler.close(); } catch (IOException e) { e.printStackTrace(); }
					VideoParser2GetExifInfo(input);
					return mAoExifInfo;					
				}
				entry_tag_addr = entry_tag_addr + 4; 
				// The value field holds the string's offset from position 12, so adding 12 gives
				// the file position; e.g. a stored offset of 0x9E seeks to 0xAA.
				entry_tag_addr = GetValueAtOffsetField(entry_tag_addr) + 12;			
				byte[] ModelName = new byte[ModelStringCounts];
				byte[] temp_ModelName = new byte[ModelStringCounts];
					
				try {
					mFileHandler.seek(entry_tag_addr);
				} catch (IOException e) {
					e.printStackTrace();
				}	
				
				try {	            
					// If the count covers a terminating NUL, that character ends up in mModelName;
					// the contains() tests below still match.
					mFileHandler.read(temp_ModelName);   
				} catch (IOException e) {
					e.printStackTrace();
				}	
		           	
	           	System.arraycopy(temp_ModelName, 0, ModelName, 0, ModelStringCounts);           
	            
	           	mModelName = byte2string(ModelName);
	           	mModelName = mModelName.toLowerCase(Locale.ENGLISH);
	            mAoExifInfo.mModelName = mModelName;           	
	            
	            // Any model containing one of these substrings is treated as single-lens: only the
	            // video time is read from the file's trailing 8 bytes, and the method returns
	            // without reading the maker note.
	            if(	mModelName.contains("s-1") ||
	            	mModelName.contains("sl") || 
		            mModelName.contains("az") ||
	            	mModelName.contains("wpz") || 	            	
	            	mModelName.contains("mn") ) 
	            {
					// mFileSize - 8 + 1 is length - 8; e.g. a 1000-byte file gives mFileSize 999
					// and a seek to 992, covering the last 8 bytes.
					mVideoTime = GetVideoTimeFromThm(mFileSize - 8 + 1);
					mAoExifInfo.mMovDuration = mVideoTime;
					Log.i(LOG_TAG,"aa mVideoTime:" + mVideoTime);
					try { mFileHandler.close(); } catch (IOException e) { e.printStackTrace(); }
					return mAoExifInfo; //for single lens, don't need parse more
	            }
			}		
				
			// Step to the next 12-byte entry.
			Indir_Entry_Pos = Indir_Entry_Pos + 12;
		}
				
		// Indir_File_MAX stays 0, so this is the Exif IFD's absolute position: its offset plus 12,
		// where its 2-byte entry count sits.
		int MakerNoteAddr = exif_ifd_value + Indir_File_MAX + 12;
		int mTagCount = Get2ByteValue(MakerNoteAddr);
		
		MakerNoteAddr += 2;
		// without a maker note tag the EXIF IFD offset is used as the base
		maker_note_value = exif_ifd_value;
		for(int i=0;i<mTagCount;i++)
		{
			int FieldTagID = Get2ByteValue(MakerNoteAddr);
				
			if(FieldTagID == TAG_MAKER_NOTE)
			{
				// MakerNoteAddr is moved onto the value field, which holds the maker note's offset
				// from position 12.
				MakerNoteAddr += 8;
				int offset_field = MakerNoteAddr; //value field position
				maker_note_value = GetValueAtOffsetField(offset_field);
			}
			MakerNoteAddr += 12;
		}
	
		// Absolute maker-note start, kept in mAofTiffHeaderAddr because the G-sensor and
		// calibration entries give offsets from it. The entry count is read 8 bytes in and entries
		// begin 12 bytes in; e.g. maker_note_value 0x300 gives start 0x30C, count at 0x314, first
		// entry at 0x318.
		int MakerNote_Entry_Count_Addr = Indir_File_MAX + maker_note_value + 12; 
		mAofTiffHeaderAddr = MakerNote_Entry_Count_Addr;
		
		MakerNote_Entry_Count_Addr += 8; 
		
		int MakerNote_Entry_Count = Get2ByteValue(MakerNote_Entry_Count_Addr); 
		
		MakerNote_Entry_Count_Addr += 4; 
		
		for(int i=0;i<MakerNote_Entry_Count;i++)
		{
			// Despite its name, this holds the entry's tag ID; tags not listed below are stepped
			// over without reading.
			int myTagCount = Get2ByteValue(MakerNote_Entry_Count_Addr);			

			switch (myTagCount) {			
			
			case TAG_DISPLAY_MODE: 
				// Tags read at entry + 8 take the 4-byte value field itself as the value.
				mUnfoldMode = GetValueAtOffsetField(MakerNote_Entry_Count_Addr + 8);
				mAoExifInfo.mUnfoldMode = mUnfoldMode;
				Log.i(LOG_TAG,"mUnfoldMode:" + mUnfoldMode );
				break;	
			case TAG_G_SENSOR: 				
		
				// The value field is an offset from the maker-note start; six 4-byte values are
				// read from there and appended to GSensorData as three pairs in file order, with
				// lEndianCheck reused as a temporary.
				mGSensor_Offset = GetValueAtOffsetField(MakerNote_Entry_Count_Addr+8); 				
				mGSensorDataAddr = mGSensor_Offset + mAofTiffHeaderAddr; 
				
				lEndianCheck = GetValueAtOffsetField(mGSensorDataAddr + 0);	
				int edian2 = GetValueAtOffsetField(mGSensorDataAddr + 4);				
				
				GSensorData.add(lEndianCheck);
				GSensorData.add(edian2);				
				
				lEndianCheck = GetValueAtOffsetField(mGSensorDataAddr + 8);	
				edian2 = GetValueAtOffsetField(mGSensorDataAddr + 12);				
					
				GSensorData.add(lEndianCheck);
				GSensorData.add(edian2);

				lEndianCheck = GetValueAtOffsetField(mGSensorDataAddr + 16);	
				edian2 = GetValueAtOffsetField(mGSensorDataAddr + 20);				
					
				GSensorData.add(lEndianCheck);
				GSensorData.add(edian2);
							
				break;
			case TAG_CAMERA_MODE: 
				mCameraMode = GetValueAtOffsetField(MakerNote_Entry_Count_Addr + 8);
				mAoExifInfo.mCameraMode = mCameraMode;
				
				Log.i(LOG_TAG,"mCameraMode:" + mCameraMode );
				break;
			case TAG_VR_MODE: 
				mVRMode = GetValueAtOffsetField(MakerNote_Entry_Count_Addr + 8);
				mAoExifInfo.mVRMode = mVRMode;				
				
				Log.i(LOG_TAG,"mVRMode:" + mVRMode );
				break;
			case TAG_PITCH_LENSB: 

				// Pitch is a ratio: numerator at the data address, denominator 4 bytes later. The
				// denominator is kept for the five lens-B tags that follow; e.g. 1500 and 100 give
				// 15.0.
				mCalibration_Offset = GetValueAtOffsetField(MakerNote_Entry_Count_Addr+8);				
				mCalibrationDataAddr = mCalibration_Offset + mAofTiffHeaderAddr; 
				mPitchOfLensB = GetValueAtOffsetField(mCalibrationDataAddr+ 0);	
				mPitchOfLensB_deno = GetValueAtOffsetField(mCalibrationDataAddr+ 4);
				
				mPitchOfLensB = mPitchOfLensB / mPitchOfLensB_deno;
						
				mAoExifInfo.mPitch = mPitchOfLensB;
				Log.i(LOG_TAG,"mPitchOfLensB:" + mPitchOfLensB + "/" + mPitchOfLensB_deno);
				break;
					
			case TAG_YAW_LENSB: 				

				mCalibration_Offset = GetValueAtOffsetField(MakerNote_Entry_Count_Addr+8);				
				mCalibrationDataAddr = mCalibration_Offset + mAofTiffHeaderAddr; 
				// Only a numerator is stored for this tag; it is divided by the pitch denominator.
				mYawOfLensB = GetValueAtOffsetField(mCalibrationDataAddr+ 0);	
				mYawOfLensB = mYawOfLensB/mPitchOfLensB_deno;
				
				mAoExifInfo.mYaw = mYawOfLensB;
				
				Log.i(LOG_TAG,"mYawOfLensB:" + mYawOfLensB );
				break;
			case TAG_ROLL_LENSB: 
			
				mCalibration_Offset = GetValueAtOffsetField(MakerNote_Entry_Count_Addr+8);				
				mCalibrationDataAddr = mCalibration_Offset + mAofTiffHeaderAddr; 
				mRollOfLensB = GetValueAtOffsetField(mCalibrationDataAddr+ 0);	
				mRollOfLensB = mRollOfLensB/mPitchOfLensB_deno;

				mAoExifInfo.mRoll = mRollOfLensB;
							
				Log.i(LOG_TAG,"mRollOfLensB:" + mRollOfLensB );
				break;
			case TAG_XOFFSET_LENSB: 
			
				mCalibration_Offset = GetValueAtOffsetField(MakerNote_Entry_Count_Addr+8);			
				mCalibrationDataAddr = mCalibration_Offset + mAofTiffHeaderAddr; 
				mXOffsetOfLensB = GetValueAtOffsetField(mCalibrationDataAddr+ 0);	
				mXOffsetOfLensB = mXOffsetOfLensB/mPitchOfLensB_deno;
	
				mAoExifInfo.mCenterX = mXOffsetOfLensB;
				
				Log.i(LOG_TAG,"mXOffsetOfLensB:" + mXOffsetOfLensB );
				break;
			case TAG_YOFFSET_LENSB: 
			
				mCalibration_Offset = GetValueAtOffsetField(MakerNote_Entry_Count_Addr+8);			
				mCalibrationDataAddr = mCalibration_Offset + mAofTiffHeaderAddr; 
				mYOffsetOfLensB = GetValueAtOffsetField(mCalibrationDataAddr+ 0);	
				mYOffsetOfLensB = mYOffsetOfLensB/mPitchOfLensB_deno;
	
				mAoExifInfo.mCenterY = mYOffsetOfLensB;
				
				Log.i(LOG_TAG,"mYOffsetOfLensB:" + mYOffsetOfLensB );
				break;			
			case TAG_RADIUS_LENSB: 
			
				mCalibration_Offset = GetValueAtOffsetField(MakerNote_Entry_Count_Addr+8);				
				mCalibrationDataAddr = mCalibration_Offset + mAofTiffHeaderAddr; 
				mRadiusOfLensB = GetValueAtOffsetField(mCalibrationDataAddr+ 0);
				mRadiusOfLensB = mRadiusOfLensB/mPitchOfLensB_deno;
	
				mAoExifInfo.mRadius = mRadiusOfLensB;
				
				Log.i(LOG_TAG,"mRadiusOfLensB:" + mRadiusOfLensB );
				break;
			case TAG_FILE_TYPE: 
				mFileType = GetValueAtOffsetField(MakerNote_Entry_Count_Addr + 8);
				mAoExifInfo.mFileType = mFileType;
						
				Log.i(LOG_TAG,"mFileType:" +mFileType );
				break;
			case TAG_VIDEO_DURAION:
				// Duration straight from the value field; the single-lens branch above gets it
				// from the file trailer instead.
				mVideoTime = GetValueAtOffsetField(MakerNote_Entry_Count_Addr + 8);
				mAoExifInfo.mMovDuration = mVideoTime;
							
				Log.i(LOG_TAG,"bb mVideoTime:" + mVideoTime);
				break;
			case TAG_EIS_DEPRESSION:
				mEIS_Depression = GetValueAtOffsetField(MakerNote_Entry_Count_Addr + 8);
				// Only the low 16 bits are kept; e.g. a field read as 0x00010028 becomes 40.
				mEIS_Depression &= 0x0ffff;
				
				mAoExifInfo.mEisDepression = mEIS_Depression;
							
				Log.i(LOG_TAG,"bb mEIS_Depression:" + mEIS_Depression);
				break;
			case TAG_EIS_MARGIN:
				mEIS_Margin = GetValueAtOffsetField(MakerNote_Entry_Count_Addr + 8);
				mEIS_Margin &= 0x0ffff;
				
				mAoExifInfo.mEisMargin = mEIS_Margin;
							
				Log.i(LOG_TAG,"bb mEIS_Margin:" + mEIS_Margin);
				break;
					
			}
	
		
			MakerNote_Entry_Count_Addr = MakerNote_Entry_Count_Addr + 12; 
		}	
		// The handle is closed on the normal path; if close fails, null is returned although
		// mAoExifInfo was already filled.
		if (mFileHandler != null) {
            try {
				mFileHandler.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
        }
		return mAoExifInfo;
	}	
	
	/**
	 * Reads a 4-byte value at an absolute position in the order bLittleEndian gives; e.g. bytes 78
	 * 56 34 12 give 0x12345678 little-endian and 0x78563412 big-endian. Unlike Get2ByteValue it
	 * reads at any position; bytes a short read leaves unfilled stay zero, and a result with the
	 * top bit set comes out negative.
	 */
	private int GetValueAtOffsetField(int Offset_field) 
	{
		int[] temp = new  int[4];
		byte[] temp2 = new byte[4]; 
		byte[] temp3 = new byte[8];
		int ret = 0;
		
		try {
			mFileHandler.seek(Offset_field);
		} catch (IOException e) {			
			e.printStackTrace();
		}
		   		
		try {
			mFileHandler.read(temp3);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		System.arraycopy(temp3, 0, temp2, 0, 4);
			
		// Masking and casting back to byte leaves the values signed; the & 0xff in the assembly
		// below is what removes the sign.
		temp[0] = (byte) (temp2[0] & 0xff);
		temp[1] = (byte) (temp2[1] & 0xff);	
		temp[2] = (byte) (temp2[2] & 0xff);
		temp[3] = (byte) (temp2[3] & 0xff);
		
		if(bLittleEndian == true)
			ret = ((temp[3] & 0xff) << 24) + ((temp[2] & 0xff) << 16) + ((temp[1] & 0xff) << 8) + (temp[0] & 0xff);
        else
			ret = ((temp[0] & 0xff) << 24) + ((temp[1] & 0xff) << 16) + ((temp[2] & 0xff) << 8) + (temp[3] & 0xff);
		
		return ret;
	}
	
	/**
	 * The getters return the last values parsed by this instance; fields untouched by the current
	 * file keep older values.
	 */
	public int GetUnfoldMode()
	{		
		return mUnfoldMode;
	}	
	public int GetFileType()
	{		
		return mFileType;
	}		
	
	public int GetVideoTime()
	{		
		return mVideoTime;
	}		
	
	/**
	 * Returns the internal list itself, so changes by the caller affect the parser's list.
	 */
	public ArrayList<Integer> GetGSensor()
	{		
		return GSensorData;
	}
	
	public int GetEIS_Depression()
	{			
		return mEIS_Depression;
	}
	
	public int GetEIS_Margin()
	{			
		return mEIS_Margin;
	}
	
	public String GetModelName()
	{			
		return mModelName;
	}

	/**
	 * Reads a 2-byte value at an absolute position using bLittleEndian; e.g. bytes 0C 00 read as
	 * 12 little-endian and 3072 big-endian. It returns 0 when offset + 1 >= mFileSize or the
	 * offset is negative, so an entry count pointing outside the file yields 0 and the loops above
	 * run no times.
	 */
	private int Get2ByteValue(int Offset_field)
	{
		byte[] temp = new byte[4];
		byte[] temp3 = new byte[8];
		int ret = 0;

		if( Offset_field+1 >= mFileSize || Offset_field < 0 )
           	return 0;
		
		try {
			mFileHandler.seek(Offset_field);
		} catch (IOException e) {			
			e.printStackTrace();
		}
		   		
		try {
			mFileHandler.read(temp3);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		temp[0] = (byte) (temp3[0] & 0xff);
		temp[1] = (byte) (temp3[1] & 0xff);	
		
		if(bLittleEndian == true)
			ret = ((temp[1] & 0xff) << 8) + (temp[0] & 0xff);
		else
			ret = ((temp[0] & 0xff) << 8) + (temp[1] & 0xff);
		
		return ret;
	}
	
	/**
	 * Reads an 8-byte trailer at input. When bytes 4..7 as text, trimmed of padding such as spaces
	 * or NUL, are "mov" or "mp4", bytes 0..3 are taken as a little-endian int duration; any other
	 * text gives 0.
	 */
	private int GetVideoTimeFromThm(long input)
	{
		byte[] temp = new byte[4];
		byte[] temp2 = new byte[8];		
		String mDesc1;
		int ret = 0;
		
		try {
			mFileHandler.seek(input);
		} catch (IOException e) {			
			e.printStackTrace();
		}			
		   		
		try {
			mFileHandler.read(temp2);						
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		System.arraycopy(temp2, 4, temp, 0, 4);	
		mDesc1 = byte2string(temp);	
		mDesc1 = mDesc1.trim();	
		if( mDesc1.equals("mov") || mDesc1.equals("mp4") )
		{
			System.arraycopy(temp2, 0, temp, 0, 4); 
			int tot_time =byte2int(temp, 0);	
			ret = tot_time;
		}
		
	
		
		return ret;
	
	}	
	/**
	 * Little-endian int from res[i..i+3]; e.g. 10 0E 00 00 gives 3600.
	 */
	public int byte2int(byte[] res, int i) {   	         
 		int[] targets = new int[4];
 		targets[0] = res[i+0] & 0xff;
 		targets[1] = res[i+1] & 0xff;	
 		targets[2] = res[i+2] & 0xff;
 		targets[3] = res[i+3] & 0xff;
 		
        return targets[0] | targets[1] << 8 | targets[2] << 16 | targets[3] << 24;   
    }  	
	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is only
	 * rethrown unchecked.
	 */
	public String byte2string(byte[] data) {      
		try {
			return new String(data,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Walks the file as a chain of boxes, each starting with a 4-byte big-endian size and a 4-byte
	 * type. moov and udta are entered by stepping over just their 8-byte header, so their children
	 * are visited next. Every other box is skipped by its size, after its payload (8 bytes in) has
	 * been read if its type matches one of the listed tags. The walk ends at a size of zero or
	 * less, at the limit recorded for udta once one is seen, or at the end of the file; every
	 * return inside the try runs the finally that closes f.
	 */
	public void VideoParser2GetExifInfo(String input)
	{
		long atom_addr = 0;
		long temp1 = 0;
		long MAX_udta_addr = 0;
		byte[] temp = new byte[4];
		byte[] temp2 = new byte[8];
		File file = new File(input);
		long length;
		RandomAccessFile f = null;

		try {
			f = new RandomAccessFile(file, "r");
			try {
				// A file of 0 or 1 bytes is not walked.
				length = f.length() - 1;
				if (length <= 0)
					return;

				while (true) {
					f.seek(atom_addr);
					f.read(temp2);
					System.arraycopy(temp2, 0, temp, 0, 4);
					temp1 = byte2long(temp, 0, false);
					String mDesc1;
					System.arraycopy(temp2, 4, temp, 0, 4);
					mDesc1 = byte2string(temp);
					if (mDesc1.contains("moov")
							|| mDesc1.contains("udta")) {
						atom_addr += 8;
						if (mDesc1.contains("udta")) {
							// Limit for the walk: the position after the udta header plus udta's
							// size.
							MAX_udta_addr = atom_addr + temp1;
						}
					} else {
						if (mDesc1.contains("m cm")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							// Camera mode and VR mode are the first 2 payload bytes, big-endian;
							// e.g. 00 03 gives 3.
							mCameraMode = Get2ByteValue(temp, 0, false);
							mAoExifInfo.mCameraMode = mCameraMode;
							
							Log.i(LOG_TAG,
									"video mCameraMode:" + mCameraMode);
						} else if (mDesc1.contains("m vr")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							mVRMode = Get2ByteValue(temp, 0, false);
							mAoExifInfo.mVRMode = mVRMode;
							Log.i(LOG_TAG, "video mVRMode:" + mVRMode);
						} else if (mDesc1.contains("ptch")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							// Pitch payload: numerator then denominator, each 4 bytes big-endian.
							// The denominator is shared with the later lens-B boxes as in the EXIF
							// path.
							mPitchOfLensB = byte2int(temp, 0, false);
							System.arraycopy(temp2, 4, temp, 0, 4);
							mPitchOfLensB_deno = byte2int(temp, 0, false);
							mPitchOfLensB = mPitchOfLensB / mPitchOfLensB_deno;
							mAoExifInfo.mPitch = mPitchOfLensB;
							Log.i(LOG_TAG, "video mPitchOfLensB:"
									+ mPitchOfLensB + "/" + mPitchOfLensB_deno);
						} 
						else if (mDesc1.contains("_yaw")) 
						{
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							mYawOfLensB = byte2int(temp, 0, false);
							mYawOfLensB = mYawOfLensB / mPitchOfLensB_deno;
							mAoExifInfo.mYaw = mYawOfLensB;
							Log.i(LOG_TAG, "video mYawOfLensB:"
									+ mYawOfLensB);
						} else if (mDesc1.contains("roll")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							mRollOfLensB = byte2int(temp, 0, false);
							mRollOfLensB = mRollOfLensB / mPitchOfLensB_deno;
							mAoExifInfo.mRoll = mRollOfLensB;
							Log.i(LOG_TAG, "video mRollOfLensB:"
									+ mRollOfLensB);
						} else if (mDesc1.contains("_cx_")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							mXOffsetOfLensB = byte2int(temp, 0, false);
							mXOffsetOfLensB = mXOffsetOfLensB
									/ mPitchOfLensB_deno;
							mAoExifInfo.mCenterX = mXOffsetOfLensB;
							Log.i(LOG_TAG, "video mXOffsetOfLensB:"
									+ mXOffsetOfLensB);

						} else if (mDesc1.contains("_cy_")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							mYOffsetOfLensB = byte2int(temp, 0, false);
							mYOffsetOfLensB = mYOffsetOfLensB
									/ mPitchOfLensB_deno;
							mAoExifInfo.mCenterY = mYOffsetOfLensB;
							Log.i(LOG_TAG, "video mYOffsetOfLensB:"
									+ mYOffsetOfLensB);
						} else if (mDesc1.contains("rads")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							mRadiusOfLensB = byte2int(temp, 0, false);
							mRadiusOfLensB = mRadiusOfLensB / mPitchOfLensB_deno;
							mAoExifInfo.mRadius = mRadiusOfLensB;
							Log.i(LOG_TAG, "video mRadiusOfLensB:"
									+ mRadiusOfLensB);
						} else if (mDesc1.contains("_gps")) {
							f.seek(atom_addr + 8);
							f.read(temp2);
							System.arraycopy(temp2, 0, temp, 0, 4);
							mGPSTag = byte2int(temp, 0, false);
							mAoExifInfo.mGPSTag = mGPSTag;
							Log.i(LOG_TAG, "video mGPSTag:" + mGPSTag);
						}

						// A size of zero or less would not move atom_addr forward, so the walk
						// stops here instead of revisiting the same box.
						if (temp1 <= 0) {
							Log.i(LOG_TAG, "exit! invalid atom size:" + temp1
									+ " atom_addr:" + atom_addr);
							return;
						}
						atom_addr = atom_addr + temp1;
					}

					if (atom_addr >= MAX_udta_addr && MAX_udta_addr != 0) {
						Log.i(LOG_TAG, "return! atom_addr:" + atom_addr
								+ " udta_max_addr:" + MAX_udta_addr);
						return;
					}

					if (atom_addr >= length) {
						Log.i(LOG_TAG, "exit! atom_addr exceed file length");
						return;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (f != null)
					try {
						f.close();
					} catch (IOException e) {
					}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (f != null)
				try {
					f.close();
				} catch (IOException e) {
				}
		}
	}
	
	
    /**
     * Assembles res[i..i+3] in the chosen order. The shifts are int arithmetic, so a value with
     * the top bit set becomes a negative int before widening; as a box size, that ends the walk at
     * the temp1 <= 0 check.
     */
    public long byte2long(byte[] res, int i, boolean blittle) {   	         
 		long targets = 0;
 		byte[] temp = new byte[4];
 		temp[0] = (byte) (res[i+0] & 0xff);
 		temp[1] = (byte) (res[i+1] & 0xff);	
 		temp[2] = (byte) (res[i+2] & 0xff);
 		temp[3] = (byte) (res[i+3] & 0xff);

 		if(blittle == true)
 			targets = ((temp[3] & 0xff) << 24) + ((temp[2] & 0xff) << 16) + ((temp[1] & 0xff) << 8) + (temp[0] & 0xff);
 		else
 			targets = ((temp[0] & 0xff) << 24) + ((temp[1] & 0xff) << 16) + ((temp[2] & 0xff) << 8) + (temp[3] & 0xff);	
 		
        return targets;
    }  	
    
    
   /**
    * Assembles res[0..3] in the chosen order whatever i is; the callers here pass 0.
    */
   public int byte2int(byte[] res, int i, boolean blittle) {   	         
		byte[] targets = new byte[4];
		targets[0] = (byte) (res[0] & 0xff);
		targets[1] = (byte) (res[1] & 0xff);	
		targets[2] = (byte) (res[2] & 0xff);
		targets[3] = (byte) (res[3] & 0xff);

		if(blittle == true)			
			return  ( (targets[3] & 0xff) << 24) + ( (targets[2] & 0xff) << 16) + ( (targets[1] & 0xff) << 8) + (targets[0] & 0xff);
		else
			return ( (targets[0] & 0xff) << 24) + ( (targets[1] & 0xff) << 16) + ( (targets[2] & 0xff) << 8) + (targets[3] & 0xff); 
        
   }  	
   
    /**
     * 2-byte value from res at Offset_field in the chosen order, without touching the file.
     */
    private int Get2ByteValue(byte[] res,int Offset_field, boolean blittle)
	{
		byte[] temp = new byte[2];
		int ret = 0;
		
		temp[0] = (byte) (res[Offset_field] & 0xff);
		temp[1] = (byte) (res[Offset_field+1] & 0xff);	
		
		if(blittle == true)
			ret = ((temp[1] & 0xff) << 8) + (temp[0] & 0xff);
		else
			ret = ((temp[0] & 0xff) << 8) + (temp[1] & 0xff);
		
		return ret;
	}	
	
	/**
	 * Downloads the URL into TempFile after making sure TempDir exists. Only HTTP 200 counts as
	 * success; another status or any exception returns HTTP_DOWNLOAD_FAIL, and the finally block
	 * closes the streams and disconnects in every case. A body of 128 bytes or fewer is closed
	 * early and still reported as success, leaving that short file for the parser.
	 */
	protected int DownloadThmOrScnAction(String uploadFilePath)
	{			
		
		Log.i(LOG_TAG,"url:" + uploadFilePath);	
		
		String Dir = TempDir;
		
	    boolean isMade =  CreateDirIfNotExists(Dir) ;
	    String uploadFile = TempFile;
	    if(!isMade)
	    	return HTTP_DOWNLOAD_FAIL;
	    
	    HttpURLConnection httpConn = null ;
	 	FileOutputStream fileWrite = null;
	    InputStream is = null;	 
	    
	    int responseCode = 0 ;
	    
	    if (uploadFilePath==null) return HTTP_DOWNLOAD_FAIL;
	
	    try{
	        URL url = new URL(uploadFilePath);
	        // Proxy.NO_PROXY bypasses any configured proxy, and Connection: close asks the server
	        // not to keep the connection alive.
	        httpConn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			httpConn.setRequestProperty("Connection", "close");
	
	        httpConn.setDoInput(true);	
			httpConn.connect();
			responseCode = httpConn.getResponseCode();
			long flen = 0;
			if(responseCode == HttpURLConnection.HTTP_OK){
				is = httpConn.getInputStream();
				fileWrite = new FileOutputStream(uploadFile);
			    int read = 0;
			    byte[] bytes = new byte[4096];
				// Copies in 4096-byte chunks, counting the bytes in flen.
				while ((read = is.read(bytes)) != -1) 
				{
	                flen += read;
	                fileWrite.write(bytes, 0, read);
	            }
	            if(flen <= 128)
	            {
	            	try {
	            		fileWrite.close();
	            		Log.i(LOG_TAG,"close output");
	            		if(is != null)
	            		{
	            			try {
	            				is.close();
	            				is = null;
	            			} catch (IOException e) {
	            			}
	            		}
	            		// Nulled so the finally block skips what is already closed.
	            		fileWrite = null;
	            	} catch (IOException e) {
	            	}
					if (httpConn != null) 
					{
						httpConn.disconnect();
						httpConn = null;
					}
	            }
	
				Log.i(LOG_TAG,"http download success !");
				return HTTP_DOWNLOAD_SUCCESS;
			}
		} catch(Exception e ) {
			e.printStackTrace();
			Log.e(LOG_TAG,"http download Fail p2!");
		} finally {			
			if (fileWrite != null)
			{
				try {
					fileWrite.close();
					Log.i(LOG_TAG,"close output");
				} catch (IOException e) {
				}
			}
			if (is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (httpConn != null) 
			{
				httpConn.disconnect();
			}
		}
		return HTTP_DOWNLOAD_FAIL;
	}
	
	/**
	 * Builds the thumbnail URL and downloads it, returning true only for HTTP_DOWNLOAD_SUCCESS.
	 */
	private boolean DownloadThm(String input)
	{
		String tempStr = "";
		int ret = 0;
		
		if( WhichParser.equals("AoExifParser_Common") )
		{
			// Matching is case-sensitive and done before the lowercasing, and replace changes
			// every occurrence; e.g. a.jpg and a.mp4 both become a.thm, while A.JPG is only
			// lowercased to a.jpg.
			if( input.contains(".jpg") )
				tempStr = input.replace(".jpg", ".thm");
			else if( input.contains(".mp4") )
				tempStr = input.replace(".mp4", ".thm");
			else
				tempStr = input.replace(".jpg", ".thm");
		}
		else if ( WhichParser.equals("AoExifParser_dv122") )
		{
			if( !input.contains(".thu") )
				tempStr = input + ".thu";
			else
				tempStr = input;
		}
		else 
		{
			tempStr = input + "?custom=1&cmd=4001";
		}
		
		// The whole URL, host and path, is lowercased before the request.
		tempStr = tempStr.toLowerCase(Locale.ENGLISH);
		Log.i(LOG_TAG,"In DownloadThm() url:" + input);
		ret = DownloadThmOrScnAction(tempStr);
		if( ret == 1)	
			return true;	
 
		return false;
	}	
	
	/**
	 * mkdirs creates missing parents too; the result is false only when the directory is absent
	 * and cannot be created.
	 */
	private boolean CreateDirIfNotExists(String path) {
	    if (!new File(path).exists()) {
			if (new File(path).mkdirs()) {
          
			} else {
				Log.e(LOG_TAG,"Problem creating folder:" + path);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * True when the path exists, whether it is a file or a directory.
	 */
	protected boolean CheckIfFileExist(String fileName)
	{
		boolean blSuccess = false;
		File f = new File(fileName);
		
		if(f.exists())
			blSuccess = true;
		
		return blSuccess;
	}
	
	
	/**
	 * Inner class, so doInBackground calls DownloadThm on the enclosing parser from a worker
	 * thread; ExifParse receives its Boolean through get().
	 */
	public class AsyncHttpTask extends AsyncTask<String, Integer, Boolean>{
		
		AsyncHttpTask()
		{
			
		}
		
		@Override
		protected Boolean doInBackground(String... param) {
			
			Log.i(LOG_TAG,"doInBackground call DownloadThm()");
			
			return DownloadThm(param[0]);
		}
		
	   @Override
	   protected void onProgressUpdate(Integer... p) 
	   {
	
	   }
	
	   protected void onPostExecute() 
	   {
		   

	   }
	}
	
	/**
	 * Creates the handler only once, and its messages run on the main thread. HTTP_MSG_DOWNLOAD
	 * takes a URL in obj, downloads on that thread, then posts HTTP_MSG_PARSE_THM with TempFile,
	 * or HTTP_DOWNLOAD_FAIL, which no case handles. HTTP_MSG_PARSE_THM parses TempFile into
	 * mAoExifInfo and drops the return value.
	 */
	private void CreateInternalHandler()
	{	
		
		if (mHandler != null) return;
		
		mHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// obj is cast before the switch, so every message sent here must carry a String or
				// null in obj.
				String input = (String) msg.obj;
				super.handleMessage(msg);
				switch( msg.what )
				{
			        case HTTP_MSG_DOWNLOAD:
	                     
	        			boolean bret = DownloadThm(input);
	        				        			
	            	    Message cbMsg = new Message();
	        			if(bret == true)
	        			{
	        				cbMsg.what = HTTP_MSG_PARSE_THM;
	        				cbMsg.obj = TempFile;
	        				mHandler.sendMessage(cbMsg);	
	        			}
	        			else
	        			{
	        				cbMsg.what = HTTP_DOWNLOAD_FAIL;
	        				mHandler.sendMessage(cbMsg);	
	        			}
        				
						break;
			        case HTTP_MSG_PARSE_THM:	        	    
	        			
	        			ExifParseAll(TempFile);
	        			
						break;		
			    }
				
			}
		};	
		
	}

}
