package com.ao.pixpro.playback;

import com.ao.utility.AoDBug;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * The deletes of the playback activity: camera files one by one through the delete task (each
 * answered by the camera), phone files at once, with their cache files and rows.
 */
public class AoDeleteFile {
    private static final String TAG = "AoDeleteFile";

    private final AoPlaybackActivity mActivity;
    private boolean mOnCamera = false;
    private final ArrayList<HttpFileInfo> mCameraList = new ArrayList<>();
    private ArrayList<FileTable> mPhoneList = new ArrayList<>();
    private final Queue<HttpFileInfo> mQueue = new LinkedList<>();
    private int mDeleted = 0;

    public AoDeleteFile(AoPlaybackActivity activity) {
        mActivity = activity;
    }

    // onCamera true: the camera files behind the items; false: the phone's files
    public void AssignSelectedFilesToDelete(boolean onCamera, ArrayList<AoMediaInfo> selected) {
        mOnCamera = onCamera;
        mCameraList.clear();
        mPhoneList = new ArrayList<>();
        for (AoMediaInfo info : selected) {
            if (onCamera) {
                // Items are matched to camera files by local raw path. The first match is taken,
                // and an item with none is skipped.
                for (HttpFileInfo file : mActivity.IAo_GetDownloadFileList()) {
                    if (file.fullpath_local_raw.equals(info.getFilePath())) {
                        mCameraList.add(file);
                        break;
                    }
                }
            } else {
                // Phone items are found by their 102 row; an item without one is skipped.
                FileTable ft = mActivity.IAo_GetFileTable(info.getLocMacFilename(102));
                if (ft != null) {
                    mPhoneList.add(ft);
                }
            }
        }
    }

    // The phone's rows to delete, given directly
    public void AssignedToDelete(ArrayList<FileTable> list) {
        mOnCamera = false;
        // Copied, so later changes to the caller's list do not change what is deleted.
        mPhoneList = new ArrayList<>(list);
    }

    // How many camera files wait to be deleted
    public int getDeleteFTableList() {
        return mCameraList.size();
    }

    // Camera: the files go in the queue the activity sends from. Phone: the files go now.
    public void DoDeleteFiles() {
        // The count restarts with each batch.
        mDeleted = 0;
        if (mOnCamera) {
            // Filled under the queue's own lock. ClearQueList takes the same lock, and code
            // reading the queue from another thread must too.
            synchronized (mQueue) {
                mQueue.clear();
                mQueue.addAll(mCameraList);
            }
        } else {
            DeleteLocalFile(mPhoneList);
            // Emptied after the delete, so a repeated call deletes nothing twice.
            mPhoneList = new ArrayList<>();
        }
    }

    /**
     * The live queue itself, not a copy; lock on it while iterating.
     */
    public Queue<HttpFileInfo> GetQueList() {
        return mQueue;
    }

    public void ClearQueList() {
        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    // action and priority name the request in the log only
    public void SetData2Queue4Delete(int action, int priority, HttpFileInfo file) {
        AoDBug.i(TAG, "delete " + action + "/" + priority + ": " + file.filename);
        // Goes straight to the delete task; mQueue is not touched here.
        mActivity.IAo_HFSStartDelete().AddDeleteFile(file);
    }

    // The camera deleted the file: its cache files and rows go too
    public void onHttpDeleteSuccess(HttpFileInfo file) {
        // A null report is ignored and not counted.
        if (file == null) {
            return;
        }
        mDeleted++;
        // 100 and 104 are the thumbnail and screennail rows that addCameraCacheRow writes; the
        // files go before their rows.
        mActivity.IAo_onHttpDeleteLocalFile(file.GetLocalCameraThmFile());
        mActivity.IAo_onHttpDeleteLocalFile(file.GetLocalCameraScnFile());
        mActivity.IAo_DeleteDBData(file.GetLocMacFilename(100));
        mActivity.IAo_DeleteDBData(file.GetLocMacFilename(104));
        mActivity.IAo_DeleteDBData(file.GetLocMacFilename(106));
    }

    /**
     * A refusal is only logged; GetFileCountDelete counts successes alone.
     */
    public void onHttpDeleteFail() {
        AoDBug.w(TAG, "camera refused a delete");
    }

    public int GetFileCountDelete() {
        return mDeleted;
    }

    /**
     * Deletes phone files given by any of their rows: the raw file and its thumbnail and
     * screennail, their rows, and tells the media scanner.
     */
    public void DeleteLocalFile(ArrayList<FileTable> list) {
        for (FileTable ft : list) {
            // Built from the raw path and date only to derive the names of the file's other rows.
            AoMediaInfo info = new AoMediaInfo();
            info.setFilePath(ft.raw_local_path);
            info.setDate(ft.date_time);
            // The raw file may already be gone; its rows are removed anyway.
            if (ft.raw_local_path != null && new File(ft.raw_local_path).exists()) {
                mActivity.IAo_onHttpDeleteLocalFile(ft.raw_local_path);
                mActivity.InformOS2UpdateDBAfterFileAddDelete(mActivity, ft.raw_local_path);
            }
            // Each cache row's file is deleted when the row exists; the row is deleted either way.
            for (int locType : new int[]{101, 105}) {
                FileTable cache = mActivity.IAo_GetFileTable(info.getLocMacFilename(locType));
                if (cache != null) {
                    mActivity.IAo_onHttpDeleteLocalFile(cache.local_path);
                }
                mActivity.IAo_DeleteDBData(info.getLocMacFilename(locType));
            }
            // The given row may be a cache row. Its own file goes here unless it is the raw row,
            // whose file was deleted above.
            if (ft.local_path != null && ft.loc_type != 102) {
                mActivity.IAo_onHttpDeleteLocalFile(ft.local_path);
            }
            mActivity.IAo_DeleteDBData(info.getLocMacFilename(102));
            // Counted once per row given, even when nothing was found to delete.
            mDeleted++;
        }
    }
}
