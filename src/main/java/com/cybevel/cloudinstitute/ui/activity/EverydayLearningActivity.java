/*
 * Runs the daily practice quiz on top of DoExameBaseActivity. The question list is fetched for the
 * current user and category, and the timer starts only when a non-empty list arrives. Answers
 * gathered in answeredMap are serialised by one builder, which both the submit request and the
 * answer-sheet path use. Submission waits for the base class's confirmSubmit, then posts the
 * answers and, on code 1, opens EverydayLearningResultActivity with the questions and the result
 * before finishing. Back presses go through an exit check, and page start and end are reported to
 * MobclickAgent.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameLearningBean;
import com.cybevel.cloudinstitute.data.Mydata;
import com.cybevel.cloudinstitute.data.TestResultBean;
import com.cybevel.cloudinstitute.ui.fragment.BaseAnalysisFragment;
import com.cybevel.cloudinstitute.ui.fragment.DoExameChildFragment;
import com.cybevel.cloudinstitute.ui.fragment.ResultShareInfoFactory;
import com.cybevel.cloudinstitute.ui.fragment.ShareInfoFactory;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日一练
 */
public class EverydayLearningActivity extends DoExameBaseActivity {

    /**
     * 已有作答时弹窗确认退出，否则直接退出
     */
    private void hideTimerView() {
        // Leaves at once when there is no current question or nothing has been answered; otherwise
        // it asks first, since leaving does not keep the answers.
        if (getCurrentBean() == null || getAnsweredCount() == 0) {
            finish();
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("确定要退出练习？");
        builder.setMessage("退出后不保存做题记录");
        // The positive button carries the cancel label and only closes the dialog; the negative
        // button carries confirm and finishes the activity.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
        builder.setLeftTextColor(R.color.c_vallue_integration);
        builder.setRightTextColor(R.color.tab_main_text1);
    }

    private void refreshShareButton() {

        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();

        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("category_id", String.valueOf(categoryId));

        requestParams.put("uid", String.valueOf(uid));

        // Fetches today's question list for the current category and uid.
        HttpUtil.request(ApiUrls.EVERYDAY_LEARNING, requestParams,
                new HttpUtil.ResponseCallback<DoExameLearningBean>() {
                    public void handleResponse(DoExameLearningBean learningBean) {
                        // loadLearningData gets the bean on both branches, including null or a
                        // non-1 code; the timer starts only for code 1 with at least one question.
                        if (learningBean != null && learningBean.getCode() == 1) {
                            loadLearningData(learningBean);
                            List<DoExameBean> shareBeanList = learningBean.getList();
                            if (shareBeanList != null && shareBeanList.size() > 0) {
                                startTimer();
                                return;
                            }
                        } else {
                            loadLearningData(learningBean);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // A network error only sets the error layout's type; no question data is
                        // loaded.
                        binding.errorLayout.setErrorType(1);
                    }

                    @Override
                    public void onResponse(DoExameLearningBean response) {
                        handleResponse(response);
                    }
                });
    }

    /**
     * 提交答案，并跳转到结算页面
     */
    private void updateTitle() {
        // The wait dialog stays up until onAfter hides it, on success and error alike.
        showWaitDialog(R.string.progress_postdata);
        HttpUtil.request(ApiUrls.HOST + ApiUrls.SUBMIT_EXERCISE, checkAllAnswered(),
                new HttpUtil.ResponseCallback<TestResultBean>() {

                    public void handleResponse(TestResultBean testResultBean) {
                        // Only code 1 moves on; any other code leaves the user on the quiz with no
                        // message.
                        if (testResultBean != null && testResultBean.getCode() == 1) {
                            Map<String, Object> itemuser = new HashMap<String, Object>();
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mContext, EverydayLearningResultActivity.class);
                            bundle.putSerializable("intent_key_do_exame_bean", beanList);
                            // The whole beanList is passed, so the result screen gets every
                            // question along with its option state.
                            bundle.putSerializable("TestResultBean", testResultBean);
                            intent.putExtras(bundle);
                            startActivity(intent);

                            overridePendingTransition(R.anim.in_trans,
                                    R.anim.out_trans);

                            // Finishing after the transition takes the quiz off the back stack.
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitDialog();
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // HttpUtil.handleError is tried first; the toast shows only when it
                        // returns false.
                        if (HttpUtil.handleError(arg0)) return;
                        ToastUtils.showNetworkErrorToast("获取信息失败", "请检查网络!");
                    }

                    @Override
                    public void onResponse(TestResultBean response) {
                        handleResponse(response);
                    }

                });

        // Recorded as soon as the request is queued, before any response, with the total question
        // count and the answered count.
        EventTracker.recordSubmit(this, beanList.size(), answeredMap.size());
    }

    /**
     * 封装结算所需信息
     */
    private HttpParamsMap checkAllAnswered() {

        List<Mydata> myList = new ArrayList<Mydata>();
        // Only questions in answeredMap are sent. Type 4 with a non-empty myanswer sends that
        // text. Everything else, including type 4 left empty, joins the opt values of checked
        // options in list order: checked A and C give "AC", and none gives an empty string.
        for (Map.Entry<Integer, DoExameBean> entry : answeredMap.entrySet()) {
            DoExameBean bean = entry.getValue();
            Mydata myData = null;
            if (bean.getType() == 4 && !TextUtils.isEmpty(bean.getMyanswer())) {
                myData = new Mydata();
                myData.setId(bean.getId());
                myData.setCheck(bean.getMyanswer());
            } else {
                List<DoExameBean.OptsBean> opt = bean.getOpts();
                String answer = "";
                for (DoExameBean.OptsBean bea : opt) {
                    if (bea.checked) {
                        answer += bea.getOpt();
                    }
                }
                myData = new Mydata();
                myData.setId(bean.getId());
                myData.setCheck(answer);
            }

            myList.add(myData);
        }
        //获取做题ID列表
        int[] qids = new int[beanList.size()];
        // q_ids covers every question in beanList, answered or not, in list order.
        for (int i = 0; i < beanList.size(); i++) {
            qids[i] = beanList.get(i).getId();
        }
        Gson gson = new Gson();
        String my_data = gson.toJson(myList);

        int categoryId = BaseApplication.getInstance().getCategoryId();
        int uid = BaseApplication.getInstance().getUserId();

        HttpParamsMap requestParams = new HttpParamsMap();
        requestParams.put("category_id", String.valueOf(categoryId));
        requestParams.put("uid", String.valueOf(uid));
        // my_data is Gson's JSON form of the Mydata list built above.
        requestParams.put("my_data", String.valueOf(my_data));
        requestParams.put("q_ids", String.valueOf(StringUtils.arrayToString(qids)));
        return requestParams;
    }


    @Override
    protected BaseAnalysisFragment createFragment(DoExameBean bean, int position, int mTotalTime) {
        return ShareInfoFactory.newInstance("action_exercise_everyday", bean, position, mTotalTime);
    }

    @Override
    protected HashMap<String, String> getPostParams(Intent intent) {
        // Points the caller's intent at the answer-sheet screen and returns the same parameters
        // used for submission.
        intent.setClass(mContext, EverydayLearningSheetActivity.class);
        return checkAllAnswered();
    }

    @Override
    protected DoExameChildFragment createPracticeFragment(DoExameBean bean, int index, int totalCount) {
        return ResultShareInfoFactory.newInstance("action_exercise_everyday", bean, null, null, index, totalCount);
    }


    @Override
    public boolean isDailyPractice() {
        return true;
    }

    @Override
    public void onSubmitResult(boolean submitResult) {
        super.onSubmitResult(submitResult);
        // The submit request runs only after confirmSubmit calls onConfirm.
        confirmSubmit(submitResult, new SubmitListener() {
            @Override
            public void onConfirm() {
                updateTitle();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("每日一练");
        recordEvent("每日一练", "action_share_everyday");
        toggleTimer(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the default back handling does not run and
        // hideTimerView decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideTimerView();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry fetches the question list again.
        refreshShareButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onResume so MobclickAgent can pair start and end.
        MobclickAgent.onPageEnd("每日一练");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("每日一练");
        MobclickAgent.onResume(this);
    }
}
