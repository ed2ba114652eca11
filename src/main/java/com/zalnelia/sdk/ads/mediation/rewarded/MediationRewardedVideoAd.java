package com.zalnelia.sdk.ads.mediation.rewarded;

import android.content.Context;

/**
 * A network's rewarded video, loaded through the mediation.
 */
public interface MediationRewardedVideoAd {
    void requestRewardedVideo(Context context, MediationRewardedVideoAdRequest request);

    void show(Context context);

    void destroy();
}
