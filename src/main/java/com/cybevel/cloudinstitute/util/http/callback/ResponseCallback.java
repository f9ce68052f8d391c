package com.cybevel.cloudinstitute.util.http.callback;

import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * The callback of an HttpUtil request, under the name the ranking screens import.
 */
public abstract class ResponseCallback<T> extends HttpUtil.ResponseCallback<T> {
}
