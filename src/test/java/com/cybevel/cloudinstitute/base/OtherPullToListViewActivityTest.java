/*
 * Checks that OtherPullToListViewActivity asks for page 1 on its own once created, with no call
 * from the test. A second test starts with an empty first answer, sees R.id.empty_container shown,
 * then triggers a pull refresh that brings 10 items and must hide the empty view and show
 * R.id.pull_to_refresh again. Each activity is built by Robolectric over a static PageServer that
 * the test assigns first, and every wait counts answers the activity parsed.
 */
package com.cybevel.cloudinstitute.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cybevel.cloudinstitute.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/**
 * OtherPullToListViewActivity loads its first page by itself once the screen is created.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherPullToListViewActivityTest {
    /**
     * Static because Robolectric builds the nested activity and cannot pass the server in; each
     * test assigns it before building.
     */
    private static PageServer server;

    /** A screen that, like the review list, sets its adapter and leaves the loading to the base. */
    public static class NamesActivity extends OtherPullToListViewActivity<PageServer.Page, String> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only the adapter is set here; the request itself must come from the base class.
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
        // Nothing but the activity's own creation can have sent this request.
        server.waitForAnswers(1);
        assertEquals(10, activity.getDataList().size());
        // Exactly one request: creation loads page 1 once, not twice.
        assertEquals(1, server.pages.size());
    }

    @Test
    public void itemsAfterAnEmptyFirstPageAreShown() throws Exception {
        server = new PageServer();
        // Set before building, so the automatic first load gets {"items":[]}.
        server.mode = "empty";
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        server.waitForAnswers(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_container).getVisibility());

        // A later refresh brings items: the list replaces the empty page.
        server.mode = "pages";
        // idleFor moves the main looper's clock 600 ms ahead, so work the refresh posts with a
        // delay runs before the wait.
        activity.startPullRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        server.waitForAnswers(2);
        // The 10 new items replace the empty page, so the list view is visible again and the empty
        // container is gone.
        assertEquals(10, activity.getDataList().size());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pull_to_refresh).getVisibility());
    }
}
