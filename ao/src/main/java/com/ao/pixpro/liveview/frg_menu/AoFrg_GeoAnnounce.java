/*
 * Shows the geotagging screen with one switch and keeps it in step with the host activity, which
 * holds the location state and the geotagging setting. Each onStart and each switch tap first pull
 * both flags through the activity callback. A tap then either toggles the setting and redraws the
 * switch, or, while location is off, opens a two-button dialog whose OK goes to the system
 * location settings. Showing a dialog first dismisses any earlier one, and the fragment also
 * dismisses it on every pause.
 */
package com.ao.pixpro.liveview.frg_menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;

/**
 * The geotagging notice, shown over the OSD: it says what geotagging does and has the switch that
 * turns tagging shots with the phone's location on or off. While location is off the switch
 * offers the system's location settings instead.
 */
public class AoFrg_GeoAnnounce extends Fragment implements View.OnClickListener {
    private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());

    /**
     * Cached copies of the activity's answers, refreshed only by getCurrentState, so they can be
     * stale between calls.
     */
    private boolean mGPSEnable = false;
    private boolean mGeotaggingEnable = false;

    private ImageButton mibAgree = null;

    IRequest_ActivityToDo mCallback = null;

    Dialog myDialog = null;

    /**
     * Opens the system location settings. The new location state is read again on the next onStart
     * or tap.
     */
    private DialogInterface.OnClickListener toActionGPS = (dialog, which) ->
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

    private DialogInterface.OnClickListener toDismissDlg = (dialog, which) -> toDismissDialog();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IRequest_ActivityToDo or the cast throws.
        mCallback = (IRequest_ActivityToDo) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aolv_frg_geo_announce, container, false);
        view.findViewById(R.id.ibTitle_Back).setOnClickListener(this);
        view.findViewById(R.id.rlPreface_Switch).setOnClickListener(this);
        mibAgree = (ImageButton) view.findViewById(R.id.ibSwitch_Agree);
        mibAgree.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The state and the switch image are redone on every start, so a change made in the system
        // settings shows when the person comes back.
        getCurrentState();
        changeUIGeotaggingState();
    }

    @Override
    public void onPause() {
        super.onPause();
        toDismissDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibSwitch_Agree || id == R.id.rlPreface_Switch) {
            // Geotagging cannot change while location is off. The person is sent to the system
            // location settings instead.
            getCurrentState();
            if (!mGPSEnable) {
                toShowTwoBtnDialog(getResources().getText(R.string.STR_dialog_gps_turnon_location).toString(),
                        getResources().getText(R.string.STR_ok_caps).toString(), toActionGPS,
                        getResources().getText(R.string.STR_cancel_caps).toString(), toDismissDlg);
            } else {
                // The new value is the negation of the flag just fetched, so the toggle follows
                // the activity's current setting rather than an older cached one.
                updateGeotaggingEnableSetting(!mGeotaggingEnable);
                changeUIGeotaggingState();
            }
        } else if (id == R.id.ibTitle_Back) {
            getParentFragmentManager().popBackStack();
        } else {
            Log.w(LOG_TAG, "Unknown click !");
        }
    }

    private void getCurrentState() {
        // The activity answers with the location state and the geotagging setting.
        Bundle bundleData = mCallback.toSendRequestToActivity(-2147481338, null, null, null);
        mGPSEnable = bundleData.getBoolean("com.ao.pixpro.gps.enable.state");
        mGeotaggingEnable = bundleData.getBoolean("com.ao.pixpro.gps.enable.value");
    }

    private void changeUIGeotaggingState() {
        // The image is chosen from the cached flag alone, so it must run after getCurrentState or
        // updateGeotaggingEnableSetting has set that flag.
        mibAgree.setImageResource(mGeotaggingEnable ? R.mipmap.dv139_menu_switch_on : R.mipmap.dv139_menu_switch_off);
    }

    private void updateGeotaggingEnableSetting(boolean newSetting) {
        Bundle sendData = new Bundle();
        sendData.putBoolean("com.ao.pixpro.gps.enable.value", newSetting);
        mCallback.toSendRequestToActivity(-2147483597, sendData, null, null);
        // The cache is set from the requested value, not from a reply. The Bundle returned by the
        // request is ignored.
        mGeotaggingEnable = newSetting;
    }

    private void toShowTwoBtnDialog(String message, String postiveBtn, DialogInterface.OnClickListener poLister,
                                    String negativeBtn, DialogInterface.OnClickListener neListener) {
        // Any earlier dialog is dismissed first, so myDialog only ever holds the one on screen.
        toDismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);
        builder.setPositiveButton(postiveBtn, poLister);
        builder.setNegativeButton(negativeBtn, neListener);
        myDialog = builder.create();
        myDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it. It ends only through one of its two buttons
        // or toDismissDialog.
        myDialog.setCancelable(false);
        myDialog.show();
    }

    private void toDismissDialog() {
        if (myDialog != null)
            myDialog.dismiss();
        // The reference is cleared even when it is already null, so repeated calls from onPause
        // and the cancel button do no harm.
        myDialog = null;
    }
}
