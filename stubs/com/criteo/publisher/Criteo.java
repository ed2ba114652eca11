// Stand-in for the Criteo SDK (an ad network, not served here): starts by logging the publisher id
// and ad units it is given.
package com.criteo.publisher;

import android.app.Application;
import android.util.Log;

import com.criteo.publisher.model.AdUnit;

import java.util.ArrayList;
import java.util.List;

public final class Criteo
{
    private Criteo()
    {
    }

    public static final class Builder
    {
        private final String publisherId;
        private List<AdUnit> adUnits = new ArrayList<>();

        /**
         * Ignores the application; the real builder needs it to start.
         */
        public Builder(Application application, String publisherId)
        {
            this.publisherId = publisherId;
        }

        public Builder adUnits(List<AdUnit> adUnits)
        {
            this.adUnits = new ArrayList<>(adUnits);
            return this;
        }

        public Criteo init()
        {
            Log.i("Criteo", "Criteo started for " + publisherId + " with " + adUnits);
            return new Criteo();
        }
    }
}
