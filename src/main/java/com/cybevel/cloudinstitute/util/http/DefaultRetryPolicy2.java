/*
 * Volley retry settings: 20000 ms, one retry and a backoff multiplier of 1, so the retry waits
 * 40000 ms.
 */
package com.cybevel.cloudinstitute.util.http;

import com.android.volley.DefaultRetryPolicy;

/**
 * The app's retry policy: a 20 second timeout and one retry, as the requests that build their own
 * policy use.
 */
public class DefaultRetryPolicy2 extends DefaultRetryPolicy {

    public DefaultRetryPolicy2() {
        super(20000, 1, 1f);
    }
}
