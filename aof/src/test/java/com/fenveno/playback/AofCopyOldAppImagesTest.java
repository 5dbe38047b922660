/*
 * These tests point the emulated shared storage at a temporary "phone" folder, lay out an old
 * app's folder holding one JPEG, and open AofCopyOldAppImages with OldImageDir naming that folder.
 * Choosing later must open playback and leave the file alone. Choosing move must copy the bytes
 * unchanged to "pixpro image/old/<camera folder in lower case>/", remove the original and then
 * open playback. File contents are compared byte for byte, so any re-encoding would fail.
 */
package com.fenveno.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.aofstartup.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The old app's images: moved into this app's folders now, or left for later; playback opens after. */
@RunWith(RobolectricTestRunner.class)
public class AofCopyOldAppImagesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * phone is the root of the emulated shared storage; old is the image in the old app's layout.
     */
    private File phone, old;
    /**
     * Holds the open page's controller; tearDown destroys it only when set, so a test that reopens
     * the page destroys the previous one first.
     */
    private ActivityController<AofCopyOldAppImages> copy;

    @Before
    public void setUp() throws Exception {
        phone = tmp.newFolder("phone");
        ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
        // the old app's folder, as the start page finds it: PIXPRO/Contents/<camera>/...
        File camera = new File(phone, "PIXPRO/Contents/0a1b2c3d4e5f");
        camera.mkdirs();
        old = TestMedia.jpeg(new File(camera, "img_0007.jpg"), 320, 240, 0x3366CC, 0, 5);
        // the phone's shared storage ignores letter case, and the app reads the old folder in lower case
        Files.createSymbolicLink(new File(phone, "pixpro").toPath(), new File(phone, "PIXPRO").toPath());
        // The second link lets the lower-case "contents" under the old folder reach the same
        // files.
        Files.createSymbolicLink(new File(phone, "PIXPRO/contents").toPath(), new File(phone, "PIXPRO/Contents").toPath());
        Phone.grant();
    }

    @After
    public void tearDown() {
        // Null when a test failed before any page was opened.
        if (copy != null)
            copy.pause().stop().destroy();
    }

    private AofCopyOldAppImages open() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setClassName("com.arcsoft.aofmediaplus", AofCopyOldAppImages.class.getName());
        i.putExtra("Activer", "STARTUP");
        // The folder is passed in its upper-case form; the links above make the lower-case paths
        // the app reads resolve to it.
        i.putExtra("OldImageDir", Environment.getExternalStorageDirectory() + "/PIXPRO/Contents");
        copy = Robolectric.buildActivity(AofCopyOldAppImages.class, i).setup();
        return copy.get();
    }

    @Test
    public void laterKeepsTheOldImagesAndMoveBringsThemIn() throws Exception {
        // Read before the move, since the original is gone afterwards.
        byte[] bytes = Files.readAllBytes(old.toPath());
        File moved = new File(phone, "pixpro image/old/0a1b2c3d4e5f/img_0007.jpg");

        AofCopyOldAppImages page = open();
        page.findViewById(R.id.btn_later).performClick();
        assertEquals(AofPlaybackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(old.exists());
        assertFalse(moved.exists());
        // open() replaces the controller in copy, so the first page must be ended here or it would
        // never be destroyed.
        copy.pause().stop().destroy();

        page = open();
        page.findViewById(R.id.btn_move).performClick();
        // The progress view shows at once after the click; the copy ends later, which is why the
        // test waits for the page to finish.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressLayout_pb_copymain).getVisibility());
        final AofCopyOldAppImages p = page;
        assertTrue(AofPbTestRig.waitUntil(() -> p.isFinishing()));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AofPlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(bytes, Files.readAllBytes(moved.toPath()));
        assertFalse(old.exists());

        // playback, with no camera, shows the phone's copies: the moved picture
        ActivityController<AofPlaybackActivity> pbc = Robolectric.buildActivity(AofPlaybackActivity.class, next).setup();
        try {
            AofPlaybackActivity pb = pbc.get();
            // The expected name joins the camera folder and the image's base name, which ties the
            // shown entry to the moved file.
            assertTrue(AofPbTestRig.waitUntil(() -> pb.IAof_GetFileTable() != null
                    && "aofjpg0a1b2c3d4e5f@img_0007.scn".equals(pb.IAof_GetFileTable().file_name)));
            assertFalse(pb.IAof_IsCameraSelected());
            assertEquals(moved.getPath(), pb.IAof_GetFileTable().raw_local_path);
        } finally {
            // Playback is not known to tearDown, so it is ended here even when an assertion fails.
            pbc.pause().stop().destroy();
        }
    }

    @Test
    public void anSp360ImageWithoutItsThumbnailIsMovedToo() throws Exception {
        // the SP360 app's folder: PIXPRO_SP360/PIXPRO SP360_<mac>/..., this picture without its .THM
        File camera = new File(phone, "PIXPRO_SP360/PIXPRO SP360_0A1B2C3D4E60");
        camera.mkdirs();
        File sp = TestMedia.jpeg(new File(camera, "img_0008.jpg"), 320, 240, 0x33CC66, 0, 5);
        Files.createSymbolicLink(new File(phone, "pixpro_sp360").toPath(), new File(phone, "PIXPRO_SP360").toPath());
        // This link gives the camera folder a lower-case name; the destination below shows that
        // "0A1B2C3D4E60" comes out as "0a1b2c3d4e60".
        Files.createSymbolicLink(new File(camera.getParentFile(), "pixpro sp360_0a1b2c3d4e60").toPath(), camera.toPath());
        byte[] bytes = Files.readAllBytes(sp.toPath());

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setClassName("com.arcsoft.aofmediaplus", AofCopyOldAppImages.class.getName());
        // Unlike open(), no "Activer" extra is passed here.
        i.putExtra("OldImageDir", Environment.getExternalStorageDirectory() + "/PIXPRO_SP360");
        copy = Robolectric.buildActivity(AofCopyOldAppImages.class, i).setup();
        AofCopyOldAppImages page = copy.get();
        View move = page.findViewById(R.id.btn_move);
        // A finger tap needs a laid-out view, so the test waits until the button has a width
        // before tapping it.
        assertTrue(AofPbTestRig.waitUntil(() -> move.getWidth() > 0));
        Phone.tap(move);
        assertTrue("the copy ends and playback opens", AofPbTestRig.waitUntil(() -> page.isFinishing()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(phone, "pixpro image/old/0a1b2c3d4e60/img_0008.jpg").toPath()));
        assertFalse(sp.exists());
    }
}
