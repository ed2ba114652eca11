package com.zalnelia.sdk.ads.privacypolicy;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class PrivacyPolicyViewCreator {
}
