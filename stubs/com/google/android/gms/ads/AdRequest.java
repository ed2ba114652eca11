// Stand-in for Google's AdRequest: the targeting an ad request carries.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AdRequest
{
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String contentUrl;
    private final Set<String> keywords;
    private final Map<Class<?>, Bundle> networkExtras;

    protected AdRequest(Builder builder)
    {
        this.contentUrl = builder.contentUrl;
        this.keywords = builder.keywords;
        this.networkExtras = builder.networkExtras;
    }

    public String getContentUrl()
    {
        return contentUrl;
    }

    public Set<String> getKeywords()
    {
        return keywords;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass)
    {
        return networkExtras.get(adapterClass);
    }

    public static class Builder
    {
        private String contentUrl;
        private final Set<String> keywords = new LinkedHashSet<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setContentUrl(String contentUrl)
        {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addKeyword(String keyword)
        {
            keywords.add(keyword);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras)
        {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(this);
        }
    }
}
