/*
 * Checks that FullScreenVideoAdPresenter reports start-up and playback failures as error events on
 * its AdEventChannel. Each presenter gets a fresh activity, channel and VAST AdData, while one
 * shared list per test collects the error code name of each event. The subscriber casts every
 * event to AdErrorEvent, so these tests depend on only error events being sent.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad.videoad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalnelia.improvedigital.sdk.core.channel.AdErrorEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdEventChannel;
import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsHost;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalAppIntentLauncher;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdPresenterTest
{
    private final List<String> errors = new ArrayList<>();

    /**
     * Builds a presenter for a VAST ad whose tag holds the given markup; it posts to the main
     * looper through the Handler passed in.
     */
    private FullScreenVideoAdPresenter presenter(String adTag)
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEventChannel channel = new AdEventChannel();
        channel.subscribe(event -> errors.add(((AdErrorEvent) event).getError().getErrorCodes().name()));
        AdData adData = new AdData();
        adData.vast = true;
        adData.adTag = adTag;
        return new FullScreenVideoAdPresenter(new AdsHost() { }, channel, new ExternalAppIntentLauncher(), activity,
            adData, new VideoAdFactory(), new Handler(Looper.getMainLooper()), new Logger());
    }

    @Test
    public void startWithoutActivityOrAdDataReportsAnError()
    {
        FullScreenVideoAdPresenter noActivity = presenter("<VAST/>");
        // Fields are cleared after construction, so startPlayer's own checks must catch the
        // missing pieces.
        noActivity.activity = null;
        noActivity.startPlayer();

        FullScreenVideoAdPresenter noAdData = presenter("<VAST/>");
        noAdData.adData = null;
        noAdData.startPlayer();

        // The missing activity gives NonActivityContext and the missing ad data gives NoAdData, in
        // call order.
        assertEquals(List.of("NonActivityContext", "NoAdData"), errors);
    }

    @Test
    public void unplayableAdResponseIsAPlayerError()
    {
        presenter("<html>not an ad</html>").startPlayer();
        // The player error arrives through the main looper, so it is only seen after idling.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("PlayerError"), errors);
    }
}
