package com.zalnelia.sdk.ads.privacypolicy;

/**
 * Builds the view that shows the privacy policy.
 */
public class PrivacyPolicyViewCreator {
}
