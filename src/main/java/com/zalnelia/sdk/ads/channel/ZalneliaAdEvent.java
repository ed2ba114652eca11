package com.zalnelia.sdk.ads.channel;

/**
 * An event a full-screen ad sends through its channel.
 */
public abstract class ZalneliaAdEvent {
}
