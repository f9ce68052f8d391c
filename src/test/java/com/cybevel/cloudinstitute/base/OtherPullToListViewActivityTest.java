package com.cybevel.cloudinstitute.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * OtherPullToListViewActivity loads its first page by itself once the screen is created.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherPullToListViewActivityTest {
    private static PageServer server;

    /** A screen that, like the review list, sets its adapter and leaves the loading to the base. */
    public static class NamesActivity extends OtherPullToListViewActivity<PageServer.Page, String> {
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
        public boolean[] checkResult(PageServer.Page response) {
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
    public void firstPageLoadsByItself() throws Exception {
        server = new PageServer();
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.answers < 1) {
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertEquals(10, activity.getDataList().size());
        assertEquals(1, server.pages.size());
    }
}
