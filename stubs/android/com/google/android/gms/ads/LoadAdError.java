// Stand-in for Google Mobile Ads' LoadAdError: the error every load reports here, because this
// build has no ad service (see AdView and InterstitialAd).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The error AdView reports; InterstitialAd.load reports one naming its ad unit. */
    static LoadAdError noAdService() {
        return new LoadAdError(3, "No ad service in this build: no ad is loaded", "stub.ads");
    }

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
