package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.TestResultBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.ExamBeanUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;

import java.util.ArrayList;

/**
 * Result of the daily practice: the server's grading ("TestResultBean") with the answered
 * questions ("intent_key_do_exame_bean") on the sheet. The analysis opens on those questions.
 */
public class EverydayLearningResultActivity extends TestResultActivity {
    private ArrayList<DoExameBean> beanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beanList = (ArrayList<DoExameBean>) getIntent().getSerializableExtra("intent_key_do_exame_bean");
        ExamBeanUtils.markAnswers(beanList);
        TestResultBean result = (TestResultBean) getIntent().getSerializableExtra("TestResultBean");

        TestResultCommonBean bean = new TestResultCommonBean();
        bean.setCorrectRate(result.getCorrectRate());
        bean.setDefeatRate(result.getDefeatRate());
        bean.setErrorCategoryList(result.getErrorCategoryList());
        bean.setFinishTime(result.getFinishTime());
        bean.setRecommendTime(result.getRecommendTime());
        bean.setNoAnswerCount(result.getNoAnswerCount());
        bean.setRightCount(result.getRightCount());
        bean.setTotal(result.getTotal());
        bean.setSheetList(beanList);
        bean.setShareTypeName("每日一练");
        User user = BaseApplication.getInstance().getUser();
        if (user != null) {
            bean.setUserAvatar(user.getAvatar());
            bean.setUserName(user.getNick_name());
        }
        showResult(bean);
    }

    /** Opens the analysis of the answered questions: 1 all of them, 0 the wrong ones. */
    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        CacheManager.getInstance(context).put("temp_test_paper_list", beanList);
        Intent intent = new Intent(this, SmartLearningAnalysisActivity.class);
        intent.putExtra("position", getSelectedIndex());
        intent.putExtra("is_all", index);
        startActivity(intent);
    }

    @Override
    public String[] getShareTexts() {
        return new String[]{"试题结果页", "action_share_everyday"};
    }
}
