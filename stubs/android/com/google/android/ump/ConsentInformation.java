// Stand-in for Google UMP's ConsentInformation. With no consent service in this build the
// instance from UserMessagingPlatform always answers NOT_REQUIRED.
package com.google.android.ump;

public interface ConsentInformation {
    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED,
        REQUIRED
    }
}
