package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.event.PublishSuccessEvent;
import com.cybevel.cloudinstitute.ui.fragment.DynamicListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Sharing to the community: an exam point, or a goods item just published, goes into the feed
 * as a post with its share card.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingToCommunityTest {

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        BaseApplication.getInstance().setCategoryId(11);
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private void send(NewDynamicActivity composer) throws Exception {
        composer.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发表成功".equals(AccountTestSupport.toastText());
            }
        });
    }

    private TimelineDataBean.ShareInfoBean newestShare() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final DynamicListFragment feed = DynamicListFragment.newInstance("0");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feed.getDataList().size() > 0;
            }
        });
        return ((TimeLineNewDataBean.DataBean.ListBean) feed.getDataList().get(0)).getShareInfo();
    }

    @Test
    public void sharedExamPointIsPosted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCircleDynamicActivity.class);
        intent.putExtra("shareId", 1);
        intent.putExtra("shareType", 3);
        intent.putExtra("shareTitle", "会计等式");
        send(Robolectric.buildActivity(ShareCircleDynamicActivity.class, intent).setup().get());
        TimelineDataBean.ShareInfoBean share = newestShare();
        assertEquals(3, share.getType());
        assertEquals("会计等式", share.getTitle());
    }

    @Test
    public void publishedGoodsAreShared() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTradeDynamicActivity.class);
        intent.putExtra("shareId", 1);
        intent.putExtra("shareType", 8);
        intent.putExtra("shareTitle", "初级会计实务教材");
        intent.putExtra("shareSummary", new PublishSuccessEvent("/api/img/goods1.png", "25", "40"));
        PostTradeDynamicActivity composer = Robolectric.buildActivity(PostTradeDynamicActivity.class, intent).setup().get();
        ((EditText) composer.findViewById(R.id.etContent)).setText("九成新，有笔记");
        send(composer);
        TimelineDataBean.ShareInfoBean share = newestShare();
        assertEquals(8, share.getType());
        assertEquals("25", share.getShareSummary().getSale());
    }
}
