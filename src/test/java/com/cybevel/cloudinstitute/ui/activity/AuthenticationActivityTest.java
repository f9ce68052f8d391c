/*
 * start() opens the identity form and fills in name and mobile; each test decides the ID number. A
 * full submission also needs the ID photo, which is supplied by calling onActivityResult directly
 * with the picture chooser's request code instead of driving the picker. Success shows as
 * AuthenticationNextActivity being started, and the status screen reached through
 * IntentUtils.toVerify must then show the submitted label. Without an ID number, a toast names the
 * missing field and no screen starts.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Identity verification: the form with its ID photo is sent to the stand-in and the status screen
 * then shows it as submitted; a form with a field missing is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * Created fresh for every test by start().
     */
    private AuthenticationActivity activity;

    @Before
    public void start() {
        activity = AccountTestSupport.open(AuthenticationActivity.class);
        ((EditText) activity.findViewById(R.id.et_real_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000000");
    }

    @Test
    public void aSubmittedFormShowsAsSubmitted() throws Exception {
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        // Simulates returning from the picture selector with a photo file that pickedPhoto places
        // in the cache directory.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                AccountTestSupport.pickedPhoto(activity.getCacheDir(), "id_card.jpg"));
        activity.findViewById(R.id.btn_submit).performClick();
        // Uses waitForStart because the next screen opens only after the submission finishes.
        assertEquals(AuthenticationNextActivity.class.getName(), AccountTestSupport.waitForStart(activity).getComponent().getClassName());

        // After a submission, toVerify starts AuthenticationStatusActivity, which the test opens
        // from the recorded intent.
        IntentUtils.toVerify(activity);
        AuthenticationStatusActivity status = AccountTestSupport.open(AuthenticationStatusActivity.class,
                shadowOf(activity).getNextStartedActivity());
        AccountTestSupport.waitForText(status.findViewById(R.id.tv_status), "提交成功");
    }

    @Test
    public void aFormWithoutIdNumberIsNotSent() {
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        // Null means no screen was started after the refused click.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
