/*
 * Draws the live view with the AofExpander library and feeds it frames from a background
 * MovieStream thread. The thread pulls bitmaps from AofJPEGStream and reaches the GL thread
 * through the view's handler and then queueEvent. There it uploads each bitmap into the bound
 * texture and requests a render. A mode change sets mIsDropFrame, which halts drawing and uploads
 * until a frame arrives with the shape the new mode expects. Position and scale are remembered so
 * that onSurfaceChanged can reapply them. Mode 6 is handled apart: its expander mode and aspect
 * ratio are applied only once a frame shows its real size, and rotation applies only in that mode.
 */
package com.fenveno.pixproapp_common_liveview.frg_glliveview;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.aoflibrary.AofExpander;
import com.aoflibrary.IAofExpander;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * AofLiveViewRenderer is a renderer class that renders the stream into GL surface.
 * 
 * It manages threads that receives movie stream and from the network and draws the 
 * bitmap obtained from AofJPEGStream onto the GLSurface
 */
public class AofLiveViewRenderer implements GLSurfaceView.Renderer {
	public static final int ORIENTATION_0 = 0;
	public static final int ORIENTATION_90 = 1;
	public static final int ORIENTATION_180 = 2;
	public static final int ORIENTATION_270 = 3;
    private AofLiveView mLiveView;
    private String mIp;
    private MovieStream mMovieStream;
    private AofExpander mAofExpander;
    /**
     * Starts at a negative value that no real width/height ratio can equal, so the first frame in
     * mode 6 always pushes its aspect ratio.
     */
    private float mAspectRatio = -0.1f;
    /**
     * Set by generateThumbnail; the stream thread clears it after it has sent the next frame as a
     * thumbnail.
     */
    private boolean mIsRecording;
    private Bitmap mThumbnail;

    int mExpMode;

	float mDepression;
	float mMargin;
	float curScale;
	
    private int mOrientation;
    /**
     * Shared by the UI, stream and GL threads: setMode and dropframe set it, and renderframe or
     * the first frame of the right shape clears it.
     */
    private boolean mIsDropFrame = false;

	private class MovieStream extends Thread{
    	private final String mUrl; 
    	private AofJPEGStream mInput;
    	private boolean mIsRun;

    	public MovieStream()
    	{
    		// Captures the IP when the thread is built, so each thread keeps one URL for its whole
    		// life.
    		mUrl = mIp ; 
    		mInput = null;
    		mIsRun = true;
   		}

		public void stopStream() {
			mIsRun = false;
		}
    	
		public void run() {
			Log.d("surface","URL" + mUrl);
			mInput = AofJPEGStream.getStream(mUrl);
			// Ends when stopStream clears mIsRun, or at once when getStream returned null.
			while(mIsRun && mInput != null){
                try {
                	final Bitmap bitmap_frame = getTexture();

                	// Thumbnail request: the next frame, even null, is passed to the UI as its own
                	// copy, since the frame itself may be uploaded and recycled on the GL thread.
                	if(mIsRecording){
                		mThumbnail = (bitmap_frame != null) ? bitmap_frame.copy(bitmap_frame.getConfig(), false) : null;
                		mLiveView.mHdr.post(new Runnable() {public void run() {mLiveView.setThumbnail(mThumbnail);} });
                		mIsRecording = false;
                	} 

                	if(bitmap_frame != null && mIsDropFrame == false){
                		// Two hops, a handler post and then queueEvent, so the upload runs on the
                		// GL thread; the handler hop lets setMode and onPause cancel pending
                		// uploads by clearing that handler.
                		mLiveView.mHdr.post(new Runnable(){
                			public void run(){
                				mLiveView.queueEvent(new Runnable() {
                					public void run() {
                						GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap_frame, 0);
                						mLiveView.requestRender();
                						// Recycled after upload because the pixels now live in the
                						// GL texture; the bitmap must not be used after this.
                						bitmap_frame.recycle();
                					}});
                			}
                		});
                	}
                } catch (IOException e) {
                	// The loop ends after a disconnect notice, so a broken stream is not read again.
                	mIsRun = false;
                	mLiveView.notifydisconnect();
                	e.printStackTrace();
                } catch (OutOfMemoryError e) {
                	e.printStackTrace();
                }
            }

            // releaseStream disconnects the shared static connection, even one opened by a newer
            // thread.
            if (mInput != null) {
                mInput.releaseStream();
                mInput = null;
                Log.i("AAAA", "movie thread release");
            }
        }

        private Bitmap getTexture() throws IOException {
        	Bitmap bitmap = mInput.getBitmap();

        	if(bitmap != null){
        		int image_w = bitmap.getWidth();
        		int image_h = bitmap.getHeight();
        		
        		// after a mode change, skip frames whose shape still belongs to the previous mode
        		if(mIsDropFrame){
        			// For example, a 1080x1080 frame is dropped in mode 6, and a 1920x1080 frame
        			// is dropped in every other mode.
        			if(mExpMode == 6 && image_w == image_h)
	        			return null;
        			if(mExpMode != 6 && image_w != image_h)
	        			return null;

	        		// Resetting the ratio forces the aspect update below for the first accepted
	        		// frame.
	        		mAspectRatio = -1;
	        		mIsDropFrame = false;
        		}


        		if(mExpMode == 6){
        			// For example, 1920x1080 gives about 1.778; work is posted only when the ratio
        			// changes, so a steady stream queues nothing per frame.
        			final float newAspectRatio = (float) image_w / image_h;
        			if (newAspectRatio != mAspectRatio) {
        				// apply the new aspect ratio on the GL thread
        				mLiveView.mHdr.post(new Runnable() {
							public void run() { mLiveView.queueEvent(new Runnable() { public void run() {
				        	setExpMode(newAspectRatio);
				        	// Rotation is reapplied after the expander mode has been reset, using
				        	// the last orientation stored by setRotate.
				        	setRotate(mOrientation);
							} }); }
						} );
        			}
        		}
        	}

        	return bitmap;
        }
    }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Called when a GL context exists, including after the surface is recreated; it
		// initializes the expander with the mode that is current then.
		mAofExpander.initialize(mExpMode, 0);
		mAofExpander.setBGColor(0,24,24,24);
	}

	float pos_X, pos_Y;
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mAofExpander.changeSize(width, height);
		
    	if( mAofExpander != null )
    	{
    			boolean cycle = false;

    			// 상하하면 좌우로 넘길수 없음, 좌우방향에서 끝에 다달으면 회전방향으로 바로 넘길수 있음, 상하방향은 끝에서 campping 돼야 함, 상 또는 하방향에는 90도 
    			if( mExpMode == 2 || mExpMode == 4 )
    				cycle = true;

    			// Values in range keep the last position given to setViewPosition; for example,
    			// with limits -90 to 90, a stored pos_Y of 120 is clamped to 90.
    			float _x = pos_X , _y = pos_Y ; 
    			IAofExpander.LimitPos x = new IAofExpander.LimitPos(); // depression
    			IAofExpander.LimitPos y = new IAofExpander.LimitPos();

    			getLimitedPos( x, y );
    			if( pos_X < x.min )
    			{
    				_x = ( cycle ? x.max : x.min );
    			}
    			else if( pos_X > x.max )
    			{
    				_x = ( cycle ? x.min : x.max );
    			}
    			if( pos_Y < y.min )
    			{
    				_y = y.min;
    			}
    			else if( pos_Y > y.max )
    			{
    				_y = y.max;
    			}

    			mAofExpander.setViewPosition(_x, _y);
    			// Reapplies the last scale passed to setScale after the resize.
    			mAofExpander.setScale(curScale);
    	}    	
	}


	@Override
	public void onDrawFrame(GL10 gl) {
		if(!mIsDropFrame){
			// No draw call is made while frames are being dropped after a mode change.
			mAofExpander.drawFrame();
		}
	}

	public AofLiveViewRenderer(AofLiveView liveView, int Mode, String IP) {
		mLiveView = liveView;
		mExpMode = Mode;
		mIp = IP;
        mAofExpander = new AofExpander(0);
	}

	public void startStream() {
		if (null == mMovieStream) {
			mMovieStream = new MovieStream();
			mMovieStream.start();
		}
	}
	
	public void stopStream() {
		if (null != mMovieStream) {
			mMovieStream.stopStream();
			try {
				// Waits at most 2 seconds; the reference is dropped even if the thread is still
				// running, so a later startStream may run alongside the finishing thread.
				mMovieStream.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mMovieStream = null;
		}
	}
	
	/** App Input Event */
	public void setViewPosition(float x, float y) {
		mAofExpander.setViewPosition(x, y);
		// Remembered so that onSurfaceChanged can reapply the position after a resize.
		pos_X = x;
		pos_Y = y;
	}
	
	public void setScale(float scale) {
		mAofExpander.setScale(scale);
		curScale = scale;
	}
	
	public void setMode(int Mode){
		mExpMode = Mode;
		// Drops frames and clears pending handler work from the old mode; in mode 6 the expander
		// mode is set later, when getTexture sees a frame's size.
		dropframe();
		mLiveView.mHdr.removeCallbacksAndMessages(null);
		if(mAofExpander != null && mExpMode != 6)
			mAofExpander.setExpMode(Mode);
	}
	
	public void generateThumbnail(){
		mIsRecording = true;
	}

	public void setAspectRatio(float val){
		mAspectRatio = val;
		Log.d("TAG", "----aspect ratio----" + mAspectRatio);
		mAofExpander.setFrontModeAspect(mAspectRatio);
	}
	
	public void setExpMode(float val) {
		mAofExpander.setExpMode(mExpMode);
		setAspectRatio(val);
	}

	public void setRotate(int Orientation) {
		mOrientation = Orientation;
		// The orientation is stored before this check, so getTexture can reapply it once mode 6 is
		// active.
		if (mExpMode != 6) {
			return;
		}
		
		// Only the four ORIENTATION values reach the expander; any other value is stored but not
		// applied.
		switch (Orientation) {
		case ORIENTATION_0:
			mAofExpander.setRotate(ORIENTATION_0);
			break;
		case ORIENTATION_90:
			mAofExpander.setRotate(ORIENTATION_90);
			break;
		case ORIENTATION_180:
			mAofExpander.setRotate(ORIENTATION_180);
			break;
		case ORIENTATION_270:
			mAofExpander.setRotate(ORIENTATION_270);
			break;
		}
	}

	public void dropframe() {
		mIsDropFrame = true;
	}

	public void renderframe(){
		mIsDropFrame = false;
	}

	public void setRoundInvers(boolean val)
	{
		mAofExpander.setRoundInversed(val);
	}
	
	public void getLimitedPos( 
			final IAofExpander.LimitPos center_depression,
			final IAofExpander.LimitPos pos )
	{
		mAofExpander.getLimitedPosition( center_depression, pos );
	}
	
	public void setEisMargin(float depression, float margin )
	{
		mDepression = depression;
		mMargin = margin;
		mAofExpander.setEisMargin(depression, margin);
	}
	
}
