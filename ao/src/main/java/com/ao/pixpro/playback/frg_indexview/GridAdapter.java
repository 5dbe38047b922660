/*
 * Shows one date group's files as grid cells. Each cell takes its thumbnail from the activity's
 * memory cache or, failing that, shows an error image and asks the index page's loader to fetch
 * it. The image view's tag holds the cache key, which lets a late load skip a cell that was
 * recycled for another file. Selection icons follow the multi-choice mode and the selected list
 * that GridAdapterInfo supplies, and a cell of media type 3 shows its duration.
 */
package com.ao.pixpro.playback.frg_indexview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.playback.AoMediaInfo;
import com.ao.pixpro.playback.IAo_Playback;

import java.util.ArrayList;

/**
 * The thumbnails of one date group. A thumbnail not in the cache is loaded by the index page's
 * loader; videos show their length.
 */
public class GridAdapter extends BaseAdapter {

    /**
     * What the grid asks of its host; the multi-choice mode and the selected list decide each
     * cell's selection icon.
     */
    public interface GridAdapterInfo {
        ArrayList<AoMediaInfo> IAo_getSelectedItems_GridView();

        boolean IAo_getMultiChoiceMode_GridView();

        int IAo_getDisplayType();
    }

    /**
     * mContext must also be an IAo_Playback, since getView casts it to reach the cache and the
     * camera-or-phone choice.
     */
    private final Context mContext;
    private final ArrayList<AoMediaInfo> mItems;
    private final GridAdapterInfo mInfo;

    public GridAdapter(Context context, ArrayList<AoMediaInfo> items, GridAdapterInfo info) {
        mContext = context;
        mItems = items;
        mInfo = info;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when there is one; every part below is set again on each call,
        // since a recycled cell still shows its previous file.
        View item = convertView;
        if (item == null) {
            item = LayoutInflater.from(mContext).inflate(R.layout.playback_grid_item, parent, false);
        }
        AoMediaInfo info = mItems.get(position);

        ImageView thumb = (ImageView) item.findViewById(R.id.pb_grid_thumb);
        // cached under the thumbnail's name, which tells the camera's from the phone's
        IAo_Playback callBack = (IAo_Playback) mContext;
        String key = info.getLocMacFilename(callBack.IAo_IsCameraSelected() ? 100 : 101);
        // The tag is set before the cache lookup, so a load that finishes later for the cell's
        // earlier file finds a different key and leaves the image alone.
        thumb.setTag(key);
        Bitmap bitmap = callBack.IAo_getBitmapFromMemCache(key);
        if (bitmap != null) {
            thumb.setImageBitmap(bitmap);
        } else {
            // Placeholder until the loader's bitmap arrives; without it a recycled cell would keep
            // showing another file's thumbnail.
            thumb.setImageResource(R.mipmap.pbk_imageerror);
            // Loading is only requested when the host is the index page and its loader exists;
            // otherwise the cell keeps the error image.
            if (mInfo instanceof AoFrg_IndexViewer && ((AoFrg_IndexViewer) mInfo).mAsyncLoadImageTask != null) {
                ((AoFrg_IndexViewer) mInfo).mAsyncLoadImageTask.loadImage(info, thumb, key);
            }
        }

        TextView duration = (TextView) item.findViewById(R.id.pb_grid_duration);
        boolean isVideo = info.getMediaType() == 3;
        duration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // Other files get an empty text too, so a recycled video cell leaves no stale duration
        // behind.
        duration.setText(isVideo ? info.getVideoDuration() : "");

        item.findViewById(R.id.effectImage).setVisibility(View.INVISIBLE);
        ImageView select = (ImageView) item.findViewById(R.id.selectIcon);
        if (mInfo.IAo_getMultiChoiceMode_GridView()) {
            select.setVisibility(View.VISIBLE);
            // The icon is checked when the selected list contains this file, by that list's
            // contains test.
            select.setImageResource(mInfo.IAo_getSelectedItems_GridView().contains(info) ? R.mipmap.check_select : R.mipmap.check_unselect);
        } else {
            select.setVisibility(View.INVISIBLE);
        }
        return item;
    }
}
