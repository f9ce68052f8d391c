package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.DoExameBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Practising one exam point: its questions, one answered right, handed in and counted. */
@RunWith(RobolectricTestRunner.class)
public class ExamPointLearningActivityTest {

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void practiceIsCounted() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPointLearningActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("titleName", "会计基本假设与会计等式");
        final ExamPointLearningActivity activity = Robolectric.buildActivity(ExamPointLearningActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getTotalCount() > 0;
            }
        });
        DoExameBean first = activity.getBeanList().get(0);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        ViewGroup options = (ViewGroup) page.getView().findViewById(R.id.lv_options);
        for (int i = 0; i < first.getOpts().size(); i++) {
            if (first.getPic_answer().contains(first.getOpts().get(i).getOpt())) {
                options.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_submit).performClick();
        AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        ExamPointLearningResultActivity result = Robolectric.buildActivity(ExamPointLearningResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        int total = activity.getTotalCount();
        assertEquals("答对1/" + total + "题 未答" + (total - 1) + "题",
                ((TextView) result.findViewById(R.id.answer_count_text)).getText().toString());
    }
}
