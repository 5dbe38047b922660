/*
 * Resizes the activity's content view to fit the part of the window left visible, so that the soft
 * keyboard does not cover it. assistActivity builds an instance that registers a global layout
 * listener on the first child of the content frame. On each layout pass it compares the visible
 * frame height with the last seen one and, on a change, sets the child's layout height and
 * requests a new layout. One static listener, shared by every instance, hears keyboard show and
 * hide events.
 */
package com.fenveno.aofstartup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;

public class Bug5497Workaround {
 
    public static void assistActivity (Activity activity) {
    	// The instance is not stored, but the anonymous layout listener holds a reference to it,
    	// so it stays alive while that listener is registered.
    	new Bug5497Workaround(activity); 
    }



    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass counts as a change whenever the visible height is
     * nonzero.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    
    private static SoftKeyboardVisibilityChangeListener LISTENER;
    
    public interface SoftKeyboardVisibilityChangeListener{
    	
    	void onSoftKeyboardShow();
    	
    	void onSoftKeyboardHide();
    	
    }


    private Bug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // These are the child's own layout params, so changing their height and then calling
        // requestLayout resizes the child.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
    	
    	EditText editPwd = (EditText) mChildOfContent.findViewById(R.id.etInPassword);
    	TextView tvConnectMessage =  (TextView) mChildOfContent.findViewById(R.id.tvConnectMessage);
    	
    	
    	int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
        	
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            
            int heightDifference = rootViewHeight - usableHeightNow;
            
            // A gap over a quarter of the root means the keyboard is up: with root 1920 and usable
            // 1000 the gap is 920, over 480; with usable 1800 the gap is 120.
            if (heightDifference > (rootViewHeight/4)) {
                //The softKeyboard was shown
            	if( null != editPwd && editPwd.isFocused()){
                    // This equals usableHeightNow, as in the other branch, so the branches differ
                    // only in whether the listener hears of the keyboard.
                    frameLayoutParams.height = rootViewHeight - heightDifference;
                	LISTENER.onSoftKeyboardShow();
            	}else{
            		frameLayoutParams.height = usableHeightNow;
            	}
                
            } else {
            	if( null != editPwd && editPwd.isFocused()){
                    //The softKeyboard was hidden
                	frameLayoutParams.height = rootViewHeight;
            	}else{
            		if( null != tvConnectMessage ){
            			// When a connect message view is present, the child grows to the visible
            			// height if that is larger than its current height, and otherwise fills
            			// the whole root.
            			if( usableHeightNow > mChildOfContent.getHeight()){
                            frameLayoutParams.height = usableHeightNow;
            			}else{
            				frameLayoutParams.height = rootViewHeight;
	        			}
            		}else{
                    	frameLayoutParams.height = usableHeightNow;
            		}
            	}
            	
                // Reported on every change that is not a keyboard show, whichever field has focus.
                LISTENER.onSoftKeyboardHide();
            }
            
            mChildOfContent.requestLayout();
            // Stored after the resize, so later layout passes at the same height do nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Bottom minus top of the visible frame, which leaves out the status bar and any area
        // under the keyboard.
        return (r.bottom - r.top);
    }
    
    public static void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener aListener){
    	LISTENER = aListener;
    }
    
}
