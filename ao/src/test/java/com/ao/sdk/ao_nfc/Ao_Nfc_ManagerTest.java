/*
 * Builds camera NFC tags as NDEF intents and checks that Ao_Nfc_Manager reads back the access
 * point, password, address, tag type, Wi-Fi state and app name. The payload is a run of fields,
 * each a length byte followed by that many bytes, and the app name is carried in a second record.
 */
package com.ao.sdk.ao_nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class Ao_Nfc_ManagerTest {

    private static Intent ndefIntent(byte[] payload, String appName) {
        // The first record carries the field payload and the second holds the app name as ASCII; a
        // null type and id give empty ones.
        NdefRecord info = new NdefRecord(NdefRecord.TNF_UNKNOWN, null, null, payload);
        NdefRecord app = new NdefRecord(NdefRecord.TNF_UNKNOWN, null, null, appName.getBytes(StandardCharsets.US_ASCII));
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(info, app)});
        return intent;
    }

    private static void field(ByteArrayOutputStream out, byte[] value) {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each field here must stay
        // under 256 bytes.
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    /** A camera tag read as an NDEF intent gives the SSID, password, IP, tag type, Wi-Fi state and app name. */
    @Test
    public void readsCameraTag() {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        field(p, "PIXPRO-CAM".getBytes(StandardCharsets.US_ASCII));
        field(p, "12345678".getBytes(StandardCharsets.US_ASCII));
        field(p, new byte[]{(byte) 192, (byte) 168, 1, (byte) 254}); // 4 bytes: a raw address
        // Read big-endian, the two bytes give 0x01 * 256 + 0x02 = 258, as asserted below.
        field(p, new byte[]{0x01, 0x02});                             // tag type, big-endian
        field(p, new byte[]{3});                                      // Wi-Fi state
        Intent intent = ndefIntent(p.toByteArray(), "PIXPRO App");
        assertTrue(Ao_Nfc_Manager.isNDEFTag(intent));

        Ao_Nfc_Manager.DeInit_NfcManager();
        Ao_Dsc_Info info = Ao_Nfc_Manager.getInstance().Ao_GetTagInfo(intent);
        assertEquals("PIXPRO-CAM", info.Dsc_SSID);
        assertEquals("12345678", info.Dsc_PWD);
        assertEquals("192.168.1.254", info.Client_IP);
        assertEquals(258, info.Dsc_Tag_Type);
        assertEquals(3, info.wifi_state);
        assertEquals("PIXPRO App", info.Default_APP_Name);

        // an address longer than 4 bytes is text; without tag-type and state fields they fall back to 0
        p = new ByteArrayOutputStream();
        field(p, "CAM2".getBytes(StandardCharsets.US_ASCII));
        field(p, "pw".getBytes(StandardCharsets.US_ASCII));
        // These eight bytes are more than 4, so the address is read as text rather than raw bytes.
        field(p, "10.0.0.7".getBytes(StandardCharsets.US_ASCII));
        Ao_Nfc_Manager.DeInit_NfcManager();
        info = Ao_Nfc_Manager.getInstance().Ao_GetTagInfo(ndefIntent(p.toByteArray(), "x"));
        assertEquals("CAM2", info.Dsc_SSID);
        assertEquals("10.0.0.7", info.Client_IP);
        // The payload ends after the address, so tag type and Wi-Fi state keep their 0 fallback.
        assertEquals(0, info.Dsc_Tag_Type);
        assertEquals(0, info.wifi_state);
    }
}
