package com.zalnelia.sdk.ads.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The SDK's Rx schedulers.
 */
public class ZalneliaAdsRxSchedulers {
    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /** Runs the task later on the main thread. */
    public void scheduleWorker(Runnable task) {
        // scheduleDirect posts even from the main thread, so the task never runs inline.
        mainThread().scheduleDirect(task);
    }
}
