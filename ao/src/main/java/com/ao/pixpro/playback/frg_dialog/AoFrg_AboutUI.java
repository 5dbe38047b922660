/*
 * Shows the app version and the camera firmware version, either as a full-screen dialog or
 * embedded in the host's container. The host must implement IAbout_Callback, or onAttach throws.
 * Between onStart and onStop it is registered as the host's notification listener, so the host can
 * push versions through notifyFWVersion. onResume and the phone layout rebuild pull the version
 * with IAo_About_getFWVersion instead. A null version switches to the no-connection group; a
 * non-null version is formatted and the firmware and content groups are shown.
 */
package com.ao.pixpro.playback.frg_dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ao.pixpro.R;
import com.ao.utility.AoDBug;

import java.util.Locale;

public class AoFrg_AboutUI extends DialogFragment
	implements View.OnClickListener, IActivityNotification{

	final String TAG = "[AoFrg_AboutUI] ";

	/**
	 * The contract the host activity provides: listener registration, back handling, and a
	 * firmware version that is null while no camera is ready.
	 */
	public interface IAbout_Callback
	{
		public void IAo_About_registerNotifyListener(IActivityNotification act);
		public void IAo_About_unregisterNotifyListener();
		public void IAo_About_onBackKeyClick();
		public String IAo_About_getFWVersion();
		
	}
	
	ImageView imgAboutBackIcon = null;
	RelativeLayout rlAboutAppVerGp = null;
	TextView txtAboutAppversionContent = null;
	RelativeLayout rlAboutFwVerGp = null;
	ImageView imgAboutFwverIcon = null;
	TextView txtAboutFwversionContent = null;
	
	RelativeLayout rlAboutContentGp = null;
	TextView txtWebButton = null;
	
	RelativeLayout rlAboutContentGpNoConnection = null;
	TextView txtWebButtonNoConnect = null;
	
	IAbout_Callback mCallback = null;
	
	View mRootView = null;
	
	/**
	 * Read in onStart from a resource; when false, a configuration change rebuilds the layout.
	 */
	boolean mIsTable = false;	
	
	/**
	 * Same effect as receiving a null version: the no-connection state.
	 */
	public void notifyCameraDisconnection() {
		Log.d(TAG,"notify Camera Disconnection");
		Ao_UpdateUI_FWVersion(null);
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		AoDBug.i(TAG,"onAttach");		
		try {
			// A host without the interface fails here, at attach time, with a message that names
			// the host.
			mCallback = (IAbout_Callback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IAbout_Callback");
		}
	}
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AoDBug.i(TAG,"onCreate");
		// Only takes effect when shown as a dialog; it gives a full-screen, black, title-less
		// window.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AoDBug.i(TAG,"onCreateView");
		// no dialog exists when the fragment is embedded in a container
		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		
		View rootView = inflater.inflate(R.layout.dsc_lv_about, container, false);
	
		prepareUIObjs(rootView);
		
		return rootView;
	}
	
	/**
	 * Rebinds every view field and listener to the given root. It must run before
	 * Ao_UpdateUI_FWVersion or Ao_UpdateUI_AppVersion, which write to these fields. Both web
	 * buttons open the STR_website string with ACTION_VIEW.
	 */
	private void prepareUIObjs(View rootView)
	{
		mRootView = rootView;
		imgAboutBackIcon = (ImageView)rootView.findViewById(R.id.imgAboutBackIcon);
		rlAboutAppVerGp  = (RelativeLayout)rootView.findViewById(R.id.rlAboutAppVerGp);
		txtAboutAppversionContent = (TextView)rootView.findViewById(R.id.txtAboutAppversionContent);
		rlAboutFwVerGp   = (RelativeLayout)rootView.findViewById(R.id.rlAboutFwVerGp);
		imgAboutFwverIcon = (ImageView)rootView.findViewById(R.id.imgAboutFwverIcon);
		txtAboutFwversionContent = (TextView)rootView.findViewById(R.id.txtAboutFwversionContent);
		rlAboutContentGp = (RelativeLayout)rootView.findViewById(R.id.rlAboutContentGp);
		
		rlAboutContentGpNoConnection = (RelativeLayout)rootView.findViewById(R.id.rlAboutContentGpNoConnection);
		
		
		imgAboutBackIcon.setOnClickListener(this);
		txtWebButtonNoConnect = (TextView) rootView.findViewById(R.id.tvNoConnection_txtWebButton);
		txtWebButtonNoConnect.setOnClickListener((v) -> {
			Uri webpage = Uri.parse(getResources().getString(R.string.STR_website));
			Intent linkIntent = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(linkIntent);

		});
								
		
		txtWebButton = (TextView)rootView.findViewById(R.id.txtWebButton);
		txtWebButton.setOnClickListener((v) -> {
			Uri webpage = Uri.parse(getResources().getString(R.string.STR_website));
			Intent linkIntent = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(linkIntent);
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		AoDBug.i(TAG,"onStart");
		mIsTable = getResources().getBoolean(R.bool.isTablet);
		// Paired with the unregister call in onStop, so pushes only arrive while the fragment is
		// started.
		mCallback.IAo_About_registerNotifyListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AoDBug.i(TAG,"onResume");
		// Pulls the version because a push may have come before registration or while the fragment
		// was stopped.
		Ao_UpdateUI_FWVersion(mCallback.IAo_About_getFWVersion());
		Ao_UpdateUI_AppVersion();
		int nScreenLayoutType = getResources().getConfiguration().screenLayout;
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AoDBug.i(TAG,"onConfigurationChanged");
		// Tablets keep their view as it is; phones rebuild it.
		adjustLayout(getResources().getConfiguration().orientation);
	}
	
	private void adjustLayout(int orientation)
	{
		if(mIsTable == false)
		{
			adjustPhoneUIStyle(orientation);
		}
	}
	private void adjustPhoneUIStyle(int orientation)
	{
		// Swaps the root view at the same child index in its parent, so the layout is inflated
		// again for the current configuration. It then rebinds the fields and refills both
		// versions. mRootView must already have a parent.
		View oldView = mRootView;
		ViewGroup vg = (ViewGroup)oldView.getParent();
		int viewIndex = vg.indexOfChild(oldView);
		vg.removeView(oldView);
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.dsc_lv_about, vg, false);
		vg.addView(rootView, viewIndex);
		prepareUIObjs(rootView);
		Ao_UpdateUI_FWVersion(mCallback.IAo_About_getFWVersion());
		Ao_UpdateUI_AppVersion();
	}
	
	@Override
	public void onPause() {
		super.onPause();	
		AoDBug.i(TAG,"onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		AoDBug.i(TAG,"onStop");
		mCallback.IAo_About_unregisterNotifyListener();
	}

	@Override
	public void onDestroy() {
		AoDBug.i(TAG,"onDestroy");
		// Cleared here, after onStop has unregistered the listener.
		mCallback = null;
		super.onDestroy();	
	}
	
	@Override
	public void onDetach() {
		AoDBug.i(TAG,"onDetach");
		super.onDetach();		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imgAboutBackIcon){
			// The back icon only dismisses this fragment; other clicks are ignored.
			dismiss();
		}
	}

	@Override
	public void notifyFWVersion(String fwVersion) {
		Ao_UpdateUI_FWVersion(fwVersion);
	}
	
	/**
	 * For null, the text becomes "????" and only the no-connection group is shown. Otherwise the
	 * version is put into STR_camera_version, formatted with Locale.US, and the firmware and
	 * content groups replace the no-connection group.
	 */
	public void Ao_UpdateUI_FWVersion(String fwVersion)
	{
		if( fwVersion == null)
		{
			isConnected = false;
			txtAboutFwversionContent.setText("????");
			rlAboutFwVerGp.setVisibility(View.GONE);
			rlAboutContentGp.setVisibility(View.GONE);
			rlAboutContentGpNoConnection.setVisibility(View.VISIBLE);
			
		}
		else
		{
			String stringFormat = getResources().getString(R.string.STR_camera_version);
			isConnected = true;
			txtAboutFwversionContent.setText(String.format(Locale.US, stringFormat, fwVersion));
			rlAboutFwVerGp.setVisibility(View.VISIBLE);
			rlAboutContentGp.setVisibility(View.VISIBLE);
			rlAboutContentGpNoConnection.setVisibility(View.GONE);
		}
	}
	
	private void Ao_UpdateUI_AppVersion()
	{
		//[START] get version name ..
		String version_name = "";
		try {
			version_name = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionName;
		} catch (Exception e) {
			AoDBug.e(TAG, "Error getting version");
		}
		//[END]
    	String stringFormat = getResources().getString(R.string.STR_app_version);
    	// If the package lookup fails, version_name stays an empty string. Unlike the firmware
    	// text, this uses the default locale.
    	String textByMine = String.format(stringFormat, "Android", version_name);
		txtAboutAppversionContent.setText(textByMine);
	}
	/**
	 * Mirrors the branch taken by the most recent Ao_UpdateUI_FWVersion call.
	 */
	boolean isConnected = false;
	
}
