/*
 * Starts a local AdServer, initializes the second SDK against it, and loads a BannerAdView for one
 * unit id. The main thread waits until a load outcome is recorded. It then takes the banner's
 * first child as the MraidViewImpl and keeps its existing listener. It installs a wrapper listener
 * that prints each callback and then forwards it. The page is driven by hand through the
 * Robolectric WebView shadow, whose recorded data, URL and script are printed after each step. The
 * server stays up until the last click URL is passed through the web view client.
 */
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.ZalneliaAdsTestSupport;
import com.zalnelia.sdk.ads.core.banner.BannerAdView;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.mraid.MraidViewImpl;
import com.zalnelia.sdk.ads.mraid.models.MRAIDExposureChangeEvent;
import com.zalnelia.sdk.ads.mraid.models.MRAIDRect;
import com.zalnelia.sdk.ads.utils.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import testsupport.MainLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does an MRAID controller's part on the MraidViewImpl of a second-SDK banner: once the banner has
 * loaded its HTML creative, it hooks the view's listener (passing each callback on to the banner),
 * hands the page its ready call and an exposure change built by MRAIDExposureChangeEvent, resizes
 * the ad as the creative would ask, and closes it by its close region, printing the callbacks.
 * Run: mvn -q test -Dtest=MraidExample
 */
@RunWith(RobolectricTestRunner.class)
public class MraidExample
{
    @Test
    public void run() throws Exception
    {
        AdServer server = AdServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZalneliaAdsTestSupport.initialize(server, activity, new Settings());

        // Both load callbacks add to this list instead of printing. The wait below therefore ends
        // on failure as well as success, and get(0) reads whichever outcome came first.
        List<String> loaded = new ArrayList<>();
        BannerAdView banner = new BannerAdView(activity);
        banner.setAdUnitId("banner-7");
        banner.setBannerAdEventListener(new BannerAdView.BannerAdEventListener()
        {
            public void onAdLoaded(BannerAdView view) { loaded.add("onAdLoaded"); }
            public void onAdLeftApplication(BannerAdView view) { System.out.println("banner: onAdLeftApplication"); }
            public void onAdClosed(BannerAdView view) { System.out.println("banner: onAdClosed"); }
            public void onAdDisplayed(BannerAdView view) { System.out.println("banner: onAdDisplayed"); }
            public void onAdFailedToLoad(BannerAdView view, AdsError error) { loaded.add("onAdFailedToLoad " + error.getErrorCodes()); }
            public void onAdFailedToDisplay(BannerAdView view, AdsError error) { System.out.println("banner: onAdFailedToDisplay"); }
        });
        activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.loadAd();
        MainLooper.idleUntil(() -> !loaded.isEmpty());
        System.out.println("banner: " + loaded.get(0));
        // The idle after resume runs whatever the banner left on the main looper before its child
        // view is read.
        banner.resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The cast throws ClassCastException if the banner's first child is not an MraidViewImpl.
        MraidViewImpl mraid = (MraidViewImpl) banner.getChildAt(0);
        // The shadow records what the web view was given, so the creative's HTML passed through
        // loadDataWithBaseURL can be printed.
        ShadowWebView page = shadowOf(mraid.adWebView);
        System.out.println("creative: " + page.getLastLoadDataWithBaseURL().data);
        // The banner's own listener is read before setAdViewListener replaces it. Each of the five
        // replacement callbacks prints and then calls the same method on it, so the banner still
        // receives the MRAID events.
        MraidViewImpl.MRAIDViewListener bannerSide = mraid.mraidViewListener;
        mraid.setAdViewListener(new MraidViewImpl.MRAIDViewListener()
        {
            public void onMRAIDAdClose() { System.out.println("mraid: onMRAIDAdClose"); bannerSide.onMRAIDAdClose(); }
            public void onResizeComplete() { System.out.println("mraid: onResizeComplete"); bannerSide.onResizeComplete(); }
            public void onAdViewClicked(String url) { System.out.println("mraid: onAdViewClicked " + url); bannerSide.onAdViewClicked(url); }
            public void onAdViewLoadFinished() { System.out.println("mraid: onAdViewLoadFinished"); bannerSide.onAdViewLoadFinished(); }
            public void onAdViewLoadError(AdsError error) { System.out.println("mraid: onAdViewLoadError"); bannerSide.onAdViewLoadError(error); }
        });
        // Robolectric's WebView loads no page, so the client's page-finished callback is invoked
        // directly, with the web view and a URL.
        page.getWebViewClient().onPageFinished(mraid.adWebView, "https://ads.example/");

        // The page's MRAID calls come in through a bridge; a creative's mraid.resize() calls this.
        class Bridge
        {
            @JavascriptInterface
            public void resize(int width, int height, int offsetX, int offsetY)
            {
                mraid.resize(width, height, offsetX, offsetY);
            }
        }
        Bridge bridge = new Bridge();
        // Under the name mraidBridge, page script reaches this object as window.mraidBridge.
        mraid.addJavascriptInterface(bridge, "mraidBridge");
        // The ready call goes in as a URL load, so the shadow's last loaded URL shows it on the
        // next line.
        mraid.loadJavaScriptViaUrl("mraid.fireReadyEvent()");
        System.out.println("page: " + page.getLastLoadedUrl());
        // Robolectric's WebView has no size, so its visible rectangle reads as empty here.
        String exposure = new MRAIDExposureChangeEvent(100.0, mraid.getVisibleRect(), new MRAIDRect[0],
            SDKDependencyProvider.getDensityUtil()).toJson();
        // No result callback is passed. The shadow keeps the script text, which is printed below.
        mraid.evaluateJavascript("mraid.fireExposureChangeEvent(" + exposure + ")");
        System.out.println("page: " + page.getLastEvaluatedJavascript());

        // The bridge is called straight from the test thread with 320x250 at offset (0, 40). The
        // idle after it runs anything resize left on the main looper before the layout params are
        // read.
        bridge.resize(320, 250, 0, 40);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("resized: " + mraid.resizedView.getLayoutParams().width + "x"
            + mraid.resizedView.getLayoutParams().height + ", close region " + mraid.closeRegion.getLayoutParams().width + " px");
        // performClick runs the close region's click listener. After the idle, the web view's
        // parent is compared with the MraidViewImpl to show whether the web view went back into
        // it.
        mraid.closeRegion.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("closed: web view back in the banner " + (mraid.adWebView.getParent() == mraid));
        // A link to the server's click path is passed through the client's
        // shouldOverrideUrlLoading, as a tap in the page would do. Its boolean result is not used.
        page.getWebViewClient().shouldOverrideUrlLoading(mraid.adWebView, server.baseUrl() + "/click?p=banner-7");
        // The server is stopped last because the click URL above points at it.
        server.stop();
    }
}
