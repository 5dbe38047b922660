package com.ao.sdk.nt9660x_device;

import com.ao.sdk.AoRemoteDevice;
import com.ao.sdk.IDeviceManagerResponse;

/**
 * Device type 3: a camera on the nt9666x chip, driven through WifiCommNVT.
 */
public class AoDevice_nt9666x extends AoRemoteDevice {

    protected String mServerAddr;

    public AoDevice_nt9666x(IDeviceManagerResponse dmResponse) {
        mCallback = dmResponse;
    }
}
