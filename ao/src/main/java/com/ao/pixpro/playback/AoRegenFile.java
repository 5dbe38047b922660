/*
 * Regenerates two JPEG preview images for a media file, a large "scn" image and a small "thm"
 * image. They are written under ".Phone/" next to the raw file, or under "phone/" in the app's
 * files directory when AoScopedStorage.getAndroidVersion() is true. GenerateThmAndScnBitmap checks
 * which outputs are missing or 128 bytes or less and calls GenerateThmScnFileFromLocalRaw for each
 * one. That method reads size and orientation from EXIF for .jpg sources, or from
 * FFmpegMediaMetadataRetriever for .mp4/.mov, scales the picture, compresses it to dest and
 * reports back to AoPlaybackActivity. All static methods use the Context that the last constructor
 * call stored. The remaining helpers decode byte arrays and classify paths by extension
 * substrings.
 */
package com.ao.pixpro.playback;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.ao.utility.AoBitmapTool;
import com.ao.utility.AoDBug;
import com.ao.utility.ScopedStorageUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class AoRegenFile
{
    /**
     * GetThumbnailEndAddr compares big-endian byte pairs against these JPEG markers: APP5, and
     * 0xFFD9, the end-of-image marker.
     */
    private final int TAG_APP5         = 0xFFE5;
    private final int TAG_0xFFD9       = 0xFFD9;

    private static final String TAG = "AoRegenFile";

    /**
     * Static, so every instance and all static methods share the context from the most recent
     * constructor call, and it is later cast to AoPlaybackActivity.
     */
    private static Context mContext;
    /**
     * When true, the end of GenerateThmScnFileFromLocalRaw also updates mfTable, on top of the
     * bRegen update.
     */
    private static boolean mIsFromSingleView = false;
    private static FileTable mfTable;

    public AoRegenFile(Context cxt)
    {
        mContext = cxt;
    }

    /**
     * Both values stay in the static fields across later regenerations until this is called again.
     */
    public static void setIsFromSingleView(boolean isFromSingleView, FileTable ftable)
    {
        mIsFromSingleView = isFromSingleView;
        mfTable = ftable;
    }

    // Creates the .scn and .thm files of the raw file when they are missing or too small
    public boolean GenerateThmAndScnBitmap(AoMediaInfo aoMediaInfo) {
        String rawPath = aoMediaInfo.getFilePath();

        String fname_thm = aoMediaInfo.getLocMacFilename(101);
        String fname_scn = aoMediaInfo.getLocMacFilename(105);

        String dir;
        // The non-scoped directory is concatenated straight onto ".Phone/", so the string from
        // GetDir_inFullPath needs its own trailing separator.
        if( AoScopedStorage.getAndroidVersion() )
            dir = mContext.getFilesDir().getAbsolutePath();
        else
            dir = AoPlaybackUtility.GetDir_inFullPath(rawPath);

        String ThmPath;
        String ScnPath;
        if( AoScopedStorage.getAndroidVersion() ){
            // The scoped paths are lowercased as a whole, including the files directory part.
            ThmPath = (dir + "/phone/" + fname_thm).toLowerCase();
            ScnPath = (dir + "/phone/" + fname_scn).toLowerCase();
        }
        else {
            ThmPath = dir + ".Phone/" + fname_thm;
            ScnPath = dir + ".Phone/" + fname_scn;
        }

        Log.d(TAG, "GenerateThmAndScnBitmap: thm path = "+ThmPath);
        Log.e(TAG, "GenerateThmAndScnBitmap: raw path = "+rawPath);

        File file_thm = new File(ThmPath);
        // length() is 0 for a missing file, so a file of 128 bytes or less is handled exactly like
        // a missing one.
        int thm_file_size = (int) file_thm.length();
        File file = new File(ScnPath);
        int size = (int) file.length();

        // If both scn and thm are over 128 bytes, nothing is written and false is returned. If
        // only scn is valid, thm is rebuilt. Otherwise scn is built first, and thm follows once
        // scn exists.
        if (file.exists() && (size > 128))
        {
            if (file_thm.exists() && (thm_file_size > 128))
            {
                return false;
            }
            GenerateThmScnFileFromLocalRaw(aoMediaInfo, true, rawPath, ThmPath);
        }
        else
        {
            GenerateThmScnFileFromLocalRaw(aoMediaInfo, true, rawPath, ScnPath);

            // create .thm
            if (file.exists() && !file.isDirectory())
            {
                // mkdirs creates every missing level, while GenerateThmScnFileFromLocalRaw only
                // calls mkdir for the last level.
                String fileDir = ThmPath.substring(0, ThmPath.lastIndexOf("/"));
                File myFilePath = new File(fileDir);
                if (!myFilePath.exists())
                {
                    myFilePath.mkdirs();
                }

                if (!file_thm.exists() || (thm_file_size <= 128))
                {
                    GenerateThmScnFileFromLocalRaw(aoMediaInfo, true, rawPath, ThmPath);
                }
            }
        }

        // true only means generation was attempted; failures inside GenerateThmScnFileFromLocalRaw
        // are logged and not returned.
        return true;
    }


    /**
     * Writes one preview at dest from src. A dest containing ".thm" gets a 200-px width for JPEG
     * sources; other outputs get 1024 px on the long side. Sources that are neither .jpg nor
     * .mp4/.mov leave the bitmap null, so nothing is written.
     */
    public static void GenerateThmScnFileFromLocalRaw(AoMediaInfo aoMediaInfo, boolean bRegen, String src,
                                                      String dest)
    {
        File SrcFile = new File(src);
        int duration = 0;
        float ratio = 0;
        Bitmap dest_bm = null;

        // Returns before creating any directory or file when the source cannot be found.
        if ( !AoScopedStorage.checkFileExist(src, mContext, 1))
        {
            AoDBug.d(TAG, "Raw File is not exist! src = "+src);
            return;
        }

        String dir = dest.substring(0, dest.lastIndexOf("/"));
        File fileDir = new File(dir);
        // mkdir creates only the last directory level, so the parent of dest must already exist.
        if(!fileDir.exists())fileDir.mkdir();//如果不存在则创建

        Log.d(TAG, "AoRenFile src path >>> " + src +", dest >>>"+dest);
        int width = 1024;
        int height = 1024 ;
        int mOrientation= 0;


        // A null ExifInterface returns with no output. An exception thrown while reading EXIF is
        // only printed, and ratio stays 0 for the sizing below.
        if (IsJpgFile(src))
        {
            try
            {
                // Common Jpeg
                int nPreviewWidthJpeg = width;
                int nPreviewHeightJpeg = height;
                ExifInterface oldexif = ScopedStorageUtility.getExifInterface(src, mContext, "");
                if (oldexif != null)
                {
                    String exifWidth = oldexif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                    String exifHeight = oldexif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

                    // A missing width or height tag leaves the width at 0, so the aspect ratio is
                    // then read from the bitmap itself.
                    nPreviewWidthJpeg = (exifWidth != null && exifHeight != null) ? Integer.parseInt(exifWidth) : 0;
                    nPreviewHeightJpeg = exifHeight != null ? Integer.parseInt(exifHeight) : 0;
                    if (nPreviewWidthJpeg > 0)
                    {
                        ratio = nPreviewHeightJpeg / nPreviewWidthJpeg;
                        // Float division gives the aspect ratio, for example 4000 high by 3000
                        // wide gives 1.333.
                        ratio = (float) nPreviewHeightJpeg / (float) nPreviewWidthJpeg;
                    }
                    else
                    {
                        // The extension checks use substring matching, so a path holding both
                        // ".jpg" and ".mov" lands here with ratio 0.
                        if (IsVideoFile(src))
                        {
                            ratio = 0;
                        }
                        else
                        {
                            // read the aspect ratio from the bitmap itself
                            ratio = AoBitmapTool.aoGetBitmapAspectRatio(src);
                        }
                    }

                    //get Orientation
                    int mflag = oldexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    switch(mflag){
                        case 1:
                            mOrientation = 0;
                            break;
                        case 8:
                            mOrientation = 270;
                            break;
                        case 3:
                            mOrientation =  180;
                            break;
                        case 6:
                            mOrientation =  90;
                            break;

                    }
                    Log.d(TAG, "AoRenFile Orientation JPG: " + mOrientation);

                }
                else
                {
                    Log.e(TAG, "GenerateThmScnFileFromLocalRaw: oldexif = null");
                    return;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Examples: a thm output with ratio 0.75 gives 200x150. A scn output with ratio 0.75
            // gives 1024x768, and with ratio 1.333 gives height 1024 and width 768. Ratio 0 gives
            // a height of 0.
            if (IsThmFile(dest))
            {
                width = 200;
                height = (int) (width * ratio);
            }
            else
            {
                if (ratio < 1.0f)
                {
                    width = 1024;
                    height = (int) (width * ratio);
                }
                else
                {
                    height = 1024;
                    // Ratio exactly 1.0 lands here and gives 1024x1024.
                    width = (int) ((float) height / ratio);
                }
            }
        }

        // JPEG sources keep quality 60; the video branch raises it to 90.
        int quality = 60;
        if (IsJpgFile(src))
        {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            int sample = 1;
            boolean bError =true;
            // On OutOfMemoryError the sample size doubles and the decode is retried at that
            // fraction of the size; once the size reaches 0, createBitmap gives null and the loop ends.
            do
            {
                try
                {
                    opt.inSampleSize = sample;
                    dest_bm = ScopedStorageUtility.createBitmap(src, mContext, width / sample, height / sample, false, "", mOrientation);
                    bError = false;
                }
                catch (OutOfMemoryError ee)
                {
                    sample *= 2;
                }
            }
            while (bError);
        }
        else if (IsMp4OrMovFile(src))
        {
            boolean bThmFile = IsThmFile(dest);
            Log.d(TAG, "GenerateThmScnFileFromLocalRaw: Open");
            FFmpegMediaMetadataRetriever data_retriever = new FFmpegMediaMetadataRetriever();

            try
            {
                // On scoped storage the video is looked up in MediaStore by file name alone. The
                // retriever then reads through the /proc/<pid>/fd path of a duplicated descriptor.
                // If no row matches, no data source is set.
                if(AoScopedStorage.getAndroidVersion()){
                    Cursor cur_vdo = ScopedStorageUtility.quickLoadAssignVideoFile(mContext, SrcFile.getName(), "");
                    if( cur_vdo != null && cur_vdo.moveToFirst() ) {
                        AoDBug.i(TAG, "quickLoadVideoFiles, cursor size = " + cur_vdo.getCount());
                        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                cur_vdo.getString(cur_vdo.getColumnIndex(MediaStore.Images.Media._ID)));
                        try {
                            ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(uri, "r");
                            try {
                                data_retriever.setDataSource("/proc/"+android.os.Process.myPid() + "/" + "fd/" + pfd.dup().getFd());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException fe) {
                            fe.printStackTrace();
                        }


                    }
                }
                else {
                    data_retriever.setDataSource(src);
                }
                //Retrive original width,height and rotation
                int ori_width = Integer.valueOf(data_retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int ori_height = Integer.valueOf(data_retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                Log.d(TAG, "GenerateThmScnFileFromLocalRaw: get width & height");

                mOrientation = Integer.parseInt((data_retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                Log.d(TAG, "AoRenFile mOrientation VIDEO: " + mOrientation);

                // The duration arrives in milliseconds and is truncated to whole seconds, for
                // example 12,500 ms gives 12.
                duration = (int) (Long.parseLong(data_retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                Log.d(TAG, "AoRenFile mVideoTime VIDEO: " + duration);


                // A width of 0 leaves ratio at 0, so the height becomes 0. createScaledBitmap then
                // throws IllegalArgumentException, which is caught.
                if (ori_width > 0)
                {
                    ratio = ori_height/ori_width;
                    ratio = (float) ori_height / (float) ori_width;
                }


                // Video outputs ignore the thm size, so both thm and scn get 1024 on the long
                // side. For example, 1920x1080 gives ratio 0.5625 and a 1024x576 image.
                if (ratio < 1.0f)
                {
                    width = 1024;
                    height = (int) (width * ratio);
                }
                else
                {
                    height = 1024;
                    width = (int) ((float) height / ratio);
                }
                quality = 90;

                dest_bm = Bitmap.createScaledBitmap(data_retriever.getFrameAtTime(), width, height, true);
                Log.d(TAG, "GenerateThmScnFileFromLocalRaw: generate bitmap");
            }
            catch (IllegalArgumentException iae)
            {
                AoDBug.d( TAG, iae.getMessage() ) ;
                Log.d(TAG,"IllegalArgumentException clsoe data retriver");
            }
            catch (RuntimeException ere)
            {
                AoDBug.d( TAG, ere.getMessage() ) ;
                Log.d(TAG,"RuntimeException clsoe data retriver");
            }
            finally
            {
                Log.d(TAG,"clsoe data retriver");
                try
                {
                    data_retriever.release();
                }
                catch (RuntimeException re)
                {
                }
            }
        }
        // A null bitmap returns here, before the activity is updated, so a failed regeneration
        // leaves the stored data untouched.
        if (dest_bm != null)
        {
            try
            {
                FileOutputStream fOut;
                File outFile = new File(dest);
                fOut = new FileOutputStream(outFile);
                dest_bm.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                fOut.close();

                // The EXIF size written is the computed target. It does not include any halving
                // done by the OutOfMemoryError retry loop.
                if(outFile.exists()){
                    ExifInterface exif_changed = new ExifInterface(outFile.getAbsolutePath());
                    exif_changed.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
                    exif_changed.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
                    exif_changed.saveAttributes();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            Log.w(TAG, "...Failed to create resized bmp. dest file=" + dest);
            return;
        }

        // The flag passed on is 1 for scn outputs and 0 for thm outputs.
        int mCoreFrag = 0;
        if (IsThmFile(dest) == false)
        {
            mCoreFrag = 1;
        }

        // update the data of the regenerated file
        if (bRegen)
        {
            // The cast requires the stored context to be an AoPlaybackActivity; any other context
            // throws ClassCastException here.
            FileTable result = ((AoPlaybackActivity) mContext).UpdateDataForRegen(aoMediaInfo, duration, mCoreFrag, 0, -1, mOrientation);
            if(result != null){
                Log.d(TAG, "UpdateDataForRegen(), ftable = " + result.toString());
            }
        }

        // Runs whether or not bRegen is set, using the table given to setIsFromSingleView.
        if(mIsFromSingleView) {
            ((AoPlaybackActivity) mContext).UpdateDataForRegen(mfTable, duration, mOrientation);
            Log.i(TAG,"mIsFromSingleView regen end!");
        }

    }

    /**
     * Always reads res[0] through res[3]; gender true means little-endian. For bytes 01 02 03 04,
     * true gives 0x04030201 and false gives 0x01020304.
     */
    public int byte2int(byte[] res, int count, boolean gender)
    {
        int addr = 0;
        if (gender == true)
        {
            addr = ((res[3] & 0xff) << 24) | ((res[2] & 0xff) << 16) | ((res[1] & 0xff) << 8) | (res[0] & 0xff);
        }
        else
        {
            addr = ((res[0] & 0xff) << 24) | ((res[1] & 0xff) << 16) | ((res[2] & 0xff) << 8) | (res[3] & 0xff);
        }

        return addr;
    }

    /**
     * For bytes 12 34, true gives 0x3412 and false gives 0x1234.
     */
    public int two_byte2int(byte[] res, boolean gender)
    {
        int addr = 0;
        if (gender == true)
        {
            addr = ((res[1] & 0xff) << 8) | (res[0] & 0xff);
        }
        else
        {
            addr = ((res[0] & 0xff) << 8) | (res[1] & 0xff);
        }
        return addr;
    }

    /**
     * b must hold bytes index through index+3. gender chooses little-endian (true) or big-endian
     * (false), as in byte2int.
     */
    public long byte2long(byte[] b, int index, boolean gender)
    {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (b[index + 0] & 0xFF);
        bytes[1] = (byte) (b[index + 1] & 0xFF);
        bytes[2] = (byte) (b[index + 2] & 0xFF);
        bytes[3] = (byte) (b[index + 3] & 0xFF);

        long l = 0;

        if (gender == true)
        {
            l |= (bytes[3] & 0xff) << 24;
            l |= (bytes[2] & 0xff) << 16;
            l |= (bytes[1] & 0xff) << 8;
            l |= (bytes[0] & 0xff);
        }
        else
        {
            l |= (bytes[0] & 0xff) << 24;
            l |= (bytes[1] & 0xff) << 16;
            l |= (bytes[2] & 0xff) << 8;
            l |= (bytes[3] & 0xff);
        }
        return l;
    }

    public String byte2string(byte[] res)
    {
        String result = null;
        try
        {
            // UTF-8 is a charset every Java platform must support, so the IllegalStateException
            // path is not expected to run.
            result = new String(res, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * The extension checks in this class match the substring anywhere in the path, including
     * directory names, and ignore case.
     */
    static public boolean IsVideoFile(String path)
    {
        String inLCS = path.toLowerCase(java.util.Locale.ENGLISH);
        return inLCS.contains(".mov") || inLCS.contains(".mp4");
    }

    static public boolean IsJpgFile(String path)
    {
        String inLCS = path.toLowerCase(java.util.Locale.ENGLISH);
        return inLCS.contains(".jpg");
    }

    static public boolean IsThmFile(String path)
    {
        String inLCS = path.toLowerCase(java.util.Locale.ENGLISH);
        return inLCS.contains(".thm");
    }

    public boolean IsScnFile(String path)
    {
        String inLCS = path.toLowerCase(java.util.Locale.ENGLISH);
        return inLCS.contains(".scn");
    }

    public boolean IsMovFile(String path)
    {
        String inLCS = path.toLowerCase(java.util.Locale.ENGLISH);
        return inLCS.contains(".mov");
    }

    static public boolean IsMp4OrMovFile(String path)
    {
        String inLCS = path.toLowerCase(java.util.Locale.ENGLISH);
        return inLCS.contains(".mp4") || inLCS.contains(".mov");
    }


    // e.g. /DCIM/CRW_9589.jpg -> CRW_9589.jpg
    public String GetFileName_inFullPath(String FullPath)
    {
        int nStrLength = FullPath.length();
        // With no '/', lastIndexOf gives -1, so the whole string is returned.
        int nPPos = FullPath.lastIndexOf("/");
        return FullPath.substring(nPPos + 1, nStrLength);

    }

    // Replaces everything from the last '.' on with the given extension
    public String ReplaceExtName(String _CurrentFolder, String _ExtName)
    {
        String sFullPath;
        // _ExtName must include its dot, for example "a.jpg" with ".thm" gives "a.thm". A name
        // without '.' makes substring(0, -1) throw StringIndexOutOfBoundsException.
        int nPPos = _CurrentFolder.lastIndexOf(".");
        sFullPath = _CurrentFolder.substring(0, nPPos);
        sFullPath += _ExtName;
        return sFullPath;
    }

    // Returns the position of the APP5 marker or of the byte after 0xFFD9, offset by SOI; -1 if neither is found
    public int GetThumbnailEndAddr(byte[] _FileBuffer, int SOI, int APP5_Size)
    {
        int i = 0;
        int nTmpTeg = 0;
        int AddTmp = 0;
        int AddTmpTags = -1;
        int AddTmpJpg = -1;

        i = 0;
        // Scans byte pairs from the start of the buffer, which must hold at least APP5_Size bytes.
        // The first APP5 or 0xFFD9 pair ends the scan. For example, FF D9 at i=10 with SOI=100
        // gives 111.
        while (i < APP5_Size)
        {
            // Reaching the last byte without a match yields -1. An APP5_Size of 0 or less skips
            // the loop, and AddTmpJpg also gives -1.
            if (i + 1 >= APP5_Size)
            {
                AddTmp = -1;
                break;
            }

            // two-byte marker at position i
            nTmpTeg = (((_FileBuffer[i] & 0xff) << 8) + (_FileBuffer[i + 1] & 0xff));

            if (nTmpTeg == TAG_APP5)
            {
                AddTmpTags = SOI + i;
                break;
            }
            else if (nTmpTeg == TAG_0xFFD9)
            {
                AddTmpJpg = SOI + i + 1;
                break;
            }
            i++;

        }

        // A found APP5 position takes precedence; otherwise the 0xFFD9 result or -1 is returned.
        if (AddTmpTags != -1)
        {
            AddTmp = AddTmpTags;
        }

        if (AddTmpTags == -1)
        {
            AddTmp = AddTmpJpg;
        }
        return AddTmp;
    }
}
