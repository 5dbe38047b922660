package com.ao.pixpro.playback;

import android.content.Context;
import android.os.Build;

import com.ao.pixpro.playback.frg_indexview.KeyValueComparator;
import com.ao.pixpro.playback.playbackview.DateHolder;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage rules of the playback screens: scoped storage from Android 10 on, and the list of the
 * phone's saved files.
 */
public class AoScopedStorage {

    // True from Android 10 (API 29), where shared media is reached through MediaStore
    public static boolean getAndroidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // From Android 10 the database is kept in the app's own storage (the activity opens it
    // without a folder), so it is always there; before, in the media folder's .Database.
    public static boolean checkDataBaseDirExist(String path) {
        // Before Android 10, a null path counts as no folder.
        return getAndroidVersion() || (path != null && new File(path).isDirectory());
    }

    // fileType 0 a cache file, 1 a raw file; both are checked on disk
    public static boolean checkFileExist(String path, Context context, int fileType) {
        return path != null && new File(path).isFile();
    }

    /**
     * The files the app saved on the phone (raw rows, 102) that are still there, grouped by the
     * day they were taken, newest day first.
     */
    public static List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> getMediaInfoList(Context context, DBSQLiteHelper dataBase) {
        Map<String, ArrayList<AoMediaInfo>> days = new LinkedHashMap<>();
        if (dataBase != null) {
            for (FileTable ft : dataBase.GetLocalRawFileTableOrderByTimeList()) {
                // Rows whose file has gone are skipped here but stay in the database.
                if (!checkFileExist(ft.raw_local_path, context, 1)) {
                    continue;
                }
                AoMediaInfo info = new AoMediaInfo();
                info.setFilePath(ft.raw_local_path);
                info.setMediaId(ft.id);
                info.setFileSize(ft.size);
                info.setOrientation(ft.orientation);
                info.setDate(ft.date_time);
                info.setIsTimeLapseFile(ft.is_time_lapse);
                info.setFileUnfoldType(ft.file_unfold_type);
                info.setDateOfCreation(DateHolder.convertAttrToDate(ft.time_code));
                if (ft.is_video == 1) {
                    info.setMediaType(3);
                    // video_time is stored in seconds, so 125 gives "00:02:05".
                    info.setVideoDuration(AoPlaybackUtility.ConvertTimeToHHMMSS(ft.video_time * 1000L));
                } else {
                    info.setMediaType(1);
                }
                // Files are grouped by the first ten characters of their date's text. Rows arrive
                // newest first, so each day's list is newest first too.
                String day = info.getDateOfCreation().toString().substring(0, 10);
                ArrayList<AoMediaInfo> list = days.get(day);
                if (list == null) {
                    list = new ArrayList<>();
                    days.put(day, list);
                }
                list.add(info);
            }
        }
        // With no database or no files left, the result is an empty list.
        List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> groups = new ArrayList<>();
        for (ArrayList<AoMediaInfo> list : days.values()) {
            // Each group is keyed by the date of its first file, which is its newest.
            groups.add(new AbstractMap.SimpleEntry<>(list.get(0).getDateOfCreation(), list));
        }
        groups.sort(new KeyValueComparator(KeyValueComparator.Type.VALUE, KeyValueComparator.Order.REMOTE));
        return groups;
    }
}
