/*
 * Plays a video from a URL into a TextureView that is scaled to fit inside this layout, with an
 * optional blurred copy of each frame shown behind it as a backdrop. Construction stacks the child
 * views. setMediaData then creates the MediaPlayer, applies the configured sound mode, registers
 * the player and surface callbacks and prepares the player asynchronously. play, pause and the
 * window and surface callbacks move playback through the shared started, paused and playStarted
 * flags. Audio focus changes, a 50 ms progress loop on the main handler and buffering events are
 * reported through the two listener interfaces, and release tears everything down and leaves the
 * view empty.
 */
package com.soltebex.sdk.perf.video.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.soltebex.R;
import com.soltebex.sdk.perf.request.MNGRequestAdResponse;
import com.soltebex.sdk.perf.util.LayoutParamsHelper;
import com.soltebex.sdk.perf.view.EndCardView;
import com.soltebex.sdk.perf.vast.AudioControlCustomLayout;
import com.soltebex.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.perf.vast.util.MNGVastConfiguration;
import com.soltebex.util.Logger;

import java.io.IOException;

/**
 * Child views are stacked in the order they are added, so the blurred cover sits at the bottom,
 * the overlay tints it, and the video, click mask, spinner, controls and end card lie above.
 */
public class BlurVideoView extends RelativeLayout {
    private View overlayView;
    private VideoControlView controlLayer;
    private FrameLayout clickMaskLayout;
    private TextureView textureView;
    private Surface videoSurface;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Set by play and not cleared in this class; once true, surface and window-focus callbacks
     * resume or pause playback on their own.
     */
    private boolean started;
    /**
     * Stays false until the first play call, which lets play tell a first start from later ones.
     */
    private boolean playStarted;
    private boolean paused;
    /**
     * Current output volume, 0 or 1 from the controls and sound modes, or the value restored after
     * regaining focus; restoreVolume keeps the pre-loss value while focus is lost.
     */
    private float volume;
    private float restoreVolume;
    private VideoListener videoListener;
    private VideoInfoListener videoInfoListener;
    private int backgroundColor = Color.BLACK;
    private EndCardView endCardView;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    private ImageView coverImage;
    private ProgressBar progressBar;
    private RenderScript renderScript;
    private Allocation sourceAllocation;
    private Allocation blurAllocation;
    private ScriptIntrinsicBlur blurScript;
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;
    private MNGVideoSettings settings;
    /**
     * Guards scheduleLayoutFix so that at most one global-layout listener is registered at a time.
     */
    boolean layoutPending = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    // Reports the playback position to the listener every 50 ms
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoListener != null) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    videoListener.videoProgress(mediaPlayer.getCurrentPosition());
                }
            }
            // Reposts itself even when nothing is playing, so the loop ends only through
            // removeCallbacks in stopProgressUpdates.
            handler.postDelayed(this, 50);
        }
    };
    private Bitmap coverPlaceholder;
    /**
     * These two flags pair buffering events: a start is reported once, and the next start is
     * allowed only after a matching end resets bufferingStarted.
     */
    private boolean bufferingStarted = false;
    private boolean bufferingEnded = false;
    private boolean prepared = false;
    private boolean hasWindowFocus = true;

    /**
     * Builds the view without an end card; backgroundColor is used for the opaque overlay when
     * blur is off and for the end screen.
     */
    public BlurVideoView(Context context, MNGVideoSettings videoSettings, int backgroundColor) {
        super(context);
        setKeepScreenOn(true);
        this.settings = videoSettings;
        this.backgroundColor = backgroundColor;
        setupViews(context, null);
    }


    /**
     * Same as the other constructor, but a non-null adResponse also adds an end card and applies
     * the response's background colour.
     */
    public BlurVideoView(Context context, MNGVideoSettings videoSettings, int backgroundColor, MNGRequestAdResponse adResponse) {
        super(context);
        setKeepScreenOn(true);
        this.settings = videoSettings;
        this.backgroundColor = backgroundColor;

        setupViews(context, adResponse);
    }

    /**
     * The audio listener and texture view must exist before anything else, because the click mask
     * is created inside setupTextureView and added right after the texture.
     */
    private void setupViews(Context context, MNGRequestAdResponse adResponse) {
        setupAudioManager(context);
        setupTextureView(context);
        setupControlLayer(context);
        overlayView = new View(context);
        overlayView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Starts fully black; onSurfaceTextureAvailable later sets either a partial alpha over the
        // blurred cover or an opaque background colour.
        overlayView.setBackgroundColor(Color.BLACK);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(GONE);
        this.addView(coverImage);
        this.addView(overlayView);
        this.addView(textureView);
        this.addView(clickMaskLayout);
        this.addView(progressBar);
        this.addView(controlLayer);
        // The end card stays hidden until onPrepared shows it, and clicking it releases this whole
        // view.
        if (adResponse != null) {
            endCardView = new EndCardView(getContext(), adResponse.getEndCardConfig());
            endCardView.setOnClickListener(this::onEndCardClick);
            endCardView.setVisibility(View.GONE);
            this.addView(endCardView, LayoutParamsHelper.createLayoutParams(adResponse.getEndCardPosition()));
            this.setBackgroundColor(adResponse.getBackgroundColor());
        }
    }

    private void onEndCardClick(View view) {
        release();
    }

    private void refreshCover() {
        if (coverImage != null)
            coverImage.invalidate();
    }

    private void releaseAudioFocus() {
        if (audioManager != null)
            audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Runs fitVideoToView once on the next layout pass and then unregisters. layoutPending is
     * cleared only after fitVideoToView returns, so a call from inside this callback that still
     * finds zero sizes does not register another listener.
     */
    private void scheduleLayoutFix() {
        if (layoutPending) return;
        layoutPending = true;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fitVideoToView();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutPending = false;
            }
        });
    }


    /**
     * Detaches the player's surface and releases it before the texture's new one is attached.
     */
    private void attachSurface(SurfaceTexture texture) {
        // The player is detached first so that it is not left holding the surface released on the
        // next line.
        mediaPlayer.setSurface(null);
        if (videoSurface != null) videoSurface.release();
        videoSurface = new Surface(texture);
        mediaPlayer.setSurface(videoSurface);
    }

    /**
     * Requests transient focus on the music stream; losses and gains then arrive at the listener
     * built in setupAudioManager.
     */
    private void requestAudioFocus() {
        if (audioManager != null)
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * The RenderScript objects are created once, on the first call, and bound to sourceBitmap and
     * blurredBitmap as they exist then. Each call pushes the bitmap's newest pixels into the input
     * allocation, blurs them into blurAllocation, and copies the result back into sourceBitmap,
     * the bitmap the cover image shows. blurredBitmap therefore only backs the output allocation.
     */
    private void applyBlur() {
        if (renderScript == null) {
            renderScript = RenderScript.create(getContext());
            sourceAllocation = Allocation.createFromBitmap(renderScript, sourceBitmap);
            blurAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap);
            blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
            if (blurScript != null) {
                if (settings != null)
                    blurScript.setRadius(settings.getBlurRadius());
                if (sourceAllocation != null)
                    blurScript.setInput(sourceAllocation);
            }
        }
        if (sourceAllocation != null)
            sourceAllocation.syncAll(Allocation.USAGE_SHARED);
        if (blurAllocation != null && blurScript != null && sourceBitmap != null) {
            blurScript.forEach(blurAllocation);
            blurAllocation.copyTo(sourceBitmap);
        }
    }

    /**
     * Allocates both bitmaps once, at the video's size; for example, 1280x720 in ARGB_8888 takes
     * 1280*720*4 = 3,686,400 bytes each. If the size is still 0 createBitmap throws, sourceBitmap
     * stays null, and the next frame tries again.
     */
    private void createBlurBitmaps() {
        if (sourceBitmap == null) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            try {
                sourceBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
            } catch (IllegalArgumentException e) {
                return;
            }
            blurredBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
            if (coverImage != null)
                coverImage.setImageBitmap(sourceBitmap);
        }
    }

    /**
     * Called for each texture update while blur is on. It copies the current video frame into
     * sourceBitmap, blurs it in place, and invalidates the cover. If blurring throws, that frame's
     * cover refresh is skipped. settings must be non-null here.
     */
    private synchronized void updateBlur() {
        if (!settings.isBlurEnabled()) return;
        synchronized (BlurVideoView.this) {
            createBlurBitmaps();
            if (textureView != null && sourceBitmap != null && !sourceBitmap.isRecycled())
                textureView.getBitmap(sourceBitmap);
            try {
                applyBlur();
            } catch (Exception e) {
                return;
            }
        }
        refreshCover();
    }

    // Scales the texture view to fit the video inside this view, retrying after layout if sizes are unknown
    private void fitVideoToView() {
        // Uses the smaller of the two scale factors so the whole video fits, and CENTER_IN_PARENT
        // centres it. For example, a 1080x1920 view and a 1280x720 video give scaleX 0.84375 and
        // scaleY 2.667, so the texture becomes 1080x607, since 720*0.84375 = 607.5 is truncated.
        float videoWidth = 0;
        float videoHeight = 0;
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
        }
        if (getHeight() == 0 || getWidth() == 0 || videoHeight == 0 || videoWidth == 0) {
            scheduleLayoutFix();
            return;
        }
        float scaleX = getWidth() / videoWidth;
        float scaleY = getHeight() / videoHeight;
        float scale = Math.min(scaleX, scaleY);
        if (scale == 0) return;
        // The click mask was given this same LayoutParams instance in setupTextureView, so the new
        // size applies to it too; the control layer also receives the size along with the overlay
        // alpha.
        LayoutParams layoutParams = (LayoutParams) this.textureView.getLayoutParams();
        layoutParams.width = (int) (videoWidth * scale);
        layoutParams.height = (int) (videoHeight * scale);
        this.textureView.setLayoutParams(layoutParams);
        this.controlLayer.updateLayout(layoutParams, this.settings.getOverlayAlpha());
    }

    /**
     * Plain and transient focus loss both mute the player and then reach the code after the
     * switch, which saves the current volume. Gain restores that volume and returns early so the
     * saved value is kept. Other focus codes, such as ducking, are ignored.
     */
    private void setupAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focus) {
                if (mediaPlayer != null) {
                    switch (focus) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            mediaPlayer.setVolume(0, 0);
                            // The change is reported only if the player was audible, so a player
                            // that is already muted gets no extra zero event.
                            if (videoInfoListener != null && volume != 0)
                                videoInfoListener.volumeChange(0);
                            if (controlLayer != null)
                                controlLayer.showMuted();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            mediaPlayer.setVolume(0, 0);
                            if (videoInfoListener != null && volume != 0)
                                videoInfoListener.volumeChange(0);
                            if (controlLayer != null)
                                controlLayer.showMuted();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            mediaPlayer.setVolume(restoreVolume, restoreVolume);
                            // The listener hears the restored volume only if the player becomes
                            // audible again.
                            if (videoInfoListener != null && restoreVolume != 0)
                                videoInfoListener.volumeChange(restoreVolume);
                            if (controlLayer != null) {
                                if (restoreVolume == 0)
                                    controlLayer.showMuted();
                                else controlLayer.showUnmuted();
                            }
                            volume = restoreVolume;
                            return;
                        default:
                            return;
                    }
                    // Remember the volume to restore once focus is regained
                    restoreVolume = volume;
                    volume = 0;
                }
            }
        };

    }

    /**
     * Mute gives up audio focus and unmute requests it, so focus is held only while sound is
     * wanted. Replay simply calls play. Control events are ignored until setMediaData has created
     * a player.
     */
    private void setupControlLayer(Context context) {
        controlLayer = new VideoControlView(context);
        controlLayer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        controlLayer.setControlListener(new VideoControlView.ControlListener() {
            @Override
            public void onControlEvent(String id) {
                if (mediaPlayer != null)
                    switch (id) {
                        case VideoControlView.EVENT_MUTE:
                            volume = 0;
                            mediaPlayer.setVolume(0, 0);
                            releaseAudioFocus();
                            if (videoInfoListener != null)
                                videoInfoListener.volumeChange(0);
                            break;
                        case VideoControlView.EVENT_UNMUTE:
                            volume = 1;
                            mediaPlayer.setVolume(1, 1);
                            requestAudioFocus();
                            if (videoInfoListener != null)
                                videoInfoListener.volumeChange(1);
                            break;
                        case VideoControlView.EVENT_REPLAY:
                            play();
                            break;
                    }
            }
        });
        // Clicks the control layer passes on are forwarded as a video click.
        controlLayer.setFallbackClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) videoListener.videoClicked();
            }
        });
    }


    /**
     * The texture starts at wrap-content width and full height until fitVideoToView sets exact
     * pixels. The click mask shares its LayoutParams object, so it always covers the same centred
     * area.
     */
    private void setupTextureView(Context context) {
        textureView = new TextureView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(layoutParams);
        textureView.setId(R.id.blurClickMaskId);
        clickMaskLayout = new FrameLayout(context);
        clickMaskLayout.setLayoutParams(layoutParams);
        clickMaskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) videoListener.videoClicked();
            }
        });
    }


    /**
     * stopPlayback must run before handler and progressRunnable are nulled, because it needs them
     * to cancel the progress loop. The player is released before its surface. Afterwards most
     * views, bitmaps and RenderScript objects are null, so setMediaData cannot be used again on
     * this instance.
     */
    public void release() {
        controlLayer.release();
        stopPlayback();
        progressRunnable = null;
        handler = null;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        if (videoSurface != null) videoSurface.release();
        videoSurface = null;
        videoListener = null;
        this.removeAllViews();
        textureView = null;
        overlayView = null;
        if (sourceBitmap != null && !sourceBitmap.isRecycled())
            sourceBitmap.recycle();
        sourceBitmap = null;
        if (blurredBitmap != null && !blurredBitmap.isRecycled())
            blurredBitmap.recycle();
        blurredBitmap = null;
        if (renderScript != null)
            renderScript.destroy();
        renderScript = null;
        if (sourceAllocation != null)
            sourceAllocation.destroy();
        sourceAllocation = null;
        if (blurAllocation != null)
            blurAllocation.destroy();
        blurAllocation = null;
        if (blurScript != null)
            blurScript.destroy();
        endCardView = null;
        blurScript = null;
        progressBar = null;
        coverImage = null;
        clickMaskLayout = null;
        audioManager = null;
    }

    /**
     * Position is in milliseconds; the call does nothing before setMediaData.
     */
    public void seek(int msCurrentTime) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(msCurrentTime);
    }


    public void setVastConfiguration(MNGVastConfiguration mngVastConfiguration, AudioControlCustomLayout audioControlCustomLayout) {
        controlLayer.setVastConfiguration(mngVastConfiguration, audioControlCustomLayout);
    }

    public void setControlListener(VideoControlView.ControlListener controlListener) {
        controlLayer.setControlListener(controlListener);
    }

    /**
     * A boxed Boolean is returned so that a missing settings object can be reported as null.
     */
    public Boolean getAutoPlay() {
        return settings != null ? settings.isAutoPlay() : null;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * paused is set even without a player, so the next play reports a resume instead of a start.
     */
    public void pause() {
        paused = true;
        if (mediaPlayer != null) mediaPlayer.pause();
        if (videoListener != null) videoListener.videoPaused();
        stopProgressUpdates();
    }

    public MNGCompanionAdConfiguration getCompanionConfig() {
        return controlLayer.getCompanionConfig();
    }

    /**
     * Returns -1 when there is no player; getMediaProgress returns 0 in the same case.
     */
    public int getMediaDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    public int getMediaProgress() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public float getMediaVolume() {
        return volume;
    }

    /**
     * Focus is requested only when volume is above 0. started is set before the null check, so a
     * call made before the player or surface exists is replayed by onSurfaceTextureAvailable.
     * Calls from surface and window-focus callbacks while not paused report videoPlay(false).
     */
    public void play() {
        if (volume > 0)
            requestAudioFocus();
        controlLayer.showPlaying();
        fitVideoToView();
        started = true;
        if (mediaPlayer != null) {
            mediaPlayer.start();
            startProgressUpdates();
            // Reported once per buffering cycle; onBufferingUpdate clears bufferingStarted when it
            // reaches 100 percent.
            if (!bufferingStarted && videoInfoListener != null) {
                videoInfoListener.videoBufferStart();
                bufferingStarted = true;
                bufferingEnded = false;
            }
        }
        if (paused) {
            if (videoListener != null) videoListener.videoResumed();
        } else {
            // isFirstTime is true only on the first call after construction.
            if (videoListener != null) videoListener.videoPlay(!playStarted);
        }
        paused = false;
        playStarted = true;
    }

    /**
     * Removing any pending post first keeps exactly one progress loop running even if this is
     * called repeatedly.
     */
    public void startProgressUpdates() {
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }
    }

    /**
     * stop is called only after preparation, since MediaPlayer throws IllegalStateException when
     * stopped in some earlier states. Any exception is logged rather than propagated, and the
     * progress loop and audio focus are released either way.
     */
    public void stopPlayback() {
        if (prepared && mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Logger.log("MNGBlurVideoView", "Exception" + e.getMessage());
            }
        }
        stopProgressUpdates();
        releaseAudioFocus();
    }

    public void stopProgressUpdates() {
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * volumeChange receives 0 or 1 from the controls, or the restored volume when focus returns.
     */
    public interface VideoInfoListener {
        void videoBufferStart();

        void videoBufferEnd();

        void volumeChange(float vol);
    }

    /**
     * Used on the end screen only if it has not been recycled by the time playback completes.
     */
    public void setCoverPlaceholder(Bitmap coverPlaceholder) {
        this.coverPlaceholder = coverPlaceholder;
    }

    /**
     * Needs settings and the progress bar, so it must run before release. A sound mode other than
     * the three handled strings matches no case and leaves volume and the player's volume
     * unchanged.
     */
    public void setMediaData(String urlToPlay) throws IOException {
        progressBar.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        switch (settings.getSoundMode()) {
            case "on": {
                volume = 1;
                if (controlLayer != null)
                    controlLayer.showUnmuted();
                mediaPlayer.setVolume(1, 1);
                break;
            }
            case "muted": {
                volume = 0;
                if (controlLayer != null)
                    controlLayer.showMuted();
                mediaPlayer.setVolume(0, 0);
                break;
            }
            case "auto":
                // In auto mode the ringer volume decides: a phone with ring volume 0 starts muted,
                // and any other level starts at full volume.
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                if (currentVolume != 0) {
                    volume = 1;
                    if (controlLayer != null)
                        controlLayer.showUnmuted();
                } else {
                    volume = 0;
                    if (controlLayer != null)
                        controlLayer.showMuted();
                }
                mediaPlayer.setVolume(volume, volume);
                break;

        }
        mediaPlayer.setDataSource(urlToPlay);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                fitVideoToView();
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                prepared = true;
                if (settings.isAutoPlay())
                    controlLayer.showPlaying();
                else
                    controlLayer.showPaused();
                if (endCardView != null) endCardView.setVisibility(View.VISIBLE);
                if (videoListener != null) videoListener.videoPrepared();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (videoListener != null) videoListener.videoError();
                // Returning false lets MediaPlayer call the completion listener afterwards, so an
                // error also shows the end screen and reports videoCompleted.
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controlLayer != null) {
                    // Grabs the last rendered frame from the texture for the end screen before
                    // notifying the listener.
                    Bitmap lastFrame = textureView != null ? textureView.getBitmap() : null;
                    controlLayer.showEndScreen(lastFrame, coverPlaceholder != null && !coverPlaceholder.isRecycled() ? coverPlaceholder : null, backgroundColor);
                }
                if (videoListener != null) videoListener.videoCompleted();
                releaseAudioFocus();
            }

        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Example: updates of 40, 85 and then 100 percent give one videoBufferEnd at 100;
                // later 100s are ignored until play starts a new cycle.
                if (!bufferingEnded && percent == 100 && videoInfoListener != null) {
                    videoInfoListener.videoBufferEnd();
                    bufferingEnded = true;
                    bufferingStarted = false;
                }
            }
        });

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // The surface may become available before or after play is called; both orders work
            // because play is repeated here when started is true.
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                attachSurface(surface);
                // If play was requested before the surface existed, playback resumes now.
                if (started)
                    play();
                // With blur on, the black overlay becomes partly transparent over the blurred
                // cover. Otherwise it turns opaque in the background colour and hides the cover.
                if (settings.isBlurEnabled())
                    overlayView.setAlpha(settings.getOverlayAlpha());
                else {
                    overlayView.setBackgroundColor(backgroundColor);
                    overlayView.setAlpha(1);
                }
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                if (started) pause();
                return false;
            }

            // A new surface is attached only once playback has been requested and a player exists.
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null && started) {
                    attachSurface(surface);
                }
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (settings.isBlurEnabled()) {
                    updateBlur();
                }
            }

        });

        mediaPlayer.prepareAsync();
    }


    public void setVideoInfoListener(VideoInfoListener videoInfoListener) {
        this.videoInfoListener = videoInfoListener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scheduleLayoutFix();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            if (started)
                play();
        } else {
            if (started)
                pause();
        }
    }


    /**
     * videoProgress carries the position in milliseconds, sent about every 50 ms while the player
     * is playing.
     */
    public interface VideoListener {
        void videoPlay(boolean isFirstTime);

        void videoPaused();

        void videoPrepared();

        void videoResumed();

        void videoCompleted();

        void videoProgress(int msCurrent);

        void videoClicked();

        void videoError();
    }
}
