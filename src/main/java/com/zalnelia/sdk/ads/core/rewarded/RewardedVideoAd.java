/*
 * Loads and shows one rewarded video placement. load searches the SDK config for a rewarded config
 * with this placement id whose network has a registered mediation adapter, then asks that adapter
 * for an ad. The class is also that ad's listener. Each mediation callback is passed on to the
 * app's listener while one is set, and onAdLoaded sets the flag that show requires. The state
 * expects the calls in the order load, then show after onAdLoaded, then destroy. A second show
 * before another onAdLoaded reports NotLoaded.
 */
package com.zalnelia.sdk.ads.core.rewarded;

import android.app.Activity;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.sdk.ads.config.models.AdNetwork;
import com.zalnelia.sdk.ads.config.models.BaseAdConfig;
import com.zalnelia.sdk.ads.config.models.RewardedVideoAdConfig;
import com.zalnelia.sdk.ads.internal.InternalZalneliaAds;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.mediation.MediationAdapter;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAd;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAdRequest;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoListener;

/**
 * A rewarded video placement of the SDK config, loaded through the adapter of the network that
 * holds it.
 */
public class RewardedVideoAd implements MediationRewardedVideoListener {
    private final String placementId;
    /**
     * Set to null by destroy, after which every callback is dropped.
     */
    private RewardedVideoAdListener listener;
    /**
     * The current adapter ad. It is replaced on each matching load, and the previous one is
     * destroyed first.
     */
    private MediationRewardedVideoAd mediationAd;
    /**
     * True only between the adapter's onAdLoaded and the next show or load.
     */
    private boolean loaded;

    public RewardedVideoAd(String placementId, RewardedVideoAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Networks are scanned in config order, and each network's configs in order, and the first
     * match wins. A placement id present in two networks loads from the first one that has an
     * adapter.
     */
    public void load(Activity activity) {
        if (InternalZalneliaAds.mInstance == null || !InternalZalneliaAds.getInstance().isInitialized()) {
            // The failure goes through this class's own onAdFailedToLoad, so the app hears it by
            // the same callback as an adapter failure. The null argument means no adapter ad
            // exists.
            onAdFailedToLoad(AdLoader.error(ErrorCodes.NotInitialized), null);
            return;
        }
        for (AdNetwork network : SDKDependencyProvider.getZalneliaSDKConfigProvider().getZalneliaSDKConfig().getAdNetworks()) {
            for (BaseAdConfig config : network.getAdConfigs()) {
                MediationAdapter adapter = SDKDependencyProvider.getMediationAdapter(network.getId());
                // A null adapter makes the config be skipped even when its placement id matches,
                // so the scan moves on to the remaining networks.
                if (config instanceof RewardedVideoAdConfig && config.getPlacementId().equals(placementId) && adapter != null) {
                    // Every adapter ad made here has this object as its listener. Destroying the
                    // earlier one before replacing it keeps two ads from calling back into the
                    // same listener.
                    if (mediationAd != null) {
                        mediationAd.destroy();
                    }
                    // Cleared before the request, so a show during the new load is refused rather
                    // than showing the earlier ad.
                    loaded = false;
                    mediationAd = adapter.createRewardedVideoAd(this);
                    mediationAd.requestRewardedVideo(activity, new MediationRewardedVideoAdRequest(
                            config.getAdUnitId(), ((RewardedVideoAdConfig) config).getRewardedValue()));
                    return;
                }
            }
        }
        // Reached when nothing matched: either no rewarded config has this id, or none of them
        // sits in a network with an adapter. The placement id goes into the NoFill message.
        onAdFailedToLoad(new AdsError(ErrorCodes.NoFill, "No rewarded video placement " + placementId), null);
    }

    public void show(Activity activity) {
        if (mediationAd == null || !loaded) {
            onAdFailedToDisplay(AdLoader.error(ErrorCodes.NotLoaded));
            return;
        }
        // Cleared before showing, so a second show without a new onAdLoaded reports NotLoaded
        // instead of replaying the ad.
        loaded = false;
        mediationAd.show(activity);
    }

    /**
     * load still works after this, but its results reach no one because the listener is gone.
     */
    public void destroy() {
        if (mediationAd != null) {
            mediationAd.destroy();
            mediationAd = null;
        }
        listener = null;
    }

    @Override
    public void onAdLoaded(MediationRewardedVideoAd ad) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(AdsError error, MediationRewardedVideoAd ad) {
        if (listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (listener != null) {
            listener.onAdLeftApplication();
        }
    }

    @Override
    public void onUserRewardEarned(RewardItem rewardItem) {
        if (listener != null) {
            listener.onUserRewardEarned(rewardItem);
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdDisplayed() {
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    @Override
    public void onAdFailedToDisplay(AdsError error) {
        if (listener != null) {
            listener.onAdFailedToDisplay(error);
        }
    }
}
