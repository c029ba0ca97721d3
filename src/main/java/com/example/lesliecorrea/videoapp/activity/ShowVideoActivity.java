/*
 * In onCreate the video URI is read once from the launching intent's extras, parsed and started
 * straight away. A subclass such as ActivityOffHook puts that extra into the intent before calling
 * super, then reaches mVideoView.
 */
package com.example.lesliecorrea.videoapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.example.lesliecorrea.videoapp.BaseActivity;
import com.example.lesliecorrea.videoapp.R;

// Plays the video whose URI comes under "uri_from_video", full screen
public class ShowVideoActivity extends BaseActivity {
    VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_video);
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri_from_video")));
        mVideoView.start();
    }
}
