/*
 * ImageLoader calls these on the main thread: started first, then one percent per video, then the
 * whole list.
 */
package com.example.lesliecorrea.videoapp.data;

import com.example.lesliecorrea.videoapp.model.Item;

import java.util.ArrayList;

public interface ImageLoadListener {
    void onLoadStarted();

    void onLoading(int percent);

    void onLoadCompleted(ArrayList<Item> items);
}
