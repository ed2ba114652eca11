// Stand-in for ExoPlayer (not served here): a player that "plays" without decoding. Preparing an
// ads media source hands it to its ads loader, which runs the ad on the main looper.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;

public class ExoPlayer implements Player
{
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private boolean released;

    private ExoPlayer()
    {
    }

    public void setMediaSource(MediaSource mediaSource)
    {
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady)
    {
        this.playWhenReady = playWhenReady;
    }

    public void prepare()
    {
        if (!released && playWhenReady && mediaSource instanceof AdsMediaSource) {
            ((AdsMediaSource) mediaSource).play();
        }
    }

    public void release()
    {
        released = true;
        if (mediaSource instanceof AdsMediaSource) {
            ((AdsMediaSource) mediaSource).stop();
        }
    }

    public static final class Builder
    {
        public Builder(Context context)
        {
        }

        public ExoPlayer build()
        {
            return new ExoPlayer();
        }
    }
}
