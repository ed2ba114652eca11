/*
 * Reads two intent extras, one naming the ad's event channel and one naming the cached ad. It
 * builds either a video presenter or an MRAID view with a close button, and sends the ad's events
 * to that channel. Video events arrive from the presenter through relay, which maps show, close,
 * error and progress events onto the SDK's own events. MRAID events come from the view's listener
 * and from onStart. finishWith sends one last event, drops the channel so nothing later is sent,
 * and finishes. Lifecycle callbacks are forwarded to the video presenter when there is one.
 */
package com.zalnelia.sdk.ads.fullscreenad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zalnelia.improvedigital.sdk.core.channel.AdCloseEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdErrorEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdEventChannel;
import com.zalnelia.improvedigital.sdk.core.channel.AdShowEvent;
import com.zalnelia.improvedigital.sdk.core.channel.ChannelEvent;
import com.zalnelia.improvedigital.sdk.core.channel.PlaybackProgressEvent;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsHost;
import com.zalnelia.improvedigital.sdk.fullscreenad.FullScreenAdPresenter;
import com.zalnelia.improvedigital.sdk.fullscreenad.videoad.FullScreenVideoAdPresenter;
import com.zalnelia.improvedigital.sdk.fullscreenad.videoad.VideoAdFactory;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;
import com.zalnelia.sdk.ads.R;
import com.zalnelia.sdk.ads.channel.ZalneliaAdClickedEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdCloseEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdDisplayedEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdErrorEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEvent;
import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannel;
import com.zalnelia.sdk.ads.channel.ZalneliaVideoAdEvent;
import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.mraid.MraidViewImpl;

/**
 * Shows a full-screen ad of the cache and reports on its event channel: a VAST ad plays in the
 * improvedigital video presenter until it completes; a static ad shows in an MRAID view with a
 * close button.
 */
public class ZalneliaAdsActivity extends Activity implements AdsHost {
    /**
     * Indexed by the presenter's progress value. Slots 2, 4, 5 and 6 give first quartile,
     * midpoint, third quartile and complete, and null slots send nothing. For example, progress 4
     * sends MIDPOINT, progress 1 sends nothing, and progress 9 falls past the end and is skipped
     * by the length check. Slot 3 is never read, because relay turns 3 into a click first.
     */
    private static final ZalneliaVideoAdEvent.VideoAdEventType[] PROGRESS = {null, null,
            ZalneliaVideoAdEvent.VideoAdEventType.FIRST_QUARTILE, null, ZalneliaVideoAdEvent.VideoAdEventType.MIDPOINT,
            ZalneliaVideoAdEvent.VideoAdEventType.THIRD_QUARTILE, ZalneliaVideoAdEvent.VideoAdEventType.COMPLETE};

    /**
     * Set to null by finishWith. send skips a null channel, so nothing follows the final event.
     */
    private ZalneliaAdEventChannel channel;
    /**
     * At most one of these two is set by onCreate, according to whether the ad is VAST. Neither is
     * set when the cached ad is missing.
     */
    private FullScreenAdPresenter videoPresenter;
    private MraidViewImpl mraidView;
    /**
     * Keeps onStart from sending the displayed event again each time the activity restarts.
     */
    private boolean displayed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel is looked up before the ad, so that a missing ad can still be reported on
        // it.
        channel = SDKDependencyProvider.getZalneliaAdEventChannelContainer()
                .get(getIntent().getStringExtra("extra_ad_event_channel_key"));
        AdData adData = SDKDependencyProvider.getAdDataCache().get(getIntent().getStringExtra("extra_ad_cache_key"));
        // A missing ad ends the activity at once with NoAdData and no content view. Later
        // lifecycle calls then do nothing, since both views stay null.
        if (adData == null) {
            finishWith(new ZalneliaAdErrorEvent(AdLoader.error(ErrorCodes.NoAdData)));
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        if (adData.isVast()) {
            // A separate channel for the presenter's own events. relay is subscribed before the
            // presenter is built, so it is in place before the presenter can send anything.
            AdEventChannel videoEvents = new AdEventChannel();
            videoEvents.subscribe(this::relay);
            // The presenter takes the improvedigital AdData type, so the cached markup is copied
            // into one as a VAST ad tag.
            com.zalnelia.improvedigital.sdk.core.models.AdData video = new com.zalnelia.improvedigital.sdk.core.models.AdData();
            video.vast = true;
            video.adTag = adData.getMarkup();
            videoPresenter = new FullScreenVideoAdPresenter(this, videoEvents, SDKDependencyProvider.getExternalAppIntentHandler(),
                    this, video, new VideoAdFactory(), new Handler(Looper.getMainLooper()), new Logger());
            root.addView(videoPresenter.createView());
        } else {
            mraidView = new MraidViewImpl(this);
            mraidView.setAdViewListener(new MraidViewImpl.MRAIDViewListener() {
                @Override
                public void onAdViewClicked(String url) {
                    // A click opens the URL first and then reports it. The activity stays open.
                    SDKDependencyProvider.getExternalAppIntentHandler().launch(ZalneliaAdsActivity.this, url);
                    send(new ZalneliaAdClickedEvent());
                }

                @Override
                public void onAdViewLoadFinished() {
                }

                @Override
                public void onAdViewLoadError(AdsError error) {
                    finishWith(new ZalneliaAdErrorEvent(error));
                }

                @Override
                public void onMRAIDAdClose() {
                    // The creative's own close request ends the ad just as the close button does.
                    finishWith(new ZalneliaAdCloseEvent());
                }

                @Override
                public void onResizeComplete() {
                }
            });
            mraidView.loadAd(adData.getMarkup());
            root.addView(mraidView);
            ImageButton close = new ImageButton(this);
            close.setImageResource(R.drawable.ic_close);
            close.setBackgroundColor(Color.TRANSPARENT);
            close.setOnClickListener(v -> finishWith(new ZalneliaAdCloseEvent()));
            // The close button is a square CLOSE_REGION_SIZE dp across, converted to px at the
            // stored density, and sits at the top end. It is added after the MRAID view, so
            // FrameLayout draws it on top.
            int size = SDKDependencyProvider.getDensityUtil().dpToPx(MraidViewImpl.CLOSE_REGION_SIZE);
            root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
    }

    /** Maps the video presenter's events onto the ad's channel. */
    private void relay(ChannelEvent event) {
        if (event instanceof AdShowEvent) {
            send(new ZalneliaAdDisplayedEvent());
        } else if (event instanceof AdCloseEvent) {
            finishWith(new ZalneliaAdCloseEvent());
        } else if (event instanceof AdErrorEvent) {
            finishWith(new ZalneliaAdErrorEvent(((AdErrorEvent) event).getError()));
        } else if (event instanceof PlaybackProgressEvent) {
            int progress = ((PlaybackProgressEvent) event).getProgress();
            // Progress 3 is reported as a click, not as a quartile.
            if (progress == 3) {
                send(new ZalneliaAdClickedEvent());
            } else if (progress < PROGRESS.length && PROGRESS[progress] != null) {
                send(new ZalneliaVideoAdEvent(PROGRESS[progress]));
            }
        }
    }

    private void send(ZalneliaAdEvent event) {
        if (channel != null) {
            channel.send(event);
        }
    }

    /**
     * The event is sent before the channel is dropped, so it is the last one the channel receives.
     * A repeated call sends nothing.
     */
    private void finishWith(ZalneliaAdEvent event) {
        send(event);
        channel = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes only an MRAID ad. For a video ad, back does nothing, because super is not
        // called, and only the presenter's own close or error events end it.
        if (mraidView != null) {
            finishWith(new ZalneliaAdCloseEvent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle(FullScreenAdPresenter.LifecycleState.START);
        // An MRAID ad reports displayed on the first start, whether or not its markup has finished
        // loading.
        if (mraidView != null && !displayed) {
            displayed = true;
            send(new ZalneliaAdDisplayedEvent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle(FullScreenAdPresenter.LifecycleState.RESUME);
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the presenter before super, while start and resume reach it after
        // super.
        lifecycle(FullScreenAdPresenter.LifecycleState.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle(FullScreenAdPresenter.LifecycleState.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle(FullScreenAdPresenter.LifecycleState.DESTROY);
        if (mraidView != null) {
            mraidView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Does nothing for an MRAID ad or a missing ad, since only a VAST ad sets videoPresenter.
     */
    private void lifecycle(FullScreenAdPresenter.LifecycleState state) {
        if (videoPresenter != null) {
            videoPresenter.onLifecycleEvent(state);
        }
    }
}
