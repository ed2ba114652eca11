// Stand-in for Facebook Audience Network's MediaView: the ad's media area, a plain block.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class MediaView extends RelativeLayout
{
    public MediaView(Context context)
    {
        super(context);
        setBackgroundColor(0xFF90CAF9);
    }
}
