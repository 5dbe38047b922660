/*
 * Loads a still bitmap into an AofExpander-driven GLES renderer, which projects it according to a
 * view mode mapped to an expander mode. A RenderImage worker prepares the bitmap off the GL thread
 * by rotating it and shrinking it to the EGL size limit. It then hands the upload to the GL thread
 * by posting to the viewer's handler, which queues it with queueEvent. mImgRender tracks the
 * current worker so that stop and rotate can join it before the bitmap is recycled or rebuilt.
 */
package com.fenveno.playbackview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.fenveno.mediamgr.AofMediaInfo;
import com.aoflibrary.AofExpander;
import com.aoflibrary.IAofExpander;

import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class AofImageRenderer implements GLSurfaceView.Renderer {
    private AofExpander mAofExpander = null;
    private AofImageViewer mImageViewer;
    private RenderImage mImgRender = null;
    
    /**
     * Once set by rotateImage, every later worker rotates the original mBitmap by the accumulated
     * angle rather than the previous result.
     */
    private boolean rotate = false;
    private float angle = 0;
    /**
     * Written by the worker in mode 0 and read on the GL thread, both when the surface is created
     * and when a texture is uploaded.
     */
    public float mAspectRatio = 0.f;
    
    private int mExpMode;
    private int mAofExpMode;
    private Bitmap mBitmap = null;
    
    private int m_MaximumTextureSize = 1024;
    private final boolean mIsCheckMaximumTextureLimit = true;// true:if image is bigger than Maximum support size, we will resize bitmap to size of maximum support definition

    /**
     * Maps view modes 0,1,2,3,6,9 to expander modes 6,2,1,0,4,5; any other mode leaves mAofExpMode
     * at 0 until onSurfaceCreated uses it.
     */
    public AofImageRenderer(Context context, AofImageViewer viewer, int mode, String path, AofMediaInfo aKikiInfo, Bitmap bitmap) {
	mAofExpander = new AofExpander(0);
	this.mImageViewer = viewer;
	mExpMode = mode;
	mBitmap = bitmap;
	m_MaximumTextureSize = getMaxTextureSize();

	if (mode == 0) {
	    mAofExpMode = 6;
	} else if (mode == 1) {
	    mAofExpMode = 2;
	} else if (mode == 2) {
	    mAofExpMode = 1;
	} else if (mode == 3) {
	    mAofExpMode = 0;
	} else if (mode == 6) {
	    mAofExpMode = 4;
	} else if (mode == 9) {
	    mAofExpMode = 5;
	}
    }
    
    
    public int getMaxTextureSize()
    {
    		// Use the largest pbuffer width over all EGL configs as the texture size limit
    		EGL10 egl = (EGL10)EGLContext.getEGL();
    		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    		
    		int vers[] = new int[2];
    		egl.eglInitialize(dpy, vers);
    		
    		int[] temp1 = new int[1];
    		// The first call passes a null array only to learn the config count, which sizes the
    		// array for the second call.
    		egl.eglGetConfigs(dpy, null, 0, temp1);
    		EGLConfig[] configs = new EGLConfig[temp1[0]];
    		egl.eglGetConfigs(dpy, configs, temp1[0], temp1);
    		
    		int[] value = new int[1];
    		int maxSize = 0; 
    		for(int i=0; i< temp1[0]; i++) {
    		 egl.eglGetConfigAttrib(dpy, configs[i],
    		        EGL10.EGL_MAX_PBUFFER_WIDTH,
    		        value);
    		 if(maxSize<value[0]) {
    		  maxSize = value[0];
    		 }
    		}
    		
    		egl.eglTerminate(dpy);
    		
    		// The limit never drops below 1024, even when no config reports a pbuffer width.
    		maxSize = Math.max(maxSize, 1024);
    		Log.i("AofImageRenderer", "getMaxTextureSize():Maximum GL texture size="+Integer.toString(maxSize));
    		
    		return maxSize;
    }

    public void setRoundInversed(boolean bInversed) {
        mAofExpander.setRoundInversed(bInversed);
    }

    public void getLimitedPos(IAofExpander.LimitPos xpos, IAofExpander.LimitPos ypos) {
        mAofExpander.getLimitedPosition(xpos, ypos);
    }

    public void onDrawFrame(GL10 gl) {
	try {
	    mAofExpander.drawFrame();
	} catch (RuntimeException e) {
	    Log.w("AofImageRenderer", e.getMessage());
	}
    }
    
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mAofExpander.changeSize(width, height);
    }
    
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mAofExpander.initialize(mAofExpMode, 0);
        mAofExpander.setBGColor(0, 0, 0, 0);
        // The front-mode aspect is applied only in mode 0, and only once a worker has measured the
        // bitmap.
        if (mExpMode == 0 && 0.f != mAspectRatio) {
            mAofExpander.setFrontModeAspect(mAspectRatio);
        }
    }
    
	public void Aof_StopRenderImage()
	{    
		if (mImgRender != null) {

			try {
				// Waiting for the worker guarantees it has finished reading mBitmap before the
				// bitmap is scheduled for recycling.
				mImgRender.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (mBitmap != null) {
				final Bitmap bitmap = mBitmap;
				// Recycling is queued on the GL thread, so it runs after any upload already queued
				// there.
				mImageViewer.queueEvent(new Runnable() {
					public void run() {
						bitmap.recycle();
					}
				});
				mBitmap = null;
			}

			mImgRender = null;

		}
    }

    public class RenderImage extends Thread {
	public void run() {
	    try {
		final Bitmap bitmap_frame = getTexture();
		if (bitmap_frame == null) {
		    return;
		}
		// Going through the main-thread handler and then queueEvent puts texImage2D on the GL
		// thread, where the texture context is current.
		mImageViewer.mHdr.post(new Runnable() {
		    public void run() {
			mImageViewer.queueEvent(new Runnable() { 
		            public void run() {
			if (1.f != mAspectRatio) {
			    mAofExpander.setFrontModeAspect(mAspectRatio);
			}
			// Skips the upload when Aof_StopRenderImage has already recycled the bitmap.
			if (!bitmap_frame.isRecycled()) {
			    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap_frame, 0);
			}
		    }});
		    }
		});
	    } catch (IOException e) {
		e.printStackTrace();
	    } catch (OutOfMemoryError e) {
		e.printStackTrace();
	    }
	}

	private Bitmap rotateBitmap(Bitmap src) {
	    Matrix mat = new Matrix();
	    
	    mat.postRotate(angle);
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mat, true);
	}

	private Bitmap getBitmapFromUrl() {
	    return mBitmap;
	}

	private Bitmap getTexture() throws IOException {
	    Bitmap frmBMP = getBitmapFromUrl();
	    
		// Reads the same mBitmap field as getBitmapFromUrl, so both paths give the same bitmap.
		if(mBitmap != null)
		{
		    Log.d("AOF", "----get Bitmapp");
	        frmBMP = mBitmap;
		}

	    if (frmBMP != null) {
		if (rotate) {
		    frmBMP = rotateBitmap(frmBMP);
		}

		int nPicWidth = frmBMP.getWidth();
		int nPicHeight = frmBMP.getHeight();
		Log.i("AofImageRenderer", "frmBMP's pic width:" + nPicWidth + " pic height:" + nPicHeight);
		
		float fAspectRatio = (float) (nPicWidth)/(float) (nPicHeight);
		boolean isScaled = false; 
		
		if (mExpMode == 0) {
		    mAspectRatio = fAspectRatio;
		}

		// Shrink the longer side to the maximum texture size, keeping the aspect ratio
		if (fAspectRatio >= 1.0f) {
			if (nPicWidth > m_MaximumTextureSize) {
				nPicWidth = m_MaximumTextureSize;
				nPicHeight = (int)((float)nPicWidth / fAspectRatio);

				isScaled = true;
			}
		}
		else {
			if (fAspectRatio < 1.0f) {

				if (nPicHeight > m_MaximumTextureSize) {
					nPicHeight = m_MaximumTextureSize;
					nPicWidth = (int)((float)nPicHeight * fAspectRatio);

					isScaled = true;
				}
			}
		}

		if (isScaled) {
			frmBMP = Bitmap.createScaledBitmap(frmBMP, nPicWidth, nPicHeight, true);
			Log.i("AofImageRenderer", "createScaledBitmap() width:" + nPicWidth + " height:" + nPicHeight);
		}
	    }

	    return frmBMP;
	}
	
	public int getPowered2Aligned(int x) {
	    int iWidth = x;
	    int iPower2;

	    // Doubles iPower2 once per bit of x; for x=5 the loop runs three times and gives 8, and
	    // for x=0 it does not run and gives 1.
	    for (iPower2=1, iWidth=x;iWidth > 0;)
	    {
		iPower2 <<= 1;
		iWidth >>= 1;
	    }

	    // The doubling overshoots an exact power of two by one step, so x=4 gives 8 here and is
	    // reset to 4.
	    if (x*2 == iPower2){
		iPower2 = x;
	    }

	    return iPower2;
	}
	
	public boolean isPowered2(int x) {
	    boolean bFlags = false;
	    
	    // Clearing the lowest set bit leaves zero only for powers of two, and also for x=0.
	    if ((x & (x-1)) == 0) {
		bFlags = true;
	    }
	    
	    return bFlags;
	}
    }

    public void rotateImage() {
	// Cycles the angle 270, 180, 90, 0 and then back to 270.
	if (0.f == angle) {
	    angle = 360.f;
	}
	angle = angle-90.f;

	if (mImgRender != null) {
	    try {
		// Waits for the previous worker so that two workers never upload at once.
		mImgRender.join();
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
	mImgRender = null;
	rotate = true;

	mImgRender = new RenderImage();
	mImgRender.start();	
    }

    public void renderImage() {
	// This worker is not stored in mImgRender, so the stop and rotate paths do not wait for it.
	new RenderImage().start();
    }        
    
    public void displayImage() {
	if (null == mImgRender) {
	    mImgRender = new RenderImage();
	    mImgRender.start();
	}
    }
    
    public void displayScnImage() {
	if (null != mImgRender) {
	    mImageViewer.mHdr.post(new Runnable() {
		public void run() {
		    // Reads mImgRender when the post runs, so a worker cleared by Aof_StopRenderImage in
		    // the meantime is skipped.
		    RenderImage r = mImgRender;
		    if (r != null) {
			// Calls run() directly, so the bitmap is prepared on the handler's thread instead of a
			// new one.
			r.run();
		    }
		}
	    });
	}
    }
    
    private String getScnUrl(String url) {
	String scn_url = url;
	
	// Replaces every occurrence of the substring, not only the extension.
	scn_url = scn_url.replace("THM", "JPG");
	
	return scn_url;
    }
    
    public void setExpMode(int mode) {
	// Uses the same view-to-expander mapping as the constructor; unmapped values pass through
	// unchanged.
	switch (mode) {
	case 0:
	    mode = 6;
	    break;
	case 1:
	    mode = 2;
	    break;
	case 2:
	    mode = 1;
	    break;
	case 3:
	    mode = 0;
	    break;
	case 6:
	    mode = 4;
	    break;
	case 9:
	    mode = 5;
	    break;
	default:
	    break;
	}
	
	mAofExpander.setExpMode(mode);
    }
    
    public void setViewPosition(float angle_x, float angle_y) {
	mAofExpander.setViewPosition(angle_x, angle_y);
    }
    
    public void setScale(float cur_scale) {
	mAofExpander.setScale(cur_scale);
    }
    
    public void setEisMargin(float fov, float radial) {
	mAofExpander.setEisMargin(fov, radial);
    }
    
    /**
     * Unlike the constructor, this keeps the earlier texture limit, and an unmapped mode keeps the
     * previous mAofExpMode.
     */
    public void setImage(Context context, AofImageViewer viewer, int mode, Bitmap bitmap) {
	mAofExpander = new AofExpander(0);
	this.mImageViewer = viewer;
	mExpMode = mode;
	mBitmap = bitmap;
	
	if (mode == 0) {
	    mAofExpMode = 6;
	} else if ( mode == 1) {
	    mAofExpMode = 2;
	} else if ( mode == 2) {
	    mAofExpMode = 1;
	} else if ( mode == 3) {
	    mAofExpMode = 0;
	} else if (mode == 6) {
	    mAofExpMode = 4;
	} else if (mode == 9) {
	    mAofExpMode = 5;
	}
    }
    
}
