/*
 * Holds the metadata of one media file (location type, phone and camera paths, time, size and
 * video flags) and works out the paths and names of its related files. loc_type drives the path
 * getters. Each getter rewrites local_path by swapping a folder marker (.phone or .camera), an
 * extension (.thm or .scn) and a numeric prefix ending in @, so one record yields the paths of its
 * sibling files. Name, directory and extension splitting is handed to AoPlaybackUtility. All
 * fields are public, and nothing here checks their values.
 */
package com.ao.pixpro.playback;

public class FileTable {
	public String TAG = "FileTable";
	
	/**
	 * Neither constructor sets id, so it stays 0 unless a caller assigns it.
	 */
	public int id;
	public int loc_type; // 101=phone, 100=camera  
	public String loc_mac_filename;
	
	public int file_type;

	public String file_name; // 126mp.jpg
	public String local_path; // /sdcard/xxx/xxx.jpg
	public String server_path;  // /DCIM/101__top/xxx.jpg
	public String raw_local_path;  //RAW   
	public String raw_server_path;  // /DCIM/101__top/xxx.JPG
	
	public String date_time; // yyyymmddhhmmss                                            
	public long time_code; // date_time translate to long value                          
	public long size;       
	public int is_video;                                                        
	public int video_time; // (msec)                                                     
	public int dcf_index;                                                       
	public int file_exist;   // 0=NA, 1=true 
	public int unfold_mode;  //0=Single    
	public int orientation;    // 90, 180, 270 
	public String product_name;
	public String ssid;
	public String mac;
	public int video_type;
	public int file_action; // 0x01=new  other=no
	
	// These fields are for the player and are not set by the full constructor
	public int view_mode; // 0=one, 1=two, 2=four
	public int file_unfold_type; //0=Single, 1=unfold_cube,
	public int is_time_lapse; // 0=not time-lapse, >0=time_lapse
	public boolean has_audio;

	public FileTable() {}

	/**
	 * Copies the fields one by one but leaves out id, so the copy starts with id 0 whatever the
	 * source holds.
	 */
	public FileTable(FileTable f) {
		loc_type = f.loc_type;
		loc_mac_filename = f.loc_mac_filename;
	
		file_type = f.file_type;
		file_name = f.file_name;
		
		local_path = f.local_path;
		server_path = f.server_path;
		raw_local_path = f.raw_local_path;
		raw_server_path = f.raw_server_path; 
	
		date_time = f.date_time;
		time_code = f.time_code;
		size = f.size;
		is_video = f.is_video;
		video_time = f.video_time;
		dcf_index = f.dcf_index;

		file_exist = f.file_exist;                                                 
		unfold_mode = f.unfold_mode;                                                
		orientation = f.orientation;
		
		product_name = f.product_name;
		ssid = f.ssid;
		mac = f.mac;
		video_type = f.video_type;
		
		file_action = f.file_action;
		view_mode = f.view_mode;
		file_unfold_type = f.file_unfold_type;
		is_time_lapse = f.is_time_lapse;
		has_audio = f.has_audio;
	}
	
	/**
	 * The int size argument is widened into the long field, and id is left at 0.
	 */
	public FileTable(String Loc_MacFileName, int Loc_Type, int fileType, String fileName, String localPath, String serverPath,
			String raw_localPath, String raw_serverPath,
			String dateTime, long timeCode, int size, int isVideo, int videoTime, int dcfIndex,
			int fileExist, int unfoldMode, int orientation, String pd_name, String ssid, String mac,
			                 int video_type, int view_mode, int file_unfold_type, int is_time_lapse, int file_action,
			                 boolean has_audio) {
		this.loc_type = Loc_Type;
		this.loc_mac_filename = Loc_MacFileName;

		this.file_type = fileType;
		this.file_name = fileName;
		
		this.local_path = localPath;
		this.server_path = serverPath;
		this.raw_local_path = raw_localPath;
		this.raw_server_path = raw_serverPath; 

		this.date_time = dateTime;
		this.time_code = timeCode;
		this.size = size;
		this.is_video = isVideo;
		this.video_time = videoTime;
		this.dcf_index = dcfIndex;

		this.file_exist = fileExist; 
		this.unfold_mode = unfoldMode; 
		this.orientation = orientation;
		
		// These three are set to a single space whatever pd_name, ssid and mac hold, so any real
		// values have to be assigned after construction.
		this.product_name = " ";
		this.ssid = " ";
		this.mac = " ";
		this.video_type = video_type;
		
		this.file_action = file_action;
		this.has_audio = has_audio;
	  }

	@Override
	public String toString() {
		return " loc_mac_filename=" + loc_mac_filename + 
		       " loc_type=" + loc_type +
		       " file_type=" + file_type +
		       " file_name=" + file_name +
		       
		       " local_path="+ local_path + 
             " server_path=" + server_path + 
             " raw_local_path=" + raw_local_path + 
             " raw_server_path=" + raw_server_path + 
             
             " date_time="+ date_time + 
             " time_code=" + time_code + 
             " size=" + size + 
             " is_video=" + is_video + 
             " video_time=" + video_time + 
             " dcf_index=" + dcf_index + 
             
             " file_exist=" + file_exist + 
             " unfold_mode=" + unfold_mode + 
             " orientation=" + orientation + 
             
             " product_name=" + product_name + 
             " ssid=" + ssid + 
             " mac=" + mac + 
             " video_type=" + video_type + 
             
             " file_action=" + file_action + 
             " view_mode=" + view_mode + 
             " file_unfold_type=" + file_unfold_type + 
             " is_time_lapse=" + is_time_lapse + 
             " has_audio=" + has_audio;
	}
	
	//-------------------------------------------------
	// Level 1
	//-------------------------------------------------
	public String GetLocMacFilename(int id) {
		// name is loc_mac_filename without its extension, and the id chosen below supplies the new
		// extension and prefix.
		String name = AoPlaybackUtility.GetNameWithoutExt(loc_mac_filename);
		String match_key = null;
		String out = null;
		
		// match_key is the prefix of the record's own type. A loc_type other than the six listed
		// leaves it null, and replaceAll then throws a NullPointerException.
		switch(this.loc_type) {
		case  100:
			match_key = "100@";
			break;
		case  101:
			match_key = "101@";
			break;
		case  102:
			match_key = "102@";
			break;
		case  104:
			match_key = "104@";
			break;
		case  105:
			match_key = "105@";
			break;
		case  106:
			match_key = "106@";
			break;
		}
		
		switch(id) {
		case  100:
			out = (name + ".thm").replaceAll(match_key, "100@");
			break;
		case  101:
			out = (name + ".thm").replaceAll(match_key, "101@");;
			break;
		case  102:
			out = (name + AoPlaybackUtility.GetExtName(raw_local_path)).replaceAll(match_key, "102@");;
			break;
		case  104:
			out = (name + ".scn").replaceAll(match_key, "104@");;
			break;
		case  105:
			out = (name + ".scn").replaceAll(match_key, "105@");;
			break;
		case  106:
			out = (name + ".scn").replaceAll(match_key, "106@");;
			break;
		}
		
		return out;
	}
	
	//-------------------------------------------------
	// Level 2
	//-------------------------------------------------
	
	public String GetLocalCameraThmFile() {
		String out = this.local_path;
	
		switch(this.loc_type) {
		case  100:
			break;
		case  101:
			out = out.replaceAll(".phone", ".camera").replaceAll("101@", "100@");
			break;
		case  104:
		case  106:
			out = out.replaceAll(".scn", ".thm").replaceAll("104@", "100@");
			break;
		case  105:
			out = out.replaceAll(".scn", ".thm").replaceAll(".phone", ".camera").replaceAll("105@", "100@");
			break;
			
		case  102:    //  /dir1/.camera/name.thm
			// For type 102 the result joins the directory part of local_path, a /.camera/
			// subfolder, and the file name with its extension replaced by .thm.
			out = AoPlaybackUtility.GetDir_inFullPath(out) + "/.camera/" +  
		    AoPlaybackUtility.ReplaceExtName( 
		    		AoPlaybackUtility.GetFileName_inFullPath(out),
		    		  ".thm"
		    		);
		break;
		}
		
		return out;
	}
	
	public String GetLocalPhoneThmFile() {
		// Type 101 comes back unchanged. Types 100, 104 and 106 move from .camera to .phone and
		// take the 101@ prefix.
		String out = this.local_path;
		
		switch(this.loc_type) {
		case  100:
			out = out.replaceAll(".camera", ".phone").replaceAll("100@", "101@");
			break;
		case  101:
			break;
		case  104:
		case  106:
			out = out.replaceAll(".scn", ".thm").replaceAll(".camera", ".phone").replaceAll("104@", "101@");
			break;
		case  105:
			// Type 105 already sits in the phone folder, so only the extension and the
			// prefix change.
			out = out.replaceAll(".scn", ".thm").replaceAll("105@", "101@");
			break;
			
		case  102:    //  /dir1/.camera/name.thm
			// Type 102 builds the same .camera thumbnail path as in GetLocalCameraThmFile, not a
			// .phone path.
			out = AoPlaybackUtility.GetDir_inFullPath(out) + "/.camera/" +  
		    AoPlaybackUtility.ReplaceExtName( 
		    		AoPlaybackUtility.GetFileName_inFullPath(out),
		    		  ".thm"
		    		);
			break;
		}
		
		return out;
	}
	
	public String GetLocalCameraScnFile() {
		String out = this.local_path;
		
		// Types 104 and 106 come back unchanged here. Type 100 keeps its folder and swaps .thm for
		// .scn and 100@ for 104@.
		switch(this.loc_type) {
		case  100:
			out = out.replaceAll(".thm", ".scn").replaceAll("100@", "104@");
			break;
		case  101:
			// This branch moves the path into the camera folder to match the 104@
			// prefix.
			out = out.replaceAll(".phone", ".camera").replaceAll(".thm", ".scn").replaceAll("101@", "104@");
			break;
		case  104:
			break;
		case  106:
			break;
		case  105:
			out = out.replaceAll(".phone", ".camera").replaceAll("105@", "104@");
			break;
			
		case  102:    //  /dir1/.camera/name.thm
			// As in the thumbnail getters, type 102 yields the .thm path in a .camera subfolder.
			out = AoPlaybackUtility.GetDir_inFullPath(out) + "/.camera/" +  
		    AoPlaybackUtility.ReplaceExtName( 
		    		AoPlaybackUtility.GetFileName_inFullPath(out),
		    		  ".thm"
		    		);
			break;
		}
		
		return out;
	}
	
	public String GetLocalPhoneScnFile() {
		String out = this.local_path;
		
		// Only 104 and 106 change folder, from .camera to .phone. Types 100 and 101 change just
		// the extension and prefix, so a type 100 path stays in its own folder.
		switch(this.loc_type) {
		case  100:
			out = out.replaceAll(".thm", ".scn").replaceAll("100@", "105@");
			break;
		case  101:
			out = out.replaceAll(".thm", ".scn").replaceAll("101@", "105@");
			break;
		case  104:
		case  106:
			out = out.replaceAll(".camera", ".phone").replaceAll("104@", "105@");
			break;
		case  105:
			break;
			
		case  102:    //  /dir1/.camera/name.thm
			// Type 102 again yields the .camera .thm path, the same as the other three getters.
			out = AoPlaybackUtility.GetDir_inFullPath(out) + "/.camera/" +  
		    AoPlaybackUtility.ReplaceExtName( 
		    		AoPlaybackUtility.GetFileName_inFullPath(out),
		    		  ".thm"
		    		);
			break;
		}
		
		return out;
	}
	
	public String GetLocalRawFile() {
		// Returns the stored raw path as it is, null if it was never set.
		return this.raw_local_path;
	}
	
	
	//-------------------------------------------------
	// Level 3
	//-------------------------------------------------
	public String GetThmFilename() {
		// Works on file_name, not local_path, so no folder marker or @ prefix is rewritten. Only
		// the extension part becomes .thm.
		return AoPlaybackUtility.GetNameWithoutExt(this.file_name) + ".thm";
	}
	
	public String GetScnFilename() {
		// Same as GetThmFilename but with the .scn extension.
		return AoPlaybackUtility.GetNameWithoutExt(this.file_name) + ".scn";
	}
	
	public String GetRawFilename() {
		// Unlike the two getters above, this one reads raw_local_path and keeps only its last path
		// component.
		return AoPlaybackUtility.GetFileName_inFullPath(this.raw_local_path);
	}
}
