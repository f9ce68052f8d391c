/*
 * Runs a past exam paper. onRetry loads the paper from cache, setupPages may restore a saved
 * attempt, and onExamLoaded shows the questions and starts the timer. answeredMap, elapsedMillis,
 * beanList and testPaper come from the base class and feed every save and submit request. Backing
 * out with answers outside analysis mode saves progress on the server and closes only when that
 * save succeeds. Submitting with no answers opens the result page directly; otherwise it confirms,
 * posts the answers and opens the result page with the server reply.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.ListAnswerBean;
import com.cybevel.cloudinstitute.data.PostExamBean;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.model.DoExameModel;
import com.cybevel.cloudinstitute.model.GetListAnswerModel;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class OverYearsActivity extends DoExameBaseActivity {

    /**
     * 试卷ID
     */
    protected String testpaperId;
    /**
     * Model
     */
    private DoExameModel doExameModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_do_exame;
    }

    @Override
    public boolean isPastPaper() {
        return true;
    }

    @Override
    public boolean shouldCacheQuestions() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //试卷ID
        testpaperId = getIntent().getStringExtra("testpaperId");
        getTitleBar().setOnBackListener(new TitleBar.OnBackButtonListener() {
            @Override
            public boolean onBack() {
                // Uses the same condition as onKeyUp, so the title-bar back and the hardware back
                // both save progress before leaving.
                if (answeredMap.size() > 0 && !isAnalysisMode()) {
                    updateTitle();
                    return true;
                }
                return false;
            }
        });
        //Model
        doExameModel = new DoExameModel(this);

        recordEvent("试题答题页", "action_share_test");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false after only starting the save. The screen closes later in updateTitle's
        // success callback, or stays open with a toast if saving fails.
        if (keyCode == KeyEvent.KEYCODE_BACK && answeredMap.size() > 0 && !isAnalysisMode()) {
            updateTitle();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected HashMap<String, String> getPostParams(Intent intent) {
        // Besides building the params, this points the given intent at OverYearsSheetActivity and
        // attaches the paper, so callers must pass the intent they will start.
        intent.putExtra("test_paper_pager", testPaper);
        intent.setClass(context, OverYearsSheetActivity.class);

        return doExameModel.getPostParams(testpaperId, elapsedMillis, answeredMap);
    }

    @Override
    public void onSubmitResult(boolean autoSubmit) {
        super.onSubmitResult(autoSubmit);
        // With zero answers nothing is posted: the question list is cached, and the result page
        // opens with no=true and the recommended time while this screen stays open.
        if (getAnsweredCount() == 0) {
            if (shouldCacheQuestions()) {
                CacheManager.getInstance(context).put("temp_test_paper_list", beanList);
            }
            Intent intent = new Intent(this, OverYearsResultActivity.class);
            intent.putExtra("no", true);
            if (testPaper != null) {
                intent.putExtra("recommend_time", testPaper.getAnswer_time());
            }
            intent.putExtra("testpaperId", String.valueOf(testpaperId));
            startActivity(intent);
        } else {
            // With answers, the post happens only after the user confirms, inside
            // refreshShareButton.
            confirmSubmit(autoSubmit, new SubmitListener() {
                @Override
                public void onConfirm() {
                    refreshShareButton();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("开始答题");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("开始答题");
        MobclickAgent.onPause(this);
    }

    /**
     * 提交答案并打开结果页
     */
    private void refreshShareButton() {
        showWaitDialog(R.string.progress_postdata);
        doExameModel.postOpt(false, testpaperId, elapsedMillis, answeredMap, new HttpUtil.ResponseCallback<PostExamBean>() {

            @Override
            public void onResponse(PostExamBean obj) {
                // Only code 1 counts as accepted. The questions are cached under the same key as
                // the no-answer path, the result page gets the reply, a refresh event is posted,
                // and this screen closes with the slide transition.
                if (obj != null && obj.getCode() == 1) {
                    CacheManager.getInstance(context).put("temp_test_paper_list", beanList);
                    Intent intent = new Intent(context, OverYearsResultActivity.class);
                    intent.putExtra("testpaperId", testpaperId);
                    intent.putExtra("base", obj);
                    intent.putExtra("isHasAnswerRedEnvelopes", obj.isHasAnswerRedEnvelopes());
                    intent.putExtra("isHasAuthorizationBinding", obj.isHasAuthorizationBinding());
                    OverYearsActivity.this.startActivity(intent);
                    EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
                    OverYearsActivity.this.overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    OverYearsActivity.this.finish();
                } else {
                    ToastUtils.showCustomToast(context, "提交失败，请重新提交");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!HttpUtil.hasError(error)) {
                    ToastUtils.showCustomToast(context, "网络连接失败,请重试");
                }
            }

            @Override
            public void onAfter() {
                // The wait dialog is hidden here; neither onResponse nor onErrorResponse hides it.
                super.onAfter();
                hideWaitDialog();
            }
        });


        // Tracking runs right after the request is sent, not on its result; for example, 50
        // questions with 32 answered records 50 and 32.
        int questionCount = beanList.size();
        int hasAnswerCount = answeredMap.size();
        EventTracker.recordSubmit(context, questionCount, hasAnswerCount);
    }

    /**
     * 保存答题进度后退出
     */
    private void updateTitle() {
        // No wait dialog is shown here. A non-1 code or an error only toasts and keeps the screen
        // open, so the user can back out again to retry.
        doExameModel.saveProgress(OverYearsActivity.this, testpaperId, elapsedMillis, answeredMap, new HttpUtil.ResponseCallback<PostExamBean>() {
            @Override
            public void onResponse(PostExamBean obj) {
                if (obj != null && obj.getCode() == 1) {
                    EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
                    OverYearsActivity.this.overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    OverYearsActivity.this.finish();
                } else {
                    ToastUtils.showCustomToast(context, "提交失败，请重新提交");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(context, "网络连接失败,请重试");
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        //获取缓存的试题
        CacheManager.load(OverYearsActivity.this, getIntent().getStringExtra("testpageid_cache_key"),
                new CacheManager.DataCacheCallback<DoExameListBean>() {
                    @Override
                    protected void onLoaded(DoExameListBean exameListBean) {
                        super.onLoaded(exameListBean);
                        if (exameListBean == null) {
                            ToastUtils.showSystemToast(context, "获取数据错误");
                            OverYearsActivity.this.finish();
                            return;
                        }
                        setupPages(exameListBean);
                    }
                });
    }

    private void setupPages(final DoExameListBean examBean) {
        assignPositions(examBean);

        // Without the continue flag the paper is shown fresh; with it, the saved answers are
        // fetched first.
        boolean answerContinueDo = getIntent().getBooleanExtra("continue", false);
        if (!answerContinueDo) {
            onExamLoaded(examBean);
        } else {
            //如果是继续答题
            final GetListAnswerModel listAnswerModel = new GetListAnswerModel();
            //根据试卷id获取答题记录
            listAnswerModel.get(testpaperId, new HttpUtil.ResponseCallback<ListAnswerBean>() {
                @Override
                public void onResponse(ListAnswerBean obj) {
                    // A failed or rejected record leaves the paper unanswered, but it still opens
                    // through onAfter.
                    if (obj == null || obj.getCode() != 1) {
                        return;
                    }
                    //重新定位答到的位置
                    currentPosition = listAnswerModel.setTestPaper(answeredMap, examBean, obj);
                    //设置做题时间
                    elapsedMillis = obj.getUseTime();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    onExamLoaded(examBean);
                }
            });
        }
    }

    private void onExamLoaded(DoExameListBean examBean) {
        loadBeanList(examBean);
        DoExameListBean.DataBean beanData = examBean.getData();
        List list = beanData == null ? null : beanData.getList();
        // The timer starts only when the paper has data.
        if (beanData != null && list.size() >= 0) {
            //计时器
            startTimer();
        }
    }
}
