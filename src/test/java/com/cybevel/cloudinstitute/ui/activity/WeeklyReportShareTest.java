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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The weekly study report: when its page asks for the weekly report, the user is offered to
 * share it with the server's share text, once a week; sharing to WeChat asks WeChat, which is
 * not installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportShareTest {
    private ActivityController<CommonWebViewActivity> controller;

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
    }

    @After
    public void stop() {
        controller.destroy();
        AccountTestSupport.stopServer();
    }

    @Test
    public void weeklyReportIsOfferedForSharingOnceAWeek() throws Exception {
        String report = ApiUrls.BASE_URL + ApiUrls.STUDY_REPORT_URL + "?uid=1&cid=11";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("titleName", "学习报告").putExtra("url", report);
        controller = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        // What the page's script calls through the "android" bridge.
        controller.get().showWeekly(report);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof WeedlyDialog;
            }
        });
        Dialog weekly = ShadowDialog.getLatestDialog();
        assertEquals("一起来学习吧", ((TextView) weekly.findViewById(R.id.tv_subtitle)).getText().toString());
        weekly.findViewById(R.id.share_weixin1).performClick();
        assertEquals("您还没安装微信", AccountTestSupport.toastText());

        controller.get().showWeekly(report);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(weekly, ShadowDialog.getLatestDialog());
    }
}
