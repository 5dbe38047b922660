/*
 * Drives a two-level slide-out settings menu for a connected camera, hosted as one shared fragment
 * whose activity must implement IRequest_ActivityToDo. A main list of nineteen rows is built once
 * in onCreate. In onStart its visibility, enabled state, sub text and icons are filled from
 * Bundles the activity returns, and requestToDo applies the updates the activity pushes later.
 * Tapping a row either asks the activity for that setting's current and allowed values, fills the
 * sub list and swaps the two layout groups, or hands a dialog or page request to the activity.
 * Choosing a sub row sends the new value under a request code and returns to the main list. Flags
 * decoded from the supportlist argument decide which rows are hidden.
 */
package com.fenveno.pixproapp_common_liveview.frg_slidemenu;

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
import com.fenveno.pixproapp_common_liveview.resourece_map.Aof_ResManager;
import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implementing IRequest_FragmentToDo lets the activity push parameter, profile, touch and
 * geotagging updates into requestToDo. Registration happens in onStart and is undone in onStop, so
 * pushes arrive only while the fragment is started.
 */
public class AofFrg_SlideMenuUI extends Fragment implements IRequest_FragmentToDo {

	final String TAG = "[AofFrg_SlideMenuUI] ";
	
	/******************************************************************************************
	 * Common Instance Data
	 ******************************************************************************************/
	private static AofFrg_SlideMenuUI mAofFrg_SlideMenuUI = null;
	
	/**
	 * Returns the one shared fragment held in the static field, creating it on the first call or
	 * after onDestroy or delInstance has cleared the field. The supportlist bitmask travels in the
	 * arguments Bundle because onCreateView decodes it from there, and that happens after this
	 * method has returned.
	 */
	public static AofFrg_SlideMenuUI getInstance(long supportlist) {
		
		if(mAofFrg_SlideMenuUI == null) {
			// A new fragment gets a fresh arguments Bundle. Its support flags stay at their false
			// defaults until onCreateView calls Aof_UpdateSupportState.
			mAofFrg_SlideMenuUI = new AofFrg_SlideMenuUI();
			
			/**************************
			 *  Get Caller Setting
			 **************************/
			Bundle bundle = new Bundle();
			// setArguments is only accepted before the fragment becomes active, so this is the one
			// place a new Bundle is attached. Later calls write into the Bundle returned by
			// getArguments instead.
			bundle.putLong("aofFrg.parameter.supportlist.value", supportlist);
			mAofFrg_SlideMenuUI.setArguments(bundle);
		}
		else {
			// The instance already exists, so its arguments and its in-memory flags are both
			// updated, and onCreateView applies the latest value.
			mAofFrg_SlideMenuUI.getArguments().putLong("aofFrg.parameter.supportlist.value", supportlist);
			mAofFrg_SlideMenuUI.Aof_UpdateSupportState(supportlist);
		}
		
		// The same object comes back on every call until the static field is cleared, so callers
		// share its view and cached state.
		return mAofFrg_SlideMenuUI;
	}
	
	/**
	 * Drops only the static reference; a fragment that is still attached keeps running, and the
	 * next getInstance builds a different one.
	 */
	public static void delInstance() {
		mAofFrg_SlideMenuUI = null;
	}
	
	/******************************************************************************************
	 * Instance Methode
	 ******************************************************************************************/
		private void Aof_UpdateSupportState(long supportlist) {
			
			// Bit 0 is tested first, so it wins when both low bits are set. supportlist 3 takes
			// this branch, 2 takes the next, and 0 or any value with neither low bit (such as 4)
			// falls to the last branch, the only one that enables touch focus. The first two
			// branches set exactly one model flag each; the last leaves both false, so model-only
			// rows such as EIS and field of view end up hidden.
			if((1L & supportlist) > 0) {
				mIsSupportLevelSensor = true;
				mIsSupportUnfoldMode  = true;
				mIsSupportTouchFocus  = false;
				mIsDV136Model         = true;
				mIsDV122Model         = false;
			}
			else if((supportlist & 2L) > 0) {
				mIsSupportLevelSensor = false;
				mIsSupportUnfoldMode  = false;
				mIsSupportTouchFocus  = false;
				mIsDV136Model         = false;
				mIsDV122Model         = true;
			}
			else {
				mIsSupportLevelSensor = false;
				mIsSupportUnfoldMode  = false;
				mIsSupportTouchFocus  = true;
				mIsDV136Model         = false;
				mIsDV122Model         = false;
			}
			
		}
		
	/******************************************************************************************
	 * Instance Data
	 ******************************************************************************************/
		/************** Const for main menu item. **********************/
		final int ITEM_CSSIZE 		    	= 0;
		/**
		 * The ITEM_ values are indexes into MAIN_MENU_ITEM and mMainItemList and also the keys
		 * both click listeners switch on and store in sub rows. They must therefore stay equal to
		 * the array positions, contiguous from 0.
		 */
		final int ITEM_MOVIESIZE			= 1;
		final int ITEM_LOOPREC		    	= 2;
		final int ITEM_TIMELAPSEMOVIE       = 3;
		final int ITEM_EIS		    	    = 4;
		final int ITEM_OIS			        = 5;
		final int ITEM_COLOREFFECT		    = 6;
		final int ITEM_LEVELSENSOR		    = 7;
		final int ITEM_POWEROFF             = 8;
		final int ITEM_WIFIOFF              = 9;
		final int ITEM_FOV                  = 10;
		final int ITEM_CAPBURST             = 11;
		final int ITEM_TOUCHFOCUS			= 12;
		final int ITEM_TOUCHCAPTURE         = 13;
		final int ITEM_GEOTAGGING		    = 14;
		final int ITEM_FORMATSD		        = 15;
		final int ITEM_RESET		        = 16;
		final int ITEM_CHANGPWD		        = 17;
		final int ITEM_ABOUT		        = 18;
		/**
		 * Title string ids in ITEM_ order. Its length fixes how many rows
		 * Aof_CreateMainMenuItemList builds and how many titles onConfigurationChanged reloads, so
		 * adding an entry needs a matching ITEM_ constant.
		 */
		final int MAIN_MENU_ITEM[] 		    = {
			R.string.STR_menu_image_size,   // 0
			R.string.STR_menu_movie_size,   // 1
			R.string.STR_menu_loop,    		// 2
			R.string.STR_menu_lapsemovie,   // 3  
			R.string.STR_menu_eis,          // 4
			R.string.STR_menu_ois, 			// 5
			R.string.STR_menu_color, 	    // 6
			R.string.STR_menu_leve_lsensor,	// 7
			R.string.STR_menu_power_off,    // 8
			R.string.STR_menu_wifi_saving,  // 9
			R.string.STR_fieldofview,       // 10
			R.string.STR_menu_cap_burst,    // 11
			R.string.STR_menu_touch_focus,  // 12
			R.string.STR_menu_touch_capture,// 13
			R.string.STR_menu_geotagging, 	// 14
			R.string.STR_menu_format,       // 15
			R.string.STR_menu_reset,        // 16
			R.string.STR_menu_password,     // 17
			R.string.STR_menu_about, 	    // 18
		};
		
		
		/*************** Order List of Movie Size adjust. ****************************************
		 * Display order of the supported movie sizes in the sub menu.
		 *----------------------------------------------------------------------------------*/
		final long MOVIE_SIZE_ORDER_LIST[] = {
				1073741824L, 536870912L, 8388608L, 4194304L, 2097152L, 16777216L, 134217728L,
				67108864L, 33554432L, 268435456L, 2147483648L, 17179869184L, 8589934592L, 524288L, 262144L, 131072L,
				1048576L, 4294967296L, 32768L, 65536L, 2048L, 1024L, 512L, 4096L, 128L, 64L, 32L, 256L, 34359738368L,
				4L, 2L, 1L, 8L, 16L
			};
	
		/****************  Item Content.****************/	
		private RelativeLayout  mMainMenuGroup    = null;
		/**
		 * The main and sub groups are swapped by the ShowMainMenu and ShowSubMenu methods, which
		 * make one VISIBLE and the other INVISIBLE and record the result in mInSubMenu.
		 */
		private RelativeLayout  mSubMenuGroup     = null;
		private ImageView       mMainMenuBack     = null;
		private ListView 	    mMainMenuContainer= null;
		private ImageView 	    mSubMenuBack      = null;
		private TextView 	    mSubMenuhead      = null;
		/**
		 * The sub list view shows whatever the last sub menu builder put into mSubItemList; its
		 * header text is set from the tapped main row title.
		 */
		private ListView 	    mSubMenuContainer = null;
		private TextView 	    mMainMenuhead     = null;


		
		/***************** Adapter & Context *******************/
		private Context                 mContext          = null;
		// Parameter
		private int                     mCurOpMode        = 8;
		/**
		 * Last level sensor on/off state read from "aofFrg.paravalue.notify.gsensor". It is cached
		 * so info id 28, which carries no gsensor value, can redraw the row with it.
		 */
		private boolean                 mIsLevelSensorOn  = false;
		/**
		 * Starts at 6, the only value that leaves the level sensor row enabled. It is replaced
		 * from the Bundle only when mIsSupportUnfoldMode is true, so other models keep 6.
		 */
		private int                     mCurUnfoldMode    = 6;
		/**
		 * The touch focus and touch capture flags are cached for two uses: Aof_UpdateParameterInfo
		 * reapplies them after an operation mode change, and the on/off sub menus mark the
		 * selected row from them without asking the activity.
		 */
		private boolean                 mEnableTouchFocus = false;
		private boolean                 mEnableTouchCapture = false;
		
		// state
		private boolean                 mInSubMenu        = false;
		/**
		 * The mIsSupport and model flags are written by Aof_UpdateSupportState and read by the
		 * Aof_UpdateDataSet methods to hide rows the model does not offer.
		 */
		private boolean                 mIsSupportLevelSensor = false;
		private boolean                 mIsSupportUnfoldMode  = false;
		private boolean                 mIsSupportTouchFocus  = false;
		private boolean                 mIsDV136Model           = false;
		private boolean                 mIsDV122Model           = false;
		/**
		 * While false, Aof_UpdateDataSet_ColorFilter hides the color effect row;
		 * mIsSupportTimeLapse does the same for the time lapse row.
		 */
		private boolean                 mIsSupportColorFilter   = false;
		private boolean                 mIsSupportTimeLapse     = false;

		// List item and adapter.
		private ArrayList<Aof_MainMenuItem> mMainItemList  = null;
		/**
		 * Wraps mMainItemList. The update methods edit items in place and then call UpdateDataSet
		 * and notifyDataSetChanged so the list view redraws.
		 */
		private Aof_MainItemAdapter         mMainMenuAdapter  = null;
		/**
		 * Recreated in onCreateView and then reused: every sub menu builder clears and refills
		 * this one list, so only one sub menu's rows exist at a time. Each builder does nothing
		 * while the list is null, that is, before the view exists.
		 */
		private ArrayList<Aof_SubMenuItem>  mSubItemList   = null;
		private Aof_SubItemAdapter          mSubMenuAdapter   = null;
		
		// Communication. 
		IRequest_ActivityToDo  mCallback = null;
		
		/******************** Language change state indicate. **********************/
		Locale mCurLocal = null;
				
	/******************************************************************************************
	 * Event Override Function.
	 ******************************************************************************************/
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			Aof_LogCat.flow_d(TAG, "onAttach");
			// mContext must be set here because onCreate, which runs next, resolves every row
			// title through getResString with it.
			mContext = activity;
			
			/*****************************
			 * Register Activity's listener
			 *****************************/ 
			try {
				// The cast fails for an activity that does not implement IRequest_ActivityToDo.
				// The catch rethrows a ClassCastException whose message names the activity, so the
				// failure shows at attach time rather than at the first callback.
				mCallback=(IRequest_ActivityToDo) activity;
				mContext = activity;
				
			} catch(ClassCastException e) {
				throw new ClassCastException(activity.toString() + " must implement IRequest_ActivityToDo");
			}

		}
		
		
		/**
		 * Runs after onAttach and before onCreateView. The main row list is built here so it
		 * already exists when onCreateView hands it to the adapter.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Aof_LogCat.flow_d(TAG, "onCreate");
			
			/************************
			 * Init data & resource.
			 ***********************/
			Aof_CreateMainMenuItemList();
			
			// The starting locale is kept so onConfigurationChanged reloads titles only when the
			// language really changes, not on every configuration change.
			mCurLocal = this.getResources().getConfiguration().locale;
			
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Aof_LogCat.flow_d(TAG, "onCreateView");
			// attachToRoot is false because the fragment machinery adds the returned view to
			// container itself; attaching here as well would add it twice.
			View Fragment_View = inflater.inflate(R.layout.pixproapp_common_lv_frgui_slidemenu, container, false);
			
			/*************************
			 * Get Item Instance.
			 *************************/
			this.mMainMenuGroup   = (RelativeLayout) Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_group);
			// The eight views looked up here are assumed present in the layout, since later code
			// uses them without null checks.
			this.mSubMenuGroup    = (RelativeLayout) Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_group);
			this.mMainMenuBack           = (ImageView)Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_back);
			this.mMainMenuContainer      = (ListView)Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_itemcontainer);
			this.mSubMenuBack            = (ImageView)Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_back);
			this.mSubMenuhead            = (TextView)Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_title);
			this.mSubMenuContainer       = (ListView)Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_submenu_itemcontainer);
			this.mMainMenuhead           = (TextView)Fragment_View.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainmenu_title);
			
			
			/*************************
			 * Initial the item view.
			 *************************/
			mMainMenuAdapter = new Aof_MainItemAdapter    (mContext, mMainItemList);
			// The adapter receives the list built in onCreate, so rows exist as placeholders until
			// onStart calls Aof_UpdateUI_EnableSupportUI and fills them.
			mMainMenuContainer.setAdapter     (mMainMenuAdapter);
			mMainMenuContainer.setOnItemClickListener(mMainMenuItemOnClick);
			// A new empty sub list on every view creation. The sub adapter is given this same
			// list, and the click handler still calls updateDataSet with it before notifying.
			mSubItemList = new ArrayList<Aof_SubMenuItem>();
			mSubMenuAdapter = new Aof_SubItemAdapter      (mContext, mSubItemList);
			mSubMenuContainer.setAdapter       (mSubMenuAdapter);
			mSubMenuContainer.setOnItemClickListener(mSubMenuItemOnClick);
			// Both back buttons are wired once per view: the sub one returns to the main list
			// locally, the main one asks the activity to close the menu.
			mMainMenuBack.setOnClickListener(mMainMenuBackOnClick);
			mSubMenuBack.setOnClickListener(mSubMenuBackOnClick);
			
			/**************************
			 *  Get Caller Setting
			 **************************/
			long supportlist = getArguments().getLong("aofFrg.parameter.supportlist.value");
			// Decoded on every view creation, after the listeners are set and before onStart, so
			// the support flags are ready when onStart fills the rows.
			Aof_UpdateSupportState(supportlist);
			
			return Fragment_View;
		}
	    
		
	    @Override
		public void onStart() {
			// Registration with the activity comes before the refresh so updates pushed through
			// requestToDo reach this fragment from here on; Aof_UpdateUI_EnableSupportUI then
			// pulls the full current state on every start.
			super.onStart();
			Aof_LogCat.flow_d(TAG, "onStart");
			/***************************************
			 * Register myself to IFU communication. 
			 **************************************/
	    	mCallback.registLVCallBack(this);
			
	    	
	    	/********************
	    	 *  UI update. 
	    	 *******************/
	    	Aof_UpdateUI_EnableSupportUI();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			Aof_LogCat.flow_d(TAG, "onResume");
			
			/***************************************************
			 *       To support  RTL  for right to left system.
			 **************************************************/
			boolean bIsRTLSystem = (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK)
					== Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
			// The layout-direction bits of screenLayout select mirrored back arrows for
			// right-to-left layouts. This runs on every resume rather than once, so the icons
			// follow the configuration the fragment resumes with.
			if(!bIsRTLSystem) {
				mMainMenuBack.setImageResource(R.drawable.commonapp_back);
				mSubMenuBack.setImageResource(R.drawable.commonapp_back);
			}
			else {
				mMainMenuBack.setImageResource(R.drawable.commonapp_back_rtl);
				mSubMenuBack.setImageResource(R.drawable.commonapp_back_rtl);
			}
		}
		
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			Aof_LogCat.flow_d(TAG, "onConfigurationChanged");
			
			// Compares against the locale saved in onCreate or by the previous change, so a
			// configuration change that keeps the language, such as rotation, skips the title
			// reload.
			if(!newConfig.locale.equals(mCurLocal)) {
				Aof_LogCat.flow_d(TAG, "newConfig : " + newConfig.locale);
				// update the Item content.
				mCurLocal = newConfig.locale;
				
				// change head string.
				mMainMenuhead.setText(this.getResources().getString(R.string.STR_menu_title));
				// mMainItemList holds one item per MAIN_MENU_ITEM entry in the same order, so
				// index i pairs each row with its title id. Only titles are reloaded here; sub
				// texts keep their old language until the next parameter update rewrites them.
				if(mMainItemList != null) {
					for(int i = 0; i < MAIN_MENU_ITEM.length; i ++ ) {
						(mMainItemList.get(i)).setTitleContent(this.getResources().getString(MAIN_MENU_ITEM[i]));
					}
					
					// notify the adapter.
					mMainMenuAdapter.notifyDataSetChanged();
				}
				
			}
			
			
		}

		@Override
		public void onPause() {
			super.onPause();
			Aof_LogCat.flow_d(TAG, "onPause");
		}
		
		@Override
		public void onStop() {
			super.onStop();
			// Unregistering stops the activity from pushing updates into a stopped fragment;
			// onStart registers again and refreshes everything.
			Aof_LogCat.flow_d(TAG, "onStop");
			/***************************************
			 * UnRegister myself to IFU communication. 
			 **************************************/
	    	mCallback.unRegistLVCallBack(this);
	    	
	    	// Resetting here makes the fragment reopen on the main list. It also clears
	    	// mInSubMenu, which the loop record path of Aof_UpdateParameterInfo checks before
	    	// refreshing the main adapter.
	    	if(mInSubMenu) {
	    		// Reset state.
	    		Aof_UpdateUI_ShowMainMenu();
	    	}
		}
		
		@Override
		public void onDestroy() {
			Aof_LogCat.flow_d(TAG, "onDestroy");
	        // Clearing the static reference makes the next getInstance build a new fragment
	        // instead of returning one whose view has been destroyed.
	        if(null != mAofFrg_SlideMenuUI) {
	        	mAofFrg_SlideMenuUI = null;
	        }
			super.onDestroy();
		}
		
		
		@Override
		public void onDetach() {
			Aof_LogCat.flow_d(TAG, "onDetach");
			super.onDetach();
		}
		
		
	/******************************************************************************************
	 *    Fragment User defined methode.        
	 ******************************************************************************************/
		/***************************
		 * Update UI show main menu.
		 ***************************/
		public void Aof_UpdateUI_ShowMainMenu() {
			// INVISIBLE rather than GONE keeps the hidden group in the layout. mInSubMenu must be
			// kept in step with the visibility because onStop and Aof_UpdateParameterInfo read it.
			this.mMainMenuGroup.setVisibility(View.VISIBLE);
			mSubMenuGroup.setVisibility(View.INVISIBLE);
			this.mInSubMenu = false;
		}
		
		/***************************
		 * Update UI show sub menu.
		 ***************************/
		public void Aof_UpdateUI_ShowSubMenu() {
			// Same swap as the keyed version but without touching the header, which keeps whatever
			// text the last keyed call set.
			mMainMenuGroup.setVisibility(View.INVISIBLE);
			this.mSubMenuGroup.setVisibility(View.VISIBLE);
			this.mInSubMenu = true;
		}
		
		/**
		 * itemKey must be a valid MAIN_MENU_ITEM index, 0 to 18. The main click listener passes
		 * the tapped row's key, and that row's title becomes the sub menu header.
		 */
		public void Aof_UpdateUI_ShowSubMenu(final int itemKey){
			mMainMenuGroup.setVisibility(View.INVISIBLE);
			this.mSubMenuGroup.setVisibility(View.VISIBLE);
			this.mSubMenuhead.setText(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, MAIN_MENU_ITEM[itemKey]));
			this.mInSubMenu = true;
		}
		
		/*****************************
		 * Create the main menu data.
		 ****************************/
		private void Aof_CreateMainMenuItemList() {
			
			// Called from onCreate; any list left from an earlier call is emptied and released
			// before the new one is built.
			if(null != mMainItemList) {
				mMainItemList.clear();
				mMainItemList = null;
			}
			mMainItemList = new ArrayList<Aof_MainMenuItem>();
			Aof_MainMenuItem item = null;
			
			// Rows fall into four groups by index. 0 to 6 start hidden with "---" and the shared
			// icon switched on; 7 to 13 start hidden with "---" and no icon (-1); 14, geotagging,
			// starts visible with "---"; 15 to 18 start visible with empty text. Rows 0 to 13
			// become visible only when an Aof_UpdateDataSet method or the touch updates decide so.
			for(int i = 0; i < MAIN_MENU_ITEM.length; i ++) {
				if(i <= ITEM_COLOREFFECT) {
					item = new Aof_MainMenuItem(i, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, MAIN_MENU_ITEM[i]),
							 "---", Aof_MainMenuItem.INVISIBLE, true, R.drawable.commonapp_6m);
				}
				else if(i <= ITEM_TOUCHCAPTURE) {
					item = new Aof_MainMenuItem(i, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, MAIN_MENU_ITEM[i]),
							 "---", Aof_MainMenuItem.INVISIBLE, false, -1);
				}
				else if(i == ITEM_GEOTAGGING) {
					item = new Aof_MainMenuItem(i, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, MAIN_MENU_ITEM[i]),
							 "---", Aof_MainMenuItem.VISIBLE, false, -1);
				}
				else {
					item = new Aof_MainMenuItem(i, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, MAIN_MENU_ITEM[i]),
							"", Aof_MainMenuItem.VISIBLE, false, -1);
				}
				mMainItemList.add(item);
			}
		}
		
		/********************************************************
		 * Update the UI enable or disable by support state.
		 *******************************************************/
		private void Aof_UpdateUI_EnableSupportUI() {
			
			/***************************** 
			 * Touch capture support !. 
			 ****************************/
			// Touch focus state. 
			Bundle bundleTouchFocus = mCallback.request_ActivityToDo(-2147480591, null, null);
			// Touch states are fetched and cached first, because the info id 0 and 18 path of
			// Aof_UpdateParameterInfo further down reapplies both touch rows from these cached
			// flags after it sets mCurOpMode.
			this.mEnableTouchFocus = bundleTouchFocus.getBoolean("aofFrg.touchfocus.enable.state");
			Aof_UpdateDataSet_TouchFocus(this.mEnableTouchFocus);
			
			// Touch capture state. 
			Bundle bundleTouchCapture = mCallback.request_ActivityToDo(-2147480589, null, null);
			this.mEnableTouchCapture = bundleTouchCapture.getBoolean("aofFrg.touchcapture.enable.state");
			Aof_UpdateDataSet_TouchCapture(this.mEnableTouchCapture);
			
			/************************
			 * DV136 or DV122 support.
			 ***********************/
			if(mMainItemList != null) {

				// Format, reset and password rows are hidden on the DV122 flag and shown
				// otherwise. No parameter or profile update touches these three rows, so this
				// start-time pass alone decides them.
				if(mIsDV122Model) {
					
					mMainItemList.get(ITEM_FORMATSD).setVisivbleState(Aof_MainMenuItem.INVISIBLE);
					mMainItemList.get(ITEM_RESET).setVisivbleState(Aof_MainMenuItem.INVISIBLE);
					mMainItemList.get(ITEM_CHANGPWD).setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					mMainItemList.get(ITEM_FORMATSD).setVisivbleState(Aof_MainMenuItem.VISIBLE);
					mMainItemList.get(ITEM_RESET).setVisivbleState(Aof_MainMenuItem.VISIBLE);
					mMainItemList.get(ITEM_CHANGPWD).setVisivbleState(Aof_MainMenuItem.VISIBLE);
				}
			}
			
			// update geo value state. 
			Bundle temPara = mCallback.request_ActivityToDo(-2147483619, null, null);
			// The same routine handles the later geotagging push, code -2147483617, in
			// requestToDo, so the row text is worked out in one place for both paths.
			Aof_UpdateDataSet_GeotaggingState(temPara);
			
			// When the reply carries info id 0, every section of Aof_UpdateParameterInfo runs and
			// the adapter refreshes once at the end; a null reply leaves the rows as they were.
			Bundle returnData = mCallback.request_ActivityToDo(-2147480831, null, null);
			if(null != returnData) {
				Aof_UpdateParameterInfo(returnData);
			}
			
			// A profile reply with id 0 likewise fills both the power off and wifi rows before one
			// refresh; a null reply skips both.
			Bundle returnProfile = mCallback.request_ActivityToDo(-2147480829, null, null);
			if(null != returnProfile) {
				// update the private profile state.
				Aof_UpdatePrivateProfileInfo(returnProfile);
			}
		}

		/******************************************************************** 
		 * Update the UI enable or disable by paramter.
		 * Info id 0 (init params) runs through every section and
		 * refreshes the list once at the end.
		 *******************************************************************/
		private void Aof_UpdateParameterInfo(final Bundle paraBundle) {
			
			// A Bundle without "aofFrg.infoid" reads as 0, which is the full-refresh case.
			final int infoID = paraBundle.getInt("aofFrg.infoid");
	
			// The cases form a fall-through chain. Each section ends with a block that, for a
			// single update, refreshes the adapter and breaks; for id 0 that block is skipped and
			// control runs into the next section. Example: id 11 runs only the movie size section
			// and refreshes, while id 0 runs from operation mode through EIS and refreshes once
			// after the switch. Reordering the cases changes which sections id 0 covers.
			switch(infoID) {
			case 0:     // Init Params
			case 18:
				/*****************************************
				 * Operation mode. 
				 ****************************************/
				mCurOpMode = (int) paraBundle.getLong("aofFrg.paravalue.opmode");
				// Both touch rows depend on mCurOpMode (values 8192 and 64 disable them), so they
				// are redrawn with the cached flags whenever the mode arrives.
				this.Aof_UpdateDataSet_TouchFocus(this.mEnableTouchFocus);
				this.Aof_UpdateDataSet_TouchCapture(this.mEnableTouchCapture);
				if(infoID != 0) {
					break;
				}
				
			// The loop record row receives the DV136 flag as its support state rather than a
			// Bundle value, so on other models it is hidden whatever the parameter says.
			case 26:
				/***************************************
				 * Loop recorder
				 **************************************/
				Aof_UpdateDataSet_LoopRec(this.mIsDV136Model, paraBundle.getInt("aofFrg.paravalue.looprecord"));
				
				// The refresh and break happen only while the main list is showing. With the sub
				// menu open, this block is skipped and execution continues into the capture size
				// section below.
				if(infoID != 0 && !this.mInSubMenu) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}
				
			// Reads the enabled flag and the size. A missing size reads as 0, which shows the
			// "------" placeholder without an icon.
			case 10:
				/*****************************************
				 * Capture size. 
				 ****************************************/
				Aof_UpdateDataSet_CapSize(paraBundle.getBoolean("aofFrg.parastate.cssize"), paraBundle.getInt("aofFrg.paravalue.cssize"));
				
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}

			// Movie size is read as a long and looked up the same way as capture size.
			case 11:
				/*****************************************
				 * Movie size.
				 ****************************************/
				Aof_UpdateDataSet_MovieSize(paraBundle.getBoolean("aofFrg.parastate.moviesize"), paraBundle.getLong("aofFrg.paravalue.moviesize"));
				
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}
			
			// Unfold mode is read only on models that support it; elsewhere the cached value, 6
			// unless changed, keeps the level sensor row enabled when it is shown.
			case 28:
				/******************************************
				 * Level sensor.
				 ****************************************/
				if(mIsSupportUnfoldMode) {
					mCurUnfoldMode =  paraBundle.getInt("aofFrg.paravalue.unfoldmode");
				}
				
				// Drawn with the cached on/off flag, since this info id carries no gsensor value.
				this.Aof_UpdateDataSet_LevelSensor(this.mIsSupportLevelSensor, mCurUnfoldMode, mIsLevelSensorOn);
				
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}
			
			// A braced block keeps isSupport local. The row is hidden unless mIsLevelSensorOn's
			// model supports it; on supported models the cached flag is refreshed from the Bundle
			// first. For id 0 this redraw repeats the one in case 28, now with the fresh flag.
			case 29: {
				// Level sensor parameter change
				boolean isSupport = true;
				if(this.mIsSupportLevelSensor) {
					mIsLevelSensorOn = (0 != paraBundle.getInt("aofFrg.paravalue.notify.gsensor"));
				}
				else {
					isSupport = false;
				}
				
				this.Aof_UpdateDataSet_LevelSensor(isSupport, mCurUnfoldMode, mIsLevelSensorOn);
				
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}
			}
			
			case 14:
				/*****************************************
				 * Color Filter.
				 ****************************************/
				Aof_UpdateDataSet_ColorFilter(paraBundle.getBoolean("aofFrg.parastate.color.filter"), paraBundle.getLong("aofFrg.paravalue.color.filter"));
				
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}
			
			// The time lapse value is passed on undivided; Aof_UpdateDataSet_TimeLapseRec divides
			// it by 1000 before its lookups.
			case 7:
				/********************************************** 
				 * Time lapse movie. 
				 **************************************/
				Aof_UpdateDataSet_TimeLapseRec(paraBundle.getBoolean("aofFrg.parastate.time.lapse.rec"), paraBundle.getInt("aofFrg.paravalue.time.lapse.rec"));
				
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}
			
			// Last section of the chain. The break after it is unconditional, so id 0 stops here
			// and reaches the single refresh after the switch.
			case 30:
				/***************************************** 
				 * Electronic Image Stablization.
				 ****************************************/
				Aof_UpdateDataSet_EIS(paraBundle.getBoolean("aofFrg.parastate.time.eis.mode"), paraBundle.getLong("aofFrg.paravalue.time.eis.mode"));
				
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
				}
				break;
			// Ids outside the chain leave every row unchanged.
			default: break;
			}
			
			/**************************************************
			 * Important: Update the list at last Parameter
			 **************************************************/
			if(infoID == 0) {
				// Single updates have already refreshed inside their case, so only id 0 needs this
				// final refresh.
				this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
				this.mMainMenuAdapter.notifyDataSetChanged();
			}
		}
		
		/***************************
		 * Update the Touch focus
		 **************************/
		private void Aof_UpdateDataSet_TouchFocus(boolean state) {
			
			
			// Without touch focus support the row is hidden whatever the mode. Otherwise op modes
			// 8192 and 64 disable it, and any other mode enables it with an on or off label. A
			// disabled row keeps its previous label.
			if(this.mMainItemList != null) {
				Aof_MainMenuItem item = this.mMainItemList.get(ITEM_TOUCHFOCUS);
				
				
				if(!this.mIsSupportTouchFocus) {
					// Hide.
					item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					if((mCurOpMode == 8192)  ||
					   (mCurOpMode == 64)) {
						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);  // Disable.
					}
					else {
						item.setVisivbleState(Aof_MainMenuItem.VISIBLE);  // Enable.
						if(state) {
							item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on));
						}
						else {
							item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
						}
					}
				}
			}
		}
		
		/***************************
		 * Update touch Capture.
		 **************************/
		private void Aof_UpdateDataSet_TouchCapture(boolean state) {
            if(this.mMainItemList != null) {
            	Aof_MainMenuItem item = this.mMainItemList.get(ITEM_TOUCHCAPTURE);
				// Same mode rule as touch focus but with no support check, so this method leaves
				// the row either enabled or disabled and does not hide it.
				if((mCurOpMode == 8192)     ||
				   (mCurOpMode == 64)) {
					item.setVisivbleState(Aof_MainMenuItem.DISENABLE);  // Disable.
				}
				else {
					item.setVisivbleState(Aof_MainMenuItem.VISIBLE);  // Enable.
					if(state) {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on));
					}
					else {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
					}
				}

            }
		}
		
		/***************************
		 * Update Loop recorder
		 **************************/
		private void Aof_UpdateDataSet_LoopRec(boolean state, int value) {
			
            if(this.mMainItemList != null) {

            	Aof_MainMenuItem item = this.mMainItemList.get(ITEM_LOOPREC);
            	
            	// state carries the DV136 flag from the caller and hides the row when false. When
            	// true, the row is enabled only in op mode 8192 and disabled in every other mode;
            	// the label is set in both cases.
            	if(!state) {
            		item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
            	else {
            		if(mCurOpMode != 8192) {
						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
					}
					else {
						item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
					}
            		
            			// Values 2 and 4 set both a label and an icon; any other value shows the
            			// off label and leaves the icon as it was.
            			if(value == 2) {
            				item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_5min));
							item.setDrawerIcon(R.drawable.commonapp_loop_5min_menu);
            			 }
            			else if(value == 4) {
            				item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_10min));
            				item.setDrawerIcon(R.drawable.commonapp_loop_10min_menu);
            			 }
            			else {
            				item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
            			}
				}
            	
            }
			
			
		}
		
		
		/***************************
		 * Update Capture size.
		 **************************/
		private void Aof_UpdateDataSet_CapSize(boolean state, int csSize) {
			
			if(mMainItemList != null) {
				Aof_MainMenuItem item = mMainItemList.get(ITEM_CSSIZE);
				
				// set state.
				if(!state) {
					item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
				}
				else {
					item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
				}
				// set resources.
				if(csSize != 0) {
					item.setShowIconState(true);
					item.setSubContent(Aof_ResManager.getInstance().getContent_CsSizeItemSubContent(csSize));
					item.setDrawerIcon(Aof_ResManager.getInstance().getIcon_CsSize(csSize));
				}
				else {
					item.setSubContent("------");
					item.setShowIconState(false);
				}
			}
		}
		
		/****************************
		 * Update Movie size.
		 ****************************/
		private void Aof_UpdateDataSet_MovieSize(boolean state, long movieSize) {
			
            if(mMainItemList != null) {

            	Aof_MainMenuItem item = mMainItemList.get(ITEM_MOVIESIZE);
				
				// set state.
				if(!state) {
					// Movie size follows the capture size scheme, with the long value as the
					// lookup key for text and icon.
					item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
				}
				else {
					item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
				}
				// set resources.
				if(movieSize != 0) {
					item.setShowIconState(true);
					// set the sub content as resource value.
					item.setSubContent(Aof_ResManager.getInstance().getContent_MovieSizeItemSubContent(movieSize));
					// set the icon.
					item.setDrawerIcon(Aof_ResManager.getInstance().getIcon_MovieSize(movieSize));
				}
				else {
					// Set default state.
					item.setSubContent("------");
					item.setShowIconState(false);
				}
            }
		}
		
			
		/******************************
		 * Update color filter
		 *****************************/
		private void Aof_UpdateDataSet_ColorFilter(boolean state, long colorFilterValue) {
			if(mMainItemList != null) {
				Aof_MainMenuItem item = mMainItemList.get(ITEM_COLOREFFECT);

				if(!mIsSupportColorFilter) {
                   item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);	
				}
				else {
					// VISIBLE is set first and replaced by DISENABLE when state is false; with
					// support on, the row ends up enabled or disabled, never hidden.
					item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
					
					if(!state) {
						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
					}
					
					// Value 1 shows its label without an icon; any other value also gets an icon
					// from Aof_ResManager. The label is looked up for every value.
					if(colorFilterValue == 1L) {
						item.setShowIconState(false);
					}
					else {
						item.setShowIconState(true);
						item.setDrawerIcon(Aof_ResManager.getInstance().getIcon_ColorFilter(colorFilterValue));
					}
					
					// update item content.
					String content = Aof_ResManager.getInstance().getContent_ColorFilterSubContent(colorFilterValue);
					item.setSubContent(content);
				}
			}
		}
		
		
		/****************************
		 * Update time lapse movie.
		 ****************************/
		private void Aof_UpdateDataSet_TimeLapseRec(boolean state, int timeLapseValue) {
			if(mMainItemList != null) {
				Aof_MainMenuItem item = mMainItemList.get(ITEM_TIMELAPSEMOVIE);

				if(!mIsSupportTimeLapse) {
                   item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);	
				}
				else {
                   item.setVisivbleState(Aof_MainMenuItem.VISIBLE);

   					if(!state) {
   						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
   					}
   					
   					// Integer division drops the remainder before both lookups: 5000 becomes 5,
   					// 1500 becomes 1, and any value below 1000 becomes 0.
   					timeLapseValue = timeLapseValue/1000;
   					item.setShowIconState(true);
   					item.setDrawerIcon(Aof_ResManager.getInstance().getIcon_TimeLapse(timeLapseValue));
   					// Update sub content.
   					String content = Aof_ResManager.getInstance().getContent_TimeLapseSubContent(timeLapseValue);
   					item.setSubContent(content);
				}
			}
		}

		
		/********************************************************
		 * Update Electronic Image Stablization (EIS)
		 ********************************************************/
		private void Aof_UpdateDataSet_EIS(boolean state, long eisState) {
			
			if(mMainItemList != null) {
				// The EIS row is tied to the DV136 flag and hidden on other models.
				Aof_MainMenuItem item = mMainItemList.get(ITEM_EIS);
				
				// set state. DV136 only !
				if(!this.mIsDV136Model) {
					item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					
					if(!state) {
						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
					}
					else {
						item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
					}
					// set the eis state.
					if(eisState == 2L) {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on));
						item.setShowIconState(true);
						item.setDrawerIcon(R.drawable.commonapp_eis_on);
					}
					else if(eisState == 1L) {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
						item.setShowIconState(false);
					}
					else {
						item.setSubContent("");
						item.setShowIconState(false);
					}
				}
			}
		}
		
		/********************************************************
		 * Update Field of view.
		 ********************************************************/
		private void Aof_UpdateDataSet_FOV(boolean state, int fov) {
			
			if(mMainItemList != null) {
				Aof_MainMenuItem item = mMainItemList.get(ITEM_FOV);
				
				// set state. DV122 only !
				if(!this.mIsDV122Model) {
					item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					
					if(!state) {
						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
					}
					else {
						item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
					}
					
					// update set value.
					String subContent = "";
					switch(fov) {
					case 4: subContent = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_narrow); break;		
					case 2: subContent = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_medium); break;		
					case 8: subContent = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_waterring); break;		
					case 1: subContent = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_ultrawide); break;		
					default: break;
					}
					item.setSubContent(subContent);
				}
			}
		}
		
		/********************************************************
		 * Update Capture burst.
		 ********************************************************/
		private void AAof_UpdateDataSet_CapBurst(boolean state, int capBurstValue) {
			
			if(mMainItemList != null) {
				Aof_MainMenuItem item = mMainItemList.get(ITEM_CAPBURST);
				
				// set state. DV122 only !
				if(!this.mIsDV122Model) {
					item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					
					if(!state) {
						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
					}
					else {
						item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
					}
					
					// update set value.
					if(capBurstValue == 1) {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on));
					}
					else if (capBurstValue == 0) {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
					}	
				}
			}
		}
		
		/*********************************
		 * Update Level sensor state.
		 *********************************/
		private void Aof_UpdateDataSet_LevelSensor(boolean isSupport, int unfoldMode, boolean isSensorOn) {
		
			if(mMainItemList != null) {
				Aof_MainMenuItem item = mMainItemList.get(ITEM_LEVELSENSOR);

				// isSupport false hides the row. A supported row is disabled with the off label
				// whenever unfoldMode differs from 6, otherwise enabled and labelled from
				// isSensorOn. Example: unfoldMode 3 with the sensor on still shows off.
				if(!isSupport) {
					item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					if(unfoldMode != 6) {
						item.setVisivbleState(Aof_MainMenuItem.DISENABLE);
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
					}
					else{
						item.setVisivbleState(Aof_MainMenuItem.VISIBLE);

						if(isSensorOn){
							item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on));
						}
						else {
							item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
						}
					}
				}
			}
		}
	
		/**
		 *  Update the private profile information.
		 *  Id 0 (init settings) updates power off and wifi power off.
		 * @param paraBundle
		 */
		private void Aof_UpdatePrivateProfileInfo(final Bundle paraBundle) {
			
			// A Bundle without "aofFrg.privateprofile.id" reads as 0, the full-refresh case.
			final int infoID = paraBundle.getInt("aofFrg.privateprofile.id");
			// Ids 0, 1 and 2 update power off and 3 updates wifi. For id 0 the power off block
			// skips its break and falls into the wifi case, and the refresh waits until after the
			// switch so both rows change before one redraw.
			switch(infoID) {
			case 0:
			case 1:
			case 2:
				Aof_UpdateDataSet_PowerOff(paraBundle);
				if(infoID != 0) {
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
				}
        case 3:
        	Aof_UpdateDataSet_WifiPowerOff(paraBundle);
        	if(infoID != 0) {
				this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
				this.mMainMenuAdapter.notifyDataSetChanged();
        	}
            // Unconditional, so this break also ends the chain for id 0.
            break;
        default:break;
			}
			
			if(infoID == 0) {
				this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
				this.mMainMenuAdapter.notifyDataSetChanged();
			}
		}
		
		/**
		 *  Update the power off state.
		 * @param paraBundle
		 */
		private void Aof_UpdateDataSet_PowerOff(final Bundle paraBundle) {
			if(this.mMainItemList != null) {
				int poweroffvalue   = paraBundle.getInt("aofFrg.privateprofile.poweroff.value");
				int poweroffitemcount = paraBundle.getInt("aofFrg.privateprofile.poweroff.count");
				
				Aof_MainMenuItem item = this.mMainItemList.get(ITEM_POWEROFF);
				// A count of 0 hides the row. Otherwise 180, 300 and 600 pick the 3, 5 and 10
				// minute labels, and every other value, 0 included, shows off.
				if(poweroffitemcount == 0) {
					item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					item.setVisivbleState(Aof_MainMenuItem.VISIBLE);

					switch(poweroffvalue){
						case 180: item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_3min)); break;
						case 300: item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_5min)); break;
						case 600: item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_10min)); break;
						default: item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));  break;
					}
				}
			}
		}
		
		/**
		 *  Update the wifi power off.
		 * @param paraBundle
		 */
		private void Aof_UpdateDataSet_WifiPowerOff(final Bundle paraBundle) {
			
			if(this.mMainItemList != null) {
				Aof_MainMenuItem item = this.mMainItemList.get(ITEM_WIFIOFF);
				
				int wifioffvalue   = paraBundle.getInt("aofFrg.privateprofile.wifipoweroff.value");
				int wifioffitemcount = paraBundle.getInt("aofFrg.privateprofile.wifipoweroff.count");
				
				// A count of 0 or less hides the row. A positive value shows on, zero or negative
				// shows off.
				if(wifioffitemcount <= 0) {
					item.setVisivbleState(Aof_MainMenuItem.INVISIBLE);
				}
				else {
					item.setVisivbleState(Aof_MainMenuItem.VISIBLE);
					if(wifioffvalue > 0) {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on));
					}
					else {
						item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off));
					}
				}
			}
			
		}
		
		
		/***********************************************************************
		 * Create the every sub item menu of  container.
		 ***********************************************************************/
		/*** Capture size ******/
		private void Aof_CreateCaptureSizeSubMenuDataSet() {
			// Nothing happens before onCreateView creates mSubItemList. Otherwise the activity is
			// asked, with code -2147483641 and info id 10, for the current size and the allowed
			// sizes, and one row is built per allowed size.
			if(null != mSubItemList) {
				mSubItemList.clear();
				
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 10);
				Bundle detailBundle = mCallback.request_ActivityToDo(-2147483641, bundle, null);
				int current_csSize    = detailBundle.getInt("aofFrg.paravalue.cssize");
				long[] csList         = detailBundle.getLongArray("aofFrg.detailpara_visiblelist");
				
				// Reverse order.
				for(int i = csList.length - 1; i >= 0; i-- ) {
					boolean isSelected = false;
					if(csList[i] == current_csSize) {
						isSelected = true;
					}
					  
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_CSSIZE, Aof_ResManager.getInstance().getContent_CsSizeItemSubContent((int)csList[i]), csList[i], isSelected);
					this.mSubItemList.add(item);
				}
			}
			
		}
				
		/*** Movie Size ***/
		private void Aof_CreateMovieSizeSubMenuDataSet() {
			
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 11);
				// Same detail request as capture size but with info id 11; the current value is
				// read as a long here.
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);
				long currentMovieSizeValue = detailBundleInfo.getLong("aofFrg.paravalue.moviesize");
				long[] movieSizeList       = detailBundleInfo.getLongArray("aofFrg.detailpara_visiblelist");
				
				// DV136 in opmode 8192: filter some sizes out of the list.
				if(mIsDV136Model) {
					if(mCurOpMode == 8192) {
						int supportlistCount = 0;
						for(int i =0; i < movieSizeList.length; i++) {
							if(!((movieSizeList[i] == 65536L) ||
							     (movieSizeList[i] == 32768L) ||
							     (movieSizeList[i] == 16384L) ||
							     (movieSizeList[i] == 8192L)) ) {
								supportlistCount ++;
							}
						}
						
						// remove the filtered sizes.
						long[] afterList   = new long[supportlistCount];
						int InsertIndex = 0;
						for(int i =0; i < movieSizeList.length; i++) {
							if(!((movieSizeList[i] == 65536L) ||
								 (movieSizeList[i] == 32768L) ||
								 (movieSizeList[i] == 16384L) ||
								 (movieSizeList[i] == 8192L)) ) {
								
								afterList[InsertIndex] = movieSizeList[i];
								InsertIndex ++;
							}
						}
						movieSizeList = afterList;
					}
				}
				
				
				// Change supported list order to show.
				long[] newMovieSizeList = new long[movieSizeList.length];
				
				// ORing the entries merges them into one mask. Each MOVIE_SIZE_ORDER_LIST entry is
				// a single bit, so the mask tells which of them were offered regardless of reply
				// order.
				long supportList = 0;
				for(int i = 0; i < movieSizeList.length; i ++ ) {
					supportList = supportList | movieSizeList[i];
				}
				
				int nextStore = 0;
				// Walking MOVIE_SIZE_ORDER_LIST in its fixed order emits each offered size once in
				// display order. For a reply {1, 8388608} the mask is 8388609 and the result is
				// {8388608, 1}, because 8388608 is third in the order list and 1 sits near its
				// end. The result has the reply's length, so every slot is filled when each reply
				// value is a distinct order list entry.
				for(int i = 0; i < MOVIE_SIZE_ORDER_LIST.length; i ++) {
					if((MOVIE_SIZE_ORDER_LIST[i] & supportList) > 0) {
						newMovieSizeList[nextStore] = MOVIE_SIZE_ORDER_LIST[i];
						nextStore = nextStore + 1;
					}
				}
				
				movieSizeList = newMovieSizeList;
				
				for(int i = 0; i < movieSizeList.length; i ++ ) {
					boolean isSelected = false;
					// Selection is by exact equality with the current size read from the same
					// reply.
					if(movieSizeList[i] == currentMovieSizeValue) {
						isSelected = true;
					}

					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_MOVIESIZE, Aof_ResManager.getInstance().getContent_MovieSizeItemSubContent(movieSizeList[i]), movieSizeList[i], isSelected);
					
					mSubItemList.add(item);
				}
			}
		}
		
		/*** Loop recorder ***/
		private void Aof_CreateLoopRecSubMenuDataSet() {
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 26);
				// Info id 26 asks for the loop record values; the current value is an int compared
				// with each long entry.
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);		
				int currentLoopRecord = detailBundleInfo.getInt("aofFrg.paravalue.looprecord");
				long[] loopRecList         = detailBundleInfo.getLongArray("aofFrg.detailpara_visiblelist");
				
				for(int i = 0; i < loopRecList.length; i ++ ) {
					
					boolean isSelected = false;
					String subContent = "";
					boolean canInsert = true;
					
					if(loopRecList[i] == currentLoopRecord) {
						isSelected = true;
					}
					
					// Only 2 and 4 get rows, labelled 5 and 10 minutes; other offered values are
					// skipped, so the sub list can be shorter than the reply.
					if(loopRecList[i] == 2L) {
						subContent = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_5min);
					}
					else if(loopRecList[i] == 4L) { 
						subContent = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_10min);
					}
					else {
						canInsert = false;
					}
					
					if(canInsert) {
						Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_LOOPREC, subContent, loopRecList[i], isSelected);
						mSubItemList.add(item);
					}
				}
			}
		}
		
		/*** Time lapse movie ***/
		private void Aof_CreateTimeLapseSubMenuDataSet() {
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 7);
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);		
				int    currentTimeLapeMilli = detailBundleInfo.getInt("aofFrg.paravalue.time.lapse.rec");
				long[] timeRecList          = detailBundleInfo.getLongArray("aofFrg.detailpara_visiblelist");
				// Rows come from the first count entries rather than the array length, so count
				// must not exceed the array size.
				int    count                = detailBundleInfo.getInt("aofFrg.detailpara_visiblecount");
				for(int i = 0; i < count; i ++ ) {
					boolean isSelected = false;
					if(timeRecList[i] == currentTimeLapeMilli) {
						isSelected = true;
					}
                     
					// default set.
					String subContent = Aof_ResManager.getInstance().getContent_TimeLapseSubContent((int)timeRecList[i]/1000);
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_TIMELAPSEMOVIE, subContent, timeRecList[i], isSelected);
					mSubItemList.add(item);
				}
			}
		}
		
		/*** Color Filter ***/
		private void Aof_CreateColorFilterSubMenuDataSet() {
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				
				Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 14);
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);		
				long currentColorFilterValue = detailBundleInfo.getLong("aofFrg.paravalue.color.filter");
				long[]  colorFilterList      = detailBundleInfo.getLongArray("aofFrg.detailpara_visiblelist");
				// Color filter also builds from the visible count; selection compares the long
				// values directly.
				int     count                = detailBundleInfo.getInt("aofFrg.detailpara_visiblecount");
				for(int i = 0; i < count; i ++ ) {
					boolean isSelected = false;
					if(colorFilterList[i] == currentColorFilterValue) {
						isSelected = true;
					}

					// default set.
					String subContent = Aof_ResManager.getInstance().getContent_ColorFilterSubContent(colorFilterList[i]);
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_COLOREFFECT, subContent, colorFilterList[i], isSelected);
					mSubItemList.add(item);
				}
			}
		}
		
		
		/*** Level sensor ***/
		private void Aof_CreateLevelSensorSubMenuDataSet() {
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				
			    Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 29);
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);		
				int   currentLevelSensorValue = detailBundleInfo.getInt("aofFrg.paravalue.notify.gsensor");
				// Read as an int array, while most other lists are long arrays; Bundle returns
				// null for a key stored with another type, so the activity must store this one as
				// int[].
				int[] levelSensorValueList    = detailBundleInfo.getIntArray("aofFrg.detailpara_visiblelist");
				
				// Walked backwards like capture size. Value 0 is labelled off and any nonzero
				// value on.
				for(int i = levelSensorValueList.length - 1; i >= 0; i -- ) {
					
					boolean isSelected = false;
					if(levelSensorValueList[i] == currentLevelSensorValue) {
						isSelected = true;
					}
					
					String strValue = "";
					if(levelSensorValueList[i] == 0) {
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off);
					}
					else {
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on);	
					}
					
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_LEVELSENSOR, strValue, levelSensorValueList[i], isSelected);
					this.mSubItemList.add(item);
				}
			}
		}

		/*** Elelctronic Image Stablization ***/
		private void Aof_CreateEISSubMenuDataSet() {
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				
			    Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 30);
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);		
				long current_EISValue   = detailBundleInfo.getLong("aofFrg.paravalue.time.eis.mode");
				long[] eisValueList     = detailBundleInfo.getLongArray("aofFrg.detailpara_visiblelist");
				
				// Every offered value gets a row; values other than 2 and 1 get an empty label.
				for(int i = 0; i < eisValueList.length; i ++ ) {
					
					boolean isSelected = false;
					if(eisValueList[i] == current_EISValue) {
						isSelected = true;
					}
					
					String strValue = "";
					if(eisValueList[i] == 2L) {
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on);
					}
					else if(eisValueList[i] == 1L) {
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off);	
					}
					
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_EIS, strValue, eisValueList[i], isSelected);
					mSubItemList.add(item);
				}
			}	
		}
		
		/*** Field of view. ***/
		private void Aof_CreateFovSubMenuDataSet() {
			
			if(null != this.mSubItemList) {
				// Clear.
				this.mSubItemList.clear();
				
			    Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 13);
				// Info id 13 has no section in Aof_UpdateParameterInfo. Its values are labelled
				// with the same mapping as Aof_UpdateDataSet_FOV, and values outside it get an
				// empty label.
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);		
				int current_fovsize   = detailBundleInfo.getInt("aofFrg.paravalue.fov");
				long[] fovSizeList     = detailBundleInfo.getLongArray("aofFrg.detailpara_visiblelist");
				
				for(int i = 0; i < fovSizeList.length; i ++ ) {
					boolean isSelected = false;
					if(fovSizeList[i] == current_fovsize) {
						isSelected = true;
					}
					
					String strValue = "";
					int fovTemp =   (int)fovSizeList[i];
					switch(fovTemp) {
					case 4: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_narrow); break;		
					case 2: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_medium); break;		
					case 8: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_waterring); break;		
					case 1: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_angle_ultrawide); break;		
					default: break;
					}
					
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_FOV, strValue, fovSizeList[i], isSelected);
					mSubItemList.add(item);
				}
			}	
		}
		
		/*** Capture Burst. ***/
		private void Aof_CreateCapBurstSubMenuDataSet() {
			if(null != this.mSubItemList) {
				// Clear.
				this.mSubItemList.clear();
				
			    Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.infoid", 25);
				// Info id 25 returns an int array. 1 and 0 are labelled on and off, and any other
				// value gets an empty label.
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483641, bundle, null);		
				int  current_capBurstValue   = detailBundleInfo.getInt("aofFrg.paravalue.burstcapture");
				int[] capBurstList     = detailBundleInfo.getIntArray("aofFrg.detailpara_visiblelist");
				
				for(int i = 0; i < capBurstList.length; i ++ ) {
					
					boolean isSelected = false;
					if(capBurstList[i] == current_capBurstValue) {
						isSelected = true;
					}
					
					String strValue = "";
					if(capBurstList[i] == 1L) {
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on);
					}
					else if(capBurstList[i] == 0L) {
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off);	
					}
					
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_CAPBURST, strValue, capBurstList[i], isSelected);
					mSubItemList.add(item);
				}
			}	
		}
		
		/***
		 * Private Profile. Power off.
		 ***/ 
		private void Aof_CreatePowerOffSubMenuDataSet() {
			
			if(null != this.mSubItemList) {
				// Clear.
				this.mSubItemList.clear();
				
			    Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.privateprofile.id", 2);
				// Profile settings use code -2147483640 with "aofFrg.privateprofile.id" instead of
				// an info id; id 2 is one of the power off ids in Aof_UpdatePrivateProfileInfo.
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483640, bundle, null);		
				int  current_poweroffValue   = detailBundleInfo.getInt("aofFrg.privateprofile.poweroff.value");
				long[] poweroffSizeList     = detailBundleInfo.getLongArray("aofFrg.privateprofile.poweroff.itemlist");
				
				for(int i = 0; i < poweroffSizeList.length; i ++ ) {
					
					boolean isSelected = false;
					// Both sides are compared as ints, so each long entry is narrowed first.
					if((int)poweroffSizeList[i] == current_poweroffValue) {
						isSelected = true;
					}
					
					String strValue = "";
					// Same label mapping as Aof_UpdateDataSet_PowerOff, so a value other than 180,
					// 300 or 600 appears as off.
					switch((int)poweroffSizeList[i]) {
						case 180: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_3min); break;
						case 300: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_5min); break;
						case 600: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_time_10min); break;
						default: strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off);		break;
					}
					
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_POWEROFF, strValue, poweroffSizeList[i], isSelected);
					mSubItemList.add(item);
				}
			}
		}
		
		/***
		 * Private Profile. Wifi off.
		 ***/
		private void Aof_CreateWifiSavingSubMenuDataSet() {
			
			if(null != this.mSubItemList) {
				// Clear.
				this.mSubItemList.clear();
				
			    Bundle bundle = new Bundle();
				bundle.putInt("aofFrg.privateprofile.id", 3);
				Bundle detailBundleInfo = mCallback.request_ActivityToDo(-2147483640, bundle, null);		
				int  current_wifipoweroffValue   = detailBundleInfo.getInt("aofFrg.privateprofile.wifipoweroff.value");
				long[] wifipoweroffSizeList     = detailBundleInfo.getLongArray("aofFrg.privateprofile.wifipoweroff.itemlist");
				// Walked backwards. 0 is labelled off and any other value on, in line with the
				// wifi row, where a positive value reads on.
				for(int i = wifipoweroffSizeList.length - 1; i >= 0; i -- ) {
					
					boolean isSelected = false;
					if((int)wifipoweroffSizeList[i] == current_wifipoweroffValue) {
						isSelected = true;
					}
					
					String strValue = "";
					int intValue =   (int)wifipoweroffSizeList[i];
					if(intValue == 0) {  // OFF
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off);
					}
					else {
						// ON
						strValue = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on);		
					}
					
					Aof_SubMenuItem item = new Aof_SubMenuItem(ITEM_WIFIOFF, strValue, wifipoweroffSizeList[i], isSelected);
					mSubItemList.add(item);
				}
			}
		}
		
        /*** update the touch focus state. **/
		private void Aof_CreateTouchFocusSubMenuDataSet() {
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				
				// No request is sent. The two rows carry 1 and 0, and the cached flag marks
				// exactly one of them selected.
				Aof_SubMenuItem onitem = new Aof_SubMenuItem(ITEM_TOUCHFOCUS, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on), 1L, mEnableTouchFocus);
				mSubItemList.add(onitem);
				Aof_SubMenuItem offitem = new Aof_SubMenuItem(ITEM_TOUCHFOCUS, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off), 0L, !mEnableTouchFocus);
				mSubItemList.add(offitem);
			}
		}
		
		/*** Touch Capture submenu. **/
		private void Aof_CreateTouchCaptureSubMenuDataSet() {
			if(null != mSubItemList) {
				// Clear.
				mSubItemList.clear();
				
				// Same two-row scheme, using the cached touch capture flag.
				Aof_SubMenuItem onitem = new Aof_SubMenuItem(ITEM_TOUCHCAPTURE, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_on), 1L, mEnableTouchCapture);
				mSubItemList.add(onitem);
				Aof_SubMenuItem offitem = new Aof_SubMenuItem(ITEM_TOUCHCAPTURE, Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_off), 0L, !mEnableTouchCapture);
				mSubItemList.add(offitem);
			}
		}

		
		/***********************************************************************
		 * Change connect App setting.
		 **********************************************************************/
		/*** Capture size. */
		private void Aof_ChangeSetting_CaptureSize(long setValue) {
			
			// Each setter puts the chosen value under the key the reply Bundles use and sends it
			// with its own request code. None edits mMainItemList, so the main row changes only
			// when new values arrive through requestToDo or the next onStart.
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.paravalue.cssize", setValue);
			mCallback.request_ActivityToDo(-2147483638, paraData, null);
		}
		
		/*** Movie size. */
		private void Aof_ChangeSetting_MovieSize(long setValue) {
			
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.paravalue.moviesize", setValue);
			// Movie size is sent as the long taken from the reordered sub list.
			mCallback.request_ActivityToDo(-2147483637, paraData, null);
		}
		
		/*** Loop recorder. */
		private void Aof_ChangeSetting_LoopRecord(long setValue) {
			
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.paravalue.looprecord", setValue);
			mCallback.request_ActivityToDo(-2147483629, paraData, null);
		}

		
		/*** Time lapse movie. */
		private void Aof_ChangeSetting_TimeLapse(long setValue) {
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.paravalue.time.lapse.rec", setValue);
			// The value sent is the undivided list entry, not the divided one used for labels.
			mCallback.request_ActivityToDo(-2147483623, paraData, null);
		}
		
		/*** Set color fitler. */
		private void Aof_ChangeSetting_ColorFilter(long setValue) {
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.paravalue.color.filter", setValue);
			mCallback.request_ActivityToDo(-2147483624, paraData, null);
		}
		

		/*** Set EIS mode. */
		private void Aof_ChangeSetting_EIS(long setValue) {
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.paravalue.time.eis.mode", setValue);
			mCallback.request_ActivityToDo(-2147483622, paraData, null);
		}
		
		/*** Set FOV. **/
		private void Aof_ChangeSetting_Fov(long setValue) {
			Bundle paraData = new Bundle();
			// Field of view is narrowed to int and stored with putInt, unlike the long setters;
			// burst capture below does the same.
			paraData.putInt("aofFrg.paravalue.fov", (int)setValue);
			mCallback.request_ActivityToDo(-2147483621, paraData, null);
		}
		
		/*** Set Capture Burst. **/
		private void Aof_ChangeSetting_CapBurst(long setValue) {
			Bundle paraData = new Bundle();
			paraData.putInt("aofFrg.paravalue.burstcapture", (int)setValue);
			mCallback.request_ActivityToDo(-2147483620, paraData, null);
		}
		
		/**
		 * Set level sensor.
		 * @param setValue
		 */
		private void Aof_ChangeSetting_LevelSensor(long setValue) {
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.paravalue.notify.gsensor", setValue);
			// The sub row value, 0 for off or another value for on, is sent as a long.
			mCallback.request_ActivityToDo(-2147483628, paraData, null);
		}
		
		/**
		 *  Set power off.
		 * @param setValue
		 */
		private void Aof_ChangeSetting_PowerOff(long setValue) {
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.privateprofile.poweroff.value", setValue);
			// The value sent is the raw list entry, so an unlabelled value that showed as off is
			// still sent as itself.
			mCallback.request_ActivityToDo(-2147483627, paraData, null);
		}
		
		/**
		 *  Set wifi power off.
		 * @param setValue
		 */
        private void Aof_ChangeSetting_WifiSaving(long setValue) {
			Bundle paraData = new Bundle();
			paraData.putLong("aofFrg.privateprofile.wifipoweroff.value", setValue);
			mCallback.request_ActivityToDo(-2147483626, paraData, null);
        }
        
        
        /*** Touch focus.** */
        private void Aof_ChangeSetting_TouchFocus(final long enableState) {
        	// Any nonzero sub row value counts as on; the touch sub menus supply 1 and 0.
        	boolean touchFocusOn = (enableState == 0L) ? false : true;
    		Bundle paraData = new Bundle();
			paraData.putBoolean("aofFrg.touchfocus.enable.state", touchFocusOn);
			mCallback.request_ActivityToDo(-2147480592, paraData, null);
        }
        
        /*** Touch capture. **/
        private void Aof_ChangeSetting_TouchCapture(final long enableState) {
            boolean touchCaptureOn = (enableState == 0L) ? false : true;
    		Bundle paraData = new Bundle();
			paraData.putBoolean("aofFrg.touchcapture.enable.state", touchCaptureOn);
			// Sent as a boolean under the same key the touch capture reply and push use.
			mCallback.request_ActivityToDo(-2147480590, paraData, null);
        }
        
        private void Aof_UpdateDataSet_GeotaggingState(final Bundle bundle) {
        	// A missing key reads as false for either flag.
        	boolean geoEnable = bundle.getBoolean("com.fenveno.gps.enable.state");
        	boolean geoValue  = bundle.getBoolean("com.fenveno.gps.enable.value");
        	// Reads mMainItemList directly, so it relies on the list built in onCreate.
        	Aof_MainMenuItem item = mMainItemList.get(ITEM_GEOTAGGING);
            // Two flags give four labels: the enable state chooses between the plain and the
            // gps-off label sets, and the value chooses active or disable within each. Example:
            // enable false with value true gives the inactive gps-off label.
            if(geoEnable) {
            	if(geoValue) {
            		item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_menu_geotagging_active));
            	}
            	else {
            		item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_menu_geotagging_disable));
            	}
            }
            else {
            	if(geoValue) {
            		item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_menu_geotagging_inactive_gpsoff));
            	}
            	else {
            		item.setSubContent(Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_menu_geotagging_disable_gpsoff));
            	}	
            }
        }
	
	/******************************************************************************************
	 * Listener or Call back define.
	 ******************************************************************************************/
	/*******************************
	 * Interface to communicate with
	 * Activity.
	 *******************************/
		@Override
		public void requestToDo(int requestID, Bundle bundle, Object object) {
			// Called by the activity between onStart and onStop. Codes 10 and 19 forward to the
			// same decoders onStart uses, so info ids behave the same for pushed updates as for
			// the start-time pull.
			switch(requestID) {
			case 10: 	   Aof_UpdateParameterInfo(bundle); break;
			case 19:           Aof_UpdatePrivateProfileInfo(bundle); break;
			case 91:
					// The cache is written before redrawing so a later op mode change reapplies
					// the new flag.
					this.mEnableTouchFocus = bundle.getBoolean("aofFrg.touchfocus.enable.state");
					Aof_UpdateDataSet_TouchFocus(this.mEnableTouchFocus);
					this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
					break;
			case 92:
				    this.mEnableTouchCapture = bundle.getBoolean("aofFrg.touchcapture.enable.state");
				    Aof_UpdateDataSet_TouchCapture(this.mEnableTouchCapture);
				    this.mMainMenuAdapter.UpdateDataSet(this.mMainItemList);
					this.mMainMenuAdapter.notifyDataSetChanged();
				    break;
			// Lets the activity force the main list back into view, for example after handling a
			// request itself.
			case 555:
				// Back to the main menu.
				Aof_UpdateUI_ShowMainMenu();
				break;
					
			case -2147483617:
				Aof_UpdateDataSet_GeotaggingState(bundle);
				this.mMainMenuAdapter.notifyDataSetChanged();
				break;
			default:break;
			}
		}
	
	/*****************************
	 * Main menu
	 *****************************/
	/**
	 *  Main item on click function to build sub list and show sub container.
	 */
	private AdapterView.OnItemClickListener mMainMenuItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Positions are mapped to item keys through the adapter, and the switch below works on
			// the ITEM_ constants rather than on list positions.
			int itemKey = mMainMenuAdapter.Aof_GetItemkeyAt(position);
			switch(itemKey) {
			// Every sub menu case keeps the same order: rebuild mSubItemList, hand it to the sub
			// adapter and notify, then swap to the sub group with the row title as header.
			case ITEM_CSSIZE:
				/*************************************
				 *  Capture size. 
				 *************************************/
				// Set the visible item list.
				Aof_CreateCaptureSizeSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				
				break;
			case ITEM_MOVIESIZE:
				
				/*************************************
				 *  Movie size.
				 *************************************/
				Aof_CreateMovieSizeSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
				
			case ITEM_LOOPREC:
				
				/*************************************
				 *  Loop Recorder.
				 *************************************/
				Aof_CreateLoopRecSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
				
			case ITEM_TIMELAPSEMOVIE:
				/****************************************
				 * Time lapse Movie.
				 ****************************************/
				Aof_CreateTimeLapseSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				
				break;
				
			case ITEM_COLOREFFECT:
				/****************************************
				 * Color Effect Reqest
				 ****************************************/
				Aof_CreateColorFilterSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
			case ITEM_LEVELSENSOR:

				/**********************************
				 * Level Sensor.
				 **********************************/
				Aof_CreateLevelSensorSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				
				break;
		
			case ITEM_POWEROFF:
				/*********************************
				 *  Power off
				 ********************************/
				Aof_CreatePowerOffSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				
				break;
			case ITEM_WIFIOFF:
				/*******************************
				 *  Wifi off. 
				 ******************************/
				Aof_CreateWifiSavingSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				
				break;
				
			// No sub menu opens here. Two requests go to the activity, the first with the same
			// code the main back button sends.
			case ITEM_GEOTAGGING:
				/**************************************
				 * Geotagging requests to the activity.
				 *************************************/
				mCallback.request_ActivityToDo(-2147483487, null, null);
				mCallback.request_ActivityToDo(-2147483484, null, null);
				break;
			case ITEM_FOV:
				Aof_CreateFovSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
			case ITEM_CAPBURST:
				Aof_CreateCapBurstSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// update UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
			case ITEM_EIS:
				/****************************************
				 * EIS state.
				 ****************************************/
				
				Aof_CreateEISSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
			case ITEM_TOUCHFOCUS:
				Aof_CreateTouchFocusSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update the UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
			case ITEM_TOUCHCAPTURE:
				Aof_CreateTouchCaptureSubMenuDataSet();
				mSubMenuAdapter.updateDataSet(mSubItemList);
				mSubMenuAdapter.notifyDataSetChanged();
				
				// Update UI.
				Aof_UpdateUI_ShowSubMenu(itemKey);
				break;
			// Builds the dialog texts and hands them to the activity in a Bundle. The keys contain
			// a comma, and the activity has to read them with exactly these spellings.
			case ITEM_FORMATSD:
				String title = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_menu_format);
				String mes = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_dialog_format_erase_sdcard) + " \n\n\n\n";
				String yes = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_format_caps);
				String no = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_cancel_caps);
				
				Bundle bundle = new Bundle();
				bundle.putString("aofFrg.alert,dialog.title", title);
				bundle.putString("aofFrg.alert,dialog.message", mes);
				bundle.putString("aofFrg.alert,dialog.positivebtn.content", yes);
				bundle.putString("aofFrg.alert,dialog.neutralbtn.content", no);
				
				mCallback.request_ActivityToDo(-2147483499, bundle, null); 
				break;
			// Same dialog Bundle as format, with reset texts and a different request code.
			case ITEM_RESET:
				String title1 = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_menu_reset);
				String mes1 = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_dialog_resetting_camera) + " \n\n\n\n";
				String yes1 = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_reset_caps);
				String no1 = Aof_CommonUtilities.getCommonUilitesInstance().getResString(mContext, R.string.STR_cancel_caps);
				
				Bundle bundle1 = new Bundle();
				bundle1.putString("aofFrg.alert,dialog.title", title1);
				bundle1.putString("aofFrg.alert,dialog.message", mes1);
				bundle1.putString("aofFrg.alert,dialog.positivebtn.content", yes1);
				bundle1.putString("aofFrg.alert,dialog.neutralbtn.content", no1);
				
				mCallback.request_ActivityToDo(-2147483498, bundle1, null); 
				break;
			case ITEM_CHANGPWD:
				// Request the password change.
				mCallback.request_ActivityToDo(-2147483477, null, null);
				break;
				
			case ITEM_ABOUT:
				/****************************
				 * Request the about page.
				 ***************************/
				mCallback.request_ActivityToDo(-2147483478, null, null);
				
				break;
			// ITEM_OIS has no case, so tapping that row does nothing.
			default: break;
			}
		}
		
	};
	
	/*****************************************
	 * Sub menu
	 *****************************************/
    /**
     *  List view sub item on click.
     */
	private AdapterView.OnItemClickListener mSubMenuItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Get item header.				
			int header = mSubMenuAdapter.getItemGroupID(position);
			long setValue = mSubMenuAdapter.getItemValueAt(position);
			switch(header) {
			case ITEM_CSSIZE:
				// Communication to Activity to do something.
				Aof_ChangeSetting_CaptureSize(setValue);
				
				// Update the UI.
				Aof_UpdateUI_ShowMainMenu();
				break;
			// Here the main list is shown before the setting is sent, the reverse of the other
			// cases.
			case ITEM_MOVIESIZE:
				
				// Update the UI.
				Aof_UpdateUI_ShowMainMenu();
				// Communication to Activity to do something.
				Aof_ChangeSetting_MovieSize(setValue);
				
				break;
			case ITEM_LOOPREC:
				
				// Communication to Activity to do something.
				Aof_ChangeSetting_LoopRecord(setValue);
				
				// Update the UI.
				Aof_UpdateUI_ShowMainMenu();
				
				
				break;
			case ITEM_TIMELAPSEMOVIE:
				// Communication to Activity to do something.
				Aof_ChangeSetting_TimeLapse(setValue);
				
				// Update the UI.
				Aof_UpdateUI_ShowMainMenu();
				
				break;

			case ITEM_COLOREFFECT:
				
				// Communication to Activity to do something.
				Aof_ChangeSetting_ColorFilter(setValue);
				
				// Update the UI.
				Aof_UpdateUI_ShowMainMenu();
				break;
				
			case ITEM_EIS:
				// Communication to Activity to do something.
				Aof_ChangeSetting_EIS(setValue);
				
				// Update the UI.
				Aof_UpdateUI_ShowMainMenu();				
				break;
				
			case ITEM_LEVELSENSOR:
				/************************************
				 * Level Sensor change.
				 ***********************************/
				Aof_ChangeSetting_LevelSensor(setValue);
				
				// Update the UI.
				Aof_UpdateUI_ShowMainMenu();				
				break;
				
			case ITEM_POWEROFF:
				/************************************
				 *  power off.
				 ***********************************/
				Aof_ChangeSetting_PowerOff(setValue);
				// Update UI.
				Aof_UpdateUI_ShowMainMenu();				
				break;
			case ITEM_WIFIOFF:
				/**************************************
				 *  wifi off save power.
				 **************************************/
				Aof_ChangeSetting_WifiSaving(setValue);
				// Update UI.
				Aof_UpdateUI_ShowMainMenu();
				
				break;
				
				
			case ITEM_FOV:
				// Change fov.
				Aof_ChangeSetting_Fov(setValue);
				// Update UI.
				Aof_UpdateUI_ShowMainMenu();				
				break;
				
				
			case ITEM_CAPBURST:
				// Change capture burst.
				Aof_ChangeSetting_CapBurst(setValue);
				// Update UI.
				Aof_UpdateUI_ShowMainMenu();
				break;
				
			case ITEM_TOUCHFOCUS:
				// change touch focus state.
				Aof_ChangeSetting_TouchFocus(setValue);
				// Update UI.
				Aof_UpdateUI_ShowMainMenu();
				break;
				
			case ITEM_TOUCHCAPTURE:
				// change touch capture state.
				Aof_ChangeSetting_TouchCapture(setValue);
				// Update UI.
				Aof_UpdateUI_ShowMainMenu();
				break;
				
			// Rows that act directly (geotagging, format, reset, password, about) and ITEM_OIS
			// never build sub rows, so no sub row carries their keys.
			default: break;
			}
			
		}
	
	};
	
	
	/***********************
	 * Sub menu container "back" image option.
	 ***********************/
	private View.OnClickListener mSubMenuBackOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the visibility changes; the sub rows stay in mSubItemList until the next
			// builder clears them.
			Aof_UpdateUI_ShowMainMenu();
		}
	};
	
	/**********************
	 * Main menu container "back" image option.
	 *********************/
	private View.OnClickListener mMainMenuBackOnClick = new View.OnClickListener() {

		// Closing the menu is left to the activity, through the same request code the geotagging
		// row sends first.
		@Override
		public void onClick(View v) {
			// Request the activity to close the slide menu.
			mCallback.request_ActivityToDo(-2147483487, null, null);
		}
	};
	

}
