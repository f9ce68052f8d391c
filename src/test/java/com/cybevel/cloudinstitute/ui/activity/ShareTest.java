/*
 * Checks the WeChat share flow for the invite page. The share click only gets as far as the
 * WeChat-not-installed message, which shows that the share data has loaded. A success response is
 * then fed straight into WXEntryActivity.onResp. With the server reachable, the report succeeds
 * and its message is shown. With the base URL pointed at a closed port, the app still shows a
 * share-done message.
 */
package com.cybevel.cloudinstitute.ui.activity;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Sharing: the invite page's share to WeChat is asked of WeChat, which is not installed here;
 * WeChat's "shared" answer is reported to the stand-in and rewarded, and without a server answer
 * the user is still told that the share went out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** Shares the invite page to WeChat once its share data has come from the stand-in. */
    private void shareInvitePageToWeChat() throws Exception {
        final InviteShareActivity activity = AccountTestSupport.open(InviteShareActivity.class);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Clicks again on every poll until the page's share data has arrived, since an
                // early click does not produce the install message.
                activity.findViewById(R.id.share_weixin).performClick();
                return "您还没安装微信".equals(AccountTestSupport.toastText());
            }
        });
    }

    private void weChatAnswersShared() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // errCode 0 is the WeChat SDK's success code.
        resp.errCode = 0;
        AccountTestSupport.open(WXEntryActivity.class).onResp(resp);
    }

    @Test
    public void sharedAnswerIsReportedAndRewarded() throws Exception {
        shareInvitePageToWeChat();
        weChatAnswersShared();
        AccountTestSupport.waitForToast("分享成功");
    }

    @Test
    public void sharedAnswerWithoutServerAnswerStillTellsOfTheShare() throws Exception {
        shareInvitePageToWeChat();
        // Pointing the base URL at a closed local port makes the report request fail.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + AccountTestSupport.closedPort());
        weChatAnswersShared();
        // This message differs from the success-path one only by the trailing exclamation mark,
        // which is how the test tells the two paths apart.
        AccountTestSupport.waitForToast("分享成功!");
    }
}
