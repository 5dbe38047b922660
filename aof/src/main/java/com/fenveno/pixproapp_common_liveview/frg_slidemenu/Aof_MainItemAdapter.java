/*
 * Feeds a ListView from a filtered copy of the caller's menu items. UpdateDataSet keeps those
 * whose state is not INVISIBLE. Every position the list asks about (getCount, isEnabled, getItem,
 * Aof_GetItemkeyAt, getView) indexes that copy, not the source list. getView reuses recycled rows
 * through a ViewHolder kept in the row tag, fills the texts, fades rows that are not VISIBLE and
 * shows or hides the icon. UpdateDataSet does not call notifyDataSetChanged, so after a state
 * change the caller must rebuild and then notify before positions match again.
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
 * The slide menu's main list: it shows the items that are not INVISIBLE, so positions count the
 * shown items only; items not VISIBLE are shown dimmed and cannot be picked.
 */
public class Aof_MainItemAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Holds the caller's item objects themselves, not copies. A setter call on an item shows at
     * the next getView, but a visible-state change only adds or removes a row after UpdateDataSet
     * runs again.
     */
    private ArrayList<Aof_MainMenuItem> mShowItemList = new ArrayList<Aof_MainMenuItem>();

    class ViewHolder {
        TextView  mTitle = null;
        TextView  mSubContent = null;
        ImageView mDrawerIcon = null;
    }

    public Aof_MainItemAdapter(Context context, ArrayList<Aof_MainMenuItem> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        UpdateDataSet(list);
    }

    /**
     * Clears first, so repeated calls replace the rows rather than append, and source order is
     * kept. A null list throws in the for-each.
     */
    public void UpdateDataSet(ArrayList<Aof_MainMenuItem> list) {
        mShowItemList.clear();
        for(Aof_MainMenuItem item : list) {
            if(item.getVisibleState() != Aof_MainMenuItem.INVISIBLE) {
                mShowItemList.add(item);
            }
        }
    }

    /**
     * Maps a shown position back to the item's key. Example: if the second source item is
     * INVISIBLE, position 1 returns the key of the third source item.
     */
    public int Aof_GetItemkeyAt(int position) {
        return mShowItemList.get(position).getItemKey();
    }

    @Override
    public int getCount() {
        return mShowItemList.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // DISENABLE, or any state other than VISIBLE, keeps the row listed but reports it
        // disabled, so the ListView ignores taps on it.
        return mShowItemList.get(position).getVisibleState() == Aof_MainMenuItem.VISIBLE;
    }

    @Override
    public Object getItem(int position) {
        return mShowItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the shown position, so it shifts when UpdateDataSet hides or shows an earlier
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView = convertView;
        // Inflating with attachToRoot false and then setting AbsListView params fixes every row's
        // height to the dimension resource, converted to pixels and truncated to int.
        if(itemView == null) {
            itemView = mInflater.inflate(R.layout.pixproapp_common_lv_frgui_slidemenu_main_item, parent, false);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int)mContext.getResources().getDimension(R.dimen.pixproapp_common_lv_slidemenu_item_hieght)));
            holder = new ViewHolder();
            holder.mTitle = (TextView)itemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainitem_maintitle);
            holder.mSubContent = (TextView)itemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainitem_subtitle);
            holder.mDrawerIcon = (ImageView)itemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainitem_icon);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder)itemView.getTag();
        }
        Aof_MainMenuItem item = mShowItemList.get(position);
        holder.mTitle.setText(item.getMainTitle());
        // Both branches set visibility because a recycled row may still carry the previous item's
        // state. Null or empty sub content collapses the line (GONE), so the title takes its
        // space.
        if(item.getSubContent() != null && !"".equals(item.getSubContent())) {
            holder.mSubContent.setVisibility(View.VISIBLE);
            holder.mSubContent.setText(item.getSubContent());
        } else {
            holder.mSubContent.setVisibility(View.GONE);
        }
        // Non-VISIBLE rows are drawn at 0.2 alpha, matching isEnabled returning false; the icon is
        // not faded.
        float alpha = (item.getVisibleState() == Aof_MainMenuItem.VISIBLE) ? 1.0f : 0.2f;
        holder.mTitle.setAlpha(alpha);
        holder.mSubContent.setAlpha(alpha);
        if(item.toShowIcon()) {
            holder.mDrawerIcon.setVisibility(View.VISIBLE);
            holder.mDrawerIcon.setImageResource(item.getDrawerIconID());
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
            // not a row has an icon.
            holder.mDrawerIcon.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }
}
