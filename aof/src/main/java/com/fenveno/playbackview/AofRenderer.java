/*
 * Renders video frames from a MediaPlayer through an AofExpander that supplies a SurfaceTexture.
 * onSurfaceCreated creates that texture and hands it to the Callback so the player can draw into
 * it. onFrameAvailable, which may run on another thread, sets a flag under this object's lock, and
 * onDrawFrame reads it under the same lock before latching the frame and its transform.
 * captureBitmap must run on the GL thread, because it reads the framebuffer there and then writes
 * a JPEG on the given handler's thread.
 */
package com.fenveno.playbackview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.aoflibrary.AofExpander;
import com.aoflibrary.IAofExpander;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AofRenderer implements GLSurfaceView.Renderer,
	SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "AofRender";
    
    private AofExpander mAofExp = null;
    private boolean mIsUpdateSurface = false;
    private SurfaceTexture mSurface = null;
    private MediaPlayer mMediaPlayer;    
    private Callback mCBR = null;
    private int mExpMode;
    private int mAofExpMode;
    private float mAspectRatio = 0.f;
    /**
     * Surface size from onSurfaceChanged; it stays 0 until then, and captureBitmap and setExpMode
     * depend on it.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    
    public AofRenderer(MediaPlayer mp, int mode, Callback cb, float aspectRatio) {
	Log.i(TAG, "created");
	mExpMode = mode;
	mAspectRatio = aspectRatio;

	if (mExpMode == 0) {
	    mAofExpMode = 6;
	} else if (mExpMode == 1) {
	    mAofExpMode = 2;
	} else if (mExpMode == 2) {
	    mAofExpMode = 1;
	} else if (mExpMode == 3) {
	    mAofExpMode = 0;
	} else if (mExpMode == 6) {
	    mAofExpMode = 4;
	} else if (mExpMode == 9) {
	    mAofExpMode = 5;
	}

	mAofExp = new AofExpander(0);
	mMediaPlayer = mp;
	mCBR = cb;
    }

    public void setViewPosition(float x, float y) {
	mAofExp.setViewPosition(x, y);
    }

    public void setRoundInversed(boolean inverted) {
	mAofExp.setRoundInversed(inverted);
    }

    public void captureBitmap(final Context ctx, final Handler hdr) {
	try {
	    // Before onSurfaceChanged the size is 0, createBitmap throws IllegalArgumentException, and
	    // the outer catch only prints it.
	    IntBuffer intBuffer = IntBuffer.allocate(mWidth * mHeight);

	    // Read rows bottom-up so the bitmap ends up top-down
	    int offset = mWidth * mHeight;
		for (int i = 0; i < mHeight; i++) {
	    	offset -= mWidth;
	    	intBuffer.position(offset);
	    	GLES20.glReadPixels(0, i, mWidth, 1, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
		}

	    final Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
	    bmp.copyPixelsFromBuffer(intBuffer);

	    hdr.post(new Runnable() {
		public void run() {
		    // The file goes to the external storage root, named after the capture time.
		    File file = Environment.getExternalStorageDirectory();

          	    Date dt=new Date();
	    	    SimpleDateFormat sd=new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
	    	    try {
	        	FileOutputStream fos = new FileOutputStream(
	            		new File(file, sd.format(dt) + ".jpg"));
	        	bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        	fos.flush();
	        	fos.close();
	    	    } catch (FileNotFoundException e) {
	        	e.printStackTrace();
	    	    } catch (IOException e) {
	        	e.printStackTrace();
	    	    }

	    	    // The bitmap is recycled even when writing fails, and the toast appears only if a
	    	    // context was given.
	    	    bmp.recycle();
	    	    int duration = Toast.LENGTH_LONG;
	    	    if (null != ctx) {
		    	Toast.makeText(ctx, sd.format(dt) + ".jpg", duration)
					.show();
	    	    }

		}
	    });
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    public void getLimitedPos(IAofExpander.LimitPos xpos, IAofExpander.LimitPos ypos) {
	mAofExp.getLimitedPosition(xpos, ypos);
    }

    /**
     * Uses the same view-to-expander mapping as the constructor; unmapped values pass through
     * unchanged.
     */
    public void setmode(int nMode) {
	if (nMode == 0) {
	    nMode = 6;
	} else if (nMode == 1) {
	    nMode = 2;
	} else if (nMode == 2) {
	    nMode = 1;
	} else if (nMode == 3) {
	    nMode = 0;
	} else if (nMode == 6) {
	    nMode = 4;
	} else if (nMode == 9) {
	    nMode = 5;
	}

	mAofExp.setExpMode(nMode);
    }

    public void setScale(float scale) {
	mAofExp.setScale(scale);
    }

    public void setExpMode(int mode) {
	// Passes the mode through without the translation that setmode applies.
	mAofExp.setExpMode(mode);
	// The size is reset to the actual surface size from onSurfaceChanged, once it is known.
	if (mWidth > 0 && mHeight > 0) {
	    mAofExp.changeSize(mWidth, mHeight);
	}
    }

    public void setEisMargin(float fov, float radial) {
	mAofExp.setEisMargin(fov, radial);
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surface) {
	mIsUpdateSurface = true;
    }

    public void onDrawFrame(GL10 gl) {

	synchronized (this) {
	    if (mIsUpdateSurface) {
		try {

		    // If updateTexImage or the matrix read fails, the flag is cleared and this frame is
		    // not drawn.
		    mSurface.updateTexImage();
		    mSurface.getTransformMatrix(mAofExp.getSTMatrix());
		} catch (Exception ex) {
		    ex.printStackTrace();
		    mIsUpdateSurface = false;
		    return;
		}
		mIsUpdateSurface = false;
	    }
	}
	// Drawing runs outside the lock, so new frame notifications are not held up by the draw.
	mAofExp.drawFrame();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
	mWidth = width;
	mHeight = height;
	mAofExp.changeSize(width, height);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	// The second argument 1 makes initialize return the SurfaceTexture that the player renders
	// into.
	mSurface = mAofExp.initialize(mAofExpMode, 1);
	mAofExp.setBGColor(0, 0, 0, 0);
	if (mExpMode == 0 && 0.f != mAspectRatio) {
	    mAofExp.setFrontModeAspect(mAspectRatio);
	}
	// The listener is attached before the callback, so frames the player produces after it
	// attaches are flagged.
	mSurface.setOnFrameAvailableListener(this);
	if (mCBR != null) {
	    mCBR.onSurfaceCreated(mMediaPlayer, mSurface);
	}
	synchronized (AofRenderer.this) {
	    // Clears any flag left over from before this surface was created.
	    mIsUpdateSurface = false;
	}
    }

    /**
     * Lets the owner attach the MediaPlayer to the new SurfaceTexture; it is called on the GL
     * thread.
     */
    interface Callback {
		public void onSurfaceCreated(MediaPlayer mp, SurfaceTexture surfaceTexture);
    }
}
