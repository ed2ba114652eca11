package com.soltebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.nativead.NativeAdImpressionListener;
import com.soltebex.util.MNGPriceType;

/**
 * A loaded native ad: its texts, image URLs and badge, which never read as null. Impressions and
 * clicks recorded by the app are reported to the impression listener and as the adapter's clicks.
 */
public class MNGNativeObject {
    private String title = "";
    private String body = "";
    private String callToAction = "";
    private String adIconUrl = "";
    private String adCoverImageUrl = "";
    private Bitmap badge;
    private NativeAdImpressionListener impressionListener;
    private Runnable clickAction;

    /**
     * The context and the listener are not kept.
     */
    public MNGNativeObject(Context context, MNGNativeObjectListener listener) {
    }

    /** The small "Ad" badge shown beside a native ad. */
    public static View getBadge(Context context) {
        TextView badge = new TextView(context);
        badge.setText("Ad");
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setBackgroundColor(0xFFF9A825);
        // setPadding takes raw pixels, not dp.
        badge.setPadding(6, 2, 6, 2);
        return badge;
    }

    /**
     * Keeps the text getters free of null: a null value from an adapter reads as an empty string.
     */
    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = orEmpty(title);
    }

    /** The adapters pass it on; no caller reads it, so it is not kept. */
    public void setSocialContext(String socialContext) {
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = orEmpty(body);
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = orEmpty(callToAction);
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = orEmpty(adIconUrl);
    }

    public String getAdCoverImageUrl() {
        return adCoverImageUrl;
    }

    public void setAdCoverImageUrl(String adCoverImageUrl) {
        this.adCoverImageUrl = orEmpty(adCoverImageUrl);
    }

    /** The adapters pass it on; no caller reads it, so it is not kept. */
    public void setPriceType(MNGPriceType priceType) {
    }

    /**
     * Null until an adapter sets a badge, and again after destroy.
     */
    public Bitmap getBadge() {
        return badge;
    }

    public void setBadge(Bitmap badge) {
        this.badge = badge;
    }

    public void setNativeAdImpressionListener(NativeAdImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    /**
     * Set by the adapter when the object loads, so performClick reports as that adapter's click.
     */
    void setClickAction(Runnable clickAction) {
        this.clickAction = clickAction;
    }

    /** For an app that renders the ad itself: the ad was seen. */
    public boolean recordImpression(Bundle bundle) {
        if (impressionListener == null) {
            return false;
        }
        impressionListener.onAdImpression();
        return true;
    }

    /** For an app that renders the ad itself: the ad was clicked. */
    public boolean performClick(Bundle bundle) {
        if (clickAction == null) {
            return false;
        }
        clickAction.run();
        return true;
    }

    /**
     * Afterwards, recordImpression and performClick return false and report nothing. The texts
     * stay readable.
     */
    public void destroy() {
        impressionListener = null;
        clickAction = null;
        badge = null;
    }
}
