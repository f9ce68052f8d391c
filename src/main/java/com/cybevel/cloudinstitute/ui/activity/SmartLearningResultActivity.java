/*
 * Builds the smart-practice result screen from two sources: the cached paper under
 * "temp_test_paper_list" and the submit reply in the "intent_key_smart_learning_result" extra. For
 * each cached question it records a correctness flag on the first option. It then copies the
 * server's rate and counts, plus the user's avatar and nickname, into a TestResultCommonBean for
 * showResult. Selecting a tab opens SmartLearningAnalysisActivity at the selected question.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.SmartLearningPostBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能练习测试结果
 */
public class SmartLearningResultActivity extends TestResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<DoExameBean> beanList = (List<DoExameBean>) CacheManager.getInstance(context).getAsObject("temp_test_paper_list");
        for (DoExameBean bean : beanList) {
            String myAnswer = bean.getMyanswer();
            String rightAnswer = bean.getPic_answer();

            // 更新答题情况
            int isDo = -1;
            // is_do is 1 when both answers are present and equal, 0 when they differ, and -1 when
            // either is empty. For example, "AC" against "AC" gives 1, and "A" against "AC" gives
            // 0.
            if (!TextUtils.isEmpty(myAnswer) && !TextUtils.isEmpty(rightAnswer)) {
                isDo = myAnswer.equals(rightAnswer) ? 1 : 0;
            }

            List<DoExameBean.OptsBean> optsBeans = bean.getOpts();
            // The flag is stored on the first option. A question with no options gets a single
            // placeholder option to carry it.
            if (optsBeans == null || optsBeans.size() == 0) {
                optsBeans = new ArrayList();
                DoExameBean.OptsBean opt = new DoExameBean.OptsBean();
                opt.is_do = isDo;
                optsBeans.add(opt);
                bean.setOpts(optsBeans);
            } else {
                optsBeans.get(0).is_do = isDo;
            }
        }

        SmartLearningPostBean smartLearningPostBean = (SmartLearningPostBean) getIntent().getSerializableExtra("intent_key_smart_learning_result");
        SmartLearningPostBean.ResultBean result = smartLearningPostBean.getResult();
        // The rate is taken from the server, not recomputed. The total is the sum of the three
        // counts, so 12 right, 6 wrong and 2 unanswered give 20.
        float correctRate = result.getRight_rate();
        int totalCount = result.getError_count() + result.getRight_count() + result.getNot_count();

        TestResultCommonBean bean = new TestResultCommonBean();
        bean.setCorrectRate(correctRate);
        bean.setErrorCategoryList(smartLearningPostBean.getErrorCategoryList());
        bean.setNoAnswerCount(result.getNot_count());
        bean.setTotal(totalCount);
        bean.setRightCount(result.getRight_count());
        bean.setSheetList(beanList);
        bean.setShareTypeName(getShareTypeName());
        User user = BaseApplication.getInstance().getUser();
        // Avatar and nickname are filled in only when a user object exists.
        if (user != null) {
            bean.setUserAvatar(user.getAvatar());
            bean.setUserName(user.getNick_name());
        }
        showResult(bean);

    }

    @Override
    public boolean isWrongOnlyMode() {
        return true;
    }

    @Override
    public boolean isShowingAll() {
        return false;
    }

    public Class getAnalysisClass(Intent intent) {
        return SmartLearningAnalysisActivity.class;
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        Intent intent = new Intent();
        // The tab index is passed as "is_all", so tab 0 opens the wrong-only analysis and tab 1
        // opens all questions, matching the analysis screen's showMode.
        intent.putExtra("position", getSelectedIndex());
        intent.putExtra("is_all", position);
        intent.setClass(this, getAnalysisClass(intent));
        startActivity(intent);
    }

    public String getShareTypeName() {
        return "智能练习";
    }

    @Override
    public String[] getShareTexts() {
        // A page name and an event key used for share tracking.
        return new String[]{"试题结果页", "action_share_test"};
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("智能练习测试结果页");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("智能练习测试结果页");
        MobclickAgent.onPause(context);
    }
}
