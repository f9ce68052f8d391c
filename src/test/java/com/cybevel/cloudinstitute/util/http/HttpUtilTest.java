/*
 * Drives HttpUtil.request against two failures and checks the order of callbacks through the calls
 * list. The first test points ApiUrls at a port with nothing listening. It expects an error
 * followed by onAfter, with the error counted as both a network error and a handled one. The
 * second starts a JDK HttpServer on a free port that answers every path with code 30007, and
 * registers a LogoutSubscriber on EventBus. It expects logout, then error, then after, with the
 * error handled but not counted as a network error. The @After step stops the server and restores
 * the base url from the api_root resource.
 */
package com.cybevel.cloudinstitute.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Base;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The failures HttpUtil hands to its callers: no server behind the address, and a throwaway
 * server's "not signed in" answer, which also ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    /**
     * Stays null in the test that starts no server; stop checks for that.
     */
    private HttpServer server;
    /** What the callbacks saw, in order. */
    private final List<String> calls = new ArrayList<>();

    /** Answers every path with the body; the root of ApiUrls is moved to this server. */
    private void serve(final String body) throws IOException {
        // Port 0 asks the system for a free port. The real port is read back when the base url is
        // set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The length passed is the byte count of the UTF-8 body, not its character count,
                // so a body with non-ASCII text is sent whole.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Moves the root for every later request in this JVM until stop puts it back.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Notes each LogoutEvent in the calls. */
    public class LogoutSubscriber {
        /**
         * EventBus finds this handler by its onEvent name. It receives events only while
         * registered in the second test.
         */
        public void onEvent(LogoutEvent event) {
            calls.add("logout");
        }
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        // Restored even after the closed-port test, which changes the root without starting a
        // server.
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
        /**
         * Kept so that the tests can ask HttpUtil how it classifies the error it delivered.
         */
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

    /**
     * Gives each request a fixed "uid" of "7". The throwaway server answers the same body whatever
     * is sent.
     */
    private HttpParamsMap params() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", "7");
        return params;
    }

    @Test
    public void networkErrorReachesTheErrorCallback() throws Exception {
        ApiUrls.setBaseUrl("http://127.0.0.1:" + AccountTestSupport.closedPort());
        Noting<Base> callback = new NotingBase();
        HttpUtil.request(ApiUrls.TASK_LIST, params(), callback);
        awaitAfter();
        // Comparing the whole list as one string checks both the order and that onResponse never
        // ran.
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
            // Unregistered in finally, so a failed wait does not leave the subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(subscriber);
        }
        // "logout" precedes "error", so the session has already been ended by the time the error
        // callback runs.
        assertEquals("[logout, error, after]", calls.toString());
        assertTrue(HttpUtil.isHandledError(callback.failure));
        assertFalse(HttpUtil.isNetworkError(callback.failure));
    }
}
