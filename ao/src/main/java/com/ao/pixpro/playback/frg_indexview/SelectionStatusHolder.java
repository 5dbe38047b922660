package com.ao.pixpro.playback.frg_indexview;

/**
 * The tag of a selection icon: the image it shows and, for a date row, the row's position.
 */
public class SelectionStatusHolder {
    /**
     * This holds a drawable resource id, either check_select or check_unselect.
     */
    public int mSelectionDrawable;
    /**
     * This is the row's position in the list adapter.
     */
    public int mPosition;
}
