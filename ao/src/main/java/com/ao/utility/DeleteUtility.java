/*
 * The activity, which must implement IAo_DeleteUtility, queues files with AddDeleteFile. One
 * daemon worker takes them in arrival order and calls the activity's send method on that worker
 * thread, logging each file the method could not send. StopHttpDeleteTask ends the worker and
 * drops any files still queued.
 */
package com.ao.utility;

import android.app.Activity;

import com.ao.pixpro.playback.HttpFileInfo;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the camera's delete commands on a worker thread, one file at a time, through the playback
 * activity; the activity's device callbacks report each result.
 */
public class DeleteUtility {
    private static final String TAG = "DeleteUtility";

    public interface IAo_DeleteUtility {
        boolean IAo_SendCommandDelete(HttpFileInfo file);
    }

    private final IAo_DeleteUtility mCallback;
    private final LinkedBlockingQueue<HttpFileInfo> mQueue = new LinkedBlockingQueue<>();
    private Thread mThread = null;

    public DeleteUtility(Activity activity) {
        mCallback = (IAo_DeleteUtility) activity;
    }

    /**
     * This is synchronized with stop and the running check, so two starts cannot create two
     * workers.
     */
    public synchronized void StartHttpDeleteTask() {
        if (IsDeleteTaskRunning()) {
            return;
        }
        mThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // take blocks until a file is queued, so files added before start wait here.
                    HttpFileInfo file = mQueue.take();
                    if (!mCallback.IAo_SendCommandDelete(file)) {
                        AoDBug.e(TAG, "delete not sent: " + file.filename);
                    }
                }
            } catch (InterruptedException e) {
                AoDBug.i(TAG, "delete task stopped");
            }
        }, TAG);
        mThread.setDaemon(true);
        mThread.start();
    }

    public synchronized void StopHttpDeleteTask() {
        if (mThread != null) {
            // The interrupt wakes a blocked take with InterruptedException, which ends the loop.
            mThread.interrupt();
            mThread = null;
        }
        mQueue.clear();
    }

    public synchronized boolean IsDeleteTaskRunning() {
        return mThread != null && mThread.isAlive();
    }

    public void AddDeleteFile(HttpFileInfo file) {
        mQueue.add(file);
    }
}
