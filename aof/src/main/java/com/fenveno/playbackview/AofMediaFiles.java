/*
 * Holds the fields of one listed file: name, path, size, time code, media id, video time and a
 * file count, each written through its own setter. Nothing is checked or converted. A field that
 * is never set keeps Java's default, which is null for the two strings and zero for the numbers.
 */
package com.fenveno.playbackview;

/**
 * One entry of the camera's XML file list, as the SAX handlers fill it.
 */
public class AofMediaFiles {
	private String mFileName;
	private String mFilePath;
	private long mFileSize;
	private long mTimeCode;
	private int mMediaId;
	private int mVideoTime;
	private int mFileCount;

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFileSize(long fileSize) {
		mFileSize = fileSize;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setTimeCode(long timeCode) {
		mTimeCode = timeCode;
	}

	public long getTimeCode() {
		return mTimeCode;
	}

	public void setMediaId(int mediaId) {
		mMediaId = mediaId;
	}

	public int getMediaId() {
		return mMediaId;
	}

	public void setVideoTime(int videoTime) {
		mVideoTime = videoTime;
	}

	public int getVideoTime() {
		return mVideoTime;
	}

	public void setFileCount(int fileCount) {
		mFileCount = fileCount;
	}
}
