/*
 * Drives the playback index screen: it lists media as date groups of thumbnails from either the
 * phone's storage or a connected camera. It also runs a multi-selection mode with a contextual bar
 * for share, download and delete, and hosts a slide-menu drawer. The host activity, reached
 * through the IAo_Playback callback, supplies the media lists and connection state and carries out
 * the chosen actions. onResume wires the listeners and calls loadData, which fetches the list for
 * the current source and builds a fresh ThumbNailListAdapter. The adapters report clicks back here
 * and read the selection and scroll direction through the info interfaces. mSelectedItems,
 * mMultiChoiceMode and the static scroll positions and task lists are shared by all of these
 * paths.
 */
package com.ao.pixpro.playback.frg_indexview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoBaseFragment;
import com.ao.pixpro.playback.AoMediaInfo;
import com.ao.pixpro.playback.AoPlaybackActivity;
import com.ao.pixpro.playback.IAo_Playback;
import com.ao.pixpro.playback.frg_dialog.AoFrg_AboutUI;
import com.ao.pixpro.playback.frg_dialog.AoFrg_AboutUI_new;
import com.ao.pixpro.playback.frg_dialog.AoFrg_DeleteDlg;
import com.ao.pixpro.playback.frg_slidemenu.AoFrg_PbSlideMenu;
import com.ao.pixpro.playback.playbackview.DateHolder;
import com.ao.utility.AoDBug;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Fragment that is its own click listener, delete-dialog callback and adapter callback. The list
 * and grid adapters therefore read and change selection state only through the methods of this one
 * instance.
 */
public class AoFrg_IndexViewer extends AoBaseFragment implements
        View.OnClickListener
        ,AoFrg_DeleteDlg.IFrg_AoFrg_DeleteDlg
        , ThumbNailListAdapter.ListViewClickListener
        , ThumbNailListAdapter.GridViewItemClickListener
        , ThumbNailListAdapter.ThumbNailListAdapterInfo
        , GridAdapter.GridAdapterInfo
{

    public static final String TAG = "AoFrg_IndexViewer";
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback.frg_indexview."
            + "AoFrg_IndexViewer";
    /**
     * Kept in step with the drawer by openDrawer, closeDrawer and the drawer listener. The menu
     * icon opens the drawer directly, so there the flag is set only once onDrawerOpened fires.
     */
    public boolean mIsOpenMenu = false;
    private Context mContext;
    protected boolean mAppRestart = false;
    protected View mIndexView = null;

    /**
     * Codes for UpdateUI_CameraPhoneMode (1 and 2) and UpdateUI_NoContent (3 and 4).
     */
    public static final int UI_SHOW_CAMERA_MODE = 1;
    public static final int UI_SHOW_PHONE_MODE = 2;
    public static final int UI_SHOW_NO_CONTENT = 3;
    public static final int UI_HIDE_NO_CONTENT = 4;

    /**
     * Static, so the saved scroll positions outlive this fragment instance. There is one index and
     * top offset per source, camera and phone, and onResume zeroes all four unless the host
     * reports an app restart.
     */
    protected static int mListIndexCam = 0;
    protected static int mListTopCam = 0;
    protected static int mListIndexPhone = 0;
    protected static int mListTopPhone = 0;

    /**
     * The same list object is handed to both adapters through IAo_getSelectedItems and
     * IAo_getSelectedItems_GridView. Changes made here are seen there after notifyDataSetChanged.
     */
    protected ArrayList<AoMediaInfo> mSelectedItems = new ArrayList<AoMediaInfo>();
    protected float mDrawerXDisplacement;
    protected boolean mIsLog = true;

    protected ThumbNailListAdapter mThumbNailListAdapter;

    /**
     * One entry per date group, each holding that group's media. The selection code reads get(0)
     * of every group, so each group's list must be non-empty.
     */
    protected List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> mMediaInfoMap;

    protected ImageView mSelectedImageView = null;
    protected ImageView mEffectImageView = null;

    protected ExecutorService m_ThmLoaderThreadPool = null;
    /**
     * Static and shared by all instances. cancelThmLoader cancels and empties both lists, and
     * onResume clears them without cancelling.
     */
    protected static ArrayList<AsyncLoadImageTask> mATaskList = new ArrayList<AsyncLoadImageTask>();
    protected static ArrayList<AsyncLoadImageTask> mATaskQue = new ArrayList<AsyncLoadImageTask>();
    protected DrawerLayout mDrawerLayout = null;
    protected RelativeLayout mSlideMenuContainer = null;

    protected RelativeLayout mChangePWDContainer = null;
    protected final String TAG_AoFrg_PbSlideMenu = "aof."
            + "AoFrg_PbSlideMenu";

    protected FloatingActionButton toWifiSettingBtn =null;
    /**
     * True while the contextual bar is shown. A long press enters this mode, and it is left
     * through the back icon, back press or an empty selection.
     */
    protected boolean mMultiChoiceMode = false;

    protected boolean mIsDSCConnected = false;
    protected boolean mIsCameraSelected = false;
    protected RelativeLayout mNoContentsLayout = null;
    protected RelativeLayout mThumbnailLayout = null;
    /**
     * Scroll tracking for DISPLAY_TYPE: scrollFlag is true only during touch scroll or fling.
     * DISPLAY_TYPE holds 0 by default, 1 when scrolling down and 2 when scrolling up, and
     * GridAdapter reads it through IAo_getDisplayType.
     */
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;
    private int DISPLAY_TYPE;
    private int DEFAULT_DISPLAY = 0;
    private int MOVE_SCREEN_DOWN = 1;
    private int MOVE_SCREEN_UP = 2;
    private AoFrg_AboutUI mAoFrg_AboutUI;

    protected LinearLayout mMainLayout;
    protected ListView mThumbnailList;
    protected RelativeLayout mTopNavBar;
    protected RelativeLayout mCustomActionBar;
    protected ImageView mMenuIcon;
    protected ImageView mSmartDeviceIcon;
    protected ImageView mWiFiCameraIcon;
    protected ImageView mShareIcon;
    protected ImageView mDownloadIcon;
    protected ImageView mDeleteIcon;
    protected ImageView mLiveViewIcon;
    protected RelativeLayout mProgressLayout;
    protected ProgressBar mProgressBar;
    protected RelativeLayout mContextualBar;
    protected ImageView mContextualBackIcon;
    protected TextView mContextualItemCount;
    protected ImageView mCheckAllSelectedIcon;
    protected ImageView mNoContentsImage;
    protected TextView mNoContentsText;

    /**
     * Binds every view field from the inflated layout and attaches an adapter over the current
     * mMediaInfoMap. That map may still be null on the first creation; loadData later replaces
     * both the map and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mIndexView = inflater.inflate(R.layout.common_playback_index, container, false);
        mThumbnailList = (ListView) mIndexView.findViewById(R.id.thumbnailList);

        mMainLayout = (LinearLayout) mIndexView.findViewById(R.id.mainContent);
        mTopNavBar = (RelativeLayout) mIndexView.findViewById(R.id.topNavLayout);
        mCustomActionBar = (RelativeLayout) mIndexView.findViewById(R.id.topActionBar);
        mMenuIcon = (ImageView) mIndexView.findViewById(R.id.menu);
        mSmartDeviceIcon = (ImageView) mIndexView.findViewById(R.id.smartDevice);
        mWiFiCameraIcon = (ImageView) mIndexView.findViewById(R.id.wifiCamera);
        mShareIcon = (ImageView) mIndexView.findViewById(R.id.share);
        mDownloadIcon = (ImageView) mIndexView.findViewById(R.id.download);
        mDeleteIcon = (ImageView) mIndexView.findViewById(R.id.delete);
        mLiveViewIcon = (ImageView) mIndexView.findViewById(R.id.liveView);
        mProgressLayout = (RelativeLayout) mIndexView.findViewById(R.id.progressbar_layout);
        mProgressBar = (ProgressBar)mIndexView.findViewById(R.id.progressbar_indexView);
        mContextualBar = (RelativeLayout) mIndexView.findViewById(R.id.contextualActionBar);
        mContextualBackIcon = (ImageView) mIndexView.findViewById(R.id.contextualBack);
        mContextualItemCount = (TextView) mIndexView.findViewById(R.id.contextualItemsSelected);
        mCheckAllSelectedIcon = (ImageView) mIndexView.findViewById(R.id.checkAllSelected);
        // The check-all icon carries its state in a SelectionStatusHolder tag. The drawable id
        // stored there is what later toggles compare against, so tag and image must always be
        // changed together.
        SelectionStatusHolder selectionStatusHolder = new SelectionStatusHolder();
        selectionStatusHolder.mSelectionDrawable = R.mipmap.commonapp_pb_unselect_all;
        mCheckAllSelectedIcon.setTag(selectionStatusHolder);
        mDrawerLayout = (DrawerLayout) mIndexView.findViewById(R.id.aof_drawerLayout);
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.pixproapp_common_slidemenu_shadow));
        mSlideMenuContainer = (RelativeLayout) mIndexView.findViewById(R.id.slide_menu_container);
        mChangePWDContainer = (RelativeLayout) mIndexView.findViewById(R.id.pb_password_container);
        mChangePWDContainer.setVisibility(View.GONE);

        mNoContentsLayout = (RelativeLayout) mIndexView.findViewById(R.id.nocontents_layout);
        mNoContentsImage = (ImageView) mIndexView.findViewById(R.id.nocontents_image);
        mNoContentsText = (TextView) mIndexView.findViewById(R.id.nocontents_text);
        mThumbnailLayout = (RelativeLayout) mIndexView.findViewById(R.id.thumbnail_layout);

        // list adapter
        mThumbNailListAdapter = new ThumbNailListAdapter(getActivity(), mMediaInfoMap, this, this, this, this);
        // The header row is added before setAdapter, as older ListView versions require. It takes
        // adapter position 0, so list positions run one ahead of group indices.
        mThumbnailList.setDivider(null);
        mThumbnailList.setHeaderDividersEnabled(true);
        View footNull= inflater.inflate(R.layout.list_header, mThumbnailList, false);
        mThumbnailList.addHeaderView(footNull);
        mThumbnailList.setAdapter(mThumbNailListAdapter);
        // Opening the index turns the background keep-alive notification off.
        mCallBack.IAo_InvokingBkgndKeepAliveNotificaion(false);
        // 设置刷新模式为初始模式
        DISPLAY_TYPE = DEFAULT_DISPLAY;

        return mIndexView;
    }

    /**
     * Cancels all outstanding thumbnail loads. It runs only when the pool is set, shuts it down,
     * and then cancels and removes tasks from the front of each static list until both are empty.
     * The single mAsyncLoadImageTask is cancelled in every case, so it must already exist, which
     * onStart ensures.
     */
    protected void cancelThmLoader(){
        if (null != m_ThmLoaderThreadPool){
            m_ThmLoaderThreadPool.shutdownNow();
            while(0 < mATaskList.size()){
                mATaskList.get(0).cancel(true);
                mATaskList.remove(0);
            }
            while(0 < mATaskQue.size()){
                mATaskQue.get(0).cancel(true);
                mATaskQue.remove(0);
            }
            AoDBug.e(TAG, "All Load task be canceled");
            m_ThmLoaderThreadPool = null;
        }
        mAsyncLoadImageTask.cancelTask();
    }

    /**
     * Pending thumbnail loads are dropped on rotation only when the list has rows. The scroll
     * direction resets so the grid returns to its default display.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mThumbNailListAdapter.getCount() > 0) {
            cancelThmLoader();
            DISPLAY_TYPE = DEFAULT_DISPLAY;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles a tap on a group's check icon in multi-choice mode. holder.mPosition picks a group,
     * and every group whose first item's date has the same first 8 characters is gathered into
     * temp. For example, if groups 0 and 2 share that prefix and the tap is on group 2, the items
     * of both are selected or deselected together.
     */
    @Override
    public void listViewClickListener(View view){
        if (mMultiChoiceMode) {
            ImageView imageView = (ImageView) view;
            SelectionStatusHolder holder = (SelectionStatusHolder) imageView.getTag();
            ArrayList<AoMediaInfo> temp = new ArrayList<>();
            for (int index = 0; index <= mMediaInfoMap.size() - 1; index++) {
                String time = mMediaInfoMap.get(holder.mPosition).getValue().get(0).getDate().substring(0, 8);
                String judgement = mMediaInfoMap.get(index).getValue().get(0).getDate().substring(0, 8);
                if (judgement.equals(time)) {
                    ArrayList<AoMediaInfo> footNull = mMediaInfoMap.get(index).getValue();
                    for (AoMediaInfo i : footNull) {
                        temp.add(i);
                    }
                }
            }
            // An unchecked icon selects all gathered items without duplicates and then rechecks
            // check-all. Otherwise those items are removed and check-all is forced off, since at
            // least one item is now unselected.
            if (holder.mSelectionDrawable == R.mipmap.check_unselect) {
                imageView.setImageResource(R.mipmap.check_select);
                holder.mSelectionDrawable = R.mipmap.check_select;
                for (AoMediaInfo s : temp) {
                    if (! mSelectedItems.contains(s)) {
                        mSelectedItems.add(s);
                    }
                }
                checkingSelectedAll();
            } else {
                mSelectedItems.removeAll(temp);
                imageView.setImageResource(R.mipmap.check_unselect);
                holder.mSelectionDrawable = R.mipmap.check_unselect;
                SelectionStatusHolder selectAllHolder = ((SelectionStatusHolder) mCheckAllSelectedIcon.getTag());
                mCheckAllSelectedIcon.setImageResource(R.mipmap.commonapp_pb_unselect_all);
                selectAllHolder.mSelectionDrawable = R.mipmap.commonapp_pb_unselect_all;
            }
            // Redraws the rows and updates the count. If the selection became empty, itemSelected
            // leaves multi-choice mode.
            mThumbNailListAdapter.notifyDataSetChanged();
            itemSelected();
        }
    }

    /**
     * A tap on one thumbnail. In multi-choice mode it toggles that item's selection; otherwise it
     * shows the tap overlay and asks the host to open the item.
     */
    @Override
    public void gridViewOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {

        GridAdapter adapter = (GridAdapter) parent.getAdapter();
        AoMediaInfo aoInfo = (AoMediaInfo) adapter.getItem(position);
        if (mMultiChoiceMode) {

            // Live view is hidden while items are being selected, and removing any item forces
            // check-all off.
            mSelectedImageView = (ImageView) view.findViewById(R.id.selectIcon);
            mLiveViewIcon.setVisibility(View.INVISIBLE);
            if (mSelectedItems.contains(aoInfo)) {
                mSelectedItems.remove(aoInfo);
                mSelectedImageView.setImageResource(R.mipmap.check_unselect);
                SelectionStatusHolder selectionStatusHolder = (SelectionStatusHolder) mCheckAllSelectedIcon.getTag();
                mCheckAllSelectedIcon.setImageResource(R.mipmap.commonapp_pb_unselect_all);
                selectionStatusHolder.mSelectionDrawable = R.mipmap.commonapp_pb_unselect_all;

            } else {
                mSelectedImageView.setImageResource(R.mipmap.check_select);

                mSelectedItems.add(aoInfo);
                checkingSelectedAll();

            }
            mThumbNailListAdapter.notifyDataSetChanged();
            itemSelected();
        } else {
            // Opening an item: the host turns the item into an index. In camera mode that index is
            // passed on for screennail download; in phone mode -1 means no match, so the overlay
            // is hidden and nothing opens.
            mEffectImageView = (ImageView) view.findViewById(R.id.effectImage);
            mEffectImageView.setVisibility(View.VISIBLE);
            mCallBack.IAo_SetCameraSelected(mIsCameraSelected);

            int info = mCallBack.IAo_QueryMediaInfo(aoInfo, true);
            if (mIsCameraSelected) {
                AoDBug.i(TAG, "2 mCurrentImage_Camera=" + info);
                mCallBack.IAo_DLScnFromCamera(info, false);

            } else {

                if (info == -1) {
                    mEffectImageView.setVisibility(View.INVISIBLE);
                    AoDBug.i(TAG, "onItemClick: seq" + info);
                } else {
                    AoDBug.i(TAG, "2 mCurrentImage_Phone=" + info);
                    SwitchFragment(4L);
                }

            }
        }
    }

    /**
     * A long press only starts multi-choice mode. If the mode is already on it does nothing, and
     * later taps go through gridViewOnItemClickListener.
     */
    @Override
    public void gridViewLongClickListener(AdapterView<?> parent, View view, int position, long id) {

        GridAdapter adapter = (GridAdapter) parent.getAdapter();
        AoMediaInfo aoInfo = (AoMediaInfo) adapter.getItem(position);

        mSelectedImageView = (ImageView) view.findViewById(R.id.selectIcon);
        if (! mMultiChoiceMode) {
            // The drawer is locked closed so a swipe cannot open the menu while the contextual bar
            // is up. Share is hidden for camera media, which offers download instead.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mMultiChoiceMode = true;
            mCustomActionBar.setVisibility(View.GONE);
            mContextualBar.setVisibility(View.VISIBLE);
            if (mIsCameraSelected) {
                mShareIcon.setVisibility(View.GONE);
            } else {
                mShareIcon.setVisibility(View.VISIBLE);
            }
            mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.LONG_PRESS);
            mThumbNailListAdapter.notifyDataSetChanged();
            mSelectedImageView.setImageResource(R.mipmap.check_select);

            mSelectedItems.add(aoInfo);
            checkingSelectedAll();
            itemSelected();
        }
    }

    /**
     * Sets check-all to selected only when every item in every group is in mSelectedItems. It
     * resets the icon to unselected first, collects the distinct 8-character date prefixes,
     * flattens all groups into tempList and checks each item.
     */
    private void checkingSelectedAll() {
        SelectionStatusHolder selectAllHolder = ((SelectionStatusHolder) mCheckAllSelectedIcon.getTag());
        mCheckAllSelectedIcon.setImageResource(R.mipmap.commonapp_pb_unselect_all);
        selectAllHolder.mSelectionDrawable = R.mipmap.commonapp_pb_unselect_all;

        ArrayList<AoMediaInfo> tempList =  new ArrayList<>();
        ArrayList<String> countList = new ArrayList<>();
        // Reads get(0) of each group and substring(0, 8) of its date, so mMediaInfoMap must be
        // non-null and each first date at least 8 characters long.
        for (int i =0; i <= mMediaInfoMap.size() - 1; i++) {
            String time = mMediaInfoMap.get(i).getValue().get(0).getDate().substring(0, 8);
            if (! countList.contains(time)) {
                countList.add(time);
            }
        }

        for (int i=0; i<= mMediaInfoMap.size() - 1;i++) {
            ArrayList<AoMediaInfo> holder = mMediaInfoMap.get(i).getValue();
            for (AoMediaInfo s : holder){
                tempList.add(s);
            }
        }

        // Any unselected item clears the flag and ends both loops. With no groups, countList is
        // empty, the loop never runs, and check-all ends up selected.
        boolean doCheckAllSelect = true;
        for (int i=0 ; i < countList.size(); i++) {
            for (AoMediaInfo aoInfo:tempList) {
                if (! mSelectedItems.contains(aoInfo)) {
                    doCheckAllSelect = false;
                    break;
                }
            }
           if (! doCheckAllSelect) {
               break;
           }
        }

        if (doCheckAllSelect) {
            SelectionStatusHolder selectionStatusHolder = (SelectionStatusHolder) mCheckAllSelectedIcon.getTag();
            mCheckAllSelectedIcon.setImageResource(R.mipmap.commonapp_pb_select_all);
            selectionStatusHolder.mSelectionDrawable = R.mipmap.commonapp_pb_select_all;
        }
    }

    /**
     * In multi-choice mode it shows the selection count with a leading space, so 3 items gives "
     * 3". A count of 0 resets check-all and leaves the mode through clearMultiChoiceMode.
     */
    private void itemSelected() {

        if (mMultiChoiceMode) {
            int counter = mSelectedItems.size();
            if (counter == 0) {
                SelectionStatusHolder selectAllHolder = ((SelectionStatusHolder) mCheckAllSelectedIcon.getTag());
                mCheckAllSelectedIcon.setImageResource(R.mipmap.commonapp_pb_unselect_all);
                selectAllHolder.mSelectionDrawable = R.mipmap.commonapp_pb_unselect_all;
                clearMultiChoiceMode();
            } else {
                String contextualItemSelected = String.format(Locale.US, " %s", counter);
                mContextualItemCount.setText(contextualItemSelected);

            }
        }
    }

    /**
     * Only the live-view icon acts here; a menu-icon view is ignored.
     */
    private void mTopActionListener(View view) {
        if (!view.equals(mMenuIcon) && view.equals(mLiveViewIcon)) {
            mCallBack.IAo_EnterLiveView();
        }
    }

    /**
     * Both drawer methods do nothing before the layout exists, which keeps mIsOpenMenu unchanged
     * until then.
     */
    @Override
    public void openDrawer() {
        if (mDrawerLayout != null) {
            mIsOpenMenu = true;
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mIsOpenMenu = false;
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Puts the slide menu into its container under a fixed tag, built from the host's support
     * list. On the first call it is added. Later calls replace it with a fresh instance and close
     * the drawer, so an open menu does not show stale content. The lock mode is then set again so
     * multi-choice mode keeps the drawer shut.
     */
    protected void LoadSlideMenu(){
        int[] support = mCallBack.IAo_GetSupportList();
        FragmentTransaction slidemenuTransaction = getChildFragmentManager().beginTransaction();
        AoFrg_PbSlideMenu pbSlideMenu = (AoFrg_PbSlideMenu) getChildFragmentManager().findFragmentByTag(TAG_AoFrg_PbSlideMenu);
        if (pbSlideMenu == null){
            slidemenuTransaction.add(R.id.slide_menu_container,
                    AoFrg_PbSlideMenu.getInstance(support), TAG_AoFrg_PbSlideMenu);
            AoDBug.w(TAG,"LoadSlideMenu !");
        }
        else {
            AoDBug.w(TAG,"LoadSlideMenu replaced !");
            AoFrg_PbSlideMenu replacedInstance = AoFrg_PbSlideMenu.getInstance(support);
            slidemenuTransaction.detach(replacedInstance);
            slidemenuTransaction.replace(R.id.slide_menu_container,
                    replacedInstance, TAG_AoFrg_PbSlideMenu);
            slidemenuTransaction.attach(replacedInstance);
            closeDrawer();
        }
        slidemenuTransaction.commit();

        if(mDrawerLayout != null){
            if(mMultiChoiceMode)
               mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            else
               mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Each call creates a new About dialog and keeps it in mAoFrg_AboutUI_new, so
     * toNotifyCameraState can tell it about disconnection.
     */
    @Override
    public void UpdateUI_ShowAbout() {
        mAoFrg_AboutUI_new = new AoFrg_AboutUI_new();
        mAoFrg_AboutUI_new.show(getFragmentManager(), "AoFrg_AboutUI");
    }

    public void UpdateUI_HideChangePwd() {

    }

    @Override
    public void UpdateUI_SelectSmartPhoneMode() {
        onClick(mSmartDeviceIcon);
    }

    /**
     * Widens the left-edge touch zone that drags the drawer open by reading and writing the
     * private drag-helper fields through reflection. The new size is max(current, widthPixels *
     * scale): on a 1080 px screen at 0.02 that is max(current, 21). Any reflection failure is
     * swallowed and the size stays as it was.
     */
    private void setDrawLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float dispWidthScale) {
        if (activity == null || drawerLayout == null) return;
        try {
            Field leftDraggerField = drawerLayout .getClass().getDeclaredField("mLeftDragger");

            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField .get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);; DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int)(dm.widthPixels * dispWidthScale)));

        } catch (Exception e) {
        }
    }

    /**
     * Called from each onResume, so listeners are set again every time. Both the drawer and scroll
     * listeners are replaced rather than stacked.
     */
    public void configureListeners(){
        mMenuIcon.setOnClickListener(this);
        mLiveViewIcon.setOnClickListener(this);
        mWiFiCameraIcon.setOnClickListener(this);
        mSmartDeviceIcon.setOnClickListener(this);
        mContextualBackIcon.setOnClickListener(this);
        mCheckAllSelectedIcon.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        mDownloadIcon.setOnClickListener(this);
        mDeleteIcon.setOnClickListener(this);

        setDrawLeftEdgeSize(getActivity(), mDrawerLayout,  0.02f);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }
            @Override
            public void onDrawerSlide(View arg0, float arg1) {
                // The main content slides with the drawer: the offset runs from 0 to 1, so with a
                // 600 px menu and offset 0.5 the content moves 300 px. In a right-to-left layout
                // it moves by -300.
                mDrawerXDisplacement = arg1 * mSlideMenuContainer.getWidth();
                if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK)
                        == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL){
                    mDrawerXDisplacement = -mDrawerXDisplacement;
                }
                mMainLayout.setTranslationX(mDrawerXDisplacement);
                mNoContentsLayout.setTranslationX(mDrawerXDisplacement);
            }

            @Override
            public void onDrawerOpened(View arg0) {
                mIsOpenMenu = true;
            }

            @Override
            public void onDrawerClosed(View arg0) {
                mIsOpenMenu = false;
                // After the drawer closes, the slide menu returns to its main page so the next
                // opening starts there.
                AoFrg_PbSlideMenu pbSlideMenu = (AoFrg_PbSlideMenu) getChildFragmentManager().findFragmentByTag(TAG_AoFrg_PbSlideMenu);
                if (null != pbSlideMenu) {
                    pbSlideMenu.Ao_UpdateUI_ShowMainMenu();
                }
            }
        });

        mThumbnailList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag =false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                }

            }

            // Compares the first visible row with the last one seen during a user scroll. Moving
            // from 5 to 3 sets MOVE_SCREEN_UP and moving from 3 to 5 sets MOVE_SCREEN_DOWN. An
            // unchanged row returns early and leaves lastVisibleItemPosition alone.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)  {
                if (scrollFlag) {

                    if (firstVisibleItem < lastVisibleItemPosition) {
                        DISPLAY_TYPE = MOVE_SCREEN_UP;
                        AoDBug.d(TAG,"slide up");
                    }
                    else if (firstVisibleItem >lastVisibleItemPosition){
                        DISPLAY_TYPE = MOVE_SCREEN_DOWN;
                        AoDBug.d(TAG,"slide down");
                    }
                    else {
                        return ;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });

    }

    /**
     * Switches the source. The scroll position of the list being left is saved first, then the
     * source flag is set and pending loads are cancelled, and loadData rebuilds the list. Child 1
     * is used for the top offset, which skips the header row when the list is at the top.
     */
    protected void onDeviceIconClick(View view){
        DISPLAY_TYPE = DEFAULT_DISPLAY;
        // Cleared so the spinner shows here. The phone branch of loadData hides it again and sets
        // mPause back to true.
        mPause = false;
        if(view.equals(mSmartDeviceIcon)){
            AoDBug.d(TAG, "mPause State, Execute Spinner Start : " + mPause);
            if (!mPause) {
                AoDBug.d(TAG, "Execute Spinner");
                mProgressLayout.setVisibility(View.VISIBLE);
            }
            AoDBug.d(TAG, "mPause State, Execute Spinner ongoing : " + mPause);

            mListIndexCam = mThumbnailList.getFirstVisiblePosition();
            View vCam = mThumbnailList.getChildAt(1);
            mListTopCam = (vCam == null) ? 0 : (vCam.getTop() - mThumbnailList.getPaddingTop());
            mIsCameraSelected = false;
            AoDBug.w(TAG,"----- OnClick.mWiFiCameraIcon-----" + mIsCameraSelected);
            mCallBack.IAo_SetCameraSelected(mIsCameraSelected);
            cancelThmLoader();

            // Phone media needs no camera, so the disconnected snackbar and Wi-Fi button are
            // hidden.
            mCallBack.IAo_ChangeDisconnectedSnackBarAndWifiButtonVisibleState(false);
        }

        else if(view.equals(mWiFiCameraIcon)){
            mListIndexPhone = mThumbnailList.getFirstVisiblePosition();
            View vLocal = mThumbnailList.getChildAt(1);
            mListTopPhone = (vLocal != null) ? (vLocal.getTop() - mThumbnailList.getPaddingTop()) : 0;
            mIsCameraSelected = true;
            AoDBug.w(TAG,"----- OnClick.mWiFiCameraIcon-----" + mIsCameraSelected);
            // UpdateState refreshes mIsDSCConnected before loadData, which loads camera media only
            // when it is true.
            UpdateState("");
            AoDBug.w(TAG,"mIsDSCConnected:" + mIsDSCConnected);
            mCallBack.IAo_SetCameraSelected(mIsCameraSelected);
            cancelThmLoader();

        }
        // On the UI thread this runs at once, so the list is rebuilt before onDeviceIconClick
        // returns.
        getActivity().runOnUiThread(() -> {
            AoDBug.i(TAG, "1 loadData.....");
            loadData();
            AoDBug.i(TAG, "2 loadData.....");
        });
    }

    /**
     * The back icon always ends multi-choice mode and unlocks the drawer. The other contextual
     * icons act only while that mode is on, and each hides live view.
     */
    protected void onContextualActionClick(View view){
        if(view.equals(mContextualBackIcon)){
            mMultiChoiceMode=false;
            mSelectedItems.clear();
            mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.NONE);
            mContextualBar.setVisibility(View.GONE);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mLiveViewIcon.setVisibility(mCallBack.IAo_IsDeviceTCPConnect() ?
                    View.VISIBLE : View.INVISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mThumbNailListAdapter.notifyDataSetChanged();
        } else if (mMultiChoiceMode) {
            mLiveViewIcon.setVisibility(View.INVISIBLE);
            if (view.equals(mCheckAllSelectedIcon)) {
                SelectionStatusHolder selectionStatusHolder = (SelectionStatusHolder) mCheckAllSelectedIcon.getTag();
                // Check-all toggles by reading the holder's drawable. Select adds every item of
                // each group without duplicates, and deselect removes them. Both loops index
                // mMediaInfoMap with the adapter's count, so that count must not exceed the number
                // of groups.
                if (selectionStatusHolder.mSelectionDrawable == R.mipmap.commonapp_pb_unselect_all) {
                    mCheckAllSelectedIcon.setImageResource(R.mipmap.commonapp_pb_select_all);
                    selectionStatusHolder.mSelectionDrawable = R.mipmap.commonapp_pb_select_all;
                    for (int i = 0; i < mThumbNailListAdapter.getCount(); i++) {
                        ArrayList<AoMediaInfo> holder = mMediaInfoMap.get(i).getValue();
                        for (AoMediaInfo s : holder) {
                            if (!mSelectedItems.contains(s)) {
                                mSelectedItems.add(s);
                            }
                        }
                    }

                } else {
                    for (int i = 0; i < mThumbNailListAdapter.getCount(); i++) {
                        ArrayList<AoMediaInfo> holder = mMediaInfoMap.get(i).getValue();
                        mSelectedItems.removeAll(holder);
                    }
                    mCheckAllSelectedIcon.setImageResource(R.mipmap.commonapp_pb_unselect_all);
                    selectionStatusHolder.mSelectionDrawable = R.mipmap.commonapp_pb_unselect_all;
                }
                mThumbNailListAdapter.notifyDataSetChanged();
                itemSelected();
            } else if (view.equals(mDownloadIcon)) {
                // Download needs a non-empty selection in camera mode. Thumbnail loads are
                // cancelled before the host takes over the selection.
                if (!mSelectedItems.isEmpty() && mIsCameraSelected) {
                    cancelThmLoader();
                    mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.DOWNLOAD);
                    mCallBack.IAo_AssignSelectedFilesToDownload(mSelectedItems);

                }
            } else if (view.equals(mDeleteIcon)) {
                AoDBug.i(TAG, "1 press delete button size:" + mSelectedItems.size());
                if (!mSelectedItems.isEmpty()) {
                    cancelThmLoader();
                    mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.DELETE);
                    mCallBack.IAo_AssignSelectedFilesToDelete(mIsCameraSelected, mSelectedItems);
                    AoDBug.i(TAG, "call ShowDeleteDialog()");
                    ShowDeleteDialog();
                    // After the delete dialog is shown, every value in the delete_permission_check
                    // preferences is wiped with a synchronous commit.
                    SharedPreferences sp2 = getActivity().getSharedPreferences("delete_permission_check", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_Auth = sp2.edit();
                    editor_Auth.clear();
                    editor_Auth.commit();
                }
            } else if (view.equals(mShareIcon)) {
                if (!mSelectedItems.isEmpty()) {
                    cancelThmLoader();
                    mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.SHARE);
                    // Sharing camera media hands the selection to the download path. Phone media
                    // is handed to share and the fragment is switched with code 64.
                    if(mIsCameraSelected) {
                        mCallBack.IAo_AssignSelectedFilesToDownload(mSelectedItems);
                    }
                    else {
                        mCallBack.IAo_AssignSelectedFilesToShare(mSelectedItems);
                        SwitchFragment(64L);
                    }

                }
            }
        }
    }

    /**
     * Refreshes the connection flag from the host when the callback is set. A null argument skips
     * the notification; any other string, "" included, calls toNotifyCameraState with the inverse
     * of the flag.
     */
    @Override
    public void UpdateState(String state_content){
        if(mCallBack != null){
            mIsDSCConnected = mCallBack.IAo_IsDeviceTCPConnect();
        }
        if(state_content != null) {
            toNotifyCameraState(! mIsDSCConnected);
        }
    }

    /**
     * Reloads the adapter only in phone mode, and restores the saved phone position only when
     * asked to.
     */
    public void LoadPhoneThumbnailList(boolean toKeepIndex){
        if(!mIsCameraSelected) {
            mThumbNailListAdapter.loadList();
            mThumbNailListAdapter.notifyDataSetChanged();
            AoDBug.i(TAG, "Refresh ThumbnailList");
            AoDBug.i(TAG, "ListSize: mATaskList = " + mATaskList.size() + ", mATaskQueList = " + mATaskQue.size());
            if(toKeepIndex) {
                mThumbnailList.setSelectionFromTop(mListIndexPhone, mListTopPhone);
            }
        }
    }

    /**
     * Reloads only in camera mode and always restores the saved camera position.
     */
    public void LoadCameraThumbnailList(){
        if(mIsCameraSelected) {
            mThumbNailListAdapter.loadList();
            mThumbNailListAdapter.notifyDataSetChanged();
            mThumbnailList.setSelectionFromTop(mListIndexCam, mListTopCam);
        }
    }

    /**
     * Hides the empty-state view, then loads either local media or, when connected, camera media.
     * For each it shows the empty view if there is no data, updates the source icons and binds a
     * new adapter. The adapter takes the list in its constructor, so a new one is built for each
     * load. If the camera is selected but not connected, nothing is reloaded.
     */
    protected void loadData(){
        AoDBug.i(TAG,"loadData() mIsDSCConnected:" + mIsDSCConnected);
        UpdateUI_NoContent(UI_HIDE_NO_CONTENT);
        /***Only local mode***/
        if(!mIsCameraSelected) {

            // The previous list is cleared before the reference is replaced.
            if(mMediaInfoMap != null)
                mMediaInfoMap.clear();

            mCallBack.IAo_invokeExtStorageMediaScanner();
            mMediaInfoMap = mCallBack.IAo_getMediaFilesLocal("");
            // Empty data also leaves multi-choice mode, so no selection survives against a list
            // that is gone. The adapter is still built with the null or empty list.
            if (null == mMediaInfoMap || mMediaInfoMap.size() == 0) {
                if (mMultiChoiceMode)
                    clearMultiChoiceMode();
                displaymessage();
            }
            UpdateUI_CameraPhoneMode(AoFrg_IndexViewer.UI_SHOW_PHONE_MODE);

            mThumbNailListAdapter = new ThumbNailListAdapter(getActivity(), mMediaInfoMap, this, this, this, this);
            mThumbNailListAdapter.loadList();
            mThumbnailList.setAdapter(mThumbNailListAdapter);
            mThumbNailListAdapter.notifyDataSetChanged();
            mThumbnailList.setSelectionFromTop(mListIndexPhone, mListTopPhone);
            // Hides the spinner shown by onDeviceIconClick only once, marking the step done by
            // setting mPause.
            if(!mPause) {
                AoDBug.d(TAG, "Execute Spinner 2");
                mProgressLayout.setVisibility(View.GONE);
                mPause = true;
            }
            AoDBug.d(TAG, "mPause State, Execute Spinner End : " + mPause);

        }
        /***Only dsc mode***/
        else if(mIsDSCConnected){
            if(mMediaInfoMap != null)
                mMediaInfoMap.clear();

            mMediaInfoMap = mCallBack.IAo_getMediaFilesDSC();
            if(mMediaInfoMap != null)
                AoDBug.d(TAG,"mMediaInfoMap.size() == " + mMediaInfoMap.size());
            else
                AoDBug.d(TAG,"mMediaInfoMap == null");

            if (mMediaInfoMap == null || mMediaInfoMap.size() == 0) {
                if (mMultiChoiceMode)
                    clearMultiChoiceMode();
                displaymessage();
            }

            UpdateUI_CameraPhoneMode(AoFrg_IndexViewer.UI_SHOW_CAMERA_MODE);

            mThumbNailListAdapter = new ThumbNailListAdapter(getActivity(), mMediaInfoMap, this, this, this, this);
            mThumbNailListAdapter.loadList();
            mThumbnailList.setAdapter(mThumbNailListAdapter);
            mThumbNailListAdapter.notifyDataSetChanged();
            mThumbnailList.setSelectionFromTop(mListIndexCam, mListTopCam);
        }

    }

    protected void displaymessage(){
        UpdateUI_NoContent(AoFrg_IndexViewer.UI_SHOW_NO_CONTENT);
    }

    /**
     * Leaves multi-choice mode and puts the normal bar back, with live view following the
     * connection. It must run on the UI thread; clearMultiChoiceMode posts it there for other
     * callers.
     */
    protected void clearMultiChoice(){
        mMultiChoiceMode = false;
        mSelectedItems.clear();
        mContextualBar.setVisibility(View.GONE);
        mCustomActionBar.setVisibility(View.VISIBLE);
        mLiveViewIcon.setVisibility(mCallBack.IAo_IsDeviceTCPConnect() ?
                View.VISIBLE : View.INVISIBLE);
        mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.NONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mThumbNailListAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearMultiChoiceMode(){

        getActivity().runOnUiThread(() -> clearMultiChoice());
    }

    /**
     * Only a playback-activity host is accepted. Its context is kept so IFrg_Delete_NoClick can
     * get the callback back after onDestroy clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof AoPlaybackActivity)) {
            throw new ClassCastException(context.toString()
                    + " must implement IAo_Playback");
        }

        mContext = context;
        mCallBack = (IAo_Playback) context;

        AoDBug.d(TAG,"onAttach");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AoDBug.d(TAG,"onCreate");
        // The instance is retained across configuration changes, so fields such as mSelectedItems
        // and mMultiChoiceMode keep their values.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        AoDBug.d(TAG,"onStart");
        // Dismisses a delete dialog left over under the tag "Test". A new image task is created on
        // each start so cancelThmLoader always has one to cancel.
        AoFrg_DeleteDlg ds = (AoFrg_DeleteDlg)getFragmentManager().findFragmentByTag("Test");
        if(ds!= null) {
            AoDBug.e("AAAA", "Visible : " + ds.isVisible());
           ds.dismiss();
        }
        mAsyncLoadImageTask = new AsyncLoadImageTask(this);

    }

    /**
     * Stops early when permissions are missing. Otherwise it resets loader state, reads mode and
     * connection from the host, wires the UI, loads the menu and then the list. The multi-choice
     * block after loadData restores either the contextual bar or the normal bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        AoDBug.d(TAG,"onResume");
        if(!IsPermissionOK()){
            return ;
        }
        // 设置刷新模式为初始模式
         DISPLAY_TYPE = DEFAULT_DISPLAY;
        // The static task lists are emptied and the pool is dropped without cancelling; onPause
        // and onStop have already cancelled them.
        mATaskQue.clear();
        mATaskList.clear();
        m_ThmLoaderThreadPool = null;

        if(!mCallBack.IAo_GetAppRestartFlag()){
            resetTopIndex();
        }
        mIsCameraSelected = mCallBack.IAo_IsCameraSelected();
        mIsDSCConnected = mCallBack.IAo_IsDeviceTCPConnect();
        AoDBug.d(TAG,"----- onResume.mIsDSCConnected=" + mIsDSCConnected);
        mCallBack.IAo_invokeExtStorageMediaScanner();

        configureListeners();
        mWiFiCameraIcon.setEnabled(mCallBack.IAo_IsDeviceTCPConnect());
        mLiveViewIcon.setVisibility(mCallBack.IAo_IsDeviceTCPConnect() ? View.VISIBLE: View.INVISIBLE);
        toControlFAB();
        LoadSlideMenu();
        // onResume runs on the UI thread, so this loads at once, before the multi-choice check
        // below.
        getActivity().runOnUiThread(() -> loadData());

        // onPause sets mMultiChoiceMode to false, so after a pause this branch runs only if
        // something sets the flag again before resume.
        if(mMultiChoiceMode) {
            mLiveViewIcon.setVisibility(View.INVISIBLE);
            mCustomActionBar.setVisibility(View.GONE);
            mContextualBar.setVisibility(View.VISIBLE);
            if (mIsCameraSelected) {
                mShareIcon.setVisibility(View.GONE);
            } else {
                mShareIcon.setVisibility(View.VISIBLE);
            }
            mCallBack.IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected.LONG_PRESS);
            checkingSelectedAll();
            itemSelected();
        }
        else {
            clearMultiChoice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelThmLoader();
        AoDBug.d(TAG,"onPause");
        // Leaves the mode flag off without resetting the bars; onResume's clearMultiChoice does
        // that.
        mMultiChoiceMode=false;
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelThmLoader();
        AoDBug.d(TAG,"onStop");
    }

    /**
     * The scroll position of the active source is saved before the view goes away, so the next
     * loadData can restore it through setSelectionFromTop.
     */
    @Override
    public void onDestroyView() {
        // Save the current list position
        if(mIsCameraSelected) {
            mListIndexCam = mThumbnailList.getFirstVisiblePosition();
            View vCam = mThumbnailList.getChildAt(1);
            mListTopCam = (vCam != null) ? (vCam.getTop() - mThumbnailList.getPaddingTop()) : 0;
        }
        else {
            mListIndexPhone = mThumbnailList.getFirstVisiblePosition();
            View vLocal = mThumbnailList.getChildAt(1);
            mListTopPhone = (vLocal != null) ? (vLocal.getTop() - mThumbnailList.getPaddingTop()) : 0;
        }
        super.onDestroyView();
        AoDBug.d(TAG,"onDestroyView");

        // release slide menu
        deleteInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AoDBug.d(TAG,"onDestroy");
        mCallBack = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AoDBug.d(TAG,"onDetach");
    }

    /**
     * Releases the slide-menu singleton and drops the root view. With mIndexView null,
     * toNotifyCameraState skips its view updates.
     */
    public void deleteInstance(){
        Log.d(TAG, "deleteInstance: index view mIndexView = null");
        AoFrg_PbSlideMenu.delInstance();
        mIndexView = null;
    }

    @Override
    public void ReleaseFragment() {
        deleteInstance();
    }

    private void resetTopIndex(){
        mListIndexCam = 0;
        mListTopCam = 0;
        mListIndexPhone = 0;
        mListTopPhone = 0;
    }

    @Override
    public void IFrg_Delete_YesClick() {

        mCallBack.IAo_Delete_YesClick();
    }

    /**
     * After onDestroy the callback is null, so it is taken again from the context stored in
     * onAttach. The mode goes back to LONG_PRESS so the selection stays active.
     */
    @Override
    public void IFrg_Delete_NoClick() {
        if (mCallBack == null) {
            mCallBack = (IAo_Playback) mContext;
        }
        mCallBack.IAo_SetActionItemSelected(
                AoPlaybackActivity.ActionItemSelected.LONG_PRESS);
        mThumbNailListAdapter.notifyDataSetChanged();
    }

    @Override
    public void IFrg_InvokingBkgndKeepAliveNotificaion(boolean enable) {
        mCallBack.IAo_InvokingBkgndKeepAliveNotificaion(enable);

    }

    protected void ShowDeleteDialog() {
        AoFrg_DeleteDlg ds = new AoFrg_DeleteDlg();
        // The target fragment lets the dialog call IFrg_Delete_YesClick and IFrg_Delete_NoClick
        // here. The tag "Test" is the one onStart looks up to dismiss it.
        ds.setTargetFragment(this, -1);
        ds.show(getFragmentManager(), "Test");
    }

    /**
     * Both source icons are first reset to their normal selectors, and then only the active one
     * shows its pressed image. loadData calls this after UpdateUI_NoContent, so its download
     * visibility replaces the one set there.
     */
    private void UpdateUI_CameraPhoneMode(int phone_mode){
        mWiFiCameraIcon.setImageResource(R.drawable.playback_selector_camera_mode);
        mSmartDeviceIcon.setImageResource(R.drawable.playback_selector_phone_mode);

        switch(phone_mode){
            case UI_SHOW_CAMERA_MODE:
                mWiFiCameraIcon.setImageResource(R.mipmap.commonapp_pb_camera_change_press);
                mDownloadIcon.setVisibility(View.VISIBLE);
                break;
            case UI_SHOW_PHONE_MODE:
                mSmartDeviceIcon.setImageResource(R.mipmap.commonapp_pb_phone_change_press);
                mDownloadIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Showing the empty state hides the list and all three actions. Hiding it shows the list and
     * delete, and shows share only for phone media; download is left to UpdateUI_CameraPhoneMode.
     */
    private void UpdateUI_NoContent(int no_content){
        switch(no_content){

            case UI_SHOW_NO_CONTENT:
                mThumbnailLayout.setVisibility(View.GONE);
                mNoContentsLayout.setVisibility(View.VISIBLE);
                mShareIcon.setVisibility(View.GONE);
                mDeleteIcon.setVisibility(View.GONE);
                mDownloadIcon.setVisibility(View.GONE);
                mNoContentsImage.setImageResource(R.mipmap.calendar_large);

                if(mIsCameraSelected){
                    mNoContentsText.setText(getString(R.string.STR_no_photos_videos));
                }else {
                    mNoContentsText.setText(getString(R.string.STR_no_photos_videos));
                }
                break;
            case UI_HIDE_NO_CONTENT:
                    mThumbnailLayout.setVisibility(View.VISIBLE);
                    mNoContentsLayout.setVisibility(View.GONE);
                    if(mIsCameraSelected){
                        mShareIcon.setVisibility(View.GONE);
                    }
                    else {
                        mShareIcon.setVisibility(View.VISIBLE);
                    }
                    mDeleteIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Dispatches by view id: menu opens the drawer, the two source icons switch lists, the
     * contextual icons go to onContextualActionClick and live view to mTopActionListener.
     */
    @Override
    public void onClick(View view) {
        // Logs the resource name of the view id, so every view routed here must have an id.
        AoDBug.i(TAG, String.format("onClick by %s", view.getResources().getResourceName(view.getId())));
        switch(view.getId()){
            case R.id.menu:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.smartDevice:
            case R.id.wifiCamera:
                onDeviceIconClick(view);
                break;
            case R.id.checkAllSelected:
            case R.id.contextualBack:
            case R.id.delete:
            case R.id.download:
            case R.id.share:
                onContextualActionClick(view);
                break;
            case R.id.liveView:
                mTopActionListener(view);
                break;
            default:
                break;
        }
    }

    protected void swipeLeft() {
        AoDBug.d(TAG, "indexview: new swipe left");
    }

    protected void swipeRight() {
        AoDBug.d(TAG, "indexview: new swipe right");
    }

    @Override
    public void gridViewOnTouchListener(View view, MotionEvent event) {

    }

    /*** start of implement ThumbNailListAdapterInfo ***/
    @Override
    public ArrayList<AoMediaInfo> IAo_getSelectedItems() {
        // Returns the live list, not a copy, so the adapter sees selection changes directly.
        return mSelectedItems;
    }

    @Override
    public boolean IAo_getMultiChoiceMode() {
        return mMultiChoiceMode;
    }
    /*** end of implement ThumbNailListAdapterInfo ***/

    /*** start of implement GridAdapterInfo ***/
    @Override
    public ArrayList<AoMediaInfo> IAo_getSelectedItems_GridView() {
        return mSelectedItems;
    }

    @Override
    public boolean IAo_getMultiChoiceMode_GridView() {
        return mMultiChoiceMode;
    }

    /**
     * Gives GridAdapter the last scroll direction: 0 by default, 1 down, 2 up.
     */
    @Override
    public int IAo_getDisplayType() {
        return DISPLAY_TYPE;
    }
    /*** end of implement GridAdapterInfo ***/

    AsyncLoadImageTask mAsyncLoadImageTask = null;
    private AoFrg_AboutUI_new mAoFrg_AboutUI_new;

    /**
     * In multi-choice mode, back clears the selection. Otherwise the first press shows a toast and
     * sets the exit flag, which a posted runnable clears after 4000 ms. A second press before then
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if (mCallBack.IAo_GetActionItemSelected() == AoPlaybackActivity.ActionItemSelected.LONG_PRESS) {
            clearMultiChoiceMode();
        } else {
            if (!mExit) {
                mCallBack.IAo_ToShowToast(getString(R.string.STR_notice_press_back_exitapp));
                mExit = true;
                (new Handler()).postDelayed(() -> mExit = false, 4_000);
            } else {
                getActivity().finish();
            }
        }
    }
    /**
     * Set false by onDeviceIconClick and true once loadData has hidden the spinner.
     */
    private boolean mPause = false;

    /**
     * Passes the camera state to the base class. An open About dialog is told of disconnection
     * only in phone mode. While the view exists, live view, the camera icon and the Wi-Fi button
     * follow the current connection.
     */
    @Override
    public void toNotifyCameraState(boolean islost){
        super.toNotifyCameraState(islost);
        AoDBug.d(TAG,"check index ToNotifyCameraState: islost " + islost);
        if(! mIsCameraSelected && mAoFrg_AboutUI_new != null){
            mAoFrg_AboutUI_new.notifyCameraDisconnection();
        }

        if (mIndexView != null) {
            mLiveViewIcon.setVisibility(mCallBack.IAo_IsDeviceTCPConnect() ? View.VISIBLE: View.INVISIBLE);

            mWiFiCameraIcon.setEnabled(mCallBack.IAo_IsDeviceTCPConnect());
            toControlFAB();

        }
    }

    /**
     * Shows the activity's Wi-Fi settings button only while disconnected. The listener is set only
     * when the button is not already shown, and a connected state hides it again.
     */
    @Override
    public void toControlFAB() {
        super.toControlFAB();
        if(getActivity() == null)
            return;
        toWifiSettingBtn = (FloatingActionButton)getActivity().findViewById(R.id.fab_Jump2WiFiSettings);

        if(mCallBack.IAo_IsDeviceTCPConnect() == false) {

            if(toWifiSettingBtn != null && toWifiSettingBtn.isShown() == false){
                toWifiSettingBtn.setVisibility(View.VISIBLE);
                toWifiSettingBtn.setOnClickListener(view -> mCallBack.IAo_Jump2SysSetting());
            }
        }else {

            if(toWifiSettingBtn != null)
                toWifiSettingBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void setCameraMode(boolean mode) {

    }
}
