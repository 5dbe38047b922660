package com.ao.sdk;

/**
 * The projection mesh AoMediaMetaDataParser.GetMesh reads from a video: vertex coordinates,
 * texture coordinates and triangle indices, for one mesh or two.
 */
public class AoMediaMeshDataInfo {
    public int mVertex_count = 0;
    public int[] mTriIndicies = null;

    public float[] mXcoordinate = null;
    public float[] mYcoordinate = null;
    public float[] mZcoordinate = null;
    public float[] mUcoordinate = null;
    public float[] mVcoordinate = null;

    /**
     * These stay null unless filled; read them only when mHasSecondMesh is set.
     */
    public float[] mXcoordinate_second = null;
    public float[] mYcoordinate_second = null;
    public float[] mZcoordinate_second = null;
    public float[] mUcoordinate_second = null;
    public float[] mVcoordinate_second = null;

    public boolean mHasSecondMesh = false;
    public int mIndex_type = 0;
    public int mTexture_ID = 0;
}
