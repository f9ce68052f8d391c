/*
 * A Volley request typed by its target class. Volley calls getParams for the form body, then
 * parseNetworkResponse on its network thread, then deliverResponse on the main thread with the
 * parsed object. One static Gson instance serves every request. Malformed JSON becomes a
 * ParseError and goes to the error listener passed to the constructor.
 */
package com.cybevel.cloudinstitute.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request that sends its parameters as a form and parses the answer with Gson into the given
 * class.
 */
public class GsonRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();

    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The body is decoded with the header charset, or UTF-8 when none is given. Gson
            // returns null for an empty body, so the listener can receive null instead of an
            // error.
            return Response.success(GSON.fromJson(body, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
