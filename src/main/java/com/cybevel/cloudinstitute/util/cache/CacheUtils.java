/*
 * Wraps CacheManager so one call reads, writes or tests an object stored under a key.
 */
package com.cybevel.cloudinstitute.util.cache;

import android.content.Context;

import java.io.Serializable;

/**
 * Objects kept under a key with {@link CacheManager}, for callers that read and write them in one
 * call.
 */
public class CacheUtils {

    public static boolean hasCache(Context context, String key) {
        // The whole object is read just to test it, so this costs as much as readObject; a null
        // result counts as no cache.
        return readObject(context, key) != null;
    }

    public static Serializable readObject(Context context, String key) {
        return (Serializable) CacheManager.getInstance(context).getAsObject(key);
    }

    public static void saveObject(Context context, String key, Serializable value) {
        CacheManager.getInstance(context).put(key, value);
    }
}
