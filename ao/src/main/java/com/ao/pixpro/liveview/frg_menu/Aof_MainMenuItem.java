/*
 * Holds the data the slide menu reads to draw one main row. Except for the key, every field has a
 * setter, so a row's title, value, state and icon can change in place. Nothing is validated.
 */
package com.ao.pixpro.liveview.frg_menu;

/**
 * One row of the slide menu's main list: its key, title, current value (sub content), whether it
 * is shown, greyed out or hidden, and an optional icon.
 */
public class Aof_MainMenuItem {
    /**
     * The three values mVisibleState is meant to hold; the constructor and setVisivbleState accept
     * any int without checking it against them.
     */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;
    public static final int DISENABLE = 2;

    /**
     * Has no setter, so the row's key is fixed once built.
     */
    private int mItemKey;
    private String mMainTitle;
    private String mSubContent;
    private int mVisibleState;
    /**
     * Whether the row draws mDrawerIconID; the flag and the icon id are set independently of each
     * other.
     */
    private boolean mShowIcon;
    private int mDrawerIconID;

    /**
     * Stores each argument as given; a null title or sub content stays null.
     */
    public Aof_MainMenuItem(int key, String title, String subContent, int visibleState, boolean showIcon, int iconRes) {
        mItemKey = key;
        mMainTitle = title;
        mSubContent = subContent;
        mVisibleState = visibleState;
        mShowIcon = showIcon;
        mDrawerIconID = iconRes;
    }

    public int getItemKey() {
        return mItemKey;
    }

    public String getMainTitle() {
        return mMainTitle;
    }

    public void setTitleContent(String title) {
        mMainTitle = title;
    }

    public String getSubContent() {
        return mSubContent;
    }

    public void setSubContent(String subContent) {
        mSubContent = subContent;
    }

    public int getVisibleState() {
        return mVisibleState;
    }

    public void setVisivbleState(int visibleState) {
        mVisibleState = visibleState;
    }

    public boolean toShowIcon() {
        return mShowIcon;
    }

    public void setShowIconState(boolean showIcon) {
        mShowIcon = showIcon;
    }

    public int getDrawerIconID() {
        return mDrawerIconID;
    }

    public void setDrawerIcon(int iconRes) {
        mDrawerIconID = iconRes;
    }
}
