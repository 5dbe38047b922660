package com.ao.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ao.sdk.AoOSC_device.OSCConvertMap;
import com.ao.utility.MjpegInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import stubs.camera.StandInCamera;

/**
 * Each job of the OSC camera, driven through AoDeviceManager alone against the stand-in camera:
 * discovery on the address of camera.discovery.address, then connection and initialisation.
 */
@RunWith(RobolectricTestRunner.class)
public class AoDeviceManagerCameraTest {
    /**
     * TemporaryFolder gives each test a fresh media folder and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInCamera cam;
    private AoDeviceManager mgr;
    /** Every callback that reaches the app: method name followed by its arguments. */
    private final ConcurrentLinkedQueue<Object[]> calls = new ConcurrentLinkedQueue<>();

    @Before
    public void connect() throws Exception {
        // The camera is started before the manager, so it is already listening when
        // AoStartDeviceConnection begins.
        cam = StandInCamera.start("127.0.0.2", tmp.newFolder("media"));
        mgr = AoDeviceManager.createInstance(RuntimeEnvironment.getApplication());
        mgr.registerCallback((IDeviceManagerResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDeviceManagerResponse.class}, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    // A proxy receives a null args array for methods without parameters, hence the
                    // check; such a call is queued with only its name.
                    if (args != null) call.addAll(Arrays.asList(args));
                    calls.add(call.toArray());
                    return null;
                }));
        // The connection result comes only through the onDeviceConnection callback, so setup waits
        // for it before sending the initial command.
        mgr.AoStartDeviceConnection(false);
        await("onDeviceConnection");
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandDeviceInitial());
        // Index 1 of a queued call is the first callback argument, the result status, which is 0
        // on success.
        assertEquals(0, await("onDeviceInitialResponse")[1]);
    }

    @After
    public void close() {
        // The null check covers a setup that failed before the camera was started.
        AoDeviceManager.delInstance();
        if (cam != null) cam.close();
    }

    /** Lets the main looper run until the named callback arrives (at most 20 s) and returns it. */
    private Object[] await(String name) throws InterruptedException {
        // The 20 s limit is a wall-clock deadline. Each pass runs pending main-looper tasks, scans
        // the queue, then sleeps 20 ms so that background threads can deliver more callbacks.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    // ConcurrentLinkedQueue allows removal while iterating and while other threads
                    // add calls. Removing the match lets a later await for the same name find the
                    // next such call, not this one.
                    calls.remove(call);
                    return call;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + name + " within 20 s; got " + calls.size() + " other callbacks");
    }

    private int mediaCount() {
        // Counts entries directly in the camera's media folder, independent of anything the
        // manager reports.
        return cam.mediaDir().list().length;
    }

    private AoDeviceDscFile[] fileList() throws InterruptedException {
        // aoDeviceGetFileList is read only after the response has reported status 0.
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandGetAllFiles());
        assertEquals(0, await("onGetFileListResponse")[1]);
        return mgr.aoDeviceGetFileList();
    }

    @Test
    public void discoveryConnectsAndInitialises() {
        assertEquals(AoDeviceConstant._CST_DEVICE_STATUS.CST_DEVICE_INITIATED, mgr.aoDeviceConnectStatus());
        assertNotNull(mgr.aoDeviceGetProductName());
        assertTrue(mgr.aoDeviceCheckSupportFuncAt(51));
    }

    @Test
    public void parametersReadBackWhatTheCameraHolds() {
        assertEquals(Integer.parseInt(cam.setting("iso")), mgr.aoDeviceGetParaInfoAt(2).getParaCurValue());
        AoDeviceParaInfo wb = mgr.aoDeviceGetParaInfoAt(7);
        // White balance is compared in the camera's own terms: OSCConvertMap turns the common
        // value back into the camera's setting string.
        assertEquals(cam.setting("whiteBalance"),
                new OSCConvertMap().CommonToSelfStringValue_At(7, wb.getParaCurValue()));
        assertEquals(AoDeviceConstant._CST_PARA_STATUS.CST_PARA_STATUS_VISIBLE, wb.getParaStatus());
    }

    @Test
    public void setParameterChangesTheCamera() throws Exception {
        AoDeviceParaInfo iso = mgr.aoDeviceGetParaInfoAt(2);
        int[] choices = iso.getAvailableList();
        // Picks a value that differs from the current one: the first choice, or the last choice
        // when the first is already current.
        int next = choices[0] == iso.getParaCurValue() ? choices[choices.length - 1] : choices[0];
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandSetDevicePara(2, next));
        Object[] reply = await("onSetDeviceParaResponse");
        assertEquals(0, reply[1]);
        // Index 2 is the parameter id the response carries, here 2, the id read as ISO.
        assertEquals(2, reply[2]);
        assertEquals(String.valueOf(next), cam.setting("iso"));
        // After the response, the manager's cached value must also show the new setting.
        assertEquals(next, mgr.aoDeviceGetParaInfoAt(2).getParaCurValue());
    }

    @Test
    public void captureAddsAFile() throws Exception {
        int before = mediaCount();
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandStartCapture(new AoGpsInfo(121.5, 25.0, 10.0)));
        assertEquals(0, await("onStartCaptureResponse")[1]);
        // The camera's folder must grow by exactly one file for one capture.
        assertEquals(before + 1, mediaCount());
    }

    @Test
    public void recordStartStopAddsAFile() throws Exception {
        int before = mediaCount();
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandStartRecord());
        assertEquals(0, await("onStartRecordResponse")[1]);
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandStopRecord());
        assertEquals(0, await("onStopRecordResponse")[1]);
        assertEquals(before + 1, mediaCount());
    }

    @Test
    public void fileListShowsFilesWithDownloadPaths() throws Exception {
        // One photo and one video are made first. The later check expects exactly one photo among
        // all listed files.
        mgr.sendCommandStartCapture(null);
        await("onStartCaptureResponse");
        mgr.sendCommandStartRecord();
        await("onStartRecordResponse");
        mgr.sendCommandStopRecord();
        await("onStopRecordResponse");

        AoDeviceDscFile[] files = fileList();
        assertEquals(mediaCount(), files.length);
        int photos = 0;
        for (AoDeviceDscFile f : files) {
            File local = new File(cam.mediaDir(), f.getFileName());
            assertTrue(f.getFileName(), local.isFile());
            if (f.getFileType() == AoDeviceConstant._CST_DSC_FILE_TYPE.AO_TYPE_PHOTO) photos++;
            // Each raw download URL is fetched over HTTP and must return as many bytes as the file
            // on disk.
            try (InputStream in = new URL(f.getDownloadPathRaw()).openStream()) {
                assertEquals(local.length(), in.readAllBytes().length);
            }
            // Thumbnail URLs are the raw URL followed by a query that asks for the THM type.
            assertTrue(f.getDownloadPathThm().startsWith(f.getDownloadPathRaw() + "?cmd=get&type=THM"));
        }
        assertEquals(1, photos);
    }

    @Test
    public void deleteRemovesAFile() throws Exception {
        mgr.sendCommandStartCapture(null);
        await("onStartCaptureResponse");
        AoDeviceDscFile[] files = fileList();
        int before = mediaCount();
        // Both the folder count and the absence of that exact file are checked after the delete.
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandDeleteFile(files[0]));
        assertEquals(0, await("onDeleteFileResponse")[1]);
        assertEquals(before - 1, mediaCount());
        assertTrue(!new File(cam.mediaDir(), files[0].getFileName()).exists());
    }

    /** A file already gone from the camera's card is refused, and the refusal is reported. */
    @Test
    public void deleteOfAFileGoneFromTheCameraFails() throws Exception {
        mgr.sendCommandStartCapture(null);
        await("onStartCaptureResponse");
        AoDeviceDscFile[] files = fileList();
        // The file is deleted from the folder directly, so the manager's list entry no longer
        // matches a file when the delete command is sent.
        assertTrue(new File(cam.mediaDir(), files[0].getFileName()).delete());
        assertEquals(AoDeviceManager.ResultCode_Success, mgr.sendCommandDeleteFile(files[0]));
        // Sending still returns success; the refusal arrives only as status -1 in the callback.
        assertEquals(-1, await("onDeleteFileResponse")[1]);
    }

    @Test
    public void liveViewUrlStreams() {
        MjpegInputStream in = MjpegInputStream.create(mgr.aoDeviceGetLiveViewUrl(), 400000, false);
        assertNotNull(in);
        try {
            Bitmap frame = null;
            // Allows up to five reads and stops at the first non-null frame.
            for (int i = 0; i < 5 && frame == null; i++) frame = in.readMjpegFrame();
            assertNotNull(frame);
        } catch (Exception e) {
            // Checked exceptions from reading are wrapped, so the test fails with them as the
            // cause.
            throw new AssertionError(e);
        } finally {
            // stop is called even when a read throws or the assertion fails.
            in.stop();
        }
    }
}
