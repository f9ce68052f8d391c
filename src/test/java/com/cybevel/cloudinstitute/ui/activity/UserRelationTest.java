package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cybevel.cloudinstitute.data.FollowBean;
import com.cybevel.cloudinstitute.data.UserRelationBean;
import com.cybevel.cloudinstitute.util.TimelineUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Follows: a user's fans are listed with the viewer's follow state; following someone already
 * followed answers so, and following oneself is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRelationTest {

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private void follow(int userId, String told) throws Exception {
        TimelineUtils.requestFollow(RuntimeEnvironment.getApplication(), userId, TimelineUtils.FollowType.FOLLOW_ON,
                new TimelineUtils.Callback<FollowBean>() {
                    @Override
                    public void onSuccess(FollowBean result) {
                    }
                });
        final String expected = told;
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(AccountTestSupport.toastText());
            }
        });
    }

    @Test
    public void fansOfAUserAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRelationActivity.class);
        intent.putExtra("uid", 2);
        intent.putExtra("relation_type", 0);
        final UserRelationActivity activity = Robolectric.buildActivity(UserRelationActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getDataList().size() == 1;
            }
        });
        UserRelationBean.UserRelationData fan = (UserRelationBean.UserRelationData) activity.getDataList().get(0);
        assertEquals("学员小明", fan.getNickname());
    }

    @Test
    public void followingAgainAnswersAlreadyFollowed() throws Exception {
        follow(2, "已关注");
    }

    @Test
    public void followingOneselfIsRefused() throws Exception {
        follow(1, "请稍后再试");
    }
}
