/*
 * Drives the Improve Digital ad SDK from start to finish under Robolectric, against a local
 * AdServer. setUp points AdRequest.baseUrl at that server and initializes the SDK, so every test's
 * shared events list opens with "init READY". Listeners for banners, interstitial and rewarded
 * loads, and full-screen display each append a short string to events. Each test then asserts the
 * exact order of those strings. Loads finish asynchronously, so helpers idle the main looper until
 * a callback has arrived. Full-screen shows ask for an AdsActivity, which the tests build from the
 * recorded intent, and video timing is driven by advancing the main looper's clock.
 */
package com.zalnelia.improvedigital.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalnelia.improvedigital.sdk.banner.BannerAdSize;
import com.zalnelia.improvedigital.sdk.banner.BannerAdView;
import com.zalnelia.improvedigital.sdk.core.FullScreenAdEventListener;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdRequest;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsActivity;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialAd;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialAdLoadListener;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialPlacement;
import com.zalnelia.improvedigital.sdk.rewardedvideo.RewardedVideoAd;
import com.zalnelia.improvedigital.sdk.rewardedvideo.RewardedVideoAdLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ImproveDigitalAdsTest
{
    /**
     * Ordered record of everything the SDK reported during one test; assertions compare it whole,
     * so any extra or reordered callback fails the test.
     */
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        server = AdServer.start();
        // AdRequest.baseUrl is static and must be set before initialize, so every ad request in
        // the test reaches the local server's /adm and related paths.
        AdRequest.baseUrl = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This callback puts "init READY" at index 0, which is why single-callback tests read
        // their result from events.get(1).
        ImproveDigitalAds.initialize(activity, new Settings(), status -> events.add("init " + status.getState()));
    }

    @After
    public void tearDown()
    {
        // Stopping the server after each test lets the next setUp start a fresh one.
        server.stop();
    }

    /**
     * Maps each full-screen callback to a fixed string; a display failure also carries its error
     * code so the assertion shows why it failed.
     */
    private FullScreenAdEventListener fullScreenListener()
    {
        return new FullScreenAdEventListener()
        {
            @Override
            public void onAdDisplayed()
            {
                events.add("displayed");
            }

            @Override
            public void onAdFailedToDisplay(AdsError error)
            {
                events.add("failed to display " + error.getErrorCodes());
            }

            @Override
            public void onAdClosed()
            {
                events.add("closed");
            }

            @Override
            public void onAdClicked()
            {
                events.add("clicked");
            }
        };
    }

    /** Starts the AdsActivity that the last show asked for. */
    private ActivityController<AdsActivity> startedAdsActivity()
    {
        // Robolectric records startActivity calls instead of launching them;
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each show
        // should be followed by exactly one call here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, which is when the ad view
        // gets attached and reports itself displayed.
        return Robolectric.buildActivity(AdsActivity.class, intent).setup();
    }

    /**
     * Returns only lines logged under the "ImproveDigitalAds" tag, then clears the whole log so
     * the next call sees only lines from later requests.
     */
    private static List<String> networkLog()
    {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag("ImproveDigitalAds").forEach(line -> lines.add(line.msg));
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void liveSettingsDecideTheLogAndTheConsentSent()
    {
        Settings settings = new Settings();
        settings.setGdprConsentString("CQtcf");
        // Initializing again with a new Settings object adds a second "init READY" and makes that
        // object the live settings; later setter calls on it take effect without another
        // initialize.
        ImproveDigitalAds.initialize(activity, settings, status -> events.add("init " + status.getState()));
        assertSame(settings, ImproveDigitalAds.getSettings());
        loadInterstitial(InterstitialPlacement.staticPlacement("inter-1"));
        // With debug mode off, a successful load writes nothing under the network log tag.
        assertEquals(List.of(), networkLog());

        settings.setDebugModeEnabled(true);
        loadInterstitial(InterstitialPlacement.staticPlacement("inter-1"));
        List<String> log = networkLog();
        assertEquals(List.of("--> GET " + server.baseUrl() + "/adm", "--> END GET", "<-- 200 " + server.baseUrl() + "/adm"),
            List.of(log.get(0), log.get(2), log.get(3)));
        // Without user consent the request sends gdpr 0 and leaves out the consent string, even
        // though one is set.
        assertTrue(log.get(1).contains("gdpr : 0\n") && !log.get(1).contains("gdpr_consent"));
        assertTrue(log.get(4).startsWith("Response: <html>"));

        settings.setWithUserConsent(true);
        // The NO_FILL placement makes the server answer 204, which the SDK turns into a NoFill
        // load failure, so the helper returns null.
        assertEquals(null, loadInterstitial(InterstitialPlacement.staticPlacement(AdServer.NO_FILL)));
        log = networkLog();
        assertTrue(log.get(1).contains("gdpr : 1\ngdpr_consent : CQtcf\n"));
        // The 204 status line has two spaces because its reason text is empty, and the error line
        // is "Error: " with nothing after it.
        assertEquals(List.of("<-- 204  " + server.baseUrl() + "/adm", "Error: ", "<-- END HTTP"), log.subList(3, 6));
        // Two init entries, from setUp and from the re-initialize above, then the single NoFill
        // failure; the two successful loads add no events.
        assertEquals(List.of("init READY", "init READY", "load failed NoFill"), events);
    }

    @Test
    public void bannerLoadsShowsAndReportsClicks()
    {
        BannerAdView banner = new BannerAdView(activity);
        banner.setPlacementId("banner-1");
        banner.setBannerAdSize(BannerAdSize.BANNER);
        banner.setBannerAdEventListener(new BannerAdView.BannerAdEventListener()
        {
            @Override
            public void onAdLoaded(BannerAdView view)
            {
                events.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(BannerAdView view, AdsError error)
            {
                events.add("failed " + error.getErrorCodes());
            }

            @Override
            public void onAdClicked(BannerAdView view)
            {
                events.add("clicked");
            }
        });
        // Stopping auto refresh keeps the banner to the one load below, so no later refresh can
        // add events after the assertions.
        banner.stopAutoRefresh();
        banner.loadAd();
        // Waits past the init entry for the load result.
        MainLooper.idleUntil(() -> events.size() > 1);

        // The loaded creative is the banner's first child, a WebView filled through
        // loadDataWithBaseURL with markup that names the placement.
        WebView webView = (WebView) banner.getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Ad banner-1"));
        // Feeding a click URL to the WebViewClient stands for a tap on the ad; the banner reports
        // "clicked" and opens the URL with an ACTION_VIEW intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl() + "/click?p=banner-1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // After destroy, a further loadAd fails with ViewDestroyed rather than making a request.
        banner.destroy();
        banner.loadAd();
        assertEquals(List.of("init READY", "loaded", "clicked", "failed ViewDestroyed"), events);
    }

    @Test
    public void bannerWithoutFillFails()
    {
        BannerAdView banner = new BannerAdView(activity);
        banner.setPlacementId(AdServer.NO_FILL);
        banner.setBannerAdEventListener(new BannerAdView.BannerAdEventListener()
        {
            @Override
            public void onAdFailedToLoad(BannerAdView view, AdsError error)
            {
                events.add("failed " + error.getErrorCodes());
            }
        });
        banner.stopAutoRefresh();
        banner.loadAd();
        MainLooper.idleUntil(() -> events.size() > 1);
        // Index 1 because index 0 is the init entry; a 204 from the server becomes NoFill.
        assertEquals("failed NoFill", events.get(1));
        // A failed load leaves the banner with no child views.
        assertEquals(0, banner.getChildCount());
    }

    /**
     * Loads one interstitial and waits for either callback; returns the ad, or null after
     * recording the load failure in events, so both outcomes end the wait.
     */
    private InterstitialAd loadInterstitial(InterstitialPlacement placement)
    {
        List<InterstitialAd> outcome = new ArrayList<>();
        InterstitialAd.load(activity, placement, new InterstitialAdLoadListener()
        {
            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                outcome.add(ad);
            }

            @Override
            public void onAdFailedToLoad(AdsError error)
            {
                events.add("load failed " + error.getErrorCodes());
                outcome.add(null);
            }
        });
        MainLooper.idleUntil(() -> !outcome.isEmpty());
        return outcome.get(0);
    }

    @Test
    public void staticInterstitialShowsClicksAndCloses()
    {
        InterstitialAd ad = loadInterstitial(InterstitialPlacement.staticPlacement("inter-1"));
        ad.setFullScreenAdEventListener(fullScreenListener());
        ad.show(activity);
        ActivityController<AdsActivity> host = startedAdsActivity();

        // The activity's content frame holds one ad layout, and that layout's first child is the
        // creative WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl() + "/click?p=inter-1");
        // Back press closes the ad: the listener gets "closed" and the host activity finishes.
        host.get().onBackPressed();

        assertEquals(List.of("init READY", "displayed", "clicked", "closed"), events);
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void vastInterstitialClickedLeftAndResumedPlaysOnToTheEndThenCloses()
    {
        InterstitialAd ad = loadInterstitial(InterstitialPlacement.vastPlacement("video-1"));
        ad.setFullScreenAdEventListener(fullScreenListener());
        ad.show(activity);
        ActivityController<AdsActivity> host = startedAdsActivity();
        // Three seconds of main looper time let the player prepare and start, which reports
        // "displayed".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup root = (ViewGroup) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
        ((StyledPlayerView) root.getChildAt(0)).getAdViewGroup().performClick();
        // Stopping and restarting the host walks the activity through background and foreground;
        // the player must resume, not close, on return.
        host.pause().stop();
        host.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four more seconds, seven in all, still fall before the video ends, so no "closed" yet.
        assertEquals(List.of("init READY", "displayed", "clicked"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Two more seconds finish playback, and the ad then closes by itself and finishes its
        // host.
        assertEquals(List.of("init READY", "displayed", "clicked", "closed"), events);
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void interstitialLoadErrors()
    {
        // A null placement id fails with NullPlacementId and no ad is returned.
        assertEquals(null, loadInterstitial(InterstitialPlacement.staticPlacement(null)));
        assertEquals("load failed NullPlacementId", events.get(1));
    }

    @Test
    public void rewardedVideoRewardsAtTheThirdQuartileThenCloses()
    {
        List<RewardedVideoAd> loaded = new ArrayList<>();
        RewardedVideoAd.load(activity, "rewarded-1", new RewardedVideoAdLoadListener()
        {
            @Override
            public void onAdLoaded(RewardedVideoAd ad)
            {
                loaded.add(ad);
            }

            @Override
            public void onAdFailedToLoad(AdsError error)
            {
                events.add("load failed");
            }
        });
        MainLooper.idleUntil(() -> !loaded.isEmpty());
        RewardedVideoAd ad = loaded.get(0);
        ad.setFullScreenAdEventListener(fullScreenListener());
        ad.setOnUserEarnedRewardListener(() -> events.add("reward"));
        ad.show(activity);
        startedAdsActivity();

        // Five seconds into playback the ad is displayed but has not yet earned its reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("init READY", "displayed"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // By nine seconds the reward has been paid, before the close, and the ad has closed on its
        // own.
        assertEquals(List.of("init READY", "displayed", "reward", "closed"), events);
    }
}
