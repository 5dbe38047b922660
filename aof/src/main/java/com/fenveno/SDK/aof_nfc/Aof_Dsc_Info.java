package com.fenveno.SDK.aof_nfc;

/**
 * What a camera's NFC tag holds: its access point name and password, the IP it gives the phone and the tag type.
 */
public class Aof_Dsc_Info {
	/**
	 * Empty strings and 0 until a tag read sets them.
	 */
	public String Dsc_SSID = "";
	public String Dsc_PWD = "";
	public String Client_IP = "";
	public int Dsc_Tag_Type = 0;
}
