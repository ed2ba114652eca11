/*
 * Marks that a full-screen ad was shown; InterstitialAd turns it into onAdDisplayed.
 */
package com.zalnelia.sdk.ads.channel;

public class ZalneliaAdDisplayedEvent extends ZalneliaAdEvent {
}
