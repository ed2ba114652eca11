/*
 * Holds the ads module's shared objects in public static fields and builds them in initialize,
 * which InternalZalneliaAds calls with the Activity context and settings. Construction runs in
 * dependency order. Logging, JSON and device and permission helpers come first, then the HTTP
 * client, parsers and API client. Tracking, location, video cache, image loading, SDK config and
 * mediation factories follow, each wired from objects made just before. Getters only return the
 * current field, so each yields null until initialize or a setter assigns it. A repeat initialize
 * replaces every object except the mediation adapter map.
 */
package com.zalnelia.sdk.ads.internal;

import android.content.Context;

import com.zalnelia.sdk.ads.channel.ZalneliaAdEventChannelContainer;
import com.zalnelia.sdk.ads.config.ZalneliaAdsConfigApiClient;
import com.zalnelia.sdk.ads.config.ZalneliaSDKConfigLocalSource;
import com.zalnelia.sdk.ads.config.ZalneliaSDKConfigProvider;
import com.zalnelia.sdk.ads.config.models.BannerAdConfig;
import com.zalnelia.sdk.ads.config.models.BaseAdConfig;
import com.zalnelia.sdk.ads.config.models.InterstitialAdConfig;
import com.zalnelia.sdk.ads.config.models.RewardedVideoAdConfig;
import com.zalnelia.sdk.ads.core.api.ZalneliaAdsApiClient;
import com.zalnelia.sdk.ads.core.banner.presenter.BannerAdPresenterFactory;
import com.zalnelia.sdk.ads.core.banner.presenter.BannerAdViewFactory;
import com.zalnelia.sdk.ads.core.banner.visibilitytracker.AdVisibilityTrackerFactory;
import com.zalnelia.sdk.ads.core.location.ZalneliaLocationProvider;
import com.zalnelia.sdk.ads.core.network.ZalneliaAdsHttpClient;
import com.zalnelia.sdk.ads.core.network.NetworkLogInterceptor;
import com.zalnelia.sdk.ads.core.parser.ZalneliaAdsParser;
import com.zalnelia.sdk.ads.core.parser.ZalneliaAdsParserFactory;
import com.zalnelia.sdk.ads.core.tracking.ZalneliaAdsTracker;
import com.zalnelia.sdk.ads.core.tracking.TrackingRequestResender;
import com.zalnelia.sdk.ads.mediation.MediationAdapter;
import com.zalnelia.sdk.ads.mediation.banner.MediationBannerAdRequestFactory;
import com.zalnelia.sdk.ads.mediation.interstitial.MediationInterstitialAdRequestFactory;
import com.zalnelia.sdk.ads.mediation.rewarded.MediationRewardedVideoAdRequestFactory;
import com.zalnelia.sdk.ads.mediation.selector.MediationAdapterSelectorFactory;
import com.zalnelia.sdk.ads.privacypolicy.PrivacyPolicyViewCreator;
import com.zalnelia.sdk.ads.providers.AdProvider;
import com.zalnelia.sdk.ads.providers.improvedigital.ImproveDigitalAdsParser;
import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;
import com.zalnelia.sdk.ads.utils.ZalneliaPermissionUtil;
import com.zalnelia.sdk.ads.utils.ZalneliaUUID;
import com.zalnelia.sdk.ads.utils.app.AppInfo;
import com.zalnelia.sdk.ads.utils.connectivity.ConnectivityInfo;
import com.zalnelia.sdk.ads.utils.device.DensityUtil;
import com.zalnelia.sdk.ads.utils.device.DeviceInfo;
import com.zalnelia.sdk.ads.utils.externalappintent.ExternalAppIntentHandler;
import com.zalnelia.sdk.ads.utils.file.FileUtils;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;
import com.zalnelia.sdk.ads.utils.settings.Settings;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class SDKDependencyProvider {
    public static LoggingUtilAds loggingUtilAds;

    /**
     * Only this instance carries the adFormat subtype mapping, so ad configs parsed with a plain
     * Gson would not resolve to their subclasses.
     */
    public static Gson gson;

    public static DeviceInfo deviceInfo;

    public static DensityUtil densityUtil;

    public static ConnectivityInfo connectivityInfo;

    public static AppInfo appInfo;

    public static AdDataCache adDataCache;

    public static ZalneliaAdEventChannelContainer zalneliaAdEventChannelContainer;

    /**
     * Assigned first by initialize and replaceable by setSettings; the stored reference is the
     * object passed in.
     */
    public static Settings settings;

    public static ZalneliaPermissionUtil zalneliaPermissionUtil;

    public static ZalneliaAdsHttpClient zalneliaAdsHttpClient;

    public static ZalneliaAdsParserFactory zalneliaAdsParserFactory;

    public static ZalneliaAdsApiClient zalneliaAdsApiClient;

    public static ZalneliaAdsRxSchedulers zalneliaAdsRxSchedulers;

    public static ZalneliaAdsTracker zalneliaAdsTracker;

    public static BannerAdViewFactory bannerAdViewFactory;

    public static BannerAdPresenterFactory bannerAdPresenterFactory;

    public static ZalneliaLocationProvider zalneliaLocationProvider;

    public static ExternalAppIntentHandler externalAppIntentHandler;

    public static HttpProxyCacheServer httpProxyCacheServer;

    public static MediationBannerAdRequestFactory mediationBannerAdRequestFactory;

    public static MediationInterstitialAdRequestFactory mediationInterstitialAdRequestFactory;

    public static MediationRewardedVideoAdRequestFactory mediationRewardedVideoAdRequestFactory;

    public static AdNetworkInitializerFactory adNetworkInitializerFactory;

    public static ZalneliaSDKConfigProvider zalneliaSDKConfigProvider;

    public static MediationAdapterSelectorFactory mediationAdapterSelectorFactory;

    /**
     * Keyed by ad network id; it is the one field initialize never reassigns, so adapters
     * registered before a repeat initialize stay in place.
     */
    public static Map<Integer, MediationAdapter> mediationAdapterList = new HashMap<>();

    public static AdVisibilityTrackerFactory adVisibilityTrackerFactory;

    public static NetworkLogInterceptor networkLogInterceptor;

    public static TrackingRequestResender trackingRequestResender;

    public static ZalneliaUUID zalneliaUUID;

    public static PrivacyPolicyViewCreator privacyPolicyViewCreator;

    public static LoggingUtilAds getLoggingUtilAds() {
        return loggingUtilAds;
    }

    public static Gson getGson() {
        return gson;
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static DensityUtil getDensityUtil() {
        return densityUtil;
    }

    public static ConnectivityInfo getConnectivityInfo() {
        return connectivityInfo;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static AdDataCache getAdDataCache() {
        return adDataCache;
    }

    public static ZalneliaAdEventChannelContainer getZalneliaAdEventChannelContainer() {
        return zalneliaAdEventChannelContainer;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static void setSettings(Settings s) {
        settings = s;
    }

    public static ZalneliaPermissionUtil getZalneliaPermissionUtil() {
        return zalneliaPermissionUtil;
    }

    public static ZalneliaAdsHttpClient getZalneliaAdsHttpClient() {
        return zalneliaAdsHttpClient;
    }

    public static ZalneliaAdsParserFactory getZalneliaAdsParserFactory() {
        return zalneliaAdsParserFactory;
    }

    public static ZalneliaAdsApiClient getZalneliaAdsApiClient() {
        return zalneliaAdsApiClient;
    }

    public static ZalneliaAdsRxSchedulers getZalneliaAdsRxSchedulers() {
        return zalneliaAdsRxSchedulers;
    }

    public static ZalneliaAdsTracker getZalneliaAdsTracker() {
        return zalneliaAdsTracker;
    }

    public static BannerAdViewFactory getBannerAdViewFactory() {
        return bannerAdViewFactory;
    }

    public static BannerAdPresenterFactory getBannerAdPresenterFactory() {
        return bannerAdPresenterFactory;
    }

    public static ZalneliaLocationProvider getZalneliaLocationProvider() {
        return zalneliaLocationProvider;
    }

    public static ExternalAppIntentHandler getExternalAppIntentHandler() {
        return externalAppIntentHandler;
    }

    public static HttpProxyCacheServer getHttpProxyCacheServer() {
        return httpProxyCacheServer;
    }

    public static MediationBannerAdRequestFactory getMediationBannerAdRequestFactory() {
        return mediationBannerAdRequestFactory;
    }

    public static MediationInterstitialAdRequestFactory getMediationInterstitialAdRequestFactory() {
        return mediationInterstitialAdRequestFactory;
    }

    public static MediationRewardedVideoAdRequestFactory getMediationRewardedVideoAdRequestFactory() {
        return mediationRewardedVideoAdRequestFactory;
    }

    public static AdNetworkInitializerFactory getAdNetworkInitializerFactory() {
        return adNetworkInitializerFactory;
    }

    public static ZalneliaSDKConfigProvider getZalneliaSDKConfigProvider() {
        return zalneliaSDKConfigProvider;
    }

    public static MediationAdapterSelectorFactory getMediationAdapterSelectorFactory() {
        return mediationAdapterSelectorFactory;
    }

    /**
     * Returns null for an id that was never registered.
     */
    public static MediationAdapter getMediationAdapter(int adNetworkId) {
        return mediationAdapterList.get(adNetworkId);
    }

    /**
     * Replaces any adapter already stored under the same id.
     */
    public static void setMediationAdapter(int adNetworkId, MediationAdapter mediationAdapter) {
        mediationAdapterList.put(adNetworkId, mediationAdapter);
    }

    public static AdVisibilityTrackerFactory getAdVisibilityTrackerFactory() {
        return adVisibilityTrackerFactory;
    }

    public static TrackingRequestResender getTrackingRequestResender() {
        return trackingRequestResender;
    }

    public static ZalneliaUUID getZalneliaUUID() {
        return zalneliaUUID;
    }

    public static PrivacyPolicyViewCreator getPrivacyPolicyViewCreator() {
        return privacyPolicyViewCreator;
    }

    /**
     * Precondition: settings must be non-null, because the interceptor below reads its debug flag.
     * InternalZalneliaAds supplies a default when given null. The context is used directly for
     * display density, the video cache and Picasso, and through getApplicationContext for the
     * permission and location helpers.
     */
    public static void initialize(Context context, Settings settings) {
        SDKDependencyProvider.settings = settings;
        // Gson picks the BaseAdConfig subclass from the JSON field adFormat. An object whose
        // adFormat is Banner becomes BannerAdConfig, Interstitial becomes InterstitialAdConfig,
        // and RewardedVideo becomes RewardedVideoAdConfig. A label not registered here makes
        // deserialization fail with a JsonParseException, so a new ad format needs its own
        // registerSubtype line.
        RuntimeTypeAdapterFactory<BaseAdConfig> typeAdapterFactory = RuntimeTypeAdapterFactory
                .of(BaseAdConfig.class, "adFormat")
                .registerSubtype(BannerAdConfig.class, "Banner")
                .registerSubtype(InterstitialAdConfig.class, "Interstitial")
                .registerSubtype(RewardedVideoAdConfig.class, "RewardedVideo");
        // The same Gson goes to both config sources below, so remote and local configs parse ad
        // formats the same way.
        gson = new GsonBuilder()
                .registerTypeAdapterFactory(typeAdapterFactory)
                .create();
        deviceInfo = new DeviceInfo();
        // Density is the display's dp-to-pixel scale factor, read once here; for example, 2.0
        // means one dp covers two pixels.
        densityUtil = new DensityUtil(context.getResources().getDisplayMetrics().density);
        connectivityInfo = new ConnectivityInfo();
        appInfo = new AppInfo();
        // Must be assigned before the cache, channel container, interceptor, config provider,
        // selector factory and resender, which all receive it; each run creates a fresh instance.
        loggingUtilAds = new LoggingUtilAds();
        externalAppIntentHandler = new ExternalAppIntentHandler();
        // Application context, so the helper does not hold the Activity that was passed in.
        zalneliaPermissionUtil = new ZalneliaPermissionUtil(context.getApplicationContext());
        adDataCache = new AdDataCache(loggingUtilAds);
        zalneliaAdEventChannelContainer = new ZalneliaAdEventChannelContainer(loggingUtilAds);
        // Debug mode is read once here, so a later setSettings call does not change this
        // interceptor's behaviour.
        networkLogInterceptor = new NetworkLogInterceptor(loggingUtilAds, settings.isDebugModeEnabled());
        zalneliaAdsHttpClient = new ZalneliaAdsHttpClient();
        // The parser map holds a single entry, for AdProvider.IMPROVE_DIGITAL; no other provider
        // gets a parser from this factory.
        Map<AdProvider, ZalneliaAdsParser> parsers = new HashMap<>();
        parsers.put(AdProvider.IMPROVE_DIGITAL, new ImproveDigitalAdsParser());
        zalneliaAdsParserFactory = new ZalneliaAdsParserFactory(parsers);
        // Needs the HTTP client, parser factory and interceptor already built above; the tracker,
        // and through it the resender, depend on this client in turn.
        zalneliaAdsApiClient = new ZalneliaAdsApiClient(zalneliaAdsHttpClient, zalneliaAdsParserFactory
                , networkLogInterceptor);
        zalneliaAdsRxSchedulers = new ZalneliaAdsRxSchedulers();
        zalneliaAdsTracker = new ZalneliaAdsTracker(zalneliaAdsApiClient);
        bannerAdViewFactory = new BannerAdViewFactory();
        bannerAdPresenterFactory = new BannerAdPresenterFactory();
        // Location uses the Google Play services fused client and availability check, both bound
        // to the application context.
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices
                .getFusedLocationProviderClient(context.getApplicationContext());
        zalneliaLocationProvider = new ZalneliaLocationProvider(fusedLocationProviderClient,
                zalneliaPermissionUtil,
                GoogleApiAvailability.getInstance(),
                context.getApplicationContext());
        // Location work starts as a side effect of initialize: the last known fix is requested and
        // updates are started without waiting for any ad request.
        zalneliaLocationProvider.loadLastKnownLocation();
        zalneliaLocationProvider.startLocationUpdates();
        // Stores cached video in the directory FileUtils chooses; each initialize run builds a new
        // server and drops the reference to the previous one.
        httpProxyCacheServer = new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(FileUtils.getVideoCacheDir(context))
                .build();
        Picasso picasso = new Picasso.Builder(context).build();
        // Picasso allows the global instance to be set only once; a second run of this method
        // keeps the first.
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            LoggingUtilAds.d("Picasso instance already set");
        }
        // Pairs a remote config client, built on the shared Gson, HTTP client and interceptor,
        // with a local source given the file name default_zalnelia_sdk_config.json and the same
        // Gson. InternalZalneliaAds loads the ad network list through this provider.
        zalneliaSDKConfigProvider = new ZalneliaSDKConfigProvider(
                new ZalneliaAdsConfigApiClient(gson, zalneliaAdsHttpClient, networkLogInterceptor),
                new ZalneliaSDKConfigLocalSource(gson, "default_zalnelia_sdk_config.json"),
                SDKDependencyProvider.getLoggingUtilAds());
        // These factories take no constructor arguments; only the selector factory receives the
        // logger.
        adNetworkInitializerFactory = new AdNetworkInitializerFactory();
        mediationAdapterSelectorFactory = new MediationAdapterSelectorFactory(SDKDependencyProvider
                .getLoggingUtilAds());
        mediationBannerAdRequestFactory = new MediationBannerAdRequestFactory();
        mediationInterstitialAdRequestFactory = new MediationInterstitialAdRequestFactory();
        mediationRewardedVideoAdRequestFactory = new MediationRewardedVideoAdRequestFactory();
        adVisibilityTrackerFactory = new AdVisibilityTrackerFactory();
        // Reads the tracker, schedulers and logger through getters, so all three must be assigned
        // earlier in this method; moving this line above them would pass nulls.
        trackingRequestResender = new TrackingRequestResender(SDKDependencyProvider.getZalneliaAdsTracker()
                , SDKDependencyProvider.getZalneliaAdsRxSchedulers(), SDKDependencyProvider.getLoggingUtilAds());
        zalneliaUUID = new ZalneliaUUID();
        privacyPolicyViewCreator = new PrivacyPolicyViewCreator();
    }


}
