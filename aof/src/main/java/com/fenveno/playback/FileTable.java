/*
 * Holds one file record as public mutable fields with no checks on their values. Callers either
 * fill it field by field after the no-argument constructor or set everything at once through the
 * long constructor, and toString renders it as one line of name=value pairs.
 */
package com.fenveno.playback;

public class FileTable {
	public int		id;
	public String	loc_mac_filename;
	public int		loc_type;
	public int		file_type;
	public String	file_name;
	public String	local_path;
	public String	server_path;
	public String	raw_local_path;
	public String	raw_server_path;
	public String	date_time;
	public long		time_code;
	public long		size;
	public int		is_video;
	public int		video_time;
	public int 		dcf_index;
	public int		file_exist;
	public int 		unfold_mode;
	public int 		orientation;
	public String	product_name;
	public String	ssid;
	public String	mac;
	public int 		video_type;
	public int 		file_action;

	/**
	 * Leaves every field at its default, which is 0 for numbers and null for strings.
	 */
	public FileTable(){
		
			}
	
	/**
	 * Copies each argument into the field of the same name, except mac_filename, which goes to
	 * loc_mac_filename. id is not a parameter, so it stays 0 until assigned directly. Many
	 * arguments share a type and are matched only by position, so swapping two ints or two strings
	 * still compiles.
	 */
	public FileTable(String mac_filename, int loc_type, int file_type,
                     String file_name, String local_path, String server_path,
                     String raw_local_path, String raw_server_path, String date_time,
                     long time_code, long size, int is_video, int video_time,int dcf_index,
                     int file_exist, int unfold_mode, int orientation ,
                     String product_name, String ssid, String mac, int video_type,
                     int file_action){
		this.loc_type = loc_type;
		this.loc_mac_filename = mac_filename;
		this.file_type = file_type;
		this.file_name = file_name;
		this.local_path = local_path;
		this.server_path = server_path;
		this.raw_local_path = raw_local_path;
		this.raw_server_path = raw_server_path;
		this.date_time = date_time;
		this.time_code = time_code;
		this.size = size;
		this.is_video = is_video;
		this.video_time = video_time;
		this.dcf_index = dcf_index;
		this.file_exist = file_exist;
		this.unfold_mode = unfold_mode;
		this.orientation = orientation;
		this.product_name = product_name;
		this.ssid = ssid;
		this.mac = mac;
		this.video_type = video_type;
		this.file_action = file_action;
	}
	
	@Override
	public String toString()
	{
		// Each pair begins with a space, so the result has a leading space. id is not included,
		// and null strings print as the text null.
		return  " loc_mac_filename="		+ loc_mac_filename 	+
				" loc_type="				+ loc_type 			+
				" file_type="				+ file_type 		+
				" file_name="				+ file_name 		+
				" local_path="				+ local_path 		+
				" server_path="				+ server_path 		+
				" raw_local_path="			+ raw_local_path 	+
				" raw_server_path="			+ raw_server_path 	+
				" date_time="				+ date_time 		+
				" time_code="				+ time_code 		+
				" size="					+ size 				+
				" is_video="				+ is_video 			+
				" video_time="				+ video_time 		+
				" dcf_index="				+ dcf_index 		+
				" file_exist="				+ file_exist 		+
				" unfold_mode="				+ unfold_mode 		+
				" orientation="				+ orientation 		+
				" product_name="			+ product_name 		+
				" ssid="					+ ssid 				+
				" mac="						+ mac 				+
				" video_type="				+ video_type    	+
				" file_action="				+ file_action;
	}

}
