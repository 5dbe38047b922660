/*
 * Checks the user's three entries against the camera's current password and a fixed length, then
 * hands the new password to the host activity. The camera's password comes from the host, either
 * at once in onStart or later through requestToDo with code 19, and is kept in mCurDevicePassword
 * until replaced. The fragment is registered for the host's requests only while started, and a
 * static reference to the latest instance lets clearTextContent empty the fields from outside.
 */
package com.fenveno.pixproapp_common_liveview.frg_changepwd;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveno.pixproapp_common_liveview.Aof_LogCat;
import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.arcsoft.aofmediaplus.R;

/**
 * Changing the camera's Wi-Fi password: the current password, the new one (8 characters) and
 * the new one again. The host gives the camera's password (0x80000B03 or request 19), takes the
 * new one (0x80000017) and goes back (0x800000AC).
 */
public class AofFrg_ChangePassword extends Fragment implements IRequest_FragmentToDo, View.OnClickListener {

    final String TAG = "[AofFrg_ChangePassword] ";

    /**
     * The new password must have exactly this many characters; shorter and longer entries are both
     * refused.
     */
    private static final int PWD_LENGTH = 8;

    private static AofFrg_ChangePassword mInstance = null;

    private IRequest_ActivityToDo mCallback = null;
    private String   mCurDevicePassword = null;

    private ImageView mBackIcon = null;
    private EditText  mOldPassword = null;
    private EditText  mNewPassword = null;
    private EditText  mConfirmPassword = null;
    private Button    mUpdateButton = null;
    private TextView  mMessage = null;

    public AofFrg_ChangePassword() {
        super();
        // Every construction, including one the system makes when recreating the fragment, becomes
        // the instance that clearTextContent and getInstance see.
        mInstance = this;
    }

    public static AofFrg_ChangePassword getInstance(String password) {
        if(mInstance == null) {
            mInstance = new AofFrg_ChangePassword();
        }
        return mInstance;
    }

    public static void delInstance() {
        mInstance = null;
    }

    /**
     * Empties the fields, so an entry is not shown again.
     */
    public static void clearTextContent() {
        // All the fields are found together in onCreateView, so one non-null field means the view
        // exists.
        if(mInstance != null && mInstance.mOldPassword != null) {
            mInstance.mOldPassword.setText("");
            mInstance.mNewPassword.setText("");
            mInstance.mConfirmPassword.setText("");
            mInstance.mMessage.setText("");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IRequest_ActivityToDo; otherwise this cast throws.
        mCallback = (IRequest_ActivityToDo)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pixproapp_common_changepwd_ui, container, false);
        mBackIcon = (ImageView)rootView.findViewById(R.id.pixproapp_changepwd_back);
        mOldPassword = (EditText)rootView.findViewById(R.id.pixproapp_changepwd_old);
        mNewPassword = (EditText)rootView.findViewById(R.id.pixproapp_changepwd_new);
        mConfirmPassword = (EditText)rootView.findViewById(R.id.pixproapp_changepwd_confirm);
        mUpdateButton = (Button)rootView.findViewById(R.id.pixproapp_changepwd_update);
        mMessage = (TextView)rootView.findViewById(R.id.pixproapp_changepwd_message);
        mBackIcon.setOnClickListener(this);
        mUpdateButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mCallback.registLVCallBack(this);
        // Null while the host's session is not up yet; request 19 brings the profile then.
        Bundle profile = mCallback.request_ActivityToDo(0x80000B03, null, null);
        if(profile != null) {
            Aof_UpdatePrivateProfile(profile);
        }
    }

    @Override
    public void onStop() {
        // Unregistered here so the host stops sending requests to a fragment that is no longer
        // started.
        mCallback.unRegistLVCallBack(this);
        super.onStop();
    }

    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void requestToDo(int request, Bundle params, Object callback) {
        switch(request) {
            case 19:
                // Code 19 carries the private profile; every other code is ignored by this screen.
                Aof_UpdatePrivateProfile(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.pixproapp_changepwd_back) {
            mCallback.request_ActivityToDo(0x800000AC, null, null);
        } else if(v.getId() == R.id.pixproapp_changepwd_update) {
            Aof_CheckAndSetPassword();
        }
    }

    private void Aof_UpdatePrivateProfile(Bundle profile) {
        // A profile without the password key leaves the password read before, or null if none has
        // been read yet.
        if(profile.containsKey("aofFrg.privateprofile.pwd")) {
            mCurDevicePassword = profile.getString("aofFrg.privateprofile.pwd");
        }
    }

    /*
     * The current password must be the camera's (read with its private profile), the new one 8
     * characters and typed the same twice; otherwise the message says which.
     */
    private void Aof_CheckAndSetPassword() {
        String oldPwd = mOldPassword.getText().toString();
        String newPwd = mNewPassword.getText().toString();
        String confirmPwd = mConfirmPassword.getText().toString();
        // While no password has been read, equals against null is false, so every attempt reports
        // a wrong password. The first failed check wins: with the right old password and a new one
        // of 6 characters, the length message is shown even if the confirmation differs.
        if(!oldPwd.equals(mCurDevicePassword)) {
            mMessage.setText(R.string.STR_password_wrong);
        } else if(newPwd.length() != PWD_LENGTH) {
            mMessage.setText(R.string.STR_password_length);
        } else if(!newPwd.equals(confirmPwd)) {
            mMessage.setText(R.string.STR_password_not_match);
        } else {
            Aof_LogCat.flow_i(TAG, "set new password");
            // A passing entry clears an earlier error message; the typed fields stay filled until
            // clearTextContent empties them.
            mMessage.setText("");
            Bundle bundle = new Bundle();
            bundle.putString("aofFrg.privateprofile.pwd", newPwd);
            mCallback.request_ActivityToDo(0x80000017, bundle, null);
        }
    }
}
