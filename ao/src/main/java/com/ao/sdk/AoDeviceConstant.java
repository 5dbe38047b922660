package com.ao.sdk;

/**
 * Values shared by the device layer and the screens.
 */
public class AoDeviceConstant {

	/** OFFLINE: no device; ONLINE: connected, not initialised; INITIATED: initialised. */
	public enum _CST_DEVICE_STATUS {
		CST_DEVICE_OFFLINE,
		CST_DEVICE_ONLINE,
		CST_DEVICE_INITIATED
	}

	/** NOTSUPPORT: the device lacks the parameter; GRAY: present, nothing to choose; VISIBLE: selectable. */
	public enum _CST_PARA_STATUS {
		CST_PARA_STATUS_NOTSUPPORT,
		CST_PARA_STATUS_GRAY,
		CST_PARA_STATUS_VISIBLE
	}

	/**
	 * Every AoDeviceDscFile starts as AO_TYPE_PHOTO until its type is set.
	 */
	public enum _CST_DSC_FILE_TYPE {
		AO_TYPE_PHOTO,
		AO_TYPE_VIDEO
	}

	/** One zoom step or a continuous move toward tele or wide, and the stop of a continuous move. */
	public enum _CST_ZOOM_TELE_WIDE {
		/**
		 * A _CONTINUE value starts a move that lasts until CST_LENS_STOP.
		 */
		CST_LENS_TELE,
		CST_LENS_WIDE,
		CST_LENS_TELE_CONTINUE,
		CST_LENS_WIDE_CONTINUE,
		CST_LENS_STOP
	}

	public enum _CST_ZOOM_TYPE {
		CST_ZOOM_NONE,
		CST_ZOOM_DIG
	}

	public enum _CST_FW_UPGRADE_STATUS {
	}
}
