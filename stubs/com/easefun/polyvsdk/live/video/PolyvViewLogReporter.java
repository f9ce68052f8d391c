/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the view log of the live player, sent through BeaconSender to the vendor's report host
 * (the platform stand-in when the proxy points there; else BeaconSender logs the failure).
 */
package com.easefun.polyvsdk.live.video;

import com.easefun.polyvsdk.live.report.BeaconSender;

import java.util.Collections;
import java.util.Locale;

/**
 * Reports how long a viewer has watched and stayed.
 */
public class PolyvViewLogReporter {

    private PolyvViewLogReporter() {
    }

    /**
     * @param watchTime seconds played
     * @param stayTime  seconds since the stream was prepared
     */
    public static void reportViewLog(String pid, String userId, String channelId, long playPosition, int watchTime,
                                     int stayTime, String sessionId, String param1, String param2, String param3,
                                     String param4, String param5) {
        BeaconSender.sendReport(pid, Collections.singletonList(String.format(Locale.ROOT,
                "view uid=%s cid=%s position=%d watch=%d stay=%d session=%s param1=%s param2=%s param3=%s param4=%s param5=%s",
                userId, channelId, playPosition, watchTime, stayTime, sessionId, param1, param2, param3, param4, param5)));
    }
}
