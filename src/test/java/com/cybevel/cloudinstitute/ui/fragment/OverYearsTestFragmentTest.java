package com.cybevel.cloudinstitute.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The past-paper list shows the subject's papers and narrows them to a paper type. */
@RunWith(RobolectricTestRunner.class)
public class OverYearsTestFragmentTest {
    private LocalServer server;

    @After
    public void stop() {
        ApiUrls.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.api_root));
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    @Test
    public void papersAreFilteredByType() throws Exception {
        server = LocalServer.start(0);
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getPort());
        BaseApplication.getInstance().setCategoryId(11);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final OverYearsTestFragment fragment = OverYearsTestFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getDataList().size() == 3;
            }
        });
        fragment.getView().findViewById(R.id.rel_test_type).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) filter.getContentView().findViewById(R.id.lv_filter);
        types.performItemClick(types.getChildAt(2), 2, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getDataList().size() == 1;
            }
        });
        assertEquals(3, ((PageTest) fragment.getDataList().get(0)).getId());
    }
}
