// Stand-in for Facebook Audience Network's NativeBannerAd: a native ad whose body says it is the banner form.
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

    @Override
    public String getAdBodyText()
    {
        return loaded ? "A plain native banner ad" : null;
    }

    public void registerViewForInteraction(View view, ImageView adIconView)
    {
        register(view);
    }
}
