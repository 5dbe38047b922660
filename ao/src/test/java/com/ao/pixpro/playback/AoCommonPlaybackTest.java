/*
 * Parameterized Robolectric tests for browsing, viewing, deleting, downloading and playing the
 * camera's files, run once with camera.type 0 and once with 1. setUp sets that system property,
 * creates a media folder holding two JPEGs dated one minute apart, starts the camera on it and
 * prepares the phone through PbPhone. open starts the playback activity from the live view and
 * opens the camera index, and each test then waits through PbPhone.runUntil for the page it
 * expects. tearDown destroys the activity, clears the device manager singleton, closes the camera
 * and removes the property, with the last three in a finally block.
 */
package com.ao.pixpro.playback;

import static com.ao.pixpro.playback.PbPhone.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox;
import com.ao.pixpro.playback.frg_dialog.AoFrg_VideoPlaySlowDlg;
import com.ao.pixpro.playback.frg_imageview.AoFrg_SingleViewer;
import com.ao.pixpro.playback.frg_imageview.AoFrg_VideoPlayer;
import com.ao.pixpro.playback.frg_indexview.AoFrg_IndexViewer;
import com.ao.sdk.AoDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.camera.StandInCamera;

/** Playback of the camera's files on ao's common (device type 0) and DV122 (type 1) cameras. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AoCommonPlaybackTest {
    /**
     * Time base in epoch milliseconds for the first photo; the second is 60000 ms later, and the
     * video test expects the row date formatted from this value.
     */
    private static final long DAY = 1700000000000L;

    @ParameterizedRobolectricTestRunner.Parameters(name = "camera.type={0}")
    public static List<Object[]> types() {
        // Each array is passed to the constructor once; the test names read camera.type=0 and
        // camera.type=1.
        return List.of(new Object[]{0}, new Object[]{1});
    }

    private final int type;
    private StandInCamera cam;
    private File media;
    private ActivityController<AoPlaybackActivity> c;
    private AoPlaybackActivity a;

    public AoCommonPlaybackTest(int type) {
        this.type = type;
    }

    @Before
    public void setUp() throws Exception {
        // Set before the camera and phone are prepared, and cleared in tearDown so other tests do
        // not see it.
        System.setProperty("camera.type", String.valueOf(type));
        // A new temporary folder for each run, so deletions in one test do not affect another.
        media = Files.createTempDirectory("aopb-media").toFile();
        PbPhone.jpeg(media, "IMG_0001.JPG", DAY, Color.RED);
        PbPhone.jpeg(media, "IMG_0002.JPG", DAY + 60000L, Color.GREEN);
        cam = PbPhone.camera(media);
        PbPhone.phoneReady();
    }

    /**
     * The photo tests pass 1 and the movie test passes 2; c and a are set here, so tearDown skips
     * the lifecycle if open never ran.
     */
    private void open(int days) throws Exception {
        c = PbPhone.fromLiveView();
        a = c.get();
        PbPhone.openCameraIndex(a, days);
    }

    @After
    public void tearDown() {
        try {
            // c stays null when a test failed before open.
            if (c != null) c.pause().stop().destroy();
        } finally {
            AoDeviceManager.delInstance();
            PbPhone.closeCamera(cam);
            System.clearProperty("camera.type");
        }
    }

    @Test
    public void tapACameraPhotoToViewIt() throws Exception {
        open(1);
        PbPhone.tap(a, "IMG_0001.JPG");
        // The viewer shows the name in lower case, "img_0001.jpg" for the file IMG_0001.JPG, and
        // the image must have a drawable.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_SingleViewer && page(a).getView() != null
                && "img_0001.jpg".equals(((TextView) page(a).getView().findViewById(R.id.pb_single_name)).getText().toString())
                && ((ImageView) page(a).getView().findViewById(R.id.pb_single_image)).getDrawable() != null, 10000));
    }

    @Test
    public void deleteASelectedFileAfterTheQuestion() throws Exception {
        open(1);
        PbPhone.longPress(a, "IMG_0001.JPG");
        a.findViewById(R.id.delete).performClick();
        // The delete question is a dialog fragment tagged "Test".
        assertTrue(PbPhone.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag("Test") != null, 2000));
        DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Test");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the index must show one item, and only the first file is gone from the
        // camera's folder.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer && PbPhone.shown(a) == 1, 10000));
        assertFalse(new File(media, "IMG_0001.JPG").exists());
        assertTrue(new File(media, "IMG_0002.JPG").exists());
    }

    @Test
    public void downloadASelectedFile() throws Exception {
        open(1);
        PbPhone.longPress(a, "IMG_0002.JPG");
        a.findViewById(R.id.download).performClick();
        // The download box must appear first, then the index returns; up to 15 seconds is allowed
        // for the copy.
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_DownloadBox, 5000));
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer, 15000));
        // The phone's copy must match the camera's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(media, "IMG_0002.JPG").toPath()),
                Files.readAllBytes(PbPhone.phoneCopy(a, "IMG_0002.JPG").toPath()));
    }

    /**
     * A movie the camera recorded (its own text commands): the index shows its length and the files'
     * days, and it plays in the app, streamed from the camera.
     */
    @Test
    public void playAVideoInTheApp() throws Exception {
        // Sends the camera's text commands over its command port: each line ends in CRLF, each
        // reply must end in "rslt=0", and the one-second pause between start and stop gives a
        // movie of one or two seconds.
        try (Socket s = new Socket(cam.address(), cam.cmdPort())) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            for (String line : new String[]{"app record 1", "app record 0"}) {
                s.getOutputStream().write((line + "\r\n").getBytes());
                assertTrue(in.readLine().endsWith("rslt=0"));
                Thread.sleep(1000);
            }
        }
        open(2);
        // The recording is expected to have written a file whose name starts with MOV_.
        String movie = media.list((d, n) -> n.startsWith("MOV_"))[0];
        // the photos' row is dated by their day, and the movie shows its length
        ListView rows = page(a).getView().findViewById(R.id.thumbnailList);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView day = rows.getChildAt(i).findViewById(R.id.pb_row_date);
            // Rows without a date view are added as null, so the list still lines up with the
            // rows.
            days.add(day == null ? null : day.getText().toString());
        }
        // Formatted with a US locale, so the expected text does not depend on the machine's
        // locale.
        assertTrue(days.toString(), days.contains(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(DAY))));
        int[] at = new int[2];
        // at receives the grid index and the child index of the movie's cell.
        PbPhone.item(a, movie, at);
        String length = ((TextView) PbPhone.grids(a).get(at[0]).getChildAt(at[1]).findViewById(R.id.pb_grid_duration)).getText().toString();
        // The displayed length must be one or two seconds.
        assertTrue(length, length.matches("00:00:0[12]"));
        PbPhone.tap(a, movie);
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_SingleViewer && page(a).getView() != null
                && movie.equalsIgnoreCase(((TextView) page(a).getView().findViewById(R.id.pb_single_name)).getText().toString()), 10000));
        // The camera URL of the current file, read before playback so it can be compared with the
        // player's URI.
        String url = a.IAo_GetDownloadFileList().get(a.IAo_GetCurrentImage_Camera()).GetServerRawFile();
        page(a).getView().findViewById(R.id.pb_single_play).performClick();
        // Pressing play first shows the slow-playback notice, which must be accepted before the
        // player opens.
        assertTrue(PbPhone.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(AoFrg_VideoPlaySlowDlg.TAG_FRAGMENT_INDEX) != null, 2000));
        DialogFragment notice = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(AoFrg_VideoPlaySlowDlg.TAG_FRAGMENT_INDEX);
        ((AlertDialog) notice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_VideoPlayer && page(a).getView() != null, 3000));
        // The video view must be streaming from that same camera URL.
        assertEquals(url, shadowOf((VideoView) page(a).getView().findViewById(R.id.pb_video_view)).getVideoURIString());
    }
}
