/*
 * Shows a playback slide menu with two levels: a main list built from MAIN_MENU_ITEM, and a
 * sub-menu list with its own title and back button. Only one level is visible at a time. User
 * actions go to the host activity as numbered requests through IRequest_ActivityToDo. The activity
 * pushes state back through requestToDo, but only while the fragment is registered, between
 * onStart and onStop. One shared instance is handed out by getInstance, which stores a feature bit
 * mask in the arguments. That mask is decoded into model and support flags when the view is
 * created, and again whenever getInstance is called on an existing instance.
 */
package com.fenveno.playback.frg_indexview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveno.pixproapp_common_liveview.Aof_CommonUtilities;
import com.fenveno.pixproapp_common_liveview.Aof_LogCat;
import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_MainItemAdapter;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_MainMenuItem;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_SubItemAdapter;
import com.fenveno.pixproapp_common_liveview.frg_slidemenu.Aof_SubMenuItem;
import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;

public class AofFrg_PbSlideMenu extends Fragment implements IRequest_FragmentToDo {


    final String TAG = "[AofFrg_PbSlideMenu] ";

    // The ID of main menu item
    final int ITEM_ABOUT = 0;

    /**
     * String resource IDs for the main menu entries. Each entry's array index becomes that item's
     * key in Aof_CreateMainMenuItemList, and the same index picks the sub-menu title in
     * Aof_UpdateUI_ShowSubMenu(int). So ITEM_ABOUT must stay equal to the position of
     * STR_menu_about here.
     */
    final int MAIN_MENU_ITEM[] = {
            R.string.STR_menu_about,
    };

    /**
     * Shared instance returned by getInstance. It is cleared by delInstance and onDestroy, so the
     * next getInstance call builds a fresh fragment with new arguments.
     */
    private static AofFrg_PbSlideMenu mAofFrg_PbSlideMenu = null;

    private RelativeLayout mMainMenuGroup = null;
    private RelativeLayout mSubMenuGroup  = null;

    private ImageView mMainMenuBack    = null;
    private ListView  mMainMenuContainer = null;

    private ImageView mSubMenuBack       = null;
    private TextView  mSubMenuhead       = null;
    private ListView  mSubMenuContainer  = null;

    private Context mContext = null;

    private int mCurOpMode         = 8;
    private boolean mIsLevelSensorOn  = false;
    private int mCurUnfoldMode        = 6;
    private int mDLSizeOptionValue    = 0;

    private boolean mEnableTouchFocus  = false;
    private boolean mEnableTouchCapture= false;

    /**
     * True while the sub-menu group is the visible one. Only the show methods change it, and
     * onStop reads it to decide whether to reset to the main level.
     */
    private boolean mInSubMenu = false;

    private boolean mIsSupportLevelSensor = false;
    private boolean mIsSupportUnfoldMode  = false;
    private boolean mIsSupportTouchFocus  = false;

    private boolean mIsDV136Model = false;
    private boolean mIsDV122Model = false;
    private boolean mIsSupportColorFilter = false;
    private boolean mIsSupportTimeLapse   = false;

    private ArrayList<Aof_MainMenuItem> mMainItemList = null;
    private Aof_MainItemAdapter         mMainMenuAdapter = null;

    private ArrayList<Aof_SubMenuItem> mSubItemList = null;
    private Aof_SubItemAdapter         mSubMenuAdapter = null;

    /**
     * The host activity, cast in onAttach. Every outgoing request and the register and unregister
     * calls go through it, so it must be set before onStart.
     */
    IRequest_ActivityToDo mCallback = null;



    private AdapterView.OnItemClickListener mMainMenuItemOnClick = new AdapterView.OnItemClickListener(){
        @Override
		public void onItemClick(AdapterView<?> parent,View view, int position, long id){
            // Compares the item key stored at this row, not the raw position, so the check still
            // holds if rows are ever reordered or hidden. With the single entry, the key is 0 and
            // it matches ITEM_ABOUT.
            if(mMainMenuAdapter.Aof_GetItemkeyAt(position) == ITEM_ABOUT) {
                // ask the activity to show the about page
                mCallback.request_ActivityToDo(-2147483478, null, null);
            }

        }
    };

    private AdapterView.OnItemClickListener mSubMenuItemOnClick = new AdapterView.OnItemClickListener(){
        @Override
		public void onItemClick(AdapterView<?> parent,View view, int position, long id){
            int groupID = mSubMenuAdapter.getItemGroupID(position);
            long val    = mSubMenuAdapter.getItemValueAt(position);

        }
    };

    private View.OnClickListener mSubMenuBackOnClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Aof_LogCat.flow_d(TAG, "mSubMenuBackOnClick's Aof_UpdateUI_ShowMainMenu()");
            // Back from the sub-menu is handled locally by switching groups. Back from the main
            // menu instead asks the activity to close the whole menu.
            Aof_UpdateUI_ShowMainMenu();
        }
    };

    private View.OnClickListener mMainMenuBackOnClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // ask the activity to close the slide menu
            mCallback.request_ActivityToDo(-2147483487, null, null);
        }
    };

    /**
     * The first call creates the fragment and stores the mask in its arguments. Later calls
     * rewrite the mask, re-decode it and refresh right away through mCallback and the main
     * adapter, which relies on onAttach and onCreateView having already run for that instance.
     */
    public static AofFrg_PbSlideMenu getInstance(long supportlist)
    {
        if (null == mAofFrg_PbSlideMenu)
        {
            mAofFrg_PbSlideMenu = new AofFrg_PbSlideMenu();
            Bundle args = new Bundle();
            args.putLong("aofFrg.parameter.supportlist.value", supportlist );
            mAofFrg_PbSlideMenu.setArguments(args);

        }
        else {
            // The arguments bundle is updated too, so if the view is recreated onCreateView
            // reads the latest mask.
            mAofFrg_PbSlideMenu.getArguments().putLong("aofFrg.parameter.supportlist.value", supportlist );
            mAofFrg_PbSlideMenu.Aof_UpdateSupportState(supportlist);
            mAofFrg_PbSlideMenu.Aof_UpdateUI_EnableSupportUI();

        }

        return mAofFrg_PbSlideMenu;
    }

    /**
     * Only drops the static reference; the fragment object itself is left as it is.
     */
    public static void delInstance(){
        mAofFrg_PbSlideMenu = null;
    }

    /**
     * Bit 0 (value 1) marks DV136, which turns on level sensor and unfold mode. Bit 1 (value 2)
     * marks DV122, which turns all three support flags off. With neither bit set, only touch focus
     * is supported. Bit 0 is tested first, so a mask of 3 decodes as DV136, a mask of 2 as DV122,
     * and a mask of 0 as touch focus only. Higher bits are ignored.
     */
    private void Aof_UpdateSupportState(long supportlist)
    {
        boolean b_dv136 = ((1L & supportlist) > 0L?  true: false);
        boolean b_dv122 = ((2L & supportlist) > 0L?  true: false);
        if(b_dv136)
        {
            mIsSupportLevelSensor = true;
            mIsSupportUnfoldMode  = true;
            mIsSupportTouchFocus  = false;

            mIsDV136Model = true;
            mIsDV122Model = false;

        }
        else if(b_dv122)
        {
            mIsSupportLevelSensor = false;
            mIsSupportUnfoldMode  = false;
            mIsSupportTouchFocus  = false;

            mIsDV136Model = false;
            mIsDV122Model = true;

        }
        else {
            mIsSupportTouchFocus  = true;

            mIsSupportLevelSensor = false;
            mIsSupportUnfoldMode  = false;

            mIsDV136Model = false;
            mIsDV122Model = false;
        }

    }

    @Override
    public void onAttach(Activity activity){

        super.onAttach(activity);
        Aof_LogCat.flow_d(TAG, "onAttach");
        mContext = activity;

        try{

            // The host must implement IRequest_ActivityToDo. A failed cast is rethrown with the
            // activity's name so the cause is visible in the crash.
            mCallback = (IRequest_ActivityToDo)activity;
            mContext = activity;

        }catch (ClassCastException e){

            throw new ClassCastException(activity.toString() +
                    " must implement IRequest_ActivityToDo");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        Aof_LogCat.flow_d(TAG, "onCreate");

        // Built here because onCreateView passes mMainItemList straight to the adapter. onAttach
        // has already set mContext, which getResString needs.
        Aof_CreateMainMenuItemList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Aof_LogCat.flow_d(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.pixproapp_common_lv_frgui_slidemenu, container, false);

        mMainMenuGroup      = (RelativeLayout)view.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_group);
        mSubMenuGroup       = (RelativeLayout)view.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_group);

        mMainMenuBack       = (ImageView)view.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_back);
        mMainMenuContainer  = (ListView)view.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);

        mSubMenuBack        = (ImageView)view.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_back);
        mSubMenuhead        = (TextView)view.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_title);
        mSubMenuContainer   = (ListView)view.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);


        mMainMenuAdapter = new Aof_MainItemAdapter(mContext, mMainItemList);
        mMainMenuContainer.setAdapter(mMainMenuAdapter);
        mMainMenuContainer.setOnItemClickListener(mMainMenuItemOnClick);


        // The sub-menu list starts empty on every view creation, so no rows carry over from an
        // earlier view.
        mSubItemList = new ArrayList<Aof_SubMenuItem>();
        mSubMenuAdapter = new Aof_SubItemAdapter(mContext, mSubItemList);
        mSubMenuContainer.setAdapter(mSubMenuAdapter);
        mSubMenuContainer.setOnItemClickListener(mSubMenuItemOnClick);

        mMainMenuBack.setOnClickListener(mMainMenuBackOnClick);
        mSubMenuBack.setOnClickListener(mSubMenuBackOnClick);


        Bundle bd = getArguments();

        // getLong returns 0 if the key is absent, which decodes as neither model, that is, touch
        // focus only.
        long supportlist = bd.getLong("aofFrg.parameter.supportlist.value");


        // Decoded from the arguments rather than a field, so a recreated view picks up the latest
        // mask written by getInstance.
        Aof_UpdateSupportState(supportlist);



        return view;
    }

    @Override
    public void onStart(){

        super.onStart();
        Aof_LogCat.flow_d(TAG, "onStart");
        // Registering here and unregistering in onStop limits pushed updates to the started
        // period. The call after it pulls the current state once, because updates sent while
        // stopped are not received.
        mCallback.registLVCallBack(this);
        Aof_UpdateUI_EnableSupportUI();
    }

    @Override
    public void onResume(){

        super.onResume();
        Aof_LogCat.flow_d(TAG, "onResume");

        Configuration conf = getResources().getConfiguration();
        // True for any layout direction other than RTL. In that case the normal back icon is used;
        // RTL layouts get the mirrored one.
        boolean b_read2right = ((conf.screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) != Configuration.SCREENLAYOUT_LAYOUTDIR_RTL ? true : false);

        if(b_read2right)
        {
            mMainMenuBack.setImageResource(R.drawable.commonapp_back);
            mSubMenuBack.setImageResource(R.drawable.commonapp_back);
        }
        else
        {
            mMainMenuBack.setImageResource(R.drawable.commonapp_back_rtl);
            mSubMenuBack.setImageResource(R.drawable.commonapp_back_rtl);
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        Aof_LogCat.flow_d(TAG, "onConfigurationChanged");

    }

    @Override
    public void onPause(){

        super.onPause();
        Aof_LogCat.flow_d(TAG, "onPause");


    }

    @Override
    public void onStop(){

        super.onStop();
        Aof_LogCat.flow_d(TAG, "onStop");
        // Mirrors the registration in onStart. If the menu was left in the sub-menu, it is reset
        // so it reopens at the main level.
        mCallback.unRegistLVCallBack(this);
        if(mInSubMenu) {
            Aof_LogCat.flow_d(TAG, "Aof_UpdateUI_ShowMainMenu() in onStop()");
            Aof_UpdateUI_ShowMainMenu();
        }

    }

    @Override
    public void onDestroy(){
        Aof_LogCat.flow_d(TAG, "onDestroy");

        // Cleared before the superclass call so getInstance never hands out a destroyed fragment.
        mAofFrg_PbSlideMenu = null;

        super.onDestroy();
    }

    @Override
    public void onDetach(){

        Aof_LogCat.flow_d(TAG, "onDetach");
        super.onDetach();
    }

    /**
     * The two groups are kept mutually exclusive. INVISIBLE keeps their layout space. This uses
     * views found in onCreateView, so it must not run before the view exists.
     */
    public void Aof_UpdateUI_ShowMainMenu(){

        mMainMenuGroup.setVisibility(View.VISIBLE);
        mSubMenuGroup.setVisibility(View.INVISIBLE);

        mInSubMenu = false;
    }

    public void Aof_UpdateUI_ShowSubMenu(){

        mMainMenuGroup.setVisibility(View.INVISIBLE);
        mSubMenuGroup.setVisibility(View.VISIBLE);

        mInSubMenu = true;
    }

    /**
     * main_menu_id indexes MAIN_MENU_ITEM to pick the title, so it must lie between 0 and the
     * array length minus one. With the current single entry only 0 is valid, and any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    public void Aof_UpdateUI_ShowSubMenu(int main_menu_id){

        mMainMenuGroup.setVisibility(View.INVISIBLE);
        mSubMenuGroup.setVisibility(View.VISIBLE);

        mSubMenuhead.setText(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, MAIN_MENU_ITEM[main_menu_id]));

        mInSubMenu = true;
    }



    /**
     * Discards any earlier list and builds a new one. Each item gets its array index i as its key,
     * which is what the click listener compares against ITEM_ABOUT.
     */
    private void Aof_CreateMainMenuItemList(){

        if(mMainItemList != null){

            mMainItemList.clear();
            mMainItemList = null;
        }

        mMainItemList = new ArrayList<Aof_MainMenuItem>();
        Aof_MainMenuItem item = null;

        for(int i = 0; i<MAIN_MENU_ITEM.length; i++) {

            item = new Aof_MainMenuItem(
                    i,
                    Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, MAIN_MENU_ITEM[i]),
                    "",
                    Aof_MainMenuItem.VISIBLE,
                    false,
                    -1
            );

            mMainItemList.add(item);
        }

    }


    /**
     * Asks the activity synchronously for the parameter state and then the private profile state.
     * A null reply is skipped. Replies go through the same update methods that requestToDo uses
     * for pushed changes.
     */
    private void Aof_UpdateUI_EnableSupportUI()
    {


        Bundle requestbd = null;

        // query the current parameter state
        requestbd = mCallback.request_ActivityToDo(-2147480831, null, null);
        if(requestbd != null) {
            Aof_UpdateParameterInfo(requestbd);
        }

        // query the current private profile state
        requestbd = mCallback.request_ActivityToDo(-2147480829, null, null);
        if(requestbd != null){
            Aof_UpdatePrivateProfileInfo(requestbd);
        }


        if(mMainItemList != null)
        {
            boolean b_dv122 = mIsDV122Model;

        }

    }

    private void Aof_UpdateParameterInfo(Bundle bd){
        // Only info id 0 refreshes the main list, by handing mMainItemList back to the adapter and
        // notifying it. Other ids are ignored. A bundle without the key also reads as 0 and
        // triggers the refresh.
        int id = bd.getInt("aofFrg.infoid");
        if(id == 0)
        {
            mMainMenuAdapter.UpdateDataSet(mMainItemList);
            mMainMenuAdapter.notifyDataSetChanged();
        }

    }



    private void Aof_UpdatePrivateProfileInfo(Bundle bd)
    {

        // Same pattern as the parameter update. Id 0, or a missing key, refreshes the main list;
        // any other id is ignored.
        int id = bd.getInt("aofFrg.privateprofile.id");

        if(id == 0)
        {
            mMainMenuAdapter.UpdateDataSet(mMainItemList);
            mMainMenuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Each Aof_ChangeSetting method below wraps the new value in a fresh Bundle under its own key
     * and sends it with its own request code. None of them reads the returned Bundle.
     */
    private void Aof_ChangeSetting_MovieSize(long newValue)
    {


        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.paravalue.moviesize", newValue);
        mCallback.request_ActivityToDo(-2147483637, sendbd, null);
    }

    private void Aof_ChangeSetting_LoopRecord(long newValue)
    {


        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.paravalue.looprecord", newValue);
        mCallback.request_ActivityToDo(-2147483629, sendbd, null);
    }

    private void Aof_ChangeSetting_TimeLapse(long newValue)
    {


        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.paravalue.time.lapse.rec", newValue);
        mCallback.request_ActivityToDo(-2147483623, sendbd, null);
    }

    private void Aof_ChangeSetting_ColorFilter(long newValue)
    {


        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.paravalue.color.filter", newValue);
        mCallback.request_ActivityToDo(-2147483624, sendbd, null);
    }

    private void Aof_ChangeSetting_EIS(long newValue)
    {


        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.paravalue.time.eis.mode", newValue);
        mCallback.request_ActivityToDo(-2147483622, sendbd, null);
    }

    private void Aof_ChangeSetting_Fov(long newValue)
    {


        Bundle sendbd = new Bundle();
        // The long is narrowed to int by the cast. For example, 4294967297L keeps only its low 32
        // bits and is sent as 1. The burst capture setting below does the same.
        sendbd.putInt("aofFrg.paravalue.fov", (int) newValue);
        mCallback.request_ActivityToDo(-2147483621, sendbd, null);
    }

    private void Aof_ChangeSetting_CapBurst(long newValue)
    {


        Bundle sendbd = new Bundle();
        sendbd.putInt("aofFrg.paravalue.burstcapture", (int) newValue);
        mCallback.request_ActivityToDo(-2147483620, sendbd, null);
    }


    private void Aof_ChangeSetting_LevelSensor(long newValue)
    {
        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.paravalue.notify.gsensor", newValue);
        mCallback.request_ActivityToDo(-2147483628, sendbd, null);
    }

    private void Aof_ChangeSetting_PowerOff(long newValue)
    {
        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.privateprofile.poweroff.value", newValue);
        mCallback.request_ActivityToDo(-2147483627, sendbd, null);
    }

    private void Aof_ChangeSetting_WifiSaving(long newValue)
    {
        Bundle sendbd = new Bundle();
        sendbd.putLong("aofFrg.privateprofile.wifipoweroff.value", newValue);
        mCallback.request_ActivityToDo(-2147483626, sendbd, null);
    }

    private void Aof_ChangeSetting_TouchFocus(long newValue)
    {
        // Any nonzero value means enabled. For example, 2 gives true and 0 gives false. Touch
        // capture below uses the same rule.
        boolean new_touchfocus_state = (newValue != 0L?  true: false);

        Bundle sendbd = new Bundle();
        sendbd.putBoolean("aofFrg.touchfocus.enable.state", new_touchfocus_state);
        mCallback.request_ActivityToDo(-2147480592, sendbd, null);

    }

    private void Aof_ChangeSetting_TouchCapture(long newValue)
    {
        boolean new_touchcapture_state = (newValue != 0L?  true: false);

        Bundle sendbd = new Bundle();
        sendbd.putBoolean("aofFrg.touchcapture.enable.state", new_touchcapture_state);
        mCallback.request_ActivityToDo(-2147480590, sendbd, null);

    }

    /**
     * Called by the activity only while the fragment is registered. For codes 19 and 10, bd is
     * passed on and read with getInt, so those codes need a non-null bundle. Unlisted codes are
     * ignored.
     */
    @Override
    public void requestToDo(int requestCode, Bundle bd, Object obj) {

        switch (requestCode)
        {

            // private profile changed
            case 19:
                Aof_UpdatePrivateProfileInfo(bd);
                break;

            // parameter changed
            case 10:

                Aof_UpdateParameterInfo(bd);
                break;

            // slide menu closed
            case 555:
                Aof_LogCat.flow_d(TAG, "REQUEST_SLIDEMENU_CLOSED => Aof_UpdateUI_ShowMainMenu()");
                // Resets to the main level so the next opening of the menu starts there, the same
                // reset that onStop performs.
                Aof_UpdateUI_ShowMainMenu();
                break;
        }

    }

}
