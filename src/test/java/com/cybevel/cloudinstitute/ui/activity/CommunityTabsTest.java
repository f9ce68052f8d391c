/*
 * Loads the topic square and the questions tab through AccountTestSupport.showList, then checks
 * the row count and the first rows against seeded data. The returned lists are raw, so each row is
 * cast to the bean type the fragment is expected to hold.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.TopicListBean;
import com.cybevel.cloudinstitute.ui.fragment.QuestionFragment;
import com.cybevel.cloudinstitute.ui.fragment.TopicListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The community's other tabs: the topic square (the newest topic, then the hot topics) and the
 * questions of the subject.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabsTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void topicSquareListsNewestThenHotTopics() throws Exception {
        List rows = AccountTestSupport.showList(TopicListFragment.newInstance(false));
        // Three rows are expected: the newest topic first, and the row named 热门话题 second.
        assertEquals(3, rows.size());
        assertEquals("初级会计打卡", ((TopicListBean.TopicListBeanInner) rows.get(0)).getName());
        assertEquals("热门话题", ((TopicListBean.TopicListBeanInner) rows.get(1)).getName());
    }

    @Test
    public void questionsTabListsTheSubjectsQuestions() throws Exception {
        List rows = AccountTestSupport.showList(new QuestionFragment());
        assertEquals(2, rows.size());
        // A ClassCastException here means the fragment's list holds a bean type other than
        // AskContentData.
        assertEquals("坏账准备什么时候用备抵法？", ((AskContentData) rows.get(0)).getContent());
    }
}
