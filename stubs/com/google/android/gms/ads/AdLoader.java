// Stand-in for Google's native AdLoader: fills a request with a plain native ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader
{
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder)
    {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request)
    {
        StandInNetwork.load(adUnitId, request, () -> {
            if (nativeListener != null) {
                // Each fill gives the same fixed headline, body and call to action built from the
                // unit id, rather than served content.
                nativeListener.onNativeAdLoaded(new NativeAd("Ad " + adUnitId, "A plain native ad", "Open"));
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public static final class Builder
    {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId)
        {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener)
        {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            this.adListener = listener;
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(this);
        }
    }
}
