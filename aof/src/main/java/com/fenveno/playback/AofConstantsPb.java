/*
 * Holds shared constants for the playback code: storage keys, folder name suffixes, and integer
 * codes for file types, download and delete results, message identifiers, fragment flags and
 * location types. Nothing here runs any logic. Codes are only distinct within their own group, so
 * compare a value only against constants from the group it came from. Most members are final; the
 * thumbnail and big picture sizes near the end are plain static ints.
 */
package com.fenveno.playback;

public class AofConstantsPb {
	/**
	 * These are the key names under which camera and session details are saved, so renaming one
	 * means values stored under the old key are no longer found.
	 */
	public static final String PB_SAVE_INFO_PRODUCT_NAME = "CAMERA_PRODUCT_NAME";
	public static final String PB_SAVE_INFO_SSID = "CAMERA_SSID";
	public static final String PB_SAVE_INFO_MAC = "CAMERA_MAC";
	public static final String PB_SAVE_INFO_WORKING_DIR = "WORKING_DIR";
	public static final String PB_SAVE_INFO_IS_CAMERA_SELECTED = "IS_CAMERA_SELECTED";
	public static final String PB_SAVE_INFO_PHONE_SEL = "CAMERA_PHONE_SEL";
	public static final String PB_SAVE_INFO_MENU_DLSIZE = "MENU_DLSIZE";

	public static final String FILENAME_PREFIX_JPG = "aofjpg";
	public static final String FILENAME_PREFIX_VIDEO = "aofvideo";
	
	/**
	 * Each non-empty folder value starts with "/", so it is meant to be appended to a base path. A
	 * leading dot in the name hides the folder on Unix-like file systems, Android included.
	 */
	public static final String Dir_Scnnail = "/.Scnnail";
	public static final String Dir_Thmnail = "/.Thmnail";
	public static final String Dir_Raw = "";
	public static final String Dir_Media = "/PIXPRO Image";
	public static final String Dir_Temp = "/.Temp";
	public static final String Dir_Camera = "/.Camera";
	public static final String Dir_Phone = "/.Phone";
	public static final String Dir_Database = "/.Database";

	/**
	 * The values rise from 1 to 3 as the names go from high to low.
	 */
	public static final int DOWNLOAD_HIGH_QUEUE = 1;
	public static final int DOWNLOAD_MID_QUEUE = 2;
	public static final int DOWNLOAD_LOW_QUEUE = 3;

	public static final int SEL_CAMERA = 1;
	public static final int SEL_PHONE = 2;
	
	/**
	 * The types run 0x00 to 0x09, then jump to 0x1e for unknown, so no code can check a type with
	 * a simple upper bound.
	 */
	public static final int FILE_TYPE_NULL = 0x00;
	public static final int FILE_TYPE_THM = 0x01;
	public static final int FILE_TYPE_SCN = 0x02; 
	public static final int FILE_TYPE_JPG = 0x03;
	public static final int FILE_TYPE_VIDEO = 0x04;
	public static final int FILE_TYPE_XML_5 = 0x05;
	public static final int FILE_TYPE_XML_20 = 0x06;
	public static final int FILE_TYPE_XML_40 = 0x07;
	public static final int FILE_TYPE_XML_ALL = 0x08;
	public static final int FILE_TYPE_XML_ONLY = 0x09;
	public static final int FILE_TYPE_UNKNOWN = 0x1e;

	public static final int HTTP_ACTION_DOWNLOAD = 0x01;
	public static final int HTTP_ACTION_DELETE = 0x02;

	/**
	 * The fail and success codes here (0 and 1) equal the delete fail and success codes below, so
	 * a bare result number does not tell which action produced it.
	 */
	public static final int HTTP_DOWNLOAD_FAIL = 0x00;
	public static final int HTTP_DOWNLOAD_SUCCESS = 0x01;
	public static final int HTTP_DOWNLOAD_REGEN = 0x02;
	public static final int HTTP_DOWNLOAD_CANCEL = 0x03;
	public static final int HTTP_DOWNLOAD_RESUME = 0x04;
	public static final int HTTP_DOWNLOAD_NOTFOUND = 0x05;

	public static final int HTTP_DELETE_FAIL = 0x00;
	public static final int HTTP_DELETE_SUCCESS = 0x01;
	
	/**
	 * NONE is 0; DOWNLOAD (1) and DELETE (2) have the same values as the two HTTP action codes
	 * above.
	 */
	public static final int FILE_ACTION_NONE = 0x0;
	public static final int FILE_ACTION_DOWNLOAD = 0x01;
	public static final int FILE_ACTION_DELETE = 0x02;

	/**
	 * The message codes fall into separate ranges: 0x22 to 0x25, 0x32 to 0x34, 0x50 to 0x53, 0x5a
	 * to 0x5d, plus 0xc9.
	 */
	public static final int PB_MSG_XMLPARSE_FINISH = 0xc9;
	public static final int PB_MSG_DOWNLOAD_INIT_COUNT = 0x22;
	public static final int PB_MSG_READY_TO_DOWNLOAD = 0x23;
	public static final int PB_MSG_START_TO_DOWNLOAD = 0x24;
	public static final int PB_MSG_DOWNLOAD_ALL_FINISH = 0x25;
	
	public static final int PB_MSG_UPLOAD_START = 0x5a;
	public static final int PB_MSG_UPLOAD_SUCCESS = 0x5b;
	public static final int PB_MSG_UPLOAD_FAIL = 0x5c;
	public static final int PB_MSG_UPLOAD_FINISH = 0x5d;
	
	public static final int PB_MSG_DELETE_FILES_START = 0x32;
	public static final int PB_MSG_DELETE_FILES_PROCESSING = 0x33;
	public static final int PB_MSG_DELETE_FILES_FINISH = 0x34;

	public static final int PB_MSG_NO_FILE = 0x50;
	public static final int PB_MSG_CLOSE_DIALOG_BOX = 0x51;
	public static final int PB_MSG_SHOW_FIRST_PIC = 0x52;
	public static final int PB_MSG_SCN_PIC_READY = 0x53;

	public static final int DOWNLOADER_TYPE_HFS = 0x01;
	public static final int DOWNLOADER_TYPE_FTP = 0x02;

	public static final int EXIF_FILE_TYPE_JPG = 0x00;
	public static final int EXIF_FILE_TYPE_VIDEO = 0x01;
	
	public static final String BUNDLE_KEY_PARA_STATE_DLSIZE = "aofFrg.parastate.dlsize";
	public static final String BUNDLE_KEY_PARA_VALUE_DLSIZE = "aofFrg.paravalue.dlsize";

	/**
	 * The high bit is set in each of these, so as Java ints they are negative; 0x8FFFFFD0 is
	 * -1879048240. The three request codes are 0x10 apart.
	 */
	public static final int ACT_REQUEST_CONNECT_STATE = 0x8FFFFFD0;
	public static final int ACT_REQUEST_GET_DLSIZE = 0x8FFFFFE0;
	public static final int ACT_REQUEST_CHANGE_DLSIZE = 0x8FFFFFF0;
	
	public static final int PB_MENU_DLSIZE_ORIGINAL = 0x00;
	public static final int PB_MENU_DLSIZE_2M_VGA = 0x01;

	public static final int VIDEO_TYPE_MOV = 0x01;
	public static final int VIDEO_TYPE_MP4 = 0x02;

	public static final String PB_CHECK_DEVICE_CONNECT_STATE = "aofFrg.pb.checkdevice.connect.state";
	
	/**
	 * 0x032 is the same number as 0x32. These values therefore equal the delete message codes 0x32
	 * to 0x34 and must not be mixed with them in one switch.
	 */
	public static final int DOWNLOAD_TYPE_SINGLE_KIND = 0x032;
	public static final int DOWNLOAD_TYPE_SINGLE_FILE = 0x033;
	public static final int DOWNLOAD_TYPE_COMBINED_KIND = 0x034;
	public static final int DOWNLOAD_TYPE_TWIN_FILES = 0x035;
	
	public static final String LOG_TAG_PREFIX = "[CommonApp]";

	/**
	 * The local types use 100 to 105, with 103 unused, and the server type is 106. Each lost type
	 * is its local type plus the offset: 100 + 100 = 200 for the camera thumbnail, and 104 + 100 =
	 * 204 for the camera screennail.
	 */
	public static final int LOC_TYPE_LOCAL_RAW = 102;
	public static final int LOC_TYPE_LOCAL_THUMBNAIL_CAMERA = 100;
	public static final int LOC_TYPE_LOCAL_THUMBNAIL_PHONE = 101;
	public static final int LOC_TYPE_LOCAL_SCNNAIL_CAMERA = 104;
	public static final int LOC_TYPE_LOCAL_SCNNAIL_PHONE = 105;
	public static final int LOC_TYPE_SERVER = 106;
	public static final int LOC_TYPE_LOST_OFFSET = 100;
	
	/**
	 * START equals the first lost type, 200, so a value of 200 or more is in the lost range.
	 */
	public static final int LOC_TYPE_LOST_START = 200;
	public static final int LOC_TYPE_LOST_THUMBNAIL_CAMERA = 200;
	public static final int LOC_TYPE_LOST_SCNNAIL_CAMERA = 204;
	
	/**
	 * Each flag is a different single bit, so flags can be ORed into one long mask and tested with
	 * &. For example, INDEX_VIEWER | IMAGE_VIEWER gives 0x6.
	 */
	public static final long FRAGMENT_PREVIOUS             = 0x0000000000000001L;
	public static final long FRAGMENT_INDEX_VIEWER         = 0x0000000000000002L;
	public static final long FRAGMENT_IMAGE_VIEWER         = 0x0000000000000004L;
	public static final long FRAGMENT_DOWNLOAD_BOX         = 0x0000000000000008L;
	public static final long FRAGMENT_CANCEL_BOX           = 0x0000000000000010L;
	public static final long FRAGMENT_VIDEO_PLAYER		   = 0x0000000000000020L;
	public static final long FRAGMENT_NOTICE_VIEWER		   = 0x0000000000000040L;
	public static final long FRAGMENT_SPINNER			   = 0x0000000000000080L;
	public static final long FRAGMENT_COPYOLDAPPIMAGES	   = 0x0000000000000100L;
	
	public static final int PB_SUPPORT_MAX_VIDEO_RESOLUTION_WITH = 1920;
    public static final int PB_SUPPORT_MAX_VIDEO_RESOLUTION_HEIGHT = 1080;
	
    /**
     * The modes are not consecutive: -1, 0 to 3, then 6 and 9. Code must not loop over them or
     * treat them as array indexes.
     */
    public static final int RENDER_UNFOLD_MODE_INIT = -1;
    public static final int RENDER_UNFOLD_MODE_FRONT = 0;
    public static final int RENDER_UNFOLD_MODE_SEGMENT = 1;
    public static final int RENDER_UNFOLD_MODE_RING = 2;

    public static final int RENDER_UNFOLD_MODE_DOME = 3;

    public static final int RENDER_UNFOLD_MODE_INDOME = 9;
    public static final int RENDER_UNFOLD_MODE_PANORAMA = 6;
    
    /**
     * These sizes are not final, so any code may change them at run time, and every later reader
     * sees the new value.
     */
    public static int THUMBNAIL_WIDTH = 250;
    public static int THUMBNAIL_WIDTH_GAP = 2;
    public static int THUMBNAIL_HEIGHT = 250;
    public static int THUMBNAIL_HEIGHT_GAP = 2;
    public static int BIG_PIC_WIDTH = 500;
    public static int BIG_PIC_HEIGHT = 500;
    
    public static final String SHAREDPREFERENCES_VIDEO_PLAY_SLOW_BOX_SHOW = "video_play_slow_box_show";
}
