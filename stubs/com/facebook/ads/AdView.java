// Stand-in for Facebook Audience Network's AdView: a plain blue block once filled; a tap is the click.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout implements Ad
{
    private final StandInAd ad;

    /**
     * Size ignored here; the real view sizes itself by it.
     */
    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
        ad = new StandInAd(placementId) { };
    }

    public LoadAdConfig.Builder<AdListener> buildLoadAdConfig()
    {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config)
    {
        AdListener listener = config.listener;
        ad.load(listener, () -> {
            setBackgroundColor(0xFF1877F2);
            setOnClickListener(v -> listener.onAdClicked(this));
        });
    }

    public void destroy()
    {
        ad.destroy();
        setOnClickListener(null);
    }
}
