package com.fenveno.pixproapp_common_liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.arcsoft.aofmediaplus.R;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_MainMenuItem;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_SubMenuItem;
import com.fenveno.aofstartup.AofStartupActivity;
import com.fenveno.aofstartup.Phone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.camera.StandInCamera;

/**
 * What the live-view tests share: the stand-in camera, the program's start up to its live view,
 * and letting the main looper run (at the pace of real time, so the app's timeouts keep their
 * length) while real sockets talk to the camera.
 */
public final class AofLvTestRig {

    /**
     * Real milliseconds, because waitUntil measures System.nanoTime and not the looper's clock.
     */
    static final long TIMEOUT_MS = 40000;

    /** The access point of the stand-in camera on 127.0.0.2, as its discovery reply names it. */
    static final String SSID = "StandInCamera_0002";

    public final StandInCamera cam;
    ActivityController<AofStartupActivity> startup;
    public ActivityController<AofRemoteLiveViewBase> liveView;

    public AofLvTestRig(File mediaDir) throws Exception {
        // Sends Robolectric's log output to stdout so the app's own logging shows in the test
        // output.
        ShadowLog.stream = System.out;
        cam = StandInCamera.start("127.0.0.2", mediaDir);
    }

    /** Starts the program as a person would and follows it to its live view, ready to use. */
    public AofRemoteLiveViewBase openLiveView() {
        // Set before the start page is built, because setup() runs its create, start and resume at
        // once, and the phone state must already be in place.
        phoneJoinedTo(SSID);
        startup = Robolectric.buildActivity(AofStartupActivity.class).setup();
        Intent lv = nextStarted(startup.get(), AofRemoteLiveViewBase.class);
        assertNotNull("the start page opens the live view", lv);
        // as the system does: the start page pauses, the live view comes up, the start page stops
        startup.pause();
        liveView = Robolectric.buildActivity(AofRemoteLiveViewBase.class, lv).setup();
        startup.stop();
        final AofRemoteLiveViewBase activity = liveView.get();
        // Ready means the function OSD fragment is attached and the progress layer is GONE; either
        // alone is not enough.
        assertTrue("the live view gets ready", waitUntil(() ->
                activity.getFragmentManager().findFragmentByTag("aof.AofFrg_FunctionOsd") != null
                && activity.findViewById(R.id.progressLayout).getVisibility() == View.GONE));
        return activity;
    }

    /**
     * A person's phone: the app's permissions granted, Wi-Fi on and joined to the camera's
     * access point, which a scan also finds.
     */
    static void phoneJoinedTo(String ssid) {
        Phone.ready();
        Phone.setWifi(ssid);
        Phone.setScanResults(ssid);
    }

    /** The next activity the given one starts of that class, waiting for it. */
    public static Intent nextStarted(Activity from, Class<?> cls) {
        final Intent[] found = new Intent[1];
        // Started intents of other classes are taken off the queue and dropped, so a later call
        // will not see them; on timeout the result is null.
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    static boolean waitUntil(BooleanSupplier condition) {
        return waitUntil(condition, TIMEOUT_MS);
    }

    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long start = System.nanoTime();
        long last = start;
        while (true) {
            long now = System.nanoTime();
            // Moves the looper's clock by the real time since the last pass, so delayed messages
            // and the app's timeouts fire after their true length; the first pass moves it zero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            // Checked after the looper has run, so a condition that holds once pending work is
            // done counts on this pass.
            if (condition.getAsBoolean()) {
                return true;
            }
            // Checked after the condition, so one that turns true on the last pass still counts;
            // nanoseconds divided by 1000000 give milliseconds.
            if ((now - start) / 1000000 > timeoutMs) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a timeout would.
                return false;
            }
        }
    }

    /** Lets the app run for a while. */
    static void idle(long ms) {
        // The condition never holds, so this always runs the full time; the false result means
        // nothing.
        waitUntil(() -> false, ms);
    }

    /** Switches to movie mode from the mode list and starts a recording, by finger; the recording's screen. */
    static View startRecording(AofRemoteLiveViewBase lv) {
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmode));
        ViewGroup port = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container);
        ViewGroup land = lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_container);
        // The mode list opens in the portrait or the landscape container, so whichever is shown
        // takes the tap.
        assertTrue(waitUntil(() -> port.isShown() || land.isShown()));
        // Tag 64 is the movie entry; a missing entry gives null to Phone.tap.
        Phone.tap((port.isShown() ? port : land).findViewWithTag(64));
        View start = lv.findViewById(R.id.pixproapp_lv_frgui_dscation_start_record);
        assertTrue(waitUntil(start::isShown));
        Phone.tap(start);
        View osd = lv.findViewById(R.id.pixproapp_lv_frgui_dscaction_recording_osd);
        assertTrue("recording shows", waitUntil(() -> osd.getVisibility() == View.VISIBLE));
        return osd;
    }

    private int files() {
        return cam.mediaDir().listFiles().length;
    }

    /** "To Movie" in photo mode: the camera goes to movie mode and records, and the screen shows it; Stop ends it. */
    void quickRecordStartsARecording() {
        AofRemoteLiveViewBase lv = liveView.get();
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_quicktorec));
        View recordingOsd = lv.findViewById(R.id.pixproapp_lv_frgui_dscaction_recording_osd);
        assertTrue("recording shows", waitUntil(() -> recordingOsd.getVisibility() == View.VISIBLE));
        assertEquals("video", cam.mode());
        Phone.tap(lv.findViewById(R.id.pixproapp_lv_frgui_dscation_stop_record));
        // Exactly one file, which holds only because each test gets an empty media folder and this
        // one stores nothing before the movie.
        assertTrue("the camera stores the movie", waitUntil(() -> files() == 1));
        assertTrue(waitUntil(() -> recordingOsd.getVisibility() != View.VISIBLE));
    }

    /** A recording the camera ends at its limit ends on screen too, with the camera's message. */
    void recordingTheCameraEndsEndsOnScreen() {
        AofRemoteLiveViewBase lv = liveView.get();
        // A short limit, so the camera ends the recording itself soon after it starts.
        cam.setRecordLimit(2);
        View recordingOsd = startRecording(lv);
        assertTrue("it ends", waitUntil(() -> recordingOsd.getVisibility() != View.VISIBLE
                && lv.findViewById(R.id.pixproapp_lv_frgui_dscation_start_record).isShown()));
        assertEquals(1, files());
        // The camera's end shows as the app's time-limit notice, the latest toast.
        assertEquals(lv.getString(R.string.STR_notice_recording_time_limitation), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A finger on the entry of a dynamically filled option list whose tag is the given value, once
     * it is laid out; false when the list is not shown or no entry has it.
     */
    static boolean tapTagged(ViewGroup list, int value) {
        View entry = list.findViewWithTag(value);
        // In this order: no entry, a hidden list, or an entry still zero wide after the 40 s wait
        // (never laid out) all give false without a tap.
        if (entry == null || !list.isShown() || !waitUntil(() -> entry.getWidth() > 0)) {
            return false;
        }
        Phone.tap(entry);
        return true;
    }

    /** Opens the slide menu as its button does; its main list. */
    static ListView openMenu(AofRemoteLiveViewBase lv) {
        lv.findViewById(R.id.pixproapp_lv_frgui_funcosd_openslidmenu).performClick();
        DrawerLayout drawer = lv.findViewById(R.id.aof_drawlayout);
        assertTrue("the slide menu opens", waitUntil(() -> {
            // Nothing draws under Robolectric, so computeScroll is called by hand to move the
            // drawer's slide on.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        }, 3000));
        return lv.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
    }

    /** Lets the app run while the drawer slides: computeScroll is the drawing's step. */
    static void settle(AofRemoteLiveViewBase lv) {
        DrawerLayout drawer = lv.findViewById(R.id.aof_drawlayout);
        waitUntil(() -> {
            drawer.computeScroll();
            // Never true, so the drawer gets the full 800 ms to finish its slide.
            return false;
        }, 800);
    }

    /** Picks the row of a menu list whose title (main list) or text (choices) is the text. */
    static void pick(AofRemoteLiveViewBase lv, ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Main lists hold Aof_MainMenuItem and choice lists Aof_SubMenuItem; any other item
            // fails the cast.
            String t = item instanceof Aof_MainMenuItem ? ((Aof_MainMenuItem) item).getMainTitle()
                    : ((Aof_SubMenuItem) item).getContent();
            if (text.equals(t)) {
                // A row view is built fresh through getView to stand for the clicked row, as a
                // finger's click would pass one.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                settle(lv);
                return;
            }
        }
        // No matching row fails the test, naming the text looked for.
        throw new AssertionError("no row " + text);
    }

    /** Opens the password / About page the live view asked for, as the system would; the live view stops. */
    ActivityController<AofAct_PwdAndAboutUI> openPwdAbout(Intent i) {
        // In the order the system uses: the live view pauses, the new page comes up, then the live
        // view stops.
        liveView.pause();
        ActivityController<AofAct_PwdAndAboutUI> c = Robolectric.buildActivity(AofAct_PwdAndAboutUI.class, i).setup();
        liveView.stop();
        idle(500);
        return c;
    }

    /** Ends what a test started; a new process would start without the app's statics. */
    public void close() {
        // Both activities end before the camera closes, and the phone state is cleared last;
        // either controller may be null.
        finish(liveView);
        finish(startup);
        cam.close();
        Phone.end();
    }

    static void finish(ActivityController<?> c) {
        // Null when the test never got that far, as when openLiveView failed or the page never
        // opened.
        if (c == null) {
            return;
        }
        // Each step in its own try, so one that throws does not skip the rest; what they throw is
        // dropped.
        try { c.pause(); } catch (RuntimeException e) { }
        try { c.stop(); } catch (RuntimeException e) { }
        try { c.destroy(); } catch (RuntimeException e) { }
    }
}
