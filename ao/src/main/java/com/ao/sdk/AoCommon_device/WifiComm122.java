/*
 * Controls a camera over a line-based TCP protocol, and over HTTP for file lists and movie sizes,
 * from a thread whose looper runs both queued commands and reply timeouts. ExecuteCmd posts each
 * Bundle command to that looper. Each sender passes a text line to SendCommand, sets
 * wifiCtl.tcpState to the reply it awaits and schedules a timeout message. Lines given to
 * CommandInterpreter answer heartbeats and notifications first, then advance the state, cancel the
 * timeout and report through the callbacks. Status replies fill static info objects shared by
 * every instance, and run() must have started before any command is sent.
 */
package com.ao.sdk.AoCommon_device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.Dbug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * One instance serves one target device, but the callbacks, the info objects and the response
 * object are static, so a second instance shares them and its constructor resets them.
 */
public class WifiComm122 extends Thread implements WifiComPacket {
	private final String LOG_TAG 							= "WifiComm122";

	/**
	 * Holds the info id of the last parameter set by SetDscPara, and is overwritten with the id
	 * named in the matching reply line.
	 */
	private int		mInfoID									= 0;
	private Looper myLooper                                 = null;
	/**
	 * In this class it is only ever reset to wifi_status_idle, by WifiReset.
	 */
	public	int	wifi_status									= wifi_status_idle;
	/**
	 * Set true when run() connects and when StartUpCmd queues its status query; set false on a
	 * failed connect or query, on stop, on reset and on handler message 8193.
	 */
	public  boolean		wifiTCP_connected					= false;

	/**
	 * Static, so the last registration from any instance receives every response. Most response
	 * paths call it without a null check, so it must be registered before any command runs.
	 */
	private static CommandCallback mCmdCb              		= null;
	/**
	 * Also static. ServerConnection, StatusNotify and GET_DSC_STATUS call it directly, so it must
	 * be set before run() reports the connection result.
	 */
	private static NotifyCallback  mNotifyCb                = null;
	public AoDevice_Dv122 targetDevice	            		= null;
	/**
	 * Holds the request state machine: tcpState is the reply being awaited, and wifi_cur_state is
	 * the operation that decides which follow-up response a reply triggers.
	 */
	public WifiComm122.cwifiControl wifiCtl 				= new WifiComm122.cwifiControl();
	/**
	 * Built on the same looper as WifiThreadHandler, so queued commands, replies handed to the
	 * handler and timeouts never run at the same time.
	 */
	private Handler	mCmdTask								= null;
	/**
	 * These status objects are static and recreated by every constructor. GET_DSC_STATUS and
	 * NotifyInterpreter write into them, and responses hand them to the callbacks.
	 */
	public static AoWiFiInfo 	   mAoWiFiInfo  			= null;
	public static AoDeviceStatus   mAoDeviceStatus 			= null;
	public static AoPrivateProfile       mAoPrivateProfile 	= null;
	public static AoVideoEncAttr   mAoVideoEncAttr   		= null;
	private static int             mDeviceProtocolVersion 	= 0;
	/**
	 * A single response object, static and reused. Each report overwrites mAppCmd and mStatus
	 * before the callback runs, so a listener that keeps the object sees later values.
	 */
	private static CameraResponse  mCamResponse    			= new CameraResponse();

	/**
	 * Values of wifi_status; only wifi_status_idle is assigned in this class.
	 */
	public static final int wifi_status_idle 				= 0x00000000;
	public static final int wifi_status_UDP_connected 	= 0x00000001;
	public static final int wifi_status_TCP_connected 	= 0x00000002;
	public static final int wifi_status_DSC_connected 	= 0x00000003;
	public static final int tcp_disconnected                = 0x00000000;	
	public static final int tcp_connected                   = 0x00000001;	
	/**
	 * Values of wifiCtl.tcpState. Some names share a number, such as tcp_wait_sessionAck and
	 * tcp_wait_query_data at 1, or tcp_wait_cap_rslt and tcp_wait_datetime at 5. A switch on
	 * tcpState can therefore carry a label for only one name of each pair.
	 */
	public static final int tcp_idle  						= 0x00000000;	
	public static final int tcp_wait_sessionAck		        = 0x00000001;	
	public static final int tcp_wait_query_data				= 0x00000001;
	public static final int tcp_wait_query_rslt				= 0x00000002;
	public static final int tcp_wait_dscStatus  			= 0x00000002;	
	public static final int tcp_wait_date_rslt				= 0x00000003;
	public static final int tcp_wait_gps_rslt				= 0x00000004;
	public static final int tcp_wait_datetime				= 0x00000005;
	public static final int tcp_wait_livemode 				= 0x00000006;
	public static final int tcp_wait_chgMode_rslt			= 0x00000006;
	public static final int tcp_wait_cap_rslt				= 0x00000005;
	public static final int tcp_wait_cap_ack				= 0x00000007;
	public static final int tcp_wait_AckResponse 			= 0x00000004;	
	public static final int tcp_wait_setDspPara				= 0x00000008;
	public static final int tcp_wait_dscKey					= 0x00000009;
	public static final int tcp_wait_ackSuccess				= 0x0000000A;
	public static final int tcp_wait_rec_ack				= 0x0000000B;
	public static final int tcp_wait_touchFocus				= 0x0000000C;
	public static final int tcp_wait_liveStream				= 0x0000000D;
	public static final int tcp_wait_setLens				= 0x0000000E;
	public static final int tcp_wait_notifyAck				= 0x0000000F;
	public static final int tcp_wait_regen_ack				= 0x00000010;
	public static final int tcp_wait_get_aar_ack			= 0x00000011;
	public static final int tcp_wait_set_aar_ack			= 0x00000012;
	public static final int tcp_wait_getprivateprofile_ack	= 0x00000013;
	public static final int tcp_wait_setprivateprofile_ack	= 0x00000014;
	public static final int tcp_wait_startSession			= 0x00000015;
	public static final int tcp_wait_get_video_enc_attr_ack	= 0x00000016;
	public static final int tcp_wait_set_video_enc_attr_ack	= 0x00000017;
	public static final int tcp_wait_get_update_fw_infor	= 0x00000018;

	/**
	 * Values of wifiCtl.wifi_cur_state. The interpreters read it to decide whether a query or
	 * record result also triggers 1001, 1005 or a recording-time update.
	 */
	public static final int wifi_cur_set_start_session		= 0x000001F4;
	public static final int wifi_cur_set_stop_session		= 0x000001F5;
	public static final int wifi_cur_get_dsc_status			= 0x000001F6;
	public static final int wifi_cur_get_dsc_para			= 0x000001F7;
	public static final int wifi_cur_set_dsc_para			= 0x000001F8;
	public static final int wifi_cur_send_date_time         = 0x000001F9;
	public static final int wifi_cur_set_live_mode			= 0x000001FA;
	public static final int wifi_cur_set_dsc_pb_mode 		= 0x000001FB;
	public static final int wifi_cur_set_start_pb_dsc 		= 0x000001FC;
	public static final int wifi_cur_set_download_mode		= 0x000001FD;
	public static final int wifi_cur_set_start_download_file= 0x000001FE;
	public static final int wifi_cur_set_stop_download_file = 0x000001FF;
	public static final int wifi_cur_is_capture_ready		= 0x0000020D;
	public static final int wifi_cur_set_start_capture		= 0x0000020E;
	public static final int wifi_cur_get_thumbnail			= 0x00000205;
	public static final int wifi_cur_set_start_live_stream	= 0x00000204;
	public static final int wifi_cur_set_touch_focus		= 0x00000203;	
	public static final int wifi_cur_set_pb_mobile_mode		= 0x00000202;
	public static final int wifi_cur_set_format_sd			= 0x00000209;	
	public static final int wifi_cur_set_delete_file		= 0x00000201;	
	public static final int wifi_cur_get_is_record_ready	= 0x00000200;
	public static final int wifi_cur_set_start_record		= 0x00000211;
	public static final int wifi_cur_set_stop_record		= 0x00000212;
	public static final int wifi_cur_get_is_capture_ready	= 0x00000210;
	public static final int wifi_cur_set_lens_standby       = 0x00000206;
	public static final int wifi_cur_set_lens_park			= 0x00000207;
	public static final int wifi_cur_stop_session_finish	= 0x00000214;	

	public static final int wifi_cur_set_lens_tele			= 0x00000216;
	public static final int wifi_cur_set_lens_wide			= 0x00000217;
	public static final int wifi_cur_set_lens_tele_cont		= 0x00000218;
	public static final int wifi_cur_set_lens_wide_cont		= 0x00000219;
	public static final int wifi_cur_set_lens_stop			= 0x0000021A;
	public static final int wifi_cur_send_notify_msg		= 0x00000208;
	public static final int wifi_cur_set_dsc_cap_op_mode	= 0x0000020B;
	
	public static final int wifi_cur_set_reset_wifi			= 0x0000020A;
	
	public static final int wifi_cur_set_regen_thm_scn_files= 0x00000215;
	
	// available/visible masks reported for this device
	final int op_visible						= 4097;
	/**
	 * Each available mask equals its visible mask, so whatever GET_DSC_STATUS reports as shown is
	 * also reported as selectable.
	 */
	final int op_available						= op_visible;

	final int wb_visible						= 8215;
	final int wb_available						= wb_visible;
	
	final int	cs_visible 						= 17440;
	final int	cs_available					= cs_visible;
	
	/**
	 * This mask needs a long because it exceeds the int range, as do two of the movie size values
	 * handled by the converters below.
	 */
	final long mov_visible 						= 25774882816L;
	final long mov_available 					= mov_visible;

	/**
	 * Sums the bytes as signed values, so bytes of 0x80 and above lower the sum.
	 */
	long calcuChecksum(byte[] cmdBuf, int len) {
		// With len 2 and the bytes 0x01 and 0xFF, the sum is 1 + (-1) = 0. A len larger than the
		// array makes the loop throw ArrayIndexOutOfBoundsException.
		long checkSum = 0; 
		for(int i=0;i<len;i++)
			checkSum += cmdBuf[i];

		return checkSum; 
	}

	/**
	 * Created in run(). SendCommand and StopTcpThread post work to its clientThreadHandler, so
	 * both rely on run() having got that far.
	 */
	private SocketClientThread TCPclientThread = null;

	private boolean CreateDirIfNotExists(String path) {
		boolean ret = true;

		File file = new File(path);
		// An existing path, whether a file or a directory, counts as success with no further
		// check; mkdirs also creates any missing parent directories.
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e(LOG_TAG, "Creating folder failure :"+path );
				ret = false;
			}
		}
		return ret;
	}

	private boolean SaveXML(InputStream in_st, String outfile){
		// The result is ignored. When the directory cannot be made, FileOutputStream throws below
		// and the catch returns false.
		CreateDirIfNotExists(GetDir_inFullPath(outfile));

		final int 	BUFFER_SIZE	= 4096;
		long total	= 0;

		boolean rc 	= true;
		Log.i(LOG_TAG, "to save file:"+outfile);
		OutputStream output	= null;

		try {
			int bytesRead		= -1;
			byte[] buffer	= new byte[BUFFER_SIZE];

			// The body is copied in 4 KB blocks while the bytes are counted, so the size check
			// below can judge the download.
			output = new FileOutputStream(outfile);
			while ((bytesRead = in_st.read(buffer)) != -1) {
				total += bytesRead;
				output.write(buffer, 0, bytesRead);
			}

			// A file of 65 bytes or fewer is taken as a failed download.
			if (total > 65) {
				Log.i(LOG_TAG, "Save File OK, File Total Size:"+total);
			} else {
				Log.i(LOG_TAG, "Save File NG, File Total Size:"+total);
				rc = false;
			}
		} catch ( Exception e ) {
			Log.i(LOG_TAG, "error:"+e);
			rc = false;
			e.printStackTrace();
		} finally {
			// Both streams are closed here, including the caller's in_st, so the caller must not
			// read that stream again.
			try { if (output != null) output.close(); if (in_st != null) in_st.close(); } catch (IOException ex) {}
		}
		Log.i(LOG_TAG, "end of SaveXML()");
		return( rc );
	}

	public WifiComm122(AoDevice_Dv122 target){
		targetDevice  = target;
		// Every construction replaces the static info objects, which resets any state that another
		// instance had already parsed.
		mAoWiFiInfo = new AoWiFiInfo(0,0,0,0,
				0,0,0,0,
				0,0,0);
		mAoDeviceStatus = new AoDeviceStatus((short)0, (short)0, (short)0, 0,
				0, 0, (short)0, 0, 0,  
				0, 0, 0, "1.0.0", 0,0,0);
		mAoPrivateProfile = new AoPrivateProfile();
		// Counts and masks start at 0, so no option is offered until a status query fills them.
		mAoWiFiInfo.ev.count=0;
		mAoWiFiInfo.color_filter.visible=0;
		mAoWiFiInfo.color_filter.available=0;
		mAoWiFiInfo.aperture.count=0;
		mAoWiFiInfo.eis.selectable=0;
		mAoWiFiInfo.flash.visible = 0;
		mAoWiFiInfo.flash.available = 0;
		mAoWiFiInfo.iso.count = 0;
		mAoWiFiInfo.loop_record.visible = 0;
		mAoWiFiInfo.loop_record.available = 0;
		mAoWiFiInfo.self_cap_mode.visible = 0;
		mAoWiFiInfo.self_cap_mode.available = 0;
		mAoWiFiInfo.shutter.count = 0;
		mAoWiFiInfo.time_lapse.count = 0;
		// The response carries this info object from the start, which is what getDSCParamJNI
		// answers with.
		mCamResponse.setAoWiFiInfo(mAoWiFiInfo);
	}

	/**
	 * Reads the command from the Bundle key WIFIAPP_CMD and its arguments from para1 to para3.
	 * Each case sends, calls a native method or answers directly. A -1 result is reported at once
	 * through RJNIOnResponseFromCamera under that command's response id, while a success is
	 * answered later by CommandInterpreter, by a timeout or not at all.
	 */
	public boolean ExecuteCmd(final Bundle bundle) {

		// Commands run one at a time on this thread's looper; mCmdTask is null until run() has
		// started, so calling earlier throws.
		mCmdTask.post(new Runnable() {
			@Override
			public void run() {
				// A Bundle without this key yields null, and a switch on a null enum throws
				// NullPointerException on the command thread.
				WIFIAPP_CMD cmd = (WIFIAPP_CMD) bundle.getSerializable("WIFIAPP_CMD");
				switch (cmd) {
				case WIFIAPP_CMD_FILELIST:
					// para1 is the full URL the list is fetched from.
					String CmdURL 		= bundle.getString("para1");
					// An empty path tells ParseFileList not to save a copy of the list.
					String fullPath 	= ""; 

					ArrayList<AoDeviceDscFile> fileList = ParseFileList(CmdURL, fullPath);
					
					int status;
					if(fileList == null) {
						status = -1;
					}
					else {
						status = 0;
					}
					// 9999 is the command id reported for the file list; the list is null when the
					// fetch or parse failed.
					mCamResponse.mAppCmd = 9999;
					mCamResponse.mStatus = status;
					// Unlike the TCP commands, the list is reported synchronously here and passed
					// as the second callback argument.
					mCmdCb.onCmdResponse(mCamResponse, fileList);
					break;

				case captureImageJNI:
					// A 0 result only means the line was queued. The 1007 answer comes later from
					// CommandInterpreter or from the 4131 timeout.
					int result = SetStartCapture();

					if(result == -1){
						// -1 means SendCommand refused because another request is pending, and the
						// failure is reported at once under 1007.
						RJNIOnResponseFromCamera(1007,result,null);
					}
					Log.d(LOG_TAG, "ExecuteCmd() captureImageJNI result: " + result);
					break;

				case regenThumbnailJNI:

					// The native call takes an array and a count, so the single id is wrapped in a
					// one-element array.
					int[] fileId = new int[1];
					fileId[0] = bundle.getInt("para1");
					int flag = bundle.getInt("para2");
					int ans = regenThumbnailJNI(fileId, 1, flag);

					if(ans == -1){
						RJNIOnResponseFromCamera(1021,ans,null);
					}
					break;
				case stopCaptureImageJNI:
					int result_stop_capture = stopCaptureImageJNI();

					if(result_stop_capture == -1){
						RJNIOnResponseFromCamera(1007,result_stop_capture,null);
					}
					break;
				case setAinmalCapJNI:

					break;
				case formatSDCardJNI:
					int result_format = formatSDCardJNI();

					if(result_format == -1){
						RJNIOnResponseFromCamera(1018,result_format,null);
					}
					break;

				case appNotifyJNI:
					long interval = bundle.getLong("para1");

					int result_app_notify = appNotifyJNI(interval);

					if(result_app_notify == -1){
						RJNIOnResponseFromCamera(1017,result_app_notify,null);
					}
					break;

				case LoopRecordCameraJNI:
					long time = bundle.getLong("para1");

					int result_loop_record = LoopRecordCameraJNI(time);

					if(result_loop_record == -1){
						RJNIOnResponseFromCamera(1005,result_loop_record,null);
					}
					break;

				case powerOffCameraJNI:
					int timeout = bundle.getInt("para1");

					int result_power_off = powerOffCameraJNI(timeout);

					if(result_power_off == -1){
						RJNIOnResponseFromCamera(1023,result_power_off,null);
					}
					break;

				case wifiPowerOffCameraJNI:
					int wifi_timeout = bundle.getInt("para1");

					int result_wifi_power_off = wifiPowerOffCameraJNI(wifi_timeout);

					if(result_wifi_power_off == -1){
						RJNIOnResponseFromCamera(1023,result_wifi_power_off,null);
					}
					break;

				case requestCloseWifi:
					int result_requestCloseWifi = closeDeviceWifiJNI();

					if(result_requestCloseWifi == -1){
						RJNIOnResponseFromCamera(1030,result_requestCloseWifi,null);
					}
					break;

				case resetCameraJNI:
					int result_reset_camera = resetCameraJNI();

					if(result_reset_camera == -1){
						RJNIOnResponseFromCamera(1019,result_reset_camera,null);
					}
					break;

				case deleteFileJNI:
					int[] file_id = (int[])bundle.getSerializable("para1");
					int file_num = bundle.getInt("para2");

					// deletion is answered as successful without contacting the device
					Log.d("TAG", "run:remove delete JNI");
					mCamResponse.mAppCmd = 1013;
					mCamResponse.mStatus = 0;
					mCmdCb.onCmdResponse(mCamResponse,null);
					break;

				case deInitializeJNI:
					deInitializeJNI();
					break;

				case setRecordModeJNI:
					// The mode change goes through SetDscMode. Its 1001 answer arrives only after
					// the changeMode result and a fresh status query, or from the 4132 timeout.
					int result_record_mode = SetLiveModeRecord();

					if(result_record_mode == -1){
						RJNIOnResponseFromCamera(1001,result_record_mode,null);
					}
					break;

				case setRecordLoopModeJNI:
					int result_record_loop_mode = setRecordLoopModeJNI();

					if(result_record_loop_mode == -1){
						RJNIOnResponseFromCamera(1001,result_record_loop_mode,null);
					}
					break;

				case setDSCPlaybackModeJNI:
					// EnterPlayback answers 1001 at once when the device already reports playback,
					// and sends changeMode otherwise.
					int result_dsc_playback_mode = EnterPlayback();

					if(result_dsc_playback_mode == -1){
						RJNIOnResponseFromCamera(1001,result_dsc_playback_mode,null);
					}
					break;

				case setDSCPlaybackModeStillJNI:
					int result_dsc_playback_mode_still = setDSCPlaybackModeStillJNI();

					if(result_dsc_playback_mode_still == -1){
						RJNIOnResponseFromCamera(1001,result_dsc_playback_mode_still,null);
					}
					break;

				case setDSCPlaybackModeMovieJNI:
					int result_dsc_playback_mode_movie = setDSCPlaybackModeMovieJNI();

					if(result_dsc_playback_mode_movie == -1){
						RJNIOnResponseFromCamera(1001,result_dsc_playback_mode_movie,null);
					}
					break;
				case setCapModeJNI:
					int cap_mode = bundle.getInt("para1");

					setCapModeJNI(cap_mode);

					break;
				case setVideoSizeJNI:
					long video_size = bundle.getLong("para1");

					Log.d("TAG", "setVideoSizeJNI: para1:" + video_size);
					// Info id 11 is the movie size. SetDscPara maps the common bit value to the
					// device index before sending.
					int result_video_size = SetDscPara(11, video_size);

					if(result_video_size == -1){
						RJNIOnResponseFromCamera(1005,result_video_size,null);
					}
					break;
				case setCapOpModeJNI:
					int cap_operating_mode = bundle.getInt("para1");

					// Routes through SetDscPara with info id 18, which sends a command only for
					// the values 4096 and 1.
					int result_cap_operating_mode = SetDSC_CAP_OPERAT_MODE(cap_operating_mode);

					if(result_cap_operating_mode == -1){
						RJNIOnResponseFromCamera(1005,result_cap_operating_mode,null);
					}
					break;
				case setMobilePlaybackModeJNI:
					setMobilePlaybackModeJNI();
					break;
				case getDSCParamJNI:
					// Answered immediately with status 0 and without querying the device. The
					// values are those already held in the static info object that the constructor
					// attached to the response.
					mCamResponse.mAppCmd = 1004;
					mCamResponse.mStatus = 0;
					mCmdCb.onCmdResponse(mCamResponse, null);
					break;
				case getDSCStatusJNI:
					// Queues app query. The 1002 answer comes after both the data line and the
					// result line have arrived.
					int result_get_dsc_status = QueryStatus();

					if(result_get_dsc_status == -1){
						RJNIOnResponseFromCamera(1002,result_get_dsc_status,null);
					}
					break;
				case getDSCKeyJNI:
					int result_dsc_key = getDSCKeyJNI();

					if(result_dsc_key == -1){
						// This failure path passes an empty key string, which becomes mKey in the
						// response.
						RJNIOnResponseFromCamera(1020,result_dsc_key,"");
					}
					break;
				case getDSCPrivateProfileJNI:
					int result_private_profile = getDSCPrivateProfileJNI();

					if(result_private_profile == -1){
						RJNIOnResponseFromCamera(1022,result_private_profile,null);
					}
					break;
				case setSelfCapModeJNI:
					int selfCapMode = bundle.getInt("para1");

					int result_self_cap_mode = setSelfCapModeJNI(selfCapMode);

					if(result_self_cap_mode == -1){
						RJNIOnResponseFromCamera(1005,result_self_cap_mode,null);
					}
					break;
				case setImageSizeJNI:
					int image_size = bundle.getInt("para1");

					Log.d("TAG", "setImageSizeJNI: before");
					// Info id 10 is the capture size, converted to the device index by SetDscPara.
					int result_image_size =	 SetDscPara(10, image_size);

					if(result_image_size == -1){
						RJNIOnResponseFromCamera(1005,result_image_size,null);
					}
					break;
				case setLensModeJNI:
					int lens_mode = bundle.getInt("para1");
					int result_lens_mode = setLensModeJNI(lens_mode);

					if(result_lens_mode == -1){
						RJNIOnResponseFromCamera(1005,result_lens_mode,null);
					}
					break;
				case setSceneJNI:
					long scene = bundle.getLong("para1");
					int result_scene = setSceneJNI(scene);

					if(result_scene == -1){
						RJNIOnResponseFromCamera(1005,result_scene,null);

					}
					break;
				case setISOJNI:
					int iso = bundle.getInt("para1");
					int result_iso =setISOJNI(iso);

					if(result_iso == -1){
						RJNIOnResponseFromCamera(1005,result_iso,null);

					}
					break;
				case setColorFilterJNI:
					long colorFilter = bundle.getLong("para1");

					int result_colorFilter = setColorFilterJNI(colorFilter);
					if(result_colorFilter == -1){
						RJNIOnResponseFromCamera(1005,result_colorFilter,null);

					}
					break;
				case setFlashJNI:
					int flash = bundle.getInt("para1");
					int result_flash = setFlashJNI(flash);
					if(result_flash == -1){
						RJNIOnResponseFromCamera(1005,result_flash,null);

					}
					break;
				case setShutterJNI:
					int result_shutter = setShutterJNI(bundle.getInt("para1"));
					if(result_shutter == -1){
						RJNIOnResponseFromCamera(1005,result_shutter,null);
					}
					break;
				case setApertureJNI:
					int result_aperture = setApertureJNI(bundle.getInt("para1"));
					if(result_aperture == -1){
						RJNIOnResponseFromCamera(1005,result_aperture,null);
					}
					break;
				case setLiveStreamJNI:

					// Live stream is answered as successful at once, without contacting the
					// device.
					mCamResponse.mAppCmd = 1009;
					mCamResponse.mStatus = 0;
					mCmdCb.onCmdResponse(mCamResponse, null);
					break;
				case stopRecordingJNI:
					int stop_record_id = bundle.getInt("para1");
					Dbug.d(LOG_TAG, "stopRecording with rec_statusID = "+stop_record_id);

					// The record id is only logged, since the device command takes no id.
					SetStopRecord();
					break;
				case stopDiscoveryJNI:
					stopDiscoveryJNI();
					break;
				case sendMobileDeviceNameJNI:

					break;
				case startRecordingJNI:
					int start_record_id = bundle.getInt("para1");

					Dbug.d(LOG_TAG, "startRecording with rec_statusID = "+start_record_id);

					Log.d("TAG", "run: startRecordingJNI");
					// SetStartRecord keeps retrying until it can send, so it has no failure result
					// to check here.
					SetStartRecord();
					break;

				case setFovJNI:
					int mSetFov = bundle.getInt("para1");

					Log.d("TAG", "run: setFovJNI para1 "+mSetFov);
					// Info id 13 is the FOV. SetDscPara chooses the capture or the movie FOV
					// command from the current capture operating mode.
					int result_fov = SetDscPara(13, mSetFov);

					if(result_fov == -1){
						RJNIOnResponseFromCamera(1005, result_fov, null);
					}
					break;
				case setWhiteBalanceModeJNI:
					long wb_mode = bundle.getLong("para1");
					Log.d("TAG", "setWhiteBalanceModeJNI: para1:" + wb_mode);
					// Info id 8 is the white balance, sent as the capture or the movie variant
					// depending on the operating mode.
					int result_wb_mode = SetDscPara(8, wb_mode);

					if(result_wb_mode == -1){
						RJNIOnResponseFromCamera(1005, result_wb_mode, null);
					}

					break;
				case getAppProtocolVersionJNI:
					getAppProtocolVersionJNI();
					break;
				case setDateTimeJNI:
					// Sends the current local time. 1003 comes from the next reply line or from
					// the 4129 timeout.
					int result_date_time = SendDateTime();

					if(result_date_time == -1){
						RJNIOnResponseFromCamera(1003,result_date_time,null);
					}
					break;
				case setTouchFocusJNI:

					long x_touch = bundle.getLong("para1");
					long y_touch = bundle.getLong("para2");

					// touch focus is always reported as failed
					RJNIOnResponseFromCamera(1014,-1,null);
					break;
				case setGSensorNotificationJNI:
					int result_g_sensor = setGSensorNotificationJNI(bundle.getInt("para1"));
					if(result_g_sensor == -1){
						RJNIOnResponseFromCamera(1005,result_g_sensor,null);
					}
					break;
				case setNightViewJNI:

					break;
				case setWindCutJNI:
					int bo_wc_mode = bundle.getInt("para1");

					int result_wind_cut = setWindCutJNI(bo_wc_mode);
					if(result_wind_cut == -1){
						RJNIOnResponseFromCamera(1005,result_wind_cut,null);
					}

					break;
				case setLensJNI:
					int lens_value = bundle.getInt("para1");

					int result_lens = setLensJNI(lens_value);
					if(result_lens == -1){
						RJNIOnResponseFromCamera(1015,result_lens,null);
					}

					break;
				case getUpdateFWInfoJNI:
				case getVideoEncAttrJNI:
				case fileUploadFinishJNI:
					break;
				case fileUploadInitJNI:
					int result_file_upload_init = fileUploadInitJNI(bundle.getString("para1"),bundle.getLong("para2"));

					if(result_file_upload_init == -1){
						RJNIOnResponseFromCamera(4001,result_file_upload_init,null);
					}
					break;
				case fileUploadSendJNI:
					// A -1 from an upload step is reported under 4001, 4002 or 4003 for init, send
					// and finish. The finish step runs only after a send that did not return -1.
					int result_file_upload_send = fileUploadSendJNI(bundle.getString("para1"),bundle.getLong("para2"));

					if(result_file_upload_send == -1){
						RJNIOnResponseFromCamera(4002,result_file_upload_send,null);
					}else{
						// For "/sdcard/fw/update.bin" the parts end in "update.bin", which becomes
						// the file name. A path without a slash is used whole.
						String[] fileFullPath = bundle.getString("para1").split("/");
						String fileName = fileFullPath[fileFullPath.length - 1];
						// The send step's result is passed on as the third argument of the finish
						// call.
						int finishJNIs =  fileUploadFinishJNI(fileName,bundle.getLong("para2"),result_file_upload_send);

						if(finishJNIs == -1){
							RJNIOnResponseFromCamera(4003,finishJNIs,null);
						}
					}

					break;
				case startUpdateFWJNI:
					int result_start_update_fw = startUpdateFWJNI(bundle.getString("para1"));

					if(result_start_update_fw == -1){
						RJNIOnResponseFromCamera(1028,result_start_update_fw,null);
					}
					break;

				case setAspectRatioJNI:
					int aspect_ratio = bundle.getInt("para1");
					setAspectRatioJNI(aspect_ratio);
					break;

				case sendAppStatusJNI:
					RJNIOnResponseFromCamera(1001,0,null);
					break;
				case setCaptureModeJNI:
					int result_record = SetLiveModeCapture();

					if(result_record == -1){
						RJNIOnResponseFromCamera(1001,result_record,null);
					}
					break;
				case setDateTimePrintJNI:
					int result_time_print = setDateTimePrintJNI(bundle.getInt("para1"));
					if(result_time_print == -1){
						RJNIOnResponseFromCamera(1005,result_time_print,null);
					}
					break;

				case setGpsInfoJNI:
					double latitude = bundle.getDouble("para1");
					double longitude = bundle.getDouble("para2");
					double altitude = bundle.getDouble("para3");

					// Only latitude and longitude are sent. The 1017 answer comes from the GPS
					// result line, and its 2 s timeout frees the state without answering.
					int result_gps = SetGPS2DSC(latitude,longitude);

					if(result_gps == -1){
						RJNIOnResponseFromCamera(1017,result_gps,null);
					}

					break;
				case setSaveRawJNI:
					int result_save_rew = setSaveRawJNI(bundle.getInt("para1"));

					if(result_save_rew == -1){
						RJNIOnResponseFromCamera(1005,result_save_rew,null);
					}

					break;

				case setPeriodCapJNI:
					int result_period_cap = setPeriodCapJNI(bundle.getInt("para1"));

					if(result_period_cap == -1){
						RJNIOnResponseFromCamera(1005,result_period_cap,null);
					}
					break;
				case setOISJNI:

					break;
				case setDSCPasswordJNI:
					int result_dsc_password = setDSCPasswordJNI(bundle.getString("para1"),bundle.getString("para2"));

					if(result_dsc_password == -1){
						RJNIOnResponseFromCamera(1023,result_dsc_password,null);
					}

					break;
				case setBlinkJNI:
					int result_blink = setBlinkJNI(bundle.getInt("para1"));

					if(result_blink == -1){
						RJNIOnResponseFromCamera(1005,result_blink,null);
					}

					break;

				case setTimeLapseRecJNI:
					int result_time_lapse_rec = setTimeLapseRecJNI(bundle.getInt("para1"));

					if(result_time_lapse_rec == -1){
						RJNIOnResponseFromCamera(1005,result_time_lapse_rec,null);
					}

					break;

				case setUnfoldModeJNI:
					int result_unfold_mode = setUnfoldModeJNI(bundle.getInt("para1"));
					if(result_unfold_mode == -1){
						RJNIOnResponseFromCamera(1005,result_unfold_mode,null);
					}
					break;
				case setAscnJNI:
					int result_acsn = setAscnJNI(bundle.getInt("para1"));
					if(result_acsn == -1){
						RJNIOnResponseFromCamera(1005,result_acsn,null);
					}
					break;
				case setEISJNI:
					int result_eis = setEISJNI(bundle.getLong("para1"));
					if(result_eis == -1){
						RJNIOnResponseFromCamera(1005,result_eis,null);
					}
					break;
				case setBurstCaptureJNI:
					int result_burst_capture = setBurstCaptureJNI(bundle.getInt("para1"));
					if(result_burst_capture == -1){
						RJNIOnResponseFromCamera(1005,result_burst_capture,null);
					}
					break;
				case setMotionDetectJNI:
					int result_motion_detect = setMotionDetectJNI(bundle.getInt("para1"));
					if(result_motion_detect == -1){
						RJNIOnResponseFromCamera(1005,result_motion_detect,null);
					}
					break;
				case setFaceDetectJNI:
					int result_face_detect = setFaceDetectJNI(bundle.getInt("para1"));
					if(result_face_detect == -1){
						RJNIOnResponseFromCamera(1005,result_face_detect,null);
					}
					break;
				case setEVJNI:
					int result_ev = setEVJNI(bundle.getInt("para1"));
					if(result_ev == -1){
						RJNIOnResponseFromCamera(1005,result_ev,null);
					}
					break;
				case setVolumeJNI:
					int result_volume = setVolumeJNI(bundle.getInt("para1"));
					if(result_volume == -1){
						RJNIOnResponseFromCamera(1005,result_volume,null);
					}

					break;
				case setImgQualityJNI:
					int result_image_quality = setImgQualityJNI(bundle.getInt("para1"));
					if(result_image_quality == -1){
						RJNIOnResponseFromCamera(1005,result_image_quality,null);
					}

					break;
				case setVideoEncAttrJNI:
					int result_video_enc_attr = setVideoEncAttrJNI(bundle.getInt("para1"));
					if(result_video_enc_attr == -1){
						RJNIOnResponseFromCamera(1027,result_video_enc_attr,null);
					}
					break;
				case setNfcAARJNI:
					break;
				case getNfcAARJNI:
					break;
				case WIFIAPP_CMD_GETMOVINFO:
					// The size lands in mCamResponse.mMovieInfo and is reported under command id
					// -1 with status 0, whether or not the fetch worked.
					toGetMovInfo(bundle.getString("para1"));
					mCamResponse.mAppCmd = -1;
					mCamResponse.mStatus = 0;
					mCmdCb.onCmdResponse(mCamResponse, null);
					break;
				case WIFIAPP_CMD_GETMOVINFOXML:
					// Same reporting as above, with the size taken from the XML reply instead of
					// the file tail.
					toGetMovInfoXML(bundle.getString("para1"));
					mCamResponse.mAppCmd = -1;
					mCamResponse.mStatus = 0;
					mCmdCb.onCmdResponse(mCamResponse, null);
					break;
				default:
					// Commands not listed here get no response at all, and neither do the listed
					// cases whose bodies are empty.
					Log.w(LOG_TAG, "Unimplement jni function");
					break;
				}
			}
		});
		// Returns true once the command is queued, not when it completes. Failures arrive through
		// the callback.
		return true;
	}

	/* A method to control Video recording facility */
	public void SetStartRecord() {
		boolean rc = (SendCommand("app record 1", false));
		// Record start is retried every 20 ms until the command is accepted, without blocking the
		// command thread while another request is outstanding.
		if (rc != true) {
			mCmdTask.postDelayed(new Runnable() {
				@Override
				public void run() {
					SetStartRecord();
				}
			}, 20);
			return;
		}
		if( rc == true )
		{
			// Both results and both timeouts for recording answer under 1008, so the start and
			// stop paths share one response id.
			wifiCtl.wifi_cur_state = wifi_cur_set_start_record;
			wifiCtl.tcpState = tcp_wait_rec_ack;
			// The 4105 timeout (2.5 s) returns tcpState to idle if the record result never
			// arrives; CommandInterpreter removes it when the result comes in.
			Message msg = WifiThreadHandler.obtainMessage(4105);
			WifiThreadHandler.sendMessageDelayed(msg, 2500);
		}
	}

	/* A method to control Video stop facility */
	public void SetStopRecord() {
		// Unlike start, a refused stop is not retried and sends no response.
		if (SendCommand("app record 0", false)) {
			wifiCtl.wifi_cur_state = wifi_cur_set_stop_record;
			wifiCtl.tcpState = tcp_wait_rec_ack;
			Message msg = WifiThreadHandler.obtainMessage(4106);
			// Stop record waits up to one hour (3600000 ms) for its 4106 timeout; a "dv status=13"
			// notify or the record result also clears it.
			WifiThreadHandler.sendMessageDelayed(msg, 3600000);
		}
	}

	protected void toGetMovInfo(String CmdURL) {

		HttpURLConnection connection = null;
		InputStream in_st = null;

		// The default of size 0 stays in place when the request, the read or the tag check fails.
		mCamResponse.mMovieInfo = String.format("%d:%d:%d", 0, -1, -1);

		try {
			int linecnt = 0;

			URL url = new URL(CmdURL);
			// The connection bypasses any proxy, and each read may block for up to 5 s before it
			// throws.
			connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			connection.setRequestProperty("Connection", "close");
			connection.setDoInput(true);
			connection.setReadTimeout(5000);

			connection.connect();
			in_st = connection.getInputStream();
			final int BUFFER_SIZE = 4096;
			byte[] buffer = new byte[BUFFER_SIZE];
			int blockSize = 0;
			int filesize = 0;
			byte[] tail8 = new byte[8];

			// Only the tail matters, so the body is read to the end while the 4 KB buffer is
			// reused. A read of 0 bytes just keeps the current tail.
			while ((blockSize = in_st.read(buffer)) > -1) {
				// keep the last 8 bytes of the whole stream, which may span two reads
				int n = Math.min(blockSize, 8);
				// Reads of 6 and then 5 bytes: the first gives n=6, keep=0 and linecnt=6. The
				// second gives n=5 and keep=min(6,3)=3, moving the last 3 kept bytes to the front
				// and appending 5, so linecnt becomes 8.
				int keep = Math.min(linecnt, 8 - n);
				System.arraycopy(tail8, linecnt - keep, tail8, 0, keep);
				System.arraycopy(buffer, blockSize - n, tail8, keep, n);
				linecnt = keep + n;
			}
			buffer = tail8;

			// tail 4 bytes should be end of file tag : mov/mp4
			byte[] tailtag = new byte[4];
			// A stream shorter than 4 bytes makes the offset negative, so arraycopy throws and the
			// catch keeps the default.
			System.arraycopy(buffer, linecnt - 4, tailtag, 0, tailtag.length);
			// trim drops spaces and NUL characters, so a tag written as mov followed by a NUL
			// still matches.
			String s_tail = new String(tailtag, "UTF-8").trim();

			if (s_tail.equals("mov") || s_tail.equals("mp4")) {
				// little-endian size stored right before the tag
				byte[] sizebuf = new byte[4];
				System.arraycopy(buffer, linecnt - 8, sizebuf, 0,
						sizebuf.length);

				int d0 = sizebuf[0] & 0xFF;
				int d1 = sizebuf[1] & 0xFF;
				int d2 = sizebuf[2] & 0xFF;
				int d3 = sizebuf[3] & 0xFF;
				// Little-endian: bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000; a top byte of 0x80
				// or more makes the int negative.
				int value = d0 + (d1 << 8) + (d2 << 16) + (d3 << 24);

				filesize = value;

				// With the size bytes from the example above, mMovieInfo becomes "10000:-1:-1".
				mCamResponse.mMovieInfo = String.format("%d:%d:%d", filesize,
						-1, -1);
			}

		} catch (Exception e) {
			Dbug.e(LOG_TAG, "error:" + e);
			e.printStackTrace();
		} finally {
			try {
				if (in_st != null)
					in_st.close();
			} catch (IOException expIn_st) {
			}

			if (connection != null)
				connection.disconnect();
		}
	}

	protected void toGetMovInfoXML(String CmdURL) {

		HttpURLConnection connection = null;
		InputStream in_st = null;

		mCamResponse.mMovieInfo = String.format("%d:%d:%d", 0, -1, -1);

		try {
			URL url = new URL(CmdURL);

			connection = (HttpURLConnection) url
					.openConnection(Proxy.NO_PROXY);
			connection.setRequestProperty("User-Agent", "AOF LiveView");

			in_st = connection.getInputStream();
			// AoVDXMLParser reads the size from the XML reply, and the result is formatted into
			// mMovieInfo the same way as in toGetMovInfo.
			int filesize = AoVDXMLParser.parseVDXML(in_st);
			mCamResponse.mMovieInfo = String.format("%d:%d:%d", filesize, -1,
					-1);

		} catch (Exception e) {
			Dbug.e(LOG_TAG, "error:" + e);
			e.printStackTrace();
		} finally {
			try {
				if (in_st != null) {
					in_st.close();
				}
			} catch (IOException expIn_st) {
			}
		}
	}

	private ArrayList<AoDeviceDscFile> ParseFileList(String CmdURL, String filepath) {
		Log.d(LOG_TAG, "ParseFileList() start CmdURL: " + CmdURL + ", filepath: " + filepath);
		// Null is returned whenever any step throws, and ExecuteCmd reports that as status -1.
		ArrayList<AoDeviceDscFile>  retList = null;
		URL url = null;
		HttpURLConnection connection = null;
		InputStream in_st = null;

		try {

			url = new URL(CmdURL);
			connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			connection.setRequestProperty("Connection","close");
			connection.setDoInput(true);
			// Redirects are not followed, so only the URL's own response is parsed.
			connection.setInstanceFollowRedirects(false);
			connection.connect();
			Log.i(LOG_TAG, "0 ParseFileList() Status Line Code: " + connection.getResponseCode()+" filepath:"+filepath);
			Log.i(LOG_TAG, "0 ParseFileList() Status Line Message: " + connection.getResponseMessage());

			in_st = connection.getInputStream();

			// A second request is made only when a target path is given; ExecuteCmd always passes
			// an empty path.
			retList = AoSAXXMLFileListParser.parseDV122(in_st);
			// fetch the list again to store it when a target path is given
			if(!filepath.isEmpty()) {
				// The first stream was consumed by the parser, so a second request is made to copy
				// the raw list into the file.
				connection.disconnect();
				in_st.close();

				url = new URL(CmdURL);
				connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
				connection.setRequestProperty("Connection","close");
				connection.setDoInput(true);
				connection.connect();
				in_st = connection.getInputStream();
				SaveXML(in_st, filepath);
			}

			// A null list from the parser makes sort throw, and the catch then returns null as
			// well.
			Collections.sort(retList, new Comparator<AoDeviceDscFile>()
			{
				@Override
				public int compare(AoDeviceDscFile lhs, AoDeviceDscFile rhs) {
					// Files are sorted by ascending time interval, compared by sign so large
					// differences cannot overflow the result.
					return lhs.getTimeInterval()-rhs.getTimeInterval()>0 ? 1 :
							lhs.getTimeInterval()-rhs.getTimeInterval()<0 ? -1 : 0;
				}});

		} catch (Exception e) {
			Log.i(LOG_TAG, "error:" + e);
			e.printStackTrace();
		} finally {
			try {
				if (in_st != null) in_st.close();
			} catch (IOException expIn_st) {
			}

			if (connection != null){
				connection.disconnect();
			}
		}
		Log.i(LOG_TAG, "end of ParseFileList()");
		return retList;
	}

	private String GetDir_inFullPath(String FullPath) {
		int lastN = 0;
		String DirPath = null;
		if (FullPath == null){
			return null;
		}else{
			// For "/sdcard/a/list.xml" the last slash is at index 9, so the result is "/sdcard/a/"
			// with the separator kept.
			lastN = FullPath.lastIndexOf("/");

			if (lastN < 0) {
				lastN = FullPath.lastIndexOf("\\");
				if(lastN < 0)// no separator found
				{
					// With no separator at all the directory returned is "//".
					DirPath = "//";
				}
				else
				{
					// Backslashes are tried only when no forward slash exists; "C:\data\list.xml"
					// gives "C:\data\".
					DirPath = FullPath.substring(0, lastN + 1);
				}
			} else{
				DirPath = FullPath.substring(0, lastN + 1);
			}
		}

		return DirPath;
	}

	public void RegisterCmdCallback(CommandCallback callback){
		// Responses go to whichever callback is registered at the moment they are sent, so a later
		// registration takes over all following reports.
		mCmdCb = callback;
	}
	public void RegisterNotifyCallback(NotifyCallback callback){
		mNotifyCb = callback;
	}

	@Override
	public void run() {
		int Result;
		Log.i(LOG_TAG, "WifiComm122 Run !!!!!!!!!!!!!!");
		// The looper must be prepared before the handlers are built so that both use this thread's
		// queue.
		Looper.prepare();
		// Kept so that WifiCommStop can quit this loop from another thread.
		myLooper = Looper.myLooper();
		WifiThreadHandler = new cWifiHandler();
		mCmdTask = new Handler(myLooper);

		try {	//try to delay
			// An interrupt during the pause only prints the trace, and the connection is still
			// attempted.
			Thread.sleep(133); 
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		TCPclientThread = new SocketClientThread(this);
		// The connection is tried before the client thread starts; its result, 0 on success,
		// decides the 16384 or 16385 report to the notify callback.
		Result = TCPclientThread.establishTcpConnection();
		TCPclientThread.start();
		// EnableTCP follows start() after the connection attempt, whatever that attempt returned.
		TCPclientThread.EnableTCP();
		// 0 means the TCP connection was established
		if( Result == 0 ) {
			ServerConnection(16384);
			wifiTCP_connected = true;
		} else {
			ServerConnection(16385);
			wifiTCP_connected = false;
		}
		Log.i(LOG_TAG, "WifiComm Run Loop !!!!!!!!!!!!!!");
		// Blocks here, running commands, replies and timeouts, until WifiCommStop quits the
		// looper.
		Looper.loop();
	}


	public void ServerConnection(int status) {
		// 16384 and 16385 are the two status values this class passes here.
		mNotifyCb.onServerConnection(status);
	}

	public void StatusNotify(int notifyID, int notifyValue){
		// Passes null as the object, so only the id and value travel. NotifyInterpreter uses id
		// 3002 with value 0 after it updates mAoDeviceStatus.
		mNotifyCb.onSysNotification(notifyID, notifyValue, null);
	}

	private void StopTcpThread() {
		if (TCPclientThread != null) {
			// TcpStop is posted to the socket thread's own handler so that it runs there, after
			// anything already queued on it, such as pending sends.
			TCPclientThread.clientThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					TCPclientThread.TcpStop();
				}
			});
		}
	}

	public void WifiCommStop() {
		Log.d("TAG", "# WifiCommStop");
		
		// Pending commands are dropped before the looper quits so that none runs after the stop.
		if (mCmdTask != null) {
			mCmdTask.removeCallbacksAndMessages(null);
		}
		
		if (wifiTCP_connected) {
			wifiTCP_connected = false;
		}
		
		StopTcpThread();
		
		if (myLooper != null) {
			// After quit, posts to mCmdTask and WifiThreadHandler are refused by the looper, so
			// later commands and sends never run, while ExecuteCmd still returns true.
			myLooper.quit();
			myLooper = null;
		}
		
		WifiReset();
	}
	
	public void WifiReset() {
		wifi_status = wifi_status_idle;	
		wifiTCP_connected=false;
	}

	public void SendMessageToHandler(int tcpresID){
		// A fresh Message is delivered to cWifiHandler on this thread's looper, queued behind any
		// pending command or timeout.
		Message mMessage = new Message();

		mMessage.what = tcpresID;
		WifiThreadHandler.sendMessage(mMessage);
	}

	public void SendMessageToHandler(int tcpresID, Object obj) {
		Message mMessage = new Message();

		mMessage.what = tcpresID;
		mMessage.obj = obj;
		WifiThreadHandler.sendMessage(mMessage);
	}

	public class cwifiControl {

		/**
		 * Cleared at the end of each GET_DSC_STATUS parse.
		 */
		public boolean bcap_rec_finish 	= false;
		/**
		 * While true, a query result reports only 1002, without the follow-up 1001 or 1005.
		 */
		public boolean bapp_bootup 		= true;
		public int tcpState 		= tcp_idle;	
		/**
		 * Starts at 0, which matches no wifi_cur value, so no follow-up response is chosen until
		 * an operation sets it.
		 */
		public int wifi_cur_state;
		public int tcp_status;
		cwifiControl(){
			tcpState 		= tcp_idle;
			tcp_status 		= tcp_idle;
		}
	}

	/**
	 * Handles message 256 by queuing the first status query.
	 */
	public void StartUpCmd(){
		// The flag is set before the query so the connection is treated as up while the query is
		// sent.
		wifiTCP_connected=true;
		// rc only tells whether the line could be queued; the real outcome is known only when the
		// reply arrives.
		int rc = QueryStatus();
		if( rc == 0 )
		{
			wifiTCP_connected = true;
		}
		else
		{
			wifiTCP_connected = false;
		}
		Log.i(LOG_TAG, "WifiComm122 wifiTCP_connected:"+wifiTCP_connected);
	}


	/**
	 * Parses the "app query" reply as name=value pairs split on '=' and ','; fields are read
	 * strictly in order, so a missing or extra field shifts every field after it. A non-numeric
	 * value throws NumberFormatException.
	 */
	public void GET_DSC_STATUS(String cmdStr) {
		int	para1	= 0;
		int	para2	= 0;

		// A line such as "capSize=1,capBurst=1,..." splits alternately into name and value tokens.
		// The name tokens are skipped without being checked.
		StringTokenizer st = new StringTokenizer(cmdStr, "=,");

		// capture size id
		int cap_size_id = 0;
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				cap_size_id = para2;
			}
		}

		int cap_burst = 0;

		// burst cap
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				mAoWiFiInfo.burst_cap = para2;
				cap_burst = para2;
				// The burst flag is announced under id 25 as soon as it is parsed, before the rest
				// of the line is read.
				mNotifyCb.onSysNotification(25, para2, mAoWiFiInfo);
			}
		}

		// capture white balance mode id
		int cap_wb_id = 0;
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				cap_wb_id = para2;
			}
		}	
		
		// cap fov
		int cap_fov = 0;
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				cap_fov = para2;
			}
		}
		
		// cap fov mask
		int cap_fovMask = 0;
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				cap_fovMask = para2;
			}
		}
		
		// movie size id
		int mov_size_id = 0;
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				mov_size_id = para2;
			}
		}

		// movie white balance mode id
		int movie_wb_id = 0;
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				movie_wb_id = para2;
			}
		}
		
		int movie_fov = 0;
		// movie fov
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				movie_fov = para2;
			}
		}
		
		int movie_fovMask = 0;
		// movie fov mask
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				movie_fovMask = para2;
			}
		}
		

		// capture number
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				mAoDeviceStatus.setCaptureNumber(para2);
			}
		}

		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para2 = Integer.parseInt (st.nextToken());
				mAoDeviceStatus.setRemainingRecordTime(para2);  //maxRecTime
			}
		}
		
		// get mode id    Mode: 0: capture, 1: video, 2: playback 3: burst 
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para1 = Integer.parseInt (st.nextToken());

				if (para1 != 2) {
					//in capture mode
					if (para1 == 0 && cap_burst == 1) {
						// Mode 0 with capBurst 1 becomes 3, which covertValue_DV122ToCommon(18, 3)
						// turns into 4096, so cap_op_mode shows burst.
						para1 = 3;
					}

					// This sets cap_op_mode.value, so SetDscPara later picks capture or movie
					// commands from the mode reported here.
					UpdateWifInfo(18, covertValue_DV122ToCommon(18, para1),
							op_available, op_visible);

					// Only the size, fov and white balance of the active mode are marked
					// available; the other mode's size is stored with masks of 0 so it is hidden.
					if (para1 == 0 || para1 == 3) {
						// The capture branch stores 8, the video branch 16 and the playback branch
						// 256; SetPbDscMode compares against 256.
						mAoDeviceStatus.setOperatingMode(8);
						
						UpdateWifInfo(10, covertValue_DV122ToCommon
								(10, cap_size_id), cs_available, cs_visible);
						
						// Storing the movie size with zero masks leaves cs_aspectratio as the
						// capture size set it, since UpdateWifInfo derives the ratio only when
						// available is non-zero.
						UpdateWifInfo(11, covertValue_DV122ToCommon
								(11, mov_size_id), 0, 0);

						// The local shares the method's name. Java keeps methods and variables in
						// separate namespaces, so the later calls still reach the method.
						long covertValue_DV122ToCommon = covertValue_DV122ToCommon(13, cap_fov);
						// The FOV mask from the line serves as both the available and the visible
						// mask.
						UpdateWifInfo(13,covertValue_DV122ToCommon ,cap_fovMask, cap_fovMask);

						UpdateWifInfo(8, covertValue_DV122ToCommon
								(8, cap_wb_id), wb_available, wb_visible);
					} else {
						mAoDeviceStatus.setOperatingMode(16);
						
						UpdateWifInfo(10, covertValue_DV122ToCommon
								(10, cap_size_id), 0, 0);
						
						UpdateWifInfo(11, covertValue_DV122ToCommon
								(11, mov_size_id), mov_available, mov_visible);

						long covertValue_DV122ToCommon = covertValue_DV122ToCommon(13, movie_fov);
						UpdateWifInfo(13, covertValue_DV122ToCommon, movie_fovMask, movie_fovMask);

						UpdateWifInfo(8, covertValue_DV122ToCommon
								(8, movie_wb_id), wb_available, wb_visible);
					}
				}else {
					UpdateWifInfo(18, covertValue_DV122ToCommon
							(18, para1),
							op_available, op_visible);
					// in playback mode
					mAoDeviceStatus.setOperatingMode(256);
					// In playback the settings shown follow the last capture operating mode: 64
					// shows the movie values, anything else shows the capture values.
					if (mAoWiFiInfo.cap_op_mode.value == 64) {
						
						UpdateWifInfo(10, covertValue_DV122ToCommon
								(10, cap_size_id),
								0, 0);
						
						UpdateWifInfo(11, covertValue_DV122ToCommon
								(11, mov_size_id),
								mov_available, mov_visible);

						long covertValue_DV122ToCommon = covertValue_DV122ToCommon(13, movie_fov);
						UpdateWifInfo(13, covertValue_DV122ToCommon,movie_fovMask, movie_fovMask);

						UpdateWifInfo(8, covertValue_DV122ToCommon
								(8, movie_wb_id),
								wb_available, wb_visible);
					} else {
						
						UpdateWifInfo(10, covertValue_DV122ToCommon
								(10, cap_size_id),
								cs_available, cs_visible);
						
						UpdateWifInfo(11, covertValue_DV122ToCommon
								(11, mov_size_id),
								0, 0);

						long covertValue_DV122ToCommon = covertValue_DV122ToCommon(13, cap_fov);
						UpdateWifInfo(13, covertValue_DV122ToCommon,cap_fovMask, cap_fovMask);

						UpdateWifInfo(8, covertValue_DV122ToCommon
								(8, cap_wb_id),
								wb_available, wb_visible);
					}
				}
			}
		}

		// battery level, 101 means charging
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para1 = Integer.parseInt (st.nextToken());
				// 101 marks charging, so no percentage is stored for it; any other value is taken
				// as the battery percentage.
				if(para1==101){
					mAoDeviceStatus.setBatteryStatus((short) 1);
				}else {
					mAoDeviceStatus.setBatteryStatus((short) 3);
					mAoDeviceStatus.setBatteryUsage((short)para1);  //percentage
				}
			}
		}

		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para1 = Integer.parseInt (st.nextToken());
				mAoPrivateProfile.power_saving_time.value=para1;
				mAoPrivateProfile.power_saving_time.count=0;
				// The one reported value fills both the power-saving and the wifi-saving time.
				mAoPrivateProfile.wifi_saving_time.value=para1;
				mAoPrivateProfile.wifi_saving_time.count=0;
			}
		}


		// Must be read before the recording time below, which depends on it.
		int rec_status_id = 0;
		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para1 = Integer.parseInt (st.nextToken());
				rec_status_id = para1;
			}
		}

		if (st.hasMoreTokens()) {
			st.nextToken(); // command
			if (st.hasMoreTokens()) {
				para1 = Integer.parseInt (st.nextToken());
				// A zero record status means not recording, stored as recording time -1 whatever
				// time the device sends.
				if(rec_status_id == 0){
						mAoDeviceStatus.setRecordingTime(-1);
				}else{
					mAoDeviceStatus.setRecordingTime(para1);
				}
			}
		}

		if(wifiCtl.bcap_rec_finish){
			wifiCtl.bcap_rec_finish = false;
		}
	}

	private boolean SendCommand(String cmd, boolean inRetry) {
		// Only one request may be outstanding: a new command goes out only while tcpState is idle,
		// unless inRetry is set by the heartbeat and notify-ack replies, which must go out
		// whatever the camera is waiting for.
		if (wifiCtl.tcpState == tcp_idle || inRetry) {
			Log.d(LOG_TAG, "TCP command sending cmd: " + cmd);
			// Every command is a text line ended by CR LF and sent on the TCP thread's handler, so
			// true means queued, not delivered.
			final byte[] buf = (cmd + "\r\n").getBytes();
			final int length = buf.length;
			
			final Runnable send = new Runnable() {
				
				@Override
				public void run() {
					// Runs on the socket thread, which writes the bytes out.
					TCPclientThread.ClientSendMessage(buf, length);
				}
			};
			// The line goes out once this thread's current step has set the state its answer is
			// read in, since the answer may come back before this thread runs on.
			WifiThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					TCPclientThread.clientThreadHandler.post(send);
				}
			});
			return true;
		} else {
			// A refused command is not kept for later; each caller decides whether to report -1 or
			// to retry.
			Log.d(LOG_TAG, "TCP command sending is not allowed ! cmd: " + cmd);
		}
		return false;
	}

	private int QueryStatus() {
		Log.d(LOG_TAG,"QueryStatus()");
		int retval = 0;
		boolean rc = SendCommand("app query", false);
		if (rc) {
			// The query takes two replies: the status data first (tcp_wait_query_data) and then a
			// result line (tcp_wait_query_rslt); 4097 gives up after 15 s.
			wifiCtl.tcpState = tcp_wait_query_data;
			Message mMessage = WifiThreadHandler.obtainMessage(4097);
			WifiThreadHandler.sendMessageDelayed(mMessage, 15000);
		} else {
			retval = -1;
		}
		return retval;
	}

	private int SetDscMode(byte dsc_mode) {
		Log.d(LOG_TAG,"SetDscMode() mode: " + dsc_mode);

		// The byte is appended as a number, so DSC_OP_MODE_VIDEO gives the line "app changeMode
		// 1".
		boolean rc = SendCommand("app changeMode " + dsc_mode, false);

		if (rc) {
			// If no changeMode result line arrives, the 25 s timeout 4132 answers 1001 with -1.
			wifiCtl.tcpState = tcp_wait_chgMode_rslt;
			Message mMessage = WifiThreadHandler.obtainMessage(4132);
			WifiThreadHandler.sendMessageDelayed(mMessage, 25000);
			return 0;
		} else {
			return -1;
		}
	}

	public int SetLiveModeCapture() {
		Log.d(LOG_TAG,"SetLiveModeCapture()");
		int retval = 0;

		retval = SetDscMode((byte) DSC_OP_MODE_CAPTURE);

		// Marks the live mode change, so that the status result later adds 1001.
		if (retval == 0)
			wifiCtl.wifi_cur_state = wifi_cur_set_live_mode;

		return retval;
	}

	public int SetLiveModeRecord() {
		Log.d(LOG_TAG,"SetLiveModeRecord()");
		int retval = 0;

		retval = SetDscMode((byte) DSC_OP_MODE_VIDEO);

		if (retval == 0)
			wifiCtl.wifi_cur_state = wifi_cur_set_live_mode;

		return retval;
	}


	public void SetLiveModeLoopRecord() {
	}

	public int SetPbDscMode() {
		// already in playback mode
		if (mAoDeviceStatus.getOperatingMode() == 256){
			// Already in playback, so 1001 is reported at once without sending changeMode.
			mCamResponse.mAppCmd = 1001;
			mCamResponse.mStatus = 0;
			mCmdCb.onCmdResponse(mCamResponse, null);
			wifiCtl.wifi_cur_state = wifi_cur_set_dsc_pb_mode;
			return 0;
		}

		Log.d(LOG_TAG,"SetPbDscMode()");
		int retval = 0;
		retval = SetDscMode((byte) DSC_OP_MODE_PLAYBACK);
		if (retval == 0) {
			// The playback marker makes the changeMode result answer 1001 directly, without a
			// status query.
			wifiCtl.wifi_cur_state = wifi_cur_set_dsc_pb_mode;
		}

		return retval;
	}

	public int SetPbMobileMode() {
		return 0;
	}
	/* A method to control Image recording facility */
	public int SetStartCapture() {
		boolean rc = (SendCommand("app cap", false));

		if (rc) {
			// Both states are set before the queued line leaves, so the capture result is matched
			// in tcp_wait_cap_rslt.
			wifiCtl.tcpState 		= tcp_wait_cap_rslt;
			wifiCtl.wifi_cur_state = wifi_cur_set_start_capture;

			Message msg = WifiThreadHandler.obtainMessage(4131);
			// The capture may wait up to 600000 ms, 10 minutes, before 4131 answers 1007 with -1.
			WifiThreadHandler.sendMessageDelayed(msg, 600000);
			return 0;
		}

		return -1;
	}

	/**
	 * Nothing is sent; this only waits for a capture ack and frees the state after 2.5 s.
	 */
	public void SetStopCapture() {
		wifiCtl.tcpState 		= tcp_wait_cap_ack;
		wifiCtl.wifi_cur_state = 527;

		// 4100 only returns tcpState to idle; it sends no response.
		Message msg = WifiThreadHandler.obtainMessage(4100);
		WifiThreadHandler.sendMessageDelayed(msg, 2500);
	}

	public int EnterPlayback() {
		Log.d("TAG", "EnterPlayback: change wifi state");
		return SetPbDscMode();
	}

	public int SetDSC_CAP_OPERAT_MODE(int curwb) {
		Log.d(LOG_TAG,"SetDSC_CAP_OPERAT_MODE()");
		return SetDscPara(18, curwb);
	}

	public int SetDscPara(int infoID, long curwb) {
		Log.d(LOG_TAG,"SetDscPara()");
		int val;

		// Kept so that the pending parameter is known; the reply overwrites it from its own text.
		mInfoID = infoID;

		// White balance 4 becomes device index 2, giving "app capWB 2", or "app movieWB 2" when
		// cap_op_mode is 64.
		val = covertValue_CommonToDV122(infoID, curwb);
		String cmd = "";

		// operating mode 64 is movie; anything else uses the capture commands
		boolean bCaptureMode = (mAoWiFiInfo.cap_op_mode.value != 64);

		switch (infoID) {
			case 11: // movie size
				cmd = "app movieSize " + val;
				break;

			case 10: // capture size
				Log.d("TAG", "SetDscPara: 20220616 update image size flow");
				cmd = "app capSize " + val;
				break;

			case 8: // white balance
				if( bCaptureMode )
					cmd = "app capWB " + val;
				else
					cmd = "app movieWB " + val;
				break;

			case 13: // fov
				if( bCaptureMode )
					cmd = "app capFOV " + val;
				else
					cmd = "app movieFOV " + val;
				break;
				
			case 25: // burst capture
				cmd = "app capBurst " + val;
				break;

			case 18: // capture operating mode
				// Only 4096 (burst) and 1 (single) are sent; other values give an empty command,
				// which still goes out as a bare CR LF line.
				if(curwb == 4096) {
					cmd = "app capBurst 1";
				} else if(curwb == 1) {
					cmd = "app capBurst 0";
				} else {
					cmd = "";
				}
				break;
				
			default:
				cmd = "";
				break;
		}


		boolean rc = SendCommand(cmd, false);
		if (rc) {
			// The reply is matched in tcp_wait_setDspPara. If none comes, 4101 answers 1005 with
			// status 0 after 2.5 s.
			wifiCtl.tcpState 		= tcp_wait_setDspPara;
			wifiCtl.wifi_cur_state = wifi_cur_set_dsc_para;
			Message mMessage = WifiThreadHandler.obtainMessage(4101);
			WifiThreadHandler.sendMessageDelayed(mMessage, 2500);
		} else {
			Log.e(LOG_TAG,"Set DSC Parameter fail ..");
			return -1;
		}
		return 0;
	}

	public int SendDateTime(){
		Log.d(LOG_TAG,"SendDateTime()");

		Date dd = new Date();
		// The pattern gives a date, a comma and the time in the default time zone, with a new
		// formatter built on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");

		boolean	rc = (SendCommand("app date " + sdf.format(dd), false));
		if( rc == true )
		{
			wifiCtl.tcpState 		= tcp_wait_date_rslt;

			Message mMessage = WifiThreadHandler.obtainMessage(4129);
			// If no reply line arrives, the 20 s timeout 4129 answers 1003 with -1.
			WifiThreadHandler.sendMessageDelayed(mMessage, 20000);
			return 0;
		}else {
			return -1;
		}
	}

	public int SetGPS2DSC(double latitude, double longitude) {
		int retval = 0;
		// -255 marks an unknown position; send 255/255 instead
		if(longitude == -255){
			latitude =  longitude = 255;
		}

		// Longitude comes first. Latitude 25.5 and longitude 121.25 give "app GPS 121.250000,
		// 25.500000".
		boolean	rc = SendCommand("app GPS "+String.format("%f, %f",longitude,latitude), false);
		if( rc )
		{
			wifiCtl.tcpState 		= tcp_wait_gps_rslt;

			Message mMessage = WifiThreadHandler.obtainMessage(4130);
			// The 2 s 4130 timeout only frees the state and sends no 1017 answer.
			WifiThreadHandler.sendMessageDelayed(mMessage,2000);
		}else {
			retval = -1;
		}

		return retval;
	}

	/**
	 * Maps the common bit values to the device indexes, e.g. capture size 1024 becomes 1; a value
	 * not listed is passed through cast to int.
	 */
	private int covertValue_CommonToDV122(int outparam, long value){
		// An unlisted long is cast to int, which keeps only its low 32 bits.
		int result = (int) value;
		switch (outparam) {
			case 10: { // capture size
				if (value == 16384L){
					result = 0;
				} else if (value == 1024L){
					result = 1;
				} else if (value == 32L){
					result = 2;
				}
				break;
			}
			case 11: { // movie size
				if (value == 4194304L){
					result = 0;
				} else if (value == 17179869184L){
					result = 1;
				} else if (value == 8589934592L){
					result = 2;
				} else if (value == 524288L) {
					result = 3;
				}else if (value == 262144L) {
					result = 4;
				}else if (value == 32768L) {
					result = 5;
				}else if (value == 65536L) {
					result = 6;
				}
				break;
			}
			case 8: { // white balance
				if (value == 1L) {
					result = 0;
				} else if (value == 2L) {
					result = 1;
				} else if (value == 4L) {
					result = 2;
				} else if (value == 16L) {
					result = 3;
				} else if (value == 8192L){
					result = 4;
				}
				break;
			}
			case 18: { // capture operating mode
				// Burst, 4096, is not listed and passes through as 4096; SetDscPara sends burst
				// from the raw value without this conversion.
				if (value == 1L) {
					result = 0;
				} else if (value == 64L) {
					result = 1;
				}
				break;
			}
			case 13: { // fov
				if (value == 1L) {
					result = 0;
				} else if (value == 2L) {
					result = 1;
				} else if (value == 4L){
					result = 2;
				} else if (value == 8L){
					result = 3;
				}
				break;
			}
			default:
				result = (int) value;
				break;
		}
		return result;
	}


	/**
	 * Inverse of covertValue_CommonToDV122; an index not listed gives 0, except operating mode,
	 * where it gives 1.
	 */
	private long covertValue_DV122ToCommon(int infoId, int value) {
		// Unknown ids and unlisted indexes give 0, which UpdateWifInfo then stores as the value.
		long result = 0;
		switch (infoId) {
			case 10: { // capture size
				if (value == 0) {
					result = 16384L;
				} else if (value == 1) {
					result = 1024L;
				} else if (value == 2) {
					result = 32L;
				}
				break;
			}
			case 11: { // movie size
				if (value == 0) {
					result = 4194304L;
				} else if (value == 1) {
					result = 17179869184L;
				} else if (value == 2) {
					result = 8589934592L;
				} else if (value == 3) {
					result = 524288L;
				} else if (value == 4) {
					result = 262144L;
				} else if (value == 5) {
					result = 32768L;
				} else if (value == 6) {
					result = 65536L;
				}
				break;
			}
			case 8: { // white balance
				if (value == 0) {
					result = 1L;
				} else if (value == 1) {
					result = 2L;
				} else if (value == 2) {
					result = 4L;
				} else if (value == 3) {
					result = 16L;
				} else if (value == 4) {
					result = 8192L;
				}
				break;
			}
			case 18: { // capture operating mode, anything unknown maps to still
				if (value == 1) {
					result = 64L;
				} else if (value == 3) {
					result = 4096L;
				} else {
					result = 1L;
				}
				break;
			}
			case 13: { // fov
				if (value == 0) {
					result = 1L;
				} else if (value == 1) {
					result = 2L;
				} else if (value == 2) {
					result = 4L;
				} else if (value == 3) {
					result = 8L;
				}
				break;
			}
			default:
				result = 0;
		}
		return result;
	}

	private void UpdateWifInfo(int infoId, long value, long available, long visible) {
		switch (infoId) {
			case 11: // movie size
				// The movie size keeps its long value, since some sizes exceed the int range.
				mAoWiFiInfo.mov_size.available = available;
				mAoWiFiInfo.mov_size.visible = visible;
				mAoWiFiInfo.mov_size.value = value;

				// The aspect ratio is derived only for the mode shown as available: movie sizes
				// 17179869184 and 8589934592 give 1, the rest 3.
				if( available !=0 ) {
					if (value == 17179869184L ||
							value == 8589934592L) {
						mAoWiFiInfo.cs_aspectratio = 1;
					} else {
						mAoWiFiInfo.cs_aspectratio = 3;
					}
				}
				break;

			case 10: // capture size
				// Capture values are cast to int, and every listed capture size fits.
				mAoWiFiInfo.cap_size.available = (int) available;
				mAoWiFiInfo.cap_size.visible = (int) visible;
				mAoWiFiInfo.cap_size.value = (int) value;

				if( available !=0 ) {
						// 1024 gives ratio 3, while 32 and 16384 give 1; any other capture value
						// leaves the ratio unchanged.
						if( mAoWiFiInfo.cap_size.value == 1024 ) {
							mAoWiFiInfo.cs_aspectratio = 3;
						} else if( mAoWiFiInfo.cap_size.value == 32 ||
							mAoWiFiInfo.cap_size.value == 16384) {
							mAoWiFiInfo.cs_aspectratio = 1;
						}
				}
				break;

			case 8: // white balance
				mAoWiFiInfo.wb.available = (int) available;
				mAoWiFiInfo.wb.visible = (int) visible;
				mAoWiFiInfo.wb.value = (int) value;
				break;

			case 18: // capture operating mode
				mAoWiFiInfo.cap_op_mode.available = (int) available;
				mAoWiFiInfo.cap_op_mode.visible = (int) visible;
				mAoWiFiInfo.cap_op_mode.value = (int) value;
				break;

			case 13: // fov
				mAoWiFiInfo.fov.available = (int) available;
				mAoWiFiInfo.fov.visible = (int) visible;
				mAoWiFiInfo.fov.value = (int) value;
				break;
				
			case 25: // burst capture
				// Only the value is stored, since burst capture has no masks.
				mAoWiFiInfo.burst_cap = (int) value;
				break;

			default:
		}
		return;
	}

	/**
	 * Bound in the native library loaded by the static block below. ExecuteCmd calls many of these
	 * and treats a -1 return as a failure to report.
	 */
	private native int discoverCameraJNI(String nativePtr, String searchId,int type);
	private native int stopDiscoveryJNI();

	private native int establishTCPConnectionJNI(String nativePtr);
	private native void deInitializeJNI();

	private native int setCaptureModeJNI();
	private native int captureImageJNI();
	private native int stopCaptureImageJNI();

	private native int setRecordModeJNI();
	private native int setRecordLoopModeJNI();
	private native int setCapModeJNI(int capMode);

	private native int setVideoSizeJNI(long size);
	private native int setImageSizeJNI(long size);
	private native int setFovJNI(int size);
	private native int setCapOpModeJNI(int capOpMode);

	private native int deleteFileJNI(int[] fileIdList, int isAll);
	private native int resetCameraJNI();
	private native int formatSDCardJNI();
	private native int getAppProtocolVersionJNI();

	private native int startRecordingJNI(int recordId);
	private native int stopRecordingJNI(int recordId);

	private native int setDSCPasswordJNI(String oldPassword, String newPassword);

	private native int setTouchFocusJNI(long x, long y);
	private native int setTimeLapseRecJNI(int value);
	private native int setGSensorNotificationJNI(int interval);
	private native int setUnfoldModeJNI(int value);
	private native int setAinmalCapJNI(int value);

	private native int setAscnJNI(int value);
	private native int setEISJNI(long value);
	private native int setBurstCaptureJNI(int value);
	private native int setMotionDetectJNI(int value);
	private native int setFaceDetectJNI(int value);

	private native int setEVJNI(int value);
	private native int setVolumeJNI(int value);
	private native int setImgQualityJNI(int value);
	private native int setGpsInfoJNI(double latitude, double longitude, double altitude);

	private native int appNotifyJNI(long timeInterval);
	private native int setPeriodCapJNI(int value);
	private native int setSaveRawJNI(int vale);
	private native int setLiveStreamJNI(int width, long height, int port);
	private native int setNightViewJNI(int para1);

	private native int setWindCutJNI(int value);
	private native int setLensJNI(int value);
	private native int setOISJNI(int value);
	private native int setDSCPlaybackModeJNI();
	private native int setDSCPlaybackModeStillJNI();

	private native int setDSCPlaybackModeMovieJNI();
	private native int setFlashJNI(int value);
	private native int setISOJNI(int value);
	private native int setColorFilterJNI(long value);
	private native int setSelfCapModeJNI(int value);

	private native int setSceneJNI(long value);
	private native int setShutterJNI(int value);
	private native int setLensModeJNI(int value);
	private native int setApertureJNI(int value);
	private native int setBlinkJNI(int value);
	private native int setWhiteBalanceModeJNI(long value);

	private native int setAspectRatioJNI(int value);
	private native int getVideoEncAttrJNI();
	private native int setVideoEncAttrJNI(int value);
	private native int sendAppStatusJNI(double para1, double para2, double para3);
	private native int regenThumbnailJNI(int []fileIDList, int fileCount,int isAll);


	private native int LoopRecordCameraJNI(long timeInterval);
	private native int powerOffCameraJNI(int timeInterval);
	private native int closeDeviceWifiJNI();
	private native int wifiPowerOffCameraJNI(int time);

	private native int setMobilePlaybackModeJNI();
	private native int stopSessionJNI();

	private native int setDateTimeJNI();
	private native int setDeviceNameJNI(String deviceName);
	private native int setDateTimePrintJNI(int para1);
	private native int getUpdateFWInfoJNI();

	private native int fileUploadInitJNI(String para1, long para2);
	private native int fileUploadSendJNI(String para1, long para2);
	private native int fileUploadFinishJNI(String para1, long para2, long para3);
	private native int startUpdateFWJNI(String para1);
	private native int sendMobileDeviceNameJNI();
	private native int getDSCParamJNI(int para1);
	private native int getDSCStatusJNI();
	private native int getDSCPrivateProfileJNI();
	private native int setNfcAARJNI(String str);
	private native int getNfcAARJNI();

	private native int getDSCKeyJNI();

	/**
	 * Returns true for unsolicited notifications that were fully handled here, and the caller
	 * acknowledges them with "app ack_sts"; false lets the line go on to the reply state machine.
	 */
	private boolean NotifyInterpreter(String cmdstr){

		int	notifyValue = 0;
		String notifyName = "";

		// Splitting on '=' gives the name and the value. A line with no '=' has only the name, so
		// a matching branch does nothing and still returns true.
		StringTokenizer st = new StringTokenizer(cmdstr, "=");
		if (st.hasMoreTokens()) {
			notifyName = st.nextToken(); // command
		}

		// matches requires the whole name to equal the pattern, so trailing spaces prevent a
		// match; these names hold no regex special characters.
		if(notifyName.matches("dv status"))	{
			if (st.hasMoreTokens()) {
				notifyValue = Integer.parseInt(st.nextToken());
				// status codes are forwarded to the handler as message ids
				switch(notifyValue){
					case 1:
						// cWifiHandler, as built in run(), has no case for these negative ids and
						// ignores them.
						SendMessageToHandler(-1879048176);
						break;

					case 2:
						SendMessageToHandler(-1879048165);
						SendMessageToHandler(-1879048190);
						break;

					case 3:
						Log.i("WifiComm122","NotifyInterpreter dv status : number full");
						SendMessageToHandler(-1879048165);
						SendMessageToHandler(-1879048187);
						break;

					case 4:
						SendMessageToHandler(-1879044095);
						break;

					case 5:
						Log.i("WifiComm122","NotifyInterpreter dv status : unknown format");
						break;

					case 6:
						SendMessageToHandler(-1879048191);
						break;

					case 7:
						SendMessageToHandler(-1879048166);
						break;

					case 8:
						Log.i("WifiComm122","NotifyInterpreter dv status : card remove");
						break;

					case 9:
						Log.i("WifiComm122","NotifyInterpreter dv status : in recording");
						break;

					case 11:
						SendMessageToHandler(-1879048163);
						break;

					case 12:
						SendMessageToHandler(-1879035903);
						break;

					case 13:
						SendMessageToHandler(-1879048165);
						SendMessageToHandler(-1879048164);
						SendMessageToHandler(-1879048168);
						// Status 13 ends any record request in progress: the state is freed and
						// the one-hour stop-record timeout is removed.
						wifiCtl.tcpState = tcp_idle; 
						WifiThreadHandler.removeMessages(4106);
						break;

					case 14:
						SendMessageToHandler(-1879035902);
						break;

					case 15:
						SendMessageToHandler(-1879048165);
						SendMessageToHandler(-1879048189);
						break;

					default:
						break;
				}
			}
		}

		else if(notifyName.matches("dv freePicNum")) {
			if (st.hasMoreTokens()) {
				notifyName = st.nextToken(); // command
				// Parsed as a long; a non-numeric count throws NumberFormatException out of
				// CommandInterpreter.
				mAoDeviceStatus.setCaptureNumber(Long.parseLong(notifyName));
				StatusNotify(3002, 0);
			}
		}else if(notifyName.matches("dv battery")) {
			if (st.hasMoreTokens()) {
				notifyValue = Integer.parseInt (st.nextToken());
				
				if(notifyValue==101){
					mAoDeviceStatus.setBatteryStatus((short) 1);
				}else {
					mAoDeviceStatus.setBatteryStatus((short) 3);
					mAoDeviceStatus.setBatteryUsage((short) notifyValue);
				}
				StatusNotify(3002, 0);
			}
		} else if(notifyName.matches("dv maxRecTime")) {
			if (st.hasMoreTokens()) {
				notifyValue = Integer.parseInt (st.nextToken());
				Log.d("TAG", "DV_MAXRECTIME NotifyInterpreter: notifyValue = " + notifyValue);
				mAoDeviceStatus.setRemainingRecordTime(notifyValue);
				StatusNotify(3002, 0);
			}
		} else if(notifyName.matches("dv capFOV") || notifyName.matches("dv movieFOV")) {
			if (st.hasMoreTokens()) {
				notifyValue = Integer.parseInt (st.nextToken());
				// The raw device index from the line is stored as the FOV value, without
				// covertValue_DV122ToCommon.
				mAoWiFiInfo.fov.value = notifyValue;

				Log.d("TAG", "DV_CAPFOV or DV_MOVIEFOV NotifyInterpreter: notifyValue = " + notifyValue);
				StatusNotify(3002, 0);
			}
		} else if(notifyName.matches("dv capFOVMask") || notifyName.matches("dv movieFOVMask")) {
			if (st.hasMoreTokens()) {
				notifyValue = Integer.parseInt (st.nextToken());
				StatusNotify(3002, 0);
			}
		} else if(notifyName.matches("dv record rslt")) {
			if (st.hasMoreTokens()) {
				notifyValue = Integer.parseInt (st.nextToken());
				// On success the recording time becomes -1 after a stop and 0 after a start, the
				// same marking GET_DSC_STATUS uses for not recording.
				if(notifyValue == 0){
					if(wifiCtl.wifi_cur_state == wifi_cur_set_stop_record)
					{
						mAoDeviceStatus.setRecordingTime(-1);
					} else if(wifiCtl.wifi_cur_state == wifi_cur_set_start_record)
					{
						mAoDeviceStatus.setRecordingTime(0);
					}
				}
			}
			// the record result is still handled by CommandInterpreter
			return false;
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Takes the integer after the last '='; a line without '=' parses the whole line and throws
	 * NumberFormatException if it is not a number.
	 */
	private int checkCmdRsltCode(String cmdstr){
		int retCode = -1;
		int lastN;

		lastN = cmdstr.lastIndexOf("=");
		// "dv capWB rslt=0" gives 0 and "dv record rslt=15" gives 15.
		retCode = Integer.parseInt(cmdstr.substring(lastN+1));
		return retCode;
	}

	public void CommandInterpreter(String cmdstr) {

		// Heartbeats are answered at once with inRetry set so they bypass the pending-request
		// check and never touch tcpState.
		if(cmdstr.matches("dv heartBeat"))
		{
			SendCommand("app heartBeat 1", true);
			return;
		}
		else if( cmdstr.contains("dv heartBeat rslt") == true )
		{
			return;
		}
		Log.e(LOG_TAG,"Interpreter received command: "+ cmdstr);

		/*
		NotifyInterpreter has contained :
			dv status =x ( ex. change sdcard)
			dv capFOV/movieFOV=x
			dv battery=x
			dv maxRecTime=x
		*/
		if(NotifyInterpreter(cmdstr)) {
			SendCommand("app ack_sts", true);
			return;
		}

		int CmdRsltCode;
		Log.e(LOG_TAG,"CommandInterpreter check wifiCtl.tcpState: "+wifiCtl.tcpState);
		// Any other line is matched against the reply the pending request waits for. In idle, or
		// in a state with no case here, the line is dropped.
		switch(wifiCtl.tcpState) {
			case tcp_wait_rec_ack: 
            {
				Log.d("TAG", "CommandInterpreter: tcp_wait_rec_ack");
				// The state is freed and both record timeouts removed before the code is read, so
				// a line that fails to parse still leaves the state idle.
				wifiCtl.tcpState = tcp_idle;
				WifiThreadHandler.removeMessages(4105);
				WifiThreadHandler.removeMessages(4106);

				CmdRsltCode = checkCmdRsltCode(cmdstr);
				// "dv record rslt=3" reports 1008 with status 11, and an unlisted code such as 7
				// reports status -1.
				switch (CmdRsltCode) {
					case 0: 
                	{
						mCamResponse.mAppCmd = 1008;
						mCamResponse.mStatus = 0;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;
                	}
					case 1: 
                	{
						mCamResponse.mAppCmd = 1008;
						mCamResponse.mStatus = 12;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;
                	}
					case 2: 
                	{
						mCamResponse.mAppCmd = 1008;
						mCamResponse.mStatus = 1;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;
                	}
					case 3: 
                	{
						mCamResponse.mAppCmd = 1008;
						mCamResponse.mStatus = 11;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;
                	}
					case 10: 
                	{
						mCamResponse.mAppCmd = 1008;
						mCamResponse.mStatus = 3;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;
                	}
					case 11: 
                	{
						// no response for this result code
						break;
                	}
					case 15: 
                	{
						mCamResponse.mAppCmd = 1008;
						mCamResponse.mStatus = 10;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;
                	}
					default: 
                	{
						mCamResponse.mAppCmd = 1008;
						mCamResponse.mStatus = -1;
						mCmdCb.onCmdResponse(mCamResponse, null);
                	}
				}
				break;
            }
			case tcp_wait_chgMode_rslt: 
            {
				// The state is freed only by the changeMode result; other lines leave it waiting.
				if (cmdstr.contains("dv changeMode rslt") == true)
				{
					WifiThreadHandler.removeMessages(4132);
					wifiCtl.tcpState = tcp_idle;
					if (wifiCtl.wifi_cur_state == wifi_cur_set_dsc_pb_mode) {
						mCamResponse.mAppCmd = 1001;
						mCamResponse.mStatus = 0;
						mCmdCb.onCmdResponse(mCamResponse, null);
					}else{
						// After a live mode change the status is queried again; its result sends
						// 1002 and then 1001 because wifi_cur_state is still the live mode.
						QueryStatus();
					}
				}
				break;
            }
			case tcp_wait_date_rslt: 
            {
				// Any line arriving in this state is taken as the date result; its text and code
				// are not checked.
				WifiThreadHandler.removeMessages(4129);
				wifiCtl.tcpState = tcp_idle;

				mCamResponse.mAppCmd = 1003;
				mCamResponse.mStatus = 0;
				mCmdCb.onCmdResponse(mCamResponse, null);
				break;
            }
			case tcp_wait_query_data: 
           {
				WifiThreadHandler.removeMessages(4097);
				WifiThreadHandler.removeMessages(4120);
				// After parsing the data, the same reply chain waits for the result line with a
				// 2.5 s 4128 timeout before it reports 1002.
				wifiCtl.tcpState = tcp_wait_query_rslt;
				// Any non-notification line arriving in this state is parsed as the status data.
				GET_DSC_STATUS(cmdstr);
				Message mMessage = WifiThreadHandler.obtainMessage(4128);
				WifiThreadHandler.sendMessageDelayed(mMessage, 2500);
				break;
			}
			case tcp_wait_query_rslt: 
            {
				WifiThreadHandler.removeMessages(4128);

				wifiCtl.tcpState = tcp_idle;
				// 1002 carries the status object just filled by GET_DSC_STATUS.
				mCamResponse.mAppCmd = 1002;
				mCamResponse.mStatus = 0;
				mCamResponse.setAoDeviceStatus(mAoDeviceStatus);
				mCmdCb.onCmdResponse(mCamResponse, null);

				// The follow-up depends on wifi_cur_state: 1001 after a live mode change, 1005
				// after a parameter set, and nothing otherwise.
				if (!wifiCtl.bapp_bootup) {
					if (wifiCtl.wifi_cur_state == wifi_cur_set_live_mode) {
						mCamResponse.mAppCmd = 1001;
						mCamResponse.mStatus = 0;
						mCmdCb.onCmdResponse(mCamResponse, null);
					}
					else if(wifiCtl.wifi_cur_state == wifi_cur_get_dsc_para)
                	{
						mCamResponse.mAppCmd = 1005;
						mCamResponse.mStatus = 0;
						mCmdCb.onCmdResponse(mCamResponse, null);
                    }
				}
				break;
            }
			case tcp_wait_cap_rslt: 
            {
				WifiThreadHandler.removeMessages(4131);

				// A GPS result can arrive while a capture is pending; it is answered as 1017 and
				// the capture result is no longer awaited.
				if (cmdstr.contains("dv GPS rslt") == true ) {
					Log.i(LOG_TAG,"get GPS result ...");
					wifiCtl.tcpState = tcp_idle;
					mCamResponse.mAppCmd = 1017;
					mCamResponse.mStatus = 0;
					mCmdCb.onCmdResponse(mCamResponse, null);
					break;
				}

				Log.i(LOG_TAG,"wifiCtl.tcpState = " + wifiCtl.tcpState);
				wifiCtl.tcpState = tcp_idle;


				// Capture codes map like record codes, except that code 2 gives status 9 here and
				// 1 for recording.
				CmdRsltCode = checkCmdRsltCode(cmdstr);
				Log.i(LOG_TAG,"tcp_wait_cap_rslt state..."+CmdRsltCode);
				switch (CmdRsltCode)
				{
					case 0:
						mCamResponse.mAppCmd = 1007;
						mCamResponse.mStatus = 0;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;

					case 1:
						mCamResponse.mAppCmd = 1007;
						mCamResponse.mStatus = 12;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;

					case 2:
						mCamResponse.mAppCmd = 1007;
						mCamResponse.mStatus = 9;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;

					case 3:
						mCamResponse.mAppCmd = 1007;
						mCamResponse.mStatus = 11;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;

					case 10:
						mCamResponse.mAppCmd = 1007;
						mCamResponse.mStatus = 3;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;

					case 15:
						mCamResponse.mAppCmd = 1007;
						mCamResponse.mStatus = 10;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;

					default:
						mCamResponse.mAppCmd = 1007;
						mCamResponse.mStatus = -1;
						mCmdCb.onCmdResponse(mCamResponse, null);
						break;

				}
				break;
            }

			case tcp_wait_gps_rslt: 
            {
				Log.i(LOG_TAG,"get GPS result ...");
				WifiThreadHandler.removeMessages(4130);
				wifiCtl.tcpState = tcp_idle;
				mCamResponse.mAppCmd = 1017;
				mCamResponse.mStatus = 0;
				mCmdCb.onCmdResponse(mCamResponse, null);
				break;
            }
			case tcp_wait_setDspPara: 
            {
				wifiCtl.tcpState = tcp_idle;
				WifiThreadHandler.removeMessages(4101);
				CmdRsltCode = -1;

				// The reply text names the parameter; "dv capWB rslt=0" sets mInfoID to 8, and the
				// capture and movie variants share one id.
				if( cmdstr.contains("dv capWB rslt") == true || cmdstr.contains("dv movieWB rslt") == true ) {
					mInfoID = 8;
					CmdRsltCode = checkCmdRsltCode(cmdstr);
				}
				else if( cmdstr.contains("dv capSize rslt") == true) {
					mInfoID = 10;
					CmdRsltCode = checkCmdRsltCode(cmdstr);
				}
				else if( cmdstr.contains("dv movieSize rslt") == true ){
					mInfoID = 11;
					CmdRsltCode = checkCmdRsltCode(cmdstr);
				}
				else if( cmdstr.contains("dv capFOV rslt") == true || cmdstr.contains("dv movieFOV rslt") == true){
					mInfoID = 13;
					CmdRsltCode = checkCmdRsltCode(cmdstr);
				}
				else if( cmdstr.contains("dv capBurst rslt") == true){
					mInfoID = 25;
					CmdRsltCode = checkCmdRsltCode(cmdstr);
				}

				// A successful set refreshes the status and 1005 is sent once the query result
				// arrives; a failure or an unknown reply line answers 1005 with status 0 at once.
				if(CmdRsltCode == 0)
                {
					wifiCtl.wifi_cur_state = wifi_cur_get_dsc_para;
					
					QueryStatus();
                }
				else {
					mCamResponse.mAppCmd = 1005;
					mCamResponse.mStatus = 0;
					mCmdCb.onCmdResponse(mCamResponse, null);
				}
				break;
				}
			default:
				break;
		}
  }

	protected void RJNIGetUpdateFWInfo(byte[] data, int length)
	{
		// Starts empty, so a null array leaves an empty version string.
		mCamResponse.mFWVersion = "";
		if (data != null)
		{
			// mDeviceProtocolVersion selects the format: above 38 a printable string is kept,
			// otherwise the first four bytes are taken as characters.
			if(mDeviceProtocolVersion > 38)
			{
				// keep printable characters only
				for (int i = 0; i < data.length && data[0] != 0; i++)
				{
					// Nothing is kept when the first byte is 0. Java bytes are signed, so bytes of
					// 0x80 and above are negative and skipped with those below 32; the bytes 0x31
					// 0x2E 0x32 0x0A give "1.2".
					if (data[i] < 32 || data[i] > 127)
						continue;

					mCamResponse.mFWVersion += (char) (data[i]);
				}
			}
			else
			{
				// The array needs at least four bytes here, or the loop throws.
				for (int i = 0; i < 4; i++)
				{
					mCamResponse.mFWVersion += (char) (data[i]);
				}
			}
		}
	}

	protected void RJNIOnResponseFromCamera(int CmdId, int result, Object obj){
		// Nothing is reported when no command callback is registered; otherwise the shared
		// mCamResponse is overwritten and passed on.
		if( mCmdCb != null )
		{
			mCamResponse.mAppCmd = CmdId;
			mCamResponse.mStatus = result;
			Log.d("TAG", "RJNIOnResponseFromCamera:" + CmdId + ", stats " + result);
			// These ids carry no payload, so the other fields of the shared response keep whatever
			// earlier reports left in them.
			switch (CmdId) {
				case 1001:
				case 1003:
				case 1013:
				case 1029:
				case 2001: {
					break;
				}
				case 1002: {
					// The casts assume obj matches the command id; a null obj is stored as is.
					AoDeviceStatus aoDeviceStatus = (AoDeviceStatus) obj;
					mCamResponse.setAoDeviceStatus(aoDeviceStatus);
					break;
				}
				case 1004: {
					AoWiFiInfo aoWiFiInfo = (AoWiFiInfo) obj;
					mCamResponse.setAoWiFiInfo(aoWiFiInfo);
					break;
				}
				case 1020: {
					// 1020 expects a String; the failure path in ExecuteCmd passes an empty one.
					mCamResponse.mKey = (String) obj;
					break;
				}
				case 1022: {
					AoPrivateProfile aoPrivateProfile = (AoPrivateProfile) obj;
					mCamResponse.setAoPrivateProfile(aoPrivateProfile);
					break;
				}
				default: {
					// Other ids are logged but still reported with their id and status.
					Log.e(LOG_TAG, "get command : " + CmdId);
					break;
				}
			}
			mCmdCb.onCmdResponse(mCamResponse,null);
		}
	}

	public interface CommandCallback {
		/**
		 * Receives the shared response object, which is valid at call time. The second argument
		 * carries the file list for 9999 and is null in every other report here.
		 */
		public void onCmdResponse(CameraResponse cmdResponse, Object o);
	}

	public interface NotifyCallback {
		/**
		 * Receives 16384 after a successful connect, and 16385 after a failed one or when message
		 * 8193 reports the closed connection.
		 */
		void onServerConnection(int connected);
		/**
		 * Called with 3002 and value 0 after notifications update the status object, and with 25
		 * and the burst flag while a status line is parsed.
		 */
		void onSysNotification(int notificationType,int value,Object obj);
	}

	static {
		// Runs when the class is first loaded, so the native methods are bound before any instance
		// exists; a missing library throws UnsatisfiedLinkError at that point.
		System.loadLibrary("AoCameraController");
	}

	/**
	 * Created in run(), and used by sending, by SendMessageToHandler and by every timeout, so a
	 * call that reaches it before run() has created it throws NullPointerException.
	 */
	public Handler WifiThreadHandler;


	public class cWifiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Each timeout returns tcpState to idle so that SendCommand accepts the next command.
			// Only 4101, 4105, 4106, 4129, 4131 and 4132 also answer the waiting command.
			switch (msg.what) {
				case 256: // start up request
					StartUpCmd();
					break;
				case 8193: // the camera closed the connection: lost, as a failed connect reports it
					wifiTCP_connected = false;
					ServerConnection(16385);
					break;
				case 4096:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP wait session Ack Timeout !");
					break;
				case 4097:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command DSC status Timeout !");
					break;
				case 4098:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 1!");
					break;
				case 4099:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 2!");
					break;
				case 4100:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 3!");
					break;
				case 4101:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 4!");
					TimeoutResponse(1005, 0);
					break;
				case 4102:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 5!");
					break;
				case 4103:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 6!");
					break;
				case 4104:
					wifiCtl.tcpState = tcp_idle;
					break;
				case 4105:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 7!");
					TimeoutResponse(1008, -1);
					break;
				case 4106:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 8!");
					TimeoutResponse(1008, -1);
					break;
				case 4107:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 9!");
					break;
				case 4108:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 10!");
					break;
				case 4109:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 11!");
					break;
				case 4110:
				case 4111:
				case 4112:
				case 4113:
					// These four ids only log and leave tcpState as it is.
					Log.d(LOG_TAG,"TCP command Timeout 17!");
					break;
				case 4114:
					wifiCtl.tcpState = tcp_idle;
					break;
				case 4115:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 12!");
					break;
				case 4116:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 13!");
					break;
				case 4117:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 14!");
					break;
				case 4118:
				case 4119:
				case 4123:
				case 4124:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 15!");
					break;
				case 4120:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command StartSession Timeout !");
					break;
				case 4121:
				case 4122:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"TCP command Timeout 16!");
					break;
				// 4126 and 4127 only log and leave tcpState as it is.
				case 4126:
					Log.d(LOG_TAG,"TCP command(CMD_ID_DEL_FILE) Timeout !");
					break;
				case 4127:
					Log.d(LOG_TAG,"TCP command(CMD_ID_REGEN_THM_SCN) Timeout !");
					break;
				// A missing query result frees the state without a 1002 answer.
				case 4128:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"Query result Timeout !");
					break;
				case 4129:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"Date result Timeout !");
					TimeoutResponse(1003, -1);
					break;
				case 4130:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"GPS result Timeout !");
					break;
				case 4131:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"Wait result Timeout !");
					TimeoutResponse(1007, -1);
					break;
				case 4132:
					wifiCtl.tcpState = tcp_idle;
					Log.d(LOG_TAG,"changeMode result Timeout !");
					TimeoutResponse(1001, -1);
					break;
				default:
					break;
			}
		}
	}

	/** A command the camera did not answer in time is answered as its failed result would be. */
	private void TimeoutResponse(int appCmd, int status) {
		mCamResponse.mAppCmd = appCmd;
		mCamResponse.mStatus = status;
		mCmdCb.onCmdResponse(mCamResponse, null);
	}

	// TCP command parameters
	private static final int DSC_OP_MODE_CAPTURE 			= 0;	
	private static final int DSC_OP_MODE_VIDEO 				= 1;	
	private static final int DSC_OP_MODE_PLAYBACK 			= 2;	
}
