// Stand-in for ExoPlayer's MediaLoadData.
package com.google.android.exoplayer2.source;

public final class MediaLoadData
{
}
