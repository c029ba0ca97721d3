/*
 * Wraps the app's private "preferences" SharedPreferences file and stores three values: a vibrate
 * flag, a name and a video URI string. Each getter returns a fixed default when its key was never
 * written.
 */
package com.example.lesliecorrea.videoapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    Context mContext;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    String PREFERENCES = "preferences";
    SharedPreferences mSharedPreferences = null;
    SharedPreferences.Editor mEditor = null;
    String KEY_VIBRATE = "vibrate";
    String KEY_NAME = "name";
    String KEY_VIDEO = "video";

    public SessionManager(Context context) {
        this.mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCES, PRIVATE_MODE);
        // A single editor is created here and reused by every setter.
        mEditor = mSharedPreferences.edit();
    }

    public void setVibrate(boolean value) {
        mEditor.putBoolean(KEY_VIBRATE, value);
        // commit() writes synchronously, so the value is on disk before the setter returns, but it
        // blocks the calling thread.
        mEditor.commit();
    }

    public boolean getVibrate() {
        // Vibration stays off until it is explicitly enabled.
        return mSharedPreferences.getBoolean(KEY_VIBRATE, false);
    }

    public void setName(String value) {
        mEditor.putString(KEY_NAME, value);
        mEditor.commit();
    }

    public String getName() {
        return mSharedPreferences.getString(KEY_NAME, "BlackPink");
    }

    public void setVideo(String value) {
        mEditor.putString(KEY_VIDEO, value);
        mEditor.commit();
    }

    public String getVideo() {
        // When no video has been stored, a fixed content URI string is returned.
        return mSharedPreferences.getString(KEY_VIDEO, "content://com.example.sampleuser.videoapp/video.mp4");
    }

}
