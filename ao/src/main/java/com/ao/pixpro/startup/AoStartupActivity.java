package com.ao.pixpro.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ao.AoBaseActivity;
import com.ao.AoSPConstants;
import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLiveView;

/**
 * The launcher. It opens the live view, which discovers and connects to the camera. The live view
 * and playback come back here when the connection ends (action ERR_DV_DISCONNECT with the reason
 * in an int extra); an NFC tag of a camera (NDEF) starts here too. This screen shows what
 * happened and lets the person try again.
 */
public class AoStartupActivity extends AoBaseActivity {

    /** Actions the start-up screen reports. */
    public enum ST_FRAGMENT_ACTION {
        CONNECT
    }

    static final String ACTION_ERR_DV_DISCONNECT = "ERR_DV_DISCONNECT";
    /**
     * Reason 0 is a hot device and 1 a refused session; any other value, or a missing extra (read
     * as -1), shows no device.
     */
    static final String EXTRA_ERROR = "com.aoi.jkimage.error.in.live.view";

    private TextView mMessage = null;
    /** Opens the live view at the next resume: set by a plain launch or a camera's NFC tag. */
    private boolean mToConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao_startup_activity);
        mMessage = (TextView) findViewById(R.id.tvStartupMessage);
        Button connect = (Button) findViewById(R.id.btnStartupConnect);
        connect.setOnClickListener((View v) -> aoGoToLiveView());
        aoHandleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls then see this intent, not the launch one.
        setIntent(intent);
        aoHandleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base class has sent the person to AoPermissionApply; the live view waits for the
        // permissions.
        if (IsNeedSpecialPermission() || !IsPermissionOK(getClass().getName())) {
            return;
        }
        if (mToConnect) {
            // The flag is cleared first, so one intent opens the live view only once, however
            // often the screen resumes.
            mToConnect = false;
            if (IsNDEFAction() && !IsSameSSID()) {
                // The tag names another camera's network: join it, the live view opens once
                // the phone is on it.
                mWifiManager.EnableNetwork(GetTagSSID());
            } else {
                aoGoToLiveView();
            }
        }
    }

    private void aoHandleIntent(Intent intent) {
        if (ACTION_ERR_DV_DISCONNECT.equals(intent.getAction())) {
            // After a disconnect, the screen waits for the person to tap connect.
            mToConnect = false;
            switch (intent.getIntExtra(EXTRA_ERROR, -1)) {
                case 0:
                    mMessage.setText(R.string.STR_notice_device_temp_high);
                    break;
                case 1:
                    mMessage.setText(R.string.STR_notice_session_refused);
                    break;
                default:
                    mMessage.setText(R.string.STR_nodevice_title);
                    break;
            }
        } else if (IsNDEFAction()) {
            mToConnect = true;
            mMessage.setText(getString(R.string.STR_nfc_tag_read, GetTagSSID()));
        } else {
            mToConnect = true;
            mMessage.setText(R.string.STR_startup_connecting);
        }
    }

    @Override
    public void aoWifiNotify_Connected() {
        // This acts only for an NFC tag, once the phone is on the tag's network.
        if (IsNDEFAction() && IsSameSSID()) {
            aoGoToLiveView();
        }
    }

    private void aoGoToLiveView() {
        mMessage.setText(R.string.STR_startup_connecting);
        Intent intent = new Intent(AoStartupActivity.this, AoLiveView.class);
        intent.putExtra(AoSPConstants.KEY_STARTUP_ACTIVER, AoStartupActivity.class.getSimpleName());
        // Finishing keeps Back in the live view from returning here.
        startActivity(intent);
        finish();
    }
}
