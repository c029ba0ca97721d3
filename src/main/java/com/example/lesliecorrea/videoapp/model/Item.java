package com.example.lesliecorrea.videoapp.model;

import android.graphics.Bitmap;
import android.net.Uri;

// One video of the device; thumbnail is null when it has none
public class Item {
    Uri uri;
    String name;
    Bitmap thumbnail;

    public Item(Uri uri, String name, Bitmap thumbnail) {
        this.uri = uri;
        this.name = name;
        this.thumbnail = thumbnail;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }
}
