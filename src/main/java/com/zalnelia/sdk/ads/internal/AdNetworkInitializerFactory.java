package com.zalnelia.sdk.ads.internal;

import android.content.Context;

import com.zalnelia.sdk.ads.config.models.AdNetwork;
import com.zalnelia.sdk.ads.initialization.AdNetworkStatus;
import com.zalnelia.sdk.ads.mediation.ZalneliaMediationAdapter;
import com.zalnelia.sdk.ads.providers.AdProvider;

import io.reactivex.Observable;

/**
 * Starts a configured ad network: the ImproveDigital network gets the SDK's own mediation adapter
 * under its id; a network this SDK has no adapter for is reported not ready.
 */
public class AdNetworkInitializerFactory {
    public interface AdNetworkInitializer {
        Observable<AdNetworkStatus> initialize(Context context);
    }

    public AdNetworkInitializer createAdNetworkInitializer(AdNetwork adNetwork) {
        if (adNetwork.getProvider() == AdProvider.IMPROVE_DIGITAL) {
            return context -> Observable.fromCallable(() -> {
                SDKDependencyProvider.setMediationAdapter(adNetwork.getId(), new ZalneliaMediationAdapter());
                return new AdNetworkStatus(adNetwork.getProvider(), AdNetworkStatus.State.READY,
                        "Network " + adNetwork.getId() + " ready");
            });
        }
        return context -> Observable.just(new AdNetworkStatus(adNetwork.getProvider(), AdNetworkStatus.State.NOT_READY,
                "No adapter for network " + adNetwork.getId()));
    }
}
