/*
 * Subclasses fill beanList, then call showMarkedResult, or showSheetResult with counts of their
 * own. The result bean carries the counts, the list for the sheet, and the user's name and avatar
 * to TestResultActivity.showResult. Choosing a tab caches beanList and opens
 * SmartLearningAnalysisActivity at the selected question.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.ExamBeanUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;

import java.util.ArrayList;

/**
 * Result of a practice on the questions in {@link #beanList}: they make the answer sheet, and the
 * analysis opens on them.
 */
public abstract class PracticeResultActivity extends TestResultActivity {
    protected ArrayList<DoExameBean> beanList = new ArrayList<>();

    /** Marks the questions right, wrong or unanswered and shows the counts of that. */
    protected void showMarkedResult(String shareTypeName) {
        // markAnswers returns the number right; a question counts as unanswered when its first
        // option's is_do is -1, so every bean needs at least one option.
        int right = ExamBeanUtils.markAnswers(beanList);
        int noAnswer = 0;
        for (DoExameBean bean : beanList) {
            if (bean.getOpts().get(0).is_do == -1) {
                noAnswer++;
            }
        }
        TestResultCommonBean bean = new TestResultCommonBean();
        // The rate is a fraction: 7 right out of 10 gives 0.7, and an empty list gives 0 instead
        // of NaN.
        bean.setCorrectRate(beanList.isEmpty() ? 0 : (float) right / beanList.size());
        bean.setRightCount(right);
        bean.setNoAnswerCount(noAnswer);
        bean.setTotal(beanList.size());
        showSheetResult(bean, shareTypeName);
    }

    /** Shows the result with the questions on the sheet and the signed-in user on the share. */
    protected void showSheetResult(TestResultCommonBean bean, String shareTypeName) {
        bean.setSheetList(beanList);
        bean.setShareTypeName(shareTypeName);
        User user = BaseApplication.getInstance().getUser();
        // Without a signed-in user, the share goes out without an avatar or name.
        if (user != null) {
            bean.setUserAvatar(user.getAvatar());
            bean.setUserName(user.getNick_name());
        }
        showResult(bean);
    }

    /** Opens the analysis of the questions: 1 all of them, 0 the wrong ones. */
    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        // The list is handed over through CacheManager under "temp_test_paper_list" rather than in
        // the intent, and getSelectedIndex gives the question to open at.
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
