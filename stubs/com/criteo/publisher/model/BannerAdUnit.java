// Stand-in for Criteo's BannerAdUnit.
package com.criteo.publisher.model;

public final class BannerAdUnit extends AdUnit
{
    private final AdSize size;

    public BannerAdUnit(String adUnitId, AdSize size)
    {
        super(adUnitId);
        this.size = size;
    }

    @Override
    public String toString()
    {
        return "banner " + getAdUnitId() + " " + size;
    }
}
