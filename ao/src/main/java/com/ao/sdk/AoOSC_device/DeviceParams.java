package com.ao.sdk.AoOSC_device;

/**
 * What the OSC device last read from the camera: /osc/info, /osc/state and the options.
 */
public class DeviceParams {
    /**
     * Each field starts as an empty object, so a read before any reply gets defaults, not null.
     */
    public DeviceInfo deviceInfo = new DeviceInfo();
    public DeviceState deviceState = new DeviceState();
    public DeviceOptions deviceOptions = new DeviceOptions();
}
