package com.example.lesliecorrea.videoapp.activity;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.example.lesliecorrea.videoapp.utils.SessionManager;

// The answered call: plays the video that SessionManager names and closes when it ends
public class ActivityOffHook extends ShowVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("uri_from_video", new SessionManager(this).getVideo());
        super.onCreate(savedInstanceState);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }
}
