/*
 * Builds the GET URL for an ad request from the placement id, the request type, and device,
 * network and consent data. getUrl picks the endpoint and the format-specific size parameters by
 * request type. createBuilderWithCommonParameters supplies the shared prefix of placement, device,
 * network and consent parameters. The collaborators come either from SDKDependencyProvider or from
 * the caller through the longer constructor, and every value is read when getUrl runs rather than
 * at construction.
 */
package com.zalnelia.sdk.ads.providers.improvedigital;

import android.content.Context;
import android.net.Uri;

import com.zalnelia.sdk.ads.core.banner.BannerAdSize;
import com.zalnelia.sdk.ads.core.request.AdFormat;
import com.zalnelia.sdk.ads.core.request.BaseRequest;
import com.zalnelia.sdk.ads.core.request.RequestListener;
import com.zalnelia.sdk.ads.core.request.RequestType;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.providers.AdProvider;
import com.zalnelia.sdk.ads.utils.connectivity.ConnectivityInfo;
import com.zalnelia.sdk.ads.utils.device.DensityUtil;
import com.zalnelia.sdk.ads.utils.device.DeviceInfo;
import com.zalnelia.sdk.ads.utils.settings.Settings;

public class ImproveDigitalRequest extends BaseRequest {

    /**
     * These are public and not final, so an assignment changes the endpoint of every later getUrl
     * call; VAST requests use the first and STATIC requests the second.
     */
    public static String BASE_URL_VAST = "https://ad.360yield.com/advast";
    public static String BASE_URL_NON_VAST = "https://ad.360yield.com/adm";

    /**
     * These are query parameter keys; the URL lists them in the order the builder methods append
     * them, not in this declaration order.
     */
    public static final String PLACEMENT = "p";
    public static final String IFA = "ifa";
    public static final String BUNDLE = "bundle";
    public static final String CARRIER = "carrier";
    public static final String CONN_SPEED = "conn_speed";
    public static final String LMT = "lmt";
    public static final String DEVICEW = "devicew";
    public static final String DEVICEH = "deviceh";
    public static final String DENSITY = "density";
    public static final String DENSITYVALUE = "densityvalue";
    public static final String OS = "os";
    public static final String OSV = "osv";
    public static final String MAKE = "make";
    public static final String MODEL = "model";
    public static final String DEVICETYPE = "devicetype";
    public static final String GDPR = "gdpr";
    public static final String GDPR_CONSENT = "gdpr_consent";
    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";
    public static final String MINDURATION = "minduration";
    public static final String MAXDURATION = "maxduration";
    public static final String PLAYER_WIDTH = "player_width";
    public static final String PLAYER_HEIGHT = "player_height";
    public static final String REFERRER = "referrer";
    public static final String VAST_VERSION = "vast_version";
    public static final String VIDEO_FORMAT_TYPE = "video_format_type";
    public static final String IS_REWARDED = "is_rewarded";

    /**
     * This may be null, in which case a STATIC request sends a width and height of 1.
     */
    public BannerAdSize bannerAdSize;
    public DensityUtil densityUtil;
    public DeviceInfo deviceInfo;
    public ConnectivityInfo connectivityInfo;
    public Settings settings;
    /**
     * A null or empty id makes getUrl return an empty string before any device data is read.
     */
    public String placementId;

    /**
     * Uses the SDK-wide DensityUtil, DeviceInfo, ConnectivityInfo and Settings, which the other
     * constructor takes explicitly instead.
     */
    public ImproveDigitalRequest(Context context,
                          String placementId,
                          AdFormat adFormat,
                          RequestType requestType,
                          RequestListener requestListener,
                          BannerAdSize bannerAdSize) {
        this(context, placementId, adFormat, requestType, requestListener, bannerAdSize, SDKDependencyProvider.getDensityUtil(), SDKDependencyProvider.getDeviceInfo(),
                SDKDependencyProvider.getConnectivityInfo(), SDKDependencyProvider.getSettings());
    }

    public ImproveDigitalRequest(Context context,
                          String placementId,
                          AdFormat adFormat,
                          RequestType requestType,
                          RequestListener requestListener,
                          BannerAdSize bannerAdSize,
                          DensityUtil densityUtil,
                          DeviceInfo deviceInfo,
                          ConnectivityInfo connectivityInfo,
                          Settings settings) {
        // The superclass keeps context, adFormat and requestType, which getUrl and the
        // common-parameter builder read later.
        super(context, adFormat, requestType, requestListener, AdProvider.IMPROVE_DIGITAL);
        this.placementId = placementId;
        this.bannerAdSize = bannerAdSize;
        this.densityUtil = densityUtil;
        this.deviceInfo = deviceInfo;
        this.connectivityInfo = connectivityInfo;
        this.settings = settings;
    }

    /**
     * Returns an empty string rather than null when no URL can be built, that is, for a missing
     * placement id or for any request type other than STATIC and VAST.
     */
    @Override
    public String getUrl() {
        if (placementId == null || placementId.isEmpty()) {
            return "";
        }
        Uri.Builder uriBuilder;

        switch (requestType) {
            case STATIC:
                // Example: placement "42" with a null bannerAdSize gives the BASE_URL_NON_VAST
                // endpoint with p=42 first, then the common parameters, then w=1&h=1.
                uriBuilder = createBuilderWithCommonParameters(BASE_URL_NON_VAST)
                        .appendQueryParameter(WIDTH, String.valueOf(bannerAdSize != null ? bannerAdSize.getWidth(context) : 1))
                        .appendQueryParameter(HEIGHT, String.valueOf(bannerAdSize != null ? bannerAdSize.getHeight(context) : 1));
                break;
            case VAST:
                // VAST sends the screen size twice: w and h are converted by pxToDp, while
                // player_width and player_height carry the unconverted DeviceInfo values.
                // is_rewarded is 1 only for REWARDED_VIDEO.
                uriBuilder = createBuilderWithCommonParameters(BASE_URL_VAST)
                        .appendQueryParameter(WIDTH, String.valueOf(densityUtil.pxToDp(deviceInfo.getDeviceWidth())))
                        .appendQueryParameter(HEIGHT, String.valueOf(densityUtil.pxToDp(deviceInfo.getDeviceHeight())))
                        .appendQueryParameter(MINDURATION, deviceInfo.getVastMinDuration())
                        .appendQueryParameter(MAXDURATION, deviceInfo.getVastMaxDuration())
                        .appendQueryParameter(PLAYER_WIDTH, String.valueOf(deviceInfo.getDeviceWidth()))
                        .appendQueryParameter(PLAYER_HEIGHT, String.valueOf(deviceInfo.getDeviceHeight()))
                        .appendQueryParameter(REFERRER, deviceInfo.getReferrerUrl())
                        .appendQueryParameter(VAST_VERSION, deviceInfo.getVastVersion())
                        .appendQueryParameter(VIDEO_FORMAT_TYPE, deviceInfo.getVastFormatType())
                        .appendQueryParameter(IS_REWARDED, String.valueOf(adFormat == AdFormat.REWARDED_VIDEO ? 1 : 0));
                break;
            default:
                return "";
        }

        return uriBuilder.build().toString();
    }

    /**
     * Starts from the parsed base URL and appends each pair through Uri.Builder, which
     * percent-encodes keys and values. It reads consent from Settings at this call, so the URL
     * reflects the consent state when it is built. The builder is returned still open so getUrl
     * can append format-specific pairs after these.
     */
    private Uri.Builder createBuilderWithCommonParameters(String baseUrl) {
        Uri.Builder uriBuilder = Uri
                .parse(baseUrl)
                .buildUpon()
                .appendQueryParameter(PLACEMENT, placementId)
                .appendQueryParameter(IFA, deviceInfo.getAdvertisingId())
                .appendQueryParameter(BUNDLE, deviceInfo.getPackageName())
                .appendQueryParameter(CARRIER, connectivityInfo.retrieveCarrier(context))
                .appendQueryParameter(CONN_SPEED, connectivityInfo.retrieveConnectionSpeed(context))
                .appendQueryParameter(LMT, String.valueOf(settings.isWithUserConsent() ? 0 : 1))
                .appendQueryParameter(DEVICEW, String.valueOf(deviceInfo.getDeviceWidth()))
                .appendQueryParameter(DEVICEH, String.valueOf(deviceInfo.getDeviceHeight()))
                .appendQueryParameter(DENSITY, deviceInfo.getDeviceDensity())
                .appendQueryParameter(DENSITYVALUE, String.valueOf(deviceInfo.getDeviceDensityValue()))
                .appendQueryParameter(OS, deviceInfo.getOs())
                .appendQueryParameter(OSV, deviceInfo.getOsVersion())
                .appendQueryParameter(MAKE, deviceInfo.getDeviceManufacturer())
                .appendQueryParameter(MODEL, deviceInfo.getDeviceModel())
                .appendQueryParameter(DEVICETYPE, String.valueOf(deviceInfo.getDeviceType()))
                .appendQueryParameter(GDPR, String.valueOf(settings.isWithUserConsent() ? 1 : 0));

        // gdpr is 1 and lmt 0 when isWithUserConsent() is true, the other way round otherwise.
        // gdpr_consent is appended only when that flag is true and is absent otherwise.
        if (settings.isWithUserConsent()) {
            // The consent string is taken straight from Settings and appended as it is, encoded
            // only by the builder.
            uriBuilder.appendQueryParameter(GDPR_CONSENT, settings.getGdprConsentString());
        }

        return uriBuilder;
    }

    public String getPlacementId() {
        return placementId;
    }
}
