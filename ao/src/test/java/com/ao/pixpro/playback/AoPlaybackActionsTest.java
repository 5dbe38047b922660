/*
 * Drives the playback activity under Robolectric against a camera object that serves a fresh
 * temporary media folder, then checks both the screen and the files on disk after each action.
 * Each test opens the camera index from the live view, which sets the shared fields `c` and `a`,
 * and only then may call the helpers that select, download, delete or switch to the phone's files.
 * Downloads are checked byte for byte against the camera's originals. Deleting and sharing work
 * through the real dialogs and intents. The video test first records a movie through the camera's
 * OSC HTTP commands, then plays it in the app and through a chooser.
 */
package com.ao.pixpro.playback;

import static com.ao.pixpro.playback.PbPhone.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_dialog.AoFrg_CancelDownloadDlg;
import com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox;
import com.ao.pixpro.playback.frg_dialog.AoFrg_VideoPlaySlowDlg;
import com.ao.pixpro.playback.frg_imageview.AoFrg_SingleViewer;
import com.ao.pixpro.playback.frg_imageview.AoFrg_VideoPlayer;
import com.ao.pixpro.playback.frg_indexview.AoFrg_IndexViewer;
import com.ao.pixpro.playback.frg_noticeview.AoFrg_SharingNoticeViewerDlg;
import com.ao.pixpro.startup.AoPhone;
import com.ao.sdk.AoDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import stubs.camera.StandInCamera;

/** What the playback screen does with the files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AoPlaybackActionsTest {
    /**
     * Base time in milliseconds for the photos; the second photo is 60000 ms later, so both stay
     * within the one day that openIndex asks the index to show.
     */
    private static final long DAY = 1700000000000L;
    private StandInCamera cam;
    private File media;
    /**
     * Set by openIndex or directly by a test; tearDown checks it for null because a test can fail
     * before any activity starts.
     */
    private ActivityController<AoPlaybackActivity> c;
    private AoPlaybackActivity a;

    @Before
    public void setUp() throws Exception {
        // A new folder for every test, so files deleted, downloaded or recorded by one test never
        // reach the next.
        media = Files.createTempDirectory("aopb-media").toFile();
        PbPhone.jpeg(media, "IMG_0001.JPG", DAY, Color.RED);
        PbPhone.jpeg(media, "IMG_0002.JPG", DAY + 60000L, Color.GREEN);
        // The camera is built only after both JPEGs are written, so its file list includes them.
        cam = PbPhone.camera(media);
        PbPhone.phoneReady();
    }

    @After
    public void tearDown() {
        // The phone side is closed first, then the activity is destroyed only if it is still
        // alive, so its lifecycle is never driven twice.
        AoPhone.closeAll();
        if (c != null && !c.get().isDestroyed()) {
            c.pause().stop().destroy();
        }
        // Drops the device manager singleton so the next test connects afresh; the camera is
        // closed last.
        AoDeviceManager.delInstance();
        PbPhone.closeCamera(cam);
    }

    private void openIndex() throws Exception {
        c = PbPhone.fromLiveView();
        a = c.get();
        // The argument 1 is the number of day rows the index waits for, as both photos share a
        // day.
        PbPhone.openCameraIndex(a, 1);
    }

    /**
     * Reads the camera-side original, which the download tests compare with the phone's copy.
     */
    private byte[] onCamera(String name) throws Exception {
        return Files.readAllBytes(new File(media, name).toPath());
    }

    // Selects the files: a long press on the first, a tap on each other
    private void select(String... names) {
        // The long press starts multi-select with the first name, and each further tap toggles its
        // file. Calling with no names throws on names[0], and naming a file twice would deselect
        // it again.
        PbPhone.longPress(a, names[0]);
        for (int i = 1; i < names.length; i++) {
            PbPhone.tap(a, names[i]);
        }
    }

    // Selects the files, downloads them and waits until the box has closed again
    private void download(String... names) throws Exception {
        select(names);
        a.findViewById(R.id.download).performClick();
        // The box must be seen first; otherwise the index check below could pass at once, before
        // the download has begun.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_DownloadBox, 5000));
        // Up to 15 s for the box to finish and close itself, which returns the index page.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer, 15000));
    }

    // Deletes the selected files, answering yes to the question
    private void deleteAfterTheQuestion() throws Exception {
        a.findViewById(R.id.delete).performClick();
        // The question dialog is found under the tag "Test"; its show is committed asynchronously,
        // hence the polling.
        assertTrue(PbPhone.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag("Test") != null, 2000));
        DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Test");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void toPhone() throws Exception {
        a.findViewById(R.id.smartDevice).performClick();
        // Switching is complete only once the camera is no longer selected and the phone's grids
        // have been built.
        assertTrue(PbPhone.runUntil(() -> !a.IAo_IsCameraSelected() && PbPhone.grids(a).size() > 0, 5000));
    }

    @Test
    public void tapACameraPhotoToViewIt() throws Exception {
        openIndex();
        PbPhone.tap(a, "IMG_0002.JPG");
        // The camera file is IMG_0002.JPG, but the viewer shows and stores the name in lower case.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_SingleViewer && page(a).getView() != null
                && "img_0002.jpg".equals(((TextView) page(a).getView().findViewById(R.id.pb_single_name)).getText().toString()), 10000));
        View image = page(a).getView().findViewById(R.id.pb_single_image);
        // The current camera position indexes the activity's download list, giving the entry the
        // viewer is showing.
        HttpFileInfo file = a.IAo_GetDownloadFileList().get(a.IAo_GetCurrentImage_Camera());
        assertEquals("img_0002.jpg", file.filename);
        // the scene image came from the camera and is what shows
        assertTrue(new File(file.GetLocalCameraScnFile()).isFile());
        // The image view's tag holds the scene file path it was loaded from, which ties the shown
        // drawable to that file.
        assertEquals(file.GetLocalCameraScnFile(), image.getTag());
        assertNotNull(((android.widget.ImageView) image).getDrawable());
    }

    @Test
    public void downloadSelectedFiles() throws Exception {
        openIndex();
        select("IMG_0001.JPG", "IMG_0002.JPG");
        a.findViewById(R.id.download).performClick();
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_DownloadBox && page(a).getView() != null, 5000));
        View box = page(a).getView();
        // progress: both files counted and the bar full, then the box closes by itself
        assertTrue(PbPhone.runUntil(() -> "2/2".equals(((TextView) box.findViewById(R.id.pb_dl_count)).getText().toString())
                && box.findViewById(R.id.pb_dl_ok).getVisibility() == View.VISIBLE, 10000));
        assertEquals(100, ((ProgressBar) box.findViewById(R.id.pb_dl_progress)).getProgress());
        assertEquals("2 downloaded, 0 failed", ((TextView) box.findViewById(R.id.pb_dl_result)).getText().toString());
        for (String name : new String[]{"IMG_0001.JPG", "IMG_0002.JPG"}) {
            assertArrayEquals(name, onCamera(name), Files.readAllBytes(PbPhone.phoneCopy(a, name).toPath()));
        }
        // The box closes by itself, and the index comes back with multi-select already left.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer, 8000));
        assertFalse(((AoFrg_IndexViewer) page(a)).IAo_getMultiChoiceMode());
    }

    @Test
    public void downloadingAgainKeepsBothCopies() throws Exception {
        openIndex();
        download("IMG_0001.JPG");
        // The second download of the same file gets a new name with "_1" added before the
        // extension, while the first copy keeps its name.
        download("IMG_0001.JPG");
        File first = PbPhone.phoneCopy(a, "IMG_0001.JPG");
        File second = new File(first.getParent(), "img_0001_1.jpg");
        assertArrayEquals(onCamera("IMG_0001.JPG"), Files.readAllBytes(first.toPath()));
        assertArrayEquals(onCamera("IMG_0001.JPG"), Files.readAllBytes(second.toPath()));
        toPhone();
        // Both copies are listed on the phone side.
        assertEquals(2, PbPhone.shown(a));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        openIndex();
        select("IMG_0001.JPG", "IMG_0002.JPG");
        a.findViewById(R.id.download).performClick();
        // the box opens and asks for the batch; cancel is pressed before the batch goes out
        for (int i = 0; i < 1000 && !(page(a) instanceof AoFrg_DownloadBox && page(a).isResumed()); i++) {
            // A zero next-task time means nothing is queued, so a frame is advanced instead to
            // keep the screen moving.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                AoPhone.frame(); // nothing queued: the screen's next frame
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        page(a).getView().findViewById(R.id.pb_dl_cancel).performClick();
        // Commits the cancel question at once so the lookup by tag below finds it.
        a.getSupportFragmentManager().executePendingTransactions();
        DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(AoFrg_CancelDownloadDlg.TAG_FRAGMENT_INDEX);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer, 5000));
        // Runs one more second with a never-true condition, letting any late write land before the
        // files are checked.
        PbPhone.runUntil(() -> false, 1000);
        assertFalse(PbPhone.phoneCopy(a, "IMG_0001.JPG").exists());
        assertFalse(PbPhone.phoneCopy(a, "IMG_0002.JPG").exists());
        // Partial downloads live under files/Temp; cancelling must leave that folder absent or
        // empty.
        File[] temp = new File(a.getFilesDir(), "Temp").listFiles();
        assertTrue(temp == null || temp.length == 0);
    }

    @Test
    public void deleteSelectedCameraFilesAfterTheQuestion() throws Exception {
        openIndex();
        PbPhone.longPress(a, "IMG_0001.JPG");
        deleteAfterTheQuestion();
        // Deleting on the camera removes the file from the media folder itself, while the
        // unselected photo stays.
        assertTrue(PbPhone.runUntil(() -> !new File(media, "IMG_0001.JPG").exists(), 10000));
        assertTrue(new File(media, "IMG_0002.JPG").exists());
        // The index reloads with only the remaining file.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer && PbPhone.shown(a) == 1, 10000));
        assertNotNull(PbPhone.item(a, "IMG_0002.JPG", new int[2]));
    }

    @Test
    public void phoneShowsSavedFilesWithRegeneratedThumbnails() throws Exception {
        openIndex();
        download("IMG_0002.JPG");
        toPhone();
        assertEquals(1, PbPhone.shown(a));
        AoMediaInfo saved = PbPhone.item(a, "IMG_0002.JPG", new int[2]);
        assertEquals(PbPhone.phoneCopy(a, "IMG_0002.JPG").getPath(), saved.getFilePath());
        // no thumbnail came with the file: it is made from the saved file and shown
        assertTrue(PbPhone.runUntil(() -> a.IAo_getBitmapFromMemCache(saved.getLocMacFilename(101)) != null, 10000));
        // The same thumbnail is also written under files/phone, with the whole path in lower case.
        File thm = new File((a.getFilesDir() + "/phone/" + saved.getLocMacFilename(101)).toLowerCase(Locale.ROOT));
        assertTrue(thm.isFile());
    }

    @Test
    public void deletePhoneFiles() throws Exception {
        openIndex();
        download("IMG_0001.JPG");
        toPhone();
        File copy = PbPhone.phoneCopy(a, "IMG_0001.JPG");
        assertTrue(copy.isFile());
        PbPhone.longPress(a, "IMG_0001.JPG");
        deleteAfterTheQuestion();
        assertTrue(PbPhone.runUntil(() -> !copy.exists() && page(a) instanceof AoFrg_IndexViewer && page(a).getView() != null
                && page(a).getView().findViewById(R.id.nocontents_layout).getVisibility() == View.VISIBLE, 10000));
        // Deleting a phone copy leaves the camera's original in place.
        assertTrue(new File(media, "IMG_0001.JPG").exists());
    }

    @Test
    public void shareSelectedPhoneFiles() throws Exception {
        openIndex();
        download("IMG_0001.JPG", "IMG_0002.JPG");
        toPhone();
        // no way to the internet: the notice offers to share anyway
        PbPhone.wifiOff();
        select("IMG_0001.JPG", "IMG_0002.JPG");
        a.findViewById(R.id.share).performClick();
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_SharingNoticeViewerDlg && page(a).getView() != null
                && page(a).getView().findViewById(R.id.pb_share_go).getVisibility() == View.VISIBLE, 5000));
        page(a).getView().findViewById(R.id.pb_share_go).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // the app's own provider hands out the phone's copies
        for (int i = 0; i < 2; i++) {
            Uri uri = streams.get(i);
            assertEquals(a.getPackageName(), uri.getAuthority());
            assertTrue(uri.getPath(), uri.getPath().endsWith(PbPhone.phoneCopy(a, "IMG_000" + (i + 1) + ".JPG").getPath()));
        }
    }

    @Test
    public void playAVideoInTheAppAndInAnother() throws Exception {
        // Recorded before the activity opens so the movie is in the camera's list. It is dated
        // now, while the photos are dated DAY, which makes two day rows.
        record(1500);
        c = PbPhone.fromLiveView();
        a = c.get();
        // the movie is of today, the photos of another day
        PbPhone.openCameraIndex(a, 2);
        String movie = null;
        // The movie's name is not known beforehand; it is found by its .mp4 or .mov extension, and
        // the last match wins.
        for (File f : media.listFiles()) {
            if (f.getName().toLowerCase(Locale.ROOT).endsWith(".mp4") || f.getName().toLowerCase(Locale.ROOT).endsWith(".mov")) {
                movie = f.getName();
            }
        }
        assertNotNull(movie);
        PbPhone.tap(a, movie);
        String lower = movie.toLowerCase(Locale.ROOT);
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_SingleViewer && page(a).getView() != null
                && lower.equals(((TextView) page(a).getView().findViewById(R.id.pb_single_name)).getText().toString()), 10000));
        View viewer = page(a).getView();
        // Both the in-app player and the external app must use this same camera URL.
        String url = a.IAo_GetDownloadFileList().get(a.IAo_GetCurrentImage_Camera()).GetServerRawFile();

        // in the app: the resolution notice first, then the player streams it from the camera
        viewer.findViewById(R.id.pb_single_play).performClick();
        assertTrue(PbPhone.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(AoFrg_VideoPlaySlowDlg.TAG_FRAGMENT_INDEX) != null, 2000));
        DialogFragment notice = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(AoFrg_VideoPlaySlowDlg.TAG_FRAGMENT_INDEX);
        AlertDialog dlg = (AlertDialog) notice.getDialog();
        // The notice text is matched with a trailing newline, exactly as the dialog shows it.
        assertNotNull(AoPlaybackBrowseTest.findText(dlg.getWindow().getDecorView(), a.getString(R.string.STR_dialog_not_support_resolution) + "\n"));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_VideoPlayer && page(a).getView() != null, 3000));
        VideoView video = page(a).getView().findViewById(R.id.pb_video_view);
        assertEquals(url, shadowOf(video).getVideoURIString());

        // in another app: back to the viewer, open with
        a.onBackPressed();
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_SingleViewer && page(a).getView() != null, 3000));
        page(a).getView().findViewById(R.id.pb_single_play_other).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getData().toString());
        // The intent carries the remote URL with a generic video type, not a local copy.
        assertEquals("video/*", view.getType());
    }

    // The camera records a movie of about ms milliseconds (its own OSC commands)
    private void record(long ms) throws Exception {
        osc("{\"name\":\"camera.setOptions\",\"parameters\":{\"options\":{\"captureMode\":\"video\"}}}");
        osc("{\"name\":\"camera.startCapture\"}");
        Thread.sleep(ms);
        osc("{\"name\":\"camera.stopCapture\"}");
        osc("{\"name\":\"camera.setOptions\",\"parameters\":{\"options\":{\"captureMode\":\"image\"}}}");
    }

    /**
     * Posts one OSC command as JSON to the camera's HTTP port and requires a 200 reply.
     */
    private void osc(String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + cam.address() + ":" + cam.httpPort()
                + "/osc/commands/execute").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        // Reads the reply body to the end so the exchange is complete before the next command.
        conn.getInputStream().readAllBytes();
    }
}
