/*
 * A GLSurfaceView that shows the live camera view through AofLiveViewRenderer and forwards app
 * input to it. Setters called from the UI are wrapped in queueEvent so they run on the GL thread,
 * and then they request a redraw, because the view draws only when asked. Results for the app,
 * such as the clamped view position or a thumbnail, are posted through mHdr and reach
 * LiveViewCallback on the thread that built the view. The network stream follows the view life
 * cycle: onResume starts it, onPause stops it, and stopStream ends it for good.
 */
package com.fenveno.pixproapp_common_liveview.frg_glliveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.aoflibrary.IAofExpander;

public class AofLiveView extends GLSurfaceView {
	public interface LiveViewCallback {
		public void disconnect();
		public void setThumbnail(Bitmap bitmap);
		public void Aof_SetRealViewPosition(float x, float y);
	}

	AofLiveViewRenderer mRenderer;
	LiveViewCallback mCallback;
	/**
	 * Bound to the looper of the thread that constructs the view; the renderer also posts texture
	 * uploads through it, so clearing its queue drops pending frames.
	 */
	Handler mHdr = new Handler();

	public void stopStream(){
		// Pausing first stops the stream; the renderer is then dropped, so later onResume calls
		// and queued events, which all check for null, do nothing.
		onPause();
		if (null != mRenderer) {
			mRenderer.stopStream();
			mRenderer = null;
		}
	}
	

	@Override
	public void onPause() {
		// The stream stops here but the renderer is kept, so onResume can restart it.
		if (null != mRenderer) {
			mRenderer.stopStream();
		}
		// Discards frame uploads, thumbnails and position reports that are still waiting, so none
		// of them runs against a paused surface.
		mHdr.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != mRenderer) {
			mRenderer.startStream();
		}
	}
	
	/** App Input Event */
	public void setViewPosition(final float x, final float y) {
	    // The renderer's expander is driven from the GL thread, so the change is queued there, and
	    // requestRender then draws it once.
	    queueEvent(new Runnable(){
	            @Override public void run() {
	    	        if (null != mRenderer) {
			            mRenderer.setViewPosition(x, y);
			        }
	            }});
	    requestRender();
	}
	
	public void setScale(final float scale) {
	    queueEvent(new Runnable(){
	            @Override public void run() {
	    	        if (null != mRenderer) {
			            mRenderer.setScale(scale);
			        }
	            }});
	    requestRender();
	}

	public void notifydisconnect(){
		mCallback.disconnect();
	}

	public void setMode(final int mode) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (null != mRenderer) {
					mRenderer.setMode(mode);
				}
			}
		});
		requestRender();
	}

	public void generateThumbnail(){
		if(mRenderer != null)
			mRenderer.generateThumbnail();
	}

	public void setThumbnail(Bitmap bitmap){
		if(mCallback != null)
			mCallback.setThumbnail(bitmap);
	}

	/**
	 * This goes through the renderer's setExpMode, which reapplies the current mode and then sets
	 * the front-mode aspect to val.
	 */
	public void setAspectRatio(final float val) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (null != mRenderer) {
					mRenderer.setExpMode(val);
				}
			}
		});
		requestRender();
	}

	public void setRotate(final int orientation) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (null != mRenderer) {
					mRenderer.setRotate(orientation);
				}
			}
		});
		requestRender();
	}

	/**
	 * Sets the flag directly on the calling thread; while it is set, the renderer neither draws
	 * nor uploads frames.
	 */
	public void dropframe(){
		if (null != mRenderer) {
			mRenderer.dropframe();
		}
	}

	public void renderframe(){
		if (null != mRenderer) {
			mRenderer.renderframe();		
		}
	}
	
	public void getLimitedPos( final IAofExpander.LimitPos center_depression,final IAofExpander.LimitPos pos )
	{
		mRenderer.getLimitedPos( center_depression, pos );
	}
	
	/**
	 * Runs on the GL thread from queued events; it fits an angle pair to the limits the renderer
	 * reports at that moment.
	 */
	private PointF Aof_AdujstExpModePos( int ExpMode, float AngleX, float AngleY )
	{
		PointF ret = new PointF( 0.0f, 0.0f );
		float min, max;
		boolean cycle = false;

		// modes 2 and 4 wrap around horizontally instead of clamping
		if( ExpMode == 2 || ExpMode == 4 )
		{
			cycle = true;
		}

		IAofExpander.LimitPos x = new IAofExpander.LimitPos(); // depression
		IAofExpander.LimitPos y = new IAofExpander.LimitPos();
		// Filled in by the renderer: x receives the horizontal range and y the vertical range.
		getLimitedPos( x, y );

		min = x.min;
		max = x.max;
		if( AngleX < min )
		{
			// For example, with limits -180 to 180, an AngleX of -200 becomes 180 in a wrapping
			// mode and -180 in any other mode.
			ret.x = ( cycle ? max : min );
		}
		else if( AngleX > max )
		{
			ret.x = ( cycle ? min : max );
		}
		else
		{
			ret.x = AngleX;
		}

		min = y.min;
		max = y.max;
		if( AngleY < min )
		{
			// The vertical angle is always clamped, even in wrapping modes.
			ret.y = min;
		}
		else if( AngleY > max )
		{
			ret.y = max;
		}
		else
			ret.y = AngleY;

		return ret;
	}
	
	/**
	 * The mode and inversion are set before the limits are queried, so clamping uses the
	 * renderer's state after the change; scale is applied last.
	 */
	public void Aof_ChangeModeTo(final int expMode, final boolean bInversed, final float AngleX, final float AngleY, final float Scale ) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (null != mRenderer) {
					mRenderer.setMode(expMode);
					mRenderer.setRoundInvers(bInversed);

					PointF pos = Aof_AdujstExpModePos( expMode, AngleX, AngleY );
					final float realAngleX = pos.x;
					final float realAngleY = pos.y;
					
					mRenderer.setViewPosition(realAngleX, realAngleY);
					mRenderer.setScale(Scale);
					// The callback is posted to the handler thread rather than run on the GL
					// thread; it is posted after setMode has cleared the handler queue, so that
					// clear does not remove it.
					mHdr.post(new Runnable() { public void run() { if (mCallback != null) mCallback.Aof_SetRealViewPosition( realAngleX, realAngleY );  }} );
										
				}
			}
		});
		requestRender();
	}

	public void Aof_ChangeViewMode(final int expMode, final boolean bInversed, final float AngleX, final float AngleY ) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (null != mRenderer) {
					mRenderer.setRoundInvers(bInversed);
					
					PointF pos = Aof_AdujstExpModePos( expMode, AngleX, AngleY );
					final float realAngleX = pos.x;
					final float realAngleY = pos.y;

					mRenderer.setViewPosition(realAngleX, realAngleY);
					mHdr.post(new Runnable() { public void run() { if (mCallback != null) mCallback.Aof_SetRealViewPosition( realAngleX, realAngleY );  }} );
				}
			}
		});
		requestRender();
	}

	
	public void Aof_ChangeEISMargin(final int expMode, final float depression, final float margin, final float AngleX, final float AngleY ) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (null != mRenderer) {
					// The margin is applied before clamping, so the limits queried below already
					// reflect it.
					mRenderer.setEisMargin( depression, margin );

					PointF pos = Aof_AdujstExpModePos( expMode, AngleX, AngleY );
					final float realAngleX = pos.x;
					final float realAngleY = pos.y;

					mRenderer.setViewPosition(realAngleX, realAngleY);
					mHdr.post(new Runnable() { public void run() { if (mCallback != null) mCallback.Aof_SetRealViewPosition( realAngleX, realAngleY );  }} );
				}
			}
		});
		requestRender();
	}
	 
	public AofLiveView(Context context) {
		this(context, 2, null, null);
	}

	/**
	 * IP is the URL the stream thread opens, and expMode is the renderer's initial mode; callback
	 * may be null, but notifydisconnect uses it without a check.
	 */
	public AofLiveView(Context context, int expMode, String IP, LiveViewCallback callback) {
		super(context);
		int USING_OPEN_GL_VERSION = 0;

		// The variable is fixed at 0, so an OpenGL ES 2 context is requested.
		switch (USING_OPEN_GL_VERSION) {
		case 0:
			setEGLContextClientVersion(2);
			break;
		case 1:
			setEGLContextClientVersion(1);
			break;
		}
		mCallback = callback;
		if (null == mRenderer) {
			mRenderer = new AofLiveViewRenderer(this, expMode, IP);
		}

		setRenderer(mRenderer);
		// With this mode, frames are drawn only after requestRender, which the stream thread calls
		// after each texture upload.
		setRenderMode(RENDERMODE_WHEN_DIRTY);

		// Starts the stream thread at once, because onResume calls the renderer's startStream.
		onResume();
	}
}
