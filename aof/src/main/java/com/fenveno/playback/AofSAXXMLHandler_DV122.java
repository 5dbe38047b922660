/*
 * Builds file records from a SAX XML listing in which each picture or video element is one record.
 * The text buffer is reset at every start tag and filled by character events, and end tags copy it
 * into the current record. Times are parsed from text such as weekday, month, day, clock time and
 * year, and durations and sizes from plain numbers. Finished records go to the list that getFiles
 * returns, in document order.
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

public class AofSAXXMLHandler_DV122 extends DefaultHandler {

    private int mTempFileCount;
    private List<AofMediaFiles> mFiles;
    /**
     * Null outside picture and video elements, so child tags outside a record are ignored.
     */
    private AofMediaFiles mTempFile;
    private String mTempVal;

    public AofSAXXMLHandler_DV122() {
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

        // Both kinds share AofMediaFiles, and nothing records which kind it came from.
        if (qName.equalsIgnoreCase("picture") || qName.equalsIgnoreCase("video")) {
            mTempFile = new AofMediaFiles();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        mTempVal += new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        if (qName.equalsIgnoreCase("picture") || qName.equalsIgnoreCase("video")) {
            //add it to the list
            mFiles.add(mTempFile);
            // Cleared so that tags after the closing record tag cannot write into the stored
            // record.
            mTempFile = null;
        } else if (qName.equalsIgnoreCase("name") && (mTempFile != null)) {
            mTempFile.setFileName(mTempVal);
        } else if (qName.equalsIgnoreCase("time") && (mTempFile != null)) {

            long milltTime;
            // English weekday and month abbreviations need Locale.US; trimming removes whitespace
            // around the element text.
            milltTime = getmillis(mTempVal.trim(), "EEE MMM dd HH:mm:ss yyyy");
            mTempFile.setTimeCode(milltTime);
        } else if (qName.equalsIgnoreCase("fpath") && (mTempFile != null)) {
            mTempFile.setFilePath(mTempVal);
        } else if (qName.equalsIgnoreCase("size") && (mTempFile != null)) {
            // Size and duration must be plain integers, or the parse exception leaves this
            // callback and stops the SAX parse.
            mTempFile.setFileSize(Long.parseLong(mTempVal));
        } else if (qName.equalsIgnoreCase("duration") && (mTempFile != null)) {
            mTempFile.setVideoTime(Integer.parseInt(mTempVal));
        }
    }

    /**
     * A parse failure leaves date null and 0 is returned, so the SAX parse continues.
     */
    public long getmillis(String value, String formatString) {

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(formatString, Locale.US);
        try {
            date = formatter.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date != null ? date.getTime() : 0;
    }

    /**
     * Formats epoch milliseconds as yyyyMMddHHmmss with the default locale and time zone.
     */
    public String getFormattedDateFromTimestamp(long timestampInMilliSeconds)
    {
        Date date = new Date();
        date.setTime(timestampInMilliSeconds);
        String formattedDate = new SimpleDateFormat("yyyyMMddHHmmss").format(date);

        return formattedDate;
    }
}
