package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A past paper: started, answered, handed in and graded by the stand-in; a paper for sale is bought first. */
@RunWith(RobolectricTestRunner.class)
public class OverYearsActivityTest {

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private OverYearsReadingQuestionsActivity startPage(String paperId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverYearsReadingQuestionsActivity.class);
        intent.putExtra("testpaperId", paperId);
        final OverYearsReadingQuestionsActivity page = Robolectric.buildActivity(OverYearsReadingQuestionsActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) page.findViewById(R.id.btn_start)).getText().length() > 0;
            }
        });
        return page;
    }

    @Test
    public void paperIsGraded() throws Exception {
        OverYearsReadingQuestionsActivity page = startPage("1");
        page.findViewById(R.id.btn_start).performClick();
        final OverYearsActivity exam = Robolectric.buildActivity(OverYearsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exam.getTotalCount() > 0;
            }
        });
        Fragment first = exam.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        ViewGroup options = (ViewGroup) first.getView().findViewById(R.id.lv_options);
        options.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        exam.findViewById(R.id.tv_submit).performClick();
        AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(exam).peekNextStartedActivity() != null;
            }
        });
        final OverYearsResultActivity result = Robolectric.buildActivity(OverYearsResultActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) result.findViewById(R.id.answer_count_text)).getText().length() > 0;
            }
        });
        assertEquals("答对1/4题 未答3题", ((TextView) result.findViewById(R.id.answer_count_text)).getText().toString());
    }

    @Test
    public void paperForSaleIsBoughtFirst() throws Exception {
        OverYearsReadingQuestionsActivity page = startPage("2");
        assertEquals("购买试卷（10学金币）", ((TextView) page.findViewById(R.id.btn_start)).getText().toString());
        page.findViewById(R.id.btn_start).performClick();
        assertEquals(BalanceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
