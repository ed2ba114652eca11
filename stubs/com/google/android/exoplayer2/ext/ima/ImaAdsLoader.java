// Stand-in for ExoPlayer's IMA extension (not served here): "plays" a VAST ad for the <Duration> it
// declares, reporting STARTED, the quartiles and ALL_ADS_COMPLETED on the main looper as time
// passes, and CLICKED when the ad's view is clicked. One loader serves one ad: a player released and
// prepared again resumes the ad where it stopped, reporting no event twice.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.AdViewProvider;

import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImaAdsLoader implements AdsLoader
{
    private static final Pattern DURATION = Pattern.compile("<Duration>\\s*(\\d+):(\\d+):(\\d+)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdEvent.AdEventListener listener;
    private final Set<AdEvent.AdEventType> reported = EnumSet.noneOf(AdEvent.AdEventType.class);
    private Player player;
    private long playedMs;
    private long resumedAt = -1;

    private ImaAdsLoader(AdEvent.AdEventListener listener)
    {
        this.listener = listener;
    }

    public void setPlayer(Player player)
    {
        this.player = player;
    }

    public void release()
    {
        stopAd();
    }

    public void playAd(String vast, AdViewProvider adViewProvider)
    {
        stopAd();
        long durationMs = 0;
        Matcher m = DURATION.matcher(vast);
        if (m.find()) {
            // A <Duration> of 00:00:30 gives 30000 ms, so the quartiles fall at 7500, 15000 and
            // 22500 ms; with no match every event fires at once, whereas real IMA reports events
            // as the media actually plays.
            durationMs = 1000L * (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Long.parseLong(m.group(3)));
        }
        adViewProvider.getAdViewGroup().setOnClickListener(v -> report(AdEvent.AdEventType.CLICKED));
        resumedAt = SystemClock.uptimeMillis();
        schedule(AdEvent.AdEventType.STARTED, 0);
        schedule(AdEvent.AdEventType.FIRST_QUARTILE, durationMs / 4);
        schedule(AdEvent.AdEventType.MIDPOINT, durationMs / 2);
        schedule(AdEvent.AdEventType.THIRD_QUARTILE, durationMs * 3 / 4);
        schedule(AdEvent.AdEventType.ALL_ADS_COMPLETED, durationMs);
    }

    public void stopAd()
    {
        handler.removeCallbacksAndMessages(null);
        if (resumedAt >= 0) {
            playedMs += SystemClock.uptimeMillis() - resumedAt;
            resumedAt = -1;
        }
    }

    private void schedule(AdEvent.AdEventType type, long atMs)
    {
        if (!reported.contains(type)) {
            // After 12000 ms already played, MIDPOINT at 15000 is posted 3000 ms out, and
            // FIRST_QUARTILE, already reported, is not posted again.
            handler.postDelayed(() -> {
                reported.add(type);
                report(type);
            }, Math.max(0, atMs - playedMs));
        }
    }

    private void report(AdEvent.AdEventType type)
    {
        if (player != null && listener != null) {
            listener.onAdEvent(() -> type);
        }
    }

    public static final class Builder
    {
        private AdEvent.AdEventListener listener;

        public Builder(Context context)
        {
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener)
        {
            this.listener = listener;
            return this;
        }

        public ImaAdsLoader build()
        {
            return new ImaAdsLoader(listener);
        }
    }
}
