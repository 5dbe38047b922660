package com.fenveno.pixproapp_common_liveview.frg_normalliveview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenveno.common_app_dv822.AofConstants;
import com.fenveno.pixproapp_common_liveview.Aof_LogCat;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

/**
 * The camera's live view as a multipart MJPEG stream over HTTP: each part is a header block with
 * Content-Length, then one JPEG (FF D8 ... FF D9). One connection at a time; stop and ErrorStop
 * drop it.
 */
public class MjpegInputStream extends DataInputStream {

    private static final String TAG = "[MjpegInputStream] ";

    /**
     * Room for a part's header lines. It is added to the JPEG size so that one mark covers both
     * the header and the image.
     */
    private static final int HEADER_MAX_LENGTH = 100;

    /**
     * Static, so stop or ErrorStop on any instance drops the connection opened by the latest
     * create.
     */
    private static HttpURLConnection mHttpConnection = null;

    private final int mFrameMaxLength;

    public MjpegInputStream(InputStream in, int frameMaxLength) {
        // The buffer is as large as the mark limit. A scan of up to mFrameMaxLength bytes can then
        // still be reset.
        super(new BufferedInputStream(in, frameMaxLength));
        mFrameMaxLength = frameMaxLength;
    }

    /**
     * Opens the stream at the URL; frameSize is the largest JPEG expected. Null when the camera
     * does not answer.
     */
    public static MjpegInputStream create(String urlstr, int frameSize) {
        try {
            URL url = new URL(urlstr);
            // Goes straight to the camera, even when the device has a proxy set.
            HttpURLConnection connection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            // Only the connect is bounded. A read waits until bytes arrive or the connection is
            // dropped.
            connection.setConnectTimeout(5000);
            connection.connect();
            InputStream inStream = connection.getInputStream();
            // Kept only once the input stream has opened, so a failed create leaves nothing to
            // drop.
            mHttpConnection = connection;
            return new MjpegInputStream(inStream, frameSize + HEADER_MAX_LENGTH);
        } catch (Exception e) {
            Aof_LogCat.data_e(TAG, "Read Stream Error => " + e);
            ErrorStop();
        }
        return null;
    }

    public static void ErrorStop() {
        if(mHttpConnection != null) {
            mHttpConnection.disconnect();
            mHttpConnection = null;
        }
    }

    public void stop() {
        ErrorStop();
    }

    /**
     * Reads the next part and decodes its JPEG; null at the end of the stream.
     */
    public Bitmap readMjpegFrame() throws IOException {
        // Marked so the header can be read again once the scan has found where it ends.
        mark(mFrameMaxLength);
        int headerLen = getEndOfSequence(AofConstants.START_OF_IMAGE);
        if(headerLen < 0) {
            return null;
        }
        // headerLen counts through FF D8, so the header array also holds the image's first two
        // bytes.
        reset();
        byte[] header = new byte[headerLen];
        readFully(header);
        int contentLength = -1;
        try {
            Properties props = new Properties();
            props.load(new ByteArrayInputStream(header));
            // With no Content-Length, getProperty gives null and the NPE is caught, which leads to
            // the end-marker scan below.
            contentLength = Integer.parseInt(props.getProperty("Content-Length").trim());
        } catch (Exception e) {
            contentLength = -1;
        }
        byte[] frame;
        if(contentLength > 0 && contentLength <= mFrameMaxLength) {
            frame = new byte[contentLength];
            frame[0] = AofConstants.START_OF_IMAGE[0];
            frame[1] = AofConstants.START_OF_IMAGE[1];
            // FF D8 was consumed with the header, so it is put back and only the rest is read.
            readFully(frame, 2, contentLength - 2);
        } else {
            mark(mFrameMaxLength);
            int len = getEndOfSequence(AofConstants.END_OF_FILE);
            if(len < 0) {
                return null;
            }
            reset();
            // len counts from after FF D8 through the end marker; the 2 extra bytes are for FF D8.
            frame = new byte[len + 2];
            frame[0] = AofConstants.START_OF_IMAGE[0];
            frame[1] = AofConstants.START_OF_IMAGE[1];
            readFully(frame, 2, len);
        }
        // A part that does not decode gives null, which the reader treats as the end of the
        // stream.
        return BitmapFactory.decodeByteArray(frame, 0, frame.length);
    }

    /*
     * Bytes read up to and including the marker, or -1 when it is not found in a frame's length.
     */
    private int getEndOfSequence(byte[] sequence) throws IOException {
        int seqIndex = 0;
        // The scan stops at the mark limit, so reset() stays valid after any return.
        for(int i = 0; i < mFrameMaxLength; i++) {
            int c = read();
            if(c < 0) {
                return -1;
            }
            if((byte)c == sequence[seqIndex]) {
                seqIndex++;
                if(seqIndex == sequence.length) {
                    return i + 1;
                }
            } else {
                // A mismatched byte may itself begin the marker. For example, FF FF D8 matches FF
                // D8 at the third byte and returns 3.
                seqIndex = ((byte)c == sequence[0]) ? 1 : 0;
            }
        }
        return -1;
    }
}
