package com.fenveno.SDK.aof_nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Reads a camera's NFC tag and writes the phone's info back to it.
 * Tag payload (first record of the first NDEF message): length-prefixed fields SSID, password, IP (text when
 * longer than 4 bytes, else address bytes), then optionally the tag type (1 to 3 bytes, big-endian).
 * The phone's info is written as one record: length-prefixed SSID, password, MAC (bytes), IP (bytes) and Wi-Fi
 * channel (1 byte), after a byte giving the length of all that.
 */
public class Aof_Nfc_Manager {
	private static final String TAG = "Aof_NFC";

	/**
	 * One instance is reused by every read. A read that stops early leaves values from an earlier
	 * tag in the fields it did not reach.
	 */
	private Aof_Dsc_Info mDsc_Info = new Aof_Dsc_Info();

	public Aof_Nfc_Manager()
	{
	}

	public Aof_Dsc_Info Aof_Get_DscInfo()
	{
		return mDsc_Info;
	}

	public Aof_Dsc_Info Aof_GetTagInfo(Intent intent)
	{
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		// With no message, or a first entry that is not an NdefMessage, the info comes back
		// unchanged.
		if (rawMsgs == null || rawMsgs.length == 0 || !(rawMsgs[0] instanceof NdefMessage))
			return mDsc_Info;
		NdefRecord[] records = ((NdefMessage) rawMsgs[0]).getRecords();
		if (records.length == 0)
			return mDsc_Info;
		byte[] payload = records[0].getPayload();

		int[] pos = {0};
		String ssid = ReadField(payload, pos);
		if (ssid == null)
			return mDsc_Info;
		mDsc_Info.Dsc_SSID = ssid;

		String pwd = ReadField(payload, pos);
		if (pwd == null)
			return mDsc_Info;
		mDsc_Info.Dsc_PWD = pwd;

		// A payload ending after the password leaves Client_IP and Dsc_Tag_Type as they were.
		if (pos[0] >= payload.length)
			return mDsc_Info;
		// The length byte is only peeked here, not consumed, so ReadField can still read the text
		// form.
		int ipLen = payload[pos[0]] & 0xFF;
		// If the address bytes run past the payload, Client_IP keeps its old value and pos stays
		// on this length byte. The tag-type step then reads that same byte.
		if (ipLen > 4) {
			// A cut-short text field makes ReadField return null, and that null is stored as
			// Client_IP.
			mDsc_Info.Client_IP = ReadField(payload, pos);
		} else if (ipLen <= payload.length - pos[0] - 1) {
			byte[] ip = {0, 0, 0, 0};
			System.arraycopy(payload, pos[0] + 1, ip, 0, ipLen);
			pos[0] += 1 + ipLen;
			try {
				mDsc_Info.Client_IP = InetAddress.getByAddress(ip).getHostAddress();
			} catch (UnknownHostException e) {
				Log.e(TAG, e.toString());
			}
		}

		mDsc_Info.Dsc_Tag_Type = 0;
		if (pos[0] < payload.length) {
			int typeLen = payload[pos[0]] & 0xFF;
			// A length over 3, or one that runs past the payload, leaves the type at 0. At most 3
			// bytes keeps the value under 2^24, so the int never goes negative.
			if (typeLen <= 3 && typeLen <= payload.length - pos[0] - 1) {
				int type = 0;
				for (int i = 0; i < typeLen; i++)
					type = (type << 8) | (payload[pos[0] + 1 + i] & 0xFF);
				mDsc_Info.Dsc_Tag_Type = type;
			}
		}
		return mDsc_Info;
	}

	/** A field of one length byte and that many bytes, one char each; null when the payload is too short. */
	private static String ReadField(byte[] payload, int[] pos)
	{
		// Each byte becomes the char of the same value (0 to 255), so multibyte UTF-8 text comes
		// out as several chars. pos moves only on success.
		if (pos[0] >= payload.length)
			return null;
		int len = payload[pos[0]] & 0xFF;
		if (len > payload.length - pos[0] - 1)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++)
			sb.append((char) (payload[pos[0] + 1 + i] & 0xFF));
		pos[0] += 1 + len;
		return sb.toString();
	}

	/**
	 * Returns false for a null argument, a non-NDEF tag or any failure. close is always tried, and
	 * its errors are ignored.
	 */
	public boolean Aof_WritePhoneInfoToTag(Tag tag, Aof_Mobile_Info mobileInfo)
	{
		if (tag == null || mobileInfo == null)
			return false;
		Ndef ndef = Ndef.get(tag);
		if (ndef == null)
			return false;
		try {
			ndef.connect();
			NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, new byte[0], new byte[0], ToPayload(mobileInfo));
			ndef.writeNdefMessage(new NdefMessage(new NdefRecord[] {record}));
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Write phone info failed: " + e.toString());
			return false;
		} finally {
			try {
				ndef.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * getBytes uses the platform default charset. Example: SSID "AP", empty password, 6-byte MAC,
	 * 4-byte IP and a channel give 3+1+7+5+2 = 18 bytes of fields, so the payload is 19 bytes
	 * starting with 18.
	 */
	private static byte[] ToPayload(Aof_Mobile_Info info)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		WriteField(fields, info.MobileDevice_SSID.getBytes());
		WriteField(fields, info.MobileDevice_PWD.getBytes());
		WriteField(fields, Numbers(info.MobileDevice_MAC, ":", 16));
		WriteField(fields, Numbers(info.MobileDevice_IP, ".", 10));
		WriteField(fields, info.MobileDevice_wifi_ch.isEmpty() ? new byte[0] : new byte[] {(byte) Integer.parseInt(info.MobileDevice_wifi_ch)});
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		// write(int) keeps only the low 8 bits, so a total over 255 wraps.
		payload.write(fields.size());
		payload.write(fields.toByteArray(), 0, fields.size());
		return payload.toByteArray();
	}

	private static void WriteField(ByteArrayOutputStream out, byte[] data)
	{
		out.write(data.length);
		out.write(data, 0, data.length);
	}

	private static byte[] Numbers(String text, String separator, int radix)
	{
		if (text == null || text.isEmpty())
			return new byte[0];
		StringTokenizer st = new StringTokenizer(text, separator);
		byte[] bytes = new byte[st.countTokens()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(st.nextToken(), radix);
		return bytes;
	}
}
