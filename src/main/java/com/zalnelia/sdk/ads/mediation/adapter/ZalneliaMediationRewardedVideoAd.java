/*
 * Wraps an ad loaded through the API client as a rewarded-video mediation ad and reports its life
 * cycle to a mediation listener. The constructor registers a fresh event channel under a random id
 * in the shared container and subscribes to it on the main thread. requestRewardedVideo loads a
 * rewarded-video VAST ad on the io scheduler, then caches the result and reports it as loaded.
 * show starts the full-screen activity, passing the cache key and channel id as extras. Channel
 * events drive the listener callbacks, and destroy undoes the registration, subscriptions and
 * cache entry.
 */
package com.zalnelia.sdk.ads.mediation.adapter;

import android.content.Context;
import android.content.Intent;

import com.zalnelia.sdk.ads.channel.ZalneliaAdClickedEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdCloseEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdDisplayedEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdErrorEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannel;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannelContainer;
import com.zalnelia.sdk.ads.channel.ZalneliaVideoAdEvent;
import com.zalnelia.sdk.ads.core.api.ZalneliaAdsApiClient;
import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.core.request.AdFormat;
import com.zalnelia.sdk.ads.core.request.RequestType;
import com.zalnelia.sdk.ads.core.rewarded.RewardItem;
import com.zalnelia.sdk.ads.fullscreenad.ZalneliaAdsActivity;
import com.zalnelia.sdk.ads.internal.AdDataCache;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAd;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAdRequest;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoListener;
import com.zalnelia.sdk.ads.providers.improvedigital.ImproveDigitalRequest;
import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;
import com.zalnelia.sdk.ads.utils.ZalneliaUUID;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class ZalneliaMediationRewardedVideoAd implements MediationRewardedVideoAd {

    /**
     * Every error handed to the listener is first copied with this string as its context.
     */
    public static final String ERROR_CONTEXT = "com.zalnelia.sdk.ads.mediation.adapter.ZalneliaMediationRewardedAd";

    /**
     * Set to null by destroy; every callback checks for null, so events that arrive after destroy
     * are dropped.
     */
    public MediationRewardedVideoListener mediationRewardedVideoListener;

    public final ZalneliaAdsApiClient zalneliaAdsApiClient;

    public final ZalneliaAdsRxSchedulers zalneliaAdsRxSchedulers;

    /**
     * Subscription of the ad load, kept so destroy can cancel a load still in flight.
     */
    public Disposable adLoadDisposable;

    /**
     * Set by the third-quartile video event and consumed, then cleared, by the close event.
     */
    public boolean shouldGiveReward;

    /**
     * Reward amount taken from the request and wrapped in the RewardItem reported on close.
     */
    public int rewardedValue;

    public ZalneliaAdEventChannel zalneliaAdEventChannel;

    public ZalneliaAdEventChannelContainer zalneliaAdEventChannelContainer;

    public Disposable adEventChannelDisposable;

    /**
     * Random UUID under which the channel is registered in the container; show passes it to the
     * activity.
     */
    public final String adEventChannelId;

    public AdDataCache adDataCache;

    /**
     * Stays null when no cache was given, and show then passes a null cache key.
     */
    public String adCacheId;

    public AdData adData;

    public ZalneliaUUID zalneliaUUID;

    public ZalneliaMediationRewardedVideoAd(MediationRewardedVideoListener mediationRewardedVideoListener,
                                    ZalneliaAdsApiClient zalneliaAdsApiClient,
                                    ZalneliaAdsRxSchedulers zalneliaAdsRxSchedulers,
                                    ZalneliaAdEventChannelContainer zalneliaAdEventChannelContainer,
                                    ZalneliaAdEventChannel zalneliaAdEventChannel,
                                    AdDataCache adDataCache,
                                    ZalneliaUUID zalneliaUUID) {

        this.mediationRewardedVideoListener = mediationRewardedVideoListener;
        this.zalneliaAdsApiClient = zalneliaAdsApiClient;
        this.zalneliaAdsRxSchedulers = zalneliaAdsRxSchedulers;
        this.zalneliaAdEventChannelContainer = zalneliaAdEventChannelContainer;
        this.zalneliaAdEventChannel = zalneliaAdEventChannel;
        this.adEventChannelId = UUID.randomUUID().toString();
        // The channel is in the container before any subscription, so it can be found under this
        // id from the start.
        this.zalneliaAdEventChannelContainer.put(adEventChannelId, this.zalneliaAdEventChannel);

        // Events are observed on the main thread, so the listener callbacks they trigger run
        // there; an error on the channel is only printed and ends the subscription.
        adEventChannelDisposable = this.zalneliaAdEventChannel.toObservable()
                .observeOn(zalneliaAdsRxSchedulers.mainThread())
                .subscribe(this::handleAdEvent,
                        Throwable::printStackTrace);
        this.adDataCache = adDataCache;
        this.zalneliaUUID = zalneliaUUID;
    }

    public void requestRewardedVideo(Context context, MediationRewardedVideoAdRequest mediationRewardedVideoAdRequest) {
        // A null ad unit id is reported through onAdFailedToLoad at once, with no network request.
        if (mediationRewardedVideoAdRequest.getAdUnitId() == null) {
            onAdFailedToLoad(new AdsError(ErrorCodes.NullPlacementId,
                    "Failed to request rewarded video with invalid adUnitId: null", ERROR_CONTEXT));
            return;
        }

        rewardedValue = mediationRewardedVideoAdRequest.getRewardedValue();

        ImproveDigitalRequest improveDigitalRequest = new ImproveDigitalRequest(
                context,
                mediationRewardedVideoAdRequest.getAdUnitId(),
                AdFormat.REWARDED_VIDEO,
                RequestType.VAST,
                null,
                null);
        // The load runs on the io scheduler and its result or error is handled on the main thread.
        adLoadDisposable = zalneliaAdsApiClient.loadAd(improveDigitalRequest)
                .subscribeOn(zalneliaAdsRxSchedulers.io())
                .observeOn(zalneliaAdsRxSchedulers.mainThread())
                .subscribe(this::handleLoadedAd, this::handleLoadError);
    }

    /**
     * Keeps the loaded data, caches it under a new key when a cache exists, then reports the ad as
     * loaded.
     */
    private void handleLoadedAd(AdData adData) {
        this.adData = adData;
        if(adDataCache != null) {
            // The same key is sent to the activity by show and removed from the cache by destroy.
            adCacheId = this.adData.getCrid() + zalneliaUUID.generateUUID();
            adDataCache.put(adCacheId, this.adData);
        }
        if (mediationRewardedVideoListener != null) {
            mediationRewardedVideoListener.onAdLoaded(this);
        }
    }

    private void handleLoadError(Throwable error) {
        // The cast assumes the load stream only ever fails with AdsError; any other
        // Throwable raises ClassCastException here.
        onAdFailedToLoad((AdsError) error);
    }

    /**
     * Maps channel events to listener callbacks; video events other than the third quartile and
     * any other event type change nothing.
     */
    private void handleAdEvent(ZalneliaAdEvent adEvent) {
        if (adEvent instanceof ZalneliaAdDisplayedEvent) {
            onAdDisplayed();

        } else if (adEvent instanceof ZalneliaAdClickedEvent) {
            onAdClicked();

        } else if (adEvent instanceof ZalneliaAdCloseEvent) {
            onAdClosed();

        } else if (adEvent instanceof ZalneliaAdErrorEvent) {
            onAdFailedToDisplay(((ZalneliaAdErrorEvent) adEvent).getZalneliaAdsError());

        } else if (adEvent instanceof ZalneliaVideoAdEvent) {
            // The reward is earned once playback passes three quarters; closing the ad before that
            // reports no reward.
            if (((ZalneliaVideoAdEvent) adEvent).getVideoAdEventType() == ZalneliaVideoAdEvent.VideoAdEventType.THIRD_QUARTILE) {
                shouldGiveReward = true;
            }
        }
    }

    @Override
    public void show(Context context) {
        Intent intent = new Intent(context, ZalneliaAdsActivity.class);
        intent.putExtra("extra_ad_cache_key", adCacheId);
        intent.putExtra("extra_ad_event_channel_key", adEventChannelId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public MediationRewardedVideoListener getAdListener() {
        return mediationRewardedVideoListener;
    }

    public AdData getAdData() {
        return adData;
    }

    @Override
    public void destroy() {
        // Stops listening before closing the channel, so the close does not reach this object's
        // handlers.
        if (adEventChannelDisposable != null && !adEventChannelDisposable.isDisposed()) {
            adEventChannelDisposable.dispose();
        }
        if (zalneliaAdEventChannel != null) {
            zalneliaAdEventChannel.close();
        }
        if (adLoadDisposable != null && !adLoadDisposable.isDisposed()) {
            adLoadDisposable.dispose();
        }
        // The cache key is set only once data has loaded, so the removal is skipped when nothing
        // was cached.
        if(adDataCache != null && adData != null) {
            adDataCache.remove(adCacheId);
        }
        if(zalneliaAdEventChannelContainer != null) {
            zalneliaAdEventChannelContainer.remove(adEventChannelId);
        }
        // After the references are cleared, every null check above fails, so a second destroy call
        // does nothing.
        adLoadDisposable = null;
        mediationRewardedVideoListener = null;
        adData = null;
        adDataCache = null;
        adEventChannelDisposable = null;
        zalneliaAdEventChannel = null;
        zalneliaAdEventChannelContainer = null;
    }

    /**
     * A click is reported as the user leaving the application.
     */
    private void onAdClicked() {
        if (mediationRewardedVideoListener != null) {
            mediationRewardedVideoListener.onAdLeftApplication();
        }
    }

    private void onAdClosed() {
        if (mediationRewardedVideoListener != null) {
            // The reward is reported before onAdClosed, and the flag is cleared so a repeated
            // close event does not reward twice; for example, a third-quartile event followed by
            // close gives onUserRewardEarned then onAdClosed, while close alone gives only
            // onAdClosed.
            if (shouldGiveReward) {
                mediationRewardedVideoListener.onUserRewardEarned(new RewardItem(rewardedValue));
                shouldGiveReward = false;
            }

            mediationRewardedVideoListener.onAdClosed();
        }
    }

    private void onAdDisplayed() {
        if (mediationRewardedVideoListener != null) {
            mediationRewardedVideoListener.onAdDisplayed();
        }
    }

    private void onAdFailedToDisplay(AdsError zalneliaAdsError) {
        if (mediationRewardedVideoListener != null) {
            mediationRewardedVideoListener.onAdFailedToDisplay(
                    (zalneliaAdsError).copy(null, null, ERROR_CONTEXT)
            );
        }
    }

    private void onAdFailedToLoad(AdsError zalneliaAdsError) {
        if (mediationRewardedVideoListener != null) {
            // The adapter is passed along so the listener knows which ad failed.
            mediationRewardedVideoListener.onAdFailedToLoad(
                    (zalneliaAdsError).copy(null, null, ERROR_CONTEXT),
                    this
            );
        }
    }
}
