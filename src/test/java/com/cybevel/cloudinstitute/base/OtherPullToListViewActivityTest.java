package com.cybevel.cloudinstitute.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ArrayAdapter;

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
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getDataList()));
        }

        @Override
        public PageServer.Page parseResponse(String response) {
            return server.parse(response);
        }

        @Override
        public boolean[] checkResult(PageServer.Page response) {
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
    public void firstPageLoadsByItself() throws Exception {
        server = new PageServer();
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        server.waitForAnswers(1);
        assertEquals(10, activity.getDataList().size());
        assertEquals(1, server.pages.size());
    }
}
