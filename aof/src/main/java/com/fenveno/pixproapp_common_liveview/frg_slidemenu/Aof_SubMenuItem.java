package com.fenveno.pixproapp_common_liveview.frg_slidemenu;

/**
 * One choice of a slide-menu item: the item it belongs to (group), its text, the value it sets
 * and whether it is the camera's current value.
 */
public class Aof_SubMenuItem {

    /**
     * No setters exist, so a new list is needed when the current value changes.
     */
    private int     mGroupID;
    private String  mContent;
    private long    mItemValue;
    private boolean mFocusState;

    public Aof_SubMenuItem(int groupID, String content, long value, boolean focused) {
        mGroupID = groupID;
        mContent = content;
        mItemValue = value;
        mFocusState = focused;
    }

    public int getGroupID() {
        return mGroupID;
    }

    public long getItemValue() {
        return mItemValue;
    }

    public String getContent() {
        return mContent;
    }

    public boolean getFocusState() {
        return mFocusState;
    }
}
