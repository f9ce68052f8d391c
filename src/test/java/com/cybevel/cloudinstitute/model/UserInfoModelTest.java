package com.cybevel.cloudinstitute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.util.cache.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The profile the main screen and the Mine tab load for the signed-in user, and keep as the
 * session's user and as the Mine tab's cached copy.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModelTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void profileFromServerIsKeptAsSessionUserAndCachedCopy() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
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
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });

        assertEquals("学员小明", app.getUser().getNick_name());
        assertEquals("示例财经大学", app.getUser().getCollege_name());
        User cached = (User) CacheUtils.readObject(app, "my_information1");
        assertEquals("学员小明", cached.getNick_name());
    }
}
