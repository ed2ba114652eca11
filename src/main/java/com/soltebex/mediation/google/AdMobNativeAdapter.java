/*
 * Loads one Google native ad for a MediationRequest and converts it to an MNGNativeObject for the
 * listener. The listener's returned callback is stored and later receives clicks, both from the
 * Google AdListener and from taps on the tracking view passed to registerViewForInteraction. The
 * loaded NativeAd and the callback are held until destroy releases them. Clicks can only be
 * reported after a native ad has arrived, since the callback stays null until then.
 */
package com.soltebex.mediation.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.mediation.MediationAdCallback;
import com.soltebex.mediation.MediationAdLoadListener;
import com.soltebex.mediation.MediationRequest;
import com.soltebex.util.MNGUtils;
import com.soltebex.views.MAdvertiseNativeContainer;

/**
 * Loads a Google native ad and hands it on as an MNGNativeObject; taps on the registered views
 * are the ad's clicks.
 */
public class AdMobNativeAdapter implements MNGNativeObjectListener {
    private final Context context;
    /**
     * The last loaded ad, kept so destroy can release it; a second successful load overwrites it.
     */
    private NativeAd nativeAd;
    /**
     * Returned by the listener on load; it is null before a load succeeds and after destroy, and
     * clicks are dropped while it is null.
     */
    private MediationAdCallback callback;

    /**
     * Package-private, so adapters are created through AdMobViewFactory.
     */
    AdMobNativeAdapter(Context context) {
        this.context = context;
    }

    public void load(MediationRequest request, MediationAdLoadListener<MNGNativeObject, MediationAdCallback> listener) {
        AdLoader loader = new AdLoader.Builder(context, request.adUnitId)
                .forNativeAd(ad -> {
                    // Kept before the conversion so destroy can release the ad.
                    nativeAd = ad;
                    // The callback returned here is the one that later click events reach.
                    callback = listener.onAdLoaded(toNativeObject(ad));
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Only the Google error's message is passed on; its code is not.
                        listener.onFailed(new Exception(error.getMessage()));
                    }

                    @Override
                    public void onAdClicked() {
                        // A click arriving before the ad loaded, or after destroy, finds no
                        // callback and is ignored.
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                    }
                })
                .build();
        // The Google request is built with this adapter's context each time load runs.
        loader.loadAd(request.build(context));
    }

    /**
     * Copies the headline, body and call to action, sets the icon and cover URLs only when
     * present, and renders the badge view into a bitmap.
     */
    private MNGNativeObject toNativeObject(NativeAd ad) {
        MNGNativeObject nativeObject = new MNGNativeObject(context, this);
        nativeObject.setTitle(ad.getHeadline());
        nativeObject.setBody(ad.getBody());
        nativeObject.setCallToAction(ad.getCallToAction());
        // The icon URL is set only when both the icon and its URI exist; otherwise it stays unset.
        if (ad.getIcon() != null && ad.getIcon().getUri() != null) {
            nativeObject.setAdIconUrl(ad.getIcon().getUri().toString());
        }
        // Only the first image is used; an empty list or a missing URI leaves the cover unset.
        if (!ad.getImages().isEmpty() && ad.getImages().get(0).getUri() != null) {
            nativeObject.setAdCoverImageUrl(ad.getImages().get(0).getUri().toString());
        }
        // The badge view is measured and drawn off screen at its natural size into a bitmap.
        nativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
        return nativeObject;
    }

    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup iconContainer,
                                           ImageView adChoices, View trackingView) {
        // Without a tracking view, nothing is wired for clicks.
        if (trackingView != null) {
            // This replaces any click listener the tracking view already had; each tap reports a
            // click while a callback is set.
            trackingView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onAdClicked();
                }
            });
        }
    }

    /**
     * Releases the Google ad and drops the callback, so later clicks go nowhere; calling it a
     * second time does nothing.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        callback = null;
    }
}
