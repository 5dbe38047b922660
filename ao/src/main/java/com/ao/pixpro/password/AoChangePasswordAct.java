/*
 * An Android screen that changes a connected device's Wi-Fi password through a three-step form. On
 * start it asks the base activity to set up device communication. It either broadcasts and waits
 * for a connection, then sends an init command, or it reads the current password from the device
 * manager right away. The old-password entry must equal that fetched password before the new field
 * unlocks. The new password must be exactly 8 characters before the confirm field unlocks, and a
 * matching confirm entry shows the Update button, which sends the new password. One handler
 * runnable serves as both the broadcast and the init timeout, and every failure path ends through
 * onDeviceDisconnection with result -99.
 */
package com.ao.pixpro.password;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ao.AoBaseActivity;
import com.ao.pixpro.R;
import com.ao.sdk.AoDeviceManager;
import com.ao.utility.AndroidBug5497Workaround;
import com.ao.utility.AoDBug;

public class AoChangePasswordAct extends AoBaseActivity{

    /**
     * Built from the runtime class name, giving "[AoChangePasswordAct]" for this class.
     */
    private final String LOG_TAG = String.format("[%s]",this.getClass().getSimpleName());
    /**
     * Serves both as the LengthFilter cap on all three fields and as the exact length the watchers
     * treat as a finished entry, so changing it changes both rules at once.
     */
    final int MAX_INPUT = 8;

    ImageView imgChangePWDBackIcon = null;
    Button btnChangePWDUpdate = null;
    EditText edtChangePWDOldPassword = null;
    EditText edtChangePWDNewPassword = null;
    EditText edtChangePWDConfirmPassword = null;
    RelativeLayout rlLoadingGroup = null;
    ProgressBar pgLoadingUI = null;

    /**
     * Created on the main thread in onCreate and used only to schedule
     * mCmdTimeoutToDisconnectState; onStop clears everything it has pending.
     */
    Handler mMsgHandler = null;

    /** Ao Device Manager */
    AoDeviceManager myAoDeviceManager = null;
    /**
     * Stays empty until getWifiPasswordAndInitUI fills it, so any 8-character old-password entry
     * made before then gets the error icon.
     */
    String mCurDevicePassword = "";

    //=========================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ao_changepassword_ui);

        //UI Init
        imgChangePWDBackIcon = (ImageView) findViewById(R.id.imgChangePWDBackIcon);
        edtChangePWDOldPassword = (EditText) findViewById(R.id.edtChangePWDOldPassword);
        edtChangePWDNewPassword = (EditText) findViewById(R.id.edtChangePWDNewPassword);
        edtChangePWDConfirmPassword = (EditText) findViewById(R.id.edtChangePWDConfirmPassword);

        btnChangePWDUpdate = (Button) findViewById(R.id.btnChangePWDUpdate);
        // The button stays hidden until the confirm watcher finds a match, so a click normally
        // comes after the new and confirm texts agree.
        btnChangePWDUpdate.setOnClickListener(mOnUpdateIconClick);

        // A StateListDrawable uses the first state set that matches, so the pressed entry must be
        // added before the empty set, which matches every state and would otherwise hide the
        // pressed color.
        StateListDrawable bgStateListDrawable = new StateListDrawable();
        bgStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.color.st_click_hover));
        bgStateListDrawable.addState(new int[]{}, getResources().getDrawable(R.color.st_click_normal));
        btnChangePWDUpdate.setBackground(bgStateListDrawable);

        rlLoadingGroup = (RelativeLayout)findViewById(R.id.rlLoadingGroup);
        pgLoadingUI = (ProgressBar)findViewById(R.id.pgLoadingUI);

        btnChangePWDUpdate.setVisibility(View.INVISIBLE);

        // One filter array is shared by all three fields, so each caps input at MAX_INPUT
        // characters.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(MAX_INPUT);
        edtChangePWDOldPassword.setFilters(FilterArray);
        edtChangePWDNewPassword.setFilters(FilterArray);
        edtChangePWDConfirmPassword.setFilters(FilterArray);

        //Initial EditText status.
        initEditTextStatus();

        //Set EditText Listener
        imgChangePWDBackIcon.setOnClickListener(mOnBackIconClick);
        edtChangePWDOldPassword.addTextChangedListener(mOnOldPasswordEdit);
        edtChangePWDNewPassword.addTextChangedListener(mOnNewPasswordEdit);
        edtChangePWDConfirmPassword.addTextChangedListener(mOnConfirmPasswordEdit);
        // The focus listener is attached only to the confirm field, which the id check inside it
        // relies on.
        edtChangePWDConfirmPassword.setOnFocusChangeListener(mOnEditTextFocusChange);

        //Handler init
        mMsgHandler = new Handler();

        AndroidBug5497Workaround.assistActivity(this);
    }

    //=========================================================================
    @Override
    protected void onStart() {
        super.onStart();

        // The manager is copied from the base class field on every onStart, before communication
        // is initialized.
        myAoDeviceManager = this.mDeviceManager;
        DEVICE_STATE nStatus = super.aoInitDeviceCommunication();
        switch (nStatus){
            // The 10 s broadcast timeout is armed here, and onDeviceConnection cancels it before
            // sending the init command, which arms the same runnable again with 15 s.
            case NEED_TO_BROADCAST:
                //A new SSID... need to broadcast
                //Show Wating anim
                aoShowLoadingUIWithBg();
                //Start the device connection
                myAoDeviceManager.AoStartDeviceConnection(false);

                mMsgHandler.postDelayed(mCmdTimeoutToDisconnectState, BROADCASTTIMEOUT);
                break;
            // The device is ready, so the password is read at once with no loading overlay or
            // timeout.
            case DEVICE_ALREADY_INITED:
                //Already Inited
                getWifiPasswordAndInitUI();
                break;
            case NOT_CONNECT:
                //Not connected
                setResult(-99);
                finish();
                break;
        }
    }

    //=========================================================================
    @Override
    protected void onResume() {
        super.onResume();
    }

    //=========================================================================
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //=========================================================================
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //Use new envent
        AoDBug.d(LOG_TAG, "onNewIntent");
        // A new intent for the same SSID leaves the screen as it is; a different SSID finishes
        // with -98 and hands the intent back to the caller.
        if (!IsSameSSID()) {
            //Go to discovery
            setResult(-98, intent);
            finish();
        }
    }

    //=========================================================================
    @Override
    protected void onPause() {
        super.onPause();
    }

    //=========================================================================
    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending runnable, so no timeout can fire after the screen
        // stops; the next onStart runs the connection check again and re-arms what it needs.
        mMsgHandler.removeCallbacksAndMessages(null);
    }

    //=========================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //=========================================================================
    private void aoShowLoadingUIWithBg(){
        //Show only when Loading UI hide.
        if(rlLoadingGroup.getVisibility() != View.VISIBLE){
            rlLoadingGroup.setBackgroundColor(Color.BLACK);
            pgLoadingUI.setVisibility(View.VISIBLE);
            //Make the Loading UI visible at last
            rlLoadingGroup.setVisibility(View.VISIBLE);
        }
    }

    //=========================================================================
    private void aoHideLoadingUI(){
        //Hide On time.
        rlLoadingGroup.setVisibility(View.GONE);
    }

    //=========================================================================
    private void aoToInitRemoteDevice(){
        // Any nonzero result counts as a failed send.
        int nResult = myAoDeviceManager.sendCommandDeviceInitial();
        if(nResult != 0) {
            //May be Disconnect ???
            AoDBug.e(LOG_TAG, "aoToInitRemoteDevice fail " + nResult);
            onDeviceDisconnection(null, null);
        } else{
            aoShowLoadingUIWithBg();
            // The init timeout (15 s) is armed only when the command was sent, and
            // onDeviceInitialResponse cancels it. If sending fails, nothing is armed and the
            // failure is treated as a disconnection.
            mMsgHandler.postDelayed(mCmdTimeoutToDisconnectState, INITTIMEOUT);
        }
    }

    //=========================================================================
    private void initEditTextStatus(){
        //Old Password
        edtChangePWDOldPassword.setText("");
        // Clearing the text runs the old-password watcher once its listener is attached; at length
        // 0 that watcher removes the status icon.
        edtChangePWDOldPassword.setBackgroundResource(R.mipmap.commonapp_enter_3);
        edtChangePWDOldPassword.setEnabled(true);

        //New Password
        edtChangePWDNewPassword.setText("");
        edtChangePWDNewPassword.setBackgroundResource(R.mipmap.commonapp_enter_box_bottom_3);
        // Only the old field stays enabled, which restarts the form at step one.
        edtChangePWDNewPassword.setEnabled(false);
        // The icon is cleared after setText because setText("") runs the new-password watcher,
        // which sets the error icon for any length other than 8.
        edtChangePWDNewPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        //Confirm Password
        edtChangePWDConfirmPassword.setText("");
        edtChangePWDConfirmPassword.setBackgroundResource(R.mipmap.commonapp_enter_box_bottom_3);
        edtChangePWDConfirmPassword.setEnabled(false);
        // setText("") on confirm runs its watcher, which sees "" equal to the cleared new field,
        // shows the Update button and sets the correct icon; this line and the next undo both, so
        // they must stay after the setText.
        edtChangePWDConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        btnChangePWDUpdate.setVisibility(View.INVISIBLE);
    }

    //=========================================================================
    private void getWifiPasswordAndInitUI(){
        //<editor-fold desc="Get current password">
        mCurDevicePassword = myAoDeviceManager.aoDeviceGetPWD();
        // Logs only the event, not the password value.
        AoDBug.d(LOG_TAG, "Current Wifi Password fetched");
        //</editor-fold>

        //When an entered Old Password no longer matches, reset the Page!
        if (!"".equals(edtChangePWDOldPassword.getText().toString())
                &&(!mCurDevicePassword.equals(edtChangePWDOldPassword.getText().toString()))){
            initEditTextStatus();
        }
    }

    //=========================================================================
    @Override
    public void onDeviceConnection(Object devId, Object devMsg) {
        super.onDeviceConnection(devId, devMsg);
        //Device already connect to wifi
        mMsgHandler.removeCallbacks(mCmdTimeoutToDisconnectState);
        //And at last send Init CMD
        aoToInitRemoteDevice();
    }

    //=========================================================================
    @Override
    public void onDeviceDisconnection(Object devId, Object devMsg) {
        //Go back to discovery
        setResult(-99);
        finish();
    }

    //=========================================================================
    @Override
    public void onDeviceInitialResponse(int status, Object devID, Object devMsg) {
        super.onDeviceInitialResponse(status, devID, devMsg);
        // The init timeout is cancelled for any status, because a reply of any kind has arrived.
        mMsgHandler.removeCallbacks(mCmdTimeoutToDisconnectState);
        if(status != 0) {
            //May be Disconnect
            onDeviceDisconnection(null, null);
        }
        else{
            getWifiPasswordAndInitUI();
        }
        // Runs on both branches; after a failure the finish has already been requested.
        aoHideLoadingUI();
    }

    //=========================================================================
    @Override
    public void onSetSSIDorPWDResponse(int status, int what, Object devMsg, Object devMsg1) {
        super.onSetSSIDorPWDResponse(status, what, devMsg, devMsg1);
        // Only responses with what equal to 2 are handled here, and only a nonzero status acts: it
        // hides the overlay shown by the Update click and reports the code in a toast.
        if(what==2) {
            if (status != 0) {
                aoHideLoadingUI();
                aoToShowToast("Set wifi password with error code = " + status);
            }
        }
    }

    //=========================================================================
    @Override
    public void aoWifiNotify_Disconnect() {
        // Wi-Fi loss and connect timeout both take the same exit as a device disconnection.
        onDeviceDisconnection(null, null);
    }

    //=========================================================================
    @Override
    public void aoWifiNotify_ConnectTimeout() {
        onDeviceDisconnection(null, null);
    }

    //=========================================================================
    private View.OnClickListener mOnUpdateIconClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //<editor-fold desc="Update is click...">
            String sNewPWD = edtChangePWDNewPassword.getText().toString();
            // Sends the new field's text, which is capped at MAX_INPUT characters by its filter; a
            // nonzero result shows a toast and no overlay.
            int nResult = myAoDeviceManager.sendCommandSetDevicePWD(sNewPWD);
            if(nResult != 0){
                aoToShowToast("Send change password command with error code = "+nResult);
            }
            else{
                //Reset pwd command sent
                //Show Wating anim
                aoShowLoadingUIWithBg();
            }
            //</editor-fold>
        }
    };

    //=========================================================================
    /**
     * Back Icon Click
     */
    private View.OnClickListener mOnBackIconClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes without setting a result.
            AoChangePasswordAct.this.finish();
        }
    };

    //=========================================================================
    /**
     * Edit Listener
     */
    private TextWatcher mOnOldPasswordEdit = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Input cannot exceed MAX_INPUT, so equality here means a full entry; any shorter text
            // clears the icon in the else branch.
            if (s.length()==MAX_INPUT){
                //Check old password
                if (mCurDevicePassword.equals(s.toString())){
                    //Password correct
                    Drawable drawableCorrectIcon=getResources().getDrawable(R.mipmap.commonapp_enter_correct_3);
                    edtChangePWDOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableCorrectIcon, null);
                    // Disabling the field locks the accepted old password; only initEditTextStatus
                    // enables it again.
                    edtChangePWDOldPassword.setEnabled(false);
                    edtChangePWDOldPassword.setBackgroundResource(R.mipmap.commonapp_enter_box_bottom_3);

                    edtChangePWDNewPassword.setBackgroundResource(R.mipmap.commonapp_enter_3);
                    edtChangePWDNewPassword.setEnabled(true);

                    //Set focus to new item !
                    edtChangePWDNewPassword.requestFocus();
                    // Clearing the new field runs its watcher, which for length 0 sets the error
                    // icon and keeps the confirm field disabled.
                    edtChangePWDNewPassword.setText("");
                }
                else {
                    //Password error
                    Drawable errorDrawabel = getResources().getDrawable(R.mipmap.commonapp_enter_error_3);
                    edtChangePWDOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawabel, null);
                }
            }
            else{
                edtChangePWDOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //=========================================================================
    private TextWatcher mOnNewPasswordEdit = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reaching 8 characters unlocks the confirm field but does not compare it with the new
            // text; that check happens only in the confirm watcher.
            if (s.length()==MAX_INPUT){
                //New Password should be 8 length
                Drawable errorDrawabel = getResources().getDrawable(R.mipmap.commonapp_enter_correct_3);
                edtChangePWDNewPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawabel, null);

                //Enable Confirm Edit
                edtChangePWDConfirmPassword.setEnabled(true);
                edtChangePWDConfirmPassword.setBackgroundResource(R.mipmap.commonapp_enter_3);
            }
            else{
                Drawable errorDrawabel = getResources().getDrawable(R.mipmap.commonapp_enter_error_3);
                edtChangePWDNewPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawabel, null);


                //Disable Cinfirm edit
                edtChangePWDConfirmPassword.setEnabled(false);
                edtChangePWDConfirmPassword.setBackgroundResource(R.mipmap.commonapp_enter_box_bottom_3);
                // Clearing a non-empty confirm runs its watcher. For example, with the new text
                // cut to 7 characters, "" does not match, so the Update button is hidden; the next
                // line then removes the error icon that watcher set.
                if(!"".equals(edtChangePWDConfirmPassword.getText().toString())){
                    edtChangePWDConfirmPassword.setText("");
                    edtChangePWDConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //=========================================================================
    private TextWatcher mOnConfirmPasswordEdit = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //As long as the confirm password matches the new password, display the Update button
            if(edtChangePWDNewPassword.getText().toString().equals(s.toString())){
                btnChangePWDUpdate.setVisibility(View.VISIBLE);
                Drawable errorDrawabel = getResources().getDrawable(R.mipmap.commonapp_enter_correct_3);
                edtChangePWDConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawabel, null);
            }
            else{
                btnChangePWDUpdate.setVisibility(View.INVISIBLE);
                Drawable errorDrawabel=getResources().getDrawable(R.mipmap.commonapp_enter_error_3);
                edtChangePWDConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawabel, null);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //=========================================================================
    /**
     * FocusListener for confirm EditText
     */
    private View.OnFocusChangeListener mOnEditTextFocusChange = new View.OnFocusChangeListener(){
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            // Guards against the listener being attached to another view, although only the
            // confirm field uses it here.
            if(id == R.id.edtChangePWDConfirmPassword){
                if(hasFocus){
                    //Check the content
                    if("".equals(edtChangePWDConfirmPassword.getText().toString())){
                        Drawable errorDrawabel = getResources().getDrawable(R.mipmap.commonapp_enter_error_3);
                        edtChangePWDConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawabel, null);
                    }
                }
                else{
                    //Lost forcus
                    if("".equals(edtChangePWDConfirmPassword.getText().toString())){
                        edtChangePWDConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        }
    };

    //=========================================================================
    final long BROADCASTTIMEOUT   = 10 * 1000;
    final long INITTIMEOUT          = 15 * 1000;

    //=========================================================================
    /** Command Timeout for Disconnect Status */
    private Runnable mCmdTimeoutToDisconnectState = new Runnable() {
        @Override
        public void run() {
            //Has been not receive anything
            AoDBug.w(LOG_TAG, "Broadcast Timeout !!!");
            //Treat the timeout as a disconnection
            onDeviceDisconnection(null, null);
        }
    };
}
