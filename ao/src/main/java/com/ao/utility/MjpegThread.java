/*
 * Runs one MJPEG session on its own thread: it opens the stream, reports onConnected only when the
 * stream opened, then reads frames in a loop and passes each decoded Bitmap to the callback on
 * this thread. The loop ends when stopStream clears the running flag, when the stream could not be
 * opened, or after more than the allowed consecutive read errors. After the loop the stream is
 * closed and the shared HTTP connection dropped, and onDisconnect is called exactly once with
 * whether the stop came from an error. A callback is required by both constructors.
 */
package com.ao.utility;

import android.graphics.Bitmap;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MjpegThread extends Thread {
    /**
     * The loop ends on the eleventh IOException in a row, since the check is a strict
     * greater-than.
     */
    private final int MAX_FRAME_RETRY = 10;

    // mjpeg thread Callback interface
    public interface IMjpegThreadCallback
    {
        void onConnected();
        void onDisconnect(boolean isError);
        void onFrameUpdate(Bitmap frameImage);
    };

    private String mUrl = null;
    private int mBufSize;
    private MjpegInputStream mInput = null;
    private IMjpegThreadCallback mCallback = null;
    /**
     * Set in the constructors and cleared by stopStream or by the error paths in run.
     */
    private boolean mIsRunning;
    private boolean hasTimeStamp = false;

    private String TAG = "MjpegThread";

    /**
     * Constructor
     *
     * @param url
     * @param bufSize
     * @param callback
     */
    public MjpegThread(String url, int bufSize, IMjpegThreadCallback callback) {
        super();
        mIsRunning = true;
        mUrl = url;
        mBufSize = bufSize;
        mCallback = callback;
        if ( mCallback ==  null )
            throw new RuntimeException("MjpegThread construct without callback");
    }

    /**
     * Constructor
     *
     * @param url
     * @param bufSize
     * @param callback
     */
    public MjpegThread(String url, int bufSize, boolean timeStamp, IMjpegThreadCallback callback) {
        super();
        mIsRunning = true;
        mUrl = url;
        mBufSize = bufSize;
        mCallback = callback;
        hasTimeStamp = timeStamp;
        if ( mCallback ==  null )
            throw new RuntimeException("MjpegThread construct without callback");
    }

    /**
     * stop the thread
     */
    public void stopStream()
    {
        // Closing the stream makes a blocked read throw, so the loop wakes up and sees the cleared
        // flag.
        mIsRunning = false;
        if ( mInput != null)
        {
            try {
                mInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * thread main
     */
    public void run() {

        boolean isExecptionStop = false;
        int error_count = 0;
        Bitmap frame = null;
        AoDBug.i(TAG, "Thread begin. url: " + mUrl);

        // Returns null on any failure; the loop then stops at once and onDisconnect(true) follows
        // without onConnected.
        mInput = MjpegInputStream.create(mUrl, mBufSize, hasTimeStamp);

        if ( mInput != null )
            mCallback.onConnected();

        while (mIsRunning)
        {
            // no stream to read counts as an error stop
            if (mInput == null)
            {
                mIsRunning = false;
                isExecptionStop = true;
                break;
            }

            try {
                frame = mInput.readMjpegFrame();
                // Null frames, from a missing marker, a bad length or undecodable bytes, neither
                // raise nor reset the error count.
                if (frame != null)
                {
                    error_count = 0;
                    mCallback.onFrameUpdate(frame);
                }
            } catch (IOException e) {
                error_count++;
                if ( error_count > MAX_FRAME_RETRY )
                {
                    mIsRunning = false;

                    e.printStackTrace();
                    isExecptionStop = true;
                }
            }catch (OutOfMemoryError e){
                e.printStackTrace();
                isExecptionStop = true;
            }
        }

        if (mInput != null) {
            try {
                mInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Drops the static connection so that the next create opens a new one.
            mInput.stop();
            mInput = null;
        }

        // Called on this thread after all reading is done, with true when the stream never opened,
        // errors ran out, or memory ran out.
        mCallback.onDisconnect(isExecptionStop);

        AoDBug.i(TAG, "Thread finish.");
    }


    /**
     * Send stop live view command to camera
     */
    private void doLvStreamStopCmd() {
        // Sends a single request with a 5-second connect timeout and logs the response code and
        // message; failures are only logged, and the connection is released in the finally block
        // either way.
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL("http://192.168.0.10/debug/lv_stop");

            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5000);

            conn.connect();

            AoDBug.e(TAG, "ResponseCode = " + conn.getResponseCode());
            AoDBug.e(TAG, "ResponseState = " + conn.getResponseMessage());

        } catch (MalformedURLException e) {
            e.printStackTrace();
            AoDBug.e(TAG, "doLvStreamStopCmd : " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            AoDBug.e(TAG, "IOException : " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
