/*
 * Opens UserHomeActivity with a "uid" extra while user 1 is signed in, and reads the follow
 * button's text to learn the follow state. For uid 2 the button starts at "已关注", and two clicks
 * must flip it to "+关注" and back. Each flip is awaited because it follows a request. For uid 3 the
 * button starts unfollowed.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user's home page: the user, and the follow button that follows and unfollows; the page of a
 * user who has posted nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void followButtonUnfollowsAndFollows() throws Exception {
        UserHomeActivity activity = AccountTestSupport.open(UserHomeActivity.class, new Intent().putExtra("uid", 2));
        TextView follow = (TextView) activity.findViewById(R.id.tvAttention);
        // Waiting for the followed text first also makes sure the profile has loaded before the
        // nickname is read.
        AccountTestSupport.waitForText(follow, "已关注");
        assertEquals("李老师", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
        // Each click's result is awaited before the next click, so the second click starts from
        // the unfollowed state.
        follow.performClick();
        AccountTestSupport.waitForText(follow, "+关注");
        follow.performClick();
        AccountTestSupport.waitForText(follow, "已关注");
    }

    @Test
    public void pageOfAUserWithoutPostsShowsTheUserAndTheFollowButton() throws Exception {
        UserHomeActivity activity = AccountTestSupport.open(UserHomeActivity.class, new Intent().putExtra("uid", 3));
        AccountTestSupport.waitForText(activity.findViewById(R.id.tvAttention), "+关注");
        assertEquals("新学员", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
    }
}
