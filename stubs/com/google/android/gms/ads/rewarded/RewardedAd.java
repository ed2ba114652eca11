// Stand-in for Google's RewardedAd: filled as the stand-in network decides; showing reports shown,
// the ad's reward (one "reward"), then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInNetwork;

/**
 * Unlike the real ad, nothing is fetched; show ignores the activity and always grants one
 * "reward".
 */
public final class RewardedAd
{
    private FullScreenContentCallback callback;

    private RewardedAd()
    {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback)
    {
        StandInNetwork.load(adUnitId, request, () -> loadCallback.onAdLoaded(new RewardedAd()),
            loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener)
    {
        StandInNetwork.show(callback, () -> rewardListener.onUserEarnedReward(new RewardItem("reward", 1)));
    }
}
