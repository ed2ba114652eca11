// Stand-in for Facebook Audience Network's full-screen ads: loading as StandInAd decides, showing
// plays the ad's events on the main looper once per load.
package com.facebook.ads;

abstract class StandInFullScreenAd<L extends AdListener> extends StandInAd
{
    L listener;

    StandInFullScreenAd(String placementId)
    {
        super(placementId);
    }

    public LoadAdConfig.Builder<L> buildLoadAdConfig()
    {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<L> config)
    {
        listener = config.listener;
        load(listener, null);
    }

    public boolean show()
    {
        if (!loaded) {
            return false;
        }
        loaded = false;
        MAIN.post(this::play);
        return true;
    }

    abstract void play();
}
