/*
 * Shows the connection-failed screen: a scrollable block of info text, a button that opens
 * playback and a retry image. Both controls forward their clicks to the hosting activity through
 * FragCallback, which onAttach takes by casting the activity, so any host must implement that
 * interface. On phones, onStart and every configuration change rebuild the RelativeLayout
 * parameters of the text block and the retry image for the current orientation. On tablets the
 * parameters from the inflated XML are kept unchanged.
 */
package com.fenveno.aofbase;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.arcsoft.aofmediaplus.R;

public class SessionErrorPage extends Fragment implements View.OnClickListener
{
	/* define log tag */
	final public static String LOG_TAG                    = "[CommonApp]SessionErrorPage";
	/**
	 * Used by the startup activity as an intent action and as a broadcast action, where it is
	 * matched by equals and by contains, so the exact characters matter.
	 */
	public static final String SESSION_ERROR              = "SerrsionError";
	
	/* define controls' object */
	private ScrollView mConnectFailedTxtGp                = null;
	private ImageButton mGoToPBBtn                        = null;
	private ImageView mRetryAgain                         = null;
	
	/* Use in case device is tablet */
	private boolean mIsTable                              = false; 
	
	/* define callback parameter for interact with mainactivity */
	FragCallback mCallback;
	
	/* for connect failed button callback */
	public interface FragCallback
	{
        /**
         * strOwnerName receives getClass().toString(), i.e. "class " followed by the full class
         * name; BtnID is the resource id of the clicked view, which the host switches on.
         */
        public void PressButton(String strOwnerName, int BtnID);    // btn press, from connect failed page
	}
	
	/* for fragment basical functions */
	public SessionErrorPage(){}
	
	@Override
	public void onAttach(Activity activity)
	{
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host does not implement FragCallback;
        // the stored reference serves every later click.
        mCallback = (FragCallback) activity;    // callback funciton to mainactivity
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View layout = inflater.inflate(R.layout.pixproapp_common_wifi_connect_failed, container,  false);
        
		/* init object */
		mConnectFailedTxtGp = (ScrollView)layout.findViewById(R.id.pixproapp_connectfail_info_group_container);    // contains all the info text
		mGoToPBBtn = (ImageButton)layout.findViewById(R.id.pixproapp_connectfail_entry_pb);
		mRetryAgain = (ImageView)layout.findViewById(R.id.pixproapp_connectfail_retryagain);
		
		/* set listener */
		mGoToPBBtn.setOnClickListener(this);
		// One listener serves both controls; onClick does not tell them apart and leaves that to
		// the host through the view id.
		mRetryAgain.setOnClickListener(this);
		
		return layout;
	}
	
	@Override
	public void onClick(View view)
	{
	    // AofStartupActivity acts only on the two control ids; any other id falls through its
	    // switch and is ignored.
	    mCallback.PressButton(getClass().toString(), view.getId());    // btn press, from connect failed page
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	    // Reapplies the layout for the new orientation using the tablet flag read in the last
	    // onStart.
	    Aof_ReLocateUIPosition();
	}
	
	@Override
    public void onStart()
    {
        super.onStart();
        /* check isTablet or not */
        mIsTable = getResources().getBoolean(R.bool.isTablet);
       
        /* re-locate UI position */
        Aof_ReLocateUIPosition();
    }
	
	@Override
    public void onStop()
    {
        super.onStop();
    }
	
	/* for re-layout functions */
    private void Aof_ReLocateUIPosition()
    {
        int mScreenOrientaion = getResources().getConfiguration().orientation;
        
        // Tablets return without touching any view, keeping the layout exactly as inflated.
        if(!mIsTable)
        {
            // Fresh parameter objects on each call replace the previous rules instead of stacking
            // rules from the other orientation onto them.
            RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(mScreenOrientaion == Configuration.ORIENTATION_LANDSCAPE)
            {
                // In landscape the text block stretches from just below the heading down to the
                // parent's bottom edge, inset by the landscape margins, while the retry image is
                // centred on the same bottom edge.
                parms1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parms1.addRule(RelativeLayout.BELOW, R.id.pixproapp_connectfail_connectionproblemhead);
                parms1.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_txtinfogp_L_margin_L), 
                                  (int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_txtinfogp_L_margin_T), 
                                  (int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_txtinfogp_L_margin_R), 
                                  (int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_txtinfogp_L_margin_B));
                
                parms2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parms2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                parms2.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_retry_L_margin_B));
            }
            else
            {
                // In portrait the text block is bounded between the heading and the retry image,
                // so its bottom margin is 0 and its height follows the retry image's position.
                parms1.addRule(RelativeLayout.ABOVE, R.id.pixproapp_connectfail_retryagain);
                parms1.addRule(RelativeLayout.BELOW, R.id.pixproapp_connectfail_connectionproblemhead);
                parms1.setMargins((int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_txtinfogp_P_margin_L), 
                                  (int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_txtinfogp_P_margin_T), 
                                  (int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_txtinfogp_P_margin_R), 
                                  0);
                
                parms2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parms2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                parms2.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.pixproapp_common_connectfailed_retry_P_margin_B));
            }
            // The views are the ones found in onCreateView, so this relayout is only valid after
            // the view exists, which onStart and later configuration changes guarantee.
            mRetryAgain.setLayoutParams(parms2);
            mConnectFailedTxtGp.setLayoutParams(parms1);
        }
    }
}
