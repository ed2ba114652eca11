// Stand-in for ExoPlayer's AdsMediaSource: content plus the ad response that its ads loader plays.
// A response that is not a VAST document with a media file fails to load, as ExoPlayer reports it.
package com.google.android.exoplayer2.source.ads;

import android.os.Handler;
import android.util.Base64;

import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class AdsMediaSource implements MediaSource
{
    private final DataSpec adTagDataSpec;
    private final AdsLoader adsLoader;
    private final AdViewProvider adViewProvider;
    private Handler eventHandler;
    private MediaSourceEventListener eventListener;

    public AdsMediaSource(MediaSource contentMediaSource, DataSpec adTagDataSpec, Object adsId,
                          MediaSource.Factory adMediaSourceFactory, AdsLoader adsLoader, AdViewProvider adViewProvider)
    {
        this.adTagDataSpec = adTagDataSpec;
        this.adsLoader = adsLoader;
        this.adViewProvider = adViewProvider;
    }

    /**
     * Keeps a single listener and replaces any earlier one, unlike ExoPlayer, which notifies every
     * listener added.
     */
    public void addEventListener(Handler handler, MediaSourceEventListener listener)
    {
        this.eventHandler = handler;
        this.eventListener = listener;
    }

    public void removeEventListener(MediaSourceEventListener listener)
    {
        if (eventListener == listener) {
            eventListener = null;
        }
    }

    public void play()
    {
        String uri = adTagDataSpec.uri.toString();
        // Takes the text after the first comma as base64, so only a data URI works; ExoPlayer's
        // IMA loader can also fetch an ad tag over the network.
        String response = new String(Base64.decode(uri.substring(uri.indexOf(',') + 1), Base64.DEFAULT),
            StandardCharsets.UTF_8);
        if (!response.contains("<VAST") || !response.contains("<MediaFile")) {
            MediaSourceEventListener listener = eventListener;
            if (listener != null) {
                eventHandler.post(() -> listener.onLoadError(0, null, new LoadEventInfo(), new MediaLoadData(),
                    new IOException("Ad response is not a playable VAST document"), false));
            }
            return;
        }
        ((ImaAdsLoader) adsLoader).playAd(response, adViewProvider);
    }

    public void stop()
    {
        ((ImaAdsLoader) adsLoader).stopAd();
    }
}
