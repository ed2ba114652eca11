package com.lanrovo.mediation.criteo;

import android.app.Application;
import android.content.Context;

import com.criteo.publisher.Criteo;
import com.criteo.publisher.model.AdSize;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts Criteo with the publisher id and the ad units of the init params: each
 * {"type": "banner", "adUnitId": ..., "width": dp, "height": dp} or {"type": "interstitial",
 * "adUnitId": ...}. Units of another type are left out.
 */
public class BluestackCriteoInit {
    /**
     * A null array still starts Criteo, with no ad units. Entries that are not JSON objects are
     * skipped.
     */
    public BluestackCriteoInit(String publisherId, Context context, JSONArray adUnits) {
        List<AdUnit> units = new ArrayList<>();
        for (int i = 0; adUnits != null && i < adUnits.length(); i++) {
            JSONObject unit = adUnits.optJSONObject(i);
            if (unit == null) {
                continue;
            }
            String id = unit.optString("adUnitId");
            if ("banner".equals(unit.optString("type"))) {
                // A banner without a width or height defaults to 320 x 50 dp.
                units.add(new BannerAdUnit(id, new AdSize(unit.optInt("width", 320), unit.optInt("height", 50))));
            } else if ("interstitial".equals(unit.optString("type"))) {
                units.add(new InterstitialAdUnit(id));
            }
        }
        // The builder takes the Application, so the application context is cast to it. All
        // collected units go into this single init.
        new Criteo.Builder((Application) context.getApplicationContext(), publisherId).adUnits(units).init();
    }
}
