// Stand-in for Google's MobileAds: starting reports, on the main looper, the one adapter this
// stand-in has (the Google network itself) as ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds
{
    private MobileAds()
    {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener)
    {
        AdapterStatus google = new AdapterStatus()
        {
            @Override
            public State getInitializationState()
            {
                return State.READY;
            }

            @Override
            public String getDescription()
            {
                return "Google Mobile Ads";
            }
        };
        Map<String, AdapterStatus> statuses = Collections.singletonMap("com.google.android.gms.ads.MobileAds", google);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> statuses));
    }
}
