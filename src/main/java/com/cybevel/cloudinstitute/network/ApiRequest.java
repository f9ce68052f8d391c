/*
 * Uses a fresh PostJsonRequest for every send and relays its outcome to the callback field. The
 * field is read when the answer is delivered, not when it is sent. A callback set or replaced
 * after request() therefore still receives the answer, and with no callback set the answer is
 * dropped. execute sends with whatever url and params setRequest stored last.
 */
package com.cybevel.cloudinstitute.network;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.net.PostJsonRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * A form POST whose answer goes to an ApiCallback as a JSONObject. request sends at once and the
 * callback may be set afterwards: it is read when the answer arrives. setRequest and execute
 * send in two steps.
 */
public class ApiRequest {
    private String url;
    private Map<String, String> params;
    private ApiCallback callback;

    public void request(String url, Map<String, String> params) {
        PostJsonRequest request = new PostJsonRequest();
        request.setup(url, params);
        request.execute(new PostJsonRequest.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void setRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(ApiCallback callback) {
        // Stored before sending so that it is in place on delivery. It also replaces the callback
        // of any earlier request on this instance that is still in flight, so that request's
        // answer now goes here.
        this.callback = callback;
        request(url, params);
    }

    /** The answer of a request, on the main thread. */
    public interface ApiCallback {
        void onResponse(JSONObject response);

        void onErrorResponse(VolleyError error);
    }
}
