/*
 * Translates an OSC camera's reported options into AoDeviceParaInfo records that the rest of the
 * SDK reads. getSupportList builds the id list from fixed ids plus the camera-specific options
 * whose choice arrays are present. getAoDevParaInfo takes that list, a DeviceParams snapshot and
 * an OSCConvertMap, and checks the support id that matches the parameter. It then converts the
 * current value and each allowed choice through the map's int, float or string converter. Status
 * rises from not supported to gray once the id is listed, and to visible once the converted
 * choices are long enough; the two file-format cases use fixed codes instead of the map.
 */
package com.ao.sdk.AoOSC_device;

import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceParaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_NOTSUPPORT;
import static com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;

class OSCConvertParams {

    /**
     * The support ids getAoDevParaInfo checks: EV 0, ISO 1, white balance 7, photo size 9 and movie
     * size 10 (options of every OSC camera), and the camera's own options only when its report
     * carries their choices: self-timer 16, unfold mode 24, EIS 35, lens mode 49, wind cut 50, sound
     * volume 52. With the commands AoOSCDevice sends: reset 26 and the latest-files list 51.
     */
    static int[] getSupportList(DeviceOptions options) {
        // The seven fixed ids come first and optional ids are appended after them in ownIds order,
        // so the list is not sorted by id. Example: with only the self-timer and EIS choices
        // present the result is {0, 1, 7, 9, 10, 26, 51, 16, 35}.
        List<Integer> ids = new ArrayList<>(Arrays.asList(0, 1, 7, 9, 10, 26, 51));
        // A camera-specific option counts as supported when its choice array is non-null, even if
        // that array is empty; own[i] and ownIds[i] must stay paired by position.
        Object[] own = {options.get_selfTimerSupport(), options.get_unfoldModeSupport(), options.get_eisSupport(),
                options.get_lensModeSupport(), options.get_windCutSupport(), options.get_soundVolumeSupport()};
        int[] ownIds = {16, 24, 35, 49, 50, 52};
        for (int i = 0; i < own.length; i++) {
            if (own[i] != null) {
                ids.add(ownIds[i]);
            }
        }
        // Unboxed into a plain int[] because isSupport scans a primitive array.
        int[] list = new int[ids.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = ids.get(i);
        }
        return list;
    }

    /**
     * get AoDeviceParaInfo by AOFuncParams and support operator list
     * @param paramID operator ID
     * @param supportList operator list support by super camera
     * @return AoDeviceParaInfo
     */
    protected static AoDeviceParaInfo getAoDevParaInfo(int paramID, int supportList[], DeviceParams deviceParams, OSCConvertMap map) {
        // These defaults describe an unsupported parameter: value 0, NOTSUPPORT and null handlers.
        // They are returned for a paramID no branch matches or whose support id is not listed.
        int value = 0;
        AoDeviceConstant._CST_PARA_STATUS status = CST_PARA_STATUS_NOTSUPPORT;
        int invisibleHandler[] = null;
        int visibleHandler[] = null;

        /* **************** image value ************ */
        // CST_CMD_SET_AE_COMPENSATION
        if (paramID == 1) {
            // paramID and support id differ. EV is 1 but is gated on support id 0, ISO 2 on 1,
            // wind noise 43 on 50, gyro 26 on 24, EIS 28 on 35, lens 42 on 49 and volume 44 on 52.
            // isSupport throws when supportList is null, so callers must pass a built list.
            if(isSupport(supportList, 0)) {
                // Listed but with no known choices, the parameter stays GRAY; the handlers are
                // then empty arrays rather than null.
                status = CST_PARA_STATUS_GRAY;
                value = map.selfFloatToCommonValue_At(paramID,deviceParams.deviceOptions.getExposureCompensation());
                // Both handler names refer to one array here, so changing it in place changes
                // both.
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.getExposureCompensationSupport());
                visibleHandler = invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        //CST_CMD_SET_ISO
        else if(paramID == 2) {
            if(isSupport(supportList, 1)) {
                status = CST_PARA_STATUS_GRAY;
                // ISO arrives as int, so the int converter and the int overload of getAoItemList
                // are used; EV above uses the float ones.
                value = map.selfToCommonValue_At(paramID,deviceParams.deviceOptions.getIso());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.getIsoSupport());
                visibleHandler =  invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        //CST_CMD_SET_WB
        else if(paramID == 7) {
            if(isSupport(supportList, 7)) {
                status = CST_PARA_STATUS_GRAY;
                // White balance and the camera-specific text options go through the string
                // converter.
                value = map.selfStringToCommonValue_At(paramID,deviceParams.deviceOptions.getWhiteBalance());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.getWhiteBalanceSupport());
                visibleHandler =  invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        //CST_CMD_SET_VIDEO_RESOLUTION
        else if(paramID == 10) {
            if(isSupport(supportList, 10)) {
                status = CST_PARA_STATUS_GRAY;
                // size counts every entry in the file-format support array, photo and movie alike,
                // so the parameter turns VISIBLE whenever any format is reported.
                int size = deviceParams.deviceOptions.getFileFormatSupport().length;
                DeviceOptions.FileFormat ff = deviceParams.deviceOptions.getFileFormat();
                // Only two exact mp4 formats get codes: 3840x1920 at 24 fps gives 51 and 1920x960
                // at 30 fps gives 52. Any other current format, including a matching size at
                // another frame rate, gives 0.
                if(ff.getType().equals("mp4") && ff.getWidth() == 3840 && ff.getHeight() == 1920 && ff.getFramerate() == 24)
                    value = 51;
                else if (ff.getType().equals("mp4") && ff.getWidth() == 1920 && ff.getHeight() == 960 && ff.getFramerate() == 30)
                    value = 52;
                else
                    value = 0;
                if(size > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                    visibleHandler = new int[size];
                    // A new int[] starts zero-filled, so formats matching neither code leave 0 in
                    // their slot, and the array keeps one slot per reported format. Example:
                    // support {mp4 3840x1920 24, jpeg 6624x3312, mp4 1920x960 30} gives {51, 0,
                    // 52}.
                    for(int i = 0; i < size; i++) {
                        ff = deviceParams.deviceOptions.getFileFormatSupport()[i];
                        if(ff.getType().equals("mp4") && ff.getWidth() == 3840 && ff.getHeight() == 1920 && ff.getFramerate() == 24)
                            visibleHandler[i] = 51;
                        else if (ff.getType().equals("mp4") && ff.getWidth() == 1920 && ff.getHeight() == 960 && ff.getFramerate() == 30)
                            visibleHandler[i] = 52;
                    }
                } else
                    visibleHandler = new int[0];
                invisibleHandler = visibleHandler;
            }
        }
        //CST_CMD_SET_PHO_RESOLUTION
        else if(paramID == 9) {
            if(isSupport(supportList, 9)) {
                status = CST_PARA_STATUS_GRAY;
                int size = deviceParams.deviceOptions.getFileFormatSupport().length;
                DeviceOptions.FileFormat ff = deviceParams.deviceOptions.getFileFormat();
                // The photo check has no frame-rate test: any jpeg of exactly 6624x3312 gives 22,
                // and everything else gives 0.
                if(ff.getType().equals("jpeg") && ff.getWidth() == 6624 && ff.getHeight() == 3312)
                    value = 22;
                else
                    value = 0;
                if(size > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                    visibleHandler = new int[size];
                    // Same zero-filled mapping as the movie branch, so the support list above
                    // gives {0, 22, 0} here.
                    for(int i = 0; i < size; i++) {
                        ff = deviceParams.deviceOptions.getFileFormatSupport()[i];
                        if(ff.getType().equals("jpeg") && ff.getWidth() == 6624 && ff.getHeight() == 3312)
                            visibleHandler[i] = 22;
                    }
                } else
                    visibleHandler = new int[0];
                invisibleHandler = visibleHandler;
            }
        }
        // H-series
        // CST_CMD_SET_WIND_NOISE
        else if(paramID == 43) {
            if(isSupport(supportList, 50)) {
                status = CST_PARA_STATUS_GRAY;
                value = map.selfStringToCommonValue_At(paramID,deviceParams.deviceOptions.get_windCut());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.get_windCutSupport());
                visibleHandler = invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        // CST_CMD_SET_GYRO_MODE
        else if(paramID == 26) {
            if(isSupport(supportList, 24)) {
                status = CST_PARA_STATUS_GRAY;
                value = map.selfStringToCommonValue_At(paramID,deviceParams.deviceOptions.get_unfoldMode());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.get_unfoldModeSupport());
                visibleHandler =  invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        // CST_CMD_SET_ELECTRONIC_IVS
        else if(paramID == 28) {
            if(isSupport(supportList, 35)) {
                status = CST_PARA_STATUS_GRAY;
                value = map.selfStringToCommonValue_At(paramID,deviceParams.deviceOptions.get_eis());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.get_eisSupport());
                visibleHandler =  invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        // CST_CMD_SET_LENS_MODE
        else if(paramID == 42) {
            if(isSupport(supportList, 49)) {
                status = CST_PARA_STATUS_GRAY;
                value = map.selfStringToCommonValue_At(paramID,deviceParams.deviceOptions.get_lensMode());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.get_lensModeSupport());
                visibleHandler =  invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        // CST_CMD_SET_SOUND_VOLUME
        else if(paramID == 44) {
            if(isSupport(supportList, 52)) {
                status = CST_PARA_STATUS_GRAY;
                value = map.selfToCommonValue_At(paramID,deviceParams.deviceOptions.get_soundVolume());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.get_soundVolumeSupport());
                visibleHandler =  invisibleHandler;
                if(invisibleHandler.length > 0) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        // self timer: visible only when more than one choice exists
        else if(paramID == 16) {
            if(isSupport(supportList, 16)) {
                status = CST_PARA_STATUS_GRAY;
                value = map.selfToCommonValue_At(paramID,deviceParams.deviceOptions.get_selfTimer());
                invisibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.get_selfTimerSupport());
                // Built by a second call, so the two handler arrays hold equal codes but are
                // separate objects, unlike in the other branches.
                visibleHandler = getAoItemList(map, paramID, deviceParams.deviceOptions.get_selfTimerSupport());
                if(visibleHandler.length > 1) {
                    status = CST_PARA_STATUS_VISIBLE;
                }
            }
        }
        // For a not-supported parameter both handler arrays reach the constructor as null.
        return new AoDeviceParaInfo(paramID, value, status, invisibleHandler, visibleHandler);
    }

    /**
     * Linear scan for an exact match. An empty array gives false, duplicates do no harm, and null
     * throws a RuntimeException instead of reporting unsupported.
     */
    private static boolean isSupport(int supportList[],int paramID) {
        if(supportList == null) {
            throw new RuntimeException("unImplement support List !!!");
        }
        for(int i = 0; i < supportList.length; i++) {
            if(supportList[i] == paramID)
                return true;
        }
        return false;
    }

    /**
     * Each getAoItemList overload converts a choice array element by element with the converter
     * for its element type, keeping length, order and duplicates. The array must be non-null
     * because its length is read first.
     */
    private static int[] getAoItemList(OSCConvertMap map,int paramID, int list[]) {
        int result[] = new int[list.length];
        for(int i = 0 ; i < result.length; i++) {
            result[i] = map.selfToCommonValue_At(paramID, list[i]);
        }
        return result;
    }

    /**
     * Float overload, reached by exposure compensation.
     */
    private static int[] getAoItemList(OSCConvertMap map,int paramID, float list[]) {
        int result[] = new int[list.length];
        for(int i = 0 ; i < result.length; i++) {
            result[i] = map.selfFloatToCommonValue_At(paramID, list[i]);
        }
        return result;
    }

    /**
     * String overload, reached by white balance and the camera-specific text options.
     */
    private static int[] getAoItemList(OSCConvertMap map,int paramID, String list[]) {
        int result[] = new int[list.length];
        for(int i = 0 ; i < result.length; i++) {
            result[i] = map.selfStringToCommonValue_At(paramID, list[i]);
        }
        return result;
    }
}
