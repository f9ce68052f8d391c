/*
 * Lists essentials through EssentialListFragment, where type 1 gives the weekly page and type 0
 * the list that includes the author's own articles. Articles are published through
 * PublishEssentialActivity via write(), which fills the title and the editor's first child, then
 * taps the title-bar action. Each test then reads the tip text, the next started activity or the
 * toast.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.ui.fragment.EssentialListFragment;
import com.cybevel.cloudinstitute.view.pictrueandtext.RichTextEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Essentials: the reviewed articles are listed (weekly ones on the weekly page); a published
 * article waits for review and is listed to its author as under review; a publisher without a
 * bound phone is sent to verification; an untitled article is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EssentialsTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private List<EssentialListData.DataBean.ListBean> load(int type) throws Exception {
        return AccountTestSupport.showList(EssentialListFragment.newInstance(type));
    }

    /**
     * Returns right after the click without waiting, so callers wait for or check the outcome
     * themselves.
     */
    private PublishEssentialActivity write(String title, String text) {
        PublishEssentialActivity activity = AccountTestSupport.open(PublishEssentialActivity.class);
        ((EditText) activity.findViewById(R.id.editTitle)).setText(title);
        RichTextEditor editor = (RichTextEditor) activity.findViewById(R.id.richTextEditor);
        ((EditText) editor.getChildAt(0)).setText(text);
        activity.getTitleBar().getRightTitleTextView().performClick();
        return activity;
    }

    @Test
    public void weeklyPageListsTheWeeksArticles() throws Exception {
        List<EssentialListData.DataBean.ListBean> weekly = load(1);
        // Exactly one seeded article is expected on the weekly page.
        assertEquals(1, weekly.size());
        assertEquals("初级会计实务高频考点汇总", weekly.get(0).getTitle());
    }

    @Test
    public void publishedArticleWaitsForReview() throws Exception {
        PublishEssentialActivity activity = write("经济法易错点", "诉讼时效的起算点……");
        AccountTestSupport.waitForText(activity.findViewById(R.id.tvTip), "发布成功,等待审核");
        EssentialListData.DataBean.ListBean mine = load(0).get(0);
        assertEquals("经济法易错点", mine.getTitle());
        // The new article comes first in list 0 with audit_status 0 while it waits for review.
        assertEquals(0, mine.getAudit_status());
    }

    @Test
    public void publisherWithoutPhoneIsSentToVerification() {
        // Signing user 1 in with an empty phone makes publishing start
        // AuthenticationStatusActivity instead of posting.
        AccountTestSupport.signIn(1, "");
        PublishEssentialActivity activity = write("标题", "正文");
        assertEquals(AuthenticationStatusActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void untitledArticleIsRefused() {
        // An empty title is refused with a toast, which is read right after the click.
        write("", "正文");
        assertEquals("请输入标题", AccountTestSupport.toastText());
    }
}
