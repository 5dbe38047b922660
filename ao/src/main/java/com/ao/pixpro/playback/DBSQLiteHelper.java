/*
 * Keeps a local index of the camera's files and of the phone's cached copies in one SQLite table.
 * Each file can have several rows, one per location type, each keyed by a cache name of the form
 * "type@datetime#name$name.ext". A single writable connection is opened on demand by db() and
 * reused by every read and write until CloseDB drops it. Writes go through toValues and reads
 * through query and fromCursor, which turn rows into FileTable objects. InsertBulkData fills the
 * table from a camera file list inside one transaction. UpdateBulkData compares the cached camera
 * rows against a fresh list.
 */
package com.ao.pixpro.playback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ao.sdk.AoDeviceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The playback database: one table of FileTable rows, one row per file and location type
 * (100 camera thumbnail, 101 phone thumbnail, 102 phone raw file, 104 camera screennail,
 * 105 phone screennail, 106 camera file list). "By time" means newest first; rows of the same
 * time keep the order they were written in; the camera list keeps its own order.
 */
public class DBSQLiteHelper extends SQLiteOpenHelper {
    /**
     * This name is appended directly to dirPath, so dirPath must end with a separator or be empty.
     * With an empty dirPath the database lands in the app's own database folder.
     */
    private static final String DB_NAME = "AOF_DB";
    private static final String TABLE = "FileTable";
    /**
     * Ids are AUTOINCREMENT and so rise with each insert, which makes "id ASC" break time ties by
     * write order.
     */
    private static final String ORDER_BY_TIME = "time_code DESC, id ASC";

    /**
     * Shared by all calls. CloseDB resets it, and the next db() call reopens it.
     */
    private SQLiteDatabase mDB = null;

    public DBSQLiteHelper(Context context, String dirPath) {
        super(context, dirPath + DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The IF NOT EXISTS clause lets CreateFileTableIfNotExists run this again on an existing
        // database without an error.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " loc_mac_filename TEXT, loc_type INTEGER, file_type INTEGER, file_name TEXT, local_path TEXT,"
                + " server_path TEXT, raw_local_path TEXT, raw_server_path TEXT, date_time TEXT, time_code INTEGER,"
                + " size INTEGER, is_video INTEGER, video_time INTEGER, dcf_index INTEGER, file_exist INTEGER,"
                + " unfold_mode INTEGER, orientation INTEGER, product_name TEXT, ssid TEXT, mac TEXT,"
                + " video_type INTEGER, file_action INTEGER, view_mode INTEGER, file_unfold_type INTEGER,"
                + " is_time_lapse INTEGER, has_audio INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized together with CloseDB, so one thread cannot reopen the connection while another
     * is closing it.
     */
    private synchronized SQLiteDatabase db() {
        if (mDB == null || !mDB.isOpen()) {
            mDB = getWritableDatabase();
        }
        return mDB;
    }

    public void CreateFileTableIfNotExists() {
        onCreate(db());
    }

    public synchronized void CloseDB() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
        }
        mDB = null;
    }

    public void BeginTransaction() {
        db().beginTransaction();
    }

    /**
     * Does nothing when no transaction is open. Otherwise it marks the open transaction successful
     * and ends it, which commits the writes made since BeginTransaction.
     */
    public void WellEndTransaction() {
        SQLiteDatabase db = db();
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    //------------------------------------------------------------ writes

    public long AddFileTable(FileTable ft) {
        // Returns the new row id, or -1 if SQLite could not insert the row.
        return db().insert(TABLE, null, toValues(ft));
    }

    public void DeleteByID(int id) {
        db().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public void DeleteFileTable(int locType) {
        db().delete(TABLE, "loc_type = ?", new String[]{String.valueOf(locType)});
    }

    public void DeleteFileTable(String locMacFilename) {
        db().delete(TABLE, "loc_mac_filename = ?", new String[]{locMacFilename});
    }

    public void DeleteFileTableByLocalPath(int locType, String localPath) {
        db().delete(TABLE, "loc_type = ? AND local_path = ?", new String[]{String.valueOf(locType), localPath});
    }

    /**
     * Writes one row of the given type for each camera file: its cache name, raw and server
     * paths and its date.
     */
    public void InsertBulkData(int locType, ArrayList<HttpFileInfo> files, AoDeviceManager deviceManager) {
        // A missing device manager or product name is stored as a single space rather than null.
        String productName = (deviceManager != null) ? deviceManager.aoDeviceGetProductName() : null;
        SQLiteDatabase db = db();
        // All rows commit together. An exception inside the loop skips setTransactionSuccessful,
        // so endTransaction rolls back every row of this call.
        db.beginTransaction();
        try {
            for (HttpFileInfo file : files) {
                FileTable ft = new FileTable();
                ft.loc_mac_filename = file.GetLocMacFilename(locType);
                ft.loc_type = locType;
                // 4 marks a video (.mov or .mp4) and 3 anything else; is_video below records the
                // same test as 1 or 0.
                ft.file_type = AoPlaybackUtility.IsVideoFile(file.filename) ? 4 : 3;
                ft.file_name = file.filename;
                // Whatever the location type, local_path holds the camera screennail path, and
                // both server columns hold the raw server path. Columns not set here keep Java
                // defaults, such as size 0 and orientation 0.
                ft.local_path = file.GetLocalCameraScnFile();
                ft.server_path = file.GetServerRawFile();
                ft.raw_local_path = file.GetLocalRawFile();
                ft.raw_server_path = file.GetServerRawFile();
                ft.date_time = file.datetime;
                ft.time_code = file.timecode;
                ft.is_video = AoPlaybackUtility.IsVideoFile(file.filename) ? 1 : 0;
                ft.video_time = file.videotime;
                ft.file_exist = 1;
                ft.product_name = (productName != null) ? productName : " ";
                ft.ssid = " ";
                ft.mac = " ";
                db.insert(TABLE, null, toValues(ft));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the camera cache rows (thumbnails 100 and screennails 104) whose server file is no
     * longer in the camera list; locType -1 means both types, another value that type only.
     */
    public ArrayList<FileTable> UpdateBulkData(ArrayList<HttpFileInfo> files, int locType) {
        // The server raw paths of the fresh camera list, used for constant-time lookups in the
        // loop below.
        Set<String> onCamera = new HashSet<>();
        for (HttpFileInfo file : files) {
            onCamera.add(file.GetServerRawFile());
        }
        ArrayList<FileTable> gone = new ArrayList<>();
        // With -1 both camera cache types are read and no bind arguments are needed.
        String where = (locType == -1) ? "loc_type IN (100, 104)" : "loc_type = ?";
        String[] args = (locType == -1) ? null : new String[]{String.valueOf(locType)};
        for (FileTable ft : query(where, args, ORDER_BY_TIME)) {
            // For example, if the camera now lists A and B but rows exist for A, B and C, only C's
            // row is returned. Nothing is deleted here; the caller decides what to remove.
            if (!onCamera.contains(ft.raw_server_path)) {
                gone.add(ft);
            }
        }
        return gone;
    }

    public void UpdateFileInformation(String fileName, int orientation, int videoTime) {
        ContentValues cv = new ContentValues();
        cv.put("orientation", orientation);
        cv.put("video_time", videoTime);
        // Updates every row with this file name, of any location type.
        db().update(TABLE, cv, "file_name = ?", new String[]{fileName});
    }

    public void UpdateVideoTime(String rawServerPath, int videoTime) {
        ContentValues cv = new ContentValues();
        cv.put("video_time", videoTime);
        db().update(TABLE, cv, "raw_server_path = ?", new String[]{rawServerPath});
    }

    //------------------------------------------------------------ reads

    public FileTable GetFileTable(String locMacFilename) {
        return first(query("loc_mac_filename = ?", new String[]{locMacFilename}, ORDER_BY_TIME));
    }

    public FileTable GetFileTableV2(String locMacFilename) {
        // Unlike GetFileTable, which orders by time, this returns the most recently written row
        // when one name has several rows.
        return first(query("loc_mac_filename = ?", new String[]{locMacFilename}, "id DESC"));
    }

    public FileTable GetFileTableByLocalPath(int locType, String localPath) {
        return first(query("loc_type = ? AND local_path = ?", new String[]{String.valueOf(locType), localPath}, ORDER_BY_TIME));
    }

    // The raw row (102) of a phone file
    public FileTable GetFileTableByRawLocalPath(String rawLocalPath) {
        // Location type 102 is the phone's raw copy.
        return GetFileTableByRawLocalPath(102, rawLocalPath);
    }

    public FileTable GetFileTableByRawLocalPath(int locType, String rawLocalPath) {
        return first(query("loc_type = ? AND raw_local_path = ?", new String[]{String.valueOf(locType), rawLocalPath}, ORDER_BY_TIME));
    }

    public ArrayList<FileTable> GetFileTableByRawLocalPathList(String rawLocalPath) {
        return query("raw_local_path = ?", new String[]{rawLocalPath}, ORDER_BY_TIME);
    }

    public int GetFileTableCountByLocalPath(int locType, String localPath) {
        // A null path returns 0 at once and never reaches the query as a bind argument.
        if (localPath == null) {
            return 0;
        }
        // Counts by loading every matching row into memory.
        return query("loc_type = ? AND local_path = ?", new String[]{String.valueOf(locType), localPath}, ORDER_BY_TIME).size();
    }

    // The row at position sequence among the rows of locType, by time
    public FileTable GetFileTableOrderByTime(int sequence, int locType) {
        ArrayList<FileTable> list = GetFileTableOrderByTimeList(locType);
        // An index out of range, negative included, gives null rather than an exception.
        return (sequence >= 0 && sequence < list.size()) ? list.get(sequence) : null;
    }

    public int GetFileTableOrderByTimeCount(int locType) {
        return GetFileTableOrderByTimeList(locType).size();
    }

    // The camera list (106) keeps the order it was written in, the order of the activity's list of
    // camera files, so that positions in both agree.
    public ArrayList<FileTable> GetFileTableOrderByTimeList(int locType) {
        return query("loc_type = ?", new String[]{String.valueOf(locType)}, locType == 106 ? "id ASC" : ORDER_BY_TIME);
    }

    public ArrayList<FileTable> GetLocalRawFileTableOrderByTimeList() {
        return GetFileTableOrderByTimeList(102);
    }

    /**
     * The position, by time, of the file among the rows of locType, or -1. The name is matched
     * after its type prefix ("104@...scn" finds the 106 row of the same file).
     */
    public int GetSequenceOrderByTime(int locType, String locMacFilename) {
        // Everything after '@' is compared, so the type prefix is ignored. For example,
        // "104@D#IMG1$IMG1.scn" gives the key "D#IMG1$IMG1.scn", which matches the 106 row because
        // both types end in ".scn". A ".thm" name would not match it. A name without '@' is
        // compared whole, because indexOf returns -1 and -1 + 1 is 0.
        String key = locMacFilename.substring(locMacFilename.indexOf("@") + 1);
        ArrayList<FileTable> list = GetFileTableOrderByTimeList(locType);
        // This is a linear scan over every row of the type, in the same order that
        // GetFileTableOrderByTime uses, so the index returned works as its sequence argument.
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).loc_mac_filename;
            if (name != null && name.substring(name.indexOf("@") + 1).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    //------------------------------------------------------------ rows

    private static FileTable first(ArrayList<FileTable> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<FileTable> query(String where, String[] args, String orderBy) {
        ArrayList<FileTable> list = new ArrayList<>();
        // Passing null columns selects every column, which fromCursor expects. Try-with-resources
        // closes the cursor even when fromCursor throws.
        try (Cursor c = db().query(TABLE, null, where, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    private static ContentValues toValues(FileTable ft) {
        // The id is left out so that SQLite assigns it.
        ContentValues cv = new ContentValues();
        cv.put("loc_mac_filename", ft.loc_mac_filename);
        cv.put("loc_type", ft.loc_type);
        cv.put("file_type", ft.file_type);
        cv.put("file_name", ft.file_name);
        cv.put("local_path", ft.local_path);
        cv.put("server_path", ft.server_path);
        cv.put("raw_local_path", ft.raw_local_path);
        cv.put("raw_server_path", ft.raw_server_path);
        cv.put("date_time", ft.date_time);
        cv.put("time_code", ft.time_code);
        cv.put("size", ft.size);
        cv.put("is_video", ft.is_video);
        cv.put("video_time", ft.video_time);
        cv.put("dcf_index", ft.dcf_index);
        cv.put("file_exist", ft.file_exist);
        cv.put("unfold_mode", ft.unfold_mode);
        cv.put("orientation", ft.orientation);
        cv.put("product_name", ft.product_name);
        cv.put("ssid", ft.ssid);
        cv.put("mac", ft.mac);
        cv.put("video_type", ft.video_type);
        cv.put("file_action", ft.file_action);
        cv.put("view_mode", ft.view_mode);
        cv.put("file_unfold_type", ft.file_unfold_type);
        cv.put("is_time_lapse", ft.is_time_lapse);
        // The boolean is stored as 1 or 0, and fromCursor reads any nonzero value as true.
        cv.put("has_audio", ft.has_audio ? 1 : 0);
        return cv;
    }

    private static FileTable fromCursor(Cursor c) {
        FileTable ft = new FileTable();
        // getColumnIndexOrThrow throws if a column is missing, so the table must have every column
        // that onCreate defines.
        ft.id = c.getInt(c.getColumnIndexOrThrow("id"));
        ft.loc_mac_filename = c.getString(c.getColumnIndexOrThrow("loc_mac_filename"));
        ft.loc_type = c.getInt(c.getColumnIndexOrThrow("loc_type"));
        ft.file_type = c.getInt(c.getColumnIndexOrThrow("file_type"));
        ft.file_name = c.getString(c.getColumnIndexOrThrow("file_name"));
        ft.local_path = c.getString(c.getColumnIndexOrThrow("local_path"));
        ft.server_path = c.getString(c.getColumnIndexOrThrow("server_path"));
        ft.raw_local_path = c.getString(c.getColumnIndexOrThrow("raw_local_path"));
        ft.raw_server_path = c.getString(c.getColumnIndexOrThrow("raw_server_path"));
        ft.date_time = c.getString(c.getColumnIndexOrThrow("date_time"));
        ft.time_code = c.getLong(c.getColumnIndexOrThrow("time_code"));
        ft.size = c.getLong(c.getColumnIndexOrThrow("size"));
        ft.is_video = c.getInt(c.getColumnIndexOrThrow("is_video"));
        ft.video_time = c.getInt(c.getColumnIndexOrThrow("video_time"));
        ft.dcf_index = c.getInt(c.getColumnIndexOrThrow("dcf_index"));
        ft.file_exist = c.getInt(c.getColumnIndexOrThrow("file_exist"));
        ft.unfold_mode = c.getInt(c.getColumnIndexOrThrow("unfold_mode"));
        ft.orientation = c.getInt(c.getColumnIndexOrThrow("orientation"));
        ft.product_name = c.getString(c.getColumnIndexOrThrow("product_name"));
        ft.ssid = c.getString(c.getColumnIndexOrThrow("ssid"));
        ft.mac = c.getString(c.getColumnIndexOrThrow("mac"));
        ft.video_type = c.getInt(c.getColumnIndexOrThrow("video_type"));
        ft.file_action = c.getInt(c.getColumnIndexOrThrow("file_action"));
        ft.view_mode = c.getInt(c.getColumnIndexOrThrow("view_mode"));
        ft.file_unfold_type = c.getInt(c.getColumnIndexOrThrow("file_unfold_type"));
        ft.is_time_lapse = c.getInt(c.getColumnIndexOrThrow("is_time_lapse"));
        ft.has_audio = c.getInt(c.getColumnIndexOrThrow("has_audio")) != 0;
        return ft;
    }
}
