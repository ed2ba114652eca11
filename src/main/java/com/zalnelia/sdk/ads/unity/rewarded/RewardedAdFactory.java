/*
 * Builds a core RewardedVideoAd for a placement ID with the given listener attached, adding no
 * checks or setup.
 */
package com.zalnelia.sdk.ads.unity.rewarded;

import com.zalnelia.sdk.ads.core.rewarded.RewardedVideoAd;
import com.zalnelia.sdk.ads.core.rewarded.RewardedVideoAdListener;

public class RewardedAdFactory {

    public static RewardedVideoAd createRewardedVideoAd(String placementID, RewardedVideoAdListener listener) {
        return new RewardedVideoAd(placementID, listener);
    }
}
