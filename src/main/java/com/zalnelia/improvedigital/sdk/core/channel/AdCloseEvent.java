/*
 * Marker event: AdsActivity finishes on it and the channel closes.
 */
package com.zalnelia.improvedigital.sdk.core.channel;

public final class AdCloseEvent extends ChannelEvent {
}
