/*
 * Performs one blocking HTTP GET or POST and returns the response body as a string, or a sentinel
 * string saying why no body came back. getData stores the post body and an optional copy stream.
 * It then calls connectAndResponse, which opens the connection and checks the status and leaves
 * the open connection in the conn field for readInputStreamData to read. Both phases retry I/O
 * failures after a fixed pause, share one reconnectCount, and record outcomes in fields that
 * getReturnValue ranks into the final result. shutdown sets the interrupted flag that both phases
 * poll and shuts down the caller's executor.
 */
package com.easefun.polyvsdk.live.chat.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class NetUtil {

    /**
     * Sentinel results returned in place of a body; a response body equal to one of these strings
     * cannot be told apart from the sentinel.
     */
    public final static String REQUESTINTERRUPT = "request interrupt";
    public final static String REQUESTTIMEOUT = "request timeout";
    /**
     * NETWORKEXCEPTION and DATAEXCEPTION are never produced here; NetUtilApiH1 uses them as the
     * failure messages for a null and an empty result.
     */
    public final static String NETWORKEXCEPTION = "网络异常";
    public final static String DATAEXCEPTION = "数据异常";
    /**
     * Prefix of the failure result for a non-200 status, completed with the code, so a 404 gives
     * "response code is 404".
     */
    public final static String RESPONSECODEFAIL = "response code is ";
    private final static String GET = "GET";
    private final static String POST = "POST";
    /**
     * Chunk size in bytes for each channel read in readInputStreamData.
     */
    private final static int BUFFERSIZE = 1024;
    /**
     * Connect and read timeouts in milliseconds; an expired one surfaces as
     * SocketTimeoutException, which becomes REQUESTTIMEOUT only once retries have run out.
     */
    private final static int CONNECTTIMEOUT = 8000;
    private final static int READTIMEOUT = 8000;
    /**
     * Default retry limit: up to five retries after the first attempt, each preceded by a
     * RECONNECTSPACE pause of 3000 ms.
     */
    private final static int MAXRECONNECTCOUNT = 5;
    private final static int RECONNECTSPACE = 3000;
    private final static String TAG = NetUtil.class.getSimpleName();
    private String url;
    private String ip;
    /**
     * -1 means no proxy port; a proxy is used only when ip is also non-null.
     */
    private int port = -1;
    private String requestMethod;
    private int maxReconnectCount = MAXRECONNECTCOUNT;
    private boolean jsonFormat;
    private boolean nullReturn;

    /**
     * Shared by both phases: connectAndResponse leaves an open connection here only on HTTP 200,
     * and disconnect nulls it, which readInputStreamData takes to mean there is nothing to read.
     */
    private HttpURLConnection conn;

    /**
     * Optional caller stream that receives a copy of the body; readInputStreamData closes it when
     * it finishes.
     */
    private OutputStream out;
    private String postData;

    /**
     * Counts retries across the connect and read phases together and is never reset, so
     * maxReconnectCount limits the whole request.
     */
    private long reconnectCount;

    /**
     * Result fields filled during a request; nothing clears them, so getReturnValue on a reused
     * instance also sees earlier outcomes.
     */
    private String requestTimeoutMsg;
    private String requestInterruptMsg;
    private String responseCodeFailMsg;
    private String data;

    /**
     * Set by shutdown and checked between steps and between read chunks to stop work early.
     */
    private boolean interrupted;

    private NetUtilApiListener apiListener;

    private NetUtil(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat, boolean nullReturn, String ip, int port) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.maxReconnectCount = maxReconnectCount;
        this.jsonFormat = jsonFormat;
        this.nullReturn = nullReturn;
        this.ip = ip;
        this.port = port;
    }

    public static NetUtil with(String url) {
        return with(url, GET);
    }

    public static NetUtil with(String url, String requestMethod) {
        return with(url, requestMethod, MAXRECONNECTCOUNT);
    }

    public static NetUtil with(String url, String requestMethod, int maxReconnectCount) {
        return with(url, requestMethod, maxReconnectCount, false, false);
    }

    public static NetUtil with(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat, boolean nullReturn) {
        return with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, null, -1);
    }

    public static NetUtil with(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat, boolean nullReturn, String ip, int port) {
        return new NetUtil(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, ip, port);
    }

    public static NetUtil with(String url, boolean nullReturn) {
        return with(url, GET, MAXRECONNECTCOUNT, false, nullReturn);
    }

    public static boolean isRequestTimeout(String res) {
        if (res == null) {
            return false;
        }

        return res.equals(REQUESTTIMEOUT);
    }

    public static boolean isRequestInterrupt(String res) {
        if (res == null) {
            return false;
        }

        return res.equals(REQUESTINTERRUPT);
    }

    public static boolean isResponseCodeFail(String res) {
        if (res == null) {
            return false;
        }

        return res.startsWith(RESPONSECODEFAIL);
    }

    /**
     * Counts only non-200 and timeout results as failures; interrupt, empty and null results do
     * not match.
     */
    public static boolean isFailData(String res) {
        if (res == null) {
            return false;
        }

        return res.startsWith(RESPONSECODEFAIL) || res.equals(REQUESTTIMEOUT);
    }

    /**
     * reconnect receives the number of the retry about to start, counted from 1, because it is
     * called after the increment.
     */
    private void callReconnect(){
        if (apiListener != null) {
            apiListener.reconnect(reconnectCount);
        }
    }

    /**
     * Close errors are swallowed so cleanup in finally blocks cannot replace the result.
     */
    private void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Opens the connection, sends postData if there is any, and checks the status. On 200 it
     * returns with conn still open for reading; a non-200 code records RESPONSECODEFAIL plus the
     * code and drops the connection. An IOException is retried recursively after a 3000 ms sleep
     * while reconnectCount + 1 does not exceed maxReconnectCount; with the default of 5 that
     * allows six attempts in all, and the listener's reconnect is told 1 through 5.
     */
    private void connectAndResponse() {
        // setConnectInfo returns the conn field, which can be null if an IOException came before
        // it was assigned.
        HttpURLConnection conn = setConnectInfo();
        if (conn == null) {
            return;
        }

        PrintWriter out = null;
        try {
            // A shutdown that arrives before this point drops the connection before any data is
            // sent.
            if (interrupted) {
                disconnect();
                requestInterruptMsg = REQUESTINTERRUPT;
                return;
            }

            // Nothing is written for null or empty postData, so a POST without a body sends no
            // output.
            if (!TextUtils.isEmpty(postData)) {
                //获取URLConnection对象对应的输出流
                out = new PrintWriter(conn.getOutputStream());
                //发送请求参数
                out.print(postData);
                //flush输出流的缓冲
                out.flush();
            }

            // getResponseCode performs the request, so connect or read timeouts and send failures
            // surface here as IOException.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return;
            }

            disconnect();

            responseCodeFailMsg = RESPONSECODEFAIL + code;
        } catch (SecurityException e) {
            // A SecurityException drops the connection with no retry and no result message, so
            // getReturnValue falls back to the empty result.
            disconnect();
        } catch (IOException e) {
            disconnect();

            // An I/O error that follows a shutdown is reported as an interrupt and is not retried.
            if (interrupted) {
                requestInterruptMsg = REQUESTINTERRUPT;
                return;
            }

            // Retries are used up: only a SocketTimeoutException leaves a result message, and any
            // other error ends with "" or, when nullReturn is set, null.
            if (reconnectCount + 1 > maxReconnectCount) {
                Log.d(TAG, "connectAndResponse1:" + getExceptionStackTrace(e));

                if (e instanceof SocketTimeoutException) {
                    requestTimeoutMsg = REQUESTTIMEOUT;
                }

                return;
            }

            try {
                // An InterruptedException here, such as the one shutdownNow delivers to the
                // executor's worker thread, ends the request as interrupted.
                Thread.sleep(RECONNECTSPACE);
            } catch (InterruptedException e1) {
                requestInterruptMsg = REQUESTINTERRUPT;
                return;
            }

            reconnectCount++;
            if (reconnectCount > maxReconnectCount) {
                Log.d(TAG, "connectAndResponse2:" + getExceptionStackTrace(e));

                if (e instanceof SocketTimeoutException) {
                    requestTimeoutMsg = REQUESTTIMEOUT;
                }
            } else {
                callReconnect();
                // The recursive call reports through the shared fields and conn, not through a
                // return value.
                connectAndResponse();
            }
        } finally {
            // Closing the PrintWriter also closes the connection's output stream once the body has
            // been sent.
            closeStream(out);
        }
    }

    /**
     * Safe to call repeatedly; later steps see the null conn and know the connection was dropped.
     */
    private void disconnect() {
        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
    }

    /**
     * Renders the full stack trace into a string for the debug log.
     */
    private String getExceptionStackTrace(Throwable e) {
        PrintWriter printWriter = null;

        try {
            StringWriter stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            return stringWriter.toString();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    /**
     * 获得 NetUtil 的 Get 或 Post 请求处理后的返回值
     *
     * @return 1:请求中断标志<br>
     * 2:String类型正常数据<br>
     * 3:请求超时标志<br>
     * 4:Response Code 不是 200 的标志<br>
     */
    private String getReturnValue() {
        // Priority order: interrupted, then the body, then the interrupt message, the non-200
        // message, the timeout message, and finally "" or null when nullReturn is true. For
        // example, a connection refused on every attempt sets no message, so the result is "".
        if (interrupted) {
            return REQUESTINTERRUPT;
        }

        if (data != null) {
            return data;
        }

        if (requestInterruptMsg != null) {
            return requestInterruptMsg;
        }

        if (responseCodeFailMsg != null) {
            return responseCodeFailMsg;
        }

        if (requestTimeoutMsg != null) {
            return requestTimeoutMsg;
        }

        return nullReturn ? null : "";
    }

    /**
     * 读取返回数据
     * 注:不要在主线程中调用该方法
     */
    private String readInputStreamData() {
        // conn is null after a failed setup, a non-200 status, exhausted retries or an interrupt,
        // so the recorded outcome is returned.
        if (conn == null) {
            return getReturnValue();
        }

        ReadableByteChannel readableByteChannel = null;
        ByteArrayOutputStream arrayOutputStream = null;

        try {
            readableByteChannel = Channels.newChannel(conn.getInputStream());
            arrayOutputStream = new ByteArrayOutputStream();

            ByteBuffer bf = ByteBuffer.allocate(BUFFERSIZE);
            // Each read holds this instance's monitor. shutdown's helper thread takes the same
            // monitor before calling shutdownNow, so that interrupt waits until the current chunk
            // has been read and copied.
            while (!interrupted) {
                int i;
                synchronized (NetUtil.this) {
                    i = readableByteChannel.read(bf);
                    if (i != -1) {
                        // flip and clear return the buffer to empty for the next read; copying i
                        // bytes from index 0 works because each read fills the cleared buffer from
                        // the start.
                        bf.flip();
                        arrayOutputStream.write(bf.array(), 0, i);
                        bf.clear();
                    } else {
                        break;
                    }
                }
            }

            if (interrupted) {
                requestInterruptMsg = REQUESTINTERRUPT;
                return getReturnValue();
            }

            // The whole body is copied to the caller's stream only after the read has finished
            // without an interrupt.
            if (out != null) {
                arrayOutputStream.writeTo(out);
            }

            // Decoded with the platform default charset.
            data = arrayOutputStream.toString();
            return data;
        } catch (ClosedByInterruptException e) {
            // The channel throws this and closes itself when the reading thread is interrupted, as
            // shutdownNow on its executor does.
            requestInterruptMsg = REQUESTINTERRUPT;
            return getReturnValue();
        } catch (IOException e) {
            if (interrupted) {
                requestInterruptMsg = REQUESTINTERRUPT;
                return getReturnValue();
            }

            if (reconnectCount + 1 > maxReconnectCount) {
                Log.d(TAG, "readInputStreamData1:" + getExceptionStackTrace(e));

                if (e instanceof SocketTimeoutException) {
                    requestTimeoutMsg = REQUESTTIMEOUT;
                }

                return getReturnValue();
            }

            try {
                Thread.sleep(RECONNECTSPACE);
            } catch (InterruptedException e1) {
                requestInterruptMsg = REQUESTINTERRUPT;
                return getReturnValue();
            }

            reconnectCount++;
            // A retry reconnects and rereads recursively. The inner call stores the body in data,
            // which the outer getReturnValue then returns.
            if (reconnectCount <= maxReconnectCount) {
                callReconnect();
                connectAndResponse();
                readInputStreamData();
                return getReturnValue();
            }

            Log.d(TAG, "readInputStreamData2:" + getExceptionStackTrace(e));

            if (e instanceof SocketTimeoutException) {
                requestTimeoutMsg = REQUESTTIMEOUT;
            }

            return getReturnValue();
        } finally {
            // Runs on every path, so the connection, the channel and the caller's stream are
            // closed before the result is returned.
            disconnect();
            closeStream(readableByteChannel);
            closeStream(out);
            closeStream(arrayOutputStream);
        }
    }

    /**
     * 设置请求信息
     */
    private HttpURLConnection setConnectInfo() {
        try {
            Proxy proxy = null;
            // Builds an HTTP proxy from a dotted numeric address. Each part is parsed in base 10
            // and cast to a byte, so 200 becomes -56, which getByAddress reads back as the octet
            // 200. Four parts give IPv4, and a count other than 4 or 16 throws
            // UnknownHostException, which is caught below; a non-numeric part throws
            // NumberFormatException, which is not caught here.
            if (ip != null && port != -1) {
                String[] addIpSplit = ip.split("\\.");
                byte[] ipByte = new byte[addIpSplit.length];
                for (int i = 0, size = addIpSplit.length; i < size; i++) {
                    ipByte[i] = (byte) Integer.parseInt(addIpSplit[i], 10);
                }
                SocketAddress addr = new InetSocketAddress(InetAddress.getByAddress(ipByte), port);
                proxy = new Proxy(java.net.Proxy.Type.HTTP, addr);
            }

            // The scheme check ignores case. The TLS context with null managers uses the platform
            // defaults, and any failure falls back to a plain openConnection.
            if (url.toLowerCase().startsWith("https")) {
                try {
                    HttpsURLConnection httpsURLConnection = (proxy == null ? (HttpsURLConnection) new URL(url).openConnection() : (HttpsURLConnection) new URL(url).openConnection(proxy));
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, new SecureRandom());
                    httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                    conn = httpsURLConnection;
                } catch (Exception e) {
                    Log.d(TAG, "setConnectInfo1:" + getExceptionStackTrace(e));
                    conn = (proxy == null ? (HttpURLConnection) new URL(url).openConnection() : (HttpURLConnection) new URL(url).openConnection(proxy));
                }
            } else {
                conn = (proxy == null ? (HttpURLConnection) new URL(url).openConnection() : (HttpURLConnection) new URL(url).openConnection(proxy));
            }

            // Any method other than POST, in any letter case, is sent as GET.
            if (requestMethod.toUpperCase(Locale.getDefault()).equals("POST")) {
                conn.setRequestMethod("POST");
                //设置是否从HttpURLConnection输出,因为需要post参数
                conn.setDoOutput(true);
                //post请求不使用缓存
                conn.setUseCaches(false);
                if (jsonFormat) {
                    conn.setRequestProperty("Content-Type", "application/json");
                }
            } else {
                conn.setRequestMethod("GET");
            }
            conn.setConnectTimeout(CONNECTTIMEOUT);
            conn.setReadTimeout(READTIMEOUT);
        } catch (IOException e) {
            // The conn field keeps whatever was assigned before the error, possibly null, and
            // connectAndResponse stops when it is null.
            Log.d(TAG, "setConnectInfo2:" + getExceptionStackTrace(e));
        }

        return conn;
    }

    public String getData() {
        return getData(null);
    }

    public String getData(String postData) {
        return getData(postData, null);
    }

    /**
     * Blocks for the whole request, including retry pauses, and returns the body or a sentinel as
     * ranked by getReturnValue.
     */
    public String getData(String postData, OutputStream out) {
        this.postData = postData;
        this.out = out;

        connectAndResponse();

        return readInputStreamData();
    }

    public void setNetUtilApiListener(NetUtilApiListener apiListener) {
        this.apiListener = apiListener;
    }

    public void shutdown(ExecutorService executorService) {
        shutdown(executorService, false);
    }

    /**
     * Clears the listener so no further reconnect callbacks fire, then sets interrupted. With
     * isMainThread true, shutdownNow runs at once; otherwise a new thread first waits for this
     * instance's monitor, so it cannot interrupt the executor in the middle of a chunk read.
     */
    public void shutdown(final ExecutorService executorService, boolean isMainThread) {
        apiListener = null;
        interrupted = true;
        if (executorService != null) {
            if (isMainThread) {
                executorService.shutdownNow();
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (NetUtil.this) {
                            executorService.shutdownNow();
                        }
                    }
                }).start();
            }
        }
    }
}
