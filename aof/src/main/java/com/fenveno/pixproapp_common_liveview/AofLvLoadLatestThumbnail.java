/*
 * Runs in the background to read an XML listing from the URL given to execute, and for each NAME
 * tag it reports on the UI thread whether the file is a video. It keeps the FPATH value and turns
 * it into a .THM address on m_HostIP, which it downloads, decodes at half size and scales to fit
 * the thumbnail box. Each result, the pre-execute step and cancellation go to the optional
 * callback.
 */
package com.fenveno.pixproapp_common_liveview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AofLvLoadLatestThumbnail extends AsyncTask<String, Boolean, Bitmap> {
	/**
	 * May be null, so every callback call below is guarded.
	 */
	IAofLoadThumbState mCallback = null;

	private String m_HostIP = "";
	private String m_Encrypt = "";
	/**
	 * Target box for the scaled thumbnail; the side that matches the shorter source side keeps its
	 * value, and the other is overwritten after decoding.
	 */
	private int m_ThumbW = 150;
	private int m_ThumbH = 150;
	
	private URLConnection conexion = null;
	/**
	 * Kept as a field so onCancelled can close the XML stream while parsing is still running.
	 */
	private InputStream XML_is = null;
	
	public interface IAofLoadThumbState{
		public abstract void checkFileType(boolean _bExist);
		public abstract void onDownloadFinish(Bitmap _thumb);
		public abstract void onCancelled();
		public abstract void onPreExecute();
	 }

	public AofLvLoadLatestThumbnail(String HostIP, String Encrypt, int ThumbW, int ThumbH, IAofLoadThumbState mC){
		super();
		m_HostIP = HostIP;
		m_Encrypt = Encrypt;
		m_ThumbW = ThumbW;
		m_ThumbH = ThumbH;
		
		mCallback = mC;
	}
				
	@Override
	protected Bitmap doInBackground(String... url) {
		String path = "";
		try {
            URL xml_link = new URL(url[0]);
            conexion = xml_link.openConnection();
            conexion.connect();            
            XML_is = xml_link.openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		// Any failure while opening leaves the stream null, so the task ends with a null bitmap,
		// which is passed to onDownloadFinish.
		if(XML_is == null)
			return null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			
			xpp.setInput(XML_is, "UTF-8");	
			int parserEvent = xpp.getEventType();
			String TagName;
	
			while (parserEvent != XmlPullParser.END_DOCUMENT){
	            TagName = xpp.getName();
	            //检查最近的文件格式
	            switch (parserEvent){   
		            case XmlPullParser.START_DOCUMENT: 
		            	break; 
		            case XmlPullParser.START_TAG: 
		            	// Every NAME tag publishes one flag, so checkFileType can be called more
		            	// than once if the listing holds several entries.
		            	if("NAME".equals(TagName)){
		            		String sName = xpp.nextText().toLowerCase(Locale.ENGLISH);
		            		if(sName.endsWith(".3gp") || sName.endsWith(".mp4") || sName.endsWith(".mov") || sName.endsWith(".avi") ){
		            			publishProgress(true);
		            		}else{
		            			publishProgress(false);
		            		}
		            	}else if("FPATH".equals(TagName)){
		            		// A later FPATH replaces an earlier one, so the last one in the
		            		// document is the one used.
		            		path = xpp.nextText();		            		
		            	}
		            	break;	
		            case XmlPullParser.END_TAG:
		            	break;
	            }
	            parserEvent = xpp.next(); 	
	        }
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			XML_is.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		
		// Checked only after parsing, so a cancelled task skips the thumbnail download.
		if(isCancelled())
			return null;
		
		Bitmap bMap = null;
		if(!path.equals("") && path.lastIndexOf(".") >= 0){
			// Swaps the media extension for .THM, so "/DCIM/100/IMG_0001.JPG" becomes
			// "/DCIM/100/IMG_0001.THM". A path with no dot is skipped, and null is returned.
			path = path.substring(0, path.lastIndexOf("."));
			path = path + ".THM";
			String sThumbUrl = "http://" + m_HostIP + path;
			sThumbUrl += "?usr=dscuser&pwd=YOUR_PASSWORD&";
			// m_Encrypt is appended as is after the trailing "&".
			sThumbUrl += m_Encrypt;
			InputStream in = null;
			try {
				HttpURLConnection http = (HttpURLConnection) new URL(sThumbUrl).openConnection(Proxy.NO_PROXY);
				http.setRequestProperty("Connection","close");
				http.setDoInput(true);
				http.connect();
				in = http.getInputStream();

				try {
					BitmapFactory.Options options = new BitmapFactory.Options(); // 应用内存优化(创建可重用的位图)
		            options.inPurgeable = true;
		            options.inInputShareable = true;
		            options.inJustDecodeBounds = false;  // 解码实际像素数据，而不只是读取尺寸
		            options.inSampleSize = 2;  // inSampleSize是读取图片的一个粗略缩放倍数（i.e., 1/inSampleSize ）。如果比率大于1，那么图像会返回一个较小的inSampleSize所指定的样本量。例如，inSampleSize的值是4，那么返回的图像是原来的1/4

					Bitmap bSrcMap = BitmapFactory.decodeStream(in, null, options); //将文件解析为位图，失败返回null;如果inJustDecodeBounds = true，文件将被解码,但是解码得到的bmp是null
	
					if(bSrcMap!=null){ 
						// Keeps the aspect ratio with integer division, e.g. a 150x150 box and a
						// 320x240 decoded image give width 150*320/240 = 200, so 200x150; a
						// 240x320 image gives 150x200.
						if(bSrcMap.getWidth() > bSrcMap.getHeight())
							m_ThumbW = m_ThumbH * bSrcMap.getWidth() / bSrcMap.getHeight();
						else
							m_ThumbH = m_ThumbW * bSrcMap.getHeight() / bSrcMap.getWidth();		
						bMap = Bitmap.createScaledBitmap(bSrcMap, m_ThumbW, m_ThumbH, true);
						bSrcMap.recycle();	//及时释放bmp的像素占用的内存  
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						in.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when no usable FPATH was found or the download or decode failed.
		return bMap;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(mCallback != null)
			mCallback.onPreExecute();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		
		if(mCallback != null)
			mCallback.onDownloadFinish(result);
		
	}

	@Override
	protected void onProgressUpdate(Boolean... values) {
		super.onProgressUpdate(values);
		
		if(mCallback != null)
			mCallback.checkFileType(values[0]);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// Closing the stream makes the parser loop in doInBackground fail with an IOException,
		// which is caught there.
		if(XML_is != null){
			try {
				XML_is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(conexion != null){
			conexion = null;
 		}
		
		if(mCallback != null)
			mCallback.onCancelled();
		
	}
}
