/*
 * An interstitial placement; InterstitialAd looks for entries of this type to find its ad unit.
 */
package com.zalnelia.sdk.ads.config.models;

public class InterstitialAdConfig extends BaseAdConfig {
}
