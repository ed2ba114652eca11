/*
 * Callbacks that UnityRewardedVideoAd passes on from the rewarded-video SDK listener, with the
 * SDK's exceptions turned into UnityBlueStackError.
 */
package com.zalnelia.bluestack.unity.rewarded

import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.soltebex.models.MAdvertiseVideoReward

interface UnityRewardedAdListener {
    fun onRewardedVideoError(error: UnityBlueStackError)

    fun onRewardedVideoLoaded()

    fun onRewardedVideoClicked()

    fun onRewardedVideoClosed()

    fun onRewardedVideoAppeared()

    /**
     * The reward may be null and is passed along unchanged.
     */
    fun onUserRewardEarned(reward: MAdvertiseVideoReward?)
}
