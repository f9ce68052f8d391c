/*
 * Robolectric calls afterTest on this application after each test, and it cancels every request of
 * BaseApplication's queue and stops the queue; beforeTest and prepareTest do nothing.
 */
package com.cybevel.cloudinstitute.base;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The application under the tests (robolectric.properties names it): after each test, the
 * answers still on their way in the shared request queue are dropped and the queue stopped, so
 * that none is handed to the next test.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {

    /** Cancels every request of the current queue and stops its threads. */
    public static void endRequests() {
        // With no queue there is nothing to cancel or stop.
        RequestQueue queue = getRequestQueue();
        if (queue == null) {
            return;
        }
        // A filter that accepts every request cancels all of them, whatever their tag.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // stop ends the queue's dispatcher threads once the cancels are in place.
        queue.stop();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        endRequests();
    }
}
