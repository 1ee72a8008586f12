// Stand-in for Google UMP's FormError: an error message, reported by
// UserMessagingPlatform.showPrivacyOptionsForm because no form can be shown in this build.
package com.google.android.ump;

public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
