package com.fenveno.pixproapp_common_liveview;

import android.os.Handler;
import android.os.Message;

/**
 * Turns camera message codes in msg.what into callback calls. Messages arriving while no callback
 * is registered are dropped, and unknown codes are ignored.
 */
public class AofMsgHandler extends Handler {
	IAofLvCallback mCallback = null;
	
	public AofMsgHandler(){	
	}
	
	public AofMsgHandler(IAofLvCallback _mCallback){	
		mCallback = _mCallback;
	}
		
	public void toRegisterCallback(IAofLvCallback _mCallback){	
		mCallback = _mCallback;
	}
	
	public void unRegisterCallback(){
		mCallback = null;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Checked once per message, so calling unRegisterCallback stops delivery from the next
		// message onward.
		if(mCallback != null){
			switch(msg.what){
				case 0xB0001001: {
					mCallback.IAof_DeviceConnect();
					break;
				}
				case 0xB0001002: {
					mCallback.IAof_DeviceDisconnect();
					break;
				}
				
				//设备状态
				case 0x80001000:
				case 0x80001005:
				case 0x80001006:
				case 0x80001007:
				case 0x80001008:
				case 0x80001009:
				case 0x8000100A:
				case 0x8000100B:
				case 0x8000100C:
				case 0x8000100D:
				case 0x8000100E:
				case 0x8000100F:
				case 0x80001010:
				case 0x80001011:
				case 0x80001012:
				case 0x80001013:
				{
					// Passes a zero-based status index: 0x80001005 gives 5. Codes 0x80001001 to
					// 0x80001004 are not listed and fall to the default.
					mCallback.IAof_UpdateDeviceStatus(msg.what - 0x80001000);
					break;
				}
				
				//设备配置
				case 0xA0000A00:
				case 0xA0000A01:
				case 0xA0000A02:
				case 0xA0000A03:
				case 0xA0000A04:
				case 0xA0000A05:
				case 0xA0000A06:
				case 0xA0000A07:
				case 0xA0000A08:
				case 0xA0000A09:
				case 0xA0000A0A:
				case 0xA0000A0B:
				case 0xA0000A0C:
				case 0xA0000A0D:
				case 0xA0000A0E:
				case 0xA0000A0F:
				case 0xA0000A10:
				case 0xA0000A11:
				case 0xA0000A12:
				case 0xA0000A13:
				case 0xA0000A14:
				case 0xA0000A15:
				case 0xA0000A16:
				case 0xA0000A17:
				case 0xA0000A18:
				case 0xA0000A19:
				case 0xA0000A1A:
				case 0xA0000A1B:
				case 0xA0000A1C:
				case 0xA0000A1D:
				case 0xA0000A1E:
				{
					// Passes a zero-based parameter index from 0 to 0x1E, so 0xA0000A1E gives 30.
					mCallback.IAof_UpdateDevicePara(msg.what - 0xA0000A00);
					break;
				}
				
				//相机忙
				case 0xA0000005:
				case 0xA0000103:
				case 0xA0000203:
				case 0xA0000303:
				case 0xA0000403:
				case 0xA0000502:
				case 0xA0000602:
				case 0xA0000703:
				case 0xA0000908:
				case 0xA0000B03:
				case 0xA0000C03:
				case 0xA0000D02:
				case 0xA0000E03:
				case 0xA0000E08:
				case 0xA0001003:
				case 0xA0001007:
				case 0xA000100B:
				case 0xA000100F:
				case 0xA0002003:
				case 0xA0003003:{	
					mCallback.IAof_CameraSystemBusy();
					break;
				}			
				
				//命令错误
				case 0xA0000006:
				case 0xA0000102:
				case 0xA0000202:
				case 0xA0000302:
				case 0xA0000402:
				case 0xA0000507:
				case 0xA0000607:
				case 0xA0000702:
				case 0xA0000802:
				case 0xA0000907:
				case 0xA0000B02:
				case 0xA0000C02:
				case 0xA0000D03:
				case 0xA0000E02:
				case 0xA0000E07:
				case 0xA0001002:
				case 0xA0001006:
				case 0xA000100A:
				case 0xA000100E:
				case 0xA0002004:
				case 0xA0003004:{	
					mCallback.IAof_CameraCmdError();
					break;
				}	
				
				//系统异常信息
				case 0xA0000504:{	
					// These device codes are turned into system-message codes, so a callback
					// handling 0x90000006 sees the same message whether it came directly or from
					// 0xA0000504. 0xA0000F01 is the one code forwarded unchanged.
					mCallback.IAof_CameraSystemMsg(0x90000006);
					break;
				}
				case 0xA0000F01:{
					mCallback.IAof_CameraSystemMsg(0xA0000F01);
					break;
				}
				case 0xA0000F02:{	
					mCallback.IAof_CameraSystemMsg(0x90000004);
					break;
				}				
				case 0xA0000F04:{	
					mCallback.IAof_CameraSystemMsg(0x90000003);
					break;
				}	
				case 0xA0000F05:{
					mCallback.IAof_CameraSystemMsg(0x90000005);
					break;
				}
				
				//原样转发的系统信息
				case 0x90000001:
				case 0x90000002:
				case 0x90000003:
				case 0x90000004:
				case 0x90000005:
				case 0x90000006:
				case 0x90000007:
				case 0x90000008:
				case 0x90000009:
				case 0x9000000A:
				case 0x9000000B:
				case 0x9000000C:
				case 0x9000000D:
				case 0x9000000E:
				case 0x9000000F:
				case 0x90000010:
				case 0x90000011:
				case 0x90000012:
				case 0x90000013:
				case 0x90000014:
				case 0x90000019:
				case 0x9000001A:
				case 0x9000001B:
				case 0x9000001C:
				case 0x9000001D:
				case 0x9000001E:
				case 0x9000001F:
				case 0x90000020:
				case 0x90000021:
				case 0x90000022:
				case 0x90000023:
				case 0x90001001:
				case 0x90002001:
				case 0x90002002:
				case 0x90002003:
				case 0x90003001:
				case 0x90003002:
				case 0x90003003:{
					// Forwarded unchanged. Codes 0x90000015 to 0x90000018 are not in this list;
					// 0x90000017 and 0x90000018 have their own cases below.
					mCallback.IAof_CameraSystemMsg(msg.what);
					break;
				}
				
				//存储卡已满
				case 0xA0000503:
				case 0xA0000603:
				case 0xA0000F03:{
					mCallback.IAof_CameraSystemDisFull();
					break;
				}
				case 0xA0000501:{
					mCallback.IAof_CaptureAck_Ready();
					break;
				}
				case 0x90000017:{
					mCallback.IAof_CameraCapActionFinal();
					break;
				}
				case 0x90000018:{
					mCallback.IAof_CameraRecActionFinal();
					break;
				}
				case 0xA0000601:{
					mCallback.IAof_RecordAck_Ready();
					break;
				}
				case 0xA0000605:
				case 0xA0000606:{
					mCallback.IAof_RecordAck_Final();
					break;
				}
				case 0xA0000608:{
					mCallback.IAof_RecordAck_Action();
					break;
				}
				case 0xA0000505:{
					mCallback.IAof_CaptureAck_Final();
					break;
				}
				case 0xA0000508:{
					mCallback.IAof_CaptureAck_Action();
					break;
				}
				case 0xA0000101:
				{
					mCallback.IAof_GetDeviceStateOK();
					break;
				}
				case 0xA0000201:
				{
					// The parameter index is always 0 here, unlike the per-parameter updates
					// above.
					mCallback.IAof_GetDeviceParaOK(0);
					break;
				}
				case 0xA0000301:{				
					mCallback.IAof_GetDeviceKeyOK();
					break;
				}
				case 0xA0001001:{
					mCallback.IAof_GetPrivateProfileOK();
					break;
				}
				case 0xA0001005:{
					mCallback.IAof_SetPrivateProfileOK();
					break;
				}	
				case 0xA0001009:{
					mCallback.IAof_SetPassWordOK();
					break;
				}
				case 0xA0000401:{
					mCallback.IAof_SendDateTimeOk();
					break;
				}
				case 0xA000100D:{
					mCallback.IAof_SetPowerOffOK();
					break;
				}
				case 0xA0000E06:{
					mCallback.IAof_ResetDeviceOK();
					break;
				}
				case 0xA0000E01:{
					mCallback.IAof_FormatSDCarkOK();
					break;
				}
				case 0xA0000001:{
					mCallback.IAof_StartSessionOK();
					break;
				}
				case 0xA0000801:{
					mCallback.IAof_SetModeOK();
					break;
				}
				case 0xA0000901:
				case 0xA0000902:
				case 0xA0000903:
				case 0xA0000904:
				case 0xA0000905:
				case 0xA0000906:{
					mCallback.IAof_SetLensOK();
					break;
				}
				case 0xA0000701:{
					mCallback.IAof_SetFocusOK();
					break;
				}
				case 0xA0000704:{
					mCallback.IAof_SetFocusAction();
					break;
				}
				
				default:
		        {
					// 未知消息不处理
		            break; 
		        }
			}
		}
		super.handleMessage(msg);
	}
	
	
	
}
