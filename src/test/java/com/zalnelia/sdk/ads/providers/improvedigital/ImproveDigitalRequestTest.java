package com.zalnelia.sdk.ads.providers.improvedigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.zalnelia.sdk.ads.ZalneliaAdsTestSupport;
import com.zalnelia.sdk.ads.core.banner.BannerAdSize;
import com.zalnelia.sdk.ads.core.request.AdFormat;
import com.zalnelia.sdk.ads.core.request.RequestType;
import com.zalnelia.sdk.ads.utils.connectivity.ConnectivityInfo;
import com.zalnelia.sdk.ads.utils.device.DensityUtil;
import com.zalnelia.sdk.ads.utils.device.DeviceInfo;
import com.zalnelia.sdk.ads.utils.settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class ImproveDigitalRequestTest
{
    private final Application context = RuntimeEnvironment.getApplication();

    /** Requests are built once the SDK has started, as the app does first. */
    @Before
    public void setUp() throws Exception
    {
        AdServer server = AdServer.start();
        ZalneliaAdsTestSupport.initialize(server, Robolectric.buildActivity(Activity.class).setup().get(), new Settings());
        server.stop();
    }

    private Uri url(String placementId, AdFormat format, RequestType type, Settings settings)
    {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceWidth(800);
        deviceInfo.setDeviceHeight(1600);
        String url = new ImproveDigitalRequest(context, placementId, format, type, null, BannerAdSize.SMART_BANNER,
            new DensityUtil(2f), deviceInfo, new ConnectivityInfo(), settings).getUrl();
        return url.isEmpty() ? null : Uri.parse(url);
    }

    @Test
    public void staticRequestsAskForTheBannerSize()
    {
        Uri url = url("p1", AdFormat.BANNER, RequestType.STATIC, new Settings());

        assertEquals("/adm", url.getPath());
        assertEquals("p1", url.getQueryParameter("p"));
        assertEquals("400", url.getQueryParameter("w"));
        assertEquals("50", url.getQueryParameter("h"));
        assertEquals("0", url.getQueryParameter("gdpr"));
        assertEquals("1", url.getQueryParameter("lmt"));
        assertNull(url.getQueryParameter("gdpr_consent"));
    }

    @Test
    public void vastRequestsSayWhetherTheyAreRewardedAndCarryConsentOnlyWithIt()
    {
        Settings consent = new Settings();
        consent.setWithUserConsent(true);
        consent.setGdprConsentString("CQtcf");
        Uri rewarded = url("p2", AdFormat.REWARDED_VIDEO, RequestType.VAST, consent);

        assertEquals("/advast", rewarded.getPath());
        assertEquals("1", rewarded.getQueryParameter("is_rewarded"));
        assertEquals("400", rewarded.getQueryParameter("w"));
        assertEquals("1600", rewarded.getQueryParameter("player_height"));
        assertEquals("1", rewarded.getQueryParameter("gdpr"));
        assertEquals("0", rewarded.getQueryParameter("lmt"));
        assertEquals("CQtcf", rewarded.getQueryParameter("gdpr_consent"));
        assertEquals("0", url("p2", AdFormat.INTERSTITIAL, RequestType.VAST, new Settings()).getQueryParameter("is_rewarded"));
    }

    @Test
    public void noPlacementGivesNoUrl()
    {
        assertNull(url(null, AdFormat.BANNER, RequestType.STATIC, new Settings()));
        assertNull(url("", AdFormat.REWARDED_VIDEO, RequestType.VAST, new Settings()));
    }
}
