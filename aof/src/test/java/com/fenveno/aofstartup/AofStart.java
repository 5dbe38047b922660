package com.fenveno.aofstartup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.arcsoft.aofmediaplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import stubs.camera.StandInCamera;

/**
 * Starts aof: the stand-in camera on 127.0.0.2 (serving target/aof-media), the discovery setting, a phone with
 * its permissions granted and Wi-Fi joined to the camera's network; then the launcher activity, whose own code
 * discovers, connects and opens the live view. What shows is written to target/aof-start-*.png, the app's log
 * to target/aof-start.log. With -Daof.start.playback=image (or =index) it then taps the live view's thumbnail and
 * writes the playback screen as aof-start-3-*.png (and, after a tap on its index icon, aof-start-4-index.png).
 *   mvn -q -pl aof -am test -Dtest=AofStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AofStart {
    private static final String CAMERA = "127.0.0.2";

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        File target = new File("target");
        File media = new File(target, "aof-media");
        media.mkdirs();
        // The log goes to the file before anything runs, so startup is logged from its first line.
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(target, "aof-start.log")), true);
        // Set before the launcher runs, so its discovery looks at 127.0.0.2.
        System.setProperty("camera.discovery.address", CAMERA);
        StandInCamera camera = StandInCamera.start(CAMERA, media);
        try {
            Phone.ready();
            Phone.setWifi("StandInCamera_AOF");

            Activity startup = Robolectric.buildActivity(AofStartupActivity.class).setup().get();
            // A condition that is never true runs the phone for the full time, here to let the
            // connecting screen draw.
            Phone.runUntil(1000, () -> false);
            screen(startup, new File(target, "aof-start-1-connecting.png"));

            // The launcher gets up to 30 s to finish. If it started nothing, its own screen is
            // kept and the run ends.
            Phone.runUntil(30000, startup::isFinishing);
            Intent next = shadowOf(startup).getNextStartedActivity();
            if (next == null) {
                screen(startup, new File(target, "aof-start-2-startup.png"));
                return;
            }
            // Robolectric records the started intent but does not launch it, so the next activity
            // is built from the intent here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(cls, next).setup().get();
            Phone.runUntil(10000, () -> false);
            screen(shown, new File(target, "aof-start-2-" + cls.getSimpleName() + ".png"));
            String playback = System.getProperty("aof.start.playback");
            if (playback == null)
                return;
            Phone.tap(shown.findViewById(R.id.pixproapp_lv_frgui_thumbnail));
            Phone.runUntil(1000, () -> false);
            next = shadowOf(shown).getNextStartedActivity();
            cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(cls, next).setup().get();
            Phone.runUntil(10000, () -> false);
            screen(shown, new File(target, "aof-start-3-" + cls.getSimpleName() + ".png"));
            if (playback.equals("index")) {
                Phone.tap(shown.findViewById(R.id.index));
                Phone.runUntil(5000, () -> false);
                screen(shown, new File(target, "aof-start-4-index.png"));
            }
        } finally {
            Phone.end();
            camera.close();
            // Closed last, so the teardown's own log lines still reach the file.
            ShadowLog.stream.close();
        }
    }

    private static void screen(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out has size 0, and createBitmap rejects 0, so the bitmap is
        // at least 1×1.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
