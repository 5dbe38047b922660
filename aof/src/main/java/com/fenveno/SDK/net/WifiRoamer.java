package com.fenveno.SDK.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi for the app: state, scans and joining a camera's access point. Results go to the handlers
 * registered with a mask, as messages 0xAE0000xx: 0xAE000001 authentication error, 0xAE000002 connected,
 * 0xAE000004 disconnected, 0xAE000008 connect timeout (mask 0xAE00000F) and 0xAE000010 scan done
 * (mask 0xAE000010). A handler gets a message when the low bits of its mask and of the message overlap.
 */
public class WifiRoamer {
	/**
	 * Each message has its own bit in the low byte, so masks can be ORed together: CONNECTED |
	 * DISCONNECTED reaches a handler that listens for both.
	 */
	private static final String LOG_TAG = "WifiRoamer";

	public static final int AUTH_ERROR		= 0xAE000001;
	public static final int CONNECTED		= 0xAE000002;
	public static final int DISCONNECTED	= 0xAE000004;
	public static final int TIMEOUT			= 0xAE000008;
	public static final int SCAN_DONE		= 0xAE000010;

	// WPA2 passphrases have 8 to 63 characters
	private static final int MIN_PASSWORD_LENGTH = 8;

	/**
	 * The application context outlives activities, so the stored context and the registered
	 * receiver hold on to no activity.
	 */
	private Context mContext;
	private WifiManager mWifi;
	private ConnectivityManager mConnectivity;
	private String mOwnerName = "";
	/**
	 * mHandlers and mMasks are parallel lists: entry i of one belongs with entry i of the other.
	 * Both change only under the mHandlers lock.
	 */
	private final ArrayList<Handler> mHandlers = new ArrayList<Handler>();
	private final ArrayList<Integer> mMasks = new ArrayList<Integer>();
	private String mDeviceSSID = null;
	private String mDevicePWD = null;
	private boolean mConnecting = false;
	private boolean mStarted = false;
	/**
	 * The timeout runs on the main looper, the same thread the receiver's callbacks run on.
	 */
	private Handler mTimer = new Handler(Looper.getMainLooper());

	private final Runnable mTimeout = new Runnable() {
		public void run() {
			// A result that was already posted clears mConnecting, so a timeout that fires late
			// reports nothing.
			if (mConnecting) {
				mConnecting = false;
				Post(TIMEOUT);
			}
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				Post(SCAN_DONE);
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info != null && info.isConnected()) {
					// getSSID returns the name in quotes. CurrentSSID strips them so it can
					// compare with mDeviceSSID as it was given.
					String ssid = CurrentSSID();
					// While a connect is pending, only joining the camera's network counts. When
					// no connect is pending, any connection is reported.
					if (!mConnecting || ssid.equals(mDeviceSSID)) {
						mConnecting = false;
						mTimer.removeCallbacks(mTimeout);
						Post(CONNECTED);
					}
				} else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) {
					Post(DISCONNECTED);
				}
			} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				// An authentication error that comes with no connect pending is not reported.
				if (mConnecting && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
					mConnecting = false;
					mTimer.removeCallbacks(mTimeout);
					Post(AUTH_ERROR);
				}
			}
		}
	};

	public WifiRoamer(Context context)
	{
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void SetOwnerName(String name)
	{
		mOwnerName = name;
	}

	public void Start()
	{
		// This guards against registering twice. The check in Stop keeps it from unregistering a
		// receiver that isn't registered, which would throw.
		if (mStarted)
			return;
		mStarted = true;
		IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		mContext.registerReceiver(mReceiver, filter);
	}

	public void Stop()
	{
		if (!mStarted)
			return;
		mStarted = false;
		mContext.unregisterReceiver(mReceiver);
		// Stop also abandons a pending connect, and reports nothing for it.
		mTimer.removeCallbacks(mTimeout);
		mConnecting = false;
	}

	public void Register(Handler handler, int mask)
	{
		if (handler == null)
			return;
		synchronized (mHandlers) {
			mHandlers.add(handler);
			mMasks.add(mask);
		}
	}

	public void Unregister(Handler handler, int mask)
	{
		synchronized (mHandlers) {
			// The loop runs backwards so that removing an entry doesn't skip the next one. Every
			// entry matching both the handler and the mask is removed.
			for (int i = mHandlers.size() - 1; i >= 0; i--) {
				// mMasks.get(i) unboxes, so masks are compared by value.
				if (mHandlers.get(i) == handler && mMasks.get(i) == mask) {
					mHandlers.remove(i);
					mMasks.remove(i);
				}
			}
		}
	}

	private void Post(int what)
	{
		Log.i(LOG_TAG, String.format("%s: %#010X", mOwnerName, what));
		synchronized (mHandlers) {
			for (int i = 0; i < mHandlers.size(); i++) {
				// Only the low byte counts: mask 0xAE00000F and CONNECTED 0xAE000002 share bit
				// 0x02. The shared 0xAE high bits would otherwise match every event.
				if ((mMasks.get(i) & what & 0xFF) != 0)
					mHandlers.get(i).sendEmptyMessage(what);
			}
		}
	}

	public boolean IsWifiEnabled()
	{
		return mWifi.isWifiEnabled();
	}

	public boolean SetWifiEnabled(boolean enable)
	{
		return mWifi.setWifiEnabled(enable);
	}

	/** The phone's own hotspot: a hidden API, asked by reflection; false where it can't be asked. */
	public boolean IsWifiApEnabled()
	{
		try {
			// This is not public API. Any failure, from a missing method to a refused call, gives
			// false.
			Method m = mWifi.getClass().getMethod("isWifiApEnabled");
			return (Boolean) m.invoke(mWifi);
		} catch (Throwable e) {
			return false;
		}
	}

	private WifiConfiguration GetWifiApConfiguration()
	{
		try {
			Method m = mWifi.getClass().getMethod("getWifiApConfiguration");
			return (WifiConfiguration) m.invoke(mWifi);
		} catch (Throwable e) {
			return null;
		}
	}

	public String GetWifiApSSID()
	{
		WifiConfiguration config = GetWifiApConfiguration();
		return config != null ? config.SSID : null;
	}

	public String GetWifiApPassword()
	{
		WifiConfiguration config = GetWifiApConfiguration();
		return config != null ? config.preSharedKey : null;
	}

	public boolean IsConnected()
	{
		NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public WifiInfo GetConnectionInfo()
	{
		return mWifi.getConnectionInfo();
	}

	private String CurrentSSID()
	{
		WifiInfo info = mWifi.getConnectionInfo();
		return (info == null || info.getSSID() == null) ? "" : info.getSSID().replace("\"", "");
	}

	public String GetMacAddress()
	{
		WifiInfo info = mWifi.getConnectionInfo();
		return info != null ? info.getMacAddress() : null;
	}

	/** The broadcast address of the Wi-Fi network (from DHCP), or null when there is none. */
	public InetAddress GetBroadcastAddr()
	{
		DhcpInfo dhcp = mWifi.getDhcpInfo();
		if (dhcp == null)
			return null;
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		try {
			return InetAddress.getByAddress(quads);
		} catch (UnknownHostException e) {
			return null;
		}
	}

	public void Scan()
	{
		mWifi.startScan();
	}

	public List<ScanResult> GetWirelessList()
	{
		List<ScanResult> list = mWifi.getScanResults();
		// Never null: callers get an empty list when the system has no results.
		return list != null ? list : new ArrayList<ScanResult>();
	}

	public void SetDeviceAP(String ssid, String pwd)
	{
		mDeviceSSID = ssid;
		mDevicePWD = pwd;
	}

	/**
	 * Joins the access point set by SetDeviceAP. A password the access point can't take (empty or shorter than
	 * 8) is refused at once as an authentication error; otherwise the result comes when the phone has joined
	 * (connected), fails (authentication error) or after timeOut_Millis (timeout).
	 */
	public void Connect(long timeOut_Millis)
	{
		// A missing password is refused too. Nothing is added to the phone's networks in that
		// case.
		if (mDevicePWD == null || mDevicePWD.length() < MIN_PASSWORD_LENGTH) {
			Post(AUTH_ERROR);
			return;
		}
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a plain-text SSID and passphrase inside double quotes.
		config.SSID = "\"" + mDeviceSSID + "\"";
		config.preSharedKey = "\"" + mDevicePWD + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		int netId = mWifi.addNetwork(config);
		// mConnecting is set before enableNetwork so the broadcast for the join finds the connect
		// pending. The timer restarts here rather than stacking a second timeout.
		mConnecting = true;
		mTimer.removeCallbacks(mTimeout);
		mTimer.postDelayed(mTimeout, timeOut_Millis);
		// If the add is refused (-1) or the enable fails, the attempt ends at once as an
		// authentication error, with the timer stopped.
		if (netId == -1 || !mWifi.enableNetwork(netId, true)) {
			mConnecting = false;
			mTimer.removeCallbacks(mTimeout);
			Post(AUTH_ERROR);
			return;
		}
		mWifi.reconnect();
	}

	public void Disconnect()
	{
		// The pending connect is dropped first, so its timeout can't fire after this.
		mConnecting = false;
		mTimer.removeCallbacks(mTimeout);
		mWifi.disconnect();
	}

	/**
	 * Static addressing for the camera's network (mode "STATIC"). Android offers no public call that applies
	 * it to a network, so it is logged only.
	 */
	public void SetAdvanceSettings(String mode, String ip, String gateway, String dns, String dns2)
	{
		Log.i(LOG_TAG, String.format("%s: %s ip %s gateway %s dns %s", mOwnerName, mode, ip, gateway, dns));
	}
}
