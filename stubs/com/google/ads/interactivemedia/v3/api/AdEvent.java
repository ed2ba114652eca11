// Stand-in for the IMA SDK's AdEvent (not served here): the event types the video presenter maps.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent
{
    AdEventType getType();

    interface AdEventListener
    {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType
    {
        STARTED,
        FIRST_QUARTILE,
        CLICKED,
        MIDPOINT,
        THIRD_QUARTILE,
        ALL_ADS_COMPLETED
    }
}
