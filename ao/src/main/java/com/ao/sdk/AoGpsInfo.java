/*
 * Holds one position as three doubles that are set once in the constructor and only read
 * afterwards.
 */
package com.ao.sdk;

/**
 * A position handed to capture and record commands.
 */
public class AoGpsInfo {
	private double mLongitude;
	private double mLatitude;
	private double mAltitude;

	/**
	 * Longitude comes first, then latitude.
	 */
	public AoGpsInfo(double longitude, double latitude, double altitude) {
		this.mLongitude = longitude;
		this.mLatitude = latitude;
		this.mAltitude = altitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getAltitude() {
		return mAltitude;
	}
}
