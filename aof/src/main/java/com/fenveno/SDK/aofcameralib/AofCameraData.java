package com.fenveno.SDK.aofcameralib;

/**
 * A copy of the discovery data of one camera (AofCamManager.Aof_CameraGetDSCDeviceDataList).
 */
public class AofCameraData {
	/**
	 * DeviceID is 0 and every string is null until the copy fills them.
	 */
	public int		DeviceID=0;
	public String	mServerAddr;
	public String	mMAC;
	public String	mModelName;
	public String	mType;
	public String	mProductName;
	public String	mNetMask;
	public String	mMediaPort;
	public String	mCommandPort;
	public String	mEndianness;
	public String	mDSCSSID;

	public AofCameraData()
	{
	}
}
