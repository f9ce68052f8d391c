/*
 * Sends form POSTs and query-string GETs on the application's shared Volley queue and routes each
 * answer to a ResponseCallback. Every POST helper without a timeout ends in requestWithTag, which,
 * like get, goes through add to set the retry policy and an optional tag for cancelRequests. On a
 * worker thread, CallbackRequest decodes the body, turns a not-logged-in code into
 * LoginExpiredError, and parses the rest with Gson into the type read from the callback's class.
 * On delivery, an error first posts a logout event or shows a no-connection toast and only then
 * reaches the callback.
 */
package com.cybevel.cloudinstitute.util.http;

import android.net.Uri;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.event.LogoutEvent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Requests to the app's server on the shared request queue. The answer is parsed with Gson into
 * the type argument of the callback; a callback without one gets the body as a String. Callbacks
 * run on the main thread, and onAfter runs after either result.
 */
public class HttpUtil {

    /** The server's code for "not logged in": the session is no longer valid. */
    private static final int CODE_NOT_LOGGED_IN = 30007;

    /**
     * One instance serves every request; parsing runs on Volley's network threads, and a Gson
     * instance can be shared between threads.
     */
    private static final Gson GSON = new Gson();

    public static <T> void request(String url, Map<String, String> params, ResponseCallback<T> callback) {
        // A null tag leaves the request untagged, so cancelRequests can never reach it.
        requestWithTag(url, params, null, callback);
    }

    /**
     * post, sendRequest and postRequest without a timeout are all the same call as request: an
     * untagged POST with DefaultRetryPolicy2.
     */
    public static <T> void post(String url, Map<String, String> params, ResponseCallback<T> callback) {
        request(url, params, callback);
    }

    public static <T> void sendRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        request(url, params, callback);
    }

    public static <T> void postRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        request(url, params, callback);
    }

    /** As postRequest, waiting timeoutMs for the answer (one retry). */
    public static <T> void postRequest(String url, Map<String, String> params, int timeoutMs, ResponseCallback<T> callback) {
        // This skips add, so the request gets no tag and this policy instead of
        // DefaultRetryPolicy2; with a multiplier of 1, a timeoutMs of 5000 gives a first try of 5
        // s and a retry of 10 s.
        Request<?> request = new CallbackRequest(Request.Method.POST, url, params, callback);
        BaseApplication.getRequestQueue().add(request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1f)));
    }

    /** Sends the parameters in the query string of a GET request. */
    public static <T> void get(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, null, callback);
    }

    public static <T> void get(String url, Map<String, String> params, String tag, ResponseCallback<T> callback) {
        // params must not be null here, because its entries are walked; each pair is encoded into
        // the query, so {"page": "2"} turns /list into /list?page=2.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The parameters now travel in the URL, so the request carries none as form fields.
        add(new CallbackRequest(Request.Method.GET, builder.build().toString(), null, callback), tag);
    }

    /** A POST request that cancelRequests(tag) can cancel. */
    public static <T> void requestWithTag(String url, Map<String, String> params, String tag, ResponseCallback<T> callback) {
        add(new CallbackRequest(Request.Method.POST, url, params, callback), tag);
    }

    public static void cancelRequests(String tag) {
        // Cancels every queued or running request with this tag; Volley then delivers nothing for
        // them, so neither the callback methods nor onAfter run.
        BaseApplication.getRequestQueue().cancelAll(tag);
    }

    /** Whether the request failed for want of a connection or an answer in time. */
    public static boolean isNetworkError(VolleyError error) {
        // Volley's NoConnectionError is a kind of NetworkError, so it counts here too.
        return error instanceof NetworkError || error instanceof TimeoutError;
    }

    /**
     * Whether HttpUtil has already told the user: a network error, or a session that is no longer
     * valid.
     */
    public static boolean isHandledError(VolleyError error) {
        // A ParseError or an error status from the server gives false, which leaves the message to
        // the caller.
        return isNetworkError(error) || error instanceof LoginExpiredError;
    }

    /** The same as isHandledError. */
    public static boolean handleError(VolleyError error) {
        return isHandledError(error);
    }

    /** The same as isHandledError. */
    public static boolean hasError(VolleyError error) {
        return isHandledError(error);
    }

    private static void add(Request<?> request, String tag) {
        // Each request gets a fresh policy, since a policy object counts its own retries and must
        // not be shared.
        request.setRetryPolicy(new DefaultRetryPolicy2());
        if (tag != null) {
            request.setTag(tag);
        }
        BaseApplication.getRequestQueue().add(request);
    }

    /** Whether the body is a JSON object whose code says that the session is no longer valid. */
    private static boolean isLoginExpired(String body) {
        try {
            // Example: {"code": CODE_NOT_LOGGED_IN} is expired; {"code": "x"} makes getAsInt throw
            // and counts as not expired; a body that is not a JSON object gives false.
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() && json.getAsJsonObject().has("code")
                    && json.getAsJsonObject().get("code").getAsInt() == CODE_NOT_LOGGED_IN;
        } catch (RuntimeException e) {
            // Not JSON, or a code that is not a number.
            return false;
        }
    }

    /** The callback's type argument, or String for a callback without one. */
    private static Type responseType(ResponseCallback<?> callback) {
        if (callback != null) {
            // Only the callback class's direct superclass is read, so the type must be written on
            // an anonymous or named subclass: new ResponseCallback<List<String>>() {} yields
            // List<String>. A subclass of the callback package's ResponseCallback is read the same
            // way, through its own argument.
            Type type = callback.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        // With no callback, or with a subclass that gives no type argument, the body is kept as a
        // String and not parsed.
        return String.class;
    }

    /**
     * The callback of a request. onAfter runs after onResponse or onErrorResponse, whichever was
     * called.
     */
    public abstract static class ResponseCallback<T> {

        public abstract void onResponse(T response);

        public abstract void onErrorResponse(VolleyError error);

        /**
         * Does nothing by default; it runs after both outcomes, so work that must follow either
         * result belongs here.
         */
        public void onAfter() {
        }
    }

    /** The server's answer that the session is no longer valid. */
    private static class LoginExpiredError extends VolleyError {
        LoginExpiredError(NetworkResponse response) {
            // Keeps the network response, so a caller can still read the status and the body.
            super(response);
        }
    }

    /** A form POST (or a GET) whose answer goes to a ResponseCallback. */
    private static class CallbackRequest extends Request<Object> {
        private final Map<String, String> params;
        private final ResponseCallback<Object> callback;
        private final Type type;

        @SuppressWarnings("unchecked")
        CallbackRequest(int method, String url, Map<String, String> params, ResponseCallback<?> callback) {
            // The error listener is null because errors reach the callback through the overridden
            // deliverError.
            super(method, url, null);
            this.params = params;
            // The cast drops the type argument; the object given to onResponse comes from parsing
            // into type, so it matches T only as far as type was read from the callback.
            this.callback = (ResponseCallback<Object>) callback;
            this.type = responseType(callback);
        }

        @Override
        protected Map<String, String> getParams() {
            // For a GET this is null, since the parameters went into the URL.
            return params;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            String body;
            try {
                // Uses the charset named in Content-Type, or UTF-8 when none is named; an unknown
                // charset name ends as a ParseError.
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
            // This is checked before any parsing, so even a String callback never receives a
            // not-logged-in body; that body goes to deliverError instead.
            if (isLoginExpired(body)) {
                return Response.error(new LoginExpiredError(response));
            }
            // String callbacks get the raw text, which need not be JSON.
            if (type == String.class) {
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
            try {
                // Gson throws JsonSyntaxException, a JsonParseException, for malformed JSON or a
                // mismatched shape, such as an array where an object is expected.
                Object result = GSON.fromJson(body, type);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (JsonParseException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            // Runs on the main thread, and without a callback the result is dropped; if onResponse
            // throws, onAfter is skipped.
            if (callback != null) {
                callback.onResponse(response);
                callback.onAfter();
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            // The logout event and the toast come before the callback and happen even without one,
            // so a screen's own error handling runs after the user has been told.
            if (error instanceof LoginExpiredError) {
                EventBus.getDefault().post(new LogoutEvent());
            } else if (isNetworkError(error)) {
                // The application context lets the toast show even when the screen that sent the
                // request has already closed.
                Toast.makeText(BaseApplication.getAppContext(), R.string.tip_no_internet, Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                callback.onErrorResponse(error);
                callback.onAfter();
            }
        }
    }
}
