package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart practice: questions from the stand-in for gold, answered on each question type, handed in
 * from the answer sheet, graded, and analysed.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLearningActivityTest {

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

    /** Earns the gold a practice costs by checking in, then opens the practice. */
    private SmartLearningActivity practice() throws Exception {
        final Base[] checkIn = new Base[1];
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", "1");
        HttpUtil.request(ApiUrls.BASE_URL + ApiUrls.SIGN_IN, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                checkIn[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checkIn[0] != null;
            }
        });
        final SmartLearningActivity activity = Robolectric.buildActivity(SmartLearningActivity.class).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getTotalCount() > 0;
            }
        });
        return activity;
    }

    private View page(SmartLearningActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return page.getView();
    }

    private void choose(SmartLearningActivity activity, int position, String opt) {
        ViewGroup options = (ViewGroup) page(activity, position).findViewById(R.id.lv_options);
        DoExameBean bean = activity.getBeanList().get(position);
        for (int i = 0; i < bean.getOpts().size(); i++) {
            if (bean.getOpts().get(i).getOpt().equals(opt)) {
                options.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void practiceIsGradedAndAnalysed() throws Exception {
        SmartLearningActivity activity = practice();
        choose(activity, 0, "B");
        choose(activity, 1, "A");
        choose(activity, 1, "B");
        choose(activity, 2, "1");
        ((EditText) page(activity, 3).findViewById(R.id.et_answer)).setText("核算和监督");
        assertEquals(4, activity.getAnsweredCount());

        activity.findViewById(R.id.tv_sheet).performClick();
        final SmartLearningSheetActivity sheet = Robolectric.buildActivity(SmartLearningSheetActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.btn_submit).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(sheet).peekNextStartedActivity() != null;
            }
        });
        SmartLearningResultActivity result = Robolectric.buildActivity(SmartLearningResultActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        assertEquals("答对3/4题 未答0题", ((TextView) result.findViewById(R.id.answer_count_text)).getText().toString());

        result.findViewById(R.id.tv_all).performClick();
        final SmartLearningAnalysisActivity analysis = Robolectric.buildActivity(SmartLearningAnalysisActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return analysis.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0") != null;
            }
        });
        View firstAnalysis = analysis.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        assertEquals("正确答案  B        您的答案 B", ((TextView) firstAnalysis.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void unansweredQuestionsAreCountedBeforeHandingIn() throws Exception {
        SmartLearningActivity activity = practice();
        choose(activity, 0, "B");
        activity.findViewById(R.id.tv_submit).performClick();
        assertNotNull(AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还有 4 道题未作答"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noGoldAsksForRecharge() throws Exception {
        final SmartLearningActivity activity = Robolectric.buildActivity(SmartLearningActivity.class).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountTestSupport.findText(activity.findViewById(R.id.error_layout), "学金币不足，请充值") != null;
            }
        });
        assertEquals(0, activity.getTotalCount());
    }
}
