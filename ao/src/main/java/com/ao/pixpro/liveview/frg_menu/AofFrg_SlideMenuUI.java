/*
 * Drives a two-level slide-in settings menu for a camera live view: a fixed main list of 21 items,
 * and a sub list that is rebuilt for whichever item is tapped. The host activity must implement
 * IRequest_ActivityToDo; every query and setting change goes through its toSendRequestToActivity
 * as a numeric request code plus a Bundle, and the activity answers through the toNotify*
 * overrides once onStart registers the fragment. onCreate fetches the supported-setting list and
 * builds the main items, onCreateView binds adapters to them, and onStart or
 * toNotifyDeviceInitialOK fills in device values. Updates change the shared mMainItemList entries
 * in place, looked up by the ITEM_* keys, then hand the list back to the main adapter.
 */
package com.ao.pixpro.liveview.frg_menu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.Aof_CommonUtilities;
import com.ao.pixpro.liveview.IRequest_ActivityToDo;
import com.ao.pixpro.liveview.resourece_map.AoResManager;
import com.ao.pixpro.playback.frg_slidemenu.Ao_CommonUtilities;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment holding the menu state; a static field records the last instance made by getInstance
 * and is cleared by delInstance or onDestroy.
 */
public class AofFrg_SlideMenuUI extends AoLvBaseFragment {
    /**
     * Formats to "[AofFrg_SlideMenuUI]"; used for the locale-change and parameter-update log
     * lines.
     */
    final String LOG_TAG = String.format("[%s]", "AofFrg_SlideMenuUI");
    private static AofFrg_SlideMenuUI mAofFrg_SlideMenuUI = null;

    /**
     * Builds a new fragment on every call instead of returning the stored one, and records it in
     * the static field before returning it.
     */
    public static AofFrg_SlideMenuUI getInstance() {
        mAofFrg_SlideMenuUI = new AofFrg_SlideMenuUI();
        return mAofFrg_SlideMenuUI;
    }

    /**
     * Only clears the static reference; nothing else about the fragment changes.
     */
    public static void delInstance() {
        mAofFrg_SlideMenuUI = null;
        return;
    }

    private static final boolean mIsModified = true;

    public AofFrg_SlideMenuUI() {
    }

    /**
     * Fixes the model flags the visibility updaters read. With mIsDV122Model true and
     * mIsDV136Model false: aoUpdateUI_EnableSupportUI hides the format, reset and password rows,
     * aoUpdateDataSet_EIS hides EIS, and aoUpdateDataSet_CapBurst shows burst by its support flag.
     * It runs from onCreateView, before onStart registers for notifications, so each updater the
     * activity triggers sees these values.
     */
    private void aoUpdateSupportState() {
        mIsSupportTouchFocus = false;
        mIsSupportLevelSensor = false;
        mIsSupportUnfoldMode = false;
        mIsDV136Model = false;
        mIsDV122Model = true;
        return;
    }

    //====================================================================================
    // Main Menu
    //====================================================================================
    // -- Item Key
    final int ITEM_CSSIZE = 0;
    /**
     * Each ITEM_* key is both the index of its title in MAIN_MENU_ITEM and the index of its entry
     * in mMainItemList, because aoCreateMainMenuItemList adds one item per title in order;
     * ITEM_MAX equals the title count, 21. The ranges 0..7, 8..16 and 17..20 decide how each item
     * is first built, so renumbering a key moves its item into another group.
     */
    final int ITEM_MOVIESIZE = 1;
    final int ITEM_LOOPREC = 2;
    final int ITEM_TIMELAPSEMOVIE = 3;
    final int ITEM_MOTIONDETECTION = 4;
    final int ITEM_EIS = 5;
    final int ITEM_OIS = 6;
    final int ITEM_COLOREFFECT = 7;
    final int ITEM_NIGHTVIEW = 8;
    final int ITEM_GEOTAGGING = 9;
    final int ITEM_LEVELSENSOR = 10;
    final int ITEM_POWEROFF = 11;
    final int ITEM_WIFIOFF = 12;
    final int ITEM_FOV = 13;
    final int ITEM_CAPBURST = 14;
    final int ITEM_TOUCHFOCUS = 15;
    final int ITEM_TOUCHCAPTURE = 16;
    final int ITEM_FORMATSD = 17;
    final int ITEM_RESET = 18;
    final int ITEM_CHANGPWD = 19;
    final int ITEM_ABOUT = 20;
    final int ITEM_MAX = 21;
    // -- Title ResID
    final int[] MAIN_MENU_ITEM = {
            R.string.STR_menu_image_size,
            R.string.STR_menu_movie_size,
            R.string.STR_menu_loop,
            R.string.STR_menu_lapsemovie,
            R.string.STR_menu_motion_detection,
            R.string.STR_menu_eis,
            R.string.STR_menu_ois,
            R.string.STR_menu_color,
            R.string.STR_menu_night_view,
            R.string.STR_menu_geotagging,
            R.string.STR_menu_leve_lsensor,
            R.string.STR_menu_power_off,
            R.string.STR_menu_wifi_saving,
            R.string.STR_fieldofview,
            R.string.STR_menu_cap_burst,
            R.string.STR_menu_touch_focus,
            R.string.STR_menu_touch_capture,
            R.string.STR_menu_format,
            R.string.STR_menu_reset,
            R.string.STR_menu_password,
            R.string.STR_menu_about
    };

    /**
     * The show methods make one of these two groups visible and the other invisible, and keep
     * mInSubMenu in step with them.
     */
    private RelativeLayout mMainMenuGroup = null;
    private RelativeLayout mSubMenuGroup = null;

    private ImageView mMainMenuBack = null;
    private ListView mMainMenuContainer = null;

    private ImageView mSubMenuBack = null;
    private TextView mSubMenuhead = null;
    private ListView mSubMenuContainer = null;

    private TextView mMainMenuhead = null;

    /**
     * Set in onAttach and used for every string lookup and adapter, so the string-building methods
     * need the fragment to be attached.
     */
    private Context mContext = null;

    /**
     * Inner operation mode from the last toNotifySwitchOpModeOK, starting at 4. The touch-capture
     * row is disabled when it is 13 or 14, and the loop-recording row is enabled only when it is
     * 14.
     */
    private int mCurOpMode = 4;

    private boolean mIsLevelSensorOn = false;
    private int mCurUnfoldMode = 6;

    // Support
    private boolean mIsSupportLevelSensor = false;
    private boolean mIsSupportUnfoldMode = false;
    private boolean mIsSupportTouchFocus = false;

    private boolean mIsDV136Model = false;
    private boolean mIsDV122Model = false;
    private boolean mIsSupportColorFilter = false;
    private boolean mIsSupportTimeLapse = false;

    /**
     * True while the sub-menu group is showing; onStop reads it to go back to the main list before
     * the fragment stops.
     */
    private boolean mInSubMenu = false;

    /**
     * Built in onCreate and shared by reference with the main adapter; the updaters change its
     * items in place and then pass it back to the adapter with UpdateDataSet.
     */
    private ArrayList<Aof_MainMenuItem> mMainItemList = null;
    private Aof_MainItemAdapter mMainMenuAdapter = null;

    /**
     * Created in onCreateView, then cleared and refilled by each sub-menu builder; the builders do
     * nothing while it is still null.
     */
    private ArrayList<Aof_SubMenuItem> mSubItemList = null;
    private Aof_SubItemAdapter mSubMenuAdapter = null;

    /**
     * The host activity, cast in onAttach; every request and the notification registration go
     * through it.
     */
    IRequest_ActivityToDo   mCallback = null;

    /**
     * Setting IDs the device reports as supported, read once in onCreate from the activity's
     * reply. aoCheckIsSupport scans it, so it must be non-null before aoCreateMainMenuItemList
     * runs.
     */
    private int[] mSupportList = null;

    private boolean mEnableIndomAutoMove = false;

    /**
     * Locale seen in onCreate or at the last handled change; onConfigurationChanged compares
     * against it so titles are reloaded only when the language changes.
     */
    Locale mCurLocal = null;

    /**
     * Binds the host activity as the request channel. A host that does not implement
     * IRequest_ActivityToDo fails here with a ClassCastException naming the context, so the
     * problem shows at attach time and not at the first request.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        try {
            this.mCallback = (IRequest_ActivityToDo) context;
            this.mContext = context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IRequest_ActivityToDo");
        }
    }

    /**
     * Relies on onAttach having set mCallback and mContext. The supported-ID list has to be
     * fetched before aoCreateMainMenuItemList, because that method checks each of the first eight
     * items against mSupportList to choose its starting visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -- Get IDs list of which be supported
        Bundle hBundle_IDsList = this.mCallback.toSendRequestToActivity(
                -2147481333, null, null, null);
        // The array comes from the reply under the device support-list key; the scans in
        // aoCheckIsSupport expect it to be present.
        this.mSupportList = hBundle_IDsList.getIntArray("com.ao.pixpro.device.support.list");

        this.aoCreateMainMenuItemList();

        // Saved after the items are built so that a later locale change can be detected by
        // comparison.
        mCurLocal = getResources().getConfiguration().locale;
    }

    /**
     * Inflates the menu layout and wires both lists. The main adapter wraps the item list built in
     * onCreate. The sub list starts empty and is filled only when an item opens its sub menu. The
     * model flags are set last; no notification can arrive yet, since registration waits for
     * onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.pixproapp_common_lv_frgui_slidemenu, container, false);
        this.mMainMenuGroup = (RelativeLayout) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_group);
        this.mSubMenuGroup = (RelativeLayout) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_group);

        this.mMainMenuBack = (ImageView) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_back);
        this.mMainMenuContainer = (ListView) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
        // Sub
        this.mSubMenuBack = (ImageView) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_back);
        this.mSubMenuhead = (TextView) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_title);
        this.mSubMenuContainer = (ListView) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);

        this.mMainMenuhead = (TextView) RootView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_title);

        // --
        this.mMainMenuAdapter = new Aof_MainItemAdapter(mContext, this.mMainItemList);
        this.mMainMenuContainer.setAdapter(this.mMainMenuAdapter);
        this.mMainMenuContainer.setOnItemClickListener(this.mMainMenuItemOnClick);

        // --
        this.mSubItemList = new ArrayList<Aof_SubMenuItem>();
        // The sub adapter gets the same list object that the sub-menu builders clear and refill.
        this.mSubMenuAdapter = new Aof_SubItemAdapter(this.mContext, this.mSubItemList);
        this.mSubMenuContainer.setAdapter(this.mSubMenuAdapter);
        this.mSubMenuContainer.setOnItemClickListener(this.mSubMenuItemOnClick);
        // -- UI Listener
        this.mMainMenuBack.setOnClickListener(this.mMainMenuBackOnClick);
        this.mSubMenuBack.setOnClickListener(this.mSubMenuBackOnClick);

        this.aoUpdateSupportState();

        return RootView;
    }

    /**
     * Registers for activity notifications, then asks whether the device is already initialised.
     * The flag defaults to false when the key is absent; in that case the values are filled in
     * later by toNotifyDeviceInitialOK.
     */
    @Override
    public void onStart() {
        super.onStart();

        this.mCallback.toRegisterCallback(this);

        // -- Update UI for support ---------------------
        Bundle InitialInfoBundle  = this.mCallback.toSendRequestToActivity(
                -2147481344, null, null, null);
        boolean IsInitialOK = InitialInfoBundle.getBoolean("com.ao.pixpro.init.state", false);
        if(IsInitialOK){
            this.aoUpdateUI_EnableSupportUI();
        }
        // -- End, Update UI for support -----------------
    }

    /**
     * Chooses the back-arrow image for both headers from the current layout direction. Running it
     * on each resume applies whatever direction the configuration holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        // -- Pick the back icon by layout direction
        final int screenLayout = getResources().getConfiguration().screenLayout;
        // Masking screenLayout with SCREENLAYOUT_LAYOUTDIR_MASK leaves only the direction bits,
        // which equal SCREENLAYOUT_LAYOUTDIR_RTL only for right-to-left layouts; those get the
        // mirrored icon.
        boolean isRTL = (screenLayout & (Configuration.SCREENLAYOUT_LAYOUTDIR_MASK)) == (Configuration.SCREENLAYOUT_LAYOUTDIR_RTL);
        if(!isRTL){
            this.mMainMenuBack.setImageResource(R.mipmap.about_back_black_168);
            this.mSubMenuBack.setImageResource(R.mipmap.about_back_black_168);
        }else{
            this.mMainMenuBack.setImageResource(R.mipmap.about_back_black_168_rtl);
            this.mSubMenuBack.setImageResource(R.mipmap.about_back_black_168_rtl);
        }
        // -- End, Pick the back icon by layout direction
        return;
    }

    /**
     * Reacts only to a change of locale. The main header and every item title are reloaded from
     * MAIN_MENU_ITEM; this relies on mMainItemList holding one entry per title, which
     * aoCreateMainMenuItemList provides. Sub-content strings and the sub-menu header keep their
     * old text until their next update.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!newConfig.locale.equals(mCurLocal)){
            Log.d(LOG_TAG, "newConfig : " + newConfig.locale);
            mCurLocal = newConfig.locale;
            // -- Update Main Menu UI language ---------
            this.mMainMenuhead.setText(getResources().getString(R.string.STR_menu_title));
            // -- Updata date set
            if(this.mMainItemList != null){
                for(int i = 0; i < MAIN_MENU_ITEM.length; i++){
                    this.mMainItemList.get(i).setTitleContent(
                            getResources().getString(MAIN_MENU_ITEM[i]));
                }
                this.mMainMenuAdapter.notifyDataSetChanged();
            }
            // -- End, Update Main Menu UI language ----
        }
        return;
    }

    // ---------------------------------------------------------------------------------------------
    // Create MainMenu Item
    // ---------------------------------------------------------------------------------------------
    private void aoCreateMainMenuItemList(){
        // Builds the 21 main items in ITEM_* order and discards any previous list. Items 0..7
        // start with placeholder sub-text, the common icon and a visibility from
        // aoCheckItemSupport. Items 8..16 start without an icon. Items 17..20 start visible with
        // empty sub-text. Example: ITEM_EIS (5) starts visible only if setting ID 35 is in
        // mSupportList.
        if(this.mMainItemList != null){
            this.mMainItemList.clear();
            this.mMainItemList = null;
        }
        this.mMainItemList = new ArrayList<Aof_MainMenuItem>();

        for(int i = 0; i < this.MAIN_MENU_ITEM.length; i++){
            Aof_MainMenuItem hMainMenuItem = null;

            if(i <= this.ITEM_COLOREFFECT) {
                hMainMenuItem = new Aof_MainMenuItem(
                        i,
                        Aof_CommonUtilities.getCommonUilitesInstance().getResString(this.mContext, this.MAIN_MENU_ITEM[i]),
                        "---",
                        (this.aoCheckItemSupport(i))? Aof_MainMenuItem.VISIBLE: Aof_MainMenuItem.INVISIBLE,
                        // -- Item Icon
                        true,
                        R.mipmap.commonapp_6m
                );
            } else if(i <= this.ITEM_TOUCHCAPTURE) {

                // Geotagging is the only item in 8..16 that is visible from the start; the others
                // stay hidden until an updater changes them.
                if(i == this.ITEM_GEOTAGGING) {
                    hMainMenuItem = new Aof_MainMenuItem(
                            i,
                            Aof_CommonUtilities.getCommonUilitesInstance().getResString(this.mContext, this.MAIN_MENU_ITEM[i]),
                            "---",
                            Aof_MainMenuItem.VISIBLE,
                            false,
                            -1
                    );
                } else {
                    hMainMenuItem = new Aof_MainMenuItem(
                            i,
                            Aof_CommonUtilities.getCommonUilitesInstance().getResString(this.mContext, this.MAIN_MENU_ITEM[i]),
                            "---",
                            Aof_MainMenuItem.INVISIBLE,
                            false,
                            -1
                    );
                }


            } else {
                hMainMenuItem = new Aof_MainMenuItem(
                        i,
                        Aof_CommonUtilities.getCommonUilitesInstance().getResString(this.mContext, this.MAIN_MENU_ITEM[i]),
                        "",
                        Aof_MainMenuItem.VISIBLE,
                        false,
                        -1
                );
            }

            this.mMainItemList.add(hMainMenuItem);
        }
        return;
    }

    /**
     * Maps a main-item key to the setting ID looked up in mSupportList. Geotagging and About count
     * as supported without a lookup. A key that is not listed, such as ITEM_TOUCHCAPTURE, counts
     * as unsupported. Its only caller passes keys 0..7.
     */
    private boolean aoCheckItemSupport(int ITEM_ID){
        boolean result = false;

        if(ITEM_ID == ITEM_CSSIZE){
            result = aoCheckIsSupport(9);
        } else if(ITEM_ID == ITEM_MOVIESIZE){
            result = aoCheckIsSupport(10);
        } else if(ITEM_ID == ITEM_LOOPREC){
            result = aoCheckIsSupport(22);
        } else if(ITEM_ID == ITEM_TIMELAPSEMOVIE){
            result = aoCheckIsSupport(6);
        } else if(ITEM_ID == ITEM_MOTIONDETECTION){
            result = aoCheckIsSupport(23);
        } else if(ITEM_ID == ITEM_EIS){
            result = aoCheckIsSupport(35);
        } else if(ITEM_ID == ITEM_OIS){
            result = aoCheckIsSupport(36);
        } else if(ITEM_ID == ITEM_COLOREFFECT){
            result = aoCheckIsSupport(13);
        } else if(ITEM_ID == ITEM_NIGHTVIEW){
            result = aoCheckIsSupport(38);
        } else if(ITEM_ID == ITEM_GEOTAGGING){
            result = true;
        } else if(ITEM_ID == ITEM_LEVELSENSOR){
            result = aoCheckIsSupport(25);
        } else if(ITEM_ID == ITEM_POWEROFF){
            result = aoCheckIsSupport(28);
        } else if(ITEM_ID == ITEM_WIFIOFF){
            result = aoCheckIsSupport(29);
        } else if(ITEM_ID == ITEM_FOV){
            result = aoCheckIsSupport(12);
        } else if(ITEM_ID == ITEM_CAPBURST){
            result = aoCheckIsSupport(5);
        } else if(ITEM_ID == ITEM_TOUCHFOCUS){
            result = aoCheckIsSupport(33);
        } else if(ITEM_ID == ITEM_FORMATSD){
            result = aoCheckIsSupport(27);
        } else if(ITEM_ID == ITEM_RESET){
            result = aoCheckIsSupport(26);
        } else if(ITEM_ID == ITEM_CHANGPWD){
            result = aoCheckIsSupport(31);
        } else if(ITEM_ID == ITEM_ABOUT){
            result = true;
        }
        return  result;
    }
    /**
     * Linear scan that stops at the first match. An empty list gives false, and duplicate IDs
     * change nothing. Example: with mSupportList {9, 22}, asking for 22 returns true at the second
     * element.
     */
    private boolean aoCheckIsSupport(int SettingID){
        boolean result = false;
        for(int i = 0; i < this.mSupportList.length; i++) {
            if(this.mSupportList[i] == SettingID){
                result = true;
                break;
            }
        }
        return result;
    }
    // ---------------------------------------------------------------------------------------------
    // UI Callback
    // ---------------------------------------------------------------------------------------------
    private void aoUpdateUI_EnableSupportUI(){
        // -- Update Support data for UI ----------------
        this.mCallback.toSendRequestToActivity(
                -2147481333, null, null, null);

        // Fills the main items with device values. The touch-focus and touch-capture flags are
        // read from their reply bundles, false when the key is absent, and kept in fields for the
        // sub menus. Geotagging text, the model-dependent rows and a full parameter read follow.
        // Called from onStart when the device is already initialised, and from
        // toNotifyDeviceInitialOK.
        this.mEnableTouchFocus = this.mCallback.toSendRequestToActivity(
                -2147481330, null, null, null)
                .getBoolean("com.ao.pixpro.touch.focus.value");

        this.mEnableTouchCapture = this.mCallback.toSendRequestToActivity(
                -2147481339, null, null, null)
                .getBoolean("com.ao.pixpro.touch.cap.value");

        this.aoUpdateDataSet_TouchFocus(this.mEnableTouchFocus);
        this.aoUpdateDataSet_TouchCapture(this.mEnableTouchCapture);

        this.aoUpdateDataSet_IndomeAutoMove(this.mEnableIndomAutoMove);

        Bundle hBundle_GeotaggingState = this.mCallback.toSendRequestToActivity(
                -2147481328, null, null, null);
        this.aoUpdateDataSet_GeotaggingState(hBundle_GeotaggingState);

        // Rows are fetched by ITEM_* key, which equals list position because the list is built in
        // key order. With mIsDV122Model true, as aoUpdateSupportState sets it, the format, reset
        // and password rows are hidden.
        if(this.mMainItemList != null){
            if(mIsDV122Model){
                // -- Format SD card
                this.mMainItemList.get(this.ITEM_FORMATSD).setVisivbleState(Aof_MainMenuItem.INVISIBLE);
                // -- Reset this camera
                this.mMainItemList.get(this.ITEM_RESET).setVisivbleState((Aof_MainMenuItem.INVISIBLE));
                // -- Security settings
                this.mMainItemList.get(this.ITEM_CHANGPWD).setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                // -- Format SD card
                this.mMainItemList.get(this.ITEM_FORMATSD).setVisivbleState(Aof_MainMenuItem.VISIBLE);
                // -- Reset this camera
                this.mMainItemList.get(this.ITEM_RESET).setVisivbleState((Aof_MainMenuItem.VISIBLE));
                // -- Security settings
                this.mMainItemList.get(this.ITEM_CHANGPWD).setVisivbleState(Aof_MainMenuItem.VISIBLE);
            }
        }
        // Reads every parameter, as the OSD does once the device is initialised; the items then
        // show the camera's values and the list is refreshed with the states set above.
        this.toGetParamInfoAt(0);
        return;
    }

    /**
     * Unregisters so that no notification reaches a stopped fragment, then returns to the main
     * list so the menu reopens at the top level.
     */
    @Override
    public void onStop() {
        super.onStop();

        this.mCallback.toUnRegisterCallback(this);

        if(this.mInSubMenu){
            this.AoUpdateUI_ShowMainMenu();
        }
        return;
    }

    /**
     * Clears the same static field that delInstance clears, reached here through the instance.
     */
    @Override
    public void onDestroy() {
        this.mAofFrg_SlideMenuUI = null;
        super.onDestroy();
    }
//########################################################################################################################
//  General
//########################################################################################################################
    public void AoUpdateUI_ShowMainMenu(){
        // Called on sub-menu selection, the sub back button, slide close and stop; it needs the
        // groups that onCreateView looks up.
        this.mMainMenuGroup.setVisibility(View.VISIBLE);
        this.mSubMenuGroup.setVisibility(View.INVISIBLE);
        this.mInSubMenu = false;
        return;
    }
    /**
     * Swaps to the sub list without touching its header, which keeps the title that was last set.
     */
    public void AoUpdateUI_ShowSubMenu(){
        this.mMainMenuGroup.setVisibility(View.INVISIBLE);
        this.mSubMenuGroup.setVisibility(View.VISIBLE);
        this.mInSubMenu = true;
        return;
    }
    /**
     * Swaps to the sub list and titles it with the main item's string; ITEM_ID must be a valid
     * index into MAIN_MENU_ITEM, 0 to 20.
     */
    public void AoUpdateUI_ShowSubMenu(int ITEM_ID){
        this.mMainMenuGroup.setVisibility(View.INVISIBLE);
        this.mSubMenuGroup.setVisibility(View.VISIBLE);

        this.mSubMenuhead.setText(Aof_CommonUtilities.getCommonUilitesInstance().getResString(this.mContext, this.MAIN_MENU_ITEM[ITEM_ID]));
        this.mInSubMenu = true;
        return;
    }
    // -- Display order of the movie size items
    final int[] MOVIE_SIZE_ORDER_LIST = {
            47, 48, 46, 45, 44, 43,
            36, 35, 34, 37,
            15, 14, 13, 16,
            42, 41, 12, 11, 10,
            32, 31, 30, 33,
            40, 39,
            23, 24, 25,
            28, 27, 26, 29,
            7, 6, 5, 8,
            20, 2, 1, 0, 3, 4
    };

    // ---------------------------------------------------------------------------------------------
    // Main Menu Item OnClick
    // ---------------------------------------------------------------------------------------------
    private AdapterView.OnItemClickListener mMainMenuItemOnClick = new AdapterView.OnItemClickListener() {
        // Acts on the item key the adapter returns for the tapped position, not on the position
        // itself. Items with sub menus rebuild mSubItemList, hand it to the sub adapter and
        // refresh it before swapping the view, so the rows are ready when the sub list appears.
        // Taps on night view, motion detection and OIS do nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int Item_ID = 0;
            Item_ID = mMainMenuAdapter.Aof_GetItemkeyAt(position);

            switch(Item_ID){
                // Closes the slide menu with animation through the CLOSE_ANIM flag, then sends a
                // second request with no bundle. The geotagging row's text is refreshed in
                // toSendRequestToFragment, not here.
                case ITEM_GEOTAGGING: // -----------------------------------------------------------------------------------------
                    // -- Close slide menu with animation
                    Bundle hBundle_EnableSlideMenu = new Bundle();
                    hBundle_EnableSlideMenu.putBoolean("CLOSE_ANIM", true);
                    mCallback.toSendRequestToActivity(-2147483393, hBundle_EnableSlideMenu, null, null);
                    // -- Request to change geotaggin sate
                    mCallback.toSendRequestToActivity(-2147483602, null, null, null);
                    break;
                case ITEM_NIGHTVIEW: // -----------------------------------------------------------------------------------------
                    break;
                // Each sub-menu case follows the same order: build, hand the list to the sub
                // adapter, refresh, then show the sub list under the item's own title.
                case ITEM_CSSIZE: // -----------------------------------------------------------------------------------------
                    aoCreateCaptureSizeSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_MOVIESIZE: // -----------------------------------------------------------------------------------------
                    aoCreateMovieSizeSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_LOOPREC: // -----------------------------------------------------------------------------------------
                    aoCreateLoopRecSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_TIMELAPSEMOVIE: // -----------------------------------------------------------------------------------------
                    aoCreateTimeLapseSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_MOTIONDETECTION: // -----------------------------------------------------------------------------------------
                    break;
                case ITEM_COLOREFFECT: // -----------------------------------------------------------------------------------------
                    aoCreateColorFilterSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_EIS: // -----------------------------------------------------------------------------------------
                    aoCreateEISSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_OIS: // -----------------------------------------------------------------------------------------
                    break;
                case ITEM_WIFIOFF: // -----------------------------------------------------------------------------------------
                    aoCreateWifiSavingSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_POWEROFF: // -----------------------------------------------------------------------------------------
                    aoCreatePowerOffSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_LEVELSENSOR: // -----------------------------------------------------------------------------------------
                    aoCreateLevelSensorSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_FOV: // -----------------------------------------------------------------------------------------
                    aoCreateFovSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_CAPBURST: // -----------------------------------------------------------------------------------------
                    aoCreateCapBurstSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_TOUCHFOCUS: // -----------------------------------------------------------------------------------------
                    aoCreateTouchFocusSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                case ITEM_TOUCHCAPTURE: // -----------------------------------------------------------------------------------------
                    aoCreateTouchCaptureSubMenuDataSet();
                    mSubMenuAdapter.updateDataSet(mSubItemList);
                    mSubMenuAdapter.notifyDataSetChanged();
                    AoUpdateUI_ShowSubMenu(Item_ID);
                    break;
                // Format and reset build the same four-key dialog bundle (title, message, positive
                // and neutral button text) and differ only in their strings and request code. The
                // message gets a space and four line breaks appended.
                case ITEM_FORMATSD: // -----------------------------------------------------------------------------------------
                    String hTitle_Format = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_menu_format);
                    String hMessage_Format = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_dialog_format_erase_sdcard) + " \n\n\n\n";
                    String hPositive_btn_Format = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_format_caps);
                    String hNeutral_btn_Format = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_cancel_caps);

                    Bundle hBundle_Format = new Bundle();
                    hBundle_Format.putString("com.ao.pixpro.dialog.title", hTitle_Format);
                    hBundle_Format.putString("com.ao.pixpro.dialog.message", hMessage_Format);
                    hBundle_Format.putString("com.ao.pixpro.dialog.positive.btn.txt", hPositive_btn_Format);
                    hBundle_Format.putString("com.ao.pixpro.dialog.neutral.btn.txt", hNeutral_btn_Format);

                    mCallback.toSendRequestToActivity(-2147483594, hBundle_Format, null, null);
                    break;
                case ITEM_RESET: // -----------------------------------------------------------------------------------------
                    String hTitle_Reset = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_menu_reset);
                    String hMessage_Reset = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_dialog_resetting_camera) + " \n\n\n\n";
                    String hPositive_btn_Reset = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_reset_caps);
                    String hNeutral_btn_Reset = Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_cancel_caps);

                    Bundle hBundle_Reset = new Bundle();
                    hBundle_Reset.putString("com.ao.pixpro.dialog.title", hTitle_Reset);
                    hBundle_Reset.putString("com.ao.pixpro.dialog.message", hMessage_Reset);
                    hBundle_Reset.putString("com.ao.pixpro.dialog.positive.btn.txt", hPositive_btn_Reset);
                    hBundle_Reset.putString("com.ao.pixpro.dialog.neutral.btn.txt", hNeutral_btn_Reset);

                    mCallback.toSendRequestToActivity(-2147483593, hBundle_Reset, null, null);
                    break;
                // Password and About follow the geotagging pattern: close the menu with animation,
                // then send a request with no bundle.
                case ITEM_CHANGPWD: // -----------------------------------------------------------------------------------------
                    // -- Close slide menu with animation
                    Bundle hBundle_EnableSlideMenu_ChangePWD = new Bundle();
                    hBundle_EnableSlideMenu_ChangePWD.putBoolean("CLOSE_ANIM", true);
                    mCallback.toSendRequestToActivity(-2147483393, hBundle_EnableSlideMenu_ChangePWD, null, null);
                    // -- Request to change AoLvOpMode
                    mCallback.toSendRequestToActivity(-2147483567, null, null, null);
                    break;
                case ITEM_ABOUT: // -----------------------------------------------------------------------------------------
                    // -- Close slide menu with animation
                    Bundle hBundle_EnableSlideMenu_ABOUT = new Bundle();
                    hBundle_EnableSlideMenu_ABOUT.putBoolean("CLOSE_ANIM", true);
                    mCallback.toSendRequestToActivity(-2147483393, hBundle_EnableSlideMenu_ABOUT, null, null);
                    // -- Request to change AoLvOpMode
                    mCallback.toSendRequestToActivity(-2147483566, null, null, null);
                    break;
                default:
                    break;
            }
            return;
        }
    }; // -- End, mMainMenuContainer Item OnClick

    // ---------------------------------------------------------------------------------------------
    // Sub Menu OnClick
    // ---------------------------------------------------------------------------------------------
    private AdapterView.OnItemClickListener mSubMenuItemOnClick = new AdapterView.OnItemClickListener() {
        // The sub item's group ID tells which setting it belongs to. The builders use the owning
        // main item's ITEM_* key as that ID, for example 0 for capture size, 11 for power off and
        // 16 for touch capture. Each handled group sends the change and returns to the main list;
        // an unknown group leaves the sub list open.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both values come from the tapped sub item: its group ID and the value the builder
            // stored as its mode.
            int Sub_Group_id = mSubMenuAdapter.getItemGroupID(position);
            long Item_value = mSubMenuAdapter.getItemValueAt(position);

            switch (Sub_Group_id){
                case 0: // Capture size
                    aoChangeSetting_CaptureSize(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                // Movie size swaps back to the main list before sending the change; the other
                // groups send first.
                case 1: // Movie Size
                    AoUpdateUI_ShowMainMenu();
                    aoChangeSetting_MovieSize(Item_value);
                    break;
                case 2: // Loop rec
                    aoChangeSetting_LoopRecord(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 3: // TimeLapse Movie
                    aoChangeSetting_TimeLapse(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 5: // EIS
                    aoChangeSetting_EIS(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 7: // Color Effect
                    aoChangeSetting_ColorFilter(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 10: // Level Sensor
                    aoChangeSetting_LevelSensor(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                // The long value is narrowed to int here because aoChangeSetting_PowerOff takes an
                // int; the other change methods narrow it themselves.
                case 11: // PowerOff
                    aoChangeSetting_PowerOff((int) Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                // Group 12 goes out with parameter ID 38 through aoChangeSetting_WifiSaving.
                case 12: // Wifi Saving
                    aoChangeSetting_WifiSaving(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 13: // Field of View
                    aoChangeSetting_Fov(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 14: // Capture Burst
                    aoChangeSetting_CapBurst(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 15: // Touch Focus
                    aoChangeSetting_TouchFocus(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                case 16: // Touch Capture
                    aoChangeSetting_TouchCapture(Item_value);
                    AoUpdateUI_ShowMainMenu();
                    break;
                default:
                    break;
            }
            return;
        }
    }; // -- End, Sub Menu OnClick

    // ---------------------------------------------------------------------------------------------
    // UI Callback
    // ---------------------------------------------------------------------------------------------
    @Override
    protected void toNotifyOnBackKeyPress() {
        // After the base handling, asks the activity to close the slide menu, with the same
        // request the main back button sends.
        super.toNotifyOnBackKeyPress();
        // -- Request to close slide menu
        this.mCallback.toSendRequestToActivity(-2147483393, null, null, null);
        return;
    }

    /**
     * Maps parameter IDs to row updates: 9 capture size, 10 movie size, 28 EIS, 37 power off,
     * while 26, 27, 13, 6, 12 and 23 only refresh the list. A specific ID updates its row,
     * refreshes the adapter and breaks. ID 0 skips every break, falls through all four updaters
     * and refreshes once after the switch. Any other ID changes nothing. Example: ID 10 updates
     * the movie-size row from getParaStateAt(10) == 1 and getParaValueAt(10), then refreshes once.
     */
    @Override
    protected void toNotifyParameterUpdate(int PRMId_PRMEnable, boolean IsOptionUpdate) {
        Log.i(LOG_TAG, String.format("Update ID is %d", PRMId_PRMEnable));
        // -- ID 0 updates every item and refreshes the list once at the end
        switch (PRMId_PRMEnable)
        {
            case 0:
            case 9:
                aoUpdateDataSet_CapSize(getParaStateAt(9) == 1,
                        getParaValueAt(9));
                // A non-zero ID refreshes here and leaves the switch; ID 0 carries on into case
                // 10.
                if (PRMId_PRMEnable != 0)
                {
                    mMainMenuAdapter.UpdateDataSet(this.mMainItemList); // Update UI
                    mMainMenuAdapter.notifyDataSetChanged();
                    break;
                }
            case 10:
                aoUpdateDataSet_MovieSize(getParaStateAt(10) == 1,
                        getParaValueAt(10));
                if (PRMId_PRMEnable != 0)
                {
                    mMainMenuAdapter.UpdateDataSet(this.mMainItemList); // Update UI
                    mMainMenuAdapter.notifyDataSetChanged();
                    break;
                }
            // Case 28 has no break of its own; it falls into the refresh-only group below, which
            // breaks for every non-zero ID.
            case 28:
                aoUpdateDataSet_EIS(getParaStateAt(28) == 1, getParaValueAt(28));
            case 26:
            case 27:
            case 13:
            case 6:
            case 12:
            case 23:
                if (PRMId_PRMEnable != 0)
                {
                    mMainMenuAdapter.UpdateDataSet(this.mMainItemList); // Update UI
                    mMainMenuAdapter.notifyDataSetChanged();
                    break;
                }
            case 37:
                aoUpdateDataSet_PowerOff(getParaStateAt(37) == 1,
                        getParaValueAt(37));
                if (PRMId_PRMEnable != 0)
                {
                    mMainMenuAdapter.UpdateDataSet(this.mMainItemList); // Update UI
                    mMainMenuAdapter.notifyDataSetChanged();
                    break;
                }
        }
        // Reached with ID 0 after it has fallen through every case, so all four updates share this
        // single refresh.
        if (PRMId_PRMEnable == 0)
        {
            mMainMenuAdapter.UpdateDataSet(this.mMainItemList); // Update UI
            mMainMenuAdapter.notifyDataSetChanged();
        }
        return;
    }

    /**
     * Runs the same fill-in that onStart runs when the device is already initialised.
     */
    @Override
    protected void toNotifyDeviceInitialOK() {
        super.toNotifyDeviceInitialOK();
        this.aoUpdateUI_EnableSupportUI();
        return;
    }

    /**
     * When the slide menu closes, the view goes back to the main list so that the next opening
     * starts there.
     */
    @Override
    protected void toNotifySlideMenuState(boolean isOpen) {
        super.toNotifySlideMenuState(isOpen);
        if (!isOpen)
        {
            this.AoUpdateUI_ShowMainMenu();
        }
    }

    /**
     * Stores the new inner mode and re-evaluates the touch-focus and touch-capture rows, whose
     * visibility depends on it; this method issues no adapter refresh.
     */
    @Override
    protected void toNotifySwitchOpModeOK(int newModeID, int newInnerID, boolean isUIOnly) {
        super.toNotifySwitchOpModeOK(newModeID, newInnerID, isUIOnly);

        this.mCurOpMode = newInnerID;

        aoUpdateDataSet_TouchFocus(mEnableTouchFocus);
        aoUpdateDataSet_TouchCapture(mEnableTouchCapture);
    }

    /**
     * Keeps the flag that marks the selected row of the touch-focus sub menu, updates the main row
     * and passes the list back to the adapter.
     */
    @Override
    protected void toNotifyTouchFocusInfoUpdate(boolean isEnableTochFocus) {
        super.toNotifyTouchFocusInfoUpdate(isEnableTochFocus);
        this.mEnableTouchFocus = isEnableTochFocus;
        this.aoUpdateDataSet_TouchFocus(isEnableTochFocus);
        this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
        this.mMainMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a single activity request: the listed code re-reads the geotagging state and
     * refreshes the adapter without passing the list again, since the item was changed in place.
     * Other codes get only the base handling.
     */
    @Override
    public void toSendRequestToFragment(int RequestCode, Bundle RequestBn, Object RequestReplyObj, Object hReplyObj) {
        super.toSendRequestToFragment(RequestCode, RequestBn, RequestReplyObj, hReplyObj);
        switch(RequestCode){
            case -1879047393:
                Bundle hBundle_GeotaggingState = this.mCallback.toSendRequestToActivity(
                        -2147481328, null, null, null);
                this.aoUpdateDataSet_GeotaggingState(hBundle_GeotaggingState);
                this.mMainMenuAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as touch focus: keeps the flag for the touch-capture sub menu, updates the row
     * and refreshes the adapter.
     */
    @Override
    protected void toNotifyTouchCapInfoUpdate(boolean isEnableTochCapture) {
        super.toNotifyTouchCapInfoUpdate(isEnableTochCapture);
        this.mEnableTouchCapture = isEnableTochCapture;
        this.aoUpdateDataSet_TouchCapture(isEnableTochCapture);
        this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
        this.mMainMenuAdapter.notifyDataSetChanged();
    }

    //====================================================================================
    // Update UI
    //====================================================================================
    private boolean mEnableTouchFocus = false;
    /**
     * Last known touch-focus and touch-capture settings, taken from aoUpdateUI_EnableSupportUI or
     * the info notifications; the On/Off sub menus use them to mark the selected row.
     */
    private boolean mEnableTouchCapture = false;

    /**
     * Hides the touch-focus row and clears mIsSupportTouchFocus whatever the argument is. Does
     * nothing before the list exists.
     */
    private void aoUpdateDataSet_TouchFocus(boolean isEnableTouchFocus) {
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_TOUCHFOCUS);
            mIsSupportTouchFocus = false;
            hMenuItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
        }
        return;
    }
    /**
     * In modes 13 and 14 the row is disabled and keeps its previous sub-text. In any other mode it
     * is shown with On or Off from the argument; for example, mode 4 with true gives a visible row
     * that reads the On string.
     */
    private void aoUpdateDataSet_TouchCapture(boolean isEnableTouchCapture) {
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_TOUCHCAPTURE);
            if(mCurOpMode == 14
                 || mCurOpMode == 13){
                hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
            } else {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                if (isEnableTouchCapture) {
                    hMenuItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_on));
                } else {
                    hMenuItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_off));
                }
            }
        }
        return;
    }
    /**
     * Hidden when unsupported. Otherwise enabled only in mode 14 and disabled in every other mode.
     * Values 5 and 10 pick the matching minute strings; any other value, 0 included, shows Off.
     */
    private void aoUpdateDataSet_LoopRec(boolean isSupport, int value){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hItem = this.mMainItemList.get(ITEM_LOOPREC);
            if(!isSupport){
                hItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                if(mCurOpMode != 14) {
                    hItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
                } else{
                    hItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                }
                if(value == 5){
                    hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_time_5min));
                } else if(value == 10){
                    hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_time_10min));
                } else {
                    hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                            .getResString(mContext, R.string.STR_off));
                }
            }
        }
        return;
    }
    /**
     * An unsupported capture size disables the row rather than hiding it. A negative value is
     * logged and replaced by 0 for both text and icon, so AoResManager receives only non-negative
     * indexes here; for example, -1 shows the content for 0.
     */
    private void aoUpdateDataSet_CapSize(boolean isSupport, int value){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_CSSIZE);
            if(!isSupport) {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
            } else {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
            }
            if(value >= 0){

                hMenuItem.setShowIconState(true);
                hMenuItem.setSubContent(
                        AoResManager.GetInstance().GetContent_CsSizeItemSubContent(value));
                hMenuItem.setDrawerIcon(
                        AoResManager.GetInstance().GetIcon_CsSize(value));
            } else {
                Log.d("TAG", "aoUpdateDataSet_CapSize value = " + value);
                hMenuItem.setShowIconState(true);
                hMenuItem.setSubContent(
                        AoResManager.GetInstance().GetContent_CsSizeItemSubContent(0));
                hMenuItem.setDrawerIcon(
                        AoResManager.GetInstance().GetIcon_CsSize(0));
            }
        }
        return;
    }
    /**
     * Unsupported disables the row. Value 0 clears the size: the text becomes dashes and the icon
     * is switched off. Any other value, negative included, is looked up in AoResManager.
     */
    private void aoUpdateDataSet_MovieSize(boolean isSupport, long value){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_MOVIESIZE);
            if(!isSupport) {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
            } else {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
            }
            if(value != 0){

                hMenuItem.setShowIconState(true);
                hMenuItem.setSubContent(
                        AoResManager.GetInstance().GetContent_MovieSizeItemSubContent(value));
                hMenuItem.setDrawerIcon(
                        AoResManager.GetInstance().GetIcon_MovieSize(value));
            } else {
                hMenuItem.setSubContent("------");
                hMenuItem.setShowIconState(false);
            }
        }
        return;
    }
    /**
     * Hidden unless mIsSupportColorFilter is set. Otherwise the row is shown and then set to
     * disabled when the parameter is unsupported, since the second setVisivbleState replaces the
     * first. The sub-text is looked up from the value in both cases.
     */
    private void aoUpdateDataSet_ColorFilter(boolean isSupport, long value){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_COLOREFFECT);
            if(!mIsSupportColorFilter){
                hMenuItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                if(!isSupport){
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
                }
                hMenuItem.setSubContent(
                        AoResManager.GetInstance().GetContent_ColorFilterSubContent(value));
            }
        }
        return;
    }
    /**
     * Same gating as the color-filter row, using mIsSupportTimeLapse. The value is divided by 1000
     * with integer division before both lookups, so 5000 and 5999 both become 5.
     */
    private void aoUpdateDataSet_TimeLapseRec(boolean isSupport, int value){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_TIMELAPSEMOVIE);
            if(!mIsSupportTimeLapse){
                hMenuItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                if(!isSupport){
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
                }
                value = value/1000;
                hMenuItem.setShowIconState(true);
                hMenuItem.setDrawerIcon(AoResManager.GetInstance()
                        .GetIcon_TimeLapse(value));
                hMenuItem.setSubContent(
                        AoResManager.GetInstance().GetContent_TimeLapseSubContent(value));
            }
        }
        return;
    }
    /**
     * Hidden unless mIsDV136Model is set, which aoUpdateSupportState leaves false; otherwise shown
     * or disabled according to the support flag.
     */
    private void aoUpdateDataSet_EIS(boolean isSupport, long value){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_EIS);
            if(!mIsDV136Model) {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                if(!isSupport){
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
                } else {
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                }
            }
        }
        return;
    }
    private void aoUpdateDataSet_FOV(boolean isSupport, int value){
        return;
    }
    /**
     * Shown only when mIsDV122Model is set, and disabled when unsupported. Value 1 sets On and
     * value 0 sets Off; any other value keeps the previous text.
     */
    private void aoUpdateDataSet_CapBurst(boolean isSupport, int value){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_CAPBURST);
            if(!mIsDV122Model) {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                if(!isSupport){
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
                } else {
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                }
                if(value == 1){
                    hMenuItem.setSubContent(
                            Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on)
                    );
                } else if(value == 0){
                    hMenuItem.setSubContent(
                            Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off)
                    );
                }
            }
        }
        return;
    }
    /**
     * Hidden when unsupported. In op mode 6 the row is shown with On or Off from the third
     * argument; in any other mode it is disabled and reads Off.
     */
    private void aoUpdateDataSet_LevelSensor(boolean isSupport, int OpMode, boolean isEnableTouchFocus){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hMenuItem = this.mMainItemList.get(ITEM_LEVELSENSOR);
            if(!isSupport) {
                hMenuItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                if(OpMode == 6){
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                    if (isEnableTouchFocus) {
                        hMenuItem.setSubContent(
                                Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on)
                        );
                    } else {
                        hMenuItem.setSubContent(
                                Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off)
                        );
                    }
                } else {
                    hMenuItem.setVisivbleState(Aof_MainMenuItem.DISENABLE);
                    hMenuItem.setSubContent((Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off)));
                }
            }
        }
        return;
    }
    private void aoUpdateDataSet_IndomeAutoMove(boolean isEnable){
        return;
    }
    private void aoUpdateDataSet_WifiPowerOff(Bundle WifiInfoBn){
    }
    /**
     * Variant that reads parameter 37 itself. An empty available list hides the row; otherwise the
     * current value picks the label. 3, 5 and 10 map to minute strings, while 0 and any other
     * value read Off, so 7 shows Off.
     */
    private void aoUpdateDataSet_PowerOff(){
        if(this.mMainItemList != null){
            int curValue = this.getParaValueAt(37);
            // The available list decides visibility here; the sub-menu builder lists the visible
            // list instead.
            int AvailableCount = this.toGetParaItemListAt(37).availableList.length;

            Aof_MainMenuItem hItem = this.mMainItemList.get(ITEM_POWEROFF);
            if(AvailableCount == 0){
                hItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                hItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                switch(curValue){
                    case 3:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_3min));
                        break;
                    case 5:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_5min));
                        break;
                    case 10:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_10min));
                        break;
                    case 0:
                    default:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
                        break;
                }
            }
        }
    }
    /**
     * Same labels as the parameterless variant, but visibility comes from the support flag that
     * toNotifyParameterUpdate passes in.
     */
    private void aoUpdateDataSet_PowerOff(boolean isSupport, int curValue ){
        if(this.mMainItemList != null){
            Aof_MainMenuItem hItem = this.mMainItemList.get(ITEM_POWEROFF);
            if(!isSupport){
                hItem.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
            } else {
                hItem.setVisivbleState(Aof_MainMenuItem.VISIBLE);
                switch(curValue){
                    case 3:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_3min));
                        break;
                    case 5:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_5min));
                        break;
                    case 10:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_10min));
                        break;
                    case 0:
                    default:
                        hItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
                        break;
                }
            }
        }
    }
    /**
     * Picks one of four geotagging strings from two flags in the activity's bundle; missing keys
     * read as false, which gives the disable_gpsoff string. Unlike the other updaters it does not
     * check mMainItemList for null, so it must run after onCreate and receive a non-null bundle.
     */
    private void aoUpdateDataSet_GeotaggingState(Bundle Info) {
        Aof_MainMenuItem mItem = this.mMainItemList.get(ITEM_GEOTAGGING);
        boolean isSupportGPS = Info.getBoolean("com.ao.pixpro.gps.enable.state");
        boolean isEnable_GOS = Info.getBoolean("com.ao.pixpro.gps.enable.value");
        if(isSupportGPS){
            if(isEnable_GOS){
                mItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                        .getResString(mContext, R.string.STR_menu_geotagging_active));
            } else {
                mItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                        .getResString(mContext, R.string.STR_menu_geotagging_disable));
            }
        } else {
            if(isEnable_GOS){
                mItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                        .getResString(mContext, R.string.STR_menu_geotagging_inactive_gpsoff));
            } else {
                mItem.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance()
                        .getResString(mContext, R.string.STR_menu_geotagging_disable_gpsoff));
            }
        }
        return;
    }
    // ---------------------------------------------------------------------------------------------
    // Update Setting data set
    // ---------------------------------------------------------------------------------------------
    private void aoCreateFovSubMenuDataSet(){
        // No this item
        return;
    }
    private void aoCreateWifiSavingSubMenuDataSet() {
        // No this item
        return;
    }
    private void aoCreateCapBurstSubMenuDataSet() {
        // No this item
        return;
    }
    /**
     * Two rows for touch-focus group 15: On with value 1 and Off with value 0, exactly one of them
     * selected according to mEnableTouchFocus. The value goes to aoChangeSetting_TouchFocus, which
     * treats any non-zero value as on.
     */
    private void aoCreateTouchFocusSubMenuDataSet(){
        if(this.mSubItemList != null) {
            this.mSubItemList.clear();
            Aof_SubMenuItem hItem = new Aof_SubMenuItem(
                    15,
                    Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on),
                    1,
                    mEnableTouchFocus
            );
            this.mSubItemList.add(hItem);
            Aof_SubMenuItem hItem2 = new Aof_SubMenuItem(
                    15,
                    Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off),
                    0,
                    !mEnableTouchFocus
            );
            this.mSubItemList.add(hItem2);
        }
        return;
    }
    /**
     * Same two-row layout for group 16, with the selection taken from mEnableTouchCapture.
     */
    private void aoCreateTouchCaptureSubMenuDataSet(){
        if(this.mSubItemList != null) {
            this.mSubItemList.clear();
            Aof_SubMenuItem hItem = new Aof_SubMenuItem(
                    16,
                    Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on),
                    1,
                    mEnableTouchCapture
            );
            this.mSubItemList.add(hItem);
            Aof_SubMenuItem hItem2 = new Aof_SubMenuItem(
                    16,
                    Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off),
                    0,
                    !mEnableTouchCapture
            );
            this.mSubItemList.add(hItem2);
        }
        return;
    }
    /**
     * Lists the capture sizes the device reports as visible, under group 0, with the current value
     * selected.
     */
    private void aoCreateCaptureSizeSubMenuDataSet(){
        if(this.mSubItemList != null){
            this.mSubItemList.clear();
            int CurValue = this.getParaValueAt(9);
            int[] VisibleList = this.toGetParaItemListAt(9).visibleList;

            // Walks the visible sizes from last to first, so the rows come out in reverse of the
            // reported order. Example: visible {2, 5, 7} with current 5 gives rows 7, 5
            // (selected), 2. If the current value is not visible, no row is selected.
            for(int i = VisibleList.length-1; i >= 0; i--){
                boolean isPixelSelect = (VisibleList[i] == CurValue);
                Aof_SubMenuItem hItem = new Aof_SubMenuItem(
                        // -- Group ID
                        0,
                        // -- Title
                        AoResManager.GetInstance().GetContent_CsSizeItemSubContent(VisibleList[i]),
                        // -- Mode
                        VisibleList[i],
                        // -- Select UI Mode
                        isPixelSelect
                );
                this.mSubItemList.add(hItem);
            } // Menu list
        }
        return;
    }
    /**
     * Orders the visible movie sizes by MOVIE_SIZE_ORDER_LIST, a table of 42 size IDs listed in
     * display order, rather than by the reported order.
     */
    private void aoCreateMovieSizeSubMenuDataSet(){
        if(this.mSubItemList != null){
            this.mSubItemList.clear();
            int CurValue = this.getParaValueAt(10);
            int[] VisibleList = this.toGetParaItemListAt(10).visibleList;
            // -- For Sorting
            int[] Array = new int[VisibleList.length];
            // Scans the order table and copies each ID found in the visible list, stopping once as
            // many IDs as visible entries have been found. Example: visible {0, 7, 47} yields {47,
            // 7, 0}, because 47 comes first in the table and 0 near its end. A non-negative result
            // from toFindItemInArray counts as found. A visible ID that is not in the table leaves
            // its slot at the int default 0.
            int Index = 0;
            for(int i = 0; i < this.MOVIE_SIZE_ORDER_LIST.length; i++){
                int TempIndex = Ao_CommonUtilities.getCommonUilitesInstance()
                        .toFindItemInArray(VisibleList, this.MOVIE_SIZE_ORDER_LIST[i]);
                if(TempIndex >= 0){
                    Array[Index] = this.MOVIE_SIZE_ORDER_LIST[i];
                    Index++;
                    // The early stop keeps the copy within Array, which is sized to the visible
                    // list.
                    if(Index >= VisibleList.length)
                    {
                        break;
                    }
                }
            } // -- End, for Sorting
            // Rows follow the sorted array; the one equal to the current value is selected, and
            // group ID 1 routes the tap to aoChangeSetting_MovieSize.
            for(int i = 0; i < Array.length; i++){
                boolean isPixelSelect = (Array[i] == CurValue);
                Aof_SubMenuItem hItem = new Aof_SubMenuItem(
                        // -- Group ID
                        1,
                        // -- Title
                        AoResManager.GetInstance().GetContent_MovieSizeItemSubContent(Array[i]),
                        // -- Mode
                        Array[i],
                        // -- Select UI Mode
                        isPixelSelect
                );
                this.mSubItemList.add(hItem);
            } // Menu list
        }
        return;
    }
    private void aoCreateLevelSensorSubMenuDataSet(){
        // No this item
        return;
    }
    private void aoCreateColorFilterSubMenuDataSet(){
        // No this item
        return;
    }
    private void aoCreateTimeLapseSubMenuDataSet(){
        // No this item
        return;
    }
    /**
     * One row per visible power-off value in reported order, under group 11, with the current
     * value selected. Values 3, 5 and 10 get minute strings; any other value, 0 included, is
     * titled Off.
     */
    private void aoCreatePowerOffSubMenuDataSet(){
        if(this.mSubItemList != null){
            this.mSubItemList.clear();
            int CurValue = this.getParaValueAt(37);
            int[] VisibleList = this.toGetParaItemListAt(37).visibleList;
            for(int i = 0; i < VisibleList.length; i++){
                int Temp_Item_id = VisibleList[i];
                boolean isPixelSelect = (Temp_Item_id == CurValue);
                String ItemTitle = "---";
                switch (Temp_Item_id){
                    case 3:
                        ItemTitle = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_3min);
                        break;
                    case 5:
                        ItemTitle = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_5min);
                        break;
                    case 10:
                        ItemTitle = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_10min);
                        break;
                    case 0:
                    default:
                        ItemTitle = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off);
                        break;
                }
                Aof_SubMenuItem hItem = new Aof_SubMenuItem(
                        // -- Group ID
                        11,
                        // -- Title
                        ItemTitle,
                        // -- Mode
                        Temp_Item_id,
                        // -- Select UI Mode
                        isPixelSelect
                );
                this.mSubItemList.add(hItem);
            } // Menu list
        }
        return;
    }
    private void aoCreateEISSubMenuDataSet(){
        // No this item
        return;
    }
    private void aoCreateLoopRecSubMenuDataSet(){
        // No this item
        return;
    }
    private void aoCreateIndoemAutoMoveSubMenuDataSet(){
        // No this item
        return;
    }
    // ---------------------------------------------------------------------------------------------
    // Sub Menu Item OnClick - Then change Setting
    // ---------------------------------------------------------------------------------------------
    private void aoChangeSetting_CaptureSize(long value){
        // Each aoChangeSetting_* method packs a parameter ID and the value, narrowed to int, under
        // the update-id and new-value keys, and sends them with the same request code. Example:
        // picking capture size 3 sends ID 9 with value 3. Where both exist, the IDs match those
        // toNotifyParameterUpdate handles, such as 9, 10, 28 and 37.
        final Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                9);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_MovieSize(long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                10);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_ColorFilter(long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                13);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    /**
     * Sends parameter ID 38 for the wifi-saving group 12.
     */
    private void aoChangeSetting_WifiSaving( long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                38);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_Fov(long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                12);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_CapBurst(long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                5);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    /**
     * Takes an int directly, since the sub-menu handler has already narrowed the long from the
     * adapter.
     */
    private void aoChangeSetting_PowerOff(int value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                37);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_LoopRecord(long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                22);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_TimeLapse(long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                6);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_LevelSensor( long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                25);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_EIS( long value){
        Bundle hBundle = new Bundle();
        hBundle.putInt(
                "com.ao.pixpro.para.update.id",
                28);
        hBundle.putInt(
                "com.ao.pixpro.para.update.new.value",
                (int)value);
        this.mCallback.toSendRequestToActivity(
                -2147483599, hBundle, null, null);
        return;
    }
    private void aoChangeSetting_IndomeAutoMove( long value){
        return;
    }
    private void aoChangeSetting_TouchFocus(long value){
        // Any non-zero value turns touch focus on. The flag goes out as a boolean under the
        // touch-focus key with its own request code, not through the parameter-update bundle.
        boolean isEnable = (value == 0)? false : true;
        Bundle hBundle = new Bundle();
        hBundle.putBoolean("com.ao.pixpro.touch.focus.value", isEnable);
        this.mCallback.toSendRequestToActivity(-2147483563,
                hBundle, null, null);
        return;
    }
    /**
     * Same conversion for touch capture, sent under its own key and request code.
     */
    private void aoChangeSetting_TouchCapture(long value){
        boolean isEnable = (value == 0)? false : true;
        Bundle hBundle = new Bundle();
        hBundle.putBoolean("com.ao.pixpro.touch.cap.value", isEnable);
        this.mCallback.toSendRequestToActivity(-2147483598,
                hBundle, null, null);
        return;
    }
    // ---------------------------------------------------------------------------------------------
    // Private Profile
    private void aoUpdatePrivateProfileInfo(Bundle hBundle) {
        return;
    }
    // -- End, Private Profile
    // ---------------------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------------------
    // Sub Menu Back Button OnClick
    // ---------------------------------------------------------------------------------------------
    private View.OnClickListener mSubMenuBackOnClick = new View.OnClickListener() {
        // Returns to the main list; the sub-menu rows stay as they were built until the next item
        // opens a sub menu.
        @Override
        public void onClick(View v) {
            AoUpdateUI_ShowMainMenu();
            return;
        }
    };
    // ---------------------------------------------------------------------------------------------
    // Main Menu Back Button OnClick
    // ---------------------------------------------------------------------------------------------
    private View.OnClickListener mMainMenuBackOnClick = new View.OnClickListener() {
        // Closes the whole slide menu with the same request the back key sends, without the
        // CLOSE_ANIM bundle that the item handlers add.
        @Override
        public void onClick(View v) {
            // -- Request to close slide menu
            mCallback.toSendRequestToActivity(-2147483393, null, null, null);
            return;
        }
    };
}
