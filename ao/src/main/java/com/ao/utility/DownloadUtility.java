/*
 * The activity, which must implement IAo_DownloadUtility, queues jobs with AddDownloadFile and
 * starts one daemon worker. The worker takes the best job, waits while the activity reports pause,
 * marks the job as current, downloads it, and reports start followed by complete or fail. Pause
 * and cancel are not stored here; the worker polls both from the activity. StopHttpDownloadTask
 * interrupts the worker and drops queued jobs, and the worker ends at its next sleep, take or loop
 * check.
 */
package com.ao.utility;

import android.app.Activity;

import com.ao.pixpro.playback.HttpFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads camera files over HTTP on a worker thread, highest priority first (1 before 2 before
 * 3), one at a time, and tells the playback activity of start, progress, end and failure. Pause
 * holds the queue; cancel drops the file under way.
 */
public class DownloadUtility {
    private static final String TAG = "DownloadUtility";
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int FAIL_IO = 1;
    public static final int FAIL_CANCEL = 3;

    public interface IAo_DownloadUtility {
        void IAo_onHttpDownloadStart(HttpFileInfo httpFile);

        void IAo_onHttpDownloadComplete(HttpFileInfo httpFile, boolean fileCreated);

        void IAo_onHttpDownloadFail(HttpFileInfo httpFile, int reason);

        void IAo_onHttpSetProgress(double progress);

        boolean IAo_GetDownloadPause();

        boolean IAo_GetDownloadCancel();
    }

    private static class Job implements Comparable<Job> {
        private static final AtomicLong SEQ = new AtomicLong();
        final HttpFileInfo file;
        final int priority;
        final String url;
        final String dest;
        /**
         * seq is taken from a shared counter at construction, so jobs made earlier get smaller
         * numbers.
         */
        final long seq = SEQ.incrementAndGet();

        Job(HttpFileInfo file, int priority, String url, String dest) {
            this.file = file;
            this.priority = priority;
            this.url = url;
            this.dest = dest;
        }

        @Override
        public int compareTo(Job other) {
            // A lower priority number comes first, then the older job. For example, A (2, seq 5),
            // B (1, seq 7) and C (2, seq 6) come out as B, A, C.
            return (priority != other.priority) ? Integer.compare(priority, other.priority) : Long.compare(seq, other.seq);
        }
    }

    private final IAo_DownloadUtility mCallback;
    private final File mTempDir;
    private final PriorityBlockingQueue<Job> mQueue = new PriorityBlockingQueue<>();
    private Thread mThread = null;
    /**
     * The worker writes these two fields while GetDownloadState and GetCurrentDownloadFile read
     * them on other threads, hence volatile.
     */
    private volatile int mState = STATE_IDLE;
    private volatile HttpFileInfo mCurrentFile = null;

    public DownloadUtility(Activity activity) {
        mCallback = (IAo_DownloadUtility) activity;
        mTempDir = new File(activity.getFilesDir(), "Temp");
    }

    // Nothing kept: no download path differs by model (each file brings its own urls from the camera list)
    public void syncCameraModel(int modelSeries) {
    }

    /**
     * This is synchronized with stop and the running check, so only one worker exists.
     */
    public synchronized void StartHttpDownloadTask() {
        if (IsDownloadTaskRunning()) {
            return;
        }
        mThread = new Thread(this::run, TAG);
        mThread.setDaemon(true);
        mThread.start();
    }

    public synchronized void StopHttpDownloadTask() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mQueue.clear();
    }

    public synchronized boolean IsDownloadTaskRunning() {
        return mThread != null && mThread.isAlive();
    }

    /**
     * This drops queued jobs but leaves the worker and the file under way alone.
     */
    public void RemoveAllPriorityQueue() {
        mQueue.clear();
    }

    public int GetDownloadState() {
        return mState;
    }

    public HttpFileInfo GetCurrentDownloadFile() {
        return mCurrentFile;
    }

    // Queues the file at its url, to be written to dest
    public void AddDownloadFile(HttpFileInfo file, int priority, String url, String dest) {
        mQueue.add(new Job(file, priority, url, dest));
    }

    private void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Job job = mQueue.take();
                // A job already taken waits here while paused. Cancel ends the wait, and a
                // download that reports then stops at its first chunk.
                while (mCallback.IAo_GetDownloadPause() && !mCallback.IAo_GetDownloadCancel()) {
                    Thread.sleep(100);
                }
                mCurrentFile = job.file;
                mState = STATE_DOWNLOADING;
                mCallback.IAo_onHttpDownloadStart(job.file);
                // The job's file_type4action decides whether pause, cancel and progress apply to
                // this download.
                int result = download(job.url, new File(job.dest), job.file.file_type4action >= 3);
                // State and current file are reset before the result callbacks, so a callback that
                // reads them sees idle.
                mState = STATE_IDLE;
                mCurrentFile = null;
                if (result == 0) {
                    mCallback.IAo_onHttpDownloadComplete(job.file, true);
                } else {
                    mCallback.IAo_onHttpDownloadFail(job.file, result);
                }
            }
        } catch (InterruptedException e) {
            AoDBug.i(TAG, "download task stopped");
        }
    }

    /**
     * Fetches url into dest through a file of the same name in the temp folder. Returns 0, or
     * FAIL_CANCEL / FAIL_IO. report: a raw file of a batch, with progress, pause and cancel.
     */
    public int download(String url, File dest, boolean report) {
        // The whole body is written to the temp file and renamed into place only when complete, so
        // dest never holds a partial file.
        File temp = new File(mTempDir, dest.getName());
        mTempDir.mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return FAIL_IO;
            }
            // This is -1 when the server sends no length, and progress is then not reported.
            long total = conn.getContentLengthLong();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    while (report && mCallback.IAo_GetDownloadPause() && !mCallback.IAo_GetDownloadCancel()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // This restores the interrupt flag that sleep cleared and leaves the
                            // pause wait; the download continues, and the worker loop sees the
                            // flag afterwards.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    // Cancel is checked once per chunk after any pause, so a cancel set while
                    // paused ends the download without writing the pending chunk.
                    if (report && mCallback.IAo_GetDownloadCancel()) {
                        out.close();
                        temp.delete();
                        return FAIL_CANCEL;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (report && total > 0) {
                        // For example, 500000 of 2000000 bytes reports 25.0.
                        mCallback.IAo_onHttpSetProgress(100.0 * done / total);
                    }
                }
            }
            dest.getParentFile().mkdirs();
            // renameTo returns false rather than throwing, for example when dest is on another
            // file system, and the temp copy is then removed.
            if (!temp.renameTo(dest)) {
                temp.delete();
                return FAIL_IO;
            }
            return 0;
        } catch (IOException e) {
            AoDBug.e(TAG, "download " + url + ": " + e);
            // This removes whatever part of the temp file was written.
            temp.delete();
            return FAIL_IO;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
