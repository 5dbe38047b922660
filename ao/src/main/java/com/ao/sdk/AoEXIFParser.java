/*
 * Reads camera metadata from the Exif segment at the start of a JPEG file. It walks IFD0, then the
 * Exif IFD, then a maker note directory, and copies model name, display and file type, duration,
 * stabilization values, camera and VR modes, lens calibration ratios and gravity sensor readings
 * into a shared cAoExifInfo. There are three ways in: a RandomAccessFile path that seeks freely,
 * an InputStream path that only moves forward and counts consumed bytes in mInputStream_addr, and
 * a buffer path in which retrieveJPEGMarker, retrieveEntryMark and updating must run in that
 * order. One shared instance from getInstance holds the byte order, base addresses, file handles
 * and the last parsed path between calls. hasGPano writes into mAoExifInfo, so a parse must create
 * that object before it runs.
 */
package com.ao.sdk;

import android.util.Log;

import com.aoflibrary.IAofExpander;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AoEXIFParser {
	
	private final String TAG="AoEXIFParser";
	/**
	 * Shared instance that getInstance creates on first use and delInstance drops, so the next
	 * getInstance starts with empty parse state.
	 */
	private static AoEXIFParser mParser;
    private final int TAG_EXIF_IFD=0x8769;
    private final int TAG_MAKER_NOTE=0x927C;
    private final int TAG_DISPLAY_MODE=0x30C;
    private final int TAG_G_SENSOR=0x30D;
    private final int TAG_FILE_TYPE=0x503;
    private final int TAG_VIDEO_DURAION=0x504;
    private final int TAG_MAKER_NAME=0x10F;
    private final int TAG_MODEL_NAME=0x110;
    private final int TAG_ORIENTATION=0x112;
    private final int TAF_DATETIME=0x132;
    private final int TAG_EIS_DEPRESSION=0x505;
    private final int TAG_EIS_MARGIN=0x506;
    private final int TAG_CAMERA_MODE=0x30f;
    private final int TAG_VR_MODE=0x310;
    private final int TAG_PITCH_LENSB=0x0311;
    private final int TAG_YAW_LENSB=0x0312;
    private final int TAG_ROLL_LENSB=0x0313;
    private final int TAG_XOFFSET_LENSB=0x0314;
    private final int TAG_YOFFSET_LENSB=0x0315;
    private final int TAG_RADIUS_LENSB	=0x0316;
    
    
    /**
     * Twelve bytes: SOI marker (2), APP1 marker (2), APP1 length (2) and the 6-byte Exif
     * identifier, so the TIFF header starts at file offset 12.
     */
    private final int Header_Len = 0x0C;
    private BufferedInputStream mBufferedInputStream;
	private byte[] header_data = null;;
    private byte[] body_data=null;
    private dataSet mDataSet=null; 
    /**
     * Result object. The path-based ExifParseAll replaces it for each new file, while the gyro
     * methods reuse whatever object is already here.
     */
    cAoExifInfo mAoExifInfo=null;
    /*! Mark when the Parser detects input file is DV139 */
    private boolean isDV139 = false;
    /**
     * Holds the file length minus one, the index of the last byte; Get2ByteValue(int) checks
     * offsets against it.
     */
    private long mFileSize;
    /**
     * Open file handle shared by the path-based parsers and their read helpers; a new handle
     * replaces it on each call.
     */
    private RandomAccessFile mFileHandler = null;
    /**
     * Byte order for Get2ByteValue, GetValueAtOffsetField and Get4ByteValue; each parse sets it
     * from the TIFF header before reading any entries.
     */
    private boolean bLittleEndian = true;
    /**
     * Base file position that IFD offsets are added to: first the TIFF header (12), later the
     * start of the maker note.
     */
    private int mAofTiffHeaderAddr = 0;
    
    public final int FILE_TYPE_JPG = 0x00;
    public final int FILE_TYPE_VIDEO = 0x01;
    
    private int mUnfoldMode = 0;
    private int mCameraMode = 0;
    private int mVRMode = 0;
    private int mCalibration_Offset = 0;
    private int mCalibrationDataAddr = 0;
    private float mPitchOfLensB = 0;
    /**
     * Denominator read from the pitch entry. ExifParseAll(String) divides yaw, roll, centre and
     * radius numerators by this same value.
     */
    private float mPitchOfLensB_deno = 0;
	private float mYawOfLensB = 0;
    private float mRollOfLensB = 0;
    private float mXOffsetOfLensB = 0;
    private float mYOffsetOfLensB = 0;
    private float mRadiusOfLensB = 0;
    private int mGPSTag = 0;
    private int mFileType = FILE_TYPE_JPG;
    private int mVideoTime = 0;
    private ArrayList<Integer> GSensorData = new ArrayList<>();
    private int mGSensor_Offset = 0;
    private int mGSensorDataAddr = 0;
    private int mEIS_Depression = -1;
    private int mEIS_Margin = -1;
    private String mModelName = null;
    /**
     * Byte position of the 4-byte value/offset field inside a 12-byte IFD entry (tag 2, type 2,
     * count 4, value 4).
     */
    private final int Tag_Offset_Field_Pos = 8; 
    private final boolean USE_NEW_PARSER = false;
	/* For parsing new Exif data */
	private final int MARKER_HEADER_SIZE = 2;

    /**
     * Marker name to "position#size" for the most recent segment of each name; position is the
     * file offset just after the length field.
     */
    private HashMap<String, String> mJpegTag = new HashMap<>();

    /**
     * Every APP1 segment as "position#size", in file order; retrieveEntryMark uses only the first.
     */
    private ArrayList<String> mAPP1List = new ArrayList<>();
    
    /**
     * Path of the last file that parsed to the end; isSameFile compares against it to return the
     * cached result.
     */
    private String mFilePath = "";

    private boolean mIsEmbedXMP = false;
    final String NAMESPACE_EXIF = "Exif";
    /**
     * Compared with the first four bytes of the APP1 data; a match sets mIsEmbedXMP and stops
     * entry parsing.
     */
    final String NAMESPACE_XMP = "http";

    /**
     * Tag name to "filePosition#count" for data stored out of line, or to a decimal value for
     * inline entries; retrieveDataEntry fills it and updating reads it.
     */
    private HashMap<String,String> mEntryMark = new HashMap<>();

    /* Stream parsing state */
    private int mInputStream_addr = 0;
    /**
     * mInputStream_addr above counts the bytes consumed from the stream, which equals the current
     * file position. mMakerNoteOffset is the file position of the maker note start, and the stream
     * parsers add maker-note-relative offsets to it.
     */
    private int mMakerNoteOffset = 0;
    private int mOffset_MakerName = 0;
    private int mDataLen_MakerName = 0;
    private int mOffset_ModelName = 0;
    private int mDataLen_ModelName = 0;
    private int mOffset_ExifIFD = 0;
    private int mOffset_MakerNote = 0;
    private int mOffset_PitchLensB = 0;
    private int mOffset_YawLensB = 0;
    private int mOffset_RollLensB = 0;
    private int mOffset_XoffsetLensB = 0;
    private int mOffset_YoffsetLensB = 0;
    private int mOffset_RadiusLensB = 0;
    private int mOffset_Gsensor = 0;

    private AoEXIFParser(){
    	mDataSet = new dataSet();
    }
    
    /**
     * Creates the instance lazily on first call; every later call returns the same object and its
     * leftover state.
     */
    public static AoEXIFParser getInstance(){
    	if(mParser == null)	mParser = new AoEXIFParser();
    	return mParser;
    }
    
    public static void delInstance(){
    	mParser = null;
    }
    
    /**
     * Reads the header and Exif body into byte arrays from a stream and fills mDataSet
     * (orientation, date/time, model, and maker note values through ParseExifIFD). Returns without
     * parsing when the first bytes are not FF D8 FF E1. A short header read throws
     * RuntimeException.
     */
    public void toParsing(InputStream is){
    	boolean bLittle = false;
		int Tag_Count = 0;
		int readTempIndex = 0;
		// IFD0 entries start at body offset 10: an 8-byte TIFF header, then the 2-byte entry
		// count.
		int m_cur = 10;
		header_data = new byte[Header_Len];
		
		try {
			if( is.read(header_data,0,Header_Len) == Header_Len ){
				if( header_data[0] == (byte)0xFF ){
					if( (header_data[1]==(byte)0xD8) && ( header_data[2] == (byte)0xFF ) && ( header_data[3] == (byte)0xE1 ) ){
						// The APP1 length is big-endian in JPEG. Passing true selects the
						// first-byte-high branch, so bytes 0x01 0x2C give 300.
						int Exif_Len=TwoBytetoInt( header_data,4,true );
						Dbug.d(TAG, "Exif data len : "+Exif_Len);
						if(Exif_Len > 0){
							// The body starts at the TIFF header, because the 12 header bytes are
							// already consumed.
							int Len =  Exif_Len - Header_Len;
							body_data = new byte[Len];
							int Remain = Len;
							
							// A stream read may return fewer bytes than asked for, so this loops
							// until Len bytes have been collected.
							for(readTempIndex=0;readTempIndex < Len; )
							{
								int Read_Len = is.read(body_data, readTempIndex,Remain);
								Remain-=Read_Len;
								readTempIndex+=Read_Len;
							}
							// With "MM" the flag becomes true, and TwoBytetoInt and FourBytetoInt
							// then read the high byte first. With anything else they read the low
							// byte first.
							if ( (body_data[0] == (byte)0x4D) && (body_data[1] == (byte)0x4D) ){
								bLittle=true;
							}else{
								bLittle=false;
							}
						}
					}else{
						return;
					}
				}else{
					return;
				}
			}else{
				throw new RuntimeException("read head Error");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reads the IFD0 entry count at body offset 8, right after the 8-byte TIFF header.
		Tag_Count = TwoBytetoInt( body_data, 0x08, bLittle);			
		Dbug.d(TAG, "Tag count : "+Tag_Count);
		
		for(readTempIndex=0;readTempIndex<Tag_Count;readTempIndex++)
		{
			int Tag = TwoBytetoInt( body_data, m_cur, bLittle);
			// Skips the 2-byte tag and 2-byte type to reach the count field.
			m_cur+=2+2;
			int Comp = FourBytetoInt( body_data, m_cur, bLittle);
			m_cur+=4;
			int Value = FourBytetoInt( body_data, m_cur, bLittle );
			m_cur+=4;
			// For each entry, Value holds either the inline value or the body-relative offset of
			// out-of-line data, depending on the tag.
			switch( Tag )
			{
				case 0x8769:
					ParseExifIFD( body_data, Value, bLittle);
				break;
				
		    	case 0x112:
					Dbug.d(TAG, "Exif -> Orientation("+Value+")");
					// Maps the Exif orientation code to degrees: 6 gives 90, 3 gives 180, 8 gives
					// 270, and any other code gives 0.
					switch( Value ){
						case 8:
							mDataSet.mOrientation=270;
						break;
		
						case 3:
							mDataSet.mOrientation=180;
						break;
		
						case 6:
							mDataSet.mOrientation=90;
						break;

						default:
							mDataSet.mOrientation=0;
						break;
					}
				break;
				
				case 0x132:
					// Value is a body-relative offset. Comp is the character count including the
					// terminating NUL, which subByteToString drops.
					String value0=subByteToString(body_data, Value, Comp, bLittle );
					Dbug.d(TAG, "Exif -> DateTime("+value0+")");
					mDataSet.mDateTime=String.copyValueOf( value0.toCharArray() );
				break;
				
				case 0x110:
					String mModelName=subByteToString(body_data, Value, Comp, bLittle );
					Dbug.d(TAG, "Exif -> modelName("+mModelName+")");
					mDataSet.mModelName=String.copyValueOf( mModelName.toCharArray() );
				break;
				
				case 0x30f:
					// m_cur has already moved past this entry when this read happens, so the four
					// bytes read here start at the next entry.
					mDataSet.mCameraMode = FourBytetoInt(this.body_data, m_cur, bLittle );
					mAoExifInfo.mCameraMode = mDataSet.mCameraMode;
					Log.i (TAG, "mCameraMode:" + mDataSet.mCameraMode);
				break;
				
				case 0x310:
					mDataSet.mVRMode = FourBytetoInt(this.body_data, m_cur, bLittle );
					mAoExifInfo.mVRMode = mDataSet.mVRMode;
					Log.i (TAG, "mVRMode:" + mDataSet.mVRMode);
				break;
			}
		}
		
		Dbug.d(TAG, "Exif Parsing end !!");
    }
    
	/**
	 * Walks the Exif IFD at the given body offset and follows only the maker note pointer. Other
	 * tags are skipped entry by entry.
	 */
	private void ParseExifIFD(byte data[], int Offset, boolean bigEndian)
    {
		int cur = Offset;
		int Tag_Count = TwoBytetoInt( data, cur, bigEndian);
		cur+=2;
	
		for(int index=0;index < Tag_Count;index++)
		{
			int Tag = TwoBytetoInt( data, cur, bigEndian);
			// Skips tag and type, then the next line skips the 4-byte count, so Value is the
			// offset field.
			cur+=2+2;
			cur+=4;
			int Value = FourBytetoInt( data, cur, bigEndian);
			cur+=4;
			
			switch( Tag ){
				case 0x927C:
					ParseMakerNoteIFD( data, Value, bigEndian);
				break;
			}
		}
    }
	
	/**
	 * Reads maker note entries into mDataSet. The directory follows an 8-byte header, and G-sensor
	 * data offsets are relative to the maker note start (Offset).
	 */
	private void ParseMakerNoteIFD(byte data[], int Offset, boolean bigEndian)
	{
		int cur = Offset;
		cur+=8; /* Skip the 8-byte maker note header */
		
		int Tag_Count = TwoBytetoInt( data, cur, bigEndian);
		// The entry count is followed by two more bytes before the first entry, so the count
		// occupies four bytes.
		cur+=2+2;
		
		for(int index=0;index < Tag_Count;index++)
		{
			int Tag = TwoBytetoInt( data, cur, bigEndian);
			cur+=2+2;
			int Comp = FourBytetoInt( data, cur,bigEndian );
			cur+=4;
			int Value = FourBytetoInt( data, cur, bigEndian);
			cur+=4;
		
			switch( Tag )
			{
				case TAG_DISPLAY_MODE:
					mDataSet.mUnfoldMode = Value;
			    	Dbug.d(TAG, "Exif -> Unfold Mode("+mDataSet.mUnfoldMode+")");
				break;
				
				case TAG_FILE_TYPE:
					mDataSet.mFileType = Value;
					Dbug.d(TAG, "Exif -> File type("+mDataSet.mFileType+")");
				break;				
				
				case TAG_VIDEO_DURAION:
					mDataSet.mDuration = Value;
					Dbug.d(TAG, "Exif -> Duration("+mDataSet.mDuration+")");
				break;
				
				case TAG_EIS_DEPRESSION:
					// Keeps the low 16 bits and reinterprets them as signed; a value of 0xFFFE
					// becomes -2.
					mDataSet.mEIS_Depression = (short)(Value & 0x0000FFFF);
					Dbug.d(TAG, "Exif -> EIS Depression("+mDataSet.mEIS_Depression+")");
				break;
				
				case TAG_EIS_MARGIN:
					mDataSet.mEIS_Margin = (short)(Value & 0x0000FFFF);
					Dbug.d(TAG, "Exif -> EIS Margin("+mDataSet.mEIS_Margin+")");
				break;
				
				case TAG_G_SENSOR:

					int x_n = 0;
					int x_d = 0;
					int y_n = 0;
					int y_d = 0;
					int z_n = 0;
					int z_d = 0;
	
					// Comp is the number of stored rationals, up to three, each a
					// numerator/denominator pair of 4-byte ints. Example: Comp 3 and Value 0x40
					// read at Offset+0x40 through Offset+0x54.
					if(Comp>=1){
						x_n = FourBytetoInt( data, (Offset+Value), bigEndian);
						Value += 4;
						x_d = FourBytetoInt( data, (Offset+Value), bigEndian);
						Value += 4;
					}
					if(Comp>=2){
						y_n = FourBytetoInt( data, (Offset+Value), bigEndian);
						Value += 4;
						y_d = FourBytetoInt( data, (Offset+Value), bigEndian);
						Value += 4;
					}
					if(Comp>=3){
						z_n = FourBytetoInt( data, (Offset+Value), bigEndian);
						Value += 4;
						z_d = FourBytetoInt( data, (Offset+Value), bigEndian);
					}
					
					Dbug.d(TAG, "Exif -> G-Sensor("+
							x_n+"/"+x_d+","+
							y_n+"/"+y_d+","+
							z_n+"/"+z_d+")");
								
					mDataSet.m_Gsensor_x_numerator = x_n;
					mDataSet.m_Gsensor_x_denominator = x_d;
					mDataSet.m_Gsensor_y_numerator = y_n;
					mDataSet.m_Gsensor_y_denominator = y_d;
					mDataSet.m_Gsensor_z_numerator = z_n;
					mDataSet.m_Gsensor_z_denominator = z_d;
				break;
			}
		}
	}
	

	/**
	 * Flag true reads b[start] as the high byte and false reads it as the low byte; bytes 0x01
	 * 0x02 give 258 or 513.
	 */
	private int TwoBytetoInt(byte b[], int start, boolean a){
		int value = 0;
		if( a )
			value = ( (b[start]&0xFF) << 8 ) | ( (b[start+1]&0xFF) );
		else
			value = ( (b[start+1]&0xFF) << 8 ) | ( (b[start]&0xFF) );
		return value;
	}
	
	/**
	 * Same rule over four bytes; with the flag false, bytes 01 00 00 00 give 1.
	 */
	private int FourBytetoInt(byte b[],int start,boolean a){
		int value = 0;
		if(a)
			value = ( (b[start]&0xFF) << 24 ) | ( (b[start+1]&0xFF) << 16 ) | ( (b[start+2]&0xFF) << 8 ) | ( (b[start+3]&0xFF) );
		else
			value = ( (b[start+3]&0xFF) << 24 ) | ( (b[start+2]&0xFF) << 16 ) | ( (b[start+1]&0xFF) << 8 ) | ( (b[start]&0xFF) );
		return value;
	}	
	
	/**
	 * Decodes length-1 bytes with the platform default charset, dropping the final NUL of an Exif
	 * ASCII field; a count of 20 yields 19 characters.
	 */
	private String subByteToString( byte b[],int start,int length,boolean a ){
		return new String( b,start,length-1);
	}
	
	/* For Exif Orientation Value */
	protected int getOrientation(){
		return mDataSet.mOrientation;
	}
	
	/* For Exif Date/Time Value */
	protected String getDateTime(){
		return mDataSet.mDateTime;
	}
	
	/* For Exif Duration Value */
	protected int getDuration(){
		return mDataSet.mDuration;
	}
	
	/* For Exif File type Value */
	protected int getFileType(){
		return mDataSet.mFileType;
	}

	/* For Exif G-Sensor Value */
	protected void getGsensorInfo(int a[]){
		// Fills a[0..5] with x, y and z numerator/denominator pairs in that order. Throws
		// RuntimeException when the array is null or holds fewer than six elements.
		if( a==null ) throw new RuntimeException("output array is null");
		if( a.length<6 ) throw new RuntimeException("the length of output array is not enough");

		a[0] = mDataSet.m_Gsensor_x_numerator;
		a[1] = mDataSet.m_Gsensor_x_denominator;
		a[2] = mDataSet.m_Gsensor_y_numerator;
		a[3] = mDataSet.m_Gsensor_y_denominator;
		a[4] = mDataSet.m_Gsensor_z_numerator;
		a[5] = mDataSet.m_Gsensor_z_denominator;
	}
	
	/* For Exif Model Value */
	protected String getModelName(){
		return mDataSet.mModelName;
	}

	protected short getEISDepression(){
		return mDataSet.mEIS_Depression;
	}
	protected short getEISMargin(){
		return mDataSet.mEIS_Margin;
	}
	
	protected int getCameraMode() {
		return mDataSet.mCameraMode;	
	}
	
	protected int getVRMode() {
		return mDataSet.mVRMode;	
	}

	/**
	 * Results of the stream-based toParsing path only; the getters in this class read from here,
	 * while ExifParseAll writes to mAoExifInfo instead.
	 */
	private class dataSet{
		int mOrientation = 0;
		String mDateTime = "";
		String mModelName = "";
		int mDuration = 0;
		int mFileType = 0;
		int mUnfoldMode = 0;
		
		int m_Gsensor_x_numerator = 0;
		int m_Gsensor_x_denominator = 0;
		int m_Gsensor_y_numerator = 0;
		int m_Gsensor_y_denominator = 0;
		int m_Gsensor_z_numerator = 0;
		int m_Gsensor_z_denominator = 0;
		
		short mEIS_Depression = 0;
		short mEIS_Margin = 0;
		
		int mCameraMode = 0;
		int mVRMode = 0;
	}

	/**
	 * Parses a JPEG at the given path with random access and returns mAoExifInfo, or null when the
	 * file is missing, empty, lacks SOI/APP1, or fails the maker, model-length or close checks. A
	 * repeated call with the same path (ignoring case) returns the earlier result without reading
	 * the file.
	 */
	public cAoExifInfo ExifParseAll (String aFilePath)
	{
		if ( isSameFile(aFilePath) == false ) {
			mFilePath = "";	// kept only once the file parses, so a rejected file is read again
			mAoExifInfo = new cAoExifInfo();
			int AofExifDataLen = 0;
			int Tag_Offset = 0;
			int MARKER_INDEX = 0;
			int Tag_Count = 0;
			int m_cur = 12; /* (marker + size) + Exif + String */
			byte data_buffer [] = new byte[8];
			byte data_buffer_1 [] = new byte[4];
			String mMakerName = "";
			File mFile = new File(aFilePath);
			int IFD0_Offset = 0;
			
			if (!mFile.exists()) {
				return null;
			}
			
			try {
				mFileHandler = new RandomAccessFile(mFile, "r");
				try {
					// A file of one byte gives 0 here and is rejected along with an empty file.
					mFileSize = mFileHandler.length() - 1;
					if ( mFileSize <= 0 ) {
						closeFileHandler();
						return null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();	
				return null;
			}
			
			header_data = new byte[Header_Len];
			/* Read Header data (Marker + APP1 Size + Exif Data + Align) */
			try {
				mFileHandler.read(header_data);		
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Requires the SOI marker FF D8 at offset 0.
			if( !(((header_data[0]&0xff)<<8)+(header_data[1]&0xff) == 0xFFD8) )
			{
				/* Jpeg File */
				closeFileHandler();
				return null;
			}
			
			// Requires APP1 (FF E1) right after SOI, so the Exif header must be the first segment.
			if( !(((header_data[2]&0xff)<<8)+(header_data[3]&0xff) == 0xFFE1) )
			{
				/* Exif Data */
				closeFileHandler();
				return null;
			}

			try {
				// Offset 12 is the TIFF header start (see Header_Len).
				mFileHandler.seek(m_cur);
			} catch (IOException e) {
				e.printStackTrace();
			}
			/* Read Tiff header */
			try {
				mFileHandler.read(data_buffer);		
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.arraycopy(data_buffer, 0, data_buffer_1, 0, 4);
			// Both byte-order marks use two equal bytes ("MM" or "II"), so the order in which
			// these bytes are combined does not matter. Any other value falls back to
			// little-endian.
			int Endian_Type = (data_buffer_1[1] << 8) + data_buffer_1[0];
			
			if (Endian_Type == 0x4D4D) {		/* Big Endian */
				bLittleEndian = false;
			} else if (Endian_Type == 0x4949) {/* Little Endian */
				bLittleEndian = true;
			} else {
				bLittleEndian = true;
			}

			mAofTiffHeaderAddr = Header_Len;
			/* Read IFD 0 */
			m_cur += 8;
			// m_cur is now 20, since IFD0 is read right after the 8-byte TIFF header instead of at
			// the offset stored in the header.
			Tag_Count = Get2ByteValue(m_cur);
			m_cur += 2;
			
			/* Exif offset */
			for (int i = 0; i < Tag_Count; i++, m_cur += 0x0C) {
	            // Each pass steps m_cur by 12 bytes, one IFD entry. The loop stops at the Exif IFD
	            // pointer, so maker and model entries are read only when they come before it in
	            // the directory.
	            int Tag = Get2ByteValue(m_cur);
				if (Tag == TAG_EXIF_IFD) {
					Tag_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	                break;
	            }

	            if (Tag == TAG_MAKER_NAME) {
					// m_cur+4 is the count field, here the string length including its NUL.
					int MakerLen = GetValueAtOffsetField(m_cur + 2+2);

	        		// Lengths outside 1..200 reject the file before any buffer is allocated.
	        		if (MakerLen > 200 || MakerLen <= 0){
	        			closeFileHandler();
	        			return null;
	        		}
					// Entry offsets are relative to the TIFF header, so 12 is added; offset 0x9E
					// is read from file position 0xAA.
					int storeAddr = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos) + mAofTiffHeaderAddr;
					byte data [] = new byte[MakerLen];
					byte data_1 [] = new byte[MakerLen];
					try {
						mFileHandler.seek(storeAddr);
					} catch (IOException e) {
						e.printStackTrace();
					}
					/* Read Maker name data */
					try {
						mFileHandler.read(data_1);		
					} catch (IOException e) {
						e.printStackTrace();
					}
					System.arraycopy(data_1, 0, data, 0, MakerLen);
					// The decoded text keeps any trailing NUL, which does not affect the contains
					// checks.
					mMakerName = byte2string(data);
					Log.d(TAG, "ExifParseAll: "+mMakerName);
					// Only two maker names are accepted; any other name closes the file and
					// returns null, and the path is not cached.
					if (!(mMakerName.contains("JK Imaging, Ltd.") || mMakerName.contains("Elite Brands Inc."))) { closeFileHandler(); return null; }
	            }	            
	            else if (Tag == TAG_MODEL_NAME) {
	        		// Same layout as the maker entry: count at +4, offset at +8.
	        		int ModelLen = GetValueAtOffsetField(m_cur + 2+2);
	        		
	        		if (ModelLen > 200 || ModelLen <= 0){
	        			closeFileHandler();
	        			return null;
	        		}
					int storeAddr = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos) + mAofTiffHeaderAddr;
					byte data [] = new byte[ModelLen];
					byte data_1 [] = new byte[ModelLen];
					try {
						mFileHandler.seek(storeAddr);
					} catch (IOException e) {
						e.printStackTrace();
					}
					/* Read Model Name data */
					try {
						mFileHandler.read(data_1);		
					} catch (IOException e) {
						e.printStackTrace();
					}
					System.arraycopy(data_1, 0, data, 0, ModelLen);
					mModelName =  byte2string(data);
					// Lowercased with a fixed locale so the substring checks below do not depend
					// on the device language.
					mModelName = mModelName.toLowerCase(Locale.ENGLISH);
					mAoExifInfo.mModelName = mModelName ;
					
					// Once set, isDV139 keeps its value for later calls on the shared instance,
					// since only this line and readIFD0Data write it. Lens calibration entries are
					// read only when it is true.
					if (mModelName.contains("pixpro 4kvr360") || mModelName.contains("pixpro orbit360 4k"))
						isDV139 = true;
					
					// These short substrings select models whose duration is read from the last 8
					// bytes of the file. The method returns here with the path cached and skips
					// the maker note.
					if (mModelName.contains("s-1") || mModelName.contains("sl") || mModelName.contains("az")|| mModelName.contains("wpz")|| mModelName.contains("mn"))
					{
						// mFileSize-8+1 equals length-8. For a 1000-byte file this reads bytes 992
						// through 999.
						mVideoTime = GetVideoTimeFromThm(mFileSize-8+1);
						mAoExifInfo.mMovDuration = mVideoTime;
						closeFileHandler();
						mFilePath = aFilePath;
						return mAoExifInfo;
					}						
	            }
			}

			// Converts the Exif IFD offset to a file position by adding the 12-byte TIFF header
			// base; MARKER_INDEX is always 0.
			AofExifDataLen = Tag_Offset + 12;
			m_cur = MARKER_INDEX + AofExifDataLen;
			Tag_Count = Get2ByteValue(m_cur);
			m_cur += 2;
			
			/* Make Note offset */
			for (int i = 0; i < Tag_Count; i++, m_cur += 0x0C) {
	            int Tag = Get2ByteValue(m_cur);
                // The Exif IFD is searched only for the maker note pointer.
                if (Tag == TAG_MAKER_NOTE) {
					Tag_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	                break;
	            }
			}
			
			// Tag_Offset now holds the maker note offset relative to the TIFF header.
			IFD0_Offset = MARKER_INDEX + Tag_Offset;
			
			// From here, calibration offsets inside the maker note are added to this maker-note
			// file position instead of the TIFF header.
			mAofTiffHeaderAddr = IFD0_Offset + 12;
			// Skips the 8-byte maker note header to reach the entry count.
			m_cur = IFD0_Offset + 12 + 8;

	    	Tag_Count = Get2ByteValue(m_cur);
	    	
			// As in ParseMakerNoteIFD, two bytes follow the count before the first entry.
			m_cur += 2+2;

			for (int i = 0; i < Tag_Count; i++, m_cur += 0x0C) {
	            int Tag = Get2ByteValue(m_cur);
	            switch (Tag) {
	                
	                case TAG_PITCH_LENSB:
	                	// Pitch is the only entry that reads both numerator and denominator. The
	                	// denominator it stores divides all the other lens values, so pitch
	                	// (0x311) must come before 0x312 through 0x316, which ascending tag order
	                	// gives.
	                	if (isDV139){
	                		mCalibration_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	    					mCalibrationDataAddr = mAofTiffHeaderAddr + mCalibration_Offset;
	    					mPitchOfLensB = GetValueAtOffsetField(mCalibrationDataAddr + 0x00);
	            			mPitchOfLensB_deno = GetValueAtOffsetField(mCalibrationDataAddr + 0x04);
	    					// Example: a stored 1500/1000 gives 1.5. A zero denominator gives
	    					// Infinity or NaN under Java float division.
	    					mPitchOfLensB /= mPitchOfLensB_deno;
	            			mAoExifInfo.mPitch = mPitchOfLensB;
	                	}
	                    break;

	                case TAG_YAW_LENSB:
	                	if (isDV139){
	                		mCalibration_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	    					mCalibrationDataAddr = mAofTiffHeaderAddr + mCalibration_Offset;
	                		mYawOfLensB = GetValueAtOffsetField(mCalibrationDataAddr);
	                		// Only the numerator at this entry's data is read. With a pitch
	                		// denominator of 1000, a numerator of 250 gives 0.25.
	                		mYawOfLensB /= mPitchOfLensB_deno;
	            			mAoExifInfo.mYaw = mYawOfLensB;
	                	}
	                    break;

	                case TAG_ROLL_LENSB:
	                	if (isDV139){
	                		mCalibration_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	    					mCalibrationDataAddr = mAofTiffHeaderAddr + mCalibration_Offset;
	    					mRollOfLensB = GetValueAtOffsetField(mCalibrationDataAddr);
	    					mRollOfLensB /= mPitchOfLensB_deno;
	                    	mAoExifInfo.mRoll = mRollOfLensB;
	                	}
	                    break;

	                case TAG_XOFFSET_LENSB:
	                	if (isDV139){
	                		mCalibration_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	    					mCalibrationDataAddr = mAofTiffHeaderAddr + mCalibration_Offset;
	    					mXOffsetOfLensB = GetValueAtOffsetField(mCalibrationDataAddr);
	    					mXOffsetOfLensB /= mPitchOfLensB_deno;
	    	            	mAoExifInfo.mCenterX = mXOffsetOfLensB;
	                	}
	                    break;
	                    
	                case TAG_YOFFSET_LENSB:
	                	if (isDV139){
	                		mCalibration_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	    					mCalibrationDataAddr = mAofTiffHeaderAddr + mCalibration_Offset;
	    					mYOffsetOfLensB = GetValueAtOffsetField(mCalibrationDataAddr);
	    					mYOffsetOfLensB /= mPitchOfLensB_deno;
	    	            	mAoExifInfo.mCenterY = mYOffsetOfLensB;
	                	}
	                    break;

	                case TAG_RADIUS_LENSB:
	                	if (isDV139){
	                		mCalibration_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
	    					mCalibrationDataAddr = mAofTiffHeaderAddr + mCalibration_Offset;
	    					mRadiusOfLensB = GetValueAtOffsetField(mCalibrationDataAddr);
	    					mRadiusOfLensB /= mPitchOfLensB_deno;
	    					mAoExifInfo.mRadius = mRadiusOfLensB;
	                	}
	                    break;
	                    
	                case TAG_DISPLAY_MODE:
						// Display mode, file type, duration and the modes are inline values in the
						// 4-byte field, read directly from the entry.
						mUnfoldMode = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
						mAoExifInfo.mUnfoldMode = mUnfoldMode;
	    				break;
	    	                    
	                case TAG_FILE_TYPE:
						mFileType = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
						mAoExifInfo.mFileType = mFileType;
	                    break;
	                    
	                case TAG_VIDEO_DURAION:
						mVideoTime = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
						mAoExifInfo.mMovDuration = mVideoTime;
						break;
	                    
	                case TAG_CAMERA_MODE:
						mCameraMode = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
						mAoExifInfo.mCameraMode = mCameraMode;
	                	break;
	                	
	                case TAG_VR_MODE:
						mVRMode = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
						mAoExifInfo.mVRMode = mVRMode;
	                	break;
	                	
	                case TAG_EIS_DEPRESSION:
						mEIS_Depression = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
						// Keeps the low 16 bits as an unsigned value: 0xFFFE stays 65534 here,
						// whereas ParseMakerNoteIFD turns it into -2.
						mEIS_Depression = (mEIS_Depression & 0x0000FFFF);
						mAoExifInfo.mEisDepression = mEIS_Depression;
	                	break;

	                case TAG_EIS_MARGIN:
						mEIS_Margin = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
						mEIS_Margin = (mEIS_Margin & 0x0000FFFF);
						mAoExifInfo.mEisMargin = mEIS_Margin;
	                	break;
	                	
	                default:
	                break;
	            }

			}
			
			// A failed close returns null and leaves mFilePath empty, so the next call with this
			// path parses again.
			if (mFileHandler != null) {
				try {
					mFileHandler.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			// Recording the path only after a full parse is what makes isSameFile return a cached
			// result.
			mFilePath = aFilePath;
		}
		
		return mAoExifInfo;
	}
	
	/*
	 * Reads the G-sensor values stored in the maker note
	 */
	public cAoExifInfo ExifParseGyroData (String aFilePath)
	{
		// Reads only the G-sensor rationals from the maker note of the file at aFilePath into
		// mGyroData. It does not check SOI/APP1 or the path cache. Returns null when the Exif IFD
		// or maker note pointer is missing.
		if (mAoExifInfo == null) {
			mAoExifInfo = new cAoExifInfo();
		}  
		int AofExifDataLen = 0;
		int Tag_Offset = 0;
		int MARKER_INDEX = 0;
		int Tag_Count = 0;
		int m_cur = 12; /* (marker + size) + Exif + String */
		byte data_buffer [] = new byte[8];
		byte data_buffer_1 [] = new byte[4];
		File mFile = new File(aFilePath);
		int IFD0_Offset = 0;
		boolean isFindOut = false;
		
		try {
			mFileHandler = new RandomAccessFile(mFile, "r");
			try {
				mFileSize = mFileHandler.length() - 1;
				if ( mFileSize <= 0 ) {
					closeFileHandler();
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();	
		}
		
		try {
			// Assumes the same fixed layout as ExifParseAll: TIFF header at offset 12 and IFD0
			// right after it.
			mFileHandler.seek(m_cur);
		} catch (IOException e) {
			e.printStackTrace();
		}
		/* Read Tiff header */
		try {
			mFileHandler.read(data_buffer);		
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.arraycopy(data_buffer, 0, data_buffer_1, 0, 4);
		int Endian_Type = (data_buffer_1[1] << 8) + data_buffer_1[0];
		
		if (Endian_Type == 0x4D4D) {		/* Big Endian */
			bLittleEndian = false;
		} else if (Endian_Type == 0x4949) {/* Little Endian */
			bLittleEndian = true;
		} else {
			bLittleEndian = true;
		}

		mAofTiffHeaderAddr = Header_Len;
		/* Read IFD 0 */
		m_cur += 8;
		Tag_Count = Get2ByteValue(m_cur);
		
		m_cur += 2;
		
		/* Exif offset */
		for (int i = 0; i < Tag_Count; i++, m_cur += 0x0C) {
            int Tag = Get2ByteValue(m_cur);
			if (Tag == TAG_EXIF_IFD) {
				Tag_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
				isFindOut = true;
                break;
            }
		}
		// Unlike ExifParseAll, a missing Exif IFD pointer ends the call here.
		if (isFindOut == false){
			closeFileHandler();
			return null;
		}
		
		// Exif IFD file position is its TIFF-relative offset plus 12.
		AofExifDataLen = Tag_Offset + 12;
		m_cur = MARKER_INDEX + AofExifDataLen;
		Tag_Count = Get2ByteValue(m_cur);
		m_cur += 2 ;
		isFindOut = false;
		/* Make Note offset */
		for (int i = 0; i < Tag_Count; i++, m_cur += 0x0C) {
            int Tag = Get2ByteValue(m_cur);
            if (Tag == TAG_MAKER_NOTE) {
				Tag_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
				isFindOut = true;
                break;
            }
		}

		if (isFindOut == false){
			closeFileHandler();
			return null;
		}
		
		IFD0_Offset = MARKER_INDEX + Tag_Offset;
		
		// The G-sensor offset is relative to the maker note start, so this base replaces the TIFF
		// header base.
		mAofTiffHeaderAddr = IFD0_Offset + 12;
		m_cur = IFD0_Offset + 12 + 8;

    	Tag_Count = Get2ByteValue(m_cur);
    	
		m_cur += 2+2;

		isFindOut = false;
		// Stops at the first G-sensor entry; other maker note entries are passed over.
		for (int i = 0; i < Tag_Count; i++, m_cur += 0x0C) {
            int Tag = Get2ByteValue(m_cur);
            switch (Tag) {
                case TAG_G_SENSOR:
                	isFindOut = true;
            		// The entry's offset field points to three consecutive rationals, 24 bytes in
            		// all.
            		mGSensor_Offset = GetValueAtOffsetField(m_cur + Tag_Offset_Field_Pos);
            		mGSensorDataAddr = mAofTiffHeaderAddr + mGSensor_Offset;
            		float[] mtmpGsensor = new float[3];
                
					/* Gyro x value */
					float x_n = GetValueAtOffsetField(mGSensorDataAddr + 0x00);
					float x_d = GetValueAtOffsetField(mGSensorDataAddr + 0x04);
    				// Float division of numerator by denominator; 980/100 gives 9.8.
    				mtmpGsensor[0] = x_n / x_d;
    				
    				/* Gyro y value */
					x_n = GetValueAtOffsetField(mGSensorDataAddr + 0x08);
					x_d = GetValueAtOffsetField(mGSensorDataAddr + 0x0C);
    				mtmpGsensor[1] = x_n / x_d;

    				/* Gyro z value */
					x_n = GetValueAtOffsetField(mGSensorDataAddr + 0x10);
					x_d = GetValueAtOffsetField(mGSensorDataAddr + 0x14);
    				mtmpGsensor[2] = x_n / x_d;
    				// Replaces any earlier gyro data with a single sample.
    				mAoExifInfo.mGyroData = new IAofExpander.Axis[1];
    				mAoExifInfo.mGyroData[0] = new IAofExpander.Axis();
    				mAoExifInfo.mGyroData[0].set(mtmpGsensor[0], mtmpGsensor[1], mtmpGsensor[2]);
                break;
            }
			if (isFindOut) break;
		}
		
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
     * Reads the duration from the last 8 bytes when the stored model name contains an uppercase
     * form of one of the five substrings that ExifParseAll checks in lowercase. update_ModelName
     * keeps the case it decodes, so these forms match names as stored there.
     */
    private void specialParseDuration (String fname) {
    	String checkModelName = mAoExifInfo.mModelName;
		if (checkModelName.contains("s-1".toUpperCase()) || checkModelName.contains("sl".toUpperCase()) || checkModelName.contains("az".toUpperCase()) || checkModelName.contains("wpz".toUpperCase()) || checkModelName.contains("mn".toUpperCase()))
		{	
			try {
				// Opens a new handle into the shared field, which GetVideoTimeFromThm then reads.
				mFileHandler = new RandomAccessFile(new File(fname), "r");			
				try {
					mFileSize = mFileHandler.length() - 1;
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();				
			}

			// Offset length-8, the same final-8-byte record that ExifParseAll reads.
			mVideoTime = GetVideoTimeFromThm(mFileSize-8+1);
			mAoExifInfo.mMovDuration = mVideoTime;
			Log.i (TAG, "aa mVideoTime:" +mVideoTime);
		}
	
    }
    
	
	/**
	 * Closes the shared handle if one exists; the field still refers to the closed handle
	 * afterwards.
	 */
	private void closeFileHandler() {
		if (mFileHandler != null) {
			try {
				mFileHandler.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads a 16-bit unsigned value at a file offset in the current byte order. It returns 0 for a
	 * negative offset or one that leaves fewer than three bytes before the end, and a count of 0
	 * makes the callers' loops do nothing.
	 */
	private int Get2ByteValue (int offset) {
		
		byte tempData_1 [] = new byte[4];
		byte tempData_2 [] = new byte[8];
		int value = 0;
		
		// With a 100-byte file (mFileSize 99), offset 97 is read and offset 98 returns 0.
		if ((offset + 1) >= mFileSize || (offset < 0)) 
			return 0;

		try {
			mFileHandler.seek(offset);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Reads 8 bytes but uses only the first two.
			mFileHandler.read(tempData_2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		tempData_1[0] = (byte)(tempData_2[0] & (byte)0xFF);
		tempData_1[1] = (byte)(tempData_2[1] & (byte)0xFF);
		
		// Little-endian bytes 0x69 0x87 give 0x8769.
		if (bLittleEndian) {
			value = ( (tempData_1[1]&0xFF) << 8 ) + (tempData_1[0]&0xFF);
		} else {
			value = ( (tempData_1[0]&0xFF) << 8 ) + (tempData_1[1]&0xFF);
		}

		return value;
	}
	
	/* Get value in offset specify position */
	private int GetValueAtOffsetField (int offset) {
		
		// Reads a 4-byte signed int at any file offset in the current byte order, with no bounds
		// check. Bytes FF FF FF FF give -1, and the first 4 of the 8 bytes read are used.
		int value = 0;
		/* temp_data : 4byte size buffer */
		int tempData_1 [] = new int[4];
		byte tempData_2 [] = new byte[4];
		byte tempData_3 [] = new byte[8];

		try {
			mFileHandler.seek(offset);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			mFileHandler.read(tempData_3);
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.arraycopy(tempData_3, 0, tempData_2, 0, 4);
		tempData_1[0] = (byte)(tempData_2[0] & (byte)0xFF);
		tempData_1[1] = (byte)(tempData_2[1] & (byte)0xFF);
		tempData_1[2] = (byte)(tempData_2[2] & (byte)0xFF);
		tempData_1[3] = (byte)(tempData_2[3] & (byte)0xFF);
		
		if (bLittleEndian) {
			value = ( (tempData_1[3]&0xFF) << 24 ) + ( (tempData_1[2]&0xFF) << 16 ) + ((tempData_1[1]&0xFF) << 8) + (tempData_1[0]&0xFF);
		} else {
			value = ( (tempData_1[0]&0xFF) << 24 ) + ( (tempData_1[1]&0xFF) << 16 ) + ((tempData_1[2]&0xFF) << 8) + (tempData_1[3]&0xFF);
		}

		return value;
	}
	
	     /**
	      * UTF-8 decoding; an unsupported charset is rethrown unchecked.
	      */
	     public String byte2string(byte[] bytes) {
	        try {
	            return new String(bytes, "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	            throw new IllegalStateException(e);
	        }
	    }
	     
	     /**
	      * Reads 8 bytes at offset. Bytes 4-7 must decode and trim to "mov" or "mp4"; then bytes
	      * 0-3 are returned as a little-endian int, otherwise 0.
	      */
	     private int GetVideoTimeFromThm (long offset) {
	    	 	byte data_buffer_1 [] = new byte[4];
		 	    byte data_buffer_2 [] = new byte[8];
		        String extensionTag = "";
		        int value = 0;
		        
                try {
                	mFileHandler.seek(offset);
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		      
		        try {
		            mFileHandler.read(data_buffer_2);
		        } catch (IOException e) {
		            e.printStackTrace();
		        }

		        // The tag is the second half of the 8-byte record.
		        System.arraycopy(data_buffer_2, 4, data_buffer_1, 0, 4);
	
		        // trim removes characters up to and including space, so a trailing NUL in "mov\0"
		        // is dropped before the comparison.
		        extensionTag = byte2string(data_buffer_1).trim();

			    if (extensionTag.equals("mov") || extensionTag.equals("mp4")) {
					System.arraycopy(data_buffer_2, 0, data_buffer_1, 0, 4);
					// Example record 3C 00 00 00 'm' 'o' 'v' 00 gives 60.
					value = byte2int(data_buffer_1, 0);
					return value;
		        } else {
		        	return 0;
		        }
	     }
	     
	     
	     /**
	      * Little-endian 4-byte read from bytes[offset]; bytes 01 02 00 00 give 513.
	      */
	     public int byte2int(byte[] bytes, int offset) {
	            int[] unsignedInts = new int[4];
	    	 	unsignedInts[0] = bytes[0 + offset] & 0xFF;
	    	 	unsignedInts[1] = bytes[1 + offset] & 0xFF;
	    	 	unsignedInts[2] = bytes[2 + offset] & 0xFF;
	    	 	unsignedInts[3] = bytes[3 + offset] & 0xFF;

	    	 	return unsignedInts[0] | unsignedInts[1] << 8 | unsignedInts[2] << 16 | unsignedInts[3] << 24;
	        }

	     /**
	      * Flag true reads little-endian, false big-endian. The sum is computed as an int before
	      * widening, so a top byte of 0x80 or more gives a negative long.
	      */
	     public long byte2long(byte[] bytes, int offset, boolean a) {
	            int[] unsignedInts = new int[4];
	    	 	unsignedInts[0] = (byte) (bytes[0 + offset] & 0xFF);
	    	 	unsignedInts[1] = (byte) (bytes[1 + offset] & 0xFF);
	    	 	unsignedInts[2] = (byte) (bytes[2 + offset] & 0xFF);
	    	 	unsignedInts[3] = (byte) (bytes[3 + offset] & 0xFF);
	    	 	
	    	 	if(a)
	    			return ( (unsignedInts[3]&0xFF) << 24 ) + ( (unsignedInts[2]&0xFF) << 16 ) + ((unsignedInts[1]&0xFF) << 8) + (unsignedInts[0]&0xFF);
	    		else
	    			return ( (unsignedInts[0]&0xFF) << 24 ) + ( (unsignedInts[1]&0xFF) << 16 ) + ((unsignedInts[2]&0xFF) << 8) + (unsignedInts[3]&0xFF);
	        }
	     
	     
	     /**
	      * Flag true reads little-endian, false big-endian, starting at bytes[0].
	      */
	     public int byte2int(byte[] bytes, int offset, boolean a) {
	            if(a)
	    			return ( (bytes[3]&0xFF) << 24 ) + ( (bytes[2]&0xFF) << 16 ) + ((bytes[1]&0xFF) << 8) + (bytes[0]&0xFF);
	    		else
	    			return ( (bytes[0]&0xFF) << 24 ) + ( (bytes[1]&0xFF) << 16 ) + ((bytes[2]&0xFF) << 8) + (bytes[3]&0xFF);
	        }
	     
	     
	     /**
	      * Flag true means little-endian here, the opposite of TwoBytetoInt, where true means the
	      * first byte is high.
	      */
	     private int Get2ByteValue(byte b[], int start, boolean a){
	    		byte temp_data[] = new byte[2];
	    		temp_data[0] = (byte)(b[start] & (byte)0xFF);
	    		temp_data[1] = (byte)(b[start+1] & (byte)0xFF);
	    		int value = 0; 

	    		if(a)
	    			value = ( (temp_data[1]&0xFF) << 8 ) + (temp_data[0]&0xFF);
	    		else
	    			value = ( (temp_data[0]&0xFF) << 8 ) + (temp_data[1]&0xFF);
	    		return value;
	    	}
	     
	     /**
	      * Scans the file at mPath for the ASCII names "GPano" and "GImage". A GPano match sets
	      * mSphereType to 0 and scanning continues. A GImage match sets it to 1 and returns at
	      * once. Read and open failures end the scan quietly, and mAoExifInfo must already exist.
	      */
	     public void hasGPano (String mPath){
				// The file is read in windows of 204800 bytes, each starting where the previous
				// one ended.
				byte data[] = new byte[1024*200];
				byte thumbnailColor[] = "GPano".getBytes();
				byte fullColor[] = "GImage".getBytes();
				byte compare[] = new byte[16];
				long pos = 0;
				long compareValue = -1;
				long largestFileSize = -1;
				File mFile = new File(mPath);
				RandomAccessFile mHandler = null;

				try {
					mHandler = new RandomAccessFile( mFile , "r");
					
					try {		
						largestFileSize = mHandler.length() - 1;
						
						// Empty and one-byte files are not scanned.
						if( largestFileSize <= 0 ) return;
						
						while( true ){
							mHandler.seek(pos);
							mHandler.read(data); 
							
							// Stops five bytes short of the window end so index+5 stays inside the
							// array.
							for( int index=0 ; index < data.length-5 ; index++ ){
								
								compare[0] = (byte)( data[index] & (byte)0xFF );
								compare[1] = (byte)( data[index+1] & (byte)0xFF );
								
								// Records where an FF E1 pair appears in the current window.
								if( (compare[0] == (byte)0xFF) && (compare[1] == (byte)0xE1) )
								{		
									compareValue = index;
								}
								
								// Name matching starts only after an FF E1 pair has been seen past
								// the window's first byte. compareValue is never cleared, so
								// matching stays on for all later windows.
								if( (compareValue > 0 ) && ( index+5 < data.length) )
								{
									compare[0] = (byte)( data[index] & (byte)0xFF );
									compare[1] = (byte)( data[index+1] & (byte)0xFF );
									compare[2] = (byte)( data[index+2] & (byte)0xFF );
									compare[3] = (byte)( data[index+3] & (byte)0xFF );
									compare[4] = (byte)( data[index+4] & (byte)0xFF );
									compare[5] = (byte)( data[index+5] & (byte)0xFF );
									
									// Compares five bytes, so any text beginning with "GPano"
									// matches.
									if( (compare[0] == thumbnailColor[0]) && (compare[1] == thumbnailColor[1]) && (compare[2] == thumbnailColor[2]) &&
										(compare[3] == thumbnailColor[3]) && (compare[4] == thumbnailColor[4]) ){
										mAoExifInfo.mSphereType = 0;
										Log.d( TAG , "has GPano!");
									}
									
									// GImage ends the scan at once, so a later GPano cannot
									// overwrite mSphereType 1.
									if( (compare[0] == fullColor[0]) && (compare[1] == fullColor[1]) && (compare[2] == fullColor[2]) &&
											(compare[3] == fullColor[3]) && (compare[4] == fullColor[4]) && (compare[5] == fullColor[5]) ) {
											mAoExifInfo.mSphereType = 1;
											Log.d( TAG , "has GImage!"); return;
									}
								}
								
								// Ends the scan once the absolute position passes the last byte
								// index.
								if( ( pos+index ) > largestFileSize ) return;
							}
							pos+=data.length;
						}
					} catch (IOException e) {
						/* Read failure: stop searching */
					}
				} catch (FileNotFoundException e1) {
					/* No file: nothing to search */
				}
				finally {
					try {
						if( mHandler != null ) mHandler.close();
					} catch (IOException e) {
					
					}
				}
		}

	     /**
	      * Returns false while no path is cached; otherwise compares paths ignoring case.
	      */
	     private boolean isSameFile (String filePath) {
	    	 boolean result = false;
	    	 
	    	 if (!mFilePath.isEmpty()) {
	    		 result = mFilePath.equalsIgnoreCase(filePath);
	    	 }
	   
	    	 return result;
	     }
	     
	    /*
	     * Private class
	     */
	    private enum JPEG_TAG_NAME {
	        /**
	         * Two-byte JPEG marker codes. The constant names, via toString, are the keys used in
	         * mJpegTag.
	         */
	        SOI     (0xFFD8), EOI     (0xFFD9), COM     (0xFFFE),
	        DHT     (0xFFC4), DQT     (0xFFDB), DRI     (0xFFDD),
	        RST     (0xFFD0), SOF0    (0xFFC0), SOF2    (0xFFC2),
	        SOS     (0xFFDA), APP1    (0xFFE1);
	        
	        private int mVal;
	        
	        private JPEG_TAG_NAME(int value) {
	            mVal = value;
	        }
	        
	        public int getValue() {
	            return mVal;
	        }
	    }

	    
	    /**
	     * Tag numbers match the TAG_ constants above. Constant names are the keys used in
	     * mEntryMark.
	     */
	    private enum DE_NAME {
	        EXIF_IFD	(0x8769), MAKER_NAME	(0x10F), MAKER_NOTE  	(0x927C),
	        DATE_TIME  	(0x132), MODEL_NAME   	(0x110), ORIENTATION   	(0x112),
	        DISPLAY_MODE(0x30C), FILE_TYPE  	(0x503), G_SENSOR   	(0x30D),
	        VIDEO_DURATION      (0x504), EIS_DEPRESSION   	(0x505), EIS_MARGIN   	(0x506),
	        CAMERA_MODE      	(0x30F), VR_MODE   	(0x310),
	        PITCH_LENSB	(0x311), RADIUS_LENSB	(0x316), ROLL_LENSB	(0x313),
	        XOFFSET_LENSB	(0x314), YAW_LENSB	(0x312), YOFFSET_LENSB	(0x315);

	        private int mVal;
	        
	        private DE_NAME(int value) {
	            mVal = value;
	        }
	        
	        public int getValue() {
	            return mVal;
	        }
	    }


	/* For parsing new Exif data (interface) */

/*=========================================================================
 * This method retrieve all JPEG Marker 
 *=========================================================================*/
private void retrieveJPEGMarker (String path) {
	
	// Carries the last segment size, so a 2-byte read that does not start with 0xFF skips forward
	// by that same amount.
	int size = 0;
	boolean aIsExitFlag = false;
	byte[] data_buffer = new byte[MARKER_HEADER_SIZE];
	
	/* Initializing state */
	reset ();
	
	File file = new File(path);
	
	/**
     *  Steps to retrieve JPEG Marker
     *	1.Check current file is JPEG file (SOI)
     *	2.Walk the following markers and record their position and size
     */
	RandomAccessFile mFileHandler = null;
	try {			     
		// A local handle, separate from the shared field, so this scan does not disturb a handle
		// the other parsers may hold.
		mFileHandler = new RandomAccessFile(file, "r");
		/*******************************************************************
		 * 	1.Check current file is JPEG file (SOI)
		 ******************************************************************/
		mFileHandler.read(data_buffer);				
		// The file pointer is now 2, so SOI is stored as "2#0".
		if (JPEG_TAG_NAME.SOI.getValue() == getValue(data_buffer)) {
			mJpegTag.put(JPEG_TAG_NAME.SOI.toString(), String.format(Locale.ENGLISH, "%d#%d", mFileHandler.getFilePointer(), 0));
		}
			
		/*******************************************************************
		 * 	2.Walk the markers and retrieve parameters
		 ******************************************************************/
		 if (mJpegTag.containsKey(JPEG_TAG_NAME.SOI.toString())) {
			// Each pass reads a 2-byte marker, then a 2-byte length, then seeks past the segment
			// data.
			aIsExitFlag = (mFileHandler.read(data_buffer) == -1) ? true : false;
			
			while (!aIsExitFlag) {				
				// Only pairs starting with 0xFF are treated as markers.
				if (0xFF == (data_buffer[0]&0xFF)) {
					// Markers not listed below are stored under "UnX", and each one overwrites the
					// previous.
					String jpegTag = "UnX";					
					if (JPEG_TAG_NAME.APP1.getValue() == getValue(data_buffer)) { // APP1 exists
						jpegTag = JPEG_TAG_NAME.APP1.toString();
					}
					else if ((0xFFE0 <= getValue(data_buffer)) && (getValue(data_buffer) <= 0xFFEF)) { // APPn exists
						// The low nibble gives the APPn number; FFE1 is caught above as "APP1",
						// which produces the same key.
						jpegTag = String.format(Locale.ENGLISH, "APP%d", getValue(data_buffer) & 0xF);
					}
					else if ((0xFFD0 <= getValue(data_buffer)) && (getValue(data_buffer) <= 0xFFD7)) { // RST exists
						jpegTag = String.format(Locale.ENGLISH, "RST%d", getValue(data_buffer) & 0xF);
					}
					else if (JPEG_TAG_NAME.COM.getValue() == getValue(data_buffer)) { // COM exists
						jpegTag = JPEG_TAG_NAME.COM.toString();
					}
					else if (JPEG_TAG_NAME.EOI.getValue() == getValue(data_buffer)) { // EOI exists
						jpegTag = JPEG_TAG_NAME.EOI.toString();
					}
					else if (JPEG_TAG_NAME.DHT.getValue() == getValue(data_buffer)) { // DHT exists Huffman header
						jpegTag = JPEG_TAG_NAME.DHT.toString();
					}
					else if (JPEG_TAG_NAME.DQT.getValue() == getValue(data_buffer)) { // DQT exists Quantization header
						jpegTag = JPEG_TAG_NAME.DQT.toString();
					}
					else if (JPEG_TAG_NAME.DRI.getValue() == getValue(data_buffer)) { // DRI exists
						jpegTag = JPEG_TAG_NAME.DRI.toString();
					}
					else if (JPEG_TAG_NAME.SOF0.getValue() == getValue(data_buffer)) { // SOF0 exists		
						jpegTag = JPEG_TAG_NAME.SOF0.toString();
					}
					else if (JPEG_TAG_NAME.SOF2.getValue() == getValue(data_buffer)) { // SOF2 exists
						jpegTag = JPEG_TAG_NAME.SOF2.toString();
					}
					else if (JPEG_TAG_NAME.SOS.getValue() == getValue(data_buffer)) { // SOS exists
						jpegTag = JPEG_TAG_NAME.SOS.toString();
					}
					
					mFileHandler.read(data_buffer);
					// The JPEG length includes its own two bytes. A length of 0x1234 gives size
					// 4658; with APP1 at offset 2 the entry is "6#4658".
					size = getValue(data_buffer) - 2;
					// A length below 2 ends the walk.
					if (size < 0) break;
					mJpegTag.put(jpegTag, String.format(Locale.ENGLISH, "%d#%d", mFileHandler.getFilePointer(), size));

					if (jpegTag.equals(JPEG_TAG_NAME.APP1.toString())) {
						// Keeps every APP1 segment, whereas mJpegTag keeps only the last one.
						mAPP1List.add(String.format(Locale.ENGLISH, "%d#%d", mFileHandler.getFilePointer(), size));
					}
				}
				
				// Jumps to the next marker, size bytes past the segment data start.
				mFileHandler.seek(mFileHandler.getFilePointer() + size);					
				aIsExitFlag = (mFileHandler.read(data_buffer) == -1) ? true : false;
			}
		 }
	} catch (IOException e) {
		e.printStackTrace();
	}
	finally {
		// Release used resources.
		if (mFileHandler != null) {
			try {
				mFileHandler.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.w(TAG, "File can't close");
			}
		}
	}
}

/**
 * Clears the marker and entry maps and the XMP flag so a new retrieveJPEGMarker starts fresh.
 */
private void reset () {
	
	/* Important parameters */
	mJpegTag.clear();
	mAPP1List.clear();
	
	/* Initializing parameters */
	mIsEmbedXMP = false;
	mEntryMark.clear();
}

/**
 * Big-endian unsigned 16-bit from b[0..1]; FF D8 gives 0xFFD8.
 */
private int getValue(byte[] b) {
	ByteBuffer buffer = ByteBuffer.allocate(2); // Only 2 bytes needed
	buffer.put(b, 0, 2);
	buffer.flip();
	
	return buffer.getShort()&0xFFFF;
}

/*=========================================================================
 * This method retrieve all neccessary Data Entry and related fields in 
 * APP1 (EXIF, 0th and maker note) 
 *=========================================================================*/
private void retrieveEntryMark (String path) {

	// Requires retrieveJPEGMarker to have run. The first APP1 segment is loaded into a buffer, and
	// IFD0, the Exif IFD and the maker note entries are recorded in mEntryMark.
	if (mJpegTag.containsKey(JPEG_TAG_NAME.APP1.toString())) { // Contains APP1 
		ByteBuffer aAPn = null; 
		String[] aData = {};
		int aHeaderPos = 0;
		/* Only the first APP1 segment is used */
		aData = mAPP1List.get(0).split("#");
		// aHeaderPos is the file offset of the APP1 data, used to turn buffer indexes into file
		// positions and back.
		aHeaderPos = Integer.parseInt(aData[0]); // Header position
		aAPn = getAPPnData (path, aData);
		
		// At least 14 bytes are needed for the 6-byte identifier plus the 8-byte TIFF header.
		if (aAPn != null && aAPn.remaining() >= 14) {
			/* 1.0 APP1 header */
			byte[] aAPPn_Name = new byte[4];/* {'E','x','i','f'} */
			aAPn.get(aAPPn_Name);
			// Decodes the first 4 bytes as ASCII; for an Exif segment these are "Exif".
			mIsEmbedXMP = getName(aAPPn_Name).equals (NAMESPACE_XMP);
			if (mIsEmbedXMP) {
				return; // Embed XMP in APn
			}
			
			/* 2.0 TIFF header */
			aAPn.position(6); // Skip the 6-byte Exif identifier
			int aTIFFHeaderPos = aAPn.position(); // TIFF header position relative to the APP1 data
			if (aAPn.getShort() == 0x4949) aAPn.order(ByteOrder.LITTLE_ENDIAN);// "II" means little endian, big endian otherwise
			aAPn.getShort(); // 0x002a
			
			/* 3.0 IFD0 entries 
			 * The offset to the first IFD is relative to the TIFF header */
			int aOffsetFromTIFF = aAPn.getInt();
			// The IFD0 offset is relative to the TIFF header at index 6; an offset of 8 puts IFD0
			// at index 14.
			long aIFD0Pos = (long) aTIFFHeaderPos + aOffsetFromTIFF;
			// Each jump is bounds-checked against the buffer limit before positioning, and an
			// out-of-range target ends parsing.
			if (!isWithin(aAPn, aIFD0Pos, 2)) return;
			aAPn.position((int) aIFD0Pos); // Skip to first IFD data entry
			int aNumberOfIFDEntry = aAPn.getShort()&0xFFFF; // Number of Data Entry for this IFD
			int aTIFFBasePos = aTIFFHeaderPos + aHeaderPos; // TIFF header position in the file
			// Entries store offset plus aTIFFBasePos. With APP1 data at file offset 6, the base is
			// 12, and a model name at offset 0x9E is recorded at file position 170.
			retrieveDataEntry(aAPn, aNumberOfIFDEntry, aTIFFBasePos);
						
			/* 4.0 Exif IFD entries */
			if (mEntryMark.containsKey(DE_NAME.EXIF_IFD.toString())) {
				// Turns the stored file position back into a buffer index. Exif offset 0x26 stored
				// as 50, minus 6, gives index 44, which is 6 + 0x26.
				long aExifIFDPos = (long) Integer.parseInt(mEntryMark.get(DE_NAME.EXIF_IFD.toString()).split("#")[0]) - aHeaderPos;
				if (!isWithin(aAPn, aExifIFDPos, 2)) return;
				aAPn.position((int) aExifIFDPos);
				aNumberOfIFDEntry = aAPn.getShort()&0xFFFF; // Number of Data Entry for this IFD
				retrieveDataEntry(aAPn, aNumberOfIFDEntry, aTIFFBasePos);
			}

			/* 5.0 Maker Notedata entries */
			if (mEntryMark.containsKey(DE_NAME.MAKER_NOTE.toString())) {
				// File position of the maker note start, which the maker note's own offsets are
				// relative to.
				int makerNodteOffsetPos = Integer.parseInt(mEntryMark.get(DE_NAME.MAKER_NOTE.toString()).split("#")[0]);
				
				int diff = makerNodteOffsetPos - aHeaderPos;
				// Eight bytes are needed: 2 for byte order, 2 skipped, 4 for the directory offset.
				if (!isWithin(aAPn, diff, 8)) return;
				
				aAPn.position((diff));
				// The maker note has its own byte-order mark and sets the buffer order explicitly
				// either way, unlike the TIFF header step, which only switches to little-endian.
				if (aAPn.getShort() == 0x4949) {
					aAPn.order(ByteOrder.LITTLE_ENDIAN);
				} else {
					aAPn.order(ByteOrder.BIG_ENDIAN);
				}
				aAPn.getShort();
				
				// The directory offset is relative to the maker note start.
				long aMakerNoteIFDPos = (long) diff + aAPn.getInt();
				if (!isWithin(aAPn, aMakerNoteIFDPos, 4)) return;
				aAPn.position((int) aMakerNoteIFDPos); // Current position to IFD and its Data Entries
				aNumberOfIFDEntry = aAPn.getInt()&0xFFFFFFFF; // The maker note uses a 4-byte entry count
				// Maker note entry offsets are relative to the maker note, so its file position is
				// the base here.
				retrieveDataEntry(aAPn, aNumberOfIFDEntry, makerNodteOffsetPos);
			}
		}
	}
}

/**
 * Parses aData as position and size, checks that both are non-negative and that the range lies
 * inside the file, and returns a heap buffer with those bytes or null. aData needs both parts, so
 * only entries stored as "position#size" may be passed.
 */
private ByteBuffer getAPPnData (String path, String[] aData) {

	File file = new File(path);
	ByteBuffer index = null;
	RandomAccessFile mFileHandler = null;
	
	try {			     
		mFileHandler = new RandomAccessFile(file, "r");
		long aAPn_Position = Long.parseLong(aData[0]);
		int aAPn_Size = Integer.parseInt(aData[1]);
		if (aAPn_Position < 0 || aAPn_Size < 0 || aAPn_Position + aAPn_Size > mFileHandler.length()) {
			return null;
		}
		mFileHandler.seek(aAPn_Position);
		// The buffer is sized to the entry, so its limit bounds later reads.
		index = ByteBuffer.allocate(aAPn_Size);
		mFileHandler.read(index.array());
		// Resets position to 0 and limit to capacity, because reading into array() does not move
		// the buffer position.
		index.clear();
	} catch (IOException e) {
		e.printStackTrace();
	}
	finally {
		// Release used resources.
		if (mFileHandler != null) {
			try {
				mFileHandler.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.w(TAG, "File can't close");
			}
		}
	}
	
	return index;
}

/**
 * ASCII decode of the whole array.
 */
private String getName (byte[] b) {
	ByteBuffer buffer = ByteBuffer.allocate(b.length);
	buffer.put(b);
	buffer.flip();
	return Charset.forName("US-ASCII").decode(buffer).toString();
}

/**
 * True when len bytes starting at pos fit in the buffer; pos is a long so a large offset added to
 * a base cannot wrap before the check.
 */
private boolean isWithin(ByteBuffer b, long pos, int len) {
	return pos >= 0 && pos + len <= b.limit();
}

/**
 * Reads up to num 12-byte entries from the buffer's current position. Out-of-line data is stored
 * as file position (offset plus headerPos) and count. Inline values go straight into mAoExifInfo
 * and are stored as decimals.
 */
private void retrieveDataEntry (ByteBuffer b, int num, int headerPos) {
	
	// Stops once fewer than 12 bytes remain, so an oversized count cannot read past the buffer.
	for (int i = 0; i < num && b.remaining() >= 12; i++) {
		int tag = b.getShort()&0xFFFF;
		
		if (tag == DE_NAME.DATE_TIME.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			// Recorded for DATE_TIME; no update_ method in this class reads this entry.
			mEntryMark.put (DE_NAME.DATE_TIME.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), entryComp));
		}
		else if (tag == DE_NAME.EXIF_IFD.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.EXIF_IFD.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), entryComp));
		}
		else if (tag == DE_NAME.MAKER_NAME.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.MAKER_NAME.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), entryComp));
		}
		else if (tag == DE_NAME.MAKER_NOTE.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.MAKER_NOTE.toString(), String.format(Locale.ENGLISH, "%d#%d", (headerPos + entryVal), entryComp));
			// Stops at the maker note pointer, so later entries in the same directory are not
			// recorded.
			break;
		}
		else if (tag == DE_NAME.MODEL_NAME.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.MODEL_NAME.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), entryComp));
		}
		else if (tag == DE_NAME.ORIENTATION.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.ORIENTATION.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), entryComp));
		}
		else if (tag == DE_NAME.DISPLAY_MODE.getValue()) {
			b.getShort(); // Skip the type field
			b.getInt(); // Skip the count field
			// Display mode is inline, taken from the value field.
			mAoExifInfo.mUnfoldMode = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.DISPLAY_MODE.toString(), String.format(Locale.ENGLISH, "%d", mAoExifInfo.mUnfoldMode));
		}
		else if (tag == DE_NAME.FILE_TYPE.getValue()) {
			b.getShort(); // Skip the type field
			b.getInt(); // Skip the count field
			mAoExifInfo.mFileType = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.FILE_TYPE.toString(), String.format(Locale.ENGLISH, "%d", mAoExifInfo.mFileType));
		}
		else if (tag == DE_NAME.G_SENSOR.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			// Size is count × 8 bytes, one 8-byte rational per component; count 3 gives 24, which
			// update_GSensor requires.
			mEntryMark.put (DE_NAME.G_SENSOR.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), (entryComp * 0x08)));
		}
		else if (tag == DE_NAME.VIDEO_DURATION.getValue()) {
			b.getShort(); // Skip the type field
			b.getInt(); // Skip the count field
			mAoExifInfo.mMovDuration = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.VIDEO_DURATION.toString(), String.format(Locale.ENGLISH, "%d", mAoExifInfo.mMovDuration));
		}
		else if (tag == DE_NAME.EIS_DEPRESSION.getValue()) {
			b.getShort(); // Skip the type field
			b.getInt(); // Skip the count field
			mAoExifInfo.mEisDepression = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.EIS_DEPRESSION.toString(), String.format(Locale.ENGLISH, "%d", mAoExifInfo.mEisDepression));
		}
		else if (tag == DE_NAME.EIS_MARGIN.getValue()) {
			b.getShort(); // Skip the type field
			b.getInt(); // Skip the count field
			mAoExifInfo.mEisMargin = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.EIS_MARGIN.toString(), String.format(Locale.ENGLISH, "%d", mAoExifInfo.mEisMargin));
		}
		else if (tag == DE_NAME.CAMERA_MODE.getValue()) {
			b.getShort(); // Skip the type field
			b.getInt(); // Skip the count field
			mAoExifInfo.mCameraMode = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.CAMERA_MODE.toString(), String.format(Locale.ENGLISH, "%d", mAoExifInfo.mCameraMode));
		}
		else if (tag == DE_NAME.VR_MODE.getValue()) {
			b.getShort(); // Skip the type field
			b.getInt(); // Skip the count field
			mAoExifInfo.mVRMode = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.VR_MODE.toString(), String.format(Locale.ENGLISH, "%d", mAoExifInfo.mVRMode));
		}
		else if (tag == DE_NAME.PITCH_LENSB.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt();
			int entryVal = b.getInt();
			// Same count × 8 sizing as the other lens entries; one rational gives 8 bytes.
			mEntryMark.put (DE_NAME.PITCH_LENSB.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), (entryComp * 0x08)));
		}
		else if (tag == DE_NAME.RADIUS_LENSB.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.RADIUS_LENSB.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), (entryComp * 0x08)));
		}
		else if (tag == DE_NAME.ROLL_LENSB.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.ROLL_LENSB.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), (entryComp * 0x08)));
		}
		else if (tag == DE_NAME.XOFFSET_LENSB.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.XOFFSET_LENSB.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), (entryComp * 0x08)));
		}
		else if (tag == DE_NAME.YAW_LENSB.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.YAW_LENSB.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), (entryComp * 0x08)));
		}
		else if (tag == DE_NAME.YOFFSET_LENSB.getValue()) {
			b.getShort(); // Skip the type field
			int entryComp = b.getInt()&0x00000000FFFFFFFF;
			int entryVal = b.getInt()&0x00000000FFFFFFFF;
			mEntryMark.put (DE_NAME.YOFFSET_LENSB.toString(), String.format(Locale.ENGLISH, "%d#%d", (entryVal + headerPos), (entryComp * 0x08)));
		}
		else {
			b.position((b.position() + 12) - 2); // Next, 2-bytes is already acquired
		}
	}
}

/**
 * Reads out-of-line values recorded by retrieveEntryMark, reopening the file for each one. Inline
 * values were already set during entry parsing. G-sensor data is not read here.
 */
private void updating (String path) {
	
	/*** Update maker name */
	if (mEntryMark.containsKey(DE_NAME.MAKER_NAME.toString())) {
		update_MakerName(path);
	}
	
	/*** Update camera name */
	if (mEntryMark.containsKey(DE_NAME.MODEL_NAME.toString())) {
		update_ModelName(path);
		// Runs after update_ModelName because it checks mAoExifInfo.mModelName.
		specialParseDuration(path);
	}
	
	/*** Update PITCH_LENSB */
	if (mEntryMark.containsKey(DE_NAME.PITCH_LENSB.toString())) {
		update_PitchLensB(path);
	}

	/*** Update RADIUS_LENSB */
	if (mEntryMark.containsKey(DE_NAME.RADIUS_LENSB.toString())) {
		update_RadiusLensB(path);
	}
	
	/*** Update ROLL_LENSB */
	if (mEntryMark.containsKey(DE_NAME.ROLL_LENSB.toString())) {
		update_RollLensB(path);
	}
	
	/*** Update XOFFSET_LENSB */
	if (mEntryMark.containsKey(DE_NAME.XOFFSET_LENSB.toString())) {
		update_XOffsetLensB(path);
	}
	
	/*** Update YAW_LENSB */
	if (mEntryMark.containsKey(DE_NAME.YAW_LENSB.toString())) {
		update_YawLensB(path);
	}
	
	/*** Update YOFFSET_LENSB */
	if (mEntryMark.containsKey(DE_NAME.YOFFSET_LENSB.toString())) {
		update_YOffsetLensB(path);
	}
}

private void update_MakerName(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.MAKER_NAME.toString()).split("#"));
	if (buffer == null) return;
	Charset.forName("US-ASCII").decode(buffer).toString().trim();
}

/**
 * Trims trailing NUL and spaces but keeps the original case, unlike the lowercase names stored by
 * the other parsers.
 */
private void update_ModelName(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.MODEL_NAME.toString()).split("#"));
	if (buffer == null) return;
	mAoExifInfo.mModelName = Charset.forName("US-ASCII").decode(buffer).toString().trim();
}

/**
 * Fills gData[0..2] with x, y and z as numerator/denominator floats; 12/10 gives 1.2. gData must
 * hold at least three elements.
 */
private void update_GSensor(String path, float[] gData) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.G_SENSOR.toString()).split("#"));
	if (buffer == null || buffer.remaining() < 24) return;
	// Reads little-endian whatever byte order the TIFF header declares.
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	
	gData[0] = (float)(buffer.getInt()&0xFFFFFFFF) / (buffer.getInt()&0xFFFFFFFF);
	gData[1] = (float)(buffer.getInt()&0xFFFFFFFF) / (buffer.getInt()&0xFFFFFFFF);
	gData[2] = (float)(buffer.getInt()&0xFFFFFFFF) / (buffer.getInt()&0xFFFFFFFF);			                	
}

/**
 * Each lens updater reads its own numerator and denominator, unlike ExifParseAll, which reuses the
 * pitch denominator.
 */
private void update_PitchLensB(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.PITCH_LENSB.toString()).split("#"));
	if (buffer == null || buffer.remaining() < 8) return;
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	
	float numerator = buffer.getInt()&0xFFFFFFFF;
	float denominator = buffer.getInt()&0xFFFFFFFF;
	mAoExifInfo.mPitch = numerator / denominator;
}

private void update_RadiusLensB(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.RADIUS_LENSB.toString()).split("#"));
	if (buffer == null || buffer.remaining() < 8) return;
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	
	float numerator = buffer.getInt()&0xFFFFFFFF;
	float denominator = buffer.getInt()&0xFFFFFFFF;
	mAoExifInfo.mRadius = numerator / denominator;
}

private void update_RollLensB(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.ROLL_LENSB.toString()).split("#"));
	if (buffer == null || buffer.remaining() < 8) return;
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	
	float numerator = buffer.getInt()&0xFFFFFFFF;
	float denominator = buffer.getInt()&0xFFFFFFFF;
	mAoExifInfo.mRoll = numerator / denominator;
}

private void update_XOffsetLensB(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.XOFFSET_LENSB.toString()).split("#"));
	if (buffer == null || buffer.remaining() < 8) return;
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	
	float numerator = buffer.getInt()&0xFFFFFFFF;
	float denominator = buffer.getInt()&0xFFFFFFFF;
	mAoExifInfo.mCenterX = numerator / denominator;
}

private void update_YawLensB(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.YAW_LENSB.toString()).split("#"));
	if (buffer == null || buffer.remaining() < 8) return;
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	
	float numerator = buffer.getInt()&0xFFFFFFFF;
	float denominator = buffer.getInt()&0xFFFFFFFF;
	mAoExifInfo.mYaw = numerator / denominator;
}

private void update_YOffsetLensB(String path) {
	
	ByteBuffer buffer = getAPPnData(path, mEntryMark.get(DE_NAME.YOFFSET_LENSB.toString()).split("#"));
	if (buffer == null || buffer.remaining() < 8) return;
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	
	float numerator = buffer.getInt()&0xFFFFFFFF;
	float denominator = buffer.getInt()&0xFFFFFFFF;
	mAoExifInfo.mCenterY = numerator / denominator;
}

/**
 * True only after retrieveEntryMark found the XMP namespace at the start of the first APP1
 * segment.
 */
public boolean IsEmbedXMP () {
	return mIsEmbedXMP;
}

/*=========================================================================
 * Unfold mode read from the maker note entry
 *=========================================================================*/
protected int getUnfoldMode(){
	// Comes from mDataSet, which only the toParsing path fills; the ExifParseAll methods set
	// mAoExifInfo.mUnfoldMode instead.
	return mDataSet.mUnfoldMode;
}

/**
 * Stream form of ExifParseAll. The stream cannot seek back, so every target is reached by skipping
 * forward from mInputStream_addr, and data must be visited in increasing file order: IFD0, its
 * strings, the Exif IFD, maker note entries, calibration values, then the trailing duration
 * record. The path cache works as in the file version.
 */
public cAoExifInfo ExifParseAll (InputStream is, String aFilePath)
{
	if ( isSameFile(aFilePath) == false ) {
		mFilePath = "";	// kept only once the file parses, so a rejected file is read again
		mAoExifInfo = new cAoExifInfo();
		int Tag_Count = 0;
		byte data_buffer [] = new byte[8];
		byte data_buffer_1 [] = new byte[4];
		// Position counter starts at 0 for the new stream; every read and skip below adds to it.
		mInputStream_addr = 0;
		
		/* Read Header data (Marker + APP1 Size + Exif Data + Align) */
		
		try {
			mBufferedInputStream = new BufferedInputStream(is);
			// An empty stream, as reported by available(), returns null.
			if( mBufferedInputStream.available() > 0 ){
				header_data = new byte[Header_Len];
				mBufferedInputStream.read( header_data, 0, Header_Len );
				mInputStream_addr+=Header_Len;
			}
			else return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Requires SOI followed directly by APP1, as in the file version.
		if( !(((header_data[0]&0xff)<<8)+(header_data[1]&0xff) == 0xFFD8) )
		{
			/* Jpeg File */
			return null;
		}
		
		if( !(((header_data[2]&0xff)<<8)+(header_data[3]&0xff) == 0xFFE1) )
		{
			/* Exif Data */
			return null;
		}

		try {
			mBufferedInputStream.read( data_buffer, 0, 8 );
			mInputStream_addr+=8;
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.arraycopy(data_buffer, 0, data_buffer_1, 0, 4);
		// Both marks use two equal bytes, so combining them in either order works; anything else
		// falls back to little-endian.
		int Endian_Type = (data_buffer_1[1] << 8) + data_buffer_1[0];
		
		if (Endian_Type == 0x4D4D) {		/* Big Endian */
			bLittleEndian = false;
		} else if (Endian_Type == 0x4949) {/* Little Endian */
			bLittleEndian = true;
		} else {
			bLittleEndian = true;
		}

		mAofTiffHeaderAddr = Header_Len;
		/* Read IFD 0 */
		Tag_Count = Get2ByteValue( mBufferedInputStream );

		/* Exif offset */
		for (int i = 0; i < Tag_Count; i++) {
            // Each entry must consume exactly 12 bytes: tag (2) plus 10 more, whether skipped or
            // read.
            int Tag = Get2ByteValue( mBufferedInputStream );
            if (Tag == TAG_EXIF_IFD) {
            	// Skips type and count, then reads the 4-byte offset, completing the entry.
            	skipInputStream(2+4);
				/* Read 4byte data */
				mOffset_ExifIFD = Get4ByteValue( mBufferedInputStream );
                break;
            }

	        else if (Tag == TAG_MAKER_NAME) {
	    		// Skips the type, then reads count and offset so readIFD0Data can reach the string
	    		// later.
	    		skipInputStream(2);
	        	mDataLen_MakerName = Get4ByteValue( mBufferedInputStream );
	        	if (mDataLen_MakerName > 200 || mDataLen_MakerName <= 0){
	        		return null;
	    		}
	        	mOffset_MakerName = Get4ByteValue( mBufferedInputStream );
            }	            
	        else if (Tag == TAG_MODEL_NAME) {
	    		skipInputStream(2);
	    		mDataLen_ModelName = Get4ByteValue( mBufferedInputStream );
	    		if (mDataLen_ModelName > 200 || mDataLen_ModelName <= 0){
	    			return null;
	    		}
	    		mOffset_ModelName = Get4ByteValue( mBufferedInputStream );
            }
        	else{
        		skipInputStream(10);
        	}	            
		}
		
		
		// A maker name outside the two accepted ones returns null.
		if (!readIFD0Data()) return null;


		// Skips forward to the Exif IFD. Exif offset 0x26 is file position 50.
		skipInputStream(mOffset_ExifIFD+mAofTiffHeaderAddr-mInputStream_addr);
		/* Parse Exif ifd */
		Tag_Count = Get2ByteValue( mBufferedInputStream );
		for (int i = 0; i < Tag_Count; i++) {
			int Tag = Get2ByteValue( mBufferedInputStream );
			if (Tag == TAG_MAKER_NOTE) {
				skipInputStream(2+4);
				mOffset_MakerNote = Get4ByteValue( mBufferedInputStream );
				break;
			}
        	else{
        		skipInputStream(10);
        	}
		}
		
		/* Parse Maker Note */
    	mMakerNoteOffset = mOffset_MakerNote+mAofTiffHeaderAddr;
		// Lands just past the 8-byte maker note header.
		skipInputStream(mMakerNoteOffset+8-mInputStream_addr);

    	Tag_Count=Get2ByteValue( mBufferedInputStream );

    	// The two bytes after the entry count come before the first entry.
    	skipInputStream(2);/* skip 2 byte value */
    	
    	for(int i = 0; i < Tag_Count; i++){
    		int Tag = Get2ByteValue( mBufferedInputStream );
	        switch (Tag) {
	                
	            case TAG_PITCH_LENSB:
	            	// Without isDV139 the whole 10-byte remainder is skipped. Otherwise only the
	            	// offset is stored, and getMakerNoteData reads the values after this loop.
	            	if (!isDV139) { skipInputStream(10); break; }
                	if (isDV139){
	        			skipInputStream(2+4);
	        			mOffset_PitchLensB = Get4ByteValue( mBufferedInputStream );
                	}
	                break;
	
	            case TAG_YAW_LENSB:
	            	if (!isDV139) { skipInputStream(10); break; }
                	if (isDV139){
	        			skipInputStream(2+4);
	        			mOffset_YawLensB = Get4ByteValue( mBufferedInputStream );
	            	}
	                break;
	
	            case TAG_ROLL_LENSB:
	            	if (!isDV139) { skipInputStream(10); break; }
                	if (isDV139){
	        			skipInputStream(2+4);
	        			mOffset_RollLensB = Get4ByteValue( mBufferedInputStream );
                	}
	                break;
	
	            case TAG_XOFFSET_LENSB:
	            	if (!isDV139) { skipInputStream(10); break; }
                	if (isDV139){
	        			skipInputStream(2+4);
	        			mOffset_XoffsetLensB = Get4ByteValue( mBufferedInputStream );
                	}
	                break;
	                
	            case TAG_YOFFSET_LENSB:
	            	if (!isDV139) { skipInputStream(10); break; }
                	if (isDV139){
	        			skipInputStream(2+4);
	        			mOffset_YoffsetLensB = Get4ByteValue( mBufferedInputStream );
                	}
	                break;
	
	            case TAG_RADIUS_LENSB:
	            	if (!isDV139) { skipInputStream(10); break; }
                	if (isDV139){
	        			skipInputStream(2+4);
	        			mOffset_RadiusLensB = Get4ByteValue( mBufferedInputStream );
                	}
	                break;
	                
	            case TAG_DISPLAY_MODE:
				    skipInputStream(2+4);
					mUnfoldMode = Get4ByteValue( mBufferedInputStream );
					mAoExifInfo.mUnfoldMode = mUnfoldMode;
    				break;
    	                    
	            case TAG_FILE_TYPE:
				    skipInputStream(2+4);
					mFileType = Get4ByteValue( mBufferedInputStream );
					mAoExifInfo.mFileType = mFileType;
	                break;
	                
	            case TAG_VIDEO_DURAION:
				    skipInputStream(2+4);
					mVideoTime = Get4ByteValue( mBufferedInputStream );
					mAoExifInfo.mMovDuration = mVideoTime;
					break;
	            case TAG_EIS_DEPRESSION:
				    skipInputStream(2+4);
					mEIS_Depression = Get4ByteValue( mBufferedInputStream ) & 0x00ffff;
					mAoExifInfo.mEisDepression = mEIS_Depression;
	            	break;
	            case TAG_EIS_MARGIN:
				    skipInputStream(2+4);
					mEIS_Margin = Get4ByteValue( mBufferedInputStream ) & 0x00ffff;
					mAoExifInfo.mEisMargin = mEIS_Margin;
	            	break;
	            case TAG_CAMERA_MODE:
				    skipInputStream(2+4);
					mCameraMode = Get4ByteValue( mBufferedInputStream );
					mAoExifInfo.mCameraMode = mCameraMode;
	            	break;
	            case TAG_VR_MODE:
				    skipInputStream(2+4);
					mVRMode = Get4ByteValue( mBufferedInputStream );
					mAoExifInfo.mVRMode = mVRMode;
	            	break;
	                
	            default:
	            	 skipInputStream(10);
	            break;
	        }
    	}
    	
    	// Reads the calibration rationals, then the duration record; both only move the stream
    	// forward.
    	getMakerNoteData();
    	getVideoTime();
    	if (mBufferedInputStream != null) {
			try {
				mBufferedInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		// Cached only after a full parse and close.
		mFilePath = aFilePath;
	}
	
	return mAoExifInfo;
}

/**
 * Stream form of ExifParseGyroData. It walks to the maker note as ExifParseAll does and reads one
 * G-sensor sample in the TIFF byte order. Missing tags are not checked here.
 */
public cAoExifInfo ExifParseGyroData (InputStream is)
{
	if (mAoExifInfo == null) {
		mAoExifInfo = new cAoExifInfo();
	}
	mInputStream_addr = 0;
	int Tag_Count = 0;
	byte data_buffer [] = new byte[8];
	byte data_buffer_1 [] = new byte[4];
	
	/* Read Header data (Marker + APP1 Size + Exif Data + Align) */
	
	try {
		mBufferedInputStream = new BufferedInputStream(is);
		if( mBufferedInputStream.available() > 0 ){
			header_data = new byte[Header_Len];
			mBufferedInputStream.read( header_data, 0, Header_Len );
			mInputStream_addr+=Header_Len;
		}
		else return null;
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	if( !(((header_data[0]&0xff)<<8)+(header_data[1]&0xff) == 0xFFD8) )
	{
		/* Jpeg File */
		return null;
	}
	
	if( !(((header_data[2]&0xff)<<8)+(header_data[3]&0xff) == 0xFFE1) )
	{
		/* Exif Data */
		return null;
	}

	try {
		mBufferedInputStream.read( data_buffer, 0, 8 );
		mInputStream_addr+=8;
	} catch (IOException e) {
		e.printStackTrace();
	}
	System.arraycopy(data_buffer, 0, data_buffer_1, 0, 4);
	int Endian_Type = (data_buffer_1[1] << 8) + data_buffer_1[0];
	
	if (Endian_Type == 0x4D4D) {		/* Big Endian */
		bLittleEndian = false;
	} else if (Endian_Type == 0x4949) {/* Little Endian */
		bLittleEndian = true;
	} else {
		bLittleEndian = true;
	}

	mAofTiffHeaderAddr = Header_Len;
	/* Read IFD 0 */
	Tag_Count = Get2ByteValue( mBufferedInputStream );

	/* Exif offset */
	for (int i = 0; i < Tag_Count; i++) {
        int Tag = Get2ByteValue( mBufferedInputStream );
        if (Tag == TAG_EXIF_IFD) {
        	skipInputStream(2+4);
			/* Read 4byte data */
			mOffset_ExifIFD = Get4ByteValue( mBufferedInputStream );
            break;
        }
    	else{
    		skipInputStream(10);
    	}	            
	}

	// A target behind the current position leaves the stream where it is, because skipInputStream
	// ignores non-positive counts.
	skipInputStream(mOffset_ExifIFD+mAofTiffHeaderAddr-mInputStream_addr);
	/* Parse Exif ifd */
	Tag_Count = Get2ByteValue( mBufferedInputStream );
	for (int i = 0; i < Tag_Count; i++) {
		int Tag = Get2ByteValue( mBufferedInputStream );
		if (Tag == TAG_MAKER_NOTE) {
			skipInputStream(2+4);
			mOffset_MakerNote = Get4ByteValue( mBufferedInputStream );
			break;
		}
    	else{
    		skipInputStream(10);
    	}
	}
	
	/* Parse Maker Note */
	mMakerNoteOffset = mOffset_MakerNote+mAofTiffHeaderAddr;
	skipInputStream(mMakerNoteOffset+8-mInputStream_addr);

	Tag_Count=Get2ByteValue( mBufferedInputStream );

	skipInputStream(2);/* skip 2 byte value */

	boolean isFind=false;
	for(int i = 0; i < Tag_Count; i++){
		int Tag = Get2ByteValue( mBufferedInputStream );
        switch (Tag) {
            case TAG_G_SENSOR:
            	isFind=true;
    			skipInputStream(2+4);
    			// Offset relative to the maker note start.
    			mOffset_Gsensor = Get4ByteValue( mBufferedInputStream );

            	float[] mtmpGsensor = new float[3];
            	
            	// Jumps forward to the three rationals; each division below reads a numerator,
            	// then a denominator.
            	skipInputStream(mOffset_Gsensor+mMakerNoteOffset - mInputStream_addr);
            	
				/* Gyro x value */
				mtmpGsensor[0] = (float)Get4ByteValue( mBufferedInputStream ) / Get4ByteValue( mBufferedInputStream );
				/* Gyro y value */
				mtmpGsensor[1] = (float)Get4ByteValue( mBufferedInputStream ) / Get4ByteValue( mBufferedInputStream );
				/* Gyro z value */
				mtmpGsensor[2] = (float)Get4ByteValue( mBufferedInputStream ) / Get4ByteValue( mBufferedInputStream );
				// Replaces any earlier gyro data with one sample.
				mAoExifInfo.mGyroData = new IAofExpander.Axis[1];
				mAoExifInfo.mGyroData[0] = new IAofExpander.Axis();
				mAoExifInfo.mGyroData[0].set(mtmpGsensor[0], mtmpGsensor[1], mtmpGsensor[2]);

                break;
            default:
            	 skipInputStream(10);
            break;
        }
		if(isFind) break;
	}

	if (mBufferedInputStream != null) {
		try {
			mBufferedInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	return mAoExifInfo;
}

/**
 * Reads a 16-bit unsigned value from the stream in the current byte order and advances
 * mInputStream_addr by 2. When available() reports 0 it returns 0, which ends the callers' entry
 * loops.
 */
private int Get2ByteValue(BufferedInputStream a) {
	byte temp_data[] = new byte[2];
	byte data_buffer[] = new byte[2];
	int value = 0;
	try {
		if( a.available() > 0 ){
			a.read( data_buffer, 0, 2 );
			mInputStream_addr+=2;
		}
		else return 0;
	} catch (IOException e) {
		e.printStackTrace();
	}
	temp_data[0] = (byte)(data_buffer[0] & (byte)0xFF);
	temp_data[1] = (byte)(data_buffer[1] & (byte)0xFF);

	if (bLittleEndian) {
		value = ( (temp_data[1]&0xFF) << 8 ) + (temp_data[0]&0xFF);
	} else {
		value = ( (temp_data[0]&0xFF) << 8 ) + (temp_data[1]&0xFF);
	} 

	return value;
}

/**
 * Reads a 4-byte signed int from the stream in the current byte order and advances
 * mInputStream_addr by 4.
 */
private int Get4ByteValue (BufferedInputStream a) {
	int value = 0;
	/* temp_data : 4byte size buffer */
	int tempData_1 [] = new int[4];
	byte tempData_2 [] = new byte[4];
	byte tempData_3 [] = new byte[4];

	try {
		a.read( tempData_3, 0, 4 );
		mInputStream_addr+=4;
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	System.arraycopy(tempData_3, 0, tempData_2, 0, 4);
	tempData_1[0] = (byte)(tempData_2[0] & (byte)0xFF);
	tempData_1[1] = (byte)(tempData_2[1] & (byte)0xFF);
	tempData_1[2] = (byte)(tempData_2[2] & (byte)0xFF);
	tempData_1[3] = (byte)(tempData_2[3] & (byte)0xFF);
	
	if (bLittleEndian) {
		value = ( (tempData_1[3]&0xFF) << 24 ) + ( (tempData_1[2]&0xFF) << 16 ) + ((tempData_1[1]&0xFF) << 8) + (tempData_1[0]&0xFF);
	} else {
		value = ( (tempData_1[0]&0xFF) << 24 ) + ( (tempData_1[1]&0xFF) << 16 ) + ((tempData_1[2]&0xFF) << 8) + (tempData_1[3]&0xFF);
	}
	return value;
}

/**
 * Moves the stream forward m bytes. Zero and negative counts do nothing, which is how backward
 * targets are ignored.
 */
private void skipInputStream(int m){
	if( m > 0 ){
		try {
			long remain = m;
			while (remain > 0) {
				long skipped = mBufferedInputStream.skip(remain);
				// skip may return 0 before the end of the stream, so one byte is read to tell a
				// pause from the end.
				if (skipped <= 0) {
					if (mBufferedInputStream.read() == -1) break;
					skipped = 1;
				}
				remain -= skipped;
			}
			// Counts only the bytes actually passed, so the position stays correct when the stream
			// ends early.
			mInputStream_addr+=m - (int)remain;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/**
 * Reads the maker and model strings recorded from IFD0, in that order, by skipping forward to
 * each. Returns false when the maker name is not one of the two accepted names. The model name is
 * lowercased and may set isDV139.
 */
private boolean readIFD0Data(){
	/* parse IFD0 Data if needed */
	if(mOffset_MakerName!=0){

		// String offsets are TIFF-relative, hence the 12-byte base.
		skipInputStream(mOffset_MakerName+mAofTiffHeaderAddr-mInputStream_addr);
		String mMakerName = "";
		byte mTempData[] = new byte[mDataLen_MakerName];
		byte mDataPack[] = new byte[mDataLen_MakerName];

		try {
			mBufferedInputStream.read( mDataPack, 0, mDataLen_MakerName );
			mInputStream_addr+=mDataLen_MakerName;
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.arraycopy(mDataPack, 0, mTempData, 0, mDataLen_MakerName);
		mMakerName = byte2string(mTempData);
		// Same maker check as the file version; false makes ExifParseAll return null.
		if (!(mMakerName.contains("JK Imaging, Ltd.") || mMakerName.contains("Elite Brands Inc."))){
			return false;
		}
	}
	
	
	if (mOffset_ModelName != 0){
		skipInputStream(mOffset_ModelName+mAofTiffHeaderAddr-mInputStream_addr);
		byte mTempData[] = new byte[mDataLen_ModelName];
		byte mDataPack[] = new byte[mDataLen_ModelName];
		try {
			mBufferedInputStream.read( mDataPack, 0, mDataLen_ModelName );
			mInputStream_addr+=mDataLen_ModelName;
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.arraycopy(mDataPack, 0, mTempData, 0, mDataLen_ModelName);
		mModelName =  byte2string(mTempData);
		mModelName = mModelName.toLowerCase(Locale.ENGLISH);
		mAoExifInfo.mModelName = mModelName;
		if (mModelName.contains("pixpro 4kvr360") || mModelName.contains("pixpro orbit360 4k"))
			isDV139 = true;
	}
	return true;
}

/**
 * Reads each calibration rational whose offset was recorded. The denominator comes from pitch
 * alone and divides the other five numerators, as in the file version. The stream only moves
 * forward, so this fixed order suits layouts that store the six rationals at increasing offsets.
 */
private void getMakerNoteData(){
	/* Parse Maker Note */
	/* PITCH */
	if(mOffset_PitchLensB!=0){
		skipInputStream(mOffset_PitchLensB+mMakerNoteOffset - mInputStream_addr);
		mPitchOfLensB = Get4ByteValue( mBufferedInputStream );
		mPitchOfLensB_deno = Get4ByteValue( mBufferedInputStream );
		// Pitch 1500/1000 gives 1.5 and sets the denominator used below.
		mPitchOfLensB /= mPitchOfLensB_deno;
		mAoExifInfo.mPitch = mPitchOfLensB;
	}
	/* YAW */
	if(mOffset_YawLensB!=0){
		skipInputStream(mOffset_YawLensB+mMakerNoteOffset - mInputStream_addr);
		mYawOfLensB = Get4ByteValue( mBufferedInputStream );
		// Skips this entry's own denominator to keep the position count in step.
		skipInputStream(4);
		mYawOfLensB /= mPitchOfLensB_deno;
		mAoExifInfo.mYaw = mYawOfLensB;
	}
	/* ROLL */
	if(mOffset_RollLensB!=0){
		skipInputStream(mOffset_RollLensB+mMakerNoteOffset - mInputStream_addr);
		mRollOfLensB = Get4ByteValue( mBufferedInputStream );
		skipInputStream(4);
		mRollOfLensB /= mPitchOfLensB_deno;
		mAoExifInfo.mRoll = mRollOfLensB;
	}
	/* CenterX */
	if(mOffset_XoffsetLensB!=0){
		skipInputStream(mOffset_XoffsetLensB+mMakerNoteOffset - mInputStream_addr);
		mXOffsetOfLensB = Get4ByteValue( mBufferedInputStream );
		skipInputStream(4);
		mXOffsetOfLensB /= mPitchOfLensB_deno;
		mAoExifInfo.mCenterX = mXOffsetOfLensB;
	}
	/* CenterY */
	if(mOffset_YoffsetLensB!=0){
		skipInputStream(mOffset_YoffsetLensB+mMakerNoteOffset - mInputStream_addr);
		mYOffsetOfLensB = Get4ByteValue( mBufferedInputStream );
		skipInputStream(4);
		mYOffsetOfLensB /= mPitchOfLensB_deno;
		mAoExifInfo.mCenterY = mYOffsetOfLensB;
	}
	/* Radius */
	if(mOffset_RadiusLensB!=0){
		skipInputStream(mOffset_RadiusLensB+mMakerNoteOffset - mInputStream_addr);
		mRadiusOfLensB = Get4ByteValue( mBufferedInputStream );
		skipInputStream(4);
		mRadiusOfLensB /= mPitchOfLensB_deno;
		mAoExifInfo.mRadius = mRadiusOfLensB;
	}
}

/**
 * Set once the duration check in getVideoTime matches a model.
 */
private boolean getVideoTimeFromThm = false;
/**
 * For the five short model substrings, skips to the last 8 bytes of the stream and decodes the
 * duration record as GetVideoTimeFromThm does.
 */
private void getVideoTime(){
	if( mModelName != null && (mModelName.contains("s-1") || mModelName.contains("sl") || mModelName.contains("az")|| mModelName.contains("wpz") || mModelName.contains("mn")))
	{
		getVideoTimeFromThm = true;
		try {
			// Relies on available() to find the stream end; the loop re-checks after each skip
			// until exactly 8 bytes remain.
			int aviableCount = mBufferedInputStream.available();
			Log.d(TAG,"getVideoTime count = "+aviableCount);
			while(aviableCount >= 8){
				if(aviableCount > 8) mBufferedInputStream.skip(aviableCount-8);
				else if(aviableCount == 8){
					byte recordBuffer [] = new byte[4];
					byte boxBuffer [] = new byte[8];
			        String extensionTag = "";
					// Bytes 4-7 hold the trimmed tag "mov" or "mp4"; bytes 0-3 hold the
					// little-endian value.
					mBufferedInputStream.read(boxBuffer,0,8);
			        System.arraycopy(boxBuffer, 4, recordBuffer, 0, 4);
			        extensionTag = byte2string(recordBuffer).trim();
				    if (extensionTag.equals("mov") || extensionTag.equals("mp4")) {
						System.arraycopy(boxBuffer, 0, recordBuffer, 0, 4);
						// Example bytes 3C 00 00 00 give 60.
						mVideoTime = byte2int(recordBuffer, 0);
						mAoExifInfo.mMovDuration = mVideoTime;
				    }
					else mVideoTime = 0;
				    return;
				}
				aviableCount = mBufferedInputStream.available();
				Log.d(TAG,"getVideoTime count = "+aviableCount);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

}
