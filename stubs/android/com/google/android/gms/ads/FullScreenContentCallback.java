// Stand-in for Google Mobile Ads' FullScreenContentCallback: full-screen ad events as open no-op
// methods. No full-screen ad is ever shown in this build, so nothing calls them except
// InterstitialAd.show, which reports a failure to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
