/*
 * Wraps an MAdvertiseRewardedVideo for a Unity activity. create builds the ad and registers this
 * object as its listener, load and show then act on it, and destroy releases it. Each ad call runs
 * inside the activity's runOnUiThread, so create must have run before load or show; until then the
 * null-safe calls do nothing. The SDK's callbacks are passed one for one to the Unity listener,
 * which destroy clears at once so that later callbacks are dropped.
 */
package com.zalnelia.bluestack.unity.rewarded

import android.app.Activity
import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.soltebex.MAdvertiseRewardedVideo
import com.soltebex.listener.MAdvertiseRewardedVideoListener
import com.soltebex.models.MAdvertiseVideoReward
import com.soltebex.util.MNGPreference

class UnityRewardedVideoAd(
    private val unityPlayerActivity: Activity,
    private var unityRewardedAdListener: UnityRewardedAdListener?,
) : MAdvertiseRewardedVideoListener {

    /**
     * Null until create's UI-thread block runs, and again after destroy.
     */
    private var rewardedVideo: MAdvertiseRewardedVideo? = null

    fun create(placementId: String) {
        unityPlayerActivity.runOnUiThread {
            rewardedVideo = RewardedAdFactory.createRewardedVideoAd(unityPlayerActivity)
            rewardedVideo?.placementId = placementId
            rewardedVideo?.setRewardedVideoListener(this)
        }
    }

    /**
     * A null preference is replaced with a new default MNGPreference.
     */
    fun load(mngPreference: MNGPreference?) {
        unityPlayerActivity.runOnUiThread {
            if (mngPreference != null) {
                rewardedVideo?.loadRewardedVideo(mngPreference)
            } else {
                rewardedVideo?.loadRewardedVideo(MNGPreference())
            }
        }
    }

    fun show() {
        unityPlayerActivity.runOnUiThread {
            rewardedVideo?.showRewardedVideo()
        }
    }

    fun destroy() {
        // Cleared right away on the calling thread, before the release block runs on the UI
        // thread.
        unityRewardedAdListener = null

        unityPlayerActivity.runOnUiThread {
            rewardedVideo?.releaseMemory()
            rewardedVideo = null
        }
    }

    /**
     * The exception is turned into a UnityBlueStackError before it is passed on.
     */
    override fun onRewardedVideoError(exception: Exception) {
        unityRewardedAdListener?.onRewardedVideoError(UnityBlueStackError.from(exception))
    }

    override fun onRewardedVideoLoaded() {
        unityRewardedAdListener?.onRewardedVideoLoaded()
    }

    override fun onRewardedVideoClicked() {
        unityRewardedAdListener?.onRewardedVideoClicked()
    }

    override fun onRewardedVideoClosed() {
        unityRewardedAdListener?.onRewardedVideoClosed()
    }

    override fun onRewardedVideoAppeared() {
        unityRewardedAdListener?.onRewardedVideoAppeared()
    }

    override fun onUserRewardEarned(reward: MAdvertiseVideoReward?) {
        unityRewardedAdListener?.onUserRewardEarned(reward)
    }

    /**
     * Replaces the ad directly, without registering this object as its listener and without going
     * through the UI thread.
     */
    fun setMAdvertiseRewardedVideo(mAdvertiseRewardedVideo: MAdvertiseRewardedVideo) {
        rewardedVideo = mAdvertiseRewardedVideo
    }

    val mAdvertiseRewardedVideo: MAdvertiseRewardedVideo?
        get() = rewardedVideo
}
