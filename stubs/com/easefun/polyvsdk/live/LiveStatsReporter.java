/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): advert statistics, sent through BeaconSender to the vendor's report host (the platform
 * stand-in when the proxy points there; else BeaconSender logs the failure).
 */
package com.easefun.polyvsdk.live;

import com.easefun.polyvsdk.live.report.BeaconSender;
import com.easefun.polyvsdk.live.util.UserAgent;

import java.util.Collections;
import java.util.Locale;

/**
 * Reports adverts played and adverts that failed.
 */
public class LiveStatsReporter {

    private LiveStatsReporter() {
    }

    public static String getUserAgent() {
        return UserAgent.getUserAgent();
    }

    /**
     * @param position milliseconds played when the report is made
     * @param duration seconds the advert lasts
     */
    public static void reportAdvertPlay(String playId, String userId, String channelId, String url, int position,
                                        int duration, String session, String userAgent) {
        BeaconSender.sendReport(playId, Collections.singletonList(String.format(Locale.ROOT,
                "advert_play uid=%s cid=%s url=%s position=%d duration=%d session=%s ua=%s",
                userId, channelId, url, position, duration, session, userAgent)));
    }

    public static void reportAdvertError(String playId, String userId, String channelId, String errorType, String errorMsg,
                                         String request, String url, String response, String userAgent) {
        BeaconSender.sendReport(playId, Collections.singletonList(String.format(Locale.ROOT,
                "advert_error uid=%s cid=%s type=%s msg=%s request=%s url=%s response=%s ua=%s",
                userId, channelId, errorType, errorMsg, request, url, response, userAgent)));
    }
}
