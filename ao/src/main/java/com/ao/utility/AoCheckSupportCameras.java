package com.ao.utility;

/**
 * Tells whether a camera's product name is one of the products this app works with
 * (R.array.AoDeviceList).
 */
public class AoCheckSupportCameras {

    private String[] mSupportList = null;

    public AoCheckSupportCameras(String[] supportList) {
        mSupportList = supportList;
    }

    public boolean isSupportCamera(String productName) {
        if (productName == null) {
            return false;
        }
        for (String name : mSupportList) {
            // The whole name is compared, ignoring case; a name that only starts with an entry
            // does not match.
            if (name.equalsIgnoreCase(productName)) {
                return true;
            }
        }
        return false;
    }
}
