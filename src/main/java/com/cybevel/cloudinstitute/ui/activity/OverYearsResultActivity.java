package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.model.DoExameModel;
import com.cybevel.cloudinstitute.util.ExamBeanUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.ArrayList;

/**
 * Result of a past paper ("testpaperId"): the paper's questions as the server has the user's
 * last answers to them, marked right, wrong or unanswered. The analysis opens on those questions.
 */
public class OverYearsResultActivity extends TestResultActivity {
    private ArrayList<DoExameBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DoExameModel(this).getList(getIntent().getStringExtra("testpaperId"), new HttpUtil.ResponseCallback<DoExameListBean>() {
            @Override
            public void onResponse(DoExameListBean response) {
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    beanList.addAll(response.getData().getList());
                }
                showPaperResult(response == null ? null : response.getTestpaper());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showPaperResult(null);
            }
        });
    }

    private void showPaperResult(DoExameListBean.TestPaperBean testPaper) {
        for (int i = 0; i < beanList.size(); i++) {
            beanList.get(i).position = i;
        }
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
        bean.setShareTypeName(testPaper == null ? "历年真题" : testPaper.getName());
        User user = BaseApplication.getInstance().getUser();
        if (user != null) {
            bean.setUserAvatar(user.getAvatar());
            bean.setUserName(user.getNick_name());
        }
        showResult(bean);
    }

    /** Opens the analysis of the paper's questions: 1 all of them, 0 the wrong ones. */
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
