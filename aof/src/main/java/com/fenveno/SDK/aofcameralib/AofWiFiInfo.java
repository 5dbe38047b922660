/*
 * Groups each camera setting into a small holder type. cList keeps a count, the items and the
 * current value, while cBitWise32 and cBitWise64 keep visible, available and current values as
 * long masks. The other holders keep single values or zoom, stabilisation and focus data. All
 * holders are inner classes, so each instance belongs to an AofWiFiInfo, and every holder field is
 * created at construction, so none starts null.
 */
package com.fenveno.SDK.aofcameralib;

/**
 * The camera's settings as the command thread last read them (AofCameraController.mAofWiFiInfo).
 * List settings hold their items; bit settings hold masks of the visible and available options.
 */
public class AofWiFiInfo {
	public cEV			ev = new cEV();
	public cISO			iso = new cISO();
	public cShutter		shutter = new cShutter();
	public cAperture	aperture = new cAperture();
	public cTimeElapse	time_lapse = new cTimeElapse();
	public cZoom		zoom = new cZoom();
	public cBitWise32	wb = new cBitWise32();
	public cBitWise32	flash = new cBitWise32();
	public cBitWise32	cap_size = new cBitWise32();
	public cBitWise32	fov = new cBitWise32();
	public cBitWise32	self_cap_mode = new cBitWise32();
	public cBitWise32	cap_op_mode = new cBitWise32();
	public cBitWise64	mov_size = new cBitWise64();
	public cBitWise64	color_filter = new cBitWise64();
	public cBitWise64	loop_record = new cBitWise64();
	public cEisMode		eis = new cEisMode();
	public cValue		period_cap = new cValue();
	public cValue		img_quality = new cValue();
	public cValue		scene = new cValue();
	public cValue		cap_mode = new cValue();
	public cSetFocus	setfocus = new cSetFocus();
	public int	blink;
	public int	ascn;
	public int	cs_aspectratio;
	public int	face_detect;
	public int	save_raw;
	public int	animal_cap;
	public int	burst_cap;
	public int	motion_detect;
	public int	unfold_mode;
	public int	notify_g_sensor;

	/**
	 * count is kept apart from items, and items starts as an empty array rather than null.
	 */
	public class cList {
		public int		count;
		public int[]	items = new int[0];
		public int		value;
	}
	public class cEV extends cList {}
	public class cISO extends cList {}
	public class cShutter extends cList {}
	public class cAperture extends cList {}
	public class cTimeElapse extends cList {}

	public class cBitWise32 {
		public long	visible;
		public long	available;
		public long	value;
	}
	public class cBitWise64 {
		public long	visible;
		public long	available;
		public long	value;
	}
	public class cZoom {
		/**
		 * type and both current values start at -1, and the integer part of the magnification
		 * starts at 1, rather than 0.
		 */
		public int	type = -1;
		public int	opt_step;
		public int	dig_step;
		public int	opt_curr_value = -1;
		public int	dig_curr_value = -1;
		public int	magnification_integer = 1;
		public int	magnification_decimal;
	}
	public class cEisMode {
		public int	on;
		public int	selectable;
	}
	public class cValue {
		public long	value;
	}
	public class cSetFocus {
		public int	set_focus_id_x;
		public int	set_focus_id_y;
		public int	set_focus_result;
	}
}
