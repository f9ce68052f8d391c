/*
 * One loop drives everything. Each pass builds an activity, idles the main looper until the shared
 * pending count of Volley requests reaches zero or time runs out, draws the window into a PNG,
 * prints its text through collectText, and follows the first activity that screen started. The
 * request listener is added once, before any screen, so every request is counted.
 */
package com.cybevel.cloudinstitute;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The README's start command, not a test: starts the backend stand-in on its port, then the
 * manifest's launcher activity (or the one named by -Dstart.activity) under Robolectric, then each
 * activity that it starts by itself, and for each, once its requests have been answered (5 s at
 * most), saves a screenshot under target/screens/ and prints its name and visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first, so requests sent while the first screen is created already find the
        // server.
        LocalServer.start(18080);
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // A name beginning with a dot gets the application package put in front, so ".ui.Main"
            // becomes that package name followed by ".ui.Main".
            intent = new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        }
        final AtomicInteger pending = new AtomicInteger();
        BaseApplication.getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED || event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    // Queued adds one and finished takes one off; other events leave the count
                    // alone. Example: three queued and two finished leave 1, so the wait goes on.
                    pending.addAndGet(event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : -1);
                }
            }
        });
        File screens = new File("target/screens");
        screens.mkdirs();
        // Ends when a screen starts no activity, or after ten screens, so screens that open each
        // other in a circle still stop.
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs what the start posted; Volley's default delivery also lands on this looper, so
            // responses are handled only while it is idled.
            ShadowLooper.idleMainLooper();
            // Checks every 20 ms for up to 5000 ms; the capture happens even if requests are still
            // open then.
            for (long end = System.currentTimeMillis() + 5000; pending.get() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            // A window that is not laid out has size 0, which createBitmap rejects, so at least 1
            // by 1 is used.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named by simple class name, so a screen shown twice overwrites its earlier image.
            File file = new File(screens, type.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("== " + type.getName() + " -> " + file);
            System.out.println(text);
            // Takes only the first intent this screen started; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
