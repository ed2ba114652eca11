/*
 * Serves banner, interstitial and native loads for one placement through a single current
 * Waterfall, so starting any load cancels whichever load was still running, of any format. Each
 * format keeps the adapter that last filled it and releases the previous one on a new fill. A
 * loaded banner view goes into one FrameLayout kept across refreshes: the first fill reports that
 * container to the banner listener, and refreshes report to the refresh listener. The refresh
 * period comes from the waterfall that filled the banner, and a refresh is rescheduled after every
 * banner result, success or failure.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

/**
 * Mediated banner, interstitial and native ads for one placement. Each load runs the placement's
 * waterfall; a banner is shown in a container whose ad is swapped on each refresh, every
 * "refresh" seconds of the waterfall while refresh is on.
 */
public class SolteBexFactory {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Refresh loads reuse the frame and preference saved by the last loadBanner call.
     */
    private final Runnable refresh = () -> loadBannerAd(true);
    private String placementId;
    private MNGBannerListener bannerListener;
    private MNGClickListener clickListener;
    private MNGRefreshListener refreshListener;
    private MNGInterstitialListener interstitialListener;
    private MNGNativeListener nativeListener;
    private boolean refreshEnabled;
    private int refreshSeconds;
    private MNGFrame bannerFrame;
    private MNGPreference bannerPreference;
    private FrameLayout bannerContainer;
    private Waterfall waterfall;
    private SolteBexAdapter bannerAdapter;
    private SolteBexAdapter interstitialAdapter;
    private SolteBexAdapter nativeAdapter;

    public SolteBexFactory(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(MNGBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setClickListener(MNGClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRefreshListener(MNGRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setInterstitialListener(MNGInterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setNativeListener(MNGNativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    /**
     * Listeners are copied onto each adapter when it is created, so a listener set later does not
     * reach adapters already made.
     */
    private void run(Waterfall.Format format, Waterfall.Outcome outcome) {
        if (waterfall != null) {
            waterfall.cancel();
        }
        waterfall = new Waterfall(context, handler, placementId, format, adapter -> {
            adapter.interstitialListener = interstitialListener;
            adapter.nativeListener = nativeListener;
            adapter.clickListener = clickListener;
        }, outcome);
        waterfall.start();
    }

    public void toggleRefresh(boolean enabled) {
        refreshEnabled = enabled;
        // Turning refresh off clears any pending refresh; turning it on schedules one only once a
        // banner container exists and a refresh period is known.
        handler.removeCallbacks(refresh);
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // A period of 0, the default when the waterfall gives none, keeps refresh off. Example:
        // refresh 30 posts the next banner load 30000 ms later.
        if (refreshEnabled && bannerContainer != null && refreshSeconds > 0) {
            handler.removeCallbacks(refresh);
            handler.postDelayed(refresh, refreshSeconds * 1000L);
        }
    }

    public void loadBanner(MNGFrame frame) {
        loadBanner(frame, null);
    }

    public void loadBanner(MNGFrame frame, MNGPreference preference) {
        bannerFrame = frame;
        bannerPreference = preference;
        loadBannerAd(false);
    }

    private void loadBannerAd(boolean isRefresh) {
        run(adapter -> adapter.createBanner(bannerFrame, bannerPreference), new Waterfall.Outcome() {
            @Override
            public void onLoaded(SolteBexAdapter adapter, Object view, int preferredHeightDP) {
                // The field holds the waterfall that just filled, since a newer run would have
                // cancelled this one and silenced its outcome.
                refreshSeconds = waterfall.refreshSeconds;
                if (bannerAdapter != null) {
                    bannerAdapter.releaseMemory();
                }
                bannerAdapter = adapter;
                if (bannerContainer == null) {
                    bannerContainer = new FrameLayout(context);
                }
                // The container stays the same view across refreshes, so only its child is swapped
                // and the host layout keeps its view.
                bannerContainer.removeAllViews();
                bannerContainer.addView((View) view);
                // isRefresh is fixed per load: a refresh never calls the banner listener, even
                // when the first load had failed.
                if (!isRefresh && bannerListener != null) {
                    bannerListener.bannerDidLoad(bannerContainer, preferredHeightDP);
                } else if (isRefresh && refreshListener != null) {
                    refreshListener.onRefreshSucceed();
                }
                scheduleRefresh();
            }

            @Override
            public void onFailed(Exception e) {
                if (!isRefresh && bannerListener != null) {
                    bannerListener.bannerDidFail(e);
                } else if (isRefresh && refreshListener != null) {
                    refreshListener.onRefreshFailed(e);
                }
                // Rescheduling after a failure keeps retrying at the refresh period; before any
                // banner fill the container is null, so nothing is scheduled.
                scheduleRefresh();
            }
        });
    }

    public void loadInterstitial(boolean flag) {
        loadInterstitial(null, flag);
    }

    public void loadInterstitial(MNGPreference preference, boolean flag) {
        run(adapter -> adapter.createInterstitial(preference, flag), new Waterfall.Outcome() {
            @Override
            public void onLoaded(SolteBexAdapter adapter, Object result, int preferredHeightDP) {
                if (interstitialAdapter != null) {
                    interstitialAdapter.releaseMemory();
                }
                interstitialAdapter = adapter;
                if (interstitialListener != null) {
                    interstitialListener.interstitialDidLoad();
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (interstitialListener != null) {
                    interstitialListener.interstitialDidFail(e);
                }
            }
        });
    }

    public boolean isInterstitialReady() {
        // True only when an interstitial adapter has filled and its network reports it ready to
        // show.
        return interstitialAdapter != null && interstitialAdapter.isInterstitialReady();
    }

    public boolean displayInterstitial() {
        return isInterstitialReady() && interstitialAdapter.displayInterstitial();
    }

    public void loadNative() {
        loadNative(null);
    }

    /**
     * Under a cross-platform host (the IsCrossPlatformNativeAd preference) the host draws the ad
     * from its texts and icon, so networks are asked for their native banner form.
     */
    public void loadNative(MNGPreference preference) {
        // Only the exact string "true" enables it; a missing preference leaves it false.
        boolean crossPlatform = "true".equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IsCrossPlatformNativeAd", null));
        run(adapter -> adapter.createNative(preference, crossPlatform), new Waterfall.Outcome() {
            @Override
            public void onLoaded(SolteBexAdapter adapter, Object nativeObject, int preferredHeightDP) {
                if (nativeAdapter != null) {
                    nativeAdapter.releaseMemory();
                }
                nativeAdapter = adapter;
                if (nativeListener != null) {
                    // The cast holds because the adapter's nativeObjectDidLoad passes an
                    // MNGNativeObject as the result.
                    nativeListener.nativeObjectDidLoad((MNGNativeObject) nativeObject);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (nativeListener != null) {
                    nativeListener.nativeObjectDidFail(e);
                }
            }
        });
    }

    public void releaseMemory() {
        // The pending refresh is removed first, so no new banner load starts after release.
        handler.removeCallbacks(refresh);
        if (waterfall != null) {
            waterfall.cancel();
            waterfall = null;
        }
        for (SolteBexAdapter adapter : new SolteBexAdapter[]{bannerAdapter, interstitialAdapter, nativeAdapter}) {
            if (adapter != null) {
                adapter.releaseMemory();
            }
        }
        bannerAdapter = null;
        interstitialAdapter = null;
        nativeAdapter = null;
        // Dropping the container means a later loadBanner builds a new one and reports it as a
        // fresh banner.
        bannerContainer = null;
    }
}
