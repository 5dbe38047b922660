/*
 * Keeps the thumbnail LruCache in a retained fragment that has no view, so a rotation or other
 * configuration change rebuilds the activity but keeps the cache. getCacheHolderFragment returns
 * the fragment already added under TAG, or adds a new one. The cache field starts null and is set
 * by whoever uses it.
 */
package com.ao.pixpro.playback.playbackview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A retained fragment without a view that keeps the thumbnail cache across configuration changes.
 */
public class AoCacheHolderFragment extends Fragment {
    private static final String TAG = "AoCacheHolderFragment";
    public LruCache<String, Bitmap> mRetainedCache;

    public static AoCacheHolderFragment getCacheHolderFragment(FragmentManager fm) {
        AoCacheHolderFragment fragment = (AoCacheHolderFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AoCacheHolderFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. The commit runs later, so a lookup right after this may not find the
            // fragment yet.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the same instance and its cache survive the activity being recreated.
        setRetainInstance(true);
    }
}
