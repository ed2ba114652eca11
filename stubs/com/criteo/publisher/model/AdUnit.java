// Stand-in for Criteo's AdUnit (not served here).
package com.criteo.publisher.model;

public abstract class AdUnit
{
    private final String adUnitId;

    protected AdUnit(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }
}
