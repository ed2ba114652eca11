package com.zalnelia.improvedigital.sdk.core.channel;

/**
 * An event a full-screen ad sends through its AdEventChannel.
 */
public abstract class ChannelEvent {
}
