/*
 * Reads camera metadata from a JPEG's EXIF block by hand through one RandomAccessFile.
 * ExifParseAll detects the byte order and walks three directories in turn: the main one for the
 * model name and the Exif pointer, the Exif sub-directory for the maker note, and the maker note's
 * own TIFF-style directory for display mode, G-sensor, file type, duration and EIS values. Its
 * results land in fields that the getters return, so those getters are meaningful only after
 * ExifParseAll has run. For some model names it reads the duration from the file's last 8 bytes
 * instead. Static helpers map the standard orientation tag to degrees through ExifInterface and
 * rotate bitmaps.
 */
package com.fenveno.playback;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

public class AofExifParser {

    private static String LOG_TAG = "[CommonApp]"
            + AofExifParser.class.getSimpleName();

    private final int Tag_Offset_Field_Pos = 8;
    /**
     * Tag ids in the main directory; TAG_MAKER_NOTE is looked up in the Exif sub-directory, and
     * the tags after it in the maker note's directory.
     */
    private final int TAG_MODEL_NAME = 0x110;
    private final int TAG_EXIF_IFD = 0x8769;
    private final int TAG_MAKER_NOTE = 0x927c;
    private final int TAG_DISPLAY_MODE = 0x030c;
    private final int TAG_G_SENSOR = 0x030d;
    private final int TAG_FILE_TYPE = 0x0503;
    private final int TAG_VIDEO_DURAION = 0x0504;
    private final int TAG_EIS_DEPRESSION = 0x0505;
    private final int TAG_EIS_MARGIN = 0x0506;

    /**
     * Compared against GetFileType, which returns the raw value read from the file.
     */
    public final int FILE_TYPE_JPG = 0;
    public final int FILE_TYPE_VIDEO = 1;

    /**
     * These match the raw display-mode value returned by GetUnfoldMode; FRONT stays in place when
     * the tag is absent.
     */
    public static final int RENDER_UNFOLD_MODE_FRONT = 0;
    public static final int RENDER_UNFOLD_MODE_SEGMENT = 1;
    public static final int RENDER_UNFOLD_MODE_RING = 2;
    public static final int RENDER_UNFOLD_MODE_DOME = 3;
    public static final int RENDER_UNFOLD_MODE_PANORAMA = 6;
    public static final int RENDER_UNFOLD_MODE_INDOME = 9;
    public static final int RENDER_UNFOLD_MODE_INIT = -1;

    private int mUnfoldMode = RENDER_UNFOLD_MODE_FRONT;
    private int mFileType = FILE_TYPE_JPG;
    /**
     * Stays 0 when neither the maker-note tag nor the tail record supplies a duration.
     */
    private int mVideoTime = 0;
    /**
     * Each G-sensor tag found appends six values in file order, and the list is never cleared.
     */
    private ArrayList<Integer> GSensorData = new ArrayList<Integer>();
    /**
     * File position of the TIFF header that the current directory's offsets are relative to; it
     * ends as the maker note's header, which is the base for the G-sensor data.
     */
    private int mAofTiffHeaderAddr = 0;
    private int mGSensor_Offset = 0;
    private int mGSensorDataAddr = 0;

    private int mEIS_Depression = -1; //-1 until read from the file
    private int mEIS_Margin = -1;     //-1 until read from the file

    private String mModelName = null;

    /**
     * Byte order for every multi-byte read except byte2int; it is set from the header before any
     * tag is read.
     */
    private boolean bLittleEndian = true;
    /**
     * Path of the last parsed file, which the no-argument GetBitmapRotation reads.
     */
    private String thmfile_path = null;

    private RandomAccessFile mFileHandler = null;

    /**
     * One less than the file length, so the bounds in Get2ByteValue and the tail position in
     * GetVideoTimeFromThm are counted from the last byte.
     */
    private long mFileSize;

    public AofExifParser() {
    }

    /**
     * Each 12-byte directory entry is tag (2 bytes), type (2), count (4), then value or offset
     * (4), so entry+4 is the count and entry+8 the value field. Offsets inside entries are
     * relative to the TIFF header at file byte 12, which is why 12 is added to each offset before
     * seeking.
     */
    public void ExifParseAll(String file_path) {

        int KnownTagOffset = 0;
        int sIFDTagOffset = 0;
        int sTagCount = 0;// how many  entries does this IFD has

        thmfile_path = file_path;

        byte[] tByte = new byte[4];
        byte[] tempbag = new byte[8];

    	File file=new File(file_path);
    	try {
			mFileHandler = new RandomAccessFile(file, "r");
			try {
				mFileSize = mFileHandler.length()-1;
                // An empty or one-byte file gives a size of 0 or less and ends parsing with the
                // defaults.
                if (mFileSize <= 0)
                    return;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}

        try {
			// The TIFF header is taken to start at file byte 12; its first two bytes are the
			// byte-order marker.
			mFileHandler.seek(12);
		} catch (IOException e) {
			e.printStackTrace();
		}
        try {
			mFileHandler.read(tempbag);
		} catch (IOException e) {
			e.printStackTrace();
		}
        System.arraycopy(tempbag, 0, tByte, 0, tByte.length);
        // Both marker bytes are below 0x80, so the signed sum gives 0x4d4d for "MM" and 0x4949 for
        // "II"; any other value falls back to little endian.
        int tempVal = (tByte[1]<<8) + tByte[0];
        if (tempVal == 0x4d4d) 		// "MM"
        	bLittleEndian = false;
        else if (tempVal == 0x4949) // "II"
        	bLittleEndian = true;
        else
        	bLittleEndian = true;

        //parse 'TAGS'
        //MAIN IFD
        sIFDTagOffset = 8+12;
        // The main directory is taken to start 8 bytes into the TIFF header, at file byte 20.
        mAofTiffHeaderAddr = sIFDTagOffset;
        sTagCount = Get2ByteValue(sIFDTagOffset);
        sIFDTagOffset +=2;//skip the 2-byte entry count
        for (int i = 0; i<sTagCount;i++) {
            int tag = Get2ByteValue(sIFDTagOffset);
        	if (tag == TAG_EXIF_IFD) {
        		// The entry's value field holds the Exif sub-directory offset, relative to the
        		// TIFF header.
        		sIFDTagOffset += 8;
        		KnownTagOffset =  GetValueAtOffsetField(sIFDTagOffset);
        	} else if (tag == TAG_MODEL_NAME) {
    	        // The count field of the model entry is its string length; a length outside 1 to
    	        // 200 ends parsing with only the byte order set.
    	        int modelLen = GetValueAtOffsetField(sIFDTagOffset+4);
                if(modelLen>200 || modelLen<=0)
                    return;
                // Adding 12 turns the header-relative offset into a file position.
                int modelAddr = GetValueAtOffsetField(sIFDTagOffset+8) + 12;
                byte[] ModelData = new byte[modelLen];
                byte[] modelTemp = new byte[modelLen];
                try {
        			mFileHandler.seek(modelAddr);
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
                try {
    				mFileHandler.read(modelTemp);
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    	        System.arraycopy(modelTemp, 0, ModelData, 0, ModelData.length);

    	        mModelName = byte2string(ModelData);
    	        mModelName = mModelName.toLowerCase(Locale.ENGLISH);
    	        // For names that contain any of these three substrings, the maker note is not
    	        // parsed and only the tail duration is read.
    	        if (mModelName.contains("s-1") || mModelName.contains("sl") || mModelName.contains("az")) {
    	        	// mFileSize - 7 equals length - 8, which is where the final 8-byte record
    	        	// starts.
    	        	mVideoTime = GetVideoTimeFromThm(mFileSize - 7);
                    try {
                        mFileHandler.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
    	        }
        	}
        	sIFDTagOffset += 12; //next ifd entry
        }

        //MAKER NOTE
        sIFDTagOffset = KnownTagOffset + 12;
        // Entry count of the Exif sub-directory found through the pointer above.
        sTagCount = Get2ByteValue(sIFDTagOffset);
        sIFDTagOffset += 2;
        for (int i = 0; i<sTagCount;i++) {
            int tag = Get2ByteValue(sIFDTagOffset);
        	if (tag == TAG_MAKER_NOTE) {
        		sIFDTagOffset += 8;
        		// The maker note's offset is reused as the base for the next stage.
        		KnownTagOffset =  GetValueAtOffsetField(sIFDTagOffset);
        	}
        	sIFDTagOffset += 12; //next ifd entry
        }

        //tiff
        sIFDTagOffset = KnownTagOffset +12;
        // The maker note starts with its own 8-byte TIFF-style header; its file position is kept
        // as the base for the G-sensor offset.
        mAofTiffHeaderAddr = sIFDTagOffset;
        sIFDTagOffset +=8; //skip the tiff header
        sTagCount = Get2ByteValue(sIFDTagOffset);
        // Skips the 2-byte count plus 2 more bytes before the first entry.
        sIFDTagOffset +=4;
        for (int i = 0; i<sTagCount;i++) {
        	int tag = Get2ByteValue(sIFDTagOffset);
            switch(tag) {
                case TAG_DISPLAY_MODE:
                    mUnfoldMode = GetValueAtOffsetField(sIFDTagOffset+8);
                    break;

                case TAG_G_SENSOR:
                    mGSensor_Offset = GetValueAtOffsetField(sIFDTagOffset+8);
                    // The offset is relative to the maker note's header, for example offset 0x40
                    // with the header at 0x300 reads six 4-byte values from 0x340 to 0x357.
                    mGSensorDataAddr = mGSensor_Offset + mAofTiffHeaderAddr;
                    int g1 = GetValueAtOffsetField(mGSensorDataAddr + 0);
                    int g2 = GetValueAtOffsetField(mGSensorDataAddr + 4);
                    GSensorData.add(g1) ;
                    GSensorData.add(g2) ;
                    g1 = GetValueAtOffsetField(mGSensorDataAddr + 8);
                    g2 = GetValueAtOffsetField(mGSensorDataAddr + 12);
                    GSensorData.add(g1);
                    GSensorData.add(g2);
                    g1 = GetValueAtOffsetField(mGSensorDataAddr + 16);
                    g2 = GetValueAtOffsetField(mGSensorDataAddr + 20);
                    GSensorData.add(g1);
                    GSensorData.add(g2);
                    break;

                case TAG_FILE_TYPE:
                    mFileType = GetValueAtOffsetField(sIFDTagOffset+8);
                    break;

                case TAG_VIDEO_DURAION:
                    mVideoTime = GetValueAtOffsetField(sIFDTagOffset+8);
                    break;

                case TAG_EIS_DEPRESSION:
                    // Keeps the low 16 bits, for example a field value of 0x0001002A gives 42.
                    mEIS_Depression = GetValueAtOffsetField(sIFDTagOffset + 8) & 0xffff;
                    break;

                case TAG_EIS_MARGIN:
                    mEIS_Margin = GetValueAtOffsetField(sIFDTagOffset + 8) & 0xffff;
                    break;
            }
            sIFDTagOffset +=12;
        }

        if (mFileHandler != null) {
			try {
				mFileHandler.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Reads the 4 bytes at a file position as an int in the detected byte order: bytes 01 02 03 04
     * give 0x04030201 little endian and 0x01020304 big endian. It reads 8 bytes and uses only the
     * first 4.
     */
    private int GetValueAtOffsetField(int offsetFieldPos) {

    	int[] b = new int[4];
    	byte[] temp = new byte[4];
    	byte[] tempbag = new byte[8];
        int value;

        try {
			mFileHandler.seek(offsetFieldPos);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try {
			mFileHandler.read(tempbag);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        System.arraycopy(tempbag, 0, temp, 0, temp.length);

        b[0] = (temp[0] & 0x00ff);
        b[1] = (temp[1] & 0x00ff);
        b[2] = (temp[2] & 0x00ff);
        b[3] = (temp[3] & 0x00ff);

        if(bLittleEndian) {
            // A top byte of 0x80 or more gives a negative int.
            value = ((b[3]& 0xff) << 24) + ((b[2]&0xff) << 16) + ((b[1]&0xff) << 8) + (b[0]&0xff);
        } else {
            value = ((b[0]& 0xff) << 24) + ((b[1]&0xff) << 16) + ((b[2]&0xff) << 8) + (b[3]&0xff);
        }
        return value;
    }

    public int GetUnfoldMode() {
        return mUnfoldMode;
    }

    public int GetFileType() {
        return mFileType;
    }

    public int GetVideoTime() {
        return mVideoTime;
    }

    public ArrayList<Integer> GetGSensor() {
        return GSensorData;
    }

    public int GetEIS_Depression() {
        return mEIS_Depression;
    }

    public int GetEIS_Margin() {
        return mEIS_Margin;
    }

    public String GetModelName() {
     return mModelName;
    }

    /**
     * Reads a 2-byte unsigned value (0 to 65535) in the detected byte order. It returns 0 for a
     * negative offset or one whose second byte would reach the last file byte, so a bad directory
     * offset gives a tag count of 0 and that directory's loop does nothing.
     */
    private int Get2ByteValue(int offset) {

    	int value;
        int[] b = new int[4];
    	byte[] temp = new byte[4];
    	byte[] tempbag = new byte[8];

    	if((offset+1)>=mFileSize || offset<0)
    		return 0;

        try {
			mFileHandler.seek(offset);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try {
			mFileHandler.read(tempbag);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

        b[0] = tempbag[0];
        b[1] = tempbag[1];

        b[0] &= 0xff;
        b[1] &= 0xff;

        temp[0] = (byte) b[0];
        temp[1] = (byte) b[1];

        if (bLittleEndian) {
            // For example, bytes 0x34 0x12 give 0x1234 little endian and 0x3412 big endian.
            value = ((temp[1]&0xff) << 8) + (temp[0]& 0xff);
        } else {
            value = ((temp[0]&0xff) << 8) + (temp[1]&0xff);
        }
        return value;
    }

    /**
     * Get the exif orientation tag value
     *
     * @param path
     * @return orientation value, or 0 if the file cannot be read
     */
    private static int GetExifOrientation(String path) {

        ExifInterface exif;
        int orientation;
        try {
            exif = new ExifInterface(path);

            // A missing tag reads as ORIENTATION_NORMAL, which GetBitmapRotation maps to 0
            // degrees.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            orientation = 0;
        }

        return orientation;
    }

    /**
     * Write the given value to the exif orientation tag
     *
     * @param path
     * @param degree value stored in the orientation tag
     */
    public void SetExifOrientation(String path, int degree) {
        ExifInterface exif;

        try {
            exif = new ExifInterface(path);
            // The value is written as decimal text; saveAttributes rewrites the file, and an
            // IOException from either step is only printed.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.format("%d", degree));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get rotation degrees at cached thmfile_path
     *
     * @return rotation degrees
     * To see more detail, check ExifInterface
     */
    public int GetBitmapRotation() {

        int degree = 0;

        // Uses the path stored by ExifParseAll, so that method has to run first.
        int orientation = GetExifOrientation(thmfile_path);

        // Only the three pure rotations map to degrees; normal, flipped, transposed and undefined
        // orientations, and the 0 returned on a read failure, all give 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                degree = 90;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_180: {
                degree = 180;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_270: {
                degree = 270;
                break;
            }
        }

        return degree;
    }

    /**
     * Get rotation degrees of the file at the given path
     *
     * @return rotation degrees
     * To see more detail, check ExifInterface
     */
    public static int GetBitmapRotation(String path) {

        int degree = 0;

        // Same mapping as the instance method, but for any path and without needing a prior parse.
        int orientation = GetExifOrientation(path);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                degree = 90;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_180: {
                degree = 180;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_270: {
                degree = 270;
                break;
            }
        }

        return degree;
    }

    /**
     * Set a Rotation of a bitmap
     *
     * @return rotated Bitmap, or null if bitmap is null
     */
    public static Bitmap SetBitMapRotation(Bitmap bitmap, int degree) {

        Bitmap rotatedBitmap = null;

        Matrix matrix = new Matrix();
        // createBitmap sizes the new bitmap to the rotated bounds, so a 100x50 input at 90 degrees
        // gives 50x100; filtering is on.
        matrix.postRotate(degree);

        if (bitmap != null)
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }

	/**
	 * Reads the final 8-byte record, using bytes 4 to 7 as a type string and bytes 0 to 3 as a
	 * little-endian duration; the duration is returned only when the trimmed type is mov or mp4,
	 * and 0 otherwise.
	 */
	private int GetVideoTimeFromThm(long offset){

		byte[] temp = new byte[4];
		byte[] tempbag = new byte[8];
    	int videoTime = 0;
		try {
			mFileHandler.seek(offset);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try {
			mFileHandler.read(tempbag);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		System.arraycopy(tempbag, 4, temp, 0, temp.length);
        String ftype = byte2string(temp);
        // trim drops padding of spaces or NUL characters, so "mov" followed by a NUL still
        // matches.
        ftype = ftype.trim();
        if(ftype.equals("mov") || ftype.equals("mp4")) {
	        System.arraycopy(tempbag, 0, temp, 0, temp.length);
	        videoTime = byte2int(temp,0);
        }

		return videoTime;
	}

    /**
     * Always little endian whatever bLittleEndian says, so 10 00 00 00 gives 16; b needs at least
     * offset+4 bytes.
     */
    public int byte2int(byte[] b, int offset) {
        int[] temp = new int[4];
        temp[0] = b[offset+0]&0x00ff;
        temp[1] = b[offset+1]&0x00ff;
        temp[2] = b[offset+2]&0x00ff;
        temp[3] = b[offset+3]&0x00ff;
        return (temp[0]|(temp[1]<<8)|(temp[2]<<16)|(temp[3]<<24));
    }

    /**
     * A trailing NUL stays in the string, which does not matter to the contains checks applied to
     * the model name.
     */
    public String byte2string(byte[] b) {
        String s;
        try {
            s = new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        return s;
    }
}
