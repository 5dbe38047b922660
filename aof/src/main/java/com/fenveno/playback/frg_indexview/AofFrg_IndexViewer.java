/*
 * Fills a grid with the file rows the activity returns for the selected source, the camera or the
 * phone, and draws each cell from that file's thumbnail. RefreshViewer reloads the file list and a
 * map from raw_local_path to thumbnail path, and the adapter reads both in getView. A missing
 * thumbnail shows a placeholder, and for the camera it is asked for once. A decoded thumbnail goes
 * into the activity's memory cache. A tap records the position and switches pages.
 */
package com.fenveno.playback.frg_indexview;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.playback.AofConstantsPb;
import com.fenveno.playback.FileTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The index (grid) of the files the activity lists, the camera's or the phone's, with their
 * thumbnails. A tap returns to the image viewer at that file: the activity keeps the index and
 * the viewer fetches it once, as it does for FetchUpdatedIndex.
 */
public class AofFrg_IndexViewer extends Fragment implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "[CommonApp]" + AofFrg_IndexViewer.class.getSimpleName();

	public interface iAof_Playback {
		void IAof_SwitchFragment(long page_Id_To_show);
		boolean IAof_IsCameraSelected();
		String IAof_GetMacName();
		ArrayList<FileTable> IAof_GetDBDataList(int mode, String mac);
		Bitmap IAof_DecodeBitmap(String decodeUrl, int width, int height);
		Bitmap IAof_getBitmapFromMemCache(String key);
		void IAof_addBitmapToMemoryCache(String key, Bitmap bitmap);
		void IAof_DLThmFromCamera(int currentImg);
		void IAof_SetCurrentImage_Camera(int currentImg);
		void IAof_SetCurrentImage_Phone(int currentImg);
		void IAof_SetWaitForFetchUpdatedIndex(boolean b);
	}

	/**
	 * Set in onAttach, which runs before onCreateView, so every later use finds the activity. The
	 * cast fails if the activity does not implement iAof_Playback.
	 */
	private iAof_Playback mCallBack = null;
	private boolean mIsCameraSelected = false;
	private String mMac = null;
	private GridView mGridView = null;
	/**
	 * Starts empty so the adapter reports zero cells until RefreshViewer replaces it with the
	 * activity's list.
	 */
	private ArrayList<FileTable> mFTableList = new ArrayList<FileTable>();
	// thumbnail path by raw_local_path, which a file's rows of every location type share
	private HashMap<String, String> mThmPaths = new HashMap<String, String>();
	/**
	 * Raw paths whose thumbnail download has already been requested. Nothing here clears it, so
	 * each file is requested at most once while this fragment lives.
	 */
	private HashSet<String> mThmAsked = new HashSet<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallBack = (iAof_Playback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.playback_indexviewer, container, false);
		mIsCameraSelected = mCallBack.IAof_IsCameraSelected();
		// The MAC name is fetched only for the camera. For the phone it stays null, and
		// RefreshViewer passes that null to the thumbnail query as well.
		mMac = mIsCameraSelected ? mCallBack.IAof_GetMacName() : null;
		mGridView = (GridView) v.findViewById(R.id.gridview_index);
		mGridView.setColumnWidth(AofConstantsPb.THUMBNAIL_WIDTH);
		mGridView.setHorizontalSpacing(AofConstantsPb.THUMBNAIL_WIDTH_GAP);
		mGridView.setVerticalSpacing(AofConstantsPb.THUMBNAIL_HEIGHT_GAP);
		mGridView.setEmptyView(v.findViewById(R.id.text_index_nocontents));
		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(mAdapter);
		RefreshViewer();
		return v;
	}

	/** Reads the activity's list and thumbnails again (a thumbnail has arrived). */
	public void RefreshViewer() {
		if (mIsCameraSelected) {
			mFTableList = mCallBack.IAof_GetDBDataList(AofConstantsPb.LOC_TYPE_SERVER, mMac);
		} else {
			mFTableList = mCallBack.IAof_GetDBDataList(AofConstantsPb.LOC_TYPE_LOCAL_SCNNAIL_PHONE, null);
		}
		mThmPaths.clear();
		for (FileTable t : mCallBack.IAof_GetDBDataList(mIsCameraSelected ? AofConstantsPb.LOC_TYPE_LOCAL_THUMBNAIL_CAMERA
				: AofConstantsPb.LOC_TYPE_LOCAL_THUMBNAIL_PHONE, mMac))
			mThmPaths.put(t.raw_local_path, t.local_path);
		Log.i(LOG_TAG, "files:" + mFTableList.size() + " thumbnails:" + mThmPaths.size());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(LOG_TAG, "index pick:" + position);
		// The grid position is the index into the list the activity returned, so it is passed
		// straight through as the current image.
		if (mIsCameraSelected)
			mCallBack.IAof_SetCurrentImage_Camera(position);
		else
			mCallBack.IAof_SetCurrentImage_Phone(position);
		// Both the current image and the wait flag are set before the switch, so they are already
		// in place when the image viewer page is shown.
		mCallBack.IAof_SetWaitForFetchUpdatedIndex(true);
		mCallBack.IAof_SwitchFragment(AofConstantsPb.FRAGMENT_IMAGE_VIEWER);
	}

	private Bitmap GetThumbnail(int position) {
		String thm = mThmPaths.get(mFTableList.get(position).raw_local_path);
		if (thm == null || !new File(thm).exists()) {
			// HashSet.add returns false for a path already requested, so scrolling a cell back
			// into view does not start a second download. Phone files are never downloaded and
			// keep the placeholder.
			if (mIsCameraSelected && mThmAsked.add(mFTableList.get(position).raw_local_path))
				mCallBack.IAof_DLThmFromCamera(position);
			return null;
		}
		Bitmap bmp = mCallBack.IAof_getBitmapFromMemCache(thm);
		if (bmp == null) {
			// Decoded at thumbnail size and cached under the thumbnail path, so the next getView
			// for this file skips decoding. A failed decode returns null, and the cell shows the
			// placeholder.
			bmp = mCallBack.IAof_DecodeBitmap(thm, AofConstantsPb.THUMBNAIL_WIDTH, AofConstantsPb.THUMBNAIL_HEIGHT);
			if (bmp != null)
				mCallBack.IAof_addBitmapToMemoryCache(thm, bmp);
		}
		return bmp;
	}

	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mFTableList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFTableList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(parent.getContext());
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AofConstantsPb.THUMBNAIL_HEIGHT));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			Bitmap bmp = GetThumbnail(position);
			if (bmp != null)
				iv.setImageBitmap(bmp);
			else
				iv.setImageResource(R.drawable.commonapp_playback_no_image);
			return iv;
		}
	};
}
