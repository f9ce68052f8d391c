/*
 * Extends ShareBean with a picture of a view. setBitmapThread draws the view on a new thread,
 * then, under the object's lock, stores the bitmap, marks it created and reads the listener.
 * setOnCreateBitmapListener stores the listener and reads the flag under the same lock, so
 * whichever of the two calls comes second calls ok. After that, compressBitmap and
 * getSaveBitmapPath turn the picture into JPEG bytes or a cache file, and recycle frees it.
 */
package com.cybevel.cloudinstitute.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A share whose content is a picture drawn from a view; the picture is made on a worker thread. */
public class ShareBitmapBean extends ShareBean {
    /**
     * Transient, like created and listener, so Java serialization and Gson leave these out.
     * shareName is not transient and goes along with the inherited fields.
     */
    private transient Bitmap bitmap;
    private transient boolean created;
    private transient OnCreateBitmapListener listener;
    private String shareName;

    /**
     * Draws the view into a bitmap on a worker thread; a listener set before or after is told once it is done.
     */
    public void setBitmapThread(final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap drawn = drawView(view);
                OnCreateBitmapListener toTell;
                // Setting both fields and reading the listener in one locked block means a
                // registered listener is told once, either here or in setOnCreateBitmapListener,
                // unless it is replaced before the draw finishes.
                synchronized (ShareBitmapBean.this) {
                    bitmap = drawn;
                    created = true;
                    toTell = listener;
                }
                // ok is called after the lock is released, on this worker thread. It also runs
                // when drawing gave null, so getBitmap can still return null inside ok.
                if (toTell != null) {
                    toTell.ok();
                }
            }
        }).start();
    }

    private static Bitmap drawView(View view) {
        // A view not yet laid out has zero size. Measuring with UNSPECIFIED lets it take the size
        // its content wants, and layout at 0,0 then gives it that width and height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 view needs 8,294,400 bytes.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    public void setOnCreateBitmapListener(String shareName, OnCreateBitmapListener listener) {
        boolean done;
        synchronized (this) {
            this.shareName = shareName;
            this.listener = listener;
            done = created;
        }
        if (done) {
            listener.ok();
        }
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /** The picture as JPEG bytes, or null before it exists. */
    public byte[] compressBitmap() {
        Bitmap current = getBitmap();
        if (current == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        current.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Saves the picture as a JPEG in the app's cache and returns its path, or null when that fails. */
    public String getSaveBitmapPath(Activity activity) {
        Bitmap current = getBitmap();
        if (current == null) {
            return null;
        }
        // A null shareName, as before any listener is set, gives share_null.jpg; a repeated name
        // overwrites the earlier file.
        File file = new File(activity.getCacheDir(), "share_" + shareName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            current.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** Told once the picture has been drawn. */
    public interface OnCreateBitmapListener {
        void ok();
    }
}
