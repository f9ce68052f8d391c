package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.view.dialog.BigPackageGettingDialog;
import com.cybevel.cloudinstitute.view.dialog.LearnStarDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The learning ranking: a user who has mastered an exam point leads it, is told so as the star of
 * study, and claims the first reward package, which tells what it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningRankingTest {
    private ActivityController<RankingActivity> controller;

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
    }

    @After
    public void stop() {
        controller.destroy();
        AccountTestSupport.stopServer();
    }

    private static void waitForDialog(final Class<? extends Dialog> type) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void starOfStudyClaimsTheFirstPackage() throws Exception {
        // The user's exam point practice (question 1 of exam point 1, answered right) reaches the
        // stand-in as the practice screen sends it.
        HttpURLConnection practice = (HttpURLConnection) new URL(ApiUrls.BASE_URL + "/api/EXAM_POINT_LEARNING_SUBMIT").openConnection();
        practice.setDoOutput(true);
        practice.getOutputStream().write(("uid=1&testitemsId=1&answer_data="
                + URLEncoder.encode("[{\"id\":1,\"check\":\"B\"}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, practice.getResponseCode());

        controller = Robolectric.buildActivity(RankingActivity.class).setup();
        waitForDialog(LearnStarDialog.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();

        final TextView firstPackage = (TextView) controller.get().findViewById(R.id.cat_receive_text);
        assertEquals("领取", firstPackage.getText().toString());
        firstPackage.performClick();
        waitForDialog(BigPackageGettingDialog.class);
        assertEquals("10经验", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_experience)).getText().toString());
        assertEquals("已领取", firstPackage.getText().toString());
    }
}
