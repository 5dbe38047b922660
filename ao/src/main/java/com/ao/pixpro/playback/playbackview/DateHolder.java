/*
 * Splits an epoch-millisecond time into calendar fields once, at construction, and keeps both the
 * raw value and the fields. A parcel carries only the raw millis, and the creator rebuilds the
 * fields through the same constructor. The fields therefore follow the default time zone in force
 * when each holder is built.
 */
package com.ao.pixpro.playback.playbackview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time of day of a media file, taken from its time code in milliseconds. Equality uses
 * the day only; toString gives "yyyy:MM:dd HH:mm:ss", whose first ten characters name the day.
 */
public class DateHolder implements Parcelable {
    private final long mTimeInMillis;
    private final int mYear;
    private final int mMonth; // 0-based, as Calendar.MONTH
    private final int mDate;
    private final int mHour;
    private final int mMinutes;
    private final int mSeconds;

    private DateHolder(long timeInMillis) {
        mTimeInMillis = timeInMillis;
        // Calendar.getInstance uses the default zone and locale, so the same millis can give
        // different fields under another zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDate = cal.get(Calendar.DATE);
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinutes = cal.get(Calendar.MINUTE);
        mSeconds = cal.get(Calendar.SECOND);
    }

    public static DateHolder convertAttrToDate(long timeInMillis) {
        return new DateHolder(timeInMillis);
    }

    public long getTimeInMillis() {
        return mTimeInMillis;
    }

    // "yyyyMMddHHmmss", the form of FileTable.date_time
    public String toDateTime() {
        // The month is shifted from 0-based, so 5 March 2021 09:07:03 gives "20210305090703".
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", mYear, mMonth + 1, mDate, mHour, mMinutes, mSeconds);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DateHolder)) {
            return false;
        }
        DateHolder other = (DateHolder) obj;
        // Hours, minutes and seconds are ignored, so two files taken hours apart on one day
        // compare equal.
        return mYear == other.mYear && mMonth == other.mMonth && mDate == other.mDate;
    }

    @Override
    public int hashCode() {
        // Only the three day fields are used, matching equals, so equal holders hash equal. For
        // example year 2021, month 2, day 5 gives (24252 + 2) * 31 + 5 = 751879.
        return (mYear * 12 + mMonth) * 31 + mDate;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d:%02d:%02d %02d:%02d:%02d", mYear, mMonth + 1, mDate, mHour, mMinutes, mSeconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the millis are written, so createFromParcel must read exactly one long.
        dest.writeLong(mTimeInMillis);
    }

    public static final Parcelable.Creator<DateHolder> CREATOR = new Parcelable.Creator<DateHolder>() {
        public DateHolder createFromParcel(Parcel in) {
            return new DateHolder(in.readLong());
        }

        public DateHolder[] newArray(int size) {
            return new DateHolder[size];
        }
    };
}
