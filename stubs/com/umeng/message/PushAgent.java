/*
 * Stand-in for the Umeng push SDK (com.umeng.message): an alias is accepted at once; no push
 * service is reached.
 */
package com.umeng.message;

import android.content.Context;

/**
 * The app's push registration.
 */
public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Accepts the alias of the given type and tells callback, if any.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            // Called before addAlias returns, on the caller's thread, and no push service is asked
            // first.
            callback.onMessage(true, alias);
        }
    }
}
