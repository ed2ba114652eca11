// Stand-in for Criteo's InterstitialAdUnit.
package com.criteo.publisher.model;

public final class InterstitialAdUnit extends AdUnit
{
    public InterstitialAdUnit(String adUnitId)
    {
        super(adUnitId);
    }

    @Override
    public String toString()
    {
        return "interstitial " + getAdUnitId();
    }
}
