package com.ao.sdk;

/**
 * What a discovery thread reports: a camera's reply with the device type that picks its class, or
 * a failure for that device type.
 */
public class BroadcastCallback {

	public interface IBraodcastCallback {
		/**
		 * command_type is the same device type that onConnectFailed receives as commandType.
		 */
		void onDeviceDiscovered(int command_type, String camModelInfo);

		void onConnectFailed(int commandType, Object data);
	}
}
