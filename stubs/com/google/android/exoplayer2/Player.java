// Stand-in for ExoPlayer's Player (not served here).
package com.google.android.exoplayer2;

public interface Player
{
}
