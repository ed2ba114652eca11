// Stand-in for ExoPlayer's AdsLoader.
package com.google.android.exoplayer2.source.ads;

public interface AdsLoader
{
}
