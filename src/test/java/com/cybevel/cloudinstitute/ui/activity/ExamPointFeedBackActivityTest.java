package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Reporting a faulty exam point: the report reaches the stand-in and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ExamPointFeedBackActivityTest {

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void reportIsSent() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPointFeedBackActivity.class);
        intent.putExtra("testitemsId", 1);
        final ExamPointFeedBackActivity activity = Robolectric.buildActivity(ExamPointFeedBackActivity.class, intent).setup().get();
        activity.findViewById(R.id.error_text).performClick();
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("考点内容有错别字");
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
