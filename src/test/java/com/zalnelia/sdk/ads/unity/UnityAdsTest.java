package com.zalnelia.sdk.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.ZalneliaAdsTestSupport;
import com.zalnelia.sdk.ads.core.banner.BannerAdView;
import com.zalnelia.sdk.ads.core.rewarded.RewardItem;
import com.zalnelia.sdk.ads.fullscreenad.ZalneliaAdsActivity;
import com.zalnelia.sdk.ads.mraid.MraidViewImpl;
import com.zalnelia.sdk.ads.unity.banner.UnityBannerAd;
import com.zalnelia.sdk.ads.unity.banner.UnityBannerAdListener;
import com.zalnelia.sdk.ads.unity.banner.UnityBannerAdSize;
import com.zalnelia.sdk.ads.unity.interstitial.UnityInterstitialAd;
import com.zalnelia.sdk.ads.unity.rewarded.UnityRewardedAdListener;
import com.zalnelia.sdk.ads.unity.rewarded.UnityRewardedVideoAd;
import com.zalnelia.sdk.ads.utils.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest
{
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZalneliaAdsTestSupport.initialize(server, activity, new Settings());
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private class Recorder implements UnityBannerAdListener, UnityRewardedAdListener
    {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailedToLoad(AdsError error) { events.add("failed to load " + error.getErrorCodes()); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdLeftApplication() { events.add("left application"); }
        public void onAdDisplayed() { events.add("displayed"); }
        public void onAdFailedToDisplay(AdsError error) { events.add("failed to display " + error.getErrorCodes()); }
        public void onAdHide() { events.add("hide"); }
        public void onUserRewardEarned(RewardItem reward) { events.add("reward " + reward.getValue()); }
    }

    /** Clicks the link of the ad markup that the MRAID view holds. */
    private static void clickAd(MraidViewImpl mraidView)
    {
        WebView webView = mraidView.adWebView;
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/click");
    }

    private ActivityController<ZalneliaAdsActivity> startedAdActivity()
    {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZalneliaAdsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ZalneliaAdsActivity.class, intent).setup();
    }

    @Test
    public void bannerLoadsShowsAtItsPositionHidesAndReportsClicks()
    {
        UnityBannerAd banner = new UnityBannerAd(activity, new Recorder());
        banner.create("banner-1", UnityBannerAdSize.getSmartBannerAdSize(), 1);
        banner.loadAd();
        MainLooper.idleUntil(() -> events.contains("loaded"));
        banner.show();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        BannerAdView view = (BannerAdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        clickAd((MraidViewImpl) view.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        banner.hide();
        shadowOf(Looper.getMainLooper()).idle();
        banner.destroy();

        assertEquals(List.of("loaded", "displayed", "left application", "hide"), events);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void interstitialShowsFullScreenReportsClicksAndCloses()
    {
        UnityInterstitialAd interstitial = new UnityInterstitialAd(activity, new Recorder());
        interstitial.create("interstitial");
        interstitial.load();
        MainLooper.idleUntil(() -> events.contains("loaded"));
        interstitial.show();
        ActivityController<ZalneliaAdsActivity> host = startedAdActivity();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
        MraidViewImpl mraidView = (MraidViewImpl) root.getChildAt(0);
        assertTrue(shadowOf(mraidView.adWebView).getLastLoadDataWithBaseURL().data.contains("Ad interstitial-7"));
        clickAd(mraidView);
        ((ImageButton) root.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("loaded", "displayed", "left application", "closed"), events);
        assertEquals(true, host.get().isFinishing());
    }

    @Test
    public void rewardedVideoPaysItsRewardAfterTheVideoThenCloses()
    {
        UnityRewardedVideoAd rewarded = new UnityRewardedVideoAd(activity, new Recorder());
        rewarded.create("rewarded");
        rewarded.load();
        MainLooper.idleUntil(() -> events.contains("loaded"));
        rewarded.show();
        startedAdActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        assertEquals(List.of("loaded", "displayed", "reward 25", "closed"), events);
    }

    @Test
    public void noFillOrAnUnknownPlacementFailsTheLoadAndUnshownAdsDestroyQuietly()
    {
        UnityRewardedVideoAd rewarded = new UnityRewardedVideoAd(activity, new Recorder());
        rewarded.create("rewarded-nofill");
        rewarded.load();
        MainLooper.idleUntil(() -> !events.isEmpty());

        UnityInterstitialAd unknown = new UnityInterstitialAd(activity, new Recorder());
        unknown.create("interstitial-1");
        unknown.load();
        MainLooper.idleUntil(() -> events.size() > 1);
        unknown.destroy();
        UnityInterstitialAd unshown = new UnityInterstitialAd(activity, new Recorder());
        unshown.create("interstitial");
        unshown.load();
        MainLooper.idleUntil(() -> events.contains("loaded"));
        unshown.destroy();

        assertEquals(List.of("failed to load NoFill", "failed to load NoFill", "loaded"), events);
    }
}
