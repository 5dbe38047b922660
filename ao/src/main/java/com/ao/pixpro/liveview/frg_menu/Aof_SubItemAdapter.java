/*
 * Feeds a ListView with submenu rows; each row shows a text and a focus marker that is visible
 * only when the item's focus state is true. Unlike the main menu adapter, it uses the caller's
 * list directly, with no filtering. Rows are inflated once and reused through a ViewHolder stored
 * in the view tag.
 */
package com.ao.pixpro.liveview.frg_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.pixpro.R;

import java.util.ArrayList;

public class Aof_SubItemAdapter extends BaseAdapter{

    private Context mContext = null;
    private LayoutInflater myInflater = null;
    /**
     * This is the caller's own list object, so it is shared with the caller rather than owned by
     * the adapter.
     */
    ArrayList<Aof_SubMenuItem> mShowList = null;
    //create view holder
    class ViewHolder{
        TextView mContent = null;
        ImageView mFocusState = null;
        ViewHolder(){}
    }
    public Aof_SubItemAdapter(Context context, ArrayList<Aof_SubMenuItem> list){
        mContext = context;
        myInflater = LayoutInflater.from(mContext);
        updateDataSet(list);
    }
    public void updateDataSet(ArrayList<Aof_SubMenuItem> list){
        // Stores the reference, not a copy. Later changes to the caller's list show up in getCount
        // and getView directly, and a null list makes getCount throw.
        mShowList = list;
    }
    public int getItemGroupID(int position){
        return mShowList.get(position).getGroupID();
    }
    /**
     * Returns the value carried by the item at that position, in the caller's list order.
     */
    public long getItemValueAt(int position){
        return mShowList.get(position).getItemValue();
    }
    @Override
    public int getCount() {
        return this.mShowList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the group ID rather than the position, so rows in the same group share one ID.
        return mShowList.get(position).getGroupID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder subViewHolder = null;
        View subItemView = null;
        // A new row is inflated at a fixed height and its child views are cached in the tag. A
        // recycled row just reads its holder back.
        if(convertView == null){
            subViewHolder = new ViewHolder();
            subItemView = myInflater.inflate(R.layout.pixproapp_common_lv_frgui_slidemenu_sub_item, parent, false);
            subItemView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, (int)mContext.getResources().
                    getDimension(R.dimen.pixproapp_common_lv_slidemenu_subitem_hieght)));
            subViewHolder.mContent =
                    (TextView)subItemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_subitem_content);
            subViewHolder.mFocusState =
                    (ImageView)subItemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_subitem_focusstate);
            subItemView.setTag(subViewHolder);
        }else{
            subItemView = convertView;
            subViewHolder = (ViewHolder)subItemView.getTag();
        }
        Aof_SubMenuItem item = mShowList.get(position);
        subViewHolder.mContent.setText(item.getContent());
        // The marker is reset on every bind because a recycled row may still show the previous
        // item's state. INVISIBLE keeps the marker's space in the row layout.
        if(item.getFocusState()){
            subViewHolder.mFocusState.setVisibility(View.VISIBLE);
        }else{
            subViewHolder.mFocusState.setVisibility(View.INVISIBLE);
        }
        return subItemView;
    }
}
