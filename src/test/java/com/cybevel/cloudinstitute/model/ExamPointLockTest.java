package com.cybevel.cloudinstitute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.ExamPointPageBean;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A paid exam point stays locked, its content withheld, while the user owns no purchase of its
 * package; ordering it without the gold is refused (10030) and leaves it locked.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPointLockTest {
    private LocalServer server;

    @After
    public void stop() {
        ApiUrls.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.api_root));
        server.stop();
    }

    private void await(Object[] box) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null) {
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private ExamPointPageBean loadPage() throws Exception {
        final ExamPointPageBean[] box = new ExamPointPageBean[1];
        new ExamPointDetailModel().loadCustomListData(false, 3, 2, new ExamPointDetailModel.LoadCustomListListener() {
            @Override
            public void loadCustomListSuccess(ExamPointPageBean pages) {
                box[0] = pages;
            }

            @Override
            public void loadCustomListFailure() {
            }
        });
        await(box);
        return box[0];
    }

    @Test
    public void lockedUntilBoughtWithOwnGold() throws Exception {
        server = LocalServer.start(0);
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getPort());
        User user = new User();
        user.setId(1);
        BaseApplication.getInstance().updateUser(user);
        BaseApplication.getInstance().setLoggedIn(true);

        ExamPointPageBean page = loadPage();
        assertFalse(page.isUnlock());
        assertEquals("", page.getData().getContent());

        HttpParamsMap params = new HttpParamsMap();
        params.put("packageId", "2");
        params.put("uid", "1");
        params.put("unitType", "1");
        final OrderBean[] box = new OrderBean[1];
        HttpUtil.post(ApiUrls.ORDER, params, new HttpUtil.ResponseCallback<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                box[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        await(box);
        assertEquals(10030, box[0].getCode());
        assertFalse(loadPage().isUnlock());
    }
}
