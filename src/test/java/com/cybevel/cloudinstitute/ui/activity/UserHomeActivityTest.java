package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A user's home page: the user, and the follow button that follows and unfollows.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private void waitForButton(final TextView button, final String text) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(button.getText().toString());
            }
        });
    }

    @Test
    public void followButtonUnfollowsAndFollows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class);
        intent.putExtra("uid", 2);
        UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        TextView follow = (TextView) activity.findViewById(R.id.tvAttention);
        waitForButton(follow, "已关注");
        assertEquals("李老师", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
        follow.performClick();
        waitForButton(follow, "+关注");
        follow.performClick();
        waitForButton(follow, "已关注");
    }
}
