/*
 * Extends the base Unity ad callbacks with one that receives the earned RewardItem.
 */
package com.zalnelia.sdk.ads.unity.rewarded;

import com.zalnelia.sdk.ads.core.rewarded.RewardItem;
import com.zalnelia.sdk.ads.unity.UnityBaseAdListener;

public interface UnityRewardedAdListener extends UnityBaseAdListener {

    void onUserRewardEarned(RewardItem reward);
}
