package com.ao.pixpro.playback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * File, path and bitmap helpers of the playback screens.
 */
public class AoPlaybackUtility {

    public static boolean CheckIfDirExist(String path) {
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    public static void CreateDirIfNotExists(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Children go first, since a folder is removed only when it is empty. Failed deletes are
     * ignored, so a file that stays also keeps its folders. listFiles gives null for a non-folder
     * or on a read error.
     */
    public static void DeleteDirRecursive(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    DeleteDirRecursive(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    public static boolean DeleteFile(String path) {
        if (path == null) {
            return false;
        }
        return safeDelete(new File(path));
    }

    // Renames before deleting, so a file still open elsewhere does not block a new file of the
    // same name.
    public static boolean safeDelete(File file) {
        if (!file.exists()) {
            return false;
        }
        // The temporary name is the full path with the millisecond clock appended. It lies in the
        // same folder, so the rename stays on one volume.
        File tmp = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (file.renameTo(tmp)) {
            return tmp.delete();
        }
        // If the rename fails, the file is deleted under its own name.
        return file.delete();
    }

    public static boolean RenameFolder(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    // "/a/b/c.jpg" gives "/a/b/"
    public static String GetDir_inFullPath(String fullPath) {
        // With no '/' this gives "".
        return fullPath.substring(0, fullPath.lastIndexOf("/") + 1);
    }

    // "/a/b/c.jpg" gives "c.jpg"
    public static String GetFileName_inFullPath(String fullPath) {
        // With no '/' the whole string comes back.
        return fullPath.substring(fullPath.lastIndexOf("/") + 1);
    }

    // "/a/b/c.jpg" gives "/a/b/c"
    public static String GetNameWithoutExt(String path) {
        int dot = path.lastIndexOf(".");
        // A dot before the last '/' belongs to a folder, so "/a.b/c" has no extension.
        if (dot <= path.lastIndexOf("/")) {
            return path;
        }
        return path.substring(0, dot);
    }

    // "/a/b/c.jpg" gives ".jpg"
    public static String GetExtName(String path) {
        int dot = path.lastIndexOf(".");
        if (dot <= path.lastIndexOf("/")) {
            return "";
        }
        return path.substring(dot);
    }

    /**
     * ext carries its own dot: ("c.jpg", ".thm") gives "c.thm".
     */
    public static String ReplaceExtName(String path, String ext) {
        return GetNameWithoutExt(path) + ext;
    }

    /**
     * Parts of a compound cache name "type@datetime#name$name.ext", counted with their
     * separators: 0 type, 1 '@', 2 datetime, 3 the first name, 4 '$'... Only the two names are
     * asked for: 3 the name after '#', 7 the name after '$'.
     */
    public static String GetDataInCompoundFileName(String path, int part) {
        String name = GetFileName_inFullPath(path);
        // "100@d#c$c.thm" gives "c" for part 3 and "c" for part 7. Without '#', part 3 is the
        // whole name; without '$', part 7 is the name less its extension.
        int hash = name.indexOf("#");
        int dollar = name.indexOf("$", hash + 1);
        switch (part) {
            case 3:
                return (hash >= 0 && dollar > hash) ? name.substring(hash + 1, dollar) : name;
            case 7:
                return dollar >= 0 ? GetNameWithoutExt(name.substring(dollar + 1)) : GetNameWithoutExt(name);
            default:
                return name;
        }
    }

    // Milliseconds to "HH:MM:SS"
    public static String ConvertTimeToHHMMSS(long timeInMillis) {
        // 3725000 gives "01:02:05". Hours are not wrapped, so 100 hours prints "100:00:00".
        long seconds = timeInMillis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Decodes the file with a sample size that keeps it at least width x height; 0 x 0 decodes at
     * full size.
     */
    public static Bitmap decodeSampledBitmapFromUri(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles while the next step still covers both sides: 4000x3000 asked for 1000x750
            // gives 4, a 1000x750 bitmap.
            while ((options.outWidth / (sample * 2)) >= width && (options.outHeight / (sample * 2)) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeFile(path, options);
    }

    // The EXIF orientation of the file in degrees
    public static int GetBitmapRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations and a file without EXIF fall to 0, as does an unreadable file.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static boolean IsVideoFile(String path) {
        // Locale.ENGLISH keeps the lowercasing free of locale rules. Only .mov and .mp4 count as
        // video.
        String lower = path.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".mov") || lower.endsWith(".mp4");
    }

    // through a stream of our own (BitmapFactory.decodeFile closes its descriptor in a way the
    // JVM host refuses)
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            // A missing or unreadable file gives null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
