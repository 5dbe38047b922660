/*
 * Keeps file records in one SQLite table, in a database file under a caller-given folder. onCreate
 * and onUpgrade do nothing, so CreateFileTableIfNotExists must run before any add, query or delete
 * touches the table. GetDB opens one writable handle, caches it in mDB and shares it with every
 * method, opening it again if it was closed; CloseDB closes it and clears it. AddFileTable writes
 * every FileTable field except id, and Query reads all of them back into new FileTable objects.
 */
package com.fenveno.playback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The playback database "AOF_DB" in the given folder: one table of FileTable rows, one row per
 * local or camera-side copy of a file, told apart by loc_type (AofConstantsPb.LOC_TYPE_*) and
 * keyed by loc_mac_filename. Rows of a list come back in the order they were added.
 */
public class DBSQLiteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "AOF_DB";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which here leaves the table as it is.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE = "FileTable";

	/**
	 * Null until the first GetDB call and again after CloseDB.
	 */
	private SQLiteDatabase mDB = null;

	/**
	 * The name given to SQLiteOpenHelper is a full path, so a dbDir of "/data/x" puts the file at
	 * "/data/x/AOF_DB".
	 */
	public DBSQLiteHelper(Context context, String dbDir) {
		super(context, dbDir + "/" + DB_NAME, null, DB_VERSION);
	}

	/**
	 * Left empty because CreateFileTableIfNotExists builds the table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Every public method goes through here, so a call after CloseDB opens the database again
	 * instead of failing.
	 */
	private SQLiteDatabase GetDB() {
		if (mDB == null || !mDB.isOpen())
			mDB = getWritableDatabase();
		return mDB;
	}

	/**
	 * IF NOT EXISTS makes repeated calls harmless. The UNIQUE constraint on loc_mac_filename is
	 * what AddFileTable's CONFLICT_REPLACE acts on.
	 */
	public void CreateFileTableIfNotExists() {
		GetDB().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, loc_mac_filename TEXT UNIQUE, loc_type INTEGER, "
				+ "file_type INTEGER, file_name TEXT, local_path TEXT, server_path TEXT, raw_local_path TEXT, "
				+ "raw_server_path TEXT, date_time TEXT, time_code INTEGER, size INTEGER, is_video INTEGER, "
				+ "video_time INTEGER, dcf_index INTEGER, file_exist INTEGER, unfold_mode INTEGER, "
				+ "orientation INTEGER, product_name TEXT, ssid TEXT, mac TEXT, video_type INTEGER, "
				+ "file_action INTEGER)");
	}

	/** A row with the same loc_mac_filename is replaced. */
	public void AddFileTable(FileTable t) {
		// id is not put, so SQLite's AUTOINCREMENT assigns a new one on each insert.
		ContentValues v = new ContentValues();
		v.put("loc_mac_filename", t.loc_mac_filename);
		v.put("loc_type", t.loc_type);
		v.put("file_type", t.file_type);
		v.put("file_name", t.file_name);
		v.put("local_path", t.local_path);
		v.put("server_path", t.server_path);
		v.put("raw_local_path", t.raw_local_path);
		v.put("raw_server_path", t.raw_server_path);
		v.put("date_time", t.date_time);
		v.put("time_code", t.time_code);
		v.put("size", t.size);
		v.put("is_video", t.is_video);
		v.put("video_time", t.video_time);
		v.put("dcf_index", t.dcf_index);
		v.put("file_exist", t.file_exist);
		v.put("unfold_mode", t.unfold_mode);
		v.put("orientation", t.orientation);
		v.put("product_name", t.product_name);
		v.put("ssid", t.ssid);
		v.put("mac", t.mac);
		v.put("video_type", t.video_type);
		v.put("file_action", t.file_action);
		// REPLACE deletes the clashing row and inserts a fresh one with a new, higher id, so a
		// replaced record moves to the end of the id order used by Query.
		GetDB().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Deletes the rows of one location type; a null mac deletes them for every camera. */
	public void DeleteFileTable(int locType, String mac) {
		// The null check chooses between the two WHERE clauses, because "mac=?" with a null
		// argument cannot be written.
		if (mac == null)
			GetDB().delete(TABLE, "loc_type=?", new String[] { String.valueOf(locType) });
		else
			GetDB().delete(TABLE, "loc_type=? AND mac=?", new String[] { String.valueOf(locType), mac });
	}

	public void DeleteByLocMacFilename(String loc_mac_filename) {
		// loc_mac_filename is UNIQUE, so this removes at most one row.
		GetDB().delete(TABLE, "loc_mac_filename=?", new String[] { loc_mac_filename });
	}

	/** The rows of one location type (and camera, unless mac is null), in the order added. */
	public ArrayList<FileTable> GetFileTableList(int locType, String mac) {
		if (mac == null)
			return Query("loc_type=?", new String[] { String.valueOf(locType) });
		return Query("loc_type=? AND mac=?", new String[] { String.valueOf(locType), mac });
	}

	/** The row of one location type whose local copy is local_path, or null. */
	public FileTable GetFileTableByLocalPath(int locType, String local_path) {
		// local_path is not unique, so when several rows match, only the one with the lowest id is
		// returned.
		ArrayList<FileTable> list = Query("loc_type=? AND local_path=?",
				new String[] { String.valueOf(locType), local_path });
		return list.isEmpty() ? null : list.get(0);
	}

	private ArrayList<FileTable> Query(String where, String[] args) {
		ArrayList<FileTable> list = new ArrayList<FileTable>();
		// A null column list selects every column, and ordering by the AUTOINCREMENT id gives
		// insertion order.
		Cursor c = GetDB().query(TABLE, null, where, args, null, null, "id");
		// The finally block closes the cursor even when getColumnIndexOrThrow throws because a
		// column is missing.
		try {
			while (c.moveToNext()) {
				FileTable t = new FileTable();
				t.id = c.getInt(c.getColumnIndexOrThrow("id"));
				t.loc_mac_filename = c.getString(c.getColumnIndexOrThrow("loc_mac_filename"));
				t.loc_type = c.getInt(c.getColumnIndexOrThrow("loc_type"));
				t.file_type = c.getInt(c.getColumnIndexOrThrow("file_type"));
				t.file_name = c.getString(c.getColumnIndexOrThrow("file_name"));
				t.local_path = c.getString(c.getColumnIndexOrThrow("local_path"));
				t.server_path = c.getString(c.getColumnIndexOrThrow("server_path"));
				t.raw_local_path = c.getString(c.getColumnIndexOrThrow("raw_local_path"));
				t.raw_server_path = c.getString(c.getColumnIndexOrThrow("raw_server_path"));
				t.date_time = c.getString(c.getColumnIndexOrThrow("date_time"));
				// time_code and size are read as long, and the other numbers as int, matching the
				// FileTable field types.
				t.time_code = c.getLong(c.getColumnIndexOrThrow("time_code"));
				t.size = c.getLong(c.getColumnIndexOrThrow("size"));
				t.is_video = c.getInt(c.getColumnIndexOrThrow("is_video"));
				t.video_time = c.getInt(c.getColumnIndexOrThrow("video_time"));
				t.dcf_index = c.getInt(c.getColumnIndexOrThrow("dcf_index"));
				t.file_exist = c.getInt(c.getColumnIndexOrThrow("file_exist"));
				t.unfold_mode = c.getInt(c.getColumnIndexOrThrow("unfold_mode"));
				t.orientation = c.getInt(c.getColumnIndexOrThrow("orientation"));
				t.product_name = c.getString(c.getColumnIndexOrThrow("product_name"));
				t.ssid = c.getString(c.getColumnIndexOrThrow("ssid"));
				t.mac = c.getString(c.getColumnIndexOrThrow("mac"));
				t.video_type = c.getInt(c.getColumnIndexOrThrow("video_type"));
				t.file_action = c.getInt(c.getColumnIndexOrThrow("file_action"));
				list.add(t);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Nulling mDB makes a second call do nothing and makes the next GetDB open a new handle.
	 */
	public void CloseDB() {
		if (mDB != null) {
			mDB.close();
			mDB = null;
		}
	}
}
