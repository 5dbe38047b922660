package com.ao.pixpro.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_imageview.AoFrg_SingleViewer;
import com.ao.pixpro.playback.frg_indexview.AoFrg_IndexViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AoPlaybackBrowseTest {
    private static final long DAY1 = 1700000000000L; // 2023-11-14
    private static final long DAY2 = DAY1 + 2 * 86400000L;
    private StandInCamera cam;
    private File media;

    @Before
    public void setUp() throws Exception {
        media = Files.createTempDirectory("aopb-media").toFile();
        PbPhone.jpeg(media, "IMG_0001.JPG", DAY1, Color.RED);
        PbPhone.jpeg(media, "IMG_0002.JPG", DAY1 + 3600000L, Color.GREEN);
        PbPhone.jpeg(media, "IMG_0003.JPG", DAY2, Color.BLUE);
        cam = StandInCamera.start("127.0.0.2", media);
        PbPhone.phoneReady();
    }

    @After
    public void tearDown() {
        cam.close();
    }

    static Fragment page(AoPlaybackActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.pb_placeholder);
    }

    static List<GridView> grids(ListView list) {
        List<GridView> grids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            GridView g = list.getChildAt(i).findViewById(R.id.pb_row_grid);
            if (g != null) {
                grids.add(g);
            }
        }
        return grids;
    }

    @Test
    public void cameraFilesShowByDateWithThumbnails() throws Exception {
        ActivityController<AoPlaybackActivity> c = PbPhone.fromLiveView();
        AoPlaybackActivity a = c.get();
        // opened from the live view: the first camera file at full size, its screennail downloaded
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_SingleViewer && page(a).getView() != null
                && ((ImageView) page(a).getView().findViewById(R.id.pb_single_image)).getDrawable() != null, 20000));
        page(a).getView().findViewById(R.id.pb_single_index).performClick();
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer && page(a).getView() != null
                && grids((ListView) page(a).getView().findViewById(R.id.thumbnailList)).size() == 2, 10000));
        ListView list = page(a).getView().findViewById(R.id.thumbnailList);
        List<GridView> grids = grids(list);
        // two days, newest first: one file, then two
        assertEquals(1, grids.get(0).getCount());
        assertEquals(2, grids.get(1).getCount());
        assertEquals("2023/11/16", ((TextView) list.getChildAt(1).findViewById(R.id.pb_row_date)).getText().toString());
        // every thumbnail downloaded from the camera and shown
        assertTrue(PbPhone.runUntil(() -> {
            for (GridView g : grids((ListView) page(a).getView().findViewById(R.id.thumbnailList))) {
                for (int i = 0; i < g.getCount(); i++) {
                    if (a.IAo_getBitmapFromMemCache(((AoMediaInfo) g.getItemAtPosition(i)).getFilePath()) == null) {
                        return false;
                    }
                }
            }
            return true;
        }, 15000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.liveView).getVisibility());
        c.pause().stop().destroy();
    }
}
