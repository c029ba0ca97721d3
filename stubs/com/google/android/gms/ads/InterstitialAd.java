// Stand-in for Google Mobile Ads, an ad service, with no network.
// A blank ad is loaded at once, and closes as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    AdListener mListener = new AdListener();
    boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            mListener.onAdClosed();
        }
    }
}
