package com.soltebex.listener;

import com.soltebex.models.MAdvertiseVideoReward;

/**
 * Hears a rewarded video's load, display, click, close and reward events.
 */
public interface MAdvertiseRewardedVideoListener {
    void onRewardedVideoError(Exception e);

    void onRewardedVideoLoaded();

    void onRewardedVideoClicked();

    void onRewardedVideoClosed();

    void onRewardedVideoAppeared();

    /** The reward is null when the network gives none. */
    void onUserRewardEarned(MAdvertiseVideoReward reward);
}
