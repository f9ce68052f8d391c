package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.EditText;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Reporting a faulty question: the report reaches the stand-in; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ErrorFeedBackActivityTest {
    private ErrorFeedBackActivity activity;

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorFeedBackActivity.class);
        intent.putExtra("questionId", "1");
        activity = Robolectric.buildActivity(ErrorFeedBackActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void reportIsSent() throws Exception {
        activity.findViewById(R.id.error_answer).performClick();
        ((EditText) activity.findViewById(R.id.et_tab11_lsv)).setText("答案应为C");
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void emptyReportIsRefused() {
        activity.findViewById(R.id.error_answer).performClick();
        activity.findViewById(R.id.iv_singup).performClick();
        assertNotNull(AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你输入的信息为空，请重新输入"));
        assertFalse(activity.isFinishing());
    }
}
