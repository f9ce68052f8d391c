/*
 * Runs a practice session for one exam point on top of DoExameBaseActivity, which owns the
 * question list beanList, the map answeredMap of answered questions and the shared submit flow.
 * This subclass supplies the parts that differ: the request that reloads questions on retry, the
 * fragments that show each question, and the parameters built from answers. Submission goes
 * through onSubmitResult, then confirmSubmit, then a request whose success opens the result screen
 * with the questions and server reply and closes this one. It also enables the share, collect,
 * feedback and answer-sheet buttons and keeps the timer off.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameLearningBean;
import com.cybevel.cloudinstitute.data.Mydata;
import com.cybevel.cloudinstitute.ui.fragment.BaseAnalysisFragment;
import com.cybevel.cloudinstitute.ui.fragment.DoExameChildFragment;
import com.cybevel.cloudinstitute.ui.fragment.ResultShareInfoFactory;
import com.cybevel.cloudinstitute.ui.fragment.ShareInfoFactory;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPointLearningActivity extends DoExameBaseActivity {
    /**
     * Kept as the string from the id extra and sent as id or testitemsId in every request.
     */
    private String testItemsId;
    private String titleName;
    private String chapterTitle;

    @Override
    protected int getMobType() {
        return 1;
    }

    @Override
    public boolean showShareButton() {
        return true;
    }

    @Override
    public boolean showCollectButton() {
        return true;
    }

    @Override
    public boolean showFeedbackButton() {
        return true;
    }

    @Override
    public boolean showAnswerSheet() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("考点练习");
        testItemsId = getIntent().getStringExtra("id");
        titleName = getIntent().getStringExtra("titleName");
        chapterTitle = getIntent().getStringExtra("chapterTitle");
        // The timer is switched off right after the base setup runs.
        toggleTimer(false);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The question list is reloaded from the server each time the base retry runs.
        updateTitle();
    }

    @Override
    protected BaseAnalysisFragment createFragment(DoExameBean doExameBean, int position, int mobType) {
        // Both fragment factories get the same action tag, plus the title and chapter passed in
        // with the intent.
        ShareInfoFactory fragment = ShareInfoFactory.newInstance("action_exercise_examiPoint", doExameBean, titleName, chapterTitle, position,
                mobType);
        fragment.setShowType(1);
        return fragment;
    }

    @Override
    protected HashMap<String, String> getPostParams(Intent mIntent) {
        // Fills the caller's intent for the answer-sheet screen and hands back the same params a
        // submit would send.
        mIntent.putExtra("id", testItemsId);
        mIntent.setClass(context, ExamPointLearningSheetActivity.class);
        return checkAllAnswered();
    }

    //=============================================================================================================
    //考点学习方法
    //=============================================================================================================

    private void refreshShareButton() {
        // Submits the answers built by checkAllAnswered. Only a reply with code 1 leads on: the
        // questions, the reply and its two flags are packed into a bundle for the result screen,
        // and this activity closes. Any other code only ends with the wait dialog hidden in
        // onAfter.
        showWaitDialog(R.string.progress_postdata);
        HttpUtil.request(ApiUrls.EXAM_POINT_LEARNING_SUBMIT, checkAllAnswered(), new HttpUtil.ResponseCallback<Base>() {
            public void handleResult(Base retObject) {
                if (retObject != null && retObject.getCode() == 1) {
                    Bundle data = new Bundle();
                    Intent intent = new Intent(context, ExamPointLearningResultActivity.class);
                    data.putSerializable("intent_key_do_exame_bean", beanList);
                    data.putSerializable("base", retObject);
                    data.putSerializable("testitemsId", String.valueOf(testItemsId));
                    data.putSerializable("titleName", titleName);
                    data.putString("chapterTitle", chapterTitle);
                    data.putBoolean("isHasAnswerRedEnvelopes", retObject.isHasAnswerRedEnvelopes());
                    data.putBoolean("isHasAuthorizationBinding", retObject.isHasAuthorizationBinding());
                    intent.putExtras(data);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    finish();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast appears only for errors that HttpUtil did not already handle itself.
                if (!HttpUtil.isHandledError(error)) {
                    ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                }
            }

            @Override
            public void onResponse(Base response) {
                handleResult(response);
            }
        });
        // Logged as soon as the request is queued, before any reply, with the total question count
        // and the number answered.
        EventTracker.recordSubmit(context, beanList.size(), answeredMap.size());
    }

    /**
     * Loads the questions for this exam point. chapterId comes from an int extra and defaults to
     * 0, and uid is the application's current user id. The result goes to loadLearningData, and a
     * network error sets error type 1 on the error layout.
     */
    private void updateTitle() {
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(testItemsId));
        params.put("chapterId", String.valueOf(getIntent().getIntExtra("chapterId", 0)));
        params.put("uid", String.valueOf(userId));
        params.put("version", String.valueOf("1.4.1"));
        HttpUtil.request(ApiUrls.EXAM_POINT_LEARNING_QUESTIONS, params, new HttpUtil.ResponseCallback<DoExameLearningBean>() {
            public void handleResult(DoExameLearningBean retObject) {
                loadLearningData(retObject);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                binding.errorLayout.setErrorType(1);
            }

            @Override
            public void onResponse(DoExameLearningBean response) {
                handleResult(response);
            }
        });
    }

    /**
     * 检查所有已作答习题，组装用户提交上来的数据
     */
    private HttpParamsMap checkAllAnswered() {
        String my_data;
        List<Mydata> mydatalist = new ArrayList<Mydata>();
        // Only questions in answeredMap are included, each becoming one Mydata keyed by its
        // question id.
        for (Map.Entry<Integer, DoExameBean> entry : answeredMap.entrySet()) {
            DoExameBean bean = entry.getValue();
            // 类型4且有文本答案时直接提交文本
            if (bean.getType() == 4 && !TextUtils.isEmpty(bean.getMyanswer())) {
                Mydata md = new Mydata();
                md.setId(bean.getId());
                md.setCheck(bean.getMyanswer());
                mydatalist.add(md);
            }
            // 其他情况拼接选中的选项
            else {
                // Otherwise the answer is the opt values of all checked options joined in list
                // order with no separator, so checked options with opt values A and C give "AC";
                // nothing checked gives an empty string.
                List<DoExameBean.OptsBean> list = bean.getOpts();
                String myanswer = "";
                for (DoExameBean.OptsBean doexame : list) {
                    if (doexame.checked) {
                        myanswer += doexame.getOpt();
                    }
                }

                Mydata md = new Mydata();
                md.setId(bean.getId());
                md.setCheck(myanswer);
                mydatalist.add(md);
            }
        }
        // The whole list is sent as one JSON string under my_data.
        my_data = new Gson().toJson(mydatalist);
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", String.valueOf(userId));
        map.put("my_data", String.valueOf(my_data));
        // q_size is the full question count, not just the answered ones.
        map.put("q_size", String.valueOf(beanList.size()));
        map.put("testitemsId", String.valueOf(testItemsId));
        return map;
    }

    @Override
    public void onSubmitResult(boolean success) {
        super.onSubmitResult(success);
        // refreshShareButton runs only when confirmSubmit calls back onConfirm.
        confirmSubmit(success, new SubmitListener() {
            @Override
            public void onConfirm() {
                refreshShareButton();
            }
        });
    }

    @Override
    protected void prepareShare() {
        StatisticsUtil.onEvent("bkt_study_practisetestingcentre_share_click");
    }

    @Override
    protected DoExameChildFragment createPracticeFragment(DoExameBean doExameBean, int position, int mobType) {
        DoExameChildFragment fragment = ResultShareInfoFactory.newInstance("action_exercise_examiPoint", doExameBean, titleName,
                chapterTitle, position, mobType);
        // Practice fragments get mob type 1, while createFragment sets show type 1 instead.
        fragment.setMobType(1);
        return fragment;
    }
}
