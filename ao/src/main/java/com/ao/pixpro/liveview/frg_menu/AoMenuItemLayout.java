/*
 * Builds one menu row entirely in code: a 64dp-high RelativeLayout with a focus icon at the left,
 * two white 14dp labels that the setters always fill with the same text, and an on/off switch
 * image at the right. setFocusIconVisibleState decides which label shows, so the text sits either
 * beside the icon or in its place. A tap on the switch image does not change the picture. It only
 * reports the item ID and the opposite of the last state given to setSwitchIconOn to the
 * registered listener, which has to call setSwitchIconOn for the picture to change.
 */
package com.ao.pixpro.liveview.frg_menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;

public class AoMenuItemLayout extends RelativeLayout {
    final String TAG = "AoMenuItemLayout";

    private ImageView imgFocusIcon = null;
    private TextView txtItemContent = null;
    private TextView txtItemContent2 = null;

    private ImageView imgSwitchIcon = null;

    boolean preVisibleState =false;
    public interface OnSwitchIconListener{
        void OnSwitchIconChange(int itemID, boolean switchState);
    }
    /**
     * mCallback and itemID are filled together by setOnSwitchIconListener. Until then taps on the
     * switch do nothing and itemID stays -1.
     */
    private OnSwitchIconListener mCallback = null;
    private int itemID = -1;

    /**
     * Holds the last value passed to setSwitchIconOn. The click handler sends its negation, so it
     * has to match the picture that is shown.
     */
    private boolean curSwitchState  = false;

    /**
     * Converts a dimension resource to pixels for the current screen density. Callers truncate the
     * float with an int cast.
     */
    private float getPixel(int dimenTag){
        return getResources().getDimension(dimenTag);
    }

    public AoMenuItemLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)getPixel(R.dimen.size_64dp)));
        setBackground(getResources().getDrawable(R.drawable.dv139_lv_menuitem_bg_click));
        imgFocusIcon = new ImageView(context);
        LayoutParams imgIconParams = new LayoutParams(
                (int)getPixel(R.dimen.size_28dp), (int)getPixel(R.dimen.size_34dp));
        imgIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgIconParams.leftMargin = (int)getPixel(R.dimen.size_16dp);

        addView(imgFocusIcon, imgIconParams);

        txtItemContent = new TextView(context);
        LayoutParams txtContentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtContentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        txtContentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The margin is 52dp in total: the 16dp icon margin, plus the 28dp icon width, plus an 8dp
        // gap. This puts the text just right of the focus icon without laying it out relative to
        // the icon.
        txtContentParams.leftMargin = (int)(getPixel(R.dimen.size_16dp ) + getPixel(R.dimen.size_28dp) + getPixel(R.dimen.size_8dp));

        addView(txtItemContent, txtContentParams);
        txtItemContent.setTextColor(Color.WHITE);
        txtItemContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        txtItemContent2 = new TextView(context);
        LayoutParams txtContentParams2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtContentParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        txtContentParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The second label starts at 20dp, roughly where the icon would be. It starts hidden and
        // appears only when the icon is hidden.
        txtContentParams2.leftMargin = (int)getPixel(R.dimen.size_20dp);

        addView(txtItemContent2, txtContentParams2);
        txtItemContent2.setTextColor(Color.WHITE);
        txtItemContent2.setVisibility(GONE);
        txtItemContent2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        imgSwitchIcon = new ImageView(context);

        LayoutParams imgSwitchParams = new LayoutParams(
                (int)getPixel(R.dimen.size_54dp), (int)getPixel(R.dimen.size_48dp));
        imgSwitchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgSwitchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgSwitchParams.rightMargin = (int)getPixel(R.dimen.size_16dp);

        addView(imgSwitchIcon, imgSwitchParams);
        imgSwitchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    // Sends the requested new state rather than the current one; for example,
                    // curSwitchState false sends true. curSwitchState itself is left unchanged
                    // here.
                    mCallback.OnSwitchIconChange(itemID, !curSwitchState);
                }
            }
        });
    }
    public void setFocusIcon(int id){
        imgFocusIcon.setImageResource(id);
    }
    /**
     * true paints a flat focus colour. false restores the same clickable drawable the constructor
     * sets, which drops the colour.
     */
    public void isFocusItem(boolean bFocus){
        if(bFocus){
            setBackgroundColor(getResources().getColor(R.color.menu_item_focus_state));
        }else {
            setBackground(getResources().getDrawable(R.drawable.dv139_lv_menuitem_bg_click));
        }
    }
    /**
     * Follows the same pattern as isFocusItem but uses the default-state colour. Both methods
     * write the single background, so whichever is called last wins.
     */
    public void inDefaultState(boolean  bVisValueChange){
        if(bVisValueChange){
            setBackgroundColor(getResources().getColor(R.color.menu_item_default_state));
        }else {
            setBackground(getResources().getDrawable(R.drawable.dv139_lv_menuitem_bg_click));
        }
    }
    public void setFocusIconVisibleState(int state){ // state = GONE or VISIBLE
        imgFocusIcon.setVisibility(state);
        // Any value other than VISIBLE, including INVISIBLE, counts as off and swaps in the second
        // label. After this call exactly one of the two labels is visible.
        boolean off_state = (state != VISIBLE);
        if(off_state){
            txtItemContent.setVisibility(GONE);
            txtItemContent2.setVisibility(VISIBLE);
        }else {
            txtItemContent.setVisibility(VISIBLE);
            txtItemContent2.setVisibility(GONE);
        }
    }
    public void setSwitchIconVisibleState(int state){ // state = GONE or VISIBLE
        imgSwitchIcon.setVisibility(state);
    }
    public void setSwitchIconOn(boolean isOn){
        curSwitchState = isOn;
        if(isOn){
            imgSwitchIcon.setImageResource(R.mipmap.dv139_menu_switch_on);
        }else {
            imgSwitchIcon.setImageResource(R.mipmap.dv139_menu_switch_off);
        }
    }
    public void setTxtItemContent(String strTxt){
        txtItemContent.setText(strTxt);
        txtItemContent2.setText(strTxt);
    }
    public void setTxtItemContent(int resId){
        txtItemContent.setText(resId);
        txtItemContent2.setText(resId);
    }
    /**
     * The listener receives itemID back on each tap, which lets one listener serve many rows.
     */
    public void setOnSwitchIconListener(int itemId, OnSwitchIconListener callback){
        itemID = itemId;
        mCallback = callback;
    }
}
