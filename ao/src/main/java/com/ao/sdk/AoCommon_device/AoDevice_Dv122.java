package com.ao.sdk.AoCommon_device;

import android.os.Bundle;

import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.IDeviceManagerResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Device type 1: a DV122 camera. The command flows are those of AoDevice_Common; the transport is
 * WifiComm122, which speaks the camera's text commands over TCP (SocketClientThread) and answers
 * with the same response ids as WifiComm.
 */
public class AoDevice_Dv122 extends AoDevice_Common
        implements WifiComm122.CommandCallback, WifiComm122.NotifyCallback {

    /**
     * Only set between commStart and commStop.
     */
    private WifiComm122 mWifiComm122 = null;

    public AoDevice_Dv122(IDeviceManagerResponse dmResponse, String strModelInfo) {
        super(dmResponse, strModelInfo);
    }

    @Override
    protected void commStart() {
        // A new transport is built on every start. Until then, and after commStop, commExecute
        // returns false.
        mWifiComm122 = new WifiComm122(this);
        mWifiComm122.RegisterCmdCallback(this);
        mWifiComm122.RegisterNotifyCallback(this);
        mWifiComm122.start();
    }

    @Override
    protected boolean commExecute(Bundle bundle) {
        return mWifiComm122 != null && mWifiComm122.ExecuteCmd(bundle);
    }

    @Override
    protected void commStop() {
        if (mWifiComm122 != null) {
            mWifiComm122.WifiCommStop();
            // Cleared so later commands return false, not reach a stopped transport. A second stop
            // does nothing.
            mWifiComm122 = null;
        }
    }

    /**
     * The DV122 deletes a file over HTTP ("<fpath>.delete.chipsipcmd"); WifiComm122 then answers
     * the flow's delete itself. Called on the playback's delete thread.
     */
    @Override
    protected boolean sendCmd_DeleteFile(AoDeviceDscFile file) {
        HttpURLConnection c = null;
        try {
            // Proxy.NO_PROXY sends the request straight to the camera's address, bypassing any
            // configured system proxy.
            c = (HttpURLConnection) new URL("http://" + mDeviceModelInfo.getServerIPAddr() + file.getFullPath()
                    + ".delete.chipsipcmd").openConnection(Proxy.NO_PROXY);
            // getResponseCode sends the request. Any status but 200 fails the delete without
            // entering the common flow.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (c != null) {
                // Runs on every path, including the early returns.
                c.disconnect();
            }
        }
        return super.sendCmd_DeleteFile(file);
    }

    /** The DV122 lists all its files at one address. */
    @Override
    protected String getFileListUrl(int latest) {
        return "http://" + mDeviceModelInfo.getServerIPAddr() + "/:sda1:.xml:Sub";
    }
}
