/*
 * Marker event sent once the ad starts showing; it is relayed as onAdDisplayed.
 */
package com.zalnelia.improvedigital.sdk.core.channel;

public final class AdShowEvent extends ChannelEvent {
}
