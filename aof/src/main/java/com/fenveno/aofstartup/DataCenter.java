/*
 * Keeps saved Wi-Fi credentials (SSID, password and BSSID) in one SQLite table whose schema is
 * built by DataRecord. The constructor defines the record before it opens the writable database,
 * and that open may run onCreate. Lookups match on BSSID or SSID and only treat a single matching
 * row as found. WriteInfo updates the row for a BSSID or inserts a new one. When several rows
 * match, each method only logs them and does not choose one.
 */
package com.fenveno.aofstartup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataCenter extends SQLiteOpenHelper
{
	private final String LOG_TAG = "[CommonApp]" + DataCenter.class.getSimpleName();
	
	
	private final String TABLE_NAME = "DeviceInfo";
	private final String F_SSID = "SSID";
	private final String F_PASSWORD = "Password";
	private final String F_BSSID = "BSSID";
	private final int T_SSID = DataRecord.DATA_TYPE_STRING;
	private final int T_PASSWORD = DataRecord.DATA_TYPE_STRING;
	private final int T_BSSID = DataRecord.DATA_TYPE_STRING;
	
	private SQLiteDatabase DB;
	private DataRecord mDataRecord;
	
	public DataCenter( Context aContext, String aRecord, SQLiteDatabase.CursorFactory aNullFactory, int aVersion )
	{
		super( aContext, aRecord, aNullFactory, aVersion );
		// Must come before getWritableDatabase, because opening a new database runs onCreate,
		// which reads mDataRecord.
		CreateRecord();
		DB = getWritableDatabase();
	}
	
	private void CreateRecord()
	{
		mDataRecord = new DataRecord();
		mDataRecord.InsertField( TABLE_NAME, F_SSID, T_SSID );
		mDataRecord.InsertField( TABLE_NAME, F_PASSWORD, T_PASSWORD );
		mDataRecord.InsertField( TABLE_NAME, F_BSSID, T_BSSID );
	}
	
	@Override
	public void onCreate( SQLiteDatabase aDB )
	{
		// Runs CREATE TABLE IF NOT EXISTS DeviceInfo with an autoincrement ID followed by SSID,
		// Password and BSSID, all TEXT.
		aDB.execSQL( mDataRecord.GetSQLCreateStatement() );
	}

	/**
	 * Empty, so a version bump leaves the existing table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase aDB, int aOldVersion, int aNewVersion)
	{
	}
	
	public int GetDeviceCount()
	{
		String sql = String.format("SELECT %s FROM %s", F_PASSWORD, TABLE_NAME );
		// Counts every row by selecting the password column of the whole table.
		return DB.rawQuery( sql, null ).getCount();
	}
	
	public boolean IsMACExisted( String aBSSID )
	{
		boolean bResult = false;
		String sql = String.format("SELECT %s FROM %s WHERE %s=?", F_SSID, TABLE_NAME, F_BSSID );
		// String.valueOf turns a null BSSID into the text "null", which is then bound as the
		// value.
		Cursor c = DB.rawQuery( sql, new String[]{ String.valueOf( aBSSID ) } );
		// Exactly one row gives true; zero rows or duplicates give false, and duplicates also log
		// each matching SSID.
		if( 1 == c.getCount() )
			bResult = true;
		else if( 1 < c.getCount() )
		{
			Log.e( LOG_TAG, "##### Record Content Begin #####" );
			Log.e( LOG_TAG, String.format("SQL statement :\n%s", sql ) );
			c.moveToFirst();
			for( int i=0; i<c.getCount(); i++ )
			{
				Log.e( LOG_TAG, String.format( "SSID : %s", c.getString( 0 ) ) );
				c.moveToNext();
			}
			Log.e( LOG_TAG, "##### Record Content End #####" );
		}
		c.close();
		
		return bResult;
	}
	
	public String GetPassword( String aSSID ) 
	{
		String sql = String.format("SELECT %s FROM %s WHERE %s=?", F_PASSWORD, TABLE_NAME, F_SSID );
		Cursor c = DB.rawQuery( sql, new String[]{ String.valueOf( aSSID ) } );
		// A password is returned only for a single match; no match or duplicates return null.
		if( 1 == c.getCount() )
		{
			c.moveToFirst();
			String password = c.getString( 0 );
			c.close();
			return password;
		}
		else if( 1 < c.getCount() )
		{
			Log.e( LOG_TAG, "##### Record Content Begin #####" );
			Log.e( LOG_TAG, String.format("SQL statement :\n%s", sql ) );
			c.moveToFirst();
			for( int i=0; i<c.getCount(); i++ )
			{
				// Logs the requested SSID once per duplicate row, not the stored values.
				Log.e( LOG_TAG, String.format( "SSID : %s", aSSID ) );
				c.moveToNext();
			}
			Log.e( LOG_TAG, "##### Record Content End #####" );
			c.close();
		}
		else
		{
			return null;
		}
		return null;
	}
	
	public void WriteInfo( String aSSID, String aPassword, String aBSSID )
	{
		String sql = String.format("SELECT %s FROM %s WHERE %s=?", F_PASSWORD, TABLE_NAME, F_BSSID );
		Cursor c = DB.rawQuery( sql, new String[]{ String.valueOf( aBSSID ) } );
		// Both checks are true only when exactly one row has this BSSID, so that row is updated;
		// zero rows lead to an insert, and two or more only log, writing nothing.
		if( IsMACExisted( aBSSID ) || c.getCount() == 1 )
		{
			String update = String.format("UPDATE %s SET %s=?,%s=? WHERE %s=?", 
					TABLE_NAME, 
					F_SSID,
					F_PASSWORD,
					F_BSSID );
			// The new SSID and password replace the old ones in place, keeping the row's ID.
			DB.execSQL( update, new Object[]{ String.valueOf( aSSID ), String.valueOf( aPassword ), String.valueOf( aBSSID ) } );
		}
		else
		{
			if( c.getCount() == 0 )
			{
				ContentValues cv = new ContentValues();
				cv.put( F_SSID, aSSID );
				cv.put( F_PASSWORD, aPassword.toString() );
				cv.put( F_BSSID, aBSSID );
				
				DB.insert( TABLE_NAME, null, cv );
				
			}
			else if( 1 < c.getCount() )
			{
				Log.e( LOG_TAG, "##### Record Content Begin #####" );
				Log.e( LOG_TAG, String.format("SQL statement :\n%s", sql ) );
				c.moveToFirst();
				
				for( int i=0; i<c.getCount(); i++ )
				{
					Log.e( LOG_TAG, String.format( "SSID : %s", aSSID ) );
					c.moveToNext();
				}
				Log.e( LOG_TAG, "##### Record Content End #####" );
				c.close();
			}
		}
	}

}
