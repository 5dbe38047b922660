/*
 * Shows one file at full screen with its name, plus play buttons when it is a video. RefreshViewer
 * builds a FileTable for the current file: from the HttpFileInfo list when the camera is selected,
 * or from the database when the phone is. The image comes from the local screennail; a missing
 * camera screennail is requested and shown on a later refresh. Play stores the FileTable in the
 * activity and switches to the in-app player, first showing the slow-playback notice unless a
 * preference skips it. "Play other" hands the path to another app.
 */
package com.ao.pixpro.playback.frg_imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoBaseFragment;
import com.ao.pixpro.playback.AoPlaybackUtility;
import com.ao.pixpro.playback.FileTable;
import com.ao.pixpro.playback.HttpFileInfo;
import com.ao.pixpro.playback.frg_dialog.AoFrg_VideoPlaySlowDlg;

import java.io.File;
import java.util.ArrayList;

/**
 * One file at full screen: the screennail of the current camera file (downloaded first) or of the
 * current phone file. A video plays in the app (after the resolution notice, unless declined for
 * good) or in another app.
 */
public class AoFrg_SingleViewer extends AoBaseFragment implements View.OnClickListener,
        AoFrg_VideoPlaySlowDlg.IFrg_AoFrg_VideoPlaySlowDlg {

    private View mFrgView = null;
    private ImageView mImage;
    private ImageView mPlay;
    private TextView mName;
    private View mPlayOther;
    private View mIndex;
    private FileTable mFTable = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFrgView = inflater.inflate(R.layout.ao_pb_singleviewer, container, false);
        mImage = (ImageView) mFrgView.findViewById(R.id.pb_single_image);
        mPlay = (ImageView) mFrgView.findViewById(R.id.pb_single_play);
        mName = (TextView) mFrgView.findViewById(R.id.pb_single_name);
        mPlayOther = mFrgView.findViewById(R.id.pb_single_play_other);
        mIndex = mFrgView.findViewById(R.id.pb_single_index);
        mPlay.setOnClickListener(this);
        mPlayOther.setOnClickListener(this);
        mIndex.setOnClickListener(this);
        return mFrgView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RefreshViewer();
    }

    /**
     * Shows the current file. A camera screennail not yet here is asked for; its arrival refreshes
     * the viewer again.
     */
    @Override
    public void RefreshViewer() {
        if (mFrgView == null || mCallBack == null) {
            return;
        }
        String image = null;
        // A new FileTable on each refresh, so fields from the previous file are not carried over
        // in camera mode.
        mFTable = new FileTable();
        if (mCallBack.IAo_IsCameraSelected()) {
            ArrayList<HttpFileInfo> files = mCallBack.IAo_GetDownloadFileList();
            int index = mCallBack.IAo_GetCurrentImage_Camera();
            if (index < 0 || index >= files.size()) {
                // An index out of range leaves the previous image and name on screen.
                return;
            }
            HttpFileInfo file = files.get(index);
            mFTable.file_name = file.filename;
            mFTable.raw_local_path = file.GetLocalRawFile();
            mFTable.raw_server_path = file.GetServerRawFile();
            mFTable.is_video = AoPlaybackUtility.IsVideoFile(file.filename) ? 1 : 0;
            // When the screennail is missing, image stays null, so only the name and buttons
            // change until the download triggers another refresh.
            if (new File(file.GetLocalCameraScnFile()).exists()) {
                image = file.GetLocalCameraScnFile();
            } else {
                mCallBack.IAo_DLScnFromCamera(index, false);
            }
        } else {
            FileTable ft = mCallBack.IAo_GetDBData(mCallBack.IAo_GetCurrentImage_Phone(), 105);
            if (ft == null) {
                return;
            }
            mFTable = ft;
            // A photo without a screennail falls back to its raw file; a video without one shows
            // no new image.
            if (new File(ft.local_path).exists()) {
                image = ft.local_path;
            } else if (ft.is_video == 0) {
                image = ft.raw_local_path;
            }
        }
        // For a camera file this is rawDir plus the file name, so the name shown is the same in
        // both modes.
        mName.setText(AoPlaybackUtility.GetFileName_inFullPath(mFTable.raw_local_path));
        mPlay.setVisibility(mFTable.is_video == 1 ? View.VISIBLE : View.GONE);
        mPlayOther.setVisibility(mFTable.is_video == 1 ? View.VISIBLE : View.GONE);
        if (image != null) {
            Bitmap bitmap = mCallBack.IAo_DecodeBitmap(image, 1024, 1024);
            mImage.setImageBitmap(bitmap != null ? bitmap : mCallBack.IAo_GetBadImage());
            // The tag records which path was decoded, even when the bad image is shown.
            mImage.setTag(image);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIndex) {
            // The same target the back key uses.
            SwitchFragment(2L);
        } else if (v == mPlay) {
            // A true value of "video_play_slow_box_show" skips the notice; the default false shows
            // it.
            boolean dontAsk = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    .getBoolean("video_play_slow_box_show", false);
            if (dontAsk) {
                DoPlayVideo();
            } else {
                AoFrg_VideoPlaySlowDlg dlg = new AoFrg_VideoPlaySlowDlg();
                dlg.setTargetFragment(this, -1);
                dlg.show(getParentFragmentManager(), AoFrg_VideoPlaySlowDlg.TAG_FRAGMENT_INDEX);
            }
        } else if (v == mPlayOther) {
            // A camera video is passed as its server address and a phone video as its local raw
            // path.
            mCallBack.IAo_Call3rdParty(mCallBack.IAo_IsCameraSelected() ? mFTable.raw_server_path : mFTable.raw_local_path);
        }
    }

    @Override
    public void onOKClick() {
        DoPlayVideo();
    }

    /**
     * Storing the FileTable must come before the switch, because the player reads it back in its
     * onResume.
     */
    private void DoPlayVideo() {
        mCallBack.IAo_SetFileTable(mFTable);
        SwitchFragment(32L);
    }

    @Override
    public void onBackPressed() {
        SwitchFragment(2L);
    }

    @Override
    public void ReleaseFragment() {
        mFrgView = null;
    }
}
