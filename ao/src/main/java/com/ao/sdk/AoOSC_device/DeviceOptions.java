/*
 * Holds one snapshot of the camera's option values, with each current value kept beside the list
 * or range of values the camera accepts for it, as plain fields set one at a time. Nothing is
 * checked or derived here: every setter stores its argument as given, arrays and nested objects
 * included. A getter therefore returns the very array a setter stored, and a caller that changes
 * that array changes this snapshot. Fields never set keep Java's defaults (0, false or null),
 * which a reader cannot tell apart from a value the camera reported.
 */
package com.ao.sdk.AoOSC_device;

import com.ao.sdk.AoGpsInfo;

/**
 * The camera's options as its getOptions reply gives them (OSC option names; names starting with
 * '_' are the maker's own). Each "...Support" holds the values the camera offers for that option.
 */
public class DeviceOptions {
    private float aperture;
    private float[] apertureSupport;
    /**
     * The current interval is a single int, while its support is a minimum and maximum pair in
     * CaptureIntervalSupport rather than a list; nothing here checks that the value lies inside
     * that range.
     */
    private int captureInterval;
    private CaptureIntervalSupport captureIntervalSupport;
    /**
     * Together with captureModeSupport this fits OSCConvertMap.getAoDevOpModeInfo, where "image",
     * "video" and "interval" become common modes 12, 13 and 18, a supported name outside those
     * three is dropped, an unknown current mode becomes -1 and a null support array gives an empty
     * list; for example "video" with support {"video", "interval"} gives current 13 and list {13,
     * 18}.
     */
    private String captureMode;
    private String[] captureModeSupport;
    private int captureNumber;
    private CaptureNumberSupport captureNumberSupport;
    private String captureStatus;
    private String[] captureStatusSupport;
    private int clientVersion;
    private String dateTimeZone;
    private boolean delayProcessing;
    /**
     * The support list is a boolean array, so it can say which of false and true the camera
     * accepts.
     */
    private boolean[] delayProcessingSupport;
    private String exposureBracket;
    private String exposureBracketSupport;
    /**
     * Held as an EV step; OSCConvertMap id 1 turns it into the common value 30 + round(EV * 10),
     * so 0.7 gives 37 and -0.3 gives 27, and back as (common - 30) / 10, so 33 gives 0.3.
     */
    private float exposureCompensation;
    /**
     * Each entry converts the same way, so a list running from -2.0 to 2.0 spans common values 10
     * to 50.
     */
    private float[] exposureCompensationSupport;
    private int exposureDelay;
    private int[] exposureDelaySupport;
    private int exposureProgram;
    private int[] exposureProgramSupport;
    /**
     * The current format and the support entries are separate FileFormat objects, so matching one
     * against the list means comparing their fields.
     */
    private FileFormat fileFormat;
    private FileFormat[] fileFormatSupport;
    private boolean gps;
    private AoGpsInfo gpsInfo;
    private boolean gpsSupport;
    private boolean gyro;
    private boolean gyroSupport;
    private String hdr;
    private String[] hdrSupport;
    private String imageStabilization;
    private String[] imageStabilizationSupport;
    /**
     * OSCConvertMap id 2 passes the ISO number through unchanged in both directions, so 400 stays
     * 400.
     */
    private int iso;
    private int[] isoSupport;
    private int offDelay;
    private int[] offDelaySupport;
    private String photoStitching;
    private String[] photoStitchingSupport;
    private int pollingDelay;
    private PreviewFormat previewFormat;
    private PreviewFormat[] previewFormatSupport;
    private int remainingPictures;
    /**
     * remainingSpace and totalSpace are long, so sizes above 2,147,483,647, the int limit, fit
     * without overflow, while the picture and video-second counts stay int.
     */
    private long remainingSpace;
    private int remainingVideoSeconds;
    private float shutterSpeed;
    private float[] shutterSpeedSupport;
    private int sleepDelay;
    private int[] sleepDelaySupport;
    private long totalSpace;
    private String videoGPS;
    private String[] videoGPSSupport;
    private String videoStitching;
    private String[] videoStitchingSupport;
    /**
     * OSCConvertMap id 7 maps this name to its index in a fixed list: "auto" is 0,
     * "cloudy-daylight" is 2 and "twilight" is 6. A name outside that list throws a
     * RuntimeException, so any support entry not in the list cannot be converted.
     */
    private String whiteBalance;
    private String[] whiteBalanceSupport;
    private String wifiPassword;
    /**
     * For _eis and _windCut, OSCConvertMap ids 28 and 43 map "off" to 0 and "on" to 1; any other
     * string, or a common value other than 0 or 1, throws.
     */
    private String _eis;
    private String[] _eisSupport;
    /**
     * OSCConvertMap id 42 maps "vr" to 0 and "normal" to 1.
     */
    private String _lensMode;
    private String[] _lensModeSupport;
    /**
     * Held in seconds. OSCConvertMap id 16 keeps it as the index of 0, 2 or 10 seconds, so 10 s
     * becomes 2 and common 1 becomes 2 s, while 5 s or common 3 throws.
     */
    private int _selfTimer;
    private int[] _selfTimerSupport;
    /**
     * OSCConvertMap id 44 passes the volume number through unchanged.
     */
    private int _soundVolume;
    private int[] _soundVolumeSupport;
    /**
     * OSCConvertMap id 26 maps "rectangle" to 0 and "fisheye" to 5. On the way back, common values
     * 1 to 4 throw because no entry holds them.
     */
    private String _unfoldMode;
    private String[] _unfoldModeSupport;
    private String _windCut;
    private String[] _windCutSupport;
    public void setAperture(float aperture) {
        this.aperture = aperture;
    }

    public void setApertureSupport(float[] apertureSupport) {
        this.apertureSupport = apertureSupport;
    }

    public void setCaptureInterval(int captureInterval) {
        this.captureInterval = captureInterval;
    }

    public void setCaptureIntervalSupport(CaptureIntervalSupport captureIntervalSupport) {
        this.captureIntervalSupport = captureIntervalSupport;
    }

    public String getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(String captureMode) {
        this.captureMode = captureMode;
    }

    public String[] getCaptureModeSupport() {
        return captureModeSupport;
    }

    public void setCaptureModeSupport(String[] captureModeSupport) {
        this.captureModeSupport = captureModeSupport;
    }

    public void setCaptureNumber(int captureNumber) {
        this.captureNumber = captureNumber;
    }

    public void setCaptureNumberSupport(CaptureNumberSupport captureNumberSupport) {
        this.captureNumberSupport = captureNumberSupport;
    }

    public void setCaptureStatus(String captureStatus) {
        this.captureStatus = captureStatus;
    }

    public void setCaptureStatusSupport(String[] captureStatusSupport) {
        this.captureStatusSupport = captureStatusSupport;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDateTimeZone(String dateTimeZone) {
        this.dateTimeZone = dateTimeZone;
    }

    public void setDelayProcessing(boolean delayProcessing) {
        this.delayProcessing = delayProcessing;
    }

    public void setDelayProcessingSupport(boolean[] delayProcessingSupport) {
        this.delayProcessingSupport = delayProcessingSupport;
    }

    public void setExposureBracket(String exposureBracket) {
        this.exposureBracket = exposureBracket;
    }

    public void setExposureBracketSupport(String exposureBracketSupport) {
        this.exposureBracketSupport = exposureBracketSupport;
    }

    public float getExposureCompensation() {
        return exposureCompensation;
    }

    public void setExposureCompensation(float exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    public float[] getExposureCompensationSupport() {
        return exposureCompensationSupport;
    }

    public void setExposureCompensationSupport(float[] exposureCompensationSupport) {
        this.exposureCompensationSupport = exposureCompensationSupport;
    }

    public void setExposureDelay(int exposureDelay) {
        this.exposureDelay = exposureDelay;
    }

    public void setExposureDelaySupport(int[] exposureDelaySupport) {
        this.exposureDelaySupport = exposureDelaySupport;
    }

    public void setExposureProgram(int exposureProgram) {
        this.exposureProgram = exposureProgram;
    }

    public void setExposureProgramSupport(int[] exposureProgramSupport) {
        this.exposureProgramSupport = exposureProgramSupport;
    }

    public FileFormat getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    public FileFormat[] getFileFormatSupport() {
        return fileFormatSupport;
    }

    public void setFileFormatSupport(FileFormat[] fileFormatSupport) {
        this.fileFormatSupport = fileFormatSupport;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public void setGpsInfo(AoGpsInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public void setGpsSupport(boolean gpsSupport) {
        this.gpsSupport = gpsSupport;
    }

    public void setGyro(boolean gyro) {
        this.gyro = gyro;
    }

    public void setGyroSupport(boolean gyroSupport) {
        this.gyroSupport = gyroSupport;
    }

    public void setHdr(String hdr) {
        this.hdr = hdr;
    }

    public void setHdrSupport(String[] hdrSupport) {
        this.hdrSupport = hdrSupport;
    }

    public void setImageStabilization(String imageStabilization) {
        this.imageStabilization = imageStabilization;
    }

    public void setImageStabilizationSupport(String[] imageStabilizationSupport) {
        this.imageStabilizationSupport = imageStabilizationSupport;
    }

    public int getIso() {
        return iso;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public int[] getIsoSupport() {
        return isoSupport;
    }

    public void setIsoSupport(int[] isoSupport) {
        this.isoSupport = isoSupport;
    }

    public void setOffDelay(int offDelay) {
        this.offDelay = offDelay;
    }

    public void setOffDelaySupport(int[] offDelaySupport) {
        this.offDelaySupport = offDelaySupport;
    }

    public void setPhotoStitching(String photoStitching) {
        this.photoStitching = photoStitching;
    }

    public void setPhotoStitchingSupport(String[] photoStitchingSupport) {
        this.photoStitchingSupport = photoStitchingSupport;
    }

    public void setPollingDelay(int pollingDelay) {
        this.pollingDelay = pollingDelay;
    }

    public void setPreviewFormat(PreviewFormat previewFormat) {
        this.previewFormat = previewFormat;
    }

    public void setPreviewFormatSupport(PreviewFormat[] previewFormatSupport) {
        this.previewFormatSupport = previewFormatSupport;
    }

    public int getRemainingPictures() {
        return remainingPictures;
    }

    public void setRemainingPictures(int remainingPictures) {
        this.remainingPictures = remainingPictures;
    }

    public void setRemainingSpace(long remainingSpace) {
        this.remainingSpace = remainingSpace;
    }

    public int getRemainingVideoSeconds() {
        return remainingVideoSeconds;
    }

    public void setRemainingVideoSeconds(int remainingVideoSeconds) {
        this.remainingVideoSeconds = remainingVideoSeconds;
    }

    public void setShutterSpeed(float shutterSpeed) {
        this.shutterSpeed = shutterSpeed;
    }

    public void setShutterSpeedSupport(float[] shutterSpeedSupport) {
        this.shutterSpeedSupport = shutterSpeedSupport;
    }

    public void setSleepDelay(int sleepDelay) {
        this.sleepDelay = sleepDelay;
    }

    public void setSleepDelaySupport(int[] sleepDelaySupport) {
        this.sleepDelaySupport = sleepDelaySupport;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public void setVideoGPS(String videoGPS) {
        this.videoGPS = videoGPS;
    }

    public void setVideoGPSSupport(String[] videoGPSSupport) {
        this.videoGPSSupport = videoGPSSupport;
    }

    public void setVideoStitching(String videoStitching) {
        this.videoStitching = videoStitching;
    }

    public void setVideoStitchingSupport(String[] videoStitchingSupport) {
        this.videoStitchingSupport = videoStitchingSupport;
    }

    public String getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(String whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public String[] getWhiteBalanceSupport() {
        return whiteBalanceSupport;
    }

    public void setWhiteBalanceSupport(String[] whiteBalanceSupport) {
        this.whiteBalanceSupport = whiteBalanceSupport;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String get_eis() {
        return _eis;
    }

    public void set_eis(String _eis) {
        this._eis = _eis;
    }

    public String[] get_eisSupport() {
        return _eisSupport;
    }

    public void set_eisSupport(String[] _eisSupport) {
        this._eisSupport = _eisSupport;
    }

    public String get_lensMode() {
        return _lensMode;
    }

    public void set_lensMode(String _lensMode) {
        this._lensMode = _lensMode;
    }

    public String[] get_lensModeSupport() {
        return _lensModeSupport;
    }

    public void set_lensModeSupport(String[] _lensModeSupport) {
        this._lensModeSupport = _lensModeSupport;
    }

    public int get_selfTimer() {
        return _selfTimer;
    }

    public void set_selfTimer(int _selfTimer) {
        this._selfTimer = _selfTimer;
    }

    public int[] get_selfTimerSupport() {
        return _selfTimerSupport;
    }

    public void set_selfTimerSupport(int[] _selfTimerSupport) {
        this._selfTimerSupport = _selfTimerSupport;
    }

    public int get_soundVolume() {
        return _soundVolume;
    }

    public void set_soundVolume(int _soundVolume) {
        this._soundVolume = _soundVolume;
    }

    public int[] get_soundVolumeSupport() {
        return _soundVolumeSupport;
    }

    public void set_soundVolumeSupport(int[] _soundVolumeSupport) {
        this._soundVolumeSupport = _soundVolumeSupport;
    }

    public String get_unfoldMode() {
        return _unfoldMode;
    }

    public void set_unfoldMode(String _unfoldMode) {
        this._unfoldMode = _unfoldMode;
    }

    public String[] get_unfoldModeSupport() {
        return _unfoldModeSupport;
    }

    public void set_unfoldModeSupport(String[] _unfoldModeSupport) {
        this._unfoldModeSupport = _unfoldModeSupport;
    }

    public String get_windCut() {
        return _windCut;
    }

    public void set_windCut(String _windCut) {
        this._windCut = _windCut;
    }

    public String[] get_windCutSupport() {
        return _windCutSupport;
    }

    public void set_windCutSupport(String[] _windCutSupport) {
        this._windCutSupport = _windCutSupport;
    }

    /**
     * One file format, given as a type string plus pixel size and frame rate. It does not override
     * equals, so two objects with the same fields are still unequal under equals and ==.
     */
    public static class FileFormat {
        private String type;
        private int width;
        private int height;
        private int framerate;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getFramerate() {
            return framerate;
        }

        public void setFramerate(int framerate) {
            this.framerate = framerate;
        }
    }

    /**
     * The live preview's width, height and frame rate, shaped like FileFormat but without the type
     * field.
     */
    public static class PreviewFormat {
        private int width;
        private int height;
        private int framerate;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setFramerate(int framerate) {
            this.framerate = framerate;
        }
    }

    /**
     * The range the camera allows for captureInterval, held as a minimum and a maximum rather than
     * as a list of values.
     */
    public static class CaptureIntervalSupport {
        private int minInterval;
        private int maxInterval;

        public void setMinInterval(int minInterval) {
            this.minInterval = minInterval;
        }

        public void setMaxInterval(int maxInterval) {
            this.maxInterval = maxInterval;
        }
    }

    /**
     * The range allowed for captureNumber, held as a minimum and a maximum in the same shape as
     * CaptureIntervalSupport.
     */
    public static class CaptureNumberSupport {
        private int minNumber;
        private int maxNumber;

        public void setMinNumber(int minNumber) {
            this.minNumber = minNumber;
        }

        public void setMaxNumber(int maxNumber) {
            this.maxNumber = maxNumber;
        }
    }
}
