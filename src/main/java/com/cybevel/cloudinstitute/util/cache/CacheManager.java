package com.cybevel.cloudinstitute.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of serializable objects under the app's cache directory, one file per key.
 * An entry put with a lifetime in seconds reads as absent once that time has passed.
 */
public class CacheManager {
    private static CacheManager instance;
    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "CacheManager");
        dir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** Keeps the value until it is replaced. */
    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /** Keeps the value for saveTime seconds; a negative time keeps it until it is replaced. */
    public void put(String key, Serializable value, int saveTime) {
        long deadline = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))));
            try {
                out.writeLong(deadline);
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            new File(dir, String.valueOf(key.hashCode())).delete();
        }
    }

    /** The value kept under the key, or null when there is none or it has expired. */
    public Object getAsObject(String key) {
        File file = new File(dir, String.valueOf(key == null ? 0 : key.hashCode()));
        if (key == null || !file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                if (in.readLong() < System.currentTimeMillis()) {
                    file.delete();
                    return null;
                }
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads the value kept under the key and hands it (or null) to the callback. */
    @SuppressWarnings("unchecked")
    public static <T> void load(Context context, String key, DataCacheCallback<T> callback) {
        callback.onLoaded((T) getInstance(context).getAsObject(key));
    }

    /** Receives a value read by {@link #load}. */
    public abstract static class DataCacheCallback<T> {
        protected void onLoaded(T data) {
        }
    }
}
