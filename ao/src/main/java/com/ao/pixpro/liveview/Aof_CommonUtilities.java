package com.ao.pixpro.liveview;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Small helpers shared by the live-view fragments: resource lookups and the text of an aperture
 * value or a time.
 */
public class Aof_CommonUtilities
{
    private static Aof_CommonUtilities myInstance = null;

    public static Aof_CommonUtilities getCommonUilitesInstance()
    {
        // Created on the first call, without a lock.
        if (myInstance == null) myInstance = new Aof_CommonUtilities();
        return myInstance;
    }

    public String getResString(Context context, int resId)
    {
        return context.getResources().getString(resId);
    }

    public int getResColor(Context context, int resId)
    {
        return ContextCompat.getColor(context, resId);
    }

    // aperture from its common value, the F-number times 10: 28 gives "F2.8"
    public String ConvertApertureValue(int value)
    {
        // Locale.ENGLISH keeps ASCII digits whatever the phone's language. For 28, 28 / 10 = 2 and
        // 28 % 10 = 8.
        return String.format(Locale.ENGLISH, "F%d.%d", value / 10, value % 10);
    }

    // seconds as hh:mm:ss, e.g. 3725 gives "01:02:05"; a negative time gives "00:00:00"
    public String SwtichTimeToHHMMSS(long time)
    {
        if (time < 0) time = 0;
        // Hours do not wrap at 24: 90000 seconds gives "25:00:00".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60);
    }
}
