/*
 * Reads the answered questions into the base class's beanList and marks them through
 * ExamBeanUtils. It then copies the server's grading, field by field, into a TestResultCommonBean,
 * which showSheetResult() shows under the title 每日一练. getShareTexts() supplies the share label and
 * the action name.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.TestResultBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;
import com.cybevel.cloudinstitute.util.ExamBeanUtils;

import java.util.ArrayList;

/**
 * Result of the daily practice: the server's grading ("TestResultBean") with the answered
 * questions ("intent_key_do_exame_bean") on the sheet. The analysis opens on those questions.
 */
public class EverydayLearningResultActivity extends PracticeResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beanList = (ArrayList<DoExameBean>) getIntent().getSerializableExtra("intent_key_do_exame_bean");
        ExamBeanUtils.markAnswers(beanList);
        // Both extras are required: without the grading extra the first getter below fails.
        TestResultBean result = (TestResultBean) getIntent().getSerializableExtra("TestResultBean");

        // Only these eight fields are copied. Anything else the grading carries is not shown.
        TestResultCommonBean bean = new TestResultCommonBean();
        bean.setCorrectRate(result.getCorrectRate());
        bean.setDefeatRate(result.getDefeatRate());
        bean.setErrorCategoryList(result.getErrorCategoryList());
        bean.setFinishTime(result.getFinishTime());
        bean.setRecommendTime(result.getRecommendTime());
        bean.setNoAnswerCount(result.getNoAnswerCount());
        bean.setRightCount(result.getRightCount());
        bean.setTotal(result.getTotal());
        showSheetResult(bean, "每日一练");
    }

    @Override
    public String[] getShareTexts() {
        return new String[]{"试题结果页", "action_share_everyday"};
    }
}
