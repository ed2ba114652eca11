/*
 * Checks that ZalneliaMediationRewardedVideoAd, listening on a ZalneliaAdEventChannel, pays the
 * reward only after the video reaches its third quartile, and only once. The test sends video
 * progress and close events straight into the channel and records the listener calls.
 * Collaborators the reward path does not use are passed as null.
 */
package com.zalnelia.sdk.ads.mediation.adapter;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.channel.ZalneliaAdCloseEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannel;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannelContainer;
import com.zalnelia.sdk.ads.channel.ZalneliaVideoAdEvent;
import com.zalnelia.sdk.ads.core.rewarded.RewardItem;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAd;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoListener;
import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZalneliaMediationRewardedVideoAdTest
{
    @Test
    public void theRewardIsPaidOnceAndOnlyAfterTheThirdQuartile()
    {
        List<String> events = new ArrayList<>();
        ZalneliaAdEventChannel channel = new ZalneliaAdEventChannel();
        // The constructor subscribes to the channel; the listener records only rewards and closes.
        new ZalneliaMediationRewardedVideoAd(new MediationRewardedVideoListener()
        {
            public void onAdLoaded(MediationRewardedVideoAd ad) { }
            public void onAdFailedToLoad(AdsError error, MediationRewardedVideoAd ad) { }
            public void onAdLeftApplication() { }
            public void onUserRewardEarned(RewardItem rewardItem) { events.add("reward " + rewardItem.getValue()); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdDisplayed() { }
            public void onAdFailedToDisplay(AdsError error) { }
        }, null, new ZalneliaAdsRxSchedulers(), new ZalneliaAdEventChannelContainer(new LoggingUtilAds()), channel, null, null);

        // A midpoint is not enough for the reward, so the first close arrives alone.
        channel.send(new ZalneliaVideoAdEvent(ZalneliaVideoAdEvent.VideoAdEventType.MIDPOINT));
        channel.send(new ZalneliaAdCloseEvent());
        channel.send(new ZalneliaVideoAdEvent(ZalneliaVideoAdEvent.VideoAdEventType.THIRD_QUARTILE));
        channel.send(new ZalneliaAdCloseEvent());
        channel.send(new ZalneliaAdCloseEvent());
        // Idling the main looper runs any callbacks posted there before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Each close is forwarded; the single reward, with value 0, falls between the first and
        // second close, and the third close brings no second reward.
        assertEquals(List.of("closed", "reward 0", "closed", "closed"), events);
    }
}
