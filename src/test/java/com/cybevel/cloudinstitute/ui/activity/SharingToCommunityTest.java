/*
 * Checks that shares posted from the composer screens reach the community feed. Each test opens a
 * composer with shareId, shareType and shareTitle extras, sends it and waits for the success
 * message. newestShare then loads DynamicListFragment for feed "0" and reads the share info of its
 * first post. Type 3 is used for an exam point and type 8 for goods, whose PublishSuccessEvent
 * carries an image path and two price values.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.event.PublishSuccessEvent;
import com.cybevel.cloudinstitute.ui.fragment.DynamicListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing to the community: an exam point, or a goods item just published, goes into the feed
 * as a post with its share card.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingToCommunityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private void send(NewDynamicActivity composer) throws Exception {
        // The send action is the right-hand text of the title bar, not a button in the layout.
        composer.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitForToast("发表成功");
    }

    private TimelineDataBean.ShareInfoBean newestShare() throws Exception {
        // The test relies on index 0 being the post just sent.
        return ((TimeLineNewDataBean.DataBean.ListBean) AccountTestSupport.showList(DynamicListFragment.newInstance("0")).get(0)).getShareInfo();
    }

    @Test
    public void sharedExamPointIsPosted() throws Exception {
        // ShareCircleDynamicActivity is passed where send takes a NewDynamicActivity, so it must
        // be that type.
        send(AccountTestSupport.open(ShareCircleDynamicActivity.class,
                new Intent().putExtra("shareId", 1).putExtra("shareType", 3).putExtra("shareTitle", "会计等式")));
        TimelineDataBean.ShareInfoBean share = newestShare();
        assertEquals(3, share.getType());
        assertEquals("会计等式", share.getTitle());
    }

    @Test
    public void publishedGoodsAreShared() throws Exception {
        PostTradeDynamicActivity composer = AccountTestSupport.open(PostTradeDynamicActivity.class,
                new Intent()
                        .putExtra("shareId", 1)
                        .putExtra("shareType", 8)
                        .putExtra("shareTitle", "初级会计实务教材")
                        .putExtra("shareSummary", new PublishSuccessEvent("/api/img/goods1.png", "25", "40")));
        ((EditText) composer.findViewById(R.id.etContent)).setText("九成新，有笔记");
        send(composer);
        TimelineDataBean.ShareInfoBean share = newestShare();
        assertEquals(8, share.getType());
        // "25", the second value given to the event, is what comes back as the sale price.
        assertEquals("25", share.getShareSummary().getSale());
    }
}
