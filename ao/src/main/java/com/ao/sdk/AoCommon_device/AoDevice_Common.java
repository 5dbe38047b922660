package com.ao.sdk.AoCommon_device;

import com.ao.sdk.AoModelInfo;
import com.ao.sdk.AoRemoteDevice;
import com.ao.sdk.IDeviceManagerResponse;

/**
 * Device type 0: a camera driven through WifiComm and the maker's native camera controller.
 */
public class AoDevice_Common extends AoRemoteDevice {

    protected AoModelInfo mDeviceModelInfo = null;

    public AoDevice_Common(IDeviceManagerResponse dmResponse, String strModelInfo) {
        mCallback = dmResponse;
        mDeviceModelInfo = new AoModelInfo(strModelInfo);
        mSupportList = mDeviceModelInfo.getSupportList();
    }
}
