package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.PageCollectTestitem;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing exam points: the subject's books, and a book's exam points practised but not yet mastered. */
@RunWith(RobolectricTestRunner.class)
public class ReviewExActivityTest {

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void bookLeadsToItsExamPoints() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        BaseApplication.getInstance().setCategoryId(11);
        final Base[] practised = new Base[1];
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", "1");
        params.put("testitemsId", "1");
        params.put("my_data", "[{\"id\":1,\"check\":\"A\"}]");
        HttpUtil.request(ApiUrls.EXAM_POINT_LEARNING_SUBMIT, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                practised[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return practised[0] != null;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewExActivity.class);
        intent.putExtra("type", "reviewex");
        final ReviewExActivity books = Robolectric.buildActivity(ReviewExActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return books.getDataList().size() > 0;
            }
        });
        ListView list = books.getListView();
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), 0, 0);
        Intent review = shadowOf(books).getNextStartedActivity();
        assertEquals("1", review.getStringExtra("id"));
        final HaveExActivity examPoints = Robolectric.buildActivity(HaveExActivity.class, review).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return examPoints.getDataList().size() > 0;
            }
        });
        assertEquals(1, (int) ((PageCollectTestitem) examPoints.getDataList().get(0)).getTestitems_id());
    }
}
