/*
 * Registers a 3000 ms media entry for one URL with Robolectric's MediaPlayer shadow, builds a
 * BlurVideoView inside a set-up Activity, and attaches both listener types before any media is
 * set. It then drives the view through load, play, pause, seek and play again, and finally calls
 * release. Between steps the paused main looper advances by set amounts of simulated time, so the
 * player's callbacks print in the order the shadow raises them.
 */
import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;

import com.soltebex.sdk.perf.request.MNGRequestAdResponse;
import com.soltebex.sdk.perf.video.util.BlurVideoView;
import com.soltebex.sdk.perf.video.util.MNGVideoSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does a video ad presenter's part: creates a BlurVideoView in an Activity, gives it a media URL
 * and drives it, printing the callbacks. Robolectric's MediaPlayer shadow plays the 3-second media.
 * Run: mvn -q test -Dtest=BlurVideoViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class BlurVideoViewExample
{
    @Test
    public void run() throws Exception
    {
        String url = "https://media.example/video-1.mp4";
        // The entry is keyed by the same URL string that setMediaData gets below. MediaInfo takes
        // a 3000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 100));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BlurVideoView view = new BlurVideoView(activity, new MNGVideoSettings(true, 20, 0.6f, true, "on"),
            Color.BLACK, new MNGRequestAdResponse("Install now", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Color.DKGRAY));
        activity.setContentView(view);
        // The listeners are attached before setMediaData, so callbacks raised once loading starts
        // reach them.
        view.setVideoListener(new BlurVideoView.VideoListener()
        {
            public void videoPlay(boolean isFirstTime) { System.out.println("videoPlay " + isFirstTime); }
            public void videoPaused() { System.out.println("videoPaused"); }
            public void videoPrepared() { System.out.println("videoPrepared, duration " + view.getMediaDuration() + " ms"); }
            public void videoResumed() { System.out.println("videoResumed"); }
            public void videoCompleted() { System.out.println("videoCompleted"); }
            // Progress prints only at whole-second marks. For example, 1000 and 2000 print, while
            // 1250 or 1999 are dropped.
            public void videoProgress(int msCurrent) { if (msCurrent % 1000 == 0) System.out.println("videoProgress " + msCurrent); }
            public void videoClicked() { System.out.println("videoClicked"); }
            public void videoError() { System.out.println("videoError"); }
        });
        view.setVideoInfoListener(new BlurVideoView.VideoInfoListener()
        {
            public void videoBufferStart() { System.out.println("videoBufferStart"); }
            public void videoBufferEnd() { System.out.println("videoBufferEnd"); }
            public void volumeChange(float vol) { System.out.println("volumeChange " + vol); }
        });

        view.setMediaData(url);
        // 200 ms of simulated time covers the 100 ms preparation delay registered above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        view.play();
        // One simulated second of playback moves the shadow's clock about a third of the way
        // through the 3000 ms media.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.pause();
        // The seek to 2000 ms happens while paused. The next play therefore has 1000 ms left, and
        // the 1500 ms idle below runs past the end of the media.
        view.seek(2000);
        view.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // release comes last. The view is not used after it.
        view.release();
    }
}
