/*
 * Publishes a note on exam point 1 from the composer, then opens that point's note list and waits
 * until it holds two notes. Two means the one already stored for that point plus the one just
 * written. The list is polled because it loads from the server after opening.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Notes: a note written on an exam point is stored and listed with that exam point's notes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void noteIsListedWithItsExamPoint() throws Exception {
        // testitems_id picks the exam point on both screens, and the two must match for the new
        // note to be listed.
        PublishNoteDynamicActivity composer = AccountTestSupport.open(PublishNoteDynamicActivity.class,
                new Intent().putExtra("testitems_id", 1));
        ((EditText) composer.findViewById(R.id.etContent)).setText("会计主体不等于法律主体");
        // The publish action is the title bar's right-hand text, not a button in the layout.
        composer.getTitleBar().getRightTitleTextView().performClick();
        // Waiting for the success toast ensures the note is stored before the list requests it.
        AccountTestSupport.waitForToast("发表笔记成功");

        final MyNoteListActivity notes = AccountTestSupport.open(MyNoteListActivity.class,
                new Intent().putExtra("testitems_id", 1));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is the assertion: it only succeeds once exactly two notes are loaded.
                return notes.getDataList().size() == 2;
            }
        });
    }
}
