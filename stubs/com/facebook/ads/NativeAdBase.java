// Stand-in for Facebook Audience Network's NativeAdBase: a plain native ad's texts; taps on the
// registered view are its clicks.
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase extends StandInAd
{
    private NativeAdListener listener;
    private View registered;

    NativeAdBase(String placementId)
    {
        super(placementId);
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig()
    {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config)
    {
        listener = config.listener;
        load(listener, null);
    }

    public String getAdvertiserName()
    {
        return loaded ? "Advertiser " + placementId : null;
    }

    public String getAdSocialContext()
    {
        return null;
    }

    public String getAdBodyText()
    {
        return loaded ? "A plain native ad" : null;
    }

    public String getAdCallToAction()
    {
        return loaded ? "Learn more" : null;
    }

    void register(View view)
    {
        registered = view;
        view.setOnClickListener(v -> listener.onAdClicked(this));
        // Reports the impression as soon as the view is registered, unlike Audience Network, which
        // reports it once the ad is seen on screen.
        listener.onLoggingImpression(this);
    }

    public void unregisterView()
    {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }
}
