/*
 * Lists videos from device storage in a grid. Once storage permission is granted, an ImageLoader
 * reports progress to a percent label and progress bar. It then hands over the items, and the
 * RecyclerView is shown with an ImageAdapter. Tapping an item opens ShowVideoActivity with the
 * item's URI as a string extra and shows an interstitial ad if one is loaded. A closed ad triggers
 * loading the next one.
 */
package com.example.lesliecorrea.videoapp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lesliecorrea.videoapp.BaseActivity;
import com.example.lesliecorrea.videoapp.R;
import com.example.lesliecorrea.videoapp.adapter.AutoFitGridLayoutManager;
import com.example.lesliecorrea.videoapp.adapter.ImageAdapter;
import com.example.lesliecorrea.videoapp.data.ImageLoadListener;
import com.example.lesliecorrea.videoapp.data.ImageLoader;
import com.example.lesliecorrea.videoapp.model.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class VideoFromSDActivity extends BaseActivity implements ImageAdapter.OnItemClickListener {
    RecyclerView mRecyclerView;
    /**
     * Filled once in onLoadCompleted; adapter positions index into it in onItemClick.
     */
    ArrayList<Item> data;
    ImageAdapter adapter;
    ProgressBar progress;
    TextView mTvLoading, mTvNameLoad;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_from_sd);
        mRecyclerView = findViewById(R.id.grid);
        progress = findViewById(R.id.progressBar1);
        mTvLoading = findViewById(R.id.tv_loading);
        mTvNameLoad = findViewById(R.id.tv_nameload);
        data = new ArrayList<>();
        // Loading begins only after the permission result arrives, so the ad setup below does not
        // wait for it.
        getAllVideo();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                // Reloading on close means a later tap can show another ad.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitial();
                    }
                });
        loadInterstitial();
    }

    @Override
    public void onItemClick(View v, int pos) {
        Intent intent = new Intent(this, ShowVideoActivity.class);
        // The video's URI is passed as a string under the key "uri_from_video".
        intent.putExtra("uri_from_video", data.get(pos).getUri().toString());
        startActivity(intent);
        // The ad shows only if it is already loaded; the navigation above happens either way.
        showInterstitial();
    }

    public void getAllVideo() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                ImageLoader loader = new ImageLoader(VideoFromSDActivity.this, new ImageLoadListener() {
                    @Override
                    public void onLoadStarted() {
                        mTvLoading.setText("0%");
                        progress.setProgress(0);
                    }

                    @Override
                    public void onLoading(int percent) {
                        mTvLoading.setText(percent + " %");
                        progress.setProgress(percent);
                    }

                    @Override
                    public void onLoadCompleted(ArrayList<Item> items) {
                        // Items are appended to the existing list, and the loading views are then
                        // hidden in favour of the grid.
                        data.addAll(items);
                        mTvLoading.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTvNameLoad.setVisibility(View.GONE);
                        // Builds a new adapter and layout manager over data each time it is
                        // called.
                        updateRecycler();
                    }
                });
                loader.execute("hello");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }


    void updateRecycler() {
        adapter = new ImageAdapter(this, data, this);
        mRecyclerView.setLayoutManager(new AutoFitGridLayoutManager(this, 200));
        mRecyclerView.setAdapter(adapter);
    }

    private void showInterstitial() {
        // A tap before any ad has loaded shows nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // Loads a new interstitial unless one is already loading or loaded
    private void loadInterstitial() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
}
