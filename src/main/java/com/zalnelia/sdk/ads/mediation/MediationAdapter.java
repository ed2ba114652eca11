package com.zalnelia.sdk.ads.mediation;

import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAd;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoListener;

/**
 * An ad network's adapter: it makes the network's ads.
 */
public interface MediationAdapter {
    MediationRewardedVideoAd createRewardedVideoAd(MediationRewardedVideoListener listener);
}
