/*
 * Turns one camera media entry into the paths needed to fetch and cache that file, its thumbnail
 * (thm) and its screennail (scn), and records its name, size, index, capture time and video time
 * in public fields. SetData and SetData122 take the same inputs (the entry, an app directory for
 * cached thumbnail and screennail files, and a local download directory) and fill the same fields.
 * They differ in how the server thumbnail and screennail paths are built: SetData swaps the
 * extension, while SetData122 appends a suffix. Both format the time through the static
 * ConvertMilliSecondTimeCodeToDate.
 */
package com.fenveno.playback;

import com.fenveno.playbackview.AofMediaFiles;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HttpFileInfo {
	public String	filename;
	public String	datetime;
	public long		timecode;
	public long		size;
	public int		file_type;
	public int		dcf_index;
	public int		file_type4action;//0 nothing;1 thm;2 scn;3 jpg; 4 mov mp4;5~8 xml
	public String	fullpath_server;
	public String	fullpath_server_thm;
	public String	fullpath_server_scn;
	public String	fullpath_local_thm_phone;
	public String	fullpath_local_thm_camera;
	public String	fullpath_local_scn_phone;
	public String	fullpath_local_scn_camera;
	public String	fullpath_local_raw;
	public int		action;
	public int		videotime;
	

	/**
	 * Derives every path from the entry's name and server path, then lowercases them. The name
	 * must contain a dot, because lastIndexOf(".") would return -1 and the substring calls would
	 * throw.
	 */
	public void SetData(AofMediaFiles amf, String aofdir, String localdir){
		String	fullpath_local_dir			= ""				+ localdir;//local dir
		fullpath_local_thm_camera	= aofdir + "/.Thmnail/.Camera";
		fullpath_local_thm_phone	= aofdir + "/.Thmnail/.Phone";
		fullpath_local_scn_camera	= aofdir + "/.Scnnail/.Camera";
		fullpath_local_scn_phone	= aofdir + "/.Scnnail/.Phone";
		String	fullpath_server				= amf.getFileName();			  		//file name
		String  fullpath_server_jpg			= amf.getFilePath();					//server path of the file
		filename 		= fullpath_server;
		this.fullpath_server	= fullpath_server_jpg;
		timecode		= amf.getTimeCode();
		size			= amf.getFileSize();
		dcf_index		= amf.getMediaId();
		file_type4action= 0;
		action 			= 1;
		String prefix	= null;
		String lower 	= filename.toLowerCase(Locale.ENGLISH);//turn to lowercase
		String server 	= this.fullpath_server.toLowerCase(Locale.ENGLISH);

		if(lower.endsWith(".jpg")){//for photo-jpg
			file_type 		= 3;
			prefix = "aofjpg";
			// Keeps the base name but forces a lowercase extension, so "IMG_0001.JPG" becomes
			// "IMG_0001.jpg".
			filename = filename.substring(0,filename.lastIndexOf("."))+".jpg";
			fullpath_local_raw = fullpath_local_dir + "/" + filename;
		}else if(lower.endsWith(".mov") || lower.endsWith(".mp4")){//for video-mov mp4
			file_type 		= 4;
			prefix = "aofvideo";
			fullpath_local_raw = fullpath_local_dir + "/" + filename;
			fullpath_server		= server;
		}
		// The cache name uses the name before the prefix is prepended to filename, so
		// "IMG_0001.jpg" gives "aofjpgIMG_0001.thm", which is lowercased further down.
		String t_name		 			= prefix + filename.substring(0 , filename.lastIndexOf(".")) + ".thm";
		fullpath_local_thm_camera 	 	= fullpath_local_thm_camera  + "/" + t_name;
		fullpath_local_thm_phone	 	= fullpath_local_thm_phone   + "/" + t_name;
		// The server path is already lowercase here, so "/DCIM/100/IMG_0001.JPG" yields
		// "/dcim/100/img_0001.thm".
		fullpath_server_thm		 		= server.substring(0, server.lastIndexOf(".")) + ".thm";
		String s_name    				= prefix + filename.substring(0 , filename.lastIndexOf(".")) + ".scn";
		fullpath_local_scn_camera		= fullpath_local_scn_camera + "/" + s_name;
		fullpath_local_scn_phone		= fullpath_local_scn_phone  + "/" + s_name;
		fullpath_server_scn				= server.substring(0, server.lastIndexOf(".")) + ".scn";
		// This runs on the lowercased path, so "dcim" matches whatever case the camera reported.
		// The example becomes "/scn/100/img_0001.scn".
		fullpath_server_scn				= fullpath_server_scn.replace("dcim", "scn");
		if (fullpath_server_scn.contains("looprecording")){
			// Loop recording paths have no "dcim" to replace, so "/scn" is put in front instead.
			fullpath_server_scn = "/scn" + fullpath_server_scn;
		}
		// This comes after t_name and s_name are built, so the prefix appears only once in each.
		// The example gives "aofjpgimg_0001.jpg".
		filename = prefix + filename.toLowerCase(Locale.ENGLISH);
		this.fullpath_server = this.fullpath_server.toLowerCase(Locale.ENGLISH);
		fullpath_server_thm = fullpath_server_thm.toLowerCase(Locale.ENGLISH);
		fullpath_server_scn = fullpath_server_scn.toLowerCase(Locale.ENGLISH);
		fullpath_local_thm_camera = fullpath_local_thm_camera.toLowerCase(Locale.ENGLISH);
		fullpath_local_thm_phone = fullpath_local_thm_phone.toLowerCase(Locale.ENGLISH);
		fullpath_local_scn_camera = fullpath_local_scn_camera.toLowerCase(Locale.ENGLISH);
		fullpath_local_scn_phone = fullpath_local_scn_phone.toLowerCase(Locale.ENGLISH);
		// The raw path is assigned only for jpg, mov and mp4 names, so it is checked for null
		// before lowercasing.
		if (null != fullpath_local_raw)
			fullpath_local_raw = fullpath_local_raw.toLowerCase(Locale.ENGLISH);
		datetime		= ConvertMilliSecondTimeCodeToDate(timecode);
		action 			= 1;
		videotime 		= amf.getVideoTime();
	}//end of setdata

	/**
	 * Server thumbnail and screennail paths are the full server path with ".thu" or ".scr"
	 * appended, so "/DCIM/A.JPG" gives "/DCIM/A.JPG.thu". Unlike SetData, the server paths keep
	 * their original case.
	 */
	public void SetData122(AofMediaFiles amf, String aofdir, String localdir){

	    String fullpath_local_dir = ""+localdir;

	    fullpath_local_thm_camera = aofdir + "/.Thmnail/.Camera";
	    fullpath_local_thm_phone  = aofdir + "/.Thmnail/.Phone";
	    fullpath_local_scn_camera = aofdir + "/.Scnnail/.Camera";
	    fullpath_local_scn_phone  = aofdir + "/.Scnnail/.Phone";

	    String fullpath_server     = amf.getFileName();
	    String fullpath_server_tmp = amf.getFilePath();

	    filename 		= fullpath_server;
	    this.fullpath_server	= fullpath_server_tmp;
	    timecode		= amf.getTimeCode();
	    size			= amf.getFileSize();
	    dcf_index		= amf.getMediaId();
	    file_type4action= 0;
	    action 			= 1;
	    String prefix 	= null;
	    String filename_for_compare = filename;

	    filename_for_compare = filename_for_compare.toLowerCase(Locale.ENGLISH);//turn to lowercase

	    if(filename_for_compare.endsWith(".jpg")){//for photo-jpg
	    	file_type = 3;
	    	prefix = "aofjpg";
	    	// The local raw name is the whole lowercased name, and the extension is kept as
	    	// reported.
	    	fullpath_local_raw = fullpath_local_dir + "/" + filename_for_compare;
	    	fullpath_server_scn		 	= this.fullpath_server + "." + "scr";
	    }
	    else if(filename_for_compare.endsWith(".mov") || filename_for_compare.endsWith(".mp4")){//for video-mov mp4
	    	file_type = 4;
	    	prefix = "aofvideo";
	    	fullpath_local_raw = fullpath_local_dir + "/" + filename_for_compare;
	    	fullpath_server_scn		 	= this.fullpath_server + "." + "scr";
	    }


	    // The original-case name is used here. It is lowercased with the other local paths below.
	    String t_name		 			= prefix + filename.substring(0 , filename.lastIndexOf(".")) + ".thm";
	    fullpath_local_thm_camera 	 	= fullpath_local_thm_camera  + "/" + t_name;
	    fullpath_local_thm_phone	 	= fullpath_local_thm_phone   + "/" + t_name;
	    fullpath_server_thm		 	    = this.fullpath_server + "." + "thu";
	    String s_name    				= prefix + filename.substring(0 , filename.lastIndexOf(".")) + ".scn";
	    fullpath_local_scn_camera		= fullpath_local_scn_camera + "/" + s_name;
	    fullpath_local_scn_phone		= fullpath_local_scn_phone  + "/" + s_name;

		filename = prefix + filename.toLowerCase(Locale.ENGLISH);
		fullpath_local_thm_camera = fullpath_local_thm_camera.toLowerCase(Locale.ENGLISH);
	    fullpath_local_thm_phone = fullpath_local_thm_phone.toLowerCase(Locale.ENGLISH);
	    fullpath_local_scn_camera = fullpath_local_scn_camera.toLowerCase(Locale.ENGLISH);
	    fullpath_local_scn_phone = fullpath_local_scn_phone.toLowerCase(Locale.ENGLISH);
		if (null != fullpath_local_raw)
	    	fullpath_local_raw = fullpath_local_raw.toLowerCase(Locale.ENGLISH);

	    // The time is recorded only after all paths are set, and action is reset to 1 at the end,
	    // as in SetData.
	    datetime		= ConvertMilliSecondTimeCodeToDate(timecode);
	    action 			= 1;
	    videotime 		= amf.getVideoTime();
	}//end of setdata122
	
	//Convert Time from milliseconds to (yyyyMMddHHmmss)
	public static String ConvertMilliSecondTimeCodeToDate(long timecode){
		 
		// The time code is read as milliseconds since the epoch.
		Date date = new Date();
		date.setTime(timecode);
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// output has 14 digits in the default time zone, such as "20240101093000".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date);
	}

}
