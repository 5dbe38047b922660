/*
 * Mutable holder read by Aof_MainItemAdapter: the key is what Aof_GetItemkeyAt hands back for a
 * tapped row, and the state decides whether the adapter leaves the item out, lists it dimmed and
 * disabled, or lists it enabled.
 */
package com.fenveno.pixproapp_common_liveview.frg_slidemenu;

/**
 * One row of the slide menu's main list: its key, title, the current value as sub content, its
 * state (shown, hidden or shown disabled) and an optional icon.
 */
public class Aof_MainMenuItem {

    /**
     * Compared by the adapter: VISIBLE rows are listed and enabled, INVISIBLE ones are filtered
     * out by UpdateDataSet, and DISENABLE ones are listed at low alpha with isEnabled false.
     */
    public static final int VISIBLE   = 0;
    public static final int INVISIBLE = 1;
    public static final int DISENABLE = 2;

    private int     mItemKey;
    private String  mMainTitle;
    private String  mSubContent;
    private int     mVisibleState;
    private boolean mShowIcon;
    /**
     * Drawable resource id, set on the ImageView only while mShowIcon is true.
     */
    private int     mDrawerIconID;

    public Aof_MainMenuItem(int key, String title, String subContent, int visibleState, boolean showIcon, int iconId) {
        mItemKey = key;
        mMainTitle = title;
        mSubContent = subContent;
        mVisibleState = visibleState;
        mShowIcon = showIcon;
        mDrawerIconID = iconId;
    }

    /**
     * An adapter built earlier does not re-filter on its own, so after this call the adapter's
     * UpdateDataSet must run again.
     */
    public void setVisivbleState(int visibleState) {
        mVisibleState = visibleState;
    }

    public void setSubContent(String subContent) {
        mSubContent = subContent;
    }

    public void setTitleContent(String title) {
        mMainTitle = title;
    }

    public void setDrawerIcon(int iconId) {
        mDrawerIconID = iconId;
    }

    public void setShowIconState(boolean showIcon) {
        mShowIcon = showIcon;
    }

    public int getVisibleState() {
        return mVisibleState;
    }

    public int getItemKey() {
        return mItemKey;
    }

    public String getMainTitle() {
        return mMainTitle;
    }

    public String getSubContent() {
        return mSubContent;
    }

    public boolean toShowIcon() {
        return mShowIcon;
    }

    public int getDrawerIconID() {
        return mDrawerIconID;
    }
}
