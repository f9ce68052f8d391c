/*
 * Posts one correct answer for user 1 on exam point 1, then opens the ranking screen. The test
 * closes the star dialog that appears first, then claims the first reward package. The reward
 * dialog must show 10 experience, and the package label must change from 领取 to 已领取.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.view.dialog.BigPackageGettingDialog;
import com.cybevel.cloudinstitute.view.dialog.LearnStarDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The learning ranking: a user who has mastered an exam point leads it, is told so as the star of
 * study, and claims the first reward package, which tells what it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningRankingTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void starOfStudyClaimsTheFirstPackage() throws Exception {
        // The user's exam point practice (question 1 of exam point 1, answered right) reaches the
        // stand-in as the practice screen sends it.
        AccountTestSupport.post("EXAM_POINT_LEARNING_SUBMIT", "uid", "1", "testitemsId", "1",
                "answer_data", "[{\"id\":1,\"check\":\"B\"}]");

        RankingActivity ranking = AccountTestSupport.open(RankingActivity.class);
        // The star dialog is closed before the package view is read, so the ranking screen is in
        // front again when it is tapped.
        AccountTestSupport.waitForDialog(LearnStarDialog.class).findViewById(R.id.btn_close).performClick();

        TextView firstPackage = (TextView) ranking.findViewById(R.id.cat_receive_text);
        assertEquals("领取", firstPackage.getText().toString());
        firstPackage.performClick();
        TextView experience = (TextView) AccountTestSupport.waitForDialog(BigPackageGettingDialog.class).findViewById(R.id.tv_experience);
        assertEquals("10经验", experience.getText().toString());
        // The same TextView is read again after the claim, so the label must change in place
        // without reopening the screen.
        assertEquals("已领取", firstPackage.getText().toString());
    }
}
