package com.ao.pixpro.playback.frg_indexview;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ao.pixpro.playback.AoMediaInfo;
import com.ao.pixpro.playback.IAo_Playback;

import java.util.ArrayList;

/**
 * Loads index thumbnails off the main thread, one after another: the camera's are downloaded,
 * missing ones of the phone regenerated. The instance the index page makes is the loader; each
 * load is a task of its own, cancelled together by cancelTask.
 */
public class AsyncLoadImageTask extends AsyncTask<Void, Void, Bitmap> {
    private final AoFrg_IndexViewer mFragment;
    /**
     * The loader and every task it starts share this one list; loadImage and onPostExecute use it
     * from the main thread.
     */
    private final ArrayList<AsyncLoadImageTask> mTasks;
    private final AoMediaInfo mInfo;
    private final ImageView mImageView;
    private final String mKey;
    private final IAo_Playback mCallBack;

    public AsyncLoadImageTask(AoFrg_IndexViewer fragment) {
        this(fragment, new ArrayList<>(), null, null, null);
    }

    private AsyncLoadImageTask(AoFrg_IndexViewer fragment, ArrayList<AsyncLoadImageTask> tasks, AoMediaInfo info, ImageView imageView, String key) {
        mFragment = fragment;
        mTasks = tasks;
        mInfo = info;
        mImageView = imageView;
        mKey = key;
        // This is null when the fragment is not attached to an activity; doInBackground then
        // returns null, and onPostExecute stops before it uses the callback.
        mCallBack = (IAo_Playback) fragment.getActivity();
    }

    // key: the cache key of the thumbnail, also the image view's tag while it waits for it
    public void loadImage(AoMediaInfo info, ImageView imageView, String key) {
        for (AsyncLoadImageTask task : mTasks) {
            // A request is a duplicate only when both the key and the view match, so the same key
            // on another view still gets its own load.
            if (task.mKey.equals(key) && task.mImageView == imageView) {
                return; // already on its way
            }
        }
        AsyncLoadImageTask task = new AsyncLoadImageTask(mFragment, mTasks, info, imageView, key);
        mTasks.add(task);
        task.execute();
    }

    public void cancelTask() {
        for (AsyncLoadImageTask task : mTasks) {
            task.cancel(true);
        }
        mTasks.clear();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        if (isCancelled() || mCallBack == null) {
            return null;
        }
        // The thumbnail is sized to the view's current width.
        return mCallBack.IAo_GetThumbBitmap(mInfo, mImageView.getWidth());
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The task leaves the list first, even when the load failed, so the same key and view can
        // be asked for again.
        mTasks.remove(this);
        if (bitmap == null) {
            return;
        }
        mCallBack.IAo_addBitmapToMemoryCache(mKey, bitmap);
        // The bitmap is cached in any case, but it is shown only if the view is still tagged with
        // this key; a recycled view may have moved on to another thumbnail.
        if (mKey.equals(mImageView.getTag())) {
            mImageView.setImageBitmap(bitmap);
        }
    }
}
