// Stand-in for Google's AdManagerAdRequest: an ad request with custom targeting.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest
{
    private final Bundle customTargeting;

    private AdManagerAdRequest(Builder builder)
    {
        super(builder);
        this.customTargeting = builder.customTargeting;
    }

    public Bundle getCustomTargeting()
    {
        return customTargeting;
    }

    public static final class Builder extends AdRequest.Builder
    {
        private final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value)
        {
            customTargeting.putString(key, value);
            return this;
        }

        @Override
        public AdManagerAdRequest build()
        {
            return new AdManagerAdRequest(this);
        }
    }
}
