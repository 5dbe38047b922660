/*
 * Mutable holder for the camera's /osc/info reply, filled field by field through setters. The
 * nested OSCEndpoints holds the port numbers the same way and is attached with setEndpoints. Only
 * the firmware version has a getter, so it is the one value other classes can read back.
 */
package com.ao.sdk.AoOSC_device;

/**
 * The camera's /osc/info reply.
 */
public class DeviceInfo {
    private String manufacturer;
    private String model;
    private String serialNumber;
    private String firmwareVersion;
    private String supportUrl;
    private boolean gps;
    private boolean gyro;
    private int uptime;
    /**
     * setApi and setApiLevel store the array references they are given, so changes the caller
     * makes to those arrays afterwards show here too.
     */
    private String[] api;
    private OSCEndpoints endpoints;
    private int[] apiLevel;
    private String cameraId;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public void setGyro(boolean gyro) {
        this.gyro = gyro;
    }

    public void setUptime(int uptime) {
        this.uptime = uptime;
    }

    public void setApi(String[] api) {
        this.api = api;
    }

    public void setEndpoints(OSCEndpoints endpoints) {
        this.endpoints = endpoints;
    }

    public void setApiLevel(int[] apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Static nested class, so it can be built without a DeviceInfo and filled before it is passed
     * to setEndpoints.
     */
    public static class OSCEndpoints {
        /**
         * Each port stays 0 until its setter runs.
         */
        private int httpPort;
        private int httpUpdatesPort;
        private int httpsPort;
        private int httpsUpdatesPort;

        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }

        public void setHttpUpdatesPort(int httpUpdatesPort) {
            this.httpUpdatesPort = httpUpdatesPort;
        }

        public void setHttpsPort(int httpsPort) {
            this.httpsPort = httpsPort;
        }

        public void setHttpsUpdatesPort(int httpsUpdatesPort) {
            this.httpsUpdatesPort = httpsUpdatesPort;
        }
    }
}
