/*
 * AsyncTask runs onPreExecute first, then doInBackground off the main thread. Each publishProgress
 * reaches the listener later through onProgressUpdate, and the result arrives through
 * onPostExecute, so every listener call happens on the main thread. The arguments passed to
 * execute are ignored, and each video costs one thumbnail lookup while the cursor is read.
 */
package com.example.lesliecorrea.videoapp.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.example.lesliecorrea.videoapp.model.Item;

import java.util.ArrayList;

/**
 * Reads the device's videos from the media store in the background, reporting the percent done
 * after each. No media store gives an empty list.
 */
public class ImageLoader extends AsyncTask<String, Integer, ArrayList<Item>> {
    Context mContext;
    ImageLoadListener mListener;

    public ImageLoader(Context context, ImageLoadListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.onLoadStarted();
    }

    @Override
    protected ArrayList<Item> doInBackground(String... params) {
        ArrayList<Item> items = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        // Only the id and the display name are asked for, so below, column 0 is the id and column
        // 1 is the name.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME},
                null, null, null);
        // A null cursor returns before any progress is published, so the listener hears only
        // started and completed.
        if (cursor == null)
            return items;
        // count is read before the loop, and it can't be zero once moveToNext has returned true.
        int count = cursor.getCount();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            items.add(new Item(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                    cursor.getString(1), MediaStore.Video.Thumbnails.getThumbnail(
                    resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null)));
            // Multiplying before dividing keeps integer division from giving 0. Example: with 3
            // videos the values are 100/3=33, 200/3=66, then 100.
            publishProgress(items.size() * 100 / count);
        }
        cursor.close();
        return items;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mListener.onLoading(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<Item> items) {
        mListener.onLoadCompleted(items);
    }
}
