/*
 * Sends one JSON body by HTTP POST and reports the outcome through a ResultCallback on the calling
 * thread before returning, so callers can read what the callback filled in as soon as the call
 * ends. One lazily created instance is shared through getInstance.
 */
package com.fenvario.icg.sdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenvario.icg.sdk.service.ResultCallback;

public class SyncHttpClient {
    private static SyncHttpClient instance = null;
    private static Object lock = new Object();

    private SyncHttpClient() {
    }

    public static SyncHttpClient getInstance() {
        // Double-checked creation under the lock, so concurrent first calls still create a single
        // instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SyncHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * 同步请求
     *
     * @param url  url
     * @param data 请求的数据
     * @param resultCallback 结果回调
     */
    public void sendRequestSync(String url, String data, ResultCallback resultCallback) {
        IcgLog.debug("request:sync---->" + url + "-->" + data);
        HttpURLConnection conn = null;
        DataOutputStream ds = null;
        InputStream is = null;
        String line;
        String sRes = "";
        BufferedReader br = null;
        try {
            URL connUrl = new URL(url);
            conn = (HttpURLConnection) connUrl.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply fails the status check below and is
            // reported as an error.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Encoding", "UTF-8");
            conn.connect();

            ds = new DataOutputStream(conn.getOutputStream());
            ds.write(data.getBytes("UTF-8"));
            ds.flush();
            // Any status other than 200 calls back with isError true and the text "code:message",
            // for example "404:Not Found". The body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                resultCallback.onResult(true, conn.getResponseCode() + ":" + conn.getResponseMessage());
                return;
            }
            is = conn.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));

            // readLine drops line breaks, so a multi-line body is joined into one string before
            // parsing. The reader uses the platform's default charset.
            while ((line = br.readLine()) != null) {
                sRes += line;
            }
            // On success the result is a JSONObject, not a String, and callers turn it back into
            // text with toString.
            resultCallback.onResult(false, new JSONObject(sRes));
        } catch (MalformedURLException e) {
            IcgLog.error("sendRequestSync MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            IcgLog.error("sendRequestSync IOException");
            e.printStackTrace();
        } catch (JSONException e) {
            IcgLog.error("sendRequestSync JSONException");
            e.printStackTrace();
            resultCallback.onResult(true, "JSONException:" + e.getMessage());
        } catch (Exception e) {
            IcgLog.error("sendRequestSync Exception");
            e.printStackTrace();
        } finally {
            // The stream, reader and connection are closed whatever the outcome, and any error
            // raised while closing is ignored.
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }
}
