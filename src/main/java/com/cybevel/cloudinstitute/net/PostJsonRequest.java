/*
 * Wraps a Volley Request built inline. setup stores the url and params; execute builds a POST,
 * gives it DefaultRetryPolicy2 and adds it to the application-wide queue. setup must come first,
 * or the request is built with a null url. A decode failure or a JSON failure becomes a
 * ParseError, which reaches onErrorResponse just as network errors do.
 */
package com.cybevel.cloudinstitute.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A form POST whose answer is handed over as a JSONObject: setup, then execute.
 */
public class PostJsonRequest {
    private String url;
    private Map<String, String> params;

    public void setup(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final ResponseListener listener) {
        Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body; a null or empty map sends no
                // body.
                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, with UTF-8 when none is
                    // named; for example "text/html; charset=GBK" is decoded as GBK.
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    // A body that is a JSON array rather than an object throws JSONException and
                    // ends as a ParseError.
                    return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                listener.onResponse(response);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy2());
        BaseApplication.getRequestQueue().add(request);
    }

    /** The answer of a request, on the main thread. */
    public interface ResponseListener {
        void onResponse(JSONObject response);

        void onErrorResponse(VolleyError error);
    }
}
