/*
 * Writes panorama metadata into JPEG photos and spherical metadata into MP4-style videos on an
 * AsyncTask, and offers byte scans that test whether a file already carries it. For a photo,
 * GetOriginalJPGExif copies the source's EXIF width and date into mGPano, GetXMPData turns mGPano
 * into an APP1 segment, and GenerateNewJPGFile writes a second JPEG's bytes with that segment
 * placed just before its first FF DB pair. For a video, ParseVideoAtomAddress walks the box tree
 * and records moov, trak and chunk-offset table positions in mVideoAtomAddr, GetXMPDataForVideo
 * builds a uuid box, and InsertXMPToVideo grows the moov and trak size fields, shifts chunk
 * offsets when needed and splices the box in at the end of the chosen trak through a temp file.
 * Parsing must finish before insertion, because insertion reads the parsed positions and the moov
 * and mdat fields. When the background work returns, onPostExecute tells the caller through
 * IAo_XMPCallback.
 */
package com.ao.pixpro.playback;

import android.content.Context;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.ao.utility.AoDBug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * doInBackground does the file work off the main thread and onPostExecute reports completion. The
 * String parameters are the three paths read in doInBackground; the Long result is a constant and
 * carries no size or status.
 */
public class AoXMP extends AsyncTask<String, String, Long>{
	
	/**
	 * Selects the branch in doInBackground: only ADD_XMP_TO_VIDEO takes the video path, and every
	 * other value, including 0, takes the JPEG path.
	 */
	public static final int ADD_XMP_TO_JPG = 1;
	public static final int ADD_XMP_TO_VIDEO = 2;
	
	/**
	 * Passed as type to MergeExif2ImgFileTogether; only this value makes it copy a header from the
	 * source image before the temp file's bytes.
	 */
	public static final int FILE_TYPE_JPG = 3;
	
	/**
	 * Track kinds stored in cTrack.trak_type. Parsing starts each track at TRACK_TYPE_UNKNOWN, and
	 * the hdlr branch sets only TRACK_TYPE_VIDEO or TRACK_TYPE_AUDIO.
	 */
	public static final int TRACK_TYPE_DEFAULT = 0;
	public static final int TRACK_TYPE_AUDIO = 1;
	public static final int TRACK_TYPE_VIDEO = 2;
	public static final int TRACK_TYPE_TEXT = 3;
	public static final int TRACK_TYPE_UNKNOWN = -1;
	
	private long mFileSize;
	/**
	 * MergeExif2ImgFileTogether reads two bytes at this position plus 4 and starts its FF E6
	 * search there, that is at offset 12 of the source file.
	 */
	private final int Tag_Offset_Field_Pos = 8;
	private final int TAG_EXIF_IFD      = 0x8769;
	private final int TAG_MAKER_NOTE    = 0x927c;
	
	private final int TAG_DISPLAY_MODE  = 0x30c;
	private final int TAG_G_SENSOR      = 0x30d;
	private final int TAG_FILE_TYPE     = 0x503;
	private final int TAG_VIDEO_DURAION = 0x504;
	private final int TAG_EIS_DEPRESSION = 0x505;
	private final int TAG_EIS_MARGIN = 0x506;
	private final int TAG_DATETIME = 0x132;
	private final int TAG_APP5 = 0xFFE5;
	private final int TAG_0xFFD9 = 0xFFD9;
	
	private int mAofTiffHeaderAddr = 0;
	/**
	 * Values for the JPEG XMP packet. GetOriginalJPGExif overwrites the size and date fields and
	 * GetXMPData reads them, so the EXIF step must run first or the GPano defaults are written.
	 */
	private  GPano mGPano = null;
	private RandomAccessFile mFileHandler = null;
	
	/**
	 * Positions collected by ParseVideoAtomAddress and read by InsertXMPToVideo and
	 * UpdateXMPLengthToAtom_stco; it stays null until a parse has run, so insertion on a fresh
	 * instance throws NullPointerException at its first access.
	 */
	private VideoAtomAddr mVideoAtomAddr = null;	
	/**
	 * The uuid box built by GetXMPDataForVideo; its length is also the amount added to the moov
	 * and trak sizes and, when needed, to every chunk offset.
	 */
	private byte [] mVideoXMPPacket = null;
	/**
	 * The one video handle shared by parsing, insertion, MoveFilepointerToAddr and the
	 * chunk-offset update. Parsing opens it read-only and closes it; insertion reopens it
	 * read-write, and both set it back to null when done.
	 */
	private RandomAccessFile mVideoFileHandler = null;
	/**
	 * Index of the last byte (length minus one), not the length itself; every bound check in the
	 * video code compares against it.
	 */
	private long mVideoTotalFileLength = 0;
	/**
	 * Progress of the restore step in InsertXMPToVideo: set to the insertion address, then raised
	 * by each block copied back from the temp file.
	 */
	private long mVideoCurrentFileLength = 0;
	private IAo_XMPCallback mCallBack = null;
	private int mAddXMPToWhom = 0;
	private boolean mAddOffset2stco = false;
	/**
	 * First moov and mdat positions seen, stored like cAtom.addr at box start plus 4; -1 means not
	 * seen. They are only set while still negative, so a second parse on the same instance keeps
	 * the first file's values.
	 */
	private long mMoovAddr = -1;
	private long mMdatAddr = -1;
	
	/**
	 * True for a 32-bit stco table, false for a 64-bit co64 table. Each table parsed overwrites
	 * it, and UpdateXMPLengthToAtom_stco applies the final value to the tables of all tracks.
	 */
	private boolean mIsstco = true;
	private Context mContext;
	
	private static final String TAG = "AoXMP";
	private static String LOG_TAG = "[AO]"+ TAG;
	
	
	/**
	 * cb is called from onPostExecute and must not be null; addXMPTo is one of the ADD_XMP_TO_*
	 * values. A fresh GPano is made here, so each task starts from the GPano defaults.
	 */
	public AoXMP(Context context, IAo_XMPCallback cb, int addXMPTo){
		mGPano = new GPano();
		mContext = context;
		mCallBack = cb;
		mAddXMPToWhom = addXMPTo;
	}
	
	public interface IAo_XMPCallback {
		void onAddXMPTaskCompleted();
	}
	
	@Override
	protected Long doInBackground(String... params) {
		// All three indexes are read in both modes, so callers must pass at least three strings
		// even for a video, where only params[0] is used; fewer strings throw
		// ArrayIndexOutOfBoundsException.
		String srcImageFile = params[0];
		String bitmapFile = params [1];
		String newImageFile = params [2];
		if (mAddXMPToWhom == ADD_XMP_TO_VIDEO)
			AddXMPToVideo(srcImageFile);
		else
			GenerateNewJPGFile(srcImageFile, bitmapFile, newImageFile);
		return 1l;
	}
	
	@Override
	protected void onPostExecute(Long size) {
		AoDBug.i(TAG, "in AoXMP onAddXMPTaskCompleted()");
		mCallBack.onAddXMPTaskCompleted();
    }

	
	/**
	 * Builds newImageFile as the bitmap JPEG with the XMP APP1 segment inserted before its first
	 * FF DB pair, and returns with no output when srcImageFile is missing or any of the three
	 * arrays is null. newImageFile must contain a '/', since its parent path is cut at the last
	 * one, and mkdir creates only that last directory level.
	 */
	public void GenerateNewJPGFile(String srcImageFile, String bitmapFile, String newImageFile){
		File f = new File(srcImageFile);	
		if (f.exists() == false)
			return;		
		int index = newImageFile.lastIndexOf("/");
		File ff = new File(newImageFile.substring(0, index));
		if (ff.exists() == false)
			ff.mkdir();
		// Must run before GetXMPData, which serializes the mGPano values this fills in.
		GetOriginalJPGExif (srcImageFile);
		// Both calls read the whole bitmap file and split it at the same first FF DB pair. If that
		// pair is at offset 20, the preamble is bytes 0..19 and the second array starts at byte
		// 20, so together they rebuild the file and the XMP segment lands between them.
		byte [] outputByteArrPreamble = ConvertBitmapPreamble2ByteArr (bitmapFile, newImageFile);
		byte [] outputByteArr = ConvertBitmap2ByteArr (bitmapFile, newImageFile);
		byte [] xmpByteArr = GetXMPData ();
		if (outputByteArrPreamble == null || outputByteArr == null || xmpByteArr == null) return;
		OutputStream ou = null;
		try {
			// The output is created, or truncated, only after every array is ready, so an early
			// return above leaves any existing file untouched.
			ou = new FileOutputStream(newImageFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// The APP1 segment must fall between the two halves so that it begins exactly where
			// the FF DB data used to begin.
			ou.write(outputByteArrPreamble, 0, outputByteArrPreamble.length);
			ou.write(xmpByteArr, 0, xmpByteArr.length);
			ou.write(outputByteArr, 0, outputByteArr.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ou != null){
			try {
				ou.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}		
	
	/**
	 * Returns the file's leading bytes up to the first FF D9 or FF E5 pair, read in 200 KB
	 * windows. It returns null when the name has no .jpg, the file is empty or cannot be opened,
	 * or no marker is found before the end.
	 */
	public byte [] GetExifData (String srcImg){
		if (IsJpgFile(srcImg) == false)
			return null;
		File f = new File(srcImg);
		if (f.length() <= 0) return null;		
		int operation_size = 1024*200;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(f, "r");			
		} catch (FileNotFoundException e) {
			e.printStackTrace();	
			return null;
		}
		long total_file_zsize;
		try {
			total_file_zsize = raf.length() -1;
		} catch (IOException e1) {	
			e1.printStackTrace();
			return null;
		}
		int base_addr = 0;
		byte[] f_content = ReadFileData(raf, 0, operation_size);
		
		int end_addr = 0;		
		// Each pass checks one window; GetThumbnailEndAddr already adds base_addr, so end_addr is
		// a file offset. A window read past the end stays zero-filled and cannot match, and
		// end_addr keeps -1 from the last failed window when the loop runs out.
		while (base_addr < total_file_zsize){
			end_addr = GetThumbnailEndAddr(f_content, base_addr, operation_size);							
			if (end_addr > 0)
				break;
			base_addr += operation_size;
			f_content = ReadFileData(raf, base_addr, operation_size);
		}
		if (end_addr < 0) {
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		// end_addr is inclusive. For FF D9 at offset 100 it is 101, so 102 bytes are copied
		// including both marker bytes; for FF E5 at 100 it is 100, so 101 bytes are copied ending
		// with the FF.
		int size = end_addr + 1;
		byte [] exif_data = new byte [size];
		// Rereads from offset 0 with the exact size, replacing the array allocated on the line
		// above.
		exif_data = ReadFileData(raf, 0, size);
		
		try {
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return exif_data;
	}	
		
	/**
	 * Returns the part of bitmap_file from the first FF DB pair to the end;
	 * ConvertBitmapPreamble2ByteArr returns the part before it. newImageFile is not read. The
	 * whole file is loaded with one read call into a buffer sized by its length.
	 */
	public byte[] ConvertBitmap2ByteArr (String bitmap_file, String newImageFile){
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(bitmap_file, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		byte [] buf = new byte[0];
		try {
			buf = new byte[(int) raf.length()];
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			raf.read(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}	
		int buf_len = buf.length;
		
		int soi_pos = 0;
		// Each index is paired with the next byte as a big-endian 16-bit value; the first FF DB
		// ends the search.
		for (int i=0; i < buf_len; i++){
			int val = (buf[i] & 0xFF) << 8;
			val +=       buf[i+1] & 0xFF;
			if (val == 0xFFDB) {
				soi_pos = i;
				break;
			}
		}
				
		buf_len = buf.length - soi_pos;
		byte [] output_buf = new byte [buf_len];
		System.arraycopy (buf, soi_pos, output_buf, 0, buf_len);
		return output_buf;
	}
	
	/**
	 * Counterpart of ConvertBitmap2ByteArr with the same search: returns bytes from 0 up to, but
	 * not including, the first FF DB pair, so an FF DB at offset 0 gives an empty array.
	 */
	public byte[] ConvertBitmapPreamble2ByteArr (String bitmap_file, String newImageFile){
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(bitmap_file, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		byte [] buf = new byte[0];
		try {
			buf = new byte[(int) raf.length()];
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			raf.read(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}	
		int buf_len = buf.length;
		int soi_pos = 0;
		for (int i=0; i < buf_len; i++){
			int val = (buf[i] & 0xFF) << 8;
			val +=       buf[i+1] & 0xFF;
			if (val == 0xFFDB) {
				soi_pos = i;
				break;
			}
		}	
		
		buf_len = soi_pos;
		byte [] output_buf = new byte [buf_len];
		System.arraycopy (buf, 0, output_buf, 0, buf_len);
		return output_buf;
	}
	
	/**
	 * Copies one slice of input_file into output_file: from an FF E1 marker whose next two bytes,
	 * the segment length field, are 0x03 0xB6, through the first byte of the following FF DB pair.
	 */
	public void SaveBmpXMPTemplate (String input_file, String output_file){
		RandomAccessFile ra = null;
		try {
			ra = new RandomAccessFile(input_file, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
		byte [] buf = new byte[0];
		try {
			buf = new byte[(int)ra.length()];
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			ra.read(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		int i=0;
		int st_addr = -1;
		int ed_addr = -1;
		
		// ed_addr follows every FF DB seen, but the loop stops at the first FF DB after a matching
		// FF E1 at a nonzero offset, and st_addr keeps the last match before that. For st_addr 2
		// and ed_addr 950, len is 949 and bytes 2..950 are written, ending with the FF of FF DB.
		for (i=0; i<buf.length-1; ){
			int val = (buf[i] & 0xFF) << 8;
			val +=       buf[i+1] & 0xFF;
			if (val == 0xFFE1)
				if (buf[i+2] == 0x03)
					if (buf[i+3] == (byte) 0xB6) 
						st_addr = i;
			if (val == 0xFFDB)
				{
					ed_addr = i;
					if (st_addr > 0) break;
				}
			i++;
		}	
		
		int len = (ed_addr - st_addr) + 1;
		byte [] out_buf = new byte[len];
		System.arraycopy (buf, st_addr, out_buf, 0, len);
		
		BufferedOutputStream bin_data = null;
		try {
			bin_data = new BufferedOutputStream(new FileOutputStream(output_file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			bin_data.write(out_buf);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bin_data.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		try {
			bin_data.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}	
	
	/**
	 * Scans f_content from its start for the first FF D9 or FF E5 pair, whichever comes first, and
	 * returns a file offset by adding base_addr. For FF D9 the result points at the D9 byte, for
	 * FF E5 at the FF byte; -1 means neither was found. f_content must hold at least
	 * operation_size bytes.
	 */
	public int GetThumbnailEndAddr (byte [] f_content, int base_addr, int operation_size){
		int i = 0;
		
		int end_addr_FD9 = -1;
		int end_addr_APP5 = -1;
		
		while (i < operation_size) {
			// Stops one byte early so that f_content[i+1] stays inside the window.
			if (i + 1 >= operation_size)
				return -1;
			int val = (f_content[i] & 0xFF) << 8;
			val +=      f_content[i+1] & 0xFF;
			if (val == 0xFFD9) {
				end_addr_FD9 = i + base_addr + 1;
				break;		
			}
			if (val == 0xFFE5) {
				end_addr_APP5 = i + base_addr;
				break;
			}				
			i++;
		}
		if (end_addr_FD9 == -1) return end_addr_APP5;
		return end_addr_FD9;
	}
	
	/**
	 * Always returns a new zero-filled array of len bytes. A single read fills what it can, so
	 * bytes past end of file or after a short read stay zero; seek and read errors are printed,
	 * not thrown.
	 */
	public byte [] ReadFileData(RandomAccessFile raf, int start_addr, int len){
		byte [] data = new byte[len];
		long rf_start_addr = start_addr;		
		try {
			raf.seek(rf_start_addr);
		} catch (IOException e1) {	
			e1.printStackTrace();
		}		
		try {
			raf.read(data);
		} catch (IOException e) {	
			e.printStackTrace();
		}		
		return data;
	}
	
	/**
	 * Checks the lower-cased path for .jpg anywhere, not only at the end: a.JPG and a.jpg.tmp
	 * pass, a.jpeg does not.
	 */
	public boolean IsJpgFile (String srcImg){
		if (srcImg.toLowerCase().contains(".jpg"))
			return true;
		else
			return false;	
	}
	
	/**
	 * Writes newImg as a header taken from srcImg followed by the whole of tmpFile. For
	 * FILE_TYPE_JPG the header is the source bytes before the first FF E6 pair in the first 200
	 * KB, searching from offset 12; for any other type, or when no FF E6 is found, soi_end_pos
	 * stays 0 and only tmpFile is copied.
	 */
	public void MergeExif2ImgFileTogether(int type, String srcImg, String tmpFile, String newImg) {
		int operation_size = 1024 * 200;
		byte[] buf = new byte[operation_size];
		byte[] signature = new byte[2];
		int soi_end_pos = 0;

		// An empty source returns before newImg is opened, so nothing is written.
		if (type == FILE_TYPE_JPG) {
			File ff = new File(srcImg);
			if (ff.length() <= 0)
				return;
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(ff));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				bis.read(buf);
			} catch (IOException e) {
				e.printStackTrace();
			}

			signature[0] = buf[Tag_Offset_Field_Pos + 4];
			signature[1] = buf[Tag_Offset_Field_Pos + 4 + 1];
			if (signature[0] == 0x4D && signature[0] == 0x4D)
				;
			else if (signature[0] == 0x49)
				;

			int i = Tag_Offset_Field_Pos + 4;
			// The bound keeps i+3 inside buf. With FF E6 at 0x400, soi_end_pos is 0x400 and bytes
			// 0..0x3FF become the header.
			while (i < operation_size - 3) {
				int val = (buf[i] & 0xFF) << 8;
				val += buf[i + 1] & 0xFF;
				if (val == 0xFFE6) {
					byte b1 = buf[i + 2];
					byte b2 = buf[i + 3];
					soi_end_pos = i;
					break;
				}
				i++;
			}

			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		OutputStream ou = null;
		try {
			ou = new FileOutputStream(newImg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		File ff = new File(tmpFile);
		BufferedInputStream bi = null;
		try {
			bi = new BufferedInputStream(new FileInputStream(ff));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		int tmp_len = 0;
		try {
			// The header must be written before the loop, because the loop reuses buf for
			// tmpFile's blocks and overwrites the source bytes.
			ou.write(buf, 0, soi_end_pos);
			while ((tmp_len = bi.read(buf)) != -1) {
				ou.write(buf, 0, tmp_len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (bi != null) {
			try {
				bi.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (ou != null) {
			try {
				ou.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Combines res[0..3] into an int, low byte first when little_endian. Bytes 00 00 01 00 give
	 * 256 big-endian and 65536 little-endian; a top byte of 0x80 or more gives a negative int.
	 */
	public int byte2int( byte[] res, int off, boolean little_endian ){
        int ret = 0;
        if ( little_endian ){
            ret = ((( res[3] & 0xff )<<24) + ( (res[2] &0xff)<<16 ) + ( (res[1] &0xff)<<8 ) + ( (res[0] &0xff)));
        } else {
            ret = ((( res[0] & 0xff )<<24) + ( (res[1] &0xff)<<16 ) + ( (res[2] &0xff)<<8 ) + ( (res[3] &0xff)));
        }
        return ret;
    }
	
	/**
	 * Unsigned 16-bit value of res[0] and res[1]; bytes 01 02 give 258 big-endian and 513
	 * little-endian.
	 */
	public int two_byte2int (byte [] res, boolean little_endian ){
		int ret =0;
		if ( little_endian ){
            ret = ((( res[1] & 0xff ) *256) + ( res[0] &0xff ));
        } else {
            ret = ((( res[0] & 0xff ) *256) + ( res[1] &0xff ));
        }
        return ret;
	}

    /**
     * Reads res[off..off+3] as an unsigned 32-bit value. Only the top byte is widened to long
     * before shifting, which is enough: the lower three terms stay under 2^24 and cannot turn
     * negative, so FF FF FF FF gives 4294967295. Used for box sizes and the stco entry_count.
     */
    public long byte2long( byte[] res, int off, boolean little_endian ){
        long ret = 0;
        byte [] tmp = new byte [4];
        tmp[0] = (byte)(res[off] & 0xff);
        tmp[1] = (byte)(res[off + 1] & 0xff);
        tmp[2] = (byte)(res[off + 2] & 0xff);
        tmp[3] = (byte)(res[off + 3] & 0xff);     
        if ( little_endian ){
        	ret = (((long)( tmp[3] & 0xff )<<24) + ( (tmp[2] &0xff)<<16 ) + ( (tmp[1] &0xff)<<8 ) + ( (tmp[0] &0xff)));
        } else {
        	ret = (((long)( tmp[0] & 0xff )<<24) + ( (tmp[1] &0xff)<<16 ) + ( (tmp[2] &0xff)<<8 ) + ( (tmp[3] &0xff)));
        }
        return ret;
    }
    /**
     * Eight-byte form for co64 offsets; every term is widened to long, and a top byte of 0x80 or
     * more makes the result negative.
     */
    public long byte2long64( byte[] res, int off, boolean little_endian ){
        long ret = 0;
        byte [] tmp = new byte [8];
        tmp[0] = (byte)(res[off] & 0xff);
        tmp[1] = (byte)(res[off + 1] & 0xff);
        tmp[2] = (byte)(res[off + 2] & 0xff);
        tmp[3] = (byte)(res[off + 3] & 0xff); 
        tmp[4] = (byte)(res[off + 4] & 0xff);
        tmp[5] = (byte)(res[off + 5] & 0xff);
        tmp[6] = (byte)(res[off + 6] & 0xff);
        tmp[7] = (byte)(res[off + 7] & 0xff); 
        if ( little_endian ){
        	ret =  (  (long)( tmp[7] & 0xff )<<56) + ( (long)(tmp[6] &0xff)<<48 ) + ( (long)(tmp[5] &0xff)<<40 )+ ( (long)(tmp[4] &0xff)<<32 )
        					+ ( (long)( tmp[3] & 0xff )<<24) + ( (long)(tmp[2] &0xff)<<16 ) + ( (long)(tmp[1] &0xff)<<8 ) + ( (long)(tmp[0] &0xff));
        } else {
        	ret =  (  (long)( tmp[0] & 0xff )<<56) + ( (long)(tmp[1] &0xff)<<48 ) + ( (long)(tmp[2] &0xff)<<40 )+ ( (long)(tmp[3] &0xff)<<32 )
					+ ( (long)( tmp[4] & 0xff )<<24) + ( (long)(tmp[5] &0xff)<<16 ) + ( (long)(tmp[6] &0xff)<<8 ) + ( (long)(tmp[7] &0xff));
        }
        return ret;
    }
	
	/**
	 * Decodes four box-type or handler bytes as UTF-8 for the name tests; UTF-8 is a standard
	 * charset every JVM supports, so the catch only turns the checked exception into an unchecked
	 * one.
	 */
	public String byte2string(byte[] buf) {	
		try {
			return new String(buf, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
    /**
     * Same arithmetic as two_byte2int, but starting at offset.
     */
    private int Get2ByteValue(byte[] res, int offset, boolean little_endian){
        int ret = 0;
        byte [] tmp = new byte [2];
        tmp[0] = (byte)(res[offset] & 0xff);
        tmp[1] = (byte)(res[offset + 1] & 0xff);     
        if ( little_endian )
            ret = ((( tmp[1] & 0xff )*256 ) + ( tmp[0] &0xff ));
        else
            ret = ((( tmp[0] & 0xff )*256 ) + ( tmp[1] &0xff ));
        return ret;
    }
         
    private int GetValueAtOffsetField(byte[] res, int offset, boolean little_endian){
        int ret = 0;
        byte [] tmp = new byte [4];
        tmp[0] = (byte)(res[offset] & 0xff);
        tmp[1] = (byte)(res[offset + 1] & 0xff);
        tmp[2] = (byte)(res[offset + 2] & 0xff);
        tmp[3] = (byte)(res[offset + 3] & 0xff);     
        if ( little_endian ){
            ret = ((( tmp[3] & 0xff )<<24) + ( (tmp[2] &0xff)<<16 ) + ( (tmp[1] &0xff)<<8 ) + ( (tmp[0] &0xff)));
        } else {
            ret = ((( tmp[0] & 0xff )<<24) + ( (tmp[1] &0xff)<<16 ) + ( (tmp[2] &0xff)<<8 ) + ( (tmp[3] &0xff)));
        }
        return ret;
    }
    
    /**
     * Inverse of GetValueAtOffsetField: splits val into four bytes and stores them at offset. For
     * 0x12345678, little-endian writes 78 56 34 12 and big-endian 12 34 56 78.
     */
    private void SetValueAtOffsetField(byte[] res, int offset, int val, boolean little_endian){
        byte [] tmp = new byte [4];
    	tmp[0] = (byte) ((val) & 0xFF);
        tmp[1] = (byte) ((val & 0xFF00) >> 8);
        tmp[2] = (byte) ((val & 0xFF0000) >> 16);
        tmp[3] = (byte) ((val & 0xFF000000) >> 24);
        
        if ( little_endian ) {
        	res[offset] = tmp [0];
            res[offset + 1] = tmp [1];
            res[offset + 2] = tmp [2];
            res[offset + 3] = tmp [3];
        } else {
        	res[offset    ] = tmp [3];
            res[offset + 1] = tmp [2];
            res[offset + 2] = tmp [1];
            res[offset + 3] = tmp [0];
        }
    }
	
	/**
	 * Builds an APP1 XMP segment with the same layout as GetXMPData but with fixed panorama
	 * numbers written as literals; mGPano is not read. The result is trimmed to the bytes actually
	 * written.
	 */
	public byte [] GetXMPData2_OK (){
		ArrayList <String> tag_list = new ArrayList<String>();		
		int data_size = 200 * 1024;
		byte [] output = new byte[data_size];		
		int Offset_app1_content = -1;		
		
		// APP1 marker:
        output[0] = (byte) 0xFF;
        output[1] = (byte) 0xE1;
        // Tag Size (include Tag Size field + Tag Name):
        output[2] = 0;
        output[3] = 0;		
		// Tag Name:
        String tag_name = "http://ns.adobe.com/xap/1.0/ ";  //Remember to add a 0 byte at the tail
        byte [] tag_name_bbuf = tag_name.getBytes();
        // The name ends in a space so its byte array already has room for the terminator;
        // overwriting that last byte with 0 makes it NUL-terminated. The 29-byte name puts the
        // packet at offset 4 + 29 = 33.
        tag_name_bbuf [tag_name_bbuf.length-1] = 0;
        System.arraycopy(tag_name_bbuf, 0, output, 4, tag_name_bbuf.length);
        Offset_app1_content = 1 + 1 + 2 + tag_name_bbuf.length;
        
		tag_list.add("<?xpacket begin=\"...\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>");
		tag_list.add(" <x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"XMP Core 5.5.0\">");
		tag_list.add(" <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">");
		tag_list.add(" <rdf:Description rdf:about=\"\"");
		tag_list.add(" xmlns:GPano=\"http://ns.google.com/photos/1.0/panorama/\"");
		tag_list.add(" GPano:UsePanoramaViewer=\"True\"");
		tag_list.add(" GPano:ProjectionType=\"equirectangular\"");
		tag_list.add(" GPano:CroppedAreaImageHeightPixels=\"3584\"");
		tag_list.add(" GPano:CroppedAreaImageWidthPixels=\"7168\"");
		tag_list.add(" GPano:FullPanoHeightPixels=\"3584\"");
		tag_list.add(" GPano:FullPanoWidthPixels=\"7168\"");
		tag_list.add(" GPano:CroppedAreaTopPixels=\"0\"");
		tag_list.add(" GPano:CroppedAreaLeftPixels=\"0\"");
		tag_list.add(" GPano:FirstPhotoDate=\"2014-11-22T07:37:28.025Z\"");
		tag_list.add(" GPano:LastPhotoDate=\"2014-11-22T07:38:21.177Z\"");
		tag_list.add(" GPano:SourcePhotosCount=\"32\"");
		tag_list.add(" GPano:PoseHeadingDegrees=\"146.0\"");
		
		tag_list.add(" GPano:LargestValidInteriorRectLeft=\"0\"");
		tag_list.add(" GPano:LargestValidInteriorRectTop=\"0\"");
		tag_list.add(" GPano:LargestValidInteriorRectWidth=\"7168\"");
		tag_list.add(" GPano:LargestValidInteriorRectHeight=\"3584\"/>");
						
		tag_list.add(" </rdf:RDF> </x:xmpmeta>");
		tag_list.add("   <?xpacket end=\"w\"?>");
		
		int offset = Offset_app1_content;
		int tag_list_size = tag_list.size ();
		for (int i=0; i<tag_list_size; i++){
			String tag_str = tag_list.get(i);			
			byte [] str_bbuf = new byte[0];
			try {
				str_bbuf = tag_str.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
			System.arraycopy(str_bbuf, 0, output, offset, str_bbuf.length);
			offset += str_bbuf.length;			
		}
		
		// The JPEG length field counts itself and everything after it but not the two marker
		// bytes, hence offset - 2. With 900 packet bytes, offset is 933 and the length 931 is
		// stored as 0x03 0xA3; only the low 16 bits are kept, so the segment must stay under 65536
		// bytes.
		int tag_size = offset - 2;
        output[2] = (byte) ((tag_size & 0xFF00) >> 8);
        output[3] = (byte) ( tag_size & 0xFF);
        
        byte [] out = new byte[offset];
        System.arraycopy(output, 0, out, 0, offset);
        Log.i(LOG_TAG, "xmp size:" + offset);
		return out;		
	}
	
	/**
	 * Builds the APP1 XMP segment for GenerateNewJPGFile from the current mGPano values: marker,
	 * 16-bit big-endian length, NUL-terminated namespace, then the packet lines in order. The 200
	 * KB scratch buffer bounds the packet, and the result is copied to an array of exactly the
	 * bytes written.
	 */
	public byte [] GetXMPData (){
		ArrayList <String> tag_list = new ArrayList<String>();		
		int data_size = 200 * 1024;
		byte [] output = new byte[data_size];		
		int Offset_app1_content = -1;		
		
		// APP1 marker:
        output[0] = (byte) 0xFF;
        output[1] = (byte) 0xE1;
        // Tag Size (include Tag Size field + Tag Name):
        output[2] = 0;
        output[3] = 0;		
		// Tag Name:
        String tag_name = "http://ns.adobe.com/xap/1.0/ ";  //Remember to add a 0 byte at the tail
        byte [] tag_name_bbuf = tag_name.getBytes();
        // As in GetXMPData2_OK, the trailing space becomes the terminator and the packet starts at
        // offset 33.
        tag_name_bbuf [tag_name_bbuf.length-1] = 0;
        System.arraycopy(tag_name_bbuf, 0, output, 4, tag_name_bbuf.length);
        Offset_app1_content = 1 + 1 + 2 + tag_name_bbuf.length;
        
		tag_list.add("<?xpacket begin=\"...\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>");
		tag_list.add(" <x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"XMP Core 5.5.0\">");
		tag_list.add(" <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">");
		tag_list.add(" <rdf:Description rdf:about=\"\"");
		tag_list.add(" xmlns:GPano=\"http://ns.google.com/photos/1.0/panorama/\"");
		tag_list.add(" GPano:UsePanoramaViewer=\"True\"");
		tag_list.add(" GPano:ProjectionType=\"equirectangular\"");
		
		tag_list.add(String.format(" GPano:CroppedAreaImageHeightPixels=\"%d\"", mGPano.CroppedAreaImageHeightPixels)); 
		tag_list.add(String.format(" GPano:CroppedAreaImageWidthPixels=\"%d\"", mGPano.CroppedAreaImageWidthPixels)); 
		tag_list.add(String.format(" GPano:FullPanoHeightPixels=\"%d\"", mGPano.FullPanoHeightPixels)); 
		
		tag_list.add(String.format(" GPano:FullPanoWidthPixels=\"%d\"", mGPano.FullPanoWidthPixels)); 
		tag_list.add(String.format(" GPano:CroppedAreaTopPixels=\"%d\"", mGPano.CroppedAreaTopPixels)); 
		tag_list.add(String.format(" GPano:CroppedAreaLeftPixels=\"%d\"", mGPano.CroppedAreaLeftPixels)); 
		
		// %s prints a null as the text null, so a source with no DateTime attribute gives
		// FirstPhotoDate and LastPhotoDate the value null.
		tag_list.add(String.format(" GPano:FirstPhotoDate=\"%s\"", mGPano.FirstPhotoDate)); 
		tag_list.add(String.format(" GPano:LastPhotoDate=\"%s\"", mGPano.LastPhotoDate)); 
		tag_list.add(String.format(" GPano:SourcePhotosCount=\"%d\"", mGPano.SourcePhotosCount)); 

		// %f prints six decimals in the default locale's number format, so the default heading
		// 146.0 becomes 146.000000 where the locale uses a point.
		tag_list.add(String.format(" GPano:PoseHeadingDegrees=\"%f\"", mGPano.PoseHeadingDegrees)); 
		tag_list.add(String.format(" GPano:LargestValidInteriorRectLeft=\"%d\"", mGPano.LargestValidInteriorRectLeft)); 
		tag_list.add(String.format(" GPano:LargestValidInteriorRectTop=\"%d\"", mGPano.LargestValidInteriorRectTop)); 
		
		tag_list.add(String.format(" GPano:LargestValidInteriorRectWidth=\"%d\"", mGPano.LargestValidInteriorRectWidth)); 
		tag_list.add(String.format(" GPano:LargestValidInteriorRectHeight=\"%d\"/>", mGPano.LargestValidInteriorRectHeight)); 
						
		tag_list.add(" </rdf:RDF> </x:xmpmeta>");
		tag_list.add("   <?xpacket end=\"w\"?>");
		
		int offset = Offset_app1_content;
		int tag_list_size = tag_list.size ();
		for (int i=0; i<tag_list_size; i++){
			String tag_str = tag_list.get(i);			
			byte [] str_bbuf = new byte[0];
			try {
				str_bbuf = tag_str.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
			System.arraycopy(str_bbuf, 0, output, offset, str_bbuf.length);
			offset += str_bbuf.length;			
		}
		
		// Same length rule as in GetXMPData2_OK: everything after the two marker bytes.
		int tag_size = offset - 2;
        output[2] = (byte) ((tag_size & 0xFF00) >> 8);
        output[3] = (byte) ( tag_size & 0xFF);
        
        byte [] out = new byte[offset];
        System.arraycopy(output, 0, out, 0, offset);
        Log.i(LOG_TAG, "xmp size:" + offset);
		return out;		
	}	
	
	/**
	 * Reads the source JPEG's EXIF and copies its width and DateTime into mGPano; if ExifInterface
	 * throws, mGPano keeps its defaults. Crop top and left, photo count, heading and the interior
	 * rectangle's left and top are not changed here. exif_str collects a text dump of the
	 * attributes.
	 */
	private void GetOriginalJPGExif (String srcImg){
		String exif_str = "Exif: " + srcImg;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(srcImg);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		exif_str += "\nIMAGE_LENGTH: " + exif.getAttribute("ImageLength");
		exif_str += "\nIMAGE_WIDTH: " + exif.getAttribute("ImageWidth");
		exif_str += "\n DATETIME: " + exif.getAttribute("DateTime");
		exif_str += "\n TAG_MAKE: " + exif.getAttribute("Make");
		exif_str += "\n TAG_MODEL: " + exif.getAttribute("Model");
		exif_str += "\n TAG_ORIENTATION: " + exif.getAttribute("Orientation");
		exif_str += "\n TAG_WHITE_BALANCE: " + exif.getAttribute("WhiteBalance");
		exif_str += "\n TAG_FOCAL_LENGTH: " + exif.getAttribute("FocalLength");
		exif_str += "\n TAG_FLASH: " + exif.getAttribute("Flash");
		exif_str += "\nGPS related:";
		exif_str += "\n TAG_GPS_DATESTAMP: " + exif.getAttribute("GPSDateStamp");
		exif_str += "\n TAG_GPS_TIMESTAMP: " + exif.getAttribute("GPSTimeStamp");
		exif_str += "\n TAG_GPS_LATITUDE: " + exif.getAttribute("GPSLatitude");
		exif_str += "\n TAG_GPS_LATITUDE_REF: " + exif.getAttribute("GPSLatitudeRef");
		exif_str += "\n TAG_GPS_LONGITUDE: " + exif.getAttribute("GPSLongitude");
		exif_str += "\n TAG_GPS_LONGITUDE_REF: " + exif.getAttribute("GPSLongitudeRef");
		exif_str += "\n TAG_GPS_PROCESSING_METHOD: " + exif.getAttribute("GPSProcessingMethod");
		
		// The panorama is assumed to be 2:1. For example, a width of 7168 gives a height of 3584.
		// parseInt throws if the EXIF width is missing.
		mGPano.CroppedAreaImageWidthPixels = Integer.parseInt(exif.getAttribute("ImageWidth"));
		// Integer division: an odd width such as 5001 gives a height of 2500.
		mGPano.CroppedAreaImageHeightPixels = mGPano.CroppedAreaImageWidthPixels / 2;
		mGPano.FullPanoWidthPixels = Integer.parseInt(exif.getAttribute("ImageWidth"));
		mGPano.FullPanoHeightPixels = mGPano.FullPanoWidthPixels / 2;
		mGPano.FirstPhotoDate = exif.getAttribute("DateTime");
		mGPano.LastPhotoDate = exif.getAttribute("DateTime");
		mGPano.LargestValidInteriorRectWidth = Integer.parseInt(exif.getAttribute("ImageWidth"));
		mGPano.LargestValidInteriorRectHeight = mGPano.LargestValidInteriorRectWidth / 2;
	}
		
	/**
	 * Holds the panorama values GetXMPData writes; its defaults describe a 2880 by 1440 image.
	 * GetXMPData reads the crop, full-size, date, count, heading and interior-rectangle fields,
	 * and writes the viewer flag and projection as literal text instead of reading them here.
	 */
	public class GPano{
		private boolean UsePanoramaViewer = true;
		private String ProjectionType = "equirectangular";
		private String CaptureSoftware;
		private String StitchingSoftware;
		private int CroppedAreaImageHeightPixels = 1440;
		private int CroppedAreaImageWidthPixels = 2880;
		private int FullPanoHeightPixels = 1440;
		private int FullPanoWidthPixels = 2880;
		private int CroppedAreaTopPixels = 0;
		private int CroppedAreaLeftPixels = 0;
		private String FirstPhotoDate = "2014-11-22T07:37:28.025Z";
		private String LastPhotoDate = "2014-11-22T07:38:21.177Z";
		private int SourcePhotosCount = 32;
		private double PoseHeadingDegrees = 146.0;
		private double PosePitchDegrees;
		private double PoseRollDegrees;
		private double InitialViewHeadingDegrees;
		private int InitialViewPitchDegrees;
		private int InitialViewRollDegrees;
		private double InitialHorizontalFOVDegrees;
		private boolean ExposureLockUsed;
		private int LargestValidInteriorRectLeft = 0;
		private int	LargestValidInteriorRectTop = 0;
		private int LargestValidInteriorRectWidth = 2880;
		private int LargestValidInteriorRectHeight = 1440;
		
		GPano () {}
	}

	/**
	 * moov is the movie box; trak gets one cTrack for each stco or co64 table found, added when
	 * the table is parsed, so a track without such a table never enters the list.
	 */
	public class VideoAtomAddr{
		cAtom moov;
		ArrayList<cTrack> trak = new ArrayList<cTrack>();
		
		VideoAtomAddr () { 
			moov = new cAtom();
		}
	}
	
	/**
	 * addr is the box start plus 4, the position of the four type bytes, not of the size field;
	 * size is the 32-bit size from the box header, which includes those 8 header bytes. So addr -
	 * 4 is where a size is rewritten and addr - 4 + size is the first byte after the box.
	 */
	public class cAtom{
		long addr;
		long size;
		
		cAtom (){
			addr = 0;
			size = 0;
		}
	}
	
	/**
	 * Filled in as the parse descends: trak, mdia, minf and stbl positions, the chunk-offset
	 * table, and the handler kind from hdlr.
	 */
	public class cTrack{
		cAtom trak;
		cAtom mdia;
		cAtom minf;
		cAtom stbl;
		cStco stco;
		int trak_type;
		
		cTrack () {
			trak = new cAtom();
			mdia = new cAtom();
			minf = new cAtom();
			stbl = new cAtom();
			stco  = new cStco();
			trak_type = TRACK_TYPE_UNKNOWN;
		}
	}

	/**
	 * entry_count is read from the table header and clamped so that all entries fit inside the
	 * box.
	 */
	public class cStco{
		cAtom stco;
		long entry_count;
		
		cStco () {
			stco = new cAtom();
			entry_count = 0;
		}
	}
			
	/**
	 * Builds the spherical-video metadata as one uuid box: 4-byte big-endian size, the type bytes
	 * from uuid_template at 4..7, the 16 bytes of uuid_byte_arr at 8..23, then the XML text. The
	 * size covers the whole box, so 400 bytes of text give 24 + 400 = 424, stored as 00 00 01 A8.
	 */
	public byte [] GetXMPDataForVideo (){
		ArrayList <String> tag_list = new ArrayList<String>();		
		int data_size = 200 * 1024;
		byte [] output = new byte[data_size];		
		// Values written as 0xFFFFFFxx are negative int constants within byte range, so the
		// initializer stores each one as its low byte.
		byte [] uuid_byte_arr = {0xFFFFFFFF,0xFFFFFFCC,0xFFFFFF82,0x63,0xFFFFFFF8,0x55,0x4A,0xFFFFFF93,0xFFFFFF88,0x14,0x58,0x7A,0x02,0x52,0x1F,0xFFFFFFDD};
		byte [] uuid_template = {0x75,0x75,0x69,0x64};
		
		// Box size (filled in below):
        output[0] = 0;
        output[1] = 0;
        output[2] = 0;
        output[3] = 0;		
		// Box type and UUID:
        System.arraycopy(uuid_template, 0, output, 4, uuid_template.length);       
        System.arraycopy(uuid_byte_arr, 0, output, 8, uuid_byte_arr.length);

        tag_list.add("<?xml version=\"1.0\"?>");
        tag_list.add("<rdf:SphericalVideo xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:GSpherical=\"http://ns.google.com/videos/1.0/spherical/\">");
        tag_list.add("<GSpherical:Spherical>true</GSpherical:Spherical>");
        tag_list.add("<GSpherical:Stitched>true</GSpherical:Stitched>");
        tag_list.add("<GSpherical:StitchingSoftware>Spherical Metadata Tool</GSpherical:StitchingSoftware>");
        tag_list.add("<GSpherical:ProjectionType>equirectangular</GSpherical:ProjectionType>");
        tag_list.add("</rdf:SphericalVideo>");

		int offset = 8 + uuid_byte_arr.length;
		int tag_list_size = tag_list.size ();
		for (int i=0; i<tag_list_size; i++){
			String tag_str = tag_list.get(i);			
			byte [] str_bbuf = new byte[0];
			try {
				str_bbuf = tag_str.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
			System.arraycopy(str_bbuf, 0, output, offset, str_bbuf.length);
			offset += str_bbuf.length;			
		}
		
		int tag_size = offset;
        output[0] = (byte) ((tag_size & 0xFF000000) >> 24);
        output[1] = (byte) ((tag_size & 0xFF0000) >> 16);
        output[2] = (byte) ((tag_size & 0xFF00) >> 8);
        output[3] = (byte) ((tag_size & 0xFF));
        
        byte [] out = new byte[offset];
        System.arraycopy(output, 0, out, 0, offset);
        Log.i(LOG_TAG, String.format("xmp size:0x%x", offset));
		return out;		
	}
	
	/**
	 * Resets the progress counters, then parses positions, builds the box and inserts it; the
	 * order is required because InsertXMPToVideo reads mVideoAtomAddr and mVideoXMPPacket.
	 */
	public void AddXMPToVideo(String video_file) {
		mVideoCurrentFileLength = 0;
		mVideoTotalFileLength = 0;
		this.ParseVideoAtomAddress(video_file);
		mVideoXMPPacket = this.GetXMPDataForVideo();
		InsertXMPToVideo(video_file);
	}
	
	/**
	 * Splices mVideoXMPPacket into video_file in place: rewrites the moov size, shifts chunk
	 * offsets if CheckIfNeedAddOffset2stco says so, rewrites the chosen trak's size, then inserts
	 * the box at the trak's old end by copying the tail to a temp file and writing it back after
	 * the box.
	 */
	public void InsertXMPToVideo(String video_file) {
		
	    File tempFile = null;
		try {
			tempFile = File.createTempFile("tmp", null);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The temp file only holds the tail copy and is removed when the JVM exits.
		tempFile.deleteOnExit();
		File f = new File(video_file);
		try {
			mVideoFileHandler = new RandomAccessFile(f, "rw");
			mVideoTotalFileLength = mVideoFileHandler.length() - 1;
			if (mVideoTotalFileLength <= 0) 
				return;
			
			long xmp_packet_size = 0;
			cTrack trak_tmp = null;
			
			// With no parsed tracks nothing is written: trak_tmp stays null and the handle is
			// closed below.
			int trak_s = this.mVideoAtomAddr.trak.size();
			if (trak_s > 0) {				
				xmp_packet_size = mVideoXMPPacket.length;
				AoDBug.i(TAG, String.format("xmp_packet_size:0x%x", xmp_packet_size));
				long moov_size = 0;
				long moov_addr = 0;
				trak_tmp = null;
				
				moov_size = this.mVideoAtomAddr.moov.size;
				moov_addr = this.mVideoAtomAddr.moov.addr;				
				AoDBug.i(TAG, String.format("moov addr:0x%x  size:0x%x", moov_addr, moov_size));
				
				// moov.addr points at the type, so minus 4 is the size field. A moov at 0x1000
				// with size 0x2000 and a 0x1A8-byte box gets 0x21A8 written at 0x1000 as a 4-byte
				// big-endian int.
				long moov_length_addr = moov_addr - 4;
				MoveFilepointerToAddr (moov_length_addr);
				// The flag from MoveFilepointerToAddr is ignored; this seek sets the position the
				// write uses, and the same pairing recurs below.
				this.mVideoFileHandler.seek(moov_length_addr);
				moov_size += xmp_packet_size;
				AoDBug.i(TAG, String.format("write new size(moov) to addr:0x%x  size:0x%x", moov_length_addr, moov_size));
				this.mVideoFileHandler.writeInt((int) moov_size);
				
				// Chunk offsets point into mdat. When mdat lies after moov, growing moov moves it
				// down by the box length, so every offset gets that length added before the
				// insertion.
				boolean need_add_stco = CheckIfNeedAddOffset2stco();
				if (need_add_stco)
					UpdateXMPLengthToAtom_stco(mVideoXMPPacket.length);
				
				AoDBug.i(TAG, "trak list size:" + trak_s);

				// Picks the first track marked video. If none is, the loop leaves trak_tmp at the
				// last track in the list, and the box is inserted into that track.
				for ( int i = 0; i < trak_s; i++ ){
					trak_tmp = this.mVideoAtomAddr.trak.get(i);
					if ( trak_tmp.trak_type == TRACK_TYPE_VIDEO ){					
						AoDBug.i(TAG, "Video Trak Found !!");
						break;
					}
				}
				if (trak_tmp == null) {
					AoDBug.i(TAG, "No Video Trak !!");
				}
			}
			
			if (trak_tmp == null) {
				this.mVideoFileHandler.close();
				mVideoFileHandler = null;
				return;
			}
			long i_total_size = 0;
			long i_atom_addr = 0;
			
			i_total_size = trak_tmp.trak.size;
			i_atom_addr  = trak_tmp.trak.addr;								
			AoDBug.i(TAG, String.format("trak addr:0x%x\tsize:0x%x", i_atom_addr, i_total_size));
			
			// Same size rewrite for the trak box as for moov.
			long atom_size_addr = i_atom_addr - 4;
			MoveFilepointerToAddr (atom_size_addr);
			this.mVideoFileHandler.seek(atom_size_addr);
			
			i_total_size += xmp_packet_size;
			AoDBug.i(TAG, String.format("write new size(trak) to addr:0x%x  size:0x%x", atom_size_addr, i_total_size));
			this.mVideoFileHandler.writeInt((int) i_total_size);
			
			i_total_size = trak_tmp.trak.size;
			i_atom_addr  = trak_tmp.trak.addr;		
			// addr - 4 + size is the first byte after the trak: a trak at 0x1008 (addr 0x100C)
			// with size 0x800 gives 0x1808. Because the trak size already grew by the box length,
			// the inserted box becomes its last child, still inside the grown moov.
			i_atom_addr += i_total_size;
			AoDBug.i(TAG, String.format("trak addr:0x%x\tsize:0x%x", trak_tmp.trak.addr, trak_tmp.trak.size));
			
			AoDBug.i(TAG, String.format("write xmp data to addr:0x%x", i_atom_addr));

			long insert_addr = i_atom_addr - 4;
			MoveFilepointerToAddr (insert_addr);
			this.mVideoFileHandler.seek(insert_addr);
									
			FileOutputStream out_back = new FileOutputStream(tempFile);
			FileInputStream  in_back  = new FileInputStream(tempFile);				
			AoDBug.i(TAG, String.format("backup data to tmp file ..."));					
			byte [] buffer = new byte[4096];
			int len = 0;
			// Copies every byte from insert_addr to end of file into the temp file; these are the
			// bytes that must move down by the box length.
			while ((len = this.mVideoFileHandler.read(buffer)) > 0) 
				out_back.write(buffer, 0, len);
			
			AoDBug.i(TAG, String.format("insert xmp data ..."));
			
			MoveFilepointerToAddr (insert_addr);
			this.mVideoFileHandler.seek(insert_addr);
			// Writing the box overwrites the first bytes of the saved tail; the restore loop then
			// rewrites the whole tail right after the box, so the file grows by exactly the box
			// length.
			this.mVideoFileHandler.write(mVideoXMPPacket);

			AoDBug.i(TAG, String.format("restore data from tmp file ..."));
			
			// For a 1000-byte file with insert_addr 600, 400 bytes come back and the counter ends
			// at 1000, one above GetVideoTotalFileSize's 999.
			mVideoCurrentFileLength = insert_addr;
			while ((len = in_back.read(buffer)) > 0) {
				mVideoCurrentFileLength += len;
				this.mVideoFileHandler.write(buffer, 0, len);
			}
			this.mVideoFileHandler.close();				
			AoDBug.i(TAG, String.format("add xmp to video done !"));				
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mVideoFileHandler = null;
	}
	
	/**
	 * Walks the file's boxes from offset 0 in file order, one header per pass, recording positions
	 * into a new mVideoAtomAddr. After each box the next pass moves by its size, except that moov,
	 * trak, mdia, minf and stbl set the step to 8 so the next pass enters their first child. Any
	 * other type, including ones not named below, is stepped over whole.
	 */
	public void ParseVideoAtomAddress(String video_file){
		byte [] buffer = new byte[4];
		// Holds one box header: 4-byte big-endian size, then the 4-byte type.
		byte [] atom_4bytes = new byte[8];
		cTrack ctrack = null;
		mVideoAtomAddr = new VideoAtomAddr();
		File f = new File (video_file);
		try {
			this.mVideoFileHandler = new RandomAccessFile(f, "r");
			this.mVideoTotalFileLength = mVideoFileHandler.length() - 1;
			if (mVideoTotalFileLength <= 0) return;
			
			long atom_size = 0;
			long atom_addr = 0;

			while (true) {
				// advance by the previous step: the atom size, or 8 to enter a container atom
				long atom_addr_deci = (atom_size / 4096);
				long atom_addr_modular = (atom_size % 4096);
				// Moving in 4096-byte steps checks the bound at each step; the net move is
				// atom_size, and the walk ends when the new position is not before the last byte.
				// Example: ftyp at 0 with size 0x20 puts the next header at 0x20; a moov there is
				// recorded at 0x24 and its first child is read at 0x28.
				if (atom_addr_deci > 0){
					for (long i = 0; i < atom_addr_deci; i++){
						atom_addr += 4096;
						if (atom_addr < mVideoTotalFileLength)
							mVideoFileHandler.seek(atom_addr);
						else{
							AoDBug.i(TAG, "Error 1 !");
							break;
						}
					}
					atom_addr += atom_addr_modular;
					if (atom_addr < mVideoTotalFileLength)
						mVideoFileHandler.seek(atom_addr);
					else{
						AoDBug.i(TAG, "Error 2 !");
						break;
					}					
				}
				else {
					atom_addr += atom_addr_modular;
					if (atom_addr < mVideoTotalFileLength)
						mVideoFileHandler.seek(atom_addr);
					else{
						AoDBug.i(TAG, "Error 3 !");
						break;
					}							
				}
				AoDBug.i(TAG, String.format("######## seek atom_addr:0x%x  atom_size:0x%x", atom_addr, atom_size));
				// readFully throws EOFException when fewer than 8 bytes remain, and the
				// IOException catch below ends the walk.
				mVideoFileHandler.readFully(atom_4bytes);
				System.arraycopy(atom_4bytes, 0, buffer, 0, 4);
				atom_size = byte2long(buffer, 0, false);
				System.arraycopy(atom_4bytes, 4, buffer, 0, 4);
				String atom_name = byte2string(buffer);
				AoDBug.i(TAG, "## atom name:" + atom_name + String.format(" atom_size:0x%x  atom_addr:0x%x", atom_size, atom_addr));			
				// A size under 8 ends the walk, which covers the size 1 that announces a 64-bit
				// size and the size 0 of a box running to end of file; so does a box extending
				// past the file's length.
				if (atom_size < 8 || atom_addr + atom_size > mVideoTotalFileLength + 1) {
					AoDBug.i(TAG, "Error atom size !");
					break;
				}

				boolean endLoop = false;
				// contains on a four-character name acts as an equality test. In branches that
				// only log, the += 4 and -= 4 pair just prints the type position and leaves
				// atom_addr unchanged.
				if (atom_name.contains("ftyp")){
					atom_addr += 4;
					AoDBug.i(TAG, "ftyp addr:" + String.format("0x%x", atom_addr));	
					atom_addr -= 4;
				} else if (atom_name.contains("moov")){
					atom_addr += 4;
					// Stores the position of the type field; InsertXMPToVideo subtracts 4 to reach
					// the size.
					this.mVideoAtomAddr.moov.addr = atom_addr;
					this.mVideoAtomAddr.moov.size = atom_size;
					if (mMoovAddr < 0)
						mMoovAddr = mVideoAtomAddr.moov.addr; 				
					AoDBug.i(TAG, "moov addr:" + String.format("0x%x", atom_addr));	
					atom_addr -= 4;
					atom_size = 8;
				} else if (atom_name.contains("mvhd")){
					atom_addr += 4;
					AoDBug.i(TAG, "mvhd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("trak")){
					atom_addr += 4;
					// A new cTrack starts here; the later mdia, hdlr, minf, stbl and stco branches
					// write into it, so those boxes must appear after a trak or ctrack is null.
					ctrack = new cTrack();
					ctrack.trak.addr = atom_addr;
					ctrack.trak.size = atom_size;					
					AoDBug.i(TAG, "trak_addr :" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
					atom_size = 8;
				} else if (atom_name.contains("tkhd")){
					atom_addr += 4;
					AoDBug.i(TAG, "tkhd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("tref")){
					atom_addr += 4;
					AoDBug.i(TAG, "tref addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("edts")){
					atom_addr += 4;
					AoDBug.i(TAG, "edts addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("elst")){
					atom_addr += 4;
					AoDBug.i(TAG, "elst addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("mdia")){
					atom_addr += 4;
					ctrack.mdia.addr = atom_addr;
					ctrack.mdia.size = atom_size;
					AoDBug.i(TAG, "mdia addr :" + String.format("0x%x", atom_addr));
					AoDBug.i(TAG, "End Of mdia addr :" + String.format("0x%x", atom_addr + atom_size));
					atom_addr -= 4;					
					atom_size = 8;
				} else if (atom_name.contains("mdhd")){
					atom_addr += 4;
					AoDBug.i(TAG, "mdhd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("hdlr")){
					atom_addr += 4;
					AoDBug.i(TAG, "hdlr addr :" + String.format("0x%x", atom_addr));
					// After the 8-byte header, hdlr holds 4 bytes of version and flags, 4
					// pre-defined bytes, then the 4-byte handler type, hence bytes 8..11 of this
					// read. Handler types other than vide and soun leave the track UNKNOWN.
					byte [] handle_bbuf = new byte[12];
					byte [] handle_name_buf = new byte[4];
					mVideoFileHandler.readFully(handle_bbuf);
					System.arraycopy(handle_bbuf, 8, handle_name_buf, 0, 4);					
					String handle_name = byte2string(handle_name_buf);
					if (handle_name.contains("vide")){
						ctrack.trak_type = TRACK_TYPE_VIDEO;
						AoDBug.i(TAG, "vide addr:" + String.format("0x%x", atom_addr + 12));
					} else if (handle_name.contains("soun")){
						ctrack.trak_type = TRACK_TYPE_AUDIO;
						AoDBug.i(TAG, "soun addr:" + String.format("0x%x", atom_addr + 12));
					}
					atom_addr -= 4;					
				} else if (atom_name.contains("minf")){
					atom_addr += 4;
					AoDBug.i(TAG, "minf addr :" + String.format("0x%x", atom_addr));
					ctrack.minf.addr = atom_addr;
					ctrack.minf.size = atom_size;					
					atom_addr -= 4;					
					atom_size = 8;
				} else if (atom_name.contains("vmhd")){
					atom_addr += 4;
					AoDBug.i(TAG, "vmhd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				}  else if (atom_name.contains("smhd")){
					atom_addr += 4;
					AoDBug.i(TAG, "smhd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;					
				}  else if (atom_name.contains("hmhd")){
					atom_addr += 4;
					AoDBug.i(TAG, "hmhd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;					
				}  else if (atom_name.contains("nmhd")){
					atom_addr += 4;
					AoDBug.i(TAG, "nmhd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("dinf")){
					atom_addr += 4;
					AoDBug.i(TAG, "dinf addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("stbl")){
					atom_addr += 4;
					AoDBug.i(TAG, "stbl addr :" + String.format("0x%x", atom_addr));
					ctrack.stbl.addr = atom_addr;
					ctrack.stbl.size = atom_size;										
					atom_addr -= 4;
					atom_size = 8;
				} else if (atom_name.contains("stsd")){
					atom_addr += 4;
					AoDBug.i(TAG, "stsd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("stts")){
					atom_addr += 4;
					AoDBug.i(TAG, "stts addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("ctts")){
					atom_addr += 4;
					AoDBug.i(TAG, "ctts addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("stsc")){
					atom_addr += 4;
					AoDBug.i(TAG, "stsc addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;					
				} else if (atom_name.contains("stsz")){
					atom_addr += 4;
					AoDBug.i(TAG, "stsz addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("stz2")){
					atom_addr += 4;
					AoDBug.i(TAG, "stz2 addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("stco") || atom_name.contains("co64")){
					atom_addr += 4;
					if (atom_name.contains("stco"))
						mIsstco = true;	
					else
						mIsstco = false;
					ctrack.stco.stco.addr = atom_addr;
					ctrack.stco.stco.size = atom_size;										
					byte [] bbuf = new byte[8]; // version + flags, entry_count
					mVideoFileHandler.readFully(bbuf);
					ctrack.stco.entry_count = byte2long(bbuf, 4, false);
					// Header (8), version and flags (4) and entry_count (4) take 16 bytes; the
					// rest holds 4-byte stco or 8-byte co64 entries. A stco of size 80 allows (80
					// - 16) / 4 = 16 entries, so a claimed count of 100 is cut to 16; a size under
					// 16 gives a negative bound, raised to 0.
					long max_entry_count = (atom_size - 16) / (mIsstco ? 4 : 8);
					if (ctrack.stco.entry_count > max_entry_count)
						ctrack.stco.entry_count = Math.max(max_entry_count, 0);
					// The track enters the list only now, at its chunk-offset table.
					mVideoAtomAddr.trak.add(ctrack);										
					AoDBug.i(TAG, "stco addr :" + String.format("0x%x", atom_addr));
					AoDBug.i(TAG, "entry_count:" + String.format("0x%x", ctrack.stco.entry_count));
					atom_addr -= 4;					
					boolean trak_ok = false;
					boolean audio_ok = false;
					int trak_s = this.mVideoAtomAddr.trak.size();
					for ( int i = 0; i < trak_s; i++ ){
						ctrack = this.mVideoAtomAddr.trak.get(i);
						if ( ctrack.trak_type == TRACK_TYPE_VIDEO )
							trak_ok = true;
						if ( ctrack.trak_type == TRACK_TYPE_AUDIO )
							audio_ok = true;					
					}
					// Once some listed track is video and some is audio the walk stops, so later
					// boxes are not reached; an mdat after moov then leaves mMdatAddr at -1, which
					// CheckIfNeedAddOffset2stco treats as needing the offset shift.
					if (trak_ok && audio_ok) {
						AoDBug.i(TAG, "Parse Finish ! Video and Audio trak are all found !");
						endLoop = true;
					}					
				} else if (atom_name.contains("stss")){
					atom_addr += 4;
					AoDBug.i(TAG, "stss addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;
				} else if (atom_name.contains("stsh")){
					atom_addr += 4;
					AoDBug.i(TAG, "stsh addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;						
				} else if (atom_name.contains("padb")){
					atom_addr += 4;
					AoDBug.i(TAG, "padb addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;						
				} else if (atom_name.contains("stdp")){
					atom_addr += 4;
					AoDBug.i(TAG, "stdp addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;						
				} else if (atom_name.contains("sbgp")){
					atom_addr += 4;
					AoDBug.i(TAG, "sbgp addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;						
				} else if (atom_name.contains("sgpd")){
					atom_addr += 4;
					AoDBug.i(TAG, "sgpd addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;						
				} else if (atom_name.contains("subs")){
					atom_addr += 4;
					AoDBug.i(TAG, "subs addr:" + String.format("0x%x", atom_addr));
					atom_addr -= 4;												
				} else if (atom_name.contains("mdat")){
					atom_addr += 4;
					AoDBug.i(TAG, "mdat addr:" + String.format("0x%x", atom_addr));
					// Only the first mdat is kept; mdat is a leaf here and is stepped over whole.
					if (mMdatAddr < 0)
						mMdatAddr =	atom_addr;
					atom_addr -= 4;
				} 
				
				if (endLoop) break;			
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// The handle is closed and cleared on every exit, so InsertXMPToVideo has to open its
			// own.
			if (mVideoFileHandler != null)
				try {
					mVideoFileHandler.close();
				} catch (IOException e) {
				}
			mVideoFileHandler = null;
		}
	}
	
	/**
	 * Adds cg_size to every chunk offset of every listed track, rewriting each entry in place
	 * through mVideoFileHandler, which must already be open read-write as InsertXMPToVideo leaves
	 * it. Each track's loop runs for its clamped entry_count. A 32-bit entry 0x00001000 with
	 * cg_size 0x1A8 becomes 0x000011A8.
	 */
	public void UpdateXMPLengthToAtom_stco (int cg_size){
		byte [] atom_ck_buf = new byte[8];
		long atom_addr = 0;
		long update_size = 0;
		int offset_stco_version_n_flag = 4;
		long stride = 4;
		if (mIsstco == false)
			stride = 8;
		
		int trak_s = mVideoAtomAddr.trak.size();
		for (int i=0; i<trak_s; i++){
			cTrack ctrack = mVideoAtomAddr.trak.get(i);
			long entry_count = 0;
			long ori_chunk_offset = 0;		
			
			entry_count = ctrack.stco.entry_count;
			// stco.addr is the type field, so plus 4 is the start of the box payload.
			atom_addr = ctrack.stco.stco.addr + 4;			
			atom_addr += offset_stco_version_n_flag; // skip version and flags
			atom_addr += 4; // skip entry_count, now it points to the first chunk offset
      		MoveFilepointerToAddr(atom_addr);
      		for (int j=0; j<entry_count; j++) {
      			AoDBug.i(TAG, String.format("to update chunk addr:0x%x", atom_addr));
      			try {       			
      				this.mVideoFileHandler.seek(atom_addr);
      			} catch (IOException e) {
      				e.printStackTrace();
      			}  			
      			try {     		
      				// Eight bytes are read for both table kinds; for stco only the first four are
      				// decoded.
      				this.mVideoFileHandler.readFully(atom_ck_buf);
      			} catch (IOException e) {
      				e.printStackTrace();
      			}
      			if (mIsstco)
      				ori_chunk_offset = byte2int(atom_ck_buf, 0, false);
      			else
      				ori_chunk_offset = byte2long64(atom_ck_buf, 0, false);
      			update_size = ori_chunk_offset + cg_size;
      			AoDBug.i(TAG, String.format("org size:0x%x  new size:0x%x", ori_chunk_offset, update_size));
      			try {
      				AoDBug.i(TAG, String.format("chunk_offset_addr:0x%x", atom_addr));	
      				// Seek back to the same entry, because the read advanced the pointer.
      				this.mVideoFileHandler.seek(atom_addr);
      			} catch (IOException e){
      				e.printStackTrace();
      			}      		
      			try {
      				if (mIsstco)
      					this.mVideoFileHandler.writeInt ((int) update_size);
      				else 
      					this.mVideoFileHandler.writeLong(update_size);
      			} catch (IOException e) {
      				e.printStackTrace();
      			}      	
				atom_addr += stride; // next entry
			}
		}
	}	
	
	/**
	 * Seeks the shared handle toward atom_addr in 4096-byte steps, refusing positions not before
	 * the last byte index. Callers in this class ignore the returned flag and seek to the same
	 * address themselves right after.
	 */
	private boolean MoveFilepointerToAddr (long atom_addr){
		long atom_addr_deci = (atom_addr / 4096);
		long atom_addr_modular = (atom_addr % 4096);
		boolean is_add_time_up = false;
		if (atom_addr_deci > 0){
			for (int i = 0; i < (int) atom_addr_deci; i++){
				atom_addr += 4096;
				if (atom_addr < mVideoTotalFileLength){
					try {
						this.mVideoFileHandler.seek(atom_addr);
					} catch (IOException e) {
						e.printStackTrace();
					}
					is_add_time_up = true;
				} else {
					AoDBug.i(TAG, "Error atom_addr exceed file length 1 !");
					return is_add_time_up;
				}
			}
			atom_addr += atom_addr_modular;
			if (atom_addr < mVideoTotalFileLength){
				try {
					this.mVideoFileHandler.seek(atom_addr);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				AoDBug.i(TAG, "Error atom_addr exceed file length 2 !");
				return is_add_time_up;
			}
			return true;
		} else {
			if (atom_addr < mVideoTotalFileLength){
				try {
					this.mVideoFileHandler.seek(atom_addr);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				AoDBug.i(TAG, "Error atom_addr exceed file length 3 !");
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Returns false only when mdat was seen and moov comes after it, since growing moov then
	 * leaves mdat where it is. With moov at 0x24 and mdat at 0x3000, or with no mdat recorded, it
	 * returns true.
	 */
	private boolean CheckIfNeedAddOffset2stco(){
		if (mMoovAddr > mMdatAddr && mMdatAddr > -1)
			mAddOffset2stco = false;
		else
			mAddOffset2stco = true;
		AoDBug.i(TAG, "mMoovAddr:" + mMoovAddr + " mMdatAddr:" + mMdatAddr + " add offset:" + mAddOffset2stco);
		return mAddOffset2stco;
	}
	
	/**
	 * Set by the last parse or insert; it is the last byte index of the video, not its length.
	 */
	public long GetVideoTotalFileSize(){
		return mVideoTotalFileLength;
	}
	
	/**
	 * Progress of InsertXMPToVideo's restore step, as a file position.
	 */
	public long GetVideoCurrentFileSize(){
		return mVideoCurrentFileLength;
	}
		
	/**
	 * Scans the file in 200 KB windows for the seven bytes xmpmeta and returns true at the first
	 * match. It returns false once the scan index passes the last byte, for a missing or empty
	 * file, or on an I/O error; the handle is closed in every case.
	 */
	public boolean IsXMPDataexistInJPG (String srcImg){
		int operation_size = 1024*200;
		byte[] buf = new byte[operation_size];
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(srcImg, "r");
		} catch (FileNotFoundException e) {
			return false;
		}
		String signature = "xmpmeta";
		byte[] signature_in_byte = signature.getBytes();
		byte[] check_byte = new byte[signature.length() +9];
		long total_file_zsize = 0;
		try {
			total_file_zsize = raf.length() - 1;
			Log.i(LOG_TAG, "total file size:" + total_file_zsize);
			if (total_file_zsize <= 0) 
				return false;
			long i = 0;
			while (true){				
				raf.seek(i);
				raf.read(buf);
				// Start indexes run to operation_size - 8 so that j + 6 stays inside buf; the end
				// test below works on file positions because a short last read leaves older bytes
				// in the rest of buf.
				for (int j=0; j < (operation_size - signature.length()) ; j++){
					check_byte[0] = (byte)(buf[j]    &0xff);
					check_byte[1] = (byte)(buf[j + 1]&0xff);
					check_byte[2] = (byte)(buf[j + 2]&0xff);
					check_byte[3] = (byte)(buf[j + 3]&0xff);
					check_byte[4] = (byte)(buf[j + 4]&0xff);
					check_byte[5] = (byte)(buf[j + 5]&0xff);
					check_byte[6] = (byte)(buf[j + 6]&0xff);
					if (check_byte[0]  == signature_in_byte[0] &&
						check_byte[1]  == signature_in_byte[1] &&
						check_byte[2]  == signature_in_byte[2] &&
						check_byte[3]  == signature_in_byte[3] &&
						check_byte[4]  == signature_in_byte[4] &&
						check_byte[5]  == signature_in_byte[5] &&
						check_byte[6]  == signature_in_byte[6] ){						
							return true;						
					}
					// stop once the scan passes the end of the file
					if (i + j > total_file_zsize)
						return false;
				}
				i += operation_size;
			}	
		} catch (IOException e) {
			return false;
		} finally{
		if (raf != null)
			try {
				raf.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Scans 200 KB windows for the five bytes GPano, returning true on a match and false past the
	 * last byte, for a missing or empty file, or on an I/O error. check_byte[2..4] are only
	 * refreshed once an FF E1 pair has been seen at a window index above 0; before that they stay
	 * zero and cannot match.
	 */
	public boolean IsJpgEquirectangular (String srcImg){

		int operation_size = 1024*200;
		byte[] buf = new byte[operation_size];
		RandomAccessFile raf = null;
		File f = new File (srcImg);
		String signature = "GPano";  //http://ns.google.com/photos/1.0/panorama/ 		
		byte[] signature_in_byte = signature.getBytes();
		byte[] check_byte = new byte[signature.length() +10];
		long APP1_SOF = -1;
		try {
			raf = new RandomAccessFile(f, "r");
			long total_file_zsize = raf.length() - 1;
			Log.i(LOG_TAG, "total file size:" + total_file_zsize);
			if (total_file_zsize <= 0) 
				return false;
			long i = 0;
			while (true){				
				raf.seek(i);
				raf.read(buf);
				for (int j=0; j < (operation_size - signature.length()) ; j++){
					check_byte[0] = (byte)(buf[j]    &0xff);
					check_byte[1] = (byte)(buf[j + 1]&0xff);
					if (check_byte[0] == (byte)0xFF && check_byte[1] == (byte)0xE1)
						APP1_SOF = j;
					// j + 5 < operation_size keeps j + 4 inside buf.
					if (APP1_SOF > 0 && j + 5 < operation_size){					 
						check_byte[0] = (byte)(buf[j]    &0xff);
						check_byte[1] = (byte)(buf[j + 1]&0xff);
						check_byte[2] = (byte)(buf[j + 2]&0xff);
						check_byte[3] = (byte)(buf[j + 3]&0xff);
						check_byte[4] = (byte)(buf[j + 4]&0xff);
					}
					if (check_byte[0] == signature_in_byte[0] && check_byte[1] == signature_in_byte[1]){
						if (check_byte[2] == signature_in_byte[2])
							if (check_byte[3] == signature_in_byte[3])
								if (check_byte[4] == signature_in_byte[4])
									return true;
					}										
					// stop once the scan passes the end of the file
					if (i + j > total_file_zsize)
						return false;
				}
				i += operation_size;
			}	
		} catch (FileNotFoundException e) {
			// not readable: treated as not equirectangular
		} catch (IOException e) {
			// not readable: treated as not equirectangular
		} finally{
			if (raf != null){
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}	
		return false;
	}
	
	/**
	 * Scans like IsJpgEquirectangular, but for the 10-byte "GSpherical" that GetXMPDataForVideo
	 * writes, and without waiting for an FF E1 pair.
	 */
	public boolean IsMp4Equirectangular (String srcImg){

		int operation_size = 1024*200;
		byte[] buf = new byte[operation_size];
		RandomAccessFile raf = null;
		File f = new File (srcImg);
		String signature = "GSpherical";
		byte[] signature_in_byte = signature.getBytes();
		byte[] check_byte = new byte[signature.length() +1];
		long APP1_SOF = -1;
		try {
			raf = new RandomAccessFile(f, "r");
			long total_file_zsize = raf.length() - 1;
			Log.i(LOG_TAG, "total file size:" + total_file_zsize);
			if (total_file_zsize <= 0) 
				return false;
			long i = 0;
			while (true){				
				// raf.read may fill less than the buffer on the last window; the end test below
				// stops the scan by file position.
				raf.seek(i);
				raf.read(buf);
				// The loop runs to operation_size - 11, so j + 9 stays inside buf.
				for (int j=0; j < (operation_size - signature.length()) ; j++){
					check_byte[0] = (byte)(buf[j]    &0xff);
					check_byte[1] = (byte)(buf[j + 1]&0xff);
					if (check_byte[0] == (byte)0xFF && check_byte[1] == (byte)0xE1)
						APP1_SOF = j;
					if (j + 10 < operation_size){					 
						check_byte[0] = (byte)(buf[j]    &0xff);
						check_byte[1] = (byte)(buf[j + 1]&0xff);
						check_byte[2] = (byte)(buf[j + 2]&0xff);
						check_byte[3] = (byte)(buf[j + 3]&0xff);
						check_byte[4] = (byte)(buf[j + 4]&0xff);
						check_byte[5] = (byte)(buf[j + 5]&0xff);
						check_byte[6] = (byte)(buf[j + 6]&0xff);
						check_byte[7] = (byte)(buf[j + 7]&0xff);
						check_byte[8] = (byte)(buf[j + 8]&0xff);
						check_byte[9] = (byte)(buf[j + 9]&0xff);
					}
					// All ten bytes must match, and they may sit anywhere in the file, not only
					// inside a uuid box.
					if (check_byte[0] == signature_in_byte[0] && check_byte[1] == signature_in_byte[1]){
						if (check_byte[2] == signature_in_byte[2])
							if (check_byte[3] == signature_in_byte[3])
								if (check_byte[4] == signature_in_byte[4])
									if (check_byte[5] == signature_in_byte[5])
										if (check_byte[6] == signature_in_byte[6])
											if (check_byte[7] == signature_in_byte[7])
												if (check_byte[8] == signature_in_byte[8])
													if (check_byte[9] == signature_in_byte[9])
														return true;
					}										
					// stop once the scan passes the end of the file
					if (i + j > total_file_zsize)
						return false;
				}
				i += operation_size;
			}	
		} catch (FileNotFoundException e) {
			// not readable: treated as not equirectangular
		} catch (IOException e) {
			// not readable: treated as not equirectangular
		} finally{
			if (raf != null){
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}	
		return false;
	}	
}
