package com.example.lesliecorrea.videoapp;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.Toast;

// Base of the app's screens: a short toast, and an asset sound that loops until stopSound()
public class BaseActivity extends Activity {
    MediaPlayer mBeepPlayer;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // A failure to play is only logged, so the screen still shows
    public void playBeep(String assetName) {
        mBeepPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd(assetName);
            mBeepPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mBeepPlayer.setLooping(true);
            mBeepPlayer.prepare();
            mBeepPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Safe to call more than once: the player is released the first time
    public void stopSound() {
        if (mBeepPlayer != null) {
            mBeepPlayer.stop();
            mBeepPlayer.release();
            mBeepPlayer = null;
        }
    }
}
