package com.ao.sdk;

import android.util.Log;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AoMediaMetaDataParser {
    private final String TAG = this.getClass().getSimpleName();
    private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;

    private float mPitchOfLensB = (float)0;
    private float mPitchOfLensB_deno = (float)0;
    private float mYawOfLensB = (float)0;
    private float mRollOfLensB = (float)0;
    private float mXOffsetOfLensB = (float)0;
    private float mYOffsetOfLensB = (float)0;
    private float mRadiusOfLensB = (float)0;

    private boolean mIsDV139 = false;

	public AoMediaMetaDataInfo ParseRegen(String file_path) {
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
		
		RandomAccessFile  f_handler = null;
        byte udta[]        	     = null;
        byte fmt[]        	     = null;
        byte cm[]        	     = null;
        byte vr[]        	     = null;

        File fileSD = new File(file_path);
        
		udta 					 = "udta".getBytes();
		
		fmt						 = " fmt".getBytes();
		cm						 = "m cm".getBytes();
		vr	 					 = "m vr".getBytes();
		
		boolean mHasData = false;
		boolean hasSeek = false;
		
		try {
            f_handler = new RandomAccessFile (fileSD,"r"); 
            long fileLength = f_handler.length();
            
			fileLength -= 1;
            if ( fileLength <= 0 ) {
            	Log.i(TAG, "fileLength <= 0");
            	return null;
            }
            
            int readLength = -1;
            int bigData = 0;
            int MAX_READ = 50 * 1024 * 1024;
            if (fileLength < MAX_READ) {
            	readLength = (int)fileLength;
            } else {
            	readLength = MAX_READ;
            	bigData = 1;
            }
            
            byte[]  byteMetaData = new byte[readLength];
            
	        long load_addr = 0;

            while(true) {
            	f_handler.seek(load_addr);
            	f_handler.read(byteMetaData);

            	int udta_addr = indexOfSubList(byteMetaData, udta);
            	if (udta_addr >= 4) {
            		// read only the udta atom and search inside it
            		long udta_len = byte2long(byteMetaData, udta_addr - 4, false);
            		Log.i(TAG, "####udta size:"+udta_len);
            		long udta_remain = (fileLength + 1) - (load_addr + udta_addr);
            		if (udta_len >= 4 && udta_len - 4 <= udta_remain) {
            			byteMetaData = new byte[(int)udta_len - 4];
            			f_handler.seek(load_addr + udta_addr);
            			f_handler.read(byteMetaData);
            			mHasData = true;
            		}
            	}

            	int fmt_addr = indexOfSubList(byteMetaData, fmt);
            	if (fmt_addr != -1) {
            		fmt_addr += 4;
            		byte []head = getByteData(15, byteMetaData, fmt_addr);
            		String fmtName = byte2string(head);
            		Log.i(TAG,"parse fmt:"+fmtName);
            		if(!(fmtName.contains("JK Imaging Ltd.") || fmtName.contains("Elite Brands Inc."))) {
            			Log.i(TAG,"device is not our camera!");
            			return null;
            		}
            	}

            	int cm_addr = indexOfSubList(byteMetaData, cm);
            	if (cm_addr != -1) {
            		cm_addr += 4;
            		byte []camera_mode = getByteData(4, byteMetaData, cm_addr);
            		mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(camera_mode, 0, false);
            		Log.i(TAG,"parse end mCameraMode:"
            				+mAoMediaMetaDataInfo.mCameraMode
            		);
            	}

            	int vr_addr = indexOfSubList(byteMetaData, vr);
            	if (vr_addr != -1) {
            		vr_addr += 4;
            		byte []vr_mode = getByteData(4, byteMetaData, vr_addr);
            		mAoMediaMetaDataInfo.mVRMode = Get2ByteValue(vr_mode, 0, false);
            		Log.i(TAG,"parse end mVRMode:"
            				+mAoMediaMetaDataInfo.mVRMode
            		);
            	}

            	// nothing found in the head of a big file: scan its tail once
            	if ( bigData == 1 && mHasData == false && !hasSeek) {
            		load_addr = fileLength - readLength;
            		Log.i(TAG, "@@@@ big file no data has to parse back data!");
            		hasSeek = true;
            		continue;
            	}
            	return mAoMediaMetaDataInfo;
            }

		}catch (IOException e)     {
        }finally{
        	if(f_handler!=null){
            try {
            	Log.i(TAG, "fileHandler.close");
            	f_handler.close();
            } catch (IOException e) {
            	Log.i(TAG, "fileHandler Exception");
            }
        	}
        }
		return null;
	}

	public AoMediaMetaDataInfo ParseAllInfo(String file_path) {
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();
		
		RandomAccessFile  f_handler = null;
        byte ptch[]  	 		 = null;
        byte yaw[]				 = null;
        byte roll[]				 = null;
        byte cx[]				 = null;
        byte cy[]				 = null;
        byte rads[]				 = null;
        byte uuid[] 	 		 = null;
        byte udta[]        	     = null;
        byte moov[]        	     = null;
        byte fmt[]        	     = null;
        byte inf[]        	     = null;
        byte cm[]        	     = null;
        byte vr[]        	     = null;
        byte avc1[]              = null;
        byte st3d[]              = null;
        byte camm[]              = null;
        byte equi[]              = null;
        byte mshp[]              = null;

        File fileSD = new File(file_path);
        
        ptch					 = "ptch".getBytes();
        yaw						 = "_yaw".getBytes();
        roll					 = "roll".getBytes();
        cx					     = "_cx_".getBytes();
        cy					     = "_cy_".getBytes();
        rads					 = "rads".getBytes();
		uuid					 = "uuid".getBytes();
		udta 					 = "udta".getBytes();
		moov 					 = "moov".getBytes();
		
		fmt						 = " fmt".getBytes();
		inf						 = " inf".getBytes();
		cm						 = "m cm".getBytes();
		vr	 					 = "m vr".getBytes();

		avc1					 = "avc1".getBytes();
		st3d					 = "st3d".getBytes();
		
		camm					 = "camm".getBytes();
		equi					 = "equi".getBytes();
		mshp					 = "mshp".getBytes();
		
		boolean mHasData = false;
		boolean hasSeek = false;
		
		long udta_len = 0;
		
		try {
            f_handler = new RandomAccessFile (fileSD,"r"); 
            long fileLength = f_handler.length();
            
			fileLength -= 1;
            if ( fileLength <= 0 ) {
            	Log.i(TAG, "fileLength <= 0");
            	return null;
            }
            
            int readLength = -1;
            int bigData = 0;
            int MAX_READ = 50 * 1024 * 1024;
            if (fileLength < MAX_READ) {
            	readLength = (int)fileLength;
            } else {
            	readLength = MAX_READ;
            	bigData = 1;
            }
            int atom_size_addr = 0;
            
            byte[]  byteMetaData = new byte[readLength];
            
	        long udta_max_addr = 0;
	        long load_addr = 0;

            while(true) {
            	f_handler.seek(load_addr);
            	f_handler.read(byteMetaData);
            	
                for ( int i = 0; i < readLength - 4; i++ ) {
                	byte []parse_atom = new byte[4];
                	parse_atom[0] = (byte)( byteMetaData[i] & 0x00FF);
                	parse_atom[1] = (byte)( byteMetaData[i+1] & 0x00FF);
                	parse_atom[2] = (byte)( byteMetaData[i+2] & 0x00FF);
                	parse_atom[3] = (byte)( byteMetaData[i+3] & 0x00FF);
				
	                if (parse_atom[0] == moov[0]
	                	&& parse_atom[1] == moov[1]
	                    && parse_atom[2] == moov[2]
	                        && parse_atom[3] == moov[3]
	                	   ) {
	                    atom_size_addr = i-4;
	                    
	                    long tag_len = byte2long(byteMetaData, atom_size_addr, false);
	                    Log.d(TAG, "####Moov size:"+tag_len);
	                } else if ( parse_atom[0] == udta[0]
	                            &&parse_atom[1] == udta[1]
	                            &&parse_atom[2] == udta[2]
	                            &&parse_atom[3] == udta[3] 
	                	) {
                    atom_size_addr = i-4;
                    
                    udta_len = byte2long(byteMetaData, atom_size_addr, false);
                    udta_max_addr = i + udta_len - 4;
                    Log.d(TAG, "####udta size:"+udta_len);
                    mHasData = true;
	                } else if (					parse_atom[1] == fmt[1]
	                                            && parse_atom[2] == fmt[2]
	                    && parse_atom[3] == fmt[3]) {
                    int tmp_addr = i + 4;
                    byte []head = getByteData(15,byteMetaData,tmp_addr);
                    String fmtName = byte2string(head);
                    Log.i(TAG,"parse fmt:"+fmtName);
                    if(!(fmtName.contains("JK Imaging Ltd.") || fmtName.contains("Elite Brands Inc."))) {
                        Log.i(TAG,"device is not our camera!");
                        return null;
                    }
	                } else if (					parse_atom[1] == inf[1]
	                                            && parse_atom[2] == inf[2]
	                    && parse_atom[3] == inf[3]
	                    && !mIsDV139) {
						int tmp_addr_model = i + 4;
						byte[] head_model = getByteData(24, byteMetaData, tmp_addr_model);
						String modelName = byte2string(head_model);

						Log.i(TAG, "parse end mModelName:" + modelName);
						if (modelName.contains("KODAK PIXPRO 4KVR360") ||
								modelName.contains("KODAK PIXPRO ORBIT360 4K")) {
							mIsDV139 = true;
						}
	                }else if (					parse_atom[0] == cm[0]
	                                            && parse_atom[1] == cm[1]
	                    && parse_atom[2] == cm[2]
	                    && parse_atom[3] == cm[3]) {
                	int tmp_addr = i;
                    tmp_addr += 4;
                    byte []camera_mode = getByteData(4, byteMetaData, tmp_addr);
                    mAoMediaMetaDataInfo.mCameraMode = Get2ByteValue(camera_mode, 0, false);
                    Log.i(TAG,"parse end mCameraMode:"
                                    +mAoMediaMetaDataInfo.mCameraMode
                    );
	                }else if (			    	parse_atom[0] == vr[0]
	                                            && parse_atom[1] == vr[1]
	                    && parse_atom[2] == vr[2]
	                    && parse_atom[3] == vr[3]) {
                	int tmp_addr = i;
                    tmp_addr += 4;
                    byte []vr_mode = getByteData(4, byteMetaData, tmp_addr);
                    mAoMediaMetaDataInfo.mVRMode = Get2ByteValue(vr_mode, 0, false);
                    Log.i(TAG,"parse end mVRMode:"
                            +mAoMediaMetaDataInfo.mVRMode
                    );
	                }else if (					parse_atom[0] == ptch[0]
								&& parse_atom[1] == ptch[1]
								&& parse_atom[2] == ptch[2]
								&& parse_atom[3] == ptch[3]
								&& mIsDV139
	                	) {
	                	int tmp_addr = i;
	                	tmp_addr += 4;
	                	mPitchOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
						Log.i(TAG,"parse end mPitchOfLensB:"
		                        +mPitchOfLensB
		                );

	                	tmp_addr += 4;
	                	mPitchOfLensB_deno = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
						Log.i(TAG,"parse end mPitchOfLensB_deno:"
		                        +mPitchOfLensB_deno
		                );

	                	mAoMediaMetaDataInfo.mPitch = (mPitchOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mAoMediaMetaDataInfo.mPitch:"
								+ mAoMediaMetaDataInfo.mPitch
		                );
	                } else if (	parse_atom[0] == yaw[0]
								&& parse_atom[1] == yaw[1]
								&& parse_atom[2] == yaw[2]
								&& parse_atom[3] == yaw[3]
								&& mIsDV139
	                	) {
	            	    int tmp_addr = i;
	            	    tmp_addr += 4;

	                	mYawOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);

	                	mAoMediaMetaDataInfo.mYaw = (mYawOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mYaw:"
        		                + mAoMediaMetaDataInfo.mYaw
	            		);
	                } else if (			parse_atom[0] == roll[0]
								&& parse_atom[1] == roll[1]
								&& parse_atom[2] == roll[2]
								&& parse_atom[3] == roll[3]
								&& mIsDV139
	                	) {

                	    int tmp_addr = i;
                	    tmp_addr += 4;

                	    mRollOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
                	    mAoMediaMetaDataInfo.mRoll = (mRollOfLensB/mPitchOfLensB_deno);
                	    Log.i(TAG, "parse end mRoll:"
                    			+ mAoMediaMetaDataInfo.mRoll
                	    );
	                } else if (					parse_atom[0] == cx[0]
								&& parse_atom[1] == cx[1]
								&& parse_atom[2] == cx[2]
								&& parse_atom[3] == cx[3]
								&& mIsDV139
	                	) {
	                	int tmp_addr = i;
	                	tmp_addr += 4;

	                	mXOffsetOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
	                	mAoMediaMetaDataInfo.mCenterX = (mXOffsetOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mCenterX:"
	                			+ mAoMediaMetaDataInfo.mCenterX
	                	);
	                } else if (					parse_atom[0] == cy[0]
								&& parse_atom[1] == cy[1]
								&& parse_atom[2] == cy[2]
								&& parse_atom[3] == cy[3]
								&& mIsDV139
	                	) {

                	    int tmp_addr = i;
                	    tmp_addr += 4;

                    	mYOffsetOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
                    	mAoMediaMetaDataInfo.mCenterY = (mYOffsetOfLensB/mPitchOfLensB_deno);
                    	Log.i(TAG, "parse end mCenterY:"
                    			+ mAoMediaMetaDataInfo.mCenterY
                    	);
	                } else if (					parse_atom[0] == rads[0]
								&& parse_atom[1] == rads[1]
								&& parse_atom[2] == rads[2]
								&& parse_atom[3] == rads[3]
								&& mIsDV139
	                	) {

                	    int tmp_addr = i;
                	    tmp_addr += 4;

	                	mRadiusOfLensB = byte2int(getByteData(4, byteMetaData, tmp_addr), 0, false);
	                	mAoMediaMetaDataInfo.mRadius = (mRadiusOfLensB/mPitchOfLensB_deno);
	                	Log.i(TAG, "parse end mRadiusOfLensB:"
                    			+ mAoMediaMetaDataInfo.mRadius
	                	);
	                } else if (		    		parse_atom[0] == uuid[0]
								&& parse_atom[1] == uuid[1]
								&& parse_atom[2] == uuid[2]
								&& parse_atom[3] == uuid[3]
	                	) {
                	    mAoMediaMetaDataInfo.mSphereType = 0;
                	    Log.i(TAG, "Do have uuid!");
	                } else if (			parse_atom[0] == avc1[0]
								&& parse_atom[1] == avc1[1]
								&& parse_atom[2] == avc1[2]
								&& parse_atom[3] == avc1[3]
	                	) {
                	    Log.i(TAG, "do has avc1!");
	                } else if ( 		parse_atom[0] == st3d[0]
								&& parse_atom[1] == st3d[1]
								&& parse_atom[2] == st3d[2]
								&& parse_atom[3] == st3d[3]
	                	) {
                	    Log.i(TAG, "do has st3d!");
                		mAoMediaMetaDataInfo.mStereoMode = byteMetaData[8 + i];
        	    	    Log.i(TAG,"parse end mStereoMode:" + mAoMediaMetaDataInfo.mStereoMode);
            	    	if(mAoMediaMetaDataInfo.mStereoMode == 0) {
                			mAoMediaMetaDataInfo.mSphereType = 0;
                		} else {
                			mAoMediaMetaDataInfo.mSphereType = 1;
                		}
    					Log.i(TAG,"parse end mSphereType:" + mAoMediaMetaDataInfo.mSphereType);
	                }else if (			parse_atom[0] == camm[0]
								&& parse_atom[1] == camm[1]
								&& parse_atom[2] == camm[2]
								&& parse_atom[3] == camm[3]
	                	) {
                	    Log.i(TAG, "do has camm!");
	                } else if ( 		parse_atom[0] == equi[0]
								&& parse_atom[1] == equi[1]
								&& parse_atom[2] == equi[2]
								&& parse_atom[3] == equi[3]
	                	) {
                	    Log.i(TAG, "do has equi!");
	                } else if ( 		parse_atom[0] == mshp[0]
								&& parse_atom[1] == mshp[1]
								&& parse_atom[2] == mshp[2]
								&& parse_atom[3] == mshp[3]
	                	) {
                	    int atom_size_addr_mshp = i-4;

                	    long equi_len = byte2long(byteMetaData, atom_size_addr_mshp, false);
                	    Log.i(TAG, "do has mshp!");

                	    // skip over the mshp atom
                	    if (equi_len > 4) {
                	        i += (int) Math.min(equi_len - 4, (long) (readLength - i));
                	    }
                        mHasData = true;
	                }
	                
	                if ( i >= udta_max_addr && udta_max_addr != 0 && udta_len > 1000 ) {
                    Log.i(TAG, "@@@@ exit !! i:"+i+" udta_max_addr:"+udta_max_addr);
                    return mAoMediaMetaDataInfo;
	                }
	                
	                if ( i >= readLength - 5 ) {
	                	// nothing found in the head of a big file: scan its tail once
	                	if ( bigData == 1 && mHasData == false && !hasSeek) {
	                		load_addr = fileLength - readLength;
	                		Log.i(TAG, "@@@@ big file no data has to parse back data!");
	                		hasSeek = true;
	                		break;
	                	}
	                	Log.i(TAG, "@@@@ exit !! atom_addr exceed file length! mHasData = "+ mHasData);
	                	return mAoMediaMetaDataInfo;
                }
            }
            }

		}catch (IOException e)     {
        }finally{
        	if(f_handler!=null){
            try {
            	Log.i(TAG, "fileHandler.close");
            	f_handler.close();
            } catch (IOException e) {
            	Log.i(TAG, "fileHandler Exception");
            }
        	}
        }
		return null;
	}
}
