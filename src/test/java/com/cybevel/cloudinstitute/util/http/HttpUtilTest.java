package com.cybevel.cloudinstitute.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.LoginData;
import com.cybevel.cloudinstitute.event.LogoutEvent;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * Requests through HttpUtil: to the backend stand-in, and to a throwaway server in the test that
 * answers each request with a fixed body.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    /** What the callbacks saw, in order. */
    private final List<String> calls = new ArrayList<>();
    private String receivedForm;

    /** Answers every path with the body; the root of ApiUrls is moved to this server. */
    private void serve(final String body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                receivedForm = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Notes each LogoutEvent in the calls. */
    public class LogoutSubscriber {
        public void onEvent(LogoutEvent event) {
            calls.add("logout");
        }
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        ApiUrls.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.api_root));
    }

    /** Runs the main looper, where Volley delivers, until onAfter has run. */
    private void awaitAfter() throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("after");
            }
        });
    }

    /** A callback that notes an error and onAfter in the calls, and keeps the error. */
    private abstract class Noting<T> extends HttpUtil.ResponseCallback<T> {
        VolleyError failure;

        @Override
        public void onErrorResponse(VolleyError error) {
            failure = error;
            calls.add("error");
        }

        @Override
        public void onAfter() {
            calls.add("after");
        }
    }

    /** Notes a response in the calls, as "response". */
    private class NotingBase extends Noting<Base> {
        @Override
        public void onResponse(Base response) {
            calls.add("response");
        }
    }

    private HttpParamsMap params() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", "7");
        return params;
    }

    @Test
    public void untypedCallbackGetsTheBody() throws Exception {
        serve("{\"code\":1,\"surplusVallue\":30}");
        HttpUtil.request(ApiUrls.INTEGRAL_EXCHANGE_INFO_URL, params(), new Noting() {
            @Override
            public void onResponse(Object response) {
                calls.add("body " + response);
            }
        });
        awaitAfter();
        assertTrue(receivedForm.startsWith("uid=7"));
        assertEquals("[body {\"code\":1,\"surplusVallue\":30}, after]", calls.toString());
    }

    @Test
    public void typedCallbackGetsTheStandInsAnswerAsItsBean() throws Exception {
        AccountTestSupport.startServer();
        HttpParamsMap params = new HttpParamsMap();
        params.put("account", "13800000000");
        params.put("password", "123456");
        try {
            HttpUtil.post(ApiUrls.LOGIN, params, new Noting<LoginData>() {
                @Override
                public void onResponse(LoginData response) {
                    calls.add("login " + response.getCode() + " " + response.getUser().getMobile());
                }
            });
            awaitAfter();
        } finally {
            AccountTestSupport.stopServer();
        }
        assertEquals("[login 1 13800000000, after]", calls.toString());
    }

    @Test
    public void networkErrorReachesTheErrorCallback() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        ApiUrls.setBaseUrl("http://127.0.0.1:" + port);
        Noting<Base> callback = new NotingBase();
        HttpUtil.request(ApiUrls.TASK_LIST, params(), callback);
        awaitAfter();
        assertEquals("[error, after]", calls.toString());
        assertTrue(HttpUtil.isNetworkError(callback.failure));
        assertTrue(HttpUtil.isHandledError(callback.failure));
    }

    @Test
    public void notLoggedInAnswerPostsLogoutAndIsHandled() throws Exception {
        serve("{\"code\":30007}");
        LogoutSubscriber subscriber = new LogoutSubscriber();
        EventBus.getDefault().register(subscriber);
        Noting<Base> callback = new NotingBase();
        try {
            HttpUtil.request(ApiUrls.USER_ADDRESS, params(), callback);
            awaitAfter();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals("[logout, error, after]", calls.toString());
        assertTrue(HttpUtil.isHandledError(callback.failure));
        assertFalse(HttpUtil.isNetworkError(callback.failure));
    }
}
