package com.ao.sdk.AoCommon_device;

import com.ao.sdk.AoModelInfo;
import com.ao.sdk.AoRemoteDevice;
import com.ao.sdk.IDeviceManagerResponse;

/**
 * Device type 1: a DV122 camera driven through WifiComm122's text commands over TCP.
 */
public class AoDevice_Dv122 extends AoRemoteDevice {

    protected AoModelInfo mDeviceModelInfo = null;

    public AoDevice_Dv122(IDeviceManagerResponse dmResponse, String strModelInfo) {
        mCallback = dmResponse;
        mDeviceModelInfo = new AoModelInfo(strModelInfo);
        mSupportList = mDeviceModelInfo.getSupportList();
    }
}
