package com.fenveno.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.arcsoft.aofmediaplus.R;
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

@RunWith(RobolectricTestRunner.class)
public class AofPlaybackActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private AofPbTestRig rig;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File media = tmp.newFolder("media");
        TestMedia.jpeg(new File(media, "IMG_0001.JPG"), 640, 480, 0);
        TestMedia.jpeg(new File(media, "IMG_0002.JPG"), 640, 480, 1);
        rig = new AofPbTestRig(media);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void theCameraListLoadsAndItsFirstFileShows() {
        AofPlaybackActivity pb = rig.openPlayback();
        assertTrue("the list arrives", AofPbTestRig.waitUntil(() -> pb.IAof_GetTotalCameraFileCount() == 2));
        assertEquals("playback", rig.cam.mode());
        assertTrue("the first image shows", AofPbTestRig.waitUntil(() -> {
            android.app.Fragment f = pb.getFragmentManager().findFragmentById(R.id.playback_container);
            return f instanceof AofFrg_ImageViewer && ((android.view.ViewGroup) f.getView().findViewById(R.id.surface_frame)).getChildCount() == 1;
        }));
    }
}
