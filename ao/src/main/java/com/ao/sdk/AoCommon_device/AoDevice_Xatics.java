package com.ao.sdk.AoCommon_device;

import com.ao.sdk.AoOSC_device.AoOSCDevice;
import com.ao.sdk.IDeviceManagerResponse;

/**
 * Device type 4: a camera that speaks the OSC protocol (HTTP/JSON), which AoOSCDevice carries.
 */
public class AoDevice_Xatics extends AoOSCDevice {

	/**
	 * No behaviour of its own. Everything comes from AoOSCDevice.
	 */
	public AoDevice_Xatics(IDeviceManagerResponse callback, String deviceModelInfo) {
		super(callback, deviceModelInfo);
	}
}
