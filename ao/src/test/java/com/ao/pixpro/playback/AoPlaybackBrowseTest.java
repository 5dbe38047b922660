/*
 * Checks browsing in the playback activity with three JPEGs on two days: two one hour apart on
 * DAY1 and one on DAY2. Most tests open the camera's index from the live view and check date
 * grouping, thumbnails, multi-select, the drawer's About dialog and the way back to the live view.
 * Two tests start from the startup path instead, one with the camera closed and Wi-Fi off, one
 * with media permissions denied. findText searches a view tree for exact text and is also used by
 * the actions test.
 */
package com.ao.pixpro.playback;

import static com.ao.pixpro.playback.PbPhone.grids;
import static com.ao.pixpro.playback.PbPhone.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.ao.pixpro.R;
import com.ao.pixpro.startup.AoPhone;
import com.ao.sdk.AoDeviceManager;
import com.ao.utility.AoPermissionApply;
import com.ao.pixpro.liveview.AoLiveView;
import com.ao.pixpro.playback.frg_indexview.AoFrg_IndexViewer;
import com.ao.pixpro.playback.frg_indexview.SelectionStatusHolder;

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
import java.util.Locale;

import stubs.camera.StandInCamera;

/** Browsing the camera's and the phone's files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AoPlaybackBrowseTest {
    static final long DAY1 = 1700000000000L; // 2023-11-14
    /**
     * Two days of milliseconds (2 × 86400000) after DAY1, so IMG_0003 gets a date row of its own.
     */
    static final long DAY2 = DAY1 + 2 * 86400000L;
    private StandInCamera cam;
    private ActivityController<AoPlaybackActivity> c;

    @Before
    public void setUp() throws Exception {
        // Kept local because no test here reads the folder back.
        File media = Files.createTempDirectory("aopb-media").toFile();
        PbPhone.jpeg(media, "IMG_0001.JPG", DAY1, Color.RED);
        PbPhone.jpeg(media, "IMG_0002.JPG", DAY1 + 3600000L, Color.GREEN);
        PbPhone.jpeg(media, "IMG_0003.JPG", DAY2, Color.BLUE);
        cam = PbPhone.camera(media);
        PbPhone.phoneReady();
    }

    @After
    public void tearDown() {
        AoPhone.closeAll();
        // Destroys the activity only if it is still alive, because the live-view test has already
        // finished it.
        if (c != null && !c.get().isDestroyed()) {
            c.pause().stop().destroy();
        }
        AoDeviceManager.delInstance();
        PbPhone.closeCamera(cam);
    }

    // Opened from the connected live view's thumbnail: the newest picture, then the index of the camera's files (two days)
    private AoPlaybackActivity openCameraIndex() throws Exception {
        c = PbPhone.fromLiveView();
        // The viewer opens on the newest picture first; IMG_0003, dated DAY2, is the newest. The 2
        // is the number of day rows the index waits for.
        assertEquals("img_0003.jpg", PbPhone.openCameraIndex(c.get(), 2).toLowerCase(Locale.ROOT));
        return c.get();
    }

    @Test
    public void cameraFilesShowByDateWithThumbnails() throws Exception {
        AoPlaybackActivity a = openCameraIndex();
        ListView list = page(a).getView().findViewById(R.id.thumbnailList);
        // two days, newest first: one file, then two
        assertEquals(1, grids(a).get(0).getCount());
        assertEquals(2, grids(a).get(1).getCount());
        assertEquals("2023/11/16", ((TextView) list.getChildAt(1).findViewById(R.id.pb_row_date)).getText().toString());
        // every thumbnail downloaded from the camera and shown
        assertTrue(PbPhone.runUntil(() -> {
            for (GridView g : grids(a)) {
                for (int i = 0; i < g.getCount(); i++) {
                    if (a.IAo_getBitmapFromMemCache(((AoMediaInfo) g.getItemAtPosition(i)).getLocMacFilename(100)) == null) {
                        return false;
                    }
                }
            }
            return true;
        }, 15000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.liveView).getVisibility());
    }

    @Test
    public void multiSelectByLongPressTapsDaysAllAndBack() throws Exception {
        AoPlaybackActivity a = openCameraIndex();
        AoFrg_IndexViewer index = (AoFrg_IndexViewer) page(a);
        TextView count = a.findViewById(R.id.contextualItemsSelected);

        PbPhone.longPress(grids(a).get(0), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.contextualActionBar).getVisibility());
        // The count text has a leading space.
        assertEquals(" 1", count.getText().toString());
        // Waits for the second grid to lay out both children before tapping its first item.
        PbPhone.runUntil(() -> grids(a).size() == 2 && grids(a).get(1).getChildCount() == 2, 2000);
        PbPhone.tap(grids(a).get(1), 0);
        assertEquals(" 2", count.getText().toString());
        // Tapping a selected item again deselects it, so the count drops back to 1.
        PbPhone.tap(grids(a).get(1), 0);
        assertEquals(" 1", count.getText().toString());

        // the second day's row selects both its files: now all are selected
        PbPhone.runUntil(() -> grids(a).size() == 2, 2000);
        ListView list = a.findViewById(R.id.thumbnailList);
        // List child 2 is DAY1's row; its select control adds both of its files to the one already
        // picked, giving 3, which is all of them.
        list.getChildAt(2).findViewById(R.id.pb_row_select).performClick();
        assertEquals(3, index.IAo_getSelectedItems().size());
        ImageView all = a.findViewById(R.id.checkAllSelected);
        // The select-all icon's tag records which drawable it shows, here the all-selected one.
        assertEquals(R.mipmap.commonapp_pb_select_all, ((SelectionStatusHolder) all.getTag()).mSelectionDrawable);

        // select-all again clears everything and leaves multi-select
        all.performClick();
        assertEquals(0, index.IAo_getSelectedItems().size());
        assertFalse(index.IAo_getMultiChoiceMode());
        assertEquals(View.GONE, a.findViewById(R.id.contextualActionBar).getVisibility());

        // back leaves multi-select too
        PbPhone.runUntil(() -> grids(a).size() == 2, 2000);
        PbPhone.longPress(grids(a).get(1), 1);
        assertTrue(index.IAo_getMultiChoiceMode());
        // Back both clears the selection and leaves multi-select, bringing the top bar back.
        a.onBackPressed();
        assertFalse(index.IAo_getMultiChoiceMode());
        assertEquals(0, index.IAo_getSelectedItems().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.topActionBar).getVisibility());
    }

    @Test
    public void drawerOpensWithAbout() throws Exception {
        AoPlaybackActivity a = openCameraIndex();
        a.findViewById(R.id.menu).performClick();
        DrawerLayout drawer = a.findViewById(R.id.aof_drawerLayout);
        assertTrue(PbPhone.runUntil(() -> {
            // Each poll advances a frame so the drawer's opening can finish.
            PbPhone.frame(a);
            return drawer.isDrawerOpen(GravityCompat.START);
        }, 3000));
        ListView items = a.findViewById(R.id.pb_slidemenu_items);
        assertTrue(PbPhone.runUntil(() -> items.getChildCount() == 1, 2000));
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(PbPhone.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag("AoFrg_AboutUI") != null, 2000));
        DialogFragment about = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AoFrg_AboutUI");
        assertTrue(about.getDialog().isShowing());
        TextView fw = about.getDialog().findViewById(R.id.pb_about_fw_version);
        // The About dialog's firmware line ends with the version the device manager reports.
        assertTrue(fw.getText().toString(), fw.getText().toString().endsWith(" " + AoDeviceManager.getInstance().aoDeviceGetFWVersion()));
    }

    @Test
    public void liveViewIconReturnsToTheLiveView() throws Exception {
        AoPlaybackActivity a = openCameraIndex();
        a.findViewById(R.id.liveView).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AoLiveView.class.getName(), next.getComponent().getClassName());
        // The live view is brought to the front by reordering rather than started anew, and
        // playback finishes.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withTheCameraGoneTheWifiNoticeAndButtonShow() throws Exception {
        // The camera and Wi-Fi are both gone before the activity starts, so it comes up without a
        // connection.
        PbPhone.closeCamera(cam);
        PbPhone.wifiOff();
        c = PbPhone.fromStartup();
        AoPlaybackActivity a = c.get();
        View fab = a.findViewById(R.id.fab_Jump2WiFiSettings);
        assertTrue(PbPhone.runUntil(() -> page(a) instanceof AoFrg_IndexViewer && fab.getVisibility() == View.VISIBLE, 5000));
        assertNotNull(findText(a.getWindow().getDecorView(), a.getString(R.string.STR_snackersbar_lostconnection)));
        // The live-view icon is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.liveView).getVisibility());
        fab.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutMediaAccessItAsksAndGoesToTheBackground() throws Exception {
        shadowOf(PbPhone.app()).denyPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO);
        c = PbPhone.fromStartup();
        AoPlaybackActivity a = c.get();
        assertEquals(AoPermissionApply.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the permission screen covers it: the system saves its state and stops it
        c.pause().saveInstanceState(new android.os.Bundle()).stop();
        assertFalse(a.isFinishing());
        c.destroy();
    }

    /**
     * Depth-first search that returns the first view whose text equals the given string.
     * contentEquals compares the text's characters whatever CharSequence type it is. Returns null
     * when no view matches.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
