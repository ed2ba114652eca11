/*
 * Receives media load callbacks from the ad media source that FullScreenVideoAdPresenter builds,
 * and forwards only load errors to that presenter. Every other callback has an empty body, so
 * loads that start, complete, are cancelled, are discarded upstream or change format produce no
 * events.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad.videoad;

import com.zalnelia.improvedigital.sdk.core.channel.AdErrorEvent;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public final class LoadErrorListener implements MediaSourceEventListener {
    /**
     * The presenter creates one instance and reuses it across player restarts, so this reference
     * stays the same for the listener's lifetime.
     */
    public final FullScreenVideoAdPresenter presenter;

    public LoadErrorListener(FullScreenVideoAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    /**
     * Each load error becomes one AdErrorEvent with PlayerError and the IOException message.
     * wasCanceled and the load details are not examined, so repeated failures produce repeated
     * events.
     */
    @Override
    public final void onLoadError(
            int windowIndex,
            MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled
    ) {
        // Report the load error
        presenter.dispatchEvent(new AdErrorEvent(
                new AdsError(ErrorCodes.PlayerError, error.getMessage())
        ));
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

    }
}
