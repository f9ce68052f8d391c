/*
 * Posts the params to EXAM_POINT_LEARNING_SUBMIT. A Base with code 1 opens
 * ExamPointLearningResultActivity with the answered list, the whole response and the exam point
 * id. A null response or any other code goes to fail().
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Answer sheet of an exam point's practice ("id": the exam point). It submits to the same
 * endpoint as the practice screen and opens the result.
 */
public class ExamPointLearningSheetActivity extends PracticeSheetActivity {

    @Override
    public void submitAnswers(HashMap<String, String> params, final List<DoExameBean> paperList, int subjectCount) {
        HttpUtil.request(ApiUrls.EXAM_POINT_LEARNING_SUBMIT, params, new SubmitCallback<Base>("获取信息失败,请检查网络!") {
            @Override
            public void onResponse(Base response) {
                if (response != null && response.getCode() == 1) {
                    Intent intent = new Intent(context, ExamPointLearningResultActivity.class);
                    intent.putExtra("intent_key_do_exame_bean", (Serializable) paperList);
                    // The whole response is passed on so the result screen can read the
                    // first-mastered package name from it.
                    intent.putExtra("base", response);
                    // The id this sheet was opened with, still as text, goes on under the name
                    // testitemsId.
                    intent.putExtra("testitemsId", getIntent().getStringExtra("id"));
                    openResult(intent);
                } else {
                    fail();
                }
            }
        });
    }
}
