/*
 * Plays a full-screen video ad with ExoPlayer and the IMA ads loader, and turns playback into
 * events on the shared channel. The host drives it through onLifecycleEvent. A start or resume
 * builds a fresh player via startPlayer, and a pause or stop tears it down via releasePlayer.
 * Destroy frees the ads loader and drops the activity, ad data and view. startPlayer gets its ads
 * media source from VideoAdFactory and registers a LoadErrorListener that reports load failures
 * back through dispatchEvent, while IMA ad events arrive in onAdEvent and become show, progress
 * and close events.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad.videoad;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zalnelia.improvedigital.sdk.core.channel.AdCloseEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdErrorEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdEventChannel;
import com.zalnelia.improvedigital.sdk.core.channel.AdShowEvent;
import com.zalnelia.improvedigital.sdk.core.channel.PlaybackProgressEvent;
import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsActivity;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsHost;
import com.zalnelia.improvedigital.sdk.fullscreenad.FullScreenAdPresenter;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalAppIntentLauncher;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Util;

public final class FullScreenVideoAdPresenter extends FullScreenAdPresenter implements AdEvent.AdEventListener {
    /**
     * Created once in the constructor and returned by createView; it outlives each player, which
     * is attached and detached with setPlayer.
     */
    public StyledPlayerView playerView;
    /**
     * Non-null only between a successful startPlayer and the next releasePlayer; RESUME checks for
     * null here to decide whether a start is still needed.
     */
    public ExoPlayer player;
    /**
     * Built on the first successful startPlayer and kept across releases, where it is only
     * detached from the player; it is released only on DESTROY.
     */
    public ImaAdsLoader adsLoader;
    public AdsMediaSource adsMediaSource;

    public Activity activity;
    public AdData adData;

    public VideoAdFactory videoAdFactory;
    public Handler handler;
    /**
     * Created on first use in startPlayer and then reused, so releasePlayer removes the same
     * instance that was registered.
     */
    public LoadErrorListener loadErrorListener;
    public Logger logger;

    public FullScreenVideoAdPresenter(
            AdsHost host,
            AdEventChannel eventChannel,
            ExternalAppIntentLauncher externalAppIntentLauncher,
            Activity activity,
            AdData adData,
            VideoAdFactory videoFactory,
            Handler handler,
            Logger logger
    ) {
        super(host, eventChannel, externalAppIntentLauncher, adData, logger);
        this.videoAdFactory = videoFactory;
        this.activity = activity;
        this.adData = adData;
        this.handler = handler;

        // The view exists before any player, so createView can return it right away.
        playerView = videoFactory.createPlayerView(activity);

        this.logger = logger;
    }

    @Override
    public final void onLifecycleEvent(LifecycleState event) {
        // The hook that starts and stops playback depends on the API level. Above 23 it follows
        // START and STOP, and at 23 or below it follows RESUME and PAUSE, the usual ExoPlayer
        // pattern for multi-window devices, where a paused activity can still be visible.
        switch (event) {
            case START:
                if (Util.SDK_INT > 23) {
                    logger.log("FullScreenVideoAdPresenter onStart", 1);

                    startPlayer();
                    if (playerView != null) {
                        playerView.onResume();
                    }
                }
                break;
            case RESUME:
                // Above 23 this still starts playback when START left no player, for instance when
                // startPlayer returned early because host was null; if START succeeded, player is
                // set and the branch is skipped.
                if (
                        Util.SDK_INT <= 23 ||
                                player == null
                ) {
                    logger.log("FullScreenVideoAdPresenter onResume", 1);

                    startPlayer();
                    if (playerView != null) {
                        playerView.onResume();
                    }
                }
                break;
            case PAUSE:
                if (Util.SDK_INT <= 23) {
                    logger.log("FullScreenVideoAdPresenter onPause", 1);

                    if (playerView != null) {
                        playerView.onPause();
                    }
                    releasePlayer();
                }
                break;
            case STOP:
                if (Util.SDK_INT > 23) {
                    if (playerView != null) {
                        playerView.onPause();
                    }
                    releasePlayer();
                }
                break;

            case DESTROY:
                clear();

                logger.log("FullScreenVideoAdPresenter onDestroy", 1);
                // The ads loader is released only here, because releasePlayer keeps it for the
                // next start.
                if (adsLoader != null) {
                    adsLoader.release();
                    adsLoader = null;
                }
                // With activity and adData nulled, a later startPlayer either returns silently
                // when host is null or reports NonActivityContext instead of building a player.
                adData = null;
                activity = null;
                if (playerView != null) {
                    // Views placed in the player's ad overlay are removed before the view
                    // reference is dropped.
                    ViewGroup adViewGroup = playerView.getAdViewGroup();
                    if (adViewGroup != null) {
                        adViewGroup.removeAllViews();
                    }
                }
                playerView = null;
                break;
        }
    }

    /**
     * Builds a new player on each call and wires it to the view, the shared ads loader and a newly
     * created ads media source, then prepares it with play-when-ready set. The checks run in
     * order: a missing host returns silently, a missing activity reports NonActivityContext, and
     * missing ad data reports NoAdData.
     */
    public final void startPlayer() {
        try {
            if (host == null) {
                return;
            }
            if (activity == null) {
                dispatchEvent(new AdErrorEvent(new AdsError(ErrorCodes.NonActivityContext)));
                return;
            }
            if (adData == null) {
                dispatchEvent(new AdErrorEvent(new AdsError(ErrorCodes.NoAdData)));
                return;
            }
            // Create a player instance
            player = new ExoPlayer.Builder(activity).build();
            // The controller is hidden so no playback controls appear over the ad.
            playerView.setPlayer(player);
            playerView.setUseController(false);

            // Create the IMA ads loader once and listen to its ad events
            if (adsLoader == null) {
                // This presenter is the IMA event listener, so ad events reach onAdEvent.
                ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(activity);
                builder.setAdEventListener(this);
                adsLoader = builder.build();
            }

            // Bound on every call because each start creates a new player.
            adsLoader.setPlayer(player);

            // Create a ExoPlayer compatible MediaSource, passing in our MediaSourceFactory
            adsMediaSource = videoAdFactory.createAdsMediaSource(
                    activity,
                    adData.adTag,
                    adsLoader,
                    playerView
            );
            // The listener is kept in its field so releasePlayer can remove it; load errors are
            // delivered on the given handler.
            adsMediaSource.addEventListener(
                    handler,
                    loadErrorListener == null ? loadErrorListener = new LoadErrorListener(this) : loadErrorListener
            );

            // Set the media source to be played
            player.setMediaSource(adsMediaSource);
            // Start the play back when the Ad Media Source has been prepared
            player.setPlayWhenReady(true);

            // Preparing starts loading the ad; with play-when-ready set, playback begins once it
            // is ready, and IMA events then flow to onAdEvent.
            player.prepare();
        } catch (Exception e) {
            // Any failure while building or wiring the player is reported as a PlayerError
            // carrying the exception message instead of propagating to the lifecycle caller.
            e.printStackTrace();
            dispatchEvent(new AdErrorEvent(
                    new AdsError(ErrorCodes.PlayerError, e.getMessage())
            ));
        }
    }

    /**
     * Undoes startPlayer but keeps the ads loader and the view: it removes the load error
     * listener, releases the player and unsets it from the view and the loader. Each step checks
     * for null, so a second call, or a call after a start that returned early, does not touch
     * missing fields.
     */
    public final void releasePlayer() {
        if (adsMediaSource != null) {
            adsMediaSource.removeEventListener(loadErrorListener);
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }

        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        } else {
            // If the adsLoader could not be created, remove the old views
            // that were created to display the ad
            if (playerView != null) {
                ViewGroup adViewGroup = playerView.getAdViewGroup();
                if (adViewGroup != null) {
                    adViewGroup.removeAllViews();
                }
            }
        }
    }

    /**
     * Wraps a numeric progress value in a PlaybackProgressEvent; onAdEvent sends the values 2
     * through 6.
     */
    public final void emitProgress(int progress) {
        dispatchEvent(new PlaybackProgressEvent(progress));
    }


    @Override
    public final View createView() {
        return playerView;
    }

    // AdEvent.AdEventListener
    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // Only the listed IMA event types produce events; all other types are ignored.
        switch (adEvent.getType()) {
            case STARTED:
                dispatchEvent(new AdShowEvent());
                // With custom gravity, the host is asked to show the ad at the top-start corner,
                // and the method returns early, leaving closable unchanged.
                if (adData != null && adData.useCustomGravity) {
                    if (host != null) {
                        ((AdsActivity) host).showAd(Gravity.START | Gravity.TOP);
                    }
                    return;
                }
                // Without custom gravity, the ad becomes closable as soon as it starts.
                closable = true;
                break;

            case FIRST_QUARTILE:
                emitProgress(2);
                break;

            case CLICKED:
                // A click is reported through the same progress event, with the value 3, which
                // falls between the first-quartile and midpoint values.
                emitProgress(3);
                break;

            case MIDPOINT:
                emitProgress(4);
                break;

            case THIRD_QUARTILE:
                emitProgress(5);
                break;

            case ALL_ADS_COMPLETED:
                // When all ads finish, the last progress value, 6, is sent before the close event.
                emitProgress(6);
                dispatchEvent(new AdCloseEvent());
                break;
        }
    }
}
