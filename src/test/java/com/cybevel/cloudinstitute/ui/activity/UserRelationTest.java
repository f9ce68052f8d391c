/*
 * Exercises follow relations for signed-in user 1. UserRelationActivity, opened with "uid" 2 and
 * "relation_type" 0, must list exactly one entry, whose nickname is then checked.
 * TimelineUtils.requestFollow for user 2 with FOLLOW_ON must end in a toast reading "已关注". Both
 * results arrive asynchronously, so each test waits rather than asserting at once.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cybevel.cloudinstitute.data.FollowBean;
import com.cybevel.cloudinstitute.data.UserRelationBean;
import com.cybevel.cloudinstitute.util.TimelineUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Follows: a user's fans are listed with the viewer's follow state; following someone already
 * followed answers so.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRelationTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void fansOfAUserAreListed() throws Exception {
        final UserRelationActivity activity = AccountTestSupport.open(UserRelationActivity.class,
                new Intent().putExtra("uid", 2).putExtra("relation_type", 0));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must be exactly one, so a list that arrives with more entries never
                // satisfies the wait.
                return activity.getDataList().size() == 1;
            }
        });
        UserRelationBean.UserRelationData fan = (UserRelationBean.UserRelationData) activity.getDataList().get(0);
        assertEquals("学员小明", fan.getNickname());
    }

    @Test
    public void followingAgainAnswersAlreadyFollowed() throws Exception {
        // The success callback is left empty because the answer for an existing follow is expected
        // to surface only as the toast awaited below.
        TimelineUtils.requestFollow(RuntimeEnvironment.getApplication(), 2, TimelineUtils.FollowType.FOLLOW_ON,
                new TimelineUtils.Callback<FollowBean>() {
                    @Override
                    public void onSuccess(FollowBean result) {
                    }
                });
        AccountTestSupport.waitForToast("已关注");
    }
}
