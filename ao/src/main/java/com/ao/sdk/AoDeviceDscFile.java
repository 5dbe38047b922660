/*
 * Keeps what the device layer knows about one camera file in mutable fields. Each field starts at
 * an empty string, zero, false, the photo type or -1, and changes through its setter or is taken
 * from another object by the copy constructor. A copy shares its Strings and its file-type enum
 * with the source by reference, and since neither can be changed in place, later changes to one
 * object do not reach the other.
 */
package com.ao.sdk;

/**
 * One file on the camera: its path, name, download URLs (raw file, thumbnail, scene image), time
 * in seconds, type and details.
 */
public class AoDeviceDscFile {
	/**
	 * The text fields start empty rather than null, so their getters return "" for anything never
	 * set, unless a setter stores null.
	 */
	private String mFullPath = "";
	private String mFileName = "";
	private String mDownloadPathRaw = "";
	private String mDownloadPathThm = "";
	private String mDownloadPathScn = "";
	private long mTimeInterval;
	/**
	 * Starts as photo, so a file counts as a photo until setFileType marks it as video.
	 */
	private AoDeviceConstant._CST_DSC_FILE_TYPE mFileType = AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO;
	private long mFileSize;
	private int mFileAttribute;
	/**
	 * Stays -1 until setMovieDuration runs, so a reader can tell an unknown duration from a zero
	 * one.
	 */
	private long mMovieDuration = -1;
	/**
	 * Like the duration, this stays -1 until its setter runs.
	 */
	private int mViewMode = -1;
	private int mFileUnfoldType = -1;
	private boolean mIsTimeLapseFile;
	private boolean mHasAudio;
	/** The file's number on the camera (DCF index), by which the common protocol deletes it. */
	private int mDcfIndex = -1;

	public AoDeviceDscFile() {
	}

	/**
	 * Copies all fifteen fields one by one. A field added to the class has to be added here too,
	 * or copies will carry its default instead of the source's value.
	 */
	public AoDeviceDscFile(AoDeviceDscFile other) {
		this.mFullPath = other.mFullPath;
		this.mFileName = other.mFileName;
		this.mDownloadPathRaw = other.mDownloadPathRaw;
		this.mDownloadPathThm = other.mDownloadPathThm;
		this.mDownloadPathScn = other.mDownloadPathScn;
		this.mTimeInterval = other.mTimeInterval;
		this.mFileType = other.mFileType;
		this.mFileSize = other.mFileSize;
		this.mFileAttribute = other.mFileAttribute;
		this.mMovieDuration = other.mMovieDuration;
		this.mViewMode = other.mViewMode;
		this.mFileUnfoldType = other.mFileUnfoldType;
		this.mIsTimeLapseFile = other.mIsTimeLapseFile;
		this.mHasAudio = other.mHasAudio;
		this.mDcfIndex = other.mDcfIndex;
	}

	public String getFullPath() {
		return mFullPath;
	}

	public void setFullPath(String fullPath) {
		this.mFullPath = fullPath;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public String getDownloadPathRaw() {
		return mDownloadPathRaw;
	}

	public void setDownloadPathRaw(String downloadPathRaw) {
		this.mDownloadPathRaw = downloadPathRaw;
	}

	public String getDownloadPathThm() {
		return mDownloadPathThm;
	}

	public void setDownloadPathThm(String downloadPathThm) {
		this.mDownloadPathThm = downloadPathThm;
	}

	public String getDownloadPathScn() {
		return mDownloadPathScn;
	}

	public void setDownloadPathScn(String downloadPathScn) {
		this.mDownloadPathScn = downloadPathScn;
	}

	public long getTimeInterval() {
		return mTimeInterval;
	}

	public void setTimeInterval(long timeInterval) {
		this.mTimeInterval = timeInterval;
	}

	public AoDeviceConstant._CST_DSC_FILE_TYPE getFileType() {
		return mFileType;
	}

	public void setFileType(AoDeviceConstant._CST_DSC_FILE_TYPE fileType) {
		this.mFileType = fileType;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long fileSize) {
		this.mFileSize = fileSize;
	}

	public void setFileAttribute(int fileAttribute) {
		this.mFileAttribute = fileAttribute;
	}

	public int getDcfIndex() {
		return mDcfIndex;
	}

	public void setDcfIndex(int dcfIndex) {
		this.mDcfIndex = dcfIndex;
	}

	public long getMovieDuration() {
		return mMovieDuration;
	}

	public void setMovieDuration(long movieDuration) {
		this.mMovieDuration = movieDuration;
	}

	public void setViewMode(int viewMode) {
		this.mViewMode = viewMode;
	}

	public void setFileUnfoldType(int fileUnfoldType) {
		this.mFileUnfoldType = fileUnfoldType;
	}

	public boolean getIsTimeLapseFile() {
		return mIsTimeLapseFile;
	}

	public void setIsTimeLapseFile(boolean isTimeLapseFile) {
		this.mIsTimeLapseFile = isTimeLapseFile;
	}

	public void setHasAudio(boolean hasAudio) {
		this.mHasAudio = hasAudio;
	}
}
