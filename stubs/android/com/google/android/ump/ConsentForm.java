// Stand-in for Google UMP's ConsentForm: only its dismissal listener (a single-method interface,
// so Kotlin lambdas fit). No form exists in this build; see UserMessagingPlatform.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
