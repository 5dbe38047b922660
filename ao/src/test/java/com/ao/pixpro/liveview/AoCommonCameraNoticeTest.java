package com.ao.pixpro.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ao.pixpro.R;
import com.ao.pixpro.startup.AoPhone;
import com.ao.sdk.AoDeviceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import stubs.camera.StandInCamera;

/** The common camera's (device type 0) own messages, as libAoCameraController hands them on. */
@RunWith(RobolectricTestRunner.class)
public class AoCommonCameraNoticeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        AoPhone.closeAll();
        AoDeviceManager.delInstance();
        System.clearProperty("camera.type");
    }

    @Test
    public void aFullCardRefusesTheShotAndSaysSo() throws Exception {
        File media = tmp.newFolder();
        // a movie as big as the card
        try (RandomAccessFile big = new RandomAccessFile(new File(media, "MOV_0001.MP4"), "rw")) {
            big.setLength(4L << 30);
        }
        System.setProperty("camera.type", "0");
        try (StandInCamera cam = StandInCamera.start(AoPhone.CAMERA_ADDRESS, media)) {
            ActivityController<? extends Activity> lv = AoPhone.startConnected();
            View shutter = AoPhone.front().findViewById(R.id.pixproapp_lv_frgui_dscation_capture);
            long t = SystemClock.uptimeMillis();
            shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            String full = AoPhone.app().getString(R.string.STR_notice_sdcard_full);
            AoPhone.run(lv, () -> full.equals(toast()), 10000);
            assertEquals(full, toast());
            assertEquals(1, media.list().length);
        }
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tvAoToastContent)).getText().toString();
    }
}
