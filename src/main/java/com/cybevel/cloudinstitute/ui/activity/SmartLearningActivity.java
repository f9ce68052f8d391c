/*
 * Runs a smart-practice session on top of DoExameBaseActivity. On create it sets the title, routes
 * both back actions through a confirmation check, and asks the server whether unlimited practice
 * is enabled, storing that flag in shared preferences. Questions come from the cached list under
 * "temp_test_paper_list" when the launch intent carries "intent_key_smart_learning_again" as true,
 * or otherwise from the SMART_LEARNING_LIST request keyed by user and category. Answers in
 * answeredMap are turned into one parameter map by hideTimerView, which both the direct submit and
 * the answer-sheet path use. After a successful submit, beanList is cached under the same key and
 * the result screen opens, so the result and analysis screens read what this screen stored.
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
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameLearningBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.Mydata;
import com.cybevel.cloudinstitute.data.SmartLearningPostBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.ui.fragment.BaseAnalysisFragment;
import com.cybevel.cloudinstitute.ui.fragment.ShareInfoFactory;
import com.cybevel.cloudinstitute.ui.fragment.DoExameChildFragment;
import com.cybevel.cloudinstitute.ui.fragment.ResultShareInfoFactory;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能练习
 */
public class SmartLearningActivity extends DoExameBaseActivity {

    private User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("智能练习");
        currentUser = BaseApplication.getInstance().getUser();
        // The title-bar back button goes through the same check as the hardware back key, so
        // leaving mid-practice with answers asks for confirmation first.
        getTitleBar().setOnBackListener(new TitleBar.OnBackButtonListener() {
            @Override
            public boolean onBack() {
                updateSeeButtonIcon(false);
                return true;
            }
        });
        toggleTimer(false);
        // Despite its name, this does not change the title; it only fetches and stores the
        // unlimited-practice flag.
        updateTitle();
    }

    /**
     * 组装提交答题结果的参数
     */
    private HashMap<String, String> hideTimerView() {
        // Counts come from base-class helpers. notCount is total minus answered, so 20 questions
        // with 15 answered give 5.
        String uid = String.valueOf(BaseApplication.getInstance().getUserId());
        String categoryId = String.valueOf(BaseApplication.getInstance().getCategoryId());
        String rightCount = String.valueOf(countAnswers(true));
        String errorCount = String.valueOf(countAnswers(false));
        String notCount = String.valueOf(getTotalCount() - getAnsweredCount());
        List<Mydata> dataList = new ArrayList<>();
        // Only questions present in answeredMap are sent, one Mydata each, in map iteration order.
        // Unanswered questions show up only in notCount.
        for (Map.Entry<Integer, DoExameBean> entry : answeredMap.entrySet()) {
            DoExameBean currentBean = entry.getValue();
            Mydata mydata = null;
            // 题型为 4 时直接提交填写的答案，否则拼接选中的选项
            if (currentBean.getType() == 4 && !TextUtils.isEmpty(currentBean.getMyanswer())) {
                mydata = new Mydata();
                mydata.setId(currentBean.getId());
                mydata.setCheck(currentBean.getMyanswer());
            } else {
                List<DoExameBean.OptsBean> opts = currentBean.getOpts();
                // Checked option labels are joined in list order, so A and C checked give "AC".
                // With nothing checked the value is empty. A type-4 question whose typed answer is
                // empty also ends up on this path.
                String check = "";
                for (DoExameBean.OptsBean oc : opts) {
                    if (oc.checked) {
                        check += oc.getOpt();
                    }

                }
                mydata = new Mydata();
                mydata.setId(currentBean.getId());
                mydata.setCheck(check);
            }
            dataList.add(mydata);
        }
        // The whole answer list is sent as one JSON array string produced by Gson under the
        // "myData" key.
        String myData = new Gson().toJson(dataList);

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("rightCount", rightCount);
        params.put("errorCount", errorCount);
        params.put("notCount", notCount);
        params.put("myData", String.valueOf(myData));
        params.put("categoryId", String.valueOf(categoryId));
        return params;
    }

    /**
     * Wraps a plain question list in a DoExameListBean with code 1, so loadBeanList handles it the
     * same way as a successful server reply.
     */
    private void showExamList(List<DoExameBean> dataList) {
        DoExameListBean.DataBean data = new DoExameListBean.DataBean();
        data.setList(dataList);
        DoExameListBean bean = new DoExameListBean();
        bean.setCode(1);//成功
        bean.setData(data);
        loadBeanList(bean);
    }

    /**
     * true opens the smart-practice settings screen and false finishes this one. The confirmation
     * dialog appears only when a current question exists and at least one answer has been given;
     * otherwise the action runs at once.
     */
    private void updateSeeButtonIcon(final boolean isShowSetting) {
        DoExameBean currentBean = getCurrentBean();
        if (currentBean == null) {
            if (isShowSetting) {
                Intent intent = new Intent(context, SmartLearningSettingActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        } else {
            int answerCount = getAnsweredCount();
            if (answerCount == 0) {
                if (isShowSetting) {
                    Intent intent = new Intent(context, SmartLearningSettingActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("确定要退出练习？");
                builder.setMessage("退出后不保存做题记录");
                // The positive button carries the cancel label and only dismisses. The negative
                // button carries the confirm label and performs the exit or settings action.
                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (isShowSetting) {
                                    Intent intent = new Intent(context, SmartLearningSettingActivity.class);
                                    startActivity(intent);
                                } else {
                                    finish();
                                }
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
                builder.setLeftTextColor(R.color.c_vallue_integration);
                builder.setRightTextColor(R.color.tab_main_text1);
            }
        }
    }

    /**
     * Loads the question list; this is reached from onRetry. In redo mode the cached paper is
     * reused with every typed answer cleared and every option unchecked, so it starts blank.
     */
    private void refreshShareButton() {
        Intent intent = getIntent();
        boolean again = intent.getBooleanExtra("intent_key_smart_learning_again", false);
        if (again) {
            //back temp test paper
            List<DoExameBean> beanList = (List<DoExameBean>) CacheManager.getInstance(context).getAsObject("temp_test_paper_list");
            for (DoExameBean bean : beanList) {
                bean.setMyanswer("");
                for (DoExameBean.OptsBean aote : bean.getOpts()) {
                    aote.checked = false;
                }
            }
            showExamList(beanList);
        } else {
            int uid = BaseApplication.getInstance().getUserId();
            String categoryId = String.valueOf(BaseApplication.getInstance().getCategoryId());
            HttpParamsMap params = new HttpParamsMap();
            params.put("uid", String.valueOf(uid));
            params.put("categoryId", String.valueOf(categoryId));
            HttpUtil.request(ApiUrls.SMART_LEARNING_LIST,
                    params, new HttpUtil.ResponseCallback<DoExameLearningBean>() {

                        @Override
                        public void onResponse(DoExameLearningBean response) {
                            // A null reply and any reply whose code is not 1 are both handed to
                            // the base loadLearningData to show the error state.
                            if (response == null) {
                                loadLearningData(response);
                            } else if (response.getCode() == 1) {
                                showExamList(response.getList());
                            } else {
                                loadLearningData(response);
                                // Code 10030 replaces the base error view with a recharge message
                                // and error type 3, shown after loadLearningData has run.
                                if (response.getCode() == 10030) {
                                    //学金币不足
                                    binding.errorLayout.setNoDataContent("学金币不足，请充值");
                                    binding.errorLayout.setErrorType(3);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network failure switches the error layout to type 1.
                            binding.errorLayout.setErrorType(1);
                        }
                    });
        }
    }

    @Override
    public boolean isSmartLearning() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new launch intent reloads the data through the base class's requestData.
        super.onNewIntent(intent);
        requestData();
    }

    private void updateTitle() {
        // 是否是无限智能练习
        HttpParamsMap httpParamsMap = new HttpParamsMap();
        httpParamsMap.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.request(ApiUrls.SMART_LEARNING_INFINITE, httpParamsMap, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                if (response != null && response.getCode() == 1) {
                    // The flag is stored as true only when infinite is 1. A failed request or a
                    // code other than 1 leaves the previously stored value unchanged.
                    SpUtils.putBoolean(context, "SMART_KEARNING_INFINITE_ANSWER",
                            response.getInfinite() == 1 ? true : false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    protected BaseAnalysisFragment createFragment(DoExameBean examChildBean, int position, int showMode) {
        // The review fragment and the practice fragment both use the same action tag,
        // "action_exercise_smart_learning", and pass null for the two middle arguments.
        return ShareInfoFactory.newInstance("action_exercise_smart_learning", examChildBean,
                null, null, position, showMode);
    }

    @Override
    protected HashMap<String, String> getPostParams(Intent intent) {
        // Redirects the caller's intent to the smart-practice answer sheet and returns the same
        // parameters that checkAllAnswered submits. The sheet then submits them through its own
        // submitAnswers.
        intent.setClass(context, SmartLearningSheetActivity.class);
        return hideTimerView();
    }

    @Override
    protected DoExameChildFragment createPracticeFragment(DoExameBean examChildBean, int position, int showMode) {
        return ResultShareInfoFactory.newInstance("action_exercise_smart_learning", examChildBean,
                null, null, position, showMode);
    }

    @Override
    public void onQuestionSetting() {
        super.onQuestionSetting();
        // Opening settings also goes through the confirmation check, so unsaved answers are not
        // dropped silently.
        updateSeeButtonIcon(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled here; the exit or the dialog comes from updateSeeButtonIcon, and
            // false is returned instead of calling super.
            updateSeeButtonIcon(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // After the base retry step, questions are fetched again from the cache or the server.
        refreshShareButton();
    }

    @Override
    public void onSubmitResult(boolean result) {
        super.onSubmitResult(result);
        // checkAllAnswered runs only if the user confirms in the base class's confirmSubmit flow.
        confirmSubmit(result, new SubmitListener() {
            @Override
            public void onConfirm() {
                checkAllAnswered();
            }
        });
    }

    /**
     * 提交答题结果
     */
    private void checkAllAnswered() {
        // The wait dialog opened here is closed in onAfter.
        showWaitDialog(R.string.progress_postdata);
        HttpUtil.request(ApiUrls.SMART_LEARNING_SUBMIT, hideTimerView(), new HttpUtil.ResponseCallback<SmartLearningPostBean>() {

            @Override
            public void onResponse(SmartLearningPostBean response) {
                if (response != null && response.getCode() == 1) {
                    //成功
                    CacheManager.getInstance(context).put("temp_test_paper_list", beanList);

                    // The cached beanList still holds the user's answers, which the result and
                    // analysis screens compare against the correct answers.
                    Intent intent = new Intent(context, SmartLearningResultActivity.class);
                    intent.putExtra("intent_key_smart_learning_result", response);
                    startActivity(intent);
                    finish();
                } else {
                    // 提示
                    ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors that HttpUtil reports as already handled do not get a second toast.
                if (!HttpUtil.isHandledError(volleyError)) {
                    ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }

        });
    }
}
