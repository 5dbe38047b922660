/*
 * The caller registers a callback, starts the thread, and may end it from another thread with
 * BroadcastStop. BroadcastStop clears a volatile flag and closes the shared socket, so a blocked
 * receive returns at once. Each run reports at most one result and then ends.
 */
package com.ao.sdk.nt9660x_device;

import android.os.Build;

import com.ao.sdk.BroadcastCallback;
import com.ao.sdk.Dbug;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * Discovery thread for nt9666x cameras: sends "AOFQUERY:&lt;phone model&gt;,1" from port 5176 to
 * port 5175 of the given address about three times a second, and reports the first "AOFREPLY:"
 * answer as device type 3. Unless the phone is the access point, it gives up after 120 s and
 * reports onConnectFailed(3).
 */
public class Broadcast extends Thread {
    private static final String TAG = "[AoSDK]Broadcast";
    private static final int UDPServerPort = 5175;
    private static final int UDPClientPort = 5176;
    private static final int UDPSend_Time_Max = 120;
    private static final int COMMAND_TYPE = 3;

    private final InetAddress mBroadcastAddr;
    private final boolean bAPEnable;
    private BroadcastCallback.IBraodcastCallback mCallback = null;
    private volatile boolean UdpActive = true;
    private DatagramSocket UDPsocket = null;

    public Broadcast(InetAddress broadcastAddr, boolean bAPEnable) {
        this.mBroadcastAddr = broadcastAddr;
        this.bAPEnable = bAPEnable;
    }

    public void RegisterBroadcastCallback(BroadcastCallback.IBraodcastCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        if (mBroadcastAddr == null) {
            if (mCallback != null) {
                mCallback.onConnectFailed(COMMAND_TYPE, null);
            }
            return;
        }
        byte[] query = ("AOFQUERY:" + Build.MODEL + ",1").getBytes();
        byte[] rx = new byte[1024];
        long deadline = System.currentTimeMillis() + UDPSend_Time_Max * 1000L;
        try {
            // The socket is created unbound because the reuse-address option only takes effect
            // when it is set before binding to port 5176.
            UDPsocket = new DatagramSocket(null);
            UDPsocket.setReuseAddress(true);
            UDPsocket.bind(new InetSocketAddress(UDPClientPort));
            UDPsocket.setBroadcast(true);
            // The 333 ms timeout paces the loop: each round sends one query and waits at most that
            // long for an answer.
            UDPsocket.setSoTimeout(333);
            DatagramPacket out = new DatagramPacket(query, query.length, mBroadcastAddr, UDPServerPort);
            while (UdpActive) {
                UDPsocket.send(out);
                try {
                    DatagramPacket in = new DatagramPacket(rx, rx.length);
                    UDPsocket.receive(in);
                    // Any datagram that reaches port 5176 lands here; text without the AOFREPLY:
                    // prefix is ignored and the query is sent again.
                    String reply = new String(in.getData(), 0, in.getLength()).trim();
                    if (reply.startsWith("AOFREPLY:")) {
                        Dbug.d(TAG, "reply " + reply);
                        // A reply that arrives while BroadcastStop runs is not reported.
                        if (UdpActive && mCallback != null) {
                            mCallback.onDeviceDiscovered(COMMAND_TYPE, reply);
                        }
                        break;
                    }
                } catch (SocketTimeoutException e) {
                    // no answer yet: ask again
                }
                // When the phone is the access point there is no deadline, so only a reply, a stop
                // or an error ends the loop.
                if (!bAPEnable && System.currentTimeMillis() > deadline) {
                    Dbug.w(TAG, "No camera answered");
                    if (mCallback != null) {
                        mCallback.onConnectFailed(COMMAND_TYPE, null);
                    }
                    break;
                }
            }
        } catch (IOException e) {
            Dbug.e(TAG, "discovery failed: " + e);
            // After BroadcastStop closes the socket, send or receive throws here with UdpActive
            // already false, so the stop is not reported as a failure.
            if (UdpActive && mCallback != null) {
                mCallback.onConnectFailed(COMMAND_TYPE, null);
            }
        } finally {
            // This runs on every exit; closing a socket that BroadcastStop already closed has no
            // effect.
            if (UDPsocket != null) {
                UDPsocket.close();
            }
        }
    }

    public void BroadcastStop() {
        UdpActive = false;
        if (UDPsocket != null) {
            UDPsocket.close();
        }
    }
}
