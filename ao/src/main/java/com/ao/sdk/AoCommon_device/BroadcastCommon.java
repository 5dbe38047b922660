package com.ao.sdk.AoCommon_device;

import android.os.Build;

import com.ao.sdk.AoModelInfo;
import com.ao.sdk.BroadcastCallback;
import com.ao.sdk.Dbug;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Discovery thread. It sends "AOFQUERY:<phone model>,1" three times a second to the given address:
 * from port 5176 to port 5175, and (DV122 style) from port 5175 to port 5176. The first camera
 * answer is reported once through onDeviceDiscovered with the device type that picks the device
 * class in AoDeviceManager:
 * an "AOFREPLY:..." answer gives 4 for the OSC camera (model type 22) and 0 (common) otherwise;
 * any other answer read on port 5175 is a DV122 camera, type 1.
 * Unless the phone is the access point, it gives up after 120 s and reports onConnectFailed(0).
 */
public class BroadcastCommon extends Thread {

	private final static String TAG = "[AoSDK]BroadcastCommon";
	private final static int UDPServerPort = 5175;
	private final static int UDPClientPort = 5176;
	private final static int UDPSend_Time_Max = 120;

	private final InetAddress mBroadcastAddr;
	private final boolean bAPEnable;
	private BroadcastCallback.IBraodcastCallback mCallback = null;

	/**
	 * Volatile because BroadcastStop clears it on another thread, while the sender and both
	 * receiver loops read it.
	 */
	private volatile boolean UdpActive = true;
	/**
	 * Read and written only under this object's lock, because both receiver threads may report at
	 * once.
	 */
	private boolean mIsReported = false;
	private DatagramSocket UDPsocket = null;
	private DatagramSocket UDPsocket122 = null;
	private UDPClientRxThread rxThread = null;
	private UDPClientRxThread rxThread122 = null;
	private final String data = "AOFQUERY" + ":" + Build.MODEL + "," + "1";

	/**
	 * @param broadcastAddr where the queries go
	 * @param bAPEnable     true when the phone is the access point: then it queries until stopped
	 */
	public BroadcastCommon(InetAddress broadcastAddr, boolean bAPEnable) {
		this.mBroadcastAddr = broadcastAddr;
		this.bAPEnable = bAPEnable;
	}

	public void RegisterBroadcastCallback(BroadcastCallback.IBraodcastCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * Both ends of discovery bind the same fixed ports, so the address is marked reusable before
	 * binding; a port still held elsewhere is retried for about 1.5 s.
	 */
	private DatagramSocket CreateUDPsocket(int port) {
		// Up to 16 tries with a 100 ms pause after each failure; a stop ends the retries early.
		for (int j = 0; j <= 15 && UdpActive; j++) {
			DatagramSocket socket = null;
			try {
				// Created unbound so that setReuseAddress is in force before bind.
				socket = new DatagramSocket(null);
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(port));
				socket.setBroadcast(true);
				// The 500 ms receive timeout lets the receiver loops see UdpActive cleared without
				// a packet arriving.
				socket.setSoTimeout(500);
				return socket;
			} catch (SocketException e) {
				Dbug.e(TAG, "Could not open UDP port " + port + " ! => " + e.toString());
				if (socket != null) {
					socket.close();
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					break;
				}
			}
		}
		return null;
	}

	@Override
	public void run() {
		if (mBroadcastAddr == null) {
			ReportFailed();
			return;
		}
		UDPsocket = CreateUDPsocket(UDPClientPort);
		UDPsocket122 = CreateUDPsocket(UDPServerPort);
		if (UDPsocket == null || UDPsocket122 == null) {
			closeSockets();
			// If the sockets failed because discovery was stopped, no failure is reported.
			if (UdpActive) {
				ReportFailed();
			}
			return;
		}
		Dbug.d(TAG, "Set broadcast Address = " + mBroadcastAddr);

		rxThread = new UDPClientRxThread(UDPsocket, false);
		rxThread.start();
		rxThread122 = new UDPClientRxThread(UDPsocket122, true);
		rxThread122.start();

		// One query goes from port 5176 to 5175 and the other from 5175 to 5176.
		DatagramPacket outpacket = new DatagramPacket(data.getBytes(), data.length(), mBroadcastAddr, UDPServerPort);
		DatagramPacket outpacket122 = new DatagramPacket(data.getBytes(), data.length(), mBroadcastAddr, UDPClientPort);
		int seconds = 0;
		while (UdpActive && !isReported()) {
			// One query pair every 333 ms; each round of three counts as one second, so 120 rounds
			// is about 120 s.
			for (int i = 0; i < 3 && UdpActive; i++) {
				try {
					UDPsocket.send(outpacket);
					UDPsocket122.send(outpacket122);
				} catch (IOException e) {
					Dbug.d(TAG, "Could not send broadcast data ! " + e.toString());
				}
				try {
					Thread.sleep(333);
				} catch (InterruptedException e) {
					// An interrupt from BroadcastStop cuts the round short; the outer loop then
					// sees UdpActive false.
					break;
				}
			}
			seconds++;
			// Checked again so that a stop or an answer during the last round never also reports a
			// failure.
			if (!bAPEnable && seconds >= UDPSend_Time_Max && UdpActive && !isReported()) {
				Dbug.w(TAG, "No camera answered");
				ReportFailed();
				break;
			}
		}
	}

	public void BroadcastStop() {
		// UdpActive is cleared first so the receivers treat the socket close as a stop, not an
		// error; interrupt wakes the sender from its sleep.
		UdpActive = false;
		interrupt();
		closeSockets();
		try {
			if (rxThread != null) {
				// Closing the sockets unblocks receive; each join waits at most 1 s.
				rxThread.join(1000);
			}
			if (rxThread122 != null) {
				rxThread122.join(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void closeSockets() {
		if (UDPsocket != null) {
			UDPsocket.close();
		}
		if (UDPsocket122 != null) {
			UDPsocket122.close();
		}
	}

	private synchronized boolean isReported() {
		return mIsReported;
	}

	/** Reports the first answer only; later ones are dropped. */
	private void ReportDevice(String reply, boolean from122Port) {
		int commandType;
		// An AOFREPLY answer counts on either port; any other text counts only on the socket bound
		// to 5175.
		if (reply.startsWith("AOFREPLY")) {
			commandType = (new AoModelInfo(reply).getModelType() == AoModelInfo.MODEL_TYPE_OSC) ? 4 : 0;
		} else if (from122Port) {
			commandType = 1;
		} else {
			return;
		}
		// The check and the set happen under one lock, so the two receivers never both report.
		synchronized (this) {
			if (mIsReported || !UdpActive) {
				return;
			}
			mIsReported = true;
		}
		Dbug.i(TAG, "Device found, type " + commandType + " : " + reply);
		// The callback runs on the receiver thread, outside the lock.
		if (mCallback != null) {
			mCallback.onDeviceDiscovered(commandType, reply);
		}
	}

	private void ReportFailed() {
		if (mCallback != null) {
			mCallback.onConnectFailed(0, null);
		}
	}

	private class UDPClientRxThread extends Thread {
		private final DatagramSocket mSocket;
		private final boolean mIs122;
		private final byte[] inBuf = new byte[256];

		UDPClientRxThread(DatagramSocket socket, boolean is122) {
			this.mSocket = socket;
			this.mIs122 = is122;
		}

		@Override
		public void run() {
			DatagramPacket inpacket = new DatagramPacket(inBuf, inBuf.length);
			while (UdpActive) {
				try {
					// Reset on every pass, because receive shrinks the packet length to the size
					// of the last datagram.
					inpacket.setLength(inBuf.length);
					mSocket.receive(inpacket);
				} catch (SocketTimeoutException e) {
					continue;
				} catch (IOException e) {
					if (UdpActive) {
						Dbug.e(TAG, "UDP receive failed ! " + e.toString());
					}
					return;
				}
				// A datagram longer than 256 bytes is cut to the buffer size.
				String inStr = new String(inBuf, 0, inpacket.getLength()).trim();
				// the phone's own queries come back when they go to a broadcast address
				if (!inStr.startsWith("AOFQUERY")) {
					ReportDevice(inStr, mIs122);
				}
			}
		}
	}
}
