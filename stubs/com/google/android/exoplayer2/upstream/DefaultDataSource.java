// Stand-in for ExoPlayer's DefaultDataSource.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSource implements DataSource
{
    public static final class Factory implements DataSource.Factory
    {
        /**
         * Ignores the context it is given.
         */
        public Factory(Context context)
        {
        }
    }
}
