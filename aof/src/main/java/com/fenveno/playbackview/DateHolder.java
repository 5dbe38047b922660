/*
 * Holds a calendar day and a time of day taken from an epoch value in either seconds or
 * milliseconds. Both factory methods read the fields through Calendar in the default time zone and
 * pass them to the private constructor, which keeps the day fields directly and the time in a
 * nested holder. Equality, hashing and compareTo look only at year, month and day, while
 * compareTime orders the time part on its own. Both orderings put the later value first. The six
 * fields travel through a Parcel in a fixed order that the reading constructor repeats.
 */
package com.fenveno.playbackview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class DateHolder implements Comparable<DateHolder>, Parcelable{
	/**
	 * Time of day in 24-hour fields. Its ordering mirrors the outer class, so an earlier time
	 * compares as greater.
	 */
	private class TimeHolder implements Comparable<TimeHolder>{
		@Override
		public String toString() {
			return "Time [mHour=" + mHour + ", mMinutes=" + mMinutes
					+ ", mSeconds=" + mSeconds + "]";
		}
		private int mHour;
		private int mMinutes;
		private int mSeconds;

		public TimeHolder(int time, int minutes, int seconds){
			mHour = time;
			mMinutes = minutes;
			mSeconds = seconds;
		}

		@Override
		public boolean equals(Object obj) {
			TimeHolder other = (TimeHolder) obj;
			if ((mHour == other.mHour) && (mMinutes == other.mMinutes) && (mSeconds == other.mSeconds))
				return true;
			return false;
		}

		@Override
		public int compareTo(TimeHolder another) {
			if(mHour < another.mHour)
				return 1;
			else if(mHour > another.mHour)
				return -1;
			if(mMinutes < another.mMinutes)
				return 1;
			else if(mMinutes > another.mMinutes)
				return -1;
			if(mSeconds < another.mSeconds)
				return 1;
			else if(mSeconds > another.mSeconds)
				return -1;
			return 0;
		}

	}
	private static final int mBaseYearCamera = 1980;
	private TimeHolder mRecordedTime;
	private int mYear;
	private int mMonth;
	/**
	 * Month is zero-based as Calendar returns it (0 is January), and the day is the day of the
	 * month starting at 1.
	 */
	private int mDate;

	private DateHolder(int year, int month, int date, int hour, int minutes, int seconds){
		mYear = year;
		mMonth = month;
		mDate = date;
		mRecordedTime = new TimeHolder(hour, minutes, seconds);
	}

	/**
	 * Takes seconds since the epoch and scales them to milliseconds. Fields are read in the
	 * default time zone, so the same value can give a different day under another zone setting.
	 */
	public static DateHolder convertSecondsToDate(long datetaken) {
		Date date = new Date(datetaken * 1000);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);
		return new DateHolder(year, month, day, hour, minutes, seconds);
	}

	/**
	 * Takes milliseconds since the epoch. Calendar.HOUR_OF_DAY is the 24-hour field (0 to 23), so
	 * 15:00 is stored as hour 15.
	 */
	public static DateHolder convertAttrToDate(long lastModified){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lastModified);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);
		return new DateHolder(year, month, day, hour, minutes, seconds);
	}

	/**
	 * Orders only the time of day, with the same later-first sign as compareTo. compareTo returns
	 * 0 for two values on the same day, so this is how two such values can be ordered within that
	 * day.
	 */
	public int compareTime(DateHolder d2){
		return mRecordedTime.compareTo(d2.mRecordedTime);
	}
	
	public long getYear(){
		return mYear;
	}
	
	private static String[] mMonthArray = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	public int getMonth(){
		return mMonth;
	}
	
	/**
	 * Maps the zero-based month to its three-letter name, for example 2 to Mar. A month of -1
	 * yields null.
	 */
	public String getMonthString(){
		return mMonth!=-1?mMonthArray[mMonth]:null;
	}
	
	public int getDate(){
		return mDate;
	}
	
	@Override
	public boolean equals(Object obj) {
		DateHolder other = (DateHolder) obj;
		if ((mYear == other.mYear) && (mMonth == other.mMonth) && (mDate == other.mDate))
			return true;
		return false;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
	    result = prime * result + (mYear ^ (mYear >>> 32)); 
	    result = prime * result + (mMonth ^ (mMonth >>> 32)); 
	    result = prime * result + (mDate ^ (mDate >>> 32)); 
		return result;
	}
	
	@Override
	public String toString(){
		// Shows the month as one-based, so a stored 0 prints as 01.
		return String.format("%4d:%02d:%02d %02d:%02d:%02d", mYear, mMonth+1, mDate, mRecordedTime.mHour, mRecordedTime.mMinutes, (mRecordedTime.mSeconds+1));
	}

	@Override
	public int compareTo(DateHolder another) {
		if(mYear < another.mYear)
			return 1;
		else if(mYear > another.mYear)
			return -1;
		if(mMonth < another.mMonth)
			return 1;
		else if(mMonth > another.mMonth)
			return -1;
		if(mDate < another.mDate)
			return 1;
		else if(mDate > another.mDate)
			return -1;
		return 0;
	}
	

	// Parcelling part
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order year, month, day, hour, minutes, seconds must match the reads in the
		// Parcel constructor.
		dest.writeInt(mYear);
		dest.writeInt(mMonth);
		dest.writeInt(mDate);
		dest.writeInt(mRecordedTime.mHour);
		dest.writeInt(mRecordedTime.mMinutes);
		dest.writeInt(mRecordedTime.mSeconds);
	}

	/**
	 * Lets Android rebuild holders from a Parcel through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<DateHolder> CREATOR
	= new Parcelable.Creator<DateHolder>() { 
		public DateHolder createFromParcel(Parcel in) { 
			return new DateHolder(in); 
		} 

		public DateHolder[] newArray(int size) { 
			return new DateHolder[size]; 
		} 
	};

	private DateHolder(Parcel in){
		mYear = in.readInt();
		mMonth = in.readInt();
		mDate = in.readInt();
		// Java evaluates arguments left to right, so the three reads give hour, minutes and
		// seconds in the order they were written.
		mRecordedTime = new TimeHolder(in.readInt(), in.readInt(), in.readInt());
	}
}
