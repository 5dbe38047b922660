/*
 * Holds the camera's state reply as a fingerprint string plus one nested State object of status
 * values, each stored by a plain setter without checks. setState replaces the State reference as a
 * whole, and getState returns that same object, so changes made through it show in this
 * DeviceState.
 */
package com.ao.sdk.AoOSC_device;

/**
 * The camera's /osc/state reply: its fingerprint and state, plus the status fields the app keeps
 * beside them (names starting with '_').
 */
public class DeviceState {
    private String fingerprint;
    private State state;

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Until set, every number here is 0, the boolean is false and strings and arrays are null, so
     * a batteryLevel of 0 reads the same whether the camera reported it or it was never set.
     */
    public static class State {
        private float batteryLevel;
        private String sessionId;
        private boolean storageChanged;
        private String storageUri;
        private String _netStatus;
        private int _batteryStatus;
        private int _storageType;
        private int _orientation;
        private int _totalRecTime;
        /**
         * _gyroAngle and _eisInfo are stored and returned as the same arrays the setter got, so
         * their length is whatever the caller passed; nothing here fixes how many entries they
         * hold.
         */
        private int[] _gyroAngle;
        private int[] _eisInfo;
        private int _timelapseProgress;

        public float getBatteryLevel() {
            return batteryLevel;
        }

        public void setBatteryLevel(float batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setStorageChanged(boolean storageChanged) {
            this.storageChanged = storageChanged;
        }

        public void setStorageUri(String storageUri) {
            this.storageUri = storageUri;
        }

        public String get_netStatus() {
            return _netStatus;
        }

        public void set_netStatus(String _netStatus) {
            this._netStatus = _netStatus;
        }

        public int get_batteryStatus() {
            return _batteryStatus;
        }

        public void set_batteryStatus(int _batteryStatus) {
            this._batteryStatus = _batteryStatus;
        }

        public int get_storageType() {
            return _storageType;
        }

        public void set_storageType(int _storageType) {
            this._storageType = _storageType;
        }

        public int get_orientation() {
            return _orientation;
        }

        public void set_orientation(int _orientation) {
            this._orientation = _orientation;
        }

        public int get_totalRecTime() {
            return _totalRecTime;
        }

        public void set_totalRecTime(int _totalRecTime) {
            this._totalRecTime = _totalRecTime;
        }

        public int[] get_gyroAngle() {
            return _gyroAngle;
        }

        public void set_gyroAngle(int[] _gyroAngle) {
            this._gyroAngle = _gyroAngle;
        }

        public int[] get_eisInfo() {
            return _eisInfo;
        }

        public void set_eisInfo(int[] _eisInfo) {
            this._eisInfo = _eisInfo;
        }

        public int get_timelapseProgress() {
            return _timelapseProgress;
        }

        public void set_timelapseProgress(int _timelapseProgress) {
            this._timelapseProgress = _timelapseProgress;
        }
    }
}
