/*
 * Binds a new mobile number on the screen opened with type 5, using the code that waitForSmsCode
 * reports for that number. The test then checks the stored user's mobile and the type carried by
 * the AssociatedPhoneEvent. The rule signs in with an empty mobile, so the number seen afterwards
 * can only come from the binding. The test object is itself the EventBus subscriber, so onEvent
 * must stay public and registration must be undone after each test.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.event.AssociatedPhoneEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * Binding a mobile number with the SMS code the stand-in sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociatedPhoneActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "");

    /**
     * -1 means no event has arrived, so the assertion of 5 fails if nothing was posted.
     */
    private int eventType = -1;

    public void onEvent(AssociatedPhoneEvent event) {
        eventType = event.getType();
    }

    @After
    public void stop() {
        // The default EventBus is shared across the process; without unregistering, this instance
        // would keep receiving events in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aNumberCheckedBySmsIsBound() throws Exception {
        // Registered before the activity opens, so an event posted during binding is not missed.
        EventBus.getDefault().register(this);
        AssociatedPhoneActivity activity = AccountTestSupport.open(AssociatedPhoneActivity.class,
                new Intent().putExtra("type", 5));
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13700000002");
        // Requesting the code comes first; waitForSmsCode can only report a code that was sent.
        activity.findViewById(R.id.tv_send_code).performClick();
        ((EditText) activity.findViewById(R.id.et_code)).setText(AccountTestSupport.waitForSmsCode("13700000002"));
        activity.findViewById(R.id.btn_bind).performClick();
        AccountTestSupport.waitForFinish(activity);
        assertEquals("13700000002", BaseApplication.getInstance().getUser().getMobile());
        assertEquals(5, eventType);
    }
}
