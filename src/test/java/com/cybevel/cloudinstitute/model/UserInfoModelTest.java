package com.cybevel.cloudinstitute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.util.cache.CacheUtils;
import com.cybevel.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile the main screen and the Mine tab load for the signed-in user, and keep as the
 * session's user and as the Mine tab's cached copy.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModelTest {
    private LocalServer server;

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.api_root));
        server.stop();
    }

    @Test
    public void profileFromServerIsKeptAsSessionUserAndCachedCopy() throws Exception {
        server = LocalServer.start(0);
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getPort());
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(1);
        app.updateUser(user);
        app.setLoggedIn(true);

        final UserInfo[] answer = new UserInfo[1];
        new UserInfoModel(app).getUserInfo(1, new UserInfoModel.GetUserInfoListener() {
            @Override
            public void getUserInfoSuccess(UserInfo userInfo) {
                SaveUserInfoModel.saveUserInfo(userInfo);
                answer[0] = userInfo;
            }

            @Override
            public void getUserInfoFailure() {
                fail("the demo user's profile did not load");
            }
        });
        for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(answer[0]);
        assertEquals("学员小明", app.getUser().getNick_name());
        assertEquals("示例财经大学", app.getUser().getCollege_name());
        User cached = (User) CacheUtils.readObject(app, "my_information1");
        assertEquals("学员小明", cached.getNick_name());
    }
}
