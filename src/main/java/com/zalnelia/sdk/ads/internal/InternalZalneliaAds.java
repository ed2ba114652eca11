/*
 * Keeps one process-wide instance that starts the ads module once and reports the outcome to every
 * caller. The first initialize call creates the instance and fills SDKDependencyProvider. It then
 * merges device lookups with ad network startup on a new thread and handles the terminal event on
 * the main thread. Calls arriving meanwhile queue their callbacks, and calls after the end are
 * answered at once. Network statuses collect in initializationStatus as each network reports.
 */
package com.zalnelia.sdk.ads.internal;

import android.app.Activity;
import android.content.Context;

import com.zalnelia.sdk.ads.config.ZalneliaSDKConfigProvider;
import com.zalnelia.sdk.ads.config.models.AdNetwork;
import com.zalnelia.sdk.ads.initialization.AdNetworkStatus;
import com.zalnelia.sdk.ads.initialization.InitializationStatus;
import com.zalnelia.sdk.ads.initialization.OnZalneliaAdsInitializationCompleted;
import com.zalnelia.sdk.ads.providers.AdProvider;
import com.zalnelia.sdk.ads.utils.device.DeviceInfo;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;
import com.zalnelia.sdk.ads.utils.settings.Settings;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InternalZalneliaAds {
    /**
     * Assigned inside the lock before setup finishes, so a non-null instance does not mean the
     * module is ready; isInitialized tells that.
     */
    public static volatile InternalZalneliaAds mInstance;
    /**
     * Guards creation of mInstance and every read or swap of waitingCallbacks, so a callback is
     * either queued before the swap to null or answered directly after it.
     */
    public static final Object lock = new Object();
    /**
     * Callbacks receive this same object, so statuses recorded later show up in it too.
     */
    public InitializationStatus initializationStatus = new InitializationStatus();
    public boolean isInitialized;
    public LoggingUtilAds loggingUtilAds;
    /**
     * Callbacks of initialize calls made while the first one runs; null once it has ended.
     */
    private List<OnZalneliaAdsInitializationCompleted> waitingCallbacks = new ArrayList<>();

    public InternalZalneliaAds(LoggingUtilAds loggingUtilAds) {
        this.loggingUtilAds = loggingUtilAds;
    }

    /**
     * Throws rather than returning null, including after an initialize call that returned early on
     * a null context.
     */
    public static InternalZalneliaAds getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("Ads module was not initialized correctly. Make sure you first" +
                    " call ZalneliaAds.initialize(...) before using the instance.");
        }
        return mInstance;
    }

    public static void initialize(Context context, Settings settings,
                                  OnZalneliaAdsInitializationCompleted onZalneliaAdsInitializationCompleted) {
        // A null context only logs: no instance is made and the callback is never invoked, so a
        // later call can still initialize.
        if (context == null) {
            LoggingUtilAds.e("Ads module cannot be initialized. Context is null.");
            return;
        }
        // Checked on every call before the lock, so even a call that would only queue or answer a
        // callback throws for a non-Activity context.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context needs to be of Activity type");
        }
        synchronized (lock) {
            if (mInstance == null) {
                mInstance = new InternalZalneliaAds(SDKDependencyProvider.getLoggingUtilAds());
                mInstance.initializeZalneliaAds(context, settings, onZalneliaAdsInitializationCompleted);
            } else if (onZalneliaAdsInitializationCompleted != null
                    && mInstance.waitingCallbacks != null) {
                // Setup still running, since the list has not yet been swapped to null: the
                // callback is queued for answerCallbacks.
                mInstance.waitingCallbacks.add(onZalneliaAdsInitializationCompleted);
            } else if (onZalneliaAdsInitializationCompleted != null) {
                // Setup already ended, with or without error: the callback gets the statuses
                // gathered so far.
                onZalneliaAdsInitializationCompleted.onInitializationCompleted(mInstance.initializationStatus);
            }
        }
    }

    public InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public Settings getSettings() {
        return SDKDependencyProvider.getSettings();
    }

    /**
     * The flatMap ignores the loaded value and reads the network list from the provider, so
     * loadSDKConfig must have stored the config before emitting; with no networks listed, the
     * merged stream completes without emitting.
     */
    public Observable<String> initializeAdNetworks(Context context, ZalneliaSDKConfigProvider configProvider,
                                                   AdNetworkInitializerFactory adNetworkInitializerFactory) {

        return configProvider.loadSDKConfig(context.getPackageName(), context)
                .flatMap(result -> {
                    List<Observable<AdNetworkStatus>> list = new ArrayList<>();
                    for (AdNetwork network : configProvider.getZalneliaSDKConfig().getAdNetworks()) {
                        list.add(adNetworkInitializerFactory
                                .createAdNetworkInitializer(network).initialize(context));
                    }
                    // Subscribes to all network initializers together; it completes when every one
                    // completes, and an error from any one ends the whole stream.
                    return Observable.merge(Observable.fromIterable(list));
                })
                .map(this::recordAdNetworkStatus);
    }

    /**
     * Each status is stored before being passed on as text, so statuses recorded before a later
     * error remain visible to callbacks.
     */
    private String recordAdNetworkStatus(AdNetworkStatus adNetworkStatus) {
        initializationStatus.addAdNetworkStatus(adNetworkStatus);
        return adNetworkStatus.toString();
    }

    public void initializeZalneliaAds(final Context context, Settings settings,
                                     final OnZalneliaAdsInitializationCompleted onZalneliaAdsInitializationCompleted) {
        // SDKDependencyProvider.initialize reads the debug flag from settings, so null is replaced
        // by a default Settings.
        SDKDependencyProvider.initialize(context, settings == null ? new Settings() : settings);
        DeviceInfo deviceInfo = SDKDependencyProvider.getDeviceInfo();
        List<Observable<String>> observables = Arrays.asList(
                deviceInfo.retrieveRefererUrl(context),
                deviceInfo.retrieveAdvertisingId(context),
                deviceInfo.retrieveDeviceSizes(context),
                initializeAdNetworks(context, SDKDependencyProvider.getZalneliaSDKConfigProvider(),
                        SDKDependencyProvider.getAdNetworkInitializerFactory()));

        // The emitted strings are discarded in onNext; only the terminal event matters, and it
        // runs on the main thread.
        Observable.merge(observables)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    // On any error isInitialized stays false; the callbacks get the statuses so far.
                    @Override
                    public void onError(Throwable e) {
                        LoggingUtilAds.d("Zalnelia Ads Module Initialization failed :" + e.getMessage());
                        e.printStackTrace();
                        answerCallbacks(onZalneliaAdsInitializationCompleted);
                    }

                    @Override
                    public void onComplete() {
                        // These two calls sit outside the merged stream, so their outcome does not
                        // affect isInitialized.
                        deviceInfo.retrievePackageName(context);
                        deviceInfo.retrieveDeviceSpecs(context);
                        isInitialized = true;
                        LoggingUtilAds.d("Zalnelia Ads Module Initialized");
                        answerCallbacks(onZalneliaAdsInitializationCompleted);
                    }
                });
    }

    /**
     * Tells the first caller and every caller that came while initialization ran; later callers
     * are answered at once.
     */
    private void answerCallbacks(OnZalneliaAdsInitializationCompleted first) {
        List<OnZalneliaAdsInitializationCompleted> waiting;
        // Swapping to null closes the queue for later initialize calls; callbacks then run outside
        // the lock, so other threads are not held while they execute.
        synchronized (lock) {
            waiting = waitingCallbacks;
            waitingCallbacks = null;
        }
        if (first != null) {
            first.onInitializationCompleted(initializationStatus);
        }
        for (OnZalneliaAdsInitializationCompleted callback : waiting) {
            callback.onInitializationCompleted(initializationStatus);
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public boolean isProviderInitialized(AdProvider adProvider) {
        if (!isInitialized) {
            return false;
        }
        return true;
    }

    public void setSettings(Settings settings) {
        if (settings != null) {
            SDKDependencyProvider.setSettings(settings);
        }
    }
}
