/*
 * Drives the profile screen through Robolectric while signed in as user id 1, checking the shown
 * fields, the avatar upload and sign-out. Every test starts from start(), which opens the screen
 * and blocks until the name text arrives. The assertions therefore run after the profile response
 * has been bound. The avatar test reads the profile back through UserInfoModel rather than from
 * the screen, so it checks what the server stored, not what the view shows.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The profile screen: the stand-in's profile is shown, a new avatar is uploaded and kept, and
 * signing out ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {
    /**
     * Wraps each test so that it runs signed in as user id 1 with the given mobile number.
     */
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private MemberInfoActivity activity;

    @Before
    public void start() throws Exception {
        // theServersProfileIsShown reads phone and gender straight away, so it relies on this wait
        // having let the profile response land.
        activity = AccountTestSupport.open(MemberInfoActivity.class);
        TextView name = activity.findViewById(R.id.tv_memberinfo_name);
        AccountTestSupport.waitForText(name, "学员小明");
    }

    @Test
    public void theServersProfileIsShown() {
        // The phone is expected masked: the first three and last four of its eleven digits, with
        // four asterisks between.
        assertEquals("138****0000", ((TextView) activity.findViewById(R.id.tv_memberinfo_phone)).getText().toString());
        assertEquals("男", ((TextView) activity.findViewById(R.id.tv_memberinfo_gender)).getText().toString());
    }

    @Test
    public void closingKeepsTheRealMobileNumber() throws Exception {
        // A separately built instance, so the test drives its whole lifecycle itself; setup() runs
        // create, start and resume.
        ActivityController<MemberInfoActivity> screen = Robolectric.buildActivity(MemberInfoActivity.class).setup();
        AccountTestSupport.waitForText(screen.get().findViewById(R.id.tv_memberinfo_name), "学员小明");
        // Tearing the screen down runs its pause, stop and destroy paths, and the application's
        // user must still hold the unmasked number afterwards.
        screen.pause().stop().destroy();
        assertEquals("13800000000", BaseApplication.getInstance().getUser().getMobile());
    }

    @Test
    public void aPickedAvatarIsUploadedAndKept() throws Exception {
        // A real file in the cache dir gives the picker result a path that the upload can read.
        File picture = new File(activity.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        out.close();
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls the result callback directly with a one-item selection list under the selector's
        // choose request code, as the picture selector would deliver it.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // The success toast marks that the upload round trip has finished before the profile is
        // read back.
        AccountTestSupport.waitForToast("修改成功！");

        // A one-element array lets the anonymous listener hand back its result, since captured
        // locals must be effectively final.
        final UserInfo[] profile = new UserInfo[1];
        // Fetches the profile anew with argument 0; the listener records only success, so a failed
        // fetch leaves the slot null and the wait below never succeeds.
        new UserInfoModel(activity).getUserInfo(0, new UserInfoModel.GetUserInfoListener() {
            @Override
            public void getUserInfoSuccess(UserInfo userInfo) {
                profile[0] = userInfo;
            }

            @Override
            public void getUserInfoFailure() {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile[0] != null;
            }
        });
        // The stored avatar must be a server path under /api/img/avatar/ named u, then digits,
        // then .png; for example /api/img/avatar/u1.png matches and the local cache path would
        // not.
        assertTrue(profile[0].getUser().getAvatar().matches("/api/img/avatar/u\\d+\\.png"));
    }

    @Test
    public void signingOutEndsTheSession() throws Exception {
        activity.findViewById(R.id.rl_memberinfo_logout).performClick();
        // The sign-out click asks for confirmation first, so nothing changes until the dialog is
        // confirmed.
        AccountTestSupport.confirmDialog();
        AccountTestSupport.waitForFinish(activity);
        // isLogin being false shows that the session in the application object was cleared, not
        // just that the screen closed.
        assertEquals(false, BaseApplication.getInstance().isLogin());
    }
}
