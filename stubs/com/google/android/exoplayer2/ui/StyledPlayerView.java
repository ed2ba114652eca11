// Stand-in for ExoPlayer's StyledPlayerView: a plain frame with an overlay for the ad's views.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class StyledPlayerView extends FrameLayout implements AdViewProvider
{
    private final FrameLayout adViewGroup;

    public StyledPlayerView(Context context)
    {
        super(context);
        setBackgroundColor(Color.BLACK);
        adViewGroup = new FrameLayout(context);
        addView(adViewGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Empty here: the view is never bound to the player, while ExoPlayer's view attaches to it.
     */
    public void setPlayer(Player player)
    {
    }

    public void setUseController(boolean useController)
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    @Override
    public FrameLayout getAdViewGroup()
    {
        return adViewGroup;
    }
}
