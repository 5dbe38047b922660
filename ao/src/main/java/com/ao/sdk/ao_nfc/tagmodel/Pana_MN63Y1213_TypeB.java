/*
 * Writes a byte payload to an NFC tag as a single NDEF message and returns whether the write went
 * through.
 */
package com.ao.sdk.ao_nfc.tagmodel;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.util.Log;

import java.io.IOException;

/**
 * Write strategy for the MN63Y1213 tag read as NFC-B (tag type 0): the phone info goes into the
 * tag as one NDEF record.
 */
public class Pana_MN63Y1213_TypeB {
    private final String TAG = "Ao_NFC_LIB";

    public boolean Ao_WritePhoneInfo(Tag myTag, byte[] payload) {
        // A null tag, a null payload, a tag without NDEF, or an I/O or format error during the
        // write all give false.
        if (myTag == null || payload == null) {
            return false;
        }
        Ndef ndef = Ndef.get(myTag);
        if (ndef == null) {
            Log.e(TAG, "MN63Y1213 tag without NDEF !");
            return false;
        }
        try {
            ndef.connect();
            // One record of unknown type with no type or id bytes, so the payload is the record's
            // whole content; the write replaces the tag's NDEF message.
            ndef.writeNdefMessage(new NdefMessage(new NdefRecord(NdefRecord.TNF_UNKNOWN, null, null, payload)));
            return true;
        } catch (IOException | FormatException e) {
            Log.e(TAG, "MN63Y1213 write failed: " + e);
            return false;
        } finally {
            // Closing runs on every path, after success or failure; an error while closing is only
            // printed.
            try {
                ndef.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
