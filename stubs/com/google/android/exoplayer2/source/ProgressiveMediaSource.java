// Stand-in for ExoPlayer's ProgressiveMediaSource: the content item to play.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource implements MediaSource
{
    public final MediaItem mediaItem;

    private ProgressiveMediaSource(MediaItem mediaItem)
    {
        this.mediaItem = mediaItem;
    }

    public static final class Factory implements MediaSource.Factory
    {
        public Factory(DataSource.Factory dataSourceFactory)
        {
        }

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem)
        {
            return new ProgressiveMediaSource(mediaItem);
        }
    }
}
