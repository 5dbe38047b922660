/*
 * Turns one camera's own Wi-Fi report into the SDK's common setting records. getSupportList builds
 * a model's list of support ids. getAoDevParaInfo takes one common setting id and checks, through
 * isSupport, whether the support id that gates it is in such a list. It then converts the camera's
 * current value and choice lists through ConvertMap's tables. Choices arrive either as an items
 * array with a count or as bit masks, which the getAoItemList overloads expand bit by bit. Each
 * result is a new AoDeviceParaInfo, and no state is kept between calls.
 */
package com.ao.sdk.AoCommon_device;

import android.util.Log;

import com.ao.sdk.AoDeviceConstant._CST_PARA_STATUS;
import com.ao.sdk.AoDeviceParaInfo;
import com.ao.sdk.AoModelInfo;

import java.util.ArrayList;

/**
 * Holds only static helpers, and being package-private it is reachable only from code in
 * com.ao.sdk.AoCommon_device.
 */
class ConvertParaInfo
{
    /**
     * The support ids of the settings getAoDevParaInfo reads from the camera's report (its visible
     * and available bits, its item lists, EIS's selectable), so that report decides what shows;
     * the unfold mode (24) only for model types 7 and 8, the ones it lists modes for. Left out are
     * motion detection 23, G-sensor 25, OIS 36 and night view 38, which it shows whatever the camera
     * reports, and the aspect ratio 37, which has no choices. With the commands AoDevice_Common
     * sends: reset 26, format 27, password 31, touch focus 33 and the latest-files list 51.
     */
    static int[] getSupportList(AoModelInfo modelInfo)
    {
        // Entries are support ids, not common setting ids: common id 1 (EV) is gated by 0, common
        // id 24 by 22 and common id 26 by 24. Order carries no meaning because isSupport scans the
        // whole list.
        int[] list = {0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12, 13, 16, 22, 28, 29, 35, 26, 27, 31, 33, 51};
        int modelType = modelInfo.getModelType();
        if (modelType == 7 || modelType == 8)
        {
            // Arrays.copyOf returns a new array one longer, padded with 0, and the next line
            // overwrites that 0 with 24, so the base list of 22 ids becomes 23.
            list = java.util.Arrays.copyOf(list, list.length + 1);
            list[list.length - 1] = 24;
        }
        return list;
    }

    /**
     * 將 CameraResponse 轉換至 AoDeviceParaInfo
     * @param commonParaId 需轉換的參數
     * @param respo CameraResponse (機種各自參數)
     * @param modelInfo 設備機種資訊
     * @param supportWiFiCmdList 支援的 WiFi Cmd List
     * @param convertMap 轉換表
     * @return AoDeviceParaInfo
     */
    protected static AoDeviceParaInfo getAoDevParaInfo(int commonParaId,
                                                       CameraResponse respo,
                                                       AoModelInfo modelInfo,
                                                       int[] supportWiFiCmdList,
                                                       ConvertMap convertMap)
    {
        // These defaults describe an id that never reaches a conversion: NOTSUPPORT, value -1 and
        // null arrays. Every gated-off branch and the unsupported group reset curValue to 0, so -1
        // survives only where a size case skips converting a value of 0 or less.
        _CST_PARA_STATUS paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_NOTSUPPORT;
        int curValue = -1;
        int[] visibleArray = null;
        int[] availableArray = null;

        // Most cases share one pattern. The support id is looked up first; if it is missing,
        // curValue becomes 0 and break leaves NOTSUPPORT with null arrays. If it is present, the
        // status starts at GRAY and rises to VISIBLE once a decoded list has entries; the
        // exceptions are noted at their cases.
        switch (commonParaId)
        {
            // EV is gated by support id 0. Its choices come as an items array plus a count, so one
            // decoded list serves as both visible and available.
            case 1: //EV補償 (支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 0))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.ev.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId, respo.mWiFiInfo.ev.items,
                        respo.mWiFiInfo.ev.count);

                // check available
                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                // Both fields refer to the same array object, so changing one in place also
                // changes the other.
                availableArray = visibleArray;
            }
            break;

            // ISO is gated by support id 1 and follows the same items-and-count path as EV.
            case 2: // ISO (支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 1))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.iso.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId, respo.mWiFiInfo.iso.items,
                        respo.mWiFiInfo.iso.count);

                // check available
                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                availableArray = visibleArray;
            }
            break;

            // Shutter time is gated by support id 2, through the items-and-count path.
            case 3: // 快門時間 (支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 2))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.shutter.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId, respo.mWiFiInfo.shutter.items,
                        respo.mWiFiInfo.shutter.count);

                // check available
                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                availableArray = visibleArray;
            }
            break;

            // Aperture uses common id 4 but support id 3, the ids being offset by one here as for
            // EV, ISO and shutter.
            case 4: // 光圈 (支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 3))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.aperture.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId, respo.mWiFiInfo.aperture.items,
                        respo.mWiFiInfo.aperture.count);

                // check available
                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                availableArray = visibleArray;
            }
            break;

            // White balance is gated by support id 7. The visible and available bit masks are
            // decoded separately, and only the available list decides the status.
            case 7: // 白平衡(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 7))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.wb.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.wb.visible);

                // check available
                availableArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.wb.available);
                // A camera that reports visible bits but no available bits leaves the status GRAY
                // while visibleArray still holds entries.
                if (availableArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
            }
            break;

            // Flash is gated by support id 8 and is decoded like white balance, from two bit
            // masks.
            case 8: // 閃光燈(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 8))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.flash.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.flash.visible);

                // check available
                availableArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.flash.available);
                if (availableArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
            }
            break;

            // Capture size is gated by support id 9.
            case 9: // 照片尺寸(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 9))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                if(respo.mWiFiInfo.cap_size.value > 0)
                {
                    curValue = convertMap.selfToCommonValue_At(
                                                    commonParaId, respo.mWiFiInfo.cap_size.value);
                }
                // get visibe & available array
                if(respo.mWiFiInfo.cap_size.available > 0)
                {
                    Log.d("TAG", "CST_PARAM_ID_CAPTURE_SIZE: device return." );
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                    // check visible
                    visibleArray = getAoItemList(
                                    convertMap, commonParaId, respo.mWiFiInfo.cap_size.visible);
                    // check available
                    availableArray = getAoItemList(
                                    convertMap, commonParaId, respo.mWiFiInfo.cap_size.available);
                }
                else
                {
                    Log.d("TAG", "CST_PARAM_ID_CAPTURE_SIZE: default value. curValue = " + curValue );
                    visibleArray = new int[0];
                    availableArray = visibleArray;
                }
            }
            break;

            // Movie size is gated by support id 10 and matches capture size, except that the value
            // uses the long-keyed conversion.
            case 10: // 影像尺寸(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 10))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                if(respo.mWiFiInfo.mov_size.value > 0)
                {
                    // selfLongToCommonValue_At is ConvertMap's long-keyed lookup, also used for
                    // the color, loop and EIS values.
                    curValue = convertMap.selfLongToCommonValue_At(
                                                    commonParaId, respo.mWiFiInfo.mov_size.value);
                }

                // get visibe array
                if(respo.mWiFiInfo.mov_size.available > 0)
                {
                    // As with capture size, a positive available mask alone makes the status
                    // VISIBLE.
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;

                    // check available
                    availableArray = getAoItemList(
                            convertMap, commonParaId,
                            respo.mWiFiInfo.mov_size.available);
                    // check visibe
                    visibleArray = getAoItemList(
                            convertMap, commonParaId,
                            respo.mWiFiInfo.mov_size.visible);
                }
                else
                {
                    visibleArray = new int[0];
                    availableArray = visibleArray;
                }
            }
            break;

            // Photo quality is gated by support id 11 and decoded from visible and available
            // masks.
            case 11: // 照片品質(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 11))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.img_quality.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.img_quality.visible);

                // check available
                availableArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.img_quality.available);
                if (availableArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
            }
            break;

            // Delay mode is gated by support id 16.
            case 16: // 延遲模式(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 16))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.self_cap_mode.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.self_cap_mode.visible);
                // appendSelfCountMode puts a 0 in front of the decoded list, so [3, 5] becomes [0,
                // 3, 5]. It is applied to both lists, so both start with that 0.
                visibleArray = appendSelfCountMode(visibleArray);

                // check available
                availableArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.self_cap_mode.available);
                availableArray = appendSelfCountMode(availableArray);
                // The threshold is 1, not 0, because of the prepended 0. An available mask of 0
                // gives [0], of length 1, and stays GRAY; a single available bit gives length 2
                // and turns VISIBLE.
                if (availableArray.length > 1)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
            }
            break;

            // Time lapse uses common id 6 and support id 6, through the items-and-count path.
            case 6: // 固定間隔拍照(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 6))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.time_lapse.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mWiFiInfo.time_lapse.items,
                        respo.mWiFiInfo.time_lapse.count);

                // check available
                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                availableArray = visibleArray;
            }
            break;

            // FOV is gated by support id 12 and decoded from visible and available masks.
            case 12: // 視野FOV(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 12))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.fov.value);

                // get visibe array
                visibleArray = getAoItemList(convertMap, commonParaId, respo.mWiFiInfo.fov.visible);

                // check available
                availableArray = getAoItemList(convertMap,commonParaId,respo.mWiFiInfo.fov.available);
                if (availableArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
            }
            break;

            // Color mode is gated by support id 13; its value goes through the long-keyed
            // conversion.
            case 13: // 色彩模式(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 13))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfLongToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.color_filter.value);

                // get visibe array
                visibleArray = getAoItemList(convertMap, commonParaId, respo.mWiFiInfo.color_filter.visible);

                // check available
                availableArray = getAoItemList(convertMap, commonParaId, respo.mWiFiInfo.color_filter.available);
                if (availableArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
            }
            break;

            // Aspect ratio is gated by support id 37, which getSupportList never returns. When the
            // gate passes, only the value is converted, so the status stays GRAY and both arrays
            // stay null.
            case 19: // 長寬比
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 37))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.cs_aspectratio);
            }
            break;

            // Loop recording uses common id 24 but support id 22. Its value goes through the
            // long-keyed conversion, and its masks through whichever getAoItemList overload
            // matches the fields' type.
            case 24: //迴圈錄影（支援）
            {
                //check is support
                if(isSupport(supportWiFiCmdList, 22)) {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfLongToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.loop_record.value);

                // get visible array
                visibleArray = getAoItemList(
                        convertMap,
                        commonParaId,
                        respo.mWiFiInfo.loop_record.visible);

                // check available
                availableArray = getAoItemList(
                        convertMap,
                        commonParaId,
                        respo.mWiFiInfo.loop_record.available);
                if(availableArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
            }
            break;
            // Motion detection is gated by support id 23. It goes straight to VISIBLE, skipping
            // GRAY, and offers the fixed pair {1, 0} instead of anything decoded from the report.
            case 25: // 移動偵測 (支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 23))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.motion_detect);

                // get visibe array
                visibleArray = new int[]{1, 0};
                // check available
                availableArray = visibleArray;
            }
            break;

            // Unfold mode uses common id 26 but support id 24, the id getSupportList adds only for
            // model types 7 and 8.
            case 26: // 航向(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 24))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.unfold_mode);

                // get visibe array
                int modelType = modelInfo.getModelType();
                // Type 7 gets six modes, 0 to 5, and type 8 gets seven, 0 to 6. These are written
                // as common values and do not pass through ConvertMap.
                if( modelType == 7)
                {
                    visibleArray = new int[]{0, 1, 2, 3, 4, 5};
                }
                else if( modelType == 8)
                {
                    visibleArray = new int[]{0, 1, 2, 3, 4, 5, 6};
                }

                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                availableArray = visibleArray;
            }
            break;

            // G-sensor notification is gated by support id 25 and, like motion detection, is
            // VISIBLE at once with the fixed pair {1, 0}.
            case 27: // 通知G-Sensor (支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 25))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.notify_g_sensor);

                // get visibe array
                visibleArray = new int[]{1, 0};

                // check available
                availableArray = visibleArray;
            }
            break;

            // OIS is gated by support id 36; its value is read from mOISMode.on, and it is VISIBLE
            // at once with the pair {1, 0}.
            case 29: // 光學防手震(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 36))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.mOISMode.on);

                // get visibe array
                visibleArray = new int[]{1, 0};

                // check available
                availableArray = visibleArray;
            }
            break;

            // Night view is gated by support id 38; it is VISIBLE at once, with its value from
            // mNightView_Enable and the pair {1, 0}.
            case 30: // 夜視(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 38))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mWiFiInfo.mNightView_Enable);

                // get visibe array
                visibleArray = new int[]{1, 0};

                // check available
                availableArray = visibleArray;
            }
            break;

            // EIS uses common id 28 and support id 35.
            case 28: // EIS電子防手震(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 35))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfLongToCommonValue_At(
                        commonParaId, 1L);    // 預設值
                // Unless selectable equals 2, the value converted from 1L above stands and the
                // status stays GRAY. Only when selectable equals 2 does the status become VISIBLE
                // and the value come from eis.on.
                if( respo.mWiFiInfo.eis.selectable == 2 )
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                    curValue = convertMap.selfLongToCommonValue_At(
                            commonParaId, respo.mWiFiInfo.eis.on);
                }

                // get visibe array
                visibleArray = new int[]{1, 0};

                // check available
                availableArray = visibleArray;
            }
            break;

            // Power-saving shutdown is gated by support id 28 and reads mPrivateProfile rather
            // than mWiFiInfo, through the items-and-count path.
            case 37: // 低耗電關機(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 28))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mPrivateProfile.power_saving_time.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mPrivateProfile.power_saving_time.items,
                        respo.mPrivateProfile.power_saving_time.count);

                // check available
                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                availableArray = visibleArray;
            }
            break;

            // Wi-Fi power saving is gated by support id 29, also reading
            // mPrivateProfile.power_saving lists by items and count.
            case 38: // 低耗電關閉WiFi(支援)
            {
                // check is support
                if (isSupport(supportWiFiCmdList, 29))
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_GRAY;
                }
                else
                {
                    curValue = 0;
                    break;
                }

                // check value
                curValue = convertMap.selfToCommonValue_At(
                        commonParaId, respo.mPrivateProfile.wifi_saving_time.value);

                // get visibe array
                visibleArray = getAoItemList(
                        convertMap, commonParaId,
                        respo.mPrivateProfile.wifi_saving_time.items,
                        respo.mPrivateProfile.wifi_saving_time.count);

                // check available
                if (visibleArray.length > 0)
                {
                    paraStatus = _CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE;
                }

                availableArray = visibleArray;
            }
            break;

            // 不支援的參數
            case 5:
            // The ids in this group skip isSupport entirely. They return value 0, NOTSUPPORT and
            // null arrays, so a null support list does not throw for them.
            case 14:
            case 15:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            {
                curValue = 0;
                break;
            }

            // 未定義的參數則raise exception
            default:
            {
                // Any id outside the handled and unsupported groups ends in a RuntimeException
                // naming the id, and no record is returned.
                String errMsg = String.format(
                        "ConvertParaInfo unknown common para id = %d",
                        commonParaId);
                throw new RuntimeException(errMsg);
            }
        }//end of switch (commonParaId)

        // The arrays are passed as they stand. A record can therefore hold null arrays (gated off,
        // unsupported, aspect ratio), two empty ones, or one array shared by both fields.
        return new AoDeviceParaInfo(
                commonParaId, curValue, paraStatus, visibleArray, availableArray);
    }//end of getAoDevParaInfo()

    /**
     * Scans linearly and returns true at the first equal entry. An empty list gives false, which
     * sends the caller down its gated-off branch, while a null list throws a RuntimeException
     * instead.
     */
    private static boolean isSupport(int[] supportWiFiCmdList, int targetId)
    {
        if (supportWiFiCmdList == null)
        {
            String errMsg = "unImplement support List !!!";
            throw new RuntimeException(errMsg);
        }

        for( int i = 0; i < supportWiFiCmdList.length; i++ )
        {
            if( supportWiFiCmdList[i] == targetId )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Decodes an int bit mask in ascending bit order, converting each set bit's value (1, 2, 4, …)
     * through ConvertMap. For example, a mask of 5 has bits 0 and 2 set and yields the common
     * values for 1 and then 4. If two bits map to the same common value, both copies are kept.
     */
    private static int[] getAoItemList(ConvertMap convertMap, int commonParaId, Integer selectList)
    {
        ArrayList<Integer> itemList = new ArrayList<>();
        int bitCount = 32;
        for( int index = 0; index < bitCount ; index++  )
        {
            int targetValue = 1<<index;
            if( (selectList & targetValue ) > 0 )
            {
                int tmpValue = convertMap.selfToCommonValue_At( commonParaId, targetValue);
                itemList.add(tmpValue);
            }
        }

        // The result is sized to the number of hits, so a mask with no set bits gives an empty
        // array, never null.
        int listSize = itemList.size();
        int[] output = new int[listSize];
        for( int i = 0; i < listSize; i++ )
        {
            output[i] = itemList.get(i).intValue();
        }

        return output;
    }

    /**
     * Works like the int version but for a 64-bit mask, passing each bit value as a long to
     * selfLongToCommonValue_At. Java picks this overload for a long or Long field and the Integer
     * one for an int.
     */
    private static int[] getAoItemList(ConvertMap convertMap, int commonParaId, Long selectList)
    {
        ArrayList<Integer> itemList = new ArrayList<Integer>();
        int bitCount = 64;
        for( int index = 0; index < bitCount ; index++  )
        {
            long targetValue = 1L<<index;
            if( (selectList & targetValue ) > 0 )
            {
                int tmpValue = convertMap.selfLongToCommonValue_At( commonParaId, targetValue);
                itemList.add(tmpValue);
            }
        }

        int listSize = itemList.size();
        int[] output = new int[listSize];
        for( int i = 0; i < listSize; i++ )
        {
            output[i] = itemList.get(i).intValue();
        }

        return output;
    }

    /**
     * Converts the first Count entries of allList in order and ignores the rest. Count must not
     * exceed allList.length or the array read throws, and a Count of 0 gives an empty array.
     */
    private static int[] getAoItemList(ConvertMap convertMap, int commonParaId, int[] allList, int Count)
    {
        int[] output = new int[Count];

        for( int i = 0; i < Count; i++ )
        {
            output[i] = convertMap.selfToCommonValue_At( commonParaId, allList[i]);
        }

        return output;
    }

    /**
     * Builds a new array one longer, with 0 first and the source copied behind it shifted by one
     * slot. An empty source gives [0], and the source array itself is left unchanged.
     */
    private static int[] appendSelfCountMode(int[] srcList)
    {
        int[] newList = new int[srcList.length+1];
        newList[0] = 0;

        for( int i = 1; i < (srcList.length+1); i++ )
        {
            newList[i] = srcList[i-1];
        }

        return newList;
    }
}
