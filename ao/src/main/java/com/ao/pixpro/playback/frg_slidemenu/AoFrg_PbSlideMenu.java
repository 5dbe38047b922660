/*
 * The playback drawer: a back button and a one-item list (About), each of which sends a request
 * code to the host activity through IRequest_ActivityToDo. The host is taken in onAttach, and the
 * page registers itself with it only from onStart to onStop. getInstance makes a new page on each
 * call and records it in a static field, which delInstance clears.
 */
package com.ao.pixpro.playback.frg_slidemenu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ao.pixpro.R;

/**
 * The playback drawer: its items ask the activity for what they show (About).
 */
public class AoFrg_PbSlideMenu extends Fragment implements IRequest_FragmentToDo {
    /**
     * The last page getInstance made; it is replaced on each call.
     */
    private static AoFrg_PbSlideMenu mInstance = null;

    private IRequest_ActivityToDo mCallback = null;
    private ListView mMainMenuContainer = null;

    public static AoFrg_PbSlideMenu getInstance(int[] supportList) {
        mInstance = new AoFrg_PbSlideMenu();
        return mInstance;
    }

    public static void delInstance() {
        mInstance = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IRequest_ActivityToDo, or this cast throws.
        mCallback = (IRequest_ActivityToDo) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ao_pb_slidemenu, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.pb_slidemenu_back);
        // The request codes here belong to the activity; this page only passes them on, with no
        // bundle or parameter.
        back.setOnClickListener(v -> mCallback.request_ActivityToDo(-2147483488, null, null));
        mMainMenuContainer = (ListView) view.findViewById(R.id.pb_slidemenu_items);
        mMainMenuContainer.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.STR_menu_about)}));
        mMainMenuContainer.setOnItemClickListener((parent, v, position, id) -> {
            // the only item: About
            mCallback.request_ActivityToDo(-2147483485, null, null);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so the activity's requests reach this page only between
        // onStart and onStop.
        mCallback.registLVCallBack(this);
    }

    @Override
    public void onStop() {
        mCallback.unRegistLVCallBack(this);
        super.onStop();
    }

    /**
     * Scrolls the menu back to its first item; does nothing before onCreateView has run.
     */
    public void Ao_UpdateUI_ShowMainMenu() {
        if (mMainMenuContainer != null) {
            mMainMenuContainer.setSelection(0);
        }
    }
}
