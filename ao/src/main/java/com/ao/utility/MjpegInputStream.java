/*
 * Reads a multipart MJPEG stream from an HTTP connection and turns each part into a Bitmap. create
 * opens, or reuses, one connection held in a static field and wraps its input in a buffer large
 * enough to rewind over a whole frame. readMjpegFrame drops stale buffered bytes, marks the
 * position, scans for the JPEG start-of-image marker to measure the part header, and takes the
 * frame length from the header's Content-Length line, or else by scanning to the end-of-image
 * marker. It then rewinds to the mark and reads exactly that many bytes. The frame size limits and
 * the timestamp flag are static, so every create call changes them for all instances.
 */
package com.ao.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class MjpegInputStream extends DataInputStream {
    private static final String     LOG_TAG                 = "MJPEG STREAM";

    private static final int        HEADER_MAX_LENGTH 		= 100; // max length of the header

    /**
     * Also sets the rewind window for mark and the search limit for marker scans; create
     * overwrites it from the caller's frame size.
     */
    private static int FRAME_MAX_LENGTH = 260000 + HEADER_MAX_LENGTH; // length of the memory buffer for a frame
    /**
     * Backlog above which old bytes are skipped; with the default 260100 it is 156060.
     */
    private static int FRAME_BUF_LENGTH = (int)(FRAME_MAX_LENGTH * 0.60);

    /**
     * JPEG start-of-image marker; the bytes before it in each part are treated as the part header.
     */
    private final byte[]    SOI_MARKER          = { (byte)0xFF, (byte)0xD8 };
    private final byte[]    EOF_MARKER          = { (byte)0xFF, (byte)0xD9 };

    /**
     * One connection shared by all instances, so stop or ErrorStop on any instance ends it for
     * every reader.
     */
    private static HttpURLConnection    httpclient      = null;

    /**
     * When set, 12 bytes are taken off each parsed Content-Length.
     */
    private static boolean              hasTimeStamp    = false;
    /**
     * Consecutive failed opens; errors are logged only for the first 19 and the count returns to 0
     * after a successful open.
     */
    private static int                  io_err_count    = 0;

    private int mContentLength                          = -1;

    /**
     * ctor
     * @param in
     */
    public MjpegInputStream(InputStream in) {
        // The buffer size must cover a full frame, otherwise reset after a long marker scan could
        // not return to the mark.
        super(new BufferedInputStream(in, FRAME_MAX_LENGTH));
    }

    /**
     * Stop stream
     */
    public void stop()
    {
        if ( httpclient != null )
        {
            httpclient.disconnect();
            httpclient = null;
        }
    }

    /**
     * Stop stream when error
     */
    public static void ErrorStop()
    {
        if ( httpclient != null )
        {
            httpclient.disconnect();
            httpclient = null;
        }
    }

    /**
     * Create MJpeg stream.
     * @param urlstr
     * @return MjpegInputStream
     */
    public static MjpegInputStream create(String urlstr, int nFileSize, boolean bTimestamp) {
        // Example: nFileSize 50000 gives a 50100-byte frame limit and a 30060-byte backlog
        // threshold.
        FRAME_MAX_LENGTH = nFileSize + HEADER_MAX_LENGTH;
        FRAME_BUF_LENGTH = (int)(FRAME_MAX_LENGTH * 0.60);

        hasTimeStamp = bTimestamp;
        try {
            //Open a URL connection
            URL url = new URL(urlstr);

            // An existing connection is reused as is; only a missing one is opened with caching
            // off and a 5-second connect timeout.
            if ( httpclient == null )
            {
                httpclient = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                httpclient.setDefaultUseCaches(false);
                httpclient.setUseCaches(false);
                httpclient.setRequestMethod("GET");
                httpclient.setConnectTimeout(5000);
                httpclient.connect();
            }

            InputStream inStream = httpclient.getInputStream();
            inStream.available();
            io_err_count = 0;
            return new MjpegInputStream(inStream);
        } catch (IOException ee) {
            // Dropping the failed connection makes the next create open a new one instead of
            // reusing it.
            io_err_count ++;
            if ( httpclient != null )
            {
                httpclient.disconnect();
                httpclient = null;
            }
            if ( io_err_count < 20)
                AoDBug.e(LOG_TAG, "Read Stream IO Error => " + ee.toString());
        } catch (Exception e) {
            // Other failures are logged every time and leave the shared connection in place.
            AoDBug.e(LOG_TAG, "Read Stream Error => " + e.toString());
        }

        // Callers receive null on any failure and must check for it.
        return null;
    }

    /**
     * Get index of sequence
     * @param in
     * @param sequence
     * @return
     * @throws IOException
     */
    private int getEndOfSeqeunce(DataInputStream in, byte[] sequence)
            throws IOException {

        // Consumes bytes one at a time and returns how many were read up to and including the last
        // byte of the sequence, or -1 after FRAME_MAX_LENGTH bytes without a match; for example A
        // B FF D8 with the start marker gives 4.
        int seqIndex = 0;
        byte c;

        for (int i=0; i < FRAME_MAX_LENGTH; i++) {
            c = (byte) in.readUnsignedByte();

            if (c == sequence[seqIndex]) {
                seqIndex++;
                if (seqIndex == sequence.length)
                    return i + 1;

            } else
                seqIndex = 0;
        }

        return -1;
    }

    /**
     * Get index of SOI marker
     * @param in
     * @param sequence
     * @return
     * @throws IOException
     */
    private int getStartOfSequence(DataInputStream in, byte[] sequence)
            throws IOException {
        int end = getEndOfSeqeunce(in, sequence);
        // Converts the count to the number of bytes before the sequence; the 4 in that example
        // becomes 2, which is the header length.
        return (end < 0) ? (-1) : (end - sequence.length);
    }

    /**
     * Parser content length from frame header
     * @param headerBytes
     * @param bytesToCheck
     * @return Content length
     * @throws IOException
     * @throws NumberFormatException
     */
    private int parseContentLength(byte[] headerBytes, int bytesToCheck)
            throws IOException, NumberFormatException {
        // Example: a header holding "Content-Length: 1234\r\n" is cut after the colon and its
        // following space to "1234\r\n", trimmed at the carriage return and then by two characters
        // to "1234". With no tag the text is empty and Integer.valueOf throws
        // NumberFormatException, which the caller uses to switch to the end-marker scan.
        String tmp = new String(headerBytes, 0, bytesToCheck);
        String tag = "Content-length";
        int contentLength = 0;

        int indexOfContentLengh = tmp.indexOf(tag);
        if ( indexOfContentLengh == -1)
            indexOfContentLengh = tmp.indexOf("Content-Length");

        if (indexOfContentLengh != -1) {
            tmp = tmp.substring(indexOfContentLengh);
            int colonIndex = tmp.indexOf(":");
            tmp = tmp.substring(colonIndex + 2);

            int crlfIndex = tmp.indexOf("\r");
            if ( crlfIndex != -1)
            {
                tmp = tmp.substring(0, crlfIndex+2);
            }
            tmp = tmp.substring(0, tmp.length()-2);
        }
        else tmp = "";

        contentLength = Integer.valueOf(tmp);

        return contentLength;
    }

    /**
     * Read MJpeg frame from stream.
     * @return Bitmap
     * @throws IOException
     */
    public Bitmap readMjpegFrame() throws IOException {

        int in_len = available();
        if ( in_len > FRAME_BUF_LENGTH)
        {
            // drop stale data so that only the latest frames remain buffered
            long skipped = skip(in_len - FRAME_BUF_LENGTH);
            // skip may move past fewer bytes than asked, so one more skip covers the remainder;
            // for example 200000 buffered with a 156060 threshold asks for 43940.
            if ( skipped < (in_len - FRAME_BUF_LENGTH))
                skip((in_len - FRAME_BUF_LENGTH) - skipped);
        }

        // The mark lets the stream return here after the marker scan has consumed the header.
        mark(FRAME_MAX_LENGTH);

        int headerLen = getStartOfSequence(this, SOI_MARKER);

        // Zero means the start marker came first with no header to parse, and -1 means it was not
        // found within the limit; both give no frame.
        if ( headerLen <= 0)
        {
            return null;
        }

        // After rewinding, exactly the header bytes are read, leaving the stream at the start
        // marker.
        reset(); //reset to mark position
        byte[] header = new byte[headerLen]; //boundary in header
        readFully(header); //ret read the frame_header

        try {
            //need to get frame content length
            mContentLength = parseContentLength(header, headerLen);

            if ( hasTimeStamp )
                mContentLength -= 12;
        } catch (NumberFormatException nfe) {

            AoDBug.d(LOG_TAG, "+++++ Start parse content lenght by EOF ++++" + System.currentTimeMillis());

            // Scans from the start marker through the end marker inclusive, so the result is the
            // whole JPEG length.
            mContentLength = getEndOfSeqeunce(this, EOF_MARKER);
        }

        byte[] frameData = null;
        // Lengths that are zero, negative or beyond the buffer limit give no frame, which also
        // keeps the array below the rewind window.
        if ( mContentLength > 0 && mContentLength <= FRAME_MAX_LENGTH)
        {
            // Rewinding and skipping the header returns to the start marker even after the
            // end-marker scan has moved past the frame.
            reset(); //reset to mark position

            frameData = new byte[mContentLength];
            skipBytes(headerLen);

            readFully(frameData);
        }
        else
        {
            return null;
        }

        // BitmapFactory returns null when the bytes cannot be decoded, so a null result here is
        // not an error signal.
        return BitmapFactory.decodeByteArray(frameData, 0, frameData.length);
    }

}
