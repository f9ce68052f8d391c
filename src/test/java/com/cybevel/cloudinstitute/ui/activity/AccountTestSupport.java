package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CategoryData;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.model.CategoryModel;
import com.cybevel.server.LocalServer;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared steps of the tests: the backend stand-in on a free port as the API root, a signed-in
 * demo user, screens opened and closed again, waiting for answers, and what the user was told.
 */
public final class AccountTestSupport {
    private static LocalServer server;
    /**
     * The System.out that was in place before startServer; the tee echoes to it and stopServer
     * restores it.
     */
    private static PrintStream stdout;
    /**
     * Everything printed since the last startServer; smsCode searches it.
     */
    private static ByteArrayOutputStream printed;
    /** The screens open() built; stopServer() destroys them, ending their EventBus subscriptions. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AccountTestSupport() {
    }

    /**
     * Starts a fresh stand-in (seeded store) as the API root; its printed lines are kept. The
     * device gets an id, as devices have (SMS requests send it).
     */
    public static void startServer() {
        // Writes the device id into the Robolectric settings before any screen asks for it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a67f00d1");
        server = LocalServer.start(0);
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getPort());
        stdout = System.out;
        printed = new ByteArrayOutputStream();
        // Every write goes into the buffer and is echoed to the saved stream, so output still
        // reaches the console; autoflush is on.
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                stdout.write(buf, off, len);
            }
        });
    }

    /** Starts the stand-in and signs in the seed's user, with the subject 初级会计 (11) chosen. */
    public static void startSignedIn(int id, String mobile) {
        // The server comes first, then the user and the subject are set on the app.
        startServer();
        signIn(id, mobile);
        BaseApplication.getInstance().setCategoryId(11);
    }

    /** Around each test: the stand-in, nobody signed in. */
    public static TestRule standIn() {
        return new ExternalResource() {
            @Override
            protected void before() {
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    /** Around each test: the stand-in with the seed's user signed in, subject 11 chosen. */
    public static TestRule signedIn(final int id, final String mobile) {
        return new ExternalResource() {
            @Override
            protected void before() {
                startSignedIn(id, mobile);
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    /** Destroys the screens open() built, then stops the stand-in and restores the API root. */
    public static void stopServer() {
        // Screens are destroyed first, ending their subscriptions, and the list is emptied so the
        // next test starts with none.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
        // Restores console output; the old buffer stays until the next start replaces it.
        System.setOut(stdout);
        // The API root goes back to the app's configured value, undoing both startServer and any
        // test's own setBaseUrl.
        ApiUrls.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.api_root));
        server.stop();
    }

    /** A free port of 127.0.0.1 with nothing behind it: taken, then let go. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    /** The SMS code the stand-in printed for the mobile, or null. */
    public static String smsCode(String mobile) {
        // Searches the whole buffer, so codes printed earlier in the same test count too.
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(printed.toString());
        String code = null;
        // Keeps the last match: with codes 1234 and then 5678 printed for the mobile, 5678 is
        // returned; no match gives null.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Waits until the stand-in has printed an SMS code for the mobile; gives it. */
    public static String waitForSmsCode(final String mobile) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return smsCode(mobile) != null;
            }
        });
        // Searches again for the result, which by now is not null.
        return smsCode(mobile);
    }

    /** Signs in the seed's user on the device, as sign-in leaves it. */
    public static void signIn(int id, String mobile) {
        // Only id and mobile are set; the other fields keep the User defaults.
        User user = new User();
        user.setId(id);
        user.setMobile(mobile);
        BaseApplication.getInstance().updateUser(user);
        BaseApplication.getInstance().setLoggedIn(true);
    }

    /** Posts a form to the stand-in, as another device would; gives the answer. */
    public static String post(String path, String... keyValues) throws Exception {
        return post(server, path, keyValues);
    }

    public static String post(LocalServer server, String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Takes pairs two at a time: keys go in as given and values are URL-encoded as UTF-8. For
        // example "uid","1","content","a b" gives uid=1&content=a+b. An odd count throws on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/" + path).openConnection();
        // Enabling output and writing the body turns the request into a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // The \A delimiter makes the whole body one token. An empty body makes next() throw, and
        // an HTTP error status makes getInputStream throw IOException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Marks the stand-in's order paid, as no payment here can: the buyer's side of a purchase. */
    public static void markPaid(String orderId) {
        // The order id must be a numeric string; anything else throws NumberFormatException.
        server.markPaid(Integer.parseInt(orderId));
    }

    /** Builds and shows the screen with the intent (null: a plain one), to be destroyed by stopServer(). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume to visible; the controller is
        // kept so stopServer can destroy the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Passes a null intent, for which Robolectric builds a default one.
     */
    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Shows the fragment alone in a screen of its own; gives the screen. */
    public static FragmentActivity host(Fragment fragment) {
        // A bare FragmentActivity, registered for destruction like every other opened screen.
        FragmentActivity host = open(FragmentActivity.class);
        // commitNow adds the fragment synchronously, so it is attached when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Shows the list and waits for its first items; gives them. */
    public static List showList(final BaseListFragment list) throws Exception {
        // Waits until the first data has arrived, then returns the fragment's own data list.
        host(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.getDataList().isEmpty();
            }
        });
        return list.getDataList();
    }

    /** Loads the subject tree from the stand-in into the app's cache, as the subject pickers read it. */
    public static void loadCategories() throws Exception {
        // The one-slot array lets the anonymous callback set a flag the method can read; the first
        // answer, cached or not, ends the wait.
        final boolean[] loaded = new boolean[1];
        new CategoryModel(RuntimeEnvironment.getApplication()).get(new CategoryModel.CallBack() {
            @Override
            public void onResponse(boolean cache, CategoryData categoryData) {
                loaded[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0];
            }
        });
    }

    /** Opens the membership page and gives its first task's button, the daily check-in, once the tasks have come. */
    public static TextView checkInButton() throws Exception {
        MyMembership page = open(MyMembership.class);
        final ListView tasks = page.findViewById(R.id.task_list_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check covers a list whose adapter is not set yet.
                return tasks.getAdapter() != null && !tasks.getAdapter().isEmpty();
            }
        });
        // Builds a fresh row for position 0 from the adapter, with no view to reuse.
        return tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.item_tv_go_now);
    }

    /** The picker's answer for one small JPEG photo, written as name into dir. */
    public static Intent pickedPhoto(File dir, String name) throws IOException {
        File photo = new File(dir, name);
        FileOutputStream out = new FileOutputStream(photo);
        // A 40 x 30 bitmap compressed as JPEG at quality 90 makes a small but real image file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Only the selection extra is set; the request and result codes are left to the caller.
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked);
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, 10 s from now. The condition is tested before each
        // round, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // The failure message carries the latest toast's text, or null if none was shown.
                fail("timed out; latest toast: " + toastText());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits until a view under root shows the text. */
    public static void waitForText(final View root, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, text) != null;
            }
        });
    }

    /** Waits until the latest toast tells the text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // text is the receiver, so a missing toast (null) simply does not match.
                return text.equals(toastText());
            }
        });
    }

    /** Waits until the screen finishes. */
    public static void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the screen starts another; gives its intent. */
    public static Intent waitForStart(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued; the get below takes it off, so a later
                // getNextStartedActivity sees the next one.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until a dialog of the type shows; gives it. */
    public static Dialog waitForDialog(final Class<? extends Dialog> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isInstance is false for null, so having no dialog at all just keeps the wait
                // going; the dialog must also still be showing.
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the practice's questions. */
    public static void waitForQuestions(final DoExameBaseActivity practice) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return practice.getTotalCount() > 0;
            }
        });
    }

    /** The practice's page of the question at the position, brought into view. */
    public static View page(DoExameBaseActivity practice, int position) throws Exception {
        ((ViewPager) practice.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // Runs the looper after the jump so the pager can create the page's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return waitForPage(practice, position);
    }

    /** Waits for the page at the position of the screen's question pager; gives its view. */
    public static View waitForPage(final FragmentActivity screen, int position) throws Exception {
        // The tag a FragmentPagerAdapter gives its page fragments: for position 2 it is
        // android:switcher:, then the pager id, then :2.
        final String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Lays the view out on a 1080 x 1920 screen, so that its rows exist. */
    public static void lay(View view) {
        // EXACTLY fixes the size regardless of what the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the options of the question at the position whose letters are among opts. */
    public static void choose(DoExameBaseActivity practice, int position, String opts) throws Exception {
        ViewGroup options = (ViewGroup) page(practice, position).findViewById(R.id.lv_options);
        // Options are matched to children of lv_options by index.
        DoExameBean question = practice.getBeanList().get(position);
        for (int i = 0; i < question.getOpts().size(); i++) {
            // opts is a string of letters: "AC" taps the options whose letter is A or C, and a
            // letter the question lacks taps nothing.
            if (opts.contains(question.getOpts().get(i).getOpt())) {
                options.getChildAt(i).performClick();
            }
        }
        // Runs the main looper so the taps' work is done before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the practice in and confirms; gives the intent of the result screen. */
    public static Intent handIn(DoExameBaseActivity practice) throws Exception {
        // The submit tap raises the dialog that confirmDialog then answers.
        practice.findViewById(R.id.tv_submit).performClick();
        confirmDialog();
        return waitForStart(practice);
    }

    /** Taps 确定 on the latest dialog. */
    public static void confirmDialog() {
        // Throws if there is no dialog, or no view showing 确定 under its window.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** The text of the latest toast, plain or drawn from the app's own toast layouts. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown.
        if (toast == null) {
            return null;
        }
        // A toast with no custom view is a plain text toast.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Custom toasts are searched for tvNewCommonToast first, then tv_toast; a custom view with
        // neither throws.
        TextView text = toast.getView().findViewById(R.id.tvNewCommonToast);
        if (text == null) {
            text = toast.getView().findViewById(R.id.tv_toast);
        }
        return text.getText().toString();
    }

    /** The view under root that shows the text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares characters only, so styled text with the same characters still
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Searches depth-first with children in order, and the first match wins; hidden views
        // count too, since visibility is never checked.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
