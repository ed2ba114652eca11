// Stand-in for ExoPlayer's ProgressiveMediaSource: the content source, which the stand-in player never plays.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource implements MediaSource
{
    public static final class Factory implements MediaSource.Factory
    {
        public Factory(DataSource.Factory dataSourceFactory)
        {
        }

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem)
        {
            return new ProgressiveMediaSource();
        }
    }
}
