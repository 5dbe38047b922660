/*
 * Dispatches camera SDK messages, keyed only by msg.what, to one IAofLvCallback. The listener
 * comes from the constructor or from toRegisterCallback, and unRegisterCallback clears it. Status
 * and parameter codes are turned into indices relative to a base code. Busy, failure and disk-full
 * codes each collapse into a single argument-free call. Some device error codes are rewritten as
 * system-message codes, and each success acknowledgement has its own callback method.
 */
package com.fenveno.pixproapp_common_liveview;

import android.os.Handler;
import android.os.Message;

import com.fenveno.SDK.msgid.MsgId_User;

/**
 * Turns camera message codes in msg.what into callback calls. Messages arriving while no callback
 * is registered are dropped, and unknown codes are ignored.
 */
public class AofMsgHandler extends Handler {
	/**
	 * Holds at most one listener. While it is null, messages are still taken from the queue but
	 * are discarded.
	 */
	IAofLvCallback mCallback = null;
	
	/**
	 * Leaves the listener null, so every message is dropped until toRegisterCallback is called.
	 * Both constructors use Handler's no-argument constructor, which binds this handler to the
	 * Looper of the thread that creates it.
	 */
	public AofMsgHandler(){	
	}
	
	public AofMsgHandler(IAofLvCallback _mCallback){	
		mCallback = _mCallback;
	}
		
	/**
	 * Replaces any earlier listener without chaining to it. From the next message on, only the new
	 * listener is called.
	 */
	public void toRegisterCallback(IAofLvCallback _mCallback){	
		mCallback = _mCallback;
	}
	
	/**
	 * Messages already queued are not removed. They are consumed and dropped as they arrive.
	 */
	public void unRegisterCallback(){
		mCallback = null;
	}
	
	/**
	 * Runs on the bound Looper thread one message at a time in queue order, so a slow callback
	 * delays every message after it. Only msg.what is read; arg1, arg2 and obj are ignored for
	 * every code.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Checked once per message, so calling unRegisterCallback stops delivery from the next
		// message onward.
		if(mCallback != null){
			// Case labels must be compile-time constants, and a duplicate label would not compile.
			// So each MsgId_User code reaches at most one callback.
			switch(msg.what){
				case MsgId_User.DEVICE_CONNECTED: {
					mCallback.IAof_DeviceConnect();
					break;
				}
				case MsgId_User.DEVICE_DISCONNECTED: {
					mCallback.IAof_DeviceDisconnect();
					break;
				}
				
				//设备状态
				case MsgId_User.ACK_GET_DSC_STATUS:
				// ACK_GET_DSC_STATUS is the base and is listed itself, so that code yields index
				// 0.
				case MsgId_User.ACK_DSC_STATUS_PROTOCOL_VER:
				case MsgId_User.ACK_DSC_STATUS_OPERAT_MODE:
				case MsgId_User.ACK_DSC_STATUS_NETWORK_STATUS:
				case MsgId_User.ACK_DSC_STATUS_BATTERY_USAGE:
				case MsgId_User.ACK_DSC_STATUS_BATTERY_STATUS:
				case MsgId_User.ACK_DSC_STATUS_REMAINING_RECORD_TIME:
				case MsgId_User.ACK_DSC_STATUS_CAPTURE_NUMBEROFSHOTS:
				case MsgId_User.ACK_DSC_STATUS_FLASH_STATUS:
				case MsgId_User.ACK_DSC_STATUS_STORAGE_TYPE:
				case MsgId_User.ACK_DSC_STATUS_EP_ORIENTATION:
				case MsgId_User.ACK_DSC_STATUS_LIVE_STATUS:
				case MsgId_User.ACK_DSC_STATUS_TOTAL_RECORD_TIME:
				case MsgId_User.ACK_DSC_STATUS_G_SENSOR_ACC:
				case MsgId_User.ACK_DSC_STATUS_G_SENSOR_ANGLE:
				case MsgId_User.ACK_DSC_STATUS_ID_EIS_INFO:
				{
					// Passes a zero-based status index: 0x80001005 gives 5. Codes 0x80001001 to
					// 0x80001004 are not listed and fall to the default.
					mCallback.IAof_UpdateDeviceStatus(msg.what - MsgId_User.ACK_GET_DSC_STATUS);
					break;
				}
				
				//设备配置
				case MsgId_User.ACK_PARANOTIFY_ALL:
				// The base subtracted is ACK_PARANOTIFY_START rather than one of the listed
				// labels. The index of ACK_PARANOTIFY_ALL is therefore its offset from that
				// constant.
				case MsgId_User.ACK_PARANOTIFY_EV:
				case MsgId_User.ACK_PARANOTIFY_ISO:
				case MsgId_User.ACK_PARANOTIFY_SHUTTER:
				case MsgId_User.ACK_PARANOTIFY_APERTURE:
				case MsgId_User.ACK_PARANOTIFY_ZOOM:
				case MsgId_User.ACK_PARANOTIFY_PERIOD_CAP:
				case MsgId_User.ACK_PARANOTIFY_TIME_LAPSE_REC:
				case MsgId_User.ACK_PARANOTIFY_WB:
				case MsgId_User.ACK_PARANOTIFY_FLASH:
				case MsgId_User.ACK_PARANOTIFY_CAPTURE_SIZE:
				case MsgId_User.ACK_PARANOTIFY_MOVIE_SIZE:
				case MsgId_User.ACK_PARANOTIFY_IMG_QUALITY:
				case MsgId_User.ACK_PARANOTIFY_FOV:
				case MsgId_User.ACK_PARANOTIFY_COLOR_FILTER:
				case MsgId_User.ACK_PARANOTIFY_SCENE:
				case MsgId_User.ACK_PARANOTIFY_CAP_MODE:
				case MsgId_User.ACK_PARANOTIFY_SELF_CAP_MODE:
				case MsgId_User.ACK_PARANOTIFY_CAP_OP_MODE:
				case MsgId_User.ACK_PARANOTIFY_BLINK:
				case MsgId_User.ACK_PARANOTIFY_ASCN:
				case MsgId_User.ACK_PARANOTIFY_CS_ASPECT_RATIO:
				case MsgId_User.ACK_PARANOTIFY_FACE_DETECT:
				case MsgId_User.ACK_PARANOTIFY_SAVE_RAW:
				case MsgId_User.ACK_PARANOTIFY_ANIMAL_CAP:
				case MsgId_User.ACK_PARANOTIFY_BURST_CAPTURE:
				case MsgId_User.ACK_PARANOTIFY_LOOP_RECORD:
				case MsgId_User.ACK_PARANOTIFY_MOTION_DETECT:
				case MsgId_User.ACK_PARANOTIFY_UNFOLD_MODE:
				case MsgId_User.ACK_PARANOTIFY_G_SENSOR:
				case MsgId_User.ACK_PARANOTIFY_EIS:
				{
					// Passes a zero-based parameter index from 0 to 0x1E, so 0xA0000A1E gives 30.
					mCallback.IAof_UpdateDevicePara(msg.what - MsgId_User.ACK_PARANOTIFY_START);
					break;
				}
				
				//相机忙
				case MsgId_User.ACK_SESSION_BUSY:
				// The listener learns only that some command was refused as busy, not which
				// command.
				case MsgId_User.ACK_GET_DSCSTATE_BUSY:
				case MsgId_User.ACK_GET_DSCPARA_BUSY:
				case MsgId_User.ACK_GET_KEY_BUSY:
				case MsgId_User.ACK_SEND_DATETIME_BUSY:
				case MsgId_User.ACK_CAP_BUSY:
				case MsgId_User.ACK_REC_BUSY:
				case MsgId_User.ACK_FOCUS_BUSY:
				case MsgId_User.ACK_SETLENS_BUSY:
				case MsgId_User.ACK_SETAAR_BUSY:
				case MsgId_User.ACK_GETAAR_BUSY:
				case MsgId_User.ACK_SETPARA_BUSY:
				case MsgId_User.ACK_FORMATSD_BUSY:
				case MsgId_User.ACK_RESET_BUSY:
				case MsgId_User.ACK_GET_PRIVATE_PROFILE_BUSY:
				case MsgId_User.ACK_SET_PRIVATE_PROFILE_BUSY:
				case MsgId_User.ACK_PWDCHANGE_BUSY:
				case MsgId_User.ACK_POWEROFF_BUSY:
				case MsgId_User.ACK_DELFILE_BUSY:
				case MsgId_User.ACK_REGENFILE_BUSY:{	
					mCallback.IAof_CameraSystemBusy();
					break;
				}			
				
				//命令错误
				case MsgId_User.ACK_SESSION_FAIL:
				// As with the busy codes, the failing command is not passed on.
				// ACK_LIVESTREAM_FAIL is in this list but has no busy counterpart above.
				case MsgId_User.ACK_GET_DSCSTATE_FAIL:
				case MsgId_User.ACK_GET_DSCPARA_FAIL:
				case MsgId_User.ACK_GET_KEY_FAIL:
				case MsgId_User.ACK_SEND_DATETIME_FAIL:
				case MsgId_User.ACK_CAP_FAIL:
				case MsgId_User.ACK_REC_FAIL:
				case MsgId_User.ACK_FOCUS_FAIL:
				case MsgId_User.ACK_LIVESTREAM_FAIL:
				case MsgId_User.ACK_SETLENS_FAIL:
				case MsgId_User.ACK_SETAAR_FAIL:
				case MsgId_User.ACK_GETAAR_FAIL:
				case MsgId_User.ACK_SETPARA_FAIL:
				case MsgId_User.ACK_FORMATSD_FAIL:
				case MsgId_User.ACK_RESET_FAIL:
				case MsgId_User.ACK_GET_PRIVATE_PROFILE_FAIL:
				case MsgId_User.ACK_SET_PRIVATE_PROFILE_FAIL:
				case MsgId_User.ACK_PWDCHANGE_FAIL:
				case MsgId_User.ACK_POWEROFF_FAIL:
				case MsgId_User.ACK_DELFILE_FAIL:
				case MsgId_User.ACK_REGENFILE_FAIL:{	
					mCallback.IAof_CameraCmdError();
					break;
				}	
				
				//系统异常信息
				case MsgId_User.ACK_CAP_LENS_ERROR:{	
					// These device codes are turned into system-message codes, so a callback
					// handling 0x90000006 sees the same message whether it came directly or from
					// 0xA0000504. 0xA0000F01 is the one code forwarded unchanged.
					mCallback.IAof_CameraSystemMsg(MsgId_User.DSC_ERR_LENS_ERROR);
					break;
				}
				case MsgId_User.ACK_NOT_SUPORT:{
					mCallback.IAof_CameraSystemMsg(MsgId_User.ACK_NOT_SUPORT);
					break;
				}
				case MsgId_User.ACK_DISK_PROTECT:{	
					mCallback.IAof_CameraSystemMsg(MsgId_User.DSC_ERR_DISK_PROTECT);
					break;
				}				
				case MsgId_User.ACK_NAND_FULL:{	
					mCallback.IAof_CameraSystemMsg(MsgId_User.DSC_ERR_NAND_FULL);
					break;
				}	
				case MsgId_User.ACK_MAX_FOLDER:{
					mCallback.IAof_CameraSystemMsg(MsgId_User.DSC_ERR_MAX_FOLDER);
					break;
				}
				
				//原样转发的系统信息
				case MsgId_User.DSC_ERR_DISK_FAIL:
				// DSC_ERR_DISK_FULL arrives here through IAof_CameraSystemMsg, while the
				// ACK_*DISKFULL codes below use IAof_CameraSystemDisFull. A listener reacting to a
				// full card therefore sees two different callbacks.
				case MsgId_User.DSC_ERR_DISK_FULL:
				case MsgId_User.DSC_ERR_NAND_FULL:
				case MsgId_User.DSC_ERR_DISK_PROTECT:
				case MsgId_User.DSC_ERR_MAX_FOLDER:
				case MsgId_User.DSC_ERR_LENS_ERROR:
				case MsgId_User.DSC_ERR_AV_IN:
				case MsgId_User.DSC_ERR_AV_OUT:
				case MsgId_User.DSC_ERR_CARD_IN:
				case MsgId_User.DSC_ERR_CARD_OUT:
				case MsgId_User.DSC_ERR_HDMI_IN:
				case MsgId_User.DSC_ERR_HDMI_OUT:
				case MsgId_User.DSC_ERR_USB_IN:
				case MsgId_User.DSC_ERR_USB_OUT:
				case MsgId_User.DSC_ERR_DC_IN:
				case MsgId_User.DSC_ERR_BATTERY_END_LEVEL:
				case MsgId_User.DSC_ERR_MDL:
				case MsgId_User.DSC_ERR_BUSY_REJECT:
				case MsgId_User.DSC_ACTION_CAP_START:
				case MsgId_User.DSC_ACTION_REC_START:
				case MsgId_User.DSC_ACTION_FINAL:
				case MsgId_User.DSC_MSG_POWER_OFF:
				case MsgId_User.DSC_INTERRUPT_EVENT:
				case MsgId_User.DSC_ERR_TIME_LIMIT:
				case MsgId_User.DSC_ERR_SLOW_CARD:
				case MsgId_User.DSC_ERR_SIZE_LIMIT:
				case MsgId_User.DSC_NOTIFY_POSITION_RESULT:
				case MsgId_User.DSC_MSG_FW_UPDATE_SUCCESS:
				case MsgId_User.DSC_MSG_FW_UPDATE_FAIL:
				case MsgId_User.DSC_ERR_HIGH_FPS:
				case MsgId_User.DSC_ERR_DC_OUT:
				case MsgId_User.DSC_ERR_CARD_IS_NOT_FORMAT:
				case MsgId_User.DSC_ERR_LENS_PARKING:
				case MsgId_User.DSC_ERR_LENS_UNSUPPORT:
				case MsgId_User.DSC_ERR_LENS_REINSTALL:
				case MsgId_User.DSC_ERR_BATTERY_TEMPER:
				case MsgId_User.DSC_ERR_POWER_SAVING:
				case MsgId_User.DSC_ERR_WIFI_SAVING:{
					// Forwarded unchanged. Codes 0x90000015 to 0x90000018 are not in this list;
					// 0x90000017 and 0x90000018 have their own cases below.
					mCallback.IAof_CameraSystemMsg(msg.what);
					break;
				}
				
				//存储卡已满
				case MsgId_User.ACK_CAP_DISKFULL:
				// Full-card acks from capture, from record and the general one share this one
				// callback. The callback does not say which operation hit the full card.
				case MsgId_User.ACK_REC_DISKFULL:
				case MsgId_User.ACK_DISK_FULL:{
					mCallback.IAof_CameraSystemDisFull();
					break;
				}
				case MsgId_User.ACK_CAP_READY:{
					mCallback.IAof_CaptureAck_Ready();
					break;
				}
				// The final capture and record actions get their own callbacks.
				// DSC_ACTION_CAP_START, DSC_ACTION_REC_START and DSC_ACTION_FINAL go through
				// IAof_CameraSystemMsg instead.
				case MsgId_User.DSC_ACTION_CAP_FINAL:{
					mCallback.IAof_CameraCapActionFinal();
					break;
				}
				case MsgId_User.DSC_ACTION_REC_FINAL:{
					mCallback.IAof_CameraRecActionFinal();
					break;
				}
				case MsgId_User.ACK_REC_READY:{
					mCallback.IAof_RecordAck_Ready();
					break;
				}
				// Start and stop finals call the same method, so the listener must track by itself
				// whether recording was starting or stopping.
				case MsgId_User.ACK_REC_START_FINAL:
				case MsgId_User.ACK_REC_STOP_FINAL:{
					mCallback.IAof_RecordAck_Final();
					break;
				}
				case MsgId_User.ACK_REC_ACTION:{
					mCallback.IAof_RecordAck_Action();
					break;
				}
				case MsgId_User.ACK_CAP_START_FINAL:{
					mCallback.IAof_CaptureAck_Final();
					break;
				}
				case MsgId_User.ACK_CAP_ACTION:{
					mCallback.IAof_CaptureAck_Action();
					break;
				}
				// Each success acknowledgement maps to one argument-free callback. Any data the
				// listener needs must come from somewhere other than this message.
				case MsgId_User.ACK_GET_DSCSTATE_OK:
				{
					mCallback.IAof_GetDeviceStateOK();
					break;
				}
				// The whole-parameter fetch and ACK_PARANOTIFY_ALL are different codes. Only the
				// latter passes a computed index.
				case MsgId_User.ACK_GET_DSCPARA_OK:
				{
					// The parameter index is always 0 here, unlike the per-parameter updates
					// above.
					mCallback.IAof_GetDeviceParaOK(0);
					break;
				}
				case MsgId_User.ACK_GET_KEY_OK:{				
					mCallback.IAof_GetDeviceKeyOK();
					break;
				}
				case MsgId_User.ACK_GET_PRIVATE_PROFILE_OK:{
					mCallback.IAof_GetPrivateProfileOK();
					break;
				}
				case MsgId_User.ACK_SET_PRIVATE_PROFILE_OK:{
					mCallback.IAof_SetPrivateProfileOK();
					break;
				}	
				case MsgId_User.ACK_PWDCHANGE_OK:{
					mCallback.IAof_SetPassWordOK();
					break;
				}
				case MsgId_User.ACK_SEND_DATETIME_OK:{
					mCallback.IAof_SendDateTimeOk();
					break;
				}
				case MsgId_User.ACK_POWEROFF_OK:{
					mCallback.IAof_SetPowerOffOK();
					break;
				}
				case MsgId_User.ACK_RESET_OK:{
					mCallback.IAof_ResetDeviceOK();
					break;
				}
				case MsgId_User.ACK_FORMATSD_OK:{
					mCallback.IAof_FormatSDCarkOK();
					break;
				}
				case MsgId_User.ACK_SESSION_START_OK:{
					mCallback.IAof_StartSessionOK();
					break;
				}
				// Live-stream success reaches the listener as IAof_SetModeOK, while its failure
				// goes to IAof_CameraCmdError.
				case MsgId_User.ACK_LIVESTREAM_OK:{
					mCallback.IAof_SetModeOK();
					break;
				}
				// All six lens acks are merged. Zoom direction and whether the zoom is continuous
				// or stopping are not passed on.
				case MsgId_User.ACK_SETLENS_OK:
				case MsgId_User.ACK_SETLENS_T_OK:
				case MsgId_User.ACK_SETLENS_W_OK:
				case MsgId_User.ACK_SETLENS_T_CONTINUE_OK:
				case MsgId_User.ACK_SETLENS_W_CONTINUE_OK:
				case MsgId_User.ACK_SETLENS_STOP_OK:{
					mCallback.IAof_SetLensOK();
					break;
				}
				// Focus completion and the focus action notice are kept apart, unlike the lens
				// codes above.
				case MsgId_User.ACK_FOCUS_OK:{
					mCallback.IAof_SetFocusOK();
					break;
				}
				case MsgId_User.ACK_FOCUS_ACTION:{
					mCallback.IAof_SetFocusAction();
					break;
				}
				
				// This branch also catches status codes left out of the status group and any code
				// added to MsgId_User without a case here.
				default:
		        {
					// 未知消息不处理
		            break; 
		        }
			}
		}
		// Reached for every message after the switch, including dropped ones. Handler's own
		// handleMessage does nothing, so this call adds no behaviour of its own.
		super.handleMessage(msg);
	}
	
	
	
}
