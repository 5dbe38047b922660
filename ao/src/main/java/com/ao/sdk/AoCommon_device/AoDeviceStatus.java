package com.ao.sdk.AoCommon_device;

/**
 * Holds the device current status including battery, 
 * recording time, last movie info, storage type etc.
 * 0 means no, 1 means yes.
 * number -1 means unknown
 * strings .isEmpty() --> true means unknown 
 *
 */
public class AoDeviceStatus {
	 /**
	  * Used only as a log tag; nothing in this file reads it.
	  */
	 final String TAG = "AoDeviceStatus";
	//0~8
	 private short mBatteryUsage;
	//-1:unknown，0:No battery，1:Charging，2:Usable slow charge power，3:Not usable slow charge power，4:Battery low，5:Battery full（charging），99:Battery full（Not charging），-999: Communication error
	 private short mBatteryStatus;
	//1:normal, 2:upside
	 private short mDscOrientation;
	//unit:second
	 private long mRecordingTime;
	//unit:MB
	 private long mLiveMovieSize;
	 private long mLiveMovieType;
	//0:not formatted, 1:Internal memory, 2:SD card, 3:no internal memory, 4:no SD card
	 private short mStorageType;
	//0:flash off, 1:flash on
	 private long mFlashStatus;
	 private long mCaptureNumber;
	 private long mRemainingRecordTime;
	//0:no connection, 1:available
	 private long mNetStatus;
	 private long mOperatingMode;
	 private int mHorizontalAngle;
	 private int mVerticalAngle;
	 private int mHeightAngle;
	 private String mProtoVersion;// "1.0.1" or "1.22"
	 private int mSensorAccX;
	 private int mSensorAccY;
	 private int mSensorAccZ;
	 private long eis_depression;
	 private long eis_margin;
	 private int mTimeLapseProgress = -1;
	 private int lvStreamType = -1;
	 private int lvStreamResolution = -1;
	 private int lvStreamFPS = -1;
	 private int lvStreamQuality = -1;

	 /**
	  * Derived by getIntVersion() and recomputed whenever mProtoVersion changes. The EIS getters
	  * compare it against 38 and the time-lapse and live-view setters against 46.
	  */
	 int intProtocolVersion = 0;// = (major version << 24) + (minor version << 16) + sub version

	 /**
	  * Calls getIntVersion() at the end, so protoVersion must be non-null and made of
	  * dot-separated integers, or construction throws.
	  */
	 public AoDeviceStatus(
			short batteryUsage, short batteryStatus, short dscOrientation, long recordingTime, long liveMovieSize
			, long liveMovieType, short storageType, long flashStatus, long captureNumber, long remainingRecordTime
			, long netStatus, long operatingMode, String protoVersion, int sensorAccX, int sensorAccY, int sensorAccZ) {
		
		this.mBatteryUsage = batteryUsage;
		this.mBatteryStatus = batteryStatus;	
		this.mDscOrientation = dscOrientation;
		this.mRecordingTime = recordingTime;
		this.mLiveMovieSize = liveMovieSize;
		this.mLiveMovieType = liveMovieType;
		this.mStorageType = storageType;	
		this.mFlashStatus = flashStatus;
		this.mCaptureNumber = captureNumber;
		this.mRemainingRecordTime = remainingRecordTime;
		this.mNetStatus = netStatus;
		this.mOperatingMode = operatingMode;
		this.mProtoVersion = protoVersion;
		this.mSensorAccX = sensorAccX;
		this.mSensorAccY = sensorAccY;
		this.mSensorAccZ = sensorAccZ;

		// Must run after mProtoVersion is assigned, because it parses that field.
		getIntVersion();
	 }

	 
	/**
	 * @return the mBatteryUsage
	 */
	public short getBatteryUsage() {
		return mBatteryUsage;
	}

	/**
	 * @return the mBatteryStatus
	 */
	public short getBatteryStatus() {
		return mBatteryStatus;
	}

	/**
	 * @return the mDscOrientation
	 */
	public short getDscOrientation() {
		return mDscOrientation;
	}

	/**
	 * @return the mRecordingTime
	 */
	public long getRecordingTime() {
		return mRecordingTime;
	}
	
	/**
	 * @return the mLiveMovieSize
	 */
	public long getLiveMovieSize() {
		return mLiveMovieSize;
	}

	/**
	 * @return the mLiveMovieType
	 */
	public long getLiveMovieType() {
		return mLiveMovieType;
	}

	/**
	 * @return the mStorageType
	 */
	public short getStorageType() {
		return mStorageType;
	}

	/**
	 * @return the mFlashStatus
	 */
	public long getFlashStatus() {
		return mFlashStatus;
	}

	/**
	 * @return the mCaptureNumber
	 */
	public long getCaptureNumber() {
		return mCaptureNumber;
	}

	/**
	 * @return the mRemainingRecordTime
	 */
	public long getRemainingRecordTime() {
		return mRemainingRecordTime;
	}


	/**
	 * @return the mNetStatus
	 */
	public long getNetStatus() {
		return mNetStatus;
	}

	/**
	 * @return the mOperatingMode
	 */
	public long getOperatingMode() {
		return mOperatingMode;
	}

	/**
	 * @return the mHorizontalAngle
	 */
	public int getHorizontalAngle() {
		return mHorizontalAngle;
	}

	/**
	 * @return the mVerticalAngle
	 */
	public int getVerticalAngle() {
		return mVerticalAngle;
	}

	/**
	 * @return the mHeightAngle
	 */
	public int getHeightAngle() {
		return mHeightAngle;
	}
	
	/**
	 * @return the mSensorAccX
	 */
	public int getSensorAccX() {
		return mSensorAccX;
	}

	/**
	 * @return the mSensorAccY
	 */
	public int getSensorAccY() {
		return mSensorAccY;
	}
	
	/**
	 * @return the mSensorAccZ
	 */
	public int getSensorAccZ() {
		return mSensorAccZ;
	}
	
	/**
	 * @return the mProtoVersion
	 */
	public String getProtocolVersion() {
		return mProtoVersion;
	}
	

	
	/**
	 * @param mBatteryUsage the mBatteryUsage to set
	 */
	public void setBatteryUsage(short mBatteryUsage) {
		this.mBatteryUsage = mBatteryUsage;
	}

	/**
	 * @param mBatteryStatus the mBatteryStatus to set
	 */
	public void setBatteryStatus(short mBatteryStatus) {
		this.mBatteryStatus = mBatteryStatus;
	}

	/**
	 * @param mDscOrientation the mDscOrientation to set
	 */
	public void setDscOrientation(short mDscOrientation) {
		this.mDscOrientation = mDscOrientation;
	}

	/**
	 * @param mRecordingTime the mRecordingTime to set
	 */
	public void setRecordingTime(long mRecordingTime) {
		this.mRecordingTime = mRecordingTime;
	}

	/**
	 * @param mLiveMovieSize the mLiveMovieSize to set
	 * @param mLiveMovieType the mLiveMovieType to set
	 */
	public void setLiveMovieDetails(long mLiveMovieSize, long mLiveMovieType) {
		this.mLiveMovieSize = mLiveMovieSize;
		this.mLiveMovieType = mLiveMovieType;
	}	

	/**
	 * @param mStorageType the mStorageType to set
	 */
	public void setStorageType(short mStorageType) {
		this.mStorageType = mStorageType;
	}

	/**
	 * @param mFlashStatus the mFlashStatus to set
	 */
	public void setFlashStatus(long mFlashStatus) {
		this.mFlashStatus = mFlashStatus;
	}

	/**
	 * @param mCaptureNumber the mCaptureNumber to set
	 */
	public void setCaptureNumber(long mCaptureNumber) {
		this.mCaptureNumber = mCaptureNumber;
	}

	/**
	 * @param mRemainingRecordTime the mRemainingRecordTime to set
	 */
	public void setRemainingRecordTime(long mRemainingRecordTime) {
		this.mRemainingRecordTime = mRemainingRecordTime;
	}

	/**
	 * @param mOperatingMode the mOperatingMode to set
	 */
	public void setOperatingMode(long mOperatingMode) {
		this.mOperatingMode = mOperatingMode;
	}

	/**
	 * @param mHorizontalAngle the mHorizontalAngle to set
	 * @param mVerticalAngle the mVerticalAngle to set
	 * @param mHeightAngle the mHeightAngle to set
	 */
	public void setSensorAngles(int mHorizontalAngle, int mVerticalAngle, int mHeightAngle) {
		this.mHorizontalAngle = mHorizontalAngle;
		this.mVerticalAngle = mVerticalAngle;
		this.mHeightAngle = mHeightAngle;
	}

	/**
	 * @param mNetStatus the mNetStatus to set
	 */
	public void setNetStatus(long mNetStatus) {
		this.mNetStatus = mNetStatus;
	}

	/**
	 * @param mSensorAccX the mSensorAccX to set
	 * @param mSensorAccY the mSensorAccY to set
	 * @param mSensorAccZ the mSensorAccZ to set
	 */
	public void setSensorAccXYZ(int mSensorAccX, int mSensorAccY, int mSensorAccZ) {
		this.mSensorAccX = mSensorAccX;
		this.mSensorAccY = mSensorAccY;
		this.mSensorAccZ = mSensorAccZ;
	}

	/**
	 * @param mProtoVersion the mProtoVersion to set
	 */
	public void setProtocolVersion(String mProtoVersion) {
		// The version is set before the refresh because getIntVersion() reads the field. A null or
		// non-numeric string throws here.
		this.mProtoVersion = mProtoVersion;
		// refresh intProtocolVersion
		getIntVersion();
	}
	
	/**
	 * set EIS state value for depression/margin
	 * @param eis_depression the eis depression 
	 * @param eis_margin      the eis margin
	 */
	protected void setEisStateValue( long eis_depression, long eis_margin  ){

		this.eis_depression = eis_depression;
		this.eis_margin = eis_margin;

	}
	
	/**
	 * @return     the eis depression, or the default 1070 below protocol version 38
	 */
	public int getEis_Depression(){

		// Below version 38 the stored value is ignored and the fixed default 1070 is returned.
		if( intProtocolVersion >= 38){ 
			return (int) eis_depression;	
		}
		else{
			return 1070;
		}

	}
	
	/**
	 * @return     the eis margin, or 0 below protocol version 38
	 */
	public int getEis_Margin(){
		
		if(intProtocolVersion>=38){
			return (int) eis_margin;	
		}
		else{
			return 0;
		}
		
	}

	/**
	 * Packs the version string as (part0 << 24) + (part1 << 16) + part2 + any further parts. For
	 * example, "1.22" gives 16777216 + 1441792 = 18219008, and "1.0.1" gives 16777217. Parts after
	 * the second are added unshifted.
	 */
	private void getIntVersion(){
            String[] versionNumList = mProtoVersion.split("\\.");
            int intVer = 0;
            for (int i = 0; i < versionNumList.length; i++){
                // Throws NumberFormatException on a non-numeric or empty part, for example from
                // "1..2".
                int curVer = Integer.valueOf(versionNumList[i]);
                if (i == 0){
                    curVer = curVer << 24;
                }else if (i == 1){
                    curVer = curVer << 16;
                }
                // Parts are summed rather than OR-ed, so a large third part carries into the minor
                // field.
                intVer += curVer;
            }
            intProtocolVersion = intVer;
	}

	// variables for Time Lapse and live view stream
	// ---------------------------------------------------------------------

	protected void setTimeLapseProgress( int progress ){

		if( intProtocolVersion >= 46 ) {
			mTimeLapseProgress = progress;
		}
		else{
			mTimeLapseProgress = -1;
		}

	}

	public int getTimeLapseProgress(){return mTimeLapseProgress;}

	/**
	 * Stored at any protocol version, unlike the other live-view fields.
	 */
	protected void setLvStreamType( int type ) {
		this.lvStreamType = type;
	}

	public int getLvStreamType(){return lvStreamType;}

	/**
	 * Below version 46 the resolution is fixed at 4 rather than -1, so a reader never sees
	 * "unknown" there once this has been called.
	 */
	protected void setLvStreamResolution( int resolution ){
		if( intProtocolVersion >= 46 ) {
			this.lvStreamResolution = resolution;
		}
		else{
			this.lvStreamResolution = 4;
		}
	}

	public int getLvStreamResolution(){return lvStreamResolution;}

	/**
	 * Below version 46 the value stays -1, which means unknown.
	 */
	protected void setLvStreamFPS( int fps ){
		if( intProtocolVersion >= 46 ) {
			this.lvStreamFPS = fps;
		}
		else{
			this.lvStreamFPS = -1;
		}
	}

	public int getLvStreamFPS(){return lvStreamFPS;}

	/**
	 * Below version 46 the value is -1, which means unknown. This field has no getter in this
	 * class.
	 */
	protected void setLvStreamQuality( int quality ){
		if( intProtocolVersion >= 46 ) {
			this.lvStreamQuality = quality;
		}
		else{
			this.lvStreamQuality = -1;
		}
	}


}
