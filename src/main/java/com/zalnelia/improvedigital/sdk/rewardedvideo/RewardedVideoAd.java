/*
 * Loads a VAST ad with no size, like the interstitial, and shows it through AdsActivity. It adds
 * an extra channel subscriber that grants the reward on the third-quartile progress code. That
 * subscriber sees every event before the host's listener does.
 */
package com.zalnelia.improvedigital.sdk.rewardedvideo;

import android.content.Context;

import com.zalnelia.improvedigital.sdk.core.FullScreenAdEventListener;
import com.zalnelia.improvedigital.sdk.core.channel.PlaybackProgressEvent;
import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsActivity;

/**
 * A loaded rewarded video (always VAST); the reward is earned once the third quartile is played.
 */
public final class RewardedVideoAd {
    /**
     * Progress code 5, the third quartile in the PlaybackProgressEvent codes.
     */
    private static final int THIRD_QUARTILE = 5;

    private final AdData adData;
    private FullScreenAdEventListener listener;
    private OnUserEarnedRewardListener rewardListener;
    /**
     * Kept on the ad object, so showing the same ad again never grants a second reward.
     */
    private boolean rewarded;

    private RewardedVideoAd(AdData adData) {
        this.adData = adData;
    }

    public static void load(Context context, String placementId, RewardedVideoAdLoadListener listener) {
        // Always requests VAST with width and height 0; the context is not used.
        AdLoader.load(placementId, true, 0, 0, new AdLoader.Callback() {
            @Override
            public void onLoaded(AdData adData) {
                listener.onAdLoaded(new RewardedVideoAd(adData));
            }

            @Override
            public void onFailed(AdsError error) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenAdEventListener(FullScreenAdEventListener listener) {
        this.listener = listener;
    }

    public void setOnUserEarnedRewardListener(OnUserEarnedRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void show(Context context) {
        AdsActivity.show(context, adData, listener, event -> {
            if (event instanceof PlaybackProgressEvent
                    && ((PlaybackProgressEvent) event).getProgress() == THIRD_QUARTILE && !rewarded) {
                rewarded = true;
                // rewarded is set even without a reward listener, so one added later is not called
                // for this ad.
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward();
                }
            }
        });
    }
}
