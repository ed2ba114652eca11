package com.soltebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanrovo.helper.TCFManager;
import com.lanrovo.helper.core.tcf.TCString;

/**
 * Helpers shared by the adapters.
 */
public final class MNGUtils {
    private MNGUtils() {
    }

    /**
     * Whether the user's consent lets a network outside the IAB list (such as "Google Mobile Ads")
     * work: yes while no TC string is stored, otherwise only with consent to store and access
     * information on the device (purpose 1).
     */
    public static boolean vendorEnabled(Context context, String vendorName) {
        String consentString = MNGUtilsCmp.getConsentStringTCF(context);
        if (consentString == null) {
            return true;
        }
        TCString consent = TCFManager.sharedInstance.decodedTCF(consentString);
        // A null decode result also allows the network; only purpose 1 is checked.
        boolean enabled = consent == null || consent.getPurposesConsent().contains(1);
        Logger.debug("MNGUtils", vendorName + (enabled ? " enabled" : " disabled") + " by the stored consent");
        return enabled;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // E.g. 50 dp at density 2.75 gives 137.5 px, with no rounding.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Draws the view, at its measured size, into a new bitmap. */
    public static Bitmap getBitmapFromView(View view) {
        // UNSPECIFIED lets the view take the size it wants, with no parent bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At least 1x1, because createBitmap rejects a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isClass(String className) {
        try {
            // Class.forName also runs the class's static initializer when it is found; only
            // ClassNotFoundException gives false.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
