/*
 * Turns a provider request into a loaded ad on an RxJava Single. The checks run in this order: an
 * empty URL fails with NullPlacementId before any network call; a 204 status fails with NoFill; a
 * transport error is passed on as it is; a provider without a parser fails with InvalidAdType.
 * Otherwise the provider's parser reads the body. All of this work is synchronous inside the
 * Single, so callers pick the thread with subscribeOn, as BannerAdView and InterstitialAd do with
 * the io scheduler.
 */
package com.zalnelia.sdk.ads.core.api;

import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.improvedigital.sdk.core.network.HttpLoader;
import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.core.network.NetworkLogInterceptor;
import com.zalnelia.sdk.ads.core.network.ZalneliaAdsHttpClient;
import com.zalnelia.sdk.ads.core.parser.ZalneliaAdsParser;
import com.zalnelia.sdk.ads.core.parser.ZalneliaAdsParserFactory;
import com.zalnelia.sdk.ads.core.request.BaseRequest;

import io.reactivex.Single;

import java.net.HttpURLConnection;

/**
 * Loads an ad for a request when subscribed: GET of the request's URL, then the provider's parser.
 * Every failure is an AdsError; an answer without content (such as 204) is NoFill.
 */
public class ZalneliaAdsApiClient {
    private final ZalneliaAdsHttpClient httpClient;
    private final ZalneliaAdsParserFactory parserFactory;
    private final NetworkLogInterceptor networkLogInterceptor;

    public ZalneliaAdsApiClient(ZalneliaAdsHttpClient httpClient, ZalneliaAdsParserFactory parserFactory,
                                NetworkLogInterceptor networkLogInterceptor) {
        this.httpClient = httpClient;
        this.parserFactory = parserFactory;
        this.networkLogInterceptor = networkLogInterceptor;
    }

    public Single<AdData> loadAd(BaseRequest request) {
        return Single.fromCallable(() -> {
            String url = request.getUrl();
            if (url.isEmpty()) {
                throw AdLoader.error(ErrorCodes.NullPlacementId);
            }
            HttpLoader.Result result = httpClient.fetch(url, networkLogInterceptor);
            // The 204 check comes before the error check, so an answer with no content is reported
            // as NoFill whatever error the loader also set.
            if (result.statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                throw AdLoader.error(ErrorCodes.NoFill);
            }
            if (result.error != null) {
                // fromCallable delivers this throwable as the Single's error.
                throw result.error;
            }
            ZalneliaAdsParser parser = parserFactory.get(request.getAdProvider());
            if (parser == null) {
                throw AdLoader.error(ErrorCodes.InvalidAdType);
            }
            // The parser gets the request too, so it can use the request's settings when building
            // the AdData.
            return parser.parse(result.body, request);
        });
    }
}
