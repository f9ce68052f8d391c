/*
 * Checks the community feed through DynamicListFragment lists loaded by
 * AccountTestSupport.showList. The selType "0" gives the whole feed and "1" the followed page. A
 * new post is written through NewDynamicActivity's title-bar action, and the feed is loaded again
 * afterwards to find it on top.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.ui.fragment.DynamicListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The community feed lists the posts and notes the server holds, newest first; its "followed"
 * page only those of the users one follows.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * A fresh fragment is built on each call, so each load reflects the server's data at that
     * moment.
     */
    private List<TimeLineNewDataBean.DataBean.ListBean> load(String selType) throws Exception {
        return AccountTestSupport.showList(DynamicListFragment.newInstance(selType));
    }

    @Test
    public void feedShowsStoredPostsNewestFirst() throws Exception {
        List<TimeLineNewDataBean.DataBean.ListBean> items = load("0");
        // Five is the seeded post count; changing the seed means updating this count and the
        // expected first title.
        assertEquals(5, items.size());
        assertEquals("坏账准备什么时候用备抵法？", items.get(0).getAsk_title());
    }

    @Test
    public void postIsStoredAndListedFirst() throws Exception {
        NewDynamicActivity composer = AccountTestSupport.open(NewDynamicActivity.class);
        ((EditText) composer.findViewById(R.id.etContent)).setText("第二章刷完了，一起加油");
        composer.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitForToast("发表成功");
        assertEquals("第二章刷完了，一起加油", load("0").get(0).getAsk_title());
    }

    @Test
    public void emptyPostIsRefused() {
        NewDynamicActivity composer = AccountTestSupport.open(NewDynamicActivity.class);
        // The content field is never filled. The toast is read right after the click, so the
        // refusal must happen before any request is made.
        composer.getTitleBar().getRightTitleTextView().performClick();
        assertEquals("发布内容不能为空", AccountTestSupport.toastText());
    }

    @Test
    public void followedPageShowsOnlyFollowedUsers() throws Exception {
        // The loop passes on an empty list. It only proves that no item from a user other than 2
        // appears.
        for (TimeLineNewDataBean.DataBean.ListBean item : load("1")) {
            assertEquals(2, item.getUser_id());
        }
    }
}
