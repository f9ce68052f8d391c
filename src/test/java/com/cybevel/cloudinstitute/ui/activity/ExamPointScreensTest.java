package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.ui.fragment.ExamPointDetailFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The exam-point pages against the backend stand-in: a package's exam points, an exam point's
 * page, and a paid one offered for unlocking with the user's gold.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPointScreensTest {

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

    @Test
    public void packageListsItsExamPoints() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPointDetailsActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("titleName", "第一章 会计概述");
        final ExamPointDetailsActivity activity = Robolectric.buildActivity(ExamPointDetailsActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountTestSupport.findText(activity.getWindow().getDecorView(), "会计要素与信息质量要求") != null;
            }
        });
    }

    @Test
    public void examPointPageShowsItsContent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPointActivity.class);
        intent.putExtra("id", 2);
        intent.putIntegerArrayListExtra("testitemsIdList", new ArrayList<>(Arrays.asList(1, 2)));
        intent.putExtra("index", 1);
        intent.putExtra("packageId", 1);
        final ExamPointActivity activity = Robolectric.buildActivity(ExamPointActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                    if (page.isVisible() && "会计要素与信息质量要求".equals(((ExamPointDetailFragment2) page).getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void paidExamPointIsOfferedForUnlocking() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPointActivity.class);
        intent.putExtra("id", 3);
        final ExamPointActivity activity = Robolectric.buildActivity(ExamPointActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView tip = activity.findViewById(R.id.tv_tip);
                return tip != null && tip.getText().toString().contains("应收款项");
            }
        });
        View unlock = activity.findViewById(R.id.rl_answer);
        unlock.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RechargeGoldCoinActivity.class.getName(), next.getComponent().getClassName());
    }
}
