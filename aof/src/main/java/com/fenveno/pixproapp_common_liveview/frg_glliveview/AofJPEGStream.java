/*
 * Reads a stream of JPEG frames over HTTP and decodes one frame for each getBitmap call. getStream
 * opens the connection, which is held in a static field shared by every instance, and wraps its
 * body in a large buffer. getBitmap first skips surplus buffered data so decoding stays near the
 * newest frame. It then marks its place, scans for START_OF_IMAGE, and parses the text before it
 * as headers to get Content-Length. Finally it resets and reads exactly that many bytes from the
 * image start. getSeqeunceInStream is the byte scanner that every one of these steps relies on.
 */
package com.fenveno.pixproapp_common_liveview.frg_glliveview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenveno.common_app_dv822.AofConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

public class AofJPEGStream extends DataInputStream {
	private static final int MAX_RECEIVE_BUFFER_SIZE = 400100;
	private final int SKIP_FRAME_LENGTH = 192000;
	/**
	 * Static, so opening a new stream disconnects the connection of any earlier instance, and
	 * releaseStream on any instance closes whichever connection is current.
	 */
	private  static HttpURLConnection mHttpConnection;
	/**
	 * Zero until the first frame is decoded, which turns off the skip step in getBitmap on the
	 * first call.
	 */
	private int mlastContentLength;

	private AofJPEGStream(InputStream input) {
		super(new BufferedInputStream(input, MAX_RECEIVE_BUFFER_SIZE));
	}

	public void releaseStream(){
		if(mHttpConnection != null){
			mHttpConnection.disconnect();
			mHttpConnection = null;
		}
	}

	/**
	 * Returns null when url is null or when opening the connection throws, so callers must check
	 * the result before reading.
	 */
	public static AofJPEGStream getStream(String url) {
		AofJPEGStream stream = null;

		try {
			if(mHttpConnection != null)
				mHttpConnection.disconnect();

			if(url != null) {
				mHttpConnection = (HttpURLConnection)new URL(url).openConnection(Proxy.NO_PROXY);
				mHttpConnection.setRequestProperty("User-Agent", "AOF LiveView");
				stream = new AofJPEGStream(mHttpConnection.getInputStream());
			}
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return stream;
	}

	/**
	 * Properties accepts "Name: value" lines, so an HTTP-style part header yields its
	 * Content-Length; a missing key also ends in NumberFormatException, because parseInt rejects
	 * null.
	 */
	private int parseContentLength(byte[] frameHeader)
	{
		int contentLength = -1;
		ByteArrayInputStream headerStream = new ByteArrayInputStream(frameHeader);
		Properties headerProps;

		headerProps = new Properties();
		try {
			headerProps.load(headerStream);
			contentLength = Integer.parseInt(headerProps.getProperty("Content-Length"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException nfe) {
			// no usable header: the frame ends at the end-of-image marker
			contentLength = getSeqeunceInStream(this, AofConstants.END_OF_FILE) + AofConstants.END_OF_FILE.length;
		}
		return contentLength;
	}

	/*
	 * find the sequence of bytes within the current DataInputStream.
	 * 
	 * It returns -1 when the sequence is not found within the buffer size
	 * or the stream fails. otherwise, it returns the index of beginning of sequence.
	 */
	private int getSeqeunceInStream(DataInputStream stream, byte[] sequence)
	{
		int seqLen = sequence.length;
		int cmpLen = 0;
		int idx;

		// Bounded by the buffer size, so a scan that starts at a mark stays inside the mark limit
		// and a later reset() can still return there.
		for (idx = 0; idx < MAX_RECEIVE_BUFFER_SIZE; idx++) {
			try {
				byte readByte = (byte) stream.readUnsignedByte();
				if (readByte == sequence[cmpLen]) {
					cmpLen += 1;
					if (cmpLen == seqLen) {	// if seq exists
						// Bytes are consumed through the end of the match; for example, a 2-byte
						// sequence whose last byte is read at idx 9 returns 8, its offset from
						// where the scan began.
						return idx - (seqLen - 1);
					}
				} else {
					cmpLen = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}

		return -1;
	}

	public Bitmap getBitmap() {
		Bitmap bitmap = null;

		try {
			int skipCount = 0;
			int available = available();

			// Example with a 192000-byte step: if 500000 bytes are available, the loop runs twice
			// (skipCount 384000, available 116000), and one step is taken back, so 192000 bytes
			// are skipped; reading then resumes after the next END_OF_FILE, so it starts at a
			// frame boundary.
			if (0 != mlastContentLength) {
				if (available > mlastContentLength) {
					while (available > mlastContentLength) {
						available -= mlastContentLength;
						skipCount += mlastContentLength;
					}

					skipCount -= mlastContentLength;

					if (skipCount < 0) {
						skipCount = 0;
					}

					skipBytes(skipCount);
					getSeqeunceInStream(this, AofConstants.END_OF_FILE);
				}
			}

			// The mark limit equals the buffer size, so both reset() calls below can return here
			// after the header scan and the header parse.
			mark(MAX_RECEIVE_BUFFER_SIZE);
			int startPos = getSeqeunceInStream(this, AofConstants.START_OF_IMAGE);

			// A result of 0 (no header bytes) or -1 (no image start found) skips decoding and
			// returns null.
			if (startPos > 0) {
				reset();

				byte[] buf = new byte[startPos];
				readFully(buf);

				int contentLength = parseContentLength(buf);

				if (contentLength > 0 && contentLength <= MAX_RECEIVE_BUFFER_SIZE) {
					// Rewinds to the mark and then skips the header, so imgBuf starts at
					// START_OF_IMAGE; this step is needed because parseContentLength may have read
					// past the image start while searching for END_OF_FILE.
					reset();

					byte[] imgBuf = new byte[contentLength];

					skipBytes(startPos);
					readFully(imgBuf);

					// A fixed step, not the decoded frame's size, is what the next call's skip
					// step uses.
					mlastContentLength = SKIP_FRAME_LENGTH;

					ByteArrayInputStream bais = new ByteArrayInputStream(imgBuf);
					bitmap = BitmapFactory.decodeStream(bais);
				}
			}

		} catch (IOException e) {
			bitmap = null;
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}

		return bitmap;
	}
}
