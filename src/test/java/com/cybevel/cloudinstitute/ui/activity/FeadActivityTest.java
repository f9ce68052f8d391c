package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Feedback: the confirmed text is posted to the stand-in; empty text is not.
 */
@RunWith(RobolectricTestRunner.class)
public class FeadActivityTest {
    private FeadActivity activity;

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        activity = Robolectric.buildActivity(FeadActivity.class).setup().get();
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private void submit(String content) {
        ((EditText) activity.findViewById(R.id.et_tab11_lsv)).setText(content);
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void confirmedFeedbackIsSent() throws Exception {
        submit("题目解析能再详细一些吗");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "反馈成功".equals(AccountTestSupport.toastText());
            }
        });
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        submit("  ");
        assertEquals("反馈内容不能为空", AccountTestSupport.toastText());
    }
}
