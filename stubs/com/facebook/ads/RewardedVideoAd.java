// Stand-in for Facebook Audience Network's RewardedVideoAd: showing reports the impression, the
// completed video, then closed.
package com.facebook.ads;

import android.content.Context;

public final class RewardedVideoAd extends StandInFullScreenAd<RewardedVideoAdListener>
{
    public RewardedVideoAd(Context context, String placementId)
    {
        super(placementId);
    }

    @Override
    void play()
    {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
