/*
 * Adapts the common device command flow to one camera family by rewriting a few parameter values
 * and building its own command queues. Each command method sets a state-machine state, fills
 * executedCmdQ with Bundle commands in order, then calls startExecuteCmd; if that reports failure,
 * it resets the state to ready and clears the queue. The unfold-mode parameter (ID 26) is kept in
 * two fields: a requested value and a value reported back to callers. The playback file list
 * rewrites each file's paths into HTTP URLs on the device's server address.
 */
package com.ao.sdk.AoCommon_device;

import android.os.Bundle;

import com.ao.sdk.AoCommon_device.WifiComPacket.WIFIAPP_CMD;
import com.ao.sdk.AoDeviceConstant;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceParaInfo;
import com.ao.sdk.AoRemoteDevice.STATE_MACHINE;
import com.ao.sdk.Dbug;
import com.ao.sdk.IDeviceManagerResponse;

import java.util.ArrayList;
import java.util.Locale;

public class AoDevice_Pana extends AoDevice_Common {
	
	private final String TAG = "AoDevice_Pana";
	/**
	 * Unfold mode as reported to callers through toGetDeviceParaInfoAt; it is set at init, on a
	 * successful parameter set, and when it is reconciled with the device value.
	 */
	private int curAoUnfoldMode;
	/**
	 * Raw value last requested for parameter 26, before it is normalized to 0 or 5 for the device.
	 */
	private int toAoUnfoldMode;
	
	public AoDevice_Pana(IDeviceManagerResponse dmResponse, String strRsourcePath) {
		super(dmResponse, strRsourcePath);
	}

	@Override
	protected void doInitialSuccess(int initialLevel){
		super.doInitialSuccess(initialLevel);

		// Seeded only once initialization is done: device unfold_mode 1 gives 0, and any other
		// value gives 5.
		if( mIsInitialDone ){
			if( mCameraInfo.mWiFiInfo.unfold_mode == 1 ){ //Pana DIRECT_RECTANGLE
				curAoUnfoldMode = 0;
			} else {									  //Pana DIRECT_ORTHO 
				curAoUnfoldMode = 5;
			}
		}
	}
	
	@Override
	protected void doSetParameterSuccess( ){
		// Copied for every successful parameter set, not only for ID 26, and before the base
		// success handling runs.
		curAoUnfoldMode = toAoUnfoldMode;
		super.doSetParameterSuccess();
	}
	
	@Override
	protected boolean sendCmd_SetDeviceParameter(final int paraID, int paraValue ){
		
		// 26: unfold mode parameter
		if( paraID == 26 ){
			// Keeps the caller's value as given. For example, a request of 3 stores 3 here but
			// sends 5 to the device.
			toAoUnfoldMode = paraValue;
			// 0: rectangle perspective, anything else is sent as 5: fish perspective
			if( paraValue != 0 ){
			
				paraValue = 5;
			}
		}
		
		return super.sendCmd_SetDeviceParameter(paraID, paraValue);
	}
	
	@Override
	protected AoDeviceParaInfo toGetDeviceParaInfoAt(int posIndex){
		
		AoDeviceParaInfo paraInfo = super.toGetDeviceParaInfoAt(posIndex);
		
		// Reconciles with the device value: device nonzero while cur is 0 gives 5, and device 0
		// while cur is nonzero gives 0. Any other pair keeps cur, so device 5 with cur 3 still
		// reports 3.
		if( paraInfo.getParaID() == 26 ){
			if( paraInfo.getParaCurValue() != 0
					&& curAoUnfoldMode == 0 
					){
				curAoUnfoldMode = 5;
			} else if( paraInfo.getParaCurValue() == 0
					&& curAoUnfoldMode != 0
					){
				curAoUnfoldMode = 0;
			}
			// Rebuilt so that the current value callers see is curAoUnfoldMode, with the ID,
			// status and lists copied from the base result.
			paraInfo = new AoDeviceParaInfo(
					paraInfo.getParaID(), curAoUnfoldMode, paraInfo.getParaStatus(), paraInfo.getVisibleList(), paraInfo.getAvailableList() );
			
		}
		
		return paraInfo;
	}
	
	@Override
	protected boolean sendCmd_SwitchOpMode(int opMode) {
		
		// while recording the mode switch is not sent; report success directly and clean the flow
        if( mCameraInfo.mDeviceStstus.getRecordingTime() > -1 ){
        	// Success is posted 333 ms later, so it reaches the caller after this method has
        	// returned true and the state is already back to ready.
        	mToOpMode = opMode;
        	//report back so the controller knows the switch finished
        	flowHandler.postDelayed(
                    new Runnable(){
                    	@Override
                        public void run() {
                    		doSetOpModeSuccess( );
                        }
                    },333
            );
        	
        	resetStateToReady(); 
        	
        	return true;
        }
		
		// Capture is the default; movie and loop-record modes override it.
		STATE_MACHINE theState = STATE_MACHINE.SWITCH_MODE_CAPTURE;
			
		if( isMovieMode( opMode ) ){
			theState = STATE_MACHINE.SWITCH_MODE_MOVIE;
		} else if( isLoopRecMode( opMode ) ){
			theState = STATE_MACHINE.SWITCH_MODE_LOOPREC;
		}
		
		// model type 7 maps op mode 0 to 1
		if (mDeviceModelInfo.getModelType() != 7) {
            mToOpMode = opMode;
        }
        else {
            if (opMode == 0)
                mToOpMode = 1;
            else
                mToOpMode = opMode;
        }
		
		setStateTo( theState );
		
		// Anything left in the queue is dropped so only this switch's commands run, in the order
		// they are offered.
		executedCmdQ.clear();
		//setCapOpMode if OpMode != Capture
		//  first   : setMovieMode
		//  second : setLiveStream stop
		//  Third   : setCapOpMode(mode)
		
		//not equal current state 
		if( mCurOpMode != mToOpMode ){
			
			if(isCaptureMode(mToOpMode)){
				
				// Entering capture from another family sends the capture-mode command, then stops
				// the live stream (para1 0), then sets the capture op mode. Capture to capture
				// sends only the last command.
				if( !isCaptureMode( mCurOpMode )){
					Bundle msg = new Bundle();
					msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setCaptureModeJNI);
					executedCmdQ.offer(msg);	
					
					msg = new Bundle();
					msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setLiveStreamJNI);
					msg.putInt("para1", 0);
					msg.putLong("para2", 0);//for JNI use
					msg.putInt("para3", 0); //for JNI use
					executedCmdQ.offer(msg);
				}

				Bundle msg = new Bundle();
				msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setCapOpModeJNI);
				msg.putInt("para1", convMap.commonToSelfValue_OpMode( mToOpMode ) );
				executedCmdQ.offer(msg);
				
			}
			else if( isMovieMode(mToOpMode) ){
				
				// Same three-step pattern as capture, with the record-mode command first.
				if( !isMovieMode(mCurOpMode) ){
					Bundle msg = new Bundle();
					msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setRecordModeJNI);
					executedCmdQ.offer(msg);
					
					msg = new Bundle();
					msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setLiveStreamJNI);
					msg.putInt("para1", 0);
					msg.putLong("para2", 0);//for JNI use
					msg.putInt("para3", 0); //for JNI use
					executedCmdQ.offer(msg);
				}

				Bundle msg = new Bundle();
				msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setCapOpModeJNI);
				msg.putInt("para1", convMap.commonToSelfValue_OpMode( mToOpMode ) );
				executedCmdQ.offer(msg);
				
			}
			else if( isLoopRecMode(mToOpMode) ){

				// Loop record always queues three commands when the mode differs: loop mode, live
				// stream off, then a parameter query (para1 0). It sends no setCapOpModeJNI.
				Bundle msg = new Bundle();
				msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setRecordLoopModeJNI);
				executedCmdQ.offer(msg);
				
				msg = new Bundle();
				msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setLiveStreamJNI);
				msg.putInt("para1", 0);
				msg.putLong("para2", 0);//for JNI use
				msg.putInt("para3", 0); //for JNI use
				executedCmdQ.offer(msg);
				
				msg = new Bundle();
				msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.getDSCParamJNI);
				msg.putInt("para1", 0);
				executedCmdQ.offer(msg);
			}
			else{
				throw new RuntimeException( "[common dev] sendCmd_SwitchOpMode unknow opMode " + opMode );
			}
		}
		
		boolean hasExecuteResult;
		
		// The queue is empty when the target equals the current mode; success is then posted and
		// the state reset without any device traffic.
		if( executedCmdQ.size() == 0 ){
			
			flowHandler.post(
                    new Runnable(){
                        public void run() {
                            doSetOpModeSuccess( );
                        }
                    }
            );
			resetStateToReady();
			hasExecuteResult = true;// fake as first command is success
		} else{
			hasExecuteResult = startExecuteCmd();
			if( !hasExecuteResult ){
				Dbug.e(TAG, "CMD execute fail in SwitchOpMode flow .." );
				resetStateToReady();
				executedCmdQ.clear();
			}
		}
		
		return hasExecuteResult;
	}

	@Override
    protected boolean sendCmd_StartRecord(){	

        // Zero or negative remaining time blocks recording: no state change, false is returned,
        // and notification code 1 is posted after 333 ms.
        if( mCameraInfo.mDeviceStstus.getRemainingRecordTime() <=0 ){

            Dbug.e( TAG, "No memory space to record !!!" );

            flowHandler.postDelayed(
                    new Runnable() {
                        public void run() {
                            // 1: no space to record
                            mCallback.onDeviceSysNotification(  1, null, null );
                        }
                    }, 333
            );
            return false;
        }

        setStateTo( STATE_MACHINE.START_REC);


        Bundle msg = new Bundle();
        msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.startRecordingJNI);

        boolean enableMotionDetect = mCameraInfo.mWiFiInfo.motion_detect == 1 ? true : false;
        Dbug.d(TAG, "Start recording with motion-detection status = " + enableMotionDetect);

        // para1 is 4 with motion detection and 2 without; the stop path uses 5 and 3.
        if( enableMotionDetect ){
            msg.putInt("para1", 4);
        }
        else{
            msg.putInt("para1", 2);
        }
        executedCmdQ.offer(msg);

        boolean hasExecuteResult = startExecuteCmd();
        if( !hasExecuteResult ){
            Dbug.e(TAG, "first CMD execute fail in toStartRecord flow .." );
            resetStateToReady();
            executedCmdQ.clear();
        }
        return hasExecuteResult;
    }	
	
	@Override
    protected boolean sendCmd_StopRecord(){
        setStateTo( STATE_MACHINE.STOP_REC);
        //stopRecordingJNI
        Bundle msg = new Bundle();
        msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.stopRecordingJNI);


        boolean enableMotionDetect = mCameraInfo.mWiFiInfo.motion_detect == 1 ? true : false;
        Dbug.d(TAG, "Stop recording with motion-detection status = " + enableMotionDetect);

        if( enableMotionDetect ){
            msg.putInt("para1", 5);
        }
        else{
		    msg.putInt("para1", 3);
        }
		executedCmdQ.offer(msg);
		
		boolean hasExecuteResult = startExecuteCmd();
		if( !hasExecuteResult ){
			Dbug.e(TAG, "first CMD execute fail in toStopRecord flow .." );
			resetStateToReady(); 
			executedCmdQ.clear();
		}
		return hasExecuteResult;
    }

	@Override
	protected int[] toGetPBModeList(){
		// Two playback modes: 1 for movie and 2 for still, matching sendCmd_SwitchToPlaybackMode.
		int [] modeList = {1, 2};
		return modeList;
	}
	
	@Override
	protected boolean sendCmd_SwitchToPlaybackMode(int pbMode){
		
		// 2: still playback, 1: movie playback
		if(pbMode == 2){
			
			Bundle msg = new Bundle();
			msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setDSCPlaybackModeStillJNI);
			executedCmdQ.offer(msg);
	
		}else if(pbMode == 1){
			
			Bundle msg = new Bundle();
			msg.putSerializable("WIFIAPP_CMD", WIFIAPP_CMD.setDSCPlaybackModeMovieJNI);
			msg.putInt("para1", 0);//for JNI use
			executedCmdQ.offer(msg);
			
		}else{
			// Any other mode returns false before the state changes or a command is queued.
			return false;
		}
		
		setStateTo( STATE_MACHINE.SWITCH_MODE_PB );
		
		boolean hasExecuteResult = startExecuteCmd();
		if( !hasExecuteResult ){
			Dbug.e(TAG, "first CMD execute fail in switchToPlaybackMode flow .." );
			resetStateToReady(); 
			executedCmdQ.clear();
		}
		
		return hasExecuteResult;
	}
	
	@Override
	protected AoDeviceDscFile[] toGetPBFileList(){
		
		ArrayList<AoDeviceDscFile> tmpFiles = new ArrayList<>();

		if (mCameraInfo != null && mCameraInfo.mFileList != null) { // Get file list from device directly
			int len = mCameraInfo.mFileList.size();
			for (int i = 0; i < len; i++) {
                AoDeviceDscFile curMCameraInfoFile = mCameraInfo.mFileList.get(i);

                AoDeviceDscFile tmpFile = new AoDeviceDscFile(curMCameraInfoFile);
                String scnPath = curMCameraInfoFile.getFullPath();
                Dbug.d(TAG, "2 toGetPBFileList() fullpath:" + scnPath);
                String thumPath = tmpFile.getDownloadPathThm();
                String rawPath = tmpFile.getDownloadPathScn();
                tmpFile.setDownloadPathRaw(String.format(Locale.ENGLISH, "http://%s%s", mDeviceModelInfo.getServerIPAddr(), scnPath));
                tmpFile.setDownloadPathThm(String.format(Locale.ENGLISH, "http://%s%s", mDeviceModelInfo.getServerIPAddr(), thumPath));
                tmpFile.setDownloadPathScn(String.format(Locale.ENGLISH, "http://%s%s", mDeviceModelInfo.getServerIPAddr(), rawPath));
                tmpFile.setTimeInterval(curMCameraInfoFile.getTimeInterval());
                // File type comes only from a case-insensitive .jpg suffix; every other name is
                // treated as video.
                if( curMCameraInfoFile.getFileName().toLowerCase(Locale.ENGLISH).endsWith(".jpg") ){
                    tmpFile.setFileType(AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO);
                } else {
                    tmpFile.setFileType(AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_VIDEO);
                }

                tmpFiles.add(tmpFile);
			}
		} else {
            Dbug.d(TAG, "...mCameraInfo == null || mCameraInfo.mFileList == null");
        }
		
		return tmpFiles.toArray( new AoDeviceDscFile[0] );
	}

	@Override
	protected boolean sendCmd_GetMovDuration( AoDeviceDscFile dscFile){

		// Only non-null video entries with a non-empty full path can be queried.
		if( dscFile == null || dscFile.getFullPath().isEmpty() || dscFile.getFileType() == AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO){
			return false;
		}

		setStateTo( STATE_MACHINE.GET_MOV_DURATION );

		// ":9178" is inserted once, right after the host part of the raw download URL.
		String rawUrl = dscFile.getDownloadPathRaw();
		int hostEnd = rawUrl.indexOf('/', rawUrl.indexOf("://") + 3);
		String videoPath = rawUrl.substring(0, hostEnd) + ":9178" + rawUrl.substring(hostEnd);
		videoPath += "?cmd=getinfo";
		Dbug.i(TAG, "videoPath:" + videoPath );

		Bundle msg = new Bundle();
		msg.putSerializable("WIFIAPP_CMD", WifiComPacket.WIFIAPP_CMD.WIFIAPP_CMD_GETMOVINFOXML);
			msg.putString("para1", videoPath);
		executedCmdQ.add(msg);		
		// The path is recorded alongside the request so the reply can be tied to the file. If the
		// first command fails, this last entry is removed below.
		tmpStoreGetMovDurationFilePath.add( String.copyValueOf( dscFile.getFullPath().toCharArray() ));
		
		boolean hasExecuteResult = startExecuteCmd();
		if( !hasExecuteResult ){
			Dbug.e(TAG, "first CMD execute fail in toResetSys flow .." );
			resetStateToReady(); 
			executedCmdQ.clear();
			tmpStoreGetMovDurationFilePath.remove( tmpStoreGetMovDurationFilePath.size()-1 );
		}

		return hasExecuteResult;		
	}

	
}
