/*
 * A public-field copy of the camera status for callers outside the library.
 */
package com.fenveno.SDK.aofcameralib;

/**
 * The camera state handed to the UI (AofCamManager.Aof_CameraGetDSCStatus copies it from AofDSCStatus).
 */
public class Aof_DeviceStatus {
	public int		BatteryStatus;
	public int		BatteryUsage;
	public int		Orientation;
	public int		StorageType;
	public long		CaptureNumber;
	public long		RemainingRecordTime;
	/**
	 * Defaults to 0, not the -1 that AofDSCStatus starts with, until a copy sets it.
	 */
	public long		RecordingTime;
	public long		FlashStatus;
	public long		OperatingMode;
	public long		HorizontalAngle;
	public long		VerticalAngle;
	public long		HeightAngle;
	public long		SensorAccX;
	public long		SensorAccY;
	public long		SensorAccZ;
	public String	ProtocolVersion;
	public float	Eis_Depression;
	public float	Eis_Margin;

	public Aof_DeviceStatus()
	{
	}
}
