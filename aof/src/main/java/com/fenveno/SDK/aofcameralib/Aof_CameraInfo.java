/*
 * Turns a parameter's raw values into display text for the one parameter id fixed at construction.
 * EV, ISO and shutter values are formatted from the number itself. Other ids look the value up in
 * a table the constructor fills, falling back to the value in decimal. Every public getter goes
 * through the same Name, whatever its own name says, so an instance built for id 8 turns 2 into
 * Daylight even through AOF_GetDSC_EV_Content_At.
 */
package com.fenveno.SDK.aofcameralib;

import java.util.HashMap;
import java.util.Locale;

/**
 * Display text of the camera's setting values for one parameter id (Aof_ParaInfo): list settings (EV, ISO,
 * shutter) give their number, bit settings give the name of their bit.
 */
public class Aof_CameraInfo {
	private int mParaId;
	/**
	 * Keyed by Long because movie-size values go beyond int: 8589934592 is 2 to the 33rd.
	 */
	private final HashMap<Long, String> mBitNames = new HashMap<Long, String>();

	public Aof_CameraInfo(int paraId)
	{
		mParaId = paraId;
		// An id with no case here leaves the table empty, so its values show as plain numbers.
		switch (paraId) {
		case 8:		// white balance
			Put(1, "Auto"); Put(2, "Daylight"); Put(4, "Cloudy"); Put(8, "Tungsten"); Put(16, "Fluorescent");
			Put(8192, "Underwater");
			break;
		case 9:		// flash
			Put(1, "Auto"); Put(2, "On"); Put(4, "Off");
			break;
		case 10:	// capture size
			Put(32, "2M"); Put(1024, "8M"); Put(16384, "12M");
			break;
		case 11:	// movie size
			Put(32768, "848x480 60p"); Put(65536, "848x480 30p"); Put(262144, "1280x720 30p");
			Put(524288, "1280x720 60p"); Put(4194304, "1920x1080 30p"); Put(8589934592L, "1440x1440");
			Put(17179869184L, "2880x2880");
			break;
		case 13:	// field of view
			Put(1, "Ultra wide"); Put(2, "Medium"); Put(4, "Narrow"); Put(8, "Water ring");
			break;
		case 17:	// self-timer
			Put(0, "Off"); Put(1, "2 sec"); Put(2, "10 sec");
			break;
		case 18:	// capture operating mode
			Put(1, "Single"); Put(64, "Movie"); Put(2048, "Continuous"); Put(4096, "Burst"); Put(8192, "Loop");
			break;
		// Aspect ratio values are plain numbers, not single bits; the lookup matches exact values
		// either way.
		case 21:	// aspect ratio
			Put(1, "1:1"); Put(2, "4:3"); Put(3, "16:9");
			break;
		case 26:	// loop record
			Put(1, "Off"); Put(2, "5 min"); Put(4, "10 min");
			break;
		}
	}

	/**
	 * Takes long so each key is boxed as a Long; an Integer key would never match the Long lookup
	 * in Name.
	 */
	private void Put(long value, String name)
	{
		mBitNames.put(value, name);
	}

	/**
	 * The id switch runs before the table, so ids 1 to 3 never use it. A value made of several
	 * bits, such as flash 3, has no table entry and shows as 3.
	 */
	private String Name(long value)
	{
		switch (mParaId) {
		case 1:		// EV, in tenths
			// Tenths with a forced sign: -7 gives -0.7 and 10 gives +1.0. Locale.ENGLISH keeps the
			// decimal separator a dot.
			return String.format(Locale.ENGLISH, "%+.1f", value / 10.0f);
		case 2:		// ISO
			// 0 shows as Auto; 400 gives ISO 400.
			return value == 0 ? "Auto" : "ISO " + value;
		case 3:		// shutter, 1/value s
			// 0 shows as Auto; 250 gives 1/250.
			return value == 0 ? "Auto" : "1/" + value;
		}
		String name = mBitNames.get(value);
		return name != null ? name : String.valueOf(value);
	}

	private String[] Names(long[] values)
	{
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++)
			names[i] = Name(values[i]);
		return names;
	}

	/**
	 * Each int widens to long on the call to Name, so int and long lists share one lookup.
	 */
	private String[] Names(int[] values)
	{
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++)
			names[i] = Name(values[i]);
		return names;
	}

	public String[] AOF_GetDSC_EV_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_ISO_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_SHUTTER_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_WB_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_FLASH_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_CSSIZE_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_FOV_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_SELFTIMER_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_OPMODE_Content(int[] list) { return Names(list); }
	public String[] AOF_GetDSC_MOVIESIZE_Content(long[] list) { return Names(list); }
	public String[] AOF_GetDSC_COLORFILTER_Content(long[] list) { return Names(list); }
	public String[] AOF_GetDSC_LOOPRECORD_Content(long[] list) { return Names(list); }

	public String AOF_GetDSC_EV_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_ISO_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_SHUTTER_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_WB_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_FLASH_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_CSSIZE_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_FOV_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_SELFTIMER_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_OPMODE_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_ASPECT_Content_At(int value) { return Name(value); }
	public String AOF_GetDSC_MOVIESIZE_Content_At(long value) { return Name(value); }
	public String AOF_GetDSC_COLORFILTER_Content_At(long value) { return Name(value); }
	public String AOF_GetDSC_LOOPRECORD_Content_At(long value) { return Name(value); }
}
