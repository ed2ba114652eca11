// Stand-in for Google's AdView: a banner that shows as a plain green block once filled; a tap on it
// is the ad's click.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout
{
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context)
    {
        super(context);
    }

    /**
     * Can be set again here, while Google's AdView throws once a size is already set.
     */
    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public AdSize getAdSize()
    {
        return adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        // Loads with no size or unit id set, where Google's AdView throws an
        // IllegalStateException.
        AdListener listener = adListener;
        StandInNetwork.load(adUnitId, request, () -> {
            removeAllViews();
            setBackgroundColor(0xFF2E7D32);
            TextView label = new TextView(getContext());
            label.setText("Ad " + adUnitId);
            label.setTextColor(0xFFFFFFFF);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            });
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy()
    {
        adListener = null;
        setOnClickListener(null);
        removeAllViews();
    }
}
