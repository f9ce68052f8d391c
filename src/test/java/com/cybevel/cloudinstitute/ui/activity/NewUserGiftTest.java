package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.view.dialog.AdDialog;
import com.cybevel.cloudinstitute.view.dialog.BigPackageDialog;
import com.cybevel.cloudinstitute.view.dialog.BigPackageGettingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * What the main screen offers at its start: a new user (level 0) is offered the new-user gift and
 * claims it, once; a signed-out first start offers it through sign-in; later starts show the
 * server's advertisement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        AccountTestSupport.startServer();
        BaseApplication.getInstance().setCategoryId(11);
    }

    @After
    public void stop() {
        controller.destroy();
        AccountTestSupport.stopServer();
    }

    /** The seed's new user, signed in as sign-in leaves a user (with the server's level). */
    private static void signInNewUser() {
        User user = new User();
        user.setId(3);
        user.setMobile("13700000000");
        user.setLevels("0");
        BaseApplication.getInstance().updateUser(user);
        BaseApplication.getInstance().setLoggedIn(true);
    }

    private MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Dialog waitForDialog(final Class<? extends Dialog> type) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newUserClaimsTheGiftAndSeesWhatItGave() throws Exception {
        signInNewUser();
        startMain();
        waitForDialog(BigPackageDialog.class).findViewById(R.id.btn_get).performClick();
        Dialog gained = waitForDialog(BigPackageGettingDialog.class);
        assertEquals("20经验", ((TextView) gained.findViewById(R.id.tv_experience)).getText().toString());
        assertEquals("10积分", ((TextView) gained.findViewById(R.id.tv_integral)).getText().toString());
    }

    @Test
    public void giftClaimedElsewhereIsRefused() throws Exception {
        signInNewUser();
        startMain();
        Dialog gift = waitForDialog(BigPackageDialog.class);
        // The same user claims the gift on another device first.
        HttpURLConnection other = (HttpURLConnection) new URL(ApiUrls.BASE_URL + "/api/BIG_PACKAGE_GETTING_URL").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("uid=3".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());

        gift.findViewById(R.id.btn_get).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "领取失败!".equals(AccountTestSupport.toastText());
            }
        });
        assertFalse(gift.isShowing());
    }

    @Test
    public void signedOutFirstStartOffersTheGiftThroughSignIn() throws Exception {
        MainActivity activity = startMain();
        waitForDialog(BigPackageDialog.class).findViewById(R.id.btn_get).performClick();
        assertEquals(SigInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheServersAdWhichOpensItsPage() throws Exception {
        AccountTestSupport.signIn(1, "13800000000");
        // A start before this one has cleared the first-start flag.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_page", false);
        MainActivity activity = startMain();
        waitForDialog(AdDialog.class).findViewById(R.id.image_ad).performClick();
        assertEquals("/api/FOLLOW_REWARD_URL", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
