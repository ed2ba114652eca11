/*
 * Plays the game engine's side on one set-up Activity. It starts a local AdServer and points the
 * mediation's AdConfig.host and AdRequest.baseUrl at it. It then calls the native, performance,
 * store and chat bridges. Next it starts two adapters and waits for two status callbacks before
 * showing the mediation plug-in's four ad formats. After that it points the second SDK's config
 * and request URLs at the same server, initializes that SDK, and shows its three formats. Steps
 * are separated by idle(), which sleeps in real time while draining the main looper, or by
 * idleFor, which advances simulated time without sleeping.
 */
import android.app.Activity;
import android.os.Looper;

import android.content.Intent;

import com.soltebex.config.AdapterInitConfig;
import com.soltebex.global.AdConfig;
import com.soltebex.initialization.AdaptersInitializer;
import com.zalnelia.improvedigital.sdk.core.network.AdRequest;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.config.ZalneliaAdsConfigApiClient;
import com.zalnelia.sdk.ads.core.rewarded.RewardItem;
import com.zalnelia.sdk.ads.fullscreenad.ZalneliaAdsActivity;
import com.zalnelia.sdk.ads.internal.InternalZalneliaAds;
import com.zalnelia.sdk.ads.providers.improvedigital.ImproveDigitalRequest;
import com.zalnelia.sdk.ads.unity.banner.UnityBannerAdSize;
import com.zalnelia.sdk.ads.utils.settings.Settings;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGPreference;
import com.zalnelia.bluestack.unity.CrossPlatformClientSetup;
import com.zalnelia.bluestack.unity.UnityBlueStackError;
import com.zalnelia.bluestack.unity.banner.UnityBannerAd;
import com.zalnelia.bluestack.unity.banner.UnityBannerAdListener;
import com.zalnelia.bluestack.unity.interstitial.UnityInterstitialAd;
import com.zalnelia.bluestack.unity.interstitial.UnityInterstitialAdListener;
import com.zalnelia.bluestack.unity.native_.UnityNativeAd;
import com.zalnelia.bluestack.unity.native_.UnityNativeAdListener;
import com.zalnelia.bluestack.unity.rewarded.UnityRewardedAdListener;
import com.zalnelia.bluestack.unity.rewarded.UnityRewardedVideoAd;

import com.selrelix.common.TargetStore;
import com.selrelix.unity.FirebasePerformance.FPBridge;
import com.selrelix.unity.freshchat.GetUnreadCountCallback;
import com.selrelix.unity.freshchat.RegistrationData;
import com.selrelix.unity.freshchat.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adserver.AdServer;
import kotlinx.serialization.json.JsonObject;
import testsupport.MainLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Unity engine's part: creates the game's Activity and calls the Android plug-in classes
 * as the C# side would, printing what comes back. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    /**
     * Drains the main looper once every 50 ms of real time until millis have passed, so callbacks
     * posted from other threads during the wait get run. For example, 1000 makes 20 rounds, 200
     * makes 4, 100 makes 2, and a value of 0 or less makes none.
     */
    private static void idle(long millis)
    {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the remaining rounds.
                return;
            }
        }
    }

    @Test
    public void run() throws Exception
    {
        AdServer server = AdServer.start();
        // The host is set before any mediation ad object is created below, so those objects are
        // created with the local server's address in place.
        AdConfig.host = server.baseUrl() + "/";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The fully qualified name is needed because another class with the simple name Bridge,
        // the chat bridge, is used below, and Java can import only one of them.
        net.selrelix.nativelibrary.Bridge nativeBridge = new net.selrelix.nativelibrary.Bridge(activity);
        System.out.println("internal data path: " + nativeBridge.getInternalDataPath());
        System.out.println("device id: " + nativeBridge.getDeviceId("_yre"));

        FPBridge performance = new FPBridge(activity);
        performance.startTrace("game_start");
        performance.stopTrace("game_start");
        System.out.println("trace game_start started and stopped");

        System.out.println("target store: " + new TargetStore().get(activity));

        // init runs first because registerUser, show and getUnreadMessageCount below all go
        // through this same bridge.
        com.selrelix.unity.freshchat.Bridge chat = new com.selrelix.unity.freshchat.Bridge(activity);
        chat.init("app-id", "app-key", "msdk.freshchat.com");
        UserData user = new UserData();
        user.setUserId("player-1");
        user.setUsername("Player One");
        user.setEmail("player@example.com");
        user.setWhowBackendRestoreId("");
        // The cast throws ClassCastException if registerUser returns anything other than
        // RegistrationData.
        RegistrationData registration = (RegistrationData) chat.registerUser(user);
        System.out.println("chat restore id: " + registration.getRestoreId()
            + ", changed: " + registration.getHasRestoreIdChanged());
        chat.show();
        chat.getUnreadMessageCount(new GetUnreadCountCallback()
        {
            @Override
            public void onError(String error)
            {
                System.out.println("unread count error: " + error);
            }

            @Override
            public void onSuccess(int count)
            {
                System.out.println("unread count: " + count);
            }
        });
        // The unread count arrives through the callback. This idle runs a result posted to the
        // main looper before the ad steps begin.
        shadowOf(Looper.getMainLooper()).idle();

        // The app's start-up starts the mediation's networks before the game's first ad.
        AdRequest.baseUrl = server.baseUrl();
        // Each status snapshot is stored here. The wait below expects exactly two, one per config,
        // before any ad is created.
        List<Object> started = new ArrayList<>();
        // new JsonObject(Map.of()) gives each adapter empty params, like the "{}" params in
        // AdapterInitializationExample.
        AdaptersInitializer.create().initialize(activity,
            List.of(new AdapterInitConfig("adMob", new JsonObject(Map.of())),
                new AdapterInitConfig("improveDigital", new JsonObject(Map.of()))),
            status -> {
                System.out.println("adapters: " + status);
                started.add(status);
            });
        MainLooper.idleUntil(() -> started.size() == 2);

        // This runs after the adapters report and before showAds creates the first plug-in ad.
        new CrossPlatformClientSetup(activity).setPlatformPref();
        showAds(activity);

        // All three URLs are set before InternalZalneliaAds.initialize and the second SDK's ad
        // loads in showSecondSdkAds, so both find the local server's addresses already in place.
        ZalneliaAdsConfigApiClient.baseUrl = server.baseUrl() + "/";
        ImproveDigitalRequest.BASE_URL_VAST = server.baseUrl() + "/advast";
        ImproveDigitalRequest.BASE_URL_NON_VAST = server.baseUrl() + "/adm";
        List<Object> initialized = new ArrayList<>();
        InternalZalneliaAds.initialize(activity, new Settings(), status -> {
            System.out.println("second SDK initialized: " + status);
            initialized.add(status);
        });
        // initialize reports through the callback. The ads of the second SDK are shown only after
        // at least one status has arrived.
        MainLooper.idleUntil(() -> !initialized.isEmpty());
        showSecondSdkAds(activity);
        server.stop();
    }

    /** The four ad formats of the mediation plug-in, on placements the ad-server stand-in serves. */
    private static void showAds(Activity activity)
    {
        UnityBannerAd banner = new UnityBannerAd(activity, new UnityBannerAdListener()
        {
            public void onBannerDidLoad() { System.out.println("banner: onBannerDidLoad"); }
            public void onBannerDisplay() { System.out.println("banner: onBannerDisplay"); }
            public void onBannerDidRefresh() { System.out.println("banner: onBannerDidRefresh"); }
            public void onBannerDidFailToRefresh(UnityBlueStackError e) { System.out.println("banner: onBannerDidFailToRefresh " + e.getErrorMessage()); }
            public void onBannerHide() { System.out.println("banner: onBannerHide"); }
            public void onAdClicked() { System.out.println("banner: onAdClicked"); }
            public void onBannerDidFailed(UnityBlueStackError e) { System.out.println("banner: onBannerDidFailed " + e.getErrorCode()); }
        });
        // The banner is created on its placement before load. load then uses the standard
        // MNG_BANNER size and an empty MNGPreference.
        banner.createBannerAd("banner-improvedigital", 1);
        banner.load(MNGAdSize.MNG_BANNER, new MNGPreference());
        idle(1000);
        banner.show();
        // idleFor advances 30 s of simulated main-looper time without sleeping, so tasks the
        // banner posted with delays of up to 30 s run. The real-time idle(1000) after it lets work
        // those tasks started report back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idle(1000);
        banner.hide();
        // destroy comes after hide, and the banner is not used after it.
        banner.destroy();

        UnityInterstitialAd interstitial = new UnityInterstitialAd(activity, new UnityInterstitialAdListener()
        {
            public void onInterstitialDidLoaded() { System.out.println("interstitial: onInterstitialDidLoaded"); }
            public void onInterstitialDisappear() { System.out.println("interstitial: onInterstitialDisappear"); }
            public void onInterstitialDidFail(UnityBlueStackError e) { System.out.println("interstitial: onInterstitialDidFail " + e.getErrorCode() + " " + e.getErrorMessage()); }
            public void onInterstitialDidShown() { System.out.println("interstitial: onInterstitialDidShown"); }
            public void onInterstitialClicked() { System.out.println("interstitial: onInterstitialClicked"); }
        });
        interstitial.create("interstitial-admob");
        // show is called once before load. The output therefore shows how the plug-in answers a
        // show with nothing loaded, and then again after the one-second load wait.
        interstitial.show();
        // load gets null here instead of the MNGPreference the banner received.
        interstitial.load(null);
        idle(1000);
        interstitial.show();
        idle(200);

        UnityNativeAd nativeAd = new UnityNativeAd(activity, new UnityNativeAdListener()
        {
            public void onNativeAdDidLoad() { System.out.println("native: onNativeAdDidLoad"); }
            public void onNativeAdClose() { System.out.println("native: onNativeAdClose"); }
            public void onNativeAdDidFail(UnityBlueStackError e) { System.out.println("native: onNativeAdDidFail " + e.getErrorCode()); }
            public void onNativeAdRecordedImpression() { System.out.println("native: onNativeAdRecordedImpression"); }
            public void onNativeAdPerformedClick() { System.out.println("native: onNativeAdPerformedClick"); }
        });
        nativeAd.create("native-facebook");
        nativeAd.load(null);
        idle(1000);
        // The getters are read after the load wait. getBadgeBytes().length throws
        // NullPointerException if the ad returned no badge bytes.
        System.out.println("native: title '" + nativeAd.getTitle() + "', body '" + nativeAd.getBodyText()
            + "', call to action '" + nativeAd.getCTAText() + "', badge " + nativeAd.getBadgeBytes().length + " bytes");
        // The impression and click are reported directly, as the game does once it has drawn the
        // ad and the player has tapped it.
        nativeAd.recordImpression();
        nativeAd.performClick();

        UnityRewardedVideoAd rewarded = new UnityRewardedVideoAd(activity, new UnityRewardedAdListener()
        {
            public void onRewardedVideoError(UnityBlueStackError e) { System.out.println("rewarded: onRewardedVideoError " + e.getErrorCode()); }
            public void onRewardedVideoLoaded() { System.out.println("rewarded: onRewardedVideoLoaded"); }
            public void onRewardedVideoClicked() { System.out.println("rewarded: onRewardedVideoClicked"); }
            public void onRewardedVideoClosed() { System.out.println("rewarded: onRewardedVideoClosed"); }
            public void onRewardedVideoAppeared() { System.out.println("rewarded: onRewardedVideoAppeared"); }
            public void onUserRewardEarned(MAdvertiseVideoReward reward) { System.out.println("rewarded: onUserRewardEarned " + reward); }
        });
        rewarded.create("rewarded-admob");
        rewarded.load(null);
        idle(1000);
        // show follows a one-second load wait, and idle(200) lets the rewarded callbacks arrive
        // before the second SDK starts.
        rewarded.show();
        idle(200);
    }

    /** Starts the full-screen ad activity that the last show asked for, as Android would. */
    private static void startAdActivity(Activity activity)
    {
        // getNextStartedActivity removes and returns the next intent the Activity started, or null
        // if there is none. Robolectric records starts but does not carry them out.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only an intent aimed at ZalneliaAdsActivity is built, so other starts are consumed and
        // dropped.
        if (intent != null && ZalneliaAdsActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // setup takes the built activity through create, start and resume with the ad's
            // intent.
            Robolectric.buildActivity(ZalneliaAdsActivity.class, intent).setup();
        }
    }

    /** The three formats of the second ads SDK's Unity plug-in. */
    private static void showSecondSdkAds(Activity activity)
    {
        // One local class implements both listener interfaces. A new instance goes to each of the
        // three formats, with format naming the source in every printed line.
        class Printer implements com.zalnelia.sdk.ads.unity.banner.UnityBannerAdListener,
            com.zalnelia.sdk.ads.unity.rewarded.UnityRewardedAdListener
        {
            private final String format;

            Printer(String format)
            {
                this.format = format;
            }

            public void onAdLoaded() { System.out.println(format + ": onAdLoaded"); }
            public void onAdFailedToLoad(AdsError error) { System.out.println(format + ": onAdFailedToLoad " + error.getErrorCodes()); }
            public void onAdClosed() { System.out.println(format + ": onAdClosed"); }
            public void onAdLeftApplication() { System.out.println(format + ": onAdLeftApplication"); }
            public void onAdDisplayed() { System.out.println(format + ": onAdDisplayed"); }
            public void onAdFailedToDisplay(AdsError error) { System.out.println(format + ": onAdFailedToDisplay " + error.getErrorCodes()); }
            public void onAdHide() { System.out.println(format + ": onAdHide"); }
            public void onUserRewardEarned(RewardItem reward) { System.out.println(format + ": onUserRewardEarned " + reward.getValue()); }
        }

        com.zalnelia.sdk.ads.unity.banner.UnityBannerAd banner =
            new com.zalnelia.sdk.ads.unity.banner.UnityBannerAd(activity, new Printer("second SDK banner"));
        banner.create("banner-1", UnityBannerAdSize.getSmartBannerAdSize(), 0);
        banner.loadAd();
        idle(1000);
        banner.show();
        idle(100);
        banner.hide();
        idle(100);
        // The second SDK's banner goes through load, show, hide and destroy in that order, with
        // short idles between for the callbacks.
        banner.destroy();

        com.zalnelia.sdk.ads.unity.interstitial.UnityInterstitialAd interstitial =
            new com.zalnelia.sdk.ads.unity.interstitial.UnityInterstitialAd(activity, new Printer("second SDK interstitial"));
        interstitial.create("interstitial");
        interstitial.load();
        idle(1000);
        interstitial.show();
        // show only asks Android to start the full-screen activity, so startAdActivity builds it
        // here.
        startAdActivity(activity);
        idle(100);

        com.zalnelia.sdk.ads.unity.rewarded.UnityRewardedVideoAd rewarded =
            new com.zalnelia.sdk.ads.unity.rewarded.UnityRewardedVideoAd(activity, new Printer("second SDK rewarded"));
        rewarded.create("rewarded");
        rewarded.load();
        idle(1000);
        rewarded.show();
        startAdActivity(activity);
        // Nine seconds of simulated time let delayed main-looper tasks of the running rewarded
        // activity run before the server stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }
}
