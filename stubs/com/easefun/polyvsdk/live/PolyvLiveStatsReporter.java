/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): play statistics of the live player, sent through BeaconSender to the vendor's report host
 * (the platform stand-in when the proxy points there; else BeaconSender logs the failure).
 */
package com.easefun.polyvsdk.live;

import android.os.Build;

import com.easefun.polyvsdk.live.report.BeaconSender;

import java.util.Collections;
import java.util.Locale;

/**
 * Reports errors, load times and stalls of live play.
 */
public class PolyvLiveStatsReporter {

    private PolyvLiveStatsReporter() {
    }

    /** Device details sent with every report. */
    public static String getExtraParam() {
        return "android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    }

    public static void reportError(String pid, String userId, String channelId, String errorType, String errorMsg,
                                   String request, String url, String response, String extraParam) {
        send(pid, String.format(Locale.ROOT, "error uid=%s cid=%s type=%s msg=%s request=%s url=%s response=%s extra=%s",
                userId, channelId, errorType, errorMsg, request, url, response, extraParam));
    }

    /**
     * @param costMs time from the start of play to the first prepared frame
     */
    public static void reportLoading(String pid, String userId, String channelId, int costMs, String session, String extraParam) {
        send(pid, String.format(Locale.ROOT, "loading uid=%s cid=%s cost=%d session=%s extra=%s",
                userId, channelId, costMs, session, extraParam));
    }

    /**
     * @param costMs length of a stall
     */
    public static void reportBuffer(String pid, String userId, String channelId, int costMs, String session, String extraParam) {
        send(pid, String.format(Locale.ROOT, "buffer uid=%s cid=%s cost=%d session=%s extra=%s",
                userId, channelId, costMs, session, extraParam));
    }

    private static void send(String pid, String report) {
        BeaconSender.sendReport(pid, Collections.singletonList(report));
    }
}
