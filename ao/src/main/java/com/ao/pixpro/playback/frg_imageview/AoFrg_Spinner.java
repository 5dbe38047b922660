/*
 * Shows a busy page while the camera answers; it only inflates its layout.
 */
package com.ao.pixpro.playback.frg_imageview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoBaseFragment;

/**
 * The busy page shown while the camera answers.
 */
public class AoFrg_Spinner extends AoBaseFragment {
    /**
     * The tag other code can use to find this page in the fragment manager.
     */
    public static final String TAG_FRAGMENT_INDEX = "com.ao.playback.frg_imageview.AoFrg_Spinner";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ao_pb_spinner, container, false);
    }
}
