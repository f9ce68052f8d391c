package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.data.PushBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The message centre against the backend stand-in, signed in as the seed's first user: its tabs
 * list the messages and notices the server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    private ActivityController<InformationActivity> controller;

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
    }

    @After
    public void stop() {
        controller.destroy();
        AccountTestSupport.stopServer();
    }

    private void waitForShown(final String text) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = AccountTestSupport.findText(controller.get().getWindow().getDecorView(), text);
                return view != null && view.isShown();
            }
        });
    }

    @Test
    public void aPushedMessageOpensTheMessagesAndNoticesOfTheUser() throws Exception {
        Intent intent = new Intent().putExtra("PushBean", new PushBean());
        controller = Robolectric.buildActivity(InformationActivity.class, intent).setup();
        waitForShown("欢迎来到学习社区，先去做一套真题吧。");
        waitForShown("李老师");
        waitForShown("新题库上线");
    }

    @Test
    public void aTabWithNothingForTheUserShowsItsHint() throws Exception {
        controller = Robolectric.buildActivity(InformationActivity.class).setup();
        waitForShown("您收到的评论为空");
    }
}
