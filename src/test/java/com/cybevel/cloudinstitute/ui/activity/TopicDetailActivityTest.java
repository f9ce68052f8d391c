/*
 * Opens TopicDetailActivity through the signed-in rule and checks two outcomes. For topic 1, the
 * first fragment, a TopicTab, must come to hold two posts before the topic name is read. For topic
 * 99, the error layout must come to show the missing-topic text. The screen loads asynchronously,
 * so both tests poll through AccountTestSupport before they assert.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.fragment.TopicTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A topic's page: its name and the posts taking part in it; a topic that is not there says so.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * Passes the topic id in the "topicId" extra, so both tests set that key in one place.
     */
    private TopicDetailActivity open(int topicId) {
        return AccountTestSupport.open(TopicDetailActivity.class, new Intent().putExtra("topicId", topicId));
    }

    @Test
    public void topicShowsItsPosts() throws Exception {
        final TopicDetailActivity activity = open(1);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
                // The emptiness check comes first because the fragment list is empty until the
                // activity adds its tab. The cast assumes the first fragment is a TopicTab.
                return !tabs.isEmpty() && ((TopicTab) tabs.get(0)).getDataList().size() == 2;
            }
        });
        assertEquals("初级会计打卡", ((TextView) activity.findViewById(R.id.tvTopicName)).getText().toString());
    }

    @Test
    public void missingTopicIsReported() throws Exception {
        TopicDetailActivity activity = open(99);
        AccountTestSupport.waitForText(activity.findViewById(R.id.errorLayout), "该话题不存在！");
    }
}
