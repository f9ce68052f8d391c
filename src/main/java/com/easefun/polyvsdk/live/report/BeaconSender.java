/*
 * Sends each report string as the encoded desc query parameter of a GET request, with the network
 * work queued on one background thread so callers never block. sendReport builds one URL per
 * report and passes it to requestUrl, which submits a task that only logs the response code or
 * error.
 */
package com.easefun.polyvsdk.live.report;

import android.util.Log;

import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BeaconSender {
    public static final String TAG = "a";
    /**
     * One worker thread, so requests never overlap and run in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Sends one GET request per report, each on the shared single-thread executor
    public static void sendReport(String pid, List<String> reports) {
        for (String report : reports) {
            // If encoding throws, this fixed text is sent in place of the report.
            String desc = "url encoder error";
            try {
                desc = URLEncoder.encode(report, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            String url = "http://reports.example/" + "··" + "?pid=" + pid + "&desc=" + desc;
            requestUrl(url);
        }
    }

    private static void requestUrl(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Milliseconds; a stalled request can hold the lone worker and delay every
                    // queued report.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setRequestMethod("GET");
                    connection.addRequestProperty("User-Agent", "android-2.3.0-20180321");
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    Log.d(TAG, url + " responseCode = " + responseCode);
                } catch (Exception ex) {
                    // Failures are logged and swallowed, so the worker moves on to the next task.
                    Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(ex, -1));
                }
            }
        });
    }
}
