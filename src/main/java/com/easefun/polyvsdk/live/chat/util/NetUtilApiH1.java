/*
 * Base for API calls that run a NetUtil request and turn its string result into a success callback
 * or a failure message with a caller-chosen error code. init creates a single-thread executor and
 * the NetUtil once. getData and getData1 then run the request on that executor, while getData22
 * and the static sync variants run it on the calling thread. Failures sent through callOnFail are
 * posted to the handler's thread and followed by shutdown, which stops the NetUtil, shuts the
 * executor, nulls both and cancels the last posted runnable.
 */
package com.easefun.polyvsdk.live.chat.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.easefun.polyvsdk.live.chat.util.NetUtil.DATAEXCEPTION;
import static com.easefun.polyvsdk.live.chat.util.NetUtil.NETWORKEXCEPTION;
import static com.easefun.polyvsdk.live.chat.util.NetUtil.isRequestInterrupt;
import static com.easefun.polyvsdk.live.chat.util.NetUtil.isRequestTimeout;
import static com.easefun.polyvsdk.live.chat.util.NetUtil.isResponseCodeFail;

/**
 * API专有Handler
 */
public abstract class NetUtilApiH1 {

    /**
     * Built with the constructing thread's Looper, so subclasses must be created on a thread that
     * has one; posted callbacks run on that thread.
     */
    protected Handler handler = new Handler();
    protected ExecutorService executorService;
    protected NetUtil netUtil;
    /**
     * Only the most recently posted callback is kept, so shutdown can cancel just that one.
     */
    protected Runnable runnable;

    public NetUtilApiH1() {
    }

    /**
     * Calls fail directly on the current thread, with no posting and no shutdown.
     */
    protected static void checkOnFail(NetUtilApiListener listener, String message, int errorCode) {
        if (listener != null) {
            listener.fail(message, errorCode);
        }
    }

    /**
     * 同步请求方式获取请求结果
     *
     * @param listener         失败后回调
     * @param callListener     成功后回调
     * @param responseErrorArr 失败后错误码列表，共5个。[0]: 空数据 [1]: 返回空字符串 [2]: 请求响应码失败 [3]: 请求超时 [4]: 回调接口异常
     */
    protected static void syncGetData(NetUtilApiListener listener, NetUtilCallListener callListener, int[] responseErrorArr, NetUtil netUtil) {
        // Attaching the listener lets NetUtil report each retry through reconnect.
        netUtil.setNetUtilApiListener(listener);
        String res = netUtil.getData();

        // Mapping, checked in order: null gives NETWORKEXCEPTION with code [0], and "" gives
        // DATAEXCEPTION with [1]. A result such as "response code is 500" passes through with [2],
        // and a timeout gets [3]. An interrupt reports nothing. Any other string goes to
        // callListener, and an exception it throws becomes [4] with the exception's message.
        String msg = "";
        int errorCode = 0;
        if (res == null) {
            msg = NETWORKEXCEPTION;
            errorCode = responseErrorArr[0];
        } else if (res.equals("")) {
            msg = DATAEXCEPTION;
            errorCode = responseErrorArr[1];
        } else if (isResponseCodeFail(res)) {
            msg = res;
            errorCode = responseErrorArr[2];
        } else if (isRequestTimeout(res)) {
            msg = res;
            errorCode = responseErrorArr[3];
        } else if (isRequestInterrupt(res)) {
            // An interrupt means shutdown was requested, so no callback is made.
            return;
        } else {
            // With no callListener the call ends silently even though data arrived.
            if (callListener == null) {
                return;
            }

            try {
                callListener.success(res);
                return;
            } catch (Exception e) {
                msg = e.getMessage();
                errorCode = responseErrorArr[4];
            }
        }

        checkOnFail(listener, msg, errorCode);
    }

    /**
     * 同步请求方式获取请求结果，不区分请求成功失败
     *
     * @param listener         失败后回调
     * @param callListener     成功后回调
     * @param responseErrorArr 失败后错误码列表，共5个。[0]: 空数据 [1]: 返回空字符串 [2]: 请求响应码失败 [3]: 请求超时 [4]: 回调接口异常
     */
    protected static void syncGetData1(NetUtilApiListener listener, NetUtilCallListener callListener, int[] responseErrorArr, NetUtil netUtil) {
        netUtil.setNetUtilApiListener(listener);
        String res = netUtil.getData();

        // Unlike syncGetData, every non-interrupt result, including null, "" and failure
        // sentinels, goes to success, so callListener has to check the string itself.
        if (isRequestInterrupt(res)) {
            return;
        }

        if (callListener != null) {
            try {
                callListener.success(res);
            } catch (Exception e) {
                checkOnFail(listener, e.getMessage(), responseErrorArr[4]);
            }
        }
    }

    /**
     * 构造同步请求使用的NetUtil对象
     *
     * @param reconnectCount 当请求异常断开后重新连接的次数
     * @param jsonData       设置请求头Content-Type: application/json
     * @param nullApiListenerReturn    无数据时返回null而不是空字符串
     */
    protected static NetUtil syncInit(String url, String method, int reconnectCount, boolean jsonData, boolean nullApiListenerReturn, NetUtilGetListener netUtilGetListener) {
        // The instance goes to netUtilGetListener before any request starts, so the caller holds a
        // reference, for example to call shutdown.
        NetUtil netUtil = NetUtil.with(url, method, reconnectCount, jsonData, nullApiListenerReturn);
        if (netUtilGetListener != null) {
            netUtilGetListener.get(netUtil);
        }

        return netUtil;
    }

    /**
     * 回调onFail并调用shutdown方法
     */
    protected void callOnFail(final NetUtilApiListener listener, final String message, final int errorCode) {
        // The listener's fail and shutdown(true) run on the handler's thread; with no listener,
        // shutdown happens at once on the current thread.
        if (listener != null) {
            runnable = new Runnable() {

                @Override
                public void run() {
                    listener.fail(message, errorCode);
                    // shutdown(true) makes NetUtil call shutdownNow directly rather than from a
                    // helper thread.
                    shutdown(true);
                }
            };
            handler.post(runnable);
        } else {
            shutdown(true);
        }
    }

    /**
     * 回调onSuccess并调用shutdown方法
     */
    protected void callOnSuccess(final NetUtilApiListener listener, final NetUtilOnListener onListener) {
        // Same pattern as callOnFail, but onListener runs instead of fail; when listener is null,
        // onListener is not called either.
        if (listener != null) {
            runnable = new Runnable() {

                @Override
                public void run() {
                    if (onListener != null) {
                        onListener.on();
                    }

                    shutdown(true);
                }
            };
            handler.post(runnable);
        } else {
            shutdown(true);
        }
    }

    /**
     * 在线程池中执行请求并回调结果
     *
     * @param responseErrorCodeArr 失败后错误码列表，共5个。[0]: 空数据 [1]: 返回空字符串 [2]: 请求响应码失败 [3]: 请求超时 [4]: 回调接口异常
     */
    protected void getData(final NetUtilApiListener listener, final NetUtilCallListener callListener, final int[] responseErrorCodeArr) {
        // executorService and netUtil must already be set by init, because this method does not
        // create them.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                netUtil.setNetUtilApiListener(listener);
                String res = netUtil.getData();

                String msg = "";
                int errorCode = 0;
                // Same mapping as syncGetData. The difference is that failures go through
                // callOnFail, which also shuts this instance down, while success leaves it
                // running.
                if (res == null) {
                    msg = NETWORKEXCEPTION;
                    errorCode = responseErrorCodeArr[0];
                } else if (res.equals("")) {
                    msg = DATAEXCEPTION;
                    errorCode = responseErrorCodeArr[1];
                } else if (isResponseCodeFail(res)) {
                    msg = res;
                    errorCode = responseErrorCodeArr[2];
                } else if (isRequestTimeout(res)) {
                    msg = res;
                    errorCode = responseErrorCodeArr[3];
                } else if (isRequestInterrupt(res)) {
                    return;
                } else {
                    try {
                        if (callListener != null) {
                            callListener.success(res);
                        }

                        return;
                    } catch (Exception e) {
                        msg = e.getMessage();
                        errorCode = responseErrorCodeArr[4];
                    }
                }

                callOnFail(listener, msg, errorCode);
            }
        });
    }

    /**
     * Creates the executor lazily, so this overload works without init.
     */
    protected void getData(Runnable runnableService) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.submit(runnableService);
    }

    /**
     * Like syncGetData1 but runs on the executor; null and failure strings reach success
     * unchanged.
     */
    protected void getData1(final NetUtilApiListener listener, final NetUtilCallListener callListener, final int[] responseErrorCodeArr) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                netUtil.setNetUtilApiListener(listener);
                String res = netUtil.getData();
                if (isRequestInterrupt(res)) {
                    return;
                }

                try {
                    if (callListener != null) {
                        callListener.success(res);
                    }
                } catch (Exception e) {
                    callOnFail(listener, e.getMessage(), responseErrorCodeArr[4]);
                }
            }
        });
    }

    /**
     * Runs and blocks on the caller's thread, yet reports failure through callOnFail, which posts
     * to the handler and then shuts down.
     */
    protected void getData22(NetUtilApiListener listener, NetUtilCallListener callListener, int[] responseErrorCodeArr) {
        netUtil.setNetUtilApiListener(listener);
        String res = netUtil.getData();

        String msg = "";
        int errorCode = 0;
        if (res == null) {
            msg = NETWORKEXCEPTION;
            errorCode = responseErrorCodeArr[0];
        } else if (res.equals("")) {
            msg = DATAEXCEPTION;
            errorCode = responseErrorCodeArr[1];
        } else if (isResponseCodeFail(res)) {
            msg = res;
            errorCode = responseErrorCodeArr[2];
        } else if (isRequestTimeout(res)) {
            msg = res;
            errorCode = responseErrorCodeArr[3];
        } else if (isRequestInterrupt(res)) {
            return;
        } else {
            if (callListener == null) {
                return;
            }

            try {
                callListener.success(res);
                return;
            } catch (Exception e) {
                msg = e.getMessage();
                errorCode = responseErrorCodeArr[4];
            }
        }

        callOnFail(listener, msg, errorCode);

    }

    protected void init(String url, String method, int reconnectCount, boolean jsonData, boolean nullApiListenerReturn) {
        init(url, method, reconnectCount, jsonData, nullApiListenerReturn, null, -1);
    }

    /**
     * Does nothing while an executor exists, so a second init before shutdown keeps the first URL
     * and settings.
     */
    protected void init(String url, String method, int reconnectCount, boolean jsonData, boolean nullApiListenerReturn, String sIP, final int sPort) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
            netUtil = NetUtil.with(url, method, reconnectCount, jsonData, nullApiListenerReturn, sIP, sPort);
        }
    }

    protected void init2(String url, String method, int reconnectCount, boolean jsonData, boolean nullApiListenerReturn) {
        init2(url, method, reconnectCount, jsonData, nullApiListenerReturn, null, -1);
    }

    /**
     * Replaces netUtil without creating or changing the executor, and the previous NetUtil is not
     * shut down.
     */
    protected void init2(String url, String method, int reconnectCount, boolean jsonData, boolean nullApiListenerReturn, String sIP, final int sPort) {
        netUtil = NetUtil.with(url, method, reconnectCount, jsonData, nullApiListenerReturn, sIP, sPort);
    }

    /**
     * The public entry uses the helper-thread variant, so the executor is interrupted only after
     * any chunk read in progress finishes.
     */
    public void shutdown() {
        shutdown(false);
    }

    /**
     * Without a NetUtil the executor is shut down directly; nulling both fields afterwards lets a
     * later init create fresh ones.
     */
    protected void shutdown(boolean isMainThread) {
        if (netUtil != null) {
            netUtil.shutdown(executorService, isMainThread);
        } else {
            if (executorService != null) {
                executorService.shutdownNow();
            }
        }

        netUtil = null;
        executorService = null;

        // Cancels the last posted callOnFail or callOnSuccess callback if it has not run yet.
        handler.removeCallbacks(runnable);
    }
}
