/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): helpers for requests, play ids and error text.
 */
package com.easefun.polyvsdk.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers of the SDK.
 */
public class PolyvLiveSDKUtil {

    private static final Random random = new Random();

    private PolyvLiveSDKUtil() {
    }

    /** The stack trace of e, with no length limit. */
    public static String getExceptionFullMessage(Throwable e) {
        return getExceptionFullMessage(e, -1);
    }

    /**
     * The stack trace of e.
     *
     * @param maxLength longest text returned; -1 for no limit
     */
    public static String getExceptionFullMessage(Throwable e, int maxLength) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        String message = writer.toString();
        if (maxLength >= 0 && message.length() > maxLength) {
            return message.substring(0, maxLength);
        }
        return message;
    }

    /** A new play id: the time in milliseconds, "X" and six random digits. */
    public static String getPid() {
        return System.currentTimeMillis() + "X" + (100000 + random.nextInt(900000));
    }

    public static String getUrl2String(String url, boolean followRedirects, String charset, int connectTimeout, int readTimeout) {
        return getUrl2String(url, followRedirects, charset, connectTimeout, readTimeout, null);
    }

    /**
     * GETs url and returns the body decoded with charset, or null when the request fails or the
     * answer is not 200; the reason is added to errMsgList when given.
     */
    public static String getUrl2String(String url, boolean followRedirects, String charset, int connectTimeout, int readTimeout, List<String> errMsgList) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (errMsgList != null) {
                    errMsgList.add(String.format(Locale.getDefault(), "%s response code is %d", url, code));
                }
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString(charset);
        } catch (IOException e) {
            if (errMsgList != null) {
                errMsgList.add(getExceptionFullMessage(e, -1));
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** True when the address (query left out) names a jpg, jpeg, png, gif or bmp file. */
    public static boolean isImageUrl(String url) {
        return hasExtension(url, "jpg", "jpeg", "png", "gif", "bmp");
    }

    /** True when the address (query left out) names a flv, mp4 or m3u8 file. */
    public static boolean isVideoUrl(String url) {
        return hasExtension(url, "flv", "mp4", "m3u8");
    }

    /** True when the device has a connected network. */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static boolean hasExtension(String url, String... extensions) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        String path = (query < 0 ? url : url.substring(0, query)).toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (path.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
