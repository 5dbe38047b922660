package com.ao.pixpro.playback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ao.AoSPConstants;
import com.ao.pixpro.R;
import com.ao.pixpro.playback.frg_imageview.AoFrg_SingleViewer;
import com.ao.pixpro.playback.frg_indexview.AoFrg_IndexViewer;
import com.ao.pixpro.startup.AoPhone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The host's part for the playback tests: the phone's state (permissions, Wi-Fi on the camera's
 * network), its media store and media scanner (Android's, which Robolectric lacks: rows of
 * _data paths, filled and emptied by the scan broadcasts the app sends), and the playback
 * activity launched as the live view launches it.
 */
final class PbPhone {
    private PbPhone() {
    }

    static Application app() {
        return AoPhone.app();
    }

    /** A JPEG of one colour, dated time (ms), as the camera's media folder holds it. */
    static File jpeg(File dir, String name, long time, Color color) throws IOException {
        // A small single-colour image is enough for the thumbnails and the viewer.
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        File f = new File(dir, name);
        ImageIO.write(img, "jpg", f);
        // ImageIO writes no capture date, so the modification time is the file's only date; it is
        // set after the write, which would reset it.
        f.setLastModified(time);
        return f;
    }

    /** The stand-in camera on loopback. */
    static stubs.camera.StandInCamera camera(File media) throws Exception {
        return stubs.camera.StandInCamera.start(System.getProperty("camera.discovery.address"), media);
    }

    static void closeCamera(stubs.camera.StandInCamera cam) {
        cam.close();
    }

    static void phoneReady() {
        AoPhone.grantPermissions();
        // Android reports SSIDs in double quotes, so the name carries them.
        AoPhone.wifiOn("\"StandInCamera\"");
        // the system's chooser, for the app's share and open-with requests
        android.content.ComponentName chooser = new android.content.ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(chooser, choose);
        // The table is static and outlives the provider instance, so it is emptied before the
        // provider is set up again.
        MediaStoreProvider.reset();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Scan requests carry file: URIs; the receiver uses the URI's path.
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MediaStoreProvider.scan(new File(intent.getData().getPath()));
            }
        }, scan);
    }

    /** The playback activity as a user opens it: the app started from the launcher and connected, the live view's last-shot thumbnail tapped. */
    @SuppressWarnings("unchecked")
    static ActivityController<AoPlaybackActivity> fromLiveView() throws Exception {
        ActivityController<? extends android.app.Activity> lv = AoPhone.startConnected();
        android.view.View thumb = lv.get().findViewById(R.id.pixproapp_lv_frgui_thumbnail);
        android.view.View loading = lv.get().findViewById(R.id.rlLoadingGroup);
        // a finger on the last shot once it shows, and no wait covers it
        lv = AoPhone.run(lv, () -> thumb.isShown() && thumb.getWidth() > 0 && !loading.isShown(), 5000);
        AoPhone.tap(thumb);
        lv = AoPhone.run(lv, () -> AoPhone.front() instanceof AoPlaybackActivity, 5000);
        // The cast below is unchecked and cannot fail at runtime, so this check is what guards it.
        if (!(lv.get() instanceof AoPlaybackActivity)) {
            throw new AssertionError("the thumbnail did not open playback");
        }
        return (ActivityController<AoPlaybackActivity>) lv;
    }

    /** The playback activity as the start screen opens it. */
    static ActivityController<AoPlaybackActivity> fromStartup() {
        Intent intent = new Intent(app(), AoPlaybackActivity.class).putExtra(AoSPConstants.KEY_STARTUP_ACTIVER, "AoStartupActivity");
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(AoPlaybackActivity.class, intent).setup();
    }

    /** Wi-Fi off: the phone left the camera's network. */
    static void wifiOff() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Mobile and the active network removed too, so every connectivity check sees no network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The page shown in the playback screen. */
    static Fragment page(AoPlaybackActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.pb_placeholder);
    }

    /** The date rows' grids of the index, top to bottom. */
    static List<GridView> grids(AoPlaybackActivity a) {
        List<GridView> grids = new ArrayList<>();
        // Empty, not an exception, while the index is not shown or has no view yet, so callers can
        // poll.
        if (!(page(a) instanceof AoFrg_IndexViewer) || page(a).getView() == null) {
            return grids;
        }
        ListView list = page(a).getView().findViewById(R.id.thumbnailList);
        // Only laid-out rows are seen; rows without a grid are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            GridView g = list.getChildAt(i).findViewById(R.id.pb_row_grid);
            if (g != null) {
                grids.add(g);
            }
        }
        return grids;
    }

    /** Opened from the live view: waits for the first camera file at full size, then goes to the index. */
    /** Waits for the first camera picture, taps index and waits for the index; returns the first picture's name. */
    static String openCameraIndex(AoPlaybackActivity a, int days) throws InterruptedException {
        if (!runUntil(() -> page(a) instanceof AoFrg_SingleViewer && page(a).getView() != null
                && ((ImageView) page(a).getView().findViewById(R.id.pb_single_image)).getDrawable() != null, 20000)) {
            throw new AssertionError("the first camera file did not show");
        }
        String first = ((TextView) page(a).getView().findViewById(R.id.pb_single_name)).getText().toString();
        page(a).getView().findViewById(R.id.pb_single_index).performClick();
        if (!runUntil(() -> grids(a).size() == days, 10000)) {
            throw new AssertionError("the camera's index did not show");
        }
        return first;
    }

    /** Draws the activity's window, as the screen does each frame (animations advance in draw). */
    static void frame(android.app.Activity a) {
        // The drawn bitmap is not needed, only the drawing; it is recycled at once.
        AoPhone.draw(a).recycle();
    }

    /** Each camera file's entry in the index, by its name. */
    static AoMediaInfo item(AoPlaybackActivity a, String name, int[] where) {
        List<GridView> grids = grids(a);
        for (int g = 0; g < grids.size(); g++) {
            for (int i = 0; i < grids.get(g).getCount(); i++) {
                AoMediaInfo info = (AoMediaInfo) grids.get(g).getItemAtPosition(i);
                // The "/" keeps IMG_0001 from matching a longer name ending in it; stored paths
                // are lowercase. where needs two slots and is filled only on a match; only
                // laid-out rows are searched.
                if (info.getFilePath().endsWith("/" + name.toLowerCase(Locale.ROOT))) {
                    where[0] = g;
                    where[1] = i;
                    return info;
                }
            }
        }
        return null;
    }

    /** Taps the file's thumbnail; in multi-select this toggles it. */
    static void tap(AoPlaybackActivity a, String name) {
        int[] w = new int[2];
        if (item(a, name, w) == null) {
            throw new AssertionError(name + " not in the index");
        }
        tap(grids(a).get(w[0]), w[1]);
    }

    static void longPress(AoPlaybackActivity a, String name) {
        int[] w = new int[2];
        if (item(a, name, w) == null) {
            throw new AssertionError(name + " not in the index");
        }
        longPress(grids(a).get(w[0]), w[1]);
    }

    /** The number of files the index shows. */
    static int shown(AoPlaybackActivity a) {
        int n = 0;
        for (GridView g : grids(a)) {
            n += g.getCount();
        }
        return n;
    }

    /** The phone's copy of a camera file, where a download puts it. */
    static File phoneCopy(AoPlaybackActivity a, String name) {
        for (HttpFileInfo f : a.IAo_GetDownloadFileList()) {
            // The app lowercases names, hence the case-blind match. The path is returned whether
            // or not the copy exists, so tests can also check a file is absent.
            if (f.filename.equalsIgnoreCase(name)) {
                return new File(f.GetLocalRawFile());
            }
        }
        throw new AssertionError(name + " not on the camera");
    }

    static void tap(GridView grid, int position) {
        // The item id is given as the position.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    static void longPress(GridView grid, int position) {
        // The listener is called directly, without a view's long press; a grid with no listener
        // throws NullPointerException.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    /** Lets the main looper run in step with real time until done, at most timeoutMs. */
    static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // Each pass advances the looper clock 50 ms and gives background threads 20 ms of real
        // time; the timeout counts real time. A condition already true returns at once, after one
        // frame.
        ShadowChoreographer.setPaused(true); // as AoPhone.run: frames wait for the clock
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        AoPhone.frame();
        return true;
    }

    /** Android's media store, as far as the app uses it: files by path, name and kind. */
    public static class MediaStoreProvider extends ContentProvider {
        private static SQLiteDatabase sDb;

        static synchronized SQLiteDatabase db() {
            if (sDb == null) {
                // An in-memory database, created when first used; reset drops it without closing
                // it.
                sDb = SQLiteDatabase.create(null);
                // _data is unique, so a rescan replaces the file's row (with a new _id) instead of
                // adding a second.
                sDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, media_type INTEGER)");
            }
            return sDb;
        }

        // the media scanner: a file that is there gets its row, one that is gone loses it
        static void scan(File f) {
            String path = f.getAbsolutePath();
            // A path with no file behind it loses its row, as after a delete.
            if (!f.isFile()) {
                db().delete("files", "_data = ?", new String[]{path});
                return;
            }
            String lower = path.toLowerCase(Locale.ROOT);
            ContentValues cv = new ContentValues();
            cv.put("_data", path);
            cv.put("_display_name", f.getName());
            // 3 and 1 are MediaStore's video and image media types.
            cv.put("media_type", lower.endsWith(".mp4") || lower.endsWith(".mov") ? 3 : 1);
            db().insertWithOnConflict("files", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        static synchronized void reset() {
            sDb = null;
        }

        private static String kind(Uri uri) {
            // Video URIs contain "/video/"; every other URI counts as images.
            return uri.getPath().contains("/video/") ? "3" : "1";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String where = "media_type = ?";
            List<String> values = new ArrayList<>();
            values.add(kind(uri));
            // A numeric last segment asks for one row by _id.
            if (uri.getLastPathSegment().matches("\\d+")) {
                where += " AND _id = ?";
                values.add(uri.getLastPathSegment());
            }
            if (selection != null) {
                where += " AND (" + selection + ")";
                if (args != null) {
                    values.addAll(java.util.Arrays.asList(args));
                }
            }
            return db().query("files", projection, where, values.toArray(new String[0]), null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return kind(uri).equals("3") ? "video/mp4" : "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: rows come only from scans.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The first matching row's _data is opened; FileNotFoundException when the URI matches
            // no row.
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }
    }
}
