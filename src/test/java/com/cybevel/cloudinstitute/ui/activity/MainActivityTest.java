/*
 * Drives MainActivity under Robolectric for user 1, signed in against the local test backend, and
 * checks tab switching, the unread badge, profile caching, subject switching, recreation, the
 * double-back exit and the forced re-login flow. Each test gets a fresh activity from setUp, and
 * tearDown destroys it. Most checks go through assertShows. It idles the main looper, checks that
 * the expected tab fragment is the only one of the four tab types left unhidden, then waits until
 * that fragment's view shows the given text. Backend answers arrive asynchronously, so conditions
 * are polled with AccountTestSupport.waitFor rather than asserted at once.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.LogoutEvent;
import com.cybevel.cloudinstitute.ui.fragment.HomeFragment;
import com.cybevel.cloudinstitute.ui.fragment.MineFragment;
import com.cybevel.cloudinstitute.ui.fragment.StudyFragment;
import com.cybevel.cloudinstitute.ui.fragment.TimelineFragment;
import com.cybevel.cloudinstitute.util.cache.CacheUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

/**
 * The main screen of a signed-in user: its four tabs with the stand-in's content and the unread
 * message badge, the loaded profile kept as the session's user and the Mine tab's cached copy, the
 * subject switch on the home tab, the tab kept when the screen is made again, double back to
 * quit, and the re-login screen when the server no longer accepts the session.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * Kept so tearDown can destroy the activity and recreatedScreenKeepsItsTab can recreate it
     * through the same lifecycle driver.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, because the home tab's expected text in
        // tabsSwitchAndShowTheServersContent and homeSwitchesTheSubject is this subject name.
        BaseApplication.getInstance().setCategoryName("初级会计");
        // setup() runs create, start, resume and makes the activity visible, so views can be
        // clicked straight away.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Ends the lifecycle that setUp started. After a recreate the controller holds the new
        // instance, so that one is the instance destroyed here.
        controller.destroy();
    }

    @Test
    public void tabsSwitchAndShowTheServersContent() throws Exception {
        assertShows(HomeFragment.class, "2024年初级会计考试报名通知");
        // The demo user has unread messages: the home tab's badge and the home screen's count show.
        final View badge = activity.findViewById(R.id.message_badge);
        final View homeCount = activity.findViewById(R.id.tv_message_count);
        // The unread count comes from an asynchronous request, so both views are polled until
        // visible instead of being checked once.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE && homeCount.getVisibility() == View.VISIBLE;
            }
        });
        // tab_1 to tab_4 map in order to the home, study, timeline and mine fragments, as the
        // assertions that follow show.
        activity.findViewById(R.id.tab_2).performClick();
        assertShows(StudyFragment.class, "2023年初级会计实务真题");
        activity.findViewById(R.id.tab_3).performClick();
        assertShows(TimelineFragment.class, "坏账准备什么时候用备抵法？");
        activity.findViewById(R.id.tab_4).performClick();
        assertShows(MineFragment.class, "学员小明");
        // Returning to the first tab checks that the home fragment is unhidden again and still
        // shows the subject name.
        activity.findViewById(R.id.tab_1).performClick();
        assertShows(HomeFragment.class, "初级会计");
    }

    @Test
    public void loadedProfileIsKeptAsSessionUserAndCachedCopy() throws Exception {
        final BaseApplication app = BaseApplication.getInstance();
        // The profile request is asynchronous, so the session user's nickname is polled before the
        // other fields and the cache are read.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "学员小明".equals(app.getUser().getNick_name());
            }
        });
        assertEquals("示例财经大学", app.getUser().getCollege_name());
        // The cache key ends with 1, the uid the rule signs in with. The read object is cast
        // straight to User.
        User cached = (User) CacheUtils.readObject(app, "my_information1");
        assertEquals("学员小明", cached.getNick_name());
    }

    @Test
    public void mineTabShowsTheSessionUserBeforeTheServerAnswers() throws Exception {
        // Waiting first makes sure the session user already holds the profile before the backend
        // address is cut off below.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "学员小明".equals(BaseApplication.getInstance().getUser().getNick_name());
            }
        });
        // The Mine tab's own request for the profile gets no answer.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + AccountTestSupport.closedPort());
        // With the base URL pointed at a closed port, MineFragment's own profile request fails.
        // Any name it shows can then only come from the session user loaded earlier.
        activity.findViewById(R.id.tab_4).performClick();
        assertShows(MineFragment.class, "学员小明");
    }

    @Test
    public void homeSwitchesTheSubject() throws Exception {
        assertShows(HomeFragment.class, "初级会计");
        // The subject selector opens its popup asynchronously, so the next step polls the
        // application shadow for the latest popup window.
        activity.findViewById(R.id.supplier_list_project_homefragment).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        // Read again after the wait because the polling callback's result is only a boolean.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView subjects = popup.getContentView().findViewById(R.id.lv_parent_category_1);
        // The stand-in's group 会计类 lists 初级会计, then 中级会计 (id 12).
        subjects.performItemClick(null, 1, 1);
        // 12 is the category id of the row picked above. The session's category id must change
        // before the home tab shows the new subject name.
        assertEquals(12, BaseApplication.getInstance().getCategoryId());
        assertShows(HomeFragment.class, "中级会计");
    }

    @Test
    public void recreatedScreenKeepsItsTab() throws Exception {
        activity.findViewById(R.id.tab_4).performClick();
        // Idling commits the tab switch's fragment transaction before recreate. Without it, the
        // saved state could still hold the home tab.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate builds a new activity instance, so the field is re-read from the controller
        // before assertShows uses it.
        activity = controller.recreate().get();
        assertShows(MineFragment.class, "学员小明");
        // Counts the MineFragment instances so that a restored fragment plus a freshly added one,
        // which would both be tab fragments, fails the test.
        int mineFragments = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            mineFragments += f instanceof MineFragment ? 1 : 0;
        }
        assertEquals(1, mineFragments);
    }

    @Test
    public void secondBackPressQuits() {
        // One ACTION_DOWN back event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.back_more_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The previous manager is restored in the finally block, so later tests run without the
        // exit blocker.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so installing and restoring managers
        // is not refused. checkExit throws instead, so a System.exit call stops at an exception
        // rather than ending the JVM that runs the tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // If the second press reaches System.exit, the exception is caught and its status must be
        // 0. If nothing calls exit, nothing is thrown and only the isFinishing check below
        // applies.
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The exception stops the key handler at System.exit, so this can only be true if finish
        // was called before exit was reached.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void droppedSessionAsksToSignInAgainOnceAnHour() {
        // The event goes to the default EventBus. Idling the main looper lets main-thread
        // subscribers handle it before the started intent is read.
        EventBus.getDefault().post(new LogoutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the null check below sees only
        // starts made after this point.
        Intent relogin = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReLoginDialogActivity.class.getName(), relogin.getComponent().getClassName());
        // A second logout right after the first must start nothing. Only this immediate repeat is
        // checked; the test name gives the window as an hour.
        EventBus.getDefault().post(new LogoutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The re-login screen is opened with the very intent the main screen started.
        ReLoginDialogActivity dialogScreen = AccountTestSupport.open(ReLoginDialogActivity.class, relogin);
        // By the time the dialog screen is open, the application no longer reports a signed-in
        // session.
        assertFalse(BaseApplication.getInstance().isLogin());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm button is found by its string resource text inside the latest dialog's decor
        // view.
        AccountTestSupport.findText(dialog, dialogScreen.getString(R.string.relogin_confirm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must start the sign-in screen and finish the dialog screen.
        assertEquals(SigInActivity.class.getName(), shadowOf(dialogScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialogScreen.isFinishing());
    }

    /** Only the tab's fragment is shown, and it shows the text. */
    private void assertShows(Class<? extends Fragment> type, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment || f instanceof StudyFragment || f instanceof TimelineFragment || f instanceof MineFragment) {
                // For each tab fragment, the expected value is whether it is of the wanted type
                // and the actual value is whether it is unhidden. The class name is the failure
                // message, so a wrongly shown or hidden tab is named.
                assertEquals(f.getClass().getSimpleName(), type.isInstance(f), !f.isHidden());
                // Keeps the last fragment of the wanted type. If none exists, shown stays null and
                // getView below throws.
                shown = type.isInstance(f) ? f : shown;
            }
        }
        // Polls the fragment's view until the text appears, because the content comes from the
        // backend asynchronously.
        AccountTestSupport.waitForText(shown.getView(), text);
    }
}
