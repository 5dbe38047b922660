package com.ao.sdk.AoCommon_device;

/**
 * Video encoding attributes of the camera (responses 1026/1027), filled by the native controller.
 */
public class AoVideoEncAttr {
}
