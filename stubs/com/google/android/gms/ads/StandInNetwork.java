// Stand-in for Google's ad servers (Google Mobile Ads is not served here): fills every request with a
// plain ad on the main looper, except the ad unit "nofill", and keeps the last request made so that
// runs can show what was asked for.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StandInNetwork
{
    public static final String NO_FILL = "nofill";

    /** The last request made through any Google ad format. */
    public static volatile AdRequest lastRequest;

    private StandInNetwork()
    {
    }

    public static void load(String adUnitId, AdRequest request, Runnable filled, Consumer<LoadAdError> failed)
    {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (NO_FILL.equals(adUnitId)) {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            } else {
                filled.run();
            }
        });
    }

    /** Shows a full-screen ad: shown, the reward if any, then dismissed. */
    public static void show(FullScreenContentCallback callback, Runnable reward)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
