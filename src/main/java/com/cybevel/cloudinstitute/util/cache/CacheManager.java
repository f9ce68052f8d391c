/*
 * One shared instance, built on the first getInstance call, owns a subfolder of the application's
 * cache folder. Each entry is a file named by the key's hashCode that holds a long deadline
 * followed by the serialised object. put writes both parts; getAsObject reads the deadline first
 * and deletes the file once that time has passed. load runs getAsObject on an AsyncTask and hands
 * the result to the callback on the main thread.
 */
package com.cybevel.cloudinstitute.util.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept on disk under a key, in the app's cache folder, one file per key. An entry put with
 * a save time in seconds is gone once that time has passed; one put without lasts until it is
 * replaced.
 */
public class CacheManager {
    private static CacheManager instance;
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheManager getInstance(Context context) {
        // Synchronized so that two first calls cannot build two instances; the contexts of later
        // calls are not used.
        if (instance == null) {
            instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "CacheManager"));
        }
        return instance;
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        // The folder is created on every put, so writing still works after the folder has been
        // removed.
        dir.mkdirs();
        // Example: saveTime 60 at time T gives a deadline of T + 60000 ms; any negative saveTime
        // stores -1, which never expires.
        long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        ObjectOutputStream out = null;
        try {
            // Keys with equal hashCode map to one file, so a later put replaces the earlier entry.
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))));
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** The object under the key, or null when there is none or its time has passed. */
    public Object getAsObject(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long deadline = in.readLong();
            // A deadline equal to the current time still counts as valid.
            if (deadline >= 0 && deadline < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A file that cannot be read, or whose class cannot be found, counts as absent and
            // stays on disk.
            return null;
        } finally {
            close(in);
        }
    }

    /** Reads the object under the key off the main thread and hands it to callback there. */
    public static <T> void load(Context context, final String key, final DataCacheCallback<T> callback) {
        final CacheManager cache = getInstance(context);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // A null key yields null without touching the disk.
                return key == null ? null : cache.getAsObject(key);
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object data) {
                // The cast to T is not checked at this point.
                callback.onLoaded((T) data);
            }
        }.execute();
    }

    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Receives what {@link #load} read, null when nothing was there. */
    public abstract static class DataCacheCallback<T> {
        /**
         * Does nothing by default; a subclass overrides it to use the data.
         */
        protected void onLoaded(T data) {
        }
    }
}
