package com.fenveno.SDK.aofcameralib;

/**
 * What the command thread (WifiComm) knows of its camera: status, settings, private profile, the HTTP key,
 * the FTP password, the NFC app name and the firmware version.
 */
public class AofCameraController {
	public AofDSCStatus			mAofDSCStatus = new AofDSCStatus();
	public AofWiFiInfo			mAofWiFiInfo = new AofWiFiInfo();
	public AofPrivateProfile	mAofPrivateProfile = new AofPrivateProfile();
	public String				mKey = "";
	public String				mFtpPwd = "";
	public String				mNfcAAR = "";
	/**
	 * Package-private: only this package sets the version. It reads empty until then.
	 */
	String						mFWVersion = "";

	public String getFWVersion()
	{
		return mFWVersion;
	}

	/**
	 * Non-static inner class, so creating one needs an AofCameraController instance.
	 */
	public class AofGPSInfo {
		public double altitude;
		public double latitude;
		public double longitude;

		public AofGPSInfo(double altitude, double latitude, double longitude)
		{
			this.altitude = altitude;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}
}
