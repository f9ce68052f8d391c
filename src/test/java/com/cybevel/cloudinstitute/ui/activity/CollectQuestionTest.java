/*
 * Opens the answering screen for shared question 1, waits for the first page and for the collect
 * button to be enabled, then collects. Success is checked three ways: the toast, the button label
 * switching to its cancel wording, and a direct post to checkCollectUrl for uid 1 and question 1
 * whose reply must report isCollect 1.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Collecting a question from the answering screen's menu: the stand-in keeps it, the user is told
 * and the button offers to take it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectQuestionTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void collectedQuestionIsKeptAndTold() throws Exception {
        TestQuestionActivity activity = AccountTestSupport.open(TestQuestionActivity.class,
                new Intent().putExtra("qid", 1).putExtra("title", "分享的题目"));
        AccountTestSupport.waitForPage(activity, 0);
        final TextView collect = (TextView) activity.findViewById(R.id.bottom_layout).findViewById(R.id.tv_collect);
        // The button becomes enabled once the question's collect state is known; clicking only
        // after that keeps the toggle in step with the server.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collect.isEnabled();
            }
        });
        collect.performClick();
        AccountTestSupport.waitForToast("收藏成功");
        assertEquals("取消收藏", collect.getText().toString());
        // Asks the server directly, so the check does not rest on the screen's label alone; the
        // raw reply must contain isCollect set to 1.
        assertTrue(AccountTestSupport.post("checkCollectUrl", "uid", "1", "questionId", "1").contains("\"isCollect\":1"));
    }
}
