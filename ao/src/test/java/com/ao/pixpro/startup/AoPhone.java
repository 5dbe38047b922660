package com.ao.pixpro.startup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the start class and the tests: the state of a person's phone (permissions,
 * Wi-Fi on the camera's network) and what Android does with the activities the app starts (it
 * creates them, runs their lifecycle and hands results back), while the main looper runs.
 */
public final class AoPhone {
    private AoPhone() {}

    /** Where the stand-in camera listens: the address the app's discovery asks (surefire sets it). */
    public static final String CAMERA_ADDRESS = System.getProperty("camera.discovery.address", "127.0.0.2");

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants the media permissions and the older external-storage ones together, so the app finds
     * whichever it checks for on the SDK level run. The location ones are included because Android
     * asks for location before it reveals the Wi-Fi name.
     */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Wi-Fi on and connected to the network named ssid. */
    public static void wifiOn(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        // The same connected Wi-Fi info is set both per type and as the active network, so the app
        // sees Wi-Fi whichever way it asks.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app().getSystemService(Application.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is stored as given, so callers pass it in quotes, the way Android reports a
        // named network.
        shadowOf(info).setSSID(ssid);
        // Any id but -1 reads as joined to a network; -1 is Android's "not associated".
        shadowOf(info).setNetworkId(1);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The activity the manifest names as the launcher, launched as the home screen would. */
    public static ActivityController<? extends Activity> launchLauncher() throws ClassNotFoundException {
        // The manifest must declare a MAIN/LAUNCHER activity in this package; otherwise ri is null
        // and this throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo ri = app().getPackageManager().resolveActivity(main, 0);
        Intent intent = new Intent(main).setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        return launch(intent);
    }

    /**
     * setup() brings the activity up to resumed, and it then goes on top as the activity in front.
     */
    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> c = build(intent).setup();
        sStack.push(c);
        return c;
    }

    /**
     * The top of the stack is always the activity in front. Both fields are static and outlive a
     * test, which is why closeAll empties them.
     */
    private static final java.util.ArrayDeque<ActivityController<? extends Activity>> sStack = new java.util.ArrayDeque<>();
    /**
     * Holds only activities started with a request code, keyed to the intent that started them, so
     * their result can go back to the one below when they finish.
     */
    private static final java.util.Map<Activity, Intent> sRequests = new java.util.HashMap<>();

    /**
     * Lets the main looper run (in step with real time, so the app's sockets and timeouts keep
     * their pace) until done is true or timeoutMs passes. Meanwhile activities the app starts are
     * created, and finished ones are closed with their result handed back. Returns the activity
     * in front at the end. A frame a view asks for runs when the clock reaches it, rather than
     * moving the clock on itself (an animation would otherwise outrun real time).
     */
    public static ActivityController<? extends Activity> run(ActivityController<? extends Activity> front,
                                                            BooleanSupplier done, long timeoutMs) throws Exception {
        // The choreographer stays paused after this returns.
        ShadowChoreographer.setPaused(true);
        // Pushes front only if it is not already on top, so handing back what run returned adds no
        // duplicate.
        if (sStack.peek() != front) {
            sStack.push(front);
        }
        // The timeout is measured in wall time. The loop always makes one pass, so done is checked
        // even when timeoutMs is 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            front = step();
            if (done.getAsBoolean() || System.currentTimeMillis() >= end) {
                frame();
                return front;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Handles at most one start or one finish per call. Later ones wait for the next pass.
     */
    private static ActivityController<? extends Activity> step() throws Exception {
        ActivityController<? extends Activity> front = sStack.peek();
        ShadowActivity.IntentForResult next = shadowOf(front.get()).getNextStartedActivityForResult();
        if (next != null) {
            // Takes one entry off the application's list of started activities too, keeping that
            // list in step with the start handled here.
            shadowOf(app()).getNextStartedActivity();
        }
        // Only explicit starts into this package are created. Other starts are taken off the queue
        // and dropped.
        if (next != null && next.intent.getComponent() != null
                && next.intent.getComponent().getPackageName().equals(app().getPackageName())) {
            Activity prev = front.get();
            // The previous activity may already have been closed. A destroyed one is not paused
            // again.
            if (!prev.isDestroyed()) {
                front.pause();
            }
            ActivityController<? extends Activity> created = build(next.intent);
            // A negative request code means a plain start, so no result will go back.
            if (next.requestCode >= 0) {
                shadowOf(created.get()).setCallingActivity(prev.getComponentName());
                sRequests.put(created.get(), next.intent);
            }
            // The new activity is resumed before the old one stops, matching Android's order:
            // pause old, resume new, stop old.
            created.setup();
            if (!prev.isDestroyed()) {
                // If the previous activity finished itself while starting the next, it is
                // destroyed and taken off, so going back skips it.
                if (prev.isFinishing()) {
                    front.stop().destroy();
                    sStack.pop();
                } else {
                    front.stop();
                }
            } else {
                sStack.pop();
            }
            sStack.push(created);
            return created;
        }
        // Needs an activity below it. A finishing bottom activity stays on the stack.
        if (front.get().isFinishing() && sStack.size() > 1) {
            // as Android does: the finishing one pauses, the one below comes back (with the
            // result), then the finishing one stops
            Activity done = front.get();
            front.pause();
            sStack.pop();
            ActivityController<? extends Activity> back = sStack.peek();
            // remove is null for an activity started without a request code, and then no result is
            // delivered.
            Intent request = sRequests.remove(done);
            if (request != null) {
                shadowOf(back.get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            // Restarting brings the stopped activity back up through onRestart, onStart and
            // onResume.
            back.restart().resume();
            front.stop().destroy();
            return back;
        }
        return front;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component whose class is on the test classpath.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent);
    }

    /**
     * Launches the app from the launcher on a phone with permissions and Wi-Fi, and runs until its
     * live view has connected to and initialised the camera (at most 30 s). Returns the live view.
     */
    public static ActivityController<? extends Activity> startConnected() throws Exception {
        grantPermissions();
        // The quotes are part of the SSID as Android reports it.
        wifiOn("\"StandInCamera\"");
        return run(launchLauncher(), () -> front() instanceof com.ao.pixpro.liveview.AoLiveView
                && com.ao.sdk.AoDeviceManager.getInstance().aoDeviceConnectStatus()
                        == com.ao.sdk.AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_INITIATED, 30000);
    }

    /**
     * Closes every activity the app has open, as leaving the app does (the app then lets go of the
     * camera), so the next test starts afresh.
     */
    public static void closeAll() {
        // Closes from the front down to the bottom. Activities already destroyed are skipped.
        while (!sStack.isEmpty()) {
            ActivityController<? extends Activity> c = sStack.pop();
            if (c.get().isDestroyed()) {
                continue;
            }
            try { c.pause(); } catch (RuntimeException e) { /* not resumed */ }
            try { c.stop(); } catch (RuntimeException e) { /* not started */ }
            c.destroy();
        }
        sRequests.clear();
        // Runs work that was posted during the destroys before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * A finger on the view: a down and an up sent through its window (the activity's, where the
     * view is in it) at the view's centre, as the screen delivers a touch.
     */
    public static void tap(View v) {
        frame();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at (100, 200) in its window and 80×40 in size gives a tap at (140,
        // 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share one down time. The up comes 50 ms later, which makes this a tap rather
        // than a long press.
        touch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(v, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void touch(View v, MotionEvent e) {
        Context c = v.getContext();
        // Unwraps context wrappers until it reaches the activity, if there is one.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // A view in a dialog or popup has its own root. It gets the event there instead of through
        // the activity's window.
        if (c instanceof Activity && ((Activity) c).getWindow().getDecorView() == v.getRootView()) {
            ((Activity) c).dispatchTouchEvent(e);
        } else {
            v.getRootView().dispatchTouchEvent(e);
        }
    }

    /** Lets the frame the views wait for run, as the screen draws it before a person sees or touches it. */
    public static void frame() {
        // Moves the clock by one frame delay. With the choreographer paused, the pending frame
        // runs only when the clock reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** The activity in front. */
    public static Activity front() {
        // The stack must not be empty, so calling this after closeAll throws.
        return sStack.peek().get();
    }

    /** Draws the activity's window, as the screen does each frame (animations advance in draw). */
    public static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1 because a bitmap cannot have zero size, as it would
        // before layout.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    /** Draws what the activity shows into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        Bitmap b = draw(activity);
        // The file must have a parent directory; a bare file name throws here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
