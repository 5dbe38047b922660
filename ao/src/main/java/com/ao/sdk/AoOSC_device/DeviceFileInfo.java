/*
 * Plain holder for one file entry of the OSC camera's listing. Every field starts at Java's
 * default (null, 0 or false) and is set one at a time through its setter, with no checks and no
 * derived values.
 */
package com.ao.sdk.AoOSC_device;

/**
 * One entry of the camera's listFiles (API 2) or listImages (API 1) reply.
 */
public class DeviceFileInfo {
    private String name;
    private long size;
    /**
     * Kept as the raw text of the entry; nothing here parses it.
     */
    private String dateTimeZone;
    private int width;
    private int height;
    private String thumbnail;
    private String uri;
    private String fileUrl;
    private boolean processed;
    private String previewUrl;
    /**
     * Stays 0 until set_dcfIndex is called, while AoDeviceDscFile starts its own DCF index at -1,
     * so the two classes mark an unset index differently.
     */
    private int _dcfIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDateTimeZone() {
        return dateTimeZone;
    }

    public void setDateTimeZone(String dateTimeZone) {
        this.dateTimeZone = dateTimeZone;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int get_dcfIndex() {
        return _dcfIndex;
    }

    public void set_dcfIndex(int _dcfIndex) {
        this._dcfIndex = _dcfIndex;
    }
}
