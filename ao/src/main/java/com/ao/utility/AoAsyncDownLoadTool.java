/*
 * startTask and cancelTask share mTask, the one running download, with the task itself. startTask
 * must be called on the main thread, as AsyncTask requires. Callbacks arrive in order:
 * onPreExecute, then onProgressUpdate with the bytes read so far, then onPostExecute. A cancelled
 * task gets no onPostExecute, because AsyncTask calls onCancelled instead.
 */
package com.ao.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Downloads one image (a thumbnail URL) off the main thread and hands the decoded bitmap, or null,
 * to the callback on the main thread. A new startTask cancels the one still running.
 */
public class AoAsyncDownLoadTool {
    private static final String LOG_TAG = "AoAsyncDownLoadTool";

    // Callback interface
    public interface IAsyncTaskCallback
    {
        void onProgressUpdate(long lParam);
        void onPreExecute();
        void onPostExecute(Bitmap result);
    }

    private IAsyncTaskCallback mCallback = null;
    private DownLoadTask mTask = null;

    public AoAsyncDownLoadTool(IAsyncTaskCallback callback) {
        mCallback = callback;
    }

    public void startTask(String url)
    {
        cancelTask();
        mTask = new DownLoadTask();
        mTask.execute(url);
    }

    public void cancelTask()
    {
        if (mTask != null) {
            // cancel(true) interrupts the worker and marks the task cancelled, which the read loop
            // checks between chunks.
            mTask.cancel(true);
            mTask = null;
        }
    }

    private class DownLoadTask extends AsyncTask<String, Long, Bitmap>
    {
        @Override
        protected void onPreExecute() {
            mCallback.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(urls[0]).openConnection(Proxy.NO_PROXY);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                // Any status other than 200 yields null without reading the body.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    AoDBug.e(LOG_TAG, "download " + urls[0] + " : " + conn.getResponseCode());
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                long total = 0;
                int n;
                // read returns -1 at the end of the stream, which ends the loop. Progress is a
                // byte count, not a percentage, since the content length is never read.
                while (!isCancelled() && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                    publishProgress(total);
                }
                in.close();
                if (isCancelled())
                    return null;
                byte[] data = out.toByteArray();
                // decodeByteArray returns null for data that is not an image, and that null
                // reaches the callback unchanged.
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                AoDBug.e(LOG_TAG, "download " + urls[0] + " : " + e);
                return null;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            mCallback.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // mTask is cleared only when it still points here, so a newer task started by
            // startTask stays reachable by cancelTask.
            if (mTask == this)
                mTask = null;
            mCallback.onPostExecute(result);
        }
    }
}
