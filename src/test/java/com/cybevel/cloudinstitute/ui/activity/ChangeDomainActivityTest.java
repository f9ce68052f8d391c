package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.TestBaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.test.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The test screen leads to switching the API root; the choice holds and is read back at start.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDomainActivityTest {

    @After
    public void restore() {
        ApiUrls.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.api_root));
    }

    @Test
    public void aNewRootIsUsedAndKeptForTheNextStart() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.btn_change_domain).performClick();
        Intent next = shadowOf(test).getNextStartedActivity();
        ChangeDomainActivity activity = Robolectric.buildActivity(ChangeDomainActivity.class, next).setup().get();

        ((EditText) activity.findViewById(R.id.domain_input)).setText("127.0.0.1:18099");
        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals("http://127.0.0.1:18099", ApiUrls.baseUrl);
        // LOGIN is derived from baseUrl, so it follows the switch.
        assertEquals("http://127.0.0.1:18099/api/login", ApiUrls.LOGIN);

        // Moves the in-memory root elsewhere, so the next assertion passes only if onCreate reads
        // the saved choice back.
        ApiUrls.setBaseUrl("http://127.0.0.1:18080");
        TestBaseApplication.endRequests();
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("http://127.0.0.1:18099/api/login", ApiUrls.LOGIN);
    }
}
