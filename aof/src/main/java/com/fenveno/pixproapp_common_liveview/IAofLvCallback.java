/*
 * Callbacks for the camera's messages, one method per message kind: connection changes, replies to
 * session, state, key, parameter and profile requests, acknowledgements of set commands, the
 * stages of capture and recording, and camera errors. An implementer receives each message through
 * its method and keeps whatever state it needs.
 */
package com.fenveno.pixproapp_common_liveview;

/**
 * The camera's messages as AofMsgHandler hands them to the live view and the password/About
 * activity.
 */
public interface IAofLvCallback {
    public void IAof_DeviceConnect();
    public void IAof_DeviceDisconnect();
    public void IAof_StartSessionOK();
    public void IAof_GetDeviceStateOK();
    public void IAof_GetDeviceKeyOK();
    public void IAof_GetPrivateProfileOK();
    /**
     * Only the methods taking an int carry data with the message; the others are bare signals, so
     * any values they refer to reach the receiver some other way.
     */
    public void IAof_GetDeviceParaOK(int ID);
    public void IAof_UpdateDevicePara(int ID);
    public void IAof_UpdateDeviceStatus(int stateId);
    public void IAof_SendDateTimeOk();
    public void IAof_SetModeOK();
    public void IAof_SetPrivateProfileOK();
    public void IAof_SetPowerOffOK();
    public void IAof_SetFocusAction();
    public void IAof_SetFocusOK();
    public void IAof_SetLensOK();
    public void IAof_SetPassWordOK();
    public void IAof_GetAAROK();
    public void IAof_SetAAROK();
    public void IAof_CaptureAck_Ready();
    public void IAof_CaptureAck_Action();
    public void IAof_CaptureAck_Final();
    public void IAof_RecordAck_Ready();
    public void IAof_RecordAck_Action();
    public void IAof_RecordAck_Final();
    public void IAof_CameraCapActionFinal();
    public void IAof_CameraRecActionFinal();
    public void IAof_FormatSDCarkOK();
    public void IAof_ResetDeviceOK();
    public void IAof_CameraSystemDisFull();
    public void IAof_CameraSystemBusy();
    public void IAof_CameraCmdError();
    public void IAof_CameraSystemMsg(int msg);
}
