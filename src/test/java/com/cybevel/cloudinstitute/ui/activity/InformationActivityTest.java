package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.data.PushBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The message centre against the backend stand-in, signed in as the seed's first user: its tabs
 * list the messages and notices the server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private InformationActivity activity;

    private void waitForShown(final String text) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = AccountTestSupport.findText(activity.getWindow().getDecorView(), text);
                return view != null && view.isShown();
            }
        });
    }

    @Test
    public void aPushedMessageOpensTheMessagesAndNoticesOfTheUser() throws Exception {
        Intent intent = new Intent().putExtra("PushBean", new PushBean());
        activity = AccountTestSupport.open(InformationActivity.class, intent);
        waitForShown("欢迎来到学习社区，先去做一套真题吧。");
        waitForShown("李老师");
        waitForShown("新题库上线");
    }

    @Test
    public void aTabWithNothingForTheUserShowsItsHint() throws Exception {
        activity = AccountTestSupport.open(InformationActivity.class);
        waitForShown("您收到的评论为空");
    }
}
