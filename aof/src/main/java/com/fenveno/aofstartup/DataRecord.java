/*
 * Builds a CREATE TABLE statement one column at a time, starting with an autoincrement ID. Each
 * InsertField call rewrites the statement's closing parenthesis to add one more column.
 */
package com.fenveno.aofstartup;

import java.util.LinkedHashMap;

public class DataRecord
{
	public static final int DATA_TYPE_INTGER = 1;
	public static final int DATA_TYPE_STRING = 2;
	
	LinkedHashMap<Integer, Object> mFieldMap = new LinkedHashMap<>();
	String mSQLCreateStatement;
	
	/**
	 * Only the field map is cleared, but the next InsertField then sees size 0 and starts a new
	 * statement.
	 */
	public void ClearFieldSetting()
	{
		mFieldMap.clear();
	}
	
	public int FieldCount()
	{
		return mFieldMap.size();
	}
	
	public String GetSQLCreateStatement()
	{
		// Returns null if no field has been inserted, since the statement is still
		// null then.
		if( mSQLCreateStatement != null && mSQLCreateStatement.indexOf( ")" ) != -1 )
			return mSQLCreateStatement;
		else
			return null;
	}
	
	public void InsertField( String aTableName, String aFieldName, int aType )
	{
		String type;
		// Type 1 maps to INTEGER; type 2 and any other value map to TEXT.
		if( aType == DataRecord.DATA_TYPE_INTGER )
			type = String.format( "INTEGER" );
		else if( aType == DataRecord.DATA_TYPE_STRING )
			type = String.format( "TEXT" );
		else
			type = String.format( "TEXT" );
			
		// The table name is used only by the first insert; later calls ignore it.
		if( mFieldMap.size() == 0 )
		{
			mSQLCreateStatement = "";
			mSQLCreateStatement = String.format( "CREATE TABLE IF NOT EXISTS %s (ID INTEGER PRIMARY KEY AUTOINCREMENT, %s %s)", aTableName, aFieldName, type );
		}
		else
		{
			// Drops the final ")" and appends the new column, so "(ID ..., SSID TEXT)" becomes
			// "(ID ..., SSID TEXT, Password TEXT)".
			mSQLCreateStatement = mSQLCreateStatement.substring( 0, mSQLCreateStatement.length() - 1 );
			mSQLCreateStatement += ", ";
			mSQLCreateStatement += String.format( "%s %s)", aFieldName, type );
		}
		
		// Keyed by insertion position, so every field is kept and FieldCount counts
		// fields.
		mFieldMap.put( mFieldMap.size(), new Object() );
	}
	
}
