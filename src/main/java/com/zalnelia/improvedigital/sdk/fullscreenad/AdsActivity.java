/*
 * Shows a loaded full-screen ad in its own activity. show stores the AdData and a new event
 * channel under an integer key and starts the activity with that key. onCreate takes them back out
 * and builds the video presenter or the HTML presenter. The channel relays presenter events to the
 * host's listener. A close or error event both closes the channel and finishes the activity.
 * Lifecycle callbacks are forwarded to the presenter, and the close button and Back only close the
 * ad once the presenter is closable.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zalnelia.improvedigital.sdk.core.FullScreenAdEventListener;
import com.zalnelia.improvedigital.sdk.core.channel.AdCloseEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdErrorEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdEventChannel;
import com.zalnelia.improvedigital.sdk.core.channel.AdShowEvent;
import com.zalnelia.improvedigital.sdk.core.channel.PlaybackProgressEvent;
import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.fullscreenad.videoad.FullScreenVideoAdPresenter;
import com.zalnelia.improvedigital.sdk.fullscreenad.videoad.VideoAdFactory;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalAppIntentLauncher;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

/**
 * Hosts a full-screen ad: the video presenter for VAST, the HTML presenter for static ads. It
 * forwards its lifecycle to the presenter and finishes when the ad closes or fails.
 */
public class AdsActivity extends Activity implements AdsHost {
    /**
     * Intent extra that holds the key of the pending ad.
     */
    public static final String EXTRA_AD_KEY = "com.zalnelia.improvedigital.sdk.AD_KEY";

    /**
     * Maps each key to AdData and channel, because these objects cannot travel inside the Intent.
     * The map is guarded by synchronizing on itself.
     */
    private static final SparseArray<Object[]> PENDING = new SparseArray<>();
    /**
     * Incremented before use, so the first key is 1. The default 0 that getIntExtra returns when
     * the extra is missing never matches an entry.
     */
    private static int nextKey;

    private FullScreenAdPresenter presenter;
    private View adView;

    /**
     * Shows the loaded ad and relays its channel events to the listener; extra, if given, sees
     * every event first.
     */
    public static void show(Context context, AdData adData, FullScreenAdEventListener listener,
                            AdEventChannel.Subscriber extra) {
        // Every show gets a fresh channel, so events from one showing never reach another.
        AdEventChannel channel = new AdEventChannel();
        // Subscriber order per event: the extra subscriber, then closing on a terminal event, then
        // the listener. The channel iterates a copy-on-write snapshot, so the activity's finish
        // subscriber, added later, still receives the closing event even though close clears the
        // list during that send.
        channel.subscribe(event -> {
            if (extra != null) {
                extra.onEvent(event);
            }
            if (event instanceof AdErrorEvent || event instanceof AdCloseEvent) {
                channel.close();
            }
            if (listener == null) {
                return;
            }
            if (event instanceof AdShowEvent) {
                listener.onAdDisplayed();
            } else if (event instanceof AdErrorEvent) {
                listener.onAdFailedToDisplay(((AdErrorEvent) event).getError());
            } else if (event instanceof AdCloseEvent) {
                listener.onAdClosed();
            } else if (event instanceof PlaybackProgressEvent && ((PlaybackProgressEvent) event).getProgress() == 3) {
                listener.onAdClicked();
            }
        });
        int key;
        synchronized (PENDING) {
            key = ++nextKey;
            PENDING.put(key, new Object[]{adData, channel});
        }
        Intent intent = new Intent(context, AdsActivity.class).putExtra(EXTRA_AD_KEY, key);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] pending;
        synchronized (PENDING) {
            int key = getIntent().getIntExtra(EXTRA_AD_KEY, 0);
            pending = PENDING.get(key);
            // The entry is removed once read. If the activity is created again with the same
            // intent, it finds nothing and finishes at once.
            PENDING.remove(key);
        }
        if (pending == null) {
            finish();
            return;
        }
        AdData adData = (AdData) pending[0];
        AdEventChannel channel = (AdEventChannel) pending[1];
        // Finishing is tied to the same terminal events that close the channel.
        channel.subscribe(event -> {
            if (event instanceof AdCloseEvent || event instanceof AdErrorEvent) {
                finish();
            }
        });
        ExternalAppIntentLauncher launcher = new ExternalAppIntentLauncher();
        // The activity serves as the AdsHost and as the Context for both presenters.
        presenter = adData.vast
                ? new FullScreenVideoAdPresenter(this, channel, launcher, this, adData, new VideoAdFactory(),
                new Handler(Looper.getMainLooper()), new Logger())
                : new HtmlAdPresenter(this, channel, launcher, this, adData, new Logger());

        FrameLayout root = new FrameLayout(this);
        adView = presenter.createView();
        // The ad view fills the screen at first; showAd can later shrink it to its own size.
        root.addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> closeAd());
        // The close button sits on top of the ad view in the top-end corner.
        root.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    /**
     * Shows the ad at its own size, placed by gravity, instead of filling the screen.
     */
    public void showAd(int gravity) {
        // WRAP_CONTENT with the given gravity lets the ad keep its natural size. The view is also
        // made visible here.
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        adView.setVisibility(View.VISIBLE);
    }

    private void closeAd() {
        // Nothing happens until the presenter sets closable. Otherwise a close event is
        // dispatched, and the channel then finishes the activity.
        if (presenter != null && presenter.closable) {
            presenter.dispatchEvent(new AdCloseEvent());
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly and follows the same
        // closable rule as the button.
        closeAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle(FullScreenAdPresenter.LifecycleState.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle(FullScreenAdPresenter.LifecycleState.RESUME);
    }

    @Override
    protected void onPause() {
        // The presenter is told before super runs, so it can react before the activity pauses.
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
        super.onDestroy();
    }

    private void lifecycle(FullScreenAdPresenter.LifecycleState state) {
        // presenter is null when onCreate finished early because no ad was found, yet onStart and
        // onDestroy can still be called.
        if (presenter != null) {
            presenter.onLifecycleEvent(state);
        }
    }
}
