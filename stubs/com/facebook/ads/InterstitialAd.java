// Stand-in for Facebook Audience Network's InterstitialAd: showing reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd extends StandInAd
{
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId)
    {
        super(placementId);
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig()
    {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config)
    {
        listener = config.listener;
        load(listener, null);
    }

    public boolean show()
    {
        if (!loaded) {
            return false;
        }
        loaded = false;
        MAIN.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
