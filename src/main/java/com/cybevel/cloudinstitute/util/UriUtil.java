/*
 * File Uris pass straight through. Every other scheme is read through the ContentResolver and
 * streamed into a new file in the cache folder, and the method returns that file's absolute path.
 * Nothing here deletes the copy.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a path that file-based code can open.
 */
public class UriUtil {

    /**
     * A file Uri gives its path; a content Uri is copied into the cache first. Null when the
     * content cannot be read.
     */
    public static String toFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The file is named by the current time in milliseconds.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which stops the copy; data moves in 8
                // KB blocks.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams close even when the copy fails, and the IOException then turns into
                // a null result.
                in.close();
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
