/*
 * Drives AofPlaybackActivity end to end under Robolectric with native graphics, against a camera
 * whose folder is a temporary directory of generated media. Each test opens playback through
 * AofPbTestRig, then clicks, swipes or answers dialogs and checks both the fragment in
 * playback_container and the files in the camera folder or the phone's downloads. Camera work
 * finishes on other threads, so checks poll through AofPbTestRig.waitUntil rather than expecting
 * results at once. setUp writes two pictures dated so IMG_0002 is newest, and tearDown closes the
 * rig after every test.
 */
package com.fenveno.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.aofbase.Aof_BaseActivity;
import com.fenveno.pixproapp_common_liveview.AofAct_PwdAndAboutUI;
import com.fenveno.playback.frg_imageview.AofFrg_DownloadBox;
import com.fenveno.playback.frg_imageview.AofFrg_ImageViewer;
import com.fenveno.playback.frg_imageview.AofFrg_VideoPlayer;
import com.fenveno.playback.frg_indexview.AofFrg_IndexViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Playback against the stand-in camera, one job each, from the program's start (under its graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AofPlaybackActivityTest {
    /**
     * TemporaryFolder gives each test fresh media and phone folders and deletes them afterwards,
     * so no test sees another's files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File media;
    private AofPbTestRig rig;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        // Zero extra bytes means no padding; the age of 20 seconds makes this the older picture.
        TestMedia.jpeg(new File(media, "IMG_0001.JPG"), 640, 480, 0xCC3333, 0, 20);
        // Ten seconds old, so newer than IMG_0001 and the one playback opens on.
        TestMedia.jpeg(new File(media, "IMG_0002.JPG"), 640, 480, 0x33CC33, 0, 10);
        // The media folder is what the camera serves; the phone folder is kept separate from it.
        rig = new AofPbTestRig(media, tmp.newFolder("phone"));
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void theCameraListLoadsAndItsNewestFileShows() {
        AofPlaybackActivity pb = rig.openPlayback();
        AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        assertEquals("playback", rig.cam.mode());
        // Both generated pictures are counted.
        assertEquals(2, pb.IAof_GetTotalCameraFileCount());
        // its screennail came from the camera and is what the viewer shows
        FileTable shown = pb.IAof_GetFileTable();
        // A non-empty local file shows the screennail was actually fetched, not just listed.
        assertTrue(new File(shown.local_path).length() > 0);
        assertEquals("/DCIM/100MEDIA/IMG_0002.JPG", shown.raw_server_path);
    }

    @Test
    public void aSwipeShowsTheNextImage() {
        AofPlaybackActivity pb = rig.openPlayback();
        // Swiping from the newest picture moves to the next older one.
        swipeLeft(AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg"));
        AofPbTestRig.showsImage(pb, "aofjpgimg_0001.jpg");
        // Position 1 is the second file in newest-first order; position 0 is IMG_0002.
        assertEquals(1, pb.IAof_GetCurrentImage_Camera());
    }

    /**
     * The three events share down time t and run at y 300 from x 600 through 400 to 100, a
     * 500-pixel leftward drag over 40 ms.
     */
    private static void swipeLeft(AofFrg_ImageViewer viewer) {
        View v = viewer.getView();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void theIndexShowsTheCamerasFilesAndOpensThePickedOne() {
        AofPlaybackActivity pb = rig.openPlayback();
        // The index button replaces the image viewer with the index viewer.
        AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg").getView().findViewById(R.id.index).performClick();
        GridView grid = index(pb);
        // each cell shows the camera's thumbnail of its file (160 x 120), decoded
        assertTrue("the thumbnails show", AofPbTestRig.waitUntil(() -> grid.getChildCount() == 2
                && thumbnailWidth(grid, 0) == 160 && thumbnailWidth(grid, 1) == 160));
        // Clicking cell 1, the older file, should open it in the image viewer.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AofPbTestRig.showsImage(pb, "aofjpgimg_0001.jpg");
        assertEquals(1, pb.IAof_GetCurrentImage_Camera());
    }

    /** The index viewer's grid, once it shows. */
    private static GridView index(AofPlaybackActivity pb) {
        // The fragment swap is asynchronous, so this waits for the index viewer to be the
        // container's fragment and resumed before its grid is looked up.
        assertTrue("the index shows", AofPbTestRig.waitUntil(() -> {
            Fragment f = pb.getFragmentManager().findFragmentById(R.id.playback_container);
            return f instanceof AofFrg_IndexViewer && f.isResumed();
        }));
        return pb.findViewById(R.id.gridview_index);
    }

    private static int thumbnailWidth(GridView grid, int cell) {
        ImageView iv = (ImageView) grid.getChildAt(cell);
        // A cell whose bitmap has not loaded yet gives 0, so the polling condition stays false
        // instead of failing.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void aVideoPlaysAfterTheSlowNetworkNotice() throws Exception {
        // Recording goes through mCamManager_Base, so the connection must exist before playback
        // opens.
        rig.connect();
        // the app records a movie as its live view would (asking again while the command channel is busy)
        assertTrue("the camera records", asking(() -> Aof_BaseActivity.mCamManager_Base.Aof_CameraStartRecord(),
                () -> rig.cam.mode().equals("video")));
        // A condition that is never true makes this a plain 1200 ms pause, giving the movie some
        // length.
        AofPbTestRig.waitUntil(() -> false, 1200);
        // Stopping is done once exactly one .MOV file is in the camera folder.
        assertTrue("the camera writes the movie", asking(() -> Aof_BaseActivity.mCamManager_Base.Aof_CameraStopRecord(),
                () -> media.list((d, n) -> n.endsWith(".MOV")).length == 1));
        // Waiting for the command channel to go idle keeps playback's first commands from meeting
        // a busy channel.
        AofPbTestRig.waitUntil(() -> Aof_BaseActivity.mCamManager_Base.Aof_CameraIsTCP_Idle());
        // the same movie as an .mp4, newest, which playback plays itself (a .mov goes to another app)
        File mov = media.listFiles((d, n) -> n.endsWith(".MOV"))[0];
        File mp4 = new File(media, "MOV_0100.MP4");
        Files.copy(mov.toPath(), mp4.toPath());
        // Dated a minute ahead, the .mp4 is newest and is what playback opens on.
        mp4.setLastModified(System.currentTimeMillis() + 60000);

        AofPlaybackActivity pb = rig.openPlayback();
        AofFrg_ImageViewer viewer = AofPbTestRig.showsImage(pb, "aofvideomov_0100.mp4");
        assertEquals(View.VISIBLE, viewer.getView().findViewById(R.id.layout_video_play_symbol).getVisibility());
        viewer.getView().findViewById(R.id.video_play_symbol).performClick();
        // Confirming the notice is what lets playback go on to the video player.
        AlertDialog notice = AofPbTestRig.dialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The player counts as open once its view exists and its video_surface holds one child.
        assertTrue("the video player opens on the camera's movie", AofPbTestRig.waitUntil(() -> {
            Fragment f = pb.getFragmentManager().findFragmentById(R.id.playback_container);
            return f instanceof AofFrg_VideoPlayer && f.getView() != null
                    && ((ViewGroup) f.getView().findViewById(R.id.video_surface)).getChildCount() == 1;
        }));
        assertEquals("/DCIM/100MEDIA/MOV_0100.MP4", pb.IAof_GetFileTable().raw_server_path);
    }

    /**
     * Repeats ask up to 10 times and waits up to 2000 ms after each for done; it returns true on
     * the first success, so a channel that stays busy costs about 20 seconds before false.
     */
    private static boolean asking(Runnable ask, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 10; i++) {
            ask.run();
            if (AofPbTestRig.waitUntil(done, 2000))
                return true;
        }
        return false;
    }

    @Test
    public void downloadingPutsTheCameraFileOnThePhone() throws Exception {
        AofPlaybackActivity pb = rig.openPlayback();
        AofFrg_ImageViewer viewer = AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        viewer.getView().findViewById(R.id.download).performClick();
        // The download lands under a lower-case name in the downloads folder.
        File local = new File(AofPbTestRig.downloads(), "img_0002.jpg");
        assertTrue("the download box reports one success", AofPbTestRig.waitUntil(() -> {
            Fragment box = pb.getFragmentManager().findFragmentByTag(AofFrg_DownloadBox.TAG_FRAGMENT_INDEX);
            return box != null && box.getView() != null
                    && box.getView().findViewById(R.id.text_prompt_download_success).getVisibility() == View.VISIBLE;
        }));
        // The phone copy must match the camera file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(media, "IMG_0002.JPG").toPath()), Files.readAllBytes(local.toPath()));
        // Exactly one local raw database record is kept for this camera's MAC name.
        assertEquals(1, pb.IAof_GetDBDataCount(AofConstantsPb.LOC_TYPE_LOCAL_RAW, pb.IAof_GetMacName()));
        // OK closes the box
        Fragment box = pb.getFragmentManager().findFragmentByTag(AofFrg_DownloadBox.TAG_FRAGMENT_INDEX);
        box.getView().findViewById(R.id.OKbutton).performClick();
        // Closing the box returns to the same picture.
        AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        assertEquals(null, pb.getFragmentManager().findFragmentByTag(AofFrg_DownloadBox.TAG_FRAGMENT_INDEX));
    }

    @Test
    public void cancellingADownloadStopsItAndKeepsNothing() throws Exception {
        // 512 << 20 adds 536,870,912 zero bytes, so the transfer is slow enough to cancel; age 0
        // makes this the newest file.
        File big = TestMedia.jpeg(new File(media, "IMG_0003.JPG"), 640, 480, 0x3333CC, 512 << 20, 0);
        AofPlaybackActivity pb = rig.openPlayback();
        AofFrg_ImageViewer viewer = AofPbTestRig.showsImage(pb, "aofjpgimg_0003.jpg");
        // the box starts the download and offers Cancel at once; the question pauses the download
        viewer.getView().findViewById(R.id.download).performClick();
        // Flushing pending transactions attaches the download box so findFragmentByTag can find
        // it.
        pb.getFragmentManager().executePendingTransactions();
        Fragment box = pb.getFragmentManager().findFragmentByTag(AofFrg_DownloadBox.TAG_FRAGMENT_INDEX);
        box.getView().findViewById(R.id.Cancelbutton).performClick();
        pb.getFragmentManager().executePendingTransactions();
        // Cancel only pauses the transfer while the confirmation question is open.
        assertTrue(pb.IAof_GetDownloadPause());
        AofPbTestRig.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        viewer = AofPbTestRig.showsImage(pb, "aofjpgimg_0003.jpg");
        assertEquals(null, pb.getFragmentManager().findFragmentByTag(AofFrg_DownloadBox.TAG_FRAGMENT_INDEX));
        // long enough for the 512 MB to be half way or done, had the download gone on
        AofPbTestRig.waitUntil(() -> false, 2000);
        // No partial .tmp file may stay behind after the cancel.
        assertEquals("no part left", 0, tempFiles());
        assertFalse(new File(AofPbTestRig.downloads(), "img_0003.jpg").exists());
        // Cancelling must leave the camera's own file in place.
        assertTrue(big.exists());
        // later transfers run again: the next picture shows and a delete goes through
        swipeLeft(viewer);
        // From IMG_0003, swiping left reaches IMG_0002, which proves transfers resumed after the
        // cancel.
        viewer = AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        viewer.getView().findViewById(R.id.delete).performClick();
        AofPbTestRig.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete finishes asynchronously, so this polls until the camera file is gone.
        assertTrue(AofPbTestRig.waitUntil(() -> !new File(media, "IMG_0002.JPG").exists()));
    }

    private static int tempFiles() {
        String[] tmps = AofPbTestRig.downloads().list((d, n) -> n.endsWith(".tmp"));
        // File.list returns null when the downloads folder does not exist, which counts as no
        // temporary files.
        return tmps == null ? 0 : tmps.length;
    }

    @Test
    public void deletingAfterTheQuestionRemovesTheCameraFile() {
        AofPlaybackActivity pb = rig.openPlayback();
        AofFrg_ImageViewer viewer = AofPbTestRig.showsImage(pb, "aofjpgimg_0002.jpg");
        viewer.getView().findViewById(R.id.delete).performClick();
        AlertDialog question = AofPbTestRig.dialog();
        // Opening the question alone must not delete anything.
        assertTrue(new File(media, "IMG_0002.JPG").exists());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the newest file goes, the viewer moves on to the one that remains.
        AofPbTestRig.showsImage(pb, "aofjpgimg_0001.jpg");
        assertFalse(new File(media, "IMG_0002.JPG").exists());
        assertTrue(new File(media, "IMG_0001.JPG").exists());
        assertEquals(1, pb.IAof_GetTotalCameraFileCount());
        // deleting the last file leaves the empty index
        AofPbTestRig.showsImage(pb, "aofjpgimg_0001.jpg").getView().findViewById(R.id.delete).performClick();
        AofPbTestRig.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no files left, playback falls back to the index, which shows its empty-contents
        // text.
        GridView grid = index(pb);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, pb.findViewById(R.id.text_index_nocontents).getVisibility());
        assertEquals(0, media.list().length);
    }

    @Test
    public void theMenusAboutOpensTheAboutPage() {
        AofPlaybackActivity pb = rig.openPlayback();
        ListView items = pb.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
        // The menu's adapter is filled asynchronously; the test expects exactly one item.
        assertTrue(AofPbTestRig.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1));
        // A null view is enough here because the click is dispatched by position.
        items.performItemClick(null, 0, 0);
        // The shadow records the started intent without launching the activity.
        Intent about = shadowOf(pb).getNextStartedActivity();
        assertNotNull(about);
        assertEquals(AofAct_PwdAndAboutUI.class.getName(), about.getComponent().getClassName());
        // A missing extra would read as 0 and fail the comparison.
        assertEquals(40962, about.getIntExtra("Aof_RequestCode_Key", 0));
    }
}
