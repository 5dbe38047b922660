/*
 * Fetches an XML listing of media files over HTTP and turns it into a list of AofMediaFiles
 * through AofSAXXMLParser. The last result is kept in one lazily created shared instance. Each
 * retrieve call clears the stored list first, so after a failed fetch or parse both its return
 * value and getMediaInfoList give null. The overload taking a version passes it on to the parser
 * and then closes the stream and disconnects.
 */
package com.fenveno.playback;

import com.fenveno.playbackview.AofMediaFiles;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

public class AofDSCMediaFiles {

	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static AofDSCMediaFiles mInstance = null;
	/**
	 * Result of the most recent retrieve call; null before any call and after one that failed.
	 */
	private ArrayList<AofMediaFiles> mMediaInfoList = null;

	public static AofDSCMediaFiles getInstance() {
		if (mInstance == null) {
			mInstance = new AofDSCMediaFiles();
		}

		return mInstance;
	}

	public ArrayList<AofMediaFiles> getMediaInfoList() {
		return mMediaInfoList;
	}

	public ArrayList<AofMediaFiles> RetrieveMediaInfoList(String strUri) {

		// Cleared up front so that a URL or I/O failure returns null rather than the previous
		// list.
		mMediaInfoList = null;

		try {

			URL url = new URL(strUri);
			// Bypasses any system proxy and sends a fixed User-Agent header with the request.
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection(Proxy.NO_PROXY);
			conn.setRequestProperty("User-Agent", "AOF LiveView");

			// The parser's List result is cast to ArrayList here.
			mMediaInfoList = (ArrayList<AofMediaFiles>) AofSAXXMLParser.parse(conn.getInputStream());

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mMediaInfoList;
	}

	public ArrayList<AofMediaFiles> RetrieveMediaInfoList(String strUri, byte version) {

		InputStream inputStream = null;
		HttpURLConnection conn = null;

		mMediaInfoList = null;

		try {

			URL url = new URL(strUri);
			conn = (HttpURLConnection) url
					.openConnection(Proxy.NO_PROXY);
			conn.setRequestProperty("User-Agent", "AOF LiveView");
			// Kept in a local so that the finally block can close it.
			inputStream = conn.getInputStream();
			mMediaInfoList = (ArrayList<AofMediaFiles>) AofSAXXMLParser.parse(inputStream, version);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			// Either may still be null if the URL was malformed or the connection failed; the
			// stream is closed before the connection is disconnected.
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(conn != null){
				conn.disconnect();
			}
		}

		return mMediaInfoList;
	}
}
