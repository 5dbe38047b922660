/*
 * Feeds a ListView straight from the caller's list of choices, with no filtering, so positions are
 * that list's own indexes. getItemGroupID and getItemValueAt let the caller read back which menu
 * item and which value a tapped row stands for. getView fills each row's text and shows the focus
 * mark only on the choice flagged as current. updateDataSet only swaps the list reference and does
 * not notify the list.
 */
package com.fenveno.pixproapp_common_liveview.frg_slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.aofmediaplus.R;

import java.util.ArrayList;

/**
 * The choices of one slide-menu item, the camera's current one marked.
 */
public class Aof_SubItemAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Shares the caller's list object, so outside changes to it show at the next redraw. A null
     * list makes getCount and the other lookups throw.
     */
    private ArrayList<Aof_SubMenuItem> mShowList = null;

    class ViewHolder {
        TextView  mContent = null;
        ImageView mFocusState = null;
    }

    public Aof_SubItemAdapter(Context context, ArrayList<Aof_SubMenuItem> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        updateDataSet(list);
    }

    public void updateDataSet(ArrayList<Aof_SubMenuItem> list) {
        mShowList = list;
    }

    public int getItemGroupID(int position) {
        return mShowList.get(position).getGroupID();
    }

    public long getItemValueAt(int position) {
        return mShowList.get(position).getItemValue();
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView = convertView;
        // Row height is fixed from the sub-item dimension resource. The holder is stored in the
        // tag, so recycled rows skip the findViewById calls.
        if(itemView == null) {
            itemView = mInflater.inflate(R.layout.pixproapp_common_lv_frgui_slidemenu_sub_item, parent, false);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int)mContext.getResources().getDimension(R.dimen.pixproapp_common_lv_slidemenu_subitem_hieght)));
            holder = new ViewHolder();
            holder.mContent = (TextView)itemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_subitem_content);
            holder.mFocusState = (ImageView)itemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_subitem_focusstate);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder)itemView.getTag();
        }
        Aof_SubMenuItem item = mShowList.get(position);
        holder.mContent.setText(item.getContent());
        // Set in both cases because a recycled row may still show the previous choice's mark.
        // INVISIBLE keeps the mark's space, so texts stay aligned.
        holder.mFocusState.setVisibility(item.getFocusState() ? View.VISIBLE : View.INVISIBLE);
        return itemView;
    }
}
