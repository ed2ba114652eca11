/*
 * Reports how far a video ad has played, either one of its quarter points or its completion.
 * VideoAdEventType names which one.
 */
package com.zalnelia.sdk.ads.channel;

public class ZalneliaVideoAdEvent extends ZalneliaAdEvent {
    public enum VideoAdEventType {
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        COMPLETE
    }

    private final VideoAdEventType videoAdEventType;

    public ZalneliaVideoAdEvent(VideoAdEventType videoAdEventType) {
        this.videoAdEventType = videoAdEventType;
    }

    public VideoAdEventType getVideoAdEventType() {
        return videoAdEventType;
    }
}
