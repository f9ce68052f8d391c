/*
 * Starts the main screen under different account states and checks which start-up dialog appears
 * and what its button does. signInNewUser() makes user 3 look new by setting level 0 locally and
 * storing it back. startMain() sets category 11 before opening, the subject whose exam the
 * countdown test expects. Dialogs are found by class, because several may be shown during one
 * start.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.view.dialog.AdDialog;
import com.cybevel.cloudinstitute.view.dialog.BigPackageDialog;
import com.cybevel.cloudinstitute.view.dialog.BigPackageGettingDialog;
import com.cybevel.cloudinstitute.view.dialog.CountDownDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.Callable;

/**
 * What the main screen offers at its start: a new user (level 0) is offered the new-user gift and
 * claims it, once; a signed-out first start offers it through sign-in; later starts show the
 * server's advertisement; the day's first start counts the days to the subject's exam.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {
    /**
     * This rule leaves the user signed out, and each test signs in itself where it needs to, which
     * the signed-out test depends on.
     */
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    /** The seed's new user, signed in as sign-in leaves a user (with the server's level). */
    private static void signInNewUser() {
        AccountTestSupport.signIn(3, "13700000000");
        User user = BaseApplication.getInstance().getUser();
        // Level 0 is what marks the user as new; writing it back through updateUser makes the
        // change visible when the main screen reads the stored user.
        user.setLevels("0");
        BaseApplication.getInstance().updateUser(user);
    }

    private static MainActivity startMain() {
        // The category must be set before the screen opens, since its start-up requests are made
        // during creation.
        BaseApplication.getInstance().setCategoryId(11);
        return AccountTestSupport.open(MainActivity.class);
    }

    @Test
    public void newUserClaimsTheGiftAndSeesWhatItGave() throws Exception {
        signInNewUser();
        startMain();
        AccountTestSupport.waitForDialog(BigPackageDialog.class).findViewById(R.id.btn_get).performClick();
        Dialog gained = AccountTestSupport.waitForDialog(BigPackageGettingDialog.class);
        // The claim dialog shows each gained amount followed by its unit: 20 experience and 10
        // points.
        assertEquals("20经验", ((TextView) gained.findViewById(R.id.tv_experience)).getText().toString());
        assertEquals("10积分", ((TextView) gained.findViewById(R.id.tv_integral)).getText().toString());
    }

    @Test
    public void giftClaimedElsewhereIsRefused() throws Exception {
        signInNewUser();
        startMain();
        Dialog gift = AccountTestSupport.waitForDialog(BigPackageDialog.class);
        // The same user claims the gift on another device first.
        AccountTestSupport.post("BIG_PACKAGE_GETTING_URL", "uid", "3");

        // The dialog was already showing before the claim elsewhere, so this click makes a second
        // claim, which the server rejects.
        gift.findViewById(R.id.btn_get).performClick();
        AccountTestSupport.waitForToast("领取失败!");
        // A refused claim closes the dialog as well as showing the failure toast.
        assertFalse(gift.isShowing());
    }

    @Test
    public void signedOutFirstStartOffersTheGiftThroughSignIn() throws Exception {
        MainActivity activity = startMain();
        // Signed out, the gift button does not claim; it starts the sign-in screen instead.
        AccountTestSupport.waitForDialog(BigPackageDialog.class).findViewById(R.id.btn_get).performClick();
        assertEquals(SigInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheServersAdWhichOpensItsPage() throws Exception {
        AccountTestSupport.signIn(1, "13800000000");
        // A start before this one has cleared the first-start flag.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_page", false);
        // With the first-start flag already false, the start shows the server's advert instead of
        // the gift.
        MainActivity activity = startMain();
        AccountTestSupport.waitForDialog(AdDialog.class).findViewById(R.id.image_ad).performClick();
        // Clicking the advert image opens a page whose url extra is the server's advert link, a
        // path under /api.
        assertEquals("/api/FOLLOW_REWARD_URL", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void firstStartOfTheDayCountsTheDaysToTheExam() throws Exception {
        AccountTestSupport.signIn(1, "13800000000");
        // Resets the countDown preference so that the screen treats this start as the day's first.
        SPUtils.getInstance().put("countDown", "");
        startMain();
        // Other dialogs of the start may show over it.
        final Dialog[] countDown = new Dialog[1];
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every dialog shown so far and keeps the last CountDownDialog found,
                // because later dialogs would hide it from getLatestDialog.
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    countDown[0] = shown instanceof CountDownDialog ? shown : countDown[0];
                }
                return countDown[0] != null;
            }
        });
        // The seed's exam of 初级会计 (11) is on 2031-05-17.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2031-05-17"));
        // The days text is the whole-day difference from today, so the expected value changes
        // daily and turns negative once the exam day has passed.
        assertEquals(String.valueOf(days), ((TextView) countDown[0].findViewById(R.id.tv_days)).getText().toString());
    }
}
