/*
 * Opens playback on the common protocol with camera.type set to 0 and a media folder holding two
 * JPEGs, then drives the viewer's buttons and checks what reaches the camera and the phone. Each
 * test opens playback through the rig, waits for an image to show, and then acts on it. The rig is
 * created in setUp and closed in tearDown, so each test starts with fresh folders.
 */
package com.fenveno.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.SDK.msgid.MsgId_User;
import com.fenveno.playback.frg_imageview.AofFrg_DownloadBox;
import com.fenveno.playback.frg_imageview.AofFrg_ImageViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playback on the common protocol, from the program's start against the stand-in camera run as
 * aof's common camera (camera.type=0): its list comes with the camera's key, files over FTP.
 */
@RunWith(RobolectricTestRunner.class)
public class AofCommonPlaybackTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File media;
    private AofPbTestRig rig;

    @Before
    public void setUp() throws Exception {
        // System properties are global to the JVM, so this is set before the rig is built and
        // cleared in tearDown so it does not carry over to later tests.
        System.setProperty("camera.type", "0");
        media = tmp.newFolder("media");
        // The tests expect IMG_0002 to show first when playback opens, and IMG_0001 to show once
        // it is deleted.
        TestMedia.jpeg(new File(media, "IMG_0001.JPG"), 640, 480, 0xCC3333, 0, 20);
        TestMedia.jpeg(new File(media, "IMG_0002.JPG"), 640, 480, 0x33CC33, 0, 10);
        rig = new AofPbTestRig(media, tmp.newFolder("phone"));
    }

    @After
    public void tearDown() {
        rig.close();
        System.clearProperty("camera.type");
    }

    @Test
    public void theNewestFileShowsAndDownloadsOverFtp() throws Exception {
        AofPlaybackActivity pb = rig.openPlayback();
        AofFrg_ImageViewer viewer = AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        viewer.getView().findViewById(R.id.download).performClick();
        // The local copy has a lower-case name, and its bytes must equal the camera's upper-case
        // original.
        File local = new File(AofPbTestRig.downloads(), "img_0002.jpg");
        // The box may not exist yet, or may have no view, while the download runs, so each step is
        // null-checked before the success text's visibility is read.
        assertTrue("the download box reports one success", AofPbTestRig.waitUntil(() -> {
            Fragment box = pb.getFragmentManager().findFragmentByTag(AofFrg_DownloadBox.TAG_FRAGMENT_INDEX);
            return box != null && box.getView() != null
                    && box.getView().findViewById(R.id.text_prompt_download_success).getVisibility() == View.VISIBLE;
        }));
        assertArrayEquals(Files.readAllBytes(new File(media, "IMG_0002.JPG").toPath()), Files.readAllBytes(local.toPath()));
    }

    @Test
    public void deletingSendsTheFilesNumberToTheCamera() {
        AofPlaybackActivity pb = rig.openPlayback();
        AofFrg_ImageViewer viewer = AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        viewer.getView().findViewById(R.id.delete).performClick();
        // The delete button only opens a confirmation dialog, and nothing is deleted until its
        // positive button is pressed.
        AofPbTestRig.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AofPbTestRig.showsImage(pb, "aofjpgimg_0001.jpg");
        // The camera removes the file asynchronously, so this polls, and the next line checks that
        // the other file was left alone.
        assertTrue("the camera deletes it", AofPbTestRig.waitUntil(() -> !new File(media, "IMG_0002.JPG").exists()));
        assertTrue(new File(media, "IMG_0001.JPG").exists());
    }

    /** Entering playback, the camera's answer to the mode change reaches the handlers the camera manager tells. */
    @Test
    public void enteringPlaybackTellsThatTheCameraIsInPlaybackMode() {
        List<Integer> told = new CopyOnWriteArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(msg.what);
            }
        };
        // Registration is static and happens before playback opens, so the mode-change answer
        // cannot arrive unseen. The finally block removes the handler even when an assertion
        // fails.
        AofCamManager.MsgHandler_Register(handler);
        try {
            AofPlaybackActivity pb = rig.openPlayback();
            assertTrue("the playback mode's answer comes", AofPbTestRig.waitUntil(() -> told.contains(MsgId_User.ACK_SESSION_PKMODE_OK)));
            assertEquals("playback", rig.cam.mode());
            AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        } finally {
            AofCamManager.MsgHandler_UnRegister(handler);
        }
    }

    /** Connecting to the camera's FTP server as playback does waits for, and answers, whether it connected. */
    @Test
    public void ftpConnectAnswersThatItConnected() {
        AofPlaybackActivity pb = rig.openPlayback();
        AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        // The activity is passed for both arguments, and the finally block stops the task whether
        // or not the connect succeeded.
        FTPDownload ftp = new FTPDownload(pb, pb);
        try {
            assertTrue("connected", ftp.DoConnect());
        } finally {
            ftp.StopFtpDownloadTask();
        }
    }
}
