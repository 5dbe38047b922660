package com.ao.sdk;

/**
 * The camera as its discovery reply describes it:
 * "AOFREPLY:model,type,product,IP,netmask,MAC,mediaPort,cmdPort,endianness,SSID".
 * Fields missing from the reply stay empty (text) or -1 (numbers).
 */
public class AoModelInfo {
	private final String TAG = "AoModelInfo";

	/** Model type of the OSC camera (device type 4). */
	public static final int MODEL_TYPE_OSC = 22;

	private String mModelName = "";
	private int mModelType = -1;
	private String mProductName = "";
	private String mServerIPAddr = "";
	private int mMediaPort = -1;
	private int mCmdPort = -1;
	private String mDeviceSSID = "";

	public AoModelInfo(String reply) {
		// A null reply leaves every field at its empty or -1 default.
		if (reply == null) {
			return;
		}
		String body = reply.trim();
		// the text after the first ':' holds the fields; an address may carry ":port" itself
		int colon = body.indexOf(':');
		// Without a ':', the whole reply is read as fields.
		if (colon >= 0) {
			body = body.substring(colon + 1);
		}
		// The limit -1 keeps empty fields, so positions stay fixed: "a,,c" still puts c at index
		// 2.
		String[] fields = body.split(",", -1);
		for (int x = 0; x < fields.length; x++) {
			String field = fields[x].trim();
			// Fields 4, 5 and 8 (netmask, MAC, endianness) are skipped, and any field past 9 is
			// ignored.
			switch (x) {
				case 0: mModelName = field; break;
				// A non-numeric type gives -1, which never matches MODEL_TYPE_OSC.
				case 1: mModelType = toInt(field); break;
				case 2: mProductName = field; break;
				case 3: mServerIPAddr = field; break;
				case 6: mMediaPort = toInt(field); break;
				case 7: mCmdPort = toInt(field); break;
				case 9: mDeviceSSID = field; break;
			}
		}
		Dbug.d(TAG, "model " + mModelName + " type " + mModelType + " at " + mServerIPAddr);
	}

	private static int toInt(String field) {
		try {
			return Integer.parseInt(field);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public int getModelType() {
		return mModelType;
	}

	public String getProductName() {
		return mProductName;
	}

	/** The camera's address as the reply gives it, with ":port" when the reply names one. */
	public String getServerIPAddr() {
		return mServerIPAddr;
	}

	/** The port of the camera's live-view stream. */
	public int getMediaPort() {
		return mMediaPort;
	}

	public int getCmdPort() {
		return mCmdPort;
	}

	public String getDeviceSSID() {
		return mDeviceSSID;
	}
}
