package com.zalnelia.improvedigital.sdk.core.channel;

/**
 * Progress codes: 2 first quartile, 3 clicked, 4 midpoint, 5 third quartile, 6 all ads completed.
 */
public final class PlaybackProgressEvent extends ChannelEvent {
    /**
     * Only code 3 reaches FullScreenAdEventListener, as onAdClicked; the extra subscriber in show
     * sees every code.
     */
    private final int progress;

    public PlaybackProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
