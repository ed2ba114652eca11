package com.zalnelia.sdk.ads.channel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Carries a full-screen ad's events from the activity that shows it to the ad object.
 */
public class ZalneliaAdEventChannel {
    /**
     * A PublishSubject replays nothing, so subscribe before the activity sends. toSerialized
     * delivers sends from different threads one at a time.
     */
    private final Subject<ZalneliaAdEvent> events = PublishSubject.<ZalneliaAdEvent>create().toSerialized();

    public void send(ZalneliaAdEvent event) {
        events.onNext(event);
    }

    public Observable<ZalneliaAdEvent> toObservable() {
        return events;
    }

    /**
     * Completes the stream; anything sent after this is ignored.
     */
    public void close() {
        events.onComplete();
    }
}
