/*
 * Tests SolteBexFactory placement loading under Robolectric against a local AdServer. It covers
 * fall-through on no fill, a network that times out, consent gating and non-personalized requests,
 * placements whose networks lack ids, forced sizes, interstitials on a non-Activity context, and
 * keyword and content URL handling. setUp points AdConfig.host and AdRequest.baseUrl at the server
 * before each test, and tearDown stops it. Each test loads through loadBanner or loadInterstitial,
 * whose listeners append to the shared results list, then waits on the main looper until a result
 * arrives. StandInNetwork.lastRequest holds the last ad request sent, so its extras and targeting
 * can be checked.
 */
package com.soltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInNetwork;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.iabtcf.encoder.TCStringEncoder;
import com.soltebex.config.AdapterInitConfig;
import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.global.AdConfig;
import com.soltebex.initialization.AdaptersInitializer;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.zalnelia.improvedigital.sdk.banner.BannerAdView;
import com.zalnelia.improvedigital.sdk.core.network.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonObject;

import adserver.AdServer;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SolteBexFactoryTest
{
    /**
     * Shared by every listener in a test: a loaded banner adds its ad view and then its preferred
     * height, any failure adds the exception, and a loaded interstitial adds "loaded".
     */
    private final List<Object> results = new ArrayList<>();
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        server = AdServer.start();
        // AdConfig.host takes the server URL with a trailing slash and AdRequest.baseUrl takes it
        // bare; both point at the same local server.
        AdConfig.host = server.baseUrl() + "/";
        AdRequest.baseUrl = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** Loads a banner of the placement; the result is the network's ad view or the failure. */
    private void loadBanner(String placementId, MNGFrame frame, MNGPreference preference, boolean advanceClock)
    {
        SolteBexFactory factory = new SolteBexFactory(activity);
        factory.setPlacementId(placementId);
        factory.setBannerListener(new MNGBannerListener()
        {
            public void bannerDidLoad(View view, int preferredHeightDP)
            {
                // The view handed back is a wrapper, so its first child is the network's own ad
                // view, whose type the tests check.
                results.add(((ViewGroup) view).getChildAt(0));
                results.add(preferredHeightDP);
            }

            public void bannerDidFail(Exception e) { results.add(e); }

            public void bannerResize(MNGFrame frame) { }
        });
        factory.loadBanner(frame, preference);
        // Only the timeout test passes true, choosing advanceUntil over idleUntil so the wait can
        // run past the network's timeout.
        if (advanceClock) {
            MainLooper.advanceUntil(() -> !results.isEmpty());
        } else {
            MainLooper.idleUntil(() -> !results.isEmpty());
        }
    }

    @Test
    public void fallsThroughToTheNextNetworkWhenOneHasNoFill()
    {
        // An earlier network of banner-fallthrough has no fill, so the load ends on a
        // com.facebook.ads AdView with the 50 dp banner height.
        loadBanner("banner-fallthrough", MNGAdSize.MNG_BANNER, null, false);

        assertTrue(results.get(0) instanceof com.facebook.ads.AdView);
        assertEquals(50, results.get(1));
    }

    /** Starts the adapters as the app's start-up does, improvedigital among them. */
    private void startAdapters()
    {
        List<Object> snapshots = new ArrayList<>();
        // improveDigital must be started before its placements can fill; the empty JsonObject
        // gives it no params, and snapshots only signals that initialization has reported.
        AdaptersInitializer.create().initialize(activity,
            List.of(new AdapterInitConfig("improveDigital", new JsonObject(Map.of()))), snapshots::add);
        // Waits for the first status snapshot, so the adapter has started before any load.
        MainLooper.idleUntil(() -> !snapshots.isEmpty());
    }

    @Test
    public void improveDigitalFillsItsBanner()
    {
        startAdapters();
        loadBanner("banner-improvedigital", MNGAdSize.MNG_BANNER, null, false);

        assertTrue(results.get(0) instanceof BannerAdView);
        assertEquals(50, results.get(1));
    }

    @Test
    public void aNetworkThatTimesOutIsPassedOver()
    {
        startAdapters();
        loadBanner("banner-timeout", MNGAdSize.MNG_BANNER, null, true);

        // The network that times out is passed over, and the next network's AdView wins.
        assertTrue(results.get(0) instanceof AdView);
    }

    @Test
    public void aNetworkRefusedByConsentIsSkippedAndNoConsentAsksForNonPersonalizedAds()
    {
        // An encoded TCF string that sets nothing beyond version 2 grants no consent; it is
        // committed under IABTCF_TCString before the load reads it.
        String noConsent = TCStringEncoder.newBuilder().version(2).encode();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_TCString", noConsent).commit();
        loadBanner("banner-consent", MNGAdSize.MNG_BANNER, null, false);

        // The network refused by consent is skipped and an AdManagerAdView loads instead; its
        // request carries npa "1" in the AdMobAdapter extras, which asks for non-personalized ads.
        assertTrue(results.get(0) instanceof AdManagerAdView);
        Bundle extras = StandInNetwork.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));

        SolteBexFactory factory = new SolteBexFactory(activity);
        factory.setPlacementId("native-admanager");
        factory.setNativeListener(new MNGNativeListener()
        {
            public void nativeObjectDidLoad(MNGNativeObject nativeObject) { results.add(nativeObject); }

            public void nativeObjectDidFail(Exception e) { results.add(e); }
        });
        // Cleared so the next assertion sees the native request and not the banner request left
        // from above.
        StandInNetwork.lastRequest = null;
        factory.loadNative();
        // results already holds the banner view and its height, so the native result is the third
        // entry.
        MainLooper.idleUntil(() -> results.size() > 2);
        assertTrue(results.get(2) instanceof MNGNativeObject);
        assertEquals("1", StandInNetwork.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void networksWithoutIdsAreNotAskedAndTheLoadFails()
    {
        loadBanner("banner-noid", MNGAdSize.MNG_BANNER, null, false);

        // No network is asked, so the load fails with NO_FILL.
        assertEquals(MAdvertiseException.NO_FILL, ((MAdvertiseException) results.get(0)).getErrorCode());
    }

    @Test
    public void forcedSizeWinsOverTheFrameAndTheHeightIsTheLoadedSizes()
    {
        // The placement forces 320x100 over the medium rectangle frame passed in, and the reported
        // height is that size's 100.
        loadBanner("banner-forced", MNGAdSize.MNG_MEDIUM_RECTANGLE, null, false);

        assertEquals("320x100", ((AdView) results.get(0)).getAdSize().toString());
        assertEquals(100, results.get(1));

        results.clear();
        // With a 400x300 frame, the reported height equals the height of the AdSize the AdView
        // actually loaded.
        loadBanner("banner-admob", new MNGFrame(400, 300), null, false);
        assertEquals(((AdView) results.get(0)).getAdSize().getHeight(), results.get(1));
    }

    /** Loads an interstitial of the placement through a factory on the context. */
    private SolteBexFactory loadInterstitial(Context context, String placementId)
    {
        SolteBexFactory factory = new SolteBexFactory(context);
        factory.setPlacementId(placementId);
        factory.setInterstitialListener(new MNGInterstitialListener()
        {
            public void interstitialDidLoad() { results.add("loaded"); }

            public void interstitialDidFail(Exception e) { results.add(e); }

            public void interstitialDisappear() { }

            public void interstitialDidShown() { }
        });
        // before is taken first, so the wait ends on this load's own result even when results
        // already holds earlier entries.
        int before = results.size();
        factory.loadInterstitial(false);
        MainLooper.idleUntil(() -> results.size() > before);
        return factory;
    }

    @Test
    public void interstitialsOnANonActivityContextAreNotShownAndTheStaticKeyMayBeLeftOut()
    {
        startAdapters();
        Context application = activity.getApplicationContext();
        // Both interstitials load on the application context, but displayInterstitial returns
        // false for each of them.
        assertFalse(loadInterstitial(application, "interstitial-admob").displayInterstitial());
        assertFalse(loadInterstitial(application, "interstitial-improvedigital-vast").displayInterstitial());

        // Both loads succeeded and no failure was recorded.
        assertEquals(List.of("loaded", "loaded"), results);
    }

    @Test
    public void keywordsBecomeCustomTargetingAndOnlyAValidContentUrlIsSent()
    {
        MNGPreference preference = new MNGPreference();
        // The keyword is split on ';' into four keywords that are all sent. Only "level=3" has
        // both a key and a value, so it alone becomes custom targeting; "=x" lacks a key and
        // "tier=" lacks a value.
        preference.setKeyword("casino;level=3;=x;tier=");
        preference.setContentUrl("https://example.com/" + "x".repeat(600));
        loadBanner("banner-admanager", MNGAdSize.MNG_BANNER, preference, false);

        AdManagerAdRequest request = (AdManagerAdRequest) StandInNetwork.lastRequest;
        assertEquals(List.of("casino", "level=3", "=x", "tier="), new ArrayList<>(request.getKeywords()));
        assertEquals(1, request.getCustomTargeting().size());
        assertEquals("3", request.getCustomTargeting().getString("level"));
        assertEquals("https://example.com/casino", request.getContentUrl());
        // No consent string is stored in this test, so no AdMobAdapter extras bundle is added.
        assertEquals(null, request.getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
