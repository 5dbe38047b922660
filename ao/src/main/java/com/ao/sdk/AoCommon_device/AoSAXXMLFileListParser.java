package com.ao.sdk.AoCommon_device;

import android.util.Log;

import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceDscFile;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses the camera's XML file list into AoDeviceDscFile entries.
 * parse: common list, one &lt;file&gt; per entry with name, fpath, size, a packed DOS timecode and
 * the DCF index;
 * the thumbnail is fpath with ".thm", the screen-nail the same with ".scn" under "scn" instead of
 * "dcim".
 * parseDV122: DV122 list, one &lt;picture&gt; or &lt;video&gt; per entry with name, fpath, size,
 * time ("EEE MMM dd HH:mm:ss yyyy") and duration; thumbnail fpath + ".thu", screen-nail fpath + ".scr".
 * Both return null when the XML can't be parsed.
 */
public class AoSAXXMLFileListParser {
    private static final String TAG = "AoSAXXMLFileListParser";

    public static ArrayList<AoDeviceDscFile> parse(InputStream is) {
        FileListHandler handler = new FileListHandler(false);
        // Null only when parsing fails. A list with no entries gives an empty list.
        return doParse(is, handler) ? handler.mFiles : null;
    }

    public static ArrayList<AoDeviceDscFile> parseDV122(InputStream is) {
        FileListHandler handler = new FileListHandler(true);
        return doParse(is, handler) ? handler.mFiles : null;
    }

    /** Parses is with handler (external entities read as empty); false when the XML can't be parsed. */
    static boolean doParse(InputStream is, DefaultHandler handler) {
        try {
            SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Every external entity reads as empty input, so no DTD or entity named in the XML is
            // fetched.
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            xr.setContentHandler(handler);
            xr.parse(new InputSource(is));
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "parse() failed " + ex);
            return false;
        }
    }

    private static class FileListHandler extends DefaultHandler {
        private final boolean mDV122;
        private final ArrayList<AoDeviceDscFile> mFiles = new ArrayList<>();
        private AoDeviceDscFile mTempFile = null;
        private String mTempVal = "";

        FileListHandler(boolean isDV122) {
            mDV122 = isDV122;
        }

        private boolean isEntry(String qName) {
            if (mDV122) {
                return qName.equalsIgnoreCase("picture") || qName.equalsIgnoreCase("video");
            }
            return qName.equalsIgnoreCase("file");
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Reset at each start tag, so for a leaf element mTempVal ends up holding its whole
            // text.
            mTempVal = "";
            if (isEntry(qName)) {
                mTempFile = new AoDeviceDscFile();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may deliver one text node in several chunks.
            mTempVal += new String(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (isEntry(qName)) {
                if (mTempFile != null) {
                    mFiles.add(mTempFile);
                }
                mTempFile = null;
                return;
            }
            // Fields outside an entry are ignored.
            if (mTempFile == null) {
                return;
            }
            String val = mTempVal.trim();
            if (qName.equalsIgnoreCase("name")) {
                mTempFile.setFileName(val);
                // Only a .jpg name, in any case, is a photo. Every other name is taken as video.
                if (val.toLowerCase(Locale.ENGLISH).endsWith(".jpg")) {
                    mTempFile.setFileType(AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO);
                } else {
                    mTempFile.setFileType(AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_VIDEO);
                }
            } else if (qName.equalsIgnoreCase("fpath")) {
                mTempFile.setFullPath(val);
                mTempFile.setDownloadPathRaw(val);
                if (mDV122) {
                    mTempFile.setDownloadPathThm(val + ".thu");
                    mTempFile.setDownloadPathScn(val + ".scr");
                } else {
                    // Thumbnail and screen-nail paths come out lower case. The raw and full paths
                    // keep fpath's case.
                    String server = val.toLowerCase(Locale.ENGLISH);
                    int dot = server.lastIndexOf(".");
                    // E.g. "/DCIM/100MEDIA/F1.MOV" gives thm "/dcim/100media/f1.thm" and scn
                    // "/scn/100media/f1.scn". Without a dot past index 0, the whole path is the
                    // base.
                    String base = dot > 0 ? server.substring(0, dot) : server;
                    String scn = (base + ".scn").replace("dcim", "scn");
                    // E.g. "/looprecording/a.mov" gives "/scn/looprecording/a.scn".
                    if (scn.contains("looprecording")) {
                        scn = "/scn" + scn;
                    }
                    mTempFile.setDownloadPathThm(base + ".thm");
                    mTempFile.setDownloadPathScn(scn);
                }
            } else if (qName.equalsIgnoreCase("size")) {
                mTempFile.setFileSize(Long.parseLong(val));
            } else if (qName.equalsIgnoreCase("timecode") && !mDV122) {
                mTempFile.setTimeInterval(timeCodeToSeconds(Long.parseLong(val)));
            } else if (qName.equalsIgnoreCase("time") && mDV122) {
                mTempFile.setTimeInterval(toSeconds(val, "EEE MMM dd HH:mm:ss yyyy"));
            } else if (qName.equalsIgnoreCase("duration")) {
                mTempFile.setMovieDuration(Long.parseLong(val));
            } else if (qName.equalsIgnoreCase("dcfindex")) {
                mTempFile.setDcfIndex(Integer.parseInt(val));
            }
        }
    }

    /**
     * A packed DOS date/time: date in the high 16 bits (year since 1980, month, day), time in the
     * low 16 (hour, minute, seconds in 2-second units), in seconds as the other devices keep a
     * file's time. 0 gives 0.
     */
    private static long timeCodeToSeconds(long timecode) {
        if (timecode == 0) {
            return 0;
        }
        // E.g. 0x526F53CA splits into 0x526F (year field 41, month 3, day 15) and 0x53CA (10:30,
        // 10*2 = 20 s). Seconds are always even.
        long daytime = (timecode >> 16) & 0xffff;
        long ftime = timecode & 0xffff;
        String tv = String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d",
                ((daytime & 0xfe00) >> 9) + 1980, (daytime & 0x01e0) >> 5, daytime & 0x001f,
                (ftime & 0xf800) >> 11, (ftime & 0x07e0) >> 5, (ftime & 0x001f) * 2);
        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 0 rolls
        // over rather than failing.
        return toSeconds(tv, "yyyyMMddHHmmss");
    }

    private static long toSeconds(String value, String format) {
        try {
            // Locale.US reads English day and month names whatever the device locale. The default
            // time zone applies. An unparseable value gives 0, like timecode 0.
            return new SimpleDateFormat(format, Locale.US).parse(value).getTime() / 1000;
        } catch (ParseException e) {
            Log.d(TAG, "bad time " + value);
            return 0;
        }
    }
}
