package com.ao.sdk;

import android.util.Log;

import com.aoflibrary.IAofExpander;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AoMediaMetaDataParser {
	private final String TAG = getClass().getSimpleName();

	private AoMediaMetaDataInfo mAoMediaMetaDataInfo = null;

	private boolean mIsDV139 = false; //changing Axis for DV139 gyro data

	public AoMediaMetaDataInfo ParseLevelData(String str_file_path)
	{
		mAoMediaMetaDataInfo = new AoMediaMetaDataInfo();

		int xxx,yyy;

		byte[] z1 = {0,0,0,0};
		int data_num_start_pos=0;

		float gyro_duration;
		float gyro_scale_factor;
		float data_rate;
		int rate;

		float accle_duration;
		float accle_scale_factor;

		float[][] gyro_table;
		float[][] accl_table;

		int ITEM_NUM = 3;

		int gyro_num = 0;
		int gyro_num_pos = -1;

		int acce_num = 0;

		int gyro_num_high_rate = 0;

		int i=0;

		int pos_offset=0;

		float test_gyro_data_output[] = {0,0,0};

		String key_exp_inf = " inf";
		String key_exp_pose = "pose";
		String key_exp_udta = "udta";
		String key_exp_pofs = "pofs";

		byte[] exp_inf = key_exp_inf.getBytes();
		byte[] exp_pose = key_exp_pose.getBytes();
		byte[] exp_udta = key_exp_udta.getBytes();
		byte[] exp_pofs = key_exp_pofs.getBytes();

		mIsDV139 = false;

		File file = new File(str_file_path);

		RandomAccessFile fileHandler = null;

		long file_length=0;
		byte[] buf_block;
		int block_cnt=0;
		int block_index=0;

		int block_byte_num=0;
		long block_byte_pos= 0;

		int atom_addr=-1;
		long atom_size=0;

		boolean mHasData = false;

		int test_cnt=0;

		try {
			fileHandler = new RandomAccessFile(file, "r");

			file_length = fileHandler.length()-1;

			Log.i(TAG,"fileLength = "+file_length);

			if(file_length <= 0)
			{
				Log.i(TAG,"fileLength <= 0");
				return null;
			}
			else if(file_length < 104857600)
			{
				// smaller than 100 MB: read the whole file at once
				block_byte_num = (int)file_length;
				block_cnt=0;
			}
			else
			{
				// big file: read 50 MB blocks
				block_byte_num = 52428800;
				block_cnt=1;
			}

			buf_block =new byte[block_byte_num];

			while(true)
			{
				fileHandler.seek(block_byte_pos);
				fileHandler.read(buf_block);

				atom_addr = indexOfSubList(buf_block,exp_udta);

				// if find ATOM_USER_DATA, read the whole user data atom
				if(atom_addr != -1)
				{
					if(atom_addr < 4)
					{
						return null;
					}

					atom_size =byte2long(buf_block,atom_addr-4,false);

					Log.i(TAG,"####udta size:"+atom_size);

					if(atom_size < 4 || atom_size - 4 > file_length + 1 - atom_addr)
					{
						Log.i(TAG,"udta size out of range");
						return null;
					}

					buf_block =new byte[(int) atom_size-4];

					fileHandler.seek(atom_addr);
					fileHandler.read(buf_block);
				}

				if(atom_size>1000)
				{
					// start to parse
					block_index=0;
					while ( block_index<block_byte_num-4)
					{
						if(block_index + 4 > buf_block.length)
						{
							if(mHasData&&(mAoMediaMetaDataInfo.mGyroData!=null))
							{
								return mAoMediaMetaDataInfo;
							}
							return null;
						}

						z1[0] = (byte)(buf_block[block_index] & 0xff);
						z1[1] = (byte)(buf_block[block_index+1] & 0xff);
						z1[2] = (byte)(buf_block[block_index+2] & 0xff);
						z1[3] = (byte)(buf_block[block_index+3] & 0xff);

						//find first atom?
						if((z1[1]==exp_inf[1]) && (z1[2]==exp_inf[2]) && (z1[3]==exp_inf[3]) && (!mIsDV139))
						{
							String str_model = byte2string(getByteData(24,buf_block,block_index+4));
							if(str_model.contains("KODAK PIXPRO 4KVR360")||str_model.contains("KODAK PIXPRO ORBIT360 4K"))
							{
								mIsDV139=true;
								if(mHasData)
								{
									return mAoMediaMetaDataInfo;
								}
								mHasData= true;
							}
						}
						// find second atom?
						else if((z1[0]==exp_pofs[0]) && (z1[1]==exp_pofs[1]) && (z1[2]==exp_pofs[2]) && (z1[3]==exp_pofs[3]))
						{
							int acce_baby_offset_LC,gyro_baby_offset_LC,acce_baby_offset_RS,gyro_baby_offset_RS;

							// value read but not used
							two_byte2int(getByteData(2,buf_block,block_index+4),false);
							gyro_baby_offset_LC = two_byte2int(getByteData(2,buf_block,block_index+4 +2),false);
							gyro_baby_offset_RS = two_byte2int(getByteData(2,buf_block,block_index+4 +4),false);

							mAoMediaMetaDataInfo.mGyro_LC_offset = gyro_baby_offset_LC;
							mAoMediaMetaDataInfo.mGyro_RS_offset = gyro_baby_offset_RS;

							// value read but not used
							two_byte2int(getByteData(2,buf_block,block_index+4 +6),false);
							acce_baby_offset_LC = two_byte2int(getByteData(2,buf_block,block_index+4 +8),false);
							acce_baby_offset_RS = two_byte2int(getByteData(2,buf_block,block_index+4 +10),false);

							mAoMediaMetaDataInfo.mAccel_LC_offset = acce_baby_offset_LC;
							mAoMediaMetaDataInfo.mAccel_RS_offset = acce_baby_offset_RS;
						}
						// find third atom?
						else if(z1[0]==exp_pose[0] && z1[1]==exp_pose[1] && z1[2]==exp_pose[2] && z1[3]==exp_pose[3])
						{
							gyro_duration = byte2int(getByteData(4,buf_block,block_index +12),0,false);
							gyro_scale_factor = byte2int(getByteData(4,buf_block,block_index +16),0,false);
							data_rate = mAoMediaMetaDataInfo.mDataRate = gyro_duration / gyro_scale_factor;

							gyro_num = byte2int(getByteData(4,buf_block,block_index +20),0,false);

							if(gyro_num < 0 || (long)block_index + 24L*gyro_num + 40 > buf_block.length)
							{
								Log.i(TAG,"gyro count out of range");
								return null;
							}

							mAoMediaMetaDataInfo.mGyroData_number = gyro_num;

							gyro_table = new float[gyro_num][ITEM_NUM];

							for(i=0;i<gyro_num;i++)
							{
								gyro_num_pos=block_index+24+24*i;

								xxx = byte2int(getByteData(4,buf_block,gyro_num_pos),0,false);
								yyy = byte2int(getByteData(4,buf_block,gyro_num_pos+4),0,false);
								gyro_table[i][0] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,gyro_num_pos+8),0,false);
								gyro_table[i][1] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,gyro_num_pos+16),0,false);
								gyro_table[i][2] = xxx/(float)yyy;
							}

							// accelerometer header follows the last gyro entry
							i--;
							pos_offset = 24*i;

							// value read but not used
							byte2int(getByteData(4,buf_block,block_index+48+pos_offset),0,false);
							accle_duration = byte2int(getByteData(4,buf_block,block_index+52+pos_offset),0,false);
							accle_scale_factor = byte2int(getByteData(4,buf_block,block_index+56+pos_offset),0,false);

							acce_num = byte2int(getByteData(4,buf_block,block_index+60+pos_offset),0,false);

							data_num_start_pos=block_index+64+pos_offset;

							if(acce_num < 0 || (long)data_num_start_pos + 24L*acce_num > buf_block.length)
							{
								Log.i(TAG,"accel count out of range");
								return null;
							}

							accl_table = new float[acce_num][ITEM_NUM];

							for(i=0;i<acce_num;i++)
							{
								xxx = byte2int(getByteData(4,buf_block,data_num_start_pos + 24*i),0,false);
								yyy = byte2int(getByteData(4,buf_block,data_num_start_pos + 4 + 24*i),0,false);
								accl_table[i][0] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,data_num_start_pos + 8 + 24*i),0,false);
								accl_table[i][1] = xxx/(float)yyy;

								xxx = byte2int(getByteData(4,buf_block,data_num_start_pos + 16 + 24*i),0,false);
								accl_table[i][2] = xxx/(float)yyy;
							}

							block_index = block_index+84+pos_offset+24*i;

							rate = (int)data_rate;
							if(rate > 1)
							{
						   /* set high buffer numbers of gyro data and acce data */
								gyro_num_high_rate = gyro_num/rate;
								mAoMediaMetaDataInfo.mGyroData_number = gyro_num_high_rate;

								IAofExpander.Axis[] gyro_data = new IAofExpander.Axis[gyro_num_high_rate];

								for(i=0; i<gyro_num_high_rate; i++)
								{
									test_gyro_data_output = calcGyroHR(i*rate+mAoMediaMetaDataInfo.mGyro_LC_offset,gyro_num,gyro_table,(int)gyro_duration,(int)gyro_scale_factor);

									gyro_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										gyro_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										gyro_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mGyroData = gyro_data;

								IAofExpander.Axis[] accel_data = new IAofExpander.Axis[gyro_num_high_rate];
								for(i=0; i<gyro_num_high_rate; i++)
								{
									test_gyro_data_output = calcAcclHR(mAoMediaMetaDataInfo.mAccel_LC_offset + i*rate,gyro_num,accl_table,(int)accle_duration,(int)accle_scale_factor);

									accel_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										accel_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										accel_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mAccelData = accel_data;
							}
							else
							{
								IAofExpander.Axis[] gyro_data = new IAofExpander.Axis[gyro_num];

								for(i=0; i<gyro_num; i++)
								{
									test_gyro_data_output = calcGyro(i-4,gyro_num,gyro_table);

									gyro_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										gyro_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										gyro_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mGyroData = gyro_data;

								IAofExpander.Axis[] accel_data = new IAofExpander.Axis[gyro_num];
								for(i=0; i<gyro_num; i++)
								{
									test_gyro_data_output = calcAccl(i,gyro_num,accl_table);

									accel_data[i]  = new IAofExpander.Axis();

									if(mIsDV139)
									{
										accel_data[i].set(test_gyro_data_output[1],-test_gyro_data_output[0],-test_gyro_data_output[2]);
									}
									else
									{
										accel_data[i].set(test_gyro_data_output[0],test_gyro_data_output[1],test_gyro_data_output[2]);
									}
								}
								mAoMediaMetaDataInfo.mAccelData = accel_data;
							}

							if(mHasData)
							{
								return mAoMediaMetaDataInfo;
							}
							mHasData= true;
						}

						if(block_index>=block_byte_num-5)
						{
							if((block_cnt!=0)&&(mAoMediaMetaDataInfo.mGyroData==null)&&(test_cnt==0))
							{
								// read the last block of the big file next
								block_byte_pos=file_length-block_byte_num;
								Log.i(TAG,"@@@@ big file no data has to parse back data!");
								test_cnt=1;
							}
							else if(mHasData&&(mAoMediaMetaDataInfo.mGyroData!=null))
							{
								Log.i(TAG,"@@@@ exit !! atom_addr exceed file length! mHasData = "+mHasData);
								return mAoMediaMetaDataInfo;
							}
							else
							{
								Log.i(TAG,"@@@@ exit !! atom_addr exceed file length! mHasData = "+mHasData +" return null");
								return null;
							}
						}
						block_index++;
					}
				}
				else
				{
					return null;
				}
			}//End While

		}
		catch(IOException ioe)
		{
			return null;
		}
		finally
		{
			if(fileHandler!=null)
			{
				try {
					Log.i(TAG,"fileHandler.close");
					fileHandler.close();
				} catch (IOException e) {
					Log.i(TAG,"fileHandler Exception");
				}
			}
		}

	}

}
