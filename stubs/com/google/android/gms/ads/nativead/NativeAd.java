// Stand-in for Google's NativeAd: texts only; the plain ad has no icon or images.
package com.google.android.gms.ads.nativead;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the real ad, icon is always null, images always empty and destroy does nothing.
 */
public class NativeAd
{
    private final String headline;
    private final String body;
    private final String callToAction;

    public NativeAd(String headline, String body, String callToAction)
    {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline()
    {
        return headline;
    }

    public String getBody()
    {
        return body;
    }

    public String getCallToAction()
    {
        return callToAction;
    }

    public Image getIcon()
    {
        return null;
    }

    public List<Image> getImages()
    {
        return Collections.emptyList();
    }

    public void destroy()
    {
    }

    public abstract static class Image
    {
        public abstract Uri getUri();
    }

    public interface OnNativeAdLoadedListener
    {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
