/*
 * Feeds XMLParser fixed nt9666x-style XML replies and checks the CameraResponse fields they fill.
 * The command number passed with each reply selects how the reply is read: as a capture result, a
 * list of current Cmd/Status settings, menus with options, the SSID and passphrase, or a single
 * Value or String.
 */
package com.ao.sdk.nt9660x_device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

    /**
     * Parses the string as UTF-8 into a new CameraResponse, so no result carries over from an
     * earlier case.
     */
    private static CameraResponse parse(String xml, int cmd) {
        return XMLParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), cmd, new CameraResponse());
    }

    /** The nt9666x replies to capture, status, menu, SSID and value commands fill CameraResponse. */
    @Test
    public void parsesCameraReplies() {
        // In the capture reply, the File element gives the name and path, and FREEPICNUM lands in
        // the long mFreePicNum.
        CameraResponse r = parse("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>1001</Cmd><Status>0</Status>"
                + "<File><NAME>IMG_0007.JPG</NAME><FPATH>A:\\DCIM\\IMG_0007.JPG</FPATH></File>"
                + "<FREEPICNUM>321</FREEPICNUM></Function>", 1001);
        assertEquals(1001, r.mCmd);
        assertEquals(0, r.mCapture.mStatus);
        assertEquals("IMG_0007.JPG", r.mCapture.mName);
        assertEquals("A:\\DCIM\\IMG_0007.JPG", r.mCapture.mFPath);
        assertEquals(321L, r.mFreePicNum);

        // current settings: Cmd/Status pairs
        r = parse("<Function><Cmd>2002</Cmd><Status>1</Status><Cmd>3007</Cmd><Status>2</Status></Function>", 3014);
        // Under 3014 each Cmd is paired with the Status that follows it, in order: 2002 with 1,
        // then 3007 with 2.
        assertEquals(2, r.mCmdStatusList.size());
        assertEquals(2002, r.mCmdStatusList.get(0).mCmd);
        assertEquals(1, r.mCmdStatusList.get(0).mStatus);
        assertEquals(3007, r.mCmdStatusList.get(1).mCmd);
        assertEquals(2, r.mCmdStatusList.get(1).mStatus);

        // menus: each Cmd with its options, the last one closed by CHK
        r = parse("<Function><Item><Cmd>2002</Cmd><Name>MOVIE_SIZE</Name><MenuList>"
                + "<Option><Index>0</Index><Id>1080P</Id></Option><Option><Index>1</Index><Id>720P</Id></Option>"
                + "</MenuList></Item><Item><Cmd>2005</Cmd><Name>EV</Name><MenuList>"
                + "<Option><Index>6</Index><Id>0</Id></Option></MenuList></Item><CHK>1</CHK></Function>", 3031);
        // Each Item becomes one menu entry holding its Cmd, Name and Option list; Index is read as
        // a number and Id as text.
        assertEquals(2, r.mMenu.size());
        assertEquals(2002, r.mMenu.get(0).mCmd);
        assertEquals("MOVIE_SIZE", r.mMenu.get(0).mName);
        assertEquals(2, r.mMenu.get(0).mOption.size());
        assertEquals("720P", r.mMenu.get(0).mOption.get(1).mId);
        assertEquals(2005, r.mMenu.get(1).mCmd);
        assertEquals(6, r.mMenu.get(1).mOption.get(0).mIndex);

        r = parse("<LIST><SSID>NVT-CAM</SSID><PASSPHRASE>secret99</PASSPHRASE></LIST>", 3029);
        assertEquals("NVT-CAM", r.mSSID.SSID);
        assertEquals("secret99", r.mSSID.PassPhrase);

        // For 3019 the Value element is stored as the battery level.
        r = parse("<Function><Cmd>3019</Cmd><Status>0</Status><Value>3</Value></Function>", 3019);
        assertEquals(3, r.mBatteryLevel);
        r = parse("<Function><Cmd>2016</Cmd><Status>0</Status><Value>4000000000</Value></Function>", 2016);
        // 4000000000 exceeds Integer.MAX_VALUE (2147483647), so this checks that the value is read
        // as a long.
        assertEquals(4000000000L, r.mRecordingTime); // a value beyond int reaches its long field

        // For 3012 the String element goes to the firmware version.
        r = parse("<Function><Cmd>3012</Cmd><Status>0</Status><String>FW1.02</String></Function>", 3012);
        assertEquals("FW1.02", r.mFWVersion);
    }
}
