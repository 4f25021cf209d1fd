package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener: no ad ever loads here, so nothing calls it back. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
