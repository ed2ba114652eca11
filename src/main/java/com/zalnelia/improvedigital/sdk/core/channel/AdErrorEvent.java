/*
 * Carries the AdsError of a failed display. Like a close, it finishes AdsActivity and closes the
 * channel.
 */
package com.zalnelia.improvedigital.sdk.core.channel;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public final class AdErrorEvent extends ChannelEvent {
    private final AdsError error;

    public AdErrorEvent(AdsError error) {
        this.error = error;
    }

    public AdsError getError() {
        return error;
    }
}
