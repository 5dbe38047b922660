/*
 * Runs a two-page geotagging consent screen inside the hosting activity. The first page, the
 * preface, holds an on/off switch; the second, the clause page, holds two long clauses that must
 * be scrolled to their end before the agree button unlocks. The GPS state and the geotagging
 * setting are fetched from the activity through IRequest_ActivityToDo in onStart. onResume then
 * lays out the preface and shows it, prompting for location settings when GPS is off. Entering the
 * clause page locks the activity to portrait, resets scroll positions and read marks, and installs
 * one-shot layout checks; leaving it restores the saved orientation.
 */
package com.fenveno.pixproapp_common_liveview.frg_slidemenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenveno.pixproapp_common_liveview.IRequest_ActivityToDo;
import com.fenveno.pixproapp_common_liveview.IRequest_FragmentToDo;
import com.arcsoft.aofmediaplus.R;

import java.util.Locale;

/**
 * Also serves as the click listener for every preface and clause button; the host activity must
 * implement IRequest_ActivityToDo.
 */
public class AoFrg_GeoAnnounce extends Fragment implements IRequest_FragmentToDo, View.OnClickListener {
    private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());

    /**
     * Set once clause 4 or 5 counts as read: scrolled to its end, short enough to need no
     * scrolling, or geotagging already on. checkClauseOKBtnStatus needs both to enable the agree
     * button.
     */
    private boolean mIsRules4Agreed = false;
    private boolean mIsRules5Agreed = false;
    private boolean mIsRulesShown = false;
    /**
     * Both are filled in onStart from the activity's answer; a key absent from the Bundle reads as
     * false.
     */
    private boolean mGPSEnable = false;
    private boolean mGeotaggingEnable = false;

    /**
     * Requested orientation saved by setPortOrientation before the clause page forces portrait,
     * and put back on leaving that page and in onDestroy; it is -1 until then, which is
     * ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
     */
    private int mOrgOrientation = -1;

    /**
     * Written only by changeGeotagginPage; the scroll listener and onConfigurationChanged read it.
     */
    private GEO_PAGE mCurGeoPage = GEO_PAGE.PREFACE;

    private Button mbtnPrefaceWatchDetail = null;
    private ImageButton mibAgree = null;

    private NestedScrollView mnsvRules4 = null;
    private NestedScrollView mnsvRules5 = null;
    public ScrollView msvPrefaceContainer = null;

    // Marks a clause as read once its scroll view has been scrolled to the bottom
    private final ViewTreeObserver.OnScrollChangedListener mvtoScrollListener = () -> {
        View view = mnsvRules4.getChildAt(0);
        // Space left below the visible window. Example: child bottom 1200 minus (height 400 plus
        // scrollY 800) gives 0, so the end is reached. This tree-wide listener is used below API
        // 23 and tests both clauses on any scroll, whichever page shows.
        int distance = (view.getBottom() - (mnsvRules4.getHeight() + mnsvRules4.getScrollY()));
        // The flag makes the marking happen once; later scrolls leave it alone.
        if (!mIsRules4Agreed) {
            if (distance <= 0) {
                mIsRules4Agreed = true;
                setClauseReadStatus(true, R.id.ivRules_4, R.id.tvRules_4Hint);
            }
        }
        view = mnsvRules5.getChildAt(0);
        distance = (view.getBottom() - (mnsvRules5.getHeight() + mnsvRules5.getScrollY()));
        if (!mIsRules5Agreed) {
            if (distance <= 0) {
                mIsRules5Agreed = true;
                setClauseReadStatus(true, R.id.ivRules_5, R.id.tvRules_5Hint);
            }
        }
    };

    /**
     * Per-view scroll listener, registered only on API 23 and later. It reacts only while the
     * clause page shows, tests only the view that scrolled, and uses the same end-of-content test
     * as mvtoScrollListener.
     */
    private final View.OnScrollChangeListener mvScrollListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        int distance;
        View view;
        if (mCurGeoPage == GEO_PAGE.CLAUSE) {
            if (v.getId() == R.id.nsvRules_4) {
                view = mnsvRules4.getChildAt(0);
                distance = view.getBottom() - (mnsvRules4.getHeight() + mnsvRules4.getScrollY());
                if (!mIsRules4Agreed) {
                    if (distance <= 0) {
                        mIsRules4Agreed = true;
                        setClauseReadStatus(true, R.id.ivRules_4, R.id.tvRules_4Hint);
                    }
                }
            }
            if (v.getId() == R.id.nsvRules_5) {
                view = mnsvRules5.getChildAt(0);
                distance = view.getBottom() - (mnsvRules5.getHeight() + mnsvRules5.getScrollY());
                if (!mIsRules5Agreed) {
                    if (distance <= 0) {
                        mIsRules5Agreed = true;
                        setClauseReadStatus(true, R.id.ivRules_5, R.id.tvRules_5Hint);
                    }
                }
            }
        }
    };

    /**
     * Positive action of the GPS prompt: opens the system location settings. On return, onStart
     * rereads the GPS state and onResume shows the preface again.
     */
    private DialogInterface.OnClickListener toActionGPS = (dialog, which) ->
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

    /**
     * The host activity, cast in onAttach; used to read and write the GPS state and the geotagging
     * setting.
     */
    IRequest_ActivityToDo mCallback = null;

    private DialogInterface.OnClickListener toDismissDlg = (dialog, which) -> toDismissDialog();

    @Override
    public void onClick(View view) {
        Log.i(LOG_TAG, String.format("onClick by %s", view.getResources().getResourceName(view.getId())));
        switch (view.getId()) {
            case R.id.btnPreface_WatchDetail:
                changeGeotagginPage(GEO_PAGE.CLAUSE);
                break;
            // The switch, or its whole row, needs GPS. With GPS off it only prompts. With GPS on,
            // turning geotagging off happens at once, while turning it on must go through the
            // clause page.
            case R.id.ibSwitch_Agree:
            case R.id.rlPreface_Switch:
                if (!mGPSEnable) {
                    toShowTwoBtnDialog("",
                            getResources().getText(R.string.STR_dialog_gps_turnon_location).toString(),
                            getResources().getText(R.string.STR_ok_caps).toString(),
                            toActionGPS,
                            getResources().getText(R.string.STR_cancel_caps).toString(), toDismissDlg);
                } else {
                    if (mGeotaggingEnable) {
                        updateGeotaggingEnableSetting(false);
                        changeGeotagginPage(GEO_PAGE.PREFACE);
                    } else {
                        changeGeotagginPage(GEO_PAGE.CLAUSE);
                    }
                }
                break;
            // Toggles the setting and then, with no break, falls through to the No branch, so both
            // buttons restore the saved orientation and return to the preface. This button is
            // enabled either because geotagging is already on (it then cancels) or because both
            // clauses were read (it then agrees).
            case R.id.btnClause_YES:
                updateGeotaggingEnableSetting(!mGeotaggingEnable);
            case R.id.btnClause_No:
                getActivity().setRequestedOrientation(mOrgOrientation);
                changeGeotagginPage(GEO_PAGE.PREFACE);
                break;
            case R.id.ibTitle_Back:
                // Leaves the screen by popping the activity's fragment back stack.
                getActivity().getFragmentManager().popBackStack();
                break;
            default:
                Log.w(LOG_TAG, "Unknown click !");
                break;
        }
    }

    /**
     * Read from a boolean resource in onAttach; in adjustLayout it selects reloadTabletUIStyle
     * instead of adjustPhoneUIStyle.
     */
    protected boolean isTablet = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement IRequest_ActivityToDo.
        mCallback = (IRequest_ActivityToDo) context;
        isTablet = getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the preface is laid out again; the clause page is held in portrait.
        if (mCurGeoPage == GEO_PAGE.PREFACE)
            adjustLayout(getResources().getConfiguration().orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aolv_frg_geo_announce, container, false);
        prepareUIObjs(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives the activity back the orientation it requested before the clause page, or -1 if
        // that page was never opened.
        getActivity().setRequestedOrientation(mOrgOrientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart, so mGPSEnable and mGeotaggingEnable are already fresh here. Coming
        // back from the location settings shows the preface again and prompts again if GPS is
        // still off.
        adjustLayout(getResources().getConfiguration().orientation);
        changeGeotagginPage(GEO_PAGE.PREFACE);
    }

    @Override
    public void onStart() {
        super.onStart();
        getCurrentState();
    }

    /**
     * Events sent from the activity are ignored.
     */
    @Override
    public void requestToDo(int event, Bundle inBundle, Object object) {

    }

    /**
     * Tablets swap in a freshly inflated preface; phones only change the margins of the preface
     * scroll container.
     */
    private void adjustLayout(int type) {
        if (isTablet)
            reloadTabletUIStyle(getResources().getConfiguration().orientation);
        else
            adjustPhoneUIStyle(type);
    }

    private void adjustPhoneUIStyle(int orientation) {
        // Landscape and portrait differ only in the bottom margin (tab_008 against tab_016); any
        // other orientation value leaves the margins as they are.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams lpSV = (RelativeLayout.LayoutParams) getActivity().findViewById(R.id.svPreface_Container).getLayoutParams();
            lpSV.setMargins(getResources().getDimensionPixelSize(R.dimen.tab_032),
                    getResources().getDimensionPixelSize(R.dimen.tab_012),
                    getResources().getDimensionPixelSize(R.dimen.tab_032),
                    getResources().getDimensionPixelSize(R.dimen.tab_008));

            getActivity().findViewById(R.id.svPreface_Container).setLayoutParams(lpSV);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams lpSV = (RelativeLayout.LayoutParams) getActivity().findViewById(R.id.svPreface_Container).getLayoutParams();
            lpSV.setMargins(getResources().getDimensionPixelSize(R.dimen.tab_032),
                    getResources().getDimensionPixelSize(R.dimen.tab_012),
                    getResources().getDimensionPixelSize(R.dimen.tab_032),
                    getResources().getDimensionPixelSize(R.dimen.tab_016));
            getActivity().findViewById(R.id.svPreface_Container).setLayoutParams(lpSV);
        }
    }

    /**
     * Every page change goes through here. It records the page and swaps the visibility of the two
     * page layouts found in the activity's view tree.
     */
    private void changeGeotagginPage(GEO_PAGE pagewindow) {
        mCurGeoPage = pagewindow;
        Log.i(LOG_TAG, String.format(Locale.ENGLISH, "Show Geotagging page : %s", mCurGeoPage.toString()));
        switch (mCurGeoPage) {
            case PREFACE:
                // Refreshes the switch look from mGeotaggingEnable before the preface is shown.
                changeUIGeotaggingState();

                getActivity().findViewById(R.id.rlGeo_Clause).setVisibility(View.GONE);
                getActivity().findViewById(R.id.rlGeo_Preface).setVisibility(View.VISIBLE);

                // The GPS prompt appears each time the preface is entered while GPS is off,
                // including from onResume.
                if (!mGPSEnable) {
                    toShowTwoBtnDialog("",
                            getResources().getText(R.string.STR_dialog_gps_turnon_location).toString(),
                            getResources().getText(R.string.STR_ok_caps).toString(),
                            toActionGPS,
                            getResources().getText(R.string.STR_cancel_caps).toString(), toDismissDlg);
                }
                break;
            case CLAUSE:
                // Scroll positions are reset so each visit starts every clause at its top; the
                // read flags are set afresh just below.
                getActivity().findViewById(R.id.svRules).scrollTo(0, 0);
                mnsvRules4.scrollTo(0, 0);
                mnsvRules5.scrollTo(0, 0);

                // Saves the current requested orientation before locking to portrait; the No and
                // YES buttons restore it.
                setPortOrientation();

                changeUIClauseReadingStatus();
                changeUIClauseBtnStatus(mGeotaggingEnable);

                getActivity().findViewById(R.id.rlGeo_Clause).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.rlGeo_Preface).setVisibility(View.GONE);

                // Both checks wait for layout. Caption heights depend on line counts, and the fit
                // test depends on measured heights, which are known only after the clause page is
                // made visible above.
                chekcCaptionHeight();
                checkScrollViewStatus();
                break;
            default:
                Log.w(LOG_TAG, "Unknown page !");
                break;
        }
    }

    /**
     * isActive is the current geotagging setting. When on, YES is enabled at once as a cancel
     * button and No reads as continue. When off, YES is disabled with agree text until
     * enableClauseOKBtn unlocks it.
     */
    private void changeUIClauseBtnStatus(boolean isActive) {
        Button btnYes = (Button) getActivity().findViewById(R.id.btnClause_YES);
        btnYes.setEnabled(isActive);

        if (isActive) {
            btnYes.setBackground(getResources().getDrawable(R.drawable.btn_geotagging_agree_effect, null));
            btnYes.setText(getString(R.string.STR_gdpr_geotagging_ans_cancel));
            btnYes.setTextAppearance(getActivity(), R.style.btn_yes_text_face_agree_in_clause);

            ((TextView) getActivity().findViewById(R.id.btnClause_No)).setText(getString(R.string.STR_gdpr_geotagging_ans_continue));
        } else {
            btnYes.setBackground(getResources().getDrawable(R.drawable.dv139_gdpr_confirm_inactive));
            btnYes.setText(getString(R.string.STR_gdpr_geotagging_ans_agree));
            btnYes.setTextAppearance(getActivity(), R.style.btn_yes_text_face_normal_in_clause);

            ((TextView) getActivity().findViewById(R.id.btnClause_No)).setText(getString(R.string.STR_gdpr_geotagging_ans_no));
        }
    }

    /**
     * With geotagging already on, both clauses count as read; otherwise both are cleared, so
     * agreeing again needs a fresh read.
     */
    private void changeUIClauseReadingStatus() {
        if (mGeotaggingEnable) {
            mIsRules4Agreed = true;
            mIsRules5Agreed = true;
        } else {
            mIsRules4Agreed = false;
            mIsRules5Agreed = false;
        }

        // With true this also calls checkClauseOKBtnStatus, which enables YES once both flags are
        // set; with false the marks show as unread.
        setClauseReadStatus(mGeotaggingEnable, R.id.ivRules_4, R.id.tvRules_4Hint);
        setClauseReadStatus(mGeotaggingEnable, R.id.ivRules_5, R.id.tvRules_5Hint);
    }

    /**
     * With geotagging on, the switch shows checked and the button to the clause page is visible.
     * With it off, the switch shows an empty frame and that button is hidden but keeps its space.
     */
    private void changeUIGeotaggingState() {
        if (mGeotaggingEnable) {
            ((TextView) getActivity().findViewById(R.id.tvSwitch_Title)).setTextAppearance(getActivity(), R.style.text_face_normal_in_preface);
            mibAgree.setBackgroundResource(R.drawable.check_select);
            mbtnPrefaceWatchDetail.setVisibility(View.VISIBLE);
        } else {
            ((TextView) getActivity().findViewById(R.id.tvSwitch_Title)).setTextAppearance(getActivity(), R.style.text_face_disable_in_preface);
            mibAgree.setBackgroundResource(R.drawable.dv139_gdpr_checkbox_frame);
            mbtnPrefaceWatchDetail.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only ever enables; disabling happens in changeUIClauseBtnStatus.
     */
    private void checkClauseOKBtnStatus() {
        if (mIsRules4Agreed && mIsRules5Agreed)
            enableClauseOKBtn();
    }

    /**
     * Each post runs after its text view is laid out, when getLineCount is known. A caption of
     * more than one line gets height size_056, a single line size_032.
     */
    private void chekcCaptionHeight() {
        getActivity().findViewById(R.id.tvRules_1).post(() -> {
            TextView tvRules_1 = (TextView) getActivity().findViewById(R.id.tvRules_1);
            ViewGroup.LayoutParams params = tvRules_1.getLayoutParams();
            params.height = tvRules_1.getLineCount() > 1 ? (int) (getResources().getDimension(R.dimen.size_056)) : (int) (getResources().getDimension(R.dimen.size_032));
            tvRules_1.setLayoutParams(params);
        });
        getActivity().findViewById(R.id.tvRules_2).post(() -> {
            TextView tvRules_2 = (TextView) getActivity().findViewById(R.id.tvRules_2);
            ViewGroup.LayoutParams params = tvRules_2.getLayoutParams();
            params.height = tvRules_2.getLineCount() > 1 ? (int) (getResources().getDimension(R.dimen.size_056)) : (int) (getResources().getDimension(R.dimen.size_032));
            tvRules_2.setLayoutParams(params);
        });
        getActivity().findViewById(R.id.tvRules_3).post(() -> {
            TextView tvRules_3 = (TextView) getActivity().findViewById(R.id.tvRules_3);
            ViewGroup.LayoutParams params = tvRules_3.getLayoutParams();
            params.height = tvRules_3.getLineCount() > 1 ? (int) (getResources().getDimension(R.dimen.size_056)) : (int) (getResources().getDimension(R.dimen.size_032));
            tvRules_3.setLayoutParams(params);
        });
        getActivity().findViewById(R.id.tvRules_4).post(() -> {
            TextView tvRules_4 = (TextView) getActivity().findViewById(R.id.tvRules_4);
            ViewGroup.LayoutParams params = tvRules_4.getLayoutParams();
            params.height = tvRules_4.getLineCount() > 1 ? (int) (getResources().getDimension(R.dimen.size_056)) : (int) (getResources().getDimension(R.dimen.size_032));
            tvRules_4.setLayoutParams(params);
        });
        getActivity().findViewById(R.id.tvRules_5).post(() -> {
            TextView tvRules_5 = (TextView) getActivity().findViewById(R.id.tvRules_5);
            ViewGroup.LayoutParams params = tvRules_5.getLayoutParams();
            params.height = tvRules_5.getLineCount() > 1 ? (int) (getResources().getDimension(R.dimen.size_056)) : (int) (getResources().getDimension(R.dimen.size_032));
            tvRules_5.setLayoutParams(params);
        });
    }

    private void checkScrollViewStatus() {
        // One-shot fit test for clause 4. While either height is still 0, the listener returns and
        // stays registered for the next layout pass; once both are measured it runs once and
        // removes itself.
        mnsvRules4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = mnsvRules4.getChildAt(0);

                if (view.getMeasuredHeight() == 0 || mnsvRules4.getMeasuredHeight() == 0)
                    return;

                // Content fits without scrolling, so treat the clause as read
                if (!mGeotaggingEnable && view.getMeasuredHeight() <= mnsvRules4.getMeasuredHeight()) {
                    // Example: content 300 px high in a 400 px view fits. The frame is then shrunk
                    // to wrap its content and the read icon and hint are hidden, since there is
                    // nothing to scroll.
                    mIsRules4Agreed = true;
                    mnsvRules4.setBackground(getResources().getDrawable(R.color.main_background));
                    ViewGroup.LayoutParams params = mnsvRules4.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mnsvRules4.setLayoutParams(params);
                    getActivity().findViewById(R.id.ivRules_4).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.tvRules_4Hint).setVisibility(View.GONE);
                    checkClauseOKBtnStatus();
                }
                mnsvRules4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Same fit test for clause 5.
        mnsvRules5.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = mnsvRules5.getChildAt(0);

                if (view.getMeasuredHeight() == 0 || mnsvRules5.getMeasuredHeight() == 0)
                    return;

                if (!mGeotaggingEnable && view.getMeasuredHeight() <= mnsvRules5.getMeasuredHeight()) {
                    mIsRules5Agreed = true;
                    mnsvRules5.setBackground(getResources().getDrawable(R.color.main_background));
                    ViewGroup.LayoutParams params = mnsvRules5.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mnsvRules5.setLayoutParams(params);
                    getActivity().findViewById(R.id.ivRules_5).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.tvRules_5Hint).setVisibility(View.GONE);
                    checkClauseOKBtnStatus();
                }
                mnsvRules5.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Unlocks the YES button once both clauses count as read, switching it to the agree background
     * and text colors.
     */
    private void enableClauseOKBtn() {
        Button btnYes = (Button) getActivity().findViewById(R.id.btnClause_YES);
        btnYes.setEnabled(true);
        btnYes.setBackground(getResources().getDrawable(R.drawable.btn_geotagging_agree_effect));
        btnYes.setTextColor(getResources().getColorStateList(R.color.btn_text_agree_effect_in_geotagging));
    }

    /**
     * Synchronous query to the activity with a fixed request code; the returned Bundle carries the
     * GPS state and the geotagging setting under the two keys below.
     */
    private void getCurrentState() {
        Bundle bundleData = mCallback.request_ActivityToDo(-2147483619, null, null);
        mGPSEnable = bundleData.getBoolean("com.fenveno.gps.enable.state");
        mGeotaggingEnable = bundleData.getBoolean("com.fenveno.gps.enable.value");
    }

    /**
     * Wires the clause buttons and both clause scroll views once per view creation. The preface
     * controls are wired separately because tablets replace them.
     */
    private void prepareUIObjs(View view) {
        preparePrefaceUIObjs(view);

        view.findViewById(R.id.btnClause_No).setOnClickListener(this);
        view.findViewById(R.id.btnClause_YES).setOnClickListener(this);

        mnsvRules4 = (NestedScrollView) view.findViewById(R.id.nsvRules_4);
        mnsvRules5 = (NestedScrollView) view.findViewById(R.id.nsvRules_5);

        // View.setOnScrollChangeListener needs API 23, newer than LOLLIPOP_MR1 (22); older systems
        // fall back to the view tree's scroll listener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            mnsvRules4.setOnScrollChangeListener(mvScrollListener);
            mnsvRules5.setOnScrollChangeListener(mvScrollListener);
        } else {
            mnsvRules4.getViewTreeObserver().addOnScrollChangedListener(mvtoScrollListener);
            mnsvRules5.getViewTreeObserver().addOnScrollChangedListener(mvtoScrollListener);
        }
    }

    /**
     * On a tablet, the preface view is replaced by the preface of a freshly inflated layout at the
     * same child index, and listeners are attached again to the new preface views.
     */
    private void reloadTabletUIStyle(int orientation) {
        View view = getActivity().findViewById(R.id.rlGeo_Preface);
        ViewGroup parent = ((ViewGroup) view.getParent());
        // The child index is kept so the new preface takes the old one's place among its siblings.
        int index = parent.indexOfChild(view);
        parent.removeView(view);

        // Inflating anew picks up the layout resources for the current configuration; only the
        // preface is taken from the result.
        view = getActivity().getLayoutInflater().inflate(R.layout.aolv_frg_geo_announce, parent, false).findViewById(R.id.rlGeo_Preface);
        ((ViewGroup) view.getParent()).removeView(view);
        // The preface was detached from its inflated parent on the line above, since addView
        // rejects a view that already has a parent.
        parent.addView(view, index);

        // Until this call, the listeners and the fields mibAgree, mbtnPrefaceWatchDetail and
        // msvPrefaceContainer belong to the removed views.
        preparePrefaceUIObjs(view);
    }

    /** The preface's controls (the back button sits in the preface too). */
    private void preparePrefaceUIObjs(View view) {
        view.findViewById(R.id.ibTitle_Back).setOnClickListener(this);

        mibAgree = ((ImageButton) view.findViewById(R.id.ibSwitch_Agree));
        mibAgree.setOnClickListener(this);

        mbtnPrefaceWatchDetail = (Button) view.findViewById(R.id.btnPreface_WatchDetail);
        mbtnPrefaceWatchDetail.setOnClickListener(this);

        // The whole switch row is clickable and is handled like the switch itself in onClick.
        RelativeLayout RLPrefaceSwitch = (RelativeLayout) view.findViewById(R.id.rlPreface_Switch);
        RLPrefaceSwitch.setOnClickListener(this);
        RLPrefaceSwitch.setBackground(getResources().getDrawable(R.drawable.option_press_effect));

        msvPrefaceContainer = (ScrollView) view.findViewById(R.id.svPreface_Container);
    }

    /**
     * Shows one clause as read or not read by setting its icon and hint text; marking it read also
     * tries to unlock YES.
     */
    private void setClauseReadStatus(boolean isAgreed, int ID_imageView, int ID_textView) {
        if (isAgreed) {
            getActivity().findViewById(ID_imageView).setBackground(getResources().getDrawable(R.drawable.dv139_gdpr_reading_complete));

            ((TextView) getActivity().findViewById(ID_textView)).setText(R.string.STR_gdpr_geotagging_ans_read);
            ((TextView) getActivity().findViewById(ID_textView)).setTextColor(getResources().getColor(R.color.text_geotagging_read_finished));

            checkClauseOKBtnStatus();
        } else {
            getActivity().findViewById(ID_imageView).setBackground(getResources().getDrawable(R.drawable.dv139_gdpr_reading_notyet));

            ((TextView) getActivity().findViewById(ID_textView)).setText(R.string.STR_gdpr_geotagging_ans_pleaseread);
            ((TextView) getActivity().findViewById(ID_textView)).setTextColor(getResources().getColor(R.color.text_geotagging_read_not_yet));
        }
    }

    private void setPortOrientation() {
        // Overwrites any earlier saved value each time the clause page opens.
        mOrgOrientation = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Sends the new value to the activity, then mirrors it locally so the preface and clause views
     * reflect it.
     */
    private void updateGeotaggingEnableSetting(boolean newSetting) {
        Bundle snedData = new Bundle();
        snedData.putBoolean("com.fenveno.gps.enable.value", newSetting);
        mCallback.request_ActivityToDo(-2147483618, snedData, null);
        mGeotaggingEnable = newSetting;
    }

    /**
     * Dismisses any open dialog first, so at most one is held in myDialog. Back and outside
     * touches cannot cancel it, so one of the two buttons must close it.
     */
    private void toShowTwoBtnDialog(String title, String message, String postiveBtn, DialogInterface.OnClickListener poLister, String negativeBtn, DialogInterface.OnClickListener neListener) {
        toDismissDialog();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), 5);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(postiveBtn, poLister);
        builder.setNegativeButton(negativeBtn, neListener);
        myDialog = builder.create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    /**
     * Clears the field even when it was already null, so a later call does nothing.
     */
    private void toDismissDialog() {
        if (myDialog != null)
            myDialog.dismiss();
        myDialog = null;
    }

    /**
     * The one dialog currently shown, or null.
     */
    Dialog myDialog = null;

    /**
     * The two pages of the screen: the preface holds the switch, and the clause page holds the
     * texts to read.
     */
    enum GEO_PAGE {
        PREFACE,
        CLAUSE,
    }
}
