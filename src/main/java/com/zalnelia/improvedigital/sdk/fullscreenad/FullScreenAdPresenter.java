package com.zalnelia.improvedigital.sdk.fullscreenad;

import android.view.View;

import com.zalnelia.improvedigital.sdk.core.channel.AdEventChannel;
import com.zalnelia.improvedigital.sdk.core.channel.ChannelEvent;
import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalAppIntentLauncher;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

/**
 * Base of the full-screen ad presenters: follows the host's lifecycle, builds the ad's view, and
 * sends the ad's events into its channel. The host lets the user close the ad once closable.
 */
public abstract class FullScreenAdPresenter {
    public enum LifecycleState {
        START,
        RESUME,
        PAUSE,
        STOP,
        DESTROY
    }

    protected AdsHost host;
    protected AdEventChannel eventChannel;
    protected ExternalAppIntentLauncher externalAppIntentLauncher;
    /**
     * Read by AdsActivity; until this is set, close and back presses are ignored.
     */
    protected boolean closable;

    protected FullScreenAdPresenter(AdsHost host, AdEventChannel eventChannel,
                                    ExternalAppIntentLauncher externalAppIntentLauncher, AdData adData, Logger logger) {
        this.host = host;
        this.eventChannel = eventChannel;
        this.externalAppIntentLauncher = externalAppIntentLauncher;
    }

    public abstract void onLifecycleEvent(LifecycleState event);

    public abstract View createView();

    public void dispatchEvent(ChannelEvent event) {
        // The channel is null after clear, so events sent after DESTROY are dropped.
        if (eventChannel != null) {
            eventChannel.send(event);
        }
    }

    /**
     * After this, startPlayer stops at its host check, and HTML links open nothing.
     */
    protected void clear() {
        eventChannel = null;
        host = null;
        externalAppIntentLauncher = null;
    }
}
