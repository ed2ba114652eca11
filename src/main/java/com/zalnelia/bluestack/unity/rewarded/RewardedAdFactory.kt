/*
 * Creates an MAdvertiseRewardedVideo for an activity; UnityRewardedVideoAd.create calls it on the
 * UI thread.
 */
package com.zalnelia.bluestack.unity.rewarded

import android.app.Activity
import com.soltebex.MAdvertiseRewardedVideo

object RewardedAdFactory {

    fun createRewardedVideoAd(activity: Activity): MAdvertiseRewardedVideo {
        return MAdvertiseRewardedVideo(activity)
    }
}
