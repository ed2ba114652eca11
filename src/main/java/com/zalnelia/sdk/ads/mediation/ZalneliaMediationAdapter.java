/*
 * Builds the SDK's own rewarded video ad for a listener. It wires in the shared API client, Rx
 * schedulers, channel container, ad cache and UUID generator taken from SDKDependencyProvider.
 * Each call creates a fresh ZalneliaAdEventChannel, so every ad gets its own channel. The other
 * dependencies are whatever the provider holds at that moment.
 */
package com.zalnelia.sdk.ads.mediation;

import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannel;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.mediation.adapter.ZalneliaMediationRewardedVideoAd;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAd;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoListener;

/**
 * The SDK's own network adapter, over the ImproveDigital ad server.
 */
public class ZalneliaMediationAdapter implements MediationAdapter {
    @Override
    public MediationRewardedVideoAd createRewardedVideoAd(MediationRewardedVideoListener listener) {
        return new ZalneliaMediationRewardedVideoAd(listener,
                SDKDependencyProvider.getZalneliaAdsApiClient(),
                SDKDependencyProvider.getZalneliaAdsRxSchedulers(),
                SDKDependencyProvider.getZalneliaAdEventChannelContainer(),
                new ZalneliaAdEventChannel(),
                SDKDependencyProvider.getAdDataCache(),
                SDKDependencyProvider.getZalneliaUUID());
    }
}
