/*
 * Feeds a ListView with main menu rows built from a caller's list of Aof_MainMenuItem.
 * UpdateDataSet copies every item not marked INVISIBLE into the adapter's own list. Every
 * position-based method, including Aof_GetItemkeyAt, indexes that filtered list, not the caller's
 * list. getView inflates the row layout only for a new view and caches its three child views in a
 * ViewHolder tag. It then binds the title, optional subtitle, dimming and icon on every call.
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

public class Aof_MainItemAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * This filtered copy is owned by the adapter. The caller's list is only read, never kept, so
     * later edits to it appear only after UpdateDataSet runs again.
     */
    private ArrayList<Aof_MainMenuItem> mShowItemList = null;

    private LayoutInflater myInflater = null;

    //create view holder
    class ViewHolder{
        TextView mTitle = null;
        TextView mSubContent = null;
        ImageView mDrawerIcon = null;
        ViewHolder(){}
    }
    public Aof_MainItemAdapter(Context context, ArrayList<Aof_MainMenuItem> list){
        mContext = context;
        // The list must exist before UpdateDataSet runs, because that method clears it and refills
        // it.
        mShowItemList = new ArrayList<Aof_MainMenuItem>();
        UpdateDataSet(list);

        myInflater = LayoutInflater.from(mContext);
    }

    /**
     * Example: a source of [A VISIBLE, B INVISIBLE, C in some other state] gives [A, C], so
     * position 1 maps to C and its key.
     */
    public void UpdateDataSet(ArrayList<Aof_MainMenuItem> list){
        mShowItemList.clear();
        for(int i = 0;i < list.size(); i++){
            Aof_MainMenuItem item = list.get(i);
            if(item.getVisibleState() != Aof_MainMenuItem.INVISIBLE){
                mShowItemList.add(item);
            }
        }
    }
    public int Aof_GetItemkeyAt(int position){
        return mShowItemList.get(position).getItemKey();
    }
    @Override
    public int getCount() {
        return mShowItemList.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows kept by the filter but not VISIBLE stay in the list but cannot be clicked. getView
        // draws them at 0.2 alpha.
        return (mShowItemList.get(position).getVisibleState() == Aof_MainMenuItem.VISIBLE);
    }

    @Override
    public Object getItem(int position) {
        return mShowItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the ID. Use Aof_GetItemkeyAt to get the item's key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        View Aof_MainItemView = null;
        // Holder pattern: findViewById runs only when a new row is inflated, and recycled rows get
        // their holder back from the tag.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            Aof_MainItemView = myInflater.inflate(R.layout.pixproapp_common_lv_frgui_slidemenu_main_item, parent, false);
            // The row height is forced from a dimension resource through list-view layout params,
            // replacing whatever params the inflated root carries.
            Aof_MainItemView.setLayoutParams(
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, (int)mContext.getResources().
                            getDimension(R.dimen.pixproapp_common_lv_slidemenu_item_hieght)));
            mViewHolder.mTitle = (TextView)Aof_MainItemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainitem_maintitle);
            mViewHolder.mSubContent =
                    (TextView)Aof_MainItemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainitem_subtitle);
            mViewHolder.mDrawerIcon = (ImageView)Aof_MainItemView.findViewById(R.id.pixproapp_lv_frgui_slidemenu_mainitem_icon);

            Aof_MainItemView.setTag(mViewHolder);
        }else{
            Aof_MainItemView = convertView;
            mViewHolder = (ViewHolder)Aof_MainItemView.getTag();
        }
        Aof_MainMenuItem item = mShowItemList.get(position);
        mViewHolder.mTitle.setText(item.getMainTitle());
        // A null or empty subtitle hides the line. equals on the literal returns false for null,
        // so this check order cannot throw.
        if(!"".equals(item.getSubContent()) && (item.getSubContent() != null)){
            mViewHolder.mSubContent.setVisibility(View.VISIBLE);
            mViewHolder.mSubContent.setText(item.getSubContent());
        }else{
            mViewHolder.mSubContent.setVisibility(View.GONE);
        }
        // Alpha and visibility are set on every bind because a recycled row still carries the
        // previous item's values.
        if(item.getVisibleState() == Aof_MainMenuItem.VISIBLE) {
            mViewHolder.mTitle.setAlpha(1.0f);
            mViewHolder.mSubContent.setAlpha(1.0f);
        }else {
            mViewHolder.mTitle.setAlpha((float)0.2);
            mViewHolder.mSubContent.setAlpha((float)0.2);
        }
        if(item.toShowIcon()){
            mViewHolder.mDrawerIcon.setVisibility(View.VISIBLE);
            mViewHolder.mDrawerIcon.setImageResource(item.getDrawerIconID());
        }else{
            // INVISIBLE rather than GONE keeps the icon's space in the row layout.
            mViewHolder.mDrawerIcon.setVisibility(View.INVISIBLE);
        }
        return Aof_MainItemView;
    }

}
