// Stand-in for Google Mobile Ads, an ad service: lets the app run, with no network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
