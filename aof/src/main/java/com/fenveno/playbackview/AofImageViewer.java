/*
 * A GLES 2 GLSurfaceView that owns an AofImageRenderer and forwards UI requests onto the GL thread
 * with queueEvent, then requests a render. mHdr is bound to the looper of the thread that builds
 * the view, and the renderer posts its texture uploads through it. Aof_StopRender tears down in a
 * set order, and after it setImage can no longer be called.
 */
package com.fenveno.playbackview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.fenveno.mediamgr.AofMediaInfo;
import com.fenveno.playback.AofConstantsPb;
import com.aoflibrary.IAofExpander;

public class AofImageViewer extends GLSurfaceView {
    public AofImageRenderer mRenderer = null;
    private PointF mPF = new PointF(0, 0);
    /**
     * Created in the field initializer, so the handler binds to the looper of the thread that
     * constructs the view.
     */
    Handler mHdr = new Handler();
        
    public AofImageViewer(Context context, int Mode, String mediaPath, AofMediaInfo aKikiInfo, Bitmap bitmap) {
        super(context);
        setEGLContextClientVersion(2);
        mRenderer = new AofImageRenderer(context, this, Mode, mediaPath, aKikiInfo, bitmap);
        // The worker starts before setRenderer; its upload reaches the GL thread only after a post
        // through mHdr.
        mRenderer.displayImage();
        setRenderer(mRenderer);
    }

    public PointF setRoundInversedX(final boolean bInversed, final float AngleX,  final float AngleY, final int ExpMode, final boolean bPinch) {
        queueEvent(new Runnable() { 
            public void run() {
                if (mRenderer != null) {
                    mRenderer.setRoundInversed(bInversed);
                    adujstExpModePos(AngleX, AngleY, ExpMode, bPinch);
                    
                }
            }
        });
        
	requestRender();
        // Returns mPF at once, before the queued adjustment runs, so it holds the result of the
        // previous adjustment.
        return mPF;
    }
    
    public PointF adujstExpModePos(float angle_x, float angle_y, int ExpMode, boolean bPinch) {
        float angle_x_tmp=angle_x, angle_y_tmp =angle_y;
        boolean wrapX = false;
        // In panorama and segment modes the horizontal angle wraps around; for example, with
        // limits -90..90, 100 becomes -90, whereas other modes clamp it to 90.
        if(ExpMode == AofConstantsPb.RENDER_UNFOLD_MODE_PANORAMA || ExpMode == AofConstantsPb.RENDER_UNFOLD_MODE_SEGMENT)
            wrapX = true;
        
        IAofExpander.LimitPos xpos=new IAofExpander.LimitPos();
        IAofExpander.LimitPos ypos=new IAofExpander.LimitPos();
        getLimitedPos(xpos, ypos);
        if( angle_x_tmp < xpos.min ) {
            if ( wrapX ) angle_x = xpos.max;
            else angle_x = xpos.min;
        } 
        else if ( angle_x_tmp > xpos.max ) {
            if ( wrapX ) angle_x = xpos.min;
            else angle_x = xpos.max;
        }
        if( angle_y_tmp < ypos.min ) angle_y = ypos.min;
        else if( angle_y_tmp > ypos.max ) angle_y = ypos.max;
        
        // During a pinch the adjusted angles are returned but not applied to the view.
        if (!bPinch)
            setViewPosition(angle_x, angle_y);
        mPF.x = angle_x;
        mPF.y = angle_y;
        return mPF;
    }
    
    public void getLimitedPos(IAofExpander.LimitPos xpos, IAofExpander.LimitPos ypos) {
        mRenderer.getLimitedPos(xpos, ypos);
    }
    
    public void Aof_StopRender() {
    	if (mRenderer != null) {
	        mRenderer.Aof_StopRenderImage();
		// Removing the pending handler posts drops uploads that have not yet reached queueEvent,
		// and nulling mRenderer makes runnables already queued do nothing.
		mHdr.removeCallbacksAndMessages(null);
		mRenderer = null;
	        onPause();
		}
    }

    public void setViewPosition(final float angle_x, final float angle_y) {
		queueEvent(new Runnable() {
			public void run() {
				if (mRenderer != null) {
					mRenderer.setViewPosition(angle_x, angle_y);
				}
			}
		});

		requestRender();
	}

	public void setScale(final float cur_scale) {
		queueEvent(new Runnable() {
			public void run() {
				if (mRenderer != null) {
					mRenderer.setScale(cur_scale);
				}
			}
		});
		requestRender();
	}

	public void setExpMode(final int mode) {
		queueEvent(new Runnable() {
			public void run() {
				if (mRenderer != null) {
					mRenderer.setExpMode(mode);
				}
			}
		});
		requestRender();
	}

	public void rotateImage() {
		queueEvent(new Runnable() {
			public void run() {
				if (mRenderer != null) {
					mRenderer.rotateImage();
				}
			}
		});
		requestRender();
	}
	
    public void setScnImage() {
	queueEvent(new Runnable() { 
	    public void run() {
		if (null != mRenderer) {
		    mRenderer.displayScnImage();
		}
	    }
	});
    }
    
    public void setEisMargin(final float fov, final float radial) {
	queueEvent(new Runnable() { 
            public void run() {
                if (mRenderer != null) {
                    mRenderer.setEisMargin(fov, radial);
                }
            }
        });
    }
	/**
	 * Shows a new bitmap through the renderer the view is attached to: the old image's worker is
	 * stopped and its bitmap released, and the renderer's new expander is set up on the GL thread.
	 */
	public void setImage(Context context, int mode, Bitmap bitmap) {

		mRenderer.Aof_StopRenderImage();
		mRenderer.setImage(context, this, mode, bitmap);
		// The new expander is initialized and sized on the GL thread, using the view's current
		// dimensions.
		queueEvent(new Runnable() {
			public void run() {
				if (mRenderer != null) {
					mRenderer.onSurfaceCreated(null, null);
					mRenderer.onSurfaceChanged(null, getWidth(), getHeight());
				}
			}
		});

		// Aof_StopRenderImage cleared mImgRender, so this starts a fresh worker for the new
		// bitmap.
		mRenderer.displayImage();
	}
}
