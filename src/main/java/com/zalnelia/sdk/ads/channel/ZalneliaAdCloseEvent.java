/*
 * Adds no fields or methods to ZalneliaAdEvent; only its type tells it apart.
 */
package com.zalnelia.sdk.ads.channel;

public class ZalneliaAdCloseEvent extends ZalneliaAdEvent {
}
