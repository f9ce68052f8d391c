/*
 * Exercises the nickname editor signed in as user 1. A fresh nickname is saved and handed back,
 * one already in use is refused with a hint, and an empty one is stopped before any request.
 * save() types into the field and presses the save text, the one path all three tests share.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The nickname screen against the backend stand-in, signed in as the seed's first user.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyNameActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private ModifyNameActivity activity;

    @Before
    public void start() {
        // The name extra is the current nickname the editor starts from.
        Intent intent = new Intent().putExtra("name", "学员小明");
        activity = AccountTestSupport.open(ModifyNameActivity.class, intent);
    }

    private void save(String name) {
        ((EditText) activity.findViewById(R.id.et_modify_name)).setText(name);
        // The save action is a text view with a click handler, not a button.
        activity.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void aNewNicknameIsSavedAndHandedBack() throws Exception {
        save("小明同学");
        AccountTestSupport.waitForFinish(activity);
        // Result code 300 and the name extra are what the calling screen receives back.
        assertEquals(300, shadowOf(activity).getResultCode());
        assertEquals("小明同学", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void aTakenNicknameIsRefused() throws Exception {
        save("李老师");
        final TextView hint = activity.findViewById(R.id.tv_hint_text);
        // The hint is filled from the server's reply, so it is polled; startsWith tolerates extra
        // text after the message.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getText().toString().startsWith("昵称已存在");
            }
        });
        // The editor stays open on a refusal so that another name can be tried.
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        save("");
        // The toast is checked with no wait, so the empty-name check has to happen synchronously
        // on the click.
        assertEquals("请输入昵称!", AccountTestSupport.toastText());
        assertEquals(false, activity.isFinishing());
    }
}
