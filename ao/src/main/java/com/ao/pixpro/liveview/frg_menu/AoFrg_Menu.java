/*
 * Builds the live view's setting menu in code as a vertical LinearLayout and turns each user
 * action into a numeric request sent to the host activity through the inherited mCallback.
 * getInstance hands out one shared fragment until delInstance drops it, so the next getInstance
 * makes a fresh one.
 */
package com.ao.pixpro.liveview.frg_menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;

/**
 * The live view's setting menu, shown in place of the OSD. Its rows are AoMenuItemLayouts built in
 * code; back closes it.
 */
public class AoFrg_Menu extends AoLvBaseFragment {
    /**
     * The shared fragment getInstance returns; null until first asked for and again after
     * delInstance.
     */
    private static AoFrg_Menu mAoFrg_Menu = null;

    public static AoFrg_Menu getInstance() {
        if (mAoFrg_Menu == null) {
            mAoFrg_Menu = new AoFrg_Menu();
        }
        return mAoFrg_Menu;
    }

    public static void delInstance() {
        mAoFrg_Menu = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(getResources().getColor(R.color.settings_bg));

        // -- Camera Wi-Fi off
        AoMenuItemLayout wifiOffItem = new AoMenuItemLayout(getActivity());
        wifiOffItem.setTxtItemContent(R.string.STR_menu_wifi_off);
        // Both side icons are hidden, so the Wi-Fi-off row shows only its text and works as a
        // plain action row.
        wifiOffItem.setFocusIconVisibleState(View.GONE);
        wifiOffItem.setSwitchIconVisibleState(View.GONE);
        // A click sends request -2147483601 with no bundle or parameters; what follows depends on
        // the activity's toSendRequestToActivity.
        wifiOffItem.setOnClickListener(v -> mCallback.toSendRequestToActivity(-2147483601, null, null, null));
        rootView.addView(wifiOffItem);
        return rootView;
    }

    @Override
    protected void toNotifyOnBackKeyPress() {
        // The base fragment's back handling runs before the close request goes to the activity.
        super.toNotifyOnBackKeyPress();
        // -- Request to close the setting menu
        mCallback.toSendRequestToActivity(-2147483399, null, null, null);
    }
}
