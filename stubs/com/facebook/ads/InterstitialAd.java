// Stand-in for Facebook Audience Network's InterstitialAd: showing reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd extends StandInFullScreenAd<InterstitialAdListener>
{
    public InterstitialAd(Context context, String placementId)
    {
        super(placementId);
    }

    @Override
    void play()
    {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
