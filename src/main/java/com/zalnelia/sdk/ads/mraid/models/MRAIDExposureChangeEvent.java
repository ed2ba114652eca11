/*
 * Holds one exposure snapshot: the exposed percentage, the visible rectangle and any occluding
 * rectangles. It serialises the snapshot to a JSON string, and toJsonObject converts each
 * rectangle's geometry from pixels to density-independent units through the injected DensityUtil.
 */
package com.zalnelia.sdk.ads.mraid.models;

import com.zalnelia.sdk.ads.utils.device.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MRAIDExposureChangeEvent {
    public double exposurePercentage;
    public MRAIDRect mraidRect;
    public MRAIDRect[] occlusionRectangles;

    public DensityUtil densityUtil;

    public MRAIDExposureChangeEvent(double exposurePercentage,
                                    MRAIDRect mraidRect,
                                    MRAIDRect[] occlusionRectangles,
                                    DensityUtil densityUtil) {
        this.exposurePercentage = exposurePercentage;
        this.mraidRect = mraidRect;
        this.occlusionRectangles = occlusionRectangles;
        this.densityUtil = densityUtil;
    }

    /**
     * A JSONException does not escape this method: the keys already put are kept and the partial
     * object is still serialised. mraidRect must be non-null, because toJsonObject dereferences
     * it.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        JSONArray ocrRectsJson = new JSONArray();

        try {
            json.put("exposedPercentage", exposurePercentage);
            json.put("visibleRectangle", toJsonObject(mraidRect));

            // A null array leaves out the occlusionRectangles key entirely, while an empty array
            // yields an empty JSON list.
            if(occlusionRectangles != null) {
                for (MRAIDRect rect : occlusionRectangles) {
                    ocrRectsJson.put(toJsonObject(rect));
                }

                json.put("occlusionRectangles", ocrRectsJson);
            }
        } catch (JSONException ignore) {
        }

        return json.toString();
    }

    public JSONObject toJsonObject(MRAIDRect rect) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x", densityUtil.pxToDp(rect.left));
        json.put("y", densityUtil.pxToDp(rect.top));
        json.put("width", densityUtil.pxToDp(rect.width()));
        json.put("height", densityUtil.pxToDp(rect.height()));
        return json;
    }
}
