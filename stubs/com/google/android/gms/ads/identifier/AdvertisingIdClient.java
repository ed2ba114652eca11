// Stand-in for Google Play services' AdvertisingIdClient (not served here): the device stand-in's
// advertising id is a random id made once and kept in the app's preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdvertisingIdClient
{
    private AdvertisingIdClient()
    {
    }

    /**
     * Allowed on the main thread, where the real call throws.
     */
    public static Info getAdvertisingIdInfo(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new Info(id);
    }

    public static final class Info
    {
        private final String id;

        Info(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }
    }
}
