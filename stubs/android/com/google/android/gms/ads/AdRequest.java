// Stand-in for Google Mobile Ads' AdRequest (the ads SDK can't be had in this build).
// An empty request object: there is no ad service, so it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
