package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Notes: a note written on an exam point is stored and listed with that exam point's notes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void noteIsListedWithItsExamPoint() throws Exception {
        Intent write = new Intent(RuntimeEnvironment.getApplication(), PublishNoteDynamicActivity.class);
        write.putExtra("testitems_id", 1);
        PublishNoteDynamicActivity composer = Robolectric.buildActivity(PublishNoteDynamicActivity.class, write).setup().get();
        ((EditText) composer.findViewById(R.id.etContent)).setText("会计主体不等于法律主体");
        composer.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发表笔记成功".equals(AccountTestSupport.toastText());
            }
        });

        Intent list = new Intent(RuntimeEnvironment.getApplication(), MyNoteListActivity.class);
        list.putExtra("testitems_id", 1);
        final MyNoteListActivity notes = Robolectric.buildActivity(MyNoteListActivity.class, list).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.getDataList().size() == 2;
            }
        });
    }
}
