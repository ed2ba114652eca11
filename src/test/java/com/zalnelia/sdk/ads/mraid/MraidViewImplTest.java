/*
 * Checks MRAID layout under Robolectric: resizing an MraidViewImpl and the JSON of an exposure
 * change event. The resize test initializes the SDK at xhdpi, where one dp is two pixels, then
 * loads inline markup and resizes it. It then checks the overlay's pixel geometry, taps the close
 * button, and checks that the WebView comes back. The exposure test checks that pixel rectangles
 * are turned into dp in the JSON.
 */
package com.zalnelia.sdk.ads.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.ZalneliaAdsTestSupport;
import com.zalnelia.sdk.ads.internal.InternalZalneliaAds;
import com.zalnelia.sdk.ads.mraid.models.MRAIDExposureChangeEvent;
import com.zalnelia.sdk.ads.mraid.models.MRAIDRect;
import com.zalnelia.sdk.ads.utils.device.DensityUtil;
import com.zalnelia.sdk.ads.utils.settings.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MraidViewImplTest
{
    @Test
    @Config(qualifiers = "xhdpi")
    public void resizeMovesTheAdIntoAnOverlayWithACloseButtonAndBack() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdServer server = AdServer.start();
        // A fresh start of the SDK, at this screen's density.
        InternalZalneliaAds.mInstance = null;
        ZalneliaAdsTestSupport.initialize(server, activity, new Settings());
        // The server is only needed for initialization; the ad markup below is loaded from a
        // string.
        server.stop();
        MraidViewImpl mraidView = new MraidViewImpl(activity);
        activity.setContentView(mraidView);
        List<String> events = new ArrayList<>();
        mraidView.setAdViewListener(new MraidViewImpl.MRAIDViewListener()
        {
            public void onMRAIDAdClose() { events.add("close"); }
            public void onResizeComplete() { events.add("resized"); }
            public void onAdViewClicked(String url) { events.add("clicked " + url); }
            public void onAdViewLoadFinished() { events.add("load finished"); }
            public void onAdViewLoadError(AdsError error) { events.add("load error"); }
        });
        mraidView.loadAd("<a href=\"https://example.com/\">ad</a>");

        // At xhdpi, 300 by 250 dp at offset 10, 20 becomes 600 by 500 px at margins 20, 40.
        mraidView.resize(300, 250, 10, 20);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup overlay = mraidView.resizedView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
        assertEquals(List.of(600, 500, 20, 40), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        // While resized, the ad WebView lives inside the overlay, not the MRAID view.
        assertSame(overlay, mraidView.adWebView.getParent());
        ((ImageButton) overlay.getChildAt(1)).performClick();

        // Closing from the resized state puts the WebView back under the MRAID view itself.
        mraidView.closeFromResized();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(mraidView, mraidView.adWebView.getParent());
        assertEquals(List.of("resized", "close"), events);
    }

    @Test
    public void exposureChangeDescribesTheVisibleRectangleInDp() throws Exception
    {
        // With density 2, the pixel rectangle from 20,40 to 220,140 becomes x 10, y 20, width
        // (220-20)/2 = 100 and height (140-40)/2 = 50 in dp.
        String json = new MRAIDExposureChangeEvent(50.0, new MRAIDRect(20, 40, 220, 140),
            new MRAIDRect[]{new MRAIDRect(0, 0, 10, 10)}, new DensityUtil(2f)).toJson();

        JSONObject event = new JSONObject(json);
        assertEquals(50.0, event.getDouble("exposedPercentage"), 0);
        JSONObject visible = event.getJSONObject("visibleRectangle");
        assertEquals(List.of(10, 20, 100, 50), List.of(visible.getInt("x"), visible.getInt("y"),
            visible.getInt("width"), visible.getInt("height")));
        // The 10 px wide occlusion rectangle becomes 5 dp wide.
        assertEquals(5, event.getJSONArray("occlusionRectangles").getJSONObject(0).getInt("width"));
    }
}
