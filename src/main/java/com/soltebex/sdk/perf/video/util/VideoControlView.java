/*
 * Overlay drawn on a video: a RelativeLayout of controls holds the sound button and a centred
 * Paused label, and a full-size end-screen image and a centred replay button are stacked above it.
 * Button taps update the sound button's text and are broadcast as string event ids to every
 * registered ControlListener. The player decides what is visible by calling showPlaying,
 * showPaused and showEndScreen. A VAST configuration can move the sound button and supplies the
 * companion ad configuration.
 */
package com.soltebex.sdk.perf.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.sdk.perf.util.LayoutParamsHelper;
import com.soltebex.sdk.perf.vast.AudioControlCustomLayout;
import com.soltebex.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.perf.vast.util.MNGVastConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls over the video: the sound button (mute or unmute), a "Paused" label, and the end
 * screen with the last frame and a replay button. Every control listener set hears every event.
 */
public class VideoControlView extends FrameLayout {
    /**
     * Receives one of the EVENT_ ids below for each button tap.
     */
    public interface ControlListener {
        void onControlEvent(String id);
    }

    /**
     * MUTE is sent when a tap mutes, UNMUTE when a tap unmutes, and REPLAY when the replay button
     * is tapped.
     */
    public static final String EVENT_MUTE = "video_audio_event_mute";
    public static final String EVENT_UNMUTE = "video_audio_event_unmute";
    public static final String EVENT_REPLAY = "video_audio_event_replay";

    /**
     * Listeners accumulate, because setControlListener adds rather than replaces; only release
     * clears them.
     */
    private final List<ControlListener> listeners = new ArrayList<>();
    private final RelativeLayout controls;
    private final Button soundButton;
    private final TextView pausedLabel;
    private final ImageView endScreen;
    private final Button replayButton;
    /**
     * Mirrors the sound button's state; a tap flips it, while showMuted and showUnmuted set it
     * without firing an event.
     */
    private boolean muted;
    /**
     * Null until setVastConfiguration is called, and while it is null getCompanionConfig returns
     * null.
     */
    private MNGVastConfiguration vastConfiguration;

    public VideoControlView(Context context) {
        super(context);
        controls = new RelativeLayout(context);
        // The controls are added first, so the end screen and replay button added later draw above
        // them.
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        soundButton = button(context, 0xFF1565C0);
        soundButton.setOnClickListener(v -> {
            // The state before the tap decides the event: a tap while muted switches to unmuted
            // and fires EVENT_UNMUTE.
            if (muted) {
                showUnmuted();
                fire(EVENT_UNMUTE);
            } else {
                showMuted();
                fire(EVENT_MUTE);
            }
        });
        // The default place is bottom right; setVastConfiguration may move the button.
        placeSoundButton(Gravity.BOTTOM | Gravity.RIGHT);

        pausedLabel = new TextView(context);
        pausedLabel.setText("Paused");
        pausedLabel.setTextColor(Color.WHITE);
        // Hidden until showPaused; showPlaying hides it again.
        pausedLabel.setVisibility(GONE);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        controls.addView(pausedLabel, center);

        endScreen = new ImageView(context);
        endScreen.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until showEndScreen; CENTER_CROP fills the view, cropping the frame when the
        // aspect ratios differ.
        endScreen.setVisibility(GONE);
        addView(endScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        replayButton = button(context, 0xFFC62828);
        replayButton.setText("Replay");
        replayButton.setVisibility(GONE);
        replayButton.setOnClickListener(v -> fire(EVENT_REPLAY));
        addView(replayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts unmuted, so the button reads Mute; no event fires, and the listener list is still
        // empty at this point anyway.
        showUnmuted();
    }

    /**
     * Shared style for both buttons: a solid ARGB background colour and white text.
     */
    private static Button button(Context context, int color) {
        Button button = new Button(context);
        button.setBackgroundColor(color);
        button.setTextColor(Color.WHITE);
        return button;
    }

    /**
     * Removing the button first lets it be placed again without being added twice; removeView does
     * nothing when the button is not yet a child.
     */
    private void placeSoundButton(int gravity) {
        controls.removeView(soundButton);
        // The cast holds because createLayoutParams builds RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                LayoutParamsHelper.createLayoutParams(gravity);
        controls.addView(soundButton, params);
    }

    private void fire(String id) {
        // Iterates over a copy, so a listener may add or clear listeners during the event without
        // a ConcurrentModificationException.
        for (ControlListener listener : new ArrayList<>(listeners)) {
            listener.onControlEvent(id);
        }
    }

    /**
     * Null is ignored; a listener added twice hears each event twice.
     */
    public void setControlListener(ControlListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * A tap on the controls outside their buttons.
     */
    public void setFallbackClick(View.OnClickListener listener) {
        controls.setOnClickListener(listener);
    }

    /**
     * Sets the state and the label without firing an event.
     */
    public void showMuted() {
        muted = true;
        soundButton.setText("Unmute");
    }

    public void showUnmuted() {
        muted = false;
        soundButton.setText("Mute");
    }

    /**
     * Returns to the playing view: hides the label, the end screen and replay, and brings back the
     * controls that showEndScreen hid.
     */
    public void showPlaying() {
        pausedLabel.setVisibility(GONE);
        endScreen.setVisibility(GONE);
        replayButton.setVisibility(GONE);
        controls.setVisibility(VISIBLE);
    }

    /**
     * The label stays visible until showPlaying; showEndScreen hides it only by hiding the whole
     * controls layout.
     */
    public void showPaused() {
        pausedLabel.setVisibility(VISIBLE);
    }

    /**
     * Shows the last frame, else the placeholder, over the background colour, with the replay
     * button.
     */
    public void showEndScreen(Bitmap lastFrame, Bitmap placeholder, int backgroundColor) {
        // The background colour shows where the bitmap is transparent, and alone when both bitmaps
        // are null.
        endScreen.setBackgroundColor(backgroundColor);
        endScreen.setImageBitmap(lastFrame != null ? lastFrame : placeholder);
        endScreen.setVisibility(VISIBLE);
        replayButton.setVisibility(VISIBLE);
        // Hiding the controls also hides the sound button and any Paused label until showPlaying.
        controls.setVisibility(GONE);
    }

    /**
     * Lays the controls over the video's rectangle, the bar dimmed by the overlay alpha.
     */
    public void updateLayout(RelativeLayout.LayoutParams videoRect, float overlayAlpha) {
        // The video's rules and margins are copied into new params, so this view covers the same
        // rectangle.
        setLayoutParams(new RelativeLayout.LayoutParams(videoRect));
        // Opacity is 1 minus the overlay alpha, floored at 0.5: an overlay of 0.2 gives 0.8, and
        // 0.7 gives 0.5.
        soundButton.setAlpha(Math.max(0.5f, 1 - overlayAlpha));
    }

    /**
     * After this the buttons still change on tap but fire to no one.
     */
    public void release() {
        listeners.clear();
    }

    /**
     * A null layout leaves the sound button where it is; a given layout places it again by its
     * gravity.
     */
    public void setVastConfiguration(MNGVastConfiguration vastConfiguration, AudioControlCustomLayout audioControlCustomLayout) {
        this.vastConfiguration = vastConfiguration;
        if (audioControlCustomLayout != null) {
            placeSoundButton(audioControlCustomLayout.getGravity());
        }
    }

    /**
     * Null when no VAST configuration is set, or when the configuration holds no companion.
     */
    public MNGCompanionAdConfiguration getCompanionConfig() {
        return vastConfiguration != null ? vastConfiguration.getCompanionAdConfiguration() : null;
    }
}
