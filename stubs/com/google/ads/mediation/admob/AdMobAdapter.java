// Stand-in for Google's AdMobAdapter: the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter
{
}
