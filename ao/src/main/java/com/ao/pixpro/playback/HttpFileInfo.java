package com.ao.pixpro.playback;

import com.ao.sdk.AoDeviceDscFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A camera file with its download addresses and its local copies: the raw file in the raw folder,
 * thumbnail and screennail caches in the camera and phone folders of the working folder.
 */
public class HttpFileInfo {
    public String filename;
    public String datetime;   // yyyyMMddHHmmss
    public long timecode;     // milliseconds
    public int videotime;
    public int file_type4action; // 0 nothing; 1 thm; 2 scn; 3 jpg; 4 mov mp4
    public String fullpath_server;
    public String fullpath_local_raw;
    public String fullpath_local_thm_camera;
    public String fullpath_local_thm_phone;
    public String fullpath_local_scn_camera;
    public String fullpath_local_scn_phone;
    public AoDeviceDscFile dscFileInfo;

    public void SetData(AoDeviceDscFile dscFile, String tempDir, String rawDir) {
        dscFileInfo = dscFile;
        // Lowercased with a fixed locale so the same name comes out on every device language; the
        // cache names below are built from it.
        filename = dscFile.getFileName().toLowerCase(Locale.ENGLISH);
        fullpath_server = dscFile.getDownloadPathRaw();
        // The camera gives seconds and timecode holds milliseconds, e.g. 1 becomes 1000.
        timecode = dscFile.getTimeInterval() * 1000;
        // Formatted in the phone's default time zone. It must be set before the cache paths below,
        // since GetLocMacFilename reads filename and datetime.
        datetime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(timecode));
        file_type4action = 0;
        // seconds, where the camera's list gives them (-1 unknown: playback asks the camera)
        videotime = (int) Math.max(0, dscFile.getMovieDuration());
        // The whole path is lowercased, folder included.
        fullpath_local_raw = (rawDir + "/" + filename).toLowerCase(Locale.ENGLISH);
        // 100 and 104 name the camera thumbnail and screennail, 101 and 105 the phone ones.
        fullpath_local_thm_camera = (tempDir + AoConstantsPb.Dir_Camera + "/" + GetLocMacFilename(100)).toLowerCase(Locale.ENGLISH);
        fullpath_local_scn_camera = (tempDir + AoConstantsPb.Dir_Camera + "/" + GetLocMacFilename(104)).toLowerCase(Locale.ENGLISH);
        fullpath_local_thm_phone = (tempDir + AoConstantsPb.Dir_Phone + "/" + GetLocMacFilename(101)).toLowerCase(Locale.ENGLISH);
        fullpath_local_scn_phone = (tempDir + AoConstantsPb.Dir_Phone + "/" + GetLocMacFilename(105)).toLowerCase(Locale.ENGLISH);
    }

    // The same name AoMediaInfo.getLocMacFilename gives for this file's raw path and date.
    public String GetLocMacFilename(int locType) {
        // A fresh AoMediaInfo on each call, with only path and date set.
        AoMediaInfo info = new AoMediaInfo();
        info.setFilePath(filename);
        info.setDate(datetime);
        return info.getLocMacFilename(locType);
    }

    public String GetLocalCameraThmFile() {
        return fullpath_local_thm_camera;
    }

    public String GetLocalCameraScnFile() {
        return fullpath_local_scn_camera;
    }

    public String GetLocalPhoneThmFile() {
        return fullpath_local_thm_phone;
    }

    public String GetLocalPhoneScnFile() {
        return fullpath_local_scn_phone;
    }

    public String GetLocalRawFile() {
        return fullpath_local_raw;
    }

    public String GetServerRawFile() {
        return fullpath_server;
    }
}
