// Stand-in for Facebook Audience Network's NativeBannerAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public final class NativeBannerAd extends NativeAdBase
{
    public NativeBannerAd(Context context, String placementId)
    {
        super(placementId);
    }

    public void registerViewForInteraction(View view, ImageView adIconView)
    {
        register(view);
    }
}
