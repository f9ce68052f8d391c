/*
 * Stand-in for the Umeng push SDK (com.umeng.message): aliases are recorded in memory; no push
 * service is reached.
 */
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's push registration: its aliases by alias type.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<String, String>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Sets the alias of the given type (replacing the one before) and tells callback, if any.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        if (callback != null) {
            callback.onMessage(true, alias);
        }
    }

    /** The aliases set, by type. */
    public Map<String, String> getAliases() {
        return aliases;
    }
}
