package com.ao.sdk.nt9660x_device;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ao.sdk.AoCommon_device.AoSAXXMLFileListParser;
import com.ao.sdk.AoDeviceDscFile;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The link to an nt9666x camera. Commands are HTTP requests
 * "http://&lt;camera&gt;/?custom=1&amp;cmd=&lt;id&gt;[&amp;par=&lt;n&gt;][&amp;str=&lt;text&gt;]", sent one at a time on
 * this object's own thread; each XML reply is parsed by XMLParser (the file list, 3015, by
 * AoSAXXMLFileListParser) and handed to targetDevice. SocketClientThreadNVT keeps the camera's
 * notification socket (port 3333) open and reports through ServerConnection and StatusNotify.
 */
public class WifiCommNVT {
    private static final String TAG = "WifiCommNVT";
    private static final int CMD_FILE_LIST = 3015;

    public AoDevice_nt9666x targetDevice;

    private HandlerThread mCmdThread = null;
    private Handler mCmdTask = null;
    private SocketClientThreadNVT mNotifyThread = null;

    public WifiCommNVT(AoDevice_nt9666x device) {
        targetDevice = device;
    }

    /** Starts the command thread and the notification socket, whose connection is reported back. */
    public void Start() {
        mCmdThread = new HandlerThread("WifiCommNVT");
        mCmdThread.start();
        // The Handler runs on the command thread's looper, so queued commands run in order, one at
        // a time.
        mCmdTask = new Handler(mCmdThread.getLooper());
        mNotifyThread = new SocketClientThreadNVT(this);
        mNotifyThread.start();
        // EnableTCP is called only after the thread has started.
        mNotifyThread.EnableTCP();
    }

    public void Stop() {
        if (mNotifyThread != null) {
            mNotifyThread.TcpStop();
            mNotifyThread = null;
        }
        if (mCmdThread != null) {
            // This drops queued commands that have not started. A command already running still
            // finishes and calls onCmdResponse.
            mCmdTask.removeCallbacksAndMessages(null);
            mCmdThread.quit();
            mCmdThread = null;
            mCmdTask = null;
        }
    }

    /**
     * Queues command cmd with the number par (null: none) and the text str (null: none).
     * False when the link is not started.
     */
    public boolean SendCmd(final int cmd, final Integer par, final String str) {
        // Returns false before Start or after Stop.
        if (mCmdTask == null) {
            return false;
        }
        // post also returns false once the looper is quitting.
        return mCmdTask.post(new Runnable() {
            @Override
            public void run() {
                CameraResponse resp = new CameraResponse();
                ArrayList<AoDeviceDscFile> fileList = null;
                HttpURLConnection c = null;
                InputStream is = null;
                try {
                    // mServerAddr is read when the command runs, not when it is queued.
                    String url = "http://" + targetDevice.mServerAddr + "/?custom=1&cmd=" + cmd;
                    if (par != null) {
                        url += "&par=" + par;
                    }
                    if (str != null) {
                        // Only str is URL-encoded; par is an Integer, so its text is already safe
                        // in a URL.
                        url += "&str=" + URLEncoder.encode(str, "UTF-8");
                    }
                    // NO_PROXY sends the request straight to the camera on the local network, even
                    // when a proxy is set.
                    c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
                    c.setConnectTimeout(5 * 1000);
                    c.setReadTimeout(10 * 1000);
                    is = c.getInputStream();
                    // An HTTP error status makes getInputStream throw, so the failure ends in the
                    // catch below with status -1.
                    if (cmd == CMD_FILE_LIST) {
                        fileList = AoSAXXMLFileListParser.parse(is);
                        resp.mCmd = cmd;
                        resp.mStatus = (fileList != null) ? 0 : -1;
                    } else if (XMLParser.parse(is, cmd, resp) == null) {
                        resp.mCmd = cmd;
                        resp.mStatus = -1;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "cmd " + cmd + " failed: " + e);
                    resp.mCmd = cmd;
                    resp.mStatus = -1;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "close: " + e);
                    }
                    if (c != null) {
                        c.disconnect();
                    }
                }
                // The list is attached only after the streams are closed, and only when it parsed.
                if (fileList != null) {
                    resp.mFileList = fileList;
                }
                // Every queued command ends here exactly once, on the command thread, even when it
                // failed.
                targetDevice.onCmdResponse(cmd, resp);
            }
        });
    }

    /** 16384: notification socket connected, 16385: lost, 16386: could not connect. */
    public void ServerConnection(int status) {
        targetDevice.onServerConnection(status);
    }

    public void StatusNotify(int cmd, int status) {
        targetDevice.onStatusNotify(cmd, status);
    }
}
