// Stand-in for ExoPlayer's DataSpec: the URI to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec
{
    public final Uri uri;

    private DataSpec(Uri uri)
    {
        this.uri = uri;
    }

    public static final class Builder
    {
        private Uri uri;

        public Builder setUri(Uri uri)
        {
            this.uri = uri;
            return this;
        }

        /**
         * Builds even with no URI set, which ExoPlayer refuses.
         */
        public DataSpec build()
        {
            return new DataSpec(uri);
        }
    }
}
