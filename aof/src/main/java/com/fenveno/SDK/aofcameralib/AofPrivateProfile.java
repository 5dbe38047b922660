package com.fenveno.SDK.aofcameralib;

/**
 * The camera's private profile: Wi-Fi password and the auto power-off / Wi-Fi-off times (seconds, 0 = off).
 */
public class AofPrivateProfile {
	public String				passwd = "";
	public cPower_Saving_Time	power_saving_time = new cPower_Saving_Time();
	public cPower_Saving_Time	wifi_saving_time = new cPower_Saving_Time();

	/**
	 * value is the chosen time in seconds. items holds the selectable times and stays empty, never
	 * null, until read.
	 */
	public class cPower_Saving_Time {
		public int		value;
		public int		count;
		public int[]	items = new int[0];
	}
}
