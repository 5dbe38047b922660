package com.ao.pixpro.liveview.frg_menu;

/**
 * One row of a slide-menu sub list: the main item it belongs to (group), its label, the setting
 * value it stands for and whether it is the current value.
 */
public class Aof_SubMenuItem {
    /**
     * Every field is set once, so moving the focus takes new items.
     */
    private int mGroupID;
    private String mContent;
    /**
     * A long, so setting values past the int range fit.
     */
    private long mItemValue;
    private boolean mFocus;

    public Aof_SubMenuItem(int groupId, String content, long value, boolean focus) {
        mGroupID = groupId;
        mContent = content;
        mItemValue = value;
        mFocus = focus;
    }

    public int getGroupID() {
        return mGroupID;
    }

    public String getContent() {
        return mContent;
    }

    public long getItemValue() {
        return mItemValue;
    }

    public boolean getFocusState() {
        return mFocus;
    }
}
