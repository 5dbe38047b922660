package com.fenveno.SDK.aof_nfc;

/**
 * What the phone writes back to the camera's NFC tag: its hotspot name, password and IP (when it runs one),
 * Wi-Fi channel and MAC address.
 */
public class Aof_Mobile_Info {
	public String MobileDevice_SSID = "";
	public String MobileDevice_PWD = "";
	public String MobileDevice_IP = "";
	/**
	 * Decimal text. ToPayload writes it as one byte, and empty gives an empty field.
	 */
	public String MobileDevice_wifi_ch = "";
	/**
	 * Hex pairs split on ':', for example "aa:bb" gives bytes AA BB.
	 */
	public String MobileDevice_MAC = "";

	public Aof_Mobile_Info()
	{
	}
}
