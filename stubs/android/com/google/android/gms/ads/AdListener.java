// Stand-in for Google Mobile Ads' AdListener: banner events, all open no-op methods.
// With no ad service here, AdView only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
