// Stand-in for the Play Install Referrer library's ReferrerDetails.
package com.android.installreferrer.api;

public final class ReferrerDetails
{
    private final String installReferrer;

    ReferrerDetails(String installReferrer)
    {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer()
    {
        return installReferrer;
    }
}
