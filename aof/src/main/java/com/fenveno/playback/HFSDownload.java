/*
 * Runs one background worker thread that takes HttpFileInfo jobs from three priority queues and
 * either downloads a file from the camera over HTTP into local storage or sends delete requests
 * for it. Callers add jobs with AddPriorityQueue and start the worker with StartHttpDownloadTask.
 * The worker loops while mIsDownloadTaskRunning is true and the static mHttpDownloadTask still
 * refers to it, and it always tries the high queue first, then mid, then low. DoDownload picks the
 * URL and destination from file_type4action, then calls DownloadAction, which streams the body
 * into a timestamped .tmp file and renames it in its finally block. Pause, cancel, restart and
 * progress state pass to and from the playback activity through its IAof_ methods, and URLs come
 * from AofPlaybackActivity.mCamManager.
 */
package com.fenveno.playback;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.fenveno.playbackview.AofMediaFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * The worker reference and running flag are static, so while mHttpDownloadTask is set no second
 * worker is started by any instance; the started worker uses the queues and callback of the
 * instance that created it.
 */
public class HFSDownload {

    // HttpFileInfo.file_type4action values
    private static final int ACTION_TYPE_HTTP_SMALL_THUM = 1;
    private static final int ACTION_TYPE_HTTP_LARGE_SCN = 2;
    private static final int ACTION_TYPE_HTTP_DOWNLOAD_RAW = 3;
    private static final int ACTION_TYPE_HTTP_DOWNLOAD_RAW_RESCUE = 4;
    /**
     * DoDownload fetches and parses the file list for values 5 to 8 and returns early, while 9
     * only saves the list and then continues into the normal download path.
     */
    private static final int ACTION_TYPE_HTTP_REQUEST_XML_DEFAULT = 5;
    private static final int ACTION_TYPE_HTTP_REQUEST_XML_UL = 6;
    private static final int ACTION_TYPE_HTTP_REQUEST_XML_UL1 = 7;
    private static final int ACTION_TYPE_HTTP_REQUEST_XML_UL2 = 8;
    private static final int ACTION_TYPE_HTTP_REQUEST_XML_REFRESH = 9;

    // HttpFileInfo.action value for a download, anything else is a delete
    private static final int ACTION_TYPE_HTTP_DOWNLOAD = 1;

    // Queue priorities for AddPriorityQueue()
    private static final int PRI_HIGH_Q = 1;
    private static final int PRI_MID_Q = 2;
    private static final int PRI_LOW_Q = 3;

    // DownloadAction() results
    private static final int HTTP_DOWNLOAD_FAIL = 0;
    /**
     * DoDownload turns HTTP_DOWNLOAD_INTERRUPT into OK or FAIL by comparing downloaded and total
     * sizes, and HTTP_SRC_NOT_FOUND becomes FAIL unless the SmallDL rescue attempt succeeds.
     */
    private static final int HTTP_DOWNLOAD_OK = 1;
    private static final int HTTP_DOWNLOAD_RETRY = 2;
    private static final int HTTP_DOWNLOAD_CANCEL = 3;
    private static final int HTTP_DOWNLOAD_INTERRUPT = 4;
    private static final int HTTP_SRC_NOT_FOUND = 5;

    // DeleteAction() results
    private static final int HTTP_DELETE_FAIL = 0;
    private static final int HTTP_DELETE_SUCCESS = 1;

    /**
     * Static and volatile so the worker thread sees Stop or Cancel clear it; the worker's loop
     * ends once this no longer refers to that worker.
     */
    public static volatile HttpDownloadTask mHttpDownloadTask;
    private String mURL_PreFix;
    private String mURL_PostFix;
    /**
     * Second half of the worker's loop condition; Start sets it true, Stop and Cancel set it
     * false.
     */
    public static volatile boolean mIsDownloadTaskRunning = false;
    private String LOG_TAG = "[CommonApp]" + HFSDownload.class.getSimpleName();
    public boolean bGetXMLFile = false;
    private long mTimeStart = -1;
    private long mTimeEnd = -1;
    private long mTimeDiff = -1;
    private String MEASURETIME_TAG = "WWWW";
    private String MEASURETIME_IDENTIFY = "playback ";

    /**
     * HIGH PRIORITY QUEUE:
     * 
     * New elements are added at the FRONT (offerFirst()), so the most recently
     * requested element is downloaded first.
     */
    public LifoBlockingDeque<HttpFileInfo> PriHighQ;

    /**
     * MID PRIORITY QUEUE: polled when the high priority queue is empty.
     */
    public Queue<HttpFileInfo> PriMidQ;

    /**
     * LOW PRIORITY QUEUE: polled when the high and mid priority queues are empty.
     */
    public Queue<HttpFileInfo> PriLowQ;

    private AofDSCMediaFiles mAofDSCMediaFiles = null;
    private ArrayList<AofMediaFiles> mMediaFileList;
    private AofPlaybackActivity mCallBack = null;
    Context mContext;
    private boolean mIsDownloadCancelled = false;
    private boolean mIsDownloadPause = false;
    private boolean mIsDeleteCancelled = false;
    private boolean mIsDeletePause = false;
    /**
     * Defaults to 6 until syncCameraModel is called. Series 5 keeps screennails under dcim, series
     * 1 takes the content length when SmallDL is on, and series 6 treats a tiny body as a plain
     * failure instead of asking for thm/scn regeneration.
     */
    private int mCameraModelSeries = 6;
    private boolean mAppRestart = false;
    
    //To check file size with corruption when downloading.
    private double mFileTotalSize = 0;
    /**
     * DoDownload resets these to zero before each job and DownloadAction updates them per chunk;
     * DoDownload then compares downloaded with total to judge an interrupted transfer. They are
     * doubles so the progress percent divides without integer truncation.
     */
    private double mFileRemainSize = 0;
    private double mFileDownloadedSize = 0;
	private double mFileOffSet = 0;

    /**
     * Mirrors the activity's downloading flag; DownloadAction reads it back after every chunk to
     * detect an app restart during a raw download.
     */
    private boolean mIsDownloading = false;

    /**
     * The activity must be an AofPlaybackActivity or the cast throws ClassCastException; it
     * becomes the callback for every notification and flag read.
     */
    public HFSDownload(Context context, Activity activity) {
        PriHighQ = new LifoBlockingDeque<HttpFileInfo>();
        PriMidQ = new LinkedList<HttpFileInfo>();
        PriLowQ = new LinkedList<HttpFileInfo>();
        mContext = context;
        mCallBack = (AofPlaybackActivity) activity;
    }

    /**
     * Does nothing if a worker already exists. Otherwise the URL prefix and postfix are read from
     * the activity before the thread starts, so the activity must be able to answer at this point.
     */
    public void StartHttpDownloadTask() {
        if (mHttpDownloadTask == null) {
            mURL_PreFix = mCallBack.IAof_onHttpGetURLPreFix();
            mURL_PostFix = mCallBack.IAof_onHttpGetURLPostFix();

            mIsDownloadTaskRunning = true;
            mHttpDownloadTask = new HttpDownloadTask(mContext);
            mHttpDownloadTask.start();
        }
    }

    /**
     * The worker checks the flag and reference only between jobs, so a job already in DoDownload
     * or DoDelete runs to its end; all queued jobs are discarded.
     */
    public void StopHttpDownloadTask() {
        if (mHttpDownloadTask != null) {
            mIsDownloadTaskRunning = false;
            mHttpDownloadTask = null;

            PriHighQ.clear();
            PriMidQ.clear();
            PriLowQ.clear();
        }
    }

    /**
     * Same as StopHttpDownloadTask, but it also sets the activity's cancel flag. DownloadAction
     * polls that flag after each 4 KB read, so a running transfer stops with HTTP_DOWNLOAD_CANCEL
     * and its temp file is deleted.
     */
    public void CancelHttpDownloadTask() {
        if (mHttpDownloadTask != null) {
            mIsDownloadTaskRunning = false;
            mCallBack.IAof_SetDownloadCancel(true);
            mIsDownloadCancelled = true;
            mHttpDownloadTask = null;

            PriHighQ.clear();
            PriMidQ.clear();
            PriLowQ.clear();
        }
    }

    /**
     * Handles one download job on the worker thread. It chooses URL and destination, skips or
     * renumbers when a local copy exists, tries the transfer with one retry, resolves the special
     * result codes, and reports complete or fail to the activity. The raw downloading flag stays
     * set for the whole transfer.
     */
    private void DoDownload(HttpFileInfo httpfile) {
        String result_url;
        String src_fullpath_server;
        String dst_fullpath_local;
        String srcfile;

        if (httpfile == null)
            return;

        // srcfile is set equal to result_url in every branch that sets either, and is used for the
        // second attempt after a failure. In the default branch both stay null, so DownloadAction
        // returns FAIL at once.
        srcfile = null;
        result_url = null;
        dst_fullpath_local = null;

        // Check item type and use suitable full path
        switch (httpfile.file_type4action) {
        case ACTION_TYPE_HTTP_SMALL_THUM:
            src_fullpath_server = httpfile.fullpath_server_thm;
            dst_fullpath_local = httpfile.fullpath_local_thm_camera;

            result_url = GetDownloadUrl(src_fullpath_server);
            srcfile = result_url;
            break;

        case ACTION_TYPE_HTTP_LARGE_SCN:
            src_fullpath_server = httpfile.fullpath_server_scn;
            // Camera model series 5 keeps the screennail under dcim
            if (mCameraModelSeries != 5) {
                // replace changes every occurrence, so a path with /dcim/ becomes /scn/, and any
                // other "dcim" in the path is changed too.
                src_fullpath_server = httpfile.fullpath_server_scn.replace("dcim", "scn");
            }

            Log.d(LOG_TAG, "srcfile HFS=" + src_fullpath_server);
            dst_fullpath_local = httpfile.fullpath_local_scn_camera;
            result_url = GetDownloadUrl(src_fullpath_server);
            srcfile = result_url;
            break;

        case ACTION_TYPE_HTTP_DOWNLOAD_RAW:
        case ACTION_TYPE_HTTP_DOWNLOAD_RAW_RESCUE:
            src_fullpath_server = httpfile.fullpath_server;
            dst_fullpath_local = httpfile.fullpath_local_raw;

            result_url = GetDownloadUrl(src_fullpath_server);
            srcfile = result_url;
            break;

        // List requests skip DownloadAction. The activity saves the list from the URL, trying a
        // second time if the first save returns false. AofDSCMediaFiles parses it with one more
        // try on null, and a non-null list is handed to the activity.
        case ACTION_TYPE_HTTP_REQUEST_XML_DEFAULT:
        case ACTION_TYPE_HTTP_REQUEST_XML_UL:
        case ACTION_TYPE_HTTP_REQUEST_XML_UL1:
        case ACTION_TYPE_HTTP_REQUEST_XML_UL2:
            String url = GetDownloadUrl_XML(httpfile.file_type4action);
                if(!mCallBack.IAof_onHttpSaveXMLFileList(url)){
                    Log.i(LOG_TAG, "save xml fail,save again");
                    mCallBack.IAof_onHttpSaveXMLFileList(url);
                }
            mAofDSCMediaFiles = AofDSCMediaFiles.getInstance();
            mMediaFileList = mAofDSCMediaFiles.RetrieveMediaInfoList(url, AofPlaybackActivity.mCamManager.Aof_GetWifiProtocolType());
            if(null == mMediaFileList){  // retry once
                mMediaFileList = mAofDSCMediaFiles.RetrieveMediaInfoList(url, AofPlaybackActivity.mCamManager.Aof_GetWifiProtocolType());
            }
                if (null == mMediaFileList){
                    Log.e(LOG_TAG, "ArrayList<AofMediaFiles> mMediaFileList == null");
                } else {
                    mCallBack.IAof_onHttpGetDSCFileList(mMediaFileList);
                }

            return;

        case ACTION_TYPE_HTTP_REQUEST_XML_REFRESH:
            // The list is saved and then the method continues into the download path with the XML
            // URL. dst_fullpath_local is still null, so the DownloadAction calls below return
            // HTTP_DOWNLOAD_FAIL at once unless the local-exists check returns first.
            result_url = GetDownloadUrl_XML(httpfile.file_type4action);
            srcfile = result_url;

            mCallBack.IAof_onHttpSaveXMLFileList(result_url);
            break;

        default:
            break;
        }

        // Tells the activity on completion that the raw file was saved under a new sequence number
        // instead of its original name.
        boolean bUseNewSequence = false;

        // Check if file already exists in local storage
        if (mCallBack.IAof_CheckIfFileExistInLocal(httpfile) == true) {
            if (httpfile.file_type4action == ACTION_TYPE_HTTP_DOWNLOAD_RAW
                    || httpfile.file_type4action == ACTION_TYPE_HTTP_DOWNLOAD_RAW_RESCUE) {
                File file_temp = new File(httpfile.fullpath_local_raw);
                if (file_temp.exists() == true) {
                    httpfile = mCallBack.IAof_onHttpGetNewFileSeqOfHttpFile(httpfile);
                    bUseNewSequence = true;
                }
                dst_fullpath_local = httpfile.fullpath_local_raw;
            } else {
                mCallBack.IAof_onHttpDownloadComplete(httpfile, true);
                return;
            }
        }

        // DownloadAction's restart check needs this flag to be true; it is cleared at the end of
        // this method.
        SetDownloadingFlagForRawFile(httpfile, true);

        // These pause checks block this thread for as long as the activity reports paused, both
        // before and after the start callback.
        CheckPauseAndWait();

        mCallBack.IAof_onHttpDownloadStart(httpfile);

        CheckPauseAndWait();

        int result;
        HttpFileInfo temp = null;
        // Reset so the later INTERRUPT check only sees sizes written during this job's transfer.
        mFileTotalSize = 0;
        mFileRemainSize = 0;
        mFileOffSet = 0;
        mFileDownloadedSize = 0;

        // Only a plain FAIL gets a second attempt here; CANCEL, RETRY and INTERRUPT go straight to
        // the handling below.
        result = DownloadAction(result_url, dst_fullpath_local, httpfile);
        if (result == HTTP_DOWNLOAD_FAIL) {
            temp = httpfile;
            result = DownloadAction(srcfile, dst_fullpath_local, temp);

            if(result == HTTP_DOWNLOAD_FAIL){
                if((httpfile.file_type4action == ACTION_TYPE_HTTP_LARGE_SCN))
                    Log.d(LOG_TAG, "HTTP_DOWNLOAD_FAIL twice @ D/L SCN");

            }

        } else if (result == HTTP_SRC_NOT_FOUND) {
            if (mCallBack.IAof_IsSmallDLSizeApplied() == true &&
                (httpfile.file_type4action == ACTION_TYPE_HTTP_DOWNLOAD_RAW_RESCUE)){
                /* If cannot find DSC_XXXX.ARW, means maybe pictures are captured with SmallDL on.
                * Try to D/L DCIM raw image and download it as DST_FILENAME.
                */
                httpfile.fullpath_server = httpfile.fullpath_server.replaceAll("scn", "dcim");
                // replaceAll takes a regex, but "scn" has no special characters, so every scn
                // becomes dcim, for example /scn/ becomes /dcim/. A second not-found result is
                // treated as FAIL.
                result_url = GetDownloadUrl(httpfile.fullpath_server);
                result = DownloadAction(result_url, dst_fullpath_local, httpfile);
                if(result == HTTP_SRC_NOT_FOUND) result = HTTP_DOWNLOAD_FAIL;
            } else {
                result = HTTP_DOWNLOAD_FAIL;
            }
        }

        //To check file size with corruption when downloading.
        if(result == HTTP_DOWNLOAD_INTERRUPT) {
            // Example: 5000 of 5000 bytes counts as OK, while 4096 of 5000, or any size when the
            // total is 0 or -1 from a missing Content-Length, counts as FAIL. The recursive call
            // in DownloadAction rewrites these fields, so the sizes compared are those from its
            // pass.
            if((mFileDownloadedSize == mFileTotalSize) && (mFileTotalSize > 0))
                result = HTTP_DOWNLOAD_OK;
            else
                result = HTTP_DOWNLOAD_FAIL;
        }

        // CANCEL and any other value fall to default, where neither complete nor fail is reported
        // and only the raw flag is cleared below.
        switch (result) {
        case HTTP_DOWNLOAD_OK:
            CheckPauseAndWait();
            mCallBack.IAof_onHttpDownloadComplete(httpfile,
                                                  bUseNewSequence);
            break;
        case HTTP_DOWNLOAD_FAIL:
            CheckPauseAndWait();
            mCallBack.IAof_onHttpDownloadFail(httpfile);
            break;
        case HTTP_DOWNLOAD_RETRY:
            // thm/scn regeneration was requested, download once more
            if (DownloadAction(result_url, dst_fullpath_local, httpfile) == HTTP_DOWNLOAD_OK) {
                mCallBack.IAof_onHttpDownloadComplete(httpfile, bUseNewSequence);
                break;
            }
            mCallBack.IAof_onHttpDownloadFail(httpfile);
            break;
        default:
            break;
        }

        // Reached on every path that set the flag, including cancel; the early returns above
        // happen before the flag is set.
        SetDownloadingFlagForRawFile(httpfile, false);
    }

    /**
     * Deletes the thumbnail, then the screennail, then the main file on the camera, each tried a
     * second time on FAIL. Only the main file's result decides whether complete or fail is
     * reported; earlier results are overwritten.
     */
    private void DoDelete(HttpFileInfo httpfile) {
        if (httpfile == null)
            return;

        mCallBack.IAof_onHttpDeleteStart(httpfile);

        // For DELETE, we need to delete ThMbnail and ScreenNail at the same time
        String delete_url = GetDeleteUrl(httpfile.fullpath_server_thm);

        int result = DeleteAction(delete_url, httpfile);
        if (result == HTTP_DELETE_FAIL) {
            result = DeleteAction(delete_url, httpfile);
        }

        delete_url = GetDeleteUrl(httpfile.fullpath_server_scn);

        result = DeleteAction(delete_url, httpfile);
        if (result == HTTP_DELETE_FAIL) {
            result = DeleteAction(delete_url, httpfile);
        }

        delete_url = GetDeleteUrl(httpfile.fullpath_server);
        result = DeleteAction(delete_url, httpfile);
        if (result == HTTP_DELETE_FAIL) {
            result = DeleteAction(delete_url, httpfile);
        }

        switch (result) {
        case HTTP_DELETE_SUCCESS:
            mCallBack.IAof_onHttpDeleteComplete(httpfile);
            break;
        case HTTP_DELETE_FAIL:
            mCallBack.IAof_onHttpDeleteFail(httpfile);
            break;
        default:
            break;
        }
    }

    /**
     * High priority jobs go to the front, so the newest is served first, while mid and low are
     * FIFO. Each queue is locked on itself, matching the worker's poll. Unknown PriQ values drop
     * the job, and a null job in the mid or low LinkedList polls as null, so it looks like an
     * empty queue.
     */
    public void AddPriorityQueue(int PriQ, HttpFileInfo httpfile) {
        switch (PriQ) {
        case PRI_HIGH_Q:
            synchronized (PriHighQ) {
                PriHighQ.offerFirst(httpfile);
            }
            break;
        case PRI_MID_Q:
            synchronized (PriMidQ) {
                PriMidQ.add(httpfile);
            }
            break;
        case PRI_LOW_Q:
            synchronized (PriLowQ) {
                PriLowQ.add(httpfile);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Jobs the worker has already polled still run to completion; only waiting jobs are dropped.
     */
    public void RemoveAllPriorityQueue() {
        PriHighQ.clear();
        PriMidQ.clear();
        PriLowQ.clear();
    }

    public void RemoveHighPriorityQueue() {
        PriHighQ.clear();
    }

    public void RemoveMidPriorityQueue() {
        PriMidQ.clear();
    }

    public void RemoveLowPriorityQueue() {
        PriLowQ.clear();
    }

    class HttpDownloadTask extends Thread {
        public HttpDownloadTask(Context context) {
        }

        @Override
        public void run() {
            HttpFileInfo httpfile = null;
            // Each pass polls high, then mid, then low, and after any job it starts again at high,
            // so a lower queue runs only when every higher one is empty. When all three are empty,
            // the loop goes straight back to polling.
            while (mIsDownloadTaskRunning && mHttpDownloadTask == this) {
                synchronized (PriHighQ) {
                    httpfile = PriHighQ.poll();
                }

                if (httpfile != null) {
                    // An action of 1 means download; every other value is handled as a delete.
                    if (httpfile.action == ACTION_TYPE_HTTP_DOWNLOAD) {
                        DoDownload(httpfile);
                    } else {
                        DoDelete(httpfile);
                    }
                    continue;
                }

                synchronized (PriMidQ) {
                    httpfile = PriMidQ.poll();
                }

                if (httpfile != null) {
                    if (httpfile.action == ACTION_TYPE_HTTP_DOWNLOAD) {
                        DoDownload(httpfile);
                    } else {
                        DoDelete(httpfile);
                    }
                    continue;
                }

                synchronized (PriLowQ) {
                    httpfile = PriLowQ.poll();
                }

                if (httpfile != null) {
                    if (httpfile.action == ACTION_TYPE_HTTP_DOWNLOAD) {
                        DoDownload(httpfile);
                    } else {
                        DoDelete(httpfile);
                    }
                    continue;
                }
            }
        }
    }

    /*
     * Send http request through GET
     *
     * Download ONE element
     * return  0 FAIL
     * return  1 SUCCESS
     * return  2 thm/scn NOT FOUND, regeneration requested, retry
     * return  3 Cancel
     * return  4 RESUME happen
     * return  5 SOURCE NOT FOUND (no content)
     */
    protected int DownloadAction(String url, String dst_file, HttpFileInfo httpfile) {
        // Set to 1 below only for raw types, so only raw downloads send progress callbacks.
        int notify_setProgress = 0;
        double fileLength = 0;

        HttpURLConnection httpURC = null;
        InputStream is = null;
        FileOutputStream os = null;
        File file_dst = null;

        // Null inputs fail without opening a connection.
        if (url == null || dst_file == null || httpfile == null)
            return HTTP_DOWNLOAD_FAIL;

        Log.i(LOG_TAG, "Http download :" + dst_file);
        try {
            Log.i(LOG_TAG, "sUrl:" + url);
            // Proxy.NO_PROXY connects directly to the camera and ignores any system proxy setting.
            httpURC = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            httpURC.setDoInput(true);
            httpURC.connect();

            // For video files the expected length is httpfile.size rather than the header.
            // Otherwise getContentLength is used, which is -1 when the header is absent. With
            // SmallDL on, series 1 always switches to the content length.
            if (url.contains(".mp4") || url.contains(".MP4") ||
                url.contains(".MOV") || url.contains(".mov")) {
                fileLength = httpfile.size;
            } else {
                fileLength = httpURC.getContentLength();
            }

        	if(mCallBack.IAof_IsSmallDLSizeApplied() == true){
        		if(mCameraModelSeries == 1) {
        			Log.d(LOG_TAG, "fileLength = connection.getContentLength() =" + httpURC.getContentLength());
                    fileLength = httpURC.getContentLength();
        		} else {
                    Log.d(LOG_TAG, "mCameraModelSeries=" + mCameraModelSeries + ", fileLength = httpfile.size =" + httpfile.size);
        		}
        	}

            // Any status other than 200 is FAIL. os is still null at this point, so finally only
            // disconnects.
            int http_status = httpURC.getResponseCode();
            if (http_status != HttpURLConnection.HTTP_OK) {
                Log.d(LOG_TAG, "return HTTP_DOWNLOAD_FAIL!");
                return HTTP_DOWNLOAD_FAIL;
            }

            if ((httpfile.file_type4action == ACTION_TYPE_HTTP_DOWNLOAD_RAW)
                    || (httpfile.file_type4action == ACTION_TYPE_HTTP_DOWNLOAD_RAW_RESCUE)) {
            	notify_setProgress = 1;
                // Upper-case the file name part of the local path
                String filename_substitude = AofPlaybackActivity.GetFileName_inFullPath(dst_file);
                // The file name part is upper-cased by regex replace, for example /x/dsc01234.arw
                // becomes /x/DSC01234.ARW in the temp file's name.
                dst_file = dst_file.replaceAll(filename_substitude, filename_substitude.toUpperCase(Locale.ENGLISH));
            } else {
            	notify_setProgress = 0;
            }

            is = httpURC.getInputStream();
            // The temp name is dst_file followed by the current milliseconds and .tmp, so repeated
            // attempts don't collide. finally renames it to dst_file after closing.
            file_dst = new File(dst_file + System.currentTimeMillis() + ".tmp");
            file_dst.createNewFile();
            os = new FileOutputStream(file_dst);
            // From here dst_file is lowercase: the .thm/.scn checks below, the recursive restart
            // and the final rename target all use it, so DSC01234.ARW is saved as dsc01234.arw.
            dst_file = dst_file.toLowerCase(Locale.ENGLISH);

            int byte_read = 0;
            byte[] buffer = new byte[1024 * 4]; // 4k each time

            double downloaded_len = 0;
            double download_percent = 0;
            
            //Check file size with corruption when downloading.
            mFileTotalSize = fileLength;

            int dcf_index;

            // Reads 4 KB at a time until end of stream. After each read it checks cancel, writes,
            // reports progress, updates the shared size fields, honours pause and checks for an
            // app restart.
            do {
                byte_read = is.read(buffer);
                if (byte_read == -1)
                    break;

                // os and httpURC are set to null after cleanup so finally neither renames the
                // already deleted temp file nor disconnects twice.
                if (checkDownloadCancel() == true) {
                    try {
                        os.close();
                        Log.d(LOG_TAG, "closes file...1");
                        if(file_dst.exists())
                            file_dst.delete();

                        if (is != null)
                            is.close();
                        os = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(httpURC != null){
                        httpURC.disconnect();
                        httpURC = null;
                    }
                    return HTTP_DOWNLOAD_CANCEL;
                }

                downloaded_len += byte_read;
                os.write(buffer, 0, byte_read);

                if (notify_setProgress == 1) {
                	// Example: 8192 of 16384 bytes reports 50.0.
                	download_percent = (100.0 * downloaded_len / fileLength);
                    mCallBack.IAof_onHttpSetProgress(download_percent);
                }

                mFileDownloadedSize = downloaded_len;
                mFileOffSet = downloaded_len;
                mFileRemainSize = mFileTotalSize - mFileDownloadedSize;

                // A pause here blocks mid-transfer with the connection still open.
                CheckPauseAndWait();

                mIsDownloading = mCallBack.IAof_GetDownloadingFlag();
                mAppRestart = mCallBack.IAof_GetAppRestartFlag();
                // When the activity reports an app restart during a flagged raw download, the temp
                // file is discarded and the whole transfer starts again from byte zero through a
                // recursive call. Its own result is dropped and INTERRUPT is returned, so
                // DoDownload judges success from the size fields that pass left. The inner call
                // renames its own temp file.
                if (mAppRestart && mIsDownloading) {
                    try {
                        os.close();
                        Log.d(LOG_TAG, "closes file...2");
                        if(file_dst.exists())
                            file_dst.delete();

                        if (is != null)
                            is.close();
                        is = null;
                        os = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(httpURC != null){
                        httpURC.disconnect();
                        httpURC = null;
                    }

                    /*
                    *  Restart the download by a recursive call and return
                    *  HTTP_DOWNLOAD_INTERRUPT; the caller checks the downloaded size.
                    */
                    Log.i(LOG_TAG, "resume call DownloadAction() recursive");
                    DownloadAction(url, dst_file, httpfile);
                    return HTTP_DOWNLOAD_INTERRUPT;
                }
            } while (true);

            // A stream that ends after 128 bytes or fewer is treated as having no real file. Its
            // temp file is deleted and os set to null, so finally does no rename.
            if (downloaded_len <= 128) {
                // Too little data received, treat the source as missing
                dcf_index = httpfile.dcf_index;

                try {
                    os.close();
                    Log.d(LOG_TAG, "closes file...3");
                    if(file_dst.exists())
                        file_dst.delete();

                    if (is != null)
                        is.close();
                    is = null;
                    os = null;
                } catch (IOException e) {
                    // continue with the failure handling below
                }

                if(httpURC != null){
                    httpURC.disconnect();
                    httpURC = null;
                }
                // handle missing thumb / screen nail
                if (mCameraModelSeries != 6) {
                    if (dst_file.contains(".thm") || dst_file.contains(".scn")) {
                        int mDownloadType = 0;
                        if (dst_file.contains(".thm")) {
                            mDownloadType = ACTION_TYPE_HTTP_SMALL_THUM;
                        } else if (dst_file.contains(".scn")) {
                            mDownloadType = ACTION_TYPE_HTTP_LARGE_SCN;
                        }
                        mCallBack.IAof_onHttpCameraRegenThmScnFile(dcf_index, mDownloadType);
                        SystemClock.sleep(1000);
                        return HTTP_DOWNLOAD_RETRY;
                    }
                    Log.e(LOG_TAG, "Http download NOT FOUND ! total =" + downloaded_len);
                    return HTTP_SRC_NOT_FOUND;
                } else {
                    Log.e(LOG_TAG, "Http download Fail 1!");
                    return HTTP_DOWNLOAD_FAIL;
                }
            } else {
                Log.i(LOG_TAG, "Http download success !");
            }
        } catch (Exception e) {
            // Close without renaming, the partial file is not kept as the result
            try {
                // os is set to null so finally skips the rename; the temp file itself is not
                // deleted here.
                if (os != null) {
                    os.close();
                    Log.i(LOG_TAG, "close output");
                    os = null;
                }
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e1) {
                // ignored
            }
            if (httpURC != null) {
                httpURC.disconnect();
                httpURC = null;
            }
            e.printStackTrace();
            Log.e(LOG_TAG, "Http download Fail 2!");
            return HTTP_DOWNLOAD_FAIL;
        } finally {
            // os is still open only after a normal end of stream, so this is where a finished
            // download becomes dst_file. Any file already at that path is first removed through
            // safeDelete.
            if(os != null){
                try {
                    os.close();
                    Log.d(LOG_TAG, "closes file...finally");
                    if(file_dst.exists()) {
                        File dst_file2 = new File(dst_file);
                        if (dst_file2.exists()) {
                            safeDelete(dst_file2);
                        }
                        // rename the file after close
                        file_dst.renameTo(dst_file2);
                    }
                } catch (IOException e) {
                    // ignored
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }

            if(httpURC != null)
                httpURC.disconnect();
        }

        // Reached only when the stream ended with more than 128 bytes and no cancel, restart or
        // exception.
        return HTTP_DOWNLOAD_OK;
    }

    /**
     * Renames the file to a unique .tmp name and deletes that, so the original path is freed
     * before the new file is renamed onto it. For example a.arw becomes a.arw followed by the
     * milliseconds and .tmp. If the rename fails, the delete targets a file that doesn't exist and
     * returns false.
     */
    private boolean safeDelete(File file) {
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis() + ".tmp");
        if(file.renameTo(to)) {
            Log.d(LOG_TAG, "renameTo:" + to.getAbsolutePath());
        }
        return to.delete();
    }

    /*
    * Send http request through GET
    *
    *  Delete ONE element
    *  return  0 FAIL
    *  return  1 SUCCESS
    */
    protected int DeleteAction(String url, HttpFileInfo httpfile) {
        // A delete is a plain GET to the URL built by mCamManager.GetDeleteUrl. HTTP 200 is
        // success, and any other status or exception is FAIL; finally disconnects on every path.
        HttpURLConnection httpURC = null;

        if (url == null || httpfile == null)
            return HTTP_DELETE_FAIL;

        try {
            httpURC = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            httpURC.connect();

            int http_status = httpURC.getResponseCode();
            if (http_status != HttpURLConnection.HTTP_OK) {
                Log.d(LOG_TAG, "return HTTP_DELETE_FAIL!");
                return HTTP_DELETE_FAIL;
            }

            Log.i(LOG_TAG, "Http delete success !");
            return HTTP_DELETE_SUCCESS;
        } catch (Exception e) {
            Log.d(LOG_TAG, "return HTTP_DELETE_FAIL!");
            return HTTP_DELETE_FAIL;
        } finally {
            if(httpURC != null)
                httpURC.disconnect();
        }
    }

    /**
     * Maps list types to the code passed to mCamManager: DEFAULT gives 5, UL gives 20 and UL1
     * gives 40. UL2, REFRESH and any other type pass 0.
     */
    private String GetDownloadUrl_XML(int type){
        int downloadtype = 0;
        switch(type){
            case ACTION_TYPE_HTTP_REQUEST_XML_DEFAULT:
                downloadtype = 5;
                break;
            case ACTION_TYPE_HTTP_REQUEST_XML_UL:
                downloadtype = 20;
                break;
            case ACTION_TYPE_HTTP_REQUEST_XML_UL1:
                downloadtype = 40;
                break;
            default:
                break;
        }
        return AofPlaybackActivity.mCamManager.GetDownloadUrl_XML(downloadtype);
    }

    private String GetDownloadUrl(String fullpath_file_server){
        return AofPlaybackActivity.mCamManager.GetDownloadUrl(fullpath_file_server);
    }

    private String GetDeleteUrl(String fullpath_file_server){
        return AofPlaybackActivity.mCamManager.GetDeleteUrl(fullpath_file_server);
    }

    /**
     * Reads the activity's cancel flag fresh on every call and caches it; CancelHttpDownloadTask
     * sets it true on the activity.
     */
    private boolean checkDownloadCancel() {
        mIsDownloadCancelled = mCallBack.IAof_GetDownloadCancel();
        return mIsDownloadCancelled;
    }

    private boolean checkDownloadPause() {
        mIsDownloadPause = mCallBack.IAof_GetDownloadPause();
        return mIsDownloadPause;
    }

    private boolean checkDeleteCancel() {
        mIsDeleteCancelled = mCallBack.IAof_GetDeleteCancel();
        return mIsDeleteCancelled;
    }

    private boolean checkDeletePause() {
        mIsDeletePause = mCallBack.IAof_GetDeletePause();
        return mIsDeletePause;
    }

    /**
     * Reports the static worker reference rather than mIsDownloadTaskRunning; Stop and Cancel
     * clear both together.
     */
    public boolean IsDownloadTaskRunning() {
        return (mHttpDownloadTask != null);

    }

    /**
     * Polls the activity's pause flag every 10 ms until it clears, blocking the calling thread. An
     * InterruptedException is printed and the wait goes on.
     */
    private void CheckPauseAndWait() {
        checkDownloadPause();
        if (mIsDownloadPause == true) {
            Log.i(LOG_TAG, "HFS download pause 2");
            while (mIsDownloadPause == true) {
                checkDownloadPause();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only raw types touch the flag, and the log prints the value from before the change.
     */
    private void SetDownloadingFlagForRawFile(HttpFileInfo httpfile, boolean bFlag) {
        if (httpfile.file_type4action == ACTION_TYPE_HTTP_DOWNLOAD_RAW
                || httpfile.file_type4action == ACTION_TYPE_HTTP_DOWNLOAD_RAW_RESCUE) {
            Log.i(LOG_TAG, "SetDownloadingFlagForRawFile() mIsDownloading:" + mIsDownloading);
            mIsDownloading = bFlag;
            mCallBack.IAof_SetDownloadingFlag(mIsDownloading);
        }
    }


    /**
     * Sets the series that DoDownload and DownloadAction branch on; until this is called it stays
     * 6.
     */
    public void syncCameraModel(int CameraModelSeries) {
        mCameraModelSeries = CameraModelSeries;
    }

    private void MeasureTimeStart(String identify) {
    }

    private void MeasureTimeEnd(String identify) {
    }

    /*
     * Callbacks used by the download task
     */
    public interface iAof_HFSDownload {
        /**
         * Receives the list parsed from the file-list XML in DoDownload's list branch.
         */
        void IAof_onHttpGetDSCFileList(ArrayList<AofMediaFiles> fileList);
        void IAof_onHttpDownloadStart(HttpFileInfo httpfile);
        void IAof_onHttpDownloadComplete(HttpFileInfo httpfile, boolean bUseNewSequence);
        void IAof_onHttpDownloadFail(HttpFileInfo httpfile);
        void IAof_onHttpDeleteStart(HttpFileInfo httpfile);
        void IAof_onHttpDeleteComplete(HttpFileInfo httpfile);
        void IAof_onHttpDeleteFail(HttpFileInfo httpfile);
        /**
         * Receives the percent computed in DownloadAction, sent only for raw downloads.
         */
        void IAof_onHttpSetProgress(double file_download_size);
        String IAof_onHttpGetURLPreFix();
        String IAof_onHttpGetURLPostFix();
        void IAof_onHttpDeleteLocalFile(String full_path_name);
        boolean IAof_onHttpCheckIfFileExistAtLocal(String full_path_name);
        String IAof_GetFileFullPathWithNewSequence(String fullpath_local_raw);
        String IAof_GetFileListPath();
        void IAof_SetDownloadCancel(boolean isCancel);
        void IAof_SetDownloadingFlag(boolean bRun);
        boolean IAof_GetDownloadingFlag();
        boolean IAof_GetDownloadCancel();
        void IAof_GetRawFileSeq(HttpFileInfo httpfile);
        boolean IAof_CheckIfFileExistInLocal(HttpFileInfo httpfile);
        /**
         * Returns the job to use when a raw file already exists locally; its fullpath_local_raw
         * becomes the destination.
         */
        HttpFileInfo IAof_onHttpGetNewFileSeqOfHttpFile(HttpFileInfo httpfile);
        boolean IAof_GetDownloadPause();
        boolean IAof_IsSmallDLSizeApplied();
        /**
         * index is the job's dcf_index, and download_type is 1 for a thumbnail or 2 for a
         * screennail.
         */
        void IAof_onHttpCameraRegenThmScnFile(int index, int download_type);
        boolean IAof_GetDeleteCancel();
        boolean IAof_GetDeletePause();
        boolean IAof_onHttpSaveXMLFileList(String url);
    }
}
