/*
 * Loads and shows a full-screen interstitial in two stages. load finds the placement's ad unit in
 * the current SDK config and fetches its markup on the io scheduler. Back on the main thread, it
 * stores the ad in the shared ad-data cache under a fresh key. show needs that cached entry: it
 * opens a new event channel under a fresh id, subscribes to it on the main thread, and starts
 * ZalneliaAdsActivity with both keys as extras. The activity's events reach the listener through
 * handleAdEvent. A close event removes the cached ad, so each show needs a load before it.
 */
package com.zalnelia.sdk.ads.core.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.sdk.ads.channel.ZalneliaAdClickedEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdCloseEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdDisplayedEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdErrorEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannel;
import com.zalnelia.sdk.ads.config.models.AdNetwork;
import com.zalnelia.sdk.ads.config.models.BaseAdConfig;
import com.zalnelia.sdk.ads.config.models.InterstitialAdConfig;
import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.core.request.AdFormat;
import com.zalnelia.sdk.ads.core.request.RequestType;
import com.zalnelia.sdk.ads.fullscreenad.ZalneliaAdsActivity;
import com.zalnelia.sdk.ads.internal.InternalZalneliaAds;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.providers.improvedigital.ImproveDigitalRequest;
import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * A static interstitial for a placement of the SDK config: its ad unit is loaded from the ad
 * server and shown full screen by ZalneliaAdsActivity, whose events come back through an event
 * channel.
 */
public class InterstitialAd {
    private final String placementId;
    private InterstitialAdListener listener;
    private Activity activity;
    private Disposable loading;
    private Disposable events;
    /**
     * This is the key of this ad's entry in the shared ad-data cache: the creative id followed by
     * a fresh UUID, so repeated loads of the same creative get distinct keys.
     */
    private String adCacheId;
    /**
     * The id under which show registered its event channel; it is handed to the activity so the
     * activity can find that channel.
     */
    private String channelId;

    public InterstitialAd(String placementId, InterstitialAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load(Activity activity) {
        // The activity is kept for show, which starts the full-screen activity from it.
        this.activity = activity;
        if (InternalZalneliaAds.mInstance == null || !InternalZalneliaAds.getInstance().isInitialized()) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdLoader.error(ErrorCodes.NotInitialized));
            }
            return;
        }
        String adUnitId = adUnitId();
        // A placement missing from the config is reported as NoFill without any network call.
        if (adUnitId == null) {
            if (listener != null) {
                listener.onAdFailedToLoad(new AdsError(ErrorCodes.NoFill, "No interstitial placement " + placementId));
            }
            return;
        }
        ZalneliaAdsRxSchedulers schedulers = SDKDependencyProvider.getZalneliaAdsRxSchedulers();
        loading = SDKDependencyProvider.getZalneliaAdsApiClient()
                .loadAd(new ImproveDigitalRequest(activity, adUnitId, AdFormat.INTERSTITIAL, RequestType.STATIC, null, null))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(this::loaded, error -> {
                    if (listener != null) {
                        listener.onAdFailedToLoad((AdsError) error);
                    }
                });
    }

    /** The ad unit of the placement's Interstitial entry in the SDK config, or null. */
    private String adUnitId() {
        // This reads the config as it stands now. A load made before the config arrives sees only
        // the empty default and fails with NoFill.
        for (AdNetwork network : SDKDependencyProvider.getZalneliaSDKConfigProvider().getZalneliaSDKConfig().getAdNetworks()) {
            for (BaseAdConfig config : network.getAdConfigs()) {
                // Only interstitial entries count; the first one with this placement id wins,
                // searching networks and their placements in config order.
                if (config instanceof InterstitialAdConfig && config.getPlacementId().equals(placementId)) {
                    return config.getAdUnitId();
                }
            }
        }
        return null;
    }

    private void loaded(AdData adData) {
        // Any previous entry is dropped first, so each InterstitialAd keeps at most one ad in the
        // cache.
        SDKDependencyProvider.getAdDataCache().remove(adCacheId);
        adCacheId = adData.getCrid() + SDKDependencyProvider.getZalneliaUUID().generateUUID();
        SDKDependencyProvider.getAdDataCache().put(adCacheId, adData);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show() {
        // Fails with NotLoaded when nothing is cached under the key. That covers no load yet, a
        // load still running, and an ad that was already closed.
        if (SDKDependencyProvider.getAdDataCache() == null || SDKDependencyProvider.getAdDataCache().get(adCacheId) == null) {
            if (listener != null) {
                listener.onAdFailedToDisplay(AdLoader.error(ErrorCodes.NotLoaded));
            }
            return;
        }
        // Each show gets its own channel. The subscription is made before the activity starts, so
        // the activity's first events are not missed.
        ZalneliaAdEventChannel channel = new ZalneliaAdEventChannel();
        channelId = SDKDependencyProvider.getZalneliaUUID().generateUUID();
        SDKDependencyProvider.getZalneliaAdEventChannelContainer().put(channelId, channel);
        events = channel.toObservable()
                .observeOn(SDKDependencyProvider.getZalneliaAdsRxSchedulers().mainThread())
                .subscribe(this::handleAdEvent, Throwable::printStackTrace);
        Intent intent = new Intent(activity, ZalneliaAdsActivity.class);
        intent.putExtra("extra_ad_cache_key", adCacheId);
        intent.putExtra("extra_ad_event_channel_key", channelId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void handleAdEvent(ZalneliaAdEvent event) {
        if (listener == null) {
            return;
        }
        // Displayed, clicked, error and close events become listener calls; any other event type,
        // such as a video progress event, is ignored.
        if (event instanceof ZalneliaAdDisplayedEvent) {
            listener.onAdDisplayed();
        } else if (event instanceof ZalneliaAdClickedEvent) {
            listener.onAdLeftApplication();
        } else if (event instanceof ZalneliaAdErrorEvent) {
            listener.onAdFailedToDisplay(((ZalneliaAdErrorEvent) event).getZalneliaAdsError());
        } else if (event instanceof ZalneliaAdCloseEvent) {
            // Closing drops the cached ad, so showing again needs a new load.
            SDKDependencyProvider.getAdDataCache().remove(adCacheId);
            listener.onAdClosed();
        }
    }

    /**
     * Disposing events stops listener calls even if the activity keeps sending. The cached ad and
     * the channel's registration are removed only when the cache exists.
     */
    public void destroy() {
        if (loading != null) {
            loading.dispose();
        }
        if (events != null) {
            events.dispose();
        }
        if (SDKDependencyProvider.getAdDataCache() != null) {
            SDKDependencyProvider.getAdDataCache().remove(adCacheId);
            SDKDependencyProvider.getZalneliaAdEventChannelContainer().remove(channelId);
        }
        listener = null;
    }
}
