// Stand-in for ExoPlayer's MediaItem: the content item, which the stand-in player never reads.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem
{
    private MediaItem()
    {
    }

    public static final class Builder
    {
        public Builder setUri(Uri uri)
        {
            return this;
        }

        public MediaItem build()
        {
            return new MediaItem();
        }
    }
}
