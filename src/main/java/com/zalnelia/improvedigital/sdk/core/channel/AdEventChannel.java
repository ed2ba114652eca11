package com.zalnelia.improvedigital.sdk.core.channel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries a full-screen ad's events from its presenter to the ad object and the host; once closed
 * it sends nothing more.
 */
public final class AdEventChannel {
    public interface Subscriber {
        void onEvent(ChannelEvent event);
    }

    /**
     * Copy-on-write: send walks a snapshot, so when a subscriber closes mid-send, later
     * subscribers still get that event.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public void subscribe(Subscriber subscriber) {
        // A subscribe after close is ignored without notice.
        if (!closed) {
            subscribers.add(subscriber);
        }
    }

    public void send(ChannelEvent event) {
        if (closed) {
            return;
        }
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }

    public void close() {
        closed = true;
        subscribers.clear();
    }
}
