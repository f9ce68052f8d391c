package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** A question's discussion: a message posted on it is stored and shows in its discussion list. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void postedMessageShowsInTheDiscussion() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        BaseApplication.getInstance().setCategoryId(11);
        Radioboxte question = new Gson().fromJson("{\"id\":1}", Radioboxte.class);

        Intent compose = new Intent(RuntimeEnvironment.getApplication(), AddMsgActivity.class);
        compose.putExtra("Radioboxte", question);
        final AddMsgActivity composer = Robolectric.buildActivity(AddMsgActivity.class, compose).setup().get();
        ((EditText) composer.findViewById(R.id.et_content)).setText("预付账款也属于流动资产吗？");
        composer.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return composer.isFinishing();
            }
        });

        Intent list = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        list.putExtra("radioboxte", question);
        final CommentListActivity discussion = Robolectric.buildActivity(CommentListActivity.class, list).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountTestSupport.findText(discussion.getWindow().getDecorView(), "预付账款也属于流动资产吗？") != null;
            }
        });
    }
}
