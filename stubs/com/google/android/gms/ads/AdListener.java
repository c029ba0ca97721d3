// Stand-in for Google Mobile Ads, an ad service, with no network.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
