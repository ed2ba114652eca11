/*
 * Collects device, OS and app attributes into one mutable holder that ad requests can read through
 * its getters. The retrieve methods fill it in. retrieveDeviceSpecs and retrievePackageName write
 * their fields at once. retrieveAdvertisingId, retrieveDeviceSizes and retrieveRefererUrl return
 * Observables that do their work only when subscribed and always emit an empty string. Callers
 * therefore learn of completion from the emission but read the results from the fields. Failures
 * in the retrieve methods are caught and printed, not propagated, so a field may simply stay at
 * its default of 0, 0.0 or null.
 */
package com.zalnelia.sdk.ads.utils.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zalnelia.sdk.ads.internal.InternalZalneliaAds;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class DeviceInfo {

    /**
     * The fields are public as well as wrapped by accessors, so reading advertisingId directly
     * bypasses the compliance check in getAdvertisingId.
     */
    public int deviceWidth;
    public int deviceHeight;
    public int deviceType;
    public float deviceDensityValue;
    public String deviceDensity;
    public String os;
    public String osVersion;
    public String packageName;
    public String deviceManufacturer;
    public String deviceModel;
    public String advertisingId;
    public String referrerUrl;
    public String vastVersion;
    public String vastMinDuration;
    public String vastMaxDuration;
    public String vastFormatType;
    public int sdkVersion;

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public float getDeviceDensityValue() {
        return deviceDensityValue;
    }

    public void setDeviceDensityValue(float deviceDensityValue) {
        this.deviceDensityValue = deviceDensityValue;
    }

    public String getDeviceDensity() {
        return deviceDensity;
    }

    public void setDeviceDensity(String deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * The stored field is left intact and only this getter hides it. The compliance flag is read
     * on every call, not when the ID is stored.
     */
    public String getAdvertisingId() {
        // If COPPA compliance is enabled, the advertising ID is not exposed.
        if (!InternalZalneliaAds.getInstance().getSettings().isCOPPACompliant()) {
            return advertisingId;
        }
        return "";
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

    public void setVastFormatType(String vastFormatType) {
        this.vastFormatType = vastFormatType;
    }

    public String getVastFormatType() {
        return vastFormatType;
    }

    public void setVastVersion(String vastVersion) {
        this.vastVersion = vastVersion;
    }

    public String getVastVersion() {
        return vastVersion;
    }

    public void setVastMinDuration(String vastMinDuration) {
        this.vastMinDuration = vastMinDuration;
    }

    public String getVastMinDuration() {
        return vastMinDuration;
    }

    public void setVastMaxDuration(String vastMaxDuration) {
        this.vastMaxDuration = vastMaxDuration;
    }

    public String getVastMaxDuration() {
        return vastMaxDuration;
    }

    /**
     * There is no setter; only retrievePackageName writes this value.
     */
    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Masks the size bits out of screenLayout and treats LARGE and XLARGE as tablets. A NORMAL
     * screen (2) is below LARGE (3), so it returns false, while XLARGE (4) returns true. UNDEFINED
     * (0) and SMALL also count as not a tablet.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Emits "" whether or not the lookup worked and never emits the ID itself, so read
     * getAdvertisingId afterwards. AdvertisingIdClient blocks and refuses calls on the main
     * thread, so subscribe on a background scheduler. Such a failure is caught below and leaves
     * advertisingId unchanged.
     */
    public Observable<String> retrieveAdvertisingId(final Context context) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                try {
                    String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    LoggingUtilAds.d("Retrieved Advertising Id: " + advertisingId);
                    setAdvertisingId(advertisingId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
    }

    /**
     * Also lazy: width, height and density are read only when subscribed, and the emitted value is
     * always the empty string.
     */
    public Observable<String> retrieveDeviceSizes(final Context context) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                try {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    setDeviceWidth(displayMetrics.widthPixels);
                    setDeviceHeight(displayMetrics.heightPixels);

                    LoggingUtilAds.d("Retrieved Device Width: " + displayMetrics.widthPixels);
                    LoggingUtilAds.d("Retrieved Device Height: " + displayMetrics.heightPixels);

                    // Stays null for any densityDpi not listed below, and that null is still
                    // stored, replacing any earlier bucket name.
                    String deviceDensity = null;
                    int deviceDensityDpi = displayMetrics.densityDpi;
                    float deviceDensityValue = displayMetrics.density;

                    // Listed in-between densities map to the next bucket up. For example,
                    // densityDpi 420 gives XXHDPI with a density of 2.625 (420 / 160), and
                    // DENSITY_TV gives HDPI. An unlisted value such as DENSITY_260 falls through
                    // to default.
                    switch (deviceDensityDpi) {
                        case DisplayMetrics.DENSITY_LOW:
                            deviceDensity = "LDPI";
                            break;
                        case DisplayMetrics.DENSITY_MEDIUM:
                            deviceDensity = "MDPI";
                            break;
                        case DisplayMetrics.DENSITY_TV:
                        case DisplayMetrics.DENSITY_HIGH:
                            deviceDensity = "HDPI";
                            break;
                        case DisplayMetrics.DENSITY_280:
                        case DisplayMetrics.DENSITY_XHIGH:
                            deviceDensity = "XHDPI";
                            break;
                        case DisplayMetrics.DENSITY_340:
                        case DisplayMetrics.DENSITY_360:
                        case DisplayMetrics.DENSITY_400:
                        case DisplayMetrics.DENSITY_420:
                        case DisplayMetrics.DENSITY_440:
                        case DisplayMetrics.DENSITY_450:
                        case DisplayMetrics.DENSITY_XXHIGH:
                            deviceDensity = "XXHDPI";
                            break;
                        case DisplayMetrics.DENSITY_560:
                        case DisplayMetrics.DENSITY_600:
                        case DisplayMetrics.DENSITY_XXXHIGH:
                            deviceDensity = "XXXHDPI";
                            break;
                        // With no match deviceDensity stays null, but deviceDensityValue is stored
                        // either way.
                        default:
                            break;
                    }

                    setDeviceDensity(deviceDensity);
                    setDeviceDensityValue(deviceDensityValue);

                    LoggingUtilAds.d("Retrieved Device Density: " + deviceDensity);
                    LoggingUtilAds.d("Retrieved Device Density Value: " + deviceDensityValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
    }

    /**
     * Runs synchronously. Besides manufacturer and model, it fixes the VAST request values as
     * constant strings. It sets deviceType to 5 when isTablet is true and to 4 otherwise; context
     * is used only for that check.
     */
    public void retrieveDeviceSpecs(final Context context) {
        try {
            setDeviceManufacturer(Build.MANUFACTURER);
            setDeviceModel(Build.MODEL);
            setVastVersion("4.0");
            setVastMinDuration("1");
            setVastMaxDuration("45");
            setVastFormatType("mp4");
            if (isTablet(context)) {
                setDeviceType(5);
            } else {
                setDeviceType(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, it also records the OS name, the release string and SDK_INT, and it is the
     * only writer of sdkVersion.
     */
    public void retrievePackageName(final Context context) {
        try {
            setOs("android");
            setOsVersion(Build.VERSION.RELEASE);
            setPackageName(context.getPackageName());
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the referrer cached in SharedPreferences and asks the Install Referrer service only
     * on a cache miss. The service answers through a callback that can fire after this callable
     * has returned and emitted "". An emission therefore guarantees referrerUrl only on the
     * cache-hit path; on a first run the field is filled in later, if at all.
     */
    public Observable<String> retrieveRefererUrl(final Context context) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                try {
                    // The cache lives in a private preferences file, so only this app reads the
                    // stored referrer.
                    final SharedPreferences sharedPref = context.getSharedPreferences("GamedockAds", Context.MODE_PRIVATE);

                    final String refererUrl = sharedPref.getString("ZalneliaAds-Referrer", null);

                    // Once a non-null referrer has been saved, every later call returns here
                    // without contacting the service.
                    if (refererUrl != null) {
                        setReferrerUrl(refererUrl);
                        return "";
                    }

                    InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();

                    referrerClient.startConnection(new InstallReferrerStateListener() {

                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {

                            // Any other response code is ignored; the connection is ended either way.
                            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                                try {
                                    // getInstallReferrer can throw RemoteException, so it is
                                    // caught here: the outer try does not cover code that runs
                                    // later inside this callback.
                                    ReferrerDetails installReferrer = referrerClient.getInstallReferrer();
                                    if (installReferrer != null) {
                                        String installReferrerUrl = installReferrer.getInstallReferrer();
                                        if (installReferrerUrl != null) {
                                            setReferrerUrl(installReferrerUrl);

                                            // Only non-null values are saved, so a missing
                                            // referrer is never cached and a later call tries the
                                            // service again.
                                            sharedPref.edit().putString("ZalneliaAds-Referrer", installReferrerUrl).apply();

                                            LoggingUtilAds.d("Retrieved Install Referrer: " + installReferrerUrl);
                                        }
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Must come after getInstallReferrer, which needs the open connection.
                            referrerClient.endConnection();

                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
    }
}
