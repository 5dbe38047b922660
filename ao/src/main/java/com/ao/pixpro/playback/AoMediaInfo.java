/*
 * Holds the details of one photo or video that the playback index shows, whether it sits on the
 * camera or on the phone, and builds the cache name under which its thumbnail, screennail or raw
 * copy is stored. Items are filled through setters, for example from database rows in
 * AoScopedStorage.getMediaInfoList. They are compared and hashed by file path alone. They cross
 * component boundaries as Parcels, whose write order must match the private constructor's read
 * order.
 */
package com.ao.pixpro.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.ao.pixpro.playback.playbackview.DateHolder;

/**
 * One photo or video shown in the index, on the camera or the phone. Two items are the same
 * when they name the same raw file.
 */
public class AoMediaInfo implements Parcelable {

    /**
     * Set from the database row id of the file.
     */
    private int mMediaId;
    private int mMediaType; // 1 photo, 3 video
    private String mVideoTime;
    private String mFilePath; // local raw path
    private DateHolder mDateCreated;
    /**
     * Size in bytes, as stored in the row's size column.
     */
    private long mFileSize;
    private String mStrDate; // yyyyMMddHHmmss
    private int mOrientation;
    /**
     * Copied from the row's is_time_lapse column.
     */
    private int mIsTimeLapseFile;
    /**
     * Copied from the row's file_unfold_type column.
     */
    private int mFileUnfoldType;
    private boolean mByRegen = false;

    public AoMediaInfo() {
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * The cache name of this file for a location type: "type@datetime#name$name.ext", with the
     * extension .thm for thumbnails (100 camera, 101 phone), .scn for screennails (104 camera,
     * 105 phone, 106 camera list) and the raw file's own for 102.
     */
    public String getLocMacFilename(int locType) {
        // The file path must be set first, because the path helpers call methods on it. For
        // "/x/IMG1.JPG" the name is "IMG1". Type 100 gives "100@" + date + "#IMG1$IMG1.thm" and
        // type 102 gives "...#IMG1$IMG1.JPG". Any type not listed falls to ".scn".
        String fileName = AoPlaybackUtility.GetFileName_inFullPath(mFilePath);
        String name = AoPlaybackUtility.GetNameWithoutExt(fileName);
        String ext;
        switch (locType) {
            case 100:
            case 101:
                ext = ".thm";
                break;
            case 102:
                ext = AoPlaybackUtility.GetExtName(fileName);
                break;
            default:
                ext = ".scn";
                break;
        }
        return locType + "@" + mStrDate + "#" + name + "$" + name + ext;
    }

    public DateHolder getDateOfCreation() {
        return mDateCreated;
    }

    public void setDateOfCreation(DateHolder dateCreated) {
        mDateCreated = dateCreated;
    }

    public String getDate() {
        return mStrDate;
    }

    public void setDate(String date) {
        mStrDate = date;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long size) {
        mFileSize = size;
    }

    public int getIsTimeLapseFile() {
        return mIsTimeLapseFile;
    }

    public void setIsTimeLapseFile(int isTimeLapse) {
        mIsTimeLapseFile = isTimeLapse;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setByRegen(boolean byRegen) {
        mByRegen = byRegen;
    }

    public void setFileUnfoldType(int type) {
        mFileUnfoldType = type;
    }

    public void setMediaId(int mediaId) {
        mMediaId = mediaId;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int type) {
        mMediaType = type;
    }

    public String getVideoDuration() {
        return mVideoTime;
    }

    public void setVideoDuration(String videoDuration) {
        mVideoTime = videoDuration;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AoMediaInfo)) {
            return false;
        }
        // Matches on path only. An item with no path equals nothing, so two items with null paths
        // are never equal.
        String other = ((AoMediaInfo) object).mFilePath;
        return mFilePath != null && mFilePath.equals(other);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal paths give equal hashes.
        return mFilePath == null ? 0 : mFilePath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the private constructor exactly.
        // Adding or moving a field means changing both places.
        dest.writeInt(mMediaId);
        dest.writeInt(mMediaType);
        dest.writeString(mVideoTime);
        dest.writeString(mFilePath);
        dest.writeLong(mFileSize);
        dest.writeString(mStrDate);
        dest.writeInt(mOrientation);
        dest.writeInt(mIsTimeLapseFile);
        dest.writeInt(mFileUnfoldType);
        // The date goes last as a nested Parcelable. It is read back with DateHolder's class
        // loader.
        dest.writeParcelable(mDateCreated, 0);
    }

    private AoMediaInfo(Parcel source) {
        mMediaId = source.readInt();
        mMediaType = source.readInt();
        mVideoTime = source.readString();
        mFilePath = source.readString();
        mFileSize = source.readLong();
        mStrDate = source.readString();
        mOrientation = source.readInt();
        mIsTimeLapseFile = source.readInt();
        mFileUnfoldType = source.readInt();
        mDateCreated = source.readParcelable(DateHolder.class.getClassLoader());
    }

    public static final Parcelable.Creator<AoMediaInfo> CREATOR = new Parcelable.Creator<AoMediaInfo>() {
        @Override
        public AoMediaInfo createFromParcel(Parcel source) {
            return new AoMediaInfo(source);
        }

        @Override
        public AoMediaInfo[] newArray(int size) {
            return new AoMediaInfo[size];
        }
    };
}
