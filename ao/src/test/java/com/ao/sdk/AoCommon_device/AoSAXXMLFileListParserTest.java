/*
 * Feeds AoSAXXMLFileListParser two in-memory XML file lists and checks each AoDeviceDscFile it
 * builds. The first list uses LIST/ALLFile/File entries with upper-case tags and is read by parse;
 * the second uses DCIM with picture and video entries in lower case and is read by parseDV122. A
 * truncated document then checks the null result.
 */
package com.ao.sdk.AoCommon_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceDscFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AoSAXXMLFileListParserTest {

    /**
     * Wraps the XML text as UTF-8 bytes, so each case runs on an in-memory stream with no files or
     * network.
     */
    private static ByteArrayInputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Both camera file lists become AoDeviceDscFiles with paths, sizes, times (in seconds) and types. */
    @Test
    public void parsesFileLists() throws Exception {
        // common list: packed DOS timecode 0x4A215C84 is 2017-01-01 11:36:08
        ArrayList<AoDeviceDscFile> files = AoSAXXMLFileListParser.parse(xml(
                "<?xml version=\"1.0\"?><LIST><ALLFile>"
                        + "<File><NAME>IMG_0001.JPG</NAME><FPATH>/DCIM/100MEDIA/IMG_0001.JPG</FPATH>"
                        + "<SIZE>123456</SIZE><TIMECODE>1243700356</TIMECODE></File>"
                        + "<File><NAME>MOV_0002.MP4</NAME><FPATH>/DCIM/100MEDIA/MOV_0002.MP4</FPATH>"
                        + "<SIZE>9876543210</SIZE><TIMECODE>0</TIMECODE></File>"
                        + "</ALLFile></LIST>"));
        assertEquals(2, files.size());
        AoDeviceDscFile jpg = files.get(0);
        assertEquals("IMG_0001.JPG", jpg.getFileName());
        assertEquals("/DCIM/100MEDIA/IMG_0001.JPG", jpg.getFullPath());
        assertEquals(123456L, jpg.getFileSize());
        assertEquals(AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO, jpg.getFileType());
        // This SimpleDateFormat has no zone set, so it uses the JVM default zone; dividing its
        // milliseconds by 1000 gives the expected seconds since the epoch.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse("20170101113608").getTime() / 1000,
                jpg.getTimeInterval());
        // In the common list, the thumbnail and screennail paths come out lower-cased with the
        // extensions thm and scn. The screennail path also has its first folder, dcim, replaced by
        // scn.
        assertEquals("/dcim/100media/img_0001.thm", jpg.getDownloadPathThm());
        assertEquals("/scn/100media/img_0001.scn", jpg.getDownloadPathScn());
        AoDeviceDscFile mov = files.get(1);
        assertEquals(AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_VIDEO, mov.getFileType());
        // 9876543210 is above Integer.MAX_VALUE (2147483647), so this holds only if the SIZE text
        // is read as a long.
        assertEquals(9876543210L, mov.getFileSize());
        // A TIMECODE of 0 gives 0 seconds rather than a converted date.
        assertEquals(0L, mov.getTimeInterval());

        // DV122 list: <picture>/<video> entries, tags between entries are ignored
        files = AoSAXXMLFileListParser.parseDV122(xml(
                "<DCIM><name>stray</name>"
                        + "<video><name>V0001.MOV</name><fpath>/sda1/DCIM/V0001.MOV</fpath>"
                        + "<time>Mon Jan 02 15:04:05 2017</time><size>2048</size><duration>75</duration></video>"
                        + "<picture><name>P0002.JPG</name><fpath>/sda1/DCIM/P0002.JPG</fpath><size>512</size></picture>"
                        + "</DCIM>"));
        // The stray name directly under DCIM is outside any picture or video entry, so only two
        // files result, in document order.
        assertEquals(2, files.size());
        AoDeviceDscFile v = files.get(0);
        assertEquals("V0001.MOV", v.getFileName());
        assertEquals(75L, v.getMovieDuration());
        assertEquals(2048L, v.getFileSize());
        // In the DV122 form the full path keeps its case, and the thumbnail and screennail paths
        // append .thu and .scr to it.
        assertEquals("/sda1/DCIM/V0001.MOV.thu", v.getDownloadPathThm());
        assertEquals("/sda1/DCIM/V0001.MOV.scr", v.getDownloadPathScn());
        // The time text carries weekday, month, day, time and year. It is compared with the same
        // moment read in the default zone.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse("20170102150405").getTime() / 1000,
                v.getTimeInterval());
        // The picture entry has no time or duration, so only its type is checked.
        assertEquals(AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO, files.get(1).getFileType());

        // a broken list gives null, which WifiComm reports as status -1
        assertNull(AoSAXXMLFileListParser.parse(xml("<LIST><File><NAME>x</NAME>")));
    }
}
