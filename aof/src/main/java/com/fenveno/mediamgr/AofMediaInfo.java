/*
 * Holds the metadata of one media file, such as id, type, path, size, creation date, duration text
 * and orientation, and moves it between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, share one field order. compareTo orders
 * items by their DateHolder, and equals matches on id, type, date and path.
 */
package com.fenveno.mediamgr;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenveno.playbackview.DateHolder;

/**
 * Instances sort by creation date through DateHolder.compareTime, so mDateCreated must be set
 * before sorting; compareTo throws on a null date.
 */
public class AofMediaInfo implements Comparable<AofMediaInfo>, Parcelable {

	private long mMediaId;
	/**
	 * Starts as an empty string while the other text fields start null, but setMac and the parcel
	 * read can still store null here.
	 */
	private String mMac = "";
	private int mMediaType;
	private String mVideoTime;
	private String mFilePath;
	/**
	 * The only field compareTo reads and one of the four that equals reads; it travels in the
	 * parcel as a nested Parcelable.
	 */
	private DateHolder mDateCreated;
	private long mFileSize;
	private int mUnfoldMode;
	/**
	 * A text date kept apart from mDateCreated: setDate and setDateOfCreation never touch each
	 * other's field.
	 */
	private String mStrDate;
	private int mOrientation;

	public AofMediaInfo() {}

	public String getMac() {
		return mMac;
	}
	
	public void setMac(String mMac) {
		this.mMac = mMac;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public DateHolder getDateOfCreation() {
		return mDateCreated;
	}

	public void setDateOfCreation(DateHolder dateCreated) {
		mDateCreated = dateCreated;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public String getVideoDuration() {
		return mVideoTime;
	}

	public void setVideoDuration(String videoDuration) {
		mVideoTime = videoDuration;
	}

	public long getMediaId() {
		return mMediaId;
	}

	public void setMediaId(long mediaId) {
		mMediaId = mediaId;
	}
	
	public int getMediaType() {
		return mMediaType;
	}

	public void setFileSize(long size) {
		mFileSize = size;
	}
	
	public long getFileSize() {
		return mFileSize;
	}
	
	public void setMediaType(int type) {
		mMediaType = type;
	}
	
	public void setUnfoldMode(int mode) {
		mUnfoldMode = mode;
	}
	
	public int getUnfoldMode() {
		return mUnfoldMode;
	}

	public void setDate(String date) {
		mStrDate = date;
	}
	
	public String getDate() {
		return mStrDate;
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}
	
	public int getOrientation() {
		return mOrientation;
	}
	
	
	@Override
	public int compareTo(AofMediaInfo another) {
		// The sign of the result comes entirely from DateHolder.compareTime, so sorted order
		// follows that method; a null argument throws as soon as its getter is called.
		return mDateCreated.compareTime(another.getDateOfCreation());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ten fields are written as long, int, string, string, long, parcelable, string, int,
		// string, int, and the Parcel constructor reads them back in that same sequence.
		dest.writeLong(mMediaId);
		dest.writeInt(mMediaType);
		dest.writeString(mVideoTime);
		dest.writeString(mFilePath);
		dest.writeLong(mFileSize);
		dest.writeParcelable(mDateCreated, 0);
		dest.writeString(mMac);
		dest.writeInt(mUnfoldMode);
		dest.writeString(mStrDate);
		dest.writeInt(mOrientation);
	}
	
	/**
	 * Reads must follow the exact order and types used in writeToParcel; reordering either side
	 * corrupts every later field.
	 */
	private AofMediaInfo(Parcel source) {
		mMediaId = source.readLong();
		mMediaType = source.readInt();
		mVideoTime = source.readString();
		mFilePath = source.readString();
		mFileSize = source.readLong();
		// The DateHolder class loader is needed so the nested Parcelable can be rebuilt.
		mDateCreated = source.readParcelable(DateHolder.class.getClassLoader());
		mMac = source.readString();
		mUnfoldMode = source.readInt();
		mStrDate = source.readString();
		mOrientation = source.readInt();
	}
	
	/**
	 * Android looks this field up by the exact name CREATOR when it rebuilds the object, so it
	 * must stay public, static and final.
	 */
	public static final Parcelable.Creator<AofMediaInfo> CREATOR = new Parcelable.Creator<AofMediaInfo>() {

		@Override
		public AofMediaInfo createFromParcel(Parcel source) {
			return new AofMediaInfo(source);
		}

		@Override
		public AofMediaInfo[] newArray(int size) {
			return new AofMediaInfo[size];
		}
	};
	
	@Override
	public boolean equals(Object object) {
		// A null argument gives false, but an object of another class throws ClassCastException. A
		// null date or path on this instance throws NullPointerException.
		AofMediaInfo another = (AofMediaInfo) object;
        if (another != null) {
            // The && chain short-circuits, so date and path are compared only when id and type
            // already match; a differing id returns false without touching a null date.
            return this.mMediaId == another.mMediaId &&
                this.mMediaType == another.mMediaType &&
                this.mDateCreated.equals(another.mDateCreated) &&
                this.mFilePath.equals(another.mFilePath);
        }
        return false;
	}

	@Override
	public String toString() {
		return "AofMediaInfo [mMediaId=" + mMediaId + ", mMediaType=" + mMediaType + ", mVideoTime=" + mVideoTime
				+ ", mFilePath=" + mFilePath + ", mDateCreated=" + mDateCreated + ",mFileSize=" + mFileSize + "]";
	}
	
	
}
