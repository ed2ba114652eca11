/*
 * Checks InternalZalneliaAds initialization, config loading, COPPA handling and screen density
 * detection under Robolectric. Each test gets a fresh AdServer and activity. The SDK instance is
 * static and outlives a single test, so tests either start from mInstance set to null or restore
 * the settings they change.
 */
package com.zalnelia.sdk.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.zalnelia.sdk.ads.ZalneliaAdsTestSupport;
import com.zalnelia.sdk.ads.config.ZalneliaSDKConfigLocalSource;
import com.zalnelia.sdk.ads.config.ZalneliaSDKConfigProvider;
import com.zalnelia.sdk.ads.config.ZalneliaAdsConfigApiClient;
import com.zalnelia.sdk.ads.config.models.AdNetwork;
import com.zalnelia.sdk.ads.initialization.InitializationStatus;
import com.zalnelia.sdk.ads.utils.device.DeviceInfo;
import com.zalnelia.sdk.ads.utils.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import adserver.AdServer;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class InternalZalneliaAdsTest
{
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private static List<String> networkIds(List<AdNetwork> networks)
    {
        // Renders each network as "provider#id", for example "ImproveDigital#7", so lists compare
        // as plain strings.
        return networks.stream().map(n -> n.getProvider() + "#" + n.getId()).collect(Collectors.toList());
    }

    @Test
    public void initializationReportsEachNetworkOnceAndAgainAtOnce()
    {
        InitializationStatus status = ZalneliaAdsTestSupport.initialize(server, activity, new Settings());

        // Sorting makes the check independent of the order networks were reported in.
        List<String> states = status.getAdNetworkStatuses().stream()
            .map(s -> s.getProvider() + " " + s.getState()).sorted().collect(Collectors.toList());
        assertEquals(List.of("AdMob NOT_READY", "ImproveDigital READY"), states);

        List<InitializationStatus> again = new ArrayList<>();
        // Once initialized, a second call gets the same status object right away, with no looper
        // idle; the null settings are not needed for that answer.
        InternalZalneliaAds.initialize(activity, null, again::add);
        assertSame(status, again.get(0));
    }

    @Test
    public void aCallerWhileInitializationRunsIsAnsweredWhenItEnds()
    {
        // Clearing the singleton forces a real initialization, so the second call below arrives
        // while the first is still running.
        InternalZalneliaAds.mInstance = null;
        ZalneliaAdsConfigApiClient.baseUrl = server.baseUrl() + "/";
        List<InitializationStatus> statuses = new ArrayList<>();
        InternalZalneliaAds.initialize(activity, new Settings(), statuses::add);
        InternalZalneliaAds.initialize(activity, new Settings(), statuses::add);
        // Both callers are answered only once the single run ends, and they receive the same
        // status object.
        MainLooper.idleUntil(() -> statuses.size() == 2);

        assertSame(statuses.get(0), statuses.get(1));
    }

    @Test
    public void theServedConfigWinsOverTheBundledOne()
    {
        // Initializing first fills SDKDependencyProvider, whose Gson, HTTP client and log
        // interceptor the provider below reuses.
        ZalneliaAdsTestSupport.initialize(server, activity, new Settings());
        ZalneliaAdsConfigApiClient.baseUrl = server.baseUrl() + "/";
        ZalneliaSDKConfigProvider provider = new ZalneliaSDKConfigProvider(
            new ZalneliaAdsConfigApiClient(SDKDependencyProvider.getGson(), SDKDependencyProvider.getZalneliaAdsHttpClient(),
                SDKDependencyProvider.networkLogInterceptor),
            new ZalneliaSDKConfigLocalSource(SDKDependencyProvider.getGson(), "default_zalnelia_sdk_config.json"),
            SDKDependencyProvider.getLoggingUtilAds());

        // blockingFirst waits for the first emitted config; which networks result depends on the
        // package name sent.
        provider.loadSDKConfig("net.soldelix.yrecasino", activity).blockingFirst();
        assertEquals(List.of("ImproveDigital#7", "AdMob#8"), networkIds(provider.getZalneliaSDKConfig().getAdNetworks()));

        // A different package name yields a different list, here ImproveDigital#1 only.
        provider.loadSDKConfig("another.app", activity).blockingFirst();
        assertEquals(List.of("ImproveDigital#1"), networkIds(provider.getZalneliaSDKConfig().getAdNetworks()));
    }

    @Test
    public void coppaHidesTheAdvertisingId()
    {
        ZalneliaAdsTestSupport.initialize(server, activity, new Settings());
        DeviceInfo deviceInfo = SDKDependencyProvider.getDeviceInfo();
        // With default settings the advertising id is non-empty.
        assertNotEquals("", deviceInfo.getAdvertisingId());

        Settings coppa = new Settings();
        coppa.setCOPPACompliant(true);
        // Turning COPPA on empties the id that the same DeviceInfo returns, with no re-initialize
        // needed.
        InternalZalneliaAds.getInstance().setSettings(coppa);
        assertEquals("", deviceInfo.getAdvertisingId());
        // Restores default settings so later tests sharing the static instance are unaffected.
        InternalZalneliaAds.getInstance().setSettings(new Settings());
    }

    @Test
    public void densityBucketsFollowTheScreen()
    {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Pairs of screen qualifier and expected density bucket; 420dpi rounds into XXHDPI, and
        // 200dpi matches no bucket, giving null.
        String[][] cases = {{"mdpi", "MDPI"}, {"hdpi", "HDPI"}, {"xhdpi", "XHDPI"}, {"420dpi", "XXHDPI"},
            {"xxxhdpi", "XXXHDPI"}, {"200dpi", null}};
        for (String[] bucket : cases) {
            RuntimeEnvironment.setQualifiers(bucket[0]);
            deviceInfo.retrieveDeviceSizes(RuntimeEnvironment.getApplication()).blockingFirst();
            // The qualifier is the assertion message, so a failure names the case.
            assertEquals(bucket[0], bucket[1], deviceInfo.getDeviceDensity());
        }
    }
}
