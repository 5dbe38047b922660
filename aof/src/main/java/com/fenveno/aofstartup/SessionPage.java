/*
 * A fragment that runs the Wi-Fi connection flow to a camera device as a small state machine over
 * four overlay panels: search list, password input, retry and connecting. The argument bundle
 * picks the first state. onResume registers the shared handler and starts the roamer. ChangeOSD
 * then stops the timers and roamer registration of the state being left, shows the new panel, and
 * LoadOSD starts that state's work. All asynchronous events arrive at SessionPageHandler and drive
 * the next transition: the fragment's own delayed timers, roamer scan, connect and auth results,
 * and camera manager acknowledgements. Success broadcasts StartActivityLiveview; a timeout either
 * broadcasts a reconnect request or, on the third retry, falls back to searching.
 */
package com.fenveno.aofstartup;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.fenveno.SDK.msgid.MsgId_User;
import com.fenveno.SDK.net.WifiRoamer;
import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Besides driving the states, the fragment is its own listener for three things: soft keyboard
 * visibility (to rearrange the input panel buttons), pull-to-refresh on the device list (to redo a
 * scan), and clicks on every panel button.
 */
public class SessionPage extends Fragment implements Bug5497Workaround.SoftKeyboardVisibilityChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
    /**
     * NONE is only the value before onCreateView runs. ShowOSD and LoadOSD log an error if they
     * are asked to handle it.
     */
    enum SESSION_STATE
    {
        NONE,
        CONNECT,
        INPUT,
        RETRY,
        SEARCH,

    }
    private final String LOG_TAG = "[CommonApp]SessionPage";
    
    // message listing   
    private final int MSG_START_SCAN            = 1;    // for searching device
    /**
     * These small ids share one switch in SessionPageHandler with WifiRoamer and MsgId_User ids,
     * so they must never equal any of those constants.
     */
    private final int MSG_CHECKPOINT1           = 2;    // for checking number of result after WiFi AP scanning 
    private final int MSG_CHECKPOINT2           = 3;    // for checking number of result after WiFi AP scanning
    /**
     * Posted when a connect attempt starts, as a backstop. The handler treats it the same as the
     * roamer's own TIMEOUT.
     */
    private final int MSG_CONNECT_TIMEOUT       = 4; 
    /**
     * Polls AofCamManager's device count. It reschedules itself every CHECK_SELF_TIME until a
     * device shows up.
     */
    private final int MSG_CHECK_SELF            = 5;
    
    /**
     * Delay between a scan that finds exactly one device and connecting to it automatically.
     */
    private final int CHECKPOINT1_TIME          = 1500; // 1.5S for 1st scan result
    /**
     * If Wi-Fi is on and the list is still empty this long after a search starts, the retry panel
     * is shown.
     */
    private final int CHECKPOINT2_TIME          = 6000; // 6S for 2nd scan result
    private final int CHECK_SELF_TIME           = 2000; // 2S for self check
    /**
     * Repeat period of the MSG_START_SCAN loop. Each round calls Roamer.Scan() once.
     */
    private final int SEARCH_INTERVAL           = 1000; // 1S for each scan round
    /**
     * Length of one fade cycle of the connecting message. The animation repeats without end until
     * it is cleared.
     */
    private final int FADEOUT_INTERVAL          = 850;  // 850 mS
    private final int WAIT_DEVICE_BOOT_TIME     = 3000; // 3 Sec
    private final int CONNECT_TIMEOUT           = 65000;
    /**
     * Wait after a pull-to-refresh before the spinner stops and the scan list is rebuilt.
     */
    private final int PULL_TO_REFRESH_TIME      = 10000;
    
    /**
     * Application context, used for the adapter, preferences, toasts and broadcasts. It is taken
     * in InitResources, so it is null before onActivityCreated.
     */
    private Context ActivityContext = null;
    /**
     * Set by a roamer AUTH_ERROR. While it is set, the input panel refills the last password and
     * shows the error text. It is cleared whenever the SEARCH state is left.
     */
    private boolean mbAuthenticatingError = false;
    /**
     * Set when CHECKPOINT2 found no device and switched to RETRY. It is reset each time a
     * non-hotspot search is loaded.
     */
    private boolean mbCheckPoint2 = false;      // check point2 in searching state
    private boolean mbConnectbyNFC  = false;    // connection was triggered via NFC
    /**
     * Gates the fade animation on the connecting message. Every start and clearAnimation call
     * checks it.
     */
    private boolean mbEnableConnectingAnimation = false;  // feature control
    /**
     * While true, SessionPageHandler drops every message it receives. Dropped messages are not
     * deferred.
     */
    private boolean mbPause = false;
    private boolean mbReConnect = false;        // in case of re-connect
    private boolean mbTablet = false;
    /**
     * One-shot flag. It tells ChangeOSD's CONNECT branch to keep the SSID the user chose instead
     * of replacing it with the network the phone is currently on.
     */
    private boolean mbConnectedBtnPressed = false;
    /**
     * Incremented for each RE_CONNECT bundle. At 3 the timeout path gives up, resets it to 0 and
     * returns to SEARCH.
     */
    private int     mRetryCount = 0;
    private SESSION_STATE mCurrentState = SESSION_STATE.NONE;
    private SESSION_STATE mPreviousState = SESSION_STATE.NONE;
    private String  mDeviceSSID;
    /**
     * Null means no password is known for mDeviceSSID. PreConnecting uses null to decide between
     * the input panel and connecting directly.
     */
    private String  mDevicePWD = null;
    
    private AofCamManager AOFCamMgr = null;
    private DataCenter DC = null;
    /**
     * Backing list for mDeviceAdapter, which both list views share. Each entry maps item_img,
     * item_name and memo_img to the row's icon, SSID and badge.
     */
    private List<Map<String, Object>> mDeviceList;
    private SimpleAdapter mDeviceAdapter;
    /**
     * Owns scanning and connecting. LoadResources starts it and UnloadResources stops it, and it
     * posts results to MSGHandler only while the handler is registered for a phase id.
     */
    private WifiRoamer Roamer = null;
    /**
     * Created once on first use, then reused. A fresh prompt view is set on it each time it is
     * shown.
     */
    AlertDialog mMsgDialog = null;
    private LinearLayout llActionBarOSD = null;
    private RelativeLayout rlConnectOSD = null;
    private RelativeLayout rlInputOSD = null;
    private RelativeLayout rlRetryOSD = null;
    private RelativeLayout rlSearchOSD = null;
    private SwipeRefreshLayout srlDeviceViewOSD = null;
    
    // local resource     
    private Button m_btnCancel = null;
    private Button m_btnConnect = null;
    private ImageButton m_ibPlayback = null;
    private CheckBox m_cbHidePassword = null;
    private EditText m_etInPassword = null;
    private TextView m_tvConnectMessage = null;
    private TextView m_tvAuthenticatingErrorMessage = null;
    
    /**
     * Created when the fragment object is built, so it binds to that thread's looper. Every timer
     * and callback here is posted to it.
     */
    private SessionPageHandler MSGHandler = new SessionPageHandler();
    private Animation FadeOutAnimation = null;
    
    /*
     * create fragment of layout file
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Default state is SEARCH. ParsePackageData, run later in onActivityCreated, may change it
        // to CONNECT before onResume acts on it.
        View rootView = inflater.inflate(R.layout.session_page, container, false);
        mPreviousState = mCurrentState;
        mCurrentState = SESSION_STATE.SEARCH;

        return rootView;
    }
    
    /*
     * prepare for accessing contain and UI resource
     * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        // Order matters here. InitResources must create the roamer and adapter before InitOSD
        // binds the adapter to the lists. ParsePackageData must set the state that onResume then
        // loads. getArguments() must not be null, because ParsePackageData reads it without a
        // check.
        super.onActivityCreated(savedInstanceState);
        
        // listen to soft keyboard visibility changing for layout workaround
        Bug5497Workaround.assistActivity(getActivity());
        Bug5497Workaround.setOnSoftKeyboardVisibilityChangeListener(this);
        
        // prepare resource before fragment can be seen
        this.InitResources();
        this.InitOSD();
        
        // get package content
        ParsePackageData(getArguments());
    }
    
    /**
     * Builds the non-view objects: the roamer, the device list and adapter, the password database
     * and the shared camera manager.
     */
    private void InitResources()
    {
        ActivityContext = getActivity().getApplicationContext();
        Roamer = new WifiRoamer(getActivity());
        
        // The regex "\\." splits on literal dots. For example,
        // "com.fenveno.aofstartup.SessionPage" gives "SessionPage" as the owner name passed to the
        // roamer.
        String []temp = getClass().getName().split(String.format("\\."));
        Roamer.SetOwnerName(temp[temp.length-1]);
        
        mDeviceList = new ArrayList<Map<String, Object>>();
        // Maps each list entry's three keys, in order, onto the three view ids in list_format.
        mDeviceAdapter = new SimpleAdapter(ActivityContext, 
                mDeviceList,
                R.layout.list_format,
                new String[]{"item_img","item_name", "memo_img"},
                new int[]{R.id.item_img,R.id.item_name,R.id.memo_img});
        
        // Opens the database that stores passwords per SSID. PreConnecting and ConnectionError
        // read from it through GetPassword, and a successful connect writes to it through
        // WriteInfo.
        DC = new DataCenter(ActivityContext, "AOF_DB", null, 3);
        
        AOFCamMgr = AofCamManager.getRetainInstance();
    }
    
    /**
     * Looks up every view through the activity, not through the inflated root, so the session_page
     * views must already be attached to the activity when onActivityCreated runs.
     */
    private void InitOSD()
    {
        mbTablet = getResources().getBoolean(R.bool.isTablet);
        
        // initial all OSD
        llActionBarOSD = (LinearLayout)getActivity().findViewById(R.id.llActionBarOSD);
        rlConnectOSD = (RelativeLayout)getActivity().findViewById(R.id.rlConnectOSD);
        rlInputOSD = (RelativeLayout)getActivity().findViewById(R.id.rlInputOSD);
        rlRetryOSD = (RelativeLayout)getActivity().findViewById(R.id.rlRetryOSD);
        rlSearchOSD = (RelativeLayout)getActivity().findViewById(R.id.rlSearchOSD);
        
        AnimationUtils animUtils = new AnimationUtils();
        // The fade runs forever at FADEOUT_INTERVAL per cycle until clearAnimation is called on
        // the message view.
        FadeOutAnimation = animUtils.loadAnimation(ActivityContext, android.R.anim.fade_out);
        FadeOutAnimation.setRepeatCount(Animation.INFINITE);
        FadeOutAnimation.setDuration(FADEOUT_INTERVAL);

        // init playback button for Connection OSD
        m_ibPlayback = (ImageButton)getActivity().findViewById(R.id.ibPlayback);
        m_ibPlayback.setOnClickListener(this);
        m_ibPlayback.setImageDrawable(getResources().getDrawable(R.drawable.commonapp_playback_4));
        // A StateListDrawable uses the first state that matches. The pressed state is added before
        // the empty state set, which matches everything, so pressing shows the press image.
        StateListDrawable imageStates = new StateListDrawable();
        imageStates.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.commonapp_under_bar_press));
        imageStates.addState(new int[] {}, getResources().getDrawable(R.drawable.commonapp_under_bar));
        m_ibPlayback.setBackground(imageStates);
        
        // init cancel button for Connection OSD
        m_btnCancel = (Button)getActivity().findViewById(R.id.btnCancel);
        m_btnCancel.setOnClickListener(this);
        StateListDrawable btnStates = new StateListDrawable();
        btnStates.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.commonapp_under_bar_press));
        btnStates.addState(new int[] {}, getResources().getDrawable(R.drawable.commonapp_under_bar));
        m_btnCancel.setBackground(btnStates);

        // init connect button for Connection OSD
        m_btnConnect = (Button)getActivity().findViewById(R.id.btnConnect);
        m_btnConnect.setOnClickListener(this);
        btnStates = new StateListDrawable();
        btnStates.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.commonapp_under_bar_press));
        btnStates.addState(new int[] {}, getResources().getDrawable(R.drawable.commonapp_under_bar));
        m_btnConnect.setBackground(btnStates);

        // init listview for search result
        ListView lv = (ListView)getActivity().findViewById(R.id.lvDeviceViewInSearch);
        lv.setDividerHeight(24);
        lv.setAdapter(mDeviceAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
          @Override
          public void onItemClick(AdapterView<?> parent, View view,
                  int position, long id)
          {
              // The tapped row's SSID goes through PreConnecting, which decides between connecting
              // at once and asking for a password.
              PreConnecting((String)mDeviceList.get(position).get("item_name"));
          }      
        });
        
        srlDeviceViewOSD = (SwipeRefreshLayout)getActivity().findViewById(R.id.srlDeviceViewOSD);
        
        // refresh listener
        srlDeviceViewOSD.setOnRefreshListener(this);
        
        // init relay button for normal retry OSD
        ImageButton ib = (ImageButton)getActivity().findViewById(R.id.ibRetry);
        ib.setOnClickListener(this);
        imageStates = new StateListDrawable();
        imageStates.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.commonapp_reset_press_2));
        imageStates.addState(new int[] {}, getResources().getDrawable(R.drawable.commonapp_reset_2));
        ib.setImageDrawable(imageStates);
        // Color.alpha(0) is 0, so the button background is fully transparent and only the state
        // images show.
        ib.setBackgroundColor(Color.alpha(0));
        
        // init listview for input state
        lv = (ListView)getActivity().findViewById(R.id.lvDeviceViewInInput);
        // Shares the search adapter. PreConnecting trims the list down to the chosen device before
        // switching to INPUT, so this list shows only that device.
        lv.setAdapter(mDeviceAdapter);

        // init obfuscated password input box
        m_etInPassword = (EditText)getActivity().findViewById(R.id.etInPassword);
        m_etInPassword.setHint(getResources().getString(R.string.STR_password));
        m_etInPassword.setAlpha(0.54f);        
        m_etInPassword.setBackground(getResources().getDrawable(R.drawable.commonapp_enter_box_bottom_3));
        // Swaps the box background between its focused and unfocused images.
        m_etInPassword.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                int id = v.getId();

                if(id == R.id.etInPassword)
                {
                    if(hasFocus)
                        m_etInPassword.setBackground(getResources().getDrawable(R.drawable.commonapp_enter_3));
                    else
                        m_etInPassword.setBackground(getResources().getDrawable(R.drawable.commonapp_enter_box_bottom_3));
                }
            }   
        });
        
        // init show password
        m_cbHidePassword = (CheckBox)getActivity().findViewById(R.id.cbHidePassword);
        // The checked state selects the "shown" image. onClick makes the same checked test to
        // decide whether the text is masked.
        StateListDrawable checkStates = new StateListDrawable();
        checkStates.addState(new int[] {android.R.attr.state_checked}, getResources().getDrawable(R.drawable.commonapp_show_password_select_3_2));
        checkStates.addState(new int[] {}, getResources().getDrawable(R.drawable.commonapp_show_password_unselected3_2));
        m_cbHidePassword.setButtonDrawable(checkStates);
        m_cbHidePassword.setOnClickListener(this);
        
        // initial the authentication error message display
        m_tvAuthenticatingErrorMessage = (TextView)getActivity().findViewById(R.id.tvAuthenticatingErrorMessage);        
        
        // init the connect message display
        m_tvConnectMessage = (TextView)getActivity().findViewById(R.id.tvConnectMessage);
    }
    
    /**
     * Only the retry panel is re-laid out on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Integer division truncates the scale factor. For example, 480 dpi gives 3, and 240 dpi
        // gives 1, not 1.5.
        ChangeRetryOSDLayout(metrics.densityDpi /160);
    }
    
    /**
     * Left-pads the first row icon so it sits 180 density units left of the screen center. For
     * example, a 1080 px wide screen at density 3 gives 540 − 540 = 0 padding.
     */
    private void ChangeInputOSDLayout(int density)
    {
        ImageView image = null;
        
        int portrait = getResources().getConfiguration().orientation;
        if(portrait == Configuration.ORIENTATION_PORTRAIT)
        {
            int center = getResources().getDisplayMetrics().widthPixels;   // center
            center = center /2;
            
            // Line 1
            image = (ImageView)getActivity().findViewById(R.id.item_img);
            image.setPadding(center - (180 * density), 0, 0, 0);
        }
        else
        if(portrait == Configuration.ORIENTATION_LANDSCAPE)
        {
            int center = getResources().getDisplayMetrics().widthPixels;   // center
            center = center /2;
            // Line 1
            image = (ImageView)getActivity().findViewById(R.id.item_img);
            image.setPadding(center - (180 * density), 0, 0, 0);
        }
    }
    
    /**
     * Replaces the XML layout params of the retry title and retry button with fresh ones. The
     * margins are 136 and 196 in portrait and 66 and 68 in landscape, scaled by density; at
     * density 2 the portrait title sits 272 px from the top.
     */
    private void ChangeRetryOSDLayout(int density)
    {
        ImageButton ib = null;
        TextView tv = null;
        
        int portrait = getResources().getConfiguration().orientation;
        if(portrait == Configuration.ORIENTATION_PORTRAIT)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 136 * density, 0, 0);
            tv = (TextView)getActivity().findViewById(R.id.tvRetryOSDTitle);
            tv.setLayoutParams(lp);
            
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, 196 * density);
            ib = (ImageButton)getActivity().findViewById(R.id.ibRetry);
            ib.setLayoutParams(lp);
        }
        else
        if(portrait == Configuration.ORIENTATION_LANDSCAPE)
        {
            // textView of title
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 66 * density, 0, 0);
            tv = (TextView)getActivity().findViewById(R.id.tvRetryOSDTitle);
            tv.setLayoutParams(lp);
            
            // button of reconnect
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, 68 * density);
            ib = (ImageButton)getActivity().findViewById(R.id.ibRetry);
            ib.setLayoutParams(lp);           
        }
    }
    
    private void ChangeSearchOSDLayout(int density)
    {
        int portrait = getResources().getConfiguration().orientation;
        if(portrait == Configuration.ORIENTATION_PORTRAIT)
        {
           
        }
        else
        if(portrait == Configuration.ORIENTATION_LANDSCAPE)
        {

        }        
    }
    
    /**
     * Precedence: RE_CONNECT wins, then WIFI_CONNECTED, then CONNECT_VIA_NFC. With none of these
     * flags the state is SEARCH. Only the RE_CONNECT and NFC branches read DEVICE_PWD, so
     * WIFI_CONNECTED keeps whatever password was set before.
     */
    private void ParsePackageData(Bundle bundle)
    {
        Log.i(LOG_TAG, "ParsePackageData +");
        
        if(bundle.getBoolean("RE_CONNECT"))
        {
            Log.i(LOG_TAG, "BundleData : RE_CONNECT");
            
            mbReConnect = true;
            // Each reconnect bundle counts as one retry toward the limit of 3 checked in the
            // timeout handling.
            mRetryCount ++;
            mCurrentState = SESSION_STATE.CONNECT;
            mDeviceSSID = bundle.getString("DEVICE_NAME");
            mDevicePWD = bundle.getString("DEVICE_PWD");
        }
        else
        {
            mCurrentState = SESSION_STATE.SEARCH;
            
            // WiFi is connected by ourself
            if(bundle.getBoolean("WIFI_CONNECTED"))
            {
                Log.i(LOG_TAG, "BundleData : WIFI_CONNECTED");

                mbReConnect = false;
                mCurrentState = SESSION_STATE.CONNECT;
                mDeviceSSID = bundle.getString("DEVICE_NAME");
            }
            else
            if(bundle.getBoolean("CONNECT_VIA_NFC"))
            {
                Log.i(LOG_TAG, "BundleData : CONNECT_VIA_NFC");
                
                mbConnectbyNFC = true;
                mbReConnect = false;
                mCurrentState = SESSION_STATE.CONNECT;
                mDeviceSSID = bundle.getString("DEVICE_NAME");
                mDevicePWD = bundle.getString("DEVICE_PWD");
             }
        }
        
        Log.i(LOG_TAG, "ParsePackageData -");
    }
    
    /**
     * mbPause is cleared before anything is registered, so messages from the new setup are not
     * dropped.
     */
    @Override
    public void onResume()
    {
        Log.i(LOG_TAG, "onResume +");
        super.onResume();
        
        // initial variables
        mbPause = false;
        
        LoadResources();
        // Here next equals mCurrentState, so ChangeOSD first runs that state's own teardown
        // (unregister, cancel timers) and then sets it up again. This makes resuming repeat the
        // setup without doubling it.
        ChangeOSD(mCurrentState);

        Log.i(LOG_TAG, "onResume -");
    }
    
    private void LoadResources()
    {
        // Lets camera manager messages such as ACK_SEND_DATETIME_OK reach SessionPageHandler.
        AofCamManager.MsgHandler_Register(MSGHandler);
        Roamer.Start();
    }
    
    /**
     * Called with a new bundle while the fragment is live. ParsePackageData has already written
     * mCurrentState, so ChangeOSD sees the new state as both its previous and its current state.
     */
    public void UpdateOSD(Bundle bundle)
    {
        Log.i(LOG_TAG, "UpdateOSD +");
        
        ParsePackageData(bundle);    
        ChangeOSD(mCurrentState);
        
        Log.i(LOG_TAG, "UpdateOSD -");
    }
    
    /**
     * Three steps in a fixed order: undo the state being left, prepare the widgets of the new
     * state, then start its work in LoadOSD. A state's work must not start before the old timers
     * and roamer registration are removed.
     */
    private void ChangeOSD(SESSION_STATE next)
    {
        Log.i(LOG_TAG, "ChangeOSD +");
        
        mPreviousState = mCurrentState;
        mCurrentState = next;
        
        Log.i(LOG_TAG, String.format("Previous state : %s, Current state : %s",mPreviousState.toString(), mCurrentState.toString()));
        
        // deal with the previous state
        if(mPreviousState == SESSION_STATE.CONNECT)
        {
            // This id must match the one registered in LoadOSD's connect branch, so that roamer
            // connect events stop reaching the handler.
            Roamer.Unregister(MSGHandler, -1375731697);
            MSGHandler.removeMessages(MSG_CHECK_SELF);
            MSGHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        else
            if(mPreviousState == SESSION_STATE.SEARCH)
            {
                // Same id as the Register calls in the search path and in onRefresh.
                Roamer.Unregister(MSGHandler, -1375731696);
                MSGHandler.removeMessages(MSG_START_SCAN);
                MSGHandler.removeMessages(MSG_CHECKPOINT1);
                MSGHandler.removeMessages(MSG_CHECKPOINT2);
                // Leaving SEARCH clears the error, so choosing a new device does not show a stale
                // authentication message. Going from CONNECT to INPUT after AUTH_ERROR keeps it.
                mbAuthenticatingError = false;
            }
        
        // prepare the new state
        if(mCurrentState == SESSION_STATE.CONNECT)
        {
            // When the user picked the device, the chosen SSID is kept and the flag is used up.
            // Otherwise, unless NFC started the connection, the network the phone is already on
            // becomes the target.
            if (mbConnectedBtnPressed)
            {
                mbConnectedBtnPressed = false;
            }
            else if(!mbConnectbyNFC)
            {
	                if(Roamer.IsConnected())
	                {
	                    // Android reports the SSID wrapped in double quotes. For example,
	                    // "\"CAM_01\"" becomes CAM_01 before comparing.
	                    String connectedSSID = Roamer.GetConnectionInfo().getSSID().replaceAll("\"", "");
	                    
	                    if(!connectedSSID.equalsIgnoreCase(mDeviceSSID))
	                        mDeviceSSID = connectedSSID;
	                }
            }
            
            ShowOSD(SESSION_STATE.CONNECT);
        }
        else
        if(mCurrentState == SESSION_STATE.SEARCH)
        {
            ShowOSD(SESSION_STATE.SEARCH);

            // Search and retry show the playback button and hide Cancel and Connect. Input does
            // the reverse, and CONNECT leaves the three buttons as they were.
            m_ibPlayback.setVisibility(View.VISIBLE);
            m_btnCancel.setVisibility(View.GONE);
            m_btnConnect.setVisibility(View.GONE);
        }
        else
        if(mCurrentState == SESSION_STATE.RETRY)
        {
            ShowOSD(SESSION_STATE.RETRY);
            
            m_btnCancel.setVisibility(View.GONE);
            m_btnConnect.setVisibility(View.GONE);
            m_ibPlayback.setVisibility(View.VISIBLE);
        }
        else
        if(mCurrentState == SESSION_STATE.INPUT)
        {
            ShowOSD(SESSION_STATE.INPUT);
            m_ibPlayback.setVisibility(View.GONE);
            m_btnCancel.setVisibility(View.VISIBLE);
            m_btnConnect.setVisibility(View.VISIBLE);
            
            // After an authentication failure the rejected password is put back for editing.
            // Otherwise the box starts empty.
            if(mbAuthenticatingError)
            {
                m_etInPassword.setText(mDevicePWD);
                m_tvAuthenticatingErrorMessage.setVisibility(View.VISIBLE);
            }
            else
            {
                m_etInPassword.setText("");
                m_tvAuthenticatingErrorMessage.setVisibility(View.GONE);
            }
        }
        
        // activate the new state
        LoadOSD(mCurrentState);
        
        Log.i(LOG_TAG, "ChangeOSD -");
    }
    
    /**
     * Exactly one panel is visible after this. The action bar is shown for every state except
     * CONNECT.
     */
    private void ShowOSD(SESSION_STATE next)
    {
      HideAllOSD();
      
      switch(next)
      {
          case SEARCH:
              rlSearchOSD.setVisibility(View.VISIBLE);
              llActionBarOSD.setVisibility(View.VISIBLE);
              break;
          case RETRY:
              rlRetryOSD.setVisibility(View.VISIBLE);
              llActionBarOSD.setVisibility(View.VISIBLE);
              break;
          case INPUT:
              rlInputOSD.setVisibility(View.VISIBLE);
              llActionBarOSD.setVisibility(View.VISIBLE);
              break;
          case CONNECT:
              rlConnectOSD.setVisibility(View.VISIBLE);
              break;
          default:
              Log.e(LOG_TAG, "Unknown state");
              break;
      }
    }
    
    private void HideAllOSD()
    {
        // INVISIBLE, not GONE, so each panel keeps its place in the layout.
        llActionBarOSD.setVisibility(View.INVISIBLE);
        rlConnectOSD.setVisibility(View.INVISIBLE);
        rlInputOSD.setVisibility(View.INVISIBLE);
        rlRetryOSD.setVisibility(View.INVISIBLE);
        rlSearchOSD.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Starts the asynchronous work for a state. It branches on whether the phone's own Wi-Fi
     * hotspot is on, because then the device joins the phone rather than the phone joining the
     * device.
     */
    private void LoadOSD(SESSION_STATE state)
    {
        Log.i(LOG_TAG, String.format("Load OSD : %s", state.toString()));
        
        if(state == SESSION_STATE.CONNECT)
        {
            // In hotspot mode no Wi-Fi connection is made. The code only polls for the device and
            // arms the 68 s timeout.
            if(Roamer.IsWifiApEnabled())
            {
                m_tvConnectMessage.setText(String.format(getString(R.string.STR_conncting_to), " "+mDeviceSSID+" "));
                MSGHandler.sendEmptyMessageDelayed(MSG_CHECK_SELF, CHECK_SELF_TIME);
                MSGHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 68000);
            }
            else
            {
	            // The SSID, upper-cased, is checked for a fixed brand word to pick between two
	            // connecting message strings. mDeviceSSID must be non-null here or this throws.
	            if(mDeviceSSID.toUpperCase().contains("KODAK"))
	            	m_tvConnectMessage.setText(String.format(getString(R.string.STR_conncting_to), " "+mDeviceSSID+" "));
	            else
	                m_tvConnectMessage.setText(String.format(getString(R.string.STR_conncting_to_kodak), " "+mDeviceSSID+" "));
	            
	            if(mbEnableConnectingAnimation)
	                m_tvConnectMessage.startAnimation(FadeOutAnimation);
	                
	            // check if wifi is already connected to target device before register the message handler
	            String connectedSSID = null;
	            // With NFC the current network is ignored, so connectedSSID stays null and the
	            // code always connects afresh.
	            if(!mbConnectbyNFC)
	            {
	                if(Roamer.IsConnected())
	                    connectedSSID = Roamer.GetConnectionInfo().getSSID().replace("\"", "");
	            }
	            
	            // Case 1: the phone is already on the target network. Only the device poll and the
	            // timeout are needed.
	            if(Roamer.IsConnected() && (connectedSSID != null) && connectedSSID.equals(mDeviceSSID))
	            {
	                Log.i(LOG_TAG, "Connecttion case 1");
	                MSGHandler.sendEmptyMessageDelayed(MSG_CHECK_SELF, CHECK_SELF_TIME);
	                MSGHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 68000);
	            }
	            else
	            {
	                // build the wifi connection with target device
	                Log.i(LOG_TAG, "Connecttion case 2");
	                if(!mbConnectbyNFC && connectedSSID != null && connectedSSID.equals(mDeviceSSID))
	                {
	                    MSGHandler.sendEmptyMessageDelayed(MSG_CHECK_SELF, CHECK_SELF_TIME);
	                    MSGHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 68000);
	                }
	                else
	                {
	                	// Registers for roamer connect events, gives the SSID and password, and
	                	// starts the roamer's own 68 s connect. No poll is started here; the
	                	// camera's ACK_SEND_DATETIME_OK triggers the device check, and AUTH_ERROR
	                	// or a timeout ends the attempt.
	                	Roamer.Register(MSGHandler, -1375731697);
	                    Roamer.SetDeviceAP(mDeviceSSID, mDevicePWD);
	                    Roamer.Connect(68000);
	                    MSGHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 68000);
	                }
	
	            }
            }   
        }
        else
        if((state == SESSION_STATE.INPUT) || (state == SESSION_STATE.RETRY))
        {
            
        }
        else
        if(state == SESSION_STATE.SEARCH)
        {
            if(Roamer.IsWifiApEnabled())
            {
                // The prompt is shown only if it is not already on screen. Each search load with
                // the hotspot on polls the device count, because a device may join the hotspot.
                if(mMsgDialog == null || !mMsgDialog.isShowing())
                {
                    if(mMsgDialog == null)
                        mMsgDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar)).create();
                    
                    View  prompt_message = mMsgDialog.getLayoutInflater().inflate(R.layout.prompt_message_01, null);
                    Log.e(LOG_TAG, String.format("prompt_message : %h", prompt_message));
                    // The OK button of the freshly inflated prompt only dismisses the dialog. The
                    // polling continues.
                    prompt_message.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            mMsgDialog.dismiss();
                        }
                    });
                    
                    mMsgDialog.setView(prompt_message);
                    mMsgDialog.show();
                }
                
                MSGHandler.sendEmptyMessageDelayed(MSG_CHECK_SELF, CHECK_SELF_TIME);
            }
            else
            {
                // The list is emptied before the scan loop starts, so CHECKPOINT2 counts only
                // devices found in this search.
                mDeviceList.clear();
                mDeviceAdapter.notifyDataSetChanged();
                
                // receive scan results from the roamer
                Roamer.Register(MSGHandler, -1375731696);
                
                // The scan loop runs once now and then every SEARCH_INTERVAL. The 6 s CHECKPOINT2
                // check is armed alongside it.
                MSGHandler.sendEmptyMessage(MSG_START_SCAN);
                MSGHandler.sendEmptyMessageDelayed(MSG_CHECKPOINT2, CHECKPOINT2_TIME);
                mbCheckPoint2 = false;
                
                Toast.makeText(ActivityContext, R.string.STR_searching_device, Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Log.e(LOG_TAG, "Unknown state");
        }
    }
    
    /**
     * mbPause is set first, so any message already queued is dropped instead of acting on a paused
     * fragment.
     */
    @Override
    public void onPause()
    {
        Log.i(LOG_TAG, "onPause +");
        super.onPause();
        mbPause = true;
        
        UnloadResources();
        UnloadOSD(mCurrentState);
        
        Log.i(LOG_TAG, "onPause -");
    }
    
    private void UnloadResources()
    {
        AofCamManager.MsgHandler_UnRegister(MSGHandler);
        Roamer.Stop();
    }
    
    /**
     * Undoes LoadOSD for the current state. A connect timeout left in the queue is either dropped
     * by mbPause or removed by onResume's ChangeOSD.
     */
    private void UnloadOSD(SESSION_STATE state)
    {
        Log.i(LOG_TAG, String.format("Unload OSD : %s", state.toString()));
        
        if(state == SESSION_STATE.CONNECT)
        {
        	if(Roamer.IsWifiApEnabled())
        	{
        		MSGHandler.removeMessages(MSG_CHECK_SELF);
        		MSGHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        	}
        	else
        	{
        		MSGHandler.removeMessages(MSG_CHECK_SELF);
        		Roamer.Unregister(MSGHandler, -1375731697);
        	}
        }
        else
        {
            if((state == SESSION_STATE.INPUT) || (state == SESSION_STATE.RETRY))
            {
                
            }
            else
            if(state == SESSION_STATE.SEARCH)
            {
            	if(Roamer.IsWifiApEnabled())
            	{
            		MSGHandler.removeMessages(MSG_CHECK_SELF);
            	}
            	else
            	{
	                Roamer.Unregister(MSGHandler, -1375731696);
	                
	                MSGHandler.removeMessages(MSG_START_SCAN);
	                MSGHandler.removeMessages(MSG_CHECKPOINT2);
            	}
            }
            else
                Log.e(LOG_TAG, "Unknown state");
        }
    }
    
    /**
     * Keeps, in their original order, only the scan results whose SSID contains the model prefix
     * picked by comparing app_name with two fixed names.
     */
    private List<ScanResult> Sort(List<ScanResult> scanlist)
    {
        List<ScanResult> sortedlist = new ArrayList<ScanResult>();
        
        String test = "";
        
        if (getResources().getString(R.string.app_name).equals("PIXPRO SP1")) {
        	test = "PIXPRO-SP1";
        }
        
        if (getResources().getString(R.string.app_name).equals("WG-M1")) {
        	test = "RICOH-WG-M1";
        }
        
        for(ScanResult result : scanlist) {
        	if(result.SSID.contains(test)) 
        		sortedlist.add(result);
        }
        
        return sortedlist;
    }
    
    /**
     * Builds one list row for an SSID: a device icon, the SSID as the name, and a badge if it is
     * the last connected device.
     */
    private void AddDevice(String SSID)
    {
        SharedPreferences sp = ActivityContext.getSharedPreferences("PIXPROVIEWER",Context.MODE_PRIVATE);
        // Written upper-cased by the CHECK_SELF success path, so the contains test below against
        // the upper-cased SSID matches regardless of case.
        String lastSSID = sp.getString("LAST_CONNECTED_DEVICE", "");
        String UpperCaseSSID = SSID.toUpperCase(Locale.ENGLISH);
        
        Map<String, Object> item = new HashMap<String, Object>();
        String test = "";
        
        if (getResources().getString(R.string.app_name).equals("PIXPRO SP1")) {
        	test = "PIXPRO-SP1";
        }
        
        if (getResources().getString(R.string.app_name).equals("WG-M1")) {
        	test = "RICOH-WG-M1";
        }
        
        // An SSID with the app's own model prefix always gets equipment4_1. Otherwise the icon
        // comes from the tokens of the SSID.
        if (SSID.contains(test)) {
        	item.put("item_img", R.drawable.commonapp_equipment4_1);
        } else {
	        if(UpperCaseSSID.contains("PIXPRO"))
	        {
	        	// The last space-separated token is cut at its first underscore. For example,
	        	// "SL10_AB12" gives "SL10", which contains "SL" and selects equipment4_2. "AZ" is
	        	// searched across the whole SSID.
	        	String[] ss = UpperCaseSSID.split(" ");
	        	String[] temp = ss[ss.length-1].split("_");
	        	
	        	if(temp[0].indexOf("SL") != -1)
	        	{
	        		item.put("item_img", R.drawable.commonapp_equipment4_2);
	        	}
	        	else
	        	if(temp[0].indexOf("SP") != -1)
	        	{
	        		item.put("item_img", R.drawable.commonapp_equipment4_1);
	        	}
	        	else
	        	if(temp[0].indexOf("S-") != -1 || UpperCaseSSID.indexOf("AZ") != -1)
	        	{
	        		item.put("item_img", R.drawable.commonapp_equipment4_3);
	        	}
	        	else
	            {
	                item.put("item_img", R.drawable.commonapp_equipment4_4);
	            }
	        }
	        else
	        {
	            item.put("item_img", R.drawable.commonapp_equipment4_4);
	        }
        }
        
        item.put("item_name", SSID);
        
        if (!lastSSID.isEmpty() && UpperCaseSSID.contains(lastSSID))
            item.put("memo_img", R.drawable.commonapp_last_connection_4);
        else
            item.put("memo_img", R.drawable.null_icon);
        
        mDeviceList.add(item);
    }
    
    /**
     * If the phone is already on the tapped network, it connects at once. Otherwise a stored
     * password also goes straight to CONNECT, and without one the input panel is shown.
     */
    private void PreConnecting(String SSID)
    {
    	boolean wifiConnected = Roamer.IsConnected();
        
        if (wifiConnected && Roamer.GetConnectionInfo().getSSID().replaceAll("\"", "").equals(SSID))
        {
            ChangeOSD(SESSION_STATE.CONNECT);
        }
        else
        {
            
            // Set before ChangeOSD runs, so its CONNECT branch keeps this SSID instead of the
            // network the phone is on now.
            mbConnectedBtnPressed = true;
            // get SSID
            mDeviceSSID = SSID;
            
            // check fill password or not
            mDevicePWD = DC.GetPassword(mDeviceSSID);
            if(mDevicePWD == null)
            {
                // Shrinks the shared list to the chosen device, which the input panel's list then
                // displays.
                mDeviceList.clear();
                AddDevice(SSID);
                mDeviceAdapter.notifyDataSetChanged();
                ChangeOSD(SESSION_STATE.INPUT);
            }
            else
                ChangeOSD(SESSION_STATE.CONNECT);
        }
    }
    
    /**
     * On the third retry it resets the count and searches again. Otherwise it broadcasts, within
     * this package only, the DEVICE_NAME and DEVICE_PWD extras that ParsePackageData reads for
     * RE_CONNECT.
     */
    private void ConnectionError()
    {
        if(mRetryCount == 3)
        {
            MSGHandler.removeMessages(MSG_CHECK_SELF);
            mRetryCount = 0;
            ChangeOSD(SESSION_STATE.SEARCH);
        }
        else
        {   
            // re-connect setup
            Intent intent = new Intent("SerrsionError");
            intent.setPackage(ActivityContext.getPackageName());
            intent.putExtra("DEVICE_NAME", mDeviceSSID);
            // Falls back to the stored password when none is known or the typed one was empty.
            if(mDevicePWD == null || mDevicePWD.isEmpty())
                mDevicePWD = DC.GetPassword(mDeviceSSID);
            
            intent.putExtra("DEVICE_PWD", mDevicePWD);
            ActivityContext.sendBroadcast(intent);
        }
    }
    
    /**
     * Stops scan results from reaching the handler for PULL_TO_REFRESH_TIME. The scan loop itself
     * keeps running. A posted Runnable bypasses handleMessage, so it runs even while mbPause is
     * set.
     */
    @Override
    public void onRefresh()
    {
        Roamer.Unregister(MSGHandler, -1375731696);
        MSGHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(mCurrentState == SESSION_STATE.SEARCH)
                {
                    srlDeviceViewOSD.setRefreshing(false);
                    Roamer.Register(MSGHandler, -1375731696);
                    // A SCAN_DONE sent to itself rebuilds the list from the roamer's latest scan
                    // without waiting for the next round.
                    MSGHandler.sendEmptyMessage(WifiRoamer.SCAN_DONE);
                }
                else
                    srlDeviceViewOSD.setRefreshing(false);   
            }}, PULL_TO_REFRESH_TIME);
    }
    
    @Override
    public void onClick(View v)
    {
        Intent it = null;
        Log.i(LOG_TAG, String.format("onClick by %s", v.getResources().getResourceName(v.getId())));

    	// Each button's action follows from the panel it belongs to. Cancel and Connect hide the
    	// keyboard before changing state, so the layout workaround sees it close.
    	switch(v.getId())
        {
        case R.id.btnCancel:
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(m_etInPassword.getWindowToken(), 0);
            ChangeOSD(SESSION_STATE.SEARCH);
            break;
        case R.id.ibRetry:
            // With Wi-Fi on, a retry is a fresh search. With the hotspot on, the camera manager is
            // asked to search for a device that joins the hotspot.
            if(Roamer.IsWifiEnabled())  // re-search state
            	ChangeOSD(SESSION_STATE.SEARCH);
            else
            if(Roamer.IsWifiApEnabled())  // re-connect state
                AOFCamMgr.Aof_DeviceSearching();
            break;
        case R.id.btnConnect:
    		// Drops the current network and marks the choice as user-made, so ChangeOSD connects
    		// to mDeviceSSID with the typed password.
    		Roamer.Disconnect();
    		mbConnectedBtnPressed = true;

            imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(m_etInPassword.getWindowToken(), 0);
            
            // get password
            mDevicePWD = m_etInPassword.getText().toString();
            if(mDevicePWD != null)
            {
                ChangeOSD(SESSION_STATE.CONNECT);
            }
            break;
        case R.id.cbHidePassword:
        	// Masking is reset first, then removed only if the box is checked. Moving the
        	// selection keeps the cursor at the end of the text after the change.
        	m_etInPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        	
        	if (m_cbHidePassword.isChecked())
        		m_etInPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        	m_etInPassword.setSelection(m_etInPassword.getText().length());
        	break;            
        case R.id.ibPlayback:
            it = new Intent("StartActivityPlayback");
            ActivityContext.sendBroadcast(it);
            break;
        default:
            Log.i(LOG_TAG, "Undefine click event");
            break;
        }
    }
    
    /**
     * While typing in INPUT, only Connect stays visible, so the bar takes less room above the
     * keyboard.
     */
    @Override
    public void onSoftKeyboardShow()
    {
        if(mCurrentState == SESSION_STATE.INPUT)
        {
            m_ibPlayback.setVisibility(View.GONE);
            m_btnCancel.setVisibility(View.GONE);
            m_btnConnect.setVisibility(View.VISIBLE);
            
        }
    }

    /**
     * Restores the INPUT button set that ChangeOSD shows.
     */
    @Override
    public void onSoftKeyboardHide()
    {
        if(mCurrentState == SESSION_STATE.INPUT)
        {
            m_ibPlayback.setVisibility(View.GONE);
            m_btnCancel.setVisibility(View.VISIBLE);
            m_btnConnect.setVisibility(View.VISIBLE);
            
        }
    }

    /** 
     * internal handler for changing the UI component easily
     */
    private class SessionPageHandler extends Handler
    {
        /**
         * Single dispatcher for the fragment's timers, roamer events and camera manager messages.
         * Every state transition after setup starts here, and all messages are ignored while
         * paused.
         */
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Log.i(LOG_TAG, String.format("Receive message ID : %#010X", msg.what));
            
            if (!mbPause)
            {
                switch(msg.what)
                {
                    case MSG_START_SCAN:
                        Roamer.Scan();
                        // Reschedules itself until ChangeOSD or UnloadOSD removes MSG_START_SCAN.
                        MSGHandler.sendEmptyMessageDelayed(MSG_START_SCAN, SEARCH_INTERVAL);
                        break;
                    case MSG_CHECK_SELF:
                        // A positive count means the camera manager has found the device. Outside
                        // CONNECT with Wi-Fi on, the poll ends here without rescheduling.
                        if (AofCamManager.Aof_GetDeviceCount() > 0)
                        {
                        	if (mCurrentState != SESSION_STATE.CONNECT){
                        		if(!Roamer.IsWifiApEnabled())
                        			break;
                        	}
                        	
                            if(mbEnableConnectingAnimation)
                                m_tvConnectMessage.clearAnimation();
                            
                            String connectedSSID = null;
                            // The hotspot name is used when the device joined the phone. Otherwise
                            // it is the unquoted SSID of the current Wi-Fi network.
                            if(Roamer.IsWifiApEnabled())
                            	connectedSSID = Roamer.GetWifiApSSID();
                            else
                            	connectedSSID = Roamer.GetConnectionInfo().getSSID().replaceAll("\"", "");
                            
                            // write to config file after connecting success.
                            Log.i(LOG_TAG, String.format("connectedSSID : %s, DeviceSSID", connectedSSID, mDeviceSSID));
                            if(connectedSSID.equals(mDeviceSSID))
                            {
                                // The SSID, password and BSSID are saved only when the phone is on
                                // the intended network and a password is known. That lets
                                // PreConnecting skip the input panel next time and lets AddDevice
                                // mark this device as last used.
                                if(mDevicePWD != null)
                                {
                                    SharedPreferences sp=ActivityContext.getSharedPreferences("PIXPROVIEWER",Context.MODE_PRIVATE);
                                    sp.edit().putString("LAST_CONNECTED_DEVICE", connectedSSID.toUpperCase(Locale.ENGLISH)).commit();
                                    
                                    String BSSID = Roamer.GetConnectionInfo().getBSSID();
                                    DC.WriteInfo(mDeviceSSID, mDevicePWD, BSSID);
                                }
                            }

                            // Both timers are cancelled before leaving for live view, so a late
                            // timeout cannot start a reconnect.
                            MSGHandler.removeMessages(MSG_CHECK_SELF);
                            MSGHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                            ActivityContext.sendBroadcast(new Intent("StartActivityLiveview"));
                        }
                        else
                        {
                            MSGHandler.sendEmptyMessageDelayed(MSG_CHECK_SELF, CHECK_SELF_TIME);
                        }
                        break;
                    case MSG_CONNECT_TIMEOUT:
                    case WifiRoamer.TIMEOUT:
                        
                        // The fragment's own timeout and the roamer's timeout can both be queued.
                        // Removing both lets only the first one act.
                        MSGHandler.removeMessages(WifiRoamer.TIMEOUT);
                        MSGHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            
                        if(mbEnableConnectingAnimation)
                            m_tvConnectMessage.clearAnimation();

                        if(mRetryCount == 3)
                        {
                            MSGHandler.removeMessages(MSG_CHECK_SELF);
                            mRetryCount = 0;
                            ChangeOSD(SESSION_STATE.SEARCH);
                        }
                        else
                        {
                            ConnectionError();
                        }
                        break;
                    case -2147475455:   // ignored
                        break;  
                    case WifiRoamer.SCAN_DONE:   // scan result
                        mDeviceList.clear();
                        // Rebuilds the list from scratch each round, so devices missing from the
                        // latest scan disappear.
                        for(ScanResult result : Sort(Roamer.GetWirelessList())) {
	                        AddDevice(result.SSID);
                        }
                        mDeviceAdapter.notifyDataSetChanged();
                        
                        // Each round that finds exactly one device queues another CHECKPOINT1.
                        // Leaving SEARCH removes MSG_CHECKPOINT1, so only the first one acts.
                        if(mDeviceList.size() == 1)
                            MSGHandler.sendEmptyMessageDelayed(MSG_CHECKPOINT1, CHECKPOINT1_TIME);
                        break;
                    case MsgId_User.ACK_SEND_DATETIME_OK:
                        // The camera's acknowledgement triggers an immediate device check instead
                        // of waiting for the next poll.
                        MSGHandler.sendEmptyMessage(MSG_CHECK_SELF);
                        break;
                    case WifiRoamer.CONNECTED:   // ignored
                        break;
                    case WifiRoamer.AUTH_ERROR:   // authenticating error
                        // Cancels the timeout, then switches to INPUT, where the error flag
                        // refills the password and shows the message. Leaving CONNECT also
                        // unregisters the roamer and stops the poll.
                        MSGHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                        mbAuthenticatingError = true;
                        
                        if(mbEnableConnectingAnimation)
                            m_tvConnectMessage.clearAnimation();
                        
                        ChangeOSD(SESSION_STATE.INPUT);
                        break;
                    case MSG_CHECKPOINT1:
                        // the device may have vanished from a later scan result
                        if(!mDeviceList.isEmpty())
                            PreConnecting((String)mDeviceList.get(0).get("item_name"));
                        break;
                    case MSG_CHECKPOINT2:
                        int count = mDeviceList.size();
                        // Only an empty list with Wi-Fi on leads to RETRY. Otherwise the search
                        // carries on with no further checkpoint.
                        if(Roamer.IsWifiEnabled() && (count == 0))
                        {
                            mbCheckPoint2 = true;
                            ChangeOSD(SESSION_STATE.RETRY);
                        }
                        break;
                    default:
                        Log.e(LOG_TAG, "Unknown message");
                        break;
                }
            }
            
        }
    }
}
