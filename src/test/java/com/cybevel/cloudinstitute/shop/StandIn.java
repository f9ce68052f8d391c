package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.server.LocalServer;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The backend stand-in as the app's server, a signed-in user, and waiting for answers that
 * Volley delivers on the main looper.
 */
final class StandIn {
    /** The demo users of seed.json. */
    static final int DEMO = 1, SECOND = 2;

    private StandIn() {
    }

    /** Starts a fresh stand-in (its store begins from the seed) and signs the user in. */
    static LocalServer start(int userId) {
        // A free port, with the app's API root moved to it.
        LocalServer server = LocalServer.start(0);
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getPort());
        BaseApplication.getInstance().setCategoryId(11);
        signIn(userId);
        return server;
    }

    /** Makes the user of seed.json the signed-in user. */
    static void signIn(int userId) {
        User user = new User();
        user.setId(userId);
        BaseApplication.getInstance().updateUser(user);
        BaseApplication.getInstance().setLoggedIn(true);
    }

    /**
     * Runs the main looper, moving its clock on for delayed work, until the condition holds;
     * fails after ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Posts a form to the stand-in, as the profile screens and others would; gives the answer. */
    static String post(LocalServer server, String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Clicks the view under root that shows the text, e.g. a dialog's button. */
    static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Text of the latest toast, plain or built on the app's toast layouts. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.getView().findViewById(R.id.tvNewCommonToast);
        if (text == null) {
            text = toast.getView().findViewById(R.id.tv_toast);
        }
        return text.getText().toString();
    }
}
