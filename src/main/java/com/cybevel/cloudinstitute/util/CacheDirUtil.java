/*
 * Builds the path of a named file inside the app's cache directory; it only forms the path and
 * creates nothing on disk.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;

import java.io.File;

/**
 * Places for temporary files under the app's cache directory.
 */
public class CacheDirUtil {

    /** The path of the temporary file of that name. */
    public static String getTempDir(Context context, String name) {
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }
}
