/*
 * Tests BlurVideoView playback and sound under Robolectric: playing to the end and replaying, the
 * start volume each sound mode sets, muting through the on-screen buttons, and what audio focus
 * loss and gain do to the volume. setUp registers a 1000 ms clip for URL with ShadowMediaPlayer,
 * so the view can prepare without a real stream. prepared places a new view in the activity,
 * records its listener callbacks as strings in events, and idles until it reports prepared. button
 * finds on-screen controls by their visible text.
 */
package com.soltebex.sdk.perf.video.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlurVideoViewTest
{
    private static final String URL = "http://127.0.0.1/video.mp4";

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp()
    {
        // MediaInfo(1000, 0) gives the clip a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BlurVideoView prepared(String soundMode) throws Exception
    {
        // Only soundMode changes between tests; the other settings and the black color stay fixed.
        BlurVideoView view = new BlurVideoView(activity, new MNGVideoSettings(false, 10, 0.5f, true, soundMode), Color.BLACK);
        activity.setContentView(view);
        view.setVideoListener(new BlurVideoView.VideoListener()
        {
            public void videoPlay(boolean isFirstTime) { events.add("play " + isFirstTime); }
            public void videoPaused() { events.add("paused"); }
            public void videoPrepared() { events.add("prepared"); }
            public void videoResumed() { events.add("resumed"); }
            public void videoCompleted() { events.add("completed"); }
            public void videoProgress(int msCurrent) { }
            public void videoClicked() { events.add("clicked"); }
            public void videoError() { events.add("error"); }
        });
        view.setVideoInfoListener(new BlurVideoView.VideoInfoListener()
        {
            public void videoBufferStart() { }
            public void videoBufferEnd() { }
            public void volumeChange(float vol) { events.add("volume " + vol); }
        });
        view.setMediaData(URL);
        // Idling the main looper delivers the "prepared" callback before the view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Searches the view tree depth first for a Button whose text equals text; it returns null when
     * none matches, so callers rely on the control being present.
     */
    private static Button button(View view, String text)
    {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void playsToTheEndScreen() throws Exception
    {
        BlurVideoView view = prepared("on");
        view.play();
        // 1200 ms runs past the 1000 ms clip, so playback completes and the end screen with Replay
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        // The first play reports true, and the replay after completion reports false as the fourth
        // event.
        assertEquals(List.of("prepared", "play true", "completed"), events);
        assertEquals(View.VISIBLE, button(view, "Replay").getVisibility());
        button(view, "Replay").performClick();
        assertEquals("play false", events.get(3));
    }

    @Test
    public void soundModesSetTheStartVolume() throws Exception
    {
        assertEquals(1f, prepared("on").getMediaVolume(), 0);
        assertEquals(0f, prepared("muted").getMediaVolume(), 0);
        // In auto mode the start volume follows the ring stream: a ring volume of 0 starts muted,
        // and 5 starts at full volume.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        assertEquals(0f, prepared("auto").getMediaVolume(), 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        assertEquals(1f, prepared("auto").getMediaVolume(), 0);
    }

    @Test
    public void muteAndUnmuteThroughTheControls() throws Exception
    {
        BlurVideoView view = prepared("on");
        List<String> outside = new ArrayList<>();
        // The control listener gets the mute and unmute event names, separate from the volume
        // values sent to the info listener.
        view.setControlListener(outside::add);

        button(view, "Mute").performClick();
        button(view, "Unmute").performClick();

        assertEquals(List.of("prepared", "volume 0.0", "volume 1.0"), events);
        assertEquals(List.of("video_audio_event_mute", "video_audio_event_unmute"), outside);
    }

    @Test
    public void focusLossThenGainReportsTheRightVolumes() throws Exception
    {
        BlurVideoView audible = prepared("on");
        audible.play();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Playing requested audio focus, and this takes the listener passed with that request so
        // the test can drive it.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // For an audible view, focus loss reports volume 0 and focus gain restores 1.
        assertEquals(List.of("prepared", "play true", "volume 0.0", "volume 1.0"), events);
        assertEquals(1f, audible.getMediaVolume(), 0);

        events.clear();
        BlurVideoView muted = prepared("muted");
        button(muted, "Unmute").performClick();
        button(muted, "Mute").performClick();
        muted.play();
        focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // After the user mutes again, focus loss and gain report no volume change, and the volume
        // stays at 0.
        assertEquals(List.of("prepared", "volume 1.0", "volume 0.0", "play true"), events);
        assertTrue(muted.getMediaVolume() == 0);
    }
}
