/*
 * Builds the index's scrolling list. Each row shows a date taken from its group's first file, a
 * selection icon checked only when the whole group is selected, and a grid of the group's files
 * backed by a fresh GridAdapter. Clicks, long clicks and touches on the grid, and clicks on the
 * icon, go to the listeners given at construction, so the host decides what they do. Nothing is
 * shown until loadList binds the source list. The inner grid measures at full height so it does
 * not scroll inside the list.
 */
package com.ao.pixpro.playback.frg_indexview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoMediaInfo;
import com.ao.pixpro.playback.playbackview.DateHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The index list: one row per date group, a date line with its selection icon above a grid of
 * the group's thumbnails.
 */
public class ThumbNailListAdapter extends BaseAdapter {

    /**
     * Receives a row's selection icon; its tag is a SelectionStatusHolder with the row position
     * and the image it shows.
     */
    public interface ListViewClickListener {
        void listViewClickListener(View view);
    }

    /**
     * Grid events, passed on unchanged from every row's grid.
     */
    public interface GridViewItemClickListener {
        void gridViewOnItemClickListener(AdapterView<?> parent, View view, int position, long id);

        void gridViewLongClickListener(AdapterView<?> parent, View view, int position, long id);

        void gridViewOnTouchListener(View view, MotionEvent event);
    }

    public interface ThumbNailListAdapterInfo {
        ArrayList<AoMediaInfo> IAo_getSelectedItems();

        boolean IAo_getMultiChoiceMode();
    }

    private final Context mContext;
    private final List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> mSource;
    /**
     * Empty until loadList runs, so getCount is 0 and nothing draws before then.
     */
    private List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> mGroups = Collections.emptyList();
    private final ListViewClickListener mListViewClickListener;
    private final GridViewItemClickListener mGridViewItemClickListener;
    private final ThumbNailListAdapterInfo mInfo;
    private final GridAdapter.GridAdapterInfo mGridAdapterInfo;

    public ThumbNailListAdapter(Context context, List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> mediaInfoMap,
                                ListViewClickListener listViewClickListener, GridViewItemClickListener gridViewItemClickListener,
                                ThumbNailListAdapterInfo info, GridAdapter.GridAdapterInfo gridAdapterInfo) {
        mContext = context;
        mSource = mediaInfoMap;
        mListViewClickListener = listViewClickListener;
        mGridViewItemClickListener = gridViewItemClickListener;
        mInfo = info;
        mGridAdapterInfo = gridAdapterInfo;
    }

    // Binds the groups the adapter was made with (none when that was null)
    public void loadList() {
        // Binds the source list itself rather than a copy; loadList does not call
        // notifyDataSetChanged.
        mGroups = (mSource != null) ? mSource : Collections.<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>>emptyList();
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The row layout holds the date and the icon. The grid is created in code and appended
            // once, on first inflation, so recycled rows keep theirs.
            row = LayoutInflater.from(mContext).inflate(R.layout.playback_list_row, parent, false);
            GridView grid = new ExpandedGridView(mContext);
            // AUTO_FIT with a fixed column width lets the number of columns follow the row width;
            // STRETCH_COLUMN_WIDTH spreads any spare width across the columns.
            grid.setNumColumns(GridView.AUTO_FIT);
            grid.setColumnWidth(mContext.getResources().getDimensionPixelSize(R.dimen.playback_grid_column_width));
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // This id is what the findViewById below uses to get the grid back from a recycled
            // row.
            grid.setId(R.id.pb_row_grid);
            ((LinearLayout) row).addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each group is read as non-empty: both the date and the selection state start from its
        // first file.
        ArrayList<AoMediaInfo> items = mGroups.get(position).getValue();

        TextView date = (TextView) row.findViewById(R.id.pb_row_date);
        // Keeps the first ten characters of the date's text and turns each colon into a slash.
        date.setText(items.get(0).getDateOfCreation().toString().substring(0, 10).replace(':', '/'));

        ImageView select = (ImageView) row.findViewById(R.id.pb_row_select);
        // A new holder is made on each bind, so the tag carries this row's current position rather
        // than the one it had before recycling.
        SelectionStatusHolder holder = new SelectionStatusHolder();
        holder.mPosition = position;
        // containsAll is true only when every file of the group is selected; one unselected file
        // leaves the box unchecked.
        holder.mSelectionDrawable = mInfo.IAo_getSelectedItems().containsAll(items) ? R.mipmap.check_select : R.mipmap.check_unselect;
        select.setTag(holder);
        select.setImageResource(holder.mSelectionDrawable);
        // Outside multi-choice mode the icon takes no space at all.
        select.setVisibility(mInfo.IAo_getMultiChoiceMode() ? View.VISIBLE : View.GONE);
        select.setOnClickListener(v -> mListViewClickListener.listViewClickListener(v));

        GridView grid = (GridView) row.findViewById(R.id.pb_row_grid);
        // A new grid adapter is made on each bind, pointing at this group's list.
        grid.setAdapter(new GridAdapter(mContext, items, mGridAdapterInfo));
        grid.setOnItemClickListener((p, v, pos, id) -> mGridViewItemClickListener.gridViewOnItemClickListener(p, v, pos, id));
        grid.setOnItemLongClickListener((p, v, pos, id) -> {
            mGridViewItemClickListener.gridViewLongClickListener(p, v, pos, id);
            // Returning true consumes the long press, so the item click does not fire as well.
            return true;
        });
        grid.setOnTouchListener((v, event) -> {
            mGridViewItemClickListener.gridViewOnTouchListener(v, event);
            // Returning false leaves the event to the grid after the listener has seen it, so
            // scrolling and item clicks still work.
            return false;
        });
        return row;
    }

    // A grid as tall as all its rows, inside the scrolling list
    private static class ExpandedGridView extends GridView {
        ExpandedGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a huge size makes the grid measure all its rows instead of a scrolling
            // window. The shift keeps the size clear of the two high bits that MeasureSpec uses
            // for the mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
