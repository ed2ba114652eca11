/*
 * Tests the Unity-facing ad wrappers under Robolectric, each against a local AdServer that setUp
 * starts and points AdConfig.host at. A banner is followed through load, show, timed refresh,
 * repositioning, click, reload at a new size, a refresh that fails after the server stops, hide
 * and destroy. The interstitial, native and rewarded tests check the order of their listener
 * callbacks, which every listener records as strings in events. The last test checks that
 * CrossPlatformClientSetup changes which native form the networks return.
 */
package com.zalnelia.bluestack.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltebex.global.AdConfig;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGPreference;
import com.zalnelia.bluestack.unity.banner.UnityBannerAd;
import com.zalnelia.bluestack.unity.banner.UnityBannerAdListener;
import com.zalnelia.bluestack.unity.interstitial.UnityInterstitialAd;
import com.zalnelia.bluestack.unity.interstitial.UnityInterstitialAdListener;
import com.zalnelia.bluestack.unity.native_.UnityNativeAd;
import com.zalnelia.bluestack.unity.native_.UnityNativeAdListener;
import com.zalnelia.bluestack.unity.rewarded.UnityRewardedAdListener;
import com.zalnelia.bluestack.unity.rewarded.UnityRewardedVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest
{
    /**
     * One list per test records callbacks in order, so each assertion checks both which events
     * fired and when.
     */
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        server = AdServer.start();
        AdConfig.host = server.baseUrl() + "/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private UnityBannerAdListener bannerListener()
    {
        return new UnityBannerAdListener()
        {
            public void onBannerDidLoad() { events.add("loaded"); }
            public void onBannerDisplay() { events.add("display"); }
            public void onBannerDidRefresh() { events.add("refreshed"); }
            public void onBannerDidFailToRefresh(UnityBlueStackError error) { events.add("refresh failed"); }
            public void onBannerHide() { events.add("hide"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onBannerDidFailed(UnityBlueStackError error) { events.add("failed " + error.getErrorCode()); }
        };
    }

    /** The banner container that createBannerAd added over the content. */
    private ViewGroup bannerContainer()
    {
        // The container is taken as the last child of android.R.id.content, so nothing else may be
        // added there after createBannerAd.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerLoadsShowsRefreshesMovesClicksLoadsAgainAndFailsARefreshOnce()
    {
        UnityBannerAd banner = new UnityBannerAd(activity, bannerListener());
        // The position argument 1 puts the banner at the bottom center, as the gravity check
        // shows; setPosition(0) below moves it to the top.
        banner.createBannerAd("banner-admob", 1);
        banner.load(MNGAdSize.MNG_BANNER, new MNGPreference());
        MainLooper.idleUntil(() -> events.contains("loaded"));

        ViewGroup container = bannerContainer();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        banner.show();
        // Moving the clock on 30 seconds brings the timed refresh due, and idleUntil then waits
        // for the network's reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        MainLooper.idleUntil(() -> events.contains("refreshed"));
        banner.setPosition(0);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // The container holds an inner group whose first child is the ad view that gets clicked.
        View adView = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        adView.performClick();
        banner.load(MNGAdSize.MNG_LARGE_BANNER, null);
        // lastIndexOf > 0 waits for a second "loaded", since the first one sits at index 0.
        MainLooper.idleUntil(() -> events.lastIndexOf("loaded") > 0);
        // The large banner size sets the container height to 100.
        assertEquals(100, container.getLayoutParams().height);
        // With the server stopped, the next timed refresh fails and reports "refresh failed" once.
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        MainLooper.idleUntil(() -> events.contains("refresh failed"));
        banner.hide();
        // After destroy, the container is hidden and detached from its parent; hide reports an
        // event, but destroy adds none.
        banner.destroy();

        assertEquals(List.of("loaded", "display", "refreshed", "clicked", "loaded", "refresh failed", "hide"), events);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(null, container.getParent());
    }

    @Test
    public void bannerFailureCarriesTheErrorCode()
    {
        UnityBannerAd banner = new UnityBannerAd(activity, bannerListener());
        banner.createBannerAd("nofill", 1);
        banner.load(MNGAdSize.MNG_BANNER, null);
        MainLooper.idleUntil(() -> !events.isEmpty());

        // A nofill placement fails with error code 1.
        assertEquals(List.of("failed 1"), events);
    }

    @Test
    public void interstitialLoadsShowsAndDisappears()
    {
        UnityInterstitialAd interstitial = new UnityInterstitialAd(activity, new UnityInterstitialAdListener()
        {
            public void onInterstitialDidLoaded() { events.add("loaded"); }
            public void onInterstitialDisappear() { events.add("disappear"); }
            public void onInterstitialDidFail(UnityBlueStackError error) { events.add("failed " + error.getErrorCode()); }
            public void onInterstitialDidShown() { events.add("shown"); }
            public void onInterstitialClicked() { events.add("clicked"); }
        });
        interstitial.create("interstitial-admanager");
        // Showing before any load fails with error code 7, which appears as the first event.
        interstitial.show();
        interstitial.load(new MNGPreference());
        MainLooper.idleUntil(() -> events.contains("loaded"));
        interstitial.show();
        MainLooper.idleUntil(() -> events.contains("disappear"));

        assertEquals(List.of("failed 7", "loaded", "shown", "disappear"), events);
    }

    private UnityNativeAd loadNative()
    {
        UnityNativeAd nativeAd = new UnityNativeAd(activity, new UnityNativeAdListener()
        {
            public void onNativeAdDidLoad() { events.add("loaded"); }
            public void onNativeAdClose() { events.add("closed"); }
            public void onNativeAdDidFail(UnityBlueStackError error) { events.add("failed"); }
            public void onNativeAdRecordedImpression() { events.add("impression"); }
            public void onNativeAdPerformedClick() { events.add("click"); }
        });
        // load(null) sends no preference; this placement answers with the title, body and
        // call-to-action checked by the callers.
        nativeAd.create("native-facebook");
        nativeAd.load(null);
        MainLooper.idleUntil(() -> events.contains("loaded"));
        return nativeAd;
    }

    @Test
    public void nativeAdGivesItsFieldsAndRecordsImpressionAndClick()
    {
        UnityNativeAd nativeAd = loadNative();
        nativeAd.recordImpression();
        nativeAd.performClick();

        assertEquals(List.of("loaded", "impression", "click"), events);
        assertEquals("Advertiser facebook-native", nativeAd.getTitle());
        assertEquals("A plain native ad", nativeAd.getBodyText());
        assertEquals("Learn more", nativeAd.getCTAText());
        assertTrue(nativeAd.getBadgeBytes().length > 0);
        // The badge arrives as non-empty bytes, while this ad's icon URL is an empty string.
        assertEquals("", nativeAd.getAdIconUrl());
    }

    @Test
    public void rewardedVideoAppearsRewardsAndCloses()
    {
        UnityRewardedVideoAd rewarded = new UnityRewardedVideoAd(activity, new UnityRewardedAdListener()
        {
            public void onRewardedVideoError(UnityBlueStackError error) { events.add("error"); }
            public void onRewardedVideoLoaded() { events.add("loaded"); }
            public void onRewardedVideoClicked() { events.add("clicked"); }
            public void onRewardedVideoClosed() { events.add("closed"); }
            public void onRewardedVideoAppeared() { events.add("appeared"); }
            public void onUserRewardEarned(MAdvertiseVideoReward reward) { events.add("reward " + reward); }
        });
        rewarded.create("rewarded-admob");
        rewarded.load(null);
        MainLooper.idleUntil(() -> events.contains("loaded"));
        rewarded.show();
        MainLooper.idleUntil(() -> events.contains("closed"));

        // The reward's string form is "1 reward", reported between appeared and closed.
        assertEquals(List.of("loaded", "appeared", "reward 1 reward", "closed"), events);
    }

    @Test
    public void crossPlatformSetupAsksNetworksForTheNativeBannerForm()
    {
        // After setPlatformPref, the same placement returns the native banner body text instead of
        // the plain native one.
        new CrossPlatformClientSetup(activity).setPlatformPref();

        assertEquals("A plain native banner ad", loadNative().getBodyText());
    }
}
