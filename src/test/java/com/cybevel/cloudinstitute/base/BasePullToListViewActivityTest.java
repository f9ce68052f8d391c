package com.cybevel.cloudinstitute.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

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
    private static PageServer server;

    /** The screen under test: pages of names. */
    public static class NamesActivity extends BasePullToListViewActivity<PageServer.Page, String> {
        /** Answers handled so far. */
        int answers;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getDataList()));
        }

        @Override
        public PageServer.Page parseResponse(String response) {
            answers++;
            return new Gson().fromJson(response, PageServer.Page.class);
        }

        @Override
        public boolean[] checkResponse(PageServer.Page response) {
            return new boolean[]{response != null, response != null && response.items.isEmpty()};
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
        server = new PageServer();
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        activity.requestData(false);
        waitForAnswers(activity, 1);
        scrollToEnd(activity);
        waitForAnswers(activity, 2);
        scrollToEnd(activity);
        waitForAnswers(activity, 3);
        assertEquals("3", server.pages.get(2));
        assertEquals(23, activity.getDataList().size());
        assertEquals(3, activity.getPage());

        // Page 3 held fewer than 10 items: coming to rest at the end again asks for nothing.
        scrollToEnd(activity);
        SystemClock.sleep(500);
        assertEquals(3, server.pages.size());
    }

    /** Brings the list to rest at its last row. */
    private static void scrollToEnd(NamesActivity activity) {
        ListView list = activity.getListView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getPullToRefreshListView().onScrollStateChanged(list, 0);
    }

    private static void waitForAnswers(NamesActivity activity, int n) {
        long end = System.currentTimeMillis() + 10000;
        while (activity.answers < n) {
            if (System.currentTimeMillis() > end) {
                fail("only " + activity.answers + " answers");
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }
}
