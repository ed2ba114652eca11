/*
 * Builds the view and the media source that FullScreenVideoAdPresenter plays. The presenter's
 * constructor calls createPlayerView once. createAdsMediaSource runs on every player start and
 * returns a new AdsMediaSource, which plays ads from the given loader over a bundled placeholder
 * asset.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad.videoad;

import android.app.Activity;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;

public final class VideoAdFactory {
    public final StyledPlayerView createPlayerView(Activity activity) {
        return new StyledPlayerView(activity);
    }

    /**
     * The adTagUrl string is not fetched as a URL here. It becomes the payload of a data URI with
     * MIME type video/mp4, so the ads loader receives the string itself as its ad tag data. One
     * progressive media source factory builds both the placeholder content and the ad media, and
     * the player view is passed as the ad view provider.
     */
    public final AdsMediaSource createAdsMediaSource(
            Activity activity,
            String adTagUrl,
            ImaAdsLoader adsLoader,
            StyledPlayerView playerView
    ) {
        // Create a factory for producing DataSources from uris
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(activity);

        // Ads are played over a placeholder content source
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);

        // Create  an asset
        MediaItem item = new MediaItem.Builder()
                .setUri(Uri.parse("asset:///placeholder.mp4"))
                .build();

        // Create the content media source
        ProgressiveMediaSource contentMediaSource = mediaSourceFactory.createMediaSource(item);

        // Wrap the ad response in a data URI
        DataSpec dataSpec = new DataSpec.Builder()
                .setUri(Util.getDataUriForString("video/mp4", adTagUrl))
                .build();

        // Create the ad's media source
        return new AdsMediaSource(
                contentMediaSource,
                dataSpec,
                "ImproveDigitalAdsId",
                mediaSourceFactory,
                adsLoader,
                playerView
        );
    }
}
