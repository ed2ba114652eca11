// Stand-in for Facebook Audience Network's AdOptionsView: a small "i" mark.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public final class AdOptionsView extends TextView
{
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout)
    {
        super(context);
        setText("i");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF455A64);
    }
}
