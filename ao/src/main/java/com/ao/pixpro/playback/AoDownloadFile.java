/*
 * Downloads come in two kinds. Thumbnails and screennails are either fetched at once by
 * DownloadThmOrScnFile or queued through SetData2Queue4Download; each that arrives gets a camera
 * cache row, and a screennail also signals the viewer. For raw files,
 * AssignSelectedFilesToDownload picks the camera files and DownloadRawAndSCN queues copies, kept
 * for a resume. The download task then reports through onHttpDownloadStart, onHttpSetProgress,
 * onHttpDownloadComplete and onHttpDownloadFail, which move the progress and the activity's
 * success and fail counters and write the phone rows. checkAllFinished closes the batch once the
 * finished count reaches the total.
 */
package com.ao.pixpro.playback;

import android.graphics.Bitmap;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox;
import com.ao.utility.AoDBug;
import com.ao.utility.DownloadUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The downloads of the playback activity: thumbnails and screennails of camera files into the
 * camera cache, and selected raw files onto the phone, where they are recorded (raw, screennail
 * and thumbnail rows) and announced to the media scanner.
 */
public class AoDownloadFile {
    private static final String TAG = "AoDownloadFile";

    /**
     * mDownloadList is the current selection, rebuilt by each assign; mResumeList holds the copies
     * queued by the last DownloadRawAndSCN.
     */
    private final AoPlaybackActivity mActivity;
    private final ArrayList<HttpFileInfo> mDownloadList = new ArrayList<>();
    private final ArrayList<HttpFileInfo> mResumeList = new ArrayList<>();
    /**
     * Volatile, so a progress value written on one thread is seen by a reader on another without
     * locking.
     */
    private volatile double mProgress = 0;
    /**
     * Set by setFirstImageShow and consumed once by scnReady, when no viewer is waiting for a
     * screennail.
     */
    private boolean mFirstImageShow = false;
    // the activity's database, for the camera cache rows
    private DBSQLiteHelper mDataBase = null;

    public AoDownloadFile(AoPlaybackActivity activity) {
        mActivity = activity;
    }

    /**
     * Writes JPEG at quality 90 and creates the parent folders first; an IOException is only
     * logged, so the caller is not told of a failed write.
     */
    public static void writeBitmapToFile(String destFile, Bitmap image) {
        File file = new File(destFile);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AoDBug.e(TAG, "writeBitmapToFile " + destFile + ": " + e);
        }
    }

    //------------------------------------------------------------ selected raw files

    // The camera files behind the selected items become the download list; the counting starts
    public void AssignSelectedFilesToDownload(ArrayList<AoMediaInfo> selected) {
        // Items are matched to camera files by full local raw path, and only the first match
        // counts; an item with no camera match is dropped without notice.
        mDownloadList.clear();
        ArrayList<HttpFileInfo> onCamera = mActivity.IAo_GetDownloadFileList();
        for (AoMediaInfo info : selected) {
            for (HttpFileInfo file : onCamera) {
                if (file.fullpath_local_raw.equals(info.getFilePath())) {
                    mDownloadList.add(file);
                    break;
                }
            }
        }
        // The count message goes out only once the list is complete.
        mActivity.IAo_SendDownloadInitCountMessage();
    }

    public ArrayList<HttpFileInfo> getDownloadFTableList() {
        return mDownloadList;
    }

    public void ResetDownloadCount() {
        mActivity.IAo_SetDownloadCountSuccess(0);
        mActivity.IAo_setDownloadCountFail(0);
        mProgress = 0;
    }

    // Queues each raw file, under a new name when one of its name is already on the phone
    public void DownloadRawAndSCN(ArrayList<HttpFileInfo> list) {
        // The downloading flag is set before anything is queued; checkAllFinished clears it.
        mActivity.IAo_SetDownloadingFlag(true);
        mResumeList.clear();
        for (HttpFileInfo file : list) {
            // The copy is queued, so a rename for a name clash changes only the copy and not the
            // activity's camera file list.
            HttpFileInfo copy = copyOf(file);
            if (new File(copy.fullpath_local_raw).exists()) {
                mActivity.IAo_AdjustFileNameWithSequence(copy);
            }
            mResumeList.add(copy);
            // Videos are queued as type 4 and other files as type 3, at priority 2, so thumbnails
            // and screennails queued at priority 1 go first.
            SetData2Queue4Download(36, 1, AoPlaybackUtility.IsVideoFile(copy.filename) ? 4 : 3, 2, copy);
        }
    }

    private static HttpFileInfo copyOf(HttpFileInfo f) {
        HttpFileInfo c = new HttpFileInfo();
        c.filename = f.filename;
        c.datetime = f.datetime;
        c.timecode = f.timecode;
        c.videotime = f.videotime;
        c.file_type4action = f.file_type4action;
        c.fullpath_server = f.fullpath_server;
        c.fullpath_local_raw = f.fullpath_local_raw;
        c.fullpath_local_thm_camera = f.fullpath_local_thm_camera;
        c.fullpath_local_thm_phone = f.fullpath_local_thm_phone;
        c.fullpath_local_scn_camera = f.fullpath_local_scn_camera;
        c.fullpath_local_scn_phone = f.fullpath_local_scn_phone;
        c.dscFileInfo = f.dscFileInfo;
        return c;
    }

    //------------------------------------------------------------ the queue

    /**
     * Queues one file for the download task: fileType 1 thumbnail, 2 screennail, 3 photo, 4
     * video; priority 1 comes first. what and action name the request in the log only.
     */
    public void SetData2Queue4Download(int what, int action, int fileType, int priority, HttpFileInfo file) {
        DownloadUtility du = mActivity.IAo_HFSStart();
        // The type is stamped on the file, because the task's reports later read file_type4action
        // to tell cache files from raw files.
        file.file_type4action = fileType;
        AoDBug.i(TAG, "queue " + what + "/" + action + " type " + fileType + ": " + file.filename);
        du.AddDownloadFile(file, priority, urlOf(file, fileType), destOf(file, fileType));
    }

    /**
     * Types 1 and 2 use the camera's thumbnail and screennail paths; every other type, 3 and 4
     * included, uses the raw file's server path.
     */
    private static String urlOf(HttpFileInfo file, int fileType) {
        switch (fileType) {
            case 1:
                return file.dscFileInfo.getDownloadPathThm();
            case 2:
                return file.dscFileInfo.getDownloadPathScn();
            default:
                return file.GetServerRawFile();
        }
    }

    /**
     * Follows urlOf type for type, so each source is paired with its matching local file.
     */
    private static String destOf(HttpFileInfo file, int fileType) {
        switch (fileType) {
            case 1:
                return file.GetLocalCameraThmFile();
            case 2:
                return file.GetLocalCameraScnFile();
            default:
                return file.GetLocalRawFile();
        }
    }

    /**
     * Fetches a thumbnail (type 1) or screennail (type 2) now, on the calling thread, unless it is
     * already cached. A screennail asked for by the viewers is reported ready.
     */
    public void DownloadThmOrScnFile(HttpFileInfo file, boolean fromSingleView) {
        int type = file.file_type4action;
        // The fetch is skipped only when the activity knows the file and the target also exists on
        // disk.
        boolean ok = mActivity.IAo_CheckIfFileExistInLocal(file) && new File(destOf(file, type)).exists();
        if (!ok) {
            // A return of 0 from download is taken as success; the fetch blocks the calling
            // thread.
            ok = mActivity.IAo_HFSStart().download(urlOf(file, type), new File(destOf(file, type)), false) == 0;
            if (ok) {
                // A row is added only after a new fetch, not for a file that was already cached.
                addCameraCacheRow(file, type);
            }
        }
        if (ok && type == 2) {
            scnReady(file);
        }
    }

    private void addCameraCacheRow(HttpFileInfo file, int type) {
        FileTable ft = new FileTable();
        // Type 1 is recorded as loc type 100; any other type as 104.
        int locType = (type == 1) ? 100 : 104;
        ft.loc_mac_filename = file.GetLocMacFilename(locType);
        ft.loc_type = locType;
        ft.file_type = type;
        ft.file_name = ft.loc_mac_filename;
        ft.local_path = destOf(file, type);
        ft.server_path = urlOf(file, type);
        ft.raw_local_path = file.GetLocalRawFile();
        ft.raw_server_path = file.GetServerRawFile();
        ft.date_time = file.datetime;
        ft.time_code = file.timecode;
        ft.is_video = AoPlaybackUtility.IsVideoFile(file.filename) ? 1 : 0;
        ft.video_time = file.videotime;
        ft.file_exist = 1;
        ft.product_name = " ";
        ft.ssid = " ";
        ft.mac = " ";
        // The helper's lazy creation and the insert share one lock, so two callers can never
        // create two helpers.
        synchronized (this) {
            if (mDataBase == null) {
                // An empty folder is passed when getAndroidVersion() is true; otherwise the legacy
                // folder on external storage is used.
                mDataBase = new DBSQLiteHelper(mActivity, AoScopedStorage.getAndroidVersion() ? ""
                        : Environment.getExternalStorageDirectory().toString() + "/PIXPRO Image/.Database/");
            }
            mDataBase.AddFileTable(ft);
        }
    }

    private void scnReady(HttpFileInfo file) {
        // A waiting viewer comes first: the path goes into the static mDL_scn_local_file and the
        // wait flag is cleared before the ready message is sent.
        if (mActivity.IAo_GetWaitScnFromCameraReady()) {
            AoPlaybackActivity.mDL_scn_local_file = file.GetLocalCameraScnFile();
            mActivity.IAo_SetWaitScnFromCameraReady(false);
            mActivity.IAo_SendScnPicReadyMessage();
        } else if (mFirstImageShow) {
            mFirstImageShow = false;
            mActivity.IAo_SendShowFirstPicMessage();
        }
    }

    public void setFirstImageShow(boolean show) {
        mFirstImageShow = show;
    }

    //------------------------------------------------------------ resume

    // Queues again the raw files of the last batch that did not arrive
    public void SetResumeDownloadRaw() {
        // A copy counts as not arrived when no file exists at its local raw path; copies keep any
        // renamed path, so each is checked under the name it was queued with.
        ArrayList<HttpFileInfo> left = new ArrayList<>();
        for (HttpFileInfo file : mResumeList) {
            if (!new File(file.GetLocalRawFile()).exists()) {
                left.add(file);
            }
        }
        resumeDownload(left);
    }

    public void clearTempResumeDownloadList() {
        mResumeList.clear();
    }

    public int getResumeDownloadListSize() {
        return mResumeList.size();
    }

    public void resumeDownload(ArrayList<HttpFileInfo> list) {
        for (HttpFileInfo file : list) {
            // Each file is queued again with the type stamped when it was first queued, at
            // priority 2.
            SetData2Queue4Download(37, 1, file.file_type4action, 2, file);
        }
    }

    //------------------------------------------------------------ download task reports

    public void onHttpDownloadStart(HttpFileInfo file) {
        // Progress restarts for every file; only raw files (types 3 and 4) become the activity's
        // current download.
        mProgress = 0;
        if (file.file_type4action >= 3) {
            mActivity.IAo_SetCurrentDownloadFile(file);
        }
    }

    public void onHttpSetProgress(double progress) {
        mProgress = progress;
    }

    public double getProgress() {
        return mProgress;
    }

    public void onHttpDownloadComplete(HttpFileInfo file, boolean fileCreated) {
        int type = file.file_type4action;
        // Cache files do not count toward the batch, so they return before the counters and the
        // finish check.
        if (type == 1 || type == 2) {
            addCameraCacheRow(file, type);
            if (type == 2) {
                scnReady(file);
            }
            return;
        }
        mActivity.IAo_SetCurrentDownloadFile(null);
        // Progress is forced to 100 whatever the last value the task reported.
        mProgress = 100;
        addPhoneRows(file);
        mActivity.IAo_SetDownloadCountSuccess(mActivity.IAo_GetDownloadCountSuccess() + 1);
        checkAllFinished();
    }

    public void onHttpDownloadFail(HttpFileInfo file, int reason) {
        // A failed thumbnail or screennail is ignored.
        if (file.file_type4action < 3) {
            return;
        }
        mActivity.IAo_SetCurrentDownloadFile(null);
        // A cancelled file clears the current download but counts neither as success nor as
        // failure, so the finish check does not run for it.
        if (reason == DownloadUtility.FAIL_CANCEL) {
            return;
        }
        mActivity.IAo_setDownloadCountFail(mActivity.IAo_GetDownloadCountFail() + 1);
        checkAllFinished();
    }

    private void checkAllFinished() {
        // Example: with a total of 3, two successes and one failure give a finished count of 3,
        // and the batch ends.
        if (mActivity.IAo_GetDownloadCountFinish() >= mActivity.IAo_GetTotalDownloadCount()) {
            mActivity.IAo_SetDownloadingFlag(false);
            // the box shows the result before the finish message zeroes the counters
            mActivity.runOnUiThread(() -> {
                // Looked up by a tag that equals AoFrg_DownloadBox's class name; when no box is
                // showing, nothing is updated.
                Fragment box = mActivity.getSupportFragmentManager().findFragmentByTag("com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox");
                if (box instanceof AoFrg_DownloadBox) {
                    ((AoFrg_DownloadBox) box).UpdateUI();
                }
            });
            mActivity.IAo_SendDownloadAllFinish();
        }
    }

    // The raw file on the phone gets its raw, screennail and thumbnail rows; the screennail
    // cached from the camera is its phone screennail
    private void addPhoneRows(HttpFileInfo file) {
        FileTable ft = new FileTable();
        ft.loc_mac_filename = file.GetLocMacFilename(102);
        ft.loc_type = 102;
        // A type-4 download is recorded as a video (file type 4); any other as a photo (3).
        ft.file_type = (file.file_type4action == 4) ? 4 : 3;
        ft.file_name = AoPlaybackUtility.GetFileName_inFullPath(file.GetLocalRawFile());
        ft.local_path = file.GetLocalRawFile();
        ft.server_path = file.GetServerRawFile();
        ft.raw_local_path = file.GetLocalRawFile();
        ft.raw_server_path = file.GetServerRawFile();
        ft.date_time = file.datetime;
        ft.time_code = file.timecode;
        // The size is read from disk after the download has finished.
        ft.size = new File(file.GetLocalRawFile()).length();
        ft.is_video = (file.file_type4action == 4) ? 1 : 0;
        ft.video_time = file.videotime;
        ft.file_exist = 1;
        ft.product_name = " ";
        ft.ssid = " ";
        ft.mac = " ";
        ft.file_action = 1;
        // The row goes to the activity with the file name stripped of its extension, so
        // ".../IMG_0001.JPG" gives "IMG_0001".
        mActivity.IAo_FilesToOutput(ft, AoPlaybackUtility.GetNameWithoutExt(AoPlaybackUtility.GetFileName_inFullPath(file.GetLocalRawFile())));
    }
}
