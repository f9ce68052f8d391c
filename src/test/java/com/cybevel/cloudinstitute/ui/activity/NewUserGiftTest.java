package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.view.dialog.AdDialog;
import com.cybevel.cloudinstitute.view.dialog.BigPackageDialog;
import com.cybevel.cloudinstitute.view.dialog.BigPackageGettingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the main screen offers at its start: a new user (level 0) is offered the new-user gift and
 * claims it, once; a signed-out first start offers it through sign-in; later starts show the
 * server's advertisement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    /** The seed's new user, signed in as sign-in leaves a user (with the server's level). */
    private static void signInNewUser() {
        AccountTestSupport.signIn(3, "13700000000");
        User user = BaseApplication.getInstance().getUser();
        user.setLevels("0");
        BaseApplication.getInstance().updateUser(user);
    }

    private static MainActivity startMain() {
        BaseApplication.getInstance().setCategoryId(11);
        return AccountTestSupport.open(MainActivity.class);
    }

    @Test
    public void newUserClaimsTheGiftAndSeesWhatItGave() throws Exception {
        signInNewUser();
        startMain();
        AccountTestSupport.waitForDialog(BigPackageDialog.class).findViewById(R.id.btn_get).performClick();
        Dialog gained = AccountTestSupport.waitForDialog(BigPackageGettingDialog.class);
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

        gift.findViewById(R.id.btn_get).performClick();
        AccountTestSupport.waitForToast("领取失败!");
        assertFalse(gift.isShowing());
    }

    @Test
    public void signedOutFirstStartOffersTheGiftThroughSignIn() throws Exception {
        MainActivity activity = startMain();
        AccountTestSupport.waitForDialog(BigPackageDialog.class).findViewById(R.id.btn_get).performClick();
        assertEquals(SigInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheServersAdWhichOpensItsPage() throws Exception {
        AccountTestSupport.signIn(1, "13800000000");
        // A start before this one has cleared the first-start flag.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_page", false);
        MainActivity activity = startMain();
        AccountTestSupport.waitForDialog(AdDialog.class).findViewById(R.id.image_ad).performClick();
        assertEquals("/api/FOLLOW_REWARD_URL", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
