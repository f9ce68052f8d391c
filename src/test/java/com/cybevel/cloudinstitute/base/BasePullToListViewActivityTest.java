/*
 * Runs NamesActivity, a BasePullToListViewActivity over PageServer, through three pages and shows
 * that paging stops after a short page. The test asks for page 1, then comes to rest at the end
 * twice to get pages 2 and 3, giving 10 + 10 + 3 = 23 items. One more rest at the end must send no
 * request, which the test checks by counting the server's recorded pages after letting the main
 * looper run.
 */
package com.cybevel.cloudinstitute.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * Paging of BasePullToListViewActivity: loading stops after a short page.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePullToListViewActivityTest {
    /**
     * Static because Robolectric builds the nested activity itself and cannot be handed the
     * server; each test assigns it before building the activity.
     */
    private static PageServer server;

    /** The screen under test: pages of names. */
    public static class NamesActivity extends BasePullToListViewActivity<PageServer.Page, String> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The adapter wraps the activity's own data list, so what the base adds shows in the
            // ListView.
            setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getDataList()));
        }

        @Override
        public PageServer.Page parseResponse(String response) {
            return server.parse(response);
        }

        @Override
        public boolean[] checkResponse(PageServer.Page response) {
            return PageServer.Page.check(response);
        }

        @Override
        public List<String> parseList(PageServer.Page response) {
            return response.items;
        }

        @Override
        public String getUrl() {
            return server.url();
        }

        @Override
        public HashMap<String, String> getParams() {
            return new HashMap<>();
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aShortPageEndsTheLoading() throws Exception {
        // Assigned before buildActivity, because the activity reads it through getUrl and
        // parseResponse.
        server = new PageServer();
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        activity.requestData(false);
        server.waitForAnswers(1);
        PageServer.scrollToEnd(activity.getPullToRefreshListView());
        server.waitForAnswers(2);
        PageServer.scrollToEnd(activity.getPullToRefreshListView());
        server.waitForAnswers(3);
        // The third request asked for page 3, whose answer holds 3 items.
        assertEquals("3", server.pages.get(2));
        assertEquals(23, activity.getDataList().size());
        // The counter stays at 3 after the short page, while each full page moved it on by one.
        assertEquals(3, activity.getPage());

        // Page 3 held fewer than 10 items: coming to rest at the end again asks for nothing.
        PageServer.scrollToEnd(activity.getPullToRefreshListView());
        // There is no answer to wait for, so the main looper is run five times, 100 ms apart, to
        // let any request that would be sent reach the server before counting.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, server.pages.size());
    }
}
