// Stand-in for ExoPlayer's AdViewProvider.
package com.google.android.exoplayer2.ui;

import android.view.ViewGroup;

public interface AdViewProvider
{
    ViewGroup getAdViewGroup();
}
