/*
 * Sets up WebTestActivity fully, types an address into its url field and clicks open. It then
 * checks through the shadow that CommonWebViewActivity was started with that same address in its
 * "url" extra.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The testers' web screen opens a typed address in the app's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTestActivityTest {

    @Test
    public void aTypedAddressOpensInTheWebPage() {
        WebTestActivity activity = Robolectric.buildActivity(WebTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_url)).setText("http://127.0.0.1:18080/h5/contact_us");
        // The click comes after setText because the test expects the address to be read from the
        // field when the button is pressed.
        activity.findViewById(R.id.btn_open).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/contact_us", page.getStringExtra("url"));
    }
}
