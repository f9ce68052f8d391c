package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.ExamBeanUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;

import java.util.ArrayList;

/**
 * Result of an exam point's practice: the answered questions ("intent_key_do_exame_bean")
 * marked right, wrong or unanswered. The analysis opens on those questions.
 */
public class ExamPointLearningResultActivity extends TestResultActivity {
    private ArrayList<DoExameBean> beanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleName = getIntent().getStringExtra("titleName");
        if (titleName != null) {
            setTitle(titleName);
        }
        beanList = (ArrayList<DoExameBean>) getIntent().getSerializableExtra("intent_key_do_exame_bean");
        int right = ExamBeanUtils.markAnswers(beanList);
        int noAnswer = 0;
        for (DoExameBean bean : beanList) {
            if (bean.getOpts().get(0).is_do == -1) {
                noAnswer++;
            }
        }
        TestResultCommonBean bean = new TestResultCommonBean();
        bean.setCorrectRate(beanList.isEmpty() ? 0 : (float) right / beanList.size());
        bean.setRightCount(right);
        bean.setNoAnswerCount(noAnswer);
        bean.setTotal(beanList.size());
        bean.setSheetList(beanList);
        bean.setShareTypeName("考点练习");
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
        return new String[]{"试题结果页", "action_share_test"};
    }
}
