/*
 * Drives a list fragment's paging with Robolectric against a PageServer, and also checks a
 * fragment's permission callback after a return from the settings page. Before each test, start()
 * builds a fresh server and a FragmentActivity that hosts a NamesFragment. That fragment's adapter
 * is built over its own data list, so parsed items show up in getDataList(). After each request,
 * the tests block on server.waitForAnswers(n) before they check page numbers, list sizes and the
 * empty layout's message. stop() destroys the host before it stops the server.
 */
package com.cybevel.cloudinstitute.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Paging of BaseListFragment against a PageServer (pages of 10, 10 and 3 items).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {
    private PageServer server;

    /** The list under test: pages of names. */
    public static class NamesFragment extends BaseListFragment<PageServer.Page, String> {
        /**
         * Set before the fragment is committed, since the fragment's URL and parsing go through it
         * once a load starts.
         */
        PageServer server;

        @Override
        public PageServer.Page parseResponse(String response) {
            return server.parse(response);
        }

        /**
         * A failed request adds to server.answers, so waitForAnswers also returns after an error
         * and the error test does not hang.
         */
        @Override
        protected void onRequestError(VolleyError error) {
            server.answers++;
            super.onRequestError(error);
        }

        @Override
        public boolean[] checkStatus(PageServer.Page response) {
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

        /**
         * A new map on every call, so no parameter from one request is carried over to the next.
         */
        @Override
        public HashMap<String, String> getParams() {
            return new HashMap<>();
        }
    }

    private NamesFragment fragment;
    private ActivityController<FragmentActivity> host;

    @Before
    public void start() throws IOException {
        server = new PageServer();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        fragment = new NamesFragment();
        fragment.server = server;
        // commitNow attaches the fragment synchronously, so its list exists when setAdapter runs
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The adapter wraps getDataList() itself, so items the fragment appends are the rows
        // shown.
        fragment.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, fragment.getDataList()));
    }

    @After
    public void stop() {
        // The list's EventBus subscription ends with its screen.
        host.destroy();
        // Stopped after the host is destroyed, so no request is still running when the server
        // goes.
        server.stop();
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownStartsAgain() throws Exception {
        fragment.loadData(false);
        server.waitForAnswers(1);
        assertEquals(10, fragment.getDataList().size());
        // A full first page of 10 advances the page to 2, ready for the next pull-up.
        assertEquals(2, fragment.getPage());

        // The list comes to rest at its last row: the next page is asked for and appended.
        PageServer.scrollToEnd(fragment.pullListView);
        server.waitForAnswers(2);
        // server.pages holds the page parameter of each request in order, so index 1 is the second
        // request.
        assertEquals("2", server.pages.get(1));
        assertEquals(20, fragment.getDataList().size());
        // The second page is also full (10), so the page moves on to 3 and the list now holds 20
        // items.
        assertEquals(3, fragment.getPage());

        // Pulling the list down from its top asks for page 1 again and replaces the items.
        fragment.getListView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The drag starts near the top of the list, because a pull-down only refreshes from the
        // first row.
        drag(fragment.pullListView, 10, 600);
        server.waitForAnswers(3);
        assertEquals("1", server.pages.get(2));
        assertEquals(10, fragment.getDataList().size());
        // Page 1 replaced the 20 items, and its first item is named p1-0.
        assertEquals("p1-0", fragment.getDataList().get(0));
    }

    @Test
    public void emptyFirstPageShowsTheEmptyTextAndFailureOffersReload() throws Exception {
        server.mode = "empty";
        fragment.loadData(false);
        server.waitForAnswers(1);
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals("暂无内容", ((TextView) fragment.emptyLayout.findViewById(R.id.tv_message)).getText().toString());

        server.mode = "error";
        // The error answer comes after the list was left empty, so the failure shows in the empty
        // layout and not as a toast.
        fragment.loadData(false);
        server.waitForAnswers(2);
        TextView message = (TextView) fragment.emptyLayout.findViewById(R.id.tv_message);
        assertEquals(fragment.getString(R.string.jea_empty_network_error), message.getText().toString());

        // Tapping the failure loads page 1 again.
        server.mode = "pages";
        // Tapping the layout's content view is what triggers the reload, here back in pages mode.
        fragment.emptyLayout.getLLContentView().performClick();
        server.waitForAnswers(3);
        assertEquals("1", server.pages.get(2));
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
        assertEquals(10, fragment.getDataList().size());
    }

    /** A fragment that records the permission grants it is told of. */
    public static class GrantsFragment extends BaseFragment {
        final List<String> grants = new ArrayList<>();

        @Override
        public void onEasyPermissionGranted(int requestCode, String... perms) {
            grants.add(requestCode + ":" + Arrays.toString(perms));
        }
    }

    @Test
    public void returnFromTheSettingsPageReChecksTheDeniedRequest() {
        FragmentActivity activity = host.get();
        GrantsFragment asking = new GrantsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(asking, "asking").commitNow();
        // Request 7 is reported as denied for the camera, so the fragment holds it as a denied
        // request.
        asking.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // The camera is granted on the settings page; coming back reports it for request 7.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result code 16061 is the one the fragment reads as a return from settings; the
        // permission is granted by then, so request 7 is reported as granted.
        asking.onActivityResult(16061, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("7:[android.permission.CAMERA]"), asking.grants);
    }

    /** Drags a finger straight down over the view, from y0 to y1 pixels. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y1, 0));
    }
}
