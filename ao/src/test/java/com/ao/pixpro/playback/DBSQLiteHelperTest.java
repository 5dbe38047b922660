package com.ao.pixpro.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ao.sdk.AoDeviceDscFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The playback database's rules the index, the viewer and the camera sync rest on. */
@RunWith(RobolectricTestRunner.class)
public class DBSQLiteHelperTest {

    private static HttpFileInfo cameraFile(String name, long seconds) {
        AoDeviceDscFile dsc = new AoDeviceDscFile();
        dsc.setFileName(name);
        dsc.setDownloadPathRaw("http://127.0.0.2/DCIM/100MEDIA/" + name);
        dsc.setTimeInterval(seconds);
        HttpFileInfo f = new HttpFileInfo();
        // Local roots the file's local paths are built under.
        f.SetData(dsc, "/data/files", "/sdcard/Pictures/pixpro image");
        return f;
    }

    private static FileTable row(HttpFileInfo f, int locType, String localPath) {
        FileTable ft = new FileTable();
        ft.loc_type = locType;
        ft.loc_mac_filename = f.GetLocMacFilename(locType);
        ft.local_path = localPath;
        ft.raw_local_path = f.GetLocalRawFile();
        ft.raw_server_path = f.GetServerRawFile();
        ft.time_code = f.timecode;
        return ft;
    }

    @Test
    public void cameraListPositionsSyncAndPhoneOrder() {
        DBSQLiteHelper db = new DBSQLiteHelper(RuntimeEnvironment.getApplication(), "");
        db.CreateFileTableIfNotExists();
        // the camera list keeps the activity's order, newest last here
        ArrayList<HttpFileInfo> camera = new ArrayList<>(List.of(cameraFile("A.JPG", 100), cameraFile("B.JPG", 300), cameraFile("C.JPG", 200)));
        db.InsertBulkData(106, camera, null);
        assertEquals("b.jpg", db.GetFileTableOrderByTimeList(106).get(1).file_name);
        // a screennail's name finds its file's position in the camera list
        assertEquals(2, db.GetSequenceOrderByTime(106, camera.get(2).GetLocMacFilename(104)));
        // A name not in the list gives -1.
        assertEquals(-1, db.GetSequenceOrderByTime(106, cameraFile("D.JPG", 1).GetLocMacFilename(104)));

        // cached thumbnails of files the camera no longer has are handed back for removal
        db.AddFileTable(row(camera.get(0), 100, camera.get(0).GetLocalCameraThmFile()));
        HttpFileInfo gone = cameraFile("E.JPG", 50);
        db.AddFileTable(row(gone, 104, gone.GetLocalCameraScnFile()));
        // E is no longer on the camera, so only its row comes back; A's row stays, as A is still
        // listed.
        ArrayList<FileTable> stale = db.UpdateBulkData(camera, -1);
        assertEquals(1, stale.size());
        assertEquals(gone.GetLocalCameraScnFile(), stale.get(0).local_path);

        // phone files by time, newest first; the camera list goes with its type only
        db.AddFileTable(row(camera.get(0), 105, "/p/a.scn"));
        db.AddFileTable(row(camera.get(1), 105, "/p/b.scn"));
        // B's time 300 beats A's 100, so B is first among the phone files.
        assertEquals("/p/b.scn", db.GetFileTableOrderByTime(0, 105).local_path);
        assertEquals(1, db.GetSequenceOrderByTime(105, camera.get(0).GetLocMacFilename(105)));
        // Clearing the camera list leaves the phone rows.
        db.DeleteFileTable(106);
        assertEquals(0, db.GetFileTableOrderByTimeCount(106));
        assertEquals(2, db.GetFileTableOrderByTimeCount(105));
        // Position 2 is past the two phone rows: null rather than an exception.
        assertNull(db.GetFileTableOrderByTime(2, 105));
        db.CloseDB();
    }
}
