/*
 * Builds file records from a SAX XML stream. Each start tag clears a text buffer, character events
 * append to it, and each end tag stores the buffered text into the record opened by the latest
 * "file" element, or into the file count. Finished records are added to the list returned by
 * getFiles in document order. Timecodes arrive as packed DOS date/time numbers and are turned into
 * epoch milliseconds by way of a yyyyMMddHHmmss string.
 */
package com.fenveno.playback;

import com.fenveno.playbackview.AofMediaFiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AofSAXXMLHandler extends DefaultHandler {

    /**
     * Value of the last filecount element, or 0 if there was none.
     */
    private int mTempFileCount;
    private List<AofMediaFiles> mFiles;
    /**
     * Record opened by the latest file start tag; each new one replaces it.
     */
    private AofMediaFiles mTempFile;
    private String mTempVal;

    public AofSAXXMLHandler() {
        mFiles = new ArrayList<AofMediaFiles>();
    }

    public List<AofMediaFiles> getFiles() {
        return mFiles;
    }

    public int getFilecount() {
        return mTempFileCount;
    }

    //Event Handlers
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        //reset
        mTempVal = "";
        if(qName.equalsIgnoreCase("file")) {
            mTempFile = new AofMediaFiles();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one element's text in several calls, so the pieces are appended
        // together.
        mTempVal += new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        if(qName.equalsIgnoreCase("file")) {
            //add it to the list
            mFiles.add(mTempFile);
        }
        else if(qName.equalsIgnoreCase("filecount")) {
            // Tag names are matched case-insensitively.
            mTempFileCount = Integer.parseInt(mTempVal);
        }
        else if(qName.equalsIgnoreCase("name")) {
            mTempFile.setFileName(mTempVal);
        }
        else if(qName.equalsIgnoreCase("timecode")) {

            // A timecode of 0 yields a null string, so no time code is set for it.
            String ft = ConvertTimeCodeToDate(Long.valueOf(mTempVal));
            if (ft != null) {
                // The string is parsed with US locale in the default time zone.
                long mt = getmillis(ft, "yyyyMMddHHmmss");
                mTempFile.setTimeCode(mt);
            }
        }
        else if(qName.equalsIgnoreCase("fpath")) {
            mTempFile.setFilePath(mTempVal);
        }
        else if(qName.equalsIgnoreCase("dcfindex")) {
            // The dcfindex value becomes the media id.
            mTempFile.setMediaId(Integer.parseInt(mTempVal));
        }
        else if(qName.equalsIgnoreCase("size")) {
            mTempFile.setFileSize(Long.parseLong(mTempVal));
        }
        else if(qName.equalsIgnoreCase("filecount")) {
            mTempFile.setFileCount(Integer.parseInt(mTempVal));
        }
    }

    // Decodes a packed DOS date/time value into yyyyMMddHHmmss
    public String ConvertTimeCodeToDate(long timecode) {

        long daytime;
        long ftime;
        long fyear;
        long fmonth;
        long fday;
        long fhour;
        long fmin;
        long fsec;

        // The upper 16 bits hold the date (years since 1980 in bits 15 to 9, month in 8 to 5, day
        // in 4 to 0); the lower 16 hold the time (hour in 15 to 11, minute in 10 to 5, seconds
        // divided by 2 in 4 to 0).
        daytime = (timecode >> 16) & 0xffff;
        ftime = timecode & 0xffff;
        // Only zero means no timecode; any other value is decoded even if a field is out of range.
        if (timecode == 0)
            return null;

        fyear = (daytime & 0xfe00) >>9;
        fyear +=1980;
        fmonth = (daytime & 0x01e0) >> 5;
        fday = (daytime & 0x001f);

        fhour = ((ftime & 0xf800) >> 11);
        fmin = (ftime & 0x07e0) >>5;
        // Seconds are stored halved, so a field of 15 gives 30.
        fsec = (ftime & 0x001f) *2;
        String tv;

        tv = String.format("%04d", fyear) +
                String.format("%02d", fmonth) +
                String.format("%02d", fday) +
                String.format("%02d", fhour) +
                String.format("%02d", fmin) +
                String.format("%02d", fsec);
        tv = tv.toLowerCase(Locale.ENGLISH);
        return tv;
    }

    public long getmillis(String value, String formatString) {

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(formatString, Locale.US);
        try {
            date = formatter.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * Goes the other way, formatting epoch milliseconds into the same 14-digit layout with the
     * default locale and time zone.
     */
    public String getFormattedDateFromTimestamp(long timestampInMilliSeconds)
    {
        Date date = new Date();
        date.setTime(timestampInMilliSeconds);
        String formattedDate = new SimpleDateFormat("yyyyMMddHHmmss").format(date);

        return formattedDate;
    }
}
