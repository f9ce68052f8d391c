/*
 * Opens the notice screen for notice 501 with its detail URL. open() then waits until error_layout
 * is gone before any test runs. One test checks the title and the WebView URL, sends a comment
 * through the reply box and looks for it in the pull-to-refresh list. The other sends only spaces
 * and expects a refusal.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A notice's detail against the backend stand-in, signed in as the seed's first user: its page,
 * and the comments under it, to which the user adds one.
 */
@RunWith(RobolectricTestRunner.class)
public class CybevelNoticeActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private CybevelNoticeActivity activity;

    @Before
    public void open() throws Exception {
        // The id appears twice, as announ_id and in the url query. The first test checks that the
        // WebView loaded exactly this url.
        Intent intent = new Intent().putExtra("announ_id", 501).putExtra("type", 1)
                .putExtra("url", ApiUrls.NOTICE_DETAIL + "?id=501").putExtra("count", 0);
        activity = AccountTestSupport.open(CybevelNoticeActivity.class, intent);
        // status is final so the anonymous Callable below can read it.
        final View status = activity.findViewById(R.id.error_layout);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A GONE status layout is taken as the end of the first load; open() does not
                // return before this holds.
                return status.getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Fills the reply box and taps commit, so the two tests differ only in the text they send.
     */
    private void send(String text) {
        ((EditText) activity.findViewById(R.id.editReplyComment)).setText(text);
        activity.findViewById(R.id.tvReplyCommit).performClick();
    }

    @Test
    public void aCommentOnTheNoticeIsStoredAndListed() throws Exception {
        assertNotNull(AccountTestSupport.findText(activity.getWindow().getDecorView(), "公告详情"));
        assertEquals(ApiUrls.NOTICE_DETAIL + "?id=501", shadowOf((WebView) activity.findViewById(R.id.webview_common)).getLastLoadedUrl());
        send("报名时间记下了");
        ListView comments = ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        // The text is looked for inside the list's inner ListView, so it must appear among the
        // comment rows and not just anywhere on screen.
        AccountTestSupport.waitForText(comments, "报名时间记下了");
        // Both the listed comment and the success toast are required.
        AccountTestSupport.waitForToast("发布成功！");
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        // Two spaces count as empty, so the screen must trim the text before it checks.
        send("  ");
        assertEquals("发布内容不能为空", AccountTestSupport.toastText());
    }
}
