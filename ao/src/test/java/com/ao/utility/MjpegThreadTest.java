/*
 * Runs MjpegThread against a local test camera's live view and against an address where nothing
 * answers, recording its callbacks. The thread reports onConnected, then one frame per decoded
 * Motion-JPEG picture, then onDisconnect. That last call flags false after stopStream and true
 * when the connection can't be made.
 */
package com.ao.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class MjpegThreadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects callbacks on the reader thread; the latches and atomics make them visible to the
     * test thread. frames opens after three frames and gone opens on disconnect.
     */
    static class Recorder implements MjpegThread.IMjpegThreadCallback {
        final CountDownLatch frames = new CountDownLatch(3);
        final CountDownLatch gone = new CountDownLatch(1);
        final AtomicInteger connected = new AtomicInteger();
        final AtomicBoolean errorStop = new AtomicBoolean();
        final List<Bitmap> got = Collections.synchronizedList(new ArrayList<>());
        @Override public void onConnected() { connected.incrementAndGet(); }
        @Override public void onDisconnect(boolean isError) { errorStop.set(isError); gone.countDown(); }
        @Override public void onFrameUpdate(Bitmap frame) { got.add(frame); frames.countDown(); }
    }

    /** The live-view reader decodes the camera's Motion-JPEG frames until it is stopped; a camera
     *  that can't be reached ends it at once as an error. */
    @Test
    public void readsTheCameraLiveViewUntilStopped() throws Exception {
        try (StandInCamera cam = StandInCamera.start("127.0.0.2", tmp.newFolder("media"))) {
            Recorder r = new Recorder();
            MjpegThread t = new MjpegThread("http://" + cam.address() + ":" + cam.httpPort() + "/osc/commands/execute",
                    400000, false, r);
            t.start();
            // Waits up to 20 seconds for three frames before asking the reader to stop.
            assertTrue("three frames", r.frames.await(20, TimeUnit.SECONDS));
            t.stopStream();
            // The bounded join keeps a reader that ignores the stop from hanging the test.
            t.join(10000);
            assertTrue(r.gone.await(5, TimeUnit.SECONDS));
            assertEquals(1, r.connected.get());
            assertFalse("a stop asked for is no error", r.errorStop.get());
            Bitmap first = r.got.get(0);
            assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
            // Copying the synchronized list takes its contents under its lock; every frame must
            // then share the first one's size.
            for (Bitmap b : new ArrayList<>(r.got)) {
                assertEquals(first.getWidth(), b.getWidth());
                assertEquals(first.getHeight(), b.getHeight());
            }
        }

        Recorder none = new Recorder();
        MjpegThread t = new MjpegThread("http://127.0.0.2:1/osc/commands/execute", 400000, none);
        t.start();
        t.join(10000);
        // The join has already returned, so a short wait is enough for the disconnect callback.
        assertTrue(none.gone.await(1, TimeUnit.SECONDS));
        assertEquals(0, none.connected.get());
        assertTrue(none.errorStop.get());
        assertTrue(none.got.isEmpty());
    }
}
