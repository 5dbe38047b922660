package com.ao.sdk;

import android.util.Log;

import com.aoflibrary.IAofExpander;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class AoMediaMetaDataParser {

	private final String TAG = getClass().getSimpleName();
	private BufferedInputStream mBufferedInputStream;
	private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;
	private boolean mIsDV139 = false;

	public AoMediaMetaDataInfo ParseLevelData(InputStream is) {
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();

		mIsDV139= false;

		byte[] udta = "udta".getBytes();
		byte[] minf = " inf".getBytes();
		byte[] pofs = "pofs".getBytes();
		byte[] pose = "pose".getBytes();

		byte[] udta_data = new byte[50 * 1024 * 1024];
		int udta_sz = 0;
		int pose_offset = 0;

		try {
			mBufferedInputStream = new BufferedInputStream(is);
			if (mBufferedInputStream.available() <= 0) {
				return null; // No meta file parsed
			}

			int index = mBufferedInputStream.available();
			Log.d(TAG, "mBufferedInputStream.available = " + index);

			boolean largeFile = false;
			int bufferLength = index;
			byte[] bdata;
			int skipData = 0;

			if (!mBufferedInputStream.markSupported()) {
				Log.d(TAG, "do not support mark!");
				return null; // No meta file parsed
			}
			if (index >= 50 * 1024 * 1024) {
				largeFile = true;
				bufferLength = 50 * 1024 * 1024;
			}
			bdata = new byte[bufferLength];

			mBufferedInputStream.mark(bufferLength);
			long udta_sl = 0; // udta size

			long pofs_unknown = 0;
			int pofs_gryo_lc_offset = 0; // pofs gryo LC offset
			int pofs_gryo_rs_offset = 0; // pofs gryo RS offset
			int pofs_acce_lc_offset = 0; // pofs accelerometer LC offset
			int pofs_acce_rs_offset = 0; // pofs accelerometer RS offset

			float pose_minutes = 0;
			float pose_seconds = 0;
			float pose_how_many_gyro_data_for_one_frame = 0;
			long pose_gyro_how_many_frame = 0;
			float[][] acc_average = null;

			while (true) {
				mBufferedInputStream.read(bdata);

				int epos = indexOfSubList(bdata, udta);
				if (epos >= 4) {
					udta_sl = byte2long(bdata, epos - 4, false); // udta_size
					Log.i(TAG, "####udta size:" + udta_sl);
					if (udta_sl < 4 || udta_sl - 4 > bdata.length - epos) {
						return null;
					}
					udta_sz = (int) udta_sl;
					udta_data = new byte[udta_sz - 4];
					System.arraycopy(bdata, epos, udta_data, 0,udta_data.length);
				}
				if (udta_sl > 1000) { //Get the UDTA,start parse dat
					int i;
					for (i = 0; i < udta_data.length - 4; i++) {
						// minf box: match " inf", the first byte is not compared
						if ((udta_data[i + 1] == minf[1]) && (udta_data[i + 2] == minf[2]) && (udta_data[i + 3] == minf[3])) {
							// cam model name
							if (!mIsDV139) {
								byte[] minf_model_name = getByteData(24, udta_data, i + 4);
								String temp_str = byte2string(minf_model_name);
								Log.i(TAG, "pose mModelName:" + temp_str);
								if (temp_str.contains("KODAK PIXPRO 4KVR360") || temp_str.contains("KODAK PIXPRO ORBIT360 4K")) {
									mIsDV139 = true;
									if (pose_offset != 0) {
										return mAoMediaMetaDataInfo;
									} else {
										pose_offset = 1;
									}

								}
							}
						} else if ((udta_data[i] == pofs[0]) && (udta_data[i + 1] == pofs[1])
								&& (udta_data[i + 2] == pofs[2]) && (udta_data[i + 3] == pofs[3])) {
							byte[] pofs_unknown_tmp = getByteData(2, udta_data, i + 4);
							pofs_unknown = two_byte2int(pofs_unknown_tmp, false);
							byte[] pofs_gryo_lc_offset_tmp = getByteData(2, udta_data, i + 6);
							pofs_gryo_lc_offset = two_byte2int(pofs_gryo_lc_offset_tmp, false);
							byte[] pofs_gryo_rs_offset_tmp = getByteData(2, udta_data, i + 8);
							pofs_gryo_rs_offset = two_byte2int(pofs_gryo_rs_offset_tmp, false);
							Log.i(TAG, "pose type = " + pofs_unknown);
							Log.i(TAG, "pose gyro lc_offset = " + pofs_gryo_lc_offset);
							Log.i(TAG, "pose gyro rs_offset = " + pofs_gryo_rs_offset);
                            mAoMediaMetaDataInfo.mGyro_LC_offset = pofs_gryo_lc_offset;
                            mAoMediaMetaDataInfo.mGyro_RS_offset = pofs_gryo_rs_offset;

							byte[] pofs_acce_test_tmp = getByteData(2, udta_data, i + 10);
							two_byte2int(pofs_acce_test_tmp,
									false);

							byte[] pofs_acce_lc_offset_tmp = getByteData(2, udta_data, i + 12);
							pofs_acce_lc_offset = two_byte2int(pofs_acce_lc_offset_tmp, false);
							byte[] pofs_acce_rs_offset_tmp = getByteData(2, udta_data, i + 14);
							pofs_acce_rs_offset = two_byte2int(pofs_acce_rs_offset_tmp, false);
                            mAoMediaMetaDataInfo.mAccel_LC_offset = pofs_acce_lc_offset;
							mAoMediaMetaDataInfo.mAccel_RS_offset = pofs_acce_rs_offset;

						} else if ((udta_data[i] == pose[0]) && (udta_data[i + 1] == pose[1])
								&& (udta_data[i + 2] == pose[2]) && (udta_data[i + 3] == pose[3])) {
							byte[] pose_sec_tmp = getByteData(4, udta_data, i + 12);
							pose_minutes = byte2int(pose_sec_tmp, 0, false);

							byte[] pose_seconds_tmp = getByteData(4, udta_data, i + 16);
							pose_seconds = byte2int(pose_seconds_tmp, 0, false);

							pose_how_many_gyro_data_for_one_frame = pose_minutes / pose_seconds; // how many gyro length
							Log.i(TAG, "pose how many gyro data for one frame:" + pose_how_many_gyro_data_for_one_frame);

							mAoMediaMetaDataInfo.mDataRate = pose_how_many_gyro_data_for_one_frame;

							// pose gyro data of frames
							byte[] pose_gyro_frame_tmp = getByteData(4, udta_data, i + 20);
							pose_gyro_how_many_frame = byte2int(pose_gyro_frame_tmp, 0, false);
							Log.i(TAG, "pose gyro data number of frames:" + pose_gyro_how_many_frame);
							if (pose_gyro_how_many_frame < 0
									|| i + 40 + 24L * pose_gyro_how_many_frame > udta_data.length) {
								return null;
							}
							mAoMediaMetaDataInfo.mGyroData_number = (int) pose_gyro_how_many_frame;

							float[][] gyro_data = new float[(int) pose_gyro_how_many_frame][3];
							byte[] pose_deno_temp = null;
							int gyro_offset = 0;
							int update_i =0;
							for (int n = 0; n < pose_gyro_how_many_frame; n++) {
								gyro_offset = i + 24 + (24 * n);

								byte[] pose_x_tmp = getByteData(4, udta_data,
										gyro_offset);
								float pose_x = byte2int(pose_x_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] x:" + pose_x);
								byte[] pose_x_deno_tmp = getByteData(4, udta_data,
										gyro_offset + 4);
								float gryo_x_deno = byte2int(pose_x_deno_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] x_deno:" + gryo_x_deno);
                                gyro_data[n][0] = pose_x/gryo_x_deno;
								Log.i(TAG, "pose gyro data[" + n + "] x value:" + gyro_data[n][0]);

								byte[] pose_y_tmp = getByteData(4, udta_data,
										gyro_offset + 8);
								float pose_y = byte2int(pose_y_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] y:" + pose_y);
                                gyro_data[n][1] = pose_y/gryo_x_deno;

								byte[] pose_z_tmp = getByteData(4, udta_data,
										gyro_offset + 16);
								float pose_z = byte2int(pose_z_tmp, 0, false);
								Log.i(TAG, "pose gyro data[" + n + "] z:" + pose_z);
                                gyro_data[n][2] = pose_z/gryo_x_deno;


							}
							//turn to accelerometer offset
							update_i = i + 24 + (24 * (int) pose_gyro_how_many_frame);
							pose_deno_temp = getByteData(4, udta_data,
									update_i);
							byte2int(pose_deno_temp, 0, false);

							pose_deno_temp = getByteData(4, udta_data,
									update_i + 4);
							float pose_acc_x_deno = byte2int(pose_deno_temp, 0, false);

							pose_deno_temp = getByteData(4, udta_data,
									update_i + 8);
							float pose_acc_y_deno= byte2int(pose_deno_temp, 0, false);

							byte[] acc_average_tmp = getByteData(4, udta_data,
									update_i + 12);
							int acc_average_data = byte2int(acc_average_tmp, 0, false);
							if (acc_average_data < 0
									|| update_i + 12 + 24L * acc_average_data > udta_data.length) {
								return null;
							}
							acc_average =new float[acc_average_data][3];

							for (int n = 0; n < acc_average_data; n++) {
								gyro_offset = update_i + 16 + (24 * n);

								byte[] pose_acc_x_tmp = getByteData(4, udta_data,
										gyro_offset);
								float pose_acc_x = byte2int(pose_acc_x_tmp, 0, false);
								byte[] pose_acc_row_deno_tmp = getByteData(4, udta_data,
										gyro_offset + 4);
								float pose_acc_row_deno = byte2int(pose_acc_row_deno_tmp, 0, false);

								acc_average[n][0] = pose_acc_x/pose_acc_row_deno;

								byte[] pose_acc_y_tmp = getByteData(4, udta_data,
										gyro_offset + 8);
								float pose_acc_y = byte2int(pose_acc_y_tmp, 0, false);

								acc_average[n][1] = pose_acc_y/pose_acc_row_deno;

								byte[] pose_acc_z_tmp = getByteData(4, udta_data,
										gyro_offset + 16);
								float pose_acc_z = byte2int(pose_acc_z_tmp, 0, false);

								acc_average[n][2] =pose_acc_z/pose_acc_row_deno;

							}
							// continue the scan behind the accelerometer data
							i = update_i + 36 + (24 * acc_average_data);


							if ((int) pose_how_many_gyro_data_for_one_frame > 1) {
								/******************* Deal with gyro data ***************/
								// More than one gyro sample per frame
								int gyro_calc_list_number=(int) (pose_gyro_how_many_frame/(int) pose_how_many_gyro_data_for_one_frame);
                                mAoMediaMetaDataInfo.mGyroData_number = gyro_calc_list_number;


								IAofExpander.Axis[] gryodata =new IAofExpander.Axis[gyro_calc_list_number];

								for(int n=0; n<gyro_calc_list_number; n++)
								{
									int hr_offset = n * (int)pose_how_many_gyro_data_for_one_frame;

									float[] tmp_data = calcGyroHR(mAoMediaMetaDataInfo.mGyro_LC_offset + hr_offset, (int) pose_gyro_how_many_frame,
                                            gyro_data, (int) pose_minutes, (int) pose_seconds);

									gryodata[n]=new IAofExpander.Axis();
									if (mIsDV139) {
										gryodata[n].set(tmp_data[1], -tmp_data[0], -tmp_data[2]);
									} else {
										gryodata[n].set(tmp_data[0], tmp_data[1], tmp_data[2]);
									}

								}

								mAoMediaMetaDataInfo.mGyroData = gryodata;

								//Calculate the acce data
								IAofExpander.Axis[] accel =new IAofExpander.Axis[gyro_calc_list_number];

								for(int m=0; m<gyro_calc_list_number; m++)
								{
									int hr_offset = m * (int)pose_how_many_gyro_data_for_one_frame;

									float[] tmp_data1 = calcAcclHR(mAoMediaMetaDataInfo.mAccel_LC_offset + hr_offset, (int) pose_gyro_how_many_frame,
											acc_average, (int) pose_acc_x_deno, (int) pose_acc_y_deno);

									accel[m]=new IAofExpander.Axis();
									if (mIsDV139) {
										accel[m].set(tmp_data1[1], -tmp_data1[0], -tmp_data1[2]);
									} else {
										accel[m].set(tmp_data1[0], tmp_data1[1], tmp_data1[2]);
									}


								}
                                mAoMediaMetaDataInfo.mAccelData = accel;

							}
							else {

								/******************* Deal with gyro data ***************/
								IAofExpander.Axis[] gryodata =new IAofExpander.Axis[(int) pose_gyro_how_many_frame];

								for(int n=0; n<pose_gyro_how_many_frame; n++)

								{
									float[] tmp_data = calcGyro(n-4,(int)pose_gyro_how_many_frame,gyro_data);

									gryodata[n]=new IAofExpander.Axis();
									if (mIsDV139) {
										gryodata[n].set(tmp_data[1], -tmp_data[0], -tmp_data[2]);
									} else {
										gryodata[n].set(tmp_data[0], tmp_data[1], tmp_data[2]);
									}

								}
                                mAoMediaMetaDataInfo.mGyroData = gryodata;


								//Calculate the acce data
								IAofExpander.Axis[] accel =new IAofExpander.Axis[(int) pose_gyro_how_many_frame];

								for(int m=0; m<pose_gyro_how_many_frame; m++)

								{
									float[] tmp_data1 = calcAccl(m,(int)pose_gyro_how_many_frame,acc_average);

									accel[m]=new IAofExpander.Axis();
									if (mIsDV139) {
										accel[m].set(tmp_data1[1], -tmp_data1[0], -tmp_data1[2]);
									} else {
										accel[m].set(tmp_data1[0], tmp_data1[1], tmp_data1[2]);
									}


								}
                                mAoMediaMetaDataInfo.mAccelData = accel;


                        }

							if (pose_offset == 0) {
								pose_offset++;
									continue; // keep scanning for the model name
							}

                            return mAoMediaMetaDataInfo;
						}

					}

				} else {
					return null;
				}
				if (largeFile && (skipData == 0) && (pose_offset == 0)) {
					// search the tail of a large file once more
					mBufferedInputStream.reset();
					mBufferedInputStream.skip(index - bufferLength);
					skipData = 1;
				} else {
					return null;
				}

			}
		} catch (IOException e) {
			// read errors report no metadata
		} finally {
			if (mBufferedInputStream != null) {
				try {
					Log.i(TAG, "mBufferedInputStream.close");
					mBufferedInputStream.close();
				} catch (IOException e) {
					Log.i(TAG, "mBufferedInputStream Exception");
				}
			}
		}

		return null;
	}

	public long byte2long(byte[] b, int pos, boolean little_endian) {
		byte[] bb = new byte[4];
		bb[0] = (byte) (b[pos] & 0xff);
		bb[1] = (byte) (b[pos + 1] & 0xff);
		bb[2] = (byte) (b[pos + 2] & 0xff);
		bb[3] = (byte) (b[pos + 3] & 0xff);
		if (little_endian) {
			return ((bb[3] & 0xff) << 24) + ((bb[2] & 0xff) << 16) + ((bb[1] & 0xff) << 8) + ((bb[0] & 0xff) << 0);
		} else {
			return ((bb[0] & 0xff) << 24) + ((bb[1] & 0xff) << 16) + ((bb[2] & 0xff) << 8) + ((bb[3] & 0xff) << 0);
		}
	}

	public String byte2string(byte[] strByte) {
		try {
			return new String(strByte, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	public int byte2int(byte[] b, int pos, boolean littleEndian) {
		if (littleEndian) {
			return ((b[3] & 0xff) << 24) + ((b[2] & 0xff) << 16) + ((b[1] & 0xff) << 8) + ((b[0] & 0xff) << 0);
		} else {
			return ((b[0] & 0xff) << 24) + ((b[1] & 0xff) << 16) + ((b[2] & 0xff) << 8) + ((b[3] & 0xff) << 0);
		}
	}

	public int two_byte2int(byte[] b, boolean little_endian) {
		if (little_endian) {
			return ((b[1] & 0xff) << 8) + ((b[0] & 0xff) << 0);
		} else {
			return ((b[0] & 0xff) << 8) + ((b[1] & 0xff) << 0);
		}
	}

	private int Get2ByteValue(byte[] b, int pos, boolean little_endian) {
		byte[] bb = new byte[2];
		bb[0] = (byte) (b[pos] & 0xff);
		bb[1] = (byte) (b[pos + 1] & 0xff);
		if (little_endian) {
			return ((bb[1] & 0xff) << 8) + ((bb[0] & 0xff) << 0);
		} else {
			return ((bb[0] & 0xff) << 8) + ((bb[1] & 0xff) << 0);
		}
	}

}
