// Stand-in for Facebook's ad servers (Audience Network is not served here): fills every placement
// with a plain ad on the main looper, except the placement "nofill".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInAd implements Ad
{
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String placementId;
    boolean loaded;

    StandInAd(String placementId)
    {
        this.placementId = placementId;
    }

    void load(AdListener listener, Runnable filled)
    {
        MAIN.post(() -> {
            if ("nofill".equals(placementId)) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            } else {
                loaded = true;
                if (filled != null) {
                    filled.run();
                }
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public void destroy()
    {
        loaded = false;
    }
}
