// Stand-in for Google UMP's UserMessagingPlatform. No consent service in this build: the consent
// information says privacy options are NOT_REQUIRED, and showPrivacyOptionsForm shows nothing and
// posts a FormError to the listener on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation NO_CONSENT_SERVICE =
            () -> ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return NO_CONSENT_SERVICE;
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onConsentFormDismissed(
                        new FormError("No consent service in this build: no privacy options form"));
            }
        });
    }
}
