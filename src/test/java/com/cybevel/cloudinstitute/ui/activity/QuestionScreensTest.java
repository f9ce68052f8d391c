package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.model.ExamPointDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The Q&A pages against the backend stand-in: a question with its answers, the user's own
 * questions, the favourite exam points, and the VIP ask closed to a member who is not VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        BaseApplication.getInstance().setCategoryId(11);
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private static void waitForText(final android.app.Activity activity, final String text) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountTestSupport.findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    @Test
    public void questionShowsWithItsAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("askId", "103");
        QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        waitForText(activity, "借贷记账法里“有借必有贷，借贷必相等”怎么理解？");
    }

    @Test
    public void myQuestionsAreListed() throws Exception {
        MyAskAndAttention activity = Robolectric.buildActivity(MyAskAndAttention.class).setup().get();
        waitForText(activity, "借贷记账法里“有借必有贷，借贷必相等”怎么理解？");
    }

    @Test
    public void favouriteExamPointShowsUnderItsChapter() throws Exception {
        final boolean[] done = new boolean[1];
        new ExamPointDetailModel().collect(1, new ExamPointDetailModel.CollectListener() {
            @Override
            public void collectSuccess(com.cybevel.cloudinstitute.data.Base base) {
                done[0] = true;
            }

            @Override
            public void collectFailure() {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        FavoritePointActivity activity = Robolectric.buildActivity(FavoritePointActivity.class).setup().get();
        waitForText(activity, "第一章 会计概述");
    }

    @Test
    public void vipAskIsClosedToOthers() throws Exception {
        VipPrivateZone activity = Robolectric.buildActivity(VipPrivateZone.class).setup().get();
        activity.findViewById(R.id.btn_add_ask1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(AccountTestSupport.findText(dialog.getWindow().getDecorView(), "您需要申请成为vip后才可以提问哦"));
    }
}
