// Stand-in for Google UMP's ConsentRequestParameters: an empty value; there is no consent
// service in this build to send it to.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
