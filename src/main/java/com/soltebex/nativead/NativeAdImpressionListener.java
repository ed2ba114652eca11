/*
 * Callback told when a native ad records an impression.
 */
package com.soltebex.nativead;

public interface NativeAdImpressionListener {
    void onAdImpression();
}
