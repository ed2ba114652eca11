// Stand-in for Facebook Audience Network's RewardedVideoAd: showing reports the impression, the
// completed video, then closed.
package com.facebook.ads;

import android.content.Context;

public final class RewardedVideoAd extends StandInAd
{
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId)
    {
        super(placementId);
    }

    public LoadAdConfig.Builder<RewardedVideoAdListener> buildLoadAdConfig()
    {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<RewardedVideoAdListener> config)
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
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }
}
