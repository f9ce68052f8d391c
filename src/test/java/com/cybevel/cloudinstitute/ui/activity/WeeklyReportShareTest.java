/*
 * Opens CommonWebViewActivity on the study report address and calls showWeekly directly, then
 * waits for a WeedlyDialog whose subtitle carries the share text. Tapping the first WeChat share
 * button must produce a toast saying WeChat is missing. A second showWeekly in the same week must
 * show no new dialog, so the latest dialog is still the first one.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.view.dialog.WeedlyDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The weekly study report: when its page asks for the weekly report, the user is offered to
 * share it with the server's share text, once a week; sharing to WeChat asks WeChat, which is
 * not installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportShareTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void weeklyReportIsOfferedForSharingOnceAWeek() throws Exception {
        String report = ApiUrls.BASE_URL + ApiUrls.STUDY_REPORT_URL + "?uid=1&cid=11";
        Intent intent = new Intent().putExtra("titleName", "学习报告").putExtra("url", report);
        CommonWebViewActivity page = AccountTestSupport.open(CommonWebViewActivity.class, intent);
        // What the page's script calls through the "android" bridge.
        page.showWeekly(report);
        Dialog weekly = AccountTestSupport.waitForDialog(WeedlyDialog.class);
        assertEquals("一起来学习吧", ((TextView) weekly.findViewById(R.id.tv_subtitle)).getText().toString());
        weekly.findViewById(R.id.share_weixin1).performClick();
        assertEquals("您还没安装微信", AccountTestSupport.toastText());

        // Idling the main looper first gives any dialog the second call might post a chance to
        // appear before the latest dialog is compared.
        page.showWeekly(report);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(weekly, ShadowDialog.getLatestDialog());
    }
}
