/*
 * Posts work to the main thread's looper after a delay: either a listener callback or hiding a
 * view. Each call posts its own task and does not replace earlier ones.
 */
package com.cybevel.cloudinstitute.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Runs something on the main thread after a delay.
 */
public class DelayTask {
    /**
     * The handler is tied to the main looper, so tasks run on the UI thread whatever thread start
     * is called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Told when the delay is over. */
    public interface TaskListener {
        void onFinish();
    }

    public void start(long delayMillis, final TaskListener listener) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, delayMillis);
    }

    /** Hides the (just shown) view after the given number of seconds. */
    public void start(final View view, int seconds) {
        // The 1000L makes the product a long, so a large number of seconds cannot overflow int; 3
        // seconds gives 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, seconds * 1000L);
    }
}
