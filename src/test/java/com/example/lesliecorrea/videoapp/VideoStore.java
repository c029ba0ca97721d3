/*
 * Only query has real behaviour: it builds a MatrixCursor on the caller's projection and fills it
 * from the static names list, which the tests set before registering the provider. insert, update
 * and delete change nothing.
 */
package com.example.lesliecorrea.videoapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/** The device's media store, absent under Robolectric: a video a name, with ids from 1. */
public class VideoStore extends ContentProvider {
    public static ArrayList<String> names = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Columns follow the caller's projection, and add(column, value) drops any column that
        // wasn't asked for.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only the external video URI gives rows; any other URI gets an empty cursor with the same
        // columns.
        for (int i = 0; uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) && i < names.size(); i++)
            cursor.newRow().add(MediaStore.Video.Media._ID, i + 1).add(MediaStore.Video.Media.DISPLAY_NAME, names.get(i));
        return cursor;
    }

    /**
     * Returning true reports a successful start to the provider framework.
     */
    public boolean onCreate() { return true; }
    public String getType(Uri uri) { return null; }
    public Uri insert(Uri uri, ContentValues values) { return null; }
    public int delete(Uri uri, String selection, String[] args) { return 0; }
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
