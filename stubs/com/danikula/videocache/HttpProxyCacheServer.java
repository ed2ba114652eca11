// Stand-in for danikula's video cache (not served here): no local proxy; nothing asks it for a URL.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public final class HttpProxyCacheServer
{
    private HttpProxyCacheServer()
    {
    }

    public static final class Builder
    {
        public Builder(Context context)
        {
        }

        public Builder cacheDirectory(File directory)
        {
            return this;
        }

        public HttpProxyCacheServer build()
        {
            return new HttpProxyCacheServer();
        }
    }
}
