package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.SmartLearningPostBean;
import com.cybevel.cloudinstitute.model.DoExameModel;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong-question book and the favourite questions: a question answered wrong or collected is
 * listed under its paper and reviewed there; an empty book says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorExamActivityTest {

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private ErrorExamActivity open(int examType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorExamActivity.class);
        intent.putExtra("exam_type", examType);
        return Robolectric.buildActivity(ErrorExamActivity.class, intent).setup().get();
    }

    /** Opens the book's only chapter and returns the review screen's intent. */
    private Intent openChapter(ErrorExamActivity book) throws Exception {
        final RecyclerView chapters = (RecyclerView) book.findViewById(R.id.rl_errorexam);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0;
            }
        });
        chapters.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 1920);
        chapters.getChildAt(1).performClick();
        return shadowOf(book).getNextStartedActivity();
    }

    @Test
    public void wrongAnswerIsReviewed() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        final SmartLearningPostBean[] graded = new SmartLearningPostBean[1];
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", "1");
        params.put("myData", "[{\"id\":2,\"check\":\"AB\"}]");
        HttpUtil.request(ApiUrls.SMART_LEARNING_SUBMIT, params, new HttpUtil.ResponseCallback<SmartLearningPostBean>() {
            @Override
            public void onResponse(SmartLearningPostBean response) {
                graded[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return graded[0] != null;
            }
        });
        Intent review = openChapter(open(0));
        final ErrorTextActivity text = Robolectric.buildActivity(ErrorTextActivity.class, review).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.getCurrentBean() != null;
            }
        });
        assertEquals(2, text.getCurrentBean().getId());
    }

    @Test
    public void emptyBookSaysSo() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(2, "13900000000");
        final ErrorExamActivity activity = open(0);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountTestSupport.findText(activity.findViewById(R.id.error_layout), "做错的题会出现在这里哦~") != null;
            }
        });
    }

    @Test
    public void favouriteIsReviewedAndRemoved() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        final boolean[] added = new boolean[1];
        new DoExameModel(RuntimeEnvironment.getApplication()).getCollect(5, new DoExameModel.OnCollectListener() {
            @Override
            public void addCollect(boolean isSuccess) {
                added[0] = isSuccess;
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return added[0];
            }
        });
        Intent review = openChapter(open(1));
        assertEquals(FavoritesActivity.class.getName(), review.getComponent().getClassName());
        final FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class, review).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favourites.getCurrentBean() != null;
            }
        });
        assertEquals(5, favourites.getCurrentBean().getId());
        favourites.findViewById(R.id.iv_other).performClick();
        AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favourites.isFinishing();
            }
        });
    }
}
